/*
 * Lists the orders of one picking from the local StkDb. initProperties reads the picking code from
 * the activity intent, and the data source passes that code to getPickingOrderSummary on every
 * load. Each row shows a date header only where the date changes from the row above, plus customer
 * code and name, a document code and the net amount. The search filter matches against the same
 * document code and customer fields that the row displays.
 */
package com.ixronex.ssp.stock.picking.summary;

import android.os.Bundle;
import android.view.ViewGroup;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PickingOrderSummarySubviewBinding;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class PickingOrderSummaryFragment extends SimpleRecyclerFragment<Map<String, String>, PickingOrderSummarySubviewBinding> {
    protected StkDb db;
    /**
     * Null when the intent has no extras or no picking_code key; it is passed unchanged to the
     * query.
     */
    protected String code;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new StkDb(getContext());

        Bundle extras = getActivity().getIntent().getExtras();
        if(extras != null){
            code = extras.getString("picking_code");
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return new SimpleDataSource<Map<String, String>>() {
            @Override
            public List<Map<String, String>> loadData() {
                // Runs on each load, so a reload re-queries the database rather than reusing
                // earlier rows.
                return db.getPickingOrderSummary(code);
            }
        };
    }

    @Override
    protected SimpleLayoutRenderer<PickingOrderSummarySubviewBinding> initLayoutRenderer() {
        return new SimpleLayoutRenderer<PickingOrderSummarySubviewBinding>() {
            @Override
            public PickingOrderSummarySubviewBinding getLayout(ViewGroup parent) {
                return inflate(parent, R.layout.picking_order_summary_subview);
            }
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, PickingOrderSummarySubviewBinding> initRowRenderer() {
        return new SimpleRowRenderer<Map<String, String>, PickingOrderSummarySubviewBinding>() {
            @Override
            public void renderRow(int position, Map<String, String> data, PickingOrderSummarySubviewBinding binding, SimpleRowData<Map<String, String>> rowData) {
                // Show the date header only on the first row of each date
                String headerDate;
                // The first row always gets a header, because there is no previous row to compare
                // with.
                if(position==0){
                    headerDate = MyApplication.formatDisplayDate(data.get("doc_date"));
                }else{
                    Map<String, String> prevData = rowData.get(position-1);
                    // Compares only with the row directly above, so grouping depends on the query
                    // returning rows ordered by doc_date; for dates A, A, B, headers appear at
                    // positions 0 and 2 and position 1 gets null.
                    headerDate = (!data.get("doc_date").equalsIgnoreCase(prevData.get("doc_date")) ? MyApplication.formatDisplayDate(data.get("doc_date")) : null);
                }
                setText(binding.headerTxt, headerDate);
                setText(binding.custCode, data.get(CustomerModel.CONTENT_URI+"/code"));
                setText(binding.custName, data.get(CustomerModel.CONTENT_URI+"/company_name"));

                String docCode = data.get("inv_code");
                // Uses the invoice code and falls back to the delivery order code when the invoice
                // code is null or empty.
                if(docCode == null || docCode.isEmpty()) docCode = data.get("do_code");
                binding.docCode.setText(docCode);
                binding.nettAmt.setText(MyApplication.convertPriceFormat(data.get("net_local_amt")));
            }
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // Repeats the same invoice-then-delivery-order fallback as the renderer, so a search
        // matches the code the user actually sees.
        return (query, data) -> {
            String docCode = data.get("inv_code");
            if(docCode == null || docCode.isEmpty()) docCode = data.get("do_code");
            return containsIgnoreCase(query, docCode) || containsIgnoreCase(query, data.get(CustomerModel.CONTENT_URI+"/code")) || containsIgnoreCase(query, data.get(CustomerModel.CONTENT_URI+"/company_name"));
        };
    }
}
