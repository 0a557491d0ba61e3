/*
 * Runs the crew view model through its checks in order, then saves a valid crew. It loads the
 * users, polls until the list arrives, and calls save after each change, idling the main looper so
 * the error or saved value is posted. The stored row is then read back from delivery_assign.
 */
package com.ixronex.ssp.delivery.assign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The van's crew: a driver and a first deliveryman are required, the second may be none but not
 * the first one again; a valid crew is stored for today.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAssignViewModelTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void crewRulesInOrderThenSaved() throws Exception {
        // The crew: ahmad (11), bala (12) and chong (13).
        SQLiteDatabase db = StockDbRulesTest.loadSample("wnd_user", "delivery_assign");
        SFADatabase.init(true);
        DeliveryAssignViewModel vm = new DeliveryAssignViewModel(ApplicationProvider.<Application>getApplicationContext());
        vm.load();
        // Polls up to 50 times, 100 ms apart, until load has posted the user list.
        for (int i = 0; i < 50 && vm.getWndUsers().getValue() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, vm.getWndUsers().getValue().size());

        // The checks run in order: driver first, then the first deliveryman, then a second
        // deliveryman equal to the first.
        vm.save();
        ShadowLooper.idleMainLooper();
        assertEquals(DeliveryAssignError.DRIVER, vm.getError().getValue().getCode());

        vm.setDriver(11);
        vm.save();
        ShadowLooper.idleMainLooper();
        assertEquals(DeliveryAssignError.DELIVERYMAN_1, vm.getError().getValue().getCode());

        vm.setDeliveryman1(12);
        vm.setDeliveryman2(12);
        vm.save();
        ShadowLooper.idleMainLooper();
        assertEquals(DeliveryAssignError.DELIVERYMAN_2, vm.getError().getValue().getCode());
        // Nothing is saved while an error stands.
        assertNull(vm.getSaved().getValue());

        // A second deliveryman of 0 means none and passes the check.
        vm.setDeliveryman2(0);
        vm.save();
        ShadowLooper.idleMainLooper();
        try (Cursor c = db.rawQuery("SELECT driver, deliveryman_01, deliveryman_02 FROM delivery_assign", null)) {
            c.moveToFirst();
            assertEquals(11, c.getInt(0));
            assertEquals(12, c.getInt(1));
            assertEquals(0, c.getInt(2));
        }
    }
}
