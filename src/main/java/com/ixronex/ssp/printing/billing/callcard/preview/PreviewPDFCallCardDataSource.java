/*
 * Builds the header map, the line-item rows and the tax summary rows for a call card PDF preview.
 * It reads the in-memory call card held in MyApplication (CALLCARD_HEADER, CALLCARD_DETAIL_LIST,
 * SALES_DETAIL_LIST) and adds data from PreviewCallCardDb, BranchDb and CallCardV2Db lookups.
 * load() must run before the getters: it sets moAdjCode, then the header, then the details, and
 * settles the tax summary last, because loadDetails already appends per-row summaries to the
 * shared gst list. Call card lines expand into one row per UOM, plus optional free-goods rows,
 * through getFOCDetails and getBasicDetails, while sales lines are copied field by field. Each
 * loader catches and logs its own exceptions and clears status instead of throwing, so callers
 * should check getStatus().
 */
package com.ixronex.ssp.printing.billing.callcard.preview;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceCBPModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results stay in fields after load(). Each load replaces header, details and moAdjCode, but gst
 * is only appended to, so a second load() on the same instance adds to the earlier tax rows.
 */
public class PreviewPDFCallCardDataSource {
    private final String TAG = "CallCardV2Db";
    private Context context;
    private SspDb db;
    private CallCardV2Db ccDb;
    private BranchDb branchDb;
    /**
     * Serves the customer, company, currency, profile, division, term, UOM, item and tax-summary
     * lookups that the loaders below use.
     */
    private PreviewCallCardDb previewCcDb;
    private Map<String, String> header;
    private List<Map<String, String>> details;
    /**
     * The constructor creates this list empty so that loadDetails and defaultGst can append to it
     * before load() settles it.
     */
    private List<Map<String, String>> gst;
    private String moAdjCode;
    /**
     * Stays false until load() runs. The catch blocks of load, loadHeader and the outer block of
     * loadDetails clear it; the per-row catches inside loadDetails leave it as it is.
     */
    private boolean status = false;

    public PreviewPDFCallCardDataSource(Context context) {
        this.context = context;
        this.db = new SspDb(context);
        this.ccDb = new CallCardV2Db(context);
        this.previewCcDb = new PreviewCallCardDb(context);
        this.branchDb = SFADatabase.getDao(BranchDb.class);
        this.gst = new ArrayList<>();
    }

    public void load() {
        try {
            // Set before the loaders run, so on failure they can only clear it and never restore
            // it.
            this.status = true;
            this.moAdjCode = ccDb.loadAdjustmentCodeSetting();
            this.header = loadHeader();
            this.details = loadDetails();
            // When sales rows exist, loadDetails has already appended either a summary per taxed
            // row or one header default, and that list is kept. With no sales rows nothing has
            // been appended yet, so the header's customer tax group and order_amt supply one
            // summary.
            if (!MyApplication.SALES_DETAIL_LIST.isEmpty()) {
                this.gst = getGst();
            } else {
                defaultGst();
            }
        } catch (Exception e) {
            // Reached for exceptions the loaders don't catch themselves, such as one from
            // loadAdjustmentCodeSetting, from the SALES_DETAIL_LIST check or from defaultGst; any
            // field not yet assigned keeps its earlier value.
            Log.e(TAG, e.getMessage(), e);
            this.status = false;
        }
    }

    /**
     * Adds the branch name only when the header has a non-empty branch id and BranchDb returns a
     * row for it. branch_code is put in every case, possibly as null, and loadHeader puts the same
     * value again later.
     */
    private void loadBranch(Map<String, String> callCardHeader, Map<String, String> headerMap) {
        Map<String, String> branch = null;
        String branchId = callCardHeader.get(CustomerModel.CONTENT_URI + "/_BranchID");
        String branchCode = callCardHeader.get(CustomerModel.CONTENT_URI + "/_BranchCode");
        if (branchId != null && !branchId.isEmpty()) {
            branch = this.branchDb.findById(branchId);
        }
        if (branch != null) {
            headerMap.put(CustomerBranchModel.CONTENT_URI + "/name", branch.get("name"));
        }

        headerMap.put(CallCardHdrModel.CONTENT_URI + "/branch_code", branchCode);
    }

