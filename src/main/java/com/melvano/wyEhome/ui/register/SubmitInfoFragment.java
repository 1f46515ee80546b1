/*
 * Registers a new account with a phone number, a password and a verification code fetched from the
 * server. Tapping the code button checks the number, starts a 90-second TimeCount that locks the
 * button, and calls GetVarCode, which stores the returned code in varCode. The submit button
 * checks the number, a password of at least six characters and that the typed code equals varCode;
 * register then posts them with comId and houseId. varCode is cleared when the account text
 * changes, a new code is requested, the request is refused or the countdown ends, so a code counts
 * only for the number and the time window it was fetched for.
 */
package com.melvano.wyEhome.ui.register;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.util.StringUtil;
import com.melvano.wyEhome.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitInfoFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * account and pasd are filled from the inputs by the button handlers. comId and houseId come
     * only through their setters and are passed to register as held.
     */
    private String account;
    private String houseId;
    private String comId;
    private String pasd;
    /**
     * Code from the last successful GetVarCode answer; an empty string means there is no usable
     * code, which blocks submission.
     */
    private String varCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    private OnFragmentInteractionListener mListener;
    private FragmentOptionListener optionListener;

    private Button submitBtn;
    private Button varcodeBtn;
    private HttpTools httpTools;
    private EditText etAccount;
    private EditText etPasd;
    private EditText etVarCode;

    private Runnable runnableShowProgress;

    /**
     * Created once in onCreate and reused across requests through start and cancel; its callbacks
     * update varcodeBtn.
     */
    private TimeCount time;

    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubmitInfoFragment.
     */
    public static SubmitInfoFragment newInstance(String param1, String param2) {
        SubmitInfoFragment fragment = new SubmitInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SubmitInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        httpTools = new HttpTools(getContext());

        // 90000 ms in 1000 ms steps gives a 90-second lock on the code button, with one label
        // update per second.
        time = new TimeCount(90000, 1000);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_submit_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        submitBtn = (Button) view.findViewById(R.id.btn_register_submit);
        etAccount = (EditText) view.findViewById(R.id.et_submit_account);
        etPasd = (EditText) view.findViewById(R.id.et_submit_pasd);
        varcodeBtn = (Button) view.findViewById(R.id.btn_varcode);
        etVarCode = (EditText) view.findViewById(R.id.et_submit_varcode);

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number discards the fetched code, so the user must request a new
                // one for the changed number.
                varCode = "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交信息
                account = etAccount.getText().toString();
                pasd = etPasd.getText().toString();

                boolean isMobile = StringUtil.isMobile(account);

                // The checks run in order and stop at the first failure: number, password length,
                // a typed and a fetched code, then an exact match. A five-character password such
                // as abcde fails the second check.
                if (StringUtil.isEmpty(account) || !isMobile) {
                    UiUtil.viewBounce(etAccount);
                    showAlert("输入电话码有误", 1);
                } else if (StringUtil.isEmpty(pasd) || pasd.length() < 6) {
                    UiUtil.viewBounce(etPasd);
                    showAlert("请至少输入6位密码", 1);
                } else if (StringUtil.isEmpty(etVarCode.getText().toString())
                        || StringUtil.isEmpty(varCode)) {
                    UiUtil.viewBounce(etVarCode);
                    showAlert("输入验证格式有误", 1);
                } else if (!etVarCode.getText().toString().equals(varCode)) {
                    UiUtil.viewBounce(etVarCode);
                    showAlert("输入验证格式有误", 1);
                } else {
                    // comId and houseId stay null unless setComId and setHouseId were called on
                    // this fragment.
                    register(account, pasd, comId, houseId);
                }

            }
        });

        varcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means a code from an earlier request cannot be submitted while
                // the new one is pending.
                varCode = "";
                account = etAccount.getText().toString();

                boolean isMobile = StringUtil.isMobile(account);

                System.out.println("isEmpty---------->" + StringUtil.isEmpty(account));
                System.out.println("isMobile---------->" + isMobile);

                if (StringUtil.isEmpty(account) || !isMobile) {
                    UiUtil.viewBounce(etAccount);
                    showSuperToastText("输入正确的电话号码");
                } else {
                    // The button is locked and the countdown started before the request is sent; a
                    // false Result in GetVarCode undoes both.
                    varcodeBtn.setEnabled(false);
                    varcodeBtn.setClickable(false);
                    time.start();
                    GetVarCode(account);
                }
            }
        });

    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void register(final String userId, final String pwd, final String comId, final String houseId) {

        HttpCallback httpResult = new HttpCallback() {

            @Override
            public void onStart() {
                showSuperToastProgress(getString(R.string.registering));
            }

            @Override
            public void onFinish() {
                // Runs when the request ends and removes the progress toast shown in onStart.
                superActivityToast.dismiss();
            }

            @Override
            public void onResult(String string) {
                System.out.println("------------>response Str:" + string);
                // The page may have been left before the answer came.
                if (getActivity() == null) return;
                try {

                    JSONObject jsonObject = new JSONObject(string);
                    boolean result = jsonObject.getBoolean("Result");
                    if (result) {
                        // Stores the number as PHONE, which IdentifierFragment later sends as
                        // UserID.
                        AppSetting.putValueToAppSetting("PHONE", userId);
                        showSuperToastText(getString(R.string.register_succ));
                        time.cancel();
                        // Closes the whole hosting activity, using a slide-out animation instead
                        // of the default exit.
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, R.anim.slide_out_right);
                    } else {
                        String msg = jsonObject.getString("ReturnMsg");
                        showSuperToastText(msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Exception e) {
                // Only the progress toast is removed; the inputs, varCode and the countdown stay
                // as they were, so the user can submit again.
                superActivityToast.dismiss();
                System.out.println("------------>response Str:" + e.getMessage());

            }

            @Override
            public void onCancelled() {
                superActivityToast.dismiss();
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };
        RequestInfo requestInfo = new RequestInfo(
                VolleyApi.URL_HOME + VolleyApi.ACTION_REGISTER,
                new ApiParams().with("UserID", userId)
                        .with("Pwd", pwd)
                        .with("ComID", comId)
                        .with("HouseID", houseId));
        httpTools.post(requestInfo, httpResult);

    }

    public void GetVarCode(final String userid) {

        HttpCallback httpResult = new HttpCallback() {

            @Override
            public void onStart() {
                showSuperToastProgress(getString(R.string.geting_varcode));
            }

            @Override
            public void onFinish() {
                superActivityToast.dismiss();
            }

            @Override
            public void onResult(String string) {
                System.out.println("------------>response Str:" + string);
                // The page may have been left before the answer came.
                if (getActivity() == null) return;
                try {

                    JSONObject jsonObject = new JSONObject(string);
                    boolean result = jsonObject.getBoolean("Result");
                    if (result) {
                        // On success the button stays locked until the countdown ends, and the
                        // stored code is accepted until then or until the number changes.
                        varCode = jsonObject.getString("VarCode");
                    } else {
                        String msg = jsonObject.getString("ReturnMsg");
                        showSuperToastText(msg);
                        // A refusal undoes the click handler's lock at once: the button is
                        // enabled, its text reset and the timer cancelled.
                        varcodeBtn.setEnabled(true);
                        varcodeBtn.setClickable(true);
                        varCode = "";
                        varcodeBtn.setText("获取验证码");
                        time.cancel();
                    }
                } catch (JSONException e) {
                    // A malformed answer leaves the countdown running and varCode empty, so the
                    // user must wait for the countdown to end before asking again.
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure likewise keeps the button locked until TimeCount.onFinish.
                superActivityToast.dismiss();
                System.out.println("------------>response Str:" + e.getMessage());

            }

            @Override
            public void onCancelled() {
                superActivityToast.dismiss();
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };
        RequestInfo requestInfo = new RequestInfo(
                VolleyApi.URL_HOME + VolleyApi.ACTION_ACCOUNT_VARCODE,
                new ApiParams().with("UserID", userid));
        httpTools.post(requestInfo, httpResult);
    }


    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the window ends, the button reads reget_varcode and is usable again, and the
            // fetched code is dropped, so a code older than 90 seconds is never accepted.
            varcodeBtn.setText(getString(R.string.reget_varcode));
            varcodeBtn.setEnabled(true);
            varcodeBtn.setClickable(true);
            varCode = "";

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            varcodeBtn.setEnabled(false);
            varcodeBtn.setClickable(false);
            // Shows whole seconds left: 45300 ms remaining gives 45, formatted into mic_varcode.
            varcodeBtn.setText(StringUtil.getString(getContext(), R.string.mic_varcode, String.valueOf(millisUntilFinished / 1000)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so that onTick and onFinish no longer update varcodeBtn once the
        // view is gone.
        time.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
