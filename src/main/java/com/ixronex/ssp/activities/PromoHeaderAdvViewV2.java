/*
 * Lets the user pick a promotion, enter a quantity and up to four cascading discount percentages
 * for each detail line, and writes the resulting lines into the shared sales detail list. The
 * launch extras carry a header id, an item id and the uuid of an existing promotion block. A
 * non-empty uuid puts the screen in Update mode and preloads the values already saved under that
 * uuid. setSelectedPromo loads the header and its detail rows into the static PROMOTION_DTL and
 * PROMOTION_DTL_CLONE lists, and every later step reads and writes the clone rows in place. Each
 * Calculator result changes one row, then calculateAllPromoDtl, calculateTotalQtyAndAmount and
 * updatePromoDetailUI run in that order so amounts, totals and header fields agree. Saving checks
 * the minimum quantity or value, replaces the old block with the new rows under a fresh uuid, and
 * clears the promotion lists.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.PromoQtyDiscRowSubviewV2Binding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PromotionType;
import com.ixronex.ssp.util.PromotionValidationType;
import com.ixronex.ssp.util.Status;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Activity behind the promotion header screen; its list shows one row per promotion detail line,
 * backed by MyApplication.PROMOTION_DTL_CLONE.
 */
public class PromoHeaderAdvViewV2 extends BaseListView {
    private static final String TAG = PromoHeaderAdvViewV2.class.getSimpleName();

