/*
 * Loads a check-out record by id through the location DAO from SFADatabase and stores it as the
 * header of a new CheckoutData; no other part of the data is filled.
 */
package com.ixronex.ssp.printing.billing.checkout;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.location.LocationDb;

public class CheckoutDataSource {
    private LocationDb db;

    public CheckoutDataSource() {
        this.db = SFADatabase.getDao(LocationDb.class);
    }

    public CheckoutData loadData(String id) {
        CheckoutData data = new CheckoutData();

        data.setHeader(db.findCheckOut(id));

        return data;
    }
}
