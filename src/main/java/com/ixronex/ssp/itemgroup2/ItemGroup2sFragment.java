/*
 * Lists rows from SspDb.loadItemGroup2s as string maps showing code and description. Typed
 * criteria filter the rows on either field. Selecting a row returns its id to the caller as
 * RESULT_OK and closes the host activity. SimpleRecyclerFragment wires the list from the init
 * methods, and db comes from initProperties.
 */
package com.ixronex.ssp.itemgroup2;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ItemGroupSubviewBinding;
import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class ItemGroup2sFragment  extends SimpleRecyclerFragment<Map<String, String>, ItemGroupSubviewBinding> {
    private SspDb db;
    
    @Override
    protected void initProperties() {
        super.initProperties();
        db = new SspDb(getContext());
    }
    
    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // db is read when the list loads, so initProperties must have created it by then.
        return () -> db.loadItemGroup2s();
    }
    
    @Override
    protected SimpleLayoutRenderer<ItemGroupSubviewBinding> initLayoutRenderer() {
        return (ViewGroup group) -> inflate(group, R.layout.item_group_subview);
    }
    
    @Override
    protected SimpleRowRenderer<Map<String, String>, ItemGroupSubviewBinding> initRowRenderer() {
        return (int position, Map<String, String> map, ItemGroupSubviewBinding binding, SimpleRowData<Map<String, String>> info) -> {
            // Uses the shared item-group layout; rows are maps keyed "code" and "description".
            setText(binding.codeLbl, map.get("code"));
            setText(binding.descLbl, map.get("description"));
        };
    }
    
    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (int position, Map<String, String> map) -> {
            Intent intent = new Intent();
            // Only the "id" value of the tapped row goes back to the caller.
            intent.putExtra("id", map.get("id"));
            getActivity().setResult(Activity.RESULT_OK, intent);
            // Finishing the activity delivers the RESULT_OK intent set just above.
            getActivity().finish();
        };
    }
    
    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return ((String criteria, Map<String, String> map) -> {
            // Keeps a row when containsIgnoreCase holds for code or description; the description
            // check runs only if code fails.
            return containsIgnoreCase(criteria, map.get("code")) ||
                    containsIgnoreCase(criteria, map.get("description"));
        });
    }
}
