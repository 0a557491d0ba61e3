/*
 * Lists the vendors of the currently selected division as a searchable list, and returns the
 * tapped vendor to the calling activity. Each init hook supplies one piece to the base recycler
 * fragment. The data source loads rows from SspDb as string maps. The layout renderer inflates one
 * vendor_subview binding per row, and the row renderer fills in the code and company name. The
 * filter decides which rows match the search text, and the click listener ends the activity with a
 * result.
 */
package com.ixronex.ssp.vendor;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.VendorSubviewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class VendorsFragment extends SimpleRecyclerFragment<Map<String, String>, VendorSubviewBinding> {
    private SspDb db;

    @Override
    protected void initProperties() {
        super.initProperties();
        // The data source lambda reads this field when it runs, so the database must exist before
        // any load.
        db = new SspDb(getContext());
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // The selected division is read each time the source is invoked, not when the lambda is
        // built, so a changed selection shows on the next load.
        return () -> db.loadVendors(MyApplication.SELECTED_DIVISION);
    }

    @Override
    protected SimpleLayoutRenderer<VendorSubviewBinding> initLayoutRenderer() {
        return (ViewGroup parent) -> {
            // With attachToRoot set to false, the parent is used only for layout parameters; the
            // list attaches the row view itself.
            return DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.vendor_subview, parent, false);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, VendorSubviewBinding> initRowRenderer() {
        return (pos, item, binding, data) -> {
            setText(binding.codeTxt, item.get("code"));
            setText(binding.nameTxt, item.get("company_name"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (int pos, Map<String, String> item) -> {
            Intent intent = new Intent();
            // The caller receives RESULT_OK with string extras "id" and "code" taken from the row
            // map; a key missing from the map yields a null extra.
            intent.putExtra("id", item.get("id"));
            intent.putExtra("code", item.get("code"));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (String text, Map<String, String> item) -> {
            // A row is kept when containsIgnoreCase accepts the search text against the code or,
            // failing that, against the company name; any other row is hidden.
            if (containsIgnoreCase(text, item.get("code"))) {
                return true;
            }

            if (containsIgnoreCase(text, item.get("company_name"))) {
                return true;
            }

            return false;
        };
    }
}
