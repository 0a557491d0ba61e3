/*
 * Finds the promotions a customer may take and publishes them through LiveData. initProperties
 * gets the promotion DAO and creates the holder, and load relies on both being set. load reads the
 * customer record and builds a PromoCriteria from the division, the customer, the customer's
 * channel and category fields, and the optional item and excluded ids. It then sets the query
 * result on the LiveData. Because load uses setValue, it has to run on the main thread.
 */
package com.ixronex.ssp.promotion;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Promotions open to a customer in a division, optionally only those holding one item. Display
 * ("d") and mix ("m") promotions are left out, as on the call card's promotion list.
 */
public class PromotionsViewModel extends SFAViewModel {
    private PromoDb promoDb;
    private MutableLiveData<List<Map<String, String>>> promotionsLD;

    public PromotionsViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        promoDb = SFADatabase.getDao(PromoDb.class);
        promotionsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getPromotions() {
        return promotionsLD;
    }

    public void load(String divisionId, String customerId, String itemId, String[] excludeIds) {
        Map<String, String> customer = promoDb.loadCustById(getContext(), customerId);
        // The keyword is empty, and display and mix types are excluded. Missing customer fields
        // become "-1" through orNone, so the criteria never receive a null for them.
        PromoCriteria criteria = new PromoCriteria().setKeyword("").setDivisionId(divisionId).setCustomerId(customerId)
                .setChannel(orNone(customer, "userfield_01")).setCategoryId(orNone(customer, "category_id"))
                .setCategory1Id(orNone(customer, "category_01_id")).addExcludeType("d").addExcludeType("m");
        // The item filter and the excluded ids are added only when they are given; with both null,
        // every matching promotion is listed.
        if (itemId != null) criteria.addItemId(itemId);
        if (excludeIds != null) criteria.setExcludeIds(Arrays.asList(excludeIds));

        promotionsLD.setValue(promoDb.findPromotions(criteria));
    }

    /**
     * Gives "-1" for a null customer record, a missing key or an empty value. For example, a
     * category_id of "" becomes "-1", and "12" stays "12".
     */
    private String orNone(Map<String, String> customer, String key) {
        String value = customer != null ? customer.get(key) : null;
        return value == null || value.isEmpty() ? "-1" : value;
    }
}
