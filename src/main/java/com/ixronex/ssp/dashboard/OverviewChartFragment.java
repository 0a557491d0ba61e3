/*
 * Shows a sales dashboard: month-to-date and year-to-date totals with optional target cards, and a
 * scrollable chart of monthly sales bars with an optional target line. onActivityCreated runs
 * initProperties, initUI and bindViewModels in that order. When the division LiveData delivers,
 * the division spinner is filled, and a selection calls actionSetDivision, which resets the group
 * filter, shows the group picker for the current mode and calls updateDashboard. That starts
 * LoadStatTask and LoadChartTask. Both read the shared fields divisionId, isAllDivision,
 * reportName, groupBy and groupId in the background and write to mBinding on the main thread.
 * Changing the mode only swaps the picker; picking a group or pressing clear reloads the
 * dashboard.
 */
package com.ixronex.ssp.dashboard;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.OverviewchartFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.division.DivisionViewModel;
import com.ixronex.ssp.object.CustomerCategory1Object;
import com.ixronex.ssp.object.CustomerCategory2Object;
import com.ixronex.ssp.object.CustomerCategoryObject;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.object.SalesDashboardObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.InstantAutoComplete;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

public class OverviewChartFragment extends SFAFragment {
    private static final String CUSTOMER_GROUP = "customer_group";
    private static final String CUSTOMER_GROUP_1 = "customer_group_1";
    private static final String CUSTOMER_GROUP_2 = "customer_group_2";
    private static final String ITEM_GROUP = "item_group";
    private static final String ITEM_GROUP_1 = "item_group_1";
    private static final String ITEM_GROUP_2 = "item_group_2";
    /**
     * Reports in this list show no target once a specific group is picked; hasSalesTarget checks
     * it.
     */
    private static final List<String> NO_SALES_TARGET_REPORTS = Arrays.asList(CUSTOMER_GROUP, CUSTOMER_GROUP_1, CUSTOMER_GROUP_2);
    /**
     * Lowest value for the top of both y axes. When all data stays below it, realignYAxis fixes
     * the axes at 0..100.
     */
    private static final int MIN_Y_AXIS = 100;
    /**
     * Serves as both the x label count and the widest visible x range, so the chart scrolls
     * horizontally to reach other months.
     */
    private static final int MAX_VISIBLE_MONTHS = 5;
    /**
     * Joda-Time patterns for the month and year captions on the stat cards.
     */
    private static final String MONTH_FMT = "MMM";
    private static final String YEAR_FMT  = "YYYY";

    /**
     * Bar colour for sales; TSALES_COLOR is used for the target line, its circles and its value
     * text.
     */
    private final int SALES_COLOR = Color.rgb(95, 169, 244);
    private final int TSALES_COLOR = Color.rgb(0, 100, 0);

    private OverviewchartFragmentBinding mBinding;

    private SspDb db;
    private DivisionViewModel divisionVM;
    /**
     * Copied from MyApplication.SELECTED_DIVISION_ALL on each division change, and passed to every
     * sales query.
     */
    private Boolean isAllDivision = false;
    /**
     * From settings. Together with isAllDivision it makes LoadChartTask load the unfiltered
     * monthly target and always show the target line.
     */
    private boolean moPrsnlTarget = false;

    /**
     * Filter state shared with the background tasks. reportName holds one of the six mode
     * constants. groupBy and groupId hold the picked group's code and id, and are null when "All"
     * is picked or the filter is cleared.
     */
    private String divisionId = "";
    private String reportName = ITEM_GROUP;
    private String groupBy = "";
    private String groupId = "";

    /**
     * Same order as the modes list; updateGroupByVisibility hides all six and shows only the one
     * for reportName.
     */
    private InstantAutoComplete []groupSpinners;

    private NumberFormat percentFmt;

