/*
 * Reads and edits order lines kept in MyApplication's shared CALLCARD_DETAIL_LIST and
 * SALES_DETAIL_LIST. getDetails turns rows from both lists into OrderDetail objects, and
 * mapByItemUom and getOrderItemUoms group those objects by item and UOM. Call-card rows store
 * per-UOM values under keys made from a content URI plus a UOM code, and each slot's code comes
 * from "_uom_index_N". mapUomCodeById, findUomCode and updateOrderQty rely on that layout to write
 * a quantity back into a row. removePromoDetails replaces the sales list with a filtered copy.
 */
package com.ixronex.ssp.callcard;

import android.util.ArrayMap;

import com.ixronex.ssp.callcard.promo.autopromotion.OrderDetail;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class CallCardService {

    /**
     * Formats the quantities that setOrderQty writes back into call-card rows.
     */
    private QtyFormatter qtyFormatter = new QtyFormatter();

    public List<OrderDetail> getOrderDetails() {
        return getDetails(true);
    }

    public List<OrderDetail> getDetails() {
        return getDetails(false);
    }

    /**
     * Call-card lines always come first; sales lines are appended only when orderOnly is false. A
     * line whose quantity is zero, missing or unparsable is skipped.
     */
    public List<OrderDetail> getDetails(boolean orderOnly) {
        List<OrderDetail> details = new ArrayList<>();

        //for each order
        for (Map cc : MyApplication.CALLCARD_DETAIL_LIST) {
            //Check each possible UOM
            for (int u =1; u <= MyApplication.MAX_UOM; u++) {
                // Find UOM code field name as defined in ORDER list
                String uomCodeField = ItemModel.CONTENT_URI+"/_uom_index_"+u;
                // Slots run from 1 to MAX_UOM inclusive; a slot with no code is skipped.
                String uomCode = (String) cc.get(uomCodeField);

                //no UOM at this index, skip
                if(uomCode == null) continue;

                //Get UOMID field code and value
                String uomIdField = ItemModel.CONTENT_URI+"/_uom_id_"+uomCode;
                String itemId = (String) cc.get(ItemModel.CONTENT_URI+"/id");
                String uomId = (String) cc.get(uomIdField);
                double orderQty = NumberUtils.toDouble((String) cc.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode), 0);

                double price = NumberUtils.toDouble((String) cc.get(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode), 0);

                // Discount percentages are read per row, not per UOM, so every UOM line from one
                // row gets the same discount and FOC flags.
                double discount1 = NumberUtils.toDouble((String) cc.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_01"), 0);
                double discount2 = NumberUtils.toDouble((String) cc.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_02"), 0);
                double discount3 = NumberUtils.toDouble((String) cc.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_03"), 0);
                double discount4 = NumberUtils.toDouble((String) cc.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_04"), 0);

                // discount is true if any percent is above zero, and FOC is true only when the
                // first percent is exactly 100. For example, 100,0,0,0 sets both flags, while
                // 0,10,0,0 sets discount but not FOC.
                boolean disc = Stream.of(discount1, discount2, discount3, discount4).anyMatch(e -> e > 0);

                if (orderQty != 0.0) {
                    OrderDetail detail = new OrderDetail();
                    detail.setItemId(itemId);
                    detail.setUomId(uomId);
                    detail.setQty(orderQty);
                    detail.setPrice(price);
                    detail.setDiscount(disc);
                    detail.setFoc(discount1 == 100);

                    details.add(detail);
                }
            }
        }

        if (!orderOnly) {
            // Sales rows use plain column names, hold one UOM each, and also carry the promotion
            // header id.
            for (Map<String, String> sl : MyApplication.SALES_DETAIL_LIST) {
                String itemId = sl.get("item_id");
                String uomId = sl.get("uom_id");
                String promoId = sl.get("promotion_hdr_id");
                double orderQty = NumberUtils.toDouble(sl.get("order_qty"), 0);

                double price = NumberUtils.toDouble(sl.get("price"), 0);

                double discount1 = NumberUtils.toDouble(sl.get("disc_percent_01"), 0);
                double discount2 = NumberUtils.toDouble(sl.get("disc_percent_02"), 0);
                double discount3 = NumberUtils.toDouble(sl.get("disc_percent_03"), 0);
                double discount4 = NumberUtils.toDouble(sl.get("disc_percent_04"), 0);

                boolean disc = Stream.of(discount1, discount2, discount3, discount4).anyMatch(e -> e > 0);

                if (orderQty != 0.0) {
                    OrderDetail detail = new OrderDetail();
                    detail.setItemId(itemId);
                    detail.setUomId(uomId);
                    detail.setQty(orderQty);
                    detail.setPromoId(promoId);
                    detail.setPrice(price);
                    detail.setDiscount(disc);
                    detail.setFoc(discount1 == 100);

                    details.add(detail);
                }
            }
        }

        return details;
    }

    /**
     * Keys are "itemId_uomId" and lists keep getDetails order, so a call-card line and a promotion
     * line for the same item and UOM share one list.
     */
    public Map<String, List<OrderDetail>> mapByItemUom() {
        Map<String, List<OrderDetail>> mapOrders = new ArrayMap<>();

        List<OrderDetail> orders = getDetails();

        for (OrderDetail order: orders) {
            String key = getItemUomKey(order.getItemId(), order.getUomId());

            List<OrderDetail> list = mapOrders.get(key);
            if (list == null) {
                list = new ArrayList<>();
                mapOrders.put(key, list);
            }

            list.add(order);
        }

        return mapOrders;
    }

    /**
     * For example, "A12" and "PCS" give "A12_PCS"; string concatenation turns a null id into
     * "null".
     */
    public String getItemUomKey(String itemId, String uomId) {
        return itemId+"_"+uomId;
    }

    /**
     * Uses call-card lines only and lists each item's UOM ids once, in the order they first
     * appear.
     */
    public Map<String, List<String>> getOrderItemUoms() {
        Map<String, List<String>> itemUoms = new HashMap<>();

        List<OrderDetail> orders = getOrderDetails();

        for (OrderDetail order: orders) {
            if (order.getQty() == 0) {
                continue;
            }

            List<String> uoms = itemUoms.get(order.getItemId());
            if (uoms == null) {
                uoms = new ArrayList<>();
                itemUoms.put(order.getItemId(), uoms);
            }

            if (!uoms.contains(order.getUomId())) {
                uoms.add(order.getUomId());
            }
        }

        return itemUoms;
    }

    /**
     * Inverts the slot layout into uomId to uomCode, skipping slots missing either value; if two
     * slots share a uomId, the later slot wins.
     */
    public Map<String, String> mapUomCodeById(Map<String, String> order) {
        Map<String, String> uomCodesById = new HashMap<>();

        //Check each possible UOM
        for (int u =1; u <= MyApplication.MAX_UOM; u++) {
            // Find UOM code field name as defined in ORDER list
            String uomCodeField = ItemModel.CONTENT_URI+"/_uom_index_"+u;
            String uomCode = order.get(uomCodeField);

            //no UOM at this index, skip
            if(uomCode == null) continue;

            //Get UOMID field code and value
            String uomIdField = ItemModel.CONTENT_URI+"/_uom_id_"+uomCode;
            String uomId =  order.get(uomIdField);
            if (uomId == null) {
                continue;
            }

            uomCodesById.put(uomId, uomCode);
        }

        return uomCodesById;
    }

    /**
     * Returns null when uomId is not in any of the row's slots.
     */
    public String findUomCode(Map<String, String> cc, String uomId) {
        Map<String, String> uomMap = mapUomCodeById(cc);
        return uomMap.get(uomId);
    }

    /**
     * Returns the first row whose item id matches ignoring case, or null if none does; ccId must
     * not be null.
     */
    public Map<String, String> findOrderDetail(String ccId) {
        Map<String, String> cc = null;
        for (Map detail: MyApplication.CALLCARD_DETAIL_LIST) {
            if (ccId.equalsIgnoreCase((String) detail.get(ItemModel.CONTENT_URI + "/id"))) {
                cc = detail;
                break;
            }
        }
        return cc;
    }

    /**
     * Does nothing if the row or the UOM is not found.
     */
    public void updateOrderQty(String ccId, String uomId, double qty) {
        Map<String, String> cc =  findOrderDetail(ccId);
        if (cc != null) {
            String uomCode = findUomCode(cc, uomId);
            if (uomCode != null) {
                setOrderQty(cc, uomCode, qty);
            }
        }
    }

    /**
     * A positive qty is stored as formatted text. Zero or a negative qty removes the key, which
     * getDetails reads back as 0, so the line is dropped.
     */
    protected void setOrderQty(Map<String, String> cc, String uomCode, double qty) {
        if (qty > 0) {
            cc.put(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode, qtyFormatter.format(qty));
        } else {
            cc.remove(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode);
        }
    }

    /**
     * Assigns a new list rather than removing in place, so references to the old list keep the
     * removed rows. Because Objects.equals is used, a null promoId removes the rows that have no
     * promotion_hdr_id.
     */
    public void removePromoDetails(String promoId) {
        MyApplication.SALES_DETAIL_LIST = MyApplication.SALES_DETAIL_LIST.stream()
            .filter(e -> !Objects.equals(promoId, e.get("promotion_hdr_id")))
            .collect(Collectors.toList());
    }
}
