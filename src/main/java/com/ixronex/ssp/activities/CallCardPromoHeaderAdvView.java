/*
 * Screen for picking the items of one promotion on a call card, built on the base promo header
 * screen. initUI reads the launch extras to decide between editing a saved promotion
 * (Status.Update) and opening a new one, loads the promotion details, then wires the listeners.
 * Save checks the selection and the minimum and maximum limits. In update mode it first strips the
 * rows that belong to the original promo uuid, then appends new rows to the static lists on
 * MyApplication (SALES_DETAIL_LIST and SELECTED_ITEM_PROMO) and finishes with RESULT_OK. Delete
 * removes every row tied to the original promo uuid, and a barcode scan fills the filter box.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PromotionType;
import com.ixronex.ssp.util.PromotionValidationType;
import com.ixronex.ssp.util.QtyUtil;
import com.ixronex.ssp.util.Status;
import com.ixronex.ssp.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardPromoHeaderAdvView extends PromoHeaderAdvView {
    /**
     * Request code for the barcode scan. onActivityResult matches on it to put the scan into the
     * filter and passes every other code, such as the calculator's SET_PROMO_QTY, to the base
     * class.
     */
    private static final int SCAN_BARCODE         = 10;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Chooses the mode from the intent extras before hooking listeners, because hookUIListeners
     * reads status to decide whether to show the delete button.
     */
    @Override
    protected void initUI(){
        mBinding.filterRow.setVisibility(View.VISIBLE);
        mBinding.btnBarcode.setVisibility(View.VISIBLE);
        mBinding.btnBarcode.setOnClickListener((View v) -> actionScanBarcode());

        // Starts with an empty group-selection list, since save copies every entry of this static
        // list into the sales details and would otherwise pick up selections left from an earlier
        // visit.
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.clear();

        createSwitcher();
        MyApplication.closeProgressBar(this, findViewById(R.id.loading));

        Bundle intent = getIntent().getExtras();
        if(intent != null) {
            // The extra stored under the CallCardDtlModel content URI string holds the uuid of a
            // saved promotion. A non-empty value means edit mode and takes precedence over the
            // plain "id" extra, which opens a promotion fresh.
            String promoUuid = intent.getString(CallCardDtlModel.CONTENT_URI.toString());
            String promoHdrId = intent.getString("promotion_hdr_id");
            String promoId = intent.getString("id");
            String itemId = intent.getString("item_id");

            if(promoUuid != null && !promoUuid.isEmpty()) {
                original_promo_uuid = promoUuid;
                originalPromoHdrID = promoHdrId;
                promo_hdr_id = promoHdrId;
                item_id = itemId;

                Log.v(toString(), "original_promo_uuid " + original_promo_uuid);
                Log.v(toString(), "originalPromoHdrID " + originalPromoHdrID);
                Log.v(toString(), "promo_hdr_id " + promo_hdr_id);

                // Update status makes save drop the rows of original_promo_uuid before adding new
                // ones, and makes hookUIListeners show the delete button.
                status = Status.Update;
                itemQtyEdited = true;

                //update UI
                runOnUiThread(new Thread() {
                    // The Thread object is used only as a Runnable for runOnUiThread; start is
                    // never called, so this body runs on the UI thread. Saved quantities are
                    // loaded before the promotion is selected and its details are loaded.
                    public void run() {
                        loadSavedPromoQty();

                        setSelectedPromo(promo_hdr_id);
                        loadPromoDetailsData(false, numRecords);
                        updateFOCItemsQty();
                        updateTotalQtyAndAmount();
                        updatePromoDetailUI();
                    }
                });
            } else if(promoId != null && !promoId.isEmpty()) {
                setSelectedPromo(promoId);

                promo_hdr_id = promoId;
                item_id = itemId;

                // Unlike the edit branch, this path leaves status unchanged, so save only appends
                // and no delete button is shown.
                itemQtyEdited = true;

                loadPromoDetailsData(false, numRecords);
                updateTotalQtyAndAmount();
                updateFOCItemsQty();
                updatePromoDetailUI();
            }
        }

        hookUIListeners();
    }

    protected void actionScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    /**
     * Clearing the text fires the watcher below, which filters with an empty string.
     */
    private void actionResetFilter() {
        mBinding.filterText.setText("");
    }

    @Override
    protected void hookUIListeners() {

        mBinding.clearBtn.setOnClickListener((View v) -> actionResetFilter());

        mBinding.filterText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters the promo adapter on every edit, including text set by a barcode
                // scan.
                promoAdapter.getFilter().filter(s.toString());
            }
        });

        // Checks run in order: a selection must exist, then the header minimum, then the header
        // maximum. The first failure shows a dialog and returns without changing any shared list.
        mBinding.btnSave.setOnClickListener((View v) -> {
            // When SALES_PROMO_LIST is null, all validation and writing is skipped, yet the lists
            // below are still cleared and the screen still returns RESULT_OK.
            if (MyApplication.SALES_PROMO_LIST != null) {
                if (!setSalesDetail()) {
                    SimpleDialog.error(this).setMessage(R.string.Please_select).show();
                    return;
                }

                if (!validatePromotionHdrMinimumQty()) {
                    String errMsg = "";
                    // The message follows the validation type. Q shows the minimum quantity cast
                    // to int, so 5.0 appears as 5; any other type shows promoMinValue as is.
                    if(promotionValidationType == PromotionValidationType.Q){
                        errMsg = getString(R.string.Select_Min_Qty) + " : " + ((int) promoMinQty);
                    }else{
                        errMsg = getString(R.string.Select_Min_Value) + " : " + promoMinValue;
                    }


                    SimpleDialog.error(this)
                            .setMessage(errMsg)
                            .show();

                    return;
                }

                if(!validatePromotionHdrMaxQty()){
                    SimpleDialog.error(this)
                            .setMessage(getString(R.string.exceeded_max_qty, ((int) promoMaxQty)))
                            .show();

                    return;
                }

                // Two passes are used: matching rows are collected in TO_DELETE_SALES_DETAIL_LIST
                // and only then removed, so index-based iteration over SALES_DETAIL_LIST is not
                // disturbed. The uuid match ignores case.
                if (status == Status.Update) {
                    for (int x = 0; x < MyApplication.SALES_DETAIL_LIST.size(); x++) {
                        Map<String, String> originSalesDetailHashMap = MyApplication.SALES_DETAIL_LIST.get(x);

                        if (originSalesDetailHashMap.get("promo_uuid") != null && originSalesDetailHashMap.get("promo_uuid").equalsIgnoreCase(original_promo_uuid)) {
                            MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(originSalesDetailHashMap);
                        }
                    }
                    for (int x = 0; x < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); x++) {
                        Map<String, String> originSalesDetailHashMap = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(x);
                        MyApplication.SALES_DETAIL_LIST.remove(originSalesDetailHashMap);
                    }
                }

                // For each promo item in edit mode, entries of the original promotion are removed
                // from that item's SELECTED_ITEM_PROMO list. When the list becomes empty, the item
                // key is dropped. This removal loop walks the whole TO_DELETE_SALES_DETAIL_LIST,
                // including rows collected above, and list remove works by map content equality.
                for (int i = 0; i < MyApplication.PROMO_ITEM_LIST.size(); i++) {
                    String beforeEditedItemID = MyApplication.PROMO_ITEM_LIST.get(i).get("item_id");
                    if (status == Status.Update) {
                        if (MyApplication.SELECTED_ITEM_PROMO.containsKey(beforeEditedItemID)) {
                            List<Map<String, String>> salesDetailMapList = MyApplication.SELECTED_ITEM_PROMO.get(beforeEditedItemID);

                            for (int j = 0; j < salesDetailMapList.size(); j++) {
                                Map<String, String> promoEditHashMap = salesDetailMapList.get(j);

                                if (promoEditHashMap.get("promo_uuid") != null && promoEditHashMap.get("promo_uuid").equalsIgnoreCase(original_promo_uuid)) {
                                    MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(promoEditHashMap);
                                }
                            }

                            for (int k = 0; k < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); k++) {
                                Map<String, String> editMapList = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(k);
                                salesDetailMapList.remove(editMapList);
                            }

                            if (salesDetailMapList.size() == 0) {
                                MyApplication.SELECTED_ITEM_PROMO.remove(beforeEditedItemID);
                            }
                        }
                    }
                }

                // Only rows with an item_id are saved. Each one is stamped with the current time
                // under the content URI plus "/_time_added" and appended to SALES_DETAIL_LIST. A
                // summary map holding the promotion's code, id and type with the row's quantity,
                // UOM and uuid is appended under the item id, and a new Vector is created for a
                // first entry.
                for (int i = 0; i < MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
                    Map currentSalesDetailHashMap = MyApplication.PROMO_ITEM_ROW_LIST.get(i);
                    if (currentSalesDetailHashMap.get("item_id") != null) {
                        currentSalesDetailHashMap.put(CallCardDtlModel.CONTENT_URI + "/_time_added",
                                new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));
                        MyApplication.SALES_DETAIL_LIST.add(currentSalesDetailHashMap);
                        String saveItemStatusID = (String) currentSalesDetailHashMap.get("item_id");
                        Map<String, String> salesDetailMapList = new HashMap<>();
                        salesDetailMapList.put("code", selectedPromo.get("code"));
                        salesDetailMapList.put("order_qty", (String) currentSalesDetailHashMap.get("order_qty"));
                        salesDetailMapList.put("promo_uuid", (String) currentSalesDetailHashMap.get("promo_uuid"));
                        salesDetailMapList.put("UOM_CODE", (String) currentSalesDetailHashMap.get("UOM_CODE"));
                        salesDetailMapList.put("id", selectedPromo.get("id"));
                        salesDetailMapList.put("promotion_type", selectedPromo.get("promotion_type"));

                        if (!MyApplication.SELECTED_ITEM_PROMO.containsKey(saveItemStatusID)) {
                            List<Map<String, String>> itemStatusList = new Vector<>();
                            itemStatusList.add(salesDetailMapList);
                            MyApplication.SELECTED_ITEM_PROMO.put(saveItemStatusID, itemStatusList);
                        } else {
                            List<Map<String, String>> itemStatusList = MyApplication.SELECTED_ITEM_PROMO.get(saveItemStatusID);
                            itemStatusList.add(salesDetailMapList);
                        }
                    }
                }

                // Group-selected items keep their quantity under "qty", so it is copied into
                // "order_qty" before saving. Unlike the loop above, there is no item_id null check
                // here.
                for (int i = 0; i < MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
                    Map currentSalesDetailHashMap = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
                    currentSalesDetailHashMap.put("order_qty", (String) currentSalesDetailHashMap.get("qty"));
                    currentSalesDetailHashMap.put(CallCardDtlModel.CONTENT_URI + "/_time_added",
                            new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));
                    MyApplication.SALES_DETAIL_LIST.add(currentSalesDetailHashMap);
                    String saveItemStatusID = (String) currentSalesDetailHashMap.get("item_id");
                    Map<String, String> salesDetailMapList = new HashMap<>();
                    salesDetailMapList.put("code", selectedPromo.get("code"));
                    salesDetailMapList.put("order_qty", (String) currentSalesDetailHashMap.get("qty"));
                    salesDetailMapList.put("promo_uuid", (String) currentSalesDetailHashMap.get("promo_uuid"));
                    salesDetailMapList.put("UOM_CODE", (String) currentSalesDetailHashMap.get("UOM_CODE"));
                    salesDetailMapList.put("id", selectedPromo.get("id"));
                    salesDetailMapList.put("promotion_type", selectedPromo.get("promotion_type"));

                    if (!MyApplication.SELECTED_ITEM_PROMO.containsKey(saveItemStatusID)) {
                        List<Map<String, String>> itemStatusList = new Vector<>();
                        itemStatusList.add(salesDetailMapList);
                        MyApplication.SELECTED_ITEM_PROMO.put(saveItemStatusID, itemStatusList);
                    } else {
                        List<Map<String, String>> itemStatusList = MyApplication.SELECTED_ITEM_PROMO.get(saveItemStatusID);
                        itemStatusList.add(salesDetailMapList);
                    }
                }
            }

            // These static lists are cleared on every save path. isModified tells the calling
            // screen that the call card data changed.
            MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.clear();
            MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.clear();
            MyApplication.PROMO_ITEM_LIST.clear();
            MyApplication.PROMO_ITEM_ROW_LIST.clear();
            MyApplication.isModified = true;
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        });

        // In edit mode this listener is replaced further down, because setOnClickListener keeps
        // only the last listener. There, cancel just finishes, and the activity's default result
        // is RESULT_CANCELED.
        mBinding.btnCancel.setOnClickListener((View v) -> {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        });

        // TYPE_NULL blocks typing. The quantity can only come back from the Calculator activity
        // under SET_PROMO_QTY, whose result the base onActivityResult handles.
        mBinding.promoQty.setInputType(InputType.TYPE_NULL);
        mBinding.promoQty.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            // When focus leaves the quantity field, the adapter is pointed back at
            // PROMO_ITEM_ROW_LIST and the switcher returns to its previous view. Gaining focus
            // hides the keyboard and opens the calculator.
            if (!hasFocus) {
                promoAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
                switcher.showPrevious();
                promoAdapter.notifyDataSetChanged();
            } else {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mBinding.promoQty.getWindowToken(),
                        InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                startActivityForResult(new Intent(this, Calculator.class), SET_PROMO_QTY);
            }
        });

        // The click handler also opens the calculator, because the focus listener fires only when
        // focus changes, so a tap on an already focused field would otherwise do nothing.
        mBinding.promoQty.setOnClickListener((View v) -> {
            //hide keyboard
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mBinding.promoQty.getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
            startActivityForResult(new Intent(this, Calculator.class), SET_PROMO_QTY);
        });

        // Delete is offered only when an existing promotion is being edited, so
        // original_promo_uuid is set whenever deletePromo runs.
        if (status == Status.Update) {
            mBinding.btnDelete.setVisibility(View.VISIBLE);

            mBinding.btnDelete.setOnClickListener((View v) -> {
                actionConfirmDeletePromo();
            });

            mBinding.btnCancel.setOnClickListener((View v) -> {
                finish();
            });
        }
    }

    /**
     * Yes deletes and finishes without setting a result; No only closes the dialog.
     */
    private void actionConfirmDeletePromo() {
        SimpleDialog.warning(this)
                .setMessage(R.string.confirm_delete_promo)
                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                    deletePromo();
                    finish();
                })
                .setNegativeButton(R.string.No, null)
                .show();
    }

    /**
     * Collects the SALES_DETAIL_LIST rows of the original promotion and their item ids, removes
     * those rows, then prunes each item's SELECTED_ITEM_PROMO list. For example, if item A has
     * entries for uuids X and Y, deleting X leaves [Y]; if A had only X, key A is removed.
     */
    private void deletePromo() {
        List<String> itemList = new ArrayList<>();
        for (int x = 0; x < MyApplication.SALES_DETAIL_LIST.size(); x++) {
            Map<String, String> originSalesDetailHashMap = MyApplication.SALES_DETAIL_LIST.get(x);

            if (originSalesDetailHashMap.get("promo_uuid") != null && original_promo_uuid.equalsIgnoreCase(originSalesDetailHashMap.get("promo_uuid"))) {
                itemList.add(originSalesDetailHashMap.get("item_id"));
                MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(originSalesDetailHashMap);
            }
        }

        for (int x = 0; x < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); x++) {
            Map<String, String> originSalesDetailHashMap = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(x);
            MyApplication.SALES_DETAIL_LIST.remove(originSalesDetailHashMap);
        }

        for (int i = 0; i < itemList.size(); i++) {
            String key = itemList.get(i);
            if (MyApplication.SELECTED_ITEM_PROMO.containsKey(key)) {
                // Matches go into a separate list before removal, because removing inside the
                // index loop would shift the list and skip the next element.
                List<Map<String, String>> editList = new Vector<>();
                List<Map<String, String>> salesDetailListMap = MyApplication.SELECTED_ITEM_PROMO.get(key);

                for (int j = 0; j < salesDetailListMap.size(); j++) {
                    Map<String, String> map = salesDetailListMap.get(j);

                    if (map.get("promo_uuid") != null && original_promo_uuid.equalsIgnoreCase(map.get("promo_uuid"))) {
                        editList.add(map);
                    }
                }

                for (int k = 0; k < editList.size(); k++) {
                    salesDetailListMap.remove(editList.get(k));
                }

                if (salesDetailListMap.size() <= 0) {
                    MyApplication.SELECTED_ITEM_PROMO.remove(key);
                }
            }
        }

    }

    /**
     * Fills the header labels from the selectedPromo map and the totals computed by the base
     * class, then adjusts row visibility by promotion type.
     */
    @Override
    protected void updatePromoDetailUI(){
        ViewUtil.setText(mBinding.promoCodeLbl, selectedPromo.get("code"));
        ViewUtil.setText(mBinding.promoDescLbl, selectedPromo.get("description"));
        ViewUtil.setText(mBinding.promoDesc1Lbl, selectedPromo.get("description_01"));
        mBinding.promoQty.setText(String.valueOf(promoQuantity));
        mBinding.minQty.setText(selectedPromo.get("min_qty"));
        mBinding.maxQty.setText(selectedPromo.get("max_qty"));

        mBinding.totalSelected.setText(QtyUtil.format(totalItem));

        mBinding.totalAmount.setText(MyApplication.saveCurrencyDecimalPlace(totalAmount));
        // A maximum of 0 or less is treated as no maximum, so the max row is hidden.
        mBinding.rowMax.setVisibility(promoMaxQty > 0 ? View.VISIBLE : View.GONE);

        // For value-based validation, the minimum field and the unlock field show min_amt as
        // currency. A missing or unparsable min_amt leaves it at 0.
        if(promotionValidationType == PromotionValidationType.V){
            mBinding.TxtMinQty.setText(getString(R.string.Minimum_Value));

            double minAmt = 0;
            try{
                String minAmtVar = selectedPromo.get("min_amt");
                if(minAmtVar != null){
                    minAmt = Double.parseDouble(minAmtVar);
                }
            }catch(Exception e){

            }
            mBinding.minQty.setText(MyApplication.saveCurrencyDecimalPlace(minAmt));
            mBinding.minimumToUnlock.setText(MyApplication.saveCurrencyDecimalPlace(minAmt));
        }


        // P, Q, D and V promotions hide the set row and show the total in red while it is below
        // promoMinValue, so a total of 80 against a minimum of 100 is red. B hides the minimum
        // row. W hides both rows and colours by totalUnlockAmount instead. Any other type leaves
        // the rows unchanged.
        if(promotionType.equalsIgnoreCase(PromotionType.P.toString()) ||
           promotionType.equalsIgnoreCase(PromotionType.Q.toString()) ||
           promotionType.equalsIgnoreCase(PromotionType.D.toString()) ||
           promotionType.equalsIgnoreCase(PromotionType.V.toString())){

            mBinding.setRow.setVisibility(View.GONE);

            mBinding.totalAmount.setTextColor(
                    totalAmount < promoMinValue ? Color.RED : Color.BLACK
            );
        }else if(promotionType.equalsIgnoreCase(PromotionType.B.toString())){
            mBinding.minRow.setVisibility(View.GONE);
        }else if(promotionType.equalsIgnoreCase(PromotionType.W.toString())){
            mBinding.setRow.setVisibility(View.GONE);
            mBinding.minRow.setVisibility(View.GONE);
            mBinding.tableRowMinimumUnlock.setVisibility(View.VISIBLE);
            mBinding.unlockValue.setText(String.valueOf(MyApplication.roundToDisplayDecimalPlace(totalUnlockAmount)));

            mBinding.totalAmount.setTextColor(totalUnlockAmount < promoMinValue ? Color.RED : Color.BLACK);
        }

        // Validity dates are stored raw in selectedPromo and formatted for display here.
        String formattedDate1 = MyApplication.formatDisplayDate(selectedPromo.get("valid_from"));
        mBinding.fromLbl.setText(formattedDate1);

        String formattedDate2 = MyApplication.formatDisplayDate(selectedPromo.get("valid_to"));
        mBinding.toLbl.setText(formattedDate2);

        // A promotion with no active items cannot be saved, so the save button is hidden and an
        // error is shown.
        if (MyApplication.PROMO_ITEM_LIST.isEmpty()) {
            SimpleDialog.error(this)
                    .setMessage(R.string.promo_no_active_item)
                    .setPositiveButton(R.string.ok, null)
                    .show();

            mBinding.btnSave.setVisibility(View.GONE);
        } else {
            mBinding.btnSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful scan becomes the filter text, and the text watcher then filters the list; a
        // cancelled scan changes nothing.
        if (requestCode == SCAN_BARCODE) {
            if(resultCode == RESULT_OK){
                String contents = data.getStringExtra("SCAN_RESULT");
                mBinding.filterText.setText(contents);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
