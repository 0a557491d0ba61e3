/*
 * Holds one invoice header as Gson decodes it from a JSON response, mapping each snake_case key
 * named in @SerializedName onto a field. The flat header values are all kept as String, while the
 * keys customer through gst are decoded into their own nested types. Gson fills the private fields
 * directly by reflection after the implicit no-argument constructor, so the getters and setters
 * take no part in decoding; they only expose and replace the stored values afterwards. A key
 * absent from the JSON leaves its field null, and a JSON key with no matching field is ignored.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class DoInvHdr {
    /**
     * Kept as text even when the JSON sends a number: Gson's String handling turns a numeric id
     * such as 42 into "42", but an object or array under this key makes decoding fail with a
     * JsonSyntaxException.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("do_code")
    private String doCode;

    @SerializedName("inv_code")
    private String invCode;

    @SerializedName("ref_code")
    private String refCode;

    /**
     * Both dates stay as the raw JSON text; nothing in this class checks their format or how they
     * relate to each other, so any date parsing falls to the caller.
     */
    @SerializedName("doc_date")
    private String docDate;

    @SerializedName("due_date")
    private String dueDate;

    @SerializedName("term_code")
    private String termCode;

    @SerializedName("branch_code")
    private String branchCode;

    @SerializedName("area_code")
    private String areaCode;

    /**
     * The four delivery address lines are separate keys, so each one can be null by itself when
     * the response omits it, and code joining them has to handle a null in any position.
     */
    @SerializedName("del_address_01")
    private String delAddress01;

    @SerializedName("del_address_02")
    private String delAddress02;

    @SerializedName("del_address_03")
    private String delAddress03;

    @SerializedName("del_address_04")
    private String delAddress04;

    @SerializedName("del_attention")
    private String delAttention;

    @SerializedName("del_phone_01")
    private String delPhone01;

    @SerializedName("del_fax_01")
    private String delFax01;

    /**
     * The local amounts are stored exactly as received, with no arithmetic applied; the class does
     * not keep them in step with the non-local amounts or with currencyRate, so a setter changing
     * one leaves the others as they were.
     */
    @SerializedName("disc_local_amt")
    private String discLocalAmt;

    @SerializedName("tax_local_amt")
    private String taxLocalAmt;

    @SerializedName("order_local_amt")
    private String orderLocalAmt;

    @SerializedName("net_local_amt")
    private String netLocalAmt;

    @SerializedName("remark_01")
    private String remark01;

    @SerializedName("remark_02")
    private String remark02;

    @SerializedName("sales_type")
    private String salesType;

    @SerializedName("division_id")
    private String divisionId;

    @SerializedName("bill_address_01")
    private String billAddress01;

    @SerializedName("bill_address_02")
    private String billAddress02;

    @SerializedName("bill_address_03")
    private String billAddress03;

    @SerializedName("bill_address_04")
    private String billAddress04;

    @SerializedName("bill_attention")
    private String billAttention;

    @SerializedName("bill_phone_01")
    private String billPhone01;

    @SerializedName("bill_fax_01")
    private String billFax01;

    /**
     * Plain text with no fixed set of values enforced here, so any string the service sends, or
     * null when the key is absent, is accepted.
     */
    @SerializedName("status")
    private String status;

    /**
     * Despite the is prefix this is a String: a JSON true or false is turned into "true" or
     * "false" by Gson, so a caller testing it compares text rather than reading a boolean.
     */
    @SerializedName("is_invoice_printed")
    private String isInvoicePrinted;

    @SerializedName("userfield_01")
    private String userfield01;

    /**
     * Four discount percentages held as independent strings; nothing in the class combines them or
     * relates them to discAmt, which is also stored as received.
     */
    @SerializedName("disc_percent_01")
    private String discPercent01;

    @SerializedName("disc_percent_02")
    private String discPercent02;

    @SerializedName("disc_percent_03")
    private String discPercent03;

    @SerializedName("disc_percent_04")
    private String discPercent04;

    @SerializedName("order_amt")
    private String orderAmt;

    @SerializedName("disc_amt")
    private String discAmt;

    @SerializedName("tax_amt")
    private String taxAmt;

    @SerializedName("net_amt")
    private String netAmt;

    /**
     * Held as text, so Gson does no numeric conversion: a JSON value written as 4.250 is kept as
     * "4.250" with its digits unchanged.
     */
    @SerializedName("currency_rate")
    private String currencyRate;

    @SerializedName("description")
    private String description;

    @SerializedName("tax_group_id")
    private String taxGroupId;

    /**
     * Stored as received; this class has no access to any detail lines, so it cannot recompute or
     * check this total.
     */
    @SerializedName("total_qty")
    private String totalQty;

    /**
     * Nested JSON objects are decoded recursively into their own types; when the key is missing or
     * holds JSON null the field stays null, so callers reaching through it need a null check.
     */
    @SerializedName("customer")
    private Customer customer;

    @SerializedName("project")
    private Project project;

    @SerializedName("customer_branch")
    private CustomerBranch customerBranch;

    @SerializedName("customer_category")
    private CustomerCategory customerCategory;

    /**
     * user and user_profile are separate keys decoded independently, so either one can be present
     * while the other is null.
     */
    @SerializedName("user")
    private User user;

    @SerializedName("user_profile")
    private UserProfile userProfile;

    @SerializedName("company")
    private Company company;

    @SerializedName("division")
    private Division division;

    @SerializedName("currency")
    private Currency currency;

    @SerializedName("term")
    private Term term;

    /**
     * Like the other nested objects this is set only when the key appears, and serializing the
     * header back with default Gson settings leaves out any of these fields that are still null.
     */
    @SerializedName("gst")
    private Gst gst;

    /**
     * Returns the stored reference with no copy and no default, so a header decoded from JSON
     * without an id returns null here.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters replace the field outright with no validation; passing null clears it, and the next
     * serialization with default Gson settings then drops that key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDoCode() {
        return doCode;
    }

    public void setDoCode(String doCode) {
        this.doCode = doCode;
    }

    public String getInvCode() {
        return invCode;
    }

    public void setInvCode(String invCode) {
        this.invCode = invCode;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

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

    public String getDelAttention() {
        return delAttention;
    }

    public void setDelAttention(String delAttention) {
        this.delAttention = delAttention;
    }

    public String getDelPhone01() {
        return delPhone01;
    }

    public void setDelPhone01(String delPhone01) {
        this.delPhone01 = delPhone01;
    }

    public String getDelFax01() {
        return delFax01;
    }

    public void setDelFax01(String delFax01) {
        this.delFax01 = delFax01;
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

    public String getNetLocalAmt() {
        return netLocalAmt;
    }

    public void setNetLocalAmt(String netLocalAmt) {
        this.netLocalAmt = netLocalAmt;
    }

    public String getRemark01() {
        return remark01;
    }

    public void setRemark01(String remark01) {
        this.remark01 = remark01;
    }

    public String getRemark02() {
        return remark02;
    }

    public void setRemark02(String remark02) {
        this.remark02 = remark02;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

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

    public String getBillAttention() {
        return billAttention;
    }

    public void setBillAttention(String billAttention) {
        this.billAttention = billAttention;
    }

    public String getBillPhone01() {
        return billPhone01;
    }

    public void setBillPhone01(String billPhone01) {
        this.billPhone01 = billPhone01;
    }

    public String getBillFax01() {
        return billFax01;
    }

    public void setBillFax01(String billFax01) {
        this.billFax01 = billFax01;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsInvoicePrinted() {
        return isInvoicePrinted;
    }

    public void setIsInvoicePrinted(String isInvoicePrinted) {
        this.isInvoicePrinted = isInvoicePrinted;
    }

    public String getUserfield01() {
        return userfield01;
    }

    public void setUserfield01(String userfield01) {
        this.userfield01 = userfield01;
    }

    public String getDiscPercent01() {
        return discPercent01;
    }

    public void setDiscPercent01(String discPercent01) {
        this.discPercent01 = discPercent01;
    }

    public String getDiscPercent02() {
        return discPercent02;
    }

    public void setDiscPercent02(String discPercent02) {
        this.discPercent02 = discPercent02;
    }

    public String getDiscPercent03() {
        return discPercent03;
    }

    public void setDiscPercent03(String discPercent03) {
        this.discPercent03 = discPercent03;
    }

    public String getDiscPercent04() {
        return discPercent04;
    }

    public void setDiscPercent04(String discPercent04) {
        this.discPercent04 = discPercent04;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(String discAmt) {
        this.discAmt = discAmt;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getNetAmt() {
        return netAmt;
    }

    public void setNetAmt(String netAmt) {
        this.netAmt = netAmt;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTaxGroupId() {
        return taxGroupId;
    }

    public void setTaxGroupId(String taxGroupId) {
        this.taxGroupId = taxGroupId;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * Returns the same Customer instance held here, so changes made through it are seen by
     * anything else holding this header.
     */
    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public CustomerBranch getCustomerBranch() {
        return customerBranch;
    }

    public void setCustomerBranch(CustomerBranch customerBranch) {
        this.customerBranch = customerBranch;
    }

    public CustomerCategory getCustomerCategory() {
        return customerCategory;
    }

    public void setCustomerCategory(CustomerCategory customerCategory) {
        this.customerCategory = customerCategory;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Division getDivision() {
        return division;
    }

    public void setDivision(Division division) {
        this.division = division;
    }

    public Currency getCurrency() {
        return currency;
    }

    /**
     * Swapping in a different currency object does not recompute currencyRate or any of the amount
     * strings.
     */
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Term getTerm() {
        return term;
    }

    public void setTerm(Term term) {
        this.term = term;
    }

    public Gst getGst() {
        return gst;
    }

    /**
     * Replacing the nested gst object leaves every flat field, taxGroupId included, unchanged,
     * since the class keeps no link between nested objects and flat values.
     */
    public void setGst(Gst gst) {
        this.gst = gst;
    }

}
