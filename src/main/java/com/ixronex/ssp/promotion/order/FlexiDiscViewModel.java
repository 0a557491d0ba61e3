/*
 * Promotion order view model in which the promotion details themselves are the order lines and no
 * free-of-charge lines are produced. After the base load, each detail's four disc_percent values
 * are copied to MaxDisc1 to MaxDisc4 as ceilings. When uuid is set, the discounts saved in
 * cDetails replace the current values, matched by promotion_dtl_id against the detail id.
 */
package com.ixronex.ssp.promotion.order;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FlexiDiscViewModel extends PromoOrderViewModel {
    public FlexiDiscViewModel(Application application) {
        super(application);
    }

    @Override
    protected void loadDetails() {
        super.loadDetails();
        loadDisc();
    }

    @Override
    protected void loadOrderDetails() {
        // Both fields refer to the same list, so a change made through either one is seen through
        // the other.
        this.orderDetails = this.details;
    }

    @Override
    protected void loadFocDetails() {
        this.focDetails = new ArrayList<>();
    }

    protected void loadDisc() {
        details.stream().forEach(detail -> {
            // Ceilings are copied before any saved values overwrite the percentages, so MaxDiscN
            // keeps the promotion's own limit, which PromoDiscViewModel reads back as "MaxDisc"
            // plus the tier number.
            detail.put("MaxDisc1", detail.get("disc_percent_01"));
            detail.put("MaxDisc2", detail.get("disc_percent_02"));
            detail.put("MaxDisc3", detail.get("disc_percent_03"));
            detail.put("MaxDisc4", detail.get("disc_percent_04"));
        });

        if (uuid != null) {
            // If two saved rows share a promotion_dtl_id, the later one wins.
            Map<String, Map<String, String>> cDetailMap = new HashMap<>();
            for (Map<String, String> cDetail : cDetails) {
                cDetailMap.put(cDetail.get("promotion_dtl_id"), cDetail);
            }

            for (Map<String, String> detail : details) {
                String id = detail.get("id");
                Map<String, String> cDetail = cDetailMap.get(id);
                // Details with no saved row keep the promotion's default percentages.
                if (cDetail != null) {
                    detail.put("disc_percent_01", cDetail.get("disc_percent_01"));
                    detail.put("disc_percent_02", cDetail.get("disc_percent_02"));
                    detail.put("disc_percent_03", cDetail.get("disc_percent_03"));
                    detail.put("disc_percent_04", cDetail.get("disc_percent_04"));
                }
            }
        }
    }
}
