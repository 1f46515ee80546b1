/*
 * Binds `NeighborMessage` items to message rows: an avatar, name, time, joined reply text, and
 * either the post's image or its text. Row taps and delete taps go back to the owner through
 * `OnMessageHandleListener`. The owner reads and edits the list returned by `getDatas` directly,
 * and the adapter keeps that list as one instance for its whole life.
 */
package com.melvano.wyEhome.ui.main.neighbor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.widget.image.RoundedImageView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.entity.NeighborMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NeighborMessageAdapter extends RecyclerView.Adapter<NeighborMessageAdapter.ViewHolder> {

    private Context context;

    /**
     * Never reassigned, only cleared and refilled, so the reference handed out by `getDatas` stays
     * valid after `setDatas` and `addDatas`.
     */
    private List<NeighborMessage> datas = new ArrayList<>();

    private LayoutInflater inflater;

    private OnMessageHandleListener listener;

    public interface OnMessageHandleListener {
        void onMsgClick(String blogID, int evaId, String name);//信息点击
        void onMsgDel(int msgID, int position);//信息删除
        void onBlogDeteled();//博客被删除
    }

    public void setOnMessageHandleListener(OnMessageHandleListener listener) {
        this.listener = listener;
    }

    public NeighborMessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<NeighborMessage> getDatas() {
        return datas;
    }

    /**
     * Copies the given items into the existing list rather than keeping the caller's list.
     */
    public void setDatas(List<NeighborMessage> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends and reports the inserted range starting at the old size; for example, 10 existing
     * plus 5 new notifies positions 10 to 14. An empty list makes `addAll` return false, so
     * nothing is notified.
     */
    public void addDatas(List<NeighborMessage> datas) {
        int currentSize = this.datas.size();
        if (this.datas.addAll(datas)) {
            notifyItemRangeInserted(currentSize, datas.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_neighbor_msg, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NeighborMessage neighborMessage = datas.get(position);
        if (neighborMessage != null) {
            Glide.with(context.getApplicationContext()).load(neighborMessage.getUserPic()).error(R.mipmap.person).into(holder.userImg);
            holder.tvName.setText(neighborMessage.getUserName());
            holder.tvTime.setText(neighborMessage.getPubDate());
            StringBuilder sb = new StringBuilder();
            // All reply contents are joined with no separator into one line of text.
            for (NeighborMessage.ReplyListBean bean : neighborMessage.getReplyList()) {
                sb.append(bean.getContent());
            }
            holder.tvContent.setText(sb.toString());
            String blogImg = neighborMessage.getB_logImg();
            // A message whose post has no image shows the post's text in place of the thumbnail.
            if (TextUtils.isEmpty(blogImg)) {
                holder.blogTx.setText(neighborMessage.getB_LogContent());
                holder.blogImg.setVisibility(View.GONE);
                holder.blogTx.setVisibility(View.VISIBLE);
            } else {
                holder.blogImg.setVisibility(View.VISIBLE);
                holder.blogTx.setVisibility(View.GONE);
                Glide.with(context.getApplicationContext()).load(blogImg).error(R.mipmap.default_blog).into(holder.blogImg);
            }
            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // When `isIsvisible` is false the post is treated as deleted, so a tap
                        // only triggers the deleted-post notice instead of opening the post.
                        if (neighborMessage.isIsvisible()) {
                            listener.onMsgClick(neighborMessage.getBLOG_ID(), neighborMessage.getBLOG_ForUserID(), neighborMessage.getUserName());
                        } else {
                            listener.onBlogDeteled();
                        }
                    }
                }
            });
            // The delete button is shown only for messages the server marks as deletable.
            holder.swipeBtn.setVisibility(neighborMessage.isIsCanDel() ? View.VISIBLE : View.GONE);
            holder.swipeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // it reflects later inserts and removals. The -1 offsets the wrapping
                        // adapter's leading row, giving the index into `datas` that `delMsg`
                        // expects.
                        listener.onMsgDel(neighborMessage.getBLOG_ForUserID(), holder.getAdapterPosition() - 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView swipeBtn;
        private LinearLayout llParent;
        private CircleImageView userImg;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private RoundedImageView blogImg;
        private TextView blogTx;

        public ViewHolder(View itemView) {
            super(itemView);
            userImg = (CircleImageView) itemView.findViewById(R.id.user_image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            blogImg = (RoundedImageView) itemView.findViewById(R.id.image_blog);
            blogTx = (TextView) itemView.findViewById(R.id.tv_blog);
            llParent = (LinearLayout) itemView.findViewById(R.id.item_parent);
            swipeBtn = (TextView) itemView.findViewById(R.id.swipe_content);
        }
    }
}
