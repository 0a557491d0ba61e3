/*
 * Renders stock count detail rows in a RecyclerView, where each row is a map of string keys to
 * string values. Item and unit fields are read with keys built by appending a column name to the
 * model's content URI, for example ItemModel.CONTENT_URI + "/code". Each view holder records the
 * position from its last bind, so a row click reports that position to the item click listener and
 * the delete button reports it to the DeleteItemAction given to the constructor. When that action
 * is null, the delete button is hidden. updateUI needs the Context that onCreateViewHolder stores,
 * so holders must be created by this adapter before they are bound.
 */
package com.ixronex.ssp.stock.count;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.recyclerview.RecyclerViewAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkCountDetailSubviewBinding;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.product.batch.BatchNo;

import java.util.Map;

public class StkCountDetailAdapter extends RecyclerViewAdapter<Map<String,String>> {
    /**
     * This is set from the parent view each time a holder is created, and updateUI reads string
     * resources from it.
     */
    private Context context;
    private DeleteItemAction deleteItemAction;

    /**
     * A null action hides the delete button on every row.
     */
    public StkCountDetailAdapter(DeleteItemAction deleteItemAction) {
        this.deleteItemAction = deleteItemAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        StkCountDetailSubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.stk_count_detail_subview, parent, false);
        return new StkCountDetailAdapter.ViewHolder(binding);
    }

    private class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        private StkCountDetailSubviewBinding binding;
        /**
         * The click listeners are created once, in initUI, but they read this field, so a recycled
         * holder reports its current position rather than the one it had when it was created.
         */
        private int position;

        public ViewHolder(StkCountDetailSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            initUI();
        }

        private void initUI() {
            binding.rowPostRoot.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(StkCountDetailAdapter.this, position);
                }
            });

            // Visibility is decided once, when the holder is built, because the action is set only
            // by the constructor.
            binding.btnDelete.setVisibility(deleteItemAction != null ? View.VISIBLE : View.GONE);
            binding.btnDelete.setOnClickListener(v -> {
                if (deleteItemAction != null) {
                    deleteItemAction.deleteItemAtPos(position);
                }
            });
        }

        @Override
        public void updateUI(int position) {
            this.position = position;
            Map<String,String> detail = getItem(position);

            // Numbering starts at 1 for display, so position 0 shows as "1) " followed by the item
            // code.
            binding.txtItemCode.setText((position + 1) + ") " + detail.get(ItemModel.CONTENT_URI + "/code"));
            setText(binding.txtItemDesc, detail.get(ItemModel.CONTENT_URI + "/description"));
            setText(binding.txtItemDesc1, detail.get(ItemModel.CONTENT_URI + "/description1"));
            setText(binding.txtItemDesc2, detail.get(ItemModel.CONTENT_URI + "/description2"));

            // The batch line is hidden when the combined batch and expiry text is empty, even
            // though a label is always prefixed.
            String batch = BatchNo.displayBatchInfo(detail.get("batch_no"), detail.get("expiry_date"));
            setText(binding.txtBatch, context.getString(R.string.batch_no) + ": " + batch, !batch.isEmpty());

            binding.txtQuantity.setText(context.getString(R.string.Qty) + " : " + detail.get("qty") + " " + detail.get(UomModel.CONTENT_URI + "/code"));
            binding.btnDelete.setTag(position);
        }

        /**
         * A value that is null, empty or only spaces hides the view. For example, "  " hides it,
         * while "A" shows it.
         */
        private void setText(TextView txtView, String value) {
            setText(txtView, value, value != null && !value.trim().isEmpty());
        }

        /**
         * A hidden view keeps its previous text, which is harmless because it is not displayed.
         */
        private void setText(TextView txtView, String value, boolean visible) {
            if (visible) {
                txtView.setText(value);
                txtView.setVisibility(View.VISIBLE);
            }
            else {
                txtView.setVisibility(View.GONE);
            }
        }
    }
}
