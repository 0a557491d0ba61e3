/*
 * Opens a saved call card for viewing in action-bar tabs over a ViewPager. The card id comes from
 * the intent extras. The header, detail and promotion rows are loaded into shared static fields on
 * MyApplication, and promotion rows are grouped per item. A Header tab is always added. Order and
 * balance preview tabs follow after the first layout, as chosen by the tab config for the card's
 * order type. Shared state is written to the instance bundle as JSON strings and read back on
 * re-creation, and TabsAdapter keeps the selected tab and the visible page in step.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixronex.ssp.R;
import com.ixronex.ssp.callcard.balance.CallCardPreviewBalanceFragment;
import com.ixronex.ssp.callcard.order.CallCardHeaderFragment;
import com.ixronex.ssp.callcard.order.CallCardOrderPreviewFragment;
import com.ixronex.ssp.callcard.tab.BaseCallCardTabConfig;
import com.ixronex.ssp.callcard.tab.CallCardTabConfig;
import com.ixronex.ssp.callcard.tab.VanCallCardTabConfig;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.CallCardType;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMSCallCardHistoryTabViewV2 extends BaseActivityView implements CallCardInterface {
	TabsAdapter mTabsAdapter;
	ViewPager mViewPager;
	
	/**
	 * Both flags stay false unless initTabSettings runs, which happens only when an id was passed;
	 * then only the Header tab is shown.
	 */
	private boolean hasOrder;
	private boolean hasBalance;
	

    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        mViewPager = new ViewPager(this);
        
        mViewPager.setId(R.id.pager);
        // Up to seven pages on each side stay alive, so with at most three tabs here every
        // fragment is kept once created.
        mViewPager.setOffscreenPageLimit(7);        
        setContentView(mViewPager);
        
        // These statics are cleared first so a call card opened earlier cannot leak in when no id
        // is given.
        MyApplication.CALLCARD_HEADER = null;
        MyApplication.CALLCARD_DETAIL_LIST = null;
        MyApplication.SALES_DETAIL_LIST = null;
        
        final ActionBar bar = getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);

        mTabsAdapter = new TabsAdapter(this, mViewPager);
        final Bundle args = getIntent().getExtras();
        final String callcard_hdr_id = args.getString(CallCardHdrModel.CONTENT_URI+"/id");
        args.getString("Type");
        if(callcard_hdr_id != null) { 
        	CallCardV2Db db = new CallCardV2Db(this);        	
        	// The header must be loaded before initTabSettings, which reads its order_type.
        	MyApplication.CALLCARD_HEADER = db.loadCallCardHeaderCByIdV2(this, callcard_hdr_id);
        	MyApplication.CALLCARD_DETAIL_LIST = db.loadCallCardDetailsCByIdV2(this, callcard_hdr_id);
        	MyApplication.SALES_DETAIL_LIST = db.loadCallCardCPromotionById(callcard_hdr_id);
        	
        	initTabSettings();
        	
        	// The promotion collections are replaced with empty ones before populatePromotionData.
        	// Without this, rows from an earlier card would pile up in SELECTED_ITEM_PROMO, and
        	// that method would fail on a null map.
        	MyApplication.SALES_PROMO_LIST = new Vector<Map<String, String>>();
        	MyApplication.PROMO_ITEM_LIST = new Vector<Map<String, String>>();
        	MyApplication.PROMO_ITEM_ROW_LIST = new Vector<Map<String, String>>();
        	MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<Map<String, String>>();
        	MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<Map<String, String>>();
        	MyApplication.ITEM_PROMO = new HashMap<String, List<Map<String, String>>>();
        	MyApplication.SELECTED_ITEM_PROMO = new HashMap<String, List<Map<String, String>>>();
        	MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<Map<String, String>>();
        	MyApplication.PROMOTION_DTL = new Vector<Map<String, String>>();
        	MyApplication.PROMOTION_DTL_CLONE = new Vector<Map<String, String>>();
        	populatePromotionData();
        	
        	MyApplication.SELECTED_CUSTOMER_ID = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id");
    		// A missing rate gives a NullPointerException here and a non-numeric one a
    		// NumberFormatException; nothing catches either.
    		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/rate"));
    		MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/id");
    		MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/symbol");
        } 
        
        // The Header tab receives the intent extras as its arguments, including the call card id.
        // The preview tabs below get null arguments.
        mTabsAdapter.addTab(bar.newTab().setText(getString(R.string.Header)), CallCardHeaderFragment.class, args);
        
        // When there is no saved state, or no "tab" key in it, the Header tab (0) is used.
        final int savedTab = savedInstanceState != null ? savedInstanceState.getInt("tab", 0) : 0;
        // Preview tabs are added once the pager has been laid out
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				getIntent().putExtra("REPRINT", true);        		
				// hasOrder and hasBalance were set by initTabSettings during onCreate, so they
				// reflect the card loaded from the database, not any restored header.
				if (hasOrder){
					mTabsAdapter.addTab(bar.newTab().setText(getString(R.string.Preview)), CallCardOrderPreviewFragment.class, null);        				
				}
        		
        		if (hasBalance){
        			mTabsAdapter.addTab(bar.newTab().setText(getResources().getString(R.string.Preview_Balance)), CallCardPreviewBalanceFragment.class, null);
        		}
        		// Saved tabs above 0 can only be selected here, once the preview tabs exist.
        		// Example: savedTab 2 with both previews gives a count of 3, and 2 < 3, so tab 2
        		// is selected. At the earlier check in onCreate the count was only 1.
        		if (savedTab > 0 && savedTab < bar.getNavigationItemCount()) {
        			bar.setSelectedNavigationItem(savedTab);
        		}
				// The listener removes itself after the first layout; otherwise every later layout
				// pass would append another copy of the preview tabs.
				mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
        
        // This block runs after the database load, so restored values replace whatever was loaded
        // from the database for the same keys.
        if (savedInstanceState != null) {
            // Only the Header tab exists at this point, so in practice this selects tab 0; higher
            // saved tabs are handled by the layout listener.
            if (savedTab < bar.getNavigationItemCount()) {
                bar.setSelectedNavigationItem(savedTab);
            }
            String header = savedInstanceState.getString("CALLCARD_HEADER");
			if (header != null){
				MyApplication.CALLCARD_HEADER = MyApplication.jsonToHashMap(header);
            }
			
			String sysSetting = savedInstanceState.getString("SYSTEM_SETTINGS");
			if (sysSetting != null){
				MyApplication.SYSTEM_SETTINGS = MyApplication.jsonToHashMap(sysSetting);
            }
			
			String detailList = savedInstanceState.getString("CALLCARD_DETAIL_LIST");
			if (detailList != null){
				MyApplication.CALLCARD_DETAIL_LIST = MyApplication.jsonToVector(detailList);
            }
			
			// Restoring the sales details also rebuilds every promotion collection from them, as
			// the database path does, since those collections are not saved themselves.
			detailList = savedInstanceState.getString("SALES_DETAIL_LIST");
			if (detailList != null){
				MyApplication.SALES_DETAIL_LIST = MyApplication.jsonToVector(detailList);
				MyApplication.SALES_PROMO_LIST = new Vector<Map<String, String>>();
        		MyApplication.PROMO_ITEM_LIST = new Vector<Map<String, String>>();
        		MyApplication.PROMO_ITEM_ROW_LIST = new Vector<Map<String, String>>();
        		MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<Map<String, String>>();
        		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<Map<String, String>>();
        		MyApplication.ITEM_PROMO = new HashMap<String, List<Map<String, String>>>();
        		MyApplication.SELECTED_ITEM_PROMO = new HashMap<String, List<Map<String, String>>>();
        		MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<Map<String, String>>();
        		MyApplication.PROMOTION_DTL = new Vector<Map<String, String>>();
        		MyApplication.PROMOTION_DTL_CLONE = new Vector<Map<String, String>>();
        		populatePromotionData();
            }

			// Unlike the JSON keys above, these are copied as they stand, so a key absent from the
			// bundle sets the field to null.
			MyApplication.SELECTED_DIVISION = savedInstanceState.getString("SELECTED_DIVISION");
			MyApplication.USER_ID = savedInstanceState.getString("USER_ID");
			MyApplication.SELECTED_COMPANY = savedInstanceState.getString("SELECTED_COMPANY");
			MyApplication.DIVISION_LOCATION_ID = savedInstanceState.getString("DIVISION_LOCATION_ID");
			MyApplication.USER_DIVISION_LOCATION_ID = savedInstanceState.getString("USER_DIVISION_LOCATION_ID");
        }
               
        ActionBar actionBar = getActionBar();
	    actionBar.setHomeButtonEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The home (up) button closes the activity rather than navigating to a parent; other items go
	 * to the default handling.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	       return true;
	    }
	    return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Requires CALLCARD_HEADER to be loaded. Invoice order types use the van tab config, and all
	 * others use the standard one.
	 */
	protected void initTabSettings(){
		BaseCallCardTabConfig tabConfig;
		if (CallCardType.isInvoice(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type"))){
    		tabConfig = new VanCallCardTabConfig(); 
    	} else {
    		tabConfig = new CallCardTabConfig();
    	}
		
		// A preview tab is shown only if the chosen config lists the matching entry; "Prev Odr"
		// gates the order preview and "Prev Bal" the balance preview.
		hasOrder = tabConfig.contains("Prev Odr");
		hasBalance = tabConfig.contains("Prev Bal");
	}

	/**
	 * Groups promotion rows from SALES_DETAIL_LIST by item_id into SELECTED_ITEM_PROMO. For
	 * example, an item with two promoted rows ends up with a list of two. Rows without
	 * promotion_hdr_id are skipped. If a promotion header is not found, only that row is skipped;
	 * the rows after it are still processed.
	 */
	private void populatePromotionData() {
		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++){
			Map <String,String> sales_dtl = MyApplication.SALES_DETAIL_LIST.get(i);
			if(sales_dtl.get("promotion_hdr_id") != null){
				String promotion_hdr_id = sales_dtl.get("promotion_hdr_id");
				// A new SspDb is created for each promoted row, so n promoted rows mean n header
				// lookups.
				SspDb db = new SspDb(this);
				Map promo_hdr = db.loadPromoHdrById(promotion_hdr_id);
				if(promo_hdr==null) {
					continue;
				}
				String item_id = sales_dtl.get("item_id");
				// The header map is untyped, so code and promotion_type are cast to String; a
				// non-String value there would throw ClassCastException.
				String promotion_type = (String) promo_hdr.get("promotion_type");
				String promo_uuid = sales_dtl.get("promo_uuid");
				String code = (String) promo_hdr.get("code");
				String order_qty = sales_dtl.get("order_qty");
				String uom_code = sales_dtl.get("UOMCode");
				
				Map<String, String> promo_item_row = new HashMap<String, String>();
				promo_item_row.put("code", code);
				promo_item_row.put("order_qty", order_qty);
				promo_item_row.put("promo_uuid", promo_uuid);
				promo_item_row.put("UOMCode", uom_code);
				promo_item_row.put("id", (String) promo_hdr.get("id"));
				promo_item_row.put("promotion_type", promotion_type);
				
				// Rows share a list only when their item_id strings are equal. A row with no
				// item_id is stored under the null key, which HashMap allows.
				if(MyApplication.SELECTED_ITEM_PROMO.containsKey(item_id) == false){
					List<Map<String, String>> promo_list = new Vector<Map<String, String>>();
					promo_list.add(promo_item_row);
					MyApplication.SELECTED_ITEM_PROMO.put(item_id, promo_list);
				}else{
					MyApplication.SELECTED_ITEM_PROMO.get(item_id).add(promo_item_row);
				}						
			}
		}		
	}
	
	/**
	 * Pager position, index in mTabs and action-bar tab index all coincide because addTab is the
	 * only place tabs are created and it appends to both in the same order.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
        private final Context mContext;
        private final ActionBar mActionBar;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        
        static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;
            
            TabInfo(Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }

        /**
         * Registers itself as both the pager's adapter and its page-change listener, so
         * construction must happen before any addTab call.
         */
        @SuppressWarnings("deprecation")
		public TabsAdapter(Activity activity, ViewPager pager) {
            super(activity.getFragmentManager());
            mContext = activity;
            mActionBar = activity.getActionBar();
            mViewPager = pager;
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(clss, args);
            // The TabInfo set as tag is matched by identity in onTabSelected to find the tab's
            // position.
            tab.setTag(info);
            tab.setTabListener(this);
            mTabs.add(info);
            mActionBar.addTab(tab);
            // The pager's page count only grows once it is notified here after mTabs changes.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is held in the
         * FragmentManager yet. Each call builds a new instance from the class name and stored
         * arguments.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * A swipe selects the matching tab, which calls onTabSelected. That then sets the pager to
         * the position it already shows, so the two stay in step without looping.
         */
        public void onPageSelected(int position) {
            mActionBar.setSelectedNavigationItem(position);
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            Object tag = tab.getTag();
            for (int i=0; i<mTabs.size(); i++) {
                // The loop does not stop at the match. It relies on each TabInfo being a distinct
                // object, so at most one index matches.
                if (mTabs.get(i) == tag) {
                    mViewPager.setCurrentItem(i);
                } 
            }
            
            // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the
            // pager id plus the position. The lookup is null if that page has not been created
            // yet.
            Fragment fragment = ((Activity) mContext).getFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager+":"+mViewPager.getCurrentItem()); 
			// When the Header tab is selected, it is refreshed from the current shared header, but
			// only if a header is loaded.
			if (mViewPager.getCurrentItem() == 0 && fragment != null && MyApplication.CALLCARD_HEADER != null) {
				((CallCardHeaderFragment)fragment).updateValueAndUI();
            }
			
        	// Positions 4 to 6 cast the found fragment to the class expected at that position
        	// before refreshing it.
        	if (mViewPager.getCurrentItem() == 4 && fragment != null) {        		
        		((CallCardInventoryViewV2)fragment).reloadAdapter();
        	}
        	
        	if (mViewPager.getCurrentItem() == 5 && fragment != null) {        		
        		((FastCallCardOrderViewV2)fragment).reloadAdapter();
        	}
        	
        	if (mViewPager.getCurrentItem() == 6 && fragment != null) {
        		fragment.onResume();
        	}

        }

        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selected tab index is saved so that onCreate can reselect it after re-creation.
        outState.putInt("tab", getActionBar().getSelectedNavigationIndex());
        if (MyApplication.CALLCARD_HEADER != null) {
            outState.putString("CALLCARD_HEADER", new JSONObject(MyApplication.CALLCARD_HEADER).toString());
        }
        // Maps and lists are stored as JSON text and turned back into maps and vectors by
        // jsonToHashMap and jsonToVector in onCreate.
        outState.putString("SYSTEM_SETTINGS", new JSONObject(MyApplication.SYSTEM_SETTINGS).toString());
        outState.putString("CALLCARD_DETAIL_LIST", new JSONArray(MyApplication.CALLCARD_DETAIL_LIST).toString());
        outState.putString("SALES_DETAIL_LIST", new JSONArray(MyApplication.SALES_DETAIL_LIST).toString());

        outState.putString("SELECTED_DIVISION", MyApplication.SELECTED_DIVISION);
        outState.putString("USER_ID", MyApplication.USER_ID);
        outState.putString("SELECTED_COMPANY", MyApplication.SELECTED_COMPANY);
        outState.putString("DIVISION_LOCATION_ID", MyApplication.DIVISION_LOCATION_ID);
        outState.putString("USER_DIVISION_LOCATION_ID", MyApplication.USER_DIVISION_LOCATION_ID);
    }
    
    /**
     * Back from any other tab returns to the Header tab, and only back on the Header tab closes
     * the activity.
     */
    public void onBackPressed() {
		if(mViewPager.getCurrentItem() == 0) {
            finish();
        }else{
        	mViewPager.setCurrentItem(0);
        }
	}

}
