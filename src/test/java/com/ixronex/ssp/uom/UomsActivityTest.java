/*
 * Fills a uom table through SyncDb sync commands, then opens UomsActivity with a none entry
 * allowed and id 3 excluded. It waits for the list, lays it out so rows exist, and checks that the
 * rows are the none entry, then CTN, then PCS. Tapping CTN must return RESULT_OK with code "CTN".
 */
package com.ixronex.ssp.uom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.DbUtil;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SyncDb;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.sync.api.SyncCommandPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The UOM picker lists the synced UOMs, less the excluded ones, and hands back the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class UomsActivityTest {
    @Test
    public void listsSyncedUomsWithANoneEntryAndReturnsTheTappedOne() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The database factory is reset and SFADatabase initialised before the uom table is
        // created, so the table lands in the connection the activity later reads.
        UserDatabaseFactory.resetInstance();
        SFADatabase.init(true);
        new DbUtil().getDbConnection(context).execSQL("CREATE TABLE uom (id INTEGER PRIMARY KEY, code TEXT, description TEXT)");
        SyncDb syncDb = new SyncDb(context);
        String[][] uoms = {{"1", "PCS", "Pieces"}, {"2", "CTN", "Carton"}, {"3", "BOX", "Box"}};
        for (String[] u : uoms) {
            // Each command is built as sync JSON: the download id and row id equal the UOM id, the
            // action is 1, and "data" holds the column values. It is then applied with the uom
            // table's columns.
            SyncCommandPayload command = new Gson().fromJson("{\"mobile_download_id\":" + u[0] + ",\"name\":\"uom\",\"action\":1,\"id\":" + u[0]
                    + ",\"data\":{\"id\":\"" + u[0] + "\",\"code\":\"" + u[1] + "\",\"description\":\"" + u[2] + "\"}}", SyncCommandPayload.class);
            syncDb.executeCommand(command, syncDb.getTableColumns("uom"));
        }
        // Makes AsyncTask work run inline on the calling thread, so the list load does not depend
        // on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // "AllowNone" adds a no-value entry, and "ExcludeIds" removes BOX (id 3). That leaves 1 +
        // 2 = 3 rows.
        Intent intent = new Intent(context, UomsActivity.class).putExtra("AllowNone", true).putExtra("ExcludeIds", new String[] {"3"});
        ActivityController<UomsActivity> controller = Robolectric.buildActivity(UomsActivity.class, intent).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits up to 500 rounds of 10 ms for the adapter to exist and hold 3 items.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and laying the list out at 480 × 800 makes it create its row views, which
        // getChildAt depends on.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is the none entry and shows the no_value string.
        assertEquals(context.getString(R.string.no_value), ((TextView) list.getChildAt(0).findViewById(R.id.code)).getText().toString());
        TextView second = list.getChildAt(1).findViewById(R.id.code);
        TextView third = list.getChildAt(2).findViewById(R.id.code);
        assertEquals("CTN,PCS", second.getText() + "," + third.getText());

        // Row 1 is CTN, so tapping it should hand back "CTN" as the result.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("CTN", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
