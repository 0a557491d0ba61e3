/*
 * Lists credit notes from the local CreditNoteDb as searchable rows of string-keyed maps. The list
 * is limited to one customer when the hosting activity's intent extras carry a customer id under
 * the CustomerModel.CONTENT_URI key, and otherwise to the selected division. The data source,
 * renderer and click handlers all read db, customerId and moVoidCN, so they depend on
 * initProperties having filled those fields. Tapping a row opens VanCNTabActivity, and the delete
 * button asks for confirmation, invalidates the record and reloads.
 */
package com.ixronex.ssp.creditnote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewVanCreditNoteBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class VanCreditNotesFragment extends SimpleRecyclerFragment<Map<String,String>, ViewVanCreditNoteBinding> {
    protected CreditNoteDb db;
    protected SysSettings sysSettings;
    protected String customerId;
    /**
     * Read once from SysSettings; when false the delete button stays hidden on every row.
     */
    protected boolean moVoidCN;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new CreditNoteDb(getContext());

        // customerId stays null when the intent has no extras or no entry under that key, which
        // sends the data source to the division query.
        Bundle extra = getActivity().getIntent().getExtras();
        if (extra != null) {
            customerId = extra.getString(CustomerModel.CONTENT_URI.toString(), null);
        }

        sysSettings = new SysSettings(getContext());
        moVoidCN = sysSettings.isMoVoidCN();
    }

    @Override
    protected SimpleDataSource<Map<String,String>> initDataSource() {
        // The query is chosen each time data is requested, from the customerId fixed in
        // initProperties and the static MyApplication.SELECTED_DIVISION read at that moment.
        return () -> {
            if (customerId == null) {
                return db.findByDivision(MyApplication.SELECTED_DIVISION, MyApplication.SELECTED_DIVISION_ALL);
            }
            else {
                return db.findByCustomerId(customerId, MyApplication.SELECTED_DIVISION, MyApplication.SELECTED_DIVISION_ALL);
            }
        };
    }

    @Override
    protected SimpleLayoutRenderer<ViewVanCreditNoteBinding> initLayoutRenderer() {
        return p -> inflate(p, R.layout.view_van_credit_note);
    }

    @Override
    protected SimpleRowRenderer<Map<String,String>, ViewVanCreditNoteBinding> initRowRenderer() {
        return (position, p, holder, data) -> {
            String date = MyApplication.formatDisplayDate(p.get("doc_date"));
            String lastDate = null;

            // Dates are compared after formatting, and only with the row directly above. For
            // doc_date values of day A, day A, day B at positions 0, 1, 2, the header shows at 0,
            // is cleared at 1 and shows again at 2.
            if (position > 0) {
                lastDate = MyApplication.formatDisplayDate(data.get(position - 1).get("doc_date"));
            }

            // Show the date header only on the first row of each date
            if (position > 0 && lastDate.equals(date)) {
                date = null;
            }

            setText(holder.headerTxt, date);
            setText(holder.docCode, p.get("cn_code"));
            setText(holder.custCode, p.get("code"));
            setText(holder.custName, p.get("company_name"));
            holder.nettAmt.setText(MyApplication.convertPriceFormat(p.get("net_amt")));

            //Update
            String cnId = p.get("SyncId");
            boolean pending = cnId == null;
            holder.btnDelete.setVisibility(pending ? View.INVISIBLE : View.VISIBLE);

            //Void
            String status = p.get("status");
            boolean isVoid = "1".equals(status);

            // Final visibility: delete appears only when voiding is enabled in settings, status is
            // not "1" and the row has a SyncId; a row with status "1" shows the void image
            // instead.
            holder.btnDelete.setVisibility(moVoidCN && !isVoid && !pending ? View.VISIBLE : View.GONE);
            holder.imgVoid.setVisibility(isVoid ? View.VISIBLE : View.GONE);
        };
    }

    @Override
    protected SimpleDataFilter<Map<String,String>> initDataFilter() {
        // Search text is matched against the credit note code only, ignoring case.
        return (filter, v) -> containsIgnoreCase(filter, v.get("cn_code"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String,String>> initOnItemClickListener() {
        return (position, data) -> {
            String cnId = data.get("id");
            String custId = data.get("customer_id");
            String syncId = data.get("SyncId");
            // ViewOnly is passed as true exactly when the row has no SyncId.
            actionView(cnId, custId, syncId == null);
        };
    }

    protected void actionView(String cnId, String custId, boolean viewDetails) {
        Intent intent = new Intent(getContext(), VanCNTabActivity.class);
        intent.putExtra(RrCnHdrModel.CONTENT_URI.toString(), cnId);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
        intent.putExtra("UPDATE", true);
        intent.putExtra("ViewOnly", viewDetails);
        startActivity(intent);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, ViewVanCreditNoteBinding> initRowConfigurer() {
        return (holder, handler) -> {
            Map<String,String> currData = handler.getCurrentData();
            // The row map is taken when the listener is attached, and the void runs only after the
            // user picks Yes; No just closes the dialog.
            holder.btnDelete.setOnClickListener(view -> SimpleDialog.error(getContext()).setMessage(R.string.confirm_delete_cn).setPositiveButton(R.string.Yes, (dialog, which) -> actionVoid(currData.get("id"))).setNegativeButton(R.string.No, null).show());
        };
    }

    protected void actionVoid(String rrCnHdrId) {
        db.invalidate(rrCnHdrId);
        // Re-running the data source redraws every row, so status and button visibility follow the
        // database after invalidate.
        reloadData();
    }
}
