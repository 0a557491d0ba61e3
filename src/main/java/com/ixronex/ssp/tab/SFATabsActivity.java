/*
 * Base screen that shows fragments as swipeable pages in a ViewPager2, switched by either a top
 * TabLayout or a bottom navigation menu. onCreate runs initConfig, inflates the layout, then the
 * preInitUI, initUI and postInitUI hooks. initUI creates the adapter and then calls the subclass's
 * setupTabs, whose addTab calls land in that adapter, so tabs can only be added from setupTabs or
 * later. The adapter keeps one TabInfo per page, holding a label, a fragment instance and an
 * optional icon. In bottom mode each menu item id equals its page index, which lets the pager and
 * the menu be kept in step in both directions.
 */
package com.ixronex.ssp.tab;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.rallevia.frameworkui.tab.TabInterface;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TabsActivityBinding;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class SFATabsActivity extends BaseAppCompatActivity {
    /**
     * Values for tabMode: TOP uses the TabLayout, BOTTOM uses the bottom navigation menu.
     */
    protected static final int TOP = 0;
    protected static final int BOTTOM = 1;

    protected TabsActivityBinding mBinding;

    protected TabAdapter2 adapter;
    protected int tabMode = TOP;
    /**
     * When true, the switcher is hidden if there are fewer than two tabs.
     */
    protected boolean autoHideTabs = false;
    /**
     * Page to open initially in bottom mode; it is honoured only when it is greater than 0,
     * because page 0 is already selected by default.
     */
    protected int dTabIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initConfig runs before the layout and initUI, so a subclass can set tabMode,
        // autoHideTabs or dTabIndex there and have initUI see the values.
        initConfig();
        mBinding = DataBindingUtil.setContentView(this, R.layout.tabs_activity);
        preInitUI();
        initUI();
        postInitUI();
    }

    protected void initConfig() {}

    protected abstract void setupTabs();

    public void addTab(int labelResId, Fragment fragment){
        adapter.addTab(getString(labelResId), fragment);
    }

    public void addTab(String label, Fragment fragment){
        adapter.addTab(label, fragment);
    }

    public void addTab(int labelResId, Fragment fragment, int iconResId) {
        adapter.addTab(getString(labelResId), fragment, iconResId);
    }

    public void addTab(String label, Fragment fragment, int iconResId) {
        adapter.addTab(label, fragment, iconResId);
    }

    protected int getSelectedTabIndex() {
        return mBinding.viewPager.getCurrentItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void initUI() {
        setupNavDrawer();

        // The adapter must exist before setupTabs runs, because every addTab call delegates to it;
        // calling addTab before this point would dereference a null adapter.
        adapter = new TabAdapter2(getSupportFragmentManager(), getLifecycle());
        setupTabs();
        mBinding.viewPager.setAdapter(adapter);
        // Keeps every page alive offscreen. ViewPager2 rejects a limit of 0, so setupTabs must add
        // at least one tab.
        mBinding.viewPager.setOffscreenPageLimit(adapter.getItemCount());

        boolean hideTabs = false;

        // For example, with one tab and autoHideTabs set, the switcher is hidden; with two or more
        // tabs it stays visible.
        if (autoHideTabs && adapter.getItemCount() < 2) {
            hideTabs = true;
        }

        if (tabMode == TOP) {
            // Tab text comes from the adapter's stored labels, looked up by page position.
            new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) -> {
                tab.setText(adapter.getPageTitle(position));
            }).attach();

            mBinding.tabs.setVisibility(hideTabs ? View.GONE: View.VISIBLE);
            mBinding.bottomNav.setVisibility(View.GONE);
        } else {
            // Bottom mode builds its menu only from the tabs already added by setupTabs; tabs
            // added after initUI get no menu item.
            initBottomNav();
            mBinding.bottomNav.setVisibility(hideTabs ? View.GONE: View.VISIBLE);
            mBinding.tabs.setVisibility(View.GONE);
        }
    }

    protected void postInitUI() {}
    protected void preInitUI() {}

    protected void initBottomNav() {
        for(int i = 0; i < this.adapter.getItemCount(); i++) {
            TabInfo tabInfo = adapter.getTabInfo(i);
            // The menu item id is set to the page index i, which the listeners below rely on to
            // map between menu items and pages.
            MenuItem item = mBinding.bottomNav.getMenu().add(Menu.NONE, i, 0, tabInfo.getLabel());
            if (tabInfo.getIconResId() != null) {
                item.setIcon(tabInfo.getIconResId());
            }
        }

        // Forwards each page change to onPageSelected so the bottom menu follows swipes.
        mBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                SFATabsActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Selects the first menu item explicitly, because no page-change callback has fired yet at
        // this point.
        if (adapter.getItemCount() > 0) {
            onPageSelected(0);
        }

        if (dTabIndex > 0) {
            mBinding.viewPager.setCurrentItem(dTabIndex);
        }

        // Reverse direction of the sync: a tapped menu item's id is used directly as the page
        // index, and the pager is moved only if it is on a different page.
        mBinding.bottomNav.setOnItemSelectedListener(item -> {
            int position = item.getItemId();

            if (mBinding.viewPager.getCurrentItem() != position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            return true;
        });
    }

    protected void setupNavDrawer() {
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void onPageSelected(int position) {
        // The comparison works because menu item ids equal page indices; skipping an already
        // selected item avoids re-triggering the menu listener, which would move the pager again.
        if (position != mBinding.bottomNav.getSelectedItemId()) {
            mBinding.bottomNav.setSelectedItemId(position);
        }
        // Clears focus left on the previous page, for example in a text field, when the page
        // changes.
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        int tabIndex = getSelectedTabIndex();
        /* pass on the keyevent to the current child */
        if (tabIndex >= 0) {
            // Only fragments that implement View.OnKeyListener get the event; the activity's
            // default handling runs only when the fragment does not consume it.
            Fragment fragment = adapter.getTabInfo(tabIndex).getFragment();
            if (fragment instanceof View.OnKeyListener) {
                result = ((View.OnKeyListener) fragment).onKey(fragment.getView(), keyCode, event);
            }
        }

        if (!result) {
            return super.onKeyDown(keyCode, event);
        }

        return result;
    }

    protected void updateTitle(int tabPosition) {
        setTitle(adapter.getTabInfo(tabPosition).getLabel());
    }

    protected void resetTabs() {
        for(int idx = 0; idx < adapter.getItemCount(); idx++) {
            // createFragment returns the fragment instance stored in the TabInfo, not a new one,
            // so onReset reaches the same objects the pager shows.
            Fragment fragment = adapter.createFragment(idx);
            if (fragment instanceof TabInterface) {
                ((TabInterface)fragment).onReset();
            }
        }
    }

    protected void setTabPosition(int position) {
        if (this.mBinding.viewPager.getCurrentItem() != position) {
            this.mBinding.viewPager.setCurrentItem(position);
        }
    }

    protected void setTabMode(int tabMode) {
        this.tabMode = tabMode;
    }

    /**
     * Label, fragment and optional icon for one page; iconResId is null for tabs added without an
     * icon.
     */
    public class TabInfo {
        private String label;
        private Fragment fragment;
        private Integer iconResId;

        public TabInfo(String label, Fragment fragment, Integer iconResId) {
            super();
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

    /**
     * Pager adapter backed by a list of TabInfo, where a tab's index in the list is its page
     * position.
     */
    public class TabAdapter2 extends FragmentStateAdapter {
        private List<TabInfo> tabInfos = new ArrayList<>();

        public TabAdapter2(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        public void addTab(String label, Fragment fragment) {
            this.addTab(label, fragment, null);
        }

        public void addTab(String label, Fragment fragment, Integer iconResId) {
            tabInfos.add(new TabInfo(label, fragment, iconResId));
            // Tells the pager the page count changed, so tabs can still be added after the adapter
            // is attached.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Hands back the fragment instance supplied to addTab, so each page shows the same
            // fragment object for the adapter's lifetime.
            return tabInfos.get(position).getFragment();
        }

        @Override
        public int getItemCount() {
            return tabInfos.size();
        }

        public TabInfo getTabInfo(int position) {
            return tabInfos.get(position);
        }

        public String getPageTitle(int position) {
            return tabInfos.get(position).getLabel();
        }


        public void renameTab(int position, String title) {
            // Positions outside 0 to getItemCount() - 1 are ignored silently.
            if (position >= 0 && position <= this.getItemCount() - 1) {
                tabInfos.get(position).setLabel(title);

                this.notifyDataSetChanged();
                // In bottom mode the menu title is set directly; getItem(position) matches because
                // the menu items were added in page order.
                if (tabMode == BOTTOM) {
                    mBinding.bottomNav.getMenu().getItem(position).setTitle(title);
                }
            }
        }
    }
}
