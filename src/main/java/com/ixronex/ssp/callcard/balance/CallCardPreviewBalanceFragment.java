/*
 * Shows the balance and shelf quantities recorded on call card detail lines as a sorted, tappable
 * list. Each time the fragment resumes, LoadDataTask runs loadData on a worker thread. loadData
 * copies each entry of the shared MyApplication.CALLCARD_DETAIL_LIST that holds a balance or shelf
 * quantity for any unit of measure, then sorts the copies with a comparer chosen from the
 * "ItemSort" preference. It then posts a new CallCardProdListAdapter to the UI thread, and the
 * adapter draws each map into a row through a recycled ViewHolder. onPause saves the scroll
 * position, onPostExecute restores it, and a row tap sends that row's item id and batch number to
 * a hosting CallCardActivity.
 */
package com.ixronex.ssp.callcard.balance;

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

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardPreviewOrderFragmentBinding;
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

/**
 * The hosting activity is also cast to CallCardInterface when rows are drawn, so it must implement
 * that interface.
 */
public class CallCardPreviewBalanceFragment extends ListFragment  {
    private static final String TAG = CallCardPreviewBalanceFragment.class.getSimpleName();

    private CallCardProdListAdapter adapter = null;

    /**
     * A value of -1 means no scroll position has been saved yet, so onPostExecute leaves the list
     * at its start; top is the pixel offset of the first visible row.
     */
    private int index = -1;
    private int top = 0;

    /**
     * Both values come from the activity's intent extras in initProperties and keep these defaults
     * when the intent has no extras.
     */
    private boolean isReprintMode = false;
    private String type = "";

    private CallCardPreviewOrderFragmentBinding mBinding;

