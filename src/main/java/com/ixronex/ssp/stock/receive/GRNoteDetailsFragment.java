/*
 * Shows and edits the detail lines of a GR note. Rows come from the details LiveData of an
 * activity-scoped GRNoteViewModel rather than from a data source, and the location id and PO are
 * cached from the same view model for the add and edit screens. The button panel is inflated in
 * onCreateView, attached in initUI, and the view models are bound in onActivityCreated. The add
 * buttons launch PODetailQtysActivity when the moGrPoDtl setting is on, and GRNoteProductActivity
 * otherwise. An OK result calls addDetail or editDetail on the view model, and a confirmed delete
 * calls deleteDetail.
 */
package com.ixronex.ssp.stock.receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkCountDetailSubviewBinding;
import com.ixronex.ssp.activities.databinding.ViewListButtonsBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Status;

import java.util.List;
import java.util.Map;

public class GRNoteDetailsFragment extends SimpleRecyclerFragment<Map<String, String>, StkCountDetailSubviewBinding> {
    private GRNoteViewModel grNoteVM;
    private ViewListButtonsBinding bBinding;

    private String id;
    private String type;
    private String locationId;
    private String po;
    private boolean moGrPoDtl;
    private Bundle extras;
    private Status status;
    private SysSettings sysSettings;

    private static final int ADD_DETAIL = 1;
    private static final int EDIT_DETAIL = 2;
    public final String TAG = "GRNoteDetailsFragment";

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here so the binding exists when initUI attaches it to the post panel; it has no
        // parent until then.
        bBinding = DataBindingUtil.inflate(inflater, R.layout.view_list_buttons, null, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bound after super so the view exists and getViewLifecycleOwner can be used; observers
		// are removed with the view.
		bindViewModels();
	}

	@Override
    protected void initProperties() {
        sysSettings = new SysSettings(getContext());
        moGrPoDtl = sysSettings.isMoGrPoDtl();
        extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            type = extras.getString("Type");
        }

