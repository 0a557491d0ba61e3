/*
 * Shows the route-plan customers for one chosen day, lets the user pick another date, and opens
 * the detail screen for a tapped customer. onCreate sets the date to today and starts a worker
 * thread running loadData. loadData queries SspDb for that date and then, on the UI thread, either
 * installs a new CustListAdapter or hands the existing one a larger result. A ViewSwitcher footer
 * requests more rows. mYear, mMonth and mDay are shared by the picker, the date label, the query
 * and checkSelectedDate. Taps pass through the moBlockTransaction setting, the general-rep flag
 * and the MyApplication check-in state before goToNextPage runs.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.RoutePlanViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class RoutePlanView extends BaseThemeListActivity {
    public final String TAG = "RoutePlanView";
    /**
     * Amount added to numRecords each time the load-more footer button is pressed.
     */
    private int numRecordsStep = 10;
    /**
     * Row limit passed to loadRoutePlan; it starts at the largest int, and each load-more adds
     * numRecordsStep to it.
     */
    private int numRecords = Integer.MAX_VALUE;
    private static final int DATE_DIALOG_ID = 0;
    private ViewSwitcher switcher;
    private CustListAdapter clAdapter;
    /**
     * Value from loadIsGenRepByUser. When it is 0 and moBlockTransaction is "1", Find Customer is
     * hidden and row taps only work for today's date.
     */
    private int moIsGeneral = 0;

    protected RoutePlanViewBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.route_plan_view);

        mBinding.pickDate.setOnClickListener((view) -> {
            showDialog(DATE_DIALOG_ID);
        });

        mBinding.btnFindCustomer.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                startActivity(new Intent(RoutePlanView.this, AppVersionService.getCustomerListClass()));
            }

        });

        SspDb ssp = new SspDb(this);
        moIsGeneral = ssp.loadIsGenRepByUser(this);

        // The setting is only read when DMS_MOBILE is set; a missing setting leaves the button
        // visible.
        if (MyApplication.DMS_MOBILE != null && MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null) {
            if ("1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction")) && moIsGeneral == 0){
                mBinding.btnFindCustomer.setVisibility(View.GONE);
            }
        }

        mBinding.btnCancel.setOnClickListener((view) -> {
            finish();
        });

        // Calendar months are zero-based (January is 0), the same form DatePickerDialog takes and
        // returns, so mMonth passes between them unchanged.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        updateDisplay();

        Log.v(TAG, "On Create");

        createSwitcher();

        // The database query runs on this worker thread, and loadData posts its view changes back
        // through runOnUiThread.
        new Thread(){
            public void run(){
                loadData(false, numRecords);
            }
        }.start();

    }

    /**
     * The selected date. onCreate and mDateSetListener write it; updateDisplay, loadData's query
     * and checkSelectedDate read it.
     */
    private int mYear, mMonth, mDay;



    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;

            // A date change reloads with loadMore false, so the adapter and click handler are
            // rebuilt instead of extended.
            new Thread(){
                public void run(){
                    loadData(false, numRecords);
                }
            }.start();

            updateDisplay();
        }
    };

    private void updateDisplay() {
        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT); // Output
        // Starts from the current moment and overwrites only year, month and day; only the
        // formatted date reaches the label.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);

        mBinding.pickDate.setText(sdf.format(calendar.getTime().getTime()));
    }

    public void onResume() {
        super.onResume();
        Log.v(TAG, "On Resume");
    }


    /**
     * The footer holds two children: index 0 is the load-more button and index 1 is the progress
     * view. showNext flips to the progress view while a load runs, and loadData's showPrevious
     * flips back.
     */
    private void createSwitcher(){
        switcher = new ViewSwitcher(this);
        Button btn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
        btn.setText(getString(R.string.load_more_cust));
        btn.setOnClickListener((view) -> {
            switcher.showNext();

            new Thread(){
                public void run(){
                    numRecords += numRecordsStep;
                    loadData(true, numRecords);
                }
            }.start();
        });
        View loadingIndi = View.inflate(this, R.layout.list_footer_progress_subview, null);

        switcher.addView(btn);
        switcher.addView(loadingIndi);
    }

    /**
     * Runs off the UI thread, and every view change is posted through runOnUiThread. The
     * numRecords parameter shadows the field and is the limit for this call only. With loadMore
     * false the adapter and item click handler are replaced; with true the existing adapter
     * receives the new rows.
     */
    private void loadData(final boolean loadMore, final int numRecords){
        // Only initial loads show the full progress bar; load-more relies on the footer's progress
        // view.
        if(!loadMore)
            MyApplication.showProgressBar(this, mBinding.loading);

        final Vector loadedData =  new SspDb(this).loadRoutePlan(RoutePlanView.this, numRecords, mYear, mMonth, mDay);

        final ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);

        if(loadedData!=null){
            runOnUiThread(new Thread(){
                public void run(){
                    // Removing the footer first keeps it from being added twice across reloads.
                    listView.removeFooterView(switcher);

                    // The footer comes back only when the result filled the limit. For example, a
                    // limit of 20 with 20 rows shows it, while 15 rows leaves it off.
                    if(loadedData.size()>=numRecords){
                        listView.addFooterView(switcher);
                    }

                    if(!loadMore){
                        clAdapter = new CustListAdapter(RoutePlanView.this, loadedData);

                        setListAdapter(clAdapter);
                        listView.setOnItemClickListener((adapterView, rowView, i, l) -> {
                            // The tag is the ViewWrapper set by getView; a null tag skips the
                            // whole handler.
                            ViewWrapper wrapper = (ViewWrapper)rowView.getTag();
                            if(wrapper!=null){
                                // When DMS_MOBILE is set, moBlockTransaction is "1" and the user
                                // is not a general rep, only the current date may be used; any
                                // other date shows an error and stops here.
                                if (MyApplication.DMS_MOBILE != null) {
                                    if (MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null) {
                                        if(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction").equalsIgnoreCase("1")){
                                            if(moIsGeneral == 0){
                                                if(!checkSelectedDate()){
                                                    SimpleDialog.error(RoutePlanView.this)
                                                            .setMessage("Cannot select customer from different day.")
                                                            .show();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }

                                // A non-negative locationCheckInID means a check-in is still open.
                                // The same customer, matched by the wrapper's id, proceeds
                                // directly. A different customer needs confirmation, which clears
                                // the check-in and sets VIEW_FLOW_INDEX to "1" before navigating.
                                if(MyApplication.locationCheckInID >= 0){

                                    if(MyApplication.locationCheckInCustId.equals(wrapper.getId())){
                                        goToNextPage(wrapper);
                                    } else {
                                        SimpleDialog.warning(RoutePlanView.this)
                                                .setMessage("Previous customer haven't checkout, are you sure you want to continue?")
                                                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                                                    MyApplication.locationCheckInID = -1L;

                                                    MyApplication.VIEW_FLOW_INDEX = "1";
                                                    goToNextPage(wrapper);
                                                })
                                                .setNegativeButton(R.string.No, null)
                                                .show();
                                    }
                                } else {
                                    // With no open check-in the id is still reset to -1 before
                                    // navigating.
                                    MyApplication.locationCheckInID = -1L;
                                    goToNextPage(wrapper);
                                }


                            }
                        });
                        MyApplication.closeProgressBar(RoutePlanView.this ,findViewById(R.id.loading));
                    }else{
                        // Load-more replaces the whole source with the larger result; showPrevious
                        // then returns the footer from the progress view to the button.
                        clAdapter.setNewSource(loadedData);
                        switcher.showPrevious();
                        clAdapter.notifyDataSetChanged();
                        // Reapplying the current filter text reruns CustFilter over the new rows,
                        // so the list still matches what the user typed.
                        if(listView.hasTextFilter()){
                            listView.setFilterText(listView.getTextFilter().toString());
                        }
                    }
                }
            });
        }else if(!loadMore){
            // A null result on an initial load still closes the progress bar, and the list keeps
            // whatever adapter it had.
            MyApplication.closeProgressBar(RoutePlanView.this ,findViewById(R.id.loading));
        }
    }

    /**
     * resetFlow runs before navigation. The target is CustomerDetailView without DMS_MOBILE and
     * DMSCustomerDetailView with it. Both receive the customer id under the CustomerModel content
     * URI key, plus ENABLE_DIVISION set to true.
     */
    private void goToNextPage(ViewWrapper wrapper){
        MyApplication.resetFlow();

        if(MyApplication.DMS_MOBILE == null){
            Intent custIntent = new Intent(RoutePlanView.this, CustomerDetailView.class);
            custIntent.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustomerId());
            custIntent.putExtra("ENABLE_DIVISION", true);
            startActivity(custIntent);
        }else{
            Intent activityIntent = new Intent(RoutePlanView.this, DMSCustomerDetailView.class);
            activityIntent.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustomerId());
            activityIntent.putExtra("ENABLE_DIVISION", true);
            startActivity(activityIntent);
        }
    }

    /**
     * True only when the selected date equals today in the default calendar; time of day plays no
     * part.
     */
    private boolean checkSelectedDate(){
        boolean isSelectedCurrDate = false;
        Calendar c = Calendar.getInstance();
        int currYear = c.get(Calendar.YEAR);
        int currMonth = c.get(Calendar.MONTH);
        int currDay = c.get(Calendar.DAY_OF_MONTH);

        if (currYear == mYear && currMonth == mMonth && currDay == mDay){
            isSelectedCurrDate = true;
        }

        return isSelectedCurrDate;
    }

    /**
     * mDataList holds the rows currently shown and mOriDataList the full unfiltered rows, each a
     * HashMap. Filtering only replaces mDataList, so an empty filter restores mOriDataList.
     */
    private class CustListAdapter extends BaseAdapter implements Filterable{
        Vector<?> mDataList=null;
        Vector<?> mOriDataList = null;
        private CustFilter mFilter=null;
        private final Object mLock = new Object();

        public CustListAdapter(Context context, Vector<?> list){
            mDataList=list;
            mOriDataList = mDataList;
        }

        /**
         * Resets both lists, dropping any applied filter until loadData reapplies the filter text.
         */
        public void setNewSource(Vector<?> dataList){
            mDataList=dataList;
            mOriDataList = mDataList;
        }

        public int getCount() {

            return mDataList.size();
        }

        public Object getItem(int position) {

            return mDataList.get(position);
        }

        public long getItemId(int position) {

            // The row position doubles as its id.
            return position;
        }

        public Filter getFilter() {
            if(mFilter==null)
                mFilter = new CustFilter();
            return mFilter;
        }

        /**
         * Reuses convertView when given. A newly inflated row gets a ViewWrapper tag that caches
         * its child views and carries the id and customer id that the click handler reads.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewWrapper wrapper = null;
            View row = convertView;
            if(row==null){
                LayoutInflater inflater = RoutePlanView.this.getLayoutInflater();
                row = inflater.inflate(R.layout.cust_row_subview, parent, false);
                wrapper = new ViewWrapper(row);
                row.setTag(wrapper);
            }else{
                wrapper = (RoutePlanView.ViewWrapper)row.getTag();
            }

            HashMap<?,?> item = (HashMap<?, ?>) mDataList.get(position);

            // item.get returns Object, so String.valueOf writes a missing id as the text "null"
            // rather than throwing.
            wrapper.setId(String.valueOf(item.get("id")));
            wrapper.setCustomerId((String)item.get("customer_id"));
            setText(wrapper.getCustName(), (String)item.get("customer_code"));

            setText(wrapper.getCustDesc(), (String)item.get("company_name"));
            setText(wrapper.getCustDesc01(), (String)item.get("company_name_01"));
            // String concatenation shows a missing lat or lng as "null".
            wrapper.getLastGPS().setText(getString(R.string.gps)+": "+item.get("lat")+", "+item.get("lng"));

            // Defaults to "0" so that a row without Visit hides the tick; only "1" (any case)
            // shows it.
            String visit = "0";

            if (item.get("Visit") != null) {
                visit = (String)item.get("Visit");
            }

            if ("1".equalsIgnoreCase(visit)) {
                wrapper.getImgTick().setVisibility(View.VISIBLE);
            } else {
                wrapper.getImgTick().setVisibility(View.GONE);
            }

            return row;
        }

        // Shows the text, or hides the view when the text is blank
        private void setText(TextView view, String text) {
            if (text != null && !text.trim().isEmpty()) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        private class CustFilter extends Filter{

            /**
             * Runs on the Filter's worker thread. An empty constraint returns the original rows.
             * Otherwise a row matches when its lowercased "code" value starts with the lowercased
             * text, or any space-separated word in it does. For example, "abc trading" matches
             * "tra" but not "rad".
             */
            protected FilterResults performFiltering(CharSequence arg0) {
                FilterResults results = new FilterResults();
                if(mDataList==null){
                    synchronized(mLock){
                        mDataList=new Vector<Object>();
                    }
                }
                if(arg0==null||arg0.length()==0){
                    synchronized(mLock){
                        results.values=mOriDataList;
                        results.count = mOriDataList.size();
                    }
                }else{
                    String prefix = arg0.toString().toLowerCase();



                    @SuppressWarnings("unchecked")
                    Vector<HashMap<?,?>> srcValues = (Vector<HashMap<?,?>>) mOriDataList;
                    int count = srcValues.size();
                    Vector<HashMap<?,?>> newValues = new Vector<HashMap<?,?>>(count);

                    String custCode="";
                    for(int i = 0; i < count; i++){
                        @SuppressWarnings("unchecked")
                        HashMap<?,?> h = srcValues.get(i);

                        {
                            custCode = h.get("code").toString().toLowerCase();

                            if(custCode.startsWith(prefix)){
                                newValues.add(h);
                            }else{
                                // The whole-string check above runs first. This loop catches later
                                // words and breaks on the first hit, so a row is added at most
                                // once.
                                final String[] words = custCode.split(" ");// split into words
                                final int wordCount = words.length;                            // get the word count

                                // search each word for the prefix
                                for(int k = 0; k < wordCount; k++){
                                    if(words[k].startsWith(prefix)){
                                        newValues.add(h);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    results.values = newValues;
                    results.count = newValues.size();

                }

                return results;
            }

            /**
             * Runs on the UI thread and replaces mDataList with the filtered rows. A zero count
             * invalidates the data set instead of reporting a change.
             */
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mDataList = (Vector<?>)results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }

        }

    }

    /**
     * Holds a row's root view and finds each child view on first access, caching it so recycled
     * rows skip the lookup.
     */
    class ViewWrapper{
        View base;
        TextView txtCustName = null;
        TextView txtCustDesc = null;
        TextView txtCustDesc_01 = null;
        TextView txtLastGPS = null;
        String id = "";
        String customerId = "";
        LinearLayout rightMenu = null;
        ImageView imgTick = null;

        ViewWrapper(View base){
            this.base=base;
        }
        /**
         * @return the id
         */
        String getId() {
            return id;
        }
        /**
         * @param id the id to set
         */
        void setId(String id) {
            this.id = id;
        }

        String getCustomerId() {
            return customerId;
        }
        /**
         * @param customerId the customer id to set
         */
        void setCustomerId(String customerId) {
            this.customerId = customerId;
        }
        TextView getCustName(){
            if(txtCustName == null){
                txtCustName = base.findViewById(R.id.txtCustName);
            }
            return txtCustName;
        }

        TextView getCustDesc(){
            if(txtCustDesc==null){
                txtCustDesc = base.findViewById(R.id.txtCustDesc);
            }
            return txtCustDesc;
        }

        TextView getCustDesc01(){
            if(txtCustDesc_01==null){
                txtCustDesc_01 = base.findViewById(R.id.txtCustDesc_01);
            }
            return txtCustDesc_01;
        }

        TextView getLastGPS(){
            if(txtLastGPS==null){
                txtLastGPS = base.findViewById(R.id.txtLastGPS);
            }
            return txtLastGPS;
        }

        public ImageView getImgTick() {
            if(imgTick == null) {
                imgTick = base.findViewById(R.id.imgTick);
            }

            return imgTick;
        }
    }
}
