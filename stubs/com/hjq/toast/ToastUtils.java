// Stand-in for hjq Toast (com.hjq.toast.ToastUtils): shows the text as a plain Android toast.
package com.hjq.toast;

import android.widget.Toast;

import com.pelridor.xchat_framework.util.config.BasicConfig;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0 || BasicConfig.INSTANCE.getAppContext() == null) {
            return;
        }
        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
