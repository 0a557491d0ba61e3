/*
 * Drives the Calculator activity through its on-screen keys under Robolectric and reads the
 * display, checking that a dot typed with no digits counts as zero once an operator follows it.
 */
package com.ixronex.ssp.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixronex.ssp.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quantity calculator's keys. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    @Test
    public void aLoneDotBeforeAnOperatorCountsAsZero() {
        Calculator screen = Robolectric.buildActivity(Calculator.class).setup().get();

        screen.findViewById(R.id.dot).performClick();
        screen.findViewById(R.id.plus).performClick();
        screen.findViewById(R.id.digit2).performClick();
        screen.findViewById(R.id.equal).performClick();

        // Dot, plus, 2, equal works out as 0 + 2, which the display shows with three decimals as
        // 2.000.
        assertEquals("2.000", ((TextView) screen.findViewById(R.id.calcDialogDisplay)).getText().toString());
    }
}
