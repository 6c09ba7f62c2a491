/*
 * Drives the personal page: it shows the logged-in or logged-out state from cached user data,
 * handles login, logout and the guard order entry, and reacts to login events. Whether the user
 * counts as logged in is decided each time by a non-empty cached sdToken. initViews fills the
 * views, wires the click listeners and registers for events, and onDestroy undoes the
 * registration. Opening the guard link goes through the presenter's loadMineUrl and ends in
 * showGuardLink, either directly or after a login started with request code 10003 returns.
 */
package com.health.safeguard.moudle.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.moudle.login.data.UserSession;
import com.health.safeguard.moudle.main.callback.ListCallback;
import com.health.safeguard.moudle.main.bean.MineUrlBean;
import com.health.safeguard.moudle.main.presenter.MinePresenter;
import com.health.safeguard.moudle.main.ui.GuardOrderView;
import com.health.safeguard.view.RoundedCornersTransform;
import com.zenvotia.account.event.UserInfoEvent;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.base.MvpFragment;
import com.zenvotia.common.utils.CookieUtils;
import com.zenvotia.common.http.httpmodel.ResEntity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends MvpFragment implements ListCallback {

    @BindView(R.id.iv_mine_avatar)
    ImageView iv_mine_avatar;

    @BindView(R.id.tv_mine_to_login)
    TextView tv_mine_to_login;

    @BindView(R.id.tv_mine_login_state)
    TextView tv_mine_login_state;

    @BindView(R.id.tv_mine_login_state_tip)
    TextView tv_mine_login_state_tip;

    @BindView(R.id.tv_exit_guard)
    TextView tv_exit_guard;

    @BindView(R.id.ll_guard_order)
    GuardOrderView ll_guard_order;

    /**
     * Builds a custom exit confirmation dialog. Confirming logs the user out, clears cookies,
     * resets the views to the same logged-out state initViews uses, posts a logout event and
     * closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = View.inflate(getActivity(), R.layout.layout_dialog_exit, null);

        TextView yesButton = view.findViewById(R.id.tv_dialog_exit_yes);
        TextView noButton = view.findViewById(R.id.tv_dialog_exit_no);

        final AlertDialog dialog = builder.create();

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"mine_dropout_1_btn_click");
                UserSession.getInstance().logout();
                CookieUtils.clearCookies();

                tv_mine_login_state.setText(R.string.mine_no_login);
                tv_mine_login_state_tip.setText(R.string.mine_no_login_tip);
                tv_mine_to_login.setText(R.string.mine_click_login);
                tv_mine_to_login.setVisibility(View.VISIBLE);
                tv_exit_guard.setVisibility(View.GONE);
                iv_mine_avatar.setImageResource(R.mipmap.avatar);
                // The event carries a null user and type 1. onLoginEvent below acts only on type
                // 0, so this fragment's views are not touched a second time.
                UserInfoEvent.post(null,1);

                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"mine_dropout_2_btn_click");
                dialog.dismiss();
            }
        });
        // The dialog is shown before its window is adjusted because an AlertDialog sets up its own
        // content when first shown, and setContentView afterwards replaces that with the custom
        // view.
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_btn_white));
        // 300 by 150 dp is converted to pixels for the current screen density, so the dialog keeps
        // the same physical size across devices.
        window.setLayout(DeviceUtils.dpToPx(getContext(), 300.0F), DeviceUtils.dpToPx(getContext(), 150.0F));
        window.setContentView(view);
    }

    /**
     * Acts only when data is present and the user is still logged in. A non-empty link opens in a
     * web view titled with the guard string, while an empty or null link shows a no-order toast
     * instead.
     */
    public void showGuardLink(ResEntity<MineUrlBean> entity) {
        if (entity.data != null &&
                !TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
            if (!TextUtils.isEmpty(entity.data.getHzEnsurePageLink())) {
                IntentNavigator.openWebView((BaseActivity) getContext(), entity.data.getHzEnsurePageLink(), getResources().getString(R.string.mine_guard));
            } else {
                ((BaseActivity) getActivity()).showToast(getContext().getResources().getString(R.string.no_guard_order_tip));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);

        // With a cached token and mobile number, the page shows the number, and also the cached
        // avatar URL, center-cropped with rounded corners, if one exists. Without a token, the
        // logged-out texts and the default avatar are set.
        if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
            if (!TextUtils.isEmpty(UserInfoCache.getCachedString("user_mobile"))) {
                tv_mine_login_state.setText("用户" + UserInfoCache.getCachedString("user_mobile"));
                tv_mine_login_state_tip.setText(R.string.welcome_to_guard);
                if (!TextUtils.isEmpty(UserInfoCache.getCachedString("user_headImgUrl"))) {
                    Glide.with(getContext()).load(UserInfoCache.getCachedString("user_headImgUrl"))
                            .transform(new CenterCrop(getContext()), new RoundedCornersTransform(getContext(),80)).centerCrop()
                            .into(iv_mine_avatar);
                }
                tv_mine_to_login.setVisibility(View.GONE);
                tv_exit_guard.setVisibility(View.VISIBLE);
            }
        } else {
            tv_mine_to_login.setVisibility(View.VISIBLE);
            tv_exit_guard.setVisibility(View.GONE);
            tv_mine_login_state.setText(R.string.mine_no_login);
            tv_mine_login_state_tip.setText(R.string.mine_no_login_tip);
            tv_mine_to_login.setText(R.string.mine_click_login);
            iv_mine_avatar.setImageResource(R.mipmap.avatar);
        }


        tv_mine_to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openLoginActivity(getContext());
                MobclickAgent.onEvent(getContext(),"mine_login_btn_click");
            }
        });

        tv_exit_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getContext(), "mine_dropout_btn_click");
                // The token is checked again at tap time, so a tap that arrives after logout opens
                // no dialog.
                if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                    showExitDialog();
                }
            }
        });

        // A logged-in tap asks the presenter for the guard link. Otherwise login starts with
        // request code 10003, which onActivityResult uses to resume the same load once login
        // succeeds.
        ll_guard_order.setListener(new GuardOrderView.OrderListener() {
            @Override
            public void onAction() {
                if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                    ((MinePresenter) presenter).loadMineUrl();
                } else {
                    IntentNavigator.openLoginForResult(getActivity(), 10003);
                }
            }
        });

    }


    public MinePresenter newPresenter() {
        return new MinePresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both an OK result and a non-empty token are required, so cancelling login, or returning
        // without a token, leaves the page unchanged.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(UserInfoCache.getCachedString("sdToken"))) {
                ((MinePresenter) presenter).loadMineUrl();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in initViews. EventBus throws if the same
        // subscriber registers twice, so the pair must stay matched.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. Only type 0 events with a non-empty token
     * update the page. The mobile line changes only when a mobile number is present and the avatar
     * only when a URL is present; otherwise the earlier values remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(UserInfoEvent event) {
        if (event.type == 0 && !TextUtils.isEmpty(event.userInfo.getSdToken())) {

            if (!TextUtils.isEmpty(event.userInfo.getMobile())) {
                tv_mine_login_state.setText("用户" + event.userInfo.getMobile());
            }
            tv_mine_login_state_tip.setText(R.string.welcome_to_guard);
            tv_mine_to_login.setVisibility(View.GONE);
            tv_exit_guard.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(event.userInfo.getHeadImgUrl())) {
                Glide.with(getContext()).load(event.userInfo.getHeadImgUrl())
                        .transform(new CenterCrop(getContext()), new RoundedCornersTransform(getContext(),110)).centerCrop()
                        .into(iv_mine_avatar);
            }
        }
    }



}
