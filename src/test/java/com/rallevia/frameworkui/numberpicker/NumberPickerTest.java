/*
 * Creates a frameworkui NumberPicker in code and checks its increment and decrement buttons, the
 * lower bound at zero, and that disabling the picker hides the increment button.
 */
package com.rallevia.frameworkui.numberpicker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.rallevia.frameworkui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void buttonsStepTheQuantityAndNeverGoBelowZero() {
        NumberPicker picker = new NumberPicker(ApplicationProvider.<Application>getApplicationContext());
        // The picker is not inflated from XML, so onFinishInflate is called by hand before its
        // buttons are looked up.
        picker.onFinishInflate();
        Button decr = (Button) picker.getChildAt(0);
        View incr = picker.findViewById(R.id.incr_btn);

        incr.performClick();
        assertEquals("1", picker.getText());
        incr.performClick();
        assertEquals("2", picker.getText());

        picker.setText("2.5");
        // Each click steps by one whole unit, so 2.5 becomes 1.5.
        decr.performClick();
        assertEquals("1.5", picker.getText());

        picker.setText("0.5");
        decr.performClick();
        // 0.5 minus 1 would fall below zero, and the picker shows an empty text rather than 0 or
        // -0.5.
        assertEquals("", picker.getText());

        picker.setEnabled(false);
        assertEquals(View.GONE, incr.getVisibility());
    }
}
