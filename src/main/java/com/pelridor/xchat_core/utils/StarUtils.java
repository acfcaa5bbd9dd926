package com.pelridor.xchat_core.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * The constellation (星座) of a birthday.
 */
public class StarUtils {

    /** The day each sign starts, in the month of the same index (January is 0). */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** The sign that starts on START_DAYS of that month; the one before it runs up to that day. */
    private static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static String getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day >= START_DAYS[month]) {
            return SIGNS[month];
        }
        return SIGNS[(month + 11) % 12];
    }
}
