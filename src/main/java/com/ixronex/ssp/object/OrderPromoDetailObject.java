/*
 * Wraps one promotion detail row given as a string map. The constructor parses id, item, UOM,
 * price, decimals, quantity and tax fields once, while discount and order-quantity values are read
 * from the map on every call. The map is kept rather than copied, so setDiscount and setOrderQty
 * write into it and later getters see the change. OrderPromoObject uses isFOC, getOrderQty, getQty
 * and the price and tax values to total and validate a promotion.
 */
package com.ixronex.ssp.object;

import android.util.Log;

import java.util.Map;

public class OrderPromoDetailObject {
    private static final String TAG = OrderPromoDetailObject.class.getSimpleName();
    /**
     * A first discount of exactly 100 marks a free line in isFOC.
     */
    private static final int FOC_DISCOUNT = 100;

    private Map<String, String> hashMap;
    private String id;
    private String itemId;
    private String uomCode;
    private double unitPrice;
    private int decimal;
    private double qty;
    private double taxRate;
    private boolean taxInclusive;

    public OrderPromoDetailObject(Map<String, String> hashMap) {
        this.hashMap = hashMap;
        this.id = hashMap.get("id");
        this.itemId = hashMap.get("item_id");
        this.uomCode = hashMap.get("UOM_CODE");
        try {
            // A missing or non-numeric UOM_DECIMAL becomes 0.
            this.decimal = Integer.parseInt(hashMap.get("UOM_DECIMAL"));
        } catch (NumberFormatException e) {
            this.decimal = 0;
        }
        try {
            this.unitPrice = Double.parseDouble(hashMap.get("price"));
        } catch (NumberFormatException ex) {
            unitPrice = 0;
        }

        // qty stays 0 when missing or unparsable; the failure is only logged.
        String qtyStr = hashMap.get("qty");
        try {
            qty = Double.parseDouble(qtyStr);
        } catch (NumberFormatException | NullPointerException ex) {
            Log.w(TAG, "Unable to parse " + qtyStr + " to double");
        }

        // The tax rate is read only when a tax group is set; with a group but an empty or bad
        // TAX_RATE it stays 0.
        if (hashMap.get("tax_group_id") != null &&
                !hashMap.get("tax_group_id").isEmpty()) {
            String taxRateStr = hashMap.get("TAX_RATE");
            if (taxRateStr != null && !taxRateStr.isEmpty()) {
                try {
                    taxRate = Double.parseDouble(taxRateStr);
                } catch (NumberFormatException ex) {
                    Log.w(TAG, "Unable to parse " + taxRateStr + " to double");
                }
            }
        } else {
            taxRate = 0;
        }
        // Only the value "1" marks the price tax-inclusive; anything else, including null, means
        // exclusive.
        taxInclusive = hashMap.get("TAX_INCLUSIVE") != null &&
                hashMap.get("TAX_INCLUSIVE").equalsIgnoreCase("1");
    }

    public Map<String, String> getHashMap() {
        return hashMap;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUomCode() {
        return uomCode;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getDecimal() {
        return decimal;
    }

    /**
     * Parsed from the map on each call, so values written by setDiscount show up; each
     * disc_percent_0N key must hold a number.
     */
    public double[] getDiscounts() {
        return new double[] {getDiscount1(), getDiscount2(), getDiscount3(), getDiscount4()};
    }

    public double getDiscount1() {
        return Double.parseDouble(hashMap.get("disc_percent_01"));
    }

    public double getDiscount2() {
        return Double.parseDouble(hashMap.get("disc_percent_02"));
    }

    public double getDiscount3() {
        return Double.parseDouble(hashMap.get("disc_percent_03"));
    }

    public double getDiscount4() {
        return Double.parseDouble(hashMap.get("disc_percent_04"));
    }

    /**
     * The key is built by appending i, e.g. i = 2 writes disc_percent_02; the getters read only 1
     * to 4.
     */
    public void setDiscount(int i, String disc) {
        hashMap.put("disc_percent_0" + i, disc);
    }

    /**
     * Reads the ori_disc_percent_0N keys, which setDiscount never writes, so these keep the values
     * the map arrived with.
     */
    public double[] getOriDiscounts() {
        return new double[] {getOriDiscount1(), getOriDiscount2(), getOriDiscount3(), getOriDiscount4()};
    }

    private double getOriDiscount1() {
        return Double.parseDouble(hashMap.get("ori_disc_percent_01"));
    }

    private double getOriDiscount2() {
        return Double.parseDouble(hashMap.get("ori_disc_percent_02"));
    }

    private double getOriDiscount3() {
        return Double.parseDouble(hashMap.get("ori_disc_percent_03"));
    }

    private double getOriDiscount4() {
        return Double.parseDouble(hashMap.get("ori_disc_percent_04"));
    }

    /**
     * Free when the first discount is 100 or the price is 0, e.g. price 5.0 with discount 100, or
     * price 0 with discount 0.
     */
    public boolean isFOC() {
        return getDiscount1() == FOC_DISCOUNT || unitPrice == 0;
    }

    public void setOrderQty(String qty) {
        hashMap.put("order_qty", qty);
    }

    /**
     * The row's fixed quantity from the constructor, separate from order_qty written by
     * setOrderQty.
     */
    public double getQty() {
        return qty;
    }

    /**
     * Returns 0 when order_qty is missing or not a number, e.g. "abc"; "2.5" gives 2.5.
     */
    public double getOrderQty() {
        String qtyStr = getOrderQtyStr();
        if (qtyStr == null) {
            return 0;
        }

        try {
            return Double.parseDouble(qtyStr);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public String getOrderQtyStr() {
        return hashMap.get("order_qty");
    }

    public double getTaxRate() {
        return taxRate;
    }

    public boolean isTaxInclusive() {
        return taxInclusive;
    }
}
