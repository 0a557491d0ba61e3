/*
 * Shows the detail lines of a special request form as a recycler list and lets the user add, edit
 * or delete them unless the activity extras mark the form view-only. It reads and writes through
 * an SRFViewModel scoped to the activity. Rows reach the list through setData in the details
 * observer, not through a data source. Add and edit both call exportDetails before starting
 * SRFDetailActivity. When that activity returns RESULT_OK, they call importDetails. Deletes go
 * through a confirmation dialog straight to deleteDetail. The last observed header supplies the
 * branch_id passed to the detail activity.
 */
package com.ixronex.ssp.specreqform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfDetailActionsBinding;
import com.ixronex.ssp.activities.databinding.SrfDetailSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SRFDetailsFragment extends SimpleRecyclerFragment<Map<String, String>, SrfDetailSubviewBinding> {
    /**
     * Request codes for startActivityForResult; onActivityResult treats both the same way,
     * importing details on RESULT_OK.
     */
    private static final int ADD_DETAIL = 1;
    private static final int EDIT_DETAIL = 2;
    
    /**
     * Kept so that all activity extras are forwarded unchanged to SRFDetailActivity on add and
     * edit.
     */
    private Bundle extras;
    /**
     * Last non-null header from the view model; stays null until the first header arrives, and add
     * and edit read branch_id from it.
     */
    protected Map<String, String> header;
    
    /**
     * Holds the add and barcode buttons; inflated in onCreateView and attached to
     * mBinding.postPanel in initUI.
     */
    private SrfDetailActionsBinding aBinding;
    private String hdrId;
    private String customerId;
    private boolean viewOnly = false;
    
    private SRFViewModel specReqFormVM;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because its root is added to postPanel later rather
        // than to the container.
        aBinding = DataBindingUtil.inflate(inflater, R.layout.srf_detail_actions, container, false);
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState); 
        // Runs after super so the view exists; the observers are tied to getViewLifecycleOwner().
        bindViewModels();
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        // In view-only mode the whole action panel is gone, so neither add button can be pressed.
        mBinding.postPanel.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        mBinding.postPanel.addView(aBinding.getRoot());

        aBinding.btnNewItem.setOnClickListener(v -> actionAddNewItem());
        aBinding.btnBarcode.setOnClickListener(v -> actionNewItemBarcode());
        mBinding.hintLbl.setVisibility(View.GONE);
    }
    
    @Override
    protected void initProperties() {
        extras = getActivityExtras();
        
        if (extras != null) {
            // Extras keys are content-URI strings; customerId falls back to "" when absent, hdrId
            // to null.
            hdrId       = extras.getString(SalesRetHdrModel.CONTENT_URI.toString());
            customerId  = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
            viewOnly    = extras.getBoolean("ViewOnly", false);
        }
    }
    
    @Override
    protected SimpleLayoutRenderer<SrfDetailSubviewBinding> initLayoutRenderer() {
        return (vg) -> inflate(vg, R.layout.srf_detail_subview);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // The list is filled by setData from the details observer in bindViewModels instead.
        return null;
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SrfDetailSubviewBinding> initRowRenderer() {
        // Joined values are read with keys made from a model's content URI plus a column name; the
        // line's own columns use plain names.
        return (pos, row, b, rowData) -> {
            setText(b.txtItemCode, row.get(ItemModel.CONTENT_URI + "/code"));
            setText(b.txtItemDesc, row.get(ItemModel.CONTENT_URI + "/description"));
            
            // All ten type-dependent panels; any that are not in dis for the row's type are hidden
            // below.
            List<View> panels = Arrays.asList(
                b.uomPanel,
                b.proposedQtyPanel,
                b.proposedFocQtyPanel,
                b.stdPricePanel,
                b.reqAvgPricePanel,
                b.proposedPricePanel,
                b.stdAmtPanel,
                b.reqAmtPanel,
                b.specialDiscAmtPanel,
                b.requestPanel
            );
            // Left empty for type "5", for a null value and for any unknown code, so every panel
            // is hidden.
            List<View> dis = new ArrayList<>();
            String serviceItemId = row.get("service_item_id");
            
            // Calling equalsIgnoreCase on the literal means a null serviceItemId simply matches no
            // branch.
            if ("0".equalsIgnoreCase(serviceItemId)) { //Spec Bonus Schema
                dis = Arrays.asList(
                    b.uomPanel,
                    b.proposedQtyPanel,
                    b.proposedFocQtyPanel,
                    b.stdPricePanel,
                    b.reqAvgPricePanel
                );
                
            } else if ("1".equalsIgnoreCase(serviceItemId)) { //Spec Price
                dis = Arrays.asList(
                    b.uomPanel,
                    b.proposedQtyPanel,
                    b.stdPricePanel,
                    b.reqAvgPricePanel
                );
                
            } else if ("2".equalsIgnoreCase(serviceItemId)) { //Free Of Charge Product
                dis = Arrays.asList(
                    b.uomPanel,
                    b.proposedQtyPanel,
                    b.stdPricePanel
                );
                
            } else if ("3".equalsIgnoreCase(serviceItemId)) { //Special Cash Discount
                dis = Arrays.asList(
                    b.uomPanel,
                    b.reqAmtPanel,
                    b.specialDiscAmtPanel
                );
                
            } else if ("4".equalsIgnoreCase(serviceItemId)) { //Special Delivery Request
                dis = Arrays.asList(
                    b.stdAmtPanel,
                    b.requestPanel
                );
                
            } else if ("5".equalsIgnoreCase(serviceItemId)) { //Others
                //no panel is shown
            }

            String itemUomCode = row.get(UomModel.CONTENT_URI + "/code");
            // Shows the no_value string when the line has no unit of measure.
            b.uomLbl.setText(itemUomCode == null ? getString(R.string.no_value) : itemUomCode);
            // SRFType.getString falls back to no_value for codes it does not know.
            setText(b.typeLbl, SRFType.getString(getContext(), serviceItemId));
            setText(b.proposedPriceLbl, MyApplication.formatAmt(row.get("request_price")));
            setText(b.proposedQtyLbl, MyApplication.formatQty(row.get("request_qty")));
            setText(b.proposedFocQtyLbl, MyApplication.formatQty(row.get("request_foc_qty")));
            setText(b.stdPriceLbl, MyApplication.formatAmt(row.get("std_price")));
            setText(b.reqAvgPriceLbl, MyApplication.formatAmt(row.get("request_avg_price")));
            setText(b.specialDiscAmtLbl, MyApplication.formatAmt(row.get("total_request_disc_amt")));
            setText(b.stdAmtLbl, MyApplication.formatAmt(row.get("total_amt")));
            setText(b.reqAmtLbl, MyApplication.formatAmt(row.get("request_amt")));
            setText(b.invCodeLbl, row.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));
            setText(b.soCodeLbl, row.get(SalesOdrHdrModel.CONTENT_URI + "/doc_code"));
            setText(b.requestLbl, row.get(SpecReqFormReqTypeModel.CONTENT_URI + "/description"));

            //Show only the panels of this type, hide the rest
            List<View> en = new ArrayList<>(panels);
            // en becomes panels minus the shown ones; e.g. type "3" shows uom, reqAmt and
            // specialDiscAmt and hides the other seven.
            en.removeAll(dis);
            ViewUtil.hide(en);
            ViewUtil.show(dis);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, SrfDetailSubviewBinding> initRowConfigurer() {
        // The delete listener reads data.getCurrentData() at click time, so it acts on whatever
        // row the recycled binding shows then.
        return (b, data) -> b.delBtn.setOnClickListener(v -> {
            // Deleting is ignored in view-only mode even though the button is still bound.
            if (viewOnly) {
                return;
            }
            Map<String, String> row = data.getCurrentData();
            String uuid = row.get("uuid");
            
            SimpleDialog.error(getContext())
                    .setMessage(R.string.confirm_delete_item)
                    .setPositiveButton(R.string.Yes, (dialog, id) -> {
                        actionDelete(uuid);
                    })
                    .setNegativeButton(R.string.No, null)
                    .show();
        });
    }

    protected void actionDelete(String uuid) {
        specReqFormVM.deleteDetail(uuid);
    }
    
    protected void bindViewModels() {
        // Scoped to the activity, so this fragment and SRFHeaderFragment share the same view model
        // instance and its LiveData.
        specReqFormVM = new ViewModelProvider(getActivity()).get(SRFViewModel.class);
        specReqFormVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            if (header != null) {
                this.header = header;
            }
        });
        specReqFormVM.getDetails().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                setData(data);
            }
        });
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        // A tap opens the line for editing by its uuid, only when the form is editable.
        return (pos, row) -> {
            if (!viewOnly) {
                actionEdit(row.get("uuid"));
            }
        };
    }
    
    private void actionAddNewItem() {
        actionAddNewItem(false, false);
    }
    
    private void actionNewItemBarcode() {
        actionAddNewItem(true, false);
    }

    /**
     * Exports the current details first so that SRFDetailActivity can work on them; importDetails
     * reads them back on success.
     */
    private void actionEdit(String uuid) {
        specReqFormVM.exportDetails();
        
        Intent intent = new Intent(getContext(), SRFDetailActivity.class);
        intent.putExtra("hdr_id", hdrId);
        intent.putExtra("branch_id", header.get("branch_id"));
        intent.putExtra("uuid", uuid);
        // putExtras runs after the explicit extras, so a key in extras with the same name, such as
        // "uuid", would replace them.
        intent.putExtras(extras);
        
        this.startActivityForResult(intent, EDIT_DETAIL);
    }

    /**
     * Both callers in this file pass serviceItem false; barcode chooses whether the detail
     * activity gets the Barcode flag.
     */
    private void actionAddNewItem(boolean barcode, boolean serviceItem) {
        
        // A MAX_DTL_LINE of -1 means no limit; e.g. with a limit of 20 and 20 lines in
        // SALES_DETAIL_LIST, an alert is shown and nothing starts.
        if (MyApplication.MAX_DTL_LINE != -1) {
            if (MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
                MyApplication.showAlertDialog(this.getContext(),"Max Detail Line","Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.");
                return;
            }
        }

        specReqFormVM.exportDetails();

        Intent intent = new Intent(getContext(), SRFDetailActivity.class);
        intent.putExtra("hdr_id", hdrId);
        intent.putExtra("branch_id", header.get("branch_id"));
        intent.putExtra("ServiceItem", serviceItem);
        intent.putExtras(extras);
        
        // Barcode is only put when true, so the detail activity sees it as absent otherwise.
        if (barcode) {
            intent.putExtra("Barcode", true);
        }
        
        this.startActivityForResult(intent, ADD_DETAIL);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other request codes are passed to super; cancelled add or edit results leave
        // the list untouched.
        if (requestCode == ADD_DETAIL || requestCode == EDIT_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                specReqFormVM.importDetails();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
