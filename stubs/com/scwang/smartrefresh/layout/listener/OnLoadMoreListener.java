// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: the listener that a pull-up (or reaching the end of the list) calls.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** A load-more has started; end it with {@code refreshLayout.finishLoadMore(...)} or finishLoadMoreWithNoMoreData(). */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
