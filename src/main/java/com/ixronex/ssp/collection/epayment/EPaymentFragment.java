/*
 * Runs one electronic payment: it asks the shared view model for a payment request and shows the
 * returned URL in a web view. Once polling reports the payment paid and assigned, it ends with
 * RESULT_OK and the payment id. The view model is scoped to the activity, so its LiveData and
 * polling survive view recreation, and the observers are tied to the view lifecycle.
 * requestSuccess records whether a payment request has arrived and decides what the OK button of
 * an error dialog does.
 */
package com.ixronex.ssp.collection.epayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.EpaymentFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.collection.epayment.api.MobilePayment;
import com.ixronex.ssp.collection.epayment.api.PaymentRequest;
import com.ixronex.ssp.dialog.SimpleDialog;

public class EPaymentFragment extends SFAFragment {
    private EpaymentFragmentBinding mBinding;

    private EPaymentViewModel ePaymentVM;

    private String customerId;
    private String amt;
    private String refCode;

    private boolean requestSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.epayment_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle bundle = getActivityExtras();
        if (bundle != null) {
            // Missing extras become empty strings; with no extras at all, the three fields stay
            // null and are passed on as null.
            customerId = bundle.getString("customer_id", "");
            amt = bundle.getString("amt", "");
            refCode = bundle.getString("ref_code", "");
        }
        // Reset so that an error before any request arrives closes the screen.
        requestSuccess = false;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Loading stays visible until updatePaymentRequestUI receives a request.
        showLoading(true);
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        ePaymentVM = new ViewModelProvider(getActivity()).get(EPaymentViewModel.class);
        ePaymentVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                handleError(errorMessage);

            }
        });
        ePaymentVM.getPaymentRequest().observe(getViewLifecycleOwner(), paymentRequest -> {
            if (paymentRequest != null) {
                updatePaymentRequestUI(paymentRequest);
            }
        });
        ePaymentVM.getMobilePayment().observe(getViewLifecycleOwner(), mobilePayment -> {
            if (mobilePayment != null) {
                updateMobilePaymentUI(mobilePayment);
            }
        });

        // Requested only while the view model holds no payment request yet, and requestPayment
        // cancels any earlier request task first.
        if (ePaymentVM.getPaymentRequest().getValue() == null) {
            ePaymentVM.requestPayment(customerId, amt, refCode);
        }
    }

    protected void updatePaymentRequestUI(PaymentRequest paymentRequest) {
        showLoading(false);
        mBinding.webView.loadUrl(paymentRequest.getUrl());

        // From here on, an error restarts polling instead of closing the screen.
        requestSuccess = true;
    }

    /**
     * Acts only on paymentStatus 2 with status 2; any other state is left to the view model, which
     * keeps polling until paymentStatus is 1 or status is 2.
     */
    protected void updateMobilePaymentUI(MobilePayment mobilePayment) {
        // Paid and assigned: return the payment id to the caller
        if (mobilePayment.getPaymentStatus() == 2
                && mobilePayment.getStatus() == 2) {

            showLoading(true);
            Intent intent = new Intent();
            intent.putExtra("id", mobilePayment.getId());
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    protected void handleError(ErrorMessage errorMessage) {
        String errMsg;
        // Codes come from EPaymentViewModel.handleException: 1 for IOException, 2 for
        // HttpStatusException, 4 for InvalidUrlException and 5 for JsonParseException. Code 6,
        // from ServerErrorException, falls to the last branch and shows the server message.
        if (errorMessage.getCode() == 1) {
            errMsg = getString(R.string.check_conn_or_try_later);
        } else if (errorMessage.getCode() == 4){
            errMsg = getString(R.string.invalid_sync_url);
        }else if (errorMessage.getCode() == 2) {
            errMsg = errorMessage.getMessage();
        } else if (errorMessage.getCode() == 3) {
            errMsg = errorMessage.getMessage();
        } else if (errorMessage.getCode() == 5) {
            errMsg = getString(R.string.invalid_res_server);
        } else {
            errMsg = errorMessage.getMessage();
        }

        SimpleDialog.error(getContext())
                .setMessage(errMsg)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    // Before any request has arrived, OK closes the screen; afterwards it restarts
                    // the five-second status poll with the id and refCode the view model already
                    // holds.
                    if (!requestSuccess) {
                        finish();
                    } else {
                        ePaymentVM.scheduleCheckStatus();
                    }
                })
                .show();
    }
}
