/*
 * Turns the raw header map and detail rows of a consignment return into the label maps that the
 * print templates fill in, plus a file name taken from the document code. Raw values are read by
 * keys made of a model's CONTENT_URI plus "/column", and the output uses upper-case tag names.
 * parse builds the header labels first and then hands that same map to parseDetails, which adds
 * the quantity and cost totals to it. Numeric fields are formatted through MyApplication and
 * QtyUtil helpers.
 */
package com.ixronex.ssp.printing.billing.consignmentreturn;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.printing.PrintParser;
import com.ixronex.ssp.stock.consignmentreturn.StkConsignmentRetDtlModel;
import com.ixronex.ssp.stock.consignmentreturn.StkConsignmentRetHdrModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.QtyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class ConsignmentRetParser extends PrintParser {
	private static final String TAG = "ConsignmentRetParser";

	public ConsignmentRetParser(Context context) {
		super(context);
	}

	/**
	 * The order is required: parseDetails writes TOTAL_CASE, TOTAL_LOOSE, TOTAL_QTY and TOTAL_COST
	 * into tag.getHeader(), so the header must already be set.
	 */
	public ConsignmentRetTagData parse(ConsignmentRetData data) {
		ConsignmentRetTagData tag = new ConsignmentRetTagData();
		tag.setFileName(parseFileName(data.getHeader()));
		tag.setHeader(parseHeader(data.getHeader()));
		tag.setDetails(parseDetails(data.getDetails(), tag.getHeader()));
		return tag;
	}

	private String parseFileName(Map<String, String> header) {
		return printingUtil.generateFileName(header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/doc_code"));
	}

	private Map<String, String> parseHeader(Map<String, String> header) {
		Map<String, String> labels = new ArrayMap<>();
		labels.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));

		labels.put("CO_NAME", header.get(CompanyModel.CONTENT_URI + "/company_name"));

		labels.put("COMPANY_NAME", header.get(CompanyModel.CONTENT_URI + "/company_name"));
		String regNo = header.get(CompanyModel.CONTENT_URI + "/registration_no");
		// With a registration number the label becomes, for example, "Acme   (12345)", with three
		// spaces before the bracket; otherwise it keeps the plain name.
		if (regNo != null){
			labels.put("COMPANY_NAME", header.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + regNo + ")");
		}

		String divRemark = header.get(DivisionModel.CONTENT_URI + "/remark");
		if (divRemark != null) {
			labels.put("DIV_REMARK", divRemark);

			// Each remark line also gets its own numbered tag starting at 1, so "A\nB" yields
			// DIV_REMARK_1 "A" and DIV_REMARK_2 "B", next to the full text in DIV_REMARK.
			String[] div_remark_lines = divRemark.split("\n");

			for (int i = 0; i < div_remark_lines.length; i++) {
				labels.put("DIV_REMARK_" + (i + 1), div_remark_lines[i]);
			}
		}

		String divNote = header.get(DivisionModel.CONTENT_URI + "/userfield_01");
		labels.put("DIV_NOTE", (divNote != null && !divNote.equals("")) ? divNote : "");

		labels.put("GST_REG_NO","GST NO.: " + header.get(CompanyModel.CONTENT_URI + "/gst_reg_no") );

		labels.put("COMPANY_ADDRESS_LINE_01", header.get(CompanyModel.CONTENT_URI + "/address_01") + " " +
				header.get(CompanyModel.CONTENT_URI + "/address_02"));

		labels.put("COMPANY_ADDRESS_LINE_02", header.get(CompanyModel.CONTENT_URI + "/address_03") + " " +
				header.get(CompanyModel.CONTENT_URI + "/address_04"));

		// The "Tel.: " prefix is always present, and each part is added only when it is non-empty.
		// With phone_01 "111", phone_02 "222" and fax_01 "333" the label reads "Tel.: 111/222  Fax
		// : 333".
		String phone = "Tel.: ";
		String val = header.get(CompanyModel.CONTENT_URI + "/phone_01");
		if (val != null && !val.equals("")) {
			phone += val;
		}

		val = header.get(CompanyModel.CONTENT_URI + "/phone_02");
		if (val != null && !val.equals("")) {
			phone += "/" + val;
		}

		val = header.get(CompanyModel.CONTENT_URI + "/fax_01");
		if (val != null && !val.equals("")) {
			phone += "  Fax : " + val;
		}

		val = header.get(CompanyModel.CONTENT_URI + "/fax_02");
		if (val != null && !val.equals("")) {
			phone += "/" + val;
		}
		labels.put("COMPANY_TEL", phone);

		labels.put("DOC_CODE", header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/doc_code"));

		val = header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/doc_date");
		// If the stored date cannot be parsed, the exception is caught and the raw text is printed
		// as the date.
		try {
			Date date = printingUtil.parseDate(val);
			labels.put("DOC_DATE", printingUtil.formatDate(date));
		} catch(Exception e) {
			labels.put("DOC_DATE", val);
		}

		labels.put("USERNAME", MyApplication.USERNAME.toUpperCase());

		labels.put("REF_NO", header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/ref_code"));

		labels.put("REMARK_01", header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/remark_01") + " " +
				header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/remark_02"));

		// STATUS stays empty unless the setting moPrintDraftStkTrf is "1" in any letter case and
		// the document status is "0"; only then is it "DRAFT".
		labels.put("STATUS", "");
		if(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf"))){
			if("0".equals(header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/status"))){
				labels.put("STATUS", "DRAFT");
			}else{
				labels.put("STATUS", "");
			}

		}


		// The parse here has no guard, so a missing or non-numeric net_local_amt makes parse throw
		// instead of printing a label.
		labels.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/net_local_amt"))));

		labels.put("C", header.get(CurrencyModel.CONTENT_URI + "/code"));

		labels.put("REASON_CODE", header.get(ReasonModel.CONTENT_URI + "/code"));
		labels.put("REASON_DESC", header.get(ReasonModel.CONTENT_URI + "/description"));
		// REASON_DTL joins the code and the description with a single space, reading them back
		// from the labels just put.
		labels.put("REASON_DTL", labels.get("REASON_CODE") + " " + labels.get("REASON_DESC"));

		String cust_add_01 = header.get(StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_01");
		if(cust_add_01 != null && !cust_add_01.equals(""))
			labels.put("CUST_DEL_ADD_01", cust_add_01);
		else labels.put("CUST_DEL_ADD_01", "");

		labels.put("TIN_NO", header.get(CompanyModel.CONTENT_URI + "/tin_no"));
		labels.put("SST_NO", header.get(CompanyModel.CONTENT_URI + "/sst_no"));

		labels.put("NEW_SSM_NO", header.get(CompanyModel.CONTENT_URI + "/new_ssm_no"));

		// Binding
		bind(labels, "CUST_DEL_ADD_01", header, StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_01");
		bind(labels, "CUST_DEL_ADD_02", header, StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_02");
		bind(labels, "CUST_DEL_ADD_03", header, new String[] {
				StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_03",
				StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_04"
		}, " ", " ");

		bind(labels, "BRANCH_CODE", header, CustomerBranchModel.CONTENT_URI + "/code");
		bind(labels, "BRANCH_NAME", header, CustomerBranchModel.CONTENT_URI + "/name");
		bind(labels, "CUST_CODE", header, CustomerModel.CONTENT_URI + "/code");
		bind(labels, "CUST_NAME", header, CustomerModel.CONTENT_URI + "/company_name");
		bind(labels, "CUST_NAME_1", header, CustomerModel.CONTENT_URI + "/company_name_01");

		return labels;
	}

	/**
	 * Builds one display map per detail row and adds the running totals to the given header label
	 * map, which is changed in place.
	 */
	private List<Map<String, String>> parseDetails(List<Map<String, String>> details, Map<String, String> header) {
		double total_case = 0;
		double total_loose = 0;
		double total_qty = 0;
		double total_cost = 0;

		List<Map<String, String>> displayDetails = new ArrayList<>();
		for (int i = 0; i < details.size(); i++) {
			Map<String, String> detail = details.get(i);
			Map<String, String> dtl_lbl = new HashMap<>();

			dtl_lbl.put("L", detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/line_no"));

			String itemCode = detail.get(ItemModel.CONTENT_URI + "/code");
			// Rows without an item code print "-" instead.
			itemCode = (itemCode == null)? "-" : itemCode;
			dtl_lbl.put("ITEM", itemCode);

			dtl_lbl.put("DESC", detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/description"));

			String case_qty = detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/_case_qty");
			String case_uom = detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/_case_uom");

			// A blank or non-numeric case quantity counts as 0 and prints "-". A positive one
			// prints the raw text and its unit, for example "2" and "CTN" give "2 CTN", and adds
			// to total_case.
			double c_qty = NumberUtils.toDouble(case_qty, 0d);
			total_case += c_qty;
			dtl_lbl.put("C_QTY", (c_qty > 0)? case_qty + " " + case_uom : "-");

			String loose_qty = detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/_loose_qty");
			String loose_uom = detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/_loose_uom");

			double l_qty = NumberUtils.toDouble(loose_qty, 0d);
			total_loose += l_qty;
			dtl_lbl.put("L_QTY", (l_qty > 0)? loose_qty + " " + loose_uom : "-");

			// Item Unit Qty
			String uomqty = detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/uom_qty");
			String uom = detail.get(UomModel.CONTENT_URI + "/code");

			double u_qty = NumberUtils.toDouble(uomqty, 0d);
			total_qty += u_qty;
			dtl_lbl.put("U_QTY", (u_qty > 0)? uomqty + " " + uom : "-");
			// PRICE and NET_AMT use unguarded parses like the header's NET_AMT, so a missing value
			// in any row makes the whole parse throw.
			dtl_lbl.put("PRICE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/price"))));
			dtl_lbl.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/net_local_amt"))));

			String from = detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/_fr_location");
			from = (from == null)? "-" : from;
			dtl_lbl.put("FROM", from);

			String to = detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/_to_location");
			to = (to == null)? "-" : to;
			dtl_lbl.put("TO", to);

			try {
				// Line cost is qty times _cost, for example 3 × 1.5 = 4.5. The qty goes through
				// Integer.parseInt, so a decimal or missing qty or cost lands in the catch: the
				// row prints "ERR" and adds nothing to total_cost.
				double totalqty = Integer.parseInt(detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/qty"));
				double totalcost = totalqty * Double.parseDouble(detail.get(StkConsignmentRetDtlModel.CONTENT_URI + "/_cost"));
				// The total adds each line cost after it has gone through saveCurrencyDecimalPlace
				// and been read back as a double, so it sums the saved-precision amounts rather
				// than the raw products.
				total_cost += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalcost));

				dtl_lbl.put("COST", MyApplication.displayCurrencyDecimalPlace(totalcost));
			} catch(Exception e) {
				dtl_lbl.put("COST", "ERR");
			}

			bind(dtl_lbl, "BARCODE", detail, ItemModel.CONTENT_URI + "/barcode", "-");

			displayDetails.add(dtl_lbl);
		}

		// The totals are added to the header labels, not to a detail row, so header templates can
		// print them once.
		header.put("TOTAL_CASE", QtyUtil.format(total_case));
		header.put("TOTAL_LOOSE", QtyUtil.format(total_loose));
		header.put("TOTAL_QTY", QtyUtil.format(total_qty));
		header.put("TOTAL_COST", MyApplication.displayCurrencyDecimalPlace(total_cost));

		return displayDetails;
	}
}
