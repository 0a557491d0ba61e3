/*
 * Feeds customer rows from dataList, a list of column maps, into an expandable list in which every
 * group has exactly one child row. Each group view shows the customer code, names, area, a
 * debt-age badge, a last-sales label, the last check-in date and a visited tick. A section header
 * is shown only where index_field differs from the previous row's. View holders are reused across
 * rows and keep the current position, so the address button opens the dialog for whichever
 * customer the view shows at that moment.
 */
package com.ixronex.ssp.customer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CustRowGroupBinding;
import com.ixronex.ssp.lemon.SqliteExpandableListAdapter;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.Map;

public class CustomerAdapter extends SqliteExpandableListAdapter {
        protected Context context;

        private CustomerAddressDialog dialog;

        CustomerAdapter(Context context, ExpandableListView expListView, SwipeRefreshLayout refreshLayout, IndexSideBar indexBar, int resourceId){
            super(expListView, refreshLayout, indexBar, resourceId);

            this.context = context;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if(convertView == null){
                CustRowGroupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.cust_row_group, parent, false);
                convertView = binding.getRoot();
                viewHolder = new ViewHolder(binding);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.updateUI(groupPosition);

            // Rows are maps keyed by column name, and their values are read as strings.
            Map cust = dataList.get(groupPosition);
            View row = convertView;
            LinearLayout headerLayout = row.findViewById(R.id.section_header);
            // show section header when the index changes
            if (groupPosition == 0) {
                setSectionHeader(headerLayout, (String) cust.get("index_field"));
            }
            else {
                Map prevCust = dataList.get(groupPosition - 1);
                if (!((String)cust.get("index_field")).equals((String) prevCust.get("index_field"))) {
                    setSectionHeader(headerLayout, (String) cust.get("index_field"));
                }
                else {
                    // A recycled view may still hold a header from an earlier row, so it must be
                    // cleared when this row continues the same section.
                    headerLayout.removeAllViews();
                }
            }

            // config other fields
            boolean hasDebtorTrans = Boolean.parseBoolean((String) cust.get("HasDebtTrans"));
            // The badge is never shown in DMS mode. The checks run from largest to smallest, so
            // the last one that matches sets the image. For example, 45 days matches <150, <120,
            // <90 and <60, and ends on less_60.
            if(MyApplication.DMS_MOBILE == null && hasDebtorTrans){
                viewHolder.binding.imgDebtorDate.setVisibility(View.VISIBLE);
                // The value is parsed as a double and cut toward zero, so "89.7" becomes 89 and
                // gets less_90.
                long dayDiff = (long) Double.parseDouble((String) cust.get("DebtDayDiff"));

                if(dayDiff >= 150){
                    viewHolder.binding.imgDebtorDate.setImageResource(R.mipmap.over_150);
                }
                if(dayDiff < 150){
                    viewHolder.binding.imgDebtorDate.setImageResource(R.mipmap.less_150);
                }
                if(dayDiff < 120){
                    viewHolder.binding.imgDebtorDate.setImageResource(R.mipmap.less_120);
                }
                if(dayDiff < 90){
                    viewHolder.binding.imgDebtorDate.setImageResource(R.mipmap.less_90);
                }
                if(dayDiff < 60){
                    viewHolder.binding.imgDebtorDate.setImageResource(R.mipmap.less_60);
                }
                if(dayDiff < 30){
                    viewHolder.binding.imgDebtorDate.setImageResource(R.mipmap.less_30);
                }
            }
            else {
                // INVISIBLE rather than GONE, so the badge still takes up its space in the layout.
                viewHolder.binding.imgDebtorDate.setVisibility(View.INVISIBLE);
            }
            String lastSalesDiff = getLastSalesDiffLabel((String) cust.get("LastSalesDayDiff"), (String) cust.get("LastSalesDate"));
            if(lastSalesDiff != null){
                viewHolder.binding.txtLastInvoice.setText(context.getString(R.string.last_sales_n, lastSalesDiff));
                viewHolder.binding.txtLastInvoice.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.binding.txtLastInvoice.setVisibility(View.GONE);
            }

            String refCode = (String) cust.get("ref_code");
            // The reference code is added only if it is non-empty and differs from the code,
            // ignoring case. Code C001 with ref R9 shows "C001 - R9", and ref "c001" shows just
            // "C001".
            if(refCode != null && !refCode.isEmpty() && !refCode.equalsIgnoreCase((String) cust.get("code"))){
                viewHolder.binding.txtCustName.setText(cust.get("code") + " - " + refCode);
            }
            else {
                viewHolder.binding.txtCustName.setText((String) cust.get("code"));
            }


            setText(viewHolder.binding.txtCustDesc, (String) cust.get("company_name"));
            setText(viewHolder.binding.txtCustDesc01, (String) cust.get("company_name_01"));
            setText(viewHolder.binding.txtAreaCode, (String) cust.get("AREA_CODE"));

            // A missing Visit value counts as "0", so the tick is hidden.
            String visit = cust.get("Visit") != null ? (String) cust.get("Visit") : "0";

            String lastCheckIn = (String) cust.get("LastCheckIn");
            if(lastCheckIn != null){
                viewHolder.binding.lastCheckInTxt.setText(MyApplication.getDisplayDate(lastCheckIn));
                viewHolder.binding.checkinPanel.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.binding.checkinPanel.setVisibility(View.GONE);
            }

            viewHolder.binding.imgTick.setVisibility("1".equalsIgnoreCase(visit) ? View.VISIBLE : View.GONE);

            // Keeps the tick image from taking focus away from the row.
            viewHolder.binding.imgTick.setFocusable(false);

            return row;
        }

