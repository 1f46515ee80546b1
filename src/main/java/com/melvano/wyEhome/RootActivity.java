/*
 * Startup screen that runs an update check and then routes to the login or main screen.
 * UpdateManager receives the handler and reports back through message codes: 0 continues into the
 * app and 1 just closes this screen. When launched from a notification, the notification's type is
 * saved as "openType" for later screens to read.
 */
package com.melvano.wyEhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvano.wyEhome.ui.login.LoginActivity;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.util.UpdateManager;

public class RootActivity extends Activity {

    /**
     * Created on the main thread, so the update manager's messages are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            switch (msg.what) {
                case 0:
                    FinishThis();
                    break;
                case 1:
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        Intent intent=getIntent();
        String type;
    	//更新type,如果是通过通知栏点击进来的话
        if(intent.getBooleanExtra("notificationOpen", false)){
            type=intent.getStringExtra("type");
            AndroidSharedPreferences.putString("openType", type);
        }
        UpdateManager manager = new UpdateManager(this, handler);
        manager.checkUpdate();
    }

    private void FinishThis() {

            String token = AndroidSharedPreferences.getString("token", "");
            // An empty stored token means not logged in, so login is chosen; any non-empty token
            // goes straight to the main screen.
            boolean isLogin = "".equals(token);
            Class toActivity = isLogin ? LoginActivity.class : MainActivity.class;
            Intent intent = new Intent(RootActivity.this, toActivity);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // This activity is finished only after 500 ms, so it stays behind the slide transition
        // briefly before being removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RootActivity.this.finish();
            }
        }, 500);

    }
}
