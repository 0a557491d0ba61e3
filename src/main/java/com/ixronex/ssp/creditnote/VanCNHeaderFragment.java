/*
 * Drives the header screen of a van credit note. From the caller's intent extras it either loads a
 * stored note by header id and shows it with the save button hidden, or starts a new note for a
 * customer with today's dates, a fresh document number and the customer's default branch,
 * currency, term, project and location. Line items live in MyApplication.SALES_DETAIL_LIST, and
 * updateTotalAmountV3 rewrites them in place with discount, tax and net amounts before the header
 * totals are shown. Branch data passes through MyApplication.DELIVERY_DETAILS and the currency
 * rate through MyApplication.SELECTED_CURRENCY_RATE, so the customer must be chosen before the
 * branch fallback and the currency before any totals. Saving recomputes totals, builds the header
 * map, runs the validation rules, inserts new notes and opens the print screen.
 */
package com.ixronex.ssp.creditnote;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.DeliveryDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBinding;
import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.creditnote.download.DownloadCNViewModel;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.currency.CurrencyUtil;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.dialog.SimpleProgressDialog;
import com.ixronex.ssp.download.DownloadProgress;
import com.ixronex.ssp.download.DownloadStatus;
import com.ixronex.ssp.location.VanLocationsActivity;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.printing.billing.creditnote.PrintVanCNActivity;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.project.ProjectDb;
import com.ixronex.ssp.project.ProjectsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;
import com.ixronex.ssp.util.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Fragment backed by the shared sales order header layout, relabelled for credit notes.
 * onCreateView only inflates the binding. onActivityCreated then runs initProperties, initUI and
 * bindViewModels in that order, before it picks the edit or add path. The order matters because
 * initUI wires listeners that read settings loaded in initProperties, and bindViewModels needs
 * getViewLifecycleOwner, which exists only after the view is created.
 */
public class VanCNHeaderFragment extends BaseFragment {
    private static final String TAG = VanCNHeaderFragment.class.getSimpleName();

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult. Codes 4 to 7 go to
     * the calculator results for the four footer discount fields and code 8 to the tax rate field,
     * so none of these constants may take a value from 4 to 8.
     */
    private static final int SELECT_CURRENCY = 0;
    private static final int SELECT_TERM = 2;
    private static final int SELECT_BRANCH = 3;
    private static final int SELECT_PROJECT = 9;
    private static final int SET_LOCATION = 12;
    private static final int SET_DELIVERY_DTL = 13;

    /**
     * Highest footer discount level shown. showFooterDisc hides every disc_N field whose N is
     * above this value.
     */
    protected int iMaxFooterDisc;
    /**
     * Received date parts as used by Calendar, with the month zero-based. They are filled from
     * today, from the first detail line's del_date or from the date picker, and read by
     * updateDeliveryDate and updateSalesDetailDelDate.
     */
    private int mYear, mMonth, mDay;

    /**
     * Add for a new note and Update for a stored one. Only Add creates a fresh header map and
     * inserts it on save. Update makes setSalesHeader skip the document number check and turns off
     * auto rounding.
     */
    private Status status = Status.Add;

    private String customerId;
    private String salesId;
    private String projectId;
    /**
     * Customer of the note. It comes from the intent on a new note and from customer_id on a
     * loaded one. It is passed to the branch list and the delivery detail screen and written to
     * the header on save.
     */
    private String mCustId = "";
    /**
     * True when the customer has branches, as set in setSelectedCustomer. Together with
     * moCustReqBranch it makes validateBranch demand a real branch id.
     */
    private boolean custBranch;
    private String mSalesOrderID = "";
    private String refCode = "";
    private String docNo;
    /**
     * Default description. It becomes "Van Credit Note" whenever the intent carries extras, and on
     * a loaded note it is replaced by the stored description. updateUI copies it into the field.
     */
    private String desc = "Mobile Sales Return";
    private String areaCode = "";
    private String remark1 = "";
    private String remark2 = "";
    private boolean viewOnly, canPrint;

    /**
     * Id of the running-number record from setDocumentNo, passed to cnDb.insert together with the
     * new header.
     */
    private String runningNumId = "";
    private String runningNumRemark = "";

    private String salesDate;
    private String doc_code;
    /**
     * Running number from setDocumentNo. A value of 0 means no number was obtained, and
     * setSalesHeader then refuses to save. Update mode sets it to -1 so a stored note always
     * passes that check.
     */
    private int runningNum = 0;
    private String currID, termID;
    private double dTotalHdrOrderAmt = 0.0;
    private double dTotalTaxAmt = 0.0;
    private double taxPerc = 0.0;
    private double dInclusiveTaxAmt = 0.0;
    private double dTotalHdrNetAmt = 0.0;
    private double dTotalHdrDiscAmt = 0.0;
    /**
     * Cleared when any step of updateTotalAmountV3 throws, for example when a discount field holds
     * text that is not a number. The save handler refuses to continue while it is false.
     */
    private boolean totalsCalculated = true;
    /**
     * String copy of the four footer discount percentages under the header column names, refreshed
     * on every getValuesFromUI.
     */
    private Map<String, String> headerDisc = new HashMap<>();

    /**
     * Footer (header level) discount percentages. They are loaded from the stored header or from
     * the first detail line and then overwritten from the on-screen fields by getValuesFromUI at
     * the start of each total calculation. calculateDiscountAmount and updateTotalAmtV2 cascade
     * them over each line.
     */
    private double disc1Perc;
    private double disc2Perc;
    private double disc3Perc;
    private double disc4Perc;

    /**
     * Whether a stored note has already been synced. It picks between the print button (not
     * synced) and the download button (synced).
     */
    private boolean synced;

    /**
     * Stores the picked date, shows it and writes it both to MyApplication.HEADER_DEL_DATE and to
     * the del_date of every current detail line.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = (datePicker, year, month, day) -> {
        mYear = year;
        mMonth = month;
        mDay = day;
        updateDeliveryDate();
        updateSalesDetailDelDate();
    };

    protected SalesOrderHeaderViewBinding mBinding;

    private CreditNoteDb cnDb;
    /**
     * Header record as a column-name map. It is null until a stored note is loaded, or until
     * setSalesHeader builds it on the first save in Add mode. validateBranch and getNetLocalAmount
     * read it only after setSalesHeader has filled it.
     */
    private Map<String, String> salesHeader;
    private Map<String, String> selectedCustomer;
    private Map<String, String> selectedCurrency;
    private Map<String, String> selectedTerm;
    private Map<String, String> selectedLocation;

    /**
     * Price adjustment service item, used as the auto-rounding line. It is loaded only when forced
     * rounding is on and a price adjustment code is configured. While it is null,
     * updateAutoRounding does nothing.
     */
    private Map<String, String> arItem;
    /**
     * Location given to the auto-rounding line. The user's bad-goods location for the division is
     * preferred, and the normal division location is the fallback.
     */
    private Map<String, String> location;

    private SimpleProgressDialog progressDialog;

    private DownloadCNViewModel downloadCNVM;
    private VanCreditNoteViewModel vanCreditNoteVM;

    protected ProductDb productDb;
    protected BranchDb branchDb;
    protected ProjectDb projectDb;
    protected CustomerDb customerDb;
    protected CurrencyUtil currencyUtil;
    protected SysSettings sysSettings;
    protected SimpleDateFormat saveDtFmt;
    protected SimpleDateFormat displayDtFmt;
    protected SpinnerAdapter typeAdapter;
    protected List<String> cnTypes;
    /**
     * True when the settings list at least one credit note type. It shows the type spinner, and
     * setSalesHeader then stores the chosen value in userfield_01.
     */
    protected boolean hasType;

    protected String moPriceAdjCode;
    protected boolean moVanSales;
    protected boolean moSalesReturnRemark;
    protected boolean moShowFooterDisc;
    protected boolean isDownload;
    private boolean moCustReqBranch;
    private boolean moForceRounding;
    private boolean moRoundUp;
    private boolean moVanCNLocBad;
    private List<ErrorMessageValidator.ValidationRule> validationRules;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mBinding = DataBindingUtil.inflate(inflater, R.layout.sales_order_header_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Edit mode wins when both ids are present, because salesId is checked first. With neither
        // id, nothing is loaded and the form stays blank.
        super.onActivityCreated(savedInstanceState);

        initProperties();
        initUI();
        bindViewModels();
        
        if (salesId != null) {
            status = Status.Update;
            
            // The worker thread does the database reads. loadSalesHeaderInfo and loadSalesHeader
            // send every view update back through runOnUiThread.
            Thread uiThread = new Thread() {
                @Override
                public void run() {
                    loadSalesHeaderInfo(salesId);
                }
            };

            uiThread.start();
        } else if (customerId != null) {
            status = Status.Add;
            
            // A new note's received date defaults to today. updateDeliveryDate also publishes it
            // as HEADER_DEL_DATE before any lines exist.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            updateDeliveryDate();
            
            // The project is preselected by looking one up with the login name. When none matches,
            // projectId stays null and setSalesHeader later writes "1".
            Map<String, String> userDivProject = cnDb.loadProjectByCode(getActivity(), MyApplication.USERNAME);
            
            if (userDivProject != null) {
                setSelectedProject(userDivProject.get("id"));
            }
            
            // The customer defaults and the location are loaded off the main thread.
            // loadCustomerDefault posts its own UI work, and setSelectedLocation posts the
            // location text.
            Thread uiThread = new Thread() {
                @Override
                public void run() {
                    mCustId = customerId;
                    loadCustomerDefault(mCustId);
                    loadLocation();
                }
            };

            uiThread.start();
        }
    }

    @Override
    protected void initProperties() {
        // DAOs used here: cnDb for headers, details, currencies, terms, branches and locations,
        // and the others for products, projects, branches and customers.
        cnDb = SFADatabase.getDao(CreditNoteDb.class);
        productDb = SFADatabase.getDao(ProductDb.class);
        projectDb = SFADatabase.getDao(ProjectDb.class);
        branchDb = SFADatabase.getDao(BranchDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);

        currencyUtil = new CurrencyUtil();
        sysSettings = new SysSettings();
        // saveDtFmt is the storage format for every date written to maps and globals. displayDtFmt
        // is used only for text shown on screen.
        saveDtFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayDtFmt = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        //Initialize
        MyApplication.SELECTED_BRANCH_ID = "0";

        // The intent extras use content URI strings as keys. ViewOnly defaults to false and
        // CanPrint to true when absent.
        Bundle params = getActivity().getIntent().getExtras();
        if (params != null) {
            salesId =  params.getString(RrCnHdrModel.CONTENT_URI.toString());
            customerId = params.getString(CustomerModel.CONTENT_URI.toString());
            desc = "Van Credit Note";

            viewOnly = params.getBoolean("ViewOnly", false);
            canPrint = params.getBoolean("CanPrint", true);
        }

        iMaxFooterDisc = sysSettings.getMaxDiscLvl();

        moVanSales = sysSettings.isVanSales();
        moSalesReturnRemark = sysSettings.isSalesRetRemark();
        moShowFooterDisc = sysSettings.isMoShowFooterDisc();
        moPriceAdjCode = sysSettings.getPriceAdjCode();
        isDownload = sysSettings.isDownloadDoc("CN");
        moForceRounding = sysSettings.isMoForceRounding("r");
        moRoundUp = sysSettings.isMoRoundUp();
        moVanCNLocBad = sysSettings.isMoVanCNLocBad();
        moCustReqBranch = sysSettings.isMoCustReqBranch();

        // The adjustment item is looked up only when both settings allow it. If the lookup finds
        // nothing, arItem stays null and no rounding line is ever added.
        if (moForceRounding && moPriceAdjCode != null && !moPriceAdjCode.isEmpty()) {
            arItem = productDb.getPriceAdjServiceItem(moPriceAdjCode);
        }

        // Bad-goods location first, then the plain division location. The result feeds
        // initARDetail.
        location = cnDb.loadUserDivisionBadLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        if (location == null) {
            location = cnDb.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        }

        cnTypes = sysSettings.getSalesCNTypes();
        // hasType follows the configured list, so getSalesCNTypes must return a list and never
        // null.
        hasType = !cnTypes.isEmpty();

        synced = false;

        initValidators();
    }

