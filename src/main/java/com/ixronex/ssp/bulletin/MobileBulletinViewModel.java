/*
 * Loads one bulletin and its photos off the main thread and publishes them through two LiveData
 * objects. initProperties creates the dao handle and both LiveData, so it must have run before
 * load or either getter is used. load runs a background task that posts the bulletin row first and
 * the decoded photo list second, so an observer can see the text before the pictures arrive.
 */
package com.ixronex.ssp.bulletin;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One bulletin for MobileBulletinFragement: its row, and its photos decoded from their hex text.
 */
public class MobileBulletinViewModel extends SFAViewModel {
	protected MobileBulletinDb db;
	protected MutableLiveData<Map<String, String>> bulletinLD;
	protected MutableLiveData<List<Bitmap>> photosLD;
	protected SFABackgroundTask<Void, Void, Void, Void> loadTask;

	public MobileBulletinViewModel(Application application) {
		super(application);
	}

	@Override
	protected void initProperties() {
		super.initProperties();
		db = SFADatabase.getDao(MobileBulletinDb.class);
		bulletinLD = new MutableLiveData<>();
		photosLD = new MutableLiveData<>();
	}

	public LiveData<Map<String, String>> getBulletin() {
		return bulletinLD;
	}

	public LiveData<List<Bitmap>> getPhotos() {
		return photosLD;
	}

	public void load(String id) {
		cancelTask(loadTask);
		// The task from the previous call is handed to cancelTask before loadTask is overwritten
		// with the new one.
		loadTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
				.doInBackground((task, v) -> {
					// postValue is used because this runs on a background thread.
					bulletinLD.postValue(db.findBulletin(id));
					List<Bitmap> photos = new ArrayList<>();
					for (Map<String, String> row : db.findBulletinPhotos(id)) {
						String photo = row.get("photo_01");
						// A null photo becomes an empty array. decodeByteArray returns null for
						// data it cannot decode, and such rows are skipped, so the list can be
						// shorter than the rows or empty.
						byte[] bytes = photo == null ? new byte[0] : Util.toByteArray(photo);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						if (bitmap != null) {
							photos.add(bitmap);
						}
					}
					photosLD.postValue(photos);
					return null;
				})
				.build();
		loadTask.execute();
		addTask(loadTask);
	}
}
