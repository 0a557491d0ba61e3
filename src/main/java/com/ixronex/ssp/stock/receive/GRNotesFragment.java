/*
 * Lists stored goods received notes from the database, grouped under date headers, with a floating
 * add button and a delete button on each row. Tapping a row opens GRNoteTabActivity with the
 * note's id, and the add button opens it without one. A RESULT_OK on return reloads the list.
 * Deleting asks for confirmation, removes the note from the database and then reloads.
 */
package com.ixronex.ssp.stock.receive;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.GrNoteSubviewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class GRNotesFragment extends SimpleRecyclerFragment<Map<String, String>, GrNoteSubviewBinding> {
    /**
     * Request codes for the two ways of opening the note screen. onActivityResult reloads on
     * either and passes other codes to the base class.
     */
    private final static int NEW_GRN = 0;
    private final static int VIEW_GRN = 1;

    private SspDb db;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new SspDb(getContext());
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.actionBtn.setImageResource(R.mipmap.add);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Queries all note headers each time the base class asks for data, so reloadData picks up
        // inserts and deletions.
        return () -> {
            return db.loadGRHeaders();
        };
    }

    @Override
    protected SimpleLayoutRenderer<GrNoteSubviewBinding> initLayoutRenderer() {
        return (group) -> DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.gr_note_subview, group, false);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, GrNoteSubviewBinding> initRowConfigurer() {
        // The delete click holds the row's SimpleRowData rather than the map itself. The map is
        // read only when Yes is tapped.
        return (binding,rowData) -> binding.btnDelete.setOnClickListener(v -> actionDeleteGRN(rowData));
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, GrNoteSubviewBinding> initRowRenderer() {
        return (position, data, binding,rowData) -> {
            String header = getHeader(data);
            // Each row is compared only with the row before it, so a date header appears once per
            // consecutive run. If rows one and two share the same date, row two gets null.
            String groupHeader = position > 0 && header.equalsIgnoreCase(getHeader(rowData.get(position - 1))) ? null : header;
            setText(binding.txtHeader, groupHeader);
            setText(binding.txtDocCode, data.get("gr_code"));
            setText(binding.txtRefCode, data.get("ref_code"));
        };
    }

    /**
     * doc_date is stored in the save format. getDisplayDate turns it into the label used for
     * grouping and display.
     */
    protected String getHeader(Map<String, String> data) {
        return MyApplication.getDisplayDate(data.get("doc_date"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, itemData) -> actionViewGRN(itemData.get("id"));
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return v -> actionNewGRN();
    }

    protected void actionViewGRN(String id) {
        Intent intent = new Intent(getContext(), GRNoteTabActivity.class);
        intent.putExtra("Type", "IC");
        intent.putExtra("id", id);
        startActivityForResult(intent, VIEW_GRN);
    }

    protected void actionNewGRN() {
        Intent intent = new Intent(getContext(), GRNoteTabActivity.class);
        intent.putExtra("Type", "IC");
        startActivityForResult(intent, NEW_GRN);
    }

    protected void actionDeleteGRN(SimpleRowData<Map<String, String>> rowData) {
        SimpleDialog.error(getContext()).setMessage(R.string.confirm_delete_gr)
            .setPositiveButton(R.string.Yes, (dialog, which) -> {
                Map<String, String> itemData = rowData.getCurrentData();
                db.deleteGR(itemData.get("id"));

                reloadData();
            })
            .setNegativeButton(R.string.No, null)
            .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        // Both codes reload only on RESULT_OK, so leaving the note screen without that result
        // keeps the list as it is.
        if (requestCode == NEW_GRN || requestCode == VIEW_GRN) {
            if (resultCode == Activity.RESULT_OK) {
                reloadData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
