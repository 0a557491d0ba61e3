/*
 * Shows the header of one credit note and opens its photo attachment screen. The id and code are
 * read from the extras, an activity-scoped CrNoteUploadViewModel is asked to load the note by id,
 * and updateHeaderUI fills the labels when the note is posted. The action button starts the
 * attachments activity for a result with the same two extras. When that activity returns
 * RESULT_OK, this screen also finishes with RESULT_OK, so a successful upload closes both screens.
 */
package com.ixronex.ssp.creditnote.upload.detail;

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
import com.ixronex.ssp.activities.databinding.CnUploadHeaderFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.util.MyApplication;

public class CrNoteUploadHdrFragment extends SFAFragment {
    private static final String TAG = CrNoteUploadHdrFragment.class.getSimpleName();
    /**
     * Tags the launch of the attachments activity so onActivityResult can recognise its result.
     */
    protected static final int REQUEST_TAKE_PHOTO = 1;
    protected CnUploadHeaderFragmentBinding hBinding;
    protected CrNoteUploadViewModel cnuVM;

    protected String id;
    protected String cnCode;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        hBinding = (CnUploadHeaderFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.cn_upload_header_fragment, container, false);
        return hBinding.getRoot();
    }

    @Override
    protected void initUI() {
        super.initUI();

        hBinding.actionBtn.setOnClickListener(view -> {
            actionUpload();
        });
    }

    private void actionUpload() {
        // Passes on the same "id" and "cn_code" keys that the attachments fragment reads in
        // initProperties.
        Intent intent = new Intent(getContext(), CrNoteUploadAttachmentsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("cn_code", cnCode);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle extras = getActivityExtras();
        if (extras != null) {
            // Missing keys default to empty strings; if there are no extras at all, both fields
            // stay null.
            id = extras.getString("id", "");
            cnCode = extras.getString("cn_code", "");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        cnuVM = new ViewModelProvider(getActivity()).get(CrNoteUploadViewModel.class);
        // Observed with the activity as lifecycle owner, so the observer lives as long as the
        // activity rather than the fragment's view.
        cnuVM.getCreditNote().observe(getActivity(), creditNote -> {
            updateHeaderUI(creditNote);
        });
        // A new load starts each time bindViewModels runs; the labels update only when the view
        // model posts the result.
        cnuVM.loadCreditNoteById(id);

    }

    protected void updateHeaderUI(CreditNote creditNote) {
        setText(hBinding.cnCodeLbl, creditNote.getCnCode());
        // Dates and the net amount go through the app's display formatters; the other fields are
        // shown as returned.
        setText(hBinding.dateLbl, MyApplication.formatDisplayDate(creditNote.getDocDate()));
        setText(hBinding.custCodeLbl, creditNote.getCustCode());
        setText(hBinding.custNameLbl, creditNote.getCustName());
        setText(hBinding.refCodeLbl, creditNote.getRefCode());
        setText(hBinding.nettAmtLbl, MyApplication.convertPriceFormat(creditNote.getNetLocalAmt()));
        setText(hBinding.areaLbl, creditNote.getAreaCode());
        setText(hBinding.branchLbl, creditNote.getBranchCode());
        setText(hBinding.termCodeLbl, creditNote.getTermCode());
        // Each address is shown as four lines joined by newlines, with the getter values
        // concatenated unchanged.
        setText(hBinding.addressLbl, creditNote.getBillAddress01() + "\n" +
                creditNote.getBillAddress02() + "\n" +
                creditNote.getBillAddress03() + "\n" +
                creditNote.getBillAddress04()
        );
        setText(hBinding.delAddressLbl, creditNote.getDelAddress01() + "\n" +
                creditNote.getDelAddress02() + "\n" +
                creditNote.getDelAddress03() + "\n" +
                creditNote.getDelAddress04()
        );
        setText(hBinding.dueDateLbl, MyApplication.formatDisplayDate(creditNote.getDueDate()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Other result codes leave this screen open so the user can try again.
                    finish(Activity.RESULT_OK);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
