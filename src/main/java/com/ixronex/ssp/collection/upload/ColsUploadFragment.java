/*
 * Lists collections in a recycler that can be filtered by text and is grouped under date headers.
 * Once the activity exists, the fragment takes the activity-scoped ColsUploadViewModel, observes
 * its list and error streams, and calls load. Each published list replaces the rows through
 * setData. Tapping a row opens ColUploadActivity with that row's id, and reloadData asks the view
 * model to load again, with results arriving through the same observer.
 */
package com.ixronex.ssp.collection.upload;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ColUploadSubviewBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.collection.CollectionType;
import com.ixronex.ssp.util.MyApplication;

import android.content.Intent;

import java.util.List;
import java.util.Map;

public class ColsUploadFragment extends SimpleRecyclerFragment<Map<String, String>, ColUploadSubviewBinding> {
    protected ColsUploadViewModel colsUpVM;

    protected SFAAPIErrorHandler apiErrorHandler;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initUI() {
        super.initUI();

        this.apiErrorHandler = new SFAAPIErrorHandler(getContext());
    }

    protected void bindViewModels() {
        // Scoping the view model to the activity keeps it alive when this fragment's view is
        // recreated, and the observers use the view lifecycle so they stop with the view.
        colsUpVM = new ViewModelProvider(getActivity()).get(ColsUploadViewModel.class);
        colsUpVM.getCollections().observe(getViewLifecycleOwner(), collections -> {
            if ( collections != null) {
                updateUI(collections);
            }
        });
        colsUpVM.getError().observe(getViewLifecycleOwner(), error -> {
            if ( error != null ) {
                // The dialog's click handler calls finish, so acknowledging a load error leaves
                // this screen.
                apiErrorHandler.showDialog(error, (dialog, which) -> finish());
            }
        });

        colsUpVM.load();
    }

    protected void updateUI(List<Map<String, String>> collections) {
        this.setData(collections);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is given here; rows are supplied through setData from updateUI instead.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<ColUploadSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.col_upload_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ColUploadSubviewBinding> initRowRenderer() {
        return (position, data, holder, dataSet) -> {
            // The date header shows only on the first row of each run of equal formatted EffDate
            // values. For two rows on the same day at positions 0 and 1, position 0 shows the date
            // and position 1 gets a null header. Because only the previous row in dataSet is
            // compared, rows with the same date are grouped only when they are adjacent in the
            // list.
            String headerTxt = MyApplication.formatDisplayDate(data.get("EffDate"));

            if ( position > 0 ) {
                String prevHeaderTxt = MyApplication.formatDisplayDate(dataSet.get(position - 1).get("EffDate"));

                if ( prevHeaderTxt.equalsIgnoreCase(headerTxt) ) {
                    headerTxt = null;
                }
            }

            setText(holder.headerTxt, headerTxt);
            setText(holder.docCodeLbl, data.get("doc_code"));
            setText(holder.custCodeLbl, data.get("code"));
            setText(holder.custNameLbl, data.get("company_name"));
            setText(holder.paymentTypeLbl, CollectionType.getLabel(data.get("payment_type")));
            // Amounts are shown as the row's currency symbol, a space, then the amount as
            // formatted by convertPriceFormat.
            setText(holder.paidAmtLbl, data.get("symbol") + " " + MyApplication.convertPriceFormat(data.get("payment_amt"), true, false));
            setText(holder.balanceAmtLbl, data.get("symbol") + " " + MyApplication.convertPriceFormat(data.get("balance_amt"), true, false));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row passes the filter when the filter text matches its doc_code, code or company_name
        // field, as checked by containsIgnoreCase.
        return (filterText, data) ->
            containsIgnoreCase(filterText, data.get("doc_code")) ||
            containsIgnoreCase(filterText, data.get("code")) ||
            containsIgnoreCase(filterText, data.get("company_name"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> actionView(data.get("id"));
    }

    protected void actionView(String id) {
        Intent intent = new Intent(getContext(), ColUploadActivity.class);
        intent.putExtra("id", id);

        startActivity(intent);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        colsUpVM.load();
    }
}
