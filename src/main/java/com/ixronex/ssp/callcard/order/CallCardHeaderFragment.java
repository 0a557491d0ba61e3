package com.ixronex.ssp.callcard.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;

import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.area.AreaDb;
import com.ixronex.ssp.area.AreasActivity;
import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.callcard.CallCardSalesType;
import com.ixronex.ssp.callcard.CallCardStatus;
import com.ixronex.ssp.callcard.CallCardsActivity;
import com.ixronex.ssp.callcard.delivery.CallCardDeliveryActivity;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.date.DateFormat;
import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.TermDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DeliveryTrackingModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.object.WndUserObject;
import com.ixronex.ssp.printing.PrintVanDOBActivity;
import com.ixronex.ssp.printing.billing.callcard.PrintCallCardActivity;
import com.ixronex.ssp.printing.billing.callcard.preview.PreviewPDFCallCardActivity;
import com.ixronex.ssp.printing.billing.deliveryorder.PrintVanDOActivity;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.project.ProjectsActivity;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.CallCardType;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.InputFilterMinMax;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * This fragment fills the shared MyApplication.CALLCARD_HEADER map. Each key is a model
 * CONTENT_URI plus "/field". Keys starting with "_" hold display values copied from joined
 * columns.
 *
 * Header screen for a call card. Nearly every control writes straight into the shared
 * MyApplication.CALLCARD_HEADER map, keyed by a model's content URI plus "/field_name", so the map
 * follows the UI as the user edits.
 *
 * Header screen of a call card. All header state lives in MyApplication.CALLCARD_HEADER under keys
 * made of a model content URI plus "/field", so the picker results, spinners and save path all
 * share that one map.
 */
@SuppressWarnings("unchecked")
public class CallCardHeaderFragment extends Fragment {
    /**
     * Reschedules itself every autoSaveInterval whether or not anything changed. onDestroy removes
     * it to end the loop.
     */
    // Saves pending changes and reschedules itself
    private class AutoSaveTask implements Runnable {
        @Override
        public void run() {
            // isModified lives on MyApplication rather than on this fragment, so any code that
            // sets it schedules a save here. It is cleared after saveCallCard returns, even when a
            // validation step returned early, so the next auto-save waits until the flag is set
            // again.
            if(MyApplication.isModified){
                saveCallCard(true);
                MyApplication.isModified = false;
            }
            // Posts with the Handler that onActivityCreated created on the main looper, so each
            // run and the save it triggers happen on the UI thread. Handler.postDelayed takes the
            // delay in milliseconds, and autoSaveInterval is read once in initProperties.
            mHandler.postDelayed(this, autoSaveInterval);
        }
    }

    /**
     * Used both as the Android log tag and as the tag of the sspDb.logDebug entries written when a
     * card starts, loads and saves.
     */
    private static final String TAG = "CallCardHeaderFragment";
    /**
     * Default description for a new card. onActivityCreated replaces it with CallCardType.getDesc
     * for the order type, or with the moCCDesc template for "m", and then writes it to the header
     * description key.
     */
    protected String mDesc = "Mobile Call Card Order";
    /**
     * The default order type "m" matches no case in getDocumentType, so it numbers as CC.
     *
     * The default "m" matches none of the print branches below, so printing falls through to the
     * call card branch.
     */
    protected String callCardOrderType = "m";
    /**
     * Value of the "Type" intent extra. "History" makes initUI and updateTempCustomerUI disable
     * the editable controls and sets viewOnly.
     */
    String type = "";
    /**
     * Set from the REPRINT extra. In reprint mode, auto-save is not started, reopened invoices
     * hide the save button, the OP balance panel is hidden, and LoadCallCardTask disables the
     * editable controls.
     */
    boolean isReprintMode = false;

    /**
     * Read from the CASH_TERM extra for new cards. It drives the default cash term lookup, the CS
     * document type, the sales type list and default, and the extra "d" match in isForceRounding
     * for order type "a".
     */
    boolean isCashTerm = false;
    /**
     * Set by loadCustomer when the customer's useryesno_01 is "1". It shows the editable temporary
     * name and address fields, and validateRequiredFields then requires a name and the first
     * address line.
     */
    boolean isTempCust = false;
    /**
     * Set by loadCustomer when both the system setting salesCshCrdDocNo and the customer's
     * useryesno_02 are "1". Such a customer must give a name but no address, and updateUI locks
     * the sales type spinner.
     */
    boolean isCashCust = false;
    /**
     * True when the header map already existed on entry, meaning an existing card is being
     * reopened. It suppresses the Please_Sync check that a new card without a document code would
     * trigger.
     */
    boolean view = false;
    /**
     * When set, each header discount box is limited to the price group's percentage for that
     * level. The boxes are disabled entirely when the customer has no price group.
     */
    private boolean moMaxDisByPriceGroup = false;
    /**
     * When set and getSalesTypes offers a single type, the sales type row is hidden and that type
     * becomes the stored default.
     */
    private boolean moAutoHideSalesType = false;
    /**
     * Makes the project mandatory in validateRequiredFields. A project id of null or "1" counts as
     * no project.
     */
    private boolean moProjectMand = false;
    /**
     * When set, initUI fills header discount 1 with the percentage cfDb.findRitmaHdrDisc returns
     * for the customer.
     */
    private boolean ritmaHdrDisc;
    /**
     * Shows the delivery info panel, but not for temporary customers.
     */
    private boolean moCCDelvInfo;
    /**
     * Passed unchanged to CallCardDeliveryActivity as the AddrLock extra.
     */
    private boolean moCCDelvAddrLock;
    /**
     * When set, getPrintHelper returns no print screen for order type "a", so saving such an
     * invoice opens no print activity.
     */
    private boolean moPrintEInv;
    /**
     * List of header lock codes from settings. updateDisabledUI disables the sales type for STYPE,
     * the term and due date for BILL, the currency for CUR, and the four header discount boxes for
     * HDISC.
     */
    private List<String> moCCDsHdr;
    /**
     * Derived from the order type with CallCardType.isInvoice. It hides the preview button for
     * invoice types.
     */
    private boolean isInvoice;

    protected boolean autoPromoSales;

    /**
     * Created only when auto-save starts, together with autoSaveTask. Both stay null otherwise,
     * which is why onDestroy checks them before removing callbacks.
     */
    private Handler mHandler;
    private AutoSaveTask autoSaveTask;

    /**
     * saveCallCard uses it to sort detail lines before saving, and updateBranch uses it to reset
     * details and items after a branch change.
     */
    private CallCardViewModel callCardVM;

    /**
     * Inflated in onCreateView. Every UI method below goes through it, so none of them may run
     * before the view exists.
     */
    private CallCardHeaderViewV2Binding mBinding;
    /**
     * DAOs are fetched from SFADatabase in initProperties. They are null until onActivityCreated
     * has called it.
     */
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

    /**
     * Created only when reopening an existing header. It is executed after initUI so that its UI
     * updates land on views that already have their listeners and adapters.
     */
    private LoadCallCardTask loadCallCardTask;

    /**
     * Customer id taken from the extra keyed by CustomerModel.CONTENT_URI. A new card passes it to
     * loadCustomer and to the customer-division term lookup for term "99999".
     */
    private String mCustomerId;
    /**
     * Customer row loaded by loadCustomer. setAreaInfoFromCust and setDelvInfoFromCust read from
     * it, so they need a successful loadCustomer first.
     */
    private Map<String, String> customer;
    /**
     * Branch id taken from the intent extra. loadBranch uses it when no check-in branch is set.
     */
    private String mBranchId;
    /**
     * When set, updateUI shows the override OP balance panel, and the checkbox writes "1" or "0"
     * into the header key useryesno_02.
     */
    private boolean moCustInv;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. SELECT_COPY
     * is used with the activity's startActivityForResult, so its result goes to the activity
     * rather than to this fragment's switch.
     */
    private static final int SELECT_CURRENCY = 0;
    private static final int SELECT_COPY = 1;
    private static final int SELECT_TERM = 2;
    private static final int SELECT_BRANCH = 5;
    private static final int SELECT_PROJECT = 6;
    private static final int SELECT_DELV_ADDR = 7;
    private static final int SELECT_AREA = 8;

    /**
     * Built in loadSalesTypeSpinner. updateSalesTypeSpinner searches it, so updateUI has to run
     * after initUI has created it.
     */
    protected SpinnerAdapter salesTypeAdapter;

    protected SpinnerAdapter statusAdapter;

    protected int mYear, mMonth, mDay;

    /**
     * sdf holds the storage format used for doc_date and for the moAdaptiveGST date, and
     * displaysdf formats the same dates for the screen. SimpleDateFormat is not thread-safe, and
     * here both are used on the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
    private SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

    private SysSettings sysSettings;

    /**
     * Term codes tried in order by getDefaultCashTerm. initProperties replaces this default list
     * with sysSettings.getDefaultCashTerms().
     */
    private String[] defaultCashTerms = {"COD", "C.O.D.", "CASH"};

    /**
     * When the credit check fails, this setting asks for the unlock code instead of refusing the
     * save.
     */
    private boolean unblockCreditByPw;
    /**
     * One of the conditions that must all hold for validateCreditLimit to compare the net amount
     * with the credit balance.
     */
    private boolean vanCreditBlock;

    /**
     * preValidationRules run before the promotion check and the total recalculation.
     * validationRules run after the totals and the credit check, so they see freshly computed
     * amounts.
     */
    private List<ErrorMessageValidator.ValidationRule> validationRules;
    private List<ErrorMessageValidator.ValidationRule> preValidationRules;
    /**
     * Upper bound on the local net amount, set by loadCustomer. A value of zero or less turns the
     * maximum net rule off.
     */
    private double maxNetAmt;
    /**
     * A value of 0 hides the estimated delivery date. Any value above 0 shows it for order type
     * "m", and 2 also makes it optional with a clear button.
     */
    private int moEstDelivery;
    private boolean hasEstDelivery;
    private boolean optionalEstDelivery;

    /**
     * Another of the conditions that must all hold for validateCreditLimit to check the balance.
     */
    private boolean isMoCLStrict;

    /**
     * Whether branchDb reports branches for the customer. Combined with moCustReqBranch, it makes
     * validateBranch demand a branch.
     */
    private boolean custBranch;

    /**
     * Shows the payment remark row, whose buttons write fixed words into remark 1.
     */
    private boolean moPaymentRemark;

    /**
     * Comes from the ByPassCLChck extra or is set by a correct unlock code. Once true, it skips
     * the credit limit check for the rest of this fragment's life.
     */
    private boolean byPassCLBlck = false;
    /**
     * Either scpMode or moAutoSave starts the auto-save loop for non-invoice types outside reprint
     * mode.
     */
    private boolean scpMode = false;
    private boolean moAutoSave = false;
    /**
     * Set for History mode or a reprinted invoice. It hides the estimated delivery buttons and
     * opens the delivery screen read-only.
     */
    private boolean viewOnly = false;

    /**
     * When set, getStatuses adds status "5" after "0" for cards that are not cancelled.
     */
    private boolean moCCAlwProposed;

    /**
     * Number of days added to today for the default estimated delivery date.
     */
    private int edtAdj;

    /**
     * Combined with custBranch, makes validateBranch require a branch.
     */
    private boolean moCustReqBranch;

    /**
     * Enables printing of non-invoice cards, both after a manual save and from the print button.
     */
    private boolean moPrintCC;

    /**
     * Shows the preview button for non-invoice order types.
     */
    private boolean moPreviewCC;

    /**
     * Delay in milliseconds between auto-save runs.
     */
    private int autoSaveInterval;

    /**
     * When the sales type in userfield_02 is "c", a manual invoice save also records a receipt for
     * the full net amount through saveCollection.
     */
    private boolean moSavePaymentCashInv;

    /**
     * String of order type letters searched by isForceRounding. A null value disables forced
     * rounding by order type.
     */
    private String moForceRounding;

    /**
     * Shows the print button for cancelled invoices opened in reprint mode.
     */
    private boolean moPrintVoidInv;

    /**
     * With a cash term, numbers order type "a" as CS instead of IN.
     */
    private boolean moCashVanSalesCS = false;

    /**
     * Order types for which a new card shows the copy button.
     */
    private List<String> moCopyInv;

    /**
     * Hides the term picker button and attaches no click handlers to the term field.
     */
    private boolean moCCTermLock;

    /**
     * Prevents picking an area. Branch selection then applies the branch's area without asking.
     */
    private boolean moCCFixArea;

    /**
     * Description template for order type "m". The text "{DIVISION}" is replaced with the division
     * code.
     */
    private String moCCDesc;

    /**
     * With a cash term, makes updateUI default the sales type to "c".
     */
    private boolean moCashVanSalesType;

    /**
     * For non-cash terms, limits getSalesTypes to the single type "r".
     */
    private boolean moCreditSalesType;

    /**
     * moVanSales points stock checks at the user's division location. moVanSalesCC points them
     * back at the division location and takes precedence. The negative stock block needs
     * moVanSales without moVanSalesCC.
     */
    private boolean moVanSales;

    private boolean moVanSalesCC;

    /**
     * Lower bound on the local order amount, read per division in initUI. A value of zero or less
     * turns the rule off.
     */
    private double minOrderAmt;

    /**
     * Date in the storage format from which isAdaptiveGST switches the calculation to
     * updateTotalAmtGST. A null value keeps the non-GST calculation.
     */
    private String moAdaptiveGST;

    /**
     * Passed unchanged to ccDb.saveVanSales.
     */
    private boolean moVanSlsNoStk;

    /**
     * Turns the stock shortfall list into an exception, but only in the
     * moVanSales-without-moVanSalesCC case.
     */
    private boolean moBlockNegativeStk;

    /**
     * Kept so updateUI can remove the previous watcher before adding a new one, which leaves
     * exactly one watcher on the reference code field.
     */
    private TextWatcher refCodeWatcher;

