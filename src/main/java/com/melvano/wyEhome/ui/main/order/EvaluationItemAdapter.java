/*
 * Shows one evaluation row per purchased item, holding the product image, a text box, a sideways
 * strip of attached photos and a list of star-rated criteria. Each row writes its edits straight
 * back into its EvaluationBean: text through a TextWatcher, stars through ScoreAdapter, and photo
 * deletions through EvaluationAdapter, which removes them from the list it was given. The caller
 * therefore reads the results back through getDatas(). Adding photos is handed to
 * OnItemImagesListener with the row position, and an Integer payload on notifyItemChanged rebinds
 * that row so new photos appear.
 */
package com.melvano.wyEhome.ui.main.order;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvano.wyEhome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价项item列表，单个item包含商品信息，商品评论，获取商品的评价项，每个评价项单独打分
 */

public class EvaluationItemAdapter extends RecyclerView.Adapter<EvaluationItemAdapter.ViewHolder> {

    private Context mContext;
    private List<EvaluationBean> datas;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, tapping the photo button does nothing.
     */
    private OnItemImagesListener listener;

    public void setOnImagesListener(OnItemImagesListener listener) {
        this.listener = listener;
    }

    public EvaluationItemAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself and redraws every row; the beans in it are changed in place
     * by later edits.
     */
    public void setDatas(List<EvaluationBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<EvaluationBean> getDatas() {
        return datas;
    }

    @Override
    public EvaluationItemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(
                inflater.inflate(R.layout.item_evaluation, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, position);
    }

    /**
     * An empty payload list means a full bind, and a first payload that is an Integer also
     * triggers a full bind. Any other payload leaves the row untouched.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                bind(holder, position);
            }
        }
    }

    /**
     * Rebuilds the whole row from the bean at position. The image and score adapters are created
     * new on every bind, so nothing from a recycled row survives in them.
     */
    private void bind(ViewHolder holder, final int position) {
        final EvaluationBean evaluationBean = datas.get(position);
        Glide.with(mContext.getApplicationContext())
                .load(evaluationBean.getImage())
                .error(R.mipmap.default_blog)
                .into(holder.goodsImg);
        // 复用的输入框先移除旧的监听，避免写入其他条目
        if (holder.textWatcher != null) {
            holder.etEva.removeTextChangedListener(holder.textWatcher);
        }
        // The text is set before the new watcher is attached, so filling the box from the bean
        // does not write back into it. A null or empty evaluation clears text left over from a
        // recycled row.
        if (!TextUtils.isEmpty(evaluationBean.getEvaluation())) {
            holder.etEva.setText(evaluationBean.getEvaluation());
        } else {
            holder.etEva.setText("");
        }
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is stored at once, so the bean always holds the current text with
                // no separate save step.
                evaluationBean.setEvaluation(s.toString());
            }
        };
        holder.etEva.addTextChangedListener(holder.textWatcher);

