/*
 * Reads orders from ConsignmentOrderDb with the division and customer ids that initProperties
 * takes from the activity extras. Rows are grouped under a date header that appears only where the
 * formatted date differs from the row above, so the grouping depends on findOrders returning rows
 * sorted by date. The search filter matches the doc code, customer code, company name and
 * displayed date. A tap opens ConsignmentOrderActivity with the order's id.
 */
package com.ixronex.ssp.consignment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DoSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

/**
 * Lists the consignment orders waiting for sync, newest first, for the division and customer in
 * the extras (either may be left out). A row opens the order.
 */
public class ConsignmentOrdersFragment extends SimpleRecyclerFragment<Map<String, String>, DoSubviewBinding> {
    /**
     * Set in initProperties; the data source reads it each time it runs.
     */
    protected ConsignmentOrderDb db;
    protected String divisionId;
    /**
     * Stays null when the extras lack the key or there are no extras, and findOrders is then given
     * null.
     */
    protected String customerId;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        db = SFADatabase.getDao(ConsignmentOrderDb.class);
        Bundle extras = getActivityExtras();
        if (extras != null) {
            divisionId = extras.getString("division_id");
            customerId = extras.getString("customer_id");
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // The lambda reads the fields when it is called rather than copying them when it is
        // created.
        return () -> db.findOrders(divisionId, customerId);
    }

    @Override
    protected SimpleLayoutRenderer<DoSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.do_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, DoSubviewBinding> initRowRenderer() {
        return (i, data, binding, helper) -> {
            // For example, two rows with the same formatted date followed by one with another date
            // give headers on rows 0 and 2 only; the comparison ignores case.
            String hdr = getHeader(data);
            // The date heads only the first row of each date.
            if (i > 0 && getHeader(helper.get(i - 1)).equalsIgnoreCase(hdr)) {
                hdr = null;
            }
            setText(binding.headerTxt, hdr);
            setText(binding.docCode, data.get("doc_code"));
            setText(binding.custCode, data.get(CustomerModel.CONTENT_URI + "/code"));
            setText(binding.custName, data.get(CustomerModel.CONTENT_URI + "/company_name"));
            // net_amt is formatted from its stored string for display.
            binding.nettAmt.setText(MyApplication.formatAmt(data.get("net_amt")));
            // Status "1" is void.
            boolean statusVoid = "1".equals(data.get("status"));
            binding.imgVoid.setVisibility(statusVoid ? View.VISIBLE : View.GONE);
            // The proposed label and delete button are hidden on every row, so this list offers no
            // deletion.
            binding.proposedLbl.setVisibility(View.GONE);
            binding.btnDelete.setVisibility(View.GONE);
        };
    }

    /**
     * Also used by the filter, so a search matches the date exactly as it is displayed.
     */
    protected String getHeader(Map<String, String> data) {
        return MyApplication.formatDisplayDate(data.get("doc_date"));
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row passes when the query matches any of the four values, ignoring case.
        return (query, data) -> containsIgnoreCase(query, new String[]{data.get("doc_code"),
                data.get(CustomerModel.CONTENT_URI + "/code"), data.get(CustomerModel.CONTENT_URI + "/company_name"), getHeader(data)});
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (i, data) -> {
            Intent intent = new Intent(getContext(), ConsignmentOrderActivity.class);
            // Only the order's id is passed on; the opened activity loads the rest itself.
            intent.putExtra("id", data.get("id"));
            startActivity(intent);
        };
    }
}
