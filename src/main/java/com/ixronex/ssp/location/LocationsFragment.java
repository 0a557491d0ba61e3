/*
 * Shows a searchable list of locations and hands the tapped one back to the caller. initProperties
 * reads division ids from the launching intent, and the data source uses them to choose which
 * SspDb lookup to run. Each row shows code and description, and the filter matches either field. A
 * tap sets RESULT_OK with the row's id and code, then finishes the activity.
 */
package com.ixronex.ssp.location;

import android.app.Activity;
import android.content.Intent;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LocationSubviewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.DivisionLocationModel;
import com.ixronex.ssp.model.UserDivisionModel;

import java.util.Map;

public class LocationsFragment extends SimpleRecyclerFragment<Map<String, String>, LocationSubviewBinding> {
    private String locationDivId;
    private String userDivId;
    private boolean isStockLocation;
    private SspDb db;
    
    @Override
    protected void initProperties() {
        super.initProperties();
        this.db = new SspDb(getContext());
        // Extras come from the hosting activity's intent; without one, both ids stay null and the
        // full list is loaded.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Keys are built by appending "/division_id" to each model's CONTENT_URI, so callers
            // must put extras under the same string.
            this.locationDivId = intent.getStringExtra(DivisionLocationModel.CONTENT_URI + "/division_id");
            this.userDivId = intent.getStringExtra(UserDivisionModel.CONTENT_URI + "/division_id");
        }
    }
    
    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            // A location division id takes precedence over a user division id; when neither is
            // set, all locations are returned.
            if (this.locationDivId != null) {
                return this.db.findLocationsByDivisionId(this.locationDivId);
            } else if (this.userDivId != null) {
                return this.db.findLocationsByUserDivisionId(this.userDivId, isStockLocation);
            } else {
                return this.db.findLocations();
            }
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
        // A row stays visible when the filter text appears, ignoring case, in its code or in its
        // description.
        return (filter, data) -> {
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
