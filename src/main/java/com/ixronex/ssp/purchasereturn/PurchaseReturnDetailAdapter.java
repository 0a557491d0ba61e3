/*
 * Shows each purchase return detail row, a map of string fields, as a card with its code,
 * descriptions, quantity times price, tax data, amounts and discount rates. initLoad inflates the
 * row binding once per recycled view and keeps a ViewHolder in the view tag, then setPosition
 * fills that holder for the requested position. The delete button asks for confirmation and passes
 * the row position to a DeleteDetailAction set by the owner. When no action is set, the button is
 * hidden.
 */
package com.ixronex.ssp.purchasereturn;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrDetailSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurchaseReturnDetailAdapter extends ListAdapter<Map<String, String>> {
    private static final String TAG = "PurchaseReturnDetailAdapter";
    /**
     * The pattern keeps at least two and at most four decimals.
     */
    private static final DecimalFormat CURRENCY_FORMATTER = new DecimalFormat("0.00##");

    private DeleteDetailAction deleteDetailAction;
    private Context context;
    private ImageZoomableDialog dialog;

    public PurchaseReturnDetailAdapter(Context context){
        this.context = context;
        initUI();
    }
    protected void initUI(){
        this.dialog = new ImageZoomableDialog(this.context);
    }

    /**
     * All rows must be rebound because setPosition reads this field to decide whether each delete
     * button is shown.
     */
    public void setDeleteDetailAction(DeleteDetailAction deleteDetailAction){
        this.deleteDetailAction = deleteDetailAction;
        this.notifyDataSetChanged();
    }

    @Override
    protected View initLoad(int position, View view, ViewGroup parent){
        // Setup View Holder
        if (view == null) {
            SrDetailSubviewBinding binding = (SrDetailSubviewBinding) DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.sr_detail_subview, parent, false);
            ViewHolder holder = new ViewHolder(binding);
            view = binding.getRoot();
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.setPosition(position);

        return view;
    }
    /**
     * The value is rounded half up to four places before formatting, so 1.23456 becomes 1.2346 and
     * 2.5 becomes 2.50.
     */
    protected String formatCurrency(double value){
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);

        return CURRENCY_FORMATTER.format(bd);
    }

    /**
     * The argument is a numeric string, not a map key. A null value makes parseDouble throw
     * NullPointerException and a non-numeric one throws NumberFormatException; in both cases the
     * no_value text is shown.
     */
    private String getPrice(String key){
        try{
            return MyApplication.convertPriceFormat(Double.parseDouble(key));
        }catch(NullPointerException | NumberFormatException ex){
            return context.getString(R.string.no_value);
        }
    }

    private class ViewHolder {
        /**
         * This field is updated on every bind, and the confirm listener reads it at click time, so
         * the row deleted is the one now shown rather than the one the view first held.
         */
        private int position;

        private SrDetailSubviewBinding binding;

        public ViewHolder(SrDetailSubviewBinding binding){
            this.binding = binding;

            DialogInterface.OnClickListener removeListener = new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSalesDetail(position);
                }
            };


            binding.btnDelete.setOnClickListener(view -> {
                    SimpleDialog.error(view.getContext()).setMessage("Are you sure you want to delete this item?")
                            .setPositiveButton(R.string.Yes, removeListener)
                            .setNegativeButton(R.string.No, null).show();
            });
        }

        public void setPosition(int position){
            Map<String, String> detail;
            this.position = position;

            detail = getItem(position);
            // Row numbers are shown from 1, while positions start at 0.
            this.binding.txtItemCode.setText((position+1)+") "+detail.get("ProductCode"));
            this.binding.txtItemDesc.setText(detail.get("ProductDesc"));
            setText(this.binding.txtItemDesc2, detail.get("ProductDesc2"));
            // Passing null always hides the third description line.
            setText(this.binding.txtItemDesc3, null);

            // The price goes through getPrice, so a missing or unparsable price shows no_value in
            // place of a number.
            this.binding.qtyLbl.setText(detail.get("qty") + " " + detail.get("UOMCode") + " x " + getPrice(detail.get("price")));

            String batch = detail.get("batch_no");

            // A missing or empty batch hides the label, so a recycled row doesn't keep an earlier
            // item's batch.
            if(batch != null && !batch.equals("")){
                this.binding.txtItemBatchNo.setVisibility(View.VISIBLE);
                this.binding.txtItemBatchNo.setText("BATCH : "+batch);

            }else{
                this.binding.txtItemBatchNo.setVisibility(View.GONE);
            }

            String inclusive, orderAmt, taxCode,
                    itemRate, taxAmt, netAmt, discAmt;

            // Without a tax code the row shows "-", a rate of 0 and N. With a tax code, any
            // TAX_INCLUSIVE value other than "0" (case-insensitive), including a missing one,
            // shows Y.
            if(detail.get("TAX_CODE") != null) {
                taxCode = detail.get("TAX_CODE");
                itemRate = detail.get("TAX_RATE");
                inclusive = !"0".equalsIgnoreCase(detail.get("TAX_INCLUSIVE")) ? "Y" : "N";
            }else{
                taxCode = "-";
                itemRate = "0";
                inclusive = "N";
            }

            this.binding.taxCodeLbl.setText(context.getString(R.string.Tax_Code) + ": " +taxCode);
            this.binding.taxRateLbl.setText(context.getString(R.string.Tax_Rate) + ": " +itemRate);
            this.binding.taxIncLbl.setText(context.getString(R.string.Inclusive) + ": " +inclusive);

            orderAmt = detail.get("order_amt");
            taxAmt = detail.get("tax_amt");
            discAmt = detail.get("disc_amt");
            netAmt = detail.get("net_amt");

            this.binding.orderAmtLbl.setText(getPrice(orderAmt));
            this.binding.taxAmtLbl.setText(getPrice(taxAmt));
            this.binding.discAmtLbl.setText(getPrice(discAmt));
            this.binding.netAmtLbl.setText(getPrice(netAmt));

            // The panel is cleared and hidden on every bind, so a recycled row shows no photos
            // from a previous item.
            this.binding.photosPanel.removeAllViews();
            this.binding.photosPanel.setVisibility(View.GONE);

            List<String> discList = new ArrayList<>();

            String[] discs = new String[]{
                    "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04",
                    "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08"
            };

            // Only positive rates from the eight keys are listed, in key order. For example, rate
            // 10 on key 01 and rate 5 on key 03 give two formatted entries joined with " + ".
            for(String disc: discs){
                double discPercent = MyApplication.getDiscRate(detail, disc);
                if(discPercent > 0) {
                    discList.add(MyApplication.displayCurrencyDecimalPlace(discPercent, true));
                }
            }

            if(discList.size() > 0){
                this.binding.txtDisc.setText(context.getString(R.string.small_disc_percent)+" : "+TextUtils.join(" + ", discList));
                this.binding.txtDisc.setVisibility(View.VISIBLE);
            }else{
                this.binding.txtDisc.setVisibility(View.GONE);
            }

            List<String> footerDiscList = new ArrayList<>();
            if(footerDiscList.size() > 0){
                this.binding.footerDiscTxt.setText(context.getString(R.string.ref_inv_footer_disc) + " : "+TextUtils.join(" + ", footerDiscList));
                this.binding.footerDiscTxt.setVisibility(View.VISIBLE);
            }else{
                this.binding.footerDiscTxt.setVisibility(View.GONE);
            }

            // The button is visible only while the owner has set a delete action.
            this.binding.btnDelete.setVisibility(deleteDetailAction == null ? View.GONE : View.VISIBLE);
        }

        /**
         * Null, empty or whitespace-only text hides the view instead of leaving a blank line.
         */
        private void setText(TextView textView, String text){
            if(text == null || text.trim().length() == 0){
                textView.setVisibility(View.GONE);
            }else{
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Does nothing if the action has been cleared by the time the user confirms.
         */
        private void deleteSalesDetail(int position){
            if(PurchaseReturnDetailAdapter.this.deleteDetailAction != null){
                PurchaseReturnDetailAdapter.this.deleteDetailAction.deleteDetail(position);
            }
        }
    }

    /**
     * Implemented by the owner to remove the detail at the given adapter position.
     */
    public interface DeleteDetailAction {
        void deleteDetail(int position);
    }
}
