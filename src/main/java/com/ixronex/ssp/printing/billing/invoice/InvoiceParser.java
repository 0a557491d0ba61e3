/*
 * Turns one invoice's raw query results, keyed by a model content URI plus a column name, into the
 * string tag maps that a print template fills in. parse runs parseHeader, then parseDetails, then
 * parseGst. The order matters because parseHeader stores the invoice's net and tax totals in
 * fields that parseDetails later reads. parseDetails also writes adjustment, discount and subtotal
 * tags back into the header map it is given. Amounts are formatted through printingUtil, and when
 * a value is missing or unparseable, many tags fall back to the raw text, an empty string or a
 * dash. The constructor reads the adjustment item code and the e-invoice QR settings once, and the
 * later methods use them.
 */
package com.ixronex.ssp.printing.billing.invoice;

import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.activities.R;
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
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.printing.PrintParser;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on PrintParser, whose context and printingUtil are used throughout for strings, dates,
 * currency formatting and file names.
 */
public class InvoiceParser extends PrintParser {
	private static final String TAG = "InvoiceParser";
	
	protected CallCardV2Db ccDb;
	/**
	 * Item code from the adjustment code setting. A detail record with this item code is read as
	 * the adjustment line and is left out of the printed details. While it is null, no record
	 * matches.
	 */
	private String moAdjCode = null ;
	
	/**
	 * Invoice net and tax totals in local currency. parseHeader resets and sets them, and
	 * parseDetails reads them for AMTB4ADJ and ESUB_TTL, so parseHeader must run first for each
	 * invoice.
	 */
	private double netLocalAmt;
	private double taxLocalAmt;
	
	protected SysSettings sysSettings;
	/**
	 * Base URL and id for the e-invoice QR link. Both must be non-empty for generateEInvMQR to
	 * return anything.
	 */
	protected String moEInvMQRUrl;
	protected String moEInvMQRId; 
	
	public InvoiceParser(Context context) {
		super(context);
		ccDb = SFADatabase.getDao(CallCardV2Db.class);
		// The adjustment code and e-invoice settings are read once per parser instance, so a
		// setting changed later is not seen by an existing parser.
		moAdjCode = ccDb.loadAdjustmentCodeSetting();
		
		sysSettings = new SysSettings(context);
		moEInvMQRUrl = sysSettings.getMoEInvMQRUrl();
		moEInvMQRId = sysSettings.getMoEInvMQRId();
	}
	
	/**
	 * Header parsing must come before details parsing. parseDetails needs netLocalAmt and
	 * taxLocalAmt from parseHeader, and it adds its totals to the same header map that is stored
	 * in tagData.
	 */
	public InvoiceTagData parse(InvoiceData data) {
		InvoiceTagData tagData = new InvoiceTagData();
		tagData.setFileName(parseFileName(data.getHeader()));
		tagData.setHeader(parseHeader(data.getHeader()));
		tagData.setDetails(parseDetails(data.getDetails(), tagData.getHeader()));
		tagData.setGst(parseGst(data.getGst()));
		
		return tagData;
	}
	
