/*
 * Runs the header screen of a customer collection (a payment receipt) in two modes: add, which
 * fills in the customer, currency, document number and dates, and update, where LoadPaymentTask
 * reads a stored header and its detail lines into the form. The form's values are gathered into
 * the paymentHeader map by setPaymentHeader, and the save path validates that map and passes it to
 * CollectionDb to insert or update. The header balance is the entered amount minus the settlement
 * lines held in MyApplication.PAYMENT_LIST. Pickers for numpad, currency, references and e-payment
 * return through onActivityResult, keyed by the SET_ request codes. Photos and the suggested
 * amount arrive through activity-scoped view models, and several MyApplication static fields
 * (selected customer, currency, view flow index) are read and written as shared state.
 */
package com.ixronex.ssp.collection;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.OpenBillListView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CollectionHeaderFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.collection.epayment.EPaymentActivity;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.numpad.NumpadActivity;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.openbill.CreditRefActivity;
import com.ixronex.ssp.openbill.DebitRefActivity;
import com.ixronex.ssp.openbill.InvoiceRefActivity;
import com.ixronex.ssp.printing.billing.collection.PrintCollectionActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;
import com.ixronex.ssp.util.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

public class CollectionHeaderFragment extends SFAFragment {
	private static final String TAG = CollectionHeaderFragment.class.getSimpleName();
	
	/**
	 * validateRequiredFields rejects a cheque number whose length is this value or more, so at
	 * most 49 characters are accepted.
	 */
	private static final int CHEQUE_NO_MAX_LENGTH = 50;
	
	/**
	 * Request codes for startActivityForResult; each one has a matching case in onActivityResult,
	 * so every value must stay distinct.
	 */
	private static final int SET_CURRENCY = 0;
	private static final int SET_AMOUNT = 1;
	private static final int SET_CHARGE = 2;
	private static final int SET_INV_REF = 3;
	private static final int SET_CN_REF = 4;
	private static final int SET_DO_REF = 5;
	private static final int EPAYMENT = 6;
	private static final int SET_DN_REF = 7;
	
	/**
	 * Both formatters are static and shared by every instance; save strings go into the header map
	 * and the database, display strings go onto the date buttons, and the code converts between
	 * the two with parse and format.
	 */
	private static SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	private static SimpleDateFormat displaySdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
	
	/**
	 * Stays Add unless initProperties finds a payment id in the activity extras; if there are no
	 * extras at all, the screen runs in add mode.
	 */
	private Status status = Status.Add;

	private CollectionDb db;
	
	private String id = "";
	private String customerId = "";
	protected boolean viewOnly = false;
	
	/**
	 * In add mode setPaymentHeader builds a new map on each call; in update mode this is the map
	 * loaded by LoadPaymentTask, and it is changed in place, so keys the form never writes keep
	 * their stored values.
	 */
	private Map<String, String> paymentHeader;
	/**
	 * Filled only by the photo observer in bindViewModels; validateMinPhotos reads its size.
	 */
	private List<Map<String, String>> photos;
	private String createdDate;
	
	private Map<String, String> selectedCustomer;
	private Map<String, String> selectedReason;
	private String doc_code;
	private String running_num_id="";
	/**
	 * The running number fields come from setDocumentNo and are passed unchanged to insertPayment
	 * with the new header.
	 */
	private String running_num_remark="";
	private String description;
	private String chequeNo;
	private String remark;
	private String refNo2;
	private String inv_ref;
	private String cn_ref;
	private String do_ref;
	private String dn_ref;
	private CollectionRefViewModel colRefVM;
	
	private boolean deposit = false;
	
	private String type; // payment type code
	/**
	 * Holds the id of the selected payment method item, or "0" when that spinner is hidden or
	 * never selected.
	 */
	private String paymentMethodId = "0";
	
	/**
	 * Empty until updateUI or LoadPaymentTask sets it; updateUI replaces an empty value with
	 * today's date in save format.
	 */
	private String chequeDate = "";
	private double paymentAmt;
	/**
	 * Entered amount minus the net settlement total, recomputed by updateAmount; a negative value
	 * blocks saving.
	 */
	private double hdrBalance = 0.00;
	private double bankChargeAmt;

	protected int minPhotos = 0;
	protected int mYear, mMonth, mDay;
	private Dialog dialog;
	private Map<String, String> selectedCurrency;
	private int running_num = 0;
	private double totalDtlPaid = 0.0;

	/**
	 * Feature switches copied from SysSettings in initProperties; initUI and the save logic read
	 * them, so they must be set before the UI is built.
	 */
	protected boolean moPrintCollection, printOnce, moAutoCollectionNo, moReqInvRef
	, moVanSales, moOffInvRef, moOffCNRef, moDORef, moDNRef , moColHideDeposit, moColPayMtd;
	/**
	 * In update mode a value of 0 hides the save button and locks the form.
	 */
	protected int moColEdit;
	private View printedView;
	protected List<String> paymentTypes;
	private SpinnerAdapter reasonAdapter;
	private SpinnerAdapter paymentMtdAdapter;
	private SpinnerAdapter ptAdapter;
	private SysSettings sysSettings;
	
	private CollectionHeaderFragmentBinding mBinding;
	/**
	 * Latest value from the reference view model; actionUseSuggestedAmt copies it into the amount
	 * field only when it is above zero.
	 */
	private double suggestedAmt;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mBinding = DataBindingUtil.inflate(inflater, R.layout.collection_header_fragment, container, false);

