/*
 * A RecyclerView adapter that shows each SalesReturnDtlImage as a picture. In updateUI the item's
 * src string is decoded from Base64 into bytes, and Glide loads those bytes into the row's
 * imageView. Each row forwards taps to the base adapter's onItemClickListener with the position it
 * was last bound to.
 */
package com.ixronex.ssp.salesreturn.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.recyclerview.RecyclerViewAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrDtlApproveImageSubviewBinding;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnDtlImage;
import com.ixronex.ssp.util.Util;

public class SRDtlsApprovalImageAdapter extends RecyclerViewAdapter<SalesReturnDtlImage> {
    private Context context;

    public SRDtlsApprovalImageAdapter() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because updateUI needs it for Glide. RecyclerView creates a holder
        // before it binds one, so the field is set by the time updateUI runs.
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        SrDtlApproveImageSubviewBinding binding = (SrDtlApproveImageSubviewBinding) DataBindingUtil.inflate(inflater, R.layout.sr_dtl_approve_image_subview, parent, false);
        return new SRDtlsApprovalImageAdapter.ViewHolder(binding);
    }

    private class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        private SrDtlApproveImageSubviewBinding binding;
        /**
         * Refreshed on every bind. The click listener, attached only once in initUI, then reports
         * the current item after the holder has been recycled.
         */
        private int position;

        public ViewHolder(SrDtlApproveImageSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            initUI();
        }

        protected void initUI() {
            // The listener is read at click time, not at construction time, so a listener set on
            // the adapter after rows exist still receives taps.
            binding.getRoot().setOnClickListener(view -> {
                if(onItemClickListener != null) {
                    onItemClickListener.onClick(SRDtlsApprovalImageAdapter.this, position);
                }
            });
        }

        @Override
        public void updateUI(int pos) {
            position = pos;

            String src = getItem(position).getSrc();
            // Glide receives the decoded raw bytes, not the Base64 text.
            byte[] srcBytes = Util.decodeBase64Bytes(src);

            Glide.with(context)
                    .load(srcBytes)
                    .crossFade()
                    .fitCenter()
                    .into(binding.imageView);

        }
    }
}
