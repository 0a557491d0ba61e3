/*
 * Unit of measure entry holding id, code, conversion rate and unit price, all as strings, plus a
 * mutable selected flag. Numeric use of the rate goes through uomRate, which hands the string to
 * MyApplication.parseUomRate; getUomRate is the deprecated integer parse.
 */
package com.ixronex.ssp.object;

import com.ixronex.ssp.util.MyApplication;

public class UomObject {
    String strUomCode, strUomRate, strUomId, strUnitPrice;
    boolean selected;

    /**
     * Every string defaults to empty rather than null, so a default-constructed object returns
     * empty strings from its getters and toString.
     */
    public UomObject() {
        strUomCode = "";
        strUomRate = "";
        strUomId = "";
        strUnitPrice = "";
    }

    /**
     * The argument order is id first, then code, rate and price, which differs from the order of
     * the field declarations.
     */
    public UomObject(String strUomId, String strUomCode, String strUomRate, String strUnitPrice) {
        this.strUomCode = strUomCode;
        this.strUomRate = strUomRate;
        this.strUomId = strUomId;
        this.strUnitPrice = strUnitPrice;
    }

    public String getStrUomCode() {
        return strUomCode;
    }

    public void setStrUomCode(String strUomCode) {
        this.strUomCode = strUomCode;
    }

    public String getStrUomRate() {
        return strUomRate;
    }

    public void setStrUomRate(String strUomRate) {
        this.strUomRate = strUomRate;
    }

    public String getStrUomId() {
        return strUomId;
    }

    public void setStrUomId(String strUomId) {
        this.strUomId = strUomId;
    }

    public String getStrUnitPrice() {
        return strUnitPrice;
    }

    public void setStrUnitPrice(String strUnitPrice) {
        this.strUnitPrice = strUnitPrice;
    }

    @Override
    public String toString() {
        return strUomCode;
    }

    public double uomRate() {
        return MyApplication.parseUomRate(strUomRate);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Deprecated
    public int getUomRate() {
        // Integer-only parse: a fractional rate such as "0.5", an empty string or null all fall
        // into the catch and yield 0.
        try {
            return Integer.parseInt(strUomRate);
        } catch (Exception e) {
            return 0;
        }
    }
}
