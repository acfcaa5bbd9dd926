// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: the refresh layout as its listeners and callers see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A pull-to-refresh / pull-up-to-load-more container. A refresh (pull-down or {@link #autoRefresh()}) calls the
 * refresh listener and lasts until a finishRefresh call; a load-more (pull-up, or the list scrolled to its end) calls
 * the load-more listener and lasts until a finishLoadMore call. The setters return this layout.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    /** Setting it by hand also stops a later load-more listener from switching it on. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether the layout takes part in nested scrolling with its content. */
    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Also switches load-more on, unless setEnableLoadMore was called. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** While true, load-more does not start (the list has no further page). */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout resetNoMoreData();

    /** Ends a running refresh (and clears the no-more-data mark, as the list starts again). */
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    /** Ends the load-more and marks that there is no further page. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Starts a refresh as a pull-down would; false when refresh is off or one is already running. */
    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();
}
