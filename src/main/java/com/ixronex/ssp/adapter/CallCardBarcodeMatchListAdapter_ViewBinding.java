/*
 * Fills the adapter's two label strings from the context's resources. It binds no views, so unbind
 * has nothing to clear.
 */
package com.ixronex.ssp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.ixronex.ssp.activities.R;

public class CallCardBarcodeMatchListAdapter_ViewBinding implements Unbinder {

	@Deprecated
	public CallCardBarcodeMatchListAdapter_ViewBinding(CallCardBarcodeMatchListAdapter target, View source) {
		// This form takes the context from the given view and delegates to the Context
		// constructor.
		this(target, source.getContext());
	}

	public CallCardBarcodeMatchListAdapter_ViewBinding(CallCardBarcodeMatchListAdapter target, Context context) {
		Resources res = context.getResources();

		target.expiryDateField = res.getString(R.string.Expiry_Date);
		target.batchNoField = res.getString(R.string.Batch_No);
	}

	@Override
	public void unbind() {

	}
}
