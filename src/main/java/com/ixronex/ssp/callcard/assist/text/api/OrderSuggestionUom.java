package com.ixronex.ssp.callcard.assist.text.api;

import com.google.gson.annotations.SerializedName;

/**
 * One candidate unit of measure for a line of the typed order, with how well it matched.
 */
public class OrderSuggestionUom {
    @SerializedName("uom_id")
    private String uomId;
    @SerializedName("score")
    private int score;

    public String getUomId() {
        return uomId;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "OrderSuggestionUom{uomId='" + uomId + "', score=" + score + '}';
    }
}
