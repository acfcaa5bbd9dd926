package com.talvevex.twxq.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvevex.twxq.ui.floatwindow.FloatWindowHelper;

/**
 * 常驻通知的点击：the ongoing notifications of the app's foreground services send this receiver
 * an explicit broadcast when tapped; it brings the app back to the front.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    /** The action of a tap on the ongoing notification of FloatWindowService or DaemonService. */
    public static final String ACTION_CLICK = "action_click_by_float_window_service";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CLICK.equals(intent.getAction())) {
            FloatWindowHelper.bringAppToFront(context);
        }
    }
}
