/*
 * Holds the state of one goods received note being created or edited: a string header map, a list
 * of detail rows, and display labels for the linked purchase order, vendor, currency and term.
 * Callers start it with init for a new note or load for a stored one, and both then resolve the
 * labels from the database. save inserts on the first call and updates afterwards. Setters write
 * straight into the header map, and only init, load and a PO or vendor selection repost it to
 * observers. The detail list is shared through MyApplication.DOC_DETAIL_LIST with other screens,
 * which change it and then call addDetail or editDetail to re-read it.
 */
package com.ixronex.ssp.stock.receive;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GRNoteViewModel extends BaseViewModel {
    /**
     * PO_DESC replaces the description when a purchase order is linked. DEF_DESC is the
     * description of a fresh note.
     */
    private static final String PO_DESC = "Mobile Purchase Order";
    private static final String DEF_DESC = "Mobile Good Received Note";
    private Map<String, String> header;
    /**
     * Database id of the note. It is null until the first successful insert, and that decides
     * whether save inserts or updates.
     */
    private String id;

    private MutableLiveData<Boolean> savedLD;
    private MutableLiveData<Map<String, String>> headerLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;
    private MutableLiveData<String> poLD;
    private MutableLiveData<String> locationIdLD;
    private MutableLiveData<String> vendorLD;
    private MutableLiveData<String> currencyLD;
    private MutableLiveData<String> termLD;

    private List<Map<String, String>> details;
    private SspDb db;
    private SimpleDateFormat sdf;
    private String vendor;
    private String currency;
    private String term;
    private String po;
    private String locationId;
    private boolean autoSave;
    public GRNoteViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        this.db = new SspDb(getContext());
        // Header dates use the save format. The list screen turns them into display text through
        // MyApplication.getDisplayDate.
        this.sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        this.savedLD = new MutableLiveData<>();
        this.headerLD = new MutableLiveData<>();
        this.detailsLD = new MutableLiveData<>();

        this.poLD = new MutableLiveData<>();
        this.locationIdLD = new MutableLiveData<>();
        this.vendorLD = new MutableLiveData<>();
        this.currencyLD = new MutableLiveData<>();
        this.termLD = new MutableLiveData<>();

        // Auto-save is on only when the moAutoSaveGR setting is present and equals "1", ignoring
        // case. Any other value, such as "0" or "true", leaves it off.
        autoSave = MyApplication.SYSTEM_SETTINGS.get("moAutoSaveGR") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moAutoSaveGR"));
    }

    /**
     * Starts a new note. It clears the id so the next save inserts, takes the next document code
     * and running number for the GR type, and fills in defaults. vendor_id and term_id start as
     * "0", which validate treats as unset, so a fresh note cannot be saved until both are chosen.
     */
    public void init() {
        id = null;
        MyApplication.DOC_DETAIL_LIST = new Vector<>();
        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();

        this.header = new HashMap<>();
        this.header.put("division_id", MyApplication.SELECTED_DIVISION);
        Map<String, String> docNo = db.getDocumentNo(DocumentType.GR);
        this.header.put("gr_code", docNo.get("doc_code"));
        // The running number is stored under a key prefixed by the document-number model's URI,
        // which keeps it apart from the note's own columns.
        this.header.put(DocumentNoModel.CONTENT_URI + "/running_no", docNo.get("running_no"));

        Calendar calendar = Calendar.getInstance();
        this.header.put("doc_date", sdf.format(calendar.getTime()));
        this.header.put("order_type", "m");
        this.header.put("purchase_type", "r");
        this.header.put("ref_code", "");
        this.header.put("company_id", MyApplication.SELECTED_COMPANY);
        this.header.put("branch_id", "0");
        this.header.put("area_id", "0");
        this.header.put("area_code", "-");
        this.header.put("vendor_id", "0");
        this.header.put("term_id", "0");
        this.header.put("project_id", "1");
        this.header.put("status", "0");
        this.header.put("description", DEF_DESC);
        this.header.put("location_id", null);
        this.header.put("remark_01", "");
        this.header.put("remark_02", "");
        this.header.put("payment_method_id","0");

        // A new empty Vector becomes both this list and the global detail list, so rows added
        // elsewhere land in the same object.
        this.details = new Vector<>();
        MyApplication.DOC_DETAIL_LIST = details;
        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();
        headerLD.postValue(header);
        detailsLD.postValue(details);

        loadInfo();
    }

    /**
     * Opens an existing note. Keeping the id makes the next save an update, and the loaded rows
     * are published as the global list so detail editors work on them.
     */
    public void load(String id) {
        this.id = id;
        MyApplication.DOC_DETAIL_LIST = new Vector<>();
        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();

        this.headerLD.postValue(this.header = db.loadGRHeader(id));

        MyApplication.DOC_DETAIL_LIST = this.details = db.loadGRDetails(id);
        this.detailsLD.postValue(details);

        loadInfo();
    }

    /**
     * Rebuilds all four labels from the stored ids with applyInfo false, so opening a note never
     * overwrites its saved fields with PO or vendor defaults.
     */
    private void loadInfo() {
        loadPO(false);
        loadVendor(false);
        loadCurrency();
        loadTerm();
    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }

    public LiveData<String> getPO() {
        return poLD;
    }

    public LiveData<String> getLocationId() { return locationIdLD; };

    public LiveData<String> getVendor() {
        return vendorLD;
    }

    public LiveData<String> getCurrency() {
        return currencyLD;
    }

    public LiveData<String> getTerm() {
        return termLD;
    }

    public void setRefCode(String refCode) {
        header.put("ref_code", refCode);
    }

    public void setDesc(String desc) {
        header.put("description", desc);
    }

    public void setVendorDONo(String vendorDoNo) {
        header.put("userfield_03", vendorDoNo);
    }

    public void setPOCode(String docCode) {
        setPOCode(docCode, true);
    }

    /**
     * Links a purchase order by its code and switches the description to PO_DESC, replacing any
     * description typed before. With applyInfo true, the PO's own fields are copied in.
     */
    public void setPOCode(String docCode, boolean applyInfo) {
        header.put("userfield_02", docCode);
        header.put("description", PO_DESC);
        loadPO(applyInfo);
    }

    /**
     * Empties the list in place, so any holder of the same reference sees it empty. Unlike
     * deleteDetail, the removed rows are not added to the delete list.
     */
    public void clearDetails() {
        details.clear();
        MyApplication.DOC_DETAIL_LIST = details;
        detailsLD.postValue(details);
    }

    /**
     * A null code skips the lookup and shows "". A blank code such as "  " is still looked up but
     * is also shown as "". When applyInfo is set and the PO exists, remarks, vendor, currency,
     * term, area and contact fields are copied from it, and then the header is reposted once.
     */
    private void loadPO(boolean applyInfo) {
        String docCode = header.get("userfield_02");
        Map<String, String> po = null;

        if (docCode != null)
            po = db.loadPOByDocCode(docCode);

        if (docCode == null || docCode.trim().length() <= 0)
            docCode = "";

        this.po = docCode;
        this.poLD.postValue(docCode);

        if (applyInfo && po != null) {
            setRemark1(po.get("remark_01"));
            setRemark2(po.get("remark_02"));
            // applyInfo false stops the vendor record's defaults from being applied, so the PO's
            // own currency, term and contact values set next are the ones kept.
            setVendorId(po.get("vendor_id"), false);
            setCurrencyId(po.get("currency_id"));
            setTermId(po.get("term_id"));
            setAreaId(po.get("area_id"));
            setAddress1(po.get("address_01"));
            setAddress2(po.get("address_02"));
            setAddress3(po.get("address_03"));
            setAddress4(po.get("address_04"));
            setAttention(po.get("attention"));
            setPhone1(po.get("phone_01"));
            setPhone2(po.get("phone_02"));
            setFax1(po.get("fax_01"));
            setFax2(po.get("fax_02"));

            // postValue hands the value to the main thread, so observers see the header after all
            // the puts above rather than field by field.
            headerLD.postValue(header);
        }
    }

    public void setRemark1(String remark) {
        header.put("remark_01", remark);
    }

    public void setRemark2(String remark) {
        header.put("remark_02", remark);
    }

    /**
     * Writes the location to the header and to every current detail row, so all rows share the
     * note's location. Rows added later are not touched here.
     */
    public void setLocationId(String id) {
        this.locationId = id;
        header.put("location_id", id);
        this.locationIdLD.postValue(id);

        for (Map<String, String> detail : details) {
            detail.put("location_id", id);
        }
    }

    public void setVendorId(String vendorId) {
        setVendorId(vendorId, true);
    }

    /**
     * With applyInfo true, the chosen vendor's currency, term, area and contact details replace
     * the current header values, including any the user typed.
     */
    public void setVendorId(String vendorId, boolean applyInfo) {
        header.put("vendor_id", vendorId);
        loadVendor(applyInfo);
    }

    private void loadVendor(boolean applyInfo) {
        String vendorId = header.get("vendor_id");
        Map<String, String> vendor = null;

        if (vendorId != null)
            vendor = db.loadVendorById(vendorId);

        String text;

        // A vendor with code V01 and name North Supply gets the label "V01 - North Supply". No
        // record, including a null id, gives the no_value string.
        if (vendor != null)
            text = vendor.get("code") + " - " + vendor.get("company_name");
        else
            text = getContext().getString(R.string.no_value);

        this.vendor = text;
        this.vendorLD.postValue(text);

        if (applyInfo && vendor != null) {
            setCurrencyId(vendor.get("currency_id"));
            setTermId(vendor.get("term_id"));
            setAreaId(vendor.get("area_id"));
            setAddress1(vendor.get("address_01"));
            setAddress2(vendor.get("address_02"));
            setAddress3(vendor.get("address_03"));
            setAddress4(vendor.get("address_04"));
            setAttention(vendor.get("attention"));
            setPhone1(vendor.get("phone_01"));
            setPhone2(vendor.get("phone_02"));
            setFax1(vendor.get("fax_01"));
            setFax2(vendor.get("fax_02"));

            headerLD.postValue(header);
        }
    }

    public void setCurrencyId(String currencyId) {
        header.put("currency_id", currencyId);
        loadCurrency();
    }

    /**
     * The label falls back to no_value when the record or its code is missing. The rate is written
     * only when an id is set. With no rate record it defaults to "1", so the currency converts one
     * to one. With a null id the earlier currency_rate stays.
     */
    private void loadCurrency() {
        String currencyId = header.get("currency_id");
        Map<String, String> currency = null;

        if (currencyId != null)
            currency = db.loadCurrencyById(getContext(), currencyId);

        String text;
        if (currency!= null && currency.get("code") != null)
            text = currency.get("code");
        else
            text = getContext().getString(R.string.no_value);

        this.currency = text;
        this.currencyLD.postValue(text);

        if (currencyId != null) {
            Map<String, String> currencyRate = db.loadCurrencyRateById(getContext(), currencyId);
            String rate = "1";

            if (currencyRate != null)
                rate = currencyRate.get("rate");

            header.put("currency_rate", rate);
        }
    }

    public void setTermId(String termId) {
        header.put("term_id", termId);
        loadTerm();
    }

    /**
     * Uses the same label rule as loadCurrency, but changes no rate or other header field.
     */
    private void loadTerm() {
        String termId = header.get("term_id");
        Map<String, String> term = null;

        if (termId != null)
            term = db.loadTermById(getContext(), termId);

        String text;
        if (term != null && term.get("code") != null)
            text = term.get("code");
        else
            text = getContext().getString(R.string.no_value);

        this.term = text;
        this.termLD.postValue(text);
    }

    public void setBranchId(String branchId) {
        this.header.put("branch_id", branchId);
    }

    public void setAreaId(String areaId) {
        header.put("area_id", areaId);
    }

    public void setAddress1(String address1) {
        header.put("address_01", address1);
    }

    public void setAddress2(String address2) {
        header.put("address_02", address2);
    }

    public void setAddress3(String address3) {
        header.put("address_03", address3);
    }

    public void setAddress4(String address4) {
        header.put("address_04", address4);
    }

    public void setAttention(String attention) {
        header.put("attention", attention);
    }

    public void setPhone1(String phone) {
        header.put("phone_01", phone);
    }

    public void setPhone2(String phone) {
        header.put("phone_02", phone);
    }

    public void setFax1(String fax) {
        header.put("fax_01", fax);
    }

    public void setFax2(String fax) {
        header.put("fax_02", fax);
    }

    public LiveData<Boolean> getSaved() {
        return savedLD;
    }

    /**
     * After an insert, the id is read back from the header's "id" entry so later saves update the
     * same row. On a failed check, the error and false are both posted; a failed insert posts false.
     */
    public void save() {
        // Validation runs first, so nothing reaches the database while a mandatory field is unset.
        ErrorMessage error = validate();
        if (error == null) {
            if (id == null) {
                if (!db.insertGR(header)) {
                    savedLD.postValue(false);
                    return;
                }
                id = header.get("id");
            }
            else {
                db.updateGR(header);
            }

            savedLD.postValue(true);
        } else {
            errorLD.postValue(error);
            savedLD.postValue(false);
        }
    }

    /**
     * Saves only when the auto-save setting is on. It is called after each detail change, so with
     * the setting on every add, edit or delete is written at once, or posts the validation error
     * if the note is incomplete.
     */
    public void autoSave() {
        if (autoSave)
            save();
    }

    // Error codes: 0 description, 2 vendor, 4 term, 1 details
    private ErrorMessage validate() {
        // Checks run in this order and stop at the first failure, so the fragment is asked to mark
        // one field at a time. Only an empty description or a "0" id fails; a null description,
        // vendor_id or term_id passes.
        if ("".equals(header.get("description")))
            return new ErrorMessage(GRNoteError.MANDATORY_DESC);

        if ("0".equals(header.get("vendor_id")))
            return new ErrorMessage(GRNoteError.MANDATORY_VENDOR);

        if ("0".equals(header.get("term_id")))
            return new ErrorMessage(GRNoteError.MANDATORY_TERM);

        if (details.size() == 0)
            return new ErrorMessage(GRNoteError.NO_ITEMS);

        return null;
    }

    public void addDetail() {
        // Re-reads the global list because the detail editor may have replaced or changed it. This
        // keeps this list, the LiveData value and MyApplication.DOC_DETAIL_LIST as the same
        // object.
        details = MyApplication.DOC_DETAIL_LIST;
        detailsLD.postValue(details);
        autoSave();
    }

    public void editDetail() {
        details = MyApplication.DOC_DETAIL_LIST;
        detailsLD.postValue(details);
        autoSave();
    }
    
    /**
     * Keeps a reference to the removed row in TO_DELETE_DOC_DETAIL_LIST before dropping it from
     * the list. The position must be a valid index, because Vector.get throws otherwise.
     */
    public void deleteDetail(int position) {
        if (this.details != null) {
            Map<String, String> detail = details.get(position);
            MyApplication.TO_DELETE_DOC_DETAIL_LIST.add(detail);
            details.remove(position);
            detailsLD.postValue(details);
            autoSave();
        }
    }


}
