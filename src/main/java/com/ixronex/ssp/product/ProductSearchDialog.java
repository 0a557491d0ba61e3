/*
 * Full-screen product filter dialog that never edits the filter itself. Each user change is
 * forwarded to the ProductSearchActions callback when one is set: keyword, stock checkbox, adding
 * or removing group filters, reset, barcode scan and search. The displayed state comes only from a
 * ProductForm passed to setForm. updateUI copies it into the search box, the checkbox and the
 * three group lists. updateUI does nothing until both the layout binding and the form exist, so
 * setForm may be called before or after the views are built. After a callback changes the form,
 * updateUI or setForm must run again for the dialog to show it.
 */
package com.ixronex.ssp.product;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;

import com.rallevia.frameworkui.base.BaseDialog;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ProductSearchSubviewBinding;
import com.ixronex.ssp.filter.FilterListItem;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own TextWatcher on the search box, so every edit reaches the keyword callback.
 */
public class ProductSearchDialog extends BaseDialog implements TextWatcher {

    private ProductSearchSubviewBinding mBinding;
    private ProductSearchActions actions;
    /**
     * hasScanBarcode and hasStock only toggle the visibility of the barcode button and the stock
     * panel in initUI; the one-argument constructor shows both.
     */
    private boolean hasScanBarcode;
    private boolean hasStock;

    private ProductForm form;

    public ProductSearchDialog(Context context) {
        this(context, true, true);
    }

