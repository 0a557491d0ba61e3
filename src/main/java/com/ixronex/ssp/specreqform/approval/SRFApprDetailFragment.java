/*
 * Shows a single request detail read-only. initUI disables every input and hides the action
 * buttons, and bindViewModels subscribes to the activity-scoped detail LiveData and loads it if
 * nothing is held yet. Each non-null detail goes to updateUI, which fills both spinners and all
 * text fields. updateTypeUI then hides every optional panel and shows only the set that belongs to
 * the request's serviceItemId. A loading indicator stays on from initUI until updateUI finishes.
 */
package com.ixronex.ssp.specreqform.approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfDetailFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.specreqform.SRFType;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestDtl;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

public class SRFApprDetailFragment extends SFAFragment {
    private SRFApprDetailViewModel srfApprovalDetailVM;
    protected SrfDetailFragmentBinding mBinding;
    private SpinnerAdapter typeAdapter;
    private SpinnerAdapter reqAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached, so the fragment framework attaches the
        // returned root view itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.srf_detail_fragment, null, false);

        return mBinding.getRoot();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // All value fields and both spinners are disabled because this screen only displays a
        // detail for approval.
        ViewUtil.disable(mBinding.typeSpinner,
                mBinding.descTxt,
                mBinding.stdQtyTxt,
                mBinding.proposedQtyTxt,
                mBinding.stdFocQtyTxt,
                mBinding.proposedFocQtyTxt,
                mBinding.stdUnitPriceTxt,
                mBinding.proposedUnitPriceTxt,
                mBinding.totalAmtTxt,
                mBinding.specialDiscAmtTxt,
                mBinding.totalAmtTxt,
                mBinding.specialDiscAmtTxt,
                mBinding.reqAmtTxt,
                mBinding.proposedSpecialDiscTxt,
                mBinding.reqAvgPriceTxt,
                mBinding.reqSpinner);

        // Product lookup, SO and invoice pickers, barcode scan and save are hidden so the shown
        // values cannot be changed here.
        ViewUtil.hide(mBinding.productBtn,
                mBinding.soBtn,
                mBinding.invBtn,
                mBinding.scanBarcodeBtn,
                mBinding.btnSave);

        // updateUI reads typeAdapter and reqAdapter, so both adapters must exist before any detail
        // is delivered.
        initRequestSpinner();
        initTypeSpinner();

