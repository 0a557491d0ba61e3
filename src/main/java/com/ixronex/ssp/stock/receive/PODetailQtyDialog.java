/*
 * Shows one purchase-order line in a full-screen dialog. The header carries the item code,
 * description, dimension and image, plus a received/ordered quantity summary, and below it sit up
 * to MyApplication.MAX_UOM rows of per-unit quantity inputs. initView creates every row binding
 * and the main binding, and initUI then attaches those rows, so initView has to run first.
 * updateUI(Map) fills the header and keeps the map for the image click, while updateUI(List) fills
 * the rows by index. Typing in a row reaches QtyChangeListener, and the update button reaches
 * OnUpdateListener.
 */
package com.ixronex.ssp.stock.receive;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.ixronex.ssp.model.PrchOdrDtlModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PODetailQtyDialog extends BaseDialog {
    private PickingItemSubviewBinding mBinding;
    private List<ViewHolder> viewHolders;
    /**
     * Header map from the last updateUI(Map) call; the image click reads "item_id" from it.
     */
    private Map<String, String> model;
    private OnUpdateListener onUpdateListener;
    private QtyChangeListener qtyChangeListener;

    public interface OnUpdateListener {
        void onUpdate();
    }

    public PODetailQtyDialog(@NonNull Context context) {
        super(context);

        // Window features must be requested before content is added, and content is only set later
        // in initView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public void setQtyChangeListener(QtyChangeListener listener) {
        this.qtyChangeListener = listener;
    }

    @Override
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());

        viewHolders = new ArrayList<>();

        // Every slot gets a row binding up front; rows without a line are hidden later instead of
        // being removed.
        for (int x = 0; x < MyApplication.MAX_UOM; x++) {
            PickingUomQtySubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.picking_uom_qty_subview, null, false);
            viewHolders.add(new ViewHolder(binding));
        }

        mBinding = DataBindingUtil.inflate(inflater, R.layout.picking_item_subview, null, false);

        this.setContentView(mBinding.getRoot());
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void initUI() {
        Window window = this.getWindow();
        if (window != null) {
            // Stretches the dialog to fill the screen in both directions.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Rows are added in list order, so holder i is the i-th row in uomQtyPanel and receives
        // lines.get(i).
        for (ViewHolder holder: viewHolders) {
            PickingUomQtySubviewBinding uBinding = holder.uBinding;
            //noinspection ConstantConditions
            mBinding.uomQtyPanel.addView(uBinding.getRoot());
        }

        // The layout's no-stock panel and barcode button are hidden in this dialog.
        mBinding.noStkPanel.setVisibility(View.GONE);
        mBinding.barcodeBtn.setVisibility(View.GONE);
    }

    @SuppressWarnings("ConstantConditions")
    protected void updateUI(Map<String, String> model) {
        this.model = model;

        setText(mBinding.codeLbl, model.get(ItemModel.CONTENT_URI + "/code"));
        setText(mBinding.descLbl, model.get(ItemModel.CONTENT_URI + "/description"));
        setText(mBinding.dimensionLbl, model.get(ItemModel.CONTENT_URI + "/dimension"));

        // A missing or non-numeric "qty" counts as 0 through toInt.
        int totalQty = toInt(model.get("qty"));
        int poQty = toInt(model.get(PrchOdrDtlModel.CONTENT_URI + "/qty"));
        String summaryQty = totalQty +"/"+poQty;

        boolean updateVisible = true;
        TextView textView;

        // Equality is tested first, so 0/0 shows success, not pending. 12/10 shows the error label
        // and hides the update button, 0/10 shows pending, and 4/10 shows partial.
        if (poQty == totalQty) {
            textView = mBinding.successTotalQtyLbl;
        } else if (totalQty > poQty) {
            textView = mBinding.errorTotalQtyLbl;
            updateVisible = false;
        } else if (totalQty == 0) {
            textView = mBinding.pendingTotalQtyLbl;
        } else {
            textView = mBinding.partialTotalQtyLbl;
        }
        textView.setText(summaryQty);
        // Exactly one of the four summary labels ends up visible: the one picked above.
        mBinding.successTotalQtyLbl.setVisibility(textView == mBinding.successTotalQtyLbl ? View.VISIBLE : View.GONE);
        mBinding.errorTotalQtyLbl.setVisibility(textView == mBinding.errorTotalQtyLbl ? View.VISIBLE : View.GONE);
        mBinding.pendingTotalQtyLbl.setVisibility(textView == mBinding.pendingTotalQtyLbl ? View.VISIBLE : View.GONE);
        mBinding.partialTotalQtyLbl.setVisibility(textView == mBinding.partialTotalQtyLbl ? View.VISIBLE : View.GONE);
        mBinding.updateBtn.setVisibility(updateVisible ? View.VISIBLE : View.GONE);

        mBinding.batchNoLbl.setVisibility(View.GONE);

        // The listener field is read when the click happens, so a listener set after updateUI
        // still gets the click.
        mBinding.updateBtn.setOnClickListener(v -> {
            OnUpdateListener updateListener = this.onUpdateListener;

            if (updateListener != null) {
                updateListener.onUpdate();
            }
        });
    }

    /**
     * Rows past lines.size() get null and are hidden, and lines past MAX_UOM are not shown. With 2
     * lines and 4 rows, rows 0 and 1 show and rows 2 and 3 hide.
     */
    protected void updateUI(List<Map<String, String>> lines) {
        for (int i = 0; i < viewHolders.size(); i++) {
            ViewHolder holder = viewHolders.get(i);
            Map<String, String> detail = i < lines.size() ? lines.get(i) : null;

            holder.setDetail(detail);
        }
    }

    /**
     * Any parse failure, including a null value, yields 0.
     */
    protected int toInt(String value) {
        int intQty = 0;
        try {
            intQty = Integer.parseInt(value);
        } catch (Exception ex) {
            intQty = 0;
        }
        return intQty;
    }


    /**
     * Given bytes, loads them and makes the image open GalleryView with the header's item_id;
     * given null, shows the no-image drawable instead.
     */
    public void updateImage(byte[] image) {
        if (image != null) {
            Glide.with(this.getContext())
                    .load(image)
                    .crossFade()
                    .fitCenter()
                    .into(mBinding.itemImage);

            mBinding.itemImage.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), GalleryView.class);
                intent.putExtra("id", model.get("item_id"));

                getContext().startActivity(intent);
            });
        } else {
            Glide.with(this.getContext())
                    .load(R.drawable.no_img_avail)
                    .crossFade()
                    .fitCenter()
                    .into(mBinding.itemImage);
        }
    }

    /**
     * The value is both the text and its own visibility check.
     */
    protected void setText(TextView textView, String value) {
        this.setText(textView, value, value);
    }

    /**
     * The view shows value only when checker is non-null and not blank after trimming; otherwise
     * it is hidden.
     */
    protected void setText(TextView textView, String value, String checker) {
        this.setText(textView, value, checker != null && !checker.trim().isEmpty());
    }

    protected void setText(TextView textView, String value, boolean condition) {
        if (condition) {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the row's "uom_id" and the quantity text whenever a row's field changes.
     */
    public interface QtyChangeListener {
        void onQtyChange(String uomId, String qty);
    }

    /**
     * One row of the quantity panel; detail is null while the row is unused.
     */
    private class ViewHolder {
        protected PickingUomQtySubviewBinding uBinding;
        protected Map<String, String> detail;

        public ViewHolder(PickingUomQtySubviewBinding uBinding) {
            this.uBinding = uBinding;
            // The watcher is attached once, but it reads detail each time it fires, so rebinding
            // changes which uom_id it reports.
            initUI();
        }

        public void setDetail(Map<String, String> detail) {
            // Assigned before setting qtyTxt so the watcher, fired by that setText, reports under
            // this line's uom_id.
            this.detail = detail;

            if (detail != null) {
                uBinding.uomLbl.setText(detail.get(UomModel.CONTENT_URI + "/code"));
                uBinding.qtyTxt.setText(detail.get("qty"));
                uBinding.qtyLbl.setText(detail.get("ReqQty") != null ? detail.get("ReqQty") : "");
                // A "Focus" value of "1" selects the quantity text and forces the soft keyboard
                // open.
                if ("1".equals(detail.get("Focus"))){
                    uBinding.qtyTxt.selectAll();
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //noinspection ConstantConditions
                    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                uBinding.uomRow.setVisibility(View.VISIBLE);
            } else {
                uBinding.uomRow.setVisibility(View.GONE);
            }
        }

        protected void initUI() {
            uBinding.qtyTxt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Unused rows report nothing.
                    if (detail != null){
                        if (qtyChangeListener != null){
                            String uomId = detail.get("uom_id");
                            // Blank or whitespace-only input is reported as "0"; anything else
                            // passes untrimmed, so " 5 " is sent as " 5 ".
                            String value = !"".equalsIgnoreCase(s.toString().trim()) ? s.toString() : "0";

                            qtyChangeListener.onQtyChange(uomId, value);
                        }

                    }

                }
            });
        }
    }
}
