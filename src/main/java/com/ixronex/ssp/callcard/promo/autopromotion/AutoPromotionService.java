/*
 * Evaluates auto promotions and writes a chosen one into the sales order. evaluate collects
 * candidates from every registered handler, lets the handler matching each promotion's
 * "promotion_type" set its action, then flags promotions that share an item UOM. apply turns an
 * AUTO promotion into paid and free detail rows sharing one UUID, removes the order details those
 * rows replace, appends the rows to MyApplication.SALES_DETAIL_LIST and refreshes the order form
 * service.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.callcard.CallCardService;
import com.ixronex.ssp.callcard.order.CallCardOrderFormService;
import com.ixronex.ssp.callcard.promo.ItemUom;
import com.ixronex.ssp.callcard.promo.PromoInfo;
import com.ixronex.ssp.callcard.promo.PromotionAction;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AutoPromotionService {
    /**
     * Keyed by the promotion map's "promotion_type" value; only "t" is registered.
     */
    private Map<String, AutoPromotionHandler> handlerMap;

    //Context
    private Context context;

    private CallCardService callCardService;
    private CallCardOrderFormService ccOrderFormService;
    private QtyFormatter qtyFormatter;

    public AutoPromotionService(Context context) {
        this.context = context;
        this.callCardService = new CallCardService();
        this.ccOrderFormService = new CallCardOrderFormService();
        this.qtyFormatter = new QtyFormatter();
        this.initPromotionHandlers();
    }

    private void initPromotionHandlers() {
        handlerMap = new ArrayMap<>();
        handlerMap.put("t", new PromotionTierHandler(context));
    }

    private AutoPromotionHandler getHandler(PromoInfo promoInfo) {
        Map<String, String> promotion = promoInfo.getPromotion();
        // Returns null for any promotion_type without a registered handler.
        return handlerMap.get(promotion.get("promotion_type"));
    }

    public List<PromoInfo> evaluate() {
        List<PromoInfo> promoInfos = findPromotions();
        classifyPromotions(promoInfos);
        // Conflict flags are set after classification and do not change the action.
        classifyConflictItems(promoInfos);
        return promoInfos;
    }

    private List<PromoInfo> findPromotions() {
        List<PromoInfo> promoInfos = new ArrayList<>();

        // Candidates are concatenated in the map's iteration order.
        for (AutoPromotionHandler handler : handlerMap.values()) {
            promoInfos.addAll(handler.findPromotions());
        }

        return promoInfos;
    }

    private void classifyPromotions(List<PromoInfo> promoInfos) {
        for (PromoInfo promoInfo : promoInfos) {
            AutoPromotionHandler handler = getHandler(promoInfo);
            // Promotions of unregistered types keep whatever action they already had.
            if (handler != null) {
                PromotionAction action = handler.classify(promoInfo);
                promoInfo.setAction(action);
            }
        }
    }

    private void classifyConflictItems(List<PromoInfo> promoInfos) {
        // Grouping relies on ItemUom's equals and hashCode.
        Map<ItemUom, List<PromoInfo>> conflictsMap = new HashMap<>();
        for (PromoInfo promoInfo : promoInfos) {
            for (ItemUom itemUom : promoInfo.getItemUoms()) {
                List<PromoInfo> pts = conflictsMap.get(itemUom);
                if (pts == null) {
                    pts = new ArrayList<>();
                    conflictsMap.put(itemUom, pts);
                }
                pts.add(promoInfo);
            }
        }

        for (List<PromoInfo> pts : conflictsMap.values()) {
            // For example, if promotions A and B both list the same item UOM, both are flagged. A
            // promotion that shares no item UOM is left unchanged. Flags are only ever set to true
            // here, never cleared.
            if (pts.size() > 1) {
                for (PromoInfo promoInfo : pts) {
                    promoInfo.setConflict(true);
                }
            }
        }
    }

    public void apply(PromoInfo promoInfo) {
        // Non-AUTO promotions change nothing, not even the removals below.
        if (promoInfo.getAction() != PromotionAction.AUTO) return;

        List<Map<String, String>> dtls = new ArrayList<>();
        // One UUID is used as both UUID and promo_uuid on every paid and free row, tying them to
        // this application.
        String uuid = String.valueOf(UUID.randomUUID());

        Map<String, String> promoTier = promoInfo.getPromoTier();
        double focQty = qtyFormatter.parse(promoTier.get("foc_qty"));

        Map<String, Double> qtyMap = promoInfo.getQtyMap();

        Map<String, Double> focMap = promoInfo.getFocMap();
        double totalFoc = promoInfo.getTotalFoc();
        // For example, a tier foc_qty of 5 with 3 FOC already in getTotalFoc leaves 2 units to
        // hand out below.
        double focRemain = focQty - totalFoc;

        List<Map<String, String>> tierItems = promoInfo.getPromoTierItems();
        //Items
        for (Map<String, String> item : tierItems) {
            String itemId = item.get("id");
            double qty = qtyMap.containsKey(itemId) ? qtyMap.get(itemId) : 0.0;

            // Tier items with no entry in qtyMap, or a zero quantity, produce no paid row.
            if (qty == 0.0) continue;

            Map<String, String> dtl = toDetail(item, uuid);

            dtl.put("price", promoTier.get("price"));
            dtl.put("order_qty", qtyFormatter.format(qty));

            dtls.add(dtl);
        }

        //Foc
        for (Map<String, String> item : tierItems) {
            String itemId = item.get("id");
            double qty = focMap.containsKey(itemId) ? focMap.get(itemId) : 0.0D;

            // The whole remainder goes to the first tier item in list order, even one with no FOC
            // of its own. With a remainder of 2 and a focMap value of 1, that row's qty becomes 3.
            // If the remainder is zero or negative, quantities stay as they are.
            if (focRemain > 0) {
                qty += focRemain;
                focRemain = 0.0;
            }

            if (qty == 0.0) continue;

            Map<String, String> dtl = toDetail(item, uuid);

            dtl.put("price", promoTier.get("price"));
            dtl.put("order_qty", qtyFormatter.format(qty));
            // Each free row is marked by a 100 percent first discount. The paid rows keep 0 from
            // toDetail.
            dtl.put("disc_percent_01", "100");

            dtls.add(dtl);
        }

        //Remove Details
        Map<String, List<OrderDetail>> detailMap = promoInfo.getDetailMap();
        // The replaced details are removed after the new rows are built and before they are
        // appended.
        for (List<OrderDetail> details : detailMap.values()) {
            removeDetails(details);
        }

        MyApplication.SALES_DETAIL_LIST.addAll(dtls);

        ccOrderFormService.refresh();
    }

    public void removeDetails(List<OrderDetail> details) {
        for (OrderDetail detail : details) {
            // Details without a promo id are plain order lines, so both services zero their
            // quantity. Otherwise the whole promotion's details are removed by its id.
            if (detail.getPromoId() == null) {
                callCardService.updateOrderQty(detail.getItemId(), detail.getUomId(), 0.0);
                ccOrderFormService.updateOrderQty(detail.getItemId(), detail.getUomId(), 0.0);
            } else {
                callCardService.removePromoDetails(detail.getPromoId());
            }
        }
    }

    protected Map<String, String> toDetail(Map<String, String> item, String uuid) {
        Map<String, String> dtl = new androidx.collection.ArrayMap<>();
        // The item's own keys are copied first, so any of them with the same names are overwritten
        // below.
        dtl.putAll(item);
        dtl.put("UUID", uuid);
        dtl.put("promo_uuid", uuid);
        dtl.put("del_date", MyApplication.HEADER_DEL_DATE);
        // The promo quantity is always formatted from 1.
        dtl.put("promo_qty", qtyFormatter.format(1));
        dtl.put("promotion_dtl_id", "0");
        dtl.put("disc_percent_01", "0");
        dtl.put("disc_percent_02", "0");
        dtl.put("disc_percent_03", "0");
        dtl.put("disc_percent_04", "0");

        // The timestamp key is built from the detail content URI plus "/_time_added".
        dtl.put(CallCardDtlModel.CONTENT_URI + "/_time_added", new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));

        return dtl;
    }
}
