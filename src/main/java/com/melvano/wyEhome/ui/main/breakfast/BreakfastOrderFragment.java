/*
 * Shows a breakfast menu as two linked lists, categories on the left and a pinned-header goods
 * list on the right, both backed by one list that a pull-to-refresh POST request fills. Taps on
 * the right list (onRightClick) and in the cart popup (onPopClick) both update the same running
 * unit count, the price total, the buy counts stored in the loaded goods, and the list of chosen
 * goods. The cart button opens a popup of chosen goods, and its header row empties the cart.
 * Settling passes the chosen goods and total to ConfirmOrderActivity. A returned PayState of 1
 * starts a reload, and each load clears the cart before its request goes out.
 */
package com.melvano.wyEhome.ui.main.breakfast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.breakfast.LeftAdapter;
import com.melvano.wyEhome.adapter.breakfast.PopAdapter;
import com.melvano.wyEhome.adapter.breakfast.RightAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.GoodDetail;
import com.melvano.wyEhome.entity.GoodKind;
import com.melvano.wyEhome.entity.GoodsData;
import com.melvano.wyEhome.entity.GoodsResult;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.util.ScreenSizeUtil;
import com.melvano.widget.BadgeView;
import com.melvano.widget.pinnedheaderlistview.PinnedHeaderListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 早餐
 */
