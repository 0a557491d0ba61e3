/*
 * Shows the products of a call-card order in an expandable list under a search bar with view-mode,
 * barcode, suggestion and catalog buttons. Loaded details arrive as sticky events on the main
 * thread. updateDetails keeps only active rows, hands them to the list and rebuilds the toolbar
 * around that filtered list, which also backs barcode lookup and the catalog. Search, view-mode
 * and barcode actions are posted on the event bus, and the search summary and view-mode icon come
 * back as further events.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

import com.ixronex.ssp.activities.databinding.CallCardProductListViewA19Binding;
import com.ixronex.ssp.adapter.CallCardOrderListAdapterA19;
import com.ixronex.ssp.callcard.assist.text.OrderSuggestionActivity;
import com.ixronex.ssp.callcard.event.ScanBarcodeEvent;
import com.ixronex.ssp.callcard.event.SearchEvent;
import com.ixronex.ssp.callcard.event.SearchUpdateEvent;
import com.ixronex.ssp.callcard.event.ViewModeEvent;
import com.ixronex.ssp.callcard.event.ViewModeUpdateEvent;
import com.ixronex.ssp.callcard.order.CallCardOrderLoadedEvent;
import com.ixronex.ssp.callcard.order.ViewMode;
import com.ixronex.ssp.eventbus.SFAEventBus;
import com.ixronex.ssp.intrface.FastCallCardOrderInterface;
import com.ixronex.ssp.lemon.MultiPageExpandableListFragment;
import com.ixronex.ssp.lemon.SqliteAdapterListener;
import com.ixronex.ssp.listener.OpenCatalogOnClickListener;
import com.ixronex.ssp.model.BarcodeItemModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FastCallCardOrderViewA19 extends MultiPageExpandableListFragment implements FastCallCardOrderInterface, BarcodeItemSelectView, OpenCatalogOnClickListener.OnDismissListener{

	public static final int DATA_LIMIT = Integer.MAX_VALUE;
	
	private static final String TAG = FastCallCardOrderViewA19.class.getSimpleName();
	
	private SysSettings sysSettings;
	
	private boolean showImgCatalog;	
	private boolean moCCAiOrder;
	private CallCardProductListViewA19Binding mBinding;
	/**
	 * Holds the active rows from the latest addDataList call; positions in it are the positions
	 * used by getBarcodeItems and the catalog.
	 */
	private List<Map<String, Object>> dataList;
	private IndexSideBar indexSideBar;
	
	protected String orderType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mBinding = CallCardProductListViewA19Binding.inflate(inflater, container, false);
		
		return mBinding.getRoot();
	}

	@Override
	public void onStart(){
		super.onStart();

		// Registering here delivers any sticky events already posted, so updateDetails may run at
		// once with the last loaded order.
		SFAEventBus.register(this);
	}	
	
	@Override
	public void onStop() {
		super.onStop();

		SFAEventBus.unregister(this);
	}
	
	@Subscribe(
			sticky = true,
	        threadMode = ThreadMode.MAIN
	)
	public void updateDetails(CallCardOrderLoadedEvent event) {
		addDataList(event.getDetails());

		notifyDataSetChanged(true);
	}
	
	@Subscribe(
			sticky = true,
	        threadMode = ThreadMode.MAIN
	)
	public void updateSearchSummary(SearchUpdateEvent event){
		mBinding.searchbar.searchText.setText(event.getSummary());
	}
	
	@Subscribe(
			sticky = true,
	        threadMode = ThreadMode.MAIN
	)
	public void updateViewMode(ViewModeUpdateEvent event){
		// ViewMode.getIcon may return null, in which case the current icon is kept.
		Integer iconId = ViewMode.getIcon(event.getViewMode());
		
		if(iconId != null){
			mBinding.searchbar.defButton.setImageResource(iconId);
		}
	}
	
	/**
	 * Posts the view-mode button with the event; the resulting icon comes back through
	 * updateViewMode.
	 */
	protected void actionViewMode(){
		SFAEventBus.post(new ViewModeEvent(mBinding.searchbar.defButton));
	}
	
	@Override
	public void onResumeFragment(){
		super.onResumeFragment();
		
		((CallCardOrderListAdapterA19) listAdapter).onResume();		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // These flags must be read before the first addDataList, because initUI uses them to show
        // or hide the suggestion and catalog buttons.
        sysSettings = new SysSettings(getActivity());
        showImgCatalog = sysSettings.isMoShowImgCatalog();
        moCCAiOrder = sysSettings.isMoCCAiOrder();
        
        Bundle extras = getActivity().getIntent().getExtras();
		
		if (extras != null) {			
			// The order type sits in the intent extras under the order_type key built from
			// CallCardHdrModel.CONTENT_URI; it stays null when the intent has no extras.
			orderType = extras.getString(CallCardHdrModel.CONTENT_URI + "/order_type");			
		}
			
        listView = (ExpandableListView) getView().findViewById(R.id.listview);
		indexSideBar = (IndexSideBar) getView().findViewById(R.id.indexSideBar);

		// When a row holding focus is recycled, its focus is cleared and the soft keyboard closed,
		// so input does not stay attached to a view about to show another row.
		listView.setRecyclerListener((view) -> {
			if (view.hasFocus()) {
				view.clearFocus();
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});
			
		listAdapter = new CallCardOrderListAdapterA19(getActivity(), orderType, listView, swipeLayout, indexSideBar, DATA_LIMIT);
		// Both pull-up refresh and reaching the bottom of the list trigger another load.
		listAdapter.setAdapterListener(new SqliteAdapterListener() {
			@Override
			public void onPullUpToRefresh() {
				onLoadingData();
			}

			@Override
			public void onScrollToBottom() {
				onLoadingData();
			}
		});
			
		listView.setAdapter(listAdapter);
			
		onLoadingData();
	}
	
	/**
	 * Runs after every addDataList, so listeners are set again each time and the catalog button
	 * gets a listener built from the newest list.
	 */
	protected void initUI(){
		mBinding.searchbar.searchPanel.setVisibility(View.VISIBLE);
		
		mBinding.searchbar.defButton.setOnClickListener((view) -> actionViewMode());
		mBinding.searchbar.searchText.setOnClickListener((view) -> actionSearch());
		mBinding.searchbar.barcodeBtn.setOnClickListener((view) -> actionScanBarcode());
		
		mBinding.searchbar.aiBtn.setVisibility(moCCAiOrder?View.VISIBLE:View.GONE);		
		mBinding.searchbar.aiBtn.setOnClickListener((view) -> actionAIText());
		
		mBinding.catalogBtn.setVisibility(showImgCatalog?View.VISIBLE:View.GONE);
		mBinding.catalogBtn.setOnClickListener(actionChangeOrderView());		
	}
	
	/**
	 * Keeps only rows whose item status is exactly "a". For example, of rows with status "a", "i"
	 * and null, only the first survives. The filtered list, not the input, is passed to the parent
	 * and kept in dataList.
	 */
	@Override
	public void addDataList(List<Map<String, Object>> dataList){
		List<Map<String, Object>> activeData = new ArrayList<>();
		
		for(Map<String, Object> data : dataList) {
			String itemStatus = (String) data.get(ItemModel.CONTENT_URI + "/status");
			
			if("a".equals(itemStatus)) {
				activeData.add(data);
			}
		}
		
		super.addDataList(activeData);
		
		this.dataList = activeData;
		
		initUI();
	}
	
	protected void actionSearch() {
		SFAEventBus.post(new SearchEvent());
	}
	
	protected void actionScanBarcode(){
		SFAEventBus.post(new ScanBarcodeEvent());
	}
	
	protected void actionAIText() {
		Intent intent = new Intent(getActivity(), OrderSuggestionActivity.class);
		
		startActivity(intent);
	}
	
	/**
	 * Returns null when there are no active rows, which leaves the catalog button without a click
	 * listener. Otherwise the catalog opens over all active rows, starting at the first row's item
	 * id, and calls onDismissCatalogue when closed.
	 */
	private View.OnClickListener actionChangeOrderView(){
		View.OnClickListener listener = null;
		
		if(!dataList.isEmpty()){
			OpenCatalogOnClickListener openCatalogOnClickListener = new OpenCatalogOnClickListener(getActivity(), dataList, (String)dataList.get(0).get(ItemModel.CONTENT_URI + "/id"), orderType, true);
			openCatalogOnClickListener.setOnDismissListener(this);
			
            listener = openCatalogOnClickListener;
		}
		
		return listener;
	}

	public void selectItem(SelectedItemObject selectedItemObject) {
		((CallCardOrderListAdapterA19) listAdapter).selectItem(selectedItemObject);
	}
	
	/**
	 * Wraps a bare list position in a SelectedItemObject and selects it through the adapter.
	 */
	@Override
    public void selectItem(int itemPosition){
        SelectedItemObject selectedItemObject = new SelectedItemObject();
        selectedItemObject.setPosition(itemPosition);
        selectItem(selectedItemObject);
    }
	
	@Override
	public void unselectItem(){
		((CallCardOrderListAdapterA19) listAdapter).unselectItem();
	}

	@Override
	public void reloadAdapter(){

	}

	/**
	 * Builds one BarcodeItemModel per active row, with its position set to the row's index in
	 * dataList; for example, the third active row gets position 2.
	 */
	@Override
	public ArrayList<BarcodeItemModel> getBarcodeItems() {
		ArrayList<BarcodeItemModel> itemList = new ArrayList<BarcodeItemModel>();
		Map<String, Object> itemDetail;

		for(int i = 0; i < dataList.size(); i++) {
			itemDetail = dataList.get(i);

			BarcodeItemModel item = new BarcodeItemModel(itemDetail);
			item.setPosition(i);

			itemList.add(item);
		}

		return itemList;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e(FastCallCardOrderViewA19.TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Refreshes the list after the catalog closes, the same way updateDetails does after a load.
	 */
	@Override
	public void onDismissCatalogue() {
		notifyDataSetChanged(true);
	}
}
