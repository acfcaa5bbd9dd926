/*
 * A pass-through, so a null context uses the app context and empty messages show nothing.
 */
package com.pelridor.xchat_framework.widget.toast;

import android.content.Context;

import com.pelridor.xchat_framework.util.util.ToastUtil;

/**
 * Same as ToastUtil.show(Context, String, int).
 */
public class ToastHelper {

    public static void show(Context context, String msg, int duration) {
        ToastUtil.show(context, msg, duration);
    }
}
