/*
 * Shows the header of a basket FOC promotion and offers save and delete. The header covers code,
 * description, validity period, minimum condition, and tax, discount and net totals. The fragment
 * reads id and a uuid extra from the activity's intent. It then asks the activity-scoped
 * BasketFOCPromoViewModel to load by id alone, or by id and uuid when the uuid is present. A
 * loading indicator stays up until a non-null header arrives. Save and confirmed delete are passed
 * to the view model, and the activity finishes when the saved LiveData reports true. Minimum total
 * quantity and amount errors are shown here as dialogs.
 */
package com.ixronex.ssp.promotion.basketfoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.FragmentBasketFocHdrBinding;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.promotion.PromoError;
import com.ixronex.ssp.promotion.ValidationType;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class BasketFOCHeaderFragment extends BaseFragment {

    protected FragmentBasketFocHdrBinding mBinding;
    protected BasketFOCPromoViewModel promotionVM;

    /**
     * Both values come from the intent in initProperties. bindViewModels reads uuid, so
     * initProperties has to run before it.
     */
    protected String id;
    protected String uuid;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_basket_foc_hdr, parent, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            // The uuid is stored under the string form of PromotionHdrModel.CONTENT_URI as the
            // extra key. When present, it shows the delete button and selects the two-argument
            // load.
            uuid = intent.getStringExtra(PromotionHdrModel.CONTENT_URI.toString());
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.saveBtn.setOnClickListener((view -> {
            actionSave();
        }));

        mBinding.deleteBtn.setVisibility((uuid != null)? View.VISIBLE : View.GONE);
        mBinding.deleteBtn.setOnClickListener((view -> {
            actionDelete();
        }));

        // Only the header observer turns the loading indicator off, so it stays on until a
        // non-null header is posted.
        showLoading(true);
    }

    protected void actionSave () {
        promotionVM.save();
    }

    protected void actionDelete () {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.del_promo)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {

                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Delete runs only after the user confirms, and Cancel does nothing.
                    promotionVM.delete();
                })
                .show();
    }

    protected void updateUI (Map<String, String> hdr) {
        String code = hdr.get("code");
        mBinding.codeLbl.setText(code);

        String desc = hdr.get("description");
        String desc01 = hdr.get("description_01");
        // Example: description "Buy 3" and description_01 " get 1" show "Buy 3 get 1". The two
        // parts are joined with no separator.
        desc01 = desc + desc01;
        mBinding.descLbl.setText(desc01);

        String validFrom = hdr.get("valid_from");
        String validTo = hdr.get("valid_to");

        String from = getString(R.string.Valid_From) + " " + MyApplication.getDisplayDate(validFrom);
        String to = getString(R.string.To) + " " + MyApplication.getDisplayDate(validTo);

        String validPeriod = from + " " + to;
        mBinding.periodLbl.setText(validPeriod);

        String validation = hdr.get("validation_type");
        String validationTxt = null;

        // The validation type is matched ignoring case. An unknown or null type leaves
        // validationTxt null, which hides minLbl.
        if (ValidationType.QTY.equalsIgnoreCase(validation)) {
            int minQty = Integer.parseInt(hdr.get("min_qty"));
            // A minimum of zero also hides the label. Example: type "Q" with min_qty "3" shows
            // n_min_qty with 3. min_qty must be integer text, or parseInt throws.
            if (minQty > 0) {
                validationTxt = getString(R.string.n_min_qty, minQty);
            }

        } else if (ValidationType.VALUE.equalsIgnoreCase(validation)) {
            double minAmt = Double.parseDouble(hdr.get("min_amt"));
            if (minAmt > 0) {
                validationTxt = getString(R.string.n_min_amt, MyApplication.saveCurrencyDecimalPlace(minAmt));
            }
        }

        setText(mBinding.minLbl, validationTxt);

        // TaxAmt, DiscAmt and NetAmt must be numeric text in the header map, or Double.parseDouble
        // throws.
        double taxAmt = Double.parseDouble(hdr.get("TaxAmt"));
        double discAmt = Double.parseDouble(hdr.get("DiscAmt"));
        double nettAmt = Double.parseDouble(hdr.get("NetAmt"));

        mBinding.taxAmtLbl.setText(MyApplication.saveCurrencyDecimalPlace(taxAmt));
        mBinding.discAmtLbl.setText(MyApplication.saveCurrencyDecimalPlace(discAmt));
        mBinding.nettAmt.setText(MyApplication.saveCurrencyDecimalPlace(nettAmt));
    }

    /**
     * Text is shown only when it has non-blank content. Otherwise the view is cleared and set to
     * GONE, so an empty field takes no space.
     */
    private void setText (TextView view, String txt) {
        if ((txt != null) && !txt.trim().isEmpty()) {
            view.setText(txt);
            view.setVisibility(View.VISIBLE);

        } else {
            view.setText(null);
            view.setVisibility(View.GONE);
        }
    }

    protected void bindViewModels() {
        promotionVM = new ViewModelProvider(getActivity()).get(BasketFOCPromoViewModel.class);

        // The header observer fills the UI and also ends the loading state started in initUI.
        promotionVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            if (header != null) {
                updateUI(header);
                showLoading(false);
            }
        });

        promotionVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                handleError(errorMessage);
            }
        });

        // Finishing the activity closes both tabs once the view model reports true.
        promotionVM.getSaved().observe(getViewLifecycleOwner(), isSaved -> {
            if (isSaved) {
                getActivity().finish();
            }
        });

        // The presence of uuid chooses between the two load calls: id and uuid together, or id
        // alone.
        if (uuid != null) {
            promotionVM.load(id, uuid);

        } else {
            promotionVM.load(id);
        }
    }

    /**
     * Handles only the two total-minimum codes. Params must arrive as the minimum first and the
     * actual value second, boxed as Integer for quantity or Double for amount, or the casts fail.
     */
    protected void handleError (ErrorMessage errorMessage) {
        String remark = null;

        if (PromoError.ERROR_MIN_TOTAL_QTY == errorMessage.getCode()) {
            int minQty = (Integer) errorMessage.getParams().get(0);
            int qty = (Integer) errorMessage.getParams().get(1);

            // The format takes the actual value first and the minimum second. Example: minQty 10
            // and qty 7 pass 7 and then 10 to n_total_min_qty.
            remark = getString(R.string.n_total_min_qty, qty, minQty);

        } else if (PromoError.ERROR_MIN_TOTAL_AMT == errorMessage.getCode()) {
            double minAmt = (Double) errorMessage.getParams().get(0);
            double amt = (Double) errorMessage.getParams().get(1);

            remark = getString(R.string.n_total_min_amt, MyApplication.saveCurrencyDecimalPlace(amt), MyApplication.saveCurrencyDecimalPlace(minAmt));
        }

        if (remark != null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(remark)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {

                    })
                    .show();
        }
    }
}
