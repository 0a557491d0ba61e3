/*
 * Lists draft products from DrfProductDb in a searchable recycler list and groups the rows under
 * date headings. The floating button opens DrfProductTabActivity for a new draft, and tapping a
 * row opens it with that row's id. When either screen returns RESULT_OK the list reloads. Each
 * row's delete button asks for confirmation before the draft is removed from the database and the
 * list is reloaded.
 */
package com.ixronex.ssp.product.draft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DraftProductSubviewBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class DrfProductsFragment extends SimpleRecyclerFragment<Map<String, String>, DraftProductSubviewBinding> {
    /**
     * Request codes for the two DrfProductTabActivity launches; onActivityResult reloads the list
     * for either one.
     */
    public static final int NEW_DRAFT_PRD = 1;
    public static final int VIEW_DRAFT_PRD = 2;
    
    private DrfProductDb db;
            
    @Override
    protected void initProperties() {
        super.initProperties();
        
        db = new DrfProductDb(getContext());
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        
        mBinding.actionBtn.setImageResource(R.mipmap.add);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Supplies all draft items from the database.
        return () -> db.findDraftItems();
    }

    @Override
    protected SimpleLayoutRenderer<DraftProductSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.draft_product_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, DraftProductSubviewBinding> initRowRenderer() {
        // Shows the formatted creation date only on the first row of each date: if the previous
        // row's created value formats to the same text, date becomes null. Because formatted
        // strings are compared, drafts whose timestamps format to the same text share one heading.
        return (position, data, binding, currentList) -> {
            String created = data.get("created");
            String date = MyApplication.formatDisplayDate(created);

            String prevCreated = null;

            if (position > 0) {
                prevCreated = currentList.get(position-1).get("created");
                prevCreated = MyApplication.formatDisplayDate(prevCreated);

                if (date.equalsIgnoreCase(prevCreated)) {
                    date = null;
                }
            }

            setText(binding.txtHeader, date);
            setText(binding.codeLbl, data.get("code"));
            setText(binding.descLbl, data.get("description"));
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, DraftProductSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // The row is fetched with data.getCurrentData() when the button is tapped, not when
            // the listener is set.
            binding.delBtn.setOnClickListener(v -> {
                Map<String, String> detail = data.getCurrentData();
                actionDelete(detail.get("id"));
            });
        };
    }
    
    /**
     * Deletes only after Yes is pressed, then reloads the list. No closes the dialog without any
     * action.
     */
    protected void actionDelete(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getText(R.string.delete));
        builder.setMessage(getText(R.string.confirm_delete_di));
        builder.setPositiveButton(getText(R.string.Yes), (dialog, which) -> {
            db.deleteDraftItem(id);
            reloadData();
        });
        
        builder.setNegativeButton(getText(R.string.No), null);
        builder.create().show();
    }
    
    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row matches when the query is found in its code or in its description, ignoring case.
        return (query, data) -> (containsIgnoreCase(query, data.get("code")) || containsIgnoreCase(query, data.get("description")));
    }
    
    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return v -> actionNewDraftProduct();
    }
    
    protected void actionNewDraftProduct() {
        Intent intent = new Intent(getContext(), DrfProductTabActivity.class);
        startActivityForResult(intent, NEW_DRAFT_PRD);
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            String id = data.get("id");
            actionViewDraftProduct(id);
        };
    }
    
    protected void actionViewDraftProduct(String id) {
        Intent intent = new Intent(getContext(), DrfProductTabActivity.class);
        intent.putExtra("id", id);
        
        startActivityForResult(intent, VIEW_DRAFT_PRD);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload only on RESULT_OK, so a cancelled screen leaves the list as it
        // is. Other request codes go to the superclass.
        if (requestCode == NEW_DRAFT_PRD || requestCode == VIEW_DRAFT_PRD) {
            if (resultCode == Activity.RESULT_OK) {
                reloadData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