	private String parseFileName(Map<String, String> data) {
		// The print file name is derived from the invoice code alone.
		return printingUtil.generateFileName(data.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));
	}
	
	private Map<String, String> parseHeader(Map<String, String> data) {
		Map<String, String> header = initHeader();
		
		String salesType = data.get(DoInvHdrModel.CONTENT_URI + "/sales_type");
		// A sales_type of "r" in either case selects the credit labels, and anything else,
		// including null, selects the cash labels. The literal-first equalsIgnoreCase call keeps a
		// null sales type from throwing.
		header.put("S_TYPE", "r".equalsIgnoreCase(salesType)? context.getString(R.string.credit):context.getString(R.string.cash));
		header.put("TITLE_SLS_TYPE", "r".equalsIgnoreCase(salesType)? context.getString(R.string.invoice_sales_type):context.getString(R.string.cash_sales_type));
		header.put("TOTAL_QTY", data.get(DoInvHdrModel.CONTENT_URI + "/TOTAL_QTY"));
		header.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));

		/* Company Information */
		header.put("CO_NAME", data.get(CompanyModel.CONTENT_URI + "/company_name"));
		
		// COMPANY_NAME starts as the plain company name. When a registration number is present it
		// is replaced below, so a name N with number R becomes "N   (R)".
		header.put("COMPANY_NAME", header.get("CO_NAME"));
		
		header.put("COMPANY_NAME_01", data.get(CompanyModel.CONTENT_URI + "/company_name_01"));
		header.put("CO_REGNO", data.get(CompanyModel.CONTENT_URI + "/registration_no"));
		String coRegNo = header.get("CO_REGNO");
		if ( coRegNo != null ) {
			header.put("COMPANY_NAME", data.get(CompanyModel.CONTENT_URI + "/company_name")
					+ "   (" + coRegNo + ")");
		}
		
		String companyRemark = data.get(CompanyModel.CONTENT_URI + "/remark");
		if (companyRemark != null) {
			header.put("COMPANY_REMARK", companyRemark);
		}
		
		bind(header, "DIV_CODE", data, DivisionModel.CONTENT_URI + "/code");
		bind(header, "DIV_REF", data, DivisionModel.CONTENT_URI + "/ref_code");
		bind(header, "DIV_DESC", data, DivisionModel.CONTENT_URI + "/description");
		bind(header, "DIV_NOTE", data, DivisionModel.CONTENT_URI + "/userfield_01");
		
		bind(header, "DIV_REMARK", data, DivisionModel.CONTENT_URI + "/remark");
		
		// Each line of the division remark gets its own numbered tag. For example, "A\nB" gives
		// DIV_REMARK_1 = "A" and DIV_REMARK_2 = "B", and no higher-numbered keys are set.
		String[] rems = header.get("DIV_REMARK").split("\n");
		for (int i=0;i<rems.length;i++) {
			header.put("DIV_REMARK_"+(i+1), rems[i]);
		}
		
		header.put("GST_NO", data.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		header.put("GST_REG_NO", "GST NO.: " + data.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		
		// The four company address parts are paired into two printed lines, each joined by a
		// single space.
		String address01 = data.get(CompanyModel.CONTENT_URI + "/address_01") + " " + data.get(CompanyModel.CONTENT_URI + "/address_02");
		header.put("COMPANY_ADDRESS_LINE_01", address01);
		String address02 = data.get(CompanyModel.CONTENT_URI + "/address_03") + " " + data.get(CompanyModel.CONTENT_URI + "/address_04");
		header.put("COMPANY_ADDRESS_LINE_02", address02);
		
		String tmpPhone = null;
		tmpPhone = data.get(CompanyModel.CONTENT_URI + "/phone_01");
			
		// The empty checks keep blank parts and their separators out of the line. For example,
		// phone_01 "111", phone_02 "222" and fax_01 "333" give "Tel.: 111/222  Fax : 333". A
		// second phone or fax is appended after "/" even when the first one is blank.
		String phone = "Tel.: ";
		if ( tmpPhone != null && !tmpPhone.equals("")) {
			phone += tmpPhone;
		}
		
		String tmpPhone2 = data.get(CompanyModel.CONTENT_URI + "/phone_02");
		if ( tmpPhone2 != null && !tmpPhone2.equals("")) {
			phone += "/" + tmpPhone2;
		}
		
		String tmpFax = data.get(CompanyModel.CONTENT_URI + "/fax_01");
		if ( tmpFax != null && !tmpFax.equals("")) {
			phone += "  Fax : " + tmpFax;
		}
		
		String tmpFax2 = data.get(CompanyModel.CONTENT_URI + "/fax_02");
		if ( tmpFax2 != null && !tmpFax2.equals("")) {
			phone += "/" + tmpFax2;
		}
		
		header.put("COMPANY_TEL", phone);
		
		// The raw phone and fax values are also exposed one by one, for templates that lay them
		// out themselves. These are not blank-checked.
		header.put("COMPANY_TEL_1", data.get(CompanyModel.CONTENT_URI + "/phone_01"));
		header.put("COMPANY_TEL_2", data.get(CompanyModel.CONTENT_URI + "/phone_02"));
		header.put("COMPANY_FAX_1", data.get(CompanyModel.CONTENT_URI + "/fax_01"));
		header.put("COMPANY_FAX_2", data.get(CompanyModel.CONTENT_URI + "/fax_02"));
		
		header.put("AREA", data.get(DoInvHdrModel.CONTENT_URI + "/area_code"));
		
		header.put("CUST_NAME", data.get(CustomerModel.CONTENT_URI + "/company_name"));
		/* Second line under the customer name */
		header.put("CUST_NAME_1", data.get(CustomerModel.CONTENT_URI + "/company_name_01"));
		
		String tmpCustRef = data.get(CustomerModel.CONTENT_URI + "/ref_code");
		// CUST_REF is always present, as an empty string when the customer has no ref code.
		if ( tmpCustRef != null && !tmpCustRef.equals("")) {
			header.put("CUST_REF", tmpCustRef);
		} else {
			header.put("CUST_REF", "");
		}
		
		header.put("CUST_GST_NO", data.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));
		// Billing address lines and the postcode are normalised to "" when they are missing, so
		// templates never receive null for them.
		String custAddress01 = data.get(DoInvHdrModel.CONTENT_URI + "/bill_address_01");
		if(custAddress01 == null || custAddress01.isEmpty())
		{
			custAddress01= "";
		}
		header.put("CUST_ADDRESS_01", custAddress01);
		String custAddress02 = data.get(DoInvHdrModel.CONTENT_URI + "/bill_address_02");
		if(custAddress02 == null || custAddress02.isEmpty())
		{
			custAddress02= "";
		}
		header.put("CUST_ADDRESS_02", custAddress02);
		String custAddress03 = data.get(DoInvHdrModel.CONTENT_URI + "/bill_address_03");
		if(custAddress03 == null || custAddress03.isEmpty())
		{
			custAddress03= "";
		}
		header.put("CUST_ADDRESS_03", custAddress03);
		String custAddress04 = data.get(DoInvHdrModel.CONTENT_URI + "/bill_address_04");
		if(custAddress04 == null || custAddress04.isEmpty())
		{
			custAddress04= "";
		}
		header.put("CUST_ADDRESS_04", custAddress04);
		String custPostcode = data.get(DoInvHdrModel.CONTENT_URI + "/bill_postcode");
		if(custPostcode == null || custPostcode.isEmpty())
		{
			custPostcode= "";
		}
		header.put("CUST_POSTCODE", custPostcode);

		// Delivery lines are normalised the same way. The delivery-or-billing choice below calls
		// isEmpty on the first delivery line, so it must never be null.
		String custDelAdd01 = data.get(DoInvHdrModel.CONTENT_URI + "/del_address_01");
		if(custDelAdd01 == null || custDelAdd01.isEmpty())
		{
			custDelAdd01= "";
		}
		header.put("CUST_DEL_ADD_01", custDelAdd01);
		String custDelAdd02 = data.get(DoInvHdrModel.CONTENT_URI + "/del_address_02");
		if(custDelAdd02 == null || custDelAdd02.isEmpty())
		{
			custDelAdd02= "";
		}
		header.put("CUST_DEL_ADD_02", custDelAdd02);
		String custDelAdd03 = data.get(DoInvHdrModel.CONTENT_URI + "/del_address_03");
		if(custDelAdd03 == null || custDelAdd03.isEmpty())
		{
			custDelAdd03= "";
		}
		header.put("CUST_DEL_ADD_03", custDelAdd03);
		String custDelAdd04 = data.get(DoInvHdrModel.CONTENT_URI + "/del_address_04");
		if(custDelAdd04 == null || custDelAdd04.isEmpty())
		{
			custDelAdd04= "";
		}
		header.put("CUST_DEL_ADD_04", custDelAdd04);

		// The first delivery line alone decides which set is used. If it is empty, all four
		// billing lines are copied. Otherwise all four delivery lines are copied, even when some
		// of them are blank.
		if((header.get("CUST_DEL_ADD_01")).isEmpty())
		{
			header.put("CUST_DEL_BILL_ADD_01", header.get("CUST_ADDRESS_01"));
			header.put("CUST_DEL_BILL_ADD_02", header.get("CUST_ADDRESS_02"));
			header.put("CUST_DEL_BILL_ADD_03", header.get("CUST_ADDRESS_03"));
			header.put("CUST_DEL_BILL_ADD_04", header.get("CUST_ADDRESS_04"));
		}
		else
		{
			header.put("CUST_DEL_BILL_ADD_01", header.get("CUST_DEL_ADD_01"));
			header.put("CUST_DEL_BILL_ADD_02", header.get("CUST_DEL_ADD_02"));
			header.put("CUST_DEL_BILL_ADD_03", header.get("CUST_DEL_ADD_03"));
			header.put("CUST_DEL_BILL_ADD_04", header.get("CUST_DEL_ADD_04"));
		}

		// Several values are published under two tag names, such as InvoiceN/INV_CODE and
		// InvoiceD/DOC_DATE, so templates using either name keep working.
		header.put("InvoiceN", data.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));
		header.put("INV_CODE", data.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));
		
		// Branch code is read by the plain key "branch_code", not by a content-URI key like the
		// other fields.
		header.put("BRANCH", data.get("branch_code"));
		String branchName = data.get(CustomerBranchModel.CONTENT_URI + "/name");
		header.put("BRANCH_NAME", branchName==null?"": branchName );
		header.put("Branch", data.get("branch_code"));
		
		String docDate = data.get(DoInvHdrModel.CONTENT_URI + "/doc_date");
		
		try {
			// When the date cannot be parsed, for any reason, the raw doc_date text is printed
			// instead, including null.
			Date date = printingUtil.parseDate(docDate);
			
			header.put("InvoiceD", printingUtil.formatDate(date));
			header.put("DOC_DATE", printingUtil.formatDate(date));
		} catch (Exception e) {
			header.put("InvoiceD", docDate);
			header.put("DOC_DATE", docDate);
		}
		
		String dueDate = data.get(DoInvHdrModel.CONTENT_URI + "/due_date");
		
		try {
			Date date = printingUtil.parseDate(dueDate);
			// Same fallback for the due date: the raw due_date text is kept when parsing fails.
			header.put("DUE_D", printingUtil.formatDate(date));
		} catch (Exception e) {
			header.put("DUE_D", dueDate);
		}
		
		header.put("InvoiceT", data.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
		header.put("TERM", data.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
		header.put("CUST_TERM", data.get(CustomerModel.CONTENT_URI + "/term_code"));
		
		// The salesman shown comes from the logged-in application user, not from the invoice data.
		// S_CODE, by contrast, is the username stored with the invoice.
		header.put("InvoiceS", MyApplication.USERNAME.toUpperCase());
		header.put("SALESMAN", MyApplication.USERNAME.toUpperCase());
		header.put("S_CODE", data.get(UsermasterModel.CONTENT_URI + "/username"));
		
		String sPhone = data.get(UserProfilesModel.CONTENT_URI + "/phone");
		if (sPhone!=null && !sPhone.equals("")) {
			header.put("S_PHONE", sPhone);
		} else {
			header.put("S_PHONE", "");
		}
		
		String sFName = data.get(UserProfilesModel.CONTENT_URI + "/firstname");
		// For example, first name "A" and last name "B" give S_NAME "A B", F_NAME "A" and L_NAME
		// "B". With only a last name, S_NAME gets a leading space.
		if (sFName!=null && !sFName.equals("")) {
			header.put("S_NAME", sFName);
			// F_NAME holds the first name only; S_NAME also gets the last name appended.
			header.put("F_NAME", sFName);
		} else {
			header.put("S_NAME", "");
			header.put("F_NAME", "");
		}
		
		String sLName = data.get(UserProfilesModel.CONTENT_URI + "/lastname");
		if (sLName!=null && !sLName.equals("")) {
			header.put("S_NAME", header.get("S_NAME")+" "+sLName);
			header.put("L_NAME", sLName);
		} else {
			header.put("L_NAME", "");
		}
		
		header.put("InvoiceO", data.get(DoInvHdrModel.CONTENT_URI + "/ref_code"));
		header.put("REF_CODE", data.get(DoInvHdrModel.CONTENT_URI + "/ref_code"));
		header.put("ATTN", data.get(DoInvHdrModel.CONTENT_URI + "/bill_attention"));
		header.put("TEL", data.get(DoInvHdrModel.CONTENT_URI + "/bill_phone_01"));
		header.put("FAX", data.get(DoInvHdrModel.CONTENT_URI + "/bill_fax_01"));
		/* Delivery contact information */
		header.put("DEL_ATTN", data.get(DoInvHdrModel.CONTENT_URI + "/del_attention"));
		header.put("DEL_TEL", data.get(DoInvHdrModel.CONTENT_URI + "/del_phone_01"));
		header.put("DEL_FAX", data.get(DoInvHdrModel.CONTENT_URI + "/del_fax_01"));
		
		header.put("CUST_CODE", data.get(CustomerModel.CONTENT_URI + "/code"));
		
		// The two totals are reset and parsed on their own before the block below. parseDetails
		// still gets usable numbers when a later amount fails, and an unparseable total stays 0.
		netLocalAmt = 0;
		taxLocalAmt = 0;
		try {
			taxLocalAmt = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI + "/tax_local_amt"));
		} catch (Exception e) { }
		try {
			netLocalAmt = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI + "/net_local_amt"));
		} catch (Exception e) { }

		// One try covers every amount, so one unparseable value leaves the later keys unset.
		try {
			String local_net_amt_s = data.get(DoInvHdrModel.CONTENT_URI + "/net_local_amt");
			
			// CURRENCY_IN_WORD keeps the wording as printingUtil returns it. CURRENCY_IN_ONLY adds
			// " ONLY" once, so text already ending in " ONLY" is not doubled.
			String currencyWord = printingUtil.currencyInWords(local_net_amt_s);
			header.put("CURRENCY_IN_WORD",
					currencyWord);
			
			if (!currencyWord.endsWith(" ONLY")) {
				currencyWord += " ONLY";
			}
			header.put("CURRENCY_IN_ONLY", currencyWord);
			
			header.put("REMARK_01", data.get(DoInvHdrModel.CONTENT_URI + "/remark_01") + " " +data.get(DoInvHdrModel.CONTENT_URI + "/remark_02"));
			
			double order_local_amt_d = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI + "/order_local_amt"));
			header.put("SUB_TOTAL", printingUtil.formatCurrency(order_local_amt_d));
			double disc_local_amt_d = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI + "/disc_local_amt"));
			header.put("DISC_AMT", printingUtil.formatCurrency(disc_local_amt_d));
			// NET_AMT is order minus discount, before tax. For example, order 120 and discount 20
			// give 100.00.
			header.put("NET_AMT", printingUtil.formatCurrency(order_local_amt_d-disc_local_amt_d));
			
			taxLocalAmt = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI + "/tax_local_amt"));
			header.put("TAX_AMT", printingUtil.formatCurrency(taxLocalAmt));
			
			netLocalAmt = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI + "/net_local_amt"));
			header.put("TTL_AMT", printingUtil.formatCurrency(netLocalAmt));
			// TAXABLE is the tax-inclusive total minus tax. For example, net 106 and tax 6 give
			// 100.00.
			header.put("TAXABLE", printingUtil.formatCurrency(netLocalAmt - taxLocalAmt));
		} catch (Exception e) {
			Log.w(TAG, e.getMessage(), e);
		}
		
		/* If invoice is VOID. */
		String status = data.get(DoInvHdrModel.CONTENT_URI + "/status");
		if (status!=null && !status.equals("")) {
			// Only a status of exactly "1" prints VOID. Null, empty and every other value print
			// nothing.
			if (status.equals("1")) {
				header.put("STATUS", "VOID");
			} else {
				header.put("STATUS", "");
			}
		} else {
			header.put("STATUS", "");
		}
		
		/* For displaying 'REPRINT' flag. */
		String is_invoice_printed = data.get(DoInvHdrModel.CONTENT_URI + "/is_invoice_printed");
		// Any non-empty value other than "0" marks the copy as a reprint.
		if ( is_invoice_printed != null && !is_invoice_printed.equals("") && !is_invoice_printed.equals("0") ) {
			header.put("PRINTED", "REPRINT");
		} else {
			header.put("PRINTED", "");
		}
		
		String cc_code = data.get(CustomerCategoryModel.CONTENT_URI + "/code");
		String cc_desc = data.get(CustomerCategoryModel.CONTENT_URI + "/description");
		header.put("CC_CODE", cc_code);
		header.put("CC_DESC", cc_desc);
		// The combined tag is "code - description". Both halves are used as they are, without null
		// checks.
		header.put("CC_CD", cc_code+" - "+cc_desc);
		
		String cc1_code = data.get(CustomerCategory1Model.CONTENT_URI + "/code");
		String cc1_desc = data.get(CustomerCategory1Model.CONTENT_URI + "/description");
		header.put("CC1_CODE", cc1_code);
		header.put("CC1_DESC", cc1_desc);
		header.put("CC1_CD", cc1_code+" - "+cc1_desc);
		
		String cc2_code = data.get(CustomerCategory2Model.CONTENT_URI + "/code");
		String cc2_desc = data.get(CustomerCategory2Model.CONTENT_URI + "/description");
		header.put("CC2_CODE", cc2_code);
		header.put("CC2_DESC", cc2_desc);
		header.put("CC2_CD", cc2_code+" - "+cc2_desc);
		
		header.put("C", data.get(CurrencyModel.CONTENT_URI+"/code"));
		/* SST registration numbers */
		header.put("TIN_NO", data.get(CompanyModel.CONTENT_URI + "/tin_no"));
		header.put("SST_NO", data.get(CompanyModel.CONTENT_URI + "/sst_no"));
		header.put("NEW_SSM_NO", data.get(CompanyModel.CONTENT_URI + "/new_ssm_no"));
		header.put("CUST_TIN_NO", data.get(CustomerModel.CONTENT_URI + "/tin_no"));
		header.put("CUST_SST_NO", data.get(CustomerModel.CONTENT_URI + "/sst_no"));
		header.put("CUST_NEW_REG_NO", data.get(CustomerModel.CONTENT_URI + "/new_reg_no"));

		// QR_CODE is always empty and EINVOICE_UUID is always "-" in this parser. The e-invoice
		// link is carried by EINV_MQR.
		header.put("QR_CODE", "");
		header.put("EINVOICE_UUID", "-");

		String eInvMQR =generateEInvMQR(data);
		header.put("EINV_MQR", eInvMQR);
		
		return header;
	}
	
	/* Builds <url>/<id>/<URL-encoded inv_code>; empty if not configured or encoding fails. */
	protected String generateEInvMQR(Map<String, String> data) {
		StringBuilder eInvMQRUrl = new StringBuilder();
		// Both settings must be non-empty. Otherwise the method returns an empty string without
		// touching the invoice data.
		if ((moEInvMQRId != null && !moEInvMQRId.isEmpty())
				&& (moEInvMQRUrl != null && !moEInvMQRUrl.isEmpty())) {
			try {
				// The invoice code is URL-encoded as UTF-8, so "A/1 B" is appended as "A%2F1+B". A
				// missing inv_code makes URLEncoder throw, and the catch then empties the builder.
				String invoiceCode = URLEncoder.encode(data.get(DoInvHdrModel.CONTENT_URI + "/inv_code"), "UTF-8");
				eInvMQRUrl.append(moEInvMQRUrl);
				eInvMQRUrl.append("/");
				eInvMQRUrl.append(moEInvMQRId);
				eInvMQRUrl.append("/");
				eInvMQRUrl.append(invoiceCode);
			} catch (Exception e) {
				eInvMQRUrl.setLength(0);
			}

		}
		return eInvMQRUrl.toString();
	}
	
	/**
	 * Walks every detail record in order and builds one print map per record, except for the
	 * adjustment record. That record instead fills ADJ, ADJ1 and AMTB4ADJ in the header. Quantity
	 * and discount are summed along the way, and DTOTAL_QTY, EDISC_AMT and ESUB_TTL are written to
	 * the header at the end. It relies on netLocalAmt and taxLocalAmt already set by parseHeader.
	 */
	protected List<Map<String, String>> parseDetails(List<Map<String, String>> dataList, Map<String, String> header) {
		List<Map<String, String>> dataDetails = new ArrayList<Map<String, String>>();
		HashMap<String, String> data;
		int idx = 0;
		int totalQty = 0;
		double totDiscAmt = 0;
		// Kept across lines: the last parsed adjustment amount is used for ESUB_TTL.
		double veriantAdjAmt = 0;
		while (idx < dataList.size()) {
			Map<String, String> rec = dataList.get(idx);
			data = new HashMap<String, String>();
			
			// L follows the input index, so it also counts the skipped adjustment record. Lines
			// after that record are numbered one higher than their position in the result.
			data.put("L", (idx+1)+"");
			data.put("ITEM", rec.get(ItemModel.CONTENT_URI + "/code")!=null?rec.get(ItemModel.CONTENT_URI + "/code"):"-");
			
			String itemCode = rec.get(ItemModel.CONTENT_URI + "/code");
			// The adjustment record produces no detail map. ADJ is its formatted original amount,
			// and ADJ1 is its raw net amount. If parsing fails, both become "ERROR" and
			// veriantAdjAmt keeps its earlier value.
			if( moAdjCode != null && moAdjCode.equals(itemCode)){
				try {
					veriantAdjAmt = Double.parseDouble(rec.get(DoInvDtlModel.CONTENT_URI + "/_ori_net_local_amt"));
					header.put("ADJ1", rec.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
					header.put("ADJ", printingUtil.formatCurrency(veriantAdjAmt));
				} catch (Exception e) {
					header.put("ADJ", "ERROR");
					header.put("ADJ1", "ERROR");
				}
				try {
					// For example, an invoice net of 500.00 with an adjustment of -0.02 gives
					// AMTB4ADJ 500.02.
					header.put("AMTB4ADJ", printingUtil.formatCurrency(netLocalAmt-veriantAdjAmt));
				} catch (Exception e) {
					header.put("AMTB4ADJ", "ERROR");
				}
			}else{
				/* Not an adjustment item: empty adjustment fields unless an adjustment set them */
				if (!header.containsKey("ADJ")) {
					//Amt For adjustment
					header.put("ADJ", "");
					header.put("ADJ1", "");
					//AMT before adjustment
					header.put("AMTB4ADJ", "");
				}
				// DESC_1 and 1DESC keep the plain description. DESC alone gets the dimension
				// appended below, and ADESC, PDESC and the other derived descriptions start from
				// DESC.
				data.put("DESC", rec.get(DoInvDtlModel.CONTENT_URI + "/description"));
				data.put("DESC_1", rec.get(DoInvDtlModel.CONTENT_URI + "/description"));
				data.put("1DESC", rec.get(DoInvDtlModel.CONTENT_URI + "/description"));
				
				//check pack/dimension
				String dimension = rec.get(ItemModel.CONTENT_URI + "/dimension");
				// For example, description "Soap" with dimension "12x100g" gives DESC "Soap
				// 12x100g" and PACK "12x100g".
				if( dimension != null && !dimension.equals("") ){
					data.put("DESC", data.get("DESC")+" "+ dimension);
					data.put("PACK",dimension);
				}else{
					data.put("PACK","");
				}
				
				String desc2 = rec.get(ItemModel.CONTENT_URI + "/description1");
				if(desc2 != null && !desc2.equals("") ){
					// The second description and the promotion text are joined to DESC with the
					// <NEWLINE> marker.
					data.put("ADESC", data.get("DESC") + "<NEWLINE>"+ desc2);
				}else{
					data.put("ADESC", data.get("DESC"));
				}
				
				String promoDesc = rec.get(PromotionHdrModel.CONTENT_URI + "/description_02");
				if(promoDesc != null && !promoDesc.equals("") ){
					data.put("PDESC", data.get("DESC")+ "<NEWLINE>" +  promoDesc);
				}else{
					data.put("PDESC", data.get("DESC"));
				}
				
				String batchNo = rec.get(DoInvDtlModel.CONTENT_URI + "/batch_no");
				// Paired tags differ only in their blank value: BTH and EXP print "" while 1BTH
				// and 1EXP print "-".
				if (batchNo!=null && !batchNo.equals("")) {
					data.put("BTH", batchNo);
					data.put("1BTH", batchNo);
				} else {
					data.put("BTH", "");
					data.put("1BTH", "-");
				}

				String expDate = printingUtil.formatDate(rec.get(DoInvDtlModel.CONTENT_URI + "/expiry_date"));
				if (expDate!=null) {
					data.put("EXP", expDate);
					data.put("1EXP", expDate);
				} else {
					data.put("EXP", "");
					data.put("1EXP", "-");
				}

				data.put("Q", rec.get(DoInvDtlModel.CONTENT_URI + "/qty"));
				
				try {
					// The total counts only whole-number quantities. A value such as "1.5" throws
					// NumberFormatException, is logged, and is left out of DTOTAL_QTY.
					totalQty += Integer.parseInt(rec.get(DoInvDtlModel.CONTENT_URI + "/qty"));
				} catch (NumberFormatException ex) {
					Log.w(TAG, ex.getMessage(), ex);
				}
				String uomDesc = rec.get(UomModel.CONTENT_URI + "/code");
				if (uomDesc!=null)
					data.put("U", uomDesc);
				else {
					data.put("U", "-");
				}
				double price = 0;
				try {
					// When the price does not parse, PRICE shows the raw text, but price stays 0.
					// That sends the line to the "Replacement" case of QLA_ADESC unless it is FOC.
					price = Double.parseDouble(rec.get(DoInvDtlModel.CONTENT_URI + "/price"));
					data.put("PRICE", printingUtil.formatCurrency(price));
				} catch (Exception ex) {
					data.put("PRICE", rec.get(DoInvDtlModel.CONTENT_URI + "/price"));
				}
				boolean foc = false;
				String focFlag = rec.get(DoInvDtlModel.CONTENT_URI + "/foc_flag");
	
				// A foc_flag of "1" forces 1PRICE to 0.00 and marks the line FOC for POF, ADESC_R
				// and QLA_ADESC.
				if (focFlag!= null && focFlag.equals("1")) {
					data.put("1PRICE", "0.00");
					foc =true;
				} else {
					data.put("1PRICE", data.get("PRICE"));
				}
				
				String disc = "";
				// Non-zero discount levels 1 to 4 are joined with "+" and given one "%" at the
				// end. For example, 10, 5, 0 and empty give "10+5%", and all-zero levels give "".
				String disc1 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_01");
				if (disc1!=null && !disc1.equals("") && !disc1.equals("0"))
					disc += disc1;
				String disc2 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_02");
				if (disc2!=null && !disc2.equals("") && !disc2.equals("0")) {
					if (!disc.equals("")) disc += "+";
					disc += disc2;
				}
				String disc3 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_03");
				if (disc3!=null && !disc3.equals("") && !disc3.equals("0")) {
					if (!disc.equals("")) disc += "+";
					disc += disc3;
				}
				String disc4 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_04");
				if (disc4!=null && !disc4.equals("") && !disc4.equals("0")) {
					if (!disc.equals("")) disc += "+";
					disc += disc4;
				}
				if (!disc.equals("")) disc += "%";
				data.put("DISC", disc);
				// Only a discount string of exactly "100%" counts as FOC, which means one level of
				// 100 and no others. "50+50%" does not match.
				if (disc.equals("100%")) {
					data.put("1DISC", "FOC");
					foc = true;
				} else {
					data.put("1DISC",  disc);
				}

				String hdrdisc5 = "";
				// Levels 5 to 8 are built the same way into HDR_DISC. The header keeps the first
				// non-empty result across lines, and later lines cannot replace it.
				String hdrdisc1 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_05");
				if (hdrdisc1!=null && !hdrdisc1.equals("") && !hdrdisc1.equals("0"))
					hdrdisc5 += hdrdisc1;
				String hdrdisc2 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_06");
				if (hdrdisc2!=null && !hdrdisc2.equals("") && !hdrdisc2.equals("0")) {
					if (!hdrdisc5.equals("")) hdrdisc5 += "+";
					hdrdisc5 += hdrdisc2;
				}
				String hdrdisc3 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_07");
				if (hdrdisc3!=null && !hdrdisc3.equals("") && !hdrdisc3.equals("0")) {
					if (!hdrdisc5.equals("")) hdrdisc5 += "+";
					hdrdisc5 += hdrdisc3;
				}
				String hdrdisc4 = rec.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_08");
				if (hdrdisc4!=null && !hdrdisc4.equals("") && !hdrdisc4.equals("0")) {
					if (!hdrdisc5.equals("")) hdrdisc5 += "+";
					hdrdisc5 += hdrdisc4;
				}
				if (!hdrdisc5.equals("")) hdrdisc5 += "%";
				
				if(header.get("HDR_DISC")==null || header.get("HDR_DISC").equals("")){
					header.put("HDR_DISC", hdrdisc5);
				}
				
				try {
					// CBP prints the formatted unit price, or "-" when it is missing or
					// unparseable.
					double cbp = Double.parseDouble(rec.get(ItemPriceCBPModel.CONTENT_URI+"/unit_price"));
					data.put("CBP", printingUtil.formatCurrency(cbp));
				} catch (Exception ex){
					data.put("CBP", "-");
				}

				// Order amount after applying each discount level in turn
				try{
					// Each level's rate applies to what remains after the earlier levels. For
					// example, order 100 with levels 10 and 5 deducts 10, then 4.5 of the
					// remaining 90. The total deduction of 14.5 passes through
					// saveCurrencyDecimalPlace, giving ODRAMT 85.50. Any exception prints "ERROR".
					double amtb4disc = Double.parseDouble(rec.get(DoInvDtlModel.CONTENT_URI + "/order_local_amt"));
					double deductedAmt = 0;
					double discAmt = 0;
					for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
						//getting each disc_amt
						String discountPercentageTag = "/disc_percent_0"+i;
						double discRate = MyApplication.getDiscRate(rec, DoInvDtlModel.CONTENT_URI + discountPercentageTag);
						discAmt = (discRate/100) * (amtb4disc - deductedAmt);
						deductedAmt += discAmt;
					}
					amtb4disc = amtb4disc - Double.parseDouble(MyApplication.saveCurrencyDecimalPlace( deductedAmt));
					data.put("ODRAMT", printingUtil.formatCurrency(amtb4disc));
				}catch(Exception e) {
					data.put("ODRAMT", "ERROR");
				}

				try {
					// Only discount amounts that parse are added to totDiscAmt, which feeds
					// EDISC_AMT and ESUB_TTL. A bad value shows raw on the line but counts as
					// nothing.
					double disc_local_amt_d = Double.parseDouble(rec.get(DoInvDtlModel.CONTENT_URI + "/disc_local_amt"));
					data.put("DAMT", printingUtil.formatCurrency(disc_local_amt_d));
					totDiscAmt+=disc_local_amt_d;					
				} catch (Exception ex) {
					data.put("DAMT", rec.get(DoInvDtlModel.CONTENT_URI + "/disc_local_amt"));
				}
				
				double taxAmt = 0;
				try {
					taxAmt = Double.parseDouble(rec.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"));
					data.put("TAXAMT", printingUtil.formatCurrency(taxAmt));
				} catch (Exception ex) {
					data.put("TAXAMT", rec.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"));
				}
				
				double netAmt = 0;
				try {
					netAmt = Double.parseDouble(rec.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
					data.put("NETAMT", printingUtil.formatCurrency(netAmt));
				} catch (Exception ex) {
					data.put("NETAMT", rec.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
				}
				
				// Line TAXABLE is net minus tax. A value that failed to parse counts as 0, so net
				// 53 with unparseable tax gives 53.00.
				data.put("TAXABLE", printingUtil.formatCurrency(netAmt - taxAmt));
				
				
				String taxGroup = rec.get(TaxGroupModel.CONTENT_URI + "/code");
				if (taxGroup!=null)
					data.put("G", taxGroup);
				else {
					data.put("G", "-");
				}
				
				String barcode = rec.get(ItemModel.CONTENT_URI + "/barcode");
				if (barcode!=null)
					data.put("BARCODE", barcode);
				else {
					data.put("BARCODE", "-");
				}

				// Barcode of the UOM
				String uomBarcode = rec.get(ItemBarcodeModel.CONTENT_URI+"/barcode");
				if(uomBarcode == null || uomBarcode.equalsIgnoreCase("")){
					data.put("UOM_BARCODE", "-");
				} else {
					data.put("UOM_BARCODE", uomBarcode);
				}

				/* Item remark appended to the description */
				String rmk = rec.get("remark");
				data.put("RDESC", rmk);
				// RDESC ends up as ADESC, with the remark added after a <NEWLINE> marker only when
				// it has non-blank text. The remark is read by the plain key "remark".
				data.put("RDESC", data.get("ADESC"));
				if ( rmk != null && !rmk.trim().isEmpty() ) {
					data.put("RDESC", data.get("ADESC") + "<NEWLINE>"+rmk);
				}
				
				//Print the POF Info
				data.put("POF",foc?"FOC ":data.get("PRICE"));
				//Replacement text appended to ADESC for FOC items
				data.put("ADESC_R", foc?data.get("ADESC")+" "+"Replacement":data.get("ADESC") );
				// FOC or Replacement text appended to ADESC
				if(foc){
					// FOC takes priority over a zero price. Only a non-FOC line whose price is 0,
					// or failed to parse, gets "Replacement".
					data.put("QLA_ADESC", data.get("ADESC") + " " + "FOC");
				}else if(price == 0){
					data.put("QLA_ADESC", data.get("ADESC") + " " + "Replacement");
				}else{
					data.put("QLA_ADESC", data.get("ADESC"));
				}

				String itemRef = rec.get(ItemModel.CONTENT_URI + "/ref_code");
				if (itemRef!=null)
					data.put("ITEM_REF", itemRef);
				else {
					data.put("ITEM_REF", "-");
				}

				// Only non-adjustment records reach the result, so the list can be one shorter
				// than the input.
				dataDetails.add(data);
			}
			idx++;
		}
		// DTOTAL_QTY is summed from the lines here, separate from TOTAL_QTY, which parseHeader
		// copies from the header data.
		header.put("DTOTAL_QTY",String.valueOf(totalQty));
		header.put("EDISC_AMT",printingUtil.formatCurrency(totDiscAmt));
		// For example, net 106, tax 6, line discounts 10 and adjustment 2 give 106 - 6 + 10 - 2 =
		// 108.00.
		double adjSubTtl = (netLocalAmt-taxLocalAmt) + totDiscAmt - veriantAdjAmt;
		header.put("ESUB_TTL",printingUtil.formatCurrency(adjSubTtl));
		
		
		return dataDetails;
	}
	
	/**
	 * Builds one tax summary map per record that has a tax code, formatting taxable and tax
	 * amounts. For tax-inclusive groups, the tax is taken out of the taxable amount.
	 */
	private List<Map<String, String>> parseGst(List<Map<String, String>> dataList) {
		List<Map<String, String>> dataTaxs = new ArrayList<Map<String, String>>();
		Map<String, String> data;
		int i = 0;
		while (i < dataList.size()) {
			Map<String, String> rec = dataList.get(i);
			
			// Records with no tax code are skipped entirely, so the summary can be shorter than
			// the input.
			if (rec.get(TaxGroupModel.CONTENT_URI + "/_tax_code")!=null) {
				data = new HashMap<String, String>();
				data.put("TAX_CODE", rec.get(TaxGroupModel.CONTENT_URI + "/_tax_code"));
				data.put("TAX_DESC", rec.get(TaxGroupModel.CONTENT_URI + "/_tax_description"));
				data.put("TAX_RATE", rec.get(TaxGroupModel.CONTENT_URI + "/_tax_rate"));
				
				double taxable = 0;
				double taxAmt = 0;
				try {
					taxable = Double.parseDouble(rec.get(TaxGroupModel.CONTENT_URI + "/_taxable"));
					data.put("TAXABLE", printingUtil.formatCurrency(taxable));
				} catch (Exception e) {
					data.put("TAXABLE", rec.get(TaxGroupModel.CONTENT_URI + "/_taxable"));
				}
				
				try {
					taxAmt = Double.parseDouble(rec.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"));
					data.put("TAX_AMT", printingUtil.formatCurrency(taxAmt));
				} catch (Exception e) {
					data.put("TAX_AMT", rec.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"));
				}
				
				String taxIncl = rec.get(TaxGroupModel.CONTENT_URI + "/_tax_inclusive");
				if ("1".equalsIgnoreCase(taxIncl)) {
					// For example, inclusive taxable 106 with tax 6 is printed as 100.00. Either
					// amount that failed to parse counts as 0 here, which replaces the raw text
					// shown before.
					taxable = taxable - taxAmt;
					
					try {
						data.put("TAXABLE", printingUtil.formatCurrency(taxable));
					} catch (NumberFormatException ex){
						Log.e(TAG, ex.getMessage(), ex);
					}
				}
				
				dataTaxs.add(data);
			}
			
			i++;
		}
		return dataTaxs;
	}
}
