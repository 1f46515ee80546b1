/*
 * Shows neighbor posts in a RecyclerView, choosing a promotion row or a common post row for each
 * item, and sends praise requests through the shared HttpTools. The adapter keeps its own list,
 * which setDatas replaces and addDatas extends. onBindViewHolder first fills the header fields
 * both row kinds share, then binds the views specific to the row type. Comment, share and more
 * taps on common rows, and taps on promotion rows, go to an OnBlogHandleListener if one is set.
 * Praise is handled here: praiseNeighbor posts the request, tracks pending posts in a set, and on
 * success updates the bean and, if it still shows that post, the row.
 */
package com.melvano.wyEhome.adapter.neighbor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ext.JsonCallBack;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.melvano.widget.fonticon.FontIconTextView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.entity.NeighborInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NeighborAdapter extends RecyclerView.Adapter<NeighborAdapter.Viewholder> {
    /**
     * Row kinds returned by getItemViewType; only posts whose BLogFrom is "HG" use the promotion
     * layout.
     */
    private static final int ITEM_TYPE_COMMON = 0;
    private static final int ITEM_TYPE_PROMOTE = 1;
    private List<NeighborInfo.NeighborBean> datas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    private HttpTools httpTools;
    private OnBlogHandleListener listener;
    private Toast toast;
    /**
     * Posts with a praise request in flight. An entry is removed on result, error or cancel, so
     * further taps on that post send nothing until the first request ends.
     */
    private final Set<NeighborInfo.NeighborBean> praising = new HashSet<>();

    public void setOnBlogHandleListener(OnBlogHandleListener listener) {
        this.listener = listener;
    }

    public NeighborAdapter(Context context, HttpTools httpTools) {
        this.httpTools = httpTools;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Copies the given items into the adapter's own list rather than keeping the caller's list,
     * then rebinds every row.
     */
    public void setDatas(List<NeighborInfo.NeighborBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends items and announces only the new range, so existing rows keep their views; e.g. with
     * 20 items and 10 added, positions 20 to 29 are inserted. Nothing is announced when the added
     * list is empty, because addAll then returns false.
     */
    public void addDatas(List<NeighborInfo.NeighborBean> datas) {
        int currentSize = this.datas.size();
        if (this.datas.addAll(datas)) {
            notifyItemRangeInserted(currentSize, datas.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Comparing with "HG".equals means a null BLogFrom falls to the common type rather than
        // throwing.
        String bLogFrom = datas.get(position).getBLogFrom();
        if ("HG".equals(bLogFrom)) {
            return ITEM_TYPE_PROMOTE;
        } else {
            return ITEM_TYPE_COMMON;
        }
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than ITEM_TYPE_COMMON inflates the promotion layout; onBindViewHolder
        // casts the holder using the same type test.
        return viewType == ITEM_TYPE_COMMON ?
                new CommonViewHolder(layoutInflater.inflate(R.layout.item_neighbor_common, parent, false))
                :
                new PromoteViewHolder(layoutInflater.inflate(R.layout.item_neighbor_promote, parent, false));
    }

    /**
     * Cancels the previous toast before showing a new one, so repeated messages replace each other
     * instead of queuing.
     */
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

    @Override
    public void onBindViewHolder(Viewholder viewHolder, int position) {
        final NeighborInfo.NeighborBean neighborBean = datas.get(position);
        // Falls back to the person image when the avatar fails to load.
        Glide.with(context.getApplicationContext())
                .load(neighborBean.getUserPic()).error(R.mipmap.person)
                .into(viewHolder.profileHeader);
        String name = neighborBean.getUserName();
        // A null or empty name is shown as 匿名.
        if (TextUtils.isEmpty(name)) {
            name = "匿名";
        }
        viewHolder.profileName.setText(name);
        viewHolder.publishDate.setText(neighborBean.getPubDate());
        viewHolder.content.setText(neighborBean.getContent());
        if (getItemViewType(position) == ITEM_TYPE_COMMON) {
            final CommonViewHolder commonViewHolder = (CommonViewHolder) viewHolder;

            // shareImgUrl stays null when the image list is null or empty, and the share callback
            // then receives null.
            String shareImgUrl = null;
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            List<String> images = neighborBean.getBLogImgList();
            if (images != null) {
                if (images.size() > 0) {
                    // The image host is rewritten to BLOG_SMALL_IMAGE. The thumbnail gets the
                    // "@30p" suffix and the full-size preview gets "@1080w", and the first
                    // thumbnail doubles as the share image.
                    shareImgUrl = images.get(0).replace("http://media-store.example", VolleyApi.BLOG_SMALL_IMAGE) + "@30p";
                }
                for (String image : images) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(image.replace("http://media-store.example", VolleyApi.BLOG_SMALL_IMAGE) + "@30p");
                    info.setBigImageUrl(image.replace("http://media-store.example", VolleyApi.BLOG_SMALL_IMAGE) + "@1080w");
                    imageInfo.add(info);
                }
            }
            // A new grid adapter is set on every bind, so a recycled row never keeps the previous
            // post's pictures; an empty list gives an empty grid.
            commonViewHolder.nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfo));

            // The icon text and colour are set in both branches, because the holder may last have
            // shown a post with the other praise state.
            if (neighborBean.isPraised()) {
                commonViewHolder.praiseIcon.setText(context.getString(R.string.icon_praise_enable));
                commonViewHolder.praiseIcon.setTextColor(ContextCompat.getColor(context, R.color.red_f95b62));
            } else {
                commonViewHolder.praiseIcon.setText(context.getString(R.string.icon_praise_disable));
                commonViewHolder.praiseIcon.setTextColor(ContextCompat.getColor(context, R.color.text_black_43));
            }
            // dealwithNum shows the count, or the word label when the count is zero or below, e.g.
            // 0 praises shows 赞.
            commonViewHolder.praiseNum.setText(dealwithNum(neighborBean.getGoodNum(), "赞"));
            commonViewHolder.evaluateNum.setText(dealwithNum(neighborBean.getEvaluateNum(), "评论"));
            // The listeners capture this bind's bean and are replaced on every bind, so a tap on a
            // recycled row acts on the post the row now shows.
            commonViewHolder.llPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praiseNeighbor(neighborBean, commonViewHolder);
                }
            });
            commonViewHolder.llEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEvaluate("" + neighborBean.getBLOG_ID());
                    }
                }
            });
            // A final copy so the anonymous share listener can capture the image URL.
            final String finalShareImgUrl = shareImgUrl;
            commonViewHolder.llForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShare("" + neighborBean.getBLOG_ID(), neighborBean.getContent() != null ? neighborBean.getContent() : "", finalShareImgUrl);
                    }
                }
            });

            commonViewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMore(neighborBean.getBLOG_ID(), neighborBean.isCanDel());
                    }
                }
            });
            // The origin line is hidden for a null or empty address and set back to VISIBLE
            // otherwise, since the row may have been hidden for an earlier post.
            if (TextUtils.isEmpty(neighborBean.getShowAddr())) {
                commonViewHolder.llFrom.setVisibility(View.GONE);
            } else {
                commonViewHolder.llFrom.setVisibility(View.VISIBLE);
                commonViewHolder.tvFrom.setText(neighborBean.getShowAddr());
            }
        } else {
            PromoteViewHolder promoteViewHolder = (PromoteViewHolder) viewHolder;
            promoteViewHolder.tv.setText(neighborBean.getShowAddr());
            promoteViewHolder.promote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPromote(neighborBean);
                    }
                }
            });
            promoteViewHolder.mainImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPromote(neighborBean);
                    }
                }
            });
            // get(0) throws IndexOutOfBoundsException for an empty image list. It is caught and
            // logged, and the image view is left as it was; a null list passes null to Glide
            // instead.
            try {
                List<String> imgList = neighborBean.getBLogImgList();
                String imgUrl = imgList != null ? imgList.get(0) : null;
                Glide.with(context.getApplicationContext()).load(imgUrl).error(R.mipmap.default_banne).into(promoteViewHolder.mainImg);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Formats a count for display. Zero or below returns the unit label itself, and 1 to 9999
     * returns the number. 10000 or more is divided by 10000, shown with one decimal and followed
     * by 万, e.g. 12345 becomes "1.2万" and 15000 becomes "1.5万". The format uses the default
     * locale, so the decimal separator can vary.
     */
    private String dealwithNum(int num, String unit) {
        if (num > 0) {
            if (num < 10000) {
                unit = "" + num;
            } else {
                unit = String.format("%.1f", (float) num / 10000f) + "万";
            }
        }
        return unit;
    }

    private void praiseNeighbor(final NeighborInfo.NeighborBean neighborBean, final CommonViewHolder commonViewHolder) {
        // An already-praised post only gets a toast. Otherwise, praising.add returning false means
        // a request for this post is still pending, so the tap is ignored.
        if (neighborBean.isPraised()) {
            showToast("赞过啦");
        } else if (praising.add(neighborBean)) {
            RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_PRAISE_NEIGHBOR, null);
            Map<String, String> map = new HashMap<>();
            // The JSON body carries the post id plus fixed AddType and ReplyType values.
            map.put("BLOG_ID", "" + neighborBean.getBLOG_ID());
            map.put("AddType", "G");
            map.put("ReplyType", "M_BLOG");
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
                    // The pending mark is cleared first, so the post can be tapped again whatever
                    // the response holds.
                    praising.remove(neighborBean);
                    try {
                        // getBoolean throws JSONException when Result is missing or not a boolean;
                        // that is logged and nothing changes. A false Result also leaves the bean
                        // and the row unchanged.
                        boolean result = jsonObject.getBoolean("Result");
                        if (result) {
                            // The bean is the list's own object, so the new count and praised flag
                            // also appear on any later rebind, even if this holder now shows
                            // another post.
                            int goodNum = neighborBean.getGoodNum() + 1;
                            neighborBean.setGoodNum(goodNum);
                            neighborBean.setPraised(true);
                            // Only while the row still shows this post; the list's refresh header
                            // takes adapter position 0.
                            if (commonViewHolder.getAdapterPosition() - 1 == datas.indexOf(neighborBean)) {
                                commonViewHolder.praiseNum.setText(dealwithNum(goodNum, "赞"));
                                commonViewHolder.praiseIcon.setText(context.getString(R.string.icon_praise_enable));
                                commonViewHolder.praiseIcon.setTextColor(ContextCompat.getColor(context, R.color.red_f95b62));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Failure and cancellation only release the pending mark; the bean and the row
                    // stay as before.
                    praising.remove(neighborBean);
                }

                @Override
                public void onCancelled() {
                    praising.remove(neighborBean);
                }

                @Override
                public void onLoading(long count, long current) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Base holder for the header views both layouts share; each subclass fills these fields from
     * its own layout, which uses the same ids.
     */
    static class Viewholder extends RecyclerView.ViewHolder {
        CircleImageView profileHeader;
        TextView profileName;
        TextView publishDate;
        TextView content;

        public Viewholder(View itemView) {
            super(itemView);
        }
    }

    private static class PromoteViewHolder extends Viewholder {
        ImageView mainImg;
        TextView tv;
        Button promote;

        public PromoteViewHolder(View itemView) {
            super(itemView);
            profileHeader = (CircleImageView) itemView
                    .findViewById(R.id.profile_image);
            profileName = (TextView) itemView.findViewById(R.id.tv_name);
            publishDate = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            mainImg = (ImageView) itemView.findViewById(R.id.main_img);
            tv = (TextView) itemView.findViewById(R.id.promote_text);
            promote = (Button) itemView.findViewById(R.id.btn_promote);

        }
    }

    /**
     * Holder for common post rows. It adds the image grid, the praise, comment and share areas
     * with their counts, the more icon and the origin line.
     */
    private static class CommonViewHolder extends Viewholder {
        NineGridView nineGridView;
        LinearLayout llPraise;
        LinearLayout llEvaluate;
        LinearLayout llForward;
        FontIconTextView praiseIcon;
        TextView praiseNum;
        TextView evaluateNum;
        FontIconTextView more;
        LinearLayout llFrom;
        TextView tvFrom;

        public CommonViewHolder(View itemView) {
            super(itemView);
            profileHeader = (CircleImageView) itemView
                    .findViewById(R.id.profile_image);
            profileName = (TextView) itemView.findViewById(R.id.tv_name);
            publishDate = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            nineGridView = (NineGridView) itemView
                    .findViewById(R.id.recycle_img);
            llPraise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            llEvaluate = (LinearLayout) itemView
                    .findViewById(R.id.ll_evaluation);
            llForward = (LinearLayout) itemView.findViewById(R.id.ll_forward);
            praiseIcon = (FontIconTextView) itemView
                    .findViewById(R.id.praise_icon);
            praiseNum = (TextView) itemView.findViewById(R.id.praise_tx);
            evaluateNum = (TextView) itemView.findViewById(R.id.evaluation_tx);
            more = (FontIconTextView) itemView.findViewById(R.id.neighbor_more);
            llFrom = (LinearLayout) itemView.findViewById(R.id.ll_from);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
        }
    }

    /**
     * Callbacks for actions the adapter does not handle itself. onEvaluate and onShare receive the
     * id as a string and onMore as a long; onShare's img may be null.
     */
    public interface OnBlogHandleListener {
        void onEvaluate(String blogId);

        void onMore(long blogId, boolean canDel);

        void onShare(String blogId, String content, String img);

        void onPromote(NeighborInfo.NeighborBean neighborBean);
    }
}
