/*
 * Shows the stored collections as a searchable list, newest first, with a date header at the start
 * of each day group and a confirm-to-void button on each row. initProperties must run first,
 * because it sets up the DAO, the date formats and the division, customer and void flags that the
 * data source and row renderer read. Loading and sorting happen in the data source, and the row
 * renderer draws each row. Tapping a row opens its detail screen, and voiding writes to the
 * database, then reloads the list.
 */
package com.ixronex.ssp.collection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CollectionSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CollectionsFragment extends SimpleRecyclerFragment<Map<String, String>, CollectionSubviewBinding> {
    private static final String TAG = CollectionsFragment.class.getSimpleName();
    /**
     * dbDateFmt parses stored EffDate values and displayDateFmt formats the header text; both are
     * built in initProperties.
     */
    private SimpleDateFormat dbDateFmt;
    private SimpleDateFormat displayDateFmt;

    private CollectionDb db;
    private String divisionId;
    private String customerId;

    private SysSettings sysSettings;
    private boolean moColVoid;
    private boolean voidable;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = SFADatabase.getDao(CollectionDb.class);

        sysSettings = new SysSettings(getContext());
        moColVoid = sysSettings.isMoColVoid();

        dbDateFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

        // Without extras, divisionId and customerId stay null and voidable stays false, which
        // hides every void button.
        Bundle bundle = getActivityExtras();
        if (bundle != null) {
            divisionId = bundle.getString("division_id", null);
            // The customer id is keyed by the customer content URI string, the same key
            // initOnItemClickListener uses when it opens a row.
            customerId = bundle.getString(CustomerModel.CONTENT_URI.toString(), null);
            voidable = bundle.getBoolean("Voidable", false);
        }
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            List<Map<String, String>> datas = db.findCollections(divisionId, MyApplication.SELECTED_DIVISION_ALL, customerId, false);
            // Sorts descending on EffDate, then on id, as plain strings: for ids "9" and "10", "9"
            // comes first because '9' is greater than '1' character by character.
            Collections.sort(datas, (new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> map, Map<String, String> map1) {
                    // Newest effective date first, then newest id
                    int result = map1.get("EffDate").compareTo(map.get("EffDate"));
                    if(result==0){
                        result = map1.get("id").compareTo(map.get("id"));
                    }

                    return result;
                }
            }));

            return datas;
        };
    }

    @Override
    protected SimpleLayoutRenderer<CollectionSubviewBinding> initLayoutRenderer() {
        return (parent) -> DataBindingUtil.inflate(getLayoutInflater(), R.layout.collection_subview, parent, false);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, CollectionSubviewBinding> initRowConfigurer() {
        return (b, data) -> {
            b.voidBtn.setOnClickListener((view) -> {
                // The row is read when the button is clicked, not when the listener is set.
                Map<String, String> map = data.getCurrentData();

                SimpleDialog.error(getContext())
                        .setMessage(R.string.confirm_void_col)
                        .setPositiveButton(R.string.Yes, (dialog, id) -> {
                            // No has no listener, so only Yes voids.
                            actionVoid(map.get("id"));
                        })
                        .setNegativeButton(R.string.No, null)
                        .show();
            });
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CollectionSubviewBinding> initRowRenderer() {
        return (position, map, b, datas) -> {
            String docDate = getDocDate(map.get("EffDate"));
            // Hides the header when the previous row has the same display date, so each run of
            // rows sharing a display date shows it once, on its first row. Two unparseable dates
            // both give "" and also count as equal.
            if(position > 0){
                Map<String, String> prevData = datas.get(position - 1);
                String prevDocDate = getDocDate(prevData.get("EffDate"));
                if(prevDocDate.equalsIgnoreCase(docDate)){
                    docDate = null;
                }
            }

            setText(b.headerTxt, docDate);

            setText(b.docCodeLbl, map.get("doc_code"));
            setText(b.custCodeLbl, map.get("code"));
            setText(b.custNameLbl, map.get("company_name"));
            String collectionType = CollectionType.getLabel(map.get("payment_type"));
            setText(b.paymentTypeLbl, collectionType);
            // Double.parseDouble throws on a null or non-numeric value, so payment_amt and
            // balance_amt must hold numbers.
            String paidAmt = map.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble(map.get("payment_amt")));
            setText(b.paidAmtLbl, paidAmt);
            String balanceAmt = map.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble(map.get("balance_amt")));
            setText(b.balanceAmtLbl, balanceAmt);

            // Status "1" marks a voided collection.
            boolean isVoided = "1".equalsIgnoreCase(map.get("status"));
            b.voidedLbl.setVisibility(isVoided ? View.VISIBLE : View.GONE);
            // The void button shows only when the row is not voided, the screen was opened with
            // Voidable true and the moColVoid setting is on.
            b.voidBtn.setVisibility(isVoided || !voidable || !moColVoid ? View.GONE : View.VISIBLE);
        };
    }

    /**
     * Converts a stored EffDate to the header format, returning "" and logging the error when it
     * cannot be parsed.
     */
    private String getDocDate(String effDate) {
        try {
            Calendar docCal = Calendar.getInstance();
            docCal.setTime(dbDateFmt.parse(effDate));
            return displayDateFmt.format(docCal.getTime().getTime());
        } catch (ParseException e){
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row matches when containsIgnoreCase finds the keyword in its doc_code, code or
        // company_name.
        return (keyword, item) -> {
            return containsIgnoreCase(keyword, item.get("doc_code")) ||
                    containsIgnoreCase(keyword, item.get("code")) ||
                    containsIgnoreCase(keyword, item.get("company_name"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        // Opens the detail screen with the collection header id and the row's customer id as
        // extras.
        return (position, data) -> {
            Intent intent = new Intent(getContext(), CollectionTabActivity.class);
            intent.putExtra(DebtorPaymentHdrModel.CONTENT_URI.toString(), data.get("id"));
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), data.get("customer_id"));
            startActivity(intent);
        };
    }

    protected void actionVoid(String hdrId) {
        db.voidCollection(hdrId);
        // Reloads the list so the rows are redrawn from the database after the void.
        reloadData();
    }
}
