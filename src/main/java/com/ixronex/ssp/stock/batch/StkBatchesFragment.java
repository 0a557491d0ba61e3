/*
 * Shows a searchable list of inventory batches and returns the tapped batch's number, serial
 * number and expiry date as an OK result. The filters are company, location, item, statuses and a
 * location list, all taken from the launching activity's extras. initProperties fills the filter
 * fields and the DAO. initDataSource then copies the fields into an InventoryCriteria, and the
 * returned source runs findInvBatches with that same criteria object on every load.
 */
package com.ixronex.ssp.stock.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkBatchSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.StkDb;

import java.util.Arrays;
import java.util.Map;

public class StkBatchesFragment extends SimpleRecyclerFragment<Map<String, String>, StkBatchSubviewBinding> {
    private StkDb stkDb;

    private String companyId;
    private String itemId;
    private String locationId;
    private String[] statuses;
    private String[] locationIds;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        stkDb = SFADatabase.getDao(StkDb.class);

        Bundle extras = getActivityExtras();

        // Without extras, every filter field stays null and goes into the criteria as null.
        if(extras != null) {
            companyId = extras.getString("company_id", null);
            locationId = extras.getString("location_id", null);
            itemId = extras.getString("item_id", null);
            statuses = extras.getStringArray("statuses");
            locationIds = extras.getStringArray("location_ids");
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // The criteria captures the field values at the moment this runs. Later changes to the
        // fields do not reach the returned source.
        InventoryCriteria criteria = new InventoryCriteria();
        criteria.setCompanyId(companyId);
        criteria.setLocationId(locationId);
        criteria.setItemId(itemId);

        // The two list filters are set only when their array extras are present.
        if(statuses != null) {
            criteria.setStatuses(Arrays.asList(statuses));
        }

        if(locationIds != null) {

            criteria.setLocationIds(Arrays.asList(locationIds));
        }

        return () -> stkDb.findInvBatches(criteria);
    }

    @Override
    protected SimpleLayoutRenderer<StkBatchSubviewBinding> initLayoutRenderer() {
        return group -> StkBatchSubviewBinding.inflate(getLayoutInflater(), group, false);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, StkBatchSubviewBinding> initRowRenderer() {
        return (position, data, binding, dataSource) -> {
            String batchNo = data.get("batch_no");
            // Only an empty batch number is replaced by the no-value text. A null one goes to
            // setText unchanged.
            binding.batchNoLbl.setText(batchNo != null && batchNo.isEmpty() ? getString(R.string.no_value) : batchNo);
            setText(binding.expiryDateLbl, BatchNo.displayExpiryDate(data.get("expiry_date")));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            Intent intent = new Intent();

            // Besides batch and expiry, this result also carries serial_no for the caller.
            intent.putExtra("batch_no", data.get("batch_no"));
            intent.putExtra("serial_no", data.get("serial_no"));
            intent.putExtra("expiry_date", data.get("expiry_date"));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // The search text is checked against the batch number and the formatted expiry date, not
        // the raw stored date string.
        return (constraint, data) -> containsIgnoreCase(constraint, new String[]{data.get("batch_no"), BatchNo.displayExpiryDate(data.get("expiry_date"))});
    }


}
