/*
 * Shows the stock rows available for a transfer, lets the user type a quantity on each row, and
 * passes filtering and saving to a StkTransferQtysViewModel that is scoped to the host activity.
 * initProperties reads the default from and to location ids from the activity intent, and
 * bindViewModels later hands them to the ViewModel's init, so the ids have to be read first. The
 * fragment observes the ViewModel's product list, applied filter form, match count and saved flag,
 * and closes the activity once the saved flag is true. Rows that share an item id are drawn as one
 * group: only the first row shows the product header, and only the last row shows a divider. The
 * product search dialog edits the filter form, and item group picks come back through
 * onActivityResult.
 */
package com.ixronex.ssp.stock.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.GalleryView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkTransferQtyButtonsBinding;
import com.ixronex.ssp.activities.databinding.StkTransferQtySubviewBinding;
import com.ixronex.ssp.itemgroup.ItemGroupsActivity;
import com.ixronex.ssp.itemgroup1.ItemGroup1sActivity;
import com.ixronex.ssp.itemgroup2.ItemGroup2sActivity;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.product.ProductForm;
import com.ixronex.ssp.product.ProductSearchDialog;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.widgets.LazyLoadImage;

import java.util.List;
import java.util.Map;

public class StkTransferQtysFragment extends SimpleRecyclerFragment<Map<String, String>, StkTransferQtySubviewBinding> implements ProductSearchDialog.ProductSearchActions {
    /**
     * Request codes passed to startActivityForResult; onActivityResult routes 10, 11 and 12 to
     * addGroup1Id, addGroup2Id and addGroup3Id respectively.
     */
    public static final int ADD_ITEM_GROUP = 10;
    public static final int ADD_ITEM_GROUP_1 = 11;
    public static final int ADD_ITEM_GROUP_2 = 12;
    public static final int SCAN_BARCODE = 20;

    protected boolean moStkTfrHideImg;
    protected ProductSearchDialog dialog;
    protected StkTransferQtysViewModel stkTransferQtysVM;
    protected StkTransferQtyButtonsBinding bBinding;
    protected SysSettings sysSettings;
    protected String fromId;
    protected String toId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching so that initUI can put its root into postPanel; bBinding has
        // to exist before initUI uses it.
        bBinding = DataBindingUtil.inflate(inflater, R.layout.stk_transfer_qty_buttons, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is bound here and not earlier because the observers need
        // getViewLifecycleOwner and the provider is scoped to the activity.
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        autoDivider = false;
        sysSettings = new SysSettings();
        // Read once; the row renderer uses this flag on every row to hide or load the product
        // image.
        moStkTfrHideImg = sysSettings.isMoStkTfrHideImg();
        Intent intent = this.getActivity().getIntent();
        // When the intent has no extras, fromId and toId stay null and are still passed to the
        // ViewModel's init.
        if (intent != null) {
            fromId = intent.getStringExtra("DefaultFromId");
            toId   = intent.getStringExtra("DefaultToId");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.searchText.setOnClickListener(v -> this.actionFilter());
        // The field is not focusable, so a tap opens the search dialog through actionFilter
        // instead of showing the keyboard.
        mBinding.searchText.setFocusable(false);
        mBinding.searchPanel.setVisibility(View.VISIBLE);

        mBinding.clearBtn.setOnClickListener(v -> this.clearForm());
        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);
        // Save collects the rows whose quantity is above zero, and the fragment then finishes the
        // activity through the saved observer.
        bBinding.btnSave.setOnClickListener(v -> this.actionAddItem());
    }

    protected void actionAddItem() {
        stkTransferQtysVM.save();
    }

    protected void actionFilter() {
        // The dialog is built once, so the form observer is registered only once no matter how
        // often the search field is tapped.
        if (dialog == null) {
            dialog = new ProductSearchDialog(this.getContext(), false, false);
            dialog.setActions(this);
            stkTransferQtysVM.getFormLD().observe(this.getViewLifecycleOwner(), (form) -> dialog.setForm(form));
        }
        dialog.show();
    }

