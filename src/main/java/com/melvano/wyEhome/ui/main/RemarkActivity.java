/*
 * Runs a ten-star rating screen split into two independent rows of five, stars 1–5 and 6–10. Every
 * star uses this activity as its click listener, and onClick redraws only the row that was
 * clicked. Tapping star k in a row lights stars 1 through k of that row and turns the rest of the
 * row off.
 */
package com.melvano.wyEhome.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.BaseActivity;

public class RemarkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stars 1–5 form the first row and 6–10 the second; each row is redrawn only by taps on its
     * own stars.
     */
    private ImageView btn_star1;
    private ImageView btn_star2;
    private ImageView btn_star3;
    private ImageView btn_star4;
    private ImageView btn_star5;
    private ImageView btn_star6;
    private ImageView btn_star7;
    private ImageView btn_star8;
    private ImageView btn_star9;
    private ImageView btn_star10;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        btn_star1 = (ImageView)findViewById(R.id.btn_star1);
        btn_star2 = (ImageView)findViewById(R.id.btn_star2);
        btn_star3 = (ImageView)findViewById(R.id.btn_star3);
        btn_star4 = (ImageView)findViewById(R.id.btn_star4);
        btn_star5 = (ImageView)findViewById(R.id.btn_star5);
        btn_star6 = (ImageView)findViewById(R.id.btn_star6);
        btn_star7 = (ImageView)findViewById(R.id.btn_star7);
        btn_star8 = (ImageView)findViewById(R.id.btn_star8);
        btn_star9 = (ImageView)findViewById(R.id.btn_star9);
        btn_star10 = (ImageView)findViewById(R.id.btn_star10);
        // Each star routes to the single onClick below, which tells them apart by view id.
        btn_star1.setOnClickListener(this);
        btn_star2.setOnClickListener(this);
        btn_star3.setOnClickListener(this);
        btn_star4.setOnClickListener(this);
        btn_star5.setOnClickListener(this);
        btn_star6.setOnClickListener(this);
        btn_star7.setOnClickListener(this);
        btn_star8.setOnClickListener(this);
        btn_star9.setOnClickListener(this);
        btn_star10.setOnClickListener(this);
    }

    /**
     * The checks are not exclusive: each if lights one more star when the tapped id is that star
     * or a later one. Tapping star 3 runs the first block (star 1 on, 2–5 off), then lights 2 and
     * 3, so stars 1–3 end on and 4–5 off.
     */
    @Override
    public void onClick(View v) {
        //第一颗星
        if(v.getId()==R.id.btn_star1 ||v.getId()==R.id.btn_star2 || v.getId()==R.id.btn_star3 || v.getId()==R.id.btn_star4 || v.getId()==R.id.btn_star5){
            // Resetting stars 2–5 first clears a higher earlier rating, for example going from 5
            // down to 2.
            btn_star1.setImageResource(android.R.drawable.btn_star_big_on);
            btn_star2.setImageResource(android.R.drawable.btn_star_big_off);
            btn_star3.setImageResource(android.R.drawable.btn_star_big_off);
            btn_star4.setImageResource(android.R.drawable.btn_star_big_off);
            btn_star5.setImageResource(android.R.drawable.btn_star_big_off);

        }
        //第二颗星
        if(v.getId()==R.id.btn_star2||v.getId()==R.id.btn_star3||v.getId()==R.id.btn_star4||v.getId()==R.id.btn_star5){
            btn_star2.setImageResource(android.R.drawable.btn_star_big_on);
        }
        //第三颗星
        if(v.getId()==R.id.btn_star3||v.getId()==R.id.btn_star4||v.getId()==R.id.btn_star5){
            btn_star3.setImageResource(android.R.drawable.btn_star_big_on);
        }
        //第四颗星
        if(v.getId()==R.id.btn_star4||v.getId()==R.id.btn_star5){
            btn_star4.setImageResource(android.R.drawable.btn_star_big_on);
        }
        //第五颗星
        if(v.getId()==R.id.btn_star5){
            btn_star5.setImageResource(android.R.drawable.btn_star_big_on);
        }
        //第六颗星
        if(v.getId()==R.id.btn_star6 ||v.getId()==R.id.btn_star7|| v.getId()==R.id.btn_star8 || v.getId()==R.id.btn_star9 || v.getId()==R.id.btn_star10){
            // Same reset-then-fill as the first row; tapping star 8 leaves 6–8 on and 9–10 off,
            // and the first row is untouched.
            btn_star6.setImageResource(android.R.drawable.btn_star_big_on);
            btn_star7.setImageResource(android.R.drawable.btn_star_big_off);
            btn_star8.setImageResource(android.R.drawable.btn_star_big_off);
            btn_star9.setImageResource(android.R.drawable.btn_star_big_off);
            btn_star10.setImageResource(android.R.drawable.btn_star_big_off);

        }
        //第七颗星
        if(v.getId()==R.id.btn_star7||v.getId()==R.id.btn_star8||v.getId()==R.id.btn_star9||v.getId()==R.id.btn_star10){
            btn_star7.setImageResource(android.R.drawable.btn_star_big_on);
        }
        //第八颗星
        if(v.getId()==R.id.btn_star8||v.getId()==R.id.btn_star9||v.getId()==R.id.btn_star10){
            btn_star8.setImageResource(android.R.drawable.btn_star_big_on);
        }
        //第九颗星
        if(v.getId()==R.id.btn_star9||v.getId()==R.id.btn_star10){
            btn_star9.setImageResource(android.R.drawable.btn_star_big_on);
        }
        //第十颗星
        if(v.getId()==R.id.btn_star10){
            btn_star10.setImageResource(android.R.drawable.btn_star_big_on);
        }
    }
}
