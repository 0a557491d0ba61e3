/*
 * Binds product return history rows into recycled list views; each row is a map of column names to
 * strings. initLoad inflates a view and tags it with a ViewHolder only when no view is being
 * reused. The holder fills the document code, display date, quantity with its unit, and formatted
 * price from the item at that position.
 */
package com.ixronex.ssp.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewProductReturnHistoryBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class ProductReturnHistoryAdapter extends ListAdapter<Map<String, String>> {
	private Context context;

	@Override
	protected View initLoad(int position, View incomingView, ViewGroup parent) {
		View currentView = incomingView;
		if (currentView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			context = parent.getContext();
			ViewProductReturnHistoryBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_product_return_history, parent, false);
			currentView = binding.getRoot();
			currentView.setTag(new ViewHolder(binding));
		}

		ViewHolder holder = (ViewHolder) currentView.getTag();
		holder.setPosition(position);

		return currentView;
	}

	private class ViewHolder {
		private ViewProductReturnHistoryBinding binding;

		public ViewHolder(ViewProductReturnHistoryBinding binding) {
			this.binding = binding;
		}

		void setPosition(int position){
			Map<String, String> item = getItem(position);

			// Return rows carry their document code under cn_code.
			binding.docCode.setText(item.get("cn_code"));
			binding.docDate.setText(MyApplication.getDisplayDate(item.get("doc_date")));
			// Quantity and unit are joined with a space, for example '3' and 'BOX' give '3 BOX'.
			binding.quantity.setText((item.get("qty") + " " + item.get("code")));
			binding.unitPrice.setText(MyApplication.convertPriceFormat(item.get("price")));
		}
	}
}
