// Stand-in for the app's PHP back office, not the real server: the calls the app makes outside the
// sync (approvals, document lists and photos, picking, e-payment, e-invoices, attachments, order
// suggestions and reports). Answers are {"status":1,"message":...,"data":...} built from the
// server's tables; PDF and HTML reports are drawn from the same rows.
package ssp.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import ssp.server.BackOffice.Raw;
import ssp.server.BackOffice.Req;

class Office {
    private static final int PAGE = 20;
    private final Store db;

    Office(BackOffice office) {
        db = office.db;
        Map<String, Function<Req, Object>> r = office.routes;
        r.put("mobiledivision/list", q -> ok(mine("division", q)));
        approvals(r, "mobilesrapproval", "sales_ret_hdr", "sales_ret_dtl", 2, 9, 3);
        approvals(r, "mobilesrfapproval", "spec_req_form_hdr", "spec_req_form_dtl", 2, 3, 4);
        r.put("mobileinvoice/mobile", q -> docList(q, "do_inv_hdr", "inv_code", q.p("division_id"), q.p("date_from"),
                q.p("date_to"), q.p("customer_name"), q.p("customer_code"), q.p("inv_code")));
        r.put("mobileinvoice/view", q -> view(q, "do_inv_hdr"));
        r.put("mobileinvoice/uploadimage", q -> photos(q, "IN", "do_inv_hdr", "inv_code", q.p("inv_code")));
        r.put("mobiledocdownload/invoice", q -> docPdf(q, "do_inv_hdr", "do_inv_dtl", "inv_code", "Invoice"));
        r.put("mobilecreditnote/mobile", q -> docList(q, "rr_cn_hdr", "cn_code", q.p("divisionId"), q.p("dateFrom"),
                q.p("dateTo"), q.p("customerName"), q.p("customerCode"), q.p("cnCode")));
        r.put("mobilecreditnote/view", q -> view(q, "rr_cn_hdr"));
        r.put("mobilecreditnote/uploadimage", q -> photos(q, "CN", "rr_cn_hdr", "cn_code", q.p("cn_code")));
        r.put("mobiledocdownload/creditnote", q -> docPdf(q, "rr_cn_hdr", "rr_cn_dtl", "cn_code", "Credit Note"));
        r.put("mobilecollection/mobile", q -> ok(db.where("debtor_payment_hdr", "salesman_id", q.userId).stream()
                .map(this::collection).toList()));
        r.put("mobilecollection/view", q -> {
            Map<String, String> h = db.row("debtor_payment_hdr", q.p("id"));
            return h == null ? BackOffice.fail("No collection " + q.p("id")) : ok(collection(h));
        });
        r.put("mobilecollection/uploadimage", this::collectionPhoto);
        r.put("mobilepicking/mobile", q -> ok(db.rows("mobile_picking").stream()
                .filter(p -> "0".equals(p.get("picker_id")) || p.get("picker_id").equals(q.userId)).toList()));
        r.put("mobilepicking/userassign", q -> assign(q, true));
        r.put("mobilepicking/userunassign", q -> assign(q, false));
        r.put("checkpicking/mobilecheck", this::checkPicking);
        r.put("checkpicking/mobileconfirm", this::confirmPicking);
        r.put("mobilepayment/requestpayment", this::requestPayment);
        r.put("mobilepayment/assignpayment", this::assignPayment);
        r.put("mobilepayment/checkstatus", q -> {
            Map<String, String> p = db.row("srv_payment", q.p("id"));
            return p == null ? BackOffice.fail("No payment request " + q.p("id")) : ok(payment(p));
        });
        r.put("mobilepayment/pay", this::payPage);
        r.put("exteinvoicehdr/index", this::einvoices);
        r.put("exteinvoicehdr/showdetail", this::einvoice);
        r.put("documentattachment/attachments", this::attachments);
        r.put("documentattachment/download", q -> {
            Map<String, String> a = db.row("srv_attachment", q.p("id"));
            return a == null ? BackOffice.fail("No attachment " + q.p("id")) : ok(attachment(q, a));
        });
        r.put("documentattachment/stats", this::attachmentStats);
        r.put("documentattachment/file", this::file);
        r.put("mobileorderassist/interpretorder", this::interpretOrder);
        r.put("report/printsalessummarybylevel", this::salesSummary);
        r.put("debtorreport/printdebtorstatement", this::debtorStatement);
        r.put("report/printsalesinvoice", q -> docPdf(q, "do_inv_hdr", "do_inv_dtl", "inv_code", "Invoice"));
        r.put("salestracking/mobiletrack", q -> tracking(q, "sales_odr_hdr", null, "Order Status Tracking"));
        r.put("salestracking/mobiletrackdetail", q -> tracking(q, "sales_odr_hdr", "sales_odr_dtl", "Order Status Tracking Details"));
        r.put("salesrettracking/mobiletrack", q -> tracking(q, "sales_ret_hdr", null, "Return Status Tracking"));
        r.put("assigntransporttracking/mobile", this::transport);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("message", "OK");
        m.put("data", data);
        return m;
    }

