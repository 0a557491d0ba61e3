/*
 * Shows one customer's details for a merchandising visit and offers buttons to check in, check
 * out, open tasks, view open bills and open a map app. Each onResume zeroes the credit globals in
 * MyApplication and starts LoadDataTask. The task sets CREDIT_LIMIT and TERM in the background,
 * and onPostExecute fills the labels and calls checkCredit, which reads those two values and
 * writes CREDIT_BALANCE and OUTSTANDING. Customer, division and location selection are shared
 * through MyApplication statics, and GPS data arrives from an activity-scoped view model. Optional
 * flow code maps comma-separated index strings to buttons, keeping buttons disabled until
 * VIEW_FLOW_INDEX reaches their index.
 */
package com.ixronex.ssp.customer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.FragmentMerchTaskCustomerBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.customer.flow.FlowBuilder;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.location.LocationCheckInTabActivity;
import com.ixronex.ssp.location.LocationCheckOutTabActivity;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.openbill.OpenBillsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.task.TasksActivity;
import com.ixronex.ssp.util.ClipboardService;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class MerchTaskCustomerFragment extends SFAFragment  {
    /**
     * Tag used both for Log.v output and for the db.logDebug entry written when a customer is
     * loaded.
     */
    public final String TAG = "MerchTaskCustomerFragment";
    private FragmentMerchTaskCustomerBinding mBinding;
    private List<Button> blockBtns; 
    /**
     * Read from the activity extras under the CustomerModel.CONTENT_URI string key and stays empty
     * when there are no extras; used for open bills, credit lookups and price group loading.
     */
    private String mCustId = "";
    /**
     * Set from the division chosen in the spinner.
     */
    private String priceGroupCode = "";
    /**
     * Becomes true only when FlowBuilder returns all three flow strings; it gates both
     * populateViewFlowArray and updateFlowUI.
     */
    private boolean mIsApplyViewFlow = false;
    /**
     * Maps a flow index string to every flow button sharing that index, so one step can unlock
     * several buttons at once.
     */
    private HashMap<String, ArrayList<Button>> mViewFlowHash;
    /**
     * Last result of checkCredit; false turns the credit balance text red.
     */
    private boolean creditStatus = true;
    /**
     * Original balance text colors, captured once so a red balance can be reverted on a later
     * load.
     */
    private ColorStateList balanceTextColors;
    private SysSettings sysSettings;
    /**
     * Database schema version; below 17 the check-in and check-out buttons are hidden.
     */
    private long dbVersion = 0;
    
    /**
     * Settings flags, all read in initProperties from MyApplication.SYSTEM_SETTINGS or
     * SysSettings.
     */
    private boolean moMustCheckout = false;
    private boolean moShowOpenBills = true;
    private boolean moHideCustOpBills = false;
    /**
     * When greater than zero the division spinner is replaced by a read-only text label.
     */
    private int moCustBlckSls;
    private boolean moCalCollection = false;
    private boolean moShowItemList = false;
    private boolean moShowCustRemarks = false;
    private boolean moCLSO = false;
    
    /**
     * Whether the database reports the selected customer as blocked for the selected division,
     * read once in initProperties.
     */
    private boolean isBlocked = false;
    
    /**
     * Cursor for the next flow index to unlock; it keeps its value across updateFlowUI calls so
     * earlier indexes are not processed again.
     */
    private int cFlowIndex = 0;
    /**
     * Position in this array matches the position in each comma-separated flow string.
     */
    private Button[] flowButtons;
    protected CustomerGPS customerGPS;
    protected CustomerGPSViewModel customerGPSVM;
    protected CustomerViewModel customerVM;
    /**
     * At most one load runs at a time: loadData cancels the previous task before starting a new
     * one, and onDestroy cancels the last one.
     */
    private LoadDataTask loadDataTask;
    private SspDb db;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; every UI method below works through this
        // binding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_merch_task_customer, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the task cannot
        // write to the binding after the fragment is destroyed.
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
    }
    
    @Override
    protected void bindViewModels() {
        // Scoped to the activity, so other fragments of the same activity share these view model
        // instances.
        this.customerVM     = ViewModelProviders.of(getActivity()).get(CustomerViewModel.class);
        this.customerGPSVM = ViewModelProviders.of(getActivity()).get(CustomerGPSViewModel.class);
        // The observer follows the view lifecycle; null emissions are ignored so the last known
        // GPS is kept.
        this.customerGPSVM.getCustomerGPS().observe(getViewLifecycleOwner(), customerGPS -> {
            if (customerGPS != null) {
                this.customerGPS = customerGPS;
                updateGPS();
            }
        });
        this.customerGPSVM.loadGPS(MyApplication.SELECTED_CUSTOMER_ID);
    }

    protected void updateGPS() {
        // Coordinates are shown only for a stored customer location that is not the check-in
        // location, e.g. "(lat,lng)"; otherwise the label is removed from layout.
        if (this.customerGPS != null && this.customerGPS.hasGPS() && !this.customerGPS.isCheckinGps()) {
            mBinding.lblGps.setText("(" + this.customerGPS.getGPSCoordinate() + ")");
            mBinding.lblGps.setVisibility(View.VISIBLE);
        } else {
            mBinding.lblGps.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void finish(){
        // With moMustCheckout on and a check-in still open (locationCheckInID not -1), a dialog is
        // shown and finish returns early; its OK button does nothing, so the screen stays open
        // until the user checks out.
        if (moMustCheckout) {
            if (MyApplication.locationCheckInID != -1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setTitle(getText(R.string.Please_Check_Out));
                alert.setMessage(getText(R.string.Please_Check_Out_Message));
                alert.setPositiveButton(getText(R.string.ok), (dialog, whichButton) -> {
                });

                alert.setCancelable(true);
                alert.create().show();
                return;
            } 
        }
        
        super.finish();
    }
    
    @Override
    protected void initProperties(Bundle extras) {
        super.initProperties(extras);
        // The same DAO instance is used later by LoadDataTask, the division spinner and
        // checkCredit.
        db = SFADatabase.getDao(SspDb.class);
        dbVersion = db.getDbVersion(getContext());
        
        Intent intent = getActivity().getIntent();
        Bundle b = intent.getExtras();
        
        // Without extras mCustId stays empty and SELECTED_CUSTOMER_ID keeps whatever value it
        // already had.
        if (b != null) {
            mCustId = b.getString(CustomerModel.CONTENT_URI.toString());
            MyApplication.SELECTED_CUSTOMER_ID = mCustId;
        }
        
        sysSettings = new SysSettings(getContext());
        // moMustCheckout and moHideCustOpBills are on only for the value "1", whereas
        // moShowOpenBills is on when absent or "1"; for example, an absent moShowOpenBills gives
        // true and an absent moMustCheckout gives false.
        moMustCheckout = (MyApplication.SYSTEM_SETTINGS.get("moMustCheckout") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moMustCheckout")));
        moShowOpenBills = (MyApplication.SYSTEM_SETTINGS.get("moShowOpenBills") == null || "1".equals(MyApplication.SYSTEM_SETTINGS.get("moShowOpenBills")));
        moHideCustOpBills = (MyApplication.SYSTEM_SETTINGS.get("moHideCustOpBills") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moHideCustOpBills")));
        moCustBlckSls = MyApplication.getSystemSettingsInt("moCustBlckSls", 0);
        moCalCollection = sysSettings.isMoCalCollection();
        moShowItemList = sysSettings.isMoShowItemList();
        moShowCustRemarks = sysSettings.isMoShowCustRemarks();
        moCLSO = sysSettings.isMoCLSO();
        isBlocked = db.isBlockedCustomerDivision(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
        
        // The credit globals are cleared here only when extras is null.
        if (extras == null) {
            initCreditCheck();
        }
        
    }
    
    private void initCreditCheck() {
        // These are application-wide statics, so they are zeroed before the next customer's values
        // are loaded.
        MyApplication.CREDIT_LIMIT = 0;
        MyApplication.CREDIT_BALANCE = 0;
        MyApplication.TERM = 0;
        MyApplication.OUTSTANDING = 0;
    }
    
    private void initFlow() {
        // Position 0 is check-in, 1 is check-out and 2 is tasks; each flow string is read in this
        // order.
        flowButtons = new Button[] {
            mBinding.btnLocationCheckIn, 
            mBinding.btnLocationCheckOut,  
            mBinding.btnTasks, 
        };
        
        FlowBuilder.FlowConfig flowConfig = getFlowConfig();
        FlowBuilder.FlowStrategy strategy = getFlowStrategy();
        // The build result is read positionally: index 0 is the flow index list, 1 the UI sequence
        // and 2 the lock list.
        String[] flows = new FlowBuilder(flowConfig, strategy, flowButtons.length).build();
        String viewFlowIndex = flows[0];
        String uiSeq = flows[1];
        String uiLock = flows[2];
        
        // If any of the three strings is null the flow is not applied and the buttons keep their
        // layout state.
        if (viewFlowIndex != null && uiSeq != null && uiLock != null) {
            mIsApplyViewFlow = true;
            String[] viewFlowIndexes = viewFlowIndex.split(",");
            // Sequence and lock lists are published globally for other screens to read.
            MyApplication.UI_SEQ = uiSeq.split(",");
            MyApplication.UI_LOCK = uiLock.split(",");
            populateViewFlowArray(viewFlowIndexes, flowButtons);
        }
    }

    @Override
    protected void initUI() {
        mBinding.lblGps.setOnClickListener(v -> actionCopyGPS());
        
        mBinding.btnWaze.setOnClickListener(v -> actionWaze());
        mBinding.btnGmap.setOnClickListener(v -> actionGMap());
        
        mBinding.outstandingCard.setOnClickListener(v -> actionOpenBills());
        mBinding.creditCard.setOnClickListener(v -> actionOpenBills());
        
        mBinding.btnLocationCheckIn.setOnClickListener(v-> actionCheckIn());
        mBinding.btnLocationCheckOut.setOnClickListener(v-> actionCheckOut());
        mBinding.btnTasks.setOnClickListener(v-> actionTasks());
        
        // For example, a database at version 16 shows no check-in or check-out buttons.
        if (dbVersion < 17) { 
            mBinding.btnLocationCheckIn.setVisibility(View.GONE);
            mBinding.btnLocationCheckOut.setVisibility(View.GONE);
        }
        
        
        // moHideCustOpBills hides the whole outstanding dashboard.
        mBinding.dashboardOutstanding.setVisibility(moHideCustOpBills ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    void actionCopyGPS() {
        // Does nothing until the view model has delivered GPS data.
        if (this.customerGPS != null) {
            String coordinate = this.customerGPS.getGPSCoordinate();
            ClipboardService.copyText(getContext(), coordinate);
            Toast.makeText(getContext(), getString(R.string.copied_clipboard, coordinate), Toast.LENGTH_LONG).show();
        }
    }
    
    protected void actionWaze() {
        if (this.customerGPS != null) {
            // Coordinates are preferred; without them the stored address is passed to the
            // navigation app.
            if (this.customerGPS.hasGPS()) {
                ExternalAppLauncher.openWaze(getContext(), this.customerGPS.getLat(), this.customerGPS.getLng());
            } else {
                ExternalAppLauncher.openWaze(getContext(), this.customerGPS.getAddress());
            }
        }
    }
    
    protected void actionGMap() {
        if (this.customerGPS != null) {
            if (this.customerGPS.hasGPS()) {
                ExternalAppLauncher.openGMap(getContext(), this.customerGPS.getLat(), this.customerGPS.getLng());
            } else {
                ExternalAppLauncher.openGMap(getContext(), this.customerGPS.getAddress());
            }
        }
    }
    
    private void actionOpenBills() {
        Intent intent = new Intent(getContext(), OpenBillsActivity.class);
        // Uses the same extra key that initProperties reads, so the bills screen receives this
        // customer's id.
        intent.putExtra(CustomerModel.CONTENT_URI. toString(), mCustId);
        
        startActivity(intent);
    }
    
    private void actionCheckIn() {
        Intent intent = new Intent(getContext(), LocationCheckInTabActivity.class);
        startActivity(intent);
    }
    
    private void actionCheckOut() {
        // A negative check-in id means no check-in is open, so the user is sent back with a toast.
        if (MyApplication.locationCheckInID < 0) {
            MyApplication.showToast(getContext(), "Please Check In first...");
            return;
        } else {
            Intent intent = new Intent(getContext(), LocationCheckOutTabActivity.class);
            startActivity(intent);
        }
    }
    
    private void actionTasks() {
        Intent intent = new Intent(getContext(), TasksActivity.class);
        startActivity(intent);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Zeroed before each reload; if the customer or term is not found, these stay zero for
        // checkCredit.
        MyApplication.CREDIT_LIMIT = 0;
        MyApplication.CREDIT_BALANCE = 0;
        MyApplication.OUTSTANDING = 0;
        MyApplication.TERM = 0;
        
        loadData(MyApplication.SELECTED_CUSTOMER_ID);
        // Runs on the main thread right after the background load starts.
        populateDivisionSpinner();
    }
    
    /**
     * Examples: "-10" or lower hides the button; "-1" enables it and keeps it out of the flow; "2"
     * disables it and files it under key "2". Text that fails to parse is still filed under its
     * raw string key.
     */
    private void addToViewFlowHash(HashMap<String, ArrayList<Button>> viewFlowHash, String i, Button button){
        ArrayList<Button> bArr;
        
        try {
            int value = Integer.parseInt(i);
            
            // Negative indexes are not part of the flow: -10 and below hide the button, others enable it
            if (value < 0) {
                if (value <= -10) {
                    lockButton(button);
                } else {
                    enableButton(button);
                }
                
                return;
            }
        } catch (Exception e) {
            //SKIP
        }
        
        // Buttons with the same index share one list, and each one starts disabled until its step
        // is reached.
        if (viewFlowHash.get(i) != null) {
            bArr = viewFlowHash.get(i);
            disableButton(button);
            bArr.add(button);
        } else {
            bArr = new ArrayList<>();
            disableButton(button);
            bArr.add(button);
            
            viewFlowHash.put(i, bArr);
        }
    }
    
    /**
     * Entry j of the index list applies to flowButtons[j]; a null entry leaves that button
     * unchanged.
     */
    private void populateViewFlowArray(String[] viewFlowIndexes, Button[] flowButtons){
        if (mIsApplyViewFlow) {
            mViewFlowHash = new HashMap<>();

            for (int j = 0; j < viewFlowIndexes.length; j++) {
                String i = viewFlowIndexes[j];

                if (i != null) {
                    addToViewFlowHash(mViewFlowHash, i, flowButtons[j]);
                }
            }
        }
    }
    
    private void updateFlowUI(){
        if (mIsApplyViewFlow) {
            // Enables every bucket from cFlowIndex up to the current index, inclusive. For
            // example, with cFlowIndex 0 and VIEW_FLOW_INDEX "2", keys 0, 1 and 2 are enabled and
            // cFlowIndex ends at 3. A later call with "2" does nothing, and a call with "3"
            // enables only key 3.
            int flowIndex = Integer.parseInt(MyApplication.VIEW_FLOW_INDEX);            
            
            for (; cFlowIndex <= flowIndex; cFlowIndex++) {
                ArrayList<Button> bArr = mViewFlowHash.get(cFlowIndex + "");
                
                if (bArr != null) {
                    for (Button b : bArr) {
                        b.setEnabled(true);
                        b.setAlpha(1.0f);
                    }
                } 
            }  
        }
    }
    
    private void restoreFlowUI(Bundle state) {
        // Expects an Integer[] under "FlowButtonsState" with one entry per flow button: 1 enables
        // it, 2 disables it, and any other value hides it.
        Integer[] flowButtonStates = (Integer[]) state.get("FlowButtonsState");
        
        for (int i = 0; i < flowButtonStates.length; i++) {
            Button b = flowButtons[i];
            
            switch (flowButtonStates[i]) {
                case 1: enableButton(b);
                        break;
                case 2: disableButton(b);
                        break;
                default: lockButton(b);
            }
        }
    }
    
    /**
     * Enabled buttons use full opacity, disabled buttons are dimmed to half opacity, and locked
     * buttons are removed from layout. Enabling a button does not reset its visibility, so a
     * locked button stays hidden.
     */
    private void enableButton(Button b) {
        b.setEnabled(true);
        b.setAlpha(1.0f);
    }
    
    private void disableButton(Button b) {
        b.setEnabled(false);
        b.setAlpha(0.5f);
    }
    
    private void lockButton(Button b) {
        b.setVisibility(View.GONE);
    }
    
    private void loadData(String custId) {
        // The loading indicator stays up until onPostExecute turns it off.
        showLoading(true);
        
        // Cancelling the previous task keeps an older, slower load from overwriting newer results.
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
        
        loadDataTask = new LoadDataTask();
        loadDataTask.execute(custId);
    }
    
    private void populateDivisionSpinner(){
        // Divisions available to this user for this customer, loaded synchronously on the main
        // thread.
        ArrayList<DivisionObject> divisionList =  db.loadDivisionByUserIDAndCustID(getContext(), MyApplication.USER_ID, MyApplication.SELECTED_CUSTOMER_ID);
        ArrayAdapter<DivisionObject> adapter;
        
        adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item, divisionList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mBinding.divisionSpinner.setAdapter(adapter);
        
        // When moCustBlckSls is above zero the division cannot be changed here and is shown as
        // plain text.
        if(moCustBlckSls > 0){
            mBinding.divisionSpinner.setVisibility(View.GONE);
            mBinding.txtDivision.setVisibility(View.VISIBLE);
        }
        
        if (adapter.getCount() > 0) {            
            // Selects the entry whose id equals SELECTED_DIVISION. Each non-matching entry before
            // the match logs "NO DIVISION FOUND".
            for (int i = 0; i < divisionList.size(); i++) {
                DivisionObject obj = divisionList.get(i);
                
                if (obj.getId().equals(MyApplication.SELECTED_DIVISION)) {                                     
                    mBinding.divisionSpinner.setSelection(i);
                    
                    if (moCustBlckSls > 0) {
                        mBinding.txtDivision.setText(obj.toString());
                    }
                    Log.v(TAG, "SET DIVISION AT Position " + i);
                    break;
                }else{
                    Log.v(TAG, "NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);   
                }
            }
        }
        
        // Choosing a division updates the global division, company and location ids and reloads
        // this customer's price group for that division.
        mBinding.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DivisionObject item = (DivisionObject) parent.getSelectedItem();
                
                MyApplication.SELECTED_DIVISION = item.getId();
                MyApplication.SELECTED_COMPANY = item.getCompanyID();
                MyApplication.DIVISION_LOCATION_ID = item.getLocationID();
                MyApplication.USER_DIVISION_LOCATION_ID = item.getUserLocationID();
                
                priceGroupCode = item.getPriceGroup();

                customerVM.loadPriceGroup(mCustId, MyApplication.SELECTED_DIVISION);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    
    private boolean checkCredit() {
        // The comparer class name is passed as a string and tells the DAO how to order the
        // transactions.
        List<Map<String, String>> trans = db.loadOutstandingDebtorTrans(mCustId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
        double outstanding = 0;
        int percentCount = 0;
        
        if (trans != null) {
            for (int i = 0; i < trans.size(); i++) {
                Map<String, String> dtrans = trans.get(i);
                // Balance must be a parseable number; the balances are summed into outstanding.
                outstanding = outstanding + Double.parseDouble(dtrans.get("Balance"));
                
                String docTypeCode = dtrans.get("doc_type");
                
                // percentCount tracks open documents: types XI, IN and CS add one, RE subtracts
                // one, and other types do not change it.
                if (docTypeCode.equalsIgnoreCase("XI") || docTypeCode.equalsIgnoreCase("IN") || docTypeCode.equalsIgnoreCase("CS")) {
                    percentCount++;
                } else if (docTypeCode.equalsIgnoreCase("RE")) {
                    percentCount--;
                }
            }
        }
        
        // With moCLSO, pending partial sales orders add their net_amt (0 when it cannot be parsed)
        // and each one counts as an open document.
        if( moCLSO){
            List<Map<String, String>> ptlSo = db.loadPartialSalesHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID);
            
            if (ptlSo != null) {
                for(int x = 0; x < ptlSo.size(); x++){
                    
                    Map<String, String> dtrans = ptlSo.get(x);
                    
                    outstanding = outstanding + NumberUtils.toDouble(dtrans.get("net_amt"),0.0);
                    percentCount++;
                    
                }
            }
        }
        
        // With moCalCollection, pending partial payments reduce the outstanding amount and the
        // document count.
        if(moCalCollection){
            List<Map<String, String>> ptlpAymt = db.loadPartialPaymentHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID, false);
            
            if (ptlpAymt != null) {
                for(int x = 0; x < ptlpAymt.size(); x++){
                    
                    Map<String, String> dtrans = ptlpAymt.get(x);
                    
                    outstanding = outstanding - Double.parseDouble(dtrans.get("payment_amt"));
                    percentCount--;
                    
                }
            }
        }
        
        // Example: limit 1000 and outstanding 1200 give a balance of -200, and the check below
        // returns false.
        MyApplication.CREDIT_BALANCE = MyApplication.CREDIT_LIMIT-outstanding;
        MyApplication.OUTSTANDING = outstanding;
        
        // Credit fails only when outstanding is strictly above the limit; an outstanding amount
        // equal to the limit passes.
        if (outstanding > MyApplication.CREDIT_LIMIT) {
            return false;
        }
        
        // A negative term limits the number of open documents
        if (MyApplication.TERM < 0) {
            // Example: TERM -3 fails with 3 or more open documents and passes with 2. A TERM of
            // zero or more sets no document limit.
            if (percentCount >= Math.abs(MyApplication.TERM)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    
    public FlowBuilder.FlowConfig getFlowConfig() {
        // System-setting keys that FlowBuilder reads for the index, sequence, lock, flow and
        // action lists.
        return new FlowBuilder.FlowConfig("moUIIndex", "moUISeq", "moUILock", "moUIFlow", "moUIActions");
    }
    
    public FlowBuilder.FlowStrategy getFlowStrategy() {
        // Status 1 gives flow "1,2,…" and sequence all 2s; any other status gives all 1s. Lock is
        // always all 1s, and each list has nine entries.
        return status -> {
            String flow = status == 1 ? "1,2,2,2,2,2,2,2,2" : "1,1,1,1,1,1,1,1,1";
            String seq = status == 1 ? "2,2,2,2,2,2,2,2,2" : "1,1,1,1,1,1,1,1,1";
            String lock = "1,1,1,1,1,1,1,1,1";
            
            return new String[] {
                    flow, 
                    seq,
                    lock
            };
        };
    }

    /**
     * doInBackground runs the database reads off the main thread, and onPostExecute applies the
     * results to the views on the main thread.
     */
    private class LoadDataTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> data;
        private Map<String, String> divisionData;
        private Map<String, String> checkIn;
        private String errorMessage;
        
        @Override
        protected Void doInBackground(String... params) {
            String custId = params[0];
            
            data = db.loadCustById(getContext(), custId);
            
            // For an unknown customer, divisionData, checkIn and the globals stay unset, and
            // onPostExecute only hides the loading indicator.
            if (data == null) {
                return null;
            }
            
            divisionData = db.loadDivisionById(getContext(), MyApplication.SELECTED_DIVISION);
            checkIn = db.getLastCheckIn(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
            
            
            // Set here in the background and read later by checkCredit during onPostExecute.
            MyApplication.CREDIT_LIMIT = Double.parseDouble(data.get("credit_limit"));
            
            HashMap<String, String> term = db.loadTermById(getContext(), data.get("term_id"));
            // A missing term sets an error message and leaves TERM at the zero set in onResume.
            if (term != null) {
                MyApplication.TERM = Integer.parseInt(term.get("period"));
            } else {
                errorMessage = getString(R.string.cust_invalid_term);
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // The error dialog cannot be dismissed without OK, and OK calls finish(), which the
            // checkout rule may still block. The customer data below is filled in either way.
            if (errorMessage != null) {
                SimpleDialog.error(getContext())
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                    .show();
            }
            
            if (data != null) {
                String refCode = data.get("ref_code");
                // The ref code is appended only when it is non-empty and differs from the code,
                // e.g. code C001 with ref R9 shows "C001 - R9".
                if (refCode.isEmpty() || refCode.equalsIgnoreCase(data.get("code"))) {
                    mBinding.lblCustCodeData.setText((String)data.get("code"));
                } else {
                    mBinding.lblCustCodeData.setText(data.get("code") + " - " + refCode);
                }
                mBinding.lblCustNameData.setText(data.get("company_name"));
                mBinding.lblCustNameData01.setText(data.get("company_name_01"));

                // Hidden first so that a reload without branches does not leave earlier branch
                // text visible.
                mBinding.lblCustBranchCodes.setVisibility(View.GONE);
                mBinding.lblCustBranchNames.setVisibility(View.GONE);

                String branchCode1 = data.get(CustomerBranchModel.CONTENT_URI + "/code");
                String branchCode2 = data.get(CustomerBranchModel.CONTENT_URI + "/branch_code_2");
                String branchName1 = data.get(CustomerBranchModel.CONTENT_URI + "/name");
                String branchName2 = data.get(CustomerBranchModel.CONTENT_URI + "/branch_name_2");

                List<String> branchCode = new ArrayList<>();
                List<String> branchName = new ArrayList<>();

                // Null or empty branch values are skipped, and the rest are joined with ", ".
                if (branchCode1 != null && !branchCode1.isEmpty()) {
                    branchCode.add(branchCode1);
                }
                if (branchCode2 != null && !branchCode2.isEmpty()) {
                    branchCode.add(branchCode2);
                }
                if (branchName1 != null && !branchName1.isEmpty()) {
                    branchName.add(branchName1);
                }
                if (branchName2 != null && !branchName2.isEmpty()) {
                    branchName.add(branchName2);
                }

                if (!branchCode.isEmpty()) {
                    mBinding.lblCustBranchCodes.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchCodes.setText(String.join(", ", branchCode));
                }
                if (!branchName.isEmpty()) {
                    mBinding.lblCustBranchNames.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchNames.setText(String.join(", ", branchName));
                }

                mBinding.lblCreditLimitData.setText(data.get("credit_limit"));
                mBinding.lblDivision.setText(divisionData.get("code") + " - " + divisionData.get("description"));

                // Credit figures are computed and shown only when DMS_MOBILE is null; otherwise
                // all four credit views are hidden.
                if (MyApplication.DMS_MOBILE == null) {
                    creditStatus = checkCredit();

                    String balance = MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE);
                    String outstanding = MyApplication.convertPriceFormat(MyApplication.OUTSTANDING);
                    // A negative balance is shown in parentheses without its minus sign, e.g. a
                    // formatted "-200" becomes "(200)".
                    if (MyApplication.CREDIT_BALANCE < 0) {
                        balance = "(" + balance.replace("-", "") + ")";
                    }

                    mBinding.lblCreditBalanceData.setText(balance);
                    mBinding.txtOutstanding.setText(outstanding);

                    mBinding.lblCreditBalance.setVisibility(View.VISIBLE);
                    mBinding.lblCreditBalanceData.setVisibility(View.VISIBLE);
                    mBinding.lblOutstanding.setVisibility(View.VISIBLE);
                    mBinding.txtOutstanding.setVisibility(View.VISIBLE);

                    // Captured on the first load, before any red color is applied.
                    if (balanceTextColors == null) {
                        balanceTextColors = mBinding.lblCreditBalanceData.getTextColors();
                    }
                    if (!creditStatus) {
                        mBinding.lblCreditBalanceData.setTextColor(Color.RED);
                    } else {
                        mBinding.lblCreditBalanceData.setTextColor(balanceTextColors);
                    }
                } else {
                    mBinding.lblCreditBalance.setVisibility(View.GONE);
                    mBinding.lblCreditBalanceData.setVisibility(View.GONE);
                    mBinding.lblOutstanding.setVisibility(View.GONE);
                    mBinding.txtOutstanding.setVisibility(View.GONE);
                }

                String moHideCustNote = MyApplication.SYSTEM_SETTINGS.get("moHideCustNote");
                String note = data.get(CustomerFieldModel.CONTENT_URI + "/usertext_01");
                // The note is shown when it is non-blank, unless moHideCustNote is "1" in any
                // letter case.
                if (note != null && !note.trim().isEmpty() && (moHideCustNote == null || !moHideCustNote.equalsIgnoreCase("1"))) {
                    mBinding.txtCustNote.setText(note);
                    mBinding.custNoteRow.setVisibility(View.VISIBLE);
                }

                String remark = data.get("remark");
                // The remark is shown only when moShowCustRemarks is set and the remark is
                // non-blank.
                if (moShowCustRemarks && remark != null && !remark.trim().isEmpty()) {
                    mBinding.txtCustRemark.setText(remark);
                    mBinding.custRemarkRow.setVisibility(View.VISIBLE);
                }

                // The last check-in date comes from the record loaded for the current customer and
                // division.
                if (checkIn != null) {
                    mBinding.lastCheckinLbl.setVisibility(View.VISIBLE);
                    mBinding.lastCheckinLbl.setText(getString(R.string.last_checkin_n,
                            MyApplication.getDisplayDate(checkIn.get("checkin_date"))));
                }

                db.logDebug(TAG, "Start Customer " + data.get("code") + " - " + data.get("company_name"));
            }
            
            // Reached in every case, including when no customer was found, so the loading
            // indicator is always cleared.
            showLoading(false);
        }
    }
}
