/*
 * Shows the divisions attached to a draft product as a list, with a button bar under it whose
 * new-item button opens DivisionsActivity to pick another division. No data source loads the rows.
 * They come from the division list in the DrfProductViewModel shared with the hosting activity,
 * and each update also rebuilds existingIds so the picker can be told which ids to leave out. A
 * picked division goes to addDivision on the view model and a row's delete button calls
 * deleteDivision, and the list is redrawn when the view model publishes the changed divisions.
 */
package com.ixronex.ssp.product.draft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DraftProductDivSubviewBinding;
import com.ixronex.ssp.activities.databinding.ViewListButtonsBinding;
import com.ixronex.ssp.division.DivisionsActivity;
import com.ixronex.ssp.model.DivisionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrfProductDivisionsFragment extends SimpleRecyclerFragment<Map<String, String>, DraftProductDivSubviewBinding> {
	/**
	 * Inflated in onCreateView but attached to postPanel in initUI, so initUI relies on it already
	 * being set.
	 */
	private ViewListButtonsBinding bBinding;
	private DrfProductViewModel drfProductVM;
	private final static int ADD_DIVISION = 1;
	/**
	 * Rebuilt in full from each view model update rather than edited in place, so it mirrors the
	 * last list shown.
	 */
	private List<String> existingIds; // For filtering already added divisions
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent and left unattached because its root is added to postPanel
		// later.
		bBinding = DataBindingUtil.inflate(inflater, R.layout.view_list_buttons, null, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Bound here because getViewLifecycleOwner, used by the observers, needs the fragment's
		// view to exist.
		bindViewModels();
	}
	
	@Override
	protected void initProperties() {
		super.initProperties();
		autoHideActionBar = false;
		// Starts empty, so opening the picker before the first update excludes nothing.
		existingIds = new ArrayList<>();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		bBinding.btnBarcode.setVisibility(View.GONE);
		bBinding.btnNewItem.setOnClickListener(v -> actionAddDivision());
		
		mBinding.hintLbl.setVisibility(View.GONE);
		mBinding.postPanel.addView(bBinding.getRoot());
		mBinding.postPanel.setVisibility(View.VISIBLE);
		showLoading(true);
	}
	
	protected void actionAddDivision() {
		Intent i = new Intent(getContext(), DivisionsActivity.class);
		// A row map without division_id adds a null entry to this array.
		i.putExtra("ExcludeIds", existingIds.toArray(new String[0]));
		startActivityForResult(i, ADD_DIVISION);
	}
	
	protected void bindViewModels() {
		// Scoped to the activity, so every tab fragment and the tab activity get this same
		// instance.
		drfProductVM = new ViewModelProvider(getActivity()).get(DrfProductViewModel.class);
		
		drfProductVM.getDivisions().observe(getViewLifecycleOwner(), divisions -> {
			if (divisions != null) {
				setData(divisions);
				updateIds(divisions);
			}
		});
	}
	
	protected void updateIds(List<Map<String, String>> items) {
		existingIds.clear();
		for (Map<String, String> item: items) {
			existingIds.add(item.get("division_id"));
		}
	}
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		// Returns no data source because rows arrive through setData from the view model observer.
		return null;
	}
	
	@Override
	protected SimpleLayoutRenderer<DraftProductDivSubviewBinding> initLayoutRenderer() {
		return group -> inflate(group, R.layout.draft_product_div_subview);
	}
	
	@Override
	protected SimpleRowConfigurer<Map<String, String>, DraftProductDivSubviewBinding> initRowConfigurer() {
		// getCurrentData is read inside the click listener, so the id deleted is that of the row's
		// data at tap time.
		return (binding, data) -> binding.deleteBtn.setOnClickListener(v -> {
			Map<String, String> priceGroup = data.getCurrentData();
			drfProductVM.deleteDivision(priceGroup.get("division_id"));
		});
	}
	
	@Override
	protected SimpleRowRenderer<Map<String, String>, DraftProductDivSubviewBinding> initRowRenderer() {
		return (position, data, binding, rowData) -> {
			// Keys are the model's CONTENT_URI joined with a column name, so a row holds the
			// division's code under CONTENT_URI + "/code".
			setText(binding.codeLbl, data.get(DivisionModel.CONTENT_URI + "/code"));
			setText(binding.descLbl, data.get(DivisionModel.CONTENT_URI + "/description"));
		};
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case ADD_DIVISION:
				if (resultCode == Activity.RESULT_OK) {
					// If the picker returns no id extra, null is passed to addDivision.
					String id = data.getStringExtra("id");
					drfProductVM.addDivision(id);
				}
				break;
			default:
				// Request codes other than ADD_DIVISION are left to the base class.
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
