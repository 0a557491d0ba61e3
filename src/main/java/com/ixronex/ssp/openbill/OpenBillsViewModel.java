/*
 * Runs one of four customer bill queries on a background task and publishes the resulting list
 * through a single LiveData. Each public loader wraps a CollectionDb call in a Callable with a
 * fresh due-date comparer and hands it to load, which runs it off the main thread and posts the
 * result. All loaders share billsLD, so observers see whichever list was posted last.
 * initProperties must have run before any loader, because it creates the database helper and the
 * LiveData.
 */
package com.ixronex.ssp.openbill;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Loads a customer's open bills, or the invoice, credit note and debit note references a
 * collection can settle, ordered by due date. A division of null or "0" means every division.
 */
public class OpenBillsViewModel extends SFAViewModel {
    protected CollectionDb db;
    protected MutableLiveData<List<Map<String, Object>>> billsLD;

    public OpenBillsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new CollectionDb(getContext());
        billsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, Object>>> getBills() {
        return billsLD;
    }

    public void loadOpenBills(String customerId, String divisionId, String docType) {
        load(() -> db.loadOutstandingDebtorTrans(customerId, divisionId, docType, new DebtorTransListByDueDateComparer()));
    }

    public void loadInvRefs(String customerId, String divisionId) {
        load(() -> db.loadInvoiceRef(customerId, divisionId, new DebtorTransListByDueDateComparer()));
    }

    public void loadCNRefs(String customerId, String divisionId) {
        load(() -> db.loadCreditNoteRef(customerId, divisionId, new DebtorTransListByDueDateComparer()));
    }

    public void loadDNRefs(String customerId, String divisionId) {
        load(() -> db.loadDebitNoteRef(customerId, divisionId, new DebtorTransListByDueDateComparer()));
    }

    /** A failed query (null) posts an empty list. */
    protected void load(Callable<List<Map<String, Object>>> query) {
        // The query runs in doInBackground, so the result goes out with postValue rather than
        // setValue; onPostExecute is not used.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<Map<String, Object>> bills = null;
                try {
                    // Any exception from the query is swallowed and leaves bills null, which the
                    // next line turns into an empty list, so observers never receive null.
                    bills = query.call();
                } catch (Exception ignored) {
                }
                billsLD.postValue(bills != null ? bills : new ArrayList<>());
                return null;
            }
        };
        task.execute();
        addTask(task);
    }
}
