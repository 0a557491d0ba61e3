/*
 * Turns a loaded consignment into the tag maps that the print templates fill in. parse derives the
 * file name from the header's doc code, then builds the header tags, then the per-line detail
 * tags. The detail pass writes its totals into the header tag map, so the header must be built
 * first. Source values are keyed by a model's content URI plus "/" and a column name. Most are
 * copied through, some are joined, prefixed or reformatted, and the amount columns are parsed as
 * numbers, so a missing or non-numeric amount throws out of parse.
 */
package com.ixronex.ssp.printing.billing.consignment;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.StkConsignmentDtlModel;
import com.ixronex.ssp.model.StkConsignmentHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.printing.PrintParser;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.QtyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsignmentParser extends PrintParser {
	private static final String TAG = "ConsignmentParser";
	
	public ConsignmentParser(Context context) {
		super (context);
	}
	
	/** Parse raw data **/
	public ConsignmentTagData parse(ConsignmentData data){
		ConsignmentTagData tagData = new ConsignmentTagData();

		tagData.setFileName(parseFileName(data.getHeader()));
		tagData.setHeader(parseHeader(data.getHeader()));
		// The header tag map is passed in as the footer map, which is where parseDetails puts the
		// TOTAL_* tags.
		tagData.setDetails(parseDetails(data.getDetails(), tagData.getHeader()));

		return tagData;
	}
	
	private String parseFileName(Map<String, String> source){
		String fileName = source.get(StkConsignmentHdrModel.CONTENT_URI + "/doc_code");
		return printingUtil.generateFileName(fileName);
	}

	private Map<String, String> parseHeader (Map<String, String> source){
		Map<String, String> tags = new ArrayMap<>();
		
		// The printed stamp is the current time at parse, not the document date.
		tags.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));
		tags.put("CO_NAME", source.get(CompanyModel.CONTENT_URI + "/company_name"));
		// CO_NAME always holds the bare company name, while COMPANY_NAME gains the registration
		// number when one exists; for example, name ABC with registration R1 gives "ABC   (R1)"
		// with three spaces.
		tags.put("COMPANY_NAME", source.get(CompanyModel.CONTENT_URI + "/company_name"));
		if (source.get(CompanyModel.CONTENT_URI + "/registration_no") != null){
			tags.put("COMPANY_NAME", source.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + source.get(CompanyModel.CONTENT_URI + "/registration_no") + ")");
		}
		// The whole remark goes into DIV_REMARK, and each newline-separated line also gets a
		// numbered tag starting at 1, so "a\nb" adds DIV_REMARK_1 "a" and DIV_REMARK_2 "b". With
		// no remark, none of these tags are set.
		if (source.get(DivisionModel.CONTENT_URI + "/remark") != null){
			tags.put("DIV_REMARK", source.get(DivisionModel.CONTENT_URI + "/remark"));
			String[] divRemark = source.get(DivisionModel.CONTENT_URI + "/remark").split("\n");
			for (int i = 0; i < divRemark.length; i++) {
				tags.put("DIV_REMARK_" + (i + 1), divRemark[i]);
			}
		}
		// A null or empty note becomes an empty string, so the template never receives null here.
		if (source.get(DivisionModel.CONTENT_URI + "/userfield_01") == null
				|| source.get(DivisionModel.CONTENT_URI + "/userfield_01").equals("")) {
			tags.put("DIV_NOTE", "");
		} else {
			tags.put("DIV_NOTE", source.get(DivisionModel.CONTENT_URI + "/userfield_01"));
		}
		// Plain string concatenation renders a missing column as the text "null" in these three
		// tags.
		tags.put("GST_REG_NO", "GST NO.: " + source.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		tags.put("COMPANY_ADDRESS_LINE_01", source.get(CompanyModel.CONTENT_URI + "/address_01") + " " + source.get(CompanyModel.CONTENT_URI + "/address_02"));
		tags.put("COMPANY_ADDRESS_LINE_02", source.get(CompanyModel.CONTENT_URI + "/address_03") + " " + source.get(CompanyModel.CONTENT_URI + "/address_04"));
		// Each contact part is added only when it is non-empty. With phone_01 111, phone_02 222,
		// fax_01 333 and an empty fax_02, the result is "Tel.: 111/222  Fax : 333". An empty
		// phone_01 with phone_02 222 gives "Tel.: /222".
		String compTel = source.get(CompanyModel.CONTENT_URI + "/phone_01");
		compTel = (compTel == null || compTel.equals(""))?"Tel.: ":"Tel.: " + compTel;
		compTel += (source.get(CompanyModel.CONTENT_URI + "/phone_02") == null || source.get(CompanyModel.CONTENT_URI + "/phone_02").equals(""))?"":"/" + source.get(CompanyModel.CONTENT_URI + "/phone_02");
		compTel += (source.get(CompanyModel.CONTENT_URI + "/fax_01") == null || source.get(CompanyModel.CONTENT_URI + "/fax_01").equals(""))?"":"  Fax : "+source.get(CompanyModel.CONTENT_URI + "/fax_01");
		compTel += (source.get(CompanyModel.CONTENT_URI + "/fax_02") == null || source.get(CompanyModel.CONTENT_URI + "/fax_02").equals(""))?"":"/"+source.get(CompanyModel.CONTENT_URI + "/fax_02");
		tags.put("COMPANY_TEL", compTel);
		tags.put("DOC_CODE", source.get(StkConsignmentHdrModel.CONTENT_URI + "/doc_code"));
		String docDate = source.get(StkConsignmentHdrModel.CONTENT_URI + "/doc_date");
		// The date is reformatted when printingUtil can parse it; on any failure, the raw stored
		// string is printed instead.
		try {
			Date d = printingUtil.parseDate(docDate);
			tags.put("DOC_DATE", printingUtil.formatDate(d));
		} catch (Exception ex) {
			tags.put("DOC_DATE", docDate);
		}
		tags.put("USERNAME", MyApplication.USERNAME.toUpperCase());
		tags.put("REF_NO", source.get(StkConsignmentHdrModel.CONTENT_URI + "/ref_code"));
		tags.put("REMARK_01", source.get(StkConsignmentHdrModel.CONTENT_URI + "/remark_01") + " " + source.get(StkConsignmentHdrModel.CONTENT_URI + "/remark_02"));
		// STATUS starts out empty. It becomes DRAFT only when the moPrintDraftStkTrf setting
		// equals "1" (ignoring case) and the header status is "0".
		tags.put("STATUS", "");
		if(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf"))){
			if ("0".equals(source.get(StkConsignmentHdrModel.CONTENT_URI + "/status"))) {
				tags.put("STATUS", "DRAFT");
			}
			else
				tags.put("STATUS", "");
		}
		// A null or non-numeric net_local_amt throws here, and nothing in parse catches it.
		tags.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(source.get(StkConsignmentHdrModel.CONTENT_URI+"/net_local_amt"))));
		tags.put("C", source.get(CurrencyModel.CONTENT_URI + "/code"));
		tags.put("REASON_CODE", source.get(ReasonModel.CONTENT_URI+"/code"));
		tags.put("REASON_DESC", source.get(ReasonModel.CONTENT_URI+"/description"));
		// Built from the two tags just set, joined by a single space.
		tags.put("REASON_DTL", tags.get("REASON_CODE") +" "+tags.get("REASON_DESC"));
		// Null or empty becomes an empty string. Any value that the bind call below writes for the
		// same key replaces this one, since a map put overwrites.
		if(source.get(StkConsignmentHdrModel.CONTENT_URI+"/del_address_01") == null || source.get(StkConsignmentHdrModel.CONTENT_URI+"/del_address_01").equals("")) {
			tags.put("CUST_DEL_ADD_01", "");
		}
		else {
			tags.put("CUST_DEL_ADD_01", source.get(StkConsignmentHdrModel.CONTENT_URI+"/del_address_01"));
		}
		tags.put("TIN_NO", source.get(CompanyModel.CONTENT_URI+"/tin_no"));
		tags.put("SST_NO", source.get(CompanyModel.CONTENT_URI+"/sst_no"));
		tags.put("NEW_SSM_NO", source.get(CompanyModel.CONTENT_URI+"/new_ssm_no"));

		bind(tags, "CUST_DEL_ADD_01", source, StkConsignmentHdrModel.CONTENT_URI+"/del_address_01");
		bind(tags, "CUST_DEL_ADD_02", source, StkConsignmentHdrModel.CONTENT_URI+"/del_address_02");
		bind(tags, "CUST_DEL_ADD_03", source, new String[]{
				StkConsignmentHdrModel.CONTENT_URI+"/del_address_03",
				StkConsignmentHdrModel.CONTENT_URI+"/del_address_04"},
				" ", " ");
		bind(tags, "BRANCH_CODE", source, CustomerBranchModel.CONTENT_URI+"/code");
	    bind(tags, "BRANCH_NAME", source, CustomerBranchModel.CONTENT_URI+"/name");
		bind(tags, "CUST_CODE", source, CustomerModel.CONTENT_URI+"/code");
		bind(tags, "CUST_NAME", source, CustomerModel.CONTENT_URI+"/company_name");
		bind(tags, "CUST_NAME_1", source, CustomerModel.CONTENT_URI+"/company_name_01");
		
		return tags;
	}
	
	/**
	 * Converts each detail row, in input order, into its own tag map. Along the way it sums case,
	 * loose and UOM quantities and line cost. The totals go into footers only after the loop, so
	 * an empty list yields zero totals.
	 */
	private List<Map<String, String>> parseDetails(List<Map<String, String>> details, Map<String, String> footers){
		List<Map<String, String>> result = new ArrayList<>();
				
		double totalCaseQty = 0;
		double totalLooseQty = 0;
		double totalQty = 0;
		
		double totalCost = 0;
		
		for (int i=0; i < details.size(); i++){
			Map<String, String> origin = details.get(i);
			Map<String, String> dest = new HashMap<>();
			
			dest.put("L", origin.get(StkConsignmentDtlModel.CONTENT_URI+"/line_no"));
			String item = origin.get(ItemModel.CONTENT_URI + "/code");
			// A missing item code prints as "-".
			item = item == null ? "-" : item;
			dest.put("ITEM", item);
			dest.put("DESC", origin.get(StkConsignmentDtlModel.CONTENT_URI+"/description"));
			String caseQty = origin.get(StkConsignmentDtlModel.CONTENT_URI+"/_case_qty");
			String caseUom = origin.get(StkConsignmentDtlModel.CONTENT_URI+"/_case_uom");
			// Each quantity is added to its total as parsed, but prints with its UOM only when
			// positive. For example, case qty "2" with "CTN" gives "2 CTN", while "0" or a
			// negative value gives "-" yet still counts in the total.
			double dCaseQty = QtyUtil.toDouble(caseQty);
			totalCaseQty += dCaseQty;
			caseQty = dCaseQty > 0 ? caseQty + " " + caseUom : "-";
			dest.put("C_QTY", caseQty);
			String looseQty = origin.get(StkConsignmentDtlModel.CONTENT_URI+"/_loose_qty");
			String looseUom = origin.get(StkConsignmentDtlModel.CONTENT_URI+"/_loose_uom");
			double dLooseQty = QtyUtil.toDouble(looseQty);
			totalLooseQty += dLooseQty;
			looseQty = dLooseQty > 0 ? looseQty + " " + looseUom : "-";
			dest.put("L_QTY", looseQty);
			String uomQty = origin.get(StkConsignmentDtlModel.CONTENT_URI+"/uom_qty");
			String uomCode = origin.get(UomModel.CONTENT_URI+"/code");
			// TOTAL_QTY sums the uom_qty column, not the qty column used for cost below.
			double dUomQty = QtyUtil.toDouble(uomQty);
			totalQty += dUomQty;
			uomQty = dUomQty > 0 ? uomQty + " " + uomCode : "-";
			dest.put("U_QTY", uomQty);
			// Price and net amount are parsed with no catch, so a bad value here aborts the whole
			// parse.
			dest.put("PRICE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(origin.get(StkConsignmentDtlModel.CONTENT_URI+"/price"))));
			dest.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(origin.get(StkConsignmentDtlModel.CONTENT_URI+"/net_local_amt"))));
			String fromLocation = origin.get(StkConsignmentDtlModel.CONTENT_URI+"/_fr_location");
			// Missing from and to locations print as "-".
			fromLocation = fromLocation == null ? "-" : fromLocation;
			dest.put("FROM", fromLocation);
			String toLocation = origin.get(StkConsignmentDtlModel.CONTENT_URI+"/_to_location");
			toLocation = toLocation == null ? "-" : toLocation;
			dest.put("TO", toLocation);
			// Line cost is qty times _cost. qty must parse as a whole number, so a value such as
			// "2.5", or a missing value, makes the line show ERR and leaves it out of TOTAL_COST.
			// For example, qty 3 and cost 2.5 give 7.5.
			try {
				//COST
				int qty = Integer.parseInt(origin.get(StkConsignmentDtlModel.CONTENT_URI+"/qty"));
				double cost = Double.parseDouble(origin.get(StkConsignmentDtlModel.CONTENT_URI+"/_cost"));
				double totItemCost = qty * cost;
				// The total adds each line cost after saveCurrencyDecimalPlace rounding, so
				// TOTAL_COST is the sum of the rounded line costs.
				totalCost += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totItemCost));
				dest.put("COST", MyApplication.displayCurrencyDecimalPlace(totItemCost));
			} catch (Exception ex) {
				dest.put("COST", "ERR");
			}
			bind(dest, "BARCODE", origin, ItemModel.CONTENT_URI + "/barcode", "-");
			result.add(dest);
		}
		// The totals are written only here, after every line has been counted.
		footers.put("TOTAL_CASE", QtyUtil.format(totalCaseQty));
		footers.put("TOTAL_LOOSE", QtyUtil.format(totalLooseQty));
		footers.put("TOTAL_QTY", QtyUtil.format(totalQty));
		footers.put("TOTAL_COST", MyApplication.displayCurrencyDecimalPlace(totalCost));
		
		return result;
	}
}
