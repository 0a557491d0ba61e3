/*
 * Loads the list of stock count headers on a background task and publishes it through stkCountsLD
 * for the list fragment. load() cancels any earlier task before starting a new one. delete()
 * removes a record on the calling thread and then reloads the list.
 */
package com.ixronex.ssp.stock.count;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;

import java.util.List;
import java.util.Map;

public class StkCountsViewModel extends SFAViewModel {
    private SspDb db;

    private MutableLiveData<List<Map<String, String>>> stkCountsLD;
    private LoadStkCountsTask loadStkCountsTask;

    public StkCountsViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(SspDb.class);
        stkCountsLD = new MutableLiveData<>();
    }

    public MutableLiveData<List<Map<String, String>>> getStkCounts() {
        return this.stkCountsLD;
    }

    private class LoadStkCountsTask extends AsyncTask<Void, Void, Void> {
        private List<Map<String, String>> stkCounts;
        @Override
        protected Void doInBackground(Void... voids) {
            stkCounts = db.loadStkCountHeaders();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so setValue can be used here.
            stkCountsLD.setValue(stkCounts);
        }
    }

    protected void load() {
        cancelTask(loadStkCountsTask);
        this.loadStkCountsTask = new LoadStkCountsTask();
        this.loadStkCountsTask.execute();
        addTask(this.loadStkCountsTask);
    }

    protected void delete(String id) {
        // The delete runs on the calling thread, which is the UI thread when called from the
        // confirm dialog. The reload then runs in the background.
        db.deleteStockCount(id);
        load();
    }
}
