/*
 * Connects a SummaryListView to its inflated layout. The constructor looks up each required view,
 * stores it in the matching field of the fragment and routes clicks and spinner selections to the
 * fragment's action methods. Four views carry click listeners and the spinner carries an
 * item-selected listener, and each of those five is also kept here so unbind can detach its
 * listener. unbind clears the fragment's view fields and these listeners, and it may be called
 * only once.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SummaryListView_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is how a second call is detected.
     */
    private SummaryListView target;

    /**
     * Views whose listeners unbind must remove.
     */
    private View view7f08014f;
    private View view7f080144;
    private View view7f080237;
    private View view7f080551;
    private View view7f08032c;

    @UiThread
    public SummaryListView_ViewBinding(final SummaryListView target, View source) {
        this.target = target;

        View view;
        // A missing view fails here, with this description naming the field and method it feeds.
        view = Utils.findRequiredView(source, R.id.btnPrevDate, "field 'btnPrevDate' and method 'actionPrevDate'");
        target.btnPrevDate = Utils.castView(view, R.id.btnPrevDate, "field 'btnPrevDate'", ImageButton.class);
        view7f08014f = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // rapid double tap moves the date once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.actionPrevDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNextDate, "field 'btnNextDate' and method 'actionNextDate'");
        target.btnNextDate = Utils.castView(view, R.id.btnNextDate, "field 'btnNextDate'", ImageButton.class);
        view7f080144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.actionNextDate();
            }
        });
        // The date text button and the picker icon both open the same dialog through
        // actionPickDate.
        view = Utils.findRequiredView(source, R.id.pickDate, "field 'btnDate' and method 'actionPickDate'");
        target.btnDate = Utils.castView(view, R.id.pickDate, "field 'btnDate'", Button.class);
        view7f080551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.actionPickDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.datePicker, "field 'btnDatePicker' and method 'actionPickDate'");
        target.btnDatePicker = Utils.castView(view, R.id.datePicker, "field 'btnDatePicker'", ImageButton.class);
        view7f080237 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {target.actionPickDate();
            }
        });
        // These views get no listener, so they are not kept for unbind.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ExpandableListView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
        target.datePanel = Utils.findRequiredView(source, R.id.datePanel, "field 'datePanel'");
        view = Utils.findRequiredView(source, R.id.filterSpinner, "field 'filterSpinner' and method 'actionChangeFilter'");
        target.filterSpinner = Utils.castView(view, R.id.filterSpinner, "field 'filterSpinner'", Spinner.class);
        view7f08032c = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.actionChangeFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void unbind() {
        SummaryListView target = this.target;
        // A second unbind throws instead of acting on a cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the fragment no longer holds the views.
        target.btnPrevDate = null;
        target.btnNextDate = null;
        target.btnDate = null;
        target.btnDatePicker = null;
        target.headerView = null;
        target.listView = null;
        target.loadingView = null;
        target.emptyView = null;
        target.datePanel = null;
        target.filterSpinner = null;

        // Removing the listeners drops the views' references back to the fragment held by the
        // anonymous listener classes.
        view7f08014f.setOnClickListener(null);
        view7f08014f = null;
        view7f080144.setOnClickListener(null);
        view7f080144 = null;
        view7f080551.setOnClickListener(null);
        view7f080551 = null;
        view7f080237.setOnClickListener(null);
        view7f080237 = null;
        ((AdapterView<?>) view7f08032c).setOnItemSelectedListener(null);
        view7f08032c = null;
    }
}
