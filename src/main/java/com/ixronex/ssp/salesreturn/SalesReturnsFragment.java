/*
 * Lists sales return documents read from SalesReturnDb.findUnsync. The list is filtered by the
 * selected division (or all divisions), a customer and an order type taken from the host
 * activity's intent extras. The SimpleRecyclerFragment base calls the init hooks to get the data
 * source, the row layout, a configurer that wires the delete button, a renderer that adds date
 * headers, a click handler and a doc_code filter. Tapping a row opens SalesReturnTabActivity and
 * sets the division on the activity-scoped DivisionViewModel. Confirming a void marks the document
 * in the database and reloads, and every onResume reloads too.
 */
package com.ixronex.ssp.salesreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesReturnSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.division.DivisionViewModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class SalesReturnsFragment extends SimpleRecyclerFragment<Map<String, String>, SalesReturnSubviewBinding> {

    private String customerId;
    private String type;
    private SalesReturnDb db;
    private boolean moSalesReturnDel;
    private SysSettings sysSettings;
    private Boolean shouldBeAllDivision = false;
    private DivisionViewModel divisionVM;

    @Override
    protected void initProperties() {
        super.initProperties();

        this.db = new SalesReturnDb(getContext());

        sysSettings = new SysSettings();
        // Read once here; when false the delete button is never shown, whatever the row's status.
        moSalesReturnDel = sysSettings.isMoSalesReturnDel();

        // Without extras, customerId and type stay null and all-division stays false; with extras
        // but a missing key, type falls back to "m" and customerId to null.
        Bundle extra = this.getActivity().getIntent().getExtras();
        if (extra != null) {
            this.customerId = extra.getString(CustomerModel.CONTENT_URI.toString(), null);
            this.type = extra.getString(SalesRetHdrModel.CONTENT_URI.toString() + "/order_type", "m");
            this.shouldBeAllDivision = extra.getBoolean("All", false);
        }

        bindViewModels();
    }

    private void bindViewModels() {
        // Scoped to the activity, so any other fragment of this activity gets the same
        // DivisionViewModel instance.
        divisionVM = new ViewModelProvider(getActivity()).get(DivisionViewModel.class);
        divisionVM.load();
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // The lambda reads the selected division and the fields on each call, so every reload
        // queries with the current values.
        return () -> db.findUnsync(MyApplication.SELECTED_DIVISION, shouldBeAllDivision, customerId, type);
    }

    @Override
    protected SimpleLayoutRenderer<SalesReturnSubviewBinding> initLayoutRenderer() {
        return (container) -> inflate(container, R.layout.sales_return_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, SalesReturnSubviewBinding> initRowConfigurer() {
        return (row, holder) -> {
            // The row is read from the holder at click time, so a recycled holder voids the row it
            // currently shows.
            row.deleteBtn.setOnClickListener(v -> {
                Map<String, String> data = holder.getCurrentData();
                SimpleDialog.error(getContext())
                    .setMessage(R.string.confirm_void_sr)
                    .setPositiveButton(R.string.Yes, (dialog, which) -> actionVoid(data.get("id")))
                    .setNegativeButton(R.string.No, null)
                    .show();
            });
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SalesReturnSubviewBinding> initRowRenderer() {
        return (position, data, row, holder) -> {
            // Show the date header only on the first row of each date group
            String header = null;
            // Each date is compared, ignoring case, only with the previous row. For doc_date
            // values A, A, B the headers are A, none, B, while A, B, A gives three headers, so
            // grouping depends on the source's order.
            if (position == 0) {
                header = MyApplication.formatDisplayDate(data.get("doc_date"));
            } else {
                Map<String, String> prevData = holder.get(position - 1);
                if (!data.get("doc_date").equalsIgnoreCase(prevData.get("doc_date"))) {
                    header = MyApplication.formatDisplayDate(data.get("doc_date"));
                }
            }

            setText(row.headerTxt, header);
            setText(row.docCodeLbl, data.get("doc_code"));
            setText(row.custCodeLbl, data.get("code"));
            setText(row.custNameLbl, data.get("company_name"));
            row.nettAmtLbl.setText(data.get("symbol") + " " + MyApplication.convertPriceFormat(data.get("net_amt")));

            boolean voided = isVoided(data);
            // The delete button appears only when deletion is enabled in settings and the row is
            // not voided; the void image shows exactly when it is voided.
            row.deleteBtn.setVisibility(moSalesReturnDel && !voided? View.VISIBLE : View.GONE);
            row.voidImg.setVisibility(!voided? View.GONE : View.VISIBLE);
        };
    }

    /**
     * Status "1" counts as voided; any other value, including a missing status, counts as not
     * voided.
     */
    protected boolean isVoided(Map<String, String> data) {
        return "1".equals(data.get("status"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            // Opens the document with the row's own customer and order type, not this fragment's
            // filter values, then hands the row's division to the shared view model.
            actionView(data.get("id"), data.get("customer_id"), data.get("order_type"));

            String divisionId = data.get("division_id");
            divisionVM.setDivision(divisionId);
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (query, data) -> containsIgnoreCase(query, data.get("doc_code"));
    }

    /**
     * The extras reuse the keys that initProperties reads; adding CONTENT_URI to a string calls
     * toString, so both order_type keys are equal.
     */
    private void actionView(String id, String customerId, String orderType) {
        Intent intent = new Intent(getContext(), SalesReturnTabActivity.class);
        intent.putExtra(SalesRetHdrModel.CONTENT_URI.toString(), id);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        intent.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", orderType);
        this.startActivity(intent);
    }

    private void actionVoid(String id) {
        db.voidDoc(id);

        // Reloading after the void lets the row re-render with the void image and no delete
        // button.
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from SalesReturnTabActivity.
        reloadData();
    }
}
