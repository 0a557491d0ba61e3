/*
 * Holds one credit note as returned by the server API, mapped by Gson. Each private field's
 * @SerializedName names its JSON key, and all but one of those keys come from the public constants
 * here, so other code can refer to the same keys through them. Every value, dates and amounts
 * included, is kept as a String, so any parsing or number formatting happens in the callers.
 * Fields missing from the JSON stay null, and the accessors pass values through without checks.
 */
package com.ixronex.ssp.creditnote.api;

import com.google.gson.annotations.SerializedName;

public class CreditNote {
    /**
     * Key names shared with the Gson annotations below; changing one renames the JSON key this
     * class reads and writes.
     */
    public static final String ID = "id";
    public static final String CN_CODE = "cn_code";
    public static final String REF_CODE = "ref_code";
    public static final String DOC_DATE = "doc_date";
    public static final String DUE_DATE = "due_date";
    public static final String TERM_CODE = "term_code";
    public static final String CUST_CODE = "customer_code";
    public static final String CUST_NAME = "customer_name";
    /**
     * Amount keys; the matching fields are Strings, so no rounding or currency conversion happens
     * in this class.
     */
    public static final String DISC_LOCAL_AMT = "disc_local_amt";
    public static final String TAX_LOCAL_AMT = "tax_local_amt";
    public static final String ORDER_LOCAL_AMT = "order_local_amt";
    public static final String NET_LOCAL_AMT = "net_local_amt";
    /**
     * Billing and delivery addresses each come as four separate line keys, numbered 01 to 04,
     * rather than one block.
     */
    public static final String BILL_ADDRESS_01 = "bill_address_01";
    public static final String BILL_ADDRESS_02 = "bill_address_02";
    public static final String BILL_ADDRESS_03 = "bill_address_03";
    public static final String BILL_ADDRESS_04 = "bill_address_04";
    public static final String DEL_ADDRESS_01 = "del_address_01";
    public static final String DEL_ADDRESS_02 = "del_address_02";
    public static final String DEL_ADDRESS_03 = "del_address_03";
    public static final String DEL_ADDRESS_04 = "del_address_04";
    /**
     * Branch and area keys; branch_name has no constant here and is named directly on its field.
     */
    public static final String BRANCH_ID = "branch_id";
    public static final String BRANCH_CODE = "branch_code";
    public static final String AREA_CODE = "area_code";

    /**
     * Field order mirrors the constant list; each annotation must match the server's key exactly,
     * or the field stays null after parsing.
     */
    @SerializedName(CreditNote.ID)
    private String id;
    @SerializedName(CreditNote.CN_CODE)
    private String cnCode;
    @SerializedName(CreditNote.REF_CODE)
    private String refCode;
    @SerializedName(CreditNote.DOC_DATE)
    private String docDate;
    @SerializedName(CreditNote.DUE_DATE)
    private String dueDate;
    @SerializedName(CreditNote.TERM_CODE)
    private String termCode;
    @SerializedName(CreditNote.CUST_CODE)
    private String custCode;
    @SerializedName(CreditNote.CUST_NAME)
    private String custName;
    /**
     * Amounts as text: a JSON value of "125.50" is stored unchanged as that string.
     */
    @SerializedName(CreditNote.DISC_LOCAL_AMT)
    private String discLocalAmt;
    @SerializedName(CreditNote.TAX_LOCAL_AMT)
    private String taxLocalAmt;
    @SerializedName(CreditNote.ORDER_LOCAL_AMT)
    private String orderLocalAmt;
    @SerializedName(CreditNote.NET_LOCAL_AMT)
    private String netLocalAmt;
    /**
     * Address lines are independent fields; any of them is null when its key is absent from the
     * JSON.
     */
    @SerializedName(CreditNote.BILL_ADDRESS_01)
    private String billAddress01;
    @SerializedName(CreditNote.BILL_ADDRESS_02)
    private String billAddress02;
    @SerializedName(CreditNote.BILL_ADDRESS_03)
    private String billAddress03;
    @SerializedName(CreditNote.BILL_ADDRESS_04)
    private String billAddress04;
    @SerializedName(CreditNote.DEL_ADDRESS_01)
    private String delAddress01;
    @SerializedName(CreditNote.DEL_ADDRESS_02)
    private String delAddress02;
    @SerializedName(CreditNote.DEL_ADDRESS_03)
    private String delAddress03;
    @SerializedName(CreditNote.DEL_ADDRESS_04)
    private String delAddress04;
    @SerializedName(CreditNote.BRANCH_ID)
    private String branchId;
    @SerializedName(CreditNote.BRANCH_CODE)
    private String branchCode;
    /**
     * Serialized under the literal key branch_name, so code that looks up keys through the
     * constants cannot reach this one.
     */
    @SerializedName("branch_name")
    private String branchName;
    @SerializedName(CreditNote.AREA_CODE)
    private String areaCode;

