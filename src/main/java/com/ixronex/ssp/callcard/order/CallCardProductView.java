/*
 * Overrides loadExtras so this SalesProductView reads the division, company, customer and location
 * ids from the launching intent; when the intent has no extras, those fields stay unchanged.
 */
package com.ixronex.ssp.callcard.order;

import android.os.Bundle;

import com.ixronex.ssp.activities.SalesProductView;

public class CallCardProductView extends SalesProductView {
    @Override
    protected void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            divisionId = extras.getString("division_id");
            companyId = extras.getString("company_id");
            customerId = extras.getString("customer_id");
            locationId = extras.getString("location_id");
        }
    }

}