    /**
     * Adapter over PROMOTION_DTL_CLONE. It is rebuilt whenever a promotion is loaded, and
     * calculateAllPromoDtl calls notifyDataSetChanged on it, so it must exist before that method
     * runs.
     */
    protected PromoDtlListAdapterV2 promoAdapter;
    /**
     * String copy of the chosen header's columns, read for the code, descriptions, dates, minimums
     * and promotion_type. It stays null until setSelectedPromo finds a header.
     */
    protected HashMap<String, String> selectedPromo;
    /**
     * Starts as Add and becomes Update when initUI sees a non-empty original uuid; hookUIListeners
     * shows the Delete button only in Update.
     */
    protected Status status = Status.Add;
    /**
     * Header id the screen was opened with; promo_hdr_id starts equal to it but changes when
     * another promotion is picked.
     */
    protected String originalPromoHdrID = "";
    protected SysSettingDb ssDb;
    protected boolean noTax;
    /**
     * uuid shared by the sales detail rows of the block being edited. It is used to preload
     * keyed-in values, to drop the old rows on save and to choose rows to delete; null or empty
     * means a new block.
     */
    protected String original_promo_uuid = "";
    protected String item_id = "";
    protected String promoHdr_usernumber1 = "";
    protected String uuid = "";
    protected String promo_uuid = "";
    /**
     * Header id used for the database loads; replaced by the id returned from the promotion list
     * (request code 0).
     */
    protected String promo_hdr_id = "0";
    /**
     * Minimums from the header's min_qty and min_amt. They keep these defaults of 1 when the
     * header gives null, and keep the previous promotion's values if a later header gives null.
     */
    protected double promoMinQty = 1;
    protected double promoMinValue = 1;
    /**
     * Q checks the keyed-in item count against promoMinQty; any other value checks the rounded net
     * total against promoMinValue.
     */
    protected PromotionValidationType promotionValidationType = PromotionValidationType.Q;
    protected boolean is_editable = false;
    /**
     * Sum of KEY_IN_QTY and of net_amt over the clone rows, recomputed from zero by
     * calculateTotalQtyAndAmount and shown by updatePromoDetailUI.
     */
    protected int totalItem = 0;
    protected double totalAmount = 0;
    /**
     * Number of sets returned by the request-1 Calculator; it is copied into every saved row as
     * promo_qty.
     */
    protected int promoQuantity = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.promotion_header_view);
        // Keeps the soft keyboard hidden on entry; numbers are entered through the Calculator
        // activity, not by typing into the fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initProperties must come first because initUI reaches setSelectedPromo, which passes
        // noTax into the detail load.
        this.initProperties();
        this.initUI();

        final ActionBar actionBar = this.getActionBar();

        if (null != actionBar){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The action bar's up arrow goes through onBackPressed so the shared lists are cleared
        // just as on a hardware back press.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onBackPressed() {
        // Empties the application-wide promotion and sales-promo lists before closing, so whatever
        // uses them next starts without this screen's selections.
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.clear();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.clear();
        MyApplication.PROMO_ITEM_LIST.clear();
        MyApplication.PROMO_ITEM_ROW_LIST.clear();

        MyApplication.SALES_PROMO_LIST.clear();

        this.finish();
    }

    protected void initProperties(){
        // Reads the no-tax flag of the selected division once; setSelectedPromo passes it to the
        // detail load.
        ssDb = new SysSettingDb(this);
        noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);
    }

    protected void initUI() {
        // This first call runs while status is still Add, so Delete stays hidden; the call inside
        // the runnable below repeats it after status is known.
        this.hookUIListeners();

        MyApplication.closeProgressBar(this, findViewById(R.id.loading));

        // Without extras nothing is loaded: selectedPromo stays null and no adapter is created.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            final String originalUuid = bundle.getString(PromotionHdrModel.CONTENT_URI.toString());
            final String hdrId = bundle.getString("id");
            final String itemId = bundle.getString("item_id");
            // true shows the row with the promotion picker; false hides it and shows the read-only
            // info row instead.
            boolean canChoose = bundle.getBoolean("CAN_CHOOSE_PROMO");

            TableRow row_select = findViewById(R.id.promo_select_row);
            TableRow row_info = findViewById(R.id.promo_info_row);

            if (canChoose) {
                row_select.setVisibility(View.VISIBLE);
                row_info.setVisibility(View.GONE);
            } else {
                row_select.setVisibility(View.GONE);
                row_info.setVisibility(View.VISIBLE);
            }

            this.original_promo_uuid = originalUuid;
            this.originalPromoHdrID = hdrId;
            this.promo_hdr_id = hdrId;
            this.item_id = itemId;

            // Called from onCreate, which is on the UI thread, so runOnUiThread runs the block at
            // once; the Thread object is used only as a Runnable and no new thread starts.
            this.runOnUiThread(new Thread() {
                @Override
                public void run() {
                    MyApplication.showProgressBar(PromoHeaderAdvViewV2.this, findViewById(R.id.loading));

                    // Must run before updateKeyedInPromoDtl and the adapter, which both read
                    // selectedPromo and the clone list this call fills.
                    setSelectedPromo(promo_hdr_id);

                    // A null or empty original uuid means a new block (Add); anything else edits
                    // an existing one (Update).
                    if ((originalUuid == null || originalUuid.isEmpty())) {
                        status = Status.Add;
                    } else {
                        status = Status.Update;
                    }

                    // Keyed-in values are seeded before any amounts are computed, and the adapter
                    // is created before calculateAllPromoDtl because that method notifies it.
                    updateKeyedInPromoDtl();
                    updatePromoDetailUI();
                    hookUIListeners();
                    promoAdapter = new PromoDtlListAdapterV2(PromoHeaderAdvViewV2.this, MyApplication.PROMOTION_DTL_CLONE, selectedPromo.get("promotion_type"));
                    setListAdapter(promoAdapter);

                    // Per-row amounts first, then totals, because the totals sum the net_amt
                    // values the first call writes.
                    calculateAllPromoDtl();
                    calculateTotalQtyAndAmount();

                    MyApplication.closeProgressBar(PromoHeaderAdvViewV2.this, findViewById(R.id.loading));
                }
            });
        }
    }

    /**
     * Copies selectedPromo and the running totals into the header fields. selectedPromo must be
     * set; the method is called after every change so the totals and number of sets on screen
     * match the fields.
     */
    protected void updatePromoDetailUI(){
        ((EditText)this.findViewById(R.id.promo_code)).setText(selectedPromo.get("code"));
        ((EditText)this.findViewById(R.id.promo_code_info)).setText(selectedPromo.get("code"));
        ((EditText)this.findViewById(R.id.promo_desc)).setText(selectedPromo.get("description"));
        ((EditText)this.findViewById(R.id.promo_desc_1)).setText(selectedPromo.get("description_01"));
        EditText promo_qty = findViewById(R.id.promo_qty);
        promo_qty.setText(String.valueOf(promoQuantity));

        String promotion_type = selectedPromo.get("promotion_type");

        EditText min_qty = findViewById(R.id.minQty);
        min_qty.setText(selectedPromo.get("min_qty"));

        final EditText totalselected = findViewById(R.id.totalSelected);
        totalselected.setText(String.valueOf(totalItem));

        final EditText totalamount = findViewById(R.id.total_amount);
        totalamount.setText(String.valueOf(MyApplication.roundToDisplayDecimalPlace(totalAmount)));

        // With value-based validation the minimum field shows min_amt instead of min_qty and its
        // label switches to Minimum Value.
        if(this.promotionValidationType == PromotionValidationType.V){
            TextView lbl = findViewById(R.id.TxtMinQty);
            lbl.setText(getString(R.string.Minimum_Value));

            min_qty = findViewById(R.id.minQty);
            min_qty.setText(selectedPromo.get("min_amt"));
        }

        // Types P, Q, D, V and F show the minimum field; any other type hides it and shows the
        // number-of-sets field, which opens the request-1 Calculator.
        if (!promotion_type.equalsIgnoreCase(PromotionType.P.toString())
                && !promotion_type.equalsIgnoreCase(PromotionType.Q.toString())
                && !promotion_type.equalsIgnoreCase(PromotionType.D.toString())
                && !promotion_type.equalsIgnoreCase(PromotionType.V.toString())
                && !promotion_type.equalsIgnoreCase(PromotionType.F.toString())) {
            ((TextView) this.findViewById(R.id.TxtMinQty)).setVisibility(View.GONE);
            min_qty.setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.txtNum_of_set)).setVisibility(View.VISIBLE);
            promo_qty.setVisibility(View.VISIBLE);
        } else {
            ((TextView) this.findViewById(R.id.txtNum_of_set)).setVisibility(View.GONE);
            promo_qty.setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.TxtMinQty)).setVisibility(View.VISIBLE);
            min_qty.setVisibility(View.VISIBLE);
        }

        // Dates are stored in SAVE_DATE_FORMAT and shown in SUBROW_DISPLAY_DATE_FORMAT. Both are
        // parsed before either field is set, so if either fails to parse, the error is logged and
        // both date fields keep their previous text.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

        try{
            Date validDatePromoFrom = inputDateFormat.parse(selectedPromo.get("valid_from"));
            Date validDatePromoTo = inputDateFormat.parse(selectedPromo.get("valid_to"));

            EditText promoFromDate = findViewById(R.id.valid_from);
            promoFromDate.setText(outputDateFormat.format(validDatePromoFrom.getTime()));

            EditText promoToDate = findViewById(R.id.valid_to);
            promoToDate.setText(outputDateFormat.format(validDatePromoTo.getTime()));
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Writes keyed-in values into the first clone row whose line_no, item_id and uom_id all match,
     * ignoring case. A negative argument means leave that field alone, so callers pass -1 for
     * every value they are not changing; e.g. (line, 5, -1, -1, -1, -1, item, uom) sets only
     * KEY_IN_QTY to 5. If no row matches, nothing changes.
     */
    private void setKeyedInDtlInfo(String line_no, int qty, double disc_1, double disc_2, double disc_3, double disc_4, String item_id, String uom_id) {
        if(MyApplication.PROMOTION_DTL_CLONE != null) {
            for (int i = 0; i < MyApplication.PROMOTION_DTL_CLONE.size(); i++) {
                Map<String, String> row = MyApplication.PROMOTION_DTL_CLONE.get(i);

                if(row.get("line_no").equalsIgnoreCase(line_no) && row.get("item_id").equalsIgnoreCase(item_id) && row.get("uom_id").equalsIgnoreCase(uom_id)){
                    if(qty > -1) row.put("KEY_IN_QTY", String.valueOf(qty));
                    if(disc_1 > -1) row.put("KEY_IN_DISC_PERC_1", String.valueOf(disc_1));
                    if(disc_2 > -1) row.put("KEY_IN_DISC_PERC_2", String.valueOf(disc_2));
                    if(disc_3 > -1) row.put("KEY_IN_DISC_PERC_3", String.valueOf(disc_3));
                    if(disc_4 > -1) row.put("KEY_IN_DISC_PERC_4", String.valueOf(disc_4));

                    return;
                }
            }
        }
    }

    /**
     * Recomputes order, discount, tax and net amounts, in document and local currency, for every
     * clone row from its KEY_IN values, and stores them back on the row as strings. Missing KEY_IN
     * values count as zero. The row's price must parse as a number.
     */
    private void calculateAllPromoDtl() {
        if(MyApplication.PROMOTION_DTL_CLONE != null) {
            for(int i=0; i<MyApplication.PROMOTION_DTL_CLONE.size(); i++){
                Map<String, String> row =  MyApplication.PROMOTION_DTL_CLONE.get(i);

                int qty = (row.get("KEY_IN_QTY") != null) ? Integer.parseInt(row.get("KEY_IN_QTY")) : 0;
                // Gross amount before discounts; the four steps below reduce it level by level.
                double price = MyApplication.roundToSaveDecimalPlace(qty * Double.parseDouble(row.get("price")));
                double disc_percent_01 = (row.get("KEY_IN_DISC_PERC_1") != null) ? Double.parseDouble(row.get("KEY_IN_DISC_PERC_1")) : 0;
                double disc_percent_02 = (row.get("KEY_IN_DISC_PERC_2") != null) ? Double.parseDouble(row.get("KEY_IN_DISC_PERC_2")) : 0;
                double disc_percent_03 = (row.get("KEY_IN_DISC_PERC_3") != null) ? Double.parseDouble(row.get("KEY_IN_DISC_PERC_3")) : 0;
                double disc_percent_04 = (row.get("KEY_IN_DISC_PERC_4") != null) ? Double.parseDouble(row.get("KEY_IN_DISC_PERC_4")) : 0;

                // Each discount level applies to the amount left after the previous levels
                double disc_amt_01 = MyApplication.roundToSaveDecimalPlace(disc_percent_01 * price / 100);
                price -= disc_amt_01;
                // E.g. qty 2 at price 50 gives 100. A 10% first level takes 10, leaving 90; a 5%
                // second level then takes 4.5 of 90, leaving 85.5. Total discount is 14.5, not the
                // 15 a flat 15% would give.
                double disc_amt_02 = MyApplication.roundToSaveDecimalPlace(disc_percent_02 * price / 100);
                price -= disc_amt_02;
                double disc_amt_03 = MyApplication.roundToSaveDecimalPlace(disc_percent_03 * price / 100);
                price -= disc_amt_03;
                double disc_amt_04 = MyApplication.roundToSaveDecimalPlace(disc_percent_04 * price / 100);
                price -= disc_amt_04;

                double net_amt, tax_amt, disc_amt;
                // Gross amount recomputed because price above has already been reduced by the
                // discounts.
                double order_amt = MyApplication.roundToSaveDecimalPlace(qty * Double.parseDouble(row.get("price")));

                disc_amt = disc_amt_01 + disc_amt_02 + disc_amt_03 + disc_amt_04;
                // The summed discount is rounded once more so it is stored with the same precision
                // as each level.
                disc_amt = MyApplication.roundToSaveDecimalPlace(disc_amt);

                // Rows with a tax group take the rate from TAX_RATE, or 0 when it is blank; rows
                // without a tax group get no tax.
                if(row.get("tax_group_id") != null && !row.get("tax_group_id").isEmpty() ){
                    tax_amt = 0.0;

                    if(row.get("TAX_RATE") != null && !row.get("TAX_RATE").isEmpty()){
                        tax_amt = Double.parseDouble(row.get("TAX_RATE"));
                    }

                    // Inclusive tax: the discounted amount already contains the tax, so the tax is
                    // taken out of it and net stays the discounted amount. E.g. 85.5 at 6% gives
                    // tax 85.5 - 8550/106, about 4.84, and net 85.5.
                    if(row.get("TAX_INCLUSIVE") != null && row.get("TAX_INCLUSIVE").equalsIgnoreCase("1")){
                        double temp = order_amt - disc_amt;
                        tax_amt = temp - (temp * 100)/(100 + tax_amt);
                        tax_amt = MyApplication.roundToSaveDecimalPlace(tax_amt);
                        net_amt = MyApplication.roundToSaveDecimalPlace(temp) ;
                    } else {
                        // Exclusive tax: the tax is added on top. E.g. 85.5 at 6% gives tax 5.13
                        // and net 90.63.
                        double temp = order_amt - disc_amt;
                        tax_amt = MyApplication.roundToSaveDecimalPlace(tax_amt * temp / 100);
                        net_amt = MyApplication.roundToSaveDecimalPlace(temp + tax_amt);
                    }
                } else {
                    tax_amt = 0;
                    net_amt = order_amt - disc_amt + tax_amt;
                    net_amt = MyApplication.roundToSaveDecimalPlace(net_amt);
                }

                // A row with a quantity whose discounts use up the whole gross amount, such as a
                // 100% first level, is marked FOC; ViewHolder.setData then disables its quantity
                // controls. Rows with zero quantity are never marked.
                if(qty > 0 && order_amt <= disc_amt){
                    row.put("FOC", "FOC");
                }

                row.put("order_amt", String.valueOf(order_amt));
                row.put("disc_amt", String.valueOf(disc_amt));
                row.put("net_amt", String.valueOf(net_amt));
                row.put("tax_amt", String.valueOf(tax_amt));

                // Each local amount is the already rounded document amount times
                // SELECTED_CURRENCY_RATE, rounded again; e.g. rate 4 turns net 90.63 into 362.52.
                double exchange_rate = MyApplication.SELECTED_CURRENCY_RATE;

                double order_local_amt = MyApplication.roundToSaveDecimalPlace(exchange_rate * order_amt);
                double net_local_amt = MyApplication.roundToSaveDecimalPlace(exchange_rate * net_amt);
                double disc_local_amt = MyApplication.roundToSaveDecimalPlace(exchange_rate * disc_amt);
                double tax_local_amt = MyApplication.roundToSaveDecimalPlace(exchange_rate * tax_amt);

                row.put("net_local_amt", String.valueOf(net_local_amt));
                row.put("disc_local_amt", String.valueOf(disc_local_amt));
                row.put("order_local_amt", String.valueOf(order_local_amt));
                row.put("tax_local_amt", String.valueOf(tax_local_amt));
            }

            // Redraws the list so every row shows the new amounts.
            promoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds totalItem and totalAmount from zero over the clone rows. Rows without net_amt or
     * KEY_IN_QTY add nothing. Run it after calculateAllPromoDtl so net_amt is current.
     */
    private void calculateTotalQtyAndAmount(){
        totalItem = 0;
        totalAmount = 0;

        if(MyApplication.PROMOTION_DTL_CLONE != null) {
            for(int i=0; i<MyApplication.PROMOTION_DTL_CLONE.size(); i++){
                Map<String, String> row =  MyApplication.PROMOTION_DTL_CLONE.get(i);

               if(row.get("net_amt") != null){
                   double net_amt = Double.parseDouble(row.get("net_amt"));
                   totalAmount += net_amt;
               }

               if(row.get("KEY_IN_QTY") != null){
                   int qty = Integer.parseInt(row.get("KEY_IN_QTY"));
                   totalItem += qty;
               }
            }
        }
    }

    /**
     * Q compares the keyed-in item count with promoMinQty. Otherwise the net total is rounded to
     * two decimals and may fall short of promoMinValue by at most 0.2: with a minimum of 100, a
     * total of 99.85 passes (difference -0.15) and 99.75 fails (-0.25).
     */
    protected boolean validatePromotionHdrMinimumQty() {
        if(promotionValidationType == PromotionValidationType.Q){
             if(totalItem >= promoMinQty) {
                 return true;
             }
        } else {
            double totalAmt = Math.round(totalAmount*100.0)/100.0;
            double different =  totalAmt - promoMinValue;

            if(different >= -0.2) return true;
        }

        return false;
    }

    /**
     * Wires the header buttons and fields. Calling it again replaces the earlier listeners. Delete
     * is shown and wired only when status is Update at the time of the call.
     */
    protected void hookUIListeners(){
        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // With no clone list, a Save tap does nothing.
               if(MyApplication.PROMOTION_DTL_CLONE != null){
                   if(!validatePromotionHdrMinimumQty()){
                       String errorMessag = "";

                       if(promotionValidationType == PromotionValidationType.Q) {
                           // The quantity minimum is shown as a whole number, e.g. 3.0 becomes 3.
                           errorMessag = getString(R.string.Select_Min_Qty) + " : " + (int) promoMinQty;
                       } else {
                           errorMessag = getString(R.string.Select_Min_Value) + " : " + promoMinValue;
                       }

                       SimpleDialog.error(PromoHeaderAdvViewV2.this)
                               .setCancelable(false)
                               .setMessage(errorMessag)
                               .show();
                       return;
                   }

                   // In Update mode the block's old rows are removed first. They are gathered into
                   // toRemove and removed afterwards so the list is not changed while the for-each
                   // loop is walking it.
                   if (original_promo_uuid != null && !original_promo_uuid.isEmpty()) {
                       if (MyApplication.SALES_DETAIL_LIST != null) {
                           List<Map<String, String>> toRemove = new ArrayList<>();

                           for (Map<String, String> row : MyApplication.SALES_DETAIL_LIST) {
                               if (row.containsKey("promo_uuid") && row.get("promo_uuid").equalsIgnoreCase(original_promo_uuid)) {
                                   toRemove.add(row);
                               }
                           }

                           for (Map<String, String> row : toRemove) {
                               MyApplication.SALES_DETAIL_LIST.remove(row);
                           }
                       }
                   }

                   // One fresh uuid ties all rows of this save together; a later edit of the block
                   // finds them through it as original_promo_uuid.
                   String randomid = String.valueOf(UUID.randomUUID());

                   for(int i=0; i<MyApplication.PROMOTION_DTL_CLONE.size(); i++) {
                       Map<String, String> row = MyApplication.PROMOTION_DTL_CLONE.get(i);

                       // Every clone row gets the uuid, but only rows whose KEY_IN_QTY is not "0"
                       // are added below. Quantities written by setKeyedInDtlInfo come from
                       // String.valueOf(int), so a zero is always "0".
                       row.put("promo_uuid", randomid);

                       if (!row.get("KEY_IN_QTY").equalsIgnoreCase("0")) {

                           // The keyed-in values become the row's order quantity and discount
                           // percentages, overwriting the promotion's own disc_percent values on
                           // the same map.
                           row.put("order_qty", row.get("KEY_IN_QTY"));
                           row.put("disc_percent_01", row.get("KEY_IN_DISC_PERC_1"));
                           row.put("disc_percent_02", row.get("KEY_IN_DISC_PERC_2"));
                           row.put("disc_percent_03", row.get("KEY_IN_DISC_PERC_3"));
                           row.put("disc_percent_04", row.get("KEY_IN_DISC_PERC_4"));

                           row.put("promo_qty", String.valueOf(promoQuantity));
                           row.put("promotion_dtl_id", row.get("id"));
                           // Time stamp in RECORD_TIME_FORMAT, stored under the call card detail
                           // content URI key.
                           row.put(CallCardDtlModel.CONTENT_URI + "/_time_added", (new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT)).format(new Date()));

                           // The map itself is added, not a copy, so the row in SALES_DETAIL_LIST
                           // is the same object this screen edited.
                           MyApplication.SALES_DETAIL_LIST.add(row);
                       }
                   }

                   // Clearing both lists does not affect the row maps already added to
                   // SALES_DETAIL_LIST.
                   MyApplication.PROMOTION_DTL.clear();
                   MyApplication.PROMOTION_DTL_CLONE.clear();

                   // Marks the shared sales data as changed.
                   MyApplication.isModified = true;

                   finish();
               }
           }
        });

        Button btnCancel = findViewById(R.id.btnCancel);
        // Cancel closes the screen without writing anything to SALES_DETAIL_LIST.
        btnCancel.setOnClickListener(v -> finish());

        EditText promo_codeEdittext = findViewById(R.id.promo_code);

        // Tapping the code field or its button both open the promotion list.
        promo_codeEdittext.setOnClickListener(v -> actionSelectPromo());

        Button promo_codebutton = (Button) findViewById(R.id.promo_code_btn);
        promo_codebutton.setOnClickListener(view -> actionSelectPromo());

        EditText promo_qtyEditText = findViewById(R.id.promo_qty);
        // TYPE_NULL stops typing into the number-of-sets field; a tap opens the Calculator with
        // request code 1 instead.
        promo_qtyEditText.setInputType(InputType.TYPE_NULL);
        promo_qtyEditText.setOnFocusChangeListener((v, hasFocus) -> {});

        promo_qtyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the Calculator opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promo_qtyEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                Intent intent = new Intent(PromoHeaderAdvViewV2.this, Calculator.class);
                startActivityForResult(intent, 1);
            }
        });

        // Update mode adds the Delete button; the Cancel listener set again here behaves like the
        // one above.
        if (this.status == Status.Update) {
            Button btnDelete = findViewById(R.id.btnDelete);
            btnDelete.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(view -> actionDelete());

            btnCancel.setOnClickListener(view -> finish());
        }
    }

    /**
     * Request code 0: the chosen header comes back in onActivityResult.
     */
    private void actionSelectPromo() {
        Intent intent = new Intent(PromoHeaderAdvViewV2.this, PromoListView.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Asks for confirmation; Yes removes this block's rows from SALES_DETAIL_LIST and closes, No
     * changes nothing.
     */
    private void actionDelete(){
        SimpleDialog.warning(this)
                .setMessage("Are you sure you want to delete this promotion?")
                .setPositiveButton(R.string.Yes, (dialogInterface, i) -> {
                    deletePromo();
                    finish();
                })
                .setNegativeButton(R.string.No, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        double disc_Amt = 0.0;
        String line_no = "";
        String uom_id = "";
        String item_id = "";
        Integer qty = 0;
        int minQty = 0;

        double disc_percent_01 = 0.0;
        double disc_percent_02 = 0.0;
        double disc_percent_03 = 0.0;
        double disc_percent_04 = 0.0;

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    // Picking another header reloads the detail rows, so all keyed-in values are
                    // seeded again and a new adapter is built for the new promotion type.
                    Bundle b = data.getBundleExtra(PromotionHdrModel.CONTENT_URI.toString());
                    promo_hdr_id = b.getString("id");
                    setSelectedPromo(promo_hdr_id);
                    updateKeyedInPromoDtl();
                    promoAdapter = new PromoDtlListAdapterV2(PromoHeaderAdvViewV2.this, MyApplication.PROMOTION_DTL_CLONE, selectedPromo.get("promotion_type"));
                    setListAdapter(promoAdapter);
                    calculateAllPromoDtl();
                    calculateTotalQtyAndAmount();
                    updatePromoDetailUI();
                }
                break;
            // Result of the number-of-sets Calculator.
            case 1:
                if (resultCode == RESULT_OK) {
                    // The Calculator returns text; BigDecimal.intValue drops any fraction, e.g.
                    // "2.7" gives 2 sets.
                    promoQuantity = new BigDecimal(data.getStringExtra("CALCULATOR")).intValue();
                    updatePromoDetailUI();
                }
                break;
            case 4: /** Calculator quantity */
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("CALCULATOR");
                    // The quantity is truncated the same way, e.g. "4.9" gives 4.
                    qty = new BigDecimal(result).intValue();

                    // The row identifiers and minimum are read back from the result's extras; when
                    // there are none, line_no is empty and no row will match.
                    Bundle b = data.getExtras();
                    if (b != null) {
                        line_no = b.getString("line_no");
                        minQty = b.getInt("minQty", 0);
                        item_id = b.getString("item_id");
                        uom_id = b.getString("uom_id");
                    }

                    // A quantity below the row's minimum is raised to that minimum after a
                    // warning, e.g. 1 with MinQty 3 is stored as 3.
                    if(qty < minQty){
                        SimpleDialog.error(PromoHeaderAdvViewV2.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Min_qty_for_item) + " : " + minQty)
                                .show();

                        qty = minQty;
                    }

                    // -1 in every discount slot leaves the row's discounts as they were; only
                    // KEY_IN_QTY changes.
                    setKeyedInDtlInfo(line_no, qty, -1,-1, -1, -1,item_id, uom_id);

                    calculateAllPromoDtl();
                    calculateTotalQtyAndAmount();

                    updatePromoDetailUI();
                }

                break;
            case 5: /** Calculator discount 1 */
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("CALCULATOR");
                    disc_Amt = new BigDecimal(result).doubleValue();

                    Bundle b = data.getExtras();

                    if (b != null){
                        line_no = b.getString("line_no");
                        disc_percent_01 = b.getDouble("disc_percent_01");
                        item_id = b.getString("item_id");
                        uom_id = b.getString("uom_id");
                    }

                    // The promotion's own level-1 percentage is the ceiling: with a ceiling of 10,
                    // an entry of 15 is cut to 10 after a warning. If the extras lack it,
                    // getDouble gives 0, so any positive entry is cut to 0.
                    double disc_percent = disc_percent_01;
                    if(disc_Amt > disc_percent)
                    {
                        SimpleDialog.error(PromoHeaderAdvViewV2.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Maximum_Discount) + " : " + disc_percent)
                                .show();

                        disc_Amt = disc_percent;
                    }

                    // Only the level-1 slot is written; quantity and the other levels stay as they
                    // were.
                    setKeyedInDtlInfo(line_no, -1, disc_Amt, -1, -1, -1,item_id, uom_id);

                    calculateAllPromoDtl();
                    calculateTotalQtyAndAmount();

                    updatePromoDetailUI();
                }
                break;
            case 6: /** Calculator discount 2 */
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("CALCULATOR");
                    disc_Amt = new BigDecimal(result).doubleValue();

                    Bundle b = data.getExtras();

                    if (b != null){
                        line_no = b.getString("line_no");
                        disc_percent_02 = b.getDouble("disc_percent_02");
                        item_id = b.getString("item_id");
                        uom_id = b.getString("uom_id");
                    }

                    // Same ceiling rule as case 5, against the row's level-2 percentage that
                    // ViewHolder.setData captured when the row was bound.
                    double disc_percent = disc_percent_02;
                    if(disc_Amt > disc_percent)
                    {
                        SimpleDialog.error(PromoHeaderAdvViewV2.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Maximum_Discount) + " : " + disc_percent)
                                .show();

                        disc_Amt = disc_percent;
                    }

                    setKeyedInDtlInfo(line_no, -1, -1, disc_Amt, -1, -1, item_id, uom_id);

                    calculateAllPromoDtl();
                    calculateTotalQtyAndAmount();

                    updatePromoDetailUI();
                }
                break;

            case 7: /** Calculator discount 3 */
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("CALCULATOR");
                    disc_Amt = new BigDecimal(result).doubleValue();

                    Bundle b = data.getExtras();

                    if (b != null){
                        line_no = b.getString("line_no");
                        disc_percent_03 = b.getDouble("disc_percent_03");
                        item_id = b.getString("item_id");
                        uom_id = b.getString("uom_id");
                    }

                    // Same ceiling rule, against the level-3 percentage captured at bind time.
                    double disc_percent = disc_percent_03;
                    if(disc_Amt > disc_percent)
                    {
                        SimpleDialog.error(PromoHeaderAdvViewV2.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Maximum_Discount) + " : " + disc_percent)
                                .show();

                        disc_Amt = disc_percent;
                    }

                    setKeyedInDtlInfo(line_no, -1, -1, -1, disc_Amt, -1, item_id, uom_id);

                    calculateAllPromoDtl();
                    calculateTotalQtyAndAmount();

                    updatePromoDetailUI();
                }
                break;

            case 8: /** Calculator discount 4 */
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("CALCULATOR");
                    disc_Amt = new BigDecimal(result).doubleValue();

                    Bundle b = data.getExtras();

                    if (b != null) {
                        line_no = b.getString("line_no");
                        disc_percent_04 = b.getDouble("disc_percent_04");
                        item_id = b.getString("item_id");
                        uom_id = b.getString("uom_id");
                    }

                    // Same ceiling rule, against the level-4 percentage captured at bind time.
                    double disc_percent = disc_percent_04;
                    if(disc_Amt > disc_percent)
                    {
                        SimpleDialog.error(PromoHeaderAdvViewV2.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Maximum_Discount) + " : " + disc_percent)
                                .show();

                        disc_Amt = disc_percent;
                    }

                    setKeyedInDtlInfo(line_no, -1, -1, -1, -1, disc_Amt,item_id, uom_id);

                    calculateAllPromoDtl();
                    calculateTotalQtyAndAmount();

                    updatePromoDetailUI();
                }
                break;
        }
    }

    /**
     * Loads the header for promo_hdr_id into selectedPromo and the header-derived fields, then
     * reloads the detail rows for the selected customer and division. An unknown id returns early,
     * leaving selectedPromo and both lists as they were. validation_type and is_editable must be
     * present in the header.
     */
    protected void setSelectedPromo(String promo_hdr_id) {
        SspDb db = new SspDb(this);
        CustomerDb custDb = new CustomerDb(this);
        HashMap<String, String> hdr = db.loadPromoHdrById(promo_hdr_id);

        if(hdr == null) return;

        selectedPromo = new HashMap<String, String>();
        selectedPromo.put("id", hdr.get("id"));
        selectedPromo.put("code", hdr.get("code"));
        selectedPromo.put("description", hdr.get("description"));
        selectedPromo.put("description_01", hdr.get("description_01"));
        selectedPromo.put("description_02", hdr.get("description_02"));
        selectedPromo.put("remark", hdr.get("remark"));
        selectedPromo.put("valid_from", hdr.get("valid_from"));
        selectedPromo.put("valid_to", hdr.get("valid_to"));
        selectedPromo.put("validation_type", hdr.get("validation_type"));
        selectedPromo.put("min_qty", hdr.get("min_qty"));
        selectedPromo.put("max_qty", hdr.get("max_qty"));
        selectedPromo.put("promotion_type", hdr.get("promotion_type"));
        selectedPromo.put("min_amt", hdr.get("min_amt"));
        selectedPromo.put("max_amt", hdr.get("max_amt"));
        selectedPromo.put("usernumber_01", hdr.get("usernumber_01"));
        this.promoHdr_usernumber1 = hdr.get("usernumber_01");

        // A null minimum keeps its previous value instead of resetting it.
        if(hdr.get("min_qty") != null) this.promoMinQty = Double.parseDouble(hdr.get("min_qty"));
        if(hdr.get("min_amt") != null) this.promoMinValue = Double.parseDouble(hdr.get("min_amt"));

        // validation_type is upper-cased before valueOf, so "q" and "Q" both map to Q.
        this.promotionValidationType  = PromotionValidationType.valueOf(hdr.get("validation_type").toUpperCase());
        this.is_editable = hdr.get("is_editable").equalsIgnoreCase("1");

        // The old rows are dropped before the reload so no rows from a previous promotion remain.
        MyApplication.PROMOTION_DTL.clear();
        MyApplication.PROMOTION_DTL_CLONE.clear();

        String customer_id = MyApplication.SELECTED_CUSTOMER_ID;
        String division_id = MyApplication.SELECTED_DIVISION;

        // Two price group ids go to the detail load: one from the price group lookup and one from
        // the customer's division record.
        HashMap<String, String> pricegroup = db.loadPriceGroupByCustId(customer_id, division_id);
        String price_group_id = pricegroup.get("price_group_id");

        Map<String, String> cust_divi = custDb.findCustomerDivision(customer_id, division_id);
        String cust_price_group_id = cust_divi.get("price_group_id");

        String currency_id = "";
        if (MyApplication.SELECTED_CURRENCY_ID == null) currency_id = "1";

        MyApplication.PROMOTION_DTL = db.loadPromoDetailsByPromoHdrIdV4(
                this,
                this.promo_hdr_id,
                this.item_id,
                this.promoHdr_usernumber1,
                price_group_id,
                cust_price_group_id,
                currency_id,
                MyApplication.SELECTED_CUSTOMER_ID,
                noTax);

        // The clone is a new list over the same row maps, so writes to a clone row also show in
        // PROMOTION_DTL, while clearing one list leaves the other intact.
        MyApplication.PROMOTION_DTL_CLONE = new ArrayList<>(MyApplication.PROMOTION_DTL);
    }

    /**
     * Seeds each clone row's KEY_IN fields: the quantity from qty, the discounts from the
     * promotion for type F, and then, in Update mode, the values saved in the matching sales
     * detail row.
     */
    private void updateKeyedInPromoDtl() {
        for(int i=0; i<MyApplication.PROMOTION_DTL_CLONE.size(); i++){
            Map<String, String> row = MyApplication.PROMOTION_DTL_CLONE.get(i);
            row.put("KEY_IN_QTY", row.get("qty"));

            // For type F each promotion discount is copied into its KEY_IN slot except 100, which
            // becomes 0; e.g. levels 100 and 20 give KEY_IN 0 and 20. A value that fails to parse
            // is logged and that slot is left unset.
            if (PromotionType.F.name().equalsIgnoreCase(selectedPromo.get("promotion_type"))) {
                String[] keyInDiscArray = {"KEY_IN_DISC_PERC_1", "KEY_IN_DISC_PERC_2", "KEY_IN_DISC_PERC_3", "KEY_IN_DISC_PERC_4"};
                String[] originDiscArray = {"disc_percent_01", "disc_percent_02", "disc_percent_03","disc_percent_04"};

                for (int j=0; j<MyApplication.MAX_DISC_LEVEL; j++) {
                    try {
                        String disc = row.get(originDiscArray[j]);
                        Double value = Double.parseDouble(disc);

                        if (value.doubleValue() == 100) {
                            row.put(keyInDiscArray[j], "0");
                        } else {
                            row.put(keyInDiscArray[j], disc);
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }

            // A sales detail row of the edited block whose promotion_dtl_id equals this row's id
            // overrides the seeded values; the first match wins.
            for(int j=0; j<MyApplication.SALES_DETAIL_LIST.size(); j++){
                Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(j);

                if(detail.get("promo_uuid") != null &&
                        detail.get("promo_uuid").equalsIgnoreCase(this.original_promo_uuid) &&
                        row.get("id").equalsIgnoreCase(detail.get("promotion_dtl_id"))){

                    row.put("KEY_IN_QTY", detail.get("order_qty"));
                    row.put("KEY_IN_DISC_PERC_1", detail.get("disc_percent_01"));
                    row.put("KEY_IN_DISC_PERC_2", detail.get("disc_percent_02"));
                    row.put("KEY_IN_DISC_PERC_3", detail.get("disc_percent_03"));
                    row.put("KEY_IN_DISC_PERC_4", detail.get("disc_percent_04"));

                    break;
                }
            }
        }
    }

    /**
     * Works in two passes: matching rows are first appended to TO_DELETE_SALES_DETAIL_LIST, then
     * every row in that list is removed from SALES_DETAIL_LIST, so no index shifts under the first
     * loop. The rows remain in TO_DELETE_SALES_DETAIL_LIST afterwards.
     */
    private void deletePromo(){
        for(int j=0; j<MyApplication.SALES_DETAIL_LIST.size(); j++){
            Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(j);

            if(detail.get("promo_uuid") != null &&
                    detail.get("promo_uuid").equalsIgnoreCase(this.original_promo_uuid)){
                MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(detail);
            }
        }

        for(int j=0; j<MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); j++) {
            Map<String, String> row = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(j);
            MyApplication.SALES_DETAIL_LIST.remove(row);
        }
    }

    /**
     * Lists the clone rows. The promotion type given at construction decides whether rows allow
     * quantity editing.
     */
    private class PromoDtlListAdapterV2 extends BaseAdapter {
        List<?> mDataList = null;
        PromotionType promotionType = PromotionType.D;

        Context ctx = null;
        private final Object mLock = new Object();
        ViewHolder holder;

        public PromoDtlListAdapterV2(Context ctx, List<?> data, String promoType) {
            mDataList = data;
            this.ctx = ctx;
            // promoType must be non-null; it is upper-cased before valueOf.
            this.promotionType = PromotionType.valueOf(promoType.toUpperCase());
        }
        /**
         * This constructor leaves promotionType at its default of D.
         */
        public PromoDtlListAdapterV2(Context ctx, Vector<?> data) {
            mDataList = data;
            this.ctx = ctx;
        }

        public void setNewSource(List<?> data) {
            mDataList = data;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row's ViewHolder when there is one, binds it to the row at this
         * position, then fills the discount, tax and net text and hides discount fields the
         * promotion does not offer.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (convertView == null) {
                PromoQtyDiscRowSubviewV2Binding binding = (PromoQtyDiscRowSubviewV2Binding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.promo_qty_disc_row_subview_v2, parent, false);
                v = binding.getRoot();
                holder = new ViewHolder(binding, this.promotionType);
                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }

            @SuppressWarnings("unchecked")
            HashMap<String, String> data = (HashMap<String, String>) mDataList.get(position);

            holder.setData(data);

            String sDiscPercent = "";

            // Joins the non-zero keyed-in discounts, each formatted by saveCurrencyDecimalPlace,
            // with " + ", e.g. 10 and 5 give "10 + 5". Missing or unparsable values count as 0 and
            // are skipped.
            for(int i=1; i<=MyApplication.MAX_DISC_LEVEL; i++){
                double disctMultiplier = 0.0;
                try {
                    disctMultiplier = Double.parseDouble(data.get("KEY_IN_DISC_PERC_" + i));
                }catch (Exception e){}

                if(disctMultiplier > 0) {
                    if (!sDiscPercent.isEmpty())
                        sDiscPercent += " + ";

                    sDiscPercent += MyApplication.saveCurrencyDecimalPlace(disctMultiplier);
                }
            }

            String discountAmtInformation = "";

            // With no discounts the row shows N/A and 0.00; otherwise it shows the percentages and
            // the stored disc_amt.
            if(sDiscPercent.isEmpty()){
                discountAmtInformation = ctx.getString(R.string.small_disc_percent) + " : N/A" + "\n";
                discountAmtInformation += ctx.getString(R.string.small_disc_amt) + " : " + "0.00" ;
            } else {
                discountAmtInformation = ctx.getString(R.string.small_disc_percent) + " : " + sDiscPercent + "\n";

                double price = 0;
                try {
                    price = Double.parseDouble(data.get("disc_amt"));
                } catch (Exception e){}

                discountAmtInformation += ctx.getString(R.string.small_disc_amt) + " : " + MyApplication
                        .saveCurrencyDecimalPlace(price);
            }

            holder.binding.txtDiscAmt.setText(discountAmtInformation);

            String taxCode = (data.get("TAX_CODE") != null) ? data.get("TAX_CODE") : "-";
            String taxAmt = (data.get("tax_amt") != null) ? data.get("tax_amt") : "0.0";
            String taxRate = (data.get("TAX_RATE") != null) ? data.get("TAX_RATE") : "0";
            // Any TAX_INCLUSIVE value other than null or "0" is shown as Y.
            String taxInclusive = (data.get("TAX_INCLUSIVE") != null && !data.get("TAX_INCLUSIVE").equalsIgnoreCase("0")) ? "Y" : "N";

            String taxInformation = ctx.getString(R.string.Tax_Code) + " : " + taxCode;
            taxInformation += "    ";
            taxInformation += ctx.getString(R.string.Tax_Rate) + " : " + taxRate;
            taxInformation += "    ";
            taxInformation += ctx.getString(R.string.Inclusive) + " : " + taxInclusive;
            taxInformation += "\n";
            taxInformation += ctx.getString(R.string.Tax_Amt) + " : " + taxAmt;

            holder.binding.txtTaxAmt.setText(taxInformation);

            double net_amt = 0.0;

            try {
                net_amt = Double.parseDouble(data.get("net_amt"));
            } catch (Exception e){}

            holder.binding.txtNetAmt.setText(Html.fromHtml("<b>" + ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.saveCurrencyDecimalPlace(net_amt) + "</b>"));
            holder.binding.txtUOMCode.setText(data.get("UOM_CODE"));
            holder.binding.txtPromoQty.setText(data.get("KEY_IN_QTY"));
            holder.binding.disc1.setText(data.get("KEY_IN_DISC_PERC_1"));
            holder.binding.disc2.setText(data.get("KEY_IN_DISC_PERC_2"));
            holder.binding.disc3.setText(data.get("KEY_IN_DISC_PERC_3"));
            holder.binding.disc4.setText(data.get("KEY_IN_DISC_PERC_4"));

            // All discount areas are made visible first, since a recycled view may still carry
            // visibility from another row.
            holder.binding.discountHeader.setVisibility(View.VISIBLE);
            holder.binding.discountRow1Layout.setVisibility(View.VISIBLE);
            holder.binding.discountRow2Layout.setVisibility(View.VISIBLE);

            // A level is hidden when the promotion's own percentage for it is missing, empty, "0"
            // or "0.0", so only the levels the promotion offers can be edited.
            if(data.get("disc_percent_01") == null || data.get("disc_percent_01").isEmpty() || data.get("disc_percent_01").equalsIgnoreCase("0.0") || data.get("disc_percent_01").equalsIgnoreCase("0")){
                holder.binding.disc1Label.setVisibility(View.GONE);
                holder.binding.disc1.setVisibility(View.GONE);
            } else {
                holder.binding.disc1Label.setVisibility(View.VISIBLE);
                holder.binding.disc1.setVisibility(View.VISIBLE);
            }

            if(data.get("disc_percent_02") == null || data.get("disc_percent_02").isEmpty() || data.get("disc_percent_02").equalsIgnoreCase("0.0") || data.get("disc_percent_02").equalsIgnoreCase("0")){
                holder.binding.disc2Label.setVisibility(View.GONE);
                holder.binding.disc2.setVisibility(View.GONE);
            } else {
                holder.binding.disc2Label.setVisibility(View.VISIBLE);
                holder.binding.disc2.setVisibility(View.VISIBLE);
            }

            if(data.get("disc_percent_03") == null || data.get("disc_percent_03").isEmpty() || data.get("disc_percent_03").equalsIgnoreCase("0.0") || data.get("disc_percent_03").equalsIgnoreCase("0")){
                holder.binding.disc3Label.setVisibility(View.GONE);
                holder.binding.disc3.setVisibility(View.GONE);
            } else {
                holder.binding.disc3Label.setVisibility(View.VISIBLE);
                holder.binding.disc3.setVisibility(View.VISIBLE);
            }

            if(data.get("disc_percent_04") == null || data.get("disc_percent_04").isEmpty() || data.get("disc_percent_04").equalsIgnoreCase("0.0") || data.get("disc_percent_04").equalsIgnoreCase("0")){
                holder.binding.disc4Label.setVisibility(View.GONE);
                holder.binding.disc4.setVisibility(View.GONE);
            } else {
                holder.binding.disc4Label.setVisibility(View.VISIBLE);
                holder.binding.disc4.setVisibility(View.VISIBLE);
            }

            return v;
        }
    }

    /**
     * Holds one row's binding and the row map it shows. setData runs on every bind and updates the
     * fields the click listeners read.
     */
    class ViewHolder {
        String id = "", uuid = "", promo_uuid = "", minQty = "";
        int iMin = 0;
        private HashMap<String, String> data = null;
        String groupBy = "";
        private String lineNo, uomID, itemID2;
        public PromoQtyDiscRowSubviewV2Binding binding;
        private PromotionType promotionType;

        public ViewHolder(PromoQtyDiscRowSubviewV2Binding binding, PromotionType promotionType) {
            this.binding = binding;
            this.promotionType = promotionType;

            // The quantity listener is set once but reads lineNo, uomID, itemID2 and iMin at click
            // time, so it follows whichever row setData bound last. Its result returns as request
            // code 4.
            binding.txtPromoQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent intent = new Intent(PromoHeaderAdvViewV2.this, Calculator.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("line_no", lineNo);
                    bundle.putString("uom_id", uomID);
                    bundle.putString("item_id", itemID2);
                    bundle.putInt("minQty", iMin);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, 4);
                }
            });

            binding.disc1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads data at click time, so it uses the ceiling of the row currently bound;
                    // the result returns as request code 5. disc_percent_01 must parse when
                    // present.
                    double disc_percent_01 = (data.get("disc_percent_01") != null) ? Double.parseDouble(data.get("disc_percent_01")) : 0;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent intent = new Intent(PromoHeaderAdvViewV2.this, Calculator.class);
                    intent.putExtra("line_no", lineNo);
                    intent.putExtra("uom_id", uomID);
                    intent.putExtra("item_id", itemID2);
                    intent.putExtra("disc_percent_01", disc_percent_01);
                    startActivityForResult(intent, 5);
                }
            });
        }

        /**
         * Binds the view to a row: resets the color and visibilities a recycled view may carry,
         * sets enablement, text and the ids the listeners use, and registers new listeners for
         * discount levels 2 to 4.
         */
        public void setData(HashMap<String, String> data) {
            // Reset so a row without MinQty does not inherit the previous row's minimum.
            iMin = 0;
            this.data = data;

            if(data.get("MinQty") != null)
                iMin = Integer.parseInt(data.get("MinQty"));

            binding.getRoot().setBackgroundColor(Color.TRANSPARENT);

            binding.rightContent.setVisibility(View.VISIBLE);
            binding.txtProductCode.setVisibility(View.VISIBLE);
            binding.txtProductDesc.setVisibility(View.VISIBLE);
            binding.txtPrice.setVisibility(View.VISIBLE);
            binding.txtDiscAmt.setVisibility(View.VISIBLE);
            binding.txtNetAmt.setVisibility(View.VISIBLE);

            binding.txtGroupingHeader.setVisibility(View.GONE);
            binding.txtGroupDesc.setVisibility(View.GONE);

            double price = Double.parseDouble(data.get("price"));
            // Quantity editing is off for promotion type B, for a zero or negative price, and for
            // rows marked FOC.
            if (this.promotionType == PromotionType.B || price <= 0 || data.get("FOC") != null) {
                binding.txtPromoQty.setEnabled(false);
                binding.btnMinusQty.setEnabled(false);
                binding.btnPlusQty.setEnabled(false);
            } else {
                binding.txtPromoQty.setEnabled(true);
                binding.btnMinusQty.setEnabled(true);
                binding.btnPlusQty.setEnabled(true);
            }

            // The row's UUID is stored as the holder id, and MinQty is kept as its original string
            // beside the parsed iMin.
            this.setId(data.get("UUID"));
            this.setMinQty(data.get("MinQty"));

            binding.txtProductCode.setText(data.get("PRODUCT_CODE"));
            binding.txtProductDesc.setText(data.get("PRODUCT_DESC"));

            String prodDimension = (data.get("dimension") != null) ? data.get("dimension") : "";
            if(prodDimension.isEmpty()){
                binding.txtProductDimension.setVisibility(View.GONE);
            } else {
                binding.txtProductDimension.setVisibility(View.VISIBLE);
                binding.txtProductDimension.setText(data.get("dimension"));
            }

            double sell_price = 0;
            try {
                sell_price = Double.parseDouble(data.get("price"));
            } catch (Exception e){}

            binding.txtPrice.setText(getString(R.string.Sell_Price) + " : " + MyApplication.saveCurrencyDecimalPlace(sell_price));

            // These three ids are read by the click listeners when they fire and are passed to the
            // Calculator, which sends them back for setKeyedInDtlInfo.
            lineNo = data.get("line_no");
            uomID = data.get("uom_id");
            itemID2 = data.get("item_id");

            // Unlike level 1, levels 2 to 4 capture their ceiling and window token when the row is
            // bound; setData builds these listeners again on every bind, so they still match the
            // bound row.
            double disc_percent_02 = (data.get("disc_percent_02") != null) ? Double.parseDouble(data.get("disc_percent_02")) : 0;

            final IBinder disc2Token = binding.disc2.getWindowToken();
            final double promoDtlDisc2 = disc_percent_02;

            // The level-2 result returns as request code 6.
            binding.disc2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(disc2Token, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent intent = new Intent(PromoHeaderAdvViewV2.this, Calculator.class);
                    intent.putExtra("line_no", lineNo);
                    intent.putExtra("uom_id", uomID);
                    intent.putExtra("item_id", itemID2);
                    intent.putExtra("disc_percent_02", promoDtlDisc2);
                    startActivityForResult(intent, 6);
                }
            });

            double disc_percent_03 = (data.get("disc_percent_03") != null) ? Double.parseDouble(data.get("disc_percent_03")) : 0;

            final IBinder disc3Token = binding.disc3.getWindowToken();
            final double promoDtlDisc3 = disc_percent_03;

            // The level-3 result returns as request code 7.
            binding.disc3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(disc3Token, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent intent = new Intent(PromoHeaderAdvViewV2.this, Calculator.class);
                    intent.putExtra("line_no", lineNo);
                    intent.putExtra("uom_id", uomID);
                    intent.putExtra("item_id", itemID2);
                    intent.putExtra("disc_percent_03", promoDtlDisc3);
                    startActivityForResult(intent, 7);
                }
            });

            double disc_percent_04 = (data.get("disc_percent_04") != null) ? Double.parseDouble(data.get("disc_percent_04")) : 0;

            final IBinder disc4Token = binding.disc4.getWindowToken();
            final double promoDtlDisc4 = disc_percent_04;

            // The level-4 result returns as request code 8.
            binding.disc4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(disc4Token, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent intent = new Intent(PromoHeaderAdvViewV2.this, Calculator.class);
                    intent.putExtra("line_no", lineNo);
                    intent.putExtra("uom_id", uomID);
                    intent.putExtra("item_id", itemID2);
                    intent.putExtra("disc_percent_04", promoDtlDisc4);
                    startActivityForResult(intent, 8);
                }
            });
        }

        public String getId() {
            return this.id;
        }

        public void setId(String val) {
            this.id = val;
        }

        public String getMinQty() {
            return this.minQty;
        }
        public void setMinQty(String val) {
            this.minQty = val;
        }

        public String getUUId() {
            return this.uuid;
        }

        public void setUUId(String val) {
            this.uuid = val;
        }

        public String getPromoUUId() {
            return this.promo_uuid;
        }

        public void setPromoUUId(String val) {
            this.promo_uuid = val;
        }

        public String getGroupBy() {
            return this.groupBy;
        }

        public void setGroupByString(String groupBy) {
            this.groupBy = groupBy;
        }
    }
}
