/*
 * Pairs an item id with a uom id as a value object whose equality and hash both depend on the two
 * fields.
 */
package com.ixronex.ssp.callcard.promo;

import java.util.Objects;

public class ItemUom {
    private String itemId;
    private String uomId;

    public ItemUom(String itemId, String uomId) {
        this.itemId = itemId;
        this.uomId = uomId;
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

    @Override
    public boolean equals(Object o) {
        // Equality needs the exact same class, and a null id matches only a null id. Because
        // hashCode uses the same fields, a pair changed through its setters while it is held in a
        // hash-based set or map is no longer found there.
        if (o == null || getClass() != o.getClass()) return false;
        ItemUom itemUom = (ItemUom) o;
        return Objects.equals(itemId, itemUom.itemId) && Objects.equals(uomId, itemUom.uomId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId, uomId);
    }

    @Override
    public String toString() {
        return "ItemUom{" +
                "itemId='" + itemId + '\'' +
                ", uomId='" + uomId + '\'' +
                '}';
    }
}
