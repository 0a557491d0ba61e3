/*
 * Tab config for the "ccTabs" setting. After the base list is built, it drops the NPD, Promo, Must
 * Sell, Odr and Prev Odr tabs when the "moMerch" setting equals "1", ignoring case.
 */
package com.ixronex.ssp.callcard.tab;

import com.ixronex.ssp.util.MyApplication;

public class CallCardTabConfig extends BaseCallCardTabConfig {
	private static final String CODE = "ccTabs";
	
	public CallCardTabConfig() {
		super(CODE);
	}
	
	@Override
	protected void initTabIds() {
		super.initTabIds();
		
		// When "moMerch" is enabled, hide the order-related tabs
		if (MyApplication.SYSTEM_SETTINGS.get("moMerch") != null) {
			if ("1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moMerch"))) {
				// With the default list, this leaves Header, Bal and Prev Bal.
				this.remove(new String[] {NPD_TAB, PROMO_TAB, MUST_SELL_TAB, ORDER_TAB, PREV_ORDER_TAB});
			}
		}
	}
}
