/*
 * Tests the pickings screen under Robolectric against a back office server started once for the
 * class. Each test signs in through shared preferences, adds rows with SampleData, builds
 * PickingsActivity, switches the ViewPager2 tab, and compares the rows' codes and marks through
 * rows() and codes(). The assign test polls the server's mobile_picking rows and then the
 * SyncViewModel's progress with short sleeps, idling the main looper each time, because taking a
 * picking and downloading it do not finish within a single main-thread turn.
 */
package com.ixronex.ssp.stock.picking;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static com.ixronex.ssp.einvoice.EInvoicesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.stock.picking.assign.AssignPickingsFragment;
import com.ixronex.ssp.sync.SyncStatus;
import com.ixronex.ssp.sync.SyncViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ssp.server.BackOffice;

/**
 * The pickings screen: the assign tab lists the open pickings and the user's own, and taking a free
 * one makes the user its picker on the server and syncs it down; the picking tab lists the user's
 * pickings, the unsync tab those with picked lines, and a row opens the picking.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingsActivityTest {
    /**
     * Base address returned by BackOffice.start and shared by every test here; signIn appends
     * "index.php" to it directly, with no separator added.
     */
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class.
        url = BackOffice.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once, after the last test of the class.
        BackOffice.stop();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, failed ones included, since JUnit runs @After whatever the
        // outcome.
        StockDbRulesTest.resetApp();
    }

    /** Signs the app in to the stand-in back office as alice, as the sync screen stores it. */
    public static void signIn(String url) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Sample data is loaded before the preferences are written; commit() writes synchronously,
        // so an activity built right after sign-in reads the new values.
        SampleData.load(context);
        context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
    }

    @Test
    public void assignTabTakesAFreePickingOnTheServerAndTheSyncListsIt() throws Exception {
        signIn(url);
        // A device before its first download: the app's tables empty, its mobile profile made.
        SQLiteDatabase db = UserDatabaseFactory.getInstance(ApplicationProvider.getApplicationContext()).getWritableDatabase();
        // Lists every table except Android's and SQLite's own and empties each one; the tables
        // stay, only their rows go.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null)) {
            while (c.moveToNext()) {
                db.delete(c.getString(0), null, null);
            }
        }
        // The only row put back: the device profile with id 1.
        db.execSQL("INSERT INTO mobile_profile (id, device_uuid) VALUES (1, 'device-1')");
        // Built only after the tables are emptied, so nothing local can reach the lists.
        PickingsActivity activity = show(Robolectric.buildActivity(PickingsActivity.class).setup().get());
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Idling lets the fragment for tab index 2 be created and attached before it is searched
        // for.
        ShadowLooper.idleMainLooper();
        // get() throws if the assign tab's fragment was never created.
        Fragment assign = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssignPickingsFragment).findFirst().get();
        RecyclerView rows = assign.getView().findViewById(R.id.recycler_view);
        settle(rows);
        // With every local table empty, these three rows can only come from the server.
        assertEquals(3, rows.getAdapter().getItemCount());

        // A row click asks for confirmation; the positive button of the latest dialog confirms
        // taking the picking.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Scoped to the activity, so this is the same SyncViewModel the screen drives and its
        // progress reflects the download started by the take.
        SyncViewModel sync = new ViewModelProvider(activity).get(SyncViewModel.class);
        // Up to 100 passes of 100 ms, about 10 seconds, until the server names the user as picker
        // of picking 1; each pass idles the main looper so posted callbacks run.
        for (int i = 0; i < 100 && !"alice".equals(picker("1")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Then up to 300 passes, about 30 seconds, until progress exists and its status reaches
        // COMPLETED; a null value means the sync has not reported yet.
        for (int i = 0; i < 300 && (sync.getSyncProgress().getValue() == null
                || sync.getSyncProgress().getValue().getStatus() < SyncStatus.COMPLETED); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Asserted after the loops because they end silently on timeout.
        assertEquals("alice", picker("1"));
        // The download brings the pickings alice picks, the one she took among them; bob's and the free one stay off the list.
        PickingsActivity again = show(Robolectric.buildActivity(PickingsActivity.class).setup().get());
        // A fresh activity reads what the download stored, PK-0004 listed before PK-0001.
        assertEquals(List.of("PK-0004", "PK-0001"), codes(rows(again, PickingsFragment.class)));
    }

    /**
     * Finds the first fragment of the given class among the activity's fragments and returns its
     * recycler_view after settle; the stream's get() throws NoSuchElementException when that tab's
     * fragment has not been created.
     */
    private static RecyclerView rows(PickingsActivity activity, Class<? extends Fragment> tab) throws Exception {
        Fragment f = activity.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
        RecyclerView rows = f.getView().findViewById(R.id.recycler_view);
        settle(rows);
        return rows;
    }

    /** Each row's picking code, with " WIP" or " Confirm" when that mark shows. */
    private static List<String> codes(RecyclerView rows) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns only attached, laid-out holders, so a row
            // outside the laid-out area would give null here.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // For example a row with only wipTxt visible gives "PK-0004 WIP", one with neither
            // mark just "PK-0004".
            codes.add(((TextView) row.findViewById(R.id.txtDocCode)).getText()
                    + (row.findViewById(R.id.wipTxt).getVisibility() == View.VISIBLE ? " WIP" : "")
                    + (row.findViewById(R.id.confirmTxt).getVisibility() == View.VISIBLE ? " Confirm" : ""));
        }
        return codes;
    }

    @Test
    public void pickingTabListsTheTakenPickingsAndTheUnsyncTabThoseWithPickedLines() throws Exception {
        signIn(url);
        Context context = ApplicationProvider.getApplicationContext();
        // PK-0003 is bob's, PK-0005 kim's: the sample data goes to the device whole, as the server holds it.
        SampleData.row(context, "picking_trans", "picking_code", "PK-0003", "mode", "2", "item_id", "1", "picked_total_qty", "24");
        SampleData.row(context, "mobile_sync", "doc_type", "PI", "doc_id", "3");
        SampleData.row(context, "picking_trans", "picking_code", "PK-0004", "mode", "0", "item_id", "2", "picked_total_qty", "24");
        PickingsActivity activity = show(Robolectric.buildActivity(PickingsActivity.class).setup().get());
        // The free pickings (status 0) stay off the list; a picked one is in progress until confirmed.
        assertEquals(List.of("PK-0004 WIP", "PK-0003 Confirm", "PK-0005"), codes(rows(activity, PickingsFragment.class)));

        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Idling creates the fragment for tab index 1 before it is looked up.
        ShadowLooper.idleMainLooper();
        // Only the two pickings with picked lines appear here; PK-0005 has none.
        assertEquals(List.of("PK-0004 WIP", "PK-0003 Confirm"), codes(rows(activity, UnSyncPickingsFragment.class)));
    }

    @Test
    public void deletingAnUnsyncedPickingDropsItsPickedLines() throws Exception {
        signIn(url);
        // One picked line on PK-0004 is all this test adds, so it is the only unsync row.
        SampleData.row(ApplicationProvider.getApplicationContext(), "picking_trans", "picking_code", "PK-0004", "mode", "0", "item_id", "2", "picked_total_qty", "24");
        PickingsActivity activity = show(Robolectric.buildActivity(PickingsActivity.class).setup().get());
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // The delete button of the first unsync row opens a confirmation, accepted through its
        // positive button.
        rows(activity, UnSyncPickingsFragment.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The unsync tab is empty once the picked line is gone.
        assertEquals(0, rows(activity, UnSyncPickingsFragment.class).getAdapter().getItemCount());
        // PK-0004 stays on the picking tab but loses its WIP mark; PK-0003 shows no Confirm since
        // this test adds no sync entry for it.
        assertEquals(List.of("PK-0004", "PK-0003", "PK-0005"), codes(rows(activity, PickingsFragment.class)));
    }

    @Test
    public void rowsOpenThePickingScreenReadOnlyOnceConfirmed() throws Exception {
        signIn(url);
        // The sync entry for doc 3 marks PK-0003 as confirmed, so its row should open read-only.
        SampleData.row(ApplicationProvider.getApplicationContext(), "mobile_sync", "doc_type", "PI", "doc_id", "3");
        PickingsActivity activity = show(Robolectric.buildActivity(PickingsActivity.class).setup().get());
        RecyclerView rows = rows(activity, PickingsFragment.class);
        // Row 0 is PK-0004; getNextStartedActivity hands back the fired intent without starting
        // it, so the test builds PickingActivity from it.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4 false", open.getStringExtra("id") + " " + open.getBooleanExtra("ViewOnly", false));
        PickingActivity picking = show(Robolectric.buildActivity(PickingActivity.class, open).setup().get());
        // The header shows the code, the picking's two invoice codes joined with ", " and 3 in the
        // pending label.
        assertEquals("PK-0004|INV-2026-0150, INV-2026-0160|3", text(picking, R.id.docCode) + "|"
                + text(picking, R.id.ordersLbl) + "|" + text(picking, R.id.pendingLbl));
        assertEquals(View.VISIBLE, picking.findViewById(R.id.saveBtn).getVisibility());

        // Row 1 is the confirmed PK-0003: it opens with ViewOnly true, hiding save and showing
        // revert.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("3 true", open.getStringExtra("id") + " " + open.getBooleanExtra("ViewOnly", false));
        picking = show(Robolectric.buildActivity(PickingActivity.class, open).setup().get());
        assertEquals(View.GONE, picking.findViewById(R.id.saveBtn).getVisibility());
        assertEquals(View.VISIBLE, picking.findViewById(R.id.revertBtn).getVisibility());
    }

    /**
     * Reads the server's mobile_picking rows and returns picker_code of the row whose id matches;
     * get() throws when no row has that id, and the callers compare with "alice".equals so a null
     * picker does not throw.
     */
    private static String picker(String id) {
        return BackOffice.rows("mobile_picking").stream().filter(p -> id.equals(p.get("id"))).findFirst().get().get("picker_code");
    }
}
