/*
 * Binds a list of NeighborEvaluation comments to rows showing avatar, name, date, combined reply
 * text and a praise count. The list is null until setDatas, and getItemCount reports zero rows
 * until then. Tapping a row's praise area calls praise(). praise() sends a request through the
 * HttpTools shared with the activity, and on success updates both the model and the bound holder
 * in place instead of notifying the adapter. dealwithPraise formats the count for both the bind
 * and the praise update.
 */
package com.melvano.wyEhome.ui.main.neighbor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.NeighborEvaluation;
import com.melvano.wyEhome.util.ContentTextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborEvaluationAdapter extends RecyclerView.Adapter<NeighborEvaluationAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    private List<NeighborEvaluation> datas;
    /**
     * Passed in by the hosting activity, which uses the same instance for its own requests.
     */
    private HttpTools httpTools;
    public NeighborEvaluationAdapter(Context context,HttpTools httpTools) {
        this.context = context;
        this.httpTools = httpTools;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list without copying it, then rebinds every row.
     */
    public void setDatas(List<NeighborEvaluation> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The activity uses this to look up the tapped comment. It can be null before the first load.
     */
    public List<NeighborEvaluation> getDatas() {
        return datas;
    }

    @Override
    public NeighborEvaluationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_neighbor_eva,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NeighborEvaluation evaluation = datas.get(position);
        Glide.with(context.getApplicationContext()).
                load(evaluation.getUserPic()).
                error(R.mipmap.person).
                into(holder.userImg);
        holder.userName.setText(evaluation.getUserName());
        holder.time.setText(evaluation.getPubDate());
        // The reply list must not be null. Replies are joined into one string: the first reply's
        // content as is, then each later one as //@name:content. For example, "hi" followed by
        // "ok" from B gives "hi//@B:ok".
        List<NeighborEvaluation.ReplyBean> replyList = evaluation.getReplyList();
        StringBuilder sb =new StringBuilder();
        for(NeighborEvaluation.ReplyBean bean:replyList){
            if (sb.length()==0) {
                sb.append(bean.getContent());
            }else {
                sb.append("//@").append(bean.getUserName()).append(":").append(bean.getContent());
            }
        }
        holder.content.setText(ContentTextUtil.getContent(sb.toString(),context,holder.content));
        // The listener captures this holder and evaluation, so a praise result updates the views
        // bound here.
        holder.llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(holder,evaluation);
            }
        });

        // Both the icon glyph and its color follow the praised flag, so rebinding after a
        // successful praise keeps the red enabled icon.
        if(evaluation.isPraised()){
            holder.iconPraise.setText(context.getString(R.string.icon_praise_enable));
            holder.iconPraise.setTextColor(ContextCompat.getColor(context,R.color.red_f95b62));
        }else{
            holder.iconPraise.setText(context.getString(R.string.icon_praise_disable));
            holder.iconPraise.setTextColor(ContextCompat.getColor(context,R.color.text_black_43));
        }
        holder.praiseNum.setText(dealwithPraise(evaluation.getGoodNum()));
    }

    //处理点赞数目显示格式
    private String dealwithPraise(int goodNum){
        if(goodNum<=0){
            return "赞";
        } else if(goodNum < 10000){
            return goodNum +"";
        }else{
            return String.format("%.1f",goodNum/10000f) +"万";
        }
    }

    /**
     * Kept so a new message cancels the one still on screen instead of queuing behind it.
     */
    private Toast toast;

    private void showToast(String string) {
        if (toast == null) {
            toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.cancel();
            toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * An already-praised comment only gets a toast. Otherwise a praise request is sent, and the
     * flag changes only when the server answers Result true.
     */
    private void praise(final ViewHolder holder,final NeighborEvaluation evaluation){
        if (evaluation.isPraised()) {
            showToast("赞过啦");
        } else {
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME+VolleyApi.ACTION_PRAISE_NEIGHBOR,null);
            Map<String,String> map = new HashMap<>();
            // BLOG_ID carries getBLOG_ForUserID() as a string, alongside the fixed AddType and
            // ReplyType values.
            map.put("BLOG_ID",""+evaluation.getBLOG_ForUserID());
            map.put("AddType","G");
            map.put("ReplyType","M_BLOG_Reply_ForUser");
            JSONObject jsonObject = new JSONObject(map);
            httpTools.sendJsonRequest(requestInfo, jsonObject, new JsonCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResult(JSONObject jsonObject) {
                    try {
                        boolean result = jsonObject.getBoolean("Result");
                        if (result) {
                            // The count goes up by one on the model and on this holder. Setting
                            // praised makes later taps show the toast and later binds show the
                            // enabled icon.
                            int goodNum = evaluation.getGoodNum() + 1;
                            evaluation.setGoodNum(goodNum);
                            holder.praiseNum.setText(dealwithPraise(evaluation.getGoodNum()));
                            holder.iconPraise.setText(context.getString(R.string.icon_praise_enable));
                            holder.iconPraise.setTextColor(ContextCompat.getColor(context, R.color.red_f95b62));
                            evaluation.setPraised(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // On failure nothing changes, so the row stays unpraised and can be tapped again.
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onLoading(long total, long current) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null? 0:datas.size();
    }

    /**
     * Looks up each child view once per inflated row so that binding does no searching.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView userImg;
        private TextView userName;
        private TextView time;
        private TextView content;
        private LinearLayout llPraise;
        private FontIconTextView iconPraise;
        private TextView praiseNum;

        public ViewHolder(View itemView) {
            super(itemView);
            userImg = (CircleImageView) itemView.findViewById(R.id.profile_image);
            userName = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            llPraise = (LinearLayout)itemView.findViewById(R.id.ll_praise);
            iconPraise = (FontIconTextView) itemView.findViewById(R.id.praise_icon);
            praiseNum = (TextView) itemView.findViewById(R.id.praise_tx);
        }
    }
}
