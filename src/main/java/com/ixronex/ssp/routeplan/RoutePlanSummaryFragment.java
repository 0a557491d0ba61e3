/*
 * Shows daily and monthly route-plan statistics from a view model that is scoped to the host
 * activity. It observes the date and the two stats LiveData objects, and then asks the view model
 * to load. The loading indicator is turned on in initUI and turned off by whichever stats update
 * arrives.
 */
package com.ixronex.ssp.routeplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseFragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.FragmentRoutePlanSummaryBinding;
import com.ixronex.ssp.util.MyApplication;

import org.joda.time.DateTime;

public class RoutePlanSummaryFragment extends BaseFragment {
    protected FragmentRoutePlanSummaryBinding mBinding;

    protected RoutePlanSummaryViewModel routePlanSummaryVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated through the framework's DataBindingUtil, not the androidx one
        // used by the route list screen.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_route_plan_summary, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initProperties();
        initUI();
        bindViewModels();
    }

    protected void initProperties() {

    }

    protected void initUI() {
        showLoading(true);
    }

    protected void bindViewModels() {
        // The provider is keyed on the activity, so every fragment of the host activity that asks
        // for this class shares one instance and its loaded values.
        routePlanSummaryVM = new ViewModelProvider(getActivity()).get(RoutePlanSummaryViewModel.class);

        // Observers use the view lifecycle, so updates stop when the view is destroyed even if the
        // fragment itself survives.
        routePlanSummaryVM.getDate().observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
               updateUI(value);
            }
        });

        routePlanSummaryVM.getDailyRoutePlanStats().observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
                updateDailyUI(value);
            }
        });

        routePlanSummaryVM.getMonthlyRoutePlanStats().observe(getViewLifecycleOwner(), value -> {
            if (value != null) {
                updateMonthlyUI(value);
            }
        });

        // Called after the observers are registered. Values posted by the load are then delivered
        // to them.
        routePlanSummaryVM.loadStats();
    }

    protected void updateUI(DateTime value) {
        // These are Joda-Time patterns: the day number with a short month name for the daily
        // label, and the short month name alone for the monthly label.
        mBinding.dailyTxt.setText(value.toString("d MMM"));
        mBinding.monthlyTxt.setText(value.toString("MMM"));
    }

    protected void updateDailyUI(RoutePlanStats stats) {
        // A count of 0 leaves the daily fields as they were, but the loading indicator is still
        // hidden below.
        if (stats.getCount() > 0) {
            mBinding.dailyEffCallsTxt.setText(String.valueOf( stats.getEffectiveCalls() ));
            mBinding.dailyCompCallsTxt.setText(String.valueOf( stats.getCompletedCalls() ));
            mBinding.dailyUnsCallsTxt.setText(String.valueOf( stats.getUnscheduledCalls() ));
            mBinding.dailySchVisitsTxt.setText(String.valueOf( stats.getScheduledVisit() ));
            // The strike rate goes through MyApplication.displayPercentDecimalPlace and the
            // percent string resource before display.
            mBinding.dailyRateTxt.setText( getString(R.string.percent, MyApplication.displayPercentDecimalPlace(stats.getStrikeRate())) );
        }

        showLoading(false);
    }

    protected void updateMonthlyUI(RoutePlanStats stats) {
        if (stats.getCount() > 0) {
            mBinding.mthEffCallsTxt.setText(String.valueOf( stats.getEffectiveCalls() ));
            mBinding.mthCompCallsTxt.setText(String.valueOf( stats.getCompletedCalls() ));
            mBinding.mthUnsCallsTxt.setText(String.valueOf( stats.getUnscheduledCalls() ));
            mBinding.mthSchVisitsTxt.setText(String.valueOf( stats.getScheduledVisit() ));
            mBinding.mthRateTxt.setText( getString(R.string.percent, MyApplication.displayPercentDecimalPlace(stats.getStrikeRate())) );
        }

        showLoading(false);
    }

}
