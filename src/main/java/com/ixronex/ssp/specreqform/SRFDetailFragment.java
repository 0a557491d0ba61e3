/*
 * Edits one detail line of a special request form. Fields are drawn from a detail map that a
 * shared SRFDetailViewModel publishes, and user input is sent back to that view model. Each picker
 * (product list, barcode scanner, reference document list, calculator) is launched with
 * startActivityForResult under its own request code, and onActivityResult passes the returned
 * value to the matching view-model setter. The selected type, "0" to "5", decides which panels are
 * visible and which fields are editable, and types "4" and "5" lock the product. A "uuid" extra
 * makes bindViewModels load an existing detail instead of starting a new one, and a successful
 * save finishes the activity with RESULT_OK.
 */
package com.ixronex.ssp.specreqform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfDetailFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.specreqform.reference.RefDocActivity;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.List;
import java.util.Map;

public class SRFDetailFragment extends SFAFragment {
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on these values, so they
	 * must stay distinct. Any code not listed here goes to the superclass.
	 */
	private static final int SELECT_PRODUCT = 1;
	private static final int SCAN_BARCODE = 2;
	private static final int SET_SALES_ORDER = 3;
	private static final int SET_INVOICE = 4;
	private static final int SET_PROPOSED_QTY = 5;
	private static final int SET_PROPOSED_FOC_QTY = 6;
	private static final int SET_PROPOSED_PRICE = 7;
	private static final int SET_STD_PRICE = 8;
	private static final int SET_PROPOSED_DISC = 9;
	
	/**
	 * Extra keys read by the product list screen that actionSelectProduct opens.
	 */
	private static final String LIST_ALL_ITEM = "IsListAllItem";
	private static final String EXCLUDE_SERVICE_ITEM = "ExcludeServiceItem";
	
	protected SrfDetailFragmentBinding mBinding;
	
	protected SRFDetailViewModel srfDetailVM;
	
	protected SpinnerAdapter typeAdapter;
	protected SpinnerAdapter reqAdapter;
	
    /**
     * Set from the "Barcode" extra. It makes a new, empty detail open the scanner at once, and it
     * is forwarded to the product list as "IsScanBarcode".
     */
    protected boolean scanBarcode;
	
	/**
	 * Id of the product currently chosen. It comes from updateUI or from a picker result, and the
	 * reference document pickers do nothing while it is null.
	 */
	protected String itemId = null;
	/**
	 * When true, the reference pickers send item_id so the list is tied to the product. updateUI
	 * sets it to false for service types "4" and "5".
	 */
	private boolean refItemOnly = true;
	
