package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Header fragment of the call card screen. All values are kept in the shared
 * MyApplication.CALLCARD_HEADER map under keys built as a content URI plus "/field", so other
 * screens see every change at once.
 */
public class CallCardHeaderAdvViewA19 extends Fragment {

    protected enum CallCardStatus { Confirmed, Proposed };
    protected enum CallCardSalesType { Credit, Cash };

    String callCardOrderType = "m";

    String type = "";

    boolean isTempCust = false;

    Button mPickDate;

    private void setDefaultDate() {
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat df = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);

        mPickDate = (Button) getActivity().findViewById(R.id.delv_date_btn);
        //Set the default date if date not assigned.
        if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE") == null) {
            mPickDate.setText(df.format(c.getTime().getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE",
                    mPickDate.getText().toString());
        } else {
            mPickDate.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE"));
        }
    }

    private void setDefaultProject() {
        SspDb sspDb = new SspDb(getActivity());
        // The project is looked up using the username as its code. If none is found, the header
        // and the field are left unchanged.
        HashMap<String, String> project = sspDb.loadProjectByCode(getActivity(), MyApplication.USERNAME);
        if(project == null) return;

        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI.toString() + "/id", project.get("id"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI.toString() + "/code", project.get("code"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI.toString() + "/description", project.get("description"));

        ((EditText)getActivity().findViewById(R.id.project)).setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code")+
                " "+MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
    }

    private void populateStatusSpinner() {
        TableRow statusRow = (TableRow) getActivity().findViewById(R.id.StatusRow);
        // With the default order type "m" the status row is shown. It is hidden only when the type
        // is null or is "a", "b" or "c", ignoring case.
        if(callCardOrderType == null || callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")) {
            statusRow.setVisibility(View.GONE);
        } else {
            statusRow.setVisibility(View.VISIBLE);
        }

        final Spinner spinner = (Spinner) getActivity().findViewById(R.id.spinnerStatus);
        spinner.setAdapter(new ArrayAdapter<CallCardStatus>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardStatus.values()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String status = "";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved next to the status code so the selection can be restored
                // from the map.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_STATUS_POSITION", String.valueOf(position));

                // 0 = confirmed
                // 5 = proposed
                status = CallCardStatus.valueOf(spinner.getSelectedItem().toString()) == CallCardStatus.Proposed ? "5" : "0";
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final Spinner spinner2 = (Spinner) getActivity().findViewById(R.id.spinnerSalesType);
        spinner2.setAdapter(new ArrayAdapter<CallCardSalesType>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardSalesType.values()));
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String salesType = "";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // r = credit
                // c = cash
                salesType = CallCardSalesType.valueOf(spinner2.getSelectedItem().toString()) == CallCardSalesType.Credit ? "r" : "c";
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesType);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Maps a stored status code to a spinner position: "0" is Confirmed and "5" is Proposed. Null
     * or any other code falls back to Confirmed. If no item matches, position 0 is returned.
     */
    protected int getIndex(Spinner spinner, String status) {
        CallCardStatus callCardStatus = CallCardStatus.Confirmed;

        if (status != null) {
            if (status.equals("0")) {
                callCardStatus = CallCardStatus.Confirmed;
            } else if (status.equals("5")) {
                callCardStatus = CallCardStatus.Proposed;
            }
        }

        int index = 0;
        for (int i=0; i<spinner.getCount(); i++){
            String selectedItem = spinner.getItemAtPosition(i).toString();
            // Matching goes through toString(), which for these enums is the constant name shown
            // in the spinner. Renaming a constant changes both the displayed label and what this
            // loop looks for.
            if ( selectedItem.equalsIgnoreCase(callCardStatus.toString())) {
                index = i;
            }
        }

        return index;
    }

    /**
     * Same lookup for sales type: "r" or "R" gives Credit, "c" or "C" gives Cash, and null or
     * anything else gives Credit.
     */
    protected int getSalesTypeSpinnerIndex (Spinner spinner, String salestype) {
        CallCardSalesType callCardSalesType = CallCardSalesType.Credit;

        if (salestype != null) {
            if (salestype.equalsIgnoreCase("r")) {
                callCardSalesType = CallCardSalesType.Credit ;
            } else if (salestype.equalsIgnoreCase("c")){
                callCardSalesType = CallCardSalesType.Cash;
            }
        }

        int index = 0;
        for (int i=0; i<spinner.getCount(); i++){
            String selectedItem = spinner.getItemAtPosition(i).toString();
            if ( selectedItem.equalsIgnoreCase(callCardSalesType.toString())) {
                index = i;
            }
        }

        return index;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 0 currency, 2 term, 5 branch, 6 project. Results other than RESULT_OK are
        // ignored.
        switch (requestCode) {
            case 0: // currency picked
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    // The fields below read their text back from the header after this call, so
                    // they show whatever it stored.
                    setSelectedCurrency(args.getString("id"));
                    ((EditText) getActivity().findViewById(R.id.currency_code)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code")+" "+
                            MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description"));
                    ((EditText) getActivity().findViewById(R.id.currency_rate)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
                }
                break;
            case 2: // term picked
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    setSelectedTerm(args.getString("id"));
                    // The due date is recalculated only after setSelectedTerm has run for the
                    // picked id.
                    setDueDate();
                    ((EditText)getActivity().findViewById(R.id.bill_term)).setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
                }
                break;
            case 5: // branch picked
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    setSelectedBranch(args.getString("BranchID"));

                    ((EditText)getActivity().findViewById(R.id.area)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
                    ((EditText)getActivity().findViewById(R.id.branch)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));
                }
                break;
            case 6: // project picked
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = data.getBundleExtra(ProjectModel.CONTENT_URI.toString());
                    setSelectedProject(args.getString("id"));

                    ((EditText)getActivity().findViewById(R.id.project)).setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code") +
                            " "+MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
                }
                break;
        }
    }

    /**
     * Both bounds are inclusive and their order does not matter. For example, (10, 2, 5) and (2,
     * 10, 5) both give true. When min equals max, only that exact value passes.
     */
    private boolean isInRange(Double min, Double max, Double check) {
        if(max > min) {
            if(check >= min && check <= max) {
                return true;
            } else {
                return false;
            }
        } else {
            if(check >= max && check <= min) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected boolean validateRequiredFields() {

        // A temporary customer needs a name and the first address line. Focus goes to the first
        // empty one, and the other address lines are optional.
        if(this.isTempCust) {
            EditText mTempCustName = (EditText) getActivity().findViewById(R.id.temp_cust_name);
            if (mTempCustName.getText().toString().length() == 0) {
                mTempCustName.requestFocus();
                return false;
            }
            EditText mAddress01 = (EditText) getActivity().findViewById(R.id.temp_address_01);
            if (mAddress01.getText().toString().length() == 0) {
                mAddress01.requestFocus();
                return false;
            }
        }

        String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
        // Without a document number the card cannot be saved. Both null and an empty string block
        // it, and the user is told to sync.
        if (docCode == null || docCode.equals("") == true) {
            MyApplication.showAlertDialog(getActivity(), "Doocument Number Empty",
                    "Document Number is empty. Please perform a Full Sync and try again.");
            return false;
        }

        return true;
    }

    private void updateTempCustomerUI() {
        Activity activity = getActivity();

        LinearLayout tempCustView = (LinearLayout) activity.findViewById(R.id.tempCustView);
        LinearLayout tempAddressView = (LinearLayout) activity.findViewById(R.id.tempAddressView);

        EditText mCustomerName = (EditText) activity.findViewById(R.id.cust_name);
        EditText mCustomerName01 = (EditText) activity.findViewById(R.id.cust_name_01);

        EditText mTempAddress1 = (EditText) activity.findViewById(R.id.temp_address_01);
        EditText mTempAddress2 = (EditText) activity.findViewById(R.id.temp_address_02);
        EditText mTempAddress3 = (EditText) activity.findViewById(R.id.temp_address_03);
        EditText mTempAddress4 = (EditText) activity.findViewById(R.id.temp_address_04);

        EditText mTempCustName = (EditText) activity.findViewById(R.id.temp_cust_name);

        if (activity != null) {
            if (this.isTempCust) {
                tempCustView.setVisibility(View.VISIBLE);
                tempAddressView.setVisibility(View.VISIBLE);
                mCustomerName.setVisibility(View.GONE);
                mCustomerName01.setVisibility(View.GONE);

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_01",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_02",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_03",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_04",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_04"));

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_01",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_02",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_03",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_04",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_04"));

                // In History mode the temporary customer fields are shown but made read-only.
                if ( type.equalsIgnoreCase("History") ) {
                    mTempCustName.setEnabled(false);
                    mTempAddress1.setEnabled(false);
                    mTempAddress2.setEnabled(false);
                    mTempAddress3.setEnabled(false);
                    mTempAddress4.setEnabled(false);
                }
            } else {
                // For a regular customer only the temporary views are hidden. The customer name
                // fields are not made visible again here.
                tempCustView.setVisibility(View.GONE);
                tempAddressView.setVisibility(View.GONE);
            }
        }
    }

}
