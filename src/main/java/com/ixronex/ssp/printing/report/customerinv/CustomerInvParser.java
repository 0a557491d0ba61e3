/*
 * Turns raw customer inventory data into tag maps for the print templates. parse builds the header
 * first and then hands that same map to parseDetails. parseDetails numbers the rows and formats
 * quantities and costs, then writes the grand total back into the header under TOTAL_COST, so the
 * two steps must run in that order. Most raw keys are a model content URI joined to a column name.
 */
package com.ixronex.ssp.printing.report.customerinv;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.printing.report.ReportParser;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerInvParser extends ReportParser {
    public CustomerInvParser(Context context) {
        super(context);
    }

    public CustomerInvTagData parse(CustomerInvData data) {
        CustomerInvTagData tbData = new CustomerInvTagData();
        tbData.setHeader(this.parseHeader(data.getHeader()));
        tbData.setDetails(this.parseDetails(data.getDetails(), tbData.getHeader()));

        return tbData;
    }

    protected Map<String, String> parseHeader(Map<String, String> data) {
        Map<String, String> header = this.getReportHeaderBaseTag();

        header.put("REPORT_TITLE", "CUSTOMER INVENTORY");
        header.put("REPORT_CRITERIA", "LOCATION " + data.get("code"));

        header.put("LOCATION", data.get("code"));
        header.put("CUST_CODE", data.get(CustomerModel.CONTENT_URI + "/code"));
        header.put("CUST_NAME", data.get(CustomerModel.CONTENT_URI + "/company_name"));
        header.put("CUST_NAME_1", data.get(CustomerModel.CONTENT_URI + "/company_name_01"));

        String custRef = data.get(CustomerModel.CONTENT_URI + "/ref_code");
        // A null or empty reference prints as an empty string, and a null branch name also becomes
        // empty. The codes and company names are stored as they come, even when null.
        header.put("CUST_REF", (custRef == null || custRef.isEmpty()) ? "" : custRef);

        header.put("BRANCH", data.get(CustomerBranchModel.CONTENT_URI + "/code"));
        String branchName = data.get(CustomerBranchModel.CONTENT_URI + "/name");
        header.put("BRANCH_NAME", (branchName != null) ? branchName : "");

        return header;
    }

    /**
     * footer is the header map from parse. It always gains TOTAL_COST, so an empty row list still
     * prints a formatted zero total.
     */
    protected List<Map<String, String>> parseDetails(List<Map<String, String>> data, Map<String,String> footer) {
        List<Map<String, String>> details = new ArrayList<>();

        int l = 1;
        double grandTotalCost = 0;

        for (Map<String,String> c : data) {
            Map<String,String> d = new ArrayMap<>();

            d.put("L", String.valueOf(l ++));
            d.put("ITEM", c.get(ItemModel.CONTENT_URI + "/code"));

            d.put("DESC", c.get(ItemModel.CONTENT_URI + "/description"));
            d.put("T_QTY", c.get(InventoryModel.CONTENT_URI + "/balance_qty"));
            d.put("BATCH", c.get(InventoryModel.CONTENT_URI + "/batch_no"));

            String desc1 = c.get(ItemModel.CONTENT_URI + "/description1");
            // ADESC is DESC alone, or DESC, a "<NEWLINE>" marker and the second description when
            // that is non-empty. For example, "Cola" and "330ml" give "Cola<NEWLINE>330ml".
            d.put("ADESC", (desc1 != null && !desc1.isEmpty()) ? d.get("DESC") + "<NEWLINE>" + desc1 : d.get("DESC"));

            String caseQty = c.get(InventoryModel.CONTENT_URI + "/_case_qty");
            // Each unit level shows "-" when its quantity is absent, otherwise the quantity, a
            // space and its unit. For example, quantity "3" with unit "BOX" gives "3 BOX".
            d.put("C_QTY", (caseQty == null) ? "-" : caseQty + " " + c.get(InventoryModel.CONTENT_URI + "/_case_uom"));

            String looseQty = c.get(InventoryModel.CONTENT_URI + "/_loose_qty");
            d.put("L_QTY", (looseQty == null) ? "-" : looseQty + " " + c.get(InventoryModel.CONTENT_URI + "/_loose_uom"));

            String unitQty = c.get(InventoryModel.CONTENT_URI + "/_unit_qty");
            d.put("U_QTY", (unitQty == null) ? "-" : unitQty + " " + c.get(InventoryModel.CONTENT_URI + "/_unit_uom"));

            try {
                // A null or non-numeric quantity, cost or rate throws here and is caught below.
                // That row then shows ERR for both costs and adds nothing to the grand total.
                int qty = Integer.parseInt(c.get(InventoryModel.CONTENT_URI + "/balance_qty"));
                double cost = Double.parseDouble(c.get(InventoryModel.CONTENT_URI + "/_cost"));
                int costRate = Integer.parseInt(c.get(InventoryModel.CONTENT_URI + "/_cost_rate"));

                // Line cost is quantity times cost divided by the cost rate. For example, 10 at
                // 2.50 with rate 1 gives 25.0, and with rate 4 gives 6.25. The result goes through
                // saveCurrencyDecimalPlace and is parsed back, so the grand total sums that stored
                // figure rather than the raw product.
                String saveTotalCost = MyApplication.saveCurrencyDecimalPlace((qty * cost)/costRate);
                double totalCost = Double.parseDouble(saveTotalCost);
                grandTotalCost += totalCost;

                d.put("COST", MyApplication.displayCurrencyDecimalPlace(cost));
                d.put("T_COST", MyApplication.displayCurrencyDecimalPlace(totalCost));

            } catch (Exception ex) {
                d.put("COST", "ERR");
                d.put("T_COST", "ERR");
            }

            details.add(d);
        }

        footer.put("TOTAL_COST", MyApplication.displayCurrencyDecimalPlace(grandTotalCost));

        return details;
    }
}
