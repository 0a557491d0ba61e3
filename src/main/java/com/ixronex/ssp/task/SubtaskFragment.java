/*
 * Displays one subtask's description, priority label and combined remarks. The subtask id and the
 * ViewOnly flag are read from the hosting activity's intent extras. bindViewModels obtains the
 * activity-scoped SubtaskViewModel, observes its subtask map and, when an id is present, asks the
 * view model to load it. Each non-null map it receives is rendered by updateUI.
 */
package com.ixronex.ssp.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SubtaskViewBinding;
import com.ixronex.ssp.base.SFAFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SubtaskFragment extends SFAFragment {
    private static final String TAG = "SubtaskFragment";

    private String id;
    private boolean viewOnly = false;

    private SubtaskViewModel subtaskVM;

    private SubtaskViewBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SubtaskViewBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.subtask_view, null, false);
        this.mBinding = binding;
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        // The values come from the activity's intent rather than fragment arguments, so this
        // fragment depends on its host being started with the "id" extra.
        Bundle arguments = getActivity().getIntent().getExtras();

        if (arguments != null) {
            this.id = arguments.getString("id");
            this.viewOnly = arguments.getBoolean("ViewOnly");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        this.mBinding.saveBtn.setOnClickListener(v -> actionSave());
    }

    @Override
    protected void bindViewModels() {
        // The view model is scoped to the activity, so any fragment in the same SubtaskActivity
        // shares this instance and its loaded data.
        subtaskVM = new ViewModelProvider(getActivity()).get(SubtaskViewModel.class);
        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed;
        // null values are skipped.
        subtaskVM.getSubtask().observe(getViewLifecycleOwner(), (subtask -> {
            if (subtask != null) {
                updateUI(subtask);
            }
        }));

        // Without an id nothing is loaded and the screen keeps its layout defaults.
        if (this.id != null) {
            subtaskVM.load(this.id);
        }
    }

    protected void actionSave() {

    }

    protected void updateUI(Map<String, String> subtask) {
        mBinding.descLbl.setText(subtask.get("description"));
        // priority must be a numeric string from 0 to 4; see TaskHdrPriority.getLabel.
        mBinding.priorityLbl.setText(TaskHdrPriority.getLabel(getContext(), subtask.get("priority")));
        List<String> remarkList = new ArrayList<>();
        remarkList.add(subtask.get("remark_01"));
        remarkList.add(subtask.get("remark_02"));

        // Drops null and empty remarks before joining, then separates the rest with a blank line.
        // For example, remark_01 "A" with remark_02 null gives "A"; "A" and "B" give "A\n\nB"; if
        // both are missing the result is "".
        String remarks = TextUtils.join("\n\n", remarkList.stream().filter(r -> r != null && !r.isEmpty()).collect(Collectors.toList()));
        boolean isEmpty = remarks.isEmpty();
        this.setText(mBinding.remarkLbl, remarks);
        // The whole remark section is hidden when no remark text is left.
        mBinding.remark.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
