/*
 * Drives the mutual-aid home screen. initViews registers on the EventBus, wires the title, the
 * horizontal tip list, the self-check view and the click handlers, and shows the loading view. It
 * then asks MutualPresenter for the insurance URLs, question tabs, daily news and insurance plan,
 * and for new-order status when a token is cached. Each on...Loaded callback ignores a response
 * with null data and otherwise fills its view, field or cache. Only onDayNewsLoaded swaps the
 * loading view for the scroll content, while showErrorView does the reverse. Login results, token
 * refreshes and bus events trigger the later reloads.
 */
package com.health.safeguard.moudle.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.AppCache;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.moudle.main.callback.ChannelCallback;
import com.health.safeguard.moudle.main.adapter.MutualTipAdapter;
import com.health.safeguard.moudle.main.bean.DayNewsBean;
import com.health.safeguard.moudle.main.bean.HasNewOrderBean;
import com.health.safeguard.moudle.main.bean.InsurancePlanBean;
import com.health.safeguard.moudle.main.bean.InsurancePlanResultBean;
import com.health.safeguard.moudle.main.bean.InsuranceUrlBean;
import com.health.safeguard.moudle.main.bean.MineUrlBean;
import com.health.safeguard.moudle.main.bean.QuestionTabBean;
import com.health.safeguard.moudle.main.presenter.MutualPresenter;
import com.health.safeguard.moudle.main.ui.CheckDiseaseView;
import com.health.safeguard.moudle.main.ui.DayNewsView;
import com.health.safeguard.moudle.main.ui.HutualQuestionView;
import com.health.safeguard.view.BlankEmptyView;
import com.health.safeguard.view.MarqueeText;
import com.health.safeguard.view.TitleView;
import com.zenvotia.account.event.UserInfoEvent;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.account.presenter.TokenPresenter;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.base.MvpFragment;
import com.zenvotia.common.event.ErrorEvent;
import com.zenvotia.common.http.httpmodel.ResEntity;
import com.zenvotia.common.modular.business.TokenContract;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 互助界面
 */
public class MutualFragment extends MvpFragment implements ChannelCallback, CheckDiseaseView.OnSubmitListener,TokenContract.View {

    /**
     * MutualFragment_ViewBinding assigns these view fields from the layout ids in the annotations
     * and sets them back to null in unbind.
     */
    @BindView(R.id.dnv_view)
    DayNewsView dnv_view;
    @BindView(R.id.tv_marquee)
    MarqueeText tv_marquee; //标题跑马灯
    @BindView(R.id.title_view)
    TitleView mTitleView;

    @BindView(R.id.rv_hutual_tip)
    RecyclerView mRecyclerView;

    @BindView(R.id.cv_hutual_tip)
    CardView mCardView;

    @BindView(R.id.sl_mutual_home)
    ScrollView sl_mutual_home; //scrollview

    @BindView(R.id.home_mutual_emptyview)
    BlankEmptyView mEmptyView; //空页面

    @BindView(R.id.mutual_disease_view)
    CheckDiseaseView mutual_disease_view; //病情自查

    @BindView(R.id.question_view)
    HutualQuestionView question_view;

    /**
     * Created in initViews before any request is sent, so onInsuranceUrlLoaded finds it ready.
     */
    private MutualTipAdapter tipAdapter;
    /**
     * Holds the last insurance URL response, replaced only when the response data is non-null.
     */
    private InsuranceUrlBean insuranceUrl; //保险api地址
    /**
     * Set by onDayNewsLoaded; the news click handler in initViews reads its link.
     */
    private DayNewsBean dayNews; //每日头条新闻
    /**
     * Set by onHasNewOrderLoaded whether or not a new order exists; the refresh-tip dialog's
     * detail button reads its link and checks it for null first.
     */
    private HasNewOrderBean newOrder; //有新的保单
    /**
     * Assigned as a side effect of building the array in getPresenters; onTokenMissEvent uses it
     * to request a new token.
     */
    private TokenPresenter tokenPresenter;