    /**
     * Recalculates totals and redraws each time the screen resumes, so changes made to the shared
     * detail lists while it was paused show up, including changes made by picker activities.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateValueAndUI();
    }

    public void updateValueAndUI() {
        try {
            // A failed calculation, such as the out-of-stock exception, is only logged here. The
            // screen is then redrawn with whatever totals are already stored in the header.
            updateTotalAmt();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // The Thread object is used only as a Runnable. runOnUiThread calls its run method on the
        // main thread, and no new thread is started.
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
        // attachToRoot is false because the framework adds the returned root view to the container
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.call_card_header_view_v2,
                container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first. It fetches the DAOs and settings that every later step reads, builds the
        // validation rules, and resets SELECTED_BRANCH_ID to "0".
        initProperties();

        Bundle extras = getActivity().getIntent().getExtras();

        String txnId = "";

        // Extras are read for both new and reopened cards. A reopened card uses only the bypass
        // flag, Type and REPRINT from them.
        if(extras != null){
            byPassCLBlck = extras.getBoolean("ByPassCLChck", false);
            mCustomerId = extras.getString(CustomerModel.CONTENT_URI.toString());
            mBranchId = extras.getString(CustomerBranchModel.CONTENT_URI + "/id");
            type = extras.getString("Type", "");
            isReprintMode = extras.getBoolean("REPRINT", false);
        }

        // A null header means a new card, which is built here from the extras. An existing header
        // means the card is reopened, and LoadCallCardTask refreshes its reference data after
        // initUI.
        if(MyApplication.CALLCARD_HEADER == null){
            //init and add value for new call card type
            if(extras != null){
                // Fresh shared collections for the header, detail lines, stocks, promotions and
                // deletion lists, so nothing from the previous card carries over into this one.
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
                MyApplication.ITEM_PROMO = new HashMap<>();
                MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
                MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<Map<String, String>>();
                MyApplication.PROMOTION_DTL = new Vector<Map<String,String>>();
                MyApplication.PROMOTION_DTL_CLONE = new Vector<Map<String,String>>();

                isCashTerm      = extras.getBoolean("CASH_TERM", false);

                // Default sales type "r". Cash-term invoices switch it to "c" further down.
                MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "r");
                // Pre-selects the project whose code equals the login name, when such a project
                // exists.
                setDefaultProject();

                // Invoice types start with status "4". Any type that is neither an invoice nor a
                // van sales order is forced to "m".
                callCardOrderType = extras.getString(CallCardHdrModel.CONTENT_URI + "/order_type");
                if(CallCardType.isInvoice(callCardOrderType)){
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", "4");
                }else if(!CallCardType.isVanSalesOrder(callCardOrderType)){
                    callCardOrderType = "m";
                }

                callCardOrderType = callCardOrderType.toLowerCase();
                isInvoice = CallCardType.isInvoice(callCardOrderType);
                mDesc = CallCardType.getDesc(callCardOrderType);

                // Estimated delivery applies only to order type "m" with moEstDelivery above 0.
                // For example, a setting of 2 makes hasEstDelivery and optionalEstDelivery both
                // true.
                hasEstDelivery = "m".equals(callCardOrderType) && moEstDelivery > 0 ? true : false;
                optionalEstDelivery = hasEstDelivery && moEstDelivery == 2 ? true : false;
                if(hasEstDelivery){
                    // Pre-fills the estimated delivery date with today plus edtAdj days, so a
                    // setting of 3 gives the date three days from today.
                    setEstDelDate(getDefEstDelDate());
                }

                applyCustomDesc(callCardOrderType);

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_type", callCardOrderType);

                // store company and division information
                MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
                MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", mDesc);

                // Must come before the currency, term and tax group steps, because they read the
                // customer's currency_id, term_id and tax_group_id from the header.
                loadCustomer(mCustomerId, true);
                updateTempCustomerUI();
                // Resets the branch display to "NONE" and copies the customer's delivery and area
                // details. loadBranch below may then replace them with a branch's details.
                setDelvDtlFromCustomerDefault(true);
                // Stores "0" when there is no current check-in.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/location_check_in_id",MyApplication.CHECKIN_ID != null ? MyApplication.CHECKIN_ID : "0");

                // loadLocation reads SELECTED_BRANCH_ID for customer-division types, so it has to
                // follow loadBranch.
                loadBranch();
                loadLocation();

                setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/currency_id"));

                // Term id "99999" means the real term comes from the customer's division through
                // termDb. The term field and its button are then disabled, and the button is
                // hidden.
                String termId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id");
                if(termId.equals("99999")){
                    termId = termDb.getTermIdByCustomerDivision(mCustomerId,MyApplication.SELECTED_DIVISION);

                    mBinding.billTerm.setEnabled(false);
                    mBinding.billTermBtn.setEnabled(false);
                    mBinding.billTermBtn.setVisibility(View.INVISIBLE);
                }
                setSelectedTerm(termId);

                // Sets doc_date to today. setDocumentNo and setDueDate both read it, so this step
                // must come before them.
                setSalesOrderDate(true, null);

                // Fills doc_code and running_no for the chosen document type. When no running
                // number exists, doc_code stays unset and the Please_Sync dialog below appears.
                setDocumentNo();

                // Cash-term invoices take the first defined default cash term, write sales type
                // "c" into both sales type keys, and lock the term field.
                if(CallCardType.isInvoice(callCardOrderType) && isCashTerm){
                    setCashTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));

                    MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "c");
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", "c");

                    mBinding.billTerm.setEnabled(false);
                    mBinding.billTermBtn.setEnabled(false);
                }

                txnId = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");

                // Uses the customer's tax group. setSelectedTaxGroup clears the key for "0",
                // "null", "NONE" or null.
                setSelectedTaxGroup(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/tax_group_id"));

                // Shows the due date as doc_date plus the term period. It is display-only and is
                // not stored in the header.
                setDueDate();

                /*Load discount from price group*/
                loadPriceGroupDisc();

                // Delivery mode copies the assigned driver and the two delivery men from sspDb
                // into the header, and setWnd shows their names.
                boolean isDelivMode = extras.getBoolean("DeliveryMode",false);
                if(isDelivMode){
                    DeliveryAssignObject deliveryAssignObject = sspDb.findDeliveryAssign(getActivity());
                    MyApplication.CALLCARD_HEADER.put(DeliveryTrackingModel.CONTENT_URI + "/driver_name_01", String.valueOf(deliveryAssignObject.getDriver()));
                    MyApplication.CALLCARD_HEADER.put(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_01", String.valueOf(deliveryAssignObject.getDeliveryman1()));
                    MyApplication.CALLCARD_HEADER.put(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_02", String.valueOf(deliveryAssignObject.getDeliveryman2()));
                    setWnd();
                }

                // The copy button appears only for order types listed in moCopyInv.
                if(callCardOrderType != null && moCopyInv.contains(callCardOrderType)){
                    mBinding.btnCopy.setOnClickListener(view -> actionCopy());
                    mBinding.btnCopy.setVisibility(View.VISIBLE);
                }
            }



            sspDb.logDebug(TAG, "Start Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code") + " - "
                    + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
        }else{
            // Division, user and company are overwritten with the current session values, even for
            // a card that was saved earlier.
            MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
            MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);

            // A reopened card takes its order type from the header, not from the extras.
            callCardOrderType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");
            hasEstDelivery = "m".equals(callCardOrderType) && moEstDelivery > 0 ? true : false;
            optionalEstDelivery = hasEstDelivery && moEstDelivery == 2 ? true : false;

            view = true;
            // Status "1" marks a cancelled card. The save button is hidden below, and for
            // reprinted invoices the print button then depends on moPrintVoidInv.
            boolean isCancel = "1".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status"));

            if(CallCardType.isInvoice(callCardOrderType)) {
                callCardOrderType = callCardOrderType.toLowerCase();
                mDesc = CallCardType.getDesc(callCardOrderType);
                isInvoice = CallCardType.isInvoice(callCardOrderType);
                mBinding.refRow.setVisibility(View.GONE);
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
                // For non-invoice types, the print button needs both the PRINTABLE fragment
                // argument and moPrintCC.
                boolean printable = getArguments().getBoolean("PRINTABLE");
                mBinding.btnPrint.setVisibility(printable && moPrintCC ? View.VISIBLE : View.GONE);
            }

            // Here SELECTED_BRANCH_ID is still the "0" set by initProperties. LoadCallCardTask
            // calls loadLocation again after loadBranch has restored the stored branch.
            loadLocation();

            if(isCancel){
                mBinding.btnSave.setVisibility(View.GONE);
            }

