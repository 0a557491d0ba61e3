/*
 * Shows one call card as a swipeable set of action-bar tabs (header, promotions, balance, order
 * and two previews), with the promotion, balance and order tabs left out in reprint mode. The tab
 * fragments share the call card through static fields on MyApplication rather than through
 * arguments. onCreate clears those fields, loads the header, details and promotion rows from the
 * database when an id is passed, and rebuilds the per-item promotion map. onSaveInstanceState
 * writes the same fields to the bundle as JSON, and onCreate reads them back over any loaded data.
 * The nested adapter keeps the pager and the tabs in step and refreshes a tab's fragment each time
 * that tab is selected.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixronex.ssp.callcard.balance.CallCardPreviewBalanceFragment;
import com.ixronex.ssp.callcard.order.CallCardHeaderFragment;
import com.ixronex.ssp.callcard.order.CallCardOrderPreviewFragment;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.intrface.CallCardInventoryInterface;
import com.ixronex.ssp.intrface.FastCallCardOrderInterface;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class VanCallCardTabViewV3 extends BaseActivityView implements CallCardInterface {

	private static String TAG = "VanCallCardTabViewV3";

	TabsAdapter mTabsAdapter;
	ViewPager	mViewPager;
	Boolean isReprintMode = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mViewPager = new ViewPager(this);
		mViewPager.setId(R.id.pager);
		// With at most six tabs, a limit of five keeps every page within reach of the selected
		// one, so all tab fragments stay created and onTabSelected can look them up by tag.
		mViewPager.setOffscreenPageLimit(5);

		setContentView(mViewPager);

		// Cleared first so that, when no call card id is passed, data left by a previous call card
		// is not shown.
		MyApplication.CALLCARD_HEADER = null;
		MyApplication.CALLCARD_DETAIL_LIST = null;
		MyApplication.SALES_DETAIL_LIST = null;

		final ActionBar bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);

		Bundle extras = getIntent().getExtras();
		String callcardId = extras.getString(CallCardHdrModel.CONTENT_URI + "/id");
		isReprintMode = extras.getBoolean("REPRINT", false);
		// The adapter must exist before addTab is called below; its constructor attaches it to the
		// pager and the action bar.
		mTabsAdapter = new TabsAdapter(this, mViewPager, isReprintMode);
		
		if (callcardId != null) {
			CallCardV2Db piDb = new CallCardV2Db(this);
			MyApplication.CALLCARD_HEADER = piDb.loadCallCardHeaderByIdV2(this, callcardId);

			MyApplication.CALLCARD_DETAIL_LIST = piDb.loadCallCardDetailsByIdV2(this, callcardId);
			MyApplication.SALES_DETAIL_LIST = piDb.loadCallCardPromotionByIdV2(this, callcardId);

			// The promotion collections are replaced with empty ones before populatePromotionData,
			// which appends into SELECTED_ITEM_PROMO and would otherwise add to entries left from
			// earlier.
			MyApplication.SALES_PROMO_LIST = new Vector<>();
			MyApplication.PROMO_ITEM_LIST = new Vector<>();
			MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
			MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
			MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
			MyApplication.ITEM_PROMO = new HashMap<>();
			MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
			MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();

			MyApplication.PROMOTION_DTL = new Vector<>();
			MyApplication.PROMOTION_DTL_CLONE = new Vector<>();

			populatePromotionData();


			MyApplication.SELECTED_CUSTOMER_ID = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
			// The header must hold a numeric currency rate; a missing or non-numeric value makes
			// parseDouble throw and onCreate fails.
			MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
			MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
			MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");

		}

		mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Header)), CallCardHeaderFragment.class, extras);


		// Order of addTab calls fixes the page indexes used in onTabSelected and setSelectedItem:
		// normally 0 Header, 1 Promo, 2 Balance, 3 Order, 4 Preview, 5 Preview Balance; in reprint
		// mode 0 Header, 1 Preview, 2 Preview Balance.
		if (!isReprintMode) {
			// The extras are cloned so that adding the "Type" key here does not reach the bundle
			// handed to the header tab.
			Bundle promoArgs = (Bundle) extras.clone();
			promoArgs.putString("Type", "n");
			mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Promo)), CallCardDisplayPromoListViewV2.class, promoArgs);
			mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Balance)), CallCardInventoryViewV3.class, null);
			mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Order)), FastCallCardOrderViewV3.class, null);
		}


		Bundle previewArgs = (Bundle) extras.clone();
		mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Preview)), CallCardOrderPreviewFragment.class, previewArgs);
		mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Preview_Balance)), CallCardPreviewBalanceFragment.class, previewArgs);

		// Restoring runs after the database load, so saved JSON replaces whatever was loaded for
		// the same id.
		if (savedInstanceState != null) {
			bar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));

			String json = savedInstanceState.getString("CALLCARD_HEADER");
			if (json != null) {
				HashMap<String, String> callcard = MyApplication.jsonToHashMap(json);
				MyApplication.CALLCARD_HEADER = callcard;
			}
			json = savedInstanceState.getString("SYSTEM_SETTINGS");
			if (json != null) {
				HashMap<String, String> settings = MyApplication.jsonToHashMap(json);
				MyApplication.SYSTEM_SETTINGS = settings;
			}
			json = savedInstanceState.getString("CALLCARD_DETAIL_LIST");
			if (json != null) {
				List<Map<String, String>> details = MyApplication.jsonToVector(json);
				MyApplication.CALLCARD_DETAIL_LIST = details;
			}
			json = savedInstanceState.getString("SALES_DETAIL_LIST");
			if (json != null) {
				List<Map<String, String>> promoted = MyApplication.jsonToVector(json);
				// A restored sales list needs its promotion map rebuilt, so the promotion
				// collections are reset again here; without the reset, rows added by the earlier
				// populatePromotionData call would be added a second time.
				MyApplication.SALES_DETAIL_LIST = promoted;

				MyApplication.SALES_PROMO_LIST = new Vector<>();
				MyApplication.PROMO_ITEM_LIST = new Vector<>();
				MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
				MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
				MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
				MyApplication.ITEM_PROMO = new HashMap<>();
				MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
				MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();

				MyApplication.PROMOTION_DTL = new Vector<>();
				MyApplication.PROMOTION_DTL_CLONE = new Vector<>();

				populatePromotionData();

			}
			MyApplication.SELECTED_DIVISION = savedInstanceState.getString("SELECTED_DIVISION");

			MyApplication.USER_ID = savedInstanceState.getString("USER_ID");
			MyApplication.SELECTED_COMPANY = savedInstanceState.getString("SELECTED_COMPANY");
			MyApplication.DIVISION_LOCATION_ID = savedInstanceState.getString("DIVISION_LOCATION_ID");
			MyApplication.USER_DIVISION_LOCATION_ID = savedInstanceState.getString("USER_DIVISION_LOCATION_ID");
		}
	}
	
	// Rebuilds the selected promotions per item from the promotion rows of the sales details
	private void populatePromotionData() {

		// Refers to the same map as MyApplication.SELECTED_ITEM_PROMO, so entries added here are
		// seen by the other tabs. For example, two sales rows with item_id "A" and promotion
		// headers give one list under "A" holding two maps, in sales-list order.
		Map<String, List<Map<String, String>>> selectedItemPromo = MyApplication.SELECTED_ITEM_PROMO;

		HashMap<String, String> tempItem;
		HashMap<String,String> promoHeader;
		String hdrId;
		Map<String,String> tempMap;
		String item_id;
		List<Map<String, String>> tempList;

		for(int i=0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			// Rows must be HashMap instances; rows without a promotion_hdr_id are ignored.
			tempItem = (HashMap<String, String>) MyApplication.SALES_DETAIL_LIST.get(i);
			if (tempItem.get("promotion_hdr_id") != null) {
				hdrId = tempItem.get("promotion_hdr_id");
				// A new SspDb is opened for each promoted row to look up its promotion header.
				promoHeader = new SspDb(this).loadPromoHdrById(hdrId);
				// A sales row whose promotion header cannot be loaded is skipped, and later sales
				// rows are still processed.
				if (promoHeader == null) continue;
				item_id = tempItem.get("item_id");
				tempMap = new HashMap<>();
				tempMap.put("code", promoHeader.get("code"));
				tempMap.put("order_qty", tempItem.get("order_qty"));
				tempMap.put("promo_uuid", tempItem.get("promo_uuid"));
				tempMap.put("UOMCode", tempItem.get("UOMCode"));
				tempMap.put("id", promoHeader.get("id"));
				tempMap.put("promotion_type", promoHeader.get("promotion_type"));

				if (!selectedItemPromo.containsKey(item_id)) {
					tempList = new Vector<>();
					tempList.add(tempMap);
					selectedItemPromo.put(item_id, tempList);
				} else {
					selectedItemPromo.get(item_id).add(tempMap);
				}

			}
		}
	}

	
    /**
     * Static fields are lost when the process is restarted, so the shared call card state is
     * written out as JSON strings and restored at the end of onCreate.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved tab index is reapplied by setSelectedNavigationItem when the activity is
        // recreated.
        outState.putInt("tab", getActionBar().getSelectedNavigationIndex());

        String json;
        if (MyApplication.CALLCARD_HEADER != null) {
            JSONObject jsonCallCard = new JSONObject(MyApplication.CALLCARD_HEADER);
            json = jsonCallCard.toString();
            outState.putString("CALLCARD_HEADER", json);
        }

        JSONObject jsonSettings = new JSONObject(MyApplication.SYSTEM_SETTINGS);
        json = jsonSettings.toString();
        outState.putString("SYSTEM_SETTINGS", json);

        JSONArray jsonDetails = new JSONArray(MyApplication.CALLCARD_DETAIL_LIST);
        json = jsonDetails.toString();
        outState.putString("CALLCARD_DETAIL_LIST", json);

        JSONArray jsonPromoted = new JSONArray(MyApplication.SALES_DETAIL_LIST);
        json = jsonPromoted.toString();
        outState.putString("SALES_DETAIL_LIST", json);

		outState.putString("SELECTED_DIVISION", MyApplication.SELECTED_DIVISION);

		outState.putString("USER_ID", MyApplication.USER_ID);
		outState.putString("SELECTED_COMPANY", MyApplication.SELECTED_COMPANY);
		outState.putString("DIVISION_LOCATION_ID", MyApplication.DIVISION_LOCATION_ID);
		outState.putString("USER_DIVISION_LOCATION_ID", MyApplication.USER_DIVISION_LOCATION_ID);

    }

	@Override
	public void onBackPressed() {
		// super is not called, so Back never closes the activity; it only returns the pager to the
		// header tab.
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Index 3 is the Order tab; it exists only outside reprint mode, so the call does nothing when
	 * reprinting.
	 */
	public void setSelectedItem() {
		if (!isReprintMode) mViewPager.setCurrentItem(3);

	}

	/**
	 * Acts as pager adapter, tab listener and page listener at once so that swiping and tab taps
	 * stay in sync: a swipe selects the matching tab, and selecting a tab moves the pager.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			ActionBar.TabListener, ViewPager.OnPageChangeListener {
		private final Context mContext;
		private final ActionBar mActionBar;
		private final ViewPager mViewPager;
		/**
		 * Holds tabs in the order they were added; a tab's index here is its page index.
		 */
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private final boolean isReprintMode;
		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
					clss = _class;
					args = _args;
			}
		}

		public TabsAdapter(Activity activity, ViewPager pager, boolean flag) {
			super(activity.getFragmentManager());
			mContext = activity;
			mActionBar = activity.getActionBar();
			mViewPager = pager;
			// Registers itself on the pager, so one adapter must be built per pager before tabs
			// are added.
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
			isReprintMode = flag;
		}

		public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(clss, args);
			// TabInfo is stored as the tab tag so onTabSelected can find the tab's page by
			// identity.
			tab.setTag(info);
			tab.setTabListener(this);
			mTabs.add(info);
			mActionBar.addTab(tab);
			// Tells the pager its page count has grown, since getCount reads mTabs directly.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// FragmentPagerAdapter calls this only when no fragment is already attached for the
			// position, so each tab's class and arguments are used when its fragment is first
			// created.
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Selecting the matching tab calls onTabSelected, so swiping to a page also runs the
			// refresh logic below.
			mActionBar.setSelectedNavigationItem(position);
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			Object tag = tab.getTag();
			for (int i = 0; i < mTabs.size(); i++) {
				// Compared by reference, because the tag is the same TabInfo instance that addTab
				// stored.
				if (mTabs.get(i) == tag) {
					mViewPager.setCurrentItem(i);
				}
			}

			// The tag matches the one FragmentPagerAdapter gives fragments it adds: the pager id
			// and position. The lookup can return null if the fragment is not yet created, which
			// is why each branch checks f.
			Fragment f = ((Activity) mContext).getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager +":" + mViewPager.getCurrentItem());
			if( mViewPager.getCurrentItem() == 0 && f != null && MyApplication.CALLCARD_HEADER != null) {
				((CallCardHeaderFragment) f).updateValueAndUI();
			}

			if (!isReprintMode) {
				if (mViewPager.getCurrentItem() == 2 && f != null) {
					((CallCardInventoryInterface) f).reloadAdapter();
				}
				//don't forget to call reload adapter to call data agn
				if (mViewPager.getCurrentItem() == 3 && f != null) {
					((FastCallCardOrderInterface) f).reloadAdapter();
				}

				if (mViewPager.getCurrentItem() == 4 && f != null) {
					Fragment header = ((Activity) mContext).getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager +":" + 0);
					// A failure while updating the header total is only logged, so the preview tab
					// is still refreshed.
					try {
						((CallCardHeaderFragment) header).updateTotalAmt();
					} catch (Exception error) {
						Log.e(TAG, error.getMessage(), error);
					}
					((CallCardOrderPreviewFragment) f).onResume();
				}

				if (mViewPager.getCurrentItem() == 5 && f != null) {
					((CallCardPreviewBalanceFragment) f).onResume();
				}
			} else {
				// In reprint mode index 1 is the Preview tab, so only that page is refreshed here.
				if (mViewPager.getCurrentItem() == 1 && f != null) {
					((CallCardOrderPreviewFragment) f).onResume();
				}
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }
	}
}
