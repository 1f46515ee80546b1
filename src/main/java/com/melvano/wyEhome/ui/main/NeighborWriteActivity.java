/*
 * Screen for writing a neighborhood post with text and up to nine images, then uploading it. The
 * text watcher and the adapter's image callback share one rule: publish is enabled while there is
 * either text or at least one image. Picking images goes through the permission dispatcher, which
 * calls showCamera once camera permission is held; the selector's result then replaces the
 * adapter's list. Publishing with images first runs ImageUtil.saveBitmapsToSdcard, whose handler
 * message then calls publishMessage; with no images the text is sent directly. A successful reply
 * shows an alert of type 2, and dismissing it returns RESULT_OK with STATE 1 and closes the page.
 */
package com.melvano.wyEhome.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.neighbor.NeighborImageAdapter;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.WriteNeighborData;
import com.melvano.wyEhome.ui.BaseActivity;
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
 *写邻里页
 */
@RuntimePermissions
public class NeighborWriteActivity extends BaseActivity implements BaseActivity.DismissClickListener {
    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Passed to the selector as EXTRA_SELECT_COUNT, so at most this many images can be picked at
     * once.
     */
    private static final int MAX_IMAGE_SIZE = 9;
    /**
     * Used only to compute the remaining-characters label; for example, 120 typed characters shows
     * 380.
     */
    private static final int TEXT_SIZE_MAX = 500;
    private List<WriteNeighborData> writeNeighborDatas;

    /**
     * Holds the selected image paths; showCamera reloads it from the adapter so earlier picks open
     * preselected.
     */
    private ArrayList<String> paths;
    private EditText et_comment;
    private TextView limitText;
    private FontIconTextView addImage;
    private RecyclerView recyclerView;
    private NeighborImageAdapter adapter;
    private CheckBox checkSelf;

    /**
     * Mirrors the check box and is sent as IsShowCom, "Y" when checked and "N" otherwise.
     */
    private boolean isSendSelfCheck;
    private int currentTextSize;

    private Button publishBtn;

