/*
 * Full-screen filter dialog for the consignment quantity list, editing a ConsignmentCriteria held
 * by ConsignmentQtyFilterViewModel. Each criteria value the view model emits is stored in
 * fCriteria and copied into the search box and inventory spinner. The text watcher and the spinner
 * listener write straight back into that same object. Search hands it to applyFilter and closes
 * the dialog, reset asks the view model to reset, and a scanned barcode is typed into the search
 * box.
 */
package com.ixronex.ssp.stock.consignment.batch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallcardStkFilterSubviewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.base.SFADialog;
import com.ixronex.ssp.callcard.stock.filter.InventoryBalance;
import com.ixronex.ssp.stock.consignment.ConsignmentCriteria;
import com.ixronex.ssp.stock.consignment.batch.dialog.ConsignmentQtyFilterViewModel;

public class ConsignmentQtyFilterDialog extends SFADialog {
    private final static int SCAN_BARCODE = 1;

    protected ConsignmentQtyFilterViewModel filterVM;
    protected SpinnerAdapter invAdapter;

    /**
     * The object last delivered through updateUI; the widget listeners change it in place rather
     * than building a copy.
     */
    private ConsignmentCriteria fCriteria;
    private CallcardStkFilterSubviewBinding mBinding;

    public ConsignmentQtyFilterDialog(ConsignmentQtyFilterViewModel viewModel) {
        super();
        this.filterVM = viewModel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog ret = initDialog(savedInstanceState);

        // The dialog itself is the lifecycle owner, so updates stop once it is destroyed.
        filterVM.getFilterCriteria().observe(this, (crit) -> {
            if (crit != null) {
                updateUI(crit);
            }
        });

        return ret;
    }

    protected Dialog initDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mBinding = DataBindingUtil.inflate(inflater, R.layout.callcard_stk_filter_subview, null, false);

        mBinding.searchTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the setText calls in updateUI and after a
                // barcode scan, so the keyword always matches the box.
                fCriteria.setKeyword(s.toString());
            }
        });
        mBinding.barcodeBtn.setOnClickListener(v -> actionBarcode());
        mBinding.resetBtn.setOnClickListener(v -> actionReset());
        mBinding.searchBtn.setOnClickListener(v -> actionSave());
        mBinding.backBtn.setOnClickListener(v -> dismiss());
        initInvSpinner();

        Dialog ret = super.onCreateDialog(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        ret.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ret.setContentView(mBinding.getRoot());

        Window window = ret.getWindow();
        // Stretches the dialog to fill the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return ret;
    }

    private void actionBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    protected void actionSave() {
        // Passes the edited criteria object to the view model before closing.
        filterVM.applyFilter(fCriteria);
        dismiss();
    }

    protected void initInvSpinner() {
        Log.e("Debug", "initInvSpinner");
        invAdapter = new SpinnerAdapter(getContext());
        mBinding.invSpinner.setAdapter(invAdapter);

        // The order matters: index 0 is SHOW_ALL and index 1 is HAS_BALANCE, and updateUI finds
        // the selection by matching these values.
        invAdapter.add(new SpinnerItem(getContext().getString(R.string.all), InventoryBalance.SHOW_ALL));
        invAdapter.add(new SpinnerItem(getContext().getString(R.string.view_stock_items), InventoryBalance.HAS_BALANCE));

        mBinding.invSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                InventoryBalance value = (InventoryBalance) item.getValue();
                // Stores the chosen balance mode on the criteria at once; it takes effect only
                // when search applies the filter.
                fCriteria.setInventoryBalance(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    protected void actionReset() {
        // Nothing is changed here directly; the widgets refresh only if the view model emits new
        // criteria.
        filterVM.resetFilter();
    }

    protected void updateUI(ConsignmentCriteria crit) {
        fCriteria = crit;

        // Setting the text triggers the watcher, which writes the same keyword back into
        // fCriteria.
        mBinding.searchTxt.setText(fCriteria.getKeyword());

        for (int i = 0; i < invAdapter.getCount(); ++i) {
            SpinnerItem item = invAdapter.getItem(i);
            // Compares by reference with ==; when no item matches, the spinner keeps its current
            // selection.
            if ((InventoryBalance) item.getValue() == fCriteria.getInventoryBalance()) {
                mBinding.invSpinner.setSelection(i);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCAN_BARCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled scan leaves the search text unchanged; the new text reaches the
                // criteria through the watcher.
                String barcode = data.getStringExtra("SCAN_RESULT");
                mBinding.searchTxt.setText(barcode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
