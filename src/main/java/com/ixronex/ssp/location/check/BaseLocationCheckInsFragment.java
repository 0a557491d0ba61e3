/*
 * Shows check-in records as string maps in a recycler list, grouped under date headers and
 * filtered by code, company name or formatted date. Each row is filled in two passes: the row
 * renderer sets the text and hides both photo buttons, then the post-row tasks count the photos in
 * the database and show each button with its count. The row configurer wires the photo and print
 * buttons to open other screens for the row's id. Division and customer ids come from the activity
 * extras in initProperties, and bindViewModels is an empty hook called after onActivityCreated.
 */
package com.ixronex.ssp.location.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallevia.frameworkui.recyclerview.simple.SimpleAsyncTask;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimplePostRowRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CheckInSubviewBinding;
import com.ixronex.ssp.base.SFADatePickerDialog;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.location.photo.CheckInPhotosActivity;
import com.ixronex.ssp.printing.billing.checkout.PrintCheckOutActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class BaseLocationCheckInsFragment extends SimpleRecyclerFragment<Map<String, String>, CheckInSubviewBinding> {
    protected String divisionId;
    protected String customerId;
    protected Boolean isAllDivision;
    protected SysSettings sysSettings;
    /**
     * Read once from settings in initProperties; the row renderer uses it to decide whether the
     * print button can appear.
     */
    protected boolean moChckOutPrint;
    
    /**
     * Created on the first tap of the calendar button and reused after that, so the picked date
     * stays until actionClearSearchKeyword resets it.
     */
    protected SFADatePickerDialog dialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle arg) {
        super.initProperties(arg);
        sysSettings  = new SysSettings(getContext());
        moChckOutPrint = sysSettings.isMoChckOutPrint();
        
        Bundle extras = getActivityExtras();
        // With no extras both ids stay null.
        if (extras != null) {
            divisionId = extras.getString("division_id");
            customerId = extras.getString("customer_id");
        }
        // Copied from the static flag when the fragment initialises, so a later change to the flag
        // is not seen here.
        isAllDivision = MyApplication.SELECTED_DIVISION_ALL;
    }

    @Override
    protected void initUI() {
        super.initUI();

        //SHOW DATE PICKER ICON
        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setOnClickListener(v -> {
            actionDatePicker();
        });
        mBinding.defButton.setVisibility(View.VISIBLE);
    }

    protected void actionDatePicker() {

        if (dialog == null) {
            // The callback starts from the current moment and overwrites year, month and day,
            // where month is zero-based as Calendar expects. It formats with the same formatter as
            // getHeader, so the text put in the search box can match a row's header in the data
            // filter.
            dialog = SFADatePickerDialog.build(getContext(), (view, year, month, dayOfMonth) -> {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String date = MyApplication.formatDisplayDate(c.getTime());
                mBinding.searchText.setText(date);
            });
        }

        dialog.show();
    }

    @Override
    protected void actionClearSearchKeyword() {
        super.actionClearSearchKeyword();

        // The dialog is null if the picker was never opened, so there is nothing to reset.
        if (dialog != null) {
            dialog.resetDate();
        }
    }

    @Override
    protected SimpleLayoutRenderer<CheckInSubviewBinding> initLayoutRenderer() {
        return (container) -> inflate(container, R.layout.check_in_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CheckInSubviewBinding> initRowRenderer() {
        return (position, data, binding, dataSource) -> {
            String header = getHeader(data);
            // A header is shown only on the first of consecutive rows with the same date. For
            // example, if rows 3 and 4 both format to the same day, row 4 gets a null header and
            // setText receives null.
            if (position > 0 && getHeader(dataSource.get(position-1)).equals(header)) {
                header = null;
            }
            setText(binding.headerTxt, header);


            binding.txtCustCode.setText(data.get("code"));
            binding.txtCustName.setText(data.get("company_name"));
            binding.txtAreaCode.setText(data.get("area_code"));
            binding.txtBranchCode.setText(data.get("branch_code"));

            String checkInTime = getTimestamp(data.get("checkin_date"));
            setCheckInTimestamp(binding.txtCheckInDate, binding.checkInLbl, checkInTime);

            String checkOutTime = getTimestamp(data.get("checkout_date"));
            setCheckInTimestamp(binding.txtCheckOutDate, binding.checkOutLbl, checkOutTime);

            binding.txtLat.setText(this.getString(R.string.n_lat, data.get("lat")));
            binding.txtLong.setText(this.getString(R.string.n_long, data.get("lng")));

            // Both photo buttons start hidden for every bind, so a recycled row never keeps an old
            // count; CountPhotosTask shows them again once it has a positive count.
            binding.btnTotalInPhotos.setVisibility(View.GONE);
            binding.btnTotalOutPhotos.setVisibility(View.GONE);

            boolean showPrintButton = moChckOutPrint && checkOutTime != null; //Only show the print button if check-out printing is enabled and checked out
            binding.btnPrint.setVisibility(showPrintButton ? View.VISIBLE : View.GONE);
        };
    }

    /**
     * Shows the value together with its label, or hides both when the value is null or empty, so
     * no label is left without a time.
     */
    protected void setCheckInTimestamp(TextView txt, TextView lblTxt, String value) {
        if (value != null && !value.isEmpty()) {
            txt.setText(value);
            txt.setVisibility(View.VISIBLE);
            lblTxt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
            lblTxt.setVisibility(View.GONE);
        }
    }

    protected String getHeader(Map<String, String> data) {
        return MyApplication.formatDisplayDate(data.get("checkin_date"));
    }

    protected String getTimestamp(String checkInDate) {
        return MyApplication.formatDisplayTimestamp(checkInDate);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, CheckInSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // The id is read from the row's current map at click time, not captured at configure
            // time, so it belongs to whatever record the binding shows then.
            binding.btnTotalInPhotos.setOnClickListener(v -> {
                String checkInId = data.getCurrentData().get("id");

                Intent intent = new Intent(getContext(), CheckInPhotosActivity.class);
                intent.putExtra("id", checkInId);
                // The "I" and "O" codes are the same ones the count tasks pass to
                // countCheckInPhotos for the check-in and check-out photo sets.
                intent.putExtra("type", "I");
                startActivity(intent);
            });

            binding.btnTotalOutPhotos.setOnClickListener(v -> {
                String checkInId = data.getCurrentData().get("id");

                Intent intent = new Intent(getContext(), CheckInPhotosActivity.class);
                intent.putExtra("id", checkInId);
                intent.putExtra("type", "O");
                startActivity(intent);
            });

            binding.btnPrint.setOnClickListener(v-> {
                String checkInId = data.getCurrentData().get("id");

                Intent intent = new Intent(getContext(), PrintCheckOutActivity.class);
                intent.putExtra("id", checkInId);
                startActivity(intent);
            });
        };
    }

    @Override
    protected SimplePostRowRenderer<Map<String, String>, CheckInSubviewBinding> initPostRowRenderer() {
        return (data, binding, dataSource) -> {
            // Two tasks are built per row, one per photo button, and handed back to the framework
            // to run.
            List tasks = new ArrayList<>();
            tasks.add(new CountPhotosTask(data.get("id"), "I", binding.btnTotalInPhotos));
            tasks.add(new CountPhotosTask(data.get("id"), "O", binding.btnTotalOutPhotos));
            return tasks;
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (query, data) -> {
    		// A row matches if the query appears, ignoring case, in its code, its company name or
    		// its formatted check-in date.
    		return (containsIgnoreCase(query, data.get("code"))
                || containsIgnoreCase(query, data.get("company_name"))
                || containsIgnoreCase(query, getHeader(data))
            );
    	};
    }

    protected void bindViewModels() {

    }

    /**
     * Holds the row id, photo type and target button. doInBackground stores the count in a field,
     * and onPostExecute reads that field to update the button.
     */
    private class CountPhotosTask extends SimpleAsyncTask {
        private String id;
        private String type;
        private Button btn;
        private long count;

        CountPhotosTask(String id, String type, Button btn) {
            this.id = id;
            this.type = type;
            this.btn = btn;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each task opens its own SspDb using the fragment's context.
            SspDb db = new SspDb(BaseLocationCheckInsFragment.this.getContext());
            count = db.countCheckInPhotos(BaseLocationCheckInsFragment.this.getContext(), id, type);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A count of zero hides the button. A count of 3 shows it with the photos_n string
            // formatted with 3.
            if (count > 0) {
                btn.setText(BaseLocationCheckInsFragment.this.getString(R.string.photos_n, count));
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    }
}
