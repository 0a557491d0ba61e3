/*
 * Base list screen for AMS rows, each a string map, with a header that holds a code spinner and a
 * total. initProperties reads the customer and item ids from the activity's intent and loads the
 * item's units. bindViewModels, run from onActivityCreated, ties the spinner to the shared
 * AmsViewModel in both directions. Rows are grouped visually by date and inv_code. Row and total
 * quantities are both turned into unit text by UomUtil.summarizeQty with the loaded units.
 * Subclasses choose which detail list feeds setData.
 */
package com.ixronex.ssp.ams;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.AmsHdrViewBinding;
import com.ixronex.ssp.activities.databinding.AmsSubviewBinding;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AmsFragment extends SimpleRecyclerFragment<Map<String, String>, AmsSubviewBinding> {
    /**
     * Taken from the activity's ViewModelProvider, so both tab fragments share one instance and
     * one selected code.
     */
    protected AmsViewModel amsVM;
    protected AmsDb                db;
    protected AmsHdrViewBinding    hBinding;
    protected SpinnerAdapter codeAdapter;

    /**
     * Units of the item, loaded once in initProperties and used to format the quantity of every
     * row and of the total.
     */
    protected List<UomObject> uoms;
    protected String customerId;
    protected String itemId;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached (false) because initUI later adds its root to mBinding.prePanel
        // itself.
        hBinding = (AmsHdrViewBinding) DataBindingUtil.inflate(inflater, R.layout.ams_hdr_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass overrides of bindViewModels also call amsVM.load with customerId and itemId, so
        // loading starts from here.
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new AmsDb(getContext());

        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();

        // The keys are the content URIs plus "/id". Without extras both ids stay null, and the
        // unit lookup below then runs with a null itemId.
        if (extras != null) {
            customerId  = extras.getString(CustomerModel.CONTENT_URI+"/id");
            itemId      = extras.getString(ItemModel.CONTENT_URI+"/id");
        }

        uoms = db.loadItemUomsByItemId(itemId, false);
    }

    @Override
    protected void initUI() {
        super.initUI();

        codeAdapter = new SpinnerAdapter(getContext());
        hBinding.codeSpinner.setAdapter(codeAdapter);
        // Each selection passes the chosen code to the view model, which reloads details only when
        // the code differs from its current one, ignoring case.
        hBinding.codeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
                String code = (String) item.getValue();

                amsVM.setSelectedCode(code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
    }

    protected void bindViewModels() {
        amsVM   = new ViewModelProvider(getActivity()).get(AmsViewModel.class);

        amsVM.getCodes().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                updateCodeUI(list);
            }
        });

        amsVM.getSelectedCode().observe(getViewLifecycleOwner(), code -> {
            if (code != null) {
                updateSelectedCodeUI(code);
            }
        });
    }

    protected void updateCodeUI(List<String> codes) {
        // Rebuilds the adapter from scratch each time. Each code is passed as both arguments of
        // SpinnerItem, so getValue returns the code.
        codeAdapter.clear();

        List<SpinnerItem> items = new ArrayList<>();
        for (String code : codes) {
            items.add(new SpinnerItem(code, code));
        }

        codeAdapter.addAll(items);
    }

    protected void updateSelectedCodeUI(String code) {
        // Finds the last adapter entry whose value equals code, ignoring case. With no match the
        // spinner is left unchanged. For example, entries [A1, B2] with b2 selected give position
        // 1.
        int position = -1;

        for (int i = 0; i < codeAdapter.getCount(); i++) {
            SpinnerItem item = codeAdapter.getItem(i);
            if (((String) item.getValue()).equalsIgnoreCase(code)) {
                position = i;
            }
        }
        if (position >= 0) {
            hBinding.codeSpinner.setSelection(position);
        }
    }

    @Override
    protected SimpleLayoutRenderer<AmsSubviewBinding> initLayoutRenderer() {
        return (parent) -> {
            return inflate(parent, R.layout.ams_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, AmsSubviewBinding> initRowRenderer() {
        // Blanks the header and subheader when they match the previous row, ignoring case, so a
        // run of equal values shows once. For example, rows dated D, D, E show D, blank, E. The
        // two checks are independent, so a new date still leaves a repeated inv_code blank.
        return (pos, data, binding, list) -> {
            String text = getHeader(data);
            String subtext = getSubheader(data);

            if (pos > 0) {
                Map<String, String> prevData = list.get(pos - 1);
                String header = getHeader(prevData);
                if (header.equalsIgnoreCase(text)) {
                    text = null;
                }
                String subheader = getSubheader(prevData);
                if (subheader.equalsIgnoreCase(subtext)) {
                    subtext = null;
                }
            }

            setText(binding.txtHeader, text);
            setText(binding.docCodeLbl, subtext);
            setText(binding.itemCodeLbl, data.get("code"));
            setText(binding.itemDescLbl, data.get("description"));

            // Qty must be an integer string, because parseInt throws on null or non-numeric text.
            // The raw count is turned into unit text using the item's units.
            int qty = Integer.parseInt(data.get("Qty"));
            Map<String, String> summary = UomUtil.summarizeQty(qty, uoms);
            setText(binding.qtyLbl, summary.get("UnitQty"));
        };
    }

    protected String getHeader(Map<String, String> data) {
        return MyApplication.getDisplayDate(data.get("doc_date"));
    }

    protected String getSubheader(Map<String, String> data) {
        return data.get("inv_code");
    }

    @Override
    protected void updateListUI(List<Map<String, String>> list) {
        super.updateListUI(list);

        // Sums every row's Qty before converting, so the header total uses the same unit
        // conversion as the rows. An empty list gives 0.
        int qty = 0;

        for (Map<String, String> data : list) {
            qty += Integer.parseInt(data.get("Qty"));
        }

        Map<String, String> summary = UomUtil.summarizeQty(qty, uoms);

        hBinding.totalLbl.setText(summary.get("UnitQty"));
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // Only inv_code is compared with the query.
        return (query, data) -> {
            String text = data.get("inv_code");
            return containsIgnoreCase(query, text);
        };
    }
}
