/*
 * Builds or edits one line of a credit note for returned goods: item, unit of measure, location,
 * return reason, quantity, price, discounts, tax, received date and an optional referenced invoice
 * line, all kept as a string map. Each choice comes back from a picker or Calculator activity
 * through onActivityResult, keyed by request code. After any change, getValuesFromUI copies the
 * fields into the amount state and updateAmount recomputes order, discount, tax and net amounts.
 * On save, setSalesDetail writes that state into the map, which is added to
 * MyApplication.SALES_DETAIL_LIST or, for a line found by UUID, updated in place. The screen then
 * closes, or reopens empty for the next line.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ReasonType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Extends BaseActivityView and overrides its validateRequiredFields hook, which the save handler
 * calls before the line map is written.
 */
public class VanCreditNoteProductView extends BaseActivityView {

    public final String TAG = this.toString();
    private Button mPickDate;
    /**
     * The line being edited. For an existing line, loadSalesDetail assigns the map object held in
     * SALES_DETAIL_LIST, so setSalesDetail changes the list entry in place. For a new line,
     * setSalesDetail replaces it with a fresh map.
     */
    private Map<String, String> salesDetail;
    /**
     * Set by setSelectedProduct, which adds the unit_price key through setSelectedUOM and
     * loadSalesDetail. It is null until a product is chosen or loaded, and an empty map when the
     * product lookup returned nothing.
     */
    private HashMap<String, String> selectedProduct;
    /**
     * Holds uom_id, uom_rate and code for the chosen unit, or an empty map when setSelectedUOM's
     * lookup failed.
     */
    private HashMap<String, String> selectedUOM;
    /**
     * Holds id, code and description. Both the return-reason spinner and the reason list picker
     * write it, so whichever ran last decides the reason saved on the line.
     */
    private HashMap<String, String> selectedReason;
    /**
     * Holds id, code and description of the return location. setSelectedProduct first fills it
     * with the user's default location for the division.
     */
    private HashMap<String, String> selectedLocation;
    /**
     * Null means the line has no tax group. Otherwise it holds id, code, description, inclusive
     * ("1" for tax-inclusive prices) and rate, and both the tax calculation and the saved tax
     * columns read it.
     */
    private HashMap<String, String> DTL_TAX_GROUP;
    /**
     * Tax detail rows of the current group, each with id, rate and sequence. setSalesDetail
     * spreads them into the tax_id_0N and tax_percent_0N slots.
     */
    private List<Map<String, String>> DTL_TAX_DETAILS;

    /**
     * Percentage rate of the current tax group, for example 7 for 7%. setSelectedTaxGroup and
     * loadSalesDetail set it, and calculateTaxAmount applies it.
     */
    protected double taxPerc;
    /**
     * Gross line amount before discounts: price times quantity, or the typed total for a service
     * item.
     */
    private double orderAmount = 0;
    private double itemPrice = 0;
    /**
     * Amount the customer is credited for the line. It excludes tax for inclusive groups and adds
     * tax for exclusive ones, as worked out in calculateNettAmount.
     */
    private double netAmount = 0;
    protected double taxTotalAmount = 0;

    /**
     * Starts at 1, so a fresh line shows a quantity of 1 through updateQtyDiscUI.
     */
    private int quantity = 1;
    /**
     * The first of four line-level discount percentages, disc1Perc to disc4Perc, read from the
     * disc_1 to disc_4 fields. Each one applies to the amount left after the ones before it.
     */
    private double disc1Perc = 0;
    private double disc2Perc = 0;
    private double disc3Perc = 0;
    private double disc4Perc = 0;
    /**
     * After calculateDiscountAmount this holds the line discounts plus the header discounts,
     * rounded. It is the amount subtracted from orderAmount for tax and net.
     */
    private double dtlDiscountTotalAmount = 0;
    /**
     * The part of the total discount that comes from the header percentages disc5Perc to
     * disc8Perc. It is saved as DETAIL_FOOTER_DISCOUNT_AMOUNT.
     */
    private double hdrDiscountTotalAmount = 0;
    /**
     * The line discounts 1 to 4 alone, rounded before any header discount is added. It is saved as
     * DETAIL_ITEM_DISCOUNT_AMOUNT.
     */
    private double dtlItemDiscountAmount = 0;
    /**
     * Header-level discounts 5 to 8. onCreate copies them from MyApplication.HDR_DISCOUNT_1..4,
     * and loadSalesDetail replaces each one only when the stored line holds a value for it.
     */
    private double disc5Perc = 0;
    private double disc6Perc = 0;
    private double disc7Perc = 0;
    private double disc8Perc = 0;

    /**
     * Key of the line inside SALES_DETAIL_LIST. It comes from the intent when editing, and
     * setSalesDetail draws a new random one for a new line.
     */
    private String uuid = "";
    private String remark = "";
    /**
     * Text shown in the refer-invoice field, built by loadReferInvoice only when both the invoice
     * code and date are known.
     */
    private String referInvoiceRemark = "";
    /**
     * Return-reason setting read once in onCreate. A value of 1 makes the save button demand a
     * reason.
     */
    private int needReturnReason = 0;
    private String invoiceCode = "";
    private String invoiceDate = "";
    /**
     * Id of the referenced invoice detail line. An empty value means none is referenced, and it is
     * saved as userfield_01.
     */
    private String referInvDtlId = "";

    /**
     * This and the other edit-text fields below are assigned in hookUIListeners, so every method
     * that reads them depends on hookUIListeners having run first.
     */
    private EditText prd_qtyEditText;

    private EditText total_amtEditText;
    private EditText disc_1EditText, disc_2EditText,disc_3EditText, disc_4EditText, item_priceEditText;
    private EditText nett_amtEditText;
    private EditText disc_amtEditText;

    // date and time
    static final int DATE_DIALOG_ID = 0;
    /**
     * Received date parts in Calendar terms. The month is zero-based, as both Calendar.MONTH and
     * DatePickerDialog use it, so the values pass between them unchanged.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * True once loadSalesDetail found the passed UUID in SALES_DETAIL_LIST. It tells
     * setSalesDetail to keep the existing map and UUID, and tells the save handler not to add the
     * line again.
     */
    private boolean existingSalesDetail = false;

    /**
     * Loaded by editPrice. A value of 1 lets the price returned from the calculator exceed the
     * looked-up unit price.
     */
    private int allowAboveUnitPrice = 0;
    /**
     * Customer id passed in the intent. It is used only to find the item's default tax group.
     */
    private String custId = "";

