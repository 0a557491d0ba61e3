/*
 * Lists past commission reports under a fixed header, one row per record with its month, sales and
 * commission. Tapping a row loads that record into the activity-scoped CommissionViewModel. Rows
 * come from CommissionDb.getCommissions through the data source handed to the
 * SimpleRecyclerFragment base, which also uses the layout renderer, row renderer and click
 * listener defined here. This fragment never observes the ViewModel; it only pushes an id into it,
 * and CommissionFragment and CommissionTabActivity react to the result.
 */
package com.ixronex.ssp.commission.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SubviewCommissionBinding;
import com.ixronex.ssp.activities.databinding.ViewHdrCommissionsBinding;
import com.ixronex.ssp.commission.db.CommissionDb;
import com.ixronex.ssp.commission.model.CommissionReportingModel;
import com.ixronex.ssp.commission.viewmodel.CommissionViewModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CommissionsFragment extends SimpleRecyclerFragment<Map<String, String>, SubviewCommissionBinding> {
    private static final String TAG = "CommissionsFragment";
    private ViewHdrCommissionsBinding hBinding;
    private CommissionViewModel commissionVM;

    private CommissionDb db;
    private SimpleDateFormat displayFmt;
    private SimpleDateFormat saveFmt;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initUI later attaches it to prePanel above the list.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.view_hdr_commissions, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }
    
    @Override
    protected void initProperties() {
        super.initProperties();
        db = new CommissionDb(getContext());
        displayFmt = new SimpleDateFormat("MMM yyyy");
        saveFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        mBinding.prePanel.addView(hBinding.getRoot());
        // prePanel is made visible here, once the header has been added to it.
        mBinding.prePanel.setVisibility(View.VISIBLE);
    }
    
    protected void bindViewModels() {
        // This is the same activity-scoped instance that CommissionFragment observes, so loads
        // started here reach that tab.
        commissionVM = new ViewModelProvider(getActivity()).get(CommissionViewModel.class);
    }
    
    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Rows are maps keyed by column name. The renderer reads MONTH_TO_DATE, Sales and
        // Commission, and the click handler reads ID.
        return () -> db.getCommissions();
    }
    
    @Override
    protected SimpleLayoutRenderer<SubviewCommissionBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.subview_commission);
    }
    
    @Override
    protected SimpleRowRenderer<Map<String, String>, SubviewCommissionBinding> initRowRenderer() {
        return (position, rowData, binding, holder) -> {
            try {
                // Same conversion as in CommissionFragment: the stored date becomes "MMM yyyy", or
                // the no_value text when it does not parse, so one bad row does not stop the
                // others from rendering.
                Date commDate = saveFmt.parse(rowData.get(CommissionReportingModel.MONTH_TO_DATE));
                binding.dateLbl.setText(displayFmt.format(commDate));
    
            } catch (ParseException e) {
                Log.w(TAG, e.getMessage());
                binding.dateLbl.setText(getString(R.string.no_value));
            }
            binding.salesAmt.setText(MyApplication.convertPriceFormat(rowData.get("Sales"), true, false));
            binding.commAmt.setText(MyApplication.convertPriceFormat(rowData.get("Commission"), true, false));
        };
    }
    
    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        // Passes the record id of the tapped row; the other tab shows that record once the
        // ViewModel publishes its report.
        return (pos, row) -> actionView(row.get(CommissionReportingModel.ID));
    }
    
    protected void actionView(String id) {
        commissionVM.load(id);
    }
}
