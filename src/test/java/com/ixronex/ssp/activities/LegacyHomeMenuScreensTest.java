/*
 * Covers two legacy screens. The permissions screen requests the app's required permissions and
 * finishes once all are granted. The product grid loads items in the background and opens the
 * tapped one in the item tabs.
 */
package com.ixronex.ssp.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PermissionsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the legacy main page and login. */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeMenuScreensTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void permissionsScreenAsksUntilEveryPermissionIsGranted() {
        // The controller is kept so the screen can be paused and resumed after the grant.
        ActivityController<PermissionsView> controller = Robolectric.buildActivity(PermissionsView.class).setup();
        PermissionsView screen = controller.get();
        assertFalse(screen.isFinishing());
        // On creation the screen asks for exactly PermissionsUtil.REQUIRED, compared element by
        // element and in the same order.
        assertArrayEquals(PermissionsUtil.REQUIRED, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsUtil.REQUIRED);
        // The grant alone changes nothing; the screen finishes on the resume that follows it.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productGridOpensTheTappedItem() throws Exception {
        // The app's queries list active items as status 'a'; the sample rows say 1.
        UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE item SET status = 'a'");
        // The grid's query follows this static division location, so it is set before the screen
        // opens.
        MyApplication.DIVISION_LOCATION_ID = "2";
        Activity screen = open(ProductGridView.class, new Intent().putExtra("IsViewItem", "true").putExtra("ShowAllPrice", "true"));
        GridView grid = screen.findViewById(R.id.gridview);
        // Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper so the background
        // results reach the adapter; it stops once any cell exists.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Total results: 5", ((TextView) screen.findViewById(R.id.txtTotalResults)).getText().toString());
        // measure and layout give the grid child views, which performItemClick needs before it can
        // tap the first cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        shadowOf(grid).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayItemTabView.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id")); // DRK-001, first by code
    }
}
