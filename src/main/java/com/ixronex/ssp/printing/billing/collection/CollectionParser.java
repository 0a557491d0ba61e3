/*
 * Turns a loaded CollectionData into the values a print template substitutes: a file name from the
 * document code, one header map of named tags, a single payment detail row, and a numbered list of
 * invoice and credit note reference rows. parse runs the four builders over the same data, and
 * each builder reads header values by model URI plus column name. Dates, currency and amount words
 * go through PrintingUtil. Several date and amount fields fall back to the raw stored text when
 * parsing fails, while reference amounts must already be numeric.
 */
package com.ixronex.ssp.printing.billing.collection;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixronex.ssp.collection.CollectionType;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerCategoryModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CollectionParser {
    private static final String TAG = "CollectionParser";

    private PrintingUtil printingUtil;

    public CollectionParser(Context context) {
        this.printingUtil = new PrintingUtil(context);
    }

    /**
     * The header, the invoice list and the credit note list must all be set, since both lists are
     * iterated. The same header map feeds the file name, the header tags and the detail row.
     */
    public CollectionTagData parse(CollectionData data) {
        CollectionTagData tagData = new CollectionTagData();

        tagData.setFileName(parseFileName(data.getHeader()));
        tagData.setHeader(parseHeader(data.getHeader(), data.getInvRefs(), data.getCnRefs()));
        tagData.setDetails(parseDetails(data.getHeader()));
        tagData.setReferences(parseReferences(data.getInvRefs(), data.getCnRefs()));

        return tagData;
    }

    /**
     * Only doc_code feeds the name; PrintingUtil decides the final file name format.
     */
    private String parseFileName(Map<String, String> header) {
        String code = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code");

        return printingUtil.generateFileName(code);
    }

    /**
     * Builds every header tag in one pass, and a few tags are derived from tags set earlier, so
     * their order matters. Many tags are copied straight from the header map and may be null when
     * a column is absent. CUST_REF, S_PHONE, S_NAME, F_NAME, L_NAME, REF_1, REF_2, REMARK,
     * DIV_NOTE, PRINTED and the three document reference tags are set to empty strings instead.
     */
    private Map<String, String> parseHeader(Map<String, String> header, List<Map<String, String>> refs, List<Map<String, String>> cnRefs) {
        Map<String, String> tags = new ArrayMap<>();
        String temp;

        // Stamped with the current time when parse runs, not with any time stored in the header.
        tags.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));

        // COMPANY INFO
        tags.put("CO_NAME", header.get(CompanyModel.CONTENT_URI + "/company_name"));
        // COMPANY_NAME starts as a copy of CO_NAME and is replaced below when a registration
        // number exists.
        tags.put("COMPANY_NAME", tags.get("CO_NAME"));
        tags.put("COMPANY_NAME_01", header.get(CompanyModel.CONTENT_URI + "/company_name_01"));
        tags.put("CO_REGNO", header.get(CompanyModel.CONTENT_URI + "/registration_no"));
        temp = tags.get("CO_REGNO");
        if (temp != null){
            // For example, company_name ABC with registration_no 123 gives "ABC   (123)", with
            // three spaces before the bracket; an empty, non-null registration number still adds
            // "()".
            tags.put("COMPANY_NAME", header.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + temp + ")");
        }

        //remark
        temp = header.get(CompanyModel.CONTENT_URI + "/remark");
        if (temp != null){
            tags.put("COMPANY_REMARK", temp);
        }

        tags.put("GST_REG_NO", "GST NO.: " + header.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
        tags.put("COMPANY_ADDRESS_LINE_01", header.get(CompanyModel.CONTENT_URI + "/address_01") + " " + header.get(CompanyModel.CONTENT_URI + "/address_02"));
        tags.put("COMPANY_ADDRESS_LINE_02", header.get(CompanyModel.CONTENT_URI + "/address_03") + " " + header.get(CompanyModel.CONTENT_URI + "/address_04"));

        // CUSTOMER INFO
        List<String> custAddressList = new ArrayList<>();
        String[] custAddresses = new String[] {
            header.get(CustomerModel.CONTENT_URI + "/address_01"),
            header.get(CustomerModel.CONTENT_URI + "/address_02"),
            header.get(CustomerModel.CONTENT_URI + "/address_03"),
            header.get(CustomerModel.CONTENT_URI + "/address_04")
        };
        // Null or empty address lines are dropped before the single-space join, so lines A, empty,
        // null and B give "A B" without doubled spaces.
        for (String address: custAddresses) {
            if (address != null && !address.isEmpty()) {
                custAddressList.add(address);
            }
        }
        tags.put("CUST_ADDRESS", TextUtils.join(" ", custAddressList));


        // Division Information
        tags.put("DIV_CODE", header.get(DivisionModel.CONTENT_URI + "/code"));
        tags.put("DIV_DESC", header.get(DivisionModel.CONTENT_URI + "/description"));

        temp = header.get(DivisionModel.CONTENT_URI + "/remark");
        if (temp != null) {
            tags.put("DIV_REMARK", temp);

            // Each line of the division remark also gets its own numbered tag: x newline y yields
            // DIV_REMARK_1 = x and DIV_REMARK_2 = y, so templates can place the lines separately.
            String[] divRemarks = temp.split("\n");
            for (int i = 0; i < divRemarks.length; i++) {
                String tag = "DIV_REMARK" + "_" + (i + 1);
                tags.put(tag, divRemarks[i]);
            }
        }

        // Company Phone number and Fax Number Information
        String cophone1 = header.get(CompanyModel.CONTENT_URI + "/phone_01");
        String cophon = "Tel.: ";
        // Phone and fax parts are appended only when present: phone_01 1, phone_02 2 and fax_01 3
        // give "Tel.: 1/2  Fax : 3", and with none set the tag is just "Tel.: ".
        if (cophone1!=null && ! cophone1.equals("")){
            cophon = "Tel.: " + cophone1;
        }
        String cophone2 = header.get(CompanyModel.CONTENT_URI + "/phone_02");
        if (cophone2!=null && ! cophone2.equals("")){
            cophon += "/" + cophone2;
        }
        String cofax1 = header.get(CompanyModel.CONTENT_URI + "/fax_01");
        if (cofax1!=null && ! cofax1.equals("")){
            cophon += "  Fax : " + cofax1;
        }
        String cofax2 = header.get(CompanyModel.CONTENT_URI + "/fax_02");
        if (cofax2!=null && ! cofax2.equals("")){
            cophon += "/" + cofax2;
        }
        tags.put("COMPANY_TEL", cophon);

        tags.put("CUST_NAME", header.get(CustomerModel.CONTENT_URI + "/company_name"));
        tags.put("CUST_NAME_1", header.get(CustomerModel.CONTENT_URI + "/company_name_01"));
        temp = header.get(CustomerModel.CONTENT_URI + "/ref_code");
        if (temp != null && !temp.equals("")) {
            tags.put("CUST_REF", temp);
        } else {
            tags.put("CUST_REF", "");
        }

        tags.put("CUST_GST_NO", header.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));

        tags.put("DOC_CODE", header.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code"));
        Date date = null;
        // If doc_date cannot be parsed or formatted, the raw stored text is printed instead; DATE1
        // below does the same for userdate_01.
        try {
            date = printingUtil.parseDate(header.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"));
            tags.put("DATE", printingUtil.formatDate(date));
        } catch (Exception e) {
            tags.put("DATE", header.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"));
        }

        date = null;
        try {
            date = printingUtil.parseDate(header.get(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01"));
            tags.put("DATE1", printingUtil.formatDate(date));
        } catch (Exception e) {
            tags.put("DATE1", header.get(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01"));
        }

        // Comes from the static MyApplication.USERNAME rather than from the header, and must be
        // non-null here.
        tags.put("S_CODE", MyApplication.USERNAME.toUpperCase());
        temp = header.get(UserProfilesModel.CONTENT_URI + "/phone");
        if (temp ==null || temp.equals("")){
            tags.put("S_PHONE", "");
        } else {
            tags.put("S_PHONE", temp);
        }

        temp = header.get(UserProfilesModel.CONTENT_URI + "/firstname");
        if (temp ==null || temp.equals("")){
            tags.put("S_NAME", "");
            tags.put("F_NAME", "");
        } else {
            tags.put("S_NAME", temp);
            tags.put("F_NAME", temp);
        }

        temp = header.get(UserProfilesModel.CONTENT_URI + "/lastname");
        if (temp ==null || temp.equals("")){
            tags.put("L_NAME", "");
        } else {
            // S_NAME joins the first and last names with a space, so A and B give "A B". With no
            // first name it becomes " B" with a leading space, while F_NAME and L_NAME stay
            // separate.
            tags.put("S_NAME", tags.get("S_NAME") + " " + temp);
            tags.put("L_NAME", temp);
        }

        temp = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_01");
        if (temp !=null && !temp.equals("")){
            tags.put("REF_1", temp);
        } else {
            tags.put("REF_1", "");
        }

        temp = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_02");
        if (temp !=null && !temp.equals("")){
            tags.put("REF_2", temp);
        } else {
            tags.put("REF_2", "");
        }

        List<String> remarks = new ArrayList<>();
        String remark = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/remark");
        if (remark != null && !remark.isEmpty()) {
            // replaceAll uses the regex \n, which matches a line break, so each newline becomes
            // the <NEWLINE> marker carried by both REMARK and 1REMARK.
            remark = remark.replaceAll("\\n", "<NEWLINE>");
            remarks.add(remark);
        } else {
            remark = "";
        }

        tags.put("REMARK", remark);
        temp = header.get(DivisionModel.CONTENT_URI + "/userfield_01");
        if (temp == null || temp.equals("")){
            temp = "";
        }
        tags.put("DIV_NOTE", temp);

        // Each present document reference column adds a prefixed entry (INV:, CN:, DO:) to one
        // space-joined line, which is then appended to the remarks.
        List<String> refLines = new ArrayList<>();
        String ref = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_01");
        if (ref != null && !ref.isEmpty()) {
            tags.put("INV_REF", ref);
            refLines.add("INV:" + ref);
       } else {
           tags.put("INV_REF", "");
       }

        ref = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_02");
        if (ref != null && !ref.isEmpty()) {
            tags.put("CN_REF", ref);
            refLines.add("CN:" + ref);
        } else {
            tags.put("CN_REF", "");
        }

        ref = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_03");
        if (ref != null && !ref.isEmpty()) {
            tags.put("DO_REF", ref);
            refLines.add("DO:" + ref);
        } else {
            tags.put("DO_REF", "");
        }

        String refLine = TextUtils.join(" ", refLines);
        if (refLine != null && !refLine.isEmpty()) {
            remarks.add(refLine);
        }

        // The remark and the reference line are joined by the marker. A remark of a newline b,
        // with user_field_01 I1,I2 and user_field_03 D1, gives "a<NEWLINE>b<NEWLINE>INV:I1,I2
        // DO:D1"; with neither, the tag is empty.
        tags.put("1REMARK", TextUtils.join("<NEWLINE>", remarks));

        // TOTAL_REF is the invoice amounts minus the credit note amounts, while CURRENCY_IN_WORD
        // is spelled out from payment_amt, so the two can differ.
        double aftersum = this.calculateSum(refs, cnRefs);
        tags.put("TOTAL_REF", printingUtil.formatCurrency(aftersum));
        tags.put("CUST_CODE", header.get(CustomerModel.CONTENT_URI + "/code"));
        String pay = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt");
        tags.put("CURRENCY_IN_WORD", printingUtil.currencyInWords(pay));

        String isPrintedStr = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed");
        // Any value other than null, empty or "0" counts as already printed and marks the slip
        // REPRINT.
        if (isPrintedStr !=null && !isPrintedStr.equals("") && !isPrintedStr.equals("0")){
            tags.put("PRINTED", "REPRINT");
        } else {
            tags.put("PRINTED", "");
        }

        String ccCode = header.get(CustomerCategoryModel.CONTENT_URI + "/code");
        tags.put("CC_CODE", ccCode);

        String ccDesc = header.get(CustomerCategoryModel.CONTENT_URI + "/description");
        tags.put("CC_DESC", ccDesc);

        // Combines the code, a space-dash-space and the description; for example, R and Retail
        // give "R - Retail".
        tags.put("CC_CD", ccCode + " - " + ccDesc);

        tags.put("C", header.get(CurrencyModel.CONTENT_URI + "/code"));
        tags.put("C_DESC", header.get(CurrencyModel.CONTENT_URI + "/description"));

        //TIN_NO, SST_NO, NEW_SSM_NO
        tags.put("TIN_NO", header.get(CompanyModel.CONTENT_URI + "/tin_no"));
        tags.put("SST_NO", header.get(CompanyModel.CONTENT_URI + "/sst_no"));
        tags.put("NEW_SSM_NO", header.get(CompanyModel.CONTENT_URI + "/new_ssm_no"));

        return tags;
    }

    /**
     * Every amt must parse as a double, and a null or non-numeric amount throws out of parse.
     * Example: invoices of 100 and 50 with one credit note of 30 give 120.
     */
    private double calculateSum(List<Map<String, String>> refs, List<Map<String, String>> cnRefs){
        double afterSum = 0;
        double amt = 0;
        for (Map<String,String> ref : refs){
            amt = Double.parseDouble(ref.get("amt"));
            afterSum = afterSum + amt;
        }

        for (Map<String,String> ref : cnRefs){
            amt = Double.parseDouble(ref.get("amt"));
            afterSum = afterSum - amt;
        }
        return afterSum;
    }

    /**
     * Always returns exactly one row, numbered 1. CHEQUE_CASH, C_DATE, O_DATE and CHEQUE_NO
     * default to "-" and are filled only for the payment type codes q, o, c and e, matched
     * case-insensitively; a null or any other type keeps the defaults.
     */
    private List<Map<String, String>> parseDetails(Map<String, String> header) {
        List<Map<String, String>> details = new ArrayList<>();

        String temp;
        Map<String, String> detail = new ArrayMap<>();
        detail.put("L", "1");
        String type = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type");
        detail.put("PAY_TYPE", CollectionType.getLabel(type));
        detail.put("CHEQUE_CASH", "-");
        detail.put("C_DATE", "-");
        detail.put("O_DATE", "-");
        detail.put("CHEQUE_NO", "-");

        if (type != null) {
            // For q, cheque_no fills both CHEQUE_CASH and CHEQUE_NO, and the formatted cheque_date
            // is copied into O_DATE too, falling back to the raw text on a parse error.
            if ("q".equalsIgnoreCase(type)) {
                temp = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no");
                detail.put("CHEQUE_CASH", temp);
                detail.put("CHEQUE_NO", temp);
                temp = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date");

                try {
                    Date cdate = printingUtil.parseDate(temp);
                    detail.put("C_DATE", printingUtil.formatDate(cdate));
                } catch (Exception e) { detail.put("C_DATE", temp); }
                detail.put("O_DATE", detail.get("C_DATE"));

            } else if ("o".equalsIgnoreCase(type)) {
                // The o type still reads its date from cheque_date, but only into O_DATE, so
                // C_DATE and CHEQUE_NO stay "-".
                detail.put("CHEQUE_CASH", "ONLINE");
                temp = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date");
                try {
                    Date odate = printingUtil.parseDate(temp);
                    detail.put("O_DATE", printingUtil.formatDate(odate));
                } catch (Exception e) { detail.put("O_DATE", temp); }

            } else if ("c".equalsIgnoreCase(type)) {
                detail.put("CHEQUE_CASH", "CASH");
            } else if ("e".equalsIgnoreCase(type)) {
                detail.put("CHEQUE_CASH", "EPAYMENT");
            }
        }
        
        // A payment amount that PrintingUtil cannot format is printed as the raw stored text.
        try{
            String amt = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt");
            detail.put("AMT", printingUtil.formatCurrency(amt));
        } catch(Exception e) {
            detail.put("AMT", header.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt"));
        }

        details.add(detail);

        return details;
    }

    /**
     * Invoice rows come first, then credit notes, numbered in one running sequence: two invoices
     * and one credit note get L values 1, 2 and 3. Row dates go through formatDate, so missing or
     * epoch dates print as "-".
     */
    protected List<Map<String, String>> parseReferences(List<Map<String, String>> refs, List<Map<String, String>> cnRefs) {
        List<Map<String, String>> references = new ArrayList<>();
        // invoice references
        int index = 1;
        for (Map<String, String> detail : refs) {
            Map<String, String> reference = new ArrayMap<>();

            reference.put("L", String.valueOf(index));
            reference.put("DOC_NO", detail.get("doc_no"));
            reference.put("DATE", formatDate(detail.get("doc_date")));
            reference.put("AMT", printingUtil.formatCurrency(detail.get("amt")));

            reference.put("REF_CODE", detail.get("ref_code"));
            reference.put("SHP_DATE", formatDate(detail.get("ref_shipment_date")));

            references.add(reference);
            index++;
        }

        // credit note references, printed as negative amounts
        for(Map<String,String> detail : cnRefs){
            Map<String, String> reference = new ArrayMap<String, String>();
            reference.put("L", String.valueOf(index));
            reference.put("DOC_NO", detail.get("doc_no"));
            reference.put("DATE", formatDate(detail.get("doc_date")));
            // The minus is prefixed as text to the formatted amount, in line with calculateSum,
            // which subtracts credit notes from the total.
            reference.put("AMT", "-"+printingUtil.formatCurrency(detail.get("amt")));
            reference.put("REF_CODE", detail.get("ref_code"));
            reference.put("SHP_DATE", "-");
            references.add(reference);
            index++;
        }

        // With no references at all, one placeholder row is returned instead of an empty list;
        // unlike the real rows, it sets no SHP_DATE.
        if (references.isEmpty()) {
            Map<String, String> reference = new ArrayMap<>();
            reference.put("L", "-");
            reference.put("DOC_NO", "No Reference Doc.");
            reference.put("DATE", "-");
            reference.put("AMT", "-");
            reference.put("REF_CODE", "");
            references.add(reference);
        }

        return references;
    }

    /**
     * Null or the epoch text "1970-01-01 00:00:00" becomes "-". Any other value is parsed and
     * reformatted, and on failure the input comes back unchanged, so "n/a" stays "n/a".
     */
    protected String formatDate(String str) {
        String fDate = str;
        try {
            if (str != null && !str.equalsIgnoreCase("1970-01-01 00:00:00")) {
                Date date = printingUtil.parseDate(str);
                fDate = printingUtil.formatDate(date);
            } else {
                fDate = "-";
            }
        } catch (Exception e) {

        }
        return fDate;
    }
}
