// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.data.Type), which is not served: which fields the picker offers.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
