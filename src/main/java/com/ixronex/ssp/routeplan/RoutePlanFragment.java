/*
 * Shows the route-plan customers for a chosen day as a filterable list and opens the customer
 * screen for the tapped row. Lifecycle setup reads the user's general-rep flag, then wires the
 * list and date pickers, then starts a background load keyed by mYear, mMonth and mDay. The load
 * reruns whenever the date changes or a started customer screen returns. Row taps go through a
 * same-day gate and a location check-in prompt that both read and write shared MyApplication
 * state. The adapter keeps the full loaded list apart from the list currently shown, so the text
 * filter can narrow and then restore it.
 */
package com.ixronex.ssp.routeplan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.BaseFragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.RoutePlanViewBinding;
import com.ixronex.ssp.activities.databinding.RouteplanSubviewBinding;
import com.ixronex.ssp.customer.CustomerActivity;
import com.ixronex.ssp.customer.CustomersActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

public class RoutePlanFragment extends BaseFragment {
    /**
     * Request codes passed to startActivityForResult. onActivityResult matches on them so that it
     * reloads only when one of these two screens returns.
     */
    private static final int LIST_CUSTOMER = 0;
    private static final int VIEW_CUSTOMER = 1;

    public final String TAG = "RoutePlanFragment";

    private RoutePlanViewBinding mBinding;

    private int mYear;
    private int mMonth;
    private int mDay;

    private SspDb db;

    private CustListAdapter adapter;
    private LoadRouteTask loadRouteTask;

