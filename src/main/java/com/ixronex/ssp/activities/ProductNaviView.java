/*
 * Lets the user browse products one per page in a swipeable pager, choosing a product group from a
 * side drawer or running a text search, and returns the chosen product's id to the calling
 * activity. onCreate reads the intent flags and stored preferences, then loads the drawer groups
 * on a background thread. Once the groups arrive, the drawer either restores the last group or
 * replays the last search, and both paths end in searchItemBySeachString. That method fills the
 * static mLoadedProductList, which the pager adapter and each page fragment read by index. onPause
 * saves the group, drawer position, current page, selected id and search text so the next onCreate
 * can restore them.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixronex.ssp.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.widgets.LazyLoadImage;

import java.util.HashMap;
import java.util.Vector;

public class ProductNaviView extends BaseThemeFragmentActivity {
	
	private boolean isViewItem = false;
	/**
	 * The static pager adapter and fragment classes read products from this list by page index. It
	 * holds the result of the latest search and is null before the first search; being static, it
	 * outlives a single activity instance.
	 */
	private static Vector<?> mLoadedProductList = null;
	
	/**
	 * Id of the selected product group. An empty value makes the search span all groups, which
	 * selects the searchProduct overload that takes no group argument.
	 */
	private String mSelectedItemGroup = "";
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Sort order for the product list. onCreate replaces it with the stored ItemSort preference
     * when one exists.
     */
    private SortType itemSortType = SortType.Code;
    /**
     * Id of the product last returned to the caller, parsed as an int. It is -1 until a product is
     * picked, and onPause saves it.
     */
    private int mSelectedID = -1;
    
    ProductCollectionPagerAdapter mProductCollectionPagerAdapter;
    VelocityViewPager mViewPager;
    
    /**
     * Drawer row of the selected group. A value of -1 is set after a search submit and tells
     * loadDrawerData to replay mSearchString instead of reselecting a group.
     */
    private int mSavedPosition = 0;
    private int mSavedItemPosition = 0;
    
    private boolean isListAllItem = false;
    private boolean isListServiceItem = false;
    private DisplayModeType mDisplayModeType = DisplayModeType.All;
	
    Menu mMenu;
    private String mSearchString;
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.product_navi_main);
	    
	    mDrawerList = (ListView) findViewById(R.id.left_drawer);
	    mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	    
	    mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
	    
	    // The adapter starts with an empty list, so the pager shows no pages until the first
	    // search fills it through setNewSource.
	    mProductCollectionPagerAdapter = new ProductCollectionPagerAdapter(getSupportFragmentManager(), new Vector<HashMap<String,Object>>());
        
	    ActionBar bar = this.getActionBar();
	    bar.setDisplayHomeAsUpEnabled(true);
	    
	    mViewPager = (VelocityViewPager) findViewById(R.id.pager);
	    mViewPager.setAdapter(mProductCollectionPagerAdapter);
	    
	    // Each flag arrives as a string and is parsed with Boolean.parseBoolean. A missing extra,
	    // or any text other than a case-insensitive "true", gives false.
	    Bundle extras = getIntent().getExtras();
		if (extras != null){
			String isViewItem_ = extras.getString("IsViewItem");
			isViewItem = Boolean.parseBoolean(isViewItem_);
			
			String isListAllItem_ = extras.getString("IsListAllItem");
			isListAllItem = Boolean.parseBoolean(isListAllItem_);

            String isListServiceItem_ = extras.getString("IsListServiceItem");
            isListServiceItem = Boolean.parseBoolean(isListServiceItem_);
		}
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor = sharedPref.edit();
		
		// ItemSort holds the name of a SortType constant, and valueOf throws
		// IllegalArgumentException for a name that matches no constant. When the key is absent,
		// Code is stored as the default and itemSortType keeps its initial value, Code.
		String sortType = sharedPref.getString("ItemSort", null);
		if(sortType != null){
			this.itemSortType = SortType.valueOf(sortType);
		}else{
			editor.putString("ItemSort", SortType.Code.toString());
		}
		
		editor.commit();
		
		// Switches from the app-wide default preferences to this activity's private preferences,
		// which is the same store onPause writes to.
		sharedPref = getPreferences(0);
        
        mSelectedItemGroup = sharedPref.getString("ItemGroupID", "");
        mSelectedID = sharedPref.getInt("selectedID", -1);
        mSavedPosition = sharedPref.getInt("savedPosition", 0);
        mSavedItemPosition = sharedPref.getInt("savedItemPosition", 0);
        mSearchString = sharedPref.getString("SearchString", "");
        
        // The database read runs off the UI thread, and loadDrawerData posts its view changes back
        // with runOnUiThread.
        new Thread(){
			public void run(){
				loadDrawerData();
			}
		}.start();
	    
	}
	
	/**
	 * Returns the product at pager position pos to the calling activity and finishes; no dialog is
	 * shown. The id goes in a Bundle keyed by the ItemModel content URI string. A null list or an
	 * out-of-range pos does nothing; for example, with 3 products and pos 3 the method returns at
	 * once.
	 */
	private void showSalesOrderDialog(int pos){
		if(mLoadedProductList == null || pos >= mLoadedProductList.size()){
			return;
		}
		HashMap<String, Object> ref = (HashMap<String, Object>)mLoadedProductList.get(pos);
		if(ref == null){
			return;
		}
		
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("id", (String)ref.get("id"));
		// Integer.parseInt throws NumberFormatException if the id is not a plain integer string.
		mSelectedID = Integer.parseInt((String)ref.get("id"));
		intent.putExtra(ItemModel.CONTENT_URI.toString(), b);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
	    	case R.id.addItem:
	    		// The current page index equals the product's index in mLoadedProductList, because
	    		// the adapter creates one page per list entry.
	    		showSalesOrderDialog(mViewPager.getCurrentItem());
	    		return true;
	    	case android.R.id.home:
	    		// Up navigation always goes to LoginView, whichever activity started this one.
	    		NavUtils.navigateUpTo(this, new Intent(this, LoginView.class));
	    		return true;
	        default:
	        	return super.onOptionsItemSelected(item);
    	}
        
    }
	
	/**
	 * Runs on the worker thread started in onCreate. It reads the product groups from SspDb, then
	 * on the UI thread fills the drawer and either reselects the saved group or replays the saved
	 * search. If the query returns null, the drawer stays empty and nothing is selected.
	 */
	private void loadDrawerData(){
		SspDb db = new SspDb(this);
        final Vector<?> mLoadedDrawerData = db.getProductNaviGroup(this);
		
		if(mLoadedDrawerData != null){
        	runOnUiThread(new Thread(){
				public void run(){
					ProductGroupAdapter adapter = new ProductGroupAdapter(mLoadedDrawerData);
					mDrawerList.setAdapter(adapter);
                    // mSavedPosition is -1 after a search submit. In that case the saved search is
                    // replayed: setQuery with submit true fires onQueryTextSubmit. This branch
                    // reads mMenu, which onCreateOptionsMenu sets, and is skipped until it is set.
                    if(mLoadedDrawerData.size() > 0 && mSavedPosition >= 0){
                        // Each drawer entry is a map whose id and code keys are read here and in
                        // ProductGroupAdapter.
                        HashMap<String, Object> drawerInfo = (HashMap<String, Object>) mLoadedDrawerData.get(mSavedPosition);
                        selectItem(mSavedPosition, (String)drawerInfo.get("id"));
                    }else if(mMenu != null){
                        MenuItem s = mMenu.findItem(R.id.searchMenu);
                        s.expandActionView();
                        SearchView sv = (SearchView) mMenu.findItem(R.id.searchMenu).getActionView();
                        sv.setQuery(mSearchString, true);
                    }
				}
            });
		}
	}
	
	/**
	 * Selecting a group clears any search text and resets the saved page to 0 before listing that
	 * group's products.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
        	// The tag is the ViewWrapper set in ProductGroupAdapter.getView, and it carries the
        	// group id for that row.
        	ViewWrapper wrapper = (ViewWrapper)view.getTag();
			if(wrapper != null){
				mSelectedItemGroup = wrapper.getId();
                mSearchString = "";
                mSavedPosition = position;
                mSavedItemPosition = 0;
                selectItem(position, mSelectedItemGroup);
			}
        }
    }
	
	/**
	 * Queries SspDb and replaces the pager contents with the result, then shows a toast with the
	 * count. The group filter comes from the mSelectedItemGroup field, which a drawer click or a
	 * search submit sets, or onCreate restores from preferences. Because the method updates the
	 * adapter and shows a toast, the callers here run it on the UI thread.
	 */
	private void searchItemBySeachString(String itemGroupId, String srchString){
		
		// The comparator is passed as a fully qualified class name. A sort type other than Code or
		// Description leaves it empty.
		String compartor = "";
		if(this.itemSortType == SortType.Code){
			compartor = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
		}else if(this.itemSortType == SortType.Description){
			compartor = "com.ixronex.ssp.comparer.ProductListByDescComparer";
		}
		
		SspDb db = new SspDb(this);
		
        if(mSelectedItemGroup.isEmpty()){
            mLoadedProductList = db.searchProduct(this, srchString, MyApplication.SELECTED_DIVISION, compartor, isListAllItem, isListServiceItem, false, mDisplayModeType);
        }else{
            mLoadedProductList = db.searchProduct(this, srchString, MyApplication.SELECTED_DIVISION, mSelectedItemGroup, compartor, isListAllItem, isListServiceItem, false, mDisplayModeType);
        }
		
		// A null result becomes an empty list, so the pager count and the toast read 0.
		if(mLoadedProductList == null){
			mLoadedProductList = new Vector();
		}
		
		mProductCollectionPagerAdapter.setNewSource(mLoadedProductList); 
		mProductCollectionPagerAdapter.notifyDataSetChanged();
		
		// For example, a search that returns 12 products shows "12 items found.".
		String msg = mLoadedProductList.size()+" items found.";
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Checks the drawer row and closes the drawer, then lists every product of the group by
	 * passing an empty search string.
	 */
	private void selectItem(int position, String itemGroupId) {
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawerList); 
        
		searchItemBySeachString(itemGroupId, "");
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.product_navi_search_menu, menu);

        mMenu = menu;
        final SearchView searchView = (SearchView) menu.findItem(R.id.searchMenu).getActionView();
        
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
            public boolean onQueryTextSubmit(String query) {
				// A submitted search spans all groups. The group is cleared and mSavedPosition is
				// set to -1, so a later restore replays the query rather than a drawer group.
				mSelectedItemGroup = "";
                mSavedPosition = -1;
                mSearchString = query;
				mSavedItemPosition = 0;
				searchItemBySeachString(mSelectedItemGroup, query);
                // In a single-choice list, this moves the check to row 0 and then clears it,
                // leaving no group highlighted.
                mDrawerList.setItemChecked(0, true);
                mDrawerList.setItemChecked(0, false);
				mDrawerLayout.closeDrawer(mDrawerList); 
				
				// Sets the text without submitting again, so the listener is not re-entered.
				searchView.setQuery(query, false);
				// Returning false lets the SearchView also run its default submit handling.
				return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return true;
    }
	
	@Override
	protected void onPause(){
		super.onPause();
		
		SharedPreferences sharedPref = getPreferences(0);
		Editor editor = sharedPref.edit();
		editor.putString("ItemGroupID", mSelectedItemGroup);
		editor.putInt("savedPosition", mSavedPosition);
		editor.putInt("savedItemPosition", mViewPager.getCurrentItem());
		editor.putInt("selectedID", mSelectedID);
        editor.putString("SearchString",  mSearchString);
		editor.commit();
	}
	
	/**
	 * Holder for each drawer row, stored as the row's tag. It carries the group id and caches the
	 * title view lookup.
	 */
	class ViewWrapper {
		 
		TextView title = null;
		View base;
		
		String id="";
		
		ViewWrapper(View base) {
			this.base = base;
		}
		
		String getId(){
			return(id);
		}
		void setId(String id_){
			id = id_;
		}
		
		/**
		 * Looks the view up once and reuses it on later calls, since rows are recycled.
		 */
		TextView getDrawerName() {
			if (title == null) {
				title = (TextView) base.findViewById(android.R.id.text1);
			}
			return (title);
		}
		
	}
	
	/**
	 * Drawer adapter over the group maps. Each row shows the group's code and keeps the group's id
	 * in its wrapper for the click listener.
	 */
	private class ProductGroupAdapter extends BaseAdapter {
        
        Vector<?> mDataList;
        
        public ProductGroupAdapter(Vector<?> dataList){
        	mDataList = dataList;
        }
        
        @Override
        public int getCount(){
        	return mDataList.size();
        }
        
        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
        	// Reuses a recycled row and its wrapper when one is given; otherwise it inflates a new
        	// row and attaches a fresh wrapper as its tag.
        	View row = convertView;
        	ViewWrapper wrapper = null;

			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.product_navi_drawer, parent, false);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}
			else {
				wrapper = (ViewWrapper) row.getTag();
			}

			HashMap<String, Object> productGroup = (HashMap<String, Object>)mDataList.get(position);
			wrapper.setId((String)productGroup.get("id"));
			wrapper.getDrawerName().setText((String)productGroup.get("code"));
			
			return (row);
		}
        
	}
	
	/**
	 * Creates one ProductNaviFragment per product and passes it only the index. The fragment reads
	 * the product itself from mLoadedProductList, while mDataList here serves the page count and
	 * page titles.
	 */
	public static class ProductCollectionPagerAdapter extends FragmentStatePagerAdapter {
        Vector<?> mDataList = new Vector<>();
        
		public ProductCollectionPagerAdapter(FragmentManager fm, Vector<HashMap<String, Object>> dataList) {
            super(fm);
            
            mDataList = dataList;
        }
        /**
         * Only swaps the reference, so callers must call notifyDataSetChanged afterwards, as
         * searchItemBySeachString does.
         */
        public void setNewSource(Vector<?> dataList){
        	mDataList = dataList;
        }
        
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new ProductNaviFragment();
            Bundle args = new Bundle();
            args.putInt(ProductNaviFragment.ARG_OBJECT, i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }
        
        @Override
        public int getItemPosition (Object object){
        	// POSITION_NONE removes existing pages on notifyDataSetChanged, so they are rebuilt
        	// from the current list.
			return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
        	// The page title is the product code at that position.
        	HashMap<String, Object> temp = (HashMap<String, Object>) mDataList.get(position);
    		return (String) temp.get("code");
        }
    }

    /**
     * A single product page. It reads its product from the static mLoadedProductList at the index
     * given in ARG_OBJECT.
     */
    public static class ProductNaviFragment extends Fragment {
        public static final String ARG_OBJECT = "object";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // The last two arguments ensure LayoutParams are inflated
            // properly.
        	View rootView = inflater.inflate(R.layout.product_navi_item, container, false);
            Bundle args = getArguments();
            
            // With a null or empty list, the page keeps the layout's default content.
            if(mLoadedProductList != null && mLoadedProductList.size() > 0){
            	HashMap<String, Object> temp = (HashMap<String, Object>) mLoadedProductList.get(args.getInt(ARG_OBJECT));
                TextView txtProdand = (TextView) rootView.findViewById(R.id.txtProductName);
    			txtProdand.setText((String)temp.get("code"));
    			
    			TextView txtProddesc = (TextView) rootView.findViewById(R.id.txtProductDesc);
    			txtProddesc.setText((String)temp.get("description"));
    			
    			TextView txtProddesc2 = (TextView) rootView.findViewById(R.id.txtProductDesc2);
    			txtProddesc2.setText((String)temp.get("description1"));

                // The packing and barcode rows are hidden when their value is null or empty, so
                // the page collapses those lines.
                String dimension = (String)temp.get("dimension");
                if(dimension != null && !dimension.isEmpty()) {
                    TextView txtProductPacking = (TextView) rootView.findViewById(R.id.txtProductPacking);
                    txtProductPacking.setVisibility(View.VISIBLE);
                    txtProductPacking.setText(dimension);
                }else{
                    TextView txtProductPacking = (TextView) rootView.findViewById(R.id.txtProductPacking);
                    txtProductPacking.setVisibility(View.GONE);
                }

                String barcode = (String)temp.get("barcode");
                if(barcode != null && !barcode.isEmpty()) {
                    TextView txtBarcode = (TextView) rootView.findViewById(R.id.txtBarcode);
                    txtBarcode.setVisibility(View.VISIBLE);
                    txtBarcode.setText(getString(R.string.Barcode) + " : " + barcode);
                }else{
                    TextView txtBarcode = (TextView) rootView.findViewById(R.id.txtBarcode);
                    txtBarcode.setVisibility(View.GONE);
                }

                ImageView productImage = (ImageView) rootView.findViewById(R.id.productImage);
                // Shows an animated loading placeholder. The cast on the following line requires
                // R.drawable.loading to be an AnimationDrawable.
                productImage.setImageResource(R.drawable.loading);
                productImage.setScaleType(ImageView.ScaleType.CENTER);
                ((AnimationDrawable) productImage.getDrawable()).start();
                // The tag carries the product id on the image view that is handed to
                // LazyLoadImage.
                productImage.setTag((String)temp.get("id"));
                
                LazyLoadImage loadImage = new LazyLoadImage();
    			loadImage.execute(rootView.getContext(), productImage);
            }            
            return rootView;
        }
    }
    
}
