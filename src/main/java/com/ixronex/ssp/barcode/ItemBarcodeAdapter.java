/*
 * List adapter that shows each matched barcode item as a row with its code, description,
 * dimension, batch number and expiry date. initLoad inflates the row layout through data binding
 * only when no view is being recycled, and keeps a ViewHolder in the view's tag. It then fills
 * that holder for the position. The holder hides any field whose text is null or blank, so a row
 * collapses around missing data.
 */
package com.ixronex.ssp.barcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ScanBarcodeMatchSubviewBinding;
import com.ixronex.ssp.model.BarcodeItemModel;

public class ItemBarcodeAdapter extends ListAdapter<BarcodeItemModel> {
    /**
     * Taken from the parent on the first inflation, and used by the holder to look up the batch
     * label string.
     */
    private Context context;

    @Override
    protected View initLoad(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        if (convertView == null) {
            context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            ScanBarcodeMatchSubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.scan_barcode_match_subview, parent, false);
            viewHolder = new ViewHolder(binding);
            view = binding.getRoot();
            view.setTag(viewHolder);
        }

        // Reading the holder back from the tag covers both a freshly inflated view and a recycled
        // one.
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.setPosition(position);

        return view;
    }

    protected class ViewHolder {
        private ScanBarcodeMatchSubviewBinding binding;

        public ViewHolder(ScanBarcodeMatchSubviewBinding binding) {
            this.binding = binding;
        }

        public void setPosition(int position) {
            BarcodeItemModel item = getItem(position);

            setText(item.getItemCode(), binding.txtItemCode);
            setText(item.getDescriptions(), binding.txtItemDesc);
            setText(item.getDimension(), binding.txtItemDimension);
            String batchNo = item.getBatchNo();
            // Only non-blank batch numbers get the label prefix, so a blank one stays blank and
            // setText hides it.
            if (batchNo != null && !batchNo.trim().isEmpty()) {
                batchNo = context.getString(R.string.batch_no) + ": " + batchNo;
            }
            setText(batchNo, binding.txtBatchNo);
            setText(item.getDisplayExpiryDate(), binding.txtExpiryDate);
        }

        private void setText(String text, TextView textView) {
            // trim() makes whitespace-only text count as empty; for example, "  " hides the view.
            if (text == null || text.trim().isEmpty()) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                // VISIBLE is set explicitly because a recycled row may have hidden this view for
                // an earlier item.
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
