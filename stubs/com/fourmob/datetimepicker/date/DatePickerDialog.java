// Stand-in for flavienlaurent datetimepicker (com.fourmob.datetimepicker.date.DatePickerDialog), which is not served: a dialog fragment that offers the platform's date picker starting at the given date and reports the picked year, month (zero-based) and day.
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class DatePickerDialog extends DialogFragment {

    private OnDateSetListener onDateSetListener;
    private int year;
    private int month;
    private int day;
    private boolean vibrate;

    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day,
                                               boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = onDateSetListener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.DatePickerDialog(getActivity(), (view, y, m, d) -> {
            year = y;
            month = m;
            day = d;
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(this, y, m, d);
            }
        }, year, month, day);
    }

    public interface OnDateSetListener {

        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }
}