    public ProductSearchDialog(Context context, boolean hasScanBarcode, boolean hasStock) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.hasScanBarcode = hasScanBarcode;
        this.hasStock = hasStock;
    }

    public void setActions(ProductSearchActions actions) {
        this.actions = actions;
    }

    @Override
    protected void initView() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.product_search_subview, null, false);
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initUI() {
        Window window = getWindow();
        if(window != null) {
            // Stretching the window to match the parent makes the dialog fill the screen instead
            // of wrapping its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Returning true consumes every editor action, but only the IME search action runs a
        // search, which also closes the dialog.
        mBinding.searchTxt.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH){
                actionSearch();
            }

            return true;
        });

        // Group captions come from system settings, with the Group, Category and Brand strings as
        // defaults.
        mBinding.group1Lbl.setText(MyApplication.getSystemSettings("moLblItemGroup", getContext().getString(R.string.Group)));
        mBinding.group2Lbl.setText(MyApplication.getSystemSettings("moLblItemGroup1", getContext().getString(R.string.Category)));
        mBinding.group3Lbl.setText(MyApplication.getSystemSettings("moLblItemGroup2", getContext().getString(R.string.Brand)));

        mBinding.group1List.setDeleteListItemListener((i, filterListItem) -> {
            // Each chip's value is the raw group map stored by updateUI, so its "id" entry
            // identifies the filter to remove.
            Map<String, String> g1 = (Map<String, String>) filterListItem.getValue();
            String id = g1.get("id");
            if(actions != null)
            {
                actions.removeGroup1Id(id);
            }
        });

        mBinding.group2List.setDeleteListItemListener((i, filterListItem) -> {
            Map<String, String> g2 = (Map<String, String>) filterListItem.getValue();
            String id = g2.get("id");
            if(actions != null)
            {
                actions.removeGroup2Id(id);
            }
        });

        mBinding.group3List.setDeleteListItemListener((i, filterListItem) -> {
            Map<String, String> g3 = (Map<String, String>) filterListItem.getValue();
            String id = g3.get("id");
            if(actions != null)
            {
                actions.removeGroup3Id(id);
            }
        });

        mBinding.stockChkbx.setOnCheckedChangeListener((compoundButton, isChecked) -> actionStockCheck(isChecked));

        mBinding.backBtn.setOnClickListener(view -> dismiss());

        // Registered before updateUI runs, so filling the search box from the form also fires
        // afterTextChanged and sends the form's own keyword back through setKeyword.
        mBinding.searchTxt.addTextChangedListener(this);

        // Clearing goes through the text watcher, so it also sends an empty keyword and hides this
        // button.
        mBinding.clearBtn.setOnClickListener(view -> mBinding.searchTxt.setText(""));

        mBinding.addGroup1Btn.setOnClickListener(view -> actionAddItemGroup());

        mBinding.addGroup2Btn.setOnClickListener(view -> actionAddItemGroup1());

        mBinding.addGroup3Btn.setOnClickListener(view -> actionAddItemGroup2());

        mBinding.barcodeBtn.setOnClickListener(view -> actionScanBarcode());

        mBinding.resetBtn.setOnClickListener(view -> actionReset());

        mBinding.searchBtn.setOnClickListener(view -> actionSearch());

        mBinding.barcodeBtn.setVisibility(hasScanBarcode?View.VISIBLE:View.GONE);
        mBinding.stockPanel.setVisibility(hasStock?View.VISIBLE:View.GONE);

        updateUI();
    }

    public void setForm(ProductForm form) {
        this.form = form;
        updateUI();
    }

    public void updateUI() {
        if(mBinding == null || form == null) {
            return;
        }

        // setText and setChecked fire the listeners added in initUI; the checkbox callback runs
        // only if the checked state actually changes.
        mBinding.searchTxt.setText(form.getKeyword());
        mBinding.stockChkbx.setChecked(form.isShowStock());

        // Each group map is shown as "code - description", and the map itself is kept as the item
        // value for the delete listeners.
        List<FilterListItem> g1 = new ArrayList<>();
        for(Map<String, String> g: form.getItemGroup1()) {
            FilterListItem item = new FilterListItem(g.get("code") + " - " + g.get("description"), g);
            g1.add(item);
        }

        List<FilterListItem> g2 = new ArrayList<>();
        for(Map<String, String> g: form.getItemGroup2()) {
            FilterListItem item = new FilterListItem(g.get("code") + " - " + g.get("description"), g);
            g2.add(item);
        }

        List<FilterListItem> g3 = new ArrayList<>();
        for(Map<String, String> g: form.getItemGroup3()) {
            FilterListItem item = new FilterListItem(g.get("code") + " - " + g.get("description"), g);
            g3.add(item);
        }

        mBinding.group1List.setData(g1);
        mBinding.group2List.setData(g2);
        mBinding.group3List.setData(g3);
    }

    /**
     * The dialog closes after a search even when no actions are set.
     */
    private void actionSearch() {
        if(actions != null) {
            actions.search();
        }

        dismiss();
    }

    private void actionReset() {
        if(actions != null) {
            actions.resetForm();
        }
    }

    private void actionAddItemGroup() {
        if(actions != null) {
            actions.addGroup1Id();
        }
    }

    private void actionAddItemGroup1() {
        if(actions != null) {
            actions.addGroup2Id();
        }
    }

    private void actionAddItemGroup2() {
        if(actions != null) {
            actions.addGroup3Id();
        }
    }

    private void actionScanBarcode() {
        if(actions != null) {
            actions.scanBarcode();
        }
    }

    private void actionStockCheck(boolean isChecked) {
        if(actions != null) {
            actions.setStockCheck(isChecked);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(actions != null) {
            actions.setKeyword(editable.toString());
        }

        // The clear button appears only when the text has non-blank content; for example "  "
        // hides it.
        mBinding.clearBtn.setVisibility(editable.toString().trim().length() > 0 ? View.VISIBLE:View.GONE);
    }

    /**
     * Add methods take no id, so choosing which group to add is left to the implementer; remove
     * methods receive the id from the deleted chip's map.
     */
    public interface ProductSearchActions {
        public void setKeyword(String keyword);
        public void setStockCheck(boolean isChecked);
        public void addGroup1Id();
        public void removeGroup1Id(String id);
        public void addGroup2Id();
        public void removeGroup2Id(String id);
        public void addGroup3Id();
        public void removeGroup3Id(String id);
        public void resetForm();
        public void scanBarcode();
        public void search();
    }
}
