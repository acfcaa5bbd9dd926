// Stand-in for SwipeRecyclerView 1.1.x's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe), which is not served: the served SwipeRecyclerView 1.3.2 (com.yanzhenjie.recyclerview.SwipeRecyclerView, the same view renamed) under its old name.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SwipeMenuRecyclerView extends SwipeRecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
