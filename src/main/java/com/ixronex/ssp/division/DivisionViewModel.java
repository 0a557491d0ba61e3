/*
 * Holds the current user's divisions and the selected division, publishes both as LiveData, and
 * copies the selection into MyApplication static fields. load() must run before
 * setDivision(String), because it fills the list that the lookup searches. Selecting a division
 * object writes the globals and posts the new value.
 */
package com.ixronex.ssp.division;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;

public class DivisionViewModel extends SFAViewModel {
	private SspDb db;
	
	private MutableLiveData<DivisionObject> divisionLD;
	private MutableLiveData<List<DivisionObject>> divisionsLD;
	
	private DivisionObject division;
	private List<DivisionObject> divisions;
	
	public DivisionViewModel(Application application) {
		super(application);
	}
	
	@Override
	protected void initProperties() {
		super.initProperties();
		
		this.db = SFADatabase.getDao(SspDb.class);
		
		this.divisionLD   = new MutableLiveData<>();
		this.divisionsLD  = new MutableLiveData<>();
	}
	
	public LiveData<DivisionObject> getDivision() { return divisionLD; }
	public LiveData<List<DivisionObject>> getDivisions() { return divisionsLD; }
	
	/**
	 * Prefers the selection already stored in MyApplication and otherwise takes the first row. If
	 * the stored id is not in the list, nothing is selected and there is no fallback to the first
	 * row.
	 */
	public void load() {
		this.divisions = db.loadDivisionByUserID(getContext(), MyApplication.USER_ID);
		divisionsLD.postValue(this.divisions);
		
		if (MyApplication.SELECTED_DIVISION != null && !MyApplication.SELECTED_DIVISION.isEmpty()) {
			setDivision(MyApplication.SELECTED_DIVISION);
		} else if (!divisions.isEmpty()) {
			setDivision(divisions.get(0).getId());
		}
	}
	
	public void setDivision(String divisionID) {
		// Searches the list for the id; with no match the result is null, which the overload below
		// ignores.
		DivisionObject division = divisions.stream()
				.filter(d -> d.getId().equals(divisionID))
				.findFirst()
				.orElse(null);
		
		setDivision(division);
	}
	
	public void setDivision(DivisionObject dObj) {
		// A null object leaves the previous selection and the globals unchanged.
		if (dObj != null) {
			this.division = dObj;
			
			MyApplication.SELECTED_DIVISION = this.division.getId();
			// Only a code of exactly "ALL" sets the flag, since the comparison is case-sensitive.
			MyApplication.SELECTED_DIVISION_ALL = this.division.getCode().equals("ALL");
			MyApplication.SELECTED_COMPANY = this.division.getCompanyID();
			
			MyApplication.DIVISION_LOCATION_ID = this.division.getLocationID();
			MyApplication.USER_DIVISION_LOCATION_ID = this.division.getUserLocationID();
			MyApplication.USER_DIVISION_BAD_LOCATION_ID = this.division.getUserBadLocationID();
			
			// postValue allows this to run off the main thread; observers receive the latest value
			// posted.
			divisionLD.postValue(this.division);
		}
	}
}
