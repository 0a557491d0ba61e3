/*
 * Fills a frameworkui SpinnerAdapter with two label/value items and attaches it to a Spinner. It
 * checks that the selection gives back the item's value while the item and drop-down views show
 * its label.
 */
package com.rallevia.frameworkui.spinner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerAdapterTest {

    @Test
    public void showsLabelsAndHandsBackTheSelectedValue() {
        Application context = ApplicationProvider.getApplicationContext();
        SpinnerAdapter<Integer> adapter = new SpinnerAdapter<>(context);
        adapter.add(new SpinnerItem<>("Pending", 1));
        adapter.add(new SpinnerItem<>("Complete", 5));
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(adapter);

        // Position 1 is the second item added, Complete, whose value is 5.
        spinner.setSelection(1);

        SpinnerItem<?> item = (SpinnerItem<?>) spinner.getSelectedItem();
        assertEquals(5, item.getValue());
        assertEquals("Complete", ((TextView) adapter.getView(1, null, spinner)).getText().toString());
        assertEquals("Pending", ((TextView) adapter.getDropDownView(0, null, spinner)).getText().toString());
    }
}
