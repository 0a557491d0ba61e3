/*
 * Runs the header screen of a credit note. It either opens a saved note by header id or starts a
 * new one for a customer id. It fills the customer, currency, term, branch, date and discount
 * fields, recomputes totals over the shared MyApplication.SALES_DETAIL_LIST, and on save builds
 * the header map, inserts it through VanDb and opens the print screen. Loading runs on a worker
 * thread and posts view work back with runOnUiThread, and picker and calculator results return
 * through onActivityResult under fixed request codes. Much state lives in MyApplication statics
 * (line list, delivery details, currency rate, header discounts) shared with other screens.
 */
package com.ixronex.ssp.creditnote;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseActivityView;
import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.DeliveryDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBinding;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.printing.billing.creditnote.PrintVanCNActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The status field sets the mode: Update when a saved header id arrives in the extras, Add
 * otherwise; in Update mode the controls are disabled and save inserts nothing.
 */
public class VanCreditNoteHeaderView extends BaseActivityView{
	private static final String TAG = VanCreditNoteHeaderView.class.getSimpleName();
	
	protected SalesOrderHeaderViewBinding mBinding;
	/**
	 * Starts as Add; initUI switches it to Update when a header id was passed, and the save
	 * handler and setSalesHeader branch on it.
	 */
	private Status status = Status.Add;
	protected SspDb db;
	protected VanDb vanDb;
	/**
	 * Customer of the note; taken from the extras in Add mode or from the loaded header in Update
	 * mode, then passed to the branch and delivery pickers and written into the header on save.
	 */
	private String mCustId = "";
	private String mSalesOrderID = "";
	private String customerId, salesId;
	/**
	 * Built by setSelectedCustomer, setSelectedCurrency and setSelectedTerm; each call replaces
	 * the map, and an unknown id leaves it empty, so later get calls return null instead of
	 * failing.
	 */
	private HashMap <String, String> selectedCustomer, selectedCurrency, selectedTerm;
	
	private String doc_code, refCode = "", desc = "Mobile Sales Return";
	private String remark1 = "", remark2 = "";
	private String salesDate;
	/**
	 * Footer discount percentages 1 to 4; getValuesFromUI refreshes them from the disc1 to disc4
	 * fields, and the total calculations apply them after the item discounts.
	 */
	private double disc1Perc, disc2Perc, disc3Perc, disc4Perc;
	/**
	 * Header being edited: a fresh map built in setSalesHeader for Add mode, or the row loaded by
	 * loadSalesHeader in Update mode, whose id the print button reads.
	 */
	private Map<String, String> salesHeader;
	
	private String currID, termID;
	private String areaCode = "";
	
	/**
	 * Item code for price adjustment lines; when set, each total calculation first removes one
	 * system-added line carrying this code.
	 */
	protected String moPriceAdjCode;

	private boolean viewOnly;
	protected SysSettings sysSettings;
	protected int iMaxFooterDisc;
	protected boolean moVanSales;
	protected boolean moShowFooterDisc;
	protected boolean moSalesReturnRemark;
	
	// Running Number
	private String running_num_id = "";
	private String running_num_remark = "";
	/**
	 * Filled by setDocumentNo together with running_num_id and running_num_remark and handed to
	 * the insert; 0 means no number was issued and setSalesHeader refuses to save, while Update
	 * mode sets -1 to pass that check.
	 */
	private int running_num = 0;
	
	/**
	 * Stored date strings use saveDtFmt and on-screen text uses displayDtFmt, so dates are parsed
	 * with one and shown with the other.
	 */
	protected SimpleDateFormat 	saveDtFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	protected SimpleDateFormat 	displayDtFmt = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
	private static final int DATE_DIALOG_ID 	= 0;
	/**
	 * Delivery date parts in Calendar terms, so mMonth is zero based; seeded from today or from
	 * the first line's del_date and changed by the date picker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * Header totals in document currency; the Local twins are the same totals multiplied by the
	 * selected currency rate. The total calculations write them, and updateAmountsUI and
	 * setSalesHeader read them.
	 */
	private double dTotalHdrOrderAmt = 0.00;
	private double dTotalHdrOrderAmtLocal;
	private double netAmount = 0.00;
	private double dTotalTaxAmt = 0.00;
	private double taxPerc = 0.00;
	private double dTotalTaxAmtLocal;
	private double dInclusiveTaxAmt = 0.00;
	private double dTotalHdrNetAmt = 0.00;
	private double dTotalHdrNetAmtLocal;
	private double dTotalHdrDiscAmt = 0.00;
	private double dTotalHdrDiscAmtLocal;
	/**
	 * Cleared when a calculation throws; the save handler checks it so a header with stale totals
	 * is not stored.
	 */
	private boolean totalsCalculated = true;
	/**
	 * Latest footer percentages keyed like the header discount columns, refreshed on every
	 * getValuesFromUI call.
	 */
	private HashMap <String, String> header_discount = new HashMap<String, String>(); 
	
	/**
	 * Order matters: the binding must exist before any view is touched, initProperties reads the
	 * extras that initUI uses to pick Add or Update, and disableUI can only run after initUI has
	 * set status.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initProperties();
		initUI();
		showFooterDisc();
		if (status == Status.Update){
			disableUI();
		}
	}
	
	/**
	 * Inflates the layout and keeps the binding through which every other method reaches its
	 * views.
	 */
	protected void initLayout() {
		mBinding = DataBindingUtil.setContentView(this, R.layout.sales_order_header_view);
	}
	
	/**
	 * Opens both databases, resets the global branch id, reads the extras and caches the system
	 * settings that the UI setup and calculations read later.
	 */
	protected void initProperties() {
		db = new SspDb(this);
		vanDb = new VanDb(this);
		sysSettings = new SysSettings();

		MyApplication.SELECTED_BRANCH_ID = "0";
		
		// Extras are keyed by content URI strings: a header id means an existing note, a customer
		// id a new one, and ViewOnly hides the print button once loading ends.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			salesId = bundle.getString(RrCnHdrModel.CONTENT_URI.toString());

			customerId = bundle.getString(CustomerModel.CONTENT_URI.toString());
			desc = "Van Credit Note";
			viewOnly = bundle.getBoolean("ViewOnly", false);
		}

