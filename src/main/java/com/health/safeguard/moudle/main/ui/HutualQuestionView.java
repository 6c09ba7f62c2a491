/*
 * Shows a fixed set of five question tabs, each with a cover image and a title, and opens the
 * question screen at the tab that was tapped. Each constructor inflates the layout into this view,
 * binds the child views and attaches the click listeners. bindData must get a list of at least
 * five items. It fills images and texts from positions 0 to 4 and keeps every item's title and
 * uuid in two parallel lists. onClick reads those lists, so taps before bindData do nothing. A tap
 * passes its fixed position, 0 to 4, and both lists to IntentNavigator.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.moudle.main.bean.QuestionTabBean;
import com.health.safeguard.view.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for all five tab containers, and onClick tells them apart by
 * view id.
 */
public class HutualQuestionView extends RelativeLayout implements View.OnClickListener{

    /**
     * Tappable containers for tabs 1 to 5. The number in each id is one more than the list
     * position the tab opens.
     */
    @BindView(R.id.rl_question_1)
    RelativeLayout rl_question_1;
    @BindView(R.id.rl_question_2)
    RelativeLayout rl_question_2;
    @BindView(R.id.rl_question_3)
    RelativeLayout rl_question_3;
    @BindView(R.id.rl_question_4)
    RelativeLayout rl_question_4;
    @BindView(R.id.rl_question_5)
    RelativeLayout rl_question_5;

    /**
     * Cover images, loaded asynchronously by Glide in bindData.
     */
    @BindView(R.id.iv_question_1)
    ImageView iv_question_1;
    @BindView(R.id.iv_question_2)
    ImageView iv_question_2;
    @BindView(R.id.iv_question_3)
    ImageView iv_question_3;
    @BindView(R.id.iv_question_4)
    ImageView iv_question_4;
    @BindView(R.id.iv_question_5)
    ImageView iv_question_5;


    @BindView(R.id.tv_question_tab_title_1)
    TextView tv_question_tab_title_1;
    @BindView(R.id.tv_question_tab_title_2)
    TextView tv_question_tab_title_2;
    @BindView(R.id.tv_question_tab_title_3)
    TextView tv_question_tab_title_3;
    @BindView(R.id.tv_question_tab_title_4)
    TextView tv_question_tab_title_4;
    @BindView(R.id.tv_question_tab_title_5)
    TextView tv_question_tab_title_5;


    /**
     * Only the first two tabs have this second text line, so bindData fills just these two.
     */
    @BindView(R.id.tv_question_tab_description_1)
    TextView tv_question_tab_description_1;
    @BindView(R.id.tv_question_tab_description_2)
    TextView tv_question_tab_description_2;

    /**
     * Titles of every item passed to bindData, in list order. The field is null until bindData
     * runs, and onClick checks for that.
     */
    private ArrayList<String> titles;
    /**
     * Parallel to titles: index i of both lists comes from the same item.
     */
    private ArrayList<String> uuids;
    /**
     * Used by Glide and cast in onClick, so for taps to work the view must be created with a
     * BaseActivity context.
     */
    private Context context;

    public HutualQuestionView(Context context) {
        super(context);
        initViews(context);
        // initViews works from its parameter, so this field is first needed later, by bindData and
        // onClick.
        this.context = context;
    }

    public HutualQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    public HutualQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true puts the layout's children directly under this
        // RelativeLayout.
        layoutInflater.inflate(R.layout.layout_hutual_question, this, true);
        // Binding must come after inflation because the bound views are looked up among the
        // children just added. A missing id throws here.
        ButterKnife.bind(this);

