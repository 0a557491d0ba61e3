/*
 * Loads a customer's consignment rows into LiveData and guards voiding against stock shortfalls.
 * validateDelete checks every detail line against the inventory balance. It returns an error
 * carrying formatted quantities for the first line short of stock. deleteConsignment invalidates
 * the record and reloads with the stored criteria.
 */
package com.ixronex.ssp.stock.consignment;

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

public class ConsignmentsViewModel extends SFAViewModel {

    private ConsignmentDb db;
    private StkDb stkDb;
    /**
     * Receives the list with postValue, so observers get it on the main thread after load returns.
     */
    private MutableLiveData<List<Map<String, String>>> consignmentsLD;
    private ConsignmentCriteria criteria;

    private List<Map<String, String>> consignments;

    public ConsignmentsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(ConsignmentDb.class);
        stkDb = SFADatabase.getDao(StkDb.class);
        consignmentsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String,String>>> getConsignments() {
        return consignmentsLD;
    }

    public void load(ConsignmentCriteria criteria) {
        this.criteria = criteria;
        // The criteria are kept so reload and deleteConsignment can repeat the same query.
        consignments = db.findUnsyncedConsignments(criteria);
        consignmentsLD.postValue(consignments);
    }

    public void reload() {
        load(criteria);
    }

    public ErrorMessage validateDelete(String consignmentId) {
        ErrorMessage ret;
        Map<String, String> consignment = db.findById(consignmentId);
        List<Map<String, String>> details = db.findDetails(consignmentId);
        InventoryCriteria crit = new InventoryCriteria();
        crit.setCompanyId(consignment.get("company_id"));

        for (Map<String, String> detail : details) {
            crit.setLocationId(detail.get("to_location_id"));
            crit.setItemId(detail.get("item_id"));
            crit.setBatchNo(detail.get("fr_batch_no"));
            Map<String, String> stock = stkDb.findInvItemBal(crit);
            // A missing balance row, or a non-numeric value, counts as zero stock, so any positive
            // quantity then fails.
            double stockQty = stock != null ? NumberUtils.toDouble(stock.get("balance_qty"), 0) : 0;
            double reqQty = NumberUtils.toDouble(detail.get("qty"), 0);

            // The check compares the line's qty with the balance at its destination location and
            // batch. For example, qty "10" against balance "4" fails, while "4" against "4"
            // passes.
            if (reqQty > stockQty) {
                // 6: insufficient stock balance
                ret = new ErrorMessage(6);
                ret.addParam(detail);

                List<UomObject> invUomList = db.findUomsByItemId(detail.get("item_id"), "C");
                Map<String, ?> qtyM = UomUtil.summarizeQty(reqQty, invUomList, true);
                ret.addParam(qtyM.get("SummaryQty"));

                qtyM = UomUtil.summarizeQty(stockQty, invUomList, true);
                ret.addParam(qtyM.get("SummaryQty"));

                // Stops at the first short line; later lines are not checked.
                return ret;
            }
        }

        // Also returned when the consignment has no detail lines.
        return null;
    }

    public void deleteConsignment(String id) {
        // The reload posts the refreshed list, which the fragment's observer passes on to setData.
        db.invalidate(id);
        reload();
    }
}
