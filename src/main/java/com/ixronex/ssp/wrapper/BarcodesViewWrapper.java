/*
 * Keeps a LinearLayout filled with one inflated row per barcode and reuses those rows across
 * calls. The constructor inflates two rows up front. When setBarcodes gets more barcodes than
 * there are rows, it adds rows, then fills the first rows and hides the rest. Rows are never
 * removed, so the pool only grows.
 */
package com.ixronex.ssp.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;

import java.util.ArrayList;
import java.util.List;

public class BarcodesViewWrapper {
    private static final int DEF_HOLDER_SIZE = 2; //default holder size
    private Context context;
    private LinearLayout container;
    private List<BarcodeViewHolder> viewHolders = new ArrayList<>();

    class BarcodeViewHolder {
        @BindView(R.id.txtBarcode) TextView txtBarcode;
        View view;

        public BarcodeViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    public BarcodesViewWrapper(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;

        addBarcodeView(DEF_HOLDER_SIZE);
    }

    public void setBarcodes(String[] barcodes) {
        //add view if size not enough
        int diff = barcodes.length - viewHolders.size();

        if (diff > 0) {
            addBarcodeView(diff);
        }

        for (int i = 0; i < viewHolders.size(); i++) {
            BarcodeViewHolder holder = viewHolders.get(i);

            // Rows past the end of the array get empty text and GONE, so they take no space but
            // stay in the pool for later calls.
            boolean show = barcodes.length > i;
            holder.txtBarcode.setText(show ? barcodes[i] : "");
            holder.view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void addBarcodeView(long size) {
        for (int i = 0; i < size; i++) {
            addBarcodeView();
        }
    }

    private void addBarcodeView() {
        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.barcode_subview, null);

        BarcodeViewHolder holder = new BarcodeViewHolder(view);

        container.addView(view);
        viewHolders.add(holder);
    }
}
