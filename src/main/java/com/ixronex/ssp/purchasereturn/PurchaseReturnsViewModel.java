/*
 * Loads the selected division's purchase returns on a background thread and publishes them through
 * a LiveData list that the list fragment observes. load hands the previous LoadPurchaseReturnsTask
 * to cancelTask, starts a new one and registers it with addTask. delete removes a record, logs any
 * failure and reloads in either case.
 */
package com.ixronex.ssp.purchasereturn;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class PurchaseReturnsViewModel extends SFAViewModel {
	private static final String TAG = PurchaseReturnsViewModel.class.getSimpleName();
	
	private PurchaseReturnDb db;
	
	private MutableLiveData<List<Map<String, String>>> purchaseReturnsLD;
	
	private LoadPurchaseReturnsTask loadPurchaseReturnsTask;
	
	public PurchaseReturnsViewModel(Application app) {
		super(app);
	}
	
	@Override
	protected void initProperties() {
		super.initProperties();
		
		db = SFADatabase.getDao(PurchaseReturnDb.class);

		purchaseReturnsLD = new MutableLiveData<>();
	}
	
	public MutableLiveData<List<Map<String, String>>> getPurchaseReturns() {
		return purchaseReturnsLD;
	}
	
	public void load() {
		cancelTask(loadPurchaseReturnsTask);
		
		loadPurchaseReturnsTask = new LoadPurchaseReturnsTask();
		loadPurchaseReturnsTask.execute();
		addTask(loadPurchaseReturnsTask);
	}
	
	/**
	 * The delete runs on the calling thread, the dialog's click handler in the list screen. The
	 * list is reloaded even when it throws.
	 */
	protected void delete(String id) {
		try {
			db.delete(id);
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		load();
	}
	
	private class LoadPurchaseReturnsTask extends AsyncTask<Void, Void, Void> {
		private List<Map<String, String>> purchaseReturns;
		
		@Override
		protected Void doInBackground(Void... params) {
			// The division is read when the task runs, so a changed selection applies on the next
			// load.
			purchaseReturns = db.loadDivisionPurchaseReturn(MyApplication.SELECTED_DIVISION);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) {
			// onPostExecute runs on the main thread, so setValue is allowed. A null result is
			// published too, and the fragment's observer ignores it.
			purchaseReturnsLD.setValue(purchaseReturns);
		}
	}
}
