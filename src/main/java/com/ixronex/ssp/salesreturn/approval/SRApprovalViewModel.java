/*
 * Loads, approves and rejects a single sales return on a server chosen through a SyncProfile,
 * doing the network work in AsyncTasks and publishing results through LiveData. Each action passes
 * the previous task of its kind to cancelTask, starts a new one and registers it with addTask.
 * Every task builds a profile, an APIManager, an AuthService and an SRApprovalService, logs in,
 * makes one call and logs out in a finally block. Any throwable goes to handleException, which
 * posts an ErrorMessage to errorLD. Loading posts header and details, while approve and reject
 * post only a success flag; parseHeader and parseDetails turn API objects into string maps.
 */
package com.ixronex.ssp.salesreturn.approval;

import android.app.Application;
import android.os.AsyncTask;
import android.util.ArrayMap;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnDtl;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SRApprovalViewModel extends SFAViewModel {
    private static final String TAG = SRApprovalViewModel.class.getSimpleName();

    private MutableLiveData<SalesReturnHdr> headerLD;
    private MutableLiveData<List<SalesReturnDtl>> detailsLD;
    private MutableLiveData<Boolean> approvedLD;
    private MutableLiveData<Boolean> rejectedLD;

    /**
     * Written only by the approve and reject tasks, which have no fields with these names; the
     * load task declares its own header and details, which shadow these.
     */
    private SalesReturnHdr header;
    private List<SalesReturnDtl> details;

    private LoadSalesReturnTask loadSalesReturnTask;
    private ApproveSalesReturnTask approveSalesReturnTask;
    private RejectSalesReturnTask rejectSalesReturnTask;

    public SRApprovalViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        approvedLD = new MutableLiveData<>();
        rejectedLD = new MutableLiveData<>();
    }

    public LiveData<SalesReturnHdr> getHeader() { return headerLD; }
    public LiveData<List<SalesReturnDtl>> getDetails() { return detailsLD; }
    public LiveData<Boolean> getApproved() { return approvedLD; }
    public LiveData<Boolean> getRejected() { return rejectedLD; }

    protected void load(String database, String id) {
        cancelTask(loadSalesReturnTask);

        loadSalesReturnTask = new LoadSalesReturnTask(database, id);
        // execute() uses AsyncTask's default serial executor, so load, approve and reject tasks
        // run one at a time in the order they were started.
        loadSalesReturnTask.execute();

        addTask(loadSalesReturnTask);
    }

    protected void approve(String database, String id, String remark) {
        cancelTask(approveSalesReturnTask);

        approveSalesReturnTask = new ApproveSalesReturnTask(database, id, remark);
        approveSalesReturnTask.execute();

        addTask(approveSalesReturnTask);
    }

    protected void reject(String database, String id, String remark) {
        cancelTask(rejectSalesReturnTask);

        rejectSalesReturnTask = new RejectSalesReturnTask(database, id, remark);
        rejectSalesReturnTask.execute();

        addTask(rejectSalesReturnTask);
    }

    /**
     * Branches are tested top down, so an exception that is also an IOException but matches an
     * earlier type gets that earlier code, for example 6 instead of 1.
     */
    private void handleException(Throwable e) {
        ErrorMessage error = null;
        if (e instanceof InvalidUrlException) {
            error = new ErrorMessage(4, e.getMessage());
        } else if (e instanceof JsonParseException) {
            error = new ErrorMessage(5, e.getMessage());
        } else if (e instanceof ServerErrorException) {
            error = new ErrorMessage(6, e.getMessage());
        } else if (e instanceof HttpStatusException) {
            error = new ErrorMessage(2, e.getMessage());
        } else if (e instanceof IOException) {
            error = new ErrorMessage(1, e.getMessage());
        } else {
            // Anything not listed, including runtime errors, gets an ErrorMessage built from its
            // message alone.
            error = new ErrorMessage(e.getMessage());
        }
        // postValue is used because this runs on the task's background thread.
        errorLD.postValue(error);
    }

    /**
     * Customer fields use keys prefixed with CustomerModel.CONTENT_URI and "/", such as that URI
     * followed by "/code"; the amount fields keep plain keys.
     */
    protected Map<String, String> parseHeader(SalesReturnHdr hdr) {
        Map<String, String> mapHdr = new ArrayMap<String, String>();
        mapHdr.put("doc_code", hdr.getDocCode());
        mapHdr.put("doc_date", hdr.getDocDate());
        mapHdr.put(CustomerModel.CONTENT_URI + "/code", hdr.getCustomerCode());
        mapHdr.put(CustomerModel.CONTENT_URI + "/company_name", hdr.getCustomerName());
        mapHdr.put("order_amt", hdr.getOrderAmt());
        mapHdr.put("disc_amt", hdr.getDiscAmt());
        mapHdr.put("tax_amt", hdr.getTaxAmt());
        mapHdr.put("net_amt", hdr.getNetAmt());
        return mapHdr;
    }

    /**
     * Produces one map per detail, in the order getDetails returns them; item fields use keys
     * prefixed with ItemModel.CONTENT_URI and "/".
     */
    protected List<Map<String, String>> parseDetails(SalesReturnHdr hdr) {
        return hdr.getDetails().stream().map(dtl -> parseDetail(dtl)).collect(Collectors.toList());
    }

    protected Map<String, String> parseDetail(SalesReturnDtl dtl) {
        Map<String, String> mapDtl = new ArrayMap<String, String>();
        mapDtl.put("id", dtl.getId());
        mapDtl.put(ItemModel.CONTENT_URI + "/code", dtl.getProductCode());
        mapDtl.put(ItemModel.CONTENT_URI + "/description", dtl.getProductDesc());
        mapDtl.put(ItemModel.CONTENT_URI + "/description1", dtl.getProductDesc1());
        mapDtl.put(ItemModel.CONTENT_URI + "/description2", dtl.getProductDesc2());
        mapDtl.put("qty", dtl.getQty());
        mapDtl.put("price", dtl.getPrice());
        mapDtl.put("order_amt", dtl.getOrderAmt());
        mapDtl.put("disc_amt", dtl.getDiscAmt());
        mapDtl.put("tax_amt", dtl.getTaxAmt());
        mapDtl.put("net_amt", dtl.getNetAmt());
        return mapDtl;
    }

    private class LoadSalesReturnTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String id;
        private SalesReturnHdr header;
        private List<SalesReturnDtl> details;

        public LoadSalesReturnTask(String database, String id) {
            this.database = database;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.d(TAG, "LoadSalesReturnsTask");
                // The task's fields are cleared first, so a failed call never publishes a header
                // from an earlier request.
                header = null;
                details = null;

                // A non-null database selects that named profile; null falls back to the default
                // profile, which also supplies the base URL used below.
                SyncProfile profile =null;
                if (database != null) {
                    profile = new SyncProfile(SRApprovalViewModel.this.getContext(), this.database);
                } else {
                    profile = new SyncProfile(SRApprovalViewModel.this.getContext());
                }

                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                SRApprovalService srapprovalService = new SRApprovalService(apiManager);

                // Login comes before the call and uses the same APIManager the service was built
                // on; logout runs in finally even when viewApproval throws.
                authService.login(profile);
                try {
                    header = srapprovalService.viewApproval(this.id);
                    details = header.getDetails();
                } finally {
                    authService.logout();
                }
            } catch(Throwable e) {
                // Clearing the header means a failed load posts null, so observers see null rather
                // than an earlier value.
                header = null;

                handleException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground and posts both values even after a
            // failure, when the header is null.
            headerLD.postValue(header);
            detailsLD.postValue(details);
        }
    }

    /**
     * Approves the given id with the remark and reports success through approvedLD; the header it
     * receives is stored in the view model's own fields.
     */
    private class ApproveSalesReturnTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String id;
        private String remark;
        private boolean approved;

        public ApproveSalesReturnTask(String database, String id, String remark) {
            this.database = database;
            this.id = id;
            this.remark = remark;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.d(TAG, "ApproveSalesReturnTask");
                // These are the view model's fields, so starting an approval clears whatever an
                // earlier approve or reject stored there.
                header = null;
                details = null;

                SyncProfile profile =null;
                if (database != null) {
                    profile = new SyncProfile(SRApprovalViewModel.this.getContext(), this.database);
                } else {
                    profile = new SyncProfile(SRApprovalViewModel.this.getContext());
                }

                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                SRApprovalService srapprovalService = new SRApprovalService(apiManager);

                authService.login(profile);
                try {
                    header = srapprovalService.approve(this.id, remark);
                    details = header.getDetails();
                    // Set only after the server call and getDetails both return; any exception
                    // before that leaves approved false. A throw from logout does not change it.
                    approved = true;
                } finally {
                    // Logout failures are swallowed so they cannot turn a completed approval into
                    // an error.
                    try {
                        authService.logout();
                    } catch (Throwable ignored) {
                    }
                }
            } catch(Throwable e) {
                // Reached when profile setup, login, the approve call or getDetails throws; the
                // error goes to errorLD and the posted flag is false.
                approved = false;
                header = null;
                handleException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Observers get true only for a completed approval and false for any failure, whose
            // reason has already been sent to errorLD.
            approvedLD.postValue(this.approved);
        }
    }

    /**
     * Same flow as ApproveSalesReturnTask, but it calls reject and reports through rejectedLD;
     * unlike the other tasks it writes no log line.
     */
    private class RejectSalesReturnTask extends AsyncTask<Void, Void, Void> {
        private String database;
        private String id;
        private String remark;
        private boolean rejected;

        public RejectSalesReturnTask(String database, String id, String remark) {
            this.database = database;
            this.id = id;
            this.remark = remark;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                header = null;
                details = null;

                SyncProfile profile =null;
                if (database != null) {
                    profile = new SyncProfile(SRApprovalViewModel.this.getContext(), this.database);
                } else {
                    profile = new SyncProfile(SRApprovalViewModel.this.getContext());
                }

                APIManager apiManager = new APIManager(profile.getBaseUrl());
                AuthService authService = new AuthService(apiManager);
                SRApprovalService srapprovalService = new SRApprovalService(apiManager);

                authService.login(profile);
                try {
                    header = srapprovalService.reject(this.id, remark);
                    details = header.getDetails();
                    // Set only after the server call and getDetails both return; any exception
                    // before that leaves rejected false. A throw from logout does not change it.
                    rejected = true;
                } finally {
                    try {
                        authService.logout();
                    } catch (Throwable ignored) {
                    }
                }
            } catch(Throwable e) {
                // On failure the posted flag is false and the view model's header is cleared.
                rejected = false;
                header = null;
                handleException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            rejectedLD.postValue(this.rejected);
        }
    }
}
