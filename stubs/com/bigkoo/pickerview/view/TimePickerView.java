// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which is not served: year/month/day/hour/minute/second wheels (as the type array says) within the range, starting at the set date; submit reports the picked date.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private WheelView wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds;
    private int startYear, endYear;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        PickerOptions o = pickerOptions;
        start = o.startDate != null ? (Calendar) o.startDate.clone() : defaultCalendar(1900, 0, 1);
        end = o.endDate != null ? (Calendar) o.endDate.clone() : defaultCalendar(2100, 11, 31);
        if (start.after(end)) {
            throw new IllegalArgumentException("startDate can't be later than endDate");
        }
        initViews();
        initWheels();
    }

    private static Calendar defaultCalendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private void initWheels() {
        PickerOptions o = mPickerOptions;
        boolean[] type = o.type != null && o.type.length == 6 ? o.type
                : new boolean[]{true, true, true, false, false, false};
        wvYear = addWheel(o.labelYear);
        wvMonth = addWheel(o.labelMonth);
        wvDay = addWheel(o.labelDay);
        wvHours = addWheel(o.labelHours);
        wvMinutes = addWheel(o.labelMinutes);
        wvSeconds = addWheel(o.labelSeconds);
        WheelView[] wheels = {wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? android.view.View.VISIBLE : android.view.View.GONE);
        }

        startYear = start.get(Calendar.YEAR);
        endYear = end.get(Calendar.YEAR);
        Calendar initial = o.date != null ? (Calendar) o.date.clone() : Calendar.getInstance();
        if (initial.before(start)) {
            initial = (Calendar) start.clone();
        } else if (initial.after(end)) {
            initial = (Calendar) end.clone();
        }

        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wvYear.setCurrentItem(initial.get(Calendar.YEAR) - startYear);
        wvHours.setAdapter(new NumericWheelAdapter(0, 23));
        wvHours.setCurrentItem(initial.get(Calendar.HOUR_OF_DAY));
        wvMinutes.setAdapter(new NumericWheelAdapter(0, 59));
        wvMinutes.setCurrentItem(initial.get(Calendar.MINUTE));
        wvSeconds.setAdapter(new NumericWheelAdapter(0, 59));
        wvSeconds.setCurrentItem(initial.get(Calendar.SECOND));
        updateMonths(initial.get(Calendar.MONTH) + 1);
        updateDays(initial.get(Calendar.DAY_OF_MONTH));

        wvYear.setOnItemSelectedListener(index -> {
            updateMonths(selectedMonth());
            updateDays(selectedDay());
        });
        wvMonth.setOnItemSelectedListener(index -> updateDays(selectedDay()));
    }

    private int selectedYear() {
        return startYear + wvYear.getCurrentItem();
    }

    private int monthMin() {
        return selectedYear() == startYear ? start.get(Calendar.MONTH) + 1 : 1;
    }

    private int monthMax() {
        return selectedYear() == endYear ? end.get(Calendar.MONTH) + 1 : 12;
    }

    private int selectedMonth() {
        return monthMin() + wvMonth.getCurrentItem();
    }

    private int dayMin() {
        return selectedYear() == startYear && selectedMonth() == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int dayMax() {
        if (selectedYear() == endYear && selectedMonth() == end.get(Calendar.MONTH) + 1) {
            return end.get(Calendar.DAY_OF_MONTH);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear(), selectedMonth() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int selectedDay() {
        return dayMin() + wvDay.getCurrentItem();
    }

    /** Rebuilds the month wheel for the selected year, keeping month if it is still offered. */
    private void updateMonths(int month) {
        int min = monthMin();
        int max = monthMax();
        wvMonth.setAdapter(new NumericWheelAdapter(min, max));
        wvMonth.setCurrentItem(Math.max(min, Math.min(month, max)) - min);
    }

    /** Rebuilds the day wheel for the selected year and month, keeping day if it is still offered. */
    private void updateDays(int day) {
        int min = dayMin();
        int max = dayMax();
        wvDay.setAdapter(new NumericWheelAdapter(min, max));
        wvDay.setCurrentItem(Math.max(min, Math.min(day, max)) - min);
    }

    /** The date the wheels show now. */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear(), selectedMonth() - 1, selectedDay(), wvHours.getCurrentItem(),
                wvMinutes.getCurrentItem(), wvSeconds.getCurrentItem());
        return c.getTime();
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }
}
