/*
 * Holds the stock count document being edited: a header map plus a list of detail rows, both
 * published through LiveData. init() builds a new header from the current user, division, company
 * and a fresh document number; load(id) reads an existing header and its details from the
 * database. The detail rows are shared through MyApplication.DOC_DETAIL_LIST, which addDetail and
 * editDetail re-read, while deleteDetail moves removed rows into
 * MyApplication.TO_DELETE_DOC_DETAIL_LIST. save() validates and then inserts or updates, and when
 * auto-save is on, each detail change calls it. init or load must run first, because the setters,
 * setLocationId and save all use header or details.
 */
package com.ixronex.ssp.stock.count;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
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

public class StkCountViewModel extends BaseViewModel {
    private SspDb db;
    private String id;
    private Map<String, String> header;
    private List<Map<String, String>> details;
    private String locationId;

    private MutableLiveData<Boolean> savedLD;
    private MutableLiveData<Map<String, String>> headerLD;
    private MutableLiveData<String> locationIdLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;

    private SimpleDateFormat sdf;
    private boolean autoSave;

    public StkCountViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = new SspDb(getContext());
        // True only when the "moAutoSaveStkCnt" setting is present and equals "1"; a missing
        // setting means detail changes are not saved automatically.
        autoSave = MyApplication.SYSTEM_SETTINGS.get("moAutoSaveStkCnt") != null && MyApplication.SYSTEM_SETTINGS.get("moAutoSaveStkCnt").equalsIgnoreCase("1");
        sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

        savedLD = new MutableLiveData<>();
        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        locationIdLD = new MutableLiveData<>();
    }

    public void init() {
        // A null id marks the document as never saved, so save() takes the insert path.
        id = null;

        header = new HashMap<>();
        header.put("storekeeper_id", MyApplication.USER_ID);
        header.put("division_id", MyApplication.SELECTED_DIVISION);
        header.put("company_id", MyApplication.SELECTED_COMPANY);

        Map<String, String> docNo = db.getDocumentNo(getContext(), DocumentType.IC);
        header.put("doc_code", docNo.get("doc_code"));
        // The running number is stored under a key made from DocumentNoModel.CONTENT_URI plus
        // "/running_no", and save() parses it as an int when inserting.
        header.put(DocumentNoModel.CONTENT_URI+"/running_no", docNo.get("running_no"));

        Calendar calDate = Calendar.getInstance();
        header.put("doc_date", sdf.format(calDate.getTime()));
        header.put("ref_code", "");
        header.put("description", "Mobile Stock Count");

        // Stays null until setLocationId is called.
        header.put("location_id", null);
        header.put("remark_01", "");
        header.put("remark_02", "");

        // The field and the global point at the same Vector, so rows added or edited through
        // MyApplication.DOC_DETAIL_LIST show up here. The pending-delete list is reset for the new
        // document.
        MyApplication.DOC_DETAIL_LIST = details = new Vector<>();
        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();


        // postValue lets these methods run off the main thread, and observers receive the latest
        // value.
        headerLD.postValue(header);
        detailsLD.postValue(details);
    }

    public void load(String id) {
        this.id = id;
        this.header = db.loadStkCountHeader(id);
        this.headerLD.postValue((Map)this.header);

        this.details = db.loadStkCountDetails(id);
        MyApplication.DOC_DETAIL_LIST = this.details;
        this.detailsLD.postValue(details);

        MyApplication.TO_DELETE_DOC_DETAIL_LIST = new Vector<>();
    }

    public void addDetail() {
        // Re-reads the shared list because the code that adds the row may have replaced it rather
        // than mutated it.
        this.details = MyApplication.DOC_DETAIL_LIST;
        this.detailsLD.postValue(details);
        autoSave();
    }

    public void editDetail() {
        this.details = MyApplication.DOC_DETAIL_LIST;
        this.detailsLD.postValue(details);
        autoSave();
    }

    /**
     * position must be a valid index in details. The removed row is kept in the global delete list
     * so it can still be acted on after it leaves details. Nothing happens when details is null.
     */
    public void deleteDetail(int position) {
        if (details != null) {
            Map<String, String> detail = details.get(position);
            MyApplication.TO_DELETE_DOC_DETAIL_LIST.add(detail);
            this.details.remove(position);
            this.detailsLD.postValue(details);
            autoSave();
        }
    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<String> getLocationId() {
        return locationIdLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }

    public void setRefCode(String refCode) {
        this.header.put("ref_code", refCode);
    }

    public void setDesc(String desc) {
        this.header.put("description", desc);
    }

    public void setRemark1(String remark1) {
        this.header.put("remark_01", remark1);
    }

    public void setRemark2(String remark2) {
        this.header.put("remark_02", remark2);
    }

    /**
     * Copies the location into the header and into every row that exists now; rows added
     * afterwards are not updated here.
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
        this.header.put("location_id", locationId);
        this.locationIdLD.postValue(locationId);
        for (Map<String, String> detail : details) {
            detail.put("location_id", locationId);
        }
    }

    public LiveData<Boolean> getSaved() {
        return savedLD;
    }

    public void save() {
        // Checks run in order: an empty description posts ErrorMessage(0), then an empty detail
        // list posts ErrorMessage(1), and both post false without writing anything.
        if ( "".equals(header.get("description")) ) {
            this.errorLD.postValue(new ErrorMessage(0));
            this.savedLD.postValue(false);
        } else if ( details.size() == 0 ) {
            this.errorLD.postValue(new ErrorMessage(1));
            this.savedLD.postValue(false);
        } else {
            // On first save the id is read back from the header's "id" entry, so later saves
            // update instead of inserting again when that entry is set.
            if (id == null ) {
                // Throws NumberFormatException if the stored running number is missing or not
                // numeric.
                int running_no = Integer.parseInt(header.get(DocumentNoModel.CONTENT_URI+"/running_no"));
                db.insertStockCount(header, DocumentType.IC, running_no);
                id = header.get("id");
            } else {
                db.updateStockCount(header);
            }

            this.savedLD.postValue(true);
        }
    }

    /**
     * Called after each detail add, edit and delete, and saves only when the setting read in
     * initProperties is on.
     */
    public void autoSave() {
        if (autoSave) {
            save();
        }
    }
}
