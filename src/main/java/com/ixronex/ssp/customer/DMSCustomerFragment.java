/*
 * Shows one customer's details and a grid of action buttons that open sales, return, collection,
 * check-in/out and other screens for that customer. initProperties reads settings and the customer
 * id from the hosting activity's intent, then starts a load. onResume clears the shared credit
 * figures, reloads the customer, rebuilds the division spinner and applies the DMS_MOBILE
 * permission flags. loadData reads the customer, term and division rows on a worker thread, then
 * posts the label updates to the UI thread, where checkCredit sets creditStatus, which gates the
 * sales-order button. Selected customer, division, credit limit, term and check-in id are shared
 * through static MyApplication fields.
 */
package com.ixronex.ssp.customer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProviders;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.CustomerCategoryView;
import com.ixronex.ssp.activities.CustomerHistoryView;
import com.ixronex.ssp.activities.DMSCustomerTransactionsView;
import com.ixronex.ssp.activities.MarketVisitTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SalesCashTabView;
import com.ixronex.ssp.activities.SalesCreditTabView;
import com.ixronex.ssp.activities.SalesOrderTabView;
import com.ixronex.ssp.activities.databinding.FragmentDmsCustomerBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.callcard.order.DMSCallCardActivity;
import com.ixronex.ssp.collection.CollectionTabActivity;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.location.LocationCheckInTabActivity;
import com.ixronex.ssp.location.LocationCheckOutTabActivity;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.openbill.OpenBillsActivity;
import com.ixronex.ssp.salesreturn.SalesReturnTabActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class DMSCustomerFragment extends SFAFragment {
    public final String TAG = "DMSCustomerFragment";

    private SspDb db;
    protected CustomerViewModel customerVM;
    protected CustomerGPSViewModel customerGPSVM;
    protected CustomerGPS customerGPS;

    private FragmentDmsCustomerBinding mBinding;

    /**
     * Read from the intent extra keyed by CustomerModel.CONTENT_URI's string; stays null when the
     * activity has no extras, and is passed to every screen launched with a customer.
     */
    private String customerId;
    /**
     * Starts true so sales orders go through without a warning until checkCredit has run; it is
     * only recomputed when MyApplication.CHECK_CREDIT is 1.
     */
    private boolean creditStatus = true;
    /**
     * Set only by a true FROM_CUSTOMER_LIST extra; together with moBlockTransaction and the
     * gen-rep flag it decides whether transaction buttons are hidden.
     */
    private boolean fromCustomerList = false;
    private boolean moHideCustOpBills = false;
    private boolean moShowCustRemarks = false;
    /**
     * When true, checkCredit also adds unsent partial sales to the outstanding total and to the
     * term count.
     */
    private boolean moCLSO;

    public DMSCustomerFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_dms_customer, container, false);

        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        db = new SspDb(getContext());

        // Credit globals are cleared only on a fresh start, not on recreation; onResume clears
        // them again anyway before reloading.
        if(savedInstanceState == null){
            MyApplication.CREDIT_LIMIT = 0.0;
            MyApplication.CREDIT_BALANCE = 0.0;
            MyApplication.TERM = 0;
        }

        // True only when the setting is exactly "1"; a missing key or any other value gives false.
        moHideCustOpBills = MyApplication.SYSTEM_SETTINGS.get("moHideCustOpBills") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moHideCustOpBills")) ? true : false;

        SysSettings settings = new SysSettings(getContext());
        moShowCustRemarks = settings.isMoShowCustRemarks();
        moCLSO  = settings.isMoCLSO();

        // Without extras, customerId stays null, SELECTED_CUSTOMER_ID keeps its previous value and
        // no load is started here.
        Bundle extras = getActivity().getIntent().getExtras();
        if(extras != null) {
            customerId = extras.getString(CustomerModel.CONTENT_URI.toString());
            MyApplication.SELECTED_CUSTOMER_ID = customerId;

            if (extras.getBoolean("FROM_CUSTOMER_LIST")) {
                fromCustomerList = true;
            }

            // The database reads in loadData run on this worker thread; onResume starts a second
            // load, so the customer can be read twice on first display.
            Thread t = new Thread(){
                @Override
                public void run() {
                    loadData(customerId);
                }
            };
            t.start();
        }
    }

    @Override
    protected void initUI() {
        // Starts hidden; populateDMSView changes only its enabled state and alpha, not its
        // visibility.
        mBinding.btnSalesOrder.setVisibility(View.GONE);
        mBinding.btnSalesOrder.setOnClickListener(v->{
            // With credit checking on and the last checkCredit result false, a non-cancelable
            // warning is shown and the order screen opens only after OK; otherwise it opens at
            // once. The same screen is used with Type "DO" by the delivery-order button.
            if (MyApplication.CHECK_CREDIT == 1) {
                if (! creditStatus) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle(getString(R.string.Outstanding_Bills));
                    builder.setMessage(getString(R.string.Outstanding_Message));
                    builder.setPositiveButton(getString(R.string.ok),
                            (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(getContext(), SalesOrderTabView.class);
                                intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
                                intent.putExtra("Type", "SO");
                                startActivity(intent);
                            });
                    builder.setCancelable(false);
                    builder.create().show();
                    return;
                }
            }

            Intent intent = new Intent(getContext(), SalesOrderTabView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            intent.putExtra("Type", "SO");
            startActivity(intent);
        });

        mBinding.btnLocationCheckIn.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), LocationCheckInTabActivity.class);
            // Launched for a result with request code 0; check-out below uses the same code.
            startActivityForResult(intent, 0);
        });

        mBinding.btnLocationCheckOut.setOnClickListener(v->{
            // A negative locationCheckInID means no check-in is active; finish() treats any value
            // other than -1 as an active check-in.
            if (MyApplication.locationCheckInID < 0) {
                MyApplication.showToast(getContext(), "Please Check In first...");
                return;
            }
            Intent intent = new Intent(getContext(), LocationCheckOutTabActivity.class);
            startActivityForResult(intent, 0);
        });

        mBinding.btnTradeReturn.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), SalesReturnTabActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });

        mBinding.btnCashSales.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), SalesCashTabView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });

        mBinding.btnCreditSales.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), SalesCreditTabView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });
        
        // Hidden at start; the blocking rule below keeps it hidden.
        mBinding.btnCollection.setVisibility(View.GONE);
        mBinding.btnCollection.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), CollectionTabActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });

        mBinding.btnHistory.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), CustomerHistoryView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });
        
        // Hidden at start, but the blocking rule below can make it visible again when
        // moHideCustOpBills is false.
        mBinding.btnOpenBills.setVisibility(View.GONE);
        mBinding.btnOpenBills.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), OpenBillsActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });

        mBinding.btnDeliveryOrder.setVisibility(View.GONE);
        mBinding.btnDeliveryOrder.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), SalesOrderTabView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            intent.putExtra("Type", "DO");
            startActivity(intent);
        });

        mBinding.btnCallCard.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), DMSCallCardActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });

        mBinding.btnCustomerCategory.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), CustomerCategoryView.class);
            // This screen gets the id under "CustID" rather than the content-URI key used by the
            // other screens.
            intent.putExtra("CustID", customerId);
            startActivity(intent);
        });

        mBinding.btnTransaction.setOnClickListener(v->{
            // No customer id is passed to this screen.
            startActivity(new Intent(getContext(), DMSCustomerTransactionsView.class));
        });

        mBinding.btnMarketVisit.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), MarketVisitTabView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivity(intent);
        });

        // Hide transaction buttons when transactions are blocked for a customer opened from the customer list
        int moIsGenRepByUser = db.loadIsGenRepByUser(getContext());

        // The rule needs all three: moBlockTransaction equal to "1" ignoring case, the screen
        // opened from the customer list, and moIsGenRepByUser equal to 0. Open bills and the
        // outstanding dashboard then follow moHideCustOpBills instead of staying hidden.
        if (MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null
            &&
            "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction"))) {

            if (fromCustomerList && moIsGenRepByUser == 0) {
                mBinding.btnSalesOrder.setVisibility(View.GONE);
                mBinding.btnLocationCheckIn.setVisibility(View.GONE);
                mBinding.btnLocationCheckOut.setVisibility(View.GONE);
                mBinding.btnTradeReturn.setVisibility(View.GONE);
                mBinding.btnCustomerCategory.setVisibility(View.GONE);
                mBinding.btnCallCard.setVisibility(View.GONE);
                mBinding.btnDeliveryOrder.setVisibility(View.GONE);
                mBinding.btnCollection.setVisibility(View.GONE);
                mBinding.btnCreditSales.setVisibility(View.GONE);
                mBinding.btnCashSales.setVisibility(View.GONE);
                mBinding.btnOpenBills.setVisibility(moHideCustOpBills ? View.GONE : View.VISIBLE);
                mBinding.dashboardOutstanding.setVisibility(moHideCustOpBills ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void bindViewModels() {
        // Scoped to the activity, so other fragments of the same activity share these ViewModel
        // instances.
        customerVM = ViewModelProviders.of(getActivity()).get(CustomerViewModel.class);
        customerGPSVM = ViewModelProviders.of(getActivity()).get(CustomerGPSViewModel.class);

        // Null emissions are ignored, so the last known GPS record is kept for the map actions.
        customerGPSVM.getCustomerGPS().observe(this, customerGPS -> {
            if (customerGPS != null) {
                this.customerGPS = customerGPS;
            }
        });

        // Keyed by the global SELECTED_CUSTOMER_ID, which initProperties has just set from the
        // extras when present.
        customerGPSVM.loadGPS(MyApplication.SELECTED_CUSTOMER_ID);
    }

    /**
     * Does nothing until GPS data has arrived; with coordinates it opens the map at lat/lng,
     * otherwise it searches by the stored address.
     */
    protected void actionGMap() {
        if (customerGPS == null) {
            return;
        }

        if (customerGPS.hasGPS()) {
            ExternalAppLauncher.openGMap(getContext(), customerGPS.getLat(), customerGPS.getLng());
        } else {
            ExternalAppLauncher.openGMap(getContext(), customerGPS.getAddress());
        }
    }

    /**
     * Same choice as actionGMap: coordinates when hasGPS() is true, otherwise the address.
     */
    protected void actionWaze() {
        if (customerGPS == null) {
            return;
        }

        if (customerGPS.hasGPS()) {
            ExternalAppLauncher.openWaze(getContext(), customerGPS.getLat(), customerGPS.getLng());
        } else {
            ExternalAppLauncher.openWaze(getContext(), customerGPS.getAddress());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared before every reload; until loadData sets them again, other code reading these
        // globals sees zero.
        MyApplication.CREDIT_LIMIT = 0.0;
        MyApplication.CREDIT_BALANCE = 0.0;
        MyApplication.TERM = 0;

        Thread t = new Thread(){
            @Override
            public void run() {
                loadData(MyApplication.SELECTED_CUSTOMER_ID);
            }
        };
        t.start();

        // Both run right away on the UI thread and do not wait for the background load to finish.
        this.populateDivisionSpinner();

        this.populateDMSView();
    }

    @Override
    public void finish() {
        // While a check-in is open, leaving is blocked: a dismissible alert is shown and
        // super.finish() is skipped.
        if(MyApplication.locationCheckInID != -1){
            //display alert to make check out
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getString(R.string.Please_Check_Out));
            builder.setMessage(getString(R.string.Please_Check_Out_Message));
            builder.setPositiveButton(getString(R.string.ok),
                    (dialog, which) -> {});
            builder.setCancelable(true);
            builder.create().show();
            return;
        }

        super.finish();
    }

    private void populateDMSView(){
        // When DMS_MOBILE is null, every button keeps the state set in initUI; each enabled flag
        // comes from its own key, and disabled buttons are drawn at half opacity.
        if(MyApplication.DMS_MOBILE!=null) {


            mBinding.btnLocationCheckIn.setEnabled(MyApplication.DMS_MOBILE.get("location_checkin"));
            mBinding.btnLocationCheckIn.setAlpha(mBinding.btnLocationCheckIn.isEnabled() ? 1.0f : 0.5f);

            mBinding.btnSalesOrder.setEnabled(MyApplication.DMS_MOBILE.get("sales_order"));
            mBinding.btnSalesOrder.setAlpha(mBinding.btnSalesOrder.isEnabled() ? 1.0f : 0.5f);

            mBinding.btnCollection.setEnabled(MyApplication.DMS_MOBILE.get("collection"));
            mBinding.btnCollection.setAlpha(mBinding.btnCollection.isEnabled() ? 1.0f : 0.5f);

            mBinding.btnTradeReturn.setEnabled(MyApplication.DMS_MOBILE.get("trade_return"));
            mBinding.btnTradeReturn.setAlpha(mBinding.btnTradeReturn.isEnabled() ? 1.0f : 0.5f);

            mBinding.btnCallCard.setEnabled(MyApplication.DMS_MOBILE.get("call_card"));
            mBinding.btnCallCard.setAlpha(mBinding.btnCallCard.isEnabled() ? 1.0f : 0.5f);

            mBinding.btnLocationCheckOut.setEnabled(MyApplication.DMS_MOBILE.get("location_checkout"));
            mBinding.btnLocationCheckOut.setAlpha(mBinding.btnLocationCheckOut.isEnabled() ? 1.0f : 0.5f);

            // Made visible here on every resume, which is why the blocking rule below must be
            // applied again.
            mBinding.btnCustomerCategory.setVisibility(View.VISIBLE);
            mBinding.btnCustomerCategory.setEnabled(MyApplication.DMS_MOBILE.get("customer_category"));
            mBinding.btnCustomerCategory.setAlpha(mBinding.btnCustomerCategory.isEnabled() ? 1.0f : 0.5f);

            int moIsGenRepByUser = db.loadIsGenRepByUser(getContext());
            // Re-applies the initUI blocking rule because this method runs on each resume and may
            // have just shown the category button.
            if (MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null
                    &&
                    "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction"))) {
                if (fromCustomerList && moIsGenRepByUser == 0) {
                    mBinding.btnSalesOrder.setVisibility(View.GONE);
                    mBinding.btnLocationCheckOut.setVisibility(View.GONE);
                    mBinding.btnCustomerCategory.setVisibility(View.GONE);
                    mBinding.btnCallCard.setVisibility(View.GONE);
                    mBinding.btnCollection.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Called from worker threads. Returns early when the customer is missing, leaving the credit
     * globals at zero; otherwise the limit and term period are parsed from strings, e.g.
     * credit_limit "5000" gives 5000.0 and period "-30" gives -30.
     */
    private void loadData(String id) {
        this.showLoading(true);

        HashMap data = db.loadCustById(getContext(), id);
        HashMap divData = db.loadDivisionById(getContext(), MyApplication.SELECTED_DIVISION);

        if (data == null) {
            this.showLoading(false);
            return;
        }
        MyApplication.CREDIT_LIMIT = Double.parseDouble( (String) data.get("credit_limit"));
        HashMap termData = db.loadTermById(getContext(), (String) data.get("term_id"));
        MyApplication.TERM = Integer.parseInt((String) termData.get("period"));

        // Used only as a Runnable: runOnUiThread runs its run() on the main thread, so no new
        // thread is started and the views are touched safely from the UI thread.
        Thread t = new Thread() {
            public void run() {
                String ref_code = (String) data.get("ref_code");
                String cust_code = (String) data.get("code");
                // Appends ref_code only when it is set and differs from the code ignoring case,
                // e.g. code "C001" with ref "R9" shows "C001 - R9", while ref "c001" shows just
                // "C001".
                if (ref_code != null && !ref_code.isEmpty() && !ref_code.equalsIgnoreCase(cust_code)) {
                    mBinding.lblCustCodeData.setText((String)data.get("code") + " - " + ref_code);
                } else {
                    mBinding.lblCustCodeData.setText((String) data.get("code"));
                }

                String remark = (String) data.get("remark");
                // The remark row is only ever made visible here; a blank remark leaves it as the
                // layout set it.
                if (moShowCustRemarks) {
                    if (remark != null && !remark.trim().isEmpty()) {
                        mBinding.txtCustRemark.setText(remark);
                        mBinding.custRemarkRow.setVisibility(View.VISIBLE);
                    }
                }

                mBinding.lblCustNameData.setText((String) data.get("company_name"));

                mBinding.lblCustNameData01.setText((String) data.get("company_name_01"));

                // Branch code / names.
                String code = (String) data.get(CustomerBranchModel.CONTENT_URI + "/code");
                String code01 = (String) data.get(CustomerBranchModel.CONTENT_URI + "/branch_code_2");
                String branchName = (String) data.get(CustomerBranchModel.CONTENT_URI + "/name");
                String branchName01 = (String) data.get(CustomerBranchModel.CONTENT_URI + "/branch_name_2");
                // Each list keeps only non-empty values, first then second; e.g. code "B1" with an
                // empty second code shows "B1", and both lists empty hide their labels.
                List<String> arr_code = new ArrayList<String>();
                List<String> arr_name = new ArrayList<String>();

                //add branch to array list
                if (code != null && !code.isEmpty()) {
                    arr_code.add(code);
                }

                if (code01 != null && !code01.isEmpty()) {
                    arr_code.add(code01);
                }

                if (branchName != null && !branchName.isEmpty()) {
                    arr_name.add(branchName);
                }

                if (branchName01 != null && !branchName01.isEmpty()) {
                    arr_name.add(branchName01);
                }

                // Populate branches code.
                if (!arr_code.isEmpty()) {
                    mBinding.lblCustBranchCodes.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchCodes.setText(String.join(", ", arr_code));
                } else {
                    mBinding.lblCustBranchCodes.setVisibility(View.GONE);
                }

                // Populate branches name.
                if (!arr_name.isEmpty()) {
                    mBinding.lblCustBranchNames.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchNames.setText(String.join(", ", arr_name));
                } else {

                    mBinding.lblCustBranchNames.setVisibility(View.GONE);
                }
                // Shows the raw credit_limit string, not the parsed number.
                mBinding.lblCreditLimitData.setText((String) data.get("credit_limit"));

                mBinding.lblDivision.setText( (String)divData.get("code") + " - " + (String)divData.get("description"));

                // Runs on the UI thread, so checkCredit's database queries run on the main thread
                // too.
                if(MyApplication.CHECK_CREDIT == 1) {
                    creditStatus = checkCredit();
                }

                showLoading(false);
            }
        };

        getActivity().runOnUiThread(t);
    }

    /**
     * Lists the divisions for the current user and selected customer, preselects the one matching
     * SELECTED_DIVISION, and leaves the default selection when none matches.
     */
    private void populateDivisionSpinner() {
        ArrayList<DivisionObject> divisionList = db.loadDivisionByUserIDAndCustID(getContext(), MyApplication.USER_ID, MyApplication.SELECTED_CUSTOMER_ID);

        ArrayAdapter<DivisionObject> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, divisionList);
        adapter.setDropDownViewResource(com.ixronex.ssp.activities.R.layout.spinner_dropdown_item);
        mBinding.spinnerDivisionList.setAdapter(adapter);
        if(adapter.getCount() > 0) {
            for (int i = 0; i < divisionList.size(); i++) {
                if (divisionList.get(i).getId().equals(MyApplication.SELECTED_DIVISION)) {
                    mBinding.spinnerDivisionList.setSelection(i);
                    Log.v(TAG, "SET DIVISION AT Position " + i);
                    break;
                }
                Log.v(TAG, "NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);
            }
        }

        mBinding.spinnerDivisionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection rewrites four division globals and reloads the price group for this
                // customer and division.
                DivisionObject obj =  (DivisionObject)mBinding.spinnerDivisionList.getSelectedItem();
                MyApplication.SELECTED_DIVISION = obj.getId();
                MyApplication.SELECTED_COMPANY = obj.getCompanyID();
                MyApplication.DIVISION_LOCATION_ID = obj.getLocationID();
                MyApplication.USER_DIVISION_LOCATION_ID = obj.getUserLocationID();
                customerVM.loadPriceGroup(customerId, MyApplication.SELECTED_DIVISION);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Outstanding is the sum of invoice balances, plus partial-sale net amounts when moCLSO is
     * set, minus partial payments; the term count adds 1 per XI, IN or CS invoice and per partial
     * sale, and subtracts 1 per RE entry and per partial payment. E.g. limit 1000, two IN balances
     * 600 and 300, one payment 100: outstanding 800, CREDIT_BALANCE 200, count 1, so TERM -2
     * passes (1 < 2) and TERM -1 fails.
     */
    private boolean checkCredit(){
        //retrieve all unpaid invoice
        double total_outstanding = 0;
        int term_exceed = 0;

        // Passes a comparer class name as a string; a null result counts as no invoices.
        List<Map<String, String>> invoices = db.loadOutstandingDebtorTrans(customerId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");

        if(invoices != null) {
            for (int i = 0; i < invoices.size(); i++) {
                Map<String, String> invoice = invoices.get(i);
                // Double.parseDouble throws on a missing or non-numeric Balance, which aborts the
                // whole check.
                double so_balance = Double.parseDouble(invoice.get("Balance"));

                total_outstanding = total_outstanding + so_balance;

                String docType = invoice.get("doc_type");
                if("XI".equalsIgnoreCase(docType) || "IN".equalsIgnoreCase(docType) || "CS".equalsIgnoreCase(docType)) {
                    term_exceed++;
                } else if("RE".equalsIgnoreCase(docType)) {
                    term_exceed--;
                }
            }
        }

        if (moCLSO) {
            /* Partial sales. */
            List<Map<String, String>> spHeaders = db.loadPartialSalesHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID);
            if (spHeaders != null) {
                for (int i = 0; i < spHeaders.size(); i++) {
                    Map<String, String> spHeader = spHeaders.get(i);
                    // A missing or bad net_amt counts as 0.0 here, unlike Balance and payment_amt,
                    // which are parsed strictly.
                    double spTotalAmt = NumberUtils.toDouble(spHeader.get("net_amt"), 0.0);

                    total_outstanding = total_outstanding + spTotalAmt;
                    term_exceed++;
                }
            }

        }


        /* Partial payment. */
        List<Map<String, String>> ppHeaders = db.loadPartialPaymentHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID, false);
        if (ppHeaders != null) {
            for (int i = 0; i < ppHeaders.size(); i++) {
                Map<String, String> ppHeader = ppHeaders.get(i);
                double tmpAmt = Double.parseDouble(ppHeader.get("payment_amt"));

                total_outstanding = total_outstanding - tmpAmt;
                term_exceed--;
            }
        }

        // Set before the limit test, so the balance is published even when the check fails, and it
        // can be negative.
        MyApplication.CREDIT_BALANCE = MyApplication.CREDIT_LIMIT - total_outstanding;

        // Exceeding the limit fails regardless of term; an outstanding total exactly equal to the
        // limit still passes.
        if(total_outstanding > MyApplication.CREDIT_LIMIT) {
            return false;
        }


        // Only a negative TERM limits the count; zero or positive always passes, and the limit is
        // its absolute value.
        if(MyApplication.TERM < 0) {
            if(term_exceed < java.lang.Math.abs(MyApplication.TERM)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }
}
