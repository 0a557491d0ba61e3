/*
 * Two-tab screen, header and details, for a sales return. preInitUI picks Add or Update based on
 * whether a header id was passed, and resets the shared MyApplication lists and header values. It
 * also works out the ViewOnly and EditOnly flags and stores them in the extras bundle that both
 * tabs receive as arguments. Back on the header tab asks for confirmation to quit, while on any
 * other tab it returns to the header. Quitting a new return can move the app's view flow to its
 * next step.
 */
package com.ixronex.ssp.salesreturn;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.tab.SFATabsActivity;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.util.HashMap;
import java.util.Vector;

public class SalesReturnTabActivity extends SFATabsActivity {
	private Bundle extras;
	private Status status = Status.Add;
	private String orderType;
	
	private SysSettings sysSettings;
	
	private boolean moVanSales;
	private boolean moPrintSalesReturn;
	
	@Override
	protected void preInitUI() {
		super.preInitUI();
		setTitle(R.string.trade_return);
		tabMode = TabLayout.MODE_FIXED;
	
		extras = getIntent().getExtras();
		
		if(extras != null){
			// Update when the header id extra is present, Add otherwise.
			status = extras.getString(SalesRetHdrModel.CONTENT_URI.toString()) != null ? Status.Update : Status.Add;
			orderType = extras.getString(SalesRetHdrModel.CONTENT_URI+"/order_type", "m");
		}
		
		sysSettings = new SysSettings();
		moVanSales = sysSettings.isVanSales();
		moPrintSalesReturn =  sysSettings.isMoPrintSalesReturn();
		
		// Fresh containers replace whatever a previous return left behind, because the detail
		// screens read and count these shared lists.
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
		MyApplication.SELECTED_CURRENCY_RATE = 1;
		MyApplication.HDR_DISCOUNT_1 = 0;
		MyApplication.HDR_DISCOUNT_2 = 0;
		MyApplication.HDR_DISCOUNT_3 = 0;
		MyApplication.HDR_DISCOUNT_4 = 0;

		// Update with printing on gives viewOnly true and editOnly false. Update without printing
		// gives false and true. Add gives false and false. The details tab is therefore read-only
		// only in the first case.
		boolean viewOnly = status == Status.Update && moPrintSalesReturn;
		boolean editOnly = status != Status.Update || moPrintSalesReturn ? false : true;
		
		// With no intent extras, an empty bundle is created so the flags still reach both tabs.
		if(extras == null) {
			extras = new Bundle();
		}
		extras.putBoolean("ViewOnly", viewOnly);
		extras.putBoolean("EditOnly", editOnly);
	}

	@Override
	protected void setupTabs() {
		Fragment headerFragment = new SalesReturnHeaderFragment();
		headerFragment.setArguments(extras);
		addTab(R.string.Header, headerFragment, R.mipmap.home);

		Fragment itemListFragment = new SalesReturnProductListView();
		itemListFragment.setArguments(extras);
		addTab(R.string.Details, itemListFragment, R.mipmap.list);
	}

	@Override
	public void onBackPressed() {
		int selectedTab = getSelectedTabIndex();

		// Only the first tab shows the quit dialog; other tabs return to it.
		if(selectedTab == 0){
			SimpleDialog.quit(this, (dialog, which) -> actionBack())
				.show();
		}
		else {
			mBinding.viewPager.setCurrentItem(0);
		}
	}
	
	private void actionBack(){
		// Only a new return moves the view flow; an updated one simply closes.
		if(this.status == Status.Add) {
			updateUIFlow();
		}
		this.finish();
	}

	/**
	 * Moves the view flow to the configured next step when that step is not locked.
	 **/
	private void updateUIFlow() {
		if(moVanSales) {
			int postDMSSalesTypeIndex = 4;

			// For van sales, order type "v" uses step 4 and anything else uses 10. A null order
			// type gives 10.
			if(! "v".equalsIgnoreCase(orderType)) {
				postDMSSalesTypeIndex = 10;
			}
			
			// The step is taken only when its index is in range and its lock entry is null or "0".
			if(MyApplication.VAN_UI_LOCK != null && postDMSSalesTypeIndex < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[postDMSSalesTypeIndex] == null || MyApplication.VAN_UI_LOCK[postDMSSalesTypeIndex].equals("0"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[postDMSSalesTypeIndex];
			}
		}
		else {
			int postDMSSalesTypeIndex = 4;
			
			if(MyApplication.UI_LOCK != null && postDMSSalesTypeIndex < MyApplication.UI_LOCK.length && (MyApplication.UI_LOCK[postDMSSalesTypeIndex] == null || MyApplication.UI_LOCK[postDMSSalesTypeIndex].equals("0"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[postDMSSalesTypeIndex];
			}
		}

		if(MyApplication.DMS_MOBILE != null) {
			// Location checkout is flagged whenever DMS_MOBILE exists, whether or not the flow
			// index changed.
			MyApplication.DMS_MOBILE.put("location_checkout", true);
		}
	}
}
