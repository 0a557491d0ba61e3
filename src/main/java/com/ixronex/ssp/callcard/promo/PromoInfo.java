/*
 * Collects the data for one promotion in plain settable properties. The promotion and its tier are
 * held as string maps, alongside the tier's item rows and the chosen action. Totals for qty, foc
 * and amount sit next to the item/uom pairs, per-key qty and foc maps, order details grouped by
 * key, and a conflict flag. The two id accessors read straight from the promotion map, and
 * toString prints every field.
 */
package com.ixronex.ssp.callcard.promo;

import com.ixronex.ssp.callcard.promo.autopromotion.OrderDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoInfo {
    private PromotionAction action;
    private Map<String, String> promotion;
    private Map<String, String> promoTier;
    /**
     * promoTierItems, itemUoms and detailMap start as empty collections, so their getters return
     * non-null until a setter stores null; qtyMap and focMap start null.
     */
    private List<Map<String, String>> promoTierItems = new ArrayList<>();
    /**
     * The three totals are 0.0 until set.
     */
    private double totalQty;
    private double totalFoc;
    private double totalAmt;
    private List<ItemUom> itemUoms = new ArrayList<>();
    private Map<String, Double> qtyMap;
    private Map<String, Double> focMap;
    private Map<String, List<OrderDetail>> detailMap = new HashMap<>();
    private boolean conflict = false;

    /**
     * Returns null when no promotion map is set rather than throwing; otherwise returns the map's
     * id value, which may itself be null.
     */
    public String getPromotionId() {
        Map<String, String> promo = getPromotion();
        return (promo != null) ? promo.get("id") : null;
    }

    /**
     * Same null handling as getPromotionId, reading the promotion_type key.
     */
    public String getPromotionType() {
        Map<String, String> promo = getPromotion();
        return (promo != null) ? promo.get("promotion_type") : null;
    }

    public PromotionAction getAction() {
        return action;
    }

    public void setAction(PromotionAction action) {
        this.action = action;
    }

    public Map<String, String> getPromotion() {
        return promotion;
    }

    public void setPromotion(Map<String, String> promotion) {
        this.promotion = promotion;
    }

    public Map<String, String> getPromoTier() {
        return promoTier;
    }

    public void setPromoTier(Map<String, String> promoTier) {
        this.promoTier = promoTier;
    }

    public double getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public double getTotalFoc() {
        return totalFoc;
    }

    public void setTotalFoc(double totalFoc) {
        this.totalFoc = totalFoc;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public List<ItemUom> getItemUoms() {
        return itemUoms;
    }

    /**
     * Stores the given list reference itself in place of the default empty list, so later changes
     * to that list show through getItemUoms.
     */
    public void setItemUoms(List<ItemUom> itemUom) {
        this.itemUoms = itemUom;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public List<Map<String, String>> getPromoTierItems() {
        return promoTierItems;
    }

    public void setPromoTierItems(List<Map<String, String>> promoTierItems) {
        this.promoTierItems = promoTierItems;
    }

    public Map<String, Double> getQtyMap() {
        return qtyMap;
    }

    public void setQtyMap(Map<String, Double> qtyMap) {
        this.qtyMap = qtyMap;
    }

    public Map<String, Double> getFocMap() {
        return focMap;
    }

    public void setFocMap(Map<String, Double> focMap) {
        this.focMap = focMap;
    }

    public Map<String, List<OrderDetail>> getDetailMap() {
        return detailMap;
    }

    public void setDetailMap(Map<String, List<OrderDetail>> detailMap) {
        this.detailMap = detailMap;
    }

    @Override
    public String toString() {
        return "PromoInfo{" +
                "action=" + action +
                ", promoTier=" + promoTier +
                ", promoTierItems=" + promoTierItems +
                ", promotion=" + promotion +
                ", totalQty=" + totalQty +
                ", totalFoc=" + totalFoc +
                ", totalAmt=" + totalAmt +
                ", itemUoms=" + itemUoms +
                ", qtyMap=" + qtyMap +
                ", focMap=" + focMap +
                ", detailMap=" + detailMap +
                ", conflict=" + conflict +
                '}';
    }
}
