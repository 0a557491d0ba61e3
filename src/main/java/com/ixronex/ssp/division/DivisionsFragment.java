/*
 * A searchable list for picking one of the user's divisions. It reads ids to hide from the host
 * activity's intent, loads rows through DivisionDb, shows each row's code and description and
 * filters on them. On a tap it returns the chosen id and code as a RESULT_OK result and closes the
 * activity.
 */
package com.ixronex.ssp.division;

import android.app.Activity;
import android.content.Intent;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DivisionSubviewBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DivisionsFragment extends SimpleRecyclerFragment<Map<String, String>, DivisionSubviewBinding> {
	private DivisionDb db;
	private List<String> excludeIds;
	
	@Override
	protected void initProperties() {
		super.initProperties();
		this.db = new DivisionDb(getContext());
		// Defaults to an empty list because findDivisions needs a non-null list when the extra is
		// absent. The Arrays.asList list set below has a fixed size, so it cannot be added to.
		this.excludeIds = new ArrayList<>();
		Intent intent = getActivity().getIntent();
		
		if (intent != null) {
			String[] excludeIdsArray = intent.getStringArrayExtra(DivisionsExtra.EXCLUDE_IDS);
			if (excludeIdsArray != null) {
				this.excludeIds = Arrays.asList(excludeIdsArray);
			}
		}
	}
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		// Reads USER_ID each time the data source runs, not when the fragment is created.
		return () -> db.findDivisions(MyApplication.USER_ID, excludeIds);
	}
	
	@Override
	protected SimpleLayoutRenderer<DivisionSubviewBinding> initLayoutRenderer() {
		return parent -> {
			return inflate(parent, R.layout.division_subview);
		};
	}
	
	@Override
	protected SimpleRowRenderer<Map<String, String>, DivisionSubviewBinding> initRowRenderer() {
		return (pos, data, lv, itemData) -> {
			// These keys must match the ones DivisionDb.findDivisions puts into each row map.
			setText(lv.codeLbl, data.get("code"));
			setText(lv.descLbl, data.get("description"));
		};
	}
	
	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		return (cs, data) -> {
			// A row is kept when the search text matches its code or its description.
			return containsIgnoreCase(cs, data.get("code")) || containsIgnoreCase(cs, data.get("description"));
		};
	}
	
	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (pos, data) -> {
			Intent intent = new Intent();
			// The "id" and "code" extras carry the chosen division back to the activity that
			// started this screen.
			intent.putExtra("id", data.get("id"));
			intent.putExtra("code", data.get("code"));
			
			// The result is set before finish() so it is delivered when the activity closes.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		};
	}
}
