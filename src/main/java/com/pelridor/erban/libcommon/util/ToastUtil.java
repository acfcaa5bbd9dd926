/*
 * Shows a toast message through the ToastUtils library.
 */
package com.pelridor.erban.libcommon.util;

import com.hjq.toast.ToastUtils;

public class ToastUtil {

    public static void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
