/*
 * Drives a customer screen. A background task loads the selected customer's details, branches,
 * division, last check-in and term, works out the credit balance and outstanding amount, and fills
 * the layout. Buttons open sales, return, collection, history and other activities, most of them
 * passing the customer id as an extra. Nine flow buttons are gated by a view flow: FlowBuilder
 * yields comma-separated display, sequence and lock strings, and the display entries sort the
 * buttons into locked, enabled or disabled groups keyed by number. Each resume then enables the
 * disabled groups up to MyApplication.VIEW_FLOW_INDEX. State is shared through MyApplication
 * static fields: the selected customer and division, the credit limit, balance, term and
 * outstanding amount, and the check-in id. initProperties must run before initUI, because the
 * flags and database it sets decide button visibility there.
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

import com.ixronex.ssp.activities.CustomerHistoryView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SalesCashTabView;
import com.ixronex.ssp.activities.SalesCreditTabView;
import com.ixronex.ssp.activities.SalesOrderTabView;
import com.ixronex.ssp.activities.databinding.FragmentCustomerBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.callcard.order.DMSCallCardActivity;
import com.ixronex.ssp.collection.CollectionTabActivity;
import com.ixronex.ssp.customer.flow.FlowBuilder;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.goodreplacement.GrReplcActivity;
import com.ixronex.ssp.location.LocationCheckInTabActivity;
import com.ixronex.ssp.location.LocationCheckOutTabActivity;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.openbill.OpenBillsActivity;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.salesreturn.SalesReturnTabActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.specreqform.SRFActivity;
import com.ixronex.ssp.sync.pending.PendingSyncCustActivity;
import com.ixronex.ssp.taxinforequest.TaxInfoRequestsActivity;
import com.ixronex.ssp.util.ClipboardService;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class CustomerFragment extends SFAFragment {
    public final String TAG = "CustomerFragment";
    /**
     * The nine flow buttons in a fixed order. Index i pairs with entry i of the flow display
     * string and with entry i of the state array saved in onSaveInstanceState.
     */
    private Button[] flowButtons;

    private FragmentCustomerBinding mBinding;
    /**
     * The current load task. loadData cancels the previous task before starting a new one, and
     * onDestroy cancels the last one.
     */
    private LoadDataTask loadDataTask;
    /**
     * Read from the system settings, defaulting to 0. A value above 0 hides the sales buttons for
     * a blocked customer and swaps the division spinner for plain text. Exactly 1 also hides trade
     * return.
     */
    private int moCustBlckSls;
    /**
     * Built the first time checkBlockCustomer hides buttons, then reused on every later resume.
     */
    private List<Button> blockBtns;
    private SysSettings sysSettings;
    protected CustomerViewModel customerVM;
    protected CustomerGPSViewModel customerGPSVM;
    protected CustomerGPS customerGPS;

    public CustomerFragment() {
        // Required empty public constructor
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer, container, false);
        // Every other UI method reads views through mBinding, so this binding must exist before
        // initUI, onResume or the load task touches it.
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reapplies the per-button states that onSaveInstanceState stored, over whatever states
        // the flow had set.
        if(savedInstanceState != null)
            restoreFlowUI(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling an AsyncTask this way means its onPostExecute is not called, so the finished
        // load never writes to the views of a destroyed fragment.
        if(loadDataTask != null)
            loadDataTask.cancel(true);
    }

    @Override
    protected void bindViewModels() {
        // Both view models are scoped to the host activity, so other fragments of the same
        // activity get the same instances.
        customerVM = ViewModelProviders.of(getActivity()).get(CustomerViewModel.class);
        customerGPSVM = ViewModelProviders.of(getActivity()).get(CustomerGPSViewModel.class);

        // The observer follows the view lifecycle. Null emissions are ignored, so the last
        // non-null GPS stays in customerGPS and on screen.
        customerGPSVM.getCustomerGPS().observe(getViewLifecycleOwner(), customerGPS -> {
            if(customerGPS != null) {
                this.customerGPS = customerGPS;
                updateGPS();
            }
        });
        // The load is keyed by the global selected customer id, which initProperties copies from
        // the intent extras when they are present.
        customerGPSVM.loadGPS(MyApplication.SELECTED_CUSTOMER_ID);
    }

    protected void updateGPS() {
        // Only a stored customer GPS (not a check-in GPS) is shown
        if(customerGPS != null && customerGPS.hasGPS() && !customerGPS.isCheckinGps()) {
            mBinding.lblGps.setText("(" + customerGPS.getGPSCoordinate() + ")");
            mBinding.lblGps.setVisibility(View.VISIBLE);
        }
        else {
            mBinding.lblGps.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish(){
        // While a check-in is open and moMustCheckout is on, leaving is refused. The dialog's OK
        // button only closes the dialog, so the screen stays until the user checks out.
        if(moMustCheckout && MyApplication.locationCheckInID != -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getText(R.string.Please_Check_Out));
            builder.setMessage(getText(R.string.Please_Check_Out_Message));
            builder.setPositiveButton(getText(R.string.ok), (di, i) -> {
                // do nothing
            });
            builder.setCancelable(true);
            builder.create().show();
        }
        else {
            super.finish();
        }
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        // dbVersion is read here because initUI hides the check-in and check-out buttons when it
        // is below 17.
        db = SFADatabase.getDao(SspDb.class);
        dbVersion = db.getDbVersion(getContext());

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            // The extra key is the CustomerModel URI string, the same key used when launching the
            // child activities. Without extras, customerId stays "" and the global selection keeps
            // its earlier value.
            customerId = extras.getString(CustomerModel.CONTENT_URI.toString());
            MyApplication.SELECTED_CUSTOMER_ID = customerId;
        }
        sysSettings = new SysSettings(getContext());

        // The three flags default differently. moMustCheckout and moHideCustOpBills are true only
        // when the setting is exactly "1". moShowOpenBills is true when the setting is missing or
        // "1", so "0" turns it off but an absent setting leaves it on.
        moMustCheckout = MyApplication.SYSTEM_SETTINGS.get("moMustCheckout") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moMustCheckout")) ? true : false;
        moShowOpenBills = MyApplication.SYSTEM_SETTINGS.get("moShowOpenBills") == null || "1".equals(MyApplication.SYSTEM_SETTINGS.get("moShowOpenBills")) ? true : false;
        moHideCustOpBills = MyApplication.SYSTEM_SETTINGS.get("moHideCustOpBills") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moHideCustOpBills")) ? true : false;
        // Falls back to 0, meaning no blocking, when the setting is absent.
        moCustBlckSls = MyApplication.getSystemSettingsInt("moCustBlckSls", 0);
        moCalCollection = sysSettings.isMoCalCollection();
        moShowItemList = sysSettings.isMoShowItemList();
        moShowCustRemarks = sysSettings.isMoShowCustRemarks();
        isMoCustTaxDraft = sysSettings.isMoCustTaxDraft();
        moCLSO  = sysSettings.isMoCLSO();

        // Computed once here for the division selected at that moment. Picking another division in
        // the spinner does not recompute it.
        isBlocked = db.isBlockedCustomerDivision(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

        // Credit globals are cleared only on a fresh start. On every resume they are cleared again
        // anyway before the reload.
        if (savedInstanceState == null) {
            initCreditCheck();
        }
    }
    /** Reset the credit values held in MyApplication. **/
    private void initCreditCheck() {
        // With TERM at 0, checkCredit skips its term-count rule until LoadDataTask sets TERM from
        // the customer's term.
        MyApplication.CREDIT_LIMIT = 0.00d;
        MyApplication.CREDIT_BALANCE = 0.00d;
        MyApplication.TERM = 0;
        MyApplication.OUTSTANDING = 0.00d;
    }

    private void initFlow() {
        // The order must match the flow strings: FlowBuilder is told the count, and
        // populateViewFlowArray pairs each string entry with the button at the same index.
        flowButtons = new Button[] {
            mBinding.btnLocationCheckIn, mBinding.btnSalesOrder, mBinding.btnCallCard,
            mBinding.btnDeliveryOrder, mBinding.btnTradeReturn, mBinding.btnCollection,
            mBinding.btnLocationCheckOut, mBinding.btnGrReplc, mBinding.btnSRF
        };
        // The result holds the display, sequence and lock strings, in that order. If any of them
        // is null, no flow is applied and the buttons keep the states initUI gave them.
        String[] modes = new FlowBuilder(getFlowConfig(), getFlowStrategy(), flowButtons.length).build();
        String displayMode = modes[0];
        String seqMode = modes[1];
        String lockMode = modes[2];

        if (displayMode != null && seqMode != null && lockMode != null) {
            // The display entries drive the buttons here. The sequence and lock entries are only
            // stored in MyApplication and are not read anywhere in this class.
            String[] mFlow = displayMode.split(",");
            mIsApplyViewFlow = true;
            MyApplication.UI_SEQ = seqMode.split(",");
            MyApplication.UI_LOCK = lockMode.split(",");
            populateViewFlowArray(mFlow, flowButtons);
        }
    }

    @Override
    protected void initUI() {
        mBinding.lblGps.setOnClickListener(v-> {
            actionCopyGPS();
        });
        mBinding.btnWaze.setOnClickListener(v -> {
            actionWaze();
        });
        mBinding.btnGmap.setOnClickListener(v -> {
            actionGMap();
        });

        mBinding.outstandingCard.setOnClickListener(v -> {
            actionOpenBills();
        });
        mBinding.creditCard.setOnClickListener(v -> {
            actionOpenBills();
        });

        mBinding.btnSalesOrder.setOnClickListener(v -> {
            actionSalesOrder();
        });
        mBinding.btnLocationCheckIn.setOnClickListener(v -> {
            actionCheckIn();
        });
        mBinding.btnLocationCheckOut.setOnClickListener(v -> {
            actionCheckOut();
        });
        mBinding.btnTradeReturn.setOnClickListener(v-> {
            actionTradeReturn();
        });
        mBinding.btnCashSales.setOnClickListener(v-> {
            actionCashSales();
        });
        mBinding.btnCreditSales.setOnClickListener(v-> {
            actionCreditSales();
        });
        mBinding.btnCollection.setOnClickListener(v-> {
            actionCollection();
        });
        mBinding.btnHistory.setOnClickListener(v-> {
            actionHistory();
        });
        mBinding.btnOpenBills.setOnClickListener(v-> {
            actionOpenBills();
        });
        mBinding.btnDeliveryOrder.setOnClickListener(v-> {
            actionDeliveryOrder();
        });
        mBinding.btnCallCard.setOnClickListener(v-> {
            actionCallCard();
        });
        mBinding.btnVanSales.setOnClickListener(v-> {
            actionVanSales();
        });
        mBinding.btnVanReturn.setOnClickListener(v-> {
            actionVanReturn();
        });
        mBinding.btnTransaction.setOnClickListener(v-> {
            actionTransaction();
        });
        mBinding.btnItem.setOnClickListener(v-> {
            actionItems();
        });
        mBinding.btnGrReplc.setOnClickListener(v-> {
            actionGrReplc();
        });
        mBinding.btnSRF.setOnClickListener(v-> {
            actionSRF();
        });

        mBinding.btnTaxInfoReq.setOnClickListener(v-> {
            actionTaxInfoRequest();
        });
        // The tax-info request button appears only when the customer tax draft setting is on.
        mBinding.btnTaxInfoReq.setVisibility( isMoCustTaxDraft ? View.VISIBLE : View.GONE);

        // No later step in this class sets these two buttons back to VISIBLE. Flow enabling
        // changes only the enabled state and alpha, and locking also hides.
        if (dbVersion < 17) {
            mBinding.btnLocationCheckIn.setVisibility(View.GONE);
            mBinding.btnLocationCheckOut.setVisibility(View.GONE);
        }

        // Van sales and van return are always hidden here. Call card starts visible but can still
        // be hidden by the block rules.
        mBinding.btnCallCard.setVisibility(View.VISIBLE);
        mBinding.btnVanSales.setVisibility(View.GONE);
        mBinding.btnVanReturn.setVisibility(View.GONE);

        // The open-bills button's visibility is assigned again below. The final result is visible
        // only when moShowOpenBills is on and moHideCustOpBills is off.
        mBinding.btnOpenBills.setVisibility(moShowOpenBills ? View.VISIBLE : View.GONE);
        mBinding.btnItem.setVisibility(moShowItemList ? View.VISIBLE : View.GONE);
        mBinding.btnOpenBills.setVisibility(moHideCustOpBills || !moShowOpenBills ? View.GONE : View.VISIBLE);
        mBinding.dashboardOutstanding.setVisibility(moHideCustOpBills ? View.GONE : View.VISIBLE);
        // The default text colors are captured before any red is applied, so onPostExecute can
        // restore them once credit is back within limits.
        creditBalanceColors = mBinding.lblCreditBalanceData.getTextColors();

        // initFlow runs last, so a locked flow entry can hide a button that the steps above left
        // visible.
        initFlow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A GONE button is stored as 0 whatever its enabled state. For example, a visible but
        // disabled button is stored as 2. restoreFlowUI reads the same key and coding.
        List<Integer> viewStateList = new ArrayList<>(); // 0 = GONE, 1 = ENABLED, 2 = DISABLED
        for(Button btn: flowButtons) {
            if(btn.getVisibility() == View.GONE) {
                viewStateList.add(0);
            }
            else if(btn.isEnabled()) {
                viewStateList.add(1);
            }
            else {
                viewStateList.add(2);
            }
        }
        outState.putSerializable("FlowButtonsState", viewStateList.toArray(new Integer[0]));
    }

    protected void actionGMap() {
        // Stored coordinates are preferred and the address is the fallback. Nothing happens until
        // the GPS observer has delivered a value.
        if(customerGPS != null) {
            if (customerGPS.hasGPS()) {
                ExternalAppLauncher.openGMap(getContext(), customerGPS.getLat(), customerGPS.getLng());
            }
            else {
                ExternalAppLauncher.openGMap(getContext(), customerGPS.getAddress());
            }
        }
    }

    protected void actionWaze() {
        if(customerGPS != null) {
            if (customerGPS.hasGPS()) {
                ExternalAppLauncher.openWaze(getContext(), customerGPS.getLat(), customerGPS.getLng());
            }
            else {
                ExternalAppLauncher.openWaze(getContext(), customerGPS.getAddress());
            }
        }
    }

    private void actionSalesOrder() {
        // A warning is shown when credit checking is on and the last credit check failed. OK still
        // creates the order, while cancelling the dialog creates nothing. creditStatus is true
        // until a load finishes, so there is no warning before then.
        if(MyApplication.CHECK_CREDIT == 1 && !creditStatus) {
            SimpleDialog.warning(getContext()).setMessage(R.string.Outstanding_Message)
                        .setPositiveButton(R.string.ok, (di, i) -> createSalesOrder())
                        .setCancelable(true).show();
        }
        else {
            createSalesOrder();
        }
    }

    private void createSalesOrder() {
        Intent intent = new Intent(getContext(), SalesOrderTabView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        // The sales order and delivery order buttons open the same activity and differ only in
        // this "Type" extra, "SO" here and "DO" in actionDeliveryOrder.
        intent.putExtra("Type", "SO");
        startActivity(intent);
    }

    private void actionCheckIn() {
        startActivity(new Intent(getContext(), LocationCheckInTabActivity.class));
    }

    private void actionCheckOut() {
        // A negative check-in id means nothing is checked in, so check-out is refused with a
        // toast.
        if(MyApplication.locationCheckInID < 0) {
            MyApplication.showToast(getContext(), "Please Check In first...");
        }
        else {
            startActivity(new Intent(getContext(), LocationCheckOutTabActivity.class));
        }
    }

    private void actionTradeReturn() {
        Intent intent = new Intent(getContext(), SalesReturnTabActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionCashSales() {
        Intent intent = new Intent(getContext(), SalesCashTabView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionCreditSales() {
        Intent intent = new Intent(getContext(), SalesCreditTabView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionCollection() {
        Intent intent = new Intent(getContext(), CollectionTabActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionHistory() {
        Intent intent = new Intent(getContext(), CustomerHistoryView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionOpenBills() {
        Intent intent = new Intent(getContext(), OpenBillsActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionDeliveryOrder() {
        Intent intent = new Intent(getContext(), SalesOrderTabView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        intent.putExtra("Type", "DO");
        startActivity(intent);
    }

    private void actionCallCard() {
        Intent intent = new Intent(getContext(), DMSCallCardActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionVanSales() {
        Intent intent = new Intent(getContext(), DMSCallCardActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        // The order type extra key is the call card header URI followed by "/order_type", and "v"
        // is the value sent for van sales. actionVanReturn builds its key the same way from the
        // sales return header URI.
        intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "v");
        startActivity(intent);
    }

    private void actionVanReturn() {
        Intent intent = new Intent(getContext(), SalesReturnTabActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        intent.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", "v");
        startActivity(intent);
    }

    private void actionTransaction() {
        startActivity(new Intent(getContext(), PendingSyncCustActivity.class));
    }

    private void actionItems() {
        Intent intent = new Intent(getContext(), ProductListViewA19.class);
        // Only the view flag is passed, as the string "true". No customer id goes with it.
        intent.putExtra("IsViewItem", "true");
        startActivity(intent);
    }

    private void actionGrReplc() {
        Intent intent = new Intent(getContext(), GrReplcActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionSRF() {
        Intent intent = new Intent(getContext(), SRFActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    private void actionTaxInfoRequest() {
        // The id comes from the view model's customer map rather than from the customerId field.
        Map customer = this.customerVM.customer;
        Intent intent = new Intent(getContext(), TaxInfoRequestsActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString() + "/id", (String)customer.get("id"));
        startActivity(intent);
    }

    void actionCopyGPS() {
        if(customerGPS != null) {
            String coordinate = customerGPS.getGPSCoordinate();
            ClipboardService.copyText(getContext(), coordinate);
            // The toast text is the copied_clipboard string formatted with the coordinate that was
            // just copied.
            Toast.makeText(getContext(), getString(R.string.copied_clipboard, coordinate), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The credit globals are zeroed before each reload, so figures from an earlier load do not
        // persist while the new task runs.
        MyApplication.CREDIT_LIMIT = 0.00d;
        MyApplication.CREDIT_BALANCE = 0.00d;
        MyApplication.OUTSTANDING = 0.00d;
        MyApplication.TERM = 0;
        
        // Every resume reloads the customer, rebuilds the division spinner and then advances the
        // flow. The flow and block rules are therefore reapplied after returning from any child
        // activity.
        loadData(MyApplication.SELECTED_CUSTOMER_ID);
        populateDivisionSpinner();
        updateFlowUI();
    }

    /**
     * Maps each non-negative or non-numeric display entry, such as "2", to the buttons that share
     * it. It exists only when a flow was applied.
     */
    private HashMap<String, ArrayList<Button>> mViewFlowHash;
    private boolean mIsApplyViewFlow = false;
    private String customerId = "";
    private String priceGroupCode = "";
    /**
     * Starts true, so sales orders are not warned about until checkCredit has run during a load.
     */
    private boolean creditStatus = true;
    private ColorStateList creditBalanceColors;
    private long dbVersion = 0;

    private SspDb db;

    // Flag for Check Out Mechanism
    private boolean moMustCheckout = false;
    private boolean moShowOpenBills = true;
    private boolean moHideCustOpBills = false;
    private boolean moCalCollection = false;
    private boolean moShowItemList;
    private boolean moShowCustRemarks = false;
    private boolean isMoCustTaxDraft = false;
    private boolean moCLSO = false;

    /**
     * Sorts one button by its display entry. A number of -10 or below hides the button. A number
     * from -9 to -1 enables it, and it is not added to the map. Anything else disables the button
     * and groups it under the entry text. For example, "-10" hides, "-3" enables, and "2" disables
     * until group 2 is reached. The text is used as-is, so "02" is a different key from "2".
     */
    private void addToViewFlowHash(HashMap<String, ArrayList<Button>> addHash, String addStr, Button view)
    {
        int flowSeq = -999;
        // Only a number below 0 is handled and returns here. Non-negative numbers and text that
        // does not parse fall through to the grouping below.
        try {
            flowSeq = Integer.parseInt(addStr);
            if (flowSeq < 0) {
                if (flowSeq <= -10) {
                    lockButton(view);
                }
                else {
                    enableButton(view);
                }
                return;
            }
        }catch (Exception e) {
            // Not a number: handled as a flow index key below
        }

        // Both branches disable the button before grouping it. The only difference is whether a
        // new list has to be created for this key first.
        if(addHash.get(addStr) != null){
            ArrayList<Button> tempList = addHash.get(addStr);
            disableButton(view);
            tempList.add(view);
        }
        else{
            ArrayList<Button> tempList = new ArrayList<Button>();
            disableButton(view);
            tempList.add(view);
            addHash.put(addStr, tempList);
        }
    }

    /**
     * Rebuilds the map each time it runs. Entry i goes with buttons[i], so the flow must not have
     * more entries than there are buttons.
     */
    private void populateViewFlowArray(String[] mFlow, Button[] buttons)
    {
        if(mIsApplyViewFlow){
            mViewFlowHash = new HashMap<String, ArrayList<Button>>();
            for(int i=0; i<mFlow.length; i++){
                String flow = mFlow[i];
                if(flow!=null)
                    addToViewFlowHash(mViewFlowHash, flow, buttons[i]);
            }
        }
    }
    
    /**
     * Persists across resumes and only increases, so a group is enabled once and not revisited.
     * For example, with VIEW_FLOW_INDEX "2", groups 0 to 2 are enabled and cFlowIndex becomes 3. A
     * later "4" then enables groups 3 and 4.
     */
    private int cFlowIndex = 0;
    private void updateFlowUI() {
        if (mIsApplyViewFlow) {
            // VIEW_FLOW_INDEX must hold an integer string here, otherwise parseInt throws.
            int t = Integer.parseInt(MyApplication.VIEW_FLOW_INDEX);
            while (cFlowIndex <= t) {
                ArrayList<Button> views = mViewFlowHash.get(String.valueOf(cFlowIndex));
                if(views != null) {
                    for (Button view : views) {
                        view.setEnabled(true);
                        view.setAlpha(1.0f);
                    }
                }
                cFlowIndex++;
            }
        }

        // Runs after the flow on every resume, whether or not a flow is applied. Flow enabling
        // never restores visibility, so a button hidden here stays hidden.
        checkBlockCustomer();
    }

    private boolean isBlocked = false;
    /**
     * Acts only when the customer is blocked for the division and moCustBlckSls is above 0. The
     * listed sales buttons are then hidden.
     */
    private void checkBlockCustomer() {
        if(isBlocked) {
            if(moCustBlckSls > 0) {
                if(blockBtns == null) {
                    blockBtns = new ArrayList<>();
                    blockBtns.add(mBinding.btnSalesOrder);
                    blockBtns.add(mBinding.btnCallCard);
                    blockBtns.add(mBinding.btnCreditSales);
                    blockBtns.add(mBinding.btnCashSales);
                    blockBtns.add(mBinding.btnDeliveryOrder);
                    // Trade return is hidden only when the setting is exactly 1. Higher values
                    // leave it shown.
                    if(moCustBlckSls == 1) {
                        blockBtns.add(mBinding.btnTradeReturn);
                    }
                    blockBtns.add(mBinding.btnVanSales);
                    blockBtns.add(mBinding.btnSalesOrder);
                }

                for(Button btn: blockBtns) {
                    btn.setVisibility(View.GONE);
                }
            }
        }

    }

    private void restoreFlowUI(Bundle savedInstanceState) {
        // Walks the saved array by index over flowButtons. 1 enables, 2 disables, and 0 or any
        // other value hides the button.
        Integer[] viewsState = (Integer[])savedInstanceState.get("FlowButtonsState");
        for (int i = 0; i < viewsState.length; i++) {
            Button btn = flowButtons[i];
            switch (viewsState[i]) {
                case 1:
                    enableButton(btn);
                    break;
                case 2:
                    disableButton(btn);
                    break;
                default:
                    lockButton(btn);
                    break;
            }
        }
    }

    /**
     * Enabling restores full opacity but does not change visibility, so a hidden button stays
     * hidden.
     */
    private void enableButton(Button button){
        button.setEnabled(true);
        button.setAlpha(1);
    }

    private void disableButton(Button button) {
        button.setEnabled(false);
        // A disabled button is drawn at half opacity.
        button.setAlpha((float)0.5);
    }

    private void lockButton(Button button) {
        // Locking only hides the button and leaves its enabled state as it was.
        button.setVisibility(View.GONE);
    }

    private void loadData(String customerId) {
        // The loading indicator is cleared in onPostExecute, the only place in this class that
        // calls showLoading(false).
        showLoading(true);
        if(loadDataTask != null) {
            loadDataTask.cancel(true);
        }
        // An AsyncTask runs only once, so each load needs a new instance.
        loadDataTask = new LoadDataTask();

        loadDataTask.execute(customerId);
    }

    @SuppressWarnings("unchecked")
    private class LoadDataTask extends AsyncTask<String, Void, Void> {
        private Map<String, String> data;
        private Map<String, String> divisionData;
        private Map<String, String> checkIn;
        private String errorMessage;

        @Override
        protected Void doInBackground(String... params) {
            String custId = params[0];

            data = db.loadCustById(getContext(), custId);
            // For an unknown customer the task stops early. onPostExecute then only hides the
            // loading indicator, with no message.
            if(data == null) {
                return null;
            }

            divisionData = db.loadDivisionById(getContext(), MyApplication.SELECTED_DIVISION);
            checkIn = db.getLastCheckIn(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

            // credit_limit must be a parseable number. A null or malformed value makes parseDouble
            // throw inside the task.
            MyApplication.CREDIT_LIMIT = Double.parseDouble(data.get("credit_limit"));

            HashMap<String, String> term = db.loadTermById(getContext(), data.get("term_id"));
            if (term != null) {
                // A negative period turns on the term-count rule in checkCredit. A missing term
                // keeps TERM at 0 and records an error for onPostExecute.
                MyApplication.TERM = Integer.parseInt(term.get("period"));
            }
            else {
                errorMessage = getString(R.string.cust_invalid_term);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The error dialog cannot be cancelled, and its OK button calls finish. That finish is
            // still refused while a mandatory check-in is open. The customer data below is shown
            // either way.
            if(errorMessage != null) {
                SimpleDialog.error(getContext()).setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                    .show();
            }

            if(data != null) {
                // Customer Details
                String refCode = data.get("ref_code");
                // The reference code is appended only when it is non-empty and differs from the
                // code, ignoring case. For example, code C001 with ref c001 shows "C001", while
                // ref R9 shows "C001 - R9".
                if(refCode.isEmpty() || refCode.equalsIgnoreCase(data.get("code"))) {
                    mBinding.lblCustCodeData.setText(data.get("code"));
                }
                else {
                    mBinding.lblCustCodeData.setText(data.get("code") + " - " + refCode);
                }

                mBinding.lblCustNameData.setText(data.get("company_name"));
                mBinding.lblCustNameData01.setText(data.get("company_name_01"));
                
                String branchCode = data.get(CustomerBranchModel.CONTENT_URI + "/code");
                String branchCode2 = data.get(CustomerBranchModel.CONTENT_URI + "/branch_code_2");
                String branchName = data.get(CustomerBranchModel.CONTENT_URI + "/name");
                String branchName2 = data.get(CustomerBranchModel.CONTENT_URI + "/branch_name_2");

                List<String> branchCodes = new ArrayList<>();
                List<String> branchNames = new ArrayList<>();

                // Null and empty values are dropped, so a code of B1 with an empty second code
                // shows just "B1".
                if(branchCode != null && !branchCode.isEmpty()) {
                    branchCodes.add(branchCode);
                }
                if(branchCode2 != null && !branchCode2.isEmpty()) {
                    branchCodes.add(branchCode2);
                }
                if(branchName != null && !branchName.isEmpty()) {
                    branchNames.add(branchName);
                }
                if(branchName2 != null && !branchName2.isEmpty()) {
                    branchNames.add(branchName2);
                }

                if(!branchCodes.isEmpty()) {
                    mBinding.lblCustBranchCodes.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchCodes.setText(String.join(", ", branchCodes));
                }
                else {
                    mBinding.lblCustBranchCodes.setVisibility(View.GONE);
                }

                if(!branchNames.isEmpty()) {
                    mBinding.lblCustBranchNames.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchNames.setText(String.join(", ", branchNames));
                }
                else {
                    mBinding.lblCustBranchNames.setVisibility(View.GONE);
                }

                mBinding.lblCreditLimitData.setText(data.get("credit_limit"));
                // The division record is read without a null check, so the selected division must
                // exist.
                mBinding.lblDivision.setText(divisionData.get("code") + " - " + divisionData.get("description"));

                // With DMS_MOBILE set, the credit rows are hidden and checkCredit is not called.
                // creditStatus then keeps its earlier value, true on the first load.
                if (MyApplication.DMS_MOBILE != null) {
                    mBinding.lblCreditBalance.setVisibility(View.GONE);
                    mBinding.lblCreditBalanceData.setVisibility(View.GONE);
                    mBinding.lblOutstanding.setVisibility(View.GONE);
                    mBinding.txtOutstanding.setVisibility(View.GONE);
                }
                else {
                    // checkCredit sets CREDIT_BALANCE and OUTSTANDING, which the next lines
                    // format.
                    creditStatus = checkCredit();

                    String credit_balance = MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE);
                    // A negative balance is shown in parentheses with the minus removed. For
                    // example, a formatted "-150.00" becomes "(150.00)".
                    if(MyApplication.CREDIT_BALANCE < 0.00d) {
                        credit_balance = "(" + credit_balance.replace("-", "") + ")";
                    }
                    String outstanding = MyApplication.convertPriceFormat(MyApplication.OUTSTANDING);
                    mBinding.lblCreditBalanceData.setText(credit_balance);
                    mBinding.txtOutstanding.setText(outstanding);

                    mBinding.lblCreditBalance.setVisibility(View.VISIBLE);
                    mBinding.lblCreditBalanceData.setVisibility(View.VISIBLE);
                    mBinding.lblOutstanding.setVisibility(View.VISIBLE);
                    mBinding.txtOutstanding.setVisibility(View.VISIBLE);

                    // The balance turns red when the limit or the term count is exceeded.
                    // Otherwise the colors saved in initUI are put back, undoing red left from an
                    // earlier load.
                    if(!creditStatus) {
                        mBinding.lblCreditBalanceData.setTextColor(Color.RED);
                    }
                    else if(creditBalanceColors != null) {
                        mBinding.lblCreditBalanceData.setTextColor(creditBalanceColors);
                    }
                }

                // Special Instruction
                String hideCustNote = MyApplication.SYSTEM_SETTINGS.get("moHideCustNote");
                String cust_note = data.get(CustomerFieldModel.CONTENT_URI + "/usertext_01");
                // The note is shown unless moHideCustNote equals "1", ignoring case. This code
                // never sets the row back to GONE, so once shown it stays shown on later reloads.
                if(cust_note != null && !cust_note.trim().isEmpty() && (hideCustNote == null || !hideCustNote.equalsIgnoreCase("1"))) {
                    mBinding.txtCustNote.setText(cust_note);
                    mBinding.custNoteRow.setVisibility(View.VISIBLE);
                }

                //Customer Remarks
                String cust_remark = data.get("remark");
                // The remark row appears only with moShowCustRemarks on and a non-blank remark.
                if(moShowCustRemarks && cust_remark != null && !cust_remark.trim().isEmpty()) {
                    mBinding.txtCustRemark.setText(cust_remark);
                    mBinding.custRemarkRow.setVisibility(View.VISIBLE);
                }

                // Last check_in
                if (checkIn != null) {
                    mBinding.lastCheckinLbl.setVisibility(View.VISIBLE);
                    // The last check-in date is formatted through MyApplication.getDisplayDate.
                    mBinding.lastCheckinLbl.setText(getString(R.string.last_checkin_n, MyApplication.getDisplayDate(checkIn.get("checkin_date"))));
                }

                db.logDebug(TAG, "Start Customer " + data.get("code") + " - " + data.get("company_name"));
            }

            showLoading(false);
        }
    }

    private void populateDivisionSpinner() {
        // Divisions for the current user and customer. The adapter is replaced on every resume.
        ArrayList<DivisionObject> list = db.loadDivisionByUserIDAndCustID(getContext(), MyApplication.USER_ID, MyApplication.SELECTED_CUSTOMER_ID);
        ArrayAdapter<DivisionObject> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mBinding.divisionSpinner.setAdapter(adapter);

        // When blocking applies, a read-only text takes the spinner's place. The text is filled
        // only if the selected division is found below.
        if(moCustBlckSls > 0) {
            mBinding.divisionSpinner.setVisibility(View.GONE);
            mBinding.txtDivision.setVisibility(View.VISIBLE);
        }
        // Selects the entry whose id equals the global division. "NO DIVISION FOUND" is logged for
        // each non-matching entry passed before a match.
        if(adapter.getCount() > 0){
            for (int i = 0; i < list.size(); i++) {
                DivisionObject divObj = list.get(i);
                if(divObj.getId().equals(MyApplication.SELECTED_DIVISION) ){
                    mBinding.divisionSpinner.setSelection(i);
                    if (moCustBlckSls > 0) {
                        mBinding.txtDivision.setText(divObj.toString());
                    }
                    Log.v(TAG, "SET DIVISION AT Position " + i);
                    break;
                }
                else {
                    Log.v(TAG, "NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);
                }
            }
        }
        // A selection rewrites the global division, company and location ids and reloads the price
        // group. It does not reload the customer data or recompute the blocked state.
        mBinding.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                DivisionObject divObj = (DivisionObject) arg0.getSelectedItem();
                MyApplication.SELECTED_DIVISION = divObj.getId();
                MyApplication.SELECTED_COMPANY = divObj.getCompanyID();
                MyApplication.DIVISION_LOCATION_ID = divObj.getLocationID();
                MyApplication.USER_DIVISION_LOCATION_ID = divObj.getUserLocationID();

                priceGroupCode = divObj.getPriceGroup();
                customerVM.loadPriceGroup(customerId, MyApplication.SELECTED_DIVISION);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Adds up outstanding debtor balances. The term count gets +1 per XI, IN or CS document and -1
     * per RE, and other types change only the balance. Partial sales orders then add their net
     * amount and +1 each when moCLSO is on. Partial payments subtract their amount and -1 each
     * when moCalCollection is on.
     */
    private boolean checkCredit() {
        // The comparator name only sets the sort order, which does not affect these totals.
        List<Map<String, String>> debtorTrans = db.loadOutstandingDebtorTrans(customerId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");

        double balance = 0.00d;
        int term = 0;
        if (debtorTrans != null) {
            for(int i=0; i<debtorTrans.size(); i++){
                Map<String, String> row = debtorTrans.get(i);
                // Each row needs a parseable "Balance" and a non-null "doc_type", otherwise this
                // loop throws.
                double amt = Double.parseDouble(row.get("Balance"));
                String type = row.get("doc_type");
                balance += amt;

                if(type.equalsIgnoreCase("XI") || type.equalsIgnoreCase("IN") || type.equalsIgnoreCase("CS")){
                    term++;
                }
                else if(type.equalsIgnoreCase("RE")){
                    term--;
                }
            }
        }

        if(moCLSO) {
            List<Map<String, String>> partialSLSO = db.loadPartialSalesHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID);
            if (partialSLSO != null) {
                for(int i=0; i<partialSLSO.size(); i++){
                    // A missing or unparseable net amount counts as 0 and does not throw.
                    balance += NumberUtils.toDouble(partialSLSO.get(i).get("net_amt"),0.0);
                    term++;
                }
            }
        }

        if(moCalCollection){
            List<Map<String,String>> partialCol = db.loadPartialPaymentHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID,false);
            if(partialCol != null){
                for(int i=0; i<partialCol.size();i++){
                    balance -= Double.parseDouble(partialCol.get(i).get("payment_amt"));
                    term--;
                }
            }
        }

        // CREDIT_LIMIT was set by the load task before onPostExecute called this method.
        MyApplication.CREDIT_BALANCE = MyApplication.CREDIT_LIMIT - balance;
        MyApplication.OUTSTANDING = balance;

        // A balance equal to the limit passes. For example, with limit 1000, IN 400, IN 300 and RE
        // -100, the balance is 600 and the count is 1. TERM -2 passes because 1 < 2, and TERM -1
        // fails. CREDIT_BALANCE becomes 400.
        if(balance > MyApplication.CREDIT_LIMIT){
            return false;
        }
        else{
            if(MyApplication.TERM < 0){
                if(term < Math.abs(MyApplication.TERM)){
                    return true;
                }
                else{
                    return false;
                }
            }
            else {
                return true;
            }
        }
    }
    
    /**
     * Supplies the five names FlowBuilder is constructed with in initFlow.
     */
    public FlowBuilder.FlowConfig getFlowConfig() {
        return new FlowBuilder.FlowConfig("moUIIndex", "moUISeq", "moUILock", "moUIFlow", "moUIActions");
    }

    /**
     * Each string has nine entries, one per flow button. Taken as the display string, mode 1 puts
     * the first button under key 1 and the rest under key 2, all starting disabled. updateFlowUI
     * then enables the first once VIEW_FLOW_INDEX reaches 1 and the rest at 2. Other modes put all
     * nine under key 1.
     */
    public FlowBuilder.FlowStrategy getFlowStrategy() {
        // Preset the view flow buttons
        return (mode) -> {
            String displayMode;
            String seqMode;

            if (mode == 1) {
                displayMode = "1,2,2,2,2,2,2,2,2";
                seqMode = "2,2,2,2,2,2,2,2,2";
            } else {
                displayMode = "1,1,1,1,1,1,1,1,1";
                seqMode = "1,1,1,1,1,1,1,1,1";
            }
            String lockMode = "1,1,1,1,1,1,1,1,1";

            return new String[] { displayMode, seqMode, lockMode };
        };
    }
}
