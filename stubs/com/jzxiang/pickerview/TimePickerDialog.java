// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.TimePickerDialog), which is not served: a dialog fragment that offers the platform's date (or time) picker for its type and reports the picked time in milliseconds to its callback.
package com.jzxiang.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Shows the platform's time picker for Type.HOURS_MINS and the platform's date picker for every
 * other type, so the library's hour and minute wheels are never offered for ALL. Either picker
 * starts at the last reported time and calls the callback with it.
 */
public class TimePickerDialog extends DialogFragment {

    private Type type = Type.ALL;
    private String title;
    /**
     * Unlike the library, whose wheels are drawn in them, this stub stores the three colours and
     * never reads them.
     */
    private int themeColor;
    private int wheelItemTextNormalColor;
    private int wheelItemTextSelectorColor;
    private OnDateSetListener callBack;
    private long currentMillis = System.currentTimeMillis();

    public Type getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        if (type == Type.HOURS_MINS) {
            return new android.app.TimePickerDialog(getActivity(), (view, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                report(calendar);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            report(calendar);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (title != null) {
            dialog.setTitle(title);
        }
        return dialog;
    }

    private void report(Calendar calendar) {
        currentMillis = calendar.getTimeInMillis();
        if (callBack != null) {
            callBack.onDateSet(this, currentMillis);
        }
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
