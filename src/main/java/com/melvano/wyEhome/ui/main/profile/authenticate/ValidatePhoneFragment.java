/*
 * Verifies the user against the phone number on file for a house. When the view is created,
 * loadNumber posts communityId and houseId and stores the returned contact number in phoneNum. The
 * first seven characters are shown as a fixed prefix, and the user types the rest. A TextWatcher
 * compares each edit with that tail and sets correctPhone. The next button sends the validation
 * request only while correctPhone is true. communityId and houseId must be set through their
 * setters before the view is created, because the first request reads them there.
 */
package com.melvano.wyEhome.ui.main.profile.authenticate;

import android.content.Context;
import android.content.Intent;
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
import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.google.gson.Gson;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.WyEHomeApplication;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.Token;
import com.melvano.wyEhome.entity.User;
import com.melvano.wyEhome.ui.main.BaseFragment;
import com.melvano.wyEhome.ui.main.MainActivity;
import com.melvano.wyEhome.ui.register.FragmentOptionListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the dismiss listener in onViewCreated; its dismiss is empty, so closing the
 * result alert leaves the fragment in place.
 */
public class ValidatePhoneFragment extends BaseFragment implements BaseFragment.DismissClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private FragmentOptionListener optionListener;

    private Button btnNExt, btnReGetNum;
    private EditText etNumber;

    private OnFragmentInteractionListener mListener;
    private Context context;

    /**
     * Sent both in the phone lookup and in the validation body, so it must be set before
     * onViewCreated runs.
     */
    private String communityId ;
    private String houseId ;

    private HttpTools httpTools ;


    /**
     * Starts false and is only recomputed once phoneNum holds at least seven characters, so the
     * next button is blocked until a number has loaded and the typed tail matches it.
     */
    private boolean correctPhone ;
    public ValidatePhoneFragment() {
        // Required empty public constructor
    }

    private  TextView tvNumPrefix;

    /**
     * Null until a lookup response parses; a later failed parse keeps whatever value was stored
     * before.
     */
    private String phoneNum = null ;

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

    public void setOptionListener(FragmentOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * Packs both strings into the arguments Bundle, which onCreate reads back into mParam1 and
     * mParam2 when the fragment is created or recreated.
     */
    public static ValidatePhoneFragment newInstance(String param1, String param2) {
        ValidatePhoneFragment fragment = new ValidatePhoneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created here, before onViewCreated, because loadNumber is called from there and posts
        // through this instance.
        httpTools = new HttpTools(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_identifier, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        // The lookup is sent before the views below are looked up, and its callbacks use
        // tvNumPrefix and btnReGetNum, so those callbacks rely on running after this method has
        // assigned them.
        loadNumber();
        btnNExt = (Button) view.findViewById(R.id.btn_next_two);
        etNumber = (EditText) view.findViewById(R.id.et_fill_phone_num);
        btnReGetNum = (Button) view.findViewById(R.id.btn_reget_num);
        tvNumPrefix = (TextView) view.findViewById(R.id.tv_num_prefix);
        // Any alert shown by this fragment reports its dismissal to the empty dismiss method
        // below.
        setDismissClickListener(this);
        btnReGetNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry after a failed lookup or an unparsable response, which are the cases that
                // make this button visible.
                loadNumber();

            }
        });
        btnNExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (correctPhone){
                    validateMsg();
                }else {
                    // The toast says the last four digits of the phone number entered are wrong.
                    showSuperToastText("输入的后四位电话码有误");
                }
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("etNumber","afterTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("etNumber","afterTextChanged");
                // s is the whole field text, not just the change. For phoneNum "13812345678", the
                // prefix is "1381234" and numEnd is "5678", so only the exact text "5678" sets the
                // flag. If the number is exactly seven characters long, numEnd is empty and only
                // an empty field matches.
                if (phoneNum != null && phoneNum.length() >=7){
                    String numEnd = phoneNum.substring(7);
                    if (s.toString().equals(numEnd)){
                        correctPhone = true ;
                    }else {
                        correctPhone = false ;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.d("etNumber","afterTextChanged");

            }
        });

    }



    /**
     * Builds the callback, then posts a JSON body of community, house and the logged-in account.
     * The server's ReturnMsg is shown as the alert text.
     */
    private void validateMsg(){

        JsonCallBack jsonCallBack = new JsonCallBack() {

            @Override
            public void onStart() {
                // Reuses the progress dialog held by BaseFragment if one already exists, so
                // repeated taps don't stack new dialogs.
                if (pDialog == null) {
                    pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
                }
                pDialog.setTitleText("验证中");
                pDialog.show();
            }

            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONObject jsonObject) {

                try {
                    // Result true shows the message as alert type 2 and false as type 1. If either
                    // key is missing, the exception is only printed and no alert is shown.
                    boolean result =  jsonObject.getBoolean("Result");
                    showAlert(jsonObject.getString("ReturnMsg"),result ?2:1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {
                // A network failure closes the progress dialog and shows a toast asking the user
                // to check the network and retry.
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                showSuperToastText("验证失败，请检查网络后重试");
            }

            @Override
            public void onCancelled() {

            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME+VolleyApi.ACTION_VALIDE_PHONE_MSG,null);
        HashMap<String,String > map = new HashMap<>();
        map.put("comid",communityId);
        map.put("houseid",houseId);
        // Reads the account from the application-wide user, so a user must already be logged in
        // when the next button is tapped.
        map.put("Userid", WyEHomeApplication.user.getAccount() );
        httpTools.sendJsonRequest(requestInfo,new JSONObject(map),jsonCallBack);

    }

    //刷新Token
    private void refresh_token(String refresh_token) {
        HttpTools httpTools = new HttpTools(getContext());
        RequestInfo requestInfo = new RequestInfo(VolleyApi.New_HOME, new ApiParams()
                        .with("grant_type", "refresh_token")
                        .with("refresh_token", refresh_token)
        );

        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onStart() {
                pDialog.show();
            }

            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onFinish() {
            }


            @Override
            public void onResult(String response) {
                Intent intent = new Intent();
                Gson gson = new Gson();
                Token token = gson.fromJson(response, Token.class);
                User user = new User();
                user.setCommunityID(token.getComid());
                user.setHouseID(token.getHouseid());
                user.setAccount(token.getUserid());
                user.setIsLogin(true);
                AppSetting.putValueToAppSetting("expired", token.getExpires_in());
                AppSetting.putValueToAppSetting("communityID", user.getCommunityID());
                AppSetting.putValueToAppSetting("houseID", user.getHouseID());
                AppSetting.putValueToAppSetting("token_type", token.getToken_type());
                AppSetting.putValueToAppSetting("token", token.getToken_type() + " " + token.getAccess_token());
                AppSetting.putValueToAppSetting("refresh_token", token.getRefresh_token());

                WyEHomeApplication.user = user;
                intent.setClass(getContext(), MainActivity.class);
                startActivity(intent);
                pDialog.dismissWithAnimation();


            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCancelled() {
            }
        };

        httpTools.post(requestInfo, httpCallback);
    }

    /**
     * Asks the server for the house's contact number, posting communityId and HOUSEID as
     * parameters. On success it fills phoneNum and the prefix label. On failure it reveals the
     * retry button.
     */
    private void loadNumber() {
        HttpCallback httpResult = new HttpCallback() {
            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(String response) {
                System.out.println("------------>response Str:"+response);


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the CONTACT_INFO field is read; the rest of the response is ignored.
                    phoneNum =  jsonObject.getString("CONTACT_INFO")  ;


                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a response without that field, the retry button is shown along with a
                    // data-error toast.
                    btnReGetNum.setVisibility(View.VISIBLE);
                    showSuperToastText(getString(R.string.data_error));

                }

                // The prefix label is left unchanged when the number is shorter than seven
                // characters, which is the same threshold the TextWatcher uses before comparing.
                if (phoneNum != null && !"".equals(phoneNum) && phoneNum.length()>=7){

                  tvNumPrefix.setText(phoneNum.substring(0,7));
                }
            }


            @Override
            public void onError(Exception e) {
                // Transport errors only reveal the retry button and print the message; no toast is
                // shown.
                btnReGetNum.setVisibility(View.VISIBLE);
                System.out.println("------------>response Str:"+e.getMessage());
            }

            @Override
            public void onCancelled() {

            }
        };

        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME+ VolleyApi.ACTION_GET_HOUSE_PHONE, new ApiParams()
                        .with("communityId", communityId)
                        .with("HOUSEID", houseId)
        );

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
        mListener = null;
    }

    /**
     * Returns the full number, prefix included, or null before a lookup has succeeded.
     */
    public String getPhoneNum() {
        return phoneNum;
    }
    public String getCom(){
        return this.communityId;
    }

    @Override
    public void dismiss(int type) {


    }
}
