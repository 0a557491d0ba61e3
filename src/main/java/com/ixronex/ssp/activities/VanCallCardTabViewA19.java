/*
 * Adapts the call card tab screen for van sales. It reads the reprint flag and order type from the
 * launching intent, and the van-sales flags from the shared settings map. These values then drive
 * the parent's hook methods for tab selection, product search and view modes. Tab ids come from
 * the ccVanTabs setting with a six-tab default, and reprint mode drops the Promo, Odr and Bal
 * tabs. Product search picks its division location from the two van flags.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class VanCallCardTabViewA19 extends CallCardTabViewA19{
	private static final String VAN_SALES_SETTING = "moVanSales";
	private static final String VAN_SALES_CC_SETTING = "moVanSalesCC";
	private static final String SETTING_YES = "1";
	private static final String TABS_SETTING = "ccVanTabs";
	
	private static final String REPRINT = "REPRINT";
	
	private static final String[] DISABLED_TABS_REPRINT = { "Promo", "Odr", "Bal"
	};
	
	String ccType = "";
	
	private boolean isReprintMode = false;
	private boolean isVanSales = false;
	private boolean isVanSalesCC = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All fields are filled before super.onCreate, so they are already set if the parent's
		// setup calls the overrides below.
		Bundle extras = getIntent().getExtras();
		
		isReprintMode = extras.getBoolean(REPRINT, false);
		
		String vanSalesSetting = MyApplication.SYSTEM_SETTINGS.get(VAN_SALES_SETTING);
		isVanSales = vanSalesSetting != null && SETTING_YES.equals(vanSalesSetting);
		
		String vanSalesCCSetting = MyApplication.SYSTEM_SETTINGS.get(VAN_SALES_CC_SETTING);
		isVanSalesCC = vanSalesCCSetting != null && SETTING_YES.equals(vanSalesCCSetting);
		
		// This is the same key TransactionsView uses for its van buttons. It is empty when the
		// intent carries no order type.
		ccType = extras.getString(CallCardHdrModel.CONTENT_URI + "/order_type", "");
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected List<String> getTabIdsFromSysSetting() {
		return getTabIdsFromSysSetting(TABS_SETTING);
	}
	
	@Override
	protected List<String> getDefaultTabIds() {
		List<String> tabs = new ArrayList<String>();
		
		tabs.add("Header");
		tabs.add("Promo");
		tabs.add("Bal");
		tabs.add("Odr");
		tabs.add("Prev Odr");
		tabs.add("Prev Bal");
		
		return tabs;
	}
	
	@Override
	protected List<String> getTabIdsToDisplay() {
		List<String> tabs = super.getTabIdsToDisplay();
		
		if( isReprintMode ){
			for( String disable : DISABLED_TABS_REPRINT ){
				// Removes in place from the list the parent returns. A tab id that is not in the
				// list is skipped without error.
				tabs.remove(disable);
			}
		}
		
		return tabs;
	}
	
	@Override
	protected Vector<HashMap<String, Object>> queryProduct(String productCode, String description, String searchText, int start, 
			int limit, ArrayList<String> orderedProdFilter) {
		
		// The division defaults to DIVISION_LOCATION_ID and becomes the user's location when
		// moVanSales is "1". It goes back to DIVISION_LOCATION_ID when moVanSalesCC is also "1",
		// so the CC flag wins. TransactionsView sets moVanSalesCC whenever moVanSales is "1", so
		// after that screen both flags give DIVISION_LOCATION_ID.
		String divId = MyApplication.DIVISION_LOCATION_ID;
		
		if( isVanSales) {
			divId = MyApplication.USER_DIVISION_LOCATION_ID;
		}
		
		if( isVanSalesCC ) 
			divId = MyApplication.DIVISION_LOCATION_ID;
		
		CallCardV2Db callCardDb = new CallCardV2Db(this);
		// Customer, division and price group ids come from the shared call card header map. The
		// document type is fixed to "SO", and ccType from the intent narrows the search.
		return callCardDb.searchVanSalesProductA19(this, keyword, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
				MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"), productCode, description,
				MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"), searchText,
				"SO", divId, start, limit, orderedProdFilter, ccType);
	}
	
	@Override
	protected List<Integer> getViewModes() {
		List<Integer> modes = new ArrayList<Integer>();
		
		modes.add(0);
		modes.add(1);
		modes.add(2);
		modes.add(3);
		modes.add(4);
		modes.add(5);
		
		return modes;
	}
	
	@Override
	protected boolean showItemWithStockByDefault() {
		String showItemWithStock = MyApplication.SYSTEM_SETTINGS.get("moCCVanFilterStock");
		// True only when moCCVanFilterStock is exactly "1". A missing or different value leaves
		// stock filtering off by default.
		return  (showItemWithStock != null && showItemWithStock.equals("1")) ? true : false;
	}
}
