package com.ixronex.ssp.einvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import ssp.server.BackOffice;

/** The e-invoice list, fed by the back office's stand-in, filtered from a picked date, opens the chosen e-invoice. */
@RunWith(RobolectricTestRunner.class)
public class EInvoicesActivityTest {
    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void listFromPickedDateShowsTheEInvoiceAndOpensIt() throws Exception {
        String url = BackOffice.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.USERNAME = "alice";

        ActivityController<EInvoicesActivity> list = Robolectric.buildActivity(EInvoicesActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        await(() -> false, 2);
        assertEquals(0, rows.getAdapter().getItemCount());

        list.get().findViewById(R.id.def_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 9, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows.getChildCount() > 0 && "INV-2026-0101".contentEquals(((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.docCode)).getText()), 60);
        TextView custName = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.custName);
        assertEquals("Kedai Runcit Ah Seng", custName.getText().toString());

        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Intent opened = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(EInvoiceActivity.class.getName(), opened.getComponent().getClassName());
        EInvoiceActivity detail = Robolectric.buildActivity(EInvoiceActivity.class, opened).setup().get();
        await(() -> detail.findViewById(R.id.docCodeLbl) != null
                && "INV-2026-0101".contentEquals(((TextView) detail.findViewById(R.id.docCodeLbl)).getText()), 60);
        assertEquals("Kedai Runcit Ah Seng", ((TextView) detail.findViewById(R.id.cust_name_1_lbl)).getText().toString());
    }

    private static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
