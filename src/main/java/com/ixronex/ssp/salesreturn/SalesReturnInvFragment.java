/*
 * Ties a sales return to an invoice and hands the choice back to the calling activity. initUI
 * fills the location spinner with the division's return locations and the reason spinner with
 * reasons of type R. It shows the location only for manual returns, and its search button opens
 * the invoice history in select mode. The picked invoice comes back through onActivityResult,
 * which loads it and shows its code, date and amounts. Save stops with an error while no invoice
 * is picked; otherwise it returns the invoice, location and reason ids and finishes.
 */
package com.ixronex.ssp.salesreturn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesReturnInvFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.invoice.history.InvoiceHistActivity;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

/**
 * Returns against an invoice. The search button picks one of the customer's invoices from the
 * invoice list, whose amounts are then shown; a return location (manual returns only) and a
 * reason are chosen, and save hands the three ids back to SalesReturnProductListView, which
 * copies the invoice lines.
 */
public class SalesReturnInvFragment extends SFAFragment {
    /**
     * Request code that tells the invoice pick apart from results meant for the base class.
     */
    private static final int SELECT_INV = 1;

    private SalesReturnInvFragmentBinding mBinding;
    private InvoiceDb invDb;
    /**
     * Id of the picked invoice. It stays null until a pick succeeds, and save refuses while it is
     * null.
     */
    private String invId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = SalesReturnInvFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initUI() {
        invDb = SFADatabase.getDao(InvoiceDb.class);
        // The same activity extras supply the order type, the division for the locations, and the
        // extras forwarded to the invoice history.
        Bundle extras = getActivityExtras();
        // The location is chosen for manual ("m") returns only; van returns use the van location.
        boolean manual = "m".equalsIgnoreCase(extras.getString("order_type"));
        mBinding.locationRow.setVisibility(manual ? View.VISIBLE : View.GONE);
        mBinding.locationSpinner.setVisibility(manual ? View.VISIBLE : View.GONE);

        SpinnerAdapter<String> locations = new SpinnerAdapter<>(getContext());
        for (Map<String, String> l : SFADatabase.getDao(SalesReturnDb.class).findSRLocations(extras.getString("division_id"))) {
            // Each location shows as "code - description" and keeps its id as the spinner value.
            locations.add(new SpinnerItem<>(l.get("code") + " - " + l.get("description"), l.get("id")));
        }
        mBinding.locationSpinner.setAdapter(locations);

        SpinnerAdapter<String> reasons = new SpinnerAdapter<>(getContext());
        // Each reason shows its toString text and keeps its id as the value.
        SFADatabase.getDao(SspDb.class).loadReasonsByType("R").forEach(r -> reasons.add(new SpinnerItem<>(r.toString(), r.getId())));
        mBinding.reasonSpinner.setAdapter(reasons);

        mBinding.searchBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), InvoiceHistActivity.class);
            // The activity's extras are forwarded unchanged and Select is set to true. The picked
            // invoice comes back under SELECT_INV with its id in the "id" extra.
            intent.putExtras(extras);
            intent.putExtra("Select", true);
            startActivityForResult(intent, SELECT_INV);
        });
        mBinding.saveBtn.setOnClickListener(v -> actionSave());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request goes to the base class, and invId keeps its
        // earlier value.
        if (requestCode == SELECT_INV && resultCode == Activity.RESULT_OK) {
            invId = data.getStringExtra("id");
            // Amounts use the app's price format and the document date uses its display format.
            Map<String, String> inv = invDb.findById(invId);
            mBinding.codeLbl.setText(inv.get("inv_code"));
            mBinding.dateLbl.setText(MyApplication.formatDisplayDate(inv.get("doc_date")));
            mBinding.totalAmtLbl.setText(MyApplication.convertPriceFormat(inv.get("order_amt")));
            mBinding.discAmtLbl.setText(MyApplication.convertPriceFormat(inv.get("disc_amt")));
            mBinding.taxAmtLbl.setText(MyApplication.convertPriceFormat(inv.get("tax_amt")));
            mBinding.nettAmtLbl.setText(MyApplication.convertPriceFormat(inv.get("net_amt")));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void actionSave() {
        if (invId == null) {
            SimpleDialog.error(getContext()).setMessage(R.string.req_inv_ref).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("id", invId);
        // Result keys are each model's CONTENT_URI followed by "/id". The location is read from
        // its spinner whether or not the row is visible.
        data.putExtra(LocationModel.CONTENT_URI + "/id", selected(mBinding.locationSpinner));
        data.putExtra(ReasonModel.CONTENT_URI + "/id", selected(mBinding.reasonSpinner));
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Returns null when nothing is selected. Otherwise it casts the value to String, since both
     * spinners are built with String ids.
     */
    private String selected(Spinner spinner) {
        SpinnerItem<?> item = (SpinnerItem<?>) spinner.getSelectedItem();
        return item == null ? null : (String) item.getValue();
    }
}
