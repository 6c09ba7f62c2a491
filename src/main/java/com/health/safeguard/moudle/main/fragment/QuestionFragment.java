/*
 * Shows a paged, pull-to-refresh article list for one category. newInstance stores the category
 * id, and initData shows the loading view and requests page 1. The refresh layout's listener asks
 * for page 1 again on refresh, or the next page on load-more. Every response goes to
 * onArticlesLoaded, which passes non-empty pages to the adapter with the current page index. An
 * empty later page ends load-more, and any other empty or null result shows an error view whose
 * retry restarts from page 1. pageIndex is shared between the listener and the callback, so it
 * always names the page last requested.
 */
package com.health.safeguard.moudle.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.health.safeguard.R;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.moudle.main.callback.HomeCallback;
import com.health.safeguard.moudle.main.adapter.HutualQuestionItemAdpater;
import com.health.safeguard.moudle.main.bean.ArticleBean;
import com.health.safeguard.moudle.main.presenter.QuestionArticlePresenter;
import com.health.safeguard.view.BlankEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.base.MvpFragment;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.util.List;

/**
 * desc: 问题频道fragment
 */
public class QuestionFragment extends MvpFragment implements HomeCallback {

    @BindView(R.id.rv_question_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.question_emptyview)
    BlankEmptyView mEmptyView; //空页面

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initViews with no data, then fed by onArticlesLoaded.
     */
    private HutualQuestionItemAdpater adapter;
    /**
     * Assigned only in newInstance and sent with every article request.
     */
    private String categoryId;

    /**
     * Page counter starting at 1: load-more increments it before requesting, while refresh and
     * retry reset it to 1.
     */
    private int pageIndex=1;
    /**
     * Sent as a string because loadArticles takes its paging values as strings.
     */
    private String pageSize="10";

    /**
     * Holds only the last non-empty page received, not the whole list.
     */
    private List<ArticleBean.DataBean> articles;

    public static Fragment newInstance(String categoryId){
        QuestionFragment fragment=new QuestionFragment();
        fragment.categoryId=categoryId;
        return fragment;
    }

    /**
     * Shows the error state with the tip. Retry shows loading, resets to page 1 and requests it
     * again.
     */
    private void showErrorView(String errorTips){
        mEmptyView.showNetError();
        mEmptyView.setErrorTips(errorTips);
        mEmptyView.setBlankListener(new BlankEmptyView.RetryListener() {
            @Override
            public void onRetry() {
                mEmptyView.showLoading();
                pageIndex=1;
                ((QuestionArticlePresenter) presenter).loadArticles(categoryId,"1",pageSize);
            }
        });
    }

    public void onArticlesLoaded(ResEntity<ArticleBean> data) {
        // Runs first on every response, so the refresh header finishes whether the page is full,
        // empty or failed.
        refreshLayout.finishRefresh(true);

        // An empty page above 1 means there is no more data: load-more is finished and the list
        // already shown stays. For example, if page 3 returns 0 items, pageIndex stays 3 and no
        // error view appears.
        if(pageIndex > 1 && data.data != null && data.data.getData() != null && data.data.getData().size() == 0) {
            refreshLayout.finishLoadMore();
            return;
        }

        // An empty page 1, or a response with null data on any page, falls through to the error
        // view.
        if (data.data != null
                && data.data.getData()!=null
                &&data.data.getData().size() > 0) {
            articles = data.data.getData();
            // initViews has already created the adapter, so the usual path is updateData with the
            // items and pageIndex, followed by finishLoadMore.
            if (adapter==null) {
                adapter=new HutualQuestionItemAdpater(getContext(),articles);
                adapter.notifyDataSetChanged();
            } else {
                adapter.updateData(articles, pageIndex);
                refreshLayout.finishLoadMore();

            }

            // The list is shown and the empty view hidden only when items arrive.
            refreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.hide();
        } else {
            showErrorView("暂无内容，换个频道试一下～");
        }
    }
    /**
     * onLoadMore increments pageIndex before sending it, so pages go 2, 3 and so on; onRefresh
     * resets it to 1.
     */
    private OnRefreshLoadMoreListener loadMoreListener=new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            pageIndex++;
            ((QuestionArticlePresenter) presenter).loadArticles(categoryId,String.valueOf(pageIndex),pageSize);

        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            pageIndex=1;
            ((QuestionArticlePresenter) presenter).loadArticles(categoryId,"1",pageSize);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollHorizontally() {
                //禁止横向滚动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // Auto load-more calls onLoadMore when the list reaches its end; the header's finish
        // duration is set to 0.
        refreshLayout.setEnableAutoLoadMore(true);
        //设置 Header 为 经典风格
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setFinishDuration(0));
        refreshLayout.setOnRefreshLoadMoreListener(loadMoreListener);

        mRecyclerView.setLayoutManager(manager);
        adapter = new HutualQuestionItemAdpater(getContext(),null);
        mRecyclerView.setAdapter(adapter);

        adapter.setItemListener(new HutualQuestionItemAdpater.ArticleItemListener() {
            @Override
            public void onArticleClick(int pos, String link, String title, String summary, String imgUrl) {
                // The channel parameter is added only when the link lacks "channel=". For example,
                // a link ending in /a becomes /a?channel=DDB, and /a?id=1 becomes
                // /a?id=1&channel=DDB.
                String channelUrl = link.contains("channel=") ? link
                        : link + (link.contains("?") ? "&" : "?") + "channel=DDB";
                    // channelUrl is passed both as the page to open and as the shared link,
                    // together with the title, summary and image.
                    IntentNavigator.openShareWebView(getActivity(),channelUrl,title,channelUrl,summary,imgUrl);
            }
        });
    }

    @Override
    public void initData() {
        // Hides the list and shows loading until the first page arrives; the request always uses
        // page 1, which matches pageIndex's starting value.
        super.initData();
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showLoading();
        ((QuestionArticlePresenter) presenter).loadArticles(categoryId,"1",pageSize);
    }

    @Override
    public QuestionArticlePresenter createPresenter() {
        return new QuestionArticlePresenter();
    }

    /**
     * Shows the error view with a busy message and a retry that reloads page 1.
     */
    public void showNetworkError() {
        showErrorView("网络繁忙");
    }
}
