/*
 * Shared state of the picking check screen, scoped to its activity. load fetches the invoice for a
 * scanned code, stores it as the working check and posts both the header and the detail lines. The
 * setters edit that working check. confirm validates it, sends a trimmed copy in a background
 * task, and publishes the server's result along with a SaveInfo. Failures from either task pass
 * through the API error handler into the inherited error LiveData.
 */
package com.ixronex.ssp.stock.picking.check;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;

public class CheckPickingViewModel extends SFAViewModel {

    /**
     * Working check; null until a load succeeds, and the setters do nothing while it is null.
     */
    private CheckPicking checkPicking;
    private MutableLiveData<CheckPicking> checkPickingLD;
    private MutableLiveData<List<InvoiceDetail>> invDetailsLD;
    private MutableLiveData<SaveInfo> saveInfoLD;
    private SFAAPIErrorHandler apiErrorHandler;
    private LoadInvoiceTask loadInvoiceTask;
    private ConfirmCheckPickingTask confirmCpTask;
    private SaveInfo saveInfo;
    private SyncProfile syncProfile;

    public CheckPickingViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties(){
        super.initProperties();
        syncProfile = new SyncProfile(getContext());
        apiErrorHandler = new SFAAPIErrorHandler(getContext());
        checkPickingLD = new MutableLiveData<>();
        invDetailsLD = new MutableLiveData<>();
        saveInfoLD = new MutableLiveData<>();
    }

    public LiveData<CheckPicking> getCheckPicking(){
        return checkPickingLD;
    }

    public LiveData<List<InvoiceDetail>> getInvDetails(){
        return invDetailsLD;
    }

    public LiveData<SaveInfo> getSaveInfo(){
        return saveInfoLD;
    }

    public void load(String invoiceCode){
        // Cancels any earlier load, so a rescan replaces the pending result instead of racing it.
        cancelTask(loadInvoiceTask);
        loadInvoiceTask = new LoadInvoiceTask(syncProfile, invoiceCode);
        loadInvoiceTask.execute();
        addTask(loadInvoiceTask);
    }

    public void setStorageBin(String storageBin){
        if(checkPicking!=null){
            checkPicking.setStorageBin(storageBin);
            // Posts so the fragment relabels the bin. setRemark below does not post, because the
            // text already comes from the field and posting would rewrite it while the user types.
            checkPickingLD.postValue(checkPicking);
        }
    }

    public void setRemark(String remark){
        if(checkPicking!=null){
            checkPicking.setRemark(remark);
        }
    }

    public void confirm(){
        ErrorMessage err = validate();

        if(err==null){
            cancelTask(confirmCpTask);
            confirmCpTask = new ConfirmCheckPickingTask(syncProfile, checkPicking);
            confirmCpTask.execute();
            addTask(confirmCpTask);
        }
        else{
            errorLD.postValue(err);
        }
    }

    private ErrorMessage validate() {
        // The storage bin is the only required field; a null remark is allowed.
        if(checkPicking.getStorageBin()==null) return new ErrorMessage(CheckPickingError.LOCATION);
        return null;
    }

    protected void handleException(Throwable e) {
        // Errors the handler does not turn into a message are not shown.
        ErrorMessage err = apiErrorHandler.parse(e);
        if (err != null) {
            errorLD.postValue(err);
        }
    }

    private class LoadInvoiceTask extends SFAAPITask {

        private CheckPicking model;
        private String invoiceCode;

        public LoadInvoiceTask(SyncProfile syncProfile, String invoiceCode) {
            super(syncProfile);
            this.invoiceCode = invoiceCode;
        }

        @Override
        protected void onProcess() throws Exception {
            // Looks the invoice up within the division currently selected in the application.
            model = new CheckPickingService(apiManager).check(MyApplication.SELECTED_DIVISION, invoiceCode);
        }

        @Override
        protected void onError(Throwable e) {
            handleException(e);
        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed call or a response with no data leaves model null, so nothing is posted and
            // the screen stays in its loading state.
            if(model!=null){
                checkPicking = model;
                checkPickingLD.postValue(checkPicking);
                invDetailsLD.postValue(model.getDetails());
            }
        }
    }

    private class ConfirmCheckPickingTask extends SFAAPITask {
        private CheckPicking model;

        public ConfirmCheckPickingTask(SyncProfile syncProfile, CheckPicking model) {
            super(syncProfile);
            this.model = model;
        }

        @Override
        protected void onError(Throwable e) {
            handleException(e);
        }

        @Override
        protected void onProcess() throws Exception {
            // Builds a fresh request from the working check at run time, so a bin or remark set
            // after the task was created is still sent; the model passed to the constructor is
            // replaced.
            model = new CheckPicking();
            model.setDivisionId(MyApplication.SELECTED_DIVISION);
            model.setDocId(checkPicking.getDocId());
            model.setRemark(checkPicking.getRemark());
            model.setStorageBin(checkPicking.getStorageBin());
            model = new CheckPickingService(apiManager).confirm(model);
            // The saved flag records whether the server returned data, and the id is the one the
            // server assigned.
            saveInfo = new SaveInfo(model.getId(), model!=null);
        }


        @Override
        protected void onPostExecute(Void result) {
            // The server's copy replaces the working check; because it carries an id, the fragment
            // switches to view-only before showing the success dialog.
            if(saveInfo!=null){
                checkPicking = model;
                checkPickingLD.postValue(checkPicking);
                saveInfoLD.postValue(saveInfo);
            }
        }
    }
}
