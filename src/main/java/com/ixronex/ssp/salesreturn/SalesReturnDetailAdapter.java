/*
 * Turns each sales return line, held as a string map, into a list row showing product, quantity
 * and price, batch, tax, amounts, photo thumbnails and discount rates. initLoad inflates a row
 * once and keeps a ViewHolder in its tag, then rebinds that holder for each position. The holder's
 * setPosition fills the views. Photos come from the shared MyApplication.PHOTOS list, matched on
 * the row's UUID. A delete button asks for confirmation, then passes the bound position to the
 * optional DeleteDetailAction, whose presence also decides whether the button is shown.
 */
package com.ixronex.ssp.salesreturn;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesRetImageSubviewBinding;
import com.ixronex.ssp.activities.databinding.SrDetailSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SalesReturnDetailAdapter extends ListAdapter<Map<String, String>> {
    private static final String TAG = "SalesReturnDetailAdapter";

    /**
     * Keeps at least two and at most four decimals, so 2.5 prints as "2.50" and 1.23456 prints as
     * "1.2346" once rounded.
     */
    private static final DecimalFormat CURRENCY_FORMATTER = new DecimalFormat("0.00##");

    /**
     * Callback that receives the adapter position of a row the user confirmed for deletion.
     */
    public interface DeleteDetailAction {
        void deleteDetail(int position);
    }

    private Context context;
    private DeleteDetailAction deleteDetailAction;
    /**
     * One zoomable image dialog shared by all rows and reused for every full-size photo tap.
     */
    private ImageZoomableDialog dialog;

    public SalesReturnDetailAdapter(Context context) {
        this.context = context;
        initUI();
    }

    protected void initUI() {
        dialog = new ImageZoomableDialog(context);
    }

    /**
     * Rows read this field while binding to decide delete button visibility, so they are refreshed
     * when it changes.
     */
    public void setDeleteDetailAction(DeleteDetailAction deleteDetailAction) {
        this.deleteDetailAction = deleteDetailAction;
        notifyDataSetChanged();
    }

    /**
     * Inflates and tags a new row only when no recycled view is supplied; a reused view keeps its
     * holder and is simply rebound to the new position.
     */
    @Override
    protected View initLoad(int position, View itemView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        //inflate view
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            SrDetailSubviewBinding binding = (SrDetailSubviewBinding) DataBindingUtil.inflate(inflater, R.layout.sr_detail_subview, viewGroup, false);
            holder = new ViewHolder(binding);
            itemView = binding.getRoot();
            itemView.setTag(holder);
        }
        holder = (ViewHolder) itemView.getTag();
        holder.setPosition(position);

        return itemView;
    }

    /**
     * Rounds half-up to four places before formatting, e.g. 3.14159 becomes 3.1416 and 7.0 becomes
     * "7.00".
     */
    protected String formatCurrency(double amount) {
        BigDecimal bigDecimal = BigDecimal.valueOf(amount);

        bigDecimal = bigDecimal.setScale(4, RoundingMode.HALF_UP );
        return CURRENCY_FORMATTER.format(bigDecimal);
    }

    /**
     * A missing value makes parseDouble throw NullPointerException, and text such as "abc" throws
     * NumberFormatException; both show the no_value string instead of failing the row.
     */
    private String getPrice(String priceStr){
        try {
            Double  price = Double.parseDouble(priceStr);
            return MyApplication.convertPriceFormat(price);
        }catch(NullPointerException | NumberFormatException ex){
            return context.getString(R.string.no_value);
        }
    }

    class ViewHolder {
        private SrDetailSubviewBinding binding;
        private int position;

        public ViewHolder(SrDetailSubviewBinding binding) {
            this.binding = binding;

            // The listener is attached once per holder but reads this.position when Yes is
            // pressed, so after recycling it deletes whichever row is currently bound.
            binding.btnDelete.setOnClickListener((v)->{
                SimpleDialog.error(v.getContext())
                        .setMessage("Are you sure you want to delete this item?")
                        .setPositiveButton(R.string.Yes, (dialog, which) -> {
                            deleteSalesDetail(this.position);
                        })
                        .setNegativeButton(R.string.No, null)
                        .show();
            });
        }

        public void setPosition(int position) {
            this.position = position;

            // The row label is one-based, so position 0 with code "A1" shows "1) A1".
            Map<String, String> item = SalesReturnDetailAdapter.this.getItem(position);
            binding.txtItemCode.setText((position + 1) + ") " + item.get("ProductCode"));
            binding.txtItemDesc.setText(item.get("ProductDesc"));
            setText(binding.txtItemDesc2, item.get("ProductDesc2"));
            setText(binding.txtItemDesc3, null);
            binding.qtyLbl.setText(item.get("qty") + " " + item.get("UOMCode") + " x " + getPrice(item.get("price")));
            setText(binding.txtItemBatchNo, BatchNo.displayBatchInfo(item.get("batch_no"), item.get("expiry_date")));

            // Defaults shown when TAX_CODE is absent: "-", rate "0" and inclusive "N". When a code
            // exists, any TAX_INCLUSIVE other than "0", including null, shows "Y".
            String taxCode = "-";
            String taxRate = "0";
            String taxInc = "N";
            if (item.get("TAX_CODE") != null) {
                taxCode = item.get("TAX_CODE");
                taxRate = item.get("TAX_RATE");
                if (!"0".equalsIgnoreCase(item.get("TAX_INCLUSIVE"))) {
                    taxInc = "Y";
                }
            }
            binding.taxCodeLbl.setText(SalesReturnDetailAdapter.this.context.getString(R.string.Tax_Code) + ": " + taxCode);
            binding.taxRateLbl.setText(SalesReturnDetailAdapter.this.context.getString(R.string.Tax_Rate)+ ": " + taxRate);
            binding.taxIncLbl.setText(SalesReturnDetailAdapter.this.context.getString(R.string.Inclusive)+": " + taxInc);
            binding.orderAmtLbl.setText(getPrice(item.get("order_amt")));
            binding.taxAmtLbl.setText( getPrice(item.get("tax_amt")));
            binding.discAmtLbl.setText( getPrice(item.get("disc_amt")));
            binding.netAmtLbl.setText(  getPrice(item.get("net_amt")));
            // Images
            binding.photosPanel.removeAllViews();
            String uuid = item.get("UUID");
            List<Map<String, String>> photos = MyApplication.PHOTOS.stream()
                    .filter(photo -> photo.get("UUID").equals(uuid))
                    .collect(Collectors.toList());

            binding.photosPanel.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
            for (Map<String, String> photo : photos) {
                String picture = photo.get("picture");
                String thumbnail = photo.get("thumbnail");
                SalesRetImageSubviewBinding imageBinding = (SalesRetImageSubviewBinding) DataBindingUtil.inflate(LayoutInflater.from(SalesReturnDetailAdapter.this.context), R.layout.sales_ret_image_subview, null, false);

                // Only the thumbnail is decoded while binding; the full picture is decoded later,
                // on tap.
                byte[] bytes = Util.decodeBase64Bytes(thumbnail);
                Glide.with(SalesReturnDetailAdapter.this.context)
                        .load(bytes)
                        .crossFade()
                        .fitCenter()
                        .into(imageBinding.imageView);

                imageBinding.imageView.setOnClickListener((v) -> {
                    byte[] bytes2 = Util.decodeBase64Bytes(picture);
                    SalesReturnDetailAdapter.this.dialog.showImage(bytes2);
                });

                binding.photosPanel.addView(imageBinding.getRoot());
            }

            // The first eight discount keys are line-level rates; only rates above zero are
            // listed, joined with " + ", and the line is hidden when none remain.
            final String[] discs = new String[]{"disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_percent_05", "disc_percent_06", "disc_percent_07","disc_percent_08"};
            List<String> discPercents = new ArrayList<>();
            for(int i = 0; i < discs.length; i++){
                double rate = MyApplication.getDiscRate(item, discs[i]);
                if(rate > 0)
                    discPercents.add(MyApplication.displayCurrencyDecimalPlace(rate, true));
            }

            if(discPercents.size() > 0){
                binding.txtDisc.setText(SalesReturnDetailAdapter.this.context.getString(R.string.small_disc_percent) + " : " + TextUtils.join(" + ", discPercents));
                binding.txtDisc.setVisibility(View.VISIBLE);
            }else{
                binding.txtDisc.setVisibility(View.GONE);
            }

            // Keys 09 to 12 are shown on a separate footer discount line, using the same
            // positive-only rule.
            final String[] footerDiscs = new String[]{"disc_percent_09", "disc_percent_10", "disc_percent_11", "disc_percent_12"};
            List<String> footerDiscsPercents = new ArrayList<>();
            for(int i = 0; i < footerDiscs.length; i++){
                double rate = MyApplication.getDiscRate(item, footerDiscs[i]);
                if(rate > 0)
                    footerDiscsPercents.add(MyApplication.displayCurrencyDecimalPlace(rate, true));
            }

            if(footerDiscsPercents.size() > 0){
                binding.footerDiscTxt.setText(SalesReturnDetailAdapter.this.context.getString(R.string.ref_inv_footer_disc) + " : " + TextUtils.join(" + ", footerDiscsPercents));
                binding.footerDiscTxt.setVisibility(View.VISIBLE);
            }else{
                binding.footerDiscTxt.setVisibility(View.GONE);
            }

            binding.btnDelete.setVisibility(SalesReturnDetailAdapter.this.deleteDetailAction != null ? View.VISIBLE : View.GONE);
        }

        /**
         * Hides the view for null, empty or whitespace-only text so blank descriptions or batch
         * info leave no gap.
         */
        private void setText(TextView textView, String text) {
            if (text == null || text.trim().length() == 0) {
                textView.setVisibility(View.GONE);
                return;
            }

            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }

        /**
         * The null check covers the confirm dialog outliving a later removal of the callback.
         */
        private void deleteSalesDetail(int position) {
            if (deleteDetailAction != null) {
                deleteDetailAction.deleteDetail(position);
            }
        }
    }
}
