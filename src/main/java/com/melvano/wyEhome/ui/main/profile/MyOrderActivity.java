/*
 * Shows the user's orders under three status tabs, with a service-category filter in a drop-down
 * popup opened from the top bar's right button. onCreate builds the top bar, tabs, popup and list
 * fragment, and asks the server for the category list. Choosing a tab or a category runs
 * beforeLoad to lock the controls, then passes the choice to the hosted fragment. The fragment's
 * completion callback runs afterLoad, which unlocks them. Both methods read listChoose to decide
 * which underline shows and which tab stays disabled.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.OrderKind;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.home.MyPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds one of the three status constants below; the starting value 1 matches tab1 being
	 * marked selected in setUpView.
	 */
	private int listChoose = 1; // selected order status tab
	private static final int ORDER_SUBMITED = 1;
	private static final int ORDER_PROCESSING = 2;
	private static final int ORDER_COMPLETED = 3;

	private MyOrderListFragment fragment;
	private String currentType;

	private RelativeLayout tab1;
	private RelativeLayout tab2;
	private RelativeLayout tab3;

	private View line1;
	private View line2;
	private View line3;

	private MyPopupWindow popupWindow;
	private List<OrderKind> orderKinds;
	private HttpTools httpTools;
	private Button rBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		topbar.getTitleView()
				.setText(R.string.title_activity_my_order);
		topbar.setIsLeftVisable(true);
		topbar.setIsRightVisable(true);
		rBtn = topbar.getRightButton();
		rBtn.setText("分类筛选");
		rBtn.setTextSize(15);
		rBtn.setCompoundDrawables(null, null, null, null);

		setUpView();

		httpTools = new HttpTools(this);
		orderKinds = new ArrayList<>();

		popupWindow = new MyPopupWindow(this);
		// The popup first gets the empty list just created; getType replaces it once the server
		// responds.
		popupWindow.setOrderType(orderKinds);
		popupWindow.setOnTypeChangeListener(new MyPopupWindow.OnOrderTypeChangeListener() {
			@Override
			public void onChangeType(OrderKind orderKind) {
				// Locks the controls before the fragment reloads; they are unlocked only when the
				// fragment's onCompleted calls afterLoad.
				beforeLoad();
				rBtn.setText(orderKind.getServiceName());
				fragment.setCurrentType(orderKind.getServiceID());
				popupWindow.dismiss();
			}
		});
		// The request is asynchronous, so the popup can be opened before categories arrive.
		getType();

		setUpFragment();
	}

	private void setUpView() {
		tab1 = (RelativeLayout) findViewById(R.id.order_tab_rl1);
		tab1.setOnClickListener(this);
		tab2 = (RelativeLayout) findViewById(R.id.order_tab_rl2);
		tab2.setOnClickListener(this);
		tab3 = (RelativeLayout) findViewById(R.id.order_tab_rl3);
		tab3.setOnClickListener(this);
		line1 = findViewById(R.id.order_tab_line1);
		line2 = findViewById(R.id.order_tab_line2);
		line3 = findViewById(R.id.order_tab_line3);
		line1.setVisibility(View.VISIBLE);
		// The selected tab stays disabled so tapping it again does not start a reload; afterLoad
		// keeps the same rule.
		tab1.setEnabled(false);
	}

	private void setUpFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment = new MyOrderListFragment();
		fragment.setOnDataLoadListener(new MyOrderListFragment.OnDataLoadListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onCompleted() {
				afterLoad();
			}
		});
		ft.add(R.id.fl_order_list, fragment);
		ft.commit();
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);

		if (orderKinds != null) {
			// An empty list means the earlier request failed or returned nothing, so it is
			// retried. The popup still opens at once, and items appear later through setOrderType.
			if (orderKinds.isEmpty())
				getType();
			showPopupWindow();
		}
	}

	/**
	 * Each right-button press toggles the popup: it shows it below the top bar, or dismisses it if
	 * already open.
	 */
	private void showPopupWindow() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(topbar);
		}
	}

	private void getType() {
		JsonArrayCallBack jsonArrayCallBack = new JsonArrayCallBack() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onResult(JSONArray jsonArray) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// OrderKind objects rather than untyped maps.
				Type listType = new TypeToken<LinkedList<OrderKind>>() {
				}.getType();

				List<OrderKind> temp = gson.fromJson(jsonArray.toString(),
						listType);
				// An empty response leaves orderKinds empty, so the next right-button press
				// requests the categories again.
				if (temp.size() > 0) {
					orderKinds = temp;
					popupWindow.setOrderType(temp);
				}
			}

			@Override
			public void onError(Exception e) {
				Toast.makeText(MyOrderActivity.this, "获取订单分类失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled() {

			}

			@Override
			public void onLoading(long count, long current) {
			}

		};

		ApiParams params = new ApiParams();

		RequestInfo info = new RequestInfo(VolleyApi.URL_HOME
				+ VolleyApi.ACTION_GET_ORDER_TYPE, params);

		httpTools.sendJsonArrayRequest(info, null, jsonArrayCallBack);
	}

	private void beforeLoad() {
		rBtn.setEnabled(false);
		tab1.setEnabled(false);
		tab2.setEnabled(false);
		tab3.setEnabled(false);
		// Exactly one underline is visible; for example, listChoose 2 shows only line2.
		line1.setVisibility(listChoose == ORDER_SUBMITED ? View.VISIBLE
				: View.INVISIBLE);
		line2.setVisibility(listChoose == ORDER_PROCESSING ? View.VISIBLE
				: View.INVISIBLE);
		line3.setVisibility(listChoose == ORDER_COMPLETED ? View.VISIBLE
				: View.INVISIBLE);
	}

	private void afterLoad() {
		rBtn.setEnabled(true);
		// For example, listChoose 3 enables tab1 and tab2 and leaves tab3 disabled.
		tab1.setEnabled(listChoose != ORDER_SUBMITED);
		tab2.setEnabled(listChoose != ORDER_PROCESSING);
		tab3.setEnabled(listChoose != ORDER_COMPLETED);
	}

	@Override
	public void onClick(View v) {
		// An unknown id leaves listChoose unchanged, yet the current status is still reloaded
		// below.
		switch (v.getId()) {
		case R.id.order_tab_rl1: {
			listChoose = ORDER_SUBMITED;
		}
			break;

		case R.id.order_tab_rl2: {
			listChoose = ORDER_PROCESSING;
		}
			break;

		case R.id.order_tab_rl3: {
			listChoose = ORDER_COMPLETED;
		}
			break;
		default:
			break;
		}
		beforeLoad();
		// The fragment reloads for this status and later reports completion, which runs afterLoad.
		fragment.setCurrentStatus(listChoose);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
