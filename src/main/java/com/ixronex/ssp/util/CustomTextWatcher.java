/*
 * Shows an error on a text view while its text is blank and removes the error once text appears.
 * Only onTextChanged does any work. The message goes through MyApplication.setErrorMessage, and
 * the one-argument constructor leaves it null.
 */
package com.ixronex.ssp.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class CustomTextWatcher implements TextWatcher {
	private String message;
	private TextView mEditText;

	public CustomTextWatcher(TextView editText) {
		mEditText = editText;
	}

	public CustomTextWatcher(TextView editText, String s) {
		mEditText = editText;
		message = s;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The error is cleared, and the method returns, only when there is new text and an error
		// is currently set. Text without an error falls through to the blank check below, which
		// then does nothing.
		if (s != null && s.toString().trim().length() > 0 && mEditText.getError() != null) {
			// Clear message
			mEditText.setError(null);
			return;
		}
		// put message
		if (mEditText.getText().toString().trim().length() == 0) {
			mEditText.setError(MyApplication.setErrorMessage(message));
		}
	}
}
