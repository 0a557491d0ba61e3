/*
 * Shows the selected division's code and description, plus buttons that each open a history
 * screen. The division is loaded from SspDb by an AsyncTask started in onActivityCreated and
 * cancelled in onDestroy. Its result fills the label and calls showLoading(false). Whether the
 * sales and sales-order buttons show depends on SysSettings flags, which initUI expects
 * initProperties to have set; the trade return button is always hidden. Only the check-in screen
 * is passed the selected division id as an extra.
 */
package com.ixronex.ssp.history;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DivisionHistoryViewBinding;
import com.ixronex.ssp.collection.history.CollectionsHistoryActivity;
import com.ixronex.ssp.creditnote.history.CNHistActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.invoice.history.InvoiceHistActivity;
import com.ixronex.ssp.location.check.history.LocationCheckInHistActivity;
import com.ixronex.ssp.sales.history.SalesHistActivity;
import com.ixronex.ssp.salesorder.history.SalesOrderHistActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.consignment.history.ConsignmentsHistActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class DivisionHistoryFragment extends BaseFragment {

    private DivisionHistoryViewBinding mBinding;

    /**
     * Kept so onDestroy can cancel the load if it is still running.
     */
    private LoadDivisionTask loadDivisionTask;
    private SspDb db;
    private SysSettings sysSettings;
    /**
     * Read once from SysSettings in initProperties, so a changed setting takes effect only in a
     * newly created fragment.
     */
    private boolean moShowSalesHist;
    private boolean moSOHist;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.division_history_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDivisionTask = new LoadDivisionTask();
        // The query runs in doInBackground, and the label is set in onPostExecute on the main
        // thread.
        loadDivisionTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDivisionTask != null) {
            // cancel(true) may interrupt a running doInBackground. Once the task is cancelled,
            // AsyncTask skips onPostExecute, so the label is not set.
            loadDivisionTask.cancel(true);
        }
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(SspDb.class);
        sysSettings = new SysSettings();
        moShowSalesHist = sysSettings.isMoShowSalesHist();
        moSOHist = sysSettings.isMoSOHist();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.btnSales.setVisibility(moShowSalesHist ? View.VISIBLE : View.GONE);
        mBinding.btnSales.setOnClickListener((v) -> actionSales());
        mBinding.btnSalesOrder.setVisibility(moSOHist ? View.VISIBLE : View.GONE);
        mBinding.btnSalesOrder.setOnClickListener((v) -> actionSalesOrder());
        mBinding.btnInv.setOnClickListener((v) -> actionInvoice());
        // Hidden whatever the settings, though its click listener is still attached.
        mBinding.btnTradeReturn.setVisibility(View.GONE);
        mBinding.btnTradeReturn.setOnClickListener((v) -> actionTradeReturn());
        mBinding.btnCollection.setOnClickListener((v) -> actionCollection());
        mBinding.btnCreditNote.setOnClickListener((v) -> actionCreditNote());
        mBinding.btnConsignment.setOnClickListener((v) -> actionConsignment());
        mBinding.btnCheckIn.setOnClickListener((v) -> actionCheckIn());
    }

    private void actionSales(){
        Intent intent = new Intent(getContext(), SalesHistActivity.class);
        startActivity(intent);
    }

    private void actionSalesOrder(){
        Intent intent = new Intent(getContext(), SalesOrderHistActivity.class);
        startActivity(intent);
    }

    private void actionInvoice(){
        Intent intent = new Intent(getContext(), InvoiceHistActivity.class);
        startActivity(intent);
    }

    private void actionCollection() {
        Intent intent = new Intent(getContext(), CollectionsHistoryActivity.class);
        startActivity(intent);
    }

    private void actionTradeReturn() {
        // Opens the same CNHistActivity screen as actionCreditNote.
        Intent intent = new Intent(getContext(), CNHistActivity.class);
        startActivity(intent);
    }

    private void actionCreditNote() {
        Intent intent = new Intent(getContext(), CNHistActivity.class);
        startActivity(intent);
    }

    private void actionConsignment() {
        Intent intent = new Intent(getContext(), ConsignmentsHistActivity.class);
        startActivity(intent);
    }

    private void actionCheckIn() {
        Intent intent = new Intent(getContext(), LocationCheckInHistActivity.class);
        // Passes the division that is selected when the button is clicked, not when the fragment
        // was created.
        intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
        startActivity(intent);
    }

    private class LoadDivisionTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs only
         * after doInBackground returns.
         */
        private Map<String, String> division;
        @Override
        protected Void doInBackground(Void... voids) {
            // Looks up the current SELECTED_DIVISION; the label needs the map's code and
            // description keys.
            division = db.loadDivisionById(getContext(), MyApplication.SELECTED_DIVISION);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // For example, code "D01" and description "North" give "D01 - North"; a missing key
            // prints as "null".
            mBinding.lblDivision.setText(division.get("code") + " - " + division.get("description"));
            showLoading(false);
        }
    }
}
