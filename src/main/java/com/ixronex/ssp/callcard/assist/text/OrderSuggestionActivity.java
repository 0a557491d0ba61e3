/*
 * Runs the text-based order assist screen. It watches a stage and an error from a view model that
 * it shares with its fragments. As the stage changes, it swaps between the form and review
 * fragments, and it closes itself when the stage becomes COMPLETE. A back press on the review
 * stage returns to the form instead of leaving the screen.
 */
package com.ixronex.ssp.callcard.assist.text;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFACompatFragmentActivity;
import com.ixronex.ssp.dialog.SimpleDialog;

public class OrderSuggestionActivity extends SFACompatFragmentActivity {
    /**
     * Holds the last stage the view model sent. It starts at 0, which equals
     * OrderSuggestionStage.FORM, so a back press leaves the screen until the review stage arrives.
     */
    private int stage;
    private OrderSuggestionViewModel orderSuggestionVM;
    private SFAAPIErrorHandler apiErrorHandler;

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.assist);
    }

    @Override
    protected Fragment getFragment() {
        return new OrderSuggestionFormFragment();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        this.apiErrorHandler = new SFAAPIErrorHandler(this);
    }

    protected void bindViewModels() {
        // The view model is scoped to this activity, so fragments that request it through
        // getActivity() get this same instance and its state.
        orderSuggestionVM = new ViewModelProvider(this).get(OrderSuggestionViewModel.class);

        orderSuggestionVM.getStage().observe(this, stage -> {
            if (stage != null) {
                updateUI(stage);
            }
        });

        orderSuggestionVM.getError().observe(this, error -> {
            if (error != null) {
                handleError(error);
            }
        });
    }

    protected void updateUI(int _stage) {
        stage = _stage;

        if (_stage == OrderSuggestionStage.FORM) {
            replaceFragment(new OrderSuggestionFormFragment());
        } else if (_stage == OrderSuggestionStage.REVIEW) {
            replaceFragment(new OrderSuggestionReviewFragment());
        } else if (_stage == OrderSuggestionStage.COMPLETE) {
            finish();
        }
    }


    protected void handleError(ErrorMessage error) {
        // An empty-message error needs only a fixed "message required" prompt. Every other error
        // code goes to the API error dialog.
        if (error.getCode() == OrderSuggestionError.EMPTY_MESSAGE) {
            SimpleDialog.error(this)
                    .setMessage(R.string.message_req)
                    .setPositiveButton(R.string.ok, null).show();
        } else {
            this.apiErrorHandler.showDialog(error);
        }
    }

    @Override
    public void onBackPressed() {
        if (stage == OrderSuggestionStage.REVIEW) {
            orderSuggestionVM.toStage(OrderSuggestionStage.FORM);
        } else {
            super.onBackPressed();
        }
    }
}
