/*
 * Shows a floating window that the user can drag around the screen and that returns to the app on
 * a quick tap. The constructor sets the inherited placement fields and inflates the layout. It
 * then attaches a touch listener that shifts layoutParams by each move's raw-coordinate delta and
 * pushes the change through windowManager.updateViewLayout, and finally calls show(). A press
 * released within 150 ms calls returnToApp, which passes the application context to
 * FloatWindowHelper.bringAppToFront.
 */
package com.talvevex.twxq.ui.floatwindow;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.talvevex.twxq.R;
import com.pelridor.erban.libcommon.tinderstack.display.DisplayUtils;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.LogUtil2;
import com.pelridor.xchat_framework.util.util.ScreenUtil;

/**
 * summary  可拖动的悬浮窗口
 */
public class DraggableFloatWindow extends BaseFloatWindow {
    private long lastTouchTime;

    public DraggableFloatWindow(Context context) {
        super(context);

        mode = 3;

        gravity = Gravity.START | Gravity.TOP;
        // With START|TOP gravity these are offsets from the top-left corner, so the window starts
        // 100dp from the right edge and 200dp from the bottom; a 1080px-wide screen at density 3
        // gives startX = 1080 - 300 = 780.
        startX = ScreenUtil.getScreenWidth(this.context) - DisplayUtils.dpToPx(this.context, 100);
        startY = ScreenUtil.getScreenHeight(this.context) - DisplayUtils.dpToPx(this.context, 200);


        setContentView(R.layout.view_float_window);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            private float lastRawX;
            private float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                //都是相对荧幕的坐标
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The click test on ACTION_UP compares against this press time only; the
                        // distance moved is not checked.
                        lastTouchTime = System.currentTimeMillis();

                        lastRawX = rawX;
                        lastRawY = rawY;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are per event because lastRawX/Y are reset after every move, so a
                        // finger going from 500 to 510 to 518 adds 10 and then 8.
                        float dx = rawX - lastRawX;
                        float dy = rawY - lastRawY;
                        Log.e("TAG", dx + " " + dy);
                        // Compound assignment narrows the float sum back to the int field,
                        // dropping the fractional part of each delta.
                        layoutParams.x += dx;
                        layoutParams.y += dy;

                        windowManager.updateViewLayout(contentView, layoutParams);

                        lastRawX = rawX;
                        lastRawY = rawY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // 短按视为点击
                        if (System.currentTimeMillis() - lastTouchTime < 150) {
                            returnToApp();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the view's own touch handling still run after this
                // listener.
                return false;
            }
        });

        show();
    }

    private void returnToApp() {
        LogUtil2.log("FloatWindow", "回到App");
        FloatWindowHelper.bringAppToFront(BasicConfig.INSTANCE.getAppContext());
    }

    @Override
    protected void onError(Exception e) {

    }
}
