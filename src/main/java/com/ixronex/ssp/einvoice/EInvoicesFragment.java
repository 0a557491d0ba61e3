/*
 * Shows a scrolling list of e-invoices, each a map from section name ("do_inv_hdr", "customer",
 * "ext_einvoice_hdr") to its field map, fetched through the activity-scoped EInvoicesViewModel
 * with the filter strings held in the fields. The view model's LiveData observer either replaces
 * the list or, while a next-page request is pending, appends to it. isLoading is the flag shared
 * by the scroll listener, the observer and the polling runnable. Scrolling to the last row asks
 * for the next page, a Handler re-fetches all loaded pages on a fixed interval while the fragment
 * is resumed, and picking a date resets paging to page 1. Tapping a row opens EInvoiceActivity for
 * that invoice in view-only mode.
 */
package com.ixronex.ssp.einvoice;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.EInvoiceSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each row is keyed by section name; the renderer, filter and click listener all read
 * "do_inv_hdr", and the renderer and filter also read "customer".
 */
public class EInvoicesFragment extends SimpleRecyclerFragment<Map<String, Map<String, String>>, EInvoiceSubviewBinding> {
    protected String search;
    protected String startDate;
    protected String database;
    protected String sort;
    /**
     * Page number and page size are kept as strings because load takes strings, and every
     * arithmetic use parses them with Integer.parseInt.
     */
    protected String page;
    protected String pageSize;
    protected String divisionId;

    protected EInvoicesViewModel eInvoicesVM;
    protected DatePickerFragment dialogFrag;

    private Handler pollingHandler = new Handler();
    private Runnable pollingRunnable;
    private SysSettings sysSettings;
    private long moPollingInterval;
    /**
     * True only from loadNextPage until the observer's next result, which then appends rather than
     * replaces; it also blocks the scroll listener and makes a polling tick skip.
     */
    private boolean isLoading = false;
    /**
     * Holds every row shown so far and is the list passed to setData.
     */
    private List<Map<String, Map<String, String>>> currentData = new ArrayList<>();

