/*
 * Android screen for adding one product line to the shared sales-detail list, or for editing a
 * line already in it. The product, unit of measure and quantity come back from three child screens
 * started for result (request codes 0, 1 and 2). Their results are kept in selectedProduct,
 * selectedUOM and quantity. On save, setSalesDetail copies these into a string map, which is
 * appended to MyApplication.SALES_DETAIL_LIST for a new line, or changed in place when the line
 * was found there by the UUID passed in the launching intent. After each save the screen closes if
 * the list has reached MAX_DTL_LINE, or else clears itself for the next line.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CallCardProductView extends BaseActivityView {

	/**
	 * Null until a product is chosen; setSelectedProduct always replaces it with a new map, which
	 * is empty when the lookup finds nothing.
	 */
	private HashMap<String, String> selectedProduct;
	private HashMap<String, String> selectedUOM;
	/**
	 * For an edited line this is the same map object as the list entry, so the puts in
	 * setSalesDetail change the list directly.
	 */
	private HashMap<String, String> salesDetail;

    public final String TAG = this.toString();

	private EditText prd_qtyEditText;
	/**
	 * Starts at 1 for a new line; getValuesFromUI overwrites it from the quantity field, using 0
	 * when the field is blank.
	 */
	private int quantity = 1;
	/**
	 * Empty for a new line until setSalesDetail gives it a random UUID; for an edit it comes from
	 * the intent extras.
	 */
	private String uuid = "";
	private String remark = "";
	/**
	 * Set only when loadSalesDetail finds the UUID in the list, and it decides between appending
	 * and updating on save.
	 */
	private boolean existingSalesDetail = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_card_product_view);

		// The keyboard is kept hidden because the quantity is entered through the Calculator
		// screen, not typed.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Hooking UI Components to Respective Events

		this.hookUIListeners();

		MyApplication.closeProgressBar(this, findViewById(R.id.loading));

		Bundle bundle = this.getIntent().getExtras();

		// Edit mode needs both the extras and isResetActivity being false; otherwise the screen
		// starts as a new line showing quantity 1.
		if(bundle != null && !MyApplication.isResetActivity)
		{
			uuid = bundle.getString(CallCardDtlModel.CONTENT_URI.toString());
			// The list scan and database lookups run off the main thread, and loadSalesDetail
			// posts its widget updates back with runOnUiThread.
			new Thread() {
				public void run() {
					loadSalesDetail();
				}
			}.start();
		} else {
			this.updateQtyUI();
		}
	}

	private void hookUIListeners()
	{
		Button btnSave = (Button) this.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing is recorded until a product has been chosen; quantity is read again so
				// the stored balance_qty matches the field.
				if(selectedProduct!=null) {
					getValuesFromUI();
					// Returns false when the product lookup found nothing (an empty map), so no
					// toast is shown and nothing is added.
					if(setSalesDetail()) {
						if(!existingSalesDetail) {
                            MyApplication.SALES_DETAIL_LIST.add(salesDetail);
                            MyApplication.showToast(CallCardProductView.this, getString(R.string.Item)+" " + selectedProduct.get("code") + getString(R.string.added));
						} else {
                            MyApplication.showToast(CallCardProductView.this, getString(R.string.Item)+" " + selectedProduct.get("code") + getString(R.string.saved));
						}

					}
				}

                // A MAX_DTL_LINE of -1 means no limit. For example, with a limit of 5, the fifth
                // saved line closes the screen. This check also runs when nothing was saved.
                if(MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
                    finish();
                } else {
                    reloadFreshView();
                }
				}
		});

		Button btnCancel = (Button)this.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    finish();
				}
		});

		// The product field and its button both open ProductListView with request code 0.
		EditText productCode = (EditText)this.findViewById(R.id.product_code);
        productCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(CallCardProductView.this, ProductListView.class);
				startActivityForResult(i, 0);
				}
		});

		Button productCodeBtn = (Button)this.findViewById(R.id.product_code_btn);
        productCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(CallCardProductView.this, ProductListView.class);
				startActivityForResult(i, 0);
				}
		});

		EditText uomEditText = (EditText)this.findViewById(R.id.uom);
		uomEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The UOM list needs a product id, so the picker does nothing until a product is
				// selected.
				if(selectedProduct!=null) {
					String itemID = selectedProduct.get("id");
					Intent i = new Intent(CallCardProductView.this, UomListView.class);
					i.putExtra(ItemModel.CONTENT_URI.toString(), itemID);
					startActivityForResult(i, 1);
				}
		    }
		});

		Button uomBtn = (Button)this.findViewById(R.id.uom_btn);
		uomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(selectedProduct!=null) {
					String itemID = selectedProduct.get("id");
					Intent i = new Intent(CallCardProductView.this, UomListView.class);
					i.putExtra(ItemModel.CONTENT_URI.toString(), itemID);
					startActivityForResult(i, 1);
				}
				}
		});

		prd_qtyEditText = (EditText)this.findViewById(R.id.prd_qty);
        // TYPE_NULL stops the soft keyboard from editing the field, so the quantity only arrives
        // through the Calculator result.
        prd_qtyEditText.setInputType(InputType.TYPE_NULL);
        prd_qtyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                Intent i = new Intent(CallCardProductView.this, Calculator.class);
                startActivityForResult(i, 2);
            }
        });
        // Gaining focus also opens the Calculator, and losing focus reads the field again into
        // quantity.
        prd_qtyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    getValuesFromUI();
                } else {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent i = new Intent(CallCardProductView.this, Calculator.class);
                    startActivityForResult(i, 2);
                }
            }
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if(resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
					String itemID = bundle.getString("id");
					this.setSelectedProduct(itemID);

					// The product's own uom_id preselects its unit; on a failed product lookup
					// both values are null and selectedUOM ends up from that lookup.
					String uomID = selectedProduct.get("uom_id");
					this.setSelectedUOM(uomID, selectedProduct.get("id"));
					updateSalesDetailUI();
					getValuesFromUI();
				}
				break;
			case 1:
				if(resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(ItemUomModel.CONTENT_URI.toString());
					String uomID = bundle.getString("uom_id");
					// Safe to read only because request 1 is started only when selectedProduct is
					// non-null.
					this.setSelectedUOM(uomID, selectedProduct.get("id"));

					EditText uom = (EditText)this.findViewById(R.id.uom);
					uom.setText(selectedUOM.get("code"));
					getValuesFromUI();
				}
				break;
			case 2:
				if(resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("CALCULATOR");
					// intValue drops the fraction, so a result of "12.7" stores 12 and "-3.9"
					// stores -3.
					BigDecimal bd = new BigDecimal(result);

					Integer qty = bd.intValue();
					prd_qtyEditText.setText(String.valueOf(qty));
					getValuesFromUI();
				}
				break;
		}
	}

	/**
	 * Both selectedProduct and selectedUOM must already be set by the matching setSelected calls
	 * before this runs.
	 */
	private void updateSalesDetailUI() {
		EditText productCodeEditText = (EditText)this.findViewById(R.id.product_code);
		EditText prdDesc1EditText = (EditText)this.findViewById(R.id.prd_desc_1);
		EditText prdDesc2EditText = (EditText)this.findViewById(R.id.prd_desc_2);
		EditText uomEditText = (EditText)this.findViewById(R.id.uom);

		productCodeEditText.setText(selectedProduct.get("code"));
		prdDesc1EditText.setText(selectedProduct.get("description"));
		prdDesc2EditText.setText(selectedProduct.get("description1"));
		uomEditText.setText(selectedUOM.get("code"));
	}

	private void setSelectedProduct(String itemID)
	{
		// A new SspDb is opened for each lookup, and five fields are copied from the returned row.
		SspDb db = new SspDb(this);

		Map<String, String> product = db.loadProductById(itemID);

		selectedProduct = new HashMap<>();

		if(product == null) {
			return;
		}

		selectedProduct.put("id", product.get("id"));
		selectedProduct.put("code", product.get("code"));
		selectedProduct.put("description", product.get("description"));
		selectedProduct.put("description1", product.get("description1"));
		selectedProduct.put("uom_id", product.get("uom_id"));
	}

	/**
	 * A linear search that matches the UUID without regard to case and stops at the first hit; if
	 * nothing matches, the screen keeps its empty fields and existingSalesDetail stays false.
	 */
	private void loadSalesDetail() {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		int size = MyApplication.SALES_DETAIL_LIST.size();

		for	(int i=0; i<size; i++) {
			Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
			if(dtl.get("UUID").equalsIgnoreCase(uuid)) {
				existingSalesDetail = true;

				// A cast, not a copy, so later puts edit the entry in place.
				salesDetail = (HashMap<String, String>) dtl;

				this.setSelectedProduct(dtl.get("item_id"));
				this.setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));

				// The stored quantity is restored as an int from its string, for example "4"
				// becomes 4.
				quantity = Integer.valueOf(dtl.get("balance_qty"));
				remark = dtl.get("remark");

				final EditText productCode = (EditText)this.findViewById(R.id.product_code);
				final EditText prdDesc1 = (EditText)this.findViewById(R.id.prd_desc_1);
				final EditText prdDesc2 = (EditText)this.findViewById(R.id.prd_desc_2);
        		final EditText uom = (EditText)this.findViewById(R.id.uom);
				final EditText remarkTxt = (EditText)this.findViewById(R.id.remark);

				final EditText prd_qtyEditText = (EditText)this.findViewById(R.id.prd_qty);
				runOnUiThread(new Thread(){
					@Override
					public void run() {
						productCode.setText(selectedProduct.get("code"));
						prdDesc1.setText(selectedProduct.get("description"));
						prdDesc2.setText(selectedProduct.get("description1"));
						uom.setText(selectedUOM.get("code"));
						prd_qtyEditText.setText(String.valueOf(quantity));
						remarkTxt.setText(remark);

						// The field has just been set from quantity, so this reads the same value
						// back.
						getValuesFromUI();
					}
				});

				break;
			}
		}
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
	}

	private boolean setSalesDetail() {
		if(selectedProduct.isEmpty()) {
			return false;
		}

		if(!existingSalesDetail) {
			// Only a new line gets a fresh map and UUID; an edited line keeps both, so its list
			// entry is overwritten rather than duplicated.
			salesDetail = new HashMap<String, String>();
			uuid = String.valueOf(UUID.randomUUID());
		}

		salesDetail.put("UUID", uuid);
		salesDetail.put("item_id", selectedProduct.get("id"));
		salesDetail.put("uom_id", selectedUOM.get("uom_id"));
		salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
		salesDetail.put("balance_qty", String.valueOf(quantity));
		// The two descriptions are joined with a space, for example "Soap" and "200g" become "Soap
		// 200g".
		salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
		salesDetail.put("ProductCode", selectedProduct.get("code"));
		salesDetail.put("ProductDesc", selectedProduct.get("description"));
		salesDetail.put("ProductDesc2", selectedProduct.get("description1"));
		salesDetail.put("UOMCode", selectedUOM.get("code"));

		EditText remarkTxt = (EditText)this.findViewById(R.id.remark);
		// The remark is read straight from its field at save time; it is not tracked in a field of
		// this class.
		salesDetail.put("remark", remarkTxt.getText().toString());

        return true;
	}

	private void setSelectedUOM(String uomID, String itemID)
	{
		SspDb db = new SspDb(this);

		// The unit row is looked up by the pair of uom id and item id; on a miss the map stays
		// empty and later gets return null.
		Map<String, String> uom = db.loadItemUOMById(uomID, itemID);

		selectedUOM = new HashMap<>();

		if(uom == null) {
			return;
		}

		selectedUOM.put("uom_id", uom.get("uom_id"));
		selectedUOM.put("uom_rate", uom.get("uom_rate"));
		selectedUOM.put("code", uom.get("code"));
	}

    private void getValuesFromUI()
    {
        // A blank field gives 0; otherwise the trimmed text is parsed, so " 12 " gives 12.
        if (prd_qtyEditText.getText().toString().trim().isEmpty()) {
            quantity = 0;
        } else {
            quantity = Integer.parseInt(prd_qtyEditText.getText().toString().trim());
        }
    }

	/** Clears the screen for the next new line, as it starts without extras. */
	private void reloadFreshView() {
		// With the product null, Save and the UOM picker do nothing until a new product is picked.
		// Resetting existingSalesDetail makes the next save build a new map instead of overwriting
		// the line just saved.
		selectedProduct = null;
		selectedUOM = null;
		existingSalesDetail = false;
		uuid = "";
		quantity = 1;
		// The quantity field is left out here because updateQtyUI writes the reset value of 1 to
		// it.
		for (int id : new int[] {R.id.product_code, R.id.prd_desc_1, R.id.prd_desc_2, R.id.uom, R.id.remark}) {
			((EditText) findViewById(id)).setText("");
		}
		updateQtyUI();
	}

	private void updateQtyUI() {
		final EditText prd_qtyEditText = (EditText)this.findViewById(R.id.prd_qty);

		// The write is posted to the UI thread, so this can be called from any thread; it shows
		// whatever quantity holds when the post runs.
		runOnUiThread(new Thread(){
			@Override
			public void run() {
				prd_qtyEditText.setText(String.valueOf(quantity));
			}
		});
	}
}
