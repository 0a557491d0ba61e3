/*
 * Abstract base for screens whose content is a ViewPager of fragment tabs, shown either as a top
 * tab strip or as a bottom navigation bar. onCreate inflates the bound layout and runs preInitUI,
 * initUI and postInitUI in that order. initUI calls the subclass's setupTabs, which must add each
 * tab through addTab before the pager receives the adapter. TabAdapter keeps one TabInfo per tab,
 * and its list position is the page index, the bottom menu item id and the menu position alike.
 * Key presses and resets are passed to tab fragments that implement the matching interface.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallevia.frameworkui.tab.TabInterface;
import com.ixronex.ssp.activities.databinding.TabsViewBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class TabsActivity extends BaseAppCompatActivity implements ViewPager.OnPageChangeListener{
    /**
     * These are the tabMode values; any value other than TOP takes the bottom navigation path.
     */
    protected static final int TOP      = 0;
    protected static final int BOTTOM   = 1;

    protected TabsViewBinding mBinding;
    protected TabAdapter adapter;
    protected int tabMode = TOP;

    /**
     * The page to open first. Within this class it is read only when building bottom navigation,
     * and only when above 0.
     */
    protected int dTabIndex = 0;

    protected boolean autoHideTabs = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.tabs_view);

        // tabMode, autoHideTabs and dTabIndex must be set before initUI reads them, and preInitUI
        // runs early enough for that.
        preInitUI();
        initUI();
        postInitUI();
    }

    protected void preInitUI() {}
    protected abstract void setupTabs();

    protected void postInitUI() {};

    protected void initUI() {
        setupNavDrawer();

        adapter = new TabAdapter(this.getSupportFragmentManager());
        
        setupTabs();
        mBinding.viewPager.setAdapter(adapter);
        // The limit equals the tab count, so each page is kept once created instead of being
        // destroyed when off screen.
        mBinding.viewPager.setOffscreenPageLimit(adapter.getCount());

        // For example, one tab with autoHideTabs true hides the bar, while two tabs, or
        // autoHideTabs false, keep it shown.
        boolean hideTabBar = autoHideTabs && (adapter.getCount() < 2);
        // In TOP mode the TabLayout takes its tabs and titles from the pager adapter. This
        // activity is not registered as a page listener on this path, so the pager calls
        // onPageSelected only in bottom mode.
        if(tabMode == TOP){
            //Configure tab layout
            mBinding.tabs.setupWithViewPager(mBinding.viewPager);
            mBinding.tabs.setVisibility((hideTabBar)?View.GONE:View.VISIBLE);

            mBinding.bottomNav.setVisibility(View.GONE);
        }else {
            //Configure bottom navigation
            initBottomNav();
            mBinding.bottomNav.setVisibility((hideTabBar)?View.GONE:View.VISIBLE);

            mBinding.tabs.setVisibility(View.GONE);
        }
    }

    public void addTab(int label, Fragment fragment){
        adapter.addTab(getString(label), fragment);
    }

    public void addTab(String label, Fragment fragment){
        adapter.addTab(label, fragment);
    }

    public void addTab(int label, Fragment fragment, int iconResId){
        adapter.addTab(getString(label), fragment, iconResId);
    }

    public void addTab(String label, Fragment fragment, int iconResId){
        adapter.addTab(label, fragment, iconResId);
    }

    /**
     * Each menu item gets its page index as its id, which lets the item listener and
     * onPageSelected map between item and page without a lookup. A null icon id leaves the item
     * without an icon.
     */
    protected void initBottomNav(){
        for(int cnt = 0 ; cnt < adapter.getCount(); cnt++){
            TabInfo tabInfo = adapter.getTabInfo(cnt);
            MenuItem item = mBinding.bottomNav.getMenu().add(0, cnt, 0, tabInfo.getLabel());
            if(tabInfo.getIconResId() != null){
                item.setIcon(tabInfo.getIconResId());
            }
        }
        
        mBinding.viewPager.addOnPageChangeListener(this);
        if(adapter.getCount() > 0){
            // The bar is synced with page 0 directly here, rather than by waiting for a
            // page-change callback.
            onPageSelected(0);
        }

        if(dTabIndex > 0){
            // setCurrentItem reports the change to the listener added above, which then selects
            // the matching bar item.
            mBinding.viewPager.setCurrentItem(dTabIndex);
        }

        mBinding.bottomNav.setOnNavigationItemSelectedListener(item -> {
            int position = item.getItemId();

            // This check stops a loop: setting the page calls onPageSelected, which selects this
            // item again, and on that second pass the page already matches.
            if(mBinding.viewPager.getCurrentItem() != position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            return true;
        });
    }

    protected void setupNavDrawer(){
        // The drawer stays closed and cannot be swiped open unless a subclass overrides this
        // method.
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected void setActionBarVisibility(boolean visibility){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            if(visibility){
                actionBar.show();
            }else{
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The action bar's home or up button behaves like the back key.
            case android.R.id.home:
                onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected int getSelectedTabIndex(){
        return mBinding.viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Because item ids equal page indexes, this keeps the bar on the current page; the
        // comparison skips an item that is already selected.
        if(i != mBinding.bottomNav.getSelectedItemId()){
            mBinding.bottomNav.setSelectedItemId(i);
        }

        // Drops focus from whichever view holds it whenever the page changes.
        View currentFocus = this.getCurrentFocus();
        if(currentFocus != null){
            currentFocus.clearFocus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        int index = getSelectedTabIndex();

        // The bounds check covers an empty adapter, where current item 0 has no tab behind it.
        if(index >= 0 && index < adapter.getCount()) {
            Fragment fragment = adapter.getTabInfo(index).getFragment();

            if(fragment instanceof View.OnKeyListener){
                View.OnKeyListener listener = (View.OnKeyListener) fragment;

                // The fragment's view is null until it has been created, and the listener receives
                // it as it is.
                handled = listener.onKey(fragment.getView(), keyCode, event);
            }
        }

        // Keys the fragment does not handle fall back to the default activity handling.
        if(!handled){
            return super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    protected void updateTitle(int pos){
        // pos must be a valid tab index, or the list lookup throws IndexOutOfBoundsException.
        this.setTitle(adapter.getTabInfo(pos).getLabel());
    }

    protected void resetTabs(){
        for(int idx = 0; idx < adapter.getCount(); idx++){
            // getItem returns the instance tracked in TabInfo, which instantiateItem keeps
            // current; only fragments implementing TabInterface are reset.
            Fragment fragment = adapter.getItem(idx);
            if(fragment instanceof TabInterface){
                ((TabInterface) fragment).onReset();
            }
        }
    }

    protected void setTabPosition(int pos){
        if(mBinding.viewPager.getCurrentItem() != pos){
            mBinding.viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Holds one tab's label, fragment and optional icon; a null iconResId means the tab has no
     * icon.
     */
    protected class TabInfo {
        private String label;
        private Fragment fragment;
        private Integer iconResId;

        public TabInfo(String label, Fragment fragment, Integer iconResId){
            this.label = label;
            this.fragment = fragment;
            this.iconResId = iconResId;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public Integer getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }
    }

    protected class TabAdapter extends FragmentPagerAdapter {
        private List<TabInfo> tabInfos;

        TabAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
            tabInfos       = new ArrayList<>();
        }

        public void addTab(String label, Fragment fragment){
            addTab(label, fragment, null);
        }
        
        /**
         * Tabs are appended in call order, which fixes each tab's page index. The notification
         * keeps an attached pager and tab strip in step.
         */
        public void addTab(String label, Fragment fragment, Integer iconResId){
            tabInfos.add(new TabInfo(label, fragment, iconResId));
            
            notifyDataSetChanged();
        }

        public TabInfo getTabInfo(int position){
            return tabInfos.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return tabInfos.get(position).getFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return an existing fragment instead of the one from
            // getItem. Storing it back keeps onKeyDown and resetTabs working on the live instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tabInfos.get(position).setFragment(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabInfos.get(position).getLabel();
        }

        public void renameTab(int index, String label){
            // Out-of-range indexes are ignored. In TOP mode the strip picks up the new title
            // through the data-set notification, while in BOTTOM mode the menu item at the same
            // position is retitled directly.
            if(index >= 0 && index <= getCount()-1){
                tabInfos.get(index).setLabel(label);

                notifyDataSetChanged();

                if(tabMode == BOTTOM){
                    mBinding.bottomNav.getMenu().getItem(index).setTitle(label);
                }
            }
        }

    }
}
