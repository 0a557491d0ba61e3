/*
 * Edits one sales return line: a product chosen from a list or by barcode, with UOM, reason,
 * location, batch, date, quantity, price, discounts, tax group, an optional reference invoice line
 * and photos. Most inputs come back from child activities through onActivityResult, which writes
 * the view and then calls getValuesFromUI before updateAmount, so amounts are recomputed from the
 * current fields. A new line gets a random UUID and is appended to MyApplication.SALES_DETAIL_LIST
 * on save; an existing one is found there by UUID, copied and merged back. Photos are kept per
 * UUID in MyApplication.PHOTOS and replaced on save.
 */
package com.ixronex.ssp.salesreturn;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixronex.ssp.activities.BaseActivityView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TaxGroupListView;
import com.ixronex.ssp.activities.databinding.ColAttachmentMenuViewBinding;
import com.ixronex.ssp.activities.databinding.SalesRetImageSubviewBinding;
import com.ixronex.ssp.activities.databinding.SalesRetProductViewBinding;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.creditnote.CreditNoteDb;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.invoice.InvoiceRuleService;
import com.ixronex.ssp.itemprice.history.ItemPriceHistActivity;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.numpad.NumpadActivity;
import com.ixronex.ssp.object.LocationObject;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.batch.StkBatchesActivity;
import com.ixronex.ssp.storage.AssetFileInfo;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.util.ViewUtil;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Setup runs in onCreate as initProperties, then initUI, then initDetail or loadDetail. initUI
 * reads the setting flags and uuid that initProperties fills, so that order must be kept.
 */
public class SalesReturnProductView extends BaseActivityView {
	public final String TAG = "SalesReturnProductView";
	/**
	 * Request codes for startActivityForResult; each one selects a branch of onActivityResult. The
	 * reference invoice request uses the literal 11 in both actionSetRefInv and onActivityResult,
	 * so any new code here must not reuse that value.
	 */
	private static final int SET_PRODUCT = 0;
	private static final int SET_DISC1 = 3;
	private static final int SET_DISC2 = 4;
	private static final int SET_DISC3 = 5;
	private static final int SET_DISC4 = 6;
	private static final int SET_DISC9  = 14;
    private static final int SET_DISC10 = 15;
    private static final int SET_DISC11 = 16;
    private static final int SET_DISC12 = 17;
	private static final int SET_PRICE = 7;
	private static final int SET_QTY = 2;
	private static final int SELECT_BATCH = 8;
	private static final int SET_AMOUNT = 9;
	private static final int SET_TAX = 10;
	private static final int SCAN_BARCODE = 12;
	/**
	 * A dialog id for showDialog and onCreateDialog rather than a request code, so sharing the
	 * value 0 with SET_PRODUCT does not make the two meet in onActivityResult.
	 */
	private static final int DATE_DIALOG_ID = 0;

	/**
	 * Request codes for a gallery pick and a camera capture; both results end as base64 picture
	 * and thumbnail strings added to photos.
	 */
	private static final int SELECT_PHOTO = 18;
	private static final int ADD_PHOTO = 13;
	/**
	 * Bounds passed to Util.getPicture for the stored picture and to Util.getThumbnail for the
	 * thumbnail that UpdatePhotosTask shows in the photo strip.
	 */
	private static final int MAX_IMAGE_WIDTH = 512;
	private static final int MAX_IMAGE_HEIGHT = 512;
	private static final int MAX_THUMBNAIL_WIDTH = 150;
	private static final int MAX_THUMBNAIL_HEIGHT = 150;
	/**
	 * Extra keys read by the product list; actionSelectProduct sends LIST_ALL_ITEM plus exactly
	 * one of the service item keys, each with the string "true".
	 */
	private static final String IS_LIST_SERVICE_ITEM = "IsListServiceItem";
	private static final String EXCLUDE_SERVICE_ITEM = "ExcludeServiceItem";
	private static final String LIST_ALL_ITEM = "IsListAllItem";
	
	private static final String JPG_EXT = "jpg";
	private static final String JPEG_EXT = "jpeg";
	private static final String PNG_EXT = "png";
	private static final String GIF_EXT = "gif";
	private static final String WEBP_EXT = "webp";
	private static final String PDF_EXT = "pdf";
	
	/**
	 * getImageFileFromGallery accepts a picked file only when its extension is one of these;
	 * List.contains compares the exact string, so the extension must match this lower case
	 * spelling.
	 */
	private static final List<String> IMAGE_EXTS = Arrays.asList(JPG_EXT, JPEG_EXT, PNG_EXT, GIF_EXT, WEBP_EXT);
	
	/**
	 * Set in initProperties to "v" when the order_type extra equals V ignoring case, otherwise
	 * "m". It chooses between van locations and sales return locations, picks the default
	 * location, and decides whether loadDetail restores the saved location_id.
	 */
	private String tradeReturnType = "m";
	
	/**
	 * Kept so onDestroy can cancel whichever setup task is still running.
	 */
	private SFABackgroundTask<Void, Void, Void, Void> initTask;
	private SFABackgroundTask<Void, Void, Void, Void> loadTask;
	
	/**
	 * Header id from the hdr_id extra; getReferInvIds passes it to srDb when collecting reference
	 * invoice ids, and setRefInvoice declares its own local of the same name.
	 */
	private String hdrId;

    private InvoiceRuleService invoiceRuleService;
	
	/**
	 * Null for a new line; otherwise the UUID of the line in SALES_DETAIL_LIST that loadDetail
	 * reads and actionSave merges into.
	 */
	private String uuid;

	/**
	 * Results of updateAmount, recomputed together in order from quantity, itemPrice, the discount
	 * percentages and the tax group; setSalesDetail rounds and saves them.
	 */
	private double orderAmount = 0;
	private double itemPrice = 0;
	private double netAmount = 0;
	protected double taxTotalAmount = 0;
	protected double taxPerc = 0;
	/**
	 * Starts at 1 so a new line shows quantity 1 once initDetail posts its values to the views.
	 */
	private int quantity = 1;
	/**
	 * dtlDiscountTotalAmount ends as line plus header discount, dtlItemDiscountAmount holds the
	 * line part only, and hdrDiscountTotalAmount the header part; see calculateDiscountAmount.
	 */
	private double dtlDiscountTotalAmount = 0;
	private double hdrDiscountTotalAmount = 0;
	private double dtlItemDiscountAmount = 0;
	/**
	 * Levels 1 to 4 and 9 to 12 are the line discounts read from the disc views; levels 5 to 8 are
	 * header discounts seeded from MyApplication.HDR_DISCOUNT_1 to 4 and replaced only by
	 * non-empty saved values in loadDetail.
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
	private String remark = "";
	/**
	 * Text of the entered amount for service items; set to "0" when a product is picked and to the
	 * saved order_amt when a service line is loaded.
	 */
	private String totalAmount = "";
	private String referInvoiceRemark = "";
	private String invoiceCode = "";
	private String invoiceDate = "";
	/**
	 * Id of the referenced invoice detail row, empty when there is none; saved as userfield_01 and
	 * checked by validateRequiredFields when moSRReqInv is set.
	 */
	private String referInvDtlId = "";
	
	/**
	 * Follows the location spinner through its listener; locationIds holds every id that
	 * populateLocation loaded and is sent to the batch picker.
	 */
	private String locationId = null;
	private List<String> locationIds;
	/**
	 * Setting flags copied once from SysSettings in initProperties; changing a setting takes
	 * effect only when this screen is opened again.
	 */
	private boolean moSREditTaxCode;
	private boolean moSalesReturnRemark;
	private boolean moNeedReturnReason;
	private boolean moSalesReturnBatch;
	private boolean moShowDtlDisc;
    private boolean moEditSalesRetPrice;
	private boolean moIsAboveUnitPrice;
	private boolean moSRInvPrice;
	private boolean moSRReqInv;
    private boolean moSRNegSI;
    private boolean moSRExcRefAmt;
    private boolean moSRInvRefCap;
	/**
	 * Maximum number of photos for a line; 0 hides the photo button, and UpdatePhotosTask hides it
	 * again once photos reach this count.
	 */
	private int moSRPhotos;
	/**
	 * Passed to getAvgSRUnitPrice; when it equals 2 the footer discount row is shown and
	 * updateDiscByInv copies discounts from the referenced invoice line.
	 */
	private int invRefPrice;
	/**
	 * When set, setSelectedProduct leaves the item without a tax group.
	 */
	private boolean noTax;

    /**
     * Written by getImageFileFromGallery whenever it returns null, and shown by the SELECT_PHOTO
     * branch.
     */
    private ErrorMessage error;
		
	private String branchId = "";
    private String custId = "";

	/**
	 * From the Barcode extra; makes onResume open the scanner instead of the product list.
	 */
	private boolean barcode = false;

    private SysSettings sysSettings;
    private SysSettingDb ssDb;
    private SspDb sspDb;
    private CustomerDb customerDb;
    private CreditNoteDb cnDb;
    private SalesReturnDb srDb;
    private LocationDb locationDb;
    private InvoiceDb invoiceDb;
    private UpdatePhotosTask updateImageTask;
    
    private SalesRetProductViewBinding mBinding;

    private ImageZoomableDialog dialog;
    protected BottomSheetDialog bDialog;
    private ColAttachmentMenuViewBinding attchBinding;
	
	private SpinnerAdapter reasonAdapter;
	private SpinnerAdapter uomAdapter;
	private SpinnerAdapter locationAdapter;
	
	/**
	 * Prints two to four decimals, so 12.5 shows as 12.50; formatCurrency rounds to four places
	 * first, so 1.23456 becomes 1.2346.
	 */
	private static final DecimalFormat CURRENCY_FORMATTER = new DecimalFormat("0.00##");

	/**
	 * String maps filled from database rows; selectedProduct also collects derived keys such as
	 * unit_price, price group ids and Location_Code that later lookups read.
	 */
	private Map<String, String> selectedProduct;
	private String defTaxGroup = null;
	private Map<String, String> selectedReason; 
	private Map<String, String> selectedUOM;
    private Map<String, String> selectedBatch;
    /**
     * The chosen tax group, or null for no tax; calculateTaxAmount and calculateNettAmount branch
     * on it, and DTL_TAX_DETAILS holds its per-sequence tax rows for setSalesDetail.
     */
    private Map<String, String> DTL_TAX_GROUP;
    private List<Map<String, String>> DTL_TAX_DETAILS;
	
	/**
	 * detail is the line being built and is what actionSave stores; oriDetail is the row found in
	 * SALES_DETAIL_LIST, copied into detail so edits do not touch it until save.
	 */
	private Map<String, String> detail;
	private Map<String, String> oriDetail;
	/**
	 * Photo records for this line, each with UUID, picture and thumbnail; UpdatePhotosTask draws
	 * them in list order.
	 */
	private List<Map<String, String>> photos;

