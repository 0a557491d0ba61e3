/*
 * Shows a searchable customer list, split into sections, with a barcode button and a filter
 * dialog. Keyword typing, barcode results and filter picks all go into the activity-scoped
 * CustomerFilterViewModel. Its criteria LiveData drives updateUI, which calls
 * CustomersViewModel.search, and the resulting customer list LiveData feeds setData. Each row map
 * gets a one-letter header written under a reserved key by the section callback, and the sorter,
 * section indexer and row renderer read that key. The fragment implements CustomerFilterAction so
 * the dialog's buttons route back here. Picker activities started for a result add their chosen
 * ids to the filter through onActivityResult.
 */
package com.ixronex.ssp.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSorter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleSection;
import com.rallevia.frameworkui.recyclerview.simple.SimpleSectionIndexer;
import com.rallevia.frameworkui.sectionindexer.SectionIndex;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CustomerSubviewBinding;
import com.ixronex.ssp.area.AreasActivity;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.customer.category.CustCategoriesActivity;
import com.ixronex.ssp.customer.category1.CustCategories1Activity;
import com.ixronex.ssp.customer.category2.CustCategories2Activity;
import com.ixronex.ssp.customer.filter.CustomerFilterAction;
import com.ixronex.ssp.customer.filter.CustomerFilterDialog;
import com.ixronex.ssp.customer.filter.CustomerFilterForm;
import com.ixronex.ssp.customer.filter.CustomerFilterViewModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.salesman.SalesmansActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class CustomersFragment extends SimpleRecyclerFragment<Map<String, String>, CustomerSubviewBinding> implements CustomerFilterAction {
    /**
     * Request codes handed to the scanner and to startActivityForResult, then matched in
     * onActivityResult; each must stay distinct.
     */
    private static final int SCAN_BARCODE = 1;
    private static final int ADD_AREA = 2;
    private static final int ADD_CUST_CAT = 3;
    private static final int ADD_CUST_CAT1 = 4;
    private static final int ADD_CUST_CAT2 = 5;
    private static final int ADD_SALESMAN_CODE = 6;

    protected CustomersViewModel customersVM;
    protected CustomerFilterViewModel customerFilterVM;
    protected CustomerFilterForm    form;
    protected CustomerCriteria      criteria;
    protected CustomerFilterDialog  filterDialog;
    /**
     * When false, the consolidated e-invoice button is hidden on every row regardless of the row's
     * flag.
     */
    protected boolean               moShowConCust;
    /**
     * Debounce timer for the search box; a new one replaces it on every keyword change, and it is
     * cancelled in onDestroyView.
     */
    protected Timer                 timer;
    /**
     * Milliseconds the keyword must stay unchanged before it is sent to the filter view model.
     */
    private static final int KEYWORD_DELAY = 275;

    protected SysSettings sysSettings;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers below use getViewLifecycleOwner, which needs the view to exist, and both
        // providers are scoped to the host activity rather than this fragment.
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        sysSettings = new SysSettings();
        // Cached here and read by the row renderer for every bound row.
        moShowConCust = sysSettings.isMoShowConCust();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // The framework's default toolbar button is turned into the barcode scan trigger.
        mBinding.defButton.setImageResource(R.mipmap.barcode);
        mBinding.defButton.setOnClickListener(v -> {
            actionScanBarcode();
        });
        mBinding.defButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void actionSearchKeyword(String keyword) {
        // Cancelling drops the still-pending keyword, so only the last change within 275 ms
        // reaches the view model; typing "a" then "ab" quickly schedules "a", cancels it, and
        // sends only "ab".
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                customerFilterVM.setKeyword(keyword);
            }
        }, KEYWORD_DELAY);

    }

    @Override
    public void onDestroyView() {
        // Cancelled so a pending keyword cannot reach the view model after the view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    protected void bindViewModels() {
        // Observers are tied to the view lifecycle, so they stop with this view and a recreated
        // view registers fresh ones.
        customerFilterVM = new ViewModelProvider(getActivity()).get(CustomerFilterViewModel.class);
        customerFilterVM.getCriteria().observe(getViewLifecycleOwner(), (criteria) -> {
            if (criteria != null) {
                updateUI(criteria);
            }
        });
        customerFilterVM.getForm().observe(getViewLifecycleOwner(), (form) -> {
            if (form != null) {
                updateUI(form);
            }
        });
        // Whatever criteria this load publishes reaches updateUI(CustomerCriteria), which starts
        // the first customer search.
        customerFilterVM.load();

        customersVM = new ViewModelProvider(getActivity()).get(CustomersViewModel.class);
        customersVM.getCustomers().observe(getViewLifecycleOwner(), (customers) -> {
            if (customers != null) {
                updateUI(customers);
            }
        });
    }

    protected void updateUI(CustomerCriteria criteria) {
        if (criteria != null) {
            // Kept because initSection reads the sort type from it when building row headers.
            this.criteria = criteria;
            // Comparing ignoring case stops the keyword echoed back from the user's own typing
            // from overwriting the field. Only an outside change, such as a scan or a reset,
            // replaces the text and drops focus.
            if (!mBinding.searchText.getText().toString().equalsIgnoreCase(criteria.getKeyword())) {
                mBinding.searchText.setText(criteria.getKeyword());
                mBinding.searchText.clearFocus();
            }

            // Every new criteria starts a fresh query; the view model cancels any load still
            // running.
            customersVM.search(criteria);
        }
    }

    protected void updateUI(CustomerFilterForm form) {
        if (form != null) {
            this.form = form;
            // The dialog is created lazily, so this keeps an already-created dialog in step with
            // the latest form.
            if (filterDialog != null) {
                filterDialog.setForm(form);
            }

            // Tinted with the accent colour while the form holds any criteria, black otherwise, as
            // a hint that a filter is active.
            mBinding.filterBtn.setColorFilter(form.hasCriteria() ? getColor(com.rallevia.barcode.R.attr.colorAccent) : Color.BLACK);
        }
    }

    protected void updateUI(List<Map<String, String>> customers) {
        setData(customers);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is used; rows arrive only through setData from the customers LiveData
        // observer.
        return null;
    }

    @Override
    protected SimpleSection<Map<String, String>> initSection() {
        // The header is the first character of the code when sorting by code, otherwise of the
        // company name. For example, "Acme Foods" gives "A" and empty text gives "". criteria is
        // read without a null check, so it must be set before rows are sectioned.
        return (data) -> {
            String text = "";
            if (SortType.Code == criteria.getSortType()) {
                text = data.get("code");
            } else {
                text = data.get("company_name");
            }
            // The header is written into the row map itself under a reserved key, which the
            // sorter, indexer and renderer read later.
            data.put("@#$HEADER@#$", !text.isEmpty() ? text.substring(0, 1) : text);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, CustomerSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // Re-attached on every bind because row views are recycled, so the listener always
            // carries the current row's id.
            binding.infoBtn.setOnClickListener((v) -> {
                actionInfo(data.getCurrentData().get("id"));
            });
        };
    }

    @Override
    protected SimpleLayoutRenderer<CustomerSubviewBinding> initLayoutRenderer() {
        return (parent) -> {
            return inflate(parent, R.layout.customer_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CustomerSubviewBinding> initRowRenderer() {
        // A header is shown only when it differs, ignoring case, from the previous row's header.
        // For rows "Alpha", "apex", "Beta" this gives A, none, B.
        return (position, data, binding, adapterData) -> {
            String header = "";
            if (position == 0) {
                header = data.get("@#$HEADER@#$");
            } else {
                header = data.get("@#$HEADER@#$");
                String prevHeader = adapterData.get(position - 1).get("@#$HEADER@#$");
                if (prevHeader.equalsIgnoreCase(header)) {
                    header = null;
                }
            }
            setText(binding.tinNoLbl, !StringUtils.isBlank(data.get("tin_no")),
                    () -> getString(R.string.tin_number) + " : " + data.get("tin_no")
            );
            setText(binding.newRegNoLbl, !StringUtils.isBlank(data.get("new_reg_no")),
                    () -> getString(R.string.new_ssm_number) + " : " + data.get("new_reg_no")
            );

            setText(binding.sugarLicenseNoLbl, !StringUtils.isBlank(data.get("license_no_02")),
                    () -> getString(R.string.sugar_license_no) + " : " + data.get("license_no_02")
            );
            // Only the exact epoch timestamp string hides the expiry label; any other value is
            // formatted for display.
            setText(binding.sugarLicenseExpLbl, !"1970-01-01 00:00:00".equals(data.get("license_expire_02")),
                    () -> getString(R.string.sugar_license_expiry) + " : " + MyApplication.formatDisplayDate(data.get("license_expire_02"))
            );

            // Needs both the setting and a consolidated_einv value of exactly "1".
            boolean showConBtn = moShowConCust && (data.get("consolidated_einv") != null) && "1".equals(data.get("consolidated_einv"));

            binding.conBtn.setVisibility(showConBtn ? View.VISIBLE : View.GONE);

            setText(binding.headerLbl, header);
            setText(binding.custCodeLbl, getCustomerCode(data));
            setText(binding.custName1Lbl, data.get("company_name"));
            setText(binding.custName2Lbl, data.get("company_name_01"));
            setText(binding.areaLbl, data.get("AREA_CODE"));

            // As written, getLastSalesDiffLabel returns "-" rather than null for missing data, so
            // the panel is hidden only by an override that returns null.
            String lastSalesLabel = getLastSalesDiffLabel(data);
            if (lastSalesLabel != null) {
                binding.lastSlsLbl.setText(lastSalesLabel);
                binding.lastSlsPanel.setVisibility(View.VISIBLE);
            } else {
                binding.lastSlsPanel.setVisibility(View.GONE);
            }

            // The check-in panel is hidden when the row has no LastCheckIn value.
            String lastChkin = data.get("LastCheckIn");
            if (lastChkin != null) {
                binding.lastChkinLbl.setText(MyApplication.getDisplayDate(lastChkin));
                binding.lastChkinPanel.setVisibility(View.VISIBLE);
            } else {
                binding.lastChkinPanel.setVisibility(View.GONE);
            }

            // INVISIBLE, unlike the GONE used elsewhere in the row, keeps the debt icon's space in
            // the layout.
            Integer debtImgResId = getDebtImgResId(data);
            if (debtImgResId != null) {
                binding.debtImg.setImageResource(debtImgResId);
                binding.debtImg.setVisibility(View.VISIBLE);
            } else {
                binding.debtImg.setVisibility(View.INVISIBLE);
            }

            // The tick shows only when Visit is "1".
            boolean visit = data.get("Visit") != null && "1".equalsIgnoreCase(data.get("Visit"));

            binding.tickImg.setVisibility(visit ? View.VISIBLE : View.GONE);
        };
    }

    /**
     * Builds the code, then appends " - ref" when the ref code is non-empty and differs from the
     * code ignoring case. For example, C001 with R9 gives "C001 - R9", while C001 with c001 gives
     * "C001". A null code is appended as the text "null".
     */
    protected String getCustomerCode(Map<String, String> data) {
        StringBuilder custCode = new StringBuilder();

        String code = data.get("code");
        custCode.append(code);

        String refCode = data.get("ref_code");

        if (refCode != null && !refCode.isEmpty() && !refCode.equalsIgnoreCase(code)) {
            custCode.append(" - " + refCode);
        }

        return custCode.toString();
    }

    /**
     * Returns null (no icon) when DMS_MOBILE is set or the row has no debt; Boolean.parseBoolean
     * treats only "true" in any case as debt. DebtDayDiff is parsed as a double and truncated, so
     * 45.9 becomes 45 and falls in the under-60 band. The bands are 30 days wide, with 150 and
     * above sharing one icon. A row with debt but no DebtDayDiff makes parseDouble throw a
     * NullPointerException.
     */
    protected Integer getDebtImgResId(Map<String, String> data) {
        boolean hasDebtTrans = Boolean.parseBoolean(data.get("HasDebtTrans"));

        if (MyApplication.DMS_MOBILE != null || !hasDebtTrans) {
            return null;
        }

        long debtDayDiff = (long) Double.parseDouble(data.get("DebtDayDiff"));

        Integer imgResId = null;

        if (debtDayDiff < 30) {
            imgResId = R.mipmap.less_30;
        } else if (debtDayDiff < 60) {
            imgResId = R.mipmap.less_60;
        } else if (debtDayDiff < 90) {
            imgResId = R.mipmap.less_90;
        } else if (debtDayDiff < 120) {
            imgResId = R.mipmap.less_120;
        } else if (debtDayDiff < 150) {
            imgResId = R.mipmap.less_150;
        } else if (debtDayDiff >= 150) {
            imgResId = R.mipmap.over_150;
        }

        return imgResId;
    }

    /**
     * Returns "-" when either field is missing. Otherwise it picks by whole days: 0 gives today, 1
     * to 6 gives days ago, 7 to 29 gives whole weeks (20 gives 2), exactly 30 gives one month, and
     * anything above 30 gives the formatted last sales date.
     */
    protected String getLastSalesDiffLabel(Map<String, String> data) {
        String lastSalesDayDiff = data.get("LastSalesDayDiff");
        String lastSalesDate = data.get("LastSalesDate");

        if (lastSalesDayDiff == null || lastSalesDate == null) {
            return "-";
        }

        long dayDiff = (long) Double.parseDouble(lastSalesDayDiff);
        if (dayDiff == 0) {
            return getContext().getString(R.string.today);
        } else if (dayDiff < 7L) {
            return getContext().getString(R.string.day_ago, dayDiff);
        } else if (dayDiff < 30L) {
            return getContext().getString(R.string.week_ago, dayDiff / 7);
        } else if (dayDiff == 30L) {
            return getContext().getString(R.string.month_ago, dayDiff / 30);
        } else {
            return MyApplication.getDisplayDate(lastSalesDate);
        }
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row passes when containsIgnoreCase holds for any of the code, the ref code or either
        // company name field.
        return (keyword, data) -> {
            return containsIgnoreCase(keyword, data.get("code")) ||
                    containsIgnoreCase(keyword, data.get("ref_code")) ||
                    containsIgnoreCase(keyword, data.get("company_name")) ||
                    containsIgnoreCase(keyword, data.get("company_name_01"));
        };
    }

    @Override
    protected SimpleDataSorter<Map<String, String>> initDataSorter() {
        // Orders rows only by their one-letter header using case-sensitive compareTo, so a
        // lowercase "a" sorts after "Z", while the renderer groups headers ignoring case.
        return (data1, data2) -> {
            String header1 = data1.get("@#$HEADER@#$");
            String header2 = data2.get("@#$HEADER@#$");
            return header1.compareTo(header2);
        };
    }

    @Override
    protected SimpleSectionIndexer<Map<String, String>> initSectionIndexer() {
        // Emits one index entry per row, pairing its header with its adapter position for
        // fast-scroll sections.
        return (data, position) -> {
            String header = data.get("@#$HEADER@#$");
            return new SectionIndex(header, position);
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            actionCustomer(data.get("id"));
        };
    }

    @Override
    protected View.OnClickListener initOnFilterButtonClickListener() {
        return (v) ->  {
            actionFilter();
        };
    }

    protected void actionCustomer(String cust_id) {
        // Sets global flow state before opening the customer screen. The customer id travels under
        // the content URI string as its extra key.
        MyApplication.VIEW_FLOW_INDEX = "1";
        MyApplication.locationCheckInCustId = cust_id;
        MyApplication.resetFlow();
        Intent custActivity = new Intent(getContext(), CustomerActivity.class);
        custActivity.putExtra(CustomerModel.CONTENT_URI.toString(), cust_id);
        custActivity.putExtra("ENABLE_DIVISION", true);
        custActivity.putExtra("FROM_CUSTOMER_LIST", true);
        startActivity(custActivity);
    }

    protected void actionScanBarcode() {
        // The scanner's result comes back through onActivityResult under SCAN_BARCODE.
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    //FILTER
    protected void actionAddArea() {
        Intent intent = new Intent(getContext(), AreasActivity.class);
        // The area and salesman pickers both get the ByDivision flag; the category pickers get no
        // extras.
        intent.putExtra("ByDivision", true);
        startActivityForResult(intent, ADD_AREA);
    }

    protected void actionAddCategory() {
        Intent intent = new Intent(getContext(), CustCategoriesActivity.class);
        startActivityForResult(intent, ADD_CUST_CAT);
    }

    protected void actionAddCategory1() {
        Intent intent = new Intent(getContext(), CustCategories1Activity.class);
        startActivityForResult(intent, ADD_CUST_CAT1);
    }

    protected void actionAddCategory2() {
        Intent intent = new Intent(getContext(), CustCategories2Activity.class);
        startActivityForResult(intent, ADD_CUST_CAT2);
    }

    protected void actionAddSalesmanCode() {
        Intent intent = new Intent(getContext(), SalesmansActivity.class);
        intent.putExtra("ByDivision", true);
        startActivityForResult(intent, ADD_SALESMAN_CODE);
    }

    protected void actionInfo(String custId) {
        CustomerAddressDialog dialog = new CustomerAddressDialog(getContext());
        dialog.show(custId);
    }

    protected void actionFilter() {
        // One dialog is created and reused. The form is applied after show so the dialog displays
        // the latest form even when it was built before any form arrived.
        if (filterDialog == null) {
            filterDialog = new CustomerFilterDialog(getContext(), this);
        }
        filterDialog.show();
        filterDialog.setForm(form);
    }

    @Override
    public void setFormKeyword(String keyword) {
        // Dialog keyword edits use the two-argument setKeyword with false, unlike the search box
        // and scan paths, which use the one-argument form.
        customerFilterVM.setKeyword(keyword, false);
    }

    @Override
    public void addArea() {
        actionAddArea();
    }

    @Override
    public void addCategory() {
        actionAddCategory();
    }

    @Override
    public void addCategory1() {
        actionAddCategory1();
    }

    @Override
    public void addCategory2() {
        actionAddCategory2();
    }

    @Override
    public void addSalesmanCode() {
        actionAddSalesmanCode();
    }

    @Override
    public void removeArea(String area_id) {
        customerFilterVM.removeArea(area_id);
    }

    @Override
    public void removeCategory(String category_id) {
        customerFilterVM.removeCategory(category_id);
    }

    @Override
    public void removeCategory1(String category1_id) {
        customerFilterVM.removeCategory1(category1_id);
    }

    @Override
    public void removeCategory2(String category2_id) {
        customerFilterVM.removeCategory2(category2_id);
    }

    @Override
    public void removeSalesmanCode(String salesman_id) {
        customerFilterVM.removeSalesman(salesman_id);
    }

    @Override
    public void setDebtInterval(DebtInterval debtInterval) {
        customerFilterVM.setDebtInterval(debtInterval);
    }

    @Override
    public void setLastSalesDayDiff(LastSalesDayDiff lastSalesDayDiff) {
        customerFilterVM.setLastSalesDayDiff(lastSalesDayDiff);
    }

    @Override
    public void setSortType(SortType sort_type) {
        customerFilterVM.setSortType(sort_type);
    }

    @Override
    public void applyForm() {
        customerFilterVM.applyForm();
    }

    @Override
    public void resetForm() {
        customerFilterVM.resetForm();
    }

    @Override
    public void scanBarcode() {
        actionScanBarcode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored. Each picker returns its choice under "id",
        // which is added to the matching filter list.
        switch (requestCode) {
            case SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    String keyword = data.getStringExtra("SCAN_RESULT");
                    // The scanned text becomes the keyword immediately, bypassing the typing
                    // debounce; once new criteria are published, updateUI writes it into the
                    // search box.
                    customerFilterVM.setKeyword(keyword);
                }
                break;
            case ADD_AREA:
                if (resultCode == Activity.RESULT_OK) {
                    String area_id = data.getStringExtra("id");
                    customerFilterVM.addAreaId(area_id);
                }
                break;
            case ADD_CUST_CAT:
                if (resultCode == Activity.RESULT_OK) {
                    String category_id = data.getStringExtra("id");
                    customerFilterVM.addCategoryId(category_id);
                }
                break;
            case ADD_CUST_CAT1:
                if (resultCode == Activity.RESULT_OK) {
                    String category_id = data.getStringExtra("id");
                    customerFilterVM.addCategory1Id(category_id);
                }
                break;
            case ADD_CUST_CAT2:
                if (resultCode == Activity.RESULT_OK) {
                    String category_id = data.getStringExtra("id");
                    customerFilterVM.addCategory2Id(category_id);
                }
                break;
            case ADD_SALESMAN_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String salesmanId  = data.getStringExtra("id");
                    customerFilterVM.addSalesmanCodeId(salesmanId);
                }
                break;
            default:
                break;
        }
    }
}
