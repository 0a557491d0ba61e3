/*
 * Loads a division's bulletin list on a background task, posts it through LiveData, and marks
 * single bulletins read. The list is stored in a field during the background step and posted from
 * the post step. A new load cancels the previous task first.
 */
package com.ixronex.ssp.bulletin;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.List;
import java.util.Map;

public class MobileBulletinsViewModel extends SFAViewModel {
	protected List<Map<String, String>> bulletins;
	protected MobileBulletinDb db;
	protected MutableLiveData<List<Map<String, String>>> bulletinsLD;
	
	protected SFABackgroundTask<Void, Void, Void, Void> loadBulletinsTask;
	
	public MobileBulletinsViewModel(Application application) {
		super(application);
	}

	@Override
	protected void initProperties() {
		super.initProperties();
		db = SFADatabase.getDao(MobileBulletinDb.class);
		bulletinsLD = new MutableLiveData<>();
	}

	public LiveData<List<Map<String, String>>> getBulletins() {
		return bulletinsLD;
	}
	
	public void loadBulletins(String divId) {
		cancelTask(loadBulletinsTask);
		loadBulletinsTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
				.doInBackground((task, v) -> {
					bulletins = db.loadBulletin(divId);
					return null;
				})
				.post((task, v) -> bulletinsLD.postValue(bulletins))
				.build();
		
		loadBulletinsTask.execute();
		addTask(loadBulletinsTask);
	}
	
	/**
	 * Runs the database update on the calling thread without a background task and discards its
	 * boolean result.
	 */
	public void loadIsRead(String id) {
		db.updateIsRead(id);
	}
}
