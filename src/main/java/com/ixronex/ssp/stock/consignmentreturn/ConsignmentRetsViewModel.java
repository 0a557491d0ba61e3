/*
 * Holds the unsynced consignment returns for the last used criteria and publishes them through
 * LiveData to the list fragment. Loading reads the DAO synchronously and posts the result;
 * deleting invalidates a record and reloads with the stored criteria. validateDelete checks stock
 * balances before a void is allowed.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.uom.UomUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class ConsignmentRetsViewModel extends SFAViewModel {
    private List<Map<String, String>> consignmentRets;
    private ConsignmentRetDb db;
    private StkDb stkDb;

    private MutableLiveData<List<Map<String, String>>> consignmentRetsLD;
    private ConsignmentRetCriteria criteria;

    public ConsignmentRetsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(ConsignmentRetDb.class);
        stkDb = SFADatabase.getDao(StkDb.class);

        consignmentRetsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getConsignmentRets() {
        return consignmentRetsLD;
    }

    public void load(ConsignmentRetCriteria criteria) {
        this.criteria = criteria;
        // The query runs on the calling thread, and postValue then delivers the list to observers
        // on the main thread.
        consignmentRets = db.findUnsynced(criteria);

        consignmentRetsLD.postValue(consignmentRets);
    }

    protected void reload() {
        load(criteria);
    }

    public void deleteConsignmentRet(String id) {
        db.invalidate(id);
        reload();
    }

    public ErrorMessage validateDelete(String consignTId) {
        Map<String, String> consignT = db.findById(consignTId);
        List<Map<String, String>> consignTDtls = db.findDetails(consignTId);
        InventoryCriteria critera = new InventoryCriteria();

        critera.setCompanyId(consignT.get("company_id"));
        for (Map<String, String> consignTDtl : consignTDtls) {
            // Balance is looked up at each detail's destination location for its item and batch,
            // reusing one criteria object across iterations.
            critera.setLocationId(consignTDtl.get("to_location_id"));
            critera.setItemId(consignTDtl.get("item_id"));
            critera.setBatchNo(consignTDtl.get("fr_batch_no"));

            Map<String, String> invItemBal = stkDb.findInvItemBal(critera);
            // A missing balance row counts as zero, and unparsable quantities also become zero.
            double balQty = 0f;
            if (invItemBal != null) {
                balQty = NumberUtils.toDouble(invItemBal.get("balance_qty"), 0f);
            }

            double qty = NumberUtils.toDouble(consignTDtl.get("qty"), 0f);
            // Returns on the first detail whose quantity exceeds the balance; for example, qty 5
            // against balance 3 gives code 6, while equal amounts pass.
            if (qty > balQty) {
                // 6 = insufficient balance
                ErrorMessage error = new ErrorMessage(6);
                error.addParam(consignTDtl);

                // Both quantities are summarized with the item's UOMs of type C, and the fragment
                // reads params 1 and 2 as the return quantity and the balance.
                List<UomObject> uoms = db.findUomsByItemId(consignTDtl.get("item_id"), "C");
                error.addParam(UomUtil.summarizeQty(qty, uoms, true).get("SummaryQty"));
                error.addParam(UomUtil.summarizeQty(balQty, uoms, true).get("SummaryQty"));

                return error;
            }
        }

        // Null means every detail is covered, which includes the case where there are no details.
        return null;
    }
}
