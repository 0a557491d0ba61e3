/*
 * Loads the selected division's stock transfer headers on an AsyncTask and publishes them through
 * stkTransfersLD. Each load first cancels the previous task through cancelTask and then registers
 * the new one with addTask. delete voids a transfer through CallCardV2Db and then reloads the
 * list.
 */
package com.ixronex.ssp.stock.transfer;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class StkTransfersViewModel extends SFAViewModel {
    private static final String TAG = StkTransfersViewModel.class.getSimpleName();

    private SspDb db;
    private CallCardV2Db ccDb;
    private LoadStkTransfersTask loadStkTransfersTask;
    private MutableLiveData<List<Map<String, String>>> stkTransfersLD;

    public StkTransfersViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        db      = SFADatabase.getDao(SspDb.class);
        ccDb    = SFADatabase.getDao(CallCardV2Db.class);

        stkTransfersLD = new MutableLiveData<>();
    }

    public MutableLiveData<List<Map<String, String>>> getStkTransfers() {
        return stkTransfersLD;
    }

    public void load() {
        cancelTask(loadStkTransfersTask);
        loadStkTransfersTask = new LoadStkTransfersTask();
        loadStkTransfersTask.execute();
        addTask(loadStkTransfersTask);
    }

    protected void delete(String id) {
        try {
            // A failure is only logged; load still runs, so the list shows whatever the database
            // now holds.
            ccDb.voidStockTransfer(getContext(), id);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        load();
    }

    private class LoadStkTransfersTask extends AsyncTask<Void, Void, Void> {
        private List<Map<String, String>> transfers;

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the selected division at run time, off the main thread.
            transfers = db.loadDivisionStkTransferHdr(MyApplication.SELECTED_DIVISION);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so setValue is used. A null result is
            // forwarded, and the fragment's observer ignores it.
            stkTransfersLD.setValue(transfers);
        }
    }
}
