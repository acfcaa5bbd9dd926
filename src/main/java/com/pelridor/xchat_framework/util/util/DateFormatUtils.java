package com.pelridor.xchat_framework.util.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps and durations in the default time zone.
 */
public class DateFormatUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The time formatted with a SimpleDateFormat pattern.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Date and time to the minute, "yyyy-MM-dd HH:mm".
     */
    public static String format(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * The date alone, "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * A duration in milliseconds written into a pattern whose "min" and "sec" stand for the
     * two-digit minutes and seconds, e.g. 65000 with "min:sec" gives "01:05". Minutes are not
     * folded into hours.
     */
    public static String formatTime(long durationMillis, String pattern) {
        long totalSeconds = Math.max(0, durationMillis) / 1000;
        String min = String.format(Locale.US, "%02d", totalSeconds / 60);
        String sec = String.format(Locale.US, "%02d", totalSeconds % 60);
        return pattern.replace("min", min).replace("sec", sec);
    }

    /**
     * How long ago the time was: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" earlier
     * today, "昨天" for yesterday, "MM-dd" earlier this year, else "yyyy-MM-dd". A future time
     * gives the full date and time.
     */
    public static String formatTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < 0) {
            return format(millis);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        if (millis >= todayStart) {
            return diff / HOUR + "小时前";
        }
        if (millis >= todayStart - DAY) {
            return "昨天";
        }
        if (getYear(millis) == getYear(now)) {
            return format(millis, "MM-dd");
        }
        return format(millis, "yyyy-MM-dd");
    }

    public static int getYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /**
     * The month from 1 (January) to 12.
     */
    public static int getMonth(long millis) {
        return field(millis, Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    /**
     * Full years from the birth time to now; 0 for a birth time in the future.
     */
    public static int getAge(long birthMillis) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private static int field(long millis, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(field);
    }
}
