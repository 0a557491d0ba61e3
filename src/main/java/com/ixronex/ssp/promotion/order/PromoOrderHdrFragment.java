/*
 * Shows the header tab of a promotion order and routes its save, delete and error results.
 * initProperties reads the launch extras into fields and picks a PromoConfig by promotion type.
 * bindViewModels then subscribes to header, totals, error and saved streams on an activity-scoped
 * PromoOrderViewModel that the other tabs also use. It then starts a load. Header data fills the
 * labels and switches between quantity and amount limits. A save closes the activity with
 * RESULT_OK, and error codes become dialog messages.
 */
package com.ixronex.ssp.promotion.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PromoHdrViewBinding;
import com.ixronex.ssp.callcard.promo.autopromotion.OrderDetail;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.promotion.order.config.PromoConfig;
import com.ixronex.ssp.promotion.order.config.PromoConfigs;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.List;
import java.util.Map;

public class PromoOrderHdrFragment extends BaseFragment {
    protected PromoHdrViewBinding mBinding;
    protected PromoConfig config;
    protected PromoOrderViewModel promoOrderVM;
    protected String id;
    protected String locationId;
    protected String companyId;
    /**
     * When set, this identifies an existing entry: the delete button is shown and bindViewModels
     * uses the uuid form of load.
     */
    protected String uuid;
    protected boolean checkStock;
    protected boolean autoPromo;
    /**
     * Order detail rows passed in as a parcelable list; they are only forwarded to load when there
     * is no uuid.
     */
    protected List<OrderDetail> formDetails;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = (PromoHdrViewBinding) DataBindingUtil.inflate(inflater, R.layout.promo_hdr_view, null, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The view model is bound here, after onCreateView, so getViewLifecycleOwner is available
        // to the observers.
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        // Missing extras give null strings and false flags, which decide which load overload runs
        // and whether delete is offered.
        Intent intent = getActivity().getIntent();
        id            = intent.getStringExtra("id");
        uuid          = intent.getStringExtra("UUID");
        locationId    = intent.getStringExtra("LocationId");
        companyId     = intent.getStringExtra("CompanyId");
        checkStock    = intent.getBooleanExtra("CheckStock", false);
        autoPromo     = intent.getBooleanExtra("AutoPromo", false);
        formDetails   = intent.getParcelableArrayListExtra("Details");
        String ptype  = intent.getStringExtra("promotion_type");

        // initUI and bindViewModels both read config directly, so this lookup must have run before
        // them.
        config = PromoConfigs.getInstance().getConfig(ptype);
    }

    @Override
    protected void initUI() {
        super.initUI();

        // The indicator stays on until updateUI handles the first non-null header.
        showLoading(true);

        mBinding.focPanel.setVisibility(config.hasFoc() ? View.VISIBLE : View.GONE);
        mBinding.deleteBtn.setVisibility(uuid == null ? View.GONE : View.VISIBLE);
    }

