/*
 * Lists the items returned by the SspDb loadSalesSuggest queries for the selected customer, lets
 * the user tick rows, and appends each ticked row to MyApplication.SALES_DETAIL_LIST as a priced,
 * discounted and taxed order line, optionally auto-saving the order before finishing. loadData
 * runs on background threads and picks one of four queries from the search text and whichever
 * group, category or second-group filter is set. It then hands the rows to SalesProdListAdapter on
 * the UI thread. The rows are HashMaps shared by the adapter, the select-all box and the row click
 * handler, which all read and write an isChecked flag in them. On Add, a worker thread walks those
 * rows and calls setSelectedProduct, setSelectedUOM and setSalesDetail for each ticked one, in
 * that order, because each step reads the maps the previous one filled.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesSuggestSubviewBinding;
import com.ixronex.ssp.activities.databinding.SalesSuggestViewBinding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.salesorder.SalesOrderValidator;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.ThemeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class SalesSuggestView extends BaseListView {
    public final String TAG = "SalesSuggestView";
    /**
     * Spinner dialog shown while addSelectedItem runs. It is built and shown on the UI thread and
     * dismissed through runOnUiThread, so the worker thread never touches it directly except to
     * assign it.
     */
    ProgressDialog progressBar;
    /**
     * Stays null until the first loadData result reaches the UI thread. The sort spinner, the
     * select-all box and the add path all read it, and the first two check it for null before use.
     */
    private SalesProdListAdapter salesProListAdapter;
    private SalesOrderValidator validator;
    /**
     * Scratch maps rebuilt for each ticked row. setSelectedProduct fills selectedProduct,
     * setSelectedUOM fills selectedUOM and adds unit_price to selectedProduct, and setSalesDetail
     * combines both into a fresh salesDetail map. A fresh map is needed because each salesDetail
     * is kept in SALES_DETAIL_LIST.
     */
    private HashMap<String, String> selectedProduct;
    private HashMap<String, String> selectedUOM;
    private HashMap<String, String> salesDetail;
    private SalesSuggestViewBinding mBinding;
    private ViewSwitcher switcher;
    /**
     * Looper of the most recent Add worker thread. It is volatile because the worker writes it and
     * onDestroy reads it on the main thread; quitting it ends that thread's Looper.loop().
     */
    private volatile Looper addLooper;

    /**
     * numRecords is compared only with the size of a query result in loadData to decide whether
     * the load-more footer is attached. It is not passed to any query. With the starting value
     * Integer.MAX_VALUE, the footer appears only if a result has that many rows.
     */
    int numRecordsStep = 10;
    int numRecords = Integer.MAX_VALUE;
    /**
     * Copied from the "Type" intent extra. When it equals "SO", ignoring case, actionAutoSave
     * inserts or updates the order and returns doc_code; any other value skips the save and
     * returns do_code.
     */
    String type = "";
    /**
     * Filter ids for the three dropdowns. Each pick clears the other two, and loadData checks
     * group first, then category, then second group. They are written to activity preferences in
     * onPause and read back near the end of onCreate.
     */
    private String selectedItemGroup = "";
    private String selectedItemGroup2 = "";
    private String selectedItemCategory = "";
    /**
     * Read from default SharedPreferences in onCreate. When the key is absent, the field stays Yes
     * and "Yes" is written back.
     */
    private AutoSave isAutoSave = AutoSave.Yes;


    /**
     * These values are stored in the sort spinner's items and matched in
     * SalesProdListAdapter.sortData.
     */
    private static final int SORT_BY_DEF = 1;
    private static final int SORT_BY_CODE = 2;
    private static final int SORT_BY_DESC = 3;
    /**
     * Static, so the chosen sort outlives this activity instance. Each new adapter copies it at
     * construction, so a reload keeps the user's sort.
     */
    private static int sortType;

    /**
     * Builds the screen and wires every listener. The filter ids are restored from preferences
     * after the listeners are attached, so that populateItemGroupSpinner, called from onResume,
     * can show the matching names.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mBinding = DataBindingUtil.setContentView(this, R.layout.sales_suggest_view);
        // Keeps the soft keyboard closed when the screen opens, even though the search box is
        // focusable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Labels are replaced only for keys present in SYSTEM_SETTINGS; otherwise the layout's own
        // text stays.
        if (MyApplication.SYSTEM_SETTINGS != null) {
            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null) {
                TextView ItemGroupLabel = (TextView) findViewById(R.id.lblItemGroup);
                ItemGroupLabel.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
            }
            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null) {
                TextView ItemGroupLabel = (TextView) findViewById(R.id.lblItemGroup1);
                ItemGroupLabel.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
            }
            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null) {
                TextView ItemGroupLabel = (TextView) findViewById(R.id.lblItemGroup2);
                ItemGroupLabel.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
            }
        }
        // Must run before any loadData, because loadData removes and re-adds the switcher as a
        // list footer.
        createSwitcher();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        // AutoSave.valueOf throws IllegalArgumentException if the stored string is not one of the
        // enum's constant names. The stored value is what the preference holds, so it must match a
        // constant exactly.
        String str = pref.getString("AutoSave", null);
        if (str != null) {
            isAutoSave = AutoSave.valueOf(str);
        } else {
            editor.putString("AutoSave", AutoSave.Yes.toString());
        }
        editor.apply();

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The Type extra is read only when MyApplication.isResetActivity is false; otherwise
            // type keeps its default of "".
            if (!MyApplication.isResetActivity) {
                type = extras.getString("Type");
            }
        }

        // addSelectedItem creates dialogs on this worker thread, and an Android Dialog builds a
        // Handler that needs a prepared Looper on the creating thread. Looper.loop() then blocks,
        // so this thread keeps running after addSelectedItem returns, until onDestroy quits it.
        mBinding.btnAdd.setOnClickListener(v -> {
            // Disabling Add blocks a second tap from starting another worker while one runs. The
            // button is re-enabled only on the auto-save exception path; every other path finishes
            // the activity.
            v.setEnabled(false);
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    // If an earlier Add thread is still looping, its Looper is quit here, so
                    // addLooper always refers to the newest thread and onDestroy has only that one
                    // to stop.
                    if (addLooper != null) addLooper.quit();
                    addLooper = Looper.myLooper();
                    addSelectedItem();
                    Looper.loop();
                }
            }.start();
        });

        mBinding.btnCancel.setOnClickListener(v -> finish());

        final EditText text = (EditText) findViewById(R.id.input_search_query);
        final Button button = (Button) findViewById(R.id.button_search);
        // Search runs loadData with append true. That reuses the existing adapter when there is
        // one and does not show the full-screen loading indicator.
        button.setOnClickListener(v -> {
            new Thread() {
                @Override
                public void run() {
                    loadData(true, numRecords, true);
                }
            }.start();

            // Hide keyboard after search
            text.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(button.getWindowToken(), 0);
        });

        // Each spinner item carries one SORT_BY_* value, which onItemSelected copies into the
        // static sortType.
        SpinnerAdapter adapter1 = new SpinnerAdapter(this);
        adapter1.add(new SpinnerItem(getString(R.string.Default), SORT_BY_DEF));
        adapter1.add(new SpinnerItem(getString(R.string.code), SORT_BY_CODE));
        adapter1.add(new SpinnerItem(getString(R.string.Description), SORT_BY_DESC));

        mBinding.spinner.setAdapter(adapter1);
        mBinding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SpinnerItem s = (SpinnerItem) parentView.getSelectedItem();
                sortType = (int) s.getValue();
                // The spinner's first selection comes before the load has made the list's adapter.
                if (salesProListAdapter != null) salesProListAdapter.updateSortType(sortType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Select-all sets the isChecked flag on every row of the adapter's current source. The
        // rows are the same map objects that loadData produced, because sortData copies only the
        // Vector and not the maps. Changes therefore reach addSelectedItem and getView alike.
        CheckBox chkSelectAll = (CheckBox) findViewById(R.id.chkSelectAll);
        chkSelectAll.setOnClickListener(v -> {
            CheckBox cb = (CheckBox) v;
            boolean status = cb.isChecked();
            if (salesProListAdapter == null) return;
            Vector<?> mData = salesProListAdapter.getSource();
            for (int i = 0; i < mData.size(); i++) {
                HashMap<String, String> row = (HashMap<String, String>) mData.get(i);
                if (status) {
                    row.put(DoInvDtlModel.CONTENT_URI + "/isChecked", "true");
                } else {
                    row.put(DoInvDtlModel.CONTENT_URI + "/isChecked", "false");
                }
            }
            salesProListAdapter.notifyDataSetChanged();
        });

        // Search when the keyboard's search action is pressed
        text.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                new Thread() {
                    @Override
                    public void run() {
                        loadData(true, numRecords, true);
                    }
                }.start();

                // Hide keyboard after search
                text.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(text.getWindowToken(), 0);
                return true;
            }
            return false;
        });
        // getPreferences is private to this activity, so these keys are separate from the default
        // preferences that hold AutoSave.
        SharedPreferences spref = getPreferences(Context.MODE_PRIVATE);
        {
            String s = spref.getString("SearchString", null);
            if (s != null) {
                text.setText(s);
            }
        }

        final AutoCompleteTextView actItemGroup = (AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup);
        // Focusing a filter box clears its text and its id and opens the dropdown. No reload
        // happens until the user picks an entry or presses the delete button.
        actItemGroup.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                actItemGroup.setText("");
                selectedItemGroup = "";
                actItemGroup.showDropDown();
            }
        });

        ImageButton btnDeleteGroup = (ImageButton) findViewById(R.id.btnDeleteGroup);
        // Clears only the group filter and triggers a reload by clicking the search button in
        // code. The reload runs loadData in append mode.
        btnDeleteGroup.setOnClickListener(v -> {
            actItemGroup.setText("");
            selectedItemGroup = "";
            button.performClick();
        });

        final AutoCompleteTextView actItemCategory = (AutoCompleteTextView) findViewById(R.id.autocompleteItemCategory);
        actItemCategory.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                actItemCategory.setText("");
                selectedItemCategory = "";
                actItemCategory.showDropDown();
            }
        });

        ImageButton btnDeleteCategory = (ImageButton) findViewById(R.id.btnDeleteCategory);
        btnDeleteCategory.setOnClickListener(v -> {
            actItemCategory.setText("");
            selectedItemCategory = "";
            button.performClick();
        });


        final AutoCompleteTextView actItemGroup2 = (AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup2);
        actItemGroup2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                actItemGroup2.setText("");
                selectedItemGroup2 = "";
                actItemGroup2.showDropDown();
            }
        });

        ImageButton btnDeleteGroup2 = (ImageButton) findViewById(R.id.btnDeleteGroup2);
        btnDeleteGroup2.setOnClickListener(v -> {
            actItemGroup2.setText("");
            selectedItemGroup2 = "";
            button.performClick();
        });


        // The saved ids are read here, but the matching display text is set later in
        // populateItemGroupSpinner, after the dropdown lists are loaded.
        selectedItemGroup = spref.getString("ItemGroupID", "");
        selectedItemGroup2 = spref.getString("ItemGroup2ID", "");
        selectedItemCategory = spref.getString("ItemCategoryID", "");

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);  //make your action bar display an <-(back) button like "home" button
            actionBar.setDisplayHomeAsUpEnabled(true); //add a proper image of your left arrow "<-" to indicate use as "back" button
        }
    }

    /**
     * The action bar home arrow enabled in onCreate closes the screen; every other item goes to
     * the superclass.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }

    /**
     * Runs on the Add worker thread. Ticked rows are appended to SALES_DETAIL_LIST in the
     * adapter's current sort order. If auto-save is on, the amounts are recalculated, the order is
     * validated and it may be saved. The outcome goes back to the caller through the result
     * intent's extras.
     */
    private void addSelectedItem() {
        // Assigning here makes progressBar non-null from this point, before the UI-thread runnable
        // below replaces it with the dialog that is actually shown.
        progressBar = new ProgressDialog(this);

        // Only run() of this Thread object is used, as the Runnable for runOnUiThread; the thread
        // itself is never started.
        this.runOnUiThread(new Thread() {
            @Override
            public void run() {
                progressBar = new ProgressDialog(SalesSuggestView.this);
                progressBar.setCancelable(false);

                progressBar.setMessage("Adding suggested item into list..");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();
            }
        });

        try {
            Intent intent = new Intent();
            // The result is set to RESULT_OK before any row is processed. This means the outer
            // exception path, which still finishes the activity, also returns OK, with no AutoSave
            // extras.
            setResult(Activity.RESULT_OK, intent);
            List<?> mData = salesProListAdapter.getSource();
            for (int i = 0; i < mData.size(); i++) {
                HashMap<String, String> row = (HashMap<String, String>) mData.get(i);

                // Boolean.parseBoolean returns false for null, so rows whose flag was never
                // written count as unticked.
                boolean status = Boolean.parseBoolean(
                        row.get(DoInvDtlModel.CONTENT_URI + "/isChecked"));

                if (status) {
                    // Passes the row's item id, quantity string and UOM id. A row can be skipped
                    // silently inside setSuggestedItem if setSalesDetail returns false.
                    setSuggestedItem(row.get(DoInvDtlModel.CONTENT_URI + "/item_id"),
                            row.get(DoInvDtlModel.CONTENT_URI + "/qty"),
                            row.get(UomModel.CONTENT_URI + "/id"));
                }
            }
            // With auto-save on, a validation error is sent back as AutoSave plus AutoSaveError,
            // and nothing is saved. A clean order is saved, and its document number is sent as
            // AutoSaveDocNo.
            if (isAutoSave.equals(AutoSave.Yes)) {
                try {
                    MyApplication.calculateNewAmountV2();
                    validator =
                            new SalesOrderValidator(MyApplication.SALES_HEADER, MyApplication.SALES_DETAIL_LIST);
                    ErrorMessage error = validator.validate();
                    if (error != null) {
                        String stringError = SalesOrderHeaderView.getErrorMessage(this, error);
                        intent.putExtra("AutoSave", true);
                        intent.putExtra("AutoSaveError", stringError);
                    } else {
                        // actionAutoSave returns null when the header has no code under the key it
                        // reads; then no AutoSave extras are added.
                        String docNo = actionAutoSave();
                        if (docNo != null) {
                            intent.putExtra("AutoSave", true);
                            intent.putExtra("AutoSaveDocNo", docNo);
                        }
                    }
                } catch (Exception e) {
                    // Stay on this screen so the save error can be seen
                    SimpleDialog.error(this)
                            .setMessage(e.getMessage())
                            .show();
                    // Because of the return below, the screen stays open with its ticked rows. The
                    // lines already appended to SALES_DETAIL_LIST remain there.
                    this.runOnUiThread(() -> {
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        mBinding.btnAdd.setEnabled(true);
                    });
                    return;
                }
            }
        } catch (Exception e) {
            // Any other failure is shown in an alert, after which execution falls through to
            // finish, like the normal path.
            MyApplication.showAlertDialog(this, "Error", e.getMessage());
        }
        // finish is called from the worker thread, and the progress dialog is dismissed afterwards
        // on the UI thread.
        finish();

        this.runOnUiThread(new Thread() {
            @Override
            public void run() {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });



    }

    /**
     * Only an "SO" type writes to the database. It inserts when the header has no id, with
     * RUNNING_NO parsed as an int, so that value must be a whole-number string. Otherwise it
     * updates. For example, type "so" with no id inserts and then returns doc_code.
     */
    protected String actionAutoSave() throws Exception {
        SspDb mDb = new SspDb(this);

        if (type.equalsIgnoreCase("SO")) {
            if (MyApplication.SALES_HEADER.get("id") == null) {
                mDb.insertAutoSalesOrder(this, MyApplication.SALES_HEADER, DocumentType.SO,
                        Integer.parseInt(MyApplication.SALES_HEADER.get("RUNNING_NO")),
                        MyApplication.SALES_HEADER.get("RUNNING_NO_ID"),
                        MyApplication.SALES_HEADER.get("RUNNING_NO_REMARK"));
            } else {
                mDb.updateAutoSalesOrder(this, MyApplication.SALES_HEADER, DocumentType.SO);
            }
        }
        // For any other type nothing is saved here; the header's do_code is returned, or null if
        // it is absent.
        if ("SO".equalsIgnoreCase(type)) {
            return MyApplication.SALES_HEADER.get("doc_code");
        } else {
            return MyApplication.SALES_HEADER.get("do_code");
        }
    }

    /**
     * Each resume starts a full reload on a background thread, with the loading indicator and a
     * new adapter. populateItemGroupSpinner then runs on the main thread and ends with a search
     * click, which starts a second, append-mode load.
     */
    @Override
    public void onResume() {
        super.onResume();
        new Thread() {
            @Override
            public void run() {
                loadData(false, numRecords, true);
            }

        }.start();

        populateItemGroupSpinner();
    }

    /**
     * Loads three lists for the selected division into three autocomplete boxes: groups via
     * loadItemGroups, categories via loadItemGroups1 and second groups via loadItemGroups2. In
     * each box, a pick stores the entry's id, clears the search text only if the id changed,
     * clears the other two filters and reloads. Restored ids are turned back into display text by
     * a linear scan.
     */
    private void populateItemGroupSpinner() {
        SspDb mDb = new SspDb(this);

        List<?> entries = mDb.loadItemGroups(MyApplication.SELECTED_DIVISION, false);

        AutoCompleteTextView actItemCategory =
                (AutoCompleteTextView) findViewById(R.id.autocompleteItemCategory);
        AutoCompleteTextView actItemGroup2 =
                (AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup2);


        SimpleFilterableAdapter adapter =
                new SimpleFilterableAdapter(this, android.R.layout.select_dialog_item, entries);


        final AutoCompleteTextView actItemGroup =
                (AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup);
        // A threshold of 1 makes suggestions appear after one typed character.
        actItemGroup.setThreshold(1);
        actItemGroup.setAdapter(adapter);

        actItemGroup.setOnItemClickListener((parent, view, position, id) -> {
            ItemGroupObject item = (ItemGroupObject) parent.getItemAtPosition(position);
            final EditText text = (EditText) findViewById(R.id.input_search_query);
            String selectedItemGroupTmp = selectedItemGroup;
            selectedItemGroup = item.getId();
            // The change check ignores case, while the restore scan below uses equals, which is
            // case-sensitive.
            if (!selectedItemGroup.equalsIgnoreCase(selectedItemGroupTmp)) {
                text.setText("");
            }

            actItemGroup2.setText("");
            selectedItemGroup2 = "";

            actItemCategory.setText("");
            selectedItemCategory = "";


            Button button = (Button) findViewById(R.id.button_search);
            button.performClick();
        });

        // The scan stops at the first entry whose id matches. If no entry matches, the box stays
        // empty but the saved id is still used as a filter by loadData.
        if (!selectedItemGroup.isEmpty()) {
            for (int i = 0; i < entries.size(); i++) {
                ItemGroupObject item = (ItemGroupObject) entries.get(i);
                if (item.getId().equals(selectedItemGroup)) {
                    actItemGroup.setText(item.toString());
                    break;
                }
            }
        }

        List<?> entries1 =
                mDb.loadItemGroups1(MyApplication.SELECTED_DIVISION, false);

        SimpleFilterableAdapter adapter1 =
                new SimpleFilterableAdapter(this, android.R.layout.select_dialog_item, entries1);

        actItemCategory.setThreshold(1);
        actItemCategory.setAdapter(adapter1);

        actItemCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemGroupObject item = (ItemGroupObject) parent.getItemAtPosition(position);

                final EditText text = (EditText) findViewById(R.id.input_search_query);
                String selectedCategoryTmp = selectedItemCategory;
                selectedItemCategory = item.getId();
                if (!selectedItemCategory.equalsIgnoreCase(selectedCategoryTmp)) {
                    text.setText("");
                }

                actItemGroup.setText("");
                selectedItemGroup = "";

                actItemGroup2.setText("");
                selectedItemGroup2 = "";

                Button button = (Button) findViewById(R.id.button_search);
                button.performClick();
            }
        });

        if (!selectedItemCategory.isEmpty()) {
            for (int i = 0; i < entries1.size(); i++) {
                ItemGroupObject item = (ItemGroupObject) entries1.get(i);
                if (item.getId().equals(selectedItemCategory)) {
                    actItemCategory.setText(item.toString());
                    break;
                }
            }
        }


        ArrayList<?> entries2 =
                mDb.loadItemGroups2(this, MyApplication.SELECTED_DIVISION, false);

        SimpleFilterableAdapter adapter2 =
                new SimpleFilterableAdapter(this, android.R.layout.select_dialog_item, entries2);

        actItemGroup2.setThreshold(1);
        actItemGroup2.setAdapter(adapter2);

        actItemGroup2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemGroupObject item = (ItemGroupObject) parent.getItemAtPosition(position);

                final EditText text = (EditText) findViewById(R.id.input_search_query);
                String selectedItemGroup2Tmp = selectedItemGroup2;
                selectedItemGroup2 = item.getId();
                if (!selectedItemGroup2.equalsIgnoreCase(selectedItemGroup2Tmp)) {
                    text.setText("");
                }

                actItemGroup.setText("");
                selectedItemGroup = "";

                actItemCategory.setText("");
                selectedItemCategory = "";

                Button button = (Button) findViewById(R.id.button_search);
                button.performClick();
            }
        });

        if (!selectedItemGroup2.isEmpty()) {
            for (int i = 0; i < entries2.size(); i++) {
                ItemGroupObject item = (ItemGroupObject) entries2.get(i);
                if (item.getId().equals(selectedItemGroup2)) {
                    actItemGroup2.setText(item.toString());
                    break;
                }
            }
        }
        // The final click triggers a load with whatever filter was restored, so the list matches
        // the boxes after a resume.
        Button button = (Button) findViewById(R.id.button_search);
        button.performClick();

    }

    /**
     * The footer has two children: index 0 is the load-more button and index 1 is a progress view.
     * A click shows the progress view, and the append branch of loadData calls showPrevious to
     * bring the button back.
     */
    private void createSwitcher() {
        switcher = new ViewSwitcher(this);
        Button view = (Button) View.inflate(this, R.layout.list_footer_subview, null);
        view.setText(getString(R.string.load_more_product));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.showNext();

                new Thread() {
                    @Override
                    public void run() {
                        // Adds numRecordsStep, which is 10, to the threshold before the reload.
                        numRecords += numRecordsStep;
                        loadData(true, numRecords, true);
                    }
                }.start();
            }
        });

        View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
        switcher.addView(view);
        switcher.addView(progress);
    }

    /**
     * Runs on a background thread. Only a non-append load shows the full-screen indicator, and
     * only that kind of load needs to close it on the empty path. numRecords is used only for the
     * footer check, and withPayment is not read.
     */
    private void loadData(final boolean append, final int numRecords, final boolean withPayment) {
        if (!append) {
            MyApplication.showProgressBar(this, mBinding.loading);
        }

        EditText text = (EditText) findViewById(R.id.input_search_query);

        SspDb mDb = new SspDb(this);
        final Vector<?> data;
        // Exactly one query runs. The order of checks means a group id wins over a category id,
        // which wins over a second-group id; with no filter set, the plain customer query runs.
        if (!selectedItemGroup.isEmpty()) {
            data = mDb.loadSalesSuggestByItemGroup(this, text.getText().toString(),
                    MyApplication.SELECTED_CUSTOMER_ID, selectedItemGroup);
        } else if (!selectedItemCategory.isEmpty()) {
            data = mDb.loadSalesSuggestByCategory(this, text.getText().toString(),
                    MyApplication.SELECTED_CUSTOMER_ID, selectedItemCategory);
        } else if (!selectedItemGroup2.isEmpty()) {
            data = mDb.loadSalesSuggestByItemGroup2(this, text.getText().toString(),
                    MyApplication.SELECTED_CUSTOMER_ID, selectedItemGroup2);
        } else {
            data = mDb.loadSalesSuggest(this, text.getText().toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
        }
        final ListView listView = mBinding.list;
        listView.setTextFilterEnabled(false);
        // All list changes happen inside runOnUiThread, because the ListView and the adapter may
        // only be touched on the UI thread.
        if (data != null) {
            runOnUiThread(new Thread() {
                @Override
                public void run() {
                    // The footer is removed first so that it is never added twice. It is re-added
                    // only when the result has at least numRecords rows.
                    listView.removeFooterView(switcher);

                    if (data.size() >= numRecords) {
                        listView.addFooterView(switcher);
                    }

                    // The early return skips building the click listener and closing the
                    // indicator, both of which only the first full build needs.
                    if (append && salesProListAdapter != null) {
                        // Reuse the existing adapter with the reloaded data
                        salesProListAdapter.setNewSource(data);
                        switcher.showPrevious();
                        salesProListAdapter.notifyDataSetChanged();
                        if (listView.hasTextFilter()) {
                            listView.setFilterText(listView.getTextFilter().toString());
                        }
                        return;
                    }

                    // A new adapter is built on the first load, on every non-append load, and on
                    // an append load that finds no adapter yet. It reads the static sortType at
                    // construction.
                    salesProListAdapter = new SalesSuggestView.SalesProdListAdapter(SalesSuggestView.this, data);

                    setListAdapter(salesProListAdapter);
                    // A row click flips the row's check box and writes the new state into the map
                    // held by the row's wrapper. That map is the same object addSelectedItem later
                    // reads.
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        SalesSuggestWrapper wrapper = (SalesSuggestWrapper) view.getTag();
                        if (wrapper != null) {
                            wrapper.getCheckBox().setChecked(!wrapper.getCheckBox().isChecked());
                            wrapper.getData().put(DoInvDtlModel.CONTENT_URI + "/isChecked",
                                    String.valueOf(wrapper.getCheckBox().isChecked()));
                        }
                    });
                    MyApplication.closeProgressBar(SalesSuggestView.this, mBinding.loading);
                }
            });
        } else {
            if (!append) {
                MyApplication.closeProgressBar(this, mBinding.loading);
            }
        }
    }

    /**
     * Order matters: setSelectedUOM reads id and both price group ids from selectedProduct and
     * writes unit_price into it, and setSalesDetail reads both maps. The line is added only when
     * setSalesDetail returns true.
     */
    private void setSuggestedItem(String pId, String pQty, String pUomId) {
        setSelectedProduct(pId, pQty);
        setSelectedUOM(pUomId, pId);
        if (setSalesDetail()) {
            MyApplication.SALES_DETAIL_LIST.add(salesDetail);
        }
    }

    /**
     * The map is replaced before the null check, so an unknown product id leaves selectedProduct
     * empty. The location comes from DIVISION_LOCATION_ID, falling back to code "" and id "0". The
     * price group from loadPriceGroupByCustId defaults to "0" when no row is found. qty is kept as
     * the row's string.
     */
    private void setSelectedProduct(String id, String qty) {
        SspDb mDb = new SspDb(this);
        CustomerDb prDb = new CustomerDb(this);

        Map<String, String> row = mDb.loadProductById(id);
        selectedProduct = new HashMap<String, String>();

        if (row == null) return;

        selectedProduct.put("id", row.get("id"));
        selectedProduct.put("code", row.get("code"));
        selectedProduct.put("description", row.get("description"));
        selectedProduct.put("uom_id", row.get("uom_id"));
        selectedProduct.put("shelf_id", row.get("shelf_id"));
        selectedProduct.put("description1", row.get("description1"));

        selectedProduct.put("sales_uom_id", row.get("sales_uom_id"));
        selectedProduct.put("min_odr_qty", row.get("min_odr_qty"));

        selectedProduct.put("useryesno_01", row.get("useryesno_01"));
        selectedProduct.put("item_group_id", row.get("item_group_id"));
        selectedProduct.put("type", row.get("type"));
        Map<String, String> rowLoc = mDb.loadLocationById(this, MyApplication.DIVISION_LOCATION_ID);

        if (rowLoc != null) {
            selectedProduct.put("Location_Code", rowLoc.get("code"));
            selectedProduct.put("location_id", rowLoc.get("id"));
        } else {
            selectedProduct.put("Location_Code", "");
            selectedProduct.put("location_id", "0");
        }

        String groupId = "0";
        Map<?, ?> row2 = mDb.loadPriceGroupByCustId(MyApplication.SELECTED_CUSTOMER_ID,
                MyApplication.SELECTED_DIVISION);

        if (row2 != null) {
            groupId = (String) row2.get("price_group_id");
        }

        Map<?, ?> pr_by_customer = prDb.findCustomerDivision(
                MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

        // Two price group ids are kept under different keys, one from the price group lookup and
        // one from the customer-division row, and loadItemPrice receives both.
        String groupId2 = (String) pr_by_customer.get("price_group_id");

        selectedProduct.put("price_group_id", groupId);
        selectedProduct.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", groupId2);

        selectedProduct.put("qty", qty);


    }

    /**
     * Looks up the UOM by UOM id and item id; if there is no row, selectedUOM stays empty. The
     * price is fetched for that item, UOM, both price groups and the selected currency. When no
     * price row or unit_price exists, it falls back to "0.0".
     */
    private void setSelectedUOM(String id, String item_id) {
        SspDb mDb = new SspDb(this);
        Map<String, String> row = mDb.loadItemUOMById(id, item_id);

        selectedUOM = new HashMap<String, String>();

        if (row == null) return;

        selectedUOM.put("uom_id", row.get("uom_id"));
        selectedUOM.put("uom_rate", row.get("uom_rate"));
        selectedUOM.put("code", row.get("code"));

        Map<String, String> priceRow = mDb.loadItemPrice(this, selectedProduct.get("id"),
                selectedUOM.get("uom_id"), selectedProduct.get("price_group_id"),
                selectedProduct.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id"),
                MyApplication.SELECTED_CURRENCY_ID);
        String unitPrice = "0.0";
        if (priceRow != null && priceRow.get("unit_price") != null) {
            unitPrice = priceRow.get("unit_price");
        }

        selectedProduct.put("unit_price", unitPrice);


    }

    /**
     * Builds one order-line map, or returns false if either lookup map is empty. price must parse
     * as a double and qty as an int, so a quantity such as "2.5" throws NumberFormatException,
     * which addSelectedItem's outer catch reports. Discount slots 01–04 are zero, and 05–08 copy
     * the four header discounts.
     */
    private boolean setSalesDetail() {
        if (selectedProduct.isEmpty() || selectedUOM.isEmpty()) {
            return false;
        }

        this.salesDetail = new HashMap<>();

        // Each line gets its own random UUID, so two lines for the same item stay distinct.
        String uuid = String.valueOf(UUID.randomUUID());

        this.salesDetail.put("UUID", uuid);
        this.salesDetail.put("item_id", selectedProduct.get("id"));
        this.salesDetail.put("location_id", selectedProduct.get("location_id"));
        this.salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));
        double price = Double.parseDouble(selectedProduct.get("unit_price"));
        int qty = Integer.parseInt(selectedProduct.get("qty"));

        this.salesDetail.put("qty", String.valueOf(qty));
        this.salesDetail.put("price", String.valueOf(price));
        this.salesDetail.put("uom_id", selectedUOM.get("uom_id"));
        this.salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
        this.salesDetail.put("disc_percent_01", "0.0");
        this.salesDetail.put("disc_percent_02", "0.0");
        this.salesDetail.put("disc_percent_03", "0.0");
        this.salesDetail.put("disc_percent_04", "0.0");
        this.salesDetail.put("disc_percent_05", String.valueOf(MyApplication.HDR_DISCOUNT_1));
        this.salesDetail.put("disc_percent_06", String.valueOf(MyApplication.HDR_DISCOUNT_2));
        this.salesDetail.put("disc_percent_07", String.valueOf(MyApplication.HDR_DISCOUNT_3));
        this.salesDetail.put("disc_percent_08", String.valueOf(MyApplication.HDR_DISCOUNT_4));

        SspDb mDb = new SspDb(this);

        // setSelectedProduct stores item_group_id, so this lookup receives the item's group.
        String taxGroupId = mDb.findTaxGroupID(this, MyApplication.SELECTED_CUSTOMER_ID,
                selectedProduct.get("id"),
                selectedProduct.get("item_group_id"));

        // Defaults are written first: empty tax group, code "-", rate "0", not inclusive. They are
        // overwritten only when a tax group row is found.
        Map<String, String> taxGroupRow = mDb.loadTaxGroupById(this, taxGroupId);
        List<Map<String, String>> taxDetailRows = null;
        if (taxGroupRow != null) {
            taxDetailRows = mDb.loadTaxDetailsByTaxGroupId(this, taxGroupRow.get("id"));
        }
        this.salesDetail.put("tax_group_id", "");
        this.salesDetail.put("TAX_CODE", "-");
        this.salesDetail.put("TAX_RATE", "0");
        this.salesDetail.put("TAX_INCLUSIVE", "0");
        if (taxGroupRow != null) {
            this.salesDetail.put("tax_group_id", taxGroupRow.get("id"));
            this.salesDetail.put("TAX_CODE", taxGroupRow.get("code"));
            this.salesDetail.put("TAX_RATE", taxGroupRow.get("rate"));
            this.salesDetail.put("TAX_INCLUSIVE", taxGroupRow.get("inclusive"));
        }
        // Tax detail rows are placed by their sequence value into slots 01–04; any other sequence
        // is ignored. sequence must parse as an int. When no tax group is found, all four slots
        // are set to empty strings.
        if (taxDetailRows != null) {
            for (int k = 0; k < taxDetailRows.size(); k++) {
                Map<String, String> temp = taxDetailRows.get(k);
                int seq = Integer.parseInt(temp.get("sequence"));

                switch (seq) {
                    case 1:
                        this.salesDetail.put("tax_id_01", temp.get("id"));
                        this.salesDetail.put("tax_percent_01", temp.get("rate"));
                        break;
                    case 2:
                        this.salesDetail.put("tax_id_02", temp.get("id"));
                        this.salesDetail.put("tax_percent_02", temp.get("rate"));
                        break;
                    case 3:
                        this.salesDetail.put("tax_id_03", temp.get("id"));
                        this.salesDetail.put("tax_percent_03", temp.get("rate"));
                        break;
                    case 4:
                        this.salesDetail.put("tax_id_04", temp.get("id"));
                        this.salesDetail.put("tax_percent_04", temp.get("rate"));
                        break;
                }
            }
        } else {
            this.salesDetail.put("tax_id_01", "");
            this.salesDetail.put("tax_percent_01", "");
            this.salesDetail.put("tax_id_02", "");
            this.salesDetail.put("tax_percent_02", "");
            this.salesDetail.put("tax_id_03", "");
            this.salesDetail.put("tax_percent_03", "");
            this.salesDetail.put("tax_id_04", "");
            this.salesDetail.put("tax_percent_04", "");
        }


        double rate = MyApplication.SELECTED_CURRENCY_RATE;
        // Example: price 10.0 and qty 5 give 50.00. Each header discount is taken from this gross
        // amount, not compounded: 10 and 5 percent give 5.00 + 2.50 = 7.50. That leaves a net of
        // 42.50 before tax.
        double prices = price * qty;
        prices = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(prices));
        double discount = 0.0;

        if (MyApplication.HDR_DISCOUNT_1 > 0) {
            discount += (prices * MyApplication.HDR_DISCOUNT_1 / 100);
        }
        if (MyApplication.HDR_DISCOUNT_2 > 0) {
            discount += (prices * MyApplication.HDR_DISCOUNT_2 / 100);
        }
        if (MyApplication.HDR_DISCOUNT_3 > 0) {
            discount += (prices * MyApplication.HDR_DISCOUNT_3 / 100);
        }
        if (MyApplication.HDR_DISCOUNT_4 > 0) {
            discount += (prices * MyApplication.HDR_DISCOUNT_4 / 100);
        }
        discount = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discount));
        this.salesDetail.put("order_amt",
                String.valueOf(MyApplication.roundToSaveDecimalPlace(prices)));
        // The local amounts multiply by SELECTED_CURRENCY_RATE. order, tax and net local amounts
        // are stored without rounding, while disc_local_amt goes through saveCurrencyDecimalPlace.
        this.salesDetail.put("order_local_amt", String.valueOf(prices * rate));
        this.salesDetail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(discount));
        this.salesDetail.put("disc_local_amt",
                MyApplication.saveCurrencyDecimalPlace(discount * rate));
        double netAmount = prices - discount;

        // Tax rate is a percentage; for inclusive tax the amount already contains it
        double divisor = 100;
        double taxRate = 0;
        if (this.salesDetail.get("TAX_INCLUSIVE") != null &&
                this.salesDetail.get("TAX_INCLUSIVE").equals("1")) {
            taxRate = MyApplication.getTaxRate(this.salesDetail, "TAX_RATE");
            divisor += taxRate;
        } else {
            taxRate = MyApplication.getTaxRate(this.salesDetail, "TAX_RATE");
        }

        // With a 6 percent rate and the 42.50 net, exclusive tax is 6 / 100 × 42.50 = 2.55.
        // Inclusive tax uses divisor 106, giving about 2.4057 before saveCurrencyDecimalPlace
        // rounds it.
        double taxAmount = ((taxRate / divisor) * netAmount);
        taxAmount = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmount));

        this.salesDetail.put("tax_amt",
                String.valueOf(MyApplication.roundToSaveDecimalPlace(taxAmount)));
        this.salesDetail.put("tax_local_amt", String.valueOf(taxAmount * rate));

        // Tax is added to the net only in the exclusive case; an inclusive net already contains
        // it. In the exclusive example, net_amt is 42.50 + 2.55 = 45.05.
        if (!"1".equals(this.salesDetail.get("TAX_INCLUSIVE"))) {
            // Only the exclusive case adds the tax here.
            netAmount = netAmount + taxAmount;
        }
        this.salesDetail.put("net_amt",
                String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmount)));
        this.salesDetail.put("net_local_amt", String.valueOf(netAmount * rate));


        // The whole header discount is recorded as a footer discount, and the per-item discount is
        // always zero for these lines.
        this.salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(discount));
        this.salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(0.0));


        this.salesDetail.put("description", selectedProduct.get("description") + " "
                + selectedProduct.get("description1"));
        this.salesDetail.put("PRODUCT_DESC",
                selectedProduct.get("description"));
        this.salesDetail.put("PRODUCT_DESC_1",
                selectedProduct.get("description1"));
        this.salesDetail.put("PRODUCT_CODE",
                selectedProduct.get("code"));
        this.salesDetail.put("UOM_CODE", selectedUOM.get("code"));

        // The delivery date is today, formatted with Locale.US so the digits do not depend on the
        // device locale.
        Calendar date = Calendar.getInstance();
        SimpleDateFormat sdf =
                new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);

        this.salesDetail.put("del_date", sdf.format(date.getTime().getTime()));
        this.salesDetail.put("remark", "");

        return true;
    }

    /**
     * Saves the search text and all three filter ids with commit, which writes synchronously, so
     * onCreate can restore them when the activity is next created.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);

        // Save the current search filters
        SharedPreferences.Editor editor = pref.edit();

        final EditText text = (EditText) findViewById(R.id.input_search_query);
        editor.putString("SearchString", text.getText().toString());
        editor.putString("ItemGroupID", selectedItemGroup);
        editor.putString("ItemGroup2ID", selectedItemGroup2);
        editor.putString("ItemCategoryID", selectedItemCategory);
        editor.commit();

    }

    /**
     * Quitting the Add thread's Looper ends its Looper.loop() call; without this, that thread
     * would keep running after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addLooper != null) {
            addLooper.quit();
        }
    }

    /**
     * Holds two views of the same rows: mOriDataList in load order and mDataList as a sorted copy.
     * sortData always rebuilds the copy from the original, so choosing Default after Code restores
     * load order.
     */
    private class SalesProdListAdapter extends BaseAdapter {
        Vector<?> mDataList;
        Vector<?> mOriDataList;
        private Context ctx;
        SimpleDateFormat sdf =
                new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
        SimpleDateFormat displaysdf =
                new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
        /**
         * Copied from the static sortType at construction, so setNewSource re-sorts a reload the
         * same way.
         */
        private int sortType;

        public SalesProdListAdapter(Context context, Vector<?> data) {
            sortType = SalesSuggestView.sortType;
            mDataList = data;
            mOriDataList = data;
            ctx = context;

            sortData(sortType);
        }

        public Vector<?> getSource() {
            return mDataList;
        }

        public void setNewSource(Vector<?> data) {
            mDataList = data;
            mOriDataList = data;

            sortData(sortType);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        /**
         * Returns the position, not the row map; code that needs rows reads them from getSource.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        private void sortData(int sortType) {

            // Only the Vector is copied, so both lists hold the same row maps, and check-box flags
            // written through either list are seen by both.
            Vector sortedList = new Vector(mOriDataList);
            mDataList = sortedList;

            switch (sortType) {
                case SORT_BY_DEF:
                    break;
                case SORT_BY_CODE:

                    // toString is called on each row's code, so every row needs one when sorting
                    // by code. String.compareTo is case-sensitive, so "B10" sorts before "a10".
                    Collections.sort(sortedList, (o1, o2) -> {
                        String code1 = ((Map) o1).get(ItemModel.CONTENT_URI + "/code").toString();
                        String code2 = ((Map) o2).get(ItemModel.CONTENT_URI + "/code").toString();
                        return code1.compareTo(code2);
                    });
                    break;
                case SORT_BY_DESC:

                    Collections.sort(sortedList, (o1, o2) -> {
                        String desc1 = ((Map) o1).get(ItemModel.CONTENT_URI + "/description").toString();
                        String desc2 = ((Map) o2).get(ItemModel.CONTENT_URI + "/description").toString();
                        return desc1.compareTo(desc2);
                    });
                    break;
            }
        }

        /**
         * Called from the spinner listener on the UI thread; it re-sorts and redraws at once.
         */
        public void updateSortType(int sortType) {
            this.sortType = sortType;
            sortData(sortType);
            notifyDataSetChanged();
        }

        /**
         * Recycled rows reuse the wrapper stored in the view tag. The background is reset to
         * transparent first, so a recycled row does not keep the previous row's highlight.
         */
        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            SalesSuggestView.SalesSuggestWrapper viewWrapper;
            View row = convertView;

            if (row == null) {
                SalesSuggestSubviewBinding subviewBinding =
                        DataBindingUtil.inflate(SalesSuggestView.this.getLayoutInflater(),
                                R.layout.sales_suggest_subview, parent, false);
                row = subviewBinding.getRoot();

                viewWrapper = new SalesSuggestView.SalesSuggestWrapper(subviewBinding);
                row.setTag(viewWrapper);
            } else {
                viewWrapper = (SalesSuggestView.SalesSuggestWrapper) row.getTag();
            }
            row.setBackgroundColor(Color.TRANSPARENT);

            HashMap<String, String> data = (HashMap<String, String>) mDataList.get(position);
            // The wrapper is given the current row map, so a later click on this view writes the
            // isChecked flag into the right row.
            viewWrapper.setData(data);

            Date d = new Date();
            Date currentDate = new Date();

            // If the document date cannot be parsed, d keeps its initial value of now, the day
            // difference is 0, and the row gets no highlight.
            try {
                d = sdf.parse(data.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));
                displaysdf.format(d);
            } catch (ParseException e) {
                // Unparsable date: treat the document as dated today
            }


            viewWrapper.getTxtItemCode().setText(data.get(ItemModel.CONTENT_URI + "/code"));
            viewWrapper.getTxtItemDesc().setText(data.get(ItemModel.CONTENT_URI + "/description"));
            viewWrapper.getTxtItemDesc2().setText(data.get(ItemModel.CONTENT_URI + "/description1"));

            // Boolean.valueOf returns false for a missing flag, so rows never touched show
            // unticked.
            viewWrapper.getCheckBox()
                    .setChecked(
                            Boolean.valueOf(data.get(DoInvDtlModel.CONTENT_URI + "/isChecked")));
            viewWrapper.getTxtQuantity().setText(
                    data.get(DoInvDtlModel.CONTENT_URI + "/qty") + " " + data.get(UomModel.CONTENT_URI + "/code"));

            // Packing and barcode lines are shown only when present and non-empty, and hidden
            // otherwise.
            String packing = data.get(ItemModel.CONTENT_URI + "/dimension");
            if (packing != null && !packing.isEmpty()) {
                viewWrapper.getProductPacking().setVisibility(View.VISIBLE);
                viewWrapper.getProductPacking().setText(packing);
            } else {
                viewWrapper.getProductPacking().setVisibility(View.GONE);
            }

            String barcode = data.get(ItemModel.CONTENT_URI + "/barcode");
            if (barcode != null && !barcode.isEmpty()) {
                viewWrapper.getBarcode().setVisibility(View.VISIBLE);
                viewWrapper.getBarcode().setText(ctx.getString(R.string.Barcode) + " : " + barcode);
            } else {
                viewWrapper.getBarcode().setVisibility(View.GONE);
            }

            // Highlight rows by the number of days since the document date
            long day = 24 * 60 * 60 * 1000;
            // Integer division truncates to whole days, so 7 days and 23 hours counts as 7 and
            // gets no highlight. Later bands override earlier ones: 10 days gets the first colour,
            // 15 the second and 30 the third. The inherited themeType picks the light or dark
            // variant of each.
            long diff = (currentDate.getTime() - d.getTime()) / day;

            if (diff > 7) {
                if (themeType == ThemeType.Light) {
                    row.setBackgroundColor(Color.rgb(114, 229, 242));
                } else {
                    row.setBackgroundColor(Color.rgb(0, 0, 153));
                }
            }
            ;

            if (diff > 14) {

                if (themeType == ThemeType.Light) {
                    row.setBackgroundColor(Color.rgb(255, 255, 0));
                } else {
                    row.setBackgroundColor(Color.rgb(135, 118, 7));
                }
            }
            ;
            if (diff > 21) {

                if (themeType == ThemeType.Light) {
                    row.setBackgroundColor(Color.rgb(242, 142, 114));
                } else {
                    row.setBackgroundColor(Color.rgb(199, 16, 40));
                }
            }
            ;
            return row;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * View holder kept in each list row's tag. It keeps the row's binding so getView can reach the
     * child views without searching, plus the row map currently bound, which the list's click
     * handler updates.
     */
    private class SalesSuggestWrapper {
        private final SalesSuggestSubviewBinding mSubviewBinding;
        HashMap<String, String> data;

        public SalesSuggestWrapper(SalesSuggestSubviewBinding binding) {
            mSubviewBinding = binding;
        }

        public HashMap<String, String> getData() {
            return data;
        }

        public void setData(HashMap<String, String> data) {
            this.data = data;
        }

        public CheckBox getCheckBox() {
            return mSubviewBinding.chkCheckBox;
        }

        public TextView getTxtItemCode() {
            return mSubviewBinding.txtItemCode;
        }

        public TextView getTxtItemDesc() {
            return mSubviewBinding.txtItemDesc;
        }

        public TextView getTxtQuantity() {
            return mSubviewBinding.txtQuantity;
        }

        public TextView getTxtItemDesc2() {
            return mSubviewBinding.txtItemDesc2;
        }

        TextView getProductPacking() {
            return mSubviewBinding.txtProductPacking;
        }

        TextView getBarcode() {
            return mSubviewBinding.txtBarcode;
        }
    }


}
