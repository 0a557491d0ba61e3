/*
 * Lists sales order history for the selected division and, when the activity's extras carry one, a
 * single customer. A date header appears above each row whose date differs from the row before.
 * initProperties must run before the data source lambda, because it sets the DAO, both date
 * formats and the customer id. The row renderer and the filter both turn doc_date into text
 * through getDocDate, so headers and date search use the same text. The calendar button writes a
 * picked date into the search text. Tapping a row opens SalesHistoryTabView with that row's id.
 */
package com.ixronex.ssp.sales.history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SalesHistoryTabView;
import com.ixronex.ssp.activities.databinding.SalesOrderHistSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class SalesHistFragment extends SimpleRecyclerFragment<Map<String, String>, SalesOrderHistSubviewBinding> {
    private static final String TAG = SalesHistFragment.class.getSimpleName();

    private SspDb db;
    private String customerId;
    private SimpleDateFormat displayDateFmt;
    private SimpleDateFormat dbDateFmt;
    /**
     * Created on the first calendar press and reused on later presses.
     */
    protected DatePickerFragment dialogFrag;

    @Override
    protected void initProperties() {
        super.initProperties();

        db = SFADatabase.getDao(SspDb.class);
        // dbDateFmt parses stored doc_date values, and displayDateFmt formats both headers and
        // picked dates, so the two must stay in step.
        dbDateFmt = new SimpleDateFormat(MyApplication.SAVE_TIMESTAMP_FORMAT);
        displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // customerId stays null when there are no extras or the key is absent, and that null
            // is passed into the criteria.
            customerId = bundle.getString(CustomerModel.CONTENT_URI.toString());
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(v -> actionDatePicker());
    }

    protected void actionDatePicker() {
        // The picker and its listener are built only once; later presses just show the same dialog
        // again.
        if (dialogFrag == null) {
            dialogFrag = new DatePickerFragment();
            dialogFrag.setOnDateSetListener((view, year, month, day) -> {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);

                // The picked date uses the same display format as getDocDate, so the search text
                // equals the header text and the filter's date check can match it. The month value
                // is zero-based, as Calendar expects.
                mBinding.searchText.setText(displayDateFmt.format(cal.getTime().getTime()));
            });
        }

        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // SELECTED_DIVISION and customerId are read each time this source runs, not when it is
        // created.
        return () -> {
            SalesHistCriteria criteria = new SalesHistCriteria();
            criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
            criteria.setCustomerId(customerId);

            return db.getSalesOrderHistory(criteria);
        };
    }

    @Override
    protected SimpleLayoutRenderer<SalesOrderHistSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.sales_order_hist_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SalesOrderHistSubviewBinding> initRowRenderer() {
        return (pos, item, itemBinding, itemPayload) -> {
            String curDate = getDocDate(item.get("doc_date"));

            // The date is compared with the previous row's: with dates A, A, B, only the first and
            // third rows show a header. When a date cannot be parsed it becomes "", so two
            // unparseable rows in a row share one empty header.
            if (pos > 0 && getDocDate(itemPayload.get(pos - 1).get("doc_date")).equalsIgnoreCase(curDate)) {
                //Same date
                itemBinding.headerTxt.setVisibility(View.GONE);
            } else {
                itemBinding.headerTxt.setText(curDate);
                itemBinding.headerTxt.setVisibility(View.VISIBLE);
            }

            setText(itemBinding.custCode, item.get("code"));
            setText(itemBinding.custName, item.get("company_name"));
            setText(itemBinding.docCode, item.get("inv_code"));


            itemBinding.nettAmt.setText(item.get("symbol") + " " +
                    MyApplication.convertPriceFormat(item.get("net_amt"), true, false));
        };
    }

    /**
     * Parses the stored value with dbDateFmt and reformats it with displayDateFmt. Any failure,
     * including a null input, is logged and returns an empty string instead of throwing.
     */
    private String getDocDate(String curDate) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dbDateFmt.parse(curDate));
            return displayDateFmt.format(cal.getTime().getTime());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, item) -> {
            Intent intent = new Intent(getContext(), SalesHistoryTabView.class);
            // The detail view gets the row's id under the DoInvHdrModel URI key.
            intent.putExtra(DoInvHdrModel.CONTENT_URI.toString(), item.get("id"));
            startActivity(intent);
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row matches when the typed text appears, ignoring case, in the invoice code, customer
        // code, company name or display date. Any one of these is enough.
        return (chars, item) -> containsIgnoreCase(chars, item.get("inv_code")) ||
                containsIgnoreCase(chars, item.get("code")) ||
                containsIgnoreCase(chars, item.get("company_name")) ||
                containsIgnoreCase(chars, getDocDate(item.get("doc_date")));
    }
}
