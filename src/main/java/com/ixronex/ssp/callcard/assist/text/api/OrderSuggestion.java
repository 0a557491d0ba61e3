/*
 * Holds one suggestion from the order interpreter, filled by Gson from the JSON keys message,
 * items, uoms and qty. It holds a message, candidate items, candidate units and a quantity. The
 * quantity is a boxed Integer, so it stays null when the server omits it. toString lists every
 * field for logging.
 */
package com.ixronex.ssp.callcard.assist.text.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderSuggestion {
    @SerializedName("message")
    private String message;

    @SerializedName("items")
    private List<OrderSuggestionItem> items;
    @SerializedName("uoms")
    private List<OrderSuggestionUom> uoms;
    @SerializedName("qty")
    private Integer qty;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OrderSuggestionItem> getItems() {
        return items;
    }

    public void setItems(List<OrderSuggestionItem> items) {
        this.items = items;
    }

    public List<OrderSuggestionUom> getUoms() {
        return uoms;
    }

    public void setUoms(List<OrderSuggestionUom> uoms) {
        this.uoms = uoms;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    @Override
    public String toString() {
        return "OrderSuggestion{" +
                "message='" + message + '\'' +
                ", items=" + items +
                ", uoms=" + uoms +
                ", qty=" + qty +
                '}';
    }
}
