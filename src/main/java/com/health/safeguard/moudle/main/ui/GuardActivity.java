/*
 * Screen that shows activity_guard under a title bar whose back icon finishes the activity; it
 * runs without a presenter, as createPresenter returns null.
 */
package com.health.safeguard.moudle.main.ui;

import android.view.View;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.view.TitleView;
import com.zenvotia.common.base.BasePresenter;

public class GuardActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView mTitleView;

    @Override
    protected void initData() {
        mTitleView.setLayoutFlag(TitleView.FLAG_LEFT_IMG_TITLE);
        mTitleView.setTitle(getString(R.string.hutual_guard_title));
        mTitleView.setLeftIcon(R.mipmap.back);
        // The back icon simply closes this screen and returns nothing to the caller.
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guard;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
