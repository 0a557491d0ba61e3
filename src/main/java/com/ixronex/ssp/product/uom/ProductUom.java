/*
 * A plain holder for one unit of measure of an item: the item's id and code, the unit's id and
 * code, and two descriptions. It does no work of its own and is read and filled through its
 * accessors.
 */
package com.ixronex.ssp.product.uom;

/**
 * A uom of an item.
 */
public class ProductUom {
    /**
     * The item's id and code are kept next to the unit's own id and code, so one object carries
     * both sides of the pairing.
     */
    private String itemId;
    private String itemCode;
    private String uomId;
    private String uomCode;
    private String description1;
    private String description2;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getUomId() {
        return uomId;
    }

    public void setUomId(String uomId) {
        this.uomId = uomId;
    }

    public String getUomCode() {
        return uomCode;
    }

    public void setUomCode(String uomCode) {
        this.uomCode = uomCode;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }
}
