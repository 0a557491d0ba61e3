/*
 * Subtask list tab of the task screen, built on a recycler fragment from the UI library. It
 * observes the subtask list in the activity-scoped TaskViewModel and renders each row's line
 * number, description and priority label. Tapping a row opens SubtaskActivity for that subtask's
 * id. The fragment never loads data itself; the list arrives when TaskHdrFragment calls load on
 * the shared view model.
 */
package com.ixronex.ssp.task;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TaskSubtaskSubviewBinding;

import java.util.Map;

public class TaskSubtasksFragment extends SimpleRecyclerFragment<Map<String, String>, TaskSubtaskSubviewBinding> {

    private TaskViewModel taskVM;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected SimpleLayoutRenderer<TaskSubtaskSubviewBinding> initLayoutRenderer() {
        return (container) -> {
            return inflate(container, R.layout.task_subtask_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, TaskSubtaskSubviewBinding> initRowRenderer() {
        return (position, data, mBinding, dataList) -> {
            // Line number is followed by ") ", so line_no "2" shows as "2) ".
            mBinding.lineNo.setText(data.get("line_no") + ") ");
            mBinding.description.setText(data.get("description"));
            // Priority text goes through TaskHdrPriority, so each row's priority must be a numeric
            // string from 0 to 4.
            mBinding.priority.setText(TaskHdrPriority.getLabel(getContext(), data.get("priority")));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            actionView(data);
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (query, data) -> {
            // Search matches on the description only; the line number and priority are not
            // searched.
            String origValue = data.get("description");
            return containsIgnoreCase(query, origValue);
        };
    }

    protected void bindViewModels() {
        // The same view model instance as the header tab's, so setData receives the list that
        // tab's load call posts; null values are skipped.
        taskVM = new ViewModelProvider(getActivity()).get(TaskViewModel.class);
        taskVM.getSubtasks().observe(getViewLifecycleOwner(), (subtasks) -> {
            if (subtasks != null) {
                setData(subtasks);
            }
        });
    }

    protected void actionView(Map<String, String> data) {
        // Rows always open in editable mode, because viewOnly is passed as false here.
        actionView(data.get("id"), false);
    }

    protected void actionView(String id, boolean viewOnly) {
        Intent intent =  new Intent(getContext(), SubtaskActivity.class);

        intent.putExtra("id", id);
        // The ViewOnly extra is added only when true; SubtaskFragment reads it with getBoolean,
        // which defaults to false when the extra is absent.
        if (viewOnly) {
            intent.putExtra("ViewOnly", true);
        }

        startActivity(intent);
    }
}
