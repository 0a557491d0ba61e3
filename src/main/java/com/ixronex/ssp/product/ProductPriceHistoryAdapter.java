/*
 * Binds price history rows into recycled list views; each row is a map of column names to strings.
 * initLoad inflates a view and tags it with a ViewHolder only when no view is being reused. The
 * holder then fills that view from the item at the given position: prices and dates are formatted
 * through MyApplication, and discount and tax captions are built.
 */
package com.ixronex.ssp.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewProductPriceHistoryBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductPriceHistoryAdapter extends ListAdapter<Map<String, String>> {
	private Context context;

	@Override
	protected View initLoad(int position, View incomingView, ViewGroup parent) {
		View currentView = incomingView;
		if (currentView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Captured on the first inflation; setPosition later uses it for its caption strings.
			context = parent.getContext();
			ViewProductPriceHistoryBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_product_price_history, parent, false);
			currentView = binding.getRoot();
			currentView.setTag(new ViewHolder(binding));
		}

		ViewHolder holder = (ViewHolder) currentView.getTag();
		holder.setPosition(position);

		return currentView;
	}

	private class ViewHolder {
		private ViewProductPriceHistoryBinding binding;

		public ViewHolder(ViewProductPriceHistoryBinding binding) {
			this.binding = binding;
		}

		void setPosition(int position){
			Map<String, String> item = getItem(position);

			binding.docCode.setText(item.get("inv_code"));
			binding.docDate.setText(MyApplication.getDisplayDate(item.get("doc_date")));

			binding.unitPrice.setText(MyApplication.convertPriceFormat(item.get("price")));
			binding.quantity.setText((item.get("qty") + " " + item.get("code")));

			binding.discAmt.setText(MyApplication.convertPriceFormat(item.get("disc_local_amt")));
			binding.nettAmt.setText(MyApplication.convertPriceFormat(item.get("net_local_amt")));

			StringBuilder sb = new StringBuilder();
			// Example: percents '5', '0', '2.5', '0' keep only the positive values, giving
			// '5%+2.5%', which is shown as '(5%+2.5%)'. When none is positive, no bracketed part
			// is added.
			String[] numbers = {item.get("disc_percent_01"),
					item.get("disc_percent_02"),
					item.get("disc_percent_03"),
					item.get("disc_percent_04")};
			String disc = TextUtils.join("+", getDiscounts(numbers));
			sb.append(disc);

			binding.discLbl.setText(context.getString(R.string.disc_amt_n, sb.length() > 0? "(" + sb.toString() + ")": ""));

			sb = new StringBuilder();
			if( item.get("TAX_CODE") != null )
				sb.append(item.get("TAX_CODE"));

			// A tax code alone gives '(T1)', and a code with rate '6' gives '(T1 - 6%)'. A rate
			// without a code is not shown.
			if( item.get("TAX_CODE") != null && item.get("TAX_RATE") != null ){
				if( sb.length() > 0 ) sb.append(" - ");
				sb.append(item.get("TAX_RATE") + "%");
			}

			binding.taxLbl.setText(ProductPriceHistoryAdapter.this.context.getString(R.string.tax_amt_n, sb.length() > 0? "(" + sb.toString() + ")": ""));
			binding.taxAmt.setText(MyApplication.convertPriceFormat(item.get("tax_local_amt")));
		}

		/**
		 * Each value must parse as a double. Only values above zero are kept, in input order, each
		 * with '%' appended.
		 */
		private List getDiscounts(String... numbers) {
			List discs = new ArrayList();
			for(String n: numbers) {
				if( Double.parseDouble(n) > 0 )
					discs.add(n + "%");
			}

			return discs;
		}
	}
}
