/*
 * Row of three entries that lead to the guard screen, the insurance service page and the benefits
 * query page. The first entry hands the tap to an optional OrderListener. The other two need a
 * cached sdToken and open a web view at a URL held by AppCache, or open login when the token is
 * empty. The view must be created with a BaseActivity context, because init casts it.
 */
package com.health.safeguard.moudle.main.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.AppCache;
import com.health.safeguard.util.IntentNavigator;
import com.zenvotia.account.cache.UserInfoCache;
import com.umeng.analytics.MobclickAgent;

/**
 * 保单！小区
 */
public class GuardOrderView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.tv_mine_guard)
    TextView tv_mine_guard;
    @BindView(R.id.tv_mine_service)
    TextView tv_mine_service;

    @BindView(R.id.tv_mine_quary)
    TextView tv_mine_quary;


    /**
     * Set in each constructor before init, since init casts this field to BaseActivity and would
     * fail on null.
     */
    private Context context;
    private BaseActivity activity;

    /**
     * Optional and set through setListener; when it is null, a tap on the first entry only logs
     * its event.
     */
    private OrderListener listener;

    public GuardOrderView(Context context) {
        super(context);

        this.context = context;
        init(context);
    }

    public GuardOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init(context);
    }

    public GuardOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_guard_order, this, true);
        ButterKnife.bind(this);
        activity = (BaseActivity) this.context;

        tv_mine_guard.setOnClickListener(this);
        tv_mine_service.setOnClickListener(this);
        tv_mine_quary.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_guard:
                // There is no login check here; what happens next is left to the listener.
                MobclickAgent.onEvent(getContext(), "mine_hz_btn_click");
                if (listener != null) {
                    listener.onAction();
                }
                break;
            case R.id.tv_mine_service:   //保险服务
                // The event is logged before the login check, so it also counts taps that end on
                // the login screen. With a token but an empty service URL, the tap does nothing
                // visible.
                MobclickAgent.onEvent(context, "mine_bd_btn_click");
                if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                    if (!TextUtils.isEmpty(AppCache.getServiceUrl())) {
                        IntentNavigator.openWebViewCanFinish((BaseActivity) context, AppCache.getServiceUrl(), getResources().getString(R.string.mine_service));
                    }
                } else {
                    IntentNavigator.openLoginActivity(getContext());
                }
                break;
            case R.id.tv_mine_quary:    //福利查询
                // Same flow as the service entry, using the claim URL and the mine_quary title.
                MobclickAgent.onEvent(context, "mine_lp_btn_click");
                if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                    if (!TextUtils.isEmpty(AppCache.getClaimUrl())) {
                        IntentNavigator.openWebViewCanFinish((BaseActivity) context, AppCache.getClaimUrl(), getResources().getString(R.string.mine_quary));
                    }
                } else {
                    IntentNavigator.openLoginActivity(getContext());
                }
                break;
        }

    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    public interface OrderListener {
        void onAction();
    }


}