    protected void bindViewModels() {
        stkTransferQtysVM = new ViewModelProvider(getActivity()).get(StkTransferQtysViewModel.class);
        stkTransferQtysVM.getProducts().observe(getViewLifecycleOwner(), (data) -> setData(data));
        stkTransferQtysVM.getMFormLD().observe(getViewLifecycleOwner(), form -> this.updateMForm(form));
        stkTransferQtysVM.getCount().observe(getViewLifecycleOwner(), count -> this.updateUICount(count));
        stkTransferQtysVM.getSaved().observe(getViewLifecycleOwner(), (b) -> {
            if (b) {
                getActivity().finish();
            }
        });

        // init runs after every observer is registered; it posts the product list and the count,
        // and the observers above receive them.
        stkTransferQtysVM.init(fromId, toId);
    }

    @Override
    protected void updateListUI(List<Map<String, String>> d) {
        // Only toggles the empty label; the rows themselves come in through setData in
        // bindViewModels.
        mBinding.noResultLbl.setVisibility(d.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void updateMForm(ProductForm form) {
        mBinding.searchText.setText(form.getKeyword());
        // For example, two active filters show "(2)" beside the search text, and zero filters hide
        // the label.
        int count = form.getFiltersCount();
        if (count > 0) {
            mBinding.infoLbl.setText("(" + count + ")");
            mBinding.infoLbl.setVisibility(View.VISIBLE);
        } else {
            mBinding.infoLbl.setVisibility(View.GONE);
        }
    }

    protected void updateUICount(int count) {
        // The count is the number of distinct item ids, not rows, and a count of zero clears the
        // hint.
        String message = count == 0 ? "" : getString(com.rallevia.barcode.R.string.n_matches_found, count);
        mBinding.hintLbl.setText(message);
    }

    @Override
    protected SimpleLayoutRenderer<StkTransferQtySubviewBinding> initLayoutRenderer() {
        return (p) -> this.inflate(p, R.layout.stk_transfer_qty_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, StkTransferQtySubviewBinding> initRowConfigurer() {
        return (b, rowData) -> {
            // Typed text is parsed as an integer, and an empty or non-numeric entry is stored as
            // 0; for example "12" is stored as "12" and "" or "1.5" as "0".
            b.qtyTxt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(editable.toString());
                    } catch (NumberFormatException nfe) {
                    }
                    // Saved under Qty, which is the key that the ViewModel's getDetails reads when
                    // the user saves.
                    rowData.getCurrentData().put("Qty", String.valueOf(value));
                }
            });
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, StkTransferQtySubviewBinding> initRowRenderer() {
        return (position, data, b, d) -> {
            String itemId = data.get("id");
            // A row starts a new product group at position 0 or when its id differs, ignoring
            // case, from the previous row's id; the ids A, A, B give true, false, true.
            boolean isFirst = position == 0?true : !itemId.equalsIgnoreCase(d.get(position - 1).get("id"));
            String batchNo = data.get("batch_no");
            String batchExpiryDate = data.get("expiry_date");
            // The batch panel needs a non-empty batch_no, and the ViewModel sets rows without a
            // batch to "", so those rows never show it.
            boolean showBatch = batchNo != null && !batchNo.isEmpty();
            if (position != 0 && showBatch) {
                String previousBatchNo   = d.get(position - 1).get("batch_no");
                String previousExpiryDate= d.get(position - 1).get("expiry_date");

                // After row 0, a batch row shows its panel only when it starts a product group or
                // its batch number or expiry differs from the previous row; two rows A/B1 with the
                // same expiry show the panel once.
                showBatch = isFirst || !batchNo.equalsIgnoreCase(previousBatchNo) || !batchExpiryDate.equalsIgnoreCase(previousExpiryDate);
            }

            if (isFirst) {
                setText(b.productCode, data.get("code"));
                setText(b.productName, data.get("description"));
                b.productPanel.setVisibility(View.VISIBLE);
            } else {
                b.productPanel.setVisibility(View.GONE);
            }

            if (showBatch) {
                b.batchNoLbl.setText(BatchNo.displayBatchInfo(data));
                b.batchPanel.setVisibility(View.VISIBLE);

                b.batchFromCodeLbl.setText(data.get("FromCode"));
                b.batchFromBalLbl.setText(data.get("FromBal"));
                b.batchToCodeLbl.setText(data.get("ToCode"));
                b.batchToBalLbl.setText(data.get("ToBal"));
            } else {
                b.batchPanel.setVisibility(View.GONE);
            }

            // Product-level balances appear only on the first row of a product that has no batch
            // panel; batch rows show their balances inside the batch panel.
            if (isFirst && !showBatch) {
                b.fromCodeLbl.setText(data.get("FromCode"));
                b.fromBalLbl.setText(data.get("FromBal"));
                b.toCodeLbl.setText(data.get("ToCode"));
                b.toBalLbl.setText(data.get("ToBal"));
                b.balPanel.setVisibility(View.VISIBLE);
            } else {
                b.balPanel.setVisibility(View.GONE);
            }

            b.uomCode.setText(data.get(UomModel.CONTENT_URI + "/code"));

            // Falls back to "0" when the row has no Qty entry.
            String qty = "0";
            if (data.get("Qty") != null) {
                qty = data.get("Qty");
            }
            // setText fires the row's text watcher, which writes the parsed value back under Qty.
            b.qtyTxt.setText(qty);


            boolean isLast = position == adapter.size() - 1;
            // A row ends its group when it is the last adapter position or the next row has a
            // different id; position + 1 is read only when the row is not last.
            isLast = isLast ? isLast : !itemId.equalsIgnoreCase(d.get(position + 1).get("id"));

            b.itemDivider.setVisibility(isLast ? View.VISIBLE : View.GONE);
            b.productImage.setVisibility(moStkTfrHideImg?View.GONE:View.VISIBLE);
            // The image is loaded only when images are not hidden; showLoading sets the loading
            // state before the lazy load runs.
            if (!moStkTfrHideImg) {
                showLoading(b.productImage);
                this.loadItemImage(b.productImage, itemId);
            }
        };
    }

    private void loadItemImage(ImageView imageView, String itemId) {
        // Uses no_img_avail as the fallback image; tapping the image opens GalleryView with the
        // item id as the "id" extra.
        new LazyLoadImage(R.drawable.no_img_avail, (v) -> {
            Intent intent = new Intent(this.getContext(), GalleryView.class);
            intent.putExtra("id", itemId);
            startActivity(intent);
        }, false).execute(this.getContext(), imageView, itemId);
    }

    

    // Start ProductSearchActions
    @Override
    public void scanBarcode() {
    }

    @Override
    public void setKeyword(String keyword) {
        // Changes only the editable form; the list is not filtered again until search copies that
        // form into the applied one.
        stkTransferQtysVM.setKeyword(keyword);
    }

    @Override
    public void setStockCheck(boolean stockCheck) {
    }

    @Override
    public void resetForm() {
        stkTransferQtysVM.resetForm();
    }

    public void clearForm() {
        // Resets both the applied and the editable form, then filters the full list again.
        stkTransferQtysVM.clearForm();
    }

    @Override
    public void search() {
        stkTransferQtysVM.search();
    }

    @Override
    public void addGroup1Id() {
        Intent intent = new Intent(this.getContext(), ItemGroupsActivity.class);
        startActivityForResult(intent, ADD_ITEM_GROUP);
    }

    @Override
    public void addGroup2Id() {
        Intent intent = new Intent(this.getContext(), ItemGroup1sActivity.class);
        startActivityForResult(intent, ADD_ITEM_GROUP_1);
    }

    @Override
    public void addGroup3Id() {
        Intent intent = new Intent(this.getContext(), ItemGroup2sActivity.class);
        startActivityForResult(intent, ADD_ITEM_GROUP_2);
    }

    @Override
    public void removeGroup1Id(String id) {
        stkTransferQtysVM.removeGroup1Id(id);
    }

    @Override
    public void removeGroup2Id(String id) {
        stkTransferQtysVM.removeGroup2Id(id);
    }

    @Override
    public void removeGroup3Id(String id) {
        stkTransferQtysVM.removeGroup3Id(id);
    }
    // End ProductSearchActions

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK go to the superclass; an OK result with any other request code
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            String id;
            switch(requestCode) {
                // Each picker returns its choice as the "id" extra, and the ViewModel ignores ids
                // that do not resolve to a group.
                case ADD_ITEM_GROUP:
                    id = data.getStringExtra("id");
                    stkTransferQtysVM.addGroup1Id(id);
                    break;
                case ADD_ITEM_GROUP_1:
                    id = data.getStringExtra("id");
                    stkTransferQtysVM.addGroup2Id(id);
                    break;
                case ADD_ITEM_GROUP_2:
                    id = data.getStringExtra("id");
                    stkTransferQtysVM.addGroup3Id(id);
                    break;
                default:
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
