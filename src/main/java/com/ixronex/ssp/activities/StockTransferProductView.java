/*
 * Screen for entering or editing one stock transfer line: a product, a unit of measure, a from and
 * a to location, an optional batch, a quantity and an optional unit price. onCreate reads the
 * intent extras and wires the views. It may start LoadDetailTask, which restores a line from the
 * shared MyApplication.DOC_DETAIL_LIST by UUID, and it may open the product picker or barcode
 * scanner at once. Each picker or calculator screen returns through onActivityResult, keyed by
 * request code. Each branch rebuilds the matching selected map, then refreshes balances and views.
 * Saving turns the selected maps into a detail map, converts the quantity to base units, and
 * appends the map to the shared list or updates it in place.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.databinding.StkTransferProductViewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.location.LocationsActivity;
import com.ixronex.ssp.model.DivisionLocationModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.UserDivisionModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.stock.batch.StkBatchesActivity;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StockTransferProductView extends BaseAppCompatActivity {

	public final String TAG = StockTransferProductView.class.getSimpleName();
	/**
	 * Request codes for startActivityForResult; each value picks one branch in onActivityResult.
	 * SET_QTY and SET_PRICE both open the Calculator, so only the code tells a quantity result
	 * from a price result.
	 */
	private final static int SELECT_PRODUCT = 0, SET_QTY = 2, SELECT_LOCATION_FROM = 3, SELECT_LOCATION_TO = 4,
							 SCAN_BARCODE = 5, SET_PRICE = 6, SELECT_BATCH = 7;

	private String remark = "", defaultFromId, defaultToId;
	/**
	 * Quantity in the selected UOM, read back from the qty field. totalQty is the same amount in
	 * base units, filled in by calculateQty when saving.
	 */
	private double quantity = 1.0;
	private int totalQty = 0;
	/**
	 * Each selected map is rebuilt as a new map by its setter. It stays empty, not null, when the
	 * database lookup returns no row, so later get calls return null.
	 */
	private Map<String, String> salesDetail, selectedProduct, selectedUOM, selectedBatch, 
								selectedFromLocation, fromLocationBalance,
								selectedToLocation, toLocationBalance, locationDetail, userdivisionlocationDetail;
	private String type = "", uuid = "";
	/**
	 * existingSalesDetail is set by LoadDetailTask when a stored line matches uuid; it decides
	 * whether saving appends a new line or edits the found one.
	 */
	private boolean barcode = false, existingSalesDetail = false, blockTransferAll = false, updateAction = false, moStoreUser = false;
	/**
	 * itemPrice is the price per selected UOM; netAmount is itemPrice times quantity.
	 */
	private double netAmount = 0, itemPrice = 0;
	private SpinnerAdapter uomsAdapter;

	private boolean moStkTfrPrice;
	private boolean moStkTfrBatch;

	private StkDb db;
	/**
	 * Gives at least two and at most four decimals, so 2 shows as 2.00 and 1.2346 keeps all four
	 * digits.
	 */
	private static final DecimalFormat CURRENT_FORMATTER = new DecimalFormat( "0.00##" );
	SysSettings sys;
	private StkTransferProductViewBinding mBinding;
	private List<UomObject> selectedUoms;
	/**
	 * Kept so onDestroy can cancel the restore task.
	 */
	private LoadDetailTask loadDetailTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.stk_transfer_product_view);
		initProperties();
		initUI();

		// The stored line is restored only when the application reset flag is off.
		if ( !MyApplication.isResetActivity ) {
			loadDetailTask = new LoadDetailTask();
			loadDetailTask.execute();
		}

		// A new line opens a product source straight away: the scanner when the Barcode extra was
		// true, otherwise the product list.
		if ( !updateAction ) {
			if (barcode) {
				actionScanBarcode();
			} else {
				actionSelectProduct();
			}
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
		// restore does not touch views after the screen is gone.
		if (loadDetailTask != null) loadDetailTask.cancel(true);
	}

	private void initProperties() {
		sys = new SysSettings(this);
		db = SFADatabase.getDao(StkDb.class);

		// True only when the setting holds exactly the string "1"; it is passed to the location
		// picker as is_stock_location.
		blockTransferAll = MyApplication.SYSTEM_SETTINGS.get("moBlockTransferAll") != null &&
						   "1".equals(MyApplication.SYSTEM_SETTINGS.get("moBlockTransferAll"));

		moStoreUser = sys.isStoreUser();
		moStkTfrPrice = sys.isMoStkTfrPrice();
		moStkTfrBatch = sys.isMoStkTfrBatch();

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			type = extras.getString("Type");
			barcode = extras.getBoolean("Barcode");
			// Any value under the Update extra turns on edit mode; only its presence is checked.
			updateAction = extras.getString("Update") != null;
			// The line id is read under the detail content URI string as key; LoadDetailTask
			// matches it against each stored line's UUID field.
			uuid = extras.getString(StkTransferDtlModel.CONTENT_URI.toString());
			defaultFromId = extras.getString("DefaultFromId");
			defaultToId = extras.getString("DefaultToId");
		}
	}

	public void actionSelectProduct() {
		Intent intent = new Intent(this, ProductListViewA19.class);
		startActivityForResult(intent, SELECT_PRODUCT);
	}

	public void actionScanBarcode() {
		Intent intent = new Intent(this, ProductUomsActivity.class);
		startActivityForResult(intent, SCAN_BARCODE);
	}

	/**
	 * Reads selectedFromLocation and selectedProduct, so both must be set first. The batch list is
	 * filtered by company, from location, item and status "0".
	 */
	public void actionSelectBatch() {
		Intent intent = new Intent(this, StkBatchesActivity.class);
		intent.putExtra("company_id", MyApplication.SELECTED_COMPANY);
		intent.putExtra("location_id", selectedFromLocation.get("id"));
		intent.putExtra("item_id", selectedProduct.get("id"));
		intent.putExtra("statuses", new String[]{"0"});
		startActivityForResult(intent, SELECT_BATCH);
	}

    private void initUI() {
		mBinding.productCode.setOnClickListener(v -> actionSelectProduct());
		mBinding.productCodeBtn.setOnClickListener(v -> actionSelectProduct());
		mBinding.scanBarcodeBtn.setOnClickListener(v -> actionScanBarcode());
		// Compares the chosen UOM id with the current one, ignoring case. The quantity resets to 1
		// only on a real change, so the setSelection calls in updateUI and the restore task keep
		// the entered quantity.
		mBinding.uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
				UomObject uom = (UomObject) item.getValue();
				boolean sameUom = selectedUOM != null && uom.getStrUomId() != null
						&& uom.getStrUomId().equalsIgnoreCase(selectedUOM.get("uom_id"));
				setSelectedUOM(uom.getStrUomId(), selectedProduct.get("id"));
				if (!sameUom) mBinding.prdQty.setText("1");
				getValuesFromUI();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The batch row is shown only when the batch setting is on.
		mBinding.batchPanel.setVisibility(moStkTfrBatch? View.VISIBLE: View.GONE);
		mBinding.batchNo.setOnClickListener(v -> actionSelectBatch());
		if (updateAction) {
			mBinding.btnSave.setText(R.string.save);
		}
		mBinding.btnSave.setOnClickListener(view -> actionSave());
		mBinding.fromLocationBtn.setOnClickListener(v -> actionSelectFromLocation());
		mBinding.toLocationBtn.setOnClickListener(v -> actionSelectToLocation());

		// TYPE_NULL stops the soft keyboard. Tapping or focusing the field opens the Calculator
		// instead, and losing focus re-reads the quantity.
		mBinding.prdQty.setInputType(InputType.TYPE_NULL);
		mBinding.prdQty.setOnClickListener(v -> actionSetQty(v, SET_QTY));
		mBinding.prdQty.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
			}else {
				actionSetQty(v, SET_QTY);
			}
		});

		uomsAdapter = new SpinnerAdapter(this);
		mBinding.uomSpinner.setAdapter(uomsAdapter);
		// The price fields are only hidden when the setting is off; setSalesDetail still writes
		// price and amounts from itemPrice.
		if(moStkTfrPrice){
			mBinding.unitPriceLabel.setVisibility(View.VISIBLE);
			mBinding.unitPrice.setVisibility(View.VISIBLE);
			mBinding.nettAmtPanel.setVisibility(View.VISIBLE);
		}else {
			mBinding.unitPriceLabel.setVisibility(View.GONE);
			mBinding.unitPrice.setVisibility(View.GONE);
			mBinding.nettAmtPanel.setVisibility(View.GONE);
		}

		mBinding.unitPrice.setInputType(InputType.TYPE_NULL);
		mBinding.unitPrice.setOnClickListener(view -> actionSetQty(view, SET_PRICE));
		mBinding.unitPrice.setOnFocusChangeListener((v, hasFocus) -> {
			if(!hasFocus){
				getValuesFromUI();
			}else {
				actionSetQty(v, SET_PRICE);
			}
		});
    }

    /**
     * Does nothing until a product is chosen. An existing line is the same map object that sits in
     * DOC_DETAIL_LIST, so filling it edits the list in place and only new lines are appended. The
     * screen closes only when setSalesDetail succeeds, so a failed check leaves it open.
     */
    private void actionSave() {
    	boolean response = false;
    	String message = "";
    	if (selectedProduct != null) {
			getValuesFromUI();
			updateAmount();
			response = setSalesDetail();
			if (response) {
				message = getString(R.string.Item) + " " + selectedProduct.get("code");
				if (!existingSalesDetail) {
					MyApplication.DOC_DETAIL_LIST.add(salesDetail);
					message += getString(R.string.added);
				} else {
					message += getString(R.string.saved);
				}
				MyApplication.showToast(this, message);
				finish();
			}
    	}
    }

	/**
	 * Hides the keyboard first, then opens the Calculator limited to positive values; reqCode
	 * routes the answer to quantity or price.
	 */
	private void actionSetQty(View view, int reqCode) {
		InputMethodManager inputManager = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
		Intent intent = new Intent(this, Calculator.class);
		intent.putExtra("PositiveOnly", true);
		startActivityForResult(intent, reqCode);
	}
    
    private void actionSelectFromLocation() {
    	actionSelectLocation(SELECT_LOCATION_FROM);
    }

    private void actionSelectToLocation() {
    	actionSelectLocation(SELECT_LOCATION_TO);
    }
    /**
     * Ignored until a product is chosen. The extra key that carries the division id depends on
     * whether the user is a store user.
     */
    private void actionSelectLocation(int reqCode) {
		if (selectedProduct == null) return;

		Intent intent = new Intent(this, LocationsActivity.class);
		intent.putExtra("is_stock_location", blockTransferAll);
		intent.putExtra((moStoreUser? DivisionLocationModel.CONTENT_URI + "/division_id": UserDivisionModel.CONTENT_URI + "/division_id"), MyApplication.SELECTED_DIVISION);

		startActivityForResult(intent, reqCode);
    }

	/**
	 * A blank field counts as quantity 1; anything else goes through MyApplication.parseQty.
	 */
	private void getValuesFromUI() {
		if (mBinding.prdQty.getText().toString().trim().isEmpty()) {
			quantity = 1;
		}else {
			quantity = MyApplication.parseQty(mBinding.prdQty.getText().toString().trim());
		}
	}

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
    	switch(reqCode) {
    	// setSelectedProduct must run first because it refills uomsAdapter and the default
    	// locations. Item 0 is then the first UOM of the item, or the placeholder added when the
    	// item has none. The balances read the locations set there. Cancelling before any product
    	// was chosen closes the screen.
    	case SELECT_PRODUCT:
	    	if (resultCode == Activity.RESULT_OK) {
	    		Bundle itemData = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
	    		String itemId = itemData.getString("id");
	    		setSelectedProduct(itemId);
	    		setSelectedUOM(((UomObject) uomsAdapter.getItem(0).getValue()).getStrUomId(), itemId);
	    		updateLocationFromBalance();
	    		updateLocationToBalance();
    			updateUI();
    			getValuesFromUI();
    			updateAmount();
	    	} else if (selectedProduct == null) {
	    		finish();
	    	}
    	return;
    	case SET_QTY:
	    	if (resultCode == Activity.RESULT_OK) {
	    		// Calculator results come back as a decimal string. When useryesno_01 is "0" the
	    		// value is cut to an int, so 2.7 becomes 2. Otherwise, for a UOM rate other than
	    		// "1", it is multiplied by the rate and divided back at scale 3 HALF_UP, which
	    		// rounds to three decimals. For example, 1.23456 at rate 12 gives 14.81472, then
	    		// 1.235.
	    		String calcValue = data.getStringExtra("CALCULATOR");
	    		String strUomRate = selectedUOM.get("uom_rate");
	    		BigDecimal hasil = new BigDecimal(calcValue);
	    		String moQty= selectedProduct.get("useryesno_01");
	    		mBinding.prdQty.setText(String.valueOf(hasil));
	    		if(moQty != null && moQty.equals("0")) {
	    			Integer val = hasil.intValue();
	    			mBinding.prdQty.setText(String.valueOf(val));
	    		}else if (strUomRate != null && !strUomRate.equals("1")) {
	    				BigDecimal uomRate = new BigDecimal(strUomRate);
	    				hasil = hasil.multiply(uomRate);
	    				hasil = hasil.divide(uomRate, 3, RoundingMode.HALF_UP);
	    				mBinding.prdQty.setText(String.valueOf(hasil));
	    		}
	    		getValuesFromUI();
	    		updateAmount();
	    	}
    	return;
    	case SELECT_LOCATION_FROM:
	    	if (resultCode == Activity.RESULT_OK) {
	    		String locationId = data.getStringExtra("id");
	    		setSelectedFromLocation(locationId);
	    		mBinding.frLocation.setText(selectedFromLocation.get("code"));

				//Reselect batch if needed
				selectedBatch = null;
				updateLocationFromBalance();
    			updateUI();
	    	}
    	return;
    	case SELECT_LOCATION_TO:
	    	if (resultCode == Activity.RESULT_OK) {
	    		String locationId = data.getStringExtra("id");
	    		setSelectedToLocation(locationId);
	    		mBinding.toLocation.setText(selectedToLocation.get("code"));

				//Reselect batch if needed
				selectedBatch = null;
				updateLocationToBalance();
    			updateUI();
	    	}
    	return;
    	case SCAN_BARCODE:
	    	if (resultCode == Activity.RESULT_OK) {
	    		// The scanner may return no UomId. The product's sales_uom_id is then used when it
	    		// is non-empty, else "0".
	    		String id = data.getStringExtra("ItemId");
	    		String uomId = data.getStringExtra("UomId");
				setSelectedProduct(id);

	    		if (uomId == null) {
	    			uomId = selectedProduct.get("sales_uom_id") != null && !selectedProduct.get("sales_uom_id").isEmpty()? 
				  			selectedProduct.get("sales_uom_id"): "0";
				}

				setSelectedUOM(uomId, id);
				updateUI();
				getValuesFromUI();
			} else if (selectedProduct == null) {
	    		finish();
	    	}
    	return;
    	case SET_PRICE:
			if (resultCode == Activity.RESULT_OK) {
				String calcValue = data.getStringExtra("CALCULATOR");
				BigDecimal price = new BigDecimal(calcValue);
				// itemPrice is parsed back from the displayed text with pattern "0.00" from
				// position 0, so the stored price follows what the field shows.
				mBinding.unitPrice.setText(MyApplication.displayCurrencyDecimalPlace(price.doubleValue()));
				itemPrice = new DecimalFormat("0.00").parse(mBinding.unitPrice.getText().toString(), new ParsePosition(0)).doubleValue();

				getValuesFromUI();
				updateAmount();
			}
			return;
		case SELECT_BATCH:
			if (resultCode == Activity.RESULT_OK) {
				// The batch number feeds the balance criteria, so both balances are queried again
				// for that batch.
				setSelectedBatch(data.getStringExtra("batch_no"),
								data.getStringExtra("serial_no"),
								data.getStringExtra("expiry_date"));
				updateLocationToBalance();
				updateLocationFromBalance();
				updateUI();
				getValuesFromUI();
			}
		break;
		default:
		break;
    	}
		// Only SELECT_BATCH and unknown codes reach this call; every other branch returns first.
		super.onActivityResult(reqCode, resultCode, data);
    }

	/**
	 * Rounds to four decimals HALF_UP before formatting; 3.14159 becomes 3.1416 and 2.5 becomes
	 * 2.50.
	 */
	protected String formatCurrency( double price ) {
		BigDecimal dec = BigDecimal.valueOf( price ).setScale( 4, BigDecimal.ROUND_HALF_UP );
		return CURRENT_FORMATTER.format( dec );
	}

	private void updateAmount() {
		calculateNettAmount();
	}

	private void calculateNettAmount() {
		// For example, a price of 2.50 and quantity 4 give 10.00. The price is taken from
		// itemPrice, which is kept in step with the field text.
		netAmount = itemPrice * quantity;
		mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
	}

	/**
	 * Needs selectedProduct, selectedUOM and selectedFromLocation to be non-null. It selects the
	 * spinner entry whose UOM id matches, ignoring case. A product type of "s" locks the spinner.
	 */
	private void updateUI() {
		setText(mBinding.productCode, selectedProduct.get("code"));
		setText(mBinding.prdDesc1, selectedProduct.get("description"));
		setText(mBinding.prdDesc2, selectedProduct.get("description1"));
		setText(mBinding.prdDesc3, selectedProduct.get("description2"));
		setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
		setText(mBinding.prdBarcode, selectedProduct.get("barcode"), "-");
		setText(mBinding.shelf, selectedProduct.get("shelf_id"));

		for (int index=0;index<uomsAdapter.getCount();index++) {
			SpinnerItem item = uomsAdapter.getItem(index);
			UomObject uom = (UomObject) item.getValue();
			if (selectedUOM.get("uom_id") != null && selectedUOM.get("uom_id").equalsIgnoreCase(uom.getStrUomId())) {
				mBinding.uomSpinner.setSelection(index);
				break;
			}
		}
		//Locked UOM selection for service item
		if (selectedProduct.get("type").equalsIgnoreCase("s")) mBinding.uomSpinner.setEnabled(false);
		else mBinding.uomSpinner.setEnabled(true);
		
		// Writes the quantity back in MyApplication.formatQty form; the To field is blanked when
		// no destination code is known.
		mBinding.prdQty.setText(MyApplication.formatQty(quantity));
		mBinding.frLocation.setText(selectedFromLocation.get("code"));
		if (selectedToLocation != null && selectedToLocation.get("code") != null) mBinding.toLocation.setText(selectedToLocation.get("code"));
		else mBinding.toLocation.setText("");

		updateBatchNoUI();
		updateBalance();
		mBinding.unitPrice.setText(formatCurrency(itemPrice));
	}

	/**
	 * Shows the batch details, or the no-value text when no batch is chosen.
	 */
	private void updateBatchNoUI() {
		mBinding.batchNo.setText(selectedBatch != null? BatchNo.displayBatchInfo(selectedBatch): getString(R.string.no_value));
	}

	/**
	 * Any failure to read a balance leaves 0: a null balance map, an absent value, or a
	 * non-integer such as "12.5". UomUtil.summarizeQty then splits the base quantity across the
	 * item's UOMs for display.
	 */
	private void updateBalance() {
		int cuBal = 0;
		try { cuBal = Integer.parseInt(fromLocationBalance.get("balance_qty")); } catch (Exception e) {}
		Map<String, String> summaryQty = UomUtil.summarizeQty(cuBal, selectedUoms, true);
		mBinding.fromLocBalance.setText(summaryQty.get("SummaryQty"));

		cuBal = 0;
		try { cuBal = Integer.parseInt(toLocationBalance.get("balance_qty")); } catch (Exception e) {}
		summaryQty = UomUtil.summarizeQty(cuBal, selectedUoms, true);
		mBinding.toLocBalance.setText(summaryQty.get("SummaryQty"));
	}

	/**
	 * The map is replaced before the lookup, so an unknown id leaves an empty product and returns
	 * before UOMs and locations are touched.
	 */
	private void setSelectedProduct(String itemId) {
		Map<String, String> row = db.loadProductById(itemId);
		selectedProduct = new HashMap<String, String>();

		if (row == null) return;

		selectedProduct.put("id", row.get("id"));
		selectedProduct.put("code", row.get("code"));
		selectedProduct.put("description", row.get("description"));
		selectedProduct.put("uom_id", row.get("uom_id"));
		selectedProduct.put("dimension", row.get("dimension"));
		selectedProduct.put("barcode", row.get("barcode"));
		selectedProduct.put("shelf_id", row.get("shelf_id"));
		selectedProduct.put("description1", row.get("description1"));
		selectedProduct.put("sales_uom_id", row.get("sales_uom_id"));
		selectedProduct.put("min_odr_qty", row.get("min_odr_qty"));
		selectedProduct.put("useryesno_01", row.get("useryesno_01"));
		selectedProduct.put("type", row.get("type"));

		// UOMs are loaded with flag "T" and the spinner is rebuilt from them. With none, a
		// placeholder UomObject is added and the save button is hidden until a product with UOMs
		// is chosen.
		selectedUoms = db.findUomsByItemId(itemId, "T");

		uomsAdapter.clear();
		for (UomObject uom: selectedUoms) {

				uomsAdapter.add(new SpinnerItem(uom.getStrUomCode(), uom));
		}

		if (selectedUoms.size() == 0) {
			uomsAdapter.add(new SpinnerItem(getString(R.string.no_value), new UomObject()));
			mBinding.btnSave.setVisibility(View.GONE);
			Toast.makeText(getBaseContext(), R.string.no_uom_avail, Toast.LENGTH_SHORT).show();

		}else {
			mBinding.btnSave.setVisibility(View.VISIBLE);
		}

		// The from location is reset on every product choice: the DefaultFromId extra when given,
		// otherwise the division location.
		if (defaultFromId != null) {
			locationDetail = db.loadLocationById(this, defaultFromId);
		} else {
			locationDetail = db.loadLocationById(this, MyApplication.DIVISION_LOCATION_ID);
		}
		
		if (locationDetail != null) {
			selectedProduct.put("Location_Code", locationDetail.get("code"));
			selectedProduct.put("location_id", locationDetail.get("id"));
			setSelectedFromLocation(locationDetail.get("id")); //Default
		} else {
			selectedProduct.put("Location_Code", "");
			selectedProduct.put("location_id", "0");
		}

		// The destination is the DefaultToId extra, else the user's division location. If neither
		// is found, selectedToLocation keeps its previous value, which may be null; saving then
		// opens the location picker.
		if (defaultToId != null) {
			userdivisionlocationDetail = db.loadLocationById(this, defaultToId);
		} else {
			userdivisionlocationDetail = db.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
		}
		if (userdivisionlocationDetail != null) {
			setSelectedToLocation(userdivisionlocationDetail.get("id"));
		}

		// A batch belongs to one item, so any earlier choice is dropped.
		selectedBatch = null;
	}

	/**
	 * Matches UOM ids ignoring case and returns null when none matches; uomId must not be null.
	 */
	private UomObject findUomById(String uomId) {
		for (UomObject uom: selectedUoms) {
			if (uomId.equalsIgnoreCase(uom.getStrUomId())) {
				return uom;
			}
		}

		return null;
	}

	/**
	 * Uses exact double equality, so a rate must match the stored value exactly.
	 */
	private UomObject findUomByRate(double rate) {
		for (UomObject uom: selectedUoms) {
			if (uom.uomRate() == rate) {
				return uom;
			}
		}

		return null;
	}

	/**
	 * Returns the first UOM whose rate divides totalQty with no remainder. For example, 24 with
	 * rates listed as 5, 12, 1 gives the rate-12 UOM, so the result depends on list order.
	 */
	private UomObject findUomWithNoBalance(double totalQty) {
		for (UomObject uom: selectedUoms) {
			if (totalQty % uom.uomRate() == 0) {
				return uom;
			}
		}

		return null;
	}

    private boolean setSalesDetail() {
    	boolean success = false;

    	// An empty product map means the product lookup failed.
    	if (selectedProduct.isEmpty()) return false;

    	// Without a destination (no default and no user division location) the picker opens.
    	if (selectedToLocation == null) {
    		actionSelectToLocation();
    		return false;
    	}

    	// Identical from and to ids are refused with a dialog that cannot be cancelled.
    	if(selectedFromLocation.get("id").equals(selectedToLocation.get("id"))){
			SimpleDialog.error(this)
					.setCancelable(false)
					.setMessage(R.string.err_from_to_location_same)
					.show();
			return false;
		}

    	// A new line gets a fresh map and a random UUID; an existing line keeps its map and uuid
    	// so the shared list entry is overwritten.
    	if (!existingSalesDetail) {
    		salesDetail = new HashMap<String, String>();
			uuid = String.valueOf(UUID.randomUUID());
    	}

		salesDetail.put("UUID", uuid);
    	salesDetail.put("item_id", selectedProduct.get("id"));
    	salesDetail.put("usernumber_01", selectedProduct.get("usernumber_01"));
    	salesDetail.put("fr_location_id", selectedFromLocation.get("id"));
    	salesDetail.put("to_location_id", selectedToLocation.get("id"));
    	// Must run after salesDetail exists, because calculateQty also copies the per-UOM quantity
    	// breakdown into it.
    	calculateQty();
    	// qty holds base units from calculateQty, while uom_qty below holds the amount in the
    	// chosen UOM.
    	salesDetail.put("qty", MyApplication.formatQty(totalQty));
    	salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
    	salesDetail.put("PRODUCT_DESC", selectedProduct.get("description"));
    	salesDetail.put("PRODUCT_DESC_1", selectedProduct.get("description1"));
    	salesDetail.put("PRODUCT_DESC_2", selectedProduct.get("description2"));
		salesDetail.put("dimension", selectedProduct.get("dimension"));
		salesDetail.put("barcode", selectedProduct.get("barcode"));
    	salesDetail.put("PRODUCT_CODE", selectedProduct.get("code"));
    	salesDetail.put("FR_LOCATION_CODE", selectedFromLocation.get("code"));
    	salesDetail.put("TO_LOCATION_CODE", selectedToLocation.get("code"));
		salesDetail.put("remark", mBinding.remark.getText().toString());
		salesDetail.put("price", formatCurrency(itemPrice));
		salesDetail.put("net_amt", MyApplication.convertPriceFormat(netAmount));
		// The local amount is written with the same value as net_amt.
		salesDetail.put("net_local_amt", MyApplication.convertPriceFormat(netAmount));

    	salesDetail.put("uom_id", selectedUOM.get("uom_id"));
    	salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
    	salesDetail.put("uom_qty", MyApplication.formatQty(quantity));

		if (selectedBatch != null) {
    		salesDetail.put("fr_batch_no", selectedBatch.get("batch_no"));
    		salesDetail.put("fr_serial_no", selectedBatch.get("serial_no"));
    		salesDetail.put("fr_expiry_date", selectedBatch.get("expiry_date"));
    	} else {
    		// Without a batch, the batch and serial numbers are empty strings and the expiry is
    		// null.
    		salesDetail.put("fr_batch_no", "");
    		salesDetail.put("fr_serial_no", "");
    		salesDetail.put("fr_expiry_date", null);
    	}
    	success = true;

    	return success;
    }

    /**
     * The UOM rate string stored here feeds calculateQty and the SET_QTY rounding. An unknown pair
     * leaves an empty map.
     */
    private void setSelectedUOM(String uomId, String itemId) {
        Map<String, String> row = db.loadItemUOMById(uomId, itemId);
        selectedUOM = new HashMap<String, String>();

        if (row == null) return;

        selectedUOM.put("uom_id", row.get("uom_id"));
        selectedUOM.put("uom_rate", row.get("uom_rate"));
        selectedUOM.put("code", row.get("code"));
    }
    
    /**
     * An unknown id leaves an empty map, so the code and id read from it are null.
     */
    private void setSelectedFromLocation(String locationId) {
   		Map<String, String> row = db.loadLocationById(this, locationId);
   		selectedFromLocation = new HashMap<String, String>();
   		
		if (row == null) return;
		
		selectedFromLocation.put("id", row.get("id"));
		selectedFromLocation.put("code", row.get("code"));
		selectedFromLocation.put("description", row.get("description"));
    }

	/**
	 * The query runs only with non-empty location and item ids; otherwise the previous balance map
	 * is kept. No batch searches with an empty batch number.
	 */
	private void updateLocationFromBalance() {
		String itemId = selectedProduct.get("id");
		String locationId = selectedFromLocation.get("id");
		String batchNo = selectedBatch != null? selectedBatch.get("batch_no"): "";

		if (locationId != null && !locationId.isEmpty() && itemId != null && !itemId.isEmpty()) {
			InventoryCriteria criteria = new InventoryCriteria();
			criteria.setCompanyId(MyApplication.SELECTED_COMPANY);
			criteria.setLocationId(locationId);
			criteria.setItemId(itemId);
			criteria.setBatchNo(batchNo);
			fromLocationBalance = db.findInvItemBal(criteria);
		}
	}

    private void setSelectedToLocation(String locationId) {
   		Map<String, String> row = db.loadLocationById(this, locationId);
    	selectedToLocation = new HashMap<String, String>();
   		
		if (row == null) return;
		
		selectedToLocation.put("id", row.get("id"));
		selectedToLocation.put("code", row.get("code"));
		selectedToLocation.put("description", row.get("description"));
    }

	private void updateLocationToBalance() {
		String itemId = selectedProduct.get("id");
		// The destination may still be unset here, unlike the source.
		String locationId = selectedToLocation != null? selectedToLocation.get("id"): null;
		String batchNo = selectedBatch != null? selectedBatch.get("batch_no"): "";

		if (locationId != null && !locationId.isEmpty() && itemId != null && !itemId.isEmpty()) {
			InventoryCriteria criteria = new InventoryCriteria();
			criteria.setCompanyId(MyApplication.SELECTED_COMPANY);
			criteria.setLocationId(locationId);
			criteria.setItemId(itemId);
			criteria.setBatchNo(batchNo);
			toLocationBalance = db.findInvItemBal(criteria);
		}
	}

	/**
	 * Values come straight from the batch picker or a stored line and may be null.
	 */
	private void setSelectedBatch(String batchNo, String serialNo, String expiryDate) {
		selectedBatch = new ArrayMap<>();
		selectedBatch.put("batch_no", batchNo);
		selectedBatch.put("serial_no", serialNo);
		selectedBatch.put("expiry_date", expiryDate);
	}

    /**
     * An absent or unparseable rate leaves 0, which makes the total 0. The int cast truncates, so
     * 1.5 at rate 12 gives 18 but 0.1 at rate 12 gives 1.2 and then 1.
     */
    private void calculateQty() {
		double uomRate = 0;
    	String strUomRate = selectedUOM.get("uom_rate");

    	if (strUomRate != null) {
    		try {
    			uomRate = Double.parseDouble(strUomRate);
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    	}

		totalQty = (int)(quantity * uomRate);
		salesDetail.putAll(UomUtil.summarizeQty(totalQty, selectedUoms));
    }


	/**
	 * Blank or null text hides the view instead of showing an empty field.
	 */
	protected void setText(TextView textView, String text) {
		if (text != null && !text.trim().isEmpty()) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Blank or null text shows defaultText, and the view is always made visible.
	 */
	protected void setText(TextView textView, String text, String defaultText) {
		if (text != null && !text.trim().isEmpty()) {
			textView.setText(text);
		} else {
			textView.setText(defaultText);
		}
		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * Scans the shared list off the UI thread, then restores the matching line into the fields in
	 * onPostExecute.
	 */
	private class LoadDetailTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showLoading(true);
		}

		@Override
		protected Void doInBackground(Void... voids) {

			for (int index = 0; index < MyApplication.DOC_DETAIL_LIST.size(); index++) {
				Map<String, String> detail = MyApplication.DOC_DETAIL_LIST.get(index);
				// With no uuid extra, equalsIgnoreCase(null) is false for every line, so nothing
				// is restored.
				if (detail.get("UUID").equalsIgnoreCase(uuid)) {
					existingSalesDetail = true;
					salesDetail = detail;
					break;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs only when a stored line matched; otherwise just the loading state is cleared.
			if(salesDetail != null){
				setSelectedProduct(salesDetail.get("item_id"));

				boolean hasUomId = !"0".equalsIgnoreCase(salesDetail.get("uom_id"));
				// The stored quantity may hold decimals. A
				// uom_id of "0" means no UOM was recorded, and the base qty is read instead of
				// uom_qty.
				double cuQty = MyApplication.parseQty(hasUomId? salesDetail.get("uom_qty"): salesDetail.get("qty"));
				double uomRate = MyApplication.parseUomRate(salesDetail.get("uom_rate"));
				double totalQty = cuQty * uomRate;
				double price = Double.parseDouble(salesDetail.get("price"));
				// The UOM is resolved by stored id, else by equal rate, else as the first UOM that
				// divides the base quantity evenly. If all of these fail, the item's first UOM is
				// used with a warning.
				UomObject uom = hasUomId? findUomById(salesDetail.get("uom_id")): findUomByRate(uomRate);

				if (uom == null) {
					uom = findUomWithNoBalance(totalQty);
				}

				if (uom == null && selectedUoms.size() > 0) {
					uom = selectedUoms.get(0);
					SimpleDialog.warning(StockTransferProductView.this)
							.setMessage(R.string.err_convert_uom)
							.setPositiveButton(R.string.ok, null)
							.show();
				}

				if (uom != null) {
					setSelectedUOM(uom.getStrUomId(), salesDetail.get("item_id"));
					// The base quantity is re-expressed in the resolved UOM and the price is
					// rescaled to match. For example, 2 at rate 12 is 24 base units; at rate 6
					// that becomes 4, and a price of 24.00 becomes 12.00.
					quantity = totalQty / uom.uomRate();
					if (uomRate != uom.uomRate()) {
						price = (price / uomRate) * uom.uomRate();
					}
				}

				// The price is written back rounded, and itemPrice is then read from that same
				// string.
				salesDetail.put("price", formatCurrency(price));
				remark = salesDetail.get("remark");
				setSelectedFromLocation(salesDetail.get("fr_location_id"));
				setSelectedToLocation(salesDetail.get("to_location_id"));
				itemPrice = Double.valueOf(salesDetail.get("price"));
				// The stored amount is only shown first; updateAmount at the end recomputes it
				// from itemPrice and quantity.
				netAmount = Double.valueOf(salesDetail.get("net_amt"));

				setText(mBinding.productCode, selectedProduct.get("code"));
				setText(mBinding.prdDesc1, selectedProduct.get("description"));
				setText(mBinding.prdDesc2, selectedProduct.get("description1"));
				setText(mBinding.prdDesc3, selectedProduct.get("description2"));
				setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
				setText(mBinding.prdBarcode, selectedProduct.get("barcode"), "-");
				mBinding.nettAmt.setText(formatCurrency(netAmount));
				mBinding.unitPrice.setText(formatCurrency(itemPrice));
				mBinding.frLocation.setText(selectedFromLocation.get("code"));
				mBinding.toLocation.setText(selectedToLocation.get("code"));
				mBinding.shelf.setText(selectedProduct.get("shelf_id"));

				//Set uom spinner
				if (selectedUOM != null) {
					for (int index = 0; index < uomsAdapter.getCount(); index++) {
						SpinnerItem item = uomsAdapter.getItem(index);
						UomObject uomItem = (UomObject) item.getValue();
						if (uomItem.getStrUomId().equalsIgnoreCase(selectedUOM.get("uom_id"))) {
							mBinding.uomSpinner.setSelection(index);
							break;
						}
					}
				}

				// A batch map is always built here, even when the stored batch fields are empty,
				// so the batch display goes through BatchNo.displayBatchInfo.
				setSelectedBatch(salesDetail.get("fr_batch_no"), salesDetail.get("fr_serial_no"), salesDetail.get("fr_expiry_date"));
				updateBatchNoUI();

				updateLocationFromBalance();
				updateLocationToBalance();

				// The quantity is formatted into the field and re-parsed by getValuesFromUI, so
				// quantity matches the text that is shown.
				mBinding.prdQty.setText(MyApplication.formatQty(quantity));
				mBinding.remark.setText(remark);
				getValuesFromUI();
				updateBalance();
				updateAmount();
			}

			// The loading indicator is cleared whether or not a line was restored.
			showLoading(false);
		}
	}
}
