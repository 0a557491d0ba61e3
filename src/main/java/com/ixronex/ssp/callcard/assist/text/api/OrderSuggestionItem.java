package com.ixronex.ssp.callcard.assist.text.api;

import com.google.gson.annotations.SerializedName;

/**
 * One candidate product for a line of the typed order, with how well it matched (0 to 100).
 */
public class OrderSuggestionItem {
    @SerializedName("item_id")
    private String itemId;
    @SerializedName("score")
    private int score;

    public String getItemId() {
        return itemId;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "OrderSuggestionItem{itemId='" + itemId + "', score=" + score + '}';
    }
}
