/*
 * Lists articles in a RecyclerView from the adapter's own list, which starts as a copy of the
 * constructor's list. updateData appends a page, or replaces everything when loadingType is 1, and
 * then redraws all rows. bindItem fills each row's rounded cover image, title and summary from the
 * article inside the data item. A tap on the row container passes the link and those three fields
 * to the listener.
 */
package com.health.safeguard.moudle.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.health.safeguard.R;
import com.health.safeguard.moudle.main.bean.ArticleBean;
import com.health.safeguard.view.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

//互助列表
public class HutualQuestionItemAdpater extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and never null; callers' lists are copied in, so later changes to those
     * lists do not reach the rows.
     */
    private List<ArticleBean.DataBean> articles = new ArrayList<>();
    private Context context;
    private ArticleItemListener itemListener;

    public HutualQuestionItemAdpater(Context context, List<ArticleBean.DataBean> articleList) {
        // A null list leaves the adapter empty rather than failing.
        if (articleList != null) {
            articles.addAll(articleList);
        }
        this.context = context;
    }

    public class HutualQuestionItemViewHolder extends RecyclerView.ViewHolder {
        public HutualQuestionItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.rl_article_item)
        RelativeLayout rl_article_item;
        @BindView(R.id.iv_question_item_img)
        ImageView iv_question_img;
        @BindView(R.id.tv_question_item_title)
        TextView tv_question_title;
        @BindView(R.id.tv_question_item_describe)
        TextView tv_question_describe;
    }

    //创建viewholder
    @NonNull
    public HutualQuestionItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 设置条目的样式
        View view = LayoutInflater.from(context).inflate(R.layout.item_hutual_question, null);
        return new HutualQuestionItemViewHolder(view);
    }

    //绑定viewholder
    public void bindItem(@NonNull final HutualQuestionItemViewHolder holder, final int position) {
        // position indexes the adapter's own copy, not any caller's list, and must be within it.
        final ArticleBean.DataBean dataBean = articles.get(position);
        // A recycled row is cleared first, so without an article, or with empty fields, it shows
        // nothing rather than the previous item's title, summary and image.
        Glide.clear(holder.iv_question_img);
        holder.tv_question_title.setText("");
        holder.tv_question_describe.setText("");
        // An item without an article leaves the row blank but still clickable.
        if (dataBean.getArticle() != null) {
            if (!TextUtils.isEmpty(dataBean.getArticle().getCoverImageUrl())) {
                // The transforms run in the given order: centre crop to fill the view first, then
                // rounded corners with a radius of 12, so the corners are cut on the final cropped
                // shape.
                Glide.with(context)
                        .load(dataBean.getArticle().getCoverImageUrl())
                        .transform(new CenterCrop(context), new RoundedCornersTransform(context, 12))
                        .into(holder.iv_question_img);
            }

            if (!TextUtils.isEmpty(dataBean.getArticle().getTitle())) {
                holder.tv_question_title.setText(dataBean.getArticle().getTitle());
            }

            if (!TextUtils.isEmpty(dataBean.getArticle().getSummary())) {
                holder.tv_question_describe.setText(dataBean.getArticle().getSummary());
            }
        }

        if (itemListener != null) {

            // The handler goes on rl_article_item, not on itemView, and is set only when a
            // listener exists at bind time.
            holder.rl_article_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the link plus title, summary and cover URL as read when the tap
                    // happens; without an article the three are null.
                    ArticleBean.Article article = dataBean.getArticle() != null ? dataBean.getArticle() : new ArticleBean.Article();
                    itemListener.onArticleClick(position, dataBean.getArticleLink(), article.getTitle(), article.getSummary(), article.getCoverImageUrl());
                }
            });
        }

    }

    public void setItemListener(ArticleItemListener itemListener) {
        this.itemListener = itemListener;
    }

    // 更新数据，loadingType 为 1 时先清空原有数据
    public void updateData(List<ArticleBean.DataBean> articleList, int loadingType) {
        // A null list changes nothing, but all rows are still redrawn.
        if (articleList != null) {
            // A loadingType of 1 clears first, so a refresh with 10 items leaves 10 rows. Any
            // other value appends, so 10 existing items plus a page of 10 gives 20.
            if (loadingType == 1) {
                articles.clear();
            }
            articles.addAll(articleList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return articles != null ? articles.size() : 0;//防止空指针的判断
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HutualQuestionItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface ArticleItemListener {
        /**
         * Called from the row's click handler on the main thread; title, summary and cover URL are
         * null when the item had no article.
         */
        void onArticleClick(int position, String articleLink, String title, String summary, String coverImageUrl);
    }
}
