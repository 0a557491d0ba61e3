/*
 * Holds one stock quantity for a location, item and batch, and can pass between Android components
 * as a Parcelable. It is built either from a StkDocDetail, copying its four values, or from raw
 * values. The setters let callers such as StkTrxnManager add to the quantity in place.
 */
package com.ixronex.ssp.stock.transaction;

import android.os.Parcel;
import android.os.Parcelable;

public class StkTrxn implements Parcelable {
    private String locationId;
    private String itemId;
    private String batchNo;
    private int unitQty;

    public StkTrxn(StkDocDetail detail) {
        this(detail.getLocationId(), detail.getItemId(), detail.getBatchNo(), detail.getUnitQty());
    }

    public StkTrxn(String locationId, String itemId, String batchNo, int unitQty) {
        this.locationId = locationId;
        this.itemId = itemId;
        this.batchNo = batchNo;
        this.unitQty = unitQty;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: three strings, then the int.
     * Changing one order without the other would put values into the wrong fields.
     */
    protected StkTrxn(Parcel in) {
        locationId = in.readString();
        itemId = in.readString();
        batchNo = in.readString();
        unitQty = in.readInt();
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public int getUnitQty() {
        return unitQty;
    }

    public void setUnitQty(int unitQty) {
        this.unitQty = unitQty;
    }

    @Override
    public String toString() {
        return "StkTrxn{" +
                "locationId='" + locationId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", unitQty=" + unitQty +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationId);
        dest.writeString(itemId);
        dest.writeString(batchNo);
        dest.writeInt(unitQty);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<StkTrxn> CREATOR = new Creator<StkTrxn>() {
        @Override
        public StkTrxn createFromParcel(Parcel in) {
            return new StkTrxn(in);
        }

        @Override
        public StkTrxn[] newArray(int size) {
            return new StkTrxn[size];
        }
    };
}
