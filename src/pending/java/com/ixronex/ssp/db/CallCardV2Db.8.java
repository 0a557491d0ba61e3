package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DeliveryTrackingModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import java.util.Date;
import java.util.Map;

/**
 * Writes the call card held in MyApplication.CALLCARD_HEADER, CALLCARD_DETAIL_LIST and
 * SALES_DETAIL_LIST into call_card_hdr and call_card_dtl. The maps are also written back: new
 * header and detail ids are stored in them, so a later save updates the same rows instead of
 * inserting again.
 */
public class CallCardV2Db extends SspDb {
    private final String TAG;

    /**
     * Returns null unless driver_name_01, delivery_man_01 and delivery_man_02 are all present in
     * CALLCARD_HEADER. When it builds a row it also writes shipment_code and shipment_date into
     * the caller's details, so it changes its argument as well as returning a value.
     */
    private ContentValues getDeliveryTracking(ContentValues details){
        ContentValues deliveryTracking = null;

        String driverName01         = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/driver_name_01");
        String deliveryMan01        = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_01");
        String deliveryMan02        = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_02");

        if (driverName01 != null && deliveryMan01 != null && deliveryMan02 != null) {
            deliveryTracking = new ContentValues();

            // One Date is shared, so shipment_created, shipment_date, created, updated and the
            // shipment_date put into details all get the same timestamp.
            Date now                = new Date();
            String shipmentCode     = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/doc_code");
            String userId     = MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI +"/id");

            deliveryTracking.put("reason_id", 0);
            deliveryTracking.put("shipment_created", dateFormat.format(now));
            deliveryTracking.put("shipment_date", dateFormat.format(now));

            deliveryTracking.put("driver_name", 0);
            deliveryTracking.put("driver_name_01", driverName01);
            deliveryTracking.put("driver_name_02", 0);
            deliveryTracking.put("driver_name_03", 0);
            deliveryTracking.put("driver_name_04", 0);

            deliveryTracking.put("delivery_man_01", deliveryMan01);
            deliveryTracking.put("delivery_man_02", deliveryMan02);
            deliveryTracking.put("delivery_man_03", 0);
            deliveryTracking.put("delivery_man_04", 0);
            deliveryTracking.put("delivery_man_05", 0);

            deliveryTracking.put("usernumber_01", 0);
            deliveryTracking.put("usernumber_02", 0);
            deliveryTracking.put("usernumber_03", 0);
            deliveryTracking.put("usernumber_04", 0);

            deliveryTracking.put("useryesno_01", 0);
            deliveryTracking.put("useryesno_02", 0);
            deliveryTracking.put("useryesno_03", 0);
            deliveryTracking.put("useryesno_04", 0);

            deliveryTracking.put("created", dateFormat.format(now));
            deliveryTracking.put("updated", dateFormat.format(now));
            deliveryTracking.put("createdby", userId);
            deliveryTracking.put("updatedby", userId);
            deliveryTracking.put("status", 1);

            details.put("shipment_code", shipmentCode);
            details.put("shipment_date", dateFormat.format(now));
        }

