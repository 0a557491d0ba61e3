/*
 * Shows and edits the vendor side of a goods received note: address, attention, phone and fax
 * fields, plus pickers for vendor, currency and term. It shares one GRNoteViewModel scoped to the
 * host activity, so sibling fragments read and write the same header. Data flows both ways. The
 * view model's LiveData streams fill the views, and text watchers push each edit back through the
 * matching setter. Picking a vendor, currency or term opens a list activity for a result, and the
 * returned id goes to the view model, which reloads the label and posts it back here. The watcher
 * and click lambdas read grNoteVM when they fire, so bindViewModels must have set it by then.
 */
package com.ixronex.ssp.stock.receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.rallevia.frameworkui.util.TextWatcherUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.GrNoteVendorViewBinding;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.vendor.VendorsActivity;

import java.util.Map;

public class GRNoteVendorFragment extends BaseFragment {
    private final static String TAG = "GRNoteVendorFragment";
    /**
     * Request codes for startActivityForResult. onActivityResult tells the three pickers apart by
     * them, so they must stay distinct.
     */
    private final static int SET_VENDOR = 1;
    private final static int SET_CURRENCY= 2;
    private final static int SET_TERM = 3;
    /**
     * Set in onCreateView and used by every update and listener method, so none of them may run
     * before the view exists.
     */
    private GrNoteVendorViewBinding mBinding;

