/*
 * Shows and edits the header of a stock count document (code, date, reference, description, two
 * remarks and location) and passes every edit to a StkCountViewModel shared with the hosting
 * activity. Values read from the activity's intent decide whether the view model loads an existing
 * record by id or starts a new one. Observers on the view model's LiveData refill the form, keep
 * the chosen location, react to save results and show validation errors. Saving disables the
 * button and asks the view model to save, and a successful save finishes the activity with
 * RESULT_OK only when it was started from this fragment's button.
 */
package com.ixronex.ssp.stock.count;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StockCountHeaderViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.object.LocationObject;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class StkCountHeaderFragment extends BaseFragment {
    private static final String TAG = "StkCountHeaderFragment";
    private StockCountHeaderViewBinding mBinding;
    private SspDb db;

    /**
     * dateSaveFmt parses the stored doc_date and dateDisplayFmt formats it for the screen, with
     * both patterns taken from MyApplication.
     */
    protected SimpleDateFormat dateDisplayFmt, dateSaveFmt;
    /**
     * Defaults that updateUI writes into the form. An empty docCode there triggers the sync
     * dialog.
     */
    protected String docCode = "";
    protected String refCode = "";
    protected String desc = "Mobile Stock Count";
    protected String remark1 = "", remark2 = "";
    /**
     * Stays "IC" unless the intent carries a "Type" extra.
     */
    protected String type = "IC";

    /**
     * Taken from the "id" extra. When it is non-null, bindViewModels loads that record instead of
     * starting a new one.
     */
    protected String id;
    /**
     * Set only by actionSave and cleared when a save fails. It decides whether a saved=true event
     * closes the activity.
     */
    private boolean exitOnSave;
    protected StkCountViewModel stkCountVM;
    protected Map<String, String> header;
    protected String locationId = "";
    private SpinnerAdapter locationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (StockCountHeaderViewBinding) DataBindingUtil.inflate(inflater, R.layout.stock_count_header_view,
                container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new SspDb(getContext());

        //SimpleDateFormat
        dateDisplayFmt = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        dateSaveFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

        Bundle extras = getActivity().getIntent().getExtras();
        // With no extras, id stays null and type keeps its default, so a new document is
        // initialised.
        if(extras != null){
            id = extras.getString("id");

            String tempTrx = extras.getString("Type");
            if(tempTrx != null){
                type = tempTrx;
            }
        }

        exitOnSave = false;
    }

    protected void updateHeaderUI(Map<String, String> header) {
        mBinding.docCode.setText(header.get("doc_code"));
        // If the stored date cannot be parsed, the error is logged and the date field keeps
        // whatever text it had.
        try {
            Date date = dateSaveFmt.parse(header.get("doc_date"));
            mBinding.docDate.setText(dateDisplayFmt.format(date));
        } catch(ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        mBinding.refCode.setText(header.get("ref_code"));
        mBinding.desc.setText(header.get("description"));
        mBinding.remark1.setText(header.get("remark_01"));
        mBinding.remark2.setText(header.get("remark_02"));

        // This local shadows the locationId field, which is fed separately by the view model's
        // location observer.
        String locationId = header.get("location_id");
        if (locationId == null) {
            mBinding.locationSpinner.setSelection(0);
        } else {
            // idx starts at 0, so an id with no matching entry selects the first location. The
            // loop does not break, so the last match wins. For example, with ids A, B, C, a header
            // id of C gives 2 and Z gives 0.
            int idx = 0;

            for (int i = 0; i < locationAdapter.getCount(); i++) {
                // Reads locationAdapter, which initUI creates and fills with SpinnerItems whose
                // values are LocationObjects.
                LocationObject loc = (LocationObject) locationAdapter.getItem(i).getValue();
                if (loc.getId().equals(locationId)) {
                    idx = i;
                }
            }

            // The spinner only moves when the wanted position differs from the current one.
            if (mBinding.locationSpinner.getSelectedItemPosition() != idx) {
                mBinding.locationSpinner.setSelection(idx);
            }
        }
    }

    protected void bindViewModels() {
        // Scoped to the activity, so other fragments of the same activity get the same view model
        // instance.
        stkCountVM = new ViewModelProvider(getActivity()).get(StkCountViewModel.class);
        // Observers use the view lifecycle owner, so they stop delivering once this fragment's
        // view is destroyed. Calling setText here also fires the text watchers from initUI, which
        // echo the values back into the view model.
        stkCountVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            if (header != null) {
                this.header = header;
                updateHeaderUI(header);
            }
        });

        stkCountVM.getLocationId().observe(getViewLifecycleOwner(), locationId -> {
            if (locationId != null) {
                this.locationId = locationId;
            }
        });

        // On failure the button is enabled again and exitOnSave is reset, so a later success not
        // started by actionSave does not close the screen.
        stkCountVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            if (saved) {
                if (exitOnSave) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else {
                this.exitOnSave = false;
                mBinding.btnSave.setEnabled(true);
            }
        });

        stkCountVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleError(error);
            }
        });

        // The observers are registered before load or init runs, so their results reach the form.
        if (this.id != null) {
            stkCountVM.load(this.id);
        } else {
            stkCountVM.init();
        }
    }

    protected void handleError(ErrorMessage errorMessage) {
        int msg = errorMessage.getCode();

        // Error codes other than these two are ignored here.
        switch(msg) {
            case StkCountError.MANDATORY_DESC: // empty description
                mBinding.desc.setError(getString(R.string.mandatory_field));
                mBinding.desc.requestFocus();
                break;
            case StkCountError.NO_ITEMS: // no item selected
                SimpleDialog.error(getContext())
                        .setCancelable(false)
                        .setMessage(R.string.no_item_selected)
                        .setPositiveButton(R.string.ok, null)
                        .show();
                break;
        }
    }

    /**
     * The button stays disabled until the saved observer reports a failure or a success closes the
     * activity.
     */
    protected void actionSave() {
        this.exitOnSave = true;
        mBinding.btnSave.setEnabled(false);
        stkCountVM.save();
    }

    @Override
    protected void initUI() {
        // Each watcher sends the whole field text after every change, so the view model always
        // holds the current value of each field.
        mBinding.refCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                stkCountVM.setRefCode(s.toString());
            }
        });
        mBinding.desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                stkCountVM.setDesc(s.toString());
            }
        });
        mBinding.remark1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                stkCountVM.setRemark1(s.toString());
            }
        });
        mBinding.remark2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                stkCountVM.setRemark2(s.toString());
            }
        });

        locationAdapter = new SpinnerAdapter(getContext());
        mBinding.locationSpinner.setAdapter(locationAdapter);

        List<SpinnerItem> locations = new ArrayList<>();
        // Only locations of MyApplication.SELECTED_DIVISION are offered, and each label comes from
        // the location's toString.
        List<LocationObject> locArr = db.findLocationsByDivision(MyApplication.SELECTED_DIVISION);

        for (int i = 0; i < locArr.size(); i++) {
            LocationObject location = locArr.get(i);
            locations.add(new SpinnerItem(location.toString(), location));
        }

        // Clearing first keeps a repeated initUI from duplicating entries.
        locationAdapter.clear();
        locationAdapter.addAll(locations);

        mBinding.locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Passes the selected location's id to the view model, which reports it back
                // through the getLocationId observer.
                SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
                LocationObject location = (LocationObject) item.getValue();
                stkCountVM.setLocationId(location.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mBinding.btnSave.setOnClickListener(v -> {
            actionSave();
        });
    }

    /**
     * Fills the form from the default fields instead of a loaded header.
     */
    protected void updateUI(){
        mBinding.docCode.setText(docCode);
        mBinding.refCode.setText(refCode);
        mBinding.desc.setText(desc);
        mBinding.remark1.setText(remark1);
        mBinding.remark2.setText(remark2);

        if(docCode.isEmpty()){
            // The dialog cannot be dismissed, and its OK button calls finish(), so the screen
            // cannot be used until a document code is present.
            SimpleDialog.error(getContext())
                    .setCancelable(false)
                    .setMessage(R.string.Please_Sync)
                    .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                    .show();
        }
    }

}
