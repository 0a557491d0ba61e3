/*
 * A RecyclerView adapter that shows stock transfer documents held as string maps. It fills each
 * row with header, document code and description, and marks voided documents. A delete button,
 * shown only when the void setting allows it and a delete callback exists, reports the row
 * position to that callback. A row click is passed to the base adapter's onItemClickListener.
 */
package com.ixronex.ssp.stock.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.recyclerview.RecyclerViewAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkTransferSubviewBinding;
import com.ixronex.ssp.settings.SysSettings;

import java.util.Map;

public class StkTransferAdapter extends RecyclerViewAdapter<Map<String, String>> {
    /**
     * Optional receiver of delete requests. When null, the delete button stays hidden and its
     * clicks do nothing.
     */
    private com.ixronex.ssp.stock.receive.DeleteItemAction deleteItemAction;

    private Context context;
    private SysSettings sysSettings;
    /**
     * Setting read once in initProperties. It decides whether non-voided rows may offer delete.
     */
    private boolean moStkTfrVoid;

    public StkTransferAdapter(com.ixronex.ssp.stock.receive.DeleteItemAction deleteItemAction) {
        this.deleteItemAction = deleteItemAction;
        initProperties();
    }

    protected void initProperties(){
        sysSettings = new SysSettings(context);
        moStkTfrVoid = sysSettings.isMoStkTfrVoid();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent view, because the adapter is not given one when it
        // is created.
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        StkTransferSubviewBinding binding = (StkTransferSubviewBinding) DataBindingUtil.inflate(inflater, R.layout.stk_transfer_subview, parent, false);
        return new ViewHolder(binding);
    }

    private class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        private StkTransferSubviewBinding binding;
        /**
         * The row position last bound in updateUI. Both click listeners report this value, so it
         * must be updated on each bind.
         */
        private int position;

        public ViewHolder(StkTransferSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            initUI();
        }

        protected void initUI() {
            binding.getRoot().setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(StkTransferAdapter.this, position);
                }
            });

            binding.btnDelete.setOnClickListener(v -> {
                if (deleteItemAction != null) {
                    deleteItemAction.deleteItemAtPos(position);
                }
            });
        }

        @Override
        public void updateUI(int position) {
            this.position = position;

            Map<String, String> doc = getItem(position);
            setText(binding.txtHeader, doc.get("Header"));
            setText(binding.txtDocCode, doc.get("doc_code"));
            setText(binding.txtRefCode, doc.get("description"));

            // A status of "1" means the document is voided: it shows the voided label and never
            // offers delete.
            boolean status = doc.get("status").equalsIgnoreCase("1");

            if (status) {
                binding.btnDelete.setVisibility(View.GONE);
                binding.voidedLbl.setVisibility(View.VISIBLE);
            } else {
                // Delete is visible only when moStkTfrVoid is true and a deleteItemAction was
                // supplied.
                binding.btnDelete.setVisibility((!moStkTfrVoid || deleteItemAction == null) ? View.GONE : View.VISIBLE);
                binding.voidedLbl.setVisibility(View.GONE);
            }
        }

        private void setText(TextView textView, String text) {
            // A null or blank value hides the view instead of showing empty text.
            if (text != null && text.trim().length() != 0) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
