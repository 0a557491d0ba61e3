/*
 * Lists the current user's van locations in one division and hands the tapped one back to the
 * caller. The division id and BadOnly flag come from the launching intent's extras. Together with
 * the user id, they feed LocationDb.findVanLocations. Rows show code and description, and the
 * filter matches either field. A tap sets RESULT_OK with id and code, then finishes.
 */
package com.ixronex.ssp.location;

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
import com.ixronex.ssp.activities.databinding.LocationSubviewBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class VanLocationsFragment extends SimpleRecyclerFragment<Map<String, String>, LocationSubviewBinding> {
    private String divisionId;
    private LocationDb db;
    private boolean badOnly;
    
    @Override
    protected void initProperties() {
        super.initProperties();
        this.db = new LocationDb(getContext());
        
        // Without extras, badOnly stays false, so the query matches both user number columns.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            this.divisionId = bundle.getString("division_id", null);
            this.badOnly    = bundle.getBoolean("BadOnly", false);
        }
    }
    
    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            // MyApplication.USER_ID is read each time the source loads data, not when the fragment
            // is created.
            return this.db.findVanLocations(MyApplication.USER_ID, divisionId, badOnly);
        };
    }

    @Override
    protected SimpleLayoutRenderer<LocationSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.location_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, LocationSubviewBinding> initRowRenderer() {
        return (pos, data, binder, rowData) -> {
            setText(binder.codeTxt, data.get("code"));
            setText(binder.descTxt, data.get("description"));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (filter, data) -> {
            // A row stays visible when the filter text appears, ignoring case, in its code or in
            // its description.
            return containsIgnoreCase(filter, data.get("code"))
                    || containsIgnoreCase(filter, data.get("description"));
        };
    }
    
    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, data) -> {
            // The caller reads the chosen row's id and code from the extras "id" and "code".
            Intent intent = new Intent();
            intent.putExtra("id", data.get("id"));
            intent.putExtra("code", data.get("code"));
            
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        };
    }
}
