/*
 * Shows a paged, self-refreshing list of e-invoice records and opens one in EInvoiceActivity when
 * tapped. Every request goes through EInvoicesViewModel.load with the current database, start
 * date, search, sort, division, page and page size. The view model later posts a list that the
 * observer in bindViewModels either appends or uses to replace the list. Scrolling to the last row
 * asks for the next page. While the fragment is resumed, a repeating poll reloads every page shown
 * so far. Picking a date sets a new start date and reloads from page 1.
 */
package com.ixronex.ssp.einvoices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
 * Each row maps a section name such as "do_inv_hdr", "customer" or "ext_einvoice_hdr" to that
 * section's field map.
 */
public class EInvoicesFragment extends SimpleRecyclerFragment<Map<String, Map<String, String>>, EInvoiceSubviewBinding> {
    /**
     * Milliseconds the search watcher waits after the last keystroke before its posted task runs.
     */
    private static final long INTERVAL = 3000L;
    protected EInvoicesViewModel EInvoicesVM;
    protected String database;
    protected String divisionId;
    protected String search = "do_code:";
    protected String startDate = "2020-01-01";
    protected String sort = "doc_date:desc";
    /**
     * Both page and pageSize go through Integer.parseInt at each use, so they must stay decimal
     * numerals; page counts from 1 and names the last page asked for.
     */
    protected String page = "1";
    protected String pageSize = "10";
    /**
     * Set when a next-page request is sent and cleared when its result arrives; the observer uses
     * it to choose between appending and replacing, and polling and scrolling both hold off while
     * it is set.
     */
    private boolean isLoading = false;
    /**
     * Every row shown so far, across all loaded pages; each setData call in the observer receives
     * this list.
     */
    private List<Map<String, Map<String, String>>> currentData = new ArrayList<>();
    /**
     * Poll period in milliseconds, read from SysSettings in initProperties.
     */
    private long moEInvPollInterval;
    private Handler pollingHandler = new Handler();
    protected DatePickerFragment dialogFrag;
    private Runnable pollingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick reloads every page shown so far, as one block from page 1, with the current
            // filters, and the result replaces the list. A tick that meets a pending next-page load
            // skips it, so that load is neither cancelled nor doubled.
            if (!isLoading) {
                // With page "3" and pageSize "10" this asks for 30 rows starting at page 1, which
                // covers the three pages already shown.
                String loadedSize = String.valueOf(Integer.parseInt(page) * Integer.parseInt(pageSize));
                EInvoicesVM.load(database, startDate, search, sort, divisionId, "1", loadedSize);
            }
            // Re-posted on every tick, skipped or not, so polling continues until stopPolling
            // removes the callback.
            pollingHandler.postDelayed(this, moEInvPollInterval);
        }
    };

    //start search
    private Runnable workRunnable;
    private Handler handler = new Handler();
    //end search

    private SysSettings s;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first tick runs right away through post, and later ticks come one interval apart.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        s = new SysSettings(getContext());

        moEInvPollInterval = s.getMoEInvPollInterval();

        Bundle extras = getActivityExtras();

        // Without activity extras, database and divisionId stay null; a null database makes the
        // view model's task build the default SyncProfile.
        if (extras != null) {
            database = extras.getString("Database");
            divisionId = extras.getString("DivisionId");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(view -> actionDatePicker());

        mBinding.searchPanel.setVisibility(View.VISIBLE);

        setupScrollListener();

        // Replaces the field's initial start date with today, in the same pattern the date picker
        // uses, so later loads send today's date until a date is picked.
        startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        //start listener in order to search filter
        mBinding.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke removes the pending task and posts a new one, so the task runs
                // only once typing has paused for INTERVAL.
                if (workRunnable != null) {
                    handler.removeCallbacks(workRunnable);
                }
                workRunnable = () -> {
                };
                handler.postDelayed(workRunnable, INTERVAL);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //end listener
    }


    protected void bindViewModels() {
        // The view model is scoped to the activity, so it and its last posted list outlive this
        // fragment's view.
        EInvoicesVM = new ViewModelProvider(getActivity()).get(EInvoicesViewModel.class);
        EInvoicesVM.getEInvoices().observe(getActivity(), EInvoice -> {
            // A failed load also arrives here, as the empty list the view model posts.
            if (EInvoice != null && !EInvoice.isEmpty()) {
                // Only loadNextPage sets isLoading, so only next-page results are appended; polls
                // and reloads replace the list.
                if (isLoading) {
                    // Appending new data to existing data
                    currentData.addAll(EInvoice);
                } else {
                    // Fresh load, replacing data
                    currentData = new ArrayList<>(EInvoice);
                }
                setData(currentData);
                isLoading = false;
            } else {
                // An empty next page leaves the shown rows and the page number as they were. An
                // empty fresh load clears the list.
                if (isLoading) {
                    // A page "3" request that comes back empty sets page back to "2", so the next
                    // scroll to the end asks for page 3 again.
                    page = String.valueOf(Integer.parseInt(page) - 1);
                    isLoading = false;
                } else {
                    currentData = new ArrayList<>(EInvoice);
                    setData(currentData);
                }
            }
        });
        EInvoicesVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                handleApproveError(errorMessage);
            }
        });
        // First load, sent with the page and filters held at this point.
        EInvoicesVM.load(database, startDate, search, sort, divisionId, page, pageSize);
    }

    @Override
    public void reloadData() {
        // With page back at 1, later polls ask for a single page's worth of rows and the next
        // scroll asks for page 2.
        page = "1";
        EInvoicesVM.load(database, startDate, search, sort, divisionId, page, pageSize);
    }

    private void setupScrollListener() {
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // This fires on every scroll event while the last row is visible; isLoading
                    // and the size check in loadNextPage keep it from sending repeat requests.
                    if (!isLoading && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        // Last item reached
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void loadNextPage() {
        if (!isLoading) {
            // Only page further once at least a full page of items has been loaded
            if (currentData.size() >= Integer.parseInt(pageSize)) {
                isLoading = true;
                page = String.valueOf(Integer.parseInt(page) + 1); // increment the page number
                EInvoicesVM.load(database, startDate, search, sort, divisionId, page, pageSize);
            }
        }
    }

    protected void handleApproveError(ErrorMessage errorMessage) {
        String errorTxt = null;
        // Codes 1, 4 and 5 show a local message. Codes 2 and 3 and any other code, including the 6
        // the view model posts for ServerErrorException, show the message text.
        if (errorMessage.getCode() == 1) {
            errorTxt = getString(R.string.check_conn_or_try_later);
        } else if (errorMessage.getCode() == 4) {
            errorTxt = getString(R.string.invalid_sync_url);
        } else if (errorMessage.getCode() == 2) {
            errorTxt = errorMessage.getMessage();
        } else if (errorMessage.getCode() == 3) {
            errorTxt = errorMessage.getMessage();
        } else if (errorMessage.getCode() == 5) {
            errorTxt = getString(R.string.invalid_res_server);
        } else {
            errorTxt = errorMessage.getMessage();
        }
        SimpleDialog.error(getContext()).setMessage(errorTxt).show();
    }

    private void startPolling() {
        pollingHandler.post(pollingRunnable);
    }

    private void stopPolling() {
        pollingHandler.removeCallbacks(pollingRunnable);
    }


    @Override
    protected SimpleLayoutRenderer<EInvoiceSubviewBinding> initLayoutRenderer() {
        // Inflates one e_invoice_subview binding per row.
        return (parent) -> {
            return inflate(parent, R.layout.e_invoice_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, Map<String, String>>, EInvoiceSubviewBinding> initRowRenderer() {
        return (position, rowData, rowBind, data) -> {
            Map<String, String> hdr = rowData.get("do_inv_hdr");
            Map<String, String> customer = rowData.get("customer");
            Map<String, String> header_status = rowData.get("ext_einvoice_hdr");

            // Two rows dated on the same day give the same header text, so only the first of them
            // shows it.
            String headerData = getHeader(hdr.get("doc_date"));

            // Determine if we should display the header
            if (position > 0) {
                // Get the previous item's header value
                String prevHeader = getHeader(data.get(position - 1).get("do_inv_hdr").get("doc_date"));

                // Only display the header if the current item's header value is different from the previous item's header value
                if (headerData.equalsIgnoreCase(prevHeader)) {
                    headerData = null;
                }
            }

            setText(rowBind.headerTxt, headerData);

            setText(rowBind.docCode, hdr.get("do_code"));
            setText(rowBind.custCode, customer.get("code"));
            setText(rowBind.custName, customer.get("company_name"));
            setText(rowBind.salesman, customer.get("branch_name"));

            setText(rowBind.status, header_status.get("status"));
            setText(rowBind.nettAmt, MyApplication.convertPriceFormat(hdr.get("net_amt")));

        };
    }

    @Override
    protected SimpleDataFilter<Map<String, Map<String, String>>> initDataFilter() {
        return (value, rowData) -> {
            Map<String, String> preOrder = rowData.get("do_inv_hdr");

            // The filter matches the typed value against the document code, ignoring case.
            return containsIgnoreCase(value, preOrder.get("do_code"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, Map<String, String>>> initOnItemClickListener() {
        return (position, rowData) -> {
            Map<String, String> doHdr = rowData.get("do_inv_hdr");
            Map<String, String> eInvHdr = rowData.get("ext_einvoice_hdr");

            Intent intent = new Intent(getContext(), EInvoiceActivity.class);
            intent.putExtra("id", doHdr.get("id"));
            intent.putExtra("ViewOnly", true);
            // Printing is allowed only when status_code is exactly "2"; every other value opens
            // the record view-only without printing.
            if(eInvHdr.get("status_code").equals("2")){
                intent.putExtra("CanPrint", true);
            }else{
                intent.putExtra("CanPrint", false);
            }

            startActivity(intent);
        };
    }

    private void actionDatePicker() {
        // The picker is built once and reused, together with its listener.
        if (dialogFrag == null) {
            dialogFrag = new DatePickerFragment();
            dialogFrag.setOnDateSetListener((view, year, month, dayOfMonth) -> {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                // The month goes straight into Calendar.MONTH, which counts from zero; only the
                // date part of the calendar is formatted below.
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                startDate = format1.format(c.getTime());

                // A new start date reloads from page 1.
                reloadData();
            });
        }

        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    protected String getHeader(String date) {
        // Header text is the display form of doc_date, and the row renderer compares these
        // formatted strings, not the raw dates.
        return MyApplication.formatDisplayDate(date);
    }
}
