/*
 * Runs the home screen as a two-tab activity with a navigation drawer: the first tab's fragment is
 * picked from system settings and the second is the sync tab. Drawer visibility, the user profile
 * and the user type flow through a shared HomeViewModel, and observers here push them into the
 * drawer header and the drawer itself. Drawer menu items open other activities or a dialog and
 * then always ask the view model to close the drawer. A "Tab" extra on a new intent can switch the
 * visible tab without recreating the activity.
 */
package com.ixronex.ssp.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.AccountViewBinding;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.bulletin.MobileBulletinsActivity;
import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.log.LogsActivity;
import com.ixronex.ssp.releasenote.ReleaseNotesDialog;
import com.ixronex.ssp.settings.app.AppSettingsActivity;
import com.ixronex.ssp.sync.SyncFragment;

import java.util.Map;

public class HomeActivity extends SFATabsActivity {
	private AccountViewBinding acctBinding;
	private HomeViewModel homeVM;
	private boolean moStoreUser;
	private boolean moMerchTask;

	@Override
	protected void initProperties(Bundle savedInstanceState) {
		super.initProperties(savedInstanceState);

		// The first tab starts without an action bar; updateTabActionBar shows it only for later
		// tabs.
		showActionBar(false);
		// Settings must be loaded before the two role flags are read, and getFragment relies on
		// those flags when the first tab is built.
		sysSettings.load();

		moStoreUser     = sysSettings.isStoreUser();
		moMerchTask     = sysSettings.isMerchTask();

		// The tab to open comes from the launching intent and falls back to the first tab when no
		// extra is present.
		dTabIndex       = getIntent().getIntExtra(HomeExtra.TAB, 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A default of -1 means a missing extra fails the check below, just like an explicit 0, so
		// only tabs after the first are switched to. For example, extra 1 while tab 0 is showing
		// calls setTabPosition(1).
		int tabIndex = intent.getIntExtra(HomeExtra.TAB, -1);

		if(tabIndex > 0) {
			if(getSelectedTabIndex() != tabIndex) {
				setTabPosition(tabIndex);
			}
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
		showLoading(true);
	}

	@Override
	protected void setupTabsInfo() {
		addTab(R.string.home, R.mipmap.home, this::getFragment);
		addTab(R.string.sync, R.string.sync, R.mipmap.sync, SyncFragment::new);
	}

	/**
	 * The merchandising task flag wins over the store-user flag; with both false, the sales
	 * fragment is used.
	 */
	private Fragment getFragment() {
		if(moMerchTask) {
			return new HomeMerchTaskFragment();
		} else if(moStoreUser) {
			return new HomeStoreFragment();
		} else {
			return new HomeSalesFragment();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer through the view model, whose observer performs the
		// close, and only otherwise goes to the base tab handling.
		if(mBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
			homeVM.showDrawer(false);
		} else {
			focusFirstTabOrFinish();
		}
	}

	@Override
	protected void updateTabActionBar(int pos) {
		showActionBar(pos > 0);
	}

	@Override
	protected void bindViewModels() {
		// The provider is scoped to this activity, so fragments asking for HomeViewModel with this
		// activity receive the same instance and share its drawer and user data.
		homeVM = new ViewModelProvider(this).get(HomeViewModel.class);

		homeVM.getDrawerVisibility().observe(this, (visibility) -> {
			if(visibility != null) {
				updateDrawerUI(visibility);
			}
		});

		homeVM.getUser().observe(this, (user) -> {
			if(user != null) {
				updateUserUI(user);
			}
		});

		homeVM.getUserType().observe(this, (usertype) -> {
			if(usertype != null) {
				updateUserType(usertype);
			}
		});
	}

	/**
	 * This writes into acctBinding, so setupNavDrawer must already have inflated the header before
	 * a user value is delivered.
	 */
	protected void updateUserUI(Map<String, String> user) {
		acctBinding.usernameLbl.setText(user.get("username"));
		acctBinding.nameLbl.setText(user.get("fullname"));
	}

	protected void updateDrawerUI(boolean visibility) {
		if(visibility) {
			mBinding.drawerLayout.openDrawer(Gravity.START);
		} else {
			mBinding.drawerLayout.closeDrawer(Gravity.START);
		}
	}

	protected void updateUserType(String usertype) {
		acctBinding.usertypeLbl.setText(usertype);
	}

	@Override
	protected void setupNavDrawer() {
		// The header is inflated without a parent and then added to the NavigationView, which
		// takes over attaching it.
		acctBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.account_view, null, false);
		mBinding.navView.addHeaderView(acctBinding.getRoot());
		// A null tint list stops NavigationView from recolouring the menu icons, so they keep
		// their own colours.
		mBinding.navView.setItemIconTintList(null);
		mBinding.navView.setNavigationItemSelectedListener((item) -> {
			switch(item.getItemId()) {
			case R.id.action_settings:
				actionSettings();
				break;
			case R.id.action_sync:
				actionSync();
				break;
			case R.id.action_bulletin:
				actionBulletin();
				break;
			case R.id.action_log:
				actionLog();
				break;
			case R.id.action_logout:
				// Logout here only finishes this activity.
				finish();
				break;
			case R.id.action_note:
				actionReleaseNotes();
				break;
			}
			// Every selection, including an id not matched above, closes the drawer and is
			// reported as handled.
			homeVM.showDrawer(false);
			return true;
		});
	}

	protected void actionSettings() {
		startActivity(new Intent(this, AppSettingsActivity.class));
	}

	protected void actionSync() {
		// This opens the landing screen on its second tab and closes home, so returning from it
		// does not come back to this instance.
		Intent intent = new Intent(this, LandingActivity.class);
		intent.putExtra(HomeExtra.TAB, 1);
		startActivity(intent);
		finish();
	}

	protected void actionBulletin() {
		startActivity(new Intent(this, MobileBulletinsActivity.class));
	}

	protected void actionLog() {
		startActivity(new Intent(this, LogsActivity.class));
	}

	protected void actionReleaseNotes() {
		new ReleaseNotesDialog().show(getSupportFragmentManager(), "releaseNoteDialog");
	}
}
