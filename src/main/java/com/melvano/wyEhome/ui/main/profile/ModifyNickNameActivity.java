/*
 * Lets the user change a nickname. Submit trims the input, rejects an empty value with a toast,
 * and otherwise posts it as a JSON body to the nickname endpoint. The server's isSuccess and msg
 * fields choose the type and text of the alert shown through showAlert. When that alert is
 * dismissed with the success type, dismiss(int) returns the name to the caller under "name" with
 * RESULT_OK and finishes the activity.
 */
package com.melvano.wyEhome.ui.main.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickNameActivity extends BaseActivity implements BaseActivity.DismissClickListener {

    private EditText editText;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);

        // This activity handles the top bar actions itself.
        topbar.setOnActionTopBarClick(this);
        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(getString(R.string.title_activity_modify_nick_name));
        editText = (EditText) findViewById(R.id.et_modify_account);
        submitBtn = (Button) findViewById(R.id.btn_modify_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Trimming means input made only of spaces counts as empty and never reaches the
                // server.
                String nick = editText.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    Toast.makeText(ModifyNickNameActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    modifyNick(nick);
                }
            }
        });

        // Lets BaseActivity call dismiss(int) when its alert closes, and that call is what returns
        // the result.
        setDismissClickListener(this);
    }

    private void modifyNick(String nickname) {
        // onStart shows pDialog and onFinish leaves it alone. In this callback only onError
        // dismisses it.
        JsonCallBack jsonCallBack = new JsonCallBack() {
            @Override
            public void onStart() {
                pDialog.setTitleText("提交中...");
                pDialog.show();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    // If "isSuccess" or "msg" is missing, a JSONException is raised and only
                    // printed, so no alert appears.
                    boolean isSucees = jsonObject.getBoolean("isSuccess");
                    showAlert(jsonObject.getString("msg"),isSucees ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception error) {
                pDialog.dismiss();
                Toast.makeText(ModifyNickNameActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };

        HttpTools httpTools = new HttpTools(this);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Nickname", nickname);
        // The body is {"Nickname": nickname}, and the RequestInfo carries no extra params.
        httpTools.sendJsonRequest(new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_UPDATE_NICKNAME, null),new JSONObject(hashMap), jsonCallBack);
    }

    @Override
    public void dismiss(int type) {
        if (SweetAlertDialog.SUCCESS_TYPE == type) {
            // Reads the field again without trimming, so the caller receives the text exactly as
            // typed.
            getIntent().putExtra("name", editText.getText().toString());
            setResult(RESULT_OK, getIntent());
            ModifyNickNameActivity.this.finish();
        }
    }
}
