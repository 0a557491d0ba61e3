/*
 * Lists the selected division's stock transfers under date headings. The list can be searched by
 * date, code or description, and a date picker fills the search box. Rows come from
 * StkTransfersViewModel's LiveData rather than a data source. The view model loads when the
 * fragment is created, again after a transfer screen returns RESULT_OK, and after a void. Tapping
 * a row opens StkTransferTabActivity with its id, and the add button opens it without one. Users
 * who are not store users must first have a location for their division.
 */
package com.ixronex.ssp.stock.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkTransferSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Calendar;
import java.util.Map;

public class StkTransfersFragment extends SimpleRecyclerFragment<Map<String, String>, StkTransferSubviewBinding> {
    /**
     * Request codes that let onActivityResult tell its own results from other requests.
     */
    private static final int NEW_TRANSFER=0;
    private static final int VIEW_TRANSFER=1;

    /**
     * Setting that allows voiding; it controls whether non-voided rows show the void button.
     */
    private boolean moStkTfrVoid;
    protected SspDb db;
    protected StkTransfersViewModel stkTransfersVM;
    protected DatePickerFragment dialogFrag;

    private boolean moStoreUser = false;

    public StkTransfersFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    private void bindViewModels() {
        stkTransfersVM = new ViewModelProvider(this).get(StkTransfersViewModel.class);
        // The observer is tied to the view lifecycle. A null list is ignored, so the rows already
        // shown stay.
        stkTransfersVM.getStkTransfers().observe(getViewLifecycleOwner(), stkTransfers -> {
            if (stkTransfers != null) {
                setData(stkTransfers);
            }
        });
        
        // Called after observe; the task's result arrives through setValue on the main thread.
        stkTransfersVM.load();
    }

    @Override
    protected void initProperties() {
        SysSettings settings =  new SysSettings(getContext());
        moStkTfrVoid = settings.isMoStkTfrVoid();
        moStoreUser = settings.isStoreUser();

        db = SFADatabase.getDao(SspDb.class);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(v -> {
            actionDatePicker();
        });

        mBinding.searchPanel.setVisibility(View.VISIBLE);

        mBinding.actionBtn.setImageResource(R.mipmap.add);
        mBinding.actionBtn.setOnClickListener(v -> {
            actionNewTransfer();
        });
        mBinding.actionBtn.show();

        mBinding.hintLbl.setText("");
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Null because rows arrive through setData in the LiveData observer.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<StkTransferSubviewBinding> initLayoutRenderer() {
        return (viewGroup) -> {
            return (StkTransferSubviewBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.stk_transfer_subview, viewGroup, false);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, StkTransferSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            String date = getHeader(item);
            String dateText = null;
            // A heading shows only on the first row or when the formatted date differs from the
            // previous row's. For dates A, A, B, headings appear on rows 0 and 2. Two rows with
            // the same date that are not next to each other each get a heading. position <= 0
            // short-circuits, so data.get(-1) is never reached.
            if (position <= 0 || !getHeader(data.get(position-1)).equalsIgnoreCase(date)) {
                dateText = date;
            }

            setText(binding.txtHeader, dateText);
            setText(binding.txtDocCode, item.get("doc_code"));
            setText(binding.txtRefCode, item.get("description"));

            // Status "1" marks a voided row. Its label shows whatever the setting, while the
            // button needs both a non-voided row and voiding enabled.
            boolean isStkTfrVoid = "1".equals(item.get("status"));

            //show void button only for non-voided transfers when voiding is enabled
            binding.btnDelete.setVisibility(isStkTfrVoid == false && moStkTfrVoid == true ? View.VISIBLE : View.GONE);
            binding.voidedLbl.setVisibility(isStkTfrVoid == false ? View.GONE : View.VISIBLE);
        };
    }

    /**
     * Used for both headings and filtering, so a search typed as a displayed date matches the
     * heading text.
     */
    private String getHeader(Map<String, String> item) {
        return MyApplication.formatDisplayDate(item.get("doc_date"));
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, StkTransferSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            binding.btnDelete.setOnClickListener(v -> {
                // The id is read through data.getCurrentData() when the button is clicked, not
                // captured while the row is configured.
                actionDelete(data.getCurrentData().get("id"));
            });
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, item) -> {
            actionViewTransfer(item.get("id"));
        };
    }

    protected void actionViewTransfer(String id) {
        Intent i = new Intent(getContext(), StkTransferTabActivity.class);
        i.putExtra(StkTransferHdrModel.CONTENT_URI.toString(), id);
        i.putExtra("Type", "IT");
        startActivityForResult(i, VIEW_TRANSFER);
    }

    private void actionDatePicker() {
        // Created once and reused on later taps. DatePicker months start at 0, as Calendar.MONTH
        // does, so month is set without adjustment. The chosen date is formatted like the
        // headings, so the filter matches them.
        if(dialogFrag == null) {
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

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (constraint, item) -> {
            // A row matches if the constraint appears, ignoring case, in its display date,
            // document code or description.
            return containsIgnoreCase(constraint, new String[]{getHeader(item), item.get("doc_code"), item.get("description")});
        };
    }

    protected void actionNewTransfer() {
        // Store users skip the location check. Other users need a location for the current user
        // and selected division, or they get an error dialog and no screen opens.
        if (moStoreUser) {
            createTransfer();
        } else {
            Map<String, String> userDivLoc = db.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
            if (userDivLoc != null) {
                createTransfer();
            } else {
                SimpleDialog.error(getContext()).setTitle(R.string.Stock_Transfer)
                                                .setMessage(R.string.no_location_division)
                                                .setPositiveButton(R.string.ok, null)
                                                .show();
            }
        }
    }

    protected void createTransfer() {
        Intent i = new Intent(getContext(), StkTransferTabActivity.class);
        // No id extra is set, so the tab activity takes its init path for a new document.
        i.putExtra("Type", "IT");
        startActivityForResult(i, NEW_TRANSFER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Either transfer screen reloads the list only on RESULT_OK; other request codes go to the
        // base class.
        if (requestCode == NEW_TRANSFER || requestCode == VIEW_TRANSFER) {
            if (resultCode == Activity.RESULT_OK) {
                stkTransfersVM.load();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void actionDelete(String docId) {
        // Yes runs the view model's delete, which voids the transfer and reloads; No only closes
        // the dialog.
        SimpleDialog.error(getContext()).setMessage(R.string.confirm_void_transfer)
                                        .setPositiveButton(R.string.Yes, (dialog, which) -> {
                                            stkTransfersVM.delete(docId);
                                        })
                                        .setNegativeButton(R.string.No, null)
                                        .show();
    }
}
