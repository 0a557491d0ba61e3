/*
 * Lists purchase orders for the selected division and returns the tapped one to the calling
 * activity. Rows come from SspDb.loadPOs as maps holding id, doc_code and doc_date, plus vendor
 * columns keyed by VendorModel.CONTENT_URI followed by "/code" or "/company_name". The row
 * renderer compares each row with the one before it so that a date header appears only at the
 * start of each run of equal dates. Filtering matches the order code, vendor code and vendor name.
 */
package com.ixronex.ssp.purchaseorder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PoSubviewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.VendorModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class PurchaseOrdersFragment extends SimpleRecyclerFragment<Map<String, String>, PoSubviewBinding> {
    private SspDb db;

    @Override
    protected void initProperties() {
        super.initProperties();

        // The data source lambda reads db when it runs, so db must be created before data is
        // loaded.
        db = new SspDb(getContext());
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // SELECTED_DIVISION is read each time the source is invoked, not when the lambda is
        // created.
        return () -> db.loadPOs(MyApplication.SELECTED_DIVISION);
    }

    @Override
    protected SimpleLayoutRenderer<PoSubviewBinding> initLayoutRenderer() {
        return viewGroup -> (PoSubviewBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.po_subview, viewGroup, false);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, PoSubviewBinding> initRowRenderer() {
        return (position, data, binding, collections) -> {
            String dateStr = null;

            // Example: dates A, A, B put a header on rows 0 and 2, while row 1 gets a null header
            // text.
            if (position == 0) {
                dateStr = MyApplication.getDisplayDate(data.get("doc_date"));
            } else {
                Map<String, String> prevData = collections.get(position-1);

                // Compares with the previous entry of the list being rendered; the comparison
                // ignores case.
                if (!data.get("doc_date").equalsIgnoreCase(prevData.get("doc_date"))) {
                    dateStr = MyApplication.getDisplayDate(data.get("doc_date"));
                }
            }

            setText(binding.headerTxt, dateStr);
            setText(binding.codeTxt, data.get("doc_code"));

            // Vendor values are read through composite keys; if either value is absent, Java
            // string concatenation inserts the text "null".
            String vendorDetails = data.get(VendorModel.CONTENT_URI + "/code") +
                    " - " + data.get(VendorModel.CONTENT_URI + "/company_name");

            setText(binding.vendorTxt, vendorDetails);
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (index, item) -> {
            Intent returnIt = new Intent();

            // Both extras are Strings taken from the row map; the caller receives RESULT_OK and
            // the activity closes.
            returnIt.putExtra("id", item.get("id"));
            returnIt.putExtra("doc_code", item.get("doc_code"));
            getActivity().setResult(Activity.RESULT_OK, returnIt);
            getActivity().finish();
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (filter, data) -> {
            // A row is kept if any of the three fields matches the filter; the checks stop at the
            // first match.
            if (containsIgnoreCase(filter, data.get("doc_code")))
                return true;

            if (containsIgnoreCase(filter, data.get(VendorModel.CONTENT_URI + "/code")))
                return true;

            if (containsIgnoreCase(filter, data.get(VendorModel.CONTENT_URI + "/company_name")))
                return true;

            return false;
        };
    }
}
