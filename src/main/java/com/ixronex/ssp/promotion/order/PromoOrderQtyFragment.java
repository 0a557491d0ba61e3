/*
 * Shows the order tab of a promotion order as a recycler list of product rows, each row a string
 * map, with a totals footer. It shares the activity-scoped PromoOrderViewModel with the header
 * tab. That view model pushes the row list, the totals and row-update events, and quantity edits
 * flow back through setOrderQty. A second activity-scoped PromoDiscViewModel drives a per-row
 * discount dialog. Tapping a row's discount field loads that row, and the loaded details open the
 * dialog. Field edits come back as error lists, and a save reports the row position so
 * promoOrderVM can refresh it.
 */
package com.ixronex.ssp.promotion.order;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerViewAdapter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoAdjFlexiDiscBinding;
import com.ixronex.ssp.activities.databinding.PromoOrderInfoSubviewBinding;
import com.ixronex.ssp.activities.databinding.PromoOrderQtySubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.promotion.order.config.PromoConfig;
import com.ixronex.ssp.promotion.order.config.PromoConfigs;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class PromoOrderQtyFragment extends SimpleRecyclerFragment<Map<String, String>, PromoOrderQtySubviewBinding> {
    protected PromoOrderInfoSubviewBinding iBinding;
    protected PromoConfig config;
    protected PromoOrderViewModel promoOrderVM;
    protected String orderType;
    protected boolean autoPromo;
    protected PromoDiscViewModel promoDiscVM;

    /**
     * The current discount dialog, replaced each time showDiscDialog runs; handleDiscErrors acts
     * only while it is showing.
     */
    private AlertDialog dDialog;
    /**
     * Binding of the latest dialog. getDiscLabels and getDiscTxts read it, so they work only after
     * showDiscDialog has inflated it.
     */
    private CallcardOrderPromoAdjFlexiDiscBinding dBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The footer is inflated without being attached; initUI later adds it to postPanel below
        // the list.
        iBinding = (PromoOrderInfoSubviewBinding) DataBindingUtil.inflate(inflater, R.layout.promo_order_info_subview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties(@Nullable Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle extras = getActivityExtras();
        if (extras != null) {
            String type = extras.getString("promotion_type");
            // The config is resolved from the same promotion_type extra as the header tab, so both
            // tabs ask the provider for the same view model class.
            config = PromoConfigs.getInstance().getConfig(type);

            orderType = extras.getString("order_type");
            autoPromo = extras.getBoolean("AutoPromo", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.postPanel.setVisibility(View.VISIBLE);
        mBinding.postPanel.addView(iBinding.getRoot());

        iBinding.focTxt.setVisibility(config.hasFoc() ? View.VISIBLE : View.GONE);
        iBinding.focLbl.setVisibility(config.hasFoc() ? View.VISIBLE : View.GONE);

        mBinding.hintLbl.setVisibility(View.GONE);

        showLoading(true);
    }

    protected void bindViewModels() {
        promoOrderVM = new ViewModelProvider(getActivity()).get(config.getViewModel());
        promoOrderVM.getOrderDetails().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                setData(data);
            }
        });

        promoOrderVM.getInfo().observe(getViewLifecycleOwner(), info -> {
            if (info != null) {
                updateInfoUI(info);
            }
        });

        promoOrderVM.getRowUpdate().observe(getViewLifecycleOwner(), update -> {
            if (update != null) {
                updateRowUI(update);
            }
        });

        // Unlike the order view model, the discount view model is a fixed class that does not
        // depend on config.
        promoDiscVM = new ViewModelProvider(getActivity()).get(PromoDiscViewModel.class);
        promoDiscVM.getDiscDetails().observe(getViewLifecycleOwner(), details -> {
            showDiscDialog(details);
        });

        promoDiscVM.getErrors().observe(getViewLifecycleOwner(), errors -> {
            handleDiscErrors(errors);
        });

        promoDiscVM.getSaved().observe(getViewLifecycleOwner(), saveInfo -> {
            if (saveInfo != null) {
                postSaveDisc(saveInfo);
            }
        });
    }

    protected void postSaveDisc(SaveInfo saveInfo) {
        // The saved id carries the row position as a decimal string; for example, "3" refreshes
        // row 3 through the order view model's row-update stream.
        int row = Integer.parseInt(saveInfo.getId());
        promoOrderVM.rowUpdated(row);
    }

    protected TextView[] getDiscLabels() {
        TextView[] tViews = {dBinding.disc1Label, dBinding.disc2Label, dBinding.disc3Label, dBinding.disc4Label};
        return tViews;
    }

    protected EditText[] getDiscTxts() {
        EditText[] tTxts = {dBinding.disc1, dBinding.disc2, dBinding.disc3, dBinding.disc4};
        return tTxts;
    }

    /**
     * The first parameter of each error is a discount slot index from 0 to 3, and a later error
     * for the same slot overwrites an earlier one. Slots without an error get setError(null),
     * which clears old marks. For example, a single error with index 1 marks disc2 and disables
     * OK; an empty list clears all slots and enables OK again.
     */
    protected void handleDiscErrors(List<ErrorMessage> errors) {
        if (dDialog != null && dDialog.isShowing()) {
            Map<Integer, String> rowError = new ArrayMap<>();
            for (ErrorMessage e : errors) {
                Integer index = (Integer) e.getParams().get(0);
                rowError.put(index, e.getMessage());
            }

            EditText[] tTxts = getDiscTxts();
            for (int cnt=0;cnt<tTxts.length;cnt++) {
                tTxts[cnt].setError(rowError.get(cnt));
            }

            dDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(errors.isEmpty());
        }
    }

    @NonNull
    @Override
    protected SimpleLayoutRenderer<PromoOrderQtySubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.promo_order_qty_subview);
    }

    @NonNull
    @Override
    protected SimpleRowConfigurer<Map<String, String>, PromoOrderQtySubviewBinding> initRowConfigurer() {
        return (binding, rowData) -> {
            // Quantities cannot be typed for auto promotions.
            binding.qtyTxt.setEnabled(!autoPromo);
            binding.qtyTxt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty or non-numeric text counts as 0; for example, both "" and "12a" send
                    // 0.
                    int qty = NumberUtils.toInt(s.toString(), 0);

                    // Position and data are read when the text changes, not captured at bind time.
                    // Because the renderer sets qtyTxt's text, this watcher also fires on render
                    // and pushes the row's Qty back to the view model.
                    Map<String, String> data = rowData.getCurrentData();
                    String productId = data.get("id");
                    promoOrderVM.setOrderQty(productId, qty, rowData.getCurrentPosition());
                }
            });

            binding.discTxt.setOnClickListener((v) -> {
                // The dialog does not open here; it opens when the discount view model emits
                // details for this row.
                promoDiscVM.load(rowData.getCurrentPosition(), rowData.getCurrentData());
            });
        };
    }

    protected void showDiscDialog(List<Map<String, String>> details) {
        // A fresh binding is made for each dialog, so watchers added in initDiscRowsUI belong only
        // to this dialog's fields.
        dBinding = (CallcardOrderPromoAdjFlexiDiscBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.callcard_order_promo_adj_flexi_disc, null, false);
        initDiscRowsUI(details);

        dDialog = SimpleDialog.info(getContext())
                              .setView(dBinding.getRoot())
                              .setPositiveButton(R.string.ok, (d, w) -> promoDiscVM.save())
                              .setNegativeButton(R.string.cancel, (d, w) -> {
                                  d.dismiss();
                              }).show();
    }

    protected void initDiscRowsUI(List<Map<String, String>> details) {
        TextView[] discLabels = getDiscLabels();
        EditText[] discTxts   = getDiscTxts();

        // Detail index cnt fills the cnt-th of four fixed slots, so at most four details fit.
        // Captions are 1-based: index 0 becomes "Disc 1".
        for (int cnt=0;cnt<details.size();cnt++) {
            Map<String, String> detail = details.get(cnt);
            String discCap = getString(R.string.Disc) + " " + (cnt + 1);

            initDiscRowUI(cnt, discCap, detail, discLabels[cnt], discTxts[cnt]);
        }
    }

    protected void initDiscRowUI(int pos, String discCap, Map<String, String> detail, TextView lbl, EditText txt) {
        String discDouble = detail.get("Disc");
        String maxDiscDouble = detail.get("MaxDisc");

        boolean showDisc = false;
        double disc = 0d;
        double maxDisc = 0d;

        // A missing or empty Disc or MaxDisc counts as 0.
        if (discDouble != null && !discDouble.isEmpty()) {
            disc = Double.parseDouble(discDouble);
        }

        if (maxDiscDouble != null && !maxDiscDouble.isEmpty()) {
            maxDisc = Double.parseDouble(maxDiscDouble);
        }

        // A slot is shown only when its maximum is positive; for example, MaxDisc "0" hides the
        // slot even when Disc is "5".
        if (maxDisc > 0) {
            showDisc = true;
        }

        lbl.setText(discCap);
        txt.setText(MyApplication.displayPercentDecimalPlace(disc));
        // The watcher is added after the initial text is set, so filling in the starting value
        // does not call setDisc.
        txt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                promoDiscVM.setDisc(pos, s.toString());
            }
        });

        lbl.setVisibility(showDisc ? View.VISIBLE : View.GONE);
        txt.setVisibility(showDisc ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    protected SimpleRowRenderer<Map<String, String>, PromoOrderQtySubviewBinding> initRowRenderer() {
        return (rowPos, rowData, binding, retrievedData) -> {
            setText(binding.codeLbl, rowData.get("PRODUCT_CODE"));
            setText(binding.descLbl, rowData.get("PRODUCT_DESC"));
            setText(binding.dimensionLbl, rowData.get("dimension"));
            setText(binding.priceLbl, MyApplication.convertPriceFormat(rowData.get("price")));
            setText(binding.uomLbl, rowData.get("UOM_CODE"));

            binding.qtyTxt.setText(rowData.get("Qty"));
            binding.qtyTxt.setHint(rowData.get("UOM_CODE"));

            updateRowTotalUI(rowData, binding);
        };
    }

    protected void updateRowUI(PromoOrderViewModel.RowUpdate rowUpdate) {
        int row = rowUpdate.getPosition();
        // A position of -1 means the update applies to every row, and each row is refreshed in
        // turn.
        if (row == -1) {
            for (int cnt=0;cnt<adapter.size();cnt++) {
                updateRowUI(cnt, rowUpdate.isBroadcast());
            }
        } else {
            updateRowUI(row, rowUpdate.isBroadcast());
        }
    }

    /**
     * Update UI in row 'row'; when broadcasting, all other rows are refreshed as well.
     */
    protected void updateRowUI(int row, boolean broadcast) {
        Map<String, String> data = adapter.getItem(row);

        // Only rows with a bound view holder are updated in place; other rows show fresh values
        // when they are next bound.
        SimpleRecyclerViewAdapter.ViewHolder vHolder = findViewHolder(row);
        if (vHolder != null) {
            updateRowTotalUI(data, (PromoOrderQtySubviewBinding) vHolder.getBinding());
        }

        if (broadcast) {
            for (int cnt=0;cnt<adapter.size();cnt++) {
                // The target row is skipped because its holder was already updated directly above.
                if (cnt != row) {
                    adapter.notifyItemChanged(cnt);
                }
            }
        }
    }

    protected void updateRowTotalUI(Map<String, String> rowData, PromoOrderQtySubviewBinding binding) {
        setText(binding.priceLbl, MyApplication.convertPriceFormat(rowData.get("price")));

        // Positive percents are joined with "+", so two positive discounts give two entries such
        // as 10%+5%. No positive discount gives an empty string.
        String discLabelDisp = getDiscountSummary(rowData);

        if (config.editDisc()) {
            binding.discTotalLbl.setText(getString(R.string.Disc_Amt));

            String discVal = discLabelDisp;
            // In editable mode an empty summary is shown as "0%", so the tap target never appears
            // blank.
            if (discVal.isEmpty()) {
                discVal = "0%";
            }
            binding.discTxt.setText(discVal);
        } else {
            binding.discTotalLbl.setText(getString(R.string.disc_amt_n, " ("+ discLabelDisp +")"));
            // In read-only mode the discount panel is hidden when no discount applies.
            binding.discPanel.setVisibility(discLabelDisp.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // The editable discount field is only shown when the config allows discount adjustment
        binding.discTxt.setVisibility(config.editDisc() ? View.VISIBLE:View.GONE);

        String taxCode = rowData.get("TAX_CODE");
        String taxRate = rowData.get("TAX_RATE");

        String taxLabel = "";
        // A tax label appears only when TAX_CODE is present; code S1 with rate 6 gives " (S1 -
        // 6%)". Otherwise the tax panel is hidden.
        if (taxCode != null) {
            taxLabel = " (" + taxCode + " - " + taxRate + "%)";
        }

        binding.taxPanel.setVisibility(taxLabel.isEmpty() ? View.GONE : View.VISIBLE);
        binding.taxTotalLbl.setText(getString(R.string.tax_amt_n, taxLabel));

        binding.orderTotalTxt.setText(MyApplication.convertPriceFormat(rowData.get("order_local_amt")));
        binding.discTotalTxt.setText(MyApplication.convertPriceFormat(rowData.get("disc_local_amt")));
        binding.taxTotalTxt.setText(MyApplication.convertPriceFormat(rowData.get("tax_local_amt")));
        binding.netTotalTxt.setText(MyApplication.convertPriceFormat(rowData.get("net_local_amt")));

        String focQty = rowData.get("FocQty");
        // The FOC panel is shown only for a non-empty FocQty that is not "0".
        if (focQty != null && !focQty.isEmpty() && !focQty.equalsIgnoreCase("0")) {
            binding.focTxt.setText(focQty);
            binding.focPanel.setVisibility(View.VISIBLE);
        } else {
            binding.focPanel.setVisibility(View.GONE);
        }
    }

    private String getDiscountSummary(Map<String, String> rowData) {
        String[] disc = {"disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04"};

        List<String> discDisp = new ArrayList<>();
        for (int cnt=0;cnt<disc.length;cnt++) {
            // All four percent keys must hold numeric text, because each is parsed without a
            // check.
            double d = Double.parseDouble(rowData.get(disc[cnt]));
            if (d > 0) {
                discDisp.add(MyApplication.displayPercentDecimalPlace(d) + "%");
            }
        }

        StringBuilder builder = new StringBuilder();
        if (!discDisp.isEmpty()) {
            builder.append(TextUtils.join("+", discDisp));
        }

        return builder.toString();
    }

    @NonNull
    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (filterKey, rowData) -> {
            String productCode = rowData.get("PRODUCT_CODE");
            String productDesc = rowData.get("PRODUCT_DESC");

            // A row matches when the filter key is found, ignoring case, in either the product
            // code or the description.
            return containsIgnoreCase(filterKey, productCode) || containsIgnoreCase(filterKey, productDesc);
        };
    }

    protected void updateInfoUI(PromoOrderInfo info) {
        iBinding.qtyTxt.setText(String.valueOf(info.getTotalQty()));
        // When FOC is chosen by the user, the footer shows chosen over entitled quantity through
        // div_n; otherwise it shows only the entitled count.
        iBinding.focTxt.setText(config.chooseFoc() ?
                getString(R.string.div_n, info.getTotalFoc(), info.getEntitledFoc())
                :
                String.valueOf(info.getEntitledFoc()));
        iBinding.netAmtTxt.setText(MyApplication.convertPriceFormat(info.getNetAmt()));
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is supplied; rows arrive through setData from the order details stream.
        return null;
    }
}
