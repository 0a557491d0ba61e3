/*
 * Shows the picking list posted by AssignPickingsViewModel and lets the current user claim an open
 * picking or release one they hold, then runs a sync. Each row is a map of string fields, and
 * tapping a row opens a confirmation dialog that calls assign or unassign on the view model. When
 * that call finishes, the view model posts the list and a timestamp, and a newer timestamp starts
 * SyncViewModel.sync() once. Sync progress drives a progress dialog and a reload of
 * PickingsViewModel. Errors from either view model become a message dialog. All three view models
 * are scoped to the host activity.
 */
package com.ixronex.ssp.stock.picking.assign;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PickingSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.dialog.SimpleProgressDialog;
import com.ixronex.ssp.stock.picking.PickingsViewModel;
import com.ixronex.ssp.sync.SyncProgress;
import com.ixronex.ssp.sync.SyncStage;
import com.ixronex.ssp.sync.SyncStatus;
import com.ixronex.ssp.sync.SyncViewModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class AssignPickingsFragment extends SimpleRecyclerFragment<Map<String, String>, PickingSubviewBinding> {
	private AssignPickingsViewModel assignPickingsVM;
	private SyncViewModel syncVM;
	private PickingsViewModel pickingsVM;
	
	/**
	 * Timestamp of the last sync request this fragment acted on; a sync value that is not newer is
	 * ignored.
	 */
	private long lastSync;
	
	private SimpleProgressDialog progressDialog;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Restoring the value matters because the activity-scoped sync LiveData keeps its last
			// timestamp and delivers it again to the new observer; without the saved value that
			// old timestamp would start a second sync.
			lastSync = savedInstanceState.getLong("lastSync", lastSync);
		}
		
		bindViewModels();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("lastSync", lastSync);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		// The floating button shows a sync icon because its click starts a manual sync.
		mBinding.actionBtn.setImageResource(R.mipmap.sync);
	}
	
	protected void bindViewModels() {
		// Scoping to the activity keeps the view model and its LiveData values alive across
		// fragment recreation.
		assignPickingsVM = new ViewModelProvider(getActivity()).get(AssignPickingsViewModel.class);
		// Observers are bound to the view lifecycle so they stop when the view is destroyed; null
		// values are skipped.
		assignPickingsVM.getPickings().observe(getViewLifecycleOwner(), pickings -> {
			if (pickings != null) {
				setData(pickings);
			}
		});
		assignPickingsVM.getSync().observe(getViewLifecycleOwner(), sync -> {
			if (sync != null) {
				actionSync(sync);
			}
		});
		assignPickingsVM.getError().observe(getViewLifecycleOwner(), error -> {
			if (error != null) {
				handleAssignError(error);
			}
		});
		
		syncVM = new ViewModelProvider(getActivity()).get(SyncViewModel.class);
		syncVM.getSyncProgress().observe(getViewLifecycleOwner(), progress -> {
			if (progress != null) {
				updateUI(progress);
			}
		});
		syncVM.getError().observe(getViewLifecycleOwner(), error -> {
			if (error != null) {
				handleSyncError(error);
			}
		});
		
		// Not observed; it is used only to reload pickings once a sync ends.
		pickingsVM = new ViewModelProvider(getActivity()).get(PickingsViewModel.class);
	}
	
	@Override
	protected SimpleLayoutRenderer<PickingSubviewBinding> initLayoutRenderer() {
		return (ViewGroup parent) -> {
			return inflate(parent, R.layout.picking_subview);
		};
	}

	@Override
	protected SimpleRowRenderer<Map<String, String>, PickingSubviewBinding> initRowRenderer() {
		return (int position, Map<String, String> picking, PickingSubviewBinding binding, SimpleRowData<Map<String, String>> prevData) -> {
			// A date header appears only on the first row and on rows whose picking_date differs
			// from the previous row, ignoring case; dates A, A, B put headers on rows 0 and 2.
			String date = null;
			if (position == 0) {
				date = MyApplication.getDisplayDate(picking.get("picking_date"));
			} else {
				Map<String, String> prev = prevData.get(position-1);
				if (!picking.get("picking_date").equalsIgnoreCase(prev.get("picking_date"))) {
					date = MyApplication.getDisplayDate(picking.get("picking_date"));
				}
			}
			
			setText(binding.txtHeader, date);
			setText(binding.txtDocCode, picking.get("picking_code"));
			setText(binding.txtMode, getModeLabel(picking.get("mode")));
			setText(binding.txtPicker, picking.get("picker_code"));
		};
	}
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		// No data source is used; rows arrive only through setData in the pickings observer.
		return null;
	}

	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (int position, Map<String, String> picking) -> {
			String pickerId = picking.get("picker_id");
			String status = picking.get("status");

			// The current user's own picking offers unassign; an open one (picker_id and status
			// both "0") offers assign; any other row does nothing on tap.
			if (MyApplication.USER_ID.equals(pickerId)) {
				String pInfo = getPickingInfo(picking);
				String msg = getString(R.string.unassign_picking_n, pInfo);
				
				SimpleDialog.error(getContext())
						.setMessage(msg)
						.setPositiveButton(R.string.Yes, (DialogInterface dialog, int which) -> {
							// Loading is shown before the asynchronous request, whose result
							// arrives through the view model's LiveData.
							showLoading(true);
							assignPickingsVM.unassign(picking.get("id"));
						}).setNegativeButton(R.string.No, null).show();
			} else if ("0".equalsIgnoreCase(pickerId) && "0".equalsIgnoreCase(status)) {
				String pInfo = getPickingInfo(picking);
				String msg = getString(R.string.assign_picking_n, pInfo);
				
				SimpleDialog.warning(getContext())
						.setMessage(msg)
						.setPositiveButton(R.string.Yes, (DialogInterface dialog, int which) -> {
							showLoading(true);
							assignPickingsVM.assign(picking.get("id"));
						}).setNegativeButton(R.string.No, null).show();
			}
		};
	}
	
	/**
	 * Mode "0" gives the code alone; otherwise the mode label is appended, so code P1 with mode
	 * "2" gives "P1 [" plus the Case text plus "]".
	 */
	private String getPickingInfo(Map<String, String> picking) {
		String pickingCode = picking.get("picking_code");
		String mode = picking.get("mode");
		
		String pInfo = pickingCode;
		if (!"0".equals(mode)) {
			pInfo = pickingCode + " [" + getModeLabel(mode) + "]";
		}
		
		return pInfo;
	}
	
	protected void handleAssignError(ErrorMessage error) {
		String msg = error.getMessage();
		
		// CONN, URL and CONTENT are replaced by localized text; HTTP, AUTH, SYS and any other code
		// keep the error's own message.
		if (error.getCode() == AssignPickingsError.CONN) {
			msg = getString(R.string.check_conn_or_try_later);
		} else if (error.getCode() == AssignPickingsError.URL) {
			msg = getString(R.string.invalid_sync_url);
		} else if (error.getCode() == AssignPickingsError.HTTP) {
			msg = error.getMessage();
		} else if (error.getCode() == AssignPickingsError.AUTH) {
			msg = error.getMessage();
		} else if (error.getCode() == AssignPickingsError.CONTENT) {
			msg = getString(R.string.invalid_res_server);
		}
		
		SimpleDialog.error(getContext())
				.setMessage(msg)
				.show();
	}
	
	protected void handleSyncError(ErrorMessage error) {
		String msg = error.getMessage();
		
		// sync error codes: 1 connection, 4 url, 2 http, 3 auth, 5 content, 7 deadlock
		if (error.getCode() == 1) {
			msg = getString(R.string.check_conn_or_try_later);
		} else if (error.getCode() == 4) {
			msg = getString(R.string.invalid_sync_url);
		} else if (error.getCode() == 2) {
			// HTTP and auth errors, and any code not listed, show the message unchanged.
			msg = error.getMessage();
		} else if (error.getCode() == 3) {
			msg = error.getMessage();
		} else if (error.getCode() == 5) {
			msg = getString(R.string.invalid_res_server);
		} else if (error.getCode() == 7) {
			msg = getString(R.string.sync_deadlock);
		}
		
		SimpleDialog.error(getContext())
				.setMessage(msg)
				.show();
	}
	
	/**
	 * Maps "1" to the Loose label and "2" to the Case label; any other value returns null.
	 */
	public String getModeLabel(String mode) {
		String label = null;
		
		switch (mode) {
			case "1": label = getString(R.string.Loose); break;
			case "2": label = getString(R.string.Case); break;
		}
		
		return label;
	}
	
	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		return (String s, Map<String, String> picking) -> {
			// Search text is matched against picking_code only.
			return containsIgnoreCase(s, picking.get("picking_code"));
		};
	}

	private void updateUI(SyncProgress progress) {
		// The progress dialog is updated first, so on completion it is dismissed before the
		// success dialog appears.
		updateProgressDialog(progress);

		// 10: sync completed
		if (progress.getStatus() == SyncStatus.COMPLETED) {
			SimpleDialog.success(getContext())
				.setMessage(R.string.syncCompleted)
				.show();
		}
	}
	
	private void updateProgressDialog(SyncProgress progress) {
		// status 1: started, 2: processing, 10: completed, 20: error
		switch (progress.getStatus()) {
			case SyncStatus.START : initProgress(); break;
			case SyncStatus.IN_PROGRESS : showProgress(progress); break;
			case SyncStatus.COMPLETED:
			// Completed and failed both fall through to dismiss the dialog and reload
			// PickingsViewModel, clearing it before loading.
			case SyncStatus.FAILED: dismissProgress();
				pickingsVM.cleanup();
				pickingsVM.load(); 
				break;
		}
	}
	
	private void initProgress() {
		// The dialog is created once and reused; init() resets it at the start of each sync.
		if (progressDialog == null) {
			progressDialog = new SimpleProgressDialog(getContext());
		}
		progressDialog.init();
		progressDialog.setMessage(getString(R.string.sync_started));
		progressDialog.show();
	}
	
	private void showProgress(SyncProgress progress) {
		// Progress that arrives before any START is ignored because no dialog exists yet.
		if (progressDialog != null) {
			String message = getProgressMessage(progress);
			if (message != null) {
				progressDialog.setMessage(message);
			}
			progressDialog.setProgress(progress.getCurrent());
			// Keeps the maximum at least 1, so a stage reporting length 0 gets a maximum of 1.
			progressDialog.setMax(Math.max(progress.getLength(), 1));
			progressDialog.setIndeterminate(false);
			progressDialog.show();
		}
	}
	
	private String getProgressMessage(SyncProgress progress) {
		String message = null;
		
		// stage 1: auth, 2: download, 4: sign out
		switch(progress.getStage()) {
			case SyncStage.LOGIN: message = getString(R.string.auth_user); break;
			case SyncStage.DOWNLOAD_RECORDS: 
                // The download message is set only when a parameter is present and uses the first
                // one; otherwise the message stays null and the previous text remains.
                if (progress.getParams().size() > 0) {
                    message = getString(R.string.update_record, progress.getParams().get(0));
                }break;
            case SyncStage.LOGOUT: message = getString(R.string.finish_logout); break;
		}
		
		return message;
	}
	
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected View.OnClickListener initOnFloatingButtonClickListener() {
		return (View view) -> {
			// A manual tap syncs immediately, without the lastSync check.
			actionSync();
		};
	}
	
	private void actionSync() {
		syncVM.sync();
	}
	
	private void actionSync(long sync) {
		// Only newer timestamps sync: with lastSync 1000, a re-delivered 1000 is ignored, while
		// 2000 syncs and lastSync becomes 2000.
		if (lastSync < sync) {
			syncVM.sync();
			lastSync = sync;
		}
	}
}
