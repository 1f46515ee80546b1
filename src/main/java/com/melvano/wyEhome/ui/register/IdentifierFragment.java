/*
 * Verifies that the user belongs to the chosen house by asking for the last digits of the phone
 * number on record for it. Once the view exists, loadNumber posts the community and house ids,
 * stores the returned CONTACT_INFO in phoneNum and shows its first seven characters. A text
 * watcher compares what the user types with the rest of the number and keeps the result in
 * correctPhone. The next button submits only when that flag is set, and submitIdentity links the
 * stored PHONE user to the community and house. Success is shown in an alert of type 2, and
 * dismiss(2) hands control to optionListener.onGo(2).
 */
package com.melvano.wyEhome.ui.register;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.main.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证页
 */
public class IdentifierFragment extends BaseFragment implements BaseFragment.DismissClickListener {

    private Context context;
    private HttpTools httpTools;
    private EditText etNumber;
    private Button btnNExt;
    private Button btnReGetNum;
    private SweetAlertDialog dialog;
    private TextView tvNumPrefix;
    /**
     * Receives onGo(2) from dismiss; RegisterActivity sets itself here in its onCreate, before the
     * fragment is shown.
     */
    private FragmentOptionListener optionListener;
    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }
    /**
     * Set by RegisterActivity.onGo(1) before this fragment is added, and posted by both loadNumber
     * and submitIdentity, so it must be set before onViewCreated runs.
     */
    private String houseId;

    private String communityId;

    /**
     * True only while the typed text equals phoneNum from index 7 on. It starts false and stays
     * false until a number has loaded, because the watcher changes it only when phoneNum has at
     * least seven characters.
     */
    private boolean correctPhone;


    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IdentifierFragment.
     */
    public static IdentifierFragment newInstance(String param1, String param2) {
        IdentifierFragment fragment = new IdentifierFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public IdentifierFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Built in onCreate, which runs before onViewCreated fires the first loadNumber request
        // with it.
        httpTools = new HttpTools(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setDismissClickListener(this);
        // Registers this fragment for dismiss callbacks, which drive the move to the next step
        // after a successful submit.
        return inflater.inflate(R.layout.fragment_identifier, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        // The lookup is fired before the views below are found; its callbacks use btnReGetNum and
        // tvNumPrefix, which are assigned a few lines further on.
        loadNumber();
        btnNExt = (Button) view.findViewById(R.id.btn_next_two);
        etNumber = (EditText) view.findViewById(R.id.et_fill_phone_num);
        btnReGetNum = (Button) view.findViewById(R.id.btn_reget_num);
        tvNumPrefix = (TextView) view.findViewById(R.id.tv_num_prefix);
        // Retry for the number lookup; the error paths in loadNumber make this button visible.
        btnReGetNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNumber();
            }
        });
        btnNExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // correctPhone is kept current by the text watcher below, so no comparison is
                // needed at click time.
                if (correctPhone) {
                    submitIdentity();
                } else {
                    showSuperToastText("输入的后四位电话码有误");
                }
            }
        });

        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.d("etNumber", "afterTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log.d("etNumber", "afterTextChanged");
                // The expected suffix is everything after the seven-character prefix shown in
                // tvNumPrefix. If phoneNum has not loaded yet, the flag keeps its previous value.
                if (phoneNum != null && phoneNum.length() >= 7) {
                    String numEnd = phoneNum.substring(7);
                    if (s.toString().equals(numEnd)) {
                        correctPhone = true;
                    } else {
                        correctPhone = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("etNumber", "afterTextChanged");
            }

        });
        // Progress dialog shown by submitIdentity's onStart and dismissed in onFinish; it is not
        // cancelable, so the user waits for the answer.
        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getString(R.string.LOADING));
        dialog.setCancelable(false);
    }

    private void submitIdentity() {

        HttpCallback httpResult = new HttpCallback() {

            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResult(String string) {
                try {

                    JSONObject jsonObject = new JSONObject(string);
                    // A true Result shows the server message with type 2, which dismiss turns into
                    // onGo(2). Any other answer uses type 1, which dismiss ignores, so the user
                    // stays on this page.
                    boolean result = jsonObject.getBoolean("Result");
                    if (result) {
                        showAlert(jsonObject.getString("ReturnMsg"), 2);
                    } else {
                        showAlert(jsonObject.getString("ReturnMsg"), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSuperToastText(getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Exception e) {
                showSuperToastText(getString(R.string.data_error));
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long count, long current) {
            }
        };
        // UserID is the PHONE value from AppSetting, which SubmitInfoFragment writes after a
        // successful registration.
        RequestInfo requestInfo = new RequestInfo(
                VolleyApi.URL_HOME + VolleyApi.ACTION_ADD_USER_IDENTITY,
                new ApiParams().with("UserID", (String) AppSetting.getValueFromAppSetting("PHONE"))
                        .with("ComID", getCommunityId())
                        .with("HouseID", getHouseId())
        );
        httpTools.post(requestInfo, httpResult);

    }

    private String phoneNum;

    public void loadNumber() {
        HttpCallback httpResult = new HttpCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(String string) {
                System.out.println("------------>response Str:" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getString throws when CONTACT_INFO is absent. In that case the retry button
                    // is shown and phoneNum keeps any earlier value.
                    phoneNum = jsonObject.getString("CONTACT_INFO");
                } catch (JSONException e) {
                    e.printStackTrace();
                    btnReGetNum.setVisibility(View.VISIBLE);
                    showSuperToastText(getString(R.string.data_error));
                }
                // Only a number of at least seven characters is split. For example, 13812345678
                // shows 1381234 as the fixed prefix and leaves 5678 for the user to type.
                if (phoneNum != null && !"".equals(phoneNum) && phoneNum.length() >= 7) {
                    tvNumPrefix.setText(phoneNum.substring(0, 7));
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request leaves phoneNum unchanged and offers the retry button.
                btnReGetNum.setVisibility(View.VISIBLE);
                System.out.println("------------>response Str:" + e.getMessage());
            }


            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }
        };
        RequestInfo requestInfo = new RequestInfo(
                VolleyApi.URL_HOME + VolleyApi.ACTION_GET_HOUSE_PHONE,
                new ApiParams().with("communityId", communityId)
                        .with("HOUSEID", houseId));
        httpTools.post(requestInfo, httpResult);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so that onButtonPressed does nothing after detach.
        mListener = null;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCom() {
        return communityId;
    }

    @Override
    public void dismiss(int type) {
        // Only type 2, the value submitIdentity passes on success, moves on; the user stays here
        // for any other type.
        if (2 == type) {
            optionListener.onGo(2);
        }
    }
}
