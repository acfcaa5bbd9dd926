/*
 * Turns millisecond timestamps into Chinese display strings relative to the device's current local
 * time. formatRelativeTime picks 刚刚, minutes, hours, 昨天, month-day or full date by elapsed time
 * and calendar boundaries. formatTimeWithPeriod and formatTimeRange label times as yesterday,
 * today, tomorrow, weekday, this year or another year. Each call rebuilds its boundaries (start of
 * today, the Monday-to-Sunday week, the year) from Calendar.getInstance(), so results depend on
 * the default time zone and on the moment of the call.
 */
package com.talvevex.twxq.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 计算当天开始时间
 * 计算次日开始时间
 * 计算当天和次日之间的时间戳为今天
 * 计算当天和上一天之间的时间戳为昨天
 * 计算本年开始时间
 * 计算本年结束时间
 * 计算本周开始时间
 * 计算本周结束时间
 */
public class DateTimeUtils {
    /**
     * 格式化为相对时间（刚刚、几分钟前、昨天等）
     *
     * @param timestamp 毫秒数
     */
    public static String formatRelativeTime(long timestamp) {
        long currTime = System.currentTimeMillis();
        // A timestamp in the future gives a negative duration, which falls back to the %tc full
        // date-time form.
        long duration = currTime - timestamp;
        if (duration < 0)
            return String.format("%tc", timestamp);

        // Anything under a minute is 刚刚. Under an hour shows whole minutes because integer
        // division truncates: 150000 ms is 2分钟前.
        if (duration < 1000)
            return "刚刚";
        else if (duration < 1000 * 60)
            return "刚刚";
        else if (duration < 1000 * 60 * 60)
            return String.format(Locale.getDefault(), "%d分钟前", duration / 1000 / 60);
        else {
            // Past an hour the calendar decides the label. The same day shows truncated hours
            // (3h59m gives 3小时前). The 24 hours before today's midnight give 昨天. Earlier dates in
            // this year use month-day, and older ones the full year form.
            long todayStart = startOfToday();
            if (timestamp >= todayStart)
                return String.format(Locale.getDefault(), "%d小时前", duration / 1000 / 60 / 60);
            else if (timestamp >= todayStart - 24 * 60 * 60 * 1000) {
                return "昨天";
            } else if (endOfYear() > timestamp && timestamp >= startOfYear()) {
                return TimeUtils.millis2String(timestamp, "MM月dd日");
            } else {
                return TimeUtils.millis2String(timestamp, "yyyy年MM月dd日 HH:mm");
            }
        }
    }

    // 计算当天开始时间
    private static long startOfToday() {
        // Uses the default time zone; zeroing every field below the hour leaves local midnight of
        // the current day.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0); //24小时制
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    //计算本周开始时间
    public static long startOfWeek() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping Sunday's 0 to 7
        // gives Monday=1 through Sunday=7, so moving back i-1 days lands on Monday. For a
        // Wednesday, 4-1=3 and the date moves back 2 days.
        int i = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (i == 0) i = 7;
        c.add(Calendar.DATE, -i + 1);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = dateFormat.format(c.getTime());
        // Only the date survives formatting. string2Millis parses the result with TimeUtils's
        // default yyyy-MM-dd HH:mm:ss pattern, giving local midnight of that Monday.
        long startTime = TimeUtils.string2Millis(startDate + " 00:00:00");
        return startTime;
    }

    //计算本周结束时间
    public static long endOfWeek() {
        Calendar c = Calendar.getInstance();
        int i = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (i == 0) i = 7;
        // Uses the same Monday-based index, but adding 7-i days reaches Sunday: a Wednesday (i=3)
        // moves 4 days ahead, and the result is parsed as Sunday 23:59:59.
        c.add(Calendar.DATE, -i + 7);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String endDate = dateFormat.format(c.getTime());
        long endTime = TimeUtils.string2Millis(endDate + " 23:59:59");
        return endTime;
    }