    /**
     * Hides the scroll content and turns the empty view into a network-error view with the given
     * tip. Retry shows loading and requests the daily news and the insurance plan again, because
     * onDayNewsLoaded is what hides the empty view and brings the content back.
     */
    private void showErrorView(String errorTips){
        sl_mutual_home.setVisibility(View.GONE);
        mEmptyView.show();
        mEmptyView.showNetError();
        mEmptyView.setErrorTips(errorTips);
        mEmptyView.setBlankListener(new BlankEmptyView.RetryListener() {
            @Override
            public void onRetry() {
                mEmptyView.showLoading();
                ((MutualPresenter) presenter).loadDayNews();
                ((MutualPresenter) presenter).loadInsurancePlan();
            }
        });
    }

    /**
     * 保单刷新 提示对话框
     */
    private void showGuardTipDialog(){
        // Builds the same dialog as showFirstGuardTipDialog, but the detail button opens the
        // new-order page instead of the mine URL.
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        // The dialog is created from the builder with no content; the inflated layout becomes the
        // window content only after show().
        View dialogView = View.inflate(getActivity(), R.layout.layout_dialog_guard_tip, null);
        ImageView iv_guard_order_close=dialogView.findViewById(R.id.iv_guard_order_close);
        TextView tv_guard_order_detail=dialogView.findViewById(R.id.tv_guard_order_detail);
        final AlertDialog dialog = builder.create();
        iv_guard_order_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_guard_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no new-order response yet, or an empty link, the button only closes the
                // dialog.
                if (newOrder != null && !TextUtils.isEmpty(newOrder.getHzOrderEnsurePageLink())) {
                    IntentNavigator.openWebView(getActivity(),newOrder.getHzOrderEnsurePageLink(),getResources().getString(R.string.elect_verify));
                }
                dialog.dismiss();
            }
        });
        // Window styling comes after show(): centred, white background, fixed to 300 by 280 dp,
        // and setContentView puts the inflated layout in place of the default content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_btn_white));
        window.setLayout(DeviceUtils.dpToPx(getContext(),300),DeviceUtils.dpToPx(getContext(),280));
        window.setContentView(dialogView);
    }

    /**
     * 保单提示对话框
     */
    private void showFirstGuardTipDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        View dialogView = View.inflate(getActivity(), R.layout.layout_dialog_guard_tip, null);
        ImageView iv_guard_order_close=dialogView.findViewById(R.id.iv_guard_order_close);
        TextView tv_guard_order_detail=dialogView.findViewById(R.id.tv_guard_order_detail);
        final AlertDialog dialog = builder.create();
        iv_guard_order_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The detail button logs an analytics event. With a cached token it requests the mine URL,
        // which onMineUrlLoaded opens. Without a token it starts login for a result that
        // onActivityResult handles. Either way the dialog closes.
        tv_guard_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"home_Pop_details_btn_click-all");
                if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                    ((MutualPresenter) presenter).loadMineUrl();
                } else {
                    IntentNavigator.openLoginForResult(getActivity(),10002);

                }
                dialog.dismiss();
            }
        });
        // Same window setup as the refresh-tip dialog: centred, white background, 300 by 280 dp,
        // with the inflated layout as content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_btn_white));
        window.setLayout(DeviceUtils.dpToPx(getContext(),300),DeviceUtils.dpToPx(getContext(),280));
        window.setContentView(dialogView);
    }

    /**
     * Null data leaves the loading or error state untouched. Otherwise the news is stored for the
     * click handler and the scroll view is shown. The marquee is marked selected and given window
     * focus. The view is then bound, with the presenter passed along, and the empty view is
     * hidden.
     */
    public void onDayNewsLoaded(ResEntity<DayNewsBean> data) {
        if (data.data != null) {
            dayNews = data.data;
            sl_mutual_home.setVisibility(View.VISIBLE);
            tv_marquee.setSelected(true);
            tv_marquee.onWindowFocusChanged(true);
            dnv_view.bindData(data, (MutualPresenter) presenter);
            mEmptyView.hide();
        }
    }

    /**
     * Forwards the disease and plan chosen in the self-check view to the presenter's plan-result
     * request.
     */
    @Override
    public void onSubmit(String disease, String plan) {
        ((MutualPresenter) presenter).loadInsurancePlanResult(disease, plan);
    }

    /**
     * Returns the token presenter in the array and keeps a reference to it in tokenPresenter in
     * the same expression.
     */
    @Override
    public BasePresenter[] getPresenters() {
        return new BasePresenter[]{tokenPresenter=new TokenPresenter<>()};
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mutual;
    }

    /**
     * Gives the self-check view its plan options; null data is ignored.
     */
    public void onInsurancePlanLoaded(ResEntity<InsurancePlanBean> data) {
        if(data.data != null) {
            mutual_disease_view.setInsurancePlan(data.data);
        }
    }

    /**
     * When isHasNewHzOrder is true, it logs an analytics event and shows the refresh-tip dialog.
     * When it is false, the response is only stored.
     */
    public void onHasNewOrderLoaded(ResEntity<HasNewOrderBean> data) {
        if (data.data != null) {
            newOrder = data.data;
            if (newOrder.isHasNewHzOrder()){
                MobclickAgent.onEvent(getContext(),"home_Pop_details_btn_click");
                showGuardTipDialog();
            }
        }
    }

    /**
     * Shows the check result in the self-check view; null data is ignored.
     */
    public void onInsurancePlanResultLoaded(ResEntity<InsurancePlanResultBean> data) {
        if(data.data != null) {
            mutual_disease_view.showResult(data.data.getCheckResult());
        }
    }

    /**
     * Passes the bean to the tip adapter and caches three URLs in AppCache: the me-order and claim
     * links from getSdbRouterLink and the QR-code download URL. Each is saved only when non-empty,
     * so an empty value never overwrites one already cached.
     */
    public void onInsuranceUrlLoaded(ResEntity<InsuranceUrlBean> data) {
        if (data.data != null) {
            insuranceUrl = data.data;
            tipAdapter.setInsuranceUrl(insuranceUrl);
            if (insuranceUrl != null
                    && !TextUtils.isEmpty(insuranceUrl.getSdbRouterLink().getSdbMeOrder())) {
                AppCache.saveMeOrderUrl(insuranceUrl.getSdbRouterLink().getSdbMeOrder());
            }
            if (insuranceUrl != null
                    && !TextUtils.isEmpty(insuranceUrl.getSdbRouterLink().getClaim())) {
                AppCache.saveClaimUrl(insuranceUrl.getSdbRouterLink().getClaim());
            }
            if(insuranceUrl != null
                    && !TextUtils.isEmpty(insuranceUrl.getDownloadUrlQrCode())) {
                AppCache.savePicUrl(insuranceUrl.getDownloadUrlQrCode());
            }
        }
    }

    @Override
    public MutualPresenter createPresenter() {
        return new MutualPresenter();
    }

    /**
     * A null or empty tab list leaves the question view without data.
     */
    public void onQuestionTabsLoaded(ResEntity<List<QuestionTabBean>> data) {
        if(data.data != null && data.data.size() > 0) {
            question_view.bindData(data.data);
        }
    }

    @Override
    public void initViews() {
        // Pairs with the unregister in onDestroy; without it, the @Subscribe handlers below never
        // receive events.
        EventBus.getDefault().register(this);

        mTitleView.setLayoutFlag(TitleView.FLAG_TITLE_TEXT);
        mTitleView.setTitle(getString(R.string.home_tab_mutual));

        // The tip list scrolls sideways in a single row.
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(manager);
        tipAdapter =new MutualTipAdapter(getContext());
        mRecyclerView.setAdapter(tipAdapter);
        mutual_disease_view.setListener(this);


        // The loading state lasts until onDayNewsLoaded hides the empty view or showNetworkError
        // turns it into an error view.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();

        // Logs an analytics event and opens the fixed discussion-forum page in a web view.
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "home_community_btn_click");
                IntentNavigator.openWebView(getActivity(), "https://www.mutual-aid.example/chat-forum/list",getActivity().getResources().getString(R.string.discuss_area));

            }
        });

        dnv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a cached token the tap opens login. With a token, it opens the stored
                // news link when non-empty and then logs the event.
                if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                    if (!TextUtils.isEmpty(dayNews.getLink())) {
                        IntentNavigator.openWebView(getActivity(), dayNews.getLink(),getActivity().getResources().getString(R.string.discuss_area));
                    }
                    MobclickAgent.onEvent(getContext(), "home_topicdetails_btn_click");
                } else {
                    IntentNavigator.openLoginActivity(getContext());
                }
            }
        });

        //保险api url
        ((MutualPresenter) presenter).loadInsuranceUrl();
        //加载问题列表
        ((MutualPresenter) presenter).loadQuestionTabs();
        //加载每日新闻
        ((MutualPresenter) presenter).loadDayNews();
        //加载保险
        ((MutualPresenter) presenter).loadInsurancePlan();
        // New-order status is requested only when a token is cached.
        if (!TextUtils.isEmpty(
                UserInfoCache.getCachedString("sdToken"))) {
            ((MutualPresenter) presenter).loadHasNewOrder();
        }
        // The guard tip dialog appears only when AppCache reports that it is the first time.
        if (AppCache.isFirstDialog()){
            MobclickAgent.onEvent(getContext(),"hzbd_pop_dialog");
            showFirstGuardTipDialog();
        }
    }

    /**
     * Reloads only the daily news; the other sections keep what they show.
     */
    public void reloadData() {
        ((MutualPresenter) presenter).loadDayNews();
    }

    /**
     * Replaces the whole screen with the network-error view, whose retry reloads news and the
     * insurance plan.
     */
    public void showNetworkError() {
        showErrorView("网络繁忙");
    }

    /**
     * Opens the ensure page when the link is non-empty. Otherwise it shows a no-order toast
     * through the host activity, which must be a BaseActivity for the cast to succeed.
     */
    public void onMineUrlLoaded(ResEntity<MineUrlBean> data) {
        if (data.data != null) {
            if (!TextUtils.isEmpty(data.data.getHzEnsurePageLink())) {
                IntentNavigator.openWebView(getActivity(),data.data.getHzEnsurePageLink(),getResources().getString(R.string.elect_verify));
            } else {
                ((BaseActivity)getActivity()).showToast(getContext().getResources().getString(R.string.no_guard_order_tip));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10002 matches the login request in showFirstGuardTipDialog.
        // The token is checked again before loading.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(
                    UserInfoCache.getCachedString("sdToken"))) {
                ((MutualPresenter) presenter).loadMineUrl();
            }
        }
    }

    /**
     * Unregisters from the bus, matching the registration in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After the token is refreshed, reloads the daily news and, if a token is now cached, the
     * new-order status.
     */
    @Override
    public void refreshSucceed() {
        ((MutualPresenter) presenter).loadDayNews();
        if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
            ((MutualPresenter) presenter).loadHasNewOrder();
        }
    }

    @Override
    public void refreshFailed() {

    }

    @Override
    public void isTokenExpired(boolean expired) {

    }

    /**
     * Runs on the main thread for each user-info event and reloads only the daily news.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserInfoEvent event) {
        ((MutualPresenter) presenter).loadDayNews();
    }

    /**
     * Any ErrorEvent on the bus asks TokenPresenter for a new token; the follow-up reloads happen
     * in refreshSucceed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenMissEvent(ErrorEvent event) {
        tokenPresenter.refreshToken();
    }
}