	/**
	 * Starts from the ServiceItem extra and is reset by setSelectedProduct from the product type
	 * "s"; it hides the barcode button and picks which flag the product list receives.
	 */
	private boolean isServiceItem = false;
	private boolean blacklistItems;

    /**
     * Derived from the referenced invoice line by setRefInvoice and reset to null when the
     * reference changes or is cleared; null turns off price filling and the checks in validate.
     */
    private Double avgInvUnitPrice;
    private Double invRefTaxableAmt;
    private Double invRefUnitPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding must exist before initUI wires listeners, and initProperties must run before
        // initUI because initUI reads uuid and the setting flags.
        super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.sales_ret_product_view);
		initProperties();
		initUI();
		// A missing UUID extra starts a fresh line; otherwise the saved line is loaded in the
		// background.
		if (uuid == null) {
	    	initDetail();
	    } else {
	    	loadDetail();
	    }
		setupActionBar();
    }
    
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
  
	@Override
	protected void onDestroy() {
		// Cancels the setup tasks so their post steps do not write to views after the activity is
		// gone.
		super.onDestroy();
		if (initTask != null) {
			initTask.cancel();
		}
		if (loadTask != null) {
			loadTask.cancel();
		}
	}
	
    @Override
    protected void onResume() {
    	// Keeps sending a new line to product selection until a product is set; an existing line
    	// skips this because loadDetail sets the product.
    	super.onResume();
		if (selectedProduct == null && uuid == null) {
			if (barcode) {
    			actionScanBarcode();
			} else
    			actionSelectProduct();
    	}
    }
    
  //User Action
    public void actionSelectProduct() {
    	// The product list shows either only service items or excludes them, depending on
    	// isServiceItem, and applies the blacklist flag passed in.
    	Intent intent = new Intent(this, ProductListViewA19.class);
    	intent.putExtra(LIST_ALL_ITEM, "true");
		intent.putExtra(isServiceItem? IS_LIST_SERVICE_ITEM : EXCLUDE_SERVICE_ITEM,
				String.valueOf(true));
		intent.putExtra("BlacklistItems", blacklistItems);
    	startActivityForResult(intent, SET_PRODUCT);
    }
    
    public void actionSetTaxGrp() {
		Intent intent = new Intent(this, TaxGroupListView.class);
    	startActivityForResult(intent, SET_TAX);
    }

    public void actionClearRefInv() {
		// setRefInvoice("") also clears the label and the reference derived prices, then the
		// item's own tax group found in setSelectedProduct is restored.
		referInvDtlId = "";
		setRefInvoice("");
		setSelectedTaxGroup(defTaxGroup);
		updateTaxGroup();

		// With invoice pricing on, the reference may have replaced the price; reloading the UOM
		// price and writing the product unit price back undoes that before amounts are recomputed.
		if (moSRInvPrice) {
            setSelectedUOM(selectedUOM.get("uom_id"), selectedProduct.get("id"));
            mBinding.sellPrice.setText(selectedProduct.get("unit_price"));
            getValuesFromUI();
            updateAmount();
        }
	}

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }
 
    /**
     * Discount fields are looked up by the resource names disc_1 to disc_N, N being
     * MyApplication.MAX_DISC_LEVEL; those up to the max discount level setting are shown and the
     * rest hidden. With a max level of 2, disc_1 and disc_2 show and the others are hidden, and
     * names with no view are skipped.
     */
    protected void showDetailDisc() {
    	if (moShowDtlDisc) {
			mBinding.discRow.setVisibility(View.VISIBLE);
			mBinding.discRowAmt.setVisibility(View.GONE);

			int MAX_DISC_LVL = sysSettings.getMaxDiscLvl();
			for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL ; i++) {
				int discId = getResources().getIdentifier("disc_"+i, "id", getPackageName());
				EditText discView = findViewById(discId);
				if (discView != null) {
					if (i <= MAX_DISC_LVL) {
						discView.setVisibility(View.VISIBLE);
					} else {
						discView.setVisibility(View.GONE);
					}
				}
			}
    	} else {
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
    	}
    }
    
    /**
     * The tax group field and its button are usable only when the setting allows editing the tax
     * code.
     */
    private void editTaxCode() {
    	boolean enable = moSREditTaxCode;
		mBinding.taxGroup.setEnabled(enable);
		mBinding.taxGroupBtn.setVisibility(enable?View.VISIBLE:View.GONE);
    }

	/**
	 * Loads van locations for the user and division when the type is "v", otherwise sales return
	 * locations for the division, and rebuilds the spinner in the same row order as locationIds.
	 */
	private void populateLocation() {
		List<Map<String, String>> recs;
		if (tradeReturnType.equalsIgnoreCase("v"))
			recs = locationDb.findVanLocations(MyApplication.USER_ID,
					MyApplication.SELECTED_DIVISION, false);
		else
			recs = srDb.findSRLocations(MyApplication.SELECTED_DIVISION);

		locationIds = recs.stream().map(rec -> rec.get("id")).collect(Collectors.toList());

		List<SpinnerItem> locations = recs.stream()
				.map(rec -> {
					LocationObject loc = new LocationObject();
					loc.setId(rec.get("id"));
					loc.setCode(rec.get("code"));
					loc.setDescription(rec.get("description"));

					return new SpinnerItem(loc.toString(), loc);
				})
				.collect(Collectors.toList());

		locationAdapter.clear();
		locationAdapter.addAll(locations);
	}

	/**
	 * The id is stored even when no spinner entry matches it; when one matches, setSelection fires
	 * the spinner listener, which writes the same id back.
	 */
	private void setLocationId(String id) {
		locationId = id;
		if (locationId != null && !locationAdapter.isEmpty()) {
			for (int i = 0; i < locationAdapter.getCount(); i++) {
				LocationObject loc = (LocationObject) locationAdapter.getItem(i).getValue();
				if (loc.getId().equals(locationId)) {
					mBinding.locationSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Builds the reason spinner from reasons of type "R". The listener turns each selection into
	 * selectedReason through setSelectedReason, so a reason becomes known only once the spinner
	 * reports a selection.
	 */
	private void populateReturnReason() {
		reasonAdapter = new SpinnerAdapter(this);
		mBinding.spinnerReturnReason.setAdapter(reasonAdapter);

		mBinding.spinnerReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerItem data = (SpinnerItem) parent.getAdapter().getItem(position);
				ReasonObject reason = (ReasonObject) data.getValue();

				setSelectedReason(reason.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		List<SpinnerItem> reasons = sspDb.loadReasonsByType("R").stream()
				.map(r -> new SpinnerItem(r.toString(), r))
				.collect(Collectors.toList());


		reasonAdapter.clear();
		reasonAdapter.addAll(reasons);

		//set selected return reason if any
		if (!reasonAdapter.isEmpty()) {
			// At creation selectedReason is still null, so the first pass finds nothing and the
			// reason flagged as default, or else the first entry, is selected.
			int selectedReasonIndex = 0;
			for (int i = 0; i < reasonAdapter.getCount(); i++) {
				ReasonObject data = (ReasonObject) reasonAdapter.getItem(i).getValue();
				if (selectedReason != null && data.getId().equals(selectedReason.get("id"))) {
					selectedReasonIndex = i;
					break;
				}
			}
			//set to default value
			if (selectedReasonIndex == 0) {
				for (int i = 0; i < reasonAdapter.getCount(); i++) {
					ReasonObject data = (ReasonObject) reasonAdapter.getItem(i).getValue();
					if (data.isDefault()) {
						selectedReasonIndex = i;
						break;
					}
				}
			}
			mBinding.spinnerReturnReason.setSelection(selectedReasonIndex);
		}
	}
	
	protected void initProperties() {
		// Every DAO comes from SFADatabase before any other method runs, since initUI and the
		// setup tasks query them.
		sspDb = SFADatabase.getDao(SspDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);
		srDb = SFADatabase.getDao(SalesReturnDb.class);
		cnDb = SFADatabase.getDao(CreditNoteDb.class);
		ssDb = SFADatabase.getDao(SysSettingDb.class);
		locationDb = SFADatabase.getDao(LocationDb.class);
		invoiceDb = SFADatabase.getDao(InvoiceDb.class);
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
		moSRPhotos = sysSettings.getMoSRPhotos();
		invRefPrice = sysSettings.getInvRefPrice();
		moSRReqInv = sysSettings.isMoSRReqInv();
		moSRNegSI = sysSettings.isMoSRNegSI();
        moSRExcRefAmt = sysSettings.isMoSRExcRefAmt();
        moSRInvRefCap = sysSettings.isMoSRInvRefCap();
        noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);

		// The receive date starts from the header delivery date; if it cannot be parsed the error
		// is logged and the calendar keeps the current date.
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(MyApplication.getDateFromSave(MyApplication.HEADER_DEL_DATE));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.uuid = extras.getString("UUID");
			// The customer id is read under the customer content URI string as key;
			// findItemTaxGroup uses it, while price groups use MyApplication.SELECTED_CUSTOMER_ID.
			this.custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
			// The order type sits under the sales return header URI plus "/order_type" and
			// defaults to "m" when absent.
			String orderType = extras.getString(SalesRetHdrModel.CONTENT_URI + "/order_type", "m");
			if (orderType != null && !orderType.isEmpty() && "V".equalsIgnoreCase(orderType))
				tradeReturnType = "v";
			else
				tradeReturnType = "m";
			this.hdrId = extras.getString("hdr_id", null);
			this.branchId = extras.getString("branch_id", null);
        	this.isServiceItem = extras.getBoolean("ServiceItem", false);
			this.barcode = extras.getBoolean("Barcode");
			this.blacklistItems = extras.getBoolean("BlacklistItems", false);
		}

		// Header discounts are fixed from the current header values and are not read from any
		// view, so only loadDetail can replace them.
		disc5Perc = MyApplication.HDR_DISCOUNT_1;
		disc6Perc = MyApplication.HDR_DISCOUNT_2;
		disc7Perc = MyApplication.HDR_DISCOUNT_3;
		disc8Perc = MyApplication.HDR_DISCOUNT_4;
	}

	/**
	 * Checks run in this order: reason, required fields, fresh amounts, reference checks in
	 * validate, positive quantity, and building the detail; any failure returns without saving.
	 * Without a product nothing is saved, yet the line limit check at the end still runs.
	 */
	private void actionSave() {
		if (selectedProduct != null) {
			// A reason is required when the DMS_MOBILE value is set or the setting asks for one; a
			// reason whose code is "-" counts as none.
			if ((MyApplication.DMS_MOBILE != null || moNeedReturnReason) && (selectedReason == null || selectedReason.get("code") == null || selectedReason.get("code").equals("-"))) {
				SimpleDialog.error(this).setMessage(R.string.reason_req).show();

				return;
			}

			if (!validateRequiredFields()) return;

			// Values are re-read from the views and amounts recomputed before validate, so the
			// checks use what is shown rather than older field values.
			getValuesFromUI();
			updateAmount();
			if (!validate()) return;

			// Quantity 0 can come from an empty quantity field, since getInteger returns 0 for
			// blank text.
			if (quantity <= 0) {
				SimpleDialog.error(this).setMessage(R.string.invalid_qty).show();
				return;
			}


			if (!setSalesDetail()) return;

			// A new line is appended; an existing one is updated in place by copying every key of
			// detail onto the stored map found by UUID.
			if (uuid == null) {
				MyApplication.SALES_DETAIL_LIST.add(detail);
				
				MyApplication.showToast(this, selectedProduct.get("code") + " added..");
			} else {
				 Map<String, String> rec = MyApplication.SALES_DETAIL_LIST.stream()
						 .filter(data -> uuid.equalsIgnoreCase(data.get("UUID")))
						 .findFirst()
						 .orElse(null);
				 if (rec != null) {
					 rec.putAll(detail);
				 }
			}

            // The caller gets the line's UUID back whether the line was added or edited.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("UUID", detail.get("UUID"));

            setResult(RESULT_OK, returnIntent);
            finish();
		}
		
		// When a line limit is set (any value other than -1) and the list has reached it, the
		// screen closes so no more lines are added from here.
		if (MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
			finish();
		}
	}
	
	protected void initUI() {
		// Hides the loading indicator before the views are wired.
		MyApplication.closeProgressBar(this, findViewById(R.id.loading)); 

		dialog = new ImageZoomableDialog(this);
		mBinding.delvDateLbl.setText(getResources().getString(R.string.Received_Date));
		mBinding.btnPhoto.setOnClickListener(v->actionAddAttachment());
		mBinding.btnPhoto.setVisibility(moSRPhotos > 0?View.VISIBLE: View.GONE);
		// The save button reads "add item" for a new line and "save" when editing.
		mBinding.btnSave.setText(uuid == null ? R.string.add_item : R.string.save);
		mBinding.btnSave.setOnClickListener(v-> actionSave());
		mBinding.btnCancel.setOnClickListener(v-> finish());
		mBinding.priceHistoryBtn.setOnClickListener(v-> actionSetRefInv());

		mBinding.delvDateBtn.setOnClickListener(v -> showDialog(DATE_DIALOG_ID));

		// Numeric fields open the numpad instead of the keyboard; only the total amount field
		// allows typing, and it accepts negative values when the negative service item setting is
		// on.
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
		setupCalcEditView(mBinding.totalAmt, SET_AMOUNT, true, !moSRNegSI);

		// When a remark is required, the watcher flags an empty field, and on key up of delete the
		// field shows its error if now empty; that delete event is reported as handled.
		if (moSalesReturnRemark) {
			String tag = getString(R.string.Remark) + " " + getString(R.string.is_required);
			mBinding.remark.addTextChangedListener(new CustomTextWatcher(mBinding.remark, tag));
			mBinding.remark.setOnKeyListener((v, keyCode, event) -> {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						if (mBinding.remark.getText().toString().isEmpty()) {
							mBinding.remark.setError(MyApplication.setErrorMessage(tag));
						}

						return true;
					}
				}
				return false;
			});
		}

		// Picking a location only updates locationId; it does not recompute any amount.
		locationAdapter = new SpinnerAdapter(this);
		mBinding.locationSpinner.setAdapter(locationAdapter);
		mBinding.locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
				LocationObject loc = (LocationObject) item.getValue();

				locationId = loc.getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		uomAdapter = new SpinnerAdapter(this);
		mBinding.uomSpinner.setAdapter(uomAdapter);

		// Changing UOM reloads the price for that UOM, resets the price field to the product unit
		// price, lets a referenced invoice price replace it, then recomputes. This relies on
		// selectedProduct being set, which holds once a product has been picked.
		mBinding.uomSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
				SpinnerItem data = (SpinnerItem) parent.getSelectedItem();
				UomObject uom = (UomObject) data.getValue();


				setSelectedUOM(uom.getStrUomId(),selectedProduct.get("id") );
				mBinding.sellPrice.setText(selectedProduct.get("unit_price"));
				updatePriceByInvPrice();
				getValuesFromUI();
				updateAmount();
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {

			}
		});

		populateReturnReason();

		mBinding.productCodeBtn.setOnClickListener(v-> actionSelectProduct());
		mBinding.productCode.setOnClickListener(v-> actionSelectProduct());
		mBinding.taxGroup.setOnClickListener(v-> actionSetTaxGrp());
		mBinding.taxGroupBtn.setOnClickListener(v-> actionSetTaxGrp());
		mBinding.deleteReferinvoiceBtn.setOnClickListener(v-> actionClearRefInv());
		mBinding.scanBarcodeBtn.setVisibility(isServiceItem ?View.GONE:View.VISIBLE);
		mBinding.scanBarcodeBtn.setOnClickListener(v-> actionScanBarcode());

		// The footer discount row is shown only when the reference price setting equals 2.
		mBinding.footerDiscRow.setVisibility(invRefPrice == 2? View.VISIBLE: View.GONE);

		// The location text is hidden in favour of the spinner; the spinner is filled before the
		// default location is selected so setLocationId can find it.
		mBinding.location.setVisibility(View.GONE);
		mBinding.locationSpinner.setVisibility(View.VISIBLE);
		populateLocation();
		setLocationId(getDefaultLocationId());

		mBinding.location.setVisibility(View.GONE);
		updateBatchNoUI();
		mBinding.txtBatchNo.setOnClickListener(v-> actionSelectBatch());

		updateDeliveryDate();

		// When the DMS_MOBILE value is set the discount amount row is hidden and showDetailDisc is
		// not called.
		if (MyApplication.DMS_MOBILE != null) {
			mBinding.discRowAmt.setVisibility(View.GONE);
		} else {
			showDetailDisc();
		}

		// editPrice runs after setupCalcEditView, so when price editing is on its listeners
		// replace the ones set there for the price field.
		editPrice();
		
		editTaxCode();
		//hide flags
		ViewUtil.hide(mBinding.btnFOC, mBinding.shelfRow, mBinding.balanceQtyRow);
		//will show
		ViewUtil.show(mBinding.referInvoiceRow, mBinding.reasonRow2);

		ViewUtil.show(mBinding.rowBatchNo, moSalesReturnBatch);
    }

    /**
     * The attachment sheet is built on first use and reused; each option closes it after starting
     * the camera or the gallery, and the PDF option is hidden since only images are taken.
     */
    protected void actionAddAttachment() {
		if (bDialog == null) {
			bDialog = new BottomSheetDialog(getContext());
			attchBinding = ColAttachmentMenuViewBinding.inflate(getLayoutInflater(), null, false);
			bDialog.setContentView(attchBinding.getRoot());

			attchBinding.camerePanel.setOnClickListener(v -> {
				actionAddPhoto();
				bDialog.dismiss();
			});

			attchBinding.galleryPanel.setOnClickListener(v -> {
				actionSelectImage();
				bDialog.dismiss();
			});

			attchBinding.pdfPanel.setVisibility(View.GONE);
		}

		bDialog.show();
	}

	/**
	 * The camera writes to the fixed path from getImageFile, which the ADD_PHOTO branch reads
	 * back.
	 */
	private void actionAddPhoto() {
		SspCameraUtil.takePhoto(this, ADD_PHOTO, getImageFile().getAbsolutePath());
	}

	private void actionSelectImage() {
		ExternalAppLauncher.openPhotoFiles(this, SELECT_PHOTO);
	}

    /**
     * For "v" the division bad stock location is used when set and not "0", otherwise the division
     * location. For other types the sales return location comes from sspDb and is selected here as
     * well as by the caller.
     */
    private String getDefaultLocationId() {
		String defLoc = null;
		if (tradeReturnType.equalsIgnoreCase("v")) {
			if (MyApplication.USER_DIVISION_BAD_LOCATION_ID != null && !MyApplication.USER_DIVISION_BAD_LOCATION_ID.isEmpty() && !MyApplication.USER_DIVISION_BAD_LOCATION_ID.equalsIgnoreCase("0"))
				defLoc = MyApplication.USER_DIVISION_BAD_LOCATION_ID;
			else
				defLoc = MyApplication.USER_DIVISION_LOCATION_ID;

			return defLoc;
		}

		defLoc = sspDb.getSalesReturnLocation(this, MyApplication.SELECTED_DIVISION);
		setLocationId(defLoc);

		return defLoc;
	}
    
    /**
     * One fixed file name is used, so each capture overwrites the previous one; the picture is
     * kept only as the base64 text stored in photos.
     */
    private File getImageFile() {
        final File dir = new File(Environment.getExternalStorageDirectory(), "SSCImages");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "collection.jpg");
    }  
    
    /**
     * A running task is cancelled before a new one starts, so a quick second change does not draw
     * the strip twice.
     */
    private void updatePhotosUI() {
    	if (updateImageTask != null) updateImageTask.cancel(true);
    	
    	updateImageTask = new UpdatePhotosTask();
    	updateImageTask.execute();
    }
    
    /**
     * Decodes each thumbnail from base64 in the background, then builds one image view per photo
     * on the UI thread; the strip is cleared first in onPreExecute.
     */
    private class UpdatePhotosTask extends AsyncTask<Void, Void, Void> {
    	private List<byte[]> pImages;
    	
    	public UpdatePhotosTask() {
    		this.pImages = new ArrayList<byte[]>();
    	}
    	
    	protected void onPreExecute() {
    		SalesReturnProductView.this.mBinding.photosPanel.removeAllViews();
			// The photo button stays visible only while the setting allows photos and the count is
			// below the limit.
			SalesReturnProductView.this.mBinding.btnPhoto.setVisibility((moSRPhotos > 0 && SalesReturnProductView.this.photos.size() < moSRPhotos) ? View.VISIBLE: View.GONE);
    	}
    	
		@Override
		protected Void doInBackground(Void... params) {
			// Reads the photos field directly; the list is changed only on the UI thread, by
			// adding or removing records before a new task starts.
			for (int i = 0; i < photos.size(); i++) {
				String pic = photos.get(i).get("thumbnail");
				byte[] decoded = Util.decodeBase64Bytes(pic);
				pImages.add(decoded);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void Void) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			
			SalesReturnProductView.this.mBinding.photosPanel.setVisibility(pImages.isEmpty()?View.GONE: View.VISIBLE);
			for (int i = 0; i < pImages.size(); i++) {
				SalesRetImageSubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.sales_ret_image_subview, null, false);
                Glide.with(getContext())
                        .load(pImages.get(i))
                        .crossFade()
                        .fitCenter()
                        .into(binding.imageView);
                
                binding.deleteBtn.setVisibility(View.VISIBLE);
                // Each view keeps its index into photos; removing a photo rebuilds every view, so
                // the indexes keep matching the list.
                final int pos = i;
                binding.deleteBtn.setOnClickListener(v -> {
                	actionRemovePhoto(pos);
                });
                
                binding.imageView.setOnClickListener(v -> actionViewPhoto(pos));
                
                SalesReturnProductView.this.mBinding.photosPanel.addView(binding.getRoot());
            }
		}
    }

	/**
	 * Shows the full picture rather than the thumbnail in the zoom dialog.
	 */
	private void actionViewPhoto(int index) {
		String pic = photos.get(index).get("picture");
		byte[] decoded = Util.decodeBase64Bytes(pic);
		dialog.showImage(decoded);
	}
    
    private void actionRemovePhoto(int index) {
    	photos.remove(index);
    	updatePhotosUI();
    }

    /**
     * Opens price history for the product in reference mode, with the ids from getReferInvIds and
     * the branch; the chosen invoice detail id comes back under request code 11.
     */
    private void actionSetRefInv() {
    	if (selectedProduct != null) {
			String itemId = selectedProduct.get("id");
			Intent intent = new Intent(this, ItemPriceHistActivity.class);
			intent.putExtra("id", itemId);
			intent.putExtra("ReferInv", true);
			intent.putExtra("ReferInvIds", getReferInvIds());
			intent.putExtra("BranchId", branchId);
			startActivityForResult(intent, 11);
		}
	}

    /**
     * Numeric fields default to positive only input.
     */
    private void setupCalcEditView(EditText view, int request, boolean allowKeyboard) {
		setupCalcEditView(view, request, allowKeyboard, true);
	}

    /**
     * TYPE_NULL stops the soft keyboard; a click or gaining focus opens the numpad, and losing
     * focus re-reads all fields and recomputes amounts.
     */
    private void setupCalcEditView(EditText view, int request, boolean allowKeyboard, boolean positiveOnly) {
		if (!allowKeyboard) {
			view.setInputType(InputType.TYPE_NULL);

		}

		view.setOnClickListener(v -> actionSetCalc(v, request, positiveOnly));
		view.setOnFocusChangeListener((v, hasFocus)-> {
			if (hasFocus == false) {
				getValuesFromUI();
				updateAmount();
			} else {
				actionSetCalc(v, request, positiveOnly);
			}
		});
	}

	/**
	 * The keyboard is hidden before the numpad opens; the numpad result comes back as the
	 * CALCULATOR extra under the given request code.
	 */
	private void actionSetCalc(View v, int request, boolean noNegative) {
		//hide keyboard first then show numpad
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 3);
		Intent intent = new Intent(this, NumpadActivity.class);
		intent.putExtra("PositiveOnly", noNegative);
		startActivityForResult(intent, request);
	}

    /**
     * Lists the item's UOMs of type "R". With none, a placeholder UomObject labelled none is added
     * so index 0 exists for callers, and saving is blocked by hiding the save button behind an
     * error message.
     */
    private void populateUomSpinner() {
        String itemId = selectedProduct.get("id");
	    List<SpinnerItem> uoms = sspDb.findUomsByItemId(itemId, "R").stream()
				.map(r -> new SpinnerItem(r.toString(), r))
				.collect(Collectors.toList());

        if (uoms.isEmpty()) {
			uoms.add(new SpinnerItem(getString(R.string.none), new UomObject()));
        	//selection 0 have no UOM selected
        	mBinding.btnSave.setVisibility(View.GONE);
        	mBinding.errorLbl.setText(R.string.no_uom_avail);
        	mBinding.errorLbl.setVisibility(View.VISIBLE);
        } else {
        	mBinding.btnSave.setVisibility(View.VISIBLE);
        	mBinding.errorLbl.setVisibility(View.GONE);
        }

        uomAdapter.clear();
        uomAdapter.addAll(uoms);
    }

    /**
     * Batches are searched for the company, item and every loaded location, limited to statuses
     * "0" and "2".
     */
    public void actionSelectBatch() {
		Intent intent = new Intent(this, StkBatchesActivity.class);
		intent.putExtra("company_id", MyApplication.SELECTED_COMPANY);
		intent.putExtra("location_ids", locationIds.toArray(new String[0]));
		intent.putExtra("item_id", selectedProduct.get("id"));
		intent.putExtra("statuses", new String[] { "0", "2" } );
		startActivityForResult(intent, SELECT_BATCH);
	}

	/**
	 * Replaces the batch with a new map so an earlier selection's values are not kept.
	 */
	private void setSelectedBatch(String batch_no, String serial_no, String expiry_date) {
    	selectedBatch = new ArrayMap<>();
    	selectedBatch.put("batch_no", batch_no);
    	selectedBatch.put("serial_no", serial_no);
    	selectedBatch.put("expiry_date", expiry_date);
	}

	private void updateBatchNoUI() {
		// Shows the formatted batch info, or the no value text when no batch is set.
		mBinding.txtBatchNo.setText(selectedBatch!=null?BatchNo.displayBatchInfo(selectedBatch):getString(R.string.no_value));
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
        case SELECT_PHOTO:
            if(resultCode == RESULT_OK){
                // A gallery pick is copied to a temporary file, then scaled to a picture and a
                // thumbnail and stored as base64; when no file comes back, error holds the reason
                // set by getImageFileFromGallery.
                File photoFile = getImageFileFromGallery(data.getData());
                if (photoFile != null) {
					Bitmap bm = Util.getPicture(photoFile.getPath(), MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
					Bitmap thumb = Util.getThumbnail(bm, MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);

					Map<String, String> rec = new android.util.ArrayMap<>();
					// Photo records carry the line's UUID so setSalesDetail can swap this line's
					// photos in MyApplication.PHOTOS.
					rec.put("UUID", detail.get("UUID"));
					rec.put("picture", Util.encodeTobase64(bm));
					rec.put("thumbnail", Util.encodeTobase64(thumb));

					photos.add(rec);
					updatePhotosUI();
				} else {
                	SimpleDialog.error(getContext()).setMessage(error.getMessage()).show();
				}
            }
        break;
        case ADD_PHOTO:
            if(resultCode == RESULT_OK){
                // A capture is read back from the fixed camera file.
                Bitmap bm = Util.getPicture(getImageFile().getPath(), MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
                Bitmap thumb = Util.getThumbnail(bm, MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);

                Map<String, String> rec = new android.util.ArrayMap<>();
                rec.put("UUID", detail.get("UUID"));
                rec.put("picture", Util.encodeTobase64(bm));
                rec.put("thumbnail", Util.encodeTobase64(thumb));

                photos.add(rec);
                updatePhotosUI();
            }
        break;  
        // Order matters: the product must be set first so its price group ids exist, then the UOM
        // list is built and its first entry priced. The amount, reference invoice and batch are
        // then reset, since they belonged to the previous product. A cancelled pick with no
        // product yet closes the screen.
        case SET_PRODUCT: {
        	if (resultCode == RESULT_OK) {
				final Bundle bundle = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
				final String itemId = bundle.getString("id");
				setSelectedProduct(itemId);
				populateUomSpinner();
				setSelectedUOM( ((UomObject) uomAdapter.getItem(0).getValue()).getStrUomId(), selectedProduct.get("id") );
				totalAmount = "0";
				updateUI();
				referInvDtlId = "";
				setRefInvoice("");
				this.selectedBatch = null;
				updateBatchNoUI();
	    	
				getValuesFromUI();
				updateAmount();
			} else if (selectedProduct == null){
                finish();
            }
        	break;
        }
		case SET_QTY: {
		   if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("CALCULATOR");
				// BigDecimal.intValue drops any fraction, so a numpad result of 2.7 becomes
				// quantity 2.
				Integer v = new BigDecimal(result).intValue();
				mBinding.prdQty.setText(String.valueOf(v));

				getValuesFromUI();
				updateAmount();
		    }
			break;
		}
		// When entering above the unit price is allowed, any value is taken. Otherwise a negative
		// value or one above the product unit price is refused, the unit price is restored and an
		// error shown. With unit price 10, entering 8 gives 8.00 and entering 12 restores 10.
		case SET_PRICE: {
			if (resultCode == RESULT_OK) {
				double unitPrice = 0;
				if (selectedProduct != null && selectedProduct.get("unit_price") != null) {
					unitPrice = Double.parseDouble(selectedProduct.get("unit_price"));
				}
				
				String result = data.getStringExtra("CALCULATOR");
				BigDecimal enteredPrice = new BigDecimal(result);
				double newPrice = enteredPrice.doubleValue();
				
				if (moIsAboveUnitPrice) {
					mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(newPrice));
				} else if (newPrice < 0) {
					mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(unitPrice));
					String message = getString(R.string.edit_price_negative);
					SimpleDialog.error(this).setMessage(R.string.edit_price_negative).show();
					mBinding.sellPrice.setError(MyApplication.setErrorMessage(message));
				} else if (newPrice <= unitPrice) {
					mBinding.sellPrice.setText(formatCurrency(newPrice));
					mBinding.sellPrice.setError(null);
				} else {
					mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(unitPrice));
					String currencySymbol = MyApplication.SELECTED_CURRENCY_SYMBOL;
					String formatted = MyApplication.displayCurrencyDecimalPlace(unitPrice);
					String message = getString(R.string.edit_price_above, currencySymbol, formatted);
					SimpleDialog.error(this).setMessage(message).show();
					mBinding.sellPrice.setError(message);
				}

				getValuesFromUI();
				updateAmount();
			}
			break;
		}
	case SELECT_BATCH: {
		if (resultCode == RESULT_OK) {
			String batch_no = data.getStringExtra("batch_no");
			String serial_no = data.getStringExtra("serial_no");
			String expiry_date = data.getStringExtra("expiry_date");

			setSelectedBatch(batch_no, serial_no, expiry_date);
			updateBatchNoUI();
		}

		break;
	}
		// Only the amount field changes here and calculateOrderAmount reads it directly for
		// service items, so getValuesFromUI is not needed before recomputing.
		case SET_AMOUNT: {
		   if (resultCode == RESULT_OK) {
			    String result = data.getStringExtra("CALCULATOR");
				mBinding.totalAmt.setText(result);
				updateAmount();
		    }
			break;
		}
		// Each discount level writes its own field, then setDiscount recomputes.
		case SET_DISC1:
			setDiscount(data, resultCode, this.mBinding.disc1);
			break;
		case SET_DISC2:
			setDiscount(data, resultCode, this.mBinding.disc2);
			break;
		case SET_DISC3:
			setDiscount(data, resultCode, this.mBinding.disc3);
			break;
		case SET_DISC4:
			setDiscount(data, resultCode, this.mBinding.disc4);
			break;	

		case SET_DISC9:
			setDiscount(data, resultCode, this.mBinding.disc9);
			break;
		case SET_DISC10:
			setDiscount(data, resultCode, this.mBinding.disc10);
			break;
		case SET_DISC11:
			setDiscount(data, resultCode, this.mBinding.disc11);
			break;
		case SET_DISC12:
			setDiscount(data, resultCode, this.mBinding.disc12);
			break;
		// The tax list returns the chosen group id inside a bundle under the tax group content URI
		// key.
		case SET_TAX: {
			if(resultCode == RESULT_OK){
				Bundle taxBundle = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
				String taxId = taxBundle.getString("id");
				setSelectedTaxGroup(taxId);
				updateTaxGroup();
			}
		    break;
		}
		// The price history screen returns the referenced invoice detail id; setRefInvoice may
		// change the tax group, price and discounts before amounts are recomputed.
		case 11:  
		    if(resultCode == RESULT_OK){
		    	String id = data.getStringExtra("id");
		    	setRefInvoice(id);
		    	getValuesFromUI();
		    	updateAmount();
		    }
		    break;

			// Same flow as SET_PRODUCT, except that the scanned UOM is used when one is returned.
			// editPrice runs again afterwards so price editing follows the setting after updateUI
			// has changed the price field's enabled state.
			case SCAN_BARCODE: {
				if (resultCode == RESULT_OK) {
					String itemId = data.getStringExtra("ItemId");
					String uomId = data.getStringExtra("UomId");

					setSelectedProduct(itemId);

					populateUomSpinner();
					if (uomId != null) {
						setSelectedUOM(uomId, itemId);
					} else {
						setSelectedUOM(((UomObject) uomAdapter.getItem(0).getValue()).getStrUomId(), selectedProduct.get("id"));
					}
					totalAmount = "0";
					updateUI();
					referInvDtlId = "";
					setRefInvoice("");
					this.selectedBatch = null;
					updateBatchNoUI();
					getValuesFromUI();
					updateAmount();
					editPrice();
				} else if (selectedProduct == null) {
					finish();
				}
				break;
			}
        default: 
        	super.onActivityResult(requestCode, resultCode, data);
        	break;
        }
    }

    /**
     * Returns a temporary copy of the picked file, or null with error set when file info is
     * missing, the extension is not an image type, or any step throws.
     */
    private File getImageFileFromGallery(Uri uri) {
    	try {
			// first get file ext to check
			AssetFileInfo info = SFAStorage.getAssetFile(getContext(), uri);
			if (info == null) {
				String message = getContext().getString(R.string.unable_acc_file_info);
				error = new ErrorMessage(message);
				return null;
			}

			if (!IMAGE_EXTS.contains(info.getExt())) {
				String exts = TextUtils.join(", ", IMAGE_EXTS);
				String mesage = getContext().getString(R.string.invalid_file_type_n, info.getFileName(), exts);
				error = new ErrorMessage(mesage);
				return null;
			}

			InputStream input = getContext().getContentResolver().openInputStream(uri);
			File file = SFAStorage.getTempFile(info.getFileName());
			Util.copy(file, input);

			return file;
		} catch (Exception ex) {
    		String message = ex.getMessage();
    		error = new ErrorMessage(message);
			Log.e(TAG, ex.getMessage(), ex);
		}

    	return null;
	}

    /**
     * Ignores a cancelled numpad; otherwise writes the result and recomputes from all fields.
     */
    private void setDiscount(Intent data, int resultCode, EditText discView) {
    	if (resultCode == RESULT_OK) {
			String result = data.getStringExtra("CALCULATOR");
			discView.setText(result);

			getValuesFromUI();
			updateAmount();
	    }
	}
    
    /**
     * Shows the current tax group or "None" with rate 0, then recomputes so tax and net amounts
     * follow the group.
     */
    private void updateTaxGroup() {
    	if (DTL_TAX_GROUP != null) {
    		mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
			mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
    		
    		mBinding.taxInclusive.setText(getString("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))?R.string.Yes:R.string.No));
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
     * Blank text hides the view instead of showing an empty line.
     */
    private void setText(TextView view, String textStr) {
    	if (textStr != null && !textStr.trim().isEmpty()) {
			view.setText(textStr);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Blank text shows the given placeholder, and the view is always made visible.
	 */
	private void setText(TextView view, String textStr, String forEmpty) {
		if (textStr != null && !textStr.trim().isEmpty()) {
			view.setText(textStr);
		} else {
			view.setText(forEmpty);
		}
		view.setVisibility(View.VISIBLE);
	}

    /**
     * Fills the product views and selects the spinner entry matching the chosen UOM. A service
     * item, type "s", is priced by its total amount alone: quantity and discounts 1 to 4 are
     * disabled and the price is shown as 0. UOM is locked for service items and when useryesno_01
     * is "1".
     */
    private void updateUI() {
    	setText(mBinding.productCode, selectedProduct.get("code"));
    	setText(mBinding.prdDesc1, selectedProduct.get("description"));
		setText(mBinding.prdDesc2, selectedProduct.get("description1"));
		setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
		mBinding.shelf.setText(selectedProduct.get("shelf_id"));
		mBinding.location.setText(selectedProduct.get("Location_Code"));

    	for (int i = 0; i < uomAdapter.getCount(); i++) {
    		UomObject uom = (UomObject) uomAdapter.getItem(i).getValue();

    		if (selectedUOM.get("uom_id") != null && selectedUOM.get("uom_id").equalsIgnoreCase(uom.getStrUomId())) {
    			mBinding.uomSpinner.setSelection(i);
    			break;
    		}
    	}

		// Writes the current field values, so a newly picked product shows quantity 1, or whatever
		// quantity was last read, and the current itemPrice.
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

		if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
			mBinding.sellPrice.setText(formatCurrency(0));
			mBinding.sellPrice.setEnabled(false);
		} else {
			mBinding.sellPrice.setText(MyApplication.convertPriceFormat(itemPrice));
			mBinding.sellPrice.setEnabled(true);
		}

		if ( (selectedProduct.get("useryesno_01") != null && "1".equalsIgnoreCase(selectedProduct.get("useryesno_01"))) || "s".equalsIgnoreCase(selectedProduct.get("type")) ) {
			mBinding.uomSpinner.setEnabled(false);
		} else {
			mBinding.uomSpinner.setEnabled(true);
		}
            
        if (DTL_TAX_GROUP != null) {
        	mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
        	mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));

        	mBinding.taxInclusive.setText(getString("1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))?R.string.Yes:R.string.No));
        } else {
        	mBinding.taxGroup.setText(R.string.none);
        	mBinding.taxRate.setText("0");
        	mBinding.taxInclusive.setText("");
        }
    }
    
    /**
     * A new map is made on each call, so an item with no row leaves selectedProduct empty, which
     * setSalesDetail rejects. Price group ids stored here are needed later by setSelectedUOM to
     * look up the price.
     */
    private void setSelectedProduct(String itemId) {
		Map<String, String> product = sspDb.loadProductById(itemId);
		selectedProduct = new HashMap<>();

		if (product == null) return;

		selectedProduct.put("id"  , product.get("id"));
		selectedProduct.put("code", product.get("code"));
		selectedProduct.put("description", product.get("description"));
		selectedProduct.put("description1", product.get("description1"));
		selectedProduct.put("uom_id", product.get("uom_id"));
		selectedProduct.put("location_id", product.get("location_id"));
		selectedProduct.put("shelf_id", product.get("shelf_id"));
		selectedProduct.put("type", product.get("type"));
		selectedProduct.put("item_group_id", product.get("item_group_id"));

		this.isServiceItem = "s".equalsIgnoreCase(selectedProduct.get("type"));
		mBinding.scanBarcodeBtn.setVisibility(isServiceItem?View.GONE: View.VISIBLE);

		HashMap<String, String> location = sspDb.loadLocationById(this, itemId);
		if (location != null) {
			selectedProduct.put("Location_Code", location.get("code"));
		} else {
			selectedProduct.put("Location_Code", "");
		}

		// need to set price group id
		String customerId = MyApplication.SELECTED_CUSTOMER_ID;
		String divisionId = MyApplication.SELECTED_DIVISION;
		Map<String, String> priceGroups = sspDb.loadPriceGroupByCustId(customerId, divisionId);
		// The price group falls back to "0" when the customer has no price group row for the
		// division.
		String priceGroupId = "0";
		if (priceGroups != null) {
			priceGroupId = priceGroups.get("price_group_id");
		}

		String customerDivPriceGroupId = customerDb.findCustomerDivision(customerId, divisionId).get("price_group_id");
		selectedProduct.put("price_group_id", priceGroupId);
		selectedProduct.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", customerDivPriceGroupId);

		// The item's own tax group becomes defTaxGroup, which actionClearRefInv restores after a
		// reference invoice has replaced it.
		String taxGroupId = null;
		if (!noTax)
			taxGroupId = findItemTaxGroup(custId, selectedProduct.get("id"), selectedProduct.get("item_group_id"));

		setSelectedTaxGroup(taxGroupId);
		defTaxGroup = taxGroupId;
	}

	/**
	 * A new line only needs a fresh UUID and an empty photo list; the post step then shows the
	 * default quantity and discounts.
	 */
	private void initDetail() {
		initTask = (SFABackgroundTask) new SFABackgroundTask.Builder<>()
				.doInBackground((task, params) -> {
					detail = new HashMap<>();
					detail.put("UUID", UUID.randomUUID().toString());
					photos = new ArrayList<>();

					return null;
				})
				.post((task, result) -> {
					updateQtyDiscUI();
					updateAmount();
				})
				.build();
		initTask.execute();
    }

	/**
	 * The stored line and its photos are read in the background. The post step restores everything
	 * to fields and views, and does nothing when no line matches the UUID.
	 */
	private void loadDetail() {
		loadTask = (SFABackgroundTask) new SFABackgroundTask.Builder<>()
				.pre(task -> MyApplication.showProgressBar(this, findViewById(R.id.loading)))
				.doInBackground((task, param) -> {
					oriDetail = MyApplication.SALES_DETAIL_LIST.stream()
							.filter(data -> data.get("UUID").equalsIgnoreCase(uuid))
							.findFirst()
							.orElse(null);
					photos = MyApplication.PHOTOS.stream()
							.filter(data -> data.get("UUID").equals(uuid))
							.collect(Collectors.toList());

					// clone if need to maintain original data
					detail = new HashMap<>(oriDetail);

					return null;
				})
				.post((task, result) -> {
					if (oriDetail == null) return;

					try {
						Calendar cal = Calendar.getInstance();
						// The saved delivery date replaces the header date; an unparsable value is
						// logged and the header date stays.
						cal.setTime(MyApplication.getDateFromSave(detail.get("del_date")));

						mYear = cal.get(Calendar.YEAR);
						mMonth = cal.get(Calendar.MONTH);
						mDay = cal.get(Calendar.DAY_OF_MONTH);
					} catch (ParseException e) {
						Log.e(TAG, e.getMessage(), e);
					}

					// Only the "m" type restores the saved location; "v" keeps the default chosen
					// in initUI.
					if ("m".equalsIgnoreCase(tradeReturnType))
						setLocationId(detail.get("location_id"));

					// Product first, then UOM, because setSelectedUOM reads the product's price
					// group ids.
					setSelectedProduct(detail.get("item_id"));
					setSelectedUOM(detail.get("uom_id") , detail.get("item_id"));
					setSelectedTaxGroup(detail.get("tax_group_id"));

					// The reference is restored before the price and discount views are filled
					// from the saved line below, so the saved values replace those that
					// setRefInvoice wrote.
					if (detail.get("userfield_01") != null) {
						referInvDtlId = detail.get("userfield_01");
						setRefInvoice(referInvDtlId);
					}

					if (DTL_TAX_GROUP != null) {
						taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
					}

					if (detail.get("tax_amt") != null && "".equals(detail.get("tax_amt"))) {
						taxTotalAmount = NumberUtils.toDouble(detail.get("tax_amt"), 0);
					} else {
						taxTotalAmount = 0;
					}

					setSelectedReasonUI(detail.get("reason_id"));

					updatePhotosUI();

					// Saved quantity and line discount strings must parse as numbers; a missing
					// value throws here.
					quantity = Integer.valueOf(detail.get("qty"));

					disc1Perc					= Double.valueOf(detail.get("disc_percent_01"));
					disc2Perc					= Double.valueOf(detail.get("disc_percent_02"));
					disc3Perc					= Double.valueOf(detail.get("disc_percent_03"));
					disc4Perc					= Double.valueOf(detail.get("disc_percent_04"));

					disc9Perc					= Double.valueOf(detail.get("disc_percent_09"));
					disc10Perc					= Double.valueOf(detail.get("disc_percent_10"));
					disc11Perc					= Double.valueOf(detail.get("disc_percent_11"));
					disc12Perc					= Double.valueOf(detail.get("disc_percent_12"));

					// Header discounts are replaced only by non-empty saved values; otherwise the
					// current header values stay.
					if (detail.get("disc_percent_05") != null && !detail.get("disc_percent_05").isEmpty()) {
						disc5Perc = Double.valueOf(detail.get("disc_percent_05"));
					}

					if (detail.get("disc_percent_06") != null && !detail.get("disc_percent_06").isEmpty()) {
						disc6Perc = Double.valueOf(detail.get("disc_percent_06"));
					}

					if (detail.get("disc_percent_07") != null && !detail.get("disc_percent_07").isEmpty()) {
						disc7Perc = Double.valueOf(detail.get("disc_percent_07"));
					}

					if (detail.get("disc_percent_08") != null && !detail.get("disc_percent_08").isEmpty()) {
						disc8Perc = Double.valueOf(detail.get("disc_percent_08"));
					}

					remark = detail.get("remark");

					// The batch map is rebuilt from the saved values even when they are empty.
					selectedBatch = new ArrayMap<>();
					selectedBatch.put("batch_no", detail.get("batch_no"));
					selectedBatch.put("serial_no", detail.get("serial_no"));
					selectedBatch.put("expiry_date", detail.get("expiry_date"));

					mBinding.productCode.setText(selectedProduct.get("code"));
					setText(mBinding.prdDesc1, selectedProduct.get("description"));
					setText(mBinding.prdDesc2, selectedProduct.get("description1"));
					mBinding.shelf.setText(selectedProduct.get("shelf_id"));
					mBinding.location.setText(selectedProduct.get("Location_Code"));
					populateUomSpinner();
					// The saved price is shown instead of the price list price, and an unparsable
					// value falls back to 0.
					itemPrice = NumberUtils.toDouble(oriDetail.get("price"), 0);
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

					updateBatchNoUI();
					mBinding.remark.setText(remark);

					// A service line takes its saved order amount as the editable total.
					if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
						totalAmount = detail.get("order_amt");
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

					// updateUI runs after the saved values are set so it writes them back; the
					// fields are then read again and the amounts recomputed.
					updateUI();
					getValuesFromUI();
					updateAmount();

					updateDeliveryDate();

					MyApplication.closeProgressBar(this, findViewById(R.id.loading)); 
				})
				.build();
		loadTask.execute();
    }
   
    /**
     * Copies the product, UOM, reason, amounts, discounts, tax, date, remark, reference and batch
     * into detail, and swaps this line's photos into MyApplication.PHOTOS. Returns false when no
     * product row was loaded or no reason is set.
     */
    private boolean setSalesDetail() {
    	if (selectedProduct.isEmpty()) return false;
    	
    	if (selectedReason == null || selectedReason.get("id") == null) {
			SimpleDialog.error(this).setMessage(R.string.reason_req).show();
			return false;
    	}
    	
        detail.put("item_id"				, selectedProduct.get("id"));
        detail.put("location_id"			, locationId);
        detail.put("shelf_id"				, selectedProduct.get("shelf_id"));
        detail.put("price"					, String.valueOf(itemPrice));
        detail.put("uom_id"					, selectedUOM.get("uom_id"));
        detail.put("uom_rate"				, selectedUOM.get("uom_rate"));
        detail.put("reason_id"				, selectedReason.get("id"));
        detail.put("qty"					, String.valueOf(quantity));
        detail.put("order_amt"				, String.valueOf(MyApplication.roundToSaveDecimalPlace(orderAmount)));
        detail.put("net_amt"				, String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmount)));
        detail.put("tax_amt"				, String.valueOf(MyApplication.roundToSaveDecimalPlace(taxTotalAmount)));
        detail.put("disc_amt"				, String.valueOf(MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount)));
        
        // Local amounts are the line amounts times the currency rate, rounded to save places; an
        // order of 100 at rate 4.2 stores 420.
        double rate = MyApplication.SELECTED_CURRENCY_RATE;
		double order_local_amt = MyApplication.roundToSaveDecimalPlace( orderAmount * rate );
		double net_local_amt = MyApplication.roundToSaveDecimalPlace( netAmount * rate );
		double disc_local_amt = MyApplication.roundToSaveDecimalPlace( dtlDiscountTotalAmount * rate );
		double tax_local_amt = MyApplication.roundToSaveDecimalPlace( taxTotalAmount * rate);

		detail.put("order_local_amt"		, String.valueOf(order_local_amt));
		detail.put("net_local_amt"			, String.valueOf(net_local_amt));
		detail.put("disc_local_amt"			, String.valueOf(disc_local_amt));
		detail.put("tax_local_amt"			, String.valueOf(tax_local_amt));
        
        detail.put("disc_percent_01"		, String.valueOf(disc1Perc));
        detail.put("disc_percent_02"		, String.valueOf(disc2Perc));
        detail.put("disc_percent_03"		, String.valueOf(disc3Perc));
        detail.put("disc_percent_04"		, String.valueOf(disc4Perc));

        detail.put("disc_percent_05"		, String.valueOf(disc5Perc));
        detail.put("disc_percent_06"		, String.valueOf(disc6Perc));
        detail.put("disc_percent_07"		, String.valueOf(disc7Perc));
        detail.put("disc_percent_08"		, String.valueOf(disc8Perc));

        detail.put("disc_percent_09"		, String.valueOf(disc9Perc));
        detail.put("disc_percent_10"		, String.valueOf(disc10Perc));
        detail.put("disc_percent_11"		, String.valueOf(disc11Perc));
        detail.put("disc_percent_12"		, String.valueOf(disc12Perc));

        // The footer key stores the header discount part and the item key the line discount part
        // computed by calculateDiscountAmount.
        detail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT"		, String.valueOf(hdrDiscountTotalAmount));
        detail.put("DETAIL_ITEM_DISCOUNT_AMOUNT"		, String.valueOf(dtlItemDiscountAmount));
        detail.put("description"				, selectedProduct.get("description")+ " " +selectedProduct.get("description1"));

		detail.put("ProductCode", selectedProduct.get("code"));
		detail.put("ProductDesc", selectedProduct.get("description"));
		detail.put("ProductDesc2", selectedProduct.get("description1"));
		detail.put("UOMCode", selectedUOM.get("code"));
        
        // Any earlier photos for this UUID are dropped before the current list is added, so
        // removed photos disappear and none are stored twice.
        MyApplication.PHOTOS = MyApplication.PHOTOS.stream()
        		.filter(data -> !data.get("UUID").equals(detail.get("UUID")))
        		.collect(Collectors.toList());
		MyApplication.PHOTOS.addAll(photos);
            
        // With no tax group the line saves an empty group id, code "-", rate "0" and not
        // inclusive.
        if(DTL_TAX_GROUP != null) {
			detail.put("tax_group_id", DTL_TAX_GROUP.get("id"));
        	detail.put("TAX_CODE"		, DTL_TAX_GROUP.get("code"));
        	detail.put("TAX_RATE"		, DTL_TAX_GROUP.get("rate"));

        	detail.put("TAX_INCLUSIVE"  , DTL_TAX_GROUP.get("inclusive"));
        } else {
			detail.put("tax_group_id", "");
			detail.put("TAX_CODE"		, "-");
        	detail.put("TAX_RATE"		, "0");

        	detail.put("TAX_INCLUSIVE"  , "0");
        }

        // Tax rows are placed by their sequence value 1 to 4; rows with other sequences are not
        // written.
        if (DTL_TAX_DETAILS != null) {
            for(int i=0; i<DTL_TAX_DETAILS.size(); i++) {
				Map<String, String> DTL_TAX_DETAIL = DTL_TAX_DETAILS.get(i);
    			int seq = Integer.parseInt(DTL_TAX_DETAIL.get("sequence"));
    			switch(seq) {
            	case 1:
            		detail.put("tax_id_01", DTL_TAX_DETAIL.get("id"));
                	detail.put("tax_percent_01", DTL_TAX_DETAIL.get("rate"));
                	break;
            	case 2:
            		detail.put("tax_id_02", DTL_TAX_DETAIL.get("id"));
                	detail.put("tax_percent_02", DTL_TAX_DETAIL.get("rate"));
                	break;
            	case 3:
            		detail.put("tax_id_03", DTL_TAX_DETAIL.get("id"));
                	detail.put("tax_percent_03", DTL_TAX_DETAIL.get("rate"));
                	break;
            	case 4:
            		detail.put("tax_id_04", DTL_TAX_DETAIL.get("id"));
                	detail.put("tax_percent_04", DTL_TAX_DETAIL.get("rate"));
                	break;
    			}
            }
        } else {
            detail.put("tax_id_01", "");
        	detail.put("tax_percent_01", "");
        	detail.put("tax_id_02", "");
        	detail.put("tax_percent_02", "");
        	detail.put("tax_id_03", "");
        	detail.put("tax_percent_03", "");
        	detail.put("tax_id_04", "");
        	detail.put("tax_percent_04", "");    	
        }

        // The date is rebuilt from mYear, mMonth and mDay, which the date picker or the saved line
        // set.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		cal.set(Calendar.DAY_OF_MONTH, mDay);
        detail.put("del_date", MyApplication.getSaveDate(cal.getTime()));

        detail.put("remark"					, mBinding.remark.getText().toString());

		detail.put("userfield_01", referInvDtlId);
		detail.put("branch_id", branchId);

		if (selectedBatch != null) {
			detail.put("batch_no", selectedBatch.get("batch_no"));
			detail.put("serial_no", selectedBatch.get("serial_no"));
			detail.put("expiry_date", selectedBatch.get("expiry_date"));
		} else {
			detail.put("batch_no", "");
			detail.put("serial_no", "");
			detail.put("expiry_date", null);
		}

		return true;
    }

	/**
	 * Matching ignores case; selecting the entry fires the reason listener, which loads
	 * selectedReason.
	 */
	private void setSelectedReasonUI(String reasonId) {
		for (int i = 0; i < reasonAdapter.getCount(); i++) {
			ReasonObject data = (ReasonObject) reasonAdapter.getItem(i).getValue();

			if (data.getId().equalsIgnoreCase(reasonId)) {
				mBinding.spinnerReturnReason.setSelection(i);
				break;
			}
		}
	}

/**
 * A new map is made on each call, so an unknown id leaves it empty; actionSave then sees a null
 * code and asks for a reason.
 */
private void setSelectedReason(String reasonId) {
    	Map<String, String> data = sspDb.loadReasonById(this, reasonId);
    	selectedReason = new HashMap<>();

    	if (data == null) return;

    	selectedReason.put("id"  , reasonId);
    	selectedReason.put("code", data.get("code"));
    	selectedReason.put("description", data.get("description"));
	}

/**
 * Needs selectedProduct to hold the price group ids from setSelectedProduct. The price is looked
 * up by item, UOM, both price groups and currency, and stored as the product's unit_price, "0.0"
 * when none is found. A missing UOM row returns early, leaving selectedUOM empty and unit_price as
 * it was.
 */
private void setSelectedUOM(String uomId, String productId) {
    	Map<String, String> uom = sspDb.loadItemUOMById(uomId, productId);
    	selectedUOM = new HashMap<>();

    	if (uom == null) return;

    	selectedUOM.put("uom_id"  , uom.get("uom_id"));
		selectedUOM.put("uom_rate", uom.get("uom_rate"));
    	selectedUOM.put("code"    , uom.get("code"));

		Map<String, String> itemPrice = sspDb.loadItemPrice(this,
				selectedProduct.get("id"),
				selectedUOM.get("uom_id"),
				selectedProduct.get("price_group_id"),
				selectedProduct.get(CustomerDivisionModel.CONTENT_URI +"/price_group_id"),
				MyApplication.SELECTED_CURRENCY_ID);

		String price = "0.0";
		if (itemPrice != null && itemPrice.get("unit_price") != null)
			price = itemPrice.get("unit_price");

		selectedProduct.put("unit_price", price);
	}

/**
 * Reads only quantity, line discounts and price; header discounts and the service item amount are
 * not taken from here.
 */
private void getValuesFromUI() {
    	quantity		= getInteger(mBinding.prdQty);
    	disc1Perc		= getDouble(mBinding.disc1);
		disc2Perc		= getDouble(mBinding.disc2);
		disc3Perc		= getDouble(mBinding.disc3);
		disc4Perc		= getDouble(mBinding.disc4);
	
		disc9Perc		= getDouble(mBinding.disc9);
		disc10Perc		= getDouble(mBinding.disc10);
		disc11Perc		= getDouble(mBinding.disc11);
		disc12Perc		= getDouble(mBinding.disc12);

		itemPrice		= getDouble(mBinding.sellPrice);
	}
    
    /**
     * Blank text counts as 0; text that is not a number makes Double.parseDouble throw.
     */
    private double getDouble(EditText view) {
		String for_double = view.getText().toString().trim();
    	if (for_double.isEmpty())
    		return 0D;
    	else
    		return Double.parseDouble(for_double);
	}
    
    private int getInteger(EditText view) {
    	String for_int = view.getText().toString().trim();
    	if ( for_int.isEmpty() ) {
    		return 0;
    	} else {
    		return Integer.parseInt(for_int);
    	}
	}
    
    /**
     * Order matters: discounts need the order amount, tax needs the discounted amount, and net
     * needs the tax.
     */
    private void updateAmount() {
    	calculateOrderAmount();
    	calculateDiscountAmount();
    	calculateTaxAmount();
    	calculateNettAmount();
    	updateAmountsUI();
    }

	/**
	 * A service item uses the typed total amount; any other item uses quantity times price once a
	 * unit price is known, so 3 at 12.5 gives 37.5.
	 */
	private void calculateOrderAmount() {
    	if (selectedProduct != null && "s".equalsIgnoreCase(selectedProduct.get("type"))) {
    		if (mBinding.totalAmt.getText().toString().trim().isEmpty()) {
        		orderAmount = 0;
			} else {
        		orderAmount = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(mBinding.totalAmt.getText().toString().trim()) );
			}
    	} else {
    		if (selectedProduct != null && !selectedProduct.isEmpty() && selectedProduct.containsKey("unit_price")) {
    			orderAmount = MyApplication.roundToSaveDecimalPlace(quantity * itemPrice);
    		} else {
    			orderAmount = 0;
    		}
    	}
	}
    
    /**
     * Each discount level applies to what earlier levels left. Order 100 with disc1 10 and disc2 5
     * gives 10, then (100-10)*5% = 4.5, for 14.5. Header levels then apply to the rest: disc5 at 2
     * gives (100-14.5)*2% = 1.71, so the header part is 1.71 and the total discount 16.21.
     */
    private void calculateDiscountAmount() {
    	dtlDiscountTotalAmount = 0;
    	dtlItemDiscountAmount = 0;



    	// dtl Disc
    	if (disc1Perc > 0)
    		dtlDiscountTotalAmount += (orderAmount ) * disc1Perc / 100;
    	
    	if (disc2Perc > 0)
    		dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc2Perc / 100;
    	
    	if (disc3Perc > 0)
    		dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc3Perc / 100;
    	
    	if (disc4Perc > 0)
    		dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc4Perc / 100;


            if (disc9Perc > 0)
                dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc9Perc / 100;

            if (disc10Perc > 0)
                dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc10Perc / 100;

            if (disc11Perc > 0)
                dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc11Perc / 100;

            if (disc12Perc > 0)
                dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount) * disc12Perc / 100;

            
    	// The line only part is kept before header discounts are added to the running total.
    	dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
    	dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);


    	// hdr disc
    	hdrDiscountTotalAmount = 0;
    	double tmp = 0;
    	if (disc5Perc > 0) {
            tmp = (orderAmount - dtlDiscountTotalAmount) * disc5Perc / 100;
            hdrDiscountTotalAmount += tmp;
            dtlDiscountTotalAmount += tmp;
        }

        if (disc6Perc > 0) {
            tmp = (orderAmount - dtlDiscountTotalAmount) * disc6Perc / 100;
            hdrDiscountTotalAmount += tmp;
            dtlDiscountTotalAmount += tmp;
        }

        if (disc7Perc > 0) {
            tmp = (orderAmount - dtlDiscountTotalAmount) * disc7Perc / 100;
            hdrDiscountTotalAmount += tmp;
            dtlDiscountTotalAmount += tmp;
        }

        if (disc8Perc > 0) {
            tmp = (orderAmount - dtlDiscountTotalAmount) * disc8Perc / 100;
            hdrDiscountTotalAmount += tmp;
            dtlDiscountTotalAmount += tmp;
        }

    	dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
    	hdrDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(hdrDiscountTotalAmount);
	}
    
    /**
     * Inclusive tax is taken out of the taxable amount, so 107 at rate 7 gives 107 - 10700/107 =
     * 7; exclusive tax is added on top, so 100 at 7 gives 7. With no tax group the tax is 0.
     */
    private void calculateTaxAmount() {
    	taxTotalAmount = 0;
    	
    	if(DTL_TAX_GROUP != null) {
    		double taxableAmount = calculateTaxableAmount();

    		if(DTL_TAX_GROUP.get("inclusive")!=null && "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))) {
    			taxTotalAmount = taxableAmount - (taxableAmount * 100) / (100 + taxPerc);
        	} else {
        		taxTotalAmount = taxableAmount * taxPerc / 100;
        	}
        }	  
    	
    	taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);
	}
    
    /**
     * The taxable base is the order amount less the whole discount, header part included.
     */
    private double calculateTaxableAmount() {
    	double taxableAmount = orderAmount - dtlDiscountTotalAmount;
    	
    	taxableAmount = MyApplication.roundToSaveDecimalPlace(taxableAmount);
    	
    	return taxableAmount;
	}
    
    /**
     * Inclusive tax is already inside the discounted amount, so only exclusive tax is added to the
     * net.
     */
    private void calculateNettAmount() {
    	if (DTL_TAX_GROUP != null) {
    		if(DTL_TAX_GROUP.get("inclusive")!=null &&  "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))) {
    			netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
    		} else {
    			netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount + taxTotalAmount);
    		}
        } else {
        	netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
        }
	}
    
    private void updateAmountsUI() {
    	// Writing orderAmount into the total field also refreshes it for regular items, where it
    	// is not editable.
    	String tmp = MyApplication.convertPriceFormat(orderAmount);
    	mBinding.totalAmt.setText(tmp);
    	
    	tmp = MyApplication.convertPriceFormat(dtlDiscountTotalAmount);
    	mBinding.discAmt.setText(tmp);
    	
    	tmp = MyApplication.convertPriceFormat(netAmount);
    	mBinding.nettAmt.setText(tmp);
    	
    	tmp = MyApplication.convertPriceFormat(taxTotalAmount);
    	mBinding.taxAmt.setText(tmp);
    	
    	tmp = MyApplication.convertPriceFormat(hdrDiscountTotalAmount + dtlDiscountTotalAmount);
		mBinding.totalDiscAmt.setText(tmp);
	}

	private void updateDeliveryDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		cal.set(Calendar.DAY_OF_MONTH, mDay);
		mBinding.delvDateBtn.setText(MyApplication.getSaveDate(cal.getTime()));
	}

	/**
	 * Date parts for the receive date; mMonth is zero based as in Calendar.
	 */
	private int mYear, mMonth, mDay;

	/**
	 * Stores the picked date and shows it; it is saved only when setSalesDetail builds the line.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					updateDeliveryDate();
				}
			};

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
	 * Called from the initDetail post step; the Thread object is only used as a Runnable and runs
	 * on the UI thread.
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
	 * When price editing is on, clicking or focusing the price opens the numpad through
	 * actionSetPrice, and losing focus recomputes; otherwise the field is disabled.
	 */
	private void editPrice() {
		if (moEditSalesRetPrice) {
			mBinding.sellPrice.setEnabled(true);
          
      	  mBinding.sellPrice.setOnFocusChangeListener((v, hasFocus)-> {
				if (hasFocus == false) {
					getValuesFromUI();
					updateAmount();
				} else {
					actionSetPrice();
				}
			});
			mBinding.sellPrice.setOnClickListener(v-> {
				actionSetPrice();
			});
		} else {
			mBinding.sellPrice.setEnabled(false);
		}
	}

	/**
	 * Price entry is always positive only, whatever setting the other numeric fields use.
	 */
	private void actionSetPrice() {
		//hide keyboard first then show numpad
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(mBinding.sellPrice.getWindowToken(), 3);
		Intent intent = new Intent(this, NumpadActivity.class);
		intent.putExtra("PositiveOnly", true);
		startActivityForResult(intent, SET_PRICE);
	}

    /**
     * The scanner returns an item id and an optional UOM id to the SCAN_BARCODE branch.
     */
    public void actionScanBarcode() {
		Intent intent = new Intent(this, ProductUomsActivity.class);
		intent.putExtra("BlacklistItems", blacklistItems);
    	startActivityForResult(intent, SCAN_BARCODE);
	}

    private String findItemTaxGroup(String custId, String itemId, String itemGroupId) {
    		return sspDb.findTaxGroupID(this, custId, itemId, itemGroupId);
	}

    protected void setSelectedTaxGroup(String taxId) {
		// Null, empty, "0", "null" and "NONE" all mean no tax group and clear both the group and
		// its details.
		if (taxId == null || taxId.equalsIgnoreCase("0") || taxId.equalsIgnoreCase("null") || taxId.isEmpty() || taxId.equalsIgnoreCase("NONE") ) {
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;

			return;
		}

		// An id with no row clears the group and its details, as an empty id does.
		Map<String, String> taxGroup = sspDb.loadTaxGroupById(this, taxId);
		DTL_TAX_GROUP = new HashMap<>();

		if (taxGroup == null) {
			DTL_TAX_GROUP = null;
			DTL_TAX_DETAILS = null;
			return;
		}

		DTL_TAX_GROUP.put("id"  , taxGroup.get("id"));
		DTL_TAX_GROUP.put("code", taxGroup.get("code"));
		DTL_TAX_GROUP.put("description", taxGroup.get("description"));
		DTL_TAX_GROUP.put("inclusive", taxGroup.get("inclusive"));
		DTL_TAX_GROUP.put("rate", taxGroup.get("rate"));

		// The rate drives calculateTaxAmount; a missing or unparsable rate becomes 0.
		taxPerc = NumberUtils.toDouble(DTL_TAX_GROUP.get("rate"), 0.0);

		DTL_TAX_DETAILS = sspDb.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));

	}

	/**
	 * Every reference derived value is reset first, so an empty id leaves no reference price or
	 * cap behind. Otherwise the invoice line and header are loaded, the invoice tax group is
	 * applied, and the label shows code and date only when both exist.
	 */
	private void setRefInvoice(String dtlId) {
		referInvDtlId = dtlId;
		avgInvUnitPrice = null;
		invRefTaxableAmt = null;
		invRefUnitPrice = null;
		invoiceCode = "";
		invoiceDate = "";

		if (dtlId.isEmpty()) {
			mBinding.referInvoice.setText("");
		} else {
			Map<String, String> invDtl = invoiceDb.findDetailForRef(dtlId);

			String hdrId = invDtl.get("hdr_id");
			Map<String, String> invHdr = invoiceDb.findHeaderForRef(hdrId);
			if (invHdr.get("inv_code") != null) {
				invoiceCode = invHdr.get("inv_code");
			}

			if (invHdr.get("doc_date") != null) {
				SimpleDateFormat dbfm = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				SimpleDateFormat showfm = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				try {
					Date date = dbfm.parse(invHdr.get("doc_date"));
					invoiceDate = showfm.format(date);
				} catch (ParseException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}

			String taxGroupId = invDtl.get("tax_group_id");
			if (taxGroupId != null) {
				setSelectedTaxGroup(taxGroupId);

				updateTaxGroup();
			}

			referInvoiceRemark = invoiceCode.isEmpty() == false && invoiceDate.isEmpty() == false  ? "REF INV: " + invoiceCode + " DATE:" + invoiceDate : "";

			mBinding.referInvoice.setText(referInvoiceRemark);

			// The unit price is net_local_amt divided by qty times uom_rate, a price per base
			// unit; 120 for 2 at rate 12 gives 5. These values feed updatePriceByInvPrice,
			// updateDiscByInv and validate.
			this.avgInvUnitPrice = srDb.getAvgSRUnitPrice(hdrId, selectedProduct.get("id"), invRefPrice);
			this.invRefTaxableAmt = srDb.getInvRefTaxableAmt(dtlId);
			this.invRefUnitPrice = NumberUtils.toDouble(invDtl.get("net_local_amt"), 0.0) /
					(NumberUtils.toDouble(invDtl.get("qty"), 0.0) * NumberUtils.toDouble(invDtl.get("uom_rate"), 0.0));

			updatePriceByInvPrice();
			updateDiscByInv(invDtl);
		}
	}

	/**
	 * With invoice pricing on and a reference average price, the price becomes that average times
	 * the UOM rate; average 5 at rate 12 shows 60.
	 */
	private void updatePriceByInvPrice() {
		if (moSRInvPrice && avgInvUnitPrice != null && selectedUOM != null) {
			Double rate = Double.parseDouble(selectedUOM.get("uom_rate"));
			double localPrice = rate * avgInvUnitPrice;
			mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(localPrice));
		}
	}

	/**
	 * Runs only when the reference price setting equals 2. Discounts 1 to 4 are copied from the
	 * invoice when the average price is 0 or the invoice net is not 0, and the invoice did not
	 * discount by amount, otherwise they are set to 0. Invoice discounts 5 to 8 always go to
	 * fields 9 to 12.
	 */
	private void updateDiscByInv(Map<String, String> invDtl) {
		if (invRefPrice == 2) {
			boolean zeroNetLocalAmt = Double.parseDouble(invDtl.get("net_local_amt")) == 0;
			boolean zeroAvgPrice = avgInvUnitPrice == 0;

			// use ref disc when the average price is zero or the ref amount is not zero, unless discounted by amount
			boolean discByAmt = invoiceRuleService.isDiscByAmt(invDtl);
			boolean useRefDisc = (zeroAvgPrice || zeroNetLocalAmt == false) && discByAmt == false;

			mBinding.disc1.setText(useRefDisc?invDtl.get("disc_percent_01"): "0");
			mBinding.disc2.setText(useRefDisc?invDtl.get("disc_percent_02"): "0");
			mBinding.disc3.setText(useRefDisc?invDtl.get("disc_percent_03"): "0");
			mBinding.disc4.setText(useRefDisc?invDtl.get("disc_percent_04"): "0");

			mBinding.disc9.setText(invDtl.get("disc_percent_05"));
			mBinding.disc10.setText(invDtl.get("disc_percent_06"));
			mBinding.disc11.setText(invDtl.get("disc_percent_07"));
			mBinding.disc12.setText(invDtl.get("disc_percent_08"));
		}
	}

	@Override
	protected boolean validateRequiredFields() {
		if (moSRReqInv && referInvDtlId.isEmpty()) {
			SimpleDialog.error(this).setMessage(R.string.ref_inv_req).show();

			return false;
		}

		if (moSalesReturnRemark && mBinding.remark.getText().toString().isEmpty()) {
			mBinding.remark.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Collects every failed check but shows only the first in a dialog; returns true when none
	 * failed.
	 */
	protected boolean validate() {
		List<ErrorMessage> errors = new ArrayList<>();

		// Unless the setting lifts the limit, the line amount before tax may not exceed the
		// referenced invoice taxable amount converted by the currency rate; a reference of 210 at
		// rate 4.2 allows 50, so a line of 60 fails.
		if (invRefTaxableAmt != null && moSRExcRefAmt == false) {
			double rate = MyApplication.SELECTED_CURRENCY_RATE;
			double nett = netAmount - taxTotalAmount;
			double refTaxable = invRefTaxableAmt / rate;

			if (refTaxable < nett) {
				String message = getString(R.string.ret_exceed_ref_n, MyApplication.convertPriceFormat(nett), MyApplication.convertPriceFormat(refTaxable));
				errors.add(new ErrorMessage(message));
			}
		}

		// Caps the entered price at the reference invoice price for the chosen UOM.
		// invRefUnitPrice is per base unit in local currency, so it is scaled by uom_rate and
		// divided by the currency rate. Example: 5 per unit with uom_rate 12 at rate 1 gives a
		// cap of 60.
		if (moSRInvRefCap && invRefUnitPrice != null && selectedUOM != null) {
			double uomRate = NumberUtils.toDouble(selectedUOM.get("uom_rate"));
			double localPrice = invRefUnitPrice * uomRate / MyApplication.SELECTED_CURRENCY_RATE;

			if (itemPrice > localPrice) {
				String formatted = MyApplication.formatAmt(localPrice);
				String message = getString(R.string.price_above_ref, formatted);
				errors.add(new ErrorMessage(message));
			}
		}

		if (errors.isEmpty() == false) {
			ErrorMessage error = errors.get(0);
			SimpleDialog.error(getContext()).setMessage(error.getMessage()).show();
		}

		return errors.isEmpty();
	}

	/**
	 * Rounds half up to four places before formatting, so 2.00005 prints as 2.0001.
	 */
	protected String formatCurrency(double val) {
    	BigDecimal value = BigDecimal.valueOf(val);
    	int decimal = 4;
		value = value.setScale(decimal, BigDecimal.ROUND_HALF_UP);
    	return CURRENCY_FORMATTER.format(value);
    }

  	/**
  	 * Gathers reference invoice ids for this product from saved sales returns of this header, from
  	 * credit notes, and from lines already on this return; the set drops duplicates.
  	 */
  	protected String[] getReferInvIds() {
		String productId = selectedProduct.get("id");
		Set<String> set = new HashSet<>();
		// added from database
		set.addAll(srDb.getReferInvIds(productId, hdrId, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION));

		set.addAll(cnDb.getReferInvIds(productId, null, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION));

		// added from current items
		for (Map<String, String> rec : MyApplication.SALES_DETAIL_LIST) {
			if (productId.equalsIgnoreCase(rec.get("item_id"))) {
				String value = rec.get("userfield_01");
				set.add(value);
			}
		}

		return set.toArray(new String[0]);
	}

	/**
	 * Lets lambdas and the inner task refer to this activity as a Context.
	 */
	private Context getContext() {
		return this;
	}
}