    /**
     * Sets up the screen and then takes one of two paths: load an existing line by UUID, or start
     * a blank line. The order of calls matters, because several steps rely on fields and maps set
     * by earlier ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_product_view);

        // Disable soft keyboard on launch
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // capture our View elements
        mPickDate = (Button) findViewById(R.id.delv_date_btn);

        ((TextView) findViewById(R.id.delv_date_lbl)).setText(getResources().getString(R.string.Received_Date));

        // The return-reason setting is read once here and kept for the save handler.
        SspDb db = new SspDb(this);
        needReturnReason = db.loadNeedReturnReasonSetting(this);

        // Has to run before updateQtyDiscUI, updateAmount and editPrice, because it assigns the
        // edit-text fields those methods read.
        hookUIListeners();

        MyApplication.closeProgressBar(this, findViewById(R.id.loading));

        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

        // Use Default Delivery Date (Document Header Delivery Date Or Current Date)
        Calendar c = Calendar.getInstance();
        // The default received date is the document header's delivery date. If
        // MyApplication.HEADER_DEL_DATE does not parse, the exception is only printed and the
        // calendar keeps the current date.
        try {
            c.setTime(sdf.parse(MyApplication.HEADER_DEL_DATE));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Header discounts apply to every new line. An existing line may replace them with its
        // stored values in loadSalesDetail.
        disc5Perc = MyApplication.HDR_DISCOUNT_1;
        disc6Perc = MyApplication.HDR_DISCOUNT_2;
        disc7Perc = MyApplication.HDR_DISCOUNT_3;
        disc8Perc = MyApplication.HDR_DISCOUNT_4;

        Bundle extras = getIntent().getExtras();
        // isResetActivity is set by reloadFreshView. The reopened intent still carries the
        // previous line's UUID, so the flag makes this branch skip loading it and a blank line is
        // entered instead.
        if (extras != null && !MyApplication.isResetActivity) {
            uuid = extras.getString(RrCnDtlModel.CONTENT_URI + "");
            custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");

            // Fills the spinner now, while selectedReason is still null, so it shows the first
            // reason. The runnable posted by loadSalesDetail fills it again so that the saved
            // reason is selected.
            populateReturnReason();

            // An "Update" extra only changes the save button's icon and label. Whether the line is
            // new or existing is still decided by the UUID lookup.
            if (extras.getString("Update") != null) {
                Button btnSaveBtn = (Button) findViewById(R.id.btnSave);
                btnSaveBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.save_32), null, null);
                btnSaveBtn.setText(R.string.save);
            }

            // loadSalesDetail runs off the main thread and posts its view updates back with
            // runOnUiThread. The synchronous steps below may therefore finish before the loaded
            // values appear.
            Thread loadSalesDetailThread = new Thread() {
                public void run() {
                    loadSalesDetail();
                }
            };
            loadSalesDetailThread.start();
        } else {
            // New line: only the customer id is taken from the extras, and the fields show the
            // default quantity of 1 and zero discounts.
            if (extras != null) custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
            updateQtyDiscUI();
            populateReturnReason();
        }
        // Cleared here so that the next ordinary launch of this screen honours its extras again.
        MyApplication.isResetActivity = false;

        // Shows the default date for now. For an existing line, the runnable posted by
        // loadSalesDetail calls this again with the stored date.
        updateDeliveryDate();

        ((Button) findViewById(R.id.btnFOC)).setVisibility(View.GONE);
        ((TableRow) findViewById(R.id.location_row)).setVisibility(View.VISIBLE);
        ((TableRow) findViewById(R.id.shelf_row)).setVisibility(View.GONE);
        ((TableRow) findViewById(R.id.balance_qty_row)).setVisibility(View.GONE);
        ((TableRow) findViewById(R.id.refer_invoice_row)).setVisibility(View.VISIBLE);
        // When MyApplication.DMS_MOBILE is set, all three discount rows are hidden. Otherwise the
        // system settings decide in showDetailDisc.
        if (MyApplication.DMS_MOBILE != null) {
            ((TableRow) findViewById(R.id.disc_row_amt)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.disc_row1)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.disc_row2)).setVisibility(View.GONE);
        } else {
            showDetailDisc();
        }
        ((TableRow) findViewById(R.id.reason_row_2)).setVisibility(View.VISIBLE);

        // With no product chosen yet, calculateOrderAmount yields 0, so every amount field starts
        // at zero.
        updateAmount();

        // Runs after hookUIListeners so that, when price editing is allowed, its listeners replace
        // the price listeners set there. editTaxCode then sets whether the tax group can be
        // changed.
        editPrice();
        editTaxCode();
    }

    /**
     * Shows the discount rows according to moShowDtlDisc. 0 hides all three rows, 1 shows the
     * percentage rows and hides the amount row, and any other value leaves the layout as it is.
     */
    protected void showDetailDisc() {
        SspDb db = new SspDb(this);

        int maxDiscLvl = 0;
        int moShowDtlDisc = 1;
        // A missing setting counts as 1. A value that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        if (MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc") != null) {
            moShowDtlDisc = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc"));
        }

        TableRow discRow1 = (TableRow) findViewById(R.id.disc_row1);
        TableRow discRow2 = (TableRow) findViewById(R.id.disc_row2);
        TableRow discRowamt = (TableRow) findViewById(R.id.disc_row_amt);
        if (moShowDtlDisc == 0) {
            discRow1.setVisibility(View.GONE);
            discRow2.setVisibility(View.GONE);
            discRowamt.setVisibility(View.GONE);
        } else if (moShowDtlDisc == 1) {
            discRow1.setVisibility(View.VISIBLE);
            discRow2.setVisibility(View.VISIBLE);
            discRowamt.setVisibility(View.GONE);

            // The visible level defaults to MyApplication.MAX_DISC_LEVEL and can be lowered or
            // raised by the moMaxDiscLvl setting.
            maxDiscLvl = MyApplication.MAX_DISC_LEVEL;
            if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null) {
                maxDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
            }

            // Example: with MAX_DISC_LEVEL 4 and moMaxDiscLvl 2, disc_1 and disc_2 stay visible
            // while disc_3 and disc_4 become INVISIBLE. INVISIBLE keeps their space in the row, so
            // the layout does not shift.
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                // The label and field for each level are looked up by name, lbl_disc_N and disc_N.
                // A level whose views the layout does not have is skipped by the null check below.
                int labelResId = getResources().getIdentifier("lbl_disc_" + i, "id", getPackageName());
                int discResId= getResources().getIdentifier("disc_" + i, "id", getPackageName());
                TextView discLbl = (TextView)findViewById(labelResId);
                EditText disc = (EditText)findViewById(discResId);

                if (discLbl == null || disc == null) {
                    continue;
                }

