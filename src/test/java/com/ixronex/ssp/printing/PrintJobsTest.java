package com.ixronex.ssp.printing;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Prints the sample documents from their print screens, as a user does, to the printer types the
 * app supports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class PrintJobsTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void invoicePrintsToNetworkPrinter() throws Exception {
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<String> received = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket s = printer.accept()) {
                    return new String(s.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
                }
            });
            PrintInvoiceActivity screen = Robolectric.buildActivity(PrintInvoiceActivity.class,
                    new Intent().putExtra("doInvHdrId", "1")).setup().get();
            ((EditText) screen.findViewById(R.id.txt_printer_ip)).setText("127.0.0.1");
            ((EditText) screen.findViewById(R.id.txt_printer_port)).setText(String.valueOf(printer.getLocalPort()));
            screen.findViewById(R.id.btnPrint).performClick();

            String text = received.get(60, TimeUnit.SECONDS);
            assertTrue(text.contains("INV-2026-0101"));
            assertTrue(text.contains("Sunrise Cola 330ml"));
            assertTrue(text.contains("262.88"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, new CallCardV2Db(screen).getInvPrintCount("1"));
        }
    }
}
