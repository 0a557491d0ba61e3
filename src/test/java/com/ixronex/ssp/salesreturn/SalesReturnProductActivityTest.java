/*
 * Drives SalesReturnProductActivity under Robolectric with sample data loaded, and checks the
 * product shown for a sales return line. One test starts the screen with the Barcode extra,
 * expects it to start ProductUomsActivity for a result, and answers with item id "1". The other
 * test puts a line into MyApplication.SALES_DETAIL_LIST and opens the screen on that line's UUID.
 * Both tests expect item 1 to show as DRK-001.
 */
package com.ixronex.ssp.salesreturn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.SalesRetDtlModel;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.product.uom.ProductUomsActivity;
import com.ixronex.ssp.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A sales return line on the product screen: a new line takes its product, a stored line opens with its own. */
@RunWith(RobolectricTestRunner.class)
public class SalesReturnProductActivityTest {
    @Test
    public void scannedProductIsSetOnANewLine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Loads the sample data before the screen is built; the DRK-001 code checked below is
        // expected to come from it.
        SampleData.load(app);
        Intent start = new Intent(app, SalesReturnProductActivity.class).putExtra("Barcode", true);
        Activity screen = Robolectric.buildActivity(SalesReturnProductActivity.class, start).setup().get();
        // Runs the work that setup posted to the main looper, so the activity the screen starts is
        // recorded before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // Holds the intent the screen started for a result; its component has to be the product
        // picker.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ProductUomsActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Hands RESULT_OK with ItemId "1" back to the screen, as the picker would, and idles the
        // looper again so anything the result posted runs before the assertion.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ItemId", "1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("DRK-001", ((TextView) screen.findViewById(R.id.product_code)).getText().toString());
    }

    @Test
    public void storedLineOpensWithItsProductAndQuantity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        Map<String, String> line = new HashMap<>();
        line.put("UUID", "line-1");
        line.put("item_id", "1");
        line.put("qty", "4");
        // Replaces the static list with a fresh one holding only this line, so lines left by
        // earlier tests cannot match.
        MyApplication.SALES_DETAIL_LIST = new ArrayList<>();
        MyApplication.SALES_DETAIL_LIST.add(line);
        // The extra's key is the content URI's string and its value is the line's UUID, which must
        // equal the "UUID" entry put into the list above.
        Intent start = new Intent(app, SalesReturnProductActivity.class).putExtra(SalesRetDtlModel.CONTENT_URI.toString(), "line-1");
        Activity screen = Robolectric.buildActivity(SalesReturnProductActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("DRK-001", ((TextView) screen.findViewById(R.id.product_code)).getText().toString());
        // The quantity field shows the stored qty "4" exactly as text.
        assertEquals("4", ((TextView) screen.findViewById(R.id.prd_qty)).getText().toString());
    }
}
