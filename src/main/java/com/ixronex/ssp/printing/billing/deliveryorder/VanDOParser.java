/*
 * Turns one document record, given as string maps keyed by a content URI plus "/column", into the
 * tag maps a print template fills: one header map, one map per printed detail line and one map per
 * tax row. parse runs parseHeader, then parseDetails, then parseGst. The order matters because
 * parseHeader sets netLocalAmt and builds the header map, and parseDetails reads both and writes
 * more header keys. The adjustment item code is read once in the constructor. A detail line
 * carrying that code is not printed and only sets the adjustment totals. Numbers that fail to
 * parse mostly print as raw text or "ERROR" instead of stopping the print.
 */
package com.ixronex.ssp.printing.billing.deliveryorder;

import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerCategory1Model;
import com.ixronex.ssp.model.CustomerCategory2Model;
import com.ixronex.ssp.model.CustomerCategoryModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemBarcodeModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceCBPModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.printing.PrintParser;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets printingUtil from PrintParser and uses it for every date and currency format. netLocalAmt
 * is instance state that parseHeader writes and parseDetails reads during the same parse call.
 */
public class VanDOParser extends PrintParser {
    private static final String TAG = VanDOParser.class.getSimpleName();

    /**
     * DAO taken in the constructor; this class uses it only to load the adjustment code setting.
     */
    protected CallCardV2Db ccDb;
    /**
     * Item code that marks a detail line as an adjustment. When it is null no line matches,
     * because the check in parseDetails needs a non-null value.
     */
    private String moAdjCode;
    /**
     * Header net local amount, used for the adjustment fields.
     */
    private double netLocalAmt;


    public VanDOParser(Context context){
        super(context);
        ccDb = SFADatabase.getDao(CallCardV2Db.class);
        // Loaded once per instance, so a setting changed after construction is not seen by this
        // parser.
        this.moAdjCode = ccDb.loadAdjustmentCodeSetting();
    }

    /**
     * The header parsed first is passed to parseDetails, which adds ADJ, AMTB4ADJ, HDR_DISC,
     * DTOTAL_QTY and TOTAL_CBP to it. The tax rows depend on neither of the others.
     */
    public VanDOTagData parse(VanDOData tagData){
        VanDOTagData printingTagData = new VanDOTagData();

        Map<String, String>         header       = tagData.getHeader();
        List<Map<String, String>>   details      = tagData.getDetails();
        List<Map<String, String>>   gst          = tagData.getGst();

        printingTagData.setHeader( parseHeader(header) );
        printingTagData.setDetails( parseDetails(details, printingTagData.getHeader()) );
        printingTagData.setGst( parseGst(gst) );

        return printingTagData;
    }

