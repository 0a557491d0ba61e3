/*
 * Checks MenuOptionItemAdapter with two items: one with an icon and no value, one with a value and
 * no icon. The drop-down row shows the label and the very drawable passed in. The closed row hides
 * the image view when the item has no icon. getItem and getCount read the list given to the
 * constructor.
 */
package com.ixronex.ssp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuOptionItemAdapterTest {
    @Test
    public void dropDownShowsLabelAndIconAndRowHidesMissingIcon() {
        Application ctx = ApplicationProvider.getApplicationContext();
        ColorDrawable icon = new ColorDrawable(Color.BLUE);
        MenuOptionItemAdapter adapter = new MenuOptionItemAdapter(ctx, R.layout.menu_icon_dropdown, Arrays.asList(
                new MenuOptionItem("All", null, icon), new MenuOptionItem("Stock", "S", null)));
        FrameLayout parent = new FrameLayout(ctx);

        View drop = adapter.getDropDownView(0, null, parent);
        assertEquals("All", ((TextView) drop.findViewById(R.id.mode_row)).getText().toString());
        assertSame(icon, ((ImageView) drop.findViewById(R.id.imageview)).getDrawable());

        View row = adapter.getView(1, null, parent);
        // Item 1 has a null drawable, so its image view is GONE rather than left empty.
        assertEquals(View.GONE, row.findViewById(R.id.imageview).getVisibility());
        assertEquals("S", adapter.getItem(1).getValue());
        assertEquals(2, adapter.getCount());
    }
}
