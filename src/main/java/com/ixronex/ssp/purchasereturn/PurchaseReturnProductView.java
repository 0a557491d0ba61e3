/*
 * Edits one line of a purchase return: the user picks a product by list or barcode scan, then sets
 * a UOM, quantity, price, discounts, tax group, return reason, location, received date and,
 * optionally, a referenced invoice line. The screen computes order, discount, tax and net amounts
 * from these. On save it writes them into a string map kept in the shared
 * MyApplication.PURCHASE_RETURN_DETAIL_LIST. Numeric fields are edited in a numpad activity whose
 * results come back through onActivityResult, keyed by request code; each handler copies the
 * fields back into state with getValuesFromUI and recomputes with updateAmount. A line whose UUID
 * extra matches a list entry is reloaded on a worker thread, and its UI updates are posted to the
 * UI thread. setSelectedProduct must run before setSelectedUOM, because the UOM lookup writes the
 * unit price into the product map.
 */
package com.ixronex.ssp.purchasereturn;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseActivityView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TaxGroupListView;
import com.ixronex.ssp.activities.databinding.PurchaseReturnProductViewBinding;
import com.ixronex.ssp.creditnote.CreditNoteDb;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.invoice.InvoiceRuleService;
import com.ixronex.ssp.itemprice.history.ItemPriceHistActivity;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.PurchaseRetDtlModel;
import com.ixronex.ssp.model.PurchaseRetHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.numpad.NumpadActivity;
import com.ixronex.ssp.object.LocationObject;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Activity screen for a single return line; on a successful save it returns RESULT_OK with the
 * line's identifier in the "UUID" extra.
 */
public class PurchaseReturnProductView extends BaseActivityView {
	public final String TAG = "PurchaseReturnProductView";
	private PurchaseReturnProductViewBinding mBinding;
	/**
	 * Dialog id for showDialog/onCreateDialog. Dialog ids and activity request codes are separate
	 * number spaces, so sharing 0 with SELECT_PRODUCT causes no clash.
	 */
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. They must
	 * stay distinct from one another, and 1 is already taken by the literal UOM-selection case in
	 * onActivityResult.
	 */
	private static final int SELECT_PRODUCT = 0;
	private static final int SET_QTY = 2;
	private static final int SET_DISC1 = 3;
	private static final int SET_DISC2 = 4;
	private static final int SET_DISC3 = 5;
	private static final int SET_DISC4 = 6;
	private static final int SET_DISC9 = 14;
	private static final int SET_DISC10 = 15;
	private static final int SET_DISC11 = 16;
	private static final int SET_DISC12 = 17;
	private static final int SET_PRICE = 7;
	private static final int SET_AMOUNT = 9;
	private static final int SET_TAX = 10;
	private static final int SET_REF = 11;
	private static final int SCAN_BARCODE = 12;

	private SspDb sspDb;
	private CreditNoteDb cnDb;
	private PurchaseReturnDb prDb;
	private SysSettings sysSettings;
	private SysSettingDb ssDb;

	private LocationDb locationDb;

	/**
	 * Behaviour switches read once from SysSettings in initProperties; later setting changes are
	 * not seen until the screen is recreated.
	 */
	private boolean moSREditTaxCode;
	private boolean moSalesReturnRemark;
	private boolean moNeedReturnReason;
	private boolean moSalesReturnBatch;
	private boolean moShowDtlDisc;
	private boolean moEditSalesRetPrice;
	private boolean moIsAboveUnitPrice;
	private boolean moSRInvPrice;
	/**
	 * Price mode passed to getAvgSRUnitPrice; the value 2 also makes updateDiscByInv copy discount
	 * percentages from the referenced invoice line.
	 */
	private int invRefPrice;
	private boolean moSRReqInv;
	private boolean moSRNegSI;
	private boolean moSRExcRefAmt;

	/**
	 * "v" when the order_type extra equals V in any case, otherwise "m". It picks van locations
	 * over return locations, and a bad-stock location as the default.
	 */
	private String tradeReturnType = "m";
	/**
	 * Header id passed to prDb.getReferInvIds when collecting invoice lines already referenced.
	 */
	private String hdrId;

	/**
	 * Map written on save. For an existing line it is the very map found in the shared list, so
	 * the puts in setPurchaseReturnDetail update that entry in place.
	 */
	private Map<String, String> purchaseReturnDetail;
	/**
	 * Null until a product is chosen, and onResume uses that null to open the picker. An unknown
	 * product id leaves an empty map. Its "unit_price" key is written by setSelectedUOM, or by
	 * loadPurchaseReturnDetail from the stored price.
	 */
	private Map<String, String> selectedProduct;
	/**
	 * Keys uom_id, uom_rate and code; it is an empty map when the UOM lookup finds nothing.
	 */
	private Map<String, String> selectedUOM;
	/**
	 * Null means no tax applies; otherwise it holds id, code, description, inclusive ("1" for
	 * tax-inclusive) and rate.
	 */
	private Map<String, String> DTL_TAX_GROUP;
	private Map<String , String> selectedReason;

	/**
	 * Tax component rows of the selected group; each row's "sequence" of 1 to 4 picks the
	 * tax_id_0n/tax_percent_0n slot on save.
	 */
	private List<Map<String , String>> DTL_TAX_DETAILS;

	/**
	 * Date parts of the received date; mMonth is zero-based, as Calendar and DatePicker use it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Results of updateAmount, all rounded with roundToSaveDecimalPlace.
	 */
	private double orderAmount = 0;
	private double itemPrice = 0;
	private double netAmount = 0;

	// Tax Amount //
	protected double taxPerc, taxTotalAmount = 0;
	/**
	 * Shown in the quantity field for a new line, so a fresh line starts at 1.
	 */
	private int quantity = 1;

	// Discount //
	private double dtlDiscountTotalAmount = 0;
	private double hdrDiscountTotalAmount = 0;
	/**
	 * Detail-only discount, captured before the header discounts are added.
	 */
	private double dtlItemDiscountAmount = 0;
	/**
	 * disc1-4 and disc9-12 are detail percentages read from the discount fields. disc5-8 are
	 * header percentages taken from MyApplication.HDR_DISCOUNT_1..4, or from a stored line, and
	 * are never read from the UI.
	 */
	private double disc1Perc = 0;
	private double disc2Perc = 0;
	private double disc3Perc = 0;
	private double disc4Perc = 0;
	private double disc5Perc = 0;
	private double disc6Perc = 0;
	private double disc7Perc = 0;
	private double disc8Perc = 0;
	private double disc9Perc = 0;
	private double disc10Perc = 0;
	private double disc11Perc = 0;
	private double disc12Perc = 0;

	/**
	 * Identifies this line in the shared list. It comes from the extras, a random UUID when that
	 * extra is missing, and stays empty when there are no extras at all.
	 */
	private String uuid = "";
	/**
	 * Non-null when the "Update" extra is given; it stops the automatic product picker and
	 * relabels the button.
	 */
	private String update;
	private String remark = "";
	/**
	 * Service-item amount, kept as text; it is reset to "0" whenever a new product is picked.
	 */
	private String totalAmount = "";
	private String strBatchNo = "";
	/**
	 * Updated both by setLocationId and by the location spinner's listener, whichever runs last.
	 */
	private String locationId = null;
	private String branchId = "";

	/**
	 * True when uuid matched an entry in the shared list; the save then updates that entry instead
	 * of appending.
	 */
	private boolean existingSalesDetail = false;

	private String custId = "";

	private String referInvoiceRemark = "";
	private String invoiceCode = "";
	private String invoiceDate = "";
	/**
	 * Referenced invoice detail id, saved as userfield_01; empty means no reference.
	 */
	private String referInvDtlId = "";
	/**
	 * Average unit price from the referenced invoice line; null until a reference is loaded.
	 */
	private Double avgInvUnitPrice;
	private Double invRefTaxableAmt;	// in home currency

	/**
	 * Tax group found for the product, restored when the invoice reference is cleared.
	 */
	private String defTaxGroup = null;

	/**
	 * When true and no product is selected, onResume opens the product picker or the barcode
	 * scanner.
	 */
	private boolean autoSelectItem = true;
	private boolean barcode = false;
	private boolean isServiceItem = false;
	private boolean blacklistItems;
    /**
     * When true, no tax group is looked up for a newly selected product.
     */
    private boolean noTax;

	private ErrorMessage error;
	private InvoiceRuleService invoiceRuleService;

	/**
	 * Extra keys read by ProductListViewA19 to filter which items it lists.
	 */
	private static final String IS_LIST_SERVICE_ITEM = "IsListServiceItem";
	private static final String EXCLUDE_SERVICE_ITEM = "ExcludeServiceItem";
	private static final String LIST_ALL_ITEM = "IsListAllItem";

