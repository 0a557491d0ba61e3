/*
 * Builds the stock tab's list and ties it to CallCardStockQtyViewModel. onCreateView makes the
 * view model, sets the adapter, wires the filter box to setKeyword and the save button to save,
 * then observes the product list and the saved flag before calling init. Each product emission
 * replaces the adapter's list, and each edited row quantity calls setQty with that row's item and
 * UOM ids. onDestroy removes both observers and clears the store, which ends the view model.
 */
package com.ixronex.ssp.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.ixronex.ssp.callcard.stock.CallCardStockQtyViewModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stock tab ("Stk") of CallCardActivity: the customer's stock counted per item and UOM. The
 * counts go to CallCardStockQtyViewModel, whose save turns them into the call card's order lines.
 * The tab host is a plain Activity, so this fragment keeps the view model in its own store.
 */
public class CallCardStocksFragment extends Fragment {
	/**
	 * Holds the one CallCardStockQtyViewModel; clearing it in onDestroy clears the view model too.
	 */
	private final ViewModelStore store = new ViewModelStore();
	/**
	 * Rows the adapter reads, each a map keyed by an ItemModel or UomModel content URI plus a
	 * field suffix, or by "Balance" and "Qty".
	 */
	private final List<Map<String, String>> products = new ArrayList<>();
	private CallCardStockQtyViewModel stockQtyVM;
	private BaseAdapter adapter;

	/**
	 * Copies each emitted list into products instead of keeping the view model's list. It uses
	 * adapter, which onCreateView sets before this observer is registered.
	 */
	private final Observer<List<Map<String, String>>> productsObserver = data -> {
		products.clear();
		products.addAll(data);
		adapter.notifyDataSetChanged();
	};

	private final Observer<Boolean> savedObserver = saved -> {
		// Only a true value shows the toast; false or null pass silently.
		if (Boolean.TRUE.equals(saved)) {
			Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.call_card_stocks_fragment, container, false);
		// The factory needs the Application, so the fragment must be attached here, which holds
		// while onCreateView runs.
		stockQtyVM = new ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
				.get(CallCardStockQtyViewModel.class);

		adapter = new StocksAdapter();
		((ListView) view.findViewById(R.id.stock_list)).setAdapter(adapter);
		((EditText) view.findViewById(R.id.filter_text)).addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// Sends the whole filter text on every change; the list is redrawn only when the
				// view model emits new products.
				stockQtyVM.setKeyword(editable.toString());
			}
		});
		view.findViewById(R.id.btnSave).setOnClickListener(v -> stockQtyVM.save());

		// observeForever is tied to no lifecycle, so both observers stay active until onDestroy
		// removes them.
		stockQtyVM.getProducts().observeForever(productsObserver);
		stockQtyVM.getSaved().observeForever(savedObserver);
		stockQtyVM.init();
		return view;
	}

	@Override
	public void onDestroy() {
		// stockQtyVM is null when the view was never created, and then there are no observers to
		// remove.
		if (stockQtyVM != null) {
			stockQtyVM.getProducts().removeObserver(productsObserver);
			stockQtyVM.getSaved().removeObserver(savedObserver);
		}
		store.clear();
		super.onDestroy();
	}

	/**
	 * One row per item and UOM. A typed quantity goes straight to the view model; an empty one
	 * removes that count.
	 */
	private class StocksAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			if (row == null) {
				row = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_card_stocks_row, parent, false);
			}
			Map<String, String> product = getItem(position);
			((TextView) row.findViewById(R.id.txtProductCode)).setText(product.get(ItemModel.CONTENT_URI + "/code"));
			((TextView) row.findViewById(R.id.txtProductName)).setText(product.get(ItemModel.CONTENT_URI + "/description"));
			((TextView) row.findViewById(R.id.txtBalance)).setText(product.get("Balance"));
			((TextView) row.findViewById(R.id.uom_code_1)).setText(product.get(UomModel.CONTENT_URI + "/code"));

			EditText qty = row.findViewById(R.id.order_qty_1);
			// The recycled row's watcher belongs to another product: drop it before showing this one.
			if (qty.getTag() instanceof SimpleTextWatcher) {
				qty.removeTextChangedListener((SimpleTextWatcher) qty.getTag());
			}
			// Sets the stored quantity before the new watcher is added, so showing a row does not
			// send its own value back through setQty.
			qty.setText(product.get("Qty"));
			SimpleTextWatcher watcher = new SimpleTextWatcher() {
				@Override
				public void afterTextChanged(Editable editable) {
					stockQtyVM.setQty(product.get(ItemModel.CONTENT_URI + "/id"), product.get(UomModel.CONTENT_URI + "/id"), editable.toString());
				}
			};
			qty.addTextChangedListener(watcher);
			// The tag keeps the watcher so the next reuse of this row can remove it.
			qty.setTag(watcher);
			return row;
		}
	}
}
