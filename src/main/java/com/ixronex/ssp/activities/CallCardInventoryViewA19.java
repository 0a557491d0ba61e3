/*
 * Shows the call card's inventory as an expandable list whose rows come from order details,
 * expanding each item with any extra batches recorded on the call card. The search bar controls
 * only post events on SFAEventBus. Sticky subscriptions, active between onStart and onStop, bring
 * back loaded details, the search summary and the view mode. Loaded details flow through
 * addDataList, which merges in the batch rows, passes them to the superclass and keeps them for
 * getBarcodeItems. initUI must run before loading, because it sets the inherited list and adapter
 * fields that the selection methods cast and use.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.CallCardInventoryListViewA19Binding;
import com.ixronex.ssp.adapter.CallCardInventoryListAdapterA19;
import com.ixronex.ssp.callcard.event.ScanBarcodeEvent;
import com.ixronex.ssp.callcard.event.SearchEvent;
import com.ixronex.ssp.callcard.event.SearchUpdateEvent;
import com.ixronex.ssp.callcard.event.ViewModeEvent;
import com.ixronex.ssp.callcard.event.ViewModeUpdateEvent;
import com.ixronex.ssp.callcard.order.CallCardOrderLoadedEvent;
import com.ixronex.ssp.callcard.order.ViewMode;
import com.ixronex.ssp.eventbus.SFAEventBus;
import com.ixronex.ssp.intrface.CallCardInventoryInterface;
import com.ixronex.ssp.lemon.MultiPageExpandableListFragment;
import com.ixronex.ssp.lemon.SqliteAdapterListener;
import com.ixronex.ssp.model.BarcodeItemModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallCardInventoryViewA19 extends MultiPageExpandableListFragment implements CallCardInventoryInterface, BarcodeItemSelectView {
    /**
     * Passed to the CallCardInventoryListAdapterA19 constructor in initUI.
     */
    public final static int DATA_LIMIT = Integer.MAX_VALUE;
    private CallCardInventoryListViewA19Binding mBinding;
    /**
     * Rows last passed to the superclass by addDataList; getBarcodeItems indexes into it, so it is
     * null until the first addDataList call.
     */
    private List<Map<String, Object>> dataList;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (CallCardInventoryListViewA19Binding) DataBindingUtil.inflate(inflater, R.layout.call_card_inventory_list_view_a19, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI comes first because it assigns the inherited listView and listAdapter fields.
        initUI();
        onLoadingData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the subscribers below are sticky, registering delivers the most recent sticky
        // event of each type at once, so the list and search bar catch up after each restart.
        SFAEventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SFAEventBus.unregister(this);
    }

    @Subscribe(sticky=true, threadMode = ThreadMode.MAIN)
    public void updateDetails(CallCardOrderLoadedEvent event) {
        addDataList(event.getDetails());
        notifyDataSetChanged(true);
    }

    @Subscribe(sticky=true, threadMode = ThreadMode.MAIN)
    public void updateSearchSummary(SearchUpdateEvent event) {
        mBinding.searchbar.searchText.setText(event.getSummary());
    }

    @Subscribe(sticky=true, threadMode = ThreadMode.MAIN)
    public void updateViewMode(ViewModeUpdateEvent event) {
        Integer imgId = ViewMode.getIcon(event.getViewMode());
        // A view mode without an icon leaves the current button image unchanged.
        if (imgId != null) {
            mBinding.searchbar.defButton.setImageResource(imgId);
        }
    }

    private void initUI() {
        listView = mBinding.listview;
        listAdapter = new CallCardInventoryListAdapterA19(getActivity(), listView, swipeLayout, mBinding.indexSideBar, DATA_LIMIT);
        // A pull-up refresh and reaching the bottom both trigger the same loading call.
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

        // When a row view being recycled holds focus, the focus is cleared and the soft keyboard
        // hidden, so input does not stay attached to a reused view.
        listView.setRecyclerListener(p1 -> {
            if (p1.hasFocus()) {
                p1.clearFocus();
                ((InputMethodManager)p1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(p1.getWindowToken(), 0);
            }
        });
        mBinding.searchbar.searchPanel.setVisibility(View.VISIBLE);
        // The search bar controls do no work themselves; each posts an event, and ViewModeEvent
        // also carries the button it came from.
        mBinding.searchbar.searchText.setOnClickListener(p1 -> {
            actionSearch();
        });
        mBinding.searchbar.barcodeBtn.setOnClickListener(p1 -> {
            actionScanBarcode();
        });
        mBinding.searchbar.defButton.setOnClickListener(p1 -> {
            actionViewMode();
        });

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    protected void actionSearch() {
        SFAEventBus.post(new SearchEvent());
    }

    protected void actionScanBarcode() {
        SFAEventBus.post(new ScanBarcodeEvent());
    }

    protected void actionViewMode() {
        SFAEventBus.post(new ViewModeEvent(mBinding.searchbar.defButton));
    }

    @Override
    public void addDataList(List<Map<String, Object>> data) {
        List<Map<String, Object>> newData = new ArrayList();
        List<Map<String, Object>> others = new ArrayList();

        String itemId, batchNo, expiryDate, nextItemId, nextBatchNo, nextExpiryDate;

        // Collect batch rows of the call card that are not already part of the loaded data
        details:
        for (Map<String, Object> row : (List<Map<String, Object>>) (List) MyApplication.CALLCARD_DETAIL_LIST) {
            itemId = (String) row.get(ItemModel.CONTENT_URI + "/id");
            batchNo = (String) row.get(InventoryModel.CONTENT_URI + "/batch_no");
            expiryDate = (String) row.get(InventoryModel.CONTENT_URI + "/expiry_date");
            // An item/batch/expiry string identifies a batch; absent values become "null" in the
            // string, so two rows that both lack them still compare equal.
            String key = itemId + "/" + batchNo + "/" + expiryDate;

            // Call card rows without a batch number never become extra batches.
            if (batchNo != null && batchNo.length() != 0) {
                for (Map<String, Object> item : data) {
                    nextItemId = (String) item.get(ItemModel.CONTENT_URI + "/id");
                    nextBatchNo = (String) item.get(InventoryModel.CONTENT_URI + "/batch_no");
                    nextExpiryDate = (String) item.get(InventoryModel.CONTENT_URI + "/expiry_date");
                    String rowKey = nextItemId + "/" + nextBatchNo + "/" + nextExpiryDate;

                    // A matching key means this batch is already among the loaded rows, so the
                    // labelled continue moves on to the next call card row.
                    if (key.equals(rowKey)) {
                        continue details;
                    }
                }

                others.add(row);
            }
        }

        // Each loaded row is followed by one copy per extra batch of the same item, taking that
        // batch's number and expiry. Extra batches whose item is not loaded are dropped: data
        // [A/B1] with others [A/B2/E2, C/B3/E3] gives [A/B1, A/B2/E2].
        for (Map<String, Object> row : data) {
            newData.add(row);
            itemId = (String) row.get(ItemModel.CONTENT_URI + "/id");

            for (Map<String, Object> item : others) {
                nextItemId = (String) item.get(ItemModel.CONTENT_URI + "/id");
                nextBatchNo = (String) item.get(InventoryModel.CONTENT_URI + "/batch_no");
                nextExpiryDate = (String) item.get(InventoryModel.CONTENT_URI + "/expiry_date");
                // itemId is dereferenced here, so every loaded row needs an item id.
                if (itemId.equals(nextItemId)) {
                    Map newRow = new HashMap(row);
                    newRow.put(InventoryModel.CONTENT_URI + "/batch_no", nextBatchNo);
                    newRow.put(InventoryModel.CONTENT_URI + "/expiry_date", nextExpiryDate);
                    newData.add(newRow);
                }
            }
        }

        super.addDataList(newData);
        // The same list goes to the superclass and to dataList, so positions in getBarcodeItems
        // match list positions.
        this.dataList = newData;
    }

    public void reloadAdapter() {

    }

    public void selectItem(SelectedItemObject item) {
        ((CallCardInventoryListAdapterA19)listAdapter).selectItem(item);
    }

    @Override
    public void selectItem(int position) {
        // Wraps the bare position in a SelectedItemObject and goes through the object overload to
        // the adapter.
        SelectedItemObject item = new SelectedItemObject();
        item.setPosition(position);
        selectItem(item);
    }

    @Override
    public void unselectItem() {
        ((CallCardInventoryListAdapterA19)listAdapter).unselectItem();
    }

    @Override
    public ArrayList<BarcodeItemModel> getBarcodeItems() {
        ArrayList<BarcodeItemModel> items = new ArrayList<>();

        for (int i = 0; i < this.dataList.size(); i++) {
            Map<String, Object> row = this.dataList.get(i);
            BarcodeItemModel item = new BarcodeItemModel(row);
            item.setPosition(i);
            items.add(item);
        }
        return items;
    }
}
