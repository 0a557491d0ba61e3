/*
 * Shows rows loaded from TermDb as a searchable list and hands the tapped row back to the activity
 * that opened this screen. The base fragment drives the init hooks: initProperties creates the
 * TermDb, the data source loads rows through it, the layout and row renderers inflate and fill
 * each row's code, description and period labels, and the data filter narrows rows against a
 * query. A click puts the row's id and code in a result intent and finishes the activity. db must
 * be set in initProperties before the data source lambda is called, because that lambda reads the
 * field each time it runs.
 */
package com.ixronex.ssp.term;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TermRowSubviewBinding;
import com.ixronex.ssp.db.TermDb;
import com.ixronex.ssp.model.TermsModel;

import java.util.Map;

public class TermsFragment extends SimpleRecyclerFragment<Map<String, String>, TermRowSubviewBinding> {
    private TermDb db;

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new TermDb(getContext());
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return ()-> {
            // Loads with an empty search term; narrowing by what the user types is done by
            // initDataFilter, not here.
            return db.searchTerm("");
        };
    }

    @Override
    protected SimpleLayoutRenderer<TermRowSubviewBinding> initLayoutRenderer() {
        return parent -> DataBindingUtil.<TermRowSubviewBinding> inflate(getLayoutInflater(), R.layout.term_row_subview, parent, false);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, TermRowSubviewBinding> initRowRenderer() {
        return (pos, data, rowBinding, color) -> {
            setText(rowBinding.codeLbl, data.get("code"));
            setText(rowBinding.descLbl, data.get("description"));
            setText(rowBinding.dayLbl, data.get("period") + " " + getString(R.string.days), data.get("period"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, data)-> {
            Intent i = new Intent();

            Bundle bundle = new Bundle();
            bundle.putString("id", data.get("id"));
            // The same id is sent twice: nested in a Bundle whose key is the content URI's string
            // form, and as the top-level "id" extra below.
            i.putExtra(TermsModel.CONTENT_URI.toString(), bundle);

            i.putExtra("id", data.get("id"));
            i.putExtra("code", data.get("code"));
            // setResult must come before finish so the caller receives RESULT_OK with these
            // extras.
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (query, data)-> {
            // A row is kept if containsIgnoreCase holds for its code or its description; the
            // description is checked only when the code does not match.
            return containsIgnoreCase(query, data.get("code")) || containsIgnoreCase(query, data.get("description"));
        };
    }
}
