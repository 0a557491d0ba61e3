/*
 * Shows a flat list of string maps as the groups of an expandable list that has no children.
 * setData and clear replace the backing list and notify the list view. getGroupView inflates the
 * sales summary row layout only when no recycled view is given, and keeps a ViewHolder in that
 * view's tag. It then passes the view to updateGroupView, which is empty here, so a subclass must
 * fill in the row. Every child method returns zero or null, so no group has rows to expand.
 */
package com.ixronex.ssp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SalesSummaryAdapter  extends BaseExpandableListAdapter {
    protected Context context;
    /**
     * Rows backing the groups; a group position is an index into this list.
     */
    protected List<HashMap<String, String>> mList;

    public SalesSummaryAdapter(Context context) {
        this.context  = context;
        mList         = new ArrayList<>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // List.get throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is just the position, so it moves whenever the data is replaced, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast needs the adapter to be built with an Activity; any other Context type
            // throws ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.sales_summary_subview, parent, false);
            // The tag is set only on fresh inflation; a recycled view keeps its holder, which
            // updateGroupView can read back with getTag.
            convertView.setTag(new ViewHolder(convertView));
        }

        updateGroupView(convertView, groupPosition);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // Hook for subclasses to fill the group row
    protected void updateGroupView(View convertView, int groupPosition) {
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setData(Vector vector) {
        // Clearing first makes setData replace the rows rather than append to them.
        mList.clear();
        // The raw Vector is added unchecked, so its elements must be HashMap<String, String> for
        // the row code that reads them.
        mList.addAll(vector);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        // header
        @BindView(R.id.hdrLblSection) public LinearLayout hdrLblSection;
        @BindView(R.id.hdrLblNo) public TextView hdrLblNo;
        @BindView(R.id.hdrCodeLbl) public TextView hdrCodeLbl;
        @BindView(R.id.hdrDescLbl) public TextView hdrDescLbl;

        // content
        @BindView(R.id.lblNo) public TextView lblNo;
        @BindView(R.id.lblCode) public TextView lblCode;
        @BindView(R.id.lblDesc) public TextView lblDesc;
        @BindView(R.id.lblTotalInclTax) public TextView lblTotalInclTax;
        @BindView(R.id.lblTotalExclTax) public TextView lblTotalExclTax;

        /**
         * ButterKnife.bind fills the annotated fields through the generated binding class for this
         * holder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
