/*
 * Shows stored invoice history as a searchable list grouped by document date. initProperties
 * builds the query criteria from the launching activity's extras. The data source queries
 * InvoiceDb, initSection gives each row a display-date Header, and the row renderer shows that
 * header only where it changes. The filter matches search text against codes, names and the
 * header. The calendar button opens a date picker that writes the chosen date into the search box.
 * Tapping a row either returns its id to the caller or opens the invoice read-only.
 */
package com.ixronex.ssp.invoice.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.rallevia.frameworkui.databinding.FragmentRecycleViewBinding;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleSection;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.InvSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.invoice.InvoiceActivity;
import com.ixronex.ssp.invoice.InvoiceCriteria;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.MyApplication;

import java.util.stream.Collectors;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvoiceHistFragment extends SimpleRecyclerFragment<Map<String,String>, InvSubviewBinding>
{
    private static final String TAG = InvoiceHistFragment.class.getSimpleName();

    private InvoiceDb db;
    private InvoiceCriteria criteria;
    /**
     * When true the fragment acts as a picker that hands the tapped invoice id back to the caller
     * instead of opening it.
     */
    private boolean select;
    private SysSettings sysSettings;
    private boolean canDownload;
    private boolean canPrint;

    /**
     * dbDateFmt parses stored doc_date values and displayDateFmt renders the section headers; both
     * use the default locale.
     */
    private SimpleDateFormat dbDateFmt;
    private SimpleDateFormat displayDateFmt;

    @Override
    protected void initProperties()
    {
        super.initProperties();
        db          = SFADatabase.getDao(InvoiceDb.class);
        dbDateFmt   = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

        sysSettings = new SysSettings(getContext());
        // Download and print rights are read once for document type IN and forwarded to the detail
        // screen.
        canDownload = sysSettings.isDownloadDoc("IN");
        canPrint = sysSettings.isPrintHistDoc("IN");
        criteria    = new InvoiceCriteria();

        Bundle extras;
        // Without extras the criteria keeps its defaults and select stays false; a missing
        // division_id falls back to MyApplication.SELECTED_DIVISION.
        if ((extras = getActivityExtras()) != null) {
            criteria.setDivisionId( extras.getString("division_id", MyApplication.SELECTED_DIVISION) );
            criteria.setCustomerId( extras.getString("customer_id"));
            criteria.setBranchId(   extras.getString("branch_id"));
            select = extras.getBoolean("Select", false);
        }
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener((e) -> {
            actionDatePicker();
        });
        // After the activity is recreated, the shown picker dialog comes back by its tag as a new
        // instance with a null binding, so it must be re-pointed at the current binding or
        // onDateSet would fail.
        android.app.Fragment restored = getActivity().getFragmentManager().findFragmentByTag("datePicker");
        if (restored instanceof InvoiceDatePickerFragment) {
            dialogFrag = (InvoiceDatePickerFragment) restored;
            dialogFrag.setBinding(mBinding);
        }
    }

    protected InvoiceDatePickerFragment dialogFrag;

    protected void actionDatePicker()
    {
        // One dialog instance is reused, and it is shown with the same tag that initUI searches
        // for.
        if (dialogFrag == null) {
            dialogFrag = new InvoiceDatePickerFragment();
            dialogFrag.setBinding(mBinding);
        }
        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    public static class InvoiceDatePickerFragment extends DatePickerFragment {
        private FragmentRecycleViewBinding binding;

        public void setBinding(FragmentRecycleViewBinding binding) {
            this.binding = binding;
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat fmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT, Locale.US);
            binding.searchText.setText(fmt.format(c.getTime().getTime()));
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // The query runs each time the list loads, using the criteria fields set in
        // initProperties.
        return () -> {
            return db.getInvoiceHist(criteria);
        };
    }

    @Override
    protected SimpleLayoutRenderer<InvSubviewBinding> initLayoutRenderer() {
        return (container) -> {
            return inflate(container, R.layout.inv_subview);
        };
    }

    @Override
    protected SimpleSection<Map<String, String>> initSection() {
        // Each row map is changed in place by adding a Header key; a doc_date that fails to parse
        // gives an empty header.
        return (data) -> {
            data.put("Header", getDocDate(data.get("doc_date")));
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, InvSubviewBinding> initRowRenderer()
    {
        return (pos, row, binding, list) -> {
            setText(binding.custCode, row.get("code"));
            setText(binding.custName, row.get("company_name"));
            setText(binding.docCode, row.get("inv_code"));
            setText(binding.branchInfo, getBranchInfo(row));

            String header = row.get("Header");
            // Rows are assumed to arrive in date order. The header shows only on the first row of
            // a run of equal headers, compared with the previous row of the current list: headers
            // A, A, B show A at 0, hide at 1 and show B at 2. Both branches set visibility because
            // row views are reused.
            if (pos > 0 && list.get(pos - 1).get("Header").equalsIgnoreCase(header)) {
                binding.headerTxt.setVisibility(View.GONE);
            }
            else {
                binding.headerTxt.setText(header);
                binding.headerTxt.setVisibility(View.VISIBLE);
            }

            // Shown as the currency symbol, a space, then net_amt passed through
            // convertPriceFormat.
            String nettAmt = row.get("symbol") + " " + MyApplication.convertPriceFormat(row.get("net_amt"), true, false);
            setText(binding.nettAmt, nettAmt);
        };
    }

    /**
     * Joins branch code and name with " - ", dropping null parts: both give "code - name", one
     * gives just that value, and neither gives an empty string.
     */
    private String getBranchInfo(Map<String, String> row) {
        String code = row.get(CustomerBranchModel.CONTENT_URI + "/code");
        String name = row.get(CustomerBranchModel.CONTENT_URI + "/name");
        return TextUtils.join(" - ", Arrays.asList(code, name)
                .stream()
                .filter(s -> s != null)
                .collect(Collectors.toList())
        );
    }

    /**
     * Turns stored date text into header text; on a parse error it logs and returns an empty
     * string.
     */
    private String getDocDate(String d) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(this.dbDateFmt.parse(d));
            return displayDateFmt.format(c.getTime().getTime());
        }
        catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter()
    {
        return (key, row) -> {
            // A row matches when any of six fields contains the search key, ignoring case;
            // including Header lets a typed or picked date match.
            return containsIgnoreCase(key, row.get("inv_code"))
                    || containsIgnoreCase(key, row.get("code"))
                    || containsIgnoreCase(key, row.get("company_name"))
                    || containsIgnoreCase(key, row.get(CustomerBranchModel.CONTENT_URI + "/code"))
                    || containsIgnoreCase(key, row.get(CustomerBranchModel.CONTENT_URI + "/name"))
                    || containsIgnoreCase(key, row.get("Header"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, row) -> {
            // In select mode the id goes back with RESULT_OK and the screen closes.
            if ( select ) {
                Intent data = new Intent();
                data.putExtra("id", row.get("id"));
                getActivity().setResult(Activity.RESULT_OK, data);
                finish();
            }
            else {
                String id = row.get("id");
                actionView(id);
            }
        };
    }

    protected void actionView( String id)
    {
        // Opens the invoice read-only and forwards the IN download and print rights read in
        // initProperties.
        Intent i = new Intent(getContext(), InvoiceActivity.class);
        i.putExtra("id", id);
        i.putExtra("ViewOnly", true);
        i.putExtra("CanDownload", canDownload);
        i.putExtra("CanPrint", canPrint);
        startActivity(i);
    }
}