		// iMaxFooterDisc caps how many footer discount fields showFooterDisc displays; the other
		// settings switch the van flow, the remark check, price adjustment removal and the
		// discount row.
		iMaxFooterDisc = sysSettings.getMaxDiscLvl();
		moVanSales = sysSettings.isVanSales();
		moSalesReturnRemark = sysSettings.isSalesRetRemark();
		moPriceAdjCode = sysSettings.getPriceAdjCode();
		moShowFooterDisc = sysSettings.isMoShowFooterDisc();
	}
	
	/**
	 * Relabels the shared sales order layout for a credit note, picks the mode from the extras,
	 * and wires every button and field to its picker, calculator or validator.
	 */
	protected void initUI() {
		 
		mBinding.delvDtlBtn.setText(getString(R.string.Received_Details));
		mBinding.delvDateLbl.setText(getString(R.string.Received_Date));
		mBinding.RefCodeLbl.setText(getString(R.string.TRN_Code));
		mBinding.billingDtlBtn.setVisibility(View.GONE);
		// A header id wins over a customer id; with neither, status stays Add and nothing is
		// loaded.
		if (salesId != null) {
			status = Status.Update;
			// Loading reads the database, so it runs on a new thread; the load methods post their
			// view updates back to the UI thread.
			new Thread() {
				public void run() {
					loadSalesHeaderInfo(salesId);
				}
			}.start();
		} else if(customerId != null) {
			status = Status.Add;
			// A new note takes today as its delivery date before the customer defaults load.
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			updateDeliveryDate();
			new Thread() {
				public void run() {
					mCustId = customerId;
					loadCustomerDefault(mCustId);
				}
			}.start();
		}
		
		// Only the tax amount row shows; the tax rate field is left enabled and focusable so that
		// focusing it can open the calculator.
		mBinding.taxRow.setVisibility(View.GONE);
		mBinding.taxRowAmt.setVisibility(View.VISIBLE);
		

		
		mBinding.taxRate.setEnabled(true);
		mBinding.taxRate.setFocusable(true);
		mBinding.taxRate.setFocusableInTouchMode(true);
		mBinding.taxRate.setCursorVisible(true);
		mBinding.taxRate.setLongClickable(true);
		
		mBinding.dueDateRow.setVisibility(View.GONE);
		// When DMS_MOBILE is set the discount rows are hidden here, but showFooterDisc runs later
		// in onCreate and sets discRow again from its own setting.
		if (MyApplication.DMS_MOBILE != null) {
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
		}
		// Opens the print screen for the loaded header's id; loadSalesHeaderInfo is what makes
		// this button visible, for saved notes only.
		mBinding.btnPrint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String docInvHdrID = salesHeader.get("id");
				Intent intent = new Intent(VanCreditNoteHeaderView.this, PrintVanCNActivity.class);
				intent.putExtra("doInvHdrId", docInvHdrID);
				startActivity(intent);
			}
		});

		// Request code 0 brings a currency back to onActivityResult; the code field and its button
		// both launch the same picker.
		mBinding.currencyCode.setOnClickListener(new OnClickListener() {
			//ONLY CLICKED WHEN STATUS IS ADD
			public void onClick(View v) {
				startActivityForResult(new Intent(
						VanCreditNoteHeaderView.this, CurrenciesActivity.class),
						0);
			}
		});

		mBinding.currencyBtn.setOnClickListener(new OnClickListener() {
			//ONLY CLICKED WHEN STATUS IS ADD
			public void onClick(View v) {
				startActivityForResult(new Intent(
						VanCreditNoteHeaderView.this, CurrenciesActivity.class),
						0);
			}
		});

		// Request code 2 brings a term back; the term field and its button both launch the same
		// list.
		mBinding.billTerm.setOnClickListener(new OnClickListener() {
			//ONLY CLICKED WHEN STATUS IS ADD
			public void onClick(View v) {
				startActivityForResult(new Intent(
						VanCreditNoteHeaderView.this, TermListView.class),
						2);
			}
		});

		mBinding.billTermBtn.setOnClickListener(new OnClickListener() {
			//ONLY CLICKED WHEN STATUS IS ADD
			public void onClick(View v) {
				startActivityForResult(new Intent(
						VanCreditNoteHeaderView.this, TermListView.class),
						2);
			}
		});

		// Request code 3 brings a branch id back; the customer id goes along under the customer
		// content URI key.
		mBinding.branch.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(VanCreditNoteHeaderView.this,
						DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivityForResult(intent, 3);
			}
		});
		
		
		// The delivery details screen also answers under request code 3, so its result runs
		// through the same branch handling in onActivityResult.
		mBinding.delvDtlBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(VanCreditNoteHeaderView.this,
						DeliveryDetailView.class);
				intent.putExtra("CustID",mCustId);
				startActivityForResult(intent, 3);
			}
		});
		
		
			// Save flow: block repeat taps, recompute totals, validate, build the header, then
			// insert in Add mode only and open printing. The early returns re-enable the button;
			// every other path ends in finish().
			mBinding.btnSave.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBinding.btnSave.setClickable(false);
					updateTotalAmountV3();
					if (!totalsCalculated || !validateRequiredFields()) {
						mBinding.btnSave.setClickable(true);
						return;
					}
					
					
					// A false result means no document number; setSalesHeader has already
					// scheduled an app restart and the activity finishes below.
					if (setSalesHeader() == true) {
						try {
							if (MyApplication.SALES_DETAIL_LIST.size() > 0) {
								
								// In Update mode no insert runs; the handler only goes on to
								// reopen printing for the stored note.
								if (status == Status.Add) {
									// The running number, its id and its remark from setDocumentNo
									// go to the insert together with the header.
									vanDb.insertVanCreditNote(salesHeader,
										DocumentType.CN, running_num, running_num_id, running_num_remark);
									// The flow index moves only when entry 4 of UI_LOCK exists and
									// is null, "0" or "1"; the van check below can then overwrite
									// it.
									if (MyApplication.UI_LOCK != null && 4 < MyApplication.UI_LOCK.length) {
										if (MyApplication.UI_LOCK[4] == null || MyApplication.UI_LOCK[4].equals("0") || MyApplication.UI_LOCK[4].equals("1")) {
											MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4]; 
										}
									}
									
									// In van sales mode the same null, "0" or "1" rule on
									// VAN_UI_LOCK entry 5 sets the index from VAN_UI_SEQ[5]; when
									// both rules apply, the van value is kept.
									if (moVanSales) {
										if (MyApplication.VAN_UI_LOCK != null && 5 < MyApplication.VAN_UI_LOCK.length) {
											if (MyApplication.VAN_UI_LOCK[5] == null || MyApplication.VAN_UI_LOCK[5].equals("0") || MyApplication.VAN_UI_LOCK[5].equals("1")) {
												MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[5]; 
											}
										}
									}
									
									// Sets location_checkout in the DMS_MOBILE map only when that
									// map exists.
									if (MyApplication.DMS_MOBILE != null) {
										MyApplication.DMS_MOBILE.put("location_checkout", true);
									}
									
								}

								// In Add mode the header map was built without an id, so any id
								// read here must have been put in by insertVanCreditNote.
								String docInvHdrID = salesHeader.get("id");
								Intent intent = new Intent(VanCreditNoteHeaderView.this, PrintVanCNActivity.class);
								intent.putExtra("doInvHdrId", docInvHdrID);
								
								startActivity(intent);
							} else {
								// With an empty line list nothing is saved; the dialog explains
								// why and the screen stays open for more lines.
								new AlertDialog.Builder(VanCreditNoteHeaderView.this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(R.string.Cannot_Save_Sales_Return)
								.setMessage(R.string.no_item_selected)
								.setPositiveButton(R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														return;
													}
												}).setCancelable(true)
												.show();
								mBinding.btnSave.setClickable(true);
								return;
							}
						} catch (Exception e) {
							// A failed save is only logged; the activity still finishes below.
							Log.e(TAG, e.getMessage(), e);
						}
						
					} 						
					// Reached after an insert, after an Update-mode print, after a caught
					// exception, or when no document number was issued.
					finish();
				}
			});
			mBinding.branchBtn.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent(VanCreditNoteHeaderView.this,
							DeliveryAddrListView.class);
					intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
					startActivityForResult(intent, 3);
				}
			});
		
		// Opens the date picker built by onCreateDialog, seeded with the current mYear, mMonth and
		// mDay.
		mBinding.delvDateBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// TYPE_NULL stops the keyboard from typing into these fields, so values arrive only
		// through the calculator. Request codes 4 to 7 stand for disc1 to disc4 and 8 for the tax
		// rate.
		mBinding.disc1.setInputType(InputType.TYPE_NULL);
		// Focus in opens the calculator and focus out recomputes totals; the click listener covers
		// a tap on a field that already has focus, which fires no focus change.
		mBinding.disc1.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	actionSetDisc(v, hasFocus, 4);
		    }
		});

		mBinding.disc1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		    	actionSetDisc(v, 4);
			}
		});
		
		mBinding.disc2.setInputType(InputType.TYPE_NULL);
		mBinding.disc2.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	actionSetDisc(v, hasFocus, 5);
		    }
		});

		mBinding.disc2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		    	actionSetDisc(v, 5);
			}
		});
		mBinding.disc3.setInputType(InputType.TYPE_NULL);
		mBinding.disc3.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	actionSetDisc(v, hasFocus, 6);
		    }
		});

		mBinding.disc3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		    	actionSetDisc(v, 6);
			}
		});

		mBinding.disc4.setInputType(InputType.TYPE_NULL);
		mBinding.disc4.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	actionSetDisc(v, hasFocus, 7);
		    }
		});

		mBinding.disc4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		    	actionSetDisc(v, 7);
			}
		});

		mBinding.taxRate.setInputType(InputType.TYPE_NULL);
		mBinding.taxRate.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	actionSetDisc(v, hasFocus, 8);
		    }
		});

		mBinding.taxRate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		    	actionSetDisc(v, 8);
			}
		});
		
		// The watcher flags an empty description while typing; the key listener also flags it when
		// delete empties the field, and consumes that delete key-up.
		String descError = getString(R.string.Description) + " "+ getString(R.string.is_required);
		mBinding.desc.addTextChangedListener(new CustomTextWatcher(mBinding.desc, descError));
		mBinding.desc.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == android.view.KeyEvent.ACTION_UP){
                    if(keyCode == KeyEvent.KEYCODE_DEL ) {
                    	if (mBinding.desc.getText().toString().length() == 0) {
                    		mBinding.desc.setError(MyApplication.setErrorMessage(descError));
                    	}
                        return true;
                    }
                }
                return false;
            }
        });
		// Remark 1 gets the same required-field handling only when the sales return remark setting
		// is on, matching the check in validateRequiredFields.
		if (moSalesReturnRemark) {
			String remark1Error = getString(R.string.Remark) + " "+ getString(R.string.is_required);
			mBinding.remark1.addTextChangedListener(new CustomTextWatcher(mBinding.remark1, remark1Error));
			mBinding.remark1.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
	                if (event.getAction() == android.view.KeyEvent.ACTION_UP){
	                    if(keyCode == KeyEvent.KEYCODE_DEL ) {
	                    	if (mBinding.remark1.getText().toString().length() == 0) {
	                    		mBinding.remark1.setError(MyApplication.setErrorMessage(remark1Error));
	                    	}
	                        return true;
	                    }
	                }
	                return false;
				}
			});
		}
		// Keeps the soft keyboard hidden when the screen opens; onResume repeats this each time
		// the screen returns.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

    /**
     * Losing focus recalculates totals from the fields; gaining it hides the keyboard and opens
     * the calculator.
     */
    private void actionSetDisc(View v, boolean hasFocus, int iId) {
    	if (!hasFocus) {
    		updateTotalAmountV3();
    	}
    	else {
    		actionSetDisc(v, iId);
    	}
    }

    /**
     * The field's id goes out as the request code, and onActivityResult uses it to pick the field
     * that gets the calculator result.
     */
    private void actionSetDisc(View v, int iId) {
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
		startActivityForResult(new Intent(
				VanCreditNoteHeaderView.this, Calculator.class), iId);
    }

	/**
	 * Locks every editable header control and removes the save button, so a saved note can only be
	 * viewed and printed.
	 */
	private void disableUI() {
		mBinding.currencyCode.setEnabled(false);
		mBinding.currencyBtn.setEnabled(false);
		mBinding.billTerm.setEnabled(false);
		mBinding.billTermBtn.setEnabled(false);
		mBinding.branch.setEnabled(false);
		
		mBinding.delvDateBtn.setEnabled(false);
		mBinding.btnSave.setEnabled(false);
		
		mBinding.btnSave.setVisibility(View.GONE);
		mBinding.branchBtn.setEnabled(false);
		mBinding.delvDateBtn.setEnabled(false);
		mBinding.disc1.setEnabled(false);
		mBinding.disc2.setEnabled(false);
		mBinding.disc3.setEnabled(false);
		mBinding.disc4.setEnabled(false);
		
		mBinding.taxRate.setEnabled(false);
		
		mBinding.desc.setEnabled(false);
		mBinding.remark1.setEnabled(false);
}
	
	/**
	 * Finds footer discount fields by resource name disc_1, disc_2 and so on up to MAX_DISC_LEVEL
	 * and shows those up to iMaxFooterDisc. Example: with a maximum of 2, disc_1 and disc_2 show
	 * and disc_3 and disc_4 hide. A name that finds no view is skipped.
	 */
	protected void showFooterDisc() {
		if (moShowFooterDisc) {			
			mBinding.discRow.setVisibility(View.VISIBLE);
			mBinding.discRowAmt.setVisibility(View.GONE);
			for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
				EditText disc = (EditText) findViewById(getResources().getIdentifier("disc_"+i, "id", getPackageName()));
				if (disc != null) {
					if (i <= iMaxFooterDisc) {
						disc.setVisibility(View.VISIBLE);
					}
					else {
						disc.setVisibility(View.GONE);
					}
				}
			}
		}
		else {
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs on the worker thread: loads header and lines, takes the delivery date from the first
	 * line's del_date (or today when there are no lines), then posts the date display and print
	 * button work. Runnables posted to the UI thread run in the order posted, so the header fields
	 * fill before this one runs.
	 */
	private void loadSalesHeaderInfo(String docInvHdrID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		mSalesOrderID = docInvHdrID;
		loadSalesHeader(mSalesOrderID);
		// These lines are read only for the delivery date; loadSalesDetail reads them again into
		// the shared list.
		Vector<Map<String, String>> detailList = vanDb.loadVanCreditNoteDetailsById(this, docInvHdrID);
		if (detailList != null && detailList.size() > 0) {
			Map<String, String> salesDetail = detailList.get(0);
			String delDate = salesDetail.get("del_date");
			try {
				Calendar cal = Calendar.getInstance();
				// A del_date that does not parse is logged, and the date parts keep their earlier
				// values.
				cal.setTime(saveDtFmt.parse(delDate));
				mYear = cal.get(Calendar.YEAR);
				mMonth = cal.get(Calendar.MONTH);
				mDay = cal.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		else {
			Calendar cal = Calendar.getInstance();
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH);
			mDay = cal.get(Calendar.DAY_OF_MONTH);
		}
		// runOnUiThread only calls run() on this Thread object as a Runnable; no extra thread
		// starts.
		runOnUiThread(new Thread() {
			public void run() {
				updateDeliveryDate();
				
				// Print shows only when the stored status is present, non-empty and not "1", and
				// is hidden in view-only mode.
				if (status == Status.Update) {
					String sStatus = salesHeader.get("status");
					if (sStatus != null && !sStatus.equals("") && !sStatus.equals("1")) {
						if(viewOnly){
							mBinding.btnPrint.setVisibility(View.GONE);
						}else{
							mBinding.btnPrint.setVisibility(View.VISIBLE);
						}
						
					}						
				}
				
				MyApplication.closeProgressBar(VanCreditNoteHeaderView.this, findViewById(R.id.loading));
			}
		});
	}
	
	/**
	 * Everything here, including the database reads, runs in one UI-thread runnable. The order
	 * matters: setSalesOrderDate fills salesDate before setDocumentNo uses it, and
	 * setSelectedCustomer fills selectedCustomer before the delivery defaults, currency and term
	 * read from it.
	 */
	private void loadCustomerDefault(final String custID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		runOnUiThread(new Thread() {
			public void run() {
				setSalesOrderDate(true, null);
				setDocumentNo();
				setSelectedCustomer(custID);
				setDelvDtlFromCustomerDefault();
				setSelectedCurrency(selectedCustomer.get("currency_id"));

				setSelectedTerm(selectedCustomer.get("term_id"));
				updateUI();
				MyApplication.closeProgressBar(VanCreditNoteHeaderView.this, findViewById(R.id.loading));
			}
		});
	}
	
	/**
	 * Reads the header on the calling thread and copies its columns into fields; a missing header
	 * returns early and leaves the screen unfilled. The view work is posted to the UI thread.
	 */
	private void loadSalesHeader(String docInvHdrID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		salesHeader = vanDb.loadVanCNHeaderById(docInvHdrID);
		if (salesHeader == null){
			return;
		}

		//Save the current customerID
		MyApplication.SELECTED_CUSTOMER_ID = mCustId = salesHeader.get("customer_id");
		termID = salesHeader.get("term_id");
		salesDate = salesHeader.get("doc_date");
		doc_code = salesHeader.get("cn_code");
		currID = salesHeader.get("currency_id");
		refCode= salesHeader.get("ref_code");
		desc = salesHeader.get("description");
		remark1 = salesHeader.get("remark_01");
		remark2 = salesHeader.get("remark_02");

		taxPerc = Double.valueOf(salesHeader.get("tax_percent_01"));
		
		// Selections load first, then the stored rate replaces the looked-up one so the note shows
		// its saved rate. Header discounts load, the first line may override them, updateUI writes
		// them to the fields, updateTotalAmountV3 reads them back and recomputes, and updateUI
		// runs again.
		runOnUiThread(new Thread() {
			public void run() {
				setSelectedCustomer(mCustId);
				setDelvDtlFromSalesHdr();
				setSelectedTerm(termID);
				setSelectedCurrency(currID);
				selectedCurrency.put("rate", salesHeader.get("currency_rate"));
				if (salesHeader.get("disc_percent_01") != null)
					disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
				if (salesHeader.get("disc_percent_02") != null)
					disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
				if (salesHeader.get("disc_percent_03") != null)
					disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
				if (salesHeader.get("disc_percent_04") != null)
					disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
				
				loadSalesDetail(docInvHdrID);
				updateUI();
				updateTotalAmountV3();
				updateUI();
				// Shows the stored document date; salesDate already holds it from the header.
				setSalesOrderDate(false, salesDate);
				MyApplication.closeProgressBar(VanCreditNoteHeaderView.this, findViewById(R.id.loading));
			}
		});
		
	}
	
	/**
	 * Replaces the shared line list with the stored lines, or with an empty list when none come
	 * back. The first line's disc_percent_05 to 08, when present, override the footer percentages
	 * taken from the header.
	 */
	private void loadSalesDetail(String salesHdrID) {
		Vector<Map<String, String>> salesDetailList = vanDb.loadVanCreditNoteDetailsById(this, salesHdrID);
		if (salesDetailList != null) {
			MyApplication.SALES_DETAIL_LIST = salesDetailList;
			Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(0);
			if (salesDetail.get("disc_percent_05") != null)
				disc1Perc = Double.valueOf(salesDetail.get("disc_percent_05"));
			if (salesDetail.get("disc_percent_06") != null)
				disc2Perc = Double.valueOf(salesDetail.get("disc_percent_06"));
			if (salesDetail.get("disc_percent_07") != null)
				disc3Perc = Double.valueOf(salesDetail.get("disc_percent_07"));
			if (salesDetail.get("disc_percent_08") != null)
				disc4Perc = Double.valueOf(salesDetail.get("disc_percent_08"));
		}
		else {
			MyApplication.SALES_DETAIL_LIST = new Vector<Map<String,String>>();
		}
	}

	/**
	 * Asks SspDb for the next credit note number for salesDate. With no result running_num stays
	 * 0, and setSalesHeader then refuses to save; a non-numeric running_no would throw from
	 * parseInt.
	 */
	private void setDocumentNo() {
		HashMap<String, String> result;
		result = db.getDocumentNoV2(VanCreditNoteHeaderView.this, DocumentType.CN, salesDate); 
		if (result != null){
			doc_code = result.get("doc_code");
			running_num = Integer.parseInt(result.get("running_no"));
			running_num_id = result.get("id");
			running_num_remark = result.get("remark");
		}

	}
	
	/**
	 * Copies the columns the header and screen need from the customer row; an unknown id leaves
	 * selectedCustomer empty.
	 */
	private void setSelectedCustomer(String customerID) {
		selectedCustomer = new HashMap<String, String>();
		HashMap<String, String> result = db.loadCustById(this, customerID);
		if (result == null){
			return;
		}
					
		selectedCustomer.put("id", result.get("id"));
		selectedCustomer.put("code", result.get("code"));
		selectedCustomer.put("company_name", result.get("company_name"));
		selectedCustomer.put("company_name_01", result.get("company_name_01"));
		selectedCustomer.put("del_address_01", result.get("del_address_01"));
		selectedCustomer.put("del_address_02", result.get("del_address_02"));
		selectedCustomer.put("del_address_03", result.get("del_address_03"));
		selectedCustomer.put("del_address_04", result.get("del_address_04"));
		selectedCustomer.put("del_postcode", result.get("del_postcode"));
		selectedCustomer.put("term_id", result.get("term_id"));
		selectedCustomer.put("currency_id", result.get("currency_id"));
		selectedCustomer.put("del_attention", result.get("del_attention"));
		selectedCustomer.put("del_phone_01", result.get("del_phone_01"));
		selectedCustomer.put("del_phone_02", result.get("del_phone_02"));
		selectedCustomer.put("del_fax_01", result.get("del_fax_01"));
		selectedCustomer.put("del_fax_02", result.get("del_fax_02"));
		selectedCustomer.put("address_01", result.get("address_01"));
		selectedCustomer.put("address_02", result.get("address_02"));
		selectedCustomer.put("address_03", result.get("address_03"));
		selectedCustomer.put("address_04", result.get("address_04"));
		selectedCustomer.put("postcode", result.get("postcode"));
		selectedCustomer.put("area_id", result.get("area_id"));
		selectedCustomer.put("AreaCode", result.get("AreaCode"));
		selectedCustomer.put("AreaDesc", result.get("AreaDesc"));
	}

	/**
	 * An empty branch id means no branch and falls back to the customer's delivery address; an
	 * unknown id leaves DELIVERY_DETAILS as it was. Otherwise the global map is replaced with the
	 * branch's delivery fields.
	 */
	private void setSelectedBranch(String branchID) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (branchID.equals("")){
			setDelvDtlFromCustomerDefault();
			return;
		}
		
		result = db.loadBranchById(this, branchID);

		if (result == null){
			return;
		}
		
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", result.get("id"));
		MyApplication.DELIVERY_DETAILS.put("BranchCode", result.get("code"));
		MyApplication.DELIVERY_DETAILS.put("name", result.get("name"));
		MyApplication.DELIVERY_DETAILS.put("del_address_01", result.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", result.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", result.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", result.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", result.get("del_postcode"));
		MyApplication.DELIVERY_DETAILS.put("del_attention", result.get("del_attention"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01", result.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02", result.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01", result.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02", result.get("del_fax_02"));
		MyApplication.DELIVERY_DETAILS.put("AreaID", result.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", result.get("AreaCode"));
	}

	/**
	 * BranchID "" with BranchCode "NONE" marks a note without a branch; setSalesHeader copies both
	 * into the header.
	 */
	private void setDelvDtlFromCustomerDefault() {
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", "");
		MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");
		MyApplication.DELIVERY_DETAILS.put("del_address_01", selectedCustomer.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", selectedCustomer.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", selectedCustomer.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", selectedCustomer.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", selectedCustomer.get("del_postcode"));
		MyApplication.DELIVERY_DETAILS.put("del_attention", selectedCustomer.get("del_attention"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01", selectedCustomer.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02", selectedCustomer.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01", selectedCustomer.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02", selectedCustomer.get("del_fax_02"));
		MyApplication.DELIVERY_DETAILS.put("AreaID", selectedCustomer.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));
	}

	/**
	 * Rebuilds the delivery map from the stored header; the area code comes from area_code here,
	 * while the customer and branch paths read AreaCode.
	 */
	private void setDelvDtlFromSalesHdr() {
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", salesHeader.get("branch_id"));
		MyApplication.DELIVERY_DETAILS.put("BranchCode", salesHeader.get("branch_code"));
		MyApplication.DELIVERY_DETAILS.put("del_address_01", salesHeader.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", salesHeader.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", salesHeader.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", salesHeader.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", salesHeader.get("del_postcode"));
		MyApplication.DELIVERY_DETAILS.put("del_attention", salesHeader.get("del_attention"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01", salesHeader.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02", salesHeader.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01", salesHeader.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02", salesHeader.get("del_fax_02"));
		
		MyApplication.DELIVERY_DETAILS.put("AreaID", salesHeader.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", salesHeader.get("area_code"));
	}
	
	/**
	 * An unknown currency leaves selectedCurrency empty and the globals unchanged. A currency with
	 * no rate row gets "0.0", so every local amount becomes zero. The rate, id and symbol go to
	 * MyApplication, where the total calculations read the rate.
	 */
	private void setSelectedCurrency(String currencyID) {
		HashMap<String, String> currencyData = db.loadCurrencyById(this, currencyID);
		HashMap<String, String> rateData = db.loadCurrencyRateById(this, currencyID);
		selectedCurrency = new HashMap<String, String>();
		
		if (currencyData == null) {
			return;
		}

		selectedCurrency.put("id", currencyData.get("id"));
		selectedCurrency.put("code", currencyData.get("code"));
		selectedCurrency.put("description", currencyData.get("description"));
		selectedCurrency.put("symbol", currencyData.get("symbol"));
		String rate = "0.0";
		if (rateData != null) {
			rate = rateData.get("rate");
		}
		
		selectedCurrency.put("rate", rate);
		
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(rate);
		MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}

	/**
	 * An unknown term leaves selectedTerm empty, so the header later gets null term id, code and
	 * day.
	 */
	private void setSelectedTerm(String termID) {
		HashMap<String, String> result = db.loadTermById(this, termID);
		selectedTerm = new HashMap<String, String>();
		
		if (result == null){
			return;
		}

		selectedTerm.put("id", result.get("id"));
		selectedTerm.put("code", result.get("code"));
		selectedTerm.put("description", result.get("description"));
		selectedTerm.put("period", result.get("period"));
		selectedTerm.put("type_id", result.get("type_id"));
		selectedTerm.put("Type Code", result.get("Type Code"));
		selectedTerm.put("Type Desc", result.get("Type Desc"));
	}

	/**
	 * With isToday the date is today and salesDate is set in save format; otherwise dateString, in
	 * save format, is only shown, and a parse failure is logged with the field left as it was.
	 */
	private void setSalesOrderDate(boolean isToday, String dateString) {
		if (isToday) {
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			mBinding.salesOrderDate.setText(displayDtFmt.format(c.getTime().getTime()));
			salesDate = saveDtFmt.format(c.getTime().getTime());
		} else {
			try {
				Date date = saveDtFmt.parse(dateString);
				mBinding.salesOrderDate.setText(displayDtFmt.format(date.getTime()));
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	private void setDueDate() {
		try {
			Date date = saveDtFmt.parse(salesDate);
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * dummyView takes focus first so no discount or tax field gains it, since their focus
	 * listeners would open the calculator. Totals are recomputed on every resume so they match the
	 * shared line list after coming back from other screens.
	 */
	public void onResume() {
		mBinding.dummyView.requestFocus();
		super.onResume();
		runOnUiThread(new Thread() {
			public void run() {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				updateTotalAmountV3();
			}
		});	
	}
	
	/**
	 * A calculation error is logged and blocks saving. The screen then shows the last totals set,
	 * and some line maps may already hold new values.
	 */
	protected void updateTotalAmountV3() {
		try {
			// Field values go into disc1Perc to disc4Perc and taxPerc first; non-numeric text
			// throws from parseDouble and lands in the catch.
			getValuesFromUI();
			updateTotalAmtV2();
			totalsCalculated = true;
		} catch (Exception e) {
			totalsCalculated = false;
			Log.e(TAG, e.getMessage(), e);
			
		}
		updateAmountsUI();
	}
	
	private void calculateOrderAmount() {
		this.dTotalHdrOrderAmt = 0;
		
		//calculate order amount (local & foreign)
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
			double amt = Double.parseDouble(salesDetail.get("order_amt"));
			double itemDisc = Double.parseDouble(salesDetail.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
			this.dTotalHdrOrderAmt += amt - itemDisc;
		}
		this.dTotalHdrOrderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(this.dTotalHdrOrderAmt));
		
	}
	
	private void calculateDiscountAmount() {
		getValuesFromUI();

		double dPercentage01 = 0.0;
		double dPercentage02 = 0.0;
		double dPercentage03 = 0.0;
		double dPercentage04 = 0.0;
		
		double dTotDiscDecimal = 0.0;

		this.dTotalHdrDiscAmt = 0;
		
		double dItemTotDiscAmt = 0;
		double dFooterTotDiscAmt = 0;
		double dTotalDiscAmt = 0;
		
		//calculate discount (local & foreign)
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			dFooterTotDiscAmt=0;
			dTotDiscDecimal=0;
			dItemTotDiscAmt=0;
			
			Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
			double dOrderAmt = Double.parseDouble(salesDetail.get("order_amt"));
			
			//calculate item discount

			if (salesDetail.get("disc_percent_01") != null && !salesDetail.get("disc_percent_01").isEmpty()){
				dPercentage01 = Double.parseDouble(salesDetail.get("disc_percent_01"));
			} else {
				dPercentage01 = 0.0;
			}

			if (salesDetail.get("disc_percent_02") != null && !salesDetail.get("disc_percent_02").isEmpty()){
				dPercentage02 = Double.parseDouble(salesDetail.get("disc_percent_02"));
			} else {
				dPercentage02 = 0.0;
			}

			if (salesDetail.get("disc_percent_03") != null && !salesDetail.get("disc_percent_03").isEmpty()){
				dPercentage03 = Double.parseDouble(salesDetail.get("disc_percent_03"));
			} else {
				dPercentage03 = 0.0;
			}

			if (salesDetail.get("disc_percent_04") != null && !salesDetail.get("disc_percent_04").isEmpty()){
				dPercentage04 = Double.parseDouble(salesDetail.get("disc_percent_04"));
			} else {
				dPercentage04 = 0.0;
			}

			if (dPercentage01 > 0) {
				dTotDiscDecimal += ((dOrderAmt * dPercentage01) / 100);
			}

			if (dPercentage02 > 0) {
				dTotDiscDecimal += (((dOrderAmt-dTotDiscDecimal) * dPercentage02) / 100);
				
			}
			
			if (dPercentage03 > 0){
				dTotDiscDecimal += (((dOrderAmt-dTotDiscDecimal) * dPercentage03) / 100);
				
			}
			
			if (dPercentage04 > 0){
				dTotDiscDecimal += (((dOrderAmt-dTotDiscDecimal) * dPercentage04) / 100);
				
			}
			
			dTotDiscDecimal=MyApplication.roundToSaveDecimalPlace(dTotDiscDecimal);
			
			dItemTotDiscAmt+=dTotDiscDecimal;
			salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", ""+dItemTotDiscAmt);
			
			//calculate overall discount
			double percentage01 = disc1Perc;
			double percentage02 = disc2Perc;
			double percentage03 = disc3Perc;
			double percentage04 = disc4Perc;
			
			if (percentage01 > 0) {
				double footerDisc = (((dOrderAmt-dTotDiscDecimal) * percentage01) / 100);
				dTotDiscDecimal += footerDisc;
				dFooterTotDiscAmt += footerDisc;
				
			}

			if (percentage02 > 0) {
				double footerDisc = (((dOrderAmt-dTotDiscDecimal) * percentage02) / 100);
				dTotDiscDecimal += footerDisc;
				dFooterTotDiscAmt += footerDisc;
				
			}
			
			if (percentage03 > 0){
				double footerDisc = (((dOrderAmt-dTotDiscDecimal) * percentage03) / 100);
				dTotDiscDecimal += footerDisc;
				dFooterTotDiscAmt += footerDisc;
				
			}
			
			if (percentage04 > 0){
				double footerDisc = (((dOrderAmt-dTotDiscDecimal) * percentage04) / 100);
				dTotDiscDecimal += footerDisc;
				dFooterTotDiscAmt += footerDisc;
				
			}
			
			dFooterTotDiscAmt = MyApplication.roundToSaveDecimalPlace(dFooterTotDiscAmt);

			dTotalDiscAmt = dTotDiscDecimal;
			dTotalDiscAmt= MyApplication.roundToSaveDecimalPlace(dTotalDiscAmt);
			
			salesDetail.put("disc_percent_05", String.valueOf(this.disc1Perc));
			salesDetail.put("disc_percent_06", String.valueOf(this.disc2Perc));
			salesDetail.put("disc_percent_07", String.valueOf(this.disc3Perc));
			salesDetail.put("disc_percent_08", String.valueOf(this.disc4Perc));
			
			salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(dFooterTotDiscAmt));
			salesDetail.put("disc_amt", String.valueOf(dTotalDiscAmt));
			
			this.dTotalHdrDiscAmt += dFooterTotDiscAmt;			
			
		}

		this.dTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
		
	}
	
	
	private void calculateTaxAmount() {
		
		double taxAmt = 0;
		
		this.dTotalTaxAmt = 0;
		this.dTotalHdrNetAmt = 0;
		
		//calculate tax amount (local & foreign)
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
			double dDetailTaxPerc = 0;
			double amt = Double.parseDouble(salesDetail.get("order_amt")) 
					- Double.parseDouble(salesDetail.get("disc_amt"));
			String dotTaxInclusive = "0";
			
			
			// tax is calculated on the rounded amount
			double roundedAmt = MyApplication.roundToSaveDecimalPlace(amt);
			
			if (salesDetail.get("TAX_INCLUSIVE") != null)
				dotTaxInclusive = salesDetail.get("TAX_INCLUSIVE");
			
			if (salesDetail.get("TAX_RATE") != null)
				dDetailTaxPerc = Double.parseDouble(salesDetail.get("TAX_RATE"));

			if (dotTaxInclusive.equalsIgnoreCase("1")) {
				//Tax Inclusive
				taxAmt = roundedAmt - (roundedAmt*100/(100+dDetailTaxPerc));
				
				double amt2 = MyApplication.roundToSaveDecimalPlace(amt);
				salesDetail.put("net_amt", String.valueOf(amt2));
				dTotalHdrNetAmt += amt2;
				
				taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);
				dTotalTaxAmt += taxAmt;
				salesDetail.put("tax_amt", String.valueOf(taxAmt));
				
			}
			else {
				//Tax Exclusive
				taxAmt = roundedAmt*dDetailTaxPerc/100;
				
				double amt2 = MyApplication.roundToSaveDecimalPlace(amt + taxAmt);
				salesDetail.put("net_amt", String.valueOf(amt2));
				dTotalHdrNetAmt += amt2;
				
				taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);
				salesDetail.put("tax_amt", String.valueOf(taxAmt));
				dTotalTaxAmt += taxAmt;
			}
			
		}
		this.dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
		
	}
	
	private void calculateNettAmount() {
		netAmount = MyApplication.roundToSaveDecimalPlace(dTotalHdrNetAmt);
	}
	
	
	/**
	 * Used from the date in the moAdaptiveGST setting on. Works like updateTotalAmtV2 with two
	 * differences: tax is taken from the unrounded line amount and rounded cumulatively across
	 * lines, so line taxes add up to the rounded total, and service lines with qty "-1" are not
	 * skipped.
	 */
	public void updateTotalAmtByAdaptiveCalculation() throws Exception {
		BigDecimal amtOrder 			= new BigDecimal("0.00");
		BigDecimal amtDisc			 	= new BigDecimal("0.00");
		BigDecimal amtTaxTotal 			= new BigDecimal("0.00");
		BigDecimal amtDTotalHdrNetAmt 	= new BigDecimal("0.00");
		
		BigDecimal amtTaxRawTotal 	    = new BigDecimal("0.00");
		BigDecimal amtTaxRoundTotal 	= new BigDecimal("0.00");
		
		// Every local amount below is the document amount times this rate, taken from
		// MyApplication as setSelectedCurrency left it.
		BigDecimal amtCurrencyRate = new BigDecimal(MyApplication.SELECTED_CURRENCY_RATE);
		// Only the first system-added line (flag "Y") with the price adjustment code is removed,
		// and the loop breaks right after, so the index shift from remove never matters. The code
		// comes from the item code key, else ProductCode; a line with neither throws.
		if (this.moPriceAdjCode != null) {
			for(int i=0; i< MyApplication.SALES_DETAIL_LIST.size(); i++) {
				Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
				String code = item.get(ItemModel.CONTENT_URI + "/code");
				if (code == null) {
					code = item.get("ProductCode");
				}
				if (code.equals(this.moPriceAdjCode)) {
					if (item.get(RrCnDtlModel.CONTENT_URI + "/_system_add") != null && item.get(RrCnDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")) {
						MyApplication.SALES_DETAIL_LIST.remove(item);
						break;
					}
				}
			}
		}
		for (int i=0; i< MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
			// Amt 
			BigDecimal amtLine = new BigDecimal("0.00");
			// Ordinary lines are price times qty; service lines use their order_amt, or net_amt
			// when order_amt is zero.
			if (item.get(RrCnDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				// Line Set Qty x Price
				amtLine = new BigDecimal(item.get("price")).multiply(new BigDecimal(item.get("qty")));
			}
			else 
			{
				amtLine = new BigDecimal(item.get("order_amt"));
				if (amtLine.doubleValue() == 0.00) {
					amtLine = new BigDecimal(item.get("net_amt"));
				}
			}
			// Unrounded line amount, used as the tax base
			BigDecimal amtLineRaw = amtLine;
			// Line Amt Round off
			amtLine = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLine.doubleValue()));
			
			// order_amt and its local copy are written rounded; only the tax step below works from
			// the unrounded value.
			item.put("order_amt", MyApplication.saveCurrencyDecimalPlace(amtLine.doubleValue()));
			item.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(amtLine.multiply(amtCurrencyRate).doubleValue()));
			
			// Discount 
			// - Total Discount Per Line, no discount round off here
			BigDecimal amtDisc2 = new BigDecimal("0.00");
			BigDecimal amtDiscTmp = new BigDecimal("0.00");
			// Item discount levels cascade, each taken off what is left. Example: 100 with 10%
			// then 5% loses 10 and then 4.5, 14.5 in all, rounded once after the last level.
			for(int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
				amtDisc2 = new BigDecimal(Double.toString(MyApplication.getDiscRate(item, "disc_percent_0"+j)));
				amtDisc2 = amtLine.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			
			amtDisc2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtDiscTmp.doubleValue()));
			BigDecimal amtItemDisc = amtDisc2;
			
			// The line after item discount feeds both the order total and the footer discounts.
			BigDecimal amtLine2 = amtLine.subtract(amtDisc2);
			
			amtOrder = amtOrder.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLine2.doubleValue())));
			
			// - Footer
			amtDisc2 = new BigDecimal("0.00");
			amtDiscTmp = new BigDecimal("0.00");
			// Footer discounts cascade the same way on the item-discounted amount, and levels at
			// zero or below are skipped. Example: 85.5 with a 10% footer loses 8.55.
			if (this.disc1Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc1Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			if (this.disc2Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc2Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			if (this.disc3Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc3Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			if (this.disc4Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc4Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			
			amtDisc2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtDiscTmp.doubleValue()));
			amtDisc = amtDisc.add(amtDisc2);
			// disc_amt stores item plus footer discount, while the header discount total adds only
			// the footer part.
			item.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(amtDisc2.add(amtItemDisc).doubleValue()));
			item.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(amtDisc2.add(amtItemDisc).multiply(amtCurrencyRate).doubleValue()));
			
			// Cal Tax 
			BigDecimal amtLineTmp = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLine2.doubleValue()));
			// Tax base: the unrounded line amount less both rounded discounts. Example: 100 less
			// 14.5 and 8.55 gives 76.95.
			BigDecimal amtTaxNet = amtLineRaw.subtract(amtItemDisc).subtract(amtDisc2);
			BigDecimal amtTax = new BigDecimal("0.00");
			
			String to = item.get("TAX_INCLUSIVE");
			// Tax Inclusive
			if (to != null && !to.equals("0")) {
				// Tax inclusive when TAX_INCLUSIVE is present and not "0", with the rate from the
				// item's _tax_rate key. The tax inside an amount is base × rate / (100 + rate);
				// DECIMAL128 bounds that division, which may not end and would make divide throw
				// without a context.
				BigDecimal amtTaxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(item, ItemModel.CONTENT_URI + "/_tax_rate")));
				
				// Calculated by Amt x Rate
				amtTaxRawTotal = amtTaxRawTotal.add(BigDecimal.valueOf(amtTaxNet.multiply(amtTaxRate.divide(new BigDecimal("100").add(amtTaxRate), MathContext.DECIMAL128)).doubleValue()));
				
				
				// Each line gets the rounded running raw total less the tax already handed out.
				// Example at two places: raw taxes of 0.333 on three lines give running totals
				// 0.333, 0.666 and 0.999, rounded 0.33, 0.67 and 1.00, so the lines get 0.33, 0.34
				// and 0.33.
				BigDecimal roundTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTaxRawTotal.doubleValue()));
				amtTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(roundTax.subtract(amtTaxRoundTotal).doubleValue()));
				// Update total after round up
				amtTaxRoundTotal = amtTaxRoundTotal.add(amtTax);

				item.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.doubleValue()));
				item.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.multiply(amtCurrencyRate).doubleValue()));
				
				// With inclusive tax the net amount is the base itself, since the tax is already
				// inside it.
				amtDTotalHdrNetAmt = amtDTotalHdrNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTaxNet.doubleValue())));
				
				item.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtTaxNet.doubleValue()));
				item.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTaxNet.multiply(amtCurrencyRate).doubleValue()));
			}
			else
			{
				//Tax Excl
				double dTaxExcRate = MyApplication.getTaxRate(item, "TAX_RATE");
				// Exclusive tax reads the TAX_RATE key and adds on top of the base; dividing by
				// 100 always ends, so no context is needed. The net amount is the base plus this
				// line's share of the rounded tax.
				amtTaxRawTotal = amtTaxRawTotal.add(BigDecimal.valueOf(amtTaxNet.multiply(new BigDecimal(Double.toString(dTaxExcRate)).divide(new BigDecimal("100"))).doubleValue()));
				
				BigDecimal roundTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTaxRawTotal.doubleValue()));
				amtTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(roundTax.subtract(amtTaxRoundTotal).doubleValue()));
				// Update total after round up
				amtTaxRoundTotal = amtTaxRoundTotal.add(amtTax);
				
				item.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.doubleValue()));
				item.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.multiply(amtCurrencyRate).doubleValue()));
				
				amtDTotalHdrNetAmt = amtDTotalHdrNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTaxNet.add(amtTax).doubleValue())));
				
				item.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtTaxNet.add(amtTax).doubleValue()));
				item.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTaxNet.add(amtTax).multiply(amtCurrencyRate).doubleValue()));
			
			}
			
			// header tax total, no tax round off here
			amtTaxTotal = amtTaxTotal.add(amtTax);
		}
		// Header totals: order sums lines after item discount, discount sums footer discounts
		// only, and tax and net sum the rounded line values.
		this.dTotalHdrOrderAmt = amtOrder.doubleValue();
		this.dTotalHdrOrderAmtLocal = amtOrder.multiply(amtCurrencyRate).doubleValue();
		
		this.dTotalHdrDiscAmt = amtDisc.doubleValue();
		this.dTotalHdrDiscAmtLocal = amtDisc.multiply(amtCurrencyRate).doubleValue();
		
		this.dTotalTaxAmt = amtTaxTotal.doubleValue();
		this.dTotalTaxAmtLocal = amtTaxTotal.multiply(amtCurrencyRate).doubleValue();
		
		this.dTotalHdrNetAmt = amtDTotalHdrNetAmt.doubleValue();
		this.dTotalHdrNetAmtLocal = amtDTotalHdrNetAmt.multiply(amtCurrencyRate).doubleValue();
		
	}
	
	/**
	 * Picks the calculation: from the moAdaptiveGST date on, the adaptive version runs and this
	 * method returns; otherwise each line's tax is rounded on its own. Lines are rewritten in
	 * place in MyApplication.SALES_DETAIL_LIST, so other screens see the new order, discount, tax
	 * and net amounts and their local copies.
	 */
	public void updateTotalAmtV2() throws Exception {
		
		boolean useAdaptiveGST = false;
		
		if (MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null) {
			// Formatting today and parsing it back drops anything the save format leaves out, so
			// the two dates compare at that format's precision; a setting that does not parse
			// turns the adaptive path off.
			SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			String dateNow = sdf.format(new Date());
			Date dateCurrent = sdf.parse(dateNow);
			try {
				Date dateApply = sdf.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"));
				if(dateCurrent.compareTo(dateApply) >= 0) {
					useAdaptiveGST = true;
				}
			}
			catch(Exception e) {
				useAdaptiveGST = false;
			}
		}
		if (useAdaptiveGST) {
			updateTotalAmtByAdaptiveCalculation();
			return;
		}
		BigDecimal amtOrder 			= new BigDecimal("0.00");
		BigDecimal amtDisc		 	= new BigDecimal("0.00");
		BigDecimal amtTaxTotal 			= new BigDecimal("0.00");
		BigDecimal amtDTotalHdrNetAmt 	= new BigDecimal("0.00");

		// Local copies of every amount multiply by this rate, taken from MyApplication as
		// setSelectedCurrency left it.
		BigDecimal amtCurrencyRate = new BigDecimal(MyApplication.SELECTED_CURRENCY_RATE);
		// Removes one system-added price adjustment line, as in the adaptive path, breaking right
		// after remove so the index shift never matters; a line with neither code key throws.
		if (this.moPriceAdjCode != null) {
			for(int i=0; i< MyApplication.SALES_DETAIL_LIST.size(); i++) {
				Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
				String code = item.get(ItemModel.CONTENT_URI + "/code");
				if (code == null) {
					code = item.get("ProductCode");
				}
				if (code.equals(this.moPriceAdjCode)) {
					if (item.get(RrCnDtlModel.CONTENT_URI + "/_system_add") != null && item.get(RrCnDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")) {
						MyApplication.SALES_DETAIL_LIST.remove(item);
						break;
					}
				}
			}
		}
		for (int i=0; i< MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
			// Amt Round off
			BigDecimal amtLine = new BigDecimal("0.00");
			if (item.get(RrCnDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				// Line Set Qty x Price
				amtLine = new BigDecimal(item.get("price")).multiply(new BigDecimal(item.get("qty")));
			}
			else 
			{
				// Service lines with qty "-1" are skipped entirely and keep their stored amounts;
				// they add nothing to the totals.
				if (item.get("qty").equals("-1")) {
					continue;
				}
				amtLine = new BigDecimal(item.get("order_amt"));
				if (amtLine.doubleValue() == 0.00) {
					amtLine = new BigDecimal(item.get("net_amt"));
				}
			}
			// The line amount is rounded first, and order_amt and order_local_amt are rewritten
			// from the rounded value.
			amtLine = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLine.doubleValue()));
			item.put("order_amt", MyApplication.saveCurrencyDecimalPlace(amtLine.doubleValue()));
			item.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(amtLine.multiply(amtCurrencyRate).doubleValue()));
			
			// Discount Round off
			BigDecimal amtDisc2 = new BigDecimal("0.00");
			BigDecimal amtDiscTmp = new BigDecimal("0.00");
			// Item discount levels cascade on the remainder: 100 at 10% then 5% loses 10 and then
			// 4.5, 14.5 in all, rounded once after the last level.
			for(int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
				amtDisc2 = new BigDecimal(Double.toString(MyApplication.getDiscRate(item, "disc_percent_0"+j)));
				amtDisc2 = amtLine.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			
			amtDisc2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtDiscTmp.doubleValue()));
			BigDecimal amtItemDisc = amtDisc2;
			
			BigDecimal amtLine2 = amtLine.subtract(amtDisc2);
			
			amtOrder = amtOrder.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLine2.doubleValue())));
			
			// - Footer
			amtDisc2 = new BigDecimal("0.00");
			amtDiscTmp = new BigDecimal("0.00");
			// Footer discounts apply to the line after item discount and skip levels at zero or
			// below: 85.5 with a 10% footer loses 8.55.
			if (this.disc1Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc1Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			if (this.disc2Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc2Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			if (this.disc3Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc3Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			if (this.disc4Perc > 0) {
				amtDisc2 = new BigDecimal(this.disc4Perc);
				amtDisc2 = amtLine2.subtract(amtDiscTmp).multiply(amtDisc2.divide(new BigDecimal("100")));
				amtDiscTmp = amtDiscTmp.add(amtDisc2);
			}
			
			amtDisc2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtDiscTmp.doubleValue()));
			amtDisc = amtDisc.add(amtDisc2);
			item.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(amtDisc2.add(amtItemDisc).doubleValue()));
			item.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(amtDisc2.add(amtItemDisc).multiply(amtCurrencyRate).doubleValue()));
			
			// Cal Tax Round off
			BigDecimal amtLineTmp = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLine2.doubleValue()));
			// The tax base is rounded twice: first the item-discounted amount, then that less the
			// rounded footer discount. Example: 85.5 less 8.55 gives 76.95.
			amtLineTmp = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLineTmp.subtract(amtDisc2).doubleValue()));
			BigDecimal amtTax = new BigDecimal("0.00");
			
			String to = item.get("TAX_INCLUSIVE");
			// Inclusive when TAX_INCLUSIVE is present and not "0", with the rate from the item's
			// _tax_rate key: 106 at 6% holds 106 × 6 / 106 = 6, and net_amt stays 106. DECIMAL128
			// bounds the division by 100 + rate, which may not end.
			if (to != null && !to.equals("0")) {
				BigDecimal amtTaxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(item, ItemModel.CONTENT_URI + "/_tax_rate")));
				
				// Calculated by Amt x Rate
				amtTax = amtTax.add(amtLineTmp.multiply(amtTaxRate.divide(new BigDecimal("100").add(amtTaxRate), MathContext.DECIMAL128)));
				
				amtTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTax.doubleValue()));
				
				item.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.doubleValue()));
				item.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.multiply(amtCurrencyRate).doubleValue()));
				
				amtDTotalHdrNetAmt = amtDTotalHdrNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLineTmp.doubleValue())));
				
				item.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtLineTmp.doubleValue()));
				item.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtLineTmp.multiply(amtCurrencyRate).doubleValue()));
			}
			else
			{
				// Exclusive tax reads TAX_RATE and adds on top: 76.95 at 6% gives 4.617, stored
				// rounded (4.62 at two places), and the net becomes 81.57.
				amtTax = amtTax.add(new BigDecimal(Double.toString(MyApplication.getTaxRate(item, "TAX_RATE"))).divide(new BigDecimal("100")).multiply(amtLineTmp));
				amtTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTax.doubleValue()));
				
				item.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.doubleValue()));
				item.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTax.multiply(amtCurrencyRate).doubleValue()));
				
				amtDTotalHdrNetAmt = amtDTotalHdrNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtLineTmp.add(amtTax).doubleValue())));
				
				item.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtLineTmp.add(amtTax).doubleValue()));
				item.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtLineTmp.add(amtTax).multiply(amtCurrencyRate).doubleValue()));
			}
			
			// header tax total
			amtTaxTotal = amtTaxTotal.add(amtTax);
		}
		// Header totals: order sums lines after item discount, discount sums footer discounts
		// only, and tax and net sum the rounded line values.
		this.dTotalHdrOrderAmt = amtOrder.doubleValue();
		this.dTotalHdrOrderAmtLocal = amtOrder.multiply(amtCurrencyRate).doubleValue();
		
		this.dTotalHdrDiscAmt = amtDisc.doubleValue();
		this.dTotalHdrDiscAmtLocal = amtDisc.multiply(amtCurrencyRate).doubleValue();
		
		this.dTotalTaxAmt = amtTaxTotal.doubleValue();
		this.dTotalTaxAmtLocal = amtTaxTotal.multiply(amtCurrencyRate).doubleValue();
		
		this.dTotalHdrNetAmt = amtDTotalHdrNetAmt.doubleValue();
		this.dTotalHdrNetAmtLocal = amtDTotalHdrNetAmt.multiply(amtCurrencyRate).doubleValue();
		
	}
	
	/**
	 * Back is handed to the parent activity that hosts this screen instead of being handled here.
	 */
	public void onBackPressed() {
		this.getParent().onBackPressed();
	}

	/**
	 * Request codes: 0 currency, 2 term, 3 branch from either picker, 4 to 7 footer discounts 1 to
	 * 4, 8 tax rate. Any result other than RESULT_OK is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				String currency_id = data.getBundleExtra(
						CurrencyModel.CONTENT_URI.toString()).getString("id");
				setSelectedCurrency(currency_id);
				// The picked currency's own rate is shown, replacing any stored rate on screen;
				// setSalesHeader saves the rate held in selectedCurrency.
				mBinding.currencyCode.setText(selectedCurrency.get("code") + " "
						+ selectedCurrency.get("description"));

				mBinding.currencyRate.setText(selectedCurrency.get("rate"));
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String term_id = data.getBundleExtra(
						TermsModel.CONTENT_URI.toString()).getString("id");
				setSelectedTerm(term_id);
				setDueDate();
				mBinding.billTerm.setText(selectedTerm.get("code"));

			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				String branchID = data.getBundleExtra(
						CustomerModel.CONTENT_URI.toString()).getString("BranchID");
				setSelectedBranch(branchID);
				// The area and branch shown come from DELIVERY_DETAILS, which setSelectedBranch
				// has just rebuilt or left as it was.
				areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
				String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
				mBinding.area.setText(areaCode);
				mBinding.branch.setText(branchCode);
			}
			break;
		// Discount results fill their field and recompute totals at once, since the field never
		// gains keyboard edits.
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				String sPercDisc1 = data.getStringExtra("CALCULATOR");
				mBinding.disc1.setText(sPercDisc1);
				updateTotalAmountV3();
			}
			break;
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				String sPercDisc2 = data.getStringExtra("CALCULATOR");
				mBinding.disc2.setText(sPercDisc2);
				updateTotalAmountV3();
			}
			break;
		case 6:
			if (resultCode == Activity.RESULT_OK) {
				String sPercDisc3 = data.getStringExtra("CALCULATOR");
				mBinding.disc3.setText(sPercDisc3);
				updateTotalAmountV3();
			}
			break;
		case 7:
			if (resultCode == Activity.RESULT_OK) {
				String sPercDisc4 = data.getStringExtra("CALCULATOR");
				mBinding.disc4.setText(sPercDisc4);
				updateTotalAmountV3();
			}
			break;
		// The tax rate is only written to the field; totals catch up at the next focus loss,
		// resume or save.
		case 8:
			if (resultCode == Activity.RESULT_OK) {
				String sTaxRate = data.getStringExtra("CALCULATOR");
				mBinding.taxRate.setText(sTaxRate);
			}
			break;
		}
	}
	
	/**
	 * Hides the view for null or blank text instead of showing an empty line.
	 */
	private void setText(TextView tv, String s) {
		if (s == null || s.trim().isEmpty()) {
			tv.setVisibility(View.GONE);
		}
		else {
			tv.setText(s);
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes the cached selections and header values to the fields; selectedCustomer,
	 * selectedCurrency, selectedTerm and DELIVERY_DETAILS must already be set, as both load paths
	 * do before calling it.
	 */
	private void updateUI() {
		mBinding.salesOrderCode.setText(doc_code);
		
		setText(mBinding.custCode, selectedCustomer.get("code"));
		setText(mBinding.custName, selectedCustomer.get("company_name"));
		setText(mBinding.custName01, selectedCustomer.get("company_name_01"));
		
		mBinding.currencyCode.setText(selectedCurrency.get("code") + " "
				+ selectedCurrency.get("description"));
		mBinding.currencyRate.setText(selectedCurrency.get("rate"));

		mBinding.billTerm.setText(selectedTerm.get("code"));
		
		mBinding.disc1.setText(String.valueOf(disc1Perc));
		mBinding.disc2.setText(String.valueOf(disc2Perc));
		mBinding.disc3.setText(String.valueOf(disc3Perc));
		mBinding.disc4.setText(String.valueOf(disc4Perc));
		
		mBinding.refCode.setText(refCode);
		mBinding.desc.setText(desc);
		
		areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
		mBinding.area.setText(areaCode);
		String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
		mBinding.branch.setText(branchCode);
		
		mBinding.taxRate.setText(String.valueOf(taxPerc));
		
		mBinding.remark1.setText(remark1);
		mBinding.remark2.setText(remark2);
	}

	/**
	 * Reads the four discount fields and the tax rate, treating blank as 0; non-numeric text
	 * throws NumberFormatException to the caller. The discount percentages are also copied into
	 * header_discount and MyApplication's HDR_DISCOUNT fields.
	 */
	private void getValuesFromUI() {
		if(mBinding.disc1.getText().toString().trim().isEmpty()) {
			disc1Perc = 0.0;
		}else {
			disc1Perc = Double.parseDouble(mBinding.disc1.getText().toString().trim());
		}
		if(mBinding.disc2.getText().toString().trim().isEmpty()) {
			disc2Perc = 0.0;
		}else {
			disc2Perc = Double.parseDouble(mBinding.disc2.getText().toString().trim());
		}	
		if(mBinding.disc3.getText().toString().trim().isEmpty()) {
			disc3Perc = 0.0;
		}else {
			disc3Perc = Double.parseDouble(mBinding.disc3.getText().toString().trim());
		}
		if(mBinding.disc4.getText().toString().trim().isEmpty()) {
			disc4Perc = 0.0;
		}else {
			disc4Perc = Double.parseDouble(mBinding.disc4.getText().toString().trim());
		}
		
		if(mBinding.taxRate.getText().toString().trim().isEmpty()) {
			taxPerc = 0.0;
		}else {
			taxPerc = Double.parseDouble(mBinding.taxRate.getText().toString().trim());
		}
		
		header_discount.put("disc_percent_01", String.valueOf(disc1Perc));
		header_discount.put("disc_percent_02", String.valueOf(disc2Perc));
		header_discount.put("disc_percent_03", String.valueOf(disc3Perc));
		header_discount.put("disc_percent_04", String.valueOf(disc4Perc));
		MyApplication.HDR_DISCOUNT_1 = disc1Perc;
		MyApplication.HDR_DISCOUNT_2 = disc2Perc;
		MyApplication.HDR_DISCOUNT_3 = disc3Perc;
		MyApplication.HDR_DISCOUNT_4 = disc4Perc;
	}

	/**
	 * Shows the document-currency totals left by the last calculation, including after a failed
	 * one.
	 */
	private void updateAmountsUI() {
		mBinding.totalAmt.setText(MyApplication.convertPriceFormat(this.dTotalHdrOrderAmt));
		mBinding.discAmt.setText(MyApplication.convertPriceFormat(this.dTotalHdrDiscAmt));
		mBinding.nettAmt.setText(MyApplication.convertPriceFormat(this.dTotalHdrNetAmt));
		
		mBinding.taxAmt.setText(MyApplication.convertPriceFormat(this.dTotalTaxAmt));
	}
	
	/**
	 * Builds the header for saving and returns false when there is no document number. Add mode
	 * starts a new map; Update mode keeps the loaded map with its other keys, such as id, and sets
	 * running_num to -1 so the number check passes.
	 */
	private boolean setSalesHeader() {
		if (status == Status.Add){
			salesHeader = new HashMap<String, String>();
		} else {
			running_num = -1;
		}
		
		salesHeader.put("division_id", MyApplication.SELECTED_DIVISION);
		salesHeader.put("salesman_id", MyApplication.USER_ID);

		salesHeader.put("company_id", MyApplication.SELECTED_COMPANY);

			// A document number is required
		String code = mBinding.salesOrderCode.getText().toString();
			// Needs non-empty code text and a non-zero running_num, which stays 0 when
			// setDocumentNo got nothing. Otherwise the app's launch intent is scheduled one second
			// ahead through AlarmManager and false goes back to the save handler, which then
			// finishes the screen.
			if (!code.isEmpty() && !"".equalsIgnoreCase(code) && running_num != 0) {
				salesHeader.put("cn_code", mBinding.salesOrderCode.getText().toString());
			} else {
				//set alarm to restart the app for irregularities.
				
				PendingIntent intent = PendingIntent.getActivity(
						VanCreditNoteHeaderView.this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()),PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, intent);
				return false;
			}

			// Term, branch and delivery fields come from the current selections, and the billing
			// address from the customer row.
			salesHeader.put("customer_id", mCustId);
			
			salesHeader.put("term_id", selectedTerm.get("id"));
			salesHeader.put("term_code", selectedTerm.get("code"));
			salesHeader.put("term_day", selectedTerm.get("period"));
			
			salesHeader.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
			salesHeader.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));
			salesHeader.put("del_address_01", MyApplication.DELIVERY_DETAILS.get("del_address_01"));
			salesHeader.put("del_address_02", MyApplication.DELIVERY_DETAILS.get("del_address_02"));
			salesHeader.put("del_address_03", MyApplication.DELIVERY_DETAILS.get("del_address_03"));
			salesHeader.put("del_address_04", MyApplication.DELIVERY_DETAILS.get("del_address_04"));
			salesHeader.put("del_postcode", MyApplication.DELIVERY_DETAILS.get("del_postcode"));
			salesHeader.put("del_attention", MyApplication.DELIVERY_DETAILS.get("del_attention"));
			salesHeader.put("del_phone_01", MyApplication.DELIVERY_DETAILS.get("del_phone_01"));
			salesHeader.put("del_phone_02", MyApplication.DELIVERY_DETAILS.get("del_phone_02"));
			salesHeader.put("del_fax_01", MyApplication.DELIVERY_DETAILS.get("del_fax_01"));
			salesHeader.put("del_fax_02", MyApplication.DELIVERY_DETAILS.get("del_fax_02"));
			
			salesHeader.put("area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
			salesHeader.put("area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));
			
			salesHeader.put("address_01", selectedCustomer.get("address_01"));
			salesHeader.put("address_02", selectedCustomer.get("address_02"));
			salesHeader.put("address_03", selectedCustomer.get("address_03"));
			salesHeader.put("address_04", selectedCustomer.get("address_04"));
			salesHeader.put("postcode", selectedCustomer.get("postcode"));

			// The saved rate is the one held in selectedCurrency, which for a loaded note is its
			// stored rate.
			salesHeader.put("currency_id", selectedCurrency.get("id"));
			salesHeader.put("currency_rate", selectedCurrency.get("rate"));
			
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			// doc_date is set to today on every call, also in Update mode, replacing the loaded
			// date.
			salesHeader.put("doc_date", saveDtFmt.format(c.getTime().getTime()));

			// Amounts come from the calculation that the save handler runs just before this call.
			salesHeader.put("order_amt", String.valueOf(this.dTotalHdrOrderAmt));
			salesHeader.put("net_amt", String.valueOf(this.dTotalHdrNetAmt));
			salesHeader.put("disc_amt", String.valueOf(this.dTotalHdrDiscAmt));
			salesHeader.put("tax_amt", String.valueOf(this.dTotalTaxAmt));
			
			// Each local amount is the header total times the global rate, rounded on its own.
			// Example: a net of 81.57 at rate 3 gives 244.71.
			double rate = MyApplication.SELECTED_CURRENCY_RATE;
			double orderlocal = MyApplication.roundToSaveDecimalPlace((this.dTotalHdrOrderAmt * rate));
			double netlocal = MyApplication.roundToSaveDecimalPlace((this.dTotalHdrNetAmt * rate));
			double disclocal = MyApplication.roundToSaveDecimalPlace((this.dTotalHdrDiscAmt * rate));
			double taxlocal = MyApplication.roundToSaveDecimalPlace((this.dTotalTaxAmt * rate));
			
			salesHeader.put("order_local_amt", String.valueOf(orderlocal));
			salesHeader.put("net_local_amt", String.valueOf(netlocal));

			salesHeader.put("disc_local_amt", String.valueOf(disclocal));
			salesHeader.put("tax_local_amt", String.valueOf(taxlocal));
			
			salesHeader.put("disc_percent_01", String.valueOf(disc1Perc));
			salesHeader.put("disc_percent_02", String.valueOf(disc2Perc));
			salesHeader.put("disc_percent_03", String.valueOf(disc3Perc));
			salesHeader.put("disc_percent_04", String.valueOf(disc4Perc));

			salesHeader.put("tax_percent_01", String.valueOf(taxPerc));

			// The free-text fields are taken as typed; validateRequiredFields has already checked
			// description and, when required, remark 1.
			salesHeader.put("ref_code", mBinding.refCode.getText().toString());
			salesHeader.put("description", mBinding.desc.getText().toString());
			salesHeader.put("remark_01", mBinding.remark1.getText().toString());
			salesHeader.put("remark_02", mBinding.remark2.getText().toString());
			
			return true;
		
	}
	

	/**
	 * Shows the chosen delivery date and publishes it in save format as HEADER_DEL_DATE for the
	 * rest of the app.
	 */
	private void updateDeliveryDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		mBinding.delvDateBtn.setText(displayDtFmt.format(c.getTime().getTime()));
		MyApplication.HEADER_DEL_DATE = saveDtFmt.format(c.getTime().getTime());
	}
	
	/**
	 * Copies the chosen delivery date into del_date of every line in the shared list, which
	 * loadSalesHeaderInfo later reads back from the first line.
	 */
	private void updateSalesDetailDelDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			MyApplication.SALES_DETAIL_LIST.get(i).put("del_date", saveDtFmt.format(c.getTime().getTime()));
		}
	}
	
	/**
	 * The picker's month is zero based like Calendar, so the values go straight into mYear, mMonth
	 * and mDay; then the header display and every line are updated.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDeliveryDate();
				updateSalesDetailDelDate();
			}
	};

	/**
	 * Dialog hook behind showDialog; only DATE_DIALOG_ID builds a dialog, seeded with the current
	 * delivery date, and any other id gets null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,
					mDateSetListener,
					mYear, mMonth, mDay);
		}
		return null;
	}
	
	/**
	 * Returns false at the first empty required field and moves focus there: description always,
	 * remark 1 only when the remark setting is on.
	 */
	@Override
	protected boolean validateRequiredFields() {
		if (mBinding.desc.getText().toString().length() == 0) {
    		mBinding.desc.requestFocus();
    		return false;
    	}
		
		if (moSalesReturnRemark) {
			if (mBinding.remark1.getText().toString().length() == 0) {
				mBinding.remark1.requestFocus();
				return false;
			}
		}
		return true;
	}
}
