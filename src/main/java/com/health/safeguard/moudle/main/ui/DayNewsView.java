/*
 * Custom card that shows one voting topic with two options and switches between a vote panel and a
 * result panel. bindData stores the response's topic and the presenter. It then fills either the
 * two option buttons, or the percentages, progress bar and button colour, depending on whether the
 * user has already voted. onClick reads that stored topic: the two option buttons submit a vote
 * through the presenter, and the bottom button opens the topic's link, with every click first
 * gated on a cached sdToken. bindData must run before clicks do anything, and it needs an option
 * list with at least two entries.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.health.safeguard.R;
import com.health.safeguard.moudle.main.presenter.MutualPresenter;
import com.health.safeguard.moudle.main.bean.DayNewsBean;
import com.health.safeguard.util.IntentNavigator;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.common.base.BaseActivity;
import com.zenvotia.common.http.httpmodel.ResEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * 大家说自定义类
 */
public class DayNewsView extends RelativeLayout implements View.OnClickListener {
    /**
     * Each view field below is filled by ButterKnife.bind in init from layout_day_news, and is
     * null before that call.
     */
    @BindView(R.id.tv_day_news_num)
    TextView tv_day_news_num;
    @BindView(R.id.tv_day_news_content)
    TextView tv_day_news_content;
    @BindView(R.id.tv_day_news_describe)
    TextView tv_day_news_describe;
    @BindView(R.id.tv_day_news_yes)
    TextView tv_day_news_yes;
    @BindView(R.id.tv_day_news_no)
    TextView tv_day_news_no;
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;
    @BindView(R.id.ll_vote_result)
    LinearLayout ll_vote_result;
    @BindView(R.id.tv_vote_percent_left)
    TextView tv_vote_percent_left;
    @BindView(R.id.tv_vote_percent_left_tip)
    TextView tv_vote_percent_left_tip;
    @BindView(R.id.tv_vote_percent_right)
    TextView tv_vote_percent_right;
    @BindView(R.id.tv_vote_percent_right_tip)
    TextView tv_vote_percent_right_tip;
    @BindView(R.id.tv_day_news_submit)
    TextView tv_day_news_submit;
    @BindView(R.id.pb_vote)
    ProgressBar pb_vote;
    /**
     * Used for resources, analytics and the BaseActivity cast in onClick; it is assigned after
     * init, which uses its own parameter instead.
     */
    private Context context;
    /**
     * Both this and voteManager are set only by bindData and stay null until then; onClick returns
     * early while news is null.
     */
    private DayNewsBean news;
    private MutualPresenter voteManager;

    public DayNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    public DayNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public DayNewsView(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    /**
     * Inflating with attachToRoot true makes this view the parent of the layout's views. bind must
     * follow the inflate so the id lookups find those views, and the listeners must follow bind
     * because the fields are null before it.
     */
    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_day_news, this, true);
        ButterKnife.bind(this);

