/*
 * Counts unread bulletins created within the last three days on a background task and publishes
 * the count through LiveData. Each load cancels the earlier task before building and starting a
 * new one, which is then registered with the base view model.
 */
package com.ixronex.ssp.bulletin;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.time.LocalDate;

public class MobileBulletinStatsViewModel extends SFAViewModel {
	protected MutableLiveData<Integer> unreadLD;
	protected MobileBulletinDb db;
	protected SFABackgroundTask<Void, Void, Void, Integer> getUnreadTask;
	
	private static final int NEW_BULLETINS_DAYS = 3;
	
	public MobileBulletinStatsViewModel(Application application) {
		super(application);
	}

	@Override
	protected void initProperties() {
		super.initProperties();
		db = SFADatabase.getDao(MobileBulletinDb.class);
		unreadLD = new MutableLiveData<>();
	}

	public LiveData<Integer> getUnread() {
		return unreadLD;
	}
	
	public void load() {
		cancelTask(getUnreadTask);
		getUnreadTask = new SFABackgroundTask.Builder<Void, Void, Void, Integer>()
				.doInBackground((task, v) -> {
					// For a load on the 10th, afterDate is the 7th, so bulletins created on or
					// after that date with read flag "0" are counted.
					LocalDate afterDate = LocalDate.now().minusDays(NEW_BULLETINS_DAYS);
					
					MobileBulletinCriteria cri = new MobileBulletinCriteria();
					cri.setReadStatus("0");
					cri.setAfterDate(afterDate);
					
					return db.countBulletins(cri);
				})
				.post((task, data) -> unreadLD.postValue(data))
				.build();
		getUnreadTask.execute();
		addTask(getUnreadTask);
	}
}
