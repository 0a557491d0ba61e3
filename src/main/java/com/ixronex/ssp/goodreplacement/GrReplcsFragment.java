/*
 * Lists the documents returned by db.findUnsync for the selected division, plus the customer and
 * order type read from the activity extras. Rows are grouped under a date header. initProperties
 * must run before any load, because the data source lambda reads db, customerId and type each time
 * it is invoked. Tapping a row opens GrReplcActivity with that row's id, customer and order type,
 * under the same extra keys this fragment reads. The delete button asks for confirmation, then
 * calls db.voidDoc and reloads. Voided rows show an image in place of the delete button, and the
 * list reloads on every resume.
 */
package com.ixronex.ssp.goodreplacement;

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
import com.ixronex.ssp.activities.databinding.SalesReturnSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.GrReplcHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class GrReplcsFragment extends SimpleRecyclerFragment<Map<String, String>, SalesReturnSubviewBinding> {
    /**
     * Set in initProperties and shared by the data source lambda and actionVoid.
     */
    private GrReplcDb db;

    /**
     * Both stay null when the activity has no extras, and are then passed to findUnsync as null.
     */
    private String customerId;
    private String type;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(GrReplcDb.class);

        Bundle bundle = getActivityExtras();
        if (bundle != null) {
            customerId = bundle.getString(CustomerModel.CONTENT_URI.toString(), null);
            // The key is the header model's URI plus "/order_type", which is the same key
            // actionView writes; when the extra is absent or null the value falls back to "m".
            type = bundle.getString(GrReplcHdrModel.CONTENT_URI.toString() + "/order_type", "m");
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Evaluated again on each load, so it uses the current SELECTED_DIVISION and the values
        // set in initProperties; both the selected division and the all-divisions value go to the
        // query.
        return () -> db.findUnsync(MyApplication.SELECTED_DIVISION, MyApplication.SELECTED_DIVISION_ALL, customerId, type);
    }

    @Override
    protected SimpleLayoutRenderer<SalesReturnSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.sales_return_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, SalesReturnSubviewBinding> initRowConfigurer() {
        return (binding, delegate) -> {
            binding.deleteBtn.setOnClickListener(v -> {
                // The row is read when the button is pressed and held for the Yes handler, which
                // voids it by its id.
                Map<String, String> data = delegate.getCurrentData();
                SimpleDialog.error(getContext())
                        .setMessage(R.string.confirm_void_ie)
                        .setPositiveButton(R.string.Yes, (dialog, which) -> {
                            actionVoid(data.get("id"));
                        })
                        .setNegativeButton(R.string.No, null)
                        .show();
            });
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SalesReturnSubviewBinding> initRowRenderer() {
        return (position, data, binding, delegate) -> {
            // Show the date header only on the first row of each date group
            String date = null;
            // For rows dated A, A, B, positions 0 and 2 get a formatted date and position 1 passes
            // null to setText for the header.
            if (position == 0) {
                date = MyApplication.formatDisplayDate(data.get("doc_date"));
            }
            else {
                Map<String, String> prevData = delegate.get(position - 1);
                // Compares raw doc_date strings, ignoring case, against only the previous row, so
                // headers group correctly only when rows arrive ordered by doc_date.
                if (!data.get("doc_date").equalsIgnoreCase(prevData.get("doc_date"))) {
                    date = MyApplication.formatDisplayDate(data.get("doc_date"));
                }
            }
            setText(binding.headerTxt, date);
            setText(binding.docCodeLbl, data.get("doc_code"));
            setText(binding.custCodeLbl, data.get("code"));
            setText(binding.custNameLbl, data.get("company_name"));
            binding.nettAmtLbl.setText(data.get("symbol") + " " + MyApplication.convertPriceFormat(data.get("net_amt")));
            // The delete button and void image are always given opposite visibilities.
            boolean voided = isVoided(data);
            binding.deleteBtn.setVisibility(voided ? View.GONE : View.VISIBLE);
            binding.voidImg.setVisibility(!voided ? View.GONE : View.VISIBLE);
        };
    }

    protected boolean isVoided(Map<String, String> data) {
        // Only a status of exactly "1" counts as voided; a missing status or any other value does
        // not.
        return "1".equals(data.get("status"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        // Uses the row's own customer_id and order_type, not this fragment's filter values.
        return (position, data) -> actionView(data.get("id"), data.get("customer_id"), data.get("order_type"));
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // Search text is matched against doc_code only.
        return (filteredText, text) -> containsIgnoreCase(filteredText, text.get("doc_code"));
    }

    private void actionView(String docId, String customerId, String orderType) {
        Intent intent = new Intent(getContext(), GrReplcActivity.class);
        intent.putExtra("id", docId);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        // These keys match the ones initProperties reads from its own extras.
        intent.putExtra(GrReplcHdrModel.CONTENT_URI + "/order_type", orderType);
        startActivity(intent);
    }

    private void actionVoid(String docId) {
        // Voids in the database first, then reloads so the row redraws with the void image.
        db.voidDoc(docId);
        reloadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from GrReplcActivity.
        reloadData();
    }
}