        // All five containers share this listener.
        rl_question_1.setOnClickListener(this);
        rl_question_2.setOnClickListener(this);
        rl_question_3.setOnClickListener(this);
        rl_question_4.setOnClickListener(this);
        rl_question_5.setOnClickListener(this);
    }

    public void bindData(List<QuestionTabBean> data){
        // Each get throws IndexOutOfBoundsException if the list has fewer than five items. An
        // empty URL skips the load and leaves the image view as it was.
        if (!TextUtils.isEmpty(data.get(0).getCoverImageUrl())) {
            // CenterCrop runs before the rounding, so the image is first cropped to fill the view
            // and then its corners are rounded with a value of 10.
            Glide.with(context)
                    .load(data.get(0).getCoverImageUrl())
                    .transform(new CenterCrop(context), new RoundedCornersTransform(context, 10))
                    .into(iv_question_1);
        }
        if (!TextUtils.isEmpty(data.get(1).getCoverImageUrl())) {
            Glide.with(context)
                    .load(data.get(1).getCoverImageUrl())
                    .transform(new CenterCrop(context), new RoundedCornersTransform(context, 10))
                    .into(iv_question_2);
        }
        if (!TextUtils.isEmpty(data.get(2).getCoverImageUrl())) {
            Glide.with(context)
                    .load(data.get(2).getCoverImageUrl())
                    .transform(new CenterCrop(context), new RoundedCornersTransform(context, 10))
                    .into(iv_question_3);
        }
        if (!TextUtils.isEmpty(data.get(3).getCoverImageUrl())) {
            Glide.with(context)
                    .load(data.get(3).getCoverImageUrl())
                    .transform(new CenterCrop(context), new RoundedCornersTransform(context, 10))
                    .into(iv_question_4);
        }
        if (!TextUtils.isEmpty(data.get(4).getCoverImageUrl())) {
            Glide.with(context)
                    .load(data.get(4).getCoverImageUrl())
                    .transform(new CenterCrop(context), new RoundedCornersTransform(context, 10))
                    .into(iv_question_5);
        }

        // Empty titles are skipped, so the view keeps its earlier or layout-defined text.
        if (!TextUtils.isEmpty(data.get(0).getTitle())) {
            tv_question_tab_title_1.setText(data.get(0).getTitle());
        }
        if (!TextUtils.isEmpty(data.get(1).getTitle())) {
            tv_question_tab_title_2.setText(data.get(1).getTitle());
        }
        if (!TextUtils.isEmpty(data.get(2).getTitle())) {
            tv_question_tab_title_3.setText(data.get(2).getTitle());
        }
        if (!TextUtils.isEmpty(data.get(3).getTitle())) {
            tv_question_tab_title_4.setText(data.get(3).getTitle());
        }
        if (!TextUtils.isEmpty(data.get(4).getTitle())) {
            tv_question_tab_title_5.setText(data.get(4).getTitle());
        }

        // The two description views take the titles of items 0 and 1.
        if (!TextUtils.isEmpty(data.get(0).getTitle())) {
            tv_question_tab_description_1.setText(data.get(0).getTitle());
        }
        if (!TextUtils.isEmpty(data.get(1).getTitle())) {
            tv_question_tab_description_2.setText(data.get(1).getTitle());
        }

        // Every bind gives all five containers the same white background resource.
        rl_question_1.setBackgroundResource(R.drawable.bg_btn_white);
        rl_question_2.setBackgroundResource(R.drawable.bg_btn_white);
        rl_question_3.setBackgroundResource(R.drawable.bg_btn_white);
        rl_question_4.setBackgroundResource(R.drawable.bg_btn_white);
        rl_question_5.setBackgroundResource(R.drawable.bg_btn_white);


        // New lists on each call replace those from an earlier bind. They cover all of data, not
        // just the first five items. For example, a seven-item list passes seven titles and uuids
        // to the question screen, while only positions 0 to 4 can be tapped here.
        titles = new ArrayList<>();
        uuids = new ArrayList<>();
        for (QuestionTabBean bean : data) {
            titles.add(bean.getTitle());
            uuids.add(bean.getUuid());
        }

    }


    @Override
    public void onClick(View v) {
        // Each case maps a container to its zero-based position. For example, tapping
        // rl_question_3 opens the question screen at position 2.
        switch (v.getId()) {
            case R.id.rl_question_1:
                // Taps that arrive before bindData find both lists null and are ignored.
                if (titles== null || uuids == null) {
                    return;
                }
                // The cast throws ClassCastException if this view's context is not a BaseActivity.
                IntentNavigator.openQuestionActivity((BaseActivity)context, 0, titles, uuids);
                break;
            case R.id.rl_question_2:
                if (titles== null || uuids == null) {
                    return;
                }
                IntentNavigator.openQuestionActivity((BaseActivity)context, 1, titles, uuids);
                break;
            case R.id.rl_question_3:
                if (titles== null || uuids == null) {
                    return;
                }
                IntentNavigator.openQuestionActivity((BaseActivity)context, 2, titles, uuids);
                break;
            case R.id.rl_question_4:
                if (titles== null || uuids == null) {
                    return;
                }
                IntentNavigator.openQuestionActivity((BaseActivity)context, 3, titles, uuids);
                break;
            case R.id.rl_question_5:
                if (titles== null || uuids == null) {
                    return;
                }
                IntentNavigator.openQuestionActivity((BaseActivity)context, 4, titles, uuids);
                break;
            default:
                break;
        }
    }
}
