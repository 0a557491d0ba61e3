/*
 * Runs the app's server-facing billing services against a local back office, started once for the
 * class and stopped after it: invoice listing and photo upload, e-invoice listing, detail and
 * print tags, credit-note and collection attachments, and an e-payment round trip. Before each
 * test, login writes the server URL and the sample user's credentials into shared preferences. It
 * then builds a SyncProfile from them, and an APIManager on the profile's base URL that every
 * service in the test shares. Each test checks what the services return and, where an upload is
 * involved, the rows the server recorded, read through BackOffice.rows.
 */
package com.ixronex.ssp.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.collection.CollectionService;
import com.ixronex.ssp.collection.api.Collection;
import com.ixronex.ssp.collection.api.CollectionImage;
import com.ixronex.ssp.collection.epayment.MobilePaymentService;
import com.ixronex.ssp.collection.epayment.api.MobilePayment;
import com.ixronex.ssp.collection.epayment.api.PaymentRequest;
import com.ixronex.ssp.creditnote.CreditNoteService;
import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.creditnote.upload.CreditNotesDataSource;
import com.ixronex.ssp.creditnote.upload.filter.CreditNotesCriteria;
import com.ixronex.ssp.einvoice.EInvoiceParser;
import com.ixronex.ssp.einvoice.api.dataresponse.EInvoice;
import com.ixronex.ssp.einvoice.api.dataresponse.CustomerBranch;
import com.ixronex.ssp.einvoice.api.dataresponse.Gst;
import com.ixronex.ssp.einvoice.EInvoiceService;
import com.ixronex.ssp.invoice.model.Invoice;
import com.ixronex.ssp.printing.billing.invoice.InvoiceTagData;
import com.ixronex.ssp.invoice.upload.InvoicesUploadDataSource;
import com.ixronex.ssp.invoice.upload.filter.InvoiceCriteria;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.MyApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import ssp.server.BackOffice;

