/*
 * Collects a repair request (contact name, phone, description and up to nine photos) and uploads
 * it as a multipart form. onCreate prefills the contact fields from AppSetting, and onStart builds
 * the photo strip and the submit handler. Photos are chosen through the camera-permission
 * dispatcher and MultiImageSelectorActivity, and each returned path is appended to
 * writeNeighborDatas. On submit, any chosen images are first passed to ImageUtil along with
 * handler, whose what-1 message then starts publishMessage; without images publishMessage runs at
 * once. A successful reply shows an alert of type 2, which dismiss uses to close the screen.
 */
package com.melvano.wyEhome.ui.main.repair;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.neighbor.NeighborWriteAdapter;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.WriteNeighborData;
import com.melvano.wyEhome.ui.BaseActivity;
import com.melvano.wyEhome.ui.main.neighbor.DividerDecoration;
import com.melvano.wyEhome.ui.main.neighbor.FullyGridLayoutManager;
import com.melvano.wyEhome.util.DataCleanManager;
import com.melvano.wyEhome.util.ImageUtil;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RepairActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    /**
     * Request code for MultiImageSelectorActivity, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2; // 申请图片
    private Button rightTopBar;
    private View viewParent;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private NeighborWriteAdapter neighborWriteAdapter;
    private RecyclerView recyclerView;
    private EditText et_descript, et_comment;
    private ImageView iv_photo;
    public static Bitmap bimap;
    private List<Bitmap> bitmapList;
    /**
     * Holds one entry per chosen photo path. Its size caps further picks at nine in total and
     * decides whether submit saves images first.
     */
    private List<WriteNeighborData> writeNeighborDatas;
    List<String> path;
    private ArrayList<String> mSelectPath;
    private EditText et_addres, et_phone, et_name;
    private Button submit;
    private HttpTools httpTools;
    private DividerDecoration dividerDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        httpTools=new HttpTools(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        et_comment = (EditText) findViewById(R.id.et_comment);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(R.string.title_activity_repair);
        bitmapList = new ArrayList<>();
        writeNeighborDatas = new ArrayList<>();
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_addres = (EditText) findViewById(R.id.et_address);
        // Uses the same id as et_comment, so both fields refer to one EditText; the text checked
        // on submit is the text that gets uploaded.
        et_descript = (EditText) findViewById(R.id.et_comment);
        submit = (Button) findViewById(R.id.btn_next);
        // Name, phone and address are prefilled from stored settings, but publishMessage sends
        // only name and phone; the address field isn't read there.
        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));
        et_phone.setText((String) AppSetting.getValueFromAppSetting("PHONE"));
        et_addres.setText((String) AppSetting.getValueFromAppSetting("addr"));
        setDismissClickListener(this);
    }

    /**
     * Receives the messages tied to the handler that is passed to ImageUtil.saveBitmapsToSdcard.
     * what -1 and 0 show error toasts. what 1 carries the list of file path strings that
     * publishMessage uploads with the description.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    showSuperToastText(getString(R.string.no_sdcard));
                    break;
                case 0:
                    showSuperToastText(getString(R.string.handler_fail));
                    break;
                case 1:
                    List<String> newBitmapPaths = (List<String>) msg.obj;
                    publishMessage(et_descript.getText().toString(),
                            newBitmapPaths);
                    break;
            }
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to the foreground, so the layout manager,
        // adapter and listeners are rebuilt each time over the same writeNeighborDatas list.
        recyclerView = (RecyclerView) findViewById(R.id.img_content);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1);
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        neighborWriteAdapter = new NeighborWriteAdapter(writeNeighborDatas, this);
        iv_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choosePic();
            }
        });
        recyclerView.setAdapter(neighborWriteAdapter);
        // The null check stops the divider from being added again on each later onStart, which
        // would stack duplicate decorations.
        if (dividerDecoration == null) {
            dividerDecoration = new DividerDecoration(this);
            recyclerView.addItemDecoration(dividerDecoration);
        }
        recyclerView.setHasFixedSize(true);

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                boolean isM = StringUtil.isMobile(phone);
                // An empty phone number, or one that fails StringUtil.isMobile, bounces the field
                // and stops the submit.
                if (StringUtil.isEmpty(phone) || !isM) {
                    UiUtil.viewBounce(et_phone);
                    showAlert("输入电话码有误", 1);
                    return;
                }

                String content = et_comment.getText().toString();
                if (content == null || "".equals(content)) {
                    showAlert("请填写描述的内容", 1);
                    return;
                }
                // The progress dialog opens before the image save; the request itself starts only
                // inside publishMessage.
                pDialog.setTitleText("提交中...");
                pDialog.show();


                // With photos, their paths are saved first and publishing waits for the handler's
                // what-1 message. Without photos the upload starts immediately with no files.
                if (writeNeighborDatas.size() > 0) {
                    ArrayList<String> paths = new ArrayList<String>(
                            writeNeighborDatas.size());
                    for (WriteNeighborData w : writeNeighborDatas) {
                        paths.add(w.getFilePath());
                    }
                    ImageUtil.saveBitmapsToSdcard(paths, handler,
                            RepairActivity.this);
                } else {
                    publishMessage(et_descript.getText().toString(), null);
                }

            }
        });

    }

    /**
     * 选择照片
     */
    private void choosePic() {
        RepairActivityPermissionsDispatcher.showCameraWithCheck(this);
    }
    /**
     * 需要授权后执行的操作
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        boolean showCamera = true;
        int  maxNum = 9;
        int selectedMode = MultiImageSelectorActivity.MODE_MULTI;
        // Counts the remaining slots: with 4 photos already chosen, at most 5 more may be picked,
        // and at 9 the picker isn't opened.
        maxNum = 9 - writeNeighborDatas.size();
        if (writeNeighborDatas.size() == 9) {
            Toast.makeText(this, "已达到最大数量", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, selectedMode);

            // Any earlier selections are passed along so the picker shows them preselected.
            if (mSelectPath != null && mSelectPath.size() > 0) {
                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
            }
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result so the dispatcher can call showCamera or one of the denial
        // handlers.
        RepairActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

            // New paths are appended rather than replacing older entries, so picks build up toward
            // the nine-photo limit.
            for (int i = 0; i < path.size(); i++) {
                WriteNeighborData writeNeighborData = new WriteNeighborData();
                writeNeighborData.setDele(false);
                writeNeighborData.setFilePath(path.get(i));
                writeNeighborDatas.add(writeNeighborData);
            }
            neighborWriteAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);

    }

    /***
     * 提交到服务器
     */
    private void publishMessage(String content, List<String> files) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                // The button stays disabled while the upload runs, which blocks a second submit.
                submit.setEnabled(false);
            }

            @Override
            public void onFinish() {
                submit.setEnabled(true);
                // Re-enables submit and clears the image cache each time a request finishes.
                DataCleanManager.deleteImageCache(RepairActivity.this);
            }

            @Override
            public void onResult(String string) {
                try {
                    JSONObject jsonObject=new JSONObject(string);
                    // A true Result shows ReturnMsg with alert type 2, which dismiss treats as the
                    // signal to close. A false Result shows it with type 1 and the form stays
                    // open. A reply that isn't valid JSON is only logged.
                    if(jsonObject.getBoolean("Result")){
                      showAlert(jsonObject.getString("ReturnMsg"),2);
                    }else{
                        showAlert(jsonObject.getString("ReturnMsg"),1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex) {
                submit.setEnabled(true);
                showAlert("提交失败", 1);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_REPAIR;
        requestInfo.put("content", content);
        requestInfo.put("contactinfo", et_phone.getText().toString());
        requestInfo.put("owner",et_name.getText().toString());
        // Each file becomes its own part named img0, img1 and so on in list order; three paths
        // give img0 to img2. A null list means a text-only request.
        if (files != null) {
            int p = files.size();
            for (int i = 0; i < p; i++) {
                File file = new File(files.get(i));
                requestInfo.put("img"+i, file);
            }
        }
        httpTools.upload(requestInfo, httpResult);

    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void dismissToast() {
        if (superActivityToast != null) {
            superActivityToast.dismiss();
        }
    }

    @Override
    public void dismiss(int type) {
        // Only type 2, the type the success alert uses, closes the screen with a slide-out
        // animation; other types leave it open.
        if(type==2){
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }
}