	/**
	 * Pattern "0.00##" prints at least two and at most four decimals, e.g. 12.5 as "12.50".
	 */
	private static final DecimalFormat CURRENCY_FORMATTER = new DecimalFormat("0.00##");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initProperties must run before initUI, because initUI relies on tradeReturnType,
		// isServiceItem and the database helpers that it sets.
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.purchase_return_product_view);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ButterKnife.bind(this);

		initProperties();
		initUI();

		// Shows the date parsed from HEADER_DEL_DATE, or today's date if parsing failed.
		updateDeliveryDate();

		// Normally the existing line is loaded on a worker thread; when isResetActivity is set,
		// the fields already held are only redisplayed.
		if (!MyApplication.isResetActivity) {
			if (update != null) {
				// Edit mode: the line already has a product, so onResume must not reopen the
				// picker.
				autoSelectItem = false;
				mBinding.btnSave.setText(R.string.save);
			}
			new Thread() {
				public void run() {
					loadPurchaseReturnDetail();
				}
			}.start();
		} else {
			updateQtyDiscUI();
		}
		mBinding.btnFOC.setVisibility(View.GONE);
		mBinding.shelfRow.setVisibility(View.GONE);
		mBinding.balanceQtyRow.setVisibility(View.GONE);

		mBinding.referInvoiceRow.setVisibility(View.VISIBLE);

		// Hide detail discount amount for DMS
		if(MyApplication.DMS_MOBILE != null) {
			mBinding.discRowAmt.setVisibility(View.GONE);
		} else {
			showDetailDisc();
		}

		mBinding.reasonRow2.setVisibility(View.VISIBLE);

		// With no product yet, every computed amount is zero, which clears the amount fields.
		updateAmount();
		editPrice();
		editTaxCode();

		mBinding.rowBatchNo.setVisibility(View.GONE);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a product picked in the picker is already set
		// here and the picker is not reopened.
		if (selectedProduct == null && autoSelectItem) {
			if (barcode) {
				actionScanBarcode();
			} else {
				actionSelectProduct();
			}
		}
    }

	/**
	 * Opens the product list for all items, restricted to service items or excluding them
	 * according to isServiceItem; the result arrives as SELECT_PRODUCT.
	 */
	public void actionSelectProduct() {
		Intent intent = new Intent(this, ProductListViewA19.class);
		intent.putExtra(LIST_ALL_ITEM, "true");

		if (isServiceItem) {
			intent.putExtra(IS_LIST_SERVICE_ITEM, String.valueOf(true));
		} else {
			intent.putExtra(EXCLUDE_SERVICE_ITEM, String.valueOf(true));
		}
		intent.putExtra("BlacklistItems", blacklistItems);
		startActivityForResult(intent, SELECT_PRODUCT);
	}

    /**
     * Reloads the chosen UOM and its list price and puts that price in the field.
     * updatePriceByInvPrice then replaces it with the invoice average times the UOM rate when that
     * mode applies, and the amounts are recomputed. setSelectedUOM must come first because it
     * writes the unit_price read on the next line.
     */
    public void selectUomAction(Spinner uomSpinner, int pos) {
		SpinnerItem<UomObject> uomSpinnerItem = (SpinnerItem) uomSpinner.getAdapter().getItem(pos);
		setSelectedUOM(uomSpinnerItem.getValue().getStrUomId(), this.selectedProduct.get("id"));
		mBinding.sellPrice.setText(this.selectedProduct.get("unit_price"));
		updatePriceByInvPrice();
		getValuesFromUI();
		updateAmount();
	}



	public void actionSetTaxGrp() {
		Intent intent = new Intent(this, TaxGroupListView.class);
		startActivityForResult(intent, SET_TAX);
	}

	/**
	 * Drops the invoice reference and restores the product's own tax group. With moSRInvPrice it
	 * reloads the current UOM so the list price replaces the invoice-based one. A product and UOM
	 * must already be selected.
	 */
	public void actionClearRefInv() {
		referInvDtlId = "";
		// An empty id only blanks the reference label in loadReferInvoice.
		loadReferInvoice(referInvDtlId);

		setSelectedTaxGroup(defTaxGroup);
		updateTaxGroup();

		if ( moSRInvPrice ) {
			setSelectedUOM(selectedUOM.get("uom_id"), selectedProduct.get("id"));
			mBinding.sellPrice.setText(selectedProduct.get("unit_price"));
			getValuesFromUI();
			updateAmount();
		}
	}

	@Override public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	// Switches the visibility of the detail discount fields
    protected void showDetailDisc() {
	    if ( moShowDtlDisc ) {
			mBinding.discRow.setVisibility(View.VISIBLE);
			mBinding.discRowAmt.setVisibility(View.GONE);

			int maxDiscLvl = sysSettings.getMaxDiscLvl();
			for (int i=1; i<=MyApplication.MAX_DISC_LEVEL; i++) {
				EditText discCtrl = findViewById(getResources().getIdentifier("disc_"+i, "id", getPackageName()));
				if ( discCtrl != null ) {
					if ( i <= maxDiscLvl ) {
						discCtrl.setVisibility(View.VISIBLE);
					} else {
						discCtrl.setVisibility(View.GONE);
					}
				}
			}
		} else {
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
		}
    }

	private void editTaxCode() {
		mBinding.taxGroup.setEnabled(moSREditTaxCode);
		mBinding.taxGroupBtn.setVisibility(moSREditTaxCode ? View.VISIBLE : View.GONE);
	}

	/**
	 * Created in initUI before populateLocation fills it.
	 */
	private SpinnerAdapter<LocationObject> srLocationAdapter;
	/**
	 * Van returns list the user's van locations in the selected division; other returns list the
	 * division's return locations. clear then addAll replaces any earlier entries.
	 */
	private void populateLocation() {
		List<Map<String, String>> locations = null;
		if ( tradeReturnType.equalsIgnoreCase("v") ) {
			locations = locationDb.findVanLocations(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION, false);
		} else {
			locations = prDb.findSRLocations(MyApplication.SELECTED_DIVISION);
		}

		List<SpinnerItem<LocationObject>> spinnerItems = new ArrayList<>();
		for (Map<String, String> location : locations) {
			LocationObject locationObj = new LocationObject();
			locationObj.setId(location.get("id"));
			locationObj.setCode(location.get("code"));
			locationObj.setDescription(location.get("description"));

			spinnerItems.add(new SpinnerItem(locationObj.toString(), locationObj));
		}
		srLocationAdapter.clear();
		srLocationAdapter.addAll(spinnerItems);
	}

	/**
	 * Stores the id and selects the matching spinner entry. If nothing matches, the spinner keeps
	 * its selection while the field holds the given id.
	 */
	private void setLocationId(String locationId) {
		this.locationId = locationId;

		if ( locationId != null && !this.srLocationAdapter.isEmpty() ) {
			for (int i = 0; i < this.srLocationAdapter.getCount(); i++) {
				SpinnerItem<LocationObject> spinnerItem = this.srLocationAdapter.getItem(i);
				if (spinnerItem.getValue().getId().equals(locationId)) {
					mBinding.locationSpinner.setSelection(i);
					return;
				}
			}
		}
	}

	private SpinnerAdapter<ReasonObject> reasonAdapter;

	/**
	 * Loads reasons of type "R" into the spinner. Its listener turns each selection into
	 * selectedReason through a database lookup. The initial pick is the reason already chosen,
	 * otherwise the first reason flagged as default, otherwise the first entry.
	 */
	private void populateReturnReason() {
		reasonAdapter = new SpinnerAdapter<ReasonObject>(this);
		mBinding.spinnerReturnReason.setAdapter(reasonAdapter);

		mBinding.spinnerReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerItem<ReasonObject> spinnerItem = (SpinnerItem<ReasonObject>) parent.getAdapter().getItem(position);
				ReasonObject reason = spinnerItem.getValue();
				setSelectedReason(reason.getId());
			}

			@Override public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		List<ReasonObject> reasons = sspDb.loadReasonsByType("R");
		List<SpinnerItem<ReasonObject>> spinnerItems = new ArrayList<>();
		for (ReasonObject reason : reasons) {
			spinnerItems.add(new SpinnerItem(reason.toString(), reason));
		}
		reasonAdapter.clear();
		reasonAdapter.addAll(spinnerItems);

		if (reasonAdapter.getCount() > 0) {
			int defIndex = 0;
			// Find selected reason
			for (int i = 0; i < reasonAdapter.getCount(); i++) {
				SpinnerItem<ReasonObject> spinnerItem = reasonAdapter.getItem(i);
				ReasonObject reason = spinnerItem.getValue();
				if (selectedReason != null && reason.getId().equals(selectedReason.get("id"))) {
					defIndex = i;
					break;
				}
			}
			// Find default reason
			if ( defIndex == 0 ) {
				for (int i = 0; i < reasonAdapter.getCount(); i++) {
					SpinnerItem<ReasonObject> spinnerItem = reasonAdapter.getItem(i);
					ReasonObject reason = spinnerItem.getValue();
					if (reason.isDefault()) {
						defIndex = i;
						break;
					}
				}
			}
			// The selection is reported to the listener above, which is what fills selectedReason.
			mBinding.spinnerReturnReason.setSelection(defIndex);

		}
	}

	/**
	 * Creates the database helpers, copies the settings flags, sets the initial date and reads the
	 * launch extras. The header discounts are copied last so that a stored line can override them
	 * later.
	 */
	protected void initProperties() {
		sspDb = new SspDb(this);
		prDb = new PurchaseReturnDb(this);
		cnDb = new CreditNoteDb(this);
		ssDb = new SysSettingDb(this);
		locationDb = new LocationDb(this);
		invoiceRuleService = new InvoiceRuleService();

		sysSettings = new SysSettings();
		moSREditTaxCode = sysSettings.isMoSREditTaxCode();
		moSalesReturnRemark = sysSettings.isMoSalesReturnRemark();
		moNeedReturnReason = sysSettings.isMoNeedReturnReason();
		moSalesReturnBatch = sysSettings.isMoSalesReturnBatch();
		moShowDtlDisc = sysSettings.isMoShowDtlDisc();
		moEditSalesRetPrice = sysSettings.isMoEditSalesRetPrice();
		moIsAboveUnitPrice = sysSettings.isMoIsAboveUnitPrice();
		moSRInvPrice = sysSettings.isMoSRInvPrice();
		invRefPrice = sysSettings.getInvRefPrice();
		moSRReqInv = sysSettings.isMoSRReqInv();
		moSRNegSI = sysSettings.isMoSRNegSI();
		moSRExcRefAmt = sysSettings.isMoSRExcRefAmt();
        noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);

		SimpleDateFormat format = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

		Calendar calendar = Calendar.getInstance();

		try {
			// On a parse failure the error is logged and the calendar keeps today's date.
			calendar.setTime(format.parse(MyApplication.HEADER_DEL_DATE));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Get values obtained by previous activity
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The line key is the PurchaseRetDtlModel content URI string; a new line gets a random
			// UUID.
			uuid = extras.getString(PurchaseRetDtlModel.CONTENT_URI.toString(), String.valueOf(UUID.randomUUID()));

			custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
			// The order type key is the header content URI followed by "/order_type"; only "V", in
			// any case, selects a van return.
			String order_type = extras.getString(PurchaseRetHdrModel.CONTENT_URI + "/order_type", "m");
			if (order_type != null && !order_type.isEmpty() && "V".equalsIgnoreCase(order_type))
				tradeReturnType = "v";
			else tradeReturnType = "m";

			hdrId = extras.getString("hdr_id", null);
			branchId = extras.getString("branch_id", null);
			isServiceItem = extras.getBoolean("ServiceItem", false);
			barcode = extras.getBoolean("Barcode");
			blacklistItems = extras.getBoolean("BlacklistItems", false);
			update = extras.getString("Update");
		}

		// Header discount percentages apply to every line; loadPurchaseReturnDetail replaces each
		// with the stored value when that value is non-empty.
		disc5Perc = MyApplication.HDR_DISCOUNT_1;
		disc6Perc = MyApplication.HDR_DISCOUNT_2;
		disc7Perc = MyApplication.HDR_DISCOUNT_3;
		disc8Perc = MyApplication.HDR_DISCOUNT_4;
	}

	/**
	 * Wires every button and field to its handler, builds the reason, location and UOM adapters,
	 * and selects the default location.
	 */
	protected void initUI() {
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));

		mBinding.delvDateLbl.setText(getResources().getString(R.string.Received_Date));

		// Save runs in order: reason check, required fields, reading the fields, recomputing, the
		// reference amount check, quantity check, building the map, adding it if new, then
		// returning the UUID.
		mBinding.btnSave.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if (selectedProduct != null){

					// Check on return reason
					if ( (MyApplication.DMS_MOBILE != null || moNeedReturnReason) && (selectedReason == null || "-".equals(selectedReason.get("code")))) {
						SimpleDialog.error(getContext())
								.setMessage(R.string.reason_req)
								.show();
						return;
					}

					if ( !validateRequiredFields() ) return;

					// Fields are read and amounts recomputed before validate, because validate
					// compares netAmount and taxTotalAmount with the invoice reference.
					getValuesFromUI();

					updateAmount();

					if ( !validate() ) return;

					// Zero and negative quantities are rejected; the numpad result for quantity is
					// already cut to a whole number.
					if (quantity<=0) {
						SimpleDialog.error(getContext())
								.setMessage(R.string.invalid_qty)
								.show();

						return;
					}

					// Fails when the product map is empty or the reason has no id; an error dialog
					// is shown in the second case.
					if( !setPurchaseReturnDetail() ) {
						return;
					}

					// An existing line's map is already in the list and was updated in place, so
					// only a new line is appended.
					if (!existingSalesDetail){
						MyApplication.PURCHASE_RETURN_DETAIL_LIST.add(purchaseReturnDetail);
						MyApplication.showToast(getContext(), selectedProduct.get("code") + " added..");
					}

					Intent intent = new Intent();
					intent.putExtra("UUID", uuid);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				// limit number of detail lines
				if (MyApplication.MAX_DTL_LINE != -1 && MyApplication.PURCHASE_RETURN_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
					finish();
				}
			}
		});

		mBinding.btnCancel.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		mBinding.priceHistoryBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// This button opens the invoice-reference picker, not a price list.
				actionSetRefInv();

			}
		});
		mBinding.delvDateBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		// With acceptZero false the input type is set to none, so these fields are edited only
		// through the numpad.
		setupCalcEditView(mBinding.prdQty, SET_QTY, false);

		setupCalcEditView(mBinding.disc1, SET_DISC1, false);
		setupCalcEditView(mBinding.disc2, SET_DISC2, false);
		setupCalcEditView(mBinding.disc3, SET_DISC3, false);
		setupCalcEditView(mBinding.disc4, SET_DISC4, false);


		setupCalcEditView(mBinding.disc9, SET_DISC9, false);
		setupCalcEditView(mBinding.disc10, SET_DISC10, false);
		setupCalcEditView(mBinding.disc11, SET_DISC11, false);
		setupCalcEditView(mBinding.disc12, SET_DISC12, false);


		setupCalcEditView(mBinding.sellPrice, SET_PRICE, false);
		// The service amount keeps keyboard input, and the numpad allows negatives here only when
		// moSRNegSI is on.
		setupCalcEditView(mBinding.totalAmt, SET_AMOUNT, true, !moSRNegSI);

		// Remark field
		if (moSalesReturnRemark) {
			String remarkLabel = getString(R.string.Remark)+" "+getString(R.string.is_required);
			mBinding.remark.addTextChangedListener(new CustomTextWatcher(mBinding.remark, remarkLabel));
			mBinding.remark.setOnKeyListener(new View.OnKeyListener() {
				@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
						String remarkTxt = mBinding.remark.getText().toString();
						if (remarkTxt.length() == 0) {
							mBinding.remark.setError(MyApplication.setErrorMessage(remarkLabel));
						}
						return true;
					}
					return false;
				}
			});
		}

		srLocationAdapter = new SpinnerAdapter(this);
		mBinding.locationSpinner.setAdapter(srLocationAdapter);
		// Keeps locationId in step with whatever the user selects in the spinner.
		mBinding.locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
				SpinnerItem<LocationObject> item = (SpinnerItem<LocationObject>) parent.getSelectedItem();
				LocationObject value = item.getValue();
				locationId = value.getId();
			}

			@Override public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Created here so product selection can fill it from populateUomSpinner.
		uomAdapter = new SpinnerAdapter<UomObject>(this);
		mBinding.uomSpinner.setAdapter(uomAdapter);

		populateReturnReason();

		mBinding.productCodeBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				actionSelectProduct();
			}
		});

		mBinding.productCode.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				actionSelectProduct();
			}
		});

		mBinding.taxGroup.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View save) {
				actionSetTaxGrp();
			}
		});

		mBinding.taxGroupBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View save) {
				actionSetTaxGrp();
			}
		});

		mBinding.deleteReferinvoiceBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				actionClearRefInv();
			}
		});

		// Service items have no barcode, so the scan button is hidden for them.
		mBinding.scanBarcodeBtn.setVisibility(isServiceItem ? View.GONE : View.VISIBLE);
		mBinding.scanBarcodeBtn.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {
				actionScanBarcode();
			}
		});

		mBinding.footerDiscRow.setVisibility(View.GONE);
		mBinding.location.setVisibility(View.GONE);

		mBinding.locationSpinner.setVisibility(View.VISIBLE);
		populateLocation();
		setLocationId(getDefaultLocationId());
		mBinding.location.setVisibility(View.GONE);

	}

	/**
	 * Van returns use the user's bad-stock location when it is set, non-empty and not "0",
	 * otherwise the user's division location. Other returns read the division's return location,
	 * which is also selected here.
	 */
	private String getDefaultLocationId() {
		if ( tradeReturnType.equalsIgnoreCase("v") ) {
			if ( MyApplication.USER_DIVISION_BAD_LOCATION_ID != null && !MyApplication.USER_DIVISION_BAD_LOCATION_ID.isEmpty()
					&& !MyApplication.USER_DIVISION_BAD_LOCATION_ID.equalsIgnoreCase("0") ) {
				return MyApplication.USER_DIVISION_BAD_LOCATION_ID;
			} else {
				return MyApplication.USER_DIVISION_LOCATION_ID;
			}
		} else {
			String locationId = sspDb.getSalesReturnLocation(this, MyApplication.SELECTED_DIVISION);
			setLocationId(locationId);
			return locationId;
		}
	}

	private SpinnerAdapter<UomObject> uomAdapter;

    /**
     * Opens the invoice-line picker for the current item, passing the ids from getReferInvIds and
     * the branch. The chosen line comes back as SET_REF with an "id" extra; nothing happens when
     * no product is selected.
     */
    private void actionSetRefInv() {
        if (selectedProduct != null) {
			String id = selectedProduct.get("id");

            Intent intent = new Intent(this, ItemPriceHistActivity.class);
            intent.putExtra("id", id);

			intent.putExtra("ReferInv", true);
			intent.putExtra("ReferInvIds", getReferInvIds());
			intent.putExtra("BranchId", branchId);

            startActivityForResult(intent, SET_REF);
        }
    }

    /**
     * Overload that limits the numpad to positive values.
     */
    private void setupCalcEditView(EditText etxt, int code, boolean acceptZero) {
	    setupCalcEditView(etxt, code, acceptZero, true);
	}
	/**
	 * Both a click and gaining focus open the numpad for the given request code; losing focus
	 * reads every field and recomputes the amounts.
	 */
	private void setupCalcEditView(EditText etxt, int code, boolean acceptZero, boolean paramPositiveOnly) {
		if (!acceptZero) etxt.setInputType(InputType.TYPE_NULL);
		etxt.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				actionSetCalc(v, code, paramPositiveOnly);
			}
		});
		etxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View view, boolean paramBoolean) {
				if (!paramBoolean){
					getValuesFromUI();

					updateAmount();
				}else{
					actionSetCalc(view, code, paramPositiveOnly);
				}

			}
		});
	}
	/**
	 * Hides the soft keyboard, then starts the numpad. Its "CALCULATOR" result is routed back to
	 * the right field by the request code.
	 */
	private void actionSetCalc(View v, int code, boolean paramPositiveOnly){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

		Intent intent = new Intent(this, NumpadActivity.class);
		intent.putExtra("PositiveOnly", paramPositiveOnly);

		startActivityForResult(intent, code);
	}

	/**
	 * Lists the item's UOMs of type "R". With none, a "none" placeholder is shown, Save is hidden
	 * and an error label tells the user no UOM is available. Save is shown again once a product
	 * with UOMs is picked.
	 */
	private void populateUomSpinner(){
		String itemId = this.selectedProduct.get("id");
		List<SpinnerItem<UomObject>> uoms = cnDb.findUomsByItemId(itemId, "R")
				.stream()
				.map(m -> toUomSpinnerItem(m))
				.collect(Collectors.toList());

		if (uoms.size() == 0) {
			uoms.add(new SpinnerItem(getString(R.string.none), new UomObject()));
			mBinding.btnSave.setVisibility(View.GONE);
			mBinding.errorLbl.setText(R.string.no_uom_avail);
			mBinding.errorLbl.setVisibility(View.VISIBLE);
		} else {
			mBinding.btnSave.setVisibility(View.VISIBLE);
			mBinding.errorLbl.setVisibility(View.GONE);
		}

		this.uomAdapter.clear();
		this.uomAdapter.addAll(uoms);
	}

	/**
	 * The spinner label is the UomObject's toString.
	 */
	static SpinnerItem<UomObject> toUomSpinnerItem(UomObject uom) {
		return new SpinnerItem<>(uom.toString(), uom);
	}

	/* Activity Event */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// The scanner returns an item id and possibly a UOM id; without a UOM id the first UOM
			// in the spinner is used. The order matters: product, then UOM list, then UOM and its
			// price, then display, then reading the fields and recomputing. editPrice runs last
			// because updateProductDetailUI re-enables the price field.
			case SCAN_BARCODE:
				if (resultCode == Activity.RESULT_OK) {
					String itemId = data.getStringExtra("ItemId");
					String uomId = data.getStringExtra("UomId");
					setSelectedProduct(itemId);

					populateUomSpinner();

					if (uomId != null) {
						setSelectedUOM(uomId, itemId);
					} else {
						setSelectedUOM(uomAdapter.getItem(0).getValue().getStrUomId(), this.selectedProduct.get("id"));
					}

					totalAmount = "0";
					updateProductDetailUI();
					getValuesFromUI();
					updateAmount();
					editPrice();
				} else {
					// A cancelled scan with no product leaves nothing to edit, so the screen
					// closes.
					if (this.selectedProduct == null) {
						finish();
					}
				}
				break;
			case SELECT_PRODUCT:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
					String itemId = bundle.getString("id");
					setSelectedProduct(itemId);

					populateUomSpinner();

					setSelectedUOM(uomAdapter.getItem(0).getValue().getStrUomId(), this.selectedProduct.get("id"));

					totalAmount = "0";
					updateProductDetailUI();

					// A new product drops any invoice reference made for the previous one.
					referInvDtlId = "";
					loadReferInvoice(referInvDtlId);
					getValuesFromUI();
					updateAmount();
					editPrice();
				} else {
					if (this.selectedProduct == null) {
						finish();
					}
				}
				break;
			// UOM picked from a list: its code is written into the uom view and the price is reset
			// to that UOM's list price.
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(ItemUomModel.CONTENT_URI.toString());
					setSelectedUOM(bundle.getString("uom_id"), this.selectedProduct.get("id"));
					((EditText) findViewById(R.id.uom)).setText(selectedUOM.get("code"));
					mBinding.sellPrice.setText(this.selectedProduct.get("unit_price"));
					getValuesFromUI();
					updateAmount();
				}
				break;
			case SET_QTY:
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("CALCULATOR");
					// BigDecimal.intValue drops the fraction, so a numpad entry of 2.7 becomes a
					// quantity of 2.
					BigDecimal bX = new BigDecimal(result);
					Integer x = bX.intValue();

					mBinding.prdQty.setText(String.valueOf(x));
					getValuesFromUI();
					updateAmount();
				}

				break;
			// Without moIsAboveUnitPrice the new price must lie between 0 and the current unit
			// price. For example, with a unit price of 10.00, an entry of 8.5 shows "8.50", while
			// 12 resets the field to 10.00 and shows an error. For a reloaded line the unit price
			// is the stored line price.
			case SET_PRICE:
				if (resultCode == Activity.RESULT_OK) {
					double unitPrice = 0.0;
					if (selectedProduct != null && selectedProduct.get("unit_price") != null) {
						unitPrice = Double.parseDouble(selectedProduct.get("unit_price"));
					}
					String result = data.getStringExtra("CALCULATOR");
					BigDecimal bX = new BigDecimal(result);
					double newPrice = bX.doubleValue();

					if (moIsAboveUnitPrice) {
						mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(newPrice));
					} else {
						if (newPrice < 0) {
							mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(unitPrice));
							String message = getString(R.string.edit_price_negative);

							SimpleDialog.error(getContext())
									.setMessage(R.string.edit_price_negative)
									.show();

							mBinding.sellPrice.setError(MyApplication.setErrorMessage(message));
						} else if (newPrice <= unitPrice) {
							mBinding.sellPrice.setText(formatCurrency(newPrice));
							mBinding.sellPrice.setError(null);
						} else {
							String unitPriceText = MyApplication.displayCurrencyDecimalPlace(unitPrice);
							mBinding.sellPrice.setText(unitPriceText);
							String message = getString(R.string.edit_price_above, MyApplication.SELECTED_CURRENCY_SYMBOL, unitPriceText);

							SimpleDialog.error(getContext())
									.setMessage(message)
									.show();

							mBinding.sellPrice.setError(message);
						}
					}

					getValuesFromUI();

					updateAmount();
				}
				break;
			// No getValuesFromUI is needed here because calculateOrderAmount reads the service
			// amount straight from this field.
			case SET_AMOUNT:
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("CALCULATOR");

					mBinding.totalAmt.setText(result);

					updateAmount();
				}

				break;
			case SET_TAX:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
					String groupId = bundle.getString("id");

					setSelectedTaxGroup(groupId);
					updateTaxGroup();
				}
				break;
			// The chosen invoice line may change the tax group, price and discount fields, so the
			// fields are read again before recomputing.
			case SET_REF:
				if (resultCode == Activity.RESULT_OK) {
					loadReferInvoice(data.getStringExtra("id"));

					getValuesFromUI();
					updateAmount();
				}
				break;
			case SET_DISC1:
				setDiscount(data, resultCode, mBinding.disc1);
				break;
			case SET_DISC2:
				setDiscount(data, resultCode, mBinding.disc2);
				break;
			case SET_DISC3:
				setDiscount(data, resultCode, mBinding.disc3);
				break;
			case SET_DISC4:
				setDiscount(data, resultCode, mBinding.disc4);
				break;
			case SET_DISC9:
				setDiscount(data, resultCode, mBinding.disc9);
				break;
			case SET_DISC10:
				setDiscount(data, resultCode, mBinding.disc10);
				break;
			case SET_DISC11:
				setDiscount(data, resultCode, mBinding.disc11);
				break;
			case SET_DISC12:
				setDiscount(data, resultCode, mBinding.disc12);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Cancelled numpad results leave the field unchanged.
	 */
	private void setDiscount(Intent data, int resultCode, EditText discField) {
		if (resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("CALCULATOR");
			discField.setText(result);

			getValuesFromUI();
			updateAmount();
		}
	}

	/**
	 * Shows the tax group's code, rate and inclusive flag ("1" shows Yes), or "None" and rate 0
	 * when there is no group, then recomputes the amounts.
	 */
	private void updateTaxGroup() {
		if (DTL_TAX_GROUP != null) {
			mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
			mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
			mBinding.taxInclusive.setText(getString("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")) ? R.string.Yes : R.string.No));
		} else {
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;

			mBinding.taxGroup.setText("None");
			mBinding.taxRate.setText("0");
			mBinding.taxInclusive.setText("");
		}
		getValuesFromUI();
		updateAmount();
	}

	/**
	 * Hides the view when the text is null or blank instead of showing an empty line.
	 */
	private void setText(TextView view, String text) {
		if (text == null || text.trim().isEmpty()) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Falls back to defaultText for null or blank text and always leaves the view visible.
	 */
	private void setText(TextView view, String text, String defaultText) {
		if (text == null || text.trim().isEmpty()) {
			view.setText(defaultText);
		} else {
			view.setText(text);
		}
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Refreshes the product section from selectedProduct and selectedUOM. Both must be set, and
	 * the product must have a type and the UOM a uom_id. Service items ("s") get an editable total
	 * amount, a fixed price of 0 and disabled quantity, first four discounts and UOM. Items with
	 * useryesno_01 "1" also lock the UOM.
	 */
	private void updateProductDetailUI() {
		setText(mBinding.productCode, selectedProduct.get("code"));
		setText(mBinding.prdDesc1, selectedProduct.get("description"));
		setText(mBinding.prdDesc2, selectedProduct.get("description1"));
		setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");

		mBinding.shelf.setText(selectedProduct.get("shelf_id"));
		mBinding.location.setText(selectedProduct.get("Location_Code"));

		for (int i = 0; i<uomAdapter.getCount(); i++)	{
			SpinnerItem<UomObject> uomSpinnerItem = uomAdapter.getItem(i);
			UomObject uom = uomSpinnerItem.getValue();
			if (selectedUOM.get("uom_id").equalsIgnoreCase(uom.getStrUomId()))	{
				mBinding.uomSpinner.setSelection(i);
				break;
			}
		}
		// Shows the held quantity, which is 1 for a new line.
		mBinding.prdQty.setText(String.valueOf(quantity));
		mBinding.remark.setText(String.valueOf(remark));

		if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
			mBinding.totalAmt.setText(MyApplication.convertPriceFormat(totalAmount));
			mBinding.totalAmt.setEnabled(true);

			mBinding.prdQty.setEnabled(false);

			mBinding.disc1.setEnabled(false);
			mBinding.disc2.setEnabled(false);
			mBinding.disc3.setEnabled(false);
			mBinding.disc4.setEnabled(false);
		} else {
			mBinding.totalAmt.setEnabled(false);

			mBinding.prdQty.setEnabled(true);

			mBinding.disc1.setEnabled(true);
			mBinding.disc2.setEnabled(true);
			mBinding.disc3.setEnabled(true);
			mBinding.disc4.setEnabled(true);
		}

		if ( selectedProduct.get("type").equalsIgnoreCase("s") ) {
			mBinding.sellPrice.setText(formatCurrency(0.0));
			mBinding.sellPrice.setEnabled(false);
		} else {
			mBinding.sellPrice.setText(MyApplication.convertPriceFormat(selectedProduct.get("unit_price")));
			mBinding.sellPrice.setEnabled(true);
		}

		if ( (selectedProduct.get("useryesno_01") != null && selectedProduct.get("useryesno_01").equalsIgnoreCase("1")) ||
				selectedProduct.get("type").equalsIgnoreCase("s") ) {
			mBinding.uomSpinner.setEnabled(false);
		} else {
			mBinding.uomSpinner.setEnabled(true);
		}

		if (DTL_TAX_GROUP != null) {
			mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
			mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
			mBinding.taxInclusive.setText(getString(DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1") ? R.string.Yes : R.string.No));
		} else {
			mBinding.taxGroup.setText("None");
			mBinding.taxRate.setText("0");
			mBinding.taxInclusive.setText("");
		}
	}

	/**
	 * Always replaces the product map. An unknown id leaves it empty, which
	 * setPurchaseReturnDetail rejects. The unit price is added later by setSelectedUOM. It also
	 * sets the service flag and the location code, and looks up the default tax group from
	 * customer, item and item group unless noTax is set.
	 */
	private void setSelectedProduct(String id) {
		Map<String, String> result = sspDb.loadProductById(id);
		selectedProduct = new HashMap<String, String>();
		if (result != null) {
			selectedProduct.put("id", result.get("id"));
			selectedProduct.put("code", result.get("code"));
			selectedProduct.put("description", result.get("description"));
			selectedProduct.put("description1", result.get("description1"));
			selectedProduct.put("uom_id", result.get("uom_id"));
			selectedProduct.put("location_id", result.get("location_id"));
			selectedProduct.put("shelf_id", result.get("shelf_id"));
			selectedProduct.put("type", result.get("type"));
			selectedProduct.put("item_group_id", result.get("item_group_id"));

			isServiceItem = "s".equalsIgnoreCase(selectedProduct.get("type"));
			mBinding.scanBarcodeBtn.setVisibility(isServiceItem ? View.GONE : View.VISIBLE);

			HashMap<String, String> location = sspDb.loadLocationById(this, id);
			if (location != null) {
				selectedProduct.put("Location_Code", location.get("code"));
			} else {
				selectedProduct.put("Location_Code", "");
			}
			String divisionId = MyApplication.SELECTED_DIVISION;
			selectedProduct.put("price_group_id", "0");
            String taxGroupId = !noTax ? findItemTaxGroup(custId, selectedProduct.get("id"), selectedProduct.get("item_group_id")) : null;
			setSelectedTaxGroup(taxGroupId);
			defTaxGroup = taxGroupId;
		}
	}

	/**
	 * Runs on a worker thread and looks for the list entry whose UUID matches in any case. It
	 * restores product, UOM, tax group, reference, reason, quantity, discounts, price, remark and
	 * batch, then posts the display work to the UI thread. When nothing matches, the screen stays
	 * a new line.
	 */
	private void loadPurchaseReturnDetail() {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));

		for (Map<String, String> map : MyApplication.PURCHASE_RETURN_DETAIL_LIST) {
			if (map.get("UUID").equalsIgnoreCase(uuid)) {
				existingSalesDetail = true;
				SimpleDateFormat format = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				try {
					Calendar calendar = Calendar.getInstance();
					// An unparsable stored date is logged and the date from the header is kept.
					calendar.setTime(format.parse(map.get("del_date")));
					mYear = calendar.get(Calendar.YEAR);
					mMonth = calendar.get(Calendar.MONTH);
					mDay = calendar.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					Log.e(TAG, e.getMessage(), e);
				}
				purchaseReturnDetail = map;

				if ( tradeReturnType.equalsIgnoreCase("m") ) {
					setLocationId(purchaseReturnDetail.get("location_id"));
				}

				//Parse value
				setSelectedProduct(purchaseReturnDetail.get("item_id"));
				// The UOM must follow the product because setSelectedUOM reads and writes the
				// product map; the stored tax group then replaces the product's default.
				setSelectedUOM(purchaseReturnDetail.get("uom_id"), purchaseReturnDetail.get("item_id"));
				setSelectedTaxGroup(purchaseReturnDetail.get("tax_group_id"));
				if ( purchaseReturnDetail.get("userfield_01") != null ) {
					referInvDtlId = purchaseReturnDetail.get("userfield_01");
					loadReferInvoice(referInvDtlId);
				}
				if (DTL_TAX_GROUP != null) {
					taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
				}

				if (map.get("tax_amt") != null && !map.get("tax_amt").isEmpty()) {
					taxTotalAmount = Double.valueOf(map.get("tax_amt"));
				} else {
					taxTotalAmount = 0.0d;
				}
				setSelectedReasonUI(purchaseReturnDetail.get("reason_id"));

				// qty and disc_percent_01..04 must be present and numeric; disc_percent_05..08 are
				// optional and keep the header values when blank.
				quantity = Integer.valueOf(map.get("qty"));
				disc1Perc = Double.valueOf(map.get("disc_percent_01"));
				disc2Perc = Double.valueOf(map.get("disc_percent_02"));
				disc3Perc = Double.valueOf(map.get("disc_percent_03"));
				disc4Perc = Double.valueOf(map.get("disc_percent_04"));
				if (map.get("disc_percent_05") != null && !map.get("disc_percent_05").isEmpty())
					disc5Perc = Double.valueOf(map.get("disc_percent_05"));
				if (map.get("disc_percent_06") != null && !map.get("disc_percent_06").isEmpty())
					disc6Perc = Double.valueOf(map.get("disc_percent_06"));
				if (map.get("disc_percent_07") != null && !map.get("disc_percent_07").isEmpty())
					disc7Perc = Double.valueOf(map.get("disc_percent_07"));
				if (map.get("disc_percent_08") != null && !map.get("disc_percent_08").isEmpty())
					disc8Perc = Double.valueOf(map.get("disc_percent_08"));

				itemPrice = Double.valueOf(map.get("price"));
				// Overwrites the list price with the stored line price, so the SET_PRICE limit is
				// measured against the stored price.
				selectedProduct.put("unit_price", map.get("price"));
				remark = map.get("remark");
				strBatchNo = map.get("batch_no");

				// The Thread object only serves as a Runnable for runOnUiThread and is never
				// started.
				runOnUiThread(new Thread() {
					@Override
					public void run() {
						mBinding.productCode.setText(selectedProduct.get("code"));
						setText(mBinding.prdDesc1, selectedProduct.get("description"));
						setText(mBinding.prdDesc2, selectedProduct.get("description1"));
						mBinding.shelf.setText(selectedProduct.get("shelf_id"));
						mBinding.location.setText(selectedProduct.get("Location_Code"));

						// populate UOM spinner
						populateUomSpinner();

						mBinding.sellPrice.setText(formatCurrency(itemPrice));
						mBinding.prdQty.setText(String.valueOf(quantity));
						mBinding.disc1.setText(MyApplication.convertPriceFormat(disc1Perc));
						mBinding.disc2.setText(MyApplication.convertPriceFormat(disc2Perc));
						mBinding.disc3.setText(MyApplication.convertPriceFormat(disc3Perc));
						mBinding.disc4.setText(MyApplication.convertPriceFormat(disc4Perc));
						mBinding.disc9.setText(MyApplication.convertPriceFormat(disc9Perc));
						mBinding.disc10.setText(MyApplication.convertPriceFormat(disc10Perc));
						mBinding.disc11.setText(MyApplication.convertPriceFormat(disc11Perc));
						mBinding.disc12.setText(MyApplication.convertPriceFormat(disc12Perc));

						mBinding.txtBatchNo.setText(strBatchNo);
						mBinding.remark.setText(remark);

						// update detail view on service item
						if ("s".equalsIgnoreCase(selectedProduct.get("type"))){
							totalAmount = purchaseReturnDetail.get("order_amt");
							mBinding.totalAmt.setText(MyApplication.convertPriceFormat(totalAmount));
							mBinding.totalAmt.setEnabled(true);

							mBinding.prdQty.setEnabled(false);
							mBinding.uomSpinner.setEnabled(false);

							mBinding.disc1.setEnabled(false);
							mBinding.disc2.setEnabled(false);
							mBinding.disc3.setEnabled(false);
							mBinding.disc4.setEnabled(false);
							mBinding.remark.setText(MyApplication.convertPriceFormat(0.0));
						} else {
							mBinding.totalAmt.setEnabled(false);
							mBinding.uomSpinner.setEnabled(true);

							mBinding.prdQty.setEnabled(true);

							mBinding.disc1.setEnabled(true);
							mBinding.disc2.setEnabled(true);
							mBinding.disc3.setEnabled(true);
							mBinding.disc4.setEnabled(true);

						}

						// After the fields are filled, they are read back and the amounts
						// recomputed, so the display matches the stored values.
						updateProductDetailUI();
						getValuesFromUI();
						updateAmount();
						updateDeliveryDate();
					}
				});
				break;
			}
		}
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
	}

	/**
	 * Builds the line map from the held state. It returns false without a product, or, after an
	 * error dialog, without a reason id. All amounts are stored rounded.
	 */
	private boolean setPurchaseReturnDetail() {
		if (selectedProduct.isEmpty()) {
			return false;
		} else if (selectedReason == null || selectedReason.get("id") == null) {

			SimpleDialog.error(getContext())
					.setMessage(R.string.reason_req)
					.show();

			return false;
		} else {

			if (!existingSalesDetail) {
				// Only a new line gets a fresh map; an existing one is overwritten key by key in
				// place.
				purchaseReturnDetail = new HashMap<>();
			}
			purchaseReturnDetail.put("UUID", uuid);
			purchaseReturnDetail.put("item_id", selectedProduct.get("id"));
			purchaseReturnDetail.put("location_id", locationId);
			purchaseReturnDetail.put("shelf_id", selectedProduct.get("shelf_id"));
			purchaseReturnDetail.put("batch_no", strBatchNo);
			purchaseReturnDetail.put("price", String.valueOf(itemPrice));
			purchaseReturnDetail.put("uom_id", selectedUOM.get("uom_id"));
			purchaseReturnDetail.put("uom_rate", selectedUOM.get("uom_rate"));
			purchaseReturnDetail.put("reason_id", this.selectedReason.get("id"));

			purchaseReturnDetail.put("qty", String.valueOf(quantity));

			purchaseReturnDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(orderAmount)));
			purchaseReturnDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmount)));
			purchaseReturnDetail.put("tax_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(taxTotalAmount)));
			purchaseReturnDetail.put("disc_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount)));

			double invoiceRate = MyApplication.SELECTED_CURRENCY_RATE;
			double order_locale_amt, net_locale_amt, disc_locale_amt, tax_locale_amt;
			// Local amounts are document amounts times the selected currency rate, rounded. For
			// example, an order amount of 100 at rate 4.2 gives 420.0.
			order_locale_amt = MyApplication.roundToSaveDecimalPlace(orderAmount * invoiceRate);
			net_locale_amt = MyApplication.roundToSaveDecimalPlace(netAmount * invoiceRate);
			disc_locale_amt = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount * invoiceRate);
			tax_locale_amt = MyApplication.roundToSaveDecimalPlace(taxTotalAmount * invoiceRate);

			purchaseReturnDetail.put("order_local_amt", String.valueOf(order_locale_amt));
			purchaseReturnDetail.put("net_local_amt", String.valueOf(net_locale_amt));
			purchaseReturnDetail.put("disc_local_amt", String.valueOf(disc_locale_amt));
			purchaseReturnDetail.put("tax_local_amt", String.valueOf(tax_locale_amt));

			purchaseReturnDetail.put("disc_percent_01", String.valueOf(disc1Perc));
			purchaseReturnDetail.put("disc_percent_02", String.valueOf(disc2Perc));
			purchaseReturnDetail.put("disc_percent_03", String.valueOf(disc3Perc));
			purchaseReturnDetail.put("disc_percent_04", String.valueOf(disc4Perc));
			purchaseReturnDetail.put("disc_percent_05", String.valueOf(disc5Perc));
			purchaseReturnDetail.put("disc_percent_06", String.valueOf(disc6Perc));
			purchaseReturnDetail.put("disc_percent_07", String.valueOf(disc7Perc));
			purchaseReturnDetail.put("disc_percent_08", String.valueOf(disc8Perc));

			// The header part of the discount and the detail part are stored separately; disc_amt
			// above holds both together.
			purchaseReturnDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(hdrDiscountTotalAmount));
			purchaseReturnDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dtlItemDiscountAmount));

			purchaseReturnDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
			purchaseReturnDetail.put("ProductCode", selectedProduct.get("code"));
			purchaseReturnDetail.put("ProductDesc", selectedProduct.get("description"));
			purchaseReturnDetail.put("ProductDesc2", selectedProduct.get("description1"));
			purchaseReturnDetail.put("UOMCode", selectedUOM.get("code"));
			if (DTL_TAX_GROUP != null) {
				purchaseReturnDetail.put("tax_group_id", DTL_TAX_GROUP.get("id"));

				purchaseReturnDetail.put("TAX_CODE", DTL_TAX_GROUP.get("code"));
				purchaseReturnDetail.put("TAX_RATE", DTL_TAX_GROUP.get("rate"));
				purchaseReturnDetail.put("TAX_INCLUSIVE", DTL_TAX_GROUP.get("inclusive"));
			} else {
				purchaseReturnDetail.put("tax_group_id", "");
				purchaseReturnDetail.put("TAX_CODE", "-");
				purchaseReturnDetail.put("TAX_RATE", "0");
				purchaseReturnDetail.put("TAX_INCLUSIVE", "0");
			}
			// Each tax row fills the slot named by its sequence, 1 to 4; other sequences are
			// ignored. Without tax rows, all four slots are stored empty.
			if (DTL_TAX_DETAILS != null) {
				for (int i = 0; i < DTL_TAX_DETAILS.size(); i++) {
					Map<String, String> row_tax_details = DTL_TAX_DETAILS.get(i);
					int sequence = Integer.parseInt(row_tax_details.get("sequence"));
					switch (sequence) {
						case 1:
							purchaseReturnDetail.put("tax_id_01", row_tax_details.get("id"));
							purchaseReturnDetail.put("tax_percent_01", row_tax_details.get("rate"));
							break;
						case 2:
							purchaseReturnDetail.put("tax_id_02", row_tax_details.get("id"));
							purchaseReturnDetail.put("tax_percent_02", row_tax_details.get("rate"));
							break;
						case 3:
							purchaseReturnDetail.put("tax_id_03", row_tax_details.get("id"));
							purchaseReturnDetail.put("tax_percent_03", row_tax_details.get("rate"));
							break;
						case 4:
							purchaseReturnDetail.put("tax_id_04", row_tax_details.get("id"));
							purchaseReturnDetail.put("tax_percent_04", row_tax_details.get("rate"));
							break;
					}
				}
			} else {
				purchaseReturnDetail.put("tax_id_01", "");
				purchaseReturnDetail.put("tax_percent_01", "");
				purchaseReturnDetail.put("tax_id_02", "");
				purchaseReturnDetail.put("tax_percent_02", "");
				purchaseReturnDetail.put("tax_id_03", "");
				purchaseReturnDetail.put("tax_percent_03", "");
				purchaseReturnDetail.put("tax_id_04", "");
				purchaseReturnDetail.put("tax_percent_04", "");
			}
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, mYear);
			c.set(Calendar.MONTH, mMonth);
			c.set(Calendar.DAY_OF_MONTH, mDay);
			SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			// The received date is rebuilt from the held year, month and day and saved in
			// SAVE_DATE_FORMAT.
			purchaseReturnDetail.put("del_date", dateFormat.format(c.getTime().getTime()));
			purchaseReturnDetail.put("remark", mBinding.remark.getText().toString());
			purchaseReturnDetail.put("userfield_01", referInvDtlId);
			return true;
		}
	}

	/**
	 * Selects the reason whose id matches in any case; the spinner listener then loads it into
	 * selectedReason. With no match the selection is left as it is.
	 */
	private void setSelectedReasonUI(String reasonId) {
		for (int i = 0; i < reasonAdapter.getCount(); i++) {
			SpinnerItem<ReasonObject> spinnerItem = reasonAdapter.getItem(i);
			ReasonObject reason = spinnerItem.getValue();
			if (reason.getId().equalsIgnoreCase(reasonId)) {
				mBinding.spinnerReturnReason.setSelection(i);
				break;
			}
		}
	}

	/**
	 * An unknown id leaves an empty map. Its null code passes the "-" check on save, but
	 * setPurchaseReturnDetail then rejects it because its id is null.
	 */
	private void setSelectedReason(String id) {
		Map<String, String> result = sspDb.loadReasonById(this, id);
		selectedReason = new HashMap<String, String>();
		if (result != null) {
			String reason_code = result.get("code");
			String reason_desc = result.get("description");
			selectedReason.put("id", id);
			selectedReason.put("code", reason_code);
			selectedReason.put("description", reason_desc);
		}
	}

	/**
	 * Loads the item's UOM, then that UOM's price for the product, price groups and selected
	 * currency. A missing price stores "0.0". When the UOM is not found the map stays empty and
	 * the unit price is left unchanged. A product must be selected.
	 */
	private void setSelectedUOM(String id, String itemId) {
		Map<String, String> result = sspDb.loadItemUOMById(id, itemId);
		selectedUOM = new HashMap<String, String>();
		if (result == null) return;
		selectedUOM.put("uom_id", result.get("uom_id"));
		selectedUOM.put("uom_rate", result.get("uom_rate"));
		selectedUOM.put("code", result.get("code"));
		HashMap<String, String> price = sspDb.loadItemPrice(this, selectedProduct.get("id"),
				selectedUOM.get("uom_id"),
				selectedProduct.get("price_group_id"),
				selectedProduct.get(CustomerDivisionModel.CONTENT_URI+"/price_group_id"),
				MyApplication.SELECTED_CURRENCY_ID);
		String unit_price = "0.0";
		if ((price != null) && (price.get("unit_price") != null)) {
			unit_price = price.get("unit_price");
		}
		selectedProduct.put("unit_price", unit_price);
	}

	/**
	 * Copies quantity, the eight editable discount percentages, price and batch number from the
	 * fields; header discounts are not touched.
	 */
	private void getValuesFromUI() {
		// Get values from UI

		quantity = getInteger(mBinding.prdQty);
		disc1Perc = getDouble(mBinding.disc1);
		disc2Perc = getDouble(mBinding.disc2);
		disc3Perc = getDouble(mBinding.disc3);
		disc4Perc = getDouble(mBinding.disc4);

		disc9Perc = getDouble(mBinding.disc9);
		disc10Perc = getDouble(mBinding.disc10);
		disc11Perc = getDouble(mBinding.disc11);
		disc12Perc = getDouble(mBinding.disc12);

		itemPrice = getDouble(mBinding.sellPrice);

		if (mBinding.txtBatchNo.getText().toString() != null) strBatchNo = mBinding.txtBatchNo.getText().toString().trim();
	}

	/**
	 * Blank text reads as 0, so " 12.5 " gives 12.5 and "" gives 0; other non-numeric text makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	private double getDouble(EditText editText) {
		String text = editText.getText().toString().trim();
		if (text.isEmpty()) {
			return 0d;
		}
		return Double.parseDouble(text);
	}

	/**
	 * Blank reads as 0; text such as "2.0" makes Integer.parseInt throw NumberFormatException.
	 */
	private int getInteger(EditText editText) {
		String text = editText.getText().toString().trim();
		if (text.isEmpty()) {
			return 0;
		}
		return Integer.parseInt(text);
	}

	/**
	 * Each step uses the one before: discounts need the order amount, tax needs the discounts, and
	 * net needs the tax.
	 */
	private void updateAmount() {
		calculateOrderAmount();

		calculateDiscountAmount();

		calculateTaxAmount();

		calculateNettAmount();

		updateAmountsUI();
	}

	/**
	 * Service items take the typed total amount. Other items use quantity times price, e.g. 3 ×
	 * 12.50 = 37.50, and give 0 when no product or unit price is set.
	 */
	private void calculateOrderAmount() {
		if (selectedProduct != null && "s".equalsIgnoreCase(selectedProduct.get("type"))) {
			if (!mBinding.totalAmt.getText().toString().trim().isEmpty()) {
				orderAmount = MyApplication.roundToSaveDecimalPlace((Double.parseDouble(mBinding.totalAmt.getText().toString().trim())));
			} else orderAmount = 0;

		} else {
			if (selectedProduct == null || selectedProduct.isEmpty() || !selectedProduct.containsKey("unit_price")) {
				orderAmount = 0;
			} else {
				orderAmount = MyApplication.roundToSaveDecimalPlace(quantity * itemPrice);
			}
		}
	}

	/**
	 * Each positive percentage is applied to what remains after the earlier ones; zero and
	 * negative percentages are skipped. For example, an order of 100 with 10% then 5% gives 10 +
	 * 4.5 = 14.5. A header discount of 2% then takes 1.71 of the remaining 85.5, so the total is
	 * 16.21 and the header part 1.71.
	 */
	private void calculateDiscountAmount() {
		dtlDiscountTotalAmount = 0d;
		dtlItemDiscountAmount = 0d;

		// Detail discounts are compounded on the remaining amount
		if (disc1Perc>0) dtlDiscountTotalAmount += (orderAmount * disc1Perc / 100);

		if (disc2Perc>0) {
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			dtlDiscountTotalAmount += (remainingAmt * disc2Perc / 100);
		}

		if (disc3Perc>0) {
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			dtlDiscountTotalAmount += (remainingAmt * disc3Perc / 100);
		}

		if (disc4Perc>0) {
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			dtlDiscountTotalAmount += (remainingAmt * disc4Perc / 100);
		}
		if (disc9Perc>0) {
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			dtlDiscountTotalAmount += (remainingAmt * disc9Perc / 100);
		}
		if (disc10Perc>0) {
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			dtlDiscountTotalAmount += (remainingAmt * disc10Perc / 100);
		}
		if (disc11Perc>0) {
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			dtlDiscountTotalAmount += (remainingAmt * disc11Perc / 100);
		}
		if (disc12Perc>0) {
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			dtlDiscountTotalAmount += (remainingAmt * disc12Perc / 100);
		}
		// The detail-only amount is captured here, before the header discounts are added to the
		// same total.
		dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
		dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);

		// Header discounts are applied after the detail discounts
		hdrDiscountTotalAmount = 0d;
		if (disc5Perc>0) {
			double discPerc = disc5Perc;
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			double discountAmount = (remainingAmt * discPerc / 100);
			hdrDiscountTotalAmount += discountAmount;
			dtlDiscountTotalAmount += discountAmount;
		}

		if (disc6Perc>0) {
			double discPerc = disc6Perc;
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			double discountAmount = (remainingAmt * discPerc / 100);
			hdrDiscountTotalAmount += discountAmount;
			dtlDiscountTotalAmount += discountAmount;
		}

		if (disc7Perc>0) {
			double discPerc = disc7Perc;
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			double discountAmount = (remainingAmt * discPerc / 100);
			hdrDiscountTotalAmount += discountAmount;
			dtlDiscountTotalAmount += discountAmount;
		}

		if (disc8Perc>0) {
			double discPerc = disc8Perc;
			double remainingAmt = orderAmount - dtlDiscountTotalAmount;
			double discountAmount = (remainingAmt * discPerc / 100);
			hdrDiscountTotalAmount += discountAmount;
			dtlDiscountTotalAmount += discountAmount;
		}

		dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
		hdrDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(hdrDiscountTotalAmount);
	}

	/**
	 * Tax is computed on order minus all discounts. An inclusive group extracts it, e.g. 107 at 7%
	 * gives a net of 100 and tax of 7. An exclusive group adds it, e.g. 100 at 7% gives 7.
	 */
	private void calculateTaxAmount() {
		taxTotalAmount = 0d;

		if (DTL_TAX_GROUP != null) {
			double taxableAmt = calculateTaxableAmount();

			if ((DTL_TAX_GROUP.get("inclusive") != null && "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")))) {

				double netAmt = taxableAmt * 100 / (taxPerc + 100);
				double taxAmt = 0;
				taxAmt = taxableAmt - netAmt;

				taxTotalAmount = taxAmt;
			} else {
				taxTotalAmount = taxableAmt * taxPerc / 100;
			}
		}
		taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);
	}

	private double calculateTaxableAmount() {
		return MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
	}

	/**
	 * An inclusive group's tax is already inside the taxable amount, so net equals that amount. An
	 * exclusive group adds the tax, e.g. 100 + 7 = 107. With no group, net is order minus
	 * discounts.
	 */
	private void calculateNettAmount() {
		if (DTL_TAX_GROUP != null) {
			if ((DTL_TAX_GROUP.get("inclusive") != null && "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")))) {
				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
			} else {
				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount + taxTotalAmount);
			}
		} else {
			netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
		}
	}

	/**
	 * totalAmt is both an output here and the input for service items; both discount fields show
	 * the combined detail and header discount.
	 */
	private void updateAmountsUI() {
		mBinding.totalAmt.setText(MyApplication.convertPriceFormat(orderAmount));
		mBinding.discAmt.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));

		mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
		mBinding.taxAmt.setText(MyApplication.convertPriceFormat(taxTotalAmount));


		mBinding.totalDiscAmt.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
	}

	/**
	 * Shows the held date in DISPLAY_DATE_FORMAT on the date button.
	 */
	private void updateDeliveryDate() {

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

		mBinding.delvDateBtn.setText(dateFormat.format(c.getTime().getTime()));

	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			mYear = year;
			mMonth = month;
			mDay = day;
			updateDeliveryDate();
		}
	};

	/**
	 * Activity calls this only when an id is first shown and reuses that dialog afterwards, so the
	 * initial date comes from its first showing.
	 */
	@Override protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case DATE_DIALOG_ID:
				dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}

	/**
	 * Used on the reset path to redisplay held quantity, discounts and amounts without recomputing
	 * them.
	 */
	private void updateQtyDiscUI() {
		runOnUiThread(new Thread() {
			public void run() {
				mBinding.prdQty.setText(String.valueOf(quantity));
				mBinding.disc1.setText(MyApplication.convertPriceFormat(disc1Perc));
				mBinding.disc2.setText(MyApplication.convertPriceFormat(disc2Perc));
				mBinding.disc3.setText(MyApplication.convertPriceFormat(disc3Perc));
				mBinding.disc4.setText(MyApplication.convertPriceFormat(disc4Perc));

				mBinding.disc9.setText(MyApplication.convertPriceFormat(disc9Perc));
				mBinding.disc10.setText(MyApplication.convertPriceFormat(disc10Perc));
				mBinding.disc11.setText(MyApplication.convertPriceFormat(disc11Perc));
				mBinding.disc12.setText(MyApplication.convertPriceFormat(disc12Perc));

				updateAmountsUI();
			}
		});
	}

	/**
	 * With moEditSalesRetPrice on, this replaces the price field's numpad listeners from
	 * setupCalcEditView with ones that go through actionSetPrice; otherwise the field is disabled.
	 * It runs after updateProductDetailUI, which re-enables the price for non-service items.
	 */
	private void editPrice() {
		if (moEditSalesRetPrice) {
			mBinding.sellPrice.setEnabled(true);
			mBinding.sellPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override public void onFocusChange(View view, boolean paramBoolean) {
					if (!paramBoolean){
						getValuesFromUI();

						updateAmount();
					}else{
						actionSetPrice();
					}
				}
			});

			mBinding.sellPrice.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					actionSetPrice();
				}
			});
		} else {
			mBinding.sellPrice.setEnabled(false);
		}
	}

	/**
	 * Always positive-only; the SET_PRICE handler still rejects negatives when above-price editing
	 * is allowed.
	 */
	private void actionSetPrice() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mBinding.sellPrice.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

		Intent intent = new Intent(this, NumpadActivity.class);
		intent.putExtra("PositiveOnly", true);
		startActivityForResult(intent, SET_PRICE);
	}

	/**
	 * The scanner returns ItemId and optionally UomId, handled as SCAN_BARCODE.
	 */
	public void actionScanBarcode() {
		Intent intent = new Intent(this, ProductUomsActivity.class);
		intent.putExtra("BlacklistItems", blacklistItems);
		startActivityForResult(intent, SCAN_BARCODE);
	}

    private String findItemTaxGroup(String customerId, String itemId, String itemGroupId) {
        return sspDb.findTaxGroupID(this, customerId, itemId, itemGroupId);
    }

	/**
	 * null, "", "0", "null" and "NONE" (any case) mean no tax. For an unknown id the group becomes
	 * an empty map while taxPerc and the tax rows keep their old values. A rate that is not a
	 * number makes Double.valueOf throw.
	 */
	protected void setSelectedTaxGroup(String id) {
		if (id == null || id.equalsIgnoreCase("0") || id.equalsIgnoreCase("null") || id.isEmpty() || id.equalsIgnoreCase("NONE")) {
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;

		} else {
			HashMap<String, String> result = sspDb.loadTaxGroupById(this, id);
			DTL_TAX_GROUP = new HashMap<String, String>();

			if (result == null) return;
			DTL_TAX_GROUP.put("id", result.get("id"));
			DTL_TAX_GROUP.put("code", result.get("code"));
			DTL_TAX_GROUP.put("description", result.get("description"));
			DTL_TAX_GROUP.put("inclusive", result.get("inclusive"));
			DTL_TAX_GROUP.put("rate", result.get("rate"));

			taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
			DTL_TAX_DETAILS = sspDb.loadTaxDetailsByTaxGroupId(this, result.get("id"));
		}
	}

	/**
	 * An empty id only clears the label. Otherwise the invoice line is loaded, and its tax group
	 * replaces the current one. The label reads "REF INV" with code and date when both are known.
	 * The average price and reference taxable amount are fetched, then the price and discounts are
	 * updated from them. An unknown line returns early with both values null.
	 */
	private void loadReferInvoice(String id) {
		if (id.isEmpty()) {
			mBinding.referInvoice.setText("");
		} else {
			avgInvUnitPrice = null;
			invRefTaxableAmt = null;

			Map<String, String> mapInvoice = sspDb.loadReferInvoice(id);
			if ( mapInvoice == null ) return;

			invoiceCode = "";
			invoiceDate = "";
			referInvDtlId = id;

			if (mapInvoice.get("inv_code") != null) invoiceCode = mapInvoice.get("inv_code");
			if (mapInvoice.get("doc_date") != null) {
				SimpleDateFormat dateformat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				SimpleDateFormat dateformatUI = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

				try {
					Date date = dateformat.parse(mapInvoice.get("doc_date"));
					invoiceDate = dateformatUI.format(date);
				} catch (ParseException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			String taxGrpId = mapInvoice.get("tax_group_id");
			if (taxGrpId != null) {
				setSelectedTaxGroup(taxGrpId);

				updateTaxGroup();
			}

			if (!invoiceCode.isEmpty() && !invoiceDate.isEmpty()) {
				referInvoiceRemark = "REF INV: "+invoiceCode+" DATE:"+invoiceDate;
			}

			mBinding.referInvoice.setText(referInvoiceRemark);

			String referInvId = mapInvoice.get("id");
			avgInvUnitPrice = prDb.getAvgSRUnitPrice(referInvId, selectedProduct.get("id"), invRefPrice);
			invRefTaxableAmt = prDb.getInvRefTaxableAmt(referInvDtlId);

			updatePriceByInvPrice();
			updateDiscByInv(mapInvoice);
		}
	}

	/**
	 * Scales the invoice average price by the UOM rate, e.g. 2.50 at rate 12 gives 30.00. uom_rate
	 * must be a whole number for Integer.parseInt.
	 */
	private void updatePriceByInvPrice() {
		if ( moSRInvPrice && avgInvUnitPrice != null && selectedUOM != null ) {
			int uomRate = Integer.parseInt(selectedUOM.get("uom_rate"));
			mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(avgInvUnitPrice*uomRate));
		}
	}

	/**
	 * Only price mode 2 copies discounts. The invoice's disc_percent_05..08 always go to fields
	 * 9-12, while disc_percent_01..04 go to fields 1-4 unless the rule below zeroes them.
	 */
	private void updateDiscByInv(Map<String, String> mapInvoice) {
		if ( invRefPrice == 2 ) {
			double netLocalAmt = Double.parseDouble(mapInvoice.get("net_local_amt"));
			boolean isNetLocalAmtZero = (netLocalAmt == 0);
			boolean isAvgInvPriceZero = (avgInvUnitPrice == 0);
			boolean isDiscByAmt = invoiceRuleService.isDiscByAmt(mapInvoice);
			// Invoice discounts are not taken over for a zero-value invoice line or when discounted by amount
			boolean isDiscByValue = (!isAvgInvPriceZero && isNetLocalAmtZero) || isDiscByAmt;

			mBinding.disc1.setText(isDiscByValue?"0":mapInvoice.get("disc_percent_01"));
			mBinding.disc2.setText(isDiscByValue?"0":mapInvoice.get("disc_percent_02"));
			mBinding.disc3.setText(isDiscByValue?"0":mapInvoice.get("disc_percent_03"));
			mBinding.disc4.setText(isDiscByValue?"0":mapInvoice.get("disc_percent_04"));
			mBinding.disc9.setText(mapInvoice.get("disc_percent_05"));
			mBinding.disc10.setText(mapInvoice.get("disc_percent_06"));
			mBinding.disc11.setText(mapInvoice.get("disc_percent_07"));
			mBinding.disc12.setText(mapInvoice.get("disc_percent_08"));
		}
	}

	/**
	 * Requires an invoice reference when moSRReqInv is on, and a non-empty remark when remarks are
	 * required; a missing remark only moves focus to the field.
	 */
	@Override protected boolean validateRequiredFields() {
		if ( moSRReqInv && referInvDtlId.isEmpty()) {
			SimpleDialog.error(this).setMessage(R.string.ref_inv_req).show();
			return false;
		}

		if ( moSalesReturnRemark ) {
			if ( mBinding.remark.getText().toString().isEmpty() ) {
				mBinding.remark.requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Unless moSRExcRefAmt is on, the line's amount before tax may not exceed the referenced
	 * taxable amount, which is converted from home currency by dividing by the rate. For example,
	 * 420 at rate 4.2 allows 100, so 100 passes and 105 fails. Only the first error is shown.
	 */
	protected boolean validate() {
		List<ErrorMessage> errors = new ArrayList<>();

		if (invRefTaxableAmt != null && !moSRExcRefAmt ) {
			double invoiceRate = MyApplication.SELECTED_CURRENCY_RATE;
			double jobNetAmt = netAmount-taxTotalAmount;
			double refTaxableAmount = invRefTaxableAmt/invoiceRate;

			if ( refTaxableAmount < jobNetAmt ) {
				String message = getString( R.string.ret_exceed_ref_n,
						MyApplication.convertPriceFormat(jobNetAmt),
						MyApplication.convertPriceFormat(refTaxableAmount));

				errors.add(new ErrorMessage(message));
			}
		}

		if ( !errors.isEmpty() ) {
			ErrorMessage error = errors.get(0);
			SimpleDialog.error(getContext())
					.setMessage(error.getMessage())
					.show();
		}
		return errors.isEmpty();
	}

	/**
	 * Rounds half-up to four places before formatting, so 1.23456 gives "1.2346" and 2.5 gives
	 * "2.50".
	 */
	protected String formatCurrency(double value) {
		BigDecimal bd = BigDecimal.valueOf(value).setScale(4, BigDecimal.ROUND_HALF_UP);
		return CURRENCY_FORMATTER.format(bd);
	}

	/**
	 * Collects the invoice line ids this item already references in saved purchase returns, in
	 * credit notes, and in the lines of the current list. The set removes duplicates. It can
	 * include the empty id stored by lines without a reference, and this line's own reference.
	 */
	protected String[] getReferInvIds() {
		String itemId = selectedProduct.get("id");

		Set<String> referInvIds = new HashSet<>();
		referInvIds.addAll(prDb.getReferInvIds(itemId, hdrId, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION));
		referInvIds.addAll(cnDb.getReferInvIds(itemId, null, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION));

		for (Map<String, String> item : MyApplication.PURCHASE_RETURN_DETAIL_LIST){
			if ( itemId.equalsIgnoreCase(item.get("item_id")) ) {
				referInvIds.add(item.get("userfield_01"));
			}
		}
		return referInvIds.toArray(new String[0]);
	}

	/**
	 * Lets the anonymous listeners above reach the activity, where "this" would mean the listener
	 * itself.
	 */
	private Context getContext() {
		return this;
	}
}
