/*
 * Lets the user pick a product, a unit of measure and a whole-number quantity for one detail line,
 * and stores that line as a string map in the shared MyApplication.DOC_DETAIL_LIST. onCreate reads
 * the intent extras and wires the views. Unless MyApplication.isResetActivity is set, a worker
 * thread looks for the list entry whose "UUID" matches the passed id and fills the form from it.
 * Unless an "Update" extra was passed, it then opens the product list or the barcode screen
 * straight away. Their results reach onActivityResult, which loads the product and UOM maps and
 * refreshes the views. actionSave builds or updates the map, appends new lines only, and always
 * finishes with RESULT_OK.
 */
package com.ixronex.ssp.stock.receive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.GrNoteProductViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.GRPiDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GRNoteProductActivity  extends BaseAppCompatActivity
{
	/**
	 * Request codes that onActivityResult uses to tell the three child screens apart.
	 */
	private static final int SELECT_PRODUCT = 0, SET_QTY = 1, SCAN_BARCODE = 2;

	public final String TAG = GRNoteProductActivity.class.getSimpleName();
	private SspDb db;

	private GrNoteProductViewBinding mBinding;

	private SpinnerAdapter uomsAdapter;
	/**
	 * selectedProduct copies product columns plus "Location" and "location_id". selectedUOM holds
	 * "uom_id", "uom_rate" and "code". Either map is left empty when its database lookup finds
	 * nothing.
	 */
	private Map<String, String> selectedProduct, selectedUOM;
	private List<UomObject> selectedUoms;
	/**
	 * When an existing line is edited, this is the same map object held in DOC_DETAIL_LIST.
	 * Changes made to it by setSalesDetail therefore show in the list without adding it again.
	 */
	private Map<String, String> salesDetail;
	private int quantity = 1;
	private String type = "";
	private String uuid = "";
	private String locationId;
	/**
	 * Set only by loadStkCountDetail. It decides whether saving appends a new entry or reuses the
	 * found one with its UUID.
	 */
	private boolean existingSalesDetail = false;

	private Bundle extras = null;
	private Map<String, String> locationDetail;
	private boolean barcode = false;
	private boolean updateAction = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.gr_note_product_view);
		initProperties();
		initUI();

		MyApplication.closeProgressBar(this, findViewById(R.id.loading));

		if(!MyApplication.isResetActivity)
		{
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					loadStkCountDetail();
				}
			};
			thread.start();
		}

		// A new line starts by choosing a product. If that chooser is cancelled before any product
		// is set, onActivityResult closes this screen.
		if (!updateAction) {
			if (barcode) {
				actionScanBarcode();
			} else {
				actionSelectProduct();
			}
		}
	}

    private void initProperties() {
		db = new SspDb(this);

		extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getString("Type");
			// Only the presence of the "Update" extra matters, not its value.
			updateAction = extras.getString("Update") != null;
			// Holds the UUID of the line to edit, stored under the GRPiDtlModel.CONTENT_URI
			// string. It stays null when no such extra was passed.
			uuid = extras.getString(GRPiDtlModel.CONTENT_URI.toString());
			locationId = extras.getString("LocationId");
			barcode = extras.getBoolean("Barcode", false);
		}
	}

	private void initUI() {
		mBinding.btnSave.setOnClickListener(v -> actionSave());
		mBinding.productCode.setOnClickListener(v -> actionSelectProduct());
		mBinding.productCodeBtn.setOnClickListener(v -> actionSelectProduct());
		mBinding.scanBarcodeBtn.setOnClickListener(v -> actionScanBarcode());

		// Quantity is entered through the calculator screen, not the soft keyboard
		mBinding.prdQty.setInputType(InputType.TYPE_NULL);
		mBinding.prdQty.setOnClickListener(v -> actionSetQty());
		// Losing focus re-reads the quantity. Gaining focus opens the calculator, because typing
		// is disabled on this field.
		mBinding.prdQty.setOnFocusChangeListener((v, hasFocus) -> {if (!hasFocus) {getValuesFromUI();} else {actionSetQty();}});

		uomsAdapter = new SpinnerAdapter(this);
		mBinding.uomSpinner.setAdapter(uomsAdapter);
		mBinding.uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
				UomObject selected = (UomObject) item.getValue();
				// The UOM is looked up again from the database for the current product, so
				// selectedUOM follows the spinner choice.
				setSelectedUOM(selected.getStrUomId(), selectedProduct.get("id"));
				getValuesFromUI();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Parses the quantity field into quantity. Blank text gives 1, for example "  " gives 1 and
	 * "12" gives 12. The field is only filled with integers from the calculator result or from
	 * quantity itself.
	 */
	private void getValuesFromUI()
	{
		if( mBinding.prdQty.getText().toString().trim().isEmpty()) {
			quantity = 1;
		}
		else {
			quantity = Integer.parseInt( mBinding.prdQty.getText().toString().trim());
		}
	}


	/**
	 * Saves only when a product has been chosen and setSalesDetail accepts it. Either way the
	 * screen closes with RESULT_OK.
	 */
	private void actionSave() {
		if (selectedProduct != null) {
			getValuesFromUI();

			if (setSalesDetail()) {
				String toastContent = getString(R.string.Item) + " " + selectedProduct.get("code");
				if (!existingSalesDetail) {
					// Only new maps are appended. An edited map is already in the list and was
					// changed in place.
					MyApplication.DOC_DETAIL_LIST.add(salesDetail);
					toastContent += getString(R.string.added);
				}
				else {
					toastContent += getString(R.string.saved);
				}
				MyApplication.showToast(this, toastContent);
			}
		}

		setResult(RESULT_OK);
		finish();
	}

	private void actionSetQty()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow( mBinding.prdQty.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
		Intent i = new Intent(this, Calculator.class);
		startActivityForResult(i, SET_QTY);
	}

	public void actionSelectProduct() {
		Intent stIntent = new Intent(this, ProductListViewA19.class);
		startActivityForResult(stIntent, SELECT_PRODUCT);
	}

	public void actionScanBarcode() {
		Intent stIntent = new Intent(this, ProductUomsActivity.class);
		startActivityForResult(stIntent, SCAN_BARCODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case SELECT_PRODUCT:
				if (resultCode == RESULT_OK) {
					// The product list returns a bundle under the ItemModel.CONTENT_URI string,
					// with the item id under "id".
					Bundle resultBundle = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
					String itemId = resultBundle.getString("id");
					setSelectedProduct(itemId);
					// Prefers the product's sales UOM and falls back to its base "uom_id" when the
					// sales UOM is null or empty.
					if (selectedProduct.get("sales_uom_id") == null || selectedProduct.get("sales_uom_id").isEmpty()) {
						setSelectedUOM(selectedProduct.get("uom_id"), selectedProduct.get("id"));
					} else {
						setSelectedUOM(selectedProduct.get("sales_uom_id"), selectedProduct.get("id"));
					}
					updateSalesDetailUI();
					getValuesFromUI();
				} else {
					// Cancelling with no product chosen leaves nothing to edit, so the screen
					// closes. An already chosen product keeps the form open.
					if (selectedProduct == null) {
						finish();
					}
				}
				break;
			case SET_QTY:
				if (resultCode == RESULT_OK) {
				    String temp = data.getStringExtra("CALCULATOR");
				    // The calculator returns a decimal string, and intValue drops the fraction.
				    // For example "2.75" becomes 2 and "-0.5" becomes 0.
				    BigDecimal bd = new BigDecimal(temp);
				    Integer iVal = bd.intValue();
					mBinding.prdQty.setText(String.valueOf(iVal));
					getValuesFromUI();
				}
				break;
			case SCAN_BARCODE:
				if (resultCode == RESULT_OK) {
					// A UomId returned by the scanner wins. Otherwise the sales UOM is used, then
					// the base UOM.
					String itemId = data.getStringExtra("ItemId");
					String uomId = data.getStringExtra("UomId");

					setSelectedProduct(itemId);
					if (uomId != null) {
						setSelectedUOM(uomId, itemId);
					} else if (selectedProduct.get("sales_uom_id") != null && !selectedProduct.get("sales_uom_id").isEmpty()) {
						setSelectedUOM(selectedProduct.get("sales_uom_id"), itemId);
					} else {
						setSelectedUOM(selectedProduct.get("uom_id"), itemId);
					}
					updateSalesDetailUI();
					getValuesFromUI();
				} else {
					if (selectedProduct == null) {
						finish();
					}
				}
				break;
		}

	}

	private void updateSalesDetailUI()
	{
		setText(mBinding.productCode, selectedProduct.get("code"));
		setText(mBinding.productCode, selectedProduct.get("code"));
		setText(mBinding.prdDesc1, selectedProduct.get("description"));
		setText(mBinding.prdDesc2, selectedProduct.get("description1"));
		setText(mBinding.prdDesc3, selectedProduct.get("description2"));
		setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
		setText(mBinding.prdBarcode, selectedProduct.get("barcode"), "-");

		// Selects the spinner entry whose UOM id matches case-insensitively. If none matches, the
		// spinner keeps its current selection. The adapter is already refilled here, because
		// runOnUiThread in setSelectedProduct runs at once on the UI thread.
		for (int i = 0; i < uomsAdapter.getCount(); i++) {
			SpinnerItem spinnerItem = uomsAdapter.getItem(i);
			UomObject uomObject = (UomObject) spinnerItem.getValue();
			if (selectedUOM.get("uom_id") != null && selectedUOM.get("uom_id").equalsIgnoreCase(uomObject.getStrUomId())) {
				mBinding.uomSpinner.setSelection(i);
				break;
			}
		}

		// Products of type "s" have their UOM spinner locked.
		if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
			mBinding.uomSpinner.setEnabled(false);
		} else {
			mBinding.uomSpinner.setEnabled(true);
		}
		setText(mBinding.prdQty, String.valueOf(quantity), "0");

	}

	/**
	 * Always replaces selectedProduct. For an unknown id it stays empty, and the UOM list and
	 * spinner are left as they were. setSalesDetail later refuses to save an empty map.
	 */
	private void setSelectedProduct(String product_id)
	{
	    Map<String,String> savedProduct = db.loadProductById(product_id);

	    selectedProduct = new HashMap<String, String>();

		if( savedProduct!=null )
		{
			selectedProduct.put("id",savedProduct.get("id"));
			selectedProduct.put("code",savedProduct.get("code"));
			selectedProduct.put("description",savedProduct.get("description"));
			selectedProduct.put("uom_id",savedProduct.get("uom_id"));
			selectedProduct.put("shelf_id",savedProduct.get("shelf_id"));
			selectedProduct.put("description1", savedProduct.get("description1"));
			selectedProduct.put("description2", savedProduct.get("description2"));
			selectedProduct.put("sales_uom_id", savedProduct.get("sales_uom_id"));
			selectedProduct.put("min_odr_qty", savedProduct.get("min_odr_qty"));
			selectedProduct.put("useryesno_01", savedProduct.get("useryesno_01"));
			selectedProduct.put("type", savedProduct.get("type"));
			selectedProduct.put("barcode", savedProduct.get("barcode"));
			selectedProduct.put("dimension", savedProduct.get("dimension"));

			final List<UomObject> uoms = db.loadItemUomsByItemId(product_id, false);
			selectedUoms = uoms;
			// The spinner adapter is changed on the UI thread because this method is also called
			// from the worker thread in loadStkCountDetail.
			runOnUiThread(() -> {
				uomsAdapter.clear();

				for (UomObject uomObject : uoms) {
					uomsAdapter.add(new SpinnerItem(uomObject.getStrUomCode(), uomObject));
				}
			});

			// The location comes from the intent's LocationId, not from the product. If none is
			// found, "Location" is "" and "location_id" is "0".
			locationDetail = db.loadLocationById(this, this.locationId);
			if (locationDetail != null) {
				String temp = locationDetail.get("code") + " - " + locationDetail.get("description");
				selectedProduct.put("Location",  temp);
				selectedProduct.put("location_id", locationDetail.get("id"));
			}
			else {
				selectedProduct.put("Location", "");
				selectedProduct.put("location_id", "0");
			}

			// The balance found for this product id is written into locationDetail, with "0" when
			// the lookup returns null.
			Map<String, String> balQtyMap = db.loadTotalBalQtyByLocationId(product_id);
			if (locationDetail != null && balQtyMap != null) {
				locationDetail.put("balance_qty", balQtyMap.get("balance_qty"));
			} else if (locationDetail != null) {
				locationDetail.put("balance_qty", "0");
			}
		}
	}

	/**
	 * Runs on the worker thread started in onCreate and stops at the first UUID match. When uuid
	 * is null, equalsIgnoreCase returns false for every entry, so the form stays blank. Each entry
	 * needs a "UUID" key, which setSalesDetail always writes.
	 */
	private void loadStkCountDetail()
	{	
		showLoading(true);
		int size = MyApplication.DOC_DETAIL_LIST.size();
		for(int i = 0; i < size; i++)
		{
			Map<String, String> objStkTakingDetail = MyApplication.DOC_DETAIL_LIST.get(i);
			
			if (objStkTakingDetail.get("UUID").equalsIgnoreCase(uuid)) {
				existingSalesDetail = true;
				this.salesDetail = objStkTakingDetail;

				setSelectedProduct(salesDetail.get("item_id"));
				setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));
				// qty was stored by setSalesDetail as String.valueOf of an int, so it parses back.
				this.quantity = Integer.valueOf(objStkTakingDetail.get("qty"));

				// This Thread is never started. It is only passed to runOnUiThread as a Runnable,
				// so the view updates run on the main thread. It is queued after the adapter
				// refill posted by setSelectedProduct, so the spinner is already filled when the
				// selection loop runs.
				Thread thread = new Thread() {
					@Override
					public void run() {
						
						setText(mBinding.productCode, selectedProduct.get("code"));
						setText(mBinding.prdDesc1, selectedProduct.get("description"));
						setText(mBinding.prdDesc2, selectedProduct.get("description1"));
						setText(mBinding.prdDesc3, selectedProduct.get("description2"));
						setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
						setText(mBinding.prdBarcode, selectedProduct.get("barcode"), "-");

						for (int i = 0; i < uomsAdapter.getCount(); i++) {
							SpinnerItem spinnerItem = uomsAdapter.getItem(i);
							UomObject uomObject = (UomObject) spinnerItem.getValue();
							if (uomObject.getStrUomId().equalsIgnoreCase(selectedUOM.get("uom_id"))) {
								mBinding.uomSpinner.setSelection(i);
								break;
							}
						}

						mBinding.prdQty.setText(String.valueOf(quantity));
						mBinding.remark.setText(objStkTakingDetail.get("remark"));

						getValuesFromUI();
					}
				};
				runOnUiThread(thread);

				break;
			}
		}
		showLoading(false);
	}

	/**
	 * Returns false only for an empty product map. A new line gets a fresh map and random UUID,
	 * while an existing line keeps its map and UUID.
	 */
	private boolean setSalesDetail() {
		if (selectedProduct.isEmpty()) {
			return false;
		}

		if (!existingSalesDetail) {
			salesDetail = new HashMap<String, String>();
			uuid = String.valueOf(UUID.randomUUID());
		}
		
		salesDetail.put("UUID", uuid);
		salesDetail.put("item_id", selectedProduct.get("id"));
		salesDetail.put("location_id", selectedProduct.get("location_id"));
		salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
		salesDetail.put("uom_id", selectedUOM.get("uom_id"));
		salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
		// conversion_rate takes the same value as uom_rate.
		salesDetail.put("conversion_rate", selectedUOM.get("uom_rate"));
		salesDetail.put("qty", String.valueOf(quantity));
		salesDetail.put("remark", mBinding.remark.getText().toString());
		salesDetail.put("stock_rotation_id", "1");
		// The two descriptions are joined with no separator, for example "Bolt" and "M6" give
		// "BoltM6".
		salesDetail.put("description", selectedProduct.get("description") + selectedProduct.get("description1"));

		// Copies of the display fields are kept under URI-prefixed keys next to the ids.
		salesDetail.put(ItemModel.CONTENT_URI + "/description", selectedProduct.get("description"));
		salesDetail.put(ItemModel.CONTENT_URI + "/description1", selectedProduct.get("description1"));
		salesDetail.put(ItemModel.CONTENT_URI + "/description2", selectedProduct.get("description2"));
		salesDetail.put(ItemModel.CONTENT_URI + "/barcode", selectedProduct.get("barcode"));
		salesDetail.put(ItemModel.CONTENT_URI + "/dimension", selectedProduct.get("dimension"));
		salesDetail.put(ItemModel.CONTENT_URI + "/code", selectedProduct.get("code"));
		salesDetail.put(UomModel.CONTENT_URI + "/code", selectedUOM.get("code"));

		return true;
	}
	
	/**
	 * Always resets selectedUOM first. On a failed lookup it stays empty, so later reads of
	 * "uom_id" return null.
	 */
	private void setSelectedUOM(String uomId, String itemId) {
		Map<String,String> savedProduct = db.loadItemUOMById(uomId,itemId);

		selectedUOM = new HashMap<String, String>();

		if( savedProduct==null )
			return;
		
		selectedUOM.put("uom_id",savedProduct.get("uom_id"));
		selectedUOM.put("uom_rate", savedProduct.get("uom_rate"));
		selectedUOM.put("code", savedProduct.get("code"));
	}
	
	/**
	 * The two-argument form hides the view for null or blank text. The three-argument form below
	 * shows defVal instead and keeps the view visible.
	 */
	protected void setText(TextView tv, String value) {
		if (value == null || value.trim().isEmpty()) {
			tv.setVisibility(View.GONE);
		} 
		else {
			tv.setText(value);
			tv.setVisibility(View.VISIBLE);
		}
	}

	protected void setText(TextView tv, String value, String defVal) {
		if (value == null || value.trim().isEmpty()) {
			tv.setText(defVal);
		}
		else {
			tv.setText(value);
		}
		tv.setVisibility(View.VISIBLE);
	}
}
