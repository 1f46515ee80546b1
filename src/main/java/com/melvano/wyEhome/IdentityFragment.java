/*
 * Fetches the phone number registered to a house and asks the user to type its tail digits as
 * proof of identity. The server number's first seven characters are shown as a fixed prefix, and
 * the Next button is enabled only while the typed text equals the rest. setCommunityId and
 * setHouseId must be called before the view is created, because onViewCreated starts the request
 * straight away with whatever ids are set. isDone is false while a request is in flight. The
 * delayed progress toast, superActivityToast and runnableShowProgress are shared between the
 * request callbacks and the two toast helpers.
 */
package com.melvano.wyEhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvano.wyEhome.entity.FragmentOptionListener;
import com.melvano.wyEhome.net.UrlUtil;
import com.melvano.wyEhome.util.HttpClientUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityFragment extends Fragment {
    private EditText etNumber;
    private TextView tvNumPrefix;
    private Button btnNExt;
    private Button btnReGetNum;
    private String phoneNum;
    /**
     * Both ids stay null until the host sets them, and they are sent unchanged as request
     * parameters.
     */
    private String communityId, houseId;
    private FragmentOptionListener foListener;
    private SuperActivityToast superActivityToast;
    private Runnable runnableShowProgress;
    /**
     * Set to false when a request starts and back to true in onSuccess and onFailure.
     */
    boolean isDone = true;
    private Context context;
    private Handler handler = new Handler();

    public IdentityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("Identi--------------->onCreateView");
        return inflater.inflate(R.layout.fragment_identity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        System.out.println("IdentityFragment------------->onViewCreated");
        // Runs before the views below are looked up; the response callbacks touch those views
        // later, once they are assigned.
        loadPhoneNum();
        super.onViewCreated(view, savedInstanceState);
        btnNExt = (Button) view.findViewById(R.id.btn_next_two);
        etNumber = (EditText) view.findViewById(R.id.et_fill_phone_num);
        btnReGetNum = (Button) view.findViewById(R.id.btn_reget_num);
        tvNumPrefix = (TextView) view.findViewById(R.id.tv_num_prefix);
        // Posted with zero delay, so the reset runs only after onViewCreated returns, clearing any
        // number and text left from an earlier view of this fragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneNum = null;//重置手机号
                tvNumPrefix.setText("");
                etNumber.setText("");//清空输入框
            }
        }, 0);
        // Stays disabled until the text watcher sees a matching tail, and is never enabled while
        // phoneNum is null or shorter than seven characters.
        btnNExt.setEnabled(false);
        btnNExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 is passed to the listener, which decides what step comes next; without a
                // listener the click does nothing.
                if (foListener != null)
                    foListener.onGo(2);
            }
        });
        btnReGetNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoneNum();
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length guard keeps substring(7) from throwing. For "13812345678" the prefix
                // is "1381234" and numEnd is "5678", so typing "5678" enables Next and any other
                // text disables it. For a number of exactly seven characters numEnd is "", so an
                // empty field matches.
                if (phoneNum != null && phoneNum.length() >= 7) {
                    String numEnd = phoneNum.substring(7);
                    if (s.toString().equals(numEnd)) {
                        btnNExt.setEnabled(true);
                    } else {
                        btnNExt.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        context = view.getContext();
    }

    /**
     * 根据传过来已知的小区和对应小区的内部标识ID获取对应的手机号码
     */
    private void loadPhoneNum() {
        getPhoneNum(communityId, houseId);
    }

    /**
     * The request goes through HttpClientUtils with the host activity as context, which ties it to
     * the cancel in onStop.
     */
    private void getPhoneNum(String communityId, final String houseId) {
        isDone = false;
        System.out.println("getPhoneNum---------------->houseID:" + houseId);
        showSuperToastProgress(getString(R.string.get_phone_number));
        RequestParams params = new RequestParams();
        params.put("communityId", communityId);
        params.put("HOUSEID", houseId);
        String url = UrlUtil.URL_HOME + UrlUtil.ACTION_GET_HOUSE_PHONE;
        HttpClientUtils.post(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                isDone = true;
                if (runnableShowProgress != null)
                    handler.removeCallbacks(runnableShowProgress);
                if (superActivityToast != null)
                    superActivityToast.dismiss();
                String jsonStr = new String(bytes);
                System.out.println("------------>response Str:" + new String(bytes));
                try {
                    // The retry button is hidden before parsing and shown again only if the body
                    // is not valid JSON.
                    btnReGetNum.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws JSONException when CONTACT_INFO is missing, which lands in
                    // the catch below.
                    phoneNum = jsonObject.getString("CONTACT_INFO");
                    // A short number is still kept in phoneNum, but no prefix is shown and the
                    // text watcher ignores it, so the user can only contact property management.
                    if ("".equals(phoneNum) || phoneNum.length() < 7) {
                        showSuperToastText("请与物业联系");
                    } else {
                        tvNumPrefix.setText(phoneNum.substring(0, 7));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnReGetNum.setVisibility(View.VISIBLE);
                    showSuperToastText(getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Stops the progress toast if the one-second delay has not yet passed; a toast
                // already showing is dismissed by showSuperToastText in the else branch.
                handler.removeCallbacks(runnableShowProgress);
                isDone = true;
                System.out.println("error-------------->" + i);
                btnReGetNum.setVisibility(View.VISIBLE);
                // On HTTP 401 the user is sent to LoginActivity and the host activity is closed
                // instead of being shown an error.
                if (i == 401) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    getActivity().finish();
                } else {
                    showSuperToastText(getString(R.string.net_error));
                }
            }

            @Override
            public void onCancel() {
                System.out.println("-------------->onCancel");
                super.onCancel();
            }
        });
    }

    public void setCanClick(boolean flag) {
    }

    public void setFoListener(FragmentOptionListener foListener) {
        this.foListener = foListener;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    private void showSuperToastProgress(final String text) {
        // Kept in a field so both response callbacks can cancel it with removeCallbacks.
        runnableShowProgress = new Runnable() {
            @Override
            public void run() {
                superActivityToast = new SuperActivityToast(getActivity(), SuperToast.Type.PROGRESS);
                superActivityToast.setAnimations(SuperToast.Animations.POPUP);
                superActivityToast.setBackground(R.color.green_text);
                superActivityToast.setText(text);
                superActivityToast.setTextSize(18);
                superActivityToast.setDuration(10000);
                superActivityToast.show();
            }
        };
        // With the one-second delay, a response that arrives within a second removes the runnable
        // before it runs, so the toast never appears. A slower response finds it shown and
        // dismisses it; it times out after 10000 ms.
        handler.postDelayed(runnableShowProgress, 1000);
    }

    private void showSuperToastText(final String text) {
        // Dismisses any toast still showing, such as the progress toast, so only one is on screen,
        // then replaces the field with the new red toast.
        if (superActivityToast != null) {
            if (superActivityToast.isShowing()) {
                superActivityToast.dismiss();
            }
        }
        superActivityToast = new SuperActivityToast(getActivity(), SuperToast.Type.STANDARD);
        superActivityToast.setAnimations(SuperToast.Animations.POPUP);
        superActivityToast.setDuration(2750);
        superActivityToast.setBackground(SuperToast.Background.RED);
        superActivityToast.setText(text);
        superActivityToast.setTextSize(18);
        superActivityToast.show();
    }


    @Override
    public void onStop() {
        System.out.println("IdentityFragment------------->onStop");
        // Cancels the requests the client holds for the host activity, which is the context
        // getPhoneNum passes to post, so no callback runs against a stopped fragment.
        HttpClientUtils.getClient().cancelRequests(getActivity(), true);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        System.out.println("IdentityFragment------------->onDestroyView");
        super.onDestroyView();
    }

    /**
     * Null until a response supplies CONTACT_INFO, and null again after the reset posted in
     * onViewCreated.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCom() {
        return communityId;
    }
}
