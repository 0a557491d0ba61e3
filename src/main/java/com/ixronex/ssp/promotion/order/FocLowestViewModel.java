/*
 * Free-of-charge promotion in which the entitlement is (total qty / min_qty) * foc_qty, using
 * integer division, and the free units go to the cheapest order lines first. loadDetails keeps a
 * copy of the order lines sorted by price. calcPromo assigns FocQty before the base calculation
 * runs, and getQty subtracts FocQty so a line's charged quantity leaves out its free units. On
 * save, each detail can produce a paid line and a free line at 100% discount, both under one
 * generated uuid.
 */
package com.ixronex.ssp.promotion.order;

import android.app.Application;

import com.ixronex.ssp.util.MyApplication;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class FocLowestViewModel extends PromoOrderViewModel {
    protected List<Map<String, String>> sOrderDetails;

    public FocLowestViewModel(Application application) {
        super(application);
    }

    @Override
    protected void loadDetails() {
        super.loadDetails();
        // The sorted list holds the same map objects as orderDetails, so FocQty written through it
        // shows up in orderDetails. Lines with equal prices keep their original order.
        sOrderDetails = orderDetails.stream().sorted(Comparator.comparingDouble(item -> toDouble(item.get("price")))).collect(Collectors.toList());
    }

    @Override
    protected PromoOrderInfo calcInfo() {
        PromoOrderInfo info = super.calcInfo();
        info.setEntitledFoc(getEntitledFoc(info.getTotalQty()));
        return info;
    }

    protected int getEntitledFoc(int qty) {
        int minQty = toInt(header.get("min_qty"));
        int focQty = toInt(header.get("foc_qty"));
        // Example: min_qty 5, foc_qty 1, qty 12 gives 12 / 5 = 2, times 1 = 2 free units. A
        // min_qty of zero or less gives none.
        if (minQty > 0) return qty / minQty * focQty;

        return 0;
    }

    @Override
    protected void calcPromo() {
        // FocQty is reassigned first so it is current when the base calculation runs.
        calcLowestFoc();
        super.calcPromo();
    }

    protected void calcLowestFoc() {
        int totalFoc = getEntitledFoc(getTotalQty());
        for (Map<String, String> detail : sOrderDetails) {
            double discPercent = toDouble(detail.get("disc_percent_01"));
            // Lines already at a 100% discount are skipped, and their FocQty is left untouched.
            if (discPercent == 100.0) continue;

            int qty = toInt(detail.get("Qty"));
            int foc = 0;
            if (totalFoc > 0) {
                if (qty > 0) {
                    // Example: 2 free units, with the cheapest line at qty 1 and the next at qty
                    // 5, gives foc 1 and foc 1, and every later line gets 0. Writing 0 clears any
                    // earlier assignment.
                    foc = Math.min(totalFoc, qty);
                    totalFoc -= foc;
                }
            }
            detail.put("FocQty", String.valueOf(foc));
        }
    }

    @Override
    protected int getQty(Map<String, String> detail) {
        return toInt(detail.get("Qty")) - toInt(detail.get("FocQty"));
    }

    @Override
    protected void saveDetails() {
        // One uuid is shared by all paid and free lines written in this save.
        String mUUId = String.valueOf(UUID.randomUUID());
        for (Map<String, String> detail : details) {
            int qty = toInt(detail.get("Qty")) - toInt(detail.get("FocQty"));

            saveDetail(mUUId, detail, qty, false);
        }

        // All paid lines are added before any free line, so SALES_DETAIL_LIST holds the paid block
        // first.
        for (Map<String, String> detail : details) {
            int qty = toInt(detail.get("FocQty"));

            saveDetail(mUUId, detail, qty, true);
        }
    }

    protected void saveDetail(String uuid, Map<String, String> detail, int qty, boolean foc) {
        // A quantity of zero or less adds nothing, so a detail with no free units produces no free
        // line.
        if (qty > 0) {
            HashMap<String, String> item = clone(uuid, detail);
            item.put("order_qty", String.valueOf(qty));
            if (foc) item.put("disc_percent_01", String.valueOf(100));
            // FocQty is internal to the calculation and is removed from the saved item.
            item.remove("FocQty");

            MyApplication.SALES_DETAIL_LIST.add(item);
        }
    }

    @Override
    protected void notifyRowUpdated(int position) {
        rowUpdateLD.postValue(new RowUpdate(position, true));
    }
}
