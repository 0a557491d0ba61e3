/*
 * Converts an e-invoice detail from the server into the tag data that a printed invoice template
 * fills in. parse stores the detail and then builds three things: a file name from the invoice
 * code, a flat map of header tags from the document header, and a one-row list of tax tags from
 * that header's Gst object. Amounts are formatted through
 * MyApplication.displayCurrencyDecimalPlace, using the strip-zero print setting read once in the
 * constructor. parseHeader also reads the stored detail for the QR URL and UUID, so parse must set
 * that field before the header is built.
 */
package com.ixronex.ssp.einvoices;

import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;
import com.ixronex.ssp.einvoices.api.dataresponse.EInvoiceDetail;
import com.ixronex.ssp.einvoice.api.dataresponse.Gst;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.printing.billing.invoice.InvoiceTagData;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.NumberToWords;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EInvoiceParser {
    private static final String TAG = EInvoiceParser.class.getSimpleName();
    private Context context;
    private PrintingUtil printingUtil;
    private boolean stripZero;
    /**
     * Holds the detail passed to the latest parse call; parseHeader reads the e-invoice QR URL and
     * UUID from it.
     */
    private EInvoiceDetail eInvoiceDetail;

    public EInvoiceParser(Context context) {
        this.context = context;
        this.printingUtil = new PrintingUtil(context);
        SysSettings sysSettings = new SysSettings();
        // Read only once here, so a later change to the print setting affects only parsers created
        // after that change.
        stripZero = sysSettings.isPrintStripZero();
    }

    /**
     * Header and tax tags both come from the same DoInvHdr; a null header or Gst makes these
     * getter chains throw a NullPointerException instead of producing empty tags.
     */
    public InvoiceTagData parse(EInvoiceDetail eInvoiceDetail) {
        this.eInvoiceDetail = eInvoiceDetail;
        InvoiceTagData invoiceData = new InvoiceTagData();
        invoiceData.setFileName(this.parseFileName(eInvoiceDetail.getDoInvHdr()));
        invoiceData.setHeader(this.parseHeader(eInvoiceDetail.getDoInvHdr()));
        invoiceData.setGst(this.parseGst(eInvoiceDetail.getDoInvHdr().getGst()));
        return invoiceData;
    }

    private String parseFileName(DoInvHdr docHdr) {
        return printingUtil.generateFileName(docHdr.getInvCode());
    }

    private Map<String, String> parseHeader(DoInvHdr docHdr) {
        Map<String, String> tags = new HashMap<>();

        String salesType = docHdr.getSalesType();
        // A sales type of "r", in any case, selects the credit labels; every other value,
        // including null, selects the cash labels.
        String sType = "r".equalsIgnoreCase(salesType) ? context.getString(R.string.credit) : context.getString(R.string.cash);
        tags.put("S_TYPE", sType);
        sType = "r".equalsIgnoreCase(salesType) ? context.getString(R.string.invoice_sales_type) : context.getString(R.string.cash_sales_type);
        tags.put("TITLE_SLS_TYPE", sType);
        tags.put("TOTAL_QTY", docHdr.getTotalQty());
        // The printed stamp is the device's current time at parse, not a date taken from the
        // document.
        tags.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));

        tags.put("CO_NAME", docHdr.getCompany().getCompanyName());
        // COMPANY_NAME starts as the plain company name and is replaced just below whenever a
        // registration number is present.
        tags.put("COMPANY_NAME", tags.get("CO_NAME"));
        tags.put("COMPANY_NAME_01", docHdr.getCompany().getCompanyName01());
        tags.put("CO_REGNO", docHdr.getCompany().getRegistrationNo());

        String coRegNo = tags.get("CO_REGNO");
        if (coRegNo != null) {
            // Example: name "ABC" with registration number "123" gives "ABC   (123)", with three
            // spaces before the parenthesis.
            tags.put("COMPANY_NAME", docHdr.getCompany().getCompanyName() + "   (" + coRegNo + ")");
        }

        String coRemark = docHdr.getCompany().getRemark();
        if (coRemark != null) tags.put("COMPANY_REMARK", coRemark);

        String divRemark = docHdr.getDivision().getRemark();
        if (divRemark != null) {
            tags.put("DIV_REMARK", divRemark);
            // Each remark line gets a numbered tag starting at 1, so "A\nB" gives DIV_REMARK_1 "A"
            // and DIV_REMARK_2 "B"; String.split drops trailing empty lines, so they get no tag.
            String[] divRemarkLines = divRemark.split("\n");
            for (int i = 0; i < divRemarkLines.length; i++) {
                tags.put("DIV_REMARK_" + (i+1), divRemarkLines[i]);
            }
        }

        String divNote = docHdr.getDivision().getUserfield01();
        // A null note becomes an empty string, so the template always receives a value for
        // DIV_NOTE.
        if (divNote == null || divNote.equals("")) {
            divNote = "";
        }
        tags.put("DIV_NOTE", divNote);

        tags.put("GST_NO", docHdr.getCompany().getGstRegNo());
        tags.put("GST_REG_NO", "GST NO.: " + docHdr.getCompany().getGstRegNo());
        // Java string concatenation renders a null address part as the text "null" in these
        // combined lines.
        tags.put("COMPANY_ADDRESS_LINE_01", docHdr.getCompany().getAddress01() + " " + docHdr.getCompany().getAddress02());
        tags.put("COMPANY_ADDRESS_LINE_02", docHdr.getCompany().getAddress03() + " " + docHdr.getCompany().getAddress04());

        // Only the non-empty numbers are appended. Example: phone01 "111", an empty phone02 and
        // fax01 "222" give "Tel.: 111  Fax : 222".
        String contact = "Tel.: ";
        String phone01 = docHdr.getCompany().getPhone01();
        if (phone01 != null && !phone01.equals("")) contact += phone01;
        String phone02 = docHdr.getCompany().getPhone02();
        if (phone02!= null && !phone02.equals("")) contact += "/" + phone02;
        String fax01 = docHdr.getCompany().getFax01();
        if (fax01 != null && !fax01.equals("")) contact += "  Fax : " + fax01;
        String fax02 = docHdr.getCompany().getFax02();
        if (fax02 != null && !fax02.equals("")) contact += "/" + fax02;
        tags.put("COMPANY_TEL", contact);

        tags.put("COMPANY_TEL_1", docHdr.getCompany().getPhone01());
        tags.put("COMPANY_TEL_2", docHdr.getCompany().getPhone02());
        tags.put("COMPANY_FAX_1", docHdr.getCompany().getFax01());
        tags.put("COMPANY_FAX_2", docHdr.getCompany().getFax02());

        tags.put("AREA", docHdr.getAreaCode());
        tags.put("CUST_NAME", docHdr.getCustomer().getCompanyName());
        tags.put("CUST_NAME_1", docHdr.getCustomer().getCompanyName01());

        String custRef = docHdr.getCustomer().getRefCode();
        if(custRef != null && !custRef.equals("")){
            tags.put("CUST_REF", custRef);
        } else {
            tags.put("CUST_REF", "");
        }

        tags.put("CUST_GST_NO", docHdr.getCustomer().getGstRegNo());

        String custAdd01 = docHdr.getBillAddress01();
        if(custAdd01 != null && !custAdd01.equals("")){
            tags.put("CUST_ADDRESS_01", custAdd01);
        } else {
            tags.put("CUST_ADDRESS_01", "");
        }

        String custAdd02 = docHdr.getBillAddress02();
        if(custAdd02 != null && !custAdd02.equals("")){
            tags.put("CUST_ADDRESS_02", custAdd02);
        } else {
            tags.put("CUST_ADDRESS_02", "");
        }

        String custAdd03 = docHdr.getBillAddress03();
        if(custAdd03 != null && !custAdd03.equals("")){
            tags.put("CUST_ADDRESS_03", custAdd03);
        } else {
            tags.put("CUST_ADDRESS_03", "");
        }

        String custAdd04 = docHdr.getBillAddress04();
        if(custAdd04 != null && !custAdd04.equals("")){
            tags.put("CUST_ADDRESS_03", tags.get("CUST_ADDRESS_03") + " " + custAdd04);
        }

        // Delivery Info
        String custDelAdd01 = docHdr.getDelAddress01();
        if(custDelAdd01 != null && !custDelAdd01.equals("")){
            tags.put("CUST_DEL_ADD_01", custDelAdd01);
        } else {
            tags.put("CUST_DEL_ADD_01", "");
        }

        String custDelAdd02 = docHdr.getDelAddress02();
        if(custDelAdd02 != null && !custDelAdd02.equals("")){
            tags.put("CUST_DEL_ADD_02", custDelAdd02);
        } else {
            tags.put("CUST_DEL_ADD_02", "");
        }

        String custDelAdd03 = docHdr.getDelAddress03();
        if(custDelAdd03 != null && !custDelAdd03.equals("")){
            tags.put("CUST_DEL_ADD_03", custDelAdd03);
        } else {
            tags.put("CUST_DEL_ADD_03", "");
        }

        String custDelAdd04 = docHdr.getDelAddress04();
        if(custDelAdd04 != null && !custDelAdd04.equals("")){
            tags.put("CUST_DEL_ADD_03", tags.get("CUST_DEL_ADD_03") + " " + custDelAdd04);
        }

        // CUST_DEL_ADD_01 is always set above, either to the value or to "", so length() never
        // sees null. An empty first delivery line selects the billing lines instead. No _04 key is
        // put in this method, so both branches give CUST_DEL_BILL_ADD_04 a null value.
        if(tags.get("CUST_DEL_ADD_01").length() == 0) {
            tags.put("CUST_DEL_BILL_ADD_01", tags.get("CUST_ADDRESS_01"));
            tags.put("CUST_DEL_BILL_ADD_02", tags.get("CUST_ADDRESS_02"));
            tags.put("CUST_DEL_BILL_ADD_03", tags.get("CUST_ADDRESS_03"));
            tags.put("CUST_DEL_BILL_ADD_04", tags.get("CUST_ADDRESS_04"));
        } else {
            tags.put("CUST_DEL_BILL_ADD_01", tags.get("CUST_DEL_ADD_01"));
            tags.put("CUST_DEL_BILL_ADD_02", tags.get("CUST_DEL_ADD_02"));
            tags.put("CUST_DEL_BILL_ADD_03", tags.get("CUST_DEL_ADD_03"));
            tags.put("CUST_DEL_BILL_ADD_04", tags.get("CUST_DEL_ADD_04"));
        }

        //Invoice Header
        tags.put("InvoiceN", docHdr.getInvCode());
        tags.put("INV_CODE", docHdr.getInvCode());
        tags.put("BRANCH", docHdr.getBranchCode());
        String sa = docHdr.getCustomerBranch().getName();
        if (null == sa) sa = "";
        tags.put("BRANCH_NAME", sa);
        tags.put("Branch", docHdr.getBranchCode());
        // The document date is reformatted through printingUtil; if parsing or formatting throws,
        // the raw server string is used unchanged. DUE_D follows the same rule below.
        String loc = docHdr.getDocDate();
        try {
            Date d = printingUtil.parseDate(loc);
            sa = printingUtil.formatDate(d);
            tags.put("InvoiceD", sa);
            tags.put("DOC_DATE", sa);
        } catch (Exception ex) {
            tags.put("InvoiceD", loc);
            tags.put("DOC_DATE", loc);
        }

        loc = docHdr.getDueDate();
        try {
            Date d = printingUtil.parseDate(loc);
            sa = printingUtil.formatDate(d);
            tags.put("DUE_D", sa);
        } catch (Exception ex) {
            tags.put("DUE_D", loc);
        }
        tags.put("InvoiceT", docHdr.getTermCode());
        tags.put("TERM", docHdr.getTermCode());
        tags.put("CUST_TERM", docHdr.getCustomer().getCode());
        // InvoiceS and SALESMAN come from the logged-in app user, while S_CODE comes from the
        // document's user, so the two can differ.
        tags.put("InvoiceS", MyApplication.USERNAME.toUpperCase());
        tags.put("SALESMAN", MyApplication.USERNAME.toUpperCase());
        tags.put("S_CODE", docHdr.getUser().getUsername());
        String phone = docHdr.getUserProfile().getPhone();
        if(phone != null && !phone.equals("")){
            tags.put("S_PHONE", phone);
        } else {
            tags.put("S_PHONE", "");
        }

        String firstname = docHdr.getUserProfile().getFirstname();
        if(firstname != null && !firstname.equals("")){
            tags.put("S_NAME", firstname);
            tags.put("F_NAME", firstname);
        } else {
            tags.put("S_NAME", "");
            tags.put("F_NAME", "");
        }

        String lastname = docHdr.getUserProfile().getLastname();
        if(lastname != null && !lastname.equals("")){
            // S_NAME becomes "first last"; when the first name is empty, the result starts with a
            // space, for example " X".
            tags.put("S_NAME", tags.get("S_NAME") + " " + lastname);
            tags.put("L_NAME", lastname);
        } else {
            tags.put("L_NAME", "");
        }
        tags.put("InvoiceO", docHdr.getRefCode());
        tags.put("REF_CODE", docHdr.getRefCode());
        tags.put("ATTN", docHdr.getBillAttention());
        tags.put("TEL", docHdr.getBillPhone01());
        tags.put("FAX", docHdr.getBillFax01());
        tags.put("DEL_ATTN", docHdr.getDelAttention());
        tags.put("DEL_TEL", docHdr.getDelPhone01());
        tags.put("DEL_FAX", docHdr.getDelFax01());
        tags.put("CUST_CODE", docHdr.getCustomer().getCode());
        // All amount tags, and REMARK_01, share one try block. If any amount fails to parse, the
        // tags after that point are left out and only a warning is logged.
        try {
            double netAmt = Double.parseDouble(docHdr.getNetLocalAmt());
            NumberToWords nw = new NumberToWords();
            String netAmtS = nw.convertNumber(netAmt).toUpperCase();
            tags.put("CURRENCY_IN_WORD", netAmtS);
            tags.put("CURRENCY_IN_ONLY", netAmtS + " ONLY");

            tags.put("REMARK_01", docHdr.getRemark01() + " " + docHdr.getRemark02());
            double amt = Double.parseDouble(docHdr.getOrderLocalAmt());
            tags.put("SUB_TOTAL", MyApplication.displayCurrencyDecimalPlace(amt, stripZero));
            double disc = Double.parseDouble(docHdr.getDiscLocalAmt());
            tags.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc, stripZero));
            // NET_AMT is the order amount minus the discount, for example 100.00 - 10.00 = 90.00.
            // Below, TAXABLE is the total minus the tax, for example 95.40 - 5.40 = 90.00.
            tags.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(amt - disc, stripZero));
            double tax = Double.parseDouble(docHdr.getTaxLocalAmt());
            tags.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax, stripZero));
            double ttl = Double.parseDouble(docHdr.getNetLocalAmt());
            tags.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(ttl, stripZero));
            tags.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(ttl - tax, stripZero));
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
        String status = docHdr.getStatus();
        // STATUS is "VOID" only when the status is exactly "1".
        if(status != null && !status.equals("") && status.equals("1")){
            tags.put("STATUS", "VOID");
        } else {
            tags.put("STATUS", "");
        }
        String isPrint = docHdr.getIsInvoicePrinted();
        // Any non-empty printed flag other than "0" marks the copy as a reprint.
        if(isPrint != null && !isPrint.equals("") && !isPrint.equals("0")){
            tags.put("PRINTED", "REPRINT");
        } else {
            tags.put("PRINTED", "");
        }

        String code = docHdr.getCustomerCategory().getCode();
        tags.put("CC_CODE", code);
        String descprition = docHdr.getCustomerCategory().getDescription();
        tags.put("CC_DESC", descprition);
        // A null code or description appears as "null" inside CC_CD.
        tags.put("CC_CD", code + " - " + descprition);

        tags.put("C", docHdr.getCustomer().getCode());

        tags.put("TIN_NO", docHdr.getCompany().getTinNo());
        tags.put("SST_NO", docHdr.getCompany().getSstNo());
        tags.put("NEW_SSM_NO", docHdr.getCompany().getNewSsmNo());

        // Reads the detail stored by parse, not anything in docHdr.
        tags.put("QR_CODE", eInvoiceDetail.getExtEinvoiceHdr().getQrUrl());
        tags.put("EINVOICE_UUID", eInvoiceDetail.getExtEinvoiceHdr().getUuid());
        return tags;
    }

    /**
     * Always returns a list with exactly one row, built from the single Gst object. When an amount
     * does not parse as a double, its raw string is kept instead of the formatted one.
     */
    private List<Map<String, String>> parseGst(Gst gst) {
        List<Map<String, String>> gstList = new ArrayList<>();
        Map<String, String> tmp = new HashMap<>();

        tmp.put("TAX_CODE", gst.getCode());
        tmp.put("TAX_DESC", gst.getDescription());
        tmp.put("TAX_RATE", gst.getRate());

        try {
            tmp.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gst.getTaxable()), stripZero));
        } catch (Exception e) {
            tmp.put("TAXABLE", gst.getTaxable());
        }
        try {
            tmp.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gst.getTaxAmt()), stripZero));
        } catch (Exception e) {
            tmp.put("TAX_AMT", gst.getTaxAmt());
        }

        // For tax-inclusive rows ("1"), the already formatted TAXABLE and TAX_AMT strings are
        // parsed again and subtracted; for example, 106.00 and 6.00 give 100.00. If either string
        // does not parse, TAXABLE keeps its earlier value and the error is logged.
        if ("1".equalsIgnoreCase(gst.getInclusive())) {
            try {
                tmp.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(tmp.get("TAXABLE")) - Double.parseDouble(tmp.get("TAX_AMT")), stripZero));
            } catch (NumberFormatException | NullPointerException ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
        gstList.add(tmp);
        return gstList;
    }
}
