/*
 * Lists stock balance rows, each a map of strings read by key, and filters them by batch number or
 * expiry date text. setData copies the given list into a full list and a separate shown list; the
 * filter scans the full list and publishes a new shown list. initLoad inflates a data-binding
 * layout only for a new row, keeps a ViewHolder in the tag and has it fill the labels from the
 * shown list; postLoad is empty. A single Filter is created lazily and reused.
 */
package com.ixronex.ssp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StockBalanceSubviewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockBalanceAdapter extends LazyLoadScrollAdapter implements Filterable {
	private Context 		context;
	private Filter 			filter;
	private List<HashMap<String, String>> stockBalances;
	private List<HashMap<String, String>> oriStockBalances;

	public StockBalanceAdapter(Context context) {
		this.context = context;
		this.oriStockBalances = new ArrayList<>();
		this.stockBalances = new ArrayList<>();
	}
	
	@Override
	protected View initLoad(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated against the parent without attaching, so the XML layout params apply and
			// the list adds the view itself.
			StockBalanceSubviewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.stock_balance_subview, parent, false);
			view = binding.getRoot();
			view.setTag(new ViewHolder(binding));
		}
		
		((ViewHolder)view.getTag()).setPosition(position);
		return view;
	}
	
	@Override
	public int getCount() {
		return stockBalances.size();
	}

	@Override
	public Object getItem(int position) {
		return stockBalances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	protected void postLoad(int position, View view, ViewGroup parent) {
		
	}
	
	public void setData(List<HashMap<String, String>> stockBalances) {
		// Copies the list but not the maps, so later changes to the caller's list do not alter the
		// rows.
		this.oriStockBalances = new ArrayList<>(stockBalances);
		this.stockBalances = new ArrayList<>(this.oriStockBalances);
		
		notifyDataSetChanged();
	}

	
	@Override
	public Filter getFilter() {
		if (filter == null) filter = new StockBalanceFilter();
		
		return filter;
	}
	
	private class StockBalanceFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String query = constraint.toString().toLowerCase();
			List<HashMap<String, String>> newStockBalances = new ArrayList<>();
			
			for (HashMap<String, String> stockBal : oriStockBalances) {
				String batchNo = stockBal.get("batch_no");
				String exp = stockBal.get("ExpiryDate");
				
				// Batch numbers compare lower-cased but expiry text as stored; query ab matches
				// batch AB12. An empty query keeps every row with either key present.
				if ((batchNo != null && batchNo.toLowerCase().contains(query)) || (exp != null && exp.contains(query))) {
					newStockBalances.add(stockBal);
				}
			}
			
			FilterResults stockBalances = new FilterResults();
			stockBalances.values = newStockBalances;
			
			return stockBalances;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces only the shown list; the next query filters oriStockBalances again.
			stockBalances = (List<HashMap<String, String>>) results.values;
			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Inner class, so it reads the adapter's shown list and context directly.
	 */
	class ViewHolder {
		StockBalanceSubviewBinding binding;
		
		ViewHolder(StockBalanceSubviewBinding binding) {
			this.binding = binding;
		}
		
		void setPosition(int position) {
			// Reads the shown list, so position must index the filtered rows.
			Map<String, String> stockBal = stockBalances.get(position);
			
			// Set batch
			String batchNo = stockBal.get("batch_no");

			// Blank or whitespace-only batch numbers show the no-value text, whereas a missing
			// expiry hides its label.
			if (batchNo == null || batchNo.trim().isEmpty()) {
				batchNo = context.getString(R.string.no_value);
			}
			
			binding.batchNoLbl.setText(batchNo);
			
			// Set expiry date
			String expDateStr = stockBal.get("ExpiryDate");
			
			if (expDateStr != null) {
				binding.expiryDateLbl.setText(expDateStr);
				binding.expiryDateLbl.setVisibility(View.VISIBLE);
			} else {
				binding.expiryDateLbl.setVisibility(View.GONE);
			}
			
			// Set UOM
			String uom = stockBal.get("UOMCode");
			// Set as stored; a missing key passes null, which shows empty text.
			binding.uomLbl.setText(uom);
			
			// Set available
			String balance = stockBal.get("BalanceQty");
			
			// Only a missing quantity gets the no-value text; an empty string is shown as empty.
			if (balance == null) {
				balance = context.getString(R.string.no_value);
			}
			
			binding.balanceLbl.setText(balance);
			
			// Set allocated
			String allocated = stockBal.get("ReservedQty");
			
			if (allocated == null) {
				allocated = context.getString(R.string.no_value);
			}
			binding.reservedLbl.setText(allocated);
		}
	}
}
