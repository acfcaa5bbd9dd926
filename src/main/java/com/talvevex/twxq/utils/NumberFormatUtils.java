/*
 * Formats a double as text, dropping the fraction when the value is whole: 3.0 gives "3" while 3.5
 * gives "3.5".
 */
package com.talvevex.twxq.utils;

/**
 * 传入double类型的值，如果是整数则去掉小数点后的位数
 */
public class NumberFormatUtils {
    /**
     * 如果传输进来的值是 double 类型浮点数 为整数类型时则不带小数位
     * 为浮点数则拼接小数位
     */
    public static String formatDoubleTrimmed(double numberStr) {
        // The cast truncates and saturates, so 3e10 does not equal its int form and prints as
        // "3.0E10".
        int value = (int) numberStr;
        if (value == numberStr) {
            return String.valueOf(value);
        } else {
            return String.valueOf(numberStr);
        }
    }
}
