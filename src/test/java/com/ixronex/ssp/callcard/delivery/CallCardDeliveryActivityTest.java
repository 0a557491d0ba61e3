/*
 * Checks the delivery details screen against the shared static call card header map. The test
 * seeds delivery keys, opens the screen as an editable new card and checks the seeded values are
 * shown. It then edits two fields, clicks Save, and reads back the map, the result code and the
 * finishing flag. tearDown destroys the activity and clears the map, since both would otherwise
 * outlive the test.
 */
package com.ixronex.ssp.callcard.delivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The call card header's delivery details: the card's delivery fields shown, and Save writes the edited ones back to the card. */
@RunWith(RobolectricTestRunner.class)
public class CallCardDeliveryActivityTest {
    /**
     * Set by the test and driven to destroy by tearDown.
     */
    private ActivityController<CallCardDeliveryActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MyApplication.CALLCARD_HEADER = null;
    }

    @Test
    public void showsTheCardsDeliveryFieldsAndSaveWritesThemBack() {
        MyApplication.CALLCARD_HEADER = new HashMap<>();
        // Header keys are the customer content URI plus "/" and a column name, the same form the
        // asserts below read back.
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", "1 Main St");
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", "Ann");
        // As the header's delivery button opens it on a new card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallCardDeliveryActivity.class)
                .putExtra("ViewOnly", false).putExtra("AddrLock", false);
        controller = Robolectric.buildActivity(CallCardDeliveryActivity.class, intent).setup().visible();
        Activity screen = controller.get();

        EditText addr1 = screen.findViewById(R.id.delAddr1);
        assertEquals("1 Main St", addr1.getText().toString());
        assertEquals("Ann", ((EditText) screen.findViewById(R.id.delAttention)).getText().toString());
        addr1.setText("2 Side St");
        ((EditText) screen.findViewById(R.id.delPhone1)).setText("555-0101");
        screen.findViewById(R.id.btnSave).performClick();

        // Save wrote the edited address and added del_phone_01, which was never seeded, while the
        // untouched attention field kept "Ann".
        assertEquals("2 Side St", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01"));
        assertEquals("555-0101", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_01"));
        assertEquals("Ann", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_attention"));
        // The result code is read through Robolectric's shadow; an OK result plus a finishing
        // screen show that Save closed it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(true, screen.isFinishing());
    }
}