        // Turned off only at the end of updateUI, and a null detail is ignored, so the indicator
        // stays on until a non-null detail arrives.
        showLoading(true);
    }

    /**
     * Adds one item per SRFType.TYPES entry, with the localized label as text and the raw type
     * string as value; updateUI selects the item by comparing that value with the detail's
     * serviceItemId.
     */
    protected void initTypeSpinner() {
        typeAdapter = new SpinnerAdapter(getContext());
        for(String type : SRFType.TYPES) {
            String label = SRFType.getString(getContext(), type);
            SpinnerItem item = new SpinnerItem(label, type);
            typeAdapter.add(item);
        }
        mBinding.typeSpinner.setAdapter(typeAdapter);
    }

    /**
     * Starts empty, and updateUI adds the single request type of the shown detail.
     */
    protected void initRequestSpinner() {
        reqAdapter = new SpinnerAdapter(getContext());

        mBinding.reqSpinner.setAdapter(reqAdapter);
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        // Scoped to the activity so the remark tab gets the same view model instance and the same
        // detail.
        srfApprovalDetailVM = new ViewModelProvider(getActivity()).get(SRFApprDetailViewModel.class);
        srfApprovalDetailVM.getDetail().observe(getViewLifecycleOwner(), (data) -> {
            if(data != null) {
                updateUI(data);
            }
        });
        // Called after the observer is registered, only while no detail is held yet. The posted
        // detail reaches updateUI here, and LiveData replays it to the remark tab.
        if(srfApprovalDetailVM.getDetail().getValue() == null) {
            srfApprovalDetailVM.load();
        }
    }

    /**
     * Selects the type item whose value equals serviceItemId, ignoring case, so a serviceItemId of
     * "3" selects the item whose value is "3". If nothing matches, the selection is left as it
     * was. serviceItemId must be non-null, because equalsIgnoreCase is called on it.
     */
    protected void updateUI(SpecialRequestDtl data) {
        for(int i=0;i<typeAdapter.getCount();i++) {
            SpinnerItem item = typeAdapter.getItem(i);
            String value = (String) item.getValue();
            if(data.getServiceItemId().equalsIgnoreCase(value)) {
                mBinding.typeSpinner.setSelection(i);
            }
        }

        // The request spinner holds the detail's own request type, with the description as label
        // and the id as value.
        reqAdapter.add(new SpinnerItem(data.getRequestTypeDesc(), data.getRequestTypeId()));

        // A null UOM code shows the no_value string instead of blank text; uom rate and the
        // product fields are set as returned.
        mBinding.uomCodeTxt.setText(data.getUomCode() != null ? data.getUomCode() : getString(R.string.no_value));
        mBinding.uomRateTxt.setText(data.getUomRate());
        mBinding.productCode.setText(data.getProductCode());
        mBinding.productDesc1.setText(data.getProductDesc());
        mBinding.productDesc2.setText(data.getProductDesc1());

        // Quantities go through formatQty and prices and amounts through formatAmt. The discount
        // percent on proposedSpecialDiscTxt also uses formatAmt.
        mBinding.stdQtyTxt.setText(MyApplication.formatQty(data.getStdQty()));
        mBinding.proposedQtyTxt.setText(MyApplication.formatQty(data.getRequestQty()));
        mBinding.stdFocQtyTxt.setText(MyApplication.formatQty(data.getStdFocQty()));
        mBinding.proposedFocQtyTxt.setText(MyApplication.formatQty(data.getRequestFocQty()));
        mBinding.stdUnitPriceTxt.setText(MyApplication.formatAmt(data.getStdPrice()));
        mBinding.proposedUnitPriceTxt.setText(MyApplication.formatAmt(data.getRequestPrice()));
        mBinding.totalAmtTxt.setText(MyApplication.formatAmt(data.getTotalAmt()));
        mBinding.specialDiscAmtTxt.setText(MyApplication.formatAmt(data.getTotalRequestDiscAmt()));
        mBinding.reqAmtTxt.setText(MyApplication.formatAmt(data.getRequestAmt()));
        mBinding.proposedSpecialDiscTxt.setText(MyApplication.formatAmt(data.getRequestDiscPercent01()));
        mBinding.reqAvgPriceTxt.setText(MyApplication.formatAmt(data.getRequestAvgPrice()));
        mBinding.descTxt.setText(data.getDescription());

        // A missing invoice or sales order document code shows no_value, the same as the UOM code.
        mBinding.invCode.setText(data.getInvDocCode() != null ? data.getInvDocCode() : getString(R.string.no_value));
        mBinding.soCode.setText(data.getSalesOrderDocCode() != null ? data.getSalesOrderDocCode() : getString(R.string.no_value));

        // The panels are chosen after all values are filled, and loading is cleared last so the
        // view is complete when the indicator goes away.
        updateTypeUI(data.getServiceItemId());
        showLoading(false);
    }

    /**
     * Hides every optional panel first so that only the chosen type's set is visible afterwards.
     * An id outside "0" to "5" matches no case and leaves them all hidden. A null id throws,
     * because a switch on a String dereferences it. For example, "2" runs loadFoc and shows the
     * UOM, proposed qty, std unit price and proposed special discount panels.
     */
    protected void updateTypeUI(String serviceItemId) {
        ViewUtil.hide(mBinding.uomPanel,
                mBinding.soPanel,
                mBinding.invPanel,
                mBinding.stdQtyPanel,
                mBinding.proposedQtyPanel,
                mBinding.stdFocQtyPanel,
                mBinding.proposedFocQtyPanel,
                mBinding.stdUnitPricePanel,
                mBinding.proposedUnitPricePanel,
                mBinding.proposedSpecialDiscPanel,
                mBinding.totalAmtPanel,
                mBinding.specialDiscAmtPanel,
                mBinding.requestPanel,
                mBinding.reqAvgPricePanel,
                mBinding.reqAmtPanel);

        // Show only the panels relevant to the request type
        switch(serviceItemId) {
            case "0":
                loadBonus();
                break;
            case "1":
                loadSpecPrice();
                break;
            case "2":
                loadFoc();
                break;
            case "3":
                loadSpecDisc();
                break;
            case "4":
                loadSpecDelivery();
                break;
            case "5":
                loadOthers();
                break;
        }
    }

    /**
     * Shows the same panels as loadSpecPrice plus the proposed FOC qty panel.
     */
    protected void loadBonus() {
        ViewUtil.show(mBinding.uomPanel,
                mBinding.stdUnitPricePanel,
                mBinding.proposedUnitPricePanel,
                mBinding.proposedQtyPanel,
                mBinding.proposedFocQtyPanel,
                mBinding.reqAmtPanel,
                mBinding.proposedSpecialDiscPanel,
                mBinding.reqAvgPricePanel
        );
    }

    /**
     * Shows the price-related panels: UOM, std and proposed unit price, proposed qty, requested
     * amount, proposed special discount and requested average price.
     */
    protected void loadSpecPrice() {
        ViewUtil.show(mBinding.uomPanel,
                mBinding.stdUnitPricePanel,
                mBinding.proposedUnitPricePanel,
                mBinding.proposedQtyPanel,
                mBinding.reqAmtPanel,
                mBinding.proposedSpecialDiscPanel,
                mBinding.reqAvgPricePanel
        );
    }

    /**
     * Shows the smallest priced set: UOM, proposed qty, std unit price and proposed special
     * discount.
     */
    protected void loadFoc() {
        ViewUtil.show(mBinding.uomPanel,
                mBinding.proposedQtyPanel,
                mBinding.stdUnitPricePanel,
                mBinding.proposedSpecialDiscPanel
        );
    }

    /**
     * One of two types that show the invoice panel, and the only one that shows the special
     * discount amount panel.
     */
    protected void loadSpecDisc() {
        ViewUtil.show(mBinding.uomPanel,
                mBinding.invPanel,
                mBinding.proposedQtyPanel,
                mBinding.stdUnitPricePanel,
                mBinding.proposedUnitPricePanel,
                mBinding.totalAmtPanel,
                mBinding.reqAmtPanel,
                mBinding.proposedSpecialDiscPanel,
                mBinding.specialDiscAmtPanel
        );
    }

    /**
     * The only type that shows requestPanel; it also shows the SO panel but no UOM panel.
     */
    protected void loadSpecDelivery() {
        ViewUtil.show(mBinding.soPanel,
                mBinding.proposedQtyPanel,
                mBinding.stdUnitPricePanel,
                mBinding.totalAmtPanel,
                mBinding.requestPanel
        );
    }

    /**
     * Shows only the SO and invoice panels, so no quantity, price or amount panel is visible for
     * this type.
     */
    protected void loadOthers() {
        ViewUtil.show(mBinding.soPanel,
                mBinding.invPanel
        );
    }
}
