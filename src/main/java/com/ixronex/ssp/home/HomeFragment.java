/*
 * Serves as an abstract base for the home tab fragments and prepares the shared state they depend
 * on. On a fresh start it resets global values in MyApplication from the database, and each time
 * the activity is created it runs database upkeep, binds view models scoped to the activity and
 * may show release notes. The loading indicator stays on until both the user profile and the lock
 * state have arrived. Subclasses supply the user, division and release-note UI, while this class
 * provides shared navigation actions.
 */
package com.ixronex.ssp.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.bulletin.MobileBulletinsActivity;
import com.ixronex.ssp.collection.upload.ColsUploadActivity;
import com.ixronex.ssp.creditnote.upload.CreditNotesActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.division.DivisionViewModel;
import com.ixronex.ssp.home.flow.FlowService;
import com.ixronex.ssp.home.lock.LockAppViewModel;
import com.ixronex.ssp.invoice.upload.InvoicesUploadActivity;
import com.ixronex.ssp.landing.LandingActivity;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.GenerateThumbnailTask;

import java.util.List;
import java.util.Map;

public abstract class HomeFragment extends SFAFragment {
	protected static final int LIST_BULETTINS = 1;
	private static final String TAG = HomeFragment.class.getSimpleName();

	protected LockAppViewModel lockAppVM;
	protected DivisionViewModel divisionVM;
	protected HomeViewModel homeVM;

    protected SspDb sspDb;
    protected SysSettings sysSettings;
    protected String moSyncLock;
	protected FlowService flowService;

    protected boolean syncLockResolved;
    protected boolean userInfoResolved;

	protected ItemListType itemListType = ItemListType.List;
	protected int screenWidth;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
		// The fields assigned in this method are used by onActivityCreated and the observers, so
		// this setup has to run before them.
		sspDb = SFADatabase.getDao(SspDb.class);

        sysSettings = new SysSettings(getContext());
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		moSyncLock  = sysSettings.getMoSyncLock();
		flowService = new FlowService(sysSettings);

		// Globals are reset only on first creation, so a fragment recreated from saved state keeps
		// the current selected division and credit values.
		if(savedInstanceState == null) {
			MyApplication.SELECTED_DIVISION = "";
			MyApplication.MAX_DTL_LINE   = sspDb.loadMaxDtlLineSetting(getContext());
			MyApplication.MO_CHECK_CREDIT= sspDb.loadCheckCreditSetting(getContext());
			MyApplication.CHECK_CREDIT   = 0;
			// Only the first ';'-separated part of the setting is used. "1;x" gives 1, while a
			// non-numeric first part such as "abc;5" makes the parse fail and leaves 0.
			String[] config = MyApplication.MO_CHECK_CREDIT.split(";");
			if(config.length > 0) {
				try {
					MyApplication.CHECK_CREDIT = Integer.parseInt(config[0]);
				} catch(Exception e) {
					MyApplication.CHECK_CREDIT = 0;
				}
			}

			MyApplication.updatePercentDec();
		}

		// Both flags start false so the loading indicator stays on until each observer has
		// reported.
		userInfoResolved = false;
		syncLockResolved = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading(true);

        sspDb.purgeAppLog();
		sspDb.assertAutoIncrement();

		bindViewModels();

		checkReleaseNotes();

