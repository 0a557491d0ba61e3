/*
 * Prints sample documents through the legacy print screens and checks the raw text received on a
 * socket the test opens. print opens a one-connection server socket on the loopback address and
 * picks the network ESC/P printer type on the screen. It then types that socket's address and port
 * and presses print, while a background thread collects everything sent. The assertions look for
 * headings, names, codes and totals in the received text.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.util.PrinterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy print screens, as the older document screens open them, print their document to a
 * network ESC/P printer on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPrintScreensTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void invoicePrints() throws Exception {
        // The extra key names the header the screen prints; invoices, delivery orders and credit
        // notes use doInvHdrId, while returns and collections use their own keys.
        String text = print(PrintInvoiceActivity.class, "doInvHdrId", "1");
        assertTrue(text.contains("TAX INVOICE"));
        assertTrue(text.contains("DRK-001 Sunrise Cola 330ml"));
        // The spaces are part of the printed column layout, so this also checks alignment.
        assertTrue(text.contains("TOTAL(Inc.GST)MYR      262.88"));
    }

    @Test
    public void deliveryOrderPrints() throws Exception {
        String text = print(PrintVanDOActivity.class, "doInvHdrId", "2");
        assertTrue(text.contains("DELIVERY ORDER"));
        assertTrue(text.contains("Kedai Runcit Ah Seng"));
        assertTrue(text.contains("Mineral Water 1.5L"));
    }

    @Test
    public void deliveryOnBehalfPrints() throws Exception {
        String text = print(PrintVanDOBActivity.class, "doInvHdrId", "3");
        assertTrue(text.contains("Mega Mart Sdn Bhd"));
        assertTrue(text.contains("DRK-001        Sunrise Cola 330ml"));
    }

    @Test
    public void creditNotePrints() throws Exception {
        String text = print(PrintVanCNActivity.class, "doInvHdrId", "1");
        assertTrue(text.contains("CREDIT NOTE"));
        assertTrue(text.contains("Mini Market Siti"));
        assertTrue(text.contains("TOTAL(Inc.GST)MYR      117.02"));
    }

    @Test
    public void salesReturnPrints() throws Exception {
        String text = print(PrintVanSRActivity.class, "salesRetHdrId", "1");
        assertTrue(text.contains("SALES RETURN"));
        assertTrue(text.contains("SRB1-00002"));
        assertTrue(text.contains("SNK-001"));
    }

    @Test
    public void collectionPrints() throws Exception {
        String text = print(PrintCollectionActivity.class, "debtorPaymentHdrId", "1");
        assertTrue(text.contains("OFFICIAL RECEIPT"));
        assertTrue(text.contains("ORA1-00003"));
        assertTrue(text.contains("TWO HUNDRED"));
    }

    /** Prints from the screen to a network printer on this machine; the text the printer got. */
    private static String print(Class<? extends Activity> type, String key, String id) throws Exception {
        // Port 0 lets the system choose a free port. The socket is bound to loopback with a
        // backlog of one, and try-with-resources closes it even if the screen never connects.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Accepting and reading run on another thread because the screen sends while this
            // thread drives the looper; readAllBytes returns only once the sender closes the
            // connection.
            Future<String> received = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket s = printer.accept()) {
                    return new String(s.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
                }
            });
            Activity screen = Robolectric.buildActivity(type, new Intent().putExtra(key, id)).setup().get();
            Spinner types = screen.findViewById(R.id.spinnerPrinterType);
            // Selects the entry that is the WIFI_ESCP constant itself, matched by reference.
            for (int i = 0; i < types.getCount(); i++) {
                if (types.getItemAtPosition(i) == PrinterType.WIFI_ESCP) {
                    types.setSelection(i);
                }
            }
            // Runs any selection handling the spinner posted before the address and port are
            // typed.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) screen.findViewById(R.id.txt_printer_ip)).setText("127.0.0.1");
            ((EditText) screen.findViewById(R.id.txt_printer_port)).setText(String.valueOf(printer.getLocalPort()));
            screen.findViewById(R.id.btnPrint).performClick();
            // Runs at most 600 rounds, each moving the main looper's clock 100 ms ahead and
            // sleeping 50 ms, so about 30 s of real time. It ends as soon as the text has arrived.
            for (int i = 0; i < 600 && !received.isDone(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // If nothing has come within one more second, get throws and the test fails.
            return received.get(1, TimeUnit.SECONDS);
        }
    }
}
