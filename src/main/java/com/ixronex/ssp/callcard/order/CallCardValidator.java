/*
 * Checks the shared call card header for a chosen location.
 */
package com.ixronex.ssp.callcard.order;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.util.MyApplication;

public class CallCardValidator {

    public CallCardValidator() {
    }

    public ErrorMessage validateLocation() {
        String locationId = MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id");

        // A missing id and the id "0" both fail. The method returns null when the location is
        // valid and an ErrorMessage carrying CallCardError.LOCATION otherwise.
        if (locationId != null && !"0".equals(locationId)) return null;

        return new ErrorMessage(CallCardError.LOCATION);
    }
}
