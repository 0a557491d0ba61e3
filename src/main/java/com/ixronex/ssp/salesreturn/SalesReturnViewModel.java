/*
 * Drives the screen for one sales return document, creating a new one or loading a saved one. The
 * header, extra fields, detail lines and photos are held as string maps. InitSRTask or LoadSRTask
 * fills the header, and the setters then edit it and repost it through LiveData. updateAmount
 * rebuilds line and header totals from MyApplication.SALES_DETAIL_LIST. SaveTask and AutoSaveTask
 * run the validation rules and then insert or update through SalesReturnDb. Much of the state sits
 * in MyApplication statics, such as the selected currency rate, the header discounts, delivery
 * details and photos, which the amount maths and other screens read.
 */
package com.ixronex.ssp.salesreturn;

import android.app.Application;
import android.os.AsyncTask;
import android.util.ArrayMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.docfield.DocFieldDescriptor;
import com.ixronex.ssp.docfield.DocFieldService;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Uses the base class's errorLD, getContext, cancelTask and addTask; every background job here is
 * an AsyncTask kept in a field so it can be handed to cancelTask before a new one starts.
 */
public class SalesReturnViewModel extends SFAViewModel {
    //PROPERTIES
    private SalesReturnDb db;
    private CustomerDb customerDb;
    private BranchDb branchDb;
    private CustomerFieldDb cfDb;
    private DocFieldService docFieldService;
    /**
     * LiveData mirrors of the plain fields below; values are sent with postValue so they can be
     * set from AsyncTask background threads.
     */
    private MutableLiveData<SaveInfo> savedLD;
    private MutableLiveData<Map<String, String>> docNoLD;
    private MutableLiveData<Map<String, String>> headerLD;
    private MutableLiveData<Map<String, String>> fieldsLD;
    private MutableLiveData<List<DocFieldDescriptor>> fieldsDescriptorsLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;
    private MutableLiveData<List<Map<String, String>>> photosLD;
    private MutableLiveData<List<String>> cnTypesLD;
    private MutableLiveData<Boolean> blacklistItemsLD;

    /**
     * Most recent save result, reposted through savedLD after each save attempt that passed
     * validation.
     */
    private SaveInfo saved;
    /**
     * Customer row loaded by updateCustomer; InitSRTask reads its currency_id, and updateBranch
     * falls back to its delivery address when no branch is found.
     */
    private Map<String, String> customer;
    private Map<String, String> currency;
    /**
     * Rate row for the current currency; when it is null, currencyRateRule fails.
     */
    private Map<String, String> currencyRate;
    /**
     * Document number row from getDocumentNo, used only for a new document: its "id" is passed to
     * db.insert. load sets it to null, because a saved document already has its number.
     */
    private Map<String, String> docNo;
    private Map<String, String> header;
    /**
     * Extra document fields keyed by descriptor tag; initFields leaves this null when there are no
     * descriptors.
     */
    private Map<String, String> fields;
    private List<DocFieldDescriptor> fieldsDescriptors;
    private List<Map<String, String>> details;
    private List<Map<String, String>> photos;
    private List<String> cnTypes;
    private boolean salesReturnRemark;
    private boolean moPrintSalesReturn;
    private boolean moSRAutoSave;
    private boolean moCustReqBranch;
    /**
     * Header discount percentages, applied in cascade after each line's own discounts in
     * calculateDiscountAmount.
     */
    private double disc1Perc;
    private double disc2Perc;
    private double disc3Perc;
    private double disc4Perc;
    /**
     * Running totals written by the calculate methods and copied into the header by updateAmount.
     */
    private double netAmount;
    private double dTotalHdrOrderAmt;
    private double dTotalHdrDiscAmt;
    private double dTotalTaxAmt;
    private double dTotalHdrNetAmt;
    /**
     * Net amount cap for the customer; maxTotalAmtRule ignores it when it is zero or negative.
     */
    private double maxNetAmt;
    /**
     * Whether the customer has branches; together with moCustReqBranch it makes a branch
     * mandatory.
     */
    private boolean custBranch;
    private boolean blacklistItems;

    /**
     * Null until the document is loaded or first inserted; it decides between db.insert and
     * db.update in both save tasks.
     */
    private String id;
    private String docId;
    private AutoSaveTask autoSaveTask;
    private LoadSRTask loadSRTask;
    private InitSRTask initSRTask;
    private SaveTask saveTask;
    private CopyInvoiceTask copyInvoiceTask;
    private InvoiceDb invDb;

    // VALIDATION RULES
    private ErrorMessageValidator.ValidationRule docNoRule;
    /**
     * Each rule is a lambda that returns an ErrorMessage when its check fails and null when it
     * passes; the rules read the view model's current fields when they are called, not when they
     * are built.
     */
    private ErrorMessageValidator.ValidationRule currencyRules;
    private ErrorMessageValidator.ValidationRule currencyRateRule;
    private ErrorMessageValidator.ValidationRule descRule;
    private ErrorMessageValidator.ValidationRule remarkRule;
    private ErrorMessageValidator.ValidationRule noItemsRule;
    private ErrorMessageValidator.ValidationRule custCurrencyRule;
    private ErrorMessageValidator.ValidationRule invRefBranchRule;
    private ErrorMessageValidator.ValidationRule branchReqRule;
    private ErrorMessageValidator.ValidationRule detailsUomRule;
    private ErrorMessageValidator.ValidationRule maxTotalAmtRule;

    public SalesReturnViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        // The parent's setup runs first; then the settings flags, descriptors, DAOs and rules are
        // prepared before any task can use them.
        super.initProperties();
        // Resets the shared modified flag so a freshly opened screen starts unmodified.
        MyApplication.isModified = false;
        cnTypesLD = new MutableLiveData<>();
        blacklistItemsLD = new MutableLiveData<>();
        headerLD = new MutableLiveData<>();
        fieldsDescriptorsLD = new MutableLiveData<>();
        fieldsLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        photosLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
        docNoLD = new MutableLiveData<>();
        // Settings are read once here; changes made later are not seen until the view model is
        // created again.
        SysSettings settings = new SysSettings(getContext());
        moSRAutoSave = settings.isMoSRAutoSave();
        moPrintSalesReturn = settings.isMoPrintSalesReturn();
        salesReturnRemark = settings.isSalesRetRemark();
        cnTypes = settings.getSalesCNTypes();
        moCustReqBranch = settings.isMoCustReqBranch();

        docFieldService = new DocFieldService(settings);
        fieldsDescriptors = docFieldService.getDescriptors();
        // postValue is used because observers may attach later; they still receive the last posted
        // descriptors and CN types.
        fieldsDescriptorsLD.postValue(fieldsDescriptors);
        cnTypesLD.postValue(cnTypes);

