/*
 * Lists sync log rows read from SyncLogDb, where each row is a map from column name to string.
 * When the hosting activity's extras carry session_id, only that session's details are loaded;
 * otherwise every row is. Rows of one session are grouped under a single header. The row renderer
 * compares each row's session_id with the previous row's and prints the session's timestamp only
 * on the first row of each run.
 */
package com.ixronex.ssp.sync.details;

import android.os.Bundle;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SyncDetailLogSubviewBinding;
import com.ixronex.ssp.db.SyncLogDb;
import com.ixronex.ssp.document.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.util.Date;
import java.util.Map;

public class SyncDetailLogsFragment extends SimpleRecyclerFragment<Map<String, String>, SyncDetailLogSubviewBinding> {
    private SyncLogDb syncLogDb;

    /**
     * Null unless the activity extras carry session_id; it decides which query the data source
     * runs.
     */
    private String sessionId;

    public SyncDetailLogsFragment() {
        super();
    }

    @Override
    protected void initProperties(Bundle savedInstances) {
        super.initProperties(savedInstances);

        syncLogDb = new SyncLogDb(getContext());

        Bundle extras = getActivityExtras();
        if (extras != null) {
            sessionId = extras.getString("session_id", null);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.hintLbl.setVisibility(View.GONE);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Reads sessionId each time the source is queried, so it depends on initProperties having
        // run first.
        return () -> {
            if (sessionId != null) {
                return syncLogDb.findDetails(sessionId);
            }
            else {
                return syncLogDb.findAll();
            }
        };
    }

    @Override
    protected SimpleLayoutRenderer<SyncDetailLogSubviewBinding> initLayoutRenderer() {
        return (viewGroup) -> {
            return inflate(viewGroup, R.layout.sync_detail_log_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SyncDetailLogSubviewBinding> initRowRenderer() {
        return (position, data, binding, dataSrc) -> {
            String currSession = null;
            currSession = data.get("session_id");
            // Row 0 always gets a header. For example, session ids A, A, B give headers on rows 0
            // and 2 only. The check ignores case and looks only at the adjacent row, so a session
            // split by another session gets a new header when it reappears.
            if (position > 0 && dataSrc.get(position-1).get("session_id").equalsIgnoreCase(currSession)) {
                currSession = null;
            }

            String header = null;
            header = (currSession != null) ? getHeader(data) : currSession;
            setText(binding.headerLbl, header);
            setText(binding.refTypeLbl, getRefType(data.get("ref_type")));
            setText(binding.refCodeLbl, data.get("ref_code"));
            setText(binding.messageLbl, data.get("message"));
            String logLvl = data.get("level");
            // Only level E or W, in any case, shows a flag; any other level hides both flags.
            binding.lblError.setVisibility("E".equalsIgnoreCase(logLvl) ? View.VISIBLE : View.GONE);
            binding.lblWarning.setVisibility("W".equalsIgnoreCase(logLvl) ? View.VISIBLE : View.GONE);
        };
    }

    protected String getRefType(String refType) {
        return DocumentType.getLabel(getContext(), refType);
    }

    protected String getHeader(Map<String, String> data) {
        String sessionId = data.get("session_id");
        // session_id holds epoch milliseconds; a null or non-numeric id throws
        // NumberFormatException.
        long sessionIdLong = Long.valueOf(sessionId);

        return MyApplication.formatDisplayTimestamp(new Date(sessionIdLong));
    }
}
