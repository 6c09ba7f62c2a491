package com.scwang.smartrefresh.layout.api;

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by Maven Central:
// only the members this app calls.

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The refresh container as seen by its listener.
 */
public interface RefreshLayout {

    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setRefreshHeader(ClassicsHeader header);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /**
     * Ends a refresh: the header shows the result, then closes.
     */
    RefreshLayout finishRefresh(boolean success);

    /**
     * Ends a load-more, so reaching the end of the list loads again.
     */
    RefreshLayout finishLoadMore();
}