    /** Rows of a table that belong to the user's divisions (user_division), or all when the user has none listed. */
    private List<Map<String, String>> mine(String table, Req q) {
        List<String> divs = db.where("user_division", "user_id", q.userId).stream().map(u -> u.get("division_id")).toList();
        return db.rows(table).stream().filter(r -> divs.isEmpty() || divs.contains(table.equals("division") ? r.get("id") : r.get("division_id"))).toList();
    }

    private Map<String, Object> withCustomer(Map<String, String> h) {
        Map<String, Object> m = new LinkedHashMap<>(h);
        Map<String, String> c = db.row("customer", h.get("customer_id"));
        Map<String, String> b = db.row("customer_branch", h.get("branch_id"));
        Map<String, String> u = db.row("user", h.get("salesman_id"));
        if (c != null) {
            m.put("customer_code", c.get("code"));
            m.put("customer_name", c.get("company_name"));
            m.put("cust_code", c.get("code"));
            m.put("cust_name", c.get("company_name"));
        }
        m.put("branch_name", b == null ? null : b.get("name"));
        m.put("salesman", u == null ? null : u.get("username"));
        for (int k = 1; k <= 4; k++) {
            m.putIfAbsent("address_0" + k, h.get("bill_address_0" + k));
        }
        return m;
    }

    private static boolean inRange(String date, String from, String to) {
        LocalDate d = Sync.day(date);
        return d == null || ((from == null || from.isEmpty() || !d.isBefore(Sync.day(from)))
                && (to == null || to.isEmpty() || !d.isAfter(Sync.day(to))));
    }

    private static boolean like(Object v, String s) {
        return s == null || s.isEmpty() || (v != null && v.toString().toLowerCase().contains(s.toLowerCase()));
    }

    private static Object page(Req q, List<?> rows, String pageKey, String sizeKey) {
        int size = q.p(sizeKey) == null ? PAGE : Integer.parseInt(q.p(sizeKey));
        int page = q.p(pageKey) == null || q.p(pageKey).isEmpty() ? 1 : Integer.parseInt(q.p(pageKey));
        int from = Math.min((page - 1) * size, rows.size());
        Map<String, Object> m = ok(rows.subList(from, Math.min(from + size, rows.size())));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("current_page", page);
        p.put("page_size", size);
        p.put("total_pages", (rows.size() + size - 1) / size);
        p.put("count", rows.size());
        m.put("pagination", p);
        return m;
    }

    /** The user's invoices or credit notes, newest first, filtered as the app asks and paged. */
    private Object docList(Req q, String table, String codeCol, String div, String from, String to, String name, String code, String docCode) {
        List<Map<String, Object>> out = db.where(table, "salesman_id", q.userId).stream()
                .filter(h -> (div == null || div.isEmpty() || div.equals(h.get("division_id"))) && inRange(h.get("doc_date"), from, to)
                        && like(h.get(codeCol), docCode))
                .map(this::withCustomer)
                .filter(h -> like(h.get("customer_name"), name) && like(h.get("customer_code"), code))
                .sorted(Comparator.comparing((Map<String, Object> h) -> String.valueOf(h.get("doc_date"))).reversed())
                .toList();
        return page(q, out, "page", "page_size");
    }

    private Object view(Req q, String table) {
        Map<String, String> h = db.row(table, q.p("id"));
        return h == null ? BackOffice.fail("No document " + q.p("id")) : ok(withCustomer(h));
    }

