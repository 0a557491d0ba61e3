/*
 * Header tab of the task screen. It reads the task id from the activity's intent and shows code,
 * description, priority label and the validity dates. bindViewModels takes the activity-scoped
 * TaskViewModel, observes the header and triggers load(id). That single load also fills the
 * subtask list that TaskSubtasksFragment observes, so this fragment drives the data for both tabs.
 */
package com.ixronex.ssp.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TaskHeaderViewBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class TaskHdrFragment extends BaseFragment {
    private static final String TAG = "TaskHdrFragment";

    private String id;
    private boolean viewOnly = false;

    private TaskViewModel taskVM;

    private TaskHeaderViewBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TaskHeaderViewBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.task_header_view, null, false);
        mBinding = binding;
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
        Bundle arguments = getActivity().getIntent().getExtras();

        if (arguments != null) {
            this.id = arguments.getString("id");
            this.viewOnly = arguments.getBoolean("ViewOnly");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        this.mBinding.confirmBtn.setOnClickListener(v -> actionConfirm());
    }

    protected void actionConfirm() {
        // Disables the button on tap, so it is pressed at most once while the view exists.
        mBinding.confirmBtn.setEnabled(false);
    }

    private void bindViewModels() {
        // Same activity-scoped instance that TaskSubtasksFragment obtains, so both tabs observe
        // one set of LiveData.
        taskVM = new ViewModelProvider(getActivity()).get(TaskViewModel.class);
        taskVM.getHeader().observe(getViewLifecycleOwner(), (header -> {
            if (header != null) {
                updateUI(header);
            }
        }));

        // This is the only load call for the task screen; without an id neither the header nor the
        // subtask list receives data.
        if (this.id != null) {
            taskVM.load(this.id);
        }
    }

    protected void updateUI(Map<String, String> header) {
        mBinding.code.setText(header.get("code"));
        mBinding.description.setText(header.get("description"));
        // priority must be a numeric string from 0 to 4, or getLabel throws.
        mBinding.priority.setText(TaskHdrPriority.getLabel(getContext(), header.get("priority")));
        // Raw valid_from and valid_to values are formatted for display by MyApplication.
        mBinding.validFrom.setText(MyApplication.formatDisplayDate(header.get("valid_from")));
        mBinding.validTo.setText(MyApplication.formatDisplayDate(header.get("valid_to")));
    }
}
