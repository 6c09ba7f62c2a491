/*
 * Shows community forum entries in a RecyclerView. onCreateViewHolder and onBindViewHolder hand
 * off to createItemViewHolder and bindItem, which inflate a row and fill its image, title,
 * description and comment count from the bean at that position. setData swaps in a whole new list
 * and redraws, and getItemCount treats a null list as empty. A click listener, if set before
 * binding, receives the row position.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.health.safeguard.R;
import com.health.safeguard.moudle.main.bean.CommunityListBean;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, and may be null, which getItemCount reports as zero rows.
     */
    private List<CommunityListBean> communityList;
    private Context context;
    /**
     * Read at bind time, so rows bound before setItemListener is called stay without a click
     * handler until they are bound again.
     */
    private CommunityItemListener itemListener;

    public CommunityAdapter(Context context, List<CommunityListBean> communityList) {
        this.communityList = communityList;
        this.context = context;
    }


    public class CommunityListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_community_list_img)
        ImageView iv_community_list_img;
        @BindView(R.id.tv_community_list_title)
        TextView tv_community_list_title;
        @BindView(R.id.tv_community_list_describe)
        TextView tv_community_list_describe;
        @BindView(R.id.tv_community_list_comment)
        TextView tv_community_list_comment;


        public CommunityListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //创建viewholder
    @NonNull
    public CommunityListViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 设置条目的样式
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_list, null);
        return new CommunityListViewHolder(view);
    }

    //绑定viewholder
    public void bindItem(@NonNull final CommunityListViewHolder holder, final int position) {
        // A recycled row is cleared first, so an empty title, description or image URL shows
        // nothing rather than the previous item's.
        CommunityListBean bean = communityList.get(position);
        Glide.clear(holder.iv_community_list_img);
        holder.tv_community_list_title.setText("");
        holder.tv_community_list_describe.setText("");

        // Every field reads bean.getForum(), so each bean must carry a forum. The image shows the
        // common_f1f1f1 color as a placeholder while it loads.
        if (!TextUtils.isEmpty(bean.getForum().getImageUrl())) {
            Glide.with(context)
                    .load(bean.getForum().getImageUrl())
                    .placeholder(R.color.common_f1f1f1)
                    .into(holder.iv_community_list_img);
        }

        if (!TextUtils.isEmpty(bean.getForum().getTitle())) {
            holder.tv_community_list_title.setText(bean.getForum().getTitle());
        }

        if (!TextUtils.isEmpty(bean.getForum().getDescription())) {
            // Descriptions may hold a literal backslash followed by n, and that pair becomes a
            // real line break: text written as line1, backslash, n, line2 shows on two lines.
            if (bean.getForum().getDescription().contains("\\n")) {
                holder.tv_community_list_describe.setText(bean.getForum().getDescription().replace("\\n", "\n"));
            } else {
                holder.tv_community_list_describe.setText(bean.getForum().getDescription());
            }
        }

        // The count is joined to the comment_count string, so a count of 5 shows as 5 followed by
        // that label; getStat must not be null.
        holder.tv_community_list_comment.setText(bean.getStat().getCommentCount() + context.getResources().getString(R.string.comment_count));


        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position that was captured when this row was bound.
                    itemListener.onItemClick(position);
                }
            });
        }


    }

    public void setItemListener(CommunityItemListener itemListener) {
        this.itemListener = itemListener;
    }

    //刷新数据
    public void setData(List<CommunityListBean> communityList) {
        this.communityList = communityList;
        // Redraws every row; no per-item change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return communityList != null ? communityList.size() : 0;//防止空指针的判断
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CommunityListViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface CommunityItemListener {
        void onItemClick(int position);
    }

}
