/*
 * Android screen for entering or editing one product line of a van credit note: the user picks an
 * item from a product list or by barcode scan, then its unit of measure, price, quantity, item
 * discounts, return reason, tax group, location, optional batch and optional referenced invoice
 * line, and the screen computes order, discount, tax and net amounts. Each picker is a separate
 * activity started with startActivityForResult, and onActivityResult dispatches on the request
 * code to update a selection map, re-read the input fields and recompute the amounts. Lines are
 * string maps in the shared MyApplication.SALES_DETAIL_LIST: a new line is appended on save, while
 * an existing line, found by the UUID extra, is loaded on a worker thread and then edited in
 * place. Header discounts, dates, customer, division and currency are read from MyApplication
 * statics.
 */
package com.ixronex.ssp.creditnote;

import android.app.ActionBar;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseActivityView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TaxGroupListView;
import com.ixronex.ssp.activities.databinding.CreditNoteProductViewBinding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.itemprice.history.ItemPriceHistActivity;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.location.VanLocationsActivity;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.numpad.NumpadActivity;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.salesreturn.SalesReturnDb;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.batch.StkBatchesActivity;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The line being edited lives in instance fields: selection maps filled from database rows,
 * numeric inputs parsed from the fields by getValuesFromUI, and amounts derived by updateAmount;
 * setSalesDetail finally turns all of them into one string map.
 */
public class VanCreditNoteProductView extends BaseActivityView {
    public final String TAG = "VanCreditNoteProductView";

    /**
     * Dialog ids and activity request codes are matched in different callbacks, onCreateDialog and
     * onActivityResult, so this value does not collide with SELECT_PRODUCT.
     */
    private static final int DATE_DIALOG_ID = 0;

    /**
     * Request codes for startActivityForResult; each one selects a branch in onActivityResult. The
     * numpad codes (quantity, discounts, price, amount) are passed through actionSetQty unchanged,
     * so the numpad result comes back under the code of the field that opened it.
     */
    private static final int SELECT_PRODUCT = 0;
    private static final int SET_QTY = 2;
    private static final int SET_DISC1 = 3;
    private static final int SET_DISC2 = 4;
    private static final int SET_DISC3 = 5;
    private static final int SET_DISC4 = 6;
    private static final int SET_AMOUNT = 8;
    private static final int SET_PRICE = 7;
    private static final int SCAN_BARCODE = 13;
    private static final int SET_TAX = 10;
    private static final int SET_REF = 11;
    private static final int SET_LOCATION = 12;
    private static final int SELECT_BATCH = 14;

    /**
     * Extra keys sent to the product list; the values are the strings "true", not booleans.
     */
    private static final String EXCLUDE_SERVICE_ITEM = "ExcludeServiceItem";
    private static final String IS_LIST_SERVICE_ITEM = "IsListServiceItem";
    private static final String LIST_ALL_ITEM = "IsListAllItem";

    /**
     * Database access objects obtained once in initProperties and used for every lookup on this
     * screen.
     */
    private CreditNoteDb cnDb;
    private SalesReturnDb srDb;
    private LocationDb locationDb;
    private CustomerDb customerDb;

    private SpinnerAdapter reasonAdapter;
    /**
     * The reason, UOM, location and product selections are rebuilt by their setSelected methods
     * from database rows; a lookup miss leaves an empty map rather than null, so later key reads
     * return null values.
     */
    private Map<String, String> selectedReason;
    private Map<String, String> selectedBatch;
    private Map<String, String> selectedUOM;
    private Map<String, String> selectedLocation;
    private Map<String, String> selectedProduct;
    /**
     * Tax group of the line and its component taxes. Both null means no tax, which setSalesDetail
     * stores as tax code "-" and rate "0".
     */
    private List<Map<String, String>> DTL_TAX_DETAILS;
    private Map<String, String> DTL_TAX_GROUP;

    /**
     * Percentage rate of the selected tax group, parsed from its "rate" value whenever a group is
     * loaded.
     */
    protected double taxPerc;
    /**
     * orderAmount is price times quantity (or the typed amount for a service item), itemPrice is
     * the parsed price field and netAmount the amount after discounts, with tax added only when
     * the group is not inclusive.
     */
    private double orderAmount = 0, itemPrice = 0, netAmount = 0;
    protected double taxTotalAmount = 0;
    /**
     * Received date in Calendar form, so month is 0-based; quantity starts at 1 for a new line.
     */
    private int day, month, year, quantity = 1;
    /**
     * Item-level discount percentages 1 to 4, read from the discount fields and applied one after
     * another.
     */
    private double disc1Perc = 0, disc2Perc = 0, disc3Perc = 0, disc4Perc = 0;
    /**
     * After calculateDiscountAmount this holds item plus header discounts, rounded; the two fields
     * below keep the item part and the header part separately.
     */
    private double dtlDiscountTotalAmount = 0;
    private double hdrDiscountTotalAmount = 0;
    private double dtlItemDiscountAmount = 0;

    /**
     * When the division has no tax, setSelectedProduct skips the item tax lookup and the line
     * starts without a tax group.
     */
    private boolean noTax;
    /**
     * Header discount percentages 5 to 8, copied from the header in onCreate and applied after the
     * item discounts.
     */
    private double disc5Perc = 0, disc6Perc = 0, disc7Perc = 0, disc8Perc = 0;

    /**
     * uuid identifies the line inside SALES_DETAIL_LIST; it stays empty for a new line until
     * setSalesDetail generates one.
     */
    private String uuid = "", remark = "";
    /**
     * Referenced invoice detail: its id is saved as userfield_01, its branch as branch_id, and the
     * remark is shown only as a label.
     */
    private String referInvoiceRemark = "", invoiceCode = "", invoiceDate = "", referInvDtlId = "", referInvDtlBranchId = "";
    /**
     * For an existing line this is the very map held in SALES_DETAIL_LIST, so setSalesDetail
     * updates the list entry by writing into it.
     */
    private Map<String, String> salesDetail;

    /**
     * Ids of the user's van locations in the selected division, passed to the batch picker.
     */
    private List<String> locationIds;

    private CreditNoteProductViewBinding mBinding;

    /**
     * existingSalesDetail is set by loadSalesDetail when the UUID is found; the other flags are
     * read once from SysSettings in initProperties.
     */
    private boolean
            existingSalesDetail = false,
            moSalesReturnRemark,
            moVanCNLocBad,
            moShowDtlDisc,
            moSREditTaxCode,
            moIsAboveUnitPrice,
            moNeedReturnReason,
            moEditSalesRetPrice;

    /**
     * Starts from the ServiceItem extra and is overwritten by setSelectedProduct from the chosen
     * item's type.
     */
    private boolean isServiceItem = false;
    /**
     * Header id from the extras, passed to the credit note query in getReferInvIds.
     */
    private String hdrId;
    /**
     * Customer id from the extras, used only for the item tax group lookup.
     */
    private String custId = "";
    private boolean barcode = false;

    private SysSettingDb ssDb;
    private SysSettings sysSettings;

    /**
     * Highest discount level shown, whether service items may take negative amounts, and whether
     * the batch row is shown.
     */
    private int moMaxDiscLvl;
    private boolean moCNNegSI;
    private boolean moCNBatch;

    /**
     * sdf parses and writes stored dates, dSubrowSdf formats the referenced invoice date and dSdf
     * the received date on its button.
     */
    private SimpleDateFormat sdf, dSubrowSdf, dSdf;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // initLayout must run first to create mBinding, then initProperties opens the DAOs and
        // reads settings, and only then initUI, which uses both (populateReturnReason queries
        // cnDb).
        super.onCreate(savedInstanceState);
        initLayout();
        initProperties();
        initUI();

        MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));

        // The received date defaults to the header delivery date; if that string does not parse,
        // the calendar keeps today's date and only a log entry is written.
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(MyApplication.HEADER_DEL_DATE));
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        Bundle bundle = getIntent().getExtras();
        // An existing line is loaded only when extras exist and the reset flag is off; the
        // database work runs on a worker thread, which posts its UI updates back to the main
        // thread.
        if (bundle!=null && !MyApplication.isResetActivity) {
            uuid = bundle.getString(RrCnDtlModel.CONTENT_URI.toString());
            custId = bundle.getString(CustomerModel.CONTENT_URI.toString(), "");

            // The Update extra only relabels the button; whether the line is new is decided by
            // loadSalesDetail finding the UUID.
            if (bundle.getString("Update") != null) {
                mBinding.btnSave.setText(R.string.save);
            }

            Thread initExistingProduct = new Thread() {
                public void run() {
                    loadSalesDetail();
                }
            };
            initExistingProduct.start();
        } else {
            // An empty bundle is created so the reads below return their defaults: no header id,
            // not a service item, no barcode. updateQtyDiscUI then shows quantity 1 and zero
            // discounts.
            if (bundle == null) bundle = new Bundle();
            custId = bundle.getString(CustomerModel.CONTENT_URI.toString(), "");
            updateQtyDiscUI();
        }

        hdrId = bundle.getString("hdr_id", null);

        isServiceItem = bundle.getBoolean("ServiceItem", false);
        barcode = bundle.getBoolean("Barcode");

        // Header discounts come from the header; loadSalesDetail may replace them with the stored
        // line's disc_percent_05 to 08 when those are present.
        disc5Perc = MyApplication.HDR_DISCOUNT_1;
        disc6Perc = MyApplication.HDR_DISCOUNT_2;
        disc7Perc = MyApplication.HDR_DISCOUNT_3;
        disc8Perc = MyApplication.HDR_DISCOUNT_4;

        updateDeliveryDate();

        // Layout shared with other line screens: the credit note hides FOC, shelf and balance
        // quantity rows and always shows location, referenced invoice and reason.
        mBinding.btnFOC.setVisibility(View.GONE);
        mBinding.locationRow.setVisibility(View.VISIBLE);

        mBinding.shelfRow.setVisibility(View.GONE);
        mBinding.balanceQtyRow.setVisibility(View.GONE);

        mBinding.referInvoiceRow.setVisibility(View.VISIBLE);
        
        // With DMS_MOBILE set, the discount amount row is hidden and the item discount row
        // configuration in showDetailDisc is skipped.
        if (MyApplication.DMS_MOBILE != null) {
            mBinding.discRowAmt.setVisibility(View.GONE);
        } else {
            showDetailDisc();
        }

        mBinding.reasonRow2.setVisibility(View.VISIBLE);

        // The batch row appears only when the credit note batch setting is on.
        int vis = moCNBatch ? View.VISIBLE : View.GONE;
        mBinding.rowBatchNo.setVisibility(vis);

        // selectedProduct is still null here, so orderAmount is 0 and every amount shows zero
        // until a product is chosen or restored.
        updateAmount();
        // editPrice runs after initUI so its enable/disable decision overrides the unconditional
        // setEnabled(true) made there.
        editPrice();
        editTaxCode();

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initLayout() {
        // Inflates the layout and binds it; every later view access goes through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.credit_note_product_view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The product map is the only state saved here; it is copied into a HashMap so it can be
        // stored as a Serializable.
        outState.putSerializable("product", (selectedProduct != null ? new HashMap<>(selectedProduct) : null));
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Restoring the product keeps onResume from reopening the product picker after the
        // activity is recreated.
        selectedProduct = (HashMap<String, String>) outState.getSerializable("product");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no product yet and no existing line being loaded, the screen goes straight to the
        // barcode scanner or to the product list, depending on the Barcode extra.
        if (selectedProduct == null && (uuid == null || uuid.isEmpty())) {
            if (barcode) {
                actionScanBarcode();
            } else {
                selectProductAction();
            }
        }
    }

    public void actionScanBarcode() {
        // The scan result comes back under SCAN_BARCODE with ItemId and an optional UomId.
        Intent intent = new Intent(this, ProductUomsActivity.class);
        startActivityForResult(intent,SCAN_BARCODE);
    }

    /**
     * Requires a selected product. setSelectedUOM reprices unit_price from the price list for the
     * new UOM, and that price replaces whatever the user had typed before amounts are recomputed.
     */
    public void selectUomAction(Spinner uomSpinner,int position) {

        UomObject uObj=(UomObject) uomSpinner.getAdapter().getItem(position);
        setSelectedUOM(uObj.getStrUomId(), selectedProduct.get("id"));

        mBinding.sellPrice.setText(selectedProduct.get("unit_price"));
        getValuesFromUI();
        updateAmount();
    }

    /**
     * Always lists all items, restricted to service items or excluding them according to
     * isServiceItem; the choice returns under SELECT_PRODUCT.
     */
    public void selectProductAction(){

        Intent intent = new Intent(this, ProductListViewA19.class);
        intent.putExtra(LIST_ALL_ITEM, "true");
        if (isServiceItem) {
            intent.putExtra(IS_LIST_SERVICE_ITEM, String.valueOf(true));
        } else {
            intent.putExtra(EXCLUDE_SERVICE_ITEM, String.valueOf(true));
        }
        startActivityForResult(intent, SELECT_PRODUCT);
    }

    public void selectTaxGroup() {
        // The chosen group returns under SET_TAX, where it replaces the item's default tax group.
        Intent intent = new Intent(this, TaxGroupListView.class);
        startActivityForResult(intent, SET_TAX);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Home closes the screen without saving anything to SALES_DETAIL_LIST.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    /**
     * Shows discount inputs disc_1 up to disc_MAX_DISC_LEVEL, visible only up to moMaxDiscLvl; for
     * example with MAX_DISC_LEVEL 4 and moMaxDiscLvl 2, disc_1 and disc_2 show and disc_3 and
     * disc_4 are hidden.
     */
    protected void showDetailDisc() {
        if (moShowDtlDisc) {
            mBinding.discRow.setVisibility(View.VISIBLE);
            mBinding.discRowAmt.setVisibility(View.GONE);

            for (int lvl = 1; lvl <= MyApplication.MAX_DISC_LEVEL; lvl++) {
                // Views are found by resource name, so a level with no matching "disc_N" view in
                // the layout is skipped by the null check.
                int resourceId = getResources().getIdentifier("disc_" + lvl, "id", getPackageName());
                EditText input = findViewById(resourceId);

                if (input != null) {
                    if (lvl <= moMaxDiscLvl) {
                        input.setVisibility(View.VISIBLE);
                    } else {
                        input.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        }
    }

    private void editTaxCode() {
        // Tax group editing is opt-in: only then does tapping the tax code open the picker and the
        // picker button show.
        if (moSREditTaxCode) {
            mBinding.taxGroup.setOnClickListener(v -> selectTaxGroup());
            mBinding.taxGroupBtn.setVisibility(View.VISIBLE);
        } else {
            mBinding.taxGroupBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the reason spinner with reasons of type "R". selectedReason is set only through the
     * selection listener below, so it stays null until the spinner reports a selection.
     */
    private void populateReturnReason() {
        reasonAdapter = new SpinnerAdapter(this);
        mBinding.spinnerReturnReason.setAdapter(reasonAdapter);
        mBinding.spinnerReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = reasonAdapter.getItem(position);
                // Each spinner item carries its ReasonObject as value; the id is looked up again
                // so selectedReason holds the database code, which the save check compares with
                // "-".
                String reasonId = ((ReasonObject) item.getValue()).getId();
                setSelectedReason(reasonId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<ReasonObject> reasons = cnDb.loadReasonsByType("R");
        List<SpinnerItem> itemList = reasons.stream()
                .map(reason -> new SpinnerItem(reason.toString(), reason))
                .collect(Collectors.toList());

        reasonAdapter.clear();
        reasonAdapter.addAll(itemList);

        // Selects the stored reason when it is found; if the position is still 0, the first reason
        // flagged default is chosen, and with neither the first entry stays selected.
        if (!reasonAdapter.isEmpty()) {
            int position = 0;

            for (int ii=0; ii < reasonAdapter.getCount(); ii++) {
                ReasonObject reason = (ReasonObject) reasonAdapter.getItem(ii).getValue();
                if (selectedReason != null && reason.getId().equals(selectedReason.get("id"))) {
                    position = ii;
                    break;
                }
            }

            if (position == 0) {
                for (int ii=0; ii<reasonAdapter.getCount(); ii++) {
                    ReasonObject reason = (ReasonObject) reasonAdapter.getItem(ii).getValue();
                    if (reason.isDefault()) {
                        position = ii;
                        break;
                    }
                }
            }
            mBinding.spinnerReturnReason.setSelection(position);
        }
    }

    private void initProperties() {
        // Date formats come from MyApplication and are reused for both parsing and formatting.
        sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        dSubrowSdf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
        dSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        cnDb = SFADatabase.getDao(CreditNoteDb.class);
        srDb = SFADatabase.getDao(SalesReturnDb.class);
        locationDb = SFADatabase.getDao(LocationDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);
        ssDb = new SysSettingDb(this);

        sysSettings = new SysSettings();
        // Settings are read once per screen; changing them takes effect the next time the screen
        // opens.
        moSalesReturnRemark = sysSettings.isMoSalesReturnRemark();
        moVanCNLocBad = sysSettings.isMoVanCNLocBad();
        moShowDtlDisc = sysSettings.isMoShowDtlDisc();
        moSREditTaxCode = sysSettings.isMoSREditTaxCode();
        moMaxDiscLvl = sysSettings.getMaxDiscLvl();
        moIsAboveUnitPrice = sysSettings.isMoIsAboveUnitPrice();
        moEditSalesRetPrice = sysSettings.isMoEditSalesRetPrice();
        moNeedReturnReason = sysSettings.isMoNeedReturnReason();
        moCNNegSI = sysSettings.isMoCNNegSI();
        moCNBatch = sysSettings.isMoCNBatch();

        // noTax and the van location list depend on the division and user selected when the screen
        // opens.
        noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);
        locationIds = locationDb.findVanLocations(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION, false)
            .stream()
            .map(loc -> loc.get("id")).collect(Collectors.toList());
    }


    private void initUI(){
        // Numeric fields are edited through the numpad activity, so the soft keyboard is kept
        // hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mBinding.delvDateLbl.setText(getString(R.string.Received_Date));

        // Save path: reason check, required remark, re-read fields and recompute, reject quantity
        // below 1, build the line map, append when new, close.
        mBinding.btnSave.setOnClickListener(v -> {
            if (selectedProduct != null) {
                // No reason (e.g. an empty reason list) or a reason whose code is "-" counts as no
                // reason when DMS_MOBILE is set or moNeedReturnReason is on.
                if (MyApplication.DMS_MOBILE != null || moNeedReturnReason) {
                    if (selectedReason == null || "-".equals(selectedReason.get("code"))) {
                        SimpleDialog.error(this).setMessage(R.string.reason_req).show();
                        return;
                    }
                }

                // validateRequiredFields only moves focus to the empty remark; the error text
                // comes from the watcher and key listener set up below.
                if (!validateRequiredFields()) {
                    return;
                }

                // Fields are re-read and amounts recomputed just before saving, so the stored
                // amounts match the visible inputs even if no focus change triggered a
                // recalculation.
                getValuesFromUI();
                updateAmount();

                // Quantity 0 also reaches here when the quantity field is blank, since
                // getValuesFromUI maps blank to 0.
                if (quantity <= 0){
                    SimpleDialog.error(this).setMessage(R.string.invalid_qty).show();
                    return;
                }

                // Fails when the product map is empty or no reason id is set; setSalesDetail shows
                // its own message.
                if (!setSalesDetail()) {
                    return;
                }

                // An existing line is not added again because salesDetail is already the map
                // stored in the list.
                if (! existingSalesDetail) {
                    MyApplication.SALES_DETAIL_LIST.add(salesDetail);
                    MyApplication.showToast(this, selectedProduct.get("code") + " added..");
                }
                finish();
            }
            // Runs whether or not a product was chosen: once the session's lines reach
            // MAX_DTL_LINE (-1 means no limit), the screen closes.
            if (MyApplication.MAX_DTL_LINE != -1) {
                if (MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
                    finish();
                }
            }
        });

        mBinding.btnCancel.setOnClickListener(v -> finish());
        // Requires a selected product. Opens price history in refer-invoice mode with the invoice
        // ids already referenced for this item; the chosen invoice detail id returns under
        // SET_REF.
        mBinding.priceHistoryBtn.setOnClickListener( v -> {
            String productId = selectedProduct.get("id");
            Intent intent = new Intent(this, ItemPriceHistActivity.class);
            intent.putExtra("id", productId);
            intent.putExtra("ReferInv", true);
            intent.putExtra("ReferInvIds", getReferInvIds());
            intent.putExtra("BranchId", getBranchId());
            startActivityForResult(intent, SET_REF);
        });

        mBinding.deleteReferinvoiceBtn.setOnClickListener( v -> {
            // Clearing the id and passing the empty string makes loadReferInvoice clear the label,
            // and the empty id is what setSalesDetail then saves as userfield_01.
            referInvDtlId = "";
            loadReferInvoice(referInvDtlId);
        });

        populateReturnReason();

        // Opens the managed date dialog; onCreateDialog supplies a picker seeded with the current
        // received date.
        mBinding.delvDateBtn.setOnClickListener(v -> showDialog(DATE_DIALOG_ID));

        // With input type NULL the field cannot be typed into; a click or gaining focus opens the
        // numpad, and losing focus re-reads the fields and recomputes.
        mBinding.prdQty.setInputType(InputType.TYPE_NULL);
        mBinding.prdQty.setOnClickListener(v -> actionSetQty(v, SET_QTY));
        mBinding.prdQty.setOnFocusChangeListener((v, hasFocus) -> actionSetQty(v, hasFocus, SET_QTY));

        mBinding.disc1.setInputType(InputType.TYPE_NULL);
        mBinding.disc1.setOnFocusChangeListener((v, hasFocus) -> actionSetQty(v, hasFocus, SET_DISC1));
        mBinding.disc1.setOnClickListener(v -> actionSetQty(v, SET_DISC1));

        mBinding.disc2.setInputType(InputType.TYPE_NULL);
        mBinding.disc2.setOnFocusChangeListener((v, hasFocus) -> actionSetQty(v, hasFocus, SET_DISC2));
        mBinding.disc2.setOnClickListener(v -> actionSetQty(v, SET_DISC2));

        mBinding.disc3.setInputType(InputType.TYPE_NULL);
        mBinding.disc3.setOnFocusChangeListener((v, hasFocus) -> actionSetQty(v, hasFocus, SET_DISC3));
        mBinding.disc3.setOnClickListener(v -> actionSetQty(v, SET_DISC3));

        mBinding.disc4.setInputType(InputType.TYPE_NULL);
        mBinding.disc4.setOnFocusChangeListener((v, hasFocus) -> actionSetQty(v, hasFocus, SET_DISC4));
        mBinding.disc4.setOnClickListener(v -> actionSetQty(v, SET_DISC4));

        mBinding.sellPrice.setEnabled(true);
        mBinding.sellPrice.setOnFocusChangeListener((v,hasFocus) -> actionSetQty(v,hasFocus, SET_PRICE));
        mBinding.sellPrice.setOnClickListener(v -> actionSetQty(v,SET_PRICE));

        // The amount field feeds the calculation only for service items; for other items
        // updateAmountsUI overwrites it with price times quantity.
        mBinding.totalAmt.setOnFocusChangeListener((v, hasFocus) -> actionSetQty(v, hasFocus, SET_AMOUNT));
        mBinding.totalAmt.setOnClickListener(v -> actionSetQty(v, SET_AMOUNT));

        // When the remark is required, a text watcher flags it while empty.
        if (moSalesReturnRemark) {
            final String message = getString(R.string.Remark) + " " + getString(R.string.is_required);
            mBinding.remark.addTextChangedListener(new CustomTextWatcher(mBinding.remark, message));
            mBinding.remark.setOnKeyListener((v, keyCode, event) -> {
                // Deleting down to an empty remark sets the error on key release; that release
                // event is consumed, other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL){
                    if (mBinding.remark.getText().toString().length() == 0) mBinding.remark.setError(MyApplication.setErrorMessage(message));
                    return true;
                }
                return false;
            });
        }

        // Tapping the location or its button opens the van location picker, but only once a
        // product is chosen.
        mBinding.location.setFocusable(true);
        mBinding.location.setEnabled(true);
        mBinding.location.setOnClickListener(v -> actionSetLocation());

        mBinding.locationBtn.setVisibility(View.VISIBLE);
        mBinding.locationBtn.setOnClickListener(v -> actionSetLocation());

        mBinding.productCode.setOnClickListener(v -> selectProductAction());
        mBinding.productCodeBtn.setOnClickListener(v -> selectProductAction());

        mBinding.taxGroupBtn.setOnClickListener(v -> selectTaxGroup());

        // Every UOM change goes through selectUomAction, which reprices the line.
        mBinding.uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectUomAction(mBinding.uomSpinner, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Scanning is offered only for non-service lines; setSelectedProduct updates this again
        // when the item type is known.
        mBinding.scanBarcodeBtn.setVisibility(isServiceItem ? View.GONE : View.VISIBLE);
        mBinding.scanBarcodeBtn.setOnClickListener(v -> actionScanBarcode());

        // Starts as the no-value text because no batch is selected yet.
        updateBatchNoUI();
        mBinding.txtBatchNo.setOnClickListener(v -> actionSelectBatch());
    }

    /**
     * The result returns under SET_LOCATION; with moVanCNLocBad only bad-stock locations are
     * offered.
     */
    private void actionSetLocation() {
        if (selectedProduct != null) {
            Intent intent = new Intent(this, VanLocationsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra("UserId", MyApplication.USER_ID);
            if (moVanCNLocBad) {
                intent.putExtra("BadOnly", true);
            }
            startActivityForResult(intent, SET_LOCATION);
        }
    }

    /**
     * Focus loss recalculates from the current field values; focus gain behaves like a click and
     * opens the numpad.
     */
    private void actionSetQty(View view, boolean hasFocus, int target){
        if (! hasFocus) {
            getValuesFromUI();
            updateAmount();
        }else{
            actionSetQty(view,target);
        }
    }

    private void actionSetQty(View view, int target){
        // Hides any soft keyboard before opening the numpad so it does not stay over the screen.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

        Intent intent = new Intent(this, NumpadActivity.class);
        // PositiveOnly is true for every non-service item. For a service item it is false unless
        // the target is the amount and moCNNegSI is off; for example a service amount with
        // moCNNegSI on may be entered as negative.
        boolean nSI = !isServiceItem;
        if (isServiceItem && target == SET_AMOUNT && !moCNNegSI) {
            nSI = true;
        }
        intent.putExtra("PositiveOnly", nSI);
        startActivityForResult(intent, target);
    }


    /**
     * Loads the item's UOMs of type "R" in database order; the product and scan paths take index 0
     * as the default UOM when none is given.
     */
    private void populateUomSpinner(){
        String productId = selectedProduct.get("id");

        List<UomObject> uoms = cnDb.findUomsByItemId(productId, "R");

        ArrayAdapter adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, uoms);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mBinding.uomSpinner.setAdapter(adapter);
    }

    /**
     * Requires a selected product. Passes the company, the user's van location ids, the item and a
     * fixed status list; the chosen batch returns under SELECT_BATCH.
     */
    public void actionSelectBatch() {
        Intent intent = new Intent(this, StkBatchesActivity.class);
        intent.putExtra("company_id", MyApplication.SELECTED_COMPANY);
        intent.putExtra("location_ids", locationIds.toArray(new String[0]));
        intent.putExtra("item_id", selectedProduct.get("id"));
        intent.putExtra("statuses", new String[] {"0", "2"});
        startActivityForResult(intent, SELECT_BATCH);
    }

    /**
     * Replaces the batch with a new map built from the picker's three values.
     */
    private void setSelectedBatch(String batchNo, String serialNo, String expiryDate) {
        selectedBatch = new ArrayMap<>();
        selectedBatch.put("batch_no", batchNo);
        selectedBatch.put("serial_no", serialNo);
        selectedBatch.put("expiry_date", expiryDate);
    }

    private void updateBatchNoUI() {
        // Shows the batch summary or the no-value text when none is chosen.
        mBinding.txtBatchNo.setText(
                selectedBatch != null ? BatchNo.displayBatchInfo(selectedBatch) : getString(R.string.no_value)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case SELECT_PRODUCT:

                // After a product is chosen: load it, list its UOMs, take the first UOM, set the
                // header location, clear the batch, refresh the fields and recompute.
                if (resultCode==RESULT_OK) {
                    Bundle bundle;

                    bundle = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
                    String productId = bundle.getString("id");

                    setSelectedProduct(productId);

                    populateUomSpinner();

                    // Assumes the item has at least one UOM of type "R"; getItem(0) on an empty
                    // adapter throws.
                    UomObject uObj=(UomObject)mBinding.uomSpinner.getAdapter().getItem(0);
                    setSelectedUOM(uObj.getStrUomId(), selectedProduct.get("id"));
                    // The credit note header location replaces the default location
                    // setSelectedProduct just picked.
                    setSelectedLocation(MyApplication.CN_HEADER_LOCATION_ID);

                    // A batch belongs to the previous item, so it is cleared when the product
                    // changes.
                    selectedBatch = null;
                    updateBatchNoUI();

                    updateSalesDetailUI();
                    getValuesFromUI();
                    updateAmount();
                    editPrice();
                } else {
                    // Cancelling the picker with no product yet closes the screen, since there is
                    // nothing to edit.
                    if (selectedProduct == null) {
                        finish();
                    }
                }

                break;
            case SET_QTY:
                if (resultCode==RESULT_OK){

                    // The numpad value is truncated toward zero, so "2.7" gives 2 and "-0.5" gives
                    // 0, which is accepted here and rejected later by the save check.
                    String calcString = data.getStringExtra("CALCULATOR");

                    BigDecimal bigDecimal = new BigDecimal(calcString);
                    Integer value = bigDecimal.intValue();

                    if (value >= 0){
                        mBinding.prdQty.setText(String.valueOf(value));
                        mBinding.prdQty.setError(null);
                    }else{
                        // A negative quantity resets the field to 1 and shows an error instead of
                        // keeping the value.
                        mBinding.prdQty.setText(String.valueOf(1));
                        mBinding.prdQty.setError("Qty cannot be negative.");
                        MyApplication.showToast(getApplicationContext(), "Qty cannot be negative.");
                    }

                    getValuesFromUI();
                    updateAmount();
                }
                break;
            case SET_DISC1:

                if(resultCode==RESULT_OK){

                    // The discount text is stored as returned by the numpad and parsed as a double
                    // by getValuesFromUI.
                    String calcString = data.getStringExtra("CALCULATOR");

                    mBinding.disc1.setText(calcString);

                    getValuesFromUI();
                    updateAmount();
                }

                break;
            case SET_DISC2:

                if(resultCode==RESULT_OK){

                    String calcString = data.getStringExtra("CALCULATOR");

                    mBinding.disc2.setText(calcString);

                    getValuesFromUI();
                    updateAmount();
                }

                break;
            case SET_DISC3:

                if(resultCode==RESULT_OK){

                    String calcString = data.getStringExtra("CALCULATOR");

                    mBinding.disc3.setText(calcString);

                    getValuesFromUI();
                    updateAmount();
                }

                break;
            case SET_DISC4:

                if(resultCode==RESULT_OK){

                    String calcString = data.getStringExtra("CALCULATOR");

                    mBinding.disc4.setText(calcString);

                    getValuesFromUI();
                    updateAmount();
                }
                break;
            case SET_AMOUNT:
                // Fields are not re-read here; updateAmount reads the amount field directly, which
                // matters only for service items.
                if(resultCode==RESULT_OK) {
                    String calcString = data.getStringExtra("CALCULATOR");
                    mBinding.totalAmt.setText(calcString);
                    updateAmount();
                }
                break;
            case SET_PRICE:
                if(resultCode==RESULT_OK) {
                    // Cap for the edited price: the current unit_price, which is the price list
                    // value, or the saved price for a reopened line; 0 when no price is known.
                    double originamt = selectedProduct != null && selectedProduct.get("unit_price")!=null ? Double.parseDouble(selectedProduct.get("unit_price")): 0.00;

                    String calcString = data.getStringExtra("CALCULATOR");
                    BigDecimal b  = new BigDecimal(calcString);
                    double price = b.doubleValue();

                    // Negative prices are refused and the field goes back to the cap price.
                    if (price < 0){
                        mBinding.sellPrice.setText(MyApplication.saveCurrencyDecimalPlace(originamt));
                        mBinding.sellPrice.setError("Price cannot be negative.");
                        MyApplication.showToast(getApplicationContext(), "Price cannot be negative.");
                    }else {
                        mBinding.sellPrice.setError(null);
                        // With moIsAboveUnitPrice any non-negative price is kept; otherwise it
                        // must not exceed the cap. For example with a cap of 12.50, entering 15
                        // resets the field to 12.50 and shows an error dialog.
                        if (this.moIsAboveUnitPrice) {
                            mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(b.doubleValue()));
                        } else if (price <= originamt) {
                            mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(b.doubleValue()));
                            mBinding.sellPrice.setError(null);
                        } else {
                            mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(originamt));
                            final String message = "Cannot edit the price above " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.displayCurrencyDecimalPlace(originamt);
                            SimpleDialog.error(this).setMessage(message).show();
                            mBinding.sellPrice.setError(MyApplication.setErrorMessage(message));
                        }
                        getValuesFromUI();
                        updateAmount();
                    }
                }
                break;
                case SET_TAX:

                    if (resultCode==RESULT_OK){
                        Bundle bundle = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
                        String taxGroupId = bundle.getString("id");

                        // setSelectedTaxGroup leaves DTL_TAX_GROUP null for sentinel ids such as
                        // "0" or "NONE", which the else branch shows as no tax.
                        setSelectedTaxGroup(taxGroupId);

                        if (DTL_TAX_GROUP != null) {
                            mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
                            mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
                            if ("1".equals(DTL_TAX_GROUP.get("inclusive"))) {
                                mBinding.taxInclusive.setText(R.string.Yes);
                            } else {
                                mBinding.taxInclusive.setText(R.string.No);
                            }
                        } else {
                            DTL_TAX_GROUP = null;
                            DTL_TAX_DETAILS = null;
                            mBinding.taxGroup.setText(R.string.none);
                            mBinding.taxRate.setText("0");
                            mBinding.taxInclusive.setText("");
                        }

                        getValuesFromUI();
                        updateAmount();
                    }
                    break;
            // The scanned UOM is used when given, otherwise the first UOM; the location stays the
            // one setSelectedProduct found and the batch is not reset.
            case SCAN_BARCODE:
                if (resultCode == RESULT_OK){

                    String productId = data.getStringExtra("ItemId");
                    String uomId = data.getStringExtra("UomId");

                    setSelectedProduct(productId);

                    populateUomSpinner();

                    if (uomId != null) {
                        setSelectedUOM(uomId,productId);
                    } else {
                        UomObject uObj=(UomObject)mBinding.uomSpinner.getAdapter().getItem(0);
                        setSelectedUOM(uObj.getStrUomId(), selectedProduct.get("id"));
                    }

                    updateSalesDetailUI();

                    getValuesFromUI();
                    updateAmount();
                    editPrice();
                } else if (resultCode != RESULT_OK && selectedProduct == null){
                    finish();
                }
                break;
            case SET_REF:
                // The chosen invoice detail becomes the line's reference and its label.
                if (resultCode==RESULT_OK) {
                    String refInvDetailId = data.getStringExtra("id");
                    loadReferInvoice(refInvDetailId);
                }
                break;
            case SET_LOCATION:
                // The picker returns a location id, which is looked up again to get its code.
                if (resultCode==RESULT_OK) {
                    String locId = data.getStringExtra("id");
                    setSelectedLocation(locId);
                }
                break;
            case SELECT_BATCH:
                // Batch, serial and expiry come back from the picker as strings.
                if (resultCode == RESULT_OK) {
                    setSelectedBatch(
                            data.getStringExtra("batch_no"),
                            data.getStringExtra("serial_no"),
                            data.getStringExtra("expiry_date")
                    );
                    updateBatchNoUI();
                }
        }
    }

    /**
     * Hides the view when the text is null or blank instead of showing an empty line.
     */
    private void setText(TextView textControl, String text) {
        if (text == null || text.trim().isEmpty()) {
            textControl.setVisibility(View.GONE);
        } else {
            textControl.setText(text);
            textControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always shows the view, with the given default when the text is blank.
     */
    private void setText(TextView textControl, String text, String def) {
        if (text == null || text.trim().isEmpty()) {
            textControl.setText(def);
        } else {
            textControl.setText(text);
        }
        textControl.setVisibility(View.VISIBLE);
    }

    /**
     * Needs selectedProduct, a selectedUOM holding a uom_id, and a filled UOM spinner. Writes
     * product, location, UOM, quantity, remark, price and tax group into the fields and sets which
     * fields are editable for the item type.
     */
    private void updateSalesDetailUI() {
        mBinding.productCode.setText(selectedProduct.get("code"));
        setText(mBinding.prdDesc1, selectedProduct.get("description"));
        setText(mBinding.prdDesc2, selectedProduct.get("description1"));
        setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
        mBinding.shelf.setText(selectedProduct.get("shelf_id"));

        if (selectedLocation != null) {
            mBinding.location.setText(selectedLocation.get("code"));
        }

        // Selects the spinner entry whose UOM id matches ignoring case; with no match the spinner
        // keeps its current entry.
        for (int ii = 0; ii < mBinding.uomSpinner.getAdapter().getCount(); ii++) {
            UomObject observeObj = (UomObject) mBinding.uomSpinner.getAdapter().getItem(ii);
            if (selectedUOM.get("uom_id").equalsIgnoreCase(observeObj.getStrUomId())) {
                mBinding.uomSpinner.setSelection(ii);
                break;
            }
        }

        mBinding.prdQty.setText(String.valueOf(quantity));
        mBinding.remark.setText(String.valueOf(remark));

        // Service items ("s") are priced by amount: amount editable and reset to 0, quantity and
        // discounts locked.
        if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
            mBinding.totalAmt.setText(MyApplication.convertPriceFormat(0.00));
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

        // Service items show a price of 0 with the price locked; other items show unit_price.
        // editPrice may lock the price again after this.
        if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
            mBinding.sellPrice.setText(MyApplication.convertPriceFormat(0.00));
            mBinding.sellPrice.setEnabled(false);
        } else {
            mBinding.sellPrice.setText(MyApplication.convertPriceFormat(selectedProduct.get("unit_price")));
            mBinding.sellPrice.setEnabled(true);
        }
        // An item flagged "1" in useryesno_01 keeps its UOM fixed, as do service items.
        if ((selectedProduct.get("useryesno_01")!=null && "1".equalsIgnoreCase(selectedProduct.get("useryesno_01"))) || "s".equalsIgnoreCase(selectedProduct.get("type"))) {
            mBinding.uomSpinner.setEnabled(false);
        } else {
            mBinding.uomSpinner.setEnabled(true);
        }

        // Shows the group's code, rate and inclusive flag, or "none" with rate 0 when there is no
        // tax group.
        if (DTL_TAX_GROUP != null) {
            mBinding.taxGroup.setText(DTL_TAX_GROUP.get("code"));
            mBinding.taxRate.setText(DTL_TAX_GROUP.get("rate"));
            if ("1".equals(DTL_TAX_GROUP.get("inclusive"))) {
                mBinding.taxInclusive.setText(R.string.Yes);
            } else {
                mBinding.taxInclusive.setText(R.string.No);
            }
        } else {
            mBinding.taxGroup.setText(R.string.none);
            mBinding.taxRate.setText("0");
            mBinding.taxInclusive.setText("");
        }
    }

    /**
     * Rebuilds the product map, finds the default location, price group ids and tax group. Runs on
     * the UI thread from the pickers and on the worker thread from loadSalesDetail.
     */
    private void setSelectedProduct(String productId){
        // A new map is created before the lookup, so a missing item leaves an empty map, which
        // setSalesDetail rejects through isEmpty.
        selectedProduct = new HashMap<>();

        Map<String, String> product = cnDb.loadProductById(productId);

        if (product == null) {
            return;
        }

        selectedProduct.put("id",product.get("id"));
        selectedProduct.put("code",product.get("code"));
        selectedProduct.put("description",product.get("description"));
        selectedProduct.put("description1",product.get("description1"));
        selectedProduct.put("dimension",product.get("dimension"));
        selectedProduct.put("uom_id",product.get("uom_id"));

        selectedProduct.put("location_id",product.get("location_id"));
        selectedProduct.put("shelf_id",product.get("shelf_id"));
        selectedProduct.put("type",product.get("type"));
        selectedProduct.put("item_group_id",product.get("item_group_id"));

        // The item type decides service mode, overriding the ServiceItem extra.
        isServiceItem = "s".equalsIgnoreCase(selectedProduct.get("type"));
        // Posted to the UI thread because this method also runs on loadSalesDetail's worker
        // thread.
        runOnUiThread(() -> mBinding.scanBarcodeBtn.setVisibility(isServiceItem ? View.GONE : View.VISIBLE));

        // A bad-stock location for the user and division is preferred, with the plain user
        // location as fallback; with neither, Location_Code is empty and the location is left
        // unchanged.
        Map<String, String> location = cnDb.loadUserDivisionBadLocation(MyApplication.USER_ID,MyApplication.SELECTED_DIVISION);
        if (location == null) {
            location = cnDb.loadUserDivisionLocation(MyApplication.USER_ID,MyApplication.SELECTED_DIVISION);
        }

        if (location != null) {
            selectedProduct.put("Location_Code", location.get("code"));
            setSelectedLocation(location.get("id"));
        }else{
            selectedProduct.put("Location_Code", "");
        }


        // This local custId shadows the field; price groups use the session's selected customer,
        // while the tax lookup below uses the field from the extras.
        String custId = MyApplication.SELECTED_CUSTOMER_ID;
        String divId = MyApplication.SELECTED_DIVISION;

        // Without a customer price group the id "0" is stored.
        HashMap<String, String> priceGroup = cnDb.loadPriceGroupByCustId(custId, divId);
        String priceGroupId = priceGroup != null
                ? priceGroup.get("price_group_id")
                : "0";

        // The customer division price group is stored under a key built from the content URI, so
        // it cannot clash with price_group_id; setSelectedUOM passes both to the price lookup.
        String customerDivisionPriceGroupId = customerDb.findCustomerDivision(custId, divId)
                .get("price_group_id");

        selectedProduct.put("price_group_id", priceGroupId);
        selectedProduct.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", customerDivisionPriceGroupId);

        // With noTax the group is cleared; otherwise the item tax group is found from customer,
        // item and item group.
        String taxGroupId = noTax ? null : findItemTaxGroup(this.custId, selectedProduct.get("id"), selectedProduct.get("item_group_id"));
        setSelectedTaxGroup(taxGroupId);
    }

    /**
     * Runs on the worker thread started in onCreate: finds the line by UUID, restores every
     * selection and value from its string map, then posts one UI refresh to the main thread.
     */
    private void loadSalesDetail(){
        MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
        int size = MyApplication.SALES_DETAIL_LIST.size();
        Map<String, String> temp;

        for (int ii = 0; ii < size; ii++) {
            temp = MyApplication.SALES_DETAIL_LIST.get(ii);

            // The UUID comparison ignores case and the loop stops at the first match through the
            // break.
            if (temp.get("UUID").equalsIgnoreCase(uuid)) {
                existingSalesDetail = true;

                try {
                    // A received date that does not parse leaves the date from onCreate and only
                    // logs.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(sdf.parse(temp.get("del_date")));

                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // salesDetail now refers to the list entry itself, so later saves change it in
                // place.
                salesDetail = temp;

                // userfield_01 holds the referenced invoice detail id; loading it restores the
                // reference label.
                if (salesDetail.get("userfield_01") != null) {
                    referInvDtlId = salesDetail.get("userfield_01");
                    loadReferInvoice(referInvDtlId);
                }

                // Order matters: setSelectedProduct builds a fresh map, setSelectedUOM then needs
                // its price group ids and writes unit_price, and the stored tax group replaces the
                // item default.
                setSelectedProduct(salesDetail.get("item_id"));
                setSelectedUOM(salesDetail.get("uom_id"),salesDetail.get("item_id"));
                setSelectedLocation(salesDetail.get("location_id"));
                setSelectedTaxGroup(salesDetail.get("tax_group_id"));
                // The rate is read again here from the restored group.
                if (DTL_TAX_GROUP != null) {
                    taxPerc=Double.valueOf(DTL_TAX_GROUP.get("rate"));
                }

                // A missing or empty stored tax amount counts as 0.
                if (temp.get("tax_amt") != null && !temp.get("tax_amt").isEmpty()) {
                    taxTotalAmount = Double.valueOf(temp.get("tax_amt"));
                } else {
                    taxTotalAmount = 0.00;
                }
                // Only moves the spinner; selectedReason is then filled by the spinner's selection
                // listener.
                setSelectedReasonUI(salesDetail.get("reason_id"));

                // Quantity and discounts 1 to 4 are parsed as stored; header discounts 5 to 8 are
                // optional and otherwise keep the values copied from the header.
                quantity = Integer.valueOf(temp.get("qty"));
                disc1Perc = Double.valueOf(temp.get("disc_percent_01"));
                disc2Perc = Double.valueOf(temp.get("disc_percent_02"));
                disc3Perc = Double.valueOf(temp.get("disc_percent_03"));
                disc4Perc = Double.valueOf(temp.get("disc_percent_04"));

                if (temp.get("disc_percent_05") != null && ! temp.get("disc_percent_05").isEmpty()) {
                    disc5Perc = Double.valueOf(temp.get("disc_percent_05"));
                }

                if (temp.get("disc_percent_06") != null && ! temp.get("disc_percent_06").isEmpty()) {
                    disc6Perc = Double.valueOf(temp.get("disc_percent_06"));
                }

                if (temp.get("disc_percent_07") != null && ! temp.get("disc_percent_07").isEmpty()) {
                    disc7Perc = Double.valueOf(temp.get("disc_percent_07"));
                }

                if (temp.get("disc_percent_08") != null && ! temp.get("disc_percent_08").isEmpty()) {
                    disc8Perc = Double.valueOf(temp.get("disc_percent_08"));
                }

                itemPrice = Double.valueOf(temp.get("price"));
                // The saved price replaces the price list value, so the SET_PRICE cap for this
                // line becomes the saved price.
                selectedProduct.put("unit_price", temp.get("price"));
                remark = temp.get("remark");

                // The batch is rebuilt from the stored fields even when they are empty.
                selectedBatch = new ArrayMap<>();
                selectedBatch.put("batch_no", temp.get("batch_no"));
                selectedBatch.put("serial_no", temp.get("serial_no"));
                selectedBatch.put("expiry_date", temp.get("expiry_date"));

                // This Thread object is never started; runOnUiThread runs its run method on the
                // main thread, so every view update below happens there.
                Thread updateUIThread = new Thread() {
                    public void run() {
                        setText(mBinding.productCode, selectedProduct.get("code"));
                        setText(mBinding.prdDesc1, selectedProduct.get("description"));
                        setText(mBinding.prdDesc2, selectedProduct.get("description1"));
                        setText(mBinding.shelf, selectedProduct.get("shelf_id"));

                        // The spinner must be filled before updateSalesDetailUI searches it for
                        // the stored UOM.
                        populateUomSpinner();

                        mBinding.sellPrice.setText(MyApplication.convertPriceFormat(itemPrice));
                        mBinding.prdQty.setText(String.valueOf(quantity));
                        mBinding.disc1.setText(MyApplication.convertPriceFormat(disc1Perc));
                        mBinding.disc2.setText(MyApplication.convertPriceFormat(disc2Perc));
                        mBinding.disc3.setText(MyApplication.convertPriceFormat(disc3Perc));
                        mBinding.disc4.setText(MyApplication.convertPriceFormat(disc4Perc));
                        mBinding.remark.setText(remark);

                        boolean isService = "s".equalsIgnoreCase(selectedProduct.get("type"));
                        if (isService) {
                            mBinding.totalAmt.setText(MyApplication.convertPriceFormat(salesDetail.get("order_amt")));
                            mBinding.totalAmt.setEnabled(true);
                            mBinding.prdQty.setEnabled(false);
                            mBinding.uomSpinner.setEnabled(false);

                            mBinding.disc1.setEnabled(false);
                            mBinding.disc2.setEnabled(false);
                            mBinding.disc3.setEnabled(false);
                            mBinding.disc4.setEnabled(false);
                            mBinding.sellPrice.setText(MyApplication.convertPriceFormat(0.00));
                        } else {
                            mBinding.totalAmt.setEnabled(false);
                            mBinding.uomSpinner.setEnabled(true);
                            mBinding.prdQty.setEnabled(true);
                            mBinding.disc1.setEnabled(true);
                            mBinding.disc2.setEnabled(true);
                            mBinding.disc3.setEnabled(true);
                            mBinding.disc4.setEnabled(true);
                        }

                        updateBatchNoUI();
                        // updateSalesDetailUI rewrites the fields from the restored state, then
                        // the fields are read back and the amounts recomputed.
                        updateSalesDetailUI();
                        getValuesFromUI();
                        updateAmount();

                        updateDeliveryDate();

                        // updateSalesDetailUI zeroes the amount field for service items, so the
                        // stored order amount is written back afterwards.
                        if (isService) {
                            mBinding.totalAmt.setText(MyApplication.convertPriceFormat(salesDetail.get("order_amt")));
                            mBinding.nettAmt.setText(MyApplication.convertPriceFormat(salesDetail.get("order_amt")));
                            mBinding.sellPrice.setText(MyApplication.convertPriceFormat(0.00));
                        }
                    }
                };
                runOnUiThread(updateUIThread);
                break;
            }

        }
        // Runs after the UI refresh is only posted, so the bar closes without waiting for that
        // refresh.
        MyApplication.closeProgressBar(this,this.findViewById(R.id.loading));
    }

    /**
     * Returns false for an empty product or a missing reason id. On success every field of the
     * line is written as a string, amounts rounded to the save precision.
     */
    private boolean setSalesDetail() {
        if (selectedProduct.isEmpty()) return false;

        // A reason id is always required here, even when neither DMS_MOBILE nor moNeedReturnReason
        // made the save button check it.
        if (selectedReason != null && selectedReason.get("id") != null) {
            // A new line gets a fresh map and random UUID; an existing line keeps both.
            if (!existingSalesDetail) {
                salesDetail = new HashMap<>();
                uuid = String.valueOf(UUID.randomUUID());
            }

            salesDetail.put("UUID", uuid);
            salesDetail.put("item_id", selectedProduct.get("id"));
            salesDetail.put("description", selectedProduct.get("description"));
            // Needs selectedLocation to be non-null; an empty map from a failed lookup saves a
            // null location id and code.
            salesDetail.put("location_id", selectedLocation.get("id"));
            salesDetail.put("TO_LOCATION_CODE", selectedLocation.get("code"));
            salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
            salesDetail.put("price", String.valueOf(itemPrice));
            salesDetail.put("uom_id", selectedUOM.get("uom_id"));
            salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
            salesDetail.put("reason_id", selectedReason.get("id"));
            salesDetail.put("qty", String.valueOf(quantity));
            salesDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(orderAmount)));
            salesDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmount)));
            salesDetail.put("tax_amt",  String.valueOf(MyApplication.roundToSaveDecimalPlace(taxTotalAmount)));
            salesDetail.put("disc_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount)));
            // Local amounts are the document amounts times the currency rate, rounded; for example
            // an order amount of 100 at rate 4.2 stores 420.0.
            double rate = MyApplication.SELECTED_CURRENCY_RATE;
            double local_order_amt = MyApplication.roundToSaveDecimalPlace((orderAmount*rate));
            double local_net_amt = MyApplication.roundToSaveDecimalPlace((netAmount*rate));
            double local_disc_amt = MyApplication.roundToSaveDecimalPlace((dtlDiscountTotalAmount*rate));
            double local_tax_amt = MyApplication.roundToSaveDecimalPlace((taxTotalAmount*rate));
            salesDetail.put("order_local_amt", String.valueOf(local_order_amt));
            salesDetail.put("net_local_amt", String.valueOf(local_net_amt));
            salesDetail.put("disc_local_amt", String.valueOf(local_disc_amt));
            salesDetail.put("tax_local_amt", String.valueOf(local_tax_amt));

            salesDetail.put("disc_percent_01", String.valueOf(disc1Perc));
            salesDetail.put("disc_percent_02", String.valueOf(disc2Perc));
            salesDetail.put("disc_percent_03", String.valueOf(disc3Perc));
            salesDetail.put("disc_percent_04", String.valueOf(disc4Perc));

            salesDetail.put("disc_percent_05", String.valueOf(disc5Perc));
            salesDetail.put("disc_percent_06", String.valueOf(disc6Perc));
            salesDetail.put("disc_percent_07", String.valueOf(disc7Perc));
            salesDetail.put("disc_percent_08", String.valueOf(disc8Perc));

            // The footer amount is the header discount part and the item amount the part from
            // discounts 1 to 4; disc_amt above holds their rounded total.
            salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(hdrDiscountTotalAmount));
            salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dtlItemDiscountAmount));

            // Overwrites the description written earlier with both descriptions joined by a space,
            // for example "ABC" and "500ML" give "ABC 500ML".
            salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
            salesDetail.put("LocationCode", selectedLocation.get("code"));
            salesDetail.put("ProductCode", selectedProduct.get("code"));
            salesDetail.put("ProductDesc", selectedProduct.get("description"));
            salesDetail.put("ProductDesc2", selectedProduct.get("description1"));
            salesDetail.put("UOMCode", selectedUOM.get("code"));
            // Needs a non-null item type; service lines carry an extra "Y" flag under a key built
            // from the content URI.
            if (selectedProduct.get("type").equalsIgnoreCase("s")) {
                salesDetail.put(RrCnDtlModel.CONTENT_URI+"/_is_service_item","Y");
            }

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

            // Component taxes go to slots 1 to 4 by their sequence value; other sequences are not
            // stored.
            if (DTL_TAX_DETAILS != null) {
                for (int ii=0; ii< DTL_TAX_DETAILS.size(); ii++) {
                    Map<String, String> taxDtl = DTL_TAX_DETAILS.get(ii);
                    int seq = Integer.parseInt(taxDtl.get("sequence"));
                    switch (seq) {
                        case 1: {
                            salesDetail.put("tax_id_01", taxDtl.get("id"));
                            salesDetail.put("tax_percent_01", taxDtl.get("rate"));
                            break;
                        }
                        case 2: {
                            salesDetail.put("tax_id_02", taxDtl.get("id"));
                            salesDetail.put("tax_percent_02", taxDtl.get("rate"));
                            break;
                        }
                        case 3: {
                            salesDetail.put("tax_id_03", taxDtl.get("id"));
                            salesDetail.put("tax_percent_03", taxDtl.get("rate"));
                            break;
                        }
                        case 4: {
                            salesDetail.put("tax_id_04", taxDtl.get("id"));
                            salesDetail.put("tax_percent_04", taxDtl.get("rate"));
                            break;
                        }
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

            // The date keeps today's time of day and takes year, month and day from the chosen
            // date.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            salesDetail.put("del_date", sdf.format(cal.getTime().getTime()));

            salesDetail.put("remark", mBinding.remark.getText().toString());
            // An empty reference id and branch are saved when no invoice is referenced.
            salesDetail.put("userfield_01", referInvDtlId);
            salesDetail.put("branch_id", referInvDtlBranchId);

            // Without a batch the batch and serial fields are empty strings and the expiry is
            // null.
            if (selectedBatch != null) {
                salesDetail.put("batch_no", selectedBatch.get("batch_no"));
                salesDetail.put("serial_no", selectedBatch.get("serial_no"));
                salesDetail.put("expiry_date", selectedBatch.get("expiry_date"));
            } else {
                salesDetail.put("batch_no", "");
                salesDetail.put("serial_no", "");
                salesDetail.put("expiry_date", null);
            }
            return true;
        }
        // Reached when the reason map is missing or its lookup found no id.
        SimpleDialog.error(this).setMessage(R.string.reason_req).show();
        return false;
        
    }

    /**
     * Moves the spinner to the reason whose id matches ignoring case; with no match the selection
     * is unchanged.
     */
    private void setSelectedReasonUI(String reasonId) {
        for (int ii = 0; ii < reasonAdapter.getCount(); ii++) {
            ReasonObject reason = (ReasonObject) reasonAdapter.getItem(ii).getValue();
            if (reason.getId().equalsIgnoreCase(reasonId)) {
                mBinding.spinnerReturnReason.setSelection(ii);
                break;
            }
        }
    }

    private void setSelectedReason(String reasonId) {
        // The map is replaced before the null check, so an unknown id leaves an empty reason and
        // the save fails on its missing id.
        Map<String, String> rs = cnDb.loadReasonById(this, reasonId);
        selectedReason = new HashMap<>();

        if (rs == null) {
            return;
        }

        String id = rs.get("id");
        String code = rs.get("code");
        String description = rs.get("description");

        selectedReason.put("id",id);
        selectedReason.put("code",code);
        selectedReason.put("description",description);
    }

    /**
     * Needs selectedProduct to hold the price group ids set by setSelectedProduct. Loads the UOM,
     * then the item price for that UOM, both price groups and the currency.
     */
    private void setSelectedUOM(String uomId, String productId) {
        Map<String, String> uom = cnDb.loadItemUOMById(uomId, productId);
        selectedUOM = new HashMap<>();

        if (uom == null) {
            return;
        }

        selectedUOM.put("uom_id", uom.get("uom_id"));
        selectedUOM.put("uom_rate", uom.get("uom_rate"));
        selectedUOM.put("code", uom.get("code"));

        Map<String, String> priceRs = cnDb.loadItemPrice(this, selectedProduct.get("id"),
                selectedUOM.get("uom_id"),
                selectedProduct.get("price_group_id"),
                selectedProduct.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id"),
                MyApplication.SELECTED_CURRENCY_ID);

        // A missing price row or price stores "0.0", so the line is priced at zero.
        String unit_price = priceRs == null || priceRs.get("unit_price") == null
                ? "0.0"
                : priceRs.get("unit_price");

        selectedProduct.put("unit_price", unit_price);
    }

    private void setSelectedLocation(String locationId) {
        // An unknown id leaves an empty map and the location text unchanged.
        Map<String, String> rs = cnDb.loadLocationById(this, locationId);
        selectedLocation = new HashMap<>();

        if (rs == null) {
            return;
        }

        selectedLocation.put("id", rs.get("id"));
        selectedLocation.put("code", rs.get("code"));
        selectedLocation.put("description", rs.get("description"));

        String locCode = selectedLocation.get("code");
        // Posted to the UI thread because this method is also called from loadSalesDetail's worker
        // thread.
        runOnUiThread(() -> mBinding.location.setText(locCode));
    }

    /**
     * Blank fields count as 0; non-blank text must parse as a number or the parse throws.
     */
    private void getValuesFromUI() {
        if (mBinding.prdQty.getText().toString().trim().isEmpty())
            quantity = 0;
        else
            quantity = Integer.parseInt(mBinding.prdQty.getText().toString().trim());

        if (mBinding.disc1.getText().toString().trim().isEmpty())
            disc1Perc = 0;
        else
            disc1Perc = Double.parseDouble(mBinding.disc1.getText().toString().trim());

        if (mBinding.disc2.getText().toString().trim().isEmpty())
            disc2Perc = 0;
        else
            disc2Perc = Double.parseDouble(mBinding.disc2.getText().toString().trim());

        if (mBinding.disc3.getText().toString().trim().isEmpty())
            disc3Perc = 0;
        else
            disc3Perc = Double.parseDouble(mBinding.disc3.getText().toString().trim());

        if (mBinding.disc4.getText().toString().trim().isEmpty())
            disc4Perc = 0;
        else
            disc4Perc = Double.parseDouble(mBinding.disc4.getText().toString().trim());

        if (mBinding.sellPrice.getText().toString().trim().isEmpty())
        {
            itemPrice = 0.00;
        }
        else
            itemPrice = Double.parseDouble(mBinding.sellPrice.getText().toString().trim());
    }

    /**
     * Order matters: discounts need the order amount, tax needs the discounted amount and net
     * needs the tax.
     */
    private void updateAmount() {

        calculateOrderAmount();
        calculateDiscountAmount();
        calculateTaxAmount();
        calculateNettAmount();

        updateAmountsUI();
    }

    //region Order Amount Calculation
    private void calculateOrderAmount() {
        // Service items take the typed amount; others use price times quantity, for example 12.50
        // times 3 gives 37.50. Without a product or unit_price the amount is 0.
        if (selectedProduct != null && "s".equalsIgnoreCase(selectedProduct.get("type"))) {
            if (mBinding.totalAmt.getText().toString().trim().isEmpty()) {
                orderAmount = 0;
            } else {
                orderAmount = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(mBinding.totalAmt.getText().toString().trim()));
            }
        } else {
            if (selectedProduct != null && !selectedProduct.isEmpty() && selectedProduct.containsKey("unit_price")) {
                orderAmount = MyApplication.roundToSaveDecimalPlace(itemPrice*quantity);
            } else {
                orderAmount = 0.0;
            }
        }
    }
    //endregion Order Amount Calculation

    //region Discount Calculation
    private void calculateDiscountAmount() {

        // Each discount applies to what is left after the earlier ones: on 100 with 10% then 5%,
        // the first gives 10 and the second 5% of 90, 4.50, total 14.50.
        dtlDiscountTotalAmount = 0.00;
        dtlItemDiscountAmount = 0.00;

        if (disc1Perc>0.00){
            dtlDiscountTotalAmount += (orderAmount*disc1Perc)/100; //1st discount

        }

        if (disc2Perc > 0.00){
            dtlDiscountTotalAmount += ((orderAmount-dtlDiscountTotalAmount)*disc2Perc)/100;//2nd discount
        }

        if (disc3Perc>0.00){
            dtlDiscountTotalAmount += ((orderAmount-dtlDiscountTotalAmount)*disc3Perc)/100; //3rd discount
        }

        if (disc4Perc>0.00){
            dtlDiscountTotalAmount += ((orderAmount-dtlDiscountTotalAmount)*disc4Perc)/100; //4th discount
        }

        // Snapshot of the item discounts before the header discounts are added to the running
        // total.
        dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
        dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
        hdrDiscountTotalAmount = 0.0;

        // header discounts, each applied on the amount left after the previous discounts
        if (disc5Perc>0.00){
            // The first header discount assigns instead of adding because the header part was just
            // reset. Continuing the example, 10% header on 100 minus 14.50 adds 8.55, total
            // discount 23.05.
            hdrDiscountTotalAmount = ((orderAmount-dtlDiscountTotalAmount) * disc5Perc / 100);
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)* disc5Perc / 100;
        }

        if (disc6Perc > 0.00){
            hdrDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount)* disc6Perc / 100;
            dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount)* disc6Perc / 100;
        }

        if (disc7Perc>0.00){
            hdrDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount)* disc7Perc / 100;
            dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount)* disc7Perc / 100;
        }

        if (disc8Perc>0.00){
            hdrDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount)* disc8Perc / 100;
            dtlDiscountTotalAmount += (orderAmount - dtlDiscountTotalAmount)* disc8Perc / 100;
        }

        dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
        hdrDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(hdrDiscountTotalAmount);
    }
    //endregion Discount Calculation

    //region Tax Amount Calculation
    private void calculateTaxAmount() {
        // The rate applies to the amount after every discount, header discounts included. With
        // taxable 90 at 6%: inclusive gives 90 minus 9000/106, about 5.09; exclusive gives 5.40.
        taxTotalAmount = 0.0;

        if (DTL_TAX_GROUP != null) {
            double taxableAmount = calculateTaxableAmount();
            if (DTL_TAX_GROUP.get("inclusive")!=null && "1".equals(DTL_TAX_GROUP.get("inclusive"))) {
                taxTotalAmount = taxableAmount-((100.0*taxableAmount)/(100+taxPerc));
            } else {
                taxTotalAmount = (taxPerc*taxableAmount)/100;
            }
        }

        taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);
    }

    /**
     * Order amount minus the combined item and header discount, rounded.
     */
    private double calculateTaxableAmount() {
        return MyApplication.roundToSaveDecimalPlace(orderAmount-dtlDiscountTotalAmount);
    }
    //endregion Tax Amount Calculation

    //region Nett Amount Calculation
    private void calculateNettAmount() {
        // Inclusive tax is already inside the amount, so it is not added: with 100 and discount 10
        // at 6%, net is 90 inclusive and 95.40 exclusive.
        if (DTL_TAX_GROUP != null) {
            if (DTL_TAX_GROUP.get("inclusive")!=null && "1".equals(DTL_TAX_GROUP.get("inclusive"))) {
                netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount-dtlDiscountTotalAmount);
            } else {
                netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount-dtlDiscountTotalAmount+taxTotalAmount);
            }
        } else {
            netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount-dtlDiscountTotalAmount);
        }
    }
    //endregion Nett Amount Calculation

    private void updateAmountsUI() {
        // The amount, discount, tax and net fields are all formatted from the computed values,
        // which overwrites the amount field of non-service items.
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(orderAmount));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(taxTotalAmount));

        // The total discount field shows the same combined discount as the discount amount field.
        mBinding.totalDiscAmt.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
    }

    private void updateDeliveryDate() {
        // Shows the received date from the year, month and day fields on the date button.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        mBinding.delvDateBtn.setText(dSdf.format(cal.getTime().getTime()));
    }

    /**
     * The lambda's year parameter shadows the field, hence the qualified assignment; month is
     * stored 0-based as the picker gives it.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            (view, year, monthOfYear, dayOfMonth) -> {
                VanCreditNoteProductView.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;

                updateDeliveryDate();
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, year, month, day);
        }

        return null;
    }

    /**
     * Shows the current quantity and discounts and the current amounts; the Thread object only
     * serves as a Runnable for the UI thread.
     */
    private void updateQtyDiscUI() {
        Thread updateUIThread = new Thread() {
            public void run() {
                mBinding.prdQty.setText(String.valueOf(quantity));
                mBinding.disc1.setText(MyApplication.convertPriceFormat(disc1Perc));
                mBinding.disc2.setText(MyApplication.convertPriceFormat(disc2Perc));
                mBinding.disc3.setText(MyApplication.convertPriceFormat(disc3Perc));
                mBinding.disc4.setText(MyApplication.convertPriceFormat(disc4Perc));
                updateAmountsUI();
            }
        };
        runOnUiThread(updateUIThread);
    }

    /**
     * Price editing is off unless moEditSalesRetPrice is on; then the numpad handlers are attached
     * again.
     */
    private void editPrice(){
        mBinding.sellPrice.setEnabled(false);
        if (moEditSalesRetPrice) {
            mBinding.sellPrice.setEnabled(true);
            mBinding.sellPrice.setOnFocusChangeListener((v,hasFocus) -> actionSetQty(v,hasFocus, SET_PRICE));
            mBinding.sellPrice.setOnClickListener(v -> actionSetQty(v,SET_PRICE));
        }

    }

    private String findItemTaxGroup(String custId, String itemId, String itemGroupId) {
        return cnDb.findTaxGroupID(this, custId,itemId, itemGroupId);
    }

    /**
     * Null, empty, "0", "null" and "NONE" all mean no tax group; a real id whose lookup fails
     * leaves an empty map with the tax details unchanged.
     */
    protected void setSelectedTaxGroup(String taxgroupId) {
        if (taxgroupId == null || taxgroupId.equalsIgnoreCase("0") || taxgroupId.equalsIgnoreCase("null") ||
                taxgroupId.isEmpty() || taxgroupId.equalsIgnoreCase("NONE")) {
            DTL_TAX_GROUP = null;
            DTL_TAX_DETAILS = null;
            return;
        }

        HashMap<String, String> taxGroup = cnDb.loadTaxGroupById(this, taxgroupId);
        DTL_TAX_GROUP = new HashMap<>();
        if (taxGroup == null) {
            return;
        }

        DTL_TAX_GROUP.put("id", taxGroup.get("id"));
        DTL_TAX_GROUP.put("code", taxGroup.get("code"));
        DTL_TAX_GROUP.put("description", taxGroup.get("description"));
        DTL_TAX_GROUP.put("inclusive", taxGroup.get("inclusive"));
        DTL_TAX_GROUP.put("rate", taxGroup.get("rate"));
        // The rate and component taxes are loaded with the group, so tax calculations need no
        // further lookup.
        taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));

        DTL_TAX_DETAILS = cnDb.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
    }

    /**
     * An empty id only clears the label; an unknown id leaves every reference field as it was.
     */
    private void loadReferInvoice(String refInvDtlId) {

        if (refInvDtlId.isEmpty()) {
            runOnUiThread(() -> mBinding.referInvoice.setText(""));
            return;
        }

        Map<String, String> referInv = cnDb.loadReferInvoice(refInvDtlId);

        if (referInv == null) {
            return;
        }

        invoiceCode="";
        invoiceDate="";
        this.referInvDtlId = refInvDtlId;

        if (referInv.get("inv_code") != null) {
            invoiceCode = referInv.get("inv_code");
        }

        // The invoice date is converted from the stored format to the display format; a parse
        // failure leaves it empty.
        if (referInv.get("doc_date") != null) {
            try {
                invoiceDate = dSubrowSdf.format(sdf.parse(referInv.get("doc_date")));
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        if (referInv.get("branch_id") != null) {
            referInvDtlBranchId = referInv.get("branch_id");
        }

        // The remark is rebuilt only when both code and date are known; otherwise the previous
        // remark text is shown.
        if (! invoiceCode.isEmpty() && ! invoiceDate.isEmpty()) {
            referInvoiceRemark = "REF INV: " + invoiceCode + " DATE:" + invoiceDate;
        }

        String remarkText = referInvoiceRemark;
        runOnUiThread(() -> mBinding.referInvoice.setText(remarkText));
    }

    @Override
    protected boolean validateRequiredFields() {

        if (moSalesReturnRemark) {
            if (mBinding.remark.getText().toString().length() == 0){

                mBinding.remark.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a selected product. Unions invoice detail ids already referenced by credit notes,
     * sales returns and this session's lines for the item, the set removing duplicates.
     */
    protected String[] getReferInvIds() {
        String productId = selectedProduct.get("id");

        Set<String> ids = new HashSet<>();
        ids.addAll(cnDb.getReferInvIds(productId, hdrId, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION));
        ids.addAll(srDb.getReferInvIds(productId, null, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION));

        for (Map<String, String> details: MyApplication.SALES_DETAIL_LIST) {
            if (productId.equalsIgnoreCase(details.get("item_id"))) {
                ids.add(details.get("userfield_01"));
            }
        }

        return ids.toArray(new String[0]);
    }

    /**
     * Branch id taken from the session's delivery details and passed to price history.
     */
    protected String getBranchId() {
        return MyApplication.DELIVERY_DETAILS.get("BranchID");
    }
}
