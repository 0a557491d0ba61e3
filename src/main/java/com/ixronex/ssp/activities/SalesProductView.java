/*
 * Lets the user pick one product for a sales document and edit its UOM, quantity, price, up to
 * four detail discounts, tax group, delivery date and remark, then writes the result as a string
 * map into the shared MyApplication.SALES_DETAIL_LIST. Numeric fields are not typed in directly:
 * tapping or focusing them opens the Calculator activity, and onActivityResult routes each result
 * by request code into its field before getValuesFromUI reads every field back and updateAmount
 * recomputes order, discount, tax and net amounts. Product, UOM and tax group lookups go through
 * setSelectedProduct, setSelectedUOM and setSelectedTaxGroup, and the first two must run in that
 * order because the price lookup reads the product's price groups and unit_price is stored in the
 * product map. When opened with a row UUID, loadSalesDetail edits that list entry in place;
 * otherwise a new map is built and appended on save. Saving can be followed by header
 * recalculation, validation and, for SO documents, a database save.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.databinding.SalesProductViewV2Binding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.salesorder.SalesOrderValidator;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.GeneralList;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * Editing state lives in plain fields rather than in a model: getValuesFromUI and updateAmount
 * refresh the percentages and amounts each time a field changes, and setSalesDetail copies them
 * into salesDetail only at save time.
 */
public class SalesProductView extends BaseActivityView {

	public final String TAG = SalesProductView.class.getSimpleName();
	/**
	 * Header ids copied by loadExtras from MyApplication.SALES_HEADER and the division location;
	 * price group, stock balance and location lookups use them.
	 */
	protected String companyId;
	protected String divisionId;
	protected String customerId;
	protected String locationId;

	/**
	 * Product row built by setSelectedProduct; setSelectedUOM adds unit_price, and the price group
	 * ids are added for the price lookup. An empty map, not null, means the product id was not
	 * found.
	 */
	private Map<String, String> selectedProduct;
	/**
	 * UOM row holding uom_id, uom_rate and code; it is empty when the item has no such UOM.
	 */
	private Map<String, String> selectedUOM;
	/**
	 * Selected tax group and its per-sequence tax rows; both are null when no tax group applies,
	 * which calculateTaxAmount treats as zero tax.
	 */
	private Map<String, String> DTL_TAX_GROUP;
	private List<Map<String,String>> DTL_TAX_DETAILS;

	/**
	 * The map that is saved. When editing, it is the very map held in SALES_DETAIL_LIST, so
	 * setSalesDetail changes the list entry without adding it again.
	 */
	private Map<String, String> salesDetail;
	/**
	 * Location row from loadLocationById, with balance_qty added by setSelectedProduct for the
	 * balance display.
	 */
	private Map<String, String> locationDetail;
	private SysSettings sysSettings;
	
	/**
	 * Amounts in document currency, rounded with roundToSaveDecimalPlace; setSalesDetail also
	 * stores each one multiplied by SELECTED_CURRENCY_RATE.
	 */
	private double orderAmount = 0d;
	private double itemPrice = 0d;
	private double itemCost = 0d;
	private double netAmount = 0d;
	private String remark = "";
	/**
	 * Defaults to 1; getValuesFromUI also falls back to 1 when the quantity field is empty.
	 */
	private int quantity = 1;
	/**
	 * Stays 1 unless the product has min_odr_qty; validateMinSellQty compares it against quantity
	 * times uom_rate.
	 */
	private int minimum_selling_qty = 1;
	/**
	 * disc1Perc to disc4Perc are the detail discounts read from the four disc fields; a disc1Perc
	 * of -1 marks a keyed discount amount in place of percentages.
	 */
	private double disc1Perc = 0.0d;
	private double disc2Perc = 0.0d;
	private double disc3Perc = 0.0d;
	private double disc4Perc = 0.0d;
	/**
	 * disc5Perc to disc8Perc are taken from the header discounts in MyApplication and are applied
	 * after the detail discounts.
	 */
	private double disc5Perc = 0.0d;
	private double disc6Perc = 0.0d;
	private double disc7Perc = 0.0d;
	private double disc8Perc = 0.0d;
	/**
	 * dtlDiscountTotalAmount ends as the detail plus header discounts; dtlItemDiscountAmount keeps
	 * only the detail part and hdrDiscountTotalAmount only the header part.
	 */
	private double dtlDiscountTotalAmount = 0d;
	private double hdrDiscountTotalAmount = 0d;
	private double dtlItemDiscountAmount = 0d;
	private double dtlKeyedDiscountAmount = 0.0d; // For discount type
	protected double taxTotalAmount = 0.0d;
	private double taxPerc;

	/**
	 * Read from the intent; the total-amount calculator receives PositiveOnly set to its inverse.
	 */
	private boolean negTotalAmt;
	/**
	 * Flags read from SysSettings: the discount type spinner, the FOC button and allowing a zero
	 * price, blocking prices below cost, and hiding the cost in that error message.
	 */
	private boolean moDiscType;
	private boolean moSOFOC;
	private boolean moBlockBelowCost;
	private boolean moHideCostPrice;
	/**
	 * True when the division has no tax; setSelectedProduct then skips the item tax group lookup.
	 */
	private boolean noTax;

	/**
	 * Document type from the intent; SO, DO and SERVICE change which buttons show, how price and
	 * description are edited and whether auto-save writes to the database.
	 */
	String type = "";
	/**
	 * UUID of the row being edited; it is null or empty for a new row, which receives a random
	 * UUID in setSalesDetail.
	 */
	private String uuid = "";
	/**
	 * Minimum quantity message, set only when the product has min_odr_qty.
	 */
	private String descriptionError;

	private SpinnerAdapter uomAdapter;
	/**
	 * ItemListType and AutoSave preferences read in initProperties; AutoSave.Yes makes
	 * getSalesDetails recalculate, validate and save the whole order.
	 */
	private ItemListType itemListType = ItemListType.List;
	private AutoSave isAutoSave = AutoSave.Yes;
	/**
	 * True once loadSalesDetail has found the row by UUID; it decides between updating in place
	 * and appending, and turns off the duplicate-item check.
	 */
	private boolean existingSalesDetail = false;
	private SysSettingDb ssDb;
	private SspDb db;
	private CustomerDb customerDb;
	private SalesOrderValidator validator;
	private StkDb stkDb;
	private Bundle extras = null;
	/**
	 * While true, onResume opens the product list as long as no product is chosen; onCreate clears
	 * it for edits so the loaded row is kept.
	 */
	private boolean autoSelectItem = true;
	/**
	 * List index of the row being edited, read from the intent's Postion extra, and -1 for new
	 * rows; a pending FOC row is inserted right after it.
	 */
	private int itemPosition = -1;
	/**
	 * Set when the intent has an Update extra; it only changes the save button caption.
	 */
	private boolean update = false;

	// UI
	private SalesProductViewV2Binding mBinding;
	/**
	 * Dialog id for showDialog and onCreateDialog; it shares the value 0 with SET_PRODUCT, but
	 * dialog ids and request codes are separate id spaces.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to know which
	 * field a returned value belongs to.
	 */
	private static final int SET_PRODUCT = 0;
	private static final int SET_UOM = 1 ;
	private static final int SET_QTY = 2;
	private static final int SET_DISC1 = 3;
	private static final int SET_DISC2 = 4;
	private static final int SET_DISC3 = 5;
	private static final int SET_DISC4 = 6;
	private static final int SET_PRICE = 7;
	private static final int SET_TOTAL_AMT = 8;
	private static final int SET_DISC_AMT = 9;
	private static final int SET_TAX_AMT = 10;

	/**
	 * Delivery date parts, with the month zero-based as in Calendar; seeded from HEADER_DEL_DATE,
	 * replaced by the row's del_date when editing and by the date picker.
	 */
	private int mYear,mMonth,mDay = 0;
	private String custId = "";

	/**
	 * Bound by ButterKnife to the product code field and the select button. Passes the ids already
	 * in the order for highlighting, the location for stock, and a service-item flag when type is
	 * SERVICE.
	 */
	@OnClick({R.id.prdCode, R.id.selectproductbtn})
	public void selectProductAction(){
		Intent selProd;
		selProd = new Intent(this, ProductListViewA19.class);
		ArrayList<String> ids = getSalesItemIds();
		selProd.putStringArrayListExtra("HighlightIds", ids);
		selProd.putExtra("location_id", locationId);
		if (isServiceItem()) {
			selProd.putExtra("IsListServiceItem", "true");
		}
		startActivityForResult(selProd, SalesProductView.SET_PRODUCT);
	}

	/**
	 * Collects distinct item ids from SALES_DETAIL_LIST in list order, skipping rows without
	 * item_id; rows with items A, B, A give [A, B].
	 */
	private ArrayList<String> getSalesItemIds() {
		ArrayList<String> ids = new ArrayList<>();
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> sd = MyApplication.SALES_DETAIL_LIST.get(i);
			String id = sd.get("item_id");
			if (id != null && !ids.contains(id)) {
				ids.add(id);
			}
		}
		
