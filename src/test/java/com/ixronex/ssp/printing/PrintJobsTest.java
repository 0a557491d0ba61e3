package com.ixronex.ssp.printing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.billing.collection.PrintCollectionActivity;
import com.ixronex.ssp.printing.billing.creditnote.PrintVanCNActivity;
import com.ixronex.ssp.printing.billing.deliveryorder.PrintVanDOActivity;
import com.ixronex.ssp.printing.billing.salesreturn.PrintVanSRActivity;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.printing.billing.callcard.preview.PreviewPDFCallCardActivity;
import com.ixronex.ssp.printing.billing.callcard.preview.PreviewPDFCallCardDataSource;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerLocationModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.printing.billing.callcard.PrintCallCardActivity;
import com.ixronex.ssp.printing.billing.checkout.PrintCheckOutActivity;
import com.ixronex.ssp.printing.billing.consignment.PrintConsignmentActivity;
import com.ixronex.ssp.printing.billing.consignmentreturn.PrintConsignmentRetActivity;
import com.ixronex.ssp.printing.billing.stock.transfer.PrintStkTransferActivity;
import com.ixronex.ssp.util.PrinterType;
import com.ixronex.ssp.start.StartDriver;
import com.rallevia.frameworkui.spinner.SpinnerItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import ssp.server.BackOffice;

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
        System.clearProperty("robolectric.validateReceiverExportFlags");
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
        assertTrue(text.contains("Total                                     117.02"));
    }

    @Test
    public void deliveryOrderPrintsToNetworkPrinter() throws Exception {
        String text = printToNetwork(PrintVanDOActivity.class, "doInvHdrId", "2");
        assertTrue(text.contains("DELIVERY ORDER"));
        assertTrue(text.contains("DO-2026-0150"));
        assertTrue(text.contains("Mineral Water 1.5L"));
    }

    /** bob's van delivery order, saved from the customer screen through the start, prints with its salesman. */
    @Test
    public void vanDeliveryOrderSavedThroughTheStartPrintsItsSalesman() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "bob", "bob12345");
        app.tap("Home");
        app.login("bob", "bob12345");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0002");
        app.tap("btnVanDOrder");
        String[] crew = {"driverSpinner", "deliveryman1Spinner", "deliveryman2Spinner"};
        for (int i = 0; i < crew.length; i++) {
            ((Spinner) app.find(crew[i])).setSelection(i + 1);
        }
        app.tap("btnSave");
        app.tap("btnVanDOrder");
        app.tap("Order");
        app.tap("incr_btn");
        app.tap("Header");
        app.tap("btnSave");
        try {
            String text = printShown(app);
            assertTrue(text, text.contains("DELIVERY ORDER") && text.contains("Salesman: BOB"));
        } finally {
            BackOffice.stop();
        }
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

    /** Pairs a Bluetooth printer whose socket collects what is sent to it. */
    private static ByteArrayOutputStream pairedBluetoothPrinter() throws Exception {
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
        return received;
    }

    @Test
    public void collectionPrintsToBluetoothPrinter() throws Exception {
        ByteArrayOutputStream received = pairedBluetoothPrinter();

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

    @Test
    public void qrCodeOfATemplatePrintsOnBluetoothPrinter() throws Exception {
        ByteArrayOutputStream received = pairedBluetoothPrinter();
        // A receipt whose thermal header template, a van sales setting, prints its number as a QR code.
        SampleData.row(RuntimeEnvironment.getApplication(), "van_sales_settings", "code", "VAN_COL_HDR_80mm", "division_id", 0,
                "user_id", 1, "setting", "OFFICIAL RECEIPT\n<#START_QRCODE#>\n{DOC_CODE        }\n<#END_QRCODE#>\n<#END_FORM#>");

        Activity screen = open(PrintCollectionActivity.class, "debtorPaymentHdrId", "1");
        choose(screen, PrinterType.BLUETOOTH_THERMAL);
        // The printer keeps its connection for the next print, and Robolectric's has no remote device to compare
        // with: this test connects afresh and leaves no connection behind.
        ReflectionHelpers.setStaticField(com.ixronex.ssp.printing.printer.BluetoothPrinter.class, "mBluetoothSocket", null);
        try {
            screen.findViewById(R.id.btnPrint).performClick();
            await(() -> new CallCardV2Db(screen).getDebtorPaymentPrintCount(screen, "1") == 1);
        } finally {
            ReflectionHelpers.setStaticField(com.ixronex.ssp.printing.printer.BluetoothPrinter.class, "mBluetoothSocket", null);
        }
        String text = received.toString(StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("OFFICIAL RECEIPT"));
        // The symbol is stored (GS ( k, function 80) and then printed (GS ( k, function 81).
        assertTrue(text.matches("(?s).*\u001d\\(k..1P0ORA1-00003.*"));
        assertTrue(text.contains("\u001d(k\u0003\u00001Q0"));
    }

    /**
     * Keeps the connection whose interface the app has claimed, so that a test can read what it sends: Robolectric
     * makes the connection's outgoing pipe when the interface is claimed, after the device is opened.
     */
    @Implements(UsbDeviceConnection.class)
    public static class UsbConnectionClaimed extends ShadowUsbDeviceConnection {
        static volatile UsbDeviceConnection connection;
        @RealObject UsbDeviceConnection real;

        @Implementation
        @Override
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            boolean claimed = super.claimInterface(intf, force);
            connection = real;
            return claimed;
        }
    }

    @Test
    @Config(shadows = UsbConnectionClaimed.class)
    public void creditNotePrintsToUsbPrinter() throws Exception {
        // A receiver registered without an export flag is refused, as on an Android 14 device.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        usbInterface.setEndpoints(new Parcelable[] {new UsbEndpoint(1, 2, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "printer", 0, 0);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 7, 1, 2, "Maker", "Printer", "1.0",
                new UsbConfiguration[] {configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        UsbConnectionClaimed.connection = null;

        Activity screen = open(PrintVanCNActivity.class, "doInvHdrId", "1");
        choose(screen, PrinterType.USB_ESCP);
        screen.findViewById(R.id.btnPrint).performClick();

        await(() -> UsbConnectionClaimed.connection != null);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        java.io.InputStream sent = shadowOf(UsbConnectionClaimed.connection).getOutgoingDataStream();
        // Reads what the print task has sent so far on this thread, so the USB pipe never fills.
        BooleanSupplier read = () -> {
            try {
                while (sent.available() > 0) {
                    received.write(sent.read());
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return true;
        };
        await(() -> read.getAsBoolean() && received.toString(StandardCharsets.US_ASCII).contains("Total                                     117.02"));
        // The footer follows: read on until the print task ends.
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> read.getAsBoolean() && !(dialog instanceof ProgressDialog && dialog.isShowing()));
        assertTrue(received.toString(StandardCharsets.US_ASCII).contains("No.     : CN-2026-0009"));
    }

    @Test
    public void stockTransferPrintsToNetworkPrinter() throws Exception {
        SampleData.row(RuntimeEnvironment.getApplication(), "stk_transfer_hdr", "id", 1, "doc_code", "STA1-00001", "doc_date", "2026-12-16 00:00:00",
                "division_id", 1, "company_id", 1, "currency_id", 1, "reason_id", 2, "storekeeper_id", 1, "status", 1, "net_amt", 52.5, "net_local_amt", 52.5);
        SampleData.row(RuntimeEnvironment.getApplication(), "stk_transfer_dtl", "id", 1, "hdr_id", 1, "line_no", 1, "item_id", 1, "uom_id", 1,
                "uom_rate", 1, "uom_qty", 30, "qty", 30, "price", 1.75, "net_amt", 52.5, "net_local_amt", 52.5, "fr_location_id", 1, "to_location_id", 2);
        String text = printToNetwork(PrintStkTransferActivity.class, "stkTransferHdrId", "1");
        assertTrue(text.contains("STOCK TRANSFER"));
        assertTrue(text.contains("No.     : STA1-00001"));
        assertTrue(text.contains("Reason  : Damaged"));
        assertTrue(text.contains("WH           VAN-A          1 CTN    6 PCS"));
        await(() -> printed("stk_transfer_hdr") == 1);
    }

    @Test
    public void consignmentAndItsReturnPrintToNetworkPrinter() throws Exception {
        for (String kind : new String[] {"", "_ret"}) {
            SampleData.row(RuntimeEnvironment.getApplication(), "stk_consignment" + kind + "_hdr", "id", 2, "doc_code", "CG" + kind + "-00001",
                    "doc_date", "2026-12-16 00:00:00", "division_id", 1, "company_id", 1, "currency_id", 1, "customer_id", 1, "status", 1, "is_printed", 0,
                    "del_address_01", "No 12, Jalan Bukit Bintang", "net_amt", 17.5, "net_local_amt", 17.5);
            SampleData.row(RuntimeEnvironment.getApplication(), "stk_consignment" + kind + "_dtl", "id", 2, "hdr_id", 2, "line_no", 1, "item_id", 3,
                    "uom_id", 1, "uom_rate", 1, "uom_qty", 14, "qty", 14, "price", 1.25, "net_amt", 17.5, "net_local_amt", 17.5,
                    "fr_location_id", 2, "to_location_id", 1);
        }
        String text = printToNetwork(PrintConsignmentActivity.class, "id", "2");
        assertTrue(text.contains("CONSIGNMENT"));
        assertTrue(text.contains("No.     : CG-00001"));
        assertTrue(text.contains("Customer: C0001        Kedai Runcit Ah Seng"));
        assertTrue(text.contains("Deliver : No 12, Jalan Bukit Bintang"));
        assertTrue(text.contains("1 CTN    2 PCS"));
        assertTrue(text.contains("17.50"));
        await(() -> printed("stk_consignment_hdr") == 1);

        text = printToNetwork(PrintConsignmentRetActivity.class, "id", "2");
        assertTrue(text.contains("CONSIGNMENT RETURN"));
        assertTrue(text.contains("No.     : CG_ret-00001"));
        assertTrue(text.contains("Customer: C0001        Kedai Runcit Ah Seng"));
        assertTrue(text.contains("17.50"));
    }

    @Test
    public void checkOutPrintsToNetworkPrinter() throws Exception {
        SampleData.row(RuntimeEnvironment.getApplication(), "location_check_in", "id", 9, "customer_id", 2, "division_id", 1,
                "checkin_date", "2026-12-16 09:00:00", "checkout_date", "2026-12-16 09:40:00", "userfield_01", 3, "remark", "Back at 3pm");
        String text = printToNetwork(PrintCheckOutActivity.class, "id", "9");
        assertTrue(text.contains("CHECK OUT"));
        assertTrue(text.contains("Customer: C0002        Mega Mart Sdn Bhd"));
        assertTrue(text.contains("Reason  : CLS"));
        assertTrue(text.contains("Remark  : Back at 3pm"));
    }

    @Test
    public void callCardPrintsToNetworkPrinter() throws Exception {
        SampleData.row(RuntimeEnvironment.getApplication(), "call_card_hdr", "id", 1, "doc_code", "CCA1-00001", "doc_date", "2026-12-16 00:00:00",
                "customer_id", 1, "division_id", 1, "company_id", 1, "currency_id", 1, "order_type", "c", "status", 1, "is_printed", 0,
                "order_amt", 42, "order_local_amt", 42, "disc_amt", 0, "disc_local_amt", 0, "tax_amt", 2.52, "tax_local_amt", 2.52,
                "net_amt", 44.52, "net_local_amt", 44.52);
        SampleData.row(RuntimeEnvironment.getApplication(), "call_card_dtl", "id", 1, "hdr_id", 1, "line_no", 1, "item_id", 1, "uom_id", 1,
                "uom_rate", 1, "description", "Sunrise Cola", "order_qty", 1, "loose_order_qty", 24, "price", 42, "loose_price", 1.75, "order_amt", 42, "order_local_amt", 42,
                "disc_amt", 0, "disc_local_amt", 0, "tax_amt", 2.52, "tax_local_amt", 2.52, "net_amt", 44.52, "net_local_amt", 44.52, "tax_group_id", 1);
        String text = printToNetwork(PrintCallCardActivity.class, "ccHdrId", "1");
        assertTrue(text.contains("CALL CARD"));
        assertTrue(text.contains("No.     : CCA1-00001"));
        assertTrue(text.contains("Customer: C0001"));
        assertTrue(text.contains("1 DRK-001        Sunrise Cola 330ml"));
        assertTrue(text.contains("24 PCS               1.75          44.52"));
        assertTrue(text.contains("SST6                6         42.00         2.52"));
        await(() -> printed("call_card_hdr") == 1);
    }

    @Test
    public void callCardBeingEditedPreviewsAsPdfFile() throws Exception {
        Map<String, String> header = new HashMap<>();
        header.put(CustomerModel.CONTENT_URI + "/id", "1");
        header.put(CustomerModel.CONTENT_URI + "/term_id", "2");
        header.put(CustomerModel.CONTENT_URI + "/tax_group_id", "1");
        header.put(CallCardHdrModel.CONTENT_URI + "/company_id", "1");
        header.put(CurrencyModel.CONTENT_URI + "/id", "1");
        header.put(DivisionModel.CONTENT_URI + "/id", "1");
        header.put(CallCardHdrModel.CONTENT_URI + "/doc_code", "CCA1-00002");
        header.put(CallCardHdrModel.CONTENT_URI + "/doc_date", "2026-12-17 00:00:00");
        for (String amount : new String[] {"order_amt", "order_local_amt", "tax_amt", "tax_local_amt", "net_amt", "net_local_amt"}) {
            header.put(CallCardHdrModel.CONTENT_URI + "/" + amount, amount.startsWith("order") ? "42" : amount.startsWith("tax") ? "2.52" : "44.52");
        }
        Map<String, String> line = new HashMap<>(Map.of("item_id", "1", "uom_id", "1", "UOM_CODE", "PCS", "PRODUCT_CODE", "DRK-001",
                "PRODUCT_DESC", "Sunrise Cola 330ml", "order_qty", "24", "price", "1.75", "order_amt", "42", "tax_group_id", "1", "net_amt", "44.52"));
        MyApplication.CALLCARD_HEADER = header;
        MyApplication.CALLCARD_DETAIL_LIST = new Vector<>();
        MyApplication.SALES_DETAIL_LIST = new Vector<>(List.of(line));

        Robolectric.buildActivity(PreviewPDFCallCardActivity.class).setup();

        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        File[] pdfs = new File(Environment.getExternalStorageDirectory(), "Rallevia").listFiles((dir, name) -> name.startsWith("CCA1-00002"));
        assertEquals(1, pdfs.length);
        MyApplication.CALLCARD_HEADER = null;
    }

    /** A call card line of 2 cartons ordered and 2 pieces free: the preview prices the cartons as ordered, the pieces as free. */
    @Test
    public void callCardPreviewPricesAnOrderEqualToItsFreeQuantityAsOrdered() {
        Map<String, String> line = new HashMap<>(Map.of(ItemModel.CONTENT_URI + "/id", "1", ItemModel.CONTENT_URI + "/_uom_index_1", "CTN",
                CallCardDtlModel.CONTENT_URI + "/_order_qty_CTN", "2", CallCardDtlModel.CONTENT_URI + "/_order_amt_CTN", "84",
                CallCardDtlModel.CONTENT_URI + "/_foc_qty", "2", CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", "1", CallCardDtlModel.CONTENT_URI + "/_foc_price", "1.75"));
        MyApplication.CALLCARD_HEADER = new HashMap<>(Map.of(CustomerModel.CONTENT_URI + "/id", "1"));
        MyApplication.CALLCARD_DETAIL_LIST = new Vector<>(List.of(line));
        MyApplication.SALES_DETAIL_LIST = new Vector<>();

        PreviewPDFCallCardDataSource source = new PreviewPDFCallCardDataSource(RuntimeEnvironment.getApplication());
        source.load();
        List<Map<String, String>> rows = source.getDetails();
        assertEquals("84", rows.get(0).get(CallCardDtlModel.CONTENT_URI + "/order_amt"));
        assertEquals("1", rows.get(1).get("foc_flag"));
        MyApplication.CALLCARD_HEADER = null;
    }

    /** bob's call card at C0001, through the start: Preview writes its PDF; a garbage collection later, Save still prints it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics, whose canvases free their natives
    public void callCardPreviewedThenSavedThroughTheStartPrints() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "bob", "bob12345");
        app.tap("Home");
        app.login("bob", "bob12345");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("Location Check In");
        app.settle(); // the phone's GPS fix comes in
        app.tap("Save");
        app.tap("btnCallCard");
        app.tap("Order");
        app.show(); // the start's whole screen, drawn after each step: the pager slides to the tapped tab
        app.tap("incr_btn");
        app.tap("incr_btn");
        app.tap("Preview Order");
        app.show();
        app.tap("Header");
        app.show();
        app.tap("btnPreview");
        app.tap("Ok");
        System.gc();
        Thread.sleep(1000); // the collected canvases' natives are freed on the cleaner's thread
        app.tap("btnSave");
        try {
            String text = printShown(app);
            assertTrue(text, text.contains("CALL CARD") && text.contains("C0001"));
        } finally {
            BackOffice.stop();
        }
    }

    @Test
    public void invoiceListingReportPrintsTodaysCreditInvoicesToNetworkPrinter() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moPrintReports", "1,2");
        SampleData.row(RuntimeEnvironment.getApplication(), "do_inv_hdr", "id", 9, "inv_code", "INV-2026-0190", "doc_date",
                LocalDate.now() + " 10:00:00", "customer_id", 2, "division_id", 1, "salesman_id", 1, "order_type", "v", "sales_type", "r", "status", 3, "order_local_amt", 100,
                "disc_local_amt", 5, "tax_local_amt", 5.70, "net_local_amt", 100.70, "term_code", "60D", "term_day", 60);
        String text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("2"));
        assertTrue(text.contains("INVOICE LISTING BY DOCUMENT (CREDIT)"));
        assertTrue(text.contains("C0002 - Mega Mart Sdn B   COMPLETED      5.70    100.70"));
        assertTrue(text.contains("TOTAL :       95.00      5.70    100.70"));
    }

    @Test
    public void invoiceByItemAndSalesSummaryReportsTotalTodaysInvoices() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moPrintReports", "3,4");
        SampleData.row(RuntimeEnvironment.getApplication(), "do_inv_hdr", "id", 9, "inv_code", "INV-2026-0190", "doc_date",
                LocalDate.now() + " 10:00:00", "customer_id", 2, "division_id", 1, "salesman_id", 1, "order_type", "v", "sales_type", "r", "status", 4,
                "order_local_amt", 100, "disc_local_amt", 5, "tax_local_amt", 5.70, "net_local_amt", 100.70, "term_code", "60D", "term_day", 60);
        for (int line = 1; line <= 2; line++) {
            SampleData.row(RuntimeEnvironment.getApplication(), "do_inv_dtl", "id", 90 + line, "hdr_id", 9, "line_no", line, "item_id", 1, "uom_id", 1,
                    "uom_rate", 1, "qty", 15, "order_local_amt", 50, "disc_local_amt", 2.5, "tax_local_amt", 2.85, "net_local_amt", 50.35);
        }
        String text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("3"));
        assertTrue(text.contains("INVOICE LISTING BY ITEM"));
        assertTrue(text.contains("Sunrise Cola 330ml                 1.25 CTN       95.00"));
        assertTrue(text.contains("TOTAL :       95.00"));
        finishPrinting();

        text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("4"));
        assertTrue(text.contains("CREDIT SALES SUMMARY"));
        assertTrue(text.contains("TOTAL :    100.70"));
    }

    @Test
    public void deliveryOrderListingAndTradeReturnReportsTotalTodaysDocuments() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moPrintReports", "6,8");
        for (int id = 8; id <= 9; id++) {
            SampleData.row(RuntimeEnvironment.getApplication(), "do_inv_hdr", "id", id, "do_code", "DO-2026-019" + id, "doc_date",
                    LocalDate.now() + " 10:00:00", "customer_id", 2, "division_id", 1, "salesman_id", 1, "order_type", "m", "sales_type", "r", "status", 3,
                    "order_local_amt", 10 * id, "disc_local_amt", 1, "tax_local_amt", 0.5, "net_local_amt", 10 * id - 0.5, "term_code", "60D", "term_day", 60);
            SampleData.row(RuntimeEnvironment.getApplication(), "sales_ret_hdr", "id", id, "doc_code", "SRB1-0000" + id, "doc_date",
                    LocalDate.now() + " 00:00:00", "customer_id", 2, "division_id", 1, "company_id", 1, "salesman_id", 1, "currency_id", 1, "tax_amt", 0.5,
                    "net_amt", 10 * id + 0.25, "net_local_amt", 10 * id + 0.25, "status", 2);
        }
        String text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("6"));
        assertTrue(text.contains("DELIVERY ORDER LISTING BY DOCUMENT"));
        assertTrue(text.contains("TOTAL :      168.00      1.00    169.00"));
        finishPrinting();

        text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("8"));
        assertTrue(text.contains("TRADE RETURN LISTING"));
        assertTrue(text.contains("TOTAL :       170.50"));
    }

    @Test
    public void collectionListingReportTotalsTodaysCashReceipts() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moPrintReports", "5");
        for (int id = 8; id <= 9; id++) {
            SampleData.row(RuntimeEnvironment.getApplication(), "debtor_payment_hdr", "id", id, "doc_code", "ORA1-0000" + id, "doc_date",
                    LocalDate.now() + " 00:00:00", "userdate_01", LocalDate.now() + " 00:00:00", "customer_id", 2, "division_id", 1, "company_id", 1,
                    "salesman_id", 1, "payment_type", "c", "currency_id", 1, "net_payment_amt", 10 * id + 0.25, "status", 3);
        }
        String text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("5"));
        assertTrue(text.contains("ORA1-00008"));
        assertTrue(text.contains("TOTAL :    170.50"));
    }

    @Test
    public void customerInventoryReportTotalsTheChosenLocationsStockCost() throws Exception {
        SampleData.setting(RuntimeEnvironment.getApplication(), "moPrintReports", "10");
        SampleData.row(RuntimeEnvironment.getApplication(), "customer_location", "id", 2, "customer_id", 2, "location_id", 2);
        String text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("10").andThen(screen -> {
            screen.findViewById(R.id.location_btn).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("id", "2")
                    .putExtra("code", "VAN-A").putExtra(CustomerLocationModel.CONTENT_URI + "/id", "2"));
        }));
        assertTrue(text.contains("Customer: C0002        Mega Mart Sdn Bhd"));
        assertTrue(text.contains("7 SNK-002        Cream Crackers 400g"));
        assertTrue(text.contains("Total Cost                               5913.60"));
    }

    @Test
    public void itemPricingGroupReportPrintsTheDivisionsGroupPrices() throws Exception {
        // The sample allows this report, and its wholesale customers buy at group WHS in the division.
        String text = printToNetwork(PrintReportsActivity.class, "none", "", R.id.printBtn, report("9"));
        assertTrue(text, text.contains("PRICE GROUP WHS"));
        assertTrue(text, text.contains("DRK-001") && text.contains("2.38"));
    }

    /** Picks the report kind with this id on the reports screen. */
    private static Consumer<Activity> report(String kind) {
        return screen -> {
            Spinner reports = screen.findViewById(R.id.reportSpinner);
            for (int i = 0; i < reports.getCount(); i++) {
                if (kind.equals(((SpinnerItem) reports.getItemAtPosition(i)).getValue())) {
                    reports.setSelection(i);
                }
            }
        };
    }

    /** Prints a document from its screen to a network printer on this machine; the text it got. */
    public static String printToNetwork(Class<? extends Activity> screenClass, String key, String id) throws Exception {
        return printToNetwork(screenClass, key, id, R.id.btnPrint);
    }

    /** What the print screen shown through the start sends to a network printer on this machine, as a user types it in. */
    public static String printShown(StartDriver app) throws Exception {
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<String> received = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket s = printer.accept()) {
                    return new String(s.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
                }
            });
            app.type("txt_printer_ip", "127.0.0.1");
            app.type("txt_printer_port", String.valueOf(printer.getLocalPort()));
            app.tap("btnPrint");
            return received.get(60, TimeUnit.SECONDS);
        }
    }

    private static String printToNetwork(Class<? extends Activity> screenClass, String key, String id, int printButton) throws Exception {
        return printToNetwork(screenClass, key, id, printButton, screen -> { });
    }

    /** As above, with the screen's own choices made first. */
    private static String printToNetwork(Class<? extends Activity> screenClass, String key, String id, int printButton,
                                         Consumer<Activity> choices) throws Exception {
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
            choices.accept(screen);
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(printButton).performClick();
            String text = received.get(60, TimeUnit.SECONDS);
            return text;
        }
    }

    private static long printed(String table) {
        return DatabaseUtils.longForQuery(UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase(),
                "SELECT MAX(is_printed) FROM " + table, null);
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
