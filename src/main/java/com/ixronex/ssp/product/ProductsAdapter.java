/*
 * Paged RecyclerView adapter that binds each product map to a row showing code, descriptions, long
 * descriptions and packing, hiding any blank field. Row clicks go to the inherited
 * onItemClickListener and image clicks go to onImageClickListener, both with the item and its
 * current position. Holders are reused across positions, so each bind cancels the holder's
 * previous image load and starts a new LazyLoadImage for the item's id.
 */
package com.ixronex.ssp.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.recyclerview.RecyclerPagingDataAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ProductSubviewBinding;
import com.ixronex.ssp.widgets.LazyLoadImage;

import java.util.Map;

public class ProductsAdapter extends RecyclerPagingDataAdapter<Map<String, String>, ProductsAdapter.ViewHolder> {

    private OnImageClickListener onImageClickListener;

    /**
     * Taken from the parent in onCreateViewHolder and used later to start image loads.
     */
    private Context context;

    public ProductsAdapter() {
        super(new Callback());
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public ProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        ProductSubviewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.product_subview, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ProductsAdapter.ViewHolder holder, int position) {
        holder.updateUI(position);
    }

    public interface OnImageClickListener {
        public void onClick(Map<String, String> item, int position);
    }

    private static class Callback extends DiffUtil.ItemCallback<Map<String, String>> {
        @Override
        public boolean areItemsTheSame(Map<String, String> oldItem, Map<String, String> newItem) {
            // Items count as the same only when every entry is equal, so any changed field is
            // treated as a different item rather than a content change.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Map<String, String> oldItem, Map<String, String> newItem) {
            return oldItem.equals(newItem);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ProductSubviewBinding binding;

        private LazyLoadImage loadImgTask;

        public ViewHolder(ProductSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            initUI();
        }

        private void initUI() {
            // The row click handler is wired only if onItemClickListener is already set when the
            // holder is created.
            if(onItemClickListener != null) {
                binding.getRoot().setOnClickListener(view -> {
                    onClick();
                });
            }
        }

        protected void onClick() {
            int position = getLayoutPosition();
            // Skips a stale position at or beyond the current item count, for example after the
            // list shrank.
            if(position < getItemCount()) {
                onItemClickListener.onClick(getItem(position), position);
            }
        }

        public void updateUI(int position) {
            // Cancelling first stops an image still loading for the item this recycled holder
            // showed before.
            cancelPostLoad();

            Map<String, String> item = getItem(position);
            setText(binding.codeLbl, item.get("code"));
            setText(binding.desc1Lbl, item.get("description"));
            setText(binding.desc2Lbl, item.get("description1"));
            setText(binding.longDesc1Lbl, item.get("longdescription1"));
            setText(binding.longDesc2Lbl, item.get("longdescription2"));
            setText(binding.packingLbl, item.get("dimension"));

            postLoad(position);
        }

        public void postLoad(int position) {
            Map<String, String> item = getItem(position);
            loadImgTask = new LazyLoadImage(R.drawable.no_img_avail, view -> {
                if(onImageClickListener != null) {
                    // Reports the layout position at click time rather than the position captured
                    // at bind.
                    onImageClickListener.onClick(item, ViewHolder.this.getLayoutPosition());
                }
            }, false);
            loadImgTask.execute(context, binding.itemImage, item.get("id"));
        }

        public void cancelPostLoad() {
            if(loadImgTask != null && !loadImgTask.isCancelled()) {
                loadImgTask.cancel(true);
            }
        }

        private void setText(TextView textView, String value) {
            textView.setText(value);
            // Null, empty or whitespace-only values hide the label entirely, so its space
            // collapses.
            textView.setVisibility(value != null && value.trim().length() > 0 ? View.VISIBLE:View.GONE);
        }
    }
}
