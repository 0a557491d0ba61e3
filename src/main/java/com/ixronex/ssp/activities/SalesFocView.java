/*
 * Lets the user enter or edit one free-of-charge line of the sales document held in
 * MyApplication's shared header and detail list. Product, quantity, tax group and delivery date
 * are picked through child activities and a date dialog, and the UOM through the spinner. Each
 * pick updates selectedProduct, selectedUOM or the tax group fields, then updateAmount recomputes
 * totals and redraws the screen. On save, setSalesDetail builds the line with a 100 percent first
 * discount and foc_flag "1" and stores it in SALES_DETAIL_LIST, or in TEMP_FOC when opened from
 * the item page; the header may then be validated and auto-saved. setSelectedProduct must run
 * before setSelectedUOM, because the UOM step reads the product id and writes unit_price into
 * selectedProduct.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.ixronex.ssp.activities.databinding.SalesProductViewV2Binding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.salesorder.SalesOrderValidator;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SalesFocView extends BaseActivityView {
	private static final String TAG = "SalesFocView";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int SET_PRODUCT = 0;
	private static final int SET_UOM = 1;
	private static final int SET_QTY = 2;
	private static final int SET_TAX_GRP = 3;

	/**
	 * When true, onResume opens the product picker while no product is chosen; it is cleared when
	 * an existing line is being edited.
	 */
	private boolean autoSelectItem = true;

	private SalesProductViewV2Binding mBinding;

	/**
	 * Holds the product fields this screen uses, plus the location code and id, and unit_price
	 * written by setSelectedUOM. Each setSelectedProduct call replaces it, and it stays empty when
	 * the product id has no row.
	 */
	private Map<String, String> selectedProduct;

	/**
	 * Whole units only; updateAmount and setSalesDetail re-read it from the prdQty text, so the
	 * displayed text is what gets saved.
	 */
	private int quantity = 1;
	/**
	 * Matched case-insensitively against each detail's "UUID"; a new random value is made on save
	 * when the line is new.
	 */
	private String uuid = "";
	/**
	 * When set, the saved line goes to MyApplication.TEMP_FOC instead of the shared list, and
	 * auto-save is skipped.
	 */
	private boolean isFromItemPage = false;
	/**
	 * Set by loadSalesDetail when the uuid is found; salesDetail is then the map already in
	 * SALES_DETAIL_LIST and is updated in place rather than appended.
	 */
	private boolean existingSalesDetail = false;
	private String itemID = "";
	private String uomID = "";
	String type = "";
	/**
	 * Read from shared preferences in onCreate; when nothing is stored, Yes is used and written
	 * back.
	 */
	private AutoSave isAutoSave = AutoSave.Yes;

	/**
	 * Row of the division location, with balance_qty added by setSelectedProduct; when it is null,
	 * the location and balance labels are left unchanged.
	 */
	private Map<String, String> locationDetail;
	private Map<String, String> salesDetail;

	private SspDb db;
	private StkDb stkDb;
	private SalesOrderValidator validator;

	private Map<String, String> selectedUOM;
	/**
	 * Both are null whenever no tax group applies; setSelectedTaxGroup sets or clears them
	 * together.
	 */
	private Map<String, String> DTL_TAX_GROUP;
	private List<Map<String, String>> DTL_TAX_DETAILS;

	/**
	 * Computed by updateAmount; taxPerc comes from the tax group rate and unitPrice from
	 * setSelectedUOM.
	 */
	protected double taxTotalAmount = 0.0;
	protected double taxPerc = 0.0;
	protected double orderAmount = 0.0;
	protected double netAmount = 0.0;
	protected double unitPrice = 0.0;

	/**
	 * Delivery date parts, with a zero-based month as in Calendar. They start from the header
	 * date, are replaced by a loaded line's date, and are changed by the date picker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private String divisionId;
	private String companyId;
	private String customerId;
	private String locationId;
	static final int DATE_DIALOG_ID = 0;

	/**
	 * Header discount percentages copied from MyApplication; a loaded line's non-empty
	 * disc_percent_05 to 08 values override them, and they are saved back under the same keys.
	 */
	private double disc5Perc = 0.0;
	private double disc6Perc = 0.0;
	private double disc7Perc = 0.0;
	private double disc8Perc = 0.0;

	// Total Amount = orderAmount
	protected double discTotalAmount = 0.0;

	private int itemPosition = -1;

	/**
	 * Stores the picked date and refreshes the button; these parts are what setSalesDetail writes
	 * to del_date.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDeliveryDate();
		}
	};

	/**
	 * Seeds the delivery date and discounts from the header, then chooses a start mode from the
	 * extras: edit an existing line (loaded on a background thread), start from a given item and
	 * UOM, or start with no product, in which case onResume opens the picker.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mBinding = DataBindingUtil.setContentView(this, R.layout.sales_product_view_v2);
		ButterKnife.bind(this);

		// Must run before any lookup, since it creates db and stkDb.
		initProperties();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		updateUI();

		// For FOC the first discount is fixed at 100 and shown read-only, and the other discount
		// fields and price, FOC and tax buttons are hidden.
		mBinding.disc1.setEnabled(false);

		mBinding.disc2.setVisibility(View.GONE);
		mBinding.disc3.setVisibility(View.GONE);
		mBinding.disc4.setVisibility(View.GONE);
		mBinding.priceHistoryBtn.setVisibility(View.GONE);
		mBinding.btnFOC.setVisibility(View.GONE);
		mBinding.taxGroupBtn.setVisibility(View.GONE);
		mBinding.remarkRow.setVisibility(View.GONE);

		// TEMP_FOC is set again only by a save in the item-page flow.
		MyApplication.TEMP_FOC = null;
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));

		// Sales type "c" keeps the line on the header delivery date.
		if ("c".equalsIgnoreCase(MyApplication.SALES_TYPE)) {
			mBinding.delvDateBtn.setEnabled(false);
		}

		mBinding.prdQty.setText(String.valueOf(quantity));

		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		Calendar cal = Calendar.getInstance();

		// If the header date cannot be parsed, the calendar keeps the current date.
		try {
			cal.setTime(sdf.parse(MyApplication.HEADER_DEL_DATE));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}

		SharedPrefService preferences = new SharedPrefService(this);

		// AutoSave.valueOf throws IllegalArgumentException when the stored string is not a
		// constant name.
		String auto = preferences.getString("AutoSave", null);
		if (auto != null) {
			isAutoSave = AutoSave.valueOf(auto);
		} else {
			preferences.setString("AutoSave", AutoSave.Yes.toString());
		}

		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		disc5Perc = MyApplication.HDR_DISCOUNT_1;
		disc6Perc = MyApplication.HDR_DISCOUNT_2;
		disc7Perc = MyApplication.HDR_DISCOUNT_3;
		disc8Perc = MyApplication.HDR_DISCOUNT_4;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getString("Type");

			// The extra's key is the detail model's content URI string, and its value is the
			// line's uuid.
			if(extras.containsKey(SalesOdrDtlModel.CONTENT_URI.toString())) {
				uuid = extras.getString(SalesOdrDtlModel.CONTENT_URI.toString());
				autoSelectItem = false;

				// Load the existing detail from SALES_DETAIL_LIST
				Thread loginTask = new Thread() {
					@Override
					public void run() {
						loadSalesDetail();
					}
				};

				loginTask.start();
			}

			if (extras.containsKey("Position")) {
				itemPosition = extras.getInt("Position");
			}

			if (extras.containsKey("IsFromItemPage")) {
				isFromItemPage = Boolean.parseBoolean(extras.getString("IsFromItemPage"));
				itemID = extras.getString("ItemID");
				uomID = extras.getString("UomID");

				// Must come before setSelectedUOM, which reads selectedProduct's id and stores
				// unit_price in it.
				setSelectedProduct(itemID);

				// FOC Default UOM Setting
				int foc_default_uom = db.loadFOCDefaultUOMSetting(this);
				if (!uomID.isEmpty() && foc_default_uom == 0) {
					setSelectedUOM(uomID, selectedProduct.get("id"));
				} else {
					if (selectedProduct.get("sales_uom_id") != null && !selectedProduct.get("sales_uom_id").isEmpty()) {
						setSelectedUOM(selectedProduct.get("sales_uom_id"), selectedProduct.get("id"));
					} else {
						setSelectedUOM(selectedProduct.get("uom_id"), selectedProduct.get("id"));
					}

				}

				populateUomSpinner();
				updateAmount();
			}
		}

		updateDeliveryDate();
		// Enables or disables the tax group field from the system settings.
		editTaxCode();

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Caches the DAOs and the header ids; the validator is given the shared header map and detail
	 * list.
	 */
	protected void initProperties() {
		db = SFADatabase.getDao(SspDb.class);
		stkDb = SFADatabase.getDao(StkDb.class);

		divisionId = MyApplication.SALES_HEADER.get("division_id");
		companyId = MyApplication.SALES_HEADER.get("company_id");
		customerId = MyApplication.SALES_HEADER.get("customer_id");
		locationId = MyApplication.DIVISION_LOCATION_ID;

		validator = new SalesOrderValidator(MyApplication.SALES_HEADER, MyApplication.SALES_DETAIL_LIST);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onMenuItemSelected(featureId, item);
		}
	}

	/**
	 * Scans SALES_DETAIL_LIST for the uuid. On the first match it restores discounts, product,
	 * UOM, tax group, quantity and date, then posts a UI refresh. With no match the fields stay as
	 * they were, and since autoSelectItem is off the picker does not open.
	 */
	private void loadSalesDetail() {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		int size = MyApplication.SALES_DETAIL_LIST.size();

		Map<String, String> sDetail;
		for (int i = 0; i < size; i++) {
			sDetail = MyApplication.SALES_DETAIL_LIST.get(i);
			if (sDetail.get("UUID").equalsIgnoreCase(uuid)) {
				existingSalesDetail = true;

				salesDetail = sDetail;

				if (sDetail.get("disc_percent_05") != null && !sDetail.get("disc_percent_05").isEmpty()) {
					disc5Perc = Double.valueOf(sDetail.get("disc_percent_05"));
				}
				if (sDetail.get("disc_percent_06") != null && !sDetail.get("disc_percent_06").isEmpty()) {
					disc6Perc = Double.valueOf(sDetail.get("disc_percent_06"));
				}
				if (sDetail.get("disc_percent_07") != null && !sDetail.get("disc_percent_07").isEmpty()) {
					disc7Perc = Double.valueOf(sDetail.get("disc_percent_07"));
				}
				if (sDetail.get("disc_percent_08") != null && !sDetail.get("disc_percent_08").isEmpty()) {
					disc8Perc = Double.valueOf(sDetail.get("disc_percent_08"));
				}

				// The tax group comes after the product, because setSelectedProduct applies the
				// item's default group and the saved group must then override it.
				setSelectedProduct(salesDetail.get("item_id"));
				setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));
				setSelectedTaxGroup(salesDetail.get("tax_group_id"));

				// The stored qty must be a whole-number string; a value such as "2.0" makes
				// Integer.valueOf throw.
				quantity = Integer.valueOf(sDetail.get("qty"));

				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

				try {
					Calendar cal = Calendar.getInstance();
					cal.setTime(sdf.parse(sDetail.get("del_date")));
					mYear = cal.get(Calendar.YEAR);
					mMonth = cal.get(Calendar.MONTH);
					mDay = cal.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					Log.e(TAG, e.getMessage());
				}

				// View work runs on the UI thread; the price label shows the FOC text instead of a
				// number.
				runOnUiThread(new Thread() {
					@Override
					public void run() {

						setText(mBinding.productCode, selectedProduct.get("code"));
						setText(mBinding.prdDesc1, selectedProduct.get("description"));
						setText(mBinding.prdDesc2, selectedProduct.get("description1"));
						setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");

						mBinding.shelf.setText(selectedProduct.get("shelf_id"));
						mBinding.location.setText(selectedProduct.get("Location_Code"));

						populateUomSpinner();
						mBinding.sellPrice.setText(R.string.FOC);
						mBinding.prdQty.setText(String.valueOf(quantity));

						updateLocation();
						updateBalance();
						updateAmount();
						updateDeliveryDate();
					}
				});
				// Stops at the first match, so duplicate uuids resolve to the earliest line.
				break;
			}
		}

		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
	}

	/**
	 * On save the result is always OK. The line is stored only when a product is chosen and
	 * setSalesDetail succeeds. Unless the screen came from the item page, auto-save then validates
	 * the header and either reports the error or saves and returns the document number. Any
	 * exception shows a dialog and keeps the screen open.
	 */
	private void updateUI() {
		mBinding.btnSave.setText(R.string.save);

		mBinding.btnSave.setOnClickListener(v -> {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);

			if (selectedProduct != null) {
				// Disabled before the line is built, so further taps no longer reach this
				// listener.
				mBinding.btnSave.setClickable(false);

				if (setSalesDetail()) {
					if (isFromItemPage) {
						MyApplication.TEMP_FOC = salesDetail;
					} else if(!existingSalesDetail) {
						MyApplication.SALES_DETAIL_LIST.add(salesDetail);
					}

					intent.putExtra("ItemCode", selectedProduct.get("code"));
				}

			}

			//Auto save
			if( isAutoSave.equals(AutoSave.Yes) && !isFromItemPage) {
				try {
					// Header amounts are recomputed before validation runs.
					MyApplication.calculateNewAmount();
					ErrorMessage errorMessage = validator.validate();
					if (errorMessage != null) {
						// A validation error does not stop the screen from closing; it is passed
						// to the caller through the "AutoSave" and "AutoSaveError" extras.
						String message = SalesOrderHeaderView.getErrorMessage(SalesFocView.this, errorMessage);
						intent.putExtra("AutoSave", true);
						intent.putExtra("AutoSaveError", message);
					} else {
						String docNo = actionAutoSave();
						if (docNo != null) {
							intent.putExtra("AutoSave", true);
							intent.putExtra("AutoSaveDocNo", docNo);
						}
					}
				} catch (Exception e) {
					SimpleDialog.error(this)
							.setMessage(e.getMessage())
							.show();
					// Returning skips finish, so the screen stays open behind the error dialog.
					return;
				}
			}

			finish();
		});

		// TYPE_NULL stops the soft keyboard from opening; quantity is entered through the
		// Calculator activity on tap.
		mBinding.prdQty.setInputType(InputType.TYPE_NULL);
		mBinding.taxGroup.setOnClickListener(view -> startActivityForResult(new Intent(SalesFocView.this, TaxGroupListView.class), SET_TAX_GRP));
		mBinding.delvDateBtn.setOnClickListener(v -> showDialog(DATE_DIALOG_ID));
	}

	/**
	 * For type "SO" it inserts the header when it has no id, in which case RUNNING_NO must parse
	 * as an int, or updates it otherwise. For other types only a header that has an id is updated.
	 * It returns doc_code for SO and do_code otherwise; a null result makes the caller add no
	 * extras.
	 */
	protected String actionAutoSave() throws Exception {
		// The cast needs SALES_HEADER to be a HashMap at runtime; otherwise the ClassCastException
		// is caught by the save listener and shown.
		HashMap<String, String> header = (HashMap<String, String>) MyApplication.SALES_HEADER;

		if(type.equalsIgnoreCase("SO")){
			if(header.get("id") == null) {
				db.insertAutoSalesOrder(this, header, DocumentType.SO, Integer.parseInt(header.get("RUNNING_NO")), header.get("RUNNING_NO_ID"), header.get("RUNNING_NO_REMARK"));
			} else {
				db.updateAutoSalesOrder(this, header, DocumentType.SO);
			}
		} else if(header.get("id") != null) {
			db.update_DO_Invoice(this, header);
		}

		// Return
		if ("SO".equalsIgnoreCase(type)) {
			return header.get("doc_code");
		} else {
			return header.get("do_code");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fires only while no product is chosen and no line is being edited; cancelling that first
		// pick finishes the activity in the SET_PRODUCT branch.
		if(selectedProduct == null && autoSelectItem) {
			selectProductAction();
		}
	}

	/**
	 * Passes the item ids already on the document for highlighting, together with the division
	 * location id.
	 */
	@OnClick({R.id.productCode, R.id.prdDesc1})
	public void selectProductAction() {
		Intent intent = new Intent(this, ProductListViewA19.class);
		intent.putStringArrayListExtra("HighlightIds", getSalesItemIds());
		intent.putExtra("location_id", locationId);
		startActivityForResult(intent, SET_PRODUCT);
	}

	/**
	 * Re-prices for the chosen spinner entry; setSelectedUOM refreshes unit_price before it is
	 * displayed.
	 */
	@SuppressWarnings("unchecked")
	public void selectUomAction(Spinner uomSpinner, int position) {
		UomObject selected = (UomObject) uomSpinner.getAdapter().getItem(position);

		setSelectedUOM(selected.getStrUomId(), selectedProduct.get("id"));
		mBinding.sellPrice.setText(selectedProduct.get("unit_price"));

		updateAmount();
	}

	@OnClick(R.id.prdQty)
	public void setQty() {
		startActivityForResult(new Intent(this, Calculator.class), SET_QTY);
	}

	/**
	 * Returns the distinct non-null item ids in list order.
	 */
	private ArrayList<String> getSalesItemIds() {
		ArrayList<String> itemIds = new ArrayList<>();
		String itemId;

		for(Map<String, String> detail : MyApplication.SALES_DETAIL_LIST) {
			itemId = detail.get("item_id");
			if(itemId != null && ! itemIds.contains(itemId)) {
				itemIds.add(itemId);
			}
		}

		return itemIds;
	}

	/**
	 * Loads the item's sales ("S") UOMs; updateSalesDetailUI later selects the entry whose id
	 * matches selectedUOM.
	 */
	private void populateUomSpinner() {
		String itemId = selectedProduct.get("id");
		List<UomObject> uoms = db.findUomsByItemId(itemId,"S");

		ArrayAdapter<UomObject> uomAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, uoms);
		uomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mBinding.uomSpinner.setAdapter(uomAdapter);
	}

	/**
	 * Each branch updates the selection and then recomputes through updateAmount, which also
	 * redraws.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Bundle extras;
		switch (requestCode) {
			case SET_PRODUCT:
				if(resultCode == Activity.RESULT_OK) {
					String uom_id;
					// The picker returns its row in a bundle keyed by the item model's content URI
					// string.
					extras = data.getBundleExtra(ItemModel.CONTENT_URI.toString());

					setSelectedProduct(extras.getString("id"));
					if(selectedProduct.get("sales_uom_id") != null && ! selectedProduct.get("sales_uom_id").isEmpty()) {
						uom_id = selectedProduct.get("sales_uom_id");
					} else {
						uom_id = selectedProduct.get("uom_id");
					}

					// The spinner is filled before updateAmount redraws, so the selected UOM can
					// be found in the adapter.
					populateUomSpinner();
					setSelectedUOM(uom_id, selectedProduct.get("id"));

					updateAmount();
				} else {
					// Cancelling the first pick closes the screen; cancelling a later change keeps
					// the current product.
					if(selectedProduct == null) {
						finish();
					}
				}

				break;

			case SET_UOM:
				if (resultCode == Activity.RESULT_OK) {
					extras = data.getBundleExtra(ItemUomModel.CONTENT_URI.toString());
					setSelectedUOM(extras.getString("uom_id"), selectedProduct.get("id"));

					updateAmount();
				}
				break;
			case SET_QTY:
				if (resultCode == Activity.RESULT_OK) {
					// The calculator returns text, and intValue drops the fraction toward zero;
					// for example "2.75" becomes 2.
					BigDecimal bigDemicalQuantity = new BigDecimal(
							data.getStringExtra("CALCULATOR"));
					quantity = bigDemicalQuantity.intValue();

					mBinding.prdQty.setText(String.valueOf(quantity));

					updateAmount();
					updateSalesDetailUI();
				}
				break;

			case SET_TAX_GRP:
				if (resultCode == Activity.RESULT_OK) {
					extras = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
					setSelectedTaxGroup(extras.getString("id"));

					// Null here means the chosen id was blank, "0", "NONE" or had no row.
					if (DTL_TAX_GROUP != null) {
						mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
						mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
						
						int taxVal = "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")) ? R.string.Yes : R.string.No;
						mBinding.taxInclusive.setText(taxVal);
					} else {
						DTL_TAX_GROUP = null;
						DTL_TAX_DETAILS = null;

						mBinding.taxGroup.setText("None");
						mBinding.taxRate.setText("0");
						// Tax > Inclusive
						mBinding.taxInclusive.setText("");
					}

					updateAmount();
					updateSalesDetailUI();
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Hides the view for null or blank text instead of showing an empty label.
	 */
	private void setText(TextView view, String value) {
		if(value != null && ! value.trim().isEmpty()) {
			view.setText(value);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Always leaves the view visible and puts nullDefault in place of null or blank text; for
	 * example, an empty dimension shows "-".
	 */
	private void setText(TextView view, String value, String nullDefault) {
		if(value == null || value.trim().isEmpty()) {
			value = nullDefault;
		}

		view.setText(value);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Redraws everything from the fields on the UI thread. For FOC the first discount shows 100,
	 * the total discount equals the total amount, and net is 0.
	 */
	private void updateSalesDetailUI() {
		runOnUiThread(new Thread() {
			@Override
			public void run() {


				setText(mBinding.productCode, selectedProduct.get("code"));
				setText(mBinding.prdDesc1, selectedProduct.get("description"));
				setText(mBinding.prdDesc2, selectedProduct.get("description1"));
				setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");

				mBinding.shelf.setText(selectedProduct.get("shelf_id"));
				mBinding.location.setText(selectedProduct.get("Location_Code"));

				updateLocation();
				updateBalance();

				//UOM
				for(int index = 0; index < mBinding.uomSpinner.getAdapter().getCount(); index++) {
					UomObject uom = (UomObject) mBinding.uomSpinner.getAdapter().getItem(index);
					if(selectedUOM.get("uom_id").equalsIgnoreCase(uom.getStrUomId())) {
						mBinding.uomSpinner.setSelection(index);
						break;
					}
				}

				mBinding.sellPrice.setText(selectedProduct.get("unit_price"));
				mBinding.prdQty.setText(String.valueOf(quantity));
				mBinding.disc1.setText("100");

				mBinding.totalAmt.setText(String.valueOf(orderAmount));
				// Shows orderAmount because the whole amount is discounted.
				mBinding.totalDiscAmt.setText(String.valueOf(orderAmount));
				mBinding.taxAmt.setText(String.valueOf(taxTotalAmount));

				mBinding.nettAmt.setText(String.valueOf(0));

				if (DTL_TAX_GROUP != null) {
					mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
					mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
					
					int taxVal = "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")) ? R.string.Yes : R.string.No;
					mBinding.taxInclusive.setText(taxVal);
				} else {
					mBinding.taxGroup.setText(R.string.none);
					mBinding.taxRate.setText("0");
					// Tax > Inclusive
					mBinding.taxInclusive.setText("");
				}
			}
		});
	}

	/**
	 * Shows the location as "code - description"; the label is untouched when there is no location
	 * row.
	 */
	protected void updateLocation() {
		if (locationDetail != null) {
			mBinding.location.setText(selectedProduct.get("Location_Code") + " - " + locationDetail.get("description"));
		}
	}

	/**
	 * balance_qty was put there by setSelectedProduct and is shown with a fixed " UNIT" suffix.
	 */
	protected void updateBalance() {
		if (locationDetail != null) {
			mBinding.balanceQty.setText(locationDetail.get("balance_qty") + " UNIT");
		}
	}

	/**
	 * Builds or updates the line map from the current fields. It returns false only when
	 * selectedProduct is empty because the product id had no row, and nothing is then saved.
	 */
	private boolean setSalesDetail() {
		if (selectedProduct.isEmpty()) {
			return false;
		}

		// An existing line keeps its map and uuid, so edits land on the same list entry.
		if (!existingSalesDetail) {
			salesDetail = new HashMap<>();
			uuid = String.valueOf(UUID.randomUUID());
		}

		salesDetail.put("UUID", uuid);
		salesDetail.put("item_id", selectedProduct.get("id"));
		salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
		salesDetail.put("location_id", selectedProduct.get("location_id"));
		salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
		salesDetail.put("price", selectedProduct.get("unit_price"));

		// Quantity is re-read from the displayed text.
		quantity = Integer.parseInt(mBinding.prdQty.getText().toString());
		salesDetail.put("qty", String.valueOf(quantity));
		salesDetail.put("uom_id", selectedUOM.get("uom_id"));
		salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));

		salesDetail.put("net_amt", "0.0");
		salesDetail.put("net_local_amt", "0.0");

		// Discount 1 at 100 percent covers the full order amount, discounts 2 to 4 are zero, and 5
		// to 8 carry the header or loaded values.
		salesDetail.put("disc_percent_01", "100");
		salesDetail.put("disc_percent_02", "0.0");
		salesDetail.put("disc_percent_03", "0.0");
		salesDetail.put("disc_percent_04", "0.0");
		salesDetail.put("disc_percent_05", String.valueOf(disc5Perc));
		salesDetail.put("disc_percent_06", String.valueOf(disc6Perc));
		salesDetail.put("disc_percent_07", String.valueOf(disc7Perc));
		salesDetail.put("disc_percent_08", String.valueOf(disc8Perc));

		salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", "0.0");
		salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(selectedProduct.get("unit_price")));

		// Local amounts are document amounts multiplied by the selected currency rate and rounded
		// to the save precision.
		double lRate = MyApplication.SELECTED_CURRENCY_RATE;

		// The whole amount is discounted for FOC.
		double focTotal = Double.parseDouble(selectedProduct.get("unit_price")) * quantity;

		// Total Amount
		salesDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(focTotal)));
		salesDetail.put("disc_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(focTotal)));

		focTotal = MyApplication.roundToSaveDecimalPlace(focTotal * lRate);
		double taxLocalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount * lRate);

		salesDetail.put("disc_local_amt", String.valueOf(focTotal));
		salesDetail.put("order_local_amt", String.valueOf(focTotal));
		salesDetail.put("tax_local_amt", String.valueOf(taxLocalAmount));

		// This item is definitely FOC.
		salesDetail.put("foc_flag", "1");

		salesDetail.put("PRODUCT_CODE", selectedProduct.get("code"));
		salesDetail.put("PRODUCT_DESC", selectedProduct.get("description"));
		salesDetail.put("PRODUCT_DESC_1", selectedProduct.get("description1"));
		salesDetail.put("PRODUCT_DESC_2", selectedProduct.get("description2"));
		salesDetail.put("dimension", selectedProduct.get("dimension"));
		salesDetail.put("UOM_CODE", selectedUOM.get("code"));

		// Delivery Date
		Calendar cal = Calendar.getInstance();
		// Only year, month and day are set from the stored parts; the result uses the same save
		// format that loadSalesDetail parses.
		cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		cal.set(Calendar.DAY_OF_MONTH, mDay);
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		salesDetail.put("del_date", sdf.format(cal.getTimeInMillis()));

		//Detail Tax
		if (DTL_TAX_GROUP != null) {
			salesDetail.put("tax_group_id", DTL_TAX_GROUP.get("id"));
			salesDetail.put("TAX_CODE", DTL_TAX_GROUP.get("code"));
			salesDetail.put("TAX_RATE",  DTL_TAX_GROUP.get("rate"));
			salesDetail.put("TAX_INCLUSIVE",  DTL_TAX_GROUP.get("inclusive"));
		} else {
			salesDetail.put("tax_group_id", "");
			salesDetail.put("TAX_CODE", "-");
			salesDetail.put("TAX_RATE",  "0");
			salesDetail.put("TAX_INCLUSIVE",  "0");
		}

		// Each tax detail's sequence from 1 to 4 picks which tax_id and tax_percent slot it fills.
		// Other sequences are ignored, and slots with no matching detail are not written.
		if (DTL_TAX_DETAILS != null) {
			Map<String, String> DTL_TAX_DETAIL;
			for (int index = 0; index < DTL_TAX_DETAILS.size(); index++) {
				DTL_TAX_DETAIL = DTL_TAX_DETAILS.get(index);
				switch (Integer.parseInt(DTL_TAX_DETAIL.get("sequence"))) {
					case 1:
						salesDetail.put("tax_id_01", DTL_TAX_DETAIL.get("id"));
						salesDetail.put("tax_percent_01", DTL_TAX_DETAIL.get("rate"));
						break;
					case 2:
						salesDetail.put("tax_id_02", DTL_TAX_DETAIL.get("id"));
						salesDetail.put("tax_percent_02", DTL_TAX_DETAIL.get("rate"));
						break;
					case 3:
						salesDetail.put("tax_id_03", DTL_TAX_DETAIL.get("id"));
						salesDetail.put("tax_percent_03", DTL_TAX_DETAIL.get("rate"));
						break;
					case 4:
						salesDetail.put("tax_id_04", DTL_TAX_DETAIL.get("id"));
						salesDetail.put("tax_percent_04", DTL_TAX_DETAIL.get("rate"));
						break;
				}
			}
		} else {
			// With no tax details, all four slots are set to empty strings.
			salesDetail.put("tax_id_01", "");
			salesDetail.put("tax_percent_01", "");

			salesDetail.put("tax_id_02", "");
			salesDetail.put("tax_percent_02", "");

			salesDetail.put("tax_id_03", "");
			salesDetail.put("tax_percent_03", "");

			salesDetail.put("tax_id_04", "");
			salesDetail.put("tax_percent_04", "");
		}

		// Total Tax
		salesDetail.put("tax_amt", String.valueOf(taxTotalAmount));

		return true;
	}

	/**
	 * Replaces selectedProduct with a fresh map. If the id has no row, the map stays empty and
	 * location, balance and tax group are left untouched. Otherwise it copies the product fields,
	 * adds the location and stock balance, and applies the tax group for the customer and item.
	 */
	private void setSelectedProduct(String item_id) {
		Map<String, String> product = db.loadProductById(item_id);
		selectedProduct = new HashMap<>();

		if(product == null) {
			return;
		}

		// Item Id
		selectedProduct.put("id", product.get("id"));
		// Item Code
		selectedProduct.put("code", product.get("code"));
		// Description 1
		selectedProduct.put("description", product.get("description"));
		selectedProduct.put("description1", product.get("description1"));
		// Dimension
		selectedProduct.put("dimension", product.get("dimension"));
		// UOM ID
		selectedProduct.put("uom_id", product.get("uom_id"));
		selectedProduct.put("sales_uom_id", product.get("sales_uom_id"));
		// Shelf
		selectedProduct.put("shelf_id", product.get("shelf_id"));
		// Item Group ID
		selectedProduct.put("item_group_id", product.get("item_group_id"));

		// Update location information.
		locationDetail = db.loadLocationById(this, MyApplication.DIVISION_LOCATION_ID);

		if (locationDetail != null) {
			selectedProduct.put("Location_Code", locationDetail.get("code"));
			selectedProduct.put("location_id", locationDetail.get("id"));
		} else {
			selectedProduct.put("Location_Code", "");
			selectedProduct.put("location_id", "0");
		}

		// Update balance information by location and item.
		InventoryCriteria param = new InventoryCriteria();
		param.setItemId(item_id);
		param.setLocationId(locationId);
		param.setDivisionId(divisionId);
		param.setCompanyId(companyId);
		// The balance is summed for the item across location, division and company; when no sum
		// comes back, "0" is stored.
		Map<String, String> invItemBal = stkDb.sumInvItemBal( param );
		if(locationDetail != null && invItemBal != null) {
			locationDetail.put("balance_qty", invItemBal.get("balance_qty"));
		} else if(locationDetail != null) {
			locationDetail.put("balance_qty", "0");
		}

		/*
		 * unit_price is set when setSelectedUOM is called.
		 */
		selectedProduct.put("sales_tax_code", product.get("sales_tax_code"));

		// The tax group is looked up by customer, item and item group.
		setSelectedTaxGroup(
				findItemTaxGroup(
						MyApplication.SELECTED_CUSTOMER_ID,
						selectedProduct.get("id"),
						selectedProduct.get("item_group_id")
				)
		);
	}

	private String findItemTaxGroup(String customerId, String itemId, String itemGroupId) {
		return db.findTaxGroupID(this, customerId, itemId, itemGroupId);
	}

	@SuppressWarnings("SameParameterValue")
	private void setSelectedUOM(String uomId, String itemId) {
		Map<String, String> itemUom = db.loadItemUOMById(uomId, itemId);
		selectedUOM = new HashMap<>();

		if(itemUom == null) {
			return;
		}

		selectedUOM.put("uom_id", itemUom.get("uom_id"));
		selectedUOM.put("uom_rate", itemUom.get("uom_rate"));
		selectedUOM.put("code", itemUom.get("code"));

		Map<String, String> itemPrice = db.loadItemPrice(this, selectedProduct.get("id"), selectedUOM.get("uom_id"), selectedProduct.get("price_group_id"), selectedProduct.get("price_group_id"), MyApplication.SELECTED_CURRENCY_ID);
		String unitPrice;
		if(itemPrice != null && itemPrice.get("unit_price") != null) {
			unitPrice = itemPrice.get("unit_price");
		} else {
			unitPrice = "0.0";
		}

		selectedProduct.put("unit_price", unitPrice);
		// Double.parseDouble throws when the stored price is not numeric.
		this.unitPrice = Double.parseDouble(unitPrice);
	}

	/**
	 * The calendar starts at the current moment, and only year, month and day are replaced before
	 * formatting for display.
	 */
	private void updateDeliveryDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		cal.set(Calendar.DAY_OF_MONTH, mDay);
		mBinding.delvDateBtn.setText(sdf.format(cal.getTimeInMillis()));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	/**
	 * A null or empty id, or "0", "null" or "NONE" in any case, means no tax group and clears both
	 * fields. A found group has its id, code, description, inclusive flag and rate copied, taxPerc
	 * set from the rate (0 when blank), and its detail rows loaded.
	 */
	protected void setSelectedTaxGroup(String tax_group_id) {
		if(tax_group_id == null || tax_group_id.equalsIgnoreCase("0") || tax_group_id.equalsIgnoreCase("null") || tax_group_id.isEmpty() || tax_group_id.equalsIgnoreCase("NONE")){
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;
			return;
		}

		Map<String, String> taxGroup = db.loadTaxGroupById(this, tax_group_id);
		DTL_TAX_GROUP = new HashMap<>();

		// An id with no row clears the group and its details, as an empty id does.
		if(taxGroup == null) {
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;
			return;
		}

		DTL_TAX_GROUP.put("id", taxGroup.get("id"));
		DTL_TAX_GROUP.put("code", taxGroup.get("code"));
		DTL_TAX_GROUP.put("description", taxGroup.get("description"));

		// Tax > Inclusive
		DTL_TAX_GROUP.put("inclusive", taxGroup.get("inclusive"));
		DTL_TAX_GROUP.put("rate", taxGroup.get("rate"));
		taxPerc = 0.0;
		if(taxGroup.get("rate") != null && ! taxGroup.get("rate").isEmpty()) {
			taxPerc = Double.parseDouble(taxGroup.get("rate"));
		}

		DTL_TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
	}

	/**
	 * The tax group is editable only when the system setting moSOEditTaxCode is exactly "1"; a
	 * missing or different value disables it.
	 */
	private void editTaxCode() {

		if (MyApplication.SYSTEM_SETTINGS.get("moSOEditTaxCode") != null) {
			if ("1".equals(MyApplication.SYSTEM_SETTINGS.get("moSOEditTaxCode"))) {
				mBinding.taxGroup.setEnabled(true);
				mBinding.taxGroupBtn.setEnabled(true);
			}else{
				mBinding.taxGroup.setEnabled(false);
				mBinding.taxGroupBtn.setEnabled(false);
			}
		}else{
			mBinding.taxGroup.setEnabled(false);
			mBinding.taxGroupBtn.setEnabled(false);
		}

	}

	private void updateAmount(){
		// Empty text counts as 1, and non-numeric text makes parseInt throw.
		quantity = mBinding.prdQty.getText().toString().trim().isEmpty() ? 1 : Integer.parseInt(mBinding.prdQty.getText().toString().trim());

		orderAmount = MyApplication.roundToSaveDecimalPlace(unitPrice * quantity);
		// For FOC the discount equals the order amount, so the taxable amount, tax and net are all
		// zero. For example, unit price 8.0 and qty 3 give orderAmount 24.0 and discTotalAmount
		// 24.0, so the taxable amount is 0 at any rate.
		discTotalAmount = orderAmount;

		if (DTL_TAX_GROUP != null) {
			if (DTL_TAX_GROUP.get("inclusive") != null && "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))) {
				// Inclusive
				double taxableAmount = orderAmount - discTotalAmount;
				// Inclusive tax is taken out of a gross amount as gross minus gross times 100
				// divided by (rate plus 100); for example, 106 at 6 percent yields 6.
				double annoyingTax = taxableAmount - taxableAmount * 100.0 / (taxPerc + 100.0);
				taxTotalAmount = MyApplication.roundToSaveDecimalPlace(annoyingTax);

				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - discTotalAmount );
			} else {
				// Exclusive tax is the amount times the rate divided by 100, rounded, and added to
				// net.
				double annoyingTax = MyApplication.roundToSaveDecimalPlace((orderAmount - discTotalAmount) * taxPerc / 100.0);
				double net = (orderAmount - discTotalAmount) + annoyingTax;

				taxTotalAmount = annoyingTax;
				netAmount = MyApplication.roundToSaveDecimalPlace(net);
			}
		} else {
			taxTotalAmount = 0.0;
			netAmount = 0.0;
			netAmount = MyApplication.roundToSaveDecimalPlace(netAmount);
		}

		// Redrawn after the amounts change, so the totals shown match the new values.
		updateSalesDetailUI();
	}
}
