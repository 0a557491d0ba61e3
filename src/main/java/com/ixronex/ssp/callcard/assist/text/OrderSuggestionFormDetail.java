package com.ixronex.ssp.callcard.assist.text;

import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One line of a typed order as understood: the text, the product picked (its row of the call
 * card's loaded products), unit, quantity and match score, and the other products it may mean.
 */
public class OrderSuggestionFormDetail {
    private String text;
    private Map<String, Object> data;
    private List<UomObject> uoms;
    private String uomId;
    private int qty;
    private int score;
    private List<OrderSuggestionFormDetail> options = new ArrayList<>();

    public OrderSuggestionFormDetail(String text, Map<String, Object> data, List<UomObject> uoms, String uomId, int qty, int score) {
        this.text = text;
        this.data = data;
        this.uoms = uoms;
        this.uomId = uomId;
        this.qty = qty;
        this.score = score;
    }

    public String getText() {
        return text;
    }

    public String getItemId() {
        return (String) data.get(ItemModel.CONTENT_URI + "/id");
    }

    public Map<String, Object> getData() {
        return data;
    }

    public List<UomObject> getUoms() {
        return uoms;
    }

    public String getUomId() {
        return uomId;
    }

    public void setUomId(String uomId) {
        this.uomId = uomId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getScore() {
        return score;
    }

    public List<OrderSuggestionFormDetail> getOptions() {
        return options;
    }

    public void setOptions(List<OrderSuggestionFormDetail> options) {
        this.options = options;
    }
}
