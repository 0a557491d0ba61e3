/*
 * Turns one e-invoice API response into the string maps a print template fills in, with keys
 * naming the tags. parse builds the file name, the header map and a tax list from the invoice
 * header, and keeps the invoice in a field so that parseHeader can read its e-invoice QR data.
 * getDtlTemplateMapsFromAPI then builds one map per item line and writes line totals, adjustment
 * and header-discount values back into the header map it is given. It reads TTL_AMT and TAX_AMT
 * from that map, so it needs a header map from parse with both amounts filled. Every amount is
 * formatted with the stripZero setting read once when the parser is built.
 */
package com.ixronex.ssp.einvoice;

import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvDtl;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;
import com.ixronex.ssp.einvoice.api.dataresponse.EInvoice;
import com.ixronex.ssp.einvoice.api.dataresponse.Gst;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.printing.billing.invoice.InvoiceTagData;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EInvoiceParser {
    /**
     * Marker put between a description and the extra text joined to it in ADESC, PDESC and RDESC,
     * used in place of a real line break.
     */
    public static final String NEWLINE = "<NEWLINE>";
    
    private static final String TAG = "EInvoiceParser";
    
    /**
     * Used for the credit and cash sales-type strings and to build the PrintingUtil that formats
     * dates, file names and amounts in words.
     */
    private Context context;
    /**
     * Set by parse before the header is built, because parseHeader reads the e-invoice QR URL and
     * UUID from it rather than from its header argument.
     */
    private EInvoice invoice;
    private PrintingUtil printingUtil;
    /**
     * Read from SysSettings once in the constructor and passed to every
     * displayCurrencyDecimalPlace call that takes it, so a change to the setting only reaches
     * parsers built afterwards.
     */
    private boolean stripZero;
    
    public EInvoiceParser(Context context) {
        this.context = context;
        printingUtil = new PrintingUtil(this.context);
        SysSettings sysSettings = new SysSettings();
        stripZero = sysSettings.isPrintStripZero();
    }
    
    /**
     * Builds the file name, header map and tax list from the same DoInvHdr; the invoice field is
     * assigned first because parseHeader depends on it. Detail lines are not handled here, so the
     * caller passes the returned header map to getDtlTemplateMapsFromAPI afterwards.
     */
    public InvoiceTagData parse(EInvoice invoice) {
        this.invoice = invoice;
        
        InvoiceTagData data = new InvoiceTagData();
        data.setFileName(this.parseFileName(invoice.getDoInvHdr()));
        data.setHeader(this.parseHeader(invoice.getDoInvHdr()));
        data.setGst(this.parseGst(invoice.getDoInvHdr().getGst()));
        return data;
    }
    
    private String parseFileName(DoInvHdr hdr) {
        return printingUtil.generateFileName(hdr.getInvCode());
    }
    
    /**
     * Copies header, company, customer, salesman and total fields into tag keys, often under two
     * names such as InvoiceN and INV_CODE, so templates using either name print the same value.
     * Blank or null text fields are mostly stored as an empty string or "-". A failed amount parse
     * leaves the remaining amount tags out of the map.
     */
    private Map<String, String> parseHeader(DoInvHdr hdr) {
        Map<String, String> headerData = new HashMap<String, String>();
        String salesType = hdr.getSalesType();
        // Only a sales type of "r" in any case picks the credit strings; any other value, null
        // included, falls to cash because the literal is the receiver of equalsIgnoreCase.
        headerData.put("S_TYPE", "r".equalsIgnoreCase(salesType)?context.getString(R.string.credit):context.getString(R.string.cash));
        headerData.put("TITLE_SLS_TYPE", "r".equalsIgnoreCase(salesType)?context.getString(R.string.invoice_sales_type):context.getString(R.string.cash_sales_type));
        headerData.put("TOTAL_QTY", hdr.getTotalQty());

        headerData.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));
        headerData.put("CO_NAME", hdr.getCompany().getCompanyName());
        headerData.put("COMPANY_NAME", headerData.get("CO_NAME"));
        
        headerData.put("COMPANY_NAME_01", hdr.getCompany().getCompanyName01());
        headerData.put("CO_REGNO", hdr.getCompany().getRegistrationNo());

        String regNo = headerData.get("CO_REGNO");
        if (regNo != null) {
            // CO_NAME keeps the plain name, while COMPANY_NAME gets the registration number added
            // whenever one is present, for example "ABC TRADING   (12345-X)".
            headerData.put("COMPANY_NAME", hdr.getCompany().getCompanyName()
                    + "   (" + regNo + ")");
        }
        
        String div_remark = hdr.getCompany().getRemark();
        if (div_remark != null) {
            headerData.put("COMPANY_REMARK", div_remark);
        }
        
        div_remark = hdr.getDivision().getRemark();
        if (div_remark != null) {
            headerData.put("DIV_REMARK", div_remark);
            
            // Each remark line gets a numbered tag from 1, so "Line A\nLine B" yields DIV_REMARK_1
            // "Line A" and DIV_REMARK_2 "Line B"; String.split drops trailing empty lines.
            String[] tokens = div_remark.split("\n");
            for (int i=0; i<tokens.length; i++) {
                int seq = i+1;
                headerData.put("DIV_REMARK_" + seq, tokens[i]);
            }
        }
        
        String div_note = hdr.getDivision().getUserfield01();
        if (div_note == null || div_note.equals("")) {
            div_note = "";
        }
        headerData.put("DIV_NOTE", div_note);
        
        headerData.put("GST_NO", hdr.getCompany().getGstRegNo());
        headerData.put("GST_REG_NO", "GST NO.: " + hdr.getCompany().getGstRegNo());
        
        headerData.put("COMPANY_ADDRESS_LINE_01", hdr.getCompany().getAddress01() + " " + hdr.getCompany().getAddress02());
        headerData.put("COMPANY_ADDRESS_LINE_02", hdr.getCompany().getAddress03() + " " + hdr.getCompany().getAddress04());
        
        // Joins the present numbers into one line: phone 111, phone 222 and fax 333 give "Tel.:
        // 111/222  Fax : 333". The "/" is added even when the first number is missing, so only
        // phone 222 gives "Tel.: /222".
        String tel_no = "Tel.: ";
        String phone_01 = hdr.getCompany().getPhone01();
        if (phone_01 != null && !phone_01.equals("")) {
            tel_no += phone_01;
        }
        
        String phone_02 = hdr.getCompany().getPhone02();
        if (phone_02 != null && !phone_02.equals("")) {
            tel_no += "/" + phone_02;
        }
        
        String fax_01 = hdr.getCompany().getFax01();
        if (fax_01 != null && !fax_01.equals("")) {
            tel_no += "  Fax : " + fax_01;
        }
        
        String fax_02 = hdr.getCompany().getFax02();
        if (fax_02 != null && !fax_02.equals("")) {
            tel_no += "/" + fax_02;
        }
        
        headerData.put("COMPANY_TEL", tel_no);
        
        headerData.put("COMPANY_TEL_1", hdr.getCompany().getPhone01()); //Support for tag separating tel & fax.
        headerData.put("COMPANY_TEL_2", hdr.getCompany().getPhone02());
        headerData.put("COMPANY_FAX_1", hdr.getCompany().getFax01());
        headerData.put("COMPANY_FAX_2", hdr.getCompany().getFax02());
        
        headerData.put("AREA", hdr.getAreaCode());
        headerData.put("CUST_NAME", hdr.getCustomer().getCompanyName());
        headerData.put("CUST_NAME_1", hdr.getCustomer().getCompanyName01());
        
        String cust_ref = hdr.getCustomer().getRefCode();
        if (cust_ref != null && !cust_ref.equals("")) {
            headerData.put("CUST_REF", cust_ref);
        } else {
            headerData.put("CUST_REF", "");
        }
        
        headerData.put("CUST_GST_NO", hdr.getCustomer().getGstRegNo());
        String address_01 = hdr.getBillAddress01();
        if (address_01 == null || address_01.isEmpty()) {
            address_01 = "";
        }
        headerData.put("CUST_ADDRESS_01", address_01);
        String address_02 = hdr.getBillAddress02();
        if (address_02 == null || address_02.isEmpty()) {
            address_02 = "";
        }
        headerData.put("CUST_ADDRESS_02", address_02);
        String address_03 = hdr.getBillAddress03();
        if (address_03 == null || address_03.isEmpty()) {
            address_03 = "";
        }
        headerData.put("CUST_ADDRESS_03", address_03);
        String address_04 = hdr.getBillAddress04();
        if (address_04 == null || address_04.isEmpty()) {
            address_04 = "";
        }
        headerData.put("CUST_ADDRESS_04", address_04);
        
        String delAddress_01 = hdr.getDelAddress01();
        if (delAddress_01 == null || delAddress_01.isEmpty()) {
            delAddress_01 = "";
        }
        headerData.put("CUST_DEL_ADD_01", delAddress_01); 
        String delAddress_02 = hdr.getDelAddress02();
        if (delAddress_02 == null || delAddress_02.isEmpty()) {
            delAddress_02 = "";
        }
        headerData.put("CUST_DEL_ADD_02", delAddress_02); 
        String delAddress_03 = hdr.getDelAddress03();
        if (delAddress_03 == null || delAddress_03.isEmpty()) {
            delAddress_03 = "";
        }
        headerData.put("CUST_DEL_ADD_03", delAddress_03);
        String delAddress_04 = hdr.getDelAddress04();
        if (delAddress_04 == null || delAddress_04.isEmpty()) {
            delAddress_04 = "";
        }
        headerData.put("CUST_DEL_ADD_04", delAddress_04);
        
        // Only the first delivery address line decides the choice: if it is empty, all four
        // combined lines come from the billing address, otherwise all four come from the delivery
        // address, even where some delivery lines are blank.
        if (headerData.get("CUST_DEL_ADD_01").isEmpty()) {
            headerData.put("CUST_DEL_BILL_ADD_01", headerData.get("CUST_ADDRESS_01")); 
            headerData.put("CUST_DEL_BILL_ADD_02", headerData.get("CUST_ADDRESS_02")); 
            headerData.put("CUST_DEL_BILL_ADD_03", headerData.get("CUST_ADDRESS_03"));
            headerData.put("CUST_DEL_BILL_ADD_04", headerData.get("CUST_ADDRESS_04"));
        } else {
            headerData.put("CUST_DEL_BILL_ADD_01", headerData.get("CUST_DEL_ADD_01")); 
            headerData.put("CUST_DEL_BILL_ADD_02", headerData.get("CUST_DEL_ADD_02")); 
            headerData.put("CUST_DEL_BILL_ADD_03", headerData.get("CUST_DEL_ADD_03"));
            headerData.put("CUST_DEL_BILL_ADD_04", headerData.get("CUST_DEL_ADD_04"));
        }
        
        headerData.put("InvoiceN", hdr.getInvCode());
        headerData.put("INV_CODE", hdr.getInvCode());
        
        headerData.put("BRANCH", hdr.getBranchCode());
        String cus_branch_name = hdr.getCustomerBranch().getName();
        if(cus_branch_name == null){
        	cus_branch_name = "";
        }
        headerData.put("BRANCH_NAME", cus_branch_name);
        headerData.put("Branch", hdr.getBranchCode());
        
        String docDate = hdr.getDocDate();
        // When the stored date cannot be parsed or formatted, the raw string is printed as it came
        // instead of dropping the tag.
        try {
            Date tempDocDate = printingUtil.parseDate(docDate);
            headerData.put("InvoiceD", printingUtil.formatDate(tempDocDate));
            headerData.put("DOC_DATE", printingUtil.formatDate(tempDocDate));
        } catch (Exception e) {
            headerData.put("InvoiceD", docDate);
            headerData.put("DOC_DATE", docDate);
        }
        
        String dueDate = hdr.getDueDate();
        try {
            Date tempDueDate = printingUtil.parseDate(dueDate);
            headerData.put("DUE_D", printingUtil.formatDate(tempDueDate));
        } catch (Exception e) {
            headerData.put("DUE_D", dueDate);
        }
        
        headerData.put("InvoiceT", hdr.getTermCode());
        headerData.put("TERM", hdr.getTermCode());
        
        headerData.put("CUST_TERM", hdr.getCustomer().getCode());
        
        // InvoiceS and SALESMAN come from the application's USERNAME, upper-cased, while S_CODE
        // comes from the user stored on the invoice, so the two can differ.
        headerData.put("InvoiceS", MyApplication.USERNAME.toUpperCase());
        headerData.put("SALESMAN", MyApplication.USERNAME.toUpperCase());
        headerData.put("S_CODE", hdr.getUser().getUsername());
        
        String phone = hdr.getUserProfile().getPhone();
        if (phone != null && !phone.equals("")) {
            headerData.put("S_PHONE", phone);
        } else {
            headerData.put("S_PHONE", "");
        }
        
        String firstName = hdr.getUserProfile().getFirstname();
        if (firstName != null && !firstName.equals("")) {
            headerData.put("S_NAME", firstName);
            headerData.put("F_NAME", firstName);
        } else {
            headerData.put("S_NAME", "");
            headerData.put("F_NAME", "");
        }
        
        String lastName = hdr.getUserProfile().getLastname();
        if (lastName != null && !lastName.equals("")) {
            // S_NAME becomes first and last name joined by a space; with no first name it is the
            // last name with a leading space, for example " TAN".
            headerData.put("S_NAME", headerData.get("S_NAME") + " " + lastName);
            headerData.put("L_NAME", lastName);
        } else {
            headerData.put("L_NAME", "");
        }
        
        headerData.put("InvoiceO", hdr.getRefCode());
        headerData.put("REF_CODE", hdr.getRefCode());

        headerData.put("ATTN", hdr.getBillAttention());
        headerData.put("TEL", hdr.getBillPhone01());
        headerData.put("FAX", hdr.getBillFax01());
        
        headerData.put("DEL_ATTN", hdr.getDelAttention());
        headerData.put("DEL_TEL", hdr.getDelPhone01());
        headerData.put("DEL_FAX", hdr.getDelFax01());
        
        headerData.put("CUST_CODE", hdr.getCustomer().getCode());
        
        // One try covers every parsed total, so a bad or null value stops at that point and the
        // later amount tags are left out. getDtlTemplateMapsFromAPI later parses TTL_AMT and
        // TAX_AMT from this map.
        try {
            String totalAmountStr = hdr.getNetLocalAmt();
            String totalAmountInWords = printingUtil.currencyInWords(totalAmountStr);
            headerData.put("CURRENCY_IN_WORD", totalAmountInWords);
            // Adds " ONLY" unless the words already end with it, so the tag never shows it twice.
            headerData.put("CURRENCY_IN_ONLY", !totalAmountInWords.endsWith(" ONLY")?totalAmountInWords + " ONLY":totalAmountInWords);
            
            headerData.put("REMARK_01", hdr.getRemark01() + " " + hdr.getRemark02());
            double subTotal = Double.parseDouble(hdr.getOrderLocalAmt());
            headerData.put("SUB_TOTAL",MyApplication.displayCurrencyDecimalPlace(subTotal,stripZero)); //orderAmount

            double paramDisc = Double.parseDouble(hdr.getDiscLocalAmt());
            headerData.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(paramDisc,stripZero));
            // Net amount is order amount less discount: an order of 200.00 with 20.00 discount
            // gives NET_AMT 180.00.
            headerData.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(subTotal - paramDisc,stripZero));

            double taxAmount = Double.parseDouble(hdr.getTaxLocalAmt());
            headerData.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(taxAmount,stripZero));
            
            double totalAmount = Double.parseDouble(hdr.getNetLocalAmt());
            headerData.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(totalAmount,stripZero));
            // Taxable is net total less tax: a total of 106.00 with 6.00 tax gives TAXABLE 100.00.
            headerData.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(totalAmount - taxAmount,stripZero));
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
        
        String status = hdr.getStatus();
        if(status != null && !status.equals("")) {
            // Only status "1" prints VOID; any other value, empty or null gives an empty tag.
            if(status.equals("1")) { //1 is void
                headerData.put("STATUS", "VOID");
            } else {
                headerData.put("STATUS", "");
            }
        } else {
            headerData.put("STATUS", "");
        }
        
        String printed = hdr.getIsInvoicePrinted();
        // Any non-empty printed flag other than "0" marks the copy as a reprint.
        if (printed != null && !printed.equals("") && !printed.equals("0")) {
            headerData.put("PRINTED", "REPRINT");
        } else {
            headerData.put("PRINTED", "");
        }
        
        
        String cc_code = hdr.getCustomerCategory().getCode();
        headerData.put("CC_CODE", cc_code);
        String cc_desc = hdr.getCustomerCategory().getDescription();
        headerData.put("CC_DESC", cc_desc);
        headerData.put("CC_CD", cc_code + " - " + cc_desc);
        
        headerData.put("C", hdr.getCustomer().getCode());
        
        headerData.put("TIN_NO", hdr.getCompany().getTinNo());
        headerData.put("SST_NO", hdr.getCompany().getSstNo());
        headerData.put("NEW_SSM_NO", hdr.getCompany().getNewSsmNo());
        
        headerData.put("CUST_TIN_NO", hdr.getCustomer().getTinNo());
        headerData.put("CUST_SST_NO", hdr.getCustomer().getSstNo());
        headerData.put("CUST_NEW_REG_NO", hdr.getCustomer().getNewRegNo());
        
        String qrCode = "";
        String uuid = "";
        if(invoice.getExtEinvoiceHdr()!=null) {
        	qrCode = invoice.getExtEinvoiceHdr().getQrUrl();
        	uuid = invoice.getExtEinvoiceHdr().getUuid();
        }
        headerData.put("QR_CODE", qrCode);
        // A missing UUID prints as "-", while a missing QR URL stays empty; the QR values stay
        // empty when the invoice has no e-invoice header.
        headerData.put("EINVOICE_UUID", (uuid==null || uuid.isEmpty())?"-":uuid);
        
        return headerData;
    }
    
    /**
     * Builds a list holding one tax map from the header's single Gst record. Each amount is
     * formatted if it parses and kept raw if it does not.
     */
    private List<Map<String, String>> parseGst(Gst gst) {
        List<Map<String, String>> taxDatas = new ArrayList<Map<String, String>>();
        Map<String,String> taxData = new HashMap<String, String>();
        taxData.put("TAX_CODE", gst.getCode());
        taxData.put("TAX_DESC", gst.getDescription());
        taxData.put("TAX_RATE", gst.getRate());
        try {
            taxData.put("TAXABLE",MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gst.getTaxable()),stripZero));
        } catch (Exception e) {
            taxData.put("TAXABLE", gst.getTaxable());
        }
        try{
            taxData.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gst.getTaxAmt()),stripZero));
        } catch (Exception e) {
            taxData.put("TAX_AMT", gst.getTaxAmt());
        }
        
        // For tax-inclusive records the taxable amount has the tax taken out, e.g. taxable 106.00
        // and tax 6.00 give 100.00. It re-parses the two strings just stored, so if either was
        // left raw and unparseable, the error is logged and TAXABLE keeps its earlier value.
        if("1".equalsIgnoreCase(gst.getInclusive())){
            try {
                double taxable = Double.parseDouble(taxData.get("TAXABLE"));
                double tax_amt = Double.parseDouble(taxData.get("TAX_AMT"));
                taxable = taxable - tax_amt;
                taxData.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(taxable,stripZero));
            }catch(NumberFormatException | NullPointerException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        taxDatas.add(taxData);
        return taxDatas;
    }
    
    /**
     * Builds one tag map per detail line, in input order, and fills the header map with totals
     * taken across the lines. The line whose item code equals adjCode is not printed; its amount
     * goes into the ADJ tags instead. headerData is changed in place and must hold TTL_AMT and
     * TAX_AMT as numbers parseable by Double.parseDouble, or the closing subtotal throws.
     */
    public List<Map<String, String>> getDtlTemplateMapsFromAPI(List<DoInvDtl> invDtls, Map<String, String> headerData,String adjCode) {
        List<Map<String, String>> lineTemplates = new ArrayList<Map<String, String>>();

        // Running totals across all printed lines: whole quantities, the adjustment line's net
        // amount and the summed line discount amounts. They are written to the header after the
        // loop.
        int dTtlQty = 0;
        double adjAmt = 0;
        double ediscTotal = 0;

        for (int i=0; i<invDtls.size(); i++) {
            DoInvDtl invDtl = invDtls.get(i);
            Map<String, String> temp = new HashMap<String, String>();
            
            String code = invDtl.getItem().getCode();
            if (code == null) {
                code = "-";
            }
            temp.put("L", (i + 1) + "");

            //adjustment
            if(adjCode != null && adjCode.equals(code)) {
                try {
                    // adjAmt keeps its previous value when parsing fails, so the closing ESUB_TTL
                    // still subtracts whatever was last parsed, 0 if nothing was.
                    adjAmt = Double.parseDouble(invDtl.getNetLocalAmt());
                    headerData.put("ADJ1",invDtl.getNetLocalAmt());
                    headerData.put("ADJ", MyApplication.displayCurrencyDecimalPlace(adjAmt,stripZero));
                } catch (Exception e) {
                    headerData.put("ADJ", "ERROR");
                    headerData.put("ADJ1", "ERROR");
                }
                try {
                    // Gives the total before adjustment: TTL_AMT 100.00 with an adjustment of
                    // -1.00 gives AMTB4ADJ 101.00.
                    double totalAmt = Double.parseDouble(headerData.get("TTL_AMT"));
                    totalAmt = totalAmt - adjAmt;
                    headerData.put("AMTB4ADJ",MyApplication.displayCurrencyDecimalPlace(totalAmt,stripZero));
                } catch (Exception e) {
                    headerData.put("AMTB4ADJ", "ERROR");
                }
                // The adjustment line gets no entry in the returned list.
                continue;
            }else{
                // A non-adjustment line sets ADJ, ADJ1 and AMTB4ADJ empty only while no
                // adjustment line has set them, so the adjustment values stay wherever it comes.
                if (!headerData.containsKey("ADJ")) {
                    headerData.put("ADJ", "");
                    headerData.put("ADJ1", "");
                    headerData.put("AMTB4ADJ", "");
                }
            }

            temp.put("ITEM", code);
            temp.put("DESC", invDtl.getDescription());
            temp.put("DESC_1", invDtl.getDescription());
            temp.put("1DESC", invDtl.getDescription());
            
            String desc = invDtl.getItem().getDimension();
            if (desc != null && !desc.equals("")) {
                // DESC gains the item dimension, while DESC_1 and 1DESC keep the bare description.
                // ADESC, PDESC, RDESC and ADESC_R all build on this extended DESC.
                temp.put("DESC", temp.get("DESC") + " " + desc);
                temp.put("PACK", desc);
            } else {
                temp.put("PACK", "");
            }
            
            String adesc = invDtl.getItem().getDescription1();
            if (adesc != null && !adesc.equals("")) {
                temp.put("ADESC", temp.get("DESC") + NEWLINE + adesc);
            } else {
                temp.put("ADESC", temp.get("DESC"));
            }
            
            String pdesc = invDtl.getPromotionHdr().getDescription02();
            if (pdesc != null && !pdesc.equals("")) {
                temp.put("PDESC", temp.get("DESC") + NEWLINE + pdesc);
            } else {
                temp.put("PDESC", temp.get("DESC"));
            }
            
            String batch = invDtl.getBatchNo();
            if (batch != null && !batch.equals("")) {
                temp.put("BTH", batch);
                temp.put("1BTH", batch);
            } else {
                temp.put("BTH", "");
                temp.put("1BTH", "-");
            }
            
            String expDate = invDtl.getExpiryDate();
            // A 1970-01-01 expiry counts as no date. The "1"-prefixed tags show "-" where the
            // plain tags are empty.
            if (expDate != null && !expDate.equals("") && !expDate.equals("1970-01-01")) {
                temp.put("EXP", expDate);
                temp.put("1EXP", expDate);
            } else {
                temp.put("EXP", "");
                temp.put("1EXP", "-");
            }

            String qty = invDtl.getQty();
            temp.put("Q", qty);
            // Fractional quantities are cut toward zero before printing and totalling, so "2.5"
            // prints as 2 and adds 2 to DTOTAL_QTY. An unparseable quantity is printed raw and
            // left out of the total.
            try {
                double doubleQty = Double.parseDouble(qty);
                int intQty = ((int) doubleQty);
                temp.put("Q", intQty + "");
                dTtlQty += intQty;
            } catch (NumberFormatException e) {
                Log.w(TAG, e.getMessage(), e);
            }
            
            String uomCode = invDtl.getUom().getCode();
            if (uomCode == null) {
                uomCode = "-";
            }
            temp.put("U", uomCode);
            
            try {
                double unitPrice = Double.parseDouble(invDtl.getPrice());
                temp.put("PRICE", MyApplication.displayCurrencyDecimalPlace(unitPrice, stripZero));
            } catch (Exception e) {
                temp.put("PRICE", invDtl.getPrice());
            }
            
            boolean isFOC = false;
            
            String focFlag = invDtl.getFocFlag();
            // A FOC flag of "1" prints 1PRICE as 0.00 and marks the line FOC, while PRICE keeps
            // the real unit price.
            if (focFlag != null && focFlag.equals("1")) {
                temp.put("1PRICE", "0.00");
                isFOC = true;
            } else {
                temp.put("1PRICE", temp.get("PRICE"));
            }
            
            // Builds the item-discount text from the four item discount levels. Values that are
            // blank or numerically zero are skipped, so 10, 0.00, 5 and empty give "10+5%", and
            // all skipped gives "-".
            String disc1 = invDtl.getDiscPercent01();
            String discDesc = "";
            if (disc1 != null && !disc1.equals("")) {
                if (!isEffectivelyZero(disc1)) {
                    discDesc += disc1;
                }
            }
            
            String disc2 = invDtl.getDiscPercent02();
            if (disc2 != null && !disc2.equals("")) {
                if (!isEffectivelyZero(disc2)) {
                    if (!discDesc.equals("")) {
                        discDesc += "+";
                    }
                    discDesc += disc2;
                }
            }
            
            String disc3 = invDtl.getDiscPercent03();
            if (disc3 != null && !disc3.equals("")) {
                if (!isEffectivelyZero(disc3)) {
                    if (!discDesc.equals("")) {
                        discDesc += "+";
                    }
                    discDesc += disc3;
                }
            }
            
            String disc4 = invDtl.getDiscPercent04();
            if (disc4 != null && !disc4.equals("")) {
                if (!isEffectivelyZero(disc4)) {
                    if (!discDesc.equals("")) {
                        discDesc += "+";
                    }
                    discDesc += disc4;
                }
            }
            
            if (!discDesc.equals("")) {
                discDesc += "%";
            } else {
                discDesc = "-";
            }
            
            temp.put("DISC", discDesc);
            
            // Only a single 100 discount gives exactly "100%" and so counts as FOC; "50+100%" does
            // not.
            if (discDesc.equals("100%")) {
                temp.put("1DISC", "FOC");
                isFOC = true;
            } else {
                temp.put("1DISC", discDesc);
            }
            
            // Discount levels five to eight are summarised into one header text like the item
            // text, but only the literal string "0" counts as zero here, so "0.00" still appears.
            String hdrDisc1 = invDtl.getDiscPercent05();
            String hdrDiscDesc = "";
            if (hdrDisc1 != null && !hdrDisc1.equals("") && !hdrDisc1.equals("0")) {
                hdrDiscDesc += hdrDisc1;
            }
            String hdrDisc2 = invDtl.getDiscPercent06();
            
            if (hdrDisc2 != null && !hdrDisc2.equals("") && !hdrDisc2.equals("0")) {
                if (!hdrDiscDesc.equals("")) {
                    hdrDiscDesc += "+";
                }
                hdrDiscDesc += hdrDisc2;
            }
            
            String hdrDisc3 = invDtl.getDiscPercent07();
            if (hdrDisc3 != null && !hdrDisc3.equals("") && !hdrDisc3.equals("0")) {
                if (!hdrDiscDesc.equals("")) {
                    hdrDiscDesc += "+";
                }
                hdrDiscDesc += hdrDisc3;
            }
            
            String hdrDisc4 = invDtl.getDiscPercent08();
            if (hdrDisc4 != null && !hdrDisc4.equals("") && !hdrDisc4.equals("0")) {
                if (!hdrDiscDesc.equals("")) {
                    hdrDiscDesc += "+";
                }
                hdrDiscDesc += hdrDisc4;
            } 
            
            if (!hdrDiscDesc.equals("")) {
                hdrDiscDesc += "%";
            }
            
            // The first line that yields a non-empty header discount sets HDR_DISC; later lines
            // only fill it while it is still empty.
            if (headerData.get("HDR_DISC") == null || headerData.get("HDR_DISC").equals("")) {
                headerData.put("HDR_DISC", hdrDiscDesc);
            }
            
            // Any failure, including a missing price record or an unparseable price, prints CBP as
            // "-".
            try {
                String cbp = "";
                cbp = invDtl.getItemPricesCbp().getUnitPrice();
                double cbpDouble = Double.parseDouble(cbp);
                temp.put("CBP", MyApplication.displayCurrencyDecimalPlace(cbpDouble, stripZero));
            } catch (Exception e) {
                temp.put("CBP", "-");
            }
            
            // Recomputes the discounted order amount by applying each level to what remains after
            // the earlier levels. An order of 100.00 with 10 then 5 percent gives 10.00 plus 4.50,
            // so ODRAMT is 85.50. Levels past four add nothing, and a null or non-numeric percent
            // on any of the first four makes ODRAMT "ERROR".
            try {
                String strOrderAmt = invDtl.getOrderLocalAmt();
                double orderAmt = Double.parseDouble(strOrderAmt);
                double totalDisc = 0l;
                for(int d=1; d<=MyApplication.MAX_DISC_LEVEL; d++) {
                    double tmpOrderAmt = orderAmt - totalDisc;
                    double discPercent = 0;
                    switch(d) {
                        case 1: discPercent = Double.parseDouble(invDtl.getDiscPercent01()); break;
                        case 2: discPercent = Double.parseDouble(invDtl.getDiscPercent02()); break;
                        case 3: discPercent = Double.parseDouble(invDtl.getDiscPercent03()); break;
                        case 4: discPercent = Double.parseDouble(invDtl.getDiscPercent04()); break;
                    }
                    double discount = discPercent/100;
                    double discAmt = tmpOrderAmt * discount;
                    totalDisc += discAmt;
                }
                // The cascaded discount is rounded through saveCurrencyDecimalPlace before it is
                // subtracted.
                orderAmt = orderAmt - Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalDisc));
                temp.put("ODRAMT",MyApplication.displayCurrencyDecimalPlace(orderAmt,stripZero));
            } catch (Exception e) {
                temp.put("ODRAMT", "ERROR");
            }
            
            try {
                String strDiscAmt = invDtl.getDiscLocalAmt();
                double paramDisc = Double.parseDouble(strDiscAmt);
                temp.put("DAMT", MyApplication.displayCurrencyDecimalPlace(paramDisc,stripZero));
                // Only parsed discount amounts go into EDISC_AMT; a line whose amount fails to
                // parse prints raw and adds nothing.
                ediscTotal += paramDisc;
            } catch (Exception e) {
                temp.put("DAMT", invDtl.getDiscLocalAmt());
            }
            
            double taxAmount = 0;
            try {
                String amt = invDtl.getTaxLocalAmt();
                taxAmount = Double.parseDouble(amt);
                temp.put("TAXAMT", MyApplication.displayCurrencyDecimalPlace(taxAmount,stripZero));
            } catch (Exception e) {
                temp.put("TAXAMT", invDtl.getTaxLocalAmt());
            }
            
            double totalAmount = 0;
            try {
                String amt = invDtl.getNetLocalAmt();
                totalAmount = Double.parseDouble(amt);
                temp.put("NETAMT", MyApplication.displayCurrencyDecimalPlace(totalAmount,stripZero));
            } catch (Exception e) {
                temp.put("NETAMT", invDtl.getNetLocalAmt());
            }
            
            // Line taxable is net less tax, using 0 for either amount that failed to parse, so a
            // line with net 53.00 and tax 3.00 shows 50.00.
            temp.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(totalAmount - taxAmount,stripZero));
            
            String gCode = invDtl.getTaxGroup().getCode();
            if (gCode == null) {
                gCode = "-";
            }
            temp.put("G", gCode);
            
            String barcode = invDtl.getItem().getBarcode();
            if (barcode == null) {
                barcode = "-";
            }
            temp.put("BARCODE", barcode);
            
            String uom_barcode = invDtl.getItem().getBarcode();
            if(uom_barcode == null || uom_barcode.equalsIgnoreCase("")){
                uom_barcode = "-";
            }
            temp.put("UOM_BARCODE", uom_barcode);
            
            String remark = invDtl.getRemark();
            
            temp.put("RDESC", remark);
            
            // RDESC ends up as ADESC, with the line remark added after the NEWLINE marker only
            // when the remark has non-blank text.
            temp.put("RDESC", temp.get("ADESC"));
            if(remark != null && !remark.trim().isEmpty()) {
                temp.put("RDESC", temp.get("ADESC") + NEWLINE + remark);
            }
            // FOC lines, whether from the flag or from a 100% discount, print "FOC " in POF and
            // get " Replacement" appended to ADESC_R.
            temp.put("POF", isFOC?"FOC ":temp.get("PRICE"));
            
            temp.put("ADESC_R",temp.get("ADESC"));
            
            if(isFOC) {
                temp.put("ADESC_R",temp.get("ADESC_R") + " Replacement");
            }
            
            String itemRef = invDtl.getItem().getRefCode();
            if(itemRef == null) {
                itemRef = "-";
            }
            temp.put("ITEM_REF", itemRef);
            lineTemplates.add(temp);
        }

        // Header totals are written after the loop so they cover every printed line; the
        // adjustment line is excluded from quantity and discount totals.
        headerData.put("DTOTAL_QTY",dTtlQty + "");
        headerData.put("EDISC_AMT",MyApplication.displayCurrencyDecimalPlace(ediscTotal));
        double total_amt = Double.parseDouble(headerData.get("TTL_AMT"));
        double total_tax = Double.parseDouble(headerData.get("TAX_AMT"));
        // Subtotal is total less tax, plus line discounts, less adjustment: TTL_AMT 106.00,
        // TAX_AMT 6.00, discounts 5.00 and adjustment -2.00 give 107.00.
        double sub_ttl = total_amt - total_tax + ediscTotal - adjAmt;
        headerData.put("ESUB_TTL",MyApplication.displayCurrencyDecimalPlace(sub_ttl));

        return lineTemplates;
    }
    
    /**
     * Compares the value as a float with zero, so "0", "0.00" and "-0" count as zero, while any
     * text that is not a number counts as non-zero.
     */
    public static boolean isEffectivelyZero(String val) {
        try {
            return Float.parseFloat(val) == 0f;
        } catch (NumberFormatException ex) {
            // not a number, so not zero
        }
        return false;
    }
    
}