    /**
     * The empty constructor leaves every field null; Gson or callers fill the fields afterwards by
     * reflection or through the setters.
     */
    public CreditNote() {}

    /**
     * The branch name accessors come first but behave like the rest: plain reads and writes of one
     * field with no validation.
     */
    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCnCode() {
        return cnCode;
    }

    public void setCnCode(String cnCode) {
        this.cnCode = cnCode;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    /**
     * Dates are returned exactly as received, so their format is whatever the server sent.
     */
    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getDiscLocalAmt() {
        return discLocalAmt;
    }

    public void setDiscLocalAmt(String discLocalAmt) {
        this.discLocalAmt = discLocalAmt;
    }

    public String getTaxLocalAmt() {
        return taxLocalAmt;
    }

    public void setTaxLocalAmt(String taxLocalAmt) {
        this.taxLocalAmt = taxLocalAmt;
    }

    public String getOrderLocalAmt() {
        return orderLocalAmt;
    }

    public void setOrderLocalAmt(String orderLocalAmt) {
        this.orderLocalAmt = orderLocalAmt;
    }

    /**
     * Returns the net amount text as stored; callers must parse it before any arithmetic.
     */
    public String getNetLocalAmt() {
        return netLocalAmt;
    }

    public void setNetLocalAmt(String netLocalAmt) {
        this.netLocalAmt = netLocalAmt;
    }

    /**
     * The four billing address getters and setters, and the delivery ones after them, each touch
     * only their own line.
     */
    public String getBillAddress01() {
        return billAddress01;
    }

    public void setBillAddress01(String billAddress01) {
        this.billAddress01 = billAddress01;
    }

    public String getBillAddress02() {
        return billAddress02;
    }

    public void setBillAddress02(String billAddress02) {
        this.billAddress02 = billAddress02;
    }

    public String getBillAddress03() {
        return billAddress03;
    }

    public void setBillAddress03(String billAddress03) {
        this.billAddress03 = billAddress03;
    }

    public String getBillAddress04() {
        return billAddress04;
    }

    public void setBillAddress04(String billAddress04) {
        this.billAddress04 = billAddress04;
    }

    public String getDelAddress01() {
        return delAddress01;
    }

    public void setDelAddress01(String delAddress01) {
        this.delAddress01 = delAddress01;
    }

    public String getDelAddress02() {
        return delAddress02;
    }

    public void setDelAddress02(String delAddress02) {
        this.delAddress02 = delAddress02;
    }

    public String getDelAddress03() {
        return delAddress03;
    }

    public void setDelAddress03(String delAddress03) {
        this.delAddress03 = delAddress03;
    }

    public String getDelAddress04() {
        return delAddress04;
    }

    public void setDelAddress04(String delAddress04) {
        this.delAddress04 = delAddress04;
    }

    /**
     * branchId and branchCode are separate fields, each read from its own JSON key.
     */
    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
