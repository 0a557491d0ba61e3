/*
 * Shows past collections as a searchable list, newest first, with a date header above the first
 * row of each day. Rows are string maps read from CollectionDb, optionally for the one customer
 * passed in the activity's intent. The calendar button opens a date dialog that writes the chosen
 * date, in the rows' display format, into the list's search box. The filter also checks each row's
 * formatted date, so a picked date can match rows. Tapping a row opens the read-only tab view for
 * that payment and customer.
 */
package com.ixronex.ssp.collection.history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.rallevia.frameworkui.databinding.FragmentRecycleViewBinding;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.CollectionHistoryTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CollectionSubviewBinding;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.collection.CollectionType;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CollectionsHistoryFragment extends SimpleRecyclerFragment<Map<String, String>, CollectionSubviewBinding> {
    private static final String TAG = CollectionsHistoryFragment.class.getSimpleName();

    private CollectionDb db;
    /**
     * Stays null when the intent has no extras or no entry for the key; it is then passed to
     * findCollections as null.
     */
    private String customerId;
    private SimpleDateFormat displayDateFmt;
    private SimpleDateFormat dbDateFmt;

    /**
     * Kept so the same dialog is shown again on later taps and can be rebound after the activity
     * is recreated.
     */
    protected CollectionDatePickerFragment dialogFrag;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(CollectionDb.class);
        dbDateFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // The key is the string form of CustomerModel.CONTENT_URI, and the default is null
            // when the key is absent.
            customerId = bundle.getString(CustomerModel.CONTENT_URI.toString(), null);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(view -> actionDatePicker());

        // A date dialog restored by the system after recreation is bound to this list's binding.
        Object restored = getActivity().getFragmentManager().findFragmentByTag("datePicker");
        if (restored instanceof CollectionDatePickerFragment) {
            dialogFrag = (CollectionDatePickerFragment) restored;
            dialogFrag.setBinding(mBinding);
        }
    }

    protected void actionDatePicker() {
        // The dialog is created and bound once; later taps reuse it.
        if (dialogFrag == null) {
            dialogFrag = new CollectionDatePickerFragment();
            dialogFrag.setBinding(mBinding);
        }
        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            List<Map<String, String>> colls = db.findCollections(MyApplication.SELECTED_DIVISION, false, customerId, true);
            // Sorts descending by EffDate, then by id, comparing both as plain strings; for
            // example ids "9" and "10" with equal dates put "9" first, because "9" sorts after
            // "10" as text.
            Collections.sort(colls, (map1, map2) ->{
                int compare = map2.get("EffDate").compareTo(map1.get("EffDate"));
                if (compare == 0) {
                    return map2.get("id").compareTo(map1.get("id"));
                }
                return compare;
            });
            return colls;
        };
    }

    @Override
    protected SimpleLayoutRenderer<CollectionSubviewBinding> initLayoutRenderer() {
        return parent -> {
            return DataBindingUtil.inflate(getLayoutInflater(), R.layout.collection_subview, parent, false);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CollectionSubviewBinding> initRowRenderer() {
        // Headers depend on the sort putting rows of the same day next to each other.
        return (position, t, binding, list) -> {
            String effDate = getDocDate(t.get("EffDate"));
            String header = null;
            // A header is shown at position 0 and wherever the day differs from the previous
            // row's. For example, days 3 Mar, 3 Mar and 2 Mar give headers at positions 0 and 2
            // only.
            if (position <= 0 || !getDocDate(list.get(position - 1).get("EffDate")).equalsIgnoreCase(effDate)) {
                header = effDate;
            }

            setText(binding.headerTxt, header);
            setText(binding.docCodeLbl, t.get("doc_code"));
            setText(binding.custCodeLbl, t.get("code"));
            setText(binding.custNameLbl, t.get("company_name"));

            String paymentType = CollectionType.getLabel(t.get("payment_type"));
            setText(binding.paymentTypeLbl, paymentType);

            // The amount is prefixed with the row's currency symbol and a space. The balance line
            // below is built the same way.
            String paidAmt = t.get("symbol") + " " + MyApplication.convertPriceFormat(t.get("payment_amt"), true, false);
            setText(binding.paidAmtLbl, paidAmt);

            String balAmt = t.get("symbol") + " " + MyApplication.convertPriceFormat(t.get("balance_amt"), true, false);
            setText(binding.balanceAmtLbl, balAmt);
        };
    }

    /**
     * Parses the stored date with the save format and reformats it with the sub-row display
     * format. On a ParseException it logs and returns "", so rows with unparseable dates share an
     * empty header and can never match a date search.
     */
    private String getDocDate(String dateStr) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dbDateFmt.parse(dateStr));
            return displayDateFmt.format(cal.getTime().getTime());
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row passes when the search text is found, ignoring case, in the document code, the
        // customer code, the company name or the formatted date.
        return (search, t) -> {
            return containsIgnoreCase(search, t.get("doc_code"))
                    || containsIgnoreCase(search, t.get("code"))
                    || containsIgnoreCase(search, t.get("company_name"))
                    || containsIgnoreCase(search, getDocDate(t.get("EffDate")));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, t) -> {
            Intent intent = new Intent(getContext(), CollectionHistoryTabView.class);
            // The payment header id and the customer id are passed under their content URI
            // strings, and ViewOnly marks the opened screen as read-only.
            intent.putExtra(DebtorPaymentHdrModel.CONTENT_URI.toString(), t.get("id"));
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), t.get("customer_id"));
            intent.putExtra("ViewOnly", true);
            startActivity(intent);
        };
    }

    /**
     * Public and static, so the fragment manager can recreate it on its own. After recreation it
     * has no binding until initUI calls setBinding again.
     */
    public static class CollectionDatePickerFragment extends DatePickerFragment {
        private FragmentRecycleViewBinding binding;

        public void setBinding(FragmentRecycleViewBinding binding) {
            this.binding = binding;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            // The calendar starts from the current time, and only year, month and day are
            // replaced. The time fields are left as they are and are not shown by the display
            // pattern.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, selectedYear);
            cal.set(Calendar.MONTH, selectedMonth);
            cal.set(Calendar.DATE, selectedDay);

            // Uses the same pattern as the row dates so the filter's date clause can match the
            // text.
            SimpleDateFormat displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT, Locale.US);
            binding.searchText.setText(displayDateFmt.format(cal.getTime().getTime()));
        }
    }
}
