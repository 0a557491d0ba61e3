package com.ixronex.ssp.promotion.order;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tier promotion (type "t"): the total ordered over the tier items picks the highest tier whose
 * min_qty it reaches; that tier's price applies to every line and its foc_qty free units are
 * chosen among the same items (saved as lines at 100% discount).
 */
public class TierViewModel extends PromoOrderViewModel {
    protected List<Map<String, String>> tiers;
    protected Map<String, String> tier;
    protected MutableLiveData<List<Map<String, String>>> tiersLD = new MutableLiveData<>();

    public TierViewModel(Application application) {
        super(application);
    }

    public LiveData<List<Map<String, String>>> getTiers() {
        return tiersLD;
    }

    @Override
    protected void loadDetails() {
        tiers = db.findTiers(id);
        tiersLD.postValue(tiers);

        orderDetails = db.findTierItems(initCriteria());
        focDetails = new ArrayList<>();
        for (Map<String, String> item : orderDetails) {
            // Tier lines carry no discount of their own; the order tab reads all four rates.
            for (String k : DISC_RATE_KEYS) item.put(k, "0");
            Map<String, String> foc = new HashMap<>(item);
            foc.put("disc_percent_01", "100");
            focDetails.add(foc);
        }
        details = new ArrayList<>(orderDetails);
        details.addAll(focDetails);
        loadQty();
    }

    /**
     * Lines saved before under this promotion go back to the order or the free side by their
     * discount.
     */
    @Override
    protected void loadQty() {
        for (Map<String, String> d : details) d.put("Qty", "0");
        if (uuid == null) return;
        loadCurrentDetails();
        for (Map<String, String> c : cDetails) {
            List<Map<String, String>> side = toDouble(c.get("disc_percent_01")) == 100.0 ? focDetails : orderDetails;
            for (Map<String, String> d : side) {
                if (d.get("id") != null && d.get("id").equals(c.get("promotion_dtl_id"))) {
                    d.put("Qty", String.valueOf(toInt(d.get("Qty")) + toInt(c.get("order_qty"))));
                }
            }
        }
    }

    @Override
    protected void calcPromo() {
        tier = null;
        int totalQty = getTotalQty();
        for (Map<String, String> t : tiers) {
            if (totalQty > 0 && totalQty >= (int) toDouble(t.get("min_qty"))) {
                tier = t;
                break;
            }
        }
        for (Map<String, String> d : details) {
            if (tier != null) d.put("price", tier.get("price"));
        }
        super.calcPromo();
    }

    @Override
    protected PromoOrderInfo calcInfo() {
        PromoOrderInfo info = super.calcInfo();
        info.setEntitledFoc(tier != null ? (int) toDouble(tier.get("foc_qty")) : 0);
        return info;
    }

    @Override
    protected ErrorMessage validateError() {
        ErrorMessage err = super.validateError();
        if (err == null && tier == null) {
            err = new ErrorMessage(PromoOrderError.NO_TIER);
            err.addParam(tiers.isEmpty() ? 0 : (int) toDouble(tiers.get(tiers.size() - 1).get("min_qty")));
        } else if (err == null && info.getTotalFoc() != info.getEntitledFoc()) {
            err = new ErrorMessage(PromoOrderError.FOC_QTY);
            err.addParam(info.getTotalFoc());
            err.addParam(info.getEntitledFoc());
        }
        return err;
    }
}
