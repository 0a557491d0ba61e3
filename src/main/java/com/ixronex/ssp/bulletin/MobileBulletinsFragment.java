/*
 * Lists a division's bulletins in a recycler with a date header, subject, shortened body and
 * urgent icon; unread subjects are shown bold. Data comes from the activity-scoped list view
 * model, loaded for the selected division once the activity is created. The filter matches the
 * query against the subject and the formatted date. Tapping a row opens the detail activity with
 * the bulletin ID, then marks the bulletin read and reloads the list.
 */
package com.ixronex.ssp.bulletin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.databinding.BulletinRowSubviewBinding;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.Map;

public class MobileBulletinsFragment extends SimpleRecyclerFragment<Map<String, String>, BulletinRowSubviewBinding> {
	private static final int SUMMARY_LENGTH = 100;
	private static final String YES = "1";
	protected MobileBulletinsViewModel mobileBulletinVM;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		bindViewModels();
	}

	private void bindViewModels() {
		mobileBulletinVM = new ViewModelProvider(getActivity()).get(MobileBulletinsViewModel.class);
		mobileBulletinVM.loadBulletins(MyApplication.SELECTED_DIVISION);
		mobileBulletinVM.getBulletins().observe(getViewLifecycleOwner(), bulletins -> {
			if (bulletins != null) {
				setData(bulletins);
			}
		});
		
	}

	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		return super.initDataSource();
	}

	@Override
	protected SimpleLayoutRenderer<BulletinRowSubviewBinding> initLayoutRenderer() {
		return parent -> BulletinRowSubviewBinding.inflate(getLayoutInflater(), parent, false);
	}
	
	@Override
	protected SimpleRowRenderer<Map<String, String>, BulletinRowSubviewBinding> initRowRenderer() {
		return (pos, e, bind, all) -> {
			// A header shows only on the first row of each run of equal dates: for dates A, A, B
			// the rows show A, nothing, B. The comparison ignores case.
			String curHeader = getHeader(e);
			String preHeader = pos > 0 ? getHeader(all.get(pos-1)) : null;
			
			String headerText = preHeader != null && preHeader.equalsIgnoreCase(curHeader)
					? null : curHeader;
					
			ViewUtil.setText(bind.headerLbl, headerText);
			ViewUtil.setText(bind.txtSubject, e.get("subject"));
			ViewUtil.setText(bind.txtDesc, ViewUtil.ellipsis(e.get("note_01"), SUMMARY_LENGTH));
			
			// Only the exact string "1" counts as urgent or read; null or any other value shows
			// the row as not urgent and unread, in bold.
			boolean urgent = (YES.equals(e.get("urgent")));
			bind.imgUrgent.setVisibility(urgent ? View.VISIBLE : View.INVISIBLE);
			
			int style = (YES.equals(e.get("useryesno_01"))) ? Typeface.NORMAL : Typeface.BOLD;
			bind.txtSubject.setTypeface(null, style);
		};
	}
	
	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		// A row matches when the constraint is found in its subject or in its display-formatted
		// date.
		return (cons, e) -> containsIgnoreCase(cons, new String[] { e.get("subject"), getHeader(e) });
	}

	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (pos, e) -> {
			String id = e.get("id");
			
			Intent intent = new Intent(getContext(), MobileBulletinActivity.class);
			intent.putExtra("id", e.get("id"));
			startActivity(intent);
			
			setIsRead(id);			
		};
	}

	/**
	 * loadIsRead updates the database on the calling thread before the reload is queued, so the
	 * reloaded list already carries the new read flag.
	 */
	protected void setIsRead(String id) {
		mobileBulletinVM = new ViewModelProvider(getActivity()).get(MobileBulletinsViewModel.class);
		mobileBulletinVM.loadIsRead(id);
		mobileBulletinVM.loadBulletins(MyApplication.SELECTED_DIVISION);
	}
	
	private String getHeader(Map<String, String> e) {
		return MyApplication.formatDisplayDate(e.get("created"));
	}
	
}