    protected GRNoteViewModel grNoteVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view; the fragment manager adds the
        // returned root to the container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.gr_note_vendor_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers are registered only after the view is inflated, so callbacks that touch
        // mBinding find it set.
        bindViewModels();
    }

    /**
     * Copies the header's contact keys into the text fields. A missing key yields null, which
     * setText shows as empty. If initUI has already attached its watchers, each setText fires
     * them, and they write the same value back into the view model's header, so the round trip
     * leaves the header unchanged.
     */
    protected void updateHeaderUI(Map<String, String> header) {
        mBinding.address1Txt.setText(header.get("address_01"));
        mBinding.address2Txt.setText(header.get("address_02"));
        mBinding.address3Txt.setText(header.get("address_03"));
        mBinding.address4Txt.setText(header.get("address_04"));

        mBinding.attentionTxt.setText(header.get("attention"));

        mBinding.phone1Txt.setText(header.get("phone_01"));
        mBinding.phone2Txt.setText(header.get("phone_02"));
        mBinding.fax1Txt.setText(header.get("fax_01"));
        mBinding.fax2Txt.setText(header.get("fax_02"));
    }

    protected void updateVendorUI(String vendor) {
        mBinding.vendorTxt.setText(vendor);
        // Clears the mandatory-field marker from handleError whenever a new label arrives,
        // including the no-value label.
        mBinding.vendorTxt.setError(null);
    }

    protected void updateCurrencyUI(String currency) {
        mBinding.currencyTxt.setText(currency);
        mBinding.currencyTxt.setError(null);
    }

    protected void updateTermUI(String term) {
        mBinding.termTxt.setText(term);
        mBinding.termTxt.setError(null);
    }

    protected void bindViewModels() {
        // Passing the activity to the provider scopes the view model to it, so every fragment that
        // asks the same way gets the same instance and header map.
        grNoteVM = ViewModelProviders.of(getActivity()).get(GRNoteViewModel.class);

        //init header
        final Observer headerOB = (Observer<Map<String, String>>) header -> {
            // LiveData starts with no value, and the null check skips that case. The loading
            // indicator turned on in initUI is hidden only once a real header arrives.
            if (header != null) {
                updateHeaderUI(header);
                showLoading(false);
            }
        };
        // The observers are tied to this fragment's lifecycle. They stop when it is destroyed and
        // receive the latest posted value when it becomes active again.
        grNoteVM.getHeader().observe(this, headerOB);

        final Observer vendorOB = (Observer<String>) vendor -> {
            if (vendor != null) {
                updateVendorUI(vendor);
            }
        };
        grNoteVM.getVendor().observe(this, vendorOB);

        final Observer currencyOB = (Observer<String>) currency -> {
            if (currency != null) {
                updateCurrencyUI(currency);
            }
        };
        grNoteVM.getCurrency().observe(this, currencyOB);

        final Observer termOB = (Observer<String>) term -> {
            if (term != null) {
                updateTermUI(term);
            }
        };
        grNoteVM.getTerm().observe(this, termOB);

        // Errors posted by the view model, such as a failed save check, are routed to handleError.
        final Observer errorOB = (Observer<ErrorMessage>) error -> {
            if (error != null) {
                handleError(error);
            }
        };
        grNoteVM.getError().observe(this, errorOB);
    }

    /**
     * Marks the offending field with the mandatory text and moves focus to it. Codes other than
     * the three cases, such as a missing description or no items, change nothing here.
     */
    protected void handleError(ErrorMessage error) {
        // 2: vendor missing, 3: currency missing, 4: term missing
        switch (error.getCode()) {
            case GRNoteError.MANDATORY_VENDOR:
                mBinding.vendorTxt.setError(getString(R.string.mandatory_field));
                mBinding.vendorTxt.requestFocus();
                break;
            case GRNoteError.MANDATORY_CURRENCY:
                mBinding.currencyTxt.setError(getString(R.string.mandatory_field));
                mBinding.currencyTxt.requestFocus();
                break;
            case GRNoteError.MANDATORY_TERM:
                mBinding.termTxt.setError(getString(R.string.mandatory_field));
                mBinding.termTxt.requestFocus();
                break;
        }
    }

    @Override
    protected void initUI() {
        // The indicator stays visible until the header observer receives a non-null header.
        showLoading(true);

        // Each watcher forwards the final text after every edit, so the header map holds what is
        // on screen without a separate step that reads the form.
        mBinding.address1Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setAddress1(text)));
        mBinding.address2Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setAddress2(text)));
        mBinding.address3Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setAddress3(text)));
        mBinding.address4Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setAddress4(text)));
        mBinding.attentionTxt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setAttention(text)));
        mBinding.phone1Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setPhone1(text)));
        mBinding.phone2Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setPhone2(text)));
        mBinding.fax1Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setFax1(text)));
        mBinding.fax2Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(text -> grNoteVM.setFax2(text)));

        // The read-only label and its button both open the same picker.
        mBinding.vendorTxt.setOnClickListener(v -> actionSetVendor());
        mBinding.vendorBtn.setOnClickListener(v -> actionSetVendor());
        mBinding.currencyTxt.setOnClickListener(v -> actionSetCurrency());
        mBinding.currencyBtn.setOnClickListener(v -> actionSetCurrency());
        mBinding.termTxt.setOnClickListener(v -> actionSetTerm());
        mBinding.termBtn.setOnClickListener(v -> actionSetTerm());
    }

    private void actionSetVendor() {
        Intent intent = new Intent(getContext(), VendorsActivity.class);
        startActivityForResult(intent, SET_VENDOR);
    }

    private void actionSetCurrency() {
        Intent intent = new Intent(getContext(), CurrenciesActivity.class);
        startActivityForResult(intent, SET_CURRENCY);

    }

    private void actionSetTerm() {
        Intent intent = new Intent(getContext(), TermListView.class);
        startActivityForResult(intent, SET_TERM);
    }

    /**
     * Only RESULT_OK is acted on, so a cancelled picker keeps the current value. The vendor picker
     * returns its id as a plain extra. The currency and term pickers return a Bundle keyed by
     * their model's CONTENT_URI string, with the id inside. Request codes other than the three are
     * dropped without calling super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        switch (requestCode) {
            case SET_VENDOR:
                if (resultCode == Activity.RESULT_OK) {
                    String id = data.getStringExtra("id");
                    // setVendorId with its default applyInfo true also copies the vendor's
                    // currency, term, area, address and contact details into the header and
                    // reposts it, which refreshes the fields above.
                    grNoteVM.setVendorId(id);
                }
                break;
            case SET_CURRENCY:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String id = b.getString("id");
                    grNoteVM.setCurrencyId(id);
                }
                break;
            case SET_TERM:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle b = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    String id = b.getString("id");
                    grNoteVM.setTermId(id);
                }
                break;
        }
    }
}
