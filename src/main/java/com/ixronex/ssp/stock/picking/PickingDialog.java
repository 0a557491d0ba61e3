/*
 * Shows one picking line in a full-screen dialog with item labels, a picked/total label, one
 * quantity row per UOM line, a no-stock checkbox, an item image, and update and barcode buttons.
 * The owner pushes data in through the three updateUI overloads, updateNoStock and updateImage. It
 * hears back through four listener interfaces, and any listener left null is skipped. show turns
 * on the loading state, and only updateUI with a detail map turns it off. In view-only mode the
 * quantity fields and the checkbox are disabled and both buttons are hidden.
 */
package com.ixronex.ssp.stock.picking;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.base.BaseDialog;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.GalleryView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PickingItemSubviewBinding;
import com.ixronex.ssp.activities.databinding.PickingUomQtySubviewBinding;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PickingTransModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PickingDialog extends BaseDialog {
    private boolean viewOnly;
    private PickingItemSubviewBinding mBinding;
    /**
     * Holds a fixed MAX_UOM rows, built in initView and attached to uomQtyPanel in initUI; rows
     * with no line are hidden.
     */
    private List<ViewHolder> viewHolders;
    /**
     * The last detail passed to updateUI; the image click reads its item_id.
     */
    private Map<String, String> model;

    private OnUpdateListener onUpdateListener;
    private QtyChangeListener qtyChangeListener;
    private OnScanBarcodeListener onScanBarcodeListener;
    private OnNoStockListener onNoStockListener;

    public PickingDialog(@NonNull Context context, boolean viewOnly) {
        super(context);
        this.viewOnly = viewOnly;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        onUpdateListener = listener;
    }

    public void setQtyChangeListener(QtyChangeListener listener) {
        qtyChangeListener = listener;
    }

    public void setOnScanBarcodeListener(OnScanBarcodeListener listener) {
        onScanBarcodeListener = listener;
    }

    public void setOnNoStockListener(OnNoStockListener listener) {
        onNoStockListener = listener;
    }

    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        viewHolders = new ArrayList<>();

        // Inflate one UOM qty row per possible UOM
        for (int i=0; i<MyApplication.MAX_UOM; i++) {
            PickingUomQtySubviewBinding uBinding = DataBindingUtil.inflate(inflater, R.layout.picking_uom_qty_subview, null, false);
            viewHolders.add(new ViewHolder(uBinding));
        }

        mBinding = DataBindingUtil.inflate(inflater, R.layout.picking_item_subview, null, false);
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initUI() {
        Window window = getWindow();

        if (window != null) {
            // The dialog fills the screen whenever a window exists.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        for (ViewHolder holder : viewHolders) {
            PickingUomQtySubviewBinding uBinding = holder.uBinding;
            mBinding.uomQtyPanel.addView(uBinding.getRoot());
            holder.uBinding.qtyTxt.setEnabled(!viewOnly);
        }

        mBinding.noStkChkbox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked)-> {
            actionNoStock(checked);
        });

        mBinding.updateBtn.setOnClickListener((View view) -> {
            actionUpdate();
        });

        mBinding.barcodeBtn.setOnClickListener((View view) -> {
            actionScanBarcode();
        });

        mBinding.updateBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
        mBinding.barcodeBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
        mBinding.noStkChkbox.setEnabled(!viewOnly);
    }

    @Override
    public void show() {
        super.show();
        showLoading(true);
    }

    public void updateUI(Map<String, String> model) {
        this.model = model;

        setText(mBinding.codeLbl, model.get(ItemModel.CONTENT_URI+"/code"));
        setText(mBinding.descLbl, model.get(ItemModel.CONTENT_URI+"/description"));
        setText(mBinding.dimensionLbl, model.get(ItemModel.CONTENT_URI+"/dimension"));

        String batchNo = model.get("batch_no");
        String expiryDate =model.get("expiry_date");

        setText(mBinding.batchNoLbl, batchNo + ", " + MyApplication.formatDisplayDate(expiryDate), batchNo);

        String totalQty = model.get("Total");
        String pickedQty = model.get("picked_total_qty");
        boolean isNoStock = PickingTransModel.isNoStock(model);
        int total = Integer.parseInt(totalQty);
        int picked = Integer.parseInt(pickedQty);

        // All four total labels are hidden first, so exactly one ends up visible.
        mBinding.successTotalQtyLbl.setVisibility(View.GONE);
        mBinding.partialTotalQtyLbl.setVisibility(View.GONE);
        mBinding.errorTotalQtyLbl.setVisibility(View.GONE);
        mBinding.pendingTotalQtyLbl.setVisibility(View.GONE);

        TextView lbl = null;
        // picked == total is checked first, even with no stock. Otherwise no stock or 0 < picked <
        // total counts as partial, 0 as pending, and anything else, such as above total, as error.
        // With total 10: 10 gives success, 4 partial, 0 pending, 12 error.
        if (picked == total) {
            lbl = mBinding.successTotalQtyLbl;
        } else if ((picked > 0 && picked < total) || isNoStock) {
            lbl = mBinding.partialTotalQtyLbl;
        } else if (picked == 0) {
            lbl = mBinding.pendingTotalQtyLbl;
        } else {
            lbl = mBinding.errorTotalQtyLbl;
        }

        // With no stock, the picked figure is replaced by the no_value string in whichever label
        // was chosen.
        lbl.setText((isNoStock
                ? getContext().getString(R.string.no_value)
                : pickedQty) + "/" + totalQty);

        lbl.setVisibility(View.VISIBLE);
        showLoading(false);
    }

    public void updateUI(List<Map<String, String>> lines) {

        // Holders past the end of lines get null and are hidden, and lines beyond the holder count
        // are dropped. With two lines and three holders, the third row is hidden.
        for (int i=0; i<viewHolders.size(); i++) {
            viewHolders.get(i).setDetail(i<lines.size() ? lines.get(i) : null);
        }
    }

    public void updateNoStock(boolean status) {
        // CompoundButton.setChecked runs the checked-change listener when the state changes, so
        // this also toggles the UOM panel and calls back through onNoStock.
        mBinding.noStkChkbox.setChecked(status);
    }

    protected void setText(TextView lbl, String value) {
        setText(lbl, value, value);
    }

    /**
     * The label shows only when cond is non-blank; otherwise it is GONE and keeps its old text.
     * The batch label passes the batch number here, so a missing batch hides the whole label.
     */
    protected void setText(TextView lbl, String value, String cond) {
        setText(lbl, value, cond != null && !cond.trim().isEmpty());
    }

    protected void setText(TextView lbl, String value, boolean cond) {

        if (cond) {
            lbl.setText(value);
            lbl.setVisibility(View.VISIBLE);
        } else {
            lbl.setVisibility(View.GONE);
        }
    }

    /**
     * When saving is not allowed the button is INVISIBLE rather than GONE, so it keeps its space;
     * in view-only mode it stays GONE.
     */
    public void updateUI(boolean canSaveDetail) {
        if (!viewOnly) {
            mBinding.updateBtn.setVisibility(canSaveDetail ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void updateImage(byte[] imgData) {

        if (imgData != null) {
            Glide.with(getContext())
                    .load(imgData)
                    .crossFade()
                    .fitCenter()
                    .into(mBinding.itemImage);
            // The click reads model, so it depends on updateUI with a detail having run first.
            mBinding.itemImage.setOnClickListener((View v) -> {
                Intent intent = new Intent(getContext(), GalleryView.class);
                intent.putExtra("id", model.get("item_id"));
                getContext().startActivity(intent);
            });
        } else {
            Glide.with(getContext())
                    .load(Integer.valueOf(R.drawable.no_img_avail))
                    .crossFade()
                    .fitCenter()
                    .into(mBinding.itemImage);
        }
    }

    protected void actionUpdate() {
        if (onUpdateListener != null) {
            onUpdateListener.onUpdate();
        }
    }

    protected void actionScanBarcode() {
        if (onScanBarcodeListener != null) {
            onScanBarcodeListener.onScanBarcode();
        }
    }

    protected void actionNoStock(boolean checked) {
        // Checking no stock hides the UOM header and quantity rows before the owner is told.
        mBinding.uomHdrRow.setVisibility(checked ? View.GONE : View.VISIBLE);
        mBinding.uomQtyPanel.setVisibility(checked ? View.GONE : View.VISIBLE);

        if (onNoStockListener != null) {
            onNoStockListener.onNoStock(checked);
        }
    }

    private class ViewHolder {
        protected PickingUomQtySubviewBinding uBinding;
        protected Map<String, String> detail;

        public ViewHolder(PickingUomQtySubviewBinding uBinding) {
            this.uBinding = uBinding;
            initUI();
        }

        protected void initUI() {
            // Each edit is reported with the UOM line's id. Blank text is sent as "0", and any
            // other text is sent as typed, untrimmed.
            uBinding.qtyTxt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (detail != null && qtyChangeListener != null) {
                        String detailId = detail.get(UomModel.CONTENT_URI+"/id");

                        String qty = "0";
                        if (!"".equalsIgnoreCase(editable.toString().trim())) {
                            qty = editable.toString();
                        }

                        qtyChangeListener.onQtyChange(detailId, qty);
                    }
                }
            });
        }

        public void setDetail(Map<String, String> detail) {
            // detail is set before setText, so the watcher fires for the new line and reports its
            // loaded Qty back through the listener.
            this.detail = detail;

            if (detail != null) {
                uBinding.uomLbl.setText(detail.get(UomModel.CONTENT_URI+"/code"));
                uBinding.qtyTxt.setText(detail.get("Qty"));
                uBinding.qtyLbl.setText(detail.get("ReqQty") != null ? detail.get("ReqQty") : "");

                String focus = detail.get("Focus");

                // Focus "1" marks the row to edit: the field takes focus, selects its text and
                // forces the soft keyboard open.
                if ("1".equals(focus)) {
                    uBinding.qtyTxt.requestFocus();
                    uBinding.qtyTxt.selectAll();
                    InputMethodManager  imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(uBinding.qtyTxt, InputMethodManager.SHOW_FORCED);
                }
                uBinding.uomRow.setVisibility(View.VISIBLE);
            } else {
                uBinding.uomRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fired by the update button.
     */
    public interface OnUpdateListener{
        void onUpdate();
    }

    /**
     * Fired on every edit of a UOM quantity field, with that line's UOM id.
     */
    public interface QtyChangeListener{
        void onQtyChange(String detailId, String qty);
    }

    /**
     * Fired by the dialog's barcode button.
     */
    public interface OnScanBarcodeListener {
        void onScanBarcode();
    }

    /**
     * Fired whenever the no-stock checkbox changes, including changes made through updateNoStock.
     */
    public interface OnNoStockListener{
        void onNoStock(boolean noStock);
    }
}
