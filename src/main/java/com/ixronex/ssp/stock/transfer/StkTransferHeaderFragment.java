/*
 * Edits and saves the header of a stock transfer together with the lines in
 * MyApplication.DOC_DETAIL_LIST. initProperties reads the optional id. bindViewModels then either
 * loads the stored header and lines and gives the lines to the activity-scoped
 * StkTransferViewModel, or builds a header dated today with the next IT number and asks the view
 * model to load the user's location. updateUI fills the fields and closes the screen when there is
 * no document number. actionSave validates, copies the fields and line totals into the header,
 * inserts or updates, may print, and finishes with RESULT_OK.
 */
package com.ixronex.ssp.stock.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.printing.billing.stock.transfer.PrintStkTransferActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Header tab of a stock transfer: document number and date, reference, description and remarks,
 * with save, print and cancel. An id extra edits a stored transfer and loads its lines into
 * MyApplication.DOC_DETAIL_LIST; otherwise the next document number is taken.
 */
public class StkTransferHeaderFragment extends SFAFragment {
    private static final String TAG = StkTransferHeaderFragment.class.getSimpleName();

    protected SspDb db;
    protected SysSettings sysSettings;
    protected StkTransferViewModel stkTransferVM;
    /**
     * actionSave casts this to HashMap, so it must be one at save time; the new-document branch
     * builds it as a HashMap.
     */
    protected Map<String, String> header;
    /**
     * Set only for a new document; its running_no, id and remark are passed to
     * insertStockTransfer.
     */
    protected Map<String, String> docNo;
    /**
     * A non-null id means a stored transfer. It decides between load and new, update and insert,
     * and the print-only rule.
     */
    protected String id;

