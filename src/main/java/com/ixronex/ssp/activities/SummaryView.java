/*
 * Builds the summary menu at runtime. onCreate inflates summary_view through data binding, sets
 * the title, and adds three buttons to its root, each opening one summary screen; the order and
 * sales screens also get a "type" extra.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.SummaryViewBinding;
import com.ixronex.ssp.collection.summary.CollectionSummaryActivity;
import com.ixronex.ssp.summary.callcard.CallCardSummaryActivity;
import com.ixronex.ssp.summary.sales.SalesSummaryActivity;

/**
 * The summary menu that the home screen's Summary button opens: one button for each summary screen
 * (orders, sales, collections), laid into summary_view.
 */
public class SummaryView extends BaseThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SummaryViewBinding binding = DataBindingUtil.setContentView(this, R.layout.summary_view);
		setTitle(R.string.Summary);
		// The cast requires the root of summary_view to be a LinearLayout; buttons stack in the
		// order they are added.
		LinearLayout root = (LinearLayout) binding.getRoot();
		addButton(root, R.string.order_summary, new Intent(this, CallCardSummaryActivity.class).putExtra("type", "m"));
		addButton(root, R.string.sales_summary, new Intent(this, SalesSummaryActivity.class).putExtra("type", "w"));
		addButton(root, R.string.collection_summary, new Intent(this, CollectionSummaryActivity.class));
	}

	private void addButton(LinearLayout root, int label, Intent intent) {
		Button button = new Button(this);
		button.setText(label);
		// Each click starts the same Intent that onCreate built.
		button.setOnClickListener(v -> startActivity(intent));
		root.addView(button);
	}
}
