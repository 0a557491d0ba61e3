/*
 * Full-screen dialog for editing customer list filters: keyword, areas, three category levels,
 * salesman codes, debt interval, sort order and last-sale age. It holds no filter state of its
 * own. Every user change is forwarded to the CustomerFilterAction given at construction, and
 * setForm pushes a CustomerFilterForm back into the widgets. The spinner adapters are built in
 * initUI and must exist before setForm is called, because updateUI walks them. The back button,
 * the search button and the keyboard search action all close through dismiss, which first asks the
 * action to apply the form.
 */
package com.ixronex.ssp.customer.filter;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.rallevia.frameworkui.base.BaseDialog;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CustFilterSubviewBinding;
import com.ixronex.ssp.filter.FilterListItem;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.SortType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerFilterDialog extends BaseDialog {
    protected CustFilterSubviewBinding mBinding;
    /**
     * Latest form passed to setForm, which also copies it into the widgets.
     */
    protected CustomerFilterForm form;
    protected SysSettings sysSettings;
    /**
     * Each adapter pairs a label with the enum value that is sent to the action, and updateUI
     * matches form values against these values to choose spinner positions.
     */
    protected SpinnerAdapter debtAdapter, sortAdapter, lsAdapter;
    protected CustomerFilterAction action;

    public CustomerFilterDialog(Context context, CustomerFilterAction action) {
        super(context);

        sysSettings = new SysSettings(getContext());
        this.action = action;
        // Android requires window features to be requested before content is set, and initView
        // sets the content, so this call has to happen here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initView() {
        // The layout is inflated without a parent, and the binding is kept so that initUI and
        // updateUI can reach every widget.
        mBinding = (CustFilterSubviewBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.cust_filter_subview, null, false);
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initUI() {
        fullscreen();

        mBinding.groupLbl.setText(sysSettings.getCustCatLbl());
        mBinding.group1Lbl.setText(sysSettings.getCustCat1Lbl());
        mBinding.group2Lbl.setText(sysSettings.getCustCat2Lbl());

        // Every change forwards the whole current text to the action as the keyword, so the form
        // keeps in step while the user types.
        mBinding.searchTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setKeyword(s.toString());
            }
        });

        // Only the IME search action closes (and so applies) the dialog; returning true consumes
        // every editor action, so other actions do nothing.
        mBinding.searchTxt.setOnEditorActionListener((textView, i, keyEvent) -> {
            if(i == EditorInfo.IME_ACTION_SEARCH) {
                dismiss();
            }
            return true;
        });

        mBinding.addAreaBtn.setOnClickListener((v) -> actionAddArea());
        // A delete tap casts the item value back to the row map that updateUI stored and passes
        // its "id" entry to the action; the same pattern repeats for all five lists.
        mBinding.areaList.setDeleteListItemListener((position, item) -> {
            Map<String,String> data = (Map<String,String>)item.getValue();
            action.removeArea(data.get("id"));
        });

        mBinding.addGroupBtn.setOnClickListener((v) -> action.addCategory());
        mBinding.groupList.setDeleteListItemListener((position, item) -> {
            Map<String,String> data = (Map<String,String>)item.getValue();
            action.removeCategory(data.get("id"));
        });

        mBinding.addGroup1Btn.setOnClickListener((v) -> action.addCategory1());
        mBinding.group1List.setDeleteListItemListener((position, item) -> {
            Map<String,String> data = (Map<String,String>)item.getValue();
            action.removeCategory1(data.get("id"));
        });

        mBinding.addGroup2Btn.setOnClickListener((v) -> action.addCategory2());
        mBinding.group2List.setDeleteListItemListener((position, item) -> {
            Map<String,String> data = (Map<String,String>)item.getValue();
            action.removeCategory2(data.get("id"));
        });

        mBinding.addSalesmanCodeBtn.setOnClickListener((v) -> action.addSalesmanCode());
        mBinding.salesmanCodeList.setDeleteListItemListener((position, item) -> {
            Map<String,String> data = (Map<String,String>)item.getValue();
            action.removeSalesmanCode(data.get("id"));
        });

        // These adapters must be filled before setForm is called, because updateUI iterates them
        // to find the matching positions.
        initDebtSpinner();
        initSortSpinner();
        initLastSalesSpinner();

        mBinding.barcodeBtn.setOnClickListener((v) -> actionScanBarcode());
        // Back and search both only dismiss, and dismiss applies the form, so closing with back
        // still commits the edits.
        mBinding.backBtn.setOnClickListener((v) -> dismiss());
        mBinding.resetBtn.setOnClickListener((v) -> actionReset());
        mBinding.searchBtn.setOnClickListener((v) -> dismiss());
    }

    protected void initDebtSpinner() {
        this.debtAdapter = new SpinnerAdapter(getContext());
        mBinding.debtSpinner.setAdapter(this.debtAdapter);
        mBinding.debtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerItem item = CustomerFilterDialog.this.debtAdapter.getItem(i);
                // The first entry is labelled R.string.all and carries null, so selecting it sends
                // a null interval to the action.
                action.setDebtInterval((DebtInterval)item.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Insertion order fixes the positions: 0 is the null entry, then 1 to 6 hold LESS_30
        // through MORE_OR_EQUAL_150.
        this.debtAdapter.add(new SpinnerItem(getContext().getString(R.string.all), null));
        this.debtAdapter.add(new SpinnerItem(getContext().getString(R.string.show_debt_less_30), DebtInterval.LESS_30));
        this.debtAdapter.add(new SpinnerItem(getContext().getString(R.string.show_debt_less_60), DebtInterval.LESS_60));
        this.debtAdapter.add(new SpinnerItem(getContext().getString(R.string.show_debt_less_90), DebtInterval.LESS_90));
        this.debtAdapter.add(new SpinnerItem(getContext().getString(R.string.show_debt_less_120), DebtInterval.LESS_120));
        this.debtAdapter.add(new SpinnerItem(getContext().getString(R.string.show_debt_less_150), DebtInterval.LESS_150));
        this.debtAdapter.add(new SpinnerItem(getContext().getString(R.string.show_debt_more_150), DebtInterval.MORE_OR_EQUAL_150));
    }

    protected void initLastSalesSpinner() {
        this.lsAdapter = new SpinnerAdapter(getContext());
        mBinding.lsSpinner.setAdapter(lsAdapter);
        mBinding.lsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = CustomerFilterDialog.this.lsAdapter.getItem(position);
                // As with debt, the first entry carries null, so choosing it passes null to the
                // action.
                action.setLastSalesDayDiff((LastSalesDayDiff)item.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // getString here is this class's context helper; the positions are 0 for null and 1 to 4
        // for the four day ranges in order.
        lsAdapter.add(new SpinnerItem(getString(R.string.all), null));
        lsAdapter.add(new SpinnerItem(getString(R.string.less_1_week), LastSalesDayDiff.LESS_ONE_WEEK));
        lsAdapter.add(new SpinnerItem(getString(R.string.less_2_weeks), LastSalesDayDiff.LESS_TWO_WEEK));
        lsAdapter.add(new SpinnerItem(getString(R.string.less_1_month), LastSalesDayDiff.LESS_ONE_MONTH));
        lsAdapter.add(new SpinnerItem(getString(R.string.more_1_month), LastSalesDayDiff.MORE_ONE_MONTH));
    }

    protected void initSortSpinner() {
        this.sortAdapter = new SpinnerAdapter(getContext());

        mBinding.sortSpinner.setAdapter(sortAdapter);
        mBinding.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerItem item = CustomerFilterDialog.this.sortAdapter.getItem(i);
                action.setSortType((SortType)item.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // This spinner has no null entry, so a form whose sort type is null matches no position in
        // updateUI and leaves the spinner where it was.
        sortAdapter.add(new SpinnerItem(getString(R.string.code), SortType.Code));
        sortAdapter.add(new SpinnerItem(getString(R.string.Description), SortType.Description));
    }

    /**
     * Resolves string resources through the dialog's context.
     */
    protected String getString(int id) {
        return getContext().getString(id);
    }

    @Override
    public void show() {
        super.show();
        // Focus is cleared from the search box right after the dialog is shown, so the field does
        // not start out focused.
        mBinding.searchTxt.clearFocus();
    }

    @Override
    public void dismiss() {
        // applyForm runs before the window closes, so every close that goes through dismiss
        // commits the current form through the action.
        applyForm();
        super.dismiss();
    }

    /**
     * Requires initUI to have run, because updateUI dereferences the binding and all three
     * adapters.
     */
    public void setForm(CustomerFilterForm form) {
        this.form = form;
        updateUI(form);
    }

    protected void updateUI(CustomerFilterForm form) {
        String keyword = mBinding.searchTxt.getText().toString();
        // The text is replaced only when it differs ignoring case, because setText would fire the
        // text watcher and send the keyword back to the action. For example, form "ABC" against
        // field "abc" leaves the field and its cursor untouched.
        if( !form.getKeyword().equalsIgnoreCase(keyword) ) {
            mBinding.searchTxt.setText(form.getKeyword());
        }

        List<FilterListItem> areas = new ArrayList<FilterListItem>();
        // Each row shows its "code" entry but keeps the whole map as its value, and the delete
        // listeners read "id" from that map; the lists are rebuilt from scratch on every call.
        for(Map<String, String> area: form.getAreas()) {
            areas.add(new FilterListItem(area.get("code"), area));
        }
        mBinding.areaList.setData(areas);

        List<FilterListItem> categories = new ArrayList<FilterListItem>();
        for(Map<String, String> category: form.getCategories()) {
            categories.add(new FilterListItem(category.get("code"), category));
        }
        mBinding.groupList.setData(categories);

        List<FilterListItem> categories1 = new ArrayList<FilterListItem>();
        for(Map<String, String> category1: form.getCategories1()) {
            categories1.add(new FilterListItem(category1.get("code"), category1));
        }
        mBinding.group1List.setData(categories1);

        List<FilterListItem> categories2 = new ArrayList<FilterListItem>();
        for(Map<String, String> category2: form.getCategories2()) {
            categories2.add(new FilterListItem(category2.get("code"), category2));
        }
        mBinding.group2List.setData(categories2);

        List<FilterListItem> salesmans = new ArrayList<FilterListItem>();
        for(Map<String, String> salesman: form.getSalesmans()) {
            // Salesman rows are labelled by "username" rather than "code".
            salesmans.add(new FilterListItem(salesman.get("username"), salesman));
        }
        mBinding.salesmanCodeList.setData(salesmans);

        // Values are compared by reference, which works for enum constants and for null. A null
        // interval selects position 0, and LESS_90 selects position 3. The loop does not break, so
        // if values were duplicated the last match would win.
        for(int i = 0; i < debtAdapter.getCount(); i++) {
            SpinnerItem item = this.debtAdapter.getItem(i);
            DebtInterval interval = (DebtInterval)item.getValue();

            if( form.getDebtInterval() == interval ) {
                mBinding.debtSpinner.setSelection(i);
            }
        }

        for(int i = 0; i < sortAdapter.getCount(); i++) {
            SpinnerItem item = this.sortAdapter.getItem(i);
            SortType type = (SortType)item.getValue();

            // SortType.Description selects position 1, and a null sort type matches nothing.
            if( form.getSortType() == type ) {
                mBinding.sortSpinner.setSelection(i);
            }
        }

        for(int i = 0; i < lsAdapter.getCount(); i++) {
            SpinnerItem item = this.lsAdapter.getItem(i);
            LastSalesDayDiff diff = (LastSalesDayDiff)item.getValue();

            // LESS_ONE_MONTH selects position 3, and null selects the first entry at position 0.
            if( form.getLastSalesDayDiff() == diff ) {
                mBinding.lsSpinner.setSelection(i);
            }
        }
    }

    public void setKeyword(String keyword) {
        // The keyword is forwarded unchanged, so clearing the box sends an empty string.
        action.setFormKeyword(keyword);
    }

    /**
     * Being protected, these wrappers can be overridden by a subclass; only apply, area add, reset
     * and barcode scan go through such a wrapper, while the other buttons call the action
     * directly.
     */
    protected void applyForm() {
        action.applyForm();
    }

    protected void actionAddArea() {
        action.addArea();
    }

    protected void actionReset() {
        action.resetForm();
    }

    protected void actionScanBarcode() {
        action.scanBarcode();
    }
}
