/*
 * Shows the detail rows of a basket FOC promotion as a recycler list. The list is fed by
 * BasketFOCPromoViewModel, which is scoped to the activity and shared with the header fragment and
 * the host activity. Rows arrive as string maps through the details LiveData, and the fragment
 * supplies a sorter that orders them by group_by and then by useryesno_01. FOC rows are shown as
 * read-only labels. Other rows show their price, their tax and an editable quantity. Tapping a
 * quantity keeps the row id in a field and opens Calculator, and the result goes to setQty. An
 * ERROR_MIN_QTY from the view model appears as a dialog that names the item.
 */
package com.ixronex.ssp.promotion.basketfoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSorter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewBasketFocDetailBinding;
import com.ixronex.ssp.promotion.PromoError;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasketFOCDetailsFragment extends SimpleRecyclerFragment<Map<String, String>, ViewBasketFocDetailBinding> {

    /**
     * Request code for the Calculator launch. onActivityResult matches it to send the result to
     * setQty.
     */
    private static final int EDIT_QTY = 1;

    protected BasketFOCPromoViewModel promotionVM;
    /**
     * Id of the row whose quantity is being edited. It is set just before Calculator starts and
     * read when the result returns. A second tap before the result overwrites it, so only one edit
     * can be pending.
     */
    protected String detailId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding waits until onActivityCreated because the view model is taken from
        // getActivity(). That makes it the same instance the activity and the header tab use.
        bindViewModels();
    }

    protected void bindViewModels() {
        promotionVM = new ViewModelProvider(getActivity()).get(BasketFOCPromoViewModel.class);

        // Null emissions are skipped, so the list keeps its last data rather than clearing.
        promotionVM.getDetails().observe(getViewLifecycleOwner(), details -> {
            if (details != null) {
                setData(details);
            }
        });

        // The activity and the header fragment also observe this same error LiveData, and each one
        // acts only on its own codes.
        promotionVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                handleError(errorMessage);
            }
        });
    }

    /**
     * Only ERROR_MIN_QTY is handled here, and other codes are ignored. The first error param must
     * be the map of the row that failed, because it is cast directly to that type.
     */
    protected void handleError (ErrorMessage errorMessage) {
        if (PromoError.ERROR_MIN_QTY == errorMessage.getCode()) {
            Map<String, String> detail = (Map<String, String>) errorMessage.getParams().get(0);

            // join the non-null product code and description
            List<String> parts = new ArrayList<>();
            for (String part : new String[] {detail.get("PRODUCT_CODE"), detail.get("PRODUCT_DESC")}) {
                if (part != null) {
                    parts.add(part);
                }
            }
            // Example: code "P01" with a null description gives "P01". Code "P01" with description
            // "Soap" gives "P01 - Soap". If both are null, the result is an empty string.
            String codeDesc = TextUtils.join(" - ", parts);
            // Example: qty "5" with UOM_CODE "CTN" gives "5 CTN" for the n_item_min_qty message.
            String qty = detail.get("qty") + " " + detail.get("UOM_CODE");
            String remark = getString(R.string.n_item_min_qty, codeDesc, qty);

            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(remark)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {

                    })
                    .show();
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is supplied, so rows reach the list only through setData in the details
        // observer.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<ViewBasketFocDetailBinding> initLayoutRenderer() {
        // Each row inflates view_basket_foc_detail into a ViewBasketFocDetailBinding.
        return (parent) -> inflate(parent, R.layout.view_basket_foc_detail);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, ViewBasketFocDetailBinding> initRowConfigurer() {
        return (viewBinding, renderData) -> {
            // The row map is read when the field is tapped, and its "id" value is what setQty
            // later receives.
            viewBinding.qtyTxt.setOnClickListener((view) -> {
                Map<String, String> detail = renderData.getCurrentData();
                String detailId = detail.get("id");
                actionEditQty(detailId);
            });
        };
    }

    protected void actionEditQty (String detailId) {
        // The id is kept in a field because onActivityResult has no row context when the result
        // comes back.
        this.detailId = detailId;

        // Using the fragment's own startActivityForResult delivers the result to this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getContext(), Calculator.class), EDIT_QTY);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ViewBasketFocDetailBinding> initRowRenderer() {
        return (int position, Map<String, String> item, ViewBasketFocDetailBinding binding, SimpleRowData<Map<String, String>> data) -> {
            String groupBy = item.get("group_by");
            String gb = null;

            boolean showGB = false;

            // show the group header only where the group changes
            if (position > 0) {
                gb = data.get(position - 1).get("group_by");
            }
            // Row 0 always shows the header because gb stays null. A null group_by on the row
            // before also shows it. Example: the values A, a, B, B show headers only at rows 0 and
            // 2, because case is ignored. This works only while rows with equal group_by are next
            // to each other.
            showGB = (gb == null) || !groupBy.equalsIgnoreCase(gb);
            binding.headerTxt.setVisibility(showGB? View.VISIBLE : View.GONE);

            setText(binding.codeLbl, item.get("PRODUCT_CODE"));
            setText(binding.descLbl, item.get("PRODUCT_DESC"));

            // isFoc picks the layout. FOC rows hide the quantity and tax panels and show only the
            // FOC label. Other rows show both panels and hide the label.
            boolean isFOC = promotionVM.isFoc(item);
            binding.qtyPanel.setVisibility(isFOC? View.GONE : View.VISIBLE);
            binding.focLbl.setVisibility(isFOC? View.VISIBLE : View.GONE);
            binding.taxPanel.setVisibility(!isFOC? View.VISIBLE : View.GONE);

            String uom  = item.get("UOM_CODE");

            // All four amounts are parsed for every row, FOC or not. Each row map must therefore
            // carry price, TaxAmt, DiscAmt and NetAmt as numeric text, or Double.parseDouble
            // throws.
            double price = Double.parseDouble(item.get("price"));
            double taxAmt = Double.parseDouble(item.get("TaxAmt"));
            double discAmt = Double.parseDouble(item.get("DiscAmt"));
            double nettAmt = Double.parseDouble(item.get("NetAmt"));

            String qty = item.get("qty");
            String rateText;
            if (isFOC) {
                // Both branches show the row's qty with its UOM. FOC rows use the foc_n format and
                // other rows use x_n.
                rateText = getString(R.string.foc_n, qty + " " + uom);
            } else {
                rateText = getString(R.string.x_n, qty + " " + uom);
            }

            binding.rateLbl.setText(rateText);
            binding.qtyTxt.setHint(uom);

            // OrderQty is the quantity shown to the user: it is the FOC label text on FOC rows and
            // the editable field text otherwise. The qty value above only feeds the rate line.
            String orderQty = item.get("OrderQty");
            if (isFOC) {
                binding.focLbl.setText(getString(R.string.foc_n, orderQty + " " + uom));

            } else {
                // Example: price 12.5 with UOM "PCS" shows saveCurrencyDecimalPlace(12.5) followed
                // by " / PCS".
                String uomTxt = MyApplication.saveCurrencyDecimalPlace(price) + " / " + uom;

                // Missing tax fields get display defaults: "-" for the code, "0.0" for the rate
                // and "N" for inclusive.
                String taxCode = item.get("TAX_CODE") != null? item.get("TAX_CODE") : "-";
                binding.taxCodeLbl.setText(getString(R.string.Tax_Code) + ": " + taxCode);

                String taxRate = item.get("TAX_RATE") != null? item.get("TAX_RATE") : "0.0";
                binding.taxRateLbl.setText(getString(R.string.Tax_Rate) + ": " + taxRate);

                String taxIncl = item.get("TAX_INCLUSIVE") != null? item.get("TAX_INCLUSIVE") : "N";
                binding.taxInclLbl.setText(getString(R.string.Inclusive) + ": " + taxIncl);

                binding.uomLbl.setText(uomTxt);

                binding.qtyTxt.setText(orderQty);
                binding.taxAmtLbl.setText(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                binding.discAmtLbl.setText(MyApplication.saveCurrencyDecimalPlace(discAmt));
                binding.netLbl.setText(MyApplication.saveCurrencyDecimalPlace(nettAmt));
            }
        };
    }

    @Override
    protected SimpleDataSorter<Map<String, String>> initDataSorter() {
        // Rows are compared by group_by first. Ties are broken by useryesno_01. Both comparisons
        // use String.compareTo, which is case-sensitive. Every row must carry both keys, because
        // compareTo is called on the values directly.
        return (map, t1) -> {
            String gb1 = map.get("group_by");
            String gb2 = t1.get("group_by");

            int ret = gb1.compareTo(gb2);

            if (ret == 0) {
                // Example: within one group, a row with "N" sorts before a row with "Y".
                String foc1 = map.get("useryesno_01");
                String foc2 = t1.get("useryesno_01");
                return foc1.compareTo(foc2);
            }

            return ret;
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only EDIT_QTY is handled here. Any other request code is passed to the superclass.
        switch (requestCode) {
            case EDIT_QTY:
                if (resultCode == Activity.RESULT_OK) {
                    // The entered text is passed to setQty unparsed, together with the stored row
                    // id. A result other than RESULT_OK leaves the quantity as it was.
                    String calculatorInputString = data.getStringExtra("CALCULATOR");
                    promotionVM.setQty(detailId, calculatorInputString);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
