/*
 * Lists every project from ProjectDb in a searchable list and hands the tapped one back to the
 * activity that opened this screen. initProperties creates the database helper. The data source
 * lambda reads that helper only when it is invoked, so the helper must exist before the base class
 * loads data. Rows show the code and a labelled description, and search matches either field. A
 * tap returns the project id with RESULT_OK and closes the screen.
 */
package com.ixronex.ssp.project;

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
import com.ixronex.ssp.activities.databinding.ProjectRowSubviewBinding;
import com.ixronex.ssp.model.ProjectModel;

import java.util.Map;

public class ProjectsFragment extends SimpleRecyclerFragment<Map<String, String>, ProjectRowSubviewBinding> {
    /**
     * Created in initProperties and read later by the data source lambda.
     */
    protected ProjectDb db;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        this.db = new ProjectDb(getContext());
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> db.loadProjectList();
    }

    @Override
    protected SimpleLayoutRenderer<ProjectRowSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.project_row_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ProjectRowSubviewBinding> initRowRenderer() {
        return (position, data, binding, action) -> {
            setText(binding.txtProjectCode, data.get("code"));
            // The localized label is prefixed to the description, as in "Desc : Steel works".
            // String concatenation renders a missing description as the text "null".
            setText(binding.txtProjectDesc, getContext().getString(R.string.Desc) + " : " + data.get("description"));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row stays visible when the search text s matches either its code or its description,
        // ignoring case.
        return (s, data) -> containsIgnoreCase(s, data.get("code")) || containsIgnoreCase(s, data.get("description"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("id", data.get("id"));
            // The bundle is stored under the ProjectModel content URI string, so the caller must
            // read that extra with the same key and then take "id" from the bundle.
            intent.putExtra(ProjectModel.CONTENT_URI.toString(), bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        };
    }
}