		return ids;
	}

	/**
	 * Switches the UOM to the spinner item's UomObject, reloading unit price and cost for that
	 * UOM. The sell price field is reset to the new unit price, so a manually keyed price is
	 * replaced before the amounts are recomputed.
	 */
	public void selectUomAction(Spinner spinner, int position){
		SpinnerItem item = (SpinnerItem) spinner.getAdapter().getItem(position);
		UomObject uomObject = (UomObject) item.getValue();
		setSelectedUOM(uomObject.getStrUomId(), selectedProduct.get("id"));

		mBinding.sellPrice.setText(selectedProduct.get("unit_price"));
		getValuesFromUI();
		updateAmount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DataBinding sets the content view and ButterKnife binds the click handlers; both must
		// come before anything that touches mBinding.
		mBinding = DataBindingUtil.setContentView(this, R.layout.sales_product_view_v2);
		ButterKnife.bind(this);
		
		// initProperties loads DAOs, settings, header ids and the header delivery date;
		// populateDiscType needs the moDiscType value read there.
		initProperties();
		populateDiscType();

		extras = this.getIntent().getExtras();

		// A normal launch with extras reads the type, position and ids. When isResetActivity is
		// set, the else branch runs instead and only reads the customer, type and NegTotalAmt.
		if(extras != null && !MyApplication.isResetActivity){
			uuid = extras.getString(SalesOdrDtlModel.CONTENT_URI.toString());
			type = extras.getString("Type");
			itemPosition = extras.getInt("Postion");
			// negTotalAmt defaults to true here but to false in the other branch when the extra is
			// missing.
			negTotalAmt = extras.getBoolean("NegTotalAmt", true);
			custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");

			if(extras.getString("Update") != null)
				update = true;
			
			updateUI();
		
			// A row UUID means editing: the row is loaded, and automatic product selection is
			// turned off so onResume does not open the product list.
			if(uuid != null){
				autoSelectItem = false;

				// Editing an existing row loads it on the UI thread. The loader posts its own
				// screen updates back.
				Thread r = new Thread() {
					@Override
					public void run() {
						loadSalesDetail();
						// Header discounts overwrite disc5Perc to disc8Perc after loading, so the
						// row's stored disc_percent_05 to 08 are replaced by the current header
						// values.
						disc5Perc = MyApplication.HDR_DISCOUNT_1;
						disc6Perc = MyApplication.HDR_DISCOUNT_2;
						disc7Perc = MyApplication.HDR_DISCOUNT_3;
						disc8Perc = MyApplication.HDR_DISCOUNT_4;
					}
				};
				r.run();
			} 
		}else{
			if (extras != null) {
				custId = extras.getString(CustomerModel.CONTENT_URI.toString());
				type = extras.getString("Type");
				negTotalAmt = extras.getBoolean("NegTotalAmt", false);
			}

			// For a new row, buttons and listeners are wired, then updateQtyDiscUI writes the
			// default quantity and zero discounts into the fields.
			updateUI();
			updateQtyDiscUI();
		}

		// Applied on every path, including the edit path that already set them, so each save uses
		// the current header discounts.
		disc5Perc = MyApplication.HDR_DISCOUNT_1;
		disc6Perc = MyApplication.HDR_DISCOUNT_2;
		disc7Perc = MyApplication.HDR_DISCOUNT_3;
		disc8Perc = MyApplication.HDR_DISCOUNT_4;
				
		// Initial amounts are computed before initUI wires save, delete and the rest of the
		// screen.
		updateAmount();
		initUI();

		// Keeps the soft keyboard hidden, because numeric input goes through the Calculator
		// activity.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setHomeButtonEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	/**
	 * Seeds the ItemList and AutoSave preferences with List and Yes when they are absent, so later
	 * reads find a value. loadExtras runs before isNoTax because that check needs divisionId.
	 */
	protected void initProperties() {
		db = SFADatabase.getDao(SspDb.class);
		ssDb = SFADatabase.getDao(SysSettingDb.class);
		customerDb = SFADatabase.getDao(CustomerDb.class);
		stkDb = SFADatabase.getDao(StkDb.class);

		sysSettings = new SysSettings(this);
		moDiscType = sysSettings.isMoDiscType();
		moSOFOC = sysSettings.isMoSOFOC();
		moBlockBelowCost = sysSettings.isMoBlockBelowCost();
		moHideCostPrice = sysSettings.isMoHideCostPrice();
		
		/*
		 * Read ItemListType Preference.
		 */	
		SharedPrefService prefService = new SharedPrefService(this);
		String itemListKey = "ItemList";
		String typeValue = prefService.getString(itemListKey, null);
		if (typeValue != null) {
			// valueOf throws IllegalArgumentException when the stored text is not an ItemListType
			// constant.
			itemListType = ItemListType.valueOf(typeValue);
		} else {
			prefService.setString(itemListKey, ItemListType.List.toString());
		}

		String autoSaveKey = "AutoSave";
		String autoSaveValue = prefService.getString(autoSaveKey, null);
		if (autoSaveValue != null) {
			isAutoSave = AutoSave.valueOf(autoSaveValue);
		} else {
			prefService.setString(autoSaveKey, AutoSave.Yes.toString());
		}
		
		loadExtras();
		noTax = ssDb.isNoTax(divisionId);
		
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		Calendar c =Calendar.getInstance();
		
		// If HEADER_DEL_DATE does not parse, the calendar keeps the current date, so the delivery
		// date defaults to today.
		try {
			c.setTime(sdf.parse(MyApplication.HEADER_DEL_DATE));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);	
		// Reset to true here; onCreate clears it again when editing an existing row.
		autoSelectItem = true;
	}	
	
	/**
	 * Copies ids from the shared header; it must run before any lookup that uses divisionId,
	 * companyId, customerId or locationId.
	 */
	protected void loadExtras() {
		divisionId = MyApplication.SALES_HEADER.get("division_id");
		companyId = MyApplication.SALES_HEADER.get("company_id");
		customerId = MyApplication.SALES_HEADER.get("customer_id");
		locationId = MyApplication.DIVISION_LOCATION_ID;
	}
	
	/**
	 * A type of c in either SALES_TYPE or the intent, ignoring case, disables the delivery date
	 * button.
	 */
	protected void initUI() {
		if ("c".equalsIgnoreCase(MyApplication.SALES_TYPE) || "c".equalsIgnoreCase(type)) {
			mBinding.delvDateBtn.setEnabled(false);
		}

		mBinding.btnDelete.setOnClickListener(c -> actionDelete());
		// Delete is offered only for service rows; actionDelete does nothing for other types.
		mBinding.btnDelete.setVisibility(isServiceItem() ? View.VISIBLE : View.GONE);

		mBinding.btnSave.setOnClickListener(c -> actionSave());

		if (update) {
			mBinding.btnSave.setText(R.string.save);
		}
		
		// Order here: delivery date text, price editability, tax code editability, then the
		// visible discount levels.
		updateDeliveryDate();
		editPrice();
		editTaxCode();
		showDetailDisc();

		mBinding.btnCancel.setOnClickListener(c -> finish());
	}

	/**
	 * An exact, case-sensitive match on SERVICE, unlike the case-insensitive SO and DO checks
	 * elsewhere.
	 */
	protected boolean isServiceItem() {
		return "SERVICE".equals(type);
	}

	/**
	 * Service rows skip the duplicate check, the minimum-quantity check and the auto-save path:
	 * the map is built, flagged, and appended only if new. Other rows get a warning for a
	 * duplicate item on a new row, and the warning's OK still saves through getSalesDetails.
	 */
	protected void actionSave() {
		if (isServiceItem()) {
			setSalesDetail();
			if (salesDetail != null) {
				// order_qty copies qty, and the product code and description are stored under
				// ItemModel keys next to the detail fields.
				salesDetail.put("order_qty", salesDetail.get("qty"));
				salesDetail.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
				salesDetail.put(ItemModel.CONTENT_URI + "/code", selectedProduct.get("code"));
				salesDetail.put(ItemModel.CONTENT_URI + "/description", selectedProduct.get("description"));

				if (!existingSalesDetail) {
					salesDetail.put(CallCardDtlModel.CONTENT_URI + "/_time_added",
							new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));
					MyApplication.SALES_DETAIL_LIST.add(salesDetail);
				}
				MyApplication.showToast(this, selectedProduct.get("code") + " added..");
				MyApplication.isModified = true;
				finish();
			}
		} else {
			if (selectedProduct != null) {
				// The duplicate check compares item ids and applies only to new rows, since an
				// edited row always matches its own id.
				for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					final Map<String, String> sDtl = MyApplication.SALES_DETAIL_LIST.get(i);
					if (!existingSalesDetail
							&& sDtl.get("item_id") != null && sDtl.get("item_id").equals(selectedProduct.get("id"))) {
						SimpleDialog.warning(this)
								.setMessage("Item(" + selectedProduct.get("code") + ") already in sales order.")
								.setPositiveButton(R.string.ok, (d, w) -> getSalesDetails()).show();
						return;
					}
				}
				getSalesDetails();
			}
		}
	}

	/**
	 * For service rows, marks the row with quantity -1, order_qty -1 and order_amt 0.0 instead of
	 * removing it. An edited row changes in place; for a new row the built map is not added to the
	 * list.
	 */
	protected void actionDelete() {
		if (isServiceItem()) {
			quantity = -1;
			setSalesDetail();
			if (salesDetail != null) {
				salesDetail.put("order_qty", "-1");
				salesDetail.put("order_amt", "0.0");
				salesDetail.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
				salesDetail.put(ItemModel.CONTENT_URI + "/code", selectedProduct.get("code"));
				salesDetail.put(ItemModel.CONTENT_URI + "/description", selectedProduct.get("description"));

			}
			MyApplication.showToast(this, getString(R.string.deleted));
			finish();
		}
	}

	/**
	 * Opens the product list the first time a new row is shown; after a cancelled pick
	 * onActivityResult finishes the activity, so this does not loop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (selectedProduct == null && autoSelectItem)
			selectProductAction();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	/**
	 * moShowDtlDisc 0 hides both discount rows, and 1, the default when unset, shows the
	 * percentage row and the fields disc_1 up to moMaxDiscLvl. Other values leave the layout as
	 * inflated.
	 */
	protected void showDetailDisc(){
		int showOption = 1;// Default Level
		int maxDiscLvl = MyApplication.MAX_DISC_LEVEL;
		if(MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc") != null)
			showOption = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc"));
		
		if(showOption == 0){
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
		} else if(showOption == 1){
			mBinding.discRow.setVisibility(View.VISIBLE);
			mBinding.discRowAmt.setVisibility(View.GONE);
			
			if(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null)
				maxDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));

			// Ids disc_1 to disc_N are looked up by name; a missing id yields 0 and a null view,
			// which is skipped. With MAX_DISC_LEVEL 4 and moMaxDiscLvl 2, disc_1 and disc_2 show
			// while disc_3 and disc_4 hide.
			for(int index = 1; index <= MyApplication.MAX_DISC_LEVEL; index++){
				String DISC_ID = "disc_"+index;
				EditText temp = (EditText) this.findViewById(this.getResources().getIdentifier(DISC_ID, "id", this.getPackageName()));
				if(null != temp && index <= maxDiscLvl)
					temp.setVisibility(View.VISIBLE);
				else if(null != temp)
					temp.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Runs only with moDiscType: it shows the type spinner and hides the total discount row.
	 * Choosing Percentage shows the percentage fields, any other entry shows the keyed net
	 * discount field, and both recalculate.
	 */
	private void populateDiscType() {
		if (moDiscType) {
			mBinding.dicTypeRow.setVisibility(View.VISIBLE);
			mBinding.totalDiscRow.setVisibility(View.GONE);
			ArrayList<String> discList = new ArrayList<>(GeneralList.discTypeList);
			
			ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, discList);
			itemAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			mBinding.discType.setAdapter(itemAdapter);
			mBinding.discType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int arg2, long arg3) {
					String type = (String) parent.getSelectedItem();
					if ("Percentage".equals(type)) {
						mBinding.discRow.setVisibility(View.VISIBLE);
						mBinding.discRowNetAmt.setVisibility(View.GONE);
						getValuesFromUI();
						updateAmount();
					} else {
						mBinding.discRow.setVisibility(View.GONE);
						mBinding.discRowNetAmt.setVisibility(View.VISIBLE);
						getValuesFromUI();
						updateAmount();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			// Selecting the first entry sets the starting mode; calculateDiscountAmount reads the
			// selection later.
			if (!itemAdapter.isEmpty()) {
				mBinding.discType.setSelection(0);
			}
		}
	}

	/**
	 * Save path for non-service rows. Fields are read and amounts recomputed first so the map
	 * holds current values; a failed minimum-quantity check shows the error and keeps the screen
	 * open.
	 */
	private void getSalesDetails() {
		getValuesFromUI();
		updateAmount();
		if (!validateMinSellQty()) {
			SimpleDialog.error(this).setMessage(descriptionError).show();
		} else {
			Intent p = new Intent();
			// The result intent is set before its extras are added; the same Intent object is
			// filled afterwards and returned when the activity finishes.
			SalesProductView.this.setResult(RESULT_OK, p);
			
			if (setSalesDetail()) {
				// A new row is appended to the end. A pending FOC row from SalesFocView is then
				// inserted after the row being edited or appended, and TEMP_FOC is cleared so it
				// is inserted only once.
				if (!existingSalesDetail) {
					MyApplication.SALES_DETAIL_LIST.add(salesDetail);
					
					// Insert the pending FOC detail
					if (MyApplication.TEMP_FOC != null) {
						// Example: itemPosition 3 in a list of 6 rows puts the FOC row at index 4,
						// while itemPosition 0 or -1 appends it.
						if (itemPosition > 0) {
							MyApplication.SALES_DETAIL_LIST.add(itemPosition +1, MyApplication.TEMP_FOC);
						} else {
							MyApplication.SALES_DETAIL_LIST.add(MyApplication.TEMP_FOC);
						}
						MyApplication.TEMP_FOC = null;
					}
					
					p.putExtra("ItemCode", selectedProduct.get("code"));
				} else {
					// Insert the pending FOC detail
					if (MyApplication.TEMP_FOC != null) {
						if (itemPosition != -1) {
							MyApplication.SALES_DETAIL_LIST.add(itemPosition + 1, MyApplication.TEMP_FOC);
						} else {
							MyApplication.SALES_DETAIL_LIST.add(MyApplication.TEMP_FOC);
						}
						MyApplication.TEMP_FOC = null;
					}
					p.putExtra("ItemCode", selectedProduct.get("code"));
				}
			}
			
			// Auto-save recalculates header totals, applies the adaptive GST step when configured,
			// validates header and details, and writes only when validation passes; a validation
			// failure still finishes, with AutoSaveError in the result.
			if (isAutoSave.equals(AutoSave.Yes)) { 
				try {
					MyApplication.calculateNewAmountV2();

					// moAdaptiveGST holds a date in SAVE_DATE_FORMAT. Today, cut to that format by
					// a format-then-parse round trip, is compared with it, and on or after that
					// date SalesOrderHeaderView recomputes the header totals. A setting that fails
					// to parse is ignored.
					if(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null) {
						SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
						Date currentDate = new Date(); //Now
						Date fND = formatter.parse(formatter.format(currentDate));
						try {
							if(fND.compareTo(formatter.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"))) >= 0) {
								SalesOrderHeaderView.updateTotalAmtByAdaptiveCalculation(); 
							}
						} catch (Exception e) {
						}
					}    
					
					validator = new SalesOrderValidator(MyApplication.SALES_HEADER, MyApplication.SALES_DETAIL_LIST);
					ErrorMessage errorRst = validator.validate();
					if (errorRst != null) {
						String errMsg = SalesOrderHeaderView.getErrorMessage(this, errorRst);
						p.putExtra("AutoSave", true);
						p.putExtra("AutoSaveError", errMsg);
					} else {
						String docNo = actionAutoSave();
						if (docNo != null) {
							p.putExtra("AutoSave", true);
							p.putExtra("AutoSaveDocNo", docNo);
						}
					}
				} catch (Exception e) {
					// Any exception during auto-save shows an error and returns without finishing;
					// by then the detail row is already in SALES_DETAIL_LIST.
					Log.e(TAG, e.getMessage());
					SimpleDialog.error(SalesProductView.this).setMessage(e.getMessage()).show();
					return ;
				}
			}
			
			SalesProductView.this.finish();
		}
	}
	
	/**
	 * Only SO documents are written: the header is inserted when it has no id yet, using
	 * RUNNING_NO parsed as an int, and updated otherwise. Returns doc_code for SO and do_code for
	 * any other type, without writing anything for those.
	 */
	protected String actionAutoSave() throws Exception {
		if (type.equalsIgnoreCase("SO")) {
			if (MyApplication.SALES_HEADER.get("id") == null) {
				db.insertAutoSalesOrder(
						this, MyApplication.SALES_HEADER, 
						DocumentType.SO, 
						Integer.parseInt(MyApplication.SALES_HEADER.get("RUNNING_NO")), 
						MyApplication.SALES_HEADER.get("RUNNING_NO_ID"), 
						MyApplication.SALES_HEADER.get("RUNNING_NO_REMARK"));
			} else {
				db.updateAutoSalesOrder(this, MyApplication.SALES_HEADER, DocumentType.SO);
			}
		} 
				
		if ("SO".equalsIgnoreCase(type)) {
			return MyApplication.SALES_HEADER.get("doc_code");
		} 
		return MyApplication.SALES_HEADER.get("do_code");
	}
	
	/**
	 * Wires the buttons and the calculator-backed fields. Each numeric field opens Calculator with
	 * its own request code when clicked or focused, and recomputes amounts when it loses focus.
	 */
	private void updateUI() {		
		mBinding.priceHistoryBtn.setOnClickListener(c -> {
			if (selectedProduct != null) {
				String itemId = selectedProduct.get("id");

				Intent ph = new Intent(SalesProductView.this, ItemPriceHistoryView.class);
				ph.putExtra(ItemModel.CONTENT_URI.toString(), itemId);
				SalesProductView.this.startActivity(ph);
			}
		});
		mBinding.taxGroup.setOnClickListener(c -> {
			Intent ph = new Intent(SalesProductView.this, TaxGroupListView.class);
			SalesProductView.this.startActivityForResult(ph,SalesProductView.SET_TAX_AMT);
		});
		
		// FOC shows only with moSOFOC for non-service types, and is hidden again for DO.
		mBinding.btnFOC.setVisibility(moSOFOC && !isServiceItem() ? View.VISIBLE : View.GONE);
		mBinding.btnFOC.setOnClickListener(c -> {
			if (selectedProduct != null) {
				// validateMaxDetails reports a full list, leaving no room for the FOC row.
				if (validateMaxDetails()) {
					SimpleDialog.error(SalesProductView.this).setMessage("Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.").show();
					return;
				}

				Intent ph = new Intent(SalesProductView.this, SalesFocView.class);
				ph.putExtra("ItemID", selectedProduct.get("id"));
				ph.putExtra("UomID", selectedUOM.get("uom_id"));
				ph.putExtra("IsFromItemPage", "true");
				ph.putExtra("Position", itemPosition);
				ph.putExtra("Type", type);

				SalesProductView.this.startActivity(ph);
			}
		});

		// If this is a DO, remove these 2 buttons!
		if (type.equalsIgnoreCase("DO")) {
			mBinding.btnFOC.setVisibility(View.GONE);
		}		
				
		mBinding.inventoryBtn.setOnClickListener(c -> {
			if (selectedProduct != null) {
				Intent inventoryIntent = new Intent(SalesProductView.this, InventoryListView.class);
				inventoryIntent.putExtra("ItemID", selectedProduct.get("id"));
				inventoryIntent.putExtra("ItemName", selectedProduct.get("description"));
				SalesProductView.this.startActivity(inventoryIntent);
			}
		});

		if (type.equalsIgnoreCase("DO")) {
			mBinding.inventoryBtn.setVisibility(View.GONE);
		}

		mBinding.delvDateBtn.setOnClickListener(c -> showDialog(DATE_DIALOG_ID));

		// TYPE_NULL keeps the soft keyboard off the quantity field; the value comes only from the
		// Calculator result.
		mBinding.prdQty.setInputType(InputType.TYPE_NULL);
		mBinding.prdQty.setOnClickListener(c -> {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.prdQty.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

			Intent cal = new Intent(SalesProductView.this, Calculator.class);
			SalesProductView.this.startActivityForResult(cal, SalesProductView.SET_QTY);
		});
		// Losing focus rereads all fields and reruns the minimum-quantity check, which sets or
		// clears the field error.
		mBinding.prdQty.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
				updateAmount();
				validateMinSellQty();
			} else{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.prdQty.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				SalesProductView.this.startActivityForResult(cal, SalesProductView.SET_QTY);
			}
		});
		// Used when the discount type is not Percentage; the value reaches dtlKeyedDiscountAmount
		// through the SET_DISC_AMT result.
		mBinding.discNetAmt.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
				updateAmount();
			} else{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context. INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.discNetAmt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				SalesProductView.this.startActivityForResult(cal, SET_DISC_AMT);
			}
		});
		mBinding.discNetAmt.setOnClickListener(c -> {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					Context. INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.discNetAmt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

			Intent cal = new Intent(SalesProductView.this, Calculator.class);
			SalesProductView.this.startActivityForResult(cal, SET_DISC_AMT);
		});
		
		// disc1 to disc4 repeat the same pattern, using request codes SET_DISC1 to SET_DISC4.
		mBinding.disc1.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
				updateAmount();
			} else{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context. INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.disc1.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				SalesProductView.this.startActivityForResult(cal, SET_DISC1);
			}
		});
		mBinding.disc1.setOnClickListener(c -> {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					Context. INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.disc1.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

			Intent cal = new Intent(SalesProductView.this, Calculator.class);
			SalesProductView.this.startActivityForResult(cal, SET_DISC1);
		});
		
		mBinding.disc2.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
				updateAmount();
			} else{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context. INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.disc2.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				SalesProductView.this.startActivityForResult(cal, SET_DISC2);
			}
		});
		mBinding.disc2.setOnClickListener(c -> {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					Context. INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.disc2.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

			Intent cal = new Intent(SalesProductView.this, Calculator.class);
			SalesProductView.this.startActivityForResult(cal, SET_DISC2);
		});
		
		mBinding.disc3.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
				updateAmount();
			} else{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context. INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.disc3.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				SalesProductView.this.startActivityForResult(cal, SET_DISC3);
			}
		});
		mBinding.disc3.setOnClickListener(c -> {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					Context. INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.disc3.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

			Intent cal = new Intent(SalesProductView.this, Calculator.class);
			SalesProductView.this.startActivityForResult(cal, SET_DISC3);
		});
		
		mBinding.disc4.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
				updateAmount();
			} else{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context. INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.disc4.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				SalesProductView.this.startActivityForResult(cal, SET_DISC4);
			}
		});
		mBinding.disc4.setOnClickListener(c -> {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					Context. INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.disc4.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

			Intent cal = new Intent(SalesProductView.this, Calculator.class);
			SalesProductView.this.startActivityForResult(cal, SET_DISC4);
		});
		
		// The total amount is editable only for service items; PositiveOnly is passed as the
		// inverse of negTotalAmt.
		mBinding.totalAmt.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
				updateAmount();
			} else{
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context. INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.totalAmt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				cal.putExtra("PositiveOnly", !negTotalAmt);
				SalesProductView.this.startActivityForResult(cal, SET_TOTAL_AMT);
			}
		});
		mBinding.totalAmt.setOnClickListener(c -> {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(
					Context. INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.totalAmt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

			Intent cal = new Intent(SalesProductView.this, Calculator.class);
			cal.putExtra("PositiveOnly", !negTotalAmt);
			SalesProductView.this.startActivityForResult(cal, SET_TOTAL_AMT);
		});		
	}
	
	/**
	 * True when MAX_DTL_LINE is set (not -1) and the list already holds MAX_DTL_LINE - 1 rows or
	 * more; with a limit of 10, a list of 9 rows counts as full.
	 */
	protected boolean validateMaxDetails() {
		return MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= (MyApplication.MAX_DTL_LINE - 1);
	}
	
	/**
	 * Shows the product's location code with the location description, and nothing when no
	 * location was found.
	 */
	protected void updateLocation() {
		if(locationDetail != null){
			String locString = selectedProduct.get("Location_Code") + " - " + locationDetail.get("description");
			mBinding.location.setText(locString);
		}
	}
	
	//Update balance quantity UI
	protected void updateBalance(){
		// Shows the balance_qty set by setSelectedProduct, which is 0 when no balance row exists.
		if(locationDetail != null){
			mBinding.balanceQty.setText(locationDetail.get("balance_qty") + " UNIT");
		}
	}
	
	/**
	 * Dispatches calculator and picker results by request code. Most branches write the value into
	 * its field, then getValuesFromUI and updateAmount recompute; a cancelled result leaves the
	 * fields as they were.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String calValue = "";
		
		switch (requestCode) {
		case SET_PRODUCT:
			// Product pick: load the product, reapply price editability, choose sales_uom_id if
			// set or uom_id otherwise, fill the UOM spinner and load the UOM price, then refresh
			// the screen and amounts. setSelectedUOM must follow setSelectedProduct because it
			// reads the product's price groups.
			if(resultCode == RESULT_OK){
				Bundle product = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
				setSelectedProduct(product.getString("id"));
				editPrice();
			
				String ID = "";
				if(selectedProduct.get("sales_uom_id") != null && !selectedProduct.get("sales_uom_id").isEmpty())
					ID = selectedProduct.get("sales_uom_id");
				else
					ID = selectedProduct.get("uom_id");
				
				populateUomSpinner();
				setSelectedUOM(ID, selectedProduct.get("id"));

				validateMinSellQty();				
				updateSalesDetailUI();
				getValuesFromUI();
				updateAmount();
			} else {
				// Cancelling the first pick closes the screen; cancelling a later re-pick keeps
				// the current product.
				if (selectedProduct == null) {
					finish();
				}
			}
			break;
		// UOM result: the new UOM's code and unit price replace the fields, discarding a manually
		// keyed price.
		case SET_UOM:
			if(resultCode == RESULT_OK){
				Bundle uom = data.getBundleExtra(ItemUomModel.CONTENT_URI.toString());
				setSelectedUOM(uom.getString("uom_id"), selectedProduct.get("id"));
				
				EditText uomEditText = (EditText) this.findViewById(R.id.uom);
				uomEditText.setText(selectedUOM.get("code"));

				validateMinSellQty();

				mBinding.sellPrice.setText(MyApplication.convertPriceFormat(selectedProduct.get("unit_price")));
				
				getValuesFromUI();
				updateAmount();
			}
			break;
		case SET_QTY:
			// The value is truncated to an int, so 2.7 becomes 2 and 0.4 becomes 0, which is
			// rejected with invalid_qty like any non-positive or non-numeric input.
			if(resultCode == RESULT_OK){
				boolean numeral = false;
				calValue = data.getStringExtra("CALCULATOR");
				
				int value = 1;
				try{
					value = new BigDecimal(calValue).intValue();
					if(value > 0){
						numeral = true;
					}
				}catch(NumberFormatException e){
					numeral = false;
				}
				if(numeral){
					mBinding.prdQty.setText(String.valueOf(value));

					validateMinSellQty();
					
					getValuesFromUI();
					updateAmount();
				}else{
					SimpleDialog.error(SalesProductView.this).setMessage(R.string.invalid_qty).show();
				}
			}
			break;
		case SET_DISC1:
			if(resultCode == RESULT_OK){
				calValue = data.getStringExtra("CALCULATOR");
				mBinding.disc1.setText(calValue);
				getValuesFromUI();
				updateAmount();
			}
			break;
		case SET_DISC2:
			if(resultCode == RESULT_OK){
				calValue = data.getStringExtra("CALCULATOR");
				mBinding.disc2.setText(calValue);
				getValuesFromUI();
				updateAmount();
			}
			break;
		case SET_DISC3:
			if(resultCode == RESULT_OK) {
				calValue = data.getStringExtra("CALCULATOR");
				mBinding.disc3.setText(calValue);
				getValuesFromUI();
				updateAmount();
			}
			break;
		case SET_DISC4:
			if(resultCode == RESULT_OK){
				calValue = data.getStringExtra("CALCULATOR");
				mBinding.disc4.setText(calValue);
				
				getValuesFromUI();
				updateAmount();
			}
			break;
		// A price of 0 or less is rejected unless moSOFOC is on, in which case the field is set to
		// 0 with an error. With moBlockBelowCost, a price under itemCost is rejected and the cost
		// is shown unless moHideCostPrice is on: with a cost of 8.00, 7.50 is refused and 8.00
		// accepted. Rejections return before recalculation.
		case SET_PRICE:
			if(resultCode == RESULT_OK){
				calValue = data.getStringExtra("CALCULATOR");			
				
				if(Double.parseDouble(calValue) <= 0.0d){
					if (!moSOFOC) {
						SimpleDialog.error(this).setMessage(R.string.Price_Cannot_Be_0).show();
						return;
					} else {
						mBinding.sellPrice.setError(MyApplication.setErrorMessage(this.getString(R.string.Price_Cannot_Be_0)));
						mBinding.sellPrice.setText("0");
					}
				} else {
					if (moBlockBelowCost) {						
						if (Double.parseDouble(calValue) < itemCost) {

							String message = this.getString(R.string.Price_Cannot_Less_Than_Cost);

							if(!moHideCostPrice)
								message += " : " + itemCost;

							SimpleDialog.error(this).setMessage(message).show();
							return;
						} else {
							mBinding.sellPrice.setText(calValue);
						}
					} else {
						mBinding.sellPrice.setText(calValue);
					}
				}
				
				getValuesFromUI();
				updateAmount();
			}
			break;
		// Only the field is set before updateAmount; calculateOrderAmount reads totalAmt for
		// service items, so no other field needs rereading.
		case SET_TOTAL_AMT:
			if(resultCode == RESULT_OK){
				calValue = data.getStringExtra("CALCULATOR");
				
				mBinding.totalAmt.setText(calValue);
				updateAmount();
			}
			break;
		case SET_DISC_AMT:
			if(resultCode == RESULT_OK){
				calValue = data.getStringExtra("CALCULATOR");
				mBinding.discNetAmt.setText(calValue);
				
				// Read back from the field so the stored keyed amount matches the text; an empty
				// value counts as 0.
				calValue = mBinding.discNetAmt.getText().toString().trim();
				dtlKeyedDiscountAmount = !calValue.isEmpty() ? Double.parseDouble(calValue) : 0.0;
				
				getValuesFromUI();
				updateAmount();
			}
			break;
		case SET_TAX_AMT:
			// A chosen tax group is loaded and shown; an unknown id leaves DTL_TAX_GROUP null and
			// the fields show None with rate 0. The taxRate text feeds taxPerc in getValuesFromUI,
			// so it is set before recalculation.
			if(resultCode == RESULT_OK){
				Bundle taxGroup = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
				setSelectedTaxGroup(taxGroup.getString("id"));
				
				if (DTL_TAX_GROUP != null) {
					mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
					mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
					mBinding.taxInclusive.setText("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")) ? R.string.Yes : R.string.No);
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
			break;			
		}
	}
	
	/**
	 * Shows the text, or hides the view when the value is null or blank.
	 */
	private void setText(TextView txtv, String v) {
		if (v != null && !v.trim().isEmpty()) {
			txtv.setText(v);
			txtv.setVisibility(View.VISIBLE);
		} else {
			txtv.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Always visible, falling back to def for null or blank values, so a missing dimension shows
	 * -.
	 */
	private void setText(TextView txtv, String v, String def) {
		if (v != null && !v.trim().isEmpty()) {
			txtv.setText(v);
		} else {
			txtv.setText(def);
		}
		txtv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Fills the screen from the selected product and UOM after a product pick. populateUomSpinner
	 * must have run first, since this selects the spinner row whose UOM id matches selectedUOM.
	 */
	private void updateSalesDetailUI(){
		mBinding.productCode.setText(selectedProduct.get("code"));
		if (isProductDescEditable()) {
			mBinding.prdDesc1Edit.setVisibility(View.VISIBLE);
			mBinding.prdDesc2Edit.setVisibility(View.VISIBLE);
			mBinding.prdDesc1.setVisibility(View.GONE);
			mBinding.prdDesc2.setVisibility(View.GONE);
			mBinding.prdDesc1Edit.setText(selectedProduct.get("description"));
			mBinding.prdDesc2Edit.setText(selectedProduct.get("description1"));
		} else {
			mBinding.prdDesc1Edit.setVisibility(View.GONE);
			mBinding.prdDesc2Edit.setVisibility(View.GONE);
			setText(mBinding.prdDesc1, selectedProduct.get("description"));
			setText(mBinding.prdDesc2, selectedProduct.get("description1"));
		}
		setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
		mBinding.shelf.setText(selectedProduct.get("shelf_id"));

		updateLocation();
		updateBalance();

		for (int i = 0; i < uomAdapter.getCount(); i++) {
			SpinnerItem item = uomAdapter.getItem(i);
			UomObject obj = (UomObject)item.getValue();

			if (selectedUOM.get("uom_id").equalsIgnoreCase(obj.getStrUomId())) {
				mBinding.uomSpinner.setSelection(i);
				break;
			}
		}
		
		// The UOM is fixed when useryesno_01 is 1 or the product type is s.
		if ("1".equalsIgnoreCase(selectedProduct.get("useryesno_01")) || "s".equalsIgnoreCase(selectedProduct.get("type"))) {
			mBinding.uomSpinner.setEnabled(false);
		} else {
			mBinding.uomSpinner.setEnabled(true);
		}
		
		mBinding.prdQty.setText(String.valueOf(quantity));
		
		// Service items are priced by total amount
		if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
			mBinding.totalAmt.setText(MyApplication.convertPriceFormat(0.0));
			mBinding.totalAmt.setEnabled(true);
			mBinding.sellPrice.setEnabled(false);
			mBinding.prdQty.setEnabled(false);
			mBinding.disc1.setEnabled(false);
			mBinding.disc2.setEnabled(false);
			mBinding.disc3.setEnabled(false);
			mBinding.disc4.setEnabled(false);
		} else {
			mBinding.totalAmt.setEnabled(false);
			mBinding.sellPrice.setEnabled(true);
			mBinding.prdQty.setEnabled(true);
			mBinding.disc1.setEnabled(true);
			mBinding.disc2.setEnabled(true);
			mBinding.disc3.setEnabled(true);
			mBinding.disc4.setEnabled(true);
		}

		// DO documents and service items start at price 0; other products start at the UOM's unit
		// price.
		if ("DO".equalsIgnoreCase(type) || "s".equalsIgnoreCase(selectedProduct.get("type"))) {
			mBinding.sellPrice.setText(MyApplication.convertPriceFormat(0.0));
		} else {
			mBinding.sellPrice.setText(MyApplication.convertPriceFormat(selectedProduct.get("unit_price")));
		}
		
		if(DTL_TAX_GROUP != null){
			mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
			mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
			mBinding.taxInclusive.setText("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")) ? R.string.Yes : R.string.No);
		} else {
			mBinding.taxGroup.setText("None");
			mBinding.taxRate.setText("0");
			mBinding.taxInclusive.setText("");
		}		
	}
	
	/**
	 * Builds selectedProduct from the product row, then adds location, stock balance, price group
	 * ids, minimum quantity and tax group. When the product is missing the map stays empty and
	 * nothing else is loaded.
	 */
	private void setSelectedProduct(String value) {
		Map<String, String> p = db.loadProductById(value);
		selectedProduct = new HashMap<>();
		
		if(p == null){
			return;
		}
		
		selectedProduct.put("id", p.get("id"));
		selectedProduct.put("code", p.get("code"));
		selectedProduct.put("description", p.get("description"));
		selectedProduct.put("uom_id", p.get("uom_id"));
		selectedProduct.put("shelf_id", p.get("shelf_id"));
		selectedProduct.put("description1", p.get("description1"));
		selectedProduct.put("dimension", p.get("dimension"));
		selectedProduct.put("sales_uom_id", p.get("sales_uom_id"));
		selectedProduct.put("min_odr_qty", p.get("min_odr_qty"));
		selectedProduct.put("useryesno_01", p.get("useryesno_01"));
		selectedProduct.put("type", p.get("type"));
		
		selectedProduct.put("sales_tax_code", p.get("sales_tax_code"));
		selectedProduct.put("item_group_id", p.get("item_group_id"));
		selectedProduct.put("item_group_01_id", p.get("item_group_01_id"));
		selectedProduct.put("item_group_02_id", p.get("item_group_02_id"));

		locationDetail = db.loadLocationById(this,locationId);
		// put location code
		if(locationDetail != null){
			selectedProduct.put("Location_Code", locationDetail.get("code"));
			selectedProduct.put("location_id", locationDetail.get("id"));
		}else{
			selectedProduct.put("Location_Code", "");
			selectedProduct.put("location_id", "0");	
		}
		
		// put balance qty into option location
		InventoryCriteria criteria = new InventoryCriteria();
		criteria.setItemId(value);
		criteria.setLocationId(locationId);
		criteria.setDivisionId(divisionId);
		criteria.setCompanyId(companyId);
		// Stock balance for this item at the division location; balance_qty defaults to 0 when no
		// row is returned.
		Map<String, String> balanceQtyMap = stkDb.sumInvItemBal(criteria);
		
		if(locationDetail != null && balanceQtyMap != null){
			locationDetail.put("balance_qty", balanceQtyMap.get("balance_qty"));
		}else if(locationDetail != null){
			locationDetail.put("balance_qty","0");
		}
		
		/*
		 * Price Group
		 */
		String priceGroupId = "0";
		// price_group_id comes from loadPriceGroupByCustId, defaulting to 0; the customer
		// division's own group is stored separately under a CustomerDivisionModel key, and
		// setSelectedUOM passes both to loadItemPrice.
		Map<String, String>  priceGroupResult = db.loadPriceGroupByCustId(customerId,divisionId);
		if(priceGroupResult != null){
			priceGroupId = priceGroupResult.get("price_group_id");
		}
		String customerPriceGroupId = customerDb.findCustomerDivision(customerId, divisionId).get("price_group_id");

		selectedProduct.put("price_group_id", priceGroupId);
			
		selectedProduct.put(CustomerDivisionModel.CONTENT_URI+"/price_group_id", customerPriceGroupId);
			
		// min_odr_qty must be an integer string; when it is absent, minimum_selling_qty keeps its
		// previous value.
		if (selectedProduct.get("min_odr_qty") != null && !selectedProduct.get("min_odr_qty").isEmpty()) {
			minimum_selling_qty = Integer.parseInt(selectedProduct.get("min_odr_qty"));
			descriptionError = "Minimum selling unit is " + minimum_selling_qty + " PCS.";
		}

		// The tax group is looked up by customer, item and item group unless the division has no
		// tax; a null id clears the tax group.
		String taxGroupId = null;
		if (!noTax) {
			taxGroupId = findItemTaxGroup(custId, selectedProduct.get("id"), selectedProduct.get("item_group_id"));
		}
		
		setSelectedTaxGroup(taxGroupId);		
	}
	  
	//To populate details based on UUID during Editing
	private void loadSalesDetail(){
		// Finds the row whose UUID matches, ignoring case, and loads its values into the fields
		// and the screen. The search stops at the first match; without one nothing is loaded and
		// existingSalesDetail stays false, so saving appends a new row.
		MyApplication.showProgressBar(this, mBinding.loading);
		
		for(int i =0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
			Map<String,String> sDtl = MyApplication.SALES_DETAIL_LIST.get(i);

			if(sDtl.get("UUID") != null && sDtl.get("UUID").equalsIgnoreCase(uuid)){
				existingSalesDetail = true;
				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Calendar c =Calendar.getInstance();
				
				try {
					// A del_date that does not parse keeps the header delivery date.
					c.setTime(sdf.parse(sDtl.get("del_date")));
					mYear = c.get(Calendar.YEAR);
					mMonth = c.get(Calendar.MONTH);
					mDay = c.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					Log.e(TAG, e.getMessage());
				}
				
				// Keeps the list's own map, so later saves write into that entry.
				salesDetail = sDtl;
				
				setSelectedProduct(sDtl.get("item_id"));
				setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));
				
				// qty, price and disc_percent_01 to 04 must be present and numeric; percentages 05
				// to 08 and usernumber_01 are optional.
				quantity = Integer.valueOf(sDtl.get("qty"));
				disc1Perc = Double.valueOf(sDtl.get("disc_percent_01"));
				disc2Perc = Double.valueOf(sDtl.get("disc_percent_02"));
				disc3Perc = Double.valueOf(sDtl.get("disc_percent_03"));
				disc4Perc = Double.valueOf(sDtl.get("disc_percent_04"));
				
				if (sDtl.get("disc_percent_05") != null && !sDtl.get("disc_percent_05").isEmpty()) {
					disc5Perc = Double.valueOf(sDtl.get("disc_percent_05"));
				}
				
				if (sDtl.get("disc_percent_06") != null && !sDtl.get("disc_percent_06").isEmpty()) {
					disc6Perc = Double.valueOf(sDtl.get("disc_percent_06"));
				}
				
				if (sDtl.get("disc_percent_07") != null && !sDtl.get("disc_percent_07").isEmpty()) {
					disc7Perc = Double.valueOf(sDtl.get("disc_percent_07"));
				}
				
				if (sDtl.get("disc_percent_08") != null && !sDtl.get("disc_percent_08").isEmpty()) {
					disc8Perc = Double.valueOf(sDtl.get("disc_percent_08"));
				}
				
				if (sDtl.get("usernumber_01") != null && !sDtl.get("usernumber_01").isEmpty()) {
					dtlKeyedDiscountAmount = Double.valueOf(sDtl.get("usernumber_01"));
				}
				
				itemPrice = Double.valueOf(sDtl.get("price"));
				remark = sDtl.get("remark");

				// The tax group is taken from the row, replacing the one setSelectedProduct looked
				// up, and its rate seeds taxPerc.
				setSelectedTaxGroup(salesDetail.get("tax_group_id"));
				
				if (DTL_TAX_GROUP != null)
					taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
				
				if (sDtl.get("tax_amt") != null && !sDtl.get("tax_amt").isEmpty())
					taxTotalAmount = Double.valueOf(sDtl.get("tax_amt"));
				else
					taxTotalAmount = 0.0;
				
				// UI updates must run on the UI thread
				Thread r = new Thread() {
					@Override
				    public void run() {
						mBinding.productCode.setText(selectedProduct.get("code"));
						if (isProductDescEditable()) {
							mBinding.prdDesc1Edit.setVisibility(View.VISIBLE);
							mBinding.prdDesc2Edit.setVisibility(View.VISIBLE);
							mBinding.prdDesc1.setVisibility(View.GONE);
							mBinding.prdDesc2.setVisibility(View.GONE);
							mBinding.prdDesc1Edit.setText(selectedProduct.get("description"));
							mBinding.prdDesc2Edit.setText(selectedProduct.get("description1"));
						} else {				
							mBinding.prdDesc1Edit.setVisibility(View.GONE);
							mBinding.prdDesc2Edit.setVisibility(View.GONE);
							setText(mBinding.prdDesc1, selectedProduct.get("description"));
							setText(mBinding.prdDesc2, selectedProduct.get("description1"));
						}
				    	mBinding.prdDimension.setText(selectedProduct.get("dimension"));
						mBinding.shelf.setText(selectedProduct.get("shelf_id"));
						mBinding.location.setText(selectedProduct.get("Location_Code"));
						populateUomSpinner();
						
						for (int i = 0; i < uomAdapter.getCount(); i++) {
							SpinnerItem item = uomAdapter.getItem(i);
							UomObject obj = (UomObject)item.getValue();

							if (selectedUOM.get("uom_id").equalsIgnoreCase(obj.getStrUomId())) {
								mBinding.uomSpinner.setSelection(i);
								break;
							}
						}
						
						mBinding.sellPrice.setText(MyApplication.convertPriceFormat(itemPrice));
						mBinding.prdQty.setText(String.valueOf(quantity));

						// A disc1Perc of -1 or less is how calculateDiscountAmount stores a keyed
						// amount: the spinner switches to its second entry, the amount is shown
						// and the percentages reset to 0.
						if (disc1Perc <= -1) {
							mBinding.discType.setSelection(1);
							mBinding.discNetAmt.setText(MyApplication.convertPriceFormat(dtlKeyedDiscountAmount));
							disc1Perc = 0.0d;
							disc2Perc = 0.0d;
							disc3Perc = 0.0d;
							disc4Perc = 0.0d;
						} else {
							mBinding.disc1.setText(MyApplication.convertPriceFormat(disc1Perc));
							mBinding.disc2.setText(MyApplication.convertPriceFormat(disc2Perc));
							mBinding.disc3.setText(MyApplication.convertPriceFormat(disc3Perc));
							mBinding.disc4.setText(MyApplication.convertPriceFormat(disc4Perc));
						}

						mBinding.remark.setText(remark);

						// Service items are priced by total amount
						if (selectedProduct.get("type").equalsIgnoreCase("s")) {
							// Service rows show their saved order_amt as the total, which
							// calculateOrderAmount then reads.
							mBinding.totalAmt.setText(MyApplication.convertPriceFormat(salesDetail.get("order_amt")));
							mBinding.totalAmt.setEnabled(true);
							mBinding.prdQty.setEnabled(false);
							mBinding.uomSpinner.setEnabled(false);
							mBinding.disc1.setEnabled(false);
							mBinding.disc2.setEnabled(false);
							mBinding.disc3.setEnabled(false);
							mBinding.disc4.setEnabled(false);
							mBinding.sellPrice.setEnabled(false);
							mBinding.sellPrice.setText(MyApplication.convertPriceFormat(0.0));
						} else {
							mBinding.totalAmt.setEnabled(false);
							mBinding.uomSpinner.setEnabled(true);
							mBinding.prdQty.setEnabled(true);
							mBinding.disc1.setEnabled(true);
							mBinding.disc2.setEnabled(true);
							mBinding.disc3.setEnabled(true);
							mBinding.disc4.setEnabled(true);
						}

						if (DTL_TAX_GROUP != null) {
							mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
							mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
							mBinding.taxInclusive.setText("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")) ? R.string.Yes : R.string.No);
						} else {
							mBinding.taxGroup.setText("None");
							mBinding.taxRate.setText("0");
							mBinding.taxInclusive.setText("");
						}				
						
						updateLocation();
						updateBalance();
						// Values are reread from the filled fields, so the amounts are recomputed
						// from what is shown.
						getValuesFromUI();
						updateAmount();
						updateDeliveryDate();
				    }
				};
				
				// runOnUiThread runs the block at once when already on the UI thread and posts it
				// otherwise.
				runOnUiThread(r);
				
				break;
			}
		}

		MyApplication.closeProgressBar(this, mBinding.loading);
	}
	
	/**
	 * Copies the current state into salesDetail and returns false only when no product is loaded.
	 * New rows get a fresh map and UUID; edited rows reuse the list map and its UUID.
	 */
	private boolean setSalesDetail() {
		if (selectedProduct == null || selectedProduct.isEmpty()) {
			return false;
		}
		
		if (!existingSalesDetail) {
			salesDetail = new HashMap<>();
			UUID salesDetUUID = UUID.randomUUID();
			uuid = String.valueOf(salesDetUUID);
		}

		salesDetail.put("UUID", uuid);
		salesDetail.put("item_id", selectedProduct.get("id"));
		salesDetail.put("location_id", selectedProduct.get("location_id"));
		salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
		salesDetail.put("price", String.valueOf(itemPrice));
		salesDetail.put("uom_id", selectedUOM.get("uom_id"));
		salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
		
		// Local amounts are document amounts times SELECTED_CURRENCY_RATE, rounded, so an order of
		// 100.00 at rate 4.2 stores order_local_amt 420.0.
		double rate = MyApplication.SELECTED_CURRENCY_RATE;
		double orderLocalAmt = MyApplication.roundToSaveDecimalPlace(orderAmount * rate);
		double netLocalAmt = MyApplication.roundToSaveDecimalPlace(netAmount * rate);
		double discLocalAmt = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount * rate);
		double taxLocalAmt = MyApplication.roundToSaveDecimalPlace(taxTotalAmount * rate);
		
		salesDetail.put("net_local_amt", String.valueOf(netLocalAmt));
		salesDetail.put("disc_local_amt", String.valueOf(discLocalAmt));
		salesDetail.put("order_local_amt", String.valueOf(orderLocalAmt));
		salesDetail.put("tax_local_amt", String.valueOf(taxLocalAmt));
		
		salesDetail.put("qty", String.valueOf(quantity));
		salesDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmount)));
		salesDetail.put("disc_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount)));
		salesDetail.put("usernumber_01", String.valueOf(MyApplication.roundToSaveDecimalPlace(dtlKeyedDiscountAmount)));
		salesDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(orderAmount)));
		salesDetail.put("tax_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(taxTotalAmount)));
		salesDetail.put("disc_percent_01", String.valueOf(disc1Perc));
		salesDetail.put("disc_percent_02", String.valueOf(disc2Perc));
		salesDetail.put("disc_percent_03", String.valueOf(disc3Perc));
		salesDetail.put("disc_percent_04", String.valueOf(disc4Perc));
		salesDetail.put("disc_percent_05", String.valueOf(disc5Perc));
		salesDetail.put("disc_percent_06", String.valueOf(disc6Perc));
		salesDetail.put("disc_percent_07", String.valueOf(disc7Perc));
		salesDetail.put("disc_percent_08", String.valueOf(disc8Perc));
		// The header and detail discount parts are stored as they are, while disc_amt holds their
		// sum.
		salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(hdrDiscountTotalAmount));
		salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dtlItemDiscountAmount));
		
		// Editable descriptions come from the edit fields; otherwise the product's descriptions
		// and dimension are stored.
		if (isProductDescEditable()) {
			salesDetail.put("description", mBinding.prdDesc1Edit.getText().toString() + " " + mBinding.prdDesc2Edit.getText().toString());
			salesDetail.put("PRODUCT_DESC",mBinding.prdDesc1Edit.getText().toString());
			salesDetail.put("PRODUCT_DESC_1",mBinding.prdDesc2Edit.getText().toString());
		} else {
			salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
			salesDetail.put("PRODUCT_DESC",selectedProduct.get("description"));
			salesDetail.put("PRODUCT_DESC_1",selectedProduct.get("description1"));
			salesDetail.put("PRODUCT_DESC_2",selectedProduct.get("description2"));
			salesDetail.put("dimension",selectedProduct.get("dimension"));
		}
		
		salesDetail.put("PRODUCT_CODE",selectedProduct.get("code"));
		salesDetail.put("UOM_CODE",selectedUOM.get("code"));
		
		if (DTL_TAX_GROUP != null) {
			salesDetail.put("tax_group_id", DTL_TAX_GROUP.get("id"));
			salesDetail.put("TAX_CODE", DTL_TAX_GROUP.get("code"));
			salesDetail.put("TAX_RATE", DTL_TAX_GROUP.get("rate"));
			salesDetail.put("TAX_INCLUSIVE", DTL_TAX_GROUP.get("inclusive"));
		} else {
			salesDetail.put("tax_group_id", "");
			salesDetail.put("TAX_CODE", "-");
			salesDetail.put("TAX_RATE", "0");
			salesDetail.put("TAX_INCLUSIVE", "0");
		}
		
		// Each tax row goes into the slot named by its sequence, 1 to 4; other sequences are
		// ignored, and slots with no row keep their previous value. With no details, all four
		// slots are blanked.
		if (DTL_TAX_DETAILS != null) {
			for (int i = 0; i < DTL_TAX_DETAILS.size(); i++) {
				Map<String, String> taxDtl = DTL_TAX_DETAILS.get(i);		
				int sequence = Integer.parseInt(taxDtl.get("sequence"));
				switch (sequence) {
					case 1:
						salesDetail.put("tax_id_01", taxDtl.get("id"));
						salesDetail.put("tax_percent_01", taxDtl.get("rate"));
						break;
					case 2:
						salesDetail.put("tax_id_02", taxDtl.get("id"));
						salesDetail.put("tax_percent_02", taxDtl.get("rate"));
						break;
					case 3:
						salesDetail.put("tax_id_03", taxDtl.get("id"));
						salesDetail.put("tax_percent_03", taxDtl.get("rate"));
						break;
					case 4:
						salesDetail.put("tax_id_04", taxDtl.get("id"));
						salesDetail.put("tax_percent_04", taxDtl.get("rate"));
						break;
				}
			}
		} else {
			salesDetail.put("tax_id_01", "");
			salesDetail.put("tax_percent_01", "");
			
			salesDetail.put("tax_id_02", "");
			salesDetail.put("tax_percent_02", "");
			
			salesDetail.put("tax_id_03", "");
			salesDetail.put("tax_percent_03", "");
			
			salesDetail.put("tax_id_04", "");
			salesDetail.put("tax_percent_04", "");
		}
		
		// The delivery date is built from mYear, mMonth and mDay and formatted with
		// SAVE_DATE_FORMAT.
		Calendar c =Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		salesDetail.put("del_date", sdf.format(c.getTime().getTime()));
		salesDetail.put("remark", mBinding.remark.getText().toString());
		
		return true;
	}

	/**
	 * True only for DO documents whose product type is S, ignoring case.
	 */
	private boolean isProductDescEditable() {
		if (type.equalsIgnoreCase("DO") && selectedProduct != null && "S".equalsIgnoreCase(selectedProduct.get("type"))) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the UOM row for item pId, then the unit price for item, UOM, both price groups and
	 * currency, stored as unit_price in selectedProduct, and the unit cost into itemCost. Either
	 * missing value becomes 0.0; a missing UOM leaves selectedUOM empty and skips both lookups.
	 */
	private void setSelectedUOM(String value, String pId) {
		Map<String, String> p = db.loadItemUOMById(value, pId);
		selectedUOM = new HashMap<>();
		
		if(p == null){
			return;
		}
		
		selectedUOM.put("uom_id", p.get("uom_id"));
		selectedUOM.put("uom_rate", p.get("uom_rate"));
		selectedUOM.put("code", p.get("code"));
	
		Map<String,String> priceMap;
		priceMap = db.loadItemPrice(this, selectedProduct.get("id"), selectedUOM.get("uom_id"),
				selectedProduct.get("price_group_id"),
				selectedProduct.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id"),
				MyApplication.SELECTED_CURRENCY_ID);
		
		String priceTemp = "0.0";
		if (priceMap != null && priceMap.get("unit_price") != null) {
			priceTemp = priceMap.get("unit_price");
		}
		
		selectedProduct.put("unit_price", priceTemp);
		
		HashMap<String, String> costMap = db.loadItemCost(this, selectedProduct.get("id"), selectedUOM.get("uom_id"), MyApplication.SELECTED_CURRENCY_ID);
		
		String costTemp = "0.0";		
		if (costMap != null && costMap.get("unit_price") != null) {
			costTemp = costMap.get("unit_price");
		}
		
		try {
			itemCost = Double.parseDouble(costTemp);
		} catch(NumberFormatException nfe) {
			itemCost = 0.0;
		}
	}
	
	private String findItemTaxGroup(String customerId, String itemId, String itemGroupId) {
		return db.findTaxGroupID(this, customerId, itemId, itemGroupId);
	}
	
	/**
	 * Null, empty, 0, or the text null or NONE, ignoring case, clears the tax group and its
	 * details.
	 */
	protected void setSelectedTaxGroup(String value) {
		
		if (null == value || value.equalsIgnoreCase("0") || value.equalsIgnoreCase("null") || value.isEmpty() || value.equalsIgnoreCase("NONE")) {
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;
			return;
		}
		
		Map<String, String> t = db.loadTaxGroupById(this, value);
		// An unknown id clears the group and its details, as an empty id does, and no DO code
		// swap runs.
		DTL_TAX_GROUP = new HashMap<>();
		
		if (t == null) {
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;
			return;
		}
		
		DTL_TAX_GROUP.put("id", t.get("id"));
		DTL_TAX_GROUP.put("code", t.get("code"));
		DTL_TAX_GROUP.put("description", t.get("description"));
		DTL_TAX_GROUP.put("inclusive", t.get("inclusive"));
		DTL_TAX_GROUP.put("rate", t.get("rate"));		
		
		DTL_TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(this, t.get("id"));

		// For DO documents the loaded group may then be swapped for another.
		applySR0TaxFix();
	}
	
	/**
	 * Applies only to DO documents, once the hard-coded start instant has passed. A group code
	 * starting with SR, or equal to ZRL unless skipConvertZRL is 1, is replaced by the group
	 * loaded with id 99, together with its tax details; so SR on a DO becomes group 99, while ZRL
	 * stays when skipConvertZRL is 1.
	 */
	private void applySR0TaxFix() {
		DateTime taxFixStartDate = new DateTime(2018,6,1,0,0,0);//1 June 2018
		boolean applyFix = taxFixStartDate.isBeforeNow();
		boolean isDO = type.equalsIgnoreCase("DO");
		if (applyFix && isDO) { //Only apply to DO
			boolean skipConvert = false;
			String skipCV = MyApplication.SYSTEM_SETTINGS.get("skipConvertZRL");
			if (skipCV != null && skipCV.equalsIgnoreCase("1")) {
				skipConvert = true;
			}
			
			String code = DTL_TAX_GROUP.get("code");
			
			// SR codes, and ZRL unless skipped, are replaced by tax group 99
			if (code.toUpperCase().startsWith("SR") || (!skipConvert && code.toUpperCase().equalsIgnoreCase("ZRL"))) { 				
				HashMap<String, String> taxGroup = db.loadTaxGroupById(this, "99");
				DTL_TAX_GROUP.put("id", taxGroup.get("id"));
				DTL_TAX_GROUP.put("code", taxGroup.get("code"));
				DTL_TAX_GROUP.put("description", taxGroup.get("description"));
				DTL_TAX_GROUP.put("inclusive", taxGroup.get("inclusive"));
				DTL_TAX_GROUP.put("rate", taxGroup.get("rate"));		
				
				DTL_TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
			}
		}
	}
	
	/**
	 * Parses every field into the values the calculations use. An empty quantity gives 1, and
	 * empty discounts, price and tax rate give 0; non-numeric text throws NumberFormatException,
	 * and the quantity must be an integer string.
	 */
	private void getValuesFromUI(){
		String value = mBinding.prdQty.getText().toString().trim();
		if (value.isEmpty()) {
			quantity = 1;
		} else {
			quantity = Integer.parseInt(value);
		}
		
		value = mBinding.disc1.getText().toString().trim();
		if (value.isEmpty()) {
			disc1Perc = 0;
		} else {
			disc1Perc = Double.parseDouble(value);
		}
		
		value = mBinding.disc2.getText().toString().trim();
		if (value.isEmpty()) {
			disc2Perc = 0;
		} else {
			disc2Perc = Double.parseDouble(value);
		}
		
		value = mBinding.disc3.getText().toString().trim();
		if (value.isEmpty()) {
			disc3Perc = 0;
		} else {
			disc3Perc = Double.parseDouble(value);
		}
		
		value = mBinding.disc4.getText().toString().trim();
		if (value.isEmpty()) {
			disc4Perc = 0;
		} else {
			disc4Perc = Double.parseDouble(value);
		}
		
		if (mBinding.sellPrice.getText().toString().trim().isEmpty()) {
			itemPrice = 0;
		} else {
			itemPrice = Double.parseDouble(mBinding.sellPrice.getText().toString().trim());
		}
		
		value = mBinding.taxRate.getText().toString().trim();
		if (value.isEmpty()) {
			taxPerc = 0;
		} else {
			taxPerc = Double.parseDouble(value);
		}
	}
	
	/**
	 * Order matters: discounts use orderAmount, tax uses the discounted amount, and net uses both.
	 */
	private void updateAmount(){
		calculateOrderAmount();
		calculateDiscountAmount();
		calculateTaxAmount();
		calculateNettAmount();		
		updateAmountsUI();
	}
	
	/**
	 * Service items (type s) take the typed total amount; other products use price times quantity,
	 * such as 12.50 × 3 = 37.50, once a UOM price has been loaded (unit_price present), and 0
	 * otherwise.
	 */
	private void calculateOrderAmount() {
		 if (selectedProduct != null && "s".equalsIgnoreCase(selectedProduct.get("type"))) {
			 if (mBinding.totalAmt.getText().toString().trim().isEmpty()) {
				 orderAmount = 0.0;
			 } else {
				 orderAmount = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(mBinding.totalAmt.getText().toString().trim()));
			 }
		 } else if (selectedProduct != null && !selectedProduct.isEmpty() && selectedProduct.containsKey("unit_price")) {
			 orderAmount = MyApplication.roundToSaveDecimalPlace((itemPrice * quantity));
		} else {
			orderAmount = 0;
		}
	}
	
	/**
	 * Detail discounts compound, each applying to what remains after the previous ones: an order
	 * of 100 with disc1 10 and disc2 5 gives 10 + 90 × 5% = 14.50.
	 */
	private void calculateDiscountAmount() {
		dtlDiscountTotalAmount = 0;
		dtlItemDiscountAmount = 0;
		
		if (disc1Perc > 0d) {
			dtlDiscountTotalAmount += (orderAmount * disc1Perc/100d);
		}
		if (disc2Perc > 0d) {
			dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc2Perc/ 100d;
		}
		if (disc3Perc > 0d) {
			dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc3Perc/ 100d;
		}
		if (disc4Perc > 0d) {
			dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc4Perc/ 100d;
		}
		
		dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
		dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
		
		// In amount mode the keyed amount replaces the computed detail discount, and disc1Perc
		// becomes -1 so the row is recognised as keyed when reloaded. This relies on discType
		// having an adapter and a selection, which populateDiscType sets up when moDiscType is on.
		if (MyApplication.SYSTEM_SETTINGS.get("moDiscType") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moDiscType"))) {
			if (!mBinding.discType.getSelectedItem().equals("Percentage")) {
				dtlDiscountTotalAmount = dtlKeyedDiscountAmount;
				dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
				disc1Perc = -1.0;
				disc2Perc = 0.0; 
				disc3Perc = 0.0; 
				disc4Perc = 0.0;
			}
		}
		
		// Header discounts then compound on the amount left after the detail discounts, adding to
		// both totals. Continuing the example with disc5 10 gives a header part of 8.55 and a
		// total discount of 23.05.
		hdrDiscountTotalAmount = 0d;
		if (disc5Perc > 0d) {
			hdrDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc5Perc/100d;
			dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc5Perc/ 100d;
		}
		
		if (disc6Perc > 0d) {
			hdrDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc6Perc/ 100d;
			dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc6Perc/ 100d;
		}
		
		if (disc7Perc > 0d) {
			hdrDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc7Perc/ 100d;
			dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc7Perc/ 100d;
		}
		
		if (disc8Perc > 0d) {
			hdrDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc8Perc/ 100d;
			dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc8Perc/ 100d;
		}		
		
		dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
		hdrDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(hdrDiscountTotalAmount);
	}
	
	/**
	 * Inclusive tax is extracted from the discounted amount, so 106 at 6% gives 106 - 10600/106 =
	 * 6. Exclusive tax is added on top, so 100 at 6% gives 6. With no tax group the tax is 0.
	 */
	private void calculateTaxAmount() {
		taxTotalAmount = 0d;
		if (DTL_TAX_GROUP != null) {
			double taxableAmount = calculateTaxableAmount();
			if ((DTL_TAX_GROUP.get("inclusive") != null) && ("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive")))) {
				taxTotalAmount = taxableAmount -  (taxableAmount * 100d) / (100d + taxPerc);
			} else {
				taxTotalAmount = (taxableAmount * taxPerc)/100d;
			}
		}
		
		taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);
	}
	
	private double calculateTaxableAmount() {
		return MyApplication.roundToSaveDecimalPlace((orderAmount - dtlDiscountTotalAmount));
	}

	/**
	 * Inclusive tax is already inside the amount, so only exclusive tax is added: an order of 100
	 * with no discount and 6% exclusive tax gives a net of 106, while inclusive tax gives 100.
	 */
	private void calculateNettAmount() {
		if(DTL_TAX_GROUP != null) {
			if ((DTL_TAX_GROUP.get("inclusive") != null) && ("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))))
				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
			else
				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount + taxTotalAmount);
		} else
			netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
	}
	
	/**
	 * Writes back every amount, including totalAmt, which for service items round-trips the typed
	 * value after rounding.
	 */
	private void updateAmountsUI(){		
		mBinding.totalAmt.setText(MyApplication.convertPriceFormat(orderAmount));
		mBinding.discAmt.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
		mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
		mBinding.totalDiscAmt.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
		mBinding.taxAmt.setText(MyApplication.convertPriceFormat(taxTotalAmount));
	}
	
	/**
	 * Shows the delivery date in DISPLAY_DATE_FORMAT, while the stored form uses SAVE_DATE_FORMAT.
	 */
	private void updateDeliveryDate() {
		Calendar c =Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		mBinding.delvDateBtn.setText(sdf.format(c.getTime().getTime()));
	}

	/**
	 * Rejects a date before the header SALES_DATE and keeps the old one; otherwise stores the
	 * parts and refreshes the button. If SALES_DATE fails to parse, the error is logged and the
	 * choice is ignored.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =  
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					try {
						Calendar c =Calendar.getInstance();
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						Calendar hdcal =Calendar.getInstance();
						hdcal.setTime(MyApplication.getDateFromSave(MyApplication.SALES_DATE));
						
						if(c.before(hdcal)) {
							SimpleDialog.error(SalesProductView.this).setMessage("Cannot Set Delivery Date Earlier Than Sales Date").setPositiveButton(R.string.ok, null).show();
							return;
						}
						
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;

						updateDeliveryDate();
					} catch (ParseException e) {
						Log.e(TAG, e.getMessage());
					}
				}
	};
	  
    /**
     * Dialog creation for the deprecated showDialog API; only DATE_DIALOG_ID is handled, and the
     * picker starts at the stored delivery date.
     */
    @Override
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
	 * Pushes the current quantity and detail percentages into the fields; for a new row these hold
	 * their defaults.
	 */
	private void updateQtyDiscUI(){
		runOnUiThread(new Thread() {
			@Override
		    public void run() {
		    	mBinding.prdQty.setText(String.valueOf(quantity));
		    	mBinding.disc1.setText(MyApplication.convertPriceFormat(disc1Perc));
		    	mBinding.disc2.setText(MyApplication.convertPriceFormat(disc2Perc));
		    	mBinding.disc3.setText(MyApplication.convertPriceFormat(disc3Perc));
		    	mBinding.disc4.setText(MyApplication.convertPriceFormat(disc4Perc));
		    	
		    	updateAmountsUI();
		    }
		});
	}

	/**
	 * Checks quantity times uom_rate against minimum_selling_qty and sets or clears the field
	 * error: 2 boxes at uom_rate 12 give 24, under a minimum of 30, so the check fails. An empty
	 * quantity counts as 0, uom_rate must be an integer string, and the result is true when no
	 * product is selected.
	 */
	private boolean validateMinSellQty() {
		if (selectedProduct != null) {
			int rate = Integer.parseInt(selectedUOM.get("uom_rate"));
	
			int totalQuantity = 0;
			String value = mBinding.prdQty.getText().toString().trim();
			if (value.isEmpty()) {
				totalQuantity = 0;
			} else {
				totalQuantity = Integer.parseInt(mBinding.prdQty.getText().toString().trim());
			}
			
			totalQuantity = totalQuantity * rate;
			
			// Clear error
			mBinding.prdQty.setError(null);
			
			if (totalQuantity < minimum_selling_qty) {
				mBinding.prdQty.setError(MyApplication.setErrorMessage(descriptionError));
				return false;
			} 
		} 
		return true;
	}

	/**
	 * moSOEditTaxCode 1 enables the tax group field and shows its button; when unset or any other
	 * value, both are disabled and the button is hidden.
	 */
	private void editTaxCode() {
		if(MyApplication.SYSTEM_SETTINGS.get("moSOEditTaxCode") != null){
			if ("1".equals(MyApplication.SYSTEM_SETTINGS.get("moSOEditTaxCode"))) {
				mBinding.taxGroup.setEnabled(true);
				mBinding.taxGroupBtn.setEnabled(true);
				mBinding.taxGroupBtn.setVisibility(View.VISIBLE);
			} else {
				mBinding.taxGroup.setEnabled(false);
				mBinding.taxGroupBtn.setEnabled(false);
				mBinding.taxGroupBtn.setVisibility(View.GONE);
			}	
		} else{
			mBinding.taxGroup.setEnabled(false);
			mBinding.taxGroupBtn.setEnabled(false);
			mBinding.taxGroupBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The price is editable when the user's setting is 1 or the document is DO, and the calculator
	 * then supplies values through SET_PRICE. Also sets up the editable description fields for DO
	 * service items.
	 */
	private void editPrice() {
		int editPrice = db.loadEditPriceSettingByUser(this);
		mBinding.sellPrice.setEnabled(false);
		
		if (editPrice == 1 || "DO".equalsIgnoreCase(type)) {
			mBinding.sellPrice.setEnabled(true);
			
			mBinding.sellPrice.setOnFocusChangeListener((v, hasFocus) -> {
				if(!hasFocus) {
					getValuesFromUI();
					updateAmount();
				} else {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(
							Context. INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(mBinding.sellPrice.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent cal = new Intent(SalesProductView.this, Calculator.class);
					SalesProductView.this.startActivityForResult(cal, SalesProductView.SET_PRICE);
				}
			});
			mBinding.sellPrice.setOnClickListener(c -> {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context. INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.sellPrice.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

				Intent cal = new Intent(SalesProductView.this, Calculator.class);
				SalesProductView.this.startActivityForResult(cal, SalesProductView.SET_PRICE);
			});
		} 
		if (isProductDescEditable()) {
			mBinding.prdDesc1Edit.setVisibility(View.VISIBLE);
			mBinding.prdDesc2Edit.setVisibility(View.VISIBLE);
			mBinding.prdDesc1Edit.setEnabled(true);
			mBinding.prdDesc1Edit.setFocusable(true);
			mBinding.prdDesc1Edit.setInputType(InputType.TYPE_CLASS_TEXT);
			mBinding.prdDesc1Edit.setFocusableInTouchMode(true);
			mBinding.prdDesc1Edit.setCursorVisible(true);
			mBinding.prdDesc2Edit.setEnabled(true);
			mBinding.prdDesc2Edit.setFocusable(true);
			mBinding.prdDesc2Edit.setInputType(InputType.TYPE_CLASS_TEXT);
			mBinding.prdDesc2Edit.setFocusableInTouchMode(true);
			mBinding.prdDesc2Edit.setCursorVisible(true);
		} else {
			mBinding.prdDesc1Edit.setVisibility(View.GONE);
			mBinding.prdDesc2Edit.setVisibility(View.GONE);
			mBinding.prdDesc2Edit.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the UOM adapter from the item's UOMs fetched with S, each labelled by the
	 * UomObject's toString; it must run before any code that searches uomAdapter.
	 */
	private void populateUomSpinner() {
		final String itemId = selectedProduct.get("id");
		List<UomObject> lItemUoms = db.findUomsByItemId(itemId, "S");
		uomAdapter = new SpinnerAdapter(this);
		uomAdapter.addAll(lItemUoms.stream().map(i -> new SpinnerItem(i.toString(), i)).collect(Collectors.toList()));
		mBinding.uomSpinner.setAdapter(uomAdapter);
	}
}
