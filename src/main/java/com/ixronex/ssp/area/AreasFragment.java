/*
 * Shows a searchable list of areas and returns the tapped one to the calling activity. The list
 * comes from CustomerDb. It holds either all areas, or only those of the currently selected
 * division when the caller passes ByDivision as true. Each row shows the code and description, and
 * the filter matches on either of them.
 */
package com.ixronex.ssp.area;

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
import com.ixronex.ssp.activities.databinding.AreaSubviewBinding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.object.AreaObject;
import com.ixronex.ssp.util.MyApplication;

public class AreasFragment extends SimpleRecyclerFragment<AreaObject, AreaSubviewBinding> {
    private CustomerDb db;
    /**
     * Stays false when the launching intent has no extras or no ByDivision flag.
     */
    private boolean byDivision;

    public AreasFragment() {
        super();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new CustomerDb(getContext());
        Bundle bundle = getActivityExtras();
        if (bundle != null) {
            byDivision = bundle.getBoolean("ByDivision", false);
        }
    }

    @Override
    protected SimpleDataSource<AreaObject> initDataSource() {
        // The flag is read each time the data source runs, not when the lambda is created.
        return () -> {
            if(byDivision)
                return db.loadArea(getContext(), MyApplication.SELECTED_DIVISION);
            else
                return db.loadArea();
        };
    }

    @Override
    protected SimpleLayoutRenderer<AreaSubviewBinding> initLayoutRenderer() {
        return (viewGroup) -> {
            return inflate(viewGroup, R.layout.area_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<AreaObject, AreaSubviewBinding> initRowRenderer() {
        return (position, data, binding, rowData)-> {
            setText(binding.codeLbl, data.getCode());
            setText(binding.descLbl, data.getDesc());
        };
    }

    @Override
    protected SimpleOnItemClickListener<AreaObject> initOnItemClickListener() {
        return (position, data) -> {
            // The result carries id, code and description under those keys, with RESULT_OK, before
            // the screen closes.
            Intent intent = new Intent();
            intent.putExtra("id", data.getId());
            intent.putExtra("code", data.getCode());
            intent.putExtra("description", data.getDesc());
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        };
    }

    @Override
    protected SimpleDataFilter<AreaObject> initDataFilter() {
        return (filter, areaObject) -> {
            // An area passes when either check succeeds, so a match in the description alone keeps
            // it.
            return containsIgnoreCase(filter, areaObject.getCode()) ||
                   containsIgnoreCase(filter, areaObject.getDesc());
        };
    }
}
