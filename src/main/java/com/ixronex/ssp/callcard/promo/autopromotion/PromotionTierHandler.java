/*
 * Builds a PromoInfo for each tier promotion of the current customer and division that the current
 * order qualifies for. findPromotions loads the customer, builds criteria from its channel and
 * categories, and groups the order lines by item and unit. For each promotion it then sums the
 * lines of its tier items into paid and free totals and picks a tier with findTier. classify then
 * decides whether the result can be applied directly.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import android.content.Context;

import com.ixronex.ssp.callcard.CallCardService;
import com.ixronex.ssp.callcard.promo.ItemUom;
import com.ixronex.ssp.callcard.promo.PromoInfo;
import com.ixronex.ssp.callcard.promo.PromotionAction;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.promotion.PromoDetailCriteria;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tier promotions (type "t"): the order lines of a promotion's tier items are summed, and the
 * highest tier whose min_qty the total reaches gives the price and the free quantity. Only
 * promotions with at least one order line not yet under a promotion are offered. Quantities are
 * keyed by the tier item row's "id", as AutoPromotionService.apply reads them.
 */
public class PromotionTierHandler implements AutoPromotionHandler {
    private Context context;
    private PromoDb promoDb;
    private CallCardService callCardService = new CallCardService();

    public PromotionTierHandler(Context context) {
        this.context = context;
        this.promoDb = SFADatabase.getDao(PromoDb.class);
    }

    @Override
    public List<PromoInfo> findPromotions() {
        List<PromoInfo> promoInfos = new ArrayList<>();
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        String divisionId = MyApplication.SELECTED_DIVISION;
        Map<String, String> customer = promoDb.loadCustById(context, customerId);
        // With no customer row, no promotions are offered.
        if (customer == null) return promoInfos;

        // Missing or empty customer fields become "-1" through orNone before they go into the
        // criteria.
        PromoCriteria criteria = new PromoCriteria().setDivisionId(divisionId).setCustomerId(customerId)
                .setChannel(orNone(customer.get("userfield_01"))).setCategoryId(orNone(customer.get("category_id")))
                .setCategory1Id(orNone(customer.get("category_01_id"))).addType("t");
        // Built once per call and shared by every promotion in the loop.
        Map<String, List<OrderDetail>> detailsByItemUom = callCardService.mapByItemUom();

        for (Map<String, String> promotion : promoDb.findPromotions(criteria)) {
            List<Map<String, String>> tierItems = promoDb.findTierItems(initDetailCriteria(promotion.get("id"), customerId, divisionId));
            PromoInfo info = new PromoInfo();
            Map<String, Double> qtyMap = new HashMap<>();
            Map<String, Double> focMap = new HashMap<>();
            boolean newOrder = false;

            for (Map<String, String> item : tierItems == null ? new ArrayList<Map<String, String>>() : tierItems) {
                List<OrderDetail> details = detailsByItemUom.get(callCardService.getItemUomKey(item.get("item_id"), item.get("uom_id")));
                if (details == null) continue;

                List<OrderDetail> matched = new ArrayList<>();
                for (OrderDetail detail : details) {
                    // A line already under another promotion is skipped for this one; lines under
                    // this promotion or under none are counted.
                    if (detail.getPromoId() != null && !detail.getPromoId().equals(promotion.get("id"))) continue;
                    newOrder |= detail.getPromoId() == null;
                    matched.add(detail);
                    // Free and paid lines are summed separately, keyed by the tier item row id.
                    // For example, paid lines of 3 and 5 for one tier item give qtyMap {id: 8.0},
                    // totalQty 8 and totalAmt 3×price + 5×price.
                    Map<String, Double> map = detail.isFoc() ? focMap : qtyMap;
                    map.put(item.get("id"), map.getOrDefault(item.get("id"), 0.0) + detail.getQty());
                    if (detail.isFoc()) {
                        info.setTotalFoc(info.getTotalFoc() + detail.getQty());
                    } else {
                        info.setTotalQty(info.getTotalQty() + detail.getQty());
                        info.setTotalAmt(info.getTotalAmt() + detail.getQty() * detail.getPrice());
                    }
                }
                // Only tier items with counted lines enter the detail map and the item units.
                if (!matched.isEmpty()) {
                    info.getDetailMap().put(item.get("id"), matched);
                    info.getItemUoms().add(new ItemUom(item.get("item_id"), item.get("uom_id")));
                }
            }

            // Only the paid quantity picks the tier; free lines do not count toward it.
            Map<String, String> tier = findTier(promotion.get("id"), info.getTotalQty());
            // A promotion is skipped when every counted line already carries it, or when no tier
            // is reached.
            if (!newOrder || tier == null) continue;

            info.setPromotion(promotion);
            info.setPromoTier(tier);
            info.setPromoTierItems(tierItems);
            info.setQtyMap(qtyMap);
            info.setFocMap(focMap);
            promoInfos.add(info);
        }
        return promoInfos;
    }

    /**
     * A tier with free goods to share among several items needs the user's choice.
     */
    @Override
    public PromotionAction classify(PromoInfo promoInfo) {
        // For example, foc_qty 2 with three tier items gives SELECT_FOC; with a single tier item
        // or a foc_qty of 0, the result is AUTO.
        double focQty = MyApplication.parseQty(promoInfo.getPromoTier().get("foc_qty"));
        return focQty > 0 && promoInfo.getPromoTierItems().size() > 1 ? PromotionAction.SELECT_FOC : PromotionAction.AUTO;
    }

    /**
     * Tiers come highest min_qty first, so the first one reached wins.
     */
    protected Map<String, String> findTier(String promotionId, double totalQty) {
        for (Map<String, String> tier : promoDb.findTiers(promotionId)) {
            // A total of 0 never reaches a tier, even one whose min_qty is 0.
            if (totalQty > 0 && totalQty >= MyApplication.parseQty(tier.get("min_qty"))) return tier;
        }
        return null;
    }

    protected PromoDetailCriteria initDetailCriteria(String promotionId, String customerId, String divisionId) {
        // When no price group row is found, "0" is used for that id.
        Map<String, String> priceGroup = promoDb.loadPriceGroupByCustId(customerId, divisionId);
        Map<String, String> customerDivision = SFADatabase.getDao(CustomerDb.class).findCustomerDivision(customerId, divisionId);
        return new PromoDetailCriteria().setId(promotionId).setCustomerId(customerId).setDivisionId(divisionId)
                .setPriceGroupId(priceGroup != null ? priceGroup.get("price_group_id") : "0")
                .setCustPriceGroupId(customerDivision != null ? customerDivision.get("price_group_id") : "0")
                .setCurrencyId(MyApplication.SELECTED_CURRENCY_ID);
    }

    private String orNone(String value) {
        return value == null || value.isEmpty() ? "-1" : value;
    }
}