    private HttpTools httpTools;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighbor_write);
        // Bound to this activity and used by publishMessage for the upload.
        httpTools = new HttpTools(this);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        topbar.getTitleView().setText("写邻里");
        // The top bar's right button acts as publish, and its clicks arrive in onRightClick.
        publishBtn = topbar.getRightButton();
        publishBtn.setText("发表");
        paths = new ArrayList<>();
        // Must run after publishBtn is assigned, because initView disables it straight away.
        initView();
        writeNeighborDatas=new ArrayList<>();
        // Registers this activity so that dismiss receives the type of each closed alert.
        setDismissClickListener(this);
    }

    private void initView() {
        // Starts disabled because there is neither text nor an image yet.
        publishBtn.setEnabled(false);
        et_comment = (EditText) findViewById(R.id.et_comment);

        limitText = (TextView) findViewById(R.id.text_limit);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character counts here, including spaces, so whitespace-only text enables
                // publish; onRightClick later rejects it after trimming.
                currentTextSize = s.length();
                if (s.length() > 0) {
                    publishBtn.setEnabled(true);
                } else {
                    // For example, clearing all the text while two images are attached keeps
                    // publish enabled.
                    if (adapter.getDatas() != null && adapter.getDatas().size() != 0) {//有图片还是可以点击
                        publishBtn.setEnabled(true);
                    } else {
                        publishBtn.setEnabled(false);
                    }
                }
                limitText.setText("还能输入" + (TEXT_SIZE_MAX - currentTextSize) + "个字");
            }
        });

        addImage = (FontIconTextView) findViewById(R.id.iv_add_image);
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePic();
            }
        });

        checkSelf = (CheckBox) findViewById(R.id.check_self);
        checkSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendSelfCheck = isChecked;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.img_content);
        // Shows the selected images in a grid of three columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);

        adapter = new NeighborImageAdapter(this);
        adapter.setOnImageChangeListener(new NeighborImageAdapter.OnImageChangeListener() {
            @Override
            public void addImg() {
                // The adapter's add tile opens the same permission-gated picker as the add button.
                choosePic();
            }

            @Override
            public void onImagesChange(int size) {
                // Same rule as the text watcher, seen from the image side: removing the last image
                // disables publish only if the text is empty.
                if (size > 0) {
                    publishBtn.setEnabled(true);
                } else {
                    String content = et_comment.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        publishBtn.setEnabled(false);
                    } else {
                        publishBtn.setEnabled(true);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void choosePic() {
        // If permission is already held, showCamera runs at once; otherwise it runs from
        // onRequestPermissionsResult after the user grants it.
        NeighborWriteActivityPermissionsDispatcher.showCameraWithCheck(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the current images unchanged.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                paths = data.getStringArrayListExtra(
                        MultiImageSelectorActivity.EXTRA_RESULT);
                // The selector was opened with the earlier picks preselected, so its list replaces
                // the adapter's data rather than adding to it.
                if (paths != null) {
                    adapter.setDatas(paths);
                }
            }
        }
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
    }

    @Override
    public void onRightClick(View view) {
        // With images, the send goes on asynchronously in handler once saving finishes. Without
        // images, trimmed empty text returns before the dialog is shown.
        super.onRightClick(view);
        //先压缩图片  压缩完成之后 提交页面数据 和图片数据
        if (adapter.getDatas() != null && adapter.getDatas().size() != 0) {
            ImageUtil.saveBitmapsToSdcard(adapter.getDatas(),handler,this);
        }else {
            if (TextUtils.isEmpty(et_comment.getText().toString().trim())){ //当没内容并且没发表图片，then 无法发表
                return;
            }
            publishMessage(null);
        }
        // The progress dialog opens after the work has started; handler failures and the alert
        // flow take it from there.
        pDialog.setTitleText("提交中...");
        pDialog.show();
    }

    /**
     * A message with what 1 carries the new list of saved image paths to upload. Values 0 and -1
     * both close the dialog and show the failure toast.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    List<String>newBitmapPaths= (List<String>) msg.obj;
                    publishMessage(newBitmapPaths);
                    break;
                case -1:
                case 0:
                    pDialog.dismiss();
                    showSuperToastText(getString(R.string.handler_fail));
                    break;
            }
        }
    };

    /**
     * files is null when the post has no images, and then only the text fields are sent.
     */
    private void publishMessage(List<String> files) {
        String content = et_comment.getText().toString();
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onStart() {
                // Disabling publish during the request stops a second tap from sending a duplicate
                // post.
                publishBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                publishBtn.setEnabled(true);
                // The image cache is cleared when the request ends, whether it succeeded or
                // failed.
                DataCleanManager.deleteImageCache(NeighborWriteActivity.this);
            }

            @Override
            public void onResult(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // The reply must hold a boolean Result and a string ReturnMsg. Alert type 2 on
                    // success leads to dismiss closing the page. A malformed reply shows the data error alert.
                    boolean isSuccess = jsonObject.getBoolean("Result");
                    if (isSuccess) {
                        showAlert(jsonObject.getString("ReturnMsg"),2);
                    } else {
                        showAlert(jsonObject.getString("ReturnMsg"),1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showAlert(getString(R.string.data_error),1);
                }
            }

            @Override
            public void onError(Exception e) {
                // Network failures show the same data error alert as a malformed reply, using type
                // 1 so the page stays open.
                showAlert(getString(R.string.data_error),1);
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onCancelled() {
            }
        };

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = VolleyApi.URL_HOME + VolleyApi.ACTION_UPDATE_WRITE_NEIGHBOR;
        requestInfo.put("content", content);
        // For example, a checked box sends IsShowCom=Y.
        requestInfo.put("IsShowCom", isSendSelfCheck ? "Y" : "N");
        if (files != null && files.size() > 0) {
            int p = files.size();
            // Each file goes in its own field named by its position, so three images are sent as
            // img0, img1 and img2.
            for (int i = 0; i < p; i++) {
                File file = new File(files.get(i));
                requestInfo.put("img" + i, file);
            }
        }
        httpTools.upload(requestInfo, httpResult);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void dismiss(int type) {
        // Only type 2, from a successful publish, closes the page; type 1 alerts leave the draft
        // in place for another try.
        if (type==2){
            Intent intent=getIntent();
            // STATE 1 tells the calling screen that a post was published.
            intent.putExtra("STATE",1);
            setResult(RESULT_OK,intent);
            finish();
            // Plays the slide-out-right exit animation in place of the default one.
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }





    /**
     * Package-private so the dispatcher can call it, and it is reached only after the camera
     * permission check passes.
     */
    @NeedsPermission(Manifest.permission.CAMERA)//6.0动态权限处理
    void showCamera() {
        paths = adapter.getDatas();
        // Start image select activity with intent
        Intent intent = new Intent(NeighborWriteActivity.this, MultiImageSelectorActivity.class);
        // Whether show camera option
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // Max selectable image count
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_IMAGE_SIZE);
        // Select mode: multiple images can be selected
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // Default image list, preselected in the selector
        if (paths != null && paths.size() > 0) {
            // Passes the current images so the selector opens with them already selected.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Called when the user refuses the camera permission but can still be asked again.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        Toast.makeText(NeighborWriteActivity.this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the system will no longer show the permission prompt.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        Toast.makeText(NeighborWriteActivity.this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, a grant would never reach showCamera and the picker would not
        // open.
        NeighborWriteActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);//6.0动态权限申请
    }

}
