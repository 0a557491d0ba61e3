/*
 * Base list screen for consignment document details. It renders detail rows with a delete button
 * and places Add and Barcode buttons in a panel under the list. When an add, edit or batch screen
 * returns, it reloads details from MyApplication.DOC_DETAIL_LIST. Subclasses supply the add,
 * delete and setDetails behaviour. The base chooses batch-based or item-based adding from the
 * mo-consignment batch-edit setting. bBinding must exist before initUI runs, because initUI uses
 * it.
 */
package com.ixronex.ssp.stock.consignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ConsignmentButtonsViewBinding;
import com.ixronex.ssp.activities.databinding.ConsignmentDtlSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.document.DocumentOperation;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.uom.UomService;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public abstract class BaseConsignmentDetailFragment extends SimpleRecyclerFragment<Map<String, String>, ConsignmentDtlSubviewBinding> {
    /**
     * Request codes for the add, edit and batch screens. onActivityResult reloads the details for
     * any of them.
     */
    protected static final int ADD_ITEM = 1;
    protected static final int EDIT_ITEM = 2;
    protected static final int BATCH_ITEM = 3;

    /**
     * If formatQtyUom returns '2 CTN' and qty is '24', the result is '2 CTN x 24'.
     */
    private static final String PRICE_UOM_QTY_TEMPLATE = "%s x %s";

    protected ConsignmentButtonsViewBinding bBinding;

    protected int op;
    protected boolean editable;
    /**
     * Read from system settings in initProperties. When true, both add buttons go through
     * actionAddBatch; otherwise they go through actionNewItem.
     */
    protected boolean moCgnBatchEdit;

    protected Map<String, String> header;
    protected Map<String, String> locationFrom;
    protected Map<String, String> locationTo;

    protected SysSettings sysSettings;
    protected QtyFormatter qtyFormatter;
    protected UomService uomService;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached here. initUI later adds its root to
        // mBinding.postPanel.
        bBinding = (ConsignmentButtonsViewBinding) DataBindingUtil.inflate(inflater, R.layout.consignment_buttons_view, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        this.uomService = new UomService();
        this.sysSettings = new SysSettings(getContext());
        this.qtyFormatter = new QtyFormatter();
        this.moCgnBatchEdit = this.sysSettings.isMoCgnBatchEdit();
    }

    @Override
    protected void initUI() {
        super.initUI();
        bBinding.btnAdd.setOnClickListener(v -> actionAdd());
        // The barcode button takes the same add path as Add, with scan set to true.
        bBinding.btnBarcode.setOnClickListener(v -> actionAdd(true));
        mBinding.postPanel.addView(bBinding.getRoot());
    }

    protected abstract boolean isEditable();

    protected void actionAdd() {
        actionAdd(false);
    }

    protected void actionAdd(boolean scan) {
        if(moCgnBatchEdit) {
            actionAddBatch(scan);
        }else{
            actionNewItem(scan);
        }
    }

    protected abstract void actionAddBatch(boolean scan);
    protected abstract void actionNewItem(boolean scan);

    protected void updateUI() {
        // The add panel shows only when both locations are set and editable is true. Nothing in
        // this class assigns these fields, so they must be set before this is called.
        mBinding.postPanel.setVisibility(((locationFrom != null) && (locationTo != null) && editable)?View.VISIBLE:View.GONE);
    }

    @Override
    protected void updateListUI(List<Map<String, String>> data) {
        // Shows the no-result label when the list is empty and hides it otherwise.
        mBinding.noResultLbl.setVisibility(data.isEmpty()?View.VISIBLE:View.GONE);
    }

    @Override
    protected SimpleLayoutRenderer<ConsignmentDtlSubviewBinding> initLayoutRenderer() {
        return (parent)-> inflate(parent, R.layout.consignment_dtl_subview);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // There is no data source here. Rows come in through setDetails, for example from
        // onActivityResult.
        return null;
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, ConsignmentDtlSubviewBinding> initRowConfigurer() {
        return (binding, rowData) -> this.configRow(binding, rowData);
    }

    protected void configRow(ConsignmentDtlSubviewBinding binding, SimpleRowData<Map<String, String>> item) {
        binding.btnDelete.setVisibility(DocumentOperation.isView(op)? View.GONE: View.VISIBLE);
        // The position is read by calling getCurrentPosition when the click happens, not captured
        // when the row is bound.
        binding.btnDelete.setOnClickListener(v-> actionDeleteDetail(item.getCurrentPosition()));
        binding.btnDelete.setVisibility(editable?View.VISIBLE:View.GONE);
    }

    protected void actionDeleteDetail(int position) {
        // The detail is deleted only on Yes. No closes the dialog and does nothing.
        SimpleDialog.warning(getContext())
                .setMessage(R.string.confirm_delete_item)
                .setPositiveButton(R.string.Yes, (i, j)-> this.deleteDetail(position) )
                .setNegativeButton(R.string.No, null)
                .show();
    }

    protected abstract void deleteDetail(int position);

    protected abstract void setDetails(List<Map<String, String>> details);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so details are reloaded from the shared list for these
        // requests even when the child screen returns without RESULT_OK.
        if(requestCode == ADD_ITEM ||
            requestCode == EDIT_ITEM ||
            requestCode == BATCH_ITEM) {
            setDetails(MyApplication.DOC_DETAIL_LIST);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected String getConsignmentQty(String qty, String baseQty, String uomCode) {
        return String.format(PRICE_UOM_QTY_TEMPLATE, uomService.formatQtyUom(baseQty, uomCode), qty);
    }

    /**
     * Empty hook, called from onActivityCreated after the superclass has run. Override it to add
     * work at that point.
     */
    protected void bindViewModels() {

    }
}