    protected void initValidators() {
        // Each rule returns null to pass, or an ErrorMessage whose code (1 to 4) handleError turns
        // into a message. The list order below is the order passed to validateFirst in the save
        // handler.
        ErrorMessageValidator.ValidationRule validatePositiveQty = (ErrorMessageValidator.ValidationRule) this::validateHasDetails;
        ErrorMessageValidator.ValidationRule validateBranchId = (ErrorMessageValidator.ValidationRule) this::validateBranch;
        ErrorMessageValidator.ValidationRule validateRefBranchId = (ErrorMessageValidator.ValidationRule) this::validateRefBranch;
        ErrorMessageValidator.ValidationRule validateMaxNetAmt = (ErrorMessageValidator.ValidationRule) this::validateMaxNetAmt;

        validationRules = Arrays.asList(validatePositiveQty, validateBranchId, validateRefBranchId, validateMaxNetAmt);
    }

    protected ErrorMessage validateHasDetails() {
        // Code 1 when the shared detail list holds no lines at all.
        ErrorMessage result = null;

        if (MyApplication.SALES_DETAIL_LIST.isEmpty()) {
            result = new ErrorMessage(1);
        }

        return result;
    }

    protected ErrorMessage validateBranch() {
        // Code 2 only when branches are required by setting and the customer has branches. A
        // branch id that is null, empty or "0" counts as missing. The customer-default delivery
        // details set BranchID to "", so they fail here.
        ErrorMessage result = null;

        if (moCustReqBranch && custBranch) {
            String mSelectedBranch = salesHeader.get("branch_id");

            if (mSelectedBranch == null || mSelectedBranch.isEmpty() || "0".equalsIgnoreCase(mSelectedBranch)) {
                result = new ErrorMessage(2);
            }
        }

        return result;
    }

    protected ErrorMessage validateRefBranch() {
        // Code 3 when any line that carries a reference in userfield_01 belongs to another branch
        // than the one chosen in DELIVERY_DETAILS. Lines without a reference are skipped. Empty
        // ids on either side are compared through StringUtil.defaultIfEmpty with "0". Example: a
        // referenced line with branch_id "12" while BranchID is "15" fails and stops the loop.
        ErrorMessage result = null;

        for (Map<String, String> cnDtl : MyApplication.SALES_DETAIL_LIST) {
            String ref = cnDtl.get("userfield_01");
            if (ref == null || ref.isEmpty()) {
                continue;
            }

            String branchId = StringUtil.defaultIfEmpty(cnDtl.get("branch_id"), "0");
            String selected = StringUtil.defaultIfEmpty(MyApplication.DELIVERY_DETAILS.get("BranchID"), "0");

            if (!branchId.equals(selected)) {
                result = new ErrorMessage(3);
                break;
            }
        }

        return result;
    }

    protected ErrorMessage validateMaxNetAmt() {
        // Code 4 when the customer has a positive limit and the header's local net amount is above
        // it. Example: limit 5000 and net_local_amt "5200.00" fail; a limit of 0 turns the check
        // off.
        ErrorMessage result = null;

        if (maxNetAmt > 0 && maxNetAmt < getNetLocalAmount()) {
            result = new ErrorMessage(4);
        }

        return result;
    }

    protected double getNetLocalAmount() {
        return NumberUtils.toDouble(salesHeader.get("net_local_amt"), 0);
    }

