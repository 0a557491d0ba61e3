/*
 * Full-screen dialog that builds a CallCardSearchCriteria from a mode spinner, a sort spinner, a
 * keyword box and three group autocompletes. initProperties fills the criteria with defaults, and
 * each listener installed by initUI writes its widget's change straight into that one object. The
 * mode selection decides which single input is visible. Search and barcode scan pass control to
 * the CallCardSearchActions callback, if set, and then always dismiss. setData must run before
 * initUI, because initUI attaches whatever adapter objects the fields hold at that moment;
 * updateUI restores an earlier search into the widgets.
 */
package com.ixronex.ssp.callcard.filter;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.rallevia.frameworkui.base.BaseDialog;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardSearchSubviewBinding;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.util.ItemFilter;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.SortType;

import java.util.ArrayList;
import java.util.List;

public class CallCardSearchDialog extends BaseDialog {
    /**
     * One instance for the dialog's life, changed in place by the listeners; search passes this
     * same object, not a copy.
     */
    private CallCardSearchCriteria criteria;
    /**
     * May be null; then search and scan only dismiss the dialog.
     */
    private CallCardSearchActions actions;

    private SpinnerAdapter modeAdapter;
    private SpinnerAdapter sortAdapter;
    private SimpleFilterableAdapter<ItemGroupObject> itemGroupAdapter;
    private SimpleFilterableAdapter<ItemGroupObject> itemGroup1Adapter;
    private SimpleFilterableAdapter<ItemGroupObject> itemGroup2Adapter;

    private CallCardSearchSubviewBinding mBinding;

    public CallCardSearchDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, and that happens later in
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public CallCardSearchDialog(Context context, CallCardSearchActions actions) {
        this(context);
        setActions(actions);
    }

    public void setActions(CallCardSearchActions actions) {
        this.actions = actions;
    }

