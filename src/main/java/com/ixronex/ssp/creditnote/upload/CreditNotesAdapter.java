/*
 * Shows paged server credit notes as rows with a date header, customer, note code, term and due
 * date. The paging base adapter supplies items through getItem and compares pages with the
 * DiffUtil callback. Each view holder binds by position and forwards taps to the adapter's click
 * listener.
 */
package com.ixronex.ssp.creditnote.upload;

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
import com.ixronex.ssp.activities.databinding.CnUploadSubviewBinding;
import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.util.MyApplication;

public class CreditNotesAdapter extends RecyclerPagingDataAdapter<CreditNote, CreditNotesAdapter.ViewHolder> {

    /**
     * Captured from the parent each time a view holder is created. It is null until the first one.
     */
    private Context context;

    /**
     * Old and new items count as the same item when equals holds, and as having the same contents
     * when their ids are equal.
     */
    private static class Callback extends DiffUtil.ItemCallback<CreditNote> {
        @Override
        public boolean areItemsTheSame(@NonNull CreditNote oldItem, @NonNull CreditNote newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull CreditNote oldItem, @NonNull CreditNote newItem) {
            return oldItem.getId().equals(newItem.getId());
        }
    }

    public CreditNotesAdapter() {
        super(new Callback());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context = parent.getContext());
        CnUploadSubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.cn_upload_subview, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.updateUI(position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private CnUploadSubviewBinding binding;

        public ViewHolder(CnUploadSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            initUI();
        }

        private void initUI() {
            // The listener is read once, when the holder is built. A listener set later does not
            // reach holders created before it.
            if (onItemClickListener != null) {
                binding.getRoot().setOnClickListener(v -> {
                    onClick();
                });
            }
        }

        protected void onClick() {
            // Ignores clicks whose position is beyond the end of the current list, or of a row
            // being removed or laid out again (no position).
            int pos = getLayoutPosition();
            if (pos >= 0 && pos < getItemCount()) {
                CreditNote data = getItem(pos);
                onItemClickListener.onClick(data, pos);
            }
        }

        public void updateUI(int pos) {
            // bind data
            CreditNote data = getItem(pos);
            String date = MyApplication.formatDisplayDate(data.getDocDate());

            // The header date shows on the first row, or when it differs from the previous item's
            // displayed date. Otherwise setText gets null, which hides it.
            if (pos > 0) {
                CreditNote lastData = getItem(pos-1);
                String lastDate = MyApplication.formatDisplayDate(lastData.getDocDate());

                if (lastDate.equalsIgnoreCase(date)) {
                    setText(binding.headerTxt, null);
                } else {
                    setText(binding.headerTxt, date);
                }
            } else {
                setText(binding.headerTxt, date);
            }

            setText(binding.custCodeLbl, data.getCustCode());
            setText(binding.custNameLbl, data.getCustName());
            setText(binding.cnCodeLbl, data.getCnCode());
            setText(binding.termLbl, data.getTermCode());
            setText(binding.dueDateLbl, MyApplication.formatDisplayDate(data.getDueDate()));
        }

        /**
         * Hides the view for null, empty or blank text, so blank fields take no space. For
         * example, "  " gives GONE.
         */
        private void setText(TextView tv, String txt) {
            tv.setText(txt);
            tv.setVisibility(txt != null && txt.trim().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
