/*
 * Builds a six-cell password entry field out of an EditText that receives the input and six
 * TextViews that display it. A TextWatcher on the EditText redraws every cell after each edit:
 * cells up to the current length show a fixed placeholder and the rest are cleared. When the text
 * reaches exactly six characters and a listener is set, the listener gets the raw password and a
 * masked toast is shown.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvano.wyEhome.R;

public class GridPasswordView extends LinearLayout {
    /**
     * Number of display cells; it must match the six TextViews listed in textViews.
     */
    private static final int GRID_LENGTH = 6;
    private EditText controlEdit;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;

    View contentView;

    LayoutInflater inflater;
    /**
     * Index order maps character position to cell, so textViews[0] shows the first typed
     * character's slot.
     */
    TextView[] textViews;
    private OnPasswordListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        init();
    }

    public void setPasswordListener(OnPasswordListener listener)
    {
        this.listener = listener;
    }

    private void init() {
        // Inflated with no root and then added with explicit MATCH_PARENT width and WRAP_CONTENT
        // height params, because a null root leaves the inflated view without usable layout
        // params.
        contentView = inflater.inflate(R.layout.layout_grid_password, null);
        controlEdit = (EditText) contentView.findViewById(R.id.et_contral);
        tv1 = (TextView) contentView.findViewById(R.id.password_tv1);
        tv2 = (TextView) contentView.findViewById(R.id.password_tv2);
        tv3 = (TextView) contentView.findViewById(R.id.password_tv3);
        tv4 = (TextView) contentView.findViewById(R.id.password_tv4);
        tv5 = (TextView) contentView.findViewById(R.id.password_tv5);
        tv6 = (TextView) contentView.findViewById(R.id.password_tv6);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        controlEdit.addTextChangedListener(mTextWatcher);
        textViews = new TextView[]{tv1,tv2,tv3,tv4,tv5,tv6};

        addView(contentView, lParams);

    }

    /**
     * Only afterTextChanged acts, so cells are redrawn once per edit, after the text has been
     * committed.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setDatas(s.toString());
        }
    };

    /**
     * Takes the full current text, not just the change. For example, with "123" the cells at
     * indexes 0 to 2 get the placeholder and cells 3 to 5 are cleared.
     */
    private void setDatas(String s)
    {
        int length = s.length();
        for (int i = 0; i < GRID_LENGTH; i++)
        {
            if(i < length)
            {
                textViews[i].setText("1");
            }else
            {
                textViews[i].setText("");
            }
        }
        // Fires only at a length of exactly six; longer text fills all six cells but never reaches
        // the listener. If no listener is set, the toast is skipped too.
        if(length == GRID_LENGTH && listener != null)
        {
            listener.onComplete(s);
            Toast.makeText(getContext(), s.replaceAll(".", "*"), Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Callback the host supplies to receive the complete six-character password.
     */
    public interface OnPasswordListener{
        void onComplete(String password);
    }
}
