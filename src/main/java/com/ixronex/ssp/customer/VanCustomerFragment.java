/*
 * Drives one customer's van-sales screen. A background task loads the customer, division, term and
 * price group, then works out the outstanding amount and a pass or fail credit result, and fills
 * the header and credit labels. Each action button opens a sales, return, collection, consignment
 * or navigation screen. The van sales paths first pass through delivery-assignment, blacklist,
 * credit and password gates built from settings read in initProperties. A flow from FlowBuilder
 * shows, hides, enables or disables fifteen flow buttons grouped by flow index, and onResume
 * enables the group matching MyApplication.VIEW_FLOW_INDEX before hiding buttons for a blocked
 * customer.
 */
package com.ixronex.ssp.customer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.barcode.R;
import com.ixronex.ssp.activities.CustomerHistoryView;
import com.ixronex.ssp.activities.SalesOrderTabView;
import com.ixronex.ssp.activities.databinding.FragmentVanCustomerBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.callcard.order.ConsignmentCallCardActivity;
import com.ixronex.ssp.callcard.order.DMSCallCardActivity;
import com.ixronex.ssp.callcard.order.VanCallCardActivity;
import com.ixronex.ssp.collection.CollectionTabActivity;
import com.ixronex.ssp.creditcheck.CreditCheckBillsActivity;
import com.ixronex.ssp.creditcheck.CreditCheckInfo;
import com.ixronex.ssp.creditcheck.CreditCheckType;
import com.ixronex.ssp.creditcheck.CreditCheckViewModel;
import com.ixronex.ssp.creditnote.VanCNTabActivity;
import com.ixronex.ssp.customer.flow.FlowBuilder;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.delivery.assign.DeliveryAssignActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.documentno.DocNoActivity;
import com.ixronex.ssp.home.HomeActivity;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.location.LocationCheckInTabActivity;
import com.ixronex.ssp.location.LocationCheckOutTabActivity;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.openbill.OpenBillsActivity;
import com.ixronex.ssp.salesreturn.SalesReturnTabActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.consignment.ConsignmentsActivity;
import com.ixronex.ssp.stock.consignmentreturn.ConsignmentRetsActivity;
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

public class VanCustomerFragment extends SFAFragment {
    private static final String TAG = "VanCustomerFragment";
    /**
     * Theme colour resolved from colorError in initProperties; applied to the credit balance and
     * overdue labels when the credit check fails.
     */
    private int errorColor;
    /**
     * Original text colours captured in initUI before any error colour is set, so a later passing
     * check can put them back.
     */
    private ColorStateList creditBalanceColors;
    private ColorStateList overdueBillsColors;

    private SysSettings sysSettings;
    private SspDb sspDb;
    private VanDb vanDb;
    private InvoiceDb invoiceDb;

    protected CustomerViewModel customerVM;
    protected CustomerGPSViewModel customerGPSVM;
    protected CreditCheckViewModel creditCheckVM;
    protected CustomerGPS customerGPS;

    /**
     * Customer id from the launching intent; stays empty when the intent carries no extras, and
     * MyApplication.SELECTED_CUSTOMER_ID then keeps its earlier value.
     */
    private String customerId = "";
    /**
     * Branch from the intent extras, replaced on every onResume by MyApplication.CHECKIN_BRANCH_ID
     * and passed on to the consignment screens.
     */
    private String branchId = "";
    private String priceGroupCode = "";
    /**
     * Zero turns customer blocking off. Any positive value swaps the division spinner for a fixed
     * label and, for a blocked customer, hides the sales buttons; the value 1 also hides van
     * return.
     */
    private int moCustBlckSls;

    /**
     * Latest load task, kept so a newer load or onDestroy can cancel one that is still running.
     */
    private LoadDataTask loadDataTask;
    private FragmentVanCustomerBinding mBinding;

    /**
     * Overdue invoice count from checkCredit for check modes 2, 3 and 4, shown in the van sales
     * block messages.
     */
    private int mOverdueBills = 0;

    /**
     * Maps each raw flow index string to the buttons that share it. Only non-negative indexes are
     * stored, and the map stays null when no flow applies.
     */
    private Map<String, List<Button>> mViewFlowHash = null;
    /**
     * Set only when FlowBuilder returns all three strings; otherwise updateFlowUI skips flow
     * handling.
     */
    private boolean mIsApplyViewFlow = false;

    /**
     * Result of the last checkCredit; starts true, so actions taken before the first load finishes
     * pass the credit gates.
     */
    private boolean creditStatus = true;
    private boolean moMustCheckout = false;
    private boolean unblockCustByPw = false;
    private boolean unblockCreditByPw = false;
    private boolean showCustNote = false;
    private boolean showVanSO = false;
    private boolean vanCreditBlock = false;
    private boolean deliveryMode = false;
    private boolean moShowOpenBills = true;
    private boolean moHideCustOpBills = false;
    private boolean moCalCollection = false;
    private boolean isMoCLStrict = false;
    private boolean moShowCustRemarks = false;
    private boolean moVanSlsPswd = false;
    private boolean isBlocked = false;
    private boolean isMoCustTaxDraft = false;
    private boolean moSyncFrCust;
    private boolean moCLSO;

