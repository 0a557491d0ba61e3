/*
 * Lists the detail lines of a stock count and lets the user add, edit or delete them. The lines
 * live in a StkCountViewModel scoped to the host activity, so this fragment and the rest of the
 * activity share the same details and location id. Adding (typed or by barcode) and editing open
 * StkCountProductActivity for a result. On RESULT_OK the fragment only tells the view model to
 * addDetail or editDetail, and the refreshed list arrives through the observed details LiveData,
 * which calls updateUI. Deleting asks for confirmation and then calls deleteDetail with the row
 * position.
 */
package com.ixronex.ssp.stock.count;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.RecyclerViewFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewStkCountButtonsBinding;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.util.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StkCountDetailsFragment extends RecyclerViewFragment implements DeleteItemAction{
    public final String TAG;
    private String countId;
    private String type;
    private String locationId;
    private Bundle extras;
    private Status status;
    private ViewStkCountButtonsBinding bBinding;
    /**
     * These request codes let onActivityResult tell which screen returned.
     */
    private static final int ADD_DETAIL = 1;
    private static final int EDIT_DETAIL = 2;
    private StkCountDetailAdapter adapter;
    private StkCountViewModel stkCountVM;

    public StkCountDetailsFragment() {
        TAG = "StkCountDetailsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The button bar is inflated without a parent and is not attached here; initUI adds it to
        // the post panel.
        bBinding = DataBindingUtil.inflate(inflater, R.layout.view_stk_count_buttons, null, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    protected void bindViewModels() {
        // Passing the activity as owner returns the activity-scoped instance shared with other
        // screens of the same activity, and it survives configuration changes.
        stkCountVM = new ViewModelProvider(getActivity()).get(StkCountViewModel.class);

        // The location id is cached so it can be passed to the product screen; it stays null until
        // the first value is emitted.
        stkCountVM.getLocationId().observe(getViewLifecycleOwner(), id -> {
            locationId = id;
        });

        stkCountVM.getDetails().observe(getViewLifecycleOwner(), details -> {
            if (details != null) {
                updateUI(details);
            }
        });
    }

    @Override
    protected void initProperties() {
        extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            countId = extras.getString("id");
            type = extras.getString("Type");
        }
        // An id extra in the launching intent means an existing count is open, so the status
        // becomes Update; otherwise it is Add.
        status = (countId != null) ? Status.Update : Status.Add;
    }

    @Override
    protected void initUI() {
        mBinding.searchPanel.setVisibility(View.GONE);
        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);

        bBinding.btnNewItem.setOnClickListener( v -> actionNewItem());
        bBinding.btnBarcode.setOnClickListener( v -> actionNewItemBarcode());

        mBinding.noResultLbl.setText(R.string.empty_list);
        adapter = new StkCountDetailAdapter(this);
        // The row's UUID is sent under the StkTransferDtlModel URI string as the extra key,
        // together with the count Type and an Update marker.
        adapter.setOnItemClickListener((adapter, pos) -> {
            String uuid = ((Map<String, String>) adapter.getItem(pos)).get("UUID");

            Intent intent = new Intent(getContext(), StkCountProductActivity.class);
            intent.putExtra(StkTransferDtlModel.CONTENT_URI.toString(), uuid);
            intent.putExtra("Type", type);
            intent.putExtra("Update", "Update");
            intent.putExtra("LocationId", locationId);

            startActivityForResult(intent, EDIT_DETAIL);
        });
        configRecyclerView(mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * The rows are copied into a new list so the adapter does not hold the LiveData's list object;
     * the maps inside are still shared.
     */
    private void updateUI(List<Map<String,String>> list) {
        List<Map<String,String>> data = new ArrayList<>();

        data.addAll(list);

        adapter.clear();
        adapter.setData(data);
        // The empty label is shown only when no rows remain.
        mBinding.noResultLbl.setVisibility(adapter.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void actionNewItem() {
        Intent intent = new Intent(getContext(), StkCountProductActivity.class);
        intent.putExtra("LocationId", locationId);
        // The launching extras are copied after LocationId, so a LocationId key already in the
        // extras would overwrite the cached value here.
        if (extras != null) intent.putExtras(extras);

        startActivityForResult(intent, ADD_DETAIL);
    }

    private void actionNewItemBarcode() {
        Intent intent = new Intent(getContext(), StkCountProductActivity.class);
        if (extras != null) intent.putExtras(extras);
        // Here the order is reversed, so the cached location id replaces any LocationId that came
        // with the launching extras.
        intent.putExtra("LocationId", locationId);
        intent.putExtra("Barcode", true);

        startActivityForResult(intent, ADD_DETAIL);
    }

    @Override
    public void deleteItemAtPos(int pos) {
        AlertDialog.Builder myAlertDlg  = new AlertDialog.Builder(this.getContext());
        myAlertDlg.setIcon(android.R.drawable.ic_dialog_alert);
        myAlertDlg.setTitle(R.string.delete);
        myAlertDlg.setMessage("Are you sure you want to delete this item?");
        myAlertDlg.setPositiveButton(R.string.Yes, (dialog, whichButton) -> {
            // The position captured when the delete button was pressed is the one removed, even if
            // the user confirms later.
            stkCountVM.deleteDetail(pos);
        });

        // A null listener makes No simply dismiss the dialog without changing anything.
        myAlertDlg.setNegativeButton(R.string.No, null);
        myAlertDlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case ADD_DETAIL:
                if(resultCode == Activity.RESULT_OK){
                    // The returned intent is not read; the view model is only told that an add
                    // finished.
                    stkCountVM.addDetail();
                }
                break;

            case EDIT_DETAIL:
                if(resultCode == Activity.RESULT_OK){
                    stkCountVM.editDetail();
                }
                break;

            // Request codes not issued by this fragment go to the superclass.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
