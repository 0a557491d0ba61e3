/*
 * A progress dialog that the user cannot cancel. It shows the same process header layout as
 * SimpleDialog's process type above a horizontal bar that runs in indeterminate mode.
 */
package com.ixronex.ssp.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DialogProcessSubviewBinding;

public class SimpleProgressDialog extends ProgressDialog {
	public SimpleProgressDialog(Context context) {
		super(context);
		setCustomTitle(initCustomTitle());
		init();
	}
	
	public void init() {
		setCancelable(false);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A null number format hides the progress/max count text, so the 0 and 1 set below never
		// show as numbers.
		setProgressNumberFormat(null);
		// Indeterminate mode animates the bar without progress values; the progress of 0 and max
		// of 1 only give the bar defined limits.
		setIndeterminate(true);
		setProgress(0);
		setMax(1);
	}
	
	private View initCustomTitle() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		DialogProcessSubviewBinding binding = (DialogProcessSubviewBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_process_subview, null, false);
		
		return binding.getRoot();
	}
}
