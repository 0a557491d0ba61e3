/*
 * Serves as a base list of request headers for approval screens. It reads database and division
 * ids from the activity extras and renders each row with customer, salesman, document code and
 * status text. Rows are grouped under a date header that appears only where the formatted date
 * changes from the previous row. bindViewModels is an empty hook run after the activity is
 * created, and handleApproveError turns an error code into a message shown in an error dialog.
 */
package com.ixronex.ssp.specreqform.approval;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SpReqApprovalSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;
import com.ixronex.ssp.util.MyApplication;

public class SRFBaseApprovalHdrFragment extends SimpleRecyclerFragment<SpecialRequestHdr, SpReqApprovalSubviewBinding> {
    /**
     * Both fields come from the "DivisionId" and "Database" activity extras and stay null when
     * there are no extras; this class does not read them.
     */
    protected String                    divisionId;
    protected String                    database;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called here, after the activity exists, so subclasses can look up activity-scoped view
        // models.
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle b = getActivityExtras();
        if(b != null) {
            database = b.getString("Database");
            divisionId = b.getString("DivisionId");
        }
    }

    protected void bindViewModels() {

    }

    @Override
    protected SimpleDataSource<SpecialRequestHdr> initDataSource() {
        // Returns null here; subclasses that list rows override this.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<SpReqApprovalSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.sp_req_approval_subview);
    }

    @Override
    protected SimpleRowRenderer<SpecialRequestHdr, SpReqApprovalSubviewBinding> initRowRenderer() {
        // The header comparison relies on rows being ordered by date. If two rows of the same day
        // are not next to each other, the date header appears again. For example, three rows dated
        // D, D and E show headers D, none and E.
        return (position, data, binding, dataSource) -> {
            String header = getHeader(data);
            // Show the date header only on the first row of each date group
            if(position > 0) {
                SpecialRequestHdr previousData = dataSource.get(position - 1);

                String prevHeader = getHeader(previousData);
                if(header.equalsIgnoreCase(prevHeader)) {
                    header = null;
                }
            }

            setText(binding.headerTxt, header);
            setText(binding.custCode, data.getCustomerCode());
            setText(binding.custName, data.getCustomerName());
            setText(binding.salesman, data.getSalesman());
            setText(binding.docCode, data.getDocCode());
            setText(binding.status, getStatus(data));

        };
    }

    /**
     * Both the header and the grouping use the formatted display date, so two times that format to
     * the same display date fall in one group.
     */
    protected String getHeader(SpecialRequestHdr data) {
        return MyApplication.formatDisplayDate(data.getDocDate());
    }

    /**
     * Maps 0 to draft, 1 to void, 2 to pending, 3 to approved and 4 to final approved. Any other
     * value returns null, because the result of the no_value lookup is not used.
     */
    protected String getStatus(SpecialRequestHdr data) {
        int status = data.getStatus();
        switch(status) {
            case 0:
                return getString(R.string.draft);
            case 1:
                return getString(R.string.Void);
            case 2:
                return getString(R.string.pending);
            case 3:
                return getString(R.string.approved);
            case 4:
                return getString(R.string.final_approved);
        }

        getString(R.string.no_value);
        return null;
    }

    /**
     * Codes 1, 4 and 5 map to fixed localized messages, and codes 2, 3 and any other code show the
     * error's own message. For example, code 4 shows the invalid sync URL text, while code 2 shows
     * whatever message the error carries.
     */
    protected void handleApproveError(ErrorMessage error) {
        String msg = "";
        if(error.getCode() == 1) {
            msg = getString(R.string.check_conn_or_try_later);
        } else if(error.getCode() == 4) {
            msg = getString(R.string.invalid_sync_url);
        } else if(error.getCode() == 2) {
            msg = error.getMessage();
        } else if(error.getCode() == 3) {
            msg = error.getMessage();
        } else if (error.getCode() == 5){
            msg = getString(R.string.invalid_res_server);
        } else {
            msg = error.getMessage();
        }
        SimpleDialog.SimpleDialogBuilder dialog = SimpleDialog.error(getContext());
        dialog.setMessage(msg).show();
    }
}
