/*
 * Turns the raw column maps of one credit note (keyed by model content URI plus column name) into
 * the flat tag maps a print template fills in. parse builds a file name from the note code, then
 * the header map, then the detail rows, then the tax summary rows. The header must come first:
 * parseDetails writes ADJ, AMTB4ADJ, HDR_DISC and DTOTAL_QTY back into that header map. It also
 * reads netLocalAmt, which parserHeader sets. Bad numbers are mostly shown as the raw text or as
 * ERROR rather than thrown, so one bad column does not stop the print.
 */
package com.ixronex.ssp.printing.billing.creditnote;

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
import com.ixronex.ssp.model.ItemBarcodeModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.printing.PrintParser;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Reads the adjustment item code and the strip-zero print setting once, in the constructor, and
 * uses them on every call to parse.
 */
public class VanCNParser extends PrintParser {
	private static final String TAG = VanCNParser.class.getSimpleName();
	/**
	 * Database access object; in this class it is only used in the constructor to load the
	 * adjustment code.
	 */
	protected CallCardV2Db ccDb;
	/**
	 * Net local total of the current note, parsed in parserHeader and read by parseDetails to work
	 * out the amount before adjustment. It is NaN when that total did not parse, and it is
	 * overwritten on each parse call.
	 */
	private double netLocalAmt;
	/**
	 * Item code that marks a detail line as an adjustment rather than a sold item; null means no
	 * line is treated that way.
	 */
	private String moAdjCode;
    /**
     * Passed only to the formatting of the tax-exclusive taxable amount in parseGst.
     */
    private boolean stripZero;

	public VanCNParser(Context ctx) {
		super(ctx);

		ccDb = SFADatabase.getDao(CallCardV2Db.class);
		moAdjCode = ccDb.loadAdjustmentCodeSetting();
        stripZero = new SysSettings().isPrintStripZero();
	}
	
	/**
	 * Order matters: parseDetails takes the header built just before it and adds more keys to it,
	 * so the header stored in the result already holds the detail-derived totals. The GST rows do
	 * not depend on either.
	 */
	public VanCNTagData parse(VanCNData data) {
		VanCNTagData vanCnTagData = new VanCNTagData();
		vanCnTagData.setFileName(parseFileName(data.getHeader()));
		vanCnTagData.setHeader(parserHeader(data.getHeader()));
		vanCnTagData.setDetails(parseDetails(data.getDetails(), vanCnTagData.getHeader()));
		vanCnTagData.setGst(parseGst(data.getGst()));
		
		return vanCnTagData;
	}
	
	/**
	 * The note's cn_code is the only input to the generated print file name.
	 */
	private String parseFileName(Map<String, String> header) {
		String docCode = header.get(RrCnHdrModel.CONTENT_URI + "/cn_code");
		return printingUtil.generateFileName(docCode);
	}
	
