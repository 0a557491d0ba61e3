/*
 * Turns one sales-return document's raw values into the flat tag maps a print template fills in: a
 * file name, one header map and one map per detail line. Raw keys are a model content URI plus "/"
 * plus a column name, and each value is copied or reformatted under a fixed template tag. parse
 * must build the header before the details, because parseDetails writes the header-level discount
 * tag HDR_DISC back into that header map. Date, currency, amount-in-words and barcode formatting
 * all go through one shared PrintingUtil.
 */
package com.ixronex.ssp.printing.billing.salesreturn;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.docfield.DocHdrFieldModel;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerCategoryModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.SalesRetDtlModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class VanSRParser {
    private static final String TAG = "VanSRParser";

    /**
     * Created once per parser from the caller's context and reused for every formatting call in
     * parse.
     */
    private PrintingUtil printingUtil;

    public VanSRParser(Context context) {
        this.printingUtil = new PrintingUtil(context);
    }

    /**
     * The header is built before the details because parseDetails adds HDR_DISC to that same
     * header map. Barcode lists come from the input data keyed by "item_id#uom_id".
     */
    public VanSRTagData parse(VanSRData data) {
        VanSRTagData tagData = new VanSRTagData();

        tagData.setFileName(this.parseFileName(data.getHeader()));
        tagData.setHeader(this.parseHeader(data.getHeader()));
        tagData.setDetails(this.parseDetails(data.getDetails(), tagData.getHeader(), data.getBarcodes()));

        return tagData;
    }

    private String parseFileName(Map<String, String> header) {
        // The file name comes only from the document code and does not depend on any other header
        // value.
        return printingUtil.generateFileName(header.get(SalesRetHdrModel.CONTENT_URI + "/doc_code"));
    }

    /**
     * Builds a new map on every call. Most optional text tags are normalised to "" when missing or
     * blank, but plain copies such as CUST_NAME or DOC_REF keep null when their key is absent.
     */
    private Map<String, String> parseHeader(Map<String, String> rHeader) {
        Map<String, String> header = new ArrayMap<>();

        String address;
        String address2;
        // Stamped with the time of parsing, not with the document date.
        header.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));

        header.put("COMPANY_NAME", rHeader.get(CompanyModel.CONTENT_URI + "/company_name"));

        String regNo = rHeader.get(CompanyModel.CONTENT_URI + "/registration_no");

        // Replaces the plain name with the name plus three spaces and the number in brackets, so a
        // name "N" with number "R" becomes "N   (R)".
        if (regNo != null) {
            header.put("COMPANY_NAME", rHeader.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + regNo + ")");
        }

        String companyRemark = rHeader.get(CompanyModel.CONTENT_URI + "/remark");

        if (companyRemark != null) {
            header.put("COMPANY_REMARK", companyRemark);
        }

        header.put("GST_REG", rHeader.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
        header.put("GST_REG_NO", "GST NO.: " + rHeader.get(CompanyModel.CONTENT_URI + "/gst_reg_no") );

        address = rHeader.get(CustomerModel.CONTENT_URI + "/address_01");

        if (address != null && !address.equals("")) {
            header.put("CUST_ADDRESS_01", address);
        } else {
            header.put("CUST_ADDRESS_01", "");
        }
        address2 = rHeader.get(CustomerModel.CONTENT_URI + "/address_02");

        if (address2 != null && !address2.equals("")) {
            header.put("CUST_ADDRESS_02", address2);
        } else {
            header.put("CUST_ADDRESS_02", "");
        }

        address = rHeader.get(CustomerModel.CONTENT_URI + "/address_03");

        if (address != null && !address.equals("")) {
            header.put("CUST_ADDRESS_03", address);
        } else {
            header.put("CUST_ADDRESS_03", "");
        }

        // The fourth address line has no tag of its own and is appended to CUST_ADDRESS_03 after a
        // space; if line three was empty the result starts with that space, for example " X".
        address = rHeader.get(CustomerModel.CONTENT_URI + "/address_04");

        if (address != null && !address.equals("")) {
            header.put("CUST_ADDRESS_03", header.get("CUST_ADDRESS_03") + " " + address);
        }



        //Company Address
        header.put("COMPANY_ADDRESS_LINE_01", rHeader.get(CompanyModel.CONTENT_URI + "/address_01") + " " + rHeader.get(CompanyModel.CONTENT_URI + "/address_02"));
        header.put("COMPANY_ADDRESS_LINE_02", rHeader.get(CompanyModel.CONTENT_URI + "/address_03") + " " + rHeader.get(CompanyModel.CONTENT_URI + "/address_04"));

        // Builds one contact line: phone_01 "111", phone_02 "222" and fax_01 "333" give "Tel.:
        // 111/222  Fax : 333". The "Tel.: " label stays even with no phone, and each second number
        // is joined with "/".
        String companyTel = "";

        String companyTel1 = rHeader.get(CompanyModel.CONTENT_URI + "/phone_01");
        if (companyTel1 != null && !companyTel1.equals("")) {
            companyTel = "Tel.: " + companyTel1;
        } else {
            companyTel = "Tel.: ";
        }

        String companyTel2 = rHeader.get(CompanyModel.CONTENT_URI + "/phone_02");

        if (companyTel2 != null && !companyTel2.equals("")) {
            companyTel = companyTel + "/" + companyTel2;
        }

        String companyFax = rHeader.get(CompanyModel.CONTENT_URI + "/fax_01");
        if (companyFax != null && !companyFax.equals("")) {
            companyTel = companyTel + "  Fax : " + companyFax;
        }

        String companyFax2 = rHeader.get(CompanyModel.CONTENT_URI + "/fax_02");
        if (companyFax2 != null && !companyFax2.equals("")) {
            companyTel = companyTel + "/" + companyFax2;
        }

        header.put("COMPANY_TEL", companyTel);

        header.put("CUST_NAME", rHeader.get(CustomerModel.CONTENT_URI + "/company_name"));
        header.put("CUST_NAME_1", rHeader.get(CustomerModel.CONTENT_URI + "/company_name_01"));

        String custRef = rHeader.get(CustomerModel.CONTENT_URI + "/ref_code");
        if (custRef != null && !custRef.equals("")) {
            header.put("CUST_REF", custRef);
        } else {
            header.put("CUST_REF", "");
        }

        header.put("CUST_GST_NO", rHeader.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));

        //Delivery address
        String delAddress = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/del_address_01");
        if (delAddress != null && !delAddress.equals("")) {
            header.put("CUST_DEL_ADD_01", delAddress);
        } else {
            header.put("CUST_DEL_ADD_01", "");
        }

        delAddress = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/del_address_02");

        if (delAddress != null && !delAddress.equals("")) {
            header.put("CUST_DEL_ADD_02", delAddress);
        } else {
            header.put("CUST_DEL_ADD_02", "");
        }

        delAddress = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/del_address_03");

        if (delAddress != null && !delAddress.equals("")) {
            header.put("CUST_DEL_ADD_03", delAddress);
        } else {
            header.put("CUST_DEL_ADD_03", "");
        }

        delAddress = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/del_address_04");

        if (delAddress != null && !delAddress.equals("")) {
            header.put("CUST_DEL_ADD_03", header.get("CUST_DEL_ADD_03") + " " + delAddress);
        }

        // Prints the delivery address when its first line is present, otherwise the billing
        // address. CUST_DEL_ADD_01 was always set to a non-null string above, so isEmpty cannot
        // see null here. No _04 tag is put in either branch, so the CUST_DEL_BILL_ADD_04 values
        // are null; the fourth address line is already folded into _03.
        if(header.get("CUST_DEL_ADD_01").isEmpty()){
            header.put("CUST_DEL_BILL_ADD_01", header.get("CUST_ADDRESS_01"));
            header.put("CUST_DEL_BILL_ADD_02", header.get("CUST_ADDRESS_02"));
            header.put("CUST_DEL_BILL_ADD_03", header.get("CUST_ADDRESS_03"));
            header.put("CUST_DEL_BILL_ADD_04", header.get("CUST_ADDRESS_04"));
        }else{
            header.put("CUST_DEL_BILL_ADD_01", header.get("CUST_DEL_ADD_01"));
            header.put("CUST_DEL_BILL_ADD_02", header.get("CUST_DEL_ADD_02"));
            header.put("CUST_DEL_BILL_ADD_03", header.get("CUST_DEL_ADD_03"));
            header.put("CUST_DEL_BILL_ADD_04", header.get("CUST_DEL_ADD_04"));
        }


        header.put("DOC_CODE", rHeader.get(SalesRetHdrModel.CONTENT_URI + "/doc_code"));


        String date = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/doc_date");
        Date formattedDate;
        // If the stored date cannot be parsed or formatted, any exception falls back to printing
        // the raw string unchanged.
        try {
            formattedDate = printingUtil.parseDate(date);
            header.put("DOC_DATE", printingUtil.formatDate(formattedDate));
        } catch (Exception e){
            header.put("DOC_DATE", date);
        }

        // Read from the application-wide static user name, not from the document, and upper-cased.
        header.put("USERNAME", MyApplication.USERNAME.toUpperCase());

        header.put("DOC_REF", rHeader.get(SalesRetHdrModel.CONTENT_URI + "/ref_code"));

        String delAttn = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/del_attention");

        if (delAttn != null && !delAttn.equals("")) {
            header.put("DEL_ATTN", delAttn);
        } else {
            header.put("DEL_ATTN", "");
        }

        String delTel = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/del_phone_01");

        if (delTel != null && !delTel.equals("")) {
            header.put("DEL_TEL", delTel);
        } else {
            header.put("DEL_TEL", "");
        }

        String delFax = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/del_fax_01");

        if (delFax != null && !delFax.equals("")) {
            header.put("DEL_FAX", delFax);
        } else {
            header.put("DEL_FAX", "");
        }

        header.put("CUST_CODE", rHeader.get(CustomerModel.CONTENT_URI + "/code"));

        // A single try covers all the amount tags, so the first failure ends the block: tags put
        // before it stay, those after it are left out, and the error is only logged. For example,
        // a missing disc_amt makes Double.parseDouble(null) throw, which keeps SUB_TOTAL but
        // leaves out DISC_AMT, NET_AMT, TAX_AMT and TTL_AMT.
        try {
            String netAmt = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/net_amt");

            header.put("CURRENCY_IN_WORD", printingUtil.currencyInWords(netAmt));

            String remark1 = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/remark_01");
            header.put("REMARK1", remark1);
            String remark2 = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/remark_02");
            header.put("REMARK2", remark2);
            List<String> remark_list = new ArrayList<>();

            if (remark1 != null && !remark1.isEmpty()) {
                remark_list.add(remark1);
            }
            if (remark2 != null && !remark2.isEmpty()) {
                remark_list.add(remark2);
            }
            // Joins only the non-empty remarks with one space, so two blank remarks give "" and
            // one remark gives that remark alone.
            String remarks = TextUtils.join(" ",remark_list);
            header.put("REMARK_01", remarks);
            header.put("REMARKS", remarks);

            double docAmt = Double.parseDouble(rHeader.get(SalesRetHdrModel.CONTENT_URI + "/order_amt"));
            header.put("SUB_TOTAL", printingUtil.formatCurrency(docAmt));

            double discAmt = Double.parseDouble(rHeader.get(SalesRetHdrModel.CONTENT_URI + "/disc_amt"));
            header.put("DISC_AMT", printingUtil.formatCurrency(discAmt));

            // NET_AMT is the pre-tax value order_amt minus disc_amt (100 and 10 give 90), while
            // TTL_AMT below shows the stored net_amt.
            double netTotal = docAmt - discAmt;
            header.put("NET_AMT", printingUtil.formatCurrency(netTotal));

            double taxTotal = Double.parseDouble(rHeader.get(SalesRetHdrModel.CONTENT_URI + "/tax_amt"));
            header.put("TAX_AMT", printingUtil.formatCurrency(taxTotal));

            double nettTTL = Double.parseDouble(rHeader.get(SalesRetHdrModel.CONTENT_URI + "/net_amt"));
            header.put("TTL_AMT", printingUtil.formatCurrency(nettTTL));
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }

        String status = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/status");

        // Only the exact string "1" marks the document as void.
        if (status != null && status.equals("1")) {
            header.put("STATUS", "VOID");
        } else {
            header.put("STATUS", "");
        }

        String ccCode = rHeader.get(CustomerCategoryModel.CONTENT_URI + "/code");
        header.put("CC_CODE", ccCode);
        String ccDesc = rHeader.get(CustomerCategoryModel.CONTENT_URI + "/description");
        header.put("CC_DESC", ccDesc);
        String ccCD = ccCode + " - " + ccDesc;
        header.put("CC_CD", ccCD);

        String isPrinted = rHeader.get(SalesRetHdrModel.CONTENT_URI + "/is_printed");

        // Any non-empty value other than "0" means the document was printed before, so the copy is
        // marked "REPRINT".
        if (isPrinted != null && !isPrinted.equals("") && !isPrinted.equals("0")) {
            header.put("PRINTED", "REPRINT");
        } else {
            header.put("PRINTED", "");
        }

        String divCode = rHeader.get(DivisionModel.CONTENT_URI + "/code");
        header.put("DIV_CODE", divCode);
        String divDesc = rHeader.get(DivisionModel.CONTENT_URI + "/description");
        header.put("DIV_DESC", divDesc);

        String divRemark = rHeader.get(DivisionModel.CONTENT_URI + "/remark");
        // The full remark is kept, and each newline-separated line also gets a numbered tag:
        // "a\nb" gives DIV_REMARK_1 "a" and DIV_REMARK_2 "b".
        if(divRemark!=null){
            header.put("DIV_REMARK", divRemark);
            String[] divRemarkAr = divRemark.split("\n");
            for(int j=0; j<divRemarkAr.length; j++){
                header.put("DIV_REMARK" + "_"+ (j+1), divRemarkAr[j]);
            }
        }
        header.put("TYPE", rHeader.get(SalesRetHdrModel.CONTENT_URI + "/userfield_01"));
        header.put("C_NOTE", rHeader.get(CustomerFieldModel.CONTENT_URI + "/usertext_01"));
        // Unlike the other lookups, this key is the bare column name with no content URI prefix.
        header.put("BRANCH", rHeader.get("branch_code"));
        String branchName = rHeader.get(CustomerBranchModel.CONTENT_URI + "/name");
        header.put("BRANCH_NAME", (branchName == null)?"":branchName);

        // S_NAME is the full name and F_NAME and L_NAME are its parts: first name "A" and last
        // name "B" give S_NAME "A B". With only a last name, S_NAME becomes " B".
        String sName = rHeader.get(UserProfilesModel.CONTENT_URI + "/firstname");

        if(sName != null && !sName.equals("")){
            header.put("S_NAME", sName);
            header.put("F_NAME", sName);
        }else{
            header.put("S_NAME", "");
            header.put("F_NAME", "");
        }

        sName = rHeader.get(UserProfilesModel.CONTENT_URI + "/lastname");

        if(sName != null && !sName.equals("")){
            header.put("S_NAME", header.get("S_NAME") + " " + sName);
            header.put("L_NAME", sName);
        }else{
            header.put("L_NAME", "");
        }

        header.put("TIN_NO", rHeader.get(CompanyModel.CONTENT_URI + "/tin_no"));
        header.put("SST_NO", rHeader.get(CompanyModel.CONTENT_URI + "/sst_no"));
        header.put("NEW_SSM_NO", rHeader.get(CompanyModel.CONTENT_URI + "/new_ssm_no"));

        String field;
        // The tag number is the text after the first underscore, read as an int, so a name such as
        // "userfield_01" maps to UFIELD1 because leading zeros drop. NumberUtils.toInt yields 0
        // for non-numeric text, and a name with no underscore would throw on index 1.
        for (final String userfield : DocHdrFieldModel.USERFIELDS) {
            field = "UFIELD" + NumberUtils.toInt(userfield.split("_")[1]);
            header.put(field, rHeader.get(DocHdrFieldModel.CONTENT_URI + "/" + userfield));
        }
        for (final String usertext : DocHdrFieldModel.USERTEXTS) {
            field = "UTEXT" + NumberUtils.toInt(usertext.split("_")[1]);
            header.put(field, rHeader.get(DocHdrFieldModel.CONTENT_URI + "/" + usertext));
        }

        return header;
    }

    /**
     * Produces one tag map per input row, in input order. As a side effect it fills HDR_DISC in
     * the caller's header map.
     */
    private List<Map<String, String>> parseDetails(List<Map<String, String>> data, Map<String, String> header, Map<String, List<String>> barcodes) {
        List<Map<String, String>> detailsList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            Map<String, String> data_map = data.get(i);
            Map<String, String> detail = new HashMap<>();

            //Server key --> SFA local key
            detail.put("L", data_map.get(SalesRetDtlModel.CONTENT_URI + "/line_no"));

            String code = data_map.get(ItemModel.CONTENT_URI + "/code");
            // A missing item code prints as "-".
            if(code == null){
                code = "-";
            }
            detail.put("ITEM", code);
            detail.put("DESC_1", data_map.get(SalesRetDtlModel.CONTENT_URI + "/description"));

            // LDESC starts as the description and is extended below with the pack size and the
            // batch/expiry line. DESC and DESC_1 keep the plain text.
            detail.put("LDESC", detail.get("DESC_1"));
            detail.put("DESC", detail.get("DESC_1"));

            //Pack from item dimension
            String dimension = data_map.get(ItemModel.CONTENT_URI + "/dimension");
            if(dimension!=null && !dimension.equals("")){
                detail.put("PACK", dimension);
                detail.put("LDESC", detail.get("LDESC") + " " + detail.get("PACK"));
            }else{
                detail.put("PACK", "");
            }

            List<String> info = new ArrayList<>();
            String batchNo = data_map.get(SalesRetDtlModel.CONTENT_URI + "/batch_no");
            // BTH is blank when there is no batch, while 1BTH shows "-" instead, so templates can
            // choose either style. EXP and 1EXP below follow the same pattern.
            if (batchNo != null && !"".equals(batchNo)) {
                detail.put("BTH", batchNo);
                detail.put("1BTH", batchNo);
                info.add(batchNo);
            }
            else {
                detail.put("BTH", "");
                detail.put("1BTH", "-");
            }

            // The raw expiry value goes through formatDate, and a null result counts as no expiry.
            String expDate = printingUtil.formatDate(data_map.get(SalesRetDtlModel.CONTENT_URI + "/expiry_date"));

            if (expDate != null) {
                detail.put("EXP", expDate);
                detail.put("1EXP", expDate);
                info.add(expDate);
            }
            else {
                detail.put("EXP", "");
                detail.put("1EXP", "-");
            }
            if (!info.isEmpty()) {
                // Batch "B1" and expiry "E" give "desc pack<NEWLINE>Batch No: B1, E". The "Batch
                // No" label appears even when only the expiry is present.
                detail.put("LDESC", detail.get("LDESC") + "<NEWLINE>" + "Batch No: " + TextUtils.join(", ", info));
            }

            detail.put("Q", data_map.get(SalesRetDtlModel.CONTENT_URI + "/qty"));

            code = data_map.get(UomModel.CONTENT_URI + "/code");
            if(code == null){
                code = "-";
            }

            detail.put("U", code);
            // A price that cannot be parsed is printed raw rather than dropped.
            try {
                double priceTotal = Double.parseDouble(data_map.get(SalesRetDtlModel.CONTENT_URI + "/price"));
                detail.put("PRICE", printingUtil.formatCurrency(priceTotal));
            } catch (Exception e){
                detail.put("PRICE", data_map.get(SalesRetDtlModel.CONTENT_URI + "/price"));
            }


            // Joins the non-zero line-level discount levels 1 to 4 with "+" and ends with "%":
            // levels "10", "0", "5" and "" give "10+5%". Only the exact string "0" is skipped, so
            // a value like "0.00" would still be shown.
            String discount = null;
            String discount1 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_01");

            if (discount1 != null && !discount1.equals("") && !discount1.equals("0")) {
                discount = "" + discount1;
            }else{
                discount = "";
            }
            String discount2 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_02");
            if (discount2 != null && !discount2.equals("") && !discount2.equals("0")) {
                if(!discount.equals("")){
                    discount += "+";
                }
                discount += discount2;
            }
            String discount3 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_03");
            if (discount3 != null && !discount3.equals("") && !discount3.equals("0")) {
                if(!discount.equals("")){
                    discount += "+";
                }
                discount += discount3;
            }
            String discount4 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_04");
            if (discount4 != null && !discount4.equals("") && !discount4.equals("0")) {
                if(!discount.equals("")){
                    discount += "+";
                }
                discount += discount4;
            }
            if(!discount.equals("")){
                discount += "%";
            }
            detail.put("DISC", discount);


            // Levels 5 to 8 are built into a second string the same way, in the same "+" and "%"
            // format.
            String hdrDiscount = null;
            String hdrDiscount1 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_05");

            if (hdrDiscount1 != null && !hdrDiscount1.equals("") && !hdrDiscount1.equals("0")) {
                hdrDiscount = "" + hdrDiscount1;
            }else{
                hdrDiscount = "";
            }
            String hdrDiscount2 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_06");
            if (hdrDiscount2 != null && !hdrDiscount2.equals("") && !hdrDiscount2.equals("0")) {
                if(!hdrDiscount.equals("")){
                    hdrDiscount += "+";
                }
                hdrDiscount += hdrDiscount2;
            }
            String hdrDiscount3 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_07");
            if (hdrDiscount3 != null && !hdrDiscount3.equals("") && !hdrDiscount3.equals("0")) {
                if(!hdrDiscount.equals("")){
                    hdrDiscount += "+";
                }
                hdrDiscount += hdrDiscount3;
            }
            String hdrDiscount4 = data_map.get(SalesRetDtlModel.CONTENT_URI + "/disc_percent_08");
            if (hdrDiscount4 != null && !hdrDiscount4.equals("") && !hdrDiscount4.equals("0")) {
                if(!hdrDiscount.equals("")){
                    hdrDiscount += "+";
                }
                hdrDiscount += hdrDiscount4;
            }
            if(!hdrDiscount.equals("")){
                hdrDiscount += "%";
            }

            // The header keeps the first non-empty value: a row with no such discount writes "",
            // which a later row can still replace.
            if(header.get("HDR_DISC") == null || "".equals(header.get("HDR_DISC"))){
                header.put("HDR_DISC", hdrDiscount);
            }

            //Order Amt Post Discount
            try {
                // The rates compound. With order_amt 100 and rates 10 then 5, the discount becomes
                // 10, then 10 + (100 − 10) × 0.05 = 14.5, leaving 85.5. The loop runs up to
                // MAX_DISC_LEVEL, not just up to level 4.
                double origOrdAmt = Double.parseDouble(data_map.get(SalesRetDtlModel.CONTENT_URI + "/order_amt"));
                double discAmt = 0;
                double discountRate = 0;
                String fieldName = "";

                // each discount level applies to the amount left after the previous levels
                for(int z = 1; z <= MyApplication.MAX_DISC_LEVEL; z += 1 ){
                    fieldName = SalesRetDtlModel.CONTENT_URI + "/disc_percent_0" + z;
                    discountRate = MyApplication.getDiscRate(data_map, fieldName);

                    discAmt += ((origOrdAmt - discAmt) * (discountRate / 100));
                }
                // The total discount is rounded through the currency decimal-place helper's string
                // form before it is subtracted, so the printed amount matches currency precision.
                discAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
                double afterDiscOrdAmt = origOrdAmt - discAmt;
                detail.put("ODRAMT", printingUtil.formatCurrency(afterDiscOrdAmt));
            } catch (Exception e){
                // Any parse failure in this block prints the literal "ERROR" instead of an amount.
                detail.put("ODRAMT", "ERROR");
            }

            try {
                double taxAmt = Double.parseDouble(data_map.get(SalesRetDtlModel.CONTENT_URI + "/tax_amt"));
                detail.put("TAXAMT", printingUtil.formatCurrency(taxAmt));
            } catch (Exception e){
                detail.put("TAXAMT", data_map.get(SalesRetDtlModel.CONTENT_URI + "/tax_amt"));
            }

            try {
                double netAmt = Double.parseDouble(data_map.get(SalesRetDtlModel.CONTENT_URI + "/net_amt"));
                detail.put("NETAMT", printingUtil.formatCurrency(netAmt));
            } catch (Exception e){
                detail.put("NETAMT", data_map.get(SalesRetDtlModel.CONTENT_URI + "/net_amt"));
            }

            code = data_map.get(TaxGroupModel.CONTENT_URI + "/code");

            if(code == null){
                code = "-";
            }

            detail.put("G", code);
            detail.put("LOC", data_map.get(LocationModel.CONTENT_URI + "/code"));
            detail.put("RCODE", data_map.get(ReasonModel.CONTENT_URI + "/code"));
            detail.put("RDESC", data_map.get(ReasonModel.CONTENT_URI + "/description"));
            detail.put("REMARK", data_map.get("remark"));

            // Barcode lists are looked up by item id and UOM id joined with "#", so ids 7 and 3
            // give the key "7#3". When there is no entry, null is passed to the formatter.
            List<String> itemBarcodes = barcodes.get(data_map.get("item_id") + "#" + data_map.get("uom_id"));
            detail.put("BARCODES", printingUtil.formatUomBarcodes(itemBarcodes));

            // The single barcode stored on the item is kept apart from the per-UOM barcode list
            // above.
            detail.put("BARCODE", data_map.get(ItemModel.CONTENT_URI + "/barcode"));

            detailsList.add(detail);
        }
        return detailsList;
    }
}
