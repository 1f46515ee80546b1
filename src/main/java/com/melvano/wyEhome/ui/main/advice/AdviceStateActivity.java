/*
 * Ends the complaint flow by handing a "STATE" extra back to the caller and finishing. The top
 * bar's left button returns 1, and the next button returns 0. Both use RESULT_OK.
 */
package com.melvano.wyEhome.ui.main.advice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

/**
 * 完成投诉建议
 */
public class AdviceStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_state);

        topbar.setIsLeftVisable(true);
        topbar.getTitleView().setText(R.string.title_activity_advice_state);
    }

    @Override
    public void onLeftClick(View view) {
        // Sends back the intent that started this screen, so its original extras return with
        // STATE.
        Intent intent = getIntent();
        intent.putExtra("STATE", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button button = (Button) findViewById(R.id.btn_next);
        // Attached in onStart, so it is set again each time the screen starts.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                intent.putExtra("STATE", 0);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
