/*
 * Tab config read from the "ccVanTabs" setting, with no further tabs removed.
 */
package com.ixronex.ssp.callcard.tab;

public class VanCallCardTabConfig extends BaseCallCardTabConfig{
	private static final String CODE = "ccVanTabs";
	
	public VanCallCardTabConfig() {
		super(CODE);
	}
}