        // Update when the intent carries an id, Add otherwise; for example, no extras gives Add.
        status = (id != null) ? Status.Update : Status.Add;
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);

        mBinding.hintLbl.setVisibility(View.GONE);
        mBinding.noResultLbl.setText(R.string.empty_list);

        bBinding.btnNewItem.setOnClickListener((v) -> actionNewItem());
        bBinding.btnBarcode.setOnClickListener((v) -> actionNewItemBarcode());

        // With moGrPoDtl on, both add buttons start hidden and only appear once updatePoUI
        // receives a non-empty PO.
        bBinding.btnNewItem.setVisibility((moGrPoDtl) ? View.GONE : View.VISIBLE);
        bBinding.btnBarcode.setVisibility((moGrPoDtl) ? View.GONE : View.VISIBLE);
    }

	protected void bindViewModels() {
		// Scoped to the activity, so this fragment shares one GRNoteViewModel instance with
		// anything else in the same activity.
		grNoteVM = new ViewModelProvider(getActivity()).get(GRNoteViewModel.class);

		grNoteVM.getLocationId().observe(getViewLifecycleOwner(), (locationId) -> {
			this.locationId = locationId;
		});

		grNoteVM.getPO().observe(getViewLifecycleOwner(), (po) -> {
			if(po != null) updatePoUI(po);
		});

		grNoteVM.getDetails().observe(getViewLifecycleOwner(), (details) -> {
			if(details != null) updateUI(details);
		});
	}

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source; rows arrive only through setData when the details LiveData emits.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<StkCountDetailSubviewBinding> initLayoutRenderer() {
        return new SimpleLayoutRenderer<StkCountDetailSubviewBinding>() {
            @Override
            public StkCountDetailSubviewBinding getLayout(ViewGroup parent) {
                return inflate(parent, R.layout.stk_count_detail_subview);
            }
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, StkCountDetailSubviewBinding> initRowRenderer() {
        return new SimpleRowRenderer<Map<String, String>, StkCountDetailSubviewBinding>() {
            @Override
            public void renderRow(int position, Map<String, String> data, StkCountDetailSubviewBinding binding, final SimpleRowData<Map<String, String>> rowData) {
                // Integer addition happens before string concatenation, so position 0 with code
                // ABC gives "1) ABC".
                String code = rowData.getCurrentPosition()+1+") " + data.get(ItemModel.CONTENT_URI + "/code");
                String b = data.get(ItemModel.CONTENT_URI + "/description");
                String b1 = data.get(ItemModel.CONTENT_URI + "/description1");
                String b2 = data.get(ItemModel.CONTENT_URI + "/description2");
                String qty = getString(R.string.Qty) + " : " + data.get("qty") + " " + data.get(UomModel.CONTENT_URI + "/code");
                binding.txtItemCode.setText(code);
                setText(binding.txtItemDesc, b);
                setText(binding.txtItemDesc1, b1);
                setText(binding.txtItemDesc2, b2);

                binding.txtQuantity.setText(qty);

            }
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, StkCountDetailSubviewBinding> initRowConfigurer() {
        // The position is read when the button is tapped, not when the row is configured, so the
        // delete targets the row as it currently sits.
        return (binding, rowData) -> {
            binding.btnDelete.setOnClickListener((v) -> {
                actionDelete(rowData.getCurrentPosition());
            });
        };
    }

    public void actionDelete(int position) {
        android.app.AlertDialog.Builder dialog = SimpleDialog.error(getContext())
                .setMessage(R.string.confirm_delete_item)
                .setPositiveButton(R.string.Yes,(dialogInterface, i) -> {
                    // deleteDetail is called only after Yes; No dismisses the dialog without
                    // changing the details.
                    grNoteVM.deleteDetail(position);
                })
                .setNegativeButton(R.string.No, null);

        dialog.show();
    }

    private void updateUI(List<Map<String, String>> details){
        setData(details);
    }

    protected void updatePoUI(String po){
        // An empty PO is ignored, leaving the buttons and the cached po as they were.
        if(!po.isEmpty()) {
            this.po = po;
            bBinding.btnNewItem.setVisibility(View.VISIBLE);
            bBinding.btnBarcode.setVisibility(View.VISIBLE);
        }
    }

    private void actionNewItem() {
        Class<?> activityClass = (this.moGrPoDtl) ? PODetailQtysActivity.class : GRNoteProductActivity.class;
        Intent intent = new Intent(getContext(), activityClass);
        intent.putExtra("LocationId", locationId);
        intent.putExtra("PO", po);
        // Extras are added after LocationId and PO, so intent extras with those same keys replace
        // them; the barcode variant below adds them in the opposite order.
        if (extras != null) intent.putExtras(extras);
        startActivityForResult(intent, ADD_DETAIL);
    }

    private void actionNewItemBarcode() {
        Class<?> activityClass = (this.moGrPoDtl) ? PODetailQtysActivity.class : GRNoteProductActivity.class;
        Intent intent = new Intent(getContext(), activityClass);
        if (extras != null) intent.putExtras(extras);
        intent.putExtra("LocationId", locationId);
        intent.putExtra("PO", po);
        // Same launch as actionNewItem, plus a Barcode flag for the target screen.
        intent.putExtra("Barcode", true);
        startActivityForResult(intent, ADD_DETAIL);
    }

	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (position, data) -> {
			// Position and row data are not used; editItem opens the PO quantity screen for the
			// whole note.
			editItem();
		};
	}

	protected void editItem() {
        // Only the PO-detail mode can edit; with moGrPoDtl off, tapping a row does nothing.
        if (moGrPoDtl){
            Intent intent = new Intent(getContext(), PODetailQtysActivity.class);
            intent.putExtra("LocationId", locationId);
            intent.putExtra("PO", po);
            if (extras != null) intent.putExtras(extras);
            startActivityForResult(intent, EDIT_DETAIL);
        }
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case ADD_DETAIL:
                // Only RESULT_OK triggers addDetail; a cancelled screen leaves the details
                // unchanged, and the returned intent is not read.
                if (resultCode == Activity.RESULT_OK) {
                    grNoteVM.addDetail();
                }
                break;
            case EDIT_DETAIL:
                if (resultCode == Activity.RESULT_OK) {
                    grNoteVM.editDetail();
                }
                break;
        }

		// Called after the switch, so the view model is updated before the base class handles the
		// result.
		super.onActivityResult(requestCode, resultCode, data);
    }
}
