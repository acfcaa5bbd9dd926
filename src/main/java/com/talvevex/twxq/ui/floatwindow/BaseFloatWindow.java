package com.talvevex.twxq.ui.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * summary  悬浮窗基类：a view added to the window manager over other apps (it needs the overlay
 * permission, see FloatPermissionHelper). The subclass sets mode, gravity and the start position
 * and calls setContentView; show adds the window (or shows it again), hide hides it and destroy
 * removes it. A failure of the window manager goes to onError.
 */
public abstract class BaseFloatWindow {

    /** mode bit: the window takes no key input, so the app behind keeps the keyboard. */
    public static final int MODE_NOT_FOCUSABLE = 1;
    /** mode bit: touches outside the window go to the windows behind it. */
    public static final int MODE_NOT_TOUCH_MODAL = 2;

    /** MODE_* bits. */
    protected int mode;
    protected int gravity = Gravity.START | Gravity.TOP;
    /** The window's position when first shown, relative to gravity. */
    protected int startX;
    protected int startY;
    protected Context context;
    protected View contentView;
    /** Made when the window is first shown; a subclass may move the window through x and y. */
    protected WindowManager.LayoutParams layoutParams;
    protected WindowManager windowManager;

    private boolean added;

    public BaseFloatWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void show() {
        if (contentView == null) {
            return;
        }
        if (added) {
            contentView.setVisibility(View.VISIBLE);
            return;
        }
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        try {
            windowManager.addView(contentView, layoutParams);
            added = true;
        } catch (Exception e) {
            onError(e);
        }
    }

    public void hide() {
        if (added) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        if (!added) {
            return;
        }
        added = false;
        try {
            windowManager.removeViewImmediate(contentView);
        } catch (Exception e) {
            onError(e);
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if ((mode & MODE_NOT_FOCUSABLE) != 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if ((mode & MODE_NOT_TOUCH_MODAL) != 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        params.x = startX;
        params.y = startY;
        return params;
    }

    protected abstract void onError(Exception e);
}
