/*
 * Lists candidate promotions from AutoPromotionViewModel and lets the user apply them, either all
 * at once in auto mode or one row at a time otherwise. initProperties reads the auto flag, and
 * initUI adds the apply-all bar only when that flag is set. bindViewModels runs from
 * onActivityCreated; it observes the promo list and review events, then calls load(auto). A review
 * event opens PromoOrderTabActivity through promoLauncher, whose callback reloads the promo list.
 * An empty list closes the screen.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.AutoPromotionButtonsBinding;
import com.ixronex.ssp.activities.databinding.AutoPromotionSubviewBinding;
import com.ixronex.ssp.base.SFALauncher;
import com.ixronex.ssp.callcard.promo.PromoInfo;
import com.ixronex.ssp.callcard.promo.PromotionAction;
import com.ixronex.ssp.promotion.order.PromoOrderTabActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Map;

public class AutoPromotionFragment extends SimpleRecyclerFragment<PromoInfo, AutoPromotionSubviewBinding> {
    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the fragment starts. When the callback runs, it reloads the promotions and
     * shows a toast.
     */
    protected ActivityResultLauncher<Intent> promoLauncher = SFALauncher.registerActivityForSuccessResult(this, result -> {
        this.autoPromotionVM.updatePromoInfos();

        MyApplication.showToast(getContext(), getString(R.string.promo_applied));
    });

    //ViewModel
    private AutoPromotionViewModel autoPromotionVM;

    /**
     * Defaults to false and stays false when the activity has no extras; see initProperties.
     */
    private boolean auto;

    /**
     * Inflated in onCreateView but attached to the post panel only in auto mode.
     */
    private AutoPromotionButtonsBinding bBinding;

    public AutoPromotionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false, so the bar stays detached until initUI adds it to postPanel by
        // hand.
        bBinding = AutoPromotionButtonsBinding.inflate(inflater, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getViewLifecycleOwner is valid only once the view exists, so the observers are bound
        // here rather than earlier.
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle extras = getActivityExtras();
        if (extras != null) {
            // Extras without the key give true. No extras at all leave the field's default of
            // false.
            auto = extras.getBoolean(AutoPromotionExtra.AUTO, true);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Auto mode shows one apply-all button in place of the per-row buttons hidden in
        // initRowConfigurer.
        if (auto) {
            mBinding.postPanel.setVisibility(View.VISIBLE);
            mBinding.postPanel.addView(bBinding.getRoot());

            bBinding.btnApply.setOnClickListener((view) -> {
                actionApplyAll();
            });
        }

        mBinding.hintLbl.setVisibility(View.GONE);
    }

    protected void actionApplyAll() {
        // Applies everything, shows a toast and closes right away, without waiting on any result.
        autoPromotionVM.applyAll();

        MyApplication.showToast(getContext(), getString(R.string.promo_applied));

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void bindViewModels() {
        // Scoped to the host activity, so the instance is shared with anything else using that
        // activity's provider.
        autoPromotionVM = new ViewModelProvider(getActivity()).get(AutoPromotionViewModel.class);
        autoPromotionVM.getPromoInfos().observe(getViewLifecycleOwner(), (list) -> {
            if (list != null) {
                // The list is still rendered before the empty check below closes the screen.
                setData(list);

                // An empty list, such as one left after promotions were applied, ends the screen.
                if (list.isEmpty()) {
                    finish();
                }
            }
        });
        autoPromotionVM.getReviewPromo().observe(getViewLifecycleOwner(), (promotion) -> {
            // Null review values are ignored.
            if (promotion != null) {
                actionReview(promotion);
            }
        });

        // Called after both observers are attached, so the values that load produces reach them.
        autoPromotionVM.load(auto);
    }

    protected void actionReview(ReviewAutoPromotion promotion) {
        PromoInfo promoInfo = promotion.getPromoInfo();

        Intent intent = new Intent(getContext(), PromoOrderTabActivity.class);
        intent.putExtra("id", promoInfo.getPromotionId());
        intent.putExtra("promotion_type", promoInfo.getPromotionType());
        intent.putExtra("AutoPromo", true);

        // Copied into an ArrayList because putParcelableArrayListExtra takes that type;
        // OrderDetail is Parcelable.
        intent.putParcelableArrayListExtra("Details", new ArrayList<>(promotion.getFormDetails()));

        promoLauncher.launch(intent);
    }

    @Override
    protected SimpleLayoutRenderer<AutoPromotionSubviewBinding> initLayoutRenderer() {
        //Make ViewHolder return AutoPromotionSubviewBinding
        return (parent) -> {
            return AutoPromotionSubviewBinding.inflate(getLayoutInflater(), parent, false);
        };
    }

    @Override
    protected SimpleRowConfigurer<PromoInfo, AutoPromotionSubviewBinding> initRowConfigurer() {
        return (AutoPromotionSubviewBinding binding, SimpleRowData<PromoInfo> data) -> {

            // The row's item is read when the button is clicked, through data.getCurrentData(),
            // not captured at bind time.
            binding.actionBtn.setOnClickListener((view) -> {
                PromoInfo promoInfo = data.getCurrentData();

                autoPromotionVM.apply(promoInfo);
            });

            // The per-row apply button appears only in manual mode.
            binding.actionBtn.setVisibility(auto ? View.GONE : View.VISIBLE);
        };
    }

    @Override
    protected SimpleRowRenderer<PromoInfo, AutoPromotionSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            // Show the header only on the first row of each group
            String header = getHeader(item);
            // For example, rows of types conflict, conflict and AUTO get headers select_promo,
            // then null, then ready_apply. Grouping assumes that rows sharing a header sit next to
            // each other.
            String previousHeader = null;
            if (position > 0) {
                previousHeader = getHeader(data.get(position - 1));
            }
            // The position check short-circuits, so the null previousHeader of row 0 is never
            // dereferenced. From row 1 on, getHeader always returns a string.
            if (position > 0 && previousHeader.equalsIgnoreCase(header)) {
                header = null;
            }

            setText(binding.headerTxt, header);

            Map<String, String> promotion = item.getPromotion();

            // Code and description come from the promotion map's "code" and "description" keys.
            setText(binding.promoCodeLbl, promotion.get("code"));
            setText(binding.promoDescLbl, promotion.get("description"));
        };
    }

    /**
     * A conflict flag outranks the action, so a conflicting AUTO promotion is grouped under
     * select_promo. Actions other than AUTO and SELECT_FOC fall to no_value.
     */
    private String getHeader(PromoInfo promoInfo) {
        if (promoInfo.isConflict()) {
            return getString(R.string.select_promo);
        } else if (promoInfo.getAction() == PromotionAction.AUTO) {
            return getString(R.string.ready_apply);
        } else if (promoInfo.getAction() == PromotionAction.SELECT_FOC) {
            return getString(R.string.select_foc);
        }
        return getString(R.string.no_value);
    }
}
