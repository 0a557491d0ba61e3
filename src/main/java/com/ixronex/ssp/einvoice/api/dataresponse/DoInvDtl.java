/*
 * A Gson-mapped holder for one detail line, in which five keys hold nested objects parsed into
 * their own types, taxable is a float, and every other value is a String. Getters and setters only
 * read and replace fields; no amount is computed, checked or kept consistent with another here.
 * Four nested objects sit beside a separate id key (item with item_id, uom with uom_id, tax_group
 * with tax_group_id, promotion_hdr with promotion_hdr_id), and changing one leaves its partner as
 * it was.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class DoInvDtl {

    @SerializedName("id")
    private String id;
    @SerializedName("hdr_id")
    private String hdrId;
    /**
     * line_no is a String, so sorting lines by it compares text, which puts "10" before "9".
     */
    @SerializedName("line_no")
    private String lineNo;
    /**
     * qty, price and the amounts arrive as text and are never parsed here; Gson reads a JSON
     * number such as 12.50 as its literal text "12.50", keeping the digits as written.
     */
    @SerializedName("qty")
    private String qty;
    /**
     * order_amt, disc_amt and tax_amt are independent keys; the class does not derive one from the
     * others, so a caller that changes one must set the rest itself.
     */
    @SerializedName("order_amt")
    private String orderAmt;
    @SerializedName("disc_amt")
    private String discAmt;
    @SerializedName("tax_amt")
    private String taxAmt;
    /**
     * taxable is the only numeric scalar field. A missing or null key leaves it at 0.0f, a quoted
     * number such as "1" still parses, and text that is not a number makes Gson throw during
     * parsing. As a float it keeps about seven significant digits, so 12345678.9 is held as
     * 12345679.0.
     */
    @SerializedName("taxable")
    private float taxable;
    @SerializedName("tax_group_id")
    private String taxGroupId;
    /**
     * Each nested object stays null when its key is absent or null, so callers must check it
     * before calling into it.
     */
    @SerializedName("item")
    private Item item;
    @SerializedName("uom")
    private Uom uom;
    @SerializedName("tax_group")
    private TaxGroup taxGroup;
    @SerializedName("promotion_hdr")
    private PromotionHdr promotionHdr;
    /**
     * item_prices_cbp has no matching id key here, unlike the other nested objects.
     */
    @SerializedName("item_prices_cbp")
    private ItemPriceCBP itemPricesCbp;
    @SerializedName("promotion_hdr_id")
    private String promotionHdrId;
    /**
     * The eight discount-percent slots are stored separately as text; the class applies none of
     * them and does not combine them into disc_amt.
     */
    @SerializedName("disc_percent_01")
    private String discPercent01;
    @SerializedName("disc_percent_02")
    private String discPercent02;
    @SerializedName("disc_percent_03")
    private String discPercent03;
    @SerializedName("disc_percent_04")
    private String discPercent04;
    @SerializedName("disc_percent_05")
    private String discPercent05;
    @SerializedName("disc_percent_06")
    private String discPercent06;
    @SerializedName("disc_percent_07")
    private String discPercent07;
    @SerializedName("disc_percent_08")
    private String discPercent08;
    /**
     * foc_flag and is_service_item are text rather than booleans; a JSON true or false arrives as
     * "true" or "false" and must be compared as a string.
     */
    @SerializedName("foc_flag")
    private String focFlag;
    @SerializedName("description")
    private String description;
    @SerializedName("batch_no")
    private String batchNo;
    /**
     * expiry_date and del_date are plain text with no date parsing, so their format is whatever
     * the server sends, and it is not validated here.
     */
    @SerializedName("expiry_date")
    private String expiryDate;
    @SerializedName("price")
    private String price;
    @SerializedName("net_amt")
    private String netAmt;
    /**
     * Each local amount key is stored apart from its partner (net_amt with net_local_amt, and so
     * on); nothing here converts between them or checks that both are present.
     */
    @SerializedName("net_local_amt")
    private String netLocalAmt;
    @SerializedName("order_local_amt")
    private String orderLocalAmt;
    @SerializedName("disc_local_amt")
    private String discLocalAmt;
    @SerializedName("tax_local_amt")
    private String taxLocalAmt;
    @SerializedName("remark")
    private String remark;
    /**
     * shelf_id and serial_no are kept as given, null included.
     */
    @SerializedName("shelf_id")
    private String shelfId;
    @SerializedName("serial_no")
    private String serialNo;
    @SerializedName("del_date")
    private String delDate;
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("uom_id")
    private String uomId;
    /**
     * uom_rate sits apart from uom_id and the nested uom, and the class never applies it to qty or
     * price.
     */
    @SerializedName("uom_rate")
    private String uomRate;
    /**
     * The four tax id slots are independent of each other and of tax_group_id; setting one does
     * not clear or fill the others.
     */
    @SerializedName("tax_id_01")
    private String taxId01;
    @SerializedName("tax_id_02")
    private String taxId02;
    @SerializedName("tax_id_03")
    private String taxId03;
    @SerializedName("tax_id_04")
    private String taxId04;
    @SerializedName("is_service_item")
    private String isServiceItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHdrId() {
        return hdrId;
    }

    public void setHdrId(String hdrId) {
        this.hdrId = hdrId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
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

    public float getTaxable() {
        return taxable;
    }

    /**
     * setTaxable takes a float, so a caller holding a double narrows it first; 0.1 is stored as
     * the nearest float, about 0.100000001.
     */
    public void setTaxable(float taxable) {
        this.taxable = taxable;
    }

    public String getTaxGroupId() {
        return taxGroupId;
    }

    public void setTaxGroupId(String taxGroupId) {
        this.taxGroupId = taxGroupId;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Stores the reference as given and leaves item_id unchanged, so both must be set to keep them
     * in step.
     */
    public void setItem(Item item) {
        this.item = item;
    }

    public Uom getUom() {
        return uom;
    }

    public void setUom(Uom uom) {
        this.uom = uom;
    }

    public TaxGroup getTaxGroup() {
        return taxGroup;
    }

    public void setTaxGroup(TaxGroup taxGroup) {
        this.taxGroup = taxGroup;
    }

    public PromotionHdr getPromotionHdr() {
        return promotionHdr;
    }

    public void setPromotionHdr(PromotionHdr promotionHdr) {
        this.promotionHdr = promotionHdr;
    }

    public ItemPriceCBP getItemPricesCbp() {
        return itemPricesCbp;
    }

    public void setItemPricesCbp(ItemPriceCBP itemPricesCbp) {
        this.itemPricesCbp = itemPricesCbp;
    }

    public String getPromotionHdrId() {
        return promotionHdrId;
    }

    public void setPromotionHdrId(String promotionHdrId) {
        this.promotionHdrId = promotionHdrId;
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

    public String getDiscPercent05() {
        return discPercent05;
    }

    public void setDiscPercent05(String discPercent05) {
        this.discPercent05 = discPercent05;
    }

    public String getDiscPercent06() {
        return discPercent06;
    }

    public void setDiscPercent06(String discPercent06) {
        this.discPercent06 = discPercent06;
    }

    public String getDiscPercent07() {
        return discPercent07;
    }

    public void setDiscPercent07(String discPercent07) {
        this.discPercent07 = discPercent07;
    }

    public String getDiscPercent08() {
        return discPercent08;
    }

    public void setDiscPercent08(String discPercent08) {
        this.discPercent08 = discPercent08;
    }

    public String getFocFlag() {
        return focFlag;
    }

    public void setFocFlag(String focFlag) {
        this.focFlag = focFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNetAmt() {
        return netAmt;
    }

    public void setNetAmt(String netAmt) {
        this.netAmt = netAmt;
    }

    public String getNetLocalAmt() {
        return netLocalAmt;
    }

    public void setNetLocalAmt(String netLocalAmt) {
        this.netLocalAmt = netLocalAmt;
    }

    public String getOrderLocalAmt() {
        return orderLocalAmt;
    }

    public void setOrderLocalAmt(String orderLocalAmt) {
        this.orderLocalAmt = orderLocalAmt;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShelfId() {
        return shelfId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDelDate() {
        return delDate;
    }

    public void setDelDate(String delDate) {
        this.delDate = delDate;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUomId() {
        return uomId;
    }

    public void setUomId(String uomId) {
        this.uomId = uomId;
    }

    public String getUomRate() {
        return uomRate;
    }

    public void setUomRate(String uomRate) {
        this.uomRate = uomRate;
    }

    public String getTaxId01() {
        return taxId01;
    }

    public void setTaxId01(String taxId01) {
        this.taxId01 = taxId01;
    }

    public String getTaxId02() {
        return taxId02;
    }

    public void setTaxId02(String taxId02) {
        this.taxId02 = taxId02;
    }

    public String getTaxId03() {
        return taxId03;
    }

    public void setTaxId03(String taxId03) {
        this.taxId03 = taxId03;
    }

    public String getTaxId04() {
        return taxId04;
    }

    public void setTaxId04(String taxId04) {
        this.taxId04 = taxId04;
    }

    public String getIsServiceItem() {
        return isServiceItem;
    }

    /**
     * Like the other setters, this replaces the field outright and accepts null.
     */
    public void setIsServiceItem(String isServiceItem) {
        this.isServiceItem = isServiceItem;
    }

}
