/*
 * Fills the merchandising home screen through the HomeFragment callbacks. initUI wires the menu,
 * the sync warning and the customer button, and hides the nav panel. updateDivisionUI fills the
 * division spinner, and updateLockUI shows either the nav panel or the sync warning. Picking a
 * spinner entry calls actionSetDivision. selectDivision moves the spinner only when the wanted
 * entry is not already selected, so a programmatic selection does not trigger the listener a
 * second time for the same division.
 */
package com.ixronex.ssp.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.HomeMerchTaskFragmentBinding;
import com.ixronex.ssp.customer.CustomersActivity;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.releasenote.ReleaseNotesDialog;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.List;
import java.util.Map;

/**
 * Home tab for merchandising-task users: the user and division header and the customer list,
 * from which the tasks of each visit are done.
 */
public class HomeMerchTaskFragment extends HomeFragment {
	private HomeMerchTaskFragmentBinding mBinding;
	private SpinnerAdapter divisionAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The binding is kept in a field because every later callback reaches its views through
		// it, so those callbacks rely on onCreateView having run.
		mBinding = HomeMerchTaskFragmentBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}

	@Override
	protected void initUI() {
		mBinding.menuBtn.setOnClickListener(v -> actionShowDrawer(true));
		// The nav panel stays hidden until updateLockUI reports the app as unlocked.
		mBinding.navPanel.setVisibility(View.GONE);
		mBinding.lblSyncWarning.setOnClickListener(v -> actionSync());
		// Opens CustomersActivity with no extras.
		mBinding.btnCustomer.setOnClickListener(v -> startActivity(new Intent(getContext(), CustomersActivity.class)));

		// The adapter is created empty; updateDivisionUI fills it with one SpinnerItem per
		// division, each carrying the DivisionObject as its value.
		divisionAdapter = new SpinnerAdapter(getContext());
		mBinding.divisionSpinner.setAdapter(divisionAdapter);
		// Fires both for user picks and for programmatic setSelection calls.
		mBinding.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Both casts hold because updateDivisionUI only adds SpinnerItem entries whose
				// value is a DivisionObject.
				actionSetDivision((DivisionObject) ((SpinnerItem) adapterView.getAdapter().getItem(i)).getValue());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	@Override
	protected void updateUserUI(Map<String, String> user) {
		mBinding.fullname.setText(user.get("fullname"));
	}

	@Override
	protected void updateUserType(String usertype) {
		mBinding.userType.setText(usertype);
	}

	@Override
	protected void updateDivisionUI(List<DivisionObject> divisions) {
		// Clears the adapter first, so a repeated call replaces the entries rather than appending
		// duplicates.
		divisionAdapter.clear();
		for (DivisionObject div : divisions) {
			divisionAdapter.add(new SpinnerItem(div.toString(), div));
		}
		// After a refill, reselects the division whose id is in MyApplication.SELECTED_DIVISION;
		// if no entry has that id, this call selects nothing.
		selectDivision(MyApplication.SELECTED_DIVISION);
	}

	@Override
	protected void updateDivisionUI(DivisionObject division) {
		// Shows the division's username and moves the spinner to the entry with the same id.
		mBinding.divisionUsername.setText(division.getUsername());
		selectDivision(division.getId());
	}

	private void selectDivision(String id) {
		// Compares each entry's id with equals against the given id, so a null id matches no entry
		// and the spinner is left unchanged.
		for (int i = 0; i < divisionAdapter.getCount(); i++) {
			// Only reselects when the position differs, because a changed selection fires
			// onItemSelected, which calls actionSetDivision again.
			if (((DivisionObject) divisionAdapter.getItem(i).getValue()).getId().equals(id)
					&& mBinding.divisionSpinner.getSelectedItemPosition() != i) {
				mBinding.divisionSpinner.setSelection(i);
			}
		}
	}

	@Override
	protected void updateLockUI(boolean lock) {
		// The label is shared with updateWarnUI, so the lock text is set again here in case a
		// warning replaced it.
		mBinding.lblSyncWarning.setText(getString(R.string.lock_sync));
		// When locked, the sync warning shows and the nav panel hides; when unlocked, the reverse,
		// so after this call only one of the two is visible.
		ViewUtil.show(mBinding.lblSyncWarning, lock);
		ViewUtil.show(mBinding.navPanel, !lock);
	}

	@Override
	protected void updateWarnUI(String warn) {
		// Reuses the sync warning label for any warning and shows it whatever the lock state;
		// tapping it still calls actionSync.
		mBinding.lblSyncWarning.setText(warn);
		ViewUtil.show(mBinding.lblSyncWarning);
	}

	@Override
	protected void actionReleaseNotes() {
		// The dialog is added to the activity's fragment manager under the tag
		// "releaseNotesDialog".
		new ReleaseNotesDialog().show(getActivity().getSupportFragmentManager(), "releaseNotesDialog");
	}
}
