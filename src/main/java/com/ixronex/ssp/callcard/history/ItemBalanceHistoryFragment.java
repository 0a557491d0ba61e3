/*
 * Shows the balance history of one item for a customer and division, as rows grouped by date and
 * then by document code. The item, customer and division ids are read from the launching intent
 * and passed to the database query. A header view is put into the panel above the list. Each row
 * shows batch number, balance and shelf quantity, and the search box filters by batch or document
 * code.
 */
package com.ixronex.ssp.callcard.history;

import android.content.Intent;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ItemBalHistHdrBinding;
import com.ixronex.ssp.activities.databinding.ItemBalanceHistorySubviewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class ItemBalanceHistoryFragment extends SimpleRecyclerFragment<Map<String, String>, ItemBalanceHistorySubviewBinding> {
    /**
     * Binding for the header view placed in the panel above the list.
     */
    private ItemBalHistHdrBinding hBinding;

    private SspDb db;

    private String itemId;
    private String customerId;
    private String divisionId;

    @Override
    protected void initUI() {
        super.initUI();

        // Inflated with no parent and then added to prePanel by hand, which also makes the panel
        // visible.
        hBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_bal_hist_hdr, null, false);

        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        // Uses the shared SspDb directly for the item balance query.
        db = new SspDb(getContext());

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing extra leaves its field null, and that null is passed to the query as is.
            itemId = intent.getStringExtra(ItemModel.CONTENT_URI + "/id");
            customerId = intent.getStringExtra(CustomerModel.CONTENT_URI + "/id");
            divisionId = intent.getStringExtra(DivisionModel.CONTENT_URI + "/id");
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            return db.getItemBalHist(itemId, customerId, divisionId);
        };
    }

    @Override
    protected SimpleLayoutRenderer<ItemBalanceHistorySubviewBinding> initLayoutRenderer() {
        return (parentView) -> {
            return inflate(parentView, R.layout.item_balance_history_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ItemBalanceHistorySubviewBinding> initRowRenderer() {
        return (position, item, binding, dataSource) -> {
            // Dates are compared after formatting for display, so documents from the same day
            // share one header.
            String currentDate = MyApplication.getDisplayDate(item.get("doc_date"));
            String previousDate = position == 0? null: MyApplication.getDisplayDate(dataSource.get(position - 1).get("doc_date"));

            // For example, with display dates A, A, B, the header is set on rows 0 and 2 and
            // cleared on row 1; clearing it matters because recycled row views keep old text.
            if (currentDate != null && (position == 0 || !currentDate.equalsIgnoreCase(previousDate))) {
                binding.headerTxt.setText(currentDate);
            } else {
                binding.headerTxt.setText(null);
            }

            String currentDocCode = item.get("doc_code");
            String previousDocCode = position == 0? null: dataSource.get(position - 1).get("doc_code");

            // Works like the date header: a document code is printed only on the first of its
            // consecutive rows.
            if (currentDocCode != null && (position == 0 || !currentDocCode.equalsIgnoreCase(previousDocCode))) {
                binding.subheaderTxt.setText(currentDocCode);
            } else {
                binding.subheaderTxt.setText(null);
            }

            String value = item.get("batch_no");
            // Batch number uses the no-value text for null or empty, while Balance and Shelf below
            // use it only for null.
            if (value == null || value.isEmpty()) value = getString(R.string.no_value);

            binding.batchNoLbl.setText(value);

            value = item.get("Balance");
            if (value == null) value = getString(R.string.no_value);

            binding.balQtyLbl.setText(value);

            value = item.get("Shelf");
            if (value == null) value = getString(R.string.no_value);

            binding.shelfQtyLbl.setText(value);
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A "-" query matches rows without a batch number
        return (query, item) -> {
            // Besides the "-" case, a row matches when the query is found in the batch number or
            // the document code.
            String batchNo = item.get("batch_no");
            return (query.equalsIgnoreCase("-") && (batchNo == null || batchNo.isEmpty())) ||
                    containsIgnoreCase(query, batchNo) || containsIgnoreCase(query, item.get("doc_code"));
        };
    }
}
