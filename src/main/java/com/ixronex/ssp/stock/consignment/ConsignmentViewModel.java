/*
 * init or load fills the header map, the customer, the lines and the locations, then posts the
 * header and the lines. The line list is also published as MyApplication.DOC_DETAIL_LIST, so other
 * screens edit the same Vector, and every line change runs updateStkTrxns and posts the list
 * again. Header setters write into the map without posting. save validates, stamps totals and
 * default locations into the header, then inserts with the document number row or updates, and
 * posts saved or error.
 */
package com.ixronex.ssp.stock.consignment;

import android.app.Application;
import android.util.Log;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.document.DocumentType;
import com.ixronex.ssp.stock.transaction.StkDocDetail;
import com.ixronex.ssp.util.MyApplication;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * One consignment document: a new one for a customer (init) or a stored one (load), its header
 * fields, its lines in MyApplication.DOC_DETAIL_LIST, and save. Stock moves from the van's location
 * to the customer's consignment location.
 */
public class ConsignmentViewModel extends BaseConsignmentViewModel {
    private static final String TAG = ConsignmentViewModel.class.getSimpleName();
    /**
     * These delivery keys are copied from the branch, or from the customer when there is no
     * branch, with missing values stored as "".
     */
    private static final String[] ADDRESS_KEYS = {"del_address_01", "del_address_02", "del_address_03",
            "del_address_04", "del_postcode", "del_attention", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02"};

    protected ConsignmentDb db;
    protected SspDb sspDb;
    protected CustomerDb customerDb;
    /**
     * id is null for a new document until a successful insert reads it back from the header.
     */
    protected String id;
    /**
     * The document number row from init; its doc_code goes into the header and its id is passed to
     * insert.
     */
    protected Map<String, String> docNo;

    public ConsignmentViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(ConsignmentDb.class);
        sspDb = SFADatabase.getDao(SspDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);

        // Each add at index 0 goes in front, so the final order is the doc number rule, then the
        // from-location rule, then the rules already in the list.
        validationRules.add(0, () -> locationFrom == null ? new ErrorMessage(ConsignmentError.NO_FR_LOC) : null);
        validationRules.add(0, () -> isEmpty(header.get("doc_code")) ? new ErrorMessage(ConsignmentError.DOC_NO) : null);
    }

    protected String getDocType() {
        return DocumentType.ID;
    }

    public void init(String customerId, String branchId) {
        id = null;
        header = new HashMap<>();
        customer = customerDb.findCustomer(customerId);
        // A null or empty branch id means no branch, so the customer's address is used.
        branch = isEmpty(branchId) ? null : sspDb.loadBranchById(getContext(), branchId);

        String docDate = MyApplication.getSaveTimestamp(new Date());
        // When no number row exists, doc_code is null and save fails with DOC_NO.
        docNo = sspDb.getDocumentNo(getDocType(), docDate);
        header.put("doc_code", docNo == null ? null : docNo.get("doc_code"));
        header.put("doc_date", docDate);
        header.put("customer_id", customerId);
        header.put("division_id", MyApplication.SELECTED_DIVISION);
        header.put("company_id", MyApplication.SELECTED_COMPANY);
        header.put("storekeeper_id", MyApplication.USER_ID);
        header.put("ref_code", "");
        header.put("description", "");
        header.put("remark_01", "");
        header.put("remark_02", "");
        header.put("is_exported", "0");
        header.put("is_printed", "0");

        // The branch's delivery address wins over the customer's; insert needs non-null strings.
        Map<String, String> address = branch != null ? branch : customer;
        for (String key : ADDRESS_KEYS) {
            // For example, a branch whose del_address_01 is null stores "" there, even if the
            // customer has a value for it.
            header.put(key, address == null || address.get(key) == null ? "" : address.get(key));
        }
        // The billing address always comes from the customer, even when a branch exists.
        for (String key : new String[]{"address_01", "address_02", "address_03", "address_04", "postcode"}) {
            header.put(key, customer == null || customer.get(key) == null ? "" : customer.get(key));
        }
        header.put("area_id", address == null ? null : address.get("area_id"));
        if (branch != null) {
            header.put("branch_id", branch.get("id"));
            header.put("branch_code", branch.get("code"));
        }

        details = new Vector<>();
        // The same Vector is published globally, and the delete list is reset for the new
        // document.
        MyApplication.DOC_DETAIL_LIST = details;
        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();
        // The from location is set before the header is posted, so observers see it filled on the
        // first header.
        initLocations();

        headerLD.postValue(header);
        detailsLD.postValue(details);
    }

    /**
     * A new consignment leaves the salesman's own location; the customer's location is picked.
     */
    protected void initLocations() {
        Map<String, String> van = sspDb.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        if (van != null) {
            setLocationFrom(van.get("id"));
        }
    }