	/**
	 * Id of an existing detail, read from the "uuid" extra. Null means a new detail is being
	 * created.
	 */
	private String uuid;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = (SrfDetailFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.srf_detail_fragment, container, false);
		return mBinding.getRoot();
	}

	/**
	 * If the activity has no extras, uuid stays null and scanBarcode keeps its default of false,
	 * so a new detail is created without auto-scan.
	 */
	protected void initProperties(Bundle savedInstanceState) {
		super.initProperties(savedInstanceState);
		Bundle extras = getActivityExtras();
		
		if (extras != null) {
			uuid = extras.getString("uuid");
			scanBarcode = extras.getBoolean("Barcode");
		}
	}
	
	protected void initUI() {
		super.initUI();
		initTypeSpinner();
		initReqTypeSpinner();
		
		// The product code field and its button both open the product list.
		mBinding.productBtn.setOnClickListener(v->actionSelectProduct());
		mBinding.productCode.setOnClickListener(v->actionSelectProduct());
		mBinding.scanBarcodeBtn.setOnClickListener(v->actionScanBarcode());
		
		// Numeric fields open the Calculator on a click and also when they gain focus, so moving
		// focus into a field opens it too. Losing focus hides the soft keyboard.
		mBinding.proposedQtyTxt.setOnClickListener(v -> actionSetProposedQty());
		mBinding.proposedQtyTxt.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				actionSetProposedQty();
			}
			else {
				hideSoftKey(v);
			}
		});
		
		mBinding.proposedFocQtyTxt.setOnClickListener(v->actionSetProposedFocQty());
		mBinding.proposedFocQtyTxt.setOnFocusChangeListener((v, hasFocus)->{
			if (hasFocus) {
				actionSetProposedFocQty();
			}
			else {
				hideSoftKey(v);
			}
		});
		
		mBinding.stdUnitPriceTxt.setOnClickListener(v->actionSetStdPrice());
		mBinding.stdUnitPriceTxt.setOnFocusChangeListener((v, hasFocus)->{
			if (hasFocus) {
				actionSetStdPrice();
			}
			else {
				hideSoftKey(v);
			}
		});
		
		mBinding.proposedUnitPriceTxt.setOnClickListener(v->actionSetProposedPrice());
		mBinding.proposedUnitPriceTxt.setOnFocusChangeListener((v, hasFocus)->{
			if (hasFocus) {
				actionSetProposedPrice();
			}
			else {
				hideSoftKey(v);
			}
		});
		
		mBinding.proposedSpecialDiscTxt.setOnClickListener(v->actionSetDisc());
		mBinding.proposedSpecialDiscTxt.setOnFocusChangeListener((v, hasFocus)->{
			if (hasFocus) {
				actionSetDisc();
			}
			else {
				hideSoftKey(v);
			}
		});
		
		mBinding.soCode.setOnClickListener(v->actionSetSalesOrder());
		mBinding.soBtn.setOnClickListener(v->actionSetSalesOrder());
		mBinding.invCode.setOnClickListener(v->actionSetInvoice());
		mBinding.invBtn.setOnClickListener(v->actionSetInvoice());
		
		mBinding.btnSave.setOnClickListener(v->actionSave());
		// An existing detail relabels the button as save.
		if (uuid != null) {
			mBinding.btnSave.setText(R.string.save);
		}
		
		// The loading indicator stays on until updateUI renders the first detail map from the view
		// model.
		showLoading(true);
	}
	
	/**
	 * Opens RefDocActivity with Type "SO" for the selected division and customer. The returned id
	 * goes to setRefSO. It does nothing until a product is known.
	 */
	protected void actionSetSalesOrder() {
		if (itemId != null) {
			Intent intent = new Intent(getActivity(), RefDocActivity.class);
			intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
			intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
			// For service types "4" and "5" no item_id extra is sent.
			if (refItemOnly) {
				intent.putExtra("item_id", itemId);
			}
			intent.putExtra("Type", "SO");
			
			startActivityForResult(intent, SET_SALES_ORDER);
		}
	}
	
	/**
	 * Same flow as actionSetSalesOrder, but with Type "IN" and request code SET_INVOICE, and the
	 * returned id goes to setRefInv.
	 */
	protected void actionSetInvoice() {
		if (itemId != null) {
			Intent intent = new Intent(getActivity(), RefDocActivity.class);
			intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
			intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
			if (refItemOnly) {
				intent.putExtra("item_id", itemId);
			}
			intent.putExtra("Type", "IN");
			startActivityForResult(intent, SET_INVOICE);
		}
	}
	
    /**
     * The listener writes the selected type id to setSpecType. Items are built from SRFType.TYPES,
     * with the id as the value and the SRFType.getString text as the label.
     */
    protected void initTypeSpinner() {
        mBinding.typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                String value = (String)item.getValue();

                srfDetailVM.setSpecType(value);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        typeAdapter = new SpinnerAdapter(getContext());
        
        for (String id: SRFType.TYPES) {
            String name = SRFType.getString(getContext(), id);
            SpinnerItem item = new SpinnerItem(name, id);
            typeAdapter.add(item);
        }
        
        mBinding.typeSpinner.setAdapter(typeAdapter);
    }
    
    /**
     * Starts with no items; updateUIRequestTypes fills it once the view model publishes the
     * request types.
     */
    protected void initReqTypeSpinner() {
        mBinding.reqSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                String value = (String)item.getValue();
                
                srfDetailVM.setRequest(value);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        reqAdapter = new SpinnerAdapter(getContext());
        mBinding.reqSpinner.setAdapter(reqAdapter);
    }
	
	/**
	 * Replaces every entry with description/id pairs. The selection is not restored here;
	 * updateReqTypeUI reselects the stored id when a detail map is rendered.
	 */
	protected void updateUIRequestTypes(List<Map<String, String>> data) {
		reqAdapter.clear();
		for (Map<String, String> record: data) {
			SpinnerItem item = new SpinnerItem(record.get("description"),
											record.get("id"));
			
			reqAdapter.add(item);
		}
	}
	
	/**
	 * The view model is scoped to the activity, so any fragment of the same activity gets the same
	 * instance. The observers follow the view lifecycle and ignore null values.
	 */
	protected void bindViewModels() {
		super.bindViewModels();
		srfDetailVM = new ViewModelProvider(getActivity()).get(SRFDetailViewModel.class);
		srfDetailVM.getRequestTypes().observe(getViewLifecycleOwner(), data->{
			if (data != null) {
				updateUIRequestTypes(data);
			}
		});
		
		srfDetailVM.getDetail().observe(getViewLifecycleOwner(), data->{
			if (data != null) {
				updateUI(data);
			}
		});
		srfDetailVM.getError().observe(getViewLifecycleOwner(), error->{
			if (error != null) {
				handleError(error);
			}
		});
		srfDetailVM.getSaved().observe(getViewLifecycleOwner(), info->{
			if (info != null) {
				postSave(info);
			}
		});
		
		// A new detail is initialised for the selected customer and division, while an existing
		// detail is loaded by uuid. Either way the result arrives through the getDetail observer.
		if (uuid == null) {
			srfDetailVM.init(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
		}
		else {
			srfDetailVM.load(uuid, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
		}
	}
	
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Auto-scan runs only for a new detail that has no product yet, and only when the
        // "Barcode" extra was true.
        if((itemId == null) && (uuid == null) && scanBarcode) {
            actionScanBarcode();
        }
    }
    
	/**
	 * Renders one detail map. Joined columns are keyed as a model content URI plus "/column", for
	 * example ItemModel.CONTENT_URI + "/code". The local setText skips null values, so the text
	 * already shown stays in place.
	 */
	protected void updateUI(Map<String, String> data) {
		itemId = data.get("item_id");
		
		setText(mBinding.productCode, data.get(ItemModel.CONTENT_URI + "/code"));
		setText(mBinding.productDesc1, data.get(ItemModel.CONTENT_URI + "/description"));
		setText(mBinding.productDesc2, data.get(ItemModel.CONTENT_URI + "/description1"));
		setText(mBinding.descTxt, data.get("description"));
		ViewUtil.setText(mBinding.stdQtyTxt, data.get("std_qty"));
		ViewUtil.setText(mBinding.stdFocQtyTxt, data.get("std_foc_qty"));
		ViewUtil.setText(mBinding.proposedQtyTxt, data.get("request_qty"));
		ViewUtil.setText(mBinding.proposedFocQtyTxt, data.get("request_foc_qty"));
		ViewUtil.setText(mBinding.stdUnitPriceTxt, data.get("std_price"));
		ViewUtil.setText(mBinding.proposedUnitPriceTxt, data.get("request_price"));
		ViewUtil.setText(mBinding.reqAmtTxt, data.get("request_amt"));
		ViewUtil.setText(mBinding.totalAmtTxt, data.get("total_amt"));
		ViewUtil.setText(mBinding.proposedSpecialDiscTxt, data.get("request_disc_percent_01"));
		ViewUtil.setText(mBinding.specialDiscAmtTxt, data.get("total_request_disc_amt"));
		ViewUtil.setText(mBinding.reqAvgPriceTxt, data.get("request_avg_price"));
		
		// Missing reference document and unit codes show the no_value string in place of a blank.
		String invCode = data.get(DoInvHdrModel.CONTENT_URI + "/inv_code");
		mBinding.invCode.setText(invCode != null ? invCode: getString(R.string.no_value));
		
		String soCode = data.get(SalesOdrHdrModel.CONTENT_URI + "/doc_code");
		mBinding.soCode.setText(soCode != null ? soCode : getString(R.string.no_value));
		
		String uomCode = data.get(UomModel.CONTENT_URI + "/code");
		mBinding.uomCodeTxt.setText(uomCode != null ? uomCode : getString(R.string.no_value));
		
		setText(mBinding.uomRateTxt, data.get("uom_rate"));
		
		// updateTypeUI and updateReqTypeUI call equalsIgnoreCase on their argument first, so
		// service_item_id and request_type_id must be present in the map.
		String serviceItemId = data.get("service_item_id");
		updateTypeUI(serviceItemId);
		updateReqTypeUI(data.get("request_type_id"));
		
		// For example, a serviceItemId of "4" gives false, so later reference picks are not
		// filtered by item. A value of "1" gives true.
		refItemOnly = !("4".equalsIgnoreCase(serviceItemId)) 
						&& !("5".equalsIgnoreCase(serviceItemId));
		showLoading(false);
	}
	
    /**
     * A fixed item blocks changing the product. The buttons become INVISIBLE, not GONE, so they
     * keep their layout space.
     */
    protected void updateFixedItemUI(boolean fixedItem) {
		mBinding.productCode.setEnabled(!fixedItem);
        mBinding.productBtn.setVisibility(fixedItem ? View.INVISIBLE : View.VISIBLE);
        mBinding.scanBarcodeBtn.setVisibility(fixedItem ? View.INVISIBLE : View.VISIBLE);	
    }
	
	/**
	 * Only error codes 2, 3 and 4 show a dialog; any other code is ignored here. Pressing OK
	 * re-enables btnSave.
	 */
	protected void handleError(ErrorMessage error) {
		String errorMsg = null;
		
		switch(error.getCode()) {
			case 2: errorMsg = getString(R.string.no_item_selected); break;
			case 3: errorMsg = getString(R.string.req_inv_ref); break;
			case 4: errorMsg = getString(R.string.req_so_ref); break;
		}
		
		if (errorMsg != null) {
			SimpleDialog.error(getContext()).setMessage(errorMsg)
				.setPositiveButton(R.string.ok, (dialog, whichButton)->mBinding.btnSave.setEnabled(true))
				.show();
		}
	}
	
	/**
	 * The activity finishes only when the save succeeded; otherwise the form stays open for
	 * correction.
	 */
	protected void postSave(SaveInfo info) {
		if (info.isSaved()) {
			getActivity().setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	/**
	 * A null value leaves the field's current text unchanged.
	 */
	private void setText(EditText text, String value) {
		if (value != null) {
			text.setText(value);
		}
	}
	
	protected void updateReqTypeUI(String reqTypeId) {
		// If the id is already selected, nothing is done. Calling setSelection fires the spinner
		// listener, which writes the value back to the view model. Matching is case-insensitive,
		// the last match wins, and an id with no match (or an adapter not yet filled) leaves the
		// selection as it is.
		if (!reqTypeId.equalsIgnoreCase(getReqType())) {
			for (int i = 0; i < reqAdapter.getCount(); i++) {
				SpinnerItem item = reqAdapter.getItem(i);
				if (((String) item.getValue()).equalsIgnoreCase(reqTypeId)) {
					mBinding.reqSpinner.setSelection(i);
				}
			}
		}
	}
	
	protected void updateTypeUI(String type) {
		// getType returns null when nothing is selected, and equalsIgnoreCase(null) is false, so
		// the search still runs.
		if (!type.equalsIgnoreCase(getType())) {
			for (int i = 0; i < typeAdapter.getCount(); i++) {
				SpinnerItem item = typeAdapter.getItem(i);
				if (((String) item.getValue()).equalsIgnoreCase(type)) {
					mBinding.typeSpinner.setSelection(i);
				}
			}
		}

		// Every type-dependent panel is hidden first, so no panel from a previously selected type
		// stays visible. Each load method then shows only its own panels.
		hide(new View[] {
			mBinding.uomPanel,
			mBinding.soPanel,
			mBinding.invPanel,
			mBinding.stdQtyPanel,
			mBinding.proposedQtyPanel,
			mBinding.stdFocQtyPanel,
			mBinding.proposedFocQtyPanel,
			mBinding.stdUnitPricePanel,
			mBinding.proposedSpecialDiscPanel,
			mBinding.proposedUnitPricePanel,
			mBinding.totalAmtPanel,
			mBinding.specialDiscAmtPanel,
			mBinding.requestPanel,
			mBinding.reqAvgPricePanel,
			mBinding.reqAmtPanel
		});
		
		boolean fixedItem = false;
		// An id outside "0" to "5" leaves every panel hidden and the product editable.
		switch(type) {
			case "0": loadBonus(); break;
			case "1": loadSpecPrice(); break;
			case "2": loadFoc(); break;
			case "3": loadSpecDisc(); break;
			case "4": loadSpecDelivery(); fixedItem=true; break;
			case "5": loadOthers(); fixedItem=true; break;
		}
		updateFixedItemUI(fixedItem);
	}
	
	/**
	 * Shows prices, quantity, FOC quantity, amount, discount and average price. Quantities, the
	 * proposed price and the discount are editable; the standard price and the computed amount and
	 * average price are read-only.
	 */
	protected void loadBonus() {
		show(new View[] {
			mBinding.uomPanel,
			mBinding.stdUnitPricePanel,
			mBinding.proposedUnitPricePanel,
			mBinding.proposedQtyPanel,
			mBinding.proposedFocQtyPanel,
			mBinding.reqAmtPanel,
			mBinding.proposedSpecialDiscPanel,
			mBinding.reqAvgPricePanel
		});
		enable(new View[] {
			mBinding.proposedQtyTxt,
			mBinding.proposedFocQtyTxt,
			mBinding.proposedUnitPriceTxt,
			mBinding.proposedSpecialDiscTxt
		});
		disable(new View[] {
			mBinding.stdUnitPriceTxt,
			mBinding.reqAmtTxt,
			mBinding.reqAvgPriceTxt
		});
	}
	
	/**
	 * Same as loadBonus but without the FOC quantity.
	 */
	protected void loadSpecPrice() {
		show(new View[] {
			mBinding.uomPanel,
			mBinding.stdUnitPricePanel,
			mBinding.proposedUnitPricePanel,
			mBinding.proposedQtyPanel,
			mBinding.reqAmtPanel,
			mBinding.proposedSpecialDiscPanel,
			mBinding.reqAvgPricePanel
		});
		enable(new View[] {
			mBinding.proposedQtyTxt,
			mBinding.proposedUnitPriceTxt,
			mBinding.proposedSpecialDiscTxt
		});
		disable(new View[] {
			mBinding.stdUnitPriceTxt, 
			mBinding.reqAmtTxt, 
			mBinding.reqAvgPriceTxt
		});
	}
	
	/**
	 * Only the proposed quantity can be edited. The standard price and the discount are shown
	 * read-only.
	 */
	protected void loadFoc() {
		show(new View[] {
			mBinding.uomPanel,
			mBinding.proposedQtyPanel,
			mBinding.stdUnitPricePanel,
			mBinding.proposedSpecialDiscPanel
		});
		enable(new View[] {
			mBinding.proposedQtyTxt
		});
		disable(new View[] {
			mBinding.stdUnitPriceTxt,
			mBinding.proposedSpecialDiscTxt
		});
	}
	
	/**
	 * Adds the invoice reference, the total amount and the discount amount, which are shown
	 * read-only, to the editable quantity, price and discount.
	 */
	protected void loadSpecDisc() {
		show(new View[] {
			mBinding.uomPanel,
			mBinding.invPanel,
			mBinding.proposedQtyPanel,
			mBinding.stdUnitPricePanel,
			mBinding.proposedUnitPricePanel,
			mBinding.totalAmtPanel,
			mBinding.reqAmtPanel,
			mBinding.proposedSpecialDiscPanel,
			mBinding.specialDiscAmtPanel
		});
		
		enable(new View[] {
			mBinding.proposedQtyTxt,
			mBinding.proposedUnitPriceTxt,
			mBinding.proposedSpecialDiscTxt
		});
		
		disable(new View[] {
			mBinding.stdUnitPriceTxt, 
			mBinding.totalAmtTxt,
			mBinding.reqAmtTxt,
			mBinding.specialDiscAmtTxt
		});
	}
	
	/**
	 * No numeric inputs are shown: only the sales order reference, a read-only total and the
	 * request type panel.
	 */
	protected void loadSpecDelivery() {
		show(new View[] {
			mBinding.soPanel,
			mBinding.totalAmtPanel,
			mBinding.requestPanel
		});
		disable(new View[] {
			mBinding.totalAmtTxt
		});
	}
	
	/**
	 * Only the sales order and invoice reference panels are shown.
	 */
	protected void loadOthers() {
		show(new View[] {
			mBinding.soPanel,
			mBinding.invPanel
		});
	}
	
	protected void hide(View... views) {
		show(views, false);
	}
	
	protected void show(View... views) {
		show(views, true);
	}
	
	/**
	 * Hidden views use GONE, so they collapse out of the layout.
	 */
	protected void show(View[] views, boolean show) {
		for (View view: views) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	protected void disable(View... views) {
		enable(views, false);
	}
	
	protected void enable(View... views) {
		enable(views, true);
	}
	
	protected void enable(View[] views, boolean enable) {
		for (View view: views) {
			view.setEnabled(enable);
		}
	}
	
	/**
	 * Returns the value of the selected spinner item, or null when the spinner has no selection.
	 */
	public String getType() {
		SpinnerItem item = (SpinnerItem) mBinding.typeSpinner.getSelectedItem();
		if (item != null) {
			return (String) item.getValue();
		}
		return null;
	}
	
	public String getReqType() {
		SpinnerItem item = (SpinnerItem) mBinding.reqSpinner.getSelectedItem();
		if (item != null) {
			return (String) item.getValue();
		}
		return null;
	}
	
	/**
	 * "true" and String.valueOf(true) give the same string value.
	 */
	protected void actionSelectProduct() {
		Intent intent = new Intent(getContext(), ProductListViewA19.class);
        intent.putExtra(LIST_ALL_ITEM, "true");
        intent.putExtra(EXCLUDE_SERVICE_ITEM, String.valueOf(true));
        intent.putExtra("IsScanBarcode", this.scanBarcode);
        startActivityForResult(intent, SELECT_PRODUCT);
	}

    /**
     * The scanner screen returns the product id in the "ItemId" extra.
     */
    public void actionScanBarcode()
    {
    	Intent intent = new Intent(getContext(), ProductUomsActivity.class);
    	startActivityForResult(intent, SCAN_BARCODE);
    }
    
    public void actionSetProposedQty() {
    	actionSetInput(SET_PROPOSED_QTY);
    }
    
    public void actionSetProposedFocQty() {
    	actionSetInput(SET_PROPOSED_FOC_QTY);
    }
    
    public void actionSetStdPrice() {
    	actionSetInput(SET_STD_PRICE);
    }
    
    public void actionSetProposedPrice() {
    	actionSetInput(SET_PROPOSED_PRICE);
    }
    
    public void actionSetDisc() {
    	actionSetInput(SET_PROPOSED_DISC);
    }
    
    /**
     * The request code also tells onActivityResult which field the calculator result belongs to.
     * The calculator is launched with PositiveOnly set to true.
     */
    protected void actionSetInput(int type) {
    	Intent intent = new Intent(getActivity(), Calculator.class);
    	intent.putExtra("PositiveOnly", true);
    	this.startActivityForResult(intent, type);
    }
    
    /**
     * The outcome arrives asynchronously through the getSaved and getError observers.
     */
    protected void actionSave() {
    	srfDetailVM.save();
    }
    
	/**
	 * Results other than RESULT_OK are ignored, so cancelling a picker leaves the detail
	 * unchanged. On RESULT_OK the result Intent is dereferenced without a null check.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode) {
	    	case 	SELECT_PRODUCT: {
	    		if (resultCode == Activity.RESULT_OK) {
	                // The product list returns its row as a Bundle stored under the ItemModel
	                // content URI string, with the id under "id".
	                Bundle bundle = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
	                itemId = bundle.getString("id");
	                srfDetailVM.setItem(itemId);
	    		}
	    		break; 
	    	}
	    	case	SCAN_BARCODE: {
	    		if (resultCode == Activity.RESULT_OK)
	            {
	            	itemId = data.getStringExtra("ItemId");
	            	
	                srfDetailVM.setItem(itemId);
	            }
	    		break;
	    	}
	    	case	SET_SALES_ORDER: {
	    		if (resultCode == Activity.RESULT_OK) {
	    			String soId = data.getStringExtra("id");
	    			srfDetailVM.setRefSO(soId);
	    		}
	    		break;
	    	}
	    	case	SET_INVOICE: {
	    		if (resultCode == Activity.RESULT_OK) {
	    			String invId = data.getStringExtra("id");
	    			srfDetailVM.setRefInv(invId);
	    		}
	    		break;
	    	}
	    	
	    	// Calculator results come from the "CALCULATOR" extra and are passed on as raw
	    	// strings; this fragment does no parsing.
	    	case SET_PROPOSED_QTY: {
	    		if (resultCode == Activity.RESULT_OK) {
		    		String value = data.getStringExtra("CALCULATOR");
		    		srfDetailVM.setQty(value);
	    		}
	    		break;
	    	}
	    	case SET_PROPOSED_FOC_QTY: {
	    		if (resultCode == Activity.RESULT_OK) {
		    		String value = data.getStringExtra("CALCULATOR");
		    		srfDetailVM.setFocQty(value);
	    		}
	    		break;
	    	}
	    	case SET_PROPOSED_PRICE: {
	    		if (resultCode == Activity.RESULT_OK) {
		    		String value = data.getStringExtra("CALCULATOR");
		    		srfDetailVM.setReqPrice(value);
	    		}
	    		break;
	    	}
	    	case SET_STD_PRICE: {
	    		if (resultCode == Activity.RESULT_OK) {
		    		String value = data.getStringExtra("CALCULATOR");
		    		srfDetailVM.setStdPrice(value);
	    		}
	    		break;
	    	}
	    	case SET_PROPOSED_DISC: {
	    		if (resultCode == Activity.RESULT_OK) {
		    		String value = data.getStringExtra("CALCULATOR");
		    		srfDetailVM.setDisc(value);
	    		}
	    		break;
	    	}
	    	// Request codes not defined in this class are handled by the superclass.
	    	default:
	    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
}
