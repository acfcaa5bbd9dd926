/*
 * Links an AppBarLayout's collapse state to the refresh layout when the content view is a
 * CoordinatorLayout, reporting through the listener whether the bar is fully expanded and whether
 * it is fully collapsed.
 */
package com.scwang.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

/**
 * AppBar 助手
 */

public class AppBarHelper {
    public static void bindAppBarOffset(View targetView, final RefreshKernel refreshKernel, final CoordinatorLayoutListener listener) {
        try {
            if (targetView instanceof CoordinatorLayout) {
                refreshKernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup coordinatorLayout = (ViewGroup) targetView;
                // Only the CoordinatorLayout's direct children are checked.
                for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // The first flag is true at offset 0, which means fully expanded.
                                // The second is true when the offset cancels the range, e.g. range
                                // 300 with offset -300 sums to 0, which means fully collapsed.
                                listener.onCoordinatorUpdate(verticalOffset >= 0, (appBarLayout.getTotalScrollRange() + verticalOffset) <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is printed rather than thrown, so the caller carries on without the
            // offset listener.
            e.printStackTrace();
        }
    }
}
