/*
 * Sets up a screen whose only configuration is a title bar with a back icon and a title string.
 * Tapping the back icon finishes the activity, and no presenter is used.
 */
package com.health.safeguard.moudle.main.ui;

import android.view.View;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.view.TitleView;
import com.zenvotia.common.base.BasePresenter;

public class MineGuardOrderActivity extends BaseActivity {
    /**
     * Bound before initData runs, which configures it.
     */
    @BindView(R.id.title_view)
    TitleView mTitleView;


    @Override
    protected void initData() {
        mTitleView.setLayoutFlag(TitleView.FLAG_LEFT_IMG_TITLE);
        mTitleView.setTitle(getString(R.string.mine_guard));
        mTitleView.setLeftIcon(R.mipmap.back);
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes this screen and returns to the previous one on the stack.
                finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_guard_order;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
