/*
 * Holds the message form for order assist. Each edit to the text field is pushed into the
 * activity-scoped view model, and message changes from the view model are written back into the
 * field. The parse button passes the field's current text to the view model's parse.
 */
package com.ixronex.ssp.callcard.assist.text;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.ixronex.ssp.activities.databinding.OrderSuggestionFormFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;

public class OrderSuggestionFormFragment extends SFAFragment {
    private OrderSuggestionFormFragmentBinding mBinding;
    private OrderSuggestionViewModel orderSuggestionVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = OrderSuggestionFormFragmentBinding.inflate(inflater, container,false);
        return mBinding.getRoot();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The watcher fires on every edit, including the setText in updateUI, so the view model
        // always holds the field's latest text.
        mBinding.messageTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                orderSuggestionVM.setMessage(str);
            }
        });
        mBinding.parseBtn.setOnClickListener((v)->{ this.actionParse(); });
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        // Uses the activity-scoped view model so the message and stage are shared with the host
        // activity.
        orderSuggestionVM = new ViewModelProvider(getActivity()).get(OrderSuggestionViewModel.class);

        // Observes through the view's lifecycle so the observer stops when this fragment's view is
        // destroyed.
        orderSuggestionVM.getMessage().observe(getViewLifecycleOwner(), message -> {
            if (message != null) {
                updateUI(message);
            }
        });
    }

    protected void updateUI(String message) {
        mBinding.messageTxt.setText(message);
        // Drops focus after a programmatic update so the field does not stay in editing state.
        mBinding.messageTxt.clearFocus();
    }

    protected void actionParse() {
        orderSuggestionVM.parse(mBinding.messageTxt.getText().toString());
    }
}
