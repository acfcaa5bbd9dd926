// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): time formatting.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** milliseconds (since the epoch) in the SimpleDateFormat pattern format, e.g. "yyyy-MM-dd". */
    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }
}