        return deliveryTracking;
    }

    /**
     * A null header id in CALLCARD_HEADER marks a new call card: the header is inserted, then
     * updated with the remaining fields. Returns null if the connection cannot be opened or db is
     * null. When shallCommitTransaction is false, no transaction is begun, committed or ended
     * here, so the caller owns it. Any exception is logged and rethrown; with an owned
     * transaction, the rollback comes from endTransaction running without
     * setTransactionSuccessful.
     */
    public String saveAutoCallCardV3(DocumentType docType, boolean shallCommitTransaction) throws Exception {
        String headerId = null;
        
        if (initDbConnection() == true){
            if (this.db != null){
                if (shallCommitTransaction)
                    this.db.beginTransaction();

                try {
                    ContentValues details = new ContentValues();
                    boolean isNew;

                    headerId        = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");
                    isNew = headerId == null;

                    if (isNew) {
                        details.put("location_check_in_id",     MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/location_check_in_id"));
                        details.put("company_id",           MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/company_id"));
                        details.put("division_id",          MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+ "/id"));
                        details.put("salesman_id",          MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));
                        details.put("order_type", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type"));
                        details.put("doc_code",             MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/doc_code"));
                        details.put("doc_date", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
                        details.put("userfield_01",         MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/userfield_01"));
                        
                        details.put("created", dateFormat.format(new Date()));
                        details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));
                        details.put("updated", dateFormat.format(new Date()));
                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+ "/id"));

                        // The insert gets only the fields that are set once: check-in, company,
                        // division, salesman, doc code and date, and the created stamps.
                        // Everything else arrives through the update below.
                        headerId = String.valueOf(this.db.insert("call_card_hdr", null, details));

                        // This must run before anything else below, because the header update,
                        // every detail row's hdr_id, the promo delete and the renumbering all read
                        // the id back from CALLCARD_HEADER rather than from headerId.
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/id", headerId);
                    }
                    // details is reused. For a new header it still holds the insert-only columns,
                    // so the update rewrites them with the same values. For an existing header
                    // only the columns from here on change, and doc_code, created and the other
                    // insert-only columns keep their stored values.
                    details.put("userfield_02",         MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/userfield_02"));
                    details.put("userdate_01",          MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/userdate_01"));
                    details.put("status",               MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/status"));

                    details.put("customer_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/id"));
                    details.put("term_id", MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
                    details.put("term_code", MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
                    details.put("term_day", MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period"));
                    details.put("branch_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchID"));
                    details.put("branch_code", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));
                    details.put("area_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/area_id"));
                    details.put("area_code", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
                    details.put("del_address_01", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01"));
                    details.put("del_address_02", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02"));
                    details.put("del_address_03", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03"));
                    details.put("del_address_04", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04"));
                    details.put("del_postcode", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_postcode"));
                    details.put("del_attention", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_attention"));
                    details.put("del_phone_01", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_01"));
                    details.put("del_phone_02", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_02"));
                    details.put("del_fax_01", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_01"));
                    details.put("del_fax_02", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_02"));

                    details.put("currency_id", MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));
                    details.put("currency_rate", MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
                    details.put("order_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt"));
                    details.put("order_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_local_amt"));
                    details.put("disc_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
                    details.put("disc_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_local_amt"));
                    details.put("tax_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
                    details.put("tax_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_local_amt"));
                    details.put("net_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
                    details.put("net_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_local_amt"));

                    // The header row's own discount percentages are always written as "0". The
                    // header discount values in CALLCARD_HEADER are copied onto each detail row
                    // instead.
                    details.put("disc_percent_01", "0");
                    details.put("disc_percent_02", "0");
                    details.put("disc_percent_03", "0");
                    details.put("disc_percent_04", "0");

                    details.put("description", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description"));
                    details.put("ref_code", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code"));
                    details.put("remark_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
                    details.put("remark_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
                    details.put("project_id", MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id"));

                    details.put("useryesno_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/useryesno_02"));

                    details.put("updated", dateFormat.format(new Date()));
                    details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));
                    
                    int numOfRowUpdated =this.db.update("call_card_hdr", details, "id="
                            + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"), null);

                    Log.v("Num of header updated", numOfRowUpdated+ "");

                    // Each item map can yield one detail row per UOM slot, 1..MAX_UOM, plus one
                    // free-of-charge row. _uom_index_i gives the suffix that picks that slot's
                    // price, rate, quantity and detail-id keys.
                    for (Map<String, String> lm: MyApplication.CALLCARD_DETAIL_LIST){
                        for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                            String uom_id_tmp = lm.get(ItemModel.CONTENT_URI+"/_uom_index_"+i);
                            if (uom_id_tmp != null) {
                                details = new ContentValues();
                                details.put("hdr_id", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"));
                                details.put("item_id",          lm.get(ItemModel.CONTENT_URI+"/id"));
                                details.put("description", lm.get(ItemModel.CONTENT_URI + "/description"));

                                details.put("location_id", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
                                details.put("del_date", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

                                details.put("list_price", lm.get(ItemModel.CONTENT_URI+"/_ori_price_" + uom_id_tmp));
                                details.put("uom_id", lm.get(ItemModel.CONTENT_URI + "/_uom_id_" + uom_id_tmp));
                                details.put("uom_rate", lm.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom_id_tmp));
                                // loose_uom_id and loose_uom_rate come from the same keys as
                                // uom_id and uom_rate, so the two pairs always match on these
                                // rows.
                                details.put("loose_uom_id", lm.get(ItemModel.CONTENT_URI + "/_uom_id_" + uom_id_tmp));
                                details.put("loose_uom_rate", lm.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom_id_tmp));
                                details.put("loose_price", lm.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom_id_tmp));
                                details.put("userdate_01",      lm.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                                details.put("batch_no",         lm.get(InventoryModel.CONTENT_URI+"/batch_no"));
                                details.put("serial_no",        lm.get(InventoryModel.CONTENT_URI+"/serial_no"));
                                details.put("expiry_date",      lm.get(InventoryModel.CONTENT_URI+"/expiry_date"));

                                // A missing level is written as "" rather than skipped, so an
                                // update replaces any earlier value. Column names are built as "0"
                                // + j and stay two digits only while j is below 10.
                                for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                                    if (lm.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + j) != null) {
                                        details.put("disc_percent_0" + j, lm.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + j));
                                    } else
                                        details.put("disc_percent_0" + j, "");
                                }

                                // Detail columns HDR_DISC_INDEX .. HDR_DISC_INDEX + MAX_DISC_LEVEL
                                // - 1 take header keys j - MAX_DISC_LEVEL. For example, with
                                // MAX_DISC_LEVEL 4 and HDR_DISC_INDEX 5, columns 05..08 take
                                // header keys 01..04. The two line up like that only when
                                // HDR_DISC_INDEX is MAX_DISC_LEVEL + 1.
                                for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
                                    if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)) != null) {
                                        details.put("disc_percent_0" + j, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)));
                                    } else
                                        details.put("disc_percent_0" + j, "");
                                }

                                // The row is kept if any of balance, shelf or order quantity is
                                // present for this UOM. If none is present, the branch below
                                // deletes any saved row for the slot.
                                boolean saving_required = false;
                                String loose_balance_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_" + uom_id_tmp);
                                if (loose_balance_qty_tmp != null) {
                                    saving_required = true;
                                    details.put("loose_balance_qty", loose_balance_qty_tmp);
                                } else {
                                    details.put("loose_balance_qty", "");
                                }

                                String loose_shelf_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_" + uom_id_tmp);
                                if (loose_shelf_qty_tmp != null) {
                                    saving_required = true;
                                    details.put("loose_shelf_qty", loose_shelf_qty_tmp);
                                } else {
                                    details.put("loose_shelf_qty", "");
                                }

                                String loose_order_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_id_tmp);
                                if (loose_order_qty_tmp != null) {
                                    saving_required = true;
                                    details.put("loose_order_qty", loose_order_qty_tmp);
                                    // Amount columns are written only when an order quantity
                                    // exists. Otherwise they are left out of details, so an update
                                    // keeps whatever amounts are already stored.
                                    details.put("order_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_order_amt_" + uom_id_tmp));
                                    details.put("order_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_" + uom_id_tmp));
                                    details.put("disc_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_disc_amt_" + uom_id_tmp));
                                    details.put("disc_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_" + uom_id_tmp));
                                    details.put("tax_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + uom_id_tmp));
                                    details.put("tax_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + uom_id_tmp));
                                    details.put("net_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + uom_id_tmp));
                                    details.put("net_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + uom_id_tmp));
                                } else {
                                    details.put("loose_order_qty", "");
                                }

                                // This key is the bare "remark", unlike the URI-prefixed keys
                                // around it.
                                details.put("remark", lm.get("remark"));


                                // Insert tax
                                String tax_id = lm.get(ItemModel.CONTENT_URI+"/_tax_id");
                                // Tax columns are written only for a tax group id that is
                                // non-empty and not "0", and levels with no tax id are skipped.
                                // Columns that are not written keep their stored values on update.
                                if (tax_id != null && !tax_id.isEmpty() && !tax_id.equals("0")) {
                                    details.put("tax_group_id", tax_id);
                                    for (int k = 1; k <= MyApplication.MAX_TAX_LEVEL; k++) {
                                        if (lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k) != null) {
                                            details.put("tax_id_0" + k,     lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k));
                                            details.put("tax_percent_0" + k, lm.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + k));
                                        }
                                    }
                                }

                                if (saving_required) {
                                    // The detail id is stored per UOM suffix in the item map. The
                                    // update also rewrites hdr_id, item and prices, since details
                                    // already holds them.
                                    String dtlId     = lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp);
                                    if (dtlId != null) {
                                        details.put("updated", dateFormat.format(new Date()));
                                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));

                                        // line_no is read per item, so every UOM row of one item
                                        // gets the same value until reAssignCallCardLineNo
                                        // renumbers them.
                                        details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                        this.db.update("call_card_dtl", details, "id=" + dtlId, null);

                                    } else {
                                        details.put("created", dateFormat.format(new Date()));
                                        details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));
                                        details.put("updated", dateFormat.format(new Date()));
                                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));

                                        details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                        long newDtlId =this.db.insert("call_card_dtl", null, details);
                                        // Storing the new id lets the next save of this call card
                                        // update this row instead of inserting a second one.
                                        lm.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp, String.valueOf(newDtlId));

                                    }
                                } else {
                                    String dtlId = lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp);
                                    if (dtlId != null) {
                                        this.db.delete("call_card_dtl", "id=" + dtlId, null);
                                        // The key is removed so that, if quantities are entered
                                        // again, a fresh row is inserted instead of an update by a
                                        // deleted id.
                                        lm.remove(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp);
                                    }
                                }
                            }
                        }

                        /**
                         * FOC
                         */
                        String foc_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
                        // The free-of-charge row is one per item, independent of UOM slot, and is
                        // tracked by _call_card_dtl_id_foc. An absent or empty _foc_qty deletes
                        // any saved one.
                        details = new ContentValues();
                        if (foc_qty_tmp != null && !foc_qty_tmp.isEmpty()) {
                            details.put("loose_order_qty", foc_qty_tmp);
                            details.put("uom_id", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
                            details.put("uom_rate", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
                            details.put("loose_price", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
                            details.put("loose_uom_id", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
                            details.put("loose_uom_rate", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
                            details.put("foc_flag", "1");

                            // total_amt stays 0 if quantity or price is missing or unparsable.
                            // Example: qty "3" and price "2.50" give 7.5 for both order_amt and
                            // disc_amt, and with disc_percent_01 at 100 the net and tax are
                            // "0.00".
                            double total_amt = 0;
                            try {
                                total_amt = Double.parseDouble(lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * Double.parseDouble(lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
                            }catch(Exception e_foc){}
                            details.put("disc_percent_01", "100");
                            details.put("disc_amt", total_amt);
                            details.put("disc_local_amt", total_amt);
                            details.put("order_amt", total_amt);
                            details.put("order_local_amt", total_amt);
                            details.put("tax_amt", "0.00");
                            details.put("tax_local_amt", "0.00");
                            details.put("net_amt", "0.00");
                            details.put("net_local_amt", "0.00");

                            details.put("userdate_01",      lm.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                            details.put("batch_no",         lm.get(InventoryModel.CONTENT_URI+"/batch_no"));
                            details.put("serial_no",        lm.get(InventoryModel.CONTENT_URI+"/serial_no"));
                            details.put("expiry_date",      lm.get(InventoryModel.CONTENT_URI+"/expiry_date"));
                            // Unlike the UOM rows, this remark key is URI-prefixed.
                            details.put("remark", lm.get(CallCardDtlModel.CONTENT_URI + "/remark"));

                            for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
                                if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)) != null) {
                                    details.put("disc_percent_0" + j, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)));
                                } else
                                    details.put("disc_percent_0" + j, "");
                            }

                            // Insert tax
                            String tax_id = lm.get(ItemModel.CONTENT_URI+"/_tax_id");
                            if (tax_id != null && !tax_id.isEmpty() && !tax_id.equals("0")) {
                                details.put("tax_group_id", tax_id);
                                for (int k = 1; k <= MyApplication.MAX_TAX_LEVEL; k++) {
                                    if (lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k) != null) {
                                        details.put("tax_id_0" + k,     lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k));
                                        details.put("tax_percent_0" + k, lm.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + k));
                                    }
                                }
                            }

                            details.put("created", dateFormat.format(new Date()));
                            details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));
                            details.put("updated", dateFormat.format(new Date()));
                            details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));

                            // The update path leaves out hdr_id, item_id, description, location_id
                            // and del_date, so those keep the values from the first insert.
                            if (lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc") != null) {
                                details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                this.db.update("call_card_dtl", details, "id=" + lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc"), null);

                            } else {
                                details.put("hdr_id", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/id"));
                                details.put("item_id", lm.get(ItemModel.CONTENT_URI + "/id"));
                                details.put("description", lm.get(ItemModel.CONTENT_URI + "/description"));

                                details.put("location_id", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
                                details.put("del_date", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
                                details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                long newDtlId = this.db.insert("call_card_dtl", null, details);
                                lm.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc", String.valueOf(newDtlId));
                            }
                        } else {
                            if (lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc") != null) {
                                this.db.delete("call_card_dtl", "id=" + lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc"), null);
                                lm.remove(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc");
                            }
                        }
                    }

                    // Every promotion row of this header, meaning any with a non-empty promo_uuid,
                    // is dropped before SALES_DETAIL_LIST is written again. In SQL a NULL
                    // promo_uuid fails "<> ''", so rows with NULL or '' are kept.
                    String promo_uuid_file_cnd = "hdr_id="+MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");
                    promo_uuid_file_cnd += " AND promo_uuid <> ''";

                    this.db.delete("call_card_dtl", promo_uuid_file_cnd, null);

                    for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
                        Map<String, String> sales = MyApplication.SALES_DETAIL_LIST.get(i);

                        // A missing or unparsable order_qty counts as 0, and lines of zero or less
                        // are skipped, not saved.
                        double orderQty = 0;
                        try {
                            orderQty = Double.parseDouble(sales.get("order_qty"));
                        } catch(Exception e){}

                        if (orderQty <= 0){
                            continue;
                        }

                        details = new ContentValues();

                        details.put("hdr_id",                   MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"));
                        details.put("item_id",                  sales.get("item_id"));
                        details.put("description",           sales.get("PRODUCT_DESC"));

                        details.put("location_id",              MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI +"/id"));
                        details.put("del_date",                 MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI +"/doc_date"));

                        details.put("uom_id",                   sales.get("uom_id"));
                        details.put("uom_rate",                 sales.get("uom_rate"));
                        details.put("price",                    sales.get("price"));
                        details.put("order_qty",                sales.get("order_qty"));

                        details.put("promotion_hdr_id",                    sales.get("promotion_hdr_id"));
                        details.put("promotion_dtl_id",                sales.get("promotion_dtl_id"));
                        details.put("promo_uuid",               sales.get("promo_uuid"));
                        details.put("promo_qty",                sales.get("promo_qty"));

                        for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                            String disc = "disc_percent_0" + j;
                            if (sales.get(disc) != null) {
                                details.put("disc_percent_0" + j,sales.get(disc));
                            } else {
                                details.put("disc_percent_0" + j, "");
                            }
                        }

                        for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
                            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)) != null) {
                                details.put("disc_percent_0" + j, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)));
                            } else
                                details.put("disc_percent_0" + j, "");
                        }

                        String taxGroupId = sales.get("tax_group_id");
                        if (taxGroupId != null && !taxGroupId.isEmpty() && !taxGroupId.equals("0")) {
                            details.put("tax_group_id", taxGroupId);
                            for (int k = 1; k <= MyApplication.MAX_TAX_LEVEL; k++) {
                                if (sales.get("tax_id_0" + k) != null) {
                                    details.put("tax_id_0" + k,     sales.get("tax_id_0" + k));
                                    details.put("tax_percent_0" + k, sales.get("tax_percent_0" + k));
                                }
                            }
                        }

                        details.put("order_amt", sales.get("order_amt"));
                        details.put("order_local_amt", sales.get("order_local_amt"));
                        details.put("disc_amt", sales.get("disc_amt"));
                        details.put("disc_local_amt", sales.get("disc_local_amt"));
                        details.put("tax_amt", sales.get("tax_amt"));
                        details.put("tax_local_amt", sales.get("tax_local_amt"));
                        details.put("net_amt", sales.get("net_amt"));
                        details.put("net_local_amt", sales.get("net_local_amt"));

                        details.put("created", dateFormat.format(new Date()));
                        details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));
                        details.put("updated", dateFormat.format(new Date()));
                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));

                        // In the sales map only line_no and the service-item and id markers use
                        // URI-prefixed keys. The rest are bare names.
                        details.put("line_no", sales.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                        // Service items get foc_flag "2", and their promo_uuid is replaced by the
                        // line's UUID. A non-empty UUID puts them under the promo delete above on
                        // the next save. Their loose_* columns mirror uom, price and quantity.
                        if (sales.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") != null){
                            details.put("foc_flag", "2");
                            details.put("promo_uuid", sales.get("UUID"));
                            details.put("loose_uom_id", sales.get("uom_id"));
                            details.put("loose_uom_rate", sales.get("uom_rate"));
                            details.put("loose_price", sales.get("price"));
                            details.put("loose_order_qty", sales.get("order_qty"));

                            details.put("remark", sales.get("remark"));
                        }

                        // A sales line carrying a detail id updates that row. Otherwise a new row
                        // is inserted, and its id is not written back to the map.
                        if (sales.get(CallCardDtlModel.CONTENT_URI+"/id") != null){
                            this.db.update("call_card_dtl", details, "id=" + sales.get(CallCardDtlModel.CONTENT_URI + "/id"), null);
                        } else {
                            this.db.insert("call_card_dtl", null, details);
                        }
                    }

                    if (isNew) {
                        // Update document no. running if newly added doc.
                        ContentValues docno_values  = new ContentValues();

                        // The next document number is the stored running_no + 1, for example "41"
                        // becomes 42. If that value is missing or not an integer, Integer.parseInt
                        // throws and aborts the whole save.
                        docno_values.put("running_no", Integer.parseInt(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/running_no"))+1);
                        // Both a null remark and the literal text "null" (any case) are stored as
                        // "".
                        docno_values.put("remark", (MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/remark") != null &&
                                !MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/remark").equalsIgnoreCase("null") ? MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/remark") : ""));

                        // Only the document_no row that matches the document type, the division
                        // and the document number id all together is advanced.
                        this.db.update("document_no", docno_values, "doc_type='"+docType.toString()+"' AND "+
                                "division_id='"+MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id")+"' AND "+
                                "id='"+MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/id")+"'", null);

                        headerId =MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");

                        insertMobileSync(DocumentType.CC.toString(), headerId);
                    } else {
                        headerId =MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");

                        insertMobileSync(DocumentType.CC.toString(), headerId, true);
                    }

                    // Renumbering runs after every insert, update and delete above, so line_no
                    // ends up as a gapless sequence over the header's final rows.
                    reAssignCallCardLineNo(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"));

                    // This is reached only when nothing above threw. Without it, endTransaction
                    // discards every write made in this call.
                    if (shallCommitTransaction)
                        this.db.setTransactionSuccessful();
                    Log.v("Save!", "Save sc");
                }catch(Exception e){
                    Log.e(TAG, e.getMessage(), e);
                    throw e;
                } finally {
                    // endTransaction is called only for a transaction begun here and only while
                    // the database is still open.
                    if (this.db != null && this.db.isOpen() && shallCommitTransaction)
                        this.db.endTransaction();
                }
            }
        }

        return headerId;
    }

    /**
     * Returns the id of the item whose code matches the configured price adjustment code. Returns
     * null when no code is set or no item has that code.
     */
    protected String findPriceAdjItemId(){
        String priceAdjItemId = null;
        String priceAdjItemCode = sysSettings.getPriceAdjCode();
        if (priceAdjItemCode != null) {
            Map<String, String> itemMap = queryForMap("item",new String[]{"id"}, "code = ? ", new QueryParams(priceAdjItemCode).toParams(), null);
            if (itemMap != null) {
                priceAdjItemId = itemMap.get("id");
            }
        }
        return priceAdjItemId;
    }

    /**
     * Renumbers the header's detail rows 1, 2, 3... in their current line_no order. The price
     * adjustment item gets 9999 and uses up no number. Example: A(1), P(2), B(3), with P the
     * adjustment item, become A=1, P=9999, B=2. SQLite leaves the order of rows with equal line_no
     * unspecified. Uses this.db as is, so the database must already be open. When an adjustment
     * item id exists, item_id must not be null because equals is called on it.
     */
    public void reAssignCallCardLineNo(String hdrId){
        String priceAdjItemId = findPriceAdjItemId();
        int lineNo = 1;
        Cursor cur_call_card_dtl = this.db.query("call_card_dtl", new String[]{"id", "item_id", "line_no"}, "hdr_id = ?", new String[]{hdrId}, null, null, "line_no ASC");
        while(cur_call_card_dtl.moveToNext()){
            String dtlId    = cur_call_card_dtl.getString(0);
            String itemId    = cur_call_card_dtl.getString(1);
            int currLineNo = lineNo;

            // The price adjustment item always goes last
            if (priceAdjItemId != null && itemId.equals(priceAdjItemId)){
                currLineNo = 9999;
            } else {
                lineNo++;
            }

            ContentValues updVal = new ContentValues();
            updVal.put("line_no", String.valueOf(currLineNo));

            QueryParams whereArgs = new QueryParams(dtlId);
            this.db.update("call_card_dtl", updVal, "id = ?", whereArgs.toParams());
        }
        cur_call_card_dtl.close();
    }

    /**
     * Same renumbering as reAssignCallCardLineNo, applied to do_inv_dtl rows of the given header.
     */
    public void reAssignInvoiceLineNo(String hdrId){
        String priceAdjItemId = findPriceAdjItemId();
        int lineNo = 1;
        Cursor cur_call_card_dtl = this.db.query("do_inv_dtl", new String[]{"id", "item_id", "line_no"}, "hdr_id = ?", new String[]{hdrId}, null, null, "line_no ASC");
        while(cur_call_card_dtl.moveToNext()){
            String dtlId    = cur_call_card_dtl.getString(0);
            String itemId    = cur_call_card_dtl.getString(1);
            int currLineNo = lineNo;

            // The price adjustment item always goes last
            if (priceAdjItemId != null && itemId.equals(priceAdjItemId)){
                currLineNo = 9999;
            } else {
                lineNo++;
            }

            ContentValues updVal = new ContentValues();
            updVal.put("line_no", String.valueOf(currLineNo));

            QueryParams whereArgs = new QueryParams(dtlId);
            this.db.update("do_inv_dtl", updVal, "id = ?", whereArgs.toParams());
        }
        cur_call_card_dtl.close();
    }

}