    /**
     * Stays 0 until initProperties loads it. The blocking rules in initUI and the item-click
     * handler apply only while it is 0.
     */
    private int moIsGeneral = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.route_plan_view, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters. initUI reads moIsGeneral, which initProperties sets. initUI also
        // fills mYear, mMonth and mDay, which the task started by loadData passes to the query.
        initProperties();
        initUI();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a load still
        // running does not touch the binding or adapter after destruction.
        if (loadRouteTask != null) {
            loadRouteTask.cancel(true);
        }
    }

    protected void initProperties() {
        db = SFADatabase.getDao(SspDb.class);

        moIsGeneral = db.loadIsGenRepByUser(getContext());
    }

    protected void initUI() {
        adapter = new CustListAdapter();
        mBinding.routeList.setAdapter(adapter);

        mBinding.routeList.setOnItemClickListener((parent, clickedView, position, id) -> {
            // The tag is the ViewHolder attached in getView, so it carries the row's map and
            // customer id.
            ViewHolder holder = (ViewHolder) clickedView.getTag();
            if (holder != null) {
                if (MyApplication.DMS_MOBILE != null) {
                    // The tap is refused only when all of these hold: DMS_MOBILE is set, the
                    // moBlockTransaction setting is exactly "1", the user is not general
                    // (moIsGeneral 0), and the picked date is not today.
                    if (MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction"))) {
                        if (moIsGeneral == 0) {
                            if (!checkSelectedDate()) {
                                new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Cannot select customer from different day.").setMessage("Cannot select customer from different day.").setNegativeButton("OK", null).show();
                                return;
                            }
                        }
                    }
                }

                // A check-in id of 0 or more means a customer is still checked in. Tapping that
                // same customer goes straight on and keeps the check-in. Tapping any other
                // customer first asks for confirmation and clears the id to -1.
                if (MyApplication.locationCheckInID >= 0) {
                    if (MyApplication.locationCheckInCustId.equals(holder.getCustomerId())) {
                        goToNextPage(holder);
                    }else{
                        new AlertDialog.Builder(getContext()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Location Checkout").setMessage("Previous customer haven't checkout, are you sure you want to continue?").setPositiveButton("Yes", (dialog, which) -> {
                            MyApplication.locationCheckInID = -1;
                            MyApplication.VIEW_FLOW_INDEX = "1";
                            goToNextPage(holder);
                        }).setNegativeButton("No", null).show();
                    }
                }else{
                    MyApplication.locationCheckInID = -1;
                    MyApplication.VIEW_FLOW_INDEX = "1";
                    goToNextPage(holder);
                }
            }
        });

        mBinding.pickDate.setOnClickListener(view -> {
            actionDatePicker();
        });
        mBinding.chgDate.setOnClickListener(view -> {
            actionDatePicker();
        });

        mBinding.btnFindCustomer.setOnClickListener( btn -> {
            Intent intent = new Intent(getContext(), CustomersActivity.class);

            startActivityForResult(intent, LIST_CUSTOMER);
        });

        // These are the same conditions that block taps in the click handler, so restricted users
        // also lose the button that would open the general customer list.
        if (MyApplication.DMS_MOBILE != null) {
            if (MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction"))) {
                if (moIsGeneral == 0) {
                    mBinding.btnFindCustomer.setVisibility(View.GONE);
                }
            }
        }

        // The screen starts on today's device date. The first load in onActivityCreated therefore
        // queries today.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay();
    }

    protected void actionDatePicker() {
        DatePickerDialog oDateDialog = new DatePickerDialog(getContext(), mDateSetListener, mYear, mMonth, mDay);
        oDateDialog.show();
    }

    /**
     * Month follows Calendar's zero-based numbering, both here and in the rest of the class, so no
     * conversion is needed before the query or the display.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            loadData();

            updateDisplay();
        }
    };

    private void updateDisplay() {
        // Sets only the date fields. Time of day stays at now, which does not matter for a
        // date-only display.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);

        SimpleDateFormat displayFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        // The argument is the epoch millis as a Long. DateFormat.format(Object) accepts a Number
        // and treats it as milliseconds.
        mBinding.pickDate.setText(displayFormat.format(c.getTime().getTime()));
    }

    private void loadData() {
        // Cancelling the previous task keeps its onPostExecute from running, so a slower query for
        // an older date cannot overwrite the list for the newer one.
        if (loadRouteTask != null) {
            loadRouteTask.cancel(true);
        }

        loadRouteTask = new LoadRouteTask();
        loadRouteTask.execute();
    }

    private void goToNextPage(ViewHolder holder) {
        // The tapped customer becomes the check-in customer. On the next tap, the comparison in
        // the click handler uses this id.
        MyApplication.locationCheckInCustId = holder.getCustomerId();
        MyApplication.resetFlow();

        Map<String, Object> customer = holder.getData();

        Intent intent = new Intent(getContext(), CustomerActivity.class);
        Uri custUri = CustomerModel.CONTENT_URI;
        // The customer id is keyed by the customer content URI string. The branch id below uses
        // the branch URI string plus "/id".
        intent.putExtra(custUri.toString(), holder.getCustomerId());
        intent.putExtra("ENABLE_DIVISION", true);
        intent.putExtra("FROM_CUSTOMER_LIST",true);

        String branchId = (String) customer.get("branch_id");
        // A branch id is passed only when present and not "0". For example, "12" adds the extra,
        // while "0" or null leave it out.
        if (branchId != null && !"0".equals(branchId)) {
            Uri branchUri = CustomerBranchModel.CONTENT_URI;
            intent.putExtra(branchUri.toString() + "/id", branchId);
        }
        startActivityForResult(intent, VIEW_CUSTOMER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the route list whatever resultCode is, so rows reflect any
        // data changed on the screen that returned.
        switch(requestCode) {
            case VIEW_CUSTOMER:
            case LIST_CUSTOMER:
                loadData();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private class LoadRouteTask extends AsyncTask<Void, Void, Void>{
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the main thread.
         */
        private List<?> data;

        @Override
        protected void onPreExecute() {
            showLoading(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            data = db.loadRoutePlan(getContext(), mYear, mMonth, mDay);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // setData below resets the shown list to the full one. Any filter text already typed
            // is applied again so the visible rows stay narrowed.
            mBinding.routeList.setTextFilterEnabled(true);
            adapter.setData(data);

            if (mBinding.routeList.hasTextFilter()) {
                mBinding.routeList.setFilterText(mBinding.routeList.getTextFilter().toString());
            }

            // The filter runs asynchronously, so this count is taken from the full list just set,
            // not from the filtered result.
            mBinding.txtEmpty.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);

            showLoading(false);
        }
    }

    private class CustListAdapter extends BaseAdapter implements Filterable{
        /**
         * mDataList is what the list shows, and mOriDataList is the full loaded list. Both point
         * to the same list until a filter publishes a narrower one.
         */
        private List<?> mDataList;
        private List<?> mOriDataList;
        private CustFilter mFilter = null;
        private final Object mLock = new Object();

        public CustListAdapter () {
            super();
            mDataList = new ArrayList<Object>();
            mOriDataList = mDataList;
        }

        public void setData ( List<?> dataList ) {
            mOriDataList = dataList;
            mDataList = mOriDataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position stands in as the id.
            return position;
        }

        @Override
        public Filter getFilter() {
            if ( mFilter == null ) {
                mFilter = new CustFilter();
            }

            return mFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                RouteplanSubviewBinding localMView = DataBindingUtil.inflate(getLayoutInflater(), R.layout.routeplan_subview,parent, false);

                convertView = localMView.getRoot();
                ViewHolder holder = new ViewHolder(localMView);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Each row is expected to be a Map of column name to value from loadRoutePlan. The
            // cast is unchecked.
            Map<String, Object> data = (Map<String, Object>) mDataList.get(position);

            holder.setData(data);

            return convertView;
        }

        private class CustFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if ( mDataList == null ) {
                    synchronized ( mLock ) {
                        mDataList = new Vector<Object>();
                    }
                }

                // An empty or null prefix returns the full list, which is how clearing the filter
                // restores all rows.
                if ( prefix == null || prefix.length() == 0 ) {
                    synchronized ( mLock ) {
                        List<?> list = mOriDataList;
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                    String prefixString = prefix.toString().toLowerCase();

                    List<?> values = mOriDataList;
                    int count = values.size();
                    List<Object> newValues = new ArrayList<Object>(count);

                    for (int i = 0; i < count; i++) {
                        Map<String, Object> cust = (Map<String, Object>) values.get(i);
                        // Matching is case-insensitive on the "code" entry. Example: value "ABC
                        // Store" and prefix "st". The whole text "abc store" does not start with
                        // "st", but the word "store" does, so the row is kept.
                        String valueText = cust.get("code").toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(cust);
                        } else {
                            String[] words = valueText.split(" ");
                            int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(cust);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence prefix, FilterResults results) {
                // Runs on the main thread. With zero matches the adapter reports the data as
                // invalidated instead of changed.
                mDataList = (List<?>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * True only when mYear, mMonth and mDay equal the device's current date. Any other picked day,
     * past or future, returns false.
     */
    private boolean checkSelectedDate() {
        boolean canAccess = false;

        Calendar c = Calendar.getInstance();
        int currYear = c.get(Calendar.YEAR);
        int currMonth = c.get(Calendar.MONTH);
        int currDay = c.get(Calendar.DAY_OF_MONTH);
        if (currYear == mYear && currMonth == mMonth && currDay == mDay) {
            canAccess = true;
        }

        return canAccess;
    }

    class ViewHolder {
        private RouteplanSubviewBinding binding;
        /**
         * Defaults to empty strings until setData runs. getView calls setData for every row it
         * returns.
         */
        private String id = "";
        private String customerId = "";
        private Map<String, Object> data;

        ViewHolder(RouteplanSubviewBinding binding) {
            this.binding = binding;
        }

        public String getId() { return id; }
        public void setId(String id) {
            this.id = id;
        }

        public String getCustomerId() { return customerId; }
        public void setCustomerId(String id) {
            this.customerId = id;
        }

        public Map<String, Object> getData() {
            return data;
        }

        public void setData(Map<String, Object> data) {
            this.data = data;

            // String.valueOf turns a missing id into the text "null" rather than throwing.
            setId(String.valueOf(data.get("id")));
            setCustomerId( (String) data.get("customer_id") );

            setText(binding.custCodeLbl, (String) data.get("customer_code"));
            setText(binding.custDescLbl, (String) data.get("company_name"));

            Object branchId = data.get("branch_id");
            // Only the string "0" means no branch. Any other value, null included, takes the
            // branch path.
            boolean hasBranch = !("0".equals(branchId));
            binding.branchLbl.setVisibility(hasBranch ? View.VISIBLE : View.GONE );
            if ( hasBranch ) {
                List<String> array = new ArrayList<>();
                array.add( (String) data.get(CustomerBranchModel.CONTENT_URI + "/code") );
                array.add( (String) data.get(CustomerBranchModel.CONTENT_URI + "/name") );
                array.add( (String) data.get(CustomerBranchModel.CONTENT_URI + "/branch_name_2") );

                // Blank parts are dropped before joining. Example: code "B1", name null and second
                // name "East" give the Branch resource text followed by ": B1, East".
                List<String> names = array.stream().filter(e -> e != null && !e.isEmpty()).collect(Collectors.toList());
                binding.branchLbl.setText( getString( R.string.Branch) + ": " + String.join(", ", names)   );

                setText(binding.areaLbl, (String) data.get(CustomerBranchModel.CONTENT_URI + "/area_code") );
                setText(binding.desc1Lbl, (String) data.get(CustomerBranchModel.CONTENT_URI + "/branch_name_2"));
            } else {
                setText(binding.areaLbl, (String) data.get("area_code"));
                setText(binding.desc1Lbl, (String) data.get("company_name_01"));
            }

            // A missing Visit entry counts as "0", so the tick is hidden unless the value is "1",
            // compared ignoring case.
            String visit = "0";
            if (data.get("Visit") != null) {
                visit = (String) data.get("Visit");
            }

            binding.imgTick.setVisibility( "1".equalsIgnoreCase(visit) ? View.VISIBLE : View.GONE );
        }

        /**
         * Hides the view for null or whitespace-only text instead of showing an empty label.
         * Recycled rows therefore do not keep stale visibility.
         */
        private void setText (TextView textView, String text) {
            if (text != null && !text.trim().isEmpty()) {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
