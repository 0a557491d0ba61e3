/*
 * Lists locally stored credit notes for the selected division, grouped under date headers, with a
 * text filter and a calendar button that puts a picked date into the search box. Rows come from
 * the credit note DAO as column maps. The row renderer and the filter both pass each stored
 * doc_date through getDocDate, so filter text is compared against the displayed date, not the
 * stored one. Tapping a row opens the credit note tab screen read-only for that note and its
 * customer.
 */
package com.ixronex.ssp.creditnote.history;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.rallevia.frameworkui.databinding.FragmentRecycleViewBinding;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CnSubviewBinding;
import com.ixronex.ssp.creditnote.CreditNoteDb;
import com.ixronex.ssp.creditnote.VanCNTabActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class CNHistoryFragment extends SimpleRecyclerFragment<Map<String, String>, CnSubviewBinding> {
	private static final String TAG = CNHistoryFragment.class.getSimpleName();

	protected CNDatePickerFragment dialogFrag;
	private CreditNoteDb db;
	/**
	 * Both formatters use the default locale, while the picker dialog formats its date with
	 * Locale.US.
	 */
	private SimpleDateFormat dbDateFmt;
	private SimpleDateFormat displayDateFmt;

	protected void initProperties() {
		super.initProperties();
		db = SFADatabase.getDao(CreditNoteDb.class);
		dbDateFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
	}

	protected void initUI() {
		super.initUI();
		mBinding.defButton.setImageResource(R.mipmap.calendar);
		mBinding.defButton.setVisibility(View.VISIBLE);
		mBinding.defButton.setOnClickListener((view) -> {
			actionDatePicker();
		});
		// After recreation, the framework fragment manager can still hold the picker under the
		// "datePicker" tag. Rebinding it here points its date callback at this fragment's new
		// binding.
		Object restored = getActivity().getFragmentManager().findFragmentByTag("datePicker");
		if (restored instanceof CNDatePickerFragment) {
			dialogFrag = (CNDatePickerFragment) restored;
			dialogFrag.setBinding(mBinding);
		}
	}

	protected void actionDatePicker() {
		// The dialog is built once and reused on later clicks. It is shown under the same tag that
		// initUI looks up.
		if (dialogFrag == null) {
			dialogFrag = new CNDatePickerFragment();
			dialogFrag.setBinding(mBinding);
		}

		dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
	}

	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		return () -> {
			return db.findByDivisionId(MyApplication.SELECTED_DIVISION);
		};
	}

	@Override
	protected SimpleLayoutRenderer<CnSubviewBinding> initLayoutRenderer() {
		return (parent) -> {
			return inflate(parent, R.layout.cn_subview);
		};
	}

	@Override
	protected SimpleRowRenderer<Map<String, String>, CnSubviewBinding> initRowRenderer() {
		return (position, data, binding, datas) -> {
			String custCode = data.get("code");
			String custName = data.get("company_name");
			String code = data.get("cn_code");
			String docDate = getDocDate(data.get("doc_date"));

			setText(binding.custCode, custCode);
			setText(binding.custName, custName);
			setText(binding.docCode, code);

			// A header shows on row 0, or where the displayed date differs from the row before.
			// Equal dates therefore form one group only when they are adjacent: dates 1, 1, 2 give
			// headers on rows 0 and 2.
			if (position > 0) {
				String lastDocDate = getDocDate(datas.get(position - 1).get("doc_date"));
				if (lastDocDate.equalsIgnoreCase(docDate)) {
					binding.headerTxt.setVisibility(View.GONE);
				} else {
					binding.headerTxt.setText(docDate);
					binding.headerTxt.setVisibility(View.VISIBLE);
				}
			} else {
				binding.headerTxt.setText(docDate);
				binding.headerTxt.setVisibility(View.VISIBLE);
			}

			String symbol = data.get("symbol");
			String netAmt = symbol + " " + MyApplication.convertPriceFormat(data.get("net_amt"), true, false);
			setText(binding.nettAmt, netAmt);
		};
	}

	/**
	 * Converts a stored date into display text. On a ParseException it logs the error and returns
	 * an empty string, so two such adjacent rows count as the same date.
	 */
	private String getDocDate(String date) {
		String outputDate = "";
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(dbDateFmt.parse(date));
			outputDate = displayDateFmt.format(cal.getTime().getTime());
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return outputDate;
	}

	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		// A row passes when containsIgnoreCase matches the filter text against the note code,
		// customer code, company name or displayed date.
		return (filterStr, data) -> {
			return containsIgnoreCase(filterStr, data.get("cn_code")) ||
				   containsIgnoreCase(filterStr, data.get("code"))    ||
				   containsIgnoreCase(filterStr, data.get("company_name")) ||
				   containsIgnoreCase(filterStr, getDocDate(data.get("doc_date")));
		};
	}

	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (pos, data) -> {
			actionView(data.get("id"), data.get("customer_id"));
		};
	}

	/**
	 * Opens the note view-only with printing off. The extras are keyed by each model's content URI
	 * string, so the receiving screen must read them under the same keys.
	 */
	protected void actionView(String id, String custId) {
		Intent i = new Intent(getContext(), VanCNTabActivity.class);
		i.putExtra(RrCnHdrModel.CONTENT_URI.toString(), id);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
		i.putExtra("UPDATE", true);
		i.putExtra("ViewOnly", true);
		i.putExtra("CanPrint", false);
		startActivity(i);
	}

	/**
	 * The binding is not saved with the dialog, so after recreation it depends on the host
	 * fragment's initUI to call setBinding again.
	 */
	public static class CNDatePickerFragment extends DatePickerFragment {
		private FragmentRecycleViewBinding binding;

	    public void setBinding(FragmentRecycleViewBinding binding) {
	    	this.binding = binding;
	    }

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
			c.set(Calendar.DATE, day);
			SimpleDateFormat dtSdf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT, Locale.US);
			binding.searchText.setText(dtSdf.format(c.getTime().getTime()));
		}
	}
}
