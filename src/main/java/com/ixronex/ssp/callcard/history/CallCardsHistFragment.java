/*
 * Lists a salesman's call card history in the selected division, grouped under date headers, and
 * opens a card's detail screen on tap. The customer id comes from the launching intent and narrows
 * the list to that customer. Each row is given a formatted date under the HEADER key; the row
 * renderer uses it to print a header once per date and the filter matches the search text against
 * it.
 */
package com.ixronex.ssp.callcard.history;

import android.content.Intent;
import android.view.View;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleSection;
import com.ixronex.ssp.activities.DMSCallCardHistoryTabViewV2;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Calendar;
import java.util.Map;

public class CallCardsHistFragment extends SimpleRecyclerFragment<Map<String, String>, CallCardSubviewBinding> {
    private static final String HEADER = "Header";

    private CallCardHistDb db;
    /**
     * Stays null when the intent has no customer id, which makes the query return every customer's
     * cards.
     */
    private String customerId;

    protected DatePickerFragment dialogFrag;

    @Override
    protected void initProperties() {
        super.initProperties();

        db = SFADatabase.getDao(CallCardHistDb.class);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            customerId = intent.getStringExtra(CustomerModel.CONTENT_URI + "/id");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(view -> {
            actionDatePicker();
        });
    }

    /**
     * A picked date is written into the search box with the same formatter that builds HEADER, so
     * it can match a date header.
     */
    protected void actionDatePicker() {

        // The picker is built once and reused, so its listener is only set the first time.
        if (dialogFrag == null) {
            dialogFrag = new DatePickerFragment();

            dialogFrag.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                // The calendar starts at the current time and only its date fields are replaced;
                // monthOfYear goes straight into Calendar.MONTH, which counts from 0.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                mBinding.searchText.setText(MyApplication.formatDisplayDate(cal.getTime()));
            });
        }

        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            // The division and user come from app-wide values on MyApplication, not from the
            // intent.
            return db.findCallCardsHistory(MyApplication.SELECTED_DIVISION, customerId, MyApplication.USER_ID);
        };
    }

    @Override
    protected SimpleLayoutRenderer<CallCardSubviewBinding> initLayoutRenderer() {
        return (parent) -> {
            return this.inflate(parent, R.layout.call_card_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CallCardSubviewBinding> initRowRenderer() {
        return (position, item, binding, dataSource) -> {
            // A header is printed only when it differs from the row above, ignoring case; for
            // example, if rows 0 and 1 share a date and row 2 has another, headers appear on rows
            // 0 and 2.
            String header = item.get(HEADER);
            if (header != null && position > 0 &&
                    dataSource.get(position-1).get(HEADER).equalsIgnoreCase(header)) {
                header = null;
            }

            setText(binding.headerTxt, header);
            setText(binding.custCodeLbl, item.get(CustomerModel.CONTENT_URI + "/code"));
            setText(binding.custNameLbl, item.get(CustomerModel.CONTENT_URI + "/company_name"));
            setText(binding.custName2Lbl, item.get(CustomerModel.CONTENT_URI + "/company_name_01"));
            setText(binding.docCodeLbl, item.get("doc_code"));
            setText(binding.nettAmt, MyApplication.convertPriceFormat(item.get("net_amt")));

            // Status "1" shows the void mark; every other value, including null, hides it.
            binding.imgVoid.setVisibility("1".equals(item.get("status"))? View.VISIBLE: View.GONE);
        };
    }

    @Override
    protected SimpleSection<Map<String, String>> initSection() {
        // Stores the formatted date in the item map itself, where the row renderer and filter read
        // it.
        return (item) -> {
            item.put(HEADER, MyApplication.formatDisplayDate(item.get("doc_date")));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, item) -> {
            Intent intent = new Intent(getContext(), DMSCallCardHistoryTabViewV2.class);

            // The detail screen gets the card id and the "History" type.
            intent.putExtra(CallCardHdrModel.CONTENT_URI + "/id", item.get("id"));
            intent.putExtra("Type", "History");

            startActivity(intent);
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // Matches the date header and the customer code and names; the document code is not
        // searched.
        return (query, item) -> containsIgnoreCase(query, item.get(HEADER),
                item.get(CustomerModel.CONTENT_URI + "/code"), item.get(CustomerModel.CONTENT_URI + "/company_name"),
                item.get(CustomerModel.CONTENT_URI + "/company_name_01"));
    }
}
