package com.ixronex.ssp.summary.sales;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ixronex.ssp.activities.databinding.SalesSummarySubviewBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a flat list through the expandable list API: each map in mList is a group with no
 * children, so nothing expands. getGroupView inflates a row or reuses a recycled one, keeping its
 * binding in a ViewHolder tag. It then hands the row to updateGroupView, which subclasses
 * override; the base version leaves the row as inflated.
 */
public class SalesSummaryAdapter extends BaseExpandableListAdapter {
	protected List<Map<String, String>> mList;
	protected Context context;

	public SalesSummaryAdapter(Context context) {
		this.context = context;
		this.mList = new ArrayList<Map<String, String>>();
	}

	public int getGroupCount() {
		return mList.size();
	}

	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * The id is just the position, which matches hasStableIds returning false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * context must be an Activity, because the inflater comes from the cast. A recycled v already
	 * carries its ViewHolder tag.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
		if (v == null) {
			SalesSummarySubviewBinding binding = SalesSummarySubviewBinding
					.inflate(((Activity) context).getLayoutInflater(), parent, false);
			v = binding.getRoot();
			v.setTag(new ViewHolder(binding));
		}
		updateGroupView(v, groupPosition);
		return v;
	}

	protected void updateGroupView(View v, int groupPosition) {

	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
		return null;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	public void clear() {
		mList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * The raw List must hold Map<String, String> elements. Its elements are copied into mList, so
	 * later changes to the caller's list do not change the adapter.
	 */
	public void setData(List list) {
		mList.clear();
		mList.addAll(list);
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		public SalesSummarySubviewBinding binding;

		ViewHolder(SalesSummarySubviewBinding binding) {
			this.binding = binding;
		}
	}
}
