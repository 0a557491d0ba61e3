/*
 * Loads one credit note by id on a background task and publishes it through creditNoteLD. The task
 * stores its result in the shared creditNote field; on error it sets the field to null and passes
 * the exception to handleException. onPostExecute then posts whatever the field holds.
 */
package com.ixronex.ssp.creditnote.upload.detail;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.creditnote.CreditNoteService;
import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.creditnote.upload.BaseCreditNotesViewModel;
import com.ixronex.ssp.sync.SyncProfile;

public class CrNoteUploadViewModel extends BaseCreditNotesViewModel {

    protected MutableLiveData<CreditNote> creditNoteLD;
    protected CreditNote creditNote;

    public CrNoteUploadViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        creditNoteLD = new MutableLiveData<>();
    }

    public LiveData<CreditNote> getCreditNote() {
        return creditNoteLD;
    }

    public void loadCreditNoteById(String id) {
        // Each call starts a new task; earlier loads are not cancelled, so the last task to finish
        // decides the posted value.
        LoadCreditNoteTask loadCreditNoteTask = new CrNoteUploadViewModel.LoadCreditNoteTask(syncProfile, id);
        loadCreditNoteTask.execute();
    }


    protected class LoadCreditNoteTask extends SFAAPITask {
        private String id;

        public LoadCreditNoteTask(SyncProfile syncProfile, String id) {
            super(syncProfile);

            this.id = id;
        }

        @Override
        protected void onProcess() throws Exception {
            CreditNoteService cnService = new CreditNoteService(apiManager);
            creditNote = cnService.view(id);
        }

        @Override
        protected void onError(Throwable throwable) {
            // Clearing the field means a failed load does not re-post an earlier note.
            creditNote = null;
            handleException(throwable);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Posts the field's current value, which onError sets to null after a failure.
            creditNoteLD.postValue(creditNote);
        }
    }

}
