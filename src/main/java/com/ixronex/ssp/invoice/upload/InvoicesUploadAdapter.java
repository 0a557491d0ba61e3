/*
 * Shows pages of invoices as list rows, one data-bound subview per row, with a date header only on
 * the first row of each displayed date. Rows come from the paging base adapter through getItem.
 * Each holder fills its labels in updateUI and hides the empty ones. Clicks are forwarded, with
 * the item and its position, to onItemClickListener.
 */
package com.ixronex.ssp.invoice.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.recyclerview.RecyclerPagingDataAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.InvoicesSubviewBinding;
import com.ixronex.ssp.invoice.model.Invoice;
import com.ixronex.ssp.util.MyApplication;

public class InvoicesUploadAdapter extends RecyclerPagingDataAdapter<Invoice, InvoicesUploadAdapter.ViewHolder> {
    /**
     * Overwritten with the parent's context each time a holder is created.
     */
    private Context context;

    public InvoicesUploadAdapter() {
        super(new Callback());
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        InvoicesSubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.invoices_subview, parent, false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateUI(position);
    }

    private static class Callback extends DiffUtil.ItemCallback<Invoice>{
        @Override
        public boolean areItemsTheSame(@NonNull Invoice oldItem, @NonNull Invoice newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Invoice oldItem, @NonNull Invoice newItem) {
            return oldItem.getId().equals(newItem.getId());
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{
        private final InvoicesSubviewBinding binding;

        public ViewHolder(@NonNull InvoicesSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            initUI();
        }

        private void initUI(){
            // The listener is checked once, when the holder is built, so a listener set after rows
            // exist gets no clicks from those rows.
            if(onItemClickListener != null) {
                binding.getRoot().setOnClickListener(v -> onClick());
            }
        }

        protected void onClick(){
            int pos = getLayoutPosition();
            // The position can lag behind the data after an update, so it is checked against the
            // current count before getItem; a row being removed or laid out again has none (-1).
            if(pos >= 0 && pos < getItemCount()) {
                onItemClickListener.onClick(getItem(pos), pos);
            }
        }

        public void updateUI(int pos){
            Invoice invoice = getItem(pos);

            String headerText = MyApplication.formatDisplayDate(invoice.getDocDate());

            // Headers group consecutive rows: if rows 4 and 5 both format to the same display
            // date, row 5 gets a null header and setText hides it, while row 4 keeps it. The
            // comparison is on the formatted strings, ignoring case, so two dates that format
            // alike count as one.
            if(pos > 0 && MyApplication.formatDisplayDate(getItem(pos - 1).getDocDate()).equalsIgnoreCase(headerText)){
                headerText = null;
            }

            setText(binding.headerTxt, headerText);
            setText(binding.custCodeLbl, invoice.getCustCode());
            setText(binding.custNameLbl, invoice.getCustName());
            setText(binding.invCodeLbl, invoice.getInvCode());

            String dueDateText = MyApplication.formatDisplayDate(invoice.getDueDate());
            setText(binding.dueDateLbl, dueDateText);

            String nettAmtText = MyApplication.convertPriceFormat(invoice.getNetLocalAmt(), true, false);
            setText(binding.nettAmtLbl, nettAmtText);
        }

        private void setText(TextView textView, String text){
            textView.setText(text);
            // The text is set before the visibility check, so a reused row never keeps an old
            // value. Null or whitespace-only text collapses the view with GONE so it takes no
            // space.
            if(text == null || text.trim().length() <= 0){
                textView.setVisibility(View.GONE);
            }else{
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
