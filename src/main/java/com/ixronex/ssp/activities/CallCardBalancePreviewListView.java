/*
 * Shows a list of the items in the shared MyApplication.CALLCARD_DETAIL_LIST that carry a balance
 * or shelf quantity for any unit of measure. Each resume hides the keyboard and starts a
 * background task that filters the shared list, copies the matching rows, and sorts them with a
 * comparer chosen from the "ItemSort" preference. It then posts a new adapter to the UI thread,
 * and the adapter renders each row through data binding. Tapping a row passes its item id and
 * batch number to a CallCardActivity host. The scroll position saved in onPause is restored when
 * the load finishes.
 */
package com.ixronex.ssp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.CallCardPreviewViewV2Binding;
import com.ixronex.ssp.activities.databinding.CallcardPreviewRowSubviewV2Binding;
import com.ixronex.ssp.callcard.order.CallCardActivity;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.util.ThemeType;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@SuppressLint("InflateParams")
public class CallCardBalancePreviewListView extends ListFragment {
	/**
	 * Stays null until the first loadData posts its adapter, so reloadAdapter does nothing before
	 * then.
	 */
	private CallCardProdListAdapter	adapter = null;
	private static final String 	TAG 	= CallCardBalancePreviewListView.class.getSimpleName();
	private CallCardPreviewViewV2Binding    mBinding;

	/**
	 * Both flags come from the host activity's intent extras in initProperties and keep these
	 * defaults when there are no extras.
	 */
	private boolean 				isReprintMode = false;
	private String					type = "";

	
	public CallCardBalancePreviewListView(){
	}
	
