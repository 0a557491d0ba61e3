/*
 * Maps a price group and its item prices to template tags. The header carries only the title and
 * the criteria with the group code. Each detail row gets a running number, item code, description,
 * formatted price, unit and currency symbol.
 */
package com.ixronex.ssp.printing.report.itempricegrp;

import android.content.Context;

import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.printing.report.ReportParser;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPricingGroupParser extends ReportParser {
    public ItemPricingGroupParser(Context context) {
        super(context);
    }

    public ItemPricingGroupTagData parse(ItemPricingGroupData data) {
        ItemPricingGroupTagData tbData = new ItemPricingGroupTagData();
        tbData.setHeader(this.parseHeader(data.getHeader()));
        tbData.setDetails(this.parseDetails(data.getDetails()));

        return tbData;
    }

    protected Map<String, String> parseHeader(Map<String, String> data) {
        Map<String, String> header = this.getReportHeaderBaseTag();

        header.put("REPORT_TITLE", "ITEM PRICING GROUP");
        header.put("REPORT_CRITERIA", "PRICE GROUP " + data.get("code"));
        return header;
    }

    protected List<Map<String, String>> parseDetails(List<Map<String, String>> data) {
        List<Map<String, String>> details = new ArrayList<>();

        int l = 1;
        // An empty list gives no rows, and unlike the customer inventory parser, no total is
        // computed.
        for (Map<String,String> c : data) {
            Map<String,String> d = new HashMap<>();

            // Numbers start at 1 and carry their own suffix, so the rows read "1) ", "2) " and so
            // on.
            d.put("L", (l ++) + ") ");
            d.put("CODE", c.get(ItemModel.CONTENT_URI + "/code"));
            d.put("DESC", c.get(ItemModel.CONTENT_URI + "/description"));
            // The price is read under the bare key "unit_price", not a content URI key, and is
            // formatted by formatAmt.
            d.put("PRICE", MyApplication.formatAmt(c.get("unit_price")));
            d.put("UOM", c.get(UomModel.CONTENT_URI + "/code"));
            d.put("CUR", c.get(CurrencyModel.CONTENT_URI + "/symbol"));

            details.add(d);
        }

        return details;
    }
}