                if (i <= maxDiscLvl) {
                    discLbl.setVisibility(View.VISIBLE);
                    disc.setVisibility(View.VISIBLE);
                } else {
                    discLbl.setVisibility(View.INVISIBLE);
                    disc.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The tax group field and its button are enabled only when the moSREditTaxCode setting is
     * exactly "1". A missing setting or any other value disables both.
     */
    private void editTaxCode() {
        EditText editText =  (EditText)findViewById(R.id.tax_group);
        Button  btn2 = (Button)findViewById(R.id.tax_group_btn);

        if (MyApplication.SYSTEM_SETTINGS.get("moSREditTaxCode") != null) {
            if(MyApplication.SYSTEM_SETTINGS.get("moSREditTaxCode").equals("1")) {
                editText.setEnabled(true);
                btn2.setEnabled(true);
            } else {
                editText.setEnabled(false);
                btn2.setEnabled(false);
            }
        } else {
            editText.setEnabled(false);
            btn2.setEnabled(false);
        }
    }

    /**
     * Fills the return-reason spinner with reasons of type "R" and selects the entry whose id
     * matches selectedReason, or the first entry when none matches.
     */
    private void populateReturnReason() {
        SspDb db = new SspDb(this);
        ArrayList<ReasonObject> items = db.loadReasonsByType(this, "R");
        ArrayAdapter<ReasonObject> adapter = new ArrayAdapter<ReasonObject>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = (Spinner) findViewById(R.id.spinnerReturnReason);
        spinner.setAdapter(adapter);

        // An empty list leaves the spinner with no selection, so selectedReason is unchanged by
        // this method.
        if (adapter.getCount() > 0) {
            spinner.setSelection(0);

            for (int i = 0; i < items.size(); i++) {
                ReasonObject ro = items.get(i);

                if (selectedReason != null && ro.getId().equals(selectedReason.get("id"))) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }

        // Each time the spinner reports a selection, setSelectedReason reloads that reason by id,
        // which keeps selectedReason in step with what the spinner shows.
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ReasonObject obj = (ReasonObject) spinner.getSelectedItem();
                setSelectedReason(obj.getId());
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /** Opens the screen again for the next new line: onCreate skips the passed line while isResetActivity is set. */
    private void reloadFreshView() {
        // Reuses the current intent, so extras such as the customer id carry over to the reopened
        // screen. finish then removes this instance.
        MyApplication.isResetActivity = true;
        startActivity(getIntent());
        finish();
    }

    /**
     * Wires every field and button. The request codes used here are matched in onActivityResult: 0
     * product, 1 UOM, 2 quantity, 3 to 6 discounts 1 to 4, 7 price, 8 reason, 9 total amount, 10
     * tax group, 11 referenced invoice and 12 location.
     */
    private void hookUIListeners() {
        Button saveBtn = (Button) findViewById(R.id.btnSave);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reason check applies when DMS_MOBILE is set or the return-reason setting is
                // 1. No reason (e.g. an empty reason list) or a code of "-" counts as no reason chosen.
                if (selectedProduct != null) {
                    if ((MyApplication.DMS_MOBILE != null || needReturnReason == 1)
                            && (selectedReason == null || "-".equals(selectedReason.get("code")))) {
                        MyApplication.showAlertDialog(VanCreditNoteProductView.this, "Please Select", "Please select Return Reason.");
                        return;
                    }

                    // Checks the remark when the settings require one. If validation fails the
                    // screen stays open, with focus on the remark field.
                    if (!validateRequiredFields()) {
                        return;
                    }

                    // Reads the fields and recomputes before saving, so the stored amounts match
                    // what is on screen even if the last edit never lost focus.
                    getValuesFromUI();
                    updateAmount();

                    // Fails when the product map is empty or the reason has no id. In the second
                    // case setSalesDetail shows its own alert.
                    if (!setSalesDetail()) {
                        return;
                    }

                    // An existing line is already in the list as the same map object, so only new
                    // lines are appended.
                    if (!existingSalesDetail) {
                        MyApplication.SALES_DETAIL_LIST.add(salesDetail);
                        MyApplication.showToast(VanCreditNoteProductView.this, selectedProduct.get("code") + " added..");
                    }

                }

                // MAX_DTL_LINE of -1 means there is no limit. Example: with a limit of 5, reaching
                // 5 lines closes the screen, while 4 lines reopen it empty. This branch also runs
                // when no product was chosen.
                if (MyApplication.MAX_DTL_LINE != -1
                        && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
                    finish();
                } else {
                    reloadFreshView();
                }

            }
        });

        Button cancelBtn = (Button) findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The product field and the product button open the same list with request code 0.
        // "IsListAllItem" is passed as the string "true".
        EditText editText = (EditText) findViewById(R.id.product_code);
        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(VanCreditNoteProductView.this, ProductListView.class);
                i.putExtra("IsListAllItem", "true");
                startActivityForResult(i, 0);
            }
        });

        Button btn = (Button) findViewById(R.id.product_code_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(VanCreditNoteProductView.this, ProductListView.class);
                i.putExtra("IsListAllItem", "true");
                startActivityForResult(i, 0);
            }
        });

        // The UOM pickers do nothing until a product is chosen, because the list is built for the
        // product's id.
        EditText uomEditText = (EditText) findViewById(R.id.uom);
        uomEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedProduct != null) {
                    String productId = selectedProduct.get("id");

                    Intent i = new Intent(VanCreditNoteProductView.this, UomListView.class);
                    i.putExtra(ItemModel.CONTENT_URI.toString(), productId);
                    i.putExtra("Type", "Return");
                    startActivityForResult(i, 1);
                }
            }
        });

        Button uombtn = (Button) findViewById(R.id.uom_btn);
        uombtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedProduct != null) {
                    String productId = selectedProduct.get("id");

                    Intent i = new Intent(VanCreditNoteProductView.this, UomListView.class);
                    i.putExtra(ItemModel.CONTENT_URI.toString(), productId);
                    i.putExtra("Type", "Return");
                    startActivityForResult(i, 1);
                }
            }
        });

        // Opens the product's price history in refer-invoice mode. The picked invoice detail id
        // comes back under request code 11.
        Button pricebtn = (Button) findViewById(R.id.price_history_btn);
        pricebtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedProduct != null) {
                    String productId = selectedProduct.get("id");

                    Intent i = new Intent(VanCreditNoteProductView.this, ItemPriceHistoryView.class);
                    i.putExtra(ItemModel.CONTENT_URI.toString(), productId);
                    i.putExtra("ReferInvoice", "ReferInvoice");
                    startActivityForResult(i, 11);
                }
            }
        });

        // Clears the reference. loadReferInvoice with an empty id then blanks the refer-invoice
        // field.
        Button removeRereferInvoice = (Button) findViewById(R.id.delete_referinvoice_btn);
        removeRereferInvoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                referInvDtlId = "";
                loadReferInvoice(referInvDtlId);
            }
        });

        // May be disabled by editTaxCode, in which case the tax group picker cannot be reached
        // from here.
        EditText taxGroup = (EditText) findViewById(R.id.tax_group);
        taxGroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(VanCreditNoteProductView.this, TaxGroupListView.class);
                startActivityForResult(i, 10);
            }
        });

        // The reason list is filtered to return reasons. Its result under request code 8 updates
        // both selectedReason and the reason field.
        Button reasonBtn = (Button) findViewById(R.id.reason_btn);
        reasonBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedProduct != null) {
                    Intent i = new Intent(VanCreditNoteProductView.this, ReasonListView.class);
                    i.putExtra(ReasonModel.CONTENT_URI.toString(), ReasonType.Return.toString());
                    startActivityForResult(i, 8);
                }
            }
        });

        EditText reasonEditText = (EditText) findViewById(R.id.reason);
        reasonEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedProduct != null) {
                    Intent i = new Intent(VanCreditNoteProductView.this, ReasonListView.class);
                    i.putExtra(ReasonModel.CONTENT_URI.toString(), ReasonType.Return.toString());
                    startActivityForResult(i, 8);
                }
            }
        });

        // The dialog is built by onCreateDialog from the current mYear, mMonth and mDay.
        mPickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        // TYPE_NULL keeps the soft keyboard away, so the quantity can only be set through the
        // Calculator activity.
        prd_qtyEditText = (EditText) findViewById(R.id.prd_qty);
        prd_qtyEditText.setInputType(InputType.TYPE_NULL);
        prd_qtyEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                startActivityForResult(i, 2);
            }
        });
        // Gaining focus opens the calculator as a click does. Losing focus reads all fields back
        // and recomputes the amounts.
        prd_qtyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                    startActivityForResult(i, 2);
                }
            }
        });

        // The total amount is only enabled for service items. updateSalesDetailUI and
        // loadSalesDetail switch it on or off.
        total_amtEditText = (EditText) findViewById(R.id.total_amt);

        nett_amtEditText = (EditText) findViewById(R.id.nett_amt);
        disc_amtEditText = (EditText) findViewById(R.id.disc_amt);

        // Discount fields 1 to 4 follow the same pattern with request codes 3 to 6: no keyboard,
        // calculator on focus or click, and a recompute on focus loss.
        disc_1EditText = (EditText) findViewById(R.id.disc_1);
        disc_1EditText.setInputType(InputType.TYPE_NULL);
        disc_1EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(disc_1EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                    startActivityForResult(i, 3);
                }
            }
        });
        disc_1EditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(disc_1EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                startActivityForResult(i, 3);
            }
        });

        disc_2EditText = (EditText) findViewById(R.id.disc_2);
        disc_2EditText.setInputType(InputType.TYPE_NULL);
        disc_2EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(disc_2EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                    startActivityForResult(i, 4);
                }
            }
        });
        disc_2EditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(disc_2EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                startActivityForResult(i, 4);
            }
        });

        disc_3EditText = (EditText) findViewById(R.id.disc_3);
        disc_3EditText.setInputType(InputType.TYPE_NULL);
        disc_3EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(disc_3EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                    startActivityForResult(i, 5);
                }
            }
        });
        disc_3EditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(disc_3EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                startActivityForResult(i, 5);
            }
        });

        disc_4EditText = (EditText) findViewById(R.id.disc_4);
        disc_4EditText.setInputType(InputType.TYPE_NULL);
        disc_4EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                    startActivityForResult(i, 6);
                }
            }
        });
        disc_4EditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                startActivityForResult(i, 6);
            }
        });

        // These price listeners are replaced by editPrice when price editing is allowed. When it
        // is not, editPrice disables the field instead.
        item_priceEditText = (EditText) findViewById(R.id.sell_price);
        item_priceEditText.setEnabled(true);
        item_priceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(item_priceEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                    startActivityForResult(i, 7);
                }
            }
        });
        item_priceEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(item_priceEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                startActivityForResult(i, 7);
            }
        });

        // Request code 9 returns the typed total, which calculateOrderAmount uses as the order
        // amount for service items.
        total_amtEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getValuesFromUI();
                    updateAmount();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(total_amtEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                    startActivityForResult(i, 9);
                }
            }
        });
        total_amtEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(total_amtEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                startActivityForResult(i, 9);
            }
        });

        // When a remark is mandatory, CustomTextWatcher is given the "is required" message for the
        // remark field.
        if (MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null && MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1")) {
            String descriptionError = getString(R.string.Remark) + " "+getString(R.string.is_required);
            EditText remark = (EditText) findViewById(R.id.remark);
            remark.addTextChangedListener(new CustomTextWatcher(remark, descriptionError));
            // On the key-up of the delete key, an empty remark gets the required error. That
            // key-up event is consumed, and every other key event passes through.
            remark.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DEL)) {
                        EditText remark = (EditText) findViewById(R.id.remark);
                        String data = remark.getText().toString();
                        if (data.length()==0) {
                            remark.setError(MyApplication.setErrorMessage(descriptionError));
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        // The location pickers only work once a product is chosen. They send the selected division
        // and user id to the location list.
        EditText locationEditText = (EditText) findViewById(R.id.location);
        locationEditText.setFocusable(true);
        locationEditText.setEnabled(true);
        locationEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedProduct != null) {
                    Intent i = new Intent(VanCreditNoteProductView.this, VanLocationListView.class);
                    i.putExtra(DivisionModel.CONTENT_URI.toString(), MyApplication.SELECTED_DIVISION);
                    i.putExtra("UserId", MyApplication.USER_ID);
                    startActivityForResult(i, 12);
                }
            }
        });

        Button locationBtn = (Button) findViewById(R.id.location_btn);
        locationBtn.setVisibility(View.VISIBLE);
        locationBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedProduct != null) {
                    Intent i = new Intent(VanCreditNoteProductView.this, VanLocationListView.class);
                    i.putExtra(DivisionModel.CONTENT_URI.toString(), MyApplication.SELECTED_DIVISION);
                    i.putExtra("UserId", MyApplication.USER_ID);
                    startActivityForResult(i, 12);
                }
            }
        });
    }

    /**
     * Applies each picker's result by request code. Most cases end with getValuesFromUI and
     * updateAmount so the totals reflect the new value. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        switch (reqCode) {
            // A new product resets the dependent state. setSelectedProduct sets location, price
            // group and tax group, and the item's first UOM from the database then sets the unit
            // price.
            case (0):
                if (resCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(ItemModel.CONTENT_URI.toString());
                    setSelectedProduct(b.getString("id"));

                    SspDb db = new SspDb(this);
                    // setSelectedUOM has to follow setSelectedProduct, because its price lookup
                    // reads the product id and price group from selectedProduct.
                    String defaultUOM = db.loadFirstItemUomByItemId(this, selectedProduct.get("id"));
                    setSelectedUOM(defaultUOM, selectedProduct.get("id"));

                    // Copies product, UOM, price and tax into the fields before they are read back
                    // for the amounts.
                    updateSalesDetailUI();

                    getValuesFromUI();
                    updateAmount();

                    // Price-edit settings are reloaded for each product, and the price field is
                    // enabled or disabled again.
                    editPrice();
                }
                break;
            // Changing the UOM replaces the price field with the unit price found for that UOM,
            // discarding any price typed earlier.
            case (1):
                if (resCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(ItemUomModel.CONTENT_URI.toString());
                    setSelectedUOM(b.getString("uom_id"), selectedProduct.get("id"));

                    EditText uomEditText = (EditText) findViewById(R.id.uom);
                    uomEditText.setText(selectedUOM.get("code"));

                    EditText editText = (EditText) findViewById(R.id.sell_price);
                    editText.setText(selectedProduct.get("unit_price"));

                    getValuesFromUI();
                    updateAmount();
                }
                break;
            // The calculator string is truncated to an integer. "2.7" becomes 2 and "-0.5" becomes
            // 0, which is accepted, while "-3" falls back to 1 with an error.
            case (2):
                if (resCode == Activity.RESULT_OK) {
                    String val = data.getStringExtra("CALCULATOR");
                    BigDecimal comingqty = new BigDecimal(val);

                    Integer qty = comingqty.intValue();
                    if (qty >= 0) {
                        prd_qtyEditText.setText(String.valueOf(qty));
                        prd_qtyEditText.setError(null);
                    } else {
                        qty = 1;
                        prd_qtyEditText.setText(String.valueOf(qty));
                        prd_qtyEditText.setError("Qty cannot be negative.");
                        MyApplication.showToast(getApplicationContext(), "Qty cannot be negative.");
                    }
                    getValuesFromUI();
                    updateAmount();
                }
                break;
            // Discount values are put into the fields as returned. getValuesFromUI then parses
            // them as percentages.
            case (3):
                if (resCode == Activity.RESULT_OK) {
                    String val = data.getStringExtra("CALCULATOR");
                    disc_1EditText.setText(val);
                    getValuesFromUI();
                    updateAmount();
                }
                break;
            case (4):
                if (resCode == Activity.RESULT_OK) {
                    String val = data.getStringExtra("CALCULATOR");
                    disc_2EditText.setText(val);
                    getValuesFromUI();
                    updateAmount();
                }
                break;
            case (5):
                if (resCode == Activity.RESULT_OK) {
                    String val = data.getStringExtra("CALCULATOR");
                    disc_3EditText.setText(val);
                    getValuesFromUI();
                    updateAmount();
                }
                break;
            case (6):
                if (resCode == Activity.RESULT_OK) {
                    String val = data.getStringExtra("CALCULATOR");
                    disc_4EditText.setText(val);
                    getValuesFromUI();
                    updateAmount();
                }
                break;
            // Example: unit price 10 and the calculator returns 12. With allowAboveUnitPrice 0,
            // the field is set back to 10 with an alert. With 1, 12 is kept. A returned 8 is kept
            // in both cases.
            case (7):
                if (resCode == Activity.RESULT_OK) {
                    double oriItemPrice = 0;
                    double newItemPrice = 0;
                    if (selectedProduct != null && selectedProduct.get("unit_price") != null) {
                        oriItemPrice = Double.parseDouble(selectedProduct.get("unit_price"));
                    }
                    String newPrice = data.getStringExtra("CALCULATOR");
                    BigDecimal comingPrice = new BigDecimal(newPrice);

                    newItemPrice = comingPrice.doubleValue();
                    if (newItemPrice >= 0) {
                        item_priceEditText.setError(null);
                        if (allowAboveUnitPrice ==  1){
                            item_priceEditText.setText(MyApplication.displayCurrencyDecimalPlace(newItemPrice));
                        } else {
                            if (newItemPrice <= oriItemPrice) {
                                item_priceEditText.setText(MyApplication.displayCurrencyDecimalPlace(newItemPrice));
                                item_priceEditText.setError(null);
                            } else {
                                item_priceEditText.setText(MyApplication.displayCurrencyDecimalPlace(oriItemPrice));
                                MyApplication.showAlertDialog(VanCreditNoteProductView.this, "Unit Price Error", "Cannot edit the price above " +  MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.displayCurrencyDecimalPlace(oriItemPrice));
                                item_priceEditText.setError(MyApplication.setErrorMessage("Cannot edit the price above " +  MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.displayCurrencyDecimalPlace(oriItemPrice)));
                            }
                        }
                    } else {
                        // A negative price restores the original unit price and returns early, so
                        // the amounts are not recomputed for this result.
                        item_priceEditText.setText(MyApplication.saveCurrencyDecimalPlace(oriItemPrice));
                        item_priceEditText.setError("Price cannot be negative.");
                        MyApplication.showToast(getApplicationContext(), "Price cannot be negative.");
                        return;
                    }

                    getValuesFromUI();
                    updateAmount();
                }
                break;
            // The reason field shows "code - description" of the picked return reason.
            case (8):
                if (resCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(ReasonModel.CONTENT_URI.toString());
                    setSelectedReason(b.getString("id"));

                    EditText uomEditText = (EditText) findViewById(R.id.reason);
                    String reasonCodeDesc = selectedReason.get("code") + " - " + selectedReason.get("description");
                    uomEditText.setText(reasonCodeDesc);
                }
                break;
            // Only updateAmount runs here. For a service item calculateOrderAmount reads the total
            // field directly, so no other field has to be read back.
            case (9):
                if (resCode == Activity.RESULT_OK) {
                    String val = data.getStringExtra("CALCULATOR");
                    total_amtEditText.setText(val);
                    updateAmount();
                }
                break;
            // Shows the new group's code, rate and Yes or No for inclusive, or None with rate 0
            // when the group was cleared. The amounts are then recomputed with the new rate.
            case 10:
                if (resCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
                    setSelectedTaxGroup(b.getString("id"));

                    EditText taxGroupEditText = (EditText) findViewById(R.id.tax_group);
                    EditText taxRateEditText = (EditText) findViewById(R.id.tax_rate);
                    EditText taxInclusiveEditText = (EditText) findViewById(R.id.tax_inclusive);
                    if (DTL_TAX_GROUP != null) {
                        taxGroupEditText.setText(DTL_TAX_GROUP.get("code"));
                        taxRateEditText.setText(DTL_TAX_GROUP.get("rate"));
                        if (DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1")) {
                            taxInclusiveEditText.setText("Yes");
                        } else {
                            taxInclusiveEditText.setText("No");
                        }
                    } else {
                        DTL_TAX_GROUP = null;
                        DTL_TAX_DETAILS = null;
                        taxGroupEditText.setText("None");
                        taxRateEditText.setText("0");
                        taxInclusiveEditText.setText("");
                    }

                    getValuesFromUI();
                    updateAmount();
                }
                break;
            // Loads the picked invoice detail line and shows its code and date in the
            // refer-invoice field.
            case 11:
                if (resCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(SalesRetHdrModel.CONTENT_URI.toString());
                    loadReferInvoice(b.getString("INVOICE_DTL_ID"));
                }
                break;
            // Shows the code of the picked location.
            case 12:
                if (resCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(LocationModel.CONTENT_URI.toString());
                    setSelectedLocation(b.getString("id"));

                    EditText editText = (EditText) findViewById(R.id.location);
                    editText.setText(selectedLocation.get("code"));
                }
                break;
        }
    }

    /**
     * Copies the selected product, UOM, location, tax group and current quantity and remark into
     * the fields, and sets which fields are editable for the item type. selectedProduct and
     * selectedUOM must be non-null.
     */
    private void updateSalesDetailUI() {
        EditText productCodeEditText = (EditText) findViewById(R.id.product_code);
        productCodeEditText.setText(selectedProduct.get("code"));

        EditText productDescEditText = (EditText) findViewById(R.id.prd_desc_1);
        productDescEditText.setText(selectedProduct.get("description"));

        EditText productDescEditText2 = (EditText) findViewById(R.id.prd_desc_2);
        productDescEditText2.setText(selectedProduct.get("description1"));

        EditText shelfEditText = (EditText) findViewById(R.id.shelf);
        shelfEditText.setText(selectedProduct.get("shelf_id"));

        EditText locationEditText = (EditText) findViewById(R.id.location);
        if (selectedLocation != null) locationEditText.setText(selectedLocation.get("code"));

        EditText uomEditText = (EditText) findViewById(R.id.uom);
        uomEditText.setText(selectedUOM.get("code"));

        EditText qtyEditText = (EditText) findViewById(R.id.prd_qty);
        qtyEditText.setText(String.valueOf(quantity));

        EditText remarkEditText = (EditText) findViewById(R.id.remark);
        remarkEditText.setText(String.valueOf(remark));

        // Type "s" marks a service item. Its total is typed and starts at zero, while quantity and
        // discounts are locked.
        if (selectedProduct.get("type").equalsIgnoreCase("s")) {
            //Set order amount for service item
            total_amtEditText.setText(MyApplication.convertPriceFormat(0));

            total_amtEditText.setEnabled(true);
            qtyEditText.setEnabled(false);
            disc_1EditText.setEnabled(false);
            disc_2EditText.setEnabled(false);
            disc_3EditText.setEnabled(false);
            disc_4EditText.setEnabled(false);
        } else {
            total_amtEditText.setEnabled(false);

            qtyEditText.setEnabled(true);
            disc_1EditText.setEnabled(true);
            disc_2EditText.setEnabled(true);
            disc_3EditText.setEnabled(true);
            disc_4EditText.setEnabled(true);
        }

        // Service items always have a price of 0. Other items show the unit price that
        // setSelectedUOM or loadSalesDetail placed in selectedProduct.
        EditText editText = (EditText) findViewById(R.id.sell_price);
        if (selectedProduct.get("type").equalsIgnoreCase("s")) {
            //Service item price set to 0
            editText.setText(MyApplication.convertPriceFormat(0));
            editText.setEnabled(false);
        } else {
            editText.setText(MyApplication.convertPriceFormat(selectedProduct.get("unit_price")));
            editText.setEnabled(true);
        }

        // The UOM can't be changed when the item's useryesno_01 flag is "1" or the item is a
        // service item.
        Button uomBtn = (Button) findViewById(R.id.uom_btn);
        if ((selectedProduct.get("useryesno_01") != null && selectedProduct.get
                ("useryesno_01").equalsIgnoreCase("1")) || selectedProduct.get("type").equalsIgnoreCase("s")) {
            uomEditText.setEnabled(false);
            uomBtn.setEnabled(false);
        } else {
            uomEditText.setEnabled(true);
            uomBtn.setEnabled(true);
        }


        EditText taxGroupEditText = (EditText) findViewById(R.id.tax_group);
        EditText taxRateEditText = (EditText) findViewById(R.id.tax_rate);
        EditText taxInclusiveEditText = (EditText) findViewById(R.id.tax_inclusive);

        if (DTL_TAX_GROUP != null) {
            taxGroupEditText.setText(DTL_TAX_GROUP.get("code"));
            taxRateEditText.setText(DTL_TAX_GROUP.get("rate"));

            if (DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1")) {
                taxInclusiveEditText.setText("Yes");
            } else {
                taxInclusiveEditText.setText("No");
            }
        } else {
            taxGroupEditText.setText("None");
            taxRateEditText.setText("0");
            taxInclusiveEditText.setText("");
        }
    }

    /**
     * Loads the product by id into a fresh map and derives its default location, price group and
     * tax group. An unknown id leaves selectedProduct as an empty map and returns before any
     * default is set.
     */
    private void setSelectedProduct(String productId) {
        SspDb db = new SspDb(this);

        HashMap<String, String> item = db.loadProductById(this, productId);
        selectedProduct = new HashMap<String, String>();

        if (item == null) {
            return;
        }

        selectedProduct.put("id", item.get("id"));
        selectedProduct.put("code", item.get("code"));
        selectedProduct.put("description", item.get("description"));
        selectedProduct.put("description1", item.get("description1"));
        selectedProduct.put("uom_id", item.get("uom_id"));
        selectedProduct.put("location_id", item.get("location_id"));
        selectedProduct.put("shelf_id", item.get("shelf_id"));
        selectedProduct.put("type", item.get("type"));
        selectedProduct.put("item_group_id", item.get("item_group_id"));

        // The location defaults to the user's location for the selected division. When there is
        // none, selectedLocation keeps its previous value.
        HashMap<String, String> defaultLocation = db.loadUserDivisionLocation(this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        if (defaultLocation != null) {
            selectedProduct.put("Location_Code", defaultLocation.get("code"));
            setSelectedLocation(defaultLocation.get("id"));
        } else {
            selectedProduct.put("Location_Code", "");
        }

        // The price group comes from the selected customer and division. "0" is used when the
        // customer has none, and setSelectedUOM then uses it to look up the price.
        HashMap<String, String> pricegroup = db.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
        String priceGroupId = "0";
        if (pricegroup != null) {
            priceGroupId = pricegroup.get("price_group_id");
        }
        selectedProduct.put("price_group_id", priceGroupId);

        // The tax group is found from the intent's customer id, the item and the item group.
        // setSelectedTaxGroup treats a missing or "0" result as no tax.
        String defaultTaxGroupId = findItemTaxGroup(custId, selectedProduct.get("id"), selectedProduct.get("item_group_id"));
        setSelectedTaxGroup(defaultTaxGroupId);
    }

    /**
     * Looks up the line whose UUID matches the intent and restores all state from it. It runs on a
     * background thread from onCreate, and every view update is posted to the main thread.
     */
    private void loadSalesDetail() {
        MyApplication.showProgressBar(this, findViewById(R.id.loading));
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
            // The UUID match ignores case, and the loop stops at the first match. If nothing
            // matches, existingSalesDetail stays false and the screen behaves as for a new line.
            if (detail.get("UUID").equalsIgnoreCase(uuid)) {
                existingSalesDetail = true;
                SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(sdf.parse(detail.get("del_date")));
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                salesDetail = detail;
                // userfield_01 holds the referenced invoice detail id written by setSalesDetail.
                if (salesDetail.get("userfield_01") != null ) {
                    referInvDtlId = salesDetail.get("userfield_01");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadReferInvoice(referInvDtlId);
                        }
                    });
                }
                // Product before UOM, because setSelectedUOM needs the product's id and price
                // group. The tax group comes from the stored line, not from the item default that
                // setSelectedProduct picked.
                setSelectedProduct(salesDetail.get("item_id"));
                setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));
                setSelectedLocation(salesDetail.get("location_id"));
                setSelectedTaxGroup(salesDetail.get("tax_group_id"));

                // Reads the rate again from the stored group so taxPerc matches the restored tax
                // group.
                if (DTL_TAX_GROUP != null) {
                    taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
                }

                // A stored tax amount is restored. A null value counts as zero.
                if ((detail.get("tax_amt")) != null && detail.get("tax_amt") != "") {
                    taxTotalAmount = Double
                            .valueOf(detail.get("tax_amt"));
                } else {
                    taxTotalAmount = 0;
                }

                // The remaining stored fields are parsed from strings. The line discounts and the
                // price must be present, but the header discounts may be missing.
                setSelectedReason(salesDetail.get("reason_id"));
                quantity = Integer.valueOf(detail.get("qty"));
                disc1Perc = Double.valueOf(detail.get("disc_percent_01"));
                disc2Perc = Double.valueOf(detail.get("disc_percent_02"));
                disc3Perc = Double.valueOf(detail.get("disc_percent_03"));
                disc4Perc = Double.valueOf(detail.get("disc_percent_04"));
                // Each header discount 5 to 8 is replaced only when the stored line has a
                // non-empty value. Otherwise the header defaults set in onCreate stay.
                if (detail.get("disc_percent_05") != null && !detail.get("disc_percent_05").isEmpty())
                    disc5Perc = Double.valueOf(detail.get("disc_percent_05"));
                if (detail.get("disc_percent_06") != null && !detail.get("disc_percent_06").isEmpty())
                    disc6Perc = Double.valueOf(detail.get("disc_percent_06"));
                if (detail.get("disc_percent_07") != null && !detail.get("disc_percent_07").isEmpty())
                    disc7Perc = Double.valueOf(detail.get("disc_percent_07"));
                if (detail.get("disc_percent_08") != null && !detail.get("disc_percent_08").isEmpty())
                    disc8Perc = Double.valueOf(detail.get("disc_percent_08"));
                // The stored price overrides the unit price that setSelectedUOM looked up, so the
                // saved price is shown rather than the current price list.
                itemPrice = Double.valueOf(detail.get("price"));
                selectedProduct.put("unit_price", detail.get("price"));
                remark = detail.get("remark");

                // The views are fetched here and captured as finals for the runnable below.
                final EditText productCodeEditText = (EditText) findViewById(R.id.product_code);
                final EditText productDescEditText = (EditText) findViewById(R.id.prd_desc_1);
                final EditText productDescEditText2 = (EditText) findViewById(R.id.prd_desc_2);
                final EditText shelfEditText = (EditText) findViewById(R.id.shelf);
                final EditText uomEditText = (EditText) findViewById(R.id.uom);
                final EditText editText = (EditText) findViewById(R.id.sell_price);
                final EditText remarkEditText = (EditText) findViewById(R.id.remark);
                final EditText reasonEditText = (EditText) findViewById(R.id.reason);

                final EditText qtyEditText = (EditText) findViewById(R.id.prd_qty);
                final EditText disc1EditText = (EditText) findViewById(R.id.disc_1);
                final EditText disc2EditText = (EditText) findViewById(R.id.disc_2);
                final EditText disc3EditText = (EditText) findViewById(R.id.disc_3);
                final EditText disc4EditText = (EditText) findViewById(R.id.disc_4);

                // The Thread object is only used as a Runnable. runOnUiThread runs its run method
                // on the main thread, and the thread itself is never started.
                Thread uiThread = new Thread() {
                    public void run() {
                        productCodeEditText.setText(selectedProduct.get("code"));
                        productDescEditText.setText(selectedProduct.get("description"));
                        productDescEditText2.setText(selectedProduct.get("description1"));
                        shelfEditText.setText(selectedProduct.get("shelf_id"));
                        uomEditText.setText(selectedUOM.get("code"));
                        editText.setText(MyApplication.convertPriceFormat(itemPrice));
                        qtyEditText.setText(String.valueOf(quantity));
                        disc1EditText.setText(MyApplication.convertPriceFormat(disc1Perc));
                        disc2EditText.setText(MyApplication.convertPriceFormat(disc2Perc));
                        disc3EditText.setText(MyApplication.convertPriceFormat(disc3Perc));
                        disc4EditText.setText(MyApplication.convertPriceFormat(disc4Perc));
                        remarkEditText.setText(remark);
                        reasonEditText.setText(selectedReason.get("code") + " - " + selectedReason.get("description"));

                        if (selectedProduct.get("type").equalsIgnoreCase("s")) {
                            //Set order amount for service item
                            total_amtEditText.setText(MyApplication.convertPriceFormat(salesDetail.get("order_amt")));
                            total_amtEditText.setEnabled(true);
                            qtyEditText.setEnabled(false);
                            uomEditText.setEnabled(false);
                            disc1EditText.setEnabled(false);
                            disc2EditText.setEnabled(false);
                            disc3EditText.setEnabled(false);
                            disc4EditText.setEnabled(false);

                            //Service item price set to 0
                            editText.setText(MyApplication.convertPriceFormat(0));
                        } else {
                            total_amtEditText.setEnabled(false);
                            uomEditText.setEnabled(true);
                            qtyEditText.setEnabled(true);
                            disc1EditText.setEnabled(true);
                            disc2EditText.setEnabled(true);
                            disc3EditText.setEnabled(true);
                            disc4EditText.setEnabled(true);
                        }

                        // updateSalesDetailUI rewrites most fields from the restored state and
                        // zeroes the total of a service item. The next line puts the saved order
                        // amount back.
                        updateSalesDetailUI();
                        if (selectedProduct.get("type").equalsIgnoreCase("s")) {
                            total_amtEditText.setText(MyApplication.convertPriceFormat(salesDetail.get("order_amt")));
                        }
                        editPrice();

                        // Runs after the fields are filled, so the amounts are recomputed from the
                        // restored values. The date and the reason spinner are refreshed as well.
                        getValuesFromUI();
                        updateAmount();
                        updateDeliveryDate();
                        populateReturnReason();
                    }
                };
                runOnUiThread(uiThread);

                break;
            }
        }
        // Closes the progress bar that was opened at the start of the method.
        MyApplication.closeProgressBar(this, findViewById(R.id.loading));
    }

    /**
     * Writes the current state into the line map and returns whether it did so. Callers must run
     * getValuesFromUI and updateAmount first, so that the amounts written match the fields.
     */
    private boolean setSalesDetail() {
        if (selectedProduct.isEmpty()) {
            return false;
        }

        if (selectedReason == null || selectedReason.get("id") == null ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getText(R.string.error)).setMessage(getText(R.string.Please_Select_Reason))
                    .setPositiveButton(getText(R.string.ok), null).create().show();

            return false;
        }

        // A new line gets a fresh map and random UUID. An existing line keeps both, so the list
        // entry is updated in place.
        if (!existingSalesDetail) {
            salesDetail = new HashMap<String, String>();
            uuid = UUID.randomUUID() + "";
        }

        salesDetail.put("UUID", uuid);
        salesDetail.put("item_id", selectedProduct.get("id"));
        salesDetail.put("description", selectedProduct.get("description"));

        // A missing location is stored as null ids and codes rather than stopping the save.
        salesDetail.put("location_id", selectedLocation != null ? selectedLocation.get("id") : null);
        salesDetail.put("TO_LOCATION_CODE", selectedLocation != null ? selectedLocation.get("code") : null);

        salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
        salesDetail.put("price", String.valueOf(itemPrice));
        salesDetail.put("uom_id", selectedUOM.get("uom_id"));
        salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
        salesDetail.put("reason_id", selectedReason.get("id"));
        salesDetail.put("qty", String.valueOf(quantity));
        // Amounts are stored in document currency, rounded to the save precision.
        salesDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(orderAmount)));
        salesDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmount)));
        salesDetail.put("tax_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(taxTotalAmount)));
        salesDetail.put("disc_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount)));
        // Local amounts are the document amounts times SELECTED_CURRENCY_RATE, each rounded.
        // Example: net 200 at rate 0.25 gives net_local_amt 50.
        double curRate = MyApplication.SELECTED_CURRENCY_RATE;
        double orderLocalAmt = MyApplication.roundToSaveDecimalPlace(orderAmount * curRate);
        double netLocalAmt = MyApplication.roundToSaveDecimalPlace(netAmount * curRate);
        double discLocalAmt = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount * curRate);
        double taxLocalAmt = MyApplication.roundToSaveDecimalPlace(taxTotalAmount * curRate);
        salesDetail.put("order_local_amt", String.valueOf(orderLocalAmt));
        salesDetail.put("net_local_amt", String.valueOf(netLocalAmt));
        salesDetail.put("disc_local_amt", String.valueOf(discLocalAmt));
        salesDetail.put("tax_local_amt", String.valueOf(taxLocalAmt));
        salesDetail.put("disc_percent_01", String.valueOf(disc1Perc));
        salesDetail.put("disc_percent_02", String.valueOf(disc2Perc));
        salesDetail.put("disc_percent_03", String.valueOf(disc3Perc));
        salesDetail.put("disc_percent_04", String.valueOf(disc4Perc));
        salesDetail.put("disc_percent_05", String.valueOf(disc5Perc));
        salesDetail.put("disc_percent_06", String.valueOf(disc6Perc));
        salesDetail.put("disc_percent_07", String.valueOf(disc7Perc));
        salesDetail.put("disc_percent_08", String.valueOf(disc8Perc));

        salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(hdrDiscountTotalAmount));
        salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dtlItemDiscountAmount));

        // Overwrites the description stored above with both product descriptions joined by a
        // space.
        salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
        salesDetail.put("ProductCode", selectedProduct.get("code"));
        salesDetail.put("ProductDesc", selectedProduct.get("description"));
        salesDetail.put("ProductDesc2", selectedProduct.get("description1"));
        salesDetail.put("UOMCode", selectedUOM.get("code"));

        // The service marker is only ever added. A map that already holds it from an earlier save
        // keeps it.
        if (selectedProduct.get("type").equalsIgnoreCase("s")) {
            salesDetail.put(RrCnDtlModel.CONTENT_URI + "/_is_service_item", "Y");
        }

        // Without a tax group the line stores an empty id, "-" as the code, and "0" as rate and
        // inclusive flag.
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

        // Each tax detail fills the slot named by its sequence, 1 to 4. Other sequences are
        // ignored. A slot whose sequence is absent is left empty.
        salesDetail.put("tax_id_01", "");
        salesDetail.put("tax_percent_01", "");
        salesDetail.put("tax_id_02", "");
        salesDetail.put("tax_percent_02", "");
        salesDetail.put("tax_id_03", "");
        salesDetail.put("tax_percent_03", "");
        salesDetail.put("tax_id_04", "");
        salesDetail.put("tax_percent_04", "");
        if (DTL_TAX_DETAILS != null) {
            for (int i = 0; i < DTL_TAX_DETAILS.size(); i++) {
                Map<String, String> taxDetail = DTL_TAX_DETAILS.get(i);

                switch (Integer.parseInt(taxDetail.get("sequence"))) {
                    case 4:
                        salesDetail.put("tax_id_04", taxDetail.get("id"));
                        salesDetail.put("tax_percent_04", taxDetail.get("rate"));
                        break;
                    case 3:
                        salesDetail.put("tax_id_03", taxDetail.get("id"));
                        salesDetail.put("tax_percent_03", taxDetail.get("rate"));
                        break;
                    case 2:
                        salesDetail.put("tax_id_02", taxDetail.get("id"));
                        salesDetail.put("tax_percent_02", taxDetail.get("rate"));
                        break;
                    case 1:
                        salesDetail.put("tax_id_01", taxDetail.get("id"));
                        salesDetail.put("tax_percent_01", taxDetail.get("rate"));
                        break;
                }
            }
        }

        // Builds the received date from the picked parts. The time of day comes from the current
        // time.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);

        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        salesDetail.put("del_date", sdf.format(c.getTime().getTime()));

        EditText remarkEditText = (EditText) findViewById(R.id.remark);
        salesDetail.put("remark", remarkEditText.getText().toString());

        // Stores the referenced invoice detail id, which may be empty, so loadSalesDetail can
        // restore the reference.
        salesDetail.put("userfield_01", referInvDtlId);

        return true;
    }

    /**
     * Reloads the reason by id into a fresh map. An unknown id leaves an empty map, which
     * setSalesDetail treats as no reason because the id is null.
     */
    private void setSelectedReason(String reasonId) {
        SspDb db = new SspDb(this);

        HashMap<String, String> reason = db.loadReasonById(this, reasonId);
        selectedReason = new HashMap<String, String>();

        if (reason == null) {
            return;
        }

        selectedReason.put("id", reason.get("id"));
        selectedReason.put("code", reason.get("code"));
        selectedReason.put("description", reason.get("description"));
    }

    /**
     * Loads the UOM for the item, then the unit price for product, UOM, price group and currency,
     * and writes it into selectedProduct. A missing price becomes "0.0", and an unknown UOM leaves
     * an empty map and the old unit price.
     */
    private void setSelectedUOM(String uomId, String itemId) {
        SspDb db = new SspDb(this);
        HashMap<String, String> uom = db.loadItemUOMById(this, uomId, itemId);
        selectedUOM = new HashMap<String, String>();

        if (uom == null) {
            return;
        }

        selectedUOM.put("uom_id", uom.get("uom_id"));
        selectedUOM.put("uom_rate", uom.get("uom_rate"));
        selectedUOM.put("code", uom.get("code"));

        HashMap<String, String> itemPrice = db.loadItemPrice(this, selectedProduct.get("id"), selectedUOM.get("uom_id"), selectedProduct.get("price_group_id"), MyApplication.SELECTED_CURRENCY_ID);
        String unitPrice = "0.0";
        if (itemPrice != null && itemPrice.get("unit_price") != null) {
            unitPrice = itemPrice.get("unit_price");
        }
        selectedProduct.put("unit_price", unitPrice);
    }

    /**
     * Reloads the location by id into a fresh map. An unknown id leaves an empty map, so its id
     * and code are saved as null.
     */
    private void setSelectedLocation(String locationId) {
        SspDb db = new SspDb(this);

        HashMap<String, String> location = db.loadLocationById(this, locationId);
        selectedLocation = new HashMap<String, String>();

        if (location == null) {
            return;
        }

        selectedLocation.put("id", location.get("id"));
        selectedLocation.put("code", location.get("code"));
        selectedLocation.put("description", location.get("description"));
    }

    /**
     * Copies quantity, discounts 1 to 4 and price from the fields into the fields of this class.
     * An empty field counts as 0, and text that does not parse as a number throws
     * NumberFormatException.
     */
    private void getValuesFromUI() {
        if (prd_qtyEditText.getText().toString().trim().isEmpty()) {
            quantity = 0;
        } else {
            quantity = Integer.parseInt(prd_qtyEditText
                            .getText().toString().trim());
        }

        if (disc_1EditText.getText().toString().trim().isEmpty()) {
            disc1Perc = 0;
        } else {
            disc1Perc = Double.parseDouble(disc_1EditText.getText()
                    .toString().trim());
        }

        if (disc_2EditText.getText().toString().trim().isEmpty()) {
            disc2Perc = 0;
        } else {
            disc2Perc = Double.parseDouble(disc_2EditText
                    .getText().toString().trim());
        }

        if (disc_3EditText.getText().toString().trim().isEmpty()) {
            disc3Perc = 0;
        } else {
            disc3Perc = Double.parseDouble(disc_3EditText
                    .getText().toString().trim());
        }

        if (disc_4EditText.getText().toString().trim().isEmpty()) {
            disc4Perc = 0;
        } else {
            disc4Perc = Double.parseDouble(disc_4EditText
                    .getText().toString().trim());
        }

        if (item_priceEditText.getText().toString().trim().isEmpty()) {
            itemPrice = 0;
        } else {
            itemPrice = Double.parseDouble(item_priceEditText
                    .getText().toString().trim());
        }
    }

    /**
     * The order is required. Discounts need the order amount, tax needs the discounted amount, and
     * net needs the tax, before the fields are refreshed.
     */
    private void updateAmount() {
        calculateOrderAmount();
        calculateDiscountAmount();
        calculateTaxAmount();
        calculateNettAmount();
        updateAmountsUI();
    }

    /**
     * Service items take the typed total. Other items take itemPrice times quantity, for example
     * 12.5 × 3 = 37.5. With no product, or no unit price yet, the result is 0.
     */
    private void calculateOrderAmount() {
        if (selectedProduct != null && selectedProduct.get("type").equalsIgnoreCase("s")) {
            //Get order amount from UI for service item
            if (total_amtEditText.getText().toString().trim().isEmpty()) {
                orderAmount = 0;
            } else {
                orderAmount = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(total_amtEditText.getText().toString().trim()));
            }

        } else {
            //Calculate order amount by quantity * item price for normal item
            if (selectedProduct == null || selectedProduct.isEmpty() || !selectedProduct.containsKey("unit_price")) {
                orderAmount = 0;
            } else {
                orderAmount = MyApplication.roundToSaveDecimalPlace(this.itemPrice * quantity);
            }
        }
    }

    /**
     * Discounts compound: each percentage applies to what remains. Example with order 100, disc1
     * 10% and disc2 5%: 10, then (100 − 10) × 5% = 4.5, so 14.5 in total.
     */
    private void calculateDiscountAmount() {
        dtlDiscountTotalAmount = 0;
        dtlItemDiscountAmount = 0;

        if (disc1Perc > 0) {
            dtlDiscountTotalAmount += (orderAmount)
                    * disc1Perc / 100.0;
        }
        if (disc2Perc > 0) {
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc2Perc / 100.0;
        }
        if (disc3Perc > 0) {
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc3Perc / 100.0;
        }
        if (disc4Perc > 0) {
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc4Perc / 100.0;
        }

        // The line-only discount is taken here, before the header discounts are added.
        dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
        dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
        // Each header percentage is taken from the remaining amount. The hdr line runs first, so
        // both lines add the same value. Continuing the example, disc5 10% adds (100 − 14.5) × 10%
        // = 8.55, giving a total of 23.05 and a header part of 8.55.
        hdrDiscountTotalAmount = 0;
        if (disc5Perc > 0) {
            hdrDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc5Perc / 100.0;
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc5Perc / 100.0;
        }
        if (disc6Perc > 0) {
            hdrDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc6Perc / 100.0;
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc6Perc / 100.0;
        }
        if (disc7Perc > 0) {
            hdrDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc7Perc / 100.0;
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc7Perc / 100.0;
        }
        if (disc8Perc > 0) {
            hdrDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc8Perc / 100.0;
            dtlDiscountTotalAmount += (orderAmount-dtlDiscountTotalAmount)
                    * disc8Perc / 100.0;
        }

        dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
        hdrDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(hdrDiscountTotalAmount);
    }
    
    /**
     * Tax is taken on the order amount less all discounts. Inclusive: 107 at 7% gives 107 − 107 ×
     * 100 / 107 = 7. Exclusive: 100 at 7% gives 7. With no tax group the tax is 0.
     */
    private void calculateTaxAmount() {
        taxTotalAmount = 0;
        if (DTL_TAX_GROUP != null) {
            double taxAbleAmount =  calculateTaxableAmount();

            if (DTL_TAX_GROUP.get("inclusive") != null && DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1")) {
                taxTotalAmount = taxAbleAmount - ((taxAbleAmount * 100.0) / (taxPerc + 100));
            } else {
                taxTotalAmount = (taxAbleAmount) * taxPerc / 100.0;
            }
        }

        taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);
    }

    /**
     * The taxable amount subtracts the header discounts as well, because dtlDiscountTotalAmount
     * already holds them.
     */
    private double calculateTaxableAmount() {
        double taxableAmt = 0;
        taxableAmt = orderAmount - dtlDiscountTotalAmount;
        return MyApplication.roundToSaveDecimalPlace(taxableAmt);
    }

    /**
     * Inclusive prices already contain the tax, so net is order less discounts, for example 107.
     * Exclusive prices add the tax, so 100 + 7 = 107. With no tax group, net is order less
     * discounts.
     */
    private void calculateNettAmount() {
        if (DTL_TAX_GROUP != null) {
            if (DTL_TAX_GROUP.get("inclusive") != null && DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1")) {
                netAmount = MyApplication.roundToSaveDecimalPlace( (orderAmount - dtlDiscountTotalAmount));
            } else {
                netAmount = MyApplication.roundToSaveDecimalPlace( (orderAmount - dtlDiscountTotalAmount) + taxTotalAmount);
            }
        } else {
            netAmount = MyApplication.roundToSaveDecimalPlace( orderAmount - dtlDiscountTotalAmount);
        }
    }

    /**
     * Shows the computed amounts in price format. The total field is overwritten too, which for a
     * service item reformats the typed total.
     */
    private void updateAmountsUI() {
        total_amtEditText.setText(MyApplication.convertPriceFormat(orderAmount));
        disc_amtEditText.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
        nett_amtEditText.setText(MyApplication.convertPriceFormat(netAmount));
        EditText taxAmtEditText = (EditText) findViewById(R.id.tax_amt);
        taxAmtEditText.setText(MyApplication.convertPriceFormat(taxTotalAmount));
    }

    // updates the date shown on the date button
    private void updateDeliveryDate() { 
    	Calendar c = Calendar.getInstance();
    			
    	Button DefaultDate = (Button) findViewById(R.id.delv_date_btn);
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);

		// The button shows the date in the display format, while setSalesDetail stores it in the
		// save format.
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		String date = sdf.format(c.getTime().getTime());
		DefaultDate.setText(date);
    }
    
    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
      new DatePickerDialog.OnDateSetListener() {
          // The picker's zero-based month is stored as it is, which matches what Calendar.MONTH
          // expects elsewhere.
          public void onDateSet(DatePicker view, int year, 
                                int monthOfYear, int dayOfMonth) {
              mYear = year;
              mMonth = monthOfYear;
              mDay = dayOfMonth;
              updateDeliveryDate();
          }
      };
    
    /**
     * Builds the date picker for showDialog(DATE_DIALOG_ID), starting at the current received
     * date. Any other id returns null.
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
     * Fills quantity and discounts 1 to 4 of a blank line from the current values, normally 1 and
     * 0, and refreshes the amount fields. The local finals shadow the fields with the same views.
     */
    private void updateQtyDiscUI() {
        final EditText prd_qtyEditText = (EditText) findViewById(R.id.prd_qty);
        final EditText disc_1EditText = (EditText) findViewById(R.id.disc_1);
        final EditText disc_2EditText = (EditText) findViewById(R.id.disc_2);
        final EditText disc_3EditText = (EditText) findViewById(R.id.disc_3);
        final EditText disc_4EditText = (EditText) findViewById(R.id.disc_4);

        Thread uiThread = new Thread() {
            public void run() {
                prd_qtyEditText.setText(String.valueOf(quantity));
                disc_1EditText.setText(MyApplication.convertPriceFormat(disc1Perc));
                disc_2EditText.setText(MyApplication.convertPriceFormat(disc2Perc));
                disc_3EditText.setText(MyApplication.convertPriceFormat(disc3Perc));
                disc_4EditText.setText(MyApplication.convertPriceFormat(disc4Perc));
                updateAmountsUI();
            }
        };
        runOnUiThread(uiThread);
    }
    
    /**
     * Reloads both price settings. The price field stays disabled unless the system-wide
     * sales-return price setting is 1. In that case the field is enabled and given listeners that
     * open the calculator with request code 7, replacing those from hookUIListeners.
     */
    private void editPrice()
    {
    	SspDb db = new SspDb(this);
        allowAboveUnitPrice = db.loadAllowAboveUnitPriceSetting(this);
        int editSalesReturnPrice = db.loadEditSalesReturnPriceSettingSystemWide(this);
    	
    	item_priceEditText = (EditText) findViewById(R.id.sell_price);
		item_priceEditText.setEnabled(false);
		if (editSalesReturnPrice == 1) {
			item_priceEditText.setEnabled(true);
			item_priceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            public void onFocusChange(View v, boolean hasFocus) {
	                if (!hasFocus) {
	    				getValuesFromUI();
	    				updateAmount();
	                } else {
	                	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    				mgr.hideSoftInputFromWindow(item_priceEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
	                	Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
	    				startActivityForResult(i, 7);	
	                }
	            }
	        });
			item_priceEditText.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(item_priceEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
	                Intent i = new Intent(VanCreditNoteProductView.this, Calculator.class);
                	startActivityForResult(i, 7);
	            }
	        });
		}
    }
    
    /**
     * Asks the database for the tax group that applies to this customer, item and item group.
     */
    private String findItemTaxGroup(String customerId, String itemId, String itemGroupId){
    	SspDb db = new SspDb(this);
		return db.findTaxGroupID(this, customerId, itemId, itemGroupId);
    }
    
    /**
     * An id that is null, empty, "0", "null" or "NONE" (any case) clears the tax group and its
     * details. Otherwise the group and its detail rows are loaded and taxPerc is set from its
     * rate. An id the database doesn't know leaves an empty group map and keeps the earlier rate
     * and details.
     */
    protected void setSelectedTaxGroup(String taxGroupId) {
        if (taxGroupId != null && !taxGroupId.equalsIgnoreCase("0") && !taxGroupId.equalsIgnoreCase("null") && !taxGroupId.isEmpty() && !taxGroupId.equalsIgnoreCase("NONE")) {
            SspDb db = new SspDb(this);
            HashMap<String, String> taxGroup = db.loadTaxGroupById(this, taxGroupId);
            DTL_TAX_GROUP = new HashMap<String, String>();

            if (taxGroup == null) {
                return;
            }

            DTL_TAX_GROUP.put("id", taxGroup.get("id"));
            DTL_TAX_GROUP.put("code", taxGroup.get("code"));
            DTL_TAX_GROUP.put("description", taxGroup.get("description"));
            DTL_TAX_GROUP.put("inclusive", taxGroup.get("inclusive"));
            DTL_TAX_GROUP.put("rate", taxGroup.get("rate"));
            taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));

            DTL_TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
        } else {
            DTL_TAX_GROUP = null;
            DTL_TAX_DETAILS = null;
        }
    }

    /**
     * Shows the referenced invoice line as "REF INV: code DATE:date". An empty id blanks the
     * field. When the lookup returns nothing, the field and the stored id are left as they were.
     */
    private void loadReferInvoice(String referInvDtlId) {
        EditText referInvoiceEditText = (EditText) findViewById(R.id.refer_invoice);
        if (referInvDtlId.isEmpty()) {
            referInvoiceEditText.setText("");
            return;
        }
        SspDb db = new SspDb(this);
        HashMap<String, String> map = db.loadReferInvoice(this, referInvDtlId);
        if (map == null) {
            return;
        }
        this.invoiceCode="";
        this.invoiceDate="";
        // The parameter shadows the field of the same name. The field is only updated once the
        // lookup succeeds.
        this.referInvDtlId = referInvDtlId;
        if (map.get("inv_code") != null ) {
            this.invoiceCode=map.get("inv_code");
        }

        // The document date is converted from the save format to the sub-row display format. If it
        // does not parse, the exception is only printed and the date stays empty.
        if (map.get("doc_date") != null ) {
            SimpleDateFormat fromFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat toFormat = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
            try {
                this.invoiceDate= toFormat.format(fromFormat.parse(map.get("doc_date")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The remark is rebuilt only when both code and date are known. Otherwise the field shows
        // the remark built earlier, if any.
        if (!this.invoiceCode.isEmpty() && !this.invoiceDate.isEmpty()) {
            this.referInvoiceRemark = "REF INV: " + this.invoiceCode + " DATE:"+ this.invoiceDate ;
        }
        referInvoiceEditText.setText(this.referInvoiceRemark);
    }

    /**
     * Requires a non-empty remark when the moSalesReturnRemark setting is "1", and moves focus to
     * the remark field on failure. Without that setting every line passes.
     */
    @Override
    protected boolean validateRequiredFields() {
        if (MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null && MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1")) {
            EditText remark = (EditText) findViewById(R.id.remark);
            if (remark.getText().toString().length()==0) {
                remark.requestFocus();
                return false;
            }
        }
        return true;
    }
}