    /**
     * Every lookup is CONTENT_URI + "/column" on the flat header map. A missing column gives a
     * null value, and string concatenation prints it as the text "null".
     */
    private Map<String, String> parseHeader(Map<String, String> firstHeader){
        Map<String, String> data = new ArrayMap<>();
        data.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));
        //Company
        for(String companyName: new String[]{ "COMPANY_NAME", "COM_NAME","CO_NAME"}){
            // The same company name is stored under three tag names, so a template using any of
            // them gets it.
            data.put(companyName , firstHeader.get(CompanyModel.CONTENT_URI + "/company_name"));
        }

        String remark = firstHeader.get(CompanyModel.CONTENT_URI  +  "/remark");
        if (remark != null) {
            data.put("COMPANY_REMARK", remark);
        }

        String REGNO = firstHeader.get(CompanyModel.CONTENT_URI + "/registration_no");
        data.put("CO_REGNO", REGNO);
        if(REGNO != null)
            data.put("COMPANY_NAME", data.get("CO_NAME") + "   (" + REGNO + ")");

        // Division Remarks
        remark = firstHeader.get(DivisionModel.CONTENT_URI  +  "/remark");
        if(remark != null) {
            data.put("DIV_REMARK", remark);
            // Each line of the division remark gets its own numbered tag: "A\nB" gives
            // DIV_REMARK_1 "A" and DIV_REMARK_2 "B".
            String remarkSplit [] = remark.split("\n");
            for(int i = 0; i < remarkSplit.length; i++){
                data.put("DIV_REMARK_"+ (i+ 1), remarkSplit [i]);
            }
        }

        data.put("GST_NO", firstHeader.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
        // A missing GST number still prints the prefix followed by "null".
        data.put("GST_REG_NO", "GST NO.: " + firstHeader.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));

        // Plain concatenation, so an empty or missing part leaves "null" or a stray space in the
        // line.
        data.put("COMPANY_ADDRESS_LINE_01", firstHeader.get(CompanyModel.CONTENT_URI + "/address_01") + " " + firstHeader.get(CompanyModel.CONTENT_URI + "/address_02"));

        String address = firstHeader.get(CompanyModel.CONTENT_URI + "/address_01");
        if(address != null && !address.equals("")){
            data.put("COM_ADD_01", address);
        }
        address = firstHeader.get(CompanyModel.CONTENT_URI + "/address_02");
        if(address != null && !address.equals("")){
            data.put("COM_ADD_02", address);
        }
        address = firstHeader.get(CompanyModel.CONTENT_URI + "/address_03");
        if(address != null && !address.equals("")) {
            data.put("COM_ADD_03", address);
        }else{
            // COM_ADD_03 is seeded with "" so that address_04 can be appended below. With
            // address_03 empty and address_04 "Z" the result is " Z", with a leading space.
            data.put("COM_ADD_03", "");
        }
        address = firstHeader.get(CompanyModel.CONTENT_URI + "/address_04");
        if(address != null && !address.equals("")) {
            data.put("COM_ADD_03", data.get("COM_ADD_03") +" "+address);
        }

        data.put("COMPANY_ADDRESS_LINE_02", firstHeader.get(CompanyModel.CONTENT_URI + "/address_03") + " " + firstHeader.get(CompanyModel.CONTENT_URI + "/address_04"));

        // Builds "Tel.: p1/p2  Fax : f1/f2" from whichever parts are present. For example phone_01
        // "111" and fax_01 "222" give "Tel.: 111  Fax : 222", and phone_02 "333" alone gives
        // "Tel.: /333".
        String companyPhone;
        String phone = firstHeader.get(CompanyModel.CONTENT_URI + "/phone_01");
        if (phone != null && !phone.equals("")) {
            companyPhone = "Tel.: " + phone;
            data.put("COM_PHONE1", phone);
        } else {
            companyPhone = "Tel.: ";
        }
        phone = firstHeader.get(CompanyModel.CONTENT_URI + "/phone_02");
        if (phone != null && !phone.equals("")) {
            companyPhone += "/" + phone;
            data.put("COM_PHONE2", phone);
        }
        String fax = firstHeader.get(CompanyModel.CONTENT_URI + "/fax_01");
        if(fax != null && !fax.equals("")){
            companyPhone += "  Fax : " + fax;
            data.put("COM_FAX1", fax);
        }

        fax = firstHeader.get(CompanyModel.CONTENT_URI + "/fax_02");
        if(fax != null && !fax.equals("")){
            companyPhone += "/" + fax;
            data.put("COM_FAX2", fax);
        }

        data.put("COMPANY_TEL", companyPhone);


        //Customer
        data.put("CUST_NAME", firstHeader.get(CustomerModel.CONTENT_URI + "/company_name"));

        String customerRef = firstHeader.get(CustomerModel.CONTENT_URI + "/ref_code");
        // CUST_REF is "" instead of null when the customer has no reference, so templates never
        // print "null" for it.
        if(customerRef != null && !customerRef.equals(""))
            data.put("CUST_REF", customerRef);
        else
            data.put("CUST_REF", "");

        data.put("CUST_GST_NO", firstHeader.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));

        data.put("CUST_ADDRESS_01", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/bill_address_01"));
        data.put("CUST_ADDRESS_02", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/bill_address_02"));
        String customerAddress =firstHeader.get(DoInvHdrModel.CONTENT_URI + "/bill_address_03");
        if(customerAddress != null && !customerAddress.equals("")){
            data.put("CUST_ADDRESS_03",customerAddress);
        }else{
            data.put("CUST_ADDRESS_03","");
        }

        address = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/bill_address_04");
        if(address != null && !address.equals("")){
            data.put("CUST_ADDRESS_03", data.get("CUST_ADDRESS_03") + " " + address);
        }

        address = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/del_address_01");
        // Every CUST_DEL_ADD_0n key is put as a non-null string. The length() check below relies
        // on that for CUST_DEL_ADD_01.
        if(address != null && !address.equals("")){
            data.put("CUST_DEL_ADD_01",address);
        }else{
            data.put("CUST_DEL_ADD_01","");
        }

        address = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/del_address_02");
        if(address != null && !address.equals("")){
            data.put("CUST_DEL_ADD_02",address);
        }else{
            data.put("CUST_DEL_ADD_02","");
        }

        address = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/del_address_03");
        if(address != null && !address.equals("")) {
            data.put("CUST_DEL_ADD_03",address);
        }else{
            data.put("CUST_DEL_ADD_03","");
        }

        address = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/del_address_04");
        if(address != null && !address.equals("")){
            data.put("CUST_DEL_ADD_03",  data.get("CUST_DEL_ADD_03") + " " + address);
        }

        // Fall back to the billing address when there is no delivery address
        if(data.get("CUST_DEL_ADD_01").length() == 0){
            data.put("CUST_DEL_BILL_ADD_01", data.get("CUST_ADDRESS_01"));
            data.put("CUST_DEL_BILL_ADD_02", data.get("CUST_ADDRESS_02"));
            data.put("CUST_DEL_BILL_ADD_03", data.get("CUST_ADDRESS_03"));
            data.put("CUST_DEL_BILL_ADD_04", data.get("CUST_ADDRESS_04"));
        }else {
            data.put("CUST_DEL_BILL_ADD_01", data.get("CUST_DEL_ADD_01"));
            data.put("CUST_DEL_BILL_ADD_02", data.get("CUST_DEL_ADD_02"));
            data.put("CUST_DEL_BILL_ADD_03", data.get("CUST_DEL_ADD_03"));
            data.put("CUST_DEL_BILL_ADD_04", data.get("CUST_DEL_ADD_04"));
        }

        // Document Header
        data.put("DOC_CODE", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/do_code"));
        data.put("INV_CODE", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));

        String tmpDate = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/doc_date");
        try {
            // Reformats the stored date for printing. If parsing throws for any reason, the raw
            // stored string is printed instead.
            Date d = printingUtil.parseDate(tmpDate);
            data.put("DOC_DATE", printingUtil.formatDate(d));
        } catch(Exception ex){
            data.put("DOC_DATE", tmpDate);
        }

        data.put("TERM", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
        // The salesman is the logged-in user from MyApplication, upper-cased, not a field of the
        // record.
        data.put("SALESMAN", MyApplication.USERNAME.toUpperCase());
        // PO_CODE and REF_CODE hold the same header ref_code under two tag names.
        data.put("PO_CODE", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/ref_code"));
        data.put("REF_CODE", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/ref_code"));
        data.put("ATTN", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/bill_attention"));

        data.put("TEL", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/bill_phone_01"));
        data.put("FAX", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/bill_fax_01"));
        data.put("DEL_ATTN", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/del_attention"));
        data.put("DEL_TEL", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/del_phone_01"));
        data.put("DEL_FAX", firstHeader.get(DoInvHdrModel.CONTENT_URI + "/del_fax_01"));
        data.put("CUST_CODE", firstHeader.get(CustomerModel.CONTENT_URI + "/code"));

        // All header totals share one try block. A parse failure stops at that point and leaves
        // the later keys unset. netLocalAmt is NaN unless net_local_amt parses, and parseDetails
        // then prints AMTB4ADJ as ERROR.
        this.netLocalAmt = Double.NaN;
        try {
            String tempAmt = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/net_local_amt");
            // Converted from the raw string before the parse below, so words can print even when
            // the later numbers fail.
            data.put("CURRENCY_IN_WORD", printingUtil.currencyInWords(tempAmt));

            double ttlAmt = Double.parseDouble(tempAmt);
            this.netLocalAmt = ttlAmt;
            data.put("TTL_AMT", printingUtil.formatCurrency(ttlAmt));

            String remark01 = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/remark_01");
            String remark02 = firstHeader.get(DoInvHdrModel.CONTENT_URI + "/remark_02");
            // Missing remarks print as "null" inside the joined text.
            data.put("REMARK_01", remark01 + " " + remark02);

            double orderAmt = Double.parseDouble(firstHeader.get(DoInvHdrModel.CONTENT_URI + "/order_local_amt"));
            data.put("SUB_TOTAL", printingUtil.formatCurrency(orderAmt));

            double discAmt = Double.parseDouble(firstHeader.get(DoInvHdrModel.CONTENT_URI + "/disc_local_amt"));
            data.put("DISC_AMT", printingUtil.formatCurrency(discAmt));

            // NET_AMT is computed here as order minus discount, before tax. TTL_AMT above is taken
            // directly from net_local_amt. Example: order 100.00 and discount 10.00 print NET_AMT
            // 90.00.
            double netAmt = orderAmt - discAmt;
            data.put("NET_AMT", printingUtil.formatCurrency(netAmt));

            double taxAmt = Double.parseDouble(firstHeader.get(DoInvHdrModel.CONTENT_URI + "/tax_local_amt"));
            data.put("TAX_AMT", printingUtil.formatCurrency(taxAmt));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }


        String ccCode = firstHeader.get(CustomerCategoryModel.CONTENT_URI + "/code");
        data.put("CC_CODE", ccCode);
        String ccDesc =   firstHeader.get(CustomerCategoryModel.CONTENT_URI + "/description");
        data.put("CC_DESC", ccDesc);
        // Combined "code - description" tag. A missing category prints as "null - null".
        data.put("CC_CD", ccCode + " - " + ccDesc);

        ccCode = firstHeader.get(CustomerCategory1Model.CONTENT_URI + "/code");
        data.put("CC1_CODE", ccCode);
        ccDesc =   firstHeader.get(CustomerCategory1Model.CONTENT_URI + "/description");
        data.put("CC1_DESC", ccDesc);
        data.put("CC1_CD", ccCode + " - " + ccDesc);

        ccCode = firstHeader.get(CustomerCategory2Model.CONTENT_URI + "/code");
        data.put("CC2_CODE", ccCode);
        ccDesc =   firstHeader.get(CustomerCategory2Model.CONTENT_URI + "/description");
        data.put("CC2_DESC", ccDesc);
        data.put("CC2_CD", ccCode + " - " + ccDesc);
        // Currency code, stored under the single-letter tag "C".
        data.put("C", firstHeader.get(CurrencyModel.CONTENT_URI + "/code"));

        String branchName = firstHeader.get(CustomerBranchModel.CONTENT_URI + "/name");
        // A missing branch gives "" rather than null.
        branchName = (branchName != null)? branchName : "";
        data.put("BRANCH_NAME", branchName);

        data.put("TIN_NO", firstHeader.get(CompanyModel.CONTENT_URI + "/tin_no"));
        data.put("SST_NO", firstHeader.get(CompanyModel.CONTENT_URI + "/sst_no"));
        data.put("NEW_SSM_NO", firstHeader.get(CompanyModel.CONTENT_URI + "/new_ssm_no"));

        // Adjustment fields, overwritten in parseDetails when an adjustment line exists
        // adjustment amt
        data.put("ADJ", printingUtil.formatCurrency(0.0));
        // amt before adjustment
        data.put("AMTB4ADJ", data.get("TTL_AMT"));

        return data;
    }

    /**
     * Each detail map becomes one line map, except adjustment lines. Along the way it sums the
     * integer quantity and the cost by price, and after the loop it writes both totals into the
     * header.
     */
    private List<Map<String, String>> parseDetails(List<Map<String, String>> firstDetails, Map<String, String> header){
        List<Map<String, String>> lines = new ArrayList<>();

        double totalCostByPrice = 0;
        int dtotalQty = 0;
        for(Map<String, String> detailMap: firstDetails){
            Map<String, String> line = new ArrayMap<>();
            // No.
            line.put("L", detailMap.get(DoInvDtlModel.CONTENT_URI + "/line_no"));
            // Item Code
            String itemCode = detailMap.get(ItemModel.CONTENT_URI + "/code");
            // A null item code becomes "-" before the adjustment check, so the check compares
            // against "-" in that case.
            itemCode = (itemCode == null)? "-" :itemCode;
            line.put("ITEM", itemCode);

            // calculations for Adjustment Amount
            if(this.moAdjCode != null && this.moAdjCode.equals(itemCode)){
                try{
                    double adjustment = Double.parseDouble(detailMap.get(DoInvDtlModel.CONTENT_URI + "/_ori_net_local_amt"));
                    header.put("ADJ", printingUtil.formatCurrency(adjustment));
                    header.put("AMTB4ADJ", Double.isNaN(this.netLocalAmt) ? "ERROR" : printingUtil.formatCurrency(this.netLocalAmt - adjustment));
                } catch (Exception e){
                    header.put("ADJ", "ERROR");
                    header.put("AMTB4ADJ", "ERROR");
                }
                // Skips the rest of the loop, so the adjustment line adds nothing to the lines,
                // DTOTAL_QTY, TOTAL_CBP or HDR_DISC.
                continue;
            }

            // Item Description
            line.put("DESC", detailMap.get(DoInvDtlModel.CONTENT_URI + "/description"));
            String temp = detailMap.get(ItemModel.CONTENT_URI + "/dimension");
            if( (temp != null) && !temp.equals("")) {
                // Dimension is appended to DESC and also kept alone as PACK. DESC "Soap" with
                // dimension "1L" gives "Soap 1L".
                line.put("DESC", line.get("DESC") + " " + temp);
                line.put("PACK", temp);

            }
            else
                line.put("PACK", "");

            temp = detailMap.get(ItemModel.CONTENT_URI + "/description1");
            if( (temp  != null) && !temp.equals("")){
                // ADESC puts description1 on a new printed line through the <NEWLINE> marker, for
                // example "Soap 1L<NEWLINE>alt".
                line.put("ADESC", line.get("DESC") + "<NEWLINE>" + temp);
            }
            else{
                line.put("ADESC", line.get("DESC") );
            }

            temp = detailMap.get(DoInvDtlModel.CONTENT_URI + "/batch_no");
            if(temp != null){
                // An empty batch number is kept as "". Only null is replaced.
                line.put("BTH", temp);
            }
            else{
                line.put("BTH", "");
            }
            //Qty
            line.put("Q", detailMap.get(DoInvDtlModel.CONTENT_URI + "/qty"));
            // Stays 0 when qty is null or not an integer (for example "2.5"), so that line adds 0
            // to DTOTAL_QTY and to its CBP total, while Q still shows the raw text.
            int intQty = 0;
            try{
                intQty = Integer.parseInt(detailMap.get(DoInvDtlModel.CONTENT_URI + "/qty"));
                dtotalQty = dtotalQty + intQty;
            }catch(NumberFormatException e){
                Log.w(TAG, e.getMessage(), e);
            }
            //UOM
            String uomCode = detailMap.get(UomModel.CONTENT_URI + "/code");
            uomCode = (uomCode == null)? "-" : uomCode;
            line.put("U", uomCode);
            //Price
            try {
                // A null or bad price throws, and the raw value (possibly null) is printed as it
                // is.
                double price = Double.parseDouble(detailMap.get(DoInvDtlModel.CONTENT_URI + "/price"));
                line.put("PRICE", printingUtil.formatCurrency(price));
            } catch(Exception ex){
                line.put("PRICE", detailMap.get(DoInvDtlModel.CONTENT_URI + "/price"));
            }
            //Disc
            String disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_01");
            // Discount levels 1 to 4 are joined with "+" and given a trailing "%", skipping null,
            // "" and the exact text "0". For example "10", "5", "0", "" give "10+5%", while "0.0"
            // would still be shown.
            String discRate = "";

            if(disc != null && !disc.equals("") && !disc.equals("0")){
                discRate += disc;
            }

            disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_02");
            if(disc != null && !disc.equals("") && !disc.equals("0")){
                if(!discRate.equals("")) discRate += "+";
                discRate += disc;
            }

            disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_03");
            if(disc != null && !disc.equals("") && !disc.equals("0")){
                if(!discRate.equals("")) discRate += "+";
                discRate += disc;
            }

            disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_04");
            if(disc != null && !disc.equals("") && !disc.equals("0")){
                if(!discRate.equals("")) discRate += "+";
                discRate += disc;
            }
            if( !discRate.equals(""))
                discRate += "%";

            line.put("DISC", discRate);

            // Same join for levels 5 to 8, used only for the header discount below.
            String discRate2 = "";
            disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_05");
            if(disc != null && !disc.equals("") && !disc.equals("0")){
                discRate2 += disc;
            }

            disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_06");
            if(disc != null && !disc.equals("") && !disc.equals("0")){
                if(!discRate2.equals("")) discRate2 += "+";
                discRate2 += disc;
            }

            disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_07");
            if(disc != null && !disc.equals("") && !disc.equals("0")){
                if(!discRate2.equals("")) discRate2 += "+";
                discRate2 += disc;
            }

            disc = detailMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_08");
            if(disc != null && !disc.equals("") && !disc.equals("0")){
                if(!discRate2.equals("")) discRate2 += "+";
                discRate2 += disc;
            }
            if( !discRate2.equals("")) {
                discRate2 += "%";
            }

            // Only the first line with a non-empty level 5 to 8 text sets HDR_DISC. Later lines
            // never overwrite it. If every line is empty the value stays "".
            if(header.get("HDR_DISC") == null || header.get("HDR_DISC").equals("")){
                header.put("HDR_DISC", discRate2);
            }

            //CBP (Costing By Price)
            double dtotalCBP = 0;
            // CBP shows the unit price, and TOTAL_CBP multiplies it by the integer quantity. For
            // example unit 2.50 and qty 4 give CBP 2.50 and TOTAL_CBP 10.00. A missing price gives
            // "-" and adds 0.
            try {
                dtotalCBP = Double.parseDouble(detailMap.get(ItemPriceCBPModel.CONTENT_URI + "/unit_price"));
                line.put("CBP", printingUtil.formatCurrency(dtotalCBP));
                dtotalCBP *= intQty;
                totalCostByPrice += dtotalCBP;
            } catch(Exception ex){
                line.put("CBP", "-");
                dtotalCBP = 0;
            }
            //Total CBP
            line.put("TOTAL_CBP", printingUtil.formatCurrency(dtotalCBP));

            // Odr Amt
            try{
                // ODRAMT is recomputed from the line order amount with cascading discounts, each
                // level taken off what earlier levels left. For example 100 with 10% then 5% gives
                // 10 plus 4.5, so 14.5, and prints 85.50.
                double odrAmt = Double.parseDouble(detailMap.get(DoInvDtlModel.CONTENT_URI + "/order_local_amt"));

                int maxDiscLevel = MyApplication.MAX_DISC_LEVEL;
                double totalLocalDiscAmt = 0;
                double ttlDiscAmt = 0;

                for(int i = 1; i <= maxDiscLevel; i++){
                    double discRate1 = MyApplication.getDiscRate(detailMap, DoInvDtlModel.CONTENT_URI + "/disc_percent_0" +  i);
                    double orderAmt = odrAmt - totalLocalDiscAmt;

                    double itemDiscAmt = orderAmt * (discRate1 / 100);
                    totalLocalDiscAmt += itemDiscAmt;

                    ttlDiscAmt += itemDiscAmt;
                }

                // Only the summed discount is rounded, through the currency decimal-place string,
                // not each level separately.
                ttlDiscAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(ttlDiscAmt));
                odrAmt = odrAmt - ttlDiscAmt;

                line.put("ODRAMT", printingUtil.formatCurrency(odrAmt));
            } catch(Exception ex){
                line.put("ODRAMT", "ERROR");
            }

            //Tax Amt
            try {
                // A null or bad tax amount is printed raw.
                double taxAmt = Double.parseDouble(detailMap.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"));
                line.put("TAXAMT", printingUtil.formatCurrency(taxAmt));
            } catch(Exception ex){
                line.put("TAXAMT", detailMap.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"));
            }

            //Net Amt
            double netAmt = 0;
            try {
                // netAmt is used only to format NETAMT. Parse failures print the raw value.
                netAmt = Double.parseDouble(detailMap.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
                line.put("NETAMT", printingUtil.formatCurrency(netAmt));
            } catch(Exception ex){
                line.put("NETAMT", detailMap.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
            }

            // TAX Group
            String taxGroupCode = detailMap.get(TaxGroupModel.CONTENT_URI + "/code");
            line.put("G", taxGroupCode != null ? taxGroupCode:"-");

            //Barcode
            String barcode = detailMap.get(ItemModel.CONTENT_URI + "/barcode");
            line.put("BARCODE", (barcode != null)? barcode:"-");

            //UOm Barcode
            String uomBarcode = detailMap.get(ItemBarcodeModel.CONTENT_URI + "/barcode");
            // An empty UOM barcode also becomes "-", while an empty item barcode above passes
            // through as "".
            line.put("UOM_BARCODE", (uomBarcode != null && !uomBarcode.equalsIgnoreCase("") )? uomBarcode:"-");


            //ItemRef Code
            String itemRefCode = detailMap.get(ItemModel.CONTENT_URI + "/ref_code");
            line.put("ITEM_REF", (itemRefCode != null)?itemRefCode:"-");

            lines.add(line);
        }

        // Written after the loop. With no printable lines, DTOTAL_QTY is "0" and TOTAL_CBP is the
        // formatted zero.
        header.put("DTOTAL_QTY", String.valueOf(dtotalQty));
        header.put("TOTAL_CBP", printingUtil.formatCurrency(totalCostByPrice));
        return lines;
    }

    /**
     * Makes one output row per tax row that has a _tax_code. Rows without it are dropped. Taxable
     * and tax amounts are formatted when they parse and printed raw otherwise.
     */
    private List<Map<String,String>> parseGst(List<Map<String, String>> firstGsts){
        List<Map<String,String>> taxs = new ArrayList<>();

        for(int row = 0; row < firstGsts.size(); row++){
            Map<String, String> item = firstGsts.get(row);

            String _tax_code = item.get(TaxGroupModel.CONTENT_URI+ "/_tax_code");
            // The skipped row leaves no gap, because output rows are appended and not indexed by
            // row.
            if(_tax_code == null){
                continue;
            }

            Map<String, String> tax = new HashMap<>();

            tax.put("TAX_CODE", item.get(TaxGroupModel.CONTENT_URI+ "/_tax_code"));
            tax.put("TAX_DESC", item.get(TaxGroupModel.CONTENT_URI+ "/_tax_description"));
            tax.put("TAX_RATE", item.get(TaxGroupModel.CONTENT_URI+ "/_tax_rate"));

            //Taxable
            double taxable = 0;
            try{
                // A null or bad taxable value throws, and the raw value (possibly null) is kept
                // instead.
                taxable = Double.parseDouble( item.get(TaxGroupModel.CONTENT_URI+ "/_taxable"));
                tax.put("TAXABLE", printingUtil.formatCurrency(taxable));
            } catch(Exception ex){
                tax.put("TAXABLE", item.get(TaxGroupModel.CONTENT_URI+ "/_taxable"));
            }

            //Tax Amt
            double taxAmt = 0;
            try{
                taxAmt = Double.parseDouble( item.get(TaxGroupModel.CONTENT_URI+ "/_tax_amt"));
                tax.put("TAX_AMT", printingUtil.formatCurrency(taxAmt));
            } catch(Exception ex){
                tax.put("TAX_AMT", item.get(TaxGroupModel.CONTENT_URI+ "/_tax_amt"));
            }
            taxs.add(tax);
        }

        return taxs;
    }
}