public class BreakfastOrderFragment extends BaseFragment implements
		PopAdapter.OnPopClickListener, RightAdapter.OnRightClickListener {

	/**
	 * Bundle keys written by newInstance and read back in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	private OnFragmentInteractionListener mListener;

	private HttpTools httpTools;
	private ListView left_listView;
	private ListView listView;
	private PinnedHeaderListView right_listview;

	private PtrClassicFrameLayout ptrClassicFrameLayout;

	private LeftAdapter leftAdapter;
	private RightAdapter rightAdapter;

	private PopAdapter adapter;

	/**
	 * Set to false by a left-list tap so that the right list's next onScroll, caused by
	 * setSelection, skips recoloring once and then sets it back to true.
	 */
	private boolean isScroll = true;

	/**
	 * Shared by leftAdapter and rightAdapter. Each load clears and refills it in place, so both
	 * adapters keep seeing the same list.
	 */
	private List<GoodsData> result;
	private TextView feeTextView;

	/**
	 * Shared with PopAdapter and sent to the confirm screen. Entries added by onRightClick are the
	 * same GoodDetail objects held in result.
	 */
	private ArrayList<GoodDetail> buyedGoods;

	private TextView setlement;

	private ImageButton cart;

	private BadgeView badgeView;

	private int cartHeight;

	private View cartView;

	private View spinnerlayout;

	private PopupWindow popupWindow;

	private TextView sale_message;

	private SweetAlertDialog dialog;

	public BreakfastOrderFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment BreakfastOrderFragment.
	 */
	public static BreakfastOrderFragment newInstance(String param1,
			String param2) {
		BreakfastOrderFragment fragment = new BreakfastOrderFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cartView = LayoutInflater.from(getContext()).inflate(
				R.layout.food_cart_item, null);
		ViewTreeObserver vto = cartView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Used by getOrderMeal for the menu request.
		httpTools = new HttpTools(getContext());

		// Created before initView because PopAdapter is constructed with this list.
		buyedGoods = new ArrayList<>();

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_breakfast_order,
				container, false);
		initView(view);
		// One error dialog, reused by every showError call.
		dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Shows the reused dialog without letting the user cancel it, then dismisses it 1500 ms later
	 * through a Handler on the calling thread's looper.
	 */
	private void showError(String error) {
		dialog.setTitleText(error);
		dialog.setCancelable(false);
		dialog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 1500);
	}

	private void initView(final View view) {
		sale_message = (TextView) view.findViewById(R.id.tv_sale_message);

		feeTextView = (TextView) view.findViewById(R.id.food_list_fee);

		setlement = (TextView) view.findViewById(R.id.food_take_order_button);

		setlement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// buyNum counts units across all goods, not distinct goods, so two of one item
				// gives 2.
				if (buyNum > 0) {// 有选择的商品
					Intent intent = new Intent();
					intent.setClass(getContext(), ConfirmOrderActivity.class);
					intent.putParcelableArrayListExtra("buy_goods", buyedGoods);
					intent.putExtra("buy_sum", sum);
					// Request code 111 is the one onActivityResult checks.
					startActivityForResult(intent, 111);
				} else {
					showError("亲!请选择商品");
				}
			}
		});

		badgeView = new BadgeView(getActivity());
		spinnerlayout = LayoutInflater.from(getContext()).inflate(
				R.layout.food_cart_item, null);

		adapter = new PopAdapter(getActivity(), buyedGoods);

		cart = (ImageButton) view.findViewById(R.id.food_list_order_cart);
		cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop(cart);
			}
		});

		// The badge is attached to the cart button and shows buyNum.
		badgeView.setTargetView(cart);

		result = new ArrayList<>();

		leftAdapter = new LeftAdapter(result, getContext());
		rightAdapter = new RightAdapter(result, getContext());

		rightAdapter.setRightClickListener(this);

		left_listView = (ListView) view.findViewById(R.id.left_listview);
		left_listView.setAdapter(leftAdapter);

		right_listview = (PinnedHeaderListView) view
				.findViewById(R.id.pinnedListView);
		right_listview.setAdapter(rightAdapter);

		ptrClassicFrameLayout = (PtrClassicFrameLayout) view
				.findViewById(R.id.ptr_breakfast_main);
		// Keeps the refresh header visible for at least 1000 ms per load.
		ptrClassicFrameLayout.setLoadingMinTime(1000);
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull starts a refresh only when the right list can't scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						right_listview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getOrderMeal();
			}
		});
		// Runs onRefreshBegin at once, which makes the first load.
		ptrClassicFrameLayout.autoRefresh();

		left_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						isScroll = false;

						// Only visible child views exist, so the child index plus
						// getFirstVisiblePosition is compared with the tapped adapter position.
						for (int i = 0; i < left_listView.getChildCount(); i++) {
							View excelView = left_listView.getChildAt(i);
							if (i + left_listView.getFirstVisiblePosition() == position) {
								excelView.setBackgroundColor(Color.rgb(255,
										255, 255));
								excelView.findViewById(R.id.tv_line)
										.setVisibility(View.VISIBLE);
							} else {
								excelView.setBackgroundColor(ContextCompat
										.getColor(getContext(),
												R.color.back_ground_color));
								excelView.findViewById(R.id.tv_line)
										.setVisibility(View.INVISIBLE);
							}
						}

						// Each earlier section adds its item count plus one header row. With
						// sections of 3 and 2 items, tapping position 2 gives (3+1)+(2+1)=7, the
						// header row of the third section.
						int rightSection = 0;

						for (int i = 0; i < position; i++) {
							rightSection += rightAdapter.getCountForSection(i) + 1;
						}

						right_listview.setSelection(rightSection);
					}
				});

		right_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (!isScroll) {
					isScroll = true;
					return;
				}
				for (int i = 0; i < left_listView.getChildCount(); i++) {
					View excelView = left_listView.getChildAt(i);

					// The left child whose child index equals the section of the first visible
					// right row is highlighted, and every other child is reset.
					if (i == rightAdapter.getSectionForPosition(firstVisibleItem)) {
						excelView.setBackgroundColor(Color.rgb(255, 255, 255));
						excelView.findViewById(R.id.tv_line).setVisibility(
								View.VISIBLE);
					} else {
						excelView.setBackgroundColor(ContextCompat.getColor(
								getContext(), R.color.back_ground_color));
						excelView.findViewById(R.id.tv_line).setVisibility(
								View.INVISIBLE);
					}
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the confirm screen returns PayState 1. A missing extra defaults to 0,
		// and then nothing reloads.
		if (requestCode == 111) {
			if (data != null) {
				int payState;
				payState = data.getIntExtra("PayState", 0);
				if (payState == 1)
					ptrClassicFrameLayout.autoRefresh();
			}
		}
	}

	// 获取早餐商品
	private void getOrderMeal() {
		HttpCallback httpCallback = new HttpCallback() {
			@Override
			public void onStart() {
				// Clears the cart before the request, so old counts and totals never stay attached
				// to goods that are about to be replaced.
				clearCart();
			}

			@Override
			public void onFinish() {
				// Ends the pull-to-refresh state started by autoRefresh or by a pull.
				ptrClassicFrameLayout.refreshComplete();
			}

			@Override
			public void onResult(String string) {
				if (result.size() > 0)
					result.clear();
				Gson gson = new Gson();
				Type listType = new TypeToken<GoodsResult>() {
				}.getType();

				// The JSON is parsed as one GoodsResult. Its item list supplies the sections, and
				// its begin and end times fill the sale message.
				GoodsResult temp = gson.fromJson(string, listType);

				result.addAll(temp.getListItem());
				
				leftAdapter.notifyDataSetChanged();
				rightAdapter.notifyDataSetChanged();
				
				String dtbegin = temp.getDtbegin();
				String dtEnd = temp.getDtEnd();
				sale_message.setText("早餐订购时间为上午" + dtbegin + "~下午" + dtEnd);
			}

			@Override
			public void onError(Exception e) {
				showError("加载失败");
			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onLoading(long count, long current) {

			}
		};
		RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME
				+ VolleyApi.ACTION_ORDER_MEAL, new ApiParams());
		httpTools.post(requestInfo, httpCallback);
	}

	private void displayLimitInfo(int section) {
		// Only the first GoodKind of the section is read.
		GoodKind goodKind = result.get(section).getDtMain().get(0);
		if(goodKind!=null){
			StringBuilder sb=new StringBuilder();
			// Integer.valueOf throws NumberFormatException if LimitNum is not numeric.
			if(goodKind.getLimitNum()!=null&&Integer.valueOf(goodKind.getLimitNum())>0){
				sb.append(goodKind.getT_GoodsTypeName()).append("类商品今日限制购买次数：").append(goodKind.getLimitNum());
				sb.toString();
			}else{
				sb.append(goodKind.getT_GoodsTypeName()).append(" 该种类今日无限购");
				sb.toString();
			}
		}
	}

	@Override
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * buyNum is the total unit count and sum the price total. onRightClick, onPopClick, clearCart
	 * and the settle button all share them.
	 */
	int buyNum = 0;
	float sum = 0;

	private void showPop(View view) {
		// A new popup view and header are inflated on every call, so each new list gets its header
		// added once.
		View popupView = LayoutInflater.from(getContext()).inflate(
				R.layout.popwindow, null);
		View headerView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_pop_header, null);
		RelativeLayout layout = (RelativeLayout) cartView
				.findViewById(R.id.shopping_cart_state_bar_content_view);
		listView = (ListView) popupView.findViewById(R.id.list_pop_window);
		listView.addHeaderView(headerView);
		adapter.setPopClickListener(this);
		listView.setAdapter(adapter);

		Point size = ScreenSizeUtil.getPoint(getActivity());

		int height = view.getHeight();

		// The popup is full screen width and as tall as the screen minus twice the cart button
		// height plus 5. For example, 1920 - 2×120 + 5 = 1685.
		popupWindow = new PopupWindow(popupView, size.x, size.y - height * 2
				+ 5, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		// Gravity 0 at offset (0,0) places the popup at the top-left of the window.
		popupWindow.showAtLocation(view, 0, 0, 0);

		// Tapping the popup outside its list closes it and refreshes both adapters, so counts
		// changed in the popup also show in the right list.
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				rightAdapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
			}
		});

		 // The header row empties the whole cart and then closes the popup.
		 headerView.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 clearCart();
		 if(popupWindow.isShowing())
		 popupWindow.dismiss();
		 }
		 });


	}

	// 清空购物车
	private void clearCart() {
		// 清空已购商品
		buyedGoods.clear();

		// Resets the buy count of every loaded good, so the right list shows zero everywhere.
		for (int i = 0; i < result.size(); i++) {
			List<GoodDetail> goodDetails = result.get(i).getDtDetail();
			for (int j = 0; j < goodDetails.size(); j++) {
					result.get(i).getDtDetail().get(j).setBuyNum(0);
			}
		}
		buyNum = 0;
		sum = 0;

			badgeView.setText(String.valueOf(buyNum));

		feeTextView.setText("共 " + sum);


		rightAdapter.notifyDataSetChanged();

	}

	// 购物车点击事件
	@Override
	public void onPopClick(int position, int flag) {

		// flag 0 adds one unit, and any other value removes one.
		buyNum = flag == 0 ? buyNum + 1 : buyNum - 1;

		GoodDetail goodDetail = buyedGoods.get(position);
		// The popup closes once the total unit count reaches zero.
		if (buyNum == 0) {
			popupWindow.dismiss();
		}

		sum = flag == 0 ? sum + goodDetail.getCGRUnitPrice() : sum
				- goodDetail.getCGRUnitPrice();

		badgeView.setBadgeCount(buyNum);

		// Rounds to two decimals, so 3.4999998 becomes Math.round(349.99998)=350, then
		// 350/100f=3.5.
		sum = Math.round(sum * 100) / 100f;

		feeTextView.setText("共" + sum);

		// Finds the loaded good that matches the popup item by T_ID and G_ID. The new count is
		// based on the popup item's own count.
		for (int i = 0; i < result.size(); i++) {
			List<GoodDetail> goodDetails = result.get(i).getDtDetail();
			for (int j = 0; j < goodDetails.size(); j++) {
				GoodDetail detail = goodDetails.get(j);
				if (goodDetail.getT_ID().equals(detail.getT_ID())
						&& goodDetail.getG_ID() == detail.getG_ID()) {

					int num = goodDetail.getBuyNum();

					result.get(i).getDtDetail().get(j)
							.setBuyNum(flag == 0 ? num + 1 : num - 1);
					// When a removal brings the count down from 1, the good leaves the chosen list
					// and the popup list is refreshed.
					if (flag != 0 && num == 1) {
						buyedGoods.remove(goodDetail);
						adapter.notifyDataSetChanged();
					}
					rightAdapter.notifyDataSetChanged();

					// Stops at the first match.
					return;
				}
			}
		}

	}

	// The breakfast list of this older version has no goods page.
	@Override
	public void jumpDetail(int section, int position) {
	}

	// 商品点击事件
	@Override
	public boolean onRightClick(int section, int childPosition, int flag) {
		// 所选商品
		GoodKind goodKind = result.get(section).getDtMain().get(0);
		GoodDetail goodDetail = result.get(section).getDtDetail()
				.get(childPosition);

		// 是否为套餐
		if ("C".equals(goodKind.getType()) && flag == 0) {
			// 商品ID赋值
			goodDetail.setG_ID(goodDetail.getFPMID());
			// 限购
			if (goodKind.getLimitNum() != null && goodKind.getDoneNum() != null) {
				// The category limit blocks adding once DoneNum reaches LimitNum. With a limit of
				// 2 and 2 done, the add is refused. Both values must be numeric strings.
				if (Integer.valueOf(goodKind.getDoneNum()) >= Integer
						.valueOf(goodKind.getLimitNum())) {
					showError("今日" + goodKind.getT_GoodsTypeName() + "限购"
							+ goodKind.getLimitNum() + "次");
					return false;
				}
			}
			// The set-meal detail string is split on '|'. When it has more than 3 parts, part 2 is
			// read as a per-person limit.
			String[] details = goodDetail.getDetailTaoCao().split("\\|");
			// Adding is refused if any chosen good has a different nonzero FPMID. The result also
			// sets the adapter's setTaocanBuyed flag.
			for (GoodDetail tempGoodDetail : buyedGoods) {
				if (tempGoodDetail.getFPMID() != 0
						&& tempGoodDetail.getFPMID() != goodDetail.getFPMID()) {
					showError("此套餐类商品限购1种");
					rightAdapter.setTaocanBuyed(true);
					return false;
				}
				rightAdapter.setTaocanBuyed(false);
			}
			if (goodDetail.getFPMID() != 0) {
				if (details.length > 3 && !goodDetail.getSoldNums().equals("")) {
					// 有限制时
					if(!details[2].equals("")){
						// The remaining allowance is the limit minus SoldNums. With a limit of 5
						// and 3 sold, a good already bought twice is refused.
						if (goodDetail.getBuyNum()
								>= Integer.valueOf(details[2])
								- Integer.valueOf(goodDetail.getSoldNums())) {
							showError("今日商品限购" + details[2] + "份/人");
							rightAdapter.setTaocanBuyed(true);
							return false;
						}
					}
				}
			}
		}
		// Counters change only after every check has passed. A false return leaves the cart
		// untouched.
		buyNum = flag == 0 ? buyNum + 1 : buyNum - 1;
		int num = goodDetail.getBuyNum();
		if (flag == 0 && num == 0) {
			goodDetail.setBuyNum(num + 1);
			buyedGoods.add(goodDetail);
			adapter.notifyDataSetChanged();
		} else if (flag == 1 && num == 1) {
			buyedGoods.remove(goodDetail);
			adapter.notifyDataSetChanged();
		}
		// With flag 0 the count rises by one. With any other flag it falls by one. Only flag 1
		// triggers removal above.
		num = flag == 0 ? num + 1 : num - 1;

		sum = flag == 0 ? sum + goodDetail.getCGRUnitPrice() : sum
				- goodDetail.getCGRUnitPrice();

		result.get(section).getDtDetail().get(childPosition).setBuyNum(num);

		rightAdapter.notifyDataSetChanged();

		badgeView.setBadgeCount(buyNum);

		sum = Math.round(sum * 100) / 100f;

		feeTextView.setText("共" + sum);

		// Copies the new count into the matching chosen entry and refreshes the popup list. The
		// method returns true whether or not a match is found.
		for (int i = 0; i < buyedGoods.size(); i++) {
			GoodDetail detail = buyedGoods.get(i);
			if (goodDetail.getT_ID() == detail.getT_ID()
					&& goodDetail.getG_ID() == detail.getG_ID()) {
				buyedGoods.get(i).setBuyNum(num);

				adapter.notifyDataSetChanged();

				return true;
			}
		}
		return true;
	}
}
