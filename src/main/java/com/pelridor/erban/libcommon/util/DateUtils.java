/*
 * Date helpers built on shared static formatters: formats epoch milliseconds with a chosen
 * pattern, renders a minute count as a days, hours and minutes string, and counts whole days
 * elapsed since a past timestamp.
 */
package com.pelridor.erban.libcommon.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT = dateFormat;
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static Calendar calendar = Calendar.getInstance();

    public static String formatTime(long time, SimpleDateFormat dateFormat) {
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * Splits minutes into days, hours and remaining minutes; e.g. 1530 gives "1天1时30分", 120 gives
     * "0天2时00分", 2880 gives "2天00时00分", while zero or negative input gives the fixed "0天0时0分钟".
     */
    public static String formatDuration(int minutes) {
        String resultStr;
        if (minutes <= 0)
            resultStr = "0天0时0分钟";
        else if (minutes >= 24 * 60) {
            int day = 24 * 60;
            if (minutes % day == 0) {
                resultStr = (minutes / day) + "天00时00分";
            } else {
                resultStr = (minutes / day) + "天";
                // Minutes left over after removing whole days, e.g. 1530 minus 1440 leaves 90,
                // which is then split into hours and minutes.
                int modDay = minutes - (day * (minutes / day));
                if (modDay % 60 == 0) {
                    resultStr += ((modDay / 60) + "时00分");
                } else {
                    resultStr += ((modDay / 60) + "时" + (modDay - ((modDay / 60) * 60)) + "分");
                }
            }
        } else if (minutes >= 60) {
            if (minutes % 60 == 0) {
                resultStr = ("0天" + (minutes / 60) + "时00分");
            } else {
                resultStr = ("0天" + (minutes / 60) + "时" + (minutes - ((minutes / 60) * 60)) + "分");
            }
        } else {
            // Reached only for fewer than 60 minutes.
            resultStr = "0天0时" + minutes + "分";
        }
        return resultStr;
    }

    /**
     * Returns 0 for a timestamp that is now or in the future; otherwise it returns the count of
     * completed days, truncated, so 36 hours ago gives 1.
     */
    public static int getDaysSince(long timeInMillis){
        if (timeInMillis >= System.currentTimeMillis()) {
            return 0;
        }

        int days = 0;
        long dff = System.currentTimeMillis() - timeInMillis;
        Log.d("gyTest", "dff : " + dff);
        // The divisor is 86,400,000 milliseconds per day, which still fits in an int; the division
        // is done in long before the cast.
        days = (int) (dff / (24 * 60 * 60 * 1000));
        return days;
    }

}
