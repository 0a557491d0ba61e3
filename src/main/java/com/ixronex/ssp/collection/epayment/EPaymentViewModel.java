/*
 * Holds the state of one electronic payment and drives it against the server on background tasks.
 * requestPayment logs in, asks for a payment request and logs out; on success it posts the request
 * and schedules a status check five seconds later. Each check logs in, reads the payment, assigns
 * it to refCode when it is paid but unassigned, logs out and posts the result. It reschedules
 * itself until paymentStatus is 1 or status is 2. Each failure becomes an ErrorMessage on the
 * inherited error LiveData.
 */
package com.ixronex.ssp.collection.epayment;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.collection.epayment.api.MobilePayment;
import com.ixronex.ssp.collection.epayment.api.PaymentRequest;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class EPaymentViewModel extends SFAViewModel {
    private static final String TAG = EPaymentViewModel.class.getSimpleName();

    private SyncProfile syncProfile;

    private RequestPaymentTask requestPaymentTask;

    /**
     * Written on the background thread and read in onPostExecute to decide whether polling starts.
     */
    private PaymentRequest paymentRequest;
    private MutableLiveData<PaymentRequest> paymentRequestLD;
    private Timer timer;

    private CheckStatusTask checkStatusTask;

    /**
     * Updated by each CheckStatusTask and shared between its background step and its main-thread
     * step.
     */
    private MobilePayment mobilePayment;
    private MutableLiveData<MobilePayment> mobilePaymentLD;

    /**
     * id and refCode are kept so that the no-argument scheduleCheckStatus, used for rescheduling
     * and by the fragment's error dialog, reuses them.
     */
    private String id;
    private String refCode;

    public EPaymentViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        this.syncProfile = new SyncProfile(getContext());
        this.paymentRequestLD = new MutableLiveData<>();
        this.mobilePaymentLD = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Stops any pending status check so that no new task starts after the view model is
        // cleared.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    public void requestPayment(String customerId, String amt, String refCode) {
        cancelTask(requestPaymentTask);

        requestPaymentTask = new RequestPaymentTask(customerId, amt, refCode);
        requestPaymentTask.execute();
        addTask(requestPaymentTask);
    }

    public void scheduleCheckStatus(String id, String refCode) {
        this.id = id;
        this.refCode = refCode;
        scheduleCheckStatus();
    }

    /**
     * Replaces any pending check with a single one-shot check after 5000 ms; the TimerTask runs on
     * the Timer's own thread.
     */
    public void scheduleCheckStatus() {
        cancelTimer();
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkStatus(id, refCode);
            }
        }, 5000);
    }

    private void cancelTimer() {
        if (this.timer != null) {
            // A cancelled Timer cannot schedule again, which is why scheduleCheckStatus builds a
            // new one after calling this.
            timer.cancel();
        }
    }

    private void checkStatus(String id, String refCode) {
        cancelTask(checkStatusTask);
        this.checkStatusTask = new CheckStatusTask(id, refCode);
        this.checkStatusTask.execute();
        addTask(checkStatusTask);
    }

    public LiveData<PaymentRequest> getPaymentRequest() {
        return paymentRequestLD;
    }

    public LiveData<MobilePayment> getMobilePayment() {
        return mobilePaymentLD;
    }

    /**
     * Maps exceptions to codes read by EPaymentFragment.handleError. Checks run in order, so a
     * type matching several branches gets the first code. Any other Throwable posts its message.
     */
    private void handleException(Throwable e) {
        ErrorMessage errorMessage = null;

        if (e instanceof InvalidUrlException) {
            errorMessage = new ErrorMessage(4, e.getMessage());
        } else if (e instanceof JsonParseException) {
            errorMessage = new ErrorMessage(5, e.getMessage());
        } else if (e instanceof ServerErrorException) {
            errorMessage = new ErrorMessage(6, e.getMessage());
        } else if (e instanceof HttpStatusException) {
            errorMessage = new ErrorMessage(2, e.getMessage());
        } else if (e instanceof IOException) {
            errorMessage = new ErrorMessage(1, e.getMessage());
        } else {
            errorMessage = new ErrorMessage(e.getMessage());
        }

        if (errorMessage != null) {
            // postValue is used because this runs on a task's background thread.
            errorLD.postValue(errorMessage);
        }
    }

    private class RequestPaymentTask extends AsyncTask<Void, Void, Void> {
        private String customerId;
        private String amt;
        private String refCode;

        public RequestPaymentTask(String customerId, String amt, String refCode) {
            this.customerId = customerId;
            this.amt = amt;
            this.refCode = refCode;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.d(TAG, "RequestPaymentTask");

                // A new APIManager and new services are built on each task run from the profile's
                // base URL.
                APIManager manager = new APIManager(syncProfile.getBaseUrl());
                AuthService authService = new AuthService(manager);
                MobilePaymentService mobilePaymentService = new MobilePaymentService(manager);

                // Login, request and logout run in sequence; if login or the request throws,
                // logout is skipped and the error goes to handleException.
                authService.login(syncProfile);
                EPaymentViewModel.this.paymentRequest  = mobilePaymentService.requestPayment(this.customerId, this.amt, this.refCode);
                authService.logout();
            } catch (Throwable throwable) {
                handleException(throwable);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread; a null request, as after a failed first attempt, starts no
            // polling. refCode here is this task's field, so polling assigns the payment to the
            // reference it was requested for.
            if (EPaymentViewModel.this.paymentRequest != null) {
                EPaymentViewModel.this.paymentRequestLD.postValue(paymentRequest);
                scheduleCheckStatus(EPaymentViewModel.this.paymentRequest.getId(), refCode);
            }
        }
    }

    private class CheckStatusTask extends AsyncTask<Void, Void, Void> {
        private String id;
        private String refCode;

        public CheckStatusTask(String id, String refCode) {
            this.id = id;
            this.refCode = refCode;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.d(TAG, "CheckStatusTask");

                APIManager manager = new APIManager(syncProfile.getBaseUrl());
                AuthService authService = new AuthService(manager);
                MobilePaymentService mobilePaymentService = new MobilePaymentService(manager);

                authService.login(syncProfile);
                mobilePayment = mobilePaymentService.checkStatus(id);
                // Paid but not yet assigned: assign it to the reference
                if (mobilePayment.getPaymentStatus() == 2
                        && mobilePayment.getStatus() == 0) {

                    mobilePayment = mobilePaymentService.assignPayment(id, refCode);
                }
                authService.logout();
            } catch (Throwable throwable) {
                handleException(throwable);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mobilePayment != null) {
                // Keeps polling while paymentStatus is not 1 and status is not 2: for example, 2
                // and 0 or 0 and 0 reschedule, while paymentStatus 1 with any status, or status 2
                // with any paymentStatus, stops.
                if (mobilePayment.getPaymentStatus() != 1
                        && mobilePayment.getStatus() != 2
                        && mobilePayment.getPaymentStatus() != 1) {
                    scheduleCheckStatus();
                }

                // Posted even when polling continues, so the fragment sees every intermediate
                // state and finishes on 2 and 2.
                mobilePaymentLD.postValue(mobilePayment);
            }
        }
    }
}
