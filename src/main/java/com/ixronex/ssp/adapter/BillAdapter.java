/*
 * Feeds a ListView with open bills, each held as a map of string fields, and renders every row
 * through an OpenBillsSubviewBinding. getView inflates a row only when none is recycled and keeps
 * a ViewHolder in its tag; setPosition then fills every label from the map at that position.
 * Checkbox state lives in the maps under the "Checked" key, not in the views. That lets checkAll,
 * uncheckAll and getCheckedBills work on the data directly, and keeps recycled rows from carrying
 * stale ticks. Two display options are read from SysSettings once, in the constructor.
 */
package com.ixronex.ssp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.OpenBillsSubviewBinding;
import com.ixronex.ssp.document.attachment.DocAttachmentsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class BillAdapter extends BaseAdapter {

    private static final String TAG = BillAdapter.class.getSimpleName();
    private static final String CHECKED = "Checked";

    /**
     * setData replaces this reference with the caller's list. The "Checked" flags written later
     * therefore land in the caller's own maps.
     */
    private List<Map<String, Object>> mDataList = new ArrayList<>(); // FIXME: Will throw an exception if null
    private Context ctx;

    private boolean multiSelect;
    /**
     * Both flags are read once in the constructor, so a settings change needs a new adapter to
     * take effect.
     */
    private boolean moOpenBillSlsman;
    private boolean moDlDocAttachment;

    private SysSettings sysSettings;


    /**
     * One holder exists per inflated row and is reused for whatever position the row shows next.
     * Its listeners are installed once and read the position field at event time, so they always
     * act on the row's current item.
     */
    private class ViewHolder {

        int position;
        OpenBillsSubviewBinding binding;

        ViewHolder(OpenBillsSubviewBinding binding) {
            this.binding = binding;
            if (multiSelect) {
                // Writes the tick into the data map, which is what getCheckedBills and later
                // redraws read, rather than trusting the recycled CheckBox.
                this.binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    Map<String, Object> map = mDataList.get(position);
                    map.put(CHECKED, isChecked);
                });
            }

            if(moDlDocAttachment) {
                // Opens the attachments screen for the item the row currently shows, passing its
                // doc_id and doc_type.
                this.binding.attachmentsLbl.setOnClickListener(view -> {
                    Map<String, Object> map = mDataList.get(position);
                    final Intent intent = new Intent(ctx, DocAttachmentsActivity.class);
                    intent.putExtra("doc_id", (String) map.get("doc_id"));
                    intent.putExtra("doc_type", (String) map.get("doc_type"));

                    ctx.startActivity(intent);
                });
            }
        }

        public void setPosition(int position) {
            // The position must be stored before setChecked runs further down. That call fires the
            // listener above, which writes to mDataList.get(position); with a stale position, the
            // tick would land on the previous item.
            this.position = position;

            Map<String, Object> map = mDataList.get(position);

            String headerTxt = getDisplayDate((String) map.get("doc_date"));
            // A date header appears only where the date changes. For example, if rows 3 and 4 have
            // the same display date, row 4's header becomes null and setText hides it. If both
            // dates fail to parse, both compare as empty and the header is hidden too.
            if (position > 0) {
                if (getDisplayDate(((String) (mDataList.get(position - 1)).get("doc_date"))).equalsIgnoreCase(headerTxt) ) {
                    headerTxt = null;
                }
            }

            setText(binding.headerTxt, headerTxt);

            String docCodeTxt = (String) map.get("doc_no");
            binding.docCode.setText(docCodeTxt);

            String docTypeCode = (String) map.get("doc_type");
            String docTypeTxt = getDocTypeName(docTypeCode);

            binding.docType.setText(docTypeTxt);

            double balance = Double.parseDouble((String) map.get("Balance"));
            binding.balanceAmt.setText(MyApplication.convertPriceFormat(balance));

            double nettAmt = Double.parseDouble((String) map.get("local_amt"));
            binding.actualAmt.setText(MyApplication.convertPriceFormat(nettAmt));

            String remark = (String) map.get("remark");
            if(remark != null && remark.trim().length() > 0) {
                binding.remark.setText(remark);
                binding.remark.setVisibility(View.VISIBLE);
            } else {
                binding.remark.setVisibility(View.GONE);
            }

            String doc = (String) map.get("do_code");
            if(doc != null  && doc.trim().length() > 0) {
                binding.doCode.setText("DO : " + doc);
                binding.doCode.setVisibility(View.VISIBLE);
            } else {
                binding.doCode.setVisibility(View.GONE);
            }

            String username = (String)map.get("username");
            // With the salesman option on, every row shows its username. Otherwise a row shows the
            // username only when it matches the logged-in MyApplication.USERNAME, ignoring case.
            boolean showUsername = moOpenBillSlsman ? true : MyApplication.USERNAME.equalsIgnoreCase(username);
            binding.username.setText(showUsername ? username : null);
            binding.username.setVisibility(showUsername ? View.VISIBLE : View.GONE);

            String project = (String)map.get("project");
            if(project != null) {
                binding.project.setText("Project : " + project);
                binding.project.setVisibility(View.VISIBLE);
            } else {
                binding.project.setVisibility(View.GONE);
            }

            String term = (String)map.get("term_code");
            if(term != null) {
                binding.term.setText("Term : " + term);
                binding.term.setVisibility(View.VISIBLE);
            } else {
                binding.term.setVisibility(View.GONE);
            }

            String refNo = (String)map.get("ref_no_01");
            binding.refNo.setText( "Ref No : " + (refNo == null || refNo.isEmpty() ? "-" : refNo));

            String dueDate = (String)map.get("DODueDate");

            if(dueDate != null) {
                binding.dueDate.setText("Due : " + getDisplayDate(dueDate));
                binding.dueDate.setVisibility(View.VISIBLE);
            } else {
                binding.dueDate.setVisibility(View.GONE);
            }

            // Only a positive balance turns the row red (error_color). A zero or negative balance,
            // for example a fully paid bill, shows as teal.
            int colour = balance > 0 ? ctx.getResources().getColor(R.color.error_color) : ctx.getResources().getColor(R.color.teal);
            binding.docType.setTextColor(colour);
            binding.docCode.setTextColor(colour);
            binding.doCode.setTextColor(colour);
            binding.balanceAmt.setTextColor(colour);

            binding.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);

            // A missing flag counts as unticked. Calling setChecked here triggers the listener,
            // which stores the shown value back into the same map.
            if (multiSelect) {
                Boolean checked = (Boolean) map.get(CHECKED);
                binding.checkBox.setChecked(checked != null ? checked : false);
            }

            if(moDlDocAttachment) {
                // A missing key means the count has not been loaded yet, so the row shows a
                // loading label. The early return is safe only because nothing else follows this
                // block.
                if(!map.containsKey("Attachments")) {
                    binding.attachmentsLbl.setVisibility(View.VISIBLE);
                    binding.attachmentsLbl.setText(R.string.loading);
                    return;
                }

                String attachmentCntStr = (String)map.get("Attachments");
                // A null value maps to -1, which shows a plain "attachments" label. A value of "0"
                // hides the label, and "3" shows the attachments_n text formatted with 3.
                int attachmentCnt = attachmentCntStr == null ? -1 : Integer.parseInt(attachmentCntStr);
                if(attachmentCnt == -1) {
                    binding.attachmentsLbl.setVisibility(View.VISIBLE);
                    binding.attachmentsLbl.setText(R.string.attachments);
                } else if(attachmentCnt == 0) {
                    binding.attachmentsLbl.setVisibility(View.GONE);
                } else {
                    binding.attachmentsLbl.setVisibility(View.VISIBLE);
                    binding.attachmentsLbl.setText(ctx.getString(R.string.attachments_n, attachmentCnt));
                }
            }
        }

        /**
         * Folds each regular code and its X-prefixed twin to one name, for example "XC" and "CN"
         * both give "Credit Note". Any other code is returned unchanged and shown as is.
         */
        private String getDocTypeName(String docTypeName) {
            switch(docTypeName) {
                case "IN":
                case "XI":
                    return "Invoice";
                case "CN":
                case "XC":
                    return "Credit Note";
                case "DN":
                case "XD":
                    return "Debit Note";
                case "CS":
                    return "Cash Sales Invoice";
                case "RE":
                case "XP":
                    return "Collection";
                case "SR":
                    return "Sales Return";
            }

            return docTypeName;
        }

        /**
         * Re-formats a stored date string from SAVE_DATE_FORMAT into SUBROW_DISPLAY_DATE_FORMAT.
         * On a ParseException it logs a warning and returns an empty string, which setText treats
         * as "hide".
         */
        private String getDisplayDate(String dateStr) {
            try {
                final SimpleDateFormat Df = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                final Calendar mDate = Calendar.getInstance();

                mDate.setTime(Df.parse(dateStr));

                return new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT).format(mDate.getTime().getTime());
            } catch (ParseException e) {
                Log.w(TAG, e.getMessage(), e);
            }

            return "";
        }
    }

    public BillAdapter(Context ctx, boolean showCheckbox) {
        this.ctx = ctx;
        this.multiSelect = showCheckbox;
        // Settings are read here only, so the two options stay fixed for this adapter's lifetime.
        this.sysSettings = new SysSettings(this.ctx);
        this.moOpenBillSlsman = sysSettings.isMoOpenBillSlsman();
        this.moDlDocAttachment = sysSettings.isMoDlDocAttachment();
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    public void setData(List<Map<String, Object>> data) {
        mDataList = data;
        // Any "Checked" flags already in the new maps carry over as they are.
        notifyDataSetChanged();
    }

    public void checkAll() {
        this.checkAll(true);
    }

    public void uncheckAll() {
        this.checkAll(false);
    }

    /**
     * Flags are changed only in multi-select mode, but the list is always redrawn. Each row's
     * checkbox then shows the flag from its own map.
     */
    private void checkAll(boolean check) {
        if (multiSelect) {
            for (Map<String, Object> map : mDataList) {
                map.put(CHECKED, check);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same map objects, not copies, in list order. The result is empty when
     * multi-select is off, even if maps carry a true flag.
     */
    public List<Map<String, Object>> getCheckedBills() {
        List<Map<String, Object>> checkedDataList = new ArrayList<>();
        if (multiSelect) {
            for (Map<String, Object> map : mDataList) {
                Boolean checked = (Boolean) map.get(CHECKED);
                if (checked != null && checked) {
                    checkedDataList.add(map);
                }
            }
        }
        return checkedDataList;
    }

    /**
     * Null and empty text both hide the view instead of showing a blank line.
     */
    private void setText(TextView view, String text) {
        if (text != null && !text.isEmpty()) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder in the tag, so only the first use of a row
        // inflates it and installs the listeners.
        if (convertView == null) {
            OpenBillsSubviewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.open_bills_subview, parent, false);
            convertView = binding.getRoot();
            holder = new ViewHolder(binding);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setPosition(position);

        return convertView;
    }
}
