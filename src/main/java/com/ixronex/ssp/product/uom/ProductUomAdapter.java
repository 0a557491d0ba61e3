/*
 * Renders each ProductUom as a row showing item code, two descriptions and unit-of-measure code,
 * reusing row views through a ViewHolder kept in each view's tag.
 */
package com.ixronex.ssp.product.uom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewProductUomBinding;

public class ProductUomAdapter extends ListAdapter<ProductUom>{
    protected Context context;

    @Override
    protected View initLoad(int position, View view, @NonNull ViewGroup parent) {
        // A new row is inflated only when no recycled view is given; its binding is stored in the
        // tag so later calls skip inflation.
        if (view == null) {
            context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewProductUomBinding itemBinding = (ViewProductUomBinding) DataBindingUtil.inflate(inflater, R.layout.view_product_uom, parent, false);

            view = itemBinding.getRoot();
            view.setTag(new ViewHolder(itemBinding));
        }

        ViewHolder vh = (ViewHolder)view.getTag();
        vh.setPosition(position);

        return view;
    }

    private class ViewHolder {
        private ViewProductUomBinding binding;
        private int position;

        public ViewHolder(ViewProductUomBinding binding) {
            this.binding = binding;
        }

        /**
         * Rebinds all four text fields from the item at this position, so a recycled row never
         * keeps values from its earlier item.
         */
        public void setPosition(int position) {
            this.position = position;
            final ProductUom item = getItem(position);

            setText(binding.itemCodeTxt, item.getItemCode());
            setText(binding.itemDesc1Txt, item.getDescription1());
            setText(binding.itemDesc2Txt, item.getDescription2());
            setText(binding.uomCodeTxt, item.getUomCode());
        }

        protected void setText(TextView tv, String val) {
            tv.setText(val);
            // Null, empty or whitespace-only values, such as a blank second description, hide the
            // view with GONE so it takes no space.
            tv.setVisibility(val != null && !val.trim().isEmpty()? View.VISIBLE : View.GONE);
        }
    }
}