    @Override
    protected void initView() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.call_card_search_subview, null, false);
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        // Defaults match index 0 of each spinner, KEYWORD and Code; the keyword and group fields
        // start as empty strings, not null.
        criteria = new CallCardSearchCriteria();
        criteria.setMode(ItemFilter.KEYWORD);
        criteria.setKeyword("");
        criteria.setGroupId("");
        criteria.setGroupCode("");
        criteria.setGroup1Id("");
        criteria.setGroup1Code("");
        criteria.setGroup2Id("");
        criteria.setGroup2Code("");
        criteria.setSortType(SortType.Code);
    }

    @Override
    protected void initUI() {
        Window window = getWindow();
        // MATCH_PARENT on both axes makes the dialog fill the screen; this is skipped if the
        // dialog has no window yet.
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Returns true for every editor action, so actions other than search are consumed and do
        // nothing.
        mBinding.searchTxt.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                actionSearch();
            }
            return true;
        });

        initModeSpinner();
        initSortSpinner();

        // itemGroupAdapter is passed by value here; if setData has not run yet, the view is given
        // a null adapter.
        initGroupSpinner(itemGroupAdapter, mBinding.groupAutocomplete, (parent, arg1, position, arg3) -> {
            ItemGroupObject itemGroupObject = (ItemGroupObject) parent.getItemAtPosition(position);
            // Both values come from the picked ItemGroupObject; the code field takes its
            // description, not a separate code.
            criteria.setGroupId(itemGroupObject.getId());
            criteria.setGroupCode(itemGroupObject.getDesc());
        });

        initGroupSpinner(itemGroup1Adapter, mBinding.group1Autocomplete, (parent, arg1, position, arg3) -> {
            ItemGroupObject itemGroupObject = (ItemGroupObject) parent.getItemAtPosition(position);
            criteria.setGroup1Id(itemGroupObject.getId());
            criteria.setGroup1Code(itemGroupObject.getDesc());
        });

        initGroupSpinner(itemGroup2Adapter, mBinding.group2Autocomplete, (parent, arg1, position, arg3) -> {
            ItemGroupObject itemGroupObject = (ItemGroupObject) parent.getItemAtPosition(position);
            criteria.setGroup2Id(itemGroupObject.getId());
            criteria.setGroup2Code(itemGroupObject.getDesc());
        });

        // The keyword tracks every text change, including the setText calls in actionClear and
        // updateUI.
        mBinding.searchTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                criteria.setKeyword(editable.toString());
            }
        });

        mBinding.backBtn.setOnClickListener(view -> dismiss());
        mBinding.resetBtn.setOnClickListener(view -> actionReset());
        mBinding.clearBtn.setOnClickListener(view -> actionClear());
        mBinding.barcodeBtn.setOnClickListener(view -> actionScanBarcode());
        mBinding.searchBtn.setOnClickListener(view -> actionSearch());
    }

    /**
     * Entry order matters: KEYWORD at index 0 is what actionReset selects, and updateUI matches
     * entries by value.
     */
    private void initModeSpinner() {
        modeAdapter = new SpinnerAdapter(getContext());
        mBinding.modeSpinner.setAdapter(modeAdapter);
        modeAdapter.add(new SpinnerItem(getContext().getString(R.string.keyword), ItemFilter.KEYWORD));
        modeAdapter.add(new SpinnerItem(MyApplication.getSystemSettings("moLblItemGroup", getContext().getString(R.string.Group)), ItemFilter.GROUP));
        modeAdapter.add(new SpinnerItem(MyApplication.getSystemSettings("moLblItemGroup1", getContext().getString(R.string.Category)), ItemFilter.GROUP1));
        modeAdapter.add(new SpinnerItem(MyApplication.getSystemSettings("moLblItemGroup2", getContext().getString(R.string.Brand)), ItemFilter.GROUP2));
        mBinding.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Reads the selection through getSelectedItem, then stores its ItemFilter value
                // and reshows the matching input.
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                ItemFilter filter = (ItemFilter) item.getValue();
                criteria.setMode(filter);

                updateModeUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Code sits at index 0, matching the default sort set in initProperties.
     */
    private void initSortSpinner() {
        sortAdapter = new SpinnerAdapter(getContext());
        mBinding.sortSpinner.setAdapter(sortAdapter);
        sortAdapter.add(new SpinnerItem(getContext().getString(R.string.code), SortType.Code));
        sortAdapter.add(new SpinnerItem(getContext().getString(R.string.Description), SortType.Description));
        mBinding.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                SortType sortType = (SortType) item.getValue();
                criteria.setSortType(sortType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Shows exactly one input for the current mode and hides the rest; a mode outside the four
     * known values hides all four.
     */
    private void updateModeUI() {
        boolean keyword = false;
        boolean group = false;
        boolean group1 = false;
        boolean group2 = false;

        if (criteria.getMode() == ItemFilter.KEYWORD) {
            keyword = true;
        } else if (criteria.getMode() == ItemFilter.GROUP) {
            group = true;
        } else if (criteria.getMode() == ItemFilter.GROUP1) {
            group1 = true;
        } else if (criteria.getMode() == ItemFilter.GROUP2) {
            group2 = true;
        }

        mBinding.searchTxt.setVisibility(keyword ? View.VISIBLE : View.GONE);
        mBinding.groupAutocomplete.setVisibility(group ? View.VISIBLE : View.GONE);
        mBinding.group1Autocomplete.setVisibility(group1 ? View.VISIBLE : View.GONE);
        mBinding.group2Autocomplete.setVisibility(group2 ? View.VISIBLE : View.GONE);

        if (keyword) {
            // The cursor goes to the end of any existing text before focusing, so typing continues
            // after restored text.
            mBinding.searchTxt.setSelection(mBinding.searchTxt.getText().length());
            mBinding.searchTxt.requestFocus();
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only the keyword box forces the soft keyboard open; group inputs just take focus and
            // open their dropdown through the focus listener.
            imm.showSoftInput(mBinding.searchTxt, InputMethodManager.SHOW_FORCED);
        }

        if (group) {
            mBinding.groupAutocomplete.setSelection(mBinding.groupAutocomplete.getText().length());
            mBinding.groupAutocomplete.requestFocus();
        }

        if (group1) {
            mBinding.group1Autocomplete.setSelection(mBinding.group1Autocomplete.getText().length());
            mBinding.group1Autocomplete.requestFocus();
        }

        if (group2) {
            mBinding.group2Autocomplete.setSelection(mBinding.group2Autocomplete.getText().length());
            mBinding.group2Autocomplete.requestFocus();
        }
    }

    private void initGroupSpinner(SimpleFilterableAdapter<ItemGroupObject> adapter, final AutoCompleteTextView autoCompleteTextView, final AdapterView.OnItemClickListener onItemClickListener) {
        autoCompleteTextView.setAdapter(adapter);
        // Threshold 1 starts filtering after a single typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnItemClickListener(onItemClickListener);
        autoCompleteTextView.setOnClickListener(v -> autoCompleteTextView.showDropDown());
        // hasFocus is ignored, so the dropdown is shown on losing focus as well as on gaining it.
        autoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> autoCompleteTextView.showDropDown());
        // Done on any group input runs the search with the current criteria; every editor action
        // is consumed.
        autoCompleteTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                actionSearch();
            }
            return true;
        });
    }

    /**
     * Builds fresh adapters on each call and replaces only the fields; views that were already
     * given the old adapters keep them.
     */
    public void setData(List<ItemGroupObject> itemGroupList, List<ItemGroupObject> itemGroup1List, List<ItemGroupObject> itemGroup2List) {
        itemGroupAdapter = new SimpleFilterableAdapter<>(getContext(), com.rallevia.barcode.R.layout.view_spinner_item, new ArrayList<>());
        itemGroupAdapter.clear();
        itemGroupAdapter.addAll(itemGroupList);

        itemGroup1Adapter = new SimpleFilterableAdapter<>(getContext(), com.rallevia.barcode.R.layout.view_spinner_item, new ArrayList<>());
        itemGroup1Adapter.clear();
        itemGroup1Adapter.addAll(itemGroup1List);

        itemGroup2Adapter = new SimpleFilterableAdapter<>(getContext(), com.rallevia.barcode.R.layout.view_spinner_item, new ArrayList<>());
        itemGroup2Adapter.clear();
        itemGroup2Adapter.addAll(itemGroup2List);
    }

    /**
     * Only the text is cleared: the keyword empties through the text watcher, but the group ids
     * and codes already in the criteria, the mode and the sort stay as they were.
     */
    private void actionClear() {
        mBinding.searchTxt.setText("");
        mBinding.groupAutocomplete.setText("");
        mBinding.group1Autocomplete.setText("");
        mBinding.group2Autocomplete.setText("");
    }

    private void actionReset() {
        // Index 0 is the KEYWORD entry; its selection listener updates the mode and the visible
        // input.
        mBinding.modeSpinner.setSelection(0);
        actionClear();
    }

    private void actionSearch() {
        // The criteria is passed as it stands, so the group ids picked last go with it even if
        // their text was cleared.
        if (actions != null) {
            actions.search(criteria);
        }

        // Dismisses whether or not a callback is set.
        dismiss();
    }

    private void actionScanBarcode() {
        if (actions != null) {
            actions.scanBarcode();
        }

        dismiss();
    }

    /**
     * Restores an earlier search into the widgets: each spinner is set to the entry whose value is
     * identical to the argument, and is left unchanged if none matches.
     */
    public void updateUI(ItemFilter mode, String keyword, String groupCode, String group1Code, String group2Code, SortType sortType) {
        for (int i = 0; i < modeAdapter.getCount(); i++) {
            SpinnerItem item = modeAdapter.getItem(i);
            ItemFilter filter = (ItemFilter) item.getValue();
            if (filter == mode) mBinding.modeSpinner.setSelection(i);
        }

        for (int i = 0; i < sortAdapter.getCount(); i++) {
            SpinnerItem item = sortAdapter.getItem(i);
            SortType type = (SortType) item.getValue();
            if (type == sortType ) mBinding.sortSpinner.setSelection(i);
        }

        // The keyword reaches the criteria through the text watcher; group codes are only shown as
        // text, and group ids in the criteria are not set here.
        mBinding.searchTxt.setText(keyword);
        mBinding.groupAutocomplete.setText(groupCode);
        mBinding.group1Autocomplete.setText(group1Code);
        mBinding.group2Autocomplete.setText(group2Code);

        // Reapplies visibility and focus for the mode the criteria holds when this line runs.
        updateModeUI();
    }

    /**
     * search receives the dialog's live criteria object; scanBarcode takes no arguments, and the
     * dialog dismisses after either call.
     */
    public interface CallCardSearchActions {
        public void search(CallCardSearchCriteria criteria);
        public void scanBarcode();
    }
}
