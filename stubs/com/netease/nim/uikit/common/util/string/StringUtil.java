// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), NetEase's chat UI module: string helpers.
package com.netease.nim.uikit.common.util.string;

import android.text.TextUtils;

public class StringUtil {

    /** Whether input is null or empty. */
    public static boolean isEmpty(String input) {
        return TextUtils.isEmpty(input);
    }
}
