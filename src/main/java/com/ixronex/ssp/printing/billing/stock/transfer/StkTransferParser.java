/*
 * Turns a stock transfer's raw header and detail rows, keyed by content URI and column name, into
 * tag maps whose keys are the placeholders used by the print templates. parse builds the header
 * tags first and then passes that same map into the detail pass, which adds the case, loose and
 * cost totals to it. The header must therefore exist before the details are parsed. Amounts and
 * dates are formatted through PrintingUtil, and a missing or non-numeric amount throws out of
 * parse to the caller.
 */
package com.ixronex.ssp.printing.billing.stock.transfer;

import android.content.Context;

import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StkTransferParser {
    private PrintingUtil printingUtil;

    public StkTransferParser(Context context) {
        printingUtil = new PrintingUtil(context);
    }

    public StkTransferTagData parse(StkTransferData data) {
        StkTransferTagData tagData = new StkTransferTagData();
        tagData.setHeader(parserHeader(data.getHeader()));
        tagData.setDetails(parseDetails(data.getDetails(), tagData.getHeader()));
        return  tagData;
    }

    private Map<String, String> parserHeader(Map<String, String> header) {
        Map<String, String> tagHeader = new HashMap<>();
        tagHeader.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));
        tagHeader.put("COMPANY_NAME", header.get(CompanyModel.CONTENT_URI + "/company_name"));
		// When a registration number exists, it is appended to the name: "ABC Trading" with
		// "12345" gives "ABC Trading   (12345)".
		String regNo = header.get(CompanyModel.CONTENT_URI + "/registration_no");
		if(regNo != null)
            tagHeader.put("COMPANY_NAME", header.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + regNo + ")");
		tagHeader.put("GST_REG_NO", "GST NO.: " + header.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));




        // String concatenation turns a missing address part into the text "null" in these combined
        // lines.
        tagHeader.put("COMPANY_ADDRESS_LINE_01", header.get(CompanyModel.CONTENT_URI + "/address_01") + " " + header.get(CompanyModel.CONTENT_URI + "/address_02"));
        tagHeader.put("COMPANY_ADDRESS_LINE_02", header.get(CompanyModel.CONTENT_URI + "/address_03") + " " + header.get(CompanyModel.CONTENT_URI + "/address_04"));

        tagHeader.put("CO_ADD_LINE_1", header.get(CompanyModel.CONTENT_URI + "/address_01"));
        tagHeader.put("CO_ADD_LINE_2", header.get(CompanyModel.CONTENT_URI + "/address_02"));
        tagHeader.put("CO_ADD_LINE_3", header.get(CompanyModel.CONTENT_URI + "/address_03"));
        tagHeader.put("CO_ADD_LINE_4", header.get(CompanyModel.CONTENT_URI + "/address_04"));

        // The contact line is built piece by piece and skips empty numbers. Phone "111" with fax
        // "222" and no second phone or fax gives "Tel.: 111  Fax : 222", and only a second phone
        // "333" gives "Tel.: /333".
        String tel = header.get(CompanyModel.CONTENT_URI + "/phone_01");
		
        String comp_phone = "Tel.: ";
		
		if(tel != null && !tel.equals(""))
		{
            comp_phone = comp_phone + tel;
		}
		
		tel = header.get(CompanyModel.CONTENT_URI + "/phone_02");
		
		if(tel != null && !tel.equals(""))
			comp_phone = comp_phone + "/" + tel;

        tel = header.get(CompanyModel.CONTENT_URI + "/fax_01");
        if(tel != null && !tel.equals(""))
        {
			comp_phone = comp_phone + "  Fax : " + tel;
        }
		
		tel = header.get(CompanyModel.CONTENT_URI + "/fax_02");
		
		if(tel != null && !tel.equals(""))
		{
			comp_phone = comp_phone + "/" + tel;
		}

        tagHeader.put("COMPANY_TEL", comp_phone);

        tagHeader.put("DOC_CODE", header.get(StkTransferHdrModel.CONTENT_URI + "/doc_code"));

        // The stored date is reformatted for print. If parsing or formatting throws, the raw text
        // is printed instead.
        String dateStr = header.get(StkTransferHdrModel.CONTENT_URI + "/doc_date");
        Date date = null;
        try {
            date = printingUtil.parseDate(dateStr);
            tagHeader.put("DOC_DATE", printingUtil.formatDate(date));
        } catch (Exception ex) {
            //Unparsable date. print as is
            tagHeader.put("DOC_DATE", dateStr);
        }

        tagHeader.put("USERNAME", MyApplication.USERNAME.toUpperCase());

        tagHeader.put("REF_NO", header.get(StkTransferHdrModel.CONTENT_URI + "/ref_code"));

        tagHeader.put("REMARK_01", header.get(StkTransferHdrModel.CONTENT_URI + "/remark_01") + " " + header.get(StkTransferHdrModel.CONTENT_URI + "/remark_02"));

        // STATUS stays empty unless the moPrintDraftStkTrf setting is "1" and the header status is
        // "0", in which case it reads "DRAFT".
        tagHeader.put("STATUS","");
        if (MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf") != null)
        {
            if("1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf")))
            if("0".equals(header.get(StkTransferHdrModel.CONTENT_URI + "/status")))
                tagHeader.put("STATUS","DRAFT");
            else
                tagHeader.put("STATUS","");
        }

        // A null or non-numeric net amount throws here and aborts the whole parse.
        double amount = Double.parseDouble(header.get(StkTransferHdrModel.CONTENT_URI + "/net_local_amt"));
        tagHeader.put("NET_AMT", printingUtil.formatCurrency(amount));
        tagHeader.put("C", header.get(CurrencyModel.CONTENT_URI + "/code"));

        tagHeader.put("REASON_CODE", header.get(ReasonModel.CONTENT_URI + "/code"));

        tagHeader.put("REASON_DESC", header.get(ReasonModel.CONTENT_URI + "/description"));

        // Combines the two tags just stored, so a missing code or description shows as "null" in
        // the combined text.
        tagHeader.put("REASON_DTL", tagHeader.get("REASON_CODE") + " " + tagHeader.get("REASON_DESC"));

        // S_NAME holds the full name, and F_NAME and L_NAME hold the parts. "Ali" and "Tan" give
        // S_NAME "Ali Tan", while an empty first name leaves S_NAME as " Tan" with a leading
        // space.
        String s_name = header.get(UserProfilesModel.CONTENT_URI + "/firstname");
		
		if(s_name != null && !s_name.equals(""))
		{
			tagHeader.put("S_NAME", s_name);
			tagHeader.put("F_NAME", s_name);
		}
		else
		{
			tagHeader.put("S_NAME", "");
			tagHeader.put("F_NAME", "");
		}
        s_name = header.get(UserProfilesModel.CONTENT_URI + "/lastname");
		
		if(s_name != null && !s_name.equals(""))
		{
			tagHeader.put("S_NAME", tagHeader.get("S_NAME") + " " + s_name);
			tagHeader.put("L_NAME", s_name);
		}
		else
		{
			tagHeader.put("L_NAME", "");
		}


        return tagHeader;
    }

    /**
     * Builds one tag map per detail row in list order. The running totals are written into
     * tagHeader after the loop, so an empty list yields zero totals.
     */
    private List<Map<String, String>> parseDetails(List<Map<String, String>> details, Map<String, String> tagHeader) {
        List<Map<String, String>> tagDetails = new ArrayList<>();
        double tOrderCaseQty = 0;
        double tOrderQty = 0;
        double tTotalCost = 0;

        for (int i = 0; i < details.size(); i++) {
            Map<String, String> dtl = details.get(i);
            Map<String, String> tagDetail = new HashMap<>();
            tagDetail.put("L", dtl.get(StkTransferDtlModel.CONTENT_URI + "/line_no"));
            String c = dtl.get(ItemModel.CONTENT_URI + "/code");
            if (c == null)
                c = "-";

            tagDetail.put("ITEM", c);

            tagDetail.put("DESC", dtl.get(StkTransferDtlModel.CONTENT_URI + "/description"));

            // Case and loose quantities print as quantity and unit, for example "2" and "CTN" give
            // "2 CTN", or "-" when absent. Only quantities that are present are added to the
            // totals.
            String cq = dtl.get(StkTransferDtlModel.CONTENT_URI + "/_case_qty");
            if (cq == null) {
                cq = "-";
            } else {
                cq += " " + dtl.get(StkTransferDtlModel.CONTENT_URI + "/_case_uom");
                tOrderCaseQty += Double.parseDouble(dtl.get(StkTransferDtlModel.CONTENT_URI + "/_case_qty"));
            }
            tagDetail.put("C_QTY", cq);

            String lq = dtl.get(StkTransferDtlModel.CONTENT_URI + "/_loose_qty");
            if (lq == null) {
                lq = "-";
            } else {
                lq += " " + dtl.get(StkTransferDtlModel.CONTENT_URI + "/_loose_uom");
                tOrderQty += Double.parseDouble(dtl.get(StkTransferDtlModel.CONTENT_URI + "/_loose_qty"));
            }
            tagDetail.put("L_QTY", lq);

            // uom_qty is shown with the unit code appended when one exists; without a unit code
            // the bare value, possibly null, is stored.
            String uq = dtl.get(StkTransferDtlModel.CONTENT_URI + "/uom_qty");
            String umc = dtl.get(UomModel.CONTENT_URI + "/code");
            if (umc != null)
                uq += " " + umc;
            tagDetail.put("U_QTY", uq);

            // Price and net amount must parse as numbers, or the exception leaves parse.
            double dblVal = Double.parseDouble(dtl.get(StkTransferDtlModel.CONTENT_URI + "/price"));
            tagDetail.put("PRICE", printingUtil.formatCurrency(dblVal));

            dblVal = Double.parseDouble(dtl.get(StkTransferDtlModel.CONTENT_URI + "/net_local_amt"));
            tagDetail.put("NET_AMT", printingUtil.formatCurrency(dblVal));

            String fl = dtl.get(StkTransferDtlModel.CONTENT_URI + "/_fr_location");
            if (fl == null)
                fl = "-";
            tagDetail.put("FROM", fl);

            String tl = dtl.get(StkTransferDtlModel.CONTENT_URI + "/_to_location");
            if (tl == null)
                tl = "-";
            tagDetail.put("TO", tl);

            // Line cost is qty times _cost, for example 3 × 2.50 = 7.50. qty is parsed as an
            // integer, so "1.5" or a missing field lands in the catch, prints "ERR" and adds
            // nothing to the total. The summed value goes through saveCurrencyDecimalPlace and is
            // parsed back, while COST is formatted from the raw product.
            try {
                dblVal = Integer.parseInt(dtl.get(StkTransferDtlModel.CONTENT_URI + "/qty")) * Double.parseDouble(dtl.get(StkTransferDtlModel.CONTENT_URI + "/_cost"));
                tTotalCost += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dblVal));
                tagDetail.put("COST", printingUtil.formatCurrency(dblVal));
            } catch (Exception ex) {
                tagDetail.put("COST", "ERR");
            }

            c = dtl.get(ItemModel.CONTENT_URI + "/barcode");

            if (c == null)
                c = "-";

            tagDetail.put("BARCODE", c);

            tagDetails.add(tagDetail);
        }


        // TOTAL_CASE and TOTAL_LOOSE sum only the lines that had those quantities. TOTAL_COST sums
        // only the lines whose cost did not print "ERR".
        tagHeader.put("TOTAL_CASE", MyApplication.formatQty(tOrderCaseQty));
        tagHeader.put("TOTAL_LOOSE", MyApplication.formatQty(tOrderQty));
        tagHeader.put("TOTAL_COST", printingUtil.formatCurrency(tTotalCost));

        return tagDetails;
    }
}
