/*
 * Reads the customer, the MultiSelect flag and the doc type from the activity extras, asks a
 * fragment-scoped view model for that customer's open bills, and keeps each delivered list in
 * bills before passing it to setData. With MultiSelect, each row's check box writes its bill's
 * state into the bill map under CHECKED, so the state lives in the data rather than in the
 * recycled view, and actionSelect reads it back from bills. reloadData only repeats the same load.
 */
package com.ixronex.ssp.openbill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.OpenBillsSubviewBinding;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.extra.OpenBillExtra;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A customer's open bills, newest due first, each with its balance. Started with MultiSelect, the
 * rows get check boxes and the action button returns the checked doc_no values under Ref and their
 * delivery order codes under RefDO. Subclasses change only the data they load.
 */
public class OpenBillsFragment extends SimpleRecyclerFragment<Map<String, Object>, OpenBillsSubviewBinding> {
    protected static final String CHECKED = "Checked";

    protected OpenBillsViewModel openBillsVM;
    protected List<Map<String, Object>> bills = new ArrayList<>();
    protected String customerId;
    protected String divisionId;
    protected String docType;
    protected boolean multiSelect;
    protected boolean moOpenBillSlsman;

    @Override
    protected void initProperties() {
        super.initProperties();
        moOpenBillSlsman = new SysSettings().isMoOpenBillSlsman();
        customerId = MyApplication.SELECTED_CUSTOMER_ID;
        Bundle extras = getActivityExtras();
        if (extras != null) {
            // The customer id is keyed by CustomerModel's content URI text; without that extra,
            // MyApplication.SELECTED_CUSTOMER_ID stays.
            customerId = extras.getString(CustomerModel.CONTENT_URI.toString(), customerId);
            multiSelect = extras.getBoolean(OpenBillExtra.MULTI_SELECT, false);
            docType = extras.getString(OpenBillExtra.DOC_TYPE, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openBillsVM = new ViewModelProvider(this).get(OpenBillsViewModel.class);
        openBillsVM.getBills().observe(getViewLifecycleOwner(), bills -> {
            // A null list is ignored and the previous rows stay.
            if (bills != null) setData(this.bills = bills);
        });
        loadData();
    }

    @Override
    public void reloadData() {
        loadData();
    }

    protected void loadData() {
        openBillsVM.loadOpenBills(customerId, divisionId, docType);
    }

    @Override
    protected SimpleLayoutRenderer<OpenBillsSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.open_bills_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, Object>, OpenBillsSubviewBinding> initRowConfigurer() {
        return (binding, row) -> binding.checkBox.setOnCheckedChangeListener((v, checked) -> {
            // Only in MultiSelect is a state recorded, and only into the bill the row currently
            // shows.
            if (multiSelect && row.getCurrentData() != null) row.getCurrentData().put(CHECKED, checked);
        });
    }

    @Override
    protected SimpleRowRenderer<Map<String, Object>, OpenBillsSubviewBinding> initRowRenderer() {
        return (position, map, binding, list) -> {
            String header = MyApplication.getDisplayDate((String) map.get("doc_date"));
            // A date header shows only where the display date differs from the previous row's, so
            // each day's bills sit under one header.
            if (position > 0 && header != null && header.equalsIgnoreCase(MyApplication.getDisplayDate((String) list.get(position - 1).get("doc_date")))) {
                header = null;
            }
            setText(binding.headerTxt, header);
            binding.docCode.setText((String) map.get("doc_no"));
            binding.docType.setText(OpenBillDocType.getDocTypeName((String) map.get("doc_type")));

            // Balance and local_amt must be numeric text; Double.parseDouble throws on null or
            // anything else.
            double balance = Double.parseDouble((String) map.get("Balance"));
            binding.balanceAmt.setText(MyApplication.convertPriceFormat(balance));
            binding.actualAmt.setText(MyApplication.convertPriceFormat(Double.parseDouble((String) map.get("local_amt"))));
            setText(binding.remark, (String) map.get("remark"), (String) map.get("remark"));
            String doCode = (String) map.get("do_code");
            setText(binding.doCode, "DO : " + doCode, doCode);

            String username = (String) map.get("username");
            setText(binding.username, username, moOpenBillSlsman || MyApplication.USERNAME.equalsIgnoreCase(username));
            String project = (String) map.get("project");
            setText(binding.project, "Project : " + project, project);
            String term = (String) map.get("term_code");
            setText(binding.term, "Term : " + term, term);
            String refNo = (String) map.get("ref_no_01");
            // Ref No always shows, with "-" when it is missing or empty.
            binding.refNo.setText("Ref No : " + (refNo == null || refNo.isEmpty() ? "-" : refNo));
            String dueDate = (String) map.get("DODueDate");
            setText(binding.dueDate, dueDate != null ? "Due : " + MyApplication.getDisplayDate(dueDate) : null, dueDate);

            // A balance above 0 gets the error colour; 0 or a negative balance gets teal, so 12.50
            // is coloured as an error and -3 is teal.
            int colour = getResources().getColor(balance > 0 ? R.color.error_color : R.color.teal);
            binding.docType.setTextColor(colour);
            binding.docCode.setTextColor(colour);
            binding.doCode.setTextColor(colour);
            binding.balanceAmt.setTextColor(colour);

            binding.attachmentsLbl.setVisibility(View.GONE);
            binding.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            // Restored from the map on every bind, so a recycled row shows its own bill's check.
            binding.checkBox.setChecked(Boolean.TRUE.equals(map.get(CHECKED)));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, Object>> initDataFilter() {
        // The keyword matches within either the document number or the delivery order code,
        // ignoring case.
        return (keyword, map) -> containsIgnoreCase(keyword, (String) map.get("doc_no"))
                || containsIgnoreCase(keyword, (String) map.get("do_code"));
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        // Without MultiSelect no click listener is given to the floating button.
        return multiSelect ? v -> actionSelect() : null;
    }

    /** Returns the checked references to the caller, as the collection screen reads them. */
    protected void actionSelect() {
        List<String> refs = new ArrayList<>();
        List<String> doRefs = new ArrayList<>();
        // Bills are taken in list order and a blank do_code adds nothing to RefDO, so the two
        // lists need not line up: checked A with DO1 and B without one give Ref "A,B" and RefDO
        // "DO1". With nothing checked both extras are empty strings.
        for (Map<String, Object> map : bills) {
            if (!Boolean.TRUE.equals(map.get(CHECKED))) continue;
            refs.add((String) map.get("doc_no"));
            String doCode = (String) map.get("do_code");
            if (doCode != null && doCode.trim().length() > 0) doRefs.add(doCode);
        }
        Intent intent = new Intent();
        intent.putExtra(OpenBillExtra.REF, TextUtils.join(",", refs));
        intent.putExtra(OpenBillExtra.REF_DO, TextUtils.join(",", doRefs));
        // The result is set before finish so the caller receives it.
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
