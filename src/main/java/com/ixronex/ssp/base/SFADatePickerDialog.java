/*
 * DatePickerDialog that remembers the date it was opened with, so resetDate can move the picker
 * back to it.
 */
package com.ixronex.ssp.base;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class SFADatePickerDialog extends DatePickerDialog {

    private Calendar initialDate;

    public static SFADatePickerDialog build(Context context, OnDateSetListener onDateSetListener) {
        Calendar calendar = Calendar.getInstance();
        // Opens on today; MONTH is zero-based and DATE is the day of the month.
        return new SFADatePickerDialog(context, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
    }

    public SFADatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);

        // All three fields are set before any get, so Calendar computes them together; an
        // out-of-range day rolls forward leniently, for example February 30 becomes early March.
        initialDate = Calendar.getInstance();
        initialDate.set(Calendar.YEAR, year);
        initialDate.set(Calendar.MONTH, monthOfYear);
        initialDate.set(Calendar.DATE, dayOfMonth);
    }

    public void resetDate() {
        this.updateDate(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DATE));
    }
}
