/*
 * Shows the header details of one invoice and opens the attachment screen for it. The invoice id
 * and code come from the activity extras. The id is used to load the invoice through the
 * activity-scoped InvoicesUploadViewModel, and the loaded invoice fills the header labels. The
 * action button launches InvoiceAttachmentsActivity with the invoice code, and when that activity
 * returns RESULT_OK this screen finishes too. A load error is shown in a dialog whose button
 * closes the screen.
 */
package com.ixronex.ssp.invoice.upload.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.InvoiceUploadHeaderViewBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.invoice.model.Invoice;
import com.ixronex.ssp.invoice.upload.InvoicesUploadViewModel;
import com.ixronex.ssp.util.MyApplication;

public class InvoiceUploadFragment extends SFAFragment {

    /**
     * Request code that identifies the attachment screen's result in onActivityResult.
     */
    protected static final int UPLOAD_PHOTO = 1;

    protected InvoiceUploadHeaderViewBinding hBinding;

    protected String id;
    protected String invoiceCode;

    protected InvoicesUploadViewModel invoicesVM;
    /**
     * Created in initUI and used by the error observer to show load failures.
     */
    protected SFAAPIErrorHandler apiErrHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hBinding = DataBindingUtil.inflate(inflater, R.layout.invoice_upload_header_view, container, false);

        return hBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initUI() {
        super.initUI();

        apiErrHandler = new SFAAPIErrorHandler(getContext());

        hBinding.actionBtn.setOnClickListener(e -> actionUpload());
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle bundle = getActivityExtras();

        if ( bundle != null ) {
            // Missing keys default to empty strings. Without extras, both id and invoiceCode stay
            // null and the load below receives a null id.
            id = bundle.getString("id", "");
            invoiceCode = bundle.getString("inv_code", "");

        }
    }

    @Override
    protected void bindViewModels() {
        invoicesVM = new ViewModelProvider(getActivity()).get(InvoicesUploadViewModel.class);

        invoicesVM.getInvoice().observe(getViewLifecycleOwner(), invoice -> {
            if ( invoice != null ) {
                updateHeaderUI(invoice);
            }
        });

        invoicesVM.getError().observe(getViewLifecycleOwner(), errMessage -> {
            if ( errMessage != null ) {
                // Closing the error dialog finishes the screen, because there is no header to show
                // without the invoice.
                apiErrHandler.showDialog(errMessage, (dialog, which) -> {
                   finish();
                });
            }
        });

        // The load starts only after both observers are registered. Its result reaches
        // updateHeaderUI through the invoice observer.
        invoicesVM.loadInvoiceById(id);
    }

    protected void updateHeaderUI(Invoice invoice) {
        setText(hBinding.dateLbl, MyApplication.formatDisplayDate(invoice.getDocDate()));

        setText(hBinding.invCodeLbl, invoice.getInvCode());

        setText(hBinding.custCodeLbl, invoice.getCustCode());

        setText(hBinding.custNameLbl, invoice.getCustName());

        setText(hBinding.refCodeLbl, invoice.getRefCode());

        setText(hBinding.nettAmtLbl, MyApplication.convertPriceFormat(invoice.getNetLocalAmt(), true, false));

        setText(hBinding.areaLbl, invoice.getAreaCode());

        setText(hBinding.branchLbl, invoice.getBranchName());

        setText(hBinding.termCodeLbl, invoice.getTermCode());

        setText(hBinding.dueDateLbl, MyApplication.formatDisplayDate(invoice.getDueDate()));

        // The four address lines are joined with single spaces, and trim drops the spaces left by
        // empty first or last parts. For example, "A", "B", "", "" gives "A B  ", which displays
        // as "A B".
        String address = invoice.getAddress01()+" "+invoice.getAddress02()+" "+invoice.getAddress03()+" "+invoice.getAddress04();
        setText(hBinding.addressLbl, address.trim());

        String deliveryAddress = invoice.getDelAddress01()+" "+invoice.getDelAddress02()+" "+invoice.getDelAddress03()+" "+invoice.getDelAddress04();
        setText(hBinding.delAddressLbl, deliveryAddress.trim());

        // Hides the loading indicator once every header label is filled.
        showLoading(false);
    }

    protected void actionUpload() {
        Intent i = new Intent(getContext(), InvoiceAttachmentsActivity.class);

        i.putExtra("inv_code", invoiceCode);

        // The result arrives in onActivityResult under UPLOAD_PHOTO.
        startActivityForResult(i, UPLOAD_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch ( requestCode ) {
            case UPLOAD_PHOTO:
                // A successful attachment upload closes this screen as well. Any other result
                // leaves it open.
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