        /**
         * Turns a day count into a label. For 0 it returns today; 1 to 6 gives days ago; 7 to 29
         * gives weeks by integer division, so 20 gives 2; exactly 30 gives one month; anything
         * larger shows the formatted sales date. If either input is null, the label is "-".
         */
        private String getLastSalesDiffLabel(String lastSalesDiff, String lastSalesDate){
            if(lastSalesDiff != null && lastSalesDate != null){
                long diff = (long) Double.parseDouble(lastSalesDiff);
                if(diff == 0){
                    return context.getString(R.string.today);
                }
                else if(diff < 7){
                    return context.getString(R.string.day_ago, diff);
                }
                else if(diff < 30){
                    return context.getString(R.string.week_ago, diff / 7);
                }
                else if(diff == 30){
                    return context.getString(R.string.month_ago, diff / 30);
                }
                else{
                    return MyApplication.getDisplayDate(lastSalesDate);
                }
            }
            return "-";
        }

        /**
         * A null or whitespace-only value hides the view, so empty lines don't take up space.
         */
        private void setText(TextView textView, String text){
            if(text == null || text.trim().isEmpty()){
                textView.setVisibility(View.GONE);
            }
            else{
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The old header views are removed before the new one is added, so reused layouts don't
         * pile up several titles.
         */
        private void setSectionHeader(LinearLayout layout, String title) {
            TextView headerTxt = new TextView(context);
            layout.setBackgroundColor(Color.DKGRAY);
            headerTxt.setTextColor(Color.WHITE);
            headerTxt.setText(title);
            headerTxt.setTextSize(18);
            headerTxt.setPadding(5, 0, 0, 0);
            headerTxt.setGravity(Gravity.CENTER_VERTICAL);
            layout.removeAllViews();
            layout.addView(headerTxt);
        }

        /**
         * Each group has one child, and this value is a fixed placeholder.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return 1;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewWrapper wrapper;
            if(convertView == null){
                LayoutInflater infalInflater = LayoutInflater.from(parent.getContext());
                convertView = infalInflater.inflate(R.layout.cust_row_item, parent, false);

                wrapper = new ChildViewWrapper(convertView);
                convertView.setTag(wrapper);
            }
            else{
                wrapper = (ChildViewWrapper) convertView.getTag();
            }


            Map data = dataList.get(groupPosition);
            final String id = (String) data.get("id");

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return 1;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows cannot be selected.
            return false;
        }

        class ChildViewWrapper {

            @BindView(R.id.btn_map)
            ImageButton btnMap;

            ChildViewWrapper(View rowBase){
                ButterKnife.bind(this, rowBase);
            }
        }

        /**
         * Created once for each inflated group view. The click listener is set up only in the
         * constructor, so it reads the position from the last updateUI call to find the row being
         * shown.
         */
        protected class ViewHolder{

            private CustRowGroupBinding binding;
            private int position;

            ViewHolder(final CustRowGroupBinding binding){

                this.binding = binding;

                // Each tap builds a new dialog, which loads the customer by the row's id.
                binding.addrInfoBtn.setOnClickListener(view -> {
                    Map cust = dataList.get(position);
                    new CustomerAddressDialog(context).show((String) cust.get("id"));
                });
            }

            public void updateUI(int position){
                this.position = position;
                // Resets the background color on every bind, so a recycled view starts from
                // transparent.
                binding.getRoot().setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
