/*
 * Parcelable record of one existing order line: item, UOM, quantity, price, discount and FOC
 * flags, and an optional promo id. The fragment sends a list of these to the review screen in the
 * "Details" extra, and removeDetails uses the promo id to choose how each line is cleared.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetail implements Parcelable {
    private String itemId;
    private String uomId;
    private double qty;
    /**
     * Null marks a plain order line; non-null ties the line to a promotion.
     */
    private String promoId;
    private double price;
    private boolean discount;
    private boolean foc;

    public OrderDetail() {

    }

    /**
     * The read order must match writeToParcel exactly: itemId, uomId, qty, price, discount, foc,
     * promoId. This differs from the field order, so adding a field means changing both methods
     * together.
     */
    protected OrderDetail(Parcel in) {
        itemId = in.readString();
        uomId = in.readString();
        qty = in.readDouble();
        price = in.readDouble();
        // Each boolean travels as a byte: any nonzero byte reads as true.
        discount = in.readByte() != 0;
        foc = in.readByte() != 0;
        promoId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(uomId);
        dest.writeDouble(qty);
        dest.writeDouble(price);
        dest.writeByte((byte) (discount ? 1 : 0));
        dest.writeByte((byte) (foc ? 1 : 0));
        dest.writeString(promoId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances, for example from intent
     * extras.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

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

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public boolean isFoc() {
        return foc;
    }

    public void setFoc(boolean foc) {
        this.foc = foc;
    }

    @Override
    public String toString() {
        return "OrderDetail{" +
                "itemId='" + itemId + '\'' +
                ", uomId='" + uomId + '\'' +
                ", qty=" + qty +
                ", price=" + price +
                ", discount=" + discount +
                ", foc=" + foc +
                ", promoId='" + promoId + '\'' +
                '}';
    }
}