    public void load(String id) {
        this.id = id;
        // The header is copied into a new map so that setter edits do not change the map returned
        // by findHeader; the id must exist, since a null there fails.
        header = new HashMap<>(findHeader(id));
        customer = customerDb.findCustomer(header.get("customer_id"));
        details = new Vector<>(findLines(id));
        for (Map<String, String> detail : details) {
            // Stored lines get a key for the product screen and a blank batch like new lines.
            detail.put("UUID", UUID.randomUUID().toString());
            if (detail.get("fr_batch_no") == null) {
                detail.put("fr_batch_no", "");
            }
        }
        MyApplication.DOC_DETAIL_LIST = details;
        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();

        // The stored default locations are restored only when present, so a missing one stays
        // unset.
        if (header.get("def_location_from") != null) {
            setLocationFrom(header.get("def_location_from"));
        }
        if (header.get("def_location_to") != null) {
            setLocationTo(header.get("def_location_to"));
        }
        // Stock transactions are rebuilt once, after the lines and both locations are in place.
        updateStkTrxns();

        headerLD.postValue(header);
        detailsLD.postValue(details);
    }

    protected Map<String, String> findHeader(String id) {
        return db.findById(id);
    }

    protected List<Map<String, String>> findLines(String id) {
        return db.findDetails(id);
    }

    /**
     * The document number row's id, not the document type, is what the insert increments.
     */
    protected void insert(String docNoId, Map<String, String> header, List<Map<String, String>> details) throws Exception {
        db.insert(docNoId, header, details);
    }

    protected void update(Map<String, String> header, List<Map<String, String>> details) throws Exception {
        db.update(header, details);
    }

    public void setDetails(List<Map<String, String>> details) {
        // Both the field and the global list point to the new list, which keeps every screen on
        // the same lines.
        this.details = details;
        MyApplication.DOC_DETAIL_LIST = details;
        updateStkTrxns();
        detailsLD.postValue(details);
    }

    public void deleteDetail(int position) {
        // Removes by index, which throws when the index is out of range, and then republishes the
        // list through setDetails.
        details.remove(position);
        setDetails(details);
    }

    public void setRefCode(String refCode) {
        // The header setters only write into the map and post nothing, so header observers are not
        // re-notified and watcher edits cannot loop.
        header.put("ref_code", refCode);
    }

    public void setDesc(String desc) {
        header.put("description", desc);
    }

    public void setRemark1(String remark) {
        header.put("remark_01", remark);
    }

    public void setRemark2(String remark) {
        header.put("remark_02", remark);
    }

    public void setReasonId(String reasonId) {
        header.put("reason_id", reasonId);
    }

    public String getId() {
        return id;
    }

    /**
     * The header's total is the sum of the lines' net amounts, e.g. lines of 7.50 and 2.50 give 10.00.
     */
    protected double getNetAmt() {
        // Line net amounts that are missing or unparseable count as 0.
        return details.stream().mapToDouble(d -> NumberUtils.toDouble(d.get("net_amt"), 0)).sum();
    }

    public void save() {
        ErrorMessage error = validate();
        if (error != null) {
            // Posting false alongside the error lets the header screen re-enable its save button.
            errorLD.postValue(error);
            savedLD.postValue(false);
            return;
        }

        String netAmt = MyApplication.formatAmt(getNetAmt());
        header.put("net_amt", netAmt);
        // The local net amount is always the same formatted value as net_amt.
        header.put("net_local_amt", netAmt);
        // The chosen locations are stored as the document's defaults, which load reads back later.
        header.put("def_location_from", locationFrom.get("id"));
        header.put("def_location_to", locationTo.get("id"));

        try {
            if (id == null) {
                // A new document is inserted using the number row's id, and the generated id is
                // read from the header, where the insert is expected to have put it.
                insert(docNo.get("id"), header, details);
                id = header.get("id");
            } else {
                update(header, details);
            }
            savedLD.postValue(true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            errorLD.postValue(new ErrorMessage(e.getMessage()));
            savedLD.postValue(false);
        }
    }

    /**
     * A line takes its base-unit quantity out of its source location and batch.
     */
    @Override
    protected StkDocDetail parseDocDetail(Map<String, String> detail) {
        // The quantity is parsed and then truncated to int, so "2.9" gives 2 and a missing value
        // gives 0; a null batch becomes "".
        return new StkDocDetail(detail.get("UUID"), detail.get("fr_location_id"), detail.get("item_id"),
                detail.get("fr_batch_no") == null ? "" : detail.get("fr_batch_no"),
                (int) NumberUtils.toDouble(detail.get("qty"), 0));
    }

    /**
     * Treats null and "" alike, which covers both empty branch ids and empty document numbers.
     */
    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
