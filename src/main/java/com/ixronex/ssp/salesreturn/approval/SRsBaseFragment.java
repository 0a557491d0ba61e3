/*
 * Shows a list of sales return headers, one row per header, each using the sr_approval_subview
 * layout. When arguments are set up, it reads the database name and division id from the activity
 * extras. It fills each row from a SalesReturnHdr. A date header is shown only where a row's
 * formatted document date differs from the row before it. Error codes from an approval call are
 * turned into localized text and shown in an error dialog.
 */
package com.ixronex.ssp.salesreturn.approval;

import android.os.Bundle;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrApprovalSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.salesreturn.SalesReturnStatus;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;
import com.ixronex.ssp.util.MyApplication;

public class SRsBaseFragment extends SimpleRecyclerFragment<SalesReturnHdr, SrApprovalSubviewBinding> {
    /**
     * Read from the "DivisionId" and "Database" activity extras in initProperties; both stay null
     * when there are no extras or a key is missing.
     */
    protected String divisionId;
    protected String database;

    public SRsBaseFragment() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the superclass has finished its own activity-created work, so a view model
        // bound here sees a fully set-up fragment.
        bindViewModels();
    }

    /**
     * Empty here; an override is called once per onActivityCreated.
     */
    protected void bindViewModels() {

    }

    @Override
    protected void initProperties(Bundle arguments) {
        super.initProperties(arguments);
        if (getActivityExtras() != null) {
            database = getActivityExtras().getString("Database");
            divisionId = getActivityExtras().getString("DivisionId");
        }
    }

    /**
     * Codes 1, 4 and 5 show fixed localized strings. Codes 2 and 3, and any other code, show the
     * message carried by the ErrorMessage itself. So code 6, which SRsViewModel posts for
     * ServerErrorException, falls into the last branch and shows the server's text.
     */
    protected void handleApproveError(ErrorMessage errorMsg) {
        String msg = null;
        if (errorMsg.getCode() == 1) {
            msg = getString(R.string.check_conn_or_try_later);
        }
        else if (errorMsg.getCode() == 4) {
            msg = getString(R.string.invalid_sync_url);
        }
        else if (errorMsg.getCode() == 2) {
            msg = errorMsg.getMessage();
        }
        else if (errorMsg.getCode() == 3) {
            msg = errorMsg.getMessage();
        }
        else if (errorMsg.getCode() == 5) {
            msg = getString(R.string.invalid_res_server);
        }
        else {
            msg = errorMsg.getMessage();
        }

        SimpleDialog.error(getContext())
                .setMessage(msg)
                .show();
    }

    @Override
    protected SimpleDataSource<SalesReturnHdr> initDataSource() {
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<SrApprovalSubviewBinding> initLayoutRenderer() {
        // Each row inflates sr_approval_subview into the container, and the row renderer fills the
        // resulting binding.
        return container -> inflate(container, R.layout.sr_approval_subview);
    }

    @Override
    protected SimpleRowRenderer<SalesReturnHdr, SrApprovalSubviewBinding> initRowRenderer() {
        return (pos, item, holder, data) -> {
            // The header is compared only with the previous row, so rows with the same date must
            // be next to each other. For dates A, A, B, A, headers show on rows 0, 2 and 3.
            String itemHdr = getHeader(item);

            // Only show the header on the first row of each date group
            if (pos > 0 && itemHdr.equalsIgnoreCase(getHeader(data.get(pos - 1)))) {
                // A null text here hides the repeated date, because setText receives null for that
                // row.
                itemHdr = null;
            }

            setText( holder.headerTxt, itemHdr );

            setText( holder.docCode, item.getDocCode());
            setText( holder.custCode, item.getCustomerCode());
            setText( holder.custName, item.getCustomerName());
            setText( holder.salesman, item.getSalesman());
            setText( holder.status, SalesReturnStatus.getString(getContext(), Integer.valueOf(item.getStatus())));
            holder.nettAmt.setText(MyApplication.convertPriceFormat(item.getNetAmt()));
        };
    }

    /**
     * Grouping uses this formatted text, compared case-insensitively, so two dates that format to
     * the same text share one header.
     */
    protected String getHeader(SalesReturnHdr order) {
        return MyApplication.formatDisplayDate(order.getDocDate());
    }
}