/** The billing jobs that go through the back office, against its stand-in with the sample data, as alice. */
@RunWith(RobolectricTestRunner.class)
public class BillingServerJobsTest {
    private static String url;
    private SyncProfile profile;
    private APIManager api;

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned base URL has "index.php" appended in login to form the sync URL the profile
        // reads.
        url = BackOffice.start();
    }

    @AfterClass
    public static void stopServer() {
        BackOffice.stop();
    }

    @Before
    public void login() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Every key after DB_SELECTED carries the suffix "ssp.db", the same value DB_SELECTED
        // holds. commit() writes synchronously, so the values are stored before SyncProfile reads
        // them on the next line.
        context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
        profile = new SyncProfile(context);
        api = new APIManager(profile.getBaseUrl());
        new AuthService(api).login(profile);
        // These statics outlive a single test, so each test starts from an empty settings map and
        // the sample user's name.
        MyApplication.SYSTEM_SETTINGS = new HashMap<>();
        MyApplication.USERNAME = "alice";
    }

    @Test
    public void invoiceUploadListsTheInvoicesAndSendsPhotos() throws Exception {
        InvoiceCriteria criteria = new InvoiceCriteria();
        criteria.setInvoiceCode("0160");
        // Only the invoice code is set, and page 1 is asked for; exactly one listed invoice must
        // match, and it is then fetched in full by its id.
        List<Invoice> invoices = new InvoicesUploadDataSource(api, profile, criteria).getListInvoices(criteria, 1);
        assertEquals(1, invoices.size());
        Invoice invoice = new InvoiceService(api).getInvoice(invoices.get(0).getId());
        assertEquals("INV-2026-0160", invoice.getInvCode());

        // Three bytes are enough content; the check below looks only for an attachment row keyed
        // by the invoice code.
        File photo = File.createTempFile("inv", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        assertTrue(new InvoiceService(api).uploadPhoto(List.of(photo), invoice.getInvCode()));
        assertTrue(BackOffice.rows("srv_attachment").stream().anyMatch(a -> "INV-2026-0160".equals(a.get("doc_code"))));
    }

    @Test
    public void eInvoicesAreListedAndViewedWithTheirTotalAndUuid() throws Exception {
        // All six filters are null, so every e-invoice is listed; each entry maps a table name to
        // that table's columns, hence the "do_inv_hdr" lookup.
        List<Map<String, Map<String, String>>> list = new EInvoiceService(api).index(null, null, null, null, null, null);
        // findFirst().get() throws if INV-2026-0101 is not listed, which fails the test.
        Map<String, String> row = list.stream().filter(e -> "INV-2026-0101".equals(e.get("do_inv_hdr").get("inv_code"))).findFirst().get().get("do_inv_hdr");

        EInvoice detail = new EInvoiceService(api).detail(row.get("id"));
        assertEquals("262.88", detail.getDoInvHdr().getNetLocalAmt());
        assertEquals("a1b2c3d4-0000-4000-8000-000000000101", detail.getExtEinvoiceHdr().getUuid());
    }

    @Test
    public void eInvoicePrintTotalsAndTaxInclusiveGstSummary() throws Exception {
        // Only the second filter is set, the invoice code, and the first match is taken.
        Map<String, Map<String, String>> row = new EInvoiceService(api).index(null, "INV-2026-0101", null, null, null, null).get(0);
        EInvoice invoice = new EInvoiceService(api).detail(row.get("do_inv_hdr").get("id"));
        // The amounts are overridden so the print totals can be worked out: 250.00 order less 2.00
        // discount gives the 248.00 asserted as NET_AMT and TAXABLE, while TTL_AMT keeps the
        // detail's 262.88.
        invoice.getDoInvHdr().setOrderLocalAmt("250.00");
        invoice.getDoInvHdr().setDiscLocalAmt("2.00");
        // The sample invoice has no customer branch, which the print header reads.
        invoice.getDoInvHdr().setCustomerBranch(new CustomerBranch());
        // A tax-inclusive 6% GST whose taxable 106.00 already holds 6.00 tax, so the printed GST
        // line shows 100.00 taxable (106.00 − 6.00) and 6.00 tax.
        invoice.getDoInvHdr().setGst(new Gson().fromJson("{code:'SST6',rate:'6',inclusive:'1',taxable:'106.00',tax_amt:'6.00'}", Gst.class));

        // parse turns the invoice into the header and GST tag maps that printing fills in.
        InvoiceTagData tags = new EInvoiceParser(ApplicationProvider.getApplicationContext()).parse(invoice);

        assertEquals("248.00", tags.getHeader().get("NET_AMT"));
        assertEquals("262.88", tags.getHeader().get("TTL_AMT"));
        assertEquals("248.00", tags.getHeader().get("TAXABLE"));
        assertEquals("a1b2c3d4-0000-4000-8000-000000000101", tags.getHeader().get("EINVOICE_UUID"));
        assertEquals("100.00", tags.getGst().get(0).get("TAXABLE"));
        assertEquals("6.00", tags.getGst().get(0).get("TAX_AMT"));
    }

    @Test
    public void creditNotesAndCollectionsAreListedAndTheirAttachmentsUploaded() throws Exception {
        CreditNotesCriteria criteria = new CreditNotesCriteria();
        // No filter is set, so this is page 1 of all credit notes, and it must hold exactly
        // CN-2026-0009.
        List<CreditNote> notes = new CreditNotesDataSource(api, profile, criteria).getListCreditNotes(criteria, 1);
        assertEquals(List.of("CN-2026-0009"), notes.stream().map(CreditNote::getCnCode).collect(Collectors.toList()));

        File scan = File.createTempFile("crnote", ".jpg");
        Files.write(scan.toPath(), new byte[] {4, 5});
        // One multipart image under the form field "images[]", sent with the note's id and code.
        assertTrue(new CreditNoteService(api).uploadImage(notes.get(0).getId(), "CN-2026-0009", List.of(
                MultipartBody.Part.createFormData("images[]", scan.getName(), RequestBody.create(MediaType.parse("image/jpeg"), scan)))));

        List<Collection> collections = new CollectionService(api).listCollections();
        // Picks the collection by document code; get() throws if it is absent.
        Collection collection = collections.stream().filter(c -> "ORA1-00003".equals(c.getDocCode())).findFirst().get();
        CollectionImage image = new CollectionImage();
        image.setHdrId(collection.getId());
        // Picture and thumbnail get the same short string; only the remark is checked on the
        // server side below.
        image.setPicture("AQID");
        image.setThumbnail("AQID");
        image.setRemark("receipt");
        assertTrue(new CollectionService(api).uploadImage(image));
        assertTrue(BackOffice.rows("srv_attachment").stream().anyMatch(a -> "CN-2026-0009".equals(a.get("doc_code"))));
        assertTrue(BackOffice.rows("debtor_payment_image").stream().anyMatch(a -> "receipt".equals(a.get("remark"))));
    }

    @Test
    public void ePaymentIsRequestedPaidAndAssigned() throws Exception {
        MobilePaymentService service = new MobilePaymentService(api);
        // Asks for a 50.00 payment against document ORA1-00009; its status is 0 before anything is
        // paid.
        PaymentRequest request = service.requestPayment("1", "50.00", "ORA1-00009");
        MobilePayment payment = service.checkStatus(request.getId());
        assertEquals(0, payment.getPaymentStatus());

        // getResponseCode is what sends the request; loading the payment page with action=pay
        // completes the payment, after which the status reads 2 and assigning it to the same
        // document returns status 2.
        HttpURLConnection page = (HttpURLConnection) new URL(request.getUrl() + "&action=pay").openConnection();
        assertEquals(200, page.getResponseCode());
        assertEquals(2, service.checkStatus(request.getId()).getPaymentStatus());
        assertEquals(2, service.assignPayment(request.getId(), "ORA1-00009").getStatus());
    }
}