	/**
	 * Copies and combines header columns into template keys. Optional text fields are mostly
	 * stored as an empty string when missing, while plain copies may store null. The numeric block
	 * also sets netLocalAmt for later use by parseDetails.
	 */
	private Map<String, String> parserHeader(Map<String, String> rawHeader) {
		Map<String, String> header = new HashMap<String, String>();
		String fieldName = "";
		String value = "";
		
		fieldName = "PRINTED_DATE";
		value = "Printed: " + printingUtil.formatTimestamp(new Date());
		header.put(fieldName, value);
		
		fieldName = "CO_NAME";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/company_name");
		
		header.put(fieldName, value);

		// Starts as the plain company name and is replaced below when a registration number
		// exists.
		fieldName = "COMPANY_NAME";
		header.put("COMPANY_NAME", header.get("CO_NAME"));

		fieldName = "CO_REGNO";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/registration_no");
		header.put(fieldName, value);
		// With a registration number, COMPANY_NAME becomes the name, three spaces, and the number
		// in brackets, for example "ACME   (12345-X)".
		if (value != null) {
			fieldName = "COMPANY_NAME";
			header.put(fieldName, rawHeader.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + value + ")");
		}

		fieldName = "COMPANY_REMARK";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/remark");
		if (value != null) {
			header.put(fieldName, value);
		}

		fieldName = "GST_NO";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/gst_reg_no");
		header.put(fieldName, value);

		fieldName = "GST_REG_NO";
		value = "GST NO.: " + rawHeader.get(CompanyModel.CONTENT_URI + "/gst_reg_no");
		header.put(fieldName, value);
		
		fieldName = "BRANCH";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/branch_code");
		header.put(fieldName, value);
		
		fieldName = "BRANCH_NAME";
		value = rawHeader.get(CustomerBranchModel.CONTENT_URI + "/name");
		value = value == null?"": value;
		header.put(fieldName, value);
		
		fieldName = "COMPANY_ADDRESS_LINE_01";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/address_01") + " " + rawHeader.get(CompanyModel.CONTENT_URI + "/address_02");
		header.put(fieldName, value);
		
		fieldName = "COMPANY_ADDRESS_LINE_02";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/address_03") + " " + rawHeader.get(CompanyModel.CONTENT_URI + "/address_04");
		header.put(fieldName, value);
		
		// Builds one line from up to two phones and two faxes, skipping blank ones. For example,
		// phones 111 and 222 with fax 333 give "Tel.: 111/222  Fax : 333". With all four blank it
		// stays "Tel.: ".
		fieldName = "COMPANY_TEL";
		value = "Tel.: ";
		String ln=rawHeader.get(CompanyModel.CONTENT_URI + "/phone_01");
		if (ln != null && !ln.equals("")) {
			value = "Tel.: " + ln;
		}
		ln=rawHeader.get(CompanyModel.CONTENT_URI + "/phone_02");
		if (ln != null && !ln.equals("")) {
			value += "/" + ln;
		}
		ln=rawHeader.get(CompanyModel.CONTENT_URI + "/fax_01");
		if (ln != null && !ln.equals("")) {
			value += "  Fax : " + ln;
		}
		ln=rawHeader.get(CompanyModel.CONTENT_URI + "/fax_02");
		if (ln != null && !ln.equals("")) {
			value += "/" + ln;
		}
		header.put(fieldName, value);
		
		fieldName = "CUST_NAME";
		value = rawHeader.get(CustomerModel.CONTENT_URI + "/company_name");
		header.put(fieldName, value);

		fieldName = "CUST_NAME_1";
		value = rawHeader.get(CustomerModel.CONTENT_URI + "/company_name_01");
		header.put(fieldName, value);

		fieldName = "CUST_REF";
		value = rawHeader.get(CustomerModel.CONTENT_URI + "/ref_code");
		if (value == null || value.equals("")) {
			header.put(fieldName,  "");
		} else {
			header.put(fieldName, value);
		}
			
		fieldName = "CUST_GST_NO";
		value = rawHeader.get(CustomerModel.CONTENT_URI + "/gst_reg_no");
		header.put(fieldName, value);
		
		fieldName= "CUST_ADDRESS_01";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/bill_address_01");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}

		fieldName= "CUST_ADDRESS_02";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/bill_address_02");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}

		fieldName= "CUST_ADDRESS_03";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/bill_address_03");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}

		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/bill_address_04");
		if (value != null && !value.equals("")) {
			fieldName= "CUST_ADDRESS_03";
			header.put(fieldName, header.get(fieldName) + " " + value);
		}

		fieldName= "CUST_DEL_ADD_01";
		
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/del_address_01");
		if (value == null || value.equals("")) {
			header.put(fieldName,  "");
		} else {
			header.put(fieldName, value);
		}

		fieldName= "CUST_DEL_ADD_02";
		
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/del_address_02");
		if (value == null || value.equals("")) {
			header.put(fieldName,  "");
		} else {
			header.put(fieldName, value);
		}

		fieldName= "CUST_DEL_ADD_03";
		
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/del_address_03");
		if (value == null || value.equals("")) {
			header.put(fieldName,  "");
		} else {
			header.put(fieldName, value);
		}
		
		// As with billing, the fourth delivery line is joined to CUST_DEL_ADD_03.
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI +"/del_address_04");
		if (value != null && !value.equals("")) {
			fieldName= "CUST_DEL_ADD_03";
			header.put(fieldName, header.get(fieldName) + " " + value);
		}
		
