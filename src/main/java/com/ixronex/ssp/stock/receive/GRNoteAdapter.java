/*
 * Binds GR note rows, held as string maps, into list items. Each ViewHolder wires its row-click
 * and delete listeners once, in its constructor. Those listeners read the position stored by the
 * most recent updateUI call, so a recycled holder reports its current row. The delete button is
 * shown only when the adapter was built with a DeleteItemAction.
 */
package com.ixronex.ssp.stock.receive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.recyclerview.RecyclerViewAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.GrNoteSubviewBinding;

import java.util.Map;

public class GRNoteAdapter extends RecyclerViewAdapter<Map<String, String>> {
    private DeleteItemAction deleteItemAction;
    /**
     * Captured from the parent on each onCreateViewHolder call; it is used to get the inflater.
     */
    private Context context;

    public GRNoteAdapter(DeleteItemAction deleteItemAction){
        this.deleteItemAction = deleteItemAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        GrNoteSubviewBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.gr_note_subview,
                parent,
                false
        );
        return new GRNoteAdapter.ViewHolder(binding);
    }

    private class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        private GrNoteSubviewBinding binding;
        /**
         * Set on every bind, so the click lambdas created once in initUI act on the row currently
         * displayed.
         */
        private int position;

        public ViewHolder(GrNoteSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            initUI();
        }

        protected void initUI(){
            this.binding.getRoot().setOnClickListener((view) -> {
                // onItemClickListener is inherited from the base adapter and may be unset, so
                // clicks are dropped until it is assigned.
                if(onItemClickListener != null){
					onItemClickListener.onClick(GRNoteAdapter.this, position);
                }
            });

            this.binding.btnDelete.setOnClickListener((view) -> {
                if(deleteItemAction != null){
                    deleteItemAction.deleteItemAtPos(position);
                }
            });
        }

        @Override
        public void updateUI(int position) {
        	this.position = position;
            Map<String, String> data = GRNoteAdapter.this.getItem(position);

            setText(binding.txtHeader, data.get("Header"));
            setText(binding.txtDocCode, data.get("gr_code"));
            setText(binding.txtRefCode, data.get("ref_code"));

            // A null action hides the delete button on every row, since the row's click handler
            // would do nothing.
            binding.btnDelete.setVisibility((deleteItemAction == null) ? View.GONE : View.VISIBLE);
        }

        private void setText(TextView label, String text){
            // Hides the label for null, empty or whitespace-only text; the VISIBLE reset below is
            // needed because a recycled holder may have hidden this label for an earlier row.
            if(text == null || text.trim().length() == 0){
                label.setVisibility(View.GONE);
                return;
            }

            label.setText(text);
            label.setVisibility(View.VISIBLE);
        }
    }
}
