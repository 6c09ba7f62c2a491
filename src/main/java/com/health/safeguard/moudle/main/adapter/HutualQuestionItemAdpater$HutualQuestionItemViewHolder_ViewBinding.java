/*
 * Fills the four views of a question list row holder from the inflated row, by id and type: the
 * clickable container, the image, the title and the description text. It nulls them again on
 * unbind.
 */
package com.health.safeguard.moudle.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class HutualQuestionItemAdpater$HutualQuestionItemViewHolder_ViewBinding implements Unbinder {
  private HutualQuestionItemAdpater.HutualQuestionItemViewHolder target;

  @UiThread
  public HutualQuestionItemAdpater$HutualQuestionItemViewHolder_ViewBinding(
      HutualQuestionItemAdpater.HutualQuestionItemViewHolder target, View source) {
    this.target = target;

    target.rl_article_item = Utils.findRequiredViewAsType(source, R.id.rl_article_item, "field 'rl_article_item'", RelativeLayout.class);
    // Field names differ from the ids here: iv_question_img is bound to iv_question_item_img, and
    // the two text fields follow the same pattern, so the id in each lookup must match the one in
    // the BindView annotation.
    target.iv_question_img = Utils.findRequiredViewAsType(source, R.id.iv_question_item_img, "field 'iv_question_img'", ImageView.class);
    target.tv_question_title = Utils.findRequiredViewAsType(source, R.id.tv_question_item_title, "field 'tv_question_title'", TextView.class);
    target.tv_question_describe = Utils.findRequiredViewAsType(source, R.id.tv_question_item_describe, "field 'tv_question_describe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HutualQuestionItemAdpater.HutualQuestionItemViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_article_item = null;
    target.iv_question_img = null;
    target.tv_question_title = null;
    target.tv_question_describe = null;
  }
}
