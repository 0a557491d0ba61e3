/*
 * Shows salesman usernames to pick from and returns the chosen salesman's id to the calling
 * activity. The ByDivision extra, read in initProperties, decides what the data source loads. When
 * it is true, only users of the selected division are loaded. Otherwise every user linked to a
 * customer is loaded. Rows show the username, and the filter matches against it ignoring case.
 */
package com.ixronex.ssp.salesman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesmanSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.object.SalesmanObject;
import com.ixronex.ssp.util.MyApplication;

public class SalesmansFragment extends SimpleRecyclerFragment<SalesmanObject, SalesmanSubviewBinding> {

    private SalesmanDb db;
    /**
     * Stays false when there are no extras or the ByDivision key is absent.
     */
    private boolean byDivision;

    @Override
    protected void initProperties() {
        super.initProperties();

        db = SFADatabase.getDao(SalesmanDb.class);

        Bundle extras = getActivityExtras();
        if (extras != null) {
            byDivision = extras.getBoolean("ByDivision", false);
        }
    }

    @Override
    protected SimpleDataSource<SalesmanObject> initDataSource() {
        return () -> {
            if(byDivision) {
                // SELECTED_DIVISION is read when the data source runs, so it uses the division
                // selected at load time.
                return db.loadSalesmanCodes(MyApplication.SELECTED_DIVISION);
            } else {
                return db.loadSalesmanCodes();
            }
        };
    }

    @Override
    protected SimpleLayoutRenderer<SalesmanSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.salesman_subview);
    }

    @Override
    protected SimpleRowRenderer<SalesmanObject, SalesmanSubviewBinding> initRowRenderer() {
        return (pos, item, itemBinding, itemPayload) -> {
            setText(itemBinding.usernameLbl, item.getStrUsername());
        };
    }

    @Override
    protected SimpleOnItemClickListener<SalesmanObject> initOnItemClickListener() {
        return (pos, item) -> {
            // The id goes back under the "id" key with RESULT_OK, and the screen then closes, so
            // an activity that started this one for a result receives the choice.
            Intent intent = new Intent();
            intent.putExtra("id", item.getId());
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        };
    }

    @Override
    protected SimpleDataFilter<SalesmanObject> initDataFilter() {
        return (chars, item) -> containsIgnoreCase(chars, item.getStrUsername());
    }
}
