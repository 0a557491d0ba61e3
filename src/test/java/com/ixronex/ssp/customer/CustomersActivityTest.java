/*
 * Drives CustomersActivity and its CustomersFragment on the sample data. The list shows the four
 * division 1 customers, and a tapped row starts CustomerActivity with the customer id. The filter
 * test uses pick to choose a row in each of two category pickers, applies the form, and waits for
 * the list to shrink to the one customer in both categories.
 */
package com.ixronex.ssp.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer list shows the division's synced customers and opens the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class CustomersActivityTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheDivisionsCustomersAndOpensTheTappedOne() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());

        CustomersActivity activity = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        // The fragment is looked up only after the main looper has run, so that it is attached
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        CustomersFragment fragment = (CustomersFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(CustomersFragment.class::isInstance).findFirst().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(fragment.getView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        // All four sample customers are in division 1; C0001 comes first.
        assertEquals(4, list.getAdapter().getItemCount());
        // The tap's intent must name CustomerActivity and carry id 1 as a string under the
        // customer content URI key.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra(CustomerModel.CONTENT_URI.toString()));
    }

    /** Opens the picker that the filter's add button starts, taps the row of the given code and hands its result back. */
    private static void pick(CustomersActivity customers, Runnable addButton, String code) throws Exception {
        // The add button starts a picker for a result. The helper builds the activity class named
        // in that intent, so the picker runs with the extras it was given.
        addButton.run();
        Intent picker = shadowOf(customers).getNextStartedActivityForResult().intent;
        android.app.Activity activity = Robolectric.buildActivity(
                Class.forName(picker.getComponent().getClassName()).asSubclass(android.app.Activity.class), picker).setup().get();
        RecyclerView list = activity.findViewById(com.ixronex.ssp.activities.R.id.recycler_view);
        PurchaseOrdersActivityTest.settle(list);
        // Every row whose code label equals code is clicked. The picker's result intent is then
        // delivered back as RESULT_OK, and the looper is idled so the fragment takes it in.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (code.equals(((android.widget.TextView) row.findViewById(com.ixronex.ssp.activities.R.id.codeLbl)).getText().toString())) {
                row.performClick();
            }
        }
        shadowOf(customers).receiveResult(picker, android.app.Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void narrowsTheListByTheCategories1And2PickedInTheFilter() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        CustomersActivity activity = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CustomersFragment fragment = (CustomersFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(CustomersFragment.class::isInstance).findFirst().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(fragment.getView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);

        // General trade (C0001, C0003, C0004) and urban (C0001, C0002) leave C0001 alone.
        // The filter dialog's add and search buttons call these (the dialog is left out: once shown, its form observer
        // keeps redrawing it and the main looper never settles under Robolectric).
        pick(activity, fragment::addCategory1, "GT");
        pick(activity, fragment::addCategory2, "URB");
        fragment.applyForm();
        shadowOf(Looper.getMainLooper()).idle();
        // The filtered list loads asynchronously, so this polls for up to about five seconds until
        // the list holds one item.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A layout pass binds the new rows, so findViewHolderForAdapterPosition returns a holder
        // for position 0 rather than null.
        list.layout(0, 0, 480, 1600);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The one row left is customer 1, the only customer in both picked categories.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra(CustomerModel.CONTENT_URI.toString()));
    }
}
