/*
 * Shows one commission record: the monthly report totals, up to five tier rows and a rebuilt list
 * of detail rows, with previous and next buttons to step between records. All data arrives as
 * LiveData from a CommissionViewModel scoped to the activity, so a load started from the history
 * tab also refreshes this screen. bindViewModels registers one observer per stream and then asks
 * for the latest record. Each observer writes into the bindings, and the prev and next observers
 * also store the ids that the buttons later pass back to load.
 */
package com.ixronex.ssp.commission.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.FragmentCommissionBinding;
import com.ixronex.ssp.activities.databinding.SubviewCommissionDtlBinding;
import com.ixronex.ssp.activities.databinding.SubviewCommissionRptBinding;
import com.ixronex.ssp.commission.db.CommissionDb;
import com.ixronex.ssp.commission.model.CommissionDtlModel;
import com.ixronex.ssp.commission.model.CommissionReportingModel;
import com.ixronex.ssp.commission.viewmodel.CommissionViewModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommissionFragment extends BaseFragment {
    private static final String TAG = "CommissionFragment";
    private FragmentCommissionBinding mBinding;
    private SubviewCommissionDtlBinding[] dBindings;
    /**
     * Fixed set of five tier rows created once in onCreateView; index i holds tier i+1 of the
     * report.
     */
    private SubviewCommissionRptBinding[] rBindings;
    
    private CommissionViewModel commissionVM;
    private CommissionDb db;
    /**
     * Ids of the neighbouring records as last sent by the ViewModel; null means there is no record
     * in that direction.
     */
    private String prevId;
    private String nextId;
    private SimpleDateFormat displayFmt;
    private SimpleDateFormat saveFmt;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_commission, container, false);
        // One row per tier, matching the five numbered column groups of CommissionReportingModel;
        // updateReportUI addresses indexes 0 to 4 directly.
        rBindings = new SubviewCommissionRptBinding[5];
        for (int i = 0; i < rBindings.length; i++) {
            rBindings[i] = DataBindingUtil.inflate(inflater, R.layout.subview_commission_rpt, container, false);
            mBinding.reportPanel.addView(rBindings[i].getRoot());
        }
        
        return mBinding.getRoot();
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }
    
    @Override
    protected void initProperties() {
        super.initProperties();
        displayFmt = new SimpleDateFormat("MMM yyyy");
        saveFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        db = new CommissionDb(getContext());
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        // The spinner stays up until the ViewModel's loading stream reports false.
        showLoading(true);
        mBinding.prevBtn.setOnClickListener((v) -> actionLoad(prevId));
        mBinding.nextBtn.setOnClickListener((v) -> actionLoad(nextId));
    }
    
    protected void bindViewModels() {
        // Scoped to the activity rather than the fragment, so this fragment, CommissionsFragment
        // and CommissionTabActivity all share one ViewModel instance.
        commissionVM = new ViewModelProvider(getActivity()).get(CommissionViewModel.class);
        commissionVM.getLoading().observe(getViewLifecycleOwner(), (loading) -> {
            if (loading != null) {
                updateLoadingUI(loading);
            }
        });
        
        commissionVM.getReport().observe(getViewLifecycleOwner(), (report) -> {
            if (report != null) {
                updateReportUI(report);
            }
        });
        
        commissionVM.getHeader().observe(getViewLifecycleOwner(), (header) -> {
            if (header != null) {
                updateHeaderUI(header);
            }
        });
        
        commissionVM.getDetails().observe(getViewLifecycleOwner(), (details) -> {
            if (details != null) {
                updateDetailsUI(details);
            }
        });
        
        // There is no null filter here because a null id is meaningful: it hides the matching
        // button.
        commissionVM.getPrev().observe(getViewLifecycleOwner(), (id) -> actionUpdatePrevUI(id));
        commissionVM.getNext().observe(getViewLifecycleOwner(), (id) -> actionUpdateNextUI(id));
        
        // Called after every observer is in place, to fetch the latest record.
        commissionVM.loadLatest();
    }
    
    /**
     * Does nothing for null, which is the value stored when there is no neighbouring record.
     */
    protected void actionLoad(String id) {
        if (id != null) {
            commissionVM.load(id);
        }
    }
    
    protected void updateLoadingUI(boolean loading) {
        showLoading(loading);
    }
    
    protected void updateReportUI(Map<String, String> report) {
        // The rate is shown as raw text, so a stored 5 appears as (5%).
        mBinding.payableRateLbl.setText("("+report.get(CommissionReportingModel.PAYABLE_RATE)+"%)");
        mBinding.totalSalesTxt.setText(MyApplication.convertPriceFormat(report.get(CommissionReportingModel.TOTAL_SALES), true, false));
    
        try {
            // Converts the stored date to "MMM yyyy". A string that does not parse shows the
            // no_value text instead of stopping the rest of the update.
            Date commDate = saveFmt.parse(report.get(CommissionReportingModel.MONTH_TO_DATE));
            mBinding.commissionDateLbl.setText(displayFmt.format(commDate));
    
        } catch (ParseException e) {
            Log.w(TAG, e.getMessage());
            mBinding.commissionDateLbl.setText(getString(R.string.no_value));
        }
    
        // Each tier row gets its own column group and a label format id; initCommissionRow may
        // hide the row or swap its label.
        initCommissionRow(rBindings[0], R.string.first_n, report.get(CommissionReportingModel.QUALIFY_AMT_1), report.get(CommissionReportingModel.PAYABLE_RATE_1), report.get(CommissionReportingModel.NETT_SALES_AMT_1), report.get(CommissionReportingModel.COMMISSION_AMT_1));
        initCommissionRow(rBindings[1], R.string.second_n, report.get(CommissionReportingModel.QUALIFY_AMT_2), report.get(CommissionReportingModel.PAYABLE_RATE_2), report.get(CommissionReportingModel.NETT_SALES_AMT_2), report.get(CommissionReportingModel.COMMISSION_AMT_2));
        initCommissionRow(rBindings[2], R.string.second_n, report.get(CommissionReportingModel.QUALIFY_AMT_3), report.get(CommissionReportingModel.PAYABLE_RATE_3), report.get(CommissionReportingModel.NETT_SALES_AMT_3), report.get(CommissionReportingModel.COMMISSION_AMT_3));
        initCommissionRow(rBindings[3], R.string.third_n, report.get(CommissionReportingModel.QUALIFY_AMT_4), report.get(CommissionReportingModel.PAYABLE_RATE_4), report.get(CommissionReportingModel.NETT_SALES_AMT_4), report.get(CommissionReportingModel.COMMISSION_AMT_4));
        initCommissionRow(rBindings[4], R.string.above, report.get(CommissionReportingModel.QUALIFY_AMT_5), report.get(CommissionReportingModel.PAYABLE_RATE_5), report.get(CommissionReportingModel.NETT_SALES_AMT_5), report.get(CommissionReportingModel.COMMISSION_AMT_5));
        
        // TotalSV and TotalComm are literal keys with no constant in CommissionReportingModel.
        mBinding.salesLbl.setText(MyApplication.convertPriceFormat(report.get("TotalSV"), true, false));
        mBinding.totalCommissionLbl.setText(MyApplication.convertPriceFormat(report.get("TotalComm"), true, false));
    }
    
    /**
     * Hides the tier when its rate is zero or not numeric; otherwise it fills the label, rate,
     * sales and commission and makes the row visible. Both branches set visibility, which matters
     * because the same five rows are reused for every record. For example, a rate of "0" or "abc"
     * hides the row. A rate of "3" with qualifyAmt "0" shows the above label with a formatted zero
     * and "3%".
     */
    protected void initCommissionRow(SubviewCommissionRptBinding rBinding, @StringRes int thresholdFmtId, String qualifyAmt, String payableRate, String salesAmt, String commissionAmt) {
        double payoutRate = 0;
        try {
            payoutRate = Double.parseDouble(payableRate);
        } catch(NumberFormatException ignored) {}
        
        if (payoutRate == 0) {
            rBinding.commissionPanel.setVisibility(View.GONE);
        } else {
            String threshold;
            // Only the exact string "0" switches to the above label; "0.00" keeps the tier's own
            // format.
            if ("0".equalsIgnoreCase(qualifyAmt)) {
                thresholdFmtId = R.string.above;
            }
            
            threshold = getString(thresholdFmtId, MyApplication.convertPriceFormat(qualifyAmt, true, false));
            rBinding.commissionLbl.setText(threshold);
            rBinding.commRate.setText(payableRate+"%");
            rBinding.salesTotal.setText(MyApplication.convertPriceFormat(salesAmt, true, false));
            rBinding.commissionTotal.setText(MyApplication.convertPriceFormat(commissionAmt, true, false));
            rBinding.commissionPanel.setVisibility(View.VISIBLE);
        }
    }
    
    protected void updateHeaderUI(Map<String, String> row) {
        mBinding.commissionName.setText(row.get("description"));
    }
    
    protected void updateDetailsUI(List<Map<String, String>> details) {
        // The list is rebuilt for each update. Clearing the panel first stops rows from the
        // previous record from piling up under the new ones.
        dBindings = new SubviewCommissionDtlBinding[details.size()];
        mBinding.detailPanel.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < details.size(); i++) {
            dBindings[i] = DataBindingUtil.inflate(inflater, R.layout.subview_commission_dtl, null, false);
            mBinding.detailPanel.addView(dBindings[i].getRoot());
            initDetailRow(details, dBindings[i], i);
        }
    }
    
    /**
     * Shows the range label, this row's base payable rate and the comma list of non-zero tier
     * rates.
     */
    protected void initDetailRow(List<Map<String, String>> details, SubviewCommissionDtlBinding dBinding, int i) {
        Map<String, String> row = details.get(i);
        dBinding.commissionLbl.setText(getQualifyAmt(details, i));
        dBinding.payoutRate.setText(row.get(CommissionDtlModel.PAYABLE_RATE)+"%");
        dBinding.commRates.setText(CommissionDtlModel.getCommissionRates(row));
    }
    
    /**
     * The first row reads as "above" its qualify amount. Each later row reads as a range from just
     * under the previous row's amount up to its own. For example, with qualify amounts 1000 and
     * then 2000, the second row covers 999.99 to 2000 before price formatting.
     */
    protected String getQualifyAmt(List<Map<String, String>> details, int pos) {
        String qualifyAmt = details.get(pos).get(CommissionDtlModel.QUALIFY_AMT);
        
        // First row
        if (pos == 0) {
            return getString(R.string.above_n, MyApplication.convertPriceFormat(qualifyAmt, true, false));
        }
        
        return MyApplication.convertPriceFormat(getPrevQualifyAmt(details, pos), true, false)+" to "+MyApplication.convertPriceFormat(qualifyAmt, true, false);
    }
    
    protected double getPrevQualifyAmt(List<Map<String, String>> details, int pos) {
        // Subtracting 0.01 puts the lower bound just below the previous row's amount. pos must be
        // at least 1, which getQualifyAmt ensures by handling position 0 itself.
        return MyApplication.toDouble(details.get(pos - 1).get(CommissionDtlModel.QUALIFY_AMT)) - 0.01;
    }
    
    protected void actionUpdatePrevUI(String id) {
        prevId = id;
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
        // records change.
        mBinding.prevBtn.setVisibility(prevId != null? View.VISIBLE: View.INVISIBLE);
    }
    
    protected void actionUpdateNextUI(String id) {
        nextId = id;
        mBinding.nextBtn.setVisibility(nextId != null? View.VISIBLE: View.INVISIBLE);
    }
}