            loadCallCardTask = new LoadCallCardTask();
        }

        // Runs for both paths once the header map exists, because initUI reads the header and
        // attaches listeners that write into it.
        initUI();
        if (loadCallCardTask != null){
            // All of the task's work happens in onPostExecute on the UI thread, after initUI has
            // set up the views.
            loadCallCardTask.execute();
        }

        // A new card without a document code stops here with the Please_Sync dialog. Because of
        // the early return, isModified is not reset and auto-save is not started.
        if((!(txnId != null && !txnId.isEmpty()) && !view)){
            SimpleDialog.error(getActivity())
                    .setCancelable(false)
                    .setMessage(R.string.Please_Sync)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }

        // Cleared after setup, so the header writes made while building the screen do not count as
        // user edits for auto-save.
        MyApplication.isModified = false;

        // Auto-save runs only for non-invoice types, when moAutoSave or scpMode is set and the
        // card is not in reprint mode.
        if(!CallCardType.isInvoice(callCardOrderType)){
            if((moAutoSave || scpMode) && !isReprintMode) {
                mHandler = new Handler(Looper.getMainLooper());
                autoSaveTask = new AutoSaveTask();
                mHandler.postDelayed(autoSaveTask, autoSaveInterval);
            }
        }
    }

    /**
     * The check-in branch takes precedence over the branch extra. With neither one, the customer
     * defaults written by setDelvDtlFromCustomerDefault stay in place.
     */
    protected void loadBranch(){
        if(MyApplication.CHECKIN_BRANCH_ID != null && !MyApplication.CHECKIN_BRANCH_ID.isEmpty()){
            setBranch(MyApplication.CHECKIN_BRANCH_ID, true);
        }else if(mBranchId != null){
            setBranch(mBranchId, true);
        }
    }

    /**
     * Chooses the stock location for the header from the order type and writes it under
     * LocationModel's id key.
     */
    private void loadLocation(){
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        String branchId = MyApplication.SELECTED_BRANCH_ID;
        String locId = "0";
        // Customer-division types use the customer's location for the selected branch. When none
        // exists, an error dialog is shown and the id stays "0".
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
            // User-location types take the user's division location, and every other type takes
            // the division location.
            locId = MyApplication.USER_DIVISION_LOCATION_ID;
        }else{
            locId = MyApplication.DIVISION_LOCATION_ID;
        }

        // The stored id is "0" when no customer location was found, and validateLocation rejects
        // "0" at save time.
        MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", locId);
    }

    private void applyCustomDesc(String type){
        // Applies only to type "m" with a template set. For example, the template "CC {DIVISION}"
        // with division code "D1" gives "CC D1".
        if(type.equalsIgnoreCase("m") && moCCDesc != null){
            Map<String,String> divMap = sspDb.loadDivisionById(getActivity(), MyApplication.SELECTED_DIVISION);
            String tmpDesc = moCCDesc.replace("{DIVISION}", divMap.get("code"));
            mDesc = tmpDesc;
        }
    }

    /**
     * Reads every setting once into fields, so later setting changes take effect only when the
     * fragment is created again.
     */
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
        // Clears the branch left over from an earlier card before any branch is loaded.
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

        // Built last because the rule lambdas read fields such as minOrderAmt and maxNetAmt when
        // they run at save time, not at creation time.
        initValidationRules();
    }

	private void initValidationRules() {
		// Pre-rules check, in this order, the branch, the location and whether there are items.
		// saveCallCard passes this list to ErrorMessageValidator.validateFirst and abandons the
		// save when a message comes back.
		preValidationRules = new ArrayList<>();
		validationRules = new ArrayList<>();

		//---- Pre-validation rules ----//
		preValidationRules.add(this::validateBranch);
		preValidationRules.add(this::validateLocation);
		preValidationRules.add(this::validateHasItems);

		//---- Validation rules - normal validations ----//
		validationRules.add(this::validateMinOrderQty);
		// Compares the local order amount, which is the total after line discounts times the
		// currency rate, with minOrderAmt. For example, a minimum of 100 with a local order amount
		// of 80 fails.
		validationRules.add(() -> {
			ErrorMessage message = null;

			if(minOrderAmt > 0 && getLocalOrderAmt() < minOrderAmt) {
				String msg = getString(R.string.min_order_amt_n, MyApplication.formatAmt(minOrderAmt));
				message = new ErrorMessage(msg);
			}

			return message;
		});
		// Compares the local net amount with maxNetAmt. For example, a limit of 5000 with a net of
		// 5200 fails, and a limit of 0 is skipped.
		validationRules.add(() -> {
			ErrorMessage message = null;

			if(maxNetAmt > 0 && getLocalNetAmt() > maxNetAmt) {
				String msg = getString(R.string.max_net_amt_n, MyApplication.formatAmt(maxNetAmt));
				message = new ErrorMessage(msg);
			}

			return message;
		});
	}

	/**
	 * Used by LoadCallCardTask in reprint mode, after updateUI has filled the fields, so the
	 * values remain visible but cannot be edited.
	 */
	private void disableUI() {
		ViewUtil.disable(
				mBinding.desc,
				mBinding.area, mBinding.areaBtn,
				mBinding.remark1, mBinding.remark2,
				mBinding.branch, mBinding.branchBtn,
				mBinding.billTerm, mBinding.billTermBtn,
				mBinding.currencyCode, mBinding.currencyBtn,
				mBinding.headerDisc1, mBinding.headerDisc2, mBinding.headerDisc3, mBinding.headerDisc4,
				mBinding.tempAddress01, mBinding.tempAddress02, mBinding.tempAddress03, mBinding.tempAddress04,
				mBinding.tempCustName,
				mBinding.project, mBinding.projectBtn
		);
	}

	/**
	 * Returns true when any call card detail has a non-empty order, shelf or balance quantity for
	 * any of its UOMs, or a non-empty FOC quantity.
	 */
	private boolean checkHashCallCardItem(){
		for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
			Map element = MyApplication.CALLCARD_DETAIL_LIST.get(i);

			// Each "_uom_index_" key holds a UOM code, and that code names the per-UOM quantity
			// keys checked below.
			for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
				if(element.get(ItemModel.CONTENT_URI+"/_uom_index_" + j) != null) {
					String uom = (String)element.get(ItemModel.CONTENT_URI+"/_uom_index_" + j);
					String orderQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom);
					if(orderQty != null && !orderQty.isEmpty()){
						return true;
					}
					String custOwnQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom);
					if(custOwnQty != null && !custOwnQty.isEmpty()){
						return true;
					}
					String custOwnBalQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_"+uom);
					if(custOwnBalQty != null && !custOwnBalQty.isEmpty()){
						return true;
					}
				}
			}

			// An FOC quantity alone is enough for the line to count as an item.
			String focQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
			if(focQty != null && !focQty.isEmpty()){
				return true;
			}
		}

		return false;
	}

	/**
	 * Recalculates order, discount, tax and net totals for the sales lines and the
	 * call card header, checks stock balances, and stores the results back into the
	 * shared application state.
	 */
	protected void updateTotalAmtNonGST() throws Exception {
		// Runs first so that any positive price group percentages are written into the header
		// discount keys that the loops below read.
		loadPriceGroupDisc();

		BigDecimal totalGross = new BigDecimal("0.00");
		BigDecimal totalDisc = new BigDecimal("0.00");
		BigDecimal totalTax = new BigDecimal("0.00");
		BigDecimal totalNet = new BigDecimal("0.00");

		// The currency rate written by setSelectedCurrency. Every local amount is the amount times
		// this rate, so 50 at rate 4 gives 200.
		BigDecimal defaultRate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		// Running stock balance per key. Each line reduces it, so later lines of the same key see
		// what earlier lines already used.
		Map<String, Double> stkBal = new HashMap<>();
		List<String> insufficientStockLbls = new ArrayList<>();

		Map detail;

		// Remove the system-added price adjustment line before recalculating
		if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null){
			for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
				detail = MyApplication.SALES_DETAIL_LIST.get(i);
				String product_code = (String) detail.get(ItemModel.CONTENT_URI + "/code");
				if(product_code == null) product_code = (String) detail.get("PRODUCT_CODE");
				if(product_code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))
						&& detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null
						&& "Y".equalsIgnoreCase((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add"))){
					MyApplication.SALES_DETAIL_LIST.remove(detail);
					break;
				}
			}
		}

		// Sums raw order quantities and FOC quantities without applying UOM rates, so 2 cartons
		// plus 3 pieces count as 5.
		double totalQty = 0;
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			detail = MyApplication.SALES_DETAIL_LIST.get(i);
			// Simple lines are keyed by id, product code and item id.
			String stkKey = detail.get("id") + "_" + detail.get("PRODUCT_CODE") + "_" + detail.get("item_id");

			BigDecimal desc_percent = new BigDecimal("0.00");
			BigDecimal desc_percent1 = new BigDecimal("0");
			BigDecimal order_qty;
			BigDecimal price;

			// Product lines are priced as unit price times quantity. Service lines carry their
			// amount directly.
			if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				order_qty = new BigDecimal((String) detail.get("order_qty"));
				price = new BigDecimal((String) detail.get("price"));
				totalQty += order_qty.doubleValue();
				price = price.multiply(new BigDecimal(order_qty.doubleValue()));
			} else {
				String order_qty_str = (String) detail.get("order_qty");
				if("-1".equals(order_qty_str)){
					continue; // lines marked with -1 are skipped
				}

				order_qty = new BigDecimal((String) detail.get("order_qty"));
				// A service line's amount is order_amt, falling back to net_amt when order_amt is
				// zero.
				price = new BigDecimal((String) detail.get("order_amt"));
				totalQty += order_qty.doubleValue();
				if (price.doubleValue() == 0.00) {
					price = new BigDecimal((String) detail.get("net_amt"));
				}
			}

			price = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
			detail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
			detail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(price.multiply(defaultRate).doubleValue()));

			BigDecimal line_discamt = new BigDecimal("0.00");
			// Line discounts cascade, with each level applied to what the earlier levels left. For
			// example, with a price of 100 and levels of 10% and 5%, level 1 gives 10 and level 2
			// adds (100 - 10) x 5% = 4.5, for 14.5 in total.
			for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
				String currDiscField = "disc_percent_0" + k;
				BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(detail, currDiscField)));
				line_discamt = line_discamt.add(price.subtract(line_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
			}
			line_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(line_discamt.doubleValue()));

			BigDecimal order_amt = price;
			price = price.subtract(line_discamt);
			// totalGross adds the price after line discounts, so the header order_amt is net of
			// line discounts but before header discounts.
			totalGross = totalGross.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue())));

			BigDecimal global_discamt = new BigDecimal("0.00");
			// Header discounts cascade the same way on the line-discounted price. For example,
			// 85.5 with a header discount of 10% gives 8.55.
			for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
				String currGlobalDiscField = CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k;
				BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, currGlobalDiscField)));
				global_discamt = global_discamt.add(price.subtract(global_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
			}
			global_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(global_discamt.doubleValue()));
			// totalDisc collects only header discounts. The line's own disc_amt below holds header
			// plus line discount.
			totalDisc = totalDisc.add(global_discamt);

			BigDecimal discamt = global_discamt.add(line_discamt);
			discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
			detail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
			detail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discamt.multiply(defaultRate).doubleValue()));

			price = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
			BigDecimal tax_amt;
			BigDecimal net_amt;

			// The price after header discount is the tax base used below.
			BigDecimal amt = price.subtract(global_discamt);
			amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
			desc_percent = new BigDecimal("0.00");

			// For tax-inclusive lines the tax is extracted from the base. For example, a rate of 6
			// gives the factor 6/106, so a base of 106 holds 6 of tax.
			if (null != detail.get("TAX_INCLUSIVE") && !"0".equals(detail.get("TAX_INCLUSIVE"))) {
				desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));
				desc_percent = desc_percent.divide(new BigDecimal(100).add(desc_percent), 10, RoundingMode.HALF_DOWN);
				tax_amt = amt.multiply(desc_percent);
			} else {
				// For tax-exclusive lines the tax is the base times rate/100. For example, 76.95
				// at 6% gives 4.617 before rounding.
				desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));
				desc_percent = desc_percent.divide(new BigDecimal("100"));
				tax_amt = amt.multiply(desc_percent);
			}
			tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));

			detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
			detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(defaultRate).doubleValue()));

			// For inclusive lines, net is the discounted base. For exclusive lines, net is the
			// order amount minus both discounts plus tax, e.g. 100 - 23.05 + 4.617 before
			// rounding.
			if (null != detail.get("TAX_INCLUSIVE") && !"0".equals(detail.get("TAX_INCLUSIVE"))) {
				net_amt = amt;
			} else {
				net_amt = order_amt.subtract(discamt).add(tax_amt);
			}
			net_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
			totalNet = totalNet.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue())));

			detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
			detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(net_amt.multiply(defaultRate).doubleValue()));

			totalTax = totalTax.add(tax_amt);

			// The balance is looked up once per key. The location starts as the division location,
			// moVanSales switches it to the user's location, and moVanSalesCC switches it back.
			if(stkBal.get(stkKey) == null){
				String moStockLocId = MyApplication.DIVISION_LOCATION_ID;
				if(moVanSales) {
					moStockLocId = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				if(moVanSalesCC){
					moStockLocId = MyApplication.DIVISION_LOCATION_ID;
				}

				Map<String, String> invRec = sspDb.findInvBalByLocationId((String)detail.get("item_id"), moStockLocId);
				if(invRec != null){
					stkBal.put(stkKey, MyApplication.parseQty(invRec.get("balance_qty")));
				}
			}

			double balQty = 0;
			// With no inventory record the map holds no value, unboxing it throws, and the
			// swallowed exception leaves the balance at 0.
			try{ balQty = stkBal.get(stkKey); }catch(Exception e){}

			// Service items are not checked against stock.
			if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				double qty = MyApplication.parseQty((String) detail.get("order_qty")) * MyApplication.parseUomRate((String) detail.get("uom_rate"));
				// Quantities are in base units. For example, with a balance of 10 and a line
				// needing 6, 4 remain; a second line of the same key needing 6 is then reported as
				// short with a balance of 4.
				if(qty > 0 && (balQty - qty) < 0){
					insufficientStockLbls.add(getString(R.string.insuff_bal_n, detail.get("PRODUCT_DESC"), MyApplication.formatQty(qty), MyApplication.formatQty(balQty)));
				}
				stkBal.put(stkKey, balQty - qty);
			}
		}

		//Calculate multi-uom sales detail
		for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
			// These multi-UOM detail lines get the same discount, tax and stock treatment
			// separately for each UOM that has an order quantity.
			detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			// The balance key includes batch, serial number and expiry date, so different batches
			// of one item keep separate balances.
			String stkKey = detail.get(ItemModel.CONTENT_URI + "/id") + "_" + detail.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/expiry_date");

			for(int j = 1; j <= MyApplication.MAX_UOM; j++){
				if(detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null){
					String uomIdx = (String) detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
					if(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx) != null){
						BigDecimal order_qty = new BigDecimal((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx));
						totalQty += order_qty.doubleValue();

						// The unit price is stored per UOM code, and so are the amounts written
						// back below.
						BigDecimal price = new BigDecimal((String) detail.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIdx));
						price = price.multiply(order_qty);
						price = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(price.multiply(defaultRate).doubleValue()));

						BigDecimal global_discamt = new BigDecimal("0.00");
						BigDecimal line_discamt = new BigDecimal("0.00");

						for(int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++){
							String currDiscField = CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + k;
							BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(detail, currDiscField)));
							// Same cascading line discount as above, read from the
							// CallCardDtlModel discount keys of this detail.
							line_discamt = line_discamt.add(price.subtract(line_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
						}
						line_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(line_discamt.doubleValue()));

						BigDecimal order_amt = price;
						price = price.subtract(line_discamt);
						totalGross = totalGross.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue())));

						for(int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++){
							String currDiscField = CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k;
							BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, currDiscField)));
							global_discamt = global_discamt.add(price.subtract(global_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
						}

						global_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(global_discamt.doubleValue()));
						totalDisc = totalDisc.add(global_discamt);

						BigDecimal discamt = global_discamt.add(line_discamt);
						discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(discamt.multiply(defaultRate).doubleValue()));

						BigDecimal amt = price.subtract(global_discamt);
						amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
						BigDecimal desc_percent = new BigDecimal("0.00");
						BigDecimal tax_amt;
						BigDecimal net_amt;

						// The tax-inclusive flag and the tax rate come from the item keys of the
						// detail line.
						if (null != detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive") && !"0".equals(detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive"))) {
							desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));
							desc_percent = desc_percent.divide(new BigDecimal(100).add(desc_percent), 10, RoundingMode.HALF_DOWN);
							tax_amt = amt.multiply(desc_percent);
						} else {
							desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));
							desc_percent = desc_percent.divide(new BigDecimal("100"));
							tax_amt = amt.multiply(desc_percent);
						}

						tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(defaultRate).doubleValue()));

						if (detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive") != null && !"0".equals(detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive"))){
							net_amt = amt;
						}else{
							net_amt = order_amt.subtract(discamt).add(tax_amt);
						}
						net_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
						totalNet = totalNet.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue())));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(net_amt.multiply(defaultRate).doubleValue()));

						totalTax = totalTax.add(tax_amt);

						if(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx) != null){
							if(stkBal.get(stkKey) == null){
								// The balance here is looked up by inventory id rather than by
								// location.
								Map<String, String> invRec = sspDb.findInvBalByInvId((String)detail.get(InventoryModel.CONTENT_URI + "/id"));
								if(invRec != null){
									stkBal.put(stkKey, MyApplication.parseQty(invRec.get("balance_qty")));
								}
							}

							double balQty = 0;
							try{ balQty = stkBal.get(stkKey); }catch(Exception e){}

							double orderQty = Double.parseDouble((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx));
							// Converts to base units with the UOM rate. For example, 2 cartons at
							// a rate of 12 need 24 units.
							double qty_actual = MyApplication.parseQty((String) detail.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIdx)) * orderQty;
							if(qty_actual > 0 && (balQty - qty_actual) < 0){
								insufficientStockLbls.add(getString(R.string.insuff_bal_n, detail.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(qty_actual), MyApplication.formatQty(balQty)));
							}
							stkBal.put(stkKey, balQty - qty_actual);
						}
					}
				}
			}

			// FOC quantities count toward TotalQty and against stock, but add nothing to the
			// amounts.
			if(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null){
				if(stkBal.get(stkKey) == null){
					Map<String, String> invRec = sspDb.findInvBalByInvId((String)detail.get(InventoryModel.CONTENT_URI + "/id"));
					if(invRec != null){
						stkBal.put(stkKey, MyApplication.parseQty(invRec.get("balance_qty")));
					}
				}

				double balQty = 0;
				try{ balQty = stkBal.get(stkKey); }catch(Exception e){}

				totalQty += MyApplication.parseQty((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));
				double qty_actual = MyApplication.parseQty((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * MyApplication.parseQty((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
				if(qty_actual > 0 && (balQty - qty_actual) < 0){
					insufficientStockLbls.add(getString(R.string.insuff_bal_n, detail.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(qty_actual), MyApplication.formatQty(balQty)));
				}
				stkBal.put(stkKey, balQty - qty_actual);
			}
		}

		// Header totals in document currency and in local currency, all rounded with
		// saveCurrencyDecimalPlace.
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.saveCurrencyDecimalPlace(totalGross.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalGross.multiply(defaultRate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDisc.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDisc.multiply(defaultRate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTax.multiply(defaultRate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNet.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNet.multiply(defaultRate).doubleValue()));

		// Forced rounding applies when isForceRounding matches the order type, or when the sales
		// type is cash "c". The moRoundType setting "ROUND_HALF_UP" selects
		// updateRoundingHalfByCallCard, and any other value selects updateRoundingByBNMGuide.
		if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type"))
			|| (MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null && "c".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type")))){
			String rounding_type = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			if(rounding_type != null && rounding_type.equals("ROUND_HALF_UP")){
				ccDb.updateRoundingHalfByCallCard();
			}else{
				ccDb.updateRoundingByBNMGuide();
			}
		}

		// Stored as a string, e.g. "5.0" for the two lines in the example above.
		MyApplication.CALLCARD_HEADER.put("TotalQty", String.valueOf(totalQty));

		// All shortfalls go into one exception message, one per line. saveCallCard shows it in a
		// dialog and stops, while updateValueAndUI only logs it.
		if(!moVanSalesCC && moVanSales && moBlockNegativeStk && !insufficientStockLbls.isEmpty()){
			String messages = getString(R.string.Out_of_Stock)+"\n";
			String insufficientItems = String.join("\n", insufficientStockLbls);

			messages += insufficientItems;

			throw new Exception(messages);
		}
	}

    protected double getInvBalByLocation(String itemId, Map<String, Double> balMap) {
        // moVanSalesCC is tested first, so it wins over moVanSales, matching the inline choice in
        // updateTotalAmtNonGST.
        String divLocId = MyApplication.DIVISION_LOCATION_ID;
        if (moVanSalesCC)
            divLocId = MyApplication.DIVISION_LOCATION_ID;
        else if (moVanSales)
            divLocId = MyApplication.USER_DIVISION_LOCATION_ID;

        return getInvBalByLocationId(itemId, divLocId, balMap);
    }

    // Inventory balances are cached in balMap, keyed by item id.
    protected double getInvBalByLocationId(String itemId, String locationId, Map<String, Double> balMap) {
        Double bal = balMap.get(itemId);
        if (bal == null) {
            // A missing inventory record caches 0, so each key is queried at most once per
            // calculation.
            bal = 0.0d;
            Map<String, String> invBal = this.sspDb.findInvBalByLocationId(itemId, locationId);

            if (invBal != null) {
                bal = MyApplication.parseQty(invBal.get("balance_qty"), 0.0d);
            }

            balMap.put(itemId, bal);
        }
        return bal;
    }

    /**
     * The first parameter serves only as the cache key, and callers pass the composite batch key.
     * A null or "0" inventory id caches 0 without querying.
     */
    protected double getInvBalByInventoryId(String itemId, String inventoryId, Map<String, Double> balMap) {
        Double bal = balMap.get(itemId);
        if (bal == null) {
            bal = 0.0d;

            if (inventoryId != null && !"0".equalsIgnoreCase(inventoryId)) {
                Map<String, String> invBal = this.sspDb.findInvBalByInvId(inventoryId);

                if (invBal != null) {
                    bal = MyApplication.parseQty(invBal.get("balance_qty"), 0.0d);
                }
            }

            balMap.put(itemId, bal);
        }
        return bal;
    }

	public void updateTotalAmtGST() throws Exception {
		// Follows the same steps as updateTotalAmtNonGST, except that line taxes come from a
		// running total and stock balances come from the caching helpers above.
		loadPriceGroupDisc();

		BigDecimal totalAmt = new BigDecimal("0.00");
		BigDecimal totalDiscAmt = new BigDecimal("0.00");
		BigDecimal totalTaxAmt = new BigDecimal("0.00");
		BigDecimal totalNetAmt = new BigDecimal("0.00");

		// unrounded running tax and the rounded tax already given out to lines
		BigDecimal runningTaxAmt = new BigDecimal("0.00");
		BigDecimal roundedTaxAmt = new BigDecimal("0.00");

		// Currency rate from the header. A missing rate key makes the BigDecimal constructor
		// throw, so setSelectedCurrency has to have run first.
		BigDecimal rate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		Map<String, Double> stkBalances = new HashMap<String, Double>();
		List<String> outOfStockErrors = new ArrayList<String>();
		
		// remove the system-added price adjustment line before recalculating totals
		if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
			// Removes the first system-added line whose code equals moPriceAdjCode, then stops
			// searching.
			for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
				Map<String, String> soDtl = MyApplication.SALES_DETAIL_LIST.get(i);
				String itemCode = soDtl.get(ItemModel.CONTENT_URI + "/code") == null ? soDtl.get("PRODUCT_CODE") : soDtl.get(ItemModel.CONTENT_URI + "/code");
				if(itemCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")) && soDtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null) {
					if("Y".equalsIgnoreCase(soDtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add"))) {
						MyApplication.SALES_DETAIL_LIST.remove(soDtl);
						break;
					}
				}
			}
		}

		double totalQty = 0d;
		//-- SALES ORDER PRODUCT DETAIL -- //
		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> soDtl = MyApplication.SALES_DETAIL_LIST.get(i);

			BigDecimal amt 	= new BigDecimal("0.00");
			// The order quantity is parsed for product and service lines alike and added to
			// TotalQty.
			BigDecimal orderQty 	= new BigDecimal(soDtl.get("order_qty"));

			//product amt
			if(soDtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				amt = new BigDecimal(soDtl.get("price")).multiply(orderQty);
			} else {
				amt = new BigDecimal(soDtl.get("order_amt"));

				if(amt.doubleValue() == 0) {
					amt = new BigDecimal(soDtl.get("net_amt"));
				}
			}

			totalQty += orderQty.doubleValue();
			// The rounded amount becomes the line's order_amt and is the base for the line
			// discounts.
			BigDecimal roundAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));

			soDtl.put("order_amt", MyApplication.saveCurrencyDecimalPlace(roundAmt.doubleValue()));
			soDtl.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(roundAmt.multiply(rate).doubleValue()));

			//product discount amt
			BigDecimal lineDiscAmt2 = new BigDecimal("0.00");
			for(int cnt=1; cnt<=MyApplication.MAX_DISC_LEVEL; cnt++) {
				BigDecimal lineDiscRate2 = new BigDecimal(Double.toString(MyApplication.getDiscRate(soDtl, "disc_percent_0" + cnt)));
				// Cascading line discount. For example, 200 with 10% then 10% gives 20 + 18 = 38.
				lineDiscAmt2 = lineDiscAmt2.add((roundAmt.subtract(lineDiscAmt2)).multiply(lineDiscRate2.divide(new BigDecimal("100"))));
			}
			BigDecimal calLineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDiscAmt2.doubleValue()));


			BigDecimal calLineAmt = roundAmt.subtract(calLineDiscAmt);
			totalAmt = totalAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(calLineAmt.doubleValue())));

			//Header Disc
			BigDecimal discAmt = new BigDecimal("0.00");
			for(int cnt=1; cnt<=MyApplication.MAX_DISC_LEVEL; cnt++) {
				BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + cnt)));
				// Header discount levels cascade on the amount after the line discount.
				discAmt = discAmt.add((calLineAmt.subtract(discAmt)).multiply(discRate.divide(new BigDecimal("100"))));
			}
			discAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()));
			totalDiscAmt = totalDiscAmt.add(discAmt);

			BigDecimal totalLineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.add(calLineDiscAmt).doubleValue()));
			soDtl.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.doubleValue()));
			soDtl.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.multiply(rate).doubleValue()));


			BigDecimal roundCalLineAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(calLineAmt.doubleValue()));
			// The taxable base starts from the unrounded amt, minus the rounded line discount and
			// the header discount.
			BigDecimal taxableAmt 	= amt.subtract(calLineDiscAmt).subtract(discAmt);
			BigDecimal lineTaxAmt;
			
			String moTaxInclusive = soDtl.get("TAX_INCLUSIVE");
			if(moTaxInclusive != null && !moTaxInclusive.equals("0")) {
				BigDecimal taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(soDtl, "TAX_RATE")));
				// The running tax keeps the unrounded sum, and each line gets the rounded running
				// sum minus the tax already handed out. At two places, two lines of 0.333 each get
				// 0.33 and then 0.67 - 0.33 = 0.34, so the lines add up to 0.67.
				runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(taxRate.divide(new BigDecimal(100).add(taxRate), 10, RoundingMode.HALF_DOWN)).doubleValue()));
				BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
				lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
				roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

				soDtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
				soDtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

				// For tax-inclusive lines, the net is the taxable base itself.
				totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxableAmt.doubleValue())));
				soDtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(taxableAmt.doubleValue()));
				soDtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(taxableAmt.multiply(rate).doubleValue()));

			} else {
				runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(new BigDecimal(Double.toString(MyApplication.getTaxRate(soDtl, "TAX_RATE"))).divide(new BigDecimal("100"))).doubleValue()));
				BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
				lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
				roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

				soDtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
				soDtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

				// For tax-exclusive lines, the net is the rounded amount minus all discounts plus
				// this line's share of tax.
				BigDecimal netAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(roundAmt.subtract(totalLineDiscAmt).add(lineTaxAmt).doubleValue()));
				totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue())));
				soDtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
				soDtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
			}

			totalTaxAmt = totalTaxAmt.add(lineTaxAmt);

			//stock bal checking
			double stkBal = getInvBalByLocation(soDtl.get("item_id"), stkBalances);

			// The balance cache is keyed by item_id here, so every sales line of the same item
			// draws on one shared balance.
			if(soDtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				double orderQty2 = MyApplication.parseQty(soDtl.get("order_qty")) * MyApplication.parseUomRate(soDtl.get("uom_rate"));
				if(orderQty2 > 0) {
					if((stkBal - orderQty2) < 0) {
						String error = getString(R.string.insuff_bal_n, soDtl.get("PRODUCT_DESC"), MyApplication.formatQty(orderQty2), MyApplication.formatQty(stkBal));
						outOfStockErrors.add(error);
					}
				}
				stkBalances.put(soDtl.get("item_id"), stkBal - orderQty2);
			}
		}

		//-- CALLCARD ORDER PRODUCT DETAIL -- //
		for(int i=0; i<MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
			Map<String, String> dtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);

			// Call card lines share balances per item plus batch, serial number and expiry date.
			String stkIndex = dtl.get(ItemModel.CONTENT_URI + "/id") + "_" + dtl.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + dtl.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + dtl.get(InventoryModel.CONTENT_URI + "/expiry_date");

			for(int cnt=1; cnt<=MyApplication.MAX_UOM; cnt++) {
				if(dtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + cnt) != null) {
					String uomIndex = dtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + cnt);

					if(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {
						BigDecimal orderQty 	= new BigDecimal(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex));

						totalQty += orderQty.doubleValue();
						// The unit price per UOM code times the order quantity for that UOM.
						BigDecimal amt 	= new BigDecimal(dtl.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex)).multiply(orderQty);
						BigDecimal roundAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));

						dtl.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(roundAmt.doubleValue()));
						dtl.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(roundAmt.multiply(rate).doubleValue()));

						//Line Disc
						BigDecimal lineDiscAmt = new BigDecimal("0.00");
						for(int cnt2=1; cnt2<=MyApplication.MAX_DISC_LEVEL; cnt2++) {
							BigDecimal lineDiscRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(dtl, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + cnt2)));
							lineDiscAmt = lineDiscAmt.add((roundAmt.subtract(lineDiscAmt)).multiply(lineDiscRate.divide(new BigDecimal("100"))));
						}
						lineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDiscAmt.doubleValue()));

						BigDecimal calLineAmt = roundAmt.subtract(lineDiscAmt);
						totalAmt = totalAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(calLineAmt.doubleValue())));

						//Header Disc
						BigDecimal discAmt = new BigDecimal("0.00");
						for(int cnt2=1; cnt2<=MyApplication.MAX_DISC_LEVEL; cnt2++) {
							BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + cnt2)));
							discAmt = discAmt.add((calLineAmt.subtract(discAmt)).multiply(discRate.divide(new BigDecimal("100"))));
						}
						discAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()));
						totalDiscAmt = totalDiscAmt.add(discAmt);

						BigDecimal totalLineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.add(lineDiscAmt).doubleValue()));
						dtl.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.doubleValue()));
						dtl.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.multiply(rate).doubleValue()));

						// Same taxable base rule as for the sales lines above. Both sections also
						// feed one running tax total.
						BigDecimal taxableAmt 	= amt.subtract(lineDiscAmt).subtract(discAmt);
						BigDecimal lineTaxAmt;

						String moTaxInclusive = dtl.get(ItemModel.CONTENT_URI + "/_tax_inclusive");
						if(moTaxInclusive != null && !"0".equals(moTaxInclusive)) {
							BigDecimal taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(dtl, ItemModel.CONTENT_URI + "/_tax_rate")));
							// Continues the shared running tax, so rounding differences are spread
							// across both detail lists.
							runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(taxRate.divide(new BigDecimal(100).add(taxRate), 10, RoundingMode.HALF_DOWN)).doubleValue()));
							BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
							lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
							roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

							BigDecimal netAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxableAmt.doubleValue()));
							totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue())));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));

						} else {
							runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(new BigDecimal(Double.toString(MyApplication.getTaxRate(dtl, ItemModel.CONTENT_URI + "/_tax_rate"))).divide(new BigDecimal("100"))).doubleValue()));
							BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
							lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
							roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

							BigDecimal netAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(roundAmt.subtract(totalLineDiscAmt).add(lineTaxAmt).doubleValue()));
							// netAmt is already rounded, so it is added to the total directly.
							totalNetAmt = totalNetAmt.add(netAmt);
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
						}

						totalTaxAmt = totalTaxAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue())));

						if(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {
							// Looks up the balance by inventory id through the cache, keyed by the
							// batch-specific index.
							double stkBal2 	= getInvBalByInventoryId(stkIndex, dtl.get(InventoryModel.CONTENT_URI + "/id"), stkBalances);
							double orderQty2 	= MyApplication.parseQty(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex)) * MyApplication.parseUomRate(dtl.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex));
							if(orderQty2 > 0) {
								if((stkBal2 - orderQty2) < 0) {
									String error = getString(R.string.insuff_bal_n, dtl.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(orderQty2), MyApplication.formatQty(stkBal2));
									outOfStockErrors.add(error);
								}
							}

							stkBal2 -= orderQty2;
							stkBalances.put(stkIndex, stkBal2);
						}
					}
				}
			}

			//-- FOC stock
			if(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {
				// FOC lines report a shortfall whenever the resulting balance would go below zero.
				double stkBal2 = getInvBalByInventoryId(stkIndex, dtl.get(InventoryModel.CONTENT_URI + "/id"), stkBalances);

				totalQty += MyApplication.parseQty(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));

				double orderQty2 = MyApplication.parseQty(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * MyApplication.parseUomRate(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
				double balance = stkBal2 - orderQty2;
				if(balance < 0) {
					String error = getString(R.string.insuff_bal_n, dtl.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(orderQty2), MyApplication.formatQty(stkBal2));
					outOfStockErrors.add(error);
				}

				//update balance
				stkBalances.put(stkIndex, balance);
			}
		}

		// Writes the header totals in the same way as the non-GST calculation.
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/order_amt", MyApplication.saveCurrencyDecimalPlace(totalAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalAmt.multiply(rate).doubleValue()));

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(rate).doubleValue()));

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(rate).doubleValue()));

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(rate).doubleValue()));

		String moEInvSalesType = MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI +"/sales_type");

		// Uses the same forced rounding rules as the non-GST calculation.
		if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI +"/order_type")) || (moEInvSalesType != null && moEInvSalesType.equalsIgnoreCase("c"))) {
			String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");

			if(roundType != null && roundType.equals("ROUND_HALF_UP")) {
				ccDb.updateRoundingHalfByCallCard();
			} else {
				ccDb.updateRoundingByBNMGuide();
			}
		}

		MyApplication.CALLCARD_HEADER.put("TotalQty", String.valueOf(totalQty));

		//-- Block Negative Stock -- //
		if(!moVanSalesCC && moVanSales && moBlockNegativeStk && !outOfStockErrors.isEmpty()) {
			// Raised only for moVanSales without moVanSalesCC and with moBlockNegativeStk,
			// carrying every shortfall line.
			String msg = getString(R.string.Out_of_Stock) + "\n" + String.join("\n", outOfStockErrors);
			throw new Exception(msg);
		}
	}
	
	protected boolean isAdaptiveGST() {
		if(moAdaptiveGST != null) {
			try {
				// Formatting and then parsing drops the time of day, so the comparison is by date
				// only.
				Date currDate 	= sdf.parse(sdf.format(new Date()));
				Date adaptiveGST 	= sdf.parse(moAdaptiveGST);
				
				// Inclusive of the start date, so the GST calculation begins on the moAdaptiveGST
				// day itself.
				if(currDate.compareTo(adaptiveGST) >= 0) {
					return true;
				}
			} catch(Exception e) {}
		}
		return false;
	}
	
	public void updateTotalAmt() throws Exception {
		// Selected again on every call, so the calculation switches on the start date without the
		// screen being rebuilt.
		if(isAdaptiveGST()) {
			updateTotalAmtGST();
		} else {
			updateTotalAmtNonGST();
		}
	}

    /**
     * Decides whether the save-time rounding step applies to a document type from the
     * moForceRounding list.
     */
    private boolean isForceRounding(String docType){
        if (moForceRounding == null){
            return false;
        }

        boolean forceRounding;

        // This is a substring test. For example, a setting of "ad" matches docType "a" and "d".
        forceRounding = moForceRounding.contains(docType);

        // A cash-term "a" document also matches when the setting lists "d". For example, a setting
        // of "d" with docType "a" and a cash term returns true.
        if (forceRounding == false &&
                "a".equalsIgnoreCase(docType) && isCashTerm){
            forceRounding = moForceRounding.contains("d");
        }

        return forceRounding;
    }

    /**
     * Display-only due date, computed as doc_date plus the term's period in days.
     */
    protected void setDueDate(){
        String period = MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period");

        // Without a term period the due date text is left unchanged.
        if (period == null){
            return;
        }

        try {
            Date date = sdf.parse(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // The period is added in days, so 30 moves the document date 30 days forward, and
            // Calendar.add rolls across month and year ends.
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(period));

            mBinding.billDueDate.setText(displaysdf.format(c.getTime()));
        }
        catch(ParseException e){
            Log.w(TAG, e.getMessage(), e);
        }

    }

    /**
     * Shows the names of the driver and the two delivery men, whose ids
     * setDelvDtlFromCustomerDefault does not touch. Ids with no matching user leave their text
     * unchanged, and the panel is shown in every case.
     */
    protected void setWnd(){
        String driverId, deliveryMan1, deliveryMan2;

        driverId = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/driver_name_01");
        deliveryMan1 = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_01");
        deliveryMan2 = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_02");

        WndUserObject driver = sspDb.findWndUser(getActivity(), driverId);

        if (driver != null){
            mBinding.txtDriver.setText(driver.toString());
        }

        WndUserObject deliveryman1 = sspDb.findWndUser(getActivity(), deliveryMan1);

        if (deliveryman1 != null){
            mBinding.txtDeliveryman1.setText(deliveryman1.toString());
        }

        WndUserObject deliveryman2 = sspDb.findWndUser(getActivity(), deliveryMan2);

        if (deliveryman2 != null){
            mBinding.txtDeliveryman2.setText(deliveryman2.toString());
        }

        mBinding.wndPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Runs at the start of every total recalculation, so a positive price group percentage is
     * written back over the matching header discount key each time.
     */
    protected void loadPriceGroupDisc(){
        String priceGrpId, custId, divId;
        Map map, priceGroupDisc;
        custId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        divId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");

        map = sspDb.loadPriceGroupByCustId(custId, divId);

        if (map != null){
            priceGrpId = (String)map.get("price_group_id");
        } else {
            // "0" stands for no price group and is stored as such.
            priceGrpId = "0";
        }

        MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGrpId);

        // The customer-division price group id is stored separately from the group found through
        // loadPriceGroupByCustId.
        map = customerDb.findCustomerDivision(custId, divId);
        if (map != null){
            MyApplication.CALLCARD_HEADER.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", (String)map.get("price_group_id"));
        }
        if (!"0".equalsIgnoreCase(priceGrpId)){
            priceGroupDisc = sspDb.loadPriceGroupDiscById(getActivity(), priceGrpId);

            if (priceGroupDisc != null){
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_01"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_01",  mBinding.headerDisc1);
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_02"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_02",  mBinding.headerDisc2);
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_03"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_03",  mBinding.headerDisc3);
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_04"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_04",  mBinding.headerDisc4);
            }
        } else if (moMaxDisByPriceGroup){
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
    }

    protected void applyPriceGrpDisc(String discValue, String modelKey, EditText discBox){
        double maxDisc;

        maxDisc = NumberUtils.toDouble(discValue, 0);
        // Only positive group values replace the header value. A zero leaves whatever the user
        // typed.
        if (maxDisc > 0){
            MyApplication.CALLCARD_HEADER.put(modelKey, discValue);
        }

        // Limits the box to the range 0 to the group value through InputFilterMinMax. For example,
        // a group value of 15 bounds that level at 15, and a group value of 0 allows only 0.
        if (moMaxDisByPriceGroup){
            discBox.setFilters(new InputFilter[]{new InputFilterMinMax(0d, maxDisc)});
        }
    }

    protected void setSelectedTaxGroup(String taxGroupId){
        Map taxGroup;

        // Null and the strings "0", "null" and "NONE" all mean no tax group, and the stored id is
        // removed.
        if (taxGroupId == null || taxGroupId.equalsIgnoreCase("0") || taxGroupId.equalsIgnoreCase("null") || taxGroupId.equalsIgnoreCase("NONE")){
            MyApplication.CALLCARD_HEADER.remove(TaxGroupModel.CONTENT_URI + "/id");
            return;
        }

        taxGroup = sspDb.loadTaxGroupById(getActivity(), taxGroupId);

        // An unknown id leaves any previously stored tax group keys in place.
        if (taxGroup == null)
            return;

        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/id", (String)taxGroup.get("id"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/code", (String)taxGroup.get("code"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/description", (String)taxGroup.get("description"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/inclusive", (String)taxGroup.get("inclusive"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/rate", (String)taxGroup.get("rate"));
        // Also loads the tax details of the group into the shared TAX_DETAILS.
        MyApplication.TAX_DETAILS = sspDb.loadTaxDetailsByTaxGroupId(getActivity(), (String)taxGroup.get("id"));

    }

    protected void setSalesOrderDate(boolean useCurrent, String docDate){
        // With useCurrent, today's date goes to the screen in display format and into doc_date in
        // storage format.
        if (useCurrent){
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            mBinding.salesOrderDate.setText(displaysdf.format(c.getTime().getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", sdf.format(c.getTime().getTime()));
        } else {
            try {
                // A docDate that cannot be parsed is only logged, and both the field and doc_date
                // stay unchanged.
                Date date = sdf.parse(docDate);
                mBinding.salesOrderDate.setText(displaysdf.format(date.getTime()));
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", docDate);
            }catch(ParseException e){
                Log.w(TAG, e.getMessage(), e);
            }
        }
    }

    protected void setDelvDtlFromCustomerDefault(boolean defaultArea){
        // Resets the branch to none. The code "NONE" is what updateBranchUI then shows.
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", "");
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", "NONE");
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchName", "");

        setDelvInfoFromCust();

        // The area is reset to the customer's area only when asked, so a branch change without the
        // area prompt keeps the current area.
        if (defaultArea){
            setAreaInfoFromCust();
        }
    }

    /**
     * Uses the first default cash term code that exists. The termId argument is used only as the
     * fallback when none of them exists.
     */
    protected void setCashTerm(String termId){
        Map<String, String> term = getDefaultCashTerm();

        if (term != null){
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", term.get("id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", term.get("code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", term.get("description"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", term.get("period"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", term.get("type_id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", term.get("Type Code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", term.get("Type Desc"));
        } else {
            // Joins the codes for the toast text, e.g. "COD/C.O.D./CASH" for the default list.
            String listedCashTerm = TextUtils.join("/", defaultCashTerms);

            //fall back on customer assigned term
            setSelectedTerm(termId);
            MyApplication.showToast(getActivity(), listedCashTerm + " term not defined. Using customer default term.");
        }
    }

    /**
     * Returns the first code in defaultCashTerms that loadTermByCode finds, or null when none is
     * found.
     */
    private Map<String, String> getDefaultCashTerm(){
        Map<String, String> term = null;

        for (String termCode : defaultCashTerms){
            term = sspDb.loadTermByCode(getActivity(), termCode);
            if (term != null){
                return term;
            }
        }

        return term;
    }

    protected void setSelectedTerm(String termId){
        // "_Type Code" and "_Type Desc" keep the spaces of the term type columns they are copied
        // from.
        Map map = sspDb.loadTermById(getActivity(), termId);
        if (map != null){
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", (String)map.get("id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", (String)map.get("code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", (String)map.get("description"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", (String)map.get("period"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", (String)map.get("type_id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", (String)map.get("Type Code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", (String)map.get("Type Desc"));
        } else {
            // An unknown term ends the screen. The dialog cannot be cancelled, and its OK button
            // finishes the activity.
            SimpleDialog.error(getActivity())
                .setMessage(R.string.cust_invalid_term)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    getActivity().finish();
                })
                .setCancelable(false)
                .show();

        }
    }

    protected void setSelectedCurrency(String currencyId){
        // The rate is looked up separately from the currency row.
        Map currencyMap = sspDb.loadCurrencyById(getActivity(), currencyId);

        Map currencyRateMap = sspDb.loadCurrencyRateById(getActivity(), currencyId);

        // An unknown currency leaves the previous currency and rate in the header.
        if (currencyMap == null)
            return;

        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/id", (String) currencyMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/code", (String) currencyMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/description", (String) currencyMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/symbol", (String) currencyMap.get("symbol"));
        // A currency with no rate row is stored with rate "0.0", which makes every local amount
        // computed from it zero.
        String rate = "0.0";

        if (currencyRateMap != null) {
            rate = (String) currencyRateMap.get("rate");
        }
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/rate", rate);

        // Mirrors the header values into the selected currency globals that other code reads.
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));

        MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");

        MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
    }

    /**
     * An unknown project id leaves the previous project in the header.
     */
    protected void setSelectedProject(String projectId){
        Map map = sspDb.loadProjectById(getActivity(), projectId);
        if (map != null){
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", (String)map.get("id"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", (String)map.get("code"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", (String)map.get("description"));
        }
    }

    /**
     * An unknown area id leaves the stored area keys unchanged.
     */
    protected void loadArea(String areaId){
        Map areaMap;

        areaMap = areaDb.findById(areaId);

        if (areaMap != null){
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", (String) areaMap.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", (String) areaMap.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", (String) areaMap.get("description"));
        }
    }

    protected void loadCustomer(String custId, boolean delvInfo){
        // When the customer is not found, nothing below runs, and later steps that read customer
        // keys find them missing.
        customer = sspDb.loadCustById(getActivity(), custId);

        if (customer != null){
            isTempCust = customer.get("useryesno_01") != null && "1".equalsIgnoreCase(customer.get("useryesno_01"));

            String salesCshCrdDocNo = MyApplication.SYSTEM_SETTINGS.get("salesCshCrdDocNo");

            String useryesno_02 = customer.get("useryesno_02");

            // Both flags are required: the system-wide salesCshCrdDocNo and the customer's
            // useryesno_02 must each be "1".
            isCashCust = salesCshCrdDocNo != null && "1".equalsIgnoreCase(salesCshCrdDocNo) &&
                    useryesno_02 != null && "1".equalsIgnoreCase(useryesno_02);

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/id", customer.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/code", customer.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name", customer.get("company_name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name_01", customer.get("company_name_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/term_id", customer.get("term_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/currency_id", customer.get("currency_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", customer.get("address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", customer.get("address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", customer.get("address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", customer.get("address_04"));

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/postcode", customer.get("postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/attention", customer.get("attention"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_01", customer.get("phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_02", customer.get("phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_01", customer.get("fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_02", customer.get("fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/useryesno_01", customer.get("useryesno_01"));

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/tax_group_id", customer.get("tax_group_id"));

            // Feeds validateBranch, together with moCustReqBranch.
            custBranch = branchDb.hasCustBranches(custId);

            // Zero or less disables the maximum net rule built in initValidationRules.
            maxNetAmt = customerDb.getConsolidatedEInvMaxAmt(custId);

            // A reopened card passes false, so its stored delivery and area details are not
            // replaced by the customer's.
            if (delvInfo){
                setDelvInfoFromCust();
                setAreaInfoFromCust();
            }
        }
    }

    /**
     * Copies the customer row's joined AreaCode and AreaDesc columns into the "_" display keys, so
     * customer must already be loaded.
     */
    protected void setAreaInfoFromCust(){
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", customer.get("area_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", customer.get("AreaCode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", customer.get("AreaDesc"));
    }

    /**
     * Overwrites every delivery field, including blank ones, so values from a previously selected
     * branch do not linger.
     */
    protected void setDelvInfoFromCust(){
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", customer.get("del_address_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", customer.get("del_address_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", customer.get("del_address_03"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", customer.get("del_address_04"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", customer.get("del_postcode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", customer.get("del_attention"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", customer.get("del_phone_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", customer.get("del_phone_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", customer.get("del_fax_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", customer.get("del_fax_02"));
    }

    /**
     * Used when reopening a card. It restores only the branch id, code and name, leaving the
     * stored area and delivery details untouched. A null, empty or unknown id does nothing.
     */
    protected void loadBranch(String branchId){
        Map branch = null;

        if (branchId != null && !branchId.isEmpty()){
            branch = sspDb.loadBranchById(getActivity(), branchId);
        }

        if (branch != null){
            MyApplication.SELECTED_BRANCH_ID = (String)branch.get("id");
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", (String)branch.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", (String)branch.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchName", (String)branch.get("name"));

            updateBranchUI();
       }
    }

    /**
     * Applies a picked branch. An unknown or empty id falls back to the customer defaults and
     * resets SELECTED_BRANCH_ID to "0".
     */
    protected void setBranch(String id, boolean autoChangeAreaByBranch) {
        Map branch = null;
        if ( id != null && !id.isEmpty() ) {
            branch = sspDb.loadBranchById(getActivity(), id);
        }

        if ( branch == null ) {
            MyApplication.SELECTED_BRANCH_ID = "0";
            setDelvDtlFromCustomerDefault(autoChangeAreaByBranch);
        } else {
            MyApplication.SELECTED_BRANCH_ID = (String)branch.get("id");
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", (String)branch.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", (String)branch.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchName", (String)branch.get("name"));

            // Copies the branch's area only when asked, because promptUseBranchArea lets the user
            // keep the current area.
            if (autoChangeAreaByBranch) {
                updateBranchArea(branch);
            }

            // The branch name is also stored under the customer "/name" key.
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/name", (String)branch.get("name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", (String)branch.get("del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", (String)branch.get("del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", (String)branch.get("del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", (String)branch.get("del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", (String)branch.get("del_postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", (String)branch.get("del_phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", (String)branch.get("del_phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", (String)branch.get("del_fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", (String)branch.get("del_fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", (String)branch.get("del_attention"));

            // A found branch replaces all delivery fields with its own values, and the panel is
            // refreshed.
            updateDelvInfo();
        }

        updateBranchUI();

        // The area text is refreshed whether or not the area changed.
        String areaCode = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode");
        mBinding.area.setText(areaCode);
    }

    protected void updateBranchArea(Map<String, String> branch) {
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", branch.get("area_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", branch.get("AreaCode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", branch.get("AreaDesc"));
    }

    protected void updateBranchUI() {
        // Joins the non-empty values of code and name with " - ". For example, "B01" and "Main"
        // give "B01 - Main", and "NONE" with an empty name gives "NONE".
        List<String> list = Arrays.asList(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchName"));
        list = list.stream().filter(CallCardHeaderFragment::isNotEmpty).collect(Collectors.toList());
        String branch = TextUtils.join(" - ", list);
        mBinding.branch.setText(branch);
    }

    // Picks the document type used for the running number, based on the order type
    protected DocumentType getDocumentType() {
        // For example, "a" with a cash term and moCashVanSalesCS gives CS, "a" otherwise gives IN,
        // "f" gives IN, "b" and "c" give DO, and "m" gives CC.
        DocumentType docType = DocumentType.CC;
        if ("a".equalsIgnoreCase(callCardOrderType)) {
            if(isCashTerm && moCashVanSalesCS) {
                docType = DocumentType.CS;
            } else {
                docType = DocumentType.IN;
            }
        } else if ("f".equalsIgnoreCase(callCardOrderType)) {
            docType = DocumentType.IN;
        } else if("b".equalsIgnoreCase(callCardOrderType)
                || "c".equalsIgnoreCase(callCardOrderType)) {
            docType = DocumentType.DO;
        }

        return docType;
    }

    protected void setDocumentNo() {
        DocumentType docType = getDocumentType();
        // The running number depends on both the document type and doc_date, so the date must
        // already be set.
        HashMap<String, String> runningNo = sspDb.getDocumentNoV2(getActivity(), docType, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        // No running number means no doc_code, which onActivityCreated and validateRequiredFields
        // both treat as a reason to sync.
        if (runningNo != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_code", runningNo.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", runningNo.get("running_no"));

            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", runningNo.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", runningNo.get("remark"));
        }
    }

    /**
     * Records a cash receipt for the card's full net amount under a RE running number and returns
     * the header's "id" entry. It returns an empty string when no RE number exists or the insert
     * throws.
     */
    protected String saveCollection(){

        HashMap<String,String> runningNoditc = sspDb.getDocumentNoV2(getActivity(), DocumentType.RE, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        // The allocation list passed to insertPayment is empty, so no invoice allocations are
        // attached.
        ArrayList<Map<String,String>> alocation = new ArrayList<>();
        HashMap<String, String> outstInvList = new HashMap<>();
        if (runningNoditc != null) {
            try {
                String doc_code = runningNoditc.get("doc_code");
                int running_no = Integer.parseInt(runningNoditc.get("running_no"));
                String document_id = runningNoditc.get("id");
                String numberType = runningNoditc.get("remark");

                Map<String, String> header = new HashMap<String, String>();
                header.put("salesman_id", MyApplication.USER_ID);
                header.put("division_id", MyApplication.SELECTED_DIVISION);
                header.put("company_id", MyApplication.SELECTED_COMPANY);

                String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/id");
                String currencyId = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
                String currencyRate = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate");
                String total_amt = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
                String total_local_amt = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_local_amt");

                String docDate = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date");
                String refCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
                // Replaces the shared payment list before inserting.
                MyApplication.PAYMENT_LIST = new Vector<>();

                header.put("doc_code", doc_code);
                header.put("customer_id", customerId);
                header.put("currency_id", currencyId);
                header.put("currency_rate", currencyRate);
                header.put("userdate_01", docDate);
                // The payment, balance and net payment amounts are all the header net amount, with
                // no bank charge.
                header.put("payment_amt", total_amt);
                header.put("payment_local_amt", total_local_amt);
                header.put("balance_amt", total_amt);
                header.put("net_payment_amt", total_amt);
                header.put("balance_local_amt", total_local_amt);
                header.put("bank_charge_amt", String.valueOf(0.00));
                header.put("description", "Payment for "+refCode);
                header.put("remark", "'");
                // user_field_01 and the description both carry the call card document code,
                // linking the receipt to the card.
                header.put("user_field_01", refCode);
                header.put("user_field_02", "");
                header.put("user_field_03", "");
                header.put("cheque_no", "");
                header.put("cheque_date", "1970-01-01");
                header.put("doc_date", docDate);
                header.put("payment_type", "c");

                collectionDb.insertPayment(header, alocation, DocumentType.RE, running_no, document_id, numberType);

                return header.get("id");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return "";
    }

    /**
     * Hides the view for null or blank text instead of showing an empty row.
     */
    private void setText(TextView view, String text) {
        if ( text != null && !text.trim().isEmpty() ) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    protected void updateUI() {
        // Skipped when the fragment is detached, because updateValueAndUI can post this after the
        // activity has gone.
        if ( getActivity() != null ) {
            String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
            // The activity title shows the document code.
            getActivity().setTitle(docCode);

            mBinding.salesOrderCode.setText(docCode);

            setText(mBinding.custCode, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code"));
            setText(mBinding.custName, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
            setText(mBinding.custName01, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name_01"));

            // In reprint mode the override panel is hidden, and the label appears only when
            // useryesno_02 is "1".
            if (moCustInv) {
                // Hide OriDoc OP Button
                // Display Old OriDocOP Amount if it reprint
                if (this.isReprintMode) {
                    mBinding.opBalPanel.setVisibility(View.GONE);
                    String overrideValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/useryesno_02");
                    mBinding.opBalLbl.setVisibility(overrideValue != null && "1".equalsIgnoreCase(overrideValue) ? View.VISIBLE : View.GONE);
                } else {
                    mBinding.opBalPanel.setVisibility(View.VISIBLE);
                }
            }

            String currencyCode = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code");
            String currencyDescription = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description");
            mBinding.currencyCode.setText(currencyCode + " " + currencyDescription);
            mBinding.currencyRate.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
            mBinding.billTerm.setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
            mBinding.area.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));

            this.updateBranchUI();

            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code") != null ){
                mBinding.txtRefCode.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code"));
            }
            else {
                mBinding.txtRefCode.setText("");
            }

            String isRequired = getString(R.string.is_required);
            // Removes the previous watcher before adding a new one, so repeated updateUI calls
            // leave exactly one watcher writing ref_code.
            if (refCodeWatcher != null) {
                mBinding.txtRefCode.removeTextChangedListener(refCodeWatcher);
            }
            refCodeWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/ref_code", s.toString());
                }
            };
            mBinding.txtRefCode.addTextChangedListener(refCodeWatcher);

            // Setting the text also triggers the watchers added in initUI, which write the same
            // value back to the header.
            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description") != null ){
                mBinding.desc.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description"));
            }
            else {
                mBinding.desc.setText("");
            }

            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01") != null ){
                mBinding.remark1.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
            }
            else {
                mBinding.remark1.setText("");
            }

            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02") != null ){
                mBinding.remark2.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
            }
            else {
                mBinding.remark2.setText("");
            }

            // The sales type starts as "r". A cash term with moCashVanSalesType makes it "c", and
            // a stored userfield_02 overrides both.
            String salesTypeCode = "r";

            if (!isCashTerm) {
                salesTypeCode = "r";
            }
            
            if (!isCashTerm && moCashVanSalesType) {
                salesTypeCode = "r";
            }

            mBinding.spinnerSalesType.setSelection(1);

            if (isCashTerm && moCashVanSalesType) {
                salesTypeCode = "c";
            }

            // A stored sales type overrides the one derived from the terms
            String userfield02 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02");
            if (userfield02 != null && !userfield02.isEmpty()) {
                salesTypeCode = userfield02;
            }

            // Selects the spinner entry whose value matches the code. A code with no matching
            // entry leaves the selection as it is.
            this.updateSalesTypeSpinner(salesTypeCode);

            String discAmtValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt");
            BigDecimal discAmt = new BigDecimal(discAmtValue != null ? discAmtValue : "0");
            String taxAmtValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt");
            BigDecimal taxAmt = new BigDecimal(taxAmtValue != null ? taxAmtValue : "0");
            String netAmtValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
            BigDecimal netAmt = new BigDecimal(netAmtValue != null ? netAmtValue : "0");
            // Works back to the amount before header discount and tax. For example, a net of 80
            // with tax 4 and discount 10 shows 86.
            BigDecimal subTotal = netAmt.subtract(taxAmt).add(discAmt);

            mBinding.totalAmt.setText(MyApplication.saveCurrencyDecimalPlace(subTotal.doubleValue()));
            boolean isHeaderDisc01 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01") != null;
            mBinding.headerDisc1.setText(isHeaderDisc01 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01") : "");

            boolean isHeaderDisc02 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02") != null;
            mBinding.headerDisc2.setText(isHeaderDisc02 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02") : "");

            boolean isHeaderDisc03 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03") != null;
            mBinding.headerDisc3.setText(isHeaderDisc03 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03") : "");

            boolean isHeaderDisc04 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04") != null;
            mBinding.headerDisc4.setText(isHeaderDisc04 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04") : "");

            // Missing amounts show as empty text rather than "null".
            mBinding.discAmt.setText(discAmtValue == null ? "" : discAmtValue);
            mBinding.taxAmt.setText(taxAmtValue == null ? "" : taxAmtValue);
            mBinding.nettAmt.setText(netAmtValue == null ? "" : netAmtValue);

            if (this.moCustInv) {
                String overrideValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/useryesno_02");
                boolean overrideOp = overrideValue != null && "1".equals(overrideValue);
                mBinding.ovrOpBalCheckBox.setChecked(overrideOp);
            }

            // The project field shows only the project code here, while the pickers show code and
            // description.
            mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code"));

            // userfield_01 holds the temporary or cash customer name typed on this screen.
            String userfield01 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01");
            if (userfield01 != null) {

            }
            else{
                userfield01 = "";
            }

            // Temporary customers show their stored name and delivery address lines, with missing
            // lines shown empty.
            if (this.isTempCust) {

                mBinding.tempCustName.setText(userfield01);
                String tempadd01 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
                if (tempadd01 != null) {
                    tempadd01 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
                } else {
                    tempadd01 = "";
                }
                mBinding.tempAddress01.setText(tempadd01);

                String tempadd02 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
                if (tempadd02 != null) {
                    tempadd02 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
                } else {
                    tempadd02 = "";
                }
                mBinding.tempAddress02.setText(tempadd02);

                String tempadd03 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
                if (tempadd03 != null) {
                    tempadd03 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
                } else {
                    tempadd03 = "";
                }
                mBinding.tempAddress03.setText(tempadd03);

                String tempadd04 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
                if (tempadd04 != null) {
                    tempadd04 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
                } else {
                    tempadd04 = "";
                }
                mBinding.tempAddress04.setText(tempadd04);
            }
            else if (this.isCashCust) {
                mBinding.tempCustView.setVisibility(View.VISIBLE);
                mBinding.tempAddressView.setVisibility(View.GONE);
                mBinding.tempCustName.setText(userfield01);
            }

            // Cash customers cannot change the sales type.
            if (this.isCashCust) {
                mBinding.spinnerSalesType.setSelection(1);
                mBinding.spinnerSalesType.setEnabled(false);
            }
            

        }
    }

    private void initUI() {
        final Activity activity = getActivity();
        // The payment remark buttons overwrite remark 1 with a fixed word.
        mBinding.tempPaymentRemark.setVisibility(moPaymentRemark ? View.VISIBLE : View.GONE);
        mBinding.btnCash.setOnClickListener(v -> actionSetPaymentRemark("Cash"));
        mBinding.btnOnlineTransfer.setOnClickListener(v -> actionSetPaymentRemark("Online Transfer"));
        mBinding.btnCheque.setOnClickListener(v -> actionSetPaymentRemark("Cheque"));
        mBinding.btnBillToBill.setOnClickListener(v -> actionSetPaymentRemark("Bill to Bill"));


        // Stores the picked delivery date in display format under "_DEL_DATE", the same format
        // setDefaultDate writes.
        mBinding.delvDateBtn.setOnClickListener(v -> new DatePickerFragment() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                mBinding.delvDateBtn.setText(displaysdf.format(c.getTime().getTime()));
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE" , mBinding.delvDateBtn.getText().toString());
            }
        }.show(getFragmentManager(), "datePicker"));

        setDefaultDate();

        // With moCCFixArea the area field is disabled and has no picker, so the area comes from
        // the customer or branch.
        if (moCCFixArea) {
            mBinding.area.setEnabled(false);
            mBinding.areaBtn.setVisibility(View.GONE);
        } else {
            mBinding.area.setOnClickListener(v -> actionSetArea());
            mBinding.areaBtn.setOnClickListener(v -> actionSetArea());
        }
        mBinding.project.setOnClickListener(v -> actionSetProject());
        mBinding.projectBtn.setOnClickListener(v -> actionSetProject());
        mBinding.currencyCode.setOnClickListener(v -> actionSetCurrency());
        mBinding.currencyBtn.setOnClickListener(v -> actionSetCurrency());
        // With moCCTermLock the term button is hidden and neither control gets a click handler.
        if (moCCTermLock) {
            mBinding.billTermBtn.setVisibility(View.GONE);
        } else {
            mBinding.billTerm.setOnClickListener(v -> actionSetTerm());
            mBinding.billTermBtn.setOnClickListener(v -> actionSetTerm());
        }
        mBinding.branch.setOnClickListener(v -> actionSetBranch());
        mBinding.branchBtn.setOnClickListener(v -> actionSetBranch());
        mBinding.btnSave.setOnClickListener(view -> actionSave());
        // Order types "a"/"f" print an invoice, "b"/"c" a delivery order, others the call card
        mBinding.btnPrint.setOnClickListener(v -> {
            // Invoice types look up the invoice header by document code and open
            // PrintInvoiceActivity with it.
            if ("a".equalsIgnoreCase(callCardOrderType) ||
                    "f".equalsIgnoreCase(callCardOrderType)) {
                Intent intent = new Intent(activity, PrintInvoiceActivity.class);
                String doInvHdrId = ccDb.loadDoInvHdrIdByInvCode(getActivity(),
                        MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
                if (doInvHdrId != null) {
                    intent.putExtra("doInvHdrId", doInvHdrId);
                    startActivity(intent);
                } else {
                    MyApplication.showToast(activity, "Invoice #" + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
                }
                // The activity finishes whether or not the record was found, after the toast in
                // the not-found case.
                activity.finish();
            } else if ("b".equalsIgnoreCase(callCardOrderType) ||
                "c".equalsIgnoreCase(callCardOrderType)) {
                Intent intent = new Intent(activity, PrintVanDOActivity.class);
                String doInvHdrId = ccDb.loadDoInvHdrIdByDoCode(getActivity(),
                        MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
                if (doInvHdrId != null) {
                    intent.putExtra("doInvHdrId", doInvHdrId);
                    startActivity(intent);
                } else {
                    MyApplication.showToast(activity, "Delivery Order #" + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
                }
                activity.finish();
            } else {
                // Call card prints first show the print_discard warning. Yes opens
                // PrintCallCardActivity with the header id and closes this screen, and nothing
                // happens when moPrintCC is off.
                if (moPrintCC) {
                    SimpleDialog.warning(getActivity())
                        .setMessage(R.string.print_discard)
                        .setPositiveButton(R.string.Yes, (dialog, which) -> {
                            Intent intent = new Intent(activity, PrintCallCardActivity.class);
                            intent.putExtra("ccHdrId", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/id"));
                            startActivity(intent);
                            activity.finish();
                        }).show();
                }
            }
        });

        if (!isInvoice && moPreviewCC) {
            mBinding.btnPreview.setOnClickListener(v -> actionPreview());
            mBinding.btnPreview.setVisibility(View.VISIBLE);
        }
        // The checkbox writes "1" or "0" into useryesno_02, which updateUI reads back to restore
        // it.
        if (moCustInv) {
            mBinding.ovrOpBalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/useryesno_02", isChecked ? "1" : "0");
            });
        }

        // The description and remark fields write every change straight into the header map.
        mBinding.desc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", s.toString());
            }
        });
        mBinding.remark1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_01", s.toString());
            }
        });
        mBinding.remark2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_02", s.toString());
            }
        });


        // A value of "0" for either moCCHdrDiscount or moShowFooterDisc hides both discount rows.
        if ((MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount") != null
                && MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount").equalsIgnoreCase("0"))
                || (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null
                && MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc").equalsIgnoreCase("0"))) {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        } else {
            int maxVisibleDiscLvl = MyApplication.MAX_DISC_LEVEL;
            if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null) {
                // Shows the first moMaxDiscLvl boxes. For example, "2" shows header_disc_1 and
                // header_disc_2 and hides the others.
                maxVisibleDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
            }
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                // Boxes are found by resource name "header_disc_" plus the level, and names with
                // no matching view are skipped.
                int id = getResources().getIdentifier("header_disc_" + i, "id", getActivity().getPackageName());
                EditText discEditTxt = ((EditText) getView().findViewById(id));
                if (discEditTxt != null) {
                    if (i <= maxVisibleDiscLvl) {
                        discEditTxt.setVisibility(View.VISIBLE);
                    } else {
                        discEditTxt.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Leaving a discount box recalculates the totals and redraws the screen.
        mBinding.headerDisc1.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        Double discNumber =Double.parseDouble(disc);
                        // Accepts 0 to 100 inclusive. For example, "150" or a lone "." is cleared.
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            // Replacing the text re-enters this watcher with empty text, which
                            // stores an empty string for the level.
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                // getDiscRate reads the stored string later when the totals are calculated.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", s.toString());
            }
        });
        mBinding.headerDisc2.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        Double discNumber =Double.parseDouble(disc);
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", s.toString());
            }
        });
        mBinding.headerDisc3.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc3.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        Double discNumber =Double.parseDouble(disc);
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", s.toString());
            }
        });
        mBinding.headerDisc4.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc4.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        Double discNumber =Double.parseDouble(disc);
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", s.toString());
            }
        });

        // When DMS_MOBILE is set, header discounts cannot be edited.
        if(MyApplication.DMS_MOBILE != null){
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
        // History mode makes the screen read-only and hides the save button.
        if(type.equalsIgnoreCase("History")){
            viewOnly = true;
            mBinding.delvDateBtn.setEnabled(false);
            mBinding.currencyCode.setEnabled(false);
            mBinding.currencyBtn.setEnabled(false);
            mBinding.billTerm.setEnabled(false);
            mBinding.billTermBtn.setEnabled(false);
            mBinding.branch.setEnabled(false);
            mBinding.btnSave.setVisibility(View.GONE);
            mBinding.desc.setEnabled(false);
            mBinding.remark1.setEnabled(false);
            mBinding.remark2.setEnabled(false);
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);

            mBinding.spinnerStatus.setEnabled(false);
            mBinding.txtRefCode.setEnabled(false);

        }

        String nameMandatoryMsg = getString(R.string.Name) + " " + getString(R.string.is_required);
        // Writes the temporary customer name into userfield_01 as it is typed.
        mBinding.tempCustName.addTextChangedListener(new CustomTextWatcher(mBinding.tempCustName, nameMandatoryMsg) {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_01", s.toString());
            }
        });
        // Deleting the last character shows the required-name error.
        mBinding.tempCustName.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                if (mBinding.tempCustName.getText().toString().length() == 0) {
                    mBinding.tempCustName.setError(MyApplication.setErrorMessage(nameMandatoryMsg));
                }
                // Returning true consumes the key-up event of the delete key.
                return true;
            }
            return false;
        });

        String billingAddrMandatoryMsg = getString(R.string.Billing_Address) + " " + getString(R.string.is_required);
        // Each temporary address line is written to both the delivery and the billing address
        // keys.
        mBinding.tempAddress01.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", s.toString());
            }
        });
        mBinding.tempAddress01.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                if (mBinding.tempAddress01.getText().toString().isEmpty()) {
                    mBinding.tempAddress01.setError(MyApplication.setErrorMessage(billingAddrMandatoryMsg));
                }
                return true;
            }
            return false;
        });

        mBinding.tempAddress02.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", s.toString());
            }
        });
        mBinding.tempAddress03.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", s.toString());
            }
        });
        mBinding.tempAddress04.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", s.toString());
            }
        });

        // Estimated Delivery Date
        mBinding.estDelDatePanel.setVisibility(hasEstDelivery ? View.VISIBLE : View.GONE);
        // The clear button appears only for optional estimated delivery on an editable card, and
        // the picker button for any editable card with estimated delivery.
        mBinding.clearEstDelDateBtn.setVisibility(!viewOnly && optionalEstDelivery ? View.VISIBLE : View.GONE);
        mBinding.estDelDateBtn.setVisibility(!viewOnly && hasEstDelivery ? View.VISIBLE : View.GONE);

        if (!viewOnly && hasEstDelivery) {
            View.OnClickListener listener = v -> actionEstDelDatePicker();
            mBinding.estDelDateTxt.setOnClickListener(listener);
            mBinding.estDelDateBtn.setOnClickListener(listener);
        }

        if (!viewOnly && optionalEstDelivery) {
            mBinding.clearEstDelDateBtn.setOnClickListener(v -> actionClearEstDelDate());
        }

        // Both spinners are built here, so updateUI calls made later can select values in them.
        loadStatusSpinner();
        loadSalesTypeSpinner();

        // Setting the text runs the discount watcher, which range-checks the value and stores it
        // as disc_percent_01.
        if (ritmaHdrDisc) {
            String custId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
            double discPercentage = cfDb.findRitmaHdrDisc(custId);
            mBinding.headerDisc1.setText(String.valueOf(discPercentage));
        }

        mBinding.delvAddrLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvAttnLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvTelLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvFaxLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvBtn.setOnClickListener(v -> actionSetDelvInfo());
        // The delivery panel is hidden for temporary customers, who edit their address in the
        // temporary fields instead.
        mBinding.delvPanel.setVisibility(!isTempCust && moCCDelvInfo ? View.VISIBLE : View.GONE);
        updateDelvInfo();

        // Read per division from the header's division id.
        minOrderAmt = getMinOrderAmt();

        // Runs last so that its locks override the enabled states set above.
        updateDisabledUI();
    }

    protected void updateDisabledUI() {
        // Each code in moCCDsHdr locks one group of header controls.
        if (moCCDsHdr.contains("STYPE")) {
            mBinding.spinnerSalesType.setEnabled(false);
        }
        if (moCCDsHdr.contains("BILL")) {
            mBinding.billDueDate.setEnabled(false);
            mBinding.billTerm.setEnabled(false);
            mBinding.billTermBtn.setVisibility(View.INVISIBLE);
        }
        if (moCCDsHdr.contains("CUR")) {
            mBinding.currencyCode.setEnabled(false);
            mBinding.currencyBtn.setVisibility(View.INVISIBLE);
        }
        if (moCCDsHdr.contains("HDISC")) {
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
    }

    protected double getMinOrderAmt() {
        String divId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
        return sysSettingDb.getMinOrderAmt(divId);
    }

    /**
     * Opens the delivery editor. When it returns RESULT_OK, onActivityResult redraws the delivery
     * labels from the header.
     */
    private void actionSetDelvInfo() {
        Intent intent = new Intent(getActivity(), CallCardDeliveryActivity.class);
        intent.putExtra("ViewOnly", viewOnly);
        intent.putExtra("AddrLock", moCCDelvAddrLock);
        startActivityForResult(intent, SELECT_DELV_ADDR);
    }

    private void updateDelvInfo() {
        setText(mBinding.delvAddrLbl, getDelvAddress());
        setText(mBinding.delvAttnLbl, getDelvAttention());
        setText(mBinding.delvTelLbl, getDelvTel());
        setText(mBinding.delvFaxLbl, getDelvFax());
    }

    /**
     * Joins the non-blank address lines and the postcode with spaces. For example, "12 Main St",
     * "Town" and "40000" give "12 Main St Town 40000". With none, it shows the no_value text.
     */
    private String getDelvAddress() {
        List<String> addressList = new ArrayList<>();
        String[] addr = new String[] {
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_postcode")
        };

        for (String a : addr) {
            if (a != null && !a.trim().isEmpty()) {
                addressList.add(a);
            }
        }

        return addressList.size() > 0 ? TextUtils.join(" ", addressList) : getString(R.string.no_value);
    }

    /**
     * Returns an empty string when there is no attention, which setText then hides.
     */
    private String getDelvAttention() {
        StringBuilder attn = new StringBuilder();
        String delvAttn = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_attention");

        if (delvAttn != null && !delvAttn.isEmpty()) {
            attn.append(getString(R.string.Attention) + " : ");
            attn.append(delvAttn);
        }
        return attn.toString();
    }

    private String getDelvTel() {
        List<String> telList = new ArrayList<>();
        String[] tel = new String[] {
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_01"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_02")
        };

        for (String t : tel) {
            if (t != null && !t.trim().isEmpty()) {
                telList.add(t);
            }
        }

        // A null result hides the telephone label through setText. For example, two numbers show
        // as "Tel : a, b".
        return telList.isEmpty()? null:
                getString(R.string.tel) + " : " + TextUtils.join(", ", telList);
    }

    private String getDelvFax() {
        List<String> faxList = new ArrayList<>();
        String[] fax = new String[] {
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_01"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_02")
        };

        for (String f : fax) {
            if (f != null && !f.trim().isEmpty()) {
                faxList.add(f);
            }
        }

        // A null result hides the fax label, in the same way as the telephone label.
        return faxList.isEmpty()? null:
                getString(R.string.fax) + " : " + TextUtils.join(", ", faxList);
    }

    /**
     * Clearing stores null, and updateEstDelDateUI then shows the no_value text.
     */
    private void actionClearEstDelDate() {
        setEstDelDate(null);
    }

    protected String getDefEstDelDate() {
        Date curDate = Calendar.getInstance().getTime();

        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        // For example, an edtAdj of 0 gives today, and 3 gives three days ahead.
        cal.add(Calendar.DATE, edtAdj);
        return MyApplication.getSaveDate(cal.getTime());
    }

    protected void setEstDelDate(String date) {
        // Stored in userdate_01 and then redrawn.
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userdate_01", date);

        updateEstDelDateUI();
    }

    protected void updateEstDelDateUI() {
        String date = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userdate_01");
        // The stored value is normalized and reformatted from database format to document format,
        // and the no_value text is shown when that fails.
        date = DateFormatter.normalizeEpochDate(date);
        date = DateFormatter.format(date, DateFormat.DATABASE_DATE, DateFormat.DOC_DATE).orElse(getString(R.string.no_value));
        mBinding.estDelDateTxt.setText(date);
    }

    private void actionEstDelDatePicker() {
        Calendar calendar = Calendar.getInstance();
        String defDelDate = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userdate_01");
        // The picker opens on the stored date, and falls back to today when the date is missing or
        // cannot be parsed.
        if (defDelDate != null) {
            try {
                calendar.setTime(MyApplication.getDateFromSave(defDelDate));
            } catch (ParseException e) {}
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    setEstDelDate(MyApplication.getSaveDate(year, monthOfYear, dayOfMonth));
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void setDefaultDate() {
        Calendar cal = Calendar.getInstance();
        // Keeps a stored delivery date. Without one, it stores today's date in display format.
        if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE") == null) {
            mBinding.delvDateBtn.setText(displaysdf.format(cal.getTime().getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE",
                    mBinding.delvDateBtn.getText().toString());
        } else {
            mBinding.delvDateBtn.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE"));
        }
    }

    private void setDefaultProject(){
        // Looks up the project by code with the login name. The map holds a project, despite the
        // variable's name.
        HashMap<String, String> user = sspDb.loadProjectByCode(getActivity(), MyApplication.USERNAME);

        if (user == null) return;

        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", user.get("id"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", user.get("code"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", user.get("description"));
        mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code")
                + " " + MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
    }

    private void loadStatusSpinner() {
        // The status row is hidden for invoices and when the order type is null.
        mBinding.StatusRow.setVisibility(callCardOrderType == null || CallCardType.isInvoice(callCardOrderType) ? View.GONE : View.VISIBLE);
        List<String> statuses = getStatuses();
        List<SpinnerItem> items = statuses.stream().map(this::toStatusSpinnerItem).collect(Collectors.toList());
        statusAdapter = new SpinnerAdapter(getActivity());
        statusAdapter.addAll(items);
        mBinding.spinnerStatus.setAdapter(statusAdapter);

        String status = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status");
        // Selects the entry matching the stored status. An unmatched status leaves the adapter's
        // default selection.
        for (int i = 0; i < statuses.size(); i++) {
            if (statuses.get(i).equalsIgnoreCase(status)) {
                mBinding.spinnerStatus.setSelection(i);
            }
        }

        // Stores both the selected position and the status value.
        mBinding.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_STATUS_POSITION", String.valueOf(i));

                SpinnerItem item = (SpinnerItem) mBinding.spinnerStatus.getSelectedItem();
                String status = (String) item.getValue();
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadSalesTypeSpinner() {
        List<String> salesTypes = getSalesTypes();
        List<SpinnerItem> items = salesTypes.stream().map(this::toSalesTypeSpinnerItem).collect(Collectors.toList());
        salesTypeAdapter = new SpinnerAdapter(getActivity());
        salesTypeAdapter.addAll(items);
        mBinding.spinnerSalesType.setAdapter(salesTypeAdapter);

        mBinding.spinnerSalesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                String salesTypeVal = (String) item.getValue();

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesTypeVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A single offered type is hidden and stored as the default, unless a sales type is
        // already stored.
        if (moAutoHideSalesType && salesTypes.size() == 1) {
            mBinding.SalesTypeRow.setVisibility(View.GONE);
            if (null == MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02")) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesTypes.get(0));
            }
        }
    }

    private List<String> getStatuses() {
        List<String> labels = new ArrayList<>();
        // A cancelled card offers only "1", so the spinner cannot reopen it. Other cards offer
        // "0", plus "5" when moCCAlwProposed is set.
        if ("1".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status"))) {
            labels.add("1");
        } else {
            labels.add("0");

            if (moCCAlwProposed)
            labels.add("5");
        }

        return labels;
    }

    private List<String> getSalesTypes() {
        List<String> labels = new ArrayList<>();

        // A non-cash term with moCreditSalesType offers only "r"; otherwise both "c" and "r" are
        // offered.
        if (!isCashTerm && moCreditSalesType) {
            labels.add("r");
        } else {
            labels.add("c");
            labels.add("r");
        }

        return labels;
    }

    private void updateSalesTypeSpinner(String type) {
        for (int i = 0; i < salesTypeAdapter.getCount(); i++) {
            // Compares case-insensitively, and the last matching entry wins.
            boolean equal = ((String) salesTypeAdapter.getItem(i).getValue()).equalsIgnoreCase(type);

            if (equal) {
                mBinding.spinnerSalesType.setSelection(i);
            }
        }
    }

    protected void promptUseBranchArea(String branchId) {
        // The dialog cannot be cancelled. Yes applies the branch area and No keeps the current
        // area; either way the branch is applied.
        SimpleDialog.warning(getActivity())
                .setMessage(R.string.use_branch_area)
                .setCancelable(false)
                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                    updateBranch(branchId, true);
                }).setNegativeButton(R.string.No, (dialog, which) -> {
                    updateBranch(branchId, false);
                }).show();
    }

    protected void updateBranch(String id, boolean useArea) {
        setBranch(id, useArea);

        // Order type "f" takes its location from the customer branch, so the location is reloaded.
        if ("f".equals(callCardOrderType)) {
            loadLocation();
        }

        // Details and items are reset after any branch change.
        callCardVM.resetDetails();
        callCardVM.resetItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode , data);
        switch (requestCode) {
            case SELECT_CURRENCY:
                // A cancelled picker leaves the current currency. A picked one is applied and
                // redrawn, but totals are recalculated only on resume.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String id = bundle.getString("id");
                    setSelectedCurrency(id);
                    String currCode = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code");
                    String currDesc = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description");
                    String currRate = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate");
                    mBinding.currencyCode.setText(currCode + " " + currDesc);
                    mBinding.currencyRate.setText(currRate);
                }
                break;
            case SELECT_TERM:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    String id = bundle.getString("id");
                    // A new term also moves the due date.
                    setSelectedTerm(id);
                    setDueDate();
                    String term = MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code");
                    mBinding.billTerm.setText(term);
                }
                break;
            case SELECT_BRANCH:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String branchId = bundle.getString("BranchID");

                    // With a fixed area the branch area is applied directly; otherwise the user is
                    // asked whether to use it.
                    if (moCCFixArea) {
                        setBranch(branchId, true);
                    } else {
                        promptUseBranchArea(branchId);
                    }
                }
                break;
            case SELECT_PROJECT:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(ProjectModel.CONTENT_URI.toString());
                    String id = bundle.getString("id");
                    setSelectedProject(id);
                    String projCode = MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code");
                    String projDesc = MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description");
                    mBinding.project.setText(projCode + " " + projDesc);
                    // Clears the mandatory-project error once a project is chosen.
                    mBinding.project.setError(null);
                }
                break;
            case SELECT_DELV_ADDR:
                if (resultCode == Activity.RESULT_OK) {
                    updateDelvInfo();
                }
                break;
            case SELECT_AREA :
                // Stores the chosen area's id, code and description from the result extras.
                if(resultCode == Activity.RESULT_OK) {
                    String id = data.getStringExtra("id");
                    String code = data.getStringExtra("code");
                    String desc = data.getStringExtra("description");

                    MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", id);
                    MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", code);
                    MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", desc);
                    mBinding.area.setText(code);
                }
                break;
        }
    }

    /**
     * Tests whether value lies between min and max, inclusive, in either order. For example, min
     * 10, max 20, value 15 gives true, and min 10, max 5, value 12 gives false. A null argument
     * throws NullPointerException on unboxing.
     */
    private boolean isInRange(Double min, Double max, Double value){
        if(max > min){
            return value >= min && value <= max ? true : false;
        } else {
            return value >= max && value <= min ? true : false;
        }
    }

    protected boolean validateRequiredFields(boolean isAutoSync){
        boolean isValid = true;

        // A temporary customer must give a name and the first address line, and a cash customer
        // only a name. The first empty field gets focus.
        if (isTempCust) {
            if(mBinding.tempCustName.getText().toString().isEmpty()){
                mBinding.tempCustName.requestFocus();
                isValid = false;
            } else if(mBinding.tempAddress01.getText().toString().isEmpty()){
                mBinding.tempAddress01.requestFocus();
                isValid = false;
            }
        } else if (isCashCust) {
            if(mBinding.tempCustName.getText().toString().isEmpty()){
                mBinding.tempCustName.requestFocus();
                isValid = false;
            }
        }

        // The project check runs only when the earlier checks passed. For example, an id of "1"
        // fails and shows the mandatory error.
        if (isValid && moProjectMand) {
            String id = MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id");

            if (id == null || id.equalsIgnoreCase("1")) {
                mBinding.project.setError(getString(R.string.mandatory_field));
                mBinding.project.requestFocus();
                isValid = false;
            }
        }

        String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");

        // A missing document code asks for a sync, which also blocks auto-saves.
        if (isValid && (docCode == null || docCode.isEmpty())) {
            SimpleDialog.error(getActivity()).setCancelable(false)
                    .setMessage(R.string.Please_Sync)
                    .show();

            isValid = false;
        }

        return isValid;
    }

    /**
     * For temporary customers, copies the call card's stored delivery lines into both customer
     * address keys, so the temporary fields show what was saved.
     */
    private void updateTempCustomerUI(){
        if (getActivity() != null) {
            if(isTempCust){
                mBinding.tempCustView.setVisibility(View.VISIBLE);

                mBinding.custName.setVisibility(View.GONE);
                mBinding.custName01.setVisibility(View.GONE);

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));

                // History mode also locks the temporary customer fields.
                if (type.equalsIgnoreCase("History")) {
                    mBinding.tempCustName.setEnabled(false);
                    mBinding.tempAddress01.setEnabled(false);
                    mBinding.tempAddress02.setEnabled(false);
                    mBinding.tempAddress03.setEnabled(false);
                    mBinding.tempAddress04.setEnabled(false);
                }
            } else {
                mBinding.tempCustView.setVisibility(View.GONE);
            }
        }
    }

    private void saveCallCard(final boolean isAutoSync){
        // Blocks the save button first to stop a second tap from starting another save. Each exit
        // below restores it, except the credit-limit exit, which leaves that to its dialogs.
        blockSave();
        SspDb db = sspDb;
        db.logDebug(TAG, "Start Save Call Card "+ callCardOrderType + " : "
                + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));

        try {
            // A failure of the required-field check focuses the field and returns without a
            // dialog.
            if (!validateRequiredFields(isAutoSync)) {
                enableSave();
                return;
            }

            // Pre-rule failures show a dialog only on manual saves, and auto-saves fail silently.
            ErrorMessage preError = ErrorMessageValidator.validateFirst(preValidationRules);
            if (preError != null) {
                if (!isAutoSync) {
                    SimpleDialog.error(getActivity())
                            .setMessage(preError.getMessage())
                            .show();
                }
                enableSave();
                return;
            }

            // Outstanding promotion errors block the save. On a manual save, the dialog's OK hands
            // over to actionSelectInvalidPromo.
            if (MyApplication.PROMO_VALIDATION_ERRORS != null && !MyApplication.PROMO_VALIDATION_ERRORS.isEmpty()) {
                if (!isAutoSync) {
                    SimpleDialog.error(getActivity()).setCancelable(false)
                            .setMessage(R.string.valid_error_order)
                            .setPositiveButton(R.string.ok, (dialog, which) -> actionSelectInvalidPromo())
                            .show();
                }
                enableSave();
                return;
            }

            // Recalculates before any amount-based check. A stock shortfall exception goes to the
            // catch block below.
            updateTotalAmt();
            // Sorts the detail lines before saving.
            callCardVM.sort();

            // A credit limit failure leads either to the unlock code prompt or to an error dialog
            // whose OK restores the save button.
            boolean isValidCreditLimit = validateCreditLimit();
            if (!isValidCreditLimit) {
                String balance = MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE);

                if (unblockCreditByPw) {
                    actionUnlockPwd();
                } else {
                    // Saving is re-enabled only once the user dismisses the dialog
                    SimpleDialog.error(getActivity()).setMessage(getString(R.string.exceed_cl, balance)).setPositiveButton(R.string.ok, (dlg, id) -> {
                        enableSave();
                    }).show();
                }
                return;
            }

            // The amount rules run on the totals just recalculated.
            ErrorMessage error = ErrorMessageValidator.validateFirst(validationRules);
            if (error != null) {
                if (!isAutoSync) {
                    SimpleDialog.error(getActivity())
                            .setMessage(error.getMessage())
                            .show();
                }
                enableSave();
                return;
            }

            // Invoice types go through saveVanSales. A manual save then prints, with a receipt for
            // cash sales when moSavePaymentCashInv is set.
            if(CallCardType.isInvoice(callCardOrderType)) {
                DocumentType docType = getDocumentType();
                String id = null;

                db.logDebug(TAG, "Saving Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
                id = ccDb.saveVanSales(getActivity(), docType, moVanSlsNoStk);
                db.logDebug(TAG, "Saved Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));

                if (id != null && !isAutoSync) {
                    // Holds the receipt id from saveCollection, despite its name.
                    String ccHdrId = moSavePaymentCashInv && "c".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI
                            + "/userfield_02")) ? saveCollection() : null;

                    printDocument(id, ccHdrId);
                } else {
                    MyApplication.showToast(getActivity(), "Failed to save...");
                    if (id == null) {
                        enableSave();
                        return;
                    }
                }
            } else {
                db.logDebug(TAG, "Saving Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
                // Non-invoice types are saved as a CC call card, and printed after a manual save
                // when moPrintCC is set.
                String ccHdrId = ccDb.saveAutoCallCardV3(DocumentType.CC, true);
                db.logDebug(TAG, "Saved Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name")
                        + ", Doc No : " + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
                if (moPrintCC && !isAutoSync) {
                    Intent intent = new Intent(getActivity(), PrintCallCardActivity.class);
                    intent.putExtra("ccHdrId", ccHdrId);
                    startActivity(intent);
                }
            }

            // Moves the view flow to the next tab for this order type when its lock allows it.
            updateVanUILock();

            // Marks trade_return in DMS_MOBILE after a save.
            if (MyApplication.DMS_MOBILE != null) {
                MyApplication.DMS_MOBILE.put("trade_return", true);
            }

            String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");

            if (isAutoSync) {
                MyApplication.showToast(getActivity(), getString(R.string.autosaving, docCode));
            } else {
                MyApplication.showToast(getActivity(), getString(R.string.Call_Card) + " "
                        + docCode + getString(R.string.saved));
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            enableSave();
            SimpleDialog.error(getActivity()).setCancelable(false)
                .setMessage(e.getMessage())
                .setPositiveButton(R.string.ok, null)
                .show();
            return;
        }

        // A manual save closes the screen, while an auto-save stays and re-enables the save
        // button.
        if (!isAutoSync) {
            getActivity().finish();
        } else {
            enableSave();
        }
    }

    /**
     * Reloads reference data for a reopened card. doInBackground does nothing, so every step runs
     * on the UI thread in onPostExecute after execute.
     */
    private class LoadCallCardTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
			String divisionId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
			String areaId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/area_id");
			// The branch id is read from the "branch_id" key rather than from a model-prefixed
			// key.
			String branchId = MyApplication.CALLCARD_HEADER.get("branch_id");

			loadArea(areaId);
			// Passes false so the stored delivery and area details stay as saved.
			loadCustomer(customerId, false);
			updateTempCustomerUI();
			loadBranch(branchId);
			// Reloaded now that SELECTED_BRANCH_ID holds the stored branch.
			loadLocation();
			
			setSelectedTerm(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
			setSelectedProject(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id"));
			
			// Restores the price group ids only. The group's discounts are applied by the next
			// loadPriceGroupDisc, at the following recalculation.
			Map priceGroup = sspDb.loadPriceGroupByCustId(customerId, divisionId);
			String priceGroupId = "0";
			if (priceGroup != null) {
				priceGroupId = (String) priceGroup.get("price_group_id");
			}
			
			MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGroupId);
			
			Map customerDivision = customerDb.findCustomerDivision(customerId, divisionId);
			
			if (customerDivision != null) {
				MyApplication.CALLCARD_HEADER.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", (String) customerDivision.get("price_group_id"));
			}
			setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));

			// Redraws the screen from the reloaded header, then redraws the estimated delivery
			// date, the document date and the due date.
			updateUI();
			updateEstDelDateUI();
			setSalesOrderDate(false, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
			setDueDate();
			
			// Reprint mode locks the editable fields after they have been filled.
			if (isReprintMode) {
				disableUI();
			}
			
			sspDb.logDebug(TAG, "Load Call Card "+callCardOrderType+" : "+MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")+" - "+MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name")+", Doc No : "+MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
		}
	}

	private double getLocalOrderAmt() {
		return NumberUtils.toDouble(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_local_amt"), 0);
	}
	
	private double getLocalNetAmt() {
		return NumberUtils.toDouble(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_local_amt"), 0);
	}

	/**
	 * Sums each item's base-unit quantity over all its UOMs and compares it with the product's
	 * minimum. For example, 2 cartons at rate 12 plus 3 pieces make 27, which fails against a
	 * minimum of 30.
	 */
	private ErrorMessage validateMinOrderQty() {
		HashMap<String, Double> totalQty = new HashMap<>();
		HashMap<String, Map<String, Object>> itemRecord = new HashMap<>();
		
		// Sum each item's ordered quantity in base units over all of its UOMs
		for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
			Map<String, Object> data = (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);
			String itemId = (String) data.get(ItemModel.CONTENT_URI + "/id");
			
			for (int k = 1; k <= MyApplication.MAX_UOM; k++) {
				String uomCode = (String) data.get(ItemModel.CONTENT_URI + "/_uom_index_" + k);
				
				if (uomCode != null) {
					String orderQty = (String) data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode);
					String uomRate = (String) data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode);
					
					if (orderQty != null && uomRate != null) {
						double qty = qtyFormatter.parse(orderQty) * qtyFormatter.parse(uomRate);
						
						if (qty > 0) {
							// Adds to the item's running total, starting from 0 for the first UOM.
							totalQty.put(itemId, (totalQty.containsKey(itemId) ? totalQty.get(itemId) : 0d) + qty);
							
							// Keeps the first detail row of each item, for the code and
							// description in the message.
							if (!itemRecord.containsKey(itemId)) {
								itemRecord.put(itemId, data);
							}
						}
					}
				}
			}
		}
		
		// HashMap iteration order is unspecified, so when several items fall short, the one
		// reported is not tied to line order.
		for (Map.Entry<String, Double> entry : totalQty.entrySet()) {
			String itemId = entry.getKey();
			double qty = entry.getValue();
			double minQty = productDb.getMinOrderQty(itemId);
			Map<String, Object> data = itemRecord.get(itemId);
			String code = (String) data.get(ItemModel.CONTENT_URI + "/code");
			String description = (String) data.get(ItemModel.CONTENT_URI + "/description");
			
			if (qty > 0 && qty < minQty) {
				String msg = getString(R.string.min_order_qty_n, code, description, qtyFormatter.format(minQty), qtyFormatter.format(qty));
				return new ErrorMessage(msg);
			}
		}
		
		return null;
	}
	
	/**
	 * A branch is required only when both moCustReqBranch is set and the customer has branches.
	 * Null, empty and "0" all count as no branch.
	 */
	private ErrorMessage validateBranch() {
		if (moCustReqBranch && custBranch) {
			String branchId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/_BranchID");
			
			if (branchId == null || branchId.equals("") || branchId.equals("0")) {
				return new ErrorMessage(getString(R.string.branch_req));
			}
		}
		
		return null;
	}

	protected ErrorMessage validateLocation() {
		String locationId = MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id");
		
		// "0" is the id loadLocation stores when no customer location was found.
		if (locationId == null || "0".equals(locationId)) {
			return new ErrorMessage(getString(R.string.no_cust_loc_branch));
		}
		
		return null;
	}

	private ErrorMessage validateHasItems() {
		// Fails only when there is neither a call card line with a quantity nor a sales detail
		// line.
		if (!checkHashCallCardItem() && MyApplication.SALES_DETAIL_LIST.size() <= 0) {
			return new ErrorMessage(getString(R.string.no_item_selected));
		}
		
		return null;
	}
	
	private void actionUnlockPwd() {
		final EditText pwd = new EditText(getActivity());
		new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.Outstanding_Bills))
			.setMessage(R.string.unlock_password)
			.setView(pwd)
			.setPositiveButton(getString(R.string.ok), (d, w) ->{
				// Compares the trimmed input with MyApplication.getUnLockCode(). A match sets
				// byPassCLBlck and starts the manual save again, and a mismatch restores the save
				// button.
				if(MyApplication.getUnLockCode().equals(pwd.getText().toString().trim()) ){
					byPassCLBlck =true;
					saveCallCard(false);
				}else {
					MyApplication.showToast(getActivity(), "Wrong Password...");
					enableSave();
				}
				d.dismiss();
			})
			.show();
	}

	private boolean validateCreditLimit() {
		// Only order type "a" with sales type "r" in userfield_02 is checked.
		boolean isTypeA = "a".equalsIgnoreCase(callCardOrderType);
		boolean isUserField2A = "r".equals(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02"));
		
		// Every flag must hold: credit checking on, no bypass, vanCreditBlock and isMoCLStrict.
		if (MyApplication.CHECK_CREDIT > 0 && !byPassCLBlck &&
				vanCreditBlock && isMoCLStrict && isTypeA && isUserField2A) {
			double netAmt = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
			
			// A balance equal to the net amount passes. For example, a balance of 500 against a
			// net of 600 fails.
			if(MyApplication.CREDIT_BALANCE >= netAmt) {
				return true;
			}else {
				return false;

			}
		}
		return true;
	}
	
	/**
	 * Opens the print screen for the saved document. The collection print option is offered when a
	 * payment id was passed.
	 */
	protected void printDocument(String docHdrId, String paymentHdrId) {
		Class printActivity = getPrintHelper();
		
		if (printActivity != null) {
			Intent intent = new Intent(getActivity(), printActivity);
			intent.putExtra("doInvHdrId", docHdrId);
			intent.putExtra("showPrintCollection", paymentHdrId != null);
			intent.putExtra("paymentHdrId", paymentHdrId);
			startActivity(intent);
		}
	}

	private Class getPrintHelper() {
		// Returns null for order type "a" with moPrintEInv and for types other than "a", "f", "b"
		// and "c", so no print screen opens for them.
		if (callCardOrderType.equalsIgnoreCase("a")) {
			if (!moPrintEInv) {
				return PrintInvoiceActivity.class;
			}
		} else {
			if ("f".equals(callCardOrderType)) {
				return PrintInvoiceActivity.class;

			} else if (callCardOrderType.equalsIgnoreCase("b")) {
				return PrintVanDOBActivity.class;
			} else if (callCardOrderType.equalsIgnoreCase("c")) {
					return PrintVanDOActivity.class;

			}
		}
		
		return null;
	}

	// Moves the view flow to the tab set for this order type when its UI lock allows it
	private void updateVanUILock() {
		// Each order type uses a fixed slot of the lock and sequence arrays: "a" uses slot 1, "b"
		// slot 3 and "c" slot 9. Others use VAN slot 8 with moVanSalesCC, or UI slot 2 and then 3.
		if (callCardOrderType.equalsIgnoreCase("a")) {
			// A slot whose lock is null, "0" or "1" lets the view flow move. The length check
			// keeps the index inside the array.
			if (MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0") || MyApplication.VAN_UI_LOCK[1].equals("1"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];
			}
		} else if (callCardOrderType.equalsIgnoreCase("b")) {
			if (MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0") || MyApplication.VAN_UI_LOCK[3].equals("1"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];
			}
		} else if (callCardOrderType.equalsIgnoreCase("c")) {
			if (MyApplication.VAN_UI_LOCK != null &&  9 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0") || MyApplication.VAN_UI_LOCK[9].equals("1"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];
			}
		} else {
			if (moVanSalesCC) {
				if (MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") || MyApplication.VAN_UI_LOCK[8].equals("1"))) {
					MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];
				}
			} else {
				if (MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length && (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0") || MyApplication.UI_LOCK[2].equals("1"))) {
					MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];
				} else if (MyApplication.UI_LOCK != null && 3 < MyApplication.UI_LOCK.length && (MyApplication.UI_LOCK[3] == null || MyApplication.UI_LOCK[3].equals("0") || MyApplication.UI_LOCK[3].equals("1"))) {
					MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[3];
				}
			}
		}
	}
	
	private void blockSave() {
		// Blocking uses setClickable rather than setEnabled, so the button still looks active
		// while a save runs.
		mBinding.btnSave.setClickable(false);
	}
	
	private void enableSave() {
		mBinding.btnSave.setClickable(true);
	}
	
	private void actionCopy() {
		// Yes opens the call card list to copy from, and No only closes the dialog.
		SimpleDialog.info(getActivity())
			.setMessage(R.string.copy_disclaimer)
			.setNegativeButton(R.string.No, (d, w) ->{
				d.dismiss();
			})
			.setPositiveButton(R.string.Yes, (d, w) ->{
				copyCallCard();
			})
			.show();
	}
	
	private void copyCallCard() {
		Intent i = new Intent(getActivity(), CallCardsActivity.class);
		i.putExtra("division_id", MyApplication.SELECTED_DIVISION);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		i.putExtra(CallCardHdrModel.CONTENT_URI.toString()+"/order_type", callCardOrderType);
		i.putExtra("returnId", true);
		// Started through the activity, so the SELECT_COPY result goes to the activity's
		// onActivityResult.
		getActivity().startActivityForResult(i, SELECT_COPY);
	}
	
	private void actionSetArea() {
		startActivityForResult(new Intent(getActivity(), AreasActivity.class), SELECT_AREA);
	}
	
	private void actionSetProject() {
		startActivityForResult(new Intent(getActivity(), ProjectsActivity.class), SELECT_PROJECT);
	}
	
	private void actionSetCurrency() {
		startActivityForResult(new Intent(getActivity(), CurrenciesActivity.class), SELECT_CURRENCY);
	}
	
	private void actionSetTerm() {
		startActivityForResult(new Intent(getActivity(), TermListView.class), SELECT_TERM);
	}
	
	private void actionSetBranch() {
		// For order type "f", changing the branch first warns with confirm_chg_branch_stk, because
		// updateBranch resets the lines and reloads the location.
		if ("f".equals(callCardOrderType)) {
			SimpleDialog.warning(getActivity())
				.setMessage(R.string.confirm_chg_branch_stk)
				.setPositiveButton(R.string.ok, (d,w)->{
					selectBranch();
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
		} else {
			selectBranch();
		}
	}
	
	private void selectBranch() {
		Intent i = new Intent(getActivity(), DeliveryAddrListView.class);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
		// Asks the branch list to show customer locations only for order type "f".
		i.putExtra("ShowCustLocation", "f".equals(callCardOrderType) ? true : false);
		startActivityForResult(i, SELECT_BRANCH);
	}

	private void actionSetPaymentRemark(String value) {
		// Replaces remark 1 entirely, and the remark watcher then stores it in the header.
		mBinding.remark1.setText(value);
	}
	
	private void actionSave() {
		saveCallCard(false);
	}
	
	private void actionSelectInvalidPromo() {
		// Only an activity of that type can take the user to the invalid promotion.
		if (getActivity() instanceof DMSCallCardActivity) {
			((DMSCallCardActivity) getActivity()).selectInvalidPromo();
		}
	}
	
	private void actionPreview() {
		// Preview requires at least one item, using the same check as the pre-validation rule.
		ErrorMessage errMsg = validateHasItems();
		
		if (errMsg != null) {
			SimpleDialog.error(getActivity())
			.setCancelable(false)
			.setMessage(errMsg.getMessage())
			.setPositiveButton(R.string.ok, null)
			.show();
			enableSave();
		} else {
			startActivity(new Intent(getActivity(), PreviewPDFCallCardActivity.class));
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the auto-save loop, so no save runs after the fragment is destroyed.
		if (mHandler != null && autoSaveTask != null) {
			mHandler.removeCallbacks(autoSaveTask);
		}
	}

    // Bodies of the lambdas in updateBranchUI, loadStatusSpinner and loadSalesTypeSpinner, which
    // the NotEmptyPredicate, StatusSpinnerItemFunction and SalesTypeSpinnerItemFunction classes call.
    static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * Pairs the status code with its label from CallCardStatus, keeping the code as the spinner
     * value written to the header.
     */
    SpinnerItem toStatusSpinnerItem(String it) {
        return new SpinnerItem(CallCardStatus.getLabel(getActivity(), it), it);
    }

    /**
     * Pairs the sales type code with its label from CallCardSalesType, keeping the code as the
     * value stored in userfield_02.
     */
    SpinnerItem toSalesTypeSpinnerItem(String it) {
        return new SpinnerItem(CallCardSalesType.getLabel(getActivity(), it), it);
    }
}
