/*
 * Lists the customer category-2 records for the currently selected division in a searchable
 * recycler list and returns the tapped entry to the calling activity. The data source queries the
 * CustomerDb created in initProperties. Each row shows code and description, and the filter
 * matches either field case-insensitively. A tap sets RESULT_OK with the item's id and code and
 * then finishes.
 */
package com.ixronex.ssp.customer.category2;

import android.app.Activity;
import android.content.Intent;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ListItemSubviewBinding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.object.CustomerCategory2Object;
import com.ixronex.ssp.util.MyApplication;

public class CustCategories2Fragment extends SimpleRecyclerFragment<CustomerCategory2Object, ListItemSubviewBinding> {
    private CustomerDb db;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new CustomerDb(getContext());
    }

    @Override
    protected SimpleDataSource<CustomerCategory2Object> initDataSource() {
        // MyApplication.SELECTED_DIVISION is read each time the source is invoked, not when the
        // lambda is created, so a later division change affects the next load; db must already be
        // set by initProperties.
        return () -> db.loadCustomerCategory2(getContext(), MyApplication.SELECTED_DIVISION);
    }

    @Override
    protected SimpleLayoutRenderer<ListItemSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.list_item_subview);
    }

    @Override
    protected SimpleRowRenderer<CustomerCategory2Object, ListItemSubviewBinding> initRowRenderer() {
        return (position, data, binding, dataSet) -> {
            setText(binding.codeLbl, data.getCode());
            setText(binding.descLbl, data.getDesc());
        };
    }

    @Override
    protected SimpleOnItemClickListener<CustomerCategory2Object> initOnItemClickListener() {
        return (position, data) -> {
            Intent i = new Intent();
            // The result extras use the keys "id" and "code", and whatever reads this result must
            // use the same keys.
            i.putExtra("id", data.getId());
            i.putExtra("code", data.getCode());
            // The result is set before finish() so that it is delivered together with the closing
            // activity.
            getActivity().setResult(Activity.RESULT_OK, i);
            finish();
        };
    }

    @Override
    protected SimpleDataFilter<CustomerCategory2Object> initDataFilter() {
        return (filter, data) -> containsIgnoreCase(filter, data.getCode()) || containsIgnoreCase(filter, data.getDesc());
    }
}
