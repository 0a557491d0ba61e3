/*
 * Shows one editable row per item and UOM and passes quantity edits and the save click to the
 * activity-scoped ConsignmentQtyViewModel. initProperties builds a ConsignmentCriteria and reads
 * the stock transactions and select-all flag from the activity extras. bindViewModels, run from
 * onActivityCreated, observes the view model's products, filter criteria, saved flag and errors,
 * then calls load with those values. A true saved value sets RESULT_OK and finishes the activity,
 * and two error codes open dialogs. The search box takes no typing: tapping it opens a filter
 * dialog on the same view model.
 */
package com.ixronex.ssp.stock.consignment.batch;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkTransferQtyButtonsBinding;
import com.ixronex.ssp.activities.databinding.StkTransferQtySubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.stock.consignment.ConsignmentCriteria;
import com.ixronex.ssp.stock.transaction.StkTrxn;

import java.util.List;
import java.util.Map;

/**
 * Quantities of many products at once for a consignment or its return: one row per item and UOM
 * with the balances at both locations. Save puts the lines into the document's shared detail list
 * and closes.
 */
public class ConsignmentQtyFragment extends SimpleRecyclerFragment<Map<String, String>, StkTransferQtySubviewBinding> {
    /**
     * Taken from ViewModelProvider(getActivity()), so the filter dialog and this fragment work on
     * one instance. It is null until bindViewModels runs, and the click listeners in initUI read
     * it only when clicked.
     */
    protected ConsignmentQtyViewModel consignmentQtyVM;
    /**
     * Inflated in onCreateView and attached to the post panel in initUI, so it has to exist before
     * initUI runs.
     */
    protected StkTransferQtyButtonsBinding bBinding;
    protected ConsignmentCriteria criteria;
    /**
     * Null when the extras are missing or have no STOCK_TRXNS entry; it is handed to load
     * unchanged.
     */
    protected List<StkTrxn> stkTrxns;
    protected boolean selectAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the view has no parent yet, because addView in initUI rejects a
        // view that already has one.
        bBinding = DataBindingUtil.inflate(inflater, R.layout.stk_transfer_qty_buttons, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // At this point the activity exists, so the view model can be scoped to it and the
        // observers can use the view lifecycle owner.
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        // Built new each time; without extras every id in it stays unset.
        criteria = new ConsignmentCriteria();
        Bundle extras = getActivityExtras();
        if (extras != null) {
            criteria.setCustomerId(extras.getString("customer_id"));
            criteria.setDivisionId(extras.getString("division_id"));
            criteria.setCompanyId(extras.getString("company_id"));
            criteria.setLocationFromId(extras.getString("location_from_id"));
            criteria.setLocationToId(extras.getString("location_to_id"));
            stkTrxns = extras.getParcelableArrayList(ConsignmentQtyExtra.STOCK_TRXNS);
            selectAll = extras.getBoolean(ConsignmentQtyExtra.SELECT_ALL, false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The box is not focusable, so a tap opens the filter dialog instead of a keyboard, and
        // the box only shows the keyword from the view model's filter criteria.
        mBinding.searchText.setOnClickListener(v -> new ConsignmentQtyFilterDialog(consignmentQtyVM).show(getChildFragmentManager(), "filter"));
        mBinding.searchText.setFocusable(false);
        mBinding.searchPanel.setVisibility(View.VISIBLE);
        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);
        // Saving is left to the view model; the outcome comes back through the getSaved and
        // getError observers below.
        bBinding.btnSave.setOnClickListener(v -> consignmentQtyVM.save());
    }

    protected void bindViewModels() {
        consignmentQtyVM = new ViewModelProvider(getActivity()).get(ConsignmentQtyViewModel.class);
        consignmentQtyVM.getProducts().observe(getViewLifecycleOwner(), this::setData);
        consignmentQtyVM.getFilterCriteria().observe(getViewLifecycleOwner(), crit -> mBinding.searchText.setText(crit.getKeyword()));
        consignmentQtyVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            // saved is a Boolean that can be null, and only true closes the screen.
            if (saved != null && saved) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        consignmentQtyVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleError(error);
            }
        });
        // load receives whatever initProperties stored, so the criteria, transactions and flag
        // must be set before this call.
        consignmentQtyVM.load(criteria, stkTrxns, selectAll);
    }

    protected void handleError(ErrorMessage error) {
        // Any other code shows nothing. INSUFFICIENT_STK needs at least three params, which fill
        // insuff_bal_n in order.
        if (error.getCode() == ConsignmentQtyError.NO_ITEMS) {
            SimpleDialog.error(getContext()).setMessage(R.string.no_item_selected).show();
        } else if (error.getCode() == ConsignmentQtyError.INSUFFICIENT_STK) {
            SimpleDialog.error(getContext())
                    .setMessage(getString(R.string.insuff_bal_n, error.getParams().get(0), error.getParams().get(1), error.getParams().get(2)))
                    .show();
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Rows are pushed in through setData by the products observer instead of a data source.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<StkTransferQtySubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.stk_transfer_qty_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, StkTransferQtySubviewBinding> initRowConfigurer() {
        // The watcher sends a change only when the text differs from the row's Qty, so a renderer
        // setText with the same value is not echoed back. For example, a row without Qty renders
        // "0", which differs from null, so setQty(item, uom, "0") is sent.
        return (b, rowData) -> b.qtyTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The row is read through rowData at each edit instead of being captured when the
                // listener is attached.
                Map<String, String> row = rowData.getCurrentData();
                if (!editable.toString().equals(row.get("Qty"))) {
                    consignmentQtyVM.setQty(row.get(ItemModel.CONTENT_URI + "/id"), row.get(UomModel.CONTENT_URI + "/id"), editable.toString());
                }
            }
        });
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, StkTransferQtySubviewBinding> initRowRenderer() {
        return (position, data, b, d) -> {
            String itemId = data.get(ItemModel.CONTENT_URI + "/id");
            // Rows of one item sit together; the product and its balances head the first of them.
            boolean isFirst = position == 0 || !itemId.equals(d.get(position - 1).get(ItemModel.CONTENT_URI + "/id"));
            // For example, with rows A/PCS, A/BOX and B/PCS, positions 0 and 2 show the product
            // and balances, while position 1 shows only its UOM and quantity.
            b.productPanel.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            b.balPanel.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            // In this view the batch and image panels are always hidden.
            b.batchPanel.setVisibility(View.GONE);
            b.productImage.setVisibility(View.GONE);
            setText(b.productCode, data.get(ItemModel.CONTENT_URI + "/code"));
            setText(b.productName, data.get(ItemModel.CONTENT_URI + "/description"));
            b.fromCodeLbl.setText(data.get("LocationFrom"));
            b.fromBalLbl.setText(data.get("FromBal"));
            b.toCodeLbl.setText(data.get("LocationTo"));
            b.toBalLbl.setText(data.get("ToBal"));
            b.uomCode.setText(data.get(UomModel.CONTENT_URI + "/code"));
            b.qtyTxt.setText(data.get("Qty") == null ? "0" : data.get("Qty"));
        };
    }
}
