/*
 * Shows a vertical list under a title bar with a back action. initData configures the title bar,
 * gives the RecyclerView a vertical LinearLayoutManager and attaches a MutualListAdapter built
 * from the activity's context. Nothing in this activity passes items to the adapter.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.moudle.main.adapter.MutualListAdapter;
import com.health.safeguard.view.TitleView;
import com.zenvotia.common.base.BasePresenter;

public class MutualListActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.rv_hutual_list)
    RecyclerView mRecyclerView;

    /**
     * Created in initData and attached to this screen's RecyclerView.
     */
    private MutualListAdapter adapter;

    @Override
    protected void initData() {
        mTitleView.setLayoutFlag(TitleView.FLAG_LEFT_IMG_TITLE);
        mTitleView.setTitle(getString(R.string.hutual_list_title));

        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action closes this screen.
                finish();
            }
        });
        mTitleView.setLeftIcon(R.mipmap.back);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // VERTICAL is already the LinearLayoutManager default, and here it is set explicitly.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The RecyclerView needs a layout manager before it can lay out and show any items.
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MutualListAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hutual_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
