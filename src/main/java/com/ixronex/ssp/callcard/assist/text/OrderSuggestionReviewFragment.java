/*
 * Shows the ViewModel's form details as editable rows, and each row's edits are written into its
 * detail object as they happen. The ViewModel is scoped to the activity, so other fragments of
 * that activity share the same list and stage. Every list the ViewModel publishes replaces the
 * rows. Confirm asks the ViewModel to apply the edited list.
 */
package com.ixronex.ssp.callcard.assist.text;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.OrderSuggestionReviewButtonsBinding;
import com.ixronex.ssp.activities.databinding.OrderSuggestionReviewSubviewBinding;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;

/**
 * Lines of the typed order as understood, each with product, unit, quantity and match score; a
 * line's "change" opens its other candidates, and Confirm puts the quantities on the call card.
 */
public class OrderSuggestionReviewFragment extends SimpleRecyclerFragment<OrderSuggestionFormDetail, OrderSuggestionReviewSubviewBinding> {
    private OrderSuggestionViewModel orderSuggestionVM;
    private OrderSuggestionReviewButtonsBinding bBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The button bar is inflated before the base class builds its view; initUI later attaches
        // it to the post panel under the list.
        bBinding = OrderSuggestionReviewButtonsBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Using the activity as owner gives every fragment of this activity the same ViewModel
        // instance.
        orderSuggestionVM = new ViewModelProvider(getActivity()).get(OrderSuggestionViewModel.class);
        orderSuggestionVM.getFormDetails().observe(getViewLifecycleOwner(), details -> {
            // Null values are ignored, so the list keeps its last rows.
            if (details != null) setData(details);
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);
        bBinding.confirmBtn.setOnClickListener(v -> orderSuggestionVM.confirm());
    }

    @Override
    protected SimpleLayoutRenderer<OrderSuggestionReviewSubviewBinding> initLayoutRenderer() {
        return parent -> OrderSuggestionReviewSubviewBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    protected SimpleRowConfigurer<OrderSuggestionFormDetail, OrderSuggestionReviewSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // The options screen replaces the container that holds this fragment's view and is
            // added to the back stack, so Back returns here. It receives the row position, not the
            // detail.
            binding.chgLbl.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                    .replace(((View) getView().getParent()).getId(), new OrderSuggestionOptionsFragment(data.getCurrentPosition()))
                    .addToBackStack(null).commit());
            binding.qtyTxt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The current detail is looked up on each change rather than captured, so the
                    // edit goes to whatever getCurrentData returns at that moment.
                    try {
                        data.getCurrentData().setQty(Integer.parseInt(s.toString()));
                    } catch (NumberFormatException e) {
                        // Text that does not parse, including an empty field, stores 0 rather than
                        // keeping the old value; for example, clearing "5" sets the quantity to 0.
                        data.getCurrentData().setQty(0);
                    }
                }
            });
            binding.uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the spinner item's value, which the renderer sets to the unit id (the
                    // shown label is the unit code).
                    data.getCurrentData().setUomId((String) ((SpinnerItem) parent.getSelectedItem()).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        };
    }

    @Override
    protected SimpleRowRenderer<OrderSuggestionFormDetail, OrderSuggestionReviewSubviewBinding> initRowRenderer() {
        return (position, detail, binding, data) -> {
            // Rows are numbered from 1.
            binding.lineNoLbl.setText(String.valueOf(position + 1));
            setText(binding.textLbl, detail.getText());
            setText(binding.itemCodeLbl, (String) detail.getData().get(ItemModel.CONTENT_URI + "/code"));
            setText(binding.itemDescLbl, (String) detail.getData().get(ItemModel.CONTENT_URI + "/description"));
            binding.qtyTxt.setText(String.valueOf(detail.getQty()));

            // A new adapter is built on each bind and filled from this detail's units in order, so
            // spinner positions match indexes into getUoms.
            SpinnerAdapter uomAdapter = new SpinnerAdapter(getContext());
            String uomId = detail.getUomId();
            for (UomObject uom : detail.getUoms()) {
                uomAdapter.add(new SpinnerItem(uom.getStrUomCode(), uom.getStrUomId()));
            }
            binding.uomSpinner.setAdapter(uomAdapter);
            // The unit is selected by id. If none matches, the spinner keeps its default
            // selection; if several match, the last one wins.
            for (int i = 0; i < detail.getUoms().size(); i++) {
                if (detail.getUoms().get(i).getStrUomId() != null && detail.getUoms().get(i).getStrUomId().equals(uomId)) {
                    binding.uomSpinner.setSelection(i);
                }
            }

            binding.scoreLbl.setText(getString(R.string.percent_n, detail.getScore()));
            // OrderSuggestionScore picks the colour from the same score that is shown as a
            // percentage.
            binding.scoreLbl.setBackgroundColor(getColor(OrderSuggestionScore.getScoreColor(detail.getScore())));
            // The options list includes the current choice itself, so with only one candidate
            // there is nothing to change to.
            binding.chgLbl.setVisibility(detail.getOptions().size() > 1 ? View.VISIBLE : View.GONE);
        };
    }
}
