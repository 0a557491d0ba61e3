/*
 * Hosts a set of tabs, each backed by a fragment, inside a ViewPager2 whose pages are shown either
 * as a top TabLayout or as a bottom navigation menu. onCreate restores saved state, inflates the
 * layout, runs initProperties and then initUI, where subclasses register tabs through
 * setupTabsInfo before the adapter is attached; bindViewModels runs last. TabAdapter keeps an
 * ordered list of TabInfo records, and each record holds its label, optional title and icon,
 * fragment builder, and the fragment once one is created. Page changes, bottom-menu taps and
 * setTabPosition all meet in onTabSelected, which syncs the title, the bottom menu selection and
 * focus.
 */
package com.ixronex.ssp.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.rallevia.frameworkui.placeholder.PlaceholderFragment;
import com.rallevia.frameworkui.tab.TabInterface;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TabsActivityBinding;
import com.ixronex.ssp.savestate.SFASaveState;
import com.ixronex.ssp.settings.SysSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class SFATabsActivity extends BaseAppCompatActivity {
    /**
     * Values for tabMode; tabMode is read only in initUI, so a subclass must call setTabMode
     * before that, for example from an initProperties override.
     */
    protected static final int TOP = 0, BOTTOM = 1;
    protected int tabMode;
    protected boolean autoHideTabs;
    
    protected TabsActivityBinding mBinding;
    
    /**
     * Page to open at start in bottom mode; only values above 0 cause a jump, since page 0 is
     * already current.
     */
    protected int dTabIndex;

    protected TabAdapter adapter;
    protected SysSettings sysSettings;

    /**
     * Defaults: bottom navigation, tab bar hidden when there is only one tab, start on the first
     * page.
     */
    public SFATabsActivity() {
        super();
        tabMode = BOTTOM;
        autoHideTabs = true;
        dTabIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before any subclass setup, so restored values are present
        // when initProperties and initUI read them.
        SFASaveState.restoreState(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.tabs_activity);
        // Runs before initUI, so overrides can change tabMode, autoHideTabs or dTabIndex before
        // the UI is built from them.
        initProperties(savedInstanceState);

        initUI();
        bindViewModels();
    }

    protected void initProperties(Bundle savedInstanceState) {
        sysSettings = new SysSettings(this);
    }

    protected void initUI() {
        setupNavDrawer();
        adapter = new TabAdapter(getSupportFragmentManager(), getLifecycle());
        // The subclass adds its tabs here, after the adapter exists and before it is attached to
        // the pager, so the first layout already sees every tab.
        setupTabsInfo();

        mBinding.viewPager.setAdapter(adapter);
        // A limit equal to the tab count keeps every page's fragment alive once created, so
        // fragment lookups by index find pages that are not on screen.
        mBinding.viewPager.setOffscreenPageLimit(adapter.getItemCount());
        // With auto-hide on, a single tab (count 1) or none gives true and the tab bar or bottom
        // menu is hidden; two or more tabs keep it visible.
        boolean hideTabs = autoHideTabs && adapter.getItemCount() < 2;
        if (tabMode == TOP) {
            new TabLayoutMediator(
                mBinding.tabs, mBinding.viewPager,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))
            ).attach();
            mBinding.tabs.setVisibility(hideTabs ? View.GONE : View.VISIBLE);
            mBinding.bottomNav.setVisibility(View.GONE);
        } else {
            // Bottom mode builds its menu from the tabs already registered, so tabs added after
            // initUI get no menu item.
            initBottomNav();
            mBinding.bottomNav.setVisibility(hideTabs ? View.GONE : View.VISIBLE);
            mBinding.tabs.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        SFASaveState.saveState(outState);
    }

    /**
     * Label resource overloads resolve the string here; icon ints are boxed to Integer, which the
     * adapter uses with null meaning no icon.
     */
    public void addTab(int label) {
        adapter.addTab(getString(label));
    }

    public void addTab(String label) {
        adapter.addTab(label);
    }

    public void addTab(int label, @DrawableRes int drawableResId) {
        adapter.addTab(getString(label), drawableResId);
    }
    
    public void addTab(String label, @DrawableRes  int drawableResId) {
        adapter.addTab(label, drawableResId);
    }

    public void addTab(String label, String title, @DrawableRes  int drawableResId, FragmentBuilder builder) {
        adapter.addTab(label, title, drawableResId, builder);
    }

    public void addTab(int label, @DrawableRes int drawableResId, FragmentBuilder builder) {
        // Passes an empty title, which getPageTitle returns in place of the label because only a
        // null title falls back to the label.
        adapter.addTab(getString(label), "", drawableResId, builder);
    }

    public void addTab(int label, int title, @DrawableRes int drawableResId, FragmentBuilder builder) {
        adapter.addTab(getString(label), getString(title), drawableResId, builder);
    }
    
    protected int getSelectedTabIndex() {
        return mBinding.viewPager.getCurrentItem();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idx = item.getItemId();

        if (idx == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void setupTabsInfo();

    protected void initBottomNav() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TabInfo info = adapter.getTabInfo(i);
            // Menu item id is set to the tab position i, so item ids and pager positions can be
            // compared directly in the listeners below.
            MenuItem item = mBinding.bottomNav.getMenu().add(Menu.NONE, i, Menu.NONE, info.getLabel());

            if (info.getIconResId() != null) {
                item.setIcon(info.getIconResId());
            }
        }

        // The pager, not the menu, drives selection: swipes and setCurrentItem both reach
        // onTabSelected through this callback.
        mBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                onTabSelected(pos);
            }
        });

        // onPageSelected is not called for the initial page here, so the first tab's title and
        // menu state are applied by hand.
        if (adapter.getItemCount() > 0)
            onTabSelected(0);

        if (dTabIndex > 0) {
            mBinding.viewPager.setCurrentItem(dTabIndex);
        }

        // Menu item ids are the tab positions
        mBinding.bottomNav.setOnItemSelectedListener(item -> {
            int pos = item.getItemId();

            // Skipping the call when the page is already current avoids re-entering the pager when
            // onTabSelected sets the menu selection from a page change.
            if (mBinding.viewPager.getCurrentItem() != pos) {
                mBinding.viewPager.setCurrentItem(pos);
            }

            return true;
        });
    }
    
    protected void setupNavDrawer() {
        // disable drawer
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); 
    }

    /**
     * Common handler for every selection path; also called directly, so it must tolerate being run
     * twice for the same position.
     */
    public void onTabSelected(int pos) {
        updateTabActionBar(pos);

        updateTabTitle(pos);

        // Only changes the menu when it differs; the resulting menu callback then finds the pager
        // already on pos and stops.
        if (pos != mBinding.bottomNav.getSelectedItemId())
            mBinding.bottomNav.setSelectedItemId(pos);

        // Clears focus left in the previous page, for example an input field, so it does not stay
        // focused while off screen.
        View focused = getCurrentFocus();
        if(focused != null){
            focused.clearFocus();
        }
    }
    
    protected void updateTabTitle(int pos) {
        setTitle(adapter.getPageTitle(pos));
    }

    /**
     * The selected tab's fragment gets the key first when it implements View.OnKeyListener; the
     * activity's default handling runs only when the fragment returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int index = getSelectedTabIndex();
        boolean flag = false;

        // Let the selected tab's fragment handle the key first
        if (index >= 0) {
            Fragment fragment = adapter.getFragment(index);

            if (fragment instanceof View.OnKeyListener) {
                flag = ((View.OnKeyListener)fragment).onKey(fragment.getView(), keyCode, event);
            }
        }

        if (!flag) {
            return super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    protected void updateTabActionBar(int pos) {
    }

    
    /**
     * Uses the label, whereas updateTabTitle uses getPageTitle, which prefers the title.
     */
    protected void updateTitle(int pos) {
        setTitle(adapter.getTabInfo(pos).getLabel());
    }

    /**
     * Fragments not yet created give null and are skipped, so only built tabs that implement
     * TabInterface are reset.
     */
    protected void resetTabs() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Fragment frg = adapter.getFragment(i);

            if (frg != null && frg instanceof TabInterface) {
                ((TabInterface) frg).onReset();
            }
        }
    }

    protected void focusFirstTabOrFinish() {
        focusFirstTabOrExecute(null);
    }

    /**
     * Back handling for tabs: from any tab but the first, goes to tab 0; on the first tab or with
     * no tabs, runs the listener, or the activity's default back behaviour when the listener is
     * null.
     */
    protected void focusFirstTabOrExecute(OnBackPressedListener listener) {
        if(adapter.getItemCount() == 0 || getSelectedTabIndex() == 0) {
            if(listener == null)
                super.onBackPressed();
            else
                listener.onBackPress();
        }
        else setTabPosition(0);
    }

    @Deprecated
    protected Fragment createTabFragment(int index) {
        return new PlaceholderFragment();
    }

    protected void setTabPosition(int pos) {
        if (mBinding.viewPager.getCurrentItem() != pos)
            mBinding.viewPager.setCurrentItem(pos);

        // In bottom mode setCurrentItem already triggers onTabSelected through the page callback;
        // this call covers top mode, which registers no such callback, and the case where the page
        // did not change.
        onTabSelected(pos);
    }

    public Fragment getSelectedTabFragment() {
        Fragment frg = null;

        if (getSelectedTabIndex() >= 0) {
            frg = adapter.getFragment(getSelectedTabIndex());
        }

        return frg;
    }
    
    protected void setTabMode(int tabMode) {
        this.tabMode = tabMode;
    }


    public interface FragmentBuilder {
        Fragment build();
    }

    public interface OnBackPressedListener {
        void onBackPress();
    }

    public class TabAdapter extends FragmentStateAdapter {
        /**
         * Position in this list is the pager position and the bottom menu item id.
         */
        private List<TabInfo> tabInfos;
        private FragmentManager fragmentManager;

        public TabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
            this.fragmentManager = fragmentManager;
            tabInfos = new ArrayList<>();
        }

        public void addTab(String label) {
            addTab(label, (Integer) null);
        }

        public void addTab(String label, Integer drawableResId) {
            // Tabs added through this overload have no builder, so their fragments come from
            // createTabFragment.
            tabInfos.add(new TabInfo(label, drawableResId));
            notifyDataSetChanged();
        }
        
        public void addTab(String label, String title, Integer drawableResId, FragmentBuilder builder) {
            tabInfos.add(new TabInfo(label, title, drawableResId, builder));
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            TabInfo info = getTabInfo(position);
            FragmentBuilder builder = info.getBuilder();
            Fragment fragment = null;

            if (builder != null) {
                // The created fragment is cached in its TabInfo so getFragment can return it
                // without asking the FragmentManager.
                fragment = builder.build();
            } else {
                fragment = createTabFragment(position);
            }

            info.setFragment(fragment);
            return fragment;
        }

        public Fragment getFragment(int index) {
            Fragment fragment = tabInfos.get(index).getFragment();
            if (fragment == null) {
                // Fragments restored by the pager are not built through createFragment.
                fragment = fragmentManager.findFragmentByTag("f" + getItemId(index));
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return tabInfos.size();
        }

        public TabInfo getTabInfo(int pos) {
            return tabInfos.get(pos);
        }

        /**
         * Example: label "Orders" with title null gives "Orders"; the same label with title ""
         * gives "".
         */
        public String getPageTitle(int position) {
            TabInfo info = tabInfos.get(position);
            if (info.getTitle() != null) {
                return info.getTitle();
            }

            return tabInfos.get(position).getLabel();
        }

        /**
         * Out-of-range positions are ignored; in bottom mode the menu item at pos is renamed too,
         * because that menu was built once from the labels.
         */
        public void renameTab(int pos, String label) {
            if (pos >= 0 && pos <= getItemCount()-1) {
                tabInfos.get(pos).setLabel(label);

                this.notifyDataSetChanged();
                if (tabMode == BOTTOM) {
                    mBinding.bottomNav.getMenu().getItem(pos).setTitle(label);
                }
            }
        }
    }
    
    /**
     * Per-tab record: label for the tab or menu item, optional title for the page and window
     * title, optional icon id, optional builder, and the fragment once created.
     */
    protected class TabInfo {
        private String label;
        private String title;
        private Integer iconResId;
        private Fragment fragment;
        private FragmentBuilder builder;
        
        public TabInfo(String label, Integer iconResId) {
            this(label, null, iconResId, null);
        }

        public TabInfo(String label, String title, Integer iconResId, FragmentBuilder builder) {
            this.label = label;
            this.title = title;
            this.iconResId = iconResId;
            this.builder = builder;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public FragmentBuilder getBuilder() {
            return builder;
        }

        public void setBuilder(FragmentBuilder builder) {
            this.builder = builder;
        }
    }

    protected void bindViewModels() {
        // Hook for subclasses; called from onCreate after initUI().
    }
}
