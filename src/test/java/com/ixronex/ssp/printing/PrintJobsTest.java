package com.ixronex.ssp.printing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelUuid;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.printing.billing.collection.PrintCollectionActivity;
import com.ixronex.ssp.printing.billing.creditnote.PrintVanCNActivity;
import com.ixronex.ssp.printing.billing.deliveryorder.PrintVanDOActivity;
import com.ixronex.ssp.printing.billing.salesreturn.PrintVanSRActivity;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.util.PrinterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Prints the sample documents from their print screens, as a user does, to each printer type the
 * app supports: a network ESC/P printer (a local socket), a Bluetooth printer (Robolectric's) and
 * a PDF file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class PrintJobsTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    /** Lets the print task end on this test's main thread, before the next test's screen opens. */
    @After
    public void finishPrinting() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> !(dialog instanceof ProgressDialog) || !dialog.isShowing());
    }

    @Test
    public void invoicePrintsToNetworkPrinter() throws Exception {
        String text = printToNetwork(PrintInvoiceActivity.class, "doInvHdrId", "1");
        assertTrue(text.startsWith("\u001b@"));
        assertTrue(text.contains("No.     : INV-2026-0101      Date: 05/10/2026"));
        assertTrue(text.contains("1 DRK-001        Sunrise Cola 330ml"));
        assertTrue(text.contains("Total                                     262.88"));
        assertTrue(text.contains("TWO HUNDRED SIXTY TWO AND CENTS EIGHTY EIGHT"));
        await(() -> new CallCardV2Db(RuntimeEnvironment.getApplication()).getInvPrintCount("1") == 2);
    }

    @Test
    public void creditNotePrintsToNetworkPrinter() throws Exception {
        String text = printToNetwork(PrintVanCNActivity.class, "doInvHdrId", "1");
        assertTrue(text.contains("CREDIT NOTE"));
        assertTrue(text.contains("No.     : CN-2026-0009"));
        assertTrue(text.contains("Total                                     120.00"));
    }

    @Test
    public void deliveryOrderPrintsToNetworkPrinter() throws Exception {
        String text = printToNetwork(PrintVanDOActivity.class, "doInvHdrId", "2");
        assertTrue(text.contains("DELIVERY ORDER"));
        assertTrue(text.contains("DO-2026-0150"));
        assertTrue(text.contains("Mineral Water 1.5L"));
    }

    @Test
    public void deliveryOnBehalfPrintsToNetworkPrinter() throws Exception {
        String text = printToNetwork(PrintVanDOBActivity.class, "doInvHdrId", "3");
        assertTrue(text.contains("Mega Mart Sdn Bhd"));
        assertTrue(text.contains("DRK-001        Sunrise Cola 330ml"));
        assertTrue(text.contains("10 CTN"));
    }

    @Test
    public void salesReturnPrintsToNetworkPrinter() throws Exception {
        String text = printToNetwork(PrintVanSRActivity.class, "salesRetHdrId", "1");
        assertTrue(text.contains("SALES RETURN"));
        assertTrue(text.contains("No.     : SRB1-00002"));
        assertTrue(text.contains("1 SNK-001"));
        assertTrue(text.contains("Reason: Expired"));
        assertTrue(text.contains("Total                                      67.84"));
    }

    @Test
    public void stockBalanceReportPrintsToNetworkPrinter() throws Exception {
        String text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn);
        assertTrue(text.contains("STOCK BALANCE BY ITEM FOR VAN-A"));
        assertTrue(text.contains("DRK-001 Sunrise Cola 330ml"));
        assertTrue(text.contains("TOTAL COST :      5913.60"));
    }

    @Test
    public void invoicePrintsToPdfFile() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moPrintPdf", "IN");

        Activity screen = open(PrintInvoiceActivity.class, "doInvHdrId", "1");
        choose(screen, PrinterType.PDF);
        screen.findViewById(R.id.btnPrint).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "Rallevia");
        await(() -> new CallCardV2Db(screen).getInvPrintCount("1") == 2);
        File[] pdfs = folder.listFiles((dir, name) -> name.startsWith("INV-2026-0101-") && name.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));
    }

    @Test
    public void collectionPrintsToBluetoothPrinter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Printer");
        UUID serial = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        shadowOf(device).setUuids(new ParcelUuid[] {new ParcelUuid(serial)});
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        shadowOf(device.createRfcommSocketToServiceRecord(serial)).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                received.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                received.write(b, off, len);
            }

            @Override
            public void flush() {
            }
        });

        Activity screen = open(PrintCollectionActivity.class, "debtorPaymentHdrId", "1");
        choose(screen, PrinterType.BLUETOOTH_THERMAL);
        screen.findViewById(R.id.btnPrint).performClick();

        await(() -> new CallCardV2Db(screen).getDebtorPaymentPrintCount(screen, "1") == 1);
        String text = received.toString(StandardCharsets.US_ASCII);
        assertTrue(text.contains("OFFICIAL RECEIPT"));
        assertTrue(text.contains("No.     : ORA1-00003"));
        assertTrue(text.contains("200.00"));
        assertTrue(text.contains("TWO HUNDRED"));
    }

    /** Prints a document from its screen to a network printer on this machine; the text it got. */
    public static String printToNetwork(Class<? extends Activity> screenClass, String key, String id) throws Exception {
        return printToNetwork(screenClass, key, id, R.id.btnPrint);
    }

    private static String printToNetwork(Class<? extends Activity> screenClass, String key, String id, int printButton) throws Exception {
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<String> received = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket s = printer.accept()) {
                    return new String(s.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
                }
            });
            Activity screen = open(screenClass, key, id);
            choose(screen, PrinterType.WIFI_ESCP);
            ((EditText) screen.findViewById(R.id.txt_printer_ip)).setText("127.0.0.1");
            ((EditText) screen.findViewById(R.id.txt_printer_port)).setText(String.valueOf(printer.getLocalPort()));
            screen.findViewById(printButton).performClick();
            String text = received.get(60, TimeUnit.SECONDS);
            return text;
        }
    }

    private static Activity open(Class<? extends Activity> screen, String key, String id) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, id)).setup().get();
    }

    private static void choose(Activity screen, PrinterType type) {
        Spinner types = screen.findViewById(R.id.spinnerPrinterType);
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i) == type) {
                types.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the print task's work shows, at most a minute. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