		// CUST_DEL_ADD_01 is never null here, because the steps above always store a string. If it
		// is empty, the combined address falls back to the billing lines; otherwise it uses the
		// delivery lines.
		if (header.get("CUST_DEL_ADD_01").length() == 0) {
			header.put("CUST_DEL_BILL_ADD_01", header.get("CUST_ADDRESS_01"));
			header.put("CUST_DEL_BILL_ADD_02", header.get("CUST_ADDRESS_02"));
			header.put("CUST_DEL_BILL_ADD_03", header.get("CUST_ADDRESS_03"));
			header.put("CUST_DEL_BILL_ADD_04", header.get("CUST_ADDRESS_04"));
			
		} else {
			header.put("CUST_DEL_BILL_ADD_01", header.get("CUST_DEL_ADD_01"));
			header.put("CUST_DEL_BILL_ADD_02", header.get("CUST_DEL_ADD_02"));
			header.put("CUST_DEL_BILL_ADD_03", header.get("CUST_DEL_ADD_03"));
			header.put("CUST_DEL_BILL_ADD_04", header.get("CUST_DEL_ADD_04"));
		}
		
		fieldName = "DOC_CODE";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/cn_code");
		header.put(fieldName, value);
		
		fieldName = "DOC_DATE";
		String strDate = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/doc_date");
		
		// If the date cannot be parsed, the raw text from the database is printed instead.
		try {
			Date date = printingUtil.parseDate(strDate);
			header.put(fieldName, printingUtil.formatDate(date));
		} catch (Exception e) {
			header.put(fieldName, strDate);
		}
		

		fieldName = "TERM";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/term_code");
		header.put(fieldName, value);
		
		fieldName = "USERNAME";
		// Prints the signed-in user's name in upper case, not the user stored on the note.
		value = MyApplication.USERNAME.toUpperCase();
		
		header.put(fieldName, value);
		
		fieldName = "DOC_REF";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/ref_code");
		header.put(fieldName, value);
		
		fieldName = "ATTN";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/bill_attention");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}

		fieldName = "TEL";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/bill_phone_01");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}

		fieldName = "FAX";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/bill_fax_01");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}


		fieldName = "DEL_ATTN";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/del_attention");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}

		fieldName = "DEL_TEL";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/del_phone_01");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}

		fieldName = "DEL_FAX";
		value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/del_fax_01");
		if (value == null || value.equals("")) {
			header.put(fieldName, "");
		} else {
			header.put(fieldName, value);
		}
		
		fieldName = "CUST_CODE";
		value = rawHeader.get(CustomerModel.CONTENT_URI + "/code");
		header.put(fieldName, value);
		

