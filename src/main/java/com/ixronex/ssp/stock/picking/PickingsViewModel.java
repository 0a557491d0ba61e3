/*
 * Reads picking lists from StkDb and exposes them as LiveData for fragments to observe. load reads
 * both the mobile list and the unsynced list and posts each one. delete removes a picking and then
 * reloads both lists. Fragments observe the getters and call load to refresh.
 */
package com.ixronex.ssp.stock.picking;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.stock.StkDb;

import java.util.List;
import java.util.Map;

public class PickingsViewModel extends BaseViewModel {
    private StkDb db;
    private List<Map<String, String>> pickings;
    private MutableLiveData<List<Map<String, String>>> pickingsLD;

    private List<Map<String, String>> unsyncPickings;
    private MutableLiveData<List<Map<String, String>>> unsyncPickingsLD;
    
    public PickingsViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties(){
        db = new StkDb(getContext());
        pickingsLD = new MutableLiveData<>();
        unsyncPickingsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getPickings(){
        return pickingsLD;
    }

    public LiveData<List<Map<String, String>>> getUnsyncPickings(){
        return unsyncPickingsLD;
    }
    
    public void load(){
        // The plain fields keep the last lists read. postValue hands those same lists to observers
        // on the main thread, and if several posts arrive before dispatch, only the latest is
        // kept.
        pickings = db.getMobilePickings();
        pickingsLD.postValue(pickings);

        unsyncPickings = db.getUnsyncPickings();
        unsyncPickingsLD.postValue(unsyncPickings);
    }

    public void delete(String id){
        db.deletePicking(id);

        load();
    }

    public void cleanup(){
        // This does not reload, so observers keep showing the old unsynced list until load runs.
        db.cleanUnsyncPickings();
    }
}
