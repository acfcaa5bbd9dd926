// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: what a refresh layout hands to its helpers (the tree's copy AppBarHelper).
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();
}
