/*
 * Shows a bar chart with six fixed bars labelled January to June. Each BarEntry's second argument
 * is its index into the label list, so the value 12 at index 3 sits under April. The bars rise
 * over a 5000 ms animation on the y axis.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class OverviewChartActivity extends BaseActivityView {
	protected BarChart mChart;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overviewchart_view);
		
		ArrayList<String> values = new ArrayList<String>();
		values.add("January");
		values.add("February");
		values.add("March");
		values.add("April");
		values.add("May");
		values.add("June");
		
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		entries.add(new BarEntry(4f, 0));
		entries.add(new BarEntry(8f, 1));
		entries.add(new BarEntry(6f, 2));
		entries.add(new BarEntry(12f, 3));
		entries.add(new BarEntry(18f, 4));
		entries.add(new BarEntry(9f, 5));
		
		mChart = (BarChart)findViewById(R.id.chart1);
		
		BarDataSet dataset = new BarDataSet(entries, "# of Calls");
		
		// Labels and the data set are joined by index, so both lists keep the same six positions
		// in the same order.
		BarData data = new BarData(values, dataset);
		mChart.setData(data);
		mChart.setDescription("# of times Alice called Bob");
		mChart.animateY(5000);
	}
}
