// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: what the tree's copy AppBarHelper reports from an AppBarLayout inside the refresh layout's content.
package com.scwang.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {

    /**
     * {@code enableRefresh}: the app bar is fully expanded, so a pull-down may refresh; {@code enableLoadMore}: it is
     * fully collapsed, so a pull-up may load more.
     */
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
