/*
 * Shows the call cards not yet uploaded for the division, customer and order type read from the
 * launching intent, and reloads them on every resume. initProperties fills the filter fields, and
 * the data source lambda reads them each time it loads. A tap either returns the card's id as the
 * activity result or opens the card in an order screen.
 */
package com.ixronex.ssp.callcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.ixronex.ssp.callcard.history.CallCardHistDb;
import com.ixronex.ssp.callcard.history.CallCardsHistFragment;
import com.ixronex.ssp.callcard.order.DMSCallCardActivity;
import com.ixronex.ssp.callcard.order.VanCallCardActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;

import java.util.Map;

/**
 * Lists the call cards not yet uploaded, as CallCardsActivity's callers ask: extras "division_id"
 * and "All", the customer id under CustomerModel.CONTENT_URI and the order type ("m" when absent).
 * With "returnId" a tap hands the card's id back to the caller (copy); otherwise it opens the card.
 */
public class CallCardsFragment extends CallCardsHistFragment {
    private CallCardHistDb ccHistDb;
    private String divisionId;
    private String custId;
    private String orderType = "m";
    private boolean returnId;

    @Override
    protected void initProperties() {
        super.initProperties();
        ccHistDb = SFADatabase.getDao(CallCardHistDb.class);

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            // "All" takes precedence over "division_id": when it is set, divisionId stays null and
            // is passed as is to findUnsyncCallCards.
            divisionId = extras.getBoolean("All", false) ? null : extras.getString("division_id");
            custId = extras.getString(CustomerModel.CONTENT_URI.toString());
            // The "m" default holds both when the intent has no extras (from the field
            // initialiser) and when only this key is missing.
            orderType = extras.getString(CallCardHdrModel.CONTENT_URI + "/order_type", "m");
            returnId = extras.getBoolean("returnId", false);
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // The lambda reads the fields when it is called, not when it is created, so every reload
        // uses the current filters.
        return () -> ccHistDb.findUnsyncCallCards(divisionId, custId, orderType);
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, item) -> {
            Intent intent = new Intent();
            // The id extra is set before the branch because both the returned result and the
            // opened screen need it.
            intent.putExtra(CallCardHdrModel.CONTENT_URI + "/id", item.get("id"));
            if (returnId) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return;
            }
            // Order types "m" and "v", in any letter case, open DMSCallCardActivity; any other
            // type, including null, opens VanCallCardActivity with REPRINT set to true.
            boolean callCard = "m".equalsIgnoreCase(item.get("order_type")) || "v".equalsIgnoreCase(item.get("order_type"));
            intent.setClass(getContext(), callCard ? DMSCallCardActivity.class : VanCallCardActivity.class);
            intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", item.get("order_type"));
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), item.get("customer_id"));
            intent.putExtra("REPRINT", !callCard);
            startActivity(intent);
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made while another screen was in front, such as
        // a card opened from here, show up on return.
        reloadData();
    }
}
