/*
 * Screen where the user writes an advice entry, attaches up to nine images and uploads both.
 * Picked paths come back from MultiImageSelectorActivity into writeNeighborDatas, which the
 * adapter displays. On submit with images, the paths go to ImageUtil.saveBitmapsToSdcard, whose
 * result reaches the handler and then publishMessage; with no images, publishMessage is called at
 * once. The radio group sets the type code sent along with the text and the stored address. Camera
 * and storage checks go through WriteAdviceActivityPermissionsDispatcher, so permission results
 * must be forwarded to it.
 */
package com.melvano.wyEhome.ui.main.advice;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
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

/**
 * 功能描述：写意见或建议
 */

@RuntimePermissions
public class WriteAdviceActivity extends BaseActivity implements BaseActivity.DismissClickListener {
    /**
     * Request code for the image selector; onActivityResult treats every other request code as the
     * state-result branch.
     */
    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_STATE = 3;
    public static Bitmap bimap;
    private RecyclerView recyclerView;
    private NeighborWriteAdapter neighborWriteAdapter;
    private ArrayList<String> mSelectPath;
    /**
     * Picked images shared with neighborWriteAdapter; showCamera caps it at nine entries, and
     * onActivityResult clears it when a state result other than 1 arrives.
     */
    private List<WriteNeighborData> writeNeighborDatas;
    private Button submit;
    private LinearLayout ll_popup;
    private RadioGroup radioGroup;
    /**
     * Paths from the latest selector result only; the submit handler also requires it to be
     * non-empty before images are processed.
     */
    List<String> path;
    private ImageView iv_photo;
    private List<Bitmap> bitmapList;
    private HttpTools httpTools;
    private TextView et_name;//业主
    private TextView et_phone;//电话
    private TextView et_addres;//地址
    private EditText et_descript;//描述
    /**
     * Type code sent as the "type" parameter; it starts as "JY" and the radio group listener
     * replaces it.
     */
    private String type;
    private EditText et_comment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_advice);
        httpTools = new HttpTools(this);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        et_comment= (EditText) findViewById(R.id.et_comment);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(R.string.title_activity_write_advice);
        radioGroup = (RadioGroup) findViewById(R.id.line_btn);
        bitmapList = new ArrayList<>();
        writeNeighborDatas = new ArrayList<>();
        et_name = (TextView) findViewById(R.id.et_name);
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_addres = (TextView) findViewById(R.id.et_address);
        // Bound to the same R.id.et_comment view as et_comment, so the text that is validated is
        // also the text that is uploaded.
        et_descript = (EditText) findViewById(R.id.et_comment);
        et_descript.clearComposingText();
        submit = (Button) findViewById(R.id.btn_next);
        // Name, phone and address are prefilled from AppSetting; only the address is sent with the
        // request.
        et_name.setText((String) AppSetting.getValueFromAppSetting("owner"));
        et_phone.setText((String) AppSetting.getValueFromAppSetting("PHONE"));
        et_addres.setText((String) AppSetting.getValueFromAppSetting("addr"));
        type = "JY";
        setDismissClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This setup runs on every start, so listeners and the adapter are rebuilt each time; the
        // new adapter wraps the same list, so picked images survive a stop and restart.
        recyclerView = (RecyclerView) findViewById(R.id.img_content);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        neighborWriteAdapter = new NeighborWriteAdapter(writeNeighborDatas, WriteAdviceActivity.this);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePic();
            }
        });
        // The adapter is null only on the first start, so the divider decoration is added once and
        // not stacked on later starts.
        if (recyclerView.getAdapter() == null) {
            recyclerView.addItemDecoration(new DividerDecoration(this));
        }
        recyclerView.setAdapter(neighborWriteAdapter);
        recyclerView.setHasFixedSize(true);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_comment.getText().toString();
                // Empty text blocks submission with an alert; the progress dialog is shown only
                // after this check passes.
                if (content == null || "".equals(content)) {
                    showAlert("请填写描述的内容", 1);
                } else {
                    pDialog.setTitleText("提交中...");
                    pDialog.show();
                    // With images, ImageUtil reports back asynchronously through the handler;
                    // without images, the text is uploaded immediately with no files.
                    if (writeNeighborDatas.size() > 0) {
                        ArrayList<String> paths = new ArrayList<String>(writeNeighborDatas.size());
                        for (WriteNeighborData w : writeNeighborDatas) {
                            paths.add(w.getFilePath());
                        }
                        if (path.size() > 0) {
                            ImageUtil.saveBitmapsToSdcard(paths, handler, WriteAdviceActivity.this);
                        }
                    } else {
                        publishMessage(et_descript.getText().toString(), null);
                    }
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than advice or complain maps to "BY".
                if (checkedId == R.id.advice) {
                    type = "JY";
                } else if (checkedId == R.id.complain) {
                    type = "TS";
                } else {
                    type = "BY";
                }
            }
        });
    }

    /**
     * The camera check runs first; when camera permission is already held, showCamera opens the
     * selector right away, and the storage check follows.
     */
    private void choosePic() {
        WriteAdviceActivityPermissionsDispatcher.showCameraWithCheck(this);
        WriteAdviceActivityPermissionsDispatcher.showStorageWithCheck(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // New entries are appended rather than replacing the list, so repeated picks
                // accumulate; for example, three picked earlier plus two now gives five.
                path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                for (int i = 0; i < path.size(); i++) {
                    WriteNeighborData writeNeighborData = new WriteNeighborData();
                    writeNeighborData.setDele(false);
                    writeNeighborData.setFilePath(path.get(i));
                    writeNeighborDatas.add(writeNeighborData);
                    neighborWriteAdapter.notifyDataSetChanged();

                }
            }
        } else {
            // Any other request code with an OK result lands here: STATE 1 closes the screen,
            // while any other value (0 when the extra is absent) clears the text and the picked
            // images so the form can be reused.
            if (resultCode == RESULT_OK && data != null) {
                int state = data.getIntExtra("STATE", 0);
                if (state == 1) {
                    finish();
                } else {
                    et_comment.setText("");
                    if (writeNeighborDatas.size() > 0) {
                        writeNeighborDatas.clear();
                        neighborWriteAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }


    // 上传
    private void publishMessage(String content, List<String> files) {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The image cache is cleared whenever the callback's onFinish fires.
                DataCleanManager.deleteImageCache(WriteAdviceActivity.this);
            }

            @Override
            public void onResult(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    //发表成功
                    if (jsonObject.getBoolean("Result")) {
                        showAlert(jsonObject.getString("ReturnMsg"), 2);

                        Intent  intent = new Intent(WriteAdviceActivity.this,AdviceListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showAlert(jsonObject.getString("ReturnMsg"), 1);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is reported to the user with the exception's
                    // message.
                    e.printStackTrace();
                    showAlert(e.getMessage(), 1);
                }
            }

            @Override
            public void onError(Exception e) {
                showAlert("请求失败", 1);
            }

            @Override
            public void onCancelled() {
                showAlert("请求取消", 1);
            }

            @Override
            public void onLoading(long count, long current) {

            }

        };
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = VolleyApi.URL_HOME + VolleyApi.ACTION_SAVE_ADVICE;
        // The address is read from the prefilled field at upload time rather than from AppSetting.
        requestInfo.put("content", content);
        requestInfo.put("Address", et_addres.getText().toString());
        requestInfo.put("type", type);
        // Each file becomes its own parameter keyed by index, so two files are sent as img0 and
        // img1.
        if (files != null) {
            int p = files.size();
            for (int i = 0; i < p; i++) {
                File file = new File(files.get(i));
                requestInfo.put("img" + i, file);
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

    @Override
    public void dismiss(int type) {
    }

    /**
     * Receives the outcome of ImageUtil.saveBitmapsToSdcard: -1 and 0 only show a toast, while 1
     * carries the list of new image paths in obj, which are then uploaded with the text.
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
                    publishMessage(et_descript.getText().toString(), newBitmapPaths);
                    break;

                default:
                    break;
            }

        }

    };


    /**
     * Invoked by the dispatcher only once camera permission is held, either directly or after a
     * granted request.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        boolean showCamera = true;
        // The selector may only add the remaining slots; with 3 images already picked, maxNum is
        // 6.
        int maxNum = 9 - writeNeighborDatas.size();
        // picture selectedMode(number or single)
        int selectedMode = MultiImageSelectorActivity.MODE_MULTI;
        // At nine images a toast is shown and the selector is not opened, so maxNum never reaches
        // zero here.
        if (writeNeighborDatas.size() == 9) {
            Toast.makeText(this, "已达到最大数量", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
            // 最大可选择图片数量
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);
            // 选择模式
            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, selectedMode);
            // 默认选择
            if (mSelectPath != null && mSelectPath.size() > 0) {
                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
            }
            // The chosen paths return to onActivityResult under REQUEST_IMAGE.
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showStorage() {

    }

    /**
     * Reached when camera permission is refused but the system would still allow asking again.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        //当用户已拒绝权限时调用

        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached when camera permission is refused and the system will no longer show the request
     * dialog.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        //当用户选中了拒绝对话框中的“NeverAskAgain”会调用
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required: without it, the dispatcher never learns the request outcome and
        // showCamera would not run after a grant.
        WriteAdviceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
