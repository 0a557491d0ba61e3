/*
 * Builds the ordered list of call card tab ids for one settings code. The constructor reads
 * MyApplication.SYSTEM_SETTINGS under that code and splits the value on commas. When no setting
 * exists, it falls back to all eight tabs in ALL_TABS order. Subclasses can trim the list by
 * overriding initTabIds and calling remove, and callers query the result through getTabIds and
 * contains.
 */
package com.ixronex.ssp.callcard.tab;

import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseCallCardTabConfig {
	public static final String HEADER_TAB       = "Header";
	public static final String NPD_TAB          = "NPD";
	public static final String PROMO_TAB        = "Promo";
	public static final String MUST_SELL_TAB    = "Must Sell";
	public static final String BALANCE_TAB      = "Bal";
	public static final String ORDER_TAB        = "Odr";
	public static final String PREV_ORDER_TAB   = "Prev Odr";
	public static final String PREV_BAL_TAB     = "Prev Bal";
	
	public static final String[] ALL_TABS = new String[] {HEADER_TAB, NPD_TAB, PROMO_TAB, MUST_SELL_TAB, BALANCE_TAB, ORDER_TAB, PREV_ORDER_TAB, PREV_BAL_TAB};
	private static final String TAB_ID_SEPARATOR = ",";
	
	private String code;
	private List<String> tabIds;
	
	public BaseCallCardTabConfig(String code) {
		this.code = code;
		// This calls an overridable method from the constructor, so a subclass override runs
		// before that subclass's own instance fields are set and may rely only on static state.
		this.initTabIds();
	}
	
	protected void initTabIds() {
		this.tabIds = new ArrayList<>();
		
		String systemSetting = MyApplication.SYSTEM_SETTINGS.get(code);
		if (systemSetting != null) {
			// Tokens keep the order and exact text of the setting; for example, "Header,Bal" gives
			// [Header, Bal], and contains() matches only ids that are written exactly like the
			// constants.
			String[] tabIds = systemSetting.split(TAB_ID_SEPARATOR);
			this.tabIds = new ArrayList<>();
			Collections.addAll(this.tabIds, tabIds);
		} else {
			this.tabIds.addAll(Arrays.asList(ALL_TABS));
		}
	}
	
	public void remove(String[] removedTabIds) {
		// Removes every occurrence of each given id; ids that are not in the list are ignored.
		tabIds.removeAll(Arrays.asList(removedTabIds));
	}
	
	public List<String> getTabIds() {
		// Returns the live list, so changes made by the caller also change this config.
		return tabIds;
	}
	
	public boolean contains(String tabId) {
		return tabIds.contains(tabId);
	}
}