		// One bad number aborts the rest of this block. In that case the later keys, such as
		// SUB_TOTAL, stay unset. netLocalAmt is NaN unless net_local_amt parses, and parseDetails
		// then prints AMTB4ADJ as ERROR.
		netLocalAmt = Double.NaN;
		try {
			String strLocalNetTotal = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/net_local_amt");
			
			fieldName = "CURRENCY_IN_WORD";
			// The amount in words is built from the raw net total string before that string is
			// parsed.
			value = printingUtil.currencyInWords(strLocalNetTotal);
			header.put(fieldName, value);

			fieldName = "TTL_AMT";
			// The assignment inside the call is what sets netLocalAmt. If this parse fails, the
			// field stays NaN and every key after TTL_AMT in this block is skipped.
			header.put(fieldName, MyApplication.displayCurrencyDecimalPlace(netLocalAmt = Double.parseDouble(strLocalNetTotal)));

			fieldName = "REMARK_01";
			value = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/remark_01") + " "
					+ rawHeader.get(RrCnHdrModel.CONTENT_URI + "/remark_02");
			header.put(fieldName, value);
			
			
			double localAmt = Double.parseDouble(rawHeader.get(RrCnHdrModel.CONTENT_URI + "/order_local_amt"));
			
			fieldName = "SUB_TOTAL";
			header.put(fieldName, MyApplication.displayCurrencyDecimalPlace(localAmt));
			
			double discAmt = Double.parseDouble(rawHeader.get(RrCnHdrModel.CONTENT_URI + "/disc_local_amt"));
			
			fieldName = "DISC_AMT";
			header.put(fieldName, MyApplication.displayCurrencyDecimalPlace(discAmt));
			
			// Net is subtotal minus discount, for example 200.00 - 20.00 = 180.00. Tax is shown on
			// its own line and is not added to this figure.
			fieldName = "NET_AMT";
			header.put(fieldName, MyApplication.displayCurrencyDecimalPlace(localAmt - discAmt));
			
			double taxAmt = Double.parseDouble(rawHeader.get(RrCnHdrModel.CONTENT_URI + "/tax_local_amt"));
			
			fieldName = "TAX_AMT";
			header.put(fieldName, MyApplication.displayCurrencyDecimalPlace(taxAmt));

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		
		String status = rawHeader.get(RrCnHdrModel.CONTENT_URI + "/status");
		fieldName = "STATUS";
		value = "";
		// Only status "1" prints as VOID; any other value or a missing status leaves STATUS empty.
		if (status != null && status.equals("1")) {
			value = "VOID";
		}

		header.put(fieldName, value);

		String divisionCode = "";
		String divisionField = DivisionModel.CONTENT_URI + "/code";
		bind(header, "DIV_CODE", rawHeader, divisionField);

		divisionField = DivisionModel.CONTENT_URI + "/ref_code";
		bind(header, "DIV_REF", rawHeader, divisionField);

		divisionField = DivisionModel.CONTENT_URI + "/description";
		bind(header, "DIV_DESC", rawHeader, divisionField);

		divisionField = DivisionModel.CONTENT_URI + "/userfield_01";
		bind(header, "DIV_NOTE", rawHeader, divisionField);

		divisionField = DivisionModel.CONTENT_URI + "/remark";
		bind(header, "DIV_REMARK", rawHeader, divisionField);
        // Splits the division remark on line breaks into numbered keys. For example, "Line A\nLine
        // B" gives DIV_REMARK_1 = "Line A" and DIV_REMARK_2 = "Line B". The keys start at 1.
        String[] divRemarks = header.get("DIV_REMARK").split("\n");
        for (int i = 0; i < divRemarks.length; i++) {
            header.put("DIV_REMARK_" + (i + 1), divRemarks[i]);
        }

        // Overwrites the DIV_NOTE value set by bind above: a missing or empty userfield_01 becomes
        // an empty string.
        divisionCode = rawHeader.get(DivisionModel.CONTENT_URI + "/userfield_01");
        fieldName = "DIV_NOTE";
		value = "";
		if (divisionCode != null && !divisionCode.equals("")) {
			value = divisionCode;
		}
		header.put(fieldName, value);

		header.put("C", rawHeader.get(CurrencyModel.CONTENT_URI + "/code"));
		header.put("TYPE", rawHeader.get(RrCnHdrModel.CONTENT_URI + "/userfield_01"));

		// F_NAME is the first name alone. S_NAME becomes "first last" only when a last name
		// exists, and L_NAME is empty otherwise.
		fieldName = "S_NAME";
		value = rawHeader.get(UserProfilesModel.CONTENT_URI + "/firstname");

		value = value == null ? "" : value;
		header.put(fieldName, value);

		fieldName = "F_NAME";
		header.put(fieldName, value);

		fieldName = "L_NAME";
		value = rawHeader.get(UserProfilesModel.CONTENT_URI + "/lastname");

		if (value != null && !value.equals("")) {
			header.put("S_NAME", header.get("S_NAME") + " " + value);
			fieldName = "L_NAME";
			header.put(fieldName, value);
		} else {
			header.put(fieldName, "");
		}

		fieldName = "TIN_NO";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/tin_no");
		header.put(fieldName, value);

		fieldName = "SST_NO";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/sst_no");
		header.put(fieldName, value);

		fieldName = "NEW_SSM_NO";
		value = rawHeader.get(CompanyModel.CONTENT_URI + "/new_ssm_no");
		header.put(fieldName, value);

		value = rawHeader.get(CustomerCategoryModel.CONTENT_URI + "/code");
		header.put("CC_CODE", value);
		
		value = rawHeader.get(CustomerCategoryModel.CONTENT_URI + "/description");
		header.put("CC_DESC", value);
		
		// Combined category labels join code and description with " - ". The same is done for
		// categories 1 and 2 below.
		header.put("CC_CD", header.get("CC_CODE") + " - " + header.get("CC_DESC"));
		
		value = rawHeader.get(CustomerCategory1Model.CONTENT_URI + "/code");
		header.put("CC1_CODE", value);
		
		value = rawHeader.get(CustomerCategory1Model.CONTENT_URI + "/description");
		header.put("CC1_DESC", value);
		
		header.put("CC1_CD", header.get("CC1_CODE") + " - " + header.get("CC1_DESC"));
		
		value = rawHeader.get(CustomerCategory2Model.CONTENT_URI + "/code");
		header.put("CC2_CODE", value);
		
		value = rawHeader.get(CustomerCategory2Model.CONTENT_URI + "/description");
		header.put("CC2_DESC", value);
		
		header.put("CC2_CD", header.get("CC2_CODE") + " - " + header.get("CC2_DESC"));
		
		// Defaults for notes without an adjustment line: zero adjustment, and an amount before
		// adjustment equal to the total. parseDetails replaces both when it meets an adjustment
		// line.
		fieldName = "ADJ";
		value = MyApplication.displayCurrencyDecimalPlace(0.0);
		header.put(fieldName, value);
		
		fieldName = "AMTB4ADJ";
		// This is null when net_local_amt failed to parse, since TTL_AMT is then never stored.
		value = header.get("TTL_AMT");
		header.put(fieldName, value);
		
		return header;
	}
	
	
	/**
	 * Builds one tax summary row per raw row that has a tax code; rows without _tax_code are
	 * dropped. Amounts that do not parse are copied as raw text.
	 */
	private List<Map<String, String>> parseGst(List<Map<String, String>> rawGsts) {
		List<Map<String, String>> gsts = new ArrayList<Map<String, String>>();
		
		for (int i = 0; i < rawGsts.size(); i++) {
			Map<String, String> rawGst = rawGsts.get(i);
			
			if (rawGst.get(TaxGroupModel.CONTENT_URI + "/_tax_code") != null) {
				Map<String, String> gst = new HashMap<String, String>();
				String fieldName = "";
				String value = "";
				
				fieldName = "TAX_CODE";
				value = rawGst.get(TaxGroupModel.CONTENT_URI + "/_tax_code");
				gst.put(fieldName, value);
				
				fieldName = "TAX_DESC";
				value = rawGst.get(TaxGroupModel.CONTENT_URI + "/_tax_description");
				gst.put(fieldName, value);

				fieldName = "TAX_RATE";
				value = rawGst.get(TaxGroupModel.CONTENT_URI + "/_tax_rate");
				gst.put(fieldName, value);
				
				fieldName = "TAXABLE";
				try {
					value = MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(rawGst.get(TaxGroupModel.CONTENT_URI + "/_taxable")));
				} catch(Exception e) {
					value = rawGst.get(TaxGroupModel.CONTENT_URI + "/_taxable");
				}
				gst.put(fieldName, value);
				
				fieldName = "TAX_AMT";
				try {
					value = MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(rawGst.get(TaxGroupModel.CONTENT_URI + "/_tax_amt")));
				} catch(Exception e) {
					value = rawGst.get(TaxGroupModel.CONTENT_URI + "/_tax_amt");
				}
				gst.put(fieldName, value);
				
				// For tax-inclusive groups, the printed taxable amount is net of tax, worked out
				// from the already formatted strings. For example, 106.00 taxable with 6.00 tax
				// prints 100.00. If either formatted string does not parse back to a number, the
				// error is logged and TAXABLE keeps the gross figure.
				if ("1".equalsIgnoreCase(rawGst.get(TaxGroupModel.CONTENT_URI + "/_tax_inclusive"))) {
					try {
						gst.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gst.get("TAXABLE")) - Double.parseDouble(gst.get("TAX_AMT")), stripZero));
					} catch (NumberFormatException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
				
				gsts.add(gst);
			}
			
		}
		
		return gsts;
	}
	
	
	/**
	 * Builds one print row per ordinary line, in input order. Adjustment lines are skipped but
	 * change the header totals. The method also writes HDR_DISC and DTOTAL_QTY into the caller's
	 * header map.
	 */
	private List<Map<String, String>> parseDetails(List<Map<String, String>> rawDetails, Map<String, String> header) {
		List<Map<String, String>> details = new ArrayList<Map<String, String>>();
		
		// Summed only from lines that reach the quantity step, so adjustment lines add nothing to
		// it.
		int totalQty = 0;
		for (int i = 0; i < rawDetails.size(); i++) {
			Map<String, String> rawDetail = rawDetails.get(i);
			Map<String, String> detail = new ArrayMap<>();
			String fieldName = "";
			String value = "";
			String tmpValue = "";
			
			fieldName = "L";
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI +"/line_no");
			detail.put(fieldName, value);
			
			fieldName = "ITEM";
			value = rawDetail.get(ItemModel.CONTENT_URI + "/code");
			detail.put(fieldName, StringUtil.defaultIfNull(value, "-"));

			// Adjustment lines only update the header totals and are not printed as details
			if (moAdjCode != null && moAdjCode.equals(value)) {
				try {
				    double adjusmentAmount = Double.parseDouble(rawDetail.get(RrCnDtlModel.CONTENT_URI + "/net_local_amt"));
				    header.put("ADJ", printingUtil.formatCurrency(adjusmentAmount));
                    header.put("AMTB4ADJ", Double.isNaN(netLocalAmt) ? "ERROR" : printingUtil.formatCurrency(netLocalAmt - adjusmentAmount));
                } catch (Exception e) {
                    header.put("ADJ", "ERROR");
                    header.put("AMTB4ADJ", "ERROR");
                }
				continue;
			}
			
			fieldName = "BN";
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI +"/batch_no");
			detail.put(fieldName, value);
			
			fieldName = "DESC";
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI +"/description");
			// The batch number is appended after the line description. Each later text key builds
			// on the one before, joined with the <NEWLINE> marker the template expands.
			value = StringUtil.append(" ", value, detail.get("BN"));
			detail.put(fieldName, value);
			
			fieldName = "ADESC";
			value = rawDetail.get(ItemModel.CONTENT_URI + "/description1");
			value = StringUtil.append("<NEWLINE>", detail.get("DESC"), value);
			detail.put(fieldName, value);
			
			fieldName = "RDESC";
			// Looked up by the bare key "remark", unlike the other columns, which carry a content
			// URI prefix.
			value = rawDetail.get("remark");
			value = StringUtil.append("<NEWLINE>", detail.get("ADESC"), value);
			detail.put(fieldName, value);
			
			fieldName = "Q";
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI +"/qty");
			detail.put(fieldName, value);

			// A quantity that is not a whole-number string, such as "2.5" or null, counts as 0 in
			// the total.
			totalQty += NumberUtils.toInt(value, 0);
			
			fieldName = "U";
			value = rawDetail.get(UomModel.CONTENT_URI + "/code");
			detail.put(fieldName, StringUtil.defaultIfNull(value, "-"));
			
			fieldName = "PRICE";
			try {
			    double price = Double.parseDouble(rawDetail.get(RrCnDtlModel.CONTENT_URI + "/price"));
			    detail.put(fieldName, printingUtil.formatCurrency(price));
			} catch (Exception e) {
			    detail.put(fieldName, rawDetail.get(RrCnDtlModel.CONTENT_URI + "/price"));
			}

			// Joins the non-blank, non-"0" line discount levels 1 to 4 with "+" and adds "%" at
			// the end, for example 10 and 5 give "10+5%". A value such as "0.00" is not equal to
			// "0" and is still shown.
			fieldName = "DISC";
			value = "";
			tmpValue = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_01");
			if (tmpValue != null && !tmpValue.equals("") && !tmpValue.equals("0")) {
				value += tmpValue;
			}
			tmpValue = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_02");
			if (tmpValue != null && !tmpValue.equals("") && !tmpValue.equals("0")) {
				if (!value.equals("")) {
					value += "+";
				}
				value += tmpValue;
			}
			tmpValue = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_03");
			if (tmpValue != null && !tmpValue.equals("") && !tmpValue.equals("0")) {
				if (!value.equals("")) {
					value += "+";
				}
				value += tmpValue;
			}
			tmpValue = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_04");
			if (tmpValue != null && !tmpValue.equals("") && !tmpValue.equals("0")) {
				if (!value.equals("")) {
					value += "+";
				}
				value += tmpValue;
			}
			
			if (!value.equals("")) {
				value += "%";
			}
			
			detail.put(fieldName, value);

			// Levels 5 to 8 are built the same way but feed the header's HDR_DISC rather than the
			// row.
			tmpValue = "";
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_05");
			if (value != null && !value.equals("") && !value.equals("0")) {
				tmpValue += value;
			}
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_06");
			if (value != null && !value.equals("") && !value.equals("0")) {
				if (!tmpValue.equals("")) {
					tmpValue += "+";
				}
				tmpValue += value;
			}
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_07");
			if (value != null && !value.equals("") && !value.equals("0")) {
				if (!tmpValue.equals("")) {
					tmpValue += "+";
				}
				tmpValue += value;
			}
			value = rawDetail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_08");
			if (value != null && !value.equals("") && !value.equals("0")) {
				if (!tmpValue.equals("")) {
					tmpValue += "+";
				}
				tmpValue += value;
			}
			
			if (!tmpValue.equals("")) {
				tmpValue += "%";
			}
			
			// The first line whose levels 5 to 8 give a non-empty string decides HDR_DISC; later
			// lines do not change it. If no ordinary line reaches this point, the key is never
			// set.
			if (header.get("HDR_DISC") == null || header.get("HDR_DISC").equals("")) {
				header.put("HDR_DISC", tmpValue);
			}

			try {
				double discTotal = 0;
				double orderAmount = Double.parseDouble(rawDetail.get(RrCnDtlModel.CONTENT_URI + "/order_local_amt"));

				// Discounts compound: each level applies to what remains after the earlier ones.
				// For example, 100.00 with 10% then 5% gives 10.00 + 90.00 × 5% = 14.50, so ODRAMT
				// is 85.50.
				for (int ii = 1; ii <= MyApplication.MAX_DISC_LEVEL; ii++) {
					String discColumnName = RrCnDtlModel.CONTENT_URI + "/disc_percent_0" + ii;
					double discPercentage = MyApplication.getDiscRate(rawDetail, discColumnName);
					discTotal += (orderAmount - discTotal) * (discPercentage / 100);
				}

				// The discount is rounded to the currency's stored precision before it is
				// subtracted, so ODRAMT uses the rounded discount.
				discTotal = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discTotal));
				orderAmount -= discTotal;
				detail.put("ODRAMT", printingUtil.formatCurrency(orderAmount));
			} catch (Exception e) {
				detail.put("ODRAMT", "ERROR");
			}

			// Tax and net amounts fall back to the raw column text when they do not parse, whereas
			// ODRAMT falls back to "ERROR".
			try {
				double taxAmount = Double.parseDouble(rawDetail.get(RrCnDtlModel.CONTENT_URI + "/tax_local_amt"));
				detail.put("TAXAMT", printingUtil.formatCurrency(taxAmount));
			} catch (Exception e) {
				detail.put("TAXAMT", rawDetail.get(RrCnDtlModel.CONTENT_URI + "/tax_local_amt"));
			}

			try {
				double amount = Double.parseDouble(rawDetail.get(RrCnDtlModel.CONTENT_URI + "/net_local_amt"));
				detail.put("NETAMT", printingUtil.formatCurrency(amount));
			} catch (Exception e) {
				detail.put("NETAMT", rawDetail.get(RrCnDtlModel.CONTENT_URI + "/net_local_amt"));
			}
			
			
			value = rawDetail.get(TaxGroupModel.CONTENT_URI + "/code");
			detail.put("G", StringUtil.defaultIfNull(value, "-"));

			value = rawDetail.get(ItemModel.CONTENT_URI + "/barcode");
			detail.put("BARCODE", StringUtil.defaultIfEmpty(value, "-"));
			value = rawDetail.get(ItemBarcodeModel.CONTENT_URI + "/barcode");
			detail.put("UOM_BARCODE", StringUtil.defaultIfEmpty(value, "-"));

			value = rawDetail.get(ReasonModel.CONTENT_URI + "/code");
			detail.put("RSCODE", value);
			value = rawDetail.get(ReasonModel.CONTENT_URI + "/description");
			detail.put("RSDESC", value);
			
			details.add(detail);
		}

		// Stored even when there are no lines, giving "0".
		header.put("DTOTAL_QTY", String.valueOf(totalQty));

		return details;
	}

}
