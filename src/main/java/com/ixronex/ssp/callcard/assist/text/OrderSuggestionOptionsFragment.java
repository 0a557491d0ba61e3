/*
 * Lists the alternative options for one form detail held in the shared view model, selected by the
 * index passed as "position". Each row shows an option's item code, description, quantity with
 * unit, score badge and image. A marker appears on the option whose item id matches the current
 * detail. Tapping a different item asks the view model to replace that detail with the tapped
 * option's index.
 */
package com.ixronex.ssp.callcard.assist.text;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.GalleryView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.OrderSuggestionOptionSubviewBinding;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.widgets.LazyLoadImage;

import java.util.List;
import java.util.Map;

public class OrderSuggestionOptionsFragment extends SimpleRecyclerFragment<OrderSuggestionFormDetail, OrderSuggestionOptionSubviewBinding> {
    private int position;
    private OrderSuggestionViewModel orderSuggestionVM;
    private OrderSuggestionFormDetail formDetail;

    /**
     * The framework re-creates the fragment with this constructor; the position comes back from
     * the arguments. The action bar stays visible.
     */
    public OrderSuggestionOptionsFragment() {
        super();
        this.autoHideActionBar = false;
    }

    /**
     * The position is the form detail's index in the view model, not a row index.
     */
    public OrderSuggestionOptionsFragment(int position) {
        this();
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    protected void bindViewModels() {
        // The arguments always hold the index because both constructors end up going through
        // setArguments or framework restoration. requireArguments throws if they are absent.
        position = requireArguments().getInt("position");
        orderSuggestionVM = new ViewModelProvider(getActivity()).get(OrderSuggestionViewModel.class);

        OrderSuggestionFormDetail formDetail = orderSuggestionVM.getFormDetail(position);

        // When the view model has no detail at this index, no data is set and the list stays
        // empty.
        if (formDetail != null) {
            this.formDetail = formDetail;
            setData(formDetail.getOptions());
        }
    }

    @Override
    protected SimpleLayoutRenderer<OrderSuggestionOptionSubviewBinding> initLayoutRenderer() {
        return (parent)->{
            return OrderSuggestionOptionSubviewBinding.inflate(getLayoutInflater(), parent, false);
        };
    }

    @Override
    protected SimpleOnItemClickListener<OrderSuggestionFormDetail> initOnItemClickListener() {
        return (index,data)->{
            // Tapping the option that is already selected does nothing. Here "position" is the
            // field (the detail's index), while "index" is the tapped row.
            if (!formDetail.getItemId().equals(data.getItemId())) {
                orderSuggestionVM.updateFormDetail(position, index);
            }
        };
    }

    @Override
    protected SimpleRowRenderer<OrderSuggestionFormDetail, OrderSuggestionOptionSubviewBinding> initRowRenderer() {
        // The lambda's "position" parameter is the row index and shadows the field.
        return (position, data, binding, adapter)->{
            OrderSuggestionFormDetail detail = data;

            Map content = detail.getData();

            // The code and description come from the detail's data map, keyed by
            // ItemModel.CONTENT_URI plus "/code" or "/description".
            setText(binding.itemCodeLbl, (String) content.get(ItemModel.CONTENT_URI + "/code"));
            setText(binding.itemDescLbl, (String) content.get(ItemModel.CONTENT_URI + "/description"));

            List<UomObject> uoms = detail.getUoms();
            // The first unit is the default, so each option needs at least one unit; get(0) on an
            // empty list throws.
            UomObject uom = uoms.get(0);

            for (UomObject u: detail.getUoms()) {
                // Replaces the default with the unit whose id matches the detail's unit id. If
                // several match, the last one wins.
                if (detail.getUomId() != null && detail.getUomId().equals(u.getStrUomId())) {
                    uom = u;
                }
            }

            binding.qtyLbl.setText(detail.getQty()+" "+uom.getStrUomCode());

            // Compares each option against the detail currently selected for this position, not
            // against the tapped row.
            boolean isSelected = formDetail.getItemId().equals(detail.getItemId());
            binding.selectedLbl.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            updateScoreUI(binding.scoreLbl, detail.getScore());
            loadItemImage(binding.productImage, detail.getItemId());
        };
    }

    private void loadItemImage(final ImageView view, final String itemId) {
        // Shows a placeholder image until the item image loads. Tapping the image opens the
        // gallery for this item id.
        new LazyLoadImage(R.drawable.no_img_avail, (v)->{
            Intent intent = new Intent(getContext(), GalleryView.class);
            intent.putExtra("id", itemId);
            startActivity(intent);
        }, false).execute(getContext(), view, itemId);
    }

    protected void updateScoreUI(final TextView view, final int score) {
        // For example, a score of 65 renders as "65" formatted through percent_n, with the warning
        // colour.
        view.setText(getString(R.string.percent_n, score));
        view.setBackgroundColor(getColor(OrderSuggestionScore.getScoreColor(score)));
    }
}
