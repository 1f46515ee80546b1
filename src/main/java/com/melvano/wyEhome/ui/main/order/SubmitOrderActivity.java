/*
 * Runs the screen that confirms a service order and submits it. It opens in one of two ways: with
 * a "Detail" extra holding an Appliance or WashData item for a new order, or without one, in which
 * case the order with the "Boid" id is fetched from the server and shown read-only for payment.
 * Contact and address come from saved settings or from the address picker. The largest usable red
 * packet is picked once, and the user may pick another. The float field sum holds the price minus
 * the current packet. saveOrder posts the order, and dismiss then opens payment or the order-flow
 * screen.
 */
package com.melvano.wyEhome.ui.main.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.Constants;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Appliance;
import com.melvano.wyEhome.entity.ApplianceBrand;
import com.melvano.wyEhome.entity.OrderDetail;
import com.melvano.wyEhome.entity.WashData;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.common.PayActivity;
import com.melvano.wyEhome.ui.main.PhoneRepair.BrandReferActivity;
import com.melvano.wyEhome.ui.main.profile.MyOrderFlowActivity;
import com.melvano.wyEhome.ui.main.profile.address.MyAddressActivity;
import com.melvano.wyEhome.ui.main.profile.address.UserAddress;
import com.melvano.wyEhome.ui.main.redpacket.RedPacket;
import com.melvano.wyEhome.ui.main.redpacket.UsePacketActivity;
import com.melvano.wyEhome.util.DateUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends BaseActivity implements BaseActivity.DismissClickListener {
	private static final int REQUESTCODE = 1;
	private static final int PAY_REQUEST_CODE = 3;
	public static final String ADDRESS_OBJ = "result";
	/**
	 * Cleared by getMaxRpt before it sends anything, so the automatic red-packet lookup runs at
	 * most once, whether it is reached from onCreate or from setDataFromServe.
	 */
	private boolean isFirstLoad = true;

	// 控件
	private TextView orderContentView;
	private TextView orderPriceView;
	private TextView timeView;
	private TextView couponPriceView;
	private TextView serverTitle;
	private TextView sumView;
	private TextView rptView;
	private TextView addressView;
	private TextView phoneView;
	private TextView nickView;
	private TextView subView;
	private EditText editText;
	private EditText brandEditText;
	private Button submitBtn;
	private PercentRelativeLayout rl_ps, common_rl, time_rl, coupon_rl;
	private LinearLayout linearLayout;
	// 控件

	private HttpTools httpTools;
	/**
	 * Pay-type names from a successful save; dismiss opens PayActivity only when this list is
	 * non-empty.
	 */
	private ArrayList<String> listPayTYpe;
	private OrderDetail orderDetail;

	// 前界面传递的参数
	private String type;
	/**
	 * The item passed as "Detail": an Appliance, a WashData, or null when the screen shows an
	 * existing order fetched by id.
	 */
	Object object;
	private long orderId;
	private ApplianceBrand applianceBrand;
	private String businessId;
	// 前界面传递的参数

	Intent intent;

	// 商品金额
	private float sum;

	// 用户信息
	private String nickName;
	private String phone;
	private int addressComID;
	private String addressCom;
	private String addressDetail;
	// 用户信息

	Calendar calendar;
	/**
	 * Trade number from a successful save, forwarded to PayActivity in dismiss.
	 */
	private String outTradeNo;
	/**
	 * The packet currently subtracted from sum, or null; every change to it goes with an add-back
	 * or a refreshSum so that sum stays the price less this packet.
	 */
	private RedPacket redPacket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		topbar.getTitleView().setText("提交订单");
		topbar.setIsLeftVisable(true);
		httpTools = new HttpTools(this);

		time_rl = (PercentRelativeLayout) findViewById(R.id.time_rel);
		coupon_rl = (PercentRelativeLayout) findViewById(R.id.coupon_rel);
		rl_ps = (PercentRelativeLayout) findViewById(R.id.rl_ps);
		common_rl = (PercentRelativeLayout) findViewById(R.id.common_rl);

		linearLayout = (LinearLayout) findViewById(R.id.phone_repair);
		nickView = ((TextView) findViewById(R.id.tv_name));
		phoneView = (TextView) findViewById(R.id.tv_phone);
		addressView = (TextView) findViewById(R.id.tv_address);
		rptView = (TextView) findViewById(R.id.tv_coupon_goods);
		timeView = (TextView) findViewById(R.id.tv_time_goods);
		couponPriceView = (TextView) findViewById(R.id.tv_coupon_price);
		serverTitle = (TextView) findViewById(R.id.tv_type_title);
		orderContentView = ((TextView) findViewById(R.id.tv_order_content));
		orderPriceView = (TextView) findViewById(R.id.tv_order_price);
		sumView = (TextView) findViewById(R.id.tv_sum);
		editText = (EditText) findViewById(R.id.et_comment);
		subView = (TextView) findViewById(R.id.tv_subtitle);
		brandEditText = (EditText) findViewById(R.id.et_phone_model);
		submitBtn = (Button) findViewById(R.id.submit_order);

		// The launching intent is kept in a field because onClick later retargets it at
		// BrandReferActivity, which forwards all of these extras.
		intent = getIntent();
		type = intent.getStringExtra("Type");
		object = intent.getParcelableExtra("Detail");
		orderId = intent.getLongExtra("Boid", 0);
		applianceBrand = intent.getParcelableExtra("Brand");

		//子标题
		String subTitle = intent.getStringExtra("SubmitShowsTitle");
		if (subTitle != null)
			subView.setText(subTitle);

		//服务标题
		String title = intent.getStringExtra("ServeTitle");
		serverTitle.setText(title);

		// The "Type" extra must be present, since equals is called on it here and again in later
		// methods.
		if (type.equals("008")) {
			serverTitle.setText("手机维修");
			linearLayout.setVisibility(View.VISIBLE);
		} else
			linearLayout.setVisibility(View.GONE);

		//获取系统时间
		calendar = Calendar.getInstance();
		// For house service, today's date is prefilled in yyyy-MM-dd form. A new order (no Boid,
		// so orderId is 0) hides the coupon row, and saveOrder and dismiss later read that row's
		// visibility to choose the endpoint and the next screen.
		if (type.equals("010"))// 缮屋服务显示预约时间，已有订单时才显示优惠券
		{
			serverTitle.setText("缮屋服务");
			time_rl.setVisibility(View.VISIBLE);
			Date date = new Date();
			timeView.setText(DateUtil.dateToString(date, "yyyy-MM-dd"));
			if (orderId == 0)
				coupon_rl.setVisibility(View.GONE);
			else
				coupon_rl.setVisibility(View.VISIBLE);
		} else {
			time_rl.setVisibility(View.GONE);
			coupon_rl.setVisibility(View.VISIBLE);
		}

		if (null != object) {
			if (object instanceof Appliance) {
				// 填充控件
				Appliance appliance = (Appliance) object;
				if (applianceBrand != null) {
					orderContentView.setText(appliance.getGoodsName() + "," + applianceBrand.getBrandName());
				} else {
					orderContentView.setText(appliance.getGoodsName());
				}
				sumView.setText("￥" + appliance.getGoodsPrice());
				sum = appliance.getGoodsPrice();
				if ("004".equals(type)) {
					if (!TextUtils.isEmpty(appliance.getPriceRange()))// 取价格区间
					{
						orderPriceView.setText(appliance.getPriceRange());
					} else {
						orderPriceView.setText("￥" + appliance.getGoodsPrice());
					}
				} else
					orderPriceView.setText("￥" + appliance.getGoodsPrice());
				businessId = appliance.getG_BUSINESS_ID();
				// 填充控件结束
			} else if (object instanceof WashData) {
				// 填充控件

				WashData washData = (WashData) object;
				orderContentView.setText(washData.getGoodsName());
				sumView.setText("￥" + washData.getCGRUnitPrice());
				// WashData gives its unit price in a form parsed with Float.valueOf, so a
				// non-numeric price throws here.
				sum = Float.valueOf(washData.getCGRUnitPrice());
				orderPriceView.setText("￥" + washData.getCGRUnitPrice());
				businessId = washData.getG_BUSINESS_ID();
				// 填充控件结束
			}
			if (isFirstLoad)
				getMaxRpt();
		} else {
			// With no item, the screen is filled later by setDataFromServe once the order request
			// returns.
			getData(orderId);
		}
		// This runs before any server response arrives, so for an existing order the saved address
		// shown here is later replaced by the order's own address.
		setAddress();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setDismissClickListener(this);
	}

	/**
	 * 获取订单数据
	 */
	private void getData(long orderId) {
		// Created before the request is sent, so orderDetail is non-null from here on even if the
		// reply never fills it; saveOrder relies on a null orderDetail to spot a new house-service
		// order.
		orderDetail = new OrderDetail();
		JsonCallBack jsonCallBack = new JsonCallBack() {
			@Override
			public void onError(Exception e) {
				// A failed fetch closes the screen, since it has nothing to show without the
				// order.
				finish();
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onResult(JSONObject result) {
				String jsonString = result.toString();
				Gson gson = new Gson();

				OrderDetail orderTemp = gson.fromJson(jsonString, OrderDetail.class);
				//填充数据
				if (orderTemp != null) {
					// Only these three lists are copied from the parsed reply into the existing
					// orderDetail object.
					orderDetail.setDtOrderMain(orderTemp.getDtOrderMain());
					orderDetail.setDtProcessing(orderTemp.getDtProcessing());
					orderDetail.setDtOrderDetail(orderTemp.getDtOrderDetail());
					//填充控件
					setDataFromServe();
				}
			}
		};

		//服务器访问地址
		String api = VolleyApi.ACTION_GET_HOUSE_DETAIL;
		RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + api, new ApiParams());


		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("OrderId", orderId);

		JSONObject jsonObject = new JSONObject(params);

		httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
	}

	/*从本地获取常用地址**/
	private void setAddress() {
		AppSetting.getInstance(this);
		try {
			//取得常用地址

			addressCom = (String) AppSetting.getValueFromAppSetting("CommonAddress");
			addressDetail = (String) AppSetting.getValueFromAppSetting("CommonAddressDetail");
			phone = (String) AppSetting.getValueFromAppSetting("COMMONPHONE");
			nickName = (String) AppSetting.getValueFromAppSetting("COMMONNAME");
			// A stored ID that is missing or not an Integer makes this cast throw, which lands in
			// the catch and shows the empty-address layout.
			addressComID = (int) AppSetting.getValueFromAppSetting("CommonAddressID");

			//填充控件
			if (!TextUtils.isEmpty(addressCom) && !TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(nickName)) {
				serverTitle.setText(getIntent().getStringExtra("ServeTitle"));
				addressView.setText(addressCom + addressDetail);
				nickView.setText(nickName);
				phoneView.setText(phone);
				rl_ps.setVisibility(View.GONE);
				common_rl.setVisibility(View.VISIBLE);
			} else {
				nickView.setText("联系人");
				addressView.setText("");
				rl_ps.setVisibility(View.VISIBLE);
				common_rl.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();

			nickView.setText("联系人");
			addressView.setText("");
			rl_ps.setVisibility(View.VISIBLE);
			common_rl.setVisibility(View.GONE);
		}
	}

	/*
	 用服务器返回的订单数据填充界面
	 */
	private void setDataFromServe() {
		AppSetting.getInstance(this);
		rl_ps.setVisibility(View.GONE);
		common_rl.setVisibility(View.VISIBLE);

		try {
			// Uses the first entry of each list; a null or empty list throws and the catch falls
			// back to the empty-address layout.
			OrderDetail.OrderContent orderContent = orderDetail.getDtOrderMain().get(0);
			OrderDetail.GoodSimple goodSimple = orderDetail.getDtOrderDetail().get(0);

			// 填充控件
			orderContentView.setText(goodSimple.getGoodsName());
			sumView.setText("￥" + orderContent.getShouldMoney());
			sum = orderContent.getShouldMoney();
			orderPriceView.setText("￥" + goodSimple.getGoodMoney());

			// 填充控件结束
			//设置控件的可用状态
			time_rl.setVisibility(View.VISIBLE);
			// An existing order is shown for payment only, so date, address and remark can no
			// longer be changed.
			time_rl.setEnabled(false);
			common_rl.setEnabled(false);
			editText.setEnabled(false);
			submitBtn.setText("立即付款");
			topbar.getTitleView().setText("确认订单");
			// 找到常用地址将其赋值
			rl_ps.setVisibility(View.GONE);
			common_rl.setVisibility(View.VISIBLE);
			addressCom = orderContent.getAddressCom();
			addressDetail = orderContent.getAddressDetail();
			phone = orderContent.getTELEPHONE();
			subView.setText(orderContent.getSubmitShowsTitle());
			// The contact name comes from the saved settings, not from the order; address and
			// phone come from the order.
			nickName = (String) AppSetting.getValueFromAppSetting("COMMONNAME");
			addressComID = (int) AppSetting.getValueFromAppSetting("CommonAddressID");
			serverTitle.setText(getIntent().getStringExtra("ServeTitle"));
			addressView.setText(addressCom + addressDetail);
			nickView.setText(nickName);
			phoneView.setText(phone);

			//填充服务时间
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(orderContent.getSubscribeDate());


		} catch (Exception e) {
			e.printStackTrace();
			nickView.setText("联系人");
			addressView.setText("");
			rl_ps.setVisibility(View.VISIBLE);
			common_rl.setVisibility(View.GONE);
		}
		if (isFirstLoad)
			getMaxRpt();
	}

	/**
	 * Dispatches on the clicked view's id; the saved-address row and the empty-address row both
	 * open the address picker with request code 111.
	 */
	public void onClick(View view) {
		int resId = view.getId();
		switch (resId) {
			case R.id.rl_ps:
			case R.id.common_rl:
				Intent intent = new Intent();
				intent.setClass(SubmitOrderActivity.this, MyAddressActivity.class);
				intent.putExtra("choose_type", true);
				startActivityForResult(intent, 111);
				break;

			case R.id.submit_order:
				saveOrder(view);
				break;

			case R.id.time_rel:
				showDateDialog();
				break;

			case R.id.coupon_rel:
				getCoupon();
				break;

			case R.id.tv_mark:
				// Retargets the launching intent, so the brand screen receives every extra this
				// screen was started with.
				this.intent.setClass(SubmitOrderActivity.this, BrandReferActivity.class);
				startActivity(this.intent);
				break;

			default:
				break;
		}
	}

	/**
	 * 选择红包
	 */
	private void getCoupon() {
		Intent intent = new Intent();
		intent.setClass(SubmitOrderActivity.this, UsePacketActivity.class);
		intent.putExtra("Business_Type", type);

		ArrayList<Integer> goodsIds = new ArrayList<>();
		// Builds the goods-id list the packet screen uses: the passed item's id, or the first
		// detail line of the fetched order when there is no item.
		if (type.equals("002")) {
			if (object != null) {
				WashData washData = (WashData) object;
				goodsIds.add((int) washData.getG_ID());
			}
		} else if (object != null) {
			Appliance appliance = (Appliance) object;
			goodsIds.add((int) appliance.getG_ID());
		} else {
			goodsIds.add((int) orderDetail.getDtOrderDetail().get(0).getG_ID());
		}
		// Packet conditions are checked against the undiscounted price, so the current packet is
		// added back; e.g. sum 90 with a 10 packet passes 100.
		intent.putExtra("condition_money", redPacket == null ? sum : sum + Float.parseFloat(redPacket.getRptfu_Money()));
		intent.putExtra("Exclusive_GoodsID", goodsIds);
		startActivityForResult(intent, 333);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Address picker result: copies the chosen address into the fields that saveOrder sends
		// and shows the saved-address row.
		if (111 == requestCode) {
			if (data != null) {
				UserAddress userAddress = data.getParcelableExtra(ADDRESS_OBJ);
				addressCom = userAddress.getAddressMain();
				addressDetail = userAddress.getAddressDetaile();
				nickName = userAddress.getName();
				phone = userAddress.getPhone();
				addressComID = userAddress.getID();

				//填充控件
				rl_ps.setVisibility(View.GONE);
				common_rl.setVisibility(View.VISIBLE);

				try {
					addressView.setText(addressCom + addressDetail);
					nickView.setText(nickName);
					phoneView.setText(phone);
				} catch (Exception e) {
					e.printStackTrace();
					rl_ps.setVisibility(View.VISIBLE);
					common_rl.setVisibility(View.GONE);
				}
			}
		} else if (333 == requestCode && RESULT_OK == resultCode) {
			if (data != null) {
				// sum holds the price less the packet picked before, which the new pick replaces.
				if (redPacket != null) sum += Float.parseFloat(redPacket.getRptfu_Money());
				// The new pick replaces the old one; refreshSum then subtracts it, e.g. price 100,
				// old packet 10 (sum 90) and new packet 5 give 100 and then 95.
				redPacket = data.getParcelableExtra("result_rpt");
				if (redPacket != null) {
					//更新价格
					refreshSum();
					rptView.setVisibility(View.VISIBLE);
					couponPriceView.setText("-" + redPacket.getRptfu_Money());
					rptView.setText("￥" + redPacket.getRptfu_Money() + "红包");
				} else {
					// Choosing no packet leaves sum at the full price restored above, rounded by
					// refreshSum.
					rptView.setVisibility(View.GONE);
					redPacket = null;
					couponPriceView.setText("");
					refreshSum();
				}
			}
		} else if (PAY_REQUEST_CODE == requestCode) {
			if (data != null) {
				// A PayState of 1 from the payment screen closes this screen; any other value
				// keeps it open.
				int PayState = data.getIntExtra("PayState", 0);
				if (PayState == 1) {
					finish();
				}
			}
		}
	}

	/**
	 * Subtracts the current packet from sum, rounds to cents and shows the result. Callers must
	 * first add back any packet already subtracted, or it would be taken off twice.
	 */
	private void refreshSum() {
		if (redPacket != null) {
			sum -= Float.parseFloat(redPacket.getRptfu_Money());
		}
		// Rounds to two decimals, e.g. 89.996 becomes Math.round(8999.6) = 9000, and 9000 / 100 =
		// 90.0.
		sum = Math.round(sum * 100F) / 100F;//四舍五入
		sumView.setText("￥" + sum);//刷新总价
	}

	/**
	 * 保存订单至服务器
	 */
	private void saveOrder(final View view) {
		try {
			//保存订单
			final HashMap<String, Object> apiParams = new HashMap<String, Object>();
			// The empty-address row is visible only when no address is set, so submission stops
			// until one is picked.
			if (rl_ps.isShown()) {
				showAlert("请填写常用地址", 1);
				return;
			}

			//设置常用地址
			apiParams.put("REMARK", editText.getText().toString());
			apiParams.put("UserCommonlyAddrID", addressComID);
			apiParams.put("AddressCom", addressCom);
			apiParams.put("AddressDetail", addressDetail);
			apiParams.put("UserName", nickName);
			if (applianceBrand != null)
				apiParams.put("BrandCode", applianceBrand.getID());
			if (type.equals("008"))//添加取得手机型号
			{
				// Phone repair needs a model typed in before submitting.
				if (TextUtils.isEmpty(brandEditText.getText())) {
					showAlert("请填写手机型号", 1);
					return;
				} else {
					apiParams.put("TypeOfPhone", brandEditText.getText().toString());
				}
			}
			if (type.equals("010"))//添加取得缮屋服务
			{
				// House service needs the date view to be visible, including its parents, before
				// its text is sent as the booking date.
				if (!timeView.isShown()) {
					showAlert("请选择预约时间", 1);
					return;
				} else {

					//设置获取预约时间
					apiParams.put("SubscribeDate", timeView.getText().toString());
					//设置订单Id
					apiParams.put("OrderID", orderId);

				}
			}

			//设置订单总额
			apiParams.put("OrderMoney", String.valueOf(redPacket == null ? sum : sum + Float.parseFloat(redPacket.getRptfu_Money())));
			//缮屋服务新订单应付金额传0
			if (type.equals("010") && orderDetail == null) {
				// A new house-service order is sent with ShouldMoney 0.
				apiParams.put("ShouldMoney", "0");
			}
			else
				apiParams.put("ShouldMoney", String.valueOf(sum));
			// OrderType is the key that Constants.servers maps to this screen's type value,
			// converted to a string.
			String keyFromValue = String.valueOf(Constants.getKeyFromValue(Constants.servers, type));

			apiParams.put("OrderType", keyFromValue);
			apiParams.put("TELEPHONE", phone);

			// The passed item supplies the goods id, business id, name and unit price of the
			// order; an existing order has no item and sends none of these.
			if (null != object) {
				if (object instanceof Appliance) {
					// 填充控件
					Appliance appliance = (Appliance) object;
					orderContentView.setText((appliance.getGoodsName()));
					sumView.setText("￥" + appliance.getGoodsPrice());
					if ("004".equals(type)) {
						if (!TextUtils.isEmpty(appliance.getPriceRange()))// 取价格区间
						{
							orderPriceView.setText(appliance.getPriceRange());

						} else {
							orderPriceView.setText("￥" + appliance.getGoodsPrice());
						}
					} else {
						orderPriceView.setText("￥" + appliance.getGoodsPrice());
					}
					apiParams.put("CONTENT", appliance.getGoodsName());
					apiParams.put("BusinessID", appliance.getG_BUSINESS_ID());
					apiParams.put("GID", appliance.getG_ID());
					apiParams.put("UnitPrice", appliance.getGoodsPrice());

					// 填充控件结束
				} else if (object instanceof WashData) {
					WashData washData = (WashData) object;
					orderPriceView.setText("￥" + washData.getCGRUnitPrice());
					apiParams.put("BusinessID", washData.getG_BUSINESS_ID());
					apiParams.put("CONTENT", washData.getGoodsName());
					apiParams.put("GID", washData.getG_ID());
					apiParams.put("UnitPrice", washData.getCGRUnitPrice());
				}
			}

			// An empty Rptfu_ID is sent when no packet is applied.
			if (redPacket != null) {
				apiParams.put("Rptfu_ID", redPacket.getRptm_ID());
			} else {
				apiParams.put("Rptfu_ID", "");
			}


			JsonCallBack jsonCallBack = new JsonCallBack() {
				@Override
				public void onError(Exception e) {
					view.setEnabled(true);
				}

				@Override
				public void onCancelled() {
				}

				@Override
				public void onLoading(long count, long current) {
				}

				@Override
				public void onStart() {
					// The submit button stays disabled from request start until an error or a
					// failed result; a successful save leaves it disabled.
					view.setEnabled(false);
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onResult(JSONObject result) {
					try {
						boolean resultBoolean = result.getBoolean("Result");
						if (resultBoolean) {
							// Keeps the trade number and the server's order id (Boid) for dismiss,
							// which passes them on to the payment or order-flow screen.
							outTradeNo = result.getString("OutTradeNo");

							orderId = result.getLong("Boid");

							Gson gson = new Gson();
							Type type = new TypeToken<LinkedList<String>>() {
							}.getType();
							LinkedList<String> temps = gson.fromJson(result.getString("ListPayType"), type);
							// A missing pay-type list becomes an empty one, so dismiss falls
							// through to the order-flow screen.
							listPayTYpe = temps != null ? new ArrayList<>(temps) : new ArrayList<String>();
							// Alert code 2 marks success and code 1 marks failure; dismiss
							// switches on the same two values.
							showAlert(result.getString("ResultMsg"), 2);
						} else {
							view.setEnabled(true);
							showAlert(result.getString("ResultMsg"), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						view.setEnabled(true);
						showAlert("提交失败", 1);
					}

				}
			};

			RequestInfo requestInfo;

			//Http请求
			HttpTools httpTools = new HttpTools(this);
			// An existing house-service order (coupon row shown) goes to the house-order endpoint,
			// with OrderMoney replaced by the discounted sum; every other save goes to the general
			// endpoint.
			if (type.equals("010") && coupon_rl.isShown()) {
				apiParams.put("OrderMoney", String.valueOf(sum));
				requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_HOUSE_ORDER, null);
			} else {
				if (type.equals("010")) {
					// Sets the booking date again under the same key, this time as the view's raw
					// text.
					apiParams.put("SubscribeDate", timeView.getText());
				}
				requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_ORDER, null);
			}
			JSONObject jsonObject = new JSONObject(apiParams);
			httpTools.sendJsonRequest(requestInfo, jsonObject, jsonCallBack);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss(int stype) {
		// Code 1 (failed or blocked submit) only closes the alert; code 2 follows a successful
		// save.
		switch (stype) {
			case 1:
				break;
			case 2:
				// Goes to payment when the server listed pay types, except for house service (010)
				// with the coupon row hidden. Otherwise the order-flow screen opens and this one
				// closes.
				if (listPayTYpe.size() != 0 && !(type.equals("010") && !coupon_rl.isShown())) {
					Intent intent = new Intent();
					// buy_sum is the discounted sum, so the payment screen charges the price after
					// the packet.
					intent.putExtra("buy_sum", sum);
					intent.putExtra("OutTradeNo", outTradeNo);
					intent.putExtra("OrderContent", orderContentView.getText());
					intent.putExtra("PayState", 1);

					intent.putExtra("Type", type);
					intent.putStringArrayListExtra("PAYORDER", listPayTYpe);
					intent.putExtra("PayType", "002");
					intent.putExtra("businessId", businessId);
					intent.setClass(this, PayActivity.class);
					SubmitOrderActivity.this.startActivityForResult(intent, PAY_REQUEST_CODE);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, MyOrderFlowActivity.class);
					// The order id from the save is passed as a string.
					intent.putExtra("Boid", String.valueOf(orderId));
					intent.putExtra("GetOrderType", "A");
					intent.putExtra("Type", type);
					intent.putExtra("businessId", businessId);
					startActivity(intent);
					finish();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Stores the picked date in calendar, so the next dialog opens on it. The text is
	 * year-month-day with the month converted from zero-based and no zero padding, unlike the
	 * yyyy-MM-dd default set in onCreate.
	 */
	DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(android.widget.DatePicker datePicker, int year, int monthOfYear,
		                      int dayOfMonth) {

			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DATE, dayOfMonth);
			String str = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			System.out.println("set is " + str);
			if (!timeView.isShown())
				timeView.setVisibility(View.VISIBLE);
			timeView.setText(str);

		}
	};

	//显示日期对话框
	private void showDateDialog() {

		com.melvano.wyEhome.util.DatePickerDialog dialog = new com.melvano.wyEhome.util.DatePickerDialog(this, DateSet,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		android.widget.DatePicker dp = dialog.getDatePicker();
		// The minimum date is one second before now, so today stays selectable while earlier days
		// are blocked.
		dp.setMinDate(System.currentTimeMillis() - 1000);
		dialog.show();
	}

	/**
	 * 根据条件获取可用的最大红包
	 */
	private void getMaxRpt() {
		// Cleared first, so this request is sent at most once even if the reply is empty or fails.
		isFirstLoad = false;
		final ArrayList<Integer> goodsIds = new ArrayList<>();
		if (object != null) {
			if (object instanceof Appliance) {
				Appliance appliance = (Appliance) object;
				goodsIds.add((int) appliance.getG_ID());
			} else if (object instanceof WashData) {
				WashData washData = (WashData) object;
				goodsIds.add((int) washData.getG_ID());
			}
		} else {
			try {
				goodsIds.add((int) orderDetail.getDtOrderDetail().get(0).getG_ID());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		JsonArrayCallBack callback = new JsonArrayCallBack() {
			@Override
			public void onError(Exception e) {

			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onResult(JSONArray jsonArray) {
				Gson gson = new Gson();
				Type type = new TypeToken<LinkedList<RedPacket>>() {
				}.getType();
				List<RedPacket> tempRpt = gson.fromJson(jsonArray.toString(), type);
				if (tempRpt == null || tempRpt.size() == 0) {
					rptView.setVisibility(View.GONE);
					redPacket = null;
					couponPriceView.setText("");
					refreshSum();
					return;
				}
				for (int i = 0; i < tempRpt.size(); i++) {
					// Drops packets whose condition amount is above the undiscounted price; i is
					// stepped back after each removal so the element that shifts into slot i is
					// still checked.
					if (tempRpt.get(i).getRpt_Conditions_Money() > (redPacket == null ? sum : sum + Float.parseFloat(redPacket.getRptfu_Money()))) {
						tempRpt.remove(i);
						i--;
						continue;
					}
					int goodID = tempRpt.get(i).getRptm_Exclusive_GoodsID();
					// A packet bound to a goods id (non-zero) is kept only if that id is among
					// this order's goods; 0 means not bound to any goods.
					if ((goodID != 0) && !goodsIds.contains(goodID)) {
						tempRpt.remove(i);
						i--;
					}
				}
				// 过滤后没有可用红包
				if (tempRpt.isEmpty()) {
					rptView.setVisibility(View.GONE);
					redPacket = null;
					couponPriceView.setText("");
					refreshSum();
					return;
				}
				// Keeps the packet with the largest amount; on ties the earliest one stays, since
				// only a strictly larger amount replaces it. E.g. packets of 5, 10 and 10 select
				// the first 10.
				redPacket = tempRpt.get(0);
				for (RedPacket rpt : tempRpt) {
					if (Float.parseFloat(redPacket.getRptfu_Money()) < Float.parseFloat(rpt.getRptfu_Money())) {
						redPacket = rpt;
					}
				}
				// refreshSum subtracts the chosen packet here; this is safe because, on this
				// first-load path, no packet has been applied before.
				refreshSum();
				rptView.setVisibility(View.VISIBLE);
				couponPriceView.setText("-" + redPacket.getRptfu_Money());
				rptView.setText("￥" + redPacket.getRptfu_Money() + "红包");
			}
		};
		// The packet list is requested for this screen's business type; what the server returns is
		// filtered above by price and goods.
		RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_GET_RED_PACKET, null);
		JSONObject jsb = new JSONObject();
		try {
			jsb.put("Type", "");
			jsb.put("Rptfu_Type", "DontUse");
			jsb.put("NUM", 0);
			jsb.put("BusinessType", type);
			jsb.put("DiningCarID", "");
			httpTools.sendJsonArrayRequest(requestInfo, jsb, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
