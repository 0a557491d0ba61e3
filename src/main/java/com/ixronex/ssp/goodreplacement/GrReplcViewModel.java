/*
 * Holds the state of one good replacement document and runs its database work on background tasks,
 * publishing results through LiveData. init builds a fresh header from a new document number and
 * empties the application-wide SALES_DETAIL_LIST; load replaces the header with a stored one. The
 * details shown on screen are always copies of that shared list, which deleteDetail edits. save
 * checks three rules against the shared list and then inserts or updates the header. The import
 * and export methods copy delivery fields between the header and MyApplication.DELIVERY_DETAILS.
 */
package com.ixronex.ssp.goodreplacement;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrReplcViewModel extends SFAViewModel {
    /**
     * Ten delivery fields, copied in both directions between the header and DELIVERY_DETAILS under
     * the same keys.
     */
    private static final String[] DELIVERY_KEYS = { "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_postcode", "del_attention",
            "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02"
    };

    private GrReplcDb db;
    private CustomerFieldDb cfDb;

    private MutableLiveData<Map<String,String>> headerLD;
    private MutableLiveData<Boolean> blacklistItemsLD;
    private MutableLiveData<List<Map<String,String>>> detailsLD;
    private MutableLiveData<String> docIdLD;
    private MutableLiveData<SaveInfo> savedLD;

    /**
     * docId and header are written inside background tasks and read by their post steps. header is
     * the map that save writes and that the delivery methods edit.
     */
    private String docId;
    private Map<String, String> header;
    private List<Map<String, String>> details;
    private boolean blacklistItems;

    private ErrorMessageValidator.ValidationRule noItemsRule;
    private ErrorMessageValidator.ValidationRule invRefBranchRule;
    private ErrorMessageValidator.ValidationRule detailsUomRule;

    private SFABackgroundTask<Void, Void, Void, Void> initTask;
    private SFABackgroundTask<Void, Void, Void, Void> loadTask;
    private SFABackgroundTask<Void, Void, Void, Void> saveTask;

    public GrReplcViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        db = SFADatabase.getDao(GrReplcDb.class);

        cfDb = SFADatabase.getDao(CustomerFieldDb.class);

        headerLD = new MutableLiveData<>();
        blacklistItemsLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        docIdLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();

        // Each rule returns null when it passes, or an ErrorMessage for the first failing case.
        // All three read the shared detail list, not the details field.
        noItemsRule = () -> {
            if (MyApplication.SALES_DETAIL_LIST.isEmpty()) {
                return new ErrorMessage(GrReplcError.NO_ITEMS);
            }
            return null;
        };
        // Only lines with a non-empty userfield_01 are checked, and an empty branch on either side
        // counts as "0". Example: a line branch "" against a null BranchID compares "0" with "0"
        // and passes; a line branch "5" against BranchID "7" fails.
        invRefBranchRule = () -> {
            for (Map<String, String> detail : MyApplication.SALES_DETAIL_LIST) {
                String userField = detail.get("userfield_01");
                if (userField != null && !userField.isEmpty()) {
                    String branchId = detail.get("branch_id");
                    if (branchId == null || branchId.isEmpty()) {
                        branchId = "0";
                    }
                    String salesBranchId = MyApplication.DELIVERY_DETAILS.get("BranchID");
                    if (salesBranchId == null || salesBranchId.isEmpty()) {
                        salesBranchId = "0";
                    }
                    if (!branchId.equals(salesBranchId)) {
                        return new ErrorMessage(GrReplcError.INVALID_REF_INV_BRANCH);
                    }
                }
            }
            return null;
        };

        // A null, empty or "0" uom_id fails, and the error carries the product code of the first
        // such line.
        detailsUomRule = () -> {
            for (Map<String, String> detail : MyApplication.SALES_DETAIL_LIST) {
                String uomId = detail.get("uom_id");
                if ((uomId == null || uomId.isEmpty()) || "0".equalsIgnoreCase(uomId)) {
                    ErrorMessage err = new ErrorMessage(GrReplcError.NO_UOM);
                    err.addParam(detail.get("ProductCode"));
                    return err;
                }
            }
            return null;
        };
    }

    public void init(String customerId) {
        cancelTask(initTask);

        initTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                .doInBackground((task, param) -> {
                    String docDate = MyApplication.getSaveDate(new Date());
                    // If no document number is found, DOC_NO is posted, but the post step still
                    // runs and publishes whatever docId and header held before.
                    Map<String,String> doc = db.getDocumentNo("IE", docDate);
                    if (doc == null) {
                        errorLD.postValue(new ErrorMessage(GrReplcError.DOC_NO));
                    } else {
                        docId = doc.get("id");
                        // The new header has no id key, which sends save down the insert path.
                        header  = new HashMap<>();
                        header.put("doc_code", doc.get("doc_code"));
                        header.put("doc_date", docDate);
                        header.put("division_id", MyApplication.SELECTED_DIVISION);
                        header.put("salesman_id", MyApplication.USER_ID);
                        header.put("company_id", MyApplication.SELECTED_COMPANY);
                        header.put("customer_id", customerId);

                        header.put("description", "Mobile Good Replacement");

                        // Starting a document empties the shared list that the rules, the
                        // fragment's line limit and reloadDetails all read.
                        MyApplication.SALES_DETAIL_LIST = new ArrayList<>();

                        // Runs on the background thread; setCustomerId publishes only through
                        // postValue.
                        setCustomerId(customerId);
                    }
                    return null;
                })
                .post((task, result) -> {
                    docIdLD.postValue(docId);
                    headerLD.postValue(header);
                }).build();
        initTask.execute();
        addTask(initTask);
    }

    public void load(String docId) {
        cancelTask(loadTask);

        loadTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                .doInBackground((task, param) -> {
                    // Only the header is loaded; the shared detail list is left unchanged.
                    header = db.findById(docId);
                    return null;
                })
                .post((task, result) -> {
                    headerLD.postValue(header);
                }).build();
        loadTask.execute();
        addTask(loadTask);
    }

    public LiveData<Map<String,String>> getHeader() {
        return headerLD;
    }

    public LiveData<List<Map<String,String>>> getDetails() {
        return detailsLD;
    }

    public LiveData<SaveInfo> getSaved() {
        return savedLD;
    }

    public void setCustomerId(String customerId) {
        // The database lookup runs on whichever thread calls this method.
        blacklistItems = cfDb.isBlacklistedItem(customerId);
        blacklistItemsLD.postValue(blacklistItems);
    }

    public LiveData<String> getDocId() {
        return docIdLD;
    }

    public LiveData<Boolean> getBlacklistItems() {
        return blacklistItemsLD;
    }

    public void reloadDetails() {
        // A new list is posted each time, so observers get a snapshot that later edits to the
        // shared list do not change.
        details = new ArrayList<>();
        details.addAll(MyApplication.SALES_DETAIL_LIST);
        detailsLD.postValue(details);
    }

    public void deleteDetail(Map<String, String> dtl) {
        // Example: with rows A, B and C and B passed in, B is queued for deletion and the shared
        // list becomes A and C.
        String uuidDtl = dtl.get("UUID");
        for (int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> m = MyApplication.SALES_DETAIL_LIST.get(i);
            String uuid = m.get("UUID");

            // The UUID match ignores case and stops at the first hit.
            if (uuid.equalsIgnoreCase(uuidDtl)) {
                MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(m);
                break;
            }
        }

        // Every row queued so far is removed, not only the one just found. List.remove drops the
        // first element equal to each queued map.
        for (int i=0; i<MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> row = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
            MyApplication.SALES_DETAIL_LIST.remove(row);
        }

        reloadDetails();
    }

    public void importDeliveryDetails() {
        // header must already be set by init or load. Keys absent from DELIVERY_DETAILS are stored
        // as null.
        for (String key : DELIVERY_KEYS) {
            header.put(key, MyApplication.DELIVERY_DETAILS.get(key));
        }
    }

    public void exportDeliveryDetails() {
        // A fresh map replaces the old one, so no keys from an earlier export remain. The BranchID
        // written here is the value invRefBranchRule compares against.
        MyApplication.DELIVERY_DETAILS = new ArrayMap<>();
        MyApplication.DELIVERY_DETAILS.put("BranchID",header.get("branch_id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode",header.get("branch_code"));
        MyApplication.DELIVERY_DETAILS.put("AreaID",header.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode",header.get("area_code"));
        for (String key : DELIVERY_KEYS) {
            MyApplication.DELIVERY_DETAILS.put(key, header.get(key));
        }
    }

    public void save() {
        cancelTask(saveTask);

        saveTask = new SFABackgroundTask
                .Builder<Void, Void, Void, Void>()
                .doInBackground((t, p) -> {
                    // Rules are passed in this order: no items, reference-invoice branch, unit of
                    // measure. A non-null result skips the database write and is posted as the
                    // error.
                    ErrorMessage err = ErrorMessageValidator.validateFirst(noItemsRule, invRefBranchRule, detailsUomRule);

                    if (err == null) {
                        try {
                            boolean save;
                            String docId = header.get("id");
                            // A header without an id was built by init, so it is inserted under
                            // the document id init found; a header with an id is updated.
                            if (docId == null) {
                                save = db.insert(this.docId, "IE", header);
                            } else {
                                save = db.update(header);
                            }

                            // SaveInfo pairs the header's id, read after the write, with the
                            // success flag.
                            savedLD.postValue(new SaveInfo(header.get("id"), save));
                        } catch (Exception ex) {
                            // Any exception from the write is turned into an error carrying its
                            // message, so no save result is posted.
                            err = new ErrorMessage(ex.getMessage());
                        }
                    }

                    if (err != null) {
                        errorLD.postValue(err);
                    }
                    return null;
                }).build();
        saveTask.execute();
        addTask(saveTask);
    }
}
