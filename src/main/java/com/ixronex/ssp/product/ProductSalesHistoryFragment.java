/*
 * Shows one product's sales history as a list under a custom header. The item id comes from the
 * hosting activity's intent extra "id". The branch comes from the app-wide selection and falls
 * back to "0". These values, with the selected customer and division, feed a background
 * LoadSalesTask that starts once the activity is created. When the query returns, the adapter gets
 * the rows, the empty-result label appears only when there are no rows, and the loading indicator
 * shown in initUI is cleared. Destroying the fragment cancels the task.
 */
package com.ixronex.ssp.product;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.list.ListFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewHdrProductSalesHistBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class ProductSalesHistoryFragment extends ListFragment {
    protected ViewHdrProductSalesHistBinding hBinding;
    protected LoadSalesTask loadSalesTask;
    protected ProductDb db;

    private String itemId;
    private String branchId;

    protected ProductSalesHistoryAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadSalesTask = new LoadSalesTask();
        loadSalesTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadSalesTask != null) {
            // Cancelling stops onPostExecute from running, so the adapter and bindings are not
            // touched after the fragment is gone.
            loadSalesTask.cancel(true);
        }
    }

    @Override
    protected void initProperties() {
        db = new ProductDb(getContext());

        // Branch "0" is used whenever no branch is selected, including when the selected id is an
        // empty string.
        branchId = "0";
        if(MyApplication.SELECTED_BRANCH_ID != null && !MyApplication.SELECTED_BRANCH_ID.isEmpty()) {
            branchId = MyApplication.SELECTED_BRANCH_ID;
        }

        Bundle extras = getActivity().getIntent().getExtras();
        if(extras != null) {
            // itemId stays null when the intent carries no extras, and that null is passed
            // straight to the sales query.
            itemId = extras.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initUI later adds its root to prePanel, so
        // it has to exist before initUI runs.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.view_hdr_product_sales_hist, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.searchPanel.setVisibility(View.GONE);
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);

        adapter = new ProductSalesHistoryAdapter();
        mBinding.listView.setAdapter(adapter);

        showLoading(true);
    }

    private class LoadSalesTask extends AsyncTask<Void, Void, Void> {
        List<Map<String, String>> sales;

        @Override
        protected Void doInBackground(Void... voids) {
            sales = db.loadItemSalesHistory(getContext(), itemId, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION, branchId);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            adapter.setData(sales);
            mBinding.noResultLbl.setVisibility(adapter.getCount() > 0 ? View.GONE:View.VISIBLE);
            showLoading(false);
        }
    }
}
