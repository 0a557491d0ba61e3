/*
 * Puts InputFilterMinMax(0, 15) on a real EditText and checks that a key which takes the value out
 * of that range is refused.
 */
package com.ixronex.ssp.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A discount box limited to 0..15. */
@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {
    @Test
    public void aKeyThatPassesTheMaximumIsRefused() {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        box.setFilters(new InputFilter[]{new InputFilterMinMax(0d, 15d)});
        box.setText("1");

        // Appending 8 to 1 would give 18, which is above 15, so the text stays 1.
        box.append("8");

        assertEquals("1", box.getText().toString());
    }
}
