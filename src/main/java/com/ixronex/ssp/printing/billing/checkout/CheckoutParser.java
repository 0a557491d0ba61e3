/*
 * Turns a loaded check-out record into template tags. parse builds a CheckoutTagData that holds a
 * generated file name and a header map. The header copies customer, check-in, reason and company
 * columns into fixed tag names. Each column is looked up by a key made of its model's content URI
 * plus "/column". The header also adds the logged-in user name and a combined company phone and
 * fax line. A column missing from the source becomes a null value in the HashMap.
 */
package com.ixronex.ssp.printing.billing.checkout;

import android.content.Context;

import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.LocationCheckInModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class CheckoutParser {
    private static final String TAG = CheckoutParser.class.getSimpleName();

    private PrintingUtil printingUtil;

    public CheckoutParser(Context context) {
        printingUtil = new PrintingUtil(context);
    }

    public CheckoutTagData parse(CheckoutData data) {
        CheckoutTagData tagData = new CheckoutTagData();

        tagData.setFileName(parseFileName());
        tagData.setHeader(parseHeader(data.getHeader()));

        return tagData;
    }

    private String parseFileName() {
        // The name comes only from the fixed prefix given to PrintingUtil, so it does not depend
        // on the record.
        return printingUtil.generateFileName("CheckOutReceipt");
    }

    private Map<String, String> parseHeader(Map<String, String> source) {
        // source must not be null, because every lookup below would throw. Its keys must use the
        // same URI-plus-column form as these lookups, or the tags come out null.
        Map<String, String> header = new HashMap<>();

        // The salesman id comes from the application-wide USERNAME, not from the record.
        header.put("SALESMAN_ID", MyApplication.USERNAME);
        header.put("CUST_CODE", source.get(CustomerModel.CONTENT_URI + "/code"));
        header.put("CUST_NAME", source.get(CustomerModel.CONTENT_URI + "/company_name"));
        header.put("CUST_NAME_01", source.get(CustomerModel.CONTENT_URI + "/company_name_01"));
        header.put("CHECK_OUT_REMARK", source.get(LocationCheckInModel.CONTENT_URI + "/remark"));
        header.put("CHECKOUT_DATE", source.get(LocationCheckInModel.CONTENT_URI + "/checkout_date"));
        header.put("CUST_ADDRESS_LINE_01", source.get(CustomerModel.CONTENT_URI + "/address_01"));
        header.put("CUST_ADDRESS_LINE_02", source.get(CustomerModel.CONTENT_URI + "/address_02"));
        header.put("CUST_ADDRESS_LINE_03", source.get(CustomerModel.CONTENT_URI + "/address_03"));
        header.put("CUST_ADDRESS_LINE_04", source.get(CustomerModel.CONTENT_URI + "/address_04"));
        header.put("REASON_CODE", source.get(ReasonModel.CONTENT_URI + "/code"));

        header.put("COMPANY_NAME", source.get(CompanyModel.CONTENT_URI + "/company_name"));
        header.put("COMPANY_NAME_01", source.get(CompanyModel.CONTENT_URI + "/company_name_01"));
        header.put("GST_REG_NO", source.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
        header.put("COMPANY_ADDRESS_LINE_01", source.get(CompanyModel.CONTENT_URI + "/address_01"));
        header.put("COMPANY_ADDRESS_LINE_02", source.get(CompanyModel.CONTENT_URI + "/address_02"));
        header.put("COMPANY_ADDRESS_LINE_03", source.get(CompanyModel.CONTENT_URI + "/address_03"));
        header.put("COMPANY_ADDRESS_LINE_04", source.get(CompanyModel.CONTENT_URI + "/address_04"));
        header.put("TIN_NO", source.get(CompanyModel.CONTENT_URI + "/tin_no"));
        header.put("SST_NO", source.get(CompanyModel.CONTENT_URI + "/sst_no"));
        header.put("NEW_SSM_NO", source.get(CompanyModel.CONTENT_URI + "/new_ssm_no"));

        // COMPANY_TEL always starts with "Tel.: ", and only non-empty parts are appended. For
        // example, phone_01 "111", an empty phone_02, fax_01 "222" and fax_02 "333" give "Tel.:
        // 111  Fax : 222/333". If all four values are empty, the result is just "Tel.: ".
        String companyTel = "Tel.: ";
        String temp = source.get(CompanyModel.CONTENT_URI + "/phone_01");
        if (temp != null && !temp.equals("")) companyTel += temp;
        temp = source.get(CompanyModel.CONTENT_URI + "/phone_02");
        if (temp != null && !temp.equals("")) companyTel += "/" + temp;
        temp = source.get(CompanyModel.CONTENT_URI + "/fax_01");
        if (temp != null && !temp.equals("")) companyTel += "  Fax : " + temp;
        temp = source.get(CompanyModel.CONTENT_URI + "/fax_02");
        if (temp != null && !temp.equals("")) companyTel += "/" + temp;

        header.put("COMPANY_TEL", companyTel);

        return header;
    }
}
