/*
 * Hosts a van credit note in two tabs, a header and a details tab, and gives each fragment the
 * activity's intent extras as its arguments. preInitUI resets the shared sales lists, delivery
 * details, currency and header discounts held in MyApplication, so each credit note starts from
 * empty shared state. A header id in the extras sets update status, otherwise the status is add.
 * Back on the details tab returns to the header. Back on the header closes at once in view-only
 * mode and otherwise asks to quit; quitting in add status adjusts the shared view flow index
 * before finishing.
 */
package com.ixronex.ssp.creditnote;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.tab.SFATabsActivity;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.util.HashMap;
import java.util.Vector;

public class VanCNTabActivity extends SFATabsActivity {
	
	private Bundle extras;
	private Status status = Status.Add;
	private boolean viewOnly;
	private boolean moVanSales;
	

	@Override
	protected void setupTabs() {		
		Fragment fragment = new VanCNHeaderFragment();
		fragment.setArguments(extras);
		addTab(R.string.Header, fragment, R.mipmap.home);

		fragment = new VanCNDetailsFragment();
		fragment.setArguments(extras);
		addTab(R.string.Details, fragment, R.mipmap.list);
	}
	
	@Override
	protected void preInitUI() {
		setTitle(R.string.credit_note);
		this.tabMode = TabLayout.MODE_FIXED;
		
		extras = getIntent().getExtras();
		if(extras != null) {
			String id = extras.getString(RrCnHdrModel.CONTENT_URI.toString());
			// The status depends only on whether the header id extra is present, not on its value.
			status = (id == null) ? Status.Add : Status.Update;
			viewOnly = extras.getBoolean("ViewOnly", false);
		}
		
		MyApplication.SALES_DETAIL_LIST = new Vector<>();
		MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
		MyApplication.SALES_PROMO_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_LIST = new Vector<>();
		MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
		MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
		MyApplication.HEADER_DEL_DATE = "";
		MyApplication.SALES_TYPE = "";
		MyApplication.DELIVERY_DETAILS = new HashMap<>();

		MyApplication.HEADER_DEL_DATE = "";

		MyApplication.SELECTED_CURRENCY_ID = "";
		MyApplication.SELECTED_CURRENCY_SYMBOL = "";
		MyApplication.SELECTED_CURRENCY_RATE = 1d;
		
		MyApplication.HDR_DISCOUNT_1 = 0;
		MyApplication.HDR_DISCOUNT_2 = 0;
		MyApplication.HDR_DISCOUNT_3 = 0;
		MyApplication.HDR_DISCOUNT_4 = 0;
		

		// True only when the "moVanSales" system setting is exactly "1".
		moVanSales = MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales")) ? true : false;
	}
	
	@Override
	public void onBackPressed() {
		int idx = getSelectedTabIndex();
		
		if(idx == 0) {
			if(viewOnly) {
				finish();
			} else {
				SimpleDialog.quit(this, (v, which)-> {
					actionExit();
				}).show();
			}
		} else {			
			mBinding.viewPager.setCurrentItem(0);
		}
	}
	
	protected void actionExit() {
		if(status == Status.Add) {
			// The length check guards arrays shorter than five entries; a null or "0" entry moves
			// the view flow index to the matching UI_SEQ entry.
			if(MyApplication.UI_LOCK != null && 4 < MyApplication.UI_LOCK.length
					&& (MyApplication.UI_LOCK[4] == null || "0".equals(MyApplication.UI_LOCK[4])) ) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4];
			}
			// Checked after the first rule, so when both apply the VAN_UI_SEQ entry wins.
			if(moVanSales && MyApplication.VAN_UI_LOCK != null && 5 < MyApplication.VAN_UI_LOCK.length
					&& (MyApplication.VAN_UI_LOCK[5] == null || MyApplication.VAN_UI_LOCK[5].equals("0"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[5];
			}
			// location_checkout is set only in add status, and only when DMS_MOBILE exists.
			if(MyApplication.DMS_MOBILE != null) {
				MyApplication.DMS_MOBILE.put("location_checkout", true);
			}
		}
		finish();
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		
		if(position == 1) {
			// Selecting the details tab calls onResume on the fragment returned by
			// adapter.createFragment(1).
			adapter.createFragment(1).onResume();
		}
	}
}
