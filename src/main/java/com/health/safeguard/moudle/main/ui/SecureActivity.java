/*
 * Activity that shows a fixed layout under a title bar whose back icon finishes it, with no other
 * behaviour in this class.
 */
package com.health.safeguard.moudle.main.ui;

import android.view.View;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.view.TitleView;
import com.zenvotia.common.base.BasePresenter;

public class SecureActivity extends BaseActivity {
    @BindView(R.id.title_view)
    TitleView mTitleView;

    @Override
    protected void initData() {
        mTitleView.setLayoutFlag(TitleView.FLAG_BACK_TITLE);
        mTitleView.setTitle(getString(R.string.hutual_accident_title));
        mTitleView.setLeftIcon(R.mipmap.back);
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secure;
    }

    /**
     * Returns null because this screen does no presenter-backed work.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
