/*
 * Binds one sales-history row per map entry into a data-bound item layout. initLoad inflates the
 * layout only when it gets no recycled view, and parks a ViewHolder in that view's tag. On every
 * call, for fresh and recycled views alike, it then hands the position to the holder, which reads
 * that position's map and fills the text views. Blank values hide their views rather than leaving
 * empty gaps.
 */
package com.ixronex.ssp.saleshistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewSalesHistItemBinding;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class SalesHistoryItemAdapter extends ListAdapter<Map<String, Object>> {
    protected Context context;

    @Override
    protected View initLoad(int position, View view, ViewGroup viewGroup) {
        ViewSalesHistItemBinding binding;
        if(view == null ) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // context is stored only on first inflation, so it stays null until at least one row
            // has been created.
            context = viewGroup.getContext();
            binding = DataBindingUtil.inflate(inflater, R.layout.view_sales_hist_item, viewGroup, false);
            view = binding.getRoot();
            view.setTag(new ViewHolder(binding));
        }

        ((ViewHolder)view.getTag()).setPosition(position);
        return view;
    }

    /**
     * Kept in the row's tag so a recycled row reuses its binding instead of inflating again; it
     * reads rows through the enclosing adapter's getItem.
     */
    private class ViewHolder {
        private int position;
        private ViewSalesHistItemBinding binding;

        public ViewHolder(ViewSalesHistItemBinding binding) {
            this.binding = binding;
        }

        public void setPosition(int position) {
            this.position = position;
            Map<String, Object> data = getItem(position);

            String itemCode = (String) data.get( ItemModel.CONTENT_URI + "/code");
            String itemDesc = (String) data.get( ItemModel.CONTENT_URI + "/description" );
            String itemDesc1 = (String) data.get( ItemModel.CONTENT_URI + "/description1" );

            // "TotalAmt" must hold a Double and "TotalQty" an Integer, because both are cast and
            // unboxed, so a missing key or another number type throws here.
            double netAmt = (Double) data.get("TotalAmt");
            int qty = (Integer)data.get("TotalQty");

            // The quantity view shows this preformatted "UomQty" string, not the TotalQty number.
            String uomQty = (String)data.get("UomQty");

            setText(binding.itemCodeTxt, itemCode);
            setText(binding.itemDescTxt, itemDesc);
            setText(binding.itemDesc1Txt, itemDesc1);

            setText(binding.netAmtTxt, MyApplication.convertPriceFormat(netAmt));
            setText(binding.qtyTxt, uomQty);

        }

        /**
         * Uses GONE, so a blank or null value takes no space, and a recycled row turns VISIBLE
         * again once it gets real text.
         */
        private void setText(TextView textView, String text) {
            textView.setText(text);
            textView.setVisibility(text == null || text.trim().isEmpty()? View.GONE : View.VISIBLE);
        }
    }
}
