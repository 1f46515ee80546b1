/*
 * Runs a live camera QR scanner and shows each decoded result as a toast, with a short vibration.
 * Camera start goes through the permission dispatcher, which either starts the camera at once or
 * requests the permission and routes the outcome back to showCamera, onCameraDenied or
 * onCameraNeverAskAgain. onStop stops the camera and sets a flag, and onStart restarts it only
 * when that flag is set. The right top bar button opens a single-image picker.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.melvano.widget.fonticon.FontIconDrawable;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = QRCodeScanActivity.class.getName();
    private QRCodeView mQRCodeView;
    /**
     * Request code passed with the image picker intent; a result for it comes back with this code.
     */
    private static final int REQUEST_IMAGE = 2;
    private ArrayList<String> paths;
    /**
     * Set in onStop and cleared in onStart, so a restart asks for the camera again while the first
     * onStart after onCreate does not start it a second time.
     */
    private boolean mCameraStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        AppSetting setting = AppSetting.getInstance(this);
        topbar.setIsLeftVisable(true);
        topbar.setIsRightVisable(true);
        FontIconDrawable drawable = FontIconDrawable.inflate(this, R.xml.ic_more);
        drawable.setText(getString(R.string.icon_more));
        topbar.setRightDrawable(drawable);
        topbar.getTitleView().setText("二维码识别");
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        // Either starts the camera at once or triggers the runtime permission request, whose
        // answer arrives in onRequestPermissionsResult.
        QRCodeScanActivityPermissionsDispatcher.showCameraWithCheck(this);
    }




    /**
     * Restarts the camera through the permission check again, because the permission may have been
     * revoked while the activity was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mCameraStopped) {
            mCameraStopped = false;
            QRCodeScanActivityPermissionsDispatcher.showCameraWithCheck(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mQRCodeView.stopCamera();
        mCameraStopped = true;
    }

    /**
     * Vibrates for 200 ms to confirm a successful decode.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d(TAG, "onScanQRCodeSuccess() called with: result = [" + result + "]");
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        vibrate();
        // Calls startSpot again so that scanning continues; without it, the scanner stays idle
        // after the first result.
        mQRCodeView.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.d(TAG, "onScanQRCodeOpenCameraError() called");
    }

    /**
     * Invoked only by the dispatcher, once the camera permission is known to be granted;
     * startCamera must come before startSpot.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void showCamera() {
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }


    /**
     * Opens the image picker with the camera shortcut enabled, a limit of one image and mode 1,
     * and returns its result under REQUEST_IMAGE.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if(paths != null && paths.size() > 0){
            // Pre-selects the earlier picks only when the list is non-null and non-empty.
            intent.putExtra("default_list", paths);
        }
        //start activity for result
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Called when the user denies the permission but may still be asked again.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the denial is permanent, so a new request would not show the system prompt.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the result so the dispatcher can match REQUEST_SHOWCAMERA and pick the right
     * callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        QRCodeScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
