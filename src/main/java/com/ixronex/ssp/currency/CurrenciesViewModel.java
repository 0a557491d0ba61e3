/*
 * Loads every currency, with its rate for today, from CurrencyDb on an AsyncTask and publishes the
 * list through LiveData for the fragment to observe. load passes any earlier task to cancelTask
 * before starting a new one, and registers the new task with addTask. The query runs in
 * doInBackground off the main thread. The result is stored in currencies and posted to observers
 * from onPostExecute.
 */
package com.ixronex.ssp.currency;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.List;
import java.util.Map;

public class CurrenciesViewModel extends SFAViewModel {
    /**
     * Fetched through SFADatabase in initProperties, so load must not be called before that has
     * run.
     */
    private CurrencyDb                      db;
    private List<Map<String, String>>       currencies;
    private MutableLiveData<List<Map<String, String>>> currenciesLD;
    private LoadCurrenciesTask loadCurrenciesTask;

    public CurrenciesViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(CurrencyDb.class);
        currenciesLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getCurrencies() {
        return currenciesLD;
    }

    public void load() {
        cancelTask(loadCurrenciesTask);
        loadCurrenciesTask = new LoadCurrenciesTask();
        loadCurrenciesTask.execute();
        addTask(loadCurrenciesTask);
    }

    protected class LoadCurrenciesTask extends AsyncTask<Void, Void, Void> {
        private List<Map<String, String>> result;

        @Override
        protected Void doInBackground(Void... voids) {
            // Kept in a field because doInBackground returns Void; onPostExecute reads it
            // afterwards.
            result = db.findAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            currencies = result;
            // Observers see the list on the main thread; a null result would be posted as null,
            // and the fragment skips it.
            currenciesLD.postValue(currencies);
        }
    }
}
