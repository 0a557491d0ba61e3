/*
 * Holds the credit note detail rows and an amount-update signal shared by the fragments of one
 * activity. load publishes a copy of MyApplication.SALES_DETAIL_LIST, which stays the shared
 * source of the rows. deleteDetail changes that shared list, then republishes the rows and signals
 * an amount update.
 */
package com.ixronex.ssp.creditnote;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VanCreditNoteViewModel extends BaseViewModel {
	
	private MutableLiveData<Boolean> updateAmtLD;
	/**
	 * Once set, this flag is never reset, so every post carries true.
	 */
	private boolean updateAmt;
	
	private MutableLiveData<List<Map<String, String>>> detailsLD;
	private List<Map<String, String>> details;
	
	public VanCreditNoteViewModel(@NonNull Application application) {
		super(application);
		
		initProperties();
	}
	
	private void initProperties() {		
		updateAmtLD = new MutableLiveData<>();
		
		detailsLD = new MutableLiveData<>();
	}
	
	public LiveData<Boolean> getUpdateAmt() {
		return updateAmtLD;
	}
	
	public LiveData<List<Map<String, String>>> getDetails() {
		return detailsLD;
	}

	public void load() {
		loadDetails();
	}
	
	private void loadDetails() {
		// The list is copied, so later changes to the shared Vector do not alter a list already
		// handed to observers; the row maps themselves are still shared.
		details = new ArrayList<>(MyApplication.SALES_DETAIL_LIST);
		detailsLD.postValue(details);
	}
	
	public void deleteDetail(String uuid) {
		for(int i = 0;i < MyApplication.SALES_DETAIL_LIST.size();i++) {
			Map<String, String> rowData = MyApplication.SALES_DETAIL_LIST.get(i);
			// The UUID comparison ignores case, and only the first matching row is queued for
			// deletion.
			if(rowData.get("UUID").equalsIgnoreCase(uuid)) {
				MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(rowData);
				break;
			}
		}

		// Removes every queued row from the live list, including rows queued by earlier deletes.
		for(int i = 0;i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size();i++) {
			Map<String, String> rowData = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
			MyApplication.SALES_DETAIL_LIST.remove(rowData);
		}
		
		loadDetails();
		updateAmt();
	}
	
	public void updateAmt() {
		updateAmt = true;
		// LiveData notifies observers on each post even when the value is unchanged, so each call
		// signals again.
		updateAmtLD.postValue(updateAmt);
	}
}
