/*
 * Opens each legacy pick list with the extras a document screen would pass, waits for its
 * background load, taps a row and reads the Bundle the screen returns under its model's
 * content-URI key. The static helpers open, rows, tap and result are shared with the other legacy
 * screen tests and are used in that order: result expects the tapped screen to have already
 * finished with RESULT_OK.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy pick lists as the document screens open them: each lists the downloaded rows and
 * hands the one the user taps back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPickListsTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void uomListReturnsTheTappedUomOfTheItem() throws Exception {
        // The item id goes under the item content-URI key; item 1 has two units, and index 1 picks
        // the second.
        Activity screen = open(UomListView.class, new Intent().putExtra(ItemModel.CONTENT_URI.toString(), "1"));
        ListView list = rows(screen, 2);
        tap(list, 1);
        assertEquals("2", result(screen, ItemUomModel.CONTENT_URI.toString()).getString("uom_id"));
    }

    @Test
    public void reasonListReturnsTheTappedReturnReason() throws Exception {
        // The extra names the kind of reason to list, here return reasons.
        Activity screen = open(ReasonListView.class, new Intent().putExtra(ReasonModel.CONTENT_URI.toString(), "Return"));
        ListView list = rows(screen, 1);
        tap(list, 0);
        assertEquals("2", result(screen, ReasonModel.CONTENT_URI.toString()).getString("id")); // DMG, listed before EXP
    }

    @Test
    public void projectListReturnsTheTappedProject() throws Exception {
        Activity screen = open(ProjectListView.class, new Intent());
        ListView list = rows(screen, 1);
        tap(list, 0);
        assertEquals("1", result(screen, ProjectModel.CONTENT_URI.toString()).getString("id"));
    }

    @Test
    public void currencyListReturnsTheTappedCurrency() throws Exception {
        Activity screen = open(CurrencyListView.class, new Intent());
        tap(rows(screen, 1), 0);
        assertEquals("1", result(screen, CurrencyModel.CONTENT_URI.toString()).getString("id"));
    }

    @Test
    public void taxGroupListReturnsTheTappedTaxGroup() throws Exception {
        Activity screen = open(TaxGroupListView.class, new Intent());
        tap(rows(screen, 3), 2); // after NONE and SST6
        assertEquals("2", result(screen, TaxGroupModel.CONTENT_URI.toString()).getString("id"));
    }

    @Test
    public void openBillsReturnTheCheckedBillsOfTheCustomer() throws Exception {
        Activity screen = open(OpenBillListView.class, new Intent()
                .putExtra(CustomerModel.CONTENT_URI.toString(), "1").putExtra("MultiSelect", true));
        ListView list = rows(screen, 2);
        // The screen's checkBox view is clicked, and the returned Ref holds both of the customer's
        // open bills joined by a comma.
        screen.findViewById(R.id.checkBox).performClick();
        screen.findViewById(R.id.btnAdd).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("INV-2026-0101,INV-2026-0150", result.getStringExtra("Ref"));
    }

    /**
     * Sets the activity class on the given intent in place, then runs create, start and resume;
     * the screen is not made visible.
     */
    static Activity open(Class<? extends Activity> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen's background load to fill its list with at least the given rows. */
    static ListView rows(Activity screen, int count) throws InterruptedException {
        // The legacy lists use either the platform list id or the app's listView id; the platform
        // id is tried first.
        ListView list = screen.findViewById(screen.findViewById(android.R.id.list) != null ? android.R.id.list : R.id.listView);
        // Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper so posted adapter
        // updates land, and stops once count rows exist.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // A load that never reaches count rows fails here instead of returning a short list.
        assertTrue(list.getAdapter() != null && list.getAdapter().getCount() >= count);
        return list;
    }

    static void tap(ListView list, int position) {
        // A ListView has no child views until measured and laid out; the 480 by 2000 box is tall
        // enough for the rows these tests tap.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        shadowOf(list).performItemClick(position);
    }

    static Bundle result(Activity screen, String key) {
        // A tapped pick list finishes itself, and result fails unless it did so with RESULT_OK.
        // The Bundle extra is null if the screen returned none under key.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getBundleExtra(key);
    }
}
