package com.ixronex.ssp.callcard.order;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.area.AreaDb;
import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.TermDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DeliveryTrackingModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.CallCardType;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardHeaderFragment extends Fragment {
    // Saves pending changes and reschedules itself
    private class AutoSaveTask implements Runnable {
        @Override
        public void run() {
            // Saves only when something changed since the last run, and clears the flag after
            // saving. The task always reposts itself on the main looper, whether or not it saved.
            if(MyApplication.isModified){
                saveCallCard(true);
                MyApplication.isModified = false;
            }
            mHandler.postDelayed(this, autoSaveInterval);
        }
    }

    private static final String TAG = "CallCardHeaderFragment";
    protected String mDesc = "Mobile Call Card Order";
    protected String callCardOrderType = "m";
    String type = "";
    boolean isReprintMode = false;

    boolean isCashTerm = false;
    boolean isTempCust = false;
    boolean isCashCust = false;
    boolean view = false;
    private boolean moMaxDisByPriceGroup = false;
    private boolean moAutoHideSalesType = false;
    private boolean moProjectMand = false;
    private boolean ritmaHdrDisc;
    private boolean moCCDelvInfo;
    private boolean moCCDelvAddrLock;
    private boolean moPrintEInv;
    private List<String> moCCDsHdr;
    private boolean isInvoice;

    protected boolean autoPromoSales;

    private Handler mHandler;
    private AutoSaveTask autoSaveTask;

    private CallCardViewModel callCardVM;

    private CallCardHeaderViewV2Binding mBinding;
    private SspDb sspDb;
    private CallCardV2Db ccDb;
    private TermDb termDb;
    private CollectionDb collectionDb;
    private ProductDb productDb;
    private CustomerDb customerDb;
    private CustomerFieldDb cfDb;
    private AreaDb areaDb;
    private BranchDb branchDb;
    private LocationDb locationDb;
    private SysSettingDb sysSettingDb;
    private QtyFormatter qtyFormatter;

    private LoadCallCardTask loadCallCardTask;

    private String mCustomerId;
    private Map<String, String> customer;
    private String mBranchId;
    private boolean moCustInv;

    private static final int SELECT_CURRENCY = 0;
    private static final int SELECT_COPY = 1;
    private static final int SELECT_TERM = 2;
    private static final int SELECT_BRANCH = 5;
    private static final int SELECT_PROJECT = 6;
    private static final int SELECT_DELV_ADDR = 7;
    private static final int SELECT_AREA = 8;

    protected SpinnerAdapter salesTypeAdapter;

    protected SpinnerAdapter statusAdapter;

    protected int mYear, mMonth, mDay;

    private SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
    private SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

    private SysSettings sysSettings;

    private String[] defaultCashTerms = {"COD", "C.O.D.", "CASH"};

    private boolean unblockCreditByPw;
    private boolean vanCreditBlock;

    private List<ErrorMessageValidator.ValidationRule> validationRules;
    private List<ErrorMessageValidator.ValidationRule> preValidationRules;
    private double maxNetAmt;
    private int moEstDelivery;
    private boolean hasEstDelivery;
    private boolean optionalEstDelivery;

    private boolean isMoCLStrict;

    private boolean custBranch;

    private boolean moPaymentRemark;

    private boolean byPassCLBlck = false;
    private boolean scpMode = false;
    private boolean moAutoSave = false;
    private boolean viewOnly = false;

    private boolean moCCAlwProposed;

    private int edtAdj;

    private boolean moCustReqBranch;

    private boolean moPrintCC;

    private boolean moPreviewCC;

    private int autoSaveInterval;

    private boolean moSavePaymentCashInv;

    private String moForceRounding;

    private boolean moPrintVoidInv;

    private boolean moCashVanSalesCS = false;

    private List<String> moCopyInv;

    private boolean moCCTermLock;

    private boolean moCCFixArea;

    private String moCCDesc;

    private boolean moCashVanSalesType;

    private boolean moCreditSalesType;

    private boolean moVanSales;

    private boolean moVanSalesCC;

    private double minOrderAmt;

    private String moAdaptiveGST;

    private boolean moVanSlsNoStk;

    private boolean moBlockNegativeStk;

    @Override
    public void onResume() {
        super.onResume();
        updateValueAndUI();
    }

    public void updateValueAndUI() {
        // A failure computing totals is logged and swallowed so the UI refresh below still runs.
        try {
            updateTotalAmt();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // The Thread is never started; runOnUiThread only calls its run(). It runs at once if
        // already on the UI thread, otherwise it is posted. getActivity() must not be null here.
        Thread o = new Thread() {
            @Override
            public void run() {
                updateUI();
            }
        };
        getActivity().runOnUiThread(o);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned root to the container.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.call_card_header_view_v2,
                container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first: it loads every setting read below (moEstDelivery, moCopyInv, moPrintCC,
        // autoSaveInterval and others) and resets SELECTED_BRANCH_ID to "0".
        initProperties();

        Bundle extras = getActivity().getIntent().getExtras();

        String txnId = "";

        if(extras != null){
            byPassCLBlck = extras.getBoolean("ByPassCLChck", false);
            mCustomerId = extras.getString(CustomerModel.CONTENT_URI.toString());
            mBranchId = extras.getString(CustomerBranchModel.CONTENT_URI + "/id");
            type = extras.getString("Type", "");
            isReprintMode = extras.getBoolean("REPRINT", false);
        }

        // A null header means a new call card. The shared MyApplication lists are only reset when
        // extras are present.
        if(MyApplication.CALLCARD_HEADER == null){
            //init and add value for new call card type
            if(extras != null){
                MyApplication.CALLCARD_HEADER = new HashMap<String, String>();
                MyApplication.CALLCARD_DETAIL_LIST = new Vector<Map<String, String>>();
                MyApplication.CALLCARD_STOCKS = new ArrayList<Map<String, String>>();
                MyApplication.PROMOTION_ACTIONS = new ArrayList<Map<String, String>>();
                MyApplication.SALES_DETAIL_LIST = new Vector<Map<String, String>>();
                MyApplication.SALES_PROMO_LIST = new Vector<Map<String, String>>();

                MyApplication.PROMO_ITEM_LIST = new Vector<Map<String,String>>();
                MyApplication.PROMO_ITEM_ROW_LIST = new Vector<Map<String,String>>();
                MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<Map<String, String>>();
                MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<Map<String, String>>();
                MyApplication.ITEM_PROMO = new HashMap<String,Map<String,String>>();
                MyApplication.SELECTED_ITEM_PROMO = new HashMap<String,Map<String,String>>();
                MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<Map<String, String>>();
                MyApplication.PROMOTION_DTL = new Vector<Map<String,String>>();
                MyApplication.PROMOTION_DTL_CLONE = new Vector<Map<String,String>>();

                isCashTerm      = extras.getBoolean("CASH_TERM", false);

                MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "r");
                setDefaultProject();

                callCardOrderType = extras.getString(CallCardHdrModel.CONTENT_URI + "/order_type");
                // Invoices start with status "4". Any type that is neither an invoice nor a van
                // sales order falls back to "m". The type is then lowercased before use.
                if(CallCardType.isInvoice(callCardOrderType)){
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", "4");
                }else if(!CallCardType.isVanSalesOrder(callCardOrderType)){
                    callCardOrderType = "m";
                }

                callCardOrderType = callCardOrderType.toLowerCase();
                isInvoice = CallCardType.isInvoice(callCardOrderType);
                mDesc = CallCardType.getDesc(callCardOrderType);

                // Estimated delivery applies only to type "m" with moEstDelivery above 0. A value
                // of 2 makes it optional. This must follow the order-type resolution above.
                hasEstDelivery = "m".equals(callCardOrderType) && moEstDelivery > 0 ? true : false;
                optionalEstDelivery = hasEstDelivery && moEstDelivery == 2 ? true : false;
                if(hasEstDelivery){
                    setEstDelDate(getDefEstDelDate());
                }

                applyCustomDesc(callCardOrderType);

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_type", callCardOrderType);

                // store company and division information
                MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
                MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", mDesc);

                // Must precede the reads of currency_id, term_id and tax_group_id below, since
                // those are taken from the customer keys in the header.
                loadCustomer(mCustomerId, true);
                updateTempCustomerUI();
                setDelvDtlFromCustomerDefault(true);
                // "0" is stored when there is no current check-in.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/location_check_in_id",MyApplication.CHECKIN_ID != null ? MyApplication.CHECKIN_ID : "0");

                // loadLocation reads MyApplication.SELECTED_BRANCH_ID, which initProperties reset
                // to "0", so branch selection runs first.
                loadBranch();
                loadLocation();

                setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/currency_id"));

                String termId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id");
                // A term id of "99999" means the term is looked up by customer and division
                // instead, and the term field and button are disabled and the button hidden.
                if(termId.equals("99999")){
                    termId = termDb.getTermIdByCustomerDivision(mCustomerId,MyApplication.SELECTED_DIVISION);

                    mBinding.billTerm.setEnabled(false);
                    mBinding.billTermBtn.setEnabled(false);
                    mBinding.billTermBtn.setVisibility(View.INVISIBLE);
                }
                setSelectedTerm(termId);

                setSalesOrderDate(true, null);

                setDocumentNo();

                // A cash-term invoice overrides the default sales type "r" with "c", also writes
                // "c" to userfield_02, and locks the term controls.
                if(CallCardType.isInvoice(callCardOrderType) && isCashTerm){
                    setCashTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));

                    MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "c");
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", "c");

                    mBinding.billTerm.setEnabled(false);
                    mBinding.billTermBtn.setEnabled(false);
                }

                txnId = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");

                setSelectedTaxGroup(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/tax_group_id"));

                setDueDate();

                /*Load discount from price group*/
                loadPriceGroupDisc();

                boolean isDelivMode = extras.getBoolean("DeliveryMode",false);
                if(isDelivMode){
                    DeliveryAssignObject deliveryAssignObject = sspDb.findDeliveryAssign(getActivity());
                    MyApplication.CALLCARD_HEADER.put(DeliveryTrackingModel.CONTENT_URI + "/driver_name_01", String.valueOf(deliveryAssignObject.getDriver()));
                    MyApplication.CALLCARD_HEADER.put(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_01", String.valueOf(deliveryAssignObject.getDeliveryman1()));
                    MyApplication.CALLCARD_HEADER.put(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_02", String.valueOf(deliveryAssignObject.getDeliveryman2()));
                    setWnd();
                }

                // The copy button is shown only for order types listed in the moCopyInv setting.
                if(callCardOrderType != null && moCopyInv.contains(callCardOrderType)){
                    mBinding.btnCopy.setOnClickListener(view -> actionCopy());
                    mBinding.btnCopy.setVisibility(View.VISIBLE);
                }
            }



            sspDb.logDebug(TAG, "Start Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code") + " - "
                    + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
        }else{
            // An existing card is re-stamped with the current session's division, user and
            // company.
            MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
            MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);

            callCardOrderType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");
            // Same estimated-delivery rule as for a new card, using the stored order type.
            hasEstDelivery = "m".equals(callCardOrderType) && moEstDelivery > 0 ? true : false;
            optionalEstDelivery = hasEstDelivery && moEstDelivery == 2 ? true : false;

            view = true;
            // Status "1" marks the card as cancelled. This hides Save below, and for an invoice
            // reprint it limits printing to when moPrintVoidInv is on.
            boolean isCancel = "1".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status"));

            if(CallCardType.isInvoice(callCardOrderType)) {
                callCardOrderType = callCardOrderType.toLowerCase();
                mDesc = CallCardType.getDesc(callCardOrderType);
                isInvoice = CallCardType.isInvoice(callCardOrderType);
                mBinding.refRow.setVisibility(View.GONE);
                // Reprinting an invoice is view-only: Save is hidden and only Print may show.
                if(isReprintMode){
                    viewOnly = true;
                    mBinding.btnSave.setVisibility(View.GONE);

                    if(isCancel){
                        mBinding.btnPrint.setVisibility(moPrintVoidInv ? View.VISIBLE : View.GONE);
                    }else{
                        mBinding.btnPrint.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Requires fragment arguments to be set. Print shows only when both the PRINTABLE
                // argument and the moPrintCC setting are true.
                boolean printable = getArguments().getBoolean("PRINTABLE");
                mBinding.btnPrint.setVisibility(printable && moPrintCC ? View.VISIBLE : View.GONE);
            }

            loadLocation();

            if(isCancel){
                mBinding.btnSave.setVisibility(View.GONE);
            }

            // Only existing cards are loaded from storage. The task is executed after initUI so
            // that the views are ready.
            loadCallCardTask = new LoadCallCardTask();
        }

        initUI();
        if (loadCallCardTask != null){
            loadCallCardTask.execute();
        }

        // For a new card, an empty or missing doc_code from setDocumentNo shows a non-cancelable
        // Please_Sync error and returns early, so isModified is not reset and autosave is never
        // scheduled. Existing cards (view true) skip this check.
        if((!(txnId != null && !txnId.isEmpty()) && !view)){
            SimpleDialog.error(getActivity())
                    .setCancelable(false)
                    .setMessage(R.string.Please_Sync)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }

        // Cleared after all header setup so that filling in defaults does not count as a user
        // change and trigger the first autosave.
        MyApplication.isModified = false;

        if(!CallCardType.isInvoice(callCardOrderType)){
            // Autosave never runs for invoices or in reprint mode, and only when moAutoSave or
            // scpMode is on. The interval comes from settings and is read by postDelayed as
            // milliseconds.
            if((moAutoSave || scpMode) && !isReprintMode) {
                mHandler = new Handler(Looper.getMainLooper());
                autoSaveTask = new AutoSaveTask();
                mHandler.postDelayed(autoSaveTask, autoSaveInterval);
            }
        }
    }

    protected void loadBranch(){
        if(MyApplication.CHECKIN_BRANCH_ID != null && !MyApplication.CHECKIN_BRANCH_ID.isEmpty()){
            setBranch(MyApplication.CHECKIN_BRANCH_ID, true);
        }else if(mBranchId != null){
            setBranch(mBranchId, true);
        }
    }

    private void loadLocation(){
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        String branchId = MyApplication.SELECTED_BRANCH_ID;
        String locId = "0";
        // The location comes from the customer's location for this branch, the user's division
        // location, or the division location, depending on order type. If no customer location is
        // found, an error is shown and "0" is stored.
        if(CallCardType.isCustomerDivision(callCardOrderType)){
            Map<String, String> customerLocation = locationDb.findCustomerLocation(customerId, branchId);
            if(customerLocation == null){
                SimpleDialog.error(getActivity())
                        .setMessage(R.string.no_cust_loc_branch)
                        .show();
            }
            else{
                locId = customerLocation.get("id");
            }
        }else if(CallCardType.isUserLocation(callCardOrderType)){
            locId = MyApplication.USER_DIVISION_LOCATION_ID;
        }else{
            locId = MyApplication.DIVISION_LOCATION_ID;
        }

        MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", locId);
    }

    private void applyCustomDesc(String type){
        // Only for type "m" with a custom description set. "{DIVISION}" is replaced by the
        // division code, for example "Order {DIVISION}" with code "KL" gives "Order KL".
        if(type.equalsIgnoreCase("m") && moCCDesc != null){
            Map<String,String> divMap = sspDb.loadDivisionById(getActivity(), MyApplication.SELECTED_DIVISION);
            String tmpDesc = moCCDesc.replace("{DIVISION}", divMap.get("code"));
            mDesc = tmpDesc;
        }
    }

    private void initProperties(){
        sspDb = SFADatabase.getDao(SspDb.class);
        ccDb = SFADatabase.getDao(CallCardV2Db.class);
        termDb = SFADatabase.getDao(TermDb.class);
        collectionDb = SFADatabase.getDao(CollectionDb.class);
        productDb = SFADatabase.getDao(ProductDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);
        cfDb = SFADatabase.getDao(CustomerFieldDb.class);
        areaDb = SFADatabase.getDao(AreaDb.class);
        branchDb = SFADatabase.getDao(BranchDb.class);
        locationDb = SFADatabase.getDao(LocationDb.class);
        sysSettingDb = SFADatabase.getDao(SysSettingDb.class);
        callCardVM = new CallCardViewModel(getActivity());

        sysSettings = new SysSettings(getActivity());
        // Reset on every creation so a branch chosen for an earlier card does not carry over into
        // this one.
        MyApplication.SELECTED_BRANCH_ID = "0";

        qtyFormatter = new QtyFormatter();

        moVanSalesCC = sysSettings.isMoVanSalesCC();
        moVanSales = sysSettings.isVanSales();
        moBlockNegativeStk = sysSettings.isMoBlockNegativeStk();

        moCashVanSalesType = sysSettings.isMoCashVanSalesType();
        moCreditSalesType = sysSettings.isMoCreditSalesType();

        moMaxDisByPriceGroup = sysSettings.isMoMaxDisByPriceGroup();
        scpMode = sysSettings.isScpMode();
        moAutoSave = sysSettings.isMoAutoSave();
        moPrintCC = sysSettings.isMoPrintCC();
        moCustInv = sysSettings.isMoCustInv();
        moPrintVoidInv = sysSettings.isMoPrintVoidInv();

        moCCFixArea = sysSettings.isMoCCFixArea();

        moEstDelivery = sysSettings.getMoEstDelivery();

        moCopyInv = sysSettings.getMoCopyInv();

        moCCTermLock = sysSettings.isMoCCTermLock();

        moAutoHideSalesType = sysSettings.isMoAutoHideSalesType();

        moCCDesc = sysSettings.getMoCCDesc();

        moProjectMand = sysSettings.isMoProjectMand();
        moCashVanSalesCS = sysSettings.isMoCashVanSalesCS();

        moForceRounding = sysSettings.getMoForceRounding();

        moPaymentRemark = sysSettings.isMoPaymentRemark();

        moPreviewCC = sysSettings.isMoPreviewCC();

        moSavePaymentCashInv = sysSettings.isMoSavePaymentCashInv();

        isMoCLStrict = sysSettings.isMoCLStrict();

        vanCreditBlock = sysSettings.isMoVanCreditBlock();
        unblockCreditByPw = sysSettings.isMoUnblockCreditByPw();

        moCCAlwProposed = sysSettings.isMoCCAlwProposed();

        // Replaces the built-in defaults declared on the field.
        defaultCashTerms = sysSettings.getDefaultCashTerms();

        ritmaHdrDisc = sysSettings.isRitmaHdrDisc();

        moCCDelvInfo = sysSettings.isMoCCDelv();

        moCCDelvAddrLock = sysSettings.isMoCCDelvAddrLock();

        moCCDsHdr = sysSettings.getMoCCDsHdr();

        autoSaveInterval = sysSettings.getMoAutoSaveTime();

        edtAdj = sysSettings.getSoDefaultEDT();

        moCustReqBranch = sysSettings.isMoCustReqBranch();

        moPrintEInv = sysSettings.isMoPrintEInv();

        moAdaptiveGST = sysSettings.getMoAdaptiveGST();

        moVanSlsNoStk = sysSettings.isMoVanSlsNoStk();

        autoPromoSales = sysSettings.isAutoPromoSales();

        // Runs last, after every setting field has been read.
        initValidationRules();
    }
}
