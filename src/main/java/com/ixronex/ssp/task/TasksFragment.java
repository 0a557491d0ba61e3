/*
 * Shows active task headers in a filterable list and opens TaskActivity for a tapped row. Once the
 * activity exists, the fragment gets the activity-scoped TasksViewModel, observes its task list
 * with the view lifecycle and asks it to load, so each posted list replaces the rows through
 * setData.
 */
package com.ixronex.ssp.task;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TaskSubviewBinding;

import java.util.Map;

public class TasksFragment extends SimpleRecyclerFragment<Map<String, String>, TaskSubviewBinding> {
    private TasksViewModel tasksVM;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Rows are supplied later through setData from the view model observer, not from a data
        // source.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<TaskSubviewBinding> initLayoutRenderer() {
        return parent -> {
            return inflate(parent, R.layout.task_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, TaskSubviewBinding> initRowRenderer() {
        return (position, data, holder, rowData) -> {
            holder.code.setText(data.get("code"));
            holder.description.setText(data.get("description"));
            holder.priority.setText(TaskHdrPriority.getLabel(getContext(), data.get("priority")));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (constraint, data) -> {
            // The typed text is matched against the code column only, ignoring case, so
            // descriptions are not searched.
            return containsIgnoreCase(constraint, data.get("code"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            actionView(data);
        };
    }


    protected void actionView(Map<String, String> data) {
        actionView(data.get("id"), false);
    }
    protected void actionView(String id, boolean viewOnly) {
        Intent i = new Intent(getContext(), TaskActivity.class);
        i.putExtra("id", id);
        // The ViewOnly extra is added only when true, so in the editable case the receiving
        // activity finds it absent rather than false.
        if (viewOnly) {
            i.putExtra("ViewOnly", true);
        }
        startActivity(i);
    }

    protected void bindViewModels() {
        // Scoped to the activity, so the view model and its last posted list outlive the
        // fragment's view, while the observer stops when the view is destroyed.
        tasksVM = new ViewModelProvider(getActivity()).get(TasksViewModel.class);
        tasksVM.getTasks().observe(getViewLifecycleOwner(), (data) -> {
            if (data != null) {
                setData(data);
            }
        });
        // Runs the query on the calling thread each time the activity is created, including after
        // rotation; the result arrives through the observer above.
        tasksVM.load();
    }
}
