// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: the listener that a pull-down (or autoRefresh) calls.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** A refresh has started; end it with {@code refreshLayout.finishRefresh(...)}. */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
