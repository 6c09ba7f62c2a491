/*
 * Shows a vertical list of community entries with loading, error and retry states, and opens a
 * tapped entry's link in a web view. initData shows the loading view and asks the presenter to
 * load. showCommunityList or showNetworkError then replaces the empty view with the list, or with
 * an error that offers a retry. Item clicks index into the communityList field that
 * showCommunityList fills, and a page that returns successfully triggers a reload.
 */
package com.health.safeguard.moudle.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.moudle.main.callback.ArticleCallback;
import com.health.safeguard.moudle.main.adapter.CommunityAdapter;
import com.health.safeguard.moudle.main.bean.CommunityListBean;
import com.health.safeguard.moudle.main.presenter.CommunityPresenter;
import com.health.safeguard.view.BlankEmptyView;
import com.health.safeguard.view.TitleView;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.base.MvpFragment;
import com.zenvotia.common.http.httpmodel.ResEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommunityFragment extends MvpFragment implements ArticleCallback {

    @BindView(R.id.title_view)
    TitleView mTitleView;

    @BindView(R.id.rv_community_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.home_community_emptyview)
    BlankEmptyView mEmptyView;

    private CommunityAdapter adapter;

    private List<CommunityListBean> communityList;

    /**
     * Puts the empty view into its error state and installs a retry handler that shows loading and
     * reloads through the presenter, so every retry takes the same path as the first load.
     */
    private void showError(String message) {
        mEmptyView.showNetError();
        mEmptyView.setErrorTips(message);
        mEmptyView.setBlankListener(new BlankEmptyView.RetryListener() {
            @Override
            public void onRetry() {
                mEmptyView.showLoading();
                ((CommunityPresenter) presenter).loadCommunities();
            }
        });
    }

    /**
     * A null data field counts as a failure and shows the error view with an empty tip. Otherwise
     * the new list replaces communityList, the adapter receives it, and the empty view is hidden.
     */
    public void showCommunityList(ResEntity<List<CommunityListBean>> entity) {
        if (entity.data != null) {
            communityList = entity.data;
            if (adapter == null) {
                adapter = new CommunityAdapter(getContext(), communityList);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setData(communityList);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.hide();
        } else {
            showError("");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    public CommunityPresenter newPresenter() {
        return new CommunityPresenter();
    }

    @Override
    public void initViews() {
        mTitleView.setLayoutFlag(TitleView.FLAG_TITLE_ONLY);
        mTitleView.setTitle(getString(R.string.home_tab_community));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // The adapter starts with no data so the RecyclerView already has one attached before the
        // first load. Later results reach it through setData.
        adapter = new CommunityAdapter(getContext(), null);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemListener(new CommunityAdapter.CommunityItemListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 logs one analytics event and every other position logs a different
                // one; for example, a tap on row 2 logs the insurance event.
                if (position==0){
                    MobclickAgent.onEvent(getContext(),"community_popular_btn_click");
                }else {
                    MobclickAgent.onEvent(getContext(), "community_insurance_btn_click");
                }

                // Request code 10001 must match the check in onActivityResult so that a page
                // returning RESULT_OK triggers a reload.
                IntentNavigator.openWebViewForResult(getActivity(), communityList.get(position).getLink(), communityList.get(position).getForum().getTitle(), 10001);
            }
        });

    }


    @Override
    public void initData() {
        super.initData();

        // The list stays hidden until a non-null result arrives, so only the loading view shows
        // meanwhile.
        mRecyclerView.setVisibility(View.GONE);

        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();

        ((CommunityPresenter) presenter).loadCommunities();
    }

    public void showNetworkError() {
        showError("网络繁忙");
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            ((CommunityPresenter) presenter).loadCommunities();
        }
    }
}
