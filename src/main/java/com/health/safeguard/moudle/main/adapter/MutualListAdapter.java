/*
 * Shows a fixed set of six bundled images in a RecyclerView. Every view type inflates the same
 * image row, and each holder loads the drawable resource for its position through Glide, with no
 * data list behind it.
 */
package com.health.safeguard.moudle.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.health.safeguard.R;
import com.health.safeguard.moudle.main.ui.ItemHolder;

//互助列表adapter
public class MutualListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Indexed by adapter position, so its length must match getItemCount: position 0 shows the
     * first image and position 5 shows the sixth.
     */
    private int[] imageResIds = new int[]{R.mipmap.hutual_list1, R.mipmap.hutual_list2, R.mipmap.hutual_list3,
            R.mipmap.hutual_list4, R.mipmap.hutual_list5, R.mipmap.hutual_list6};

    public MutualListAdapter(Context context) {
        this.context = context;
    }

    public class MutualListViewImageHolder extends ItemHolder {

        @BindView(R.id.iv_hutual_list_img)
        ImageView iv_hutual_list_img;


        public MutualListViewImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            // Loads a local drawable resource id and shows the common_f1f1f1 color as a
            // placeholder until Glide has decoded it.
            Glide.with(context)
                    .load(imageResIds[position])
                    .placeholder(R.color.common_f1f1f1)
                    .into(iv_hutual_list_img);//显示图片的imageView
        }
    }
//创建viewholder
    @NonNull
    public ItemHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 设置条目的样式
        View view = LayoutInflater.from(context).inflate(R.layout.item_hutual_list_image, null);
        // viewType is ignored, so every row gets the image holder.
        return new MutualListViewImageHolder(view);
    }
//绑定viewholder
    public void bindItem(@NonNull final ItemHolder holder, final int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A fixed count of six. If imageResIds changes length, this must change too, or bindData
        // will index past the array.
        return 6;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 6) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
        }

    }
