/*
 * Inflates the catalog_thumbnail layout and checks that the NumberPicker with id order_qty_1 keeps
 * its text across a saved and restored view hierarchy state.
 */
package com.ixronex.ssp.widgets;

import static org.junit.Assert.assertEquals;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronex.ssp.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void aPickerWithAnIdSavesAndRestoresItsText() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.catalog_thumbnail, null);
        NumberPicker picker = root.findViewById(R.id.order_qty_1);
        picker.setText("7");

        // What an activity does with its views on rotation.
        SparseArray<Parcelable> state = new SparseArray<>();
        // Android saves view state only for views that have an id. The text is cleared before the
        // restore, so the test passes only if the restore puts 7 back.
        picker.saveHierarchyState(state);
        picker.setText("");
        picker.restoreHierarchyState(state);

        assertEquals("7", picker.getText());
    }
}
