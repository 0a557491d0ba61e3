/*
 * Hosts the draft product editor as five tabs (header, divisions, units of measure, barcodes and
 * photos) that share the DrfProductViewModel scoped to this activity. It observes the same error
 * stream as the header tab and moves the pager to the tab whose data an error refers to. Back asks
 * to confirm quitting when on the first tab and otherwise returns to it.
 */
package com.ixronex.ssp.product.draft;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class DrfProductTabActivity extends SFATabsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bindViewModels();
	}

	@Override
	protected void preInitUI() {
		super.preInitUI();
		setTitle(R.string.draft_product);
		tabMode = 1;
	}

	@Override
	protected void setupTabs() {
		// Tab order sets the pager indexes used in onBackPressed and handleError: header 0,
		// division 1, UOM 2, barcode 3, photos 4.
		addTab(R.string.Header, new DrfProductHeaderFragment(), R.mipmap.edit);
		addTab(R.string.Division, new DrfProductDivisionsFragment(), R.mipmap.store);
		addTab(R.string.UOM, new DrfProductUomsFragment(), R.mipmap.list);
		addTab(R.string.Barcode, new DrfProductBarcodesFragment(), R.mipmap.barcode);
		addTab(R.string.photos, new DrfProductImagesFragment(), R.mipmap.photo_lib);
	}
	

	@Override
	public void onBackPressed() {
		// Only the header tab asks to quit; from any other tab Back returns to the header without
		// leaving.
		if (getSelectedTabIndex() == 0) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getText(R.string.Quit))
					.setMessage(getText(R.string.Are_you_sure_exit))
					.setPositiveButton(getText(R.string.Yes), (dialog, which) -> finish())
					.setNegativeButton(getText(R.string.No), null)
					.create()
					.show();
		}
		else{
			mBinding.viewPager.setCurrentItem(0);
		}
	}
	
	protected void bindViewModels() {
		// This is the instance the tab fragments get through their activity.
		DrfProductViewModel drfProductVM = new ViewModelProvider(this).get(DrfProductViewModel.class);
		
		drfProductVM.getError().observe(this, error -> {
			if (error != null) {
				handleError(error);
			}
		});
	}
	
	protected void handleError(ErrorMessage error) {
		// Index 2 is the UOM tab and 3 the Barcode tab, so reordering setupTabs must update these
		// numbers.
		if (error.getCode() == DrfProductError.MISSING_UOM) {
			mBinding.viewPager.setCurrentItem(2);
		}
		else if ((error.getCode() == DrfProductError.MANDATORY_BARCODE_UOM) ||
				 (error.getCode() == DrfProductError.INVALID_BARCODE_UOM) ||
				 (error.getCode() == DrfProductError.DUPLICATE_BARCODE)) {
			mBinding.viewPager.setCurrentItem(3);
		}
	}
}