        tv_day_news_yes.setOnClickListener(this);
        tv_day_news_no.setOnClickListener(this);
        tv_day_news_submit.setOnClickListener(this);

    }


    /**
     * data itself must be non-null, and a null data.data leaves every view unchanged. Text setters
     * below are skipped for null values, so a later call keeps the text from an earlier one rather
     * than clearing it. Options are read by fixed index 0 and 1, so the list needs at least two
     * entries.
     */
    public void bindData(ResEntity<DayNewsBean> data, MutualPresenter voteManager) {
        this.news = data.data;
        this.voteManager = voteManager;

        if (news != null) {
            if (news.isHasVoted()) {
                ll_vote.setVisibility(GONE);
                ll_vote_result.setVisibility(VISIBLE);

                // The count is joined directly with the participate_count string, e.g. 120
                // followed by that suffix.
                tv_day_news_num.setText((news.getVoteCount() + context.getResources().getString(R.string.participate_count)));
                if (news.getBallot().getTitle() != null) {
                    tv_day_news_content.setText(news.getBallot().getTitle());
                }
                if (news.getBallot().getDescription() != null) {
                    tv_day_news_describe.setText(news.getBallot().getDescription());
                }

                // The user's own option always goes on the left with the has_select suffix, and it
                // drives the progress bar. With option 0 at 70 and option 1 at 30, this branch
                // shows option 0 tagged on the left, 70% on the left, 30% on the right, progress
                // 70 and the orange button. Any list where option 0 is not flagged takes the else
                // branch and is shown as option 1 chosen, with the blue button.
                if (news.getOptionList().get(0).isMyVoted()) {  //我选了角色A
                    if (news.getOptionList().get(0).getOption().getContent() != null) {
                        tv_vote_percent_left_tip.setText(news.getOptionList().get(0).getOption().getContent() + context.getResources().getString(R.string.has_select));
                    }
                    if (news.getOptionList().get(1).getOption().getContent() != null) {
                        tv_vote_percent_right_tip.setText(news.getOptionList().get(1).getOption().getContent());
                    }
                    // A percent of 0 is not written, so the view keeps whatever text it already
                    // had.
                    if (news.getOptionList().get(0).getVotePercent() > 0) {
                        tv_vote_percent_left.setText(news.getOptionList().get(0).getVotePercent() + "%");
                    }

                    if (news.getOptionList().get(1).getVotePercent() > 0) {
                        tv_vote_percent_right.setText(news.getOptionList().get(1).getVotePercent() + "%");
                    }
                    tv_day_news_submit.setBackgroundResource(R.drawable.bg_btn_orange);
                    pb_vote.setProgress(news.getOptionList().get(0).getVotePercent());
                } else {
                    if (news.getOptionList().get(1).getOption().getContent() != null) {
                        tv_vote_percent_left_tip.setText(news.getOptionList().get(1).getOption().getContent() + context.getResources().getString(R.string.has_select));
                    }

                    if (news.getOptionList().get(0).getOption().getContent() != null) {
                        tv_vote_percent_right_tip.setText(news.getOptionList().get(0).getOption().getContent());
                    }
                    if (news.getOptionList().get(1).getVotePercent() > 0) {
                        tv_vote_percent_left.setText(news.getOptionList().get(1).getVotePercent() + "%");
                    }
                    if (news.getOptionList().get(0).getVotePercent() > 0) {
                        tv_vote_percent_right.setText(news.getOptionList().get(0).getVotePercent() + "%");
                    }
                    tv_day_news_submit.setBackgroundResource(R.drawable.bg_btn_blue);
                    pb_vote.setProgress(news.getOptionList().get(1).getVotePercent());
                }
            } else {
                // Not voted: only the topic text and the two option labels are filled, while the
                // result views are hidden and left untouched.
                ll_vote.setVisibility(VISIBLE);
                ll_vote_result.setVisibility(GONE);

                tv_day_news_num.setText((news.getVoteCount() + context.getResources().getString(R.string.participate_count)));
                if (news.getBallot().getTitle() != null) {
                    tv_day_news_content.setText(news.getBallot().getTitle());
                }
                if (news.getBallot().getDescription() != null) {
                    tv_day_news_describe.setText(news.getBallot().getDescription());
                }
                // Option 0 labels the yes button and option 1 labels the no button; onClick
                // submits the same indexes.
                if (news.getOptionList().get(0).getOption().getContent() != null) {
                    tv_day_news_yes.setText(news.getOptionList().get(0).getOption().getContent());
                }
                if (news.getOptionList().get(1).getOption().getContent() != null) {
                    tv_day_news_no.setText(news.getOptionList().get(1).getOption().getContent());
                }

            }

        }
    }

    /**
     * Every click needs a cached sdToken; without one the click opens login instead. A vote is
     * sent only when both the ballot uuid and the option uuid are non-empty, but the analytics
     * event is logged either way. Before a topic has been bound, a click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
            if (news == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_day_news_yes:
                    if (!TextUtils.isEmpty(news.getBallot().getUuid())) {
                        if (!TextUtils.isEmpty(news.getOptionList().get(0).getOption().getUuid())) {
                            voteManager.submitOption(news.getBallot().getUuid(), news.getOptionList().get(0).getOption().getUuid());
                        }
                    }
                    MobclickAgent.onEvent(context, "home_A+B_btn_click");
                    break;
                case R.id.tv_day_news_no:
                    if (!TextUtils.isEmpty(news.getBallot().getUuid())) {
                        if (!TextUtils.isEmpty(news.getOptionList().get(1).getOption().getUuid())) {
                            voteManager.submitOption(news.getBallot().getUuid(), news.getOptionList().get(1).getOption().getUuid());
                        }
                    }
                    MobclickAgent.onEvent(context, "home_A+B_btn_click");
                    break;
                case R.id.tv_day_news_submit:
                    // This button opens the topic's link in a web view titled with discuss_area;
                    // an empty link skips navigation, but the event below is still logged.
                    if (!TextUtils.isEmpty(news.getLink())) {
                        // The cast requires this view to sit inside a
                        // com.zenvotia.common.base.BaseActivity, or a ClassCastException is thrown.
                        IntentNavigator.openWebView((BaseActivity) context, news.getLink(), context.getResources().getString(R.string.discuss_area));
                    }
                    MobclickAgent.onEvent(context, "home_everyonesay_btn_click");

                    break;
            }
        } else {
            // Uses getContext(), so this path needs no BaseActivity cast.
            IntentNavigator.openLoginActivity(getContext());
        }
    }
}