    /**
     * Fixed order of the fifteen flow buttons. Position i matches entry i of the flow strings and
     * of the saved FlowButtonsState array, so reordering changes the meaning of both.
     */
    private Button[] flowButtons;
    /**
     * Built on the first blocked check and reused afterwards.
     */
    private List<Button> blockBtns;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restoreFlowUI indexes flowButtons, so initFlow must already have run when a saved state
        // is replayed here.
        if (savedInstanceState != null) {
            restoreFlowUI(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentVanCustomerBinding.inflate(inflater, container, false);

        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        sspDb = SFADatabase.getDao(SspDb.class);
        vanDb = SFADatabase.getDao(VanDb.class);
        invoiceDb = SFADatabase.getDao(InvoiceDb.class);

        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so data holds the final
        // colour value rather than a reference.
        getContext().getTheme().resolveAttribute(R.attr.colorError, typedValue, true);
        errorColor = typedValue.data;

        // Extras come from the host activity's intent, so every fragment of that activity sees the
        // same customer and branch.
        Bundle extras = getActivity().getIntent().getExtras();

        if (extras != null) {
            customerId = extras.getString(CustomerModel.CONTENT_URI.toString());
            branchId = extras.getString(CustomerBranchModel.CONTENT_URI + "/id");
            // Published as the shared selected customer, which the GPS load, the block check and
            // the division list read.
            MyApplication.SELECTED_CUSTOMER_ID = customerId;
        }

        sysSettings = new SysSettings();
        deliveryMode = sysSettings.isDeliveryMode();

        moMustCheckout = sysSettings.isMoMustCheckout();
        showVanSO = sysSettings.isMoVanShowSO();
        vanCreditBlock = sysSettings.isMoVanCreditBlock();
        // Stored inverted: the setting hides the note, while this field shows it.
        showCustNote = !sysSettings.isMoHideCustNote();
        unblockCustByPw = sysSettings.isMoUnblockCustByPw();
        unblockCreditByPw = sysSettings.isMoUnblockCreditByPw();
        moShowOpenBills = sysSettings.isMoShowOpenBills();
        moHideCustOpBills = sysSettings.isMoHideCustOpBills();
        moCustBlckSls = sysSettings.getMoCustBlckSls();
        moCalCollection = sysSettings.isMoCalCollection();
        isMoCLStrict = sysSettings.isMoCLStrict();
        isMoCustTaxDraft = sysSettings.isMoCustTaxDraft();
        moSyncFrCust = sysSettings.isMoSyncFrCust();
        moCLSO = sysSettings.isMoCLSO();

        // Evaluated once, for the division selected at this moment; choosing another division in
        // the spinner does not recompute it.
        isBlocked = sspDb.isBlockedCustomerDivision(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
        moShowCustRemarks = sysSettings.isMoShowCustRemarks();
        moVanSlsPswd = sysSettings.isMoVanSlsPswd();

        // Credit settings are parsed only on a fresh start; a restored fragment keeps the values
        // already held in MyApplication.
        if (savedInstanceState == null) {
            initCreditCheck();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the load means onPostExecute does not run against views after the fragment is
        // gone, since a cancelled AsyncTask calls onCancelled instead.
        cleanup();
    }

    private void cleanup() {
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
    }

    /**
     * First resets every shared credit value, so nothing from a previous customer survives.
     * MO_CHECK_CREDIT is a semicolon list: the first field is the check mode; for modes 2 and 4
     * the second field is the maximum number of overdue bills, and for mode 3 it is the term
     * buffer. Example: "2;5" gives CHECK_CREDIT 2 and MO_MAX_OVERDUE_BILLS 5, and "3;7" gives
     * MO_TERM_BUFFER 7. "abc" fails the outer parse and leaves CHECK_CREDIT at 0, so the credit
     * gates and credit card are skipped.
     */
    private void initCreditCheck() {
        MyApplication.CREDIT_LIMIT = 0.0;
        MyApplication.CREDIT_BALANCE = 0.0;
        MyApplication.TERM = 0;
        MyApplication.OUTSTANDING = 0.0;

        MyApplication.MO_BLACKLIST = false;
        MyApplication.MO_CHECK_CREDIT = sysSettings.getMoCheckCredit();
        MyApplication.CHECK_CREDIT = 0;
        MyApplication.MO_MAX_OVERDUE_BILLS = 0;
        MyApplication.MO_TERM_BUFFER = 0;

        String[] checkCredits = MyApplication.MO_CHECK_CREDIT.split(";");

        if (checkCredits.length > 0) {
            String checkCredit = checkCredits[0];

            try {
                MyApplication.CHECK_CREDIT = Integer.parseInt(checkCredit);

                if (MyApplication.CHECK_CREDIT == 2 || MyApplication.CHECK_CREDIT == 4) {
                    try {
                        if (checkCredits.length > 1) {
                            MyApplication.MO_MAX_OVERDUE_BILLS = Integer.parseInt(checkCredits[1]);
                        }
                    } catch (Exception e) {
                        MyApplication.MO_MAX_OVERDUE_BILLS = 0;
                    }
                } else if (MyApplication.CHECK_CREDIT == 3) {
                    try {
                        if (checkCredits.length > 1) {
                            MyApplication.MO_TERM_BUFFER = Integer.parseInt(checkCredits[1]);
                        }
                    } catch (Exception e) {
                        MyApplication.MO_TERM_BUFFER = 0;
                    }
                }
            } catch (Exception e) {
                MyApplication.CHECK_CREDIT = 0;
            }
        }
    }

    /**
     * Builds the flow from the settings keys in getFlowConfig, with getFlowStrategy as the other
     * source. It expects three comma lists with one entry per button: view index, sequence and
     * lock. When any of the three is missing, no flow is applied and the van delivery order button
     * is simply shown.
     */
    private void initFlow() {
        flowButtons = new Button[]{
                mBinding.btnLocationCheckIn, mBinding.btnVanSales, mBinding.btnCashVanSales,
                mBinding.btnVanDOB, mBinding.btnVanReturn, mBinding.btnVanCreditNote,
                mBinding.btnCollection, mBinding.btnLocationCheckOut, mBinding.btnCallCard,
                mBinding.btnVanDOrder, mBinding.btnTradeReturn, mBinding.btnConsignment,
                mBinding.btnConsignRet, mBinding.btnConsignOrder, mBinding.btnSalesOrder
        };
        FlowBuilder flowBuilder = new FlowBuilder(getFlowConfig(), getFlowStrategy(), flowButtons.length);
        String[] uiConfig = flowBuilder.build();

        String viewIndex = uiConfig[0], seqStr = uiConfig[1], lockStr = uiConfig[2];

        if(viewIndex != null && seqStr != null && lockStr != null) {
            mIsApplyViewFlow = true;

            String[] viewFlowArray = viewIndex.split(",");

            // Sequence and lock lists go into shared static fields; this fragment only stores them
            // and does not read them back.
            MyApplication.VAN_UI_SEQ = seqStr.split(",");
            MyApplication.VAN_UI_LOCK = lockStr.split(",");

            populateViewFlowArray(viewFlowArray, flowButtons);
        } else {
            mBinding.btnVanDOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When check-out is required, leaving while a check-in is open (locationCheckInID not -1) only
     * shows a warning and keeps the screen. This also holds for the finish triggered by the
     * invalid-term error dialog.
     */
    @Override
    public void finish() {
        if(moMustCheckout && MyApplication.locationCheckInID != -1) {
            SimpleDialog.warning(this.getContext())
                    .setMessage(com.ixronex.ssp.activities.R.string.Please_Check_Out_Message)
                    .setPositiveButton(com.ixronex.ssp.activities.R.string.ok, null)
                    .show();
        } else {
            super.finish();
        }
    }

    /**
     * Wires every button and sets visibility from the settings, captures the label colours, and
     * runs initFlow last. Visibility applied by the flow therefore overrides the defaults set here
     * for flow buttons such as sales order.
     */
    @Override
    protected void initUI() {
        mBinding.btnWaze.setOnClickListener(v ->  actionWaze());
        mBinding.btnGmap.setOnClickListener(v ->  actionGMap());
        mBinding.outstandingCard.setOnClickListener(v -> actionCheckCreditBills());
        mBinding.creditCard.setOnClickListener(v -> actionCheckCreditBills());

        mBinding.btnSalesOrder.setVisibility(showVanSO ? View.VISIBLE : View.GONE);

        // initFlow runs later in this method, so on the first call the flag is still false here
        // and the call card is made visible; a flow applied afterwards can still hide it.
        if(!mIsApplyViewFlow) {
            mBinding.btnCallCard.setVisibility(View.VISIBLE);
        }
        
        mBinding.btnLocationCheckIn.setOnClickListener(v -> actionCheckIn());
        mBinding.btnVanSales.setOnClickListener(v -> actionVanSales());
        mBinding.btnLocationCheckOut.setOnClickListener(v -> actionCheckOut());
        mBinding.btnVanDOrder.setOnClickListener(v -> actionVanDOrder());
        mBinding.btnCollection.setOnClickListener(v -> actionCollection());
        mBinding.btnHistory.setOnClickListener(v -> actionHistory());
        mBinding.btnOpenBills.setOnClickListener(v -> actionOpenBills());
        mBinding.btnCallCard.setOnClickListener(v -> actionCallCard());
        mBinding.btnTradeReturn.setOnClickListener(v -> actionTradeReturn());
        mBinding.btnVanReturn.setOnClickListener(v -> actionVanReturn());
        mBinding.btnVanCreditNote.setOnClickListener(v -> actionVanCreditNote());
        mBinding.btnSalesOrder.setOnClickListener(v -> actionSalesOrder());
        mBinding.btnCashVanSales.setOnClickListener(v -> actionCashVanSales());
        mBinding.btnTransaction.setOnClickListener(v -> actionTransaction());
        mBinding.btnVanDOB.setOnClickListener(v -> actionVanDOB());
        mBinding.btnDocNo.setOnClickListener(v -> actionDocNo());
        mBinding.btnConsignment.setOnClickListener(v -> actionConsignment());
        mBinding.btnConsignOrder.setOnClickListener(v -> actionConsignOrder());
        mBinding.btnConsignRet.setOnClickListener(v -> actionConsignRet());
        mBinding.btnTaxInfoReq.setOnClickListener(v -> actionTaxInfoRequest());
        mBinding.btnSync.setOnClickListener(v -> actionSync());
        mBinding.btnSync.setVisibility(moSyncFrCust ? View.VISIBLE : View.GONE);
        mBinding.btnTaxInfoReq.setVisibility(isMoCustTaxDraft ? View.VISIBLE : View.GONE);
        mBinding.btnOpenBills.setVisibility(moShowOpenBills ? View.VISIBLE : View.GONE);
        
        mBinding.lblGps.setOnClickListener(v -> actionCopyGPS());

        // Final open-bills visibility: shown only when open bills are enabled and customer open
        // bills are not hidden.
        mBinding.btnOpenBills.setVisibility(moHideCustOpBills || !moShowOpenBills ? View.GONE : View.VISIBLE);
        mBinding.dashboardOutstanding.setVisibility(moHideCustOpBills ? View.GONE : View.VISIBLE);

        // Captured before any credit result recolours the labels.
        creditBalanceColors = mBinding.lblCreditBalance.getTextColors();
        overdueBillsColors = mBinding.lblOverdueBills.getTextColors();

        initFlow();
    }

    /**
     * ViewModels are scoped to the host activity, so other fragments in that activity share the
     * same customer, GPS and credit data. The observers follow the view lifecycle and stop when
     * the view is destroyed.
     */
    @Override
    protected void bindViewModels() {
        customerVM = new ViewModelProvider(getActivity()).get(CustomerViewModel.class);

        customerGPSVM = new ViewModelProvider(getActivity()).get(CustomerGPSViewModel.class);
        customerGPSVM.getCustomerGPS().observe(getViewLifecycleOwner(), gps -> {
            if (gps != null) {
                customerGPS = gps;
                updateGPS();
            }
        });
        // GPS is loaded by the shared selected customer id, while the credit check below uses the
        // fragment's customerId; both come from the same extra in initProperties.
        customerGPSVM.loadGPS(MyApplication.SELECTED_CUSTOMER_ID);

        creditCheckVM = new ViewModelProvider(getActivity()).get(CreditCheckViewModel.class);
        // Null infos are ignored, so the labels keep what LoadDataTask wrote; when both write the
        // same labels, the later write wins.
        creditCheckVM.getInfo().observe(getViewLifecycleOwner(), info -> {
            if (info != null) {
                updateCCInfo(info);
            }
        });
        creditCheckVM.load(customerId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Encodes each flow button as 0 for hidden, 1 for enabled or 2 for disabled, in
        // flowButtons order, for restoreFlowUI to replay.
        List<Integer> flowButtonsState = new ArrayList<>();

        for(Button button : flowButtons) {
            if(button.getVisibility() == View.GONE) {
                flowButtonsState.add(0);
                continue;
            }

            if(button.isEnabled()) {
                flowButtonsState.add(1);
                continue;
            }

            flowButtonsState.add(2);
        }

        outState.putSerializable("FlowButtonsState", flowButtonsState.toArray(new Integer[]{}));
    }

    /**
     * Example: 3 overdue bills with a maximum of 5 are formatted through the div_n string with 3
     * and 5; with a maximum of 0 the label is just "3". The overdue panel shows only for types
     * that CreditCheckType.checkOverdue accepts, and the credit card is made invisible, keeping
     * its space, when credit checking is off.
     */
    protected void updateCCInfo(CreditCheckInfo info) {
        String overdueText;

        if(info.getMaxOverdueBill() > 0) {
            overdueText = getString(com.ixronex.ssp.activities.R.string.div_n, info.getOverdueBill(), info.getMaxOverdueBill());
        } else {
            overdueText = String.valueOf(info.getOverdueBill());
        }
        mBinding.lblOverdueBills.setText(overdueText);
        mBinding.lblCreditLimit.setText(MyApplication.convertPriceFormat(info.getCreditLimit()));
        mBinding.lblCreditBalance.setText(MyApplication.convertPriceFormat(info.getCreditBalance(), false, true));
        mBinding.txtOutstanding.setText(MyApplication.convertPriceFormat(info.getCreditOutstanding()));

        mBinding.overduePanel.setVisibility(CreditCheckType.checkOverdue(info.getType()) ? View.VISIBLE : View.GONE);
        mBinding.creditCard.setVisibility((MyApplication.CHECK_CREDIT == 0) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The label appears only for a stored customer position that is not flagged as a check-in
     * position; otherwise, or before GPS has loaded, it is removed.
     */
    protected void updateGPS() {
        if (customerGPS != null && customerGPS.hasGPS() && !customerGPS.isCheckinGps()) {
            mBinding.lblGps.setText("(" + customerGPS.getGPSCoordinate() + ")");
            mBinding.lblGps.setVisibility(View.VISIBLE);
        } else {
            mBinding.lblGps.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers coordinates and falls back to the customer address. Does nothing until the GPS
     * observer has delivered a value.
     */
    protected void actionGMap() {
        if (customerGPS != null) {
            if (customerGPS.hasGPS()) {
                ExternalAppLauncher.openGMap(getContext(), customerGPS.getLat(), customerGPS.getLng());
            } else {
                ExternalAppLauncher.openGMap(getContext(), customerGPS.getAddress());
            }
        }
    }

    /**
     * Makes the same choice as actionGMap, opening Waze instead.
     */
    protected void actionWaze() {
        if (customerGPS != null) {
            if (customerGPS.hasGPS()) {
                ExternalAppLauncher.openWaze(getContext(), customerGPS.getLat(), customerGPS.getLng());
            } else {
                ExternalAppLauncher.openWaze(getContext(), customerGPS.getAddress());
            }
        }
    }

    protected void actionCheckIn() {
    	Intent intent = new Intent(getContext(), LocationCheckInTabActivity.class);
    	startActivity(intent);
	}

    protected void actionCheckOut() {
    	// A negative check-in id means there is no open check-in, so check-out is refused with a
    	// toast.
    	if (MyApplication.locationCheckInID < 0) {
    		MyApplication.showToast(getContext(), "Please Check In first...");
    		return;
    	}
 
    	Intent intent = new Intent(getContext(), LocationCheckOutTabActivity.class);
    	startActivity(intent);
	}

    protected void actionCollection() {
		Intent intent = new Intent(getContext(), CollectionTabActivity.class);
		intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
		startActivity(intent);
	}

    protected void actionVanDOrder() {
        // In delivery mode with no stored delivery assignment, the assignment screen opens first;
        // this is the same test as needDeliveryTracking. Otherwise order type "c" is sent along
        // with the delivery-mode flag.
        if(deliveryMode && sspDb.findDeliveryAssign(getContext()) == null) {
            startActivity(new Intent(getContext(), DeliveryAssignActivity.class));
        } else {
            MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

            Intent intent = new Intent(getContext(), VanCallCardActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            intent.putExtra(CallCardHdrModel.CONTENT_URI+"/order_type", "c");
            intent.putExtra("DeliveryMode", deliveryMode);
            startActivity(intent);
        }
    }

	protected void actionHistory() {
		Intent intent = new Intent(getContext(), CustomerHistoryView.class);
		intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
		startActivity(intent);
	}

    protected void actionOpenBills() {
        Intent intent = new Intent(getContext(), OpenBillsActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    protected void actionCheckCreditBills() {
        Intent intent = new Intent(getContext(), CreditCheckBillsActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        // Tells the bills screen whether credit checking is on, meaning any mode other than 0.
        intent.putExtra("CreditCheck", MyApplication.CHECK_CREDIT != 0);
        startActivity(intent);
    }

    protected void actionCallCard() {
        // The call card is the only flow here that sets moVanSalesCC to "1"; the van and
        // consignment order flows set it to "0".
        MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "1");

        Intent intent = new Intent(getContext(), DMSCallCardActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

	protected void actionTradeReturn() {
		Intent intent = new Intent(getContext(), SalesReturnTabActivity.class);
		intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
		startActivity(intent);
	}

	protected void actionVanReturn() {
		Intent intent = new Intent(getContext(), SalesReturnTabActivity.class);
		intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
		// Van return adds order type "v"; trade return opens the same screen without an order
		// type.
		intent.putExtra(SalesRetHdrModel.CONTENT_URI+"/order_type", "v");
		startActivity(intent);
	}

    protected void actionVanCreditNote() {
        Intent intent = new Intent(getContext(), VanCNTabActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivity(intent);
    }

    /**
     * Gates run in this order: delivery assignment, then the van blacklist, then the credit
     * result. A van-blacklisted customer gets the password dialog only when unblockCustByPw is
     * set. A correct password there bypasses the credit-limit check only if unblockCreditByPw is
     * also set. Without unblockCustByPw the blacklist is not acted on here and the credit gate
     * decides. Credit gates apply only when CHECK_CREDIT is above 0 and the last checkCredit
     * failed.
     */
    protected void actionVanSales() {
        if(needDeliveryTracking()) {
            startDeliveryAssignActivity();
            return;
        }

        // Written before any gate dialog, so a refused attempt still leaves the value at "0".
        MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

        if(vanDb.isBlackListedCustomer(getContext(), MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION) && unblockCustByPw) {
            showUnlockDialog(getString(com.ixronex.ssp.activities.R.string.blocked_customer), getString(com.ixronex.ssp.activities.R.string.unlock_customer), unblockCreditByPw);
        } else {
            if (MyApplication.CHECK_CREDIT > 0) {
                if (!creditStatus) {
                    // Either unlock flag offers a password, and a correct one sets the bypass
                    // flag. The message is chosen by blacklist first, then by mode: modes 2 and 4
                    // add the overdue count, mode 3 names overdue bills, and mode 1 keeps the
                    // generic unlock text.
                    if (unblockCreditByPw || unblockCustByPw) {
                        String message = getString(com.ixronex.ssp.activities.R.string.unlock_password);

                        if (MyApplication.MO_BLACKLIST) {
                            message = getString(com.ixronex.ssp.activities.R.string.unlock_password_blacklisted) + "\n"
                                    + getString(com.ixronex.ssp.activities.R.string.Customer_Blacklisted);
                        } else if (MyApplication.CHECK_CREDIT == 2 || MyApplication.CHECK_CREDIT == 4) {
                            message = getString(com.ixronex.ssp.activities.R.string.unlock_password_overdue) + "\n"
                                    + getString(com.ixronex.ssp.activities.R.string.Number_of_overdue_bills) + " " + mOverdueBills;
                        } else if (MyApplication.CHECK_CREDIT == 3) {
                            message = getString(com.ixronex.ssp.activities.R.string.unlock_password_overdue) + "\n"
                                    + getString(com.ixronex.ssp.activities.R.string.Overdue_bills);
                        }

                        showUnlockDialog(getString(com.ixronex.ssp.activities.R.string.Outstanding_Bills), message, true);
                    } else {
                        // Without unlock rights the same choice of reason is shown in a plain
                        // dialog, and handleOutstandingDialog decides whether the user may
                        // continue.
                        String message = getString(com.ixronex.ssp.activities.R.string.Outstanding_Message);

                        if (MyApplication.MO_BLACKLIST) {
                            message = getString(com.ixronex.ssp.activities.R.string.Customer_Blacklisted);
                        } else if (MyApplication.CHECK_CREDIT == 2 || MyApplication.CHECK_CREDIT == 4) {
                            message = getString(com.ixronex.ssp.activities.R.string.Overdue_Message) + "\n"
                                    + getString(com.ixronex.ssp.activities.R.string.Number_of_overdue_bills) + " " + mOverdueBills;
                        } else if (MyApplication.CHECK_CREDIT == 3) {
                            message = getString(com.ixronex.ssp.activities.R.string.Overdue_bills);
                        }

                        handleOutstandingDialog(message, vanCreditBlock);
                    }
                } else {
                    startVanSalesActivity();
                }
            } else {
                startVanSalesActivity();
            }
        }
    }

    /**
     * Compares the trimmed entry with MyApplication.getUnLockCode(). A match calls the boolean
     * overload directly, so the moVanSlsPswd prompt is not shown a second time. A mismatch only
     * shows a toast, and the action must be started again. The dialog is not cancelable and has
     * only the OK button, so back or an outside tap cannot close it.
     */
    private void showUnlockDialog(String title, String message, boolean byPassCLCheck) {
        final EditText edittext = new EditText(getContext());
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setView(edittext);
        alert.setPositiveButton(getString(com.ixronex.ssp.activities.R.string.ok), (dialog, whichButton) -> {
            String mcode = MyApplication.getUnLockCode();
            String mPwd = edittext.getText().toString().trim();

            dialog.dismiss();

            if (mcode.equals(mPwd)) {
                startVanSalesActivity(byPassCLCheck);
            } else {
                MyApplication.showToast(getContext(), "Wrong Password...");
            }
        });
        alert.setCancelable(false);
        alert.create().show();
    }

    /**
     * With vanCreditBlock, the error dialog's OK only closes it, so the sale is refused. Otherwise
     * the warning's OK continues to startVanSalesActivity, which may still ask for the sales
     * password. The parameter shadows the field of the same name.
     */
    private void handleOutstandingDialog(String message, boolean  vanCreditBlock) {
        AlertDialog.Builder dialog;

        if(vanCreditBlock) {
            dialog = SimpleDialog.error(this.getContext())
                .setPositiveButton(com.ixronex.ssp.activities.R.string.ok, null);
        } else {
            dialog = SimpleDialog.warning(this.getContext())
                .setPositiveButton(com.ixronex.ssp.activities.R.string.ok, (dialog1, which) -> {
                    startVanSalesActivity();
                });
        }

        dialog.setCancelable(false)
            .setMessage(message)
            .show();
    }

    /**
     * Reached after the credit gates pass or the user accepts the warning. When moVanSlsPswd is
     * set, a password is still needed, but it grants no credit-limit bypass.
     */
    protected void startVanSalesActivity() {
        if(moVanSlsPswd) {
            showUnlockDialog(getString(com.ixronex.ssp.activities.R.string.password_required),
                    getString(com.ixronex.ssp.activities.R.string.unlock_password_to_continue), false);
        } else {
            startVanSalesActivity(false);
        }
    }

    /**
     * Sends order type "a". The ByPassCLChck extra is added only when true, so in every other case
     * the receiver finds it absent rather than false.
     */
    protected void startVanSalesActivity(boolean byPassCLCheck) {
        Intent intent = new Intent(getContext(), VanCallCardActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
        intent.putExtra("DeliveryMode", deliveryMode);

        if(byPassCLCheck) {
            intent.putExtra("ByPassCLChck", true);
        }

        startActivity(intent);
    }

    /**
     * Only mode 1 gates sales orders, and only with a warning: OK continues, and because the
     * dialog is cancelable, backing out cancels. Other modes go straight through even when the
     * check failed.
     */
    protected void actionSalesOrder() {
        if(MyApplication.CHECK_CREDIT == 1) {
            if(!creditStatus) {
                SimpleDialog.warning(this.getContext())
                        .setMessage(com.ixronex.ssp.activities.R.string.Outstanding_Message)
                        .setCancelable(true)
                        .setPositiveButton(com.ixronex.ssp.activities.R.string.ok, (dialog, which) -> {
                            startSalesOrderActivity();
                        })
                        .show();

                return;
            }
        }

        startSalesOrderActivity();
    }

    protected void startSalesOrderActivity() {
        Intent intent = new Intent(getContext(), SalesOrderTabView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        intent.putExtra("Type", "SO");
        startActivity(intent);
    }

    /**
     * Shares the delivery gate and order type "a" with van sales but skips the blacklist, credit
     * and password gates, marking the launch with CASH_TERM.
     */
    protected void actionCashVanSales() {
        if(needDeliveryTracking()) {
            startDeliveryAssignActivity();
            return;
        }

        MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

        Intent intent = new Intent(getContext(), VanCallCardActivity.class);

        intent.putExtra("CASH_TERM", true);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
        intent.putExtra("DeliveryMode", deliveryMode);

        startActivity(intent);
    }

    /**
     * Only mode 1 gates this flow. A failed check shows a non-cancelable notice whose OK proceeds
     * unless vanCreditBlock is set, in which case nothing opens.
     */
    protected void actionVanDOB() {
        MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

        if (MyApplication.CHECK_CREDIT == 1) {
            if (!creditStatus) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setTitle(getString(com.ixronex.ssp.activities.R.string.Outstanding_Bills));
                alert.setMessage(getString(com.ixronex.ssp.activities.R.string.Outstanding_Message));
                alert.setPositiveButton(getString(com.ixronex.ssp.activities.R.string.ok), (dialog, whichButton) -> {
                    dialog.dismiss();
                    if (vanCreditBlock) return;
                    startDOBActivity();
                });
                alert.setCancelable(false);
                alert.create().show();
            } else {
                startDOBActivity();
            }
        } else {
            startDOBActivity();
        }
    }

    protected void actionDocNo() {
        Intent intent = new Intent(getContext(), DocNoActivity.class);
        startActivity(intent);
    }

    private void actionConsignment() {
        Intent intent = new Intent(getContext(), ConsignmentsActivity.class);
        // The consignment screens take plain customer_id and division_id keys, unlike the
        // content-URI keys used elsewhere, plus the current branch.
        intent.putExtra("customer_id", customerId);
        intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
        intent.putExtra(CustomerBranchModel.CONTENT_URI+"/id", branchId);
        startActivity(intent);
    }

    private void actionConsignOrder() {
        MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

        Intent intent = new Intent(getContext(), ConsignmentCallCardActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        // Consignment orders use order type "f" and also carry the current branch.
        intent.putExtra(CallCardHdrModel.CONTENT_URI+"/order_type", "f");
        intent.putExtra(CustomerBranchModel.CONTENT_URI+"/id", branchId);
        startActivity(intent);
    }

    private void actionConsignRet() {
        Intent intent = new Intent(getContext(), ConsignmentRetsActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
        intent.putExtra(CustomerBranchModel.CONTENT_URI+"/id", branchId);
        startActivity(intent);
    }

    private void actionTaxInfoRequest() {
        // customerVM.customer must already hold the loaded customer, since its id entry is read
        // and cast directly.
        Map customer = customerVM.customer;
        Intent intent = new Intent(getContext(), TaxInfoRequestsActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString() + "/id", (String) customer.get("id"));
        startActivity(intent);
    }

    private void actionSync() {
        Intent intent = new Intent(getContext(), HomeActivity.class);
        intent.putExtra("Tab", 1);
        // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity, closing the screens above
        // it and handing this intent, with Tab 1, to that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected void startDOBActivity() {
        Intent intent = new Intent(getContext(), VanCallCardActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        // Sends order type "b", without the DeliveryMode extra that the other van call card
        // launches send.
        intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "b");
        startActivity(intent);
    }

    protected void actionTransaction() {
        Intent intent = new Intent(getContext(), PendingSyncCustActivity.class);
        startActivity(intent);
    }

    protected void actionCopyGPS() {
        if(customerGPS != null) {
            String gpsCoordinate = customerGPS.getGPSCoordinate();

            // Copies the same coordinate string that the GPS label shows, then reports it in a
            // long toast.
            ClipboardService.copyText(getContext(), gpsCoordinate);
            Toast.makeText(
                    getContext(),
                    getString(com.ixronex.ssp.activities.R.string.copied_clipboard, gpsCoordinate),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only in delivery mode when no delivery assignment is stored; it queries the database on
     * each call.
     */
    private boolean needDeliveryTracking() {
        return deliveryMode && sspDb.findDeliveryAssign(getContext()) == null;
    }

    private void startDeliveryAssignActivity() {
        startActivity(new Intent(getContext(), DeliveryAssignActivity.class));
    }

    /**
     * Runs on every return to the screen. It clears credit limit, balance, term and outstanding so
     * checkCredit does not see a previous customer's figures, reloads the customer, takes the
     * branch from the current check-in, rebuilds the division list and re-applies the flow and
     * block rules. creditStatus keeps its last value until the new load finishes.
     */
    @Override
    public void onResume() {
    	super.onResume();

        MyApplication.CREDIT_LIMIT = 0.0;
        MyApplication.CREDIT_BALANCE = 0.0;
        MyApplication.TERM = 0;
        MyApplication.OUTSTANDING = 0.0;
        loadData(MyApplication.SELECTED_CUSTOMER_ID);

        // Overrides the branch from the intent, so the consignment screens receive the branch of
        // the current check-in.
        branchId = MyApplication.CHECKIN_BRANCH_ID;

        populateDivisionSpinner();
        updateFlowUI();
    }

    /**
     * Negative indexes are handled at once and never stored: -10 or lower hides the button, and -1
     * to -9 shows it enabled. Zero and above show the button disabled and group it under its raw
     * string until updateFlowUI enables that group. Example: "-12" hides, "-3" enables, and "2"
     * disables and goes under key "2". A non-number is logged and still grouped as disabled,
     * without being made visible.
     */
    private void addToViewFlowHash(Map<String, List<Button>> viewHash, String indexStr, Button button) {
        try {
            int index = Integer.parseInt(indexStr);

            if(index < 0) {
                if(index <= -10) {
                    lockButton(button);
                } else {
                    enableButton(button);
                    button.setVisibility(View.VISIBLE);
                }

                return;
            }

            button.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }

        // Keys are raw strings, so "2" and "02" form separate groups.
        if(viewHash.get(indexStr) != null) {
            List<Button> temp = viewHash.get(indexStr);
            disableButton(button);
            temp.add(button);
        } else {
            List<Button> temp = new ArrayList<>();
            disableButton(button);
            temp.add(button);
            viewHash.put(indexStr, temp);
        }
    }

    /**
     * Entry i sets buttons[i], so the list must not be longer than the button array; null entries
     * leave their button untouched.
     */
    private void populateViewFlowArray(String[] viewFlowArray, Button[] buttons) {
        if (mIsApplyViewFlow){
            // to get a hashmap of unique flow id that has the list of components that associate to the flow id
            mViewFlowHash = new HashMap<>();

            for(int i = 0; i < viewFlowArray.length; i++) {
                String index = viewFlowArray[i];

                if (index != null) {
                    addToViewFlowHash(mViewFlowHash, index, buttons[i]);
                }
            }
        }
    }

    /**
     * Enables only the group whose key equals MyApplication.VIEW_FLOW_INDEX, and groups enabled
     * earlier stay enabled. checkBlockCustomer runs last, so a block hides sales buttons even when
     * the flow has just enabled them.
     */
    private void updateFlowUI() {
        if (mIsApplyViewFlow) {
            List<Button> buttons = mViewFlowHash.get(MyApplication.VIEW_FLOW_INDEX);

            if(buttons != null) {
                for (Button button : buttons) {
                    enableButton(button);
                }
            }
        }
        checkBlockCustomer();
    }

    /**
     * Replays the codes from onSaveInstanceState. Hidden buttons go through lockButton, while
     * codes 1 and 2 change only the enabled state and opacity, not visibility.
     */
    private void restoreFlowUI(Bundle savedInstanceState) {
        Integer[] flowButtonsState = (Integer[]) savedInstanceState.get("FlowButtonsState");

        for(int i = 0; i < flowButtonsState.length; i++) {
            Button button = flowButtons[i];
            int state = flowButtonsState[i];

            // 1 - enabled, 2 - disabled, anything else - hidden
            if (state == 1) {
                enableButton(button);
            } else if (state == 2) {
                disableButton(button);
            } else {
                lockButton(button);
            }
        }
    }

    private void enableButton(Button button) {
        button.setEnabled(true);
        button.setAlpha(1f);
    }

    /**
     * Disabled buttons stay visible at half opacity; lockButton instead hides them fully and
     * leaves their enabled state unchanged.
     */
    private void disableButton(Button button) {
        button.setEnabled( false);
        button.setAlpha(.5f);
    }

    private void lockButton(Button button) {
        button.setVisibility(View.GONE);
    }

    /**
     * An unfinished earlier task is cancelled, so its onPostExecute never runs. The loading
     * indicator switched on here is switched off by the new task's onPostExecute.
     */
    private void loadData(String customerID) {
        showLoading(true);
        if(loadDataTask != null && loadDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadDataTask.cancel(true);
        }
        loadDataTask = new LoadDataTask();
        loadDataTask.execute(customerID);
    }

    /**
     * Lists the divisions available to both the current user and the selected customer.
     */
    private void populateDivisionSpinner() {
        ArrayList<DivisionObject> loadCompByCust = sspDb.loadDivisionByUserIDAndCustID(getContext(),
                MyApplication.USER_ID, MyApplication.SELECTED_CUSTOMER_ID);
        ArrayAdapter<DivisionObject> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, loadCompByCust);

        adapter.setDropDownViewResource(com.ixronex.ssp.activities.R.layout.spinner_dropdown_item);

        // With blocking on, the division is shown as fixed text instead of a selectable spinner.
        // The spinner is still filled so that txtDivision can take the selected entry's text.
        if(moCustBlckSls > 0) {
            mBinding.divisionSpinner.setVisibility(View.GONE);
            mBinding.txtDivision.setVisibility(View.VISIBLE);
        }

        mBinding.divisionSpinner.setAdapter(adapter);

        // Select the current division
        if (adapter.getCount() > 0) {
            // Selects the entry whose id equals the shared selected division, copies its text to
            // the fixed label, and stops at the first match.
            for (int i = 0; i < loadCompByCust.size(); i++) {
                DivisionObject div = loadCompByCust.get(i);
                if (div.getId().equals(MyApplication.SELECTED_DIVISION)){
                    mBinding.divisionSpinner.setSelection(i);
                    mBinding.txtDivision.setText(div.toString());
                    break;
                } else {
                    Log.w(TAG, "NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);
                }
            }
        }

        // Choosing a division rewrites the shared division, company and location fields and
        // reloads the price group for it. isBlocked is not recomputed, and the credit figures
        // change only on the next load.
        mBinding.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DivisionObject obj = (DivisionObject)mBinding.divisionSpinner.getSelectedItem();
                MyApplication.SELECTED_DIVISION = obj.getId();
                MyApplication.SELECTED_COMPANY = obj.getCompanyID();
                MyApplication.DIVISION_LOCATION_ID = obj.getLocationID();
                MyApplication.USER_DIVISION_LOCATION_ID = obj.getUserLocationID();

                priceGroupCode = obj.getPriceGroup();
                customerVM.loadPriceGroup(customerId, MyApplication.SELECTED_DIVISION);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sums the balance of the bills chosen for the mode into the outstanding amount. Overdue XI,
     * IN and CS documents add to both counters, and an overdue RE subtracts from mOverdueCount
     * only. Other document types count in the balance but not as overdue.
     */
    private boolean checkCredit() {
        boolean checkCredit = true;

        List<Map<String, String>> mTrans = loadCreditBills();

        Map<String, String> mAR;
        double mOutstanding = 0;
        int mOverdueCount = 0;
        int mOverdueBillCount = 0;
        String mDocType = "";

        for (int i = 0; i < mTrans.size(); i++) {
            mAR = (mTrans.get(i));

            mOutstanding = mOutstanding + Double.parseDouble(mAR.get("Balance"));

            if ("Y".equalsIgnoreCase(mAR.get("Overdue"))) {
                mDocType = mAR.get("doc_type");

                if (mDocType.equalsIgnoreCase("XI") || mDocType.equalsIgnoreCase("IN") || mDocType.equalsIgnoreCase("CS")) {
                    mOverdueCount++;
                    mOverdueBillCount++;
                } else if (mDocType.equalsIgnoreCase("RE")) {
                    mOverdueCount--;
                }
            }
        }

        // In strict mode, unsynced invoices add their net amount, and overdue ones add to both
        // counters.
        if (isMoCLStrict) {
            List<Map<String, String>> unSyncInvoices = loadUnSyncInvoices();

            for (Map<String, String> invoice: unSyncInvoices) {
                mOutstanding = mOutstanding + Double.parseDouble(invoice.get("net_local_amt"));

                if ("Y".equalsIgnoreCase(invoice.get("Overdue"))) {
                    mOverdueCount++;
                    mOverdueBillCount++;
                }

            }
        }

        // Each partial sales order adds its net amount (0 when missing or not numeric) and adds
        // one to mOverdueCount.
        if (moCLSO) {
            List<Map<String, String>> partialSOs = sspDb.loadPartialSalesHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID);

            if (partialSOs != null) {
                for (int i=0; i<partialSOs.size(); i++) {
                    mOutstanding = mOutstanding + NumberUtils.toDouble(partialSOs.get(i).get("net_amt"),0);
                    mOverdueCount ++;
                }
            }
        }

        // Each unsynced collection subtracts its payment from the outstanding amount and one from
        // mOverdueCount.
        if (moCalCollection) {
            List<Map<String, String>> unSyncColl = sspDb.loadPartialPaymentHeaderByCust(MyApplication.SELECTED_CUSTOMER_ID, false);

            if (unSyncColl != null) {
                for(int i=0; i<unSyncColl.size(); i++) {
                    mOutstanding = mOutstanding - Double.parseDouble(unSyncColl.get(i).get("payment_amt"));
                    mOverdueCount --;
                }
            }
        }

        // Balance and outstanding are published before the list checks, so they are set even for
        // blacklisted or whitelisted customers. Example: a limit of 1000 with bills of 400 and 700
        // gives outstanding 1100 and balance -100.
        MyApplication.CREDIT_BALANCE = MyApplication.CREDIT_LIMIT - mOutstanding;
        MyApplication.OUTSTANDING = mOutstanding;

        // The blacklist beats the whitelist and every mode, and a whitelisted customer passes
        // whatever the amounts.
        if (sspDb.loadBlackListByCustId(getContext(), customerId) != null) {
            MyApplication.MO_BLACKLIST = true;
            return false;
        } else if(sspDb.loadWhiteListByCustId(getContext(), customerId) != null) {
            MyApplication.MO_BLACKLIST = false;
            return true;
        } else {
            // Mode 1 fails when outstanding exceeds the limit. For a negative term, it also fails
            // when mOverdueCount reaches the term's absolute value: with TERM -3, three net
            // overdue items fail. In the example above, 1100 > 1000 fails at once.
            if (MyApplication.CHECK_CREDIT == 1) {
                if (mOutstanding > MyApplication.CREDIT_LIMIT) {
                    checkCredit = false;
                } else if (MyApplication.TERM < 0) {
                    if (mOverdueCount >= Math.abs(MyApplication.TERM)) {
                        checkCredit = false;
                    }
                }
            }

            // Modes 2 and 4 fail over the limit, or when the overdue invoice count reaches a
            // positive maximum; with a maximum of 5, the fifth overdue invoice fails. Mode 3 fails
            // on the limit or on any overdue invoice. Any other mode, including 0, passes here.
            if (MyApplication.CHECK_CREDIT == 2 || MyApplication.CHECK_CREDIT == 4){
                if (mOutstanding > MyApplication.CREDIT_LIMIT || (MyApplication.MO_MAX_OVERDUE_BILLS > 0 && mOverdueBillCount >= MyApplication.MO_MAX_OVERDUE_BILLS)) {
                    checkCredit = false;
                }

                mOverdueBills = mOverdueBillCount;
            } else if (MyApplication.CHECK_CREDIT == 3) {
                if (mOutstanding > MyApplication.CREDIT_LIMIT || mOverdueBillCount > 0) {
                    checkCredit = false;
                }
                mOverdueBills = mOverdueBillCount;
            }

            return checkCredit;
        }
    }

    /**
     * Applies only to a blocked customer with blocking enabled. It hides rather than disables, so
     * these buttons stay gone even when updateFlowUI enables them, since enabling does not change
     * visibility.
     */
    private void checkBlockCustomer() {
        if(isBlocked && moCustBlckSls > 0) {
            if(blockBtns == null) {
                blockBtns = new ArrayList<>();
                blockBtns.add(mBinding.btnVanSales);
                blockBtns.add(mBinding.btnCashVanSales);
                blockBtns.add(mBinding.btnCallCard);
                blockBtns.add(mBinding.btnVanDOB);
                blockBtns.add(mBinding.btnVanDOrder);

                // Van return joins the list only for setting 1; other positive values leave it
                // available.
                if(moCustBlckSls == 1) {
                    blockBtns.add(mBinding.btnVanReturn);
                }

                blockBtns.add(mBinding.btnVanCreditNote);
                blockBtns.add(mBinding.btnSalesOrder);
            }

            for(Button button : blockBtns) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Settings key names handed to FlowBuilder for the van screen.
     */
    public FlowBuilder.FlowConfig getFlowConfig() {
        return new FlowBuilder.FlowConfig("moVanUIIndex", "moVanUISeq", "moVanUILock", "moVanUIFlow", "moVanUIActions");
    }

    /**
     * Built-in lists chosen by sequence number, each with fifteen entries to match flowButtons.
     * For sequence 1, the first button (check-in) gets view index 1 and the other fourteen get
     * index 2. Any other sequence gives every button index 1. The lock list is all 1 in both
     * cases.
     */
    public FlowBuilder.FlowStrategy getFlowStrategy() {
        return seqNum -> {
            String viewIndex, seq;
            String lock = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1";

            if(seqNum == 1) {
                viewIndex = "1,2,2,2,2,2,2,2,2,2,2,2,2,2,2";
                seq = "2,2,2,2,2,2,2,2,2,2,2,2,2,2,2";
            } else {
                viewIndex = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1";
                seq = "1,1,1,1,1,1,1,1,1,1,1,1,1,1,1";
            }

            return new String[] { viewIndex, seq, lock };
        };
    }

    /**
     * Chooses which debts count. Mode 2 takes overdue bills by salesman with no buffer, mode 3 the
     * same with MO_TERM_BUFFER, and mode 4 overdue bills by division. Any other mode takes every
     * outstanding debtor transaction of the customer.
     */
    private List<Map<String, String>> loadCreditBills() {
        List<Map<String, String>> mTrans = new ArrayList<>();

        switch (MyApplication.CHECK_CREDIT) {
            case 2:
                mTrans = sspDb.loadOverDueBillsBySalesman(customerId, MyApplication.USER_ID,"com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", 0);
                break;
            case 3:
                mTrans = sspDb.loadOverDueBillsBySalesman(customerId, MyApplication.USER_ID, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", MyApplication.MO_TERM_BUFFER);
                break;
            case 4:
                mTrans = sspDb.loadOverDueBillsByDivision(customerId, MyApplication.SELECTED_DIVISION,"com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", 0);
                break;
            default:
                mTrans = sspDb.loadOutstandingDebtorTrans(customerId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
                break;
        }

        return mTrans;
    }

    /**
     * Mirrors loadCreditBills for unsynced invoices. Modes 2 and 3 filter by salesman and
     * division, mode 4 by division only, and other modes use the overload without those filters.
     */
    private List<Map<String, String>> loadUnSyncInvoices() {
        List<Map<String, String>> invoices = new ArrayList<>();

        switch (MyApplication.CHECK_CREDIT) {
            case 2:
                invoices = invoiceDb.getOverdueUnsync(customerId, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION, 0);
                break;
            case 3:
                invoices = invoiceDb.getOverdueUnsync(customerId, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION, MyApplication.MO_TERM_BUFFER);
                break;
            case 4:
                invoices = invoiceDb.getOverdueUnsync(customerId, null, MyApplication.SELECTED_DIVISION, 0);
                break;
            default:
                invoices = invoiceDb.getOverdueUnsync(customerId, null, null);
                break;
        }

        return invoices;
    }

    /**
     * Database reads run in doInBackground. onPostExecute, on the main thread, fills the views and
     * runs checkCredit, which therefore sees the CREDIT_LIMIT and TERM set by this same task.
     */
    private class LoadDataTask extends AsyncTask<String, Void, Void> {
        private HashMap<String, String> data;
        private HashMap<String, String> divisionData;
        private HashMap<String, String> termData;
        private HashMap<String, String> priceGroupData;

        private String errorMessage;
        private Map<String, String> checkIn;

        @Override
        protected void onPreExecute() {
            // Results start null; onPostExecute fills the screen only when the customer was found.
            data = null;
            divisionData = null;
            termData = null;
            priceGroupData = null;
        }

        @Override
        protected Void doInBackground(String... params) {
            String id = params[0];

            data = sspDb.loadCustById(getContext(), id);

            // An unknown customer stops the load here, and onPostExecute then only hides the
            // loading indicator.
            if(data == null) {
                return null;
            }

            divisionData = sspDb.loadDivisionById(getContext(), MyApplication.SELECTED_DIVISION);
            checkIn = sspDb.getLastCheckIn(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

            // Writes the shared CREDIT_LIMIT from the background thread; onResume reset it to 0
            // before the load started.
            MyApplication.CREDIT_LIMIT = Double.parseDouble(data.get("credit_limit"));
            termData = sspDb.loadTermById(getContext(), data.get("term_id"));

            // A missing term leaves TERM at 0 and records an error message, but the rest of the
            // load continues.
            if(termData != null) {
                MyApplication.TERM = Integer.parseInt(termData.get("period"));
            } else {
                errorMessage = VanCustomerFragment.this.getString(com.ixronex.ssp.activities.R.string.cust_invalid_term);
            }

            priceGroupData = sspDb.loadPriceGroupByCustId(getContext(), MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

            return null;
        }

        @Override
        protected void onPostExecute(Void ignore) {
            // The error dialog is not cancelable, and its OK closes the screen through finish,
            // which the check-out rule can still hold back. The customer data below is shown
            // either way.
            if(errorMessage != null) {
                SimpleDialog.error(getContext())
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(com.ixronex.ssp.activities.R.string.ok, (dialog, which) -> {
                            VanCustomerFragment.this.finish();
                        }).show();
            }

            if(data != null) {
                String refCode = data.get("ref_code");

                // The reference code is appended only when present and different from the code,
                // ignoring case. Code C001 with reference R9 shows "C001 - R9"; with reference
                // c001 it shows just "C001".
                if(refCode != null && !refCode.isEmpty() && !refCode.equalsIgnoreCase(data.get("code"))) {
                    mBinding.lblCustCode.setText(data.get("code")+" - "+refCode);
                } else {
                    mBinding.lblCustCode.setText(data.get("code"));
                }

                MyApplication.CUSTOMER_CODE = data.get("code");
                mBinding.lblCustName.setText(data.get("company_name"));
                mBinding.lblCustName01.setText(data.get("company_name_01"));

                String branchCode = data.get(CustomerBranchModel.CONTENT_URI+"/code");
                String branchCode2 = data.get(CustomerBranchModel.CONTENT_URI+"/branch_code_2");

                String branchName = data.get(CustomerBranchModel.CONTENT_URI+"/name");
                String branchName2 = data.get(CustomerBranchModel.CONTENT_URI+"/branch_name_2");

                // Branch codes and names each join their non-empty parts with ", ", and a label
                // with nothing to show is removed.
                List<String> codes = new ArrayList<>();
                List<String> names = new ArrayList<>();

                if(branchCode != null && !branchCode.isEmpty()) {
                    codes.add(branchCode);
                }
                if(branchCode2 != null && !branchCode2.isEmpty()) {
                    codes.add(branchCode2);
                }

                if(branchName != null && !branchName.isEmpty()) {
                    names.add(branchName);
                }
                if(branchName2 != null && !branchName2.isEmpty()) {
                    names.add(branchName2);
                }

                if(!codes.isEmpty()) {
                    mBinding.lblCustBranchCodes.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchCodes.setText(String.join(", ", codes));
                } else {
                    mBinding.lblCustBranchCodes.setVisibility(View.GONE);
                }

                if(!names.isEmpty()) {
                    mBinding.lblCustBranchNames.setVisibility(View.VISIBLE);
                    mBinding.lblCustBranchNames.setText(String.join(", ", names));
                } else {
                    mBinding.lblCustBranchNames.setVisibility(View.GONE);
                }

                mBinding.lblCreditLimit.setText(MyApplication.convertPriceFormat(data.get("credit_limit")));


                mBinding.lblDivision.setText(divisionData.get("code")+" - "+divisionData.get("description"));

                if ((priceGroupData.get("PRICE_GROUP_CODE")) != null) {
                    String mPriceGrpCode = priceGroupData.get("PRICE_GROUP_CODE");
                }

                if ((priceGroupData.get("PRICE_GROUP_DESC")) != null) {
                    String mPriceGrpDesc = priceGroupData.get("PRICE_GROUP_DESC");
                }

                String mECNo = data.get("gst_reg_no");
                // Credit figures are computed and shown only when MyApplication.DMS_MOBILE is
                // null. Otherwise the balance and outstanding rows are hidden, and creditStatus
                // keeps its previous value.
                if (MyApplication.DMS_MOBILE == null) {
                    creditStatus = checkCredit();

                    String balance = MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE);

                    // The minus sign is replaced by parentheses, so a formatted -250.00 shows as
                    // (250.00).
                    if (MyApplication.CREDIT_BALANCE < 0) {
                        balance = "(" + balance.replace("-", "") + ")";
                    }

                    String outstanding = MyApplication.convertPriceFormat(MyApplication.OUTSTANDING);


                    mBinding.txtOutstanding.setText(outstanding);
                    mBinding.lblCreditBalance.setText(balance);

                    mBinding.txtCreditBalance.setVisibility(View.VISIBLE);
                    mBinding.lblCreditBalance.setVisibility(View.VISIBLE);
                    mBinding.lblOutstanding.setVisibility(View.VISIBLE);
                    mBinding.txtOutstanding.setVisibility(View.VISIBLE);
                    // The error colour is applied only when the check fails. A passing check
                    // restores the original colours.
                    if (!creditStatus) {
                        mBinding.lblCreditBalance.setTextColor(errorColor);
                        mBinding.lblOverdueBills.setTextColor(errorColor);
                    } else {
                        mBinding.lblCreditBalance.setTextColor(creditBalanceColors);
                        mBinding.lblOverdueBills.setTextColor(overdueBillsColors);
                    }
                }else {
                    mBinding.txtCreditBalance.setVisibility(View.GONE);
                    mBinding.lblCreditBalance.setVisibility(View.GONE);
                    mBinding.lblOutstanding.setVisibility(View.GONE);
                    mBinding.txtOutstanding.setVisibility(View.GONE);
                }

                // INVISIBLE keeps the card's space in the layout when credit checking is off.
                mBinding.creditCard.setVisibility((MyApplication.CHECK_CREDIT == 0) ? View.INVISIBLE : View.VISIBLE);

                // Customer Note
                String custNote = data.get(CustomerFieldModel.CONTENT_URI+"/usertext_01");
                // The note row is only switched on here; with no note it keeps whatever visibility
                // it already has, and the remark row below behaves the same way.
                if (showCustNote && custNote != null && !custNote.trim().isEmpty()) {
                    mBinding.custNoteRow.setVisibility(View.VISIBLE);
                    mBinding.txtCustNote.setText(custNote);
                }

                // Customer Remarks
                String custRemat = data.get("remark");

                if (moShowCustRemarks) {
                    if (custRemat != null && !custRemat.trim().isEmpty()) {
                        mBinding.txtCustRemark.setText(custRemat);
                        mBinding.custRemarkRow.setVisibility(View.VISIBLE);
                    }
                }

                // Last check-in for this customer and division, shown in the display date format.
                if(checkIn != null) {
                    mBinding.lastCheckinLbl.setVisibility(View.VISIBLE);
                    mBinding.lastCheckinLbl.setText(getString(com.ixronex.ssp.activities.R.string.last_checkin_n, MyApplication.getDisplayDate(checkIn.get("checkin_date"))));
                }

                sspDb.logDebug(TAG, "Start Van Customer " + data.get("code") + " - " + data.get("company_name"));
            }

            // Runs whether or not the customer was found, ending the loading state started in
            // loadData.
            showLoading(false);
        }
    }

}