    protected TextView docCodeLbl, docDateLbl;
    protected EditText refCodeTxt, descTxt, remark1Txt, remark2Txt;
    protected Button btnSave, btnPrint, btnCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stock_transfer_header_view, container, false);
        docCodeLbl = view.findViewById(R.id.stock_transfer_code);
        docDateLbl = view.findViewById(R.id.doc_date);
        refCodeTxt = view.findViewById(R.id.ref_code);
        descTxt = view.findViewById(R.id.desc);
        remark1Txt = view.findViewById(R.id.remark1);
        remark2Txt = view.findViewById(R.id.remark2);
        btnSave = view.findViewById(R.id.btnSave);
        btnPrint = view.findViewById(R.id.btnPrint);
        btnCancel = view.findViewById(R.id.btnCancel);
        return view;
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        db = new SspDb(getContext());
        sysSettings = new SysSettings(getContext());
        Bundle extras = getActivityExtras();
        if (extras != null) {
            // The key is the string form of the header content URI.
            id = extras.getString(StkTransferHdrModel.CONTENT_URI.toString());
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        btnSave.setOnClickListener(v -> actionSave());
        // header.get("id") is read at click time, after bindViewModels has set the header.
        btnPrint.setOnClickListener(v -> actionPrint(header.get("id")));
        btnCancel.setOnClickListener(v -> SimpleDialog.quit(getContext(), (d, w) -> getActivity().finish()).show());
        // A stored transfer is read-only once transfers are printed; it can only be printed.
        boolean printOnly = id != null && sysSettings.isMoPrintStkTransfer();
        btnSave.setVisibility(printOnly ? View.GONE : View.VISIBLE);
        btnPrint.setVisibility(printOnly ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindViewModels() {
        stkTransferVM = new ViewModelProvider(getActivity()).get(StkTransferViewModel.class);
        // This string, in the save format, becomes the new doc_date and is also the date passed to
        // getDocumentNoV2.
        String today = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).format(new Date());

        if (id != null) {
            header = db.loadStkTransferHeaderById(getContext(), id);
            Vector<Map<String, String>> details = db.loadStkTransferDetailsById(getContext(), id);
            // A stored transfer replaces whatever the global list held. A null result becomes an
            // empty list, so the save check sees no lines instead of null.
            MyApplication.DOC_DETAIL_LIST = details != null ? details : new Vector<>();
            stkTransferVM.setDetails(MyApplication.DOC_DETAIL_LIST);
            // Status "1" hides print. This must run after initUI sets the button visibility, or
            // initUI would show the button again.
            if ("1".equals(header.get("status"))) {
                btnPrint.setVisibility(View.GONE);
            }
        } else {
            header = new HashMap<>();
            header.put("doc_date", today);
            header.put("description", "Mobile Stock Transfer");
            // If docNo is null, doc_code is empty and updateUI then closes the screen.
            docNo = db.getDocumentNoV2(getContext(), DocumentType.IT, today);
            header.put("doc_code", docNo != null ? docNo.get("doc_code") : "");
            stkTransferVM.loadLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        }
        updateUI();
    }

    protected void updateUI() {
        docCodeLbl.setText(header.get("doc_code"));
        docDateLbl.setText(MyApplication.formatDisplayDate(header.get("doc_date")));
        refCodeTxt.setText(header.get("ref_code"));
        descTxt.setText(header.get("description"));
        remark1Txt.setText(header.get("remark_01"));
        remark2Txt.setText(header.get("remark_02"));

        // Without a document number nothing can be saved: the user has to sync first.
        if (header.get("doc_code") == null || header.get("doc_code").isEmpty()) {
            // The dialog cannot be cancelled, so the only way out is OK, which finishes the
            // activity.
            SimpleDialog.error(getContext())
                    .setCancelable(false)
                    .setMessage(R.string.Please_Sync)
                    .setPositiveButton(R.string.ok, (dialog, which) -> getActivity().finish())
                    .show();
        }
    }

    protected void actionSave() {
        // Checks run in order, description first and then lines, and each failed check stops the
        // save.
        if (descTxt.getText().toString().isEmpty()) {
            descTxt.setError(getString(R.string.mandatory_field));
            descTxt.requestFocus();
            return;
        }
        if (MyApplication.DOC_DETAIL_LIST == null || MyApplication.DOC_DETAIL_LIST.isEmpty()) {
            SimpleDialog.error(getContext())
                    .setTitle(R.string.Cannot_Save_Stock_Transfer)
                    .setMessage(R.string.no_item_selected)
                    .show();
            return;
        }

        header.put("storekeeper_id", MyApplication.USER_ID);
        header.put("division_id", MyApplication.SELECTED_DIVISION);
        header.put("company_id", MyApplication.SELECTED_COMPANY);
        header.put("ref_code", refCodeTxt.getText().toString());
        header.put("description", descTxt.getText().toString());
        header.put("remark_01", remark1Txt.getText().toString());
        header.put("remark_02", remark2Txt.getText().toString());
        // The header's amounts are the sums of the lines' (the print reads net_local_amt).
        double netAmt = 0, netLocalAmt = 0;
        for (Map<String, String> line : MyApplication.DOC_DETAIL_LIST) {
            // Every line needs numeric net_amt and net_local_amt. For example, lines of 10.5 and
            // 4.5 give a header net_amt of "15.0" through String.valueOf.
            netAmt += Double.parseDouble(line.get("net_amt"));
            netLocalAmt += Double.parseDouble(line.get("net_local_amt"));
        }
        header.put("net_amt", String.valueOf(netAmt));
        header.put("net_local_amt", String.valueOf(netLocalAmt));

        try {
            String printId;
            if (id == null) {
                // A false return stops quietly and leaves the screen open with no message.
                if (!db.insertStockTransfer(getContext(), (HashMap<String, String>) header, DocumentType.IT,
                        Integer.parseInt(docNo.get("running_no")), docNo.get("id"), docNo.get("remark"))) {
                    return;
                }
                printId = header.get("id"); // insertStockTransfer puts the new id here
            } else {
                db.updateStockTransfer(getContext(), (HashMap<String, String>) header);
                printId = id;
            }
            // A new transfer prints when transfer printing is on, and any save prints when draft
            // printing is on. For example, editing with only transfer printing on does not print.
            if ((id == null && sysSettings.isMoPrintStkTransfer()) || sysSettings.isMoPrintDraftStkTrf()) {
                actionPrint(printId);
            }
            MyApplication.showToast(getContext(), getString(R.string.Stock_Transfer) + " " + header.get("doc_code") + getString(R.string.saved));
            getActivity().setResult(android.app.Activity.RESULT_OK);
            getActivity().finish();
        } catch (Exception e) {
            // An exception from either db call is logged, its stack trace is shown in a dialog,
            // and the screen stays open.
            Log.e(TAG, e.getMessage(), e);
            SimpleDialog.error(getContext()).setMessage(Log.getStackTraceString(e)).show();
        }
    }

    protected void actionPrint(String stkTransferHdrId) {
        // A null id does nothing.
        if (stkTransferHdrId != null) {
            Intent intent = new Intent(getContext(), PrintStkTransferActivity.class);
            intent.putExtra("stkTransferHdrId", stkTransferHdrId);
            startActivity(intent);
        }
    }
}
