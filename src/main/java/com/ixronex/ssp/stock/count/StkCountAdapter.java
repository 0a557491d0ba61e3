/*
 * Shows stock count entries, each a string map, as recycler rows with a header, document code and
 * reference code, hiding any of these lines whose value is missing or blank. onCreateViewHolder
 * inflates a row through data binding. updateUI reads the item at a position and records that
 * position for the click listeners set once in initUI. A row tap goes to the base adapter's
 * onItemClickListener and the delete button to the DeleteItemAction given to the constructor.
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
import com.ixronex.ssp.activities.databinding.StkCountSubviewBinding;

import java.util.Map;

public class StkCountAdapter extends RecyclerViewAdapter<Map<String, String>> {
    private DeleteItemAction deleteItemAction;
    private Context context;

    /**
     * A null action hides every delete button, and their clicks then do nothing.
     */
    public StkCountAdapter(DeleteItemAction deleteItemAction) {
        super();
        this.deleteItemAction = deleteItemAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the parent each time a holder is created.
        context                          = parent.getContext();
        StkCountSubviewBinding binding   = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.stk_count_subview, parent, false);
        return new StkCountAdapter.ViewHolder(binding);
    }

    private class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        /**
         * Updated on each bind, so the listeners set up once in initUI report the row currently
         * shown.
         */
        private int position;
        private StkCountSubviewBinding binding;

        public ViewHolder(StkCountSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            initUI();
        }

        protected void initUI() {
            this.binding.getRoot().setOnClickListener(view -> {
                if(onItemClickListener != null) {
                    onItemClickListener.onClick(StkCountAdapter.this, position);
                }
            });
            this.binding.btnDelete.setOnClickListener(view -> {
                if(deleteItemAction != null) {
                    deleteItemAction.deleteItemAtPos(position);
                }
            });
        }

        @Override
        public void updateUI(int position) {
            this.position                      = position;
            Map<String, String> data   = getItem(position);
            // A key absent from the map yields null, which hides that line.
            this.setText(binding.txtHeader, data.get("Header"));
            this.setText(binding.txtDocCode, data.get("doc_code"));
            this.setText(binding.txtRefCode, data.get("ref_code"));
            this.binding.btnDelete.setVisibility(deleteItemAction != null ? View.VISIBLE : View.GONE);
        }

        private void setText(TextView textView, String text) {
            // A value of "  " trims to empty and is hidden, while " A1 " is shown with its spaces.
            if(text != null && text.trim().length() != 0) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }else{
                // Old text is left in place but hidden, and becomes visible again only when a
                // later bind supplies a value.
                textView.setVisibility(View.GONE);
            }
        }
    }
}
