package com.ixronex.ssp.stock.picking;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static com.ixronex.ssp.stock.count.StkCountsActivityTest.show;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.stock.picking.assign.AssignPickingsFragment;
import com.ixronex.ssp.sync.SyncViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import ssp.server.BackOffice;

/**
 * Picking assignment through the back office: the assign tab lists the open pickings and the
 * user's own; taking a free one makes the user its picker on the server and syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class PickingsActivityTest {
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        url = BackOffice.start();
    }

    @AfterClass
    public static void stopServer() {
        BackOffice.stop();
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /** Signs the app in to the stand-in back office as alice, as the sync screen stores it. */
    public static void signIn(String url) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        SampleData.load(context);
        context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
    }

    @Test
    public void assignTabTakesAFreePickingOnTheServer() throws Exception {
        signIn(url);
        PickingsActivity activity = show(Robolectric.buildActivity(PickingsActivity.class).setup().get());
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        Fragment assign = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssignPickingsFragment).findFirst().get();
        RecyclerView rows = assign.getView().findViewById(R.id.recycler_view);
        settle(rows);
        assertEquals(2, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SyncViewModel sync = new ViewModelProvider(activity).get(SyncViewModel.class);
        for (int i = 0; i < 100 && !"alice".equals(picker("1")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 100 && (ReflectionHelpers.getField(sync, "syncTask") == null
                || ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(sync, "syncTask")).getStatus() != AsyncTask.Status.FINISHED); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("alice", picker("1"));
    }

    private static String picker(String id) {
        return BackOffice.rows("srv_picking").stream().filter(p -> id.equals(p.get("id"))).findFirst().get().get("picker_code");
    }
}
