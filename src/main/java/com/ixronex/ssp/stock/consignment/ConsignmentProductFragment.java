/*
 * A fragment-scoped ConsignmentProductViewModel holds the line being edited. Observers show the
 * item, the UOM list and the line map, and edits in the quantity, price, remark and UOM widgets
 * are pushed back only when they differ from the last posted line, which stops setText from
 * echoing into the view model. On first bind, the stock transactions extra is handed over, then
 * the line is loaded by UUID or created at the default locations, in which case a product or
 * barcode picker opens at once. Picker results set the item, and a saved post finishes the
 * activity with RESULT_OK.
 */
package com.ixronex.ssp.stock.consignment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ConsignmentProductViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.util.MyApplication;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One consignment line: the product (picked or scanned), its UOM, quantity and price, with the
 * balances at both locations. A "UUID" extra edits a line of the document; otherwise a new line
 * starts at the document's default locations.
 */
public class ConsignmentProductFragment extends SFAFragment {
    /**
     * These request codes tell onActivityResult which picker answered and what extras to read.
     */
    private static final int SELECT_PRODUCT = 1;
    private static final int SCAN_BARCODE = 2;

    protected ConsignmentProductViewBinding mBinding;
    protected ConsignmentProductViewModel productVM;
    /**
     * Starts empty so that the spinner callback and the selection loop in updateDetailUI work
     * before the first UOM list arrives.
     */
    protected List<UomObject> uoms = new ArrayList<>();
    /**
     * The last line map posted by the view model. It is null until the first post, and the
     * quantity, price and UOM watchers do nothing while it is null.
     */
    protected Map<String, String> detail;
    /**
     * Never null after initProperties, since an empty Bundle replaces missing extras.
     */
    protected Bundle extras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.consignment_product_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        extras = getActivityExtras();
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.loading.setVisibility(View.GONE);
        mBinding.shelfRow.setVisibility(View.GONE);
        mBinding.balanceQtyRow.setVisibility(View.GONE);
        mBinding.productCodeBtn.setOnClickListener(v -> actionSelectProduct());
        mBinding.scanBarcodeBtn.setOnClickListener(v -> actionScanBarcode());
        // Save goes straight to the view model; the outcome arrives through the saved and error
        // observers.
        mBinding.btnSave.setOnClickListener(v -> productVM.save());
        mBinding.prdQty.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to the posted uom_qty is skipped, so updateDetailUI's setText does
                // not send the value back. Blank or non-numeric input counts as 0, for example ""
                // gives 0 and "3" gives 3.
                if (detail != null && !s.toString().equals(detail.get("uom_qty"))) {
                    productVM.setQty(NumberUtils.toInt(s.toString(), 0));
                }
            }
        });
        mBinding.unitPrice.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Prices are compared as numbers, so typing "5.0" against a stored "5" sends
                // nothing, while "6" sends 6.0.
                if (detail != null && NumberUtils.toDouble(s.toString(), 0) != NumberUtils.toDouble(detail.get("price"), 0)) {
                    productVM.setPrice(NumberUtils.toDouble(s.toString(), 0));
                }
            }
        });
        mBinding.remark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The remark is sent on every change with no comparison, even when detail is still
                // null.
                productVM.setRemark(s.toString());
            }
        });
        mBinding.uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes uoms directly, because the adapter was built from this same
                // list in the same order.
                String uomId = uoms.get(position).getStrUomId();
                // setSelection in updateDetailUI fires this listener too; the check keeps it from
                // re-setting the UOM the line already has.
                if (detail != null && !uomId.equals(detail.get("uom_id"))) {
                    productVM.setUom(uomId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void bindViewModels() {
        // Scoped to this fragment, unlike the activity-scoped header view model, so each product
        // screen keeps its own line.
        productVM = new ViewModelProvider(this).get(ConsignmentProductViewModel.class);
        productVM.getItem().observe(getViewLifecycleOwner(), this::updateItemUI);
        productVM.getUoms().observe(getViewLifecycleOwner(), uoms -> {
            this.uoms = uoms;
            List<String> codes = new ArrayList<>();
            // Codes are added in uoms order, which keeps spinner positions aligned with the list
            // read in onItemSelected.
            uoms.forEach(uom -> codes.add(uom.getStrUomCode()));
            mBinding.uomSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, codes));
        });
        productVM.getDetail().observe(getViewLifecycleOwner(), this::updateDetailUI);
        productVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            // Any saved post finishes the screen with RESULT_OK; the posted value is not checked.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
        productVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleError(error);
            }
        });

        // On recreation the view model still holds the line, so it is neither reloaded nor
        // reinitialised and no picker is reopened.
        if (productVM.getDetail().getValue() != null) {
            // The retained view model already holds this line.
            return;
        }
        // The caller's stock transactions are handed over before load or init, which may depend on
        // them.
        productVM.setStkTrxns(extras.getParcelableArrayList("StockTransactions"));
        String uuid = extras.getString("UUID");
        // A UUID extra names an existing line; ConsignmentViewModel.load gives each stored line
        // such a key.
        if (uuid != null) {
            productVM.load(uuid);
        } else {
            // A new line starts at the document's default locations, then opens the barcode
            // scanner or the product list depending on the "Barcode" extra.
            productVM.init(extras.getString("DefaultFromId"), extras.getString("DefaultToId"));
            if (extras.getBoolean("Barcode", false)) {
                actionScanBarcode();
            } else {
                actionSelectProduct();
            }
        }
    }

    protected void updateItemUI(Map<String, String> item) {
        if (item == null) {
            return;
        }
        mBinding.productCode.setText(item.get("code"));
        setText(mBinding.prdDesc1, item.get("description"));
        setText(mBinding.prdDesc2, item.get("description1"));
        setText(mBinding.prdDesc3, item.get("description2"));
        setText(mBinding.prdDimension, item.get("dimension"));
        setText(mBinding.prdBarcode, item.get("barcode"));
    }

    protected void updateDetailUI(Map<String, String> detail) {
        this.detail = detail;
        mBinding.frLocation.setText(detail.get("FR_LOCATION_CODE"));
        mBinding.toLocation.setText(detail.get("TO_LOCATION_CODE"));
        mBinding.fromLocBalance.setText(detail.get("FromBal"));
        mBinding.toLocBalance.setText(detail.get("ToBal"));
        // Every posted line is expected to carry non-null uom_qty and remark. Equal text is not
        // set again, which keeps the cursor in place and skips an extra watcher pass.
        if (!detail.get("uom_qty").equals(mBinding.prdQty.getText().toString())) {
            mBinding.prdQty.setText(detail.get("uom_qty"));
        }
        // Field text falls back to -1 and the stored price to 0, so a blank field always differs
        // and is filled. For example, "" (-1) against "0" (0) sets "0".
        if (NumberUtils.toDouble(mBinding.unitPrice.getText().toString(), -1) != NumberUtils.toDouble(detail.get("price"), 0)) {
            mBinding.unitPrice.setText(detail.get("price"));
        }
        if (!detail.get("remark").equals(mBinding.remark.getText().toString())) {
            mBinding.remark.setText(detail.get("remark"));
        }
        mBinding.nettAmt.setText(MyApplication.formatAmt(detail.get("net_amt")));
        // The loop does not break, so if two UOMs share an id, the last match is selected.
        for (int i = 0; i < uoms.size(); i++) {
            if (uoms.get(i).getStrUomId().equals(detail.get("uom_id"))) {
                mBinding.uomSpinner.setSelection(i);
            }
        }
    }

    protected void actionSelectProduct() {
        startActivityForResult(new Intent(getContext(), ProductListViewA19.class), SELECT_PRODUCT);
    }

    protected void actionScanBarcode() {
        startActivityForResult(new Intent(getContext(), ProductUomsActivity.class), SCAN_BARCODE);
    }

    protected void handleError(ErrorMessage error) {
        String message;
        switch (error.getCode()) {
            case ConsignmentError.NO_UOMS:
                message = getString(R.string.no_uom_avail);
                break;
            case ConsignmentError.SAME_FR_TO_LOC:
                message = getString(R.string.err_from_to_location_same);
                break;
            case ConsignmentError.NO_STOCK_BAL:
                message = getString(R.string.Out_of_Stock);
                break;
            case ConsignmentError.INSUFFICIENT_STOCK_BAL:
                // The message names the line's product code and description, its quantity with UOM
                // code, and the balance at the from location.
                message = getString(R.string.insuff_bal_n, detail.get("PRODUCT_CODE") + " " + detail.get("PRODUCT_DESC"),
                        detail.get("uom_qty") + " " + detail.get("UOM_CODE"), detail.get("FromBal"));
                break;
            default:
                message = error.getMessage();
        }
        SimpleDialog.error(getContext()).setMessage(message).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            // A new line with no product picked has nothing to edit.
            if ((requestCode == SELECT_PRODUCT || requestCode == SCAN_BARCODE) && detail != null && detail.get("item_id") == null) {
                getActivity().finish();
            }
            return;
        }
        if (requestCode == SELECT_PRODUCT) {
            // The product list returns a bundle under the item content URI key; its "id" sets the
            // item and leaves the UOM choice to the view model.
            productVM.setItem(data.getBundleExtra(ItemModel.CONTENT_URI.toString()).getString("id"));
        } else if (requestCode == SCAN_BARCODE) {
            // The barcode screen returns both the item and the UOM, so the scanned UOM is preset.
            productVM.setItem(data.getStringExtra("ItemId"), data.getStringExtra("UomId"));
        }
    }
}
