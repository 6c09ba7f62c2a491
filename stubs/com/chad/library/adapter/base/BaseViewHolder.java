package com.chad.library.adapter.base;

// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), not served by Maven
// Central: only the members this app calls.

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView.ViewHolder for an item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
