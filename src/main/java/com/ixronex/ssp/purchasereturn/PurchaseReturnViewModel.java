/*
 * Keeps the editing state of one purchase return: a header map of string fields, detail lines held
 * in the shared list MyApplication.PURCHASE_RETURN_DETAIL_LIST, and LiveData that observers read.
 * init builds a new header with a fresh document number on a background task, while load reads an
 * existing header and its lines by id; both then recompute totals. Setters write header entries,
 * and most of them re-post the header and rerun updateAmount. updateAmount runs the discount,
 * order, tax and net steps in a fixed order because each step reads values that the step before it
 * wrote into the line maps. save and autoSave check a chain of validation rules, then insert when
 * no id is known or update otherwise, and publish a SaveInfo or an error; currency rate, header
 * discounts and delivery details are also copied into static MyApplication fields.
 */
package com.ixronex.ssp.purchasereturn;

import android.app.Application;
import android.os.AsyncTask;
import android.util.ArrayMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.VendorBranchModel;
import com.ixronex.ssp.model.VendorModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PurchaseReturnViewModel extends SFAViewModel {
    /**
     * Header keys that importDeliveryDetails and exportDeliveryDetails copy to and from
     * MyApplication.DELIVERY_DETAILS under the same names; the branch and vendor code also writes
     * these keys one by one.
     */
    private static final String[] DELIVERY_KEYS = {"del_address_01", "del_address_02", "del_address_03",
            "del_address_04", "del_postcode", "del_attention", "del_phone_01", "del_phone_02", "del_fax_01",
            "del_fax_02"};
    private MutableLiveData<Boolean>            blacklistItemsLD;
    private boolean                             blacklistItems;
    /**
     * Database id of the document being edited. It is null until load sets it or the first
     * successful save reads header "id", and it decides whether a save inserts or updates.
     */
    private String                              id;
    /**
     * All header fields as strings, including display copies whose keys are prefixed with a model
     * CONTENT_URI. InitSRTask or LoadSRTask creates it, which is why the public setters check it
     * for null first.
     */
    private Map<String, String>                 header;
    /**
     * List handed to detailsLD. reloadDetails fills it with a new list holding the same maps as
     * the shared detail list, and LoadSRTask sets it to the very list it also stores as the shared
     * list.
     */
    private List<Map<String, String>>           details;
    /**
     * Document-currency totals written by the calculate steps of updateAmount; the tax step also
     * fills dTotalHdrNetAmt.
     */
    private double                              dTotalHdrOrderAmt;
    private double                              dTotalHdrDiscAmt;
    private double                              dTotalHdrNetAmt;
    private double                              dTotalTaxAmt;
    private MutableLiveData<Map<String, String>> headerLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;

    private MutableLiveData<SaveInfo>           savedLD;
    /**
     * Document number record from getDocumentNo. Its "id" is passed to insert on the first save.
     * load clears it because docNoRule passes once id is set.
     */
    private Map<String, String>                 docNo;
    private MutableLiveData<Map<String, String>> docNoLD;
    private MutableLiveData<String>             vendorLD;
    private MutableLiveData<String>             termLD;
    private MutableLiveData<String>             currencyLD;
    /**
     * Last currency and rate records found by updateCurrency; each is null when the lookup finds
     * nothing, which currencyRules and currencyRateRule report.
     */
    private Map<String, String>                 currency;
    private Map<String, String>                 currencyRate;
    private SaveInfo                            saved;
    /**
     * Each rule returns null when it passes or an ErrorMessage otherwise; validateFirst gets them
     * as a list and yields one ErrorMessage or null.
     */
    private ErrorMessageValidator.ValidationRule    docNoRule;
    private ErrorMessageValidator.ValidationRule    noItemsRule;
    private ErrorMessageValidator.ValidationRule    descRule;
    private ErrorMessageValidator.ValidationRule    remarkRule;
    private ErrorMessageValidator.ValidationRule    noVendorRule;
    private ErrorMessageValidator.ValidationRule    currencyRules;
    private ErrorMessageValidator.ValidationRule    currencyRateRule;
    private double                              netAmount;
    /**
     * Header-level discount percentages. calculateDiscountAmount applies them after each line's
     * own discounts, and the updateDiscount methods mirror them into MyApplication.HDR_DISCOUNT_1
     * to _4.
     */
    private double                              disc1Perc;
    private double                              disc2Perc;
    private double                              disc3Perc;
    private double                              disc4Perc;
    /**
     * Display text set by loadVendor, either "code - company_name" or the no_value string;
     * noVendorRule compares it exactly with "-".
     */
    private String                              vendor;
    private String                              term;

    private String                              docId;

    private PurchaseReturnDb db;
    private CustomerFieldDb cfDb;

    //settings
    private boolean moSRAutoSave;
    /**
     * Read once in initProperties, so a settings change only affects a new view model;
     * salesReturnRemark makes remark_01 required through remarkRule.
     */
    private boolean moPrintSalesReturn;
    private boolean salesReturnRemark;

    /**
     * Handles to the latest background task of each kind; each starter calls cancelTask on the
     * previous handle before it creates and registers a new one.
     */
    private InitSRTask              initSRTask;
    private LoadSRTask              loadSRTask;
    private AutoSaveTask            autoSaveTask;
    private SaveTask                saveTask;

    public PurchaseReturnViewModel(Application app) {
        super(app);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        MyApplication.isModified = false;

        blacklistItemsLD = new MutableLiveData<>();
        headerLD        = new MutableLiveData<>();
        detailsLD       = new MutableLiveData<>();

        savedLD         = new MutableLiveData<>();
        docNoLD         = new MutableLiveData<>();
        vendorLD        = new MutableLiveData<>();
        termLD          = new MutableLiveData<>();
        currencyLD      = new MutableLiveData<>();


        SysSettings settings = new SysSettings(getContext());
        moSRAutoSave         = settings.isMoSRAutoSave();
        moPrintSalesReturn   = settings.isMoPrintSalesReturn();
        salesReturnRemark    = settings.isSalesRetRemark();

        db              = SFADatabase.getDao(PurchaseReturnDb.class);
        cfDb            = SFADatabase.getDao(CustomerFieldDb.class);

        // Passes for a loaded document (id set) or a new one with an allocated number; it fails
        // only when both are null.
        docNoRule       =  () -> {
            if (id == null && docNo == null) {
                return new ErrorMessage(1);
            }
            return null;
        };

        // Reads the shared list, not the details snapshot, so it sees lines added before
        // reloadDetails has run.
        noItemsRule     = () -> {
            if (MyApplication.PURCHASE_RETURN_DETAIL_LIST.isEmpty()) {
                return new ErrorMessage(2);
            }
            return null;
        };

        currencyRules   = () -> {
            if (currency == null) {
                return new ErrorMessage(6);
            }
            return null;
        };
        currencyRateRule        = () -> {
            if (currencyRate == null) {
                return new ErrorMessage(7);
            }
            return null;
        };

        // Reads header directly, so this rule and remarkRule must only run once init or load has
        // built the header.
        descRule        = () -> {
            String desc = header.get("description");

            if (desc == null || desc.isEmpty()) {
                return new ErrorMessage(3);
            }
            return null;
        };

        // The remark is required only when the salesReturnRemark setting is on; otherwise any
        // value passes.
        remarkRule      = () -> {
            if (salesReturnRemark) {
                String remark1  = header.get("remark_01");
                if (remark1 == null || remark1.isEmpty()) {
                    return new ErrorMessage(4);
                }
            }
            return null;
        };

        noVendorRule    = () -> {
            if (vendor.equals("-")) {
                return new ErrorMessage(9);
            }
            return null;
        };
    }

    public LiveData<SaveInfo> getSaved() {
        return savedLD;
    }

    public LiveData<Map<String, String>> getDocNo() {
        return docNoLD;
    }
    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }
    public LiveData<String> getVendor() {
        return vendorLD;
    }
    public LiveData<String> getCurrency() {
        return currencyLD;
    }
    public LiveData<String> getTerm() {
        return termLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() { return detailsLD; }

    /**
     * Looks up the item on the calling thread and publishes with postValue, which any thread may
     * call.
     */
    public void updateBlacklistItems(String itemId){
        blacklistItems = cfDb.isBlacklistedItem(itemId);
        blacklistItemsLD.postValue(blacklistItems);
    }

    public LiveData<Boolean> getBlacklistItems(){
        return blacklistItemsLD;
    }

    /**
     * Starts a new document on a background task; the header is only built there, so setters
     * called before it finishes are ignored.
     */
    public void init(String docType){
        cancelTask(initSRTask);
        initSRTask = new InitSRTask(docType);
        initSRTask.execute();
        addTask(initSRTask);
    }

    /**
     * id is set before the task starts, so rules and saves treat the document as existing at once;
     * docNo is cleared because docNoRule no longer needs it.
     */
    public void load(String id) {
        this.id     = id;
        this.docNo  = null;
        cancelTask(loadSRTask);
        loadSRTask = new LoadSRTask(id);
        loadSRTask.execute();
        addTask(loadSRTask);
    }

    protected void autoSave() {
        if (!moPrintSalesReturn && moSRAutoSave) {    //print will not perform auto-save
            cancelTask(autoSaveTask);
            autoSaveTask = new AutoSaveTask();
            autoSaveTask.execute();
            addTask(autoSaveTask);
        }
    }

    /**
     * Entry point after the shared detail list changes: it refreshes the snapshot and totals, then
     * tries an auto-save.
     */
    public void updateDetails() {
        reloadDetails();
        autoSave();
    }

    /**
     * addAll copies references, so the new list shares its maps with the shared list; updateAmount
     * then writes computed fields into those same maps, and observers see them.
     */
    public void reloadDetails() {
        details = new ArrayList<>();
        details.addAll(MyApplication.PURCHASE_RETURN_DETAIL_LIST);
        detailsLD.postValue(details);
        updateAmount();
    }

    /**
     * Each given map is matched by its "UUID" value; totals and auto-save run once after every
     * removal is done.
     */
    public void deleteDetails(Map<String, String> ...details) {
        for (Map<String, String> d: details) {
            deleteByUUID(d.get("UUID"));
        }
        updateDetails();
    }

    /**
     * Only the first row whose UUID matches, ignoring case, is queued in
     * TO_DELETE_PURCHASE_RETURN_DETAIL_LIST; the second loop then removes every queued map from
     * the shared list. Maps queued by earlier calls are already gone, so List.remove returns false
     * for them and changes nothing.
     */
    public void deleteByUUID(String uuid){
        Map<String, String> map = null;
        for (int i = 0; i < MyApplication.PURCHASE_RETURN_DETAIL_LIST.size(); i++) {
            map = MyApplication.PURCHASE_RETURN_DETAIL_LIST.get(i);
            if (map.get("UUID").equalsIgnoreCase(uuid)) {
                MyApplication.TO_DELETE_PURCHASE_RETURN_DETAIL_LIST.add(map);
                break;
            }
        }

        for (int i = 0; i < MyApplication.TO_DELETE_PURCHASE_RETURN_DETAIL_LIST.size(); i++) {
            map = MyApplication.TO_DELETE_PURCHASE_RETURN_DETAIL_LIST.get(i);
            MyApplication.PURCHASE_RETURN_DETAIL_LIST.remove(map);
        }
    }

    public void save(Map<String, String> map) {
    }

    /**
     * These text setters only write the header key; they neither re-post the header nor recompute
     * totals.
     */
    public void setType(String type){
        if (header != null) {
            header.put("userfield_01", type);
        }
    }

    public void setTrxCode(String code){
        if (header != null) {
            header.put("ref_code", code);
        }
    }

    public void setDesc(String desc){
        if (header != null) {
            header.put("description", desc);
        }
    }

    public void setRemark1(String remark){
        if (header != null) {
            header.put("remark_01", remark);
        }
    }

    public void setRemark2(String remark){
        if (header != null) {
            header.put("remark_02", remark);
        }
    }

    /**
     * Local amounts depend on MyApplication.SELECTED_CURRENCY_RATE, which updateCurrency sets, so
     * updateAmount must run after it; a missing currency or rate is reported but the change is
     * still kept.
     */
    public void setCurrencyId(String id){
        if (header != null) {
            updateCurrency(id);
            headerLD.postValue(header);

            ErrorMessage error = ErrorMessageValidator.validateFirst(currencyRules, currencyRateRule);
            if (error != null) {
                errorLD.postValue(error);
            }
            updateAmount();
        }
    }

    private void updateCurrency(String currencyId){
        updateCurrency(currencyId, true);
    }

    /**
     * With updateHeader true the rate comes from the rate record, or "0" when there is none, and
     * is written to the header. With false the rate already stored in the header is kept, so a
     * loaded document keeps its saved rate.
     */
    private void updateCurrency(String currencyId,
                                boolean updateHeader) {
        header.put("currency_id", currencyId);
        Map<String, String> currency = db.loadCurrencyById(getContext(), currencyId);
        this.currency = currency;
        if (currency != null) {
            // Display fields are stored under CurrencyModel.CONTENT_URI plus a suffix so they sit
            // in the same header map as the saved fields.
            header.put(CurrencyModel.CONTENT_URI + "/code", currency.get("code"));
            header.put(CurrencyModel.CONTENT_URI + "/description", currency.get("description"));
            header.put(CurrencyModel.CONTENT_URI + "/symbol", currency.get("symbol"));
            currencyLD.postValue(currency.get("code"));
        }
        else{
            // When no currency is found the code is blanked and the symbol becomes "-", which
            // currencyLD also receives.
            header.put(CurrencyModel.CONTENT_URI + "/code", "");
            header.put(CurrencyModel.CONTENT_URI + "/description", "");
            header.put(CurrencyModel.CONTENT_URI + "/symbol", "-");
            currencyLD.postValue("-");
        }

        // Update currency rate
        Map<String, String> currencyRate = db.loadCurrencyRateById(getContext(), currencyId);
        this.currencyRate = currencyRate;

        String rate;
        if (updateHeader) {
            rate = "0";
            if (currencyRate != null) {
                rate = currencyRate.get("rate");
            }
            header.put("currency_rate", rate);
        }
        else {
            rate = header.get("currency_rate");
        }
        // The rate string must be numeric here, since Double.parseDouble throws on null or
        // non-numeric text; for example "4.2" makes updateAmount turn a net of 100 into a local
        // net of 420.
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(rate);

        MyApplication.SELECTED_CURRENCY_ID = currencyId;
        // The symbol is reset first so that a missing currency leaves it empty rather than keeping
        // the previous document's symbol.
        MyApplication.SELECTED_CURRENCY_SYMBOL = "";
        if (this.currency != null) {
            MyApplication.SELECTED_CURRENCY_SYMBOL = currency.get("symbol");
        }
    }

    /**
     * Copies the term's id, code, period and descriptive fields into the header; when the term is
     * not found the header is left unchanged.
     */
    protected void updateTerm(String termId){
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

    /**
     * Looks up the branch and fills the delivery fields, then re-posts the header; totals are not
     * affected.
     */
    public void setBranchId(String id){
        if (header != null) {
            updateBranch(id);
            headerLD.postValue(header);
        }
    }

    protected void updateBranch(String branchId) {
        updateBranch(branchId, true);
    }

    /**
     * With updateHeader false, as LoadSRTask calls it, only the branch display name is refreshed
     * and the saved delivery fields stay. A null or empty id skips the lookup, and the name
     * becomes "".
     */
    protected void updateBranch(String branchId,
                                boolean updateHeader) {
        Map<String, String> branch = null;
        if (branchId != null && !branchId.isEmpty()) {
            branch = db.loadVendorBranchById(branchId);
        }

        if (updateHeader && branch != null) {
            header.put("branch_id", branch.get("id"));
            header.put("branch_code", branch.get("code"));

            header.put("del_address_01", branch.get("address_01"));
            header.put("del_address_02", branch.get("address_02"));
            header.put("del_address_03", branch.get("address_03"));
            header.put("del_address_04", branch.get("address_04"));
            header.put("del_postcode", branch.get("postcode"));
            header.put("del_attention", branch.get("attention"));
            header.put("del_phone_01", branch.get("phone_01"));
            header.put("del_phone_02", branch.get("phone_02"));
            header.put("del_fax_01", branch.get("fax_01"));
            header.put("del_fax_02", branch.get("fax_02"));

            header.put("area_id", branch.get("area_id"));
            header.put("area_code", branch.get("AreaCode"));
        }

        header.put(VendorBranchModel.CONTENT_URI + "/name",
                branch != null ? branch.get("name") : "");
        // Runs in both modes so MyApplication.DELIVERY_DETAILS always mirrors the header after a
        // branch change.
        exportDeliveryDetails();
    }

    public void setReceivedDate(Date date){
        if (header != null) {
            updateReceivedDate(date);
            headerLD.postValue(header);
        }
    }

    /**
     * Converts with MyApplication.getSaveDate so the stored text has the same format as doc_date.
     */
    public void updateReceivedDate(Date date){
        String strDate = MyApplication.getSaveDate(date);
        updateReceivedDate(strDate);
    }

    /**
     * Besides the header key, the date is mirrored into MyApplication.HEADER_DEL_DATE; LoadSRTask
     * passes doc_date here.
     */
    public void updateReceivedDate(String strDate){
        header.put("ReceivedDate", strDate);
        MyApplication.HEADER_DEL_DATE = strDate;
    }

    /**
     * The same pattern repeats for discounts 2 to 4: parse and store, re-post the header, then
     * recompute totals with the new percentage.
     */
    public void setDiscount1(String disc){
        if (header != null) {
            updateDiscount1(disc);
            headerLD.postValue(header);
            updateAmount();
        }
    }

    /**
     * Null or empty text gives 0, and the header stores the parsed double as text, so "5" becomes
     * "5.0"; non-numeric text throws NumberFormatException.
     */
    protected void updateDiscount1(String disc){
        disc1Perc   = getDouble(disc, 0);
        MyApplication.HDR_DISCOUNT_1 = disc1Perc;
        header.put("disc_percent_01", String.valueOf(disc1Perc));
    }

    public void setDiscount2(String disc){
        if (header != null) {
            updateDiscount2(disc);
            headerLD.postValue(header);
            updateAmount();
        }
    }

    protected void updateDiscount2(String disc){
        disc2Perc   = getDouble(disc, 0);
        MyApplication.HDR_DISCOUNT_2 = disc2Perc;
        header.put("disc_percent_02", String.valueOf(disc2Perc));
    }

    public void setDiscount3(String disc){
        if (header != null) {
            updateDiscount3(disc);
            headerLD.postValue(header);
            updateAmount();
        }
    }

    protected void updateDiscount3(String disc){
        disc3Perc   = getDouble(disc, 0);
        MyApplication.HDR_DISCOUNT_3 = disc3Perc;
        header.put("disc_percent_03", String.valueOf(disc3Perc));
    }

    public void setDiscount4(String disc){
        if (header != null) {
            updateDiscount4(disc);
            headerLD.postValue(header);
            updateAmount();
        }
    }

    protected void updateDiscount4(String disc){
        disc4Perc   = getDouble(disc, 0);
        MyApplication.HDR_DISCOUNT_4 = disc4Perc;
        header.put("disc_percent_04", String.valueOf(disc4Perc));
    }

    public void setVendorId(String id){
        setVendorId(id, true);
    }

    /**
     * The boolean is passed to loadVendor as updateDefaults; it does not touch docNo.
     */
    public void setVendorId(String id, boolean updateDocNo) {
        header.put("vendor_id", id);
        loadVendor(updateDocNo);
    }

    /**
     * Always refreshes the vendor display text and, when the vendor exists, its header copies;
     * with updateDefaults it also overwrites currency, term, area and delivery fields from the
     * vendor record.
     */
    private void loadVendor(boolean updateDefaults) {
        String vendorId = header.get("vendor_id");
        Map<String, String> _vendor = null;

        if (vendorId != null) {
            _vendor = db.loadVendorById(vendorId);
        }

        // For example, code "V01" and company name "Acme" give "V01 - Acme"; when there is no
        // vendor id or no record, the no_value string is used.
        vendor = _vendor != null ?
                _vendor.get("code") + " - " + _vendor.get("company_name") :
                getContext().getString(R.string.no_value);
        vendorLD.postValue(vendor);

        if (_vendor != null) {
            header.put(VendorModel.CONTENT_URI + "/id",              _vendor.get("id"));
            header.put(VendorModel.CONTENT_URI + "/code",            _vendor.get("code"));
            header.put(VendorModel.CONTENT_URI + "/company_name",    _vendor.get("company_name"));
        }

        if (updateDefaults) {
            // This branch reads _vendor without a null check, so it relies on vendor_id naming an
            // existing vendor; setCurrencyId already re-posts the header and recomputes totals.
            setCurrencyId(_vendor.get("currency_id"));
            setTermId(_vendor.get("term_id"));
            setAreaId(_vendor.get("area_id"));
            setAddress1(_vendor.get("address_01"));
            setAddress2(_vendor.get("address_02"));
            setAddress3(_vendor.get("address_03"));
            setAddress4(_vendor.get("address_04"));
            // The postcode has no setter here, so it is written to the header directly.
            header.put("del_postcode", _vendor.get("postcode"));
            setAttention(_vendor.get("attention"));
            setPhone1(_vendor.get("phone_01"));
            setPhone2(_vendor.get("phone_02"));
            setFax1(_vendor.get("fax_01"));
            setFax2(_vendor.get("fax_02"));

            headerLD.postValue(header);
        }
    }

    /**
     * Stores only the id and refreshes the term display text; unlike updateTerm it copies no term
     * code or period into the header.
     */
    public void setTermId(String id){
        header.put("term_id", id);
        loadTerm();
    }

    private void loadTerm() {
        String termId = header.get("term_id");
        Map<String, String> term = null;

        if (termId != null) {
            term = db.loadTermById(getContext(), termId);
        }

        // Falls back to the no_value string when the term is missing or has no code.
        this.term = term != null && term.get("code") != null ?
                term.get("code") : getContext().getString(R.string.no_value);
        termLD.postValue(this.term);
    }

    public void setAreaId(String id){
        header.put("area_id", id);
    }

    public void setAddress1(String address){
        header.put("del_address_01", address);
    }

    public void setAddress2(String address){
        header.put("del_address_02", address);
    }

    public void setAddress3(String address){
        header.put("del_address_03", address);
    }

    public void setAddress4(String address){
        header.put("del_address_04", address);
    }

    public void setAttention(String attention){
        header.put("del_attention", attention);
    }

    public void setPhone1(String phone){
        header.put("del_phone_01", phone);
    }

    public void setPhone2(String phone){
        header.put("del_phone_02", phone);
    }

    public void setFax1(String fax){
        header.put("del_fax_01", fax);
    }

    public void setFax2(String fax){
        header.put("del_fax_02", fax);
    }

    /**
     * Copies every delivery key from the shared map into the header; keys missing from the map
     * become null. It needs DELIVERY_DETAILS to be set, as exportDeliveryDetails does.
     */
    public void importDeliveryDetails() {
        for (String key : DELIVERY_KEYS) {
            header.put(key,
                    MyApplication.DELIVERY_DETAILS.get(key));
        }
    }

    /**
     * Replaces the shared map with a new ArrayMap each time, so anyone holding the old map does
     * not see later changes; branch and area use different key names there than in the header.
     */
    protected void exportDeliveryDetails() {
        MyApplication.DELIVERY_DETAILS = new ArrayMap<>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", header.get("branch_id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", header.get("branch_code"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", header.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", header.get("area_code"));

        for (String key : DELIVERY_KEYS) {
            MyApplication.DELIVERY_DETAILS.put(key, header.get(key));
        }
    }

    /**
     * Discounts run first because they write DETAIL_ITEM_DISCOUNT_AMOUNT and disc_amt into each
     * line, which the order and tax steps read; the net step only rounds the sum the tax step
     * built. In the result, order_amt is after line discounts, and disc_amt holds only the
     * header-discount total.
     */
    public void updateAmount() {
        calculateDiscountAmount();
        calculateOrderAmount();
        calculateTaxAmount();
        calculateNettAmount();

        header.put("order_amt",String.valueOf(dTotalHdrOrderAmt));
        header.put("disc_amt",String.valueOf(dTotalHdrDiscAmt));
        header.put("tax_amt",String.valueOf(dTotalTaxAmt));
        header.put("net_amt",String.valueOf(netAmount));

        // Each local amount is the document amount times the selected rate, rounded; with a net of
        // 50 and rate 0 (no rate record) the local net is 0.
        double dTotalHdrOrderLocalAmt, dTotalHdrDiscLocalAmt, dTotalTaxLocalAmt, netLocalAmount;
        dTotalHdrOrderLocalAmt  = MyApplication.roundToSaveDecimalPlace(dTotalHdrOrderAmt * MyApplication.SELECTED_CURRENCY_RATE);
        dTotalHdrDiscLocalAmt   = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt * MyApplication.SELECTED_CURRENCY_RATE);
        dTotalTaxLocalAmt       = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt * MyApplication.SELECTED_CURRENCY_RATE);
        netLocalAmount          = MyApplication.roundToSaveDecimalPlace(netAmount * MyApplication.SELECTED_CURRENCY_RATE);

        header.put("order_local_amt",String.valueOf(dTotalHdrOrderLocalAmt));
        header.put("disc_local_amt",String.valueOf(dTotalHdrDiscLocalAmt));
        header.put("tax_local_amt",String.valueOf(dTotalTaxLocalAmt));
        header.put("net_local_amt",String.valueOf(netLocalAmount));
        headerLD.postValue(header);
    }

    /**
     * For each line, discounts 1 to 4 compound on what remains, then header discounts continue
     * compounding from there. Example: order 100 with a 10% line discount gives 10; a 5% header
     * discount gives (100 - 10) × 5% = 4.5, so disc_amt is 14.5 and the footer amount is 4.5.
     */
    private void calculateDiscountAmount() {
        double dDetailDiscAmt;
        double dDetailDisc1Amt, dDetailDisc2Amt, dDetailDisc3Amt, dDetailDisc4Amt;
        Map<String, String> details;
        double orderAmount;
        dTotalHdrDiscAmt = 0;
        for (int i = 0; i < MyApplication.PURCHASE_RETURN_DETAIL_LIST.size(); i++) {
            details = MyApplication.PURCHASE_RETURN_DETAIL_LIST.get(i);
            dDetailDiscAmt = 0.00;
            orderAmount = Double.parseDouble(details.get("order_amt"));
            // A missing or blank percentage counts as 0, but order_amt must hold numeric text or
            // parseDouble throws.
            double disc1Perc    = details.get("disc_percent_01") != null && !details.get("disc_percent_01").isEmpty() ?
                    Double.parseDouble(details.get("disc_percent_01")) : 0.00;
            double disc2Perc    = details.get("disc_percent_02") != null && !details.get("disc_percent_02").isEmpty() ?
                    Double.parseDouble(details.get("disc_percent_02")) : 0.00;
            double disc3Perc    = details.get("disc_percent_03") != null && !details.get("disc_percent_03").isEmpty() ?
                    Double.parseDouble(details.get("disc_percent_03")) : 0.00;
            double disc4Perc    = details.get("disc_percent_04") != null && !details.get("disc_percent_04").isEmpty() ?
                    Double.parseDouble(details.get("disc_percent_04")) : 0.00;

            if (disc1Perc > 0) {
                dDetailDisc1Amt = orderAmount * disc1Perc/100 ;
                dDetailDiscAmt = dDetailDiscAmt + (dDetailDisc1Amt);
            }

            if (disc2Perc > 0) {
                dDetailDisc2Amt = (orderAmount - dDetailDiscAmt) * disc2Perc/100 ;
                dDetailDiscAmt = dDetailDiscAmt + (dDetailDisc2Amt);
            }

            if (disc3Perc > 0) {
                dDetailDisc3Amt = (orderAmount - dDetailDiscAmt) * disc3Perc/100 ;
                dDetailDiscAmt = dDetailDiscAmt + (dDetailDisc3Amt);
            }

            if (disc4Perc > 0) {
                dDetailDisc4Amt = (orderAmount - dDetailDiscAmt) * disc4Perc/100 ;
                dDetailDiscAmt = dDetailDiscAmt + (dDetailDisc4Amt);
            }

            // The line discount is rounded before the header discounts start, so they build on the
            // rounded value.
            dDetailDiscAmt = MyApplication.roundToSaveDecimalPlace(dDetailDiscAmt);
            details.put("DETAIL_ITEM_DISCOUNT_AMOUNT",String.valueOf(dDetailDiscAmt));

            // Header discounts apply on top of the item discount
            double dDiscountAmount  = dDetailDiscAmt;
            double dHdrDiscAmt      = 0.00;
            if (this.disc1Perc > 0) {
                dDetailDisc1Amt = (orderAmount - dDiscountAmount) * this.disc1Perc/100 ;
                dHdrDiscAmt = dHdrDiscAmt + (dDetailDisc1Amt);
                dDiscountAmount = dDiscountAmount + (dDetailDisc1Amt);
            }

            if (this.disc2Perc > 0) {
                dDetailDisc2Amt = (orderAmount - dDiscountAmount) * this.disc2Perc/100 ;
                dHdrDiscAmt     = dHdrDiscAmt + (dDetailDisc2Amt);
                dDiscountAmount = dDiscountAmount + (dDetailDisc2Amt);
            }

            if (this.disc3Perc > 0) {
                dDetailDisc3Amt = (orderAmount - dDiscountAmount) * this.disc3Perc/100 ;
                dHdrDiscAmt     = dHdrDiscAmt + (dDetailDisc3Amt);
                dDiscountAmount = dDiscountAmount + (dDetailDisc3Amt);
            }

            if (this.disc4Perc > 0) {
                dDetailDisc4Amt = (orderAmount - dDiscountAmount) * this.disc4Perc/100 ;
                dHdrDiscAmt     = dHdrDiscAmt + (dDetailDisc4Amt);
                dDiscountAmount = dDiscountAmount + (dDetailDisc4Amt);
            }

            dDiscountAmount  = MyApplication.roundToSaveDecimalPlace(dDiscountAmount);
            dHdrDiscAmt      = MyApplication.roundToSaveDecimalPlace(dHdrDiscAmt);
            // The header total adds each line's rounded header discount and is rounded once more
            // after the loop.
            dTotalHdrDiscAmt = dTotalHdrDiscAmt + dHdrDiscAmt;

            // Slots 05 to 08 record on each line which header percentages were applied.
            details.put("disc_percent_05",String.valueOf(this.disc1Perc));
            details.put("disc_percent_06",String.valueOf(this.disc2Perc));
            details.put("disc_percent_07",String.valueOf(this.disc3Perc));
            details.put("disc_percent_08",String.valueOf(this.disc4Perc));
            details.put("DETAIL_FOOTER_DISCOUNT_AMOUNT",String.valueOf(dHdrDiscAmt));

            details.put("disc_amt", String.valueOf(dDiscountAmount));

        }

        dTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
    }

    /**
     * Sums order_amt minus the line's own discount, so header discounts are left out; the line
     * from the discount example adds 100 - 10 = 90. The total is rounded through
     * saveCurrencyDecimalPlace and parsed back.
     */
    private void calculateOrderAmount() {
        double dDetailOrderAmt;
        Map<String, String> details;

        dTotalHdrOrderAmt = 0;
        for (int i = 0; i < MyApplication.PURCHASE_RETURN_DETAIL_LIST.size(); i++) {
            details = MyApplication.PURCHASE_RETURN_DETAIL_LIST.get(i);
            double dDetailItemOrderAmt  = Double.parseDouble(details.get("order_amt"));
            dDetailOrderAmt             = Double.parseDouble(details.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
            dTotalHdrOrderAmt = dTotalHdrOrderAmt + (dDetailItemOrderAmt - dDetailOrderAmt);
        }

        dTotalHdrOrderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt));
    }

    /**
     * The taxable base is order_amt minus the full disc_amt, so both line and header discounts
     * count. Inclusive tax is taken out of the base: base 100 at rate 6 gives 100 - 100 × 100 /
     * 106 ≈ 5.66 and a net of 100. Exclusive tax is added on top: tax 6, net 106.
     */
    private void calculateTaxAmount() {
        Map<String, String> detail;
        double dAmount;
        dTotalTaxAmt = 0.00;
        dTotalHdrNetAmt = 0.00;

        for (int i = 0; i < MyApplication.PURCHASE_RETURN_DETAIL_LIST.size(); i++) {
            detail = MyApplication.PURCHASE_RETURN_DETAIL_LIST.get(i);
            dAmount                 = Double.parseDouble(detail.get("order_amt")) - Double.parseDouble(detail.get("disc_amt"));
            double dAmountRound     = MyApplication.roundToSaveDecimalPlace(dAmount);

            // A missing TAX_INCLUSIVE counts as exclusive and a missing TAX_RATE as 0, giving no
            // tax.
            String taxinclusive     = detail.get("TAX_INCLUSIVE") != null ? detail.get("TAX_INCLUSIVE") : "0";
            double taxrate          = detail.get("TAX_RATE") != null ? Double.parseDouble(detail.get("TAX_RATE")) : 0d;

            double dTaxAmt, dNetAmt;
			if ("1".equalsIgnoreCase(taxinclusive)) {
                dTaxAmt = dAmountRound - (dAmountRound * 100 / (100 + taxrate));
                // Here the net is the unrounded base rounded, while the tax above was taken from
                // the already rounded base.
                dNetAmt = MyApplication.roundToSaveDecimalPlace(dAmount);
                detail.put("net_amt",String.valueOf(dNetAmt));
            } else {
                dTaxAmt = dAmountRound * taxrate / 100;
                dNetAmt = MyApplication.roundToSaveDecimalPlace(dAmount + dTaxAmt);
                detail.put("net_amt",String.valueOf(dNetAmt));
            }

            dTaxAmt = MyApplication.roundToSaveDecimalPlace(dTaxAmt);

            detail.put("tax_amt",String.valueOf(dTaxAmt));

            // Totals add the per-line rounded tax and net, so they match the sum of the stored
            // line values before the final rounding.
            dTotalTaxAmt += dTaxAmt;

            dTotalHdrNetAmt += dNetAmt;
        }
        dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
    }

    private void calculateNettAmount() {
        netAmount = MyApplication.roundToSaveDecimalPlace(dTotalHdrNetAmt);
    }

    /**
     * Unlike autoSave, this always runs regardless of the auto-save and print settings.
     */
    public void save() {
        cancelTask(saveTask);
        saveTask = new SaveTask();
        saveTask.execute();
        addTask(saveTask);
    }

    /**
     * Null or empty text returns defValue; any other text goes through Double.parseDouble and
     * throws if it is not numeric.
     */
    private double getDouble(String valStr, double defValue){
        return valStr == null || valStr.isEmpty() ? defValue : Double.parseDouble(valStr);
    }

    /**
     * Builds the header, vendor display and detail snapshot, then the totals, all in the
     * background; onPostExecute then publishes the header and any error. A missing document number
     * is caught twice: once through docNoRule in initHeader and again after the totals.
     */
    private class InitSRTask extends AsyncTask<Void, Void, Void>{
        private String                      orderType;
        private ErrorMessage                error;

        public InitSRTask(String orderType){
            this.orderType = orderType;
        }

        @Override
        protected Void doInBackground(Void... args) {
            initHeader();
            initVendor();
            initDetails();

            updateAmount();

            if (docNo == null) {
                error = new ErrorMessage(1);
            }

            return null;
        }

        /**
         * The document number is taken for the current date and time, and the same timestamp is
         * used as doc_date and received date.
         */
        private void initHeader(){
            String curDateTime = MyApplication.getSaveDate(new Date());
            docNo   = db.getDocumentNo("PR", curDateTime);
            header  = new ArrayMap<>();
            header.put("division_id", MyApplication.SELECTED_DIVISION);
            header.put("purchaser_id", MyApplication.USER_ID);
            header.put("company_id", MyApplication.SELECTED_COMPANY);
            header.put("doc_date", curDateTime);
            header.put("doc_code", docNo != null ? docNo.get("doc_code") : "");
            header.put("order_type", orderType);
            header.put("ref_code", "");
            header.put("description", "Purchase Return");
            header.put("status", "0");
            header.put("remark_01", "");
            header.put("remark_02", "");
            header.put("tax_percent_01", String.valueOf(0));
            header.put("order_amt",String.valueOf(0.0));
            header.put("order_local_amt", String.valueOf(0.0));
            header.put("disc_amt",String.valueOf(0.0));
            header.put("disc_local_amt",String.valueOf(0.0));
            header.put("tax_amt",String.valueOf(0.0));
            header.put("tax_local_amt", String.valueOf(0.0));
            header.put("net_amt",String.valueOf(0.0));
            header.put("net_local_amt",String.valueOf(0.0));

            updateReceivedDate(curDateTime);
            // The new header has no currency_id yet, so this passes null. If both lookups find
            // nothing, the rate becomes "0" and the symbol "-".
            updateCurrency(header.get("currency_id"));
            // The delivery fields start from the branch in MyApplication.CHECKIN_BRANCH_ID.
            updateBranch(MyApplication.CHECKIN_BRANCH_ID);
            // Zeroing all four discounts also resets the shared HDR_DISCOUNT fields left over from
            // any earlier document.
            updateDiscount1(String.valueOf(0));
            updateDiscount2(String.valueOf(0));
            updateDiscount3(String.valueOf(0));
            updateDiscount4(String.valueOf(0));
            error = ErrorMessageValidator.validateFirst(docNoRule);
        }

        private void initVendor(){
            // The header has no vendor_id yet, so no lookup happens and the vendor text becomes
            // the no_value string.
            PurchaseReturnViewModel.this.loadVendor(false);
        }

        private void initDetails(){
            PurchaseReturnViewModel.this.reloadDetails();
        }

        @Override
        protected void onPostExecute(Void none) {
            headerLD.postValue(header);

            if (error != null) {
                errorLD.postValue(error);
            }
        }
    }

    /**
     * Replaces the header and the shared detail list with the stored document and recomputes
     * totals from them; onPostExecute then publishes both.
     */
    private class LoadSRTask extends AsyncTask<Void, Void, Void>{
        private String id;
        private Map<String, String> uuidMap;

        public LoadSRTask(String id){
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... args) {
            loadHeader();
            loadVendorByHdr();
            loadDetails();

            updateAmount();

            return null;
        }

        /**
         * Currency and branch are loaded with updateHeader false, so the stored rate and delivery
         * fields stay; the received date is taken from doc_date, and blank stored discounts become
         * 0.
         */
        private void loadHeader(){
            header = db.findById(id);
            updateReceivedDate(header.get("doc_date"));
            updateCurrency(header.get("currency_id"), false);
            updateBranch(header.get("branch_id"), false);
            updateDiscount1(header.get("disc_percent_01"));
            updateDiscount2(header.get("disc_percent_02"));
            updateDiscount3(header.get("disc_percent_03"));
            updateDiscount4(header.get("disc_percent_04"));
        }

        private void loadVendorByHdr(){
            // With false, the vendor's defaults do not overwrite the stored currency, term or
            // address; setTermId only refreshes the term display.
            PurchaseReturnViewModel.this.setVendorId(header.get("vendor_id"), false);
            PurchaseReturnViewModel.this.setTermId(header.get("term_id"));
        }

        private void loadDetails(){
            details = db.findDetailsByHdrId(id);

            // After this, details and the shared list are the same object, so deletions and
            // calculations act on the loaded lines.
            MyApplication.PURCHASE_RETURN_DETAIL_LIST = details;

            // Maps each line's database id to its UUID.
            uuidMap = new ArrayMap<>();
            for (Map<String, String> detail: details) {
                uuidMap.put(detail.get("id"), detail.get("UUID"));
            }
        }

        @Override
        protected void onPostExecute(Void none) {
            headerLD.postValue(header);
            detailsLD.postValue(details);
        }
    }


    /**
     * Checks every rule; a failure is wrapped in ErrorMessage(8) with the failing rule's code
     * added as a parameter. Otherwise it inserts or updates and posts saved, which keeps its
     * previous value when the write throws.
     */
    private class AutoSaveTask extends AsyncTask<Void, Void, Void>{
        public AutoSaveTask(){

        }

        @Override
        protected Void doInBackground(Void... args) {
            ErrorMessage error = ErrorMessageValidator.validateFirst(docNoRule, currencyRules, currencyRateRule, noItemsRule, descRule, remarkRule, noVendorRule);

            if (error != null) {
                ErrorMessage validationError = error;
                error = new ErrorMessage(8);
                error.addParam(validationError.getCode());
            }
            else {
                try{
                    // A new document is inserted with the allocated number's id; the next lines
                    // read the new id back from the header, so insert must put "id" there.
                    boolean created = id == null ?
                            db.insert(header, docNo.get("id")): db.update(header);

                    if (id == null) {
                        id  = header.get("id");
                    }
                    saved       = new SaveInfo(header.get("id"), created, 1);
                }
                catch(Exception e){
                    error = new ErrorMessage(e.getMessage());
                }

                savedLD.postValue(saved);
            }

            if (error != null) {
                errorLD.postValue(error);
            }

            return null;
        }
    }

    /**
     * Same flow as AutoSaveTask, but the rules are checked in a different order, so the first
     * error reported can differ, and it is posted as is rather than wrapped.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void>{
        public SaveTask(){

        }

        @Override
        protected Void doInBackground(Void... args) {
            ErrorMessage error = ErrorMessageValidator.validateFirst(docNoRule, noItemsRule, noVendorRule, currencyRules, currencyRateRule, descRule, remarkRule);

            if (error == null) {
                try{
                    // The first successful save stores the id, so later saves from either task
                    // update the same row.
                    boolean created = id == null ? db.insert(header, docNo.get("id")): db.update(header);
                    if (id == null) {
                        id  = header.get("id");
                    }
                    saved       = new SaveInfo(header.get("id"), created);
                }
                catch(Exception e){
                    error       = new ErrorMessage(e.getMessage());
                }

                savedLD.postValue(saved);
            }

            if (error != null) {
                errorLD.postValue(error);
            }

            return null;
        }
    }
}
