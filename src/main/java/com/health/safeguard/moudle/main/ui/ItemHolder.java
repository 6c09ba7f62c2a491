/*
 * Abstract recycler view holder whose subclasses fill their views for a given position through
 * bindData.
 */
package com.health.safeguard.moudle.main.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class ItemHolder extends BaseViewHolder {
  public ItemHolder(View view) {
    super(view);
  }

  public abstract void bindData(int index);

}