	/**
	 * Only redraws rows from the list the adapter already holds; it does not filter the shared
	 * detail list again.
	 */
	public void reloadAdapter(){
		if(adapter != null)
			adapter.notifyDataSetChanged();		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		// attachToRoot is false because ListFragment adds the returned root to its container
		// itself.
		mBinding = DataBindingUtil.inflate(inflater, R.layout.call_card_preview_view_v2, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initProperties();
		initUI();
	}
	
	

	protected void initProperties(){
		Bundle extra = getActivity().getIntent().getExtras();
		if (extra != null){
			isReprintMode = extra.getBoolean("REPRINT", false);
			// The key is the header content URI plus "/order_type", the same prefix convention the
			// row maps use for their columns.
			type = extra.getString(CallCardHdrModel.CONTENT_URI + "/order_type", "");
		}
	}
	
	protected void initUI(){
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, String> row = (Map<String, String>)adapter.getItem(position);
		String batchNo = row.get(InventoryModel.CONTENT_URI + "/batch_no");
		String itemId = row.get(ItemModel.CONTENT_URI + "/id");
		
		// Under any other host activity the tap is ignored; the "Balance" type marks the selection
		// as coming from this balance list.
		if(getActivity() instanceof CallCardActivity){
			SelectedItemObject obj = new SelectedItemObject();
			obj.setType("Balance");
			obj.setItemId(itemId);
			obj.setBatchNo(batchNo);
			
			((CallCardActivity) getActivity()).setSelectedItem(obj);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Hides the add-service button and the total row, which this preview does not use.
		if(getView() != null){
			mBinding.btnAddService.setVisibility(View.GONE);
			mBinding.totalRow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		this.hideKeyboard();
		// A fresh task runs on every resume, so changes made to CALLCARD_DETAIL_LIST while away
		// appear on return.
		new LoadDataTask().execute();
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}	
	
	/**
	 * index stays -1 until the first pause, which skips restoring. top is the pixel offset of the
	 * first visible row, e.g. row 5 scrolled 20px up gives index=5, top=-20.
	 */
	private int index=-1, top=0;
	@Override
	public void onPause() {
		super.onPause();
		// getListView throws if the content view is not created yet; the throwable is printed and
		// the previous values are kept.
		try{
			index = getListView().getFirstVisiblePosition();
			View v = getListView().getChildAt(0);
			top = (v == null) ? 0 : (v.getTop());
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	/**
	 * Runs loadData off the UI thread and shows the loading view while it works.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void>{
		private View loadingView;
		
		@Override
		protected void onPreExecute() {
			loadingView = getView().findViewById(R.id.loadingView);
			if(loadingView != null){
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadData();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void res) {
			// Skips the UI updates when the fragment is detached or its activity is finishing
			// before the load completes.
			if(getActivity() != null && !getActivity().isFinishing()){
				if(loadingView != null){
					loadingView.setVisibility(View.GONE);
				}
	
				if(index != -1){
					getListView().setSelectionFromTop(index, top);
				}
			}
		}
		
	}

	public void loadData(){
		Vector<Map<String, String>> mArrFilteredData = new Vector<Map<String, String>>();
		
		for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
			Map<String, String> content = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			// Unit slots run from 1 to MAX_UOM inclusive. Each slot holds a uom id, and that id
			// keys the balance and shelf quantities.
			for (int uom_index = 1; uom_index<=MyApplication.MAX_UOM;uom_index++){
				if(content.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom_index) != null){
					String uom_id = content.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom_index);

					// The first unit with either quantity adds the row, and the break keeps each
					// detail row to at most one entry. E.g. slot 1 "PCS" with no quantities and
					// slot 2 "CTN" with a balance quantity adds the row at slot 2.
					if(content.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_id) != null || content.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_id) != null){
						// "Balance" key marks rows that carry a balance or shelf quantity
						Map<String, String> new_content = new HashMap<String, String>(content);
						new_content.put("Balance", "Balance");
						new_content.put("code", new_content.get(ItemModel.CONTENT_URI + "/code"));
						new_content.put("description", new_content.get(ItemModel.CONTENT_URI + "/description"));
						mArrFilteredData.add(new_content);
						break;
					}
				}
			}	
			
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String pageName = "ItemSort";

		final SharedPreferences.Editor editor = pref.edit();

		// Code is the default. When no preference exists, Code is written back so later reads find
		// a value.
		SortType sortType = SortType.Code;
		String st = pref.getString(pageName, null);

		if(st != null) {
			sortType = SortType.valueOf(st);
		} else {
			editor.putString(pageName, SortType.Code.toString());
		}

		editor.apply();
		
		// For any sort type other than these two, comparer stays empty and Class.forName throws
		// ClassNotFoundException. That exception is logged, and the list keeps its filter order.
		String comparer = "";
		if(sortType == SortType.Code) {
			comparer = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
		}else if(sortType == SortType.Description) {
			comparer = "com.ixronex.ssp.comparer.ProductListByDescComparer";
		}
		
		try {
			// The comparer class is created through its no-argument constructor and cast unchecked
			// to a row comparator.
			Collections.sort(mArrFilteredData, (Comparator<Map<String,String>>) Class.forName(comparer).newInstance());
		} catch (java.lang.InstantiationException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		// The anonymous Runnable below can only capture a final local.
		final Vector<Map<String, String>> loadedData = mArrFilteredData;
		
		// The Thread is never started; runOnUiThread only calls its run method on the UI thread,
		// where adapters must be created and set.
		Thread t = new Thread(){
			@Override
			public void run() {
				adapter = new CallCardProdListAdapter(getActivity(), loadedData);
				setListAdapter(adapter);
			}
		};
		Activity activity = getActivity();
		// With no activity attached, the loaded rows are dropped and the list keeps its previous
		// adapter.
		if(activity != null)
			activity.runOnUiThread(t);
	}
	
	private class CallCardProdListAdapter extends BaseAdapter{
		private Context ctx;
		private Vector<?> mDataList;
		/**
		 * Holds the same reference as mDataList both here and in setNewSource.
		 */
		private Vector<?> mOriDataList;
		/**
		 * Reassigned on every getView call to the holder of the view being bound.
		 */
		private ViewHolder holder;
		
		public CallCardProdListAdapter(Context ctx, Vector<?> mDataList) {
			this.mDataList = mDataList;
			this.mOriDataList = mDataList;
			this.ctx = ctx;
		}
		
		/**
		 * Swaps the source without calling notifyDataSetChanged, so the caller must refresh the
		 * list.
		 */
		public void setNewSource(Vector<?> mDataList) {
			this.mDataList = mDataList;
			this.mOriDataList = mDataList;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}
		
		class ViewHolder {
			private String	uuid = null;
			/**
			 * Reset to "N" for each bound row and set to "F" when foc_flag equals "1".
			 */
			private String  lineType = "N";
			private String  itemCode = "";
			CallcardPreviewRowSubviewV2Binding     binding;

			public ViewHolder(CallcardPreviewRowSubviewV2Binding binding) {
				this.binding = binding;
			}

			public String getItemCode() {
				return itemCode;
			}

			public void setItemCode(String itemCode) {
				this.itemCode = itemCode;
			}

			public String getUUID() {
				return uuid;
			}

			public void setUUID(String uuid) {
				this.uuid = uuid;
			}
		}
		
		@SuppressLint("SetTextI18n")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A new row is inflated only when there is no recycled view, and its holder is kept as
			// the view tag for later reuse.
			if(convertView == null){
				CallcardPreviewRowSubviewV2Binding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.callcard_preview_row_subview_v2, parent, false);
				view = binding.getRoot();
				holder = new ViewHolder(binding);
				view.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}
			@SuppressWarnings("unchecked")
			HashMap<String, String> row = (HashMap<String, String>) mDataList.get(position);

			// Every optional field is hidden first so a recycled view shows nothing from its
			// previous row; fields with data are shown again below.
			holder.binding.txtItemDesc1.setVisibility(View.GONE);
			holder.binding.txtItemDesc2.setVisibility(View.GONE);
			holder.binding.txtItemDimension.setVisibility(View.GONE);
			holder.binding.txtUnitPrice.setVisibility(View.GONE);
			holder.binding.txtPromoItemsDesc.setVisibility(View.GONE);
			holder.binding.txtOrderQuantity.setVisibility(View.GONE);
			holder.binding.txtOrderQuantityCase.setVisibility(View.GONE);
			holder.binding.txtNettAmount.setVisibility(View.GONE);
			holder.binding.txtBalanceQuantity.setVisibility(View.GONE);
			holder.binding.txtShelfQuantity.setVisibility(View.GONE);
			holder.binding.txtTax.setVisibility(View.GONE);
			holder.binding.txtTaxAmt.setVisibility(View.GONE);
			holder.binding.txtDisc.setVisibility(View.GONE);
			holder.binding.txtDiscAmt.setVisibility(View.GONE);
			holder.binding.txtTaxableAmt.setVisibility(View.GONE);

			// ctx is the activity passed in loadData; it must implement CallCardInterface or this
			// cast throws ClassCastException.
			CallCardInterface callCardInterface = (CallCardInterface) ctx;

			holder.setUUID(row.get("UUID"));

			if (callCardInterface.getThemeType() == ThemeType.Light) {
				holder.binding.imgPreview.setImageResource(R.drawable.order_26);
			} else {
				holder.binding.imgPreview.setImageResource(R.drawable.order_white_26);
			}
			holder.setItemCode(row.get(ItemModel.CONTENT_URI + "/code"));
			String batchNo 		= row.get(InventoryModel.CONTENT_URI + "/batch_no"),
					expiryDate 	= row.get(InventoryModel.CONTENT_URI + "/expiry_date");
			// Batch number and expiry date are shown only for a non-empty batch number.
			if(batchNo != null && batchNo.length() > 0){
				holder.binding.txtBatchNo.setVisibility(View.VISIBLE);
				holder.binding.txtExpiryDate.setVisibility(View.VISIBLE);
				holder.binding.txtBatchNo.setText("Batch No : " + batchNo);
				holder.binding.txtExpiryDate.setText("Expiry Date : " + MyApplication.getDisplayDate(expiryDate));
			}else{
				holder.binding.txtBatchNo.setVisibility(View.GONE);
				holder.binding.txtExpiryDate.setVisibility(View.GONE);
			}

			// Numbering is 1-based: position 0 shows "1) " plus the item code.
			holder.binding.txtItemCode.setText((position + 1) + ") " + row.get(ItemModel.CONTENT_URI + "/code"));
			holder.binding.txtItemDesc.setText(row.get(ItemModel.CONTENT_URI + "/description"));

			String desc1 = row.get(ItemModel.CONTENT_URI + "/description1");
			if (desc1 != null && !desc1.isEmpty()) {
				holder.binding.txtItemDesc1.setVisibility(View.VISIBLE);
				holder.binding.txtItemDesc1.setText(desc1);
			} else {
				holder.binding.txtItemDesc1.setVisibility(View.GONE);
			}

			String desc2 = row.get(ItemModel.CONTENT_URI + "/description2");
			if (desc2 != null && !desc2.isEmpty()) {
				holder.binding.txtItemDesc2.setVisibility(View.VISIBLE);
				holder.binding.txtItemDesc2.setText(desc2);
			} else {
				holder.binding.txtItemDesc2.setVisibility(View.GONE);
			}

			String dimension = row.get(ItemModel.CONTENT_URI + "/dimension");
			if (dimension != null && !dimension.isEmpty()) {
				holder.binding.txtItemDimension.setVisibility(View.VISIBLE);
				holder.binding.txtItemDimension.setText(dimension);
			} else {
				holder.binding.txtItemDimension.setVisibility(View.GONE);
			}

			holder.lineType = "N";
			if(row.get("foc_flag") != null && "1".equalsIgnoreCase(row.get("foc_flag"))){
				holder.lineType = "F";
			}

			// Every row built by loadData has the "Balance" key, so this branch runs for each row
			// in this list.
			if(row.get("Balance") != null){
				// lineType is only "N" or "F" here, so the package icon always replaces the order
				// icon set above.
				if(holder.lineType != "P") {
					if (callCardInterface.getThemeType() == ThemeType.Light) {
						holder.binding.imgPreview.setImageResource(R.drawable.package_26);
					} else {
						holder.binding.imgPreview.setImageResource(R.drawable.package_white_26);
					}
				}

				holder.binding.txtBalanceQuantity.setVisibility(View.VISIBLE);
				holder.binding.txtShelfQuantity.setVisibility(View.VISIBLE);

				String remark = row.get("remark");

				// txtRemark is not in the hide list above, so both branches set its visibility.
				if (remark != null && !remark.isEmpty()) {
					holder.binding.txtRemark.setVisibility(View.VISIBLE);
					holder.binding.txtRemark.setText("Remark: " + remark);
				} else {
					holder.binding.txtRemark.setVisibility(View.GONE);
				}

				String balanceQty="";
				String shelfQty="";
				// Quantities are joined in slot order, each with a leading space. E.g. balance 2
				// in CTN and 5 in PCS gives " 2 CTN 5 PCS".
				for (int uom_index = 1; uom_index<=MyApplication.MAX_UOM;uom_index++) {

					if (row.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom_index) != null) {
						String uom_id = row.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom_index);

						if (row.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_id) != null){
							balanceQty += " "+row.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_id) +" "+row.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom_id);
						}
						if (row.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_id) != null){
							shelfQty += " "+row.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_id) +" "+row.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom_id);
						}
					}
				}
				// "N/A" appears when no unit has this kind of quantity, which can happen because a
				// row passes the filter with only one of the two kinds.
				if(balanceQty.equals("")){
					holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty)+" : N/A");
				}else{
					holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty)+" : "+ balanceQty);
				}
				if(shelfQty.equals("")){
					holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity)+" : N/A");
				}else{
					holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity)+" : "+ shelfQty);
				}
			}
			return view;
		}
	}
}
