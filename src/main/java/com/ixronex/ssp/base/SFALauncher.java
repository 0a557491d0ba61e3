/*
 * Registers StartActivityForResult launchers on an ActivityResultCaller. Registration must happen
 * before the caller reaches STARTED, so these are meant for initialization code such as
 * initLaunchers. The two-callback variant routes RESULT_OK to the success callback and any other
 * code to the fail callback.
 */
package com.ixronex.ssp.base;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class SFALauncher {
    public static ActivityResultLauncher<Intent> registerActivityForResult(ActivityResultCaller caller, ActivityResultCallback<ActivityResult> callback) {
        return caller.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            callback
        );
    }

    public static ActivityResultLauncher<Intent> registerActivityForResult(ActivityResultCaller caller, ActivityResultCallback<ActivityResult> successCallback, ActivityResultCallback<ActivityResult> failCallback) {
        return caller.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            activityResult -> {
                // Any other code, including RESULT_CANCELED from a back press, goes to
                // failCallback; a null callback means that outcome is ignored.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    if (successCallback != null) {
                        successCallback.onActivityResult(activityResult);
                    }
                } else {
                    if (failCallback != null) {
                        failCallback.onActivityResult(activityResult);
                    }
                }
            }
        );
    }

    /**
     * Passes no fail callback, so only RESULT_OK results reach the callback and all others are
     * dropped.
     */
    public static ActivityResultLauncher<Intent> registerActivityForSuccessResult(ActivityResultCaller caller, ActivityResultCallback<ActivityResult> callback) {
        return registerActivityForResult(
            caller,
            callback,
            null
        );
    }
}
