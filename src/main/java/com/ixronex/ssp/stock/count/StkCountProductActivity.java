/*
 * Adds or edits one stock count line and writes it into the shared MyApplication.DOC_DETAIL_LIST.
 * The user picks a product from a list or by barcode scan, then a unit of measure, a batch and a
 * quantity. Each choice comes back through onActivityResult and is stored by setSelectedProduct,
 * setSelectedUOM and setSelectedBatch in maps that setSalesDetail later copies into the line's
 * map. When a UUID is passed in, a background thread finds the matching line and restores its
 * fields on the UI thread. setSelectedProduct must run first, because it rebuilds the UOM spinner
 * and locationDetail, which the UOM selection and the balance lookup read.
 */
package com.ixronex.ssp.stock.count;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkCountProductViewBinding;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.stock.batch.StkBatchBalanceActivity;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StkCountProductActivity extends BaseAppCompatActivity {
    public final String             TAG = StkCountProductActivity.class.getSimpleName();
    private SysSettings             sysSettings;
    private StkDb                   db;
    private StkCountProductViewBinding mBinding;    
    
    /**
     * Defaults to 1. getValuesFromUI resets it to 1 whenever the quantity field is blank.
     */
    private int                     quantity     = 1;
    
    private String                  type         = "";
    private String                  uuid         = "";
    /**
     * Comes from the "LocationId" extra and is looked up again in setSelectedProduct to fill the
     * location text and location_id.
     */
    private String                  locationId;
    
    /**
     * Set to true only when loadStkCountDetail finds a list entry with the passed UUID. Saving
     * then updates that map in place instead of appending a new one.
     */
    private boolean existingSalesDetail = false;
    /**
     * For an existing line this is the same map object held in DOC_DETAIL_LIST, so the puts in
     * setSalesDetail change the list entry directly.
     */
    private Map<String, String> salesDetail;
    /**
     * Stays null until a product is chosen. It becomes an empty map when the database has no row
     * for the id, and setSalesDetail refuses an empty map.
     */
    private Map<String, String> selectedProduct;
    private Map<String, String> locationDetail;
    private Map<String, String>     selectedUOM;
    private List<UomObject>         selectedUoms;
    /**
     * Holds batch_no and expiry_date. Choosing a product resets both to an empty batch with a null
     * expiry.
     */
    private Map<String, String> selectBatch;
  
    
    private Bundle extras                                = null;
    private boolean barcode                              = false;
    
    /**
     * Set to true when an "Update" extra is present. This stops the picker from opening at start
     * and relabels the save button.
     */
    private boolean updateAction                         = false;
    
    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult.
     */
    private static final int SELECT_PRODUCT = 0;
    private static final int SET_QTY        = 1;
    private static final int SCAN_BARCODE   = 2;
    private static final int SELECT_BATCH   = 3;
    
    private boolean moIsStkCntBlckItem = false;
    private boolean moIsmoHideStkCntBal = false;
    
    private SpinnerAdapter uomsAdapter;

    public StkCountProductActivity() {
        super();
    }

    // ACTIVITY LIFETIME
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.stk_count_product_view);

        initProperties();
        initUI();

        MyApplication.closeProgressBar(this,findViewById(R.id.loading));

        // The reload is skipped while MyApplication.isResetActivity is set. It runs off the main
        // thread, and loadStkCountDetail posts its view changes back with runOnUiThread.
        if (!MyApplication.isResetActivity) {
            Thread _thread = new Thread() {
                public void run() {
                    loadStkCountDetail();
                }
            };
            _thread.start();
        }
        
        // New lines open a picker at once: the scanner when the "Barcode" extra is true, otherwise
        // the product list. Cancelling either before any product is chosen finishes the activity.
        if (!updateAction) {
            if (barcode) {
                actionScanBarcode();
            } else {
                actionSelectProduct();
            }
        }
    }
    
    private void initProperties() {
        db = new StkDb(this);

        sysSettings = new SysSettings(StkCountProductActivity.this);
        moIsStkCntBlckItem = sysSettings.isMoStkCntBlckItem();
        moIsmoHideStkCntBal = sysSettings.isMoHideStkCntBal();

        extras = getIntent().getExtras();

        if (extras != null) {
            type = extras.getString("Type");
            
            // Only the presence of "Update" matters; its value is never read.
            updateAction = extras.getString("Update") != null;
            
            // The key is the StkTransferDtlModel content URI string. The value is the UUID of the
            // line to edit, which loadStkCountDetail compares ignoring case.
            uuid = extras.getString(StkTransferDtlModel.CONTENT_URI.toString());

            locationId = extras.getString("LocationId");
            
            barcode = extras.getBoolean("Barcode",false);
        }
    }
    
  private void initUI() {
    mBinding.btnSave.setOnClickListener((v) -> actionSave());
    mBinding.productCode.setOnClickListener((v) -> actionSelectProduct());
    mBinding.productCodeBtn.setOnClickListener((v) -> actionSelectProduct());
    mBinding.scanBarcodeBtn.setOnClickListener((v) -> actionScanBarcode());
    
    //prevent keyboard showing up
    mBinding.prdQty.setInputType(InputType.TYPE_NULL);
    // The quantity comes only from the Calculator activity, because typing is disabled above.
    mBinding.prdQty.setOnClickListener((v) -> actionSetQty());
    // Losing focus re-parses the field into quantity; gaining focus opens the calculator.
    mBinding.prdQty.setOnFocusChangeListener((v, hasFocus) -> {
          if (!hasFocus) {
              getValuesFromUI();
          } else {
              actionSetQty();
          }
    });

    uomsAdapter = new SpinnerAdapter(this);
    mBinding.uomSpinner.setAdapter(uomsAdapter);
    // Reads selectedProduct's id. This depends on a product having been chosen first, and it has
    // been, because items are added to the spinner only in setSelectedProduct after
    // selectedProduct is assigned.
    mBinding.uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        SpinnerItem spinnerItem = (SpinnerItem) adapter.getAdapter().getItem(position);
        UomObject uomObj        = (UomObject) spinnerItem.getValue();
        setSelectedUOM(uomObj.getStrUomId(), selectedProduct.get("id"));
        getValuesFromUI();
      }
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    mBinding.batchNo.setOnClickListener((v) -> actionSelectBatch());
    mBinding.batchBtn.setOnClickListener((v) -> actionSelectBatch());

    if (updateAction) {
      mBinding.btnSave.setText(R.string.update);
    }
  }

  /**
   * Passes the product id to the batch balance screen; the chosen batch returns under
   * SELECT_BATCH.
   */
  protected void actionSelectBatch() {
    Intent intent = new Intent(this, StkBatchBalanceActivity.class);
    intent.putExtra("id", selectedProduct.get("id"));
    startActivityForResult(intent, SELECT_BATCH);
  }
    
    /**
     * Blank text gives 1 and "12" gives 12. parseInt throws on text that is not a whole number, so
     * the field is only ever filled from integer strings.
     */
    private void getValuesFromUI() {
      if (mBinding.prdQty.getText().toString().trim().isEmpty()) {
        quantity = 1;
      } else {
        quantity = Integer.parseInt(mBinding.prdQty.getText().toString().trim());
        
      }
    }

    //==============
    //  ACTIONs
    //==============
    private void actionSave() {
        // With no product chosen, the screen closes without touching the list.
        if (null != selectedProduct) {
            getValuesFromUI();
            
            // Returns false when the product lookup found nothing. No line is added, but the
            // screen still closes.
            if (setSalesDetail()) {
                String info = getString(R.string.Item);
                info += " "+selectedProduct.get("code");
                
                // Only new lines are appended. Existing ones are already in the list and were
                // updated in place by setSalesDetail.
                if (!existingSalesDetail) {
                    MyApplication.DOC_DETAIL_LIST.add(salesDetail);
                    info += getString(R.string.added);
                } else {
                    info += getString(R.string.saved);
                }
                MyApplication.showToast(this, info);
            }
        }
        // RESULT_OK is returned in every case, including when nothing was saved.
        setResult(RESULT_OK);
        finish();
    }
    
    private void actionSetQty() {
      // Hides any soft keyboard before the calculator opens. Its result arrives under SET_QTY as
      // the "CALCULATOR" string extra.
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(mBinding.prdQty.getWindowToken(),
              InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
      
      Intent intent = new Intent(StkCountProductActivity.this, Calculator.class);
      startActivityForResult(intent, SET_QTY);
    }
    
    public void actionSelectProduct() {
        Intent intent = new Intent(this, ProductListViewA19.class);
        // Passes the stock count block-item setting so the list can decide whether blocked items
        // are shown.
        intent.putExtra("showBlockItems", moIsStkCntBlckItem);
        startActivityForResult(intent, SELECT_PRODUCT);
    }
    
    public void actionScanBarcode() {
        // The scanner returns "ItemId" and, optionally, "UomId".
        Intent intent = new Intent(this, ProductUomsActivity.class);
        startActivityForResult(intent, SCAN_BARCODE);
    }
    
    // HANDLE RESULT
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      String itemId;
      String uomId;
      String qty;
      BigDecimal num;
      switch (requestCode) {
      case SELECT_PRODUCT:
        if (resultCode == RESULT_OK) {
          // The item id sits in a bundle extra keyed by the ItemModel content URI string.
          itemId = data.getBundleExtra(ItemModel.CONTENT_URI.toString()).getString("id");
          setSelectedProduct(itemId);

          // The default UOM is sales_uom_id when it is non-empty, otherwise the base uom_id. For
          // example, sales_uom_id "" falls back to uom_id.
          if (selectedProduct.get("sales_uom_id") != null && !selectedProduct.get("sales_uom_id").isEmpty()) {
            setSelectedUOM(selectedProduct.get("sales_uom_id"), selectedProduct.get("id"));
          } else {
            setSelectedUOM(selectedProduct.get("uom_id"), selectedProduct.get("id"));
          }

          // A new product clears the batch. This call also reloads the balance for the new product
          // with an empty batch.
          setSelectedBatch("", null);

          updateSalesDetailUI(); //display item data is selected item.

          getValuesFromUI();
        } else {
            // A cancelled pick closes the screen only when no product has been chosen yet, so an
            // edit in progress survives.
            if (selectedProduct == null) {
              finish();
            }	
        }
        break;
      case SET_QTY:
        if (resultCode == RESULT_OK) {
          qty = data.getStringExtra("CALCULATOR");
          // The calculator returns decimal text. intValue truncates toward zero, so "2.75" is
          // stored as 2.
          num = new BigDecimal(qty);
          mBinding.prdQty.setText(String.valueOf(num.intValue()));
          getValuesFromUI();
        }
        break;
      case SCAN_BARCODE:
        if (resultCode == RESULT_OK) {
          itemId = data.getStringExtra("ItemId");
          uomId = data.getStringExtra("UomId");

          setSelectedProduct(itemId);

          // A UOM returned by the scan wins; otherwise the same sales-then-base default applies.
          if (uomId != null) {
            setSelectedUOM(uomId, itemId);
          } else {
            if (null != selectedProduct.get("sales_uom_id") && ! selectedProduct.get("sales_uom_id").isEmpty()) {
              setSelectedUOM(selectedProduct.get("sales_uom_id"), itemId);
            } else {
              setSelectedUOM(selectedProduct.get("uom_id"), itemId);
            }
          }

          setSelectedBatch("", null);

          updateSalesDetailUI(); //display item data is selected item.

          getValuesFromUI();
        } else {
          if (null == selectedProduct) {
            finish();
          }
        }
        break;
	      case SELECT_BATCH:
	          if (resultCode == RESULT_OK) {
	              // Storing the chosen batch also re-runs the balance lookup for it.
	              setSelectedBatch(data.getStringExtra("batch_no"), data.getStringExtra("expiry_date"));
	          }
	          break;
      }
    }

    private void updateSalesDetailUI() {
      // The two-argument setText hides views with empty text; the three-argument one shows the
      // given placeholder instead.
      setText(mBinding.productCode, selectedProduct.get("code"));
      setText(mBinding.productCode, selectedProduct.get("code"));
      setText(mBinding.prdDesc1, selectedProduct.get("description"));
      setText(mBinding.prdDesc2, selectedProduct.get("description1"));
      setText(mBinding.prdDesc3, selectedProduct.get("description2"));
      
      setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
      setText(mBinding.prdBarcode, selectedProduct.get("barcode"), "-");
      setText(mBinding.shelf, selectedProduct.get("shelf_id"), "-");
      
      // Selects the spinner row whose UOM id matches selectedUOM, ignoring case. If no row
      // matches, the spinner keeps its current row.
      for (int i=0; i<uomsAdapter.getCount(); i++) {
        SpinnerItem spinnerItem = uomsAdapter.getItem(i);
        UomObject uomObj        = (UomObject) spinnerItem.getValue();
        if (selectedUOM.get("uom_id") != null && selectedUOM.get("uom_id").equalsIgnoreCase(uomObj.getStrUomId())) {
          mBinding.uomSpinner.setSelection(i);
          break;
        }
      }

      // Items of type "s" keep whatever UOM is selected, because the spinner is locked.
      if("s".equalsIgnoreCase(selectedProduct.get("type"))){
        mBinding.uomSpinner.setEnabled(false);
      }else{
        mBinding.uomSpinner.setEnabled(true);
      }

      // Location and balance are shown only when the location was found. When the hide-balance
      // setting is on, the balance label and value are removed entirely.
      if (null != locationDetail) {
        mBinding.location.setText(locationDetail.get("code") + " - " + locationDetail.get("description"));
        if (moIsmoHideStkCntBal) {
          mBinding.balanceLbl.setVisibility(View.GONE);
          mBinding.balanceQty.setVisibility(View.GONE);
        } else {
          mBinding.balanceQty.setText(locationDetail.get("balance_qty") + " UNIT");
        }
      }

      setText(mBinding.prdQty, String.valueOf(quantity), "0");
    }
    
    //SELECTED DETAILS
    private void setSelectedProduct(String itemId) {
        // selectedProduct is always replaced, even when the item is missing. In that case the
        // early return leaves the spinner and the location from the previous product unchanged.
        Map<String, String> item = db.loadProductById(itemId);

        selectedProduct = new HashMap<>();

        if (null == item) {
            return;
        }

        selectedProduct.put("id", item.get("id"));
        selectedProduct.put("code", item.get("code"));
        selectedProduct.put("description", item.get("description"));
        selectedProduct.put("uom_id", item.get("uom_id"));
        selectedProduct.put("shelf_id", item.get("shelf_id"));
        selectedProduct.put("description1", item.get("description1"));
        selectedProduct.put("description2", item.get("description2"));
        selectedProduct.put("sales_uom_id", item.get("sales_uom_id"));
        selectedProduct.put("min_odr_qty", item.get("min_odr_qty"));
        selectedProduct.put("useryesno_01", item.get("useryesno_01"));
        selectedProduct.put("type", item.get("type"));
        selectedProduct.put("barcode", item.get("barcode"));
        selectedProduct.put("dimension", item.get("dimension"));

        // Rebuilds the spinner from the item's UOMs. With no UOMs, a placeholder holding an empty
        // UomObject is shown and the save button is hidden, so a line cannot be saved without a
        // UOM.
        selectedUoms = db.loadItemUomsByItemId(itemId, true);
        uomsAdapter.clear();
        for (UomObject uomObj : selectedUoms) {
          uomsAdapter.add(new SpinnerItem(uomObj.getStrUomCode(), uomObj));
        }
        if (selectedUoms.size() == 0) {
          uomsAdapter.add(new SpinnerItem(getString(R.string.no_value), new UomObject()));
          mBinding.btnSave.setVisibility(View.GONE);
          Toast.makeText(getBaseContext(), R.string.no_uom_avail, Toast.LENGTH_SHORT).show();
        } else {
          mBinding.btnSave.setVisibility(View.VISIBLE);
        }

        // A missing location stores an empty text and location_id "0".
        locationDetail = db.loadLocationById(this, locationId);
        if (null != locationDetail) {
          String location = locationDetail.get("code");
          location += " - ";
          location += locationDetail.get("description");

          selectedProduct.put("Location", location);
          selectedProduct.put("location_id", locationDetail.get("id"));
        } else {
          selectedProduct.put("Location", "");
          selectedProduct.put("location_id", "0");
        }
    }

    private void setSelectedBatch(String batch_no, String expiry_date) {
    	// A fresh map is used each time, so both keys exist even for an empty batch. The label
    	// shows no_value when displayBatchInfo returns an empty string.
    	selectBatch = new ArrayMap<>();
    	
    	selectBatch.put("batch_no", batch_no);
    	selectBatch.put("expiry_date", expiry_date);

    	String batch = BatchNo.displayBatchInfo(batch_no, expiry_date);

    	if (batch.isEmpty()) {
    		mBinding.batchNo.setText(getString(R.string.no_value));
    	} else {
        mBinding.batchNo.setText(batch);
    	}
    	
      // The balance is refreshed only once a product exists.
      if (selectedProduct != null) {
        loadInvBalance(selectedProduct.get("id"), batch_no);
      }
    }
    
  private void loadInvBalance(String item_id, String batch_no) {
    // Queries the total balance by item and batch only. No row stores "0" in locationDetail; with
    // no location at all, inventory_qty is null and the balance text is cleared.
    Map<String, String> qty = db.getTotalBalQty(item_id, batch_no);

    if (locationDetail != null && qty != null) {
      locationDetail.put("balance_qty", qty.get("balance_qty"));
    } else if (locationDetail != null) {
      locationDetail.put("balance_qty", "0");
    }

    String inventory_qty = locationDetail != null ? locationDetail.get("balance_qty") : null;

    // Copied into selectedProduct so that setSalesDetail saves the balance with the line.
    selectedProduct.put("inventory_qty", inventory_qty);

    if (inventory_qty != null && !inventory_qty.isEmpty()) {
      if (moIsmoHideStkCntBal) {
        mBinding.balanceLbl.setVisibility(View.GONE);
        mBinding.balanceQty.setVisibility(View.GONE);
      } else {
        mBinding.balanceQty.setText(inventory_qty + " UNIT");
      }
    } else {
      mBinding.balanceQty.setText("");
    }
  }
    
    /**
     * Runs on the background thread started in onCreate and stops at the first entry whose UUID
     * matches. When the uuid extra was absent, equalsIgnoreCase(null) returns false, so nothing
     * matches.
     */
    private void loadStkCountDetail() {
      showLoading(true);
      //load selected stock count detail
      for (int i = 0, count = MyApplication.DOC_DETAIL_LIST.size(); i < count; i++) {
        Map<String, String> selectedSalesDetail = MyApplication.DOC_DETAIL_LIST.get(i);
        String _uuid = selectedSalesDetail.get("UUID");

        if (!_uuid.equalsIgnoreCase(uuid)) {
          continue;
        }

        existingSalesDetail = true;
        salesDetail = selectedSalesDetail;

        // setSalesDetail stores qty as String.valueOf(int), so this parse gets a plain integer.
        quantity = Integer.valueOf(selectedSalesDetail.get("qty"));

        // The Thread is used only as a Runnable, and its run executes on the UI thread. Product,
        // UOM and batch are restored in that order so the spinner and location exist before they
        // are read.
        runOnUiThread(new Thread() {
          public void run() {
            setSelectedProduct(salesDetail.get("item_id"));
            setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));
            setSelectedBatch(salesDetail.get("batch_no"), salesDetail.get("expiry_date"));

            setText(mBinding.productCode, selectedProduct.get("code"));
            setText(mBinding.prdDesc1, selectedProduct.get("description"));
            setText(mBinding.prdDesc2, selectedProduct.get("description1"));
            setText(mBinding.prdDesc3, selectedProduct.get("description2"));

            setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
            setText(mBinding.prdBarcode, selectedProduct.get("barcode"), "-");
            setText(mBinding.shelf, selectedProduct.get("shelf_id"), "-");

            setText(mBinding.location, selectedProduct.get("Location"), "-");
            setText(mBinding.balanceQty, selectedProduct.get("inventory_qty"), "0");

            for (int i=0; i<uomsAdapter.getCount(); i++) {
              SpinnerItem   spinnerItem = uomsAdapter.getItem(i);
              UomObject 		uomObj 	= (UomObject) spinnerItem.getValue();
              if (uomObj.getStrUomId().equalsIgnoreCase(selectedUOM.get("uom_id"))) {
                mBinding.uomSpinner.setSelection(i);
                break;
              }
            }

            // After the text is written back, getValuesFromUI re-parses it into quantity.
            mBinding.prdQty.setText(String.valueOf(quantity));
            mBinding.remark.setText(selectedSalesDetail.get("remark"));

            getValuesFromUI();
          }
        });

        break;
      }
      showLoading(false);
    }
    
    private boolean setSalesDetail() {
      // Assumes selectedProduct is non-null; actionSave checks this before calling.
      if (selectedProduct.isEmpty()) {
        return false;
      }

      // A new line gets a random UUID, which is also kept in uuid. Existing lines keep their UUID.
      if (!existingSalesDetail) {
        salesDetail = new HashMap<>();
        uuid = String.valueOf(UUID.randomUUID());
      }

      salesDetail.put("UUID", uuid);
      salesDetail.put("item_id", selectedProduct.get("id"));
      salesDetail.put("location_id", selectedProduct.get("location_id"));
      salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
      salesDetail.put("inventory_qty", selectedProduct.get("inventory_qty"));
      salesDetail.put("uom_id", selectedUOM.get("uom_id"));
      salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
      salesDetail.put("qty", String.valueOf(quantity));
      salesDetail.put("remark", mBinding.remark.getText().toString());

      // selectBatch is null only when no product was ever selected, because every selection path
      // calls setSelectedBatch.
      if(selectBatch != null) {
        salesDetail.put("batch_no", selectBatch.get("batch_no"));
        salesDetail.put("expiry_date", selectBatch.get("expiry_date"));
      }

      // Joined with no separator, so "Widget" and "Blue" give "WidgetBlue".
      salesDetail.put("description", selectedProduct.get("description")+selectedProduct.get("description1"));
      // These keys use the content URI string plus "/field", so readers of the list can find item
      // and UOM fields by model.
      salesDetail.put(ItemModel.CONTENT_URI + "/description", selectedProduct.get("description"));
      salesDetail.put(ItemModel.CONTENT_URI + "/description1", selectedProduct.get("description1"));
      salesDetail.put(ItemModel.CONTENT_URI + "/description2", selectedProduct.get("description2"));
      salesDetail.put(ItemModel.CONTENT_URI + "/barcode", selectedProduct.get("barcode"));
      salesDetail.put(ItemModel.CONTENT_URI + "/dimension", selectedProduct.get("dimension"));
      salesDetail.put(ItemModel.CONTENT_URI + "/code", selectedProduct.get("code"));

      salesDetail.put(UomModel.CONTENT_URI + "/code", selectedUOM.get("code"));

      return true;
    }
    
    private void setSelectedUOM(String uomId, String itemId) {
        // The UOM is loaded by both UOM id and item id. A missing row leaves an empty map, so the
        // saved uom_id, uom_rate and code are null.
        Map<String, String> uom = db.loadItemUOMById(uomId, itemId);

        selectedUOM = new HashMap<>();

        if (null == uom) {
            return;
        }

        selectedUOM.put("uom_id", uom.get("uom_id"));
        selectedUOM.put("uom_rate", uom.get("uom_rate"));
        selectedUOM.put("code", uom.get("code"));
    }

    /**
     * Hides the view when text is null or only whitespace; otherwise shows it.
     */
    protected void setText(TextView view, String text) {
      if (text == null || text.trim().isEmpty()) {
        view.setVisibility(View.GONE);
      } else {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
      }
    }
    /**
     * Unlike the two-argument version, the view is always made visible, showing defaultText in
     * place of empty text.
     */
    protected void setText(TextView view, String text, String defaultText) {
      if (text == null || text.trim().isEmpty()) {
        view.setText(defaultText);
      } else {
        view.setText(text);
      }
      view.setVisibility(View.VISIBLE);
    }
}