        db = SFADatabase.getDao(SalesReturnDb.class);
        cfDb = SFADatabase.getDao(CustomerFieldDb.class);
        invDb = SFADatabase.getDao(InvoiceDb.class);
        branchDb = SFADatabase.getDao(BranchDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);
        // Fails only for a new document (id null) with no number; a loaded document passes even
        // though load cleared docNo.
        docNoRule = () -> {
            if(id == null && docNo == null) return new ErrorMessage(1);
            return null;
        };
        noItemsRule = () -> {
            // Checks the shared MyApplication list, not the details copy, so lines added on
            // another screen count before reloadDetails runs.
            if(MyApplication.SALES_DETAIL_LIST.isEmpty()) return new ErrorMessage(2);
            return null;
        };
        // Lines copied from an invoice carry the invoice detail id in userfield_01, and such lines
        // must share the header's branch. Null or empty branches are treated as "0". For example,
        // detail "" against header null compares "0" with "0" and passes, while detail "5" against
        // header "" fails with code 9.
        invRefBranchRule = () -> {
            for (Map<String, String> detail : details) {
                String invRef = detail.get("userfield_01");
                if (invRef != null && !invRef.isEmpty()) {
                    String detBranchId = detail.get("branch_id");
                    String hdrBranchId = header.get("branch_id");

                    if (detBranchId == null || detBranchId.isEmpty()) detBranchId = "0";
                    if (hdrBranchId == null || hdrBranchId.isEmpty()) hdrBranchId = "0";

                    if(!detBranchId.equals(hdrBranchId)) {
                        return new ErrorMessage(9);
                    }
                }
            }

            return null;
        };
        // Needs a real branch only when the setting asks for it and the customer has branches;
        // null, "" and "0" all count as no branch. updateBranch's fallback writes "", so it fails
        // here.
        branchReqRule = () -> {
            if (moCustReqBranch && custBranch) {
                String branchId = header.get("branch_id");
                if (branchId == null || branchId.isEmpty() || "0".equalsIgnoreCase(branchId)) {
                    return new ErrorMessage(10);
                }
            }

            return null;
        };
        // custCurrencyRule below makes the same null check on currency but returns a different
        // code; InitSRTask uses that one and the save paths use this one.
        currencyRules = () -> {
            if(currency == null) {
                return new ErrorMessage(6);
            }
            return null;
        };
        currencyRateRule = () -> {
            if(currencyRate == null) {
                return new ErrorMessage(7);
            }
            return null;
        };
        custCurrencyRule = () -> {
            if(currency == null) {
                return new ErrorMessage(5);
            }
            return null;
        };
        descRule = () -> {
            String value = header.get("description");
            if(value == null || value.isEmpty())
                return new ErrorMessage(3);
            return null;
        };
        // The first remark is required only when the sales return remark setting is on.
        remarkRule = () -> {
            if(salesReturnRemark) {
                String value = header.get("remark_01");
                if(value == null || value.isEmpty())
                    return new ErrorMessage(4);
            }

            return null;
        };
        // Stops at the first line whose uom_id is null, empty or "0", and passes that line's
        // ProductCode as the message parameter.
        detailsUomRule = () -> {
            for (Map<String, String> detail : details) {
                String uomId = detail.get("uom_id");
                if (uomId == null || uomId.isEmpty() || "0".equalsIgnoreCase(uomId)) {
                    ErrorMessage errMsg = new ErrorMessage(11);
                    errMsg.addParam(detail.get("ProductCode"));
                    return errMsg;
                }
            }

            return null;
        };
        // Compares the local-currency net amount, where a missing or unparseable value reads as 0.
        // Example: maxNetAmt 1000 and net_local_amt "1200.0" gives code 12 with parameter 1000. A
        // maxNetAmt of 0 turns the check off.
        maxTotalAmtRule = () -> {
            double totNetAmt = NumberUtils.toDouble(header.get("net_local_amt"), 0);

            if (maxNetAmt > 0 && maxNetAmt < totNetAmt) {
                ErrorMessage errMsg = new ErrorMessage(12);
                errMsg.addParam(maxNetAmt);
                return errMsg;
            }

            return null;
        };
    }

    /**
     * Getters return the LiveData type so observers cannot post values themselves.
     */
    public LiveData<SaveInfo> getSaved() {
        return savedLD;
    }

    public LiveData<Map<String, String>> getDocNo() {
        return docNoLD;
    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<Map<String, String>> getFields() {
        return fieldsLD;
    }

    public LiveData<List<DocFieldDescriptor>> getFieldsDescriptors() {
        return fieldsDescriptorsLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }

    public LiveData<List<Map<String, String>>> getPhotos() {
        return photosLD;
    }

    /**
     * Queries the customer field table on the calling thread; updateCustomer calls it from inside
     * the background tasks.
     */
    public void updateBlacklistItems(String customerId) {
        blacklistItems = cfDb.isBlacklistedItem(customerId);
        blacklistItemsLD.postValue(blacklistItems);
    }

    public LiveData<List<String>> getCnTypes() {
        return cnTypesLD;
    }

    public LiveData<Boolean> getBlacklistItems() {
        return blacklistItemsLD;
    }

    // API METHODS
    public void init(String customerId, String type) {
        // Any earlier init run is passed to cancelTask first, so a repeated call does not leave
        // two tasks writing header at once.
        cancelTask(initSRTask);

        initSRTask = new InitSRTask(customerId, type);
        initSRTask.execute();

        addTask(initSRTask);
    }

    public void load(String id) {
        // Setting id makes later saves update this record and lets docNoRule pass without a
        // document number.
        this.id = id;
        this.docNo = null;

        cancelTask(loadSRTask);

        loadSRTask = new LoadSRTask(id);
        loadSRTask.execute();

        addTask(loadSRTask);
    }

    protected void autoSave() {
        // Auto-save runs only when it is enabled and printing is off; with printing on, changes
        // wait for an explicit save.
        if (!moPrintSalesReturn && moSRAutoSave) {
            cancelTask(autoSaveTask);

            autoSaveTask = new AutoSaveTask();
            autoSaveTask.execute();

            addTask(autoSaveTask);
        }
    }

    /**
     * Totals are recomputed before autoSave so the saved header carries the new amounts; the save
     * itself runs later on its own task.
     */
    public void updateDetails() {
        reloadDetails();
        updatePhotos();
        autoSave();
    }

    public void reloadDetails() {
        // A new list holds the shared lines, but the line maps are the same objects, so
        // updateAmount's writes to them show in MyApplication.SALES_DETAIL_LIST too. header must
        // already exist, because updateAmount writes into it.
        details = new ArrayList<>();
        details.addAll(MyApplication.SALES_DETAIL_LIST);
        detailsLD.postValue(details);
        updateAmount();
    }

    public void copyInvoice(String orderType, String invId, String locationId, String reasonId) {
        // Cancels any copy still running, so only the latest invoice choice replaces the lines.
        cancelTask(copyInvoiceTask);

        copyInvoiceTask = new CopyInvoiceTask(orderType, invId, locationId, reasonId);
        copyInvoiceTask.execute();

        addTask(copyInvoiceTask);
    }

    public void deleteDetails(Map<String, String> ... details) {
        for (Map<String, String> detail : details) {
            // Each line is removed by its UUID; updateDetails then reposts the lines and totals
            // and may auto-save.
            deleteByUUID(detail.get("UUID"));
        }

        updatePhotos();
        updateDetails();
    }

    public void deleteByUUID(String uuid) {
        // Only the first line whose UUID matches, ignoring case, is queued for deletion, and the
        // loop stops there.
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> iDetail = MyApplication.SALES_DETAIL_LIST.get(i);
            if (iDetail.get("UUID").equalsIgnoreCase(uuid)) {
                MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(iDetail);
                break;
            }
        }
        // Removes every queued line, including ones queued by earlier calls; removing one that is
        // already gone changes nothing.
        for (int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> iDetail = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
            MyApplication.SALES_DETAIL_LIST.remove(iDetail);
        }
        List<Map<String, String>> photos = MyApplication.PHOTOS;
        // Photos tied to the deleted line's UUID are dropped, while photos with no UUID stay. The
        // global list is replaced, not edited, so updatePhotos must run again to see the change.
        MyApplication.PHOTOS = photos.stream().filter(photo -> {
            String might = photo.get("UUID");
            return might == null || !might.equals(uuid);
        }).collect(Collectors.toList());
    }

    public void setType(String type) {
        // All header setters do nothing until init or load has built the header, and they do not
        // repost headerLD.
        if (header != null) {
            // On the header, userfield_01 holds the CN type; InitSRTask sets it to the first
            // configured type.
            header.put("userfield_01", type);
        }
    }

    public void setTrxCode(String uaNo) {
        if (header != null) {
            // The transaction code is stored in the header's ref_code.
            header.put("ref_code", uaNo);
        }
    }

    public void setDesc(String description) {
        if (header != null) {
            header.put("description", description);
        }
    }

    public void setRemark1(String remarks1) {
        if (header != null) {
            header.put("remark_01", remarks1);
        }
    }

    public void setRemark2(String remarks2) {
        if (header != null) {
            header.put("remark_02", remarks2);
        }
    }


    public void setCurrencyId(String currencyId) {
        if (header != null) {
            // Reposts the header first, then reports the first currency or rate failure, then
            // recomputes amounts with the new rate.
            updateCurrency(currencyId);
            headerLD.postValue(header);
            ErrorMessage currencyError = ErrorMessageValidator.validateFirst(currencyRules, currencyRateRule);
            if(currencyError != null)
                errorLD.postValue(currencyError);
            updateAmount();
        }
    }

    private void updateCurrency(String currencyId) {
        updateCurrency(currencyId, true);
    }
    /**
     * With setCurrencyRate true, the header rate comes from the rate table, or "0" when there is
     * none, which makes every local amount 0. With false, the loaded document keeps its stored
     * rate. Either way the value is parsed into MyApplication.SELECTED_CURRENCY_RATE, which
     * updateAmount uses.
     */
    private void updateCurrency(String currencyId, boolean setCurrencyRate) {
        header.put("currency_id", currencyId);

        currency = db.loadCurrencyById(getContext(), currencyId);
        String currencyRateVal = "0";
        if (currency != null) {
            header.put(CurrencyModel.CONTENT_URI + "/code", currency.get("code"));
            header.put(CurrencyModel.CONTENT_URI + "/description", currency.get("description"));
            header.put(CurrencyModel.CONTENT_URI + "/symbol", currency.get("symbol"));
        } else {
            header.put(CurrencyModel.CONTENT_URI + "/code", "");
            header.put(CurrencyModel.CONTENT_URI + "/description", "");
            header.put(CurrencyModel.CONTENT_URI + "/symbol", "-");
        }

        currencyRate = db.loadCurrencyRateById(getContext(), currencyId);
        if (setCurrencyRate) {
            if (currencyRate != null)
                currencyRateVal = currencyRate.get("rate");

            header.put("currency_rate", currencyRateVal);
        } else {
            // A missing or non-numeric stored rate makes the parseDouble below throw.
            currencyRateVal = header.get("currency_rate");
        }

        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(currencyRateVal);
        MyApplication.SELECTED_CURRENCY_ID = currencyId;
        String symbol = "";
        if (currency != null) {
            symbol = currency.get("symbol");
        }
        MyApplication.SELECTED_CURRENCY_SYMBOL = symbol;
    }

    protected void updateTerm(String termId) {
        // Leaves the header unchanged when the term is not found.
        Map<String, String> term = db.loadTermById(getContext(), termId);
        if (term != null) {
            header.put("term_id", term.get("id"));
            header.put("term_code", term.get("code"));
            header.put("term_day", term.get("period"));
            header.put(TermsModel.CONTENT_URI + "/description", term.get("description"));
            header.put(TermsModel.CONTENT_URI + "/type_id", term.get("type_id"));
            header.put(TermsModel.CONTENT_URI + "/Type Code", term.get("Type Code"));
            header.put(TermsModel.CONTENT_URI + "/Type Desc", term.get("Type Desc"));
        }
    }

    public void setBranchId(String branchId) {
        if (header != null) {
            updateBranch(branchId);
            headerLD.postValue(header);
        }
    }

    protected void updateBranch(String branchId) {
        updateBranch(branchId, true);
    }

    /**
     * A branch is looked up only for a non-empty id. With updateHeader false, used when loading,
     * the saved delivery and area fields are kept, but the branch name key is still refreshed and
     * the delivery details are still exported.
     */
    protected void updateBranch(String branchId, boolean updateHeader) {
        Map<String, String> branch = null;
        if (branchId != null && !branchId.isEmpty())
            branch = db.loadBranchById(getContext(), branchId);

        if (updateHeader) {
            if (branch != null) {
                header.put("branch_id", branch.get("id"));
                header.put("branch_code", branch.get("code"));
                header.put("del_address_01", branch.get("del_address_01"));
                header.put("del_address_02", branch.get("del_address_02"));
                header.put("del_address_03", branch.get("del_address_03"));
                header.put("del_address_04", branch.get("del_address_04"));
                header.put("del_postcode", branch.get("del_postcode"));
                header.put("del_attention", branch.get("del_attention"));
                header.put("del_phone_01", branch.get("del_phone_01"));
                header.put("del_phone_02", branch.get("del_phone_02"));
                header.put("del_fax_01", branch.get("del_fax_01"));
                header.put("del_fax_02", branch.get("del_fax_02"));
                header.put("area_id", branch.get("area_id"));
                header.put("area_code", branch.get("AreaCode"));
            } else if (customer != null) {
                header.put("branch_id", "");
                header.put("branch_code", "NONE");
                header.put("del_address_01", customer.get("del_address_01"));
                header.put("del_address_02", customer.get("del_address_02"));
                header.put("del_address_03", customer.get("del_address_03"));
                header.put("del_address_04", customer.get("del_address_04"));
                header.put("del_postcode", customer.get("del_postcode"));
                header.put("del_attention", customer.get("del_attention"));
                header.put("del_phone_01", customer.get("del_phone_01"));
                header.put("del_phone_02", customer.get("del_phone_02"));
                header.put("del_fax_01", customer.get("del_fax_01"));
                header.put("del_fax_02", customer.get("del_fax_02"));
                header.put("area_id", customer.get("area_id"));
                header.put("area_code", customer.get("AreaCode"));
            }
        }

        // The branch name is always written and is empty when no branch was found.
        header.put(CustomerBranchModel.CONTENT_URI + "/name", branch != null ? branch.get("name") : "");

        // Called last so the exported copy includes the values just written.
        exportDeliveryDetails();
    }

    public void setReceivedDate(Date date) {
        if (header != null) {
            updateReceivedDate(date);
            headerLD.postValue(header);
        }
    }

    public void updateReceivedDate(Date date) {
        // The date is first turned into the string form used for saving.
        updateReceivedDate(MyApplication.getSaveDate(date));
    }
    public void updateReceivedDate(String receivedDate) {
        header.put("ReceivedDate", receivedDate);

        // Mirrored into a shared static for other screens that read it as the header date.
        MyApplication.HEADER_DEL_DATE = receivedDate;
    }

    public void setDiscount1(String discount1) {
        if (header != null) {
            updateDiscount1(discount1);
            // The details are reposted as well, because calculateDiscountAmount rewrites each
            // line's header-discount fields and disc_amt.
            headerLD.postValue(header);
            updateAmount();
            detailsLD.postValue(details);
        }
    }
    protected void updateDiscount1(String discount1) {
        // A null or empty value becomes 0; any other value must parse as a double, or parseDouble
        // throws. The value is stored normalised, so "5" becomes "5.0".
        disc1Perc = getDouble(discount1, 0);
        MyApplication.HDR_DISCOUNT_1 = disc1Perc;
        header.put("disc_percent_01", String.valueOf(disc1Perc));
    }

    public void setDiscount2(String discount2) {
        if (header != null) {
            updateDiscount2(discount2);
            headerLD.postValue(header);
            updateAmount();
            detailsLD.postValue(details);
        }
    }
    protected void updateDiscount2(String discount2) {
        disc2Perc = getDouble(discount2, 0);
        MyApplication.HDR_DISCOUNT_2 = disc2Perc;
        header.put("disc_percent_02", String.valueOf(disc2Perc));
    }

    public void setDiscount3(String discount3) {
        if (header != null) {
            updateDiscount3(discount3);
            headerLD.postValue(header);
            updateAmount();
            detailsLD.postValue(details);
        }
    }
    protected void updateDiscount3(String discount3) {
        disc3Perc = getDouble(discount3, 0);
        MyApplication.HDR_DISCOUNT_3 = disc3Perc;
        header.put("disc_percent_03", String.valueOf(disc3Perc));
    }

    public void setDiscount4(String discount4) {
        if (header != null) {
            updateDiscount4(discount4);
            headerLD.postValue(header);
            updateAmount();
            detailsLD.postValue(details);
        }
    }
    protected void updateDiscount4(String discount4) {
        disc4Perc = getDouble(discount4, 0);
        MyApplication.HDR_DISCOUNT_4 = disc4Perc;
        header.put("disc_percent_04", String.valueOf(disc4Perc));
    }

    protected void updateCustomer(String customerId) {
        // Does nothing before the header exists. Otherwise it loads the customer, copies or blanks
        // its name and address fields, then refreshes the net cap, the has-branches flag and the
        // blacklist flag for that customer.
        if (header != null) {
            MyApplication.SELECTED_CUSTOMER_ID = customerId;
            header.put("customer_id", customerId);

            customer = db.loadCustById(getContext(), customerId);
            if (customer != null) {
                header.put(CustomerModel.CONTENT_URI + "/code", customer.get("code"));
                header.put(CustomerModel.CONTENT_URI + "/company_name", customer.get("company_name"));
                header.put(CustomerModel.CONTENT_URI + "/company_name_01", customer.get("company_name_01"));

                header.put("address_01", customer.get("address_01"));
                header.put("address_02", customer.get("address_02"));
                header.put("address_03", customer.get("address_03"));
                header.put("address_04", customer.get("address_04"));
                header.put("postcode", customer.get("postcode"));
            } else {
                header.put(CustomerModel.CONTENT_URI + "/code", "");
                header.put(CustomerModel.CONTENT_URI + "/company_name", "");
                header.put(CustomerModel.CONTENT_URI + "/company_name_01", "");

                header.put("address_01", "");
                header.put("address_02", "");
                header.put("address_03", "");
                header.put("address_04", "");
                header.put("postcode", "");
            }

            maxNetAmt = customerDb.getConsolidatedEInvMaxAmt(customerId);
            custBranch = branchDb.hasCustBranches(customerId);
            updateBlacklistItems(customerId);
        }
    }

    /**
     * The ten delivery keys shared by importDeliveryDetails and exportDeliveryDetails.
     */
    private static final String[] DELIVERY_KEYS = {"del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_postcode", "del_attention", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02"};
    /**
     * Copies delivery fields back from the shared map; branch and area are not imported, and
     * MyApplication.DELIVERY_DETAILS must already have been set, for example by
     * exportDeliveryDetails.
     */
    public void importDeliveryDetails() {
        for (String key : DELIVERY_KEYS) {
            header.put(key, MyApplication.DELIVERY_DETAILS.get(key));
        }
    }

    protected void exportDeliveryDetails() {
        // A new map is made on each export, so code holding the old map does not see later
        // changes.
        MyApplication.DELIVERY_DETAILS = new ArrayMap<>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", header.get("branch_id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", header.get("branch_code"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", header.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", header.get("area_code"));
        for (String key : DELIVERY_KEYS) {
            MyApplication.DELIVERY_DETAILS.put(key, header.get(key));
        }
    }

    public void updatePhotos() {
        // Keeps a reference to the shared list, not a copy; it has to be called again whenever
        // MyApplication.PHOTOS is replaced.
        photos = MyApplication.PHOTOS;
    }

    public void updateAmount() {
        // The order matters: the discount step writes each line's DETAIL_ITEM_DISCOUNT_AMOUNT and
        // disc_amt, the order step and tax step read them, and the tax step builds the net total
        // that the net step rounds.
        calculateDiscountAmount();
        calculateOrderAmount();
        calculateTaxAmount();
        calculateNettAmount();

        header.put("order_amt", String.valueOf(dTotalHdrOrderAmt));
        header.put("disc_amt", String.valueOf(dTotalHdrDiscAmt));
        header.put("tax_amt", String.valueOf(dTotalTaxAmt));
        header.put("net_amt", String.valueOf(netAmount));

        // Local amounts are document amounts times the shared rate, rounded. For example, net
        // 81.57 at rate 4.2 gives net_local_amt 342.59.
        double exchangeRate = MyApplication.SELECTED_CURRENCY_RATE;
        double order_lc_amt = MyApplication.roundToSaveDecimalPlace(dTotalHdrOrderAmt * exchangeRate);
        double disc_lc_amt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt * exchangeRate);
        double tax_lc_amt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt * exchangeRate);
        double net_lc_amt = MyApplication.roundToSaveDecimalPlace(netAmount * exchangeRate);

        header.put("order_local_amt", String.valueOf(order_lc_amt));
        header.put("disc_local_amt", String.valueOf(disc_lc_amt));
        header.put("tax_local_amt", String.valueOf(tax_lc_amt));
        header.put("net_local_amt", String.valueOf(net_lc_amt));

        headerLD.postValue(header);
    }
    /**
     * Every line needs a numeric order_amt. The line discounts 01-04 and 09-12 cascade, each on
     * what is left: order 100 with 10% and 5% gives 10 + 90×5% = 14.5. Header discounts then
     * cascade on the rest: with 10%, that is (100−14.5)×10% = 8.55, so disc_amt is 23.05. Only the
     * header part is added to the header total. Missing, empty, zero or negative percentages are
     * skipped.
     */
    private void calculateDiscountAmount() {
        dTotalHdrDiscAmt = 0;

        for (int i=0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> mSalesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
            double dOrder_Amt = Double.parseDouble(mSalesDetail.get("order_amt"));
            double dDetailDiscount1 = 0;
            if (mSalesDetail.get("disc_percent_01") != null && !mSalesDetail.get("disc_percent_01").isEmpty()) {
                dDetailDiscount1 = Double.parseDouble(mSalesDetail.get("disc_percent_01"));
            }
            double dDetailDiscount2 = 0;
            if (mSalesDetail.get("disc_percent_02") != null && !mSalesDetail.get("disc_percent_02").isEmpty()) {
                dDetailDiscount2 = Double.parseDouble(mSalesDetail.get("disc_percent_02"));
            }
            double dDetailDiscount3 = 0;
            if (mSalesDetail.get("disc_percent_03") != null && !mSalesDetail.get("disc_percent_03").isEmpty()) {
                dDetailDiscount3 = Double.parseDouble(mSalesDetail.get("disc_percent_03"));
            }
            double dDetailDiscount4 = 0;
            if (mSalesDetail.get("disc_percent_04") != null && !mSalesDetail.get("disc_percent_04").isEmpty()) {
                dDetailDiscount4 = Double.parseDouble(mSalesDetail.get("disc_percent_04"));
            }

            double dDetailDiscount9 = 0;
            if (mSalesDetail.get("disc_percent_09") != null && !mSalesDetail.get("disc_percent_09").isEmpty()) {
                dDetailDiscount9 = Double.parseDouble(mSalesDetail.get("disc_percent_09"));
            }
            double dDetailDiscount10 = 0;
            if (mSalesDetail.get("disc_percent_10") != null && !mSalesDetail.get("disc_percent_10").isEmpty()) {
                dDetailDiscount10 = Double.parseDouble(mSalesDetail.get("disc_percent_10"));
            }
            double dDetailDiscount11 = 0;
            if (mSalesDetail.get("disc_percent_11") != null && !mSalesDetail.get("disc_percent_11").isEmpty()) {
                dDetailDiscount11 = Double.parseDouble(mSalesDetail.get("disc_percent_11"));
            }
            double dDetailDiscount12 = 0;
            if (mSalesDetail.get("disc_percent_12") != null && !mSalesDetail.get("disc_percent_12").isEmpty()) {
                dDetailDiscount12 = Double.parseDouble(mSalesDetail.get("disc_percent_12"));
            }
            double dItemDiscAmt = 0;
            if (dDetailDiscount1 > 0) {
                dItemDiscAmt = dItemDiscAmt + (dOrder_Amt * dDetailDiscount1 / 100);
            }
            if (dDetailDiscount2 > 0) {
                dItemDiscAmt = dItemDiscAmt + ((dOrder_Amt - dItemDiscAmt) * dDetailDiscount2 / 100);
            }
            if (dDetailDiscount3 > 0) {
                dItemDiscAmt = dItemDiscAmt + ((dOrder_Amt - dItemDiscAmt) * dDetailDiscount3 / 100);
            }
            if (dDetailDiscount4 > 0) {
                dItemDiscAmt = dItemDiscAmt + ((dOrder_Amt - dItemDiscAmt) * dDetailDiscount4 / 100);
            }

            if (dDetailDiscount9 > 0) {
                dItemDiscAmt = dItemDiscAmt + ((dOrder_Amt - dItemDiscAmt) * dDetailDiscount9 / 100);
            }
            if (dDetailDiscount10 > 0) {
                dItemDiscAmt = dItemDiscAmt + ((dOrder_Amt - dItemDiscAmt) * dDetailDiscount10 / 100);
            }
            if (dDetailDiscount11 > 0) {
                dItemDiscAmt = dItemDiscAmt + ((dOrder_Amt - dItemDiscAmt) * dDetailDiscount11 / 100);
            }
            if (dDetailDiscount12 > 0) {
                dItemDiscAmt = dItemDiscAmt + ((dOrder_Amt - dItemDiscAmt) * dDetailDiscount12 / 100);
            }
            // Stored rounded, because calculateOrderAmount subtracts this line-only discount from
            // the order amount.
            dItemDiscAmt = MyApplication.roundToSaveDecimalPlace(dItemDiscAmt);
            mSalesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dItemDiscAmt));


            double dAdditionalDiscAmt = 0;
            if (disc1Perc > 0) {
                dAdditionalDiscAmt = ((dOrder_Amt - dItemDiscAmt) * disc1Perc / 100);
                dItemDiscAmt = dItemDiscAmt + dAdditionalDiscAmt;
            }
            if (disc2Perc > 0) {
                double dDiscAmt2 = ((dOrder_Amt - dItemDiscAmt) * disc2Perc / 100);
                dItemDiscAmt = dItemDiscAmt + dDiscAmt2;
                dAdditionalDiscAmt = dAdditionalDiscAmt + dDiscAmt2;
            }
            if (disc3Perc > 0) {
                double dDiscAmt3 = ((dOrder_Amt - dItemDiscAmt) * disc3Perc / 100);
                dItemDiscAmt = dItemDiscAmt + dDiscAmt3;
                dAdditionalDiscAmt = dAdditionalDiscAmt + dDiscAmt3;
            }
            if (disc4Perc > 0) {
                double dDiscAmt4 = ((dOrder_Amt - dItemDiscAmt) * disc4Perc / 100);
                dItemDiscAmt = dItemDiscAmt + dDiscAmt4;
                dAdditionalDiscAmt = dAdditionalDiscAmt + dDiscAmt4;
            }
            dItemDiscAmt = MyApplication.roundToSaveDecimalPlace(dItemDiscAmt);
            dAdditionalDiscAmt = MyApplication.roundToSaveDecimalPlace(dAdditionalDiscAmt);

            dTotalHdrDiscAmt = dTotalHdrDiscAmt + dAdditionalDiscAmt;
            // Each line records the header percentages in slots 05-08, so a saved line shows which
            // header discounts made up its footer amount.
            mSalesDetail.put("disc_percent_05", String.valueOf(disc1Perc));
            mSalesDetail.put("disc_percent_06", String.valueOf(disc2Perc));
            mSalesDetail.put("disc_percent_07", String.valueOf(disc3Perc));
            mSalesDetail.put("disc_percent_08", String.valueOf(disc4Perc));
            mSalesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(dAdditionalDiscAmt));
            mSalesDetail.put("disc_amt", String.valueOf(dItemDiscAmt));
        }
        dTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
    }


    /**
     * Header order amount is the sum of the line amounts after line discounts only, before header
     * discounts. In the example above, 100 − 14.5 = 85.5. It must run after
     * calculateDiscountAmount.
     */
    private void calculateOrderAmount() {
        dTotalHdrOrderAmt = 0;

        for(int i = 0; i< MyApplication.SALES_DETAIL_LIST.size(); i++){
            Map<String, String> mSalesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
            double dOrder_Amt = Double.parseDouble(mSalesDetail.get("order_amt"));
            double dItemDiscAmt = Double.parseDouble(mSalesDetail.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
            dTotalHdrOrderAmt = dTotalHdrOrderAmt + (dOrder_Amt - dItemDiscAmt);
        }

        dTotalHdrOrderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt));
    }

    /**
     * The taxable base is order_amt minus the full disc_amt. Exclusive tax adds base×rate/100:
     * base 76.95 at 6% gives tax 4.62 and net 81.57. Inclusive tax takes out base −
     * base×100/(rate+100): 106 at 6% gives 6, and net stays 106. A missing TAX_INCLUSIVE counts as
     * exclusive and a missing TAX_RATE as 0.
     */
    private void calculateTaxAmount() {
        dTotalTaxAmt = 0;
        dTotalHdrNetAmt = 0;

        for (int i=0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> mSalesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
            double dOrderAmt = Double.parseDouble(mSalesDetail.get("order_amt")) - Double.parseDouble(mSalesDetail.get("disc_amt"));

            double dRoundedOrderAmt = MyApplication.roundToSaveDecimalPlace(dOrderAmt);

            String sTaxInclusive = mSalesDetail.get("TAX_INCLUSIVE") != null ? mSalesDetail.get("TAX_INCLUSIVE") : "0";
            double dTaxRate = mSalesDetail.get("TAX_RATE") != null ? Double.parseDouble(mSalesDetail.get("TAX_RATE")) : 0;
            double dTaxAmount = 0;
            double dNetAmount = 0;
            if ("1".equalsIgnoreCase(sTaxInclusive)) {
                // tax is already part of the amount
                dTaxAmount = dRoundedOrderAmt - ((dRoundedOrderAmt * 100) / (dTaxRate + 100));
                dNetAmount = MyApplication.roundToSaveDecimalPlace(dOrderAmt);
                mSalesDetail.put("net_amt", String.valueOf(dNetAmount));
            } else {
                dTaxAmount = dRoundedOrderAmt * dTaxRate / 100;
                // The exclusive net adds the unrounded tax before rounding, so a line's net can
                // differ from base plus its stored, rounded tax_amt by a rounding step.
                dNetAmount = MyApplication.roundToSaveDecimalPlace(dOrderAmt + dTaxAmount);
                mSalesDetail.put("net_amt", String.valueOf(dNetAmount));
            }
            dTaxAmount = MyApplication.roundToSaveDecimalPlace(dTaxAmount);
            mSalesDetail.put("tax_amt", String.valueOf(dTaxAmount));

            dTotalTaxAmt = dTotalTaxAmt + dTaxAmount;
            // Line nets are summed unrounded here; calculateNettAmount rounds the total.
            dTotalHdrNetAmt = dTotalHdrNetAmt + dNetAmount;
        }
        dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);

    }

    private void calculateNettAmount() {
        // The header net is the sum of the line nets, so header discounts are already in it
        // through each line's disc_amt.
        netAmount = dTotalHdrNetAmt;
        netAmount = MyApplication.roundToSaveDecimalPlace(netAmount);
    }

    public void save() {
        // An earlier save still running is passed to cancelTask before the new one starts.
        cancelTask(saveTask);

        saveTask = new SaveTask();
        saveTask.execute();

        addTask(saveTask);
    }

    private double getDouble(String value, double defVal) {
        // Null or empty gives the default; any other text must be numeric, or parseDouble throws.
        return value == null || value.isEmpty() ? defVal : Double.parseDouble(value);
    }

    public void setTextField(String tag, String value) {
        // Ignored until the header exists; the value goes into the fields map that both save tasks
        // pass to the database.
        if (header == null) return;
        fields.put(tag, value);
    }

    /**
     * Runs the same rules as SaveTask. On a failure nothing is written, and the error is reported
     * as code 8 with the failing rule's code as its parameter.
     */
    private class AutoSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            ErrorMessage error = ErrorMessageValidator.validateFirst(docNoRule, currencyRules, currencyRateRule, noItemsRule, descRule, remarkRule, invRefBranchRule, branchReqRule, detailsUomRule, maxTotalAmtRule);

            if(error != null) {
                // wrap the validation failure, passing its code along
                ErrorMessage autoSaveError = new ErrorMessage(8);
                autoSaveError.addParam(error.getCode());
                error = autoSaveError;
            } else {
                try {
                    // A new document is inserted with the document number id, and an existing one
                    // is updated. After an insert, id is taken from the header's "id", so later
                    // auto-saves update the same record.
                    boolean insert = id == null ? db.insert(header, fields, docNo.get("id")) : db.update(header, fields);
                    if(id == null) {
                        id = header.get("id");
                    }
                    // The extra argument 1 is what sets this SaveInfo apart from the one SaveTask
                    // builds.
                    saved = new SaveInfo(header.get("id"), insert, 1);
                } catch(Exception e) {
                    error = new ErrorMessage(e.getMessage());
                }
                savedLD.postValue(saved);
            }

            if(error != null)
                errorLD.postValue(error);
            return null;
        }
    }

    /**
     * Keeps its own copy of the id, which load also assigned to the view model's id field.
     */
    private class LoadSRTask extends AsyncTask<Void, Void, Void> {
        private String id;
        /**
         * Maps each saved line id to its UUID so photos, which refer to lines by dtl_id, can be
         * given the matching UUID.
         */
        private Map<String, String> uuidMap;

        public LoadSRTask(String id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The header must come first, because the details copy its branch_id; the details must
            // come before the photos, which use uuidMap; the amounts come last.
            loadHeader();

            loadFields();

            loadDetails();

            loadPhotos();

            updateAmount();

            return null;
        }

        private void loadHeader() {
            // findById must return a header, because every update call below writes into it.
            header = db.findById(id);
            updateReceivedDate(header.get("doc_date"));
            updateCustomer(header.get("customer_id"));
            // false keeps the saved rate and the saved delivery fields instead of current lookups,
            // so a reopened document keeps its original values.
            updateCurrency(header.get("currency_id"), false);
            updateBranch(header.get("branch_id"), false);
            updateDiscount1(header.get("disc_percent_01"));
            updateDiscount2(header.get("disc_percent_02"));
            updateDiscount3(header.get("disc_percent_03"));
            updateDiscount4(header.get("disc_percent_04"));
        }

        private void loadFields() {
            Map<String, String> f = db.findFieldsByHdrId(id);
            fields = initFields(f);
        }

        private void loadDetails() {
            details = db.findDetailsByHdrId(id);
            // The shared list becomes the same object as details, so later edits through either
            // one are seen by both.
            MyApplication.SALES_DETAIL_LIST = details;
            uuidMap = new ArrayMap<>();
            for (Map<String, String> detail : details) {
                uuidMap.put(detail.get("id"), detail.get("UUID"));
                if (header != null)
                    detail.put("branch_id", header.get("branch_id"));
            }
        }

        private void loadPhotos() {
            MyApplication.PHOTOS = db.findPhotosByHdrId(id);
            updatePhotos();
            for (Map<String, String> photo : photos) {
                // Photos whose dtl_id matches no loaded line get a null UUID, which deleteByUUID
                // never filters out.
                photo.put("UUID", uuidMap.get(photo.get("dtl_id")));
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            headerLD.postValue(header);
            fieldsLD.postValue(fields);
            detailsLD.postValue(details);
        }
    }

    private class InitSRTask extends AsyncTask<Void, Void, Void> {
        private String customerId;
        private String type;
        private ErrorMessage error;

        public InitSRTask(String customerId, String type) {
            this.customerId = customerId;
            this.type = type;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The header comes first, because reloadDetails and updateAmount write into it; the
            // photos are reset to empty, while the details come from whatever the shared list
            // already holds.
            initHeader();

            initDetails();

            initPhotos();

            updateAmount();

            // Replaces any error from initHeader's validation with code 1 when no document number
            // was obtained.
            if(docNo == null)
                error = new ErrorMessage(1);

            return null;
        }

        private void initHeader() {
            String dsDate = MyApplication.getSaveDate(new Date());

            // Asks for the next "SR" document number for today's save date; null here leads to
            // error code 1.
            docNo = db.getDocumentNo("SR", dsDate);

            header = new ArrayMap<>();

            header.put("division_id", MyApplication.SELECTED_DIVISION);
            header.put("salesman_id", MyApplication.USER_ID);
            header.put("company_id", MyApplication.SELECTED_COMPANY);
            header.put("doc_date", dsDate);

            header.put("doc_code", docNo != null ? docNo.get("doc_code") : "");
            header.put("order_type", type);
            header.put("ref_code", "");
            // Order type "v", in any case, gets the van description; any other type gets the
            // mobile one.
            header.put("description", type.equalsIgnoreCase("v") ? "Van Sales Return" : "Mobile Sales Return");
            header.put("remark_01", "");
            header.put("remark_02", "");
            header.put("userfield_01", !cnTypes.isEmpty() ? cnTypes.get(0) : ""); //set initial cn type

            header.put("tax_percent_01", String.valueOf(0));
            header.put("order_amt", String.valueOf(0.0));
            header.put("order_local_amt", String.valueOf(0.0));
            header.put("disc_amt", String.valueOf(0.0));
            header.put("disc_local_amt", String.valueOf(0.0));
            header.put("tax_amt", String.valueOf(0.0));
            header.put("tax_local_amt", String.valueOf(0.0));
            header.put("net_amt", String.valueOf(0.0));
            header.put("net_local_amt", String.valueOf(0.0));

            // Built after the header so the rules and save paths see both; it is null when there
            // are no field descriptors.
            fields = initFields();

            updateReceivedDate(dsDate);

            // The customer must be loaded before the currency, because its currency_id is read on
            // the next line, so an unknown customer id makes that line throw.
            updateCustomer(customerId);

            updateCurrency(customer.get("currency_id"));

            // The default branch is the check-in branch; with none, the customer's delivery
            // address is used.
            updateBranch(MyApplication.CHECKIN_BRANCH_ID);

            updateDiscount1(String.valueOf(0));
            updateDiscount2(String.valueOf(0));
            updateDiscount3(String.valueOf(0));
            updateDiscount4(String.valueOf(0));

            // Only the number, customer currency and rate are checked at creation; the line and
            // amount rules wait until save.
            error = ErrorMessageValidator.validateFirst(docNoRule, custCurrencyRule, currencyRateRule);
        }

        private void initDetails() {
            reloadDetails();
        }

        private void initPhotos() {
            // A new document starts with a new, empty photo list.
            MyApplication.PHOTOS = new ArrayList<>();
            updatePhotos();
        }

        @Override
        protected void onPostExecute(Void v) {
            headerLD.postValue(header);
            fieldsLD.postValue(fields);
            if(error != null)
                errorLD.postValue(error);
        }
    }

    private class SaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... v) {
            // Reports only the first failing rule, in this order, and writes nothing on a failure.
            ErrorMessage error = ErrorMessageValidator.validateFirst(docNoRule, currencyRules, currencyRateRule, noItemsRule, descRule, remarkRule, invRefBranchRule, branchReqRule, detailsUomRule, maxTotalAmtRule);
            if(error == null) {
                try {
                    boolean insert = id == null ? db.insert(header, fields, docNo.get("id")) : db.update(header, fields);
                    // Unlike the auto-save, id is taken only when the insert call returned true.
                    if(id == null && insert) {
                        id = header.get("id");
                    }
                    saved = new SaveInfo(header.get("id"), insert);
                } catch(Exception e) {
                    error = new ErrorMessage(e.getMessage());
                }
                savedLD.postValue(saved);
            }

            if(error != null)
                errorLD.postValue(error);
            return null;
        }
    }

    /**
     * Rebuilds the return lines from an invoice's lines on a background thread, then hands them to
     * the shared list on the main thread.
     */
    private class CopyInvoiceTask extends AsyncTask<Void, Void, Void> {
        private String orderType;
        private String invId;
        private String locationId;
        private String reasonId;

        public CopyInvoiceTask(String orderType, String invId, String locationId, String reasonId) {
            this.orderType = orderType;
            this.invId = invId;
            this.locationId = locationId;
            this.reasonId = reasonId;
        }

        @Override
        protected Void doInBackground(Void ... vs) {
            // The details field is replaced while the task is running;
            // MyApplication.SALES_DETAIL_LIST is not touched until onPostExecute.
            details = new ArrayList<>();
            List<Map<String, String>> iDets = invDb.findDetailsById(invId);

            for (Map<String, String> iDet : iDets) {
                // Each copied line gets a new random UUID, which deleteByUUID and photos use to
                // refer to it.
                String uuid = String.valueOf(UUID.randomUUID());

                String itemId = iDet.get("item_id");
                String itemType = iDet.get(ItemModel.CONTENT_URI + "/type");

                Map<String, String> det = new ArrayMap<>();
                det.put("UUID", uuid);

                // The invoice detail id goes into userfield_01, which invRefBranchRule reads to
                // mark the line as copied from an invoice.
                det.put("userfield_01", iDet.get("id"));
                // id is null while the return has not been saved yet.
                det.put("hdr_id", id);
                det.put("line_no", iDet.get("line_no"));
                det.put("item_id", itemId);
                det.put("shelf_id", iDet.get("shelf_id"));
                det.put("description", iDet.get(ItemModel.CONTENT_URI + "/description") + iDet.get(ItemModel.CONTENT_URI + "/description1"));
                det.put("promotion_hdr_id", iDet.get("promotion_hdr_id"));
                det.put("del_date", iDet.get("del_date"));

                det.put("qty", iDet.get("qty"));
                det.put("remark", "");
                det.put("ProductCode", iDet.get(ItemModel.CONTENT_URI + "/code"));
                det.put("ProductDesc", iDet.get(ItemModel.CONTENT_URI + "/description"));
                det.put("UOMCode", iDet.get(UomModel.CONTENT_URI + "/code"));

                // Order type "m", in any case, uses the chosen location; any other type uses the
                // van location from getVanLocationId.
                det.put("location_id", "m".equalsIgnoreCase(orderType) ? locationId : getVanLocationId());
                det.put("reason_id", reasonId);
                det.put("uom_id", iDet.get("uom_id"));
                det.put("uom_rate", iDet.get("uom_rate"));
                det.put("price", iDet.get("price"));

                // The invoice's line discounts stay in 01-04. Its header discounts 05-08 move to
                // 09-12, so they count as line discounts here, and 05-08 are left for this
                // return's header percentages, which calculateDiscountAmount writes.
                det.put("disc_percent_01", iDet.get("disc_percent_01"));
                det.put("disc_percent_02", iDet.get("disc_percent_02"));
                det.put("disc_percent_03", iDet.get("disc_percent_03"));
                det.put("disc_percent_04", iDet.get("disc_percent_04"));
                det.put("disc_percent_05", "0.00");
                det.put("disc_percent_06", "0.00");
                det.put("disc_percent_07", "0.00");
                det.put("disc_percent_08", "0.00");

                det.put("disc_percent_09", iDet.get("disc_percent_05"));
                det.put("disc_percent_10", iDet.get("disc_percent_06"));
                det.put("disc_percent_11", iDet.get("disc_percent_07"));
                det.put("disc_percent_12", iDet.get("disc_percent_08"));

                det.put("tax_id_01", iDet.get("tax_id_01"));
                det.put("tax_id_02", iDet.get("tax_id_02"));
                det.put("tax_id_03", iDet.get("tax_id_03"));
                det.put("tax_id_04", iDet.get("tax_id_04"));

                det.put("tax_percent_01", iDet.get("tax_percent_01"));
                det.put("tax_percent_02", iDet.get("tax_percent_02"));
                det.put("tax_percent_03", iDet.get("tax_percent_03"));
                det.put("tax_percent_04", iDet.get("tax_percent_04"));

                String taxGrpId = iDet.get("tax_group_id");

                det.put("tax_group_id", taxGrpId);
                // Without a tax group, the line is treated as exclusive at rate 0, with tax code
                // "-".
                Map<String, String> taxGrp = db.loadTaxGroupById(getContext(), taxGrpId);
                if (taxGrp != null) {
                    det.put("TAX_CODE", taxGrp.get("code"));
                    det.put("TAX_RATE", taxGrp.get("rate"));
                    det.put("TAX_INCLUSIVE", taxGrp.get("inclusive"));
                } else {
                    det.put("tax_group_id", "");
                    det.put("TAX_CODE", "-");
                    det.put("TAX_RATE", "0");
                    det.put("TAX_INCLUSIVE", "0");
                }

                // For item type "s", in any case, the invoice net amount becomes the order amount;
                // other items keep the invoice order amount.
                det.put("order_amt", "s".equalsIgnoreCase(itemType) ? iDet.get("net_amt") : iDet.get("order_amt"));
                det.put("disc_amt", iDet.get("disc_amt"));
                det.put("tax_amt", iDet.get("tax_amt"));
                det.put("net_amt", iDet.get("net_amt"));

                details.add(det);
            }

            return null;
        }

        private String getVanLocationId() {
            // A bad-location id is used when it is set and not "0"; otherwise the division's
            // normal location is used.
            if (MyApplication.USER_DIVISION_BAD_LOCATION_ID != null && !MyApplication.USER_DIVISION_BAD_LOCATION_ID.isEmpty() && !MyApplication.USER_DIVISION_BAD_LOCATION_ID.equalsIgnoreCase("0")) {
                return MyApplication.USER_DIVISION_BAD_LOCATION_ID;
            } else {
                return MyApplication.USER_DIVISION_LOCATION_ID;
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            // The copied lines replace the shared list, and reloadDetails then reposts them and
            // recomputes every line and header amount.
            MyApplication.SALES_DETAIL_LIST = details;
            reloadDetails();
        }
    }

    //Fields Tab
    public Map<String, String> initFields() {
        // Returns null when no descriptors are configured, so callers must allow for a null fields
        // map.
        if(fieldsDescriptors.isEmpty()) return null;

        Map<String, String> fields = new ArrayMap<>();

        fields.put("table_name", "sales_ret_hdr");

        for(DocFieldDescriptor descriptor : fieldsDescriptors) {
            fields.put(descriptor.getTag(), "");
        }

        return fields;
    }

    /**
     * The parameter is the saved fields row, despite its name. Its id, doc_id, table_name and each
     * descriptor tag are copied over the defaults, and tags the row lacks become null. With no
     * descriptors the row is dropped and null is returned.
     */
    public Map<String, String> initFields(Map<String, String> header) {

        Map<String, String> fields = initFields();

        if (fields != null && header != null) {
            fields.put("id", header.get("id"));
            fields.put("doc_id", header.get("doc_id"));
            fields.put("table_name", header.get("table_name"));

            for(DocFieldDescriptor descriptor : fieldsDescriptors) {
                String tag = descriptor.getTag();

                fields.put(tag, header.get(tag));
            }
        }

        return fields;
    }

}
