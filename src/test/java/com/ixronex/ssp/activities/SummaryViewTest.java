/*
 * Builds the home screen's Summary menu under Robolectric, clicks the second view of its layout
 * and checks that this starts the sales summary screen with the type extra "w".
 */
package com.ixronex.ssp.activities;

import android.view.ViewGroup;

import com.ixronex.ssp.summary.sales.SalesSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's Summary menu opens the sales order summary. */
@RunWith(RobolectricTestRunner.class)
public class SummaryViewTest {
    @Test
    public void salesButtonOpensTheSalesOrderSummary() {
        SummaryView screen = Robolectric.buildActivity(SummaryView.class).setup().get();
        // The content frame's first child is the inflated layout root. The button is picked by its
        // position in that root, so reordering the layout's children changes which view gets
        // clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        android.content.Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SalesSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w", next.getStringExtra("type"));
    }
}
