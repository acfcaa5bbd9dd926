/*
 * Drives a RecyclerView's smooth scrolling with one reused LinearSmoothScroller whose pace is
 * fixed at speedPerPixel milliseconds per pixel. smoothScrollToPosition remembers the last
 * requested target. If a new request arrives while that scroller is still running, it first jumps
 * straight to the old target and then animates toward the new one.
 */
package com.talvevex.twxq.room.avroom.other;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talvevex.twxq.room.avroom.widget.MessageView;
import com.pelridor.xchat_framework.util.util.LogUtil2;

/**
 *
 * 控制 recycleview 自动滑动速度
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private LinearSmoothScroller smoothScroller;
    private Context context;


    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the manager's own vector, so the direction follows this layout's
                // orientation and reverse setting; only the y component is logged.
                PointF pointF = ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                if (pointF != null) {
                    Log.e("Point",pointF.y+"");
                }
                return pointF;
            }

            /**
             * @return 返回滑动一个pix需要多少毫秒
             */
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speedPerPixel;
            }
        };
    }


    /**
     * LinearSmoothScroller multiplies distance by this value to get the duration, so 0.2 makes a
     * 1000 px scroll take about 200 ms.
     */
    private float speedPerPixel = 0.2f;
    /**
     * -1 means no target has been requested yet, so the first call never jumps.
     */
    private int targetPosition = -1;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int lastPosition = this.targetPosition;
        // Finishing the interrupted scroll at once means the new animation starts from the old
        // target, not from a midway position.
        if (smoothScroller.isRunning() && lastPosition != -1) {
            scrollToPosition(lastPosition);
            LogUtil2.log(MessageView.TAG, "执行了smoothScrollToPosition -- scrollToPosition --- " + this.targetPosition);
        }
        this.targetPosition = position;
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        LogUtil2.log(MessageView.TAG, "执行了smoothScrollToPosition -- " + this.targetPosition);
    }
}
