/*
 * Fills the view fields of ProposedSalesView and connects its annotated handler methods to the
 * matching views. The constructor finds each view by id, casts it to the field's type, and
 * attaches a text watcher, an item-click listener and a click listener that call back into the
 * activity. It keeps each view and listener so that unbind can clear the fields and detach the
 * listeners, which may happen only once.
 */
package com.ixronex.ssp.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class ProposedSalesView_ViewBinding implements Unbinder {

	private ProposedSalesView target;

	private View view2131231021;
	private View view2131232934;
	private TextWatcher view2131232934TextWatcher;
	private View view2131231869;

	public ProposedSalesView_ViewBinding(ProposedSalesView target) {
		// The window's decor view is the search root, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	public ProposedSalesView_ViewBinding(final ProposedSalesView target,
			View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.loadingView,
				"field 'loadingView'");
		target.loadingView = view;
		target.txtTotalResults = Utils.findRequiredViewAsType(source, R.id.txtTotalResults,
				"field 'txtTotalResults'", TextView.class);
		view = Utils.findRequiredView(source, R.id.txtKeyword,
				"field 'txtKeyword' and method 'actionFilyerByKeyword'");
		target.txtKeyword = Utils.castView(view, R.id.txtKeyword,
				"field 'txtKeyword'", EditText.class);
		view2131232934 = view;
		// Only onTextChanged calls back into the activity, passing the new text; the other two
		// callbacks do nothing.
		view2131232934TextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.actionFilyerByKeyword(p0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(view2131232934TextWatcher);
		view = Utils.findRequiredView(source, R.id.listview,
				"field 'listView' and method 'actionViewSalesOrder'");
		target.listView = Utils.castView(view, R.id.listview, "field 'listView'",
				ListView.class);
		view2131231869 = view;
		((AdapterView<?>) view).setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> p0, View p1, int p2,
							long p3) {
						// The activity receives only the clicked row's position.
						target.actionViewSalesOrder(p2);
					}
				});
		view = Utils.findRequiredView(source, R.id.btnClearKeyword,
				"method 'actionClearKeyword'");
		view2131231021 = view;
		// DebouncingOnClickListener ignores extra clicks that arrive right after one already
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.actionClearKeyword();
			}
		});
	}

	@Override
	public void unbind() {
		ProposedSalesView target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a second unbind call fail the check above.
		this.target = null;

		target.loadingView = null;
		target.txtTotalResults = null;
		target.txtKeyword = null;
		target.listView = null;

		((TextView) view2131232934).removeTextChangedListener(view2131232934TextWatcher);
		view2131232934TextWatcher = null;
		view2131232934 = null;
		((AdapterView<?>) view2131231869).setOnItemClickListener(null);
		view2131231869 = null;
		view2131231021.setOnClickListener(null);
		view2131231021 = null;
	}
}
