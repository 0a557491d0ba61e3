/*
 * Lists one item's balance per batch and returns the tapped batch's number and expiry date to the
 * caller as an OK result. The item id comes from the 'id' extra of the hosting activity's intent.
 * The data source lambda reads db and itemId only when it runs, so initProperties must set both
 * before the list loads.
 */
package com.ixronex.ssp.stock.batch;

import android.app.Activity;
import android.content.Intent;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SubviewStkBatchBalanceBinding;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class StkBatchBalanceFragment extends SimpleRecyclerFragment<Map<String, String>, SubviewStkBatchBalanceBinding> {
    private String itemId;
    private StkDb db;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new StkDb(getContext());

        Intent intent = getActivity().getIntent();

        if(intent != null) {
            // If there is no 'id' extra, itemId stays null and is passed as null to the balance
            // query.
            itemId = intent.getStringExtra("id");
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> db.loadTotalBalQtyByBatch(itemId);
    }

    @Override
    protected SimpleLayoutRenderer<SubviewStkBatchBalanceBinding> initLayoutRenderer() {
        return viewGroup -> inflate(viewGroup, R.layout.subview_stk_batch_balance);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SubviewStkBatchBalanceBinding> initRowRenderer() {
        return (position, data, binding, dataSource) -> {
            String batch = data.get("batch_no");
            // An empty batch number is shown as the no-value placeholder text.
            binding.batchNoLbl.setText(batch.isEmpty() ? getString(R.string.no_value): batch);
            setText(binding.expiryDateLbl, getExpiryDate(data.get("expiry_date")));
            // The raw balance text is followed by a fixed suffix, so '12' shows as '12 UNIT'.
            setText(binding.qtyLbl, data.get("balance_qty") + " UNIT");
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            Intent intent = new Intent();

            intent.putExtra("batch_no", data.get("batch_no"));
            intent.putExtra("expiry_date", data.get("expiry_date"));
            // The caller reads batch_no and expiry_date from this intent. Finishing closes the
            // picker.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        };
    }

    private String getExpiryDate(String expiryDate) {
        // A null or empty value, or the stored '1970-01-01 00:00:00', means no expiry date and
        // shows as blank. Any other value is formatted for display.
        if(expiryDate == null  || expiryDate.isEmpty() || "1970-01-01 00:00:00".equals(expiryDate)) {
            return "";
        }

        return MyApplication.getDisplayDate(expiryDate);
    }
}
