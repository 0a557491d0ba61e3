/*
 * A dialog fragment that opens a date picker preset to the current date from the device calendar.
 * The fragment itself receives the chosen date, but onDateSet is empty, so the choice is dropped
 * unless that method is overridden.
 */
package com.ixronex.ssp.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment 
		implements DatePickerDialog.OnDateSetListener {
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed on
		// unchanged.
		int month = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		
		return new DatePickerDialog(getActivity(), this, year, month, dayOfMonth);
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		
	}
}
