/*
 * Publishes the sales order's detail lines and save results to the screens that share it, working
 * directly on the MyApplication globals SALES_DETAIL_LIST, TO_DELETE_SALES_DETAIL_LIST and
 * SALES_HEADER. importDetails republishes the global list. delete queues the chosen line for
 * deletion, removes it from the list, then auto-saves and republishes. autoSave recalculates
 * amounts, applies adaptive tax when today is on or after the configured date, then inserts or
 * updates the header in the database. Settings are read once in initProperties.
 */
package com.ixronex.ssp.salesorder;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.ixronex.ssp.activities.SalesOrderHeaderView;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SalesOrderViewModel extends SFAViewModel {
    private SspDb db;
    private AutoSave autoSave;
    private SysSettings sysSettings;

    private MutableLiveData<SaveInfo> savedLD;
    private SaveInfo saved;

    private String moAdaptiveGST;
    private MutableLiveData<List<Map<String, String>>> detailLD;

    public SalesOrderViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        SharedPrefService sharedPrefService = new SharedPrefService(getContext());
        String defValue = sharedPrefService.getString("AutoSave", null);
        // A missing AutoSave preference means Yes; a stored name that is not an AutoSave constant
        // makes valueOf throw.
        autoSave = defValue != null ? AutoSave.valueOf(defValue):AutoSave.Yes;

        db = SFADatabase.getDao(SspDb.class);
        sysSettings = new SysSettings(getContext());
        // Adaptive GST start date as text; null turns the adaptive step in autoSave off.
        moAdaptiveGST = sysSettings.getMoAdaptiveGST();

        detailLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailLD;
    }

    public LiveData<SaveInfo> getSaved() {
        return savedLD;
    }

    public void importDetails() {
        // postValue delivers on the main thread later, so this can be called from any thread.
        detailLD.postValue(MyApplication.SALES_DETAIL_LIST);
    }

    public void delete(int position) {
        // The position must be inside the current list. The UUID is then matched
        // case-insensitively, and only the first matching line is queued.
        String currentUUID = MyApplication.SALES_DETAIL_LIST.get(position).get("UUID");

        // delete
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> orgIt = MyApplication.SALES_DETAIL_LIST.get(i);
            if (orgIt.get("UUID").equalsIgnoreCase(currentUUID)) {
                MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(orgIt);
                break;
            }
        }
        // Every queued line is removed from the detail list, including lines queued by earlier
        // deletes.
        for (int x = 0; x < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); x++) {
            Map<String, String> toDeleteIt = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(x);
            MyApplication.SALES_DETAIL_LIST.remove(toDeleteIt);
        }

        autoSave();
        importDetails();
    }

    protected void autoSave() {
        // Saving happens only when the preference is AutoSave.Yes; otherwise the delete stays in
        // memory.
        if (!autoSave.equals(AutoSave.Yes)) return;

        try {
            MyApplication.calculateNewAmount();

            if (moAdaptiveGST != null) {
                // Today's date is formatted and parsed back with the save format, so both dates
                // are compared at the format's precision. If the format holds only a date, saving
                // on the configured day itself gives 0 and turns the adaptive calculation on.
                SimpleDateFormat dfD = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                String system_doc_date = dfD.format(new Date());
                Date dSystem_doc_date  = dfD.parse(system_doc_date);
                Date dATaxDate   = dfD.parse(moAdaptiveGST);
                if (dSystem_doc_date.compareTo(dATaxDate) >= 0) {
                    SalesOrderHeaderView.updateTotalAmtByAdaptiveCalculation();
                }
            }

            String uuid = MyApplication.SALES_HEADER.get("id");
            // A header without an id is inserted using its running number, which must parse as an
            // int; otherwise the existing order is updated.
            if (uuid == null) {
                db.insertAutoSalesOrder(getContext(), MyApplication.SALES_HEADER, DocumentType.SO, Integer.parseInt(MyApplication.SALES_HEADER.get("RUNNING_NO")), MyApplication.SALES_HEADER.get("RUNNING_NO_ID"), MyApplication.SALES_HEADER.get("RUNNING_NO_REMARK"));
            } else {
                db.updateAutoSalesOrder(getContext(), MyApplication.SALES_HEADER, DocumentType.SO);
            }
            // The uuid was read before any insert, so after a first insert this SaveInfo carries
            // null.
            savedLD.postValue(new SaveInfo(uuid, true, 1));
        } catch (Exception e) {
            // Any failure, such as a bad date or running number, is published as an error message
            // instead of being thrown.
            errorLD.postValue(new ErrorMessage(e.getMessage()));
        }
    }
}
