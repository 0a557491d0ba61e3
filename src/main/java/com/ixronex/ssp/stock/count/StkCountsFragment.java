/*
 * Shows saved stock counts in a searchable list, with a date header shown once for each run of
 * rows that share a date. bindViewModels observes StkCountsViewModel, calls its load(), and passes
 * each list it receives to setData. The add button opens StkCountTabActivity for a new count, and
 * tapping a row opens it with that row's id. A RESULT_OK return reloads the list. The delete
 * button asks for confirmation and then lets the view model delete the record and reload. The
 * calendar button writes a chosen date into the search text, which the filter checks against each
 * row's formatted date, doc code and ref code.
 */
package com.ixronex.ssp.stock.count;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkCountSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;

import java.util.Calendar;
import java.util.Map;

public class StkCountsFragment extends SimpleRecyclerFragment<Map<String, String>, StkCountSubviewBinding> {
    /**
     * Request codes for the two launches of StkCountTabActivity; onActivityResult handles both the
     * same way.
     */
    private static final int NEW_STK_COUNT = 0;
    private static final int VIEW_STK_COUNT = 1;
    protected StkCountsViewModel stkCountsVM;
    protected DatePickerFragment dialogFrag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    private void bindViewModels() {
        showLoading(true);
        stkCountsVM = new ViewModelProvider(this).get(StkCountsViewModel.class);

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed. Null
        // lists are ignored.
        stkCountsVM.getStkCounts().observe(getViewLifecycleOwner(), stkcounts -> {
            if (stkcounts != null) {
                setData(stkcounts);
            }
        });

        stkCountsVM.load();
    }

    @Override
    protected void initUI() {
        super.initUI();
        this.mBinding.defButton.setImageResource(R.mipmap.calendar);
        this.mBinding.defButton.setVisibility(View.VISIBLE);
        this.mBinding.defButton.setOnClickListener(v -> actionDatePicker());

        this.mBinding.searchPanel.setVisibility(View.VISIBLE);

        this.mBinding.actionBtn.setImageResource(R.mipmap.add);
        this.mBinding.actionBtn.setOnClickListener((v) -> actionNewStockCount());
        this.mBinding.actionBtn.show();

        this.mBinding.hintLbl.setText("");
    }

    @Override
    protected SimpleLayoutRenderer<StkCountSubviewBinding> initLayoutRenderer() {
        return (parent) -> {
            return inflate(parent, R.layout.stk_count_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>,StkCountSubviewBinding> initRowRenderer() {
        return (position, data, binding, adapter) -> {
            // Show the date header only on the first row of each date
            String header1 = getHeader(data);
            // Only the row directly above is compared, so headers group correctly only when rows
            // with the same date are adjacent. Example: dates 1st, 1st, 2nd show headers on rows 0
            // and 2.
            if (position > 0) {
                String prevHeader = getHeader(adapter.get(position - 1));
                if (prevHeader.equalsIgnoreCase(header1)) {
                    header1 = null;
                }
            }

            setText(binding.txtHeader, header1);
            setText(binding.txtDocCode, data.get("doc_code"));
            setText(binding.txtRefCode, data.get("ref_code"));
        };
    }

    private String getHeader(Map<String, String> data) {
        return MyApplication.formatDisplayDate(data.get("doc_date"));
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is used; rows arrive through setData from the LiveData observer.
        return null;
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>,StkCountSubviewBinding> initRowConfigurer() {
        return (binding, adapter) -> {
            // The id is read when the button is clicked, not when the listener is attached.
            binding.btnDelete.setOnClickListener((v)-> actionDelete(adapter.getCurrentData().get("id")));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> actionViewStockCount(data.get("id"));
    }

    private void actionDatePicker() {
        // The picker is created once and then reused, together with its listener, on later clicks.
        if (dialogFrag == null) {
            dialogFrag = new DatePickerFragment();
            dialogFrag.setOnDateSetListener((view, year, month, dayOfMonth) -> {
                // Starts from the current time and replaces only the year, month and day. The
                // formatted date goes into the search box, where the list filter picks it up.
                Calendar calDate = Calendar.getInstance();
                calDate.set(Calendar.YEAR, year);
                calDate.set(Calendar.MONTH, month);
                calDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                mBinding.searchText.setText(MyApplication.formatDisplayDate(calDate.getTime()));
            });
        }

        // The picker is not shown while the fragment has no activity.
        if ( getActivity() != null )
            dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }


    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // Passes the query and three row fields to containsIgnoreCase: the formatted doc date,
        // doc_code and ref_code.
        return (query, data) -> {
            return containsIgnoreCase(
                    query,
                    new String[]{
                            getHeader(data),
                            data.get("doc_code"),
                            data.get("ref_code")
                    }
            );
        };
    }

    public void actionDelete(String id){
        // The record is deleted only on Yes; No has no listener and just closes the dialog.
        SimpleDialog.error(getContext())
                .setMessage(R.string.confirm_delete_stk_count)
                .setPositiveButton(R.string.Yes, (dialog, which) -> this.stkCountsVM.delete(id))
                .setNegativeButton(R.string.No, null)
                .show();
    }

    protected void actionNewStockCount() {
        Intent i = new Intent(getContext(), StkCountTabActivity.class);
        // Both launches send Type "IC"; only the view launch adds an id, so a missing id means a
        // new count.
        i.putExtra("Type", "IC");
        startActivityForResult(i, NEW_STK_COUNT);
    }

    protected void actionViewStockCount(String id) {
        Intent i = new Intent(getContext(), StkCountTabActivity.class);
        i.putExtra("Type", "IC");
        i.putExtra("id", id);
        startActivityForResult(i, VIEW_STK_COUNT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the list unchanged; other request codes go to the
        // superclass.
        if (requestCode == NEW_STK_COUNT || requestCode == VIEW_STK_COUNT) {
            if (resultCode == Activity.RESULT_OK) {
                this.stkCountsVM.load();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