		return mBinding.getRoot();
	}

	/**
	 * Update mode loads the stored payment in the background. Add mode first runs
	 * loadCustomerDefault, which runs at once because this is already the UI thread, and whose
	 * updateUI puts today on the cheque button. The lines that follow then move the picker fields
	 * to tomorrow and rewrite the button text.
	 */
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		if (status == Status.Update) {
			LoadPaymentTask loadTask = new LoadPaymentTask(id);
			loadTask.execute();
		} else if (status == Status.Add) {
        	getActivity().runOnUiThread(new Runnable() {
				public void run() {
	        		loadCustomerDefault(customerId);
	            	Calendar c = Calendar.getInstance();
					c.add(Calendar.DAY_OF_MONTH, 1);
	        		mYear = c.get(Calendar.YEAR);
	        		mMonth = c.get(Calendar.MONTH);
	        		mDay = c.get(Calendar.DAY_OF_MONTH);
	        		updateChequeDate();
	        	}
			});
		}
	}
	
	/**
	 * Reads the launch extras and settings that initUI and the load paths depend on; the payment
	 * type list is built last because it needs both sysSettings and viewOnly.
	 */
	protected void initProperties(Bundle savedInstanceState){
		super.initProperties(savedInstanceState);
		description = getString(R.string.mobile_collection);
		
		Bundle extras = getActivityExtras();
		if(extras != null){			
			id = extras.getString(DebtorPaymentHdrModel.CONTENT_URI.toString());
			customerId = extras.getString(CustomerModel.CONTENT_URI.toString());			
			viewOnly = extras.getBoolean("ViewOnly", false);
						
			// The presence of a payment header id alone decides between update and add mode.
			status = (id == null) ? Status.Add : Status.Update;
		}
		
		sysSettings = new SysSettings(getContext());
		db = SFADatabase.getDao(CollectionDb.class);
		moPrintCollection =	sysSettings.isMoPrintCollection();
		printOnce =	 sysSettings.isMoPrintOnce();
		moAutoCollectionNo = sysSettings.isMoAutoCollectionNo();
		moReqInvRef = sysSettings.isMoReqInvRef();
		moVanSales = sysSettings.isVanSales();
		minPhotos =	sysSettings.getMoMinDebtorPhotos();
		moOffInvRef = sysSettings.isMoOffInvRef();
		moOffCNRef = sysSettings.isMoOffCNRef();
		moDORef = sysSettings.isMoDORef();
		moColEdit = sysSettings.getMoColEdit();
		moColHideDeposit = sysSettings.isMoColHideDeposit();
		moDNRef = sysSettings.isMoDNRef();
		moColPayMtd = sysSettings.isMoColPayMtd();
		suggestedAmt = 0.0d;
		
		paymentTypes = getPaymentTypes();
	}
	
	/**
	 * View-only screens ignore the configured list and always offer the three default codes;
	 * otherwise the configured list is used as returned, including an empty one.
	 */
	private List<String> getPaymentTypes(){
		List<String> customConfig = sysSettings.getMoPaymentTypes();
		if (customConfig == null || viewOnly){
			List<String> def = new ArrayList<>();
			def.add("c");
			def.add("q");
			def.add("o");
			return def;
		}
		return customConfig;
	}
	
	/**
	 * Wires every listener and sets visibility from the feature switches. In update mode it also
	 * locks the form when saving is not allowed. The loading indicator turned on here is turned
	 * off by loadCustomerDefault or by LoadPaymentTask.
	 */
	protected void initUI() {
		super.initUI();
		
		showLoading(true);

		printedView =
				mBinding.getRoot().findViewById(R.id.printed);
		
		mBinding.btnChequeDate.setOnClickListener(v -> actionSelectChequeDate());
		
		mBinding.btnHeaderReprint.setOnClickListener(v -> actionPrint());
		
		mBinding.btnCancel.setOnClickListener(v -> actionCancel());
		
		OnClickListener setCurrency = v -> actionSelectCurrency();
		
		mBinding.currencyCode.setOnClickListener(setCurrency);
		mBinding.currencyBtn.setOnClickListener(setCurrency);
		
		// With the switch on, the invoice reference becomes a free-text field and its picker
		// button is hidden; with it off, tapping the field or the button opens the multi-select
		// invoice list.
		if (moOffInvRef) {
			mBinding.invoiceRef.setEnabled(true);
			mBinding.invoiceRef.setFocusable(true);
			mBinding.invoiceRef.setFocusableInTouchMode(true);
			mBinding.invoiceRef.setCursorVisible(true);
			mBinding.invoiceRef.setLongClickable(true);
			mBinding.btnInvoiceRef.setVisibility(View.GONE);
		} else {
			mBinding.invoiceRef.setOnClickListener(v -> actionSelectInvRef());
			mBinding.btnInvoiceRef.setOnClickListener(v -> actionSelectInvRef());
		}
		
		if (moOffCNRef) {
			mBinding.CNRef.setEnabled(true);
			mBinding.CNRef.setFocusable(true);
			mBinding.CNRef.setFocusableInTouchMode(true);
			mBinding.CNRef.setCursorVisible(true);
			mBinding.CNRef.setLongClickable(true);
			mBinding.btnCnRef.setVisibility(View.GONE);
		} else {
			mBinding.CNRef.setOnClickListener(v -> actionSelectCNRef());
			mBinding.btnCnRef.setOnClickListener(v -> actionSelectCNRef());
		}
		
		// The DO and DN reference rows are shown only when their switches are on; only in that
		// case do they get picker listeners.
		if (moDORef) {
			mBinding.doRef.setOnClickListener(v -> actionSelectDORef());
			mBinding.btnDoRef.setOnClickListener(v -> actionSelectDORef());
			mBinding.doRefRow.setVisibility(View.VISIBLE);
		} else {
			mBinding.doRefRow.setVisibility(View.GONE);
		}
		
		if (moDNRef) {
			mBinding.btnDnRef.setOnClickListener(v -> actionSelectDNRef());
			mBinding.dnRef.setOnClickListener(v -> actionSelectDNRef());
			mBinding.dnRefRow.setVisibility(View.VISIBLE);
		} else {
			mBinding.dnRefRow.setVisibility(View.GONE);
		}
		
		// When the deposit option is hidden, no checkbox listener is set, so deposit keeps
		// whatever value it already has.
		if(moColHideDeposit){
			mBinding.depositLayout.setVisibility(View.GONE);
		} else {
			mBinding.depositLayout.setVisibility(View.VISIBLE);
			mBinding.depositCheckbx.setOnCheckedChangeListener((buttonView, isChecked) -> deposit = isChecked);
		}
		
		mBinding.btnSave.setOnClickListener(v -> actionSave());
		
		/***************** Payment *****************/
		mBinding.paymentAmt.setOnFocusChangeListener((v, hasFocus) -> {
			// Losing focus parses the text and recalculates the balance. Gaining focus opens the
			// numpad instead, whose result comes back through SET_AMOUNT.
			if(!hasFocus){
				if(mBinding.paymentAmt.getText().toString().trim().isEmpty()){
					paymentAmt = 0.00;
				}else {
					paymentAmt = Double.parseDouble(mBinding.paymentAmt.getText().toString().trim());
				}
				updateAmount();
			}else {
				actionSetPaymentAmount();
			}
		});
		
		mBinding.paymentAmt.setOnClickListener(v -> actionSetPaymentAmount());
		
		mBinding.balanceAmt.setOnFocusChangeListener((v, hasFocus) -> {
		});
		
		mBinding.bankChargeAmt.setOnFocusChangeListener((v, hasFocus) -> {
			// Unlike the payment amount, losing focus here only stores the parsed charge and does
			// not recalculate the balance.
			if(!hasFocus){
				if(mBinding.bankChargeAmt.getText().toString().trim().isEmpty()){
					bankChargeAmt = 0.00;
				}else {
					bankChargeAmt = Double.parseDouble(mBinding.bankChargeAmt.getText().toString().trim());
				}
			}else {
				hideSoftKey(v);
				actionSetCharge();
			}
		});
		
		mBinding.bankChargeAmt.setOnClickListener(v -> actionSetCharge());

		final String REQ_MSG = "This field " + getString(R.string.is_required);

		mBinding.description.addTextChangedListener(new CustomTextWatcher(mBinding.description, REQ_MSG));
		// After a delete key is released on an empty field, the required-field error is shown
		// again. Returning true consumes only that key-up, and the deletion itself has already
		// happened on key-down.
		mBinding.description.setOnKeyListener((v, keyCode, event) -> {
			if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL){
				if(mBinding.description.getText().toString().length()==0){
					mBinding.description.setError(MyApplication.setErrorMessage(REQ_MSG));
				}
				return true;
			}
			return false;
		});

		
		ptAdapter = new SpinnerAdapter(getActivity());
		// Each configured code becomes one spinner item labelled through CollectionType, with the
		// code stored as the item value that getSelectedPaymentType reads back.
		for (String code : paymentTypes){
			ptAdapter.add(new SpinnerItem(getString(CollectionType.getLabelResId(code)), code));
		}
		mBinding.spinnerPaymentType.setAdapter(ptAdapter);
		
		// type is seeded from the first item so that setPaymentHeader and validation have a value
		// before the spinner reports a selection.
		if(mBinding.spinnerPaymentType.getCount() > 0){
			mBinding.spinnerPaymentType.setSelection(0);
			type = getSelectedPaymentType();
		}
		
		mBinding.spinnerPaymentType.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				type = getSelectedPaymentType();
				toggleChequeUI();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		initReasonSpinner();
		initPaymentMtdSpinner();
		
		mBinding.chequeNo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		mBinding.chequeNo.addTextChangedListener(new CustomTextWatcher(mBinding.chequeNo, REQ_MSG));
		mBinding.chequeNo.setOnKeyListener((v, keyCode, event) -> {
			if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL){
				if(mBinding.chequeNo.getText().toString().length()==0){
					mBinding.chequeNo.setError(MyApplication.setErrorMessage(REQ_MSG));
				}
				return true;
			}
			return false;
		});

		mBinding.paymentCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		mBinding.paymentCode.addTextChangedListener(new CustomTextWatcher(mBinding.paymentCode, REQ_MSG));
		mBinding.paymentCode.setOnKeyListener((v, keyCode, event) -> {
			if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL){
				if(mBinding.paymentCode.getText().toString().length()==0){
					mBinding.paymentCode.setError(MyApplication.setErrorMessage(REQ_MSG));
				}
				return true;
			}
			return false;
		});
		
		if (status == Status.Update) {
			// A stored payment can be edited only when printing is off, moColEdit is non-zero and
			// the screen is not view-only; otherwise the save and picker buttons are hidden and
			// the inputs are disabled.
			boolean showSave = (moPrintCollection || moColEdit==0 || viewOnly) ? false : true;
			mBinding.btnSave.setVisibility(showSave ? View.VISIBLE : View.GONE);
			if (!showSave){
				mBinding.btnInvoiceRef.setVisibility(View.GONE);
				mBinding.depositCheckbx.setEnabled(false);
				mBinding.currencyBtn.setVisibility(View.GONE);
				mBinding.btnCnRef.setVisibility(View.GONE);
				mBinding.btnDnRef.setVisibility(View.GONE);
				disableUI();
			}
		}
		
		
		//### Bank charge not used.
		mBinding.bankChargeRow.setVisibility(View.GONE);
		
		// Tapping the suggestion row copies the suggested amount into the payment field, or shows
		// an error when there is none.
		mBinding.suggestRow.setOnClickListener(v -> actionUseSuggestedAmt());
	}
	
	/**
	 * Builds the reason list from the database rows of type "C". Every selection change reloads
	 * the chosen reason into selectedReason, which setPaymentHeader later saves as usernumber_01.
	 */
	private void initReasonSpinner(){
		reasonAdapter = new SpinnerAdapter(getActivity());
		mBinding.spinnerReason.setAdapter(reasonAdapter);
		mBinding.spinnerReason.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
				SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
				ReasonObject reason = (ReasonObject) item.getValue();
				setSelectedReason(reason.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		List<SpinnerItem> items = db.loadReasonsByType("C")
				.stream()
				.map(reason -> new SpinnerItem(reason.toString(), reason))
				.collect(Collectors.toList());
		
		reasonAdapter.clear();
		reasonAdapter.addAll(items);

		if (!reasonAdapter.isEmpty()) {
			// index ends at the position of the current reason, or at 0 when none matches. A match
			// at position 0 cannot be told apart from no match, so it still goes through the
			// default search below.
			int index = 0, defIndex = 0;
			for (index = 0; index < reasonAdapter.getCount(); index++) {
				ReasonObject reason = (ReasonObject)reasonAdapter.getItem(index).getValue();
				// On the first call selectedReason is not yet filled, so this loop never matches.
				if (selectedReason != null && reason.getId().equals(selectedReason.get("id"))) {
					break;
				}
			}
			if (index >= reasonAdapter.getCount()) {
				index = 0;
			}
			
			// fall back to the default reason
			if (index == 0) {
				for (defIndex = 0; defIndex < reasonAdapter.getCount(); defIndex++) {
					ReasonObject reason = (ReasonObject)reasonAdapter.getItem(defIndex).getValue();
					if (reason.isDefault()) {
						index = defIndex;
						break;
					}
				}
			}
			mBinding.spinnerReason.setSelection(index);
		}
		
	}
	
	/**
	 * The method spinner is filled only when the feature is on. With no methods configured, a
	 * non-cancellable error closes the screen on OK.
	 */
	private void initPaymentMtdSpinner() {
		paymentMtdAdapter = new SpinnerAdapter(getContext());
		mBinding.paymentMtdSpinner.setAdapter(paymentMtdAdapter);
		mBinding.paymentMtdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerItem item = (SpinnerItem)parent.getSelectedItem();
				// Item values are the method ids taken from the database rows, while the labels
				// are their codes.
				paymentMethodId = (String)item.getValue();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		
		mBinding.paymentMtdPanel.setVisibility(moColPayMtd ? View.VISIBLE : View.GONE);
		
		if (moColPayMtd) {
			List<Map<String, String>> methods = db.findPaymentMethods(MyApplication.SELECTED_COMPANY, MyApplication.SELECTED_DIVISION);
			List<SpinnerItem> items = methods.stream()
				.map(method -> new SpinnerItem(method.get("code"), method.get("id")))
				.collect(Collectors.toList());
			
			if (methods.isEmpty()) {
				SimpleDialog.error(getContext())
						.setMessage(R.string.no_payment_method)
						.setCancelable(false)
						.setPositiveButton(R.string.ok, (dialog, which) -> {
							finish();
						})
						.show();
			}
			
			paymentMtdAdapter.addAll(items);
		}
	}

	/**
	 * Disables every input of a locked stored payment and drops the click listeners that would
	 * otherwise open the reference pickers.
	 */
	private void disableUI() {
		ViewUtil.disable(
				mBinding.paymentCode, mBinding.paymentCode, mBinding.spinnerPaymentType, mBinding.paymentMtdSpinner,
				mBinding.btnChequeDate, mBinding.chequeNo, mBinding.description,
				mBinding.currencyCode, mBinding.currencyBtn, mBinding.paymentAmt, mBinding.bankChargeAmt, mBinding.spinnerReason,
				mBinding.Remark, mBinding.refNoTxt, mBinding.invoiceRef, mBinding.CNRef, mBinding.dnRef);
		mBinding.invoiceRef.setOnClickListener(null);
		mBinding.CNRef.setOnClickListener(null);
		mBinding.dnRef.setOnClickListener(null);
	}
	
	/**
	 * The Thread object is used only as a Runnable: runOnUiThread calls its run method on the UI
	 * thread, so no separate thread is started and the database reads run on the UI thread.
	 */
	private void loadCustomerDefault(final String mCustomerId) {
		Thread r = new Thread() {
			public void run() {

				String currencyId;
				setPaymentDate(true, null);
				// A generated document number locks the code field, so the user cannot type over
				// it when numbering is automatic or printing is on.
				if (moAutoCollectionNo || moPrintCollection) {
					setDocumentNo();
					mBinding.paymentCode.setEnabled(false);
				}
				setSelectedCustomer(mCustomerId);
				// If the customer is not found, selectedCustomer is an empty map, currencyId is
				// null, and the currency lookup receives null.
				currencyId = selectedCustomer.get("currency_id");
				setSelectedCurrency(currencyId);

				updateUI();
				showLoading(false);
			}
		};

		getActivity().runOnUiThread(r);
	}

	/**
	 * Reads the next receipt number for the created date. A null result leaves doc_code and the
	 * running number fields unchanged, so the code field stays empty and must be typed in.
	 */
	private void setDocumentNo() {
		Map<String, String> data = db.getDocumentNoV2(getActivity(), DocumentType.RE, createdDate);

		if (data != null) {
			doc_code = data.get("doc_code");
			running_num = Integer.parseInt(data.get("running_no"));
			running_num_id = data.get("id");
			running_num_remark = data.get("remark");
		}
	}
	
	/**
	 * Always replaces selectedCustomer with a new map, even when the lookup fails, so later get
	 * calls return null instead of failing on a null map.
	 */
	private void setSelectedCustomer(String custId) {
		selectedCustomer = new HashMap<>();
		Map<String, String> customer = db.loadCustById(getContext(), custId);

		if (customer == null) return;
		
		selectedCustomer.put("id", customer.get("id"));
		selectedCustomer.put("code", customer.get("code"));
		selectedCustomer.put("company_name", customer.get("company_name"));
		selectedCustomer.put("term_id", customer.get("term_id"));
		selectedCustomer.put("currency_id", customer.get("currency_id"));
	}
	
	/**
	 * Besides filling selectedCurrency, this sets the shared MyApplication currency rate, id and
	 * symbol. A missing currency leaves the map empty and the shared values untouched, while a
	 * missing rate row stores the rate "0.0".
	 */
	private void setSelectedCurrency(String currencyId) {
		Map<String, String> currency = db.loadCurrencyById(getContext(), currencyId);
		Map<String, String> currencyRate = db.loadCurrencyRateById(getContext(), currencyId);
		
		selectedCurrency = new HashMap<>();
		if(currency == null) return;
		selectedCurrency.put("id", currency.get("id"));
		selectedCurrency.put("code", currency.get("code"));
		selectedCurrency.put("description", currency.get("description"));
		selectedCurrency.put("symbol", currency.get("symbol"));
		
		String rate = "0.0";
		if(currencyRate != null){
			rate = currencyRate.get("rate");
		}
		
		selectedCurrency.put("rate", rate);
		
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(rate);
		MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}
	
	/**
	 * With current true, both the shown date and createdDate are set to now. Otherwise only the
	 * shown text changes, parsed from a save-format string, and a parse failure is logged, leaving
	 * the old text in place.
	 */
	private void setPaymentDate(boolean current, String date) {
		if(current) {
			Calendar cal = Calendar.getInstance();
			int mYear = cal.get(Calendar.YEAR);
			int mMonth = cal.get(Calendar.MONTH);
			int mDay = cal.get(Calendar.DAY_OF_MONTH);
			
			mBinding.paymentDate.setText(displaySdf.format(cal.getTime().getTime()));
			createdDate = saveSdf.format(cal.getTime().getTime());
		} else {
			try{
				Date now = saveSdf.parse(date);
				mBinding.paymentDate.setText(displaySdf.format(now.getTime()));
			}catch(ParseException e){
				Log.w(TAG, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Keeps the id that was passed in rather than one from the row; an unknown id leaves an empty
	 * map, so usernumber_01 is then saved as null.
	 */
	private void setSelectedReason(String reasonId) {
		Map<String, String> reason = db.loadReasonById(getContext(), reasonId);
		
		selectedReason = new HashMap<>();
		if(reason == null) return;
		
		String reasonCode = reason.get("code");
		String reasonDesc = reason.get("description");
		
		selectedReason.put("id", reasonId);
		selectedReason.put("code", reasonCode);
		selectedReason.put("description", reasonDesc);
	}
	
	/**
	 * The dialog is created once and reused, so its starting date is the one from its first
	 * opening; later opens show the date last picked in that dialog.
	 */
	void actionSelectChequeDate() {
		OnDateSetListener datePickerListener = (view, selectedYear, selectedMonth, selectedDay) -> {
			try {
				mYear = selectedYear;
				mMonth = selectedMonth;
				mDay = selectedDay;
				this.updateChequeDate();
			} catch (Exception e) {
				Log.w(TAG, e.getMessage(), e);
			}
		};
		
		if (dialog == null) {
			dialog = new DatePickerDialog(getActivity(), datePickerListener, mYear, mMonth, mDay);
		}
		dialog.show();
	}
	
	/**
	 * Needs paymentHeader to be set, which is the case after a load or after setPaymentHeader has
	 * run during save.
	 */
	void actionPrint() {
		Intent intent = new Intent(getActivity(), PrintCollectionActivity.class);
		intent.putExtra("debtorPaymentHdrId", paymentHeader.get("id"));
		startActivity(intent);
	}
	
	/**
	 * Lock entry 5 selects which screen the flow goes to next, and the van check runs second, so
	 * it wins when both match. Only a null or "0" entry counts here; the save path also accepts
	 * "1".
	 */
	void actionCancel() {
		if ( MyApplication.UI_LOCK != null
			 && 5 < MyApplication.UI_LOCK.length 
			 && ( MyApplication.UI_LOCK[5] == null || MyApplication.UI_LOCK[5].equals("0")  ) ) {
			MyApplication.VIEW_FLOW_INDEX =  MyApplication.UI_SEQ[5] ;
		}
		if ( moVanSales &&  MyApplication.VAN_UI_LOCK != null && 6 < MyApplication.VAN_UI_LOCK.length &&
				( MyApplication.VAN_UI_LOCK[6] == null || MyApplication.VAN_UI_LOCK[6].equals("0")  ) ){
			MyApplication.VIEW_FLOW_INDEX =  MyApplication.VAN_UI_SEQ[6] ;		
		}
		
		// Leaving goes through the quit confirmation, which closes the screen only when the user
		// confirms.
		onBackPressed();
	}
	
	void actionSelectCurrency() {
		Intent i = new Intent(getActivity(), CurrenciesActivity.class);
		startActivityForResult(i, SET_CURRENCY);
	}
	
	/**
	 * The four reference pickers differ only in the activity and DocType they send; each uses the
	 * shared selected customer id, not this fragment's customerId field.
	 */
	void actionSelectInvRef() {
		Intent i = new Intent(getActivity(), InvoiceRefActivity.class);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		i.putExtra("MultiSelect", true);
		i.putExtra("DocType", "IN");
		startActivityForResult(i, SET_INV_REF);
	}
	
	void actionSelectCNRef() {
		Intent i = new Intent(getActivity(), CreditRefActivity.class);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		i.putExtra("MultiSelect", true);
		i.putExtra("DocType", "CN");
		startActivityForResult(i, SET_CN_REF);
	}
	
	void actionSelectDORef() {
		Intent i = new Intent(getActivity(), OpenBillListView.class);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		i.putExtra("MultiSelect", true);
		i.putExtra("DocType", "DO");
		startActivityForResult(i, SET_DO_REF);
	}
	
	void actionSelectDNRef() {
		Intent i = new Intent(getActivity(), DebitRefActivity.class);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		i.putExtra("MultiSelect", true);
		i.putExtra("DocType", "DN");
		startActivityForResult(i, SET_DN_REF);
	}
	
	void actionSetPaymentAmount() {
		hideSoftKey(mBinding.paymentAmt);
		
		Intent i = new Intent(getActivity(), NumpadActivity.class);
		i.putExtra("PositiveOnly", true);
		startActivityForResult(i, SET_AMOUNT);
	}
	
	/**
	 * updateAmount runs first so that hdrBalance matches the current amount text before the
	 * checks. The three checks short-circuit in order, and setPaymentHeader runs only after both
	 * validations pass.
	 */
	protected void actionSave() {
		updateAmount();
		
		if(validateRequiredFields() && validateMinPhotos() && setPaymentHeader()) {
			if(hdrBalance < 0.00) {
				String msg = getString(R.string.Payment_amount_less_than);
				SimpleDialog.error(getContext())
					.setMessage(msg)
					.setCancelable(true)
					.show();
				return;
			}
			
			// A new e-payment is not saved here; save runs later from onActivityResult once
			// EPaymentActivity returns a reference id.
			if (status == Status.Add && "e".equals(type)) {
				actionEPayment();
			} else {
				save();
			}
		}
	}
	
	protected void save() {
		try{
			if(status == Status.Add) {
				// Both flow index updates accept null, "0" or "1" as the lock value, and the van
				// condition runs second, so it takes precedence.
				if(MyApplication.UI_LOCK != null 
						&& 5 < MyApplication.UI_LOCK.length
						&& ( MyApplication.UI_LOCK[5] == null || MyApplication.UI_LOCK[5].equals("0") || MyApplication.UI_LOCK[5].equals("1") ) ) {
					MyApplication.VIEW_FLOW_INDEX =  MyApplication.UI_SEQ[5] ;
				}
				if ( moVanSales  && MyApplication.VAN_UI_LOCK != null 
						&& 6 < MyApplication.VAN_UI_LOCK.length
						&& ( MyApplication.VAN_UI_LOCK[6] == null || MyApplication.VAN_UI_LOCK[6].equals("0") || MyApplication.VAN_UI_LOCK[6].equals("1")  )  ) {
					MyApplication.VIEW_FLOW_INDEX =  MyApplication.VAN_UI_SEQ[6] ;
				}
				
				// When printing is on, the print screen is started right after the insert, before
				// finish closes this screen.
				db.insertPayment(paymentHeader, photos, DocumentType.RE, running_num, running_num_id, running_num_remark);
				if(moPrintCollection)
					actionPrint();
			} else if (status == Status.Update) {
				db.updatePayment(paymentHeader, photos);
			}
			
			// finish is reached only when the insert or update did not throw. On an exception the
			// error is logged and shown, and the screen stays open.
			finish();
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			SimpleDialog.error(getContext())
				.setMessage(R.string.error)
				.setCancelable(true)
				.show();
		}
	}
	
	/**
	 * The amount sent is the local amount, not the entered one, and the document code serves as
	 * the payment reference.
	 */
	protected void actionEPayment() {
		Intent intent = new Intent(getContext(), EPaymentActivity.class);
		intent.putExtra("customer_id", paymentHeader.get("customer_id"));
		intent.putExtra("amt", paymentHeader.get("payment_local_amt"));
		intent.putExtra("ref_code", paymentHeader.get("doc_code"));
		startActivityForResult(intent, EPAYMENT);
	}
	
	protected void actionSetCharge() {
		hideSoftKey(mBinding.bankChargeAmt);
		
		Intent i = new Intent(getActivity(), Calculator.class);
		i.putExtra("PositiveOnly", true);
		startActivityForResult(i, SET_CHARGE);
	}
	
	/**
	 * Writing the text does not change paymentAmt directly; the amount is read from the field
	 * again by updateAmount or setPaymentHeader.
	 */
	protected void actionUseSuggestedAmt() {
		if (suggestedAmt > 0) {
			mBinding.paymentAmt.setText(MyApplication.convertPriceFormat(suggestedAmt));
		} else {
			SimpleDialog.error(getContext())
				.setMessage(R.string.Payment_Amount_more_than_0)
				.setPositiveButton(R.string.ok, null)
				.show();
		}
	}
	
	public void onBackPressed() {
		SimpleDialog.quit(getContext(), (dialog, which) -> finish())
			.show();
	}
	
	/**
	 * Fails if the spinner has no selected item; callers use it only after items were added.
	 */
	private String getSelectedPaymentType() {
		SpinnerItem item = (SpinnerItem)mBinding.spinnerPaymentType.getSelectedItem();
		return (String)item.getValue();
	}
	
	/**
	 * Cancelled results do nothing. The reference cases write the returned text and then call
	 * setPaymentHeader, which also asks the view model for a new suggested amount.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SET_CURRENCY:
			if (resultCode == Activity.RESULT_OK) {
				// The currency screen returns a bundle under the currency content URI key, and
				// only its id is used; code, description and rate are reloaded from the database.
				Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
				String id = bundle.getString("id");
				setSelectedCurrency(id);
				mBinding.currencyCode.setText(selectedCurrency.get("code") + " " +
							selectedCurrency.get("description"));
				mBinding.currencyRate.setText((String)selectedCurrency.get("rate"));
			}
			break;
		case SET_AMOUNT:
			if (resultCode == Activity.RESULT_OK) {
				String amt = data.getStringExtra("CALCULATOR");
				mBinding.paymentAmt.setText(amt);
			}
			break;
		case SET_CHARGE:
			if (resultCode == Activity.RESULT_OK) {
				String amt = data.getStringExtra("CALCULATOR");
				mBinding.bankChargeAmt.setText(amt);
			}
			break;
		case SET_INV_REF:
			if (resultCode == Activity.RESULT_OK) {
				String refs = data.getStringExtra("Ref");
				if (refs != null) {
					mBinding.invoiceRef.setText(refs);
					setPaymentHeader();
				}
			}
			break;
		case SET_CN_REF:
			if (resultCode == Activity.RESULT_OK) {
				String refs = data.getStringExtra("Ref");
				if (refs != null) {
					mBinding.CNRef.setText(refs);
					setPaymentHeader();
				}
			}
			break;
		case SET_DO_REF:
			if (resultCode == Activity.RESULT_OK) {
				// The DO list returns its references under "RefDO", whereas the other reference
				// pickers use "Ref".
				String refs = data.getStringExtra("RefDO");
				if (refs != null) {
					mBinding.doRef.setText(refs);
					setPaymentHeader();
				}
			}
			break;
		case SET_DN_REF:
			if (resultCode == Activity.RESULT_OK) {
				String refs = data.getStringExtra("Ref");
				if (refs != null) {
					mBinding.dnRef.setText(refs);
					setPaymentHeader();
				}
			}
			break;
		case EPAYMENT:
			if (resultCode == Activity.RESULT_OK) {
				// An empty or missing id saves nothing, and the screen stays open with the payment
				// unsaved.
				String ePayRefId = data.getStringExtra("id");
				if (ePayRefId != null && !ePayRefId.isEmpty()) {
					paymentHeader.put("user_field_04", ePayRefId);
					save();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	/**
	 * Copies the fields into the views. The doubles are shown through String.valueOf, so zero
	 * shows as "0.0", and null strings on new payments leave the text fields empty.
	 */
	private void updateUI() {
		mBinding.paymentCode.setText(doc_code);
		setText(mBinding.custCode, selectedCustomer.get("code"));
		setText(mBinding.custName, selectedCustomer.get("company_name"));
		mBinding.currencyCode.setText(selectedCurrency.get("code") + " " +
				selectedCurrency.get("description"));
		
		mBinding.currencyRate.setText((String)selectedCurrency.get("rate"));
		mBinding.paymentAmt.setText(String.valueOf(paymentAmt));
		
		mBinding.balanceAmt.setText(String.valueOf(hdrBalance));
		mBinding.bankChargeAmt.setText(String.valueOf(bankChargeAmt));
		mBinding.description.setText(description);
		mBinding.chequeNo.setText(chequeNo);
		mBinding.Remark.setText(remark);
		mBinding.refNoTxt.setText(refNo2);
		mBinding.invoiceRef.setText(inv_ref);
		mBinding.CNRef.setText(cn_ref);
		mBinding.doRef.setText(do_ref);
		mBinding.dnRef.setText(dn_ref);
		
		try {
			Calendar calendar = Calendar.getInstance();
			// An empty cheque date becomes today. Either way the picker fields are synced from the
			// parsed date, so the date dialog opens on it.
			if (chequeDate.equals("")) {
				chequeDate = saveSdf.format(new Date());
				calendar.setTime(saveSdf.parse(chequeDate));
			} else {
				calendar.setTime(saveSdf.parse(chequeDate));
			}
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			
			mBinding.btnChequeDate.setText(displaySdf.format(saveSdf.parse(chequeDate)));
		} catch (ParseException e) {
			Log.w(TAG, e.getMessage(), e);
		}
		
		mBinding.depositCheckbx.setChecked(deposit);
	}
	
	/**
	 * The balance is the entered amount plus the signed total of the settlement lines. For
	 * example, an amount of 100.00 with one line of ko_amt 30 and sign -1 gives pamt -30, so
	 * totalDtlPaid becomes 30 and the balance 70.00. Each line must carry numeric ko_amt and sign
	 * strings.
	 */
	private void updateAmount(){
		totalDtlPaid = 0.00;//sum all settlement line amount
		
		if(mBinding.paymentAmt.getText().toString().trim().isEmpty()){
			paymentAmt= 0.00;
		}else {
			paymentAmt = Double.parseDouble(mBinding.paymentAmt.getText().toString());
			paymentAmt = MyApplication.roundToSaveDecimalPlace(paymentAmt);
		}
		
		for(Map<String, String> lineObj : MyApplication.PAYMENT_LIST){
			String lineAmt = lineObj.get("ko_amt");
			String line_sign = lineObj.get("sign");
			int sign = Integer.parseInt(line_sign);
			double pamt = MyApplication.roundToSaveDecimalPlace(sign * Double.parseDouble(lineAmt));
			
			totalDtlPaid += -(pamt);
		}
		hdrBalance = paymentAmt - totalDtlPaid;
		hdrBalance = MyApplication.roundToSaveDecimalPlace(hdrBalance);
		mBinding.balanceAmt.setText(String.valueOf(hdrBalance));
	}
	
	/**
	 * Cash and e-payment hide the cheque panel and clear the cheque number. Cheque shows the panel
	 * and flags an empty number. Any other code shows the panel with no error.
	 */
	private void toggleChequeUI() {
		if ("c".equals(type) || "e".equals(type)) {
			mBinding.bankChargeAmtTextview.setVisibility(View.GONE);
			mBinding.bankChargeAmt.setVisibility(View.GONE);
			mBinding.chequeNo.setText("");
			mBinding.chequePanel.setVisibility(View.GONE);
		} else if ("q".equals(type)) {
			String chequeNoVal = mBinding.chequeNo.getText().toString();
			mBinding.chequePanel.setVisibility(View.VISIBLE);
			mBinding.chequeNo.setError(chequeNoVal.isEmpty() ? getString(R.string.required_fields) : null);
		} else {
			mBinding.chequeNo.setError(null);
			mBinding.chequePanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds every header key from the current views and fields; it returns true in every case.
	 */
	private boolean setPaymentHeader() {
		if(status == Status.Add) {
			paymentHeader = new HashMap<>();
		}
		paymentHeader.put("salesman_id",		MyApplication.USER_ID);
		paymentHeader.put("division_id",		MyApplication.SELECTED_DIVISION);
		paymentHeader.put("company_id",			MyApplication.SELECTED_COMPANY);
		paymentHeader.put("doc_code",			mBinding.paymentCode.getText().toString());
		paymentHeader.put("customer_id",		customerId);
		paymentHeader.put("currency_id",		selectedCurrency.get("id"));
		paymentHeader.put("currency_rate",		selectedCurrency.get("rate"));
		paymentHeader.put("userdate_01",		createdDate);
		
		if(mBinding.paymentAmt.getText().toString().trim().isEmpty()){
			paymentAmt = 0.00;
		}else {
			paymentAmt = Double.parseDouble(mBinding.paymentAmt.getText().toString());
			paymentAmt = MyApplication.roundToSaveDecimalPlace(paymentAmt);
		}
		
		paymentHeader.put("payment_amt", 		String.valueOf(paymentAmt));//receipt amt
		
		String rateStr = selectedCurrency.get("rate");
		// The rate comes from selectedCurrency, and the shared MyApplication rate is used only
		// when that string is null or empty.
		double curr_rate = (rateStr != null && !rateStr.isEmpty()) ? Double.parseDouble(rateStr) : MyApplication.SELECTED_CURRENCY_RATE;
		double local_amt = paymentAmt;
		// Local amounts are the entered amount times the header currency rate, rounded. For
		// example, 100.00 at a rate of 4.2 gives 420.00. A missing rate row gives a rate of 0.0,
		// and so local amounts of 0.
		local_amt = MyApplication.roundToSaveDecimalPlace(local_amt * curr_rate);
		//local balance
		double _balanceAmt = hdrBalance;
		// The local balance uses the same rate; for example, a balance of 70.00 at rate 4.2 gives
		// 294.00.
		double _local_balanceAmt = MyApplication.roundToSaveDecimalPlace((_balanceAmt * curr_rate));
		
		paymentHeader.put("payment_local_amt", 	String.valueOf(local_amt));

		paymentHeader.put("balance_amt",		String.valueOf(hdrBalance));//payment balance amt
		
		//nett amount
		double _netAmt = paymentAmt;
		// The net amount is stored equal to the entered amount; the bank charge is not subtracted.
		paymentHeader.put("net_payment_amt",	String.valueOf(_netAmt));
		paymentHeader.put("balance_local_amt",	String.valueOf(_local_balanceAmt));
		
		if (mBinding.bankChargeAmt.getText().toString().trim().isEmpty()) {
			bankChargeAmt = 0.00;
		} else {
			bankChargeAmt = Double.parseDouble(mBinding.bankChargeAmt.getText().toString());
			bankChargeAmt = MyApplication.roundToSaveDecimalPlace(bankChargeAmt);
		}
		
		paymentHeader.put("bank_charge_amt", 	String.valueOf(MyApplication.roundToSaveDecimalPlace(bankChargeAmt)));
		
		paymentHeader.put("description", 		mBinding.description.getText().toString());
		paymentHeader.put("remark", 			mBinding.Remark.getText().toString());
		paymentHeader.put("ref_no_02", 			mBinding.refNoTxt.getText().toString());
		
		paymentHeader.put("user_field_01", 		mBinding.invoiceRef.getText().toString());
		
		paymentHeader.put("user_field_02", 		mBinding.CNRef.getText().toString());
		
		paymentHeader.put("user_field_03", 		mBinding.doRef.getText().toString());
		
		paymentHeader.put("dn_refs", 			mBinding.dnRef.getText().toString());

		// Cash and e-payment store an empty cheque number, a fixed cheque date and the created
		// date as the document date. "o" and "q" take both dates from the cheque button. Any other
		// type leaves these keys as they are.
		if ("c".equals(type) || "e".equals(type)) {
			paymentHeader.put("cheque_no",				"");
			paymentHeader.put("cheque_date",			"1970-01-01");
			paymentHeader.put("doc_date",				createdDate);
		} else if ("o".equals(type)) {
			paymentHeader.put("cheque_no", 			mBinding.chequeNo.getText().toString());
	
			try {
				// If the button text does not parse, the error is logged and the cheque and
				// document dates keep their earlier values, or stay absent on a new map.
				paymentHeader.put("cheque_date", 		saveSdf.format(displaySdf.parse(mBinding.btnChequeDate.getText().toString())));
				paymentHeader.put("doc_date", 			saveSdf.format(displaySdf.parse(mBinding.btnChequeDate.getText().toString())));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		} else if ("q".equals(type)) {
			paymentHeader.put("cheque_no", 			mBinding.chequeNo.getText().toString());
	
			try {
				paymentHeader.put("cheque_date", 		saveSdf.format(displaySdf.parse(mBinding.btnChequeDate.getText().toString())));
				paymentHeader.put("doc_date", 			saveSdf.format(displaySdf.parse(mBinding.btnChequeDate.getText().toString())));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		
		paymentHeader.put("useryesno_01", 			deposit? "1" : "0");//deposit
		paymentHeader.put("payment_type", 			type);
		paymentHeader.put("usernumber_01", 			selectedReason != null ? selectedReason.get("id") : "0");
		paymentHeader.put("payment_method_id", 		paymentMethodId);
		
		// The suggested amount is recalculated from the header each time it is rebuilt, except on
		// view-only screens.
		updateSuggestAmt(paymentHeader);
		
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The soft keyboard is kept hidden because amounts are entered through the numpad and
		// calculator screens; the balance is recalculated because a returning screen may have
		// changed the settlement lines.
		if (getActivity() != null && 
				getActivity().getWindow() != null){
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		updateAmount();
	}
	
	/**
	 * Each failing check moves focus or shows a message and stops at the first failure. In update
	 * mode only the code is checked. In add mode the remaining checks cover uniqueness,
	 * description, cheque number, positive amount and invoice reference.
	 */
	protected boolean validateRequiredFields() {
		if (mBinding.paymentCode.getText().toString().length() == 0) {
			mBinding.paymentCode.requestFocus();
			return false;
		}
		
		if (status == Status.Update) {
			return true;
		}
		
		// A false result from checkCollectionCode is treated as the code already being in use.
		boolean exist = db.checkCollectionCode(getActivity(), mBinding.paymentCode.getText().toString().trim());
		if (!exist) {
			MyApplication.showAlertDialog(getActivity(), "Document Code Exists",
					"Document Code Exists. Please enter an unique code");
			mBinding.paymentCode.requestFocus();
			return false;
		}
		
		if (mBinding.description.getText().toString().length() == 0) {
			mBinding.description.requestFocus();
			return false;
		}
		
		if ("q".equals(type)) {
			
			if (mBinding.chequeNo.getText().toString().length() == 0) {
				mBinding.chequeNo.requestFocus();
				return false;
			}
			
			if (mBinding.chequeNo.getText().toString().length() >= CHEQUE_NO_MAX_LENGTH) {
				mBinding.chequeNo.requestFocus();
				String chequeNoLbl = getString(R.string.Cheque_No);
				String msg = getString(R.string.max_length_n, chequeNoLbl, CHEQUE_NO_MAX_LENGTH);
				SimpleDialog.error(getContext())
					.setMessage(msg)
					.setCancelable(true)
					.show();
				return false;
			}
		}
		
		// An empty amount passes this check; only a value at or below zero is rejected.
		if (mBinding.paymentAmt.getText().toString().length() > 0) {
			double txtAmt = Double.parseDouble(mBinding.paymentAmt.getText().toString());
			if (txtAmt <= 0.0) {
				String msg = getString(R.string.Payment_Amount_more_than_0);
				SimpleDialog.error(getContext())
					.setMessage(msg)
					.setCancelable(true)
					.show();
				return false;
			}
		}
		
		if (moReqInvRef) {
			String invValue = mBinding.invoiceRef.getText().toString();
			if (invValue.length() == 0) {
				String msg = getString(R.string.req_inv_ref);
				SimpleDialog.error(getContext())
					.setMessage(msg)
					.setCancelable(true)
					.show();
				return false;
			}
			
			// References of 255 characters or more are rejected, so at most 254 are accepted.
			if (invValue.length() >= 255) {
				String msg = getString(R.string.inv_ref_exceed_limit);
				SimpleDialog.error(getContext())
					.setMessage(msg)
					.setCancelable(true)
					.show();
				return false;
			}
		}
		
		return true;
	}
	
	protected boolean validateMinPhotos() {
		if (photos.size() < minPhotos) {
			String err = getString(R.string.error);
			String min = getString(R.string.col_attachment_n, minPhotos);
			MyApplication.showAlertDialog(getActivity(), err, min);
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the date from the picker fields on today's calendar, so the time of day is ignored in
	 * the displayed date.
	 */
	protected void updateChequeDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		mBinding.btnChequeDate.setText(displaySdf.format(c.getTime().getTime()));
	}
	
	
	/**
	 * Both view models are scoped to the activity, so photos and the suggested amount are shared
	 * with other fragments of the same screen.
	 */
	@Override
	protected void bindViewModels() {
		CollectionViewModel vm = new ViewModelProvider(getActivity()).get(CollectionViewModel.class);
		vm.getPhotos().observe(getViewLifecycleOwner(), photos -> {
			this.photos = photos;
		});
		
		colRefVM = new ViewModelProvider(getActivity()).get(CollectionRefViewModel.class);
		colRefVM.getSuggestedAmt().observe(getViewLifecycleOwner(), amt -> updateSuggestedAmtUI(amt));
	}
	
	/**
	 * A null amount hides the row and counts as 0. The row is also hidden for printed-mode stored
	 * payments, and INVISIBLE keeps its layout space.
	 */
	protected void updateSuggestedAmtUI(Double amt) {
		suggestedAmt = amt != null ? amt : 0D;
		boolean show = (status == Status.Update && moPrintCollection) || amt == null ? false : true;
		mBinding.suggestAmtLbl.setText(MyApplication.convertPriceFormat(suggestedAmt));
		mBinding.suggestRow.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
	
	protected void updateSuggestAmt(Map<String, String> hdr) {
		if (!viewOnly) {
			colRefVM.calcSuggestedAmt(hdr);
		}
	}
	
	/**
	 * Reads the header and its detail lines off the UI thread, then fills every field and spinner
	 * on the UI thread. A missing header ends the task without filling the form.
	 */
	private class LoadPaymentTask extends AsyncTask<Void, Void, Void> {
		private String paymentHdrId;
		private Map<String, String> payment;
		private List<Map<String, String>> details;
		
		LoadPaymentTask(String paymentHdrId) {
			this.paymentHdrId = paymentHdrId;
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			payment = db.findById(paymentHdrId);
			if (payment != null) {
				details = db.findDetailsByHdrId(paymentHdrId);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void temp) {
			if (payment == null) {
				return;
			}
			
			paymentHeader = payment;
			// A status of "1" marks the payment as cancelled, which later keeps the reprint button
			// hidden.
			boolean cancel = "1".equalsIgnoreCase(payment.get("status"));
			
			customerId = paymentHeader.get("customer_id");
			// The reference pickers read this shared customer id, so it is updated to the stored
			// payment's customer before any of them can open.
			MyApplication.SELECTED_CUSTOMER_ID = customerId;
			doc_code = paymentHeader.get("doc_code");
			
			deposit = "1".equalsIgnoreCase(paymentHeader.get("useryesno_01"));
			String currencyId = paymentHeader.get("currency_id");
			description = paymentHeader.get("description");
			chequeNo = paymentHeader.get("cheque_no");
			
			try {
				if (paymentHeader.get("cheque_date") != null && !paymentHeader.get("cheque_date").equals("")) {
					chequeDate = paymentHeader.get("cheque_date");
				} else {
					chequeDate = saveSdf.format(new Date());
				}
				
				// createdDate falls back to the cheque date, or today, when the stored userdate_01
				// is missing or empty.
				String tmp = chequeDate;
				if(paymentHeader.get("userdate_01") != null && !paymentHeader.get("userdate_01").isEmpty()){
					createdDate = paymentHeader.get("userdate_01");
				} else {
					createdDate = tmp;
				}
			} catch(Exception e) {
				Log.w(TAG, e.getMessage(), e);
			}
			
			deposit = "1".equals(paymentHeader.get("useryesno_01"));
			
			paymentHeader.get("currency_rate");
			remark = paymentHeader.get("remark");
			refNo2 = paymentHeader.get("ref_no_02");
			inv_ref = paymentHeader.get("user_field_01");
			cn_ref = paymentHeader.get("user_field_02");
			do_ref = paymentHeader.get("user_field_03");
			dn_ref = paymentHeader.get("dn_refs");
			
			// The stored detail lines replace the shared settlement list, so updateAmount computes
			// the balance from this payment's lines.
			MyApplication.PAYMENT_LIST = details == null ? new Vector<>() : details;
			
			// These stored amount strings must be present and numeric for the parse to succeed.
			paymentAmt = Double.valueOf(paymentHeader.get("payment_amt"));
			hdrBalance = Double.valueOf(paymentHeader.get("balance_amt"));
			bankChargeAmt   = Double.valueOf(paymentHeader.get("bank_charge_amt"));
			setSelectedCustomer(customerId);
			setSelectedCurrency(currencyId);
			// The stored rate overrides the displayed rate, and local amounts are computed from
			// that stored rate.
			selectedCurrency.put("rate", paymentHeader.get("currency_rate"));
			
			mBinding.paymentAmt.setText(String.valueOf(paymentAmt));
			// type still holds the spinner's first item at this point; the stored type is assigned
			// below, and changing the spinner position fires its listener, which resets type and
			// runs toggleChequeUI again.
			CollectionHeaderFragment.this.toggleChequeUI();
			updateAmount();
			updateUI();
			setPaymentDate(false, createdDate);
			
			type = paymentHeader.get("payment_type");
			// The loop does not stop at a match, so the last item whose code matches ignoring case
			// is selected.
			for(int i =0; i< ptAdapter.getCount(); i++) {
				SpinnerItem item = ptAdapter.getItem(i);
				String paymentType = (String)item.getValue();
				
				if(paymentType.equalsIgnoreCase(type)) {
					mBinding.spinnerPaymentType.setSelection(i);
				}
			}
			
			paymentMethodId = paymentHeader.get("payment_method_id");
			for(int i =0; i< paymentMtdAdapter.getCount(); i++) {
				SpinnerItem item = paymentMtdAdapter.getItem(i);
				String methodId = (String)item.getValue();
				
				if(methodId.equalsIgnoreCase(paymentMethodId)) {
					mBinding.paymentMtdSpinner.setSelection(i);
				}
			}
			
			// Unlike the two loops above, this one stops at the first match and also reloads
			// selectedReason, so the saved reason id is kept even before the spinner listener
			// runs.
			String reasonId = paymentHeader.get("usernumber_01");
			for(int i = 0; i < reasonAdapter.getCount(); i++) {
				ReasonObject reason = (ReasonObject) reasonAdapter.getItem(i).getValue();
				if(reason.getId().equals(reasonId)) {
					mBinding.spinnerReason.setSelection(i);
					setSelectedReason(reasonId);
					break;
				}
			}
			
			if(moPrintCollection){
				// Printing state only matters when printing is on: a printed payment with
				// print-once shows the printed label, and otherwise reprinting is offered unless
				// the payment is cancelled.
				boolean is_printed = (paymentHeader.get("is_printed") != null && "1".equals(paymentHeader.get("is_printed"))) ? true : false;
				//show printed label when it's marked as printed
				if(printOnce && is_printed){
					printedView.setVisibility(View.VISIBLE);
				}else {
					//show reprint button only if status is not cancelled.
					if(!cancel)
						mBinding.btnHeaderReprint.setVisibility(View.VISIBLE);
				}
			}

			updateSuggestAmt(paymentHeader);
			
			showLoading(false);
		}
	}
}
