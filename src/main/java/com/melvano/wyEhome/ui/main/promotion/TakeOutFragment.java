/*
 * Shows the first withdrawal step, a tip line and a take-out button. A press on the button asks
 * the host, through the option listener, to move to the confirm step with index 1.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;
import com.melvano.wyEhome.util.StringUtil;

public class TakeOutFragment extends BaseFragment implements View.OnClickListener {
    private FontIconTextView tv_promotion_tip;
    /**
     * Must be set by the host before the button is clicked; onClick calls it without a null check.
     */
    private FragmentOptionListener optionListener;

    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_out, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Button btn_take_out = (Button) view.findViewById(R.id.btn_take_out);
        btn_take_out.setOnClickListener(this);
        tv_promotion_tip = (FontIconTextView) view.findViewById(R.id.tv_promotion_tip);
        // Uses the same tip format as the confirm step: the tip icon glyph plus a fixed label,
        // rendered as HTML.
        tv_promotion_tip.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_promotion_tip, getString(R.string.icon_tip), "提现说明")));

    }

    /**
     * Any click this fragment receives requests step 1, since only the take-out button registers
     * it.
     */
    @Override
    public void onClick(View v) {
        optionListener.onGo(1);
    }
}
