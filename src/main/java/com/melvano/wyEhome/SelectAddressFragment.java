/*
 * Drives a five-step address picker (city, community, building, unit, house) in which each step
 * depends on the one before. Tapping a row posts a request for that level, passing the ids chosen
 * at earlier levels, and shows a loading dialog. A non-empty reply opens SortListActivity with the
 * raw JSON, using the level index as the request code. onActivityResult stores the chosen key and
 * name and enables the next row. Picking a house enables the agreement checkbox, and checking it
 * enables the button that calls the registered FragmentOptionListener.
 */
package com.melvano.wyEhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvano.wyEhome.ui.register.SortListActivity;
import com.melvano.wyEhome.ui.common.ActionDetailActivity;
import com.melvano.wyEhome.entity.Building;
import com.melvano.wyEhome.entity.City;
import com.melvano.wyEhome.entity.Community;
import com.melvano.wyEhome.entity.FragmentOptionListener;
import com.melvano.wyEhome.entity.House;
import com.melvano.wyEhome.entity.Source;
import com.melvano.wyEhome.entity.Unit;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.HttpClientUtils;
import com.melvano.wyEhome.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SelectAddressFragment extends Fragment implements View.OnClickListener {
	private boolean canClick = true;
	private TextView tvCity;
	private TextView tvCommunity;
	private TextView tvBuilding;
	private TextView tvUnit;
	private TextView tvHouse;

	private View viewCity;
	private View viewCoummnity;
	private View viewBuilding;

	private View viewUnit;
	private View viewHouse;
	
	private CheckBox cbAgree;
	private TextView tvRule;
	private Button btnNext;

	/**
	 * Set only in onActivityResult from the key and name the list screen returns, so each stays
	 * null until that level has been chosen once.
	 */
	private City currentCity;
	private Community currentCommunity;
	private Building currentBuilding;
	private Unit currentUnit;
	private House currentHouse;

	/**
	 * Last parsed result for each level; a successful fetch clears the list and refills it.
	 */
	private List<Source> citysList = new ArrayList<Source>();
	private List<Source> communitysList = new ArrayList<Source>();
	private List<Source> buildingList = new ArrayList<Source>();
	private List<Source> unitList = new ArrayList<Source>();
	private List<Source> houseList = new ArrayList<Source>();
	private MyDialog myDialog;
	/**
	 * False while a level request is in flight, so further taps on address rows return early.
	 * Success, failure and onStop set it back to true.
	 */
	boolean isDone = true;

	private SuperActivityToast superActivityToast;

	/**
	 * valuse and items are indexed by level (0 city to 4 house), the same numbering used for
	 * currentOption and the request code passed to goSorlist.
	 */
	private TextView[] valuse = new TextView[5];
	private View[] items = new View[5];

	private FragmentOptionListener foListener;

	/**
	 * Level index of the row tapped last; it is recorded even when the tap is then ignored because
	 * a request is still running.
	 */
	private int currentOption;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_select_address,
				container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		System.out.println("SelectAddressFragment------------->onViewCreated");
		super.onViewCreated(view, savedInstanceState);

		// One reusable red popup toast, shown for 2750 ms, that every failed or empty fetch
		// reports through.
		superActivityToast = new SuperActivityToast(getActivity(),
				SuperToast.Type.STANDARD);
		superActivityToast.setAnimations(SuperToast.Animations.POPUP);
		superActivityToast.setDuration(2750);
		superActivityToast.setBackground(SuperToast.Background.RED);
		superActivityToast.setTextSize(18);

		tvCity = (TextView) view.findViewById(R.id.tv_addr_city);
		tvCommunity = (TextView) view.findViewById(R.id.tv_addr_community);
		
		tvBuilding = (TextView) view.findViewById(R.id.tv_addr_building);
	
		tvUnit = (TextView) view.findViewById(R.id.tv_addr_unit);
		
		
		tvHouse = (TextView) view.findViewById(R.id.tv_addr_house);
		
		valuse[0] = tvCity;
		valuse[1] = tvCommunity;
		valuse[2] = tvBuilding;
		valuse[3] = tvUnit;
		valuse[4] = tvHouse;
		
		
		viewCity = view.findViewById(R.id.rl_addr_city);
		viewCoummnity = view.findViewById(R.id.rl_addr_community);
		
		
		viewBuilding = view.findViewById(R.id.rl_addr_building);
	
		viewUnit = view.findViewById(R.id.rl_addr_unit);
		
		viewHouse = view.findViewById(R.id.rl_addr_house);
		items[0] = viewCity;
		items[1] = viewCoummnity;
		items[2] = viewBuilding;
		items[3] = viewUnit;
		items[4] = viewHouse;
		
		
		
		cbAgree = (CheckBox) view.findViewById(R.id.cb_agree);
		tvRule = (TextView) view.findViewById(R.id.tv_rule);
		btnNext = (Button) view.findViewById(R.id.btn_next_one);

		viewCity.setOnClickListener(this);
		viewCoummnity.setOnClickListener(this);
		viewCoummnity.setOnClickListener(this);
		
		viewBuilding.setOnClickListener(this);
		viewUnit.setOnClickListener(this);
		viewHouse.setOnClickListener(this);
		
		btnNext.setOnClickListener(this);
		tvRule.setOnClickListener(this);
		
		
		// Only the city row starts enabled; each later row is enabled in onActivityResult once the
		// level before it has a value.
		viewCoummnity.setEnabled(false);
		viewHouse.setEnabled(false);
		viewBuilding.setEnabled(false);
		viewUnit.setEnabled(false);
		cbAgree.setEnabled(false);
		btnNext.setEnabled(false);

		myDialog = new MyDialog(getActivity(), R.style.dialog);
		// The checkbox is the only thing that enables btnNext, so Next works only while the
		// agreement is ticked.
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				btnNext.setEnabled(isChecked);
				
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		// Each address branch shows the dialog, starts its asynchronous request and then, except
		// for the house row, clears all later levels right away without waiting for the reply.
		if(v == viewCity) {
			currentOption = 0;
			if(!isDone) {
				return;
			}
			myDialog.setLoadingShow();
			getCity();
			myDialog.show();
			resetForIndex(1);
		}
		
		if(v == viewCoummnity) {
			currentOption = 1;
			if(!isDone) {
				return;
			}
			myDialog.setLoadingShow();
			// currentCity is non-null here because this row is enabled only after case 0 of
			// onActivityResult has set it; the building, unit and house branches rely on the same
			// ordering.
			getCommunity(currentCity.getCityId());
			myDialog.show();
			resetForIndex(2);
		}
		
		if(v == viewBuilding) {
			currentOption = 2;
			if(!isDone) {
				return;
			}
			myDialog.setLoadingShow();
			getBuilding(currentCommunity.getCumId());
			myDialog.show();
			resetForIndex(3);
		}
		
		if(v == viewUnit) {
			currentOption = 3;
			if(!isDone) {
				return;
			}
			myDialog.setLoadingShow();
			getUnit(currentCommunity.getCumId(), currentBuilding.getBuildingId());
			myDialog.show();
			resetForIndex(4);
		}
		
		// No reset follows this branch, so the shown house and the agreement state stay as they
		// are until a new house is chosen.
		if(v == viewHouse) {
			currentOption = 4;
			if(!isDone) {
				return;
			}
			myDialog.setLoadingShow();
			getHouses(currentCommunity.getCumId(), currentBuilding.getBuildingId(), currentUnit.getUintId());
			myDialog.show();
		}
		
		// Reaches the listener only when setFoListener was called beforehand; otherwise the tap
		// does nothing.
		if (v == btnNext) {
			System.out.println("btnNext----------------->onClick");
			if(foListener != null) {
				foListener.onGo(1);
				System.out.println("btnNext----------------->onGo");
			}
		}
		
		// Opens the agreement page in ActionDetailActivity, passing a title and a URL built from
		// UrlUtil constants, with a slide transition.
		if(v == tvRule) {
			User user = WyEHomeApplication.user;
			String itemUrl = UrlUtil.WEB_HOME + UrlUtil.ACTION_ITEM_RULE;
			System.out.println("item_url------>" + itemUrl);
			Intent intent = new Intent(getActivity(), ActionDetailActivity.class);
			intent.putExtra("title", getString(R.string.protocol_title));
			intent.putExtra("info_url", itemUrl);
			
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	// 获取城市名称
	private void getCity() {
		// Cleared before the request is sent, so a second tap that arrives before the reply is
		// ignored by onClick.
		isDone = false;
		System.out.println("----------------->getCity");
		RequestParams params = new RequestParams();
		params.put("", UrlUtil.XIANG_TAI);
		String url = UrlUtil.URL_HOME + UrlUtil.ACTION_GET_CITY;
		HttpClientUtils.post(getActivity(), url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						isDone = true;
						String jsonStr = new String(responseBody);
						System.out.println("------------>response Str:"
								+ new String(responseBody));
						// The parsed list is used only to check that the reply is non-empty; the
						// list screen receives the raw JSON text unchanged.
						List<City> list = City.parser(jsonStr);
						if (myDialog.isShowing()) {
							myDialog.dismiss();
						}

						// An empty parse result counts as a failure: it shows the same toast as a
						// network error and opens no list screen.
						if (list.size() == 0) {
							showSuperToastText(getString(R.string.get_data_failure));
						} else {
							goSorlist(jsonStr, 0);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						System.out.println("onFailuer------------>" + statusCode);
						isDone = true;
						myDialog.dismiss();
						showSuperToastText(getString(R.string.get_data_failure));
						
					}

					@Override
					public void onCancel() {
						System.out.println("-------------->onCancel");
						super.onCancel();
					}
				});
	}

	/**
	 * The request code equals option, which onActivityResult switches on to decide which level the
	 * returned choice fills.
	 */
	public void goSorlist(String jsonStr, int option) {
		Intent intent = new Intent(getActivity(), SortListActivity.class);
		intent.putExtra("data", jsonStr);
		intent.putExtra("option", option);
		startActivityForResult(intent, option);
	}

	// 获取小区名称
	private void getCommunity(String cityId) {
		// Sends the id of the selected city under the CITY parameter. The reply is handled in the
		// same way as in getCity, with level index 1.
		isDone = false;
		RequestParams params = new RequestParams();
		params.put("CITY", cityId);
		String url = UrlUtil.URL_HOME + UrlUtil.ACTION_GET_COMMUNITY;
		HttpClientUtils.post(getActivity(), url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						isDone = true;
						String jsonStr = new String(responseBody);
						System.out.println("------------>response Str:"
								+ new String(responseBody));
						List<Community> list = Community.parser(jsonStr);
						if (myDialog.isShowing()) {
							myDialog.dismiss();
						}
						
						

						if (list.size() == 0) {
							showSuperToastText(getString(R.string.get_data_failure));
						} else {
							communitysList.clear();
							communitysList.addAll(list);
							System.out
									.println("community length--------------->"
											+ communitysList.size());
							
							goSorlist(jsonStr, 1);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						System.out.println("onFailuer------------>" + statusCode);
						isDone = true;
						myDialog.dismiss();
						showSuperToastText(getString(R.string.get_data_failure));
						
					}

					@Override
					public void onCancel() {
						System.out.println("-------------->onCancel");
						super.onCancel();
					}
				});
	}

	// 获取栋座名称
	private void getBuilding(String communityId) {
		isDone = false;
		System.out.println("communityId------------>" + communityId);
		RequestParams params = new RequestParams();
		params.put("communityId", communityId);
		String url = UrlUtil.URL_HOME + UrlUtil.ACTION_GET_BUILDING;
		HttpClientUtils.post(getActivity(), url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						isDone = true;
						String jsonStr = new String(responseBody);
						System.out.println("------------>response Str:"
								+ new String(responseBody));
						List<Building> list = Building.parser(jsonStr);
						if (myDialog.isShowing()) {
							myDialog.dismiss();
						}

						if (list.size() == 0) {
							
							showSuperToastText(getString(R.string.get_data_failure));
						} else {
							buildingList.clear();
							buildingList.addAll(list);
							System.out
									.println("building length--------------->"
											+ buildingList.size());
							
							goSorlist(jsonStr, 2);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						System.out.println("onFailuer------------>" + statusCode);
						isDone = true;
						myDialog.dismiss();
						showSuperToastText(getString(R.string.get_data_failure));
					}

					@Override
					public void onCancel() {
						System.out.println("-------------->onCancel");
						super.onCancel();
					}
				});
	}

	// 获取单元
	private void getUnit(String communityId, String buildingId) {
		isDone = false;
		RequestParams params = new RequestParams();
		params.put("communityId", communityId);
		params.put("BUILDINGID", buildingId);
		String url = UrlUtil.URL_HOME + UrlUtil.ACTION_GET_UNIT;
		HttpClientUtils.post(getActivity(), url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						isDone = true;
						String jsonStr = new String(responseBody);
						System.out.println("------------>response Str:"
								+ new String(responseBody));
						List<Unit> list = Unit.parser(jsonStr);
						if (myDialog.isShowing()) {
							myDialog.dismiss();
						}

						if (list.size() == 0) {
							
							showSuperToastText(getString(R.string.get_data_failure));
						} else {
							unitList.clear();
							unitList.addAll(list);
							System.out
									.println("building length--------------->"
											+ buildingList.size());
							
							goSorlist(jsonStr, 3);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						System.out.println("onFailuer------------>" + statusCode);
						isDone = true;
						myDialog.dismiss();
						showSuperToastText(getString(R.string.get_data_failure));
								
						
					}

					@Override
					public void onCancel() {
						System.out.println("-------------->onCancel");
						super.onCancel();
					}
				});
	}

	/**
	 * Sends all three parent ids. A non-empty reply opens the list screen at level 4, whose result
	 * enables the agreement checkbox.
	 */
	private void getHouses(String communityId, String buildingId, String unitId) {
		isDone = false;
		RequestParams params = new RequestParams();
		params.put("communityId", communityId);
		params.put("BUILDINGID", buildingId);
		params.put("UNIT", unitId);
		String url = UrlUtil.URL_HOME + UrlUtil.ACTION_GET_HOUSES;
		HttpClientUtils.post(getActivity(), url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						isDone = true;
						String jsonStr = new String(responseBody);
						System.out.println("------------>response Str:"
								+ new String(responseBody));
						List<House> list = House.parser(jsonStr);
						if (myDialog.isShowing()) {
							myDialog.dismiss();
						}

						if (list.size() == 0) {
							
							showSuperToastText(getString(R.string.get_data_failure));
						} else {
							houseList.clear();
							houseList.addAll(list);
							
							System.out.println("citys length--------------->"
									+ houseList.size());
							
							goSorlist(jsonStr, 4);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						System.out.println("onFailuer------------>" + statusCode);
						isDone = true;
						myDialog.dismiss();
						showSuperToastText(getString(R.string.get_data_failure));

					}

					@Override
					public void onCancel() {
						System.out.println("-------------->onCancel");
						super.onCancel();
					}
				});
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	@Override
	public void onStop() {
		System.out.println("SelectAddressFragment------------->onStop");
		// Cancels this activity's pending requests, so their handlers will not reset isDone; it is
		// reset here so taps work again after the fragment returns.
		HttpClientUtils.getClient().cancelRequests(this.getActivity(), true);
		isDone = true;
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		System.out.println("SelectAddressFragment------------->onDestroyView");
		super.onDestroyView();
	}

	private void showSuperToastText(String text) {
		superActivityToast.setText(text);
		superActivityToast.show();
	}
	
	/**
	 * Clears the text of levels index through 4 and disables the rows after index. For example,
	 * resetForIndex(3) clears unit and house and disables only the house row, because for i = 4
	 * the index i + 1 is 5, which is out of range. The row at index itself stays enabled.
	 */
	private void resetForIndex(int index) {
		for(int i = index; i < 5; i++) {
			valuse[i].setText("");
			if(i+1 < 5) {
				items[i + 1].setEnabled(false);
			}
		}
		
		// The agreement is tied to a complete address, so it is greyed out, unchecked and
		// disabled. Unchecking it also disables btnNext through the checkbox listener.
		cbAgree.setTextColor(getResources().getColor(R.color.gray_text));
		cbAgree.setChecked(false);
		cbAgree.setEnabled(false);
	}
	
	
	
	

	/**
	 * Returns null until a house has been picked.
	 */
	public House getCurrentHouse() {
		return currentHouse;
	}
	
	

	public Community getCurrentCommunity() {
		return currentCommunity;
	}

	public void setFoListener(FragmentOptionListener foListener) {
		this.foListener = foListener;
	}
	
	/**
	 * Receives the key (id) and value (display name) chosen in SortListActivity for the level
	 * given by requestCode.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// the list screen returns no data when it is left without a choice
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		String value = bundle.getString("value");
		String key = bundle.getString("key");
		// An empty key or name is treated like no selection, and the stored level is left
		// unchanged.
		if("".equals(value) || "".equals(key)) {
			return;
		}
		// Each case stores the chosen level and enables the next row; the rows after it were
		// already cleared when the request was started.
		switch (requestCode) {
		case 0:
			tvCity.setText(value);
			currentCity = new City();
			currentCity.setCityName(value);
			currentCity.setCityId(key);
			viewCoummnity.setEnabled(true);
			break;
		case 1:
			tvCommunity.setText(value);
			currentCommunity = new Community();
			currentCommunity.setCumName(value);
			currentCommunity.setCumId(key);
			
			viewBuilding.setEnabled(true);
			break;
			
		case 2:
			tvBuilding.setText(value);
			currentBuilding = new Building();
			currentBuilding.setBuildingName(value);
			currentBuilding.setBuildingId(key);
			
			viewUnit.setEnabled(true);
			break;
		case 3:
			tvUnit.setText(value);
			currentUnit = new Unit();
			currentUnit.setUnitName(value);
			currentUnit.setUintId(key);
			
			viewHouse.setEnabled(true);
			break;
			
		// House is the last level, so instead of enabling another row it turns the agreement
		// checkbox black and enables it.
		case 4:
			tvHouse.setText(value);
			currentHouse = new House();
			currentHouse.setHouseName(value);
			currentHouse.setHouseId(key);
			cbAgree.setTextColor(getResources().getColor(android.R.color.black) );
			cbAgree.setEnabled(true);
			break;
			
		
		}
	}
}