    public static String weekdayName(long timestamp) {
        String[] weekday = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        // Indexed by DAY_OF_WEEK - 1, so Sunday (1) maps to 周日 at index 0 and Saturday (7) maps to
        // 周六.
        return weekday[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    //计算本年开始时间
    public static long startOfYear() {
        // This moves the current moment to local midnight of 1 January.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, Calendar.JANUARY);
        // getMinimum for DAY_OF_MONTH is 1, so the date becomes the first of January.
        c.set(Calendar.DATE, c.getMinimum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate1 = dateFormat.format(c.getTime());
        return c.getTime().getTime();
    }

    //计算本年结束时间
    public static long endOfYear() {
        // This moves the current moment to the last millisecond of the last day of
        // December.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, Calendar.DECEMBER);
        // The month is set before getActualMaximum is read, so the maximum is December's 31 rather
        // than the current month's.
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = dateFormat.format(c.getTime());
        long endTime = c.getTime().getTime();
        return endTime;
    }


    /**
     * 格式化日期并加上该时间是上午还是下午
     */

    public static String formatTimeWithPeriod(long time) {
        long todayStart = startOfToday();
        // Day boundaries are fixed offsets of 86400000 ms from today's local midnight.
        long todayEnd = todayStart + 1 * 24 * 60 * 60 * 1000;
        long yesterdayStart = todayStart - 1 * 24 * 60 * 60 * 1000;
        String timePeriod;
        // The 上午/下午 period is chosen before any branch, so every result carries it next to a
        // 24-hour HH, as in 今天 下午 14:05.
        if (TimeUtils.isAm(time)) {
            timePeriod = "上午";
        } else {
            timePeriod = "下午";
        }
        // The yesterday and today ranges are half-open. The tomorrow check is inclusive at
        // todayEnd + 86400000, so the exact midnight two days ahead still reads 明天.
        if (yesterdayStart <= time && time < todayStart) {
            return TimeUtils.millis2String(time, "昨天 " + timePeriod + " HH:mm");
        } else if (todayStart <= time && time < todayEnd) {
            return TimeUtils.millis2String(time, "今天 " + timePeriod + " HH:mm");
        } else if (todayEnd <= time) {
            if (todayEnd <= time && time <= todayEnd + 1 * 24 * 60 * 60 * 1000) {
                return TimeUtils.millis2String(time, "明天 " + timePeriod + " HH:mm");
            }
        }
        // Times beyond tomorrow, and times before yesterday, land here. The weekday name is
        // followed directly by the period with no space, as in 周三下午 14:05.
        if (startOfWeek() <= time && time < endOfWeek()) {
            return TimeUtils.millis2String(time, weekdayName(time) + timePeriod + " HH:mm");
        } else if (startOfYear() <= time && time < endOfYear()) {
            return TimeUtils.millis2String(time, "MM月dd日 " + timePeriod + " HH:mm");
        } else {
            return TimeUtils.millis2String(time, "yyyy年MM月dd日 " + timePeriod + " HH:mm");
        }
    }

    /**
     * 格式化日期，加上每个时间段的结束时间
     */
    public static String formatTimeRange(long startTime, long endTime) {
        long todayStart = startOfToday();
        long todayEnd = todayStart + 1 * 24 * 60 * 60 * 1000;
        long yesterdayStart = todayStart - 1 * 24 * 60 * 60 * 1000;
        StringBuilder builder = new StringBuilder();
        // Each branch needs both ends in the same bucket. A range that starts yesterday and ends
        // today drops through to the week, year or full-date branch.
        if (yesterdayStart <= startTime && startTime < todayStart
                && (yesterdayStart <= endTime && endTime < todayStart)) {
            // Day-level labels join the ends with " - " and print only the time of the end. The
            // wider buckets join with " 至 " and repeat the date part for both ends.
            builder.append(TimeUtils.millis2String(startTime, "昨天  HH:mm"))
                    .append(" - ")
                    .append(TimeUtils.millis2String(endTime, " HH:mm"));
        } else if (todayStart <= startTime && startTime < todayEnd
                && todayStart <= endTime && endTime < todayEnd) {
            builder.append(TimeUtils.millis2String(startTime, "今天  HH:mm"))
                    .append(" - ")
                    .append(TimeUtils.millis2String(endTime, " HH:mm"));
        } else if (todayEnd <= startTime && startTime <= todayEnd + 1 * 24 * 60 * 60 * 1000
                && todayEnd <= endTime && endTime <= todayEnd + 1 * 24 * 60 * 60 * 1000) {
            builder.append(TimeUtils.millis2String(startTime, "明天  HH:mm"))
                    .append(" - ")
                    .append(TimeUtils.millis2String(endTime, " HH:mm"));
        } else if (startOfWeek() <= startTime && startTime < endOfWeek()
                && startOfWeek() <= endTime && endTime < endOfWeek()) {
            builder.append(TimeUtils.millis2String(startTime, weekdayName(startTime) + "  HH:mm"))
                    .append(" 至 ")
                    .append(TimeUtils.millis2String(endTime, weekdayName(endTime) + "  HH:mm"));
        } else if (startOfYear() <= startTime && startTime < endOfYear()
                && startOfYear() <= endTime && endTime < endOfYear()) {
            builder.append(TimeUtils.millis2String(startTime, "MM月dd日  HH:mm"))
                    .append(" 至 ")
                    .append(TimeUtils.millis2String(endTime, "MM月dd日  HH:mm"));
        } else {
            builder.append(TimeUtils.millis2String(startTime, "yyyy年MM月dd日  HH:mm"))
                    .append(" 至 ")
                    .append(TimeUtils.millis2String(endTime, "yyyy年MM月dd日  HH:mm"));
        }
        return builder.toString();
    }
}
