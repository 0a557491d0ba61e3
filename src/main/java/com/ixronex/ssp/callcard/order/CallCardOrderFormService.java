/*
 * Keeps the loaded order details inside a sticky CallCardOrderLoadedEvent on SFAEventBus and reads
 * them back from there, so the service holds no list of its own. publishLoadedEvent stores the
 * event, refresh posts the same event again, and the find methods read its criteria and details.
 * Each detail is a flat map whose keys join a model URI with a suffix: UOM slots 1..MAX_UOM each
 * name a UOM code, and that code keys the UOM id, rate, price and order quantity. updateOrderQty
 * resolves an item id and a UOM id to a code, then writes or removes the formatted quantity and
 * informs the list adapter.
 */
package com.ixronex.ssp.callcard.order;

import com.ixronex.ssp.adapter.CallCardOrderListAdapterA19;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.eventbus.SFAEventBus;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCardOrderFormService {
    /**
     * Turns a numeric quantity into the string stored under the order quantity key.
     */
    private QtyFormatter qtyFormatter;

    public CallCardOrderFormService() {
        this.qtyFormatter = new QtyFormatter();
    }

    public void publishLoadedEvent(CallCardCriteria criteria, List<Map<String, Object>> details) {
        SFAEventBus.postSticky(new CallCardOrderLoadedEvent(criteria, details));
    }

    /**
     * Posts the current sticky event again so subscribers get the same details once more; does
     * nothing if no event has been published yet.
     */
    public void refresh() {
        CallCardOrderLoadedEvent callCardOrderLoadedEvent = SFAEventBus.getSticky(CallCardOrderLoadedEvent.class);
        if (callCardOrderLoadedEvent != null) {
            SFAEventBus.postSticky(callCardOrderLoadedEvent);
        }
    }

    /**
     * Builds a reverse map from UOM id to UOM code. For example, if slot 1 holds "CTN" and
     * "_uom_id_CTN" holds "7", the result is {"7": "CTN"}. Slots with no code or no id are
     * skipped, and if two slots share an id the later slot wins.
     */
    public Map<String, String> mapUomCodeById(Map<String, Object> detail) {
        Map<String, String> mapUom = new HashMap<>();
        for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
            String uomIndex = ItemModel.CONTENT_URI + "/_uom_index_" + i;
            String uomCode = (String) detail.get(uomIndex);
            if (uomCode != null) {
                String uomIdx = ItemModel.CONTENT_URI + "/_uom_id_" + uomCode;
                String uomId = (String) detail.get(uomIdx);
                if (uomId != null) {
                    mapUom.put(uomId, uomCode);
                }
            }
        }
        return mapUom;
    }

    public String findUomCode(Map<String, Object> detail, String uomId) {
        Map<String, String> mapUom = mapUomCodeById(detail);
        return mapUom.get(uomId);
    }

    /**
     * Linear scan that compares item ids without regard to case. It returns null when no event is
     * published or no detail matches, and itemId must not be null.
     */
    public Map<String, Object> findOrderDetail(String itemId) {
        List<Map<String, Object>> details = findOrderDetails();
        if (details == null) {
            return null;
        }
        for (Map<String, Object> detail : details) {
            String curItemId = (String) detail.get(ItemModel.CONTENT_URI + "/id");
            if (itemId.equalsIgnoreCase(curItemId)) return detail;
        }
        return null;
    }

    public List<Map<String, Object>> findOrderDetails() {
        CallCardOrderLoadedEvent callCardOrderLoadedEvent = SFAEventBus.getSticky(CallCardOrderLoadedEvent.class);
        if (callCardOrderLoadedEvent != null) {
            return callCardOrderLoadedEvent.getDetails();
        }
        return null;
    }

    public CallCardCriteria findOrderCriteria() {
        CallCardOrderLoadedEvent callCardOrderLoadedEvent = SFAEventBus.getSticky(CallCardOrderLoadedEvent.class);
        if (callCardOrderLoadedEvent != null) {
            return callCardOrderLoadedEvent.getCriteria();
        }
        return null;
    }

    /**
     * Does nothing if either the item or the UOM id is unknown.
     */
    public void updateOrderQty(String itemId, String uomId, double qty) {
        Map<String, Object> detail = findOrderDetail(itemId);
        if (detail != null) {
            String uomCode = findUomCode(detail, uomId);
            if (uomCode != null) {
                setOrderQty(detail, uomCode, qty);
            }
        }
    }

    /**
     * A quantity of zero or less removes the key instead of storing zero, so a missing key means
     * nothing is ordered in that UOM.
     */
    protected void setOrderQty(Map<String, Object> detail, String uomCode, double qty) {
        String orderQtyIdx = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode;
        if (qty > 0) {
            detail.put(orderQtyIdx, qtyFormatter.format(qty));
        } else {
            detail.remove(orderQtyIdx);
        }
        // Called on both the set and the remove path, so the adapter also learns about a removed
        // quantity.
        CallCardOrderListAdapterA19.updateQtyDetail(detail, orderQtyIdx);
    }

    /**
     * Returns one UomObject per filled slot, in slot order. Unlike mapUomCodeById, a slot with no
     * id is still included, and its id, rate or price may be null.
     */
    public List<UomObject> getUoms(Map<String, Object> detail) {
        List<UomObject> uoms = new ArrayList<>();

        for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
            String uomIndex = ItemModel.CONTENT_URI + "/_uom_index_" + i;
            String uomCode = (String) detail.get(uomIndex);
            if (uomCode != null) {
                String uomIdx = ItemModel.CONTENT_URI + "/_uom_id_" + uomCode;
                String uomId = (String) detail.get(uomIdx);
                String uomRateIdx = ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode;
                String uomRate = (String) detail.get(uomRateIdx);
                String unitPriceIdx = ItemModel.CONTENT_URI + "/_unit_price_" + uomCode;
                String unitPrice = (String) detail.get(unitPriceIdx);
                UomObject uom = new UomObject(uomId, uomCode, uomRate, unitPrice);
                uoms.add(uom);
            }
        }

        return uoms;
    }
}
