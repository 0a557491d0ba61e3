/*
 * Lists synced consignments for the selected division, and for one customer when the activity
 * passed extras, grouped under date headers. initProperties builds the criteria that the data
 * source later passes to the consignment DAO, so it has to run before any load. Each row shows its
 * document and reference codes with the delete button hidden, and tapping a row opens the
 * consignment screen read-only for that record's id.
 */
package com.ixronex.ssp.stock.consignment.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ConsignmentSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.stock.consignment.ConsignmentActivity;
import com.ixronex.ssp.stock.consignment.ConsignmentCriteria;
import com.ixronex.ssp.stock.consignment.ConsignmentDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class ConsignmentsHistFragment extends SimpleRecyclerFragment<Map<String, String>, ConsignmentSubviewBinding> {
    private ConsignmentDb db;
    private ConsignmentCriteria criteria;

    public ConsignmentsHistFragment(){}

    @Override
    protected void initProperties() {
        super.initProperties();

        db = SFADatabase.getDao(ConsignmentDb.class);

        // Division always comes from the app-wide selection; the customer is set only when extras
        // exist, falling back to the app-wide selected customer when the extra key is absent.
        criteria = new ConsignmentCriteria();
        criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
        Bundle extras = getActivityExtras();
        if (extras != null) {
            String customerId = extras.getString(CustomerModel.CONTENT_URI + "/id", MyApplication.SELECTED_CUSTOMER_ID);
            criteria.setCustomerId(customerId);
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            return db.findSyncedConsignments(criteria);
        };
    }

    @Override
    protected SimpleLayoutRenderer<ConsignmentSubviewBinding> initLayoutRenderer() {
        return (viewGroup) -> {
            return inflate(viewGroup, R.layout.consignment_subview);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, ConsignmentSubviewBinding> initRowConfigurer() {
        return (binding, row) -> {
            // History entries are read-only, so every row hides its delete button.
            binding.btnDelete.setVisibility(View.GONE);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ConsignmentSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            String currentCustCode = getHeader(item);
            String header = null;

            // A header is shown on the first row and wherever the formatted date differs from the
            // previous row's, ignoring case; rows dated A, A, B get headers on rows 0 and 2 only.
            if (position <= 0 || !getHeader(data.get(position - 1)).equalsIgnoreCase(currentCustCode)) {
                header = currentCustCode;
            }

            setText(binding.headerLbl, header);
            setText(binding.docCodeLbl, item.get("doc_code"));
            setText(binding.refCodeLbl, item.get("ref_code"));
        };
    }
    /**
     * The group label is the document date in display format, not a customer code.
     */
    private String getHeader(Map<String, String> item) {
        return MyApplication.formatDisplayDate(item.get("doc_date"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            Intent intent = new Intent(getContext(), ConsignmentActivity.class);
            // Only the record id and a view-only flag are passed to the consignment screen.
            intent.putExtra("id", data.get("id"));
            intent.putExtra("ViewOnly", true);
            startActivity(intent);
        };
    }
}
