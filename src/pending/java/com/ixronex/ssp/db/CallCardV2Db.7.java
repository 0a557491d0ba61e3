package com.ixronex.ssp.db;

import android.content.ContentValues;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.util.MyApplication;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Builds invoice content from the call card state held in MyApplication. It reads only static maps
 * and lists there and writes into the caller's containers.
 */
public class CallCardV2Db extends SspDb
{
    /**
     * Fills the invoice header from the current call card header, and adds the
     * detail lines (ordered UOMs, FOC lines and sales details) and stock lines.
     */
    private boolean populateCCtoInv(ContentValues vHd, List<ContentValues> vDt, List<ContentValues> vStkDt) {
        // All inputs come from the shared MyApplication state. Lists passed in are appended to,
        // never cleared, so a reused list keeps its earlier rows.
        Map<String, String> vCChdr = MyApplication.CALLCARD_HEADER;
        vHd.put("location_check_in_id",     vCChdr.get(CallCardHdrModel.CONTENT_URI +"/location_check_in_id"));
        vHd.put("company_id",               vCChdr.get(CallCardHdrModel.CONTENT_URI +"/company_id"));
        vHd.put("division_id", 		        vCChdr.get(DivisionModel.CONTENT_URI +"/id"));
        vHd.put("project_id", 		        vCChdr.get(ProjectModel.CONTENT_URI +"/id"));
        vHd.put("salesman_id", 		        vCChdr.get(UsermasterModel.CONTENT_URI +"/id"));
        vHd.put("userfield_01", 		    vCChdr.get(CallCardHdrModel.CONTENT_URI +"/userfield_01"));
        // The header must carry an order_type, because equalsIgnoreCase is called on it directly
        // with no null check.
        String order_type                   = vCChdr.get(CallCardHdrModel.CONTENT_URI.toString()+"/order_type");
        // Types a, b, c and f (any case) are stored as "v", except c, which becomes "m". These
        // four types also copy sales_type from userfield_02 and use doc_code as do_code. Any other
        // type is stored unchanged.
        if(order_type.equalsIgnoreCase("a") || order_type.equalsIgnoreCase("b") || order_type.equalsIgnoreCase("c")
            || order_type.equalsIgnoreCase("f")){
            vHd.put("order_type", 			"v");
            if(order_type.equalsIgnoreCase("c")){
                vHd.put("order_type", 			"m");
            }
            vHd.put("sales_type", 		    vCChdr.get(CallCardHdrModel.CONTENT_URI +"/userfield_02"));
            vHd.put("do_code", 		        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/doc_code"));
        }
        else vHd.put("order_type", 			order_type);
        // Only type c leaves inv_code unset. Every other type, including a, b and f, also gets
        // doc_code as inv_code, so those three carry the same code in both do_code and inv_code.
        if(!order_type.equalsIgnoreCase("c")){
            vHd.put("inv_code", 		        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/doc_code"));
        }
        vHd.put("doc_date", 			    vCChdr.get(CallCardHdrModel.CONTENT_URI +"/doc_date"));
        vHd.put("created", 			        dateFormat.format(new Date()));
        vHd.put("createdby", 			    vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
        vHd.put("updated", 			        dateFormat.format(new Date()));
        vHd.put("updatedby", 			    vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
        vHd.put("status", 			        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/status"));
        vHd.put("customer_id", 		        vCChdr.get(CustomerModel.CONTENT_URI +"/id"));
        vHd.put("term_id", 			        vCChdr.get(TermsModel.CONTENT_URI +"/id"));
        vHd.put("term_code", 		        vCChdr.get(TermsModel.CONTENT_URI +"/code"));
        vHd.put("term_day", 			    vCChdr.get(TermsModel.CONTENT_URI +"/period"));
        vHd.put("branch_id", 		        vCChdr.get(CustomerModel.CONTENT_URI +"/_BranchID"));
        vHd.put("branch_code",          vCChdr.get(CustomerModel.CONTENT_URI +"/_BranchCode"));
        vHd.put("area_id", 			        vCChdr.get(CustomerModel.CONTENT_URI +"/area_id"));
        vHd.put("area_code",            vCChdr.get(CustomerModel.CONTENT_URI +"/_AreaCode"));

        vHd.put("del_address_01",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_01"));
        vHd.put("del_address_02",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_02"));
        vHd.put("del_address_03",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_03"));
        vHd.put("del_address_04",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_04"));
        vHd.put("del_postcode",         vCChdr.get(CustomerModel.CONTENT_URI +"/del_postcode"));
        vHd.put("del_attention",        vCChdr.get(CustomerModel.CONTENT_URI +"/del_attention"));
        vHd.put("del_phone_01",         vCChdr.get(CustomerModel.CONTENT_URI +"/del_phone_01"));
        vHd.put("del_phone_02",         vCChdr.get(CustomerModel.CONTENT_URI +"/del_phone_02"));
        vHd.put("del_fax_01",           vCChdr.get(CustomerModel.CONTENT_URI +"/del_fax_01"));
        vHd.put("del_fax_02",           vCChdr.get(CustomerModel.CONTENT_URI +"/del_fax_02"));

        vHd.put("bill_address_01",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_01"));
        vHd.put("bill_address_02",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_02"));
        vHd.put("bill_address_03",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_03"));
        vHd.put("bill_address_04",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_04"));
        vHd.put("bill_postcode",        vCChdr.get(CustomerModel.CONTENT_URI +"/postcode"));
        vHd.put("bill_attention",       vCChdr.get(CustomerModel.CONTENT_URI +"/attention"));
        vHd.put("bill_phone_01",        vCChdr.get(CustomerModel.CONTENT_URI +"/phone_01"));
        vHd.put("bill_phone_02",        vCChdr.get(CustomerModel.CONTENT_URI +"/phone_02"));
        vHd.put("bill_fax_01",          vCChdr.get(CustomerModel.CONTENT_URI +"/fax_01"));
        vHd.put("bill_fax_02",          vCChdr.get(CustomerModel.CONTENT_URI +"/fax_02"));

        vHd.put("currency_id", 	            vCChdr.get(CurrencyModel.CONTENT_URI +"/id"));
        vHd.put("currency_rate", 	        vCChdr.get(CurrencyModel.CONTENT_URI +"/rate"));
        vHd.put("order_amt", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/order_amt"));
        vHd.put("order_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/order_local_amt"));

        vHd.put("disc_amt", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_amt"));
        vHd.put("disc_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_local_amt"));

        vHd.put("tax_amt", 	                vCChdr.get(CallCardHdrModel.CONTENT_URI +"/tax_amt"));
        vHd.put("tax_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/tax_local_amt"));
        vHd.put("net_amt", 	                vCChdr.get(CallCardHdrModel.CONTENT_URI +"/net_amt"));
        vHd.put("net_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/net_local_amt"));
        vHd.put("disc_percent_01", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_01"));
        vHd.put("disc_percent_02", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_02"));
        vHd.put("disc_percent_03", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_03"));
        vHd.put("disc_percent_04", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_04"));

        vHd.put("description", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/description"));
        vHd.put("ref_code", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/ref_code"));
        vHd.put("remark_01", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/remark_01"));
        vHd.put("remark_02", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/remark_02"));

        // Each call card detail row can yield several invoice lines: one per ordered UOM, plus one
        // FOC line when a free quantity is given.
        for(int i=0; i<MyApplication.CALLCARD_DETAIL_LIST.size();i++)
        {
            Map<String, String> vDtMap = MyApplication.CALLCARD_DETAIL_LIST.get(i);

            // Slots 1..MAX_UOM are probed. _uom_index_j holds the suffix used for that UOM's id,
            // rate, prices and amounts, and a null index means the slot is unused.
            for(int j=1; j<=MyApplication.MAX_UOM; j++)
            {
                if(vDtMap.get(ItemModel.CONTENT_URI+"/_uom_index_"+j) != null)
                {
                    String uom_index = vDtMap.get(ItemModel.CONTENT_URI+"/_uom_index_"+j);

                    ContentValues vdata = new ContentValues();
                    vdata.put("item_id", 	    vDtMap.get(ItemModel.CONTENT_URI+"/id"));
                    vdata.put("description", 	vDtMap.get(ItemModel.CONTENT_URI+"/description"));
                    vdata.put("location_id", 	vCChdr.get(LocationModel.CONTENT_URI+"/id"));
                    vdata.put("del_date", 		vCChdr.get(CallCardHdrModel.CONTENT_URI+"/doc_date"));
                    vdata.put("uom_id", 	    vDtMap.get(ItemModel.CONTENT_URI+"/_uom_id_"+uom_index));
                    vdata.put("uom_rate", 	    vDtMap.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uom_index));

                    vdata.put("price", 	    vDtMap.get(ItemModel.CONTENT_URI+"/_unit_price_"+uom_index));
                    vdata.put("list_price", 	vDtMap.get(ItemModel.CONTENT_URI+"/_ori_price_"+uom_index));

                    // The inventory id is stored under its full prefixed key, not a plain column
                    // name, just as it appears in the detail map.
                    vdata.put(InventoryModel.CONTENT_URI+"/id", 	        vDtMap.get(InventoryModel.CONTENT_URI+"/id"));
                    vdata.put("userdate_01",                                vDtMap.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                    vdata.put("batch_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/batch_no"));
                    vdata.put("serial_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/serial_no"));
                    vdata.put("expiry_date", 	vDtMap.get(InventoryModel.CONTENT_URI+"/expiry_date"));

                    vdata.put("remark", 	    vDtMap.get("remark"));

                    // Every line gets all MAX_DISC_LEVEL item discount columns. A missing value is
                    // written as "" so the column is present on every line.
                    for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++)
                    {
                        String disc_field = CallCardDtlModel.CONTENT_URI +"/disc_percent_0"+k;
                        if(vDtMap.get(disc_field) != null) {
                            vdata.put("disc_percent_0"+k, vDtMap.get(disc_field));
                        } else {
                            vdata.put("disc_percent_0"+k, "");
                        }
                    }

                    // Header discounts go into the columns after the item levels. Column k reads
                    // header level k - MAX_DISC_LEVEL. For example, with HDR_DISC_INDEX 5 and
                    // MAX_DISC_LEVEL 4, columns 05..08 take header levels 01..04. The first header
                    // level read is HDR_DISC_INDEX - MAX_DISC_LEVEL.
                    for(int k=MyApplication.HDR_DISC_INDEX; k<(MyApplication.HDR_DISC_INDEX+MyApplication.MAX_DISC_LEVEL); k++)
                    {
                        String disc_field = CallCardHdrModel.CONTENT_URI +"/disc_percent_0"+(k-MyApplication.MAX_DISC_LEVEL);
                        if(vCChdr.get(disc_field) != null) {
                            vdata.put("disc_percent_0"+k, vCChdr.get(disc_field));
                        } else {
                            vdata.put("disc_percent_0"+k, "");
                        }
                    }

                    // A UOM slot becomes an invoice line only if an order quantity exists for it.
                    // Without one, the row built so far is dropped.
                    Boolean sellable = false;
                    if(vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom_index) != null)
                    {
                        sellable = true;
                        vdata.put("qty", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom_index));
                        vdata.put("order_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_amt_"+uom_index));
                        vdata.put("order_local_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_"+uom_index));

                        vdata.put("disc_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_disc_amt_"+uom_index));
                        vdata.put("disc_local_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_"+uom_index));

                        vdata.put("tax_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uom_index));
                        vdata.put("tax_local_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uom_index));
                        vdata.put("net_amt",     vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uom_index));
                        vdata.put("net_local_amt",  vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uom_index));
                    }

                    String tax_group_id = vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id");
                    // Tax details are copied only when the item has a tax group that is neither
                    // empty nor "0". Each tax level is copied only if its id is present, so the
                    // line may carry fewer than MAX_TAX_LEVEL levels.
                    if(tax_group_id != null && !tax_group_id.isEmpty() && !tax_group_id.equals("0")) {
                        vdata.put("tax_group_id", tax_group_id);
                        vdata.put(ItemModel.CONTENT_URI+"/_tax_inclusive", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_inclusive"));
                        vdata.put(ItemModel.CONTENT_URI+"/_tax_rate", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate"));
                        for(int t=1; t<=MyApplication.MAX_TAX_LEVEL; t++) {
                            if(vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                vdata.put("tax_id_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t));
                                vdata.put("tax_percent_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate_0"+t));
                            }
                        }
                    }

                    vdata.put("created", 			dateFormat.format(new Date()));
                    vdata.put("createdby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
                    vdata.put("updated", 			dateFormat.format(new Date()));
                    vdata.put("updatedby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));

                    // line_no is set only on lines that are kept. Several UOMs of one item all
                    // share the detail row's line_no.
                    if(sellable) {
                        vdata.put("line_no", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/line_no"));
                        vDt.add(vdata);
                    }
                }
            }

            // A non-empty _foc_qty adds a separate free line after that item's ordered lines, with
            // the same line_no.
            String foc_qty = vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty");
            if( foc_qty != null && !foc_qty.isEmpty()) {
                ContentValues vdata = new ContentValues();
                vdata.put("qty", foc_qty);
                vdata.put("uom_id",        vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_id"));
                vdata.put("uom_rate", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"));
                vdata.put("price", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_price"));

                // If the quantity or price is missing or not numeric, the exception is swallowed
                // and the value stays 0. Then order and discount amounts are 0.
                double vFoc = 0;
                try {
                    // Gross value of the free goods. For example, qty 3 at price 2.50 gives 7.5.
                    vFoc     = Double.parseDouble(vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"))*Double.parseDouble(vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_price"));
                }catch(Exception e){}

                // The free line is fully discounted: order_amt equals disc_amt equals qty*price,
                // and tax and net are fixed at "0.00". For 3 x 2.50, order_amt is 7.5, disc_amt is
                // 7.5 and net_amt is 0.00.
                vdata.put("disc_percent_01", "100");
                vdata.put("disc_amt", vFoc);
                vdata.put("disc_local_amt", vFoc);
                vdata.put("order_amt", vFoc);
                vdata.put("order_local_amt", vFoc);
                vdata.put("tax_amt", "0.00");
                vdata.put("tax_local_amt", "0.00");
                vdata.put("net_amt", "0.00");
                vdata.put("net_local_amt", "0.00");

                vdata.put(InventoryModel.CONTENT_URI+"/id", 	        vDtMap.get(InventoryModel.CONTENT_URI+"/id"));
                vdata.put("userdate_01",                                vDtMap.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                vdata.put("batch_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/batch_no"));
                vdata.put("serial_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/serial_no"));
                vdata.put("expiry_date", 	vDtMap.get(InventoryModel.CONTENT_URI+"/expiry_date"));

                vdata.put("remark", 	    vDtMap.get(CallCardDtlModel.CONTENT_URI +"/remark"));

                // Unlike ordered lines, the FOC line gets no item discount columns other than
                // disc_percent_01. Header discount columns are still filled the same way.
                for(int k=MyApplication.HDR_DISC_INDEX; k<(MyApplication.HDR_DISC_INDEX+MyApplication.MAX_DISC_LEVEL); k++)
                {
                    String disc_field = CallCardHdrModel.CONTENT_URI +"/disc_percent_0"+(k-MyApplication.MAX_DISC_LEVEL);
                    if(vCChdr.get(disc_field) != null) {
                        vdata.put("disc_percent_0"+k, vCChdr.get(disc_field));
                    } else {
                        vdata.put("disc_percent_0"+k, "");
                    }
                }

                // Marks this line as free goods so it is told apart from the ordered line with the
                // same line_no.
                vdata.put("foc_flag", "1");                         // New record for FOC

                String tax_group_id = vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id");
                if(tax_group_id != null && !tax_group_id.isEmpty() && !tax_group_id.equals("0")) {
                    vdata.put("tax_group_id", tax_group_id);
                    vdata.put(ItemModel.CONTENT_URI+"/_tax_inclusive", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_inclusive"));
                    vdata.put(ItemModel.CONTENT_URI+"/_tax_rate", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate"));
                    for(int t=1; t<=MyApplication.MAX_TAX_LEVEL; t++) {
                        if(vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                            vdata.put("tax_id_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t));
                            vdata.put("tax_percent_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate_0"+t));
                        }
                    }
                }

                vdata.put("created", 			dateFormat.format(new Date()));
                vdata.put("createdby", 			(String) vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
                vdata.put("updated", 			dateFormat.format(new Date()));
                vdata.put("updatedby", 			(String) vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
                vdata.put("item_id", 	    vDtMap.get(ItemModel.CONTENT_URI+"/id"));
                vdata.put("description", 	vDtMap.get(ItemModel.CONTENT_URI+"/description"));
                vdata.put("location_id", 	vCChdr.get(LocationModel.CONTENT_URI+"/id"));
                vdata.put("del_date", 		vCChdr.get(CallCardHdrModel.CONTENT_URI+"/doc_date"));
                vdata.put("line_no", 		vDtMap.get(CallCardDtlModel.CONTENT_URI+"/line_no"));
                vDt.add(vdata);
            }
        }

        // Sales detail rows are added after all call card lines, so their lines follow in vDt.
        for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> sales_dtl_header = MyApplication.SALES_DETAIL_LIST.get(i);

            String order_qty = sales_dtl_header.get("order_qty");

            // A missing or non-numeric order_qty parses to 0, and the row is skipped along with
            // zero and negative quantities.
            double dbOrderQty = 0;
            try {
                dbOrderQty = Double.parseDouble(order_qty);
            }catch(Exception e){}

            if (dbOrderQty <= 0) continue;

            ContentValues vdata = new ContentValues();
            vdata.put("item_id", 	    sales_dtl_header.get("item_id"));
            vdata.put("description", 	sales_dtl_header.get("PRODUCT_DESC"));
            vdata.put("location_id", 	vCChdr.get(LocationModel.CONTENT_URI+"/id"));
            vdata.put("del_date", 		vCChdr.get(CallCardHdrModel.CONTENT_URI+"/doc_date"));
            vdata.put("uom_id", 	    sales_dtl_header.get("uom_id"));
            vdata.put("uom_rate", 	    sales_dtl_header.get("uom_rate"));

            vdata.put("price", 	    sales_dtl_header.get("price"));

            // The original order_qty string is stored, not the parsed double.
            vdata.put("qty", 	    sales_dtl_header.get("order_qty"));
            vdata.put("promotion_hdr_id", sales_dtl_header.get("promotion_hdr_id"));
            vdata.put("promo_uuid", sales_dtl_header.get("promo_uuid"));
            vdata.put("promo_qty", sales_dtl_header.get("promo_qty"));

            for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++)
            {
                // Sales detail rows keep item discounts under plain keys (disc_percent_0k), not
                // URI-prefixed ones.
                String disc_field = "disc_percent_0"+k;
                if(sales_dtl_header.get(disc_field) != null) {
                    vdata.put("disc_percent_0"+k, sales_dtl_header.get(disc_field));
                } else {
                    vdata.put("disc_percent_0"+k, "");
                }
            }

            for(int k=MyApplication.HDR_DISC_INDEX; k<(MyApplication.HDR_DISC_INDEX+MyApplication.MAX_DISC_LEVEL); k++)
            {
                String disc_field = CallCardHdrModel.CONTENT_URI +"/disc_percent_0"+(k-MyApplication.MAX_DISC_LEVEL);
                if(vCChdr.get(disc_field) != null) {
                    vdata.put("disc_percent_0"+k, vCChdr.get(disc_field));
                } else {
                    vdata.put("disc_percent_0"+k, "");
                }
            }

            // Same tax rule as the call card lines, but read from the plain and upper-case keys of
            // the sales detail map.
            String tax_group_id = sales_dtl_header.get("tax_group_id");
            if(tax_group_id != null && !tax_group_id.isEmpty() && !tax_group_id.equals("0")) {
                vdata.put("tax_group_id", tax_group_id);
                vdata.put(ItemModel.CONTENT_URI+"/_tax_inclusive", sales_dtl_header.get("TAX_INCLUSIVE"));
                vdata.put(ItemModel.CONTENT_URI+"/_tax_rate", sales_dtl_header.get("TAX_RATE"));
                for(int t=1; t<=MyApplication.MAX_TAX_LEVEL; t++) {
                    if(sales_dtl_header.get("tax_id_0"+t) != null) {
                        vdata.put("tax_id_0"+t, sales_dtl_header.get("tax_id_0"+t));
                        vdata.put("tax_percent_0"+t, sales_dtl_header.get("tax_percent_0"+t));
                    }
                }
            }

            vdata.put("remark", 	sales_dtl_header.get("remark"));

            // Amounts are copied as given. Nothing here recomputes them from qty and price.
            vdata.put("order_amt", 	    sales_dtl_header.get("order_amt"));
            vdata.put("order_local_amt", 	    sales_dtl_header.get("order_local_amt"));
            vdata.put("disc_amt", 	    sales_dtl_header.get("disc_amt"));
            vdata.put("disc_local_amt", 	    sales_dtl_header.get("disc_local_amt"));
            vdata.put("tax_amt", 	    sales_dtl_header.get("tax_amt"));
            vdata.put("tax_local_amt", 	    sales_dtl_header.get("tax_local_amt"));
            vdata.put("net_amt", 	    sales_dtl_header.get("net_amt"));
            vdata.put("net_local_amt", 	    sales_dtl_header.get("net_local_amt"));


            vdata.put("created", 			dateFormat.format(new Date()));
            vdata.put("createdby", 			(String) vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
            vdata.put("updated", 			dateFormat.format(new Date()));
            vdata.put("updatedby", 			(String) vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));

            // line_no is read under the URI-prefixed key, unlike the other plain keys in this map.
            vdata.put("line_no", 		sales_dtl_header.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

            vDt.add(vdata);
        }

        // All stock lines share one timestamp, taken once before the loop.
        Date syncdate   = new Date();
        String vDate    = dateFormat.format(syncdate);
        for(Map<String, String> vStkMap: MyApplication.CALLCARD_STOCKS) {
            ContentValues content = new ContentValues();
            content.put("line_no", vStkMap.get("line_no"));
            content.put("location_id", vStkMap.get("location_id"));
            content.put("item_id", vStkMap.get("item_id"));
            content.put("unit_bal", vStkMap.get("unit_bal"));
            content.put("unit_qty", vStkMap.get("unit_qty"));
            content.put("qty", vStkMap.get("qty"));
            content.put("uom_id", vStkMap.get("uom_id"));
            content.put("uom_rate", vStkMap.get("uom_rate"));

            // Stock lines take the user from MyApplication.USER_ID. Invoice lines take it from the
            // header's user id.
            content.put("createdby", MyApplication.USER_ID);
            content.put("updatedby", MyApplication.USER_ID);
            content.put("updated", vDate);
            content.put("created", vDate);

            vStkDt.add(content);
        }

        // Always returns true. Nothing in the method reports failure through the return value.
        return true;
    }

}
