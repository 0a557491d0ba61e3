/*
 * Shows a searchable list of units of measure loaded through UomDb and returns the tapped row to
 * the calling activity. initProperties reads the host activity's intent first: an optional item id
 * chooses which findUoms overload the data source calls, ExcludeIds is passed to that lookup, and
 * AllowNone adds a synthetic row with id "0". The base recycler fragment receives the data source,
 * layout, row renderer, filter and click listener as lambdas, and every row is a map keyed by id,
 * code and description. A click sets RESULT_OK with the row's id and code and finishes the
 * activity.
 */
package com.ixronex.ssp.uom;

import android.app.Activity;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.UomSubviewBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UomsFragment extends SimpleRecyclerFragment<Map<String, String>, UomSubviewBinding> {
    /**
     * Starts as an empty ArrayList so the contains check in the data source always has a list.
     * When ExcludeIds is supplied it becomes a fixed-size Arrays.asList view.
     */
    private List<String> excludeIds;
    private boolean allowNone;
    private String itemId;
    private UomDb db;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new UomDb(getContext());
        excludeIds = new ArrayList<>();

        // Needs an attached activity. Without an intent, itemId stays null, allowNone stays false
        // and nothing is excluded.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            itemId = intent.getStringExtra("id");
            allowNone = intent.getBooleanExtra("AllowNone", false);
            String[] ids = intent.getStringArrayExtra("ExcludeIds");
            if (ids != null) {
                excludeIds = Arrays.asList(ids);
            }
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Queries on every load; a non-null itemId selects the two-argument findUoms overload.
        return () -> {
            List<Map<String, String>> list;
            if (itemId != null) {
                list = db.findUoms( itemId, excludeIds );
            } else {
                list = db.findUoms( excludeIds );
            }

            // Optional "none" entry at the top of the list
            if (allowNone && !excludeIds.contains("0")) {
                // The "0" id marks the none choice and is what the caller gets back. Inserting at
                // index 0 needs findUoms to return a list that supports add.
                Map<String, String> none = new ArrayMap<>();
                none.put("id", "0");
                none.put("code", getString(R.string.no_value));
                none.put("description", getString(R.string.none));

                list.add(0, none);
            }

            return list;
        };
    }

    @Override
    protected SimpleLayoutRenderer<UomSubviewBinding> initLayoutRenderer() {
        return parent -> {
            return this.inflate(parent, R.layout.uom_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, UomSubviewBinding> initRowRenderer() {
        return (pos, data, binding, rowData) -> {
            setText(binding.code, data.get("code"));
            setText(binding.desc, data.get("description"));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (query, data) -> {
            // A row stays visible when the query is found in its code or its description, ignoring
            // case.
            return (containsIgnoreCase(query, data.get("code")) || containsIgnoreCase(query, data.get("description")));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, data) -> {
            Intent result = new Intent();
            // The caller reads these two extras; for the none row they are "0" and the no_value
            // string.
            result.putExtra("id", data.get("id"));
            result.putExtra("code", data.get("code"));
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        };
    }
}
