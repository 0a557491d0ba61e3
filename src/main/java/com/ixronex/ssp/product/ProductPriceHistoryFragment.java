/*
 * Shows a product's price history for the selected customer, division and branch. initProperties
 * creates the database helper and reads the branch and item id. initUI installs the header and
 * adapter and shows loading. onActivityCreated starts a background task, and its result fills the
 * adapter on the main thread. The task is cancelled when the fragment is destroyed.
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
import com.ixronex.ssp.activities.databinding.ViewHdrProductPriceHistBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class ProductPriceHistoryFragment extends ListFragment
{
    protected ProductDb db;

	protected ProductPriceHistoryAdapter adapter;

	protected LoadPricesTask loadPricesTask;

	protected ViewHdrProductPriceHistBinding hBinding;

	private String branchId;
	private String itemId;

	public ProductPriceHistoryFragment()
	{
		
	}

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        loadPricesTask = new LoadPricesTask();
        loadPricesTask.execute();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // A cancelled AsyncTask skips onPostExecute, so no stale rows reach the adapter after
        // destruction.
        if( loadPricesTask != null ){ loadPricesTask.cancel(true); }
    }

    @Override
    protected void initProperties() {
        db = new ProductDb( getContext() );

        // Falls back to branch '0' when no branch is selected or the selected id is empty.
        branchId = "0";
        if( MyApplication.SELECTED_BRANCH_ID != null && ! MyApplication.SELECTED_BRANCH_ID.isEmpty() )
            branchId = MyApplication.SELECTED_BRANCH_ID;

        Bundle b = getActivity().getIntent().getExtras();
		if( b != null ){
			itemId = b.getString("id");
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here so that initUI can add its root to prePanel.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.view_hdr_product_price_hist, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	protected void initUI(){
		super.initUI();

		mBinding.searchPanel.setVisibility(View.GONE);
		mBinding.prePanel.addView(hBinding.getRoot());
		mBinding.prePanel.setVisibility(View.VISIBLE);
		
        adapter = new ProductPriceHistoryAdapter();

        mBinding.listView.setAdapter(adapter);
        showLoading(true);
	}

	private class LoadPricesTask extends AsyncTask<Void, Void, Void>
	{
		List<Map<String, String>> prices;

		public LoadPricesTask(){
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Runs off the main thread; the rows reach the adapter only in onPostExecute.
			prices = db.loadItemPricesHistory(getContext(), itemId, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION, branchId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			 adapter.setData(prices);
			 // Zero rows show the no-result label; loading is cleared in either case.
			 mBinding.noResultLbl.setVisibility(adapter.getCount() > 0? View.GONE: View.VISIBLE);
			 showLoading(false);
		}
	}
}