    /**
     * Only redraws the rows from the adapter's current maps and does nothing before the first
     * load. The maps are copies of the detail list entries, so later changes to that list appear
     * only after loadData runs again.
     */
    public void reloadAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The binding is kept so that onStart can hide its controls; it is not attached here
        // because the framework adds the returned root itself.
        mBinding = CallCardPreviewOrderFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initProperties runs before initUI, which is empty here, so any setup added there can
        // rely on the intent values already being read.
        initProperties();
        initUI();
    }

    protected void initProperties() {
        // The order type extra is stored under a key built from the header model's content URI
        // plus "/order_type".
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            isReprintMode = bundle.getBoolean("REPRINT", false);
            type = bundle.getString(CallCardHdrModel.CONTENT_URI + "/order_type", "");
        }
    }

    protected void initUI() {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes the adapter's current list, which is filled only by loadData, so a
        // clickable row always has a matching map.
        Map<String, Object> MAP = (Map<String, Object>) adapter.getItem(position);
        String batch_no = (String) MAP.get(InventoryModel.CONTENT_URI + "/batch_no");
        String item_id = (String) MAP.get(ItemModel.CONTENT_URI + "/id");
        // The selection is passed on only when the host is a CallCardActivity; otherwise the tap
        // has no effect. The type "Balance" tells the receiver which list the item came from.
        if(getActivity() instanceof CallCardActivity){
            SelectedItemObject selectedItemObject = new SelectedItemObject();
            selectedItemObject.setType("Balance");
            selectedItemObject.setItemId(item_id);
            selectedItemObject.setBatchNo(batch_no);
            ((CallCardActivity) getActivity()).setSelectedItem(selectedItemObject);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getView() != null) {
            // The balance list has no service button or total row, so both are hidden every time
            // the fragment starts.
            mBinding.btnAddService.setVisibility(View.GONE);
            mBinding.totalRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the keyboard needs getView's window token, which exists once onCreateView has
        // returned the root; the existing "Recalculate" step then reloads the list on every
        // resume.
        hideKeyboard();

        // Recalculate
        new LoadDataTask().execute();
    }

    private void hideKeyboard() {
        // Hide keyboard first
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {

            // Saves the first visible position and the pixel top of its view, so the reload on the
            // next resume returns to the same place. Top is 0 when no row view exists. Any failure
            // is only logged, which leaves the previous values in place.
            index = getListView().getFirstVisiblePosition();
            View v = getListView().getChildAt(0);
            top = (v == null) ? 0 : v.getTop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // --------------------------------------------------------------- //
    // ------------------------- Inner Class ------------------------- //
    // --------------------------------------------------------------- //

    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
        private View loadingView;

        @Override
        protected void onPreExecute() {
            // The loading view is looked up by an id from a library R class. If the layout lacks
            // it, the lookup returns null and both visibility changes are skipped.
            loadingView = getView().findViewById(com.rallevia.barcode.R.id.loadingView);

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // loadData reads the shared detail list and the preferences on this worker thread, and
            // it posts the adapter change to the UI thread itself.
            loadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The fragment may have lost its activity, or the activity may be finishing, by the
            // time the load ends, so the UI is left untouched in that case.
            if (getActivity() == null || getActivity().isFinishing()) return;

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            // Restores the offset saved in onPause. On a first load index is still -1, so the list
            // keeps its default position.
            if (index != -1) {
                getListView().setSelectionFromTop(index, top);
            }
        }
    }

    public void loadData() {
        final Vector<Map<String, Object>> loadedData= new Vector<Map<String, Object>>();

        Map<String, Object> map = null;
        Map<String, Object> item_map = null;

        String uom_index = "";

        // Add products from detail list
        for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
            map = (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);
            // Slots 1 to MAX_UOM inclusive are checked, and each "_uom_index_j" value is the
            // suffix for that unit's quantity keys. Example: if _uom_index_1 is "2" and
            // _balance_qty_2 is "5", the line is included. The break adds each detail line at most
            // once, even when several units have quantities.
            for(int j = 1; j <= MyApplication.MAX_UOM; j++){
                if(map.get( ItemModel.CONTENT_URI+"/_uom_index_"+j) != null){
                    uom_index = (String) map.get(ItemModel.CONTENT_URI+"/_uom_index_"+j);
                    if(map.get( CallCardDtlModel.CONTENT_URI+"/_balance_qty_"+uom_index) != null
                            || map.get( CallCardDtlModel.CONTENT_URI+"/_shelf_qty_"+uom_index) != null){
                        // A new map is used so that the added keys do not change the shared detail
                        // list entries; only the map itself is copied, not the values it holds.
                        item_map = new HashMap<String, Object>(map);
                        // The "Balance" key is what makes getView show the balance and shelf block
                        // for this row. "code" and "description" repeat the URI-prefixed values
                        // under plain keys.
                        item_map.put("Balance","Balance");
                        item_map.put("code",(String) item_map.get(ItemModel.CONTENT_URI+"/code"));
                        item_map.put("description",(String) item_map.get(ItemModel.CONTENT_URI+"/description"));
                        loadedData.add(item_map);
                        break;
                    }

                }
            }
        }

        // When no sort preference exists, Code is used and also written back, so the default is
        // stored for later reads; apply saves without blocking.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor edit = prefs.edit();
        SortType tmpSortType = SortType.Code;

        // SortType.valueOf throws IllegalArgumentException if the stored text is not an enum
        // constant name.
        String productSort = prefs.getString("ItemSort", null);
        if(productSort != null)
            tmpSortType = SortType.valueOf(productSort);
        else{
            edit.putString( "ItemSort", SortType.Code.toString());
        }
        edit.apply();

        // If the sort type is neither Code nor Description, the comparer stays empty,
        // Class.forName fails with ClassNotFoundException, and the list keeps detail list order.
        String comparer = "";

        if(tmpSortType == SortType.Code)
            comparer = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
        else if(tmpSortType == SortType.Description)
            comparer = "com.ixronex.ssp.comparer.ProductListByDescComparer";

        // Sort items;
        try {
            // The comparer class is loaded by name and built with its no-argument constructor. Any
            // of the three caught failures is logged and leaves the list unsorted.
            Collections.sort(loadedData, (Comparator<? super Map<String, Object>>) (Class.forName(comparer)).newInstance() );
        } catch (java.lang.InstantiationException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // The Thread is used only as a Runnable: runOnUiThread calls run on the main thread and
        // starts no new thread. Each load replaces the adapter instead of updating the old one.
        Thread thr = new Thread() {
            @Override
            public void run() {
                adapter = new CallCardProdListAdapter(getActivity(), loadedData);
                setListAdapter(adapter);
            }
        };
        getActivity().runOnUiThread(thr);

    }

    // --------------------------------------------------------------- //
    // -------------------------- Inner Class ------------------------ //
    // --------------------------------------------------------------- //

    class ViewHolder {
        /**
         * Cached in the row view's tag, so a recycled row reuses its binding without another
         * inflate.
         */
        CallcardPreviewRowSubviewV2Binding binding;

        private String uuid;
        /**
         * The default is "N", and getView sets "F" for lines whose foc_flag is "1"; the value is
         * reset on every bind.
         */
        private String lineType = "N";
        private String itemCode = "";

        public ViewHolder(CallcardPreviewRowSubviewV2Binding binding) {
            this.uuid = null;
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

    private class CallCardProdListAdapter extends BaseAdapter {
        /**
         * Both fields point at the same vector passed in, and setNewSource swaps both together.
         */
        private Vector<?> mDataList;
        private Vector<?> mOriDataList;
        private Context ctx;

        public CallCardProdListAdapter(Context ctx, Vector<?> viewData) {
            mDataList = viewData;
            mOriDataList = viewData;
            this.ctx = ctx;
        }

        public void setNewSource(Vector<?> viewData) {
            mDataList = viewData;
            mOriDataList = viewData;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int index) {
            return mDataList.get(index);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position, so it changes whenever the list is reloaded in
            // a new order.
            return position;
        }

        /**
         * A single field is shared across getView calls and is meaningful only during the current
         * call.
         */
        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A row is inflated only when the list has no recycled view to offer; otherwise
                // the holder is read back from the tag.
                CallcardPreviewRowSubviewV2Binding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.callcard_preview_row_subview_v2, parent, false);
                convertView = binding.getRoot();
                holder = new ViewHolder(binding);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cast holds because loadData fills the list only with HashMap copies.
            HashMap<?, ?> map = (HashMap<?, ?>) mDataList.get(position);

            // Recycled rows keep the visibility of the item they showed before, so every optional
            // text is hidden first. The code below then shows only what this item has.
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

            // ctx is the activity passed in from loadData; the cast throws if that activity does
            // not implement CallCardInterface.
            CallCardInterface intrface = (CallCardInterface)ctx;

            holder.setUUID((String) map.get("UUID"));

            // The order icon set here is replaced by the package icon in the Balance block below,
            // which covers every row this fragment builds.
            if(intrface.getThemeType() == ThemeType.Light) {
                holder.binding.imgPreview.setImageResource(R.drawable.order_26);
            } else {
                holder.binding.imgPreview.setImageResource(R.drawable.order_white_26);
            }

            holder.setItemCode((String) map.get(ItemModel.CONTENT_URI + "/code"));

            String batch_no = (String) map.get(InventoryModel.CONTENT_URI+"/batch_no");
            String expiry_date = (String) map.get(InventoryModel.CONTENT_URI+"/expiry_date");
            // Batch and expiry lines appear only when the batch number is non-empty; otherwise
            // both are hidden, so a recycled row does not show a stale batch.
            if(batch_no != null && batch_no.length() > 0){
                holder.binding.txtBatchNo.setVisibility(View.VISIBLE);
                holder.binding.txtExpiryDate.setVisibility(View.VISIBLE);
                holder.binding.txtBatchNo.setText("Batch No : "+batch_no);
                holder.binding.txtExpiryDate.setText("Expiry Date : "+ MyApplication.getDisplayDate(expiry_date));
            } else {
                holder.binding.txtBatchNo.setVisibility(View.GONE);
                holder.binding.txtExpiryDate.setVisibility(View.GONE);
            }
            // Numbering starts at 1, so position 0 with code "A1" shows "1) A1".
            holder.binding.txtItemCode.setText((position + 1) + ")" + " " + (String) map.get(ItemModel.CONTENT_URI + "/code"));
            holder.binding.txtItemDesc.setText((CharSequence) map.get(ItemModel.CONTENT_URI + "/description"));
            String desc = "";

            desc = (String) map.get(ItemModel.CONTENT_URI + "/description1");
            if(desc != null && !desc.isEmpty()){
                holder.binding.txtItemDesc1.setVisibility(View.VISIBLE);
                holder.binding.txtItemDesc1.setText(desc);
            }

            desc = (String) map.get(ItemModel.CONTENT_URI + "/description2");
            if(desc != null && !desc.isEmpty()){
                holder.binding.txtItemDesc2.setVisibility(View.VISIBLE);
                holder.binding.txtItemDesc2.setText(desc);
            }

            desc = (String) map.get(ItemModel.CONTENT_URI + "/dimension");
            if(desc != null && !desc.isEmpty()){
                holder.binding.txtItemDimension.setVisibility(View.VISIBLE);
                holder.binding.txtItemDimension.setText(desc);
            }

            // Reset for each bind because the holder may carry the type of an earlier row.
            holder.lineType = "N";

            if (map.get("foc_flag") != null && "1".equalsIgnoreCase((String) map.get("foc_flag"))) {
                holder.lineType = "F";
            }

            if (map.get("Balance") != null) {
                if (holder.lineType != "P") {

                    if(intrface.getThemeType() == ThemeType.Light) {
                        holder.binding.imgPreview.setImageResource(R.drawable.package_26);
                    } else {
                        holder.binding.imgPreview.setImageResource(R.drawable.package_white_26);
                    }
                }

                // Both quantity lines are always shown for balance rows, with "N/A" standing in
                // when a quantity is missing.
                holder.binding.txtBalanceQuantity.setVisibility(View.VISIBLE);
                holder.binding.txtShelfQuantity.setVisibility(View.VISIBLE);

                String remark = (String) map.get("remark");

                if (remark != null && !remark.isEmpty()) {
                    holder.binding.txtRemark.setVisibility(View.VISIBLE);
                    holder.binding.txtRemark.setText("Remark: " + remark);
                } else {
                    holder.binding.txtRemark.setVisibility(View.GONE);
                }

                String strBalance = "";
                String strShelf = "";
                // For each unit slot, the balance and shelf quantities found are appended with
                // their unit code. Example: indexes "1" and "2", with balance "5" and "2" and unit
                // codes "BOX" and "PCS", give " 5 BOX 2 PCS".
                for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                    if (map.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null) {
                        String uomIndex = (String) map.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
                        if (map.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) != null) {
                            strBalance += " " +(String) map.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) + " " + (String) map.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
                        }
                        if (map.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) != null) {
                            strShelf += " " + (String) map.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) + " " + (String) map.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
                        }
                    }
                }

                // The text stays empty only when no unit slot has a balance quantity, and in that
                // case "N/A" is shown.
                if(strBalance.equals("")) {
                    holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty) + " : " + "N/A");
                } else {
                    holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty) + " : " + strBalance);
                }

                if(strShelf.equals("")) {
                    holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity) + " : " + "N/A");
                } else {
                    holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity) + " : " + strShelf);
                }

            }

            return convertView;
        }
    }
}
