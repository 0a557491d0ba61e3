package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.db.CallCardV2Db;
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
 * Header tab of a call card. Every edit is written straight into the shared
 * MyApplication.CALLCARD_HEADER map, keyed by a content URI plus a "/field" suffix, so other tabs
 * and the save step read the same values.
 */
public class CallCardHeaderAdvViewA19 extends Fragment{

	Button mPickDate;
	/**
	 * Order type, compared case-insensitively. "a" saves an invoice, "b" and "c" save a delivery
	 * order, and any other value, including this default, saves a plain call card.
	 */
	String callCardOrderType = "m"; 
	/**
	 * "History" makes the header read-only.
	 */
	String type ="";
	
	/**
	 * Binds every header control. It must run after the fragment's view exists, because the
	 * discount rows are looked up through getView() while the other controls are found on the host
	 * activity.
	 */
	private void hookUIListeners() {
		
		final Activity view = getActivity();
		
		mPickDate = (Button) view.findViewById(R.id.delv_date_btn);
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the date fields are set, so the Calendar keeps the current time of day. The
				// month arrives 0-based, which is what Calendar.MONTH expects.
				DatePickerFragment newFragment = new DatePickerFragment() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar cal = Calendar.getInstance();
			        cal.set(Calendar.YEAR, year);
			        cal.set(Calendar.MONTH, month);
			        cal.set(Calendar.DAY_OF_MONTH, day);
			        
			        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			        String tmpDate = sdf.format(cal.getTime().getTime());
			        
			        mPickDate.setText(tmpDate);
			        // The header stores the formatted display string, not a timestamp, so any
			        // reader must parse it with DISPLAY_DATE_FORMAT.
			        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE", mPickDate.getText().toString());
				}
				};
				newFragment.show(getFragmentManager(), "datePicker");
			}
		});

		// Runs after the date listener is attached, so the default lands on a button that is
		// already wired.
		setDefaultDate();
		
		((EditText) view.findViewById(R.id.project)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, ProjectListView.class);
				// Each picker uses its own request code (0 currency, 2 term, 5 delivery address, 6
				// project), so its result can be told apart. The text field and its button must
				// use the same code.
				startActivityForResult(intent, 6);
			}
		});
		
		((ImageButton) view.findViewById(R.id.project_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, ProjectListView.class);
				startActivityForResult(intent, 6);
				
			}
		});

		
		EditText currency_code = (EditText) view.findViewById(R.id.currency_code);
		currency_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, CurrencyListView.class);
				startActivityForResult(intent, 0);
			}
		});
		
		Button currency_btn = (Button) view.findViewById(R.id.currency_btn);
		currency_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(view, CurrencyListView.class);
				startActivityForResult(intent, 0);
			}
		});
		
		EditText term_code = (EditText) view.findViewById(R.id.bill_term);
		term_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, TermListView.class);
				startActivityForResult(intent, 2);
			}
		});
		
		Button term_btn = (Button) view.findViewById(R.id.bill_term_btn);
		term_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, TermListView.class);
				startActivityForResult(intent, 2);
			}
		});

		EditText branch = (EditText) view.findViewById(R.id.branch);
		branch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, DeliveryAddrListView.class);
				// The address list is scoped to the selected customer, whose id is passed under
				// the customer URI string as the extra key.
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));

				startActivityForResult(intent, 5);
			}
		});
		
		Button branch_btn = (Button) view.findViewById(R.id.branch_btn);
		branch_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(view, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
				startActivityForResult(intent, 5);
				
			}
		});
		
		Button btnSendSms = (Button) view.findViewById(R.id.btnPrint);
		btnSendSms.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// An invoice is looked up by its invoice code and a delivery order by its DO code.
				// Both use the header's doc_code. Other order types print nothing.
				if (callCardOrderType.equalsIgnoreCase("a")) {
					Intent intent = new Intent(view, PrintInvoiceActivity.class);
					CallCardV2Db callCardDb = new CallCardV2Db(getActivity());
					String doInvHdrId = callCardDb.loadDoInvHdrIdByInvCode(
							getActivity(),
							MyApplication.CALLCARD_HEADER
									.get(CallCardHdrModel.CONTENT_URI
											+ "/doc_code"));

					if (doInvHdrId != null) {
						intent.putExtra("doInvHdrId", doInvHdrId);
						startActivity(intent);
					} else {
						MyApplication.showToast(
								view,
								"Invoice #"
										+ (String) MyApplication.CALLCARD_HEADER
												.get(CallCardHdrModel.CONTENT_URI
														+ "/doc_code")
										+ " not found.");
					}

				}

				if (callCardOrderType.equalsIgnoreCase("b")
						|| callCardOrderType.equalsIgnoreCase("c")) {
					Intent intent = new Intent(view, PrintVanDOActivity.class);
					CallCardV2Db callCardDb = new CallCardV2Db(getActivity());
					String doInvHdrId = callCardDb.loadDoInvHdrIdByDoCode(
							getActivity(),
							MyApplication.CALLCARD_HEADER
									.get(CallCardHdrModel.CONTENT_URI
											+ "/doc_code"));

					if (doInvHdrId != null) {
						intent.putExtra("doInvHdrId", doInvHdrId);
						startActivity(intent);
					} else {
						MyApplication.showToast(
								view,
								"Delivery Order #"
										+ (String) MyApplication.CALLCARD_HEADER
												.get(CallCardHdrModel.CONTENT_URI
														+ "/doc_code")
										+ " not found.");
					}
				}
				// The activity closes in every case, even when the document was not found and only
				// a toast was shown.
				view.finish();
			}
		});
		
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(view);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setTitle(view.getText(R.string.Quit));
				dialog.setMessage(view.getText(R.string.Are_you_sure_exit));

				dialog.setPositiveButton(view.getText(R.string.Yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
						// Assignments later in this handler override earlier ones. For a van order
						// type, the type-specific index below replaces whatever this block set.
						// Each array length is checked before indexing, so a short lock array
						// leaves the index unchanged.
						if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null) 
								&& (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))) {
							if(MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") ||  MyApplication.VAN_UI_LOCK[8].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
								}
							}
						} else {
							if(MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length){
								if(MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];	
								}
							}
						}
						
						// On cancel, a lock slot must be null or "0" to move the flow, while the
						// save path also accepts "1".
						if(callCardOrderType.equalsIgnoreCase("a")){
							if(MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("b")){
							if(MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("c")){
							if(MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];	
								}
							}	
						}	
							view.finish();
						}
				});

				dialog.setNegativeButton( view.getText(R.string.No), null);
				dialog.create().show();
			}
		});
		
		final Button btnSave = (Button) view.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Blocks double taps while saving. Every early return and the error path re-enable
				// the button. After a successful save the activity finishes instead.
				btnSave.setClickable(false);
				try {
					// Checks run in this order: required fields, then at least one item, then
					// promotion errors. Only the first failure is reported.
					if(!validateRequiredFields()) { 
						btnSave.setClickable(true);
						return; 
					}
					// Saving is refused only when both item sources are empty.
					if (!checkHashCallCardItem()
							&& MyApplication.SALES_DETAIL_LIST.size() <= 0){
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setTitle(getActivity().getText(R.string.Cannot_Save_Call_Card));
						dialog.setMessage(getActivity().getText(R.string.no_item_selected));
						dialog.setPositiveButton( getActivity().getText(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {								
							}
						});
						dialog.setCancelable(true);
						dialog.create().show();	
						btnSave.setClickable(true);
						return;
					} else if(MyApplication.PROMO_VALIDATION_ERRORS != null && MyApplication.PROMO_VALIDATION_ERRORS.size() > 0){
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setTitle(getActivity().getText(R.string.Cannot_Save_Call_Card));
						dialog.setMessage(getActivity().getText(R.string.valid_error_order));
						dialog.setPositiveButton( getActivity().getText(R.string.ok), new DialogInterface.OnClickListener() {
							// Assumes the host activity is DMSCallCardTabViewA19. Any other host
							// throws ClassCastException here.
							public void onClick(DialogInterface arg0, int arg1) {
								((DMSCallCardTabViewA19)getActivity()).selectInvalidPromo();
							}
						});
						dialog.setCancelable(true);
						dialog.create().show();	
						
						btnSave.setClickable(true);
						return;
					}
					
					CallCardV2Db callCardDb = new CallCardV2Db(getActivity());
					
					// Totals are refreshed before the lines are numbered and saved.
					updateTotalAmtV2();
					
					// number the lines by input sequence or by item code
					ArrayList<String> lineOrderList = new ArrayList<String>();
					// Timestamps from both lists go into one sorted list, so line numbers
					// interleave call-card and sales lines by entry time. This is a string sort.
					if(MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq") != null && MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq").equals("1")){
						for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
							String val = (MyApplication.CALLCARD_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added"));
							if(val != null && !val.equals("")){
								lineOrderList.add(val);
							}
						}
						
						for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
							String val = (MyApplication.SALES_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added"));
							if(val != null && !val.equals("")){
								lineOrderList.add(val);
							}
						}
						
						Collections.sort(lineOrderList);
						for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
							HashMap<String, String> item = MyApplication.CALLCARD_DETAIL_LIST.get(i);
							// line_no is the timestamp's position plus one. For example, times
							// "b", "a", "c" get numbers 2, 1, 3. A line with no timestamp gets "0"
							// because indexOf returns -1. Equal timestamps share a number because
							// indexOf returns the first match.
							item.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineOrderList.indexOf(item.get(CallCardDtlModel.CONTENT_URI + "/_time_added")) + 1));
						}
						for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
							HashMap<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
							item.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineOrderList.indexOf(item.get(CallCardDtlModel.CONTENT_URI + "/_time_added")) + 1));
						}
					} else {
						String itemcomparer = "com.ixronex.ssp.comparer.CallCardLineByItemCode";

						// The comparator is loaded by name at run time. A missing class or failed
						// instantiation throws, and the catch below reports it. Only the call-card
						// list is sorted.
						Collections.sort(
								MyApplication.CALLCARD_DETAIL_LIST, 
								(Comparator) Class.forName(itemcomparer).newInstance()
						);
						int lineNO = 1;
						for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
							MyApplication.CALLCARD_DETAIL_LIST.get(i).put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNO));
							lineNO++;
						}
						// Sales lines keep their order and continue the count. For example, 3
						// call-card lines give 1 to 3 and 2 sales lines give 4 and 5.
						for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
							MyApplication.SALES_DETAIL_LIST.get(i).put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNO));
							lineNO++;
						}
					}
					
					// Same a/b/c test as the navigation step further down, so the save branch and
					// the next-screen branch always match.
					if (!callCardOrderType.equalsIgnoreCase("a") && !callCardOrderType.equalsIgnoreCase("b") && !callCardOrderType.equalsIgnoreCase("c")) {
						
						callCardDb.saveAutoCallCardV3(getActivity(),DocumentType.CC,true);
					} else {
						
						
						DocumentType docType = DocumentType.IN;

						if(callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")){
							// "b" and "c" both save as DO. They differ only in the print screen
							// chosen below.
							docType = DocumentType.DO;
						}
						
						String newDocHdrId = callCardDb.saveVanSales(getActivity(),docType);

						// A null id means the van document was not saved, and no print screen
						// opens.
						if (newDocHdrId != null) {
							Intent intent = null;
							if (callCardOrderType.equalsIgnoreCase("a")) {
								intent = new Intent(view, PrintInvoiceActivity.class);
							}
							if (callCardOrderType.equalsIgnoreCase("b")) {
								intent = new Intent(view, PrintVanDOBActivity.class);
							}
							if (callCardOrderType.equalsIgnoreCase("c")) {
								intent = new Intent(view, PrintVanDOActivity.class);
							}
							
							if (intent != null) {
								intent.putExtra("doInvHdrId", newDocHdrId);
								startActivity(intent);
							}
						} else {
							MyApplication.showToast(getActivity(), "Failed to save...");
						}
					}

					if (!callCardOrderType.equalsIgnoreCase("a") && !callCardOrderType.equalsIgnoreCase("b") && !callCardOrderType.equalsIgnoreCase("c")) {
						// Picks the next screen for a plain call card by priority. The van flow
						// comes first when moVanSalesCC is "1", then UI slot 2, then UI slot 3,
						// each only when its lock is null, "0" or "1".
						if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null) 
								&& (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))) {
							if(MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") ||  MyApplication.VAN_UI_LOCK[8].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
								}
							}
						} else if(MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length
								&& (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0") || MyApplication.UI_LOCK[2].equals("1"))){
							MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];	
						} else if(MyApplication.UI_LOCK != null && 3 < MyApplication.UI_LOCK.length
								&& (MyApplication.UI_LOCK[3] == null || MyApplication.UI_LOCK[3].equals("0") || MyApplication.UI_LOCK[3].equals("1"))){
							MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[3];	
						}
						
					} else {
						// Each van order type has its own flow slot: "a" uses 1, "b" uses 3 and
						// "c" uses 9.
						if(callCardOrderType.equalsIgnoreCase("a")){
							if(MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0") ||  MyApplication.VAN_UI_LOCK[1].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("b")){
							if(MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0") ||  MyApplication.VAN_UI_LOCK[3].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("c")){
							if(MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0") ||  MyApplication.VAN_UI_LOCK[9].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];	
								}
							}	
						}	
					}
					
					if(MyApplication.DMS_MOBILE != null){
						MyApplication.DMS_MOBILE.put("trade_return", Boolean.valueOf(true));
					}
					
					MyApplication.showToast(getActivity(), getString(R.string.Call_Card) + " " +  (String)MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + getString(R.string.saved));
				} catch (Exception e) {
					// Any exception in validation, numbering or saving ends here. The button is
					// re-enabled and the activity stays open, so the user can retry.
					e.printStackTrace();
					btnSave.setClickable(true);
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setTitle("Error");
					dialog.setMessage(e.getMessage());
					dialog.setPositiveButton(getActivity().getText(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					dialog.setCancelable(true);
					dialog.create().show();
					return;
				}
				
				// Reached only when no exception occurred.
				getActivity().finish();
			}
		});
		
		EditText desc = (EditText) getActivity().findViewById(R.id.desc);
		desc.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", s.toString());
			}
		});
		
		EditText remark1 = (EditText) getActivity().findViewById(R.id.remark1);
		remark1.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_01", s.toString());
			}
		});
		
		EditText remark2 = (EditText) getActivity().findViewById(R.id.remark2);
		remark2.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_02", s.toString());
			}
		});
		
		// Setting either flag to "0" hides all header discount rows. Otherwise, levels above the
		// configured maximum are hidden individually.
		if (((MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount") != null) && (MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount").equalsIgnoreCase("0")))
				|| ((MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null) && (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc").equalsIgnoreCase("0")))) {
			TableRow discRow1 = (TableRow) getView().findViewById(R.id.discRow_1);
			TableRow discRow2 = (TableRow) getView().findViewById(R.id.discRow_2);
			TableRow discRowTtl = (TableRow) getView().findViewById(R.id.disc_row_amt);
			
			discRow1.setVisibility(View.GONE);
			discRow2.setVisibility(View.GONE);
			discRowTtl.setVisibility(View.GONE);
		
		} else {
			int maxDiscLvl = MyApplication.MAX_DISC_LEVEL;
			
			if(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null){
				// A non-numeric moMaxDiscLvl throws NumberFormatException, which is not caught
				// here.
				maxDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));

			}
			
			// show only the discount levels up to the configured maximum
			for(int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++){
				// Views are found by resource name, for example "header_disc_2". A name with no
				// resource gives id 0, findViewById returns null and the null check skips that
				// level.
				String tvXML = "lbl_header_disc_" + j;
				String edXML = "header_disc_" + j;
				
				int rResIdTv = getResources().getIdentifier(tvXML, "id", getActivity().getPackageName());
				int rResId = getResources().getIdentifier(edXML, "id", getActivity().getPackageName());
				
				TextView tvCf = (TextView) getView().findViewById(rResIdTv);
				EditText edCf = (EditText) getView().findViewById(rResId);
				
				if(tvCf != null && edCf != null){
					if(j <= maxDiscLvl){
						tvCf.setVisibility(View.VISIBLE);
						edCf.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE, so the hidden levels keep their space in the
						// layout. With a maximum of 2 out of 4 levels, levels 3 and 4 are hidden
						// but still occupy room.
						tvCf.setVisibility(View.INVISIBLE);
						edCf.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		EditText edCf1 = (EditText) getActivity().findViewById(R.id.header_disc_1);
		edCf1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	// Totals are recalculated only when the field loses focus, not on each keystroke.
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf1.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							// Out-of-range or unparsable input is cleared rather than clamped. A
							// lone "-" or "." fails to parse and is cleared at once. The replace
							// re-enters this watcher with empty text, so the header ends up
							// holding "".
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				// Stored as the raw text, which may be "". A cleared field is saved as an empty
				// string, not as 0.
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", s.toString());
			}
		});
		
		EditText edCf2 = (EditText) getActivity().findViewById(R.id.header_disc_2);
		edCf2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf2.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", s.toString());
			}
		});
		
		EditText edCf3 = (EditText) getActivity().findViewById(R.id.header_disc_3);
		edCf3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf3.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", s.toString());
			}
		});
		
		EditText edCf4 = (EditText) getActivity().findViewById(R.id.header_disc_4);
		edCf4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf4.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", s.toString());
			}
		});
		
		// When DMS_MOBILE is set, header discounts cannot be edited.
		if(MyApplication.DMS_MOBILE != null){
			edCf1.setEnabled(false);
			edCf2.setEnabled(false);
			edCf3.setEnabled(false);
			edCf4.setEnabled(false);
		}
		
		
		// History mode locks the editable header fields and hides Save.
		if (type.equalsIgnoreCase("History")) {
			mPickDate.setEnabled(false);
			currency_code.setEnabled(false);
			currency_btn.setEnabled(false);
			term_code.setEnabled(false);
			term_btn.setEnabled(false);
			branch.setEnabled(false);
			btnSave.setVisibility(View.GONE);
			desc.setEnabled(false);
			remark1.setEnabled(false);
			remark2.setEnabled(false);
			edCf1.setEnabled(false);
			edCf2.setEnabled(false);
			edCf3.setEnabled(false);
			edCf4.setEnabled(false);
			
			((Spinner)getActivity().findViewById(R.id.spinnerStatus)).setEnabled(false);
			((EditText)getActivity().findViewById(R.id.txt_ref_code)).setEnabled(false);
			
		}
		
		
		final String nameError = getString(R.string.Name) + " " + getString(R.string.is_required);
		final EditText temp_cust_name = (EditText) getActivity().findViewById(R.id.temp_cust_name);
		temp_cust_name.addTextChangedListener(new CustomTextWatcher(temp_cust_name, nameError)
		{
			public void afterTextChanged(Editable s)
			{
				// The typed customer name is stored in userfield_01.
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_01", s.toString());
			}
		});
		temp_cust_name.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of DEL is consumed. The error appears once the field has been
				// emptied. All other keys pass through.
				if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_DEL){
					if(temp_cust_name.getText().toString().length()==0){
						temp_cust_name.setError(MyApplication.setErrorMessage(nameError));
					}
					return true;
				}
				return false;
			}
		});
		
		final String address1Error = getString(R.string.Billing_Address) + " " + getString(R.string.is_required);
		final EditText temp_address_01 = (EditText) getActivity().findViewById(R.id.temp_address_01);
		temp_address_01.addTextChangedListener(new CustomTextWatcher(temp_address_01, address1Error)
		{
			public void afterTextChanged(Editable s)
			{
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", s.toString());
			}
		});
		
		temp_address_01.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_DEL){
					if(temp_address_01.getText().toString().length()==0){
						temp_address_01.setError(MyApplication.setErrorMessage(address1Error));
					}
					return true;
				}
				return false;
			}
		});
		
		final EditText temp_address_02 = (EditText) getActivity().findViewById(R.id.temp_address_02);
		temp_address_02.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", s.toString());
			}
		});
		
		final EditText temp_address_03 = (EditText) getActivity().findViewById(R.id.temp_address_03);
		temp_address_03.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", s.toString());
			}
		});
		
		final EditText temp_address_04 = (EditText) getActivity().findViewById(R.id.temp_address_04);
		temp_address_04.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", s.toString());
			}
		});
	}

	
}
