/*
 * Shows sales orders as list rows with document code, date, net amount, customer and an optional
 * header, and filters them by customer. setItems wraps each order in a SalesOrderItem and points
 * both the full list and the shown list at that new list. The filter builds a fresh list from the
 * full one and swaps it in as the shown list. All binding happens in initLoad and postLoad is
 * empty, so the parent's deferred tasks do nothing here. Every notifyDataSetChanged also calls the
 * optional update listener.
 */
package com.ixronex.ssp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.object.CustomerObject;
import com.ixronex.ssp.object.SalesOrderObject;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ProposedSalesOrderAdapter extends LazyLoadScrollAdapter implements Filterable {
	private Context						 context;
	private OnUpdateListener			 onUpdateListener;
	private List<SalesOrderItem> 		 salesOrders;
	private List<SalesOrderItem> 		 oriSalesOrders;

	public ProposedSalesOrderAdapter(Context context) {
		this.salesOrders    = new ArrayList<SalesOrderItem>();
		this.oriSalesOrders = new ArrayList<SalesOrderItem>();

		this.context = context;
	}

	public OnUpdateListener getOnUpdateListener() {
		return onUpdateListener;
	}

	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	/**
	 * Runs after every data change, including setItems and each published filter result, so the
	 * listener sees both.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		if (onUpdateListener != null) {
			onUpdateListener.onUpdate();
		}
	}

	@Override
	protected View initLoad(int position, View view, ViewGroup parent) {
		// context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();

		if (view == null) {
			// Inflated without a parent, so the root's XML layout params are not applied.
			view = inflater.inflate(R.layout.proposed_sales_subview, null);
			view.setTag(new ViewHolder(view));
		}
		
		// position indexes the shown, possibly filtered list.
		SalesOrderItem soItem = (SalesOrderItem) getItem(position);
		SalesOrderObject salesOrder = soItem.getSalesOrder();

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.txtDocCode.setText(salesOrder.getDocCode());
		viewHolder.txtDocDate.setText(DateFormatter.getDisplayDate(salesOrder.getDocDate()));
		viewHolder.txtNetAmt.setText(context.getString(R.string.Nett_Amt) + " : " + MyApplication.convertPriceFormat(salesOrder.getNetAmount()));

		CustomerObject customer = salesOrder.getCustomer();

		// Shows the code and company name joined by a dash, or blank when the order has no
		// customer.
		viewHolder.txtCustomerName.setText((customer!=null)?customer.getCode() + " - " + customer.getCompanyName():"");

		// setItems never sets a header, so rows built by it keep the header hidden unless
		// setHeader is called on the item.
		if (soItem.getHeader() != null) {
			viewHolder.txtHeader.setText(soItem.getHeader());
			viewHolder.txtHeader.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtHeader.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public int getCount() {
		return salesOrders.size();
	}

	@Override
	public Object getItem(int i) {
		return salesOrders.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Uses the shown list, so after filtering a position maps to the order currently on screen.
	 */
	public SalesOrderObject getSalesOrder(int i) {
		return ((SalesOrderItem) getItem(i)).getSalesOrder();
	}

	@Override
	protected void postLoad(int position, View view, ViewGroup parent) {

	}
	
	public void setItems(List<SalesOrderObject> salesOrders) {
		List<SalesOrderItem> soItems = new ArrayList<SalesOrderItem>();
		
		for (SalesOrderObject salesOrder: salesOrders) {
			soItems.add(new SalesOrderItem(salesOrder));
		}
		
		// Both fields share one list until a filter result replaces salesOrders; oriSalesOrders
		// keeps the full set for later queries.
		this.oriSalesOrders = soItems;
		this.salesOrders 	= soItems;
		
		notifyDataSetChanged();
	}
	
	@Override
	public Filter getFilter() {
		return new ProposedSalesOrderFilter();
	}
	
	private class ProposedSalesOrderFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			FilterResults filteredSalesOrders = new FilterResults();
			// String.valueOf turns a null constraint into the text null rather than an empty
			// query.
			String query = String.valueOf(charSequence).toUpperCase();
			List<SalesOrderItem> newSalesOrders = new ArrayList<SalesOrderItem>();
			
			for (SalesOrderItem soItem : oriSalesOrders) {
				// Gets proposal customer
				CustomerObject customer = soItem.getSalesOrder().getCustomer();
				
				// Orders without a customer never match, even for an empty query; both sides are
				// upper-cased, so query ab matches code CAB01.
				if (customer != null) {
					String code = customer.getCode().toUpperCase();
					String name = customer.getCompanyName().toUpperCase();

					if (code.contains(query) || name.contains(query)) {
						newSalesOrders.add(soItem);
					}
				}
			}
			
			filteredSalesOrders.values = newSalesOrders;
			
			return filteredSalesOrders;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filteredSalesOrders) {
			// Runs on the UI thread and replaces only the shown list.
			salesOrders = (List<SalesOrderItem>)filteredSalesOrders.values;
			notifyDataSetChanged();
		}
	}

	/**
	 * Pairs an order with an optional section header text for its row.
	 */
	private class SalesOrderItem {
		private String 			header;
		private SalesOrderObject    salesOrder;

		SalesOrderItem(SalesOrderObject salesOrder) {
			this.salesOrder = salesOrder;
		}

		public String getHeader() {
			return header;
		}

		public void setHeader(String header) {
			this.header = header;
		}

		SalesOrderObject getSalesOrder() {
			return salesOrder;
		}

		void setSalesOrder(SalesOrderObject salesOrder) {
			this.salesOrder = salesOrder;
		}
	}

	public interface OnUpdateListener {
		public void onUpdate();
	}

	static class ViewHolder {
		@BindView(R.id.txtHeader)		 TextView txtHeader;
		@BindView(R.id.txtDocCode)		 TextView txtDocCode;
		@BindView(R.id.txtDocDate)		 TextView txtDocDate;
		@BindView(R.id.txtCustomerName)  TextView txtCustomerName;
		@BindView(R.id.txtNetAmt)		 TextView txtNetAmt;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