        //设置评论图片
        EvaluationAdapter imgAdapter = new EvaluationAdapter(mContext);
        holder.listImg.setAdapter(imgAdapter);
        // The upload hint shows only while the bean has no photos; otherwise the strip is filled
        // from the bean's own list.
        if (evaluationBean.getImages() == null || evaluationBean.getImages().size() == 0) {
            holder.up5img.setVisibility(View.VISIBLE);
        } else {
            holder.up5img.setVisibility(View.GONE);
            // The list is passed on without a copy, so a delete in the strip also removes that
            // path from the bean.
            imgAdapter.setPaths(evaluationBean.getImages());
        }
        holder.photoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the position this row was bound with; how photos are picked and
                    // stored is left to the listener.
                    listener.addImage(position);
                }
            }
        });
        //设置打分项目
        ScoreAdapter scoreAdapter = new ScoreAdapter(mContext);
        scoreAdapter.setDatas(evaluationBean.getEvaItems());
        holder.listScore.setAdapter(scoreAdapter);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView goodsImg;
        private EditText etEva;
        private ImageView voiceImg;
        private ImageView photoImg;
        private TextView up5img;

        private RecyclerView listImg;
        private RecyclerView listScore;
        /**
         * The watcher currently attached to etEva, kept so the next bind can detach it.
         */
        private TextWatcher textWatcher;

        /**
         * Layout managers are set once per holder here, while the adapters are replaced on every
         * bind.
         */
        public ViewHolder(View view) {
            super(view);
            goodsImg = (ImageView) view.findViewById(R.id.iv_goods);
            etEva = (EditText) view.findViewById(R.id.et_evaluation);
            voiceImg = (ImageView) view.findViewById(R.id.iv_voice);
            photoImg = (ImageView) view.findViewById(R.id.iv_evaluate_img);
            up5img = (TextView) view.findViewById(R.id.upload5photo);
            listImg = (RecyclerView) view.findViewById(R.id.list_image);
            // A horizontal grid with one span lays the photos out in a single line that scrolls
            // sideways.
            GridLayoutManager imgManager = new GridLayoutManager(view.getContext(), 1);
            imgManager.setOrientation(GridLayoutManager.HORIZONTAL);
            listImg.setLayoutManager(imgManager);
            listScore = (RecyclerView) view.findViewById(R.id.evaluate_list);
            listScore.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }

    /**
     * 内部评分类===========================================================
     */
    static class ScoreAdapter extends RecyclerView.Adapter<ScoreViewHolder> {

        private Context context;
        private List<EvaluationItem> datas;
        private LayoutInflater inflater;

        public ScoreAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setDatas(List<EvaluationItem> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public List<EvaluationItem> getDatas() {
            return datas;
        }

        @Override
        public ScoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ScoreViewHolder(
                    inflater.inflate(R.layout.item_item_evaluation, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ScoreViewHolder scoreViewHolder, int i) {
            final EvaluationItem item = datas.get(i);
            scoreViewHolder.tvItem.setText(item.getLable_Name());

            // A criterion with zero or fewer stars defaults to five, and that default is saved
            // into the item, so an untouched criterion is stored as 5.
            if (item.getStars() > 0) {
                scoreViewHolder.ratingBar.setStar(item.getStars(), true);
            } else {
                item.setStars(5);
                scoreViewHolder.ratingBar.setStar(5, true);
            }
            //设置打分监听事件
            scoreViewHolder.ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
                @Override
                public void onRating(Object bindObject, int starsScore) {
                    item.setStars(starsScore);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }

    static class ScoreViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;
        private RatingBarView ratingBar;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            ratingBar = (RatingBarView) itemView.findViewById(R.id.rating_description);
            tvItem = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 商品评论图片展示内部类
     */
    static class EvaluationAdapter extends RecyclerView.Adapter<ImageViewHolder> {
        private List<String> paths;
        private LayoutInflater inflater;
        private Context context;

        public EvaluationAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Starts empty so that getItemCount and getPaths work before setPaths is called.
            paths = new ArrayList<>();
        }

        /**
         * Holds the given list itself; deletions in this adapter remove entries from that same
         * list.
         */
        public void setPaths(List<String> paths) {
            this.paths = paths;
            notifyDataSetChanged();
        }

        public List<String> getPaths() {
            return paths;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_delete_grid, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, int position) {
            // Forces each thumbnail to 220 by 220 pixels, whatever size the inflated layout has.
            holder.parentView.setLayoutParams(new AbsListView.LayoutParams(220, 220));
            Glide.with(context.getApplicationContext())
                    .load(new File(paths.get(position)))
                    .into(holder.imageView);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than taken from the bind, because
                    // earlier deletions shift later items. NO_POSITION means the holder is
                    // mid-update, and the click is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    paths.remove(pos);
                    // Redraws the whole strip. For example, deleting index 1 of three paths leaves
                    // two, and the path that was at index 2 rebinds at 1.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths == null ? 0 : paths.size();
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View parentView;
        ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.album_image);
            parentView = itemView.findViewById(R.id.view_id);
            deleteView = (ImageView) itemView.findViewById(R.id.delete_icon);
        }
    }

    /**
     * Callback for the add-photo button; position is the row's index in the evaluation list.
     */
    public interface OnItemImagesListener {
        void addImage(int position);
    }
}
