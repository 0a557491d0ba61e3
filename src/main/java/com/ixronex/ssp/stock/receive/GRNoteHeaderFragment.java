/*
 * Shows and edits the header of a goods-receipt document through a view model shared with the host
 * activity. Text fields and the location spinner push every user change into the view model.
 * LiveData observers write the header, PO code, detail state, save result and errors back into the
 * views. An "id" extra on the host activity's intent decides whether an existing document is
 * loaded or a new one is started. Saving finishes the activity with RESULT_OK once the view model
 * reports success. Choosing a purchase order goes through a separate picker activity and asks for
 * confirmation before replacing a PO that already has detail lines.
 */
package com.ixronex.ssp.stock.receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.rallevia.frameworkui.util.TextWatcherUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.GrNoteHeaderViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.object.LocationObject;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GRNoteHeaderFragment extends BaseFragment {
    private static final String TAG = GRNoteHeaderFragment.class.getSimpleName();
    
    /**
     * Request code given to startActivityForResult and checked again in onActivityResult, so only
     * the purchase order picker's reply is handled there.
     */
    private static final int SET_PO = 1;
    
    private GrNoteHeaderViewBinding mBinding;
    
    /**
     * Obtained with the activity as owner, so every fragment of the same activity that asks for
     * GRNoteViewModel gets this same instance.
     */
    protected GRNoteViewModel grNoteVM;
    protected String type = DocumentType.GR.toString();
    protected String id;
    protected String locationId = "";
    /**
     * Last non-null header map delivered by the view model. It stays null until the first header
     * arrives, and onActivityResult reads the current PO code from it.
     */
    protected Map<String, String> header;
    /**
     * True when the view model's detail list is non-empty. It decides whether changing the PO
     * needs a confirmation.
     */
    protected boolean hasDetails;
    
    protected SimpleDateFormat dateDisplayFmt;
    protected SimpleDateFormat dateSaveFmt;
    
    private SpinnerAdapter locationAdapter;
    
    /**
     * Set only by actionSave and cleared by a failed save, so a saved value of true finishes the
     * activity only after the user pressed save.
     */
    private boolean exitOnSave;
    
    private SspDb db;
    
    private SysSettings sysSettings;
    private boolean moGrPoDtl;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.gr_note_header_view, container, false);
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
        
        sysSettings = new SysSettings(getContext());
        moGrPoDtl = sysSettings.isMoGrPoDtl();
        
        db = new SspDb(getContext());
        
        dateDisplayFmt = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        dateSaveFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        
        // A missing "id" leaves id null, and bindViewModels then starts a new document instead of
        // loading one.
        Bundle bundle = getActivity().getIntent().getExtras();
        if(bundle != null) {
            id = bundle.getString("id");
        }
        hasDetails = false;
        exitOnSave = false;
    }
    
    protected void updateHeaderUI(Map<String, String> header) {
        mBinding.docCode.setText(header.get("gr_code"));

        try {
            // The stored date is parsed with the save format and shown in the display format. If
            // parsing fails, the error is logged and the date field keeps its previous text.
            Date docDate = dateSaveFmt.parse(header.get("doc_date"));
            mBinding.docDate.setText(dateDisplayFmt.format(docDate));
        } catch(ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        mBinding.vendorDoNoTxt.setText(header.get("userfield_03"));
        mBinding.desc.setText(header.get("description"));
        mBinding.remark1Txt.setText(header.get("remark_01"));
        mBinding.remark2Txt.setText(header.get("remark_02"));
        
        // This local variable hides the field of the same name. The loop relies on locationAdapter
        // having been filled by initUI. With locations A, B, C and location_id equal to B's id,
        // pos becomes 1. With no match, pos stays 0 and the first location is selected.
        String locationId = header.get("location_id");
        if(locationId == null) {
            mBinding.locationSpinner.setSelection(0);
        } else {
            int pos = 0;
            
            for(int i = 0; i < locationAdapter.getCount(); i++) {
                SpinnerItem item = locationAdapter.getItem(i);
                LocationObject loc = (LocationObject) item.getValue();
                if(loc.getId().equals(locationId)) {
                    pos = i;
                }
            }
            
            // The selection is changed only when it differs, so a header that repeats the current
            // location does not change the spinner again.
            if(mBinding.locationSpinner.getSelectedItemPosition() != pos) {
                mBinding.locationSpinner.setSelection(pos);
            }
        }
    }
    
    protected void updatePOUI(String code) {
        String poText = getString(R.string.no_value);
        // An empty code shows the no_value placeholder text instead of a blank field.
        if(!code.isEmpty()) {
            poText = code;
        }
        mBinding.poTxt.setText(poText);
    }
    
    protected void bindViewModels() {
        grNoteVM = new ViewModelProvider(getActivity()).get(GRNoteViewModel.class);
        grNoteVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            if(header == null) {
                return;
            }
            this.header = header;
            updateHeaderUI(header);
            
            // The loading indicator turned on in initUI is hidden only once a non-null header has
            // been shown.
            showLoading(false);
        });
        
        grNoteVM.getPO().observe(getViewLifecycleOwner(), poCode -> {
            if(poCode == null) {
                return;
            }
            updatePOUI(poCode);
        });
        
        grNoteVM.getLocationId().observe(getViewLifecycleOwner(), id -> {
            if(id == null) {
                return;
            }
            this.locationId = id;
        });
        
        grNoteVM.getDetails().observe(getViewLifecycleOwner(), details -> {
            if(details == null) {
                return;
            }
            
            hasDetails = !details.isEmpty();
        });
        
        // On false, exitOnSave is reset and the save button is enabled again so the user can
        // correct the input and retry.
        grNoteVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            if(saved) {
                if(exitOnSave) {
                    Activity act = getActivity();
                    act.setResult(Activity.RESULT_OK);
                    act.finish();
                }
            } else {
                exitOnSave = false;
                mBinding.btnSave.setEnabled(true);
            }
        });
        
        grNoteVM.getError().observe(getViewLifecycleOwner(), error -> {
            if(error == null) {
                return;
            }
            handleError(error);
        });
        
        // This runs after every observer is registered, so the results of load or init reach the
        // views through the observers above.
        if(id != null) {
            grNoteVM.load(id);
        } else {
            grNoteVM.init();
        }
    }

    protected void handleError(ErrorMessage error) {
        // Error codes other than these two are ignored here.
        switch(error.getCode()) {
            case GRNoteError.MANDATORY_DESC:
                mBinding.desc.setError(getString(R.string.mandatory_field));
                mBinding.desc.requestFocus();
                break;
            case GRNoteError.NO_ITEMS:
                SimpleDialog.error(getContext())
                    .setMessage(R.string.no_item_selected)
                    .setPositiveButton(R.string.ok, null)
                    .show();
                break;
        }
    }
    
    protected void actionSave() {
        exitOnSave = true;
        // The button stays disabled until the saved observer reports a result, which blocks
        // repeated saves while one is in progress.
        mBinding.btnSave.setEnabled(false);
        
        grNoteVM.save();
    }
    
    @Override
    protected void initUI() {
        showLoading(true);
        
        // Each text change is sent straight to the view model, which holds the values that will be
        // saved.
        mBinding.vendorDoNoTxt.addTextChangedListener(TextWatcherUtil.afterTextChanged(value -> {
            grNoteVM.setVendorDONo(value);
        }));
        
        mBinding.desc.addTextChangedListener(TextWatcherUtil.afterTextChanged(value -> {
            grNoteVM.setDesc(value);
        }));
        
        mBinding.remark1Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(value -> {
            grNoteVM.setRemark1(value);
        }));
        
        mBinding.remark2Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged(value -> {
            grNoteVM.setRemark2(value);
        }));
        
        locationAdapter = new SpinnerAdapter(getContext());
        mBinding.locationSpinner.setAdapter(locationAdapter);
        
        // Only locations of MyApplication.SELECTED_DIVISION are offered. Each item shows the
        // location's toString text and carries the LocationObject itself as its value.
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        List<LocationObject> locations = db.findLocationsByDivision(MyApplication.SELECTED_DIVISION);
        for(int i = 0; i < locations.size(); i++) {
            LocationObject loc = locations.get(i);
            SpinnerItem item = new SpinnerItem(loc.toString(), loc);
            items.add(item);
        }
        
        locationAdapter.clear();
        locationAdapter.addAll(items);
        
        // Selecting a location, by the user or through setSelection, sends its id to the view
        // model. onNothingSelected leaves the stored id unchanged.
        mBinding.locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
                LocationObject loc = (LocationObject) item.getValue();
                
                grNoteVM.setLocationId(loc.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // The PO text and the PO button both open the same purchase order picker.
        mBinding.poTxt.setOnClickListener(v -> { actionSetPO(); });
        
        mBinding.poBtn.setOnClickListener(v -> { actionSetPO(); });
        
        mBinding.btnSave.setOnClickListener(v -> { actionSave(); });
    }
    
    private void actionSetPO() {
        Intent intent = new Intent(getContext(), PurchaseOrdersActivity.class);
        startActivityForResult(intent, SET_PO);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or cancelled results, are ignored. The chosen code is
        // read from the picker's "doc_code" extra.
        if(requestCode == SET_PO && resultCode == Activity.RESULT_OK) {
            String poCode = data.getStringExtra("doc_code");
            
            String curPOCode = header.get("userfield_02");
            // Confirmation is asked only when detail lines exist and the header already holds a
            // different PO. For example, with current PO "A" and details present, picking "B"
            // opens the dialog, while picking "A" again sets it directly. Yes sets the new PO and
            // clears the details. No keeps both unchanged.
            if(hasDetails && (curPOCode != null && !poCode.equals(curPOCode))) {
                //confirm prompt have detail
                SimpleDialog.warning(getContext())
                .setMessage(R.string.confirm_chg_po)
                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                    grNoteVM.setPOCode(poCode);
                    grNoteVM.clearDetails();
                })
                .setNegativeButton(R.string.No, null)
                .show();
            
                return;
            }
            
            // With no details, or no current PO, or the same PO picked again, the code is applied
            // without asking.
            grNoteVM.setPOCode(poCode);
        }
    }
}