		if(sspDb.needSyncItemThumnail(getContext())) {
			GenerateThumbnailTask task = new GenerateThumbnailTask(getContext());
			task.execute();
		}
    }

    @Override
	protected void bindViewModels() {
		lockAppVM = new ViewModelProvider(getActivity()).get(LockAppViewModel.class);
		lockAppVM.getLock().observe(getViewLifecycleOwner(), (lock) -> {
			if(lock != null) {
				updateLockUI(lock);

				// updateLoading is called after each flag is set, so whichever of the lock or user
				// result comes last is the one that hides the loading indicator.
				syncLockResolved = true;
				updateLoading();
			}
		});
		// Unlike the other observers, this passes null warnings through to updateWarnUI.
		lockAppVM.getWarn().observe(getViewLifecycleOwner(), this::updateWarnUI);

		homeVM = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
		homeVM.getUser().observe(getViewLifecycleOwner(), (user) -> {
			if(user != null) {
				updateUserUI(user);
				userInfoResolved = true;
				updateLoading();
			}
		});

		homeVM.getUserType().observe(getViewLifecycleOwner(), (usertype) -> {
			if(usertype != null) {
				updateUserType(usertype);
			}
		});
		// Loading is started only after the observers are attached, because a value posted to
		// LiveData is delivered to observers that are active.
		homeVM.loadUserProfile();

		divisionVM = new ViewModelProvider(getActivity()).get(DivisionViewModel.class);
		divisionVM.getDivisions().observe(getViewLifecycleOwner(), (divisions) -> {
			if(divisions != null) {
				updateDivisionUI(divisions);
			}
		});

		divisionVM.getDivision().observe(getViewLifecycleOwner(), (division) -> {
			if(division != null) {
				updateDivisionUI(division);
			}
		});
		divisionVM.load();
	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = prefs.edit();
		String listType = prefs.getString("ItemList", null);
		// On first use the list style "List" is written as the default. Otherwise the stored name
		// is turned back into the enum.
		if(listType != null) {
			itemListType = ItemListType.valueOf(listType);
		} else {
			editor.putString("ItemList", ItemListType.List.toString());
		}
		editor.apply();

		// The lock is checked again and the global division applied again on every resume, so
		// changes made on other screens show up when returning.
		lockAppVM.check();
		updateDivision();
	}

	protected void updateDivision() {
    	divisionVM.setDivision(MyApplication.SELECTED_DIVISION);
	}

	void actionSetDivision(DivisionObject divObj) {
		divisionVM.setDivision(divObj);
	}

	protected void actionShowDrawer(boolean visible) {
		homeVM.showDrawer(visible);
	}

	protected void updateLockUI(boolean lock) {

	}

	protected void updateWarnUI(String warn) {
	}

	protected void updateLoading() {
		// The indicator is hidden only when both flags are true. For example, with the user
		// resolved but the lock not yet resolved, showLoading(true) is called.
		showLoading(!(userInfoResolved && syncLockResolved));
	}

	protected abstract void updateUserUI(Map<String, String> user);
	protected abstract void updateDivisionUI(List<DivisionObject> divisions);
	protected abstract void updateDivisionUI(DivisionObject division);
	protected abstract void updateUserType(String usertype);

	protected abstract void actionReleaseNotes();

	protected void actionSync() {
		Intent intent = new Intent(getContext(), LandingActivity.class);
		intent.putExtra(HomeExtra.TAB, 1);
		startActivity(intent);
		finish();
	}

    protected void actionColUpload() {
        startActivity(new Intent(getContext(), ColsUploadActivity.class));
    }

	protected void actionInvoice() {
		startActivity(new Intent(getContext(), InvoicesUploadActivity.class));
	}

	protected void actionBulletin() {
    	// The request code lets the result of the bulletins screen be recognised when it comes
    	// back.
    	startActivityForResult(new Intent(getContext(), MobileBulletinsActivity.class), LIST_BULETTINS);
	}

	protected void actionUploadCreditNote() {
		startActivity(new Intent(getContext(), CreditNotesActivity.class));
	}

	// Shows the release notes once each time the release counter grows
	private void checkReleaseNotes() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		int releaseCnt = prefs.getInt("ReleaseCounter", 0);

		Log.d(TAG, "Checking release version: " + 30719 + " vs " + releaseCnt);
		// The constant is saved before the dialog is shown, so for a given constant the notes
		// appear at most once until the stored counter falls below it again.
		if(30719 > releaseCnt) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("ReleaseCounter", 30719);
			editor.apply();

			actionReleaseNotes();
		}
	}
}
