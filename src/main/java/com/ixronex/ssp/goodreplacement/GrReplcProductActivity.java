/*
 * Edits one line of a goods-replacement document. The user picks a product by list or barcode,
 * then a unit, a return reason, an optional reference invoice, the quantity, price, discounts and
 * tax group, and the screen keeps the order, discount, tax and net amounts current. Pickers, the
 * numpad and the invoice-history screen are started with startActivityForResult, and
 * onActivityResult applies their answers. Most edits then go through getValuesFromUI and
 * updateAmount: the first copies the inputs into fields, the second recomputes the amounts in a
 * fixed order. On save, setSalesDetail writes the fields into a string map, which is appended to
 * MyApplication.SALES_DETAIL_LIST or, for a line loaded by UUID, changed in place inside that
 * list.
 */
package com.ixronex.ssp.goodreplacement;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseActivityView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TaxGroupListView;
import com.ixronex.ssp.activities.databinding.SalesProductViewV2Binding;
import com.ixronex.ssp.creditnote.CreditNoteDb;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.invoice.InvoiceRuleService;
import com.ixronex.ssp.itemprice.history.ItemPriceHistActivity;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.GrReplcDtlModel;
import com.ixronex.ssp.model.GrReplcHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.numpad.NumpadActivity;
import com.ixronex.ssp.object.LocationObject;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.salesreturn.SalesReturnDb;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class GrReplcProductActivity extends BaseActivityView {
    public final String TAG = GrReplcProductActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult, which onActivityResult switches on. Code 1 is also
     * handled there, as a unit choice. SET_REF is answered by the price history screen and
     * SCAN_BARCODE by the item-unit screen.
     */
    private static final int SELECT_PRODUCT         = 0,
                            SET_QTY                 = 2,
                            SET_DISC1               = 3,
                            SET_DISC2               = 4,
                            SET_DISC3               = 5,
                            SET_DISC4               = 6,
                            SET_PRICE               = 7,
                            SET_AMOUNT              = 9,
                            SET_TAX                 = 10,
                            SET_REF                 = 11,
                            SCAN_BARCODE            = 12;
    /**
     * Request codes for the four extra detail discount fields, disc9 to disc12, which receive
     * levels 05 to 08 of a reference invoice's discounts.
     */
    private static final int SET_DISC9              = 14;
    private static final int SET_DISC10             = 15;
    private static final int SET_DISC11             = 16;
    private static final int SET_DISC12             = 17;
    /**
     * Pattern with at least two and at most four decimals, used by formatCurrency after it has
     * rounded half-up to four places; 3 prints as "3.00".
     */
    private static final DecimalFormat CURRENCY_FORMATTER = new DecimalFormat("0.00##");
    /**
     * Dialog id for the managed date picker. Dialog ids are kept apart from request codes, so
     * sharing the value 0 with SELECT_PRODUCT causes no clash.
     */
    private static final int DATE_DIALOG_ID = 0;
    /**
     * Extra keys sent to ProductListViewA19. selectProductAction always sends LIST_ALL_ITEM plus
     * one of the other two, chosen by isServiceItem.
     */
    private static final String LIST_ALL_ITEM               = "IsListAllItem";
    private static final String IS_LIST_SERVICE_ITEM = "IsListServiceItem";
    private static final String EXCLUDE_SERVICE_ITEM = "ExcludeServiceItem";

    private SysSettings sysSettings;
    private SysSettingDb ssDb;
    private SspDb       sspDb;
    private SalesReturnDb srDb;
    private CreditNoteDb cnDb;
    private CustomerDb customerDb;
    /**
     * Reference-price mode read from settings and passed on to getAvgSRUnitPrice. When it is 2,
     * the footer discount row is shown and loadReferInvoice copies invoice discounts.
     */
    private int invRefPrice;
    /**
     * Average unit price of the loaded reference invoice line, or null when none is loaded;
     * updatePriceByInvPrice multiplies it by the unit rate.
     */
    private Double avgInvUnitPrice;
    private InvoiceRuleService invoiceRuleService;

    /**
     * Holds only "m" or "v" once onCreate has run. "m" shows the location spinner and saves its
     * choice; "v" hides the location row and saves a division location.
     */
    private String tradeReturnType = "m";


    private String remark = "";
    /**
     * Amounts recomputed by updateAmount and written into the line by setSalesDetail; itemPrice is
     * the price per selected unit, read from the sell price field.
     */
    private double orderAmount = 0;
    private double itemPrice   = 0;
    private double netAmount   = 0;

    /**
     * Detail discount percents read from disc1 to disc4; each compounds on what the previous ones
     * left in calculateDiscountAmount.
     */
    private double disc1Perc   = 0;
    private double disc2Perc   = 0;
    private double disc3Perc   = 0;
    private double disc4Perc   = 0;

    private boolean moSalesReturnBatch;
    private String hdrId;
    private boolean moNeedGrReplcReason;
    private boolean moGrReplcTaxCode, moGrReplcRemark;
    private boolean moShowDtlDisc;

    /**
     * Year, zero-based month (as in Calendar.MONTH) and day of the received date. They come from
     * the header date, a stored line or the date picker, and are combined in setSalesDetail and
     * updateDeliveryDate.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Header discount percents, taken from MyApplication.HDR_DISCOUNT_1..4 or from a stored line's
     * disc_percent_05..08. No view shows them; they only feed calculateDiscountAmount and the
     * saved line.
     */
    private double disc5Perc   = 0;
    private double disc6Perc   = 0;
    private double disc7Perc   = 0;
    private double disc8Perc   = 0;

    /**
     * The line being built. For an edited line it is the same map object held in
     * SALES_DETAIL_LIST, so setSalesDetail changes the list entry directly.
     */
    private Map<String, String> salesDetail;
    /**
     * Set once loadSalesDetail finds the line by UUID. Saving then reuses salesDetail and uuid
     * instead of adding a new entry.
     */
    private boolean existingSalesDetail = false;
    /**
     * Tax rows of the chosen tax group (each with id, rate and sequence) and the group itself. A
     * null DTL_TAX_GROUP means no tax is charged.
     */
    private List<Map<String, String>> DTL_TAX_DETAILS;
    private Map<String, String> DTL_TAX_GROUP;
    protected double taxTotalAmount = 0;
    /**
     * Rate of the chosen tax group, parsed from its rate text. It is not reset when the group is
     * cleared, but the tax methods test DTL_TAX_GROUP before using it.
     */
    protected double taxPerc = 0;

    private String custId = "";
    /**
     * While true and no product is chosen, onResume opens the product list or the scanner; an
     * "Update" extra turns it off.
     */
    private boolean autoSelectItem = true;
    private boolean noTax;

    /**
     * Starts at 1, so updateQtyDiscUI shows a quantity of one on a fresh line.
     */
    private int quantity = 1;

    /**
     * dtlDiscountTotalAmount ends as detail plus header discounts, hdrDiscountTotalAmount holds
     * only the header part, and dtlItemDiscountAmount only the detail part.
     */
    private double dtlDiscountTotalAmount = 0;
    private double hdrDiscountTotalAmount = 0;
    private double dtlItemDiscountAmount = 0;
    /**
     * String maps loaded from the database. Each setter first replaces its map with a new one, so
     * a lookup that finds nothing leaves an empty map rather than the old values.
     */
    private Map<String, String> selectedProduct, selectedUOM, selectedReason;
    private double disc10Perc = 0;
    private double disc11Perc = 0;
    private double disc12Perc = 0;
    private double disc9Perc = 0;
    /**
     * Settings for taking any price above the list price, for editing the price, and for using a
     * reference invoice's average unit price.
     */
    private boolean moIsAboveUnitPrice;
    private boolean moEditGrReplcPrice;
    private boolean moGrReplcInvPrice;
    private SalesProductViewV2Binding mBinding;
    /**
     * Created in initUI and filled by populateLocation and populateUomSpinner, so initUI must run
     * before those.
     */
    private SpinnerAdapter uomAdapter;
    private SpinnerAdapter locationAdapter;
    /**
     * Location id saved for type "m". It is set from the division default, a stored line or the
     * spinner.
     */
    private String locationId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initProperties writes a label through mBinding, so the binding must exist before it
        // runs. initUI uses the settings read there, so it comes last.
        mBinding = DataBindingUtil.setContentView(this, R.layout.sales_product_view_v2);
        // The keyboard stays hidden; numeric fields are entered through NumpadActivity instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        initProperties();
        initUI();

        MyApplication.closeProgressBar(this, findViewById(R.id.loading));
        // The received date defaults to the header delivery date. If that cannot be parsed, the
        // calendar keeps the current date.
        SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(formatter.parse(MyApplication.HEADER_DEL_DATE));
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        mYear  = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay   = cal.get(Calendar.DAY_OF_MONTH);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Any case of "V" becomes "v"; a missing or other value becomes "m".
            tradeReturnType = extras.getString(GrReplcHdrModel.CONTENT_URI + "/order_type");

            if (tradeReturnType != null && tradeReturnType.equalsIgnoreCase("V") && !tradeReturnType.isEmpty()) {
                tradeReturnType = "v";
            } else {
                tradeReturnType = "m";
            }
            hdrId = extras.getString("hdr_id", null);
            // Flags from the caller: isServiceItem picks the product list filter, barcode makes
            // onResume open the scanner, and blacklistItems is passed on to both pickers.
            isServiceItem = extras.getBoolean("ServiceItem", false);
            barcode = extras.getBoolean("Barcode", false);
            blacklistItems = extras.getBoolean("BlacklistItems", false);
        }

        if(tradeReturnType.equals("m")){
            mBinding.location.setVisibility(View.GONE);
            mBinding.locationSpinner.setVisibility(View.VISIBLE);

            populateLocation();
            // Locations are listed before setLocationSpinner runs, because selection searches the
            // adapter rows for this id. The starting id is whatever getSalesReturnLocation gives
            // for the selected division.
            locationId = sspDb.getSalesReturnLocation(this, MyApplication.SELECTED_DIVISION);
            setLocationSpinner();
        }
        else{
            // For "v" nothing is chosen here; setSalesDetail takes the location from the division
            // values.
            mBinding.locationRow.setVisibility(View.GONE);
        }

        // When the activity is being reset, no stored line is loaded and the screen starts as a
        // new line.
        if (extras != null && !MyApplication.isResetActivity) {
            // UUID of the line to edit. An empty or unmatched UUID leaves existingSalesDetail
            // false, so saving adds a new line.
            uuid = extras.getString(GrReplcDtlModel.CONTENT_URI.toString());
            custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");

            // Only the presence of the "Update" extra matters, not its value.
            String blah = extras.getString("Update");
            if (blah != null) {
                autoSelectItem = false;
                mBinding.btnSave.setText(R.string.save);
            }

            // Loading sets the line's views, so it runs on the UI thread once onCreate has
            // returned, after the header discounts below that a stored line's own replace.
            Thread th = new Thread() {
                public void run() {
                    loadSalesDetail();
                }
            };
            new Handler(Looper.getMainLooper()).post(th);
        } else {
            // A fresh line shows quantity 1 and zero detail discounts.
            custId = extras != null ? extras.getString(CustomerModel.CONTENT_URI.toString(), "") : "";
            updateQtyDiscUI();
        }
        disc5Perc = MyApplication.HDR_DISCOUNT_1;
        disc6Perc = MyApplication.HDR_DISCOUNT_2;
        disc7Perc = MyApplication.HDR_DISCOUNT_3;
        disc8Perc = MyApplication.HDR_DISCOUNT_4;

        // set delv date label
        updateDeliveryDate();

        // Rows this screen does not use are hidden, and the reference invoice row is shown.
        mBinding.btnFOC.setVisibility(View.GONE);
        mBinding.shelfRow.setVisibility(View.GONE);
        mBinding.balanceQtyRow.setVisibility(View.GONE);
        mBinding.referInvoiceRow.setVisibility(View.VISIBLE);
        // With DMS_MOBILE set, only the discount amount row is hidden and showDetailDisc is
        // skipped, so the percent row keeps its layout visibility.
        if (MyApplication.DMS_MOBILE != null) {
            mBinding.discRowAmt.setVisibility(View.GONE);
        }
        else{
            showDetailDisc();
        }

        mBinding.reasonRow2.setVisibility(View.VISIBLE);

        // On a fresh start no product is chosen yet, so this shows zero amounts. editPrice and
        // editTaxCode then apply the edit settings to their fields.
        updateAmount();
        editPrice();
        editTaxCode();

        // The batch row follows the batch setting, but getValuesFromUI reads and saves the batch
        // text either way.
        mBinding.rowBatchNo.setVisibility(moSalesReturnBatch ? View.VISIBLE : View.GONE);

        ActionBar ab = getActionBar();

        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including after a picker returns with no choice. onActivityResult
        // closes the screen in that case, so the picker does not reopen in a loop.
        if (selectedProduct == null && autoSelectItem) {
            if (barcode) {
                actionScanBarcode();
            } else {
                selectProductAction();
            }
        }
    }

    /**
     * Opens the product list with all items, asking for or excluding type "s" items according to
     * isServiceItem. The answer returns as SELECT_PRODUCT.
     */
    @OnClick({R.id.productCode, R.id.prdDesc1})
    public void selectProductAction() {
        Intent intent = new Intent(this, ProductListViewA19.class);
        intent.putExtra(LIST_ALL_ITEM, "true");
        intent.putExtra(isServiceItem ? IS_LIST_SERVICE_ITEM : EXCLUDE_SERVICE_ITEM, String.valueOf(true));
        intent.putExtra("BlacklistItems", blacklistItems);
        startActivityForResult(intent, SELECT_PRODUCT);
    }

    /**
     * Takes the spinner and a position. The id of the LocationObject at that position becomes
     * locationId, which setSalesDetail saves for type "m".
     */
    public void selectLocationAction(Spinner view, int pos){
        SpinnerItem locationItem = (SpinnerItem) view.getAdapter().getItem(pos);
        LocationObject object = (LocationObject) locationItem.getValue();
        locationId = object.getId();
    }

    /**
     * A new unit reloads its list price and shows it as the sell price, after which a loaded
     * reference invoice price may replace it. selectedProduct must be set, because its id is read.
     */
    public void selectUomAction(Spinner view, int pos){
        SpinnerItem item = (SpinnerItem) view.getAdapter().getItem(pos);
        UomObject uom = (UomObject) item.getValue();

        setSelectedUOM(uom.getStrUomId(), selectedProduct.get("id"));

        mBinding.sellPrice.setText(selectedProduct.get("unit_price"));

        updatePriceByInvPrice();
        getValuesFromUI();
        updateAmount();
    }

    /**
     * The tax group list answers with SET_TAX.
     */
    @OnClick({R.id.taxGroup, R.id.taxGroupBtn})
    public void selectTaxGroup() {
        Intent intent = new Intent(this, TaxGroupListView.class);
        startActivityForResult(intent, SET_TAX);
    }

    @OnClick(R.id.btn_clear_refer_invoice_row)
    public void clearReferInvoice() {
        // An empty id makes loadReferInvoice only clear the label. The item's own tax group, found
        // in setSelectedProduct, is then restored.
        referInvDtlId = "";
        loadReferInvoice(referInvDtlId);
        setSelectedTaxGroup(defTaxGroup);
        updateTaxGroup();

        // When the price may have come from the invoice, reloading the current unit puts the list
        // price back into unit_price and into the field.
        if (moGrReplcInvPrice) {
            setSelectedUOM(selectedUOM.get("uom_id"), selectedProduct.get("id"));
            mBinding.sellPrice.setText(selectedProduct.get("unit_price"));
            getValuesFromUI();
            updateAmount();
        }
    }

    /**
     * Home in the action bar closes the screen without saving.
     */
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
     * Shows the percent row with only the first getMaxDiscLvl fields visible, found by the ids
     * disc_1 up to disc_ plus MAX_DISC_LEVEL; ids with no view are skipped. With a max level of 2,
     * disc_1 and disc_2 show and higher ones are gone.
     */
    protected void showDetailDisc() {
        if (moShowDtlDisc) {
            mBinding.discRow.setVisibility(View.VISIBLE);
            mBinding.discRowAmt.setVisibility(View.GONE);

            int showMaxDiscLvl = sysSettings.getMaxDiscLvl();

            for (int x = 1; x <= MyApplication.MAX_DISC_LEVEL; x++) {
                EditText disc = (EditText) findViewById(getResources().getIdentifier("disc_" + x, "id", getPackageName()));

                if (disc != null) {
                    if (x <= showMaxDiscLvl) {
                        disc.setVisibility(View.VISIBLE);
                    } else {
                        disc.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        }
    }

    /**
     * The tax group can be changed only with the tax-code setting on; otherwise the field is
     * disabled and its button hidden.
     */
    private void editTaxCode() {
        if (moGrReplcTaxCode) {
            mBinding.taxGroup.setEnabled(true);
            mBinding.taxGroupBtn.setVisibility(View.VISIBLE);
        } else {
            mBinding.taxGroup.setEnabled(false);
            mBinding.taxGroupBtn.setVisibility(View.GONE);
        }
    }

    /**
     * uuid is the line's key in SALES_DETAIL_LIST; setSalesDetail gives a new line a random one.
     */
    private String uuid = "";
    private String strBatchNo = "";

    /**
     * Reference invoice label text, built in loadReferInvoice.
     */
    private String referInvoiceRemark = "";

    /**
     * Fills the location adapter with the division's rows, each shown by LocationObject.toString.
     * The adapter is cleared first, so repeated calls do not duplicate rows.
     */
    private void populateLocation(){
        List<Map<String, String>> locations = srDb.findSRLocations(MyApplication.SELECTED_DIVISION);
        List<SpinnerItem> items = new ArrayList<>();

        for(Map<String, String> row : locations){
            LocationObject object = new LocationObject();
            object.setId(row.get("id"));
            object.setCode(row.get("code"));
            object.setDescription(row.get("description"));

            items.add(new SpinnerItem(object.toString(), object));
        }

        locationAdapter.clear();
        locationAdapter.addAll(items);
    }

    /**
     * Selects the first row whose id equals locationId. If none matches, the spinner keeps its
     * current row while locationId keeps the unmatched value.
     */
    private void setLocationSpinner(){

        if(locationId != null && locationAdapter != null){
            for(int i=0; i<locationAdapter.getCount(); i++){
                SpinnerItem item = locationAdapter.getItem(i);
                LocationObject object = (LocationObject) item.getValue();

                if(object.getId().equals(locationId)){
                    mBinding.locationSpinner.setSelection(i);
                    break;
                }
            }
        }

    }

    private  SpinnerAdapter reasonAdapter;
    /**
     * Builds the reason spinner from reasons of type "R"; the listener loads each selected row
     * into selectedReason.
     */
    private void populateReturnReason(){
        reasonAdapter = new SpinnerAdapter(this);
        mBinding.spinnerReturnReason.setAdapter(reasonAdapter);

        mBinding.spinnerReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
                ReasonObject object = (ReasonObject) item.getValue();
                setSelectedReason(object.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        List<ReasonObject> reasons = sspDb.loadReasonsByType("R");
        List<SpinnerItem> items = reasons.stream()
                .map(reasonObject -> new SpinnerItem(reasonObject.toString(), reasonObject))
                .collect(Collectors.toList());

        reasonAdapter.clear();
        reasonAdapter.addAll(items);

        // Prefers the row of a reason already chosen, then the first row marked default, and
        // otherwise the first row. With no reasons nothing is selected and selectedReason stays
        // null, which makes setSalesDetail refuse to save.
        int pos = 0;
        if(reasonAdapter.getCount() > 0){

            for (int i = 0; i < reasonAdapter.getCount(); i++) {
                SpinnerItem item = reasonAdapter.getItem(i);
                ReasonObject object = (ReasonObject) item.getValue();

                if (selectedReason != null) {
                    if (object.getId().equals(selectedReason.get("id"))) {
                        pos = i;
                        break;
                    }
                }
            }

            if(pos == 0){
                for (int i = 0; i < reasonAdapter.getCount(); i++) {
                    SpinnerItem item = reasonAdapter.getItem(i);
                    ReasonObject object = (ReasonObject) item.getValue();

                    if(object.isDefault()){
                        pos = i;
                        break;
                    }
                }
            }
            mBinding.spinnerReturnReason.setSelection(pos);
        }

    }

    /**
     * Loads the DAOs and reads each setting once into fields that the rest of the screen uses. It
     * must run after mBinding is set, because it also sets the date label.
     */
    protected void initProperties() {
        sspDb = SFADatabase.getDao(SspDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);
        srDb = SFADatabase.getDao(SalesReturnDb.class);
        cnDb = SFADatabase.getDao(CreditNoteDb.class);
        ssDb = SFADatabase.getDao(SysSettingDb.class);
        invoiceRuleService = new InvoiceRuleService();
        sysSettings = new SysSettings();

        moGrReplcTaxCode         = sysSettings.isMoGrReplcTaxCode();
        moGrReplcRemark          = sysSettings.isMoGrReplcRemark();
        moNeedGrReplcReason         = sysSettings.isMoNeedGrReplcReason();
        moSalesReturnBatch       = sysSettings.isMoGrReplcBatch();

        moShowDtlDisc      = sysSettings.isMoShowDtlDisc();
        moEditGrReplcPrice = sysSettings.isMoEditGrReplcPrice();
        moIsAboveUnitPrice = sysSettings.isMoIsAboveUnitPrice();
        moGrReplcInvPrice = sysSettings.isMoGrReplcInvPrice();
        invRefPrice = sysSettings.getInvRefPrice();
        // noTax is read for the selected division; when it is true, setSelectedProduct looks up no
        // tax group.
        noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);

        mBinding.delvDateLbl.setText(getResources().getString(R.string.Received_Date));
    }

    protected void initUI() {
        mBinding.btnPhoto.setVisibility(View.GONE);

        // Save runs the reason check and the required-field check, reads the inputs, recomputes
        // and builds the line. Any failing step returns and keeps the screen open.
        mBinding.btnSave.setOnClickListener(v -> {
            if (selectedProduct != null) {
                // With DMS_MOBILE set or the reason setting on, no reason (e.g. an empty reason
                // list) or a reason whose code is "-" counts as not chosen and blocks saving.
                if ((MyApplication.DMS_MOBILE != null || moNeedGrReplcReason) && (selectedReason == null || "-".equals(selectedReason.get("code")))) {
                    SimpleDialog.error(GrReplcProductActivity.this)
                            .setMessage(R.string.reason_req)
                            .show();
                    return;
                }

                // validate required fields
                boolean isValid = validateRequiredFields();

                if (!isValid) {
                    return;
                }

                // Inputs are read and amounts recomputed again, so the saved amounts match the
                // inputs even when no focus change has happened since the last edit.
                getValuesFromUI();
                updateAmount();
                if (!setSalesDetail()) {
                    return;
                }

                // Only new lines are added. An edited line is already in the list and was changed
                // in place.
                if (!existingSalesDetail) {
                    MyApplication.SALES_DETAIL_LIST.add(salesDetail);

                    MyApplication.showToast(GrReplcProductActivity.this, selectedProduct.get("code") + " added..");
                }
                finish();
            }

            // A MAX_DTL_LINE of -1 means no limit. Otherwise the screen closes once the list holds
            // that many lines, for example 20 lines with a limit of 20, even when no product is
            // chosen.
            if ((MyApplication.MAX_DTL_LINE != -1) && (MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE)) {
                finish();
            }
        });

        mBinding.btnCancel.setOnClickListener(v -> finish());
        // Price history opens in reference-invoice mode for the chosen item.
        mBinding.priceHistoryBtn.setOnClickListener(v -> actionSetRefInv());
        mBinding.delvDateBtn.setOnClickListener(v -> showDialog(DATE_DIALOG_ID));

        // Quantity, discount and price fields are closed to typing and open the numpad instead.
        // The total stays typeable, because for type "s" products it is the entered amount.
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
        setupCalcEditView(mBinding.totalAmt, SET_AMOUNT, true);

        // With the remark setting on, the watcher and the delete-key check mark an empty remark as
        // required; validateRequiredFields enforces it on save.
        if (moGrReplcRemark) {
            String requiredMsg = getString(R.string.Remark) + " " + getString(R.string.is_required);
            CustomTextWatcher textWatcher = new CustomTextWatcher(mBinding.remark, requiredMsg);
            mBinding.remark.addTextChangedListener(textWatcher);
            // On delete key-up the event is consumed after the empty check; other keys are passed
            // on.
            mBinding.remark.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mBinding.remark.getText().toString().length() == 0) {
                            mBinding.remark.setError(MyApplication.setErrorMessage(requiredMsg));
                        }
                        return true;
                    }
                }
                return false;
            });
        }

        // The adapters are created here, which is why onCreate must call initUI before
        // populateLocation.
        locationAdapter = new SpinnerAdapter(this);
        mBinding.locationSpinner.setAdapter(locationAdapter);
        uomAdapter = new SpinnerAdapter(this);
        mBinding.uomSpinner.setAdapter(uomAdapter);
        populateReturnReason();

        // setSelectedProduct sets this button's visibility again from the chosen product's type.
        mBinding.scanBarcodeBtn.setVisibility(isServiceItem ? View.GONE : View.VISIBLE);
        mBinding.scanBarcodeBtn.setOnClickListener(v -> actionScanBarcode());
        // The footer discount row shows only when invRefPrice is 2.
        mBinding.footerDiscRow.setVisibility(invRefPrice == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens price history for the chosen item and branch, and does nothing until a product is
     * chosen. The chosen detail id returns as SET_REF.
     */
    private void actionSetRefInv() {
        if (selectedProduct != null) {
            String itemId = selectedProduct.get("id");
            Intent intent = new Intent(this, ItemPriceHistActivity.class);
            intent.putExtra("id", itemId);
            intent.putExtra("ReferInv", true);
            intent.putExtra("BranchId", getBranchId());
            startActivityForResult(intent, SET_REF);
        }
    }

    /**
     * Branch taken from the current delivery details; it is also saved on each line.
     */
    protected String getBranchId(){
        return MyApplication.DELIVERY_DETAILS.get("BranchID");
    }

    /**
     * When allowEdit is false, TYPE_NULL stops text entry into the field. A click or gaining focus
     * opens the numpad under the given request code.
     */
    private void setupCalcEditView(EditText editView, int requestCode, boolean allowEdit) {
        if (!allowEdit) {
            editView.setInputType(InputType.TYPE_NULL);
        }
        editView.setOnClickListener(v -> actionSetCalc(v, requestCode));
        // Losing focus reads every input and recomputes, so amounts follow a value even if the
        // user moves on without a numpad result.
        editView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                getValuesFromUI();
                updateAmount();
            } else {
                actionSetCalc(v, requestCode);
            }
        });
    }

    /**
     * Hides any keyboard and opens the numpad limited to positive input. The number comes back
     * under "CALCULATOR" with the given request code.
     */
    private void actionSetCalc(View v, int requestCode) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

        Intent intent = new Intent(this, NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Lists the units that cnDb returns for the chosen item with type "R"; selectedProduct must be
     * set.
     */
    private void populateUomSpinner(){
        String itemId = selectedProduct.get("id");
        List<UomObject> uoms = cnDb.findUomsByItemId(itemId, "R");
        List<SpinnerItem> uomList = uoms.stream()
                .map(uomObject -> new SpinnerItem(uomObject.toString(), uomObject))
                .collect(Collectors.toList());

        // With no units, a placeholder "none" row keeps item 0 readable for callers, saving is
        // hidden, and an error is shown.
        if(uomList.isEmpty()){
            uomList.add(new SpinnerItem(getString(R.string.none), new UomObject()));
            mBinding.btnSave.setVisibility(View.GONE);
            mBinding.errorLbl.setText(R.string.no_uom_avail);
            mBinding.errorLbl.setVisibility(View.VISIBLE);
        }
        else{
            mBinding.btnSave.setVisibility(View.VISIBLE);
            mBinding.errorLbl.setVisibility(View.GONE);
        }

        uomAdapter.clear();
        uomAdapter.addAll(uomList);
    }

    /**
     * Applies each child screen's answer. Most branches end by reading the inputs and recomputing,
     * so amounts always follow the newest values.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int req, int resultCode, Intent data) {
        switch (req) {
            // The steps run in order. The product comes first because its id drives the unit list,
            // then the first unit's price, the views, clearing any old reference invoice, and
            // recomputing. editPrice runs last because updateSalesDetailUI re-enables the price
            // field.
            case SELECT_PRODUCT:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
                    String selectedID = bundle.getString("id");
                    setSelectedProduct(selectedID);
                    populateUomSpinner();

                    setSelectedUOM(((UomObject) uomAdapter.getItem(0).getValue()).getStrUomId(), selectedProduct.get("id"));
                    // A new product starts with a zero entered total, which is shown for type "s"
                    // items.
                    totalAmount = "0";

                    updateSalesDetailUI();
                    referInvDtlId = "";
                    loadReferInvoice(referInvDtlId);
                    getValuesFromUI();
                    updateAmount();
                    editPrice();
                } else {
                    if (selectedProduct == null) {
                        finish();
                    }
                }
                break;

            case SCAN_BARCODE:
                if (resultCode == RESULT_OK) {
                    String itemId = data.getStringExtra("ItemId");
                    String uomId = data.getStringExtra("UomId");
                    setSelectedProduct(itemId);
                    populateUomSpinner();

                    // The scanner may name a unit; without one, the first unit in the list is
                    // used. Unlike product picking, the old reference invoice is kept.
                    if (uomId != null) {
                        setSelectedUOM(uomId, itemId);
                    } else {
                        setSelectedUOM(((UomObject) uomAdapter.getItem(0).getValue()).getStrUomId(), selectedProduct.get("id"));
                    }

                    totalAmount = "0";
                    updateSalesDetailUI();
                    getValuesFromUI();
                    updateAmount();
                    editPrice();
                } else {
                    if (selectedProduct == null) {
                        finish();
                    }
                }
                break;

            // A chosen invoice line may change discounts, tax group and price, so the inputs are
            // read again afterwards.
            case SET_REF:
                if (resultCode == RESULT_OK) {
                    String dtlId = data.getStringExtra("id");
                    loadReferInvoice(dtlId);
                    getValuesFromUI();
                    updateAmount();
                }
                break;

            case SET_TAX:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
                    setSelectedTaxGroup(bundle.getString("id"));

                    updateTaxGroup();
                }
                break;

            case SET_QTY:
                if(resultCode == RESULT_OK) {
                    String result = data.getStringExtra("CALCULATOR");
                    // Fractions are cut off, so "2.7" gives a quantity of 2.
                    Integer qty = new BigDecimal(result).intValue();
                    mBinding.prdQty.setText(String.valueOf(qty));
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
                // With moIsAboveUnitPrice any returned price is taken. Otherwise a price up to the
                // unit's list price is taken, and a higher or negative one is reset to the list
                // price with an error: a list price of 10.00 and an entry of 12.00 gives 10.00 and
                // a message.
                case SET_PRICE:
                if (resultCode == RESULT_OK) {
                    double proposedUnitPriceVal=0.00;
                    // List price of the current unit, or 0 when there is no product or no price.
                    double originalUnitPrice = (selectedProduct != null && selectedProduct.get("unit_price") != null) ? Double.parseDouble(selectedProduct.get("unit_price")) : 0.00;

                    String result = data.getStringExtra("CALCULATOR");
                    proposedUnitPriceVal = new BigDecimal(result).doubleValue();

                    if (moIsAboveUnitPrice) {
                        mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(proposedUnitPriceVal));
                    } else {
                        if (proposedUnitPriceVal < 0.00) {
                            mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(originalUnitPrice));
                            String errorMsg = getString(R.string.edit_price_negative);
                            SimpleDialog.error(GrReplcProductActivity.this)
                                    .setMessage(R.string.edit_price_negative)
                                    .show();
                            mBinding.sellPrice.setError(MyApplication.setErrorMessage(errorMsg));
                        } else if (proposedUnitPriceVal <= originalUnitPrice) {
                            mBinding.sellPrice.setText(formatCurrency(proposedUnitPriceVal));
                            mBinding.sellPrice.setError(null);
                        } else {
                            mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(originalUnitPrice));
                            String priceVal = MyApplication.displayCurrencyDecimalPlace(originalUnitPrice);
                            String errorMsg = getString(R.string.edit_price_above, MyApplication.SELECTED_CURRENCY_SYMBOL, priceVal);
                            SimpleDialog.error(GrReplcProductActivity.this)
                                    .setMessage(errorMsg)
                                    .show();
                            mBinding.sellPrice.setError(errorMsg);
                        }
                    }

                    getValuesFromUI();
                    updateAmount();
                }
                break;
            case SET_AMOUNT:
                if(resultCode == RESULT_OK) {
                    String amount = data.getStringExtra("CALCULATOR");
                    // For type "s" products calculateOrderAmount reads this text; for others
                    // updateAmountsUI writes the computed amount back over it.
                    mBinding.totalAmt.setText(amount);
                    updateAmount();
                }
                break;

            // ACTIVITY_CHOOSE_UOM
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(ItemUomModel.CONTENT_URI.toString());
                    setSelectedUOM(bundle.getString("uom_id"), selectedProduct.get("id"));

                    // update uom
                    EditText uom = (EditText) findViewById(R.id.uom);
                    uom.setText(selectedUOM.get("code"));

                    mBinding.sellPrice.setText(selectedProduct.get("unit_price"));

                    getValuesFromUI();
                    updateAmount();
                }
                break;

            default:
                super.onActivityResult(req, resultCode, data);
                break;
        }
    }

    /**
     * Puts the numpad result into the field and recomputes. A cancelled numpad leaves the field
     * unchanged.
     */
    private void setDiscount(Intent data, int resultCode, EditText view) {
        if (resultCode == RESULT_OK) {
            view.setText(data.getStringExtra("CALCULATOR"));
            getValuesFromUI();
            updateAmount();
        }
    }

    /**
     * Shows the chosen group's code, rate and whether it is inclusive, or "None" and 0 without a
     * group. It then recomputes, so the tax follows the group.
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

        // recalculate
        getValuesFromUI();
        updateAmount();
    }

    /**
     * Hides the view for null or blank text instead of showing it empty.
     */
    private void setText(TextView info, String text){
        if(text == null || text.trim().isEmpty()){
            info.setVisibility(View.GONE);
            return;
        }

        info.setText(text);
        info.setVisibility(View.VISIBLE);
    }

    /**
     * Always shows the view, using def for null or blank text; a blank dimension shows "-".
     */
    private void setText(TextView info, String text, String def){
        text = text == null || text.trim().isEmpty() ? def : text;
        info.setText(text);
        info.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the chosen product, unit, quantity, remark, price and tax group into the views and
     * sets which fields can be edited. selectedProduct and selectedUOM must be set first.
     */
    private void updateSalesDetailUI() {
        setText(mBinding.productCode, selectedProduct.get("code"));
        setText(mBinding.prdDesc1, selectedProduct.get("description"));
        setText(mBinding.prdDesc2, selectedProduct.get("description1"));
        setText(mBinding.prdDimension, selectedProduct.get("dimension"), "-");
        mBinding.shelf.setText(selectedProduct.get("shelf_id"));
        mBinding.location.setText(selectedProduct.get("Location_Code"));

        // Selects the spinner row of the chosen unit by case-insensitive id; with no match the
        // selection is left alone.
        for (int i=0; i<uomAdapter.getCount(); i++){
            SpinnerItem item = uomAdapter.getItem(i);
            UomObject uom = (UomObject) item.getValue();

            String uomId = selectedUOM.get("uom_id");

            if (uomId != null && uomId.equalsIgnoreCase(uom.getStrUomId())) {
                mBinding.uomSpinner.setSelection(i);
                break;
            }
        }

        mBinding.prdQty.setText(String.valueOf(quantity));
        mBinding.remark.setText(String.valueOf(remark));

        // Type "s" products are priced by the entered total, so quantity and the first four
        // discounts are locked and the price shows 0.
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

        if (selectedProduct.get("type").equalsIgnoreCase("s")) {
            mBinding.sellPrice.setText(formatCurrency(0));
            mBinding.sellPrice.setEnabled(false);
        } else {
            mBinding.sellPrice.setText(MyApplication.convertPriceFormat(selectedProduct.get("unit_price") == null ? "0" : selectedProduct.get("unit_price")));
            mBinding.sellPrice.setEnabled(true);
        }

        // The unit is locked for type "s" items and when useryesno_01 is "1".
        boolean disableUom = "1".equalsIgnoreCase(selectedProduct.get("useryesno_01")) || "s".equalsIgnoreCase(selectedProduct.get("type")) ? true : false;
        mBinding.uomSpinner.setEnabled(!disableUom);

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
     * Loads the product row and derives what later lookups need: type flag, location code, both
     * price group ids and the item's tax group.
     */
    private void setSelectedProduct(String selectedID) {
        Map<String, String> result = sspDb.loadProductById(selectedID);
        // A fresh map is made even for an unknown id, so setSalesDetail sees it as empty and
        // refuses to save.
        selectedProduct = new HashMap<>();

        if (result == null) {
            return;
        }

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

        Map<String, String> location = sspDb.loadLocationById(this, selectedID);
        selectedProduct.put("Location_Code", location != null ? location.get("code") : "");

        String customerId = MyApplication.SELECTED_CUSTOMER_ID;
        String divisionId = MyApplication.SELECTED_DIVISION;

        // Two price group ids are kept, one from the customer's price group and one from the
        // customer division, each "0" when no row exists; setSelectedUOM passes both to
        // loadItemPrice.
        Map<String, String> customerPriceMap = sspDb.loadPriceGroupByCustId(customerId, divisionId);
        String priceGroupId = customerPriceMap != null ? customerPriceMap.get("price_group_id") : "0";

        Map<String, String> priceGroupMap = this.customerDb.findCustomerDivision(customerId, divisionId);
        String invoicePriceGroupId = priceGroupMap != null ? priceGroupMap.get("price_group_id") : "0";

        selectedProduct.put("price_group_id", priceGroupId);
        selectedProduct.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", invoicePriceGroupId);

        String taxGroupId = null;

        // With noTax the tax group is cleared. The id found is also kept as defTaxGroup, which
        // clearReferInvoice restores.
        if (!noTax) {
            taxGroupId = findItemTaxGroup(custId, selectedProduct.get("id"), selectedProduct.get("item_group_id"));
        }
        setSelectedTaxGroup(taxGroupId);
        defTaxGroup = taxGroupId;
    }

    /**
     * Tax group found for the item in setSelectedProduct.
     */
    private String defTaxGroup = null;
    private boolean isServiceItem = false, barcode = false, blacklistItems = false;
    /**
     * Reference invoice detail id, saved as userfield_01; empty means no reference.
     */
    private String referInvDtlId = "";

    /**
     * Runs on the UI thread, posted from onCreate. The UUID lookup is case-insensitive, and
     * only the first matching line is loaded.
     */
    private void loadSalesDetail() {
        MyApplication.showProgressBar(this, findViewById(R.id.loading));
        for (int i = 0, size = MyApplication.SALES_DETAIL_LIST.size(); i < size; i++) {
            Map<String, String> salesDetailData = MyApplication.SALES_DETAIL_LIST.get(i);

            if (salesDetailData.get("UUID").equalsIgnoreCase(uuid)) {

                existingSalesDetail = true;

                // The stored received date replaces the header date; a date that cannot be parsed
                // keeps the header date.
                SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(formatter.parse(salesDetailData.get("del_date")));
                    mYear = cal.get(Calendar.YEAR);
                    mMonth = cal.get(Calendar.MONTH);
                    mDay = cal.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // From here on, edits go to this same map inside SALES_DETAIL_LIST.
                salesDetail = salesDetailData;

                if (tradeReturnType.equalsIgnoreCase("m")) {
                    locationId = salesDetail.get("location_id");
                    setLocationSpinner();
                }

                // populate
                setSelectedProduct(salesDetail.get("item_id"));
                setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));

                setSelectedTaxGroup(salesDetail.get("tax_group_id"));
                // Reloading a stored reference invoice can replace the tax group just set with the
                // invoice's own. Its discounts and price on screen are replaced later, in the
                // runnable, by the stored values.
                if(salesDetail.get("userfield_01") != null) {
                    referInvDtlId = salesDetail.get("userfield_01");
                    loadReferInvoice(referInvDtlId);
                }

                if (DTL_TAX_GROUP != null) {
                    taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
                }
                // A missing or empty tax amount counts as zero; updateAmount in the runnable
                // recomputes it either way.
                if (salesDetailData.get("tax_amt") != null && !salesDetailData.get("tax_amt").isEmpty()) {
                    taxTotalAmount = Double.valueOf(salesDetailData.get("tax_amt"));
                } else {
                    taxTotalAmount = 0;
                }

                // Selects the stored reason in the spinner, whose listener then loads
                // selectedReason.
                setSelectedReasonUI(salesDetail.get("reason_id"));

                // Detail discounts must be present in the stored line. Header ones 05 to 08 are
                // optional and keep the current header values when missing or empty.
                quantity = Integer.valueOf(salesDetailData.get("qty"));
                disc1Perc = Double.valueOf(salesDetailData.get("disc_percent_01"));
                disc2Perc = Double.valueOf(salesDetailData.get("disc_percent_02"));
                disc3Perc = Double.valueOf(salesDetailData.get("disc_percent_03"));
                disc4Perc = Double.valueOf(salesDetailData.get("disc_percent_04"));
                disc9Perc = Double.valueOf(salesDetailData.get("disc_percent_09"));
                disc10Perc = Double.valueOf(salesDetailData.get("disc_percent_10"));
                disc11Perc = Double.valueOf(salesDetailData.get("disc_percent_11"));
                disc12Perc = Double.valueOf(salesDetailData.get("disc_percent_12"));

                if (salesDetailData.get("disc_percent_05") != null && !salesDetailData.get("disc_percent_05").isEmpty()) {
                    disc5Perc = Double.valueOf(salesDetailData.get("disc_percent_05"));
                }

                if (salesDetailData.get("disc_percent_06") != null && !salesDetailData.get("disc_percent_06").isEmpty()) {
                    disc6Perc = Double.valueOf(salesDetailData.get("disc_percent_06"));
                }

                if (salesDetailData.get("disc_percent_07") != null && !salesDetailData.get("disc_percent_07").isEmpty()) {
                    disc7Perc = Double.valueOf(salesDetailData.get("disc_percent_07"));
                }

                if (salesDetailData.get("disc_percent_08") != null && !salesDetailData.get("disc_percent_08").isEmpty()) {
                    disc8Perc = Double.valueOf(salesDetailData.get("disc_percent_08"));
                }

                // The stored price becomes unit_price, so updateSalesDetailUI shows it instead of
                // the list price loaded by setSelectedUOM.
                itemPrice = Double.valueOf(salesDetailData.get("price"));
                selectedProduct.put("unit_price", salesDetailData.get("price"));
                remark = salesDetailData.get("remark");
                strBatchNo = salesDetailData.get("batch_no");

                // This code already runs on the UI thread, so runOnUiThread runs the block at
                // once, before the loop breaks.
                runOnUiThread(new Thread() {
                    @Override
                    public void run() {
                        mBinding.productCode.setText(selectedProduct.get("code"));

                        setText(mBinding.prdDesc1, selectedProduct.get("description"));
                        setText(mBinding.prdDesc2, selectedProduct.get("description1"));

                        mBinding.shelf.setText(selectedProduct.get("shelf_id"));
                        mBinding.location.setText(selectedProduct.get("Location_Code"));
                        // Units are listed for the loaded product; updateSalesDetailUI below
                        // selects the stored one.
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

                        if ("s".equalsIgnoreCase(selectedProduct.get("type"))) {
                            totalAmount = salesDetail.get("order_amt");
                            mBinding.totalAmt.setText(MyApplication.convertPriceFormat(totalAmount));
                            mBinding.totalAmt.setEnabled(true);
                            mBinding.prdQty.setEnabled(false);
                            mBinding.uomSpinner.setEnabled(false);
                            mBinding.disc1.setEnabled(false);
                            mBinding.disc2.setEnabled(false);
                            mBinding.disc3.setEnabled(false);
                            mBinding.disc4.setEnabled(false);
                            mBinding.remark.setText(MyApplication.convertPriceFormat(0));
                        } else {
                            mBinding.totalAmt.setEnabled(false);
                            mBinding.uomSpinner.setEnabled(true);
                            mBinding.prdQty.setEnabled(true);
                            mBinding.disc1.setEnabled(true);
                            mBinding.disc2.setEnabled(true);
                            mBinding.disc3.setEnabled(true);
                            mBinding.disc4.setEnabled(true);
                        }

                        // updateSalesDetailUI writes quantity, remark and price again from the
                        // fields set above. The inputs are then read back and the amounts
                        // recomputed.
                        updateSalesDetailUI();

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
     * Entered total of a type "s" item, as text: "0" for a newly chosen product and the stored
     * order_amt for a loaded one.
     */
    private String totalAmount = "";

    /**
     * Copies the current fields into salesDetail and returns false, with nothing written, when no
     * product row or reason id is set. A new line gets a new map and a random UUID; an edited line
     * keeps both.
     */
    private boolean setSalesDetail() {
        if (selectedProduct.isEmpty()) {
            return false;
        }

        // Checked again here because the save button tests no reason id, and no reason with the setting off.
        if(selectedReason == null || selectedReason.get("id") == null) {
            SimpleDialog.error(GrReplcProductActivity.this)
                    .setMessage(R.string.reason_req)
                    .show();
            return false;
        }



        if (!existingSalesDetail) {
            salesDetail = new HashMap<>();
            uuid = String.valueOf(UUID.randomUUID());
        }

        salesDetail.put("UUID", uuid);
        salesDetail.put("item_id", selectedProduct.get("id"));
        // Location depends on type. "v" uses USER_DIVISION_BAD_LOCATION_ID unless it is null,
        // empty or "0", and USER_DIVISION_LOCATION_ID in that case; "m" uses the spinner's choice.
        if(tradeReturnType.equalsIgnoreCase("v")){
            if(MyApplication.USER_DIVISION_BAD_LOCATION_ID != null && !MyApplication.USER_DIVISION_BAD_LOCATION_ID.isEmpty() && !MyApplication.USER_DIVISION_BAD_LOCATION_ID.equalsIgnoreCase("0")) {
                salesDetail.put("location_id",MyApplication.USER_DIVISION_BAD_LOCATION_ID);
            }else{
                salesDetail.put("location_id",MyApplication.USER_DIVISION_LOCATION_ID);
            }
        }else{
            salesDetail.put("location_id", this.locationId);
        }

        salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
        salesDetail.put("batch_no", strBatchNo);
        salesDetail.put("price", String.valueOf(this.itemPrice));
        salesDetail.put("uom_id", selectedUOM.get("uom_id"));
        salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
        salesDetail.put("reason_id", selectedReason.get("id"));
        salesDetail.put("qty", String.valueOf(this.quantity));
        // Amounts are rounded for saving. Local amounts are multiplied by SELECTED_CURRENCY_RATE
        // before rounding, so 50 at a rate of 4 gives 200.
        salesDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.orderAmount)));
        salesDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.netAmount)));
        salesDetail.put("tax_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.taxTotalAmount)));
        salesDetail.put("disc_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.dtlDiscountTotalAmount)));
        salesDetail.put("order_local_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.orderAmount * MyApplication.SELECTED_CURRENCY_RATE)));
        salesDetail.put("net_local_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.netAmount * MyApplication.SELECTED_CURRENCY_RATE)));
        salesDetail.put("disc_local_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.dtlDiscountTotalAmount * MyApplication.SELECTED_CURRENCY_RATE)));
        salesDetail.put("tax_local_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(this.taxTotalAmount * MyApplication.SELECTED_CURRENCY_RATE)));

        salesDetail.put("disc_percent_01", String.valueOf(this.disc1Perc));
        salesDetail.put("disc_percent_02", String.valueOf(this.disc2Perc));
        salesDetail.put("disc_percent_03", String.valueOf(this.disc3Perc));
        salesDetail.put("disc_percent_04", String.valueOf(this.disc4Perc));

        salesDetail.put("disc_percent_05", String.valueOf(this.disc5Perc));
        salesDetail.put("disc_percent_06", String.valueOf(this.disc6Perc));
        salesDetail.put("disc_percent_07", String.valueOf(this.disc7Perc));
        salesDetail.put("disc_percent_08", String.valueOf(this.disc8Perc));
        salesDetail.put("disc_percent_09", String.valueOf(this.disc9Perc));
        salesDetail.put("disc_percent_10", String.valueOf(this.disc10Perc));
        salesDetail.put("disc_percent_11", String.valueOf(this.disc11Perc));
        salesDetail.put("disc_percent_12", String.valueOf(this.disc12Perc));

        // Header-only and detail-only discount parts, both already rounded in
        // calculateDiscountAmount.
        salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(this.hdrDiscountTotalAmount));
        salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(this.dtlItemDiscountAmount));

        // detail fields
        salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));

        salesDetail.put("ProductCode", selectedProduct.get("code"));
        salesDetail.put("ProductDesc", selectedProduct.get("description"));
        salesDetail.put("ProductDesc2", selectedProduct.get("description1"));
        salesDetail.put("UOMCode", selectedUOM.get("code"));

        // Without a tax group the line is saved with an empty group id, code "-", rate 0 and not
        // inclusive.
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

        // Each tax row fills the slot named by its sequence, 1 to 4. Other sequences are skipped,
        // and slots with no row keep whatever the map held.
        if (DTL_TAX_DETAILS != null) {
            for(int i=0; i<DTL_TAX_DETAILS.size(); i++) {
                Map<String, String> dtlTaxDetail = DTL_TAX_DETAILS.get(i);
                int seq = Integer.parseInt(dtlTaxDetail.get("sequence"));

                switch(seq) {
                    case 1:
                        salesDetail.put("tax_id_01", dtlTaxDetail.get("id"));
                        salesDetail.put("tax_percent_01", dtlTaxDetail.get("rate"));
                        break;

                    case 2:
                        salesDetail.put("tax_id_02", dtlTaxDetail.get("id"));
                        salesDetail.put("tax_percent_02", dtlTaxDetail.get("rate"));
                        break;

                    case 3:
                        salesDetail.put("tax_id_03", dtlTaxDetail.get("id"));
                        salesDetail.put("tax_percent_03", dtlTaxDetail.get("rate"));
                        break;

                    case 4:
                        salesDetail.put("tax_id_04", dtlTaxDetail.get("id"));
                        salesDetail.put("tax_percent_04", dtlTaxDetail.get("rate"));
                        break;
                }
            }
        }
        else {
            // With no tax rows, all four slots are cleared.
            salesDetail.put("tax_id_01", "");
            salesDetail.put("tax_percent_01", "");
            salesDetail.put("tax_id_02", "");
            salesDetail.put("tax_percent_02", "");
            salesDetail.put("tax_id_03", "");
            salesDetail.put("tax_percent_03", "");
            salesDetail.put("tax_id_04", "");
            salesDetail.put("tax_percent_04", "");
        }

        // build the delivery date from the picked year, month and day
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);

        SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        salesDetail.put("del_date", formatter.format(c.getTime().getTime()));
        // The remark is read from the view, not from the remark field.
        salesDetail.put("remark", mBinding.remark.getText().toString());
        salesDetail.put("userfield_01", referInvDtlId);
        salesDetail.put("branch_id", getBranchId());

        return true;
    }

    /**
     * Parts of the reference label, reset for each invoice row that is found.
     */
    private String invoiceCode = "";
    private String invoiceDate = "";

    /**
     * Selects the spinner row whose reason id matches, ignoring case, and the spinner listener
     * then loads that reason. With no match the current row stays.
     */
    private void setSelectedReasonUI(String reasonId) {
        for (int i=0; i<reasonAdapter.getCount(); i++){
            SpinnerItem item = reasonAdapter.getItem(i);
            ReasonObject object = (ReasonObject) item.getValue();
            if(object.getId().equalsIgnoreCase(reasonId)){
                mBinding.spinnerReturnReason.setSelection(i);
                break;
            }
        }
    }

    /**
     * Stores the id, code and description of the reason. An unknown id leaves an empty map, and
     * its missing id makes setSalesDetail refuse to save.
     */
    private void setSelectedReason(String selectedReason) {
        Map<String, String> result = sspDb.loadReasonById(this, selectedReason);
        this.selectedReason = new HashMap<>();

        if (result == null) {
            return;
        }

        String code = result.get("code");
        String description = result.get("description");
        this.selectedReason.put("id", selectedReason);
        this.selectedReason.put("code", code);
        this.selectedReason.put("description", description);
    }

    /**
     * Loads the unit row for the item, then the price for that unit, both price groups and the
     * selected currency, and stores it as unit_price ("0.0" when there is none). selectedProduct
     * must be set first. An unknown unit leaves an empty map and the old unit_price.
     */
    private void setSelectedUOM(String selectedUOM, String selectedItem) {
        Map<String, String> result = sspDb.loadItemUOMById(selectedUOM, selectedItem);
        this.selectedUOM = new HashMap<>();

        if (result == null) {
            return;
        }

        this.selectedUOM.put("uom_id", result.get("uom_id"));
        this.selectedUOM.put("uom_rate" , result.get("uom_rate"));
        this.selectedUOM.put("code", result.get("code"));

        Map<String, String> itemPriceMap = sspDb.loadItemPrice(this, selectedProduct.get("id"), this.selectedUOM.get("uom_id"), selectedProduct.get("price_group_id"), selectedProduct.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id"), MyApplication.SELECTED_CURRENCY_ID);
        String unitPrice = "0.0";

        if (itemPriceMap != null && itemPriceMap.get("unit_price") != null) {
            unitPrice = itemPriceMap.get("unit_price");
        }
        this.selectedProduct.put("unit_price", unitPrice);
    }

    /**
     * Reads every numeric input into the fields the calculations use; empty fields count as 0 and
     * the batch number is trimmed.
     */
    private void getValuesFromUI() {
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
        String strBatchNo = mBinding.txtBatchNo.getText().toString();
        if(strBatchNo != null)
            this.strBatchNo = mBinding.txtBatchNo.getText().toString().trim();
    }

    /**
     * Empty or blank text gives 0. Other text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private double getDouble(EditText editText) {
        String strValue = editText.getText().toString().trim();

        if (strValue.isEmpty()) {
            return 0;
        }

        return Double.parseDouble(strValue);
    }

    /**
     * Works like getDouble but for whole numbers, so text such as "2.5" throws.
     */
    private int getInteger(EditText editText) {
        String strValue = editText.getText().toString().trim();

        if (strValue.isEmpty()) {
            return 0;
        }

        return Integer.parseInt(strValue);
    }

    /**
     * Order matters: discounts use the order amount, tax uses the amount after discounts, and net
     * uses the tax. The views are updated last.
     */
    private void updateAmount() {
        calculateOrderAmount();
        calculateDiscountAmount();
        calculateTaxAmount();
        calculateNettAmount();
        updateAmountsUI();
    }

    /**
     * Type "s" products take the entered total. Others multiply price by quantity, so 2.50 times 4
     * gives 10.00. Without a product or unit price the amount is 0.
     */
    private void calculateOrderAmount() {
        if (selectedProduct != null && "s".equalsIgnoreCase(selectedProduct.get("type"))) {
            if (mBinding.totalAmt.getText().toString().trim().isEmpty()) {
                orderAmount = 0;
            } else {
                orderAmount = Double.parseDouble(mBinding.totalAmt.getText().toString().trim());
                orderAmount = MyApplication.roundToSaveDecimalPlace(orderAmount);
            }
        } else if (selectedProduct != null && !selectedProduct.isEmpty() && selectedProduct.containsKey("unit_price")) {

            orderAmount = itemPrice * quantity;
            orderAmount = MyApplication.roundToSaveDecimalPlace(orderAmount);
        } else {
            orderAmount = 0;
        }
    }

    /**
     * Detail discounts each apply to what is left: 100 with 10% and 5% gives 10, then 4.5, for
     * 14.5. Header discounts then apply to the rest in the same way and are added to both the
     * header part and the total; 5% more gives 4.275, for a total of 18.775 before rounding.
     */
    private void calculateDiscountAmount() {
        dtlDiscountTotalAmount = 0;
        dtlItemDiscountAmount = 0;

        // detail discounts compound on the amount left after the previous ones
        if (disc1Perc > 0) {
            dtlDiscountTotalAmount = 0 + ((orderAmount) * disc1Perc / 100);
        }

        if (disc2Perc > 0) {
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc2Perc / 100);
        }

        if (disc3Perc > 0) {
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc3Perc / 100);
        }

        if (disc4Perc > 0) {
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc4Perc / 100);
        }

        if (disc9Perc > 0) {
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc9Perc / 100);
        }

        if (disc10Perc > 0) {
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc10Perc / 100);
        }

        if (disc11Perc > 0) {
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc11Perc / 100);
        }

        if (disc12Perc > 0) {
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc12Perc / 100);
        }

        // The detail-only part is kept before any header discount is added.
        dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
        dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);

        hdrDiscountTotalAmount = 0;

        // Both sums use the same base, taken before the total grows, so each header step adds the
        // same amount to both.
        if (disc5Perc > 0) {
            hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc5Perc / 100);
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc5Perc / 100);
        }

        if (disc6Perc > 0) {
            hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc6Perc / 100);
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc6Perc / 100);
        }

        if (disc7Perc > 0) {
            hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc7Perc / 100);
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc7Perc / 100);
        }

        if (disc8Perc > 0) {
            hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc8Perc / 100);
            dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc8Perc / 100);
        }

        dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);

        hdrDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(hdrDiscountTotalAmount);
    }

    /**
     * Tax is worked out on the amount after discounts. Inclusive tax is taken out of it: 107 at 7%
     * gives 107 minus 100, so 7. Exclusive tax is added on top: 100 at 7% gives 7. With no tax
     * group the tax is 0.
     */
    private void calculateTaxAmount() {
        taxTotalAmount = 0;

        if (DTL_TAX_GROUP != null) {
            double taxableAmount = calculateTaxableAmount();

            // if inclusive
            if (DTL_TAX_GROUP.get("inclusive") != null && "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))) {
                taxTotalAmount = taxableAmount - ((taxableAmount * 100.00) / (100.00 + taxPerc));
            } else { // exclusive
                taxTotalAmount = taxableAmount * taxPerc / 100;
            }
        }
        taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);
    }

    private double calculateTaxableAmount() {
        return MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
    }

    /**
     * Net is the amount after discounts, plus tax only when the group is exclusive: 100 with
     * exclusive 7% gives 107, while an inclusive 107 stays 107.
     */
    private void calculateNettAmount() {
        if (DTL_TAX_GROUP != null) {
            // if inclusive
            if (DTL_TAX_GROUP.get("inclusive") != null && "1".equalsIgnoreCase(DTL_TAX_GROUP.get("inclusive"))) {
                netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
            } else { // exclusive
                netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount + taxTotalAmount);
            }
        } else {
            netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
        }
    }

    /**
     * The total view is overwritten with the computed order amount, so a typed total for type "s"
     * is shown back rounded and formatted.
     */
    private void updateAmountsUI() {
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(orderAmount));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(taxTotalAmount));
        mBinding.totalDiscAmt.setText(MyApplication.convertPriceFormat(this.dtlDiscountTotalAmount));
    }

    /**
     * Shows the chosen date in the display format; setSalesDetail saves the same date in the save
     * format.
     */
    private void updateDeliveryDate() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);

        SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        mBinding.delvDateBtn.setText(formatter.format(c.getTime().getTime()));
    }

    /**
     * The picker gives a zero-based month, matching how mMonth is used with Calendar.MONTH.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;

            updateDeliveryDate();
        }
    };

    /**
     * Managed dialogs call this only on the first showDialog for an id and reuse the dialog after
     * that, so the picker starts from the date held at that first call.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Writes quantity and detail discounts into the views and shows the current amounts without
     * recomputing them.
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
     * With price editing on, the price field is enabled and its listeners open the numpad as
     * SET_PRICE, replacing the ones set in initUI; with it off, the field is disabled. It runs
     * again after each product choice, because updateSalesDetailUI enables the field for items not
     * of type "s".
     */
    private void editPrice() {
        if (moEditGrReplcPrice) {
            mBinding.sellPrice.setEnabled(true);

            mBinding.sellPrice.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    actionSetPrice();
                }
            });

            mBinding.sellPrice.setOnClickListener(v -> actionSetPrice());

        } else {
            mBinding.sellPrice.setEnabled(false);
        }
    }

    /**
     * Same as actionSetCalc, but fixed to the price field and SET_PRICE.
     */
    private void actionSetPrice() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBinding.sellPrice.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

        Intent intent = new Intent(this, NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_PRICE);
    }

    /**
     * Opens the item-unit screen, which answers as SCAN_BARCODE with ItemId and an optional UomId.
     */
    public void actionScanBarcode() {
        Intent intent = new Intent(this, ProductUomsActivity.class);
        intent.putExtra("BlacklistItems", blacklistItems);
        startActivityForResult(intent, SCAN_BARCODE);
    }

    /**
     * Tax group id for the customer, item and item group, as sspDb resolves it.
     */
    private String findItemTaxGroup(String custID, String itemID, String itemGrpID) {
        return sspDb.findTaxGroupID(this, custID, itemID, itemGrpID);
    }

    /**
     * Null, empty, "0", "null" and "NONE" (in any case) clear both the group and its tax rows.
     * Otherwise the group and its tax rows are loaded and taxPerc is set from the rate. An unknown
     * id leaves an empty group map and the previous tax rows.
     */
    protected void setSelectedTaxGroup(String selectedTaxGroup) {
        if (selectedTaxGroup != null && !selectedTaxGroup.equalsIgnoreCase("0") && !selectedTaxGroup.equalsIgnoreCase("null") && !selectedTaxGroup.isEmpty() && !selectedTaxGroup.equalsIgnoreCase("NONE")) {
            Map<String, String> result = sspDb.loadTaxGroupById(this, selectedTaxGroup);
            DTL_TAX_GROUP = new HashMap<>();

            if (result == null) {
                return;
            }

            DTL_TAX_GROUP.put("id", result.get("id"));
            DTL_TAX_GROUP.put("code", result.get("code"));
            DTL_TAX_GROUP.put("description", result.get("description"));
            DTL_TAX_GROUP.put("inclusive", result.get("inclusive"));
            DTL_TAX_GROUP.put("rate", result.get("rate"));
            taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));

            DTL_TAX_DETAILS = sspDb.loadTaxDetailsByTaxGroupId(this, result.get("id"));
        } else {
            DTL_TAX_GROUP = null;
            DTL_TAX_DETAILS = null;
        }
    }

    /**
     * Loads a reference invoice line by detail id and applies it: the label, the tax group,
     * optionally the discounts, and the price through updatePriceByInvPrice. An empty id only
     * clears the label; an id with no row returns right after clearing avgInvUnitPrice.
     */
    private void loadReferInvoice(String id){
        if(id.isEmpty()){
            mBinding.referInvoice.setText("");
            return;
        }

        avgInvUnitPrice = null;
        Map<String, String> map = sspDb.loadReferInvoice(id);

        if(map == null) return;
        invoiceCode = "";
        invoiceDate = "";
        referInvDtlId = id;

        if(map.get("inv_code") != null){
            invoiceCode = map.get("inv_code");
        }

        // The invoice date is turned from the save format into the row display format. If it
        // cannot be parsed, the date stays empty and no new label is built.
        if(map.get("doc_date") != null){
            SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat formatter1 = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

            try {
                invoiceDate = formatter1.format(formatter.parse(map.get("doc_date")));
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        String taxGroupId = map.get("tax_group_id");
        if(taxGroupId != null){
            setSelectedTaxGroup(taxGroupId);
            updateTaxGroup();
        }

        // The label needs both the code and the date; a packing code from userfield_02 is added
        // when present.
        if(!invoiceCode.isEmpty() && !invoiceDate.isEmpty()) {
            referInvoiceRemark = "REF INV: " + invoiceCode + " DATE:" + invoiceDate;

            String pkgCode = map.get("userfield_02");
            if(pkgCode != null && !pkgCode.isEmpty()) {
                referInvoiceRemark += " PACKING CODE: " + pkgCode;
            }
        }

        mBinding.referInvoice.setText(referInvoiceRemark);

        //Do check for price
        avgInvUnitPrice = srDb.getAvgSRUnitPrice(map.get("id"), selectedProduct.get("id"), invRefPrice);

        // When invRefPrice is 2, invoice discounts are copied into the fields. The first four are
        // set to 0 when the average price is non-zero while the invoice line's net local amount is
        // zero, or when isDiscByAmt is true. Invoice levels 05 to 08 go to disc9 to disc12 in
        // every case.
        if(invRefPrice == 2) {
            boolean noNet = Double.parseDouble(map.get("net_local_amt")) == 0.00;
            boolean noRate = avgInvUnitPrice == null || avgInvUnitPrice == 0.00;
            boolean runDisc = true;

            if(!noRate && noNet){
                runDisc = false;
            }

            boolean INV_REF_DISC_AMT = invoiceRuleService.isDiscByAmt(map);// Determine how to get inv discount

            if(runDisc && !INV_REF_DISC_AMT) {
                mBinding.disc1.setText(map.get("disc_percent_01"));
                mBinding.disc2.setText(map.get("disc_percent_02"));
                mBinding.disc3.setText(map.get("disc_percent_03"));
                mBinding.disc4.setText(map.get("disc_percent_04"));
                mBinding.disc9.setText(map.get("disc_percent_05"));
                mBinding.disc10.setText(map.get("disc_percent_06"));
                mBinding.disc11.setText(map.get("disc_percent_07"));
                mBinding.disc12.setText(map.get("disc_percent_08"));

            }else{
                mBinding.disc1.setText("0");
                mBinding.disc2.setText("0");
                mBinding.disc3.setText("0");
                mBinding.disc4.setText("0");
                mBinding.disc9.setText(map.get("disc_percent_05"));
                mBinding.disc10.setText(map.get("disc_percent_06"));
                mBinding.disc11.setText(map.get("disc_percent_07"));
                mBinding.disc12.setText(map.get("disc_percent_08"));
            }
        }

        updatePriceByInvPrice();
    }

    /**
     * With invoice pricing on and an average price loaded, the sell price becomes that price times
     * the unit rate, so 1.25 times 12 gives 15.00. uom_rate must be whole-number text.
     */
    private void updatePriceByInvPrice(){
        if (moGrReplcInvPrice && avgInvUnitPrice != null && selectedUOM != null) {
            // update by uom
            int uomRate 	= Integer.parseInt(selectedUOM.get("uom_rate"));
            double price 	= avgInvUnitPrice * uomRate;

            mBinding.sellPrice.setText(MyApplication.displayCurrencyDecimalPlace(price));
        }
    }

    /**
     * Only the remark is required, and only with the remark setting on; an empty remark gets the
     * focus and fails the save.
     */
    @Override
    protected boolean validateRequiredFields() {
        boolean isValid = true;

        // Remark
        if (moGrReplcRemark && mBinding.remark.getText().toString().isEmpty()) {
            mBinding.remark.requestFocus();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Rounds half-up to four places, then prints two to four decimals: 1.23456 gives "1.2346" and
     * 2 gives "2.00".
     */
    protected String formatCurrency(double value){
        BigDecimal bigDecimal = BigDecimal.valueOf(value).setScale(4, BigDecimal.ROUND_HALF_UP);
        return CURRENCY_FORMATTER.format(bigDecimal);
    }
}