    public EInvoicesFragment(){
        super();

        // Defaults passed to every load call; startDate is later overwritten with today's date in
        // initUI.
        search = "do_code:";
        startDate = "2020-01-01";
        sort = "doc_date:desc";
        page = "1";
        pageSize = "10";

        // ini polling function
        pollingRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-queries every page shown so far, as one block from page 1, with the current
                // filters, then re-posts itself, so it repeats every moPollingInterval milliseconds
                // until stopPolling removes it. A tick that meets a pending next-page load skips it.
                if (!isLoading) {
                    // Example: with page "3" and pageSize "10" this asks for page "1" with size
                    // "30", so one request covers all three loaded pages, and the observer, seeing
                    // isLoading false, replaces the list with it.
                    String loadedSize = String.valueOf(Integer.parseInt(page) * Integer.parseInt(pageSize));
                    eInvoicesVM.load(database, startDate, search, sort, divisionId, "1", loadedSize);
                }
                pollingHandler.postDelayed(this, moPollingInterval);
            }
        };

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //bind ViewModel
        bindViewModels();
    }

    @Override
    public void onResume(){
        super.onResume();
        startPolling();
    }

    @Override
    public void onPause(){
        super.onPause();
        stopPolling();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        sysSettings = new SysSettings(getContext());
        // Read once here; each polling tick waits this many milliseconds before posting the next.
        moPollingInterval = sysSettings.getMoEInvPollInterval();

        Bundle args = getActivityExtras();
        // Without activity extras, database and divisionId stay null, and a null database makes
        // the view model build the default sync profile.
        if(args != null) {
            database = args.getString("Database");
            divisionId = args.getString("DivisionId");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(v -> actionDatePicker());

        mBinding.searchPanel.setVisibility(View.VISIBLE);

        setupScrollListener();

        // Init date as today and use for filtering
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Uses the same yyyy-MM-dd pattern the date picker writes, so both paths hand load the
        // same date shape.
        startDate = sdf.format(new Date());
    }

    protected void bindViewModels(){
        // Scoped to the activity, so the instance and its LiveData outlive this fragment's view.
        eInvoicesVM = new ViewModelProvider(getActivity()).get(EInvoicesViewModel.class);

        eInvoicesVM.getEInvoices().observe(getActivity(),invoices -> {
            if (invoices != null && !invoices.isEmpty()) {
                // A pending next-page load appends; the first load, reloadData and polling ticks
                // replace the list.
                if (isLoading) {
                    currentData.addAll(invoices);
                } else {
                    currentData = new ArrayList<>(invoices);
                }

                setData(currentData);
                isLoading = false; // Reset the loading flag
            } else {
                // An empty next page leaves the list and the page number unchanged and only
                // clears the flag.
                if (isLoading) {
                    page = String.valueOf(Integer.parseInt(page) - 1);
                    isLoading = false; // Reset the loading flag
                } else {
                    // An empty reply to a first-page request clears the list on screen.
                    currentData = new ArrayList<>(invoices);
                    setData(currentData);
                }
            }
        });

        eInvoicesVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                handleApproveError(errorMessage);
            }
        });

        // First request: page "1" with the default size of "10".
        eInvoicesVM.load(database, startDate, search, sort, divisionId, page, pageSize);
    }

    @Override
    public void reloadData() {
        // Reset the page number to 1 and reload data
        page = "1";
        // isLoading stays false, so the observer replaces the list rather than appending to it.
        eInvoicesVM.load(database, startDate, search, sort, divisionId, page, pageSize);
    }

    private void setupScrollListener() {
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null && !isLoading) {
                    // Fires on every scroll event that shows the last row; the isLoading checks
                    // here and in loadNextPage keep it to one page request at a time.
                    if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void loadNextPage() {
        // Fewer rows than one page means the first page was already short, so no further page is
        // requested; example: 7 rows with pageSize "10" send nothing.
        if (!isLoading && currentData.size() >= Integer.parseInt(pageSize)) {
            isLoading = true; // Set the loading flag
            page = String.valueOf(Integer.parseInt(page) + 1); // Increment page
            eInvoicesVM.load(database, startDate, search, sort, divisionId, page, pageSize);
        }
    }

    protected void handleApproveError(ErrorMessage error){
        String message = "";
        // Codes 1, 4 and 5 show fixed local strings; 2, 3 and any other code, including the 6 the
        // view model sends for server errors, show the error's own message.
        if(error.getCode() == 1){
            message = getString(R.string.check_conn_or_try_later);
        }else if(error.getCode() == 4){
            message = getString(R.string.invalid_sync_url);
        }else if(error.getCode() == 2){
            message = error.getMessage();
        }else if(error.getCode() == 3){
            message = error.getMessage();
        }else if(error.getCode() == 5){
            message = getString(R.string.invalid_res_server);
        }else{
            message = error.getMessage();
        }

        SimpleDialog.error(getContext()).setMessage(message).show();
    }

    private void startPolling() {
        // post runs the first tick at once, and the runnable then keeps re-posting itself.
        pollingHandler.post(pollingRunnable);
    }

    private void stopPolling() {
        // Dropping the pending tick ends the loop, since only a running tick posts the next one.
        pollingHandler.removeCallbacks(pollingRunnable);
    }

    /***** List *****/
    @Override
    protected SimpleLayoutRenderer<EInvoiceSubviewBinding> initLayoutRenderer() {
        return (ViewGroup parent) -> {
            return inflate(parent,R.layout.e_invoice_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, Map<String, String>>, EInvoiceSubviewBinding> initRowRenderer() {
        return (index, item, binding, data) -> {
            Map<String, String> doInvHdr = item.get("do_inv_hdr");
            Map<String, String> customer = item.get("customer");
            Map<String, String> eInvoiceHdr = item.get("ext_einvoice_hdr");

            String header = getHeader(doInvHdr.get("doc_date"));

            // A date header is shown only on the first row of each run of rows with the same
            // formatted doc_date; example: rows 0 and 1 dated the same day give row 1 a null
            // header.
            if(index > 0){
                String pHeader = getHeader(data.get(index-1).get("do_inv_hdr").get("doc_date"));
                if(header.equalsIgnoreCase(pHeader)){
                    header = null;
                }
            }

            setText(binding.headerTxt, header);
            setText(binding.docCode, doInvHdr.get("do_code"));
            setText(binding.custCode, customer.get("code"));
            setText(binding.custName, customer.get("company_name"));
            setText(binding.salesman, customer.get("branch_name"));
            setText(binding.status, eInvoiceHdr.get("status"));
            // Views are recycled, so the first time a view is bound its default text colors are
            // stored in a tag and restored for any status_code other than "2", which gets the
            // success color.
            if(binding.status.getTag(R.id.status) == null){
                binding.status.setTag(R.id.status, binding.status.getTextColors());
            }
            if(eInvoiceHdr.get("status_code").equals("2")){
                binding.status.setTextColor(getColor(com.rallevia.barcode.R.attr.colorSuccess));
            } else {
                binding.status.setTextColor((ColorStateList) binding.status.getTag(R.id.status));
            }
            setText(binding.nettAmt, MyApplication.convertPriceFormat(doInvHdr.get("net_amt")));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, Map<String, String>>> initDataFilter() {
        // A row matches when the search text occurs, ignoring case, in the customer's company name
        // or branch name or in the document code.
        return (search, data) -> {
            Map<String, String> customer = data.get("customer");
            Map<String, String> doInvHdr = data.get("do_inv_hdr");
            return containsIgnoreCase(search, customer.get("company_name"))
                    || containsIgnoreCase(search, customer.get("branch_name"))
                    || containsIgnoreCase(search, doInvHdr.get("do_code"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, Map<String, String>>> initOnItemClickListener() {
        return (index, item) -> {
            Map<String, String> doInvHdr = item.get("do_inv_hdr");

            Intent intent = new Intent(getContext(), EInvoiceActivity.class);
            // The invoice is identified only by the header's id, and ViewOnly is passed as true.
            intent.putExtra("id", doInvHdr.get("id"));
            intent.putExtra("ViewOnly", true);
            startActivity(intent);
        };
    }

    /***** Others *****/
    private void actionDatePicker(){
        // The picker and its listener are created once and reused on later clicks.
        if(dialogFrag == null) {
            dialogFrag = new DatePickerFragment();
            dialogFrag.setOnDateSetListener((view, year, month, dayOfMonth) -> {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                // The picker's month is zero-based like Calendar.MONTH, so it is set as given.
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                startDate = sdf.format(c.getTime());
                // The new date applies from page 1 and replaces the list.
                reloadData();
            });
        }

        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    protected String getHeader(String docDate){
        return MyApplication.formatDisplayDate(docDate);
    }
}
