/*
 * Shows one call card as swipeable pages under action-bar tabs: header, promotions, balance,
 * order, preview and preview balance, or only the header and the two previews in reprint mode.
 * onCreate clears the shared static call-card state in MyApplication. When the extras carry a
 * header id, it reloads the header, detail rows and promotion rows from the database and groups
 * the promotion rows by item. It then adds the tabs in a fixed order. Selecting a tab moves the
 * pager and refreshes the fragment at that index by casting it to the type expected there, so the
 * tab order, onTabSelected and setSelectedItem must agree. onSaveInstanceState writes the static
 * state as JSON strings, and onCreate parses them back when the activity is recreated.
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class VanCallCardTabViewV2 extends BaseActivityView implements CallCardInterface {
    private static final String TAG = VanCallCardTabViewV2.class.getSimpleName();

    ViewPager mViewPager;
    TabsAdapter mTabsAdapter;
    /**
     * Boxed flag read from the "REPRINT" extra before the adapter is built; it decides which tabs
     * exist and so which fragment each pager index holds.
     */
    Boolean isReprintMode = false;

    /**
     * Links action-bar tabs to pager pages: a page's position equals its tab's position in mTabs,
     * and each tab's tag is its TabInfo.
     */
    public static class TabsAdapter extends FragmentPagerAdapter
            implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

        /**
         * Picks which index-to-fragment mapping onTabSelected uses: six tabs normally, three in
         * reprint.
         */
        private final boolean isReprintMode;

        /**
         * Fragment class plus arguments, kept so a page can be created only when the pager asks
         * for it.
         */
        static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }

        private final Context mContext;
        private final ActionBar mActionBar;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<>();

        /**
         * Binds itself to the pager as adapter and page listener at once, so the pager count
         * follows every addTab through notifyDataSetChanged.
         */
        public TabsAdapter(Activity activity, ViewPager pager, boolean _isReprintMode) {
            super(activity.getFragmentManager());
            mContext = activity;
            mActionBar = activity.getActionBar();
            mViewPager = pager;
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);

            isReprintMode = _isReprintMode;
        }

        /**
         * Call order sets page order; the TabInfo object is also the tab tag that onTabSelected
         * matches by identity.
         */
        public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            tab.setTag(info);
            tab.setTabListener(this);
            mTabs.add(info);
            mActionBar.addTab(tab);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }

        @Override public void onPageScrolled(int position, float positionOffset,
                                             int positionOffsetPixels) {
        }

        /**
         * Keeps the tab bar in step with swipes; the resulting onTabSelected sets the pager to the
         * index it already shows.
         */
        @Override public void onPageSelected(int position) {
            mActionBar.setSelectedNavigationItem(position);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }

        /**
         * Moves the pager to the chosen tab, then asks the fragment now shown to reload so it
         * reflects edits made on other tabs.
         */
        @Override public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            Object tag = tab.getTag();
            // Tags are distinct TabInfo objects compared by reference, so at most one index
            // matches.
            for (int i=0; i<mTabs.size(); i++) {
                if (mTabs.get(i) == tag) {
                    mViewPager.setCurrentItem(i);
                }
            }

            // FragmentPagerAdapter tags its fragments as "android:switcher:" plus the pager id
            // plus the position, so this finds the live page; it is null if the page was never
            // created.
            Fragment mFragment = ((Activity) mContext).getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + mViewPager.getCurrentItem());
            // The header page is refreshed only once a call-card header has been loaded or
            // restored into MyApplication.
            if(mViewPager.getCurrentItem() == 0 && mFragment != null && MyApplication.CALLCARD_HEADER != null){
                CallCardHeaderFragment mFrag = (CallCardHeaderFragment)mFragment;
                mFrag.updateValueAndUI();
            }

            // These indexes follow the full layout: 2 balance, 3 order, 4 preview, 5 preview
            // balance; reordering tabs in onCreate makes these casts fail.
            if (!isReprintMode) {

                if(mViewPager.getCurrentItem() == 2 && mFragment != null){
                    CallCardInventoryViewV2 mFrag = (CallCardInventoryViewV2)mFragment;
                    mFrag.reloadAdapter();
                }

                if(mViewPager.getCurrentItem() == 3 && mFragment != null){
                    FastCallCardOrderInterface mFrag = (FastCallCardOrderInterface)mFragment;
                    mFrag.reloadAdapter();
                }

                // The header fragment at index 0 recomputes its total before the preview redraws;
                // any failure there, such as a missing header page, is only logged so the preview
                // still refreshes.
                if(mViewPager.getCurrentItem() == 4 && mFragment != null){
                    Fragment mHdrFrag = ((Activity) mContext).getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + 0);

                    try {
                        CallCardHeaderFragment mHrdCallFrag = (CallCardHeaderFragment)mHdrFrag;
                        mHrdCallFrag.updateTotalAmt();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }

                    CallCardOrderPreviewFragment mPrevFrag = (CallCardOrderPreviewFragment)mFragment;
                    // onResume is called directly to make the preview rebuild from the current
                    // shared state.
                    mPrevFrag.onResume();
                }

                if(mViewPager.getCurrentItem() == 5 && mFragment != null){
                    CallCardPreviewBalanceFragment mPrevBalFrag = (CallCardPreviewBalanceFragment)mFragment;
                    mPrevBalFrag.onResume();
                }
            } else {
                // In reprint mode the layout is header, preview, preview balance, and only the
                // preview at index 1 is refreshed here.
                if(mViewPager.getCurrentItem() == 1 && mFragment != null){
                    CallCardOrderPreviewFragment mPrevFrag = (CallCardOrderPreviewFragment)mFragment;
                    mPrevFrag.onResume();
                }
            }
        }

        @Override public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pager is built in code and given R.id.pager so the fragment tags used in
        // onTabSelected resolve.
        mViewPager = new ViewPager(this);
        mViewPager.setId(R.id.pager);

        // A limit of 5 keeps every one of the six pages alive once created, so lookups by tag find
        // them.
        mViewPager.setOffscreenPageLimit(5);

        setContentView(mViewPager);

        //Reset
        MyApplication.CALLCARD_HEADER = null;
        // Clearing these before any loading keeps a previous call card's data from appearing when
        // no header id is passed.
        MyApplication.CALLCARD_DETAIL_LIST = null;
        MyApplication.SALES_DETAIL_LIST = null;

        final ActionBar bar = getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);

        Bundle mBundle = getIntent().getExtras();
        // The header id key is the header content URI followed by "/id"; a null id leaves the
        // statics cleared.
        String headerId = mBundle.getString(CallCardHdrModel.CONTENT_URI + "/id");

        isReprintMode = mBundle.getBoolean("REPRINT", false);

        // The adapter must be created after the reprint flag is read, because it keeps its own
        // copy.
        mTabsAdapter = new TabsAdapter(this, mViewPager, isReprintMode);

        // All promotion collections are replaced with empty ones before populatePromotionData,
        // which needs SELECTED_ITEM_PROMO to exist and fills it from SALES_DETAIL_LIST.
        if(headerId != null){
            CallCardV2Db mCallCardV2Db = new CallCardV2Db(this);
            MyApplication.CALLCARD_HEADER = mCallCardV2Db.loadCallCardHeaderByIdV2(this, headerId);
            MyApplication.CALLCARD_DETAIL_LIST = mCallCardV2Db.loadCallCardDetailsByIdV2(this, headerId);
            MyApplication.SALES_DETAIL_LIST = mCallCardV2Db.loadCallCardPromotionByIdV2(this, headerId);
            MyApplication.SALES_PROMO_LIST = new Vector<>();
            MyApplication.PROMO_ITEM_LIST = new Vector<>();
            MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
            MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
            MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
            MyApplication.ITEM_PROMO = new HashMap<>();
            MyApplication.SELECTED_ITEM_PROMO = new HashMap<String, List<Map<String, String>>>();
            MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
            MyApplication.PROMOTION_DTL = new Vector<Map<String, String>>();
            MyApplication.PROMOTION_DTL_CLONE = new Vector<Map<String, String>>();


            populatePromotionData();

            MyApplication.SELECTED_CUSTOMER_ID = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");

            // Customer and currency selections come from the loaded header; the stored rate text
            // is parsed to a double, so "1.5" becomes 1.5.
            MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble( MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
            MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
            MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
        }

        // The header tab gets the original extras bundle unchanged.
        mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Header)),
                CallCardHeaderFragment.class, mBundle);

        if (!isReprintMode) {
            // Cloning keeps "Type"="n" out of mBundle, which the header tab shares.
            Bundle mPromoBundle = (Bundle) mBundle.clone();
            mPromoBundle.putString("Type", "n");
            mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Promo)),
                    CallCardDisplayPromoListViewV2.class, mPromoBundle);

            mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Balance)),
                    CallCardInventoryViewV2.class, null);

            mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Order)),
                    FastCallCardOrderViewV2.class, null);
        }

        // Both preview tabs share this one clone of the extras.
        Bundle mProductBundle = (Bundle) mBundle.clone();
        mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Preview)),
                CallCardOrderPreviewFragment.class, mProductBundle);

        mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Preview_Balance)),
                CallCardPreviewBalanceFragment.class, mProductBundle);

        // Restore saved state
        if (savedInstanceState != null) {
            // Restored values replace anything loaded from the database above; selecting the saved
            // tab runs onTabSelected.
            bar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));

            // Each key is restored only if it was saved; the header key is absent when no header
            // existed at save time.
            String CALLCARD_HEADER = savedInstanceState.getString("CALLCARD_HEADER");
            if (CALLCARD_HEADER != null) {
                MyApplication.CALLCARD_HEADER = MyApplication.jsonToHashMap(CALLCARD_HEADER);
            }

            String SYSTEM_SETTINGS = savedInstanceState.getString("SYSTEM_SETTINGS");
            if (SYSTEM_SETTINGS != null) {
                MyApplication.SYSTEM_SETTINGS = MyApplication.jsonToHashMap(SYSTEM_SETTINGS);
            }

            String CALLCARD_DETAIL_LIST = savedInstanceState.getString("CALLCARD_DETAIL_LIST");
            if (CALLCARD_DETAIL_LIST != null) {
                MyApplication.CALLCARD_DETAIL_LIST = MyApplication.jsonToVector(CALLCARD_DETAIL_LIST);
            }

            String SALES_DETAIL_LIST = savedInstanceState.getString("SALES_DETAIL_LIST");
            if (SALES_DETAIL_LIST != null) {
                // The promotion grouping is rebuilt from the restored rows the same way as on a
                // fresh load.
                MyApplication.SALES_DETAIL_LIST = MyApplication.jsonToVector(SALES_DETAIL_LIST);
                MyApplication.SALES_PROMO_LIST = new Vector<>();
                MyApplication.PROMO_ITEM_LIST = new Vector<>();
                MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
                MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
                MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
                MyApplication.ITEM_PROMO = new HashMap<>();
                MyApplication.SELECTED_ITEM_PROMO = new HashMap<String, List<Map<String, String>>>();
                MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
                MyApplication.PROMOTION_DTL = new Vector<Map<String, String>>();
                MyApplication.PROMOTION_DTL_CLONE = new Vector<Map<String, String>>();
                populatePromotionData();
            }

            MyApplication.SELECTED_DIVISION = savedInstanceState.getString("SELECTED_DIVISION");
            MyApplication.USER_ID = savedInstanceState.getString("USER_ID");
            MyApplication.SELECTED_COMPANY = savedInstanceState.getString("SELECTED_COMPANY");
            MyApplication.DIVISION_LOCATION_ID = savedInstanceState.getString("DIVISION_LOCATION_ID");
            MyApplication.USER_DIVISION_LOCATION_ID = savedInstanceState.getString("USER_DIVISION_LOCATION_ID");
        }
    }

    /**
     * For each sales row with a promotion_hdr_id, loads that promotion header and appends a map of
     * header and row fields to the list for the row's item_id; rows without the id are ignored.
     * Example: rows (item A, promo P1) and (item A, promo P2) give SELECTED_ITEM_PROMO {A: [P1
     * map, P2 map]}.
     */
    private void populatePromotionData() {
        for(int j = 0; j < MyApplication.SALES_DETAIL_LIST.size(); j++) {
            Map<String, String> mSalesDetailList = MyApplication.SALES_DETAIL_LIST.get(j);

            // Type = Promotion
            if (mSalesDetailList.get("promotion_hdr_id") != null) {

                String promoHdrId = mSalesDetailList.get("promotion_hdr_id");
                // Promotion Hdr
                HashMap<String, String> mPromoHdr = new SspDb(this).loadPromoHdrById(promoHdrId);
                if (mPromoHdr == null) {
                    // A row whose promotion header is not found is skipped. Rows after it are
                    // still grouped.
                    continue;
                }

                String item_id = mSalesDetailList.get("item_id");
                // Promotion attribute in map
                Map<String, String> mPromoTemp = new HashMap<>();
                mPromoTemp.put("code", mPromoHdr.get("code"));
                mPromoTemp.put("order_qty", mSalesDetailList.get("order_qty"));
                mPromoTemp.put("promo_uuid", mSalesDetailList.get("promo_uuid"));
                mPromoTemp.put("UOMCode", mSalesDetailList.get("UOMCode"));
                mPromoTemp.put("id", mPromoHdr.get("id"));
                mPromoTemp.put("promotion_type", mPromoHdr.get("promotion_type"));

                // Item
                if (!MyApplication.SELECTED_ITEM_PROMO.containsKey(item_id)) {

                    // The first promotion for an item creates its list and later ones append in
                    // row order; repeated promotions are not merged.
                    List<Map<String, String>> mPromoList = new Vector<>();
                    mPromoList.add(mPromoTemp);

                    MyApplication.SELECTED_ITEM_PROMO.put(item_id, mPromoList);

                } else {
                    List<Map<String, String>> mTemp = MyApplication.SELECTED_ITEM_PROMO.get(item_id);
                    mTemp.add(mPromoTemp);
                }
            }
        }
    }

    /**
     * The shared call-card state lives in static fields, so it is copied into the bundle as JSON
     * strings that onCreate turns back into maps and vectors.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab position restored by setSelectedNavigationItem in onCreate.
        outState.putInt("tab", getActionBar().getSelectedNavigationIndex());

        if (MyApplication.CALLCARD_HEADER != null) {
            JSONObject CALLCARD_HEADER_JSON = new JSONObject(MyApplication.CALLCARD_HEADER);
            String CALLCARD_HEADER_STRING = CALLCARD_HEADER_JSON.toString();
            outState.putString("CALLCARD_HEADER", CALLCARD_HEADER_STRING);
        }

        JSONObject SYSTEM_SETTINGS_JSON = new JSONObject(MyApplication.SYSTEM_SETTINGS);
        String SYSTEM_SETTINGS_STRING = SYSTEM_SETTINGS_JSON.toString();
        outState.putString("SYSTEM_SETTINGS", SYSTEM_SETTINGS_STRING);

        // Each detail row map becomes one JSON object in the array, read back with jsonToVector.
        JSONArray CALLCARD_DETAIL_LIST_JSON = new JSONArray(MyApplication.CALLCARD_DETAIL_LIST);
        String CALLCARD_DETAIL_LIST_STRING = CALLCARD_DETAIL_LIST_JSON.toString();
        outState.putString("CALLCARD_DETAIL_LIST", CALLCARD_DETAIL_LIST_STRING);

        JSONArray SALES_DETAIL_LIST_JSON = new JSONArray(MyApplication.SALES_DETAIL_LIST);
        String SALES_DETAIL_LIST_STRING = SALES_DETAIL_LIST_JSON.toString();
        outState.putString("SALES_DETAIL_LIST", SALES_DETAIL_LIST_STRING);

        // Null values are stored as null, and getString returns null for them on restore.
        outState.putString("SELECTED_DIVISION", MyApplication.SELECTED_DIVISION);
        outState.putString("USER_ID", MyApplication.USER_ID);
        outState.putString("SELECTED_COMPANY", MyApplication.SELECTED_COMPANY);
        outState.putString("DIVISION_LOCATION_ID", MyApplication.DIVISION_LOCATION_ID);
        outState.putString("USER_DIVISION_LOCATION_ID", MyApplication.USER_DIVISION_LOCATION_ID);
    }

    @Override
    public void onBackPressed() {
        // Back only returns to the header tab; super is not called, so the key never finishes the
        // activity from here.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Jumps to the order tab at index 3 in the full layout; in reprint mode there is no order tab
     * and nothing happens.
     */
    public void setSelectedItem() {
        //WARNING: The ViewPager number must be changed when the tabs change,
        if (!isReprintMode) {
            mViewPager.setCurrentItem(3);
        }

    }

}