    /**
     * Twelve month names indexed by chart x value, with 0 as January.
     */
    protected String []labels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the container and keeps the binding; every later UI access
        // goes through mBinding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.overviewchart_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI must run before bindViewModels, because a division selection reaches
        // actionSetDivision, which loops over groupSpinners.
        initProperties();
        initUI();
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        SysSettings settings = new SysSettings(getContext());
        db = new SspDb(getActivity());
        // Locale percent format used to show target achievement, so 0.75 shows as 75%.
        percentFmt = NumberFormat.getPercentInstance();
        moPrsnlTarget = settings.isMoPrsnlTarget();
    }

    @Override
    protected void initUI() {
        initGraph();
        initModeSpinner();
        initGroupSpinners();

        mBinding.clearButton.setOnClickListener(v -> actionClearGroup());
    }

    public void initGraph() {

        labels = new String[]{
                getString(R.string.jan),
                getString(R.string.feb),
                getString(R.string.mar),
                getString(R.string.apr),
                getString(R.string.may),
                getString(R.string.jun),
                getString(R.string.jul),
                getString(R.string.aug),
                getString(R.string.sep),
                getString(R.string.oct),
                getString(R.string.nov),
                getString(R.string.dec)
        };

        mBinding.chart.getDescription().setEnabled(false);
        mBinding.chart.setDrawGridBackground(false);
        mBinding.chart.setDrawBarShadow(false);

        mBinding.chart.setHighlightFullBarEnabled(false);

        mBinding.chart.setTouchEnabled(true);
        // Touch stays on while scaling and zoom are off, so the user can only drag sideways
        // through the months.
        mBinding.chart.setScaleEnabled(false);
        mBinding.chart.setDoubleTapToZoomEnabled(false);
        mBinding.chart.setPinchZoom(false);


        Legend l = mBinding.chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);


        YAxis rightAxis = mBinding.chart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        // Both axes start at zero; realignYAxis later sets or resets only their maximum.
        rightAxis.setAxisMinimum(0f);

        YAxis leftAxis = mBinding.chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = mBinding.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        // Pads 0.7 to the left of the first bar at x 0; toBarChartData adds the same padding past
        // the last bar.
        xAxis.setAxisMinimum(0f - 0.7f);
        xAxis.setLabelCount(MAX_VISIBLE_MONTHS);

        // Truncates the x value to a month index, so 2.0 and 2.6 both show labels[2]. Values
        // outside 0..11, such as the -0.7 edge, get no label.
        xAxis.setValueFormatter((value, axis) -> {
            if (value >= 0 && value < labels.length) {
                return labels[(int) value];
            }

            return "";
        });
    }

    private void initModeSpinner() {
        List<ModeObject> modes = new ArrayList<>();

        // Each label comes from system settings, falling back to the string resource when the
        // setting is null.
        ModeObject group        = new ModeObject(ITEM_GROUP, MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"), getString(R.string.Group));
        ModeObject category     = new ModeObject(ITEM_GROUP_1, MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"), getString(R.string.Category));
        ModeObject brand        = new ModeObject(ITEM_GROUP_2, MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"), getString(R.string.Brand));

        ModeObject custCat  = new ModeObject(CUSTOMER_GROUP, MyApplication.SYSTEM_SETTINGS.get("moLblCustCat"), getString(R.string.customer_category));
        ModeObject custCat1 = new ModeObject(CUSTOMER_GROUP_1, MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1"), getString(R.string.customer_category_1));
        ModeObject custCat2 = new ModeObject(CUSTOMER_GROUP_2, MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2"), getString(R.string.customer_category_2));
        modes.add(group);
        modes.add(category);
        modes.add(brand);
        modes.add(custCat);
        modes.add(custCat1);
        modes.add(custCat2);

        // Each SpinnerItem carries its ModeObject, which the selection listener unwraps to read
        // the mode id.
        List<SpinnerItem> spinnerItems = modes.stream().map(obj -> new SpinnerItem(obj.getLabel(), obj)).collect(Collectors.toList());
        SpinnerAdapter spinnerAdapter  = new SpinnerAdapter(getContext());
        mBinding.modeSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.addAll(spinnerItems);

        mBinding.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem selected   = (SpinnerItem) parent.getSelectedItem();
                ModeObject mode        = (ModeObject) selected.getValue();

                // Swaps only the group picker. The dashboard keeps the previous filter until a
                // group is picked or cleared.
                actionSetMode(mode.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initGroupSpinners() {
        this.groupSpinners = new InstantAutoComplete[]{
                mBinding.itemGroupSpinner,
                mBinding.itemGroup1Spinner,
                mBinding.itemGroup2Spinner,
                mBinding.custGroupSpinner,
                mBinding.custGroup1Spinner,
                mBinding.custGroup2Spinner
        };

        // Click and focus gain both open the dropdown; the one-argument form passes hasFocus as
        // true.
        View.OnClickListener onClickListener               = this::actionShowDropDown;
        View.OnFocusChangeListener onFocusChangeListener   = this::actionShowDropDown;
        // Every picker lists ItemGroupObject rows. The "All" row has an empty id, so choosing it
        // sets both filters to null, which means no group filter.
        AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
            ItemGroupObject groupObj = (ItemGroupObject) parent.getItemAtPosition(position);

            String code = groupObj.getId() == null || groupObj.getId().isEmpty() ? null : groupObj.getCode();
            String gId = groupObj.getId() == null || groupObj.getId().isEmpty() ? null : groupObj.getId();

            groupBy = code;
            groupId = gId;

            updateDashboard();
        };

        for (InstantAutoComplete gSpinner : groupSpinners) {
            gSpinner.setOnClickListener(onClickListener);
            gSpinner.setOnFocusChangeListener(onFocusChangeListener);
            gSpinner.setOnItemClickListener(onItemClickListener);
            // Filtering starts after one typed character; click and focus open the list without
            // typing.
            gSpinner.setThreshold(1);
            // Starts empty and is refilled by setAdapterData each time the mode or division
            // changes.
            gSpinner.setAdapter(new SimpleFilterableAdapter<>(getActivity(), android.R.layout.select_dialog_item, new ArrayList<>()));
        }
    }

    @Override
    protected void bindViewModels() {
        // Obtained from the hosting activity, so the same view model instance is shared with
        // anything else in that activity.
        divisionVM = new ViewModelProvider(getActivity()).get(DivisionViewModel.class);

        // Bound to the view lifecycle; null lists are ignored.
        divisionVM.getDivisions().observe(getViewLifecycleOwner(), divisions -> {
            if (divisions != null) {
                updateDivisionUI(divisions);
            }
        });

        divisionVM.load();
    }

    private void updateDivisionUI(List<DivisionObject> divisions) {
        // Divisions are shown by code, and each item carries its DivisionObject for the listener.
        List<SpinnerItem> spinnerItems = divisions.stream().map(obj -> new SpinnerItem(obj.getCode(), obj)).collect(Collectors.toList());
        SpinnerAdapter spinnerAdapter  = new SpinnerAdapter(getContext());
        mBinding.divisionSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter.addAll(spinnerItems);

        mBinding.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem selected   = (SpinnerItem) parent.getSelectedItem();
                DivisionObject division = (DivisionObject) selected.getValue();

                actionSetDivision(division.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the division whose id equals MyApplication.SELECTED_DIVISION; with no match,
        // setSelection is not called.
        for (int i = 0; i < divisions.size(); ++i) {
            if (divisions.get(i).getId().equals(MyApplication.SELECTED_DIVISION)) {
                mBinding.divisionSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Reads the pick list from the database on the main thread for the current mode and division.
     * A reportName outside the six constants leaves every picker hidden.
     */
    private void updateGroupByVisibility() {
        for (InstantAutoComplete gSpinner : groupSpinners) {
            gSpinner.setVisibility(View.GONE);
        }

        switch (this.reportName) {
            case ITEM_GROUP:
                populateItemGroupSpinner();
                mBinding.itemGroupSpinner.setVisibility(View.VISIBLE);
            break;
            case ITEM_GROUP_1:
                populateItemGroup1Spinner();
                mBinding.itemGroup1Spinner.setVisibility(View.VISIBLE);
            break;
            case ITEM_GROUP_2:
                populateItemGroup2Spinner();
                mBinding.itemGroup2Spinner.setVisibility(View.VISIBLE);
            break;
            case CUSTOMER_GROUP:
                populateCustCatSpinner();
                mBinding.custGroupSpinner.setVisibility(View.VISIBLE);
            break;
            case CUSTOMER_GROUP_1:
                populateCustCat1Spinner();
                mBinding.custGroup1Spinner.setVisibility(View.VISIBLE);
            break;
            case CUSTOMER_GROUP_2:
                populateCustCat2Spinner();
                mBinding.custGroup2Spinner.setVisibility(View.VISIBLE);
            break;
        }
    }

    private void updateDashboard() {
        // Both tasks use AsyncTask's default serial executor, so the stats load finishes before
        // the chart load starts.
        new LoadStatTask().execute();
        new LoadChartTask().execute();
    }

    private void populateItemGroupSpinner() {
        // The item group lists are filtered by division; the customer category lists below are
        // not.
        List<ItemGroupObject> data = db.loadItemGroups(divisionId);
        setAdapterData(mBinding.itemGroupSpinner, data);
    }

    private void populateItemGroup1Spinner() {
        List<ItemGroupObject> data = db.loadItemGroups1(divisionId);
        setAdapterData(mBinding.itemGroup1Spinner, data);
    }

    private void populateItemGroup2Spinner() {
        ArrayList<ItemGroupObject> data = db.loadItemGroups2(getActivity(), divisionId);
        setAdapterData(mBinding.itemGroup2Spinner, data);
    }

    private void populateCustCatSpinner() {
        List<ItemGroupObject> data = parseToItemGroupList(db.loadCustomerCategory());
        setAdapterData(mBinding.custGroupSpinner, data);
    }

    private void populateCustCat1Spinner() {
        List<ItemGroupObject> data = parseToItemGroupList(db.loadCustomerCategory1());
        setAdapterData(mBinding.custGroup1Spinner, data);
    }

    private void populateCustCat2Spinner() {
        List<ItemGroupObject> data = parseToItemGroupList(db.loadCustomerCategory2());
        setAdapterData(mBinding.custGroup2Spinner, data);
    }

    /**
     * Fills the list only when the adapter is the SimpleFilterableAdapter set in
     * initGroupSpinners; with any other adapter the data is dropped.
     */
    private void setAdapterData(InstantAutoComplete spinner, List<ItemGroupObject> data) {
        if (spinner.getAdapter() instanceof SimpleFilterableAdapter) {
            SimpleFilterableAdapter<ItemGroupObject> adapter = (SimpleFilterableAdapter<ItemGroupObject>) spinner.getAdapter();

            adapter.clear();
            adapter.addAll(data);
        }
    }

    /**
     * Turns each of the three customer category types into an ItemGroupObject of id, code and
     * description, after a leading "All" row. Other element types are skipped, and a null list
     * yields only "All".
     */
    private List<ItemGroupObject> parseToItemGroupList(List list) {
        List<ItemGroupObject> groups = new ArrayList<>();
        ItemGroupObject all = new ItemGroupObject("", getString(R.string.all), getString(R.string.all));

        groups.add(all);

        if (list != null) {
            for (Object obj : list) {
                if (obj instanceof CustomerCategoryObject) {
                    CustomerCategoryObject item = (CustomerCategoryObject) obj;
                    ItemGroupObject group = new ItemGroupObject(item.getId(), item.getCode(), item.getDesc());
                    groups.add(group);
                } else  if (obj instanceof CustomerCategory1Object) {
                    CustomerCategory1Object item = (CustomerCategory1Object) obj;
                    ItemGroupObject group        = new ItemGroupObject(item.getId(), item.getCode(), item.getDesc());
                    groups.add(group);
                } else  if (obj instanceof CustomerCategory2Object) {
                    CustomerCategory2Object item = (CustomerCategory2Object) obj;
                    ItemGroupObject group        = new ItemGroupObject(item.getId(), item.getCode(), item.getDesc());
                    groups.add(group);
                }
            }
        }

        return groups;
    }


    /**
     * Without a picked group it is always true. For example, a groupId of "" gives true, while
     * groupId "5" under CUSTOMER_GROUP_1 gives false and under ITEM_GROUP gives true.
     */
    private boolean hasSalesTarget() {
        if (this.groupId != null && this.groupId.length() > 0) {
            return !NO_SALES_TARGET_REPORTS.contains(this.reportName);
        }
        return true;
    }

    /* actions */
    public void actionSetDivision(String id) {
        // Resets the group filter because group lists differ per division; setText(null) empties
        // each picker's text.
        divisionVM.setDivision(id);
        this.divisionId = id;
        this.isAllDivision = MyApplication.SELECTED_DIVISION_ALL;
        this.groupBy = null;
        this.groupId = null;

        for (InstantAutoComplete gSpinner : groupSpinners) {
            gSpinner.setText(null);
        }

        // Refills the visible picker for the new division before the reload starts.
        updateGroupByVisibility();
        updateDashboard();
    }

    void actionSetMode(String reportName) {
        this.reportName = reportName;
        updateGroupByVisibility();
    }

    void actionShowDropDown(View view) {
        actionShowDropDown(view, true);
    }

    void actionShowDropDown(View view, boolean hasFocus) {
        if (hasFocus && view instanceof InstantAutoComplete) {
            ((InstantAutoComplete) view).showDropDown();
        }
    }

    /**
     * Clears the visible text of every picker and drops the group filter, then reloads with only
     * division and mode applied.
     */
    void actionClearGroup() {
        for (InstantAutoComplete gSpinner : groupSpinners) {
            gSpinner.setText("");
        }

        groupBy = null;
        groupId = null;
        updateDashboard();
    }

    /* details */

    class ModeObject {
        private String id;
        private String label;

        /**
         * Falls back to deflbl when the configured label is null.
         */
        ModeObject(String id, String lbl, String deflbl) {
            this.id = id;
            this.label = lbl == null ? deflbl : lbl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return getLabel();
        }
    }

    private class LoadStatTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in doInBackground and read in onPostExecute. The targets remain null when no
         * target applies, which hides their cards.
         */
        private SalesDashboardObject monthlyData;
        private SalesDashboardObject yearlyData;
        private Double monthlyTarget;
        private Double yearlyTarget;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before loading and captions the cards with the current month
            // abbreviation and year.
            DateTime dt = new DateTime();

            String month = dt.toString(MONTH_FMT);
            String year  = dt.toString(YEAR_FMT);

            mBinding.lblMthSales.setText(getString(R.string.sales_n, month));
            mBinding.lblYrSales.setText(getString(R.string.sales_n, year));
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the shared filter fields at run time, so a change made while the task runs can
            // mix old and new values.
            monthlyData = db.loadMonthlyDashboardSales(divisionId, isAllDivision, reportName, groupBy);
            yearlyData  = db.loadYearlyDashboardSales(divisionId, isAllDivision, reportName, groupBy);

            if (hasSalesTarget()) {
                // load target data
                Map<String, String> targetData;
                // With a group picked, the target comes from the report and group; otherwise it
                // comes from the division.
                if ((groupId != null && groupId.length() > 0)) {
                    targetData = db.loadTargetSales(getActivity(), reportName, groupId);
                } else {
                    targetData = db.loadTargetSales(getActivity(), divisionId);
                }


                // A missing MONTH_TO_DATE or YEAR_TO_DATE value becomes null, and that card is
                // hidden.
                this.monthlyTarget = targetData != null? this.parseDouble(targetData.get("MONTH_TO_DATE")) : null;
                this.yearlyTarget  = targetData != null? this.parseDouble(targetData.get("YEAR_TO_DATE")) : null;
            }

            return null;
        }

        /**
         * Double.parseDouble throws NumberFormatException on non-numeric text.
         */
        protected Double parseDouble(String v) {
            return v != null ? Double.parseDouble(v) : null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Every total goes through MyApplication.convertPriceFormat with the same flag.
            mBinding.txtMthAmt.setText(MyApplication.convertPriceFormat(monthlyData.getTotalNet(), true));
            mBinding.txtMthInv.setText(MyApplication.convertPriceFormat(monthlyData.getTotalInvoice(), true));
            mBinding.txtMthDN.setText(MyApplication.convertPriceFormat(monthlyData.getTotalDN(), true));
            mBinding.txtMthReturn.setText(MyApplication.convertPriceFormat(monthlyData.getTotalReturn(), true));

            mBinding.txtYrAmt.setText(MyApplication.convertPriceFormat(yearlyData.getTotalNet(), true));
            mBinding.txtYrDN.setText(MyApplication.convertPriceFormat(yearlyData.getTotalDN(), true));
            mBinding.txtYrInv.setText(MyApplication.convertPriceFormat(yearlyData.getTotalInvoice(), true));
            mBinding.txtYrReturn.setText(MyApplication.convertPriceFormat(yearlyData.getTotalReturn(), true));

            if (monthlyTarget != null) {
                // Achievement ratio of net sales to target. For example, 7500 / 10000 = 0.75,
                // shown as 75% in the n_target_achieved string.
                double mPercent  = monthlyData.getTotalNet() / monthlyTarget;

                mBinding.txtMthTargetMeet.setText(getString(R.string.n_target_achieved, percentFmt.format(mPercent)));
                mBinding.txtMthTarget.setText(MyApplication.convertPriceFormat(monthlyTarget, true));
                mBinding.mthTargetCard.setVisibility(View.VISIBLE);
            } else {
                mBinding.mthTargetCard.setVisibility(View.GONE);
            }

            if (yearlyTarget != null) {
                double yPercent  = yearlyData.getTotalNet() / yearlyTarget;

                mBinding.txtYrTargetMeet.setText(getString(R.string.n_target_achieved, percentFmt.format(yPercent)));
                mBinding.txtYrTarget.setText(MyApplication.convertPriceFormat(yearlyTarget, true));
                mBinding.yrTargetCard.setVisibility(View.VISIBLE);
                if (mBinding.mthTargetCard.getVisibility() == View.GONE) {
                    // keep the monthly card's space so the yearly card stays aligned
                    mBinding.mthTargetCard.setVisibility(View.INVISIBLE);
                }
            } else {
                mBinding.yrTargetCard.setVisibility(View.GONE);
            }
        }
    }

    private class LoadChartTask extends AsyncTask<Void, Void, Void> {
        private List<BarEntry> salesEntries;
        private List<Entry> targetEntries;

        @Override
        protected Void doInBackground(Void... voids) {
            // The list position of each row becomes its bar's x value.
            List<SalesDashboardObject> monthlySales   = db.loadMonthlySales(getActivity(), divisionId, isAllDivision, reportName, groupBy);
            Map<Integer, Float> targetData      = null;

            // With personal targets over all divisions, the target is loaded unfiltered and
            // hasSalesTarget is not consulted.
            if (moPrsnlTarget && isAllDivision) {
                targetData =  db.loadMonthlyTarget(null, "", "");
            } else {
                if (hasSalesTarget()) {
                    targetData = db.loadMonthlyTarget(divisionId, reportName,  groupId);
                }
            }

            if (targetData != null) {
                targetEntries = new ArrayList<>();

                // Map keys are month numbers, shifted to zero-based x. For example, month 3 lands
                // at x 2, labelled labels[2].
                for (int month : targetData.keySet()) {
                    float targetVal = targetData.get(month);
                    float xVal      = month - 1;

                    Entry entry = new Entry(xVal, targetVal);
                    targetEntries.add(entry);
                }
            }

            salesEntries = new ArrayList<>();

            // Bar x is the row's index, so the first returned row sits at x 0 under labels[0].
            for (int i = 0; i < monthlySales.size(); ++i) {
                SalesDashboardObject salesData = monthlySales.get(i);
                BarEntry entry = new BarEntry(i, (float) salesData.getTotalNet());
                salesEntries.add(entry);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            CombinedData data = new CombinedData();

            data.setData(toBarChartData(salesEntries));

            // hasSalesTarget is checked again here on the main thread using the current field
            // values. A personal-target setting alone is enough to draw the line.
            if (targetEntries != null && (hasSalesTarget() || moPrsnlTarget)) {
                data.setData(toLineChartData(targetEntries));
            }

            // Sets the y maximum before the data goes in. The view is then limited to five months
            // and scrolled near the current month.
            realignYAxis(data);
            mBinding.chart.setData(data);
            mBinding.chart.setVisibleXRangeMaximum(MAX_VISIBLE_MONTHS);
            mBinding.chart.moveViewToX(getXByCurrentMonth());
            mBinding.chart.invalidate();
        }

        private void realignYAxis(CombinedData data) {
            YAxis rightAxis = mBinding.chart.getAxisRight();
            YAxis leftAxis  = mBinding.chart.getAxisLeft();

            // getYMax covers bars and line together. For example, a max of 40 fixes both axes at
            // 100, while 250 restores automatic scaling.
            if (data.getYMax() < MIN_Y_AXIS) {
                rightAxis.setAxisMaximum(MIN_Y_AXIS);
                leftAxis.setAxisMaximum(MIN_Y_AXIS);
            } else {
                rightAxis.resetAxisMaximum();
                leftAxis.resetAxisMaximum();
            }
        }

        private LineData toLineChartData(List<Entry> entries) {
            LineDataSet lineDataSet = new LineDataSet(entries, getString(R.string.target_sales));
            lineDataSet.setColor(TSALES_COLOR);
            lineDataSet.setLineWidth(2.5f);
            lineDataSet.setCircleColor(TSALES_COLOR);
            lineDataSet.setCircleRadius(5f);
            lineDataSet.setFillColor(TSALES_COLOR);
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setDrawValues(true);
            lineDataSet.setValueTextSize(12);
            lineDataSet.setValueTextColor(TSALES_COLOR);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setHighlightEnabled(false);

            return new LineData(lineDataSet);
        }

        private BarData toBarChartData(List<BarEntry> entries) {
            BarDataSet barDataSet = new BarDataSet(entries, getString(R.string.sales));
            barDataSet.setColor(SALES_COLOR);
            barDataSet.setValueTextSize(12);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barDataSet.setValueFormatter(new SalesValueFormatter());

            BarData data = new BarData(barDataSet);
            // Each month occupies one x unit, so a width of 0.8 leaves a 0.2 gap between bars.
            data.setBarWidth(0.8f); // set custom bar width

            XAxis xAxis = mBinding.chart.getXAxis();
            // Pads past the last bar. For example, 12 bars give xMax 11 and an axis end of 11.7,
            // mirroring the -0.7 start.
            xAxis.setAxisMaximum(0f + data.getXMax() + 0.7f);

            return data;
        }

        private float getXByCurrentMonth() {
            Calendar calendar = Calendar.getInstance();

            // Calendar.MONTH is zero-based. For June (5) the result is 5 - 3 + 0.5 = 2.5, so a
            // five-month window starting there spans 2.5..7.5 and puts June at its centre.
            return (calendar.get(Calendar.MONTH) - 3 + 0.5f);
        }
    }
}
