package com.ixronex.ssp.summary.sales;

import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.summary.SummariesFragment;
import com.ixronex.ssp.tab.SFATabsActivity;

import org.joda.time.DateTime;

/**
 * Hosts three SalesSummariesFragment tabs: by customer, by item and by item group. Each tab gets a
 * copy of the launch extras plus its own "GroupBy" value. The screen title comes from the "type"
 * extra. The activity listens for date changes from every tab and passes the new date to all
 * three, so they always show the same day.
 */
public class SalesSummaryActivity extends SFATabsActivity implements SummariesFragment.DateChangeListener {
	private static final String TYPE = "type";
	private static final String SALES_ORDER_TYPE = "w";
	private static final String VAN_SALES_TYPE = "v";

	private SalesSummariesFragment customerFrag;
	private SalesSummariesFragment breakdownFrag;
	private SalesSummariesFragment itemGroupFrag;

	private String type = SALES_ORDER_TYPE;

	@Override
	protected void preInitUI() {
		super.preInitUI();
		tabMode = 1;
	}

	@Override
	protected void setupTabs() {
		// With no extras, an empty bundle is used so the clones below still work, and type stays
		// "w".
		Bundle intent = getIntent().getExtras();
		if (intent != null) {
			type = intent.getString(TYPE, SALES_ORDER_TYPE);
		} else {
			intent = new Bundle();
		}
		setTitle(getTitleByType());

		// Each tab gets its own clone. With one shared bundle, every tab would end up with the
		// last GroupBy value, "Item Group".
		Bundle bundle = (Bundle) intent.clone();
		bundle.putString("GroupBy", "Customer");
		this.customerFrag = new SalesSummariesFragment();
		customerFrag.addDateChangeListener(this);
		this.customerFrag.setArguments(bundle);
		addTab(getString(R.string.By_Customer), this.customerFrag, R.mipmap.account);

		Bundle bundle2 = (Bundle) intent.clone();
		bundle2.putString("GroupBy", "Item");
		breakdownFrag = new SalesSummariesFragment();
		breakdownFrag.addDateChangeListener(this);
		breakdownFrag.setArguments(bundle2);
		addTab(getString(R.string.By_Item), breakdownFrag, R.mipmap.cart);

		Bundle bundle3 = (Bundle) intent.clone();
		bundle3.putString("GroupBy", "Item Group");
		itemGroupFrag = new SalesSummariesFragment();
		itemGroupFrag.addDateChangeListener(this);
		itemGroupFrag.setArguments(bundle3);
		addTab(getString(R.string.By_Item_Group), itemGroupFrag, R.mipmap.grid);
	}

	private String getTitleByType() {
		// Any type other than "w" or "v" gives an empty title.
		switch (this.type) {
			case SALES_ORDER_TYPE:
				return getString(R.string.sales_summary);
			case VAN_SALES_TYPE:
				return getString(R.string.van_sales_summary);
			default:
				return "";
		}
	}

	@Override
	public void dateChange(DateTime dateTime) {
		// The tab that raised the change also gets setDate, along with the other two.
		customerFrag.setDate(dateTime);
		breakdownFrag.setDate(dateTime);
		itemGroupFrag.setDate(dateTime);
	}
}
