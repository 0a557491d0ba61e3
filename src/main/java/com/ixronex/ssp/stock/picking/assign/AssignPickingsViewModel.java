/*
 * Loads pickings from the server and assigns or unassigns one for the user, exposing the results
 * through LiveData. Each operation runs in its own AsyncTask that builds an APIManager from the
 * SyncProfile base URL, logs in, makes one AssignPickingService call and logs out. Server records
 * are flattened into string maps held in the shared pickings list. Assign and unassign swap the
 * returned record into that list, then post the list and a timestamp on syncLD. Failures become
 * ErrorMessage values posted on errorLD.
 */
package com.ixronex.ssp.stock.picking.assign;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.stock.picking.assign.api.AssignPicking;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AssignPickingsViewModel extends BaseViewModel {
	private static final String TAG = AssignPickingsViewModel.class.getSimpleName();
	
	private MutableLiveData<List<Map<String, String>>> pickingsLD;
	private MutableLiveData<Long> syncLD;
	
	private SyncProfile syncProfile;
	
	/**
	 * The current list: replaced by LoadPickingTask and changed in place by the assign tasks; it
	 * stays null until a load runs.
	 */
	private List<Map<String, String>> pickings;
	
	public AssignPickingsViewModel(Application app) {
		super(app);
		initProperties();
	}
	
	protected void initProperties() {
		syncProfile = new SyncProfile(getContext());
		
		pickingsLD = new MutableLiveData<>();
		syncLD = new MutableLiveData<>();
	}

	public void load() {
		new LoadPickingTask().execute();
	}
	
	public void assign(String pickingId) {
		new AssignPickingTask(pickingId).execute();
	}
	
	public void unassign(String pickingId) {
		new UnassignPickingTask(pickingId).execute();
	}
	
	public LiveData<List<Map<String, String>>> getPickings() {
		return pickingsLD;
	}
	
	public LiveData<Long> getSync() {
		return syncLD;
	}
	
	/**
	 * These keys are the ones the fragment reads when it renders, filters and clicks rows.
	 */
	private Map<String, String> parse(AssignPicking picking) {
		Map<String, String> pickingMap = new ArrayMap<>();
		pickingMap.put("id", picking.getId());
		pickingMap.put("picking_code", picking.getPickingCode());
		pickingMap.put("picking_date", picking.getPickingDate());
		pickingMap.put("mode", picking.getMode());
		pickingMap.put("picker_id", picking.getPickerId());
		pickingMap.put("picker_code", picking.getPickerCode());
		pickingMap.put("status", picking.getStatus());
		
		return pickingMap;
	}

	class LoadPickingTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... voids) {
			try {
				Log.d(TAG, "LoadPickingTask");
				
				APIManager apiManager = new APIManager(syncProfile.getBaseUrl());
				
				AuthService authService = new AuthService(apiManager);
				AssignPickingService apService = new AssignPickingService(apiManager);
				
				// Login sits outside the inner try, so a failed login skips logout and goes
				// straight to the outer catch.
				authService.login(syncProfile);
				
				try {
					List<AssignPicking> apickings = apService.listPickings();
					
					pickings = apickings.stream().map(picking -> {
						return parse(picking);
					}).collect(Collectors.toList());
				} finally {
					// Runs after a successful login whether or not the listing succeeded.
					authService.logout();
				}
			} catch (Throwable e) {
				// Any failure, login included, replaces the list with an empty one, so observers
				// see an empty list.
				pickings = new ArrayList<>();
				handleException(e);
			}
			
			return null;
		}
		
		@Override
		protected  void onPostExecute(Void v) {
			// Runs on the main thread after doInBackground, so it reads the list set there.
			pickingsLD.postValue(pickings);
		}
	}
	
	private class AssignPickingTask extends AsyncTask<Void, Void, Void> {
		private String pickingId;
		private AssignPicking cPicking;
		
		public AssignPickingTask(String pickingId) {
			this.pickingId = pickingId;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.d(TAG, "AssignPickingTask");
				
				APIManager apiManager = new APIManager(syncProfile.getBaseUrl());
				
				AuthService authService = new AuthService(apiManager);
				AssignPickingService apService = new AssignPickingService(apiManager);
				
				authService.login(syncProfile);
				
				try {
					cPicking = apService.assignPicker(pickingId);
				} finally {
					authService.logout();
				}
			} catch (Throwable e) {
				handleException(e);
			}
			
			return null;
		}
		
		@Override
		protected  void onPostExecute(Void v) {
			// cPicking stays null when the request failed, which makes the replacement a no-op;
			// the list and a new timestamp are still posted, so the fragment still starts a sync.
			replacePickingById(cPicking);
			pickingsLD.postValue(pickings);
			// The timestamp serves as a one-shot trigger that the fragment compares against its
			// lastSync.
			syncLD.postValue(System.currentTimeMillis());
		}
	}
	
	private class UnassignPickingTask extends AsyncTask<Void, Void, Void> {
		private String pickingId;
		private AssignPicking cPicking;
		
		public UnassignPickingTask(String pickingId) {
			this.pickingId = pickingId;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Log.d(TAG, "UnassignPickingTask");
				APIManager apiManager = new APIManager(syncProfile.getBaseUrl());
				
				AuthService authService = new AuthService(apiManager);
				AssignPickingService apService = new AssignPickingService(apiManager);
				
				authService.login(syncProfile);
				
				try {
					cPicking = apService.unassignPicker(pickingId);
				} finally {
					authService.logout();
				}
			} catch (Throwable e) {
				handleException(e);
			}
			
			return null;
		}
		
		@Override
		protected  void onPostExecute(Void v) {
			// The same steps as the assign task: a failed request still reposts the list and a
			// sync timestamp.
			replacePickingById(cPicking);
			pickingsLD.postValue(pickings);
			syncLD.postValue(System.currentTimeMillis());
		}
	}
	
	/**
	 * Checks run in order and the first match wins; any earlier type that also extends IOException
	 * would otherwise be reported as CONN. A throwable matching none of these posts no error.
	 */
	private void handleException(Throwable t) {
		ErrorMessage error = null;
		
		if (t instanceof InvalidUrlException) {
			error = new ErrorMessage(AssignPickingsError.URL, t.getMessage());
		} else if (t instanceof JsonParseException) {
			error = new ErrorMessage(AssignPickingsError.CONTENT, t.getMessage());
		} else if (t instanceof ServerErrorException) {
			error = new ErrorMessage(AssignPickingsError.SYS, t.getMessage());
		} else if (t instanceof HttpStatusException) {
			error = new ErrorMessage(AssignPickingsError.HTTP, t.getMessage());
		} else if (t instanceof IOException) {
			error = new ErrorMessage(AssignPickingsError.CONN, t.getMessage());
		}
		
		if (error != null) {
			errorLD.postValue(error);
		}
	}
	
	/**
	 * Scans the whole list and returns the index of the last matching id, or -1 when none matches.
	 */
	private int findPickingsIndexById(String id) {
		int index = -1;
		for (int i =0; i< pickings.size(); i++) {
			Map<String, String> apicking = pickings.get(i);
			if (id.equals(apicking.get("id"))) {
				index = i;
			}
		}
		
		return index;
	}
	
	private void replacePickingById(AssignPicking assignedPicking) {
		if (assignedPicking != null) {
			int index = findPickingsIndexById(assignedPicking.getId());

			// A returned picking whose id is not in the list is dropped.
			if (index >= 0) {
				pickings.set(index, parse(assignedPicking));
			}
		}
	}
}
