/*
 * Models one promotion header parsed from a string map, with detail rows added afterwards, and
 * works out how much free stock an order earns and which limits it breaks. Non-free rows feed a
 * total order quantity and a tax-adjusted total amount; the first free row supplies the free
 * quantity per multiple reached. validationType picks the quantity rules matching
 * PromotionValidationType.Q or the amount rules matching V. Order quantities must be set on the
 * details before getFocQty or validate is called, since both read them live.
 */
package com.ixronex.ssp.object;

import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PromotionValidationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class OrderPromoObject {
    private String id;
    private String code;
    private String description;
    private String type;
    private String validationType;
    private int minQty;
    private double minAmt;
    private int maxQty;
    private List<OrderPromoDetailObject> details;

    /**
     * min_qty, min_amt and max_qty must be present and numeric, otherwise parsing throws and no
     * object is built; details start empty.
     */
    public OrderPromoObject(Map<String, String> hashMap) {
        this.id = hashMap.get("id");
        this.code = hashMap.get("code");
        this.description = hashMap.get("description");
        this.type = hashMap.get("promotion_type");
        this.validationType = hashMap.get("validation_type");
        this.minQty = Integer.parseInt(hashMap.get("min_qty"));
        this.minAmt = Double.parseDouble(hashMap.get("min_amt"));
        this.maxQty = Integer.parseInt(hashMap.get("max_qty"));
        details = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getValidationType() {
        return validationType;
    }

    public double getMinAmt() {
        return minAmt;
    }

    public int getMinQty() {
        return minQty;
    }

    public int getMaxQty() {
        return maxQty;
    }

    /**
     * A null vector adds nothing; each map becomes a new detail that keeps that map.
     */
    public void addDetailsHash(Vector<HashMap<String, String>> dataHashList) {
        if (dataHashList != null) {
            for (HashMap<String, String> tempHash : dataHashList) {
                this.addDetail(new OrderPromoDetailObject(tempHash));
            }
        }
    }

    public void addDetails(List<OrderPromoDetailObject> details) {
        this.details.addAll(details);
    }

    public void addDetail(OrderPromoDetailObject detail) {
        this.details.add(detail);
    }

    public List<OrderPromoDetailObject> getDetails() {
        return details;
    }

    /**
     * The set collapses duplicates, so two rows for one item give one id; the array order follows
     * the HashSet, not the rows.
     */
    public String[] getItemIds() {
        Set<String> itemIds = new HashSet<>();
        for (OrderPromoDetailObject details: details) {
            itemIds.add(details.getItemId());
        }
        return itemIds.toArray(new String[itemIds.size()]);
    }

    public int countUniqueItemId() {
        return getItemIds().length;
    }

    /**
     * Builds a fresh list on each call, keeping detail order.
     */
    public List<OrderPromoDetailObject> getFocDetails() {
        List<OrderPromoDetailObject> focs = new ArrayList<>();
        for (OrderPromoDetailObject orderPromoDetailObject: details) {
            if (orderPromoDetailObject.isFOC()) {
                focs.add(orderPromoDetailObject);
            }
        }
        return focs;
    }

    public boolean isFoc() {
        return !getFocDetails().isEmpty();
    }

    /**
     * Sums order quantities of non-free rows only; a row without a numeric order_qty adds 0.
     */
    private double getTotalQty() {
        double totalQty = 0.0;

        for (OrderPromoDetailObject detail : details) {
            if (!detail.isFOC()) {
                totalQty += detail.getOrderQty();
            }
        }

        return totalQty;
    }

    /**
     * Exclusive-tax rows are grossed up, e.g. price 10, order qty 3, tax 6 gives 10 * 3 * 106 /
     * 100 = 31.8; inclusive rows use price * qty as is. The sum is rounded once at the end.
     */
    private double getTotalAmount() {
        double totalAmount = 0.0;

        for (OrderPromoDetailObject detail : details) {
            if (!detail.isFOC()) {
                totalAmount += detail.isTaxInclusive() ?
                        detail.getUnitPrice() * detail.getOrderQty() :
                        detail.getUnitPrice() * detail.getOrderQty() * (detail.getTaxRate() + 100) / 100;
            }
        }

        return MyApplication.roundToSaveDecimalPlace(totalAmount);
    }

    /**
     * Whole multiples of the threshold times the first free row's qty, e.g. Q type, minQty 5,
     * total 12, free qty 1: (int)(12 / 5) * 1 = 2. V type, minAmt 100, total 250.5, free qty 2
     * gives 2 * 2 = 4. Returns 0 when the threshold is not positive or the type matches neither; a
     * taken branch needs at least one free row.
     */
    public double getFocQty() {
        double focQty = 0;

        if (validationType.equalsIgnoreCase(PromotionValidationType.Q.toString()) && minQty > 0) {
            focQty = (int) (getTotalQty() / minQty) * getFocDetails().get(0).getQty();
        } else if (validationType.equalsIgnoreCase(PromotionValidationType.V.toString()) && minAmt > 0) {
            focQty = (int) (getTotalAmount() / minAmt) * getFocDetails().get(0).getQty();
        }

        return focQty;
    }

    /**
     * Returns one message per broken limit; the array is empty when all pass or when the non-free
     * order total is 0.
     */
    public String[] validate() {
        List<String> constraints = new ArrayList<>();

        double totalQty = getTotalQty();
        if (validationType.equalsIgnoreCase(PromotionValidationType.Q.toString())) {
            if (totalQty > 0) {
                for (OrderPromoDetailObject detail : details) {
                    // Each non-free row must reach its own qty, e.g. qty 2 with order 1 adds "Min
                    // Qty. : 2.0".
                    if (!detail.isFOC() && detail.getOrderQty() < detail.getQty()) {
                        constraints.add("Min Qty. : " + detail.getQty());
                    }
                }

                if (minQty > totalQty) {
                    constraints.add("Min Qty. : " + minQty);
                }

                // A maxQty of 0 or less means no upper limit.
                if (maxQty > 0 && maxQty < totalQty) {
                    constraints.add("Max Qty. : " + maxQty);
                }
            }
        } else if (validationType.equalsIgnoreCase(PromotionValidationType.V.toString())) {
            // Amount-type promotions check only minAmt against the rounded total.
            if (totalQty > 0) {
                double totalAmount = getTotalAmount();
                if (minAmt > totalAmount) {
                    constraints.add("Min Amt. : " + minAmt);
                }
            }
        }

        return constraints.toArray(new String[constraints.size()]);
    }
}