    @Override
    protected void initUI() {
        // Relabels the shared order header layout for a return: received details and date, a TRN
        // code label, and no billing button.
        mBinding.delvDtlBtn.setText(getString(R.string.Received_Details));
        mBinding.delvDateLbl.setText(getString(R.string.Received_Date));
        mBinding.RefCodeLbl.setText(getString(R.string.TRN_Code));
        mBinding.billingDtlBtn.setVisibility(View.GONE);

        mBinding.projectPanel.setVisibility(View.VISIBLE);
        
        mBinding.project.setOnClickListener((v) -> {
            actionSetProject();
        });
        
        mBinding.projectBtn.setOnClickListener((v) -> {
            actionSetProject();
        });

        // The tax percentage field is kept editable, although its soft keyboard is turned off
        // further down and values come from the calculator.
        mBinding.taxRow.setVisibility(View.GONE);
        mBinding.taxRowAmt.setVisibility(View.VISIBLE);
        mBinding.taxRate.setEnabled(true);
        mBinding.taxRate.setFocusable(true);
        mBinding.taxRate.setFocusableInTouchMode(true);
        mBinding.taxRate.setCursorVisible(true);
        mBinding.taxRate.setLongClickable(true);

        // The location field opens VanLocationsActivity from either the text or the button.
        mBinding.locationRow.setVisibility(View.VISIBLE); // the header's other screens have no location
        mBinding.location.setFocusable(true);
        mBinding.location.setEnabled(true);
        mBinding.location.setOnClickListener((v) -> {
            actionSetLocation();
        });
        mBinding.locationBtn.setOnClickListener((v) -> {
            actionSetLocation();
        });
        
        mBinding.dueDateRow.setVisibility(View.GONE);

        // With a DMS session both discount rows are hidden here. showFooterDisc, called later in
        // this method, sets their visibility again from moShowFooterDisc.
        if(MyApplication.DMS_MOBILE != null) {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        }

        mBinding.btnPrint.setOnClickListener((v) -> {
            actionPrint();
        });

        mBinding.currencyCode.setOnClickListener((v) -> {
            actionSelectCurrency();
        });

        mBinding.currencyBtn.setOnClickListener((v) -> {
            actionSelectCurrency();
        });

        mBinding.billTerm.setOnClickListener((v) -> {
            actionSelectTerm();
        });

        mBinding.billTermBtn.setOnClickListener((v) -> {
            actionSelectTerm();
        });

        mBinding.branch.setOnClickListener((v) -> {
            actionSelectBranch();
        });

        // The details come back in DELIVERY_DETAILS; the result carries no branch bundle.
        mBinding.delvDtlBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DeliveryDetailView.class);
            intent.putExtra("CustID", mCustId);
            intent.putExtra("ViewOnly", viewOnly);
            startActivityForResult(intent, SET_DELIVERY_DTL);
        });
        
        mBinding.btnSave.setOnClickListener((v) -> {
            // The button is made unclickable so a second tap cannot start a second save. Each
            // early return makes it clickable again. Totals are recomputed first so the header
            // amounts and the net-amount check use the current field values.
            mBinding.btnSave.setClickable(false);
            updateTotalAmountV3();

            if (!totalsCalculated || !validateRequiredFields()) {
                mBinding.btnSave.setClickable(true);
                return;
            }

            // setSalesHeader returns false when no document number exists. It then schedules an
            // app restart, and the code below still finishes the activity without saving.
            if (setSalesHeader()) {
                try {
                    ErrorMessage error = ErrorMessageValidator.validateFirst(validationRules);

                    if (error != null) {
                        handleError(error);
                        mBinding.btnSave.setClickable(true);
                        return;
                    }

                    // Only a new note is inserted. After the insert, the next screen index is
                    // taken from UI_SEQ[4] when UI lock slot 4 is absent, "0" or "1". For van
                    // sales, VAN_UI_SEQ[5] overrides it under the same test on slot 5.
                    if (status == Status.Add) {
                        cnDb.insert(salesHeader, runningNumId);
                        if (MyApplication.UI_LOCK != null && 4 < MyApplication.UI_LOCK.length) {
                            if (MyApplication.UI_LOCK[4] == null || MyApplication.UI_LOCK[4].equals("0") || MyApplication.UI_LOCK[4].equals("1")) {
                                MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4];
                            }
                        }
                        
                        if (moVanSales && MyApplication.VAN_UI_LOCK != null && 5 < MyApplication.VAN_UI_LOCK.length) {
                            if (MyApplication.VAN_UI_LOCK[5] == null || MyApplication.VAN_UI_LOCK[5].equals("0") || MyApplication.VAN_UI_LOCK[5].equals("1")) {
                                MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[5];
                            }
                        }
                        
                        // Marks the DMS visit for location checkout once a new note has been
                        // stored.
                        if (MyApplication.DMS_MOBILE != null) {
                            MyApplication.DMS_MOBILE.put("location_checkout", true);
                        }
                    }

                    // The print screen is opened for both new and existing notes. Any exception
                    // from the insert or the rules is only logged, and the activity still
                    // finishes.
                    Intent intent = new Intent(getContext(), PrintVanCNActivity.class);
                    intent.putExtra("doInvHdrId", salesHeader.get("id"));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }

            getActivity().finish();
        });
        
        mBinding.branchBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DeliveryAddrListView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
            startActivityForResult(intent, SELECT_BRANCH);
        });
        
        mBinding.delvDateBtn.setOnClickListener((v) -> {
            // The picker opens on the current received date, and the result goes to
            // mDateSetListener.
            new DatePickerDialog(getContext(), mDateSetListener, mYear, mMonth, mDay).show();
        });

        // The discount and tax fields take no typed input. Focus or a click opens the Calculator
        // with request codes 4 to 8, and onActivityResult writes the result back to the field.
        mBinding.disc1.setInputType(InputType.TYPE_NULL);
        mBinding.disc1.setOnFocusChangeListener((v, hasFocus) -> {
            actionSetDisc(v, hasFocus, 4);
        });

        mBinding.disc1.setOnClickListener((v) -> {
            actionSetDisc(v, 4);
        });

        mBinding.disc2.setInputType(InputType.TYPE_NULL);
        mBinding.disc2.setOnFocusChangeListener((v, hasFocus) -> {
            actionSetDisc(v, hasFocus, 5);
        });

        mBinding.disc2.setOnClickListener((v) -> {
            actionSetDisc(v, 5);
        });

        mBinding.disc3.setInputType(InputType.TYPE_NULL);
        mBinding.disc3.setOnFocusChangeListener((v, hasFocus) -> {
            actionSetDisc(v, hasFocus, 6);
        });

        mBinding.disc3.setOnClickListener((v) -> {
            actionSetDisc(v, 6);
        });

        mBinding.disc4.setInputType(InputType.TYPE_NULL);
        mBinding.disc4.setOnFocusChangeListener((v, hasFocus) -> {
            actionSetDisc(v, hasFocus, 7);
        });

        mBinding.disc4.setOnClickListener((v) -> {
            actionSetDisc(v, 7);
        });

        mBinding.taxRate.setInputType(InputType.TYPE_NULL);
        mBinding.taxRate.setOnFocusChangeListener((v, hasFocus) -> {
            actionSetDisc(v, hasFocus, 8);
        });

        mBinding.taxRate.setOnClickListener((v) -> {
            actionSetDisc(v, 8);
        });

        String mDescriptionLabel = getString(R.string.Description) + " " + getString(R.string.is_required);
        // The watcher keeps the "is required" error on the description. The key listener also sets
        // it when Delete is released on an empty field. Returning true on that key-up consumes
        // only the release, so the delete itself still happens on key-down.
        mBinding.desc.addTextChangedListener(new CustomTextWatcher(mBinding.desc, mDescriptionLabel));

        mBinding.desc.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    if (mBinding.desc.getText().toString().length() == 0) {
                        mBinding.desc.setError(MyApplication.setErrorMessage(mDescriptionLabel));
                    }
                    return true;
                }
            }
            return false;
        });

        // The remark is required only under this setting, matching the check in
        // validateRequiredFields.
        if (moSalesReturnRemark) {
            String mRemarkLabel = getString(R.string.Remark) + " " + getString(R.string.is_required);
            mBinding.remark1.addTextChangedListener(new CustomTextWatcher(mBinding.remark1, mRemarkLabel));

            mBinding.remark1.setOnKeyListener((view, i, keyEvent) -> {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (i == KeyEvent.KEYCODE_DEL) {
                        if (mBinding.remark1.getText().toString().length() == 0) {
                            mBinding.remark1.setError(MyApplication.setErrorMessage(mRemarkLabel));
                        }
                        return true;
                    }
                }
                return false;
            });
        }

        initTypeSpinner();

        // View-only callers cannot change branch or currency. The fields still show their values.
        if (viewOnly) {
            mBinding.branchBtn.setVisibility(View.GONE);
            mBinding.currencyBtn.setVisibility(View.GONE);
        }

        showFooterDisc();

        // Update mode freezes every input and hides the save button.
        if (status == Status.Update) {
            disableUI();
        }

        mBinding.btnDownload.setOnClickListener((v) -> {
            actionDownload();
        });
    }

    protected void handleError(ErrorMessage error) {
        // Maps validation codes to messages. Code 4 includes the formatted customer limit. An
        // unknown code shows nothing.
        String msg = null;

        switch (error.getCode()) {
            case 1:
                msg = getString(R.string.no_item_selected);
                break;
            case 2:
                msg = getString(R.string.branch_req);
                break;
            case 3:
                msg = getString(R.string.invalid_ref_inv_branch);
                break;
            case 4:
                msg = getString(R.string.max_net_amt_n, MyApplication.formatAmt(maxNetAmt));
                break;
        }

        if (msg != null) {
            SimpleDialog.error(getContext())
                    .setMessage(msg)
                    .show();
        }
    }

    private void loadLocation() {
        // Runs the same bad-first location lookup as initProperties and shows the result. When no
        // location exists, any loaded header's usernumber_04 is cleared.
        Map<String, String> location = cnDb.loadUserDivisionBadLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);

        if (location == null) {
            location = cnDb.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        }

        if (location != null) {
            setSelectedLocation(location.get("id"));
        } else {
            if (salesHeader != null) {
                salesHeader.put("usernumber_04", "");
            }
        }
    }

    private void actionSetLocation() {
        Intent intent = new Intent(getContext(), VanLocationsActivity.class);
        intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
        intent.putExtra("UserId", MyApplication.USER_ID);
        // With the bad-goods setting, the picker is limited to bad locations, matching the default
        // chosen in loadLocation.
        if (moVanCNLocBad) {
            intent.putExtra("BadOnly", true);
        }
        startActivityForResult(intent, SET_LOCATION);
    }

    private void setSelectedLocation(String locationId) {
        // The global id is set before the lookup, so it changes even when the location is not
        // found. selectedLocation is replaced by an empty map in that case, and setSalesHeader
        // then writes a null usernumber_04. The text is set through runOnUiThread because callers
        // run on worker threads.
        MyApplication.CN_HEADER_LOCATION_ID = locationId;

        Map<String, String> userDivLocation = cnDb.loadLocationById(getContext(), locationId);
        
        selectedLocation = new HashMap<>();
        
        if (userDivLocation == null) {
            return;
        }
        
        selectedLocation.put("id", userDivLocation.get("id"));
        selectedLocation.put("code", userDivLocation.get("code"));
        selectedLocation.put("description", userDivLocation.get("description"));
        
        String locationCode = selectedLocation.get("code");
        getActivity().runOnUiThread(() -> mBinding.location.setText(locationCode));
    }

    private void bindViewModels() {
        FragmentActivity activity = getActivity();

        // Both ViewModels are scoped to the activity, so other fragments of the same activity
        // share them. Observers are tied to this view's lifecycle and stop when the view is
        // destroyed.
        downloadCNVM = new ViewModelProvider(activity).get(DownloadCNViewModel.class);

        downloadCNVM.getProgress().observe(getViewLifecycleOwner(), progress -> {
            updateProgressUI(progress);
        });

        downloadCNVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                handleDownloadError(errorMessage);
            }
        });

        vanCreditNoteVM = new ViewModelProvider(activity).get(VanCreditNoteViewModel.class);

        // Any non-null update signal from the shared ViewModel triggers a full total
        // recalculation.
        vanCreditNoteVM.getUpdateAmt().observe(getViewLifecycleOwner(), updated -> {
            if (updated != null) {
                updateTotalAmountV3();
            }
        });
    }

    private void updateProgressUI(DownloadProgress dlProgress) {
        // START opens the progress dialog, and COMPLETED or FAILED closes it. A file attached to
        // any progress event is opened as a PDF, whatever its status.
        switch (dlProgress.getStatus()) {
            case DownloadStatus.START:
                initProgress();
                break;
            case DownloadStatus.COMPLETED:
            case DownloadStatus.FAILED:
                dismissProgress();
                break;
        }

        if (dlProgress.getFile() != null) {
            showReport(dlProgress.getFile());
        }
    }

    private void showReport(File file) {
        ExternalAppLauncher.viewPdf(getContext(), file);
    }

    private void initProgress() {
        // One dialog is created and then reused across downloads; init resets it before each show.
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(getContext());
        }

        progressDialog.init();
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void handleDownloadError(ErrorMessage errorMsg) {
        // Codes 1, 4 and 5 get fixed messages. Every other code, including 2 and 3, shows the
        // message text carried by the error.
        String msg = null;

        if (errorMsg.getCode() == 1) {
            msg = getString(R.string.check_conn_or_try_later);
        } else if (errorMsg.getCode() == 4) {
            msg = getString(R.string.invalid_sync_url);
        } else if (errorMsg.getCode() == 2) {
            msg = errorMsg.getMessage();
        } else if (errorMsg.getCode() == 3) {
            msg = errorMsg.getMessage();
        } else if (errorMsg.getCode() == 5) {
            msg = getString(R.string.invalid_res_server);
        } else {
            msg = errorMsg.getMessage();
        }

        SimpleDialog.error(getContext())
                .setMessage(msg)
                .show();
    }

    private void actionDownload() {
        // The download is keyed by the header id from the intent and the stored cn_code.
        downloadCNVM.download(salesId, docNo);
    }

    private void actionPrint() {
        // Needs a loaded header: the print screen receives only its id.
        String doInvHdrId = salesHeader.get("id");
        Intent intent = new Intent(getContext(), PrintVanCNActivity.class);
        intent.putExtra("doInvHdrId", doInvHdrId);
        startActivity(intent);
    }

    private void actionSelectCurrency() {
        startActivityForResult(new Intent(getContext(), CurrenciesActivity.class), SELECT_CURRENCY);
    }

    private void actionSelectTerm() {
        startActivityForResult(new Intent(getContext(), TermListView.class), SELECT_TERM);
    }

    private void actionSelectBranch() {
        Intent intent = new Intent(getContext(), DeliveryAddrListView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
        startActivityForResult(intent, SELECT_BRANCH);
    }

    private void initTypeSpinner() {
        // Each type string serves as both label and value. loadSalesHeader matches a stored value
        // against these case-insensitively.
        typeAdapter = new SpinnerAdapter(getContext());
        mBinding.typeSpinner.setAdapter(typeAdapter);

        if (hasType) {
            for (String type : cnTypes) {
                typeAdapter.add(new SpinnerItem(type, type));
            }

            mBinding.typePanel.setVisibility(View.VISIBLE);
        } else {
            mBinding.typePanel.setVisibility(View.GONE);
        }
    }


    private void actionSetDisc(View v, boolean hasFocus, int requestCode) {
        // Leaving a discount or tax field recomputes totals from its current text. Entering it
        // opens the calculator for that field's request code.
        if (!hasFocus) {
            updateTotalAmountV3();
            return;
        }

        actionSetDisc(v, requestCode);
    }

    private void actionSetDisc(View v, int requestCode) {
        // The keyboard is hidden first, because the field itself takes no typed input.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 3);

        startActivityForResult(new Intent(getContext(), Calculator.class), requestCode);
    }
    
    private void actionSetProject() {
        startActivityForResult(new Intent(getActivity(), ProjectsActivity.class), SELECT_PROJECT);
    }

    private void disableUI() {
        // Turns off every header input and the save button. The print and download buttons are
        // left alone.
        mBinding.currencyCode.setEnabled(false);
        mBinding.currencyBtn.setEnabled(false);
        mBinding.billTerm.setEnabled(false);
        mBinding.billTermBtn.setEnabled(false);
        mBinding.branch.setEnabled(false);
        mBinding.delvDateBtn.setEnabled(false);
        mBinding.btnSave.setEnabled(false);
        mBinding.btnSave.setVisibility(View.GONE);
        mBinding.branchBtn.setEnabled(false);
        mBinding.delvDateBtn.setEnabled(false);
        mBinding.disc1.setEnabled(false);
        mBinding.disc2.setEnabled(false);
        mBinding.disc3.setEnabled(false);
        mBinding.disc4.setEnabled(false);
        mBinding.taxRate.setEnabled(false);
        mBinding.desc.setEnabled(false);
        mBinding.remark1.setEnabled(false);
    }

    protected void showFooterDisc() {
        // The footer discount fields are found by resource name ("disc_" + level). Example: with
        // MAX_DISC_LEVEL 4 and iMaxFooterDisc 2, disc_1 and disc_2 are shown and disc_3 and disc_4
        // are hidden. Ids missing from the layout are skipped.
        if (moShowFooterDisc)
        {
            mBinding.discRow.setVisibility(View.VISIBLE);
            mBinding.discRowAmt.setVisibility(View.VISIBLE);

            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                int id = getResources().getIdentifier("disc_" + i, "id", getActivity().getPackageName());
                EditText disc = getView().findViewById(id);

                if (disc != null) {
                    if (i <= iMaxFooterDisc)
                        disc.setVisibility(View.VISIBLE);
                    else
                        disc.setVisibility(View.GONE);
                }
            }
        } else {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        }
    }

    private void loadSalesHeaderInfo (String salesOrderID) {
        MyApplication.showProgressBar(getActivity(), getView().findViewById(R.id.loading));

        // The sync check runs on the calling worker thread, before loadSalesHeader queues its UI
        // tasks.
        synced = cnDb.isSynced(salesOrderID, "CN");
        
        mSalesOrderID = salesOrderID;
        // loadSalesHeader queues its runnables on the UI thread first. The runnable below is
        // posted after them, and the main thread runs posts in order, so the detail list is
        // already loaded when the first line's del_date is read.
        loadSalesHeader(mSalesOrderID);

        Thread uiThread = new Thread() {
            @Override
            public void run() {
                // The received date comes from the first line's del_date, else today. On a parse
                // error the previous date values stay.
                String delDate = MyApplication.SALES_DETAIL_LIST.size() > 0 ? MyApplication.SALES_DETAIL_LIST.get(0).get("del_date") : null;
                if (delDate != null) {

                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(saveDtFmt.parse(delDate));

                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH);
                        mDay = calendar.get(Calendar.DATE);
                    } catch (ParseException pex) {
                        Log.e(TAG, pex.getMessage(), pex);
                    }
                } else {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }

                updateDeliveryDate();

                // Unsynced notes can be reprinted when the caller allows it. Synced notes can
                // instead be downloaded when the download setting for CN is on. Saving a stored
                // note is never offered.
                mBinding.btnPrint.setVisibility(!synced && canPrint ? View.VISIBLE : View.GONE);
                mBinding.btnDownload.setVisibility(synced && isDownload ? View.VISIBLE : View.GONE);
                mBinding.btnSave.setVisibility(View.GONE);

                MyApplication.closeProgressBar(getActivity(), getView().findViewById(R.id.loading));
            }
        };

        // Thread objects given to runOnUiThread run as plain Runnables on the main thread; no new
        // thread is started.
        getActivity().runOnUiThread(uiThread);
    }

    private void loadCustomerDefault(final String custID) {
        // The order inside the runnable matters. The date comes first because setDocumentNo reads
        // salesDate. The customer comes before the branch because an empty check-in branch falls
        // back to the customer's address. Currency and term come from the customer's defaults, and
        // updateUI runs last, once every selection map exists.
        MyApplication.showProgressBar(getActivity(), getView().findViewById(R.id.loading));

        Thread uiThread = new Thread() {
            @Override
            public void run() {
                setSalesOrderDate(true, null);
                setDocumentNo();
                setSelectedCustomer(custID);
                setSelectedBranch(MyApplication.CHECKIN_BRANCH_ID);
                setSelectedCurrency(selectedCustomer.get("currency_id"));
                setSelectedTerm(selectedCustomer.get("term_id"));
                updateUI();

                MyApplication.closeProgressBar(getActivity(), getView().findViewById(R.id.loading));
            }
        };

        getActivity().runOnUiThread(uiThread);
    }

    private void loadSalesHeader(String SalesID) {
        MyApplication.showProgressBar(getActivity(), getView().findViewById(R.id.loading));
        // Runs on the caller's worker thread. Every view change below is posted to the UI thread.
        salesHeader = cnDb.find(SalesID);
        
        if (salesHeader == null) {
            return;
        }

        // The customer id is stored both locally and as the app-wide selection.
        MyApplication.SELECTED_CUSTOMER_ID = mCustId = salesHeader.get("customer_id");
        docNo = salesHeader.get("cn_code");
        termID = salesHeader.get("term_id");

        if (salesHeader.get("branch_id") != null) {
            String branchId = salesHeader.get("branch_id");
        }
        salesDate = salesHeader.get("doc_date");
        doc_code = salesHeader.get("cn_code");
        currID = salesHeader.get("currency_id");
        refCode = salesHeader.get("ref_code");
        desc = salesHeader.get("description");
        remark1 = salesHeader.get("remark_01");
        remark2 = salesHeader.get("remark_02");
        taxPerc = Double.valueOf(salesHeader.get("tax_percent_01"));

        String moVanCNReason = salesHeader.get("userfield_01");

        // Selects the spinner entry whose value matches the stored type, ignoring case. When
        // several match, the last one stays selected.
        getActivity().runOnUiThread(() -> {
            if (moVanCNReason != null) {
                for (int i = 0; i < typeAdapter.getCount(); i++) {
                    String value = (String) typeAdapter.getItem(i).getValue();
                    if (value.equalsIgnoreCase(moVanCNReason)) {
                        mBinding.typeSpinner.setSelection(i);
                    }
                }
            }
        });
        
        getActivity().runOnUiThread(() -> setSelectedProject(salesHeader.get("project_id")));
        
        Thread uiThread = new Thread() {
            @Override
            public void run() {
                setSelectedCustomer(mCustId);
                setDelvDtlFromSalesHdr();
                setSelectedTerm(termID);
                setSelectedCurrency(currID);
                // The stored rate replaces the current one in selectedCurrency, so the screen
                // shows the rate the note was saved with.
                selectedCurrency.put("rate", salesHeader.get("currency_rate"));
                // Footer percentages come from the header first. loadSalesDetail may overwrite
                // them with the first line's disc_percent_05 to 08.
                if (salesHeader.get("disc_percent_01") != null) {
                    disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
                }
                if (salesHeader.get("disc_percent_02") != null) {
                    disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
                }
                if (salesHeader.get("disc_percent_03") != null) {
                    disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
                }
                if (salesHeader.get("disc_percent_04") != null) {
                    disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
                }
                if (salesHeader.get("usernumber_04") != null) {
                    setSelectedLocation(salesHeader.get("usernumber_04"));
                }

                // The first updateUI puts the loaded percentages into the discount fields.
                // updateTotalAmountV3 reads its percentages back from those fields, so without
                // that call the totals would use whatever text the fields held before. The second
                // updateUI refreshes the rest after the recalculation.
                loadSalesDetail(SalesID);
                updateUI();

                updateTotalAmountV3();
                updateUI();
                setSalesOrderDate(false, salesDate);

                MyApplication.closeProgressBar(getActivity(), getView().findViewById(R.id.loading));
            }
        };

        getActivity().runOnUiThread(uiThread);
    }

    private void loadSalesDetail (String salesHdrId) {
        // A null result becomes an empty Vector, so later code never sees a null list.
        List<Map<String, String>> salesDetailList = cnDb.findDetails(salesHdrId);

        if (salesDetailList != null) {
            MyApplication.SALES_DETAIL_LIST = salesDetailList;

            // The first line's footer percentages (05 to 08, written by calculateDiscountAmount on
            // save) restore the header discount fields.
            Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(0);
            if (salesDetail.get("disc_percent_05") != null) {
                disc1Perc = Double.valueOf(salesDetail.get("disc_percent_05"));
            }
            if (salesDetail.get("disc_percent_06") != null) {
                disc2Perc = Double.valueOf(salesDetail.get("disc_percent_06"));
            }
            if (salesDetail.get("disc_percent_07") != null) {
                disc3Perc = Double.valueOf(salesDetail.get("disc_percent_07"));
            }
            if (salesDetail.get("disc_percent_08") != null) {
                disc4Perc = Double.valueOf(salesDetail.get("disc_percent_08"));
            }
        } else {
            MyApplication.SALES_DETAIL_LIST = new Vector<>();
        }

        // Every line is stamped with the header branch, or with "" when there is none.
        // validateRefBranch compares these values with the selected branch.
        String branchId = salesHeader.get("branch_id");
        for (Map<String, String> detail : MyApplication.SALES_DETAIL_LIST) {
            detail.put("branch_id", branchId != null ? branchId : "");
        }
    }

    private void setDocumentNo() {
        // Uses salesDate, so setSalesOrderDate(true, ...) must run before it. When no running
        // number exists, doc_code and runningNum keep their old values and saving is refused.
        Map<String, String> runningNumber = cnDb.getDocumentNoV2(getContext(), DocumentType.CN, salesDate);
        if (runningNumber != null) {
            doc_code = runningNumber.get("doc_code");
            runningNum = Integer.parseInt(runningNumber.get("running_no"));
            runningNumId = runningNumber.get("id");
            runningNumRemark = runningNumber.get("remark");
        }
    }

    /**
     * Limit read from the customer's consolidated e-invoice setting. A value of 0 or below turns
     * off validateMaxNetAmt.
     */
    private double maxNetAmt;
    private void setSelectedCustomer(String customerID) {
        // selectedCustomer is replaced by an empty map when the customer is not found. custBranch
        // and maxNetAmt are then left as they were, and callers reading currency_id or term_id get
        // null. Only the keys copied here are available to later steps.
        selectedCustomer = new HashMap<>();
        Map<String, String> customer = customerDb.loadCustById(getContext(), customerID);

        if (customer == null) {
            return;
        }
        
        selectedCustomer.put("id", customer.get("id"));
        selectedCustomer.put("code", customer.get("code"));
        selectedCustomer.put("company_name", customer.get("company_name"));
        selectedCustomer.put("company_name_01", customer.get("company_name_01"));
        selectedCustomer.put("del_address_01", customer.get("del_address_01"));
        selectedCustomer.put("del_address_02", customer.get("del_address_02"));
        selectedCustomer.put("del_address_03", customer.get("del_address_03"));
        selectedCustomer.put("del_address_04", customer.get("del_address_04"));
        selectedCustomer.put("del_postcode", customer.get("del_postcode"));
        selectedCustomer.put("term_id", customer.get("term_id"));
        selectedCustomer.put("currency_id", customer.get("currency_id"));
        selectedCustomer.put("del_attention", customer.get("del_attention"));
        selectedCustomer.put("del_phone_01", customer.get("del_phone_01"));
        selectedCustomer.put("del_phone_02", customer.get("del_phone_02"));
        selectedCustomer.put("del_fax_01", customer.get("del_fax_01"));
        selectedCustomer.put("del_fax_02", customer.get("del_fax_02"));
        selectedCustomer.put("address_01", customer.get("address_01"));
        selectedCustomer.put("address_02", customer.get("address_02"));
        selectedCustomer.put("address_03", customer.get("address_03"));
        selectedCustomer.put("address_04", customer.get("address_04"));
        selectedCustomer.put("postcode", customer.get("postcode"));
        selectedCustomer.put("area_id", customer.get("area_id"));
        selectedCustomer.put("AreaCode", customer.get("AreaCode"));
        selectedCustomer.put("AreaDesc", customer.get("AreaDesc"));
        selectedCustomer.put(CustomerBranchModel.CONTENT_URI + "/code", customer.get(CustomerBranchModel.CONTENT_URI + "/code"));
        selectedCustomer.put(CustomerBranchModel.CONTENT_URI + "/name", customer.get(CustomerBranchModel.CONTENT_URI + "/name"));

        custBranch = branchDb.hasCustBranches(customerId);
        maxNetAmt = customerDb.getConsolidatedEInvMaxAmt(customerId);
    }

    private void setSelectedBranch(String branchID) {
        // A non-empty id replaces DELIVERY_DETAILS with the branch's data. An id that is not found
        // returns early and leaves the previous details and labels unchanged. A null or empty id
        // falls back to the customer's own delivery address.
        Map<String, String> custBranch;

        if (branchID != null && !branchID.isEmpty()) {
            custBranch = cnDb.loadBranchById(getContext(), branchID);
            
            if (custBranch == null) {
                return;
            }
            
            MyApplication.DELIVERY_DETAILS = new HashMap<>();
            MyApplication.DELIVERY_DETAILS.put("BranchID", custBranch.get("id"));
            MyApplication.DELIVERY_DETAILS.put("BranchCode", custBranch.get("code"));
            MyApplication.DELIVERY_DETAILS.put("name", custBranch.get("name"));
            MyApplication.DELIVERY_DETAILS.put("del_address_01", custBranch.get("del_address_01"));
            MyApplication.DELIVERY_DETAILS.put("del_address_02", custBranch.get("del_address_02"));
            MyApplication.DELIVERY_DETAILS.put("del_address_03", custBranch.get("del_address_03"));
            MyApplication.DELIVERY_DETAILS.put("del_address_04", custBranch.get("del_address_04"));
            MyApplication.DELIVERY_DETAILS.put("del_postcode", custBranch.get("del_postcode"));
            MyApplication.DELIVERY_DETAILS.put("del_attention", custBranch.get("del_attention"));
            MyApplication.DELIVERY_DETAILS.put("del_phone_01", custBranch.get("del_phone_01"));
            MyApplication.DELIVERY_DETAILS.put("del_phone_02", custBranch.get("del_phone_02"));
            MyApplication.DELIVERY_DETAILS.put("del_fax_01", custBranch.get("del_fax_01"));
            MyApplication.DELIVERY_DETAILS.put("del_fax_02", custBranch.get("del_fax_02"));
            MyApplication.DELIVERY_DETAILS.put("AreaID", custBranch.get("area_id"));
            MyApplication.DELIVERY_DETAILS.put("AreaCode", custBranch.get("AreaCode"));
        } else {
            setDelvDtlFromCustomerDefault();
        }
        
        // The area and branch labels always follow whatever DELIVERY_DETAILS now holds.
        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
        String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
        
        mBinding.area.setText(areaCode);
        mBinding.branch.setText(branchCode);
    }

    private void setDelvDtlFromCustomerDefault() {
        // BranchID "" and BranchCode "NONE" mark the case where no branch is chosen. Needs
        // selectedCustomer to be filled first.
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", "");
        MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");
        MyApplication.DELIVERY_DETAILS.put("del_address_01", selectedCustomer.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", selectedCustomer.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", selectedCustomer.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", selectedCustomer.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", selectedCustomer.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", selectedCustomer.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", selectedCustomer.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", selectedCustomer.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", selectedCustomer.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", selectedCustomer.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", selectedCustomer.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));
    }

    private void setDelvDtlFromSalesHdr() {
        // Rebuilds the delivery map from a stored header. The header columns branch_code and
        // area_code map to the keys BranchCode and AreaCode.
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", salesHeader.get("branch_id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", salesHeader.get("branch_code"));
        MyApplication.DELIVERY_DETAILS.put("del_address_01", salesHeader.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", salesHeader.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", salesHeader.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", salesHeader.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", salesHeader.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", salesHeader.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", salesHeader.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", salesHeader.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", salesHeader.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", salesHeader.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", salesHeader.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", salesHeader.get("area_code"));
    }

    private void setSelectedCurrency(String currencyID) {
        // When no rate row exists, the rate is "0.0", and every local amount computed later
        // becomes 0. When the currency itself is not found, selectedCurrency is an empty map and
        // the app-wide currency globals keep their previous values.
        Map<String, String> currency = cnDb.loadCurrencyById(getContext(), currencyID);
        Map<String, String> currencyRate = cnDb.loadCurrencyRateById(getContext(), currencyID);
        
        selectedCurrency = new HashMap<>();
        
        if (currency == null) {
            return;
        }
        
        selectedCurrency.put("id", currency.get("id"));
        selectedCurrency.put("code", currency.get("code"));
        selectedCurrency.put("description", currency.get("description"));
        selectedCurrency.put("symbol", currency.get("symbol"));
        selectedCurrency.put("rate", (currencyRate != null) ? currencyRate.get("rate") : "0.0");
        
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(selectedCurrency.get("rate").toString());
        MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
    }

    private void setSelectedTerm (String termID) {
        // An unknown term leaves an empty map, so the header later saves null term id, code and
        // day.
        Map<String, String> term = cnDb.loadTermById(getContext(), termID);

        selectedTerm = new HashMap<>();

        if (term != null) {
            selectedTerm.put("id", term.get("id"));
            selectedTerm.put("code", term.get("code"));
            selectedTerm.put("description", term.get("description"));
            selectedTerm.put("period", term.get("period"));
            selectedTerm.put("type_id", term.get("type_id"));
            selectedTerm.put("Type Code", term.get("Type Code"));
            selectedTerm.put("Type Desc", term.get("Type Desc"));
        }
    }

    private void setSalesOrderDate (boolean freshForm, String salesDate) {
        // A new form shows today and keeps today, in storage format, as salesDate. A stored form
        // parses the given date. On a parse error only a log entry is written and the label stays
        // unchanged.
        if (freshForm) {
            Calendar now = Calendar.getInstance();
            now.get(Calendar.YEAR) ;
            now.get(Calendar.MONTH);
            now.get(Calendar.DATE);

            mBinding.salesOrderDate.setText(displayDtFmt.format(now.getTime().getTime()));
            this.salesDate = saveDtFmt.format(now.getTime().getTime());
        } else {
            try {
                Date salesOrderDate = saveDtFmt.parse(salesDate);
                mBinding.salesOrderDate.setText(displayDtFmt.format(salesOrderDate.getTime()));
            } catch (ParseException pex) {
                Log.e(TAG, pex.getMessage(), pex);
            }
        }
    }

    private void setDueDate() {
        try {
            saveDtFmt.parse(salesDate);
        } catch (ParseException pex) {
            Log.e(TAG, pex.getMessage(), pex);
        }
    }
    
    @Override
    public void onResume() {
        // Moving focus to a dummy view keeps the first edit field from taking focus and opening
        // the keyboard.
        mBinding.dummyView.requestFocus();
        super.onResume();
        
        Thread uiThread = new Thread() {
            @Override
            public void run() {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Totals are recomputed on every resume, because the shared detail lines may have
                // changed on another screen.
                updateTotalAmountV3();
            }
        };

        getActivity().runOnUiThread(uiThread);
    }

    /**
     * Order matters. calculateDiscountAmount reads the footer fields into disc1Perc..disc4Perc
     * before the totals use them. updateAutoRounding adjusts dTotalHdrNetAmt only after it has
     * been rebuilt. A failure in any step is logged and blocks saving, and the amount fields show
     * the last values computed.
     */
    protected void updateTotalAmountV3() {
        try {
            calculateDiscountAmount();
            updateTotalAmtV2();
            updateAutoRounding();
            totalsCalculated = true;
        } catch (Exception e) {
            totalsCalculated = false;
            Log.e(TAG, e.getMessage(), e);
        }

        updateAmountsUI();
    }

    private void calculateOrderAmount() {
        dTotalHdrOrderAmt = 0.00;

        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> cnDetail = MyApplication.SALES_DETAIL_LIST.get(i);

            double price = Double.parseDouble(cnDetail.get("order_amt"));
            double discAmt = Double.parseDouble(cnDetail.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
            
            dTotalHdrOrderAmt = dTotalHdrOrderAmt + (price - discAmt);
        }

        dTotalHdrOrderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt));
    }
    
    private void calculateDiscountAmount () {
        // Reads the four footer percentages and the tax rate from the fields first. A field
        // holding text that is not a number throws here and stops the whole recalculation.
        getValuesFromUI();
        
        dTotalHdrDiscAmt = 0;
        
        // Each line uses its own order_amt, as written by the previous updateTotalAmtV2 pass (the
        // stored value on the first pass). Of what is written here, later steps keep only the two
        // discount amount keys and the 05 to 08 percentages, because updateTotalAmtV2 rewrites
        // disc_amt and the header discount total.
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> cnDetail = MyApplication.SALES_DETAIL_LIST.get(i);

            double price = Double.parseDouble(cnDetail.get("order_amt"));

            // These locals shadow the footer fields and hold the line's own discounts. Each one
            // applies to what is left after the ones before. Example: price 100 with 10 and 5
            // gives 10 + 90 × 5% = 14.50.
            double disc1Perc = 0.00, disc2Perc = 0.00, disc3Perc = 0.00, disc4Perc = 0.00;

            if (cnDetail.get("disc_percent_01") != null && !cnDetail.get("disc_percent_01").isEmpty()) {
                disc1Perc = Double.parseDouble(cnDetail.get("disc_percent_01"));
            }

            if (cnDetail.get("disc_percent_02") != null && !cnDetail.get("disc_percent_02").isEmpty()) {
                disc2Perc = Double.parseDouble(cnDetail.get("disc_percent_02"));
            }

            if (cnDetail.get("disc_percent_03") != null && !cnDetail.get("disc_percent_03").isEmpty()) {
                disc3Perc = Double.parseDouble(cnDetail.get("disc_percent_03"));
            }

            if (cnDetail.get("disc_percent_04") != null && !cnDetail.get("disc_percent_04").isEmpty()) {
                disc4Perc = Double.parseDouble(cnDetail.get("disc_percent_04"));
            }
            
            double dDiscLocalAmt = 0.00;

            if (disc1Perc > 0.00) {
                dDiscLocalAmt = dDiscLocalAmt + (price * disc1Perc / 100);
            }

            if (disc2Perc > 0.00) {
                dDiscLocalAmt = dDiscLocalAmt + (((price - dDiscLocalAmt)) * disc2Perc / 100);
            }

            if (disc3Perc > 0.00) {
                dDiscLocalAmt = dDiscLocalAmt + (((price - dDiscLocalAmt)) * disc3Perc / 100);
            }

            if (disc4Perc > 0.00) {
                dDiscLocalAmt = dDiscLocalAmt + (((price - dDiscLocalAmt)) * disc4Perc / 100);
            }
            
            dDiscLocalAmt = MyApplication.roundToSaveDecimalPlace(dDiscLocalAmt);
            cnDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dDiscLocalAmt));
            
            // The footer part is tracked on its own. Continuing the example, a 10% footer discount
            // adds (100 − 14.50) × 10% = 8.55, so headerDisc is 8.55 and the line's total discount
            // is 23.05.
            double headerDisc = 0.00;
            
            // Footer discounts cascade on top of the item discount
            if (this.disc1Perc > 0.00) {
                headerDisc = headerDisc + ((price - dDiscLocalAmt) * this.disc1Perc / 100);
                dDiscLocalAmt = dDiscLocalAmt + ((price - dDiscLocalAmt) * this.disc1Perc / 100);
            }

            if (this.disc2Perc > 0.00) {
                headerDisc = headerDisc + ((price - dDiscLocalAmt) * this.disc2Perc / 100);
                dDiscLocalAmt = dDiscLocalAmt + ((price - dDiscLocalAmt) * this.disc2Perc / 100);
            }

            if (this.disc3Perc > 0.00) {
                headerDisc = headerDisc + ((price - dDiscLocalAmt) * this.disc3Perc / 100);
                dDiscLocalAmt = dDiscLocalAmt + ((price - dDiscLocalAmt) * this.disc3Perc / 100);
            }

            if (this.disc4Perc > 0.00) {
                headerDisc = headerDisc + ((price - dDiscLocalAmt) * this.disc4Perc / 100);
                dDiscLocalAmt = dDiscLocalAmt + ((price - dDiscLocalAmt) * this.disc4Perc / 100);
            }

            dDiscLocalAmt = MyApplication.roundToSaveDecimalPlace(dDiscLocalAmt);
            headerDisc = MyApplication.roundToSaveDecimalPlace(headerDisc);

            //DISCOUNTS
            dTotalHdrDiscAmt = dTotalHdrDiscAmt + headerDisc;
            
            // The footer percentages are copied onto every line as 05 to 08. This is how
            // loadSalesDetail recovers them from the first line.
            cnDetail.put("disc_percent_05", String.valueOf(this.disc1Perc));
            cnDetail.put("disc_percent_06", String.valueOf(this.disc2Perc));
            cnDetail.put("disc_percent_07", String.valueOf(this.disc3Perc));
            cnDetail.put("disc_percent_08", String.valueOf(this.disc4Perc));
            cnDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(headerDisc));
            cnDetail.put("disc_amt", String.valueOf(dDiscLocalAmt));
        }
        
        dTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
    }
    
    private void calculateTaxAmount () {
        dTotalTaxAmt = 0;
        dTotalHdrNetAmt = 0;
        
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            // ITEM CALCULATION
            Map<String, String> cnDetail = MyApplication.SALES_DETAIL_LIST.get(i);

            double itemPrice = Double.parseDouble(cnDetail.get("order_amt")) - Double.parseDouble(cnDetail.get("disc_amt"));
            itemPrice = MyApplication.roundToSaveDecimalPlace(itemPrice);

            double taxAmount = 0.00;
            String taxInclusive = cnDetail.get("TAX_INCLUSIVE") != null ? cnDetail.get("TAX_INCLUSIVE") : "0";


            double salesTaxPercent = (cnDetail.get("TAX_RATE") != null) ? 
                                    Double.parseDouble(cnDetail.get("TAX_RATE")) : 0.00;
            
            double itemNetAmt;
            
            if (taxInclusive.equalsIgnoreCase("1")) {
                double priceExcludeTax = 100 * itemPrice / (100 + salesTaxPercent);
                taxAmount = itemPrice - priceExcludeTax;
                itemNetAmt = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(cnDetail.get("order_amt")) - Double.parseDouble(cnDetail.get("disc_amt")));
                cnDetail.put("net_amt", String.valueOf(itemNetAmt));
            } else {
                taxAmount = itemPrice * salesTaxPercent / 100;
                itemNetAmt = MyApplication.roundToSaveDecimalPlace((Double.parseDouble(cnDetail.get("order_amt")) - Double.parseDouble(cnDetail.get("disc_amt"))) + taxAmount);
                cnDetail.put("net_amt", String.valueOf(itemNetAmt));
            }
            
            taxAmount = MyApplication.roundToSaveDecimalPlace(taxAmount);
            cnDetail.put("tax_amt", String.valueOf(taxAmount));
            
            this.dTotalTaxAmt = this.dTotalTaxAmt + taxAmount;
            dTotalHdrNetAmt = dTotalHdrNetAmt + itemNetAmt;
        }

        dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
    }

    public void updateTotalAmtByAdaptiveCalculation() throws Exception {
        BigDecimal orderAmt = new BigDecimal("0.00");
        BigDecimal discountAmt = new BigDecimal("0.00");
        BigDecimal taxAmt = new BigDecimal("0.00");
        BigDecimal netAmt = new BigDecimal("0.00");
        BigDecimal tempTaxAmt = new BigDecimal("0.00");
        BigDecimal tempDiffTaxAmt = new BigDecimal("0.00");
        BigDecimal currencyRate = new BigDecimal(MyApplication.SELECTED_CURRENCY_RATE);

        // Drops the first system-added line for the price adjustment code, so it is not counted in
        // the totals. Only one such line goes per call, because the loop breaks after removing it.
        if (moPriceAdjCode != null) {
            for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                Map<String, String> cnDetail = MyApplication.SALES_DETAIL_LIST.get(i);
                String productCode = cnDetail.get(ItemModel.CONTENT_URI + "/code");

                if (productCode == null) {
                    productCode = cnDetail.get("ProductCode");
                }

                if (moPriceAdjCode.equals(productCode) && cnDetail.get(RrCnDtlModel.CONTENT_URI + "/_system_add") != null && cnDetail.get(RrCnDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")) {
                    MyApplication.SALES_DETAIL_LIST.remove(cnDetail);
                    break;
                }
            }
        }

        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> cnDetail = MyApplication.SALES_DETAIL_LIST.get(i);

            BigDecimal tempOrderAmt = new BigDecimal("0.00");

            // Normal lines are price × qty. Service items, including the rounding line, keep their
            // stored order_amt.
            if (cnDetail.get(RrCnDtlModel.CONTENT_URI + "/_is_service_item") == null) {
                tempOrderAmt = new BigDecimal(cnDetail.get("price")).multiply(new BigDecimal(cnDetail.get("qty")));
            } else {
                tempOrderAmt = new BigDecimal(cnDetail.get("order_amt"));
            }

            // The item net amount is taken from the unrounded order amount
            BigDecimal rawOrderAmt = tempOrderAmt;

            tempOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempOrderAmt.doubleValue()));
            cnDetail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(tempOrderAmt.doubleValue()));
            cnDetail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(tempOrderAmt.multiply(currencyRate).doubleValue()));

            BigDecimal tempDiscountAmt = new BigDecimal("0.00");

            // The line's own discounts cascade over every level up to MAX_DISC_LEVEL. Example:
            // 200.00 with 10% then 5% gives 20 + 180 × 5% = 29.00.
            for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(cnDetail, "disc_percent_0" + j)));
                tempDiscountAmt = tempDiscountAmt.add((tempOrderAmt.subtract(tempDiscountAmt)).multiply(discRate.divide(new BigDecimal("100"))));
            }

            tempDiscountAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempDiscountAmt.doubleValue()));

            orderAmt = orderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempOrderAmt.subtract(tempDiscountAmt)).doubleValue())));

            BigDecimal headerOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempOrderAmt.subtract(tempDiscountAmt)).doubleValue()));
            BigDecimal headerDiscountAmt = new BigDecimal("0.00");

            // Footer discounts cascade over the line amount after its own discount, rounded.
            // Continuing the example, 10% on 171.00 gives 17.10.
            if (disc1Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc1Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }

            if (disc2Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc2Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }

            if (disc3Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc3Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }

            if (disc4Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc4Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }

            headerDiscountAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(headerDiscountAmt.doubleValue()));
            discountAmt = discountAmt.add(headerDiscountAmt);

            cnDetail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(headerDiscountAmt.add(tempDiscountAmt).doubleValue()));
            cnDetail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(headerDiscountAmt.add(tempDiscountAmt).multiply(currencyRate).doubleValue()));

            headerOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempOrderAmt.subtract(tempDiscountAmt)).doubleValue()));

            // Tax is based on the unrounded order amount less both discounts. The line amounts
            // stored above use the rounded values.
            BigDecimal tempItemAmt = rawOrderAmt.subtract(tempDiscountAmt).subtract(headerDiscountAmt);

            BigDecimal itemTaxAmt = new BigDecimal("0.00");
            String taxInclusive = cnDetail.get("TAX_INCLUSIVE");

            // Inclusive tax is taken out of the amount as rate/(100 + rate), with 10 decimal
            // places rounded half-down. Example: 106.00 at 6% gives 6.00 tax, and the net stays
            // 106.00.
            if (taxInclusive != null && !taxInclusive.equals("0")) {
                BigDecimal salesTaxPercent = new BigDecimal(Double.toString(MyApplication.getTaxRate(cnDetail, "TAX_RATE")));
                itemTaxAmt = tempItemAmt.multiply(salesTaxPercent.divide(new BigDecimal(100).add(salesTaxPercent), 10, RoundingMode.HALF_DOWN));

                // Tax is assigned as a running difference. The unrounded total is rounded, and the
                // tax already given out is subtracted, so the line taxes always add up exactly to
                // the rounded total. Example: three lines of 0.333 give 0.33, then 0.67 − 0.33 =
                // 0.34, then 1.00 − 0.67 = 0.33, totalling 1.00 instead of 0.99.
                tempTaxAmt = tempTaxAmt.add(BigDecimal.valueOf(itemTaxAmt.doubleValue()));

                tempDiffTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempTaxAmt.doubleValue())).subtract(taxAmt);
                itemTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempDiffTaxAmt.doubleValue()));

                taxAmt = taxAmt.add(itemTaxAmt);

                cnDetail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.doubleValue()));
                cnDetail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.multiply(currencyRate).doubleValue()));

                netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempItemAmt.doubleValue())));

                cnDetail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(tempItemAmt.doubleValue()));
                cnDetail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(tempItemAmt.multiply(currencyRate).doubleValue()));
            } else {
                // Exclusive tax is added on top. Example: 50.00 at 6% gives 3.00 tax and 53.00
                // net.
                BigDecimal salesTaxPercent = new BigDecimal(Double.toString(MyApplication.getTaxRate(cnDetail, "TAX_RATE")));
                BigDecimal tempTaxRate = salesTaxPercent.divide(new BigDecimal("100"));
                itemTaxAmt = tempItemAmt.multiply(tempTaxRate);

                tempTaxAmt = tempTaxAmt.add(BigDecimal.valueOf(itemTaxAmt.doubleValue()));

                tempDiffTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempTaxAmt.doubleValue())).subtract(taxAmt);
                itemTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempDiffTaxAmt.doubleValue()));

                taxAmt = taxAmt.add(itemTaxAmt);

                cnDetail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.doubleValue()));
                cnDetail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.multiply(currencyRate).doubleValue()));

                netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempItemAmt.add(itemTaxAmt)).doubleValue())));

                cnDetail.put("net_amt", MyApplication.saveCurrencyDecimalPlace((tempItemAmt.add(itemTaxAmt)).doubleValue()));
                cnDetail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((tempItemAmt.add(itemTaxAmt)).multiply(currencyRate).doubleValue()));
            }
        }

        dTotalHdrOrderAmt = orderAmt.doubleValue();
        double localOrder = orderAmt.multiply(currencyRate).doubleValue();

        dTotalHdrDiscAmt = discountAmt.doubleValue();
        double localDisc = discountAmt.multiply(currencyRate).doubleValue();

        dTotalTaxAmt = taxAmt.doubleValue();
        double localTax = taxAmt.multiply(currencyRate).doubleValue();

        dTotalHdrNetAmt = netAmt.doubleValue();
        double localNet = netAmt.multiply(currencyRate).doubleValue();
    }
    
    public void updateTotalAmtV2 () throws Exception {
        // The adaptive method is used from the configured date onward. Example: a setting dated
        // earlier than today hands the whole calculation to updateTotalAmtByAdaptiveCalculation. A
        // date that cannot be parsed keeps the per-line method below. Exceptions from either
        // method, such as a missing price or qty, reach updateTotalAmountV3 and block saving.
        if (MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null) {
            Date adaptiveDate = saveDtFmt.parse(saveDtFmt.format(new Date()));
            boolean useAdaptive;

            try {
                useAdaptive = adaptiveDate.compareTo(saveDtFmt.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"))) >= 0;
            } catch (Exception ex) {
                useAdaptive = false;
            }

            if (useAdaptive) {
                updateTotalAmtByAdaptiveCalculation();
                return;
            }
        }

        BigDecimal orderAmt = new BigDecimal("0.00");
        BigDecimal discountAmt = new BigDecimal("0.00");
        BigDecimal taxAmt = new BigDecimal("0.00");
        BigDecimal netAmt = new BigDecimal("0.00");
        BigDecimal currencyRate = new BigDecimal(MyApplication.SELECTED_CURRENCY_RATE);
        
        if (moPriceAdjCode != null) {
            for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                Map<String, String> cnDetail = MyApplication.SALES_DETAIL_LIST.get(i);
                String productCode = cnDetail.get(ItemModel.CONTENT_URI + "/code");

                if (productCode == null) {
                    productCode = cnDetail.get("ProductCode");
                }

                if (moPriceAdjCode.equals(productCode) && cnDetail.get(RrCnDtlModel.CONTENT_URI + "/_system_add") != null && cnDetail.get(RrCnDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")) {
                    MyApplication.SALES_DETAIL_LIST.remove(cnDetail);
                    break;
                }
            }
        }
        
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String,String> cnDetail =  MyApplication.SALES_DETAIL_LIST.get(i);
            
            BigDecimal tempOrderAmt = new BigDecimal ("0.00");
            //Service Item should get order amount from details
            
            if (cnDetail.get(RrCnDtlModel.CONTENT_URI + "/_is_service_item") == null) {
                tempOrderAmt = new BigDecimal(cnDetail.get("price")).multiply(new BigDecimal(cnDetail.get("qty")));
            } else {
                // A service line with qty "-1" is skipped completely. It keeps its old stored
                // amounts and adds nothing to the header totals.
                if (cnDetail.get("qty").equals("-1")) {
                    continue;
                }
                
                tempOrderAmt = new BigDecimal(cnDetail.get("order_amt"));
            }

            tempOrderAmt = new BigDecimal (MyApplication.saveCurrencyDecimalPlace(tempOrderAmt.doubleValue()));
            cnDetail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(tempOrderAmt.doubleValue()));
            cnDetail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(tempOrderAmt.multiply(currencyRate).doubleValue()));
            
            BigDecimal tempDiscountAmt = new BigDecimal ("0.00");
            
            for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(cnDetail, "disc_percent_0" + j)));
                tempDiscountAmt = tempDiscountAmt.add((tempOrderAmt.subtract(tempDiscountAmt)).multiply(discRate.divide(new BigDecimal ("100"))));
            }

            tempDiscountAmt  = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempDiscountAmt.doubleValue()));
            
            //Accumulate order amount in header currency
            orderAmt = orderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempOrderAmt.subtract(tempDiscountAmt)).doubleValue())));
            
            //Accumulate item disc and calc footer disc amt (with cascade in header currency)
            BigDecimal headerOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempOrderAmt.subtract(tempDiscountAmt)).doubleValue()));
            BigDecimal headerDiscountAmt = new BigDecimal("0.00");
            
            if (disc1Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc1Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }

            if (disc2Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc2Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }

            if (disc3Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc3Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }

            if (disc4Perc > 0.00) {
                BigDecimal discPerc = new BigDecimal(disc4Perc);
                headerDiscountAmt = headerDiscountAmt.add((headerOrderAmt.subtract(headerDiscountAmt)).multiply(discPerc.divide(new BigDecimal("100"))));
            }
            
            headerDiscountAmt  = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(headerDiscountAmt.doubleValue()));
            discountAmt = discountAmt.add(headerDiscountAmt);
            
            cnDetail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(headerDiscountAmt.add(tempDiscountAmt).doubleValue()));
            cnDetail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace((headerDiscountAmt.add(tempDiscountAmt)).multiply(currencyRate).doubleValue()));
            
            // Unlike the adaptive path, tax here uses the line amount rounded after both
            // discounts, and each line's tax is rounded on its own before being summed.
            BigDecimal tempHeaderOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempOrderAmt.subtract(tempDiscountAmt)).doubleValue()));
            tempHeaderOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempHeaderOrderAmt.subtract(headerDiscountAmt).doubleValue()));
            
            BigDecimal itemTaxAmt = new BigDecimal("0.00");
            String taxInclusive = cnDetail.get("TAX_INCLUSIVE");

            // Inclusive example: 53.00 at 6% uses a rate of 6/106, about 0.0566037736, which gives
            // 3.00 tax while the net stays 53.00.
            if (taxInclusive != null && !taxInclusive.equals("0")) {
                BigDecimal salesTaxPercent = new BigDecimal(Double.toString(MyApplication.getTaxRate(cnDetail, "TAX_RATE")));
                BigDecimal tempTaxRate = salesTaxPercent.divide(new BigDecimal(100).add(salesTaxPercent), 10, RoundingMode.HALF_DOWN);
                itemTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempHeaderOrderAmt.multiply(tempTaxRate).doubleValue()));

                cnDetail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.doubleValue()));
                cnDetail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.multiply(currencyRate).doubleValue()));

                netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempHeaderOrderAmt.doubleValue())));
                cnDetail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(tempHeaderOrderAmt.doubleValue()));
                cnDetail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(tempHeaderOrderAmt.multiply(currencyRate).doubleValue()));
            } else {
                // Exclusive example: 50.00 at 6% gives 3.00 tax, and 53.00 is added to the net
                // total.
                BigDecimal salesTaxPercent = new BigDecimal(Double.toString(MyApplication.getTaxRate(cnDetail, "TAX_RATE")));
                BigDecimal tempTaxRate = salesTaxPercent.divide(new BigDecimal("100"));
                itemTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tempHeaderOrderAmt.multiply(tempTaxRate).doubleValue()));
                
                cnDetail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.doubleValue()));
                cnDetail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(itemTaxAmt.multiply(currencyRate).doubleValue()));
                
                netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace((tempHeaderOrderAmt.add(itemTaxAmt)).doubleValue())));
                cnDetail.put("net_amt", MyApplication.saveCurrencyDecimalPlace((tempHeaderOrderAmt.add(itemTaxAmt)).doubleValue()));
                cnDetail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((tempHeaderOrderAmt.add(itemTaxAmt)).multiply(currencyRate).doubleValue()));
            }
            
            taxAmt = taxAmt.add(itemTaxAmt);
        }
        
        dTotalHdrOrderAmt = orderAmt.doubleValue();
        dTotalHdrDiscAmt = discountAmt.doubleValue();
        dTotalTaxAmt = taxAmt.doubleValue();
        dTotalHdrNetAmt = netAmt.doubleValue();
    }

    protected void updateAutoRounding() {
        // No rounding line without the adjustment item, and none for stored notes. The amount
        // comes from the net total that updateTotalAmtV2 has just rebuilt.
        if (arItem == null || status == Status.Update) return;

        double amt;

        if (moRoundUp) {
            amt = getAutoRoundUp();
        } else {
            amt = getAutoRoundDown();
        }

        // The rounding line is always removed and is put back only when there is something to
        // round, so a total that is already round leaves no zero line. Its order_amt stays 0.00,
        // so the next recalculation resets its net to 0 and leaves it out of the total before
        // rounding again. Repeated passes therefore never add one rounding on top of another.
        Map<String, String> arDetail = getARDetail();
        MyApplication.SALES_DETAIL_LIST.remove(arDetail);

        if (amt != 0) {
            String val = MyApplication.saveCurrencyDecimalPlace(amt);
            arDetail.put("net_amt", val);
            arDetail.put("net_local_amt", val);
            dTotalHdrNetAmt = dTotalHdrNetAmt + amt;

            MyApplication.SALES_DETAIL_LIST.add(arDetail);
        }

        // Tells the shared ViewModel to reload after the detail list may have changed.
        vanCreditNoteVM.load();
    }

    protected double getAutoRoundUp() {
        // Rounds the net total to the nearest 0.10 and returns the difference, which may be
        // negative. Example: 12.34 becomes 12.30 (−0.04), and 12.36 becomes 12.40 (+0.04).
        double amt = Math.round(dTotalHdrNetAmt * 10) / 10.0;
        return amt - dTotalHdrNetAmt;
    }

    protected double getAutoRoundDown() {
        // Works on the cents digit of a non-negative total: 0 to 2 round down to 0, 3 to 7 go to
        // 5, and 8 to 9 go up to the next ten. Example: 12.33 gives +0.02 (12.35), 12.38 gives
        // +0.02 (12.40), and 12.32 gives −0.02 (12.30).
        double amt = dTotalHdrNetAmt;
        int digit = getLastDigit(amt);

        int endDigit = 0;

        if (digit >= 0 && digit <= 2) { // 0 - 2
            endDigit = 0;
        } else if (digit >= 3 && digit <= 7) { // 3 - 7
            endDigit = 5;
        } else { // 8 - 9
            endDigit = 10;
        }

        return (endDigit - digit) / 100.0;
    }

    protected int getLastDigit(double amt) {
        // Cents digit of the amount. Example: 12.34 → 1234 → remainder 4. Any fraction smaller
        // than a cent is dropped by intValue.
        return currencyUtil.toBigDecimal(amt)
                .multiply(BigDecimal.valueOf(100))
                .remainder(BigDecimal.valueOf(10))
                .intValue();
    }

    protected Map<String, String> getARDetail() {
        // Finds the rounding line by item_id, ignoring case. When there is none, a new one is
        // appended to the list, so the caller's remove always finds it. Requires arItem to be set.
        Map<String, String> arDetail = null;

        for (Map<String, String> detail : MyApplication.SALES_DETAIL_LIST) {
            if (detail.get("item_id").equalsIgnoreCase(arItem.get("id"))) {
                arDetail = detail;
                break;
            }
        }

        if (arDetail == null) {
            arDetail = initARDetail();
            MyApplication.SALES_DETAIL_LIST.add(arDetail);
        }

        return arDetail;
    }

    private Map<String, String> initARDetail() {
        // Builds the rounding line as a service item with qty 1 and every amount, discount and tax
        // at zero. The service flag makes the total methods use its order_amt of 0.00 instead of
        // price × qty. The line number 9999 and a random UUID mark it. Its location comes from the
        // location field chosen in initProperties.
        String uuid = String.valueOf(UUID.randomUUID());

        Map<String, String> cnHdrDtl = new HashMap<>();
        cnHdrDtl.put("UUID", uuid);
        cnHdrDtl.put("line_no", "9999");
        cnHdrDtl.put("item_id", arItem.get("id"));

        //Location Header
        cnHdrDtl.put("location_id", location.get("id"));
        cnHdrDtl.put("LocationCode", location.get("code"));

        cnHdrDtl.put("uom_id", arItem.get("uom_id"));
        cnHdrDtl.put("UOMCode", arItem.get(UomModel.CONTENT_URI + "/code"));
        cnHdrDtl.put("uom_rate", "1");
        cnHdrDtl.put("price", "0.00");
        cnHdrDtl.put("list_price", "0.00");
        cnHdrDtl.put("description", arItem.get("description"));
        cnHdrDtl.put("shelf_id", arItem.get("shelf_id"));
        cnHdrDtl.put("batch_no", "");
        cnHdrDtl.put("serial_no", "");
        cnHdrDtl.put("promotion_hdr_id", "0");
        cnHdrDtl.put("expiry_date", null);
        cnHdrDtl.put("del_date", null);
        cnHdrDtl.put("qty", "1");
        cnHdrDtl.put("disc_percent_01", "0");
        cnHdrDtl.put("disc_percent_02", "0");
        cnHdrDtl.put("disc_percent_03", "0");
        cnHdrDtl.put("disc_percent_04", "0");
        cnHdrDtl.put("disc_percent_05", "0");
        cnHdrDtl.put("disc_percent_06", "0");
        cnHdrDtl.put("disc_percent_07", "0");
        cnHdrDtl.put("disc_percent_08", "0");
        cnHdrDtl.put("disc_amt", "0.00");
        cnHdrDtl.put("disc_local_amt", "0.00");

        cnHdrDtl.put("tax_group_id", "0");
        cnHdrDtl.put("tax_percent_01", "0");
        cnHdrDtl.put("tax_id_01", "0");
        cnHdrDtl.put("tax_percent_02", "0");
        cnHdrDtl.put("tax_id_02", "0");
        cnHdrDtl.put("tax_percent_03", "0");
        cnHdrDtl.put("tax_id_03", "0");
        cnHdrDtl.put("tax_percent_04", "0");
        cnHdrDtl.put("tax_id_04", "0");
        cnHdrDtl.put("tax_amt", "0.00");
        cnHdrDtl.put("tax_local_amt", "0.00");

        cnHdrDtl.put("order_amt", "0.00");
        cnHdrDtl.put("order_local_amt", "0.00");
        cnHdrDtl.put("net_amt", "0.00");
        cnHdrDtl.put("net_local_amt", "0.00");
        cnHdrDtl.put("remark", "");
        cnHdrDtl.put("foc_flag", "0");
        cnHdrDtl.put("promo_uuid", "");
        cnHdrDtl.put("reason_id", "1");

        cnHdrDtl.put("useryesno_03", "1");
        cnHdrDtl.put(RrCnDtlModel.CONTENT_URI + "/_is_service_item", "1");

        return cnHdrDtl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker result is applied only on RESULT_OK; a cancel leaves the earlier selection
        // unchanged. The currency, term, branch and project screens return their choice as a
        // bundle under their model's content URI. The location screen returns a plain "id" extra.
        switch (requestCode) {
        case SELECT_CURRENCY:
            
            if (resultCode == getActivity().RESULT_OK) {
                setSelectedCurrency(data.getBundleExtra(CurrencyModel.CONTENT_URI.toString()).getString("id"));
                
                mBinding.currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
                mBinding.currencyRate.setText(selectedCurrency.get("rate"));
            }
            break;
        case SELECT_TERM:
            if (resultCode == getActivity().RESULT_OK) {
                setSelectedTerm (data.getBundleExtra(TermsModel.CONTENT_URI.toString()).getString("id"));
                setDueDate();
                mBinding.billTerm.setText(selectedTerm.get("code"));
            }
            break;
        case SELECT_BRANCH:
            if (resultCode == getActivity().RESULT_OK) {
                setSelectedBranch(data.getBundleExtra(CustomerModel.CONTENT_URI.toString()).getString("BranchID"));
            }
            break;

            case SET_LOCATION:
                if (resultCode == getActivity().RESULT_OK) {
                    setSelectedLocation(data.getStringExtra("id"));
                }
                break;
        case SELECT_PROJECT:
            if (resultCode == getActivity().RESULT_OK) {
                setSelectedProject(data.getBundleExtra(ProjectModel.CONTENT_URI.toString()).getString("id"));
            }
            break;

        // The calculator results for the four footer discounts are written to their fields and
        // totals are recomputed at once, because the calculation reads the percentages back from
        // these fields.
        case 4:
            if (resultCode == getActivity().RESULT_OK) {
                String discount1Perc = data.getStringExtra("CALCULATOR");

                mBinding.disc1.setText(discount1Perc);
                updateTotalAmountV3();
            }
            break;
        case 5:
            if (resultCode == getActivity().RESULT_OK) {
                String discount2Perc = data.getStringExtra("CALCULATOR");
                mBinding.disc2.setText(discount2Perc);
                updateTotalAmountV3();
            }
            break;
        case 6:
            if (resultCode == getActivity().RESULT_OK) {
                String discount3Perc = data.getStringExtra("CALCULATOR");
                mBinding.disc3.setText(discount3Perc);
                updateTotalAmountV3();
            }
            break;
        case 7:
            if (resultCode == getActivity().RESULT_OK) {
                String discount4Perc = data.getStringExtra("CALCULATOR");
                mBinding.disc4.setText(discount4Perc);
                updateTotalAmountV3();
            }
            break;
        // The tax rate result is only shown in the field. taxPerc picks it up on the next
        // getValuesFromUI.
        case 8:
            if (resultCode == getActivity().RESULT_OK) {
                String taxPerc = data.getStringExtra("CALCULATOR");
                mBinding.taxRate.setText(taxPerc);
            }
            break;
        }
    }

    private void setText(TextView view, String text) {
        // A blank value hides the view instead of showing an empty line.
        if (text == null || text.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void setSelectedProject(String projectId) {
        // An unknown project leaves both the label and projectId unchanged. A found one also
        // clears any error shown on the field.
        Map<String, String> project = projectDb.findById(projectId);

        if (project != null) {
            mBinding.project.setText(project.get("code"));
            mBinding.project.setError(null);

            this.projectId = projectId;
        }
    }

    private void updateUI() {
        // Needs selectedCustomer, selectedCurrency, selectedTerm and DELIVERY_DETAILS to be set.
        // The discount fields written here are where the next total calculation reads its
        // percentages.
        mBinding.salesOrderCode.setText(doc_code);

        setText(mBinding.custCode, selectedCustomer.get("code"));
        setText(mBinding.custName, selectedCustomer.get("company_name"));
        setText(mBinding.custName01, selectedCustomer.get("company_name_01"));

        mBinding.currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
        mBinding.currencyRate.setText(selectedCurrency.get("rate"));
        mBinding.billTerm.setText(selectedTerm.get("code"));

        mBinding.disc1.setText(String.valueOf(disc1Perc));
        mBinding.disc2.setText(String.valueOf(disc2Perc));
        mBinding.disc3.setText(String.valueOf(disc3Perc));
        mBinding.disc4.setText(String.valueOf(disc4Perc));

        mBinding.refCode.setText(refCode);
        mBinding.desc.setText(desc);
        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
        mBinding.area.setText(areaCode);
        String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
        mBinding.branch.setText(branchCode);

        mBinding.taxRate.setText(String.valueOf(taxPerc));
        mBinding.remark1.setText(remark1);
        mBinding.remark2.setText(remark2);
    }

    private void getValuesFromUI() {
        // Empty fields count as 0. Text that is not a number throws NumberFormatException, which
        // updateTotalAmountV3 catches and which then blocks saving.
        if (mBinding.disc1.getText().toString().trim().isEmpty()) {
            disc1Perc = 0;
        } else {
            disc1Perc = Double.parseDouble(mBinding.disc1.getText().toString().trim());
        }
        
        if (mBinding.disc2.getText().toString().trim().isEmpty()) {
            disc2Perc = 0;
        } else {
            disc2Perc = Double.parseDouble(mBinding.disc2.getText().toString().trim());
        }
        
        if (mBinding.disc3.getText().toString().trim().isEmpty()) {
            disc3Perc = 0;
        } else {
            disc3Perc = Double.parseDouble(mBinding.disc3.getText().toString().trim());
        }
        
        if (mBinding.disc4.getText().toString().trim().isEmpty()) {
            disc4Perc = 0;
        } else {
            disc4Perc = Double.parseDouble(mBinding.disc4.getText().toString().trim());
        }
        
        if (mBinding.taxRate.getText().toString().trim().isEmpty()) {
            taxPerc = 0;
        } else {
            taxPerc = Double.parseDouble(mBinding.taxRate.getText().toString().trim());
        }

        headerDisc.put("disc_percent_01", String.valueOf(disc1Perc));
        headerDisc.put("disc_percent_02", String.valueOf(disc2Perc));
        headerDisc.put("disc_percent_03", String.valueOf(disc3Perc));
        headerDisc.put("disc_percent_04", String.valueOf(disc4Perc));
        
        // Footer percentages are also published app-wide for other code that reads MyApplication.
        MyApplication.HDR_DISCOUNT_1 = disc1Perc;
        MyApplication.HDR_DISCOUNT_2 = disc2Perc;
        MyApplication.HDR_DISCOUNT_3 = disc3Perc;
        MyApplication.HDR_DISCOUNT_4 = disc4Perc;
    }
    
    private void updateAmountsUI() {
        // Shows the document-currency totals from the last successful calculation.
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(dTotalHdrOrderAmt));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(dTotalHdrDiscAmt));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(dTotalHdrNetAmt));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(dTotalTaxAmt));
    }

    private boolean setSalesHeader () {

        // Add starts a new map. Update reuses the loaded header, so columns not written below keep
        // their stored values.
        if (status == Status.Add) {
            salesHeader = new HashMap<>();
        } else {
            runningNum = -1;
        }
        
        salesHeader.put("division_id", MyApplication.SELECTED_DIVISION);
        salesHeader.put("salesman_id", MyApplication.USER_ID);
        salesHeader.put("company_id", MyApplication.SELECTED_COMPANY);
        salesHeader.put("project_id", projectId == null ? "1" : projectId);
        
        String salesOrderNo = mBinding.salesOrderCode.getText().toString();
        // With no code on screen, or no running number, a relaunch of the app is scheduled about
        // one second later through AlarmManager and false is returned. The save handler still
        // finishes the activity.
        if (salesOrderNo.isEmpty() || "".equalsIgnoreCase(salesOrderNo) || runningNum == 0) {
            // re-run the application
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, mPendingIntent);
        } else {
            salesHeader.put("cn_code", mBinding.salesOrderCode.getText().toString());

            salesHeader.put("customer_id", mCustId);
            salesHeader.put("term_id", selectedTerm.get("id"));
            salesHeader.put("term_code", selectedTerm.get("code"));
            salesHeader.put("term_day", selectedTerm.get("period"));
            salesHeader.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
            salesHeader.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));
            salesHeader.put("del_address_01", MyApplication.DELIVERY_DETAILS.get("del_address_01"));
            salesHeader.put("del_address_02", MyApplication.DELIVERY_DETAILS.get("del_address_02"));
            salesHeader.put("del_address_03", MyApplication.DELIVERY_DETAILS.get("del_address_03"));
            salesHeader.put("del_address_04", MyApplication.DELIVERY_DETAILS.get("del_address_04"));
            salesHeader.put("del_postcode", MyApplication.DELIVERY_DETAILS.get("del_postcode"));
            salesHeader.put("del_attention", MyApplication.DELIVERY_DETAILS.get("del_attention"));
            salesHeader.put("del_phone_01", MyApplication.DELIVERY_DETAILS.get("del_phone_01"));
            salesHeader.put("del_phone_02", MyApplication.DELIVERY_DETAILS.get("del_phone_02"));
            salesHeader.put("del_fax_01", MyApplication.DELIVERY_DETAILS.get("del_fax_01"));
            salesHeader.put("del_fax_02", MyApplication.DELIVERY_DETAILS.get("del_fax_02"));
            salesHeader.put("area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
            salesHeader.put("area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));
            salesHeader.put("address_01", selectedCustomer.get("address_01"));
            salesHeader.put("address_02", selectedCustomer.get("address_02"));
            salesHeader.put("address_03", selectedCustomer.get("address_03"));
            salesHeader.put("address_04", selectedCustomer.get("address_04"));
            salesHeader.put("postcode", selectedCustomer.get("postcode"));
            salesHeader.put("currency_id", selectedCurrency.get("id"));
            salesHeader.put("currency_rate", selectedCurrency.get("rate"));
            
            Calendar now = Calendar.getInstance();
            now.get(Calendar.YEAR) ;
            now.get(Calendar.MONTH);
            now.get(Calendar.DATE);
            
            // doc_date is always set to the time of saving, not to the date shown on screen.
            salesHeader.put("doc_date", saveDtFmt.format(now.getTime().getTime()));
            salesHeader.put("order_amt", String.valueOf(dTotalHdrOrderAmt));
            salesHeader.put("net_amt", String.valueOf(dTotalHdrNetAmt));
            salesHeader.put("disc_amt", String.valueOf(dTotalHdrDiscAmt));
            salesHeader.put("tax_amt", String.valueOf(dTotalTaxAmt));
            // Local amounts are the document amounts times the app-wide rate, rounded. Example:
            // net 100.00 at rate 4.25 gives net_local_amt 425.0. validateMaxNetAmt reads that
            // value right after this method.
            double localCurrencyAmt = MyApplication.SELECTED_CURRENCY_RATE;
            double localTotalHdrOrderAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrOrderAmt * localCurrencyAmt);
            double localTotalHdrNetAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrNetAmt * localCurrencyAmt);
            double localTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt * localCurrencyAmt);
            double localTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt * localCurrencyAmt);
            salesHeader.put("order_local_amt", String.valueOf(localTotalHdrOrderAmt));
            salesHeader.put("net_local_amt", String.valueOf(localTotalHdrNetAmt));
            salesHeader.put("disc_local_amt", String.valueOf(localTotalHdrDiscAmt));
            salesHeader.put("tax_local_amt", String.valueOf(localTotalTaxAmt));

            salesHeader.put("disc_percent_01", String.valueOf(this.disc1Perc));
            salesHeader.put("disc_percent_02", String.valueOf(this.disc2Perc));
            salesHeader.put("disc_percent_03", String.valueOf(this.disc3Perc));
            salesHeader.put("disc_percent_04", String.valueOf(this.disc4Perc));
            
            salesHeader.put("tax_percent_01", String.valueOf(this.taxPerc));
            salesHeader.put("ref_code", mBinding.refCode.getText().toString());
            salesHeader.put("description", mBinding.desc.getText().toString());
            salesHeader.put("remark_01", mBinding.remark1.getText().toString());
            salesHeader.put("remark_02", mBinding.remark2.getText().toString());

            // The chosen location is saved in usernumber_04, which loadSalesHeader reads back.
            salesHeader.put("usernumber_04", selectedLocation.get("id"));

            String moVanCNReason = "";

            // Without configured types, userfield_01 is saved as an empty string.
            if (hasType) {
                moVanCNReason = (String) ((SpinnerItem)mBinding.typeSpinner.getSelectedItem()).getValue();
            }

            salesHeader.put("userfield_01", moVanCNReason);

            return true;
        }

        return false;
    }
    
    private void updateDeliveryDate() {
        // Only the date parts are replaced, and the current time of day is kept. HEADER_DEL_DATE
        // keeps the storage format for later use.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, this.mYear);
        calendar.set(Calendar.MONTH, this.mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, this.mDay);
        
        mBinding.delvDateBtn.setText(displayDtFmt.format(calendar.getTime().getTime()));
        MyApplication.HEADER_DEL_DATE = saveDtFmt.format(calendar.getTime().getTime());
    }

    private void updateSalesDetailDelDate() {
        // Every line gets the same del_date. loadSalesHeaderInfo later reads the first line's
        // value as the note's received date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, this.mYear);
        calendar.set(Calendar.MONTH, this.mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, this.mDay);

        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++)
        {
            MyApplication.SALES_DETAIL_LIST.get(i).put("del_date", saveDtFmt.format(calendar.getTime().getTime()));
        }
    }

    protected boolean validateRequiredFields(){
        // The first empty required field gets focus and the check stops there. The error text
        // itself comes from the CustomTextWatcher set in initUI.
        if (mBinding.desc.getText().toString().length() == 0) {
            mBinding.desc.requestFocus();
            return false;
        }

        if (moSalesReturnRemark) {
            if (mBinding.remark1.getText().toString().length() == 0) {
                mBinding.remark1.requestFocus();
                return false;
            }
        }

        return true;
    }
}
