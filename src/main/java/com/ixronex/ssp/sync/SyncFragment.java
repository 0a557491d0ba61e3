package com.ixronex.ssp.sync;

import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.sync.restore.RestoreFragment;

/**
 * The sync tab of LandingActivity and HomeActivity. It is RestoreFragment's screen and calls, with
 * the sync in place of the restore, in the order of the old SyncView: sign in, reset the database
 * for a hard reset, create or update the schema, check the app's version, create the mobile profile
 * when there is none, upload the pending documents (then drop the temporary stock rows that they
 * stood for), start the chosen sync type on the server and download its records, then the
 * dashboard's figures and the route plan summary.
 */
public class SyncFragment extends RestoreFragment {

    @Override
    protected boolean syncLogic() throws Exception {
        if (getDatabase() == null) {
            throw new Exception("Fail to find Database.");
        }
        databaseName = getDatabase().getName();
        databaseUUID = getDatabase().getUUID();

        if (!validateForm()) {
            return false;
        }
        String type = (String) ((SpinnerItem) mBinding.spinnerSyncType.getSelectedItem()).getValue();

        initSync();
        showProgressBar();
        updateProgressMessage(getString(R.string.auth_user));
        authenticate();
        getMobileApiVersion();
        checkHardReset();

        if ("Hard-Reset".equals(type)) {
            // A profile the server no longer knows is no reason to stop the reset.
            try {
                deleteMobileProfile(getMobileProfile());
            } catch (Exception e) {
            }
            resetDB();
        }

        syncMobileDbSchema();
        checkMobileConflict();
        checkRequirement();
        checkVersionUpdate();

        String profileId = getMobileProfile();
        if (profileId == null || profileId.isEmpty()) {
            profileId = createMobileProfile();
        }
        if (profileId == null || profileId.isEmpty()) {
            throw new Exception("Fail to create mobile profile.");
        }
        // Failure to update mobile info is ignored
        try {
            updateMobileInfo(profileId);
        } catch (Exception e) {
        }
        checkPreSync(profileId);

        if ("Upload Database".equals(type)) {
            uploadDatabase();
        } else {
            if ("Full Sync".equals(type) || "Reset".equals(type)) {
                doDeletePreviousUpload(profileId);
                doUpload(profileId);
                doUploadDocNo(profileId);
                preSyncDoc();
            }
            doDownloadEnforcedDocNo(profileId);

            switch (type) {
                case "Full Sync": case "Hard-Reset": startSyncAll(profileId); break;
                case "Reset": profileId = startReSyncAll(profileId); break;
                case "Sync Item": startSyncItemV2(profileId); break;
                case "Sync Customer": startSyncCustomerV2(profileId); break;
                case "Sync Promotion": startSyncPromotionV2(profileId); break;
                case "Sync Aging": startSyncAging(profileId); break;
                case "Sync Item Images": startSyncItemImages(profileId); break;
            }

            if ("Sync Item Images".equals(type)) {
                downloadItemImage(profileId);
            } else {
                downloadLatestData(profileId);
                doDownloadDashboard();
                syncRoutePlanSummary();
            }
        }

        updateProgressMessage(getString(R.string.finish_logout));
        logout();
        return true;
    }
}
