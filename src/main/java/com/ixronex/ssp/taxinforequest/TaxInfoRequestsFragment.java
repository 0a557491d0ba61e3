/*
 * Shows a list of tax info requests, narrowed to one customer when the launching activity passes a
 * customer id and showing all requests otherwise. Rows come from TaxInfoRequestsViewModel's
 * LiveData through setData, are grouped under date headers, and can be filtered by date, opened or
 * deleted. After a child editor returns OK, or after a delete, the view model reloads the same
 * scope, and the observer pushes the fresh list back into the recycler.
 */
package com.ixronex.ssp.taxinforequest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TaxInfoRequestSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ConfirmCustomerModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Calendar;
import java.util.Map;

public class TaxInfoRequestsFragment extends SimpleRecyclerFragment<Map<String, String>, TaxInfoRequestSubviewBinding> {
    private static final int NEW_TAX_INFO_REQUEST = 0;
    private static final int VIEW_TAX_INFO_REQUEST = 1;

    /**
     * Scoped to the host activity in bindViewModels, not to this fragment.
     */
    private TaxInfoRequestsViewModel taxInfoRequestsVM;
    protected DatePickerFragment dialogFrag;

    /**
     * Null means the list covers every customer, and in that case the add button is hidden.
     */
    private String customerId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle extras = getActivityExtras();
        if (extras != null) {
            customerId = extras.getString(CustomerModel.CONTENT_URI + "/id");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(v -> actionDatePicker());

        // A new request needs a customer to copy details from, so adding is offered only when a
        // customer id was supplied.
        if (customerId != null) {
            mBinding.actionBtn.setImageResource(R.mipmap.add);
            mBinding.actionBtn.setOnClickListener(v -> actionNewTaxInfoRequest());
            mBinding.actionBtn.show();
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No source is built here; rows arrive later through setData from the LiveData observer.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<TaxInfoRequestSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.tax_info_request_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, TaxInfoRequestSubviewBinding> initRowRenderer() {
        return (position, data, binding, dataSource) -> {
            String header = getHeader(data);

            String prevHeader = null;

            // Show the date header only on the first row of each date group
            if (position > 0) {
                prevHeader = getHeader(dataSource.get(position - 1));
            }

            if (position == 0 || !prevHeader.equalsIgnoreCase(header)) {
                setText(binding.txtHeader, header);
            } else {
                setText(binding.txtHeader, null);
            }

            setText(binding.txtCustomerCode, data.get(CustomerModel.CONTENT_URI + "/code"));
            setText(binding.txtCustomerCompanyName, data.get(CustomerModel.CONTENT_URI + "/company_name"));
            binding.btnDelete.setVisibility(View.VISIBLE);
        };
    }

    private String getHeader(Map<String, String> data) {
        return MyApplication.formatDisplayDate(data.get(ConfirmCustomerModel.CONTENT_URI + "/request_date"));
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, TaxInfoRequestSubviewBinding> initRowConfigurer() {
        // The click reads getCurrentData at click time, which is the row the delete button belongs
        // to.
        return (binding, dataSource) -> {
            binding.btnDelete.setOnClickListener(v -> {
                Map<String, String> info = dataSource.getCurrentData();
                actionDelete(info.get(ConfirmCustomerModel.CONTENT_URI+"/id"));
            });
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // The search text is matched only against the formatted request date, which is why the
        // date picker fills the search box in that same format.
        return (query, data) -> {
            String header = getHeader(data);

            return containsIgnoreCase(query, new String[]{header});
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            actionView(data);
        };
    }

    protected void actionNewTaxInfoRequest() {
        Intent intent = new Intent(getContext(), TaxInfoRequestActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI + "/id", customerId);
        startActivityForResult(intent, NEW_TAX_INFO_REQUEST);
    }

    protected void actionView(Map<String, String> taxInfoRequest) {
        actionView(taxInfoRequest.get(ConfirmCustomerModel.CONTENT_URI + "/id"), taxInfoRequest.get(ConfirmCustomerModel.CONTENT_URI + "/customer_id"));
    }

    /**
     * Passes both the request id, so the editor loads the existing record, and the customer id.
     */
    protected void actionView(String id, String custId) {
        Intent intent = new Intent(getContext(), TaxInfoRequestActivity.class);
        intent.putExtra(ConfirmCustomerModel.CONTENT_URI + "/id", id);
        intent.putExtra(CustomerModel.CONTENT_URI + "/id", custId);
        startActivityForResult(intent, VIEW_TAX_INFO_REQUEST);
    }

    /**
     * A null customerId is sent as "0", which the view model reads as a request to reload the
     * unfiltered list.
     */
    public void actionDelete(final String id) {
        SimpleDialog.error(getContext())
                .setMessage(R.string.confirm_delete_tax_info_request)
                .setPositiveButton(R.string.Yes, (d, w) -> taxInfoRequestsVM.delete(getContext(), id, customerId == null ? "0" : customerId))
                .setNegativeButton(R.string.No, null)
                .show();
    }

    /**
     * The picker fragment is created on first use and then reused; the chosen day is set into a
     * Calendar that keeps the current time of day before being formatted.
     */
    private void actionDatePicker() {
        if (dialogFrag == null) {
            dialogFrag = new DatePickerFragment();
            dialogFrag.setOnDateSetListener((view, year, month, day) -> {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                mBinding.searchText.setText(MyApplication.formatDisplayDate(c.getTime()));
            });
        }
        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    protected void bindViewModels() {
        // The observer is bound to the view lifecycle, so updates stop once the view is destroyed;
        // the first load picks its scope from customerId.
        taxInfoRequestsVM = new ViewModelProvider(getActivity()).get(TaxInfoRequestsViewModel.class);

        taxInfoRequestsVM.getTaxInfoRequests().observe(getViewLifecycleOwner(), taxInfoRequests -> {
            if (taxInfoRequests != null) {
                setData(taxInfoRequests);
            }
        });

        if (customerId != null) {
            taxInfoRequestsVM.load(customerId);
        } else {
            taxInfoRequestsVM.load();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the same scope as the first load and differ only in their
        // toast; any other code goes to the parent class.
        switch (requestCode) {
            case NEW_TAX_INFO_REQUEST:
                if (resultCode == BaseFragmentActivity.RESULT_OK) {
                    if (customerId != null) {
                        taxInfoRequestsVM.load(customerId);
                    } else {
                        taxInfoRequestsVM.load();
                    }
                    Toast.makeText(getContext(), getContext().getString(R.string.data_added_successfully), Toast.LENGTH_LONG).show();
                }
                break;
            case VIEW_TAX_INFO_REQUEST:
                if (resultCode == BaseFragmentActivity.RESULT_OK) {
                    if (customerId != null) {
                        taxInfoRequestsVM.load(customerId);
                    } else {
                        taxInfoRequestsVM.load();
                    }
                    Toast.makeText(getContext(), getContext().getString(R.string.data_updated_successfully), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