    private Path files() {
        try {
            return Files.createDirectories(db.stateDir.resolve("files"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String saveFile(String name, byte[] bytes) {
        String stored = UUID.randomUUID() + "-" + Path.of(name).getFileName();
        try {
            Files.write(files().resolve(stored), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return stored;
    }

    /** Multipart photos of an invoice or credit note, kept as attachments of the document. */
    private Object photos(Req q, String type, String table, String codeCol, String code) {
        Map<String, String> h = code == null ? null : db.find(table, codeCol, code);
        if (h == null && q.p("id") != null) {
            h = db.row(table, q.p("id"));
        }
        if (h == null) {
            return BackOffice.fail("No document " + code);
        }
        if (q.files.isEmpty()) {
            return BackOffice.fail("No photo received.");
        }
        for (Object[] f : q.files) {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("doc_type", type);
            a.put("doc_id", h.get("id"));
            a.put("doc_code", h.get(codeCol));
            a.put("code", (String) f[1]);
            a.put("file", saveFile((String) f[1], (byte[]) f[2]));
            a.put("content_length", String.valueOf(((byte[]) f[2]).length));
            a.put("user_id", q.userId);
            a.put("created", Sync.now());
            db.put("srv_attachment", a);
        }
        Map<String, Object> m = ok(null);
        m.put("message", q.files.size() + " photo(s) uploaded for " + h.get(codeCol) + ".");
        return m;
    }

    private Map<String, Object> collection(Map<String, String> h) {
        Map<String, Object> m = withCustomer(h);
        Map<String, String> cur = db.row("currency", h.get("currency_id"));
        m.put("symbol", cur == null ? null : cur.get("symbol"));
        // The payment's date as the app takes it (userdate_01, else doc_date); a cash payment's cheque date is 1970-01-01.
        m.put("eff_date", h.get("userdate_01") != null && !h.get("userdate_01").isEmpty() ? h.get("userdate_01") : h.get("doc_date"));
        List<Map<String, String>> images = db.where("debtor_payment_image", "hdr_id", h.get("id"));
        m.put("images", images);
        m.put("can_upload", images.size() < 5);
        return m;
    }

    /** A collection photo posted as JSON; the picture is hex, as the app stores it. */
    private Object collectionPhoto(Req q) {
        String id = first(q.json, "hdr_id", "id", "debtor_payment_hdr_id", "payment_id");
        Map<String, String> h = db.row("debtor_payment_hdr", id);
        if (h == null) {
            return BackOffice.fail("No collection " + id);
        }
        Map<String, String> img = new LinkedHashMap<>();
        img.put("hdr_id", id);
        img.put("picture", first(q.json, "picture", "image", "photo"));
        img.put("thumbnail", first(q.json, "thumbnail"));
        img.put("remark", first(q.json, "remark"));
        img.put("attachment_type", first(q.json, "attachment_type"));
        img.put("created", Sync.now());
        img.put("createdby", q.userId);
        db.put("debtor_payment_image", img);
        return ok(collection(h));
    }

    private static String first(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            if (m.get(k) != null) {
                return Json.str(m.get(k));
            }
        }
        return null;
    }

    /**
     * Approval of uploaded sales returns (status 2 pending, 9 after the first level, 3 approved)
     * and special request forms (2, 3, 4); 1 is rejected. A user approves at the level set in
     * approver_level.
     */
    private void approvals(Map<String, Function<Req, Object>> r, String ctl, String hdr, String dtl, int pending, int level2, int done) {
        Predicate<Map<String, String>> waiting = h -> String.valueOf(pending).equals(h.get("status")) || String.valueOf(level2).equals(h.get("status"));
        r.put(ctl + "/list", q -> ok(db.rows(hdr).stream().filter(waiting)
                .filter(h -> q.p("divisionId") == null || q.p("divisionId").isEmpty() || q.p("divisionId").equals(h.get("division_id")))
                .map(h -> approval(h, hdr, dtl, false)).toList()));
        r.put(ctl + "/liststatus", q -> ok(db.rows(hdr).stream()
                .filter(h -> !"0".equals(h.get("status")) && inRange(h.get("doc_date"), q.p("from"), q.p("to")))
                .filter(h -> q.p("divisionId") == null || q.p("divisionId").isEmpty() || q.p("divisionId").equals(h.get("division_id")))
                .map(h -> approval(h, hdr, dtl, false))
                .filter(h -> like(h.get("doc_code"), q.p("keyword")) || like(h.get("customer_code"), q.p("keyword"))
                        || like(h.get("customer_name"), q.p("keyword")))
                .toList()));
        r.put(ctl + "/view", q -> {
            Map<String, String> h = db.row(hdr, q.p("id"));
            return h == null ? BackOffice.fail("No document " + q.p("id")) : ok(approval(h, hdr, dtl, true));
        });
        for (boolean approve : new boolean[] {true, false}) {
            r.put(ctl + (approve ? "/approve" : "/reject"), q -> {
                Map<String, String> h = db.row(hdr, q.p("id"));
                String level = q.user(db).get("approver_level");
                if (h == null || !waiting.test(h)) {
                    return BackOffice.fail("Document " + q.p("id") + " is not waiting for approval.");
                }
                boolean second = String.valueOf(level2).equals(h.get("status"));
                if (level == null || (second && !level.equals("2"))) {
                    return BackOffice.fail("You may not approve this document at its level.");
                }
                String status = String.valueOf(!approve ? 1 : second ? done : level2);
                db.update(hdr, h.get("id"), Map.of("status", status));
                Map<String, String> hist = new LinkedHashMap<>();
                hist.put("table_name", hdr);
                hist.put("hdr_id", h.get("id"));
                hist.put("status", approve ? (second ? "2" : "0") : "1");
                hist.put("approver_id", q.userId);
                hist.put("approver_code", q.user(db).get("username"));
                hist.put("remark", q.p("remark") == null ? "" : q.p("remark"));
                hist.put("created", Sync.now());
                db.put("srv_approval", hist);
                return ok(approval(db.row(hdr, h.get("id")), hdr, dtl, true));
            });
        }
    }

    private Map<String, Object> approval(Map<String, String> h, String hdr, String dtl, boolean full) {
        Map<String, Object> m = withCustomer(h);
        m.put("status", Integer.parseInt(h.get("status") == null ? "0" : h.get("status")));
        m.put("remark1", h.get("remark_01"));
        m.put("remark2", h.get("remark_02"));
        Map<String, String> cur = db.row("currency", h.get("currency_id"));
        m.put("currency_code", cur == null ? null : cur.get("code"));
        if (!full) {
            return m;
        }
        List<Object> details = new ArrayList<>();
        for (Map<String, String> d : db.where(dtl, "hdr_id", h.get("id"))) {
            Map<String, Object> x = new LinkedHashMap<>(d);
            Map<String, String> item = db.row("item", d.get("item_id"));
            Map<String, String> uom = db.row("uom", d.get("uom_id"));
            Map<String, String> tg = db.row("tax_group", d.get("tax_group_id"));
            Map<String, String> reason = db.row("reason", d.get("reason_id"));
            Map<String, String> loc = db.row("location", d.get("location_id"));
            if (item != null) {
                x.put("product_code", item.get("code"));
                x.put("product_desc", item.get("description"));
                x.put("product_desc1", item.get("description1"));
                x.put("product_desc2", item.get("description2"));
                x.put("product_dimension", item.get("dimension"));
            }
            x.put("uom_code", uom == null ? null : uom.get("code"));
            x.put("tax_group_code", tg == null ? null : tg.get("code"));
            x.put("tax_group_inclusive", tg == null ? null : tg.get("inclusive"));
            x.put("tax_group_rate", tg == null ? null : tg.get("rate"));
            x.put("reason_desc", reason == null ? null : reason.get("description"));
            x.put("location_code", loc == null ? null : loc.get("code"));
            List<Object> images = new ArrayList<>();
            for (String t : List.of("sales_ret_image", "spec_req_form_attachment")) {
                for (Map<String, String> img : db.where(t, "dtl_id", d.get("id"))) {
                    images.add(Map.of("id", img.get("id"), "src", "index.php?r=documentAttachment/file&table=" + t + "&id=" + img.get("id")));
                }
            }
            x.put("images", images);
            details.add(x);
        }
        m.put("details", details);
        List<Object> hist = new ArrayList<>();
        for (Map<String, String> a : db.where("srv_approval", "hdr_id", h.get("id"))) {
            if (a.get("table_name").equals(hdr)) {
                Map<String, Object> x = new LinkedHashMap<>(a);
                x.put("status", Integer.parseInt(a.get("status")));
                hist.add(x);
            }
        }
        m.put("approvals", hist);
        m.put("promotions", List.of());
        return m;
    }

    private Object assign(Req q, boolean take) {
        Map<String, String> p = db.row("mobile_picking", q.p("id"));
        if (p == null) {
            return BackOffice.fail("No picking " + q.p("id"));
        }
        if (!"0".equals(p.get("picker_id")) && !p.get("picker_id").equals(q.userId)) {
            return BackOffice.fail("Picking " + p.get("picking_code") + " is assigned to " + p.get("picker_code") + ".");
        }
        Map<String, String> change = new LinkedHashMap<>();
        change.put("picker_id", take ? q.userId : "0");
        change.put("picker_code", take ? q.user(db).get("username") : null);
        change.put("status", take ? "2" : "0");
        return ok(db.update("mobile_picking", p.get("id"), change));
    }

    private Map<String, Object> checkOf(Map<String, String> inv) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, String> chk = db.find("srv_picking_check", "doc_id", inv.get("id"));
        Map<String, Object> h = withCustomer(inv);
        if (chk != null) {
            m.putAll(chk);
        }
        m.put("division_id", inv.get("division_id"));
        m.put("doc_id", inv.get("id"));
        m.put("doc_code", inv.get("inv_code"));
        m.put("cust_code", h.get("customer_code"));
        m.put("cust_name", h.get("customer_name"));
        m.put("price", inv.get("net_local_amt"));
        List<Object> details = new ArrayList<>();
        for (Map<String, String> d : db.where("do_inv_dtl", "hdr_id", inv.get("id"))) {
            Map<String, Object> x = new LinkedHashMap<>(d);
            Map<String, String> item = db.row("item", d.get("item_id"));
            Map<String, String> uom = db.row("uom", d.get("uom_id"));
            x.put("item_code", item == null ? null : item.get("code"));
            x.put("item_desc", item == null ? null : item.get("description"));
            x.put("item_dimension", item == null ? null : item.get("dimension"));
            x.put("uom_code", uom == null ? null : uom.get("code"));
            details.add(x);
        }
        m.put("details", details);
        return m;
    }

    private Object checkPicking(Req q) {
        Map<String, String> inv = db.find("do_inv_hdr", "inv_code", q.p("invoiceCode"));
        if (inv == null || (q.p("divisionId") != null && !q.p("divisionId").isEmpty() && !q.p("divisionId").equals(inv.get("division_id")))) {
            return BackOffice.fail("Invoice " + q.p("invoiceCode") + " not found.");
        }
        return ok(checkOf(inv));
    }

    private Object confirmPicking(Req q) {
        Map<String, String> inv = db.row("do_inv_hdr", q.p("docId"));
        if (inv == null) {
            return BackOffice.fail("Invoice " + q.p("docId") + " not found.");
        }
        Map<String, String> chk = db.find("srv_picking_check", "doc_id", inv.get("id"));
        Map<String, String> row = chk == null ? new LinkedHashMap<>() : chk;
        row.put("doc_id", inv.get("id"));
        row.put("storage_bin", q.p("storageBin"));
        row.put("remark", q.p("remark"));
        row.put("checker_id", q.userId);
        row.put("checker_username", q.user(db).get("username"));
        row.put("check_date", Sync.now());
        db.put("srv_picking_check", row);
        return ok(checkOf(inv));
    }

    private Object requestPayment(Req q) {
        if (db.row("customer", q.p("customer_id")) == null || Sync.num(q.p("amt")) <= 0) {
            return BackOffice.fail("A customer and an amount above zero are required.");
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("customer_id", q.p("customer_id"));
        p.put("amt", q.p("amt"));
        p.put("ref_code", q.p("ref_code"));
        p.put("user_id", q.userId);
        p.put("payment_status", "0");
        p.put("status", "0");
        p.put("created", Sync.now());
        db.put("srv_payment", p);
        Map<String, Object> m = payment(p);
        m.put("url", q.base + "index.php?r=mobilePayment/pay&id=" + p.get("id"));
        return ok(m);
    }

    /** payment_status: 0 waiting, 1 cancelled, 2 paid; status: 0 open, 2 assigned to its reference. */
    private Map<String, Object> payment(Map<String, String> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.put("payment_status", Integer.parseInt(p.get("payment_status")));
        m.put("status", Integer.parseInt(p.get("status")));
        return m;
    }

    private Object assignPayment(Req q) {
        Map<String, String> p = db.row("srv_payment", q.p("id"));
        if (p == null || !"2".equals(p.get("payment_status"))) {
            return BackOffice.fail("Payment " + q.p("id") + " has not been paid.");
        }
        return ok(payment(db.update("srv_payment", p.get("id"), Map.of("status", "2", "ref_code",
                q.p("ref_code") == null ? "" : q.p("ref_code")))));
    }

    /** The payment page the app shows: paying or cancelling here settles the request. */
    private Object payPage(Req q) {
        Map<String, String> p = db.row("srv_payment", q.p("id"));
        if (p == null) {
            return html(404, "Payment", "<p>No such payment request.</p>");
        }
        if ("0".equals(p.get("payment_status")) && q.p("action") != null) {
            p = db.update("srv_payment", p.get("id"), Map.of("payment_status", q.p("action").equals("pay") ? "2" : "1"));
        }
        String link = "index.php?r=mobilePayment/pay&id=" + p.get("id") + "&action=";
        String state = switch (p.get("payment_status")) {
            case "2" -> "<p>Paid.</p>";
            case "1" -> "<p>Cancelled.</p>";
            default -> "<p><a href=\"" + link + "pay\">Pay</a> <a href=\"" + link + "cancel\">Cancel</a></p>";
        };
        return html(200, "Payment " + p.get("id"), "<p>Amount " + p.get("amt") + " for " + esc(p.get("ref_code")) + "</p>" + state);
    }

    /** Marks an uploaded invoice as submitted to the tax authority's e-invoice system. */
    static void submitEInvoice(Store db, String invId) {
        Map<String, String> inv = db.row("do_inv_hdr", invId);
        Map<String, String> e = new LinkedHashMap<>();
        String uid = UUID.nameUUIDFromBytes(("einv" + invId + inv.get("inv_code")).getBytes(StandardCharsets.UTF_8)).toString();
        e.put("doc_type", "IN");
        e.put("doc_id", invId);
        e.put("doc_code", inv.get("inv_code"));
        e.put("uuid", uid);
        e.put("long_id", uid.replace("-", ""));
        e.put("internal_uid", inv.get("inv_code"));
        e.put("submission_uid", uid.substring(0, 8));
        e.put("status", "Valid");
        e.put("status_code", "2");
        e.put("qr_url", "https://einvoice.example/" + uid);
        e.put("created", Sync.now());
        e.put("createdby", inv.get("salesman_id"));
        e.put("validated_time", Sync.now());
        db.put("ext_einvoice_hdr", e);
    }

    private Map<String, Object> related(Map<String, String> row, String... links) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        for (String l : links) {
            String[] x = l.split(":");
            Map<String, String> r = db.row(x[2], row.get(x[1]));
            m.put(x[0], r);
        }
        return m;
    }

    private Map<String, Object> invoiceFull(Map<String, String> inv) {
        Map<String, Object> h = related(inv, "customer:customer_id:customer", "project:project_id:project",
                "customer_branch:branch_id:customer_branch", "user:salesman_id:user", "user_profile:salesman_id:user_profiles",
                "company:company_id:company", "division:division_id:division", "currency:currency_id:currency",
                "term:term_id:terms", "gst:tax_group_id:tax_group");
        Map<String, String> c = db.row("customer", inv.get("customer_id"));
        h.put("customer_category", c == null ? null : db.row("customer_category", c.get("category_id")));
        // The tax summary the e-invoice print reads: the invoice's amount less its discount (the app takes the tax out of it for an inclusive group) and its tax.
        if (h.get("gst") instanceof Map<?, ?> g) {
            Map<String, Object> gst = new LinkedHashMap<>();
            g.forEach((k, v) -> gst.put(String.valueOf(k), v));
            gst.put("taxable", new java.math.BigDecimal(inv.get("order_amt")).subtract(new java.math.BigDecimal(inv.get("disc_amt"))).toPlainString());
            gst.put("tax_amt", inv.get("tax_amt"));
            h.put("gst", gst);
        }
        if (h.get("user") instanceof Map<?, ?> u) {
            Map<String, Object> user = new LinkedHashMap<>();
            u.forEach((k, v) -> user.put(String.valueOf(k), v));
            user.remove("password");
            h.put("user", user);
        }
        return h;
    }

    private Object einvoices(Req q) {
        List<Object> out = new ArrayList<>();
        String salesman = q.p("salesmanId") == null || q.p("salesmanId").isEmpty() ? q.userId : q.p("salesmanId");
        // search and sort come as "field:value" and "field:direction" (a bare value searches the invoice code).
        String search = q.p("search") == null ? "" : q.p("search"), field = "inv_code";
        if (search.contains(":")) {
            field = search.substring(0, search.indexOf(':'));
            search = search.substring(search.indexOf(':') + 1);
        }
        for (Map<String, String> e : db.rows("ext_einvoice_hdr")) {
            Map<String, String> inv = db.row("do_inv_hdr", e.get("doc_id"));
            if (inv == null || !Objects.equals(inv.get("salesman_id"), salesman) || !inRange(inv.get("doc_date"), q.p("startDate"), null)
                    || (q.p("divisionId") != null && !q.p("divisionId").isEmpty() && !q.p("divisionId").equals(inv.get("division_id")))
                    || !(like(inv.get(field), search) || like(e.get("uuid"), search))) {
                continue;
            }
            Map<String, String> c = db.row("customer", inv.get("customer_id")), b = db.row("customer_branch", inv.get("branch_id"));
            Map<String, String> customer = new LinkedHashMap<>();
            customer.put("code", c == null ? null : c.get("code"));
            customer.put("company_name", c == null ? null : c.get("company_name"));
            customer.put("branch_name", b == null ? null : b.get("name"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ext_einvoice_hdr", e);
            m.put("do_inv_hdr", inv);
            m.put("customer", customer);
            out.add(m);
        }
        if (q.p("sort") != null && q.p("sort").toLowerCase().endsWith("desc")) {
            java.util.Collections.reverse(out);
        }
        return page(q, out, "page", "pageSize");
    }

    private Object einvoice(Req q) {
        Map<String, String> e = db.row("ext_einvoice_hdr", q.p("docId"));
        Map<String, String> inv = db.row("do_inv_hdr", e != null ? e.get("doc_id") : q.p("docId"));
        if (inv == null) {
            return BackOffice.fail("No e-invoice " + q.p("docId"));
        }
        if (e == null) {
            e = db.find("ext_einvoice_hdr", "doc_id", inv.get("id"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ext_einvoice_hdr", e);
        Map<String, Object> full = invoiceFull(inv);
        // An invoice with no project or customer branch gets them as empty objects, which the e-invoice screens read.
        full.replaceAll((k, v) -> v == null && (k.equals("project") || k.equals("customer_branch")) ? Map.of() : v);
        m.put("do_inv_hdr", full);
        m.put("do_inv_dtl", db.where("do_inv_dtl", "hdr_id", inv.get("id")).stream().map(d -> {
            Map<String, Object> x = related(d, "item:item_id:item", "uom:uom_id:uom", "tax_group:tax_group_id:tax_group",
                    "promotion_hdr:promotion_hdr_id:promotion_hdr");
            x.put("item_prices_cbp", db.find("item_price_cbp", "item_id", d.get("item_id")));
            // A line with no batch sends an empty batch number, and one with no promotion an empty promotion, which the e-invoice details and print read.
            x.putIfAbsent("batch_no", "");
            x.replaceAll((k, v) -> v == null && k.equals("promotion_hdr") ? Map.of() : v);
            return x;
        }).toList());
        return ok(m);
    }

    private Map<String, Object> attachment(Req q, Map<String, String> a) {
        Map<String, Object> m = new LinkedHashMap<>(a);
        m.put("url", q.base + "index.php?r=documentAttachment/file&id=" + a.get("id"));
        return m;
    }

    private Object attachments(Req q) {
        List<Map<String, Object>> out = db.where("srv_attachment", "doc_id", q.p("doc_id")).stream()
                .filter(a -> Objects.equals(a.get("doc_type"), q.p("doc_type"))).map(a -> attachment(q, a)).toList();
        return page(q, out, "page", "page_size");
    }

    private Object attachmentStats(Req q) {
        List<Object> out = new ArrayList<>();
        for (String id : q.params.getOrDefault("doc_ids[]", List.of())) {
            long n = db.where("srv_attachment", "doc_id", id).stream().filter(a -> Objects.equals(a.get("doc_type"), q.p("doc_type"))).count();
            out.add(Map.of("doc_id", id, "doc_type", String.valueOf(q.p("doc_type")), "count", n));
        }
        return ok(out);
    }

    /** The bytes of an attachment, or of a hex picture column of an uploaded image row. */
    private Object file(Req q) {
        String table = q.p("table") == null ? "srv_attachment" : q.p("table");
        Map<String, String> r = db.row(table, q.p("id"));
        if (r == null) {
            return new Raw(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        try {
            if (r.get("file") != null) {
                String name = r.get("file");
                return new Raw(200, name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", Files.readAllBytes(files().resolve(name)));
            }
            return new Raw(200, "image/jpeg", HexFormat.of().parseHex(String.valueOf(r.get("picture"))));
        } catch (IOException | IllegalArgumentException e) {
            return new Raw(404, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Reads an order typed as text, one line or comma-separated part per product ("2 ctn cola"):
     * the quantity, then UOM and item words matched against the items sold in the division.
     */
    private Object interpretOrder(Req q) {
        List<Object> out = new ArrayList<>();
        List<String> divItems = db.where("item_division", "division_id", q.p("division_id")).stream().map(d -> d.get("item_id")).toList();
        for (String part : String.valueOf(q.p("message")).split("[,;\\n]+")) {
            String text = part.trim().toLowerCase();
            if (text.isEmpty()) {
                continue;
            }
            java.util.regex.Matcher mq = java.util.regex.Pattern.compile("(\\d+)").matcher(text);
            Integer qty = mq.find() ? Integer.valueOf(mq.group(1)) : null;
            List<String> words = List.of(text.replaceAll("\\d+", " ").trim().split("\\s+"));
            List<Map<String, Object>> uoms = new ArrayList<>();
            for (Map<String, String> u : db.rows("uom")) {
                int score = score(words, u.get("code"), u.get("description"));
                if (score > 0) {
                    uoms.add(scored(u, score, "uom_id"));
                }
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, String> i : db.rows("item")) {
                int score = score(words, i.get("code"), i.get("description"));
                if (score > 0 && (divItems.isEmpty() || divItems.contains(i.get("id")))) {
                    items.add(scored(i, score, "item_id"));
                }
            }
            items.sort(Comparator.comparing(m -> -(Integer) m.get("score")));
            uoms.sort(Comparator.comparing(m -> -(Integer) m.get("score")));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("message", part.trim());
            s.put("items", items);
            s.put("uoms", uoms);
            s.put("qty", qty);
            out.add(s);
        }
        return ok(out);
    }

    private static int score(List<String> words, String code, String desc) {
        int hit = 0;
        String hay = (code + " " + desc).toLowerCase();
        for (String w : words) {
            if (w.length() > 1 && (hay.contains(w) || w.equalsIgnoreCase(code))) {
                hit++;
            }
        }
        return words.isEmpty() ? 0 : hit * 100 / words.size();
    }

    private static Map<String, Object> scored(Map<String, String> r, int score, String idKey) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.put(idKey, r.get("id"));
        m.put("score", score);
        return m;
    }

    private Object docPdf(Req q, String hdr, String dtl, String codeCol, String title) {
        Map<String, String> h = db.row(hdr, q.p("id"));
        if (h == null) {
            return new Raw(404, "text/plain", ("No " + title + " " + q.p("id")).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> c = withCustomer(h);
        List<String> lines = new ArrayList<>(List.of(title + " " + h.get(codeCol), "Date: " + h.get("doc_date"),
                "Customer: " + c.get("customer_code") + " " + c.get("customer_name"), ""));
        for (Map<String, String> d : db.where(dtl, "hdr_id", h.get("id"))) {
            Map<String, String> item = db.row("item", d.get("item_id"));
            lines.add((item == null ? "" : item.get("code") + " " + item.get("description")) + "  x" + d.get("qty") + "  " + d.get("net_amt"));
        }
        lines.add("");
        lines.add("Total: " + h.get("net_local_amt"));
        return pdf(lines);
    }

    private Object salesSummary(Req q) {
        boolean byCustomer = "CUST_CODE".equals(q.p("group_level_02"));
        Map<String, double[]> sums = new java.util.TreeMap<>();
        String salesman = q.p("salesman_id") == null ? q.userId : q.p("salesman_id");
        for (Map<String, String> h : db.where("do_inv_hdr", "salesman_id", salesman)) {
            if (!inRange(h.get("doc_date"), q.p("date_from"), q.p("date_to"))
                    || (q.p("division_id") != null && !q.p("division_id").equals(h.get("division_id")))) {
                continue;
            }
            for (Map<String, String> d : db.where("do_inv_dtl", "hdr_id", h.get("id"))) {
                Map<String, String> item = db.row("item", d.get("item_id"));
                if ("product".equals(q.p("item_type")) && item != null && "1".equals(item.get("is_service_item"))) {
                    continue;
                }
                String key = byCustomer ? String.valueOf(withCustomer(h).get("customer_code"))
                        : item == null ? "-" : String.valueOf(db.row("item_group", item.get("item_group_id")) == null ? "-"
                        : db.row("item_group", item.get("item_group_id")).get("code"));
                double[] s = sums.computeIfAbsent(key, k -> new double[2]);
                s[0] += Sync.num(d.get("qty")) * (Sync.num(d.get("uom_rate")) == 0 ? 1 : Sync.num(d.get("uom_rate")));
                s[1] += Sync.num(d.get("net_amt"));
            }
        }
        List<String> lines = new ArrayList<>(List.of("Sales Summary by " + (byCustomer ? "Customer" : "Item Group"),
                q.p("date_from") + " to " + q.p("date_to"), ""));
        sums.forEach((k, s) -> lines.add(k + "   qty " + s[0] + "   amount " + String.format("%.2f", s[1])));
        return "html".equalsIgnoreCase(q.p("format")) ? html(200, lines.get(0), String.join("<br>", lines)) : pdf(lines);
    }

    private Object debtorStatement(Req q) {
        Map<String, String> c = db.find("customer", "code", q.p("customer_code_from"));
        if (c == null) {
            return new Raw(404, "text/plain", ("No customer " + q.p("customer_code_from")).getBytes(StandardCharsets.UTF_8));
        }
        List<String> lines = new ArrayList<>(List.of("Statement of Account", c.get("code") + " " + c.get("company_name"),
                "As at " + q.p("date"), ""));
        double bal = 0;
        for (Map<String, String> t : db.where("debtor_trans", "customer_id", c.get("id"))) {
            if (!inRange(t.get("doc_date"), null, q.p("date"))) {
                continue;
            }
            double open = (Sync.num(t.get("local_amt")) - Sync.num(t.get("paid_local_amt"))) * (t.get("sign") == null ? 1 : Sync.num(t.get("sign")));
            bal += open;
            lines.add(t.get("doc_date") + "  " + t.get("doc_type") + " " + t.get("doc_no") + "  due " + t.get("due_date") + "  " + String.format("%.2f", open));
        }
        lines.add("");
        lines.add("Balance: " + String.format("%.2f", bal));
        return pdf(lines);
    }

    /** HTML table of the user's orders or returns in the date range, or their lines. */
    private Object tracking(Req q, String hdr, String dtl, String title) {
        StringBuilder b = new StringBuilder("<table border=1><tr><th>Doc</th><th>Date</th><th>Customer</th><th>Status</th><th>Amount</th></tr>");
        String salesman = q.p("salesman_id") == null ? q.userId : q.p("salesman_id");
        for (Map<String, String> h : db.where(hdr, "salesman_id", salesman)) {
            Map<String, Object> c = withCustomer(h);
            if (!inRange(h.get("doc_date"), q.p("date_from"), q.p("date_to")) || !like(c.get("customer_code"), q.p("search_customer_code"))
                    || !like(h.get("doc_code"), q.p("so_no") != null ? q.p("so_no") : q.p("sr_no"))) {
                continue;
            }
            b.append(row(h.get("doc_code"), h.get("doc_date"), c.get("customer_code") + " " + c.get("customer_name"), h.get("status"), h.get("net_amt")));
            if (dtl != null) {
                for (Map<String, String> d : db.where(dtl, "hdr_id", h.get("id"))) {
                    Map<String, String> item = db.row("item", d.get("item_id"));
                    b.append(row("", "", item == null ? "" : item.get("code") + " " + item.get("description"), "qty " + d.get("qty"), d.get("net_amt")));
                }
            }
        }
        return html(200, title, b.append("</table>").toString());
    }

    private Object transport(Req q) {
        StringBuilder b = new StringBuilder("<table border=1><tr><th>Invoice</th><th>Customer</th><th>Driver</th><th>Transport</th><th>Status</th></tr>");
        for (Map<String, String> t : db.rows("delivery_tracking")) {
            Map<String, String> inv = db.row("do_inv_hdr", t.get("do_inv_hdr_id"));
            if (inv == null || !Objects.equals(inv.get("salesman_id"), q.userId)) {
                continue;
            }
            Map<String, Object> c = withCustomer(inv);
            if (like(c.get("customer_code"), q.p("search_customer_code"))) {
                b.append(row(inv.get("inv_code"), c.get("customer_name"), t.get("driver_name"), t.get("transport_code"), t.get("status")));
            }
        }
        return html(200, "Delivery Tracking", b.append("</table>").toString());
    }

    private static String row(Object... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (Object c : cells) {
            b.append("<td>").append(esc(c == null ? "" : c.toString())).append("</td>");
        }
        return b.append("</tr>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Raw html(int status, String title, String body) {
        return new Raw(status, "text/html; charset=utf-8", ("<html><head><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF with the lines in Helvetica. */
    static Raw pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int k = 0; k < objs.length; k++) {
            offsets.add(b.length());
            b.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            b.append(String.format("%010d 00000 n \n", o));
        }
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Raw(200, "application/pdf", b.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
