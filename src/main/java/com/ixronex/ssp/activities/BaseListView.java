package com.ixronex.ssp.activities;

/**
 * Base of the themed list screens.
 */
public class BaseListView extends BaseThemeListActivity {

}
