/*
 * Configures the product detail tabs. preInitUI sets the tab options, reads which optional tabs
 * the caller requested in the extras and loads the stock and cost settings from SysSettings.
 * setupTabs builds the tabs from those flags, so it depends on preInitUI having set them. Missing
 * extras leave every caller flag false, which shows only the details tab unless the stock setting
 * is on.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

import com.ixronex.ssp.product.ProductCostFragment;
import com.ixronex.ssp.product.ProductInfoFragment;
import com.ixronex.ssp.product.ProductPriceHistoryFragment;
import com.ixronex.ssp.product.ProductReturnHistoryFragment;
import com.ixronex.ssp.product.ProductSalesHistoryFragment;
import com.ixronex.ssp.product.ProductStockFragment;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.tab.SFATabsActivity;

public class ProductTabView extends SFATabsActivity {
	private boolean showStock = false;
	private boolean showSalesHist = false;
	private boolean showPriceHist = false;
	private boolean showReturnHist = false;
	private boolean showCost = false;
	private boolean moShowStock;
	private boolean moShowCost;
	private SysSettings sysSettings;

	@Override
	protected void preInitUI() {
		autoHideTabs = true;
		tabMode = 1;

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			showStock = extras.getBoolean("ShowStock", false);
			showSalesHist = extras.getBoolean("ShowSalesHist", false);
			showPriceHist = extras.getBoolean("ShowPriceHist", false);
			showReturnHist = extras.getBoolean("ShowReturnHist", false);
			showCost = extras.getBoolean("ShowCost", false);
		}

		sysSettings = new SysSettings(this);
		moShowStock = sysSettings.isMoShowStock();
		moShowCost = sysSettings.isMoShowCost();
	}
	
	@Override
	protected void setupTabs() {
		this.setTitle(R.string.Product);
		
		addTab(R.string.Details, new ProductInfoFragment(), R.mipmap.info);
		// Stock is shown when either the caller or the setting asks for it.
		if (showStock || moShowStock) {
			addTab(R.string.stock, new ProductStockFragment(), R.mipmap.store);
		}
		
		if (showSalesHist) {
			addTab(R.string.Sales, new ProductSalesHistoryFragment(), R.mipmap.cart);
		}
		
		if (showPriceHist) {
			addTab(R.string.prices, new ProductPriceHistoryFragment(), R.mipmap.money);
		}
		if (showReturnHist) {
			addTab(R.string.returns, new ProductReturnHistoryFragment(), R.mipmap.remove_cart);
		}
		
		// Cost needs both the caller flag and the setting; either one false hides the tab.
		if (showCost && moShowCost) {
			addTab(R.string.costs, new ProductCostFragment(), R.mipmap.cost);
		}
	}
}
