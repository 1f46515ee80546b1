/*
 * Account screen. It shows the avatar, owner name and phone of the User passed in, lets the user
 * pick, square-crop and upload a new avatar, opens a nickname editor for a result, and opens the
 * password screen. Leaving by back or the left button always returns RESULT_OK with a State flag,
 * so the caller can tell whether anything changed.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.melvano.wyEhome.widget.ItemViewSetting;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.ui.BaseActivity;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ProfileActivity extends BaseActivity {
	/**
	 * Request code for the nickname editor, kept apart from the Crop library's pick and crop codes
	 * in onActivityResult.
	 */
	private static final int NICKCODE = 12;
	private ItemViewSetting settingHeader;
	private ItemViewSetting settingName;
	private ItemViewSetting settingPhone;
	private CircleImageView imageView;
	private SweetAlertDialog pDialog;
	private User user;
	/**
	 * Starts at 0 and becomes 1 after a nickname result or a successful upload. It is returned to
	 * the caller as the State extra.
	 */
	int state;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		topbar.setIsLeftVisable(true);
		topbar.setIsRightVisable(false);
		topbar.getTitleView().setText("账户管理");

		settingHeader = (ItemViewSetting) findViewById(R.id.setting_header);
		settingName = (ItemViewSetting) findViewById(R.id.setting_nick);
		settingPhone = (ItemViewSetting) findViewById(R.id.setting_phone);
		imageView = (CircleImageView) findViewById(R.id.header_image);
        // One progress dialog is reused by every upload. Making it non-cancelable keeps back
        // presses from dismissing it while a request runs.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
				.setTitleText(getString(R.string.LOADING));
		pDialog.setCancelable(false);

		// The launching intent must carry a bundle extra named userInfo that holds the User under
		// the same key.
		user = getIntent().getBundleExtra("userInfo").getParcelable("userInfo");
		if (user!=null){
			// The avatar is loaded only for a non-empty URL; otherwise the layout's default image
			// stays.
			if (user.getUserpic() != null && !user.getUserpic().equals("")){
				Glide.with(this).load(user.getUserpic()).into(imageView);
			}
			settingName.getTv_content().setText(user.getOwner());
			// The phone is read from app settings, not from the User object.
			settingPhone.getTv_content().setText(String.valueOf(AppSetting.getValueFromAppSetting("PHONE")));
		}

		state = 0;
	}

	/***
	 * 点击事件
	 * @param v
	 */
	public void onClick(View v){
		int tag = v.getId();
		switch (tag) {
			case R.id.setting_header:
				// Opens an image picker whose answer returns under Crop.REQUEST_PICK.
				Crop.pickImage(this);
				break;
			case R.id.setting_nick:
				Intent intent = new Intent();
				// The name extra is added only when an owner name exists.
				if (user.getOwner()!=null){
					intent.putExtra("name", user.getOwner());
				}
				intent.setClass(ProfileActivity.this,
						ModifyNickNameActivity.class);
				startActivityForResult(intent, NICKCODE);
				break;
			case R.id.modify_pass:
				intent = new Intent();
				intent.setClass(ProfileActivity.this, ModifyPassActivity.class);
				startActivity(intent);
				break;
		}

	}

	@Override
	public void onBackPressed() {
		// super is not called; refreshUserInfo finishes the activity itself so the caller always
		// gets the State result.
		refreshUserInfo();
	}

	private void refreshUserInfo() {
		Intent intent = new Intent();
		intent.putExtra("State",state);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onLeftClick(View view) {
		refreshUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// A successful pick starts cropping, and a crop answer with any result code goes to
		// handleCrop. A nickname answer with data updates the label and sets state to 1. A
		// cancelled pick does nothing.
		if (requestCode == Crop.REQUEST_PICK
				&& resultCode == RESULT_OK) {
			beginCrop(result.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, result);
		} else if (requestCode == NICKCODE && result!=null){
			String name = result.getStringExtra("name");
			settingName.getTv_content().setText(name);
			state = 1;
		}
	}

	private void beginCrop(Uri source) {
		// Every crop writes to the same cache file, cropped, replacing the previous output.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(this);
	}

	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			// This toast and the local preview appear as soon as cropping succeeds, before the
			// upload has answered.
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			Uri uri = Crop.getOutput(result);
			imageView.setImageURI(uri);
			uploadHeader(uri.getPath());
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, "修改失败" , Toast.LENGTH_SHORT).show();
		}
	}

	private void uploadHeader(String filePath) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = VolleyApi.URL_HOME+VolleyApi.ACTION_UP_HEAD_PORTRAIT;
		File file = new File(filePath);
		// The cropped file is attached to the upload under the key img.
		requestInfo.put("img", file);
		// state is set to 1 in onResult, which makes the caller reload on exit.
		HttpCallback httpResult = new HttpCallback(){

			@Override
			public void onStart() {
				pDialog.setTitleText("提交中...");
				pDialog.show();
			}

			@Override
			public void onResult(String result) {
				pDialog.setTitleText(getString(R.string.uploadSucess)).changeAlertType(
						SweetAlertDialog.SUCCESS_TYPE);
				pDialog.dismissWithAnimation();
				state = 1;
			}

			@Override
			public void onError(Exception e) {

				// On failure state stays as it was, so a failed upload alone does not tell the
				// caller to reload.
				pDialog.setTitleText(getString(R.string.uploadError)).changeAlertType(
						SweetAlertDialog.ERROR_TYPE);
				pDialog.dismissWithAnimation();
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onLoading(long count, long current) {

			}
		};
		HttpTools httpTools = new HttpTools(this);
		httpTools.upload(requestInfo, httpResult);
	}


}
