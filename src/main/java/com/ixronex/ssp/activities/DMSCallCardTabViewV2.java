/*
 * Shows one call card as eight action-bar tabs over a ViewPager, and every tab fragment reads and
 * writes the shared static state in MyApplication. onCreate first clears the header and detail
 * lists. If the launching intent carries a call card id, it loads the header, detail and promotion
 * rows from CallCardV2Db and rebuilds the per-item promotion map through populatePromotionData. It
 * then registers the tabs in a fixed order, and TabsAdapter's position checks and setSelectedItem
 * depend on that order. onSaveInstanceState writes the shared state out as JSON strings, and
 * onCreate reads it back when the activity is recreated.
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
import com.ixronex.ssp.intrface.FastCallCardOrderInterface;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMSCallCardTabViewV2 extends BaseActivityView implements CallCardInterface {
	static final private String TAG = DMSCallCardTabViewV2.class.getSimpleName();
	
	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mViewPager = new ViewPager(this);
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>", and TabsAdapter rebuilds those tags from R.id.pager to find fragments,
        // so the pager must carry this id.
        mViewPager.setId(R.id.pager);
        // With eight pages, a limit of 7 keeps every page fragment alive from any position, so the
        // tag lookups in TabsAdapter find a fragment once its page has been created and the
        // fragments keep their state while the user switches tabs.
        mViewPager.setOffscreenPageLimit(7);

        setContentView(mViewPager);

        // Clears what an earlier call card left behind, so a new call card opened without an id
        // starts with a null header and null lists.
        MyApplication.CALLCARD_HEADER = null;
 		MyApplication.CALLCARD_DETAIL_LIST = null;
 		MyApplication.SALES_DETAIL_LIST = null;

 		final ActionBar bar = getActionBar();
 		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
 		bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);

 		mTabsAdapter = new TabsAdapter(this, mViewPager);

 		Bundle bundle = getIntent().getExtras();

 		// The intent must carry extras, because the bundle is read here and cloned for three tabs
 		// below; an absent id means no call card is loaded from the database.
 		String uuid = bundle.getString(CallCardHdrModel.CONTENT_URI + "/id");

 		if(uuid != null){
 			CallCardV2Db db = new CallCardV2Db(this);
 			MyApplication.CALLCARD_HEADER = db.loadCallCardHeaderByIdV2(this, uuid);
 			MyApplication.CALLCARD_DETAIL_LIST = db.loadCallCardDetailsByIdV2(this, uuid);
 			MyApplication.SALES_DETAIL_LIST = db.loadCallCardPromotionByIdV2(this, uuid);

 			// Fresh containers are required before populatePromotionData, which appends to
 			// SELECTED_ITEM_PROMO and would otherwise mix in entries from a previously opened call
 			// card.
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
     		// The header's currency rate is stored as a string and parsed here, so a missing or
     		// non-numeric rate throws and stops onCreate.
     		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
     		MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
     		MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");

 		}

 		// Tab positions are fixed by this order: 0 header, 1 NPD, 2 promo, 3 must sell, 4 balance,
 		// 5 order, 6 preview, 7 preview balance. onTabSelected casts fragments by these positions,
 		// so reordering tabs means updating those checks too.
 		final ActionBar.Tab tabTab0 = bar.newTab();
 		mTabsAdapter.addTab(
 				tabTab0.setText(getResources().getString(
 						R.string.Header)), CallCardHeaderFragment.class,
 				bundle);

		// Each list tab gets its own copy of the extras so that its "Type" value ("d", "n" or "m")
		// does not leak into the bundle shared with the header tab or into the other tabs.
		Bundle bundleTab1 = (Bundle) bundle.clone();
		bundleTab1.putString("Type","d");
		final ActionBar.Tab tabTab1 = bar.newTab();
		mTabsAdapter.addTab(
 				tabTab1.setText(getResources().getString(R.string.NPD)),
 				CallCardDisplayPromoListViewV2.class, bundleTab1);

		Bundle bundleTab2 = (Bundle) bundle.clone();
		bundleTab2.putString("Type","n");
 		final ActionBar.Tab tabTab2 = bar.newTab();
 		mTabsAdapter.addTab(
 				tabTab2.setText(getResources().getString(R.string.Promo)),
 				CallCardDisplayPromoListViewV2.class, bundleTab2);


 		Bundle bundleTab3 = (Bundle) bundle.clone();
 		bundleTab3.putString("Type","m");
 		final ActionBar.Tab tabTab3 = bar.newTab();
 		mTabsAdapter.addTab(
 				tabTab3.setText(getResources().getString(R.string.Must_Sell)),
 				CallCardDisplayMustSellListViewV2.class,
 				bundleTab3);

 		final ActionBar.Tab tabTab4 = bar.newTab();
 		// The balance, order and preview tabs take no arguments and work only from the
 		// MyApplication state.
 		mTabsAdapter.addTab(
 				tabTab4.setText(getResources().getString(R.string.Balance)),
 				CallCardInventoryViewV2.class, null);

 		final ActionBar.Tab tabTab5 = bar.newTab();
 		mTabsAdapter.addTab(
 				tabTab5.setText(getResources().getString(R.string.Order)),
 				FastCallCardOrderViewV2.class, null);

 		final ActionBar.Tab tabTab6 = bar.newTab();
 		mTabsAdapter.addTab(
 				tabTab6.setText(getResources().getString(R.string.Preview)),
 				CallCardOrderPreviewFragment.class, null);

 		final ActionBar.Tab tabTab7 = bar.newTab();
 		mTabsAdapter.addTab(
 				tabTab7.setText(getResources().getString(R.string.Preview_Balance)),
 				CallCardPreviewBalanceFragment.class, null);
 		// selected tab
 		if (savedInstanceState != null) {
 			// Restores the tab that was selected when the state was saved, or the header tab (0)
 			// if none was saved.
 			bar.setSelectedNavigationItem(savedInstanceState
 					.getInt("tab", 0));
 			// reload data
 			String header = savedInstanceState.getString("CALLCARD_HEADER");

 			if(header != null){
 				MyApplication.CALLCARD_HEADER = MyApplication.jsonToHashMap(header);
 			}

 			String settings = savedInstanceState.getString("SYSTEM_SETTINGS");

 			if(settings != null){
 				MyApplication.SYSTEM_SETTINGS = MyApplication.jsonToHashMap(settings);
 			}

 			String detailList = savedInstanceState.getString("CALLCARD_DETAIL_LIST");

 			if(detailList != null){
 				MyApplication.CALLCARD_DETAIL_LIST = MyApplication.jsonToVector(detailList);
 			}


 			String salesDtlList = savedInstanceState.getString("SALES_DETAIL_LIST");

 			// The promotion containers are rebuilt only when a sales detail list was saved,
 			// because SELECTED_ITEM_PROMO is derived entirely from that list.
 			if(salesDtlList != null){
 				MyApplication.SALES_DETAIL_LIST = MyApplication.jsonToVector(salesDtlList);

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

 			MyApplication.SELECTED_DIVISION = savedInstanceState
 					.getString("SELECTED_DIVISION");
 			MyApplication.USER_ID = savedInstanceState.getString("USER_ID");
 			MyApplication.SELECTED_COMPANY = savedInstanceState
 					.getString("SELECTED_COMPANY");
 			MyApplication.DIVISION_LOCATION_ID = savedInstanceState
 					.getString("DIVISION_LOCATION_ID");
 			MyApplication.USER_DIVISION_LOCATION_ID = savedInstanceState
 					.getString("USER_DIVISION_LOCATION_ID");
 		}
    }

    /**
     * Groups the promotion rows of SALES_DETAIL_LIST by item. For each row with a
     * promotion_hdr_id, it loads that promotion header and appends a summary map to
     * SELECTED_ITEM_PROMO under the row's item_id. For example, two rows for item "A" with
     * promotions P1 and P2 give SELECTED_ITEM_PROMO["A"] = [P1 summary, P2 summary].
     * SALES_DETAIL_LIST and SELECTED_ITEM_PROMO must both be non-null before this is called.
     */
    private void populatePromotionData(){
		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
			Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);

			if(detail.get("promotion_hdr_id") != null){
				String promoHdrId = detail.get("promotion_hdr_id");
				SspDb db = new SspDb(this);
				HashMap<String, String> hdr = db.loadPromoHdrById(promoHdrId);

				// A row whose promotion header is not in the database is skipped, so it gets no
				// entry in SELECTED_ITEM_PROMO.
				if(hdr == null){
					continue;
				}

				String itemId = detail.get("item_id");

				// Combines the promotion's code, id and type from the header with the quantity,
				// promo_uuid and unit code from the sales detail row.
				Map<String, String> promoItem = new HashMap<String, String>();
             	promoItem.put("code", hdr.get("code"));
             	promoItem.put("order_qty", detail.get("order_qty"));
             	promoItem.put("promo_uuid", detail.get("promo_uuid"));
             	promoItem.put("UOMCode", detail.get("UOMCode"));
             	promoItem.put("id", hdr.get("id"));
             	promoItem.put("promotion_type", hdr.get("promotion_type"));

				if(!MyApplication.SELECTED_ITEM_PROMO.containsKey(itemId)){
                     Vector<Map<String, String>> data = new Vector<Map<String, String>>();
                     data.add(promoItem);

                     MyApplication.SELECTED_ITEM_PROMO.put(itemId,  data);
				}else{
					MyApplication.SELECTED_ITEM_PROMO.get(itemId).add(promoItem);
				}
			}
		}
	}


	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", getActionBar().getSelectedNavigationIndex());

        if(MyApplication.CALLCARD_HEADER != null){
            outState.putString("CALLCARD_HEADER", new JSONObject(MyApplication.CALLCARD_HEADER).toString());
        }
        outState.putString("SYSTEM_SETTINGS", new JSONObject(MyApplication.SYSTEM_SETTINGS).toString());
        outState.putString("CALLCARD_DETAIL_LIST", new JSONArray(MyApplication.CALLCARD_DETAIL_LIST).toString());
        outState.putString("SALES_DETAIL_LIST", new JSONArray(MyApplication.SALES_DETAIL_LIST).toString());

        outState.putString("SELECTED_DIVISION", MyApplication.SELECTED_DIVISION);
        outState.putString("USER_ID", MyApplication.USER_ID);
        outState.putString("SELECTED_COMPANY",MyApplication.SELECTED_COMPANY);
        outState.putString("DIVISION_LOCATION_ID", MyApplication.DIVISION_LOCATION_ID);
        outState.putString("USER_DIVISION_LOCATION_ID", MyApplication.USER_DIVISION_LOCATION_ID);


    }



    /**
     * Keeps the action-bar tabs and the pager pages in step. mTabs holds one TabInfo per tab in
     * insertion order, and the same TabInfo object is set as that tab's tag, so a tab's position
     * is found by comparing identities.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements
			ActionBar.TabListener, ViewPager.OnPageChangeListener
	{
		private final Context mContext;
		private final ActionBar mActionBar;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

		/**
		 * Holds the fragment class and arguments that getItem uses to create one tab's page.
		 */
		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> _class, Bundle _args) {
				clss = _class;
				args = _args;
			}
		}

		public TabsAdapter(Activity activity, ViewPager pager) {
			super(activity.getFragmentManager());
			mContext = activity;
			mActionBar = activity.getActionBar();
			mViewPager = pager;
			// The adapter registers itself as both the pager's adapter and its page listener, so a
			// swipe reaches onPageSelected and selects the matching tab.
			mViewPager.setAdapter(this);
			mViewPager.setOnPageChangeListener(this);
		}

		public void addTab(ActionBar.Tab tab, Class<?> _class, Bundle args) {
			TabInfo info = new TabInfo(_class, args);
			tab.setTag(info);
			tab.setTabListener(this);
			mTabs.add(info);
			mActionBar.addTab(tab);
			// Tells the pager the page count has grown, so getCount matches the number of tabs
			// added so far.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			// FragmentPagerAdapter calls this only when no fragment exists yet under the page's
			// switcher tag, so each page's class is created once with the arguments given to
			// addTab.
			return Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Selecting the tab makes the action bar call onTabSelected, which moves the pager to
			// the same position and runs that page's refresh.
			mActionBar.setSelectedNavigationItem(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab,
				FragmentTransaction ft) {
			Object tag = tab.getTag();
			for (int i = 0; i < mTabs.size(); i++) {
				// The tag is compared by identity with the TabInfo stored in addTab, which turns
				// the selected tab into its page index.
				if (mTabs.get(i) == tag) {
					mViewPager.setCurrentItem(i);
				}
			}

			// Finds the page fragment by the tag FragmentPagerAdapter gave it; f is null if that
			// page has not been created yet, and every refresh below is skipped in that case.
			Fragment f = ((Activity) mContext).getFragmentManager().
					findFragmentByTag("android:switcher:" +  R.id.pager + ":" + mViewPager.getCurrentItem());

			if(mViewPager.getCurrentItem() == 0 && f != null){
				if(MyApplication.CALLCARD_HEADER != null){
					((CallCardHeaderFragment) f).updateValueAndUI();
				}
			}
			if(mViewPager.getCurrentItem() == 4 && f != null){
				((CallCardInventoryViewV2) f).reloadAdapter();
			}
			if(mViewPager.getCurrentItem() == 5 && f != null){
				((FastCallCardOrderInterface) f).reloadAdapter();
			}
			// Before the preview is shown again, the header fragment at position 0 recalculates
			// its total. A missing header fragment or any failure in updateTotalAmt is only
			// logged, so the preview still refreshes through its onResume.
			if(mViewPager.getCurrentItem() == 6 && f != null){
				Fragment fHdr = ((Activity) mContext).getFragmentManager().
						findFragmentByTag("android:switcher:" +  R.id.pager + ":" + 0);
				try {
					((CallCardHeaderFragment)fHdr).updateTotalAmt();
				}catch(Exception ex){
					Log.e(TAG, ex.getMessage(),ex);
				}
				((CallCardOrderPreviewFragment) f).onResume();
			}
			if(mViewPager.getCurrentItem() == 7 && f != null){
				((CallCardPreviewBalanceFragment) f).onResume();
			}

		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab,
				FragmentTransaction ft) {
			// Moves the pager to the tab being left so that getCurrentItem identifies it in the
			// lookup below, which pauses the preview pages the user is leaving.
			Object tag = tab.getTag();
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i) == tag) {
					mViewPager.setCurrentItem(i);
				}
			}

			Fragment f = ((Activity) mContext).getFragmentManager().
					findFragmentByTag("android:switcher:" +  R.id.pager + ":" + mViewPager.getCurrentItem());

			if(mViewPager.getCurrentItem() == 6 && f != null){
				((CallCardOrderPreviewFragment) f).onPause();
			}
			if(mViewPager.getCurrentItem() == 7 && f != null){
				((CallCardPreviewBalanceFragment) f).onPause();
			}
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab,
				FragmentTransaction ft) {
		}
	}

	 @Override
	    public void onBackPressed() {
	            // back goes to the header tab instead of closing
	            mViewPager.setCurrentItem(0);
	            return;
	    }

	/**
	 * Jumps to the Order tab at position 5; the page change reaches onPageSelected, which selects
	 * the tab and so reloads the order fragment's adapter.
	 */
	public void setSelectedItem() {
		mViewPager.setCurrentItem(5);
	}

}