    protected void bindViewModels() {
        // The provider is scoped to the activity, so every tab that asks for config.getViewModel()
        // gets the same instance and shares its state.
        promoOrderVM = new ViewModelProvider(getActivity()).get(config.getViewModel());
        promoOrderVM.getHeader().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateUI(data);
            }
        });

        promoOrderVM.getInfo().observe(getViewLifecycleOwner(), info -> {
            if (info != null) {
                updateInfoUI(info);
            }
        });

        promoOrderVM.getError().observe(getViewLifecycleOwner(), msg -> {
            if (msg != null) {
                handleError(msg);
            }
        });

        promoOrderVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            // A true value closes the whole tab activity with RESULT_OK and an empty intent.
            if (saved) {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        // uuid takes priority over id. With neither set, nothing is loaded and the loading
        // indicator set in initUI stays on.
        if (uuid != null) {
            promoOrderVM.load(uuid, id, locationId, companyId, checkStock, autoPromo);
        } else if (id != null) {
            promoOrderVM.load(id, locationId, companyId, checkStock, autoPromo, formDetails);
        }
    }

    protected void updateUI(Map<String, String> data) {
        setText(mBinding.codeLbl, data.get("code"));
        setText(mBinding.descLbl, data.get("description"));
        setText(mBinding.desc1Lbl, data.get("description_01"));

        String vType = data.get("validation_type");
        // "q" (any case) shows min and max quantity and hides the amount panel; "v" shows only the
        // formatted minimum amount. Any other value leaves the panels as they were.
        if ("q".equalsIgnoreCase(vType)) {
            setText(mBinding.minTxt, data.get("min_qty"));
            setText(mBinding.maxTxt, data.get("max_qty"));

            ViewUtil.hide(mBinding.minAmtPanel);
            ViewUtil.show(mBinding.minPanel, mBinding.maxPanel);
        } else if ("v".equalsIgnoreCase(vType)) {
            setText(mBinding.minAmtTxt, MyApplication.formatAmt(data.get("min_amt")));

            ViewUtil.hide(mBinding.minPanel, mBinding.maxPanel);
            ViewUtil.show(mBinding.minAmtPanel);
        }

        setText(mBinding.focTxt, data.get("foc_qty"));

        // The listeners are reassigned on each header emission, which replaces the previous ones,
        // so one click runs one action.
        mBinding.saveBtn.setOnClickListener(view -> {
            actionSave();
        });

        mBinding.deleteBtn.setOnClickListener(view -> {
            actionDelete();
        });

        updateInfoPanel(data);

        // Loading only ends here, once a header has been applied.
        showLoading(false);
    }

    protected void updateInfoPanel(Map<String, String> data) {
        String ptype = data.get("promotion_type");

        // Only the tier type "t" shows the info panel; for other types the panel is left
        // untouched.
        if ("t".equalsIgnoreCase(ptype)) {
            mBinding.infoPanel.setVisibility(View.VISIBLE);
            // This runs on every header emission, and each run replaces the PromoTierInfoFragment
            // in the panel.
            getChildFragmentManager().beginTransaction().replace(mBinding.infoPanel.getId(), new PromoTierInfoFragment()).commit();
        }
    }

    protected void updateInfoUI(PromoOrderInfo info) {
        mBinding.totalLbl.setText(MyApplication.convertPriceFormat(info.getOrderAmt()));
        mBinding.discTotalLbl.setText(MyApplication.convertPriceFormat(info.getDiscAmt()));
        mBinding.taxTotalLbl.setText(MyApplication.convertPriceFormat(info.getTaxAmt()));
        mBinding.netTotalLbl.setText(MyApplication.convertPriceFormat(info.getNetAmt()));
    }

    protected void actionSave() {
        promoOrderVM.save();
    }

    protected void actionDelete() {
        // The dialog cannot be dismissed by tapping outside it, and only the Yes button calls
        // delete on the view model.
        SimpleDialog.error(getContext())
                    .setMessage(R.string.confirm_delete_promo)
                    .setCancelable(false)
                    .setPositiveButton(R.string.Yes, (dialog, which) -> promoOrderVM.delete())
                    .setNegativeButton(R.string.No, null)
                    .show();
    }

    protected void setText(TextView view, String text) {
        // Null, empty or whitespace-only text hides the view instead of showing a blank row; for
        // example, "  " results in GONE.
        if (text != null && text.trim().length() > 0) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    protected void handleError(ErrorMessage msg) {
        String message = null;
        boolean canceled = false;

        // Codes 0, 1, 3 and 5 expect one Integer parameter, code 2 expects two Integers, and code
        // 4 expects a Double amount. An unknown code leaves message null, so no dialog is shown.
        switch (msg.getCode()) {
            case 0: {
                message = getString(R.string.promo_min_qty_n, (Integer) msg.getParams().get(0));
                break;
            }
            case 1: {
                message = getString(R.string.promo_max_qty_n, (Integer) msg.getParams().get(0));
                break;
            }
            case 2: {
                Integer foc = (Integer) msg.getParams().get(0);
                // The parameters are passed in swapped order: index 1 fills the first placeholder
                // and the FOC value from index 0 fills the second.
                message = getString(R.string.promo_foc_qty_n, (Integer) msg.getParams().get(1), foc);
                break;
            }
            case 3: {
                message = getString(R.string.promo_multi_n, (Integer) msg.getParams().get(0));
                break;
            }
            case 4: {
                message = getString(R.string.promo_min_amt_n, MyApplication.formatAmt(((Double) msg.getParams().get(0)).doubleValue()));
                break;
            }
            case 5: {
                message = getString(R.string.promo_no_tier_n, (Integer) msg.getParams().get(0));
                break;
            }
            case 6: {
                message = getString(R.string.promo_exist);
                // Only this case adds an OK button that also closes the screen, because the
                // promotion entry already exists.
                canceled = true;
                break;
            }
        }

        if (message != null) {
            AlertDialog.Builder builder = SimpleDialog.error(getContext()).setMessage(message);
            if (canceled) {
                builder.setPositiveButton(R.string.ok, (d, w) -> finish());
            }
            builder.show();
        }
    }
}
