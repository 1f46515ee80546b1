/*
 * Shows a set of messages as swipeable pages in a dialog, with a page indicator and a close icon.
 * onCreate inflates one page per MessageData, binds its title, caption and picture, and hands the
 * finished views to MessagePagerAdapter and the indicator. Tapping a page calls getDetail with
 * that message's ID. getDetail posts a JSON request through the HttpTools created in onCreate,
 * opens ActiveDetailActivity with the first item of the response, and closes the dialog. getDetail
 * relies on onCreate having run first, because httpTools is only set there.
 */
package com.melvano.wyEhome.ui.main.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.ext.JsonArrayCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.ActiveDetailData;
import com.melvano.wyEhome.entity.MessageData;
import com.melvano.wyEhome.ui.main.home.ActiveDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDialog extends Dialog {
    private Context mContext;
    private ViewPager pager;
    private MessagePagerAdapter adapter;
    /**
     * The three-argument constructor keeps the caller's list reference, and the two-argument one
     * starts empty, which gives a pager with no pages. The list must not be null, because onCreate
     * iterates over it.
     */
    private List<MessageData> datas;
    private HttpTools httpTools;
    private PageIndicaor indicaor;
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext =context;
        datas = new ArrayList<>();
    }
    public MessageDialog(Context context, int themeResId,List<MessageData> datas) {
        super(context, themeResId);
        mContext =context;
        this.datas =datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpTools = new HttpTools(mContext);
        setContentView(R.layout.message_dialog);
        pager = (ViewPager) findViewById(R.id.pager);
        indicaor = (PageIndicaor) findViewById(R.id.indiacaor);
        ImageView colseView = (ImageView) findViewById(R.id.iv_close);
        colseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Pages are built only here, so items added to datas after the dialog is created never get
        // a page.
        List<View> views =new ArrayList<>();
        for(final MessageData data:datas){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_pager,null) ;
            ImageView pic = (ImageView) view.findViewById(R.id.iv_message_pic);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView caption = (TextView) view.findViewById(R.id.tv_caption);
            // data is final, so each page's listener keeps its own message, and the ID is read
            // only when that page is tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDetail(data.getID());
                }
            });
            title.setText(data.getTitle());
            caption.setText(data.getCaption());
            Glide.with(mContext).load(data.getPicUrl()).into(pic);
            views.add(view);
        }

        adapter = new MessagePagerAdapter(views);
        pager.setAdapter(adapter);
        indicaor.setViewPager(pager);
    }

    /**
     * Requests the detail for one message ID with a body such as {"ActivityId": 42}. Only onResult
     * acts. On error or cancel nothing is shown and the dialog stays open.
     */
    private void getDetail(long id){
        JsonArrayCallBack httpResult = new JsonArrayCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(JSONArray jsonObject) {
                String result = jsonObject.toString();
                Gson gson = new Gson();
                Type listType = new TypeToken<LinkedList<ActiveDetailData>>() {
                }.getType();
                // The array is parsed again from its string form into ActiveDetailData items, and
                // only the first item is used.
                List<ActiveDetailData> temp = gson.fromJson(result, listType);
                Intent intent = new Intent();
                // An empty array still opens ActiveDetailActivity, just without the "Detail"
                // extra.
                if(temp.size()>0){
                    ActiveDetailData activeDetailData = temp.get(0);
                    intent.putExtra("Detail", activeDetailData);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getContext(),ActiveDetailActivity.class);
                mContext.startActivity(intent);
                // The dialog is dismissed only after startActivity, so it closes once navigation
                // has been requested.
                dismiss();
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onLoading(long total, long current) {

            }
        };
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME+VolleyApi.ACTION_GET_MESSAGEDETAIL_BY_ID,new ApiParams());
        HashMap<String, Object> map = new HashMap<>();
        map.put("ActivityId",id);
        JSONObject jsonObject = new JSONObject(map);
        httpTools.sendJsonArrayRequest(requestInfo,jsonObject, httpResult);
    }

}
