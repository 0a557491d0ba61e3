/*
 * A full-screen dialog where the user picks a search mode (customer name, customer code or
 * credit-note code) from a spinner and types a keyword. It then hands a CreditNotesCriteria to the
 * CreditNotesFilterActions callback and closes. One criteria object is created in initProperties
 * and changed in place by the spinner listener and the text watcher, so the callback gets that
 * same instance on every search. initUI uses mBinding from initView and criteria from
 * initProperties, so both must run first. updateUI needs the spinner adapter built in initUI.
 */
package com.ixronex.ssp.creditnote.upload.filter;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.rallevia.frameworkui.base.BaseDialog;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CreditNoteFilterSubviewBinding;

public class CreditNotesFilterDialog extends BaseDialog {
	private CreditNoteFilterSubviewBinding mBinding;
	private CreditNotesCriteria criteria;
	private SpinnerAdapter modeAdapter;
	/**
	 * This may be null; actionSearch then only dismisses the dialog.
	 */
	private CreditNotesFilterActions actions;

	public interface CreditNotesFilterActions {
		void search(CreditNotesCriteria criteria);
	}

	public void setActions(CreditNotesFilterActions actions) {
		this.actions = actions;
	}

	public CreditNotesFilterDialog(@NonNull Context context) {
		super(context);
		// Android requires this before content is set, and initView sets the content later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public CreditNotesFilterDialog(@NonNull Context context, CreditNotesFilterActions actions) {
		this(context);
		setActions(actions);
	}

	@Override
	protected void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		mBinding = DataBindingUtil.inflate(inflater, R.layout.credit_note_filter_subview, null, false);
		setContentView(mBinding.getRoot());
	}

	@Override
	protected void initProperties() {
		super.initProperties();

		criteria = new CreditNotesCriteria();
		// CUSTOMER_NAME matches spinner index 0, so actionReset's setSelection(0) leads back to
		// this same default.
		criteria.setMode(CreditNotesItemFilter.CUSTOMER_NAME);
		criteria.setCustomerName("");
		criteria.setCustomerCode("");
		criteria.setCnCode("");
	}

	@Override
	protected void initUI() {
		Window window = this.getWindow();
		if(window != null) {
			// MATCH_PARENT on both sides makes the dialog fill the screen.
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		mBinding.searchTxt.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				actionSearch();
			}
			// Returning true consumes every editor action, not only the search action.
			return true;
		});

		initModeSpinner();

		mBinding.searchTxt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// The keyword follows every edit, including the setText calls in actionClear and
				// updateUI.
				criteria.setSearchKeyword(editable.toString());
			}
		});

		mBinding.backBtn.setOnClickListener(v -> dismiss());

		mBinding.resetBtn.setOnClickListener(v -> {
			actionReset();
		});

		mBinding.clearBtn.setOnClickListener(v -> {
			actionClear();
		});

		mBinding.searchBtn.setOnClickListener(v -> {
			actionSearch();
		});
	}

	private void actionSearch() {
		if (actions != null) {
			actions.search(criteria);
		}
		dismiss();
	}

	private void initModeSpinner() {
		modeAdapter = new SpinnerAdapter(getContext());
		mBinding.modeSpinner.setAdapter(modeAdapter);

		modeAdapter.add(new SpinnerItem(getContext().getString(R.string.Cust_Name), CreditNotesItemFilter.CUSTOMER_NAME));
		modeAdapter.add(new SpinnerItem(getContext().getString(R.string.Cust_Code), CreditNotesItemFilter.CUSTOMER_CODE));
		modeAdapter.add(new SpinnerItem(getContext().getString(R.string.Credit_Note_Code), CreditNotesItemFilter.CREDIT_NOTE_CODE));

		mBinding.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Each item's value is the CreditNotesItemFilter added in the lines above, so the
				// cast holds.
				SpinnerItem item = (SpinnerItem) adapterView.getSelectedItem();
				CreditNotesItemFilter mode = (CreditNotesItemFilter) item.getValue();
				criteria.setMode(mode);
				updateModeUI();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	private void updateModeUI() {
		// Moves the cursor to the end of the current text and focuses the field, so the user can
		// keep typing.
		mBinding.searchTxt.setSelection(mBinding.searchTxt.getText().length());
		mBinding.searchTxt.requestFocus();
	}

	private void actionClear() {
		mBinding.searchTxt.setText("");
	}

	private void actionReset() {
		// The mode in criteria is changed through the spinner's selection listener, not directly
		// here.
		mBinding.modeSpinner.setSelection(0);
		actionClear();
	}

	public void updateUI(CreditNotesItemFilter mode, String defaultText) {
		// Enum values are compared by identity. For CREDIT_NOTE_CODE the loop selects index 2.
		// With no match the selection stays as it was.
		for (int i = 0; i < modeAdapter.getCount(); i ++) {
			if ((CreditNotesItemFilter) modeAdapter.getItem(i).getValue() == mode) {
				mBinding.modeSpinner.setSelection(i);
			}
		}
		mBinding.searchTxt.setText(defaultText);
		updateModeUI();
	}


}
