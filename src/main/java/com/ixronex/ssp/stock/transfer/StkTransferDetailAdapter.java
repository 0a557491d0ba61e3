/*
 * Binds each stock-transfer detail row, held as a string map, to a card that shows the product,
 * the from and to locations, the batch, the price, the amount and the quantities.
 * onCreateViewHolder inflates the row and records the parent's context, which updateUI later uses
 * to resolve label strings. Each ViewHolder wires its click and delete listeners once in initUI,
 * and those listeners read the row index stored by the latest updateUI call. The delete button
 * appears only when a DeleteItemAction was passed to the constructor.
 */
package com.ixronex.ssp.stock.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.recyclerview.RecyclerViewAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkTransferProdRowSubviewBinding;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class StkTransferDetailAdapter extends RecyclerViewAdapter<Map<String, String>> {
    private Context context;
    private SysSettings sysSettings;
    private DeleteItemAction deleteItemAction;
    /**
     * Price-display setting, read again from SysSettings each time a ViewHolder is created.
     */
    private boolean moStkTfrPrice;

    public StkTransferDetailAdapter(DeleteItemAction deleteItemAction) {
        this.deleteItemAction = deleteItemAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Kept for updateUI's label strings, which are looked up only for holders this method has
        // already created.
        context = parent.getContext();
        StkTransferProdRowSubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.stk_transfer_prod_row_subview, parent, false);

        viewHolder = new ViewHolder(binding);

        return viewHolder;
    }

    private class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        private StkTransferProdRowSubviewBinding binding;
        /**
         * Adapter index of the bound row, overwritten on every rebind so the listeners created
         * once in initUI act on the row currently shown.
         */
        private int position;

        public ViewHolder(StkTransferProdRowSubviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            initUI();
        }

        private void initUI(){
            sysSettings = new SysSettings();
            moStkTfrPrice = sysSettings.isMoStkTfrPrice();
            // The price and amount block is shown only when the stock-transfer price setting is
            // on, and is removed from the layout otherwise.
            if(moStkTfrPrice) {
                binding.priceAmountLayout.setVisibility(View.VISIBLE);
            }else{
                binding.priceAmountLayout.setVisibility(View.GONE);
            }

            binding.rowPostRoot.setOnClickListener(v->{
                if(onItemClickListener != null) {
                    onItemClickListener.onClick(StkTransferDetailAdapter.this, position);
                }
            });

            // A null action means rows cannot be deleted, so the button is removed and its
            // listener below never fires.
            binding.btnDelete.setVisibility(deleteItemAction == null ? View.GONE : View.VISIBLE);

            binding.btnDelete.setOnClickListener(v -> {
                if(deleteItemAction != null) {
                    deleteItemAction.deleteItemAtPos(position);
                }
            });
        }

        @Override
        public void updateUI(int pos) {
            this.position = pos;
            final Map<String, String> content = getItem(position);

            // Numbering is one-based, so position 0 is shown as "1) " followed by the product
            // code.
            int posVal = pos + 1;
            binding.txtItemCode.setText(posVal+") "+content.get("PRODUCT_CODE"));
            binding.txtItemDesc.setText(content.get("PRODUCT_DESC"));

            // The optional second description and the batch text go through setText, which hides
            // the view when the value is null or blank instead of leaving an empty line.
            setText(binding.txtItemDesc2, content.get("PRODUCT_DESC_1"));
            binding.txtFromLocation.setText(context.getString(R.string.from) + " : " +content.get("FR_LOCATION_CODE"));
            binding.txtToLocation.setText(context.getString(R.string.To) + " : " +content.get("TO_LOCATION_CODE"));

            String batchNo = content.get("fr_batch_no");
            String expiryDate = content.get("fr_expiry_date");
            String txtBatchNo = BatchNo.displayBatchInfo(batchNo, expiryDate);
            setText(binding.txtBatchNumber, txtBatchNo);

            // The price and net_amt entries must hold numeric strings, because Double.parseDouble
            // throws on a missing or non-numeric value before MyApplication.convertPriceFormat
            // formats the result.
            String price = context.getString(R.string.Sell_Price) + " : " + MyApplication.convertPriceFormat(Double.parseDouble(content.get("price")));
            setText(binding.txtUnitPrice, price);
            String amountLabel = context.getString(R.string.Nett_Amt);
            binding.txtNettAmount.setText(amountLabel + " : " + MyApplication.convertPriceFormat(Double.parseDouble(content.get("net_amt"))));

            binding.txtQty.setText(context.getString(R.string.Qty) + " : "+ content.get("SummaryQty"));
            binding.txtLooseQty.setText(context.getString(R.string.loose_qty) + " : " +content.get("UnitQty"));
            binding.btnDelete.setTag(position);
        }

        private void setText(TextView txt, String value) {
            // Whitespace-only values count as empty, so "  " hides the view just as null does.
            if(value == null || value.trim().isEmpty()) {
                txt.setVisibility(View.GONE);
            } else {
                txt.setText(value);
                txt.setVisibility(View.VISIBLE);
            }
        }
    }
}