    /**
     * Lookup results are merged first and the explicit copies after, so on a key collision the
     * call card header value wins. A missing or non-numeric amount makes parseDouble throw, which
     * stops filling at that point, returns the partly filled map and clears status.
     */
    private Map<String, String> loadHeader() {
        Map<String, String> callCardHeader = MyApplication.CALLCARD_HEADER;
        Map<String, String> headerMap = new ArrayMap<>();

        try {
            loadBranch(callCardHeader, headerMap);

            // Customer
            headerMap.putAll(this.previewCcDb.findCustomer(callCardHeader.get(CustomerModel.CONTENT_URI + "/id")));

            // Company
            headerMap.putAll(this.previewCcDb.findCompany(callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/company_id")));

            // Currency
            headerMap.putAll(this.previewCcDb.findCurrency(callCardHeader.get(CurrencyModel.CONTENT_URI + "/id")));

            // UserProfile
            headerMap.putAll(this.previewCcDb.findUserProfile());

            // Division
            headerMap.putAll(this.previewCcDb.findDivision(callCardHeader.get(DivisionModel.CONTENT_URI + "/id")));

            // Term
            headerMap.putAll(this.previewCcDb.findTerm(callCardHeader.get(CustomerModel.CONTENT_URI + "/term_id")));

            // These fields are copied straight from CALLCARD_HEADER, several under new keys; for
            // example, the customer _AreaCode becomes area_code under the call card header prefix,
            // and TermsModel code becomes term_code.
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/doc_code", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/ref_code", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/ref_code"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/doc_date", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/term_code", callCardHeader.get(TermsModel.CONTENT_URI + "/code"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/branch_code", callCardHeader.get(CustomerModel.CONTENT_URI + "/_BranchCode"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/area_code", callCardHeader.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/del_address_01", callCardHeader.get(CustomerModel.CONTENT_URI + "/del_address_01"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/del_address_02", callCardHeader.get(CustomerModel.CONTENT_URI + "/del_address_02"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/del_address_03", callCardHeader.get(CustomerModel.CONTENT_URI + "/del_address_03"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/del_address_04", callCardHeader.get(CustomerModel.CONTENT_URI + "/del_address_04"));
            headerMap.put(CustomerModel.CONTENT_URI + "/attention", callCardHeader.get(CustomerModel.CONTENT_URI + "/attention"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/del_attention", callCardHeader.get(CustomerModel.CONTENT_URI + "/del_attention"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/del_phone_01", callCardHeader.get(CustomerModel.CONTENT_URI + "/del_phone_01"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/del_fax_01", callCardHeader.get(CustomerModel.CONTENT_URI + "/del_fax_01"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/disc_local_amt"));
            // Tax, order and net amounts, in both local and document currency, are parsed and
            // reformatted: a stored "12.5" is parsed to 12.5 and passed to
            // displayCurrencyDecimalPlace. The two discount amounts are copied as stored.
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/tax_local_amt"))));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/order_local_amt"))));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/net_local_amt"))));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"))));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/order_amt"))));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/net_amt"))));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/remark_01", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/remark_02", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/userdate_01", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/userdate_01"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/status", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/status"));
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/status", callCardHeader.get(CallCardHdrModel.CONTENT_URI + "/status"));
            // Total quantity is read from the plain TotalQty key, not from a model-prefixed one.
            headerMap.put(CallCardHdrModel.CONTENT_URI + "/TOTAL_QTY", callCardHeader.get("TotalQty"));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            this.status = false;
        }

        return headerMap;
    }

    /**
     * Builds rows in two passes, call card lines first and then sales lines, with lineNo counting
     * across both so line_no runs on; for example, call card rows 1 to 3 are followed by sales
     * rows from 4. defaultGstAdded limits the header tax fallback to one append per call. An
     * exception outside the inner catches stops both passes, returns the rows built so far and
     * clears status.
     */
    private List<Map<String, String>> loadDetails() {
        List<Map<String, String>> detailList = new ArrayList<>();
        int lineNo = 0;
        boolean defaultGstAdded = false;

        try {
            if (!MyApplication.CALLCARD_DETAIL_LIST.isEmpty()) {
                for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
                    Map<String, String> cc_detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
                    // Only get UOM with data (make sense)
                    for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                        // UOM slots 1 to MAX_UOM inclusive are checked, and a slot with no
                        // _uom_index_ entry produces no row.
                        if (cc_detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                            Map<String, String> detail = new HashMap<>();
                            boolean isNotNull = false;
                            String itemOrder;
                            int post_qty = 0;

                            String final_uom_code = cc_detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                            // Balance and shelf quantities for the same UOM add up into one row;
                            // for example, balance 3 and shelf 2 give order_qty 5. A value that is
                            // absent or exactly "0" is skipped, and a non-integer makes
                            // Integer.valueOf throw into the outer catch.
                            if (cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + final_uom_code) != null &&
                                    !Objects.equals(cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + final_uom_code), "0")) {
                                post_qty = Integer.valueOf(cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + final_uom_code));
                                itemOrder = String.valueOf(post_qty);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/order_qty", itemOrder);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/loose_order_qty", itemOrder);
                                isNotNull = true;
                                detail.put(UomModel.CONTENT_URI + "/code", final_uom_code);
                            }

                            if (cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + final_uom_code) != null &&
                                    !Objects.equals(cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + final_uom_code), "0")) {
                                post_qty += Integer.valueOf(cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + final_uom_code));
                                itemOrder = String.valueOf(post_qty);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/order_qty", itemOrder);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/loose_order_qty", itemOrder);
                                isNotNull = true;
                                detail.put(UomModel.CONTENT_URI + "/code", final_uom_code);
                            }

                            if (isNotNull) {
                                // line_no is stamped here as the next counter value, which the
                                // increment further down matches when this row is kept.
                                detail.putAll(getBasicDetails(cc_detail, lineNo + 1, final_uom_code));
                            }

                            // An order quantity for this UOM gives a row built by getFOCDetails
                            // with foc false. It takes lineNo's next value, the same number
                            // already stamped on detail.
                            String final_order_uom_qty = cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + final_uom_code); // uom qty
                            if (final_order_uom_qty != null && !final_order_uom_qty.isEmpty()) {
                                Map<String, String> foc_detail = getFOCDetails(final_uom_code, final_order_uom_qty, cc_detail, ++lineNo, false);
                                detailList.add(foc_detail);

                                try {

                                    // detail and foc_detail both take item_id from the same
                                    // cc_detail entry. So whenever detail was filled, the ids
                                    // match and the balance/shelf row is dropped in favour of the
                                    // order row, and lineNo advances only once for this UOM.
                                    if (Objects.equals(detail.get("item_id"), foc_detail.get("item_id"))) {
                                        isNotNull = false;
                                    }

                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage(), e);
                                    continue;
                                }
                            }

                            // Reached only with a balance or shelf quantity and no order row for
                            // this UOM; the increment brings lineNo level with the lineNo + 1
                            // already stamped on detail.
                            if (isNotNull) {
                                lineNo++;
                                detailList.add(detail);
                            }
                        }
                    }

                    // Free goods become one extra row per call card line, after its UOM rows, with
                    // the UOM code looked up from _foc_uom_id, priced by getFOCDetails as free goods.
                    String foc_qty = cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
                    if (foc_qty != null && !foc_qty.isEmpty() && !foc_qty.equals("0")) {
                        // findUom turns _foc_uom_id into a UOM code, which getBasicDetails uses as
                        // the per-UOM key suffix and which the row shows as its UOM code.
                        String uom_code = this.previewCcDb.findUom(cc_detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
                        Map<String, String> detail = getFOCDetails(uom_code, foc_qty, cc_detail, ++lineNo, true);
                        detailList.add(detail);
                    }
                }
            }

            if (!MyApplication.SALES_DETAIL_LIST.isEmpty()) {
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> order_detail = MyApplication.SALES_DETAIL_LIST.get(i);
                    Map<String, String> detail = new HashMap<>();

                    // Sales rows with an empty or "0" order_qty are skipped and use no line
                    // number; a missing order_qty key throws into the outer catch.
                    if (!order_detail.get("order_qty").isEmpty() && !Objects.equals(order_detail.get("order_qty"), "0")) {

                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "tax_local_amt", order_detail.get("tax_local_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "net_local_amt", order_detail.get("net_local_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/_ori_net_local_amt", order_detail.get("net_local_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "disc_local_amt", order_detail.get("disc_local_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "order_local_amt", order_detail.get("order_local_amt"));

                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "tax_amt", order_detail.get("tax_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "net_amt", order_detail.get("net_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/_ori_net_amt", order_detail.get("net_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "disc_amt", order_detail.get("disc_amt"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "order_amt", order_detail.get("order_amt"));

                        // Sales rows carry only price; loose_price and unit_price are left blank
                        // rather than copied.
                        detail.put(CallCardDtlModel.CONTENT_URI + "/loose_price", "");
                        detail.put(ItemPriceCBPModel.CONTENT_URI + "/" + "unit_price", "");
                        detail.put(CallCardDtlModel.CONTENT_URI + "/price", order_detail.get("price"));

                        detail.put("uom_id", order_detail.get("uom_id"));
                        detail.put(UomModel.CONTENT_URI + "/code", order_detail.get("UOM_CODE"));

                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "disc_percent_01", order_detail.get("disc_percent_01"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "disc_percent_02", order_detail.get("disc_percent_02"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "disc_percent_03", order_detail.get("disc_percent_03"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/" + "disc_percent_04", order_detail.get("disc_percent_04"));

                        // Copies header discount levels into the row under shifted indexes: with
                        // HDR_DISC_INDEX 5 and MAX_DISC_LEVEL 4, j runs 5 to 8 and reads header
                        // disc_percent_01 to 04 into row disc_percent_05 to 08. A missing header
                        // level is stored empty under the bare key, without the detail prefix.
                        for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
                            String key = CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL);
                            if (MyApplication.CALLCARD_HEADER.get(key) != null) {
                                detail.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + (j), MyApplication.CALLCARD_HEADER.get(key));
                            } else {
                                detail.put("disc_percent_0" + (j), "");
                            }
                        }

                        detail.put(ItemModel.CONTENT_URI + "/code", order_detail.get("PRODUCT_CODE"));
                        // Item lookup results are merged before item_id and the descriptions are
                        // put, so those explicit values override any same keys the lookup returns.
                        detail.putAll(this.previewCcDb.loadItemDetailsCCPreview(order_detail.get("item_id")));
                        detail.put("item_id", order_detail.get("item_id"));
                        detail.put(ItemModel.CONTENT_URI + "/description", order_detail.get("PRODUCT_DESC"));
                        detail.put(ItemModel.CONTENT_URI + "/description1", "");
                        detail.put(CallCardDtlModel.CONTENT_URI + "/description", order_detail.get("PRODUCT_DESC"));

                        detail.put(TaxGroupModel.CONTENT_URI + "/code", order_detail.get("TAX_CODE"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/promotion_hdr_id", order_detail.get("promotion_hdr_id"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/serial_no", "");
                        detail.put(CallCardDtlModel.CONTENT_URI + "/batch_no", "");
                        detail.put(CallCardDtlModel.CONTENT_URI + "/expiry_date", "");
                        detail.put("remark", order_detail.get("remark"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/foc_flag", order_detail.get("foc_flag"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/loose_order_qty", order_detail.get("order_qty"));
                        detail.put(CallCardDtlModel.CONTENT_URI + "/order_qty", order_detail.get("order_qty"));

                        // The pre-increment continues the numbering after the last call card row.
                        detail.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(++lineNo));

                        try {

                            // A null tax_group_id makes requireNonNull throw, which lands in the
                            // catch below. A missing or empty tax group, a 100 percent first
                            // discount or an unparsable order_amt all fall back to the header's
                            // tax summary, which is appended only once per detail load.
                            if ((!Objects.requireNonNull(order_detail.get("tax_group_id")).isEmpty() && order_detail.get("tax_group_id") != null) && !Objects.equals(order_detail.get("disc_percent_01"), "100")) {

                                // Each qualifying row appends its own summary for its tax group
                                // and its order_amt formatted by displayCurrencyDecimalPlace; rows
                                // that share a tax group are not merged here.
                                Double order_amt;
                                order_amt = Double.parseDouble(Objects.requireNonNull(order_detail.get("order_amt")));
                                this.gst.addAll(this.previewCcDb.findGstSummary(order_detail.get("tax_group_id"), MyApplication.displayCurrencyDecimalPlace(order_amt)));

                            } else if (!defaultGstAdded) {
                                defaultGst();
                                defaultGstAdded = true;
                            }
                        } catch (Exception e) {
                            // A failure while working out the per-row summary still lets the row
                            // be added below, with the header default appended once.
                            if (!defaultGstAdded) {
                                defaultGst();
                                defaultGstAdded = true;
                            }
                        }

                        detailList.add(detail);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            this.status = false;
        }

        return detailList;
    }

    /**
     * Starts from getBasicDetails for the given UOM code and line number, then sets both
     * quantities to qty and, depending on foc, either free-goods pricing or per-UOM order amounts.
     */
    private Map<String, String> getFOCDetails(String uomCode, String qty, Map<String, String> detail, int lineNo, boolean foc) {
        Map<String, String> focDetail = new ArrayMap<>();
        focDetail.putAll(getBasicDetails(detail, lineNo, uomCode));

        focDetail.put(CallCardDtlModel.CONTENT_URI + "/loose_order_qty", qty);
        focDetail.put(CallCardDtlModel.CONTENT_URI + "/order_qty", qty);

        // A free-goods row is priced at _foc_price with a 100 percent first discount. An ordered
        // row keeps the UOM-specific order amounts, even when its qty equals the free quantity.
        if (foc) {
            // _foc_price goes into both order amounts and all three price keys.
            focDetail.put(CallCardDtlModel.CONTENT_URI + "/order_local_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
            focDetail.put(CallCardDtlModel.CONTENT_URI + "/order_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));

            focDetail.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01", "100");
            // Sets the flag under the bare foc_flag key, while getBasicDetails blanks the prefixed
            // one, so both keys exist on this row.
            focDetail.put("foc_flag", "1");

            focDetail.put(CallCardDtlModel.CONTENT_URI + "/loose_price", detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
            focDetail.put(ItemPriceCBPModel.CONTENT_URI + "/" + "unit_price", detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
            focDetail.put(CallCardDtlModel.CONTENT_URI + "/price", detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));

            // uom_id and the UOM code are replaced with the free-goods UOM, overriding the per-UOM
            // lookups made by getBasicDetails.
            focDetail.put("uom_id", detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
            focDetail.put(UomModel.CONTENT_URI + "/code", uomCode);

        } else {
            // Order amounts come from this UOM's _order_local_amt_ and _order_amt_ keys, replacing
            // the line-level order_local_amt that getBasicDetails copied; with a uomCode of CTN
            // the keys end in _CTN.
            focDetail.put(CallCardDtlModel.CONTENT_URI + "/order_local_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uomCode));
            focDetail.put(CallCardDtlModel.CONTENT_URI + "/order_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uomCode));
        }

        return focDetail;
    }

    /**
     * Copies the per-UOM tax, net, discount, price and UOM fields of one call card line by adding
     * uomCode to the end of each key, so a code with no matching entries gives null values rather
     * than an error. Promotion and foc_flag are left blank, and line_no comes from the caller.
     */
    private Map<String, String> getBasicDetails(Map<String, String> detail, int lineNo, String uomCode) {
        Map<String, String> basicDetail = new ArrayMap<>();

        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/tax_local_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomCode));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/net_local_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomCode));
        // _ori_net_local_amt starts out equal to net_local_amt for this UOM.
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/_ori_net_local_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomCode));

        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/disc_local_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uomCode));
        // This is the line-level value, not a per-UOM one; getFOCDetails replaces it on the rows
        // it builds.
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/order_local_amt", detail.get(CallCardDtlModel.CONTENT_URI + "/order_local_amt"));

        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/loose_price", detail.get(ItemModel.CONTENT_URI + "/" + "_unit_price_" + uomCode));
        basicDetail.put(ItemPriceCBPModel.CONTENT_URI + "/" + "unit_price", detail.get(ItemModel.CONTENT_URI + "/" + "_unit_price_" + uomCode));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/price", detail.get(ItemModel.CONTENT_URI + "/" + "_unit_price_" + uomCode));

        basicDetail.put("uom_id", detail.get(ItemModel.CONTENT_URI + "/" + "_uom_id_" + uomCode));
        basicDetail.put(UomModel.CONTENT_URI + "/code", detail.get(ItemModel.CONTENT_URI + "/" + "_uom_code_" + uomCode));

        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01", detail.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_01"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_02", detail.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_02"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_03", detail.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_03"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_04", detail.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_04"));

        // Copies the header discount levels with the same index shift as for sales rows.
        for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
            String key = CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL);
            if (MyApplication.CALLCARD_HEADER.get(key) != null) {
                basicDetail.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + (j), MyApplication.CALLCARD_HEADER.get(key));
            } else {
                basicDetail.put("disc_percent_0" + (j), "");
            }
        }

        basicDetail.put(ItemModel.CONTENT_URI + "/code", detail.get(ItemModel.CONTENT_URI + "/code"));
        // Item lookup results are merged before the explicit item fields, so item_id and the
        // descriptions below override any same keys.
        basicDetail.putAll(this.previewCcDb.loadItemDetailsCCPreview(detail.get(ItemModel.CONTENT_URI + "/id")));
        basicDetail.put("item_id", detail.get(ItemModel.CONTENT_URI + "/id"));
        basicDetail.put(ItemModel.CONTENT_URI + "/description", detail.get(ItemModel.CONTENT_URI + "/description"));
        basicDetail.put(ItemModel.CONTENT_URI + "/description1", detail.get(ItemModel.CONTENT_URI + "/description1"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/description", detail.get(ItemModel.CONTENT_URI + "/description"));

        // The tax code comes from the line's item-level _tax_code, not from a per-UOM key.
        basicDetail.put(TaxGroupModel.CONTENT_URI + "/code", detail.get(ItemModel.CONTENT_URI + "/" + "_tax_code"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/promotion_hdr_id", "");
        // Serial, batch and expiry come from inventory keys on the line, not from per-UOM keys.
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/serial_no", detail.get(InventoryModel.CONTENT_URI + "/serial_no"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/batch_no", detail.get(InventoryModel.CONTENT_URI + "/batch_no"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/expiry_date", detail.get(InventoryModel.CONTENT_URI + "/expiry_date"));

        basicDetail.put("remark", detail.get("remark"));
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/foc_flag", "");
        basicDetail.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNo));

        return basicDetail;
    }

    /**
     * Uses the customer tax group from the header and the header order_amt string as stored,
     * without the displayCurrencyDecimalPlace formatting that per-row summaries get.
     */
    private void defaultGst() {
        this.gst.addAll(this.previewCcDb.findGstSummary(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/tax_group_id"), MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt")));
    }

    /**
     * Null until load() assigns it, and still null if load fails before reaching loadHeader.
     */
    public Map<String, String> getHeader() {
        return header;
    }

    /**
     * Null until load() assigns it; otherwise the rows in line_no order as built.
     */
    public List<Map<String, String>> getDetails() {
        return details;
    }

    /**
     * Null until load() has read the adjustment code setting.
     */
    public String getMoAdjCode() {
        return moAdjCode;
    }

    /**
     * Returns the live list, so a caller's changes show up in later loads on this instance.
     */
    public List<Map<String, String>> getGst() {
        return this.gst;
    }

    /**
     * Read after load(). False means load, loadHeader or the outer block of loadDetails caught an
     * exception, and the other getters may hold partial data.
     */
    public boolean getStatus() {
        return status;
    }
}
