/*
 * Shows a full-screen filter dialog where the user picks a search mode from a spinner and types a
 * keyword. Both choices are collected into one InvoiceCriteria object, which the search action
 * hands to an InvoiceFilterActions callback before the dialog closes. BaseDialog drives the
 * initView, initProperties and initUI hooks. The listeners wired in initUI write into criteria, so
 * criteria must exist before any of them fires. Callers can preload a mode and keyword through
 * updateUI, which relies on the spinner adapter that initUI builds.
 */
package com.ixronex.ssp.invoice.upload.filter;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallevia.frameworkui.base.BaseDialog;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.InvoiceFilterSubviewBinding;

public class InvoiceFilterDialog extends BaseDialog {
    /**
     * Holds one SpinnerItem per mode in CUSTOMER_NAME, CUSTOMER_CODE, INVOICE_CODE order; updateUI
     * scans it to turn a mode back into a spinner position.
     */
    private SpinnerAdapter modeAdapter;
    private InvoiceFilterSubviewBinding mBinding;
    
    private InvoiceFilterActions actions;
    /**
     * The spinner and text listeners update this same instance, and search passes it to the
     * callback as it is.
     */
    private InvoiceCriteria criteria;
    
    public InvoiceFilterDialog(Context context){
        super(context);
        // Both constructors run this, and the platform requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    public InvoiceFilterDialog(Context context, InvoiceFilterActions actions){
        this(context);
        setActions(actions);
    }
    
    public void setActions(InvoiceFilterActions actions) {
        this.actions = actions;
    }
    
    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent and without attaching, so the binding root can become the
        // dialog's content on the next line.
        mBinding = (InvoiceFilterSubviewBinding) DataBindingUtil.inflate(inflater, R.layout.invoice_filter_subview, null, false);
        setContentView(mBinding.getRoot());
    }
    
    @Override
    protected void initProperties() {
        super.initProperties();
        
        // The default mode CUSTOMER_NAME matches spinner position 0, which is also the position
        // reset returns to.
        criteria = new InvoiceCriteria();
        criteria.setMode(InvoiceItemFilter.CUSTOMER_NAME);
        criteria.setCustomerName("");
        criteria.setCustomerId("");
        criteria.setInvoiceCode("");
    }
    
    @Override
    protected void initUI() {
        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog to full screen; getWindow can return null, hence the check.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    
        // Only the IME search action starts a search, but the listener reports every editor action
        // as handled.
        mBinding.searchTxt.setOnEditorActionListener((TextView view, int actionId, KeyEvent event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                actionSearch();
            }
            return true;
        });
    
        initModeSpinner();

        // Copies the whole text into the keyword after each change, so criteria is current
        // whenever search fires; setText("") from clear and reset also passes through here and
        // blanks the keyword.
        mBinding.searchTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                criteria.setSearchKeyword(editable.toString());
            }
        });
        
        mBinding.backBtn.setOnClickListener(view -> dismiss());
        mBinding.resetBtn.setOnClickListener(view -> actionReset());
        mBinding.clearBtn.setOnClickListener(view -> actionClear());
        mBinding.searchBtn.setOnClickListener(view -> actionSearch());
    }
    
    private void initModeSpinner(){
        modeAdapter = new SpinnerAdapter(getContext());
        mBinding.modeSpinner.setAdapter(modeAdapter);
        
        modeAdapter.add(new SpinnerItem(getContext().getString(R.string.Cust_Name), InvoiceItemFilter.CUSTOMER_NAME));
        modeAdapter.add(new SpinnerItem(getContext().getString(R.string.Cust_Code), InvoiceItemFilter.CUSTOMER_CODE));
        modeAdapter.add(new SpinnerItem(getContext().getString(R.string.invoice_code), InvoiceItemFilter.INVOICE_CODE));
    
        mBinding.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The mode is read from the selected SpinnerItem's value rather than from the
                // position argument.
                SpinnerItem item = (SpinnerItem) adapterView.getSelectedItem();
                InvoiceItemFilter value = (InvoiceItemFilter) item.getValue();
                criteria.setMode(value);
                // Switching mode keeps the typed keyword and returns the cursor to the field.
                updateModeUI();
            }
        
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    
    private void updateModeUI(){
        // Placing the selection at the text length puts the cursor after the last character, e.g.
        // "ABC" gives position 3.
        mBinding.searchTxt.setSelection(mBinding.searchTxt.getText().length());
        mBinding.searchTxt.requestFocus();
    }
    
    private void actionClear(){
        mBinding.searchTxt.setText("");
    }
    
    private void actionReset(){
        // Position 0 is CUSTOMER_NAME; the spinner's selection listener carries that choice into
        // criteria.
        mBinding.modeSpinner.setSelection(0);
        actionClear();
    }
    
    private void actionSearch(){
        // With no callback set, searching just closes the dialog.
        if(actions != null) actions.search(criteria);
        dismiss();
    }
    
    /**
     * Selecting the matching spinner entry lets its listener set the mode, and setText lets the
     * watcher set the keyword; if no entry matches, the spinner stays as it was. Needs initUI to
     * have built modeAdapter first.
     */
    public void updateUI(InvoiceItemFilter filter, String fil){
        for(int i=0; i<modeAdapter.getCount(); i++){
            InvoiceItemFilter f = (InvoiceItemFilter) modeAdapter.getItem(i).getValue();
            
            if(f == filter){
                mBinding.modeSpinner.setSelection(i);
            }
        }
        
        mBinding.searchTxt.setText(fil);
        updateModeUI();
    }
    
    /**
     * Receives the criteria object when the user searches, just before the dialog dismisses.
     */
    public interface InvoiceFilterActions {
        void search(InvoiceCriteria crit);
    }
}
