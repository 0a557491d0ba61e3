/*
 * Lists promotions for the selected division and customer, optionally narrowed to one item and
 * minus excluded ids, and opens the tapped promotion's detail screen. initProperties reads the
 * item id and the exclusion array from the launching intent. onActivityCreated then binds the
 * activity-scoped PromotionsViewModel, observes its promotions and calls load with those values
 * and MyApplication's selected division and customer. Each non-null result replaces the list data.
 * A tap launches one of two screens chosen by promotion type. When that screen returns RESULT_OK,
 * this activity finishes as well.
 */
package com.ixronex.ssp.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.CallCardPromoHeaderAdvView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PromoSubviewBinding;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.promotion.order.PromoOrderTabActivity;
import com.ixronex.ssp.util.CallCardType;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class PromotionsFragment extends SimpleRecyclerFragment<Map<String, String>, PromoSubviewBinding> {
    /**
     * Request code sent with startActivityForResult and matched again in onActivityResult.
     */
    private static final int ADD_PROMO = 0;
    /**
     * Intent extra key for a string array of promotion ids to leave out of the list.
     */
    public static final String EXCLUDE_IDS = "ExcludeIds";
    private String itemId;
    private String[] itemIds;
    private String[] excludeIds;

    protected PromotionsViewModel promotionsVM;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        itemIds = new String[0];

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The key is the ItemModel content URI followed by "/id". Without that extra, itemId
            // stays null and load receives null.
            itemId = intent.getStringExtra(ItemModel.CONTENT_URI+"/id");
            // When an item id is present, itemIds becomes a one-element array. Otherwise the empty
            // array set above remains.
            if (itemId != null) {
                itemIds = new String[] {itemId};
            }

            // Stays null when the intent has no such extra, and it is passed to load as is.
            excludeIds = intent.getStringArrayExtra(EXCLUDE_IDS);
        }
    }

    protected void bindViewModels() {
        // The ViewModel is scoped to the activity, not the fragment, so it outlives fragment view
        // recreation and is shared with other fragments of the same activity.
        promotionsVM = new ViewModelProvider(getActivity()).get(PromotionsViewModel.class);
        // Observing with the view lifecycle owner stops updates once this view is destroyed, so
        // setData is never called on a dead view.
        promotionsVM.getPromotions().observe(getViewLifecycleOwner(), data -> {
            // A null emission is skipped so the rows already shown stay in place.
            if (data != null) {
                setData(data);
            }
        });

        // load runs on every onActivityCreated, after the observer is registered, so the result
        // reaches setData.
        promotionsVM.load(MyApplication.SELECTED_DIVISION, MyApplication.SELECTED_CUSTOMER_ID, itemId, excludeIds);
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (keyword, promo) -> {
            // The search text is checked against code and description only. description_01 and
            // description_02 are shown but not searched.
            return containsIgnoreCase(keyword, promo.get("code"), promo.get("description"));
        };
    }

    @Override
    protected SimpleLayoutRenderer<PromoSubviewBinding> initLayoutRenderer() {
        return (parent) -> {
            return PromoSubviewBinding.inflate(getLayoutInflater(), parent, false);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, PromoSubviewBinding> initRowRenderer() {
        return (position, promo, binding, action) -> {
            setText(binding.txtPromoCode, promo.get("code"));
            setText(binding.txtPromoDesc, promo.get("description"));
            setText(binding.txtPromoDesc1, promo.get("description_01"));
            setText(binding.txtPromoDesc2, promo.get("description_02"));

            // If date formatting or the string lookup throws, only the date line is hidden and the
            // rest of the row still renders.
            try {
                String validFrom = MyApplication.formatDisplayDate(promo.get("valid_from"));
                String to = getString(R.string.To);
                String validTo = MyApplication.formatDisplayDate(promo.get("valid_to"));

                // For example, a promotion valid from one date to another shows as "<from> To
                // <to>", using the localized word between the two formatted dates.
                binding.txtValidDate.setText(validFrom + " " + to + " " + validTo);
                binding.txtValidDate.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                binding.txtValidDate.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, promo) -> {
            // Switching on a String throws NullPointerException when it is null, so every
            // promotion map must carry promotion_type.
            String promotionType = promo.get("promotion_type");

            Intent intent;

            switch(promotionType) {
                // The three flexi and lowest-FOC types open PromoOrderTabActivity with a
                // CheckStock flag taken from whether the current call card's order type is an
                // invoice. All other types open CallCardPromoHeaderAdvView.
                case PromotionType.FLEXI_DISC :
                case PromotionType.QTY_FOC_FLEXI :
                case PromotionType.FOC_LOWEST :
                    intent = new Intent(getContext(), PromoOrderTabActivity.class);
                    intent.putExtra("CheckStock", CallCardType.isInvoice(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type")));
                    break;
                default :
                    intent = new Intent(getContext(), CallCardPromoHeaderAdvView.class);
            }

            // These extras go to whichever screen was chosen. They carry the promotion, the call
            // card's location and company, and the item id, which may be null.
            intent.putExtra("id", promo.get("id"));
            intent.putExtra("promotion_type", promo.get("promotion_type"));
            intent.putExtra("LocationId", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
            intent.putExtra("CompanyId", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id"));
            intent.putExtra("item_id", itemId);
            intent.putExtra("CAN_CHOOSE_PROMO", false);

            startActivityForResult(intent, ADD_PROMO);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the promotion screen closes this list, which returns the
        // user to the caller. A cancel keeps the list open, and the base handler runs in both
        // cases.
        if (requestCode == ADD_PROMO && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
