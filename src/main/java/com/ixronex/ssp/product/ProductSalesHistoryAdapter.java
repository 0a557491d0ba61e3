/*
 * Binds sales history rows into recycled list views, one row per period, showing each row's MONTH
 * and TOTAL_QTY. initLoad inflates a view and tags it with a ViewHolder only when no view is being
 * reused. The holder then reads the item at the given position.
 */
package com.ixronex.ssp.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewProductSalesHistoryBinding;

import java.util.Map;

public class ProductSalesHistoryAdapter extends ListAdapter<Map<String, String>> {
	private Context context;

	@Override
	protected View initLoad(int position, View incomingView, ViewGroup parent) {
		View currentView = incomingView;
		if (currentView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			context = parent.getContext();
			ViewProductSalesHistoryBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_product_sales_history, parent, false);
			currentView = binding.getRoot();
			currentView.setTag(new ViewHolder(binding));
		}

		ViewHolder holder = (ViewHolder) currentView.getTag();
		holder.setPosition(position);

		return currentView;
	}

	private class ViewHolder {
		private ViewProductSalesHistoryBinding binding;

		public ViewHolder(ViewProductSalesHistoryBinding binding) {
			this.binding = binding;
		}

		void setPosition(int position){
			Map<String, String> item = getItem(position);

			// Both values are shown as stored strings, with none of the date or price formatting
			// the other history adapters apply.
			binding.periodLbl.setText(item.get("MONTH"));
			binding.qtyLbl.setText(item.get("TOTAL_QTY"));
		}
	}
}
