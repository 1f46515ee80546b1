/*
 * Shows the confirmation step of a withdrawal, where the user picks one of two account types and
 * then enters a withdrawal password. Picking a radio button toggles which of two account input
 * fields is visible and redraws both button labels with a checked or unchecked font icon. The
 * take-out button opens a PromotionDialog that holds a six-cell GridPasswordView, and the dialog
 * hides the soft keyboard once all six digits are entered. The host activity creates this fragment
 * and injects the option listener before adding it.
 */
package com.melvano.wyEhome.ui.main.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvano.widget.fonticon.FontIconRadioButton;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;
import com.melvano.wyEhome.util.KeyboardUtil;
import com.melvano.wyEhome.util.StringUtil;

public class ConfirmTakeOutFragment extends BaseFragment implements View.OnClickListener {

    private FragmentOptionListener optionListener;
    private FontIconTextView tv_promotion_tip;
    private RadioGroup radioGroup;
    FontIconRadioButton zfbRadioButton;
    FontIconRadioButton wxRadioButton;


    public ConfirmTakeOutFragment() {
    }

    /**
     * The host calls this before the fragment is shown; TakeOutActivity calls it again on the
     * restored instance after recreation.
     */
    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_take_out, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds the tip text, the two radio buttons and the take-out button; onCreateView runs it
     * before returning the view, so all the fields are set before any listener can fire.
     */
    private void initView(View view) {
        tv_promotion_tip = (FontIconTextView) view.findViewById(R.id.tv_promotion_tip);
        // The tip string resource is a format that takes the tip icon glyph and a fixed label, and
        // Html.fromHtml renders the resulting markup.
        tv_promotion_tip.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_promotion_tip, getString(R.string.icon_tip), "提现说明")));
        radioGroup = (RadioGroup) view.findViewById(R.id.gr_account);
        zfbRadioButton = (FontIconRadioButton) view.findViewById(R.id.rbtn_zfb);
        wxRadioButton = (FontIconRadioButton) view.findViewById(R.id.rbtn_wx);
        // Before any change event, the first button is drawn with the checked icon and the second
        // with the unchecked icon; the listener below keeps the labels in step afterwards.
        zfbRadioButton.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_check_on, getString(R.string.icon_radio_check_on), getString(R.string.ui_zfb))));
        wxRadioButton.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_check_off, getString(R.string.icon_radio_check_off), getString(R.string.ui_wx))));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Relies on the layout putting EditTexts at children 1 and 3 of the RadioGroup,
                // placed after each radio button; any other child type at those positions throws
                // ClassCastException.
                EditText editText = (EditText) group.getChildAt(1);
                EditText editText1 = (EditText) group.getChildAt(3);
                // Any id other than the first button takes the else branch, including -1 when the
                // group is cleared.
                if (checkedId == R.id.rbtn_zfb) {
                    editText1.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    zfbRadioButton.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_check_on, getString(R.string.icon_radio_check_on), getString(R.string.ui_zfb))));
                    wxRadioButton.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_check_off, getString(R.string.icon_radio_check_off), getString(R.string.ui_wx))));
                } else {
                    // The same two label formats are swapped, so exactly one button shows the
                    // checked icon after each change.
                    zfbRadioButton.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_check_off, getString(R.string.icon_radio_check_off), getString(R.string.ui_zfb))));
                    wxRadioButton.setText(Html.fromHtml(StringUtil.getString(getContext(), R.string.ui_check_on, getString(R.string.icon_radio_check_on), getString(R.string.ui_wx))));
                    editText1.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                }
            }
        });
        Button button = (Button) view.findViewById(R.id.btn_take_out);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the take-out button is registered with this listener, so any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_take_out:
                takeOut();
                break;
        }
    }

    /**
     * Builds a dialog that asks the user to set a withdrawal password first; its button opens
     * SettingTakeOutPasswordActivity and leaves the dialog showing.
     */
    private void settingPwd() {
        PromotionDialog dialog = new PromotionDialog(getActivity());
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_content_grid_setting, dialog.getDialogContentView(), false);
        Button btn = (Button) content.findViewById(R.id.btn_set_pwd);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingTakeOutPasswordActivity.class);
                startActivity(intent);
            }
        });
        dialog.setTitle("请先设置提现密码").setView(content);
        dialog.show();
    }

    /**
     * Opens the password-entry dialog; the title is set and the content attached before show(), so
     * the dialog appears with its full layout.
     */
    private void takeOut() {
        PromotionDialog dialog = new PromotionDialog(getActivity());
        // Inflates with the dialog's frame as parent so the layout params resolve against a
        // FrameLayout, but with attachToRoot false because setView adds the view itself.
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_content_grid_password, dialog.getDialogContentView(), false);
        dialog.setTitle("请输入提现密码").setView(content);
        GridPasswordView passwordView = (GridPasswordView) content.findViewById(R.id.grid_password);
        passwordView.setPasswordListener(new GridPasswordView.OnPasswordListener() {
            @Override
            public void onComplete(String password) {
                // replaceAll treats "." as a regex, so every character becomes '*'; for example
                // "123456" shows as "******".
                Toast.makeText(getActivity(), password.replaceAll(".", "*"), Toast.LENGTH_SHORT).show();
                KeyboardUtil.hideSoftInput(getActivity());
            }
        });

        dialog.show();
    }


}
