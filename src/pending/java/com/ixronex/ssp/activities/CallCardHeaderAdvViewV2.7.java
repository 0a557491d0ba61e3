package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Header tab of a call card. Every edit is written straight into MyApplication.CALLCARD_HEADER,
 * which the save step reads from.
 */
public class CallCardHeaderAdvViewV2 extends Fragment {
	private static final String TAG = CallCardHeaderAdvViewV2.class.getSimpleName();

	protected CallCardV2Db ccDb;

	protected String type = "";
	/**
	 * "m" is none of "a", "b" or "c", so by default save goes down the plain call-card path.
	 */
	protected String callCardOrderType = "m";

	protected CallCardHeaderViewV2Binding mBinding;

	/**
	 * Wires all header controls. Views must already be bound, and type must be set before this
	 * call for the History lock to apply.
	 */
	private void hookUIListeners() {
		final Activity activity = getActivity();
		mBinding.delvDateBtn.setOnClickListener(v -> new DatePickerFragment() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The calendar starts at the current time, so only the date fields change and the
				// time of day carries over. The month arrives 0-based from the picker, as Calendar
				// expects.
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DAY_OF_MONTH, day);
				// Locale.US keeps digits and month names the same on every device.
				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
				mBinding.delvDateBtn.setText(sdf.format(c.getTime().getTime()));

				// The header stores the display-formatted text, not a timestamp.
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE", mBinding.delvDateBtn.getText().toString());
			}
		}.show(getFragmentManager(), "datePicker"));
		
		// Runs after the date listener is attached, so the default shows before any user choice.
		setDefaultDate();
		
		mBinding.project.setOnClickListener(v -> actionProject());	
		
		mBinding.projectBtn.setOnClickListener(v -> actionProject());
		
		mBinding.currencyCode.setOnClickListener(v -> actionCurrency());
		
		mBinding.currencyBtn.setOnClickListener(v -> actionCurrency());
		
		mBinding.billTerm.setOnClickListener(v -> actionTerm());
		
		mBinding.billTermBtn.setOnClickListener(v -> actionTerm());
		
		mBinding.branch.setOnClickListener(v -> actionBranch());
		
		mBinding.branchBtn.setOnClickListener(v -> actionBranch());
		
		mBinding.btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


                if (callCardOrderType.equalsIgnoreCase("a") ) {
	            	
	            	Intent intent = new Intent(activity, PrintInvoiceActivity.class);
	        		CallCardV2Db db = new CallCardV2Db(getActivity());
	        		
	        		String doInvHdrId = db.loadDoInvHdrIdByInvCode(getActivity(), 
	        				MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
	        		if (doInvHdrId != null) {
	        			intent.putExtra("doInvHdrId", doInvHdrId);
	        	    	startActivity(intent);
	        		} else {
	        			MyApplication.showToast(activity, "Invoice #" + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
	        		}
	            }

                // Type "a" is matched by invoice code, "b" and "c" by delivery order code, both
                // using the header's doc_code.
                if (callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")) {
	            	
	            	// Types "b" and "c" both print with PrintVanDOActivity here, while after
	            	// saving, type "b" uses PrintVanDOBActivity.
	            	Intent intent = new Intent(activity, PrintVanDOActivity.class);
	        		CallCardV2Db db = new CallCardV2Db(getActivity());
	        		
	        		String doInvHdrId = db.loadDoInvHdrIdByDoCode(getActivity(), 
	        				MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
	        		if (doInvHdrId != null) {
	        			intent.putExtra("doInvHdrId", doInvHdrId);
	        	    	startActivity(intent);
	        		} else {
	        			MyApplication.showToast(activity, "Delivery Order #" + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
	        		}
	            }
				// This runs for every order type, including when the lookup fails and the toast is
				// shown, and when the type is none of "a", "b" or "c".
				activity.finish();
			}
		});
		
		mBinding.btnCancel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				SimpleDialog.quit(getActivity())
				.setMessage(R.string.Are_you_sure_exit)
				.setPositiveButton(R.string.Yes, (dialog, which) -> {
					// A missing setting counts as off and goes to the UI_LOCK branch.
					if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
						// The length checks keep the index within the lock array. The matching
						// sequence array is assumed to be at least as long.
						if (MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") || MyApplication.VAN_UI_LOCK[8].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
							}
						}
					} else {	    		
						if (MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length) {
							if (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];
							}
						}
					}
					
					// These order-type checks run after the setting-based step above, so for types
					// "a", "b" and "c" they overwrite the flow index it set. On cancel they only
					// accept a lock value of "0", while the save path also accepts "1".
					if (callCardOrderType.equalsIgnoreCase("a")) {
						if (MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];
							}
						}	
					}

					if (callCardOrderType.equalsIgnoreCase("b")) {
						if (MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];
							}
						}	
					}
					if (callCardOrderType.equalsIgnoreCase("c")) {
						if (MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];
							}
						}	
					}
					activity.finish();
				})
				.setNegativeButton(R.string.No, null)
				.show();
			}}); 
		
		mBinding.btnSave.setOnClickListener(v -> { 
			// Blocks repeat taps while saving. Every early return and the exception path must turn
			// clicking back on, or the button stays dead.
			mBinding.btnSave.setClickable(false);
            try {
				if (!validateRequiredFields()) {
					mBinding.btnSave.setClickable(true);
					return;
				}

				if (!validateAmsQty()) {
					mBinding.btnSave.setClickable(true);
					return;
				}
				// An empty order is rejected only when checkHashCallCardItem reports false and
				// there are no sales lines either.
				if (!checkHashCallCardItem()) {
                    if (MyApplication.SALES_DETAIL_LIST.size() <= 0) {
                        SimpleDialog.error(getActivity())
                                .setMessage(R.string.no_item_selected)
                                .show();
                        mBinding.btnSave.setClickable(true);
                        return;
                    }
                }

                if (!validateMinOrderQty()) {
                    mBinding.btnSave.setClickable(true);
                    return;
                }


				if (MyApplication.PROMO_VALIDATION_ERRORS != null && MyApplication.PROMO_VALIDATION_ERRORS.size() > 0) {
					SimpleDialog.error(getActivity())
							.setMessage(R.string.valid_error_order)
							.setPositiveButton(R.string.ok, (dialog, which) -> ((DMSCallCardTabViewA19) getActivity()).selectInvalidPromo())
							.show();


					mBinding.btnSave.setClickable(true);
					return;
				}

				// Totals are brought up to date before lines are numbered and saved, so the saved
				// header matches its lines.
				updateTotalAmtV2();
				ArrayList<String> timeList = new ArrayList<>();
				// With this setting on, lines are numbered in the order they were added across
				// both lists. Otherwise they are numbered by item code, and call card lines come
				// before sales lines.
				if (MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq") != null && MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq").equals("1")) {
					// Number the lines in the order in which they were added
					for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
						String timeAdded = MyApplication.CALLCARD_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added");
						if (timeAdded != null && !timeAdded.equals("")) {
							timeList.add(timeAdded);
						}
					}
					for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
						String timeAdded = MyApplication.SALES_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added");
						if (timeAdded != null && !timeAdded.equals("")) {
							timeList.add(timeAdded);
						}
					}
					Collections.sort(timeList);
					for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
						HashMap<String, String> dtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);
						// Timestamps are compared as strings, so the stored format must sort
						// lexically in time order. Two lines with the same timestamp get the same
						// number. A line with no timestamp gets 0, because indexOf returns -1.
						// Example: times 10:05, 10:01 and 10:03 give line numbers 3, 1 and 2.
						dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(timeList.indexOf(dtl.get(CallCardDtlModel.CONTENT_URI + "/_time_added"))+1));
					}
					for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
						HashMap<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
						dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(timeList.indexOf(dtl.get(CallCardDtlModel.CONTENT_URI + "/_time_added"))+1));
					}
				} else {
                    // Sort call card lines by item code, then number them followed by the sales lines
                    Collections.sort(MyApplication.CALLCARD_DETAIL_LIST, (Comparator) Class.forName("com.ixronex.ssp.comparer.CallCardLineByItemCode").newInstance());

                    int cnt = 1;
                    for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
                        HashMap<String, String> dtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);
                        dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(cnt++));
                    }


                    for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                        HashMap<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
                        dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(cnt++));
                    }
                }

				if (callCardOrderType.equalsIgnoreCase("a")
						|| callCardOrderType.equalsIgnoreCase("b")
						|| callCardOrderType.equalsIgnoreCase("c")) {

					// Type "a" is saved as an invoice. Types "b" and "c" are saved as delivery
					// orders, but each opens a different print screen below.
					DocumentType docType = DocumentType.IN;

					if (callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c") ) {
						docType = DocumentType.DO;
					}
	            	String doInvHdrId = ccDb.saveVanSales(getActivity(), docType);


	            	if (doInvHdrId != null) {
	            		Intent intent = null;
	            		
	        			if (callCardOrderType.equalsIgnoreCase("a")) {
	        				intent = new Intent(activity, PrintInvoiceActivity.class);
	        			}
	        			
	        			if (callCardOrderType.equalsIgnoreCase("b")) {
	        				intent = new Intent(activity,  PrintVanDOBActivity.class);	        				
	        			}
						if (callCardOrderType.equalsIgnoreCase("c")) {
							intent = new Intent(activity,  PrintVanDOActivity.class);
						}

	        			if (intent != null) {
		        			intent.putExtra("doInvHdrId", doInvHdrId);
		        			startActivity(intent);
	        			}
	            	} else {
	            		MyApplication.showToast(getActivity(), "Failed to save...");
	            	}
				} else {
                    boolean isSYS017 = true;
                    // The return value is not checked on this path, so the steps below run the
                    // same whether or not the save succeeded.
                    ccDb.saveAutoCallCardV3(getActivity(),DocumentType.CC, isSYS017);
				}

				
				// After a save, a lock value of "0", "1" or null moves the flow to the step for
				// this order type.
				if (callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")) {
					if (callCardOrderType.equalsIgnoreCase("a")) {
						if (MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0") || MyApplication.VAN_UI_LOCK[1].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];
							}
						}	
					}
					if (callCardOrderType.equalsIgnoreCase("b")) {
						if (MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0") || MyApplication.VAN_UI_LOCK[3].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];
							}
						}	
					}
					if (callCardOrderType.equalsIgnoreCase("c")) {
						if (MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0") || MyApplication.VAN_UI_LOCK[9].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];
							}
						}	
					}
				} else {
					if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
						if (MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") || MyApplication.VAN_UI_LOCK[8].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
							}
						}
					} else {
						// If index 2 is missing or locked with another value, the flow falls back
						// to index 3.
						if (MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length
								&& (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0") || MyApplication.UI_LOCK[2].equals("1"))) {
							MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];
						} else if (MyApplication.UI_LOCK != null && 3 < MyApplication.UI_LOCK.length) {
							if (MyApplication.UI_LOCK[3] == null || MyApplication.UI_LOCK[3].equals("0") || MyApplication.UI_LOCK[3].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[3];
							}
						}	
					}
				}

				if (MyApplication.DMS_MOBILE != null) {
					// Only set when DMS_MOBILE exists, so a null map is left as it is.
					MyApplication.DMS_MOBILE.put("trade_return", true);
				}

				MyApplication.showToast(getActivity(), getString(R.string.Call_Card) + " " + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + getString(R.string.saved));

			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
				SimpleDialog.error(getActivity())
						.setMessage(ex.getMessage())
						.show();
				mBinding.btnSave.setClickable(true);
				// Returning here skips finish(), so the user stays on the screen after an error.
				return;
			}
			getActivity().finish(); 
		});  

		mBinding.desc.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", et.toString());
			}
	
		});
		
		mBinding.remark1.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_01", et.toString());
			}
	
		});
		
		mBinding.remark2.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_02", et.toString());
			}
	
		});
		
		// Either setting at "0" hides both discount rows. An absent setting counts as enabled.
		if ((MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount") != null && MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount").equalsIgnoreCase("0"))
				|| (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null && MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc").equalsIgnoreCase("0"))) {
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
		} else {
			int disc_lvl = MyApplication.MAX_DISC_LEVEL;
			
			if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null) {
				// Throws NumberFormatException if the setting is not an integer. The loop below
				// still only goes up to MAX_DISC_LEVEL, so a larger setting shows every field.
				disc_lvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
			} 
			
			for (int idx = 1; idx <= MyApplication.MAX_DISC_LEVEL; idx++) {
				int label = getResources().getIdentifier("lbl_header_disc_" + idx, "id", getActivity().getPackageName());
				int input = getResources().getIdentifier("header_disc_" + idx, "id", getActivity().getPackageName());
	
				// Needs getView() to be non-null, so this method can only run once the fragment's
				// view exists.
				TextView lblHeaderDisc = (TextView) getView().findViewById(label);
				EditText headerDisc = (EditText) getView().findViewById(input);
				
				if (lblHeaderDisc != null && headerDisc != null) {
					if (idx <= disc_lvl) {
						lblHeaderDisc.setVisibility(View.VISIBLE);
						headerDisc.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE, so hidden discount fields still take up
						// their space and the row layout does not shift.
						lblHeaderDisc.setVisibility(View.INVISIBLE);
						headerDisc.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		// Totals are recalculated when the field loses focus, not on every keystroke.
		mBinding.headerDisc1.setOnFocusChangeListener((v, hasFocus) -> {
                if(!hasFocus){
                    updateValueAndUI();
                }
        });
		mBinding.headerDisc1.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							// Replacing the text inside afterTextChanged fires this watcher again.
							// That second pass sees an empty value and stores "", so the header
							// only ever holds "" or text that parsed and passed the range check.
							// Example: typing "150" clears the field and stores "".
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", et.toString());
			}
		});
		mBinding.headerDisc2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateValueAndUI();
				}
			}
		});
		mBinding.headerDisc2.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", et.toString());
			}
		});
		mBinding.headerDisc3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateValueAndUI();
				}
			}
		});
		mBinding.headerDisc3.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", et.toString());
			}
		});
		mBinding.headerDisc4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateValueAndUI();
				}
			}
		});
		mBinding.headerDisc4.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", et.toString());
			}
		});
		
		// With DMS_MOBILE set, header discounts cannot be edited here.
		if (MyApplication.DMS_MOBILE != null) {
			mBinding.headerDisc1.setEnabled(false);
			mBinding.headerDisc2.setEnabled(false);
			mBinding.headerDisc3.setEnabled(false);
			mBinding.headerDisc4.setEnabled(false);
		}
		// History is read-only
		if (type.equalsIgnoreCase("History")) {
				mBinding.delvDateBtn.setEnabled(false);
				mBinding.currencyCode.setEnabled(false);
				mBinding.currencyBtn.setEnabled(false);
				mBinding.billTerm.setEnabled(false);
				mBinding.billTermBtn.setEnabled(false);
				mBinding.branch.setEnabled(false);
				mBinding.btnSave.setVisibility(View.GONE);
				mBinding.desc.setEnabled(false);
				mBinding.remark1.setEnabled(false);
				mBinding.remark2.setEnabled(false);
				mBinding.headerDisc1.setEnabled(false);
				mBinding.headerDisc2.setEnabled(false);
				mBinding.headerDisc3.setEnabled(false);
				mBinding.headerDisc4.setEnabled(false);
				mBinding.spinnerStatus.setEnabled(false);
				mBinding.txtRefCode.setEnabled(false);
		}

		final String nameErrMsg = getString(R.string.Name) + " " + getString(R.string.is_required);
		mBinding.tempCustName.addTextChangedListener(new CustomTextWatcher(mBinding.tempCustName, nameErrMsg) {
			@Override
			public void afterTextChanged(Editable editable) {
				// The temporary customer name is kept in userfield_01.
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_01", editable.toString());
			}
		});
		mBinding.tempCustName.setOnKeyListener((v, keyCode, event) -> {
			// Only ACTION_UP of delete is consumed. ACTION_DOWN still returns false, so the
			// character is deleted before the empty check runs.
			if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
				if (mBinding.tempCustName.getText().toString().length() == 0)
					mBinding.tempCustName.setError(MyApplication.setErrorMessage(nameErrMsg));

				return true;
			}
			return false;
		});

		final String bill1ErrMsg = getString(R.string.Billing_Address) + " " + getString(R.string.is_required);
		mBinding.tempAddress01.addTextChangedListener(new CustomTextWatcher(mBinding.tempAddress01, bill1ErrMsg) {
			@Override
			public void afterTextChanged(Editable editable) {
				// The billing address line is also written as the delivery address, so the two are
				// kept equal while this field is edited.
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", editable.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", editable.toString());
			}
		});
		mBinding.tempAddress01.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
					if (mBinding.tempAddress01.getText().toString().isEmpty()) {
						mBinding.tempAddress01.setError(MyApplication.setErrorMessage(bill1ErrMsg));
					}

					return true;
				}
				return false;
			}
		});

		mBinding.tempAddress02.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable et) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", et.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", et.toString());
			}
		});

		mBinding.tempAddress03.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable et) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", et.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", et.toString());
			}
		});

		mBinding.tempAddress04.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable et) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", et.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", et.toString());
			}
		});
	}
}
