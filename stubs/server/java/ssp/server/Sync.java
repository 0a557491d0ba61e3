// Stand-in for the app's PHP back office, not the real server: the mobileSync, mobileProgress and
// mobileProfile calls. A sync queues one command per row that the device lacks or holds in an older
// form (computed against what each mobile profile has acknowledged), serves them in batches and
// forgets them as the device acknowledges them; uploaded documents go into the server's tables.
package ssp.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import ssp.server.BackOffice.Req;

class Sync {
    /** Tables that the partial syncs send again whole, after the app has emptied them (SyncDb.delete*Tables). */
    static final Map<String, List<String>> GROUPS = Map.of(
            "item", List.of("item", "item_bom", "item_bom_list", "item_cost", "item_division", "item_group",
                    "item_group_1", "item_group_2", "item_price", "item_uom", "inventory"),
            "promotion", List.of("item", "item_bom", "item_bom_list", "item_cost", "item_division", "item_group",
                    "item_group_1", "item_group_2", "item_price", "item_uom", "inventory", "promotion_hdr",
                    "promotion_dtl", "promotion_image", "customer_promotion", "promotion_division"),
            "customer", List.of("customer", "customer_blacklist", "user_customer", "customer_branch",
                    "customer_category", "customer_contact", "customer_division", "customer_ob", "debtor_trans"),
            "aging", List.of("debtor_aging", "debtor_trans"),
            "image", List.of("item_image"));

    /**
     * Uploaded documents: doc type, then the header table and, for each nested key, the table its
     * rows go to and the column that links them to their parent ("-" keeps the rows as sent). A
     * header table marked "!" names a row the server already holds (by the header's id): the upload
     * updates it, and its rows replace those it had. Call cards are kept as the history the device
     * reads (call_card_hdr_c), so a card synced up comes back as history.
     */
    static final String[] DOCS = {
        "SO sales_odr_hdr DETAILS=sales_odr_dtl:hdr_id",
        "IN,CS,DO do_inv_hdr DETAILS=do_inv_dtl:hdr_id DELIVERY=delivery_tracking:do_inv_hdr_id STOCKS=do_inv_stk:hdr_id",
        "SR sales_ret_hdr DETAILS=sales_ret_dtl:hdr_id IMAGES=sales_ret_image:dtl_id FIELD=doc_hdr_field:doc_id",
        "CN rr_cn_hdr DETAILS=rr_cn_dtl:hdr_id",
        "RE debtor_payment_hdr DETAILS=debtor_payment_ref:hdr_id IMAGES=debtor_payment_image:hdr_id PRINT=mobile_print_hist:doc_id",
        "GEO location_check_in IMAGES=check_in_image:check_in_id",
        "CC call_card_hdr_c DETAILS=call_card_dtl_c:hdr_id",
        "CUS customer!",
        "IT stk_transfer_hdr DETAILS=stk_transfer_dtl:hdr_id",
        "GR gr_pi_hdr DETAILS=gr_pi_dtl:hdr_id",
        "PR prch_ret_hdr DETAILS=prch_ret_dtl:hdr_id",
        "IC stk_count_hdr DETAILS=stk_count_dtl:hdr_id",
        "DI draft_item DIVISIONS=draft_item_division:item_id UOMS=draft_item_uom:item_id BARCODES=draft_item_barcode:item_id IMAGES=draft_item_image:item_id",
        "EI edit_item BARCODES=edit_item_barcode:hdr_id",
        "IE goods_replacement_hdr DETAILS=goods_replacement_dtl:hdr_id",
        "PI mobile_picking! DETAILS=picking_trans:picking_id",
        "MV visit_hdr DETAILS=visit_dtl:hdr_id",
        "ID stk_consignment_hdr DETAILS=stk_consignment_dtl:hdr_id",
        "IX stk_consignment_ret_hdr DETAILS=stk_consignment_ret_dtl:hdr_id",
        "SRF spec_req_form_hdr DETAILS=spec_req_form_dtl:hdr_id IMAGES=spec_req_form_attachment:dtl_id",
        "DC confirm_customer IMAGES=confirm_customer_image:hdr_id"};

    private final BackOffice office;
    private final Store db;
    /** Per mobile profile: the commands not yet acknowledged, by mobile_download_id. */
    private final Map<String, TreeMap<Long, Map<String, Object>>> queues = new HashMap<>();
    private final Map<String, Integer> queued = new HashMap<>();
    /** Per mobile profile: "table:id" to a hash of the row as the device last acknowledged it. */
    private final Map<String, Map<String, String>> held = new HashMap<>();
    private long nextCommand = 1;

    Sync(BackOffice office) {
        this.office = office;
        this.db = office.db;
        Map<String, java.util.function.Function<Req, Object>> r = office.routes;
        r.put("mobilesync/getapiversion", q -> Map.of("STATUS", 1, "version", Integer.parseInt(setting("api_version", "3"))));
        r.put("mobilesync/getupdateversioncode", q -> Map.of("versionCode", Integer.parseInt(setting("latest_version_code", "1")),
                "updateURL", q.base + "index.php?r=mobileSync/downloadApk"));
        r.put("mobilesync/checkrequirement", this::checkRequirement);
        r.put("mobilesync/checkhardreset", q -> ok());
        r.put("mobilesync/checkpresync", q -> profileOf(q) == null ? BackOffice.fail("Unknown mobile profile") : ok());
        r.put("mobilesync/getmobiledbschema", this::schema);
        r.put("mobilesync/syncinfo", q -> Map.of("STATUS", 1, "tables",
                GROUPS.getOrDefault(String.valueOf(q.p("type")).toLowerCase(), List.of())));
        r.put("mobilesync/createmobileprofile", this::createProfile);
        r.put("mobileprofile/deletemobileprofile", this::deleteProfile);
        r.put("mobilesync/updatemobileinfo", this::updateInfo);
        r.put("mobilesync/startsyncall", q -> start(q, null));
        for (String g : List.of("item", "customer", "promotion")) {
            r.put("mobilesync/startsync" + g, q -> start(q, g));
            r.put("mobilesync/startsync" + g + "v2", q -> start(q, g));
        }
        r.put("mobilesync/startsyncaging", q -> start(q, "aging"));
        r.put("mobilesync/startsyncitemimages", q -> start(q, "image"));
        r.put("mobileprogress/progress", this::progress);
        r.put("mobilesync/getmobiledownload", q -> download(q, false));
        r.put("mobilesync/getmobiledownloaditemimage", q -> download(q, true));
        r.put("mobilesync/deletemobiledownload", this::ack);
        r.put("mobilesync/getmobileuploadv2", this::upload);
        r.put("mobilesync/downloaddocumenttodelete", this::docsToDelete);
        r.put("mobilesync/deleteservermobilesync", this::deleteDocsToDelete);
        r.put("mobilesync/uploaddocno", this::uploadDocNo);
        r.put("mobilesync/downloadenforceddocno", this::enforcedDocNo);
        r.put("mobilesync/resetenforceddocno", this::resetEnforcedDocNo);
        r.put("mobilesync/douploadfiletoserver", this::uploadFile);
        r.put("mobilesync/getmobiledashboarddata", this::dashboard);
        r.put("mobilesync/getmobilerouteplansummary", this::routePlanSummary);
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STATUS", 1);
        m.put("MESSAGE", "OK");
        return m;
    }

    String setting(String code, String def) {
        Map<String, String> s = db.find("srv_setting", "code", code);
        return s == null || s.get("value") == null ? def : s.get("value");
    }

    private Map<String, String> profileOf(Req q) {
        String id = q.j("mobile_profile_id");
        return id == null ? null : db.row("srv_profile", id);
    }

    /** The session user's profile; an id this server has not issued (its state was reset) is taken on for the user. */
    private Map<String, String> profile(Req q) {
        String id = q.j("mobile_profile_id");
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("mobile_profile_id is required");
        }
        Map<String, String> p = db.row("srv_profile", id);
        if (p == null) {
            p = new LinkedHashMap<>(Map.of("id", id, "user_id", q.userId));
            db.put("srv_profile", p);
        }
        return p;
    }

    private Object checkRequirement(Req q) {
        String min = setting("min_app_version", "0");
        String version = q.j("version");
        if (version != null && compareVersions(version, min) < 0) {
            return BackOffice.fail("App version " + version + " is too old; version " + min + " or later is required.");
        }
        String db = q.j("mobile_db_version");
        if (db != null && Integer.parseInt(db) > Integer.parseInt(setting("schema_version", "1"))) {
            return BackOffice.fail("The device database (version " + db + ") is newer than the server's.");
        }
        return ok();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long u = k < x.length && !x[k].isEmpty() ? Long.parseLong(x[k]) : 0;
            long v = k < y.length && !y[k].isEmpty() ? Long.parseLong(y[k]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    private Object schema(Req q) {
        List<Object> tables = new ArrayList<>();
        db.schema.forEach((t, cols) -> {
            List<Object> cs = new ArrayList<>();
            List<Object> idx = new ArrayList<>();
            for (String[] c : cols) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", c[0]);
                m.put("dbType", switch (c[1]) {
                    case "I", "A" -> "INTEGER";
                    case "N" -> "NUMERIC";
                    case "B" -> "BLOB";
                    default -> "TEXT";
                });
                m.put("isPK", c[0].equals("id"));
                m.put("autoInc", c[1].equals("A"));
                cs.add(m);
                if (c[0].equals("hdr_id")) {
                    idx.add(Map.of("name", t + "_hdr_id", "columns", List.of("hdr_id")));
                }
            }
            tables.add(Map.of("name", t, "columns", cs, "indexes", idx));
        });
        Map<String, Object> m = ok();
        m.put("MESSAGE", Integer.parseInt(setting("schema_version", "1")));
        m.put("tables", tables);
        return m;
    }

    private Object createProfile(Req q) {
        Map<String, String> user = q.user(db);
        Map<String, String> p = new LinkedHashMap<>();
        p.put("user_id", q.userId);
        p.put("username", user.get("username"));
        p.put("device_uuid", q.j("uuid"));
        p.put("created", now());
        db.put("srv_profile", p);
        Map<String, Object> m = ok();
        m.put("id", p.get("id"));
        m.put("user_id", p.get("user_id"));
        m.put("username", p.get("username"));
        m.put("device_uuid", p.get("device_uuid") == null ? "" : p.get("device_uuid"));
        return m;
    }

    private Object deleteProfile(Req q) {
        String id = q.j("mobileProfileID");
        Map<String, String> p = id == null ? null : db.row("srv_profile", id);
        if (p == null || !Objects.equals(p.get("user_id"), q.userId)) {
            return BackOffice.fail("No such mobile profile " + id);
        }
        db.delete("srv_profile", id);
        synchronized (this) {
            queues.remove(id);
            held.remove(id);
        }
        try {
            Files.deleteIfExists(heldFile(id));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ok();
    }

    private Object updateInfo(Req q) {
        Map<String, String> p = profile(q);
        Map<String, String> info = new LinkedHashMap<>();
        for (String k : List.of("version_code", "android_version", "mobile_datetime", "mobile_db_version", "fcm_token", "db_uuid")) {
            if (q.j(k) != null) {
                info.put(k, q.j(k));
            }
        }
        info.put("updated", now());
        db.update("srv_profile", p.get("id"), info);
        return ok();
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** The rows of a downloaded table that the user may see, as the device stores them (schema columns only). */
    Map<String, Map<String, String>> visible(String table, Map<String, String> user) {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        List<String[]> cols = db.schema.get(table);
        for (Map<String, String> r : db.rows(table)) {
            if (table.equals("user") ? !r.get("id").equals(user.get("id"))
                    : !mine(r, user) || !parentVisible(table, r, user)) {
                continue;
            }
            Map<String, String> data = new LinkedHashMap<>();
            for (String[] c : cols) {
                if (r.get(c[0]) != null) {
                    data.put(c[0], r.get(c[0]));
                }
            }
            out.put(r.get("id"), data);
        }
        return out;
    }

    /** A document's lines (and their images) go to the device only with a header that does. */
    private boolean parentVisible(String table, Map<String, String> r, Map<String, String> user) {
        for (String d : DOCS) {
            String[] s = d.split(" ");
            for (int k = 2; k < s.length; k++) {
                String[] kv = s[k].split("[=:]");
                if (kv[1].equals(table) && !kv[2].equals("-")) {
                    String parent = kv[2].equals("dtl_id") ? s[2].split("[=:]")[1] : s[1];
                    Map<String, String> p = db.row(parent, r.get(kv[2]));
                    return p == null || (mine(p, user) && parentVisible(parent, p, user));
                }
            }
        }
        return true;
    }

    /** A row of the user's or of no one; a picker also gets the invoices of the pickings assigned to him. */
    private boolean mine(Map<String, String> r, Map<String, String> user) {
        if (!notMine(r.get("salesman_id"), user) && !notMine(r.get("user_id"), user) && !notMine(r.get("picker_id"), user)) {
            return true;
        }
        return r.get("picking_code") != null && db.where("mobile_picking", "picking_code", r.get("picking_code")).stream()
                .anyMatch(p -> Objects.equals(p.get("picker_id"), user.get("id")));
    }

    private static boolean notMine(String owner, Map<String, String> user) {
        return owner != null && !owner.isEmpty() && !owner.equals("0") && !owner.equals(user.get("id"));
    }

    /** Queues the commands that bring the device's copy of the tables (all, or a group that the app has emptied first) up to the server's. */
    private synchronized Object start(Req q, String group) {
        Map<String, String> p = profile(q);
        if (!Objects.equals(p.get("user_id"), q.userId)) {
            return BackOffice.fail("Mobile profile " + p.get("id") + " belongs to another user.");
        }
        String pid = p.get("id");
        Map<String, String> have = held(pid);
        Collection<String> tables = group == null ? db.schema.keySet() : GROUPS.get(group);
        if (group != null && !group.equals("image")) {
            have.keySet().removeIf(k -> tables.contains(k.substring(0, k.indexOf(':'))));
            saveHeld(pid);
        }
        TreeMap<Long, Map<String, Object>> queue = queues.computeIfAbsent(pid, k -> new TreeMap<>());
        queue.values().removeIf(c -> tables.contains((String) c.get("name")));
        Map<String, String> user = q.user(db);
        for (String t : tables) {
            // picking_trans is the device's own record of its picking (it drops it once uploaded): the server's copy stays here.
            if (!db.schema.containsKey(t) || (group == null && t.equals("item_image")) || t.equals("picking_trans")) {
                continue;
            }
            Map<String, Map<String, String>> rows = visible(t, user);
            for (Map.Entry<String, Map<String, String>> e : rows.entrySet()) {
                String h = hash(e.getValue());
                String was = have.get(t + ":" + e.getKey());
                if (!h.equals(was)) {
                    queue.put(nextCommand, command(nextCommand++, t, was == null ? 1 : 2, e.getKey(), e.getValue(), h));
                }
            }
            for (String k : have.keySet()) {
                if (k.startsWith(t + ":") && !rows.containsKey(k.substring(t.length() + 1))) {
                    queue.put(nextCommand, command(nextCommand++, t, 3, k.substring(t.length() + 1), Map.of(), null));
                }
            }
        }
        queued.put(pid, (int) queue.values().stream().filter(c -> !c.get("name").equals("item_image")).count());
        Map<String, Object> m = ok();
        m.put("MESSAGE", "Sync started: " + queued.get(pid) + " records to download.");
        return m;
    }

    private static Map<String, Object> command(long no, String table, int action, String id, Map<String, String> data, String hash) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("mobile_download_id", no);
        c.put("name", table);
        c.put("action", action);
        c.put("id", Long.parseLong(id));
        c.put("data", data);
        c.put("hash", hash);
        return c;
    }

    private static String hash(Map<String, String> row) {
        return Integer.toHexString(Json.write(row).hashCode());
    }

    /** Status "C" with progressCur the commands still to download and progressMax those queued at the start. */
    private synchronized Object progress(Req q) {
        String pid = q.j("id");
        TreeMap<Long, Map<String, Object>> queue = queues.get(pid);
        long left = queue == null ? 0 : queue.values().stream().filter(c -> !c.get("name").equals("item_image")).count();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "C");
        m.put("progressMax", queued.getOrDefault(pid, 0));
        m.put("progressCur", left);
        return m;
    }

    /** The next batch (buffer commands); item images come only through their own call, STATUS 3 while more remain. */
    private synchronized Object download(Req q, boolean images) {
        Map<String, String> p = profile(q);
        int buffer = q.j("buffer") == null ? 1000 : Integer.parseInt(q.j("buffer"));
        List<Object> out = new ArrayList<>();
        int more = 0;
        for (Map<String, Object> c : queues.getOrDefault(p.get("id"), new TreeMap<>()).values()) {
            if (c.get("name").equals("item_image") != images) {
                continue;
            }
            if (out.size() < Math.max(buffer, 1)) {
                Map<String, Object> sent = new LinkedHashMap<>(c);
                sent.remove("hash");
                out.add(sent);
            } else {
                more++;
            }
        }
        Map<String, Object> m = ok();
        if (images && more > 0) {
            m.put("STATUS", 3);
        }
        m.put("commands", out);
        return m;
    }

    /** The device has applied these commands: they leave the queue and the rows count as held. */
    private synchronized Object ack(Req q) {
        Map<String, String> p = profile(q);
        String pid = p.get("id");
        List<Object> ids = Json.list(q.json.containsKey("id_array") ? q.json.get("id_array") : q.json.get("ids"));
        TreeMap<Long, Map<String, Object>> queue = queues.getOrDefault(pid, new TreeMap<>());
        Map<String, String> have = held(pid);
        int n = 0;
        for (Object o : ids) {
            Map<String, Object> c = queue.remove(Long.parseLong(Json.str(o)));
            if (c != null) {
                String key = c.get("name") + ":" + c.get("id");
                if (c.get("hash") == null) {
                    have.remove(key);
                } else {
                    have.put(key, (String) c.get("hash"));
                }
                n++;
            }
        }
        saveHeld(pid);
        Map<String, Object> m = ok();
        m.put("MESSAGE", n + " records acknowledged.");
        return m;
    }

    private Path heldFile(String pid) {
        return db.stateDir.resolve("held-" + pid.replaceAll("\\W", "_") + ".txt");
    }

    private Map<String, String> held(String pid) {
        return held.computeIfAbsent(pid, k -> {
            Map<String, String> m = new LinkedHashMap<>();
            try {
                if (Files.exists(heldFile(pid))) {
                    for (String line : Files.readAllLines(heldFile(pid))) {
                        String[] kv = line.split(" ");
                        m.put(kv[0], kv[1]);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return m;
        });
    }

    private void saveHeld(String pid) {
        StringBuilder b = new StringBuilder();
        held(pid).forEach((k, v) -> b.append(k).append(' ').append(v).append('\n'));
        try {
            Files.writeString(heldFile(pid), b, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each uploaded document goes into the server's tables under new ids (a document whose code
     * this salesman has uploaded before is not added twice), or updates the row it names (a "!"
     * table: a customer, a picking; a proposed sales order of this salesman's, by its code), and is
     * listed for the device to delete its own copy.
     */
    private Object upload(Req q) {
        Map<String, String> p = profile(q);
        List<Object> done = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        List<Object> messages = new ArrayList<>();
        for (Object o : Json.list(q.json.get("DATA"))) {
            Map<String, Object> doc = Json.obj(o);
            String mobileId = Json.str(doc.get("id"));
            String type = Json.str(doc.get("doc_type"));
            Map<String, Object> header = Json.obj(doc.get("HEADER"));
            String[] spec = spec(type);
            if (mobileId == null || spec == null || header.isEmpty()) {
                failed.add(mobileId);
                messages.add(message("error", type, null, mobileId, spec == null
                        ? "Document type " + type + " is not handled by this server." : "The document has no header."));
                continue;
            }
            String code = docCode(header);
            String serverId = null;
            if (type.equals("SO")) {
                // The device keeps its proposed orders (status 5) and sends the confirmed ones, without a status.
                header.putIfAbsent("status", "0");
            }
            if (spec[1].endsWith("!")) {
                String table = spec[1].substring(0, spec[1].length() - 1);
                serverId = Json.str(header.get("id"));
                Map<String, String> row = db.row(table, serverId);
                if (row == null || (code != null && !code.equals(docCode(row)))) {
                    failed.add(mobileId);
                    messages.add(message("error", type, code, mobileId, "No " + table + " " + serverId + (code == null ? "" : " " + code) + " to update."));
                    continue;
                }
                update(spec, table, serverId, header, type);
            } else {
                Map<String, String> before = null;
                for (Map<String, String> r : code == null ? List.<Map<String, String>>of() : db.rows(spec[1])) {
                    if (code.equals(docCode(r)) && Objects.equals(r.get("salesman_id"), q.userId)) {
                        serverId = r.get("id");
                        before = r;
                    }
                }
                if (serverId != null && type.equals("SO") && "5".equals(before.get("status"))) {
                    // A proposed order (status 5) sent to the device, taken there (confirmed or changed).
                    update(spec, spec[1], serverId, header, type);
                } else if (serverId != null) {
                    messages.add(message("warning", type, code, mobileId, "Document " + code + " was uploaded before; it is kept once."));
                } else {
                    header.putIfAbsent("salesman_id", q.userId);
                    if (type.equals("RE") && "0".equals(Json.str(header.get("status")))) {
                        // Posted: the device lists the collections of status -1 as its history.
                        header.put("status", "-1");
                    }
                    serverId = insert(spec, spec[1], header, null, null);
                    if (type.equals("IN") || type.equals("CS")) {
                        Office.submitEInvoice(db, serverId);
                    }
                }
            }
            Map<String, String> del = new LinkedHashMap<>();
            del.put("profile_id", p.get("id"));
            del.put("mobile_record_id", mobileId);
            del.put("doc_type", type);
            del.put("doc_id", serverId);
            db.put("srv_doc_delete", del);
            done.add(mobileId);
        }
        Map<String, Object> m = ok();
        m.put("rows_id", done);
        m.put("failed_rows_id", failed);
        m.put("messages", messages);
        return m;
    }

    /** The row the upload names takes the header's values; its lines replace those it had, each linked to it. */
    private void update(String[] spec, String table, String serverId, Map<String, Object> header, String type) {
        Map<String, String> changes = new LinkedHashMap<>();
        header.forEach((k, v) -> {
            if (!(v instanceof List || v instanceof Map)) {
                changes.put(k, Json.str(v));
            }
        });
        changes.remove("id");
        if (type.equals("PI")) {
            // Confirmed and sent: picked, no longer the open work (status 2) that the device lists.
            changes.put("status", "3");
        }
        db.update(table, serverId, changes);
        for (int s = 2; s < spec.length; s++) {
            String[] kv = spec[s].split("[=:]");
            for (Map<String, String> old : db.where(kv[1], kv[2], serverId)) {
                db.delete(kv[1], old.get("id"));
            }
            for (Object child : Json.list(header.get(kv[0]))) {
                insert(spec, kv[1], Json.obj(child), kv[2], serverId);
            }
        }
    }

    static String[] spec(String type) {
        for (String d : DOCS) {
            String[] s = d.split(" ");
            if (type != null && List.of(s[0].split(",")).contains(type)) {
                return s;
            }
        }
        return null;
    }

    static String docCode(Map<String, ?> h) {
        for (String k : List.of("doc_code", "inv_code", "do_code", "cn_code", "picking_code", "code")) {
            if (h.get(k) != null) {
                return Json.str(h.get(k));
            }
        }
        return null;
    }

    /** Stores one object and, recursively, its nested lists, each row linked to its parent's new id. */
    private String insert(String[] spec, String table, Map<String, Object> obj, String link, String parentId) {
        Map<String, String> row = new LinkedHashMap<>();
        Map<String, Object> nested = new LinkedHashMap<>();
        obj.forEach((k, v) -> {
            if (v instanceof List || v instanceof Map) {
                nested.put(k, v);
            } else if (!k.equals("id")) {
                row.put(k, Json.str(v));
            }
        });
        if (link != null && !link.equals("-")) {
            row.put(link, parentId);
        }
        String id = db.put(table, row);
        nested.forEach((k, v) -> {
            for (int s = 2; s < spec.length; s++) {
                String[] kv = spec[s].split("[=:]");
                if (kv[0].equals(k)) {
                    for (Object child : v instanceof List<?> l ? l : List.of(v)) {
                        insert(spec, kv[1], Json.obj(child), kv[2], id);
                    }
                }
            }
        });
        return id;
    }

    private static Map<String, Object> message(String level, String type, String code, String id, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("level", level);
        m.put("message", text);
        m.put("ref_type", type == null ? "" : type);
        m.put("ref_code", code == null ? "" : code);
        m.put("ref_id", id == null ? "" : id);
        return m;
    }

    private Object docsToDelete(Req q) {
        Map<String, String> p = profile(q);
        List<Object> data = new ArrayList<>();
        for (Map<String, String> r : db.where("srv_doc_delete", "profile_id", p.get("id"))) {
            data.add(Map.of("id", Long.parseLong(r.get("id")), "mobile_record_id", Long.parseLong(r.get("mobile_record_id"))));
        }
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    private Object deleteDocsToDelete(Req q) {
        Map<String, String> p = profile(q);
        for (Object o : Json.list(q.json.get("id_array"))) {
            Map<String, String> r = db.row("srv_doc_delete", Json.str(o));
            if (r != null && r.get("profile_id").equals(p.get("id"))) {
                db.delete("srv_doc_delete", r.get("id"));
            }
        }
        return ok();
    }

    /** The device reports the running numbers it has used; the server keeps the highest. */
    private Object uploadDocNo(Req q) {
        profile(q);
        int n = 0;
        for (Object o : Json.list(q.json.get("DATA"))) {
            Map<String, Object> d = Json.obj(o);
            Map<String, String> r = db.row("document_no", Json.str(d.get("id")));
            String no = Json.str(d.get("running_no"));
            if (r != null && no != null && !"1".equals(r.get("is_enforced")) && !notMine(r.get("salesman_id"), q.user(db))
                    && Long.parseLong(no) > Long.parseLong(r.get("running_no") == null ? "0" : r.get("running_no"))) {
                db.update("document_no", r.get("id"), Map.of("running_no", no));
                n++;
            }
        }
        Map<String, Object> m = ok();
        m.put("MESSAGE", n + " running numbers updated.");
        return m;
    }

    /** Running numbers that the back office has set (is_enforced) and the device must take over. */
    private Object enforcedDocNo(Req q) {
        profile(q);
        List<Object> data = new ArrayList<>();
        Map<String, String> user = q.user(db);
        for (Map.Entry<String, Map<String, String>> e : visible("document_no", user).entrySet()) {
            if ("1".equals(db.row("document_no", e.getKey()).get("is_enforced"))) {
                data.add(Map.of("id", Long.parseLong(e.getKey()), "data", e.getValue()));
            }
        }
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    private Object resetEnforcedDocNo(Req q) {
        profile(q);
        for (String id : visible("document_no", q.user(db)).keySet()) {
            if ("1".equals(db.row("document_no", id).get("is_enforced"))) {
                db.update("document_no", id, Map.of("is_enforced", "0"));
            }
        }
        return ok();
    }

    /** The device's whole database file, posted as the request body. */
    private Object uploadFile(Req q) {
        String name = "db-" + q.user(db).get("username") + "-" + System.currentTimeMillis() + ".db";
        try {
            Files.createDirectories(db.stateDir.resolve("files"));
            Files.write(db.stateDir.resolve("files").resolve(name), q.body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> row = new LinkedHashMap<>(Map.of("doc_type", "DB", "code", name, "file", name,
                "user_id", q.userId, "created", now()));
        db.put("srv_attachment", row);
        Map<String, Object> m = ok();
        m.put("MESSAGE", "Received " + q.body.length + " bytes as " + name + ".");
        return m;
    }

    static LocalDate day(String v) {
        if (v == null || v.isEmpty()) {
            return null;
        }
        if (v.matches("\\d{9,}")) {
            return java.time.Instant.ofEpochSecond(Long.parseLong(v)).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        try {
            return LocalDate.parse(v.substring(0, Math.min(10, v.length())));
        } catch (java.time.DateTimeException e) {
            return null;
        }
    }

    /**
     * Sales before tax of the user's invoices, returns (credit notes) and debit notes, summed per
     * report (item group 0 to 2, customer category 0 to 2), division, month and group; yesterday's
     * also under month 0, year 0 (the home screen's daily box, which it labels with yesterday's date).
     */
    private Object dashboard(Req q) {
        Map<String, double[]> sums = new TreeMap<>();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        String[][] kinds = {{"do_inv_hdr", "do_inv_dtl", "0"}, {"rr_cn_hdr", "rr_cn_dtl", "1"}, {"debtor_dn_hdr", null, "2"}};
        for (String[] k : kinds) {
            for (Map<String, String> h : db.where(k[0], "salesman_id", q.userId)) {
                LocalDate d = day(h.get("doc_date"));
                Map<String, String> cust = db.row("customer", h.get("customer_id"));
                if (d == null) {
                    continue;
                }
                List<Map<String, String>> lines = k[1] == null ? List.of(h) : db.where(k[1], "hdr_id", h.get("id"));
                for (Map<String, String> l : lines) {
                    double amt = num(l.get("net_local_amt")) - num(l.get("tax_local_amt"));
                    Map<String, String> item = db.row("item", l.get("item_id"));
                    Map<String, String> groups = new LinkedHashMap<>();
                    groups.put("item_group", item == null ? null : code("item_group", item.get("item_group_id")));
                    groups.put("item_group_1", item == null ? null : code("item_group_1", item.get("item_group_01_id")));
                    groups.put("item_group_2", item == null ? null : code("item_group_2", item.get("item_group_02_id")));
                    groups.put("customer_group", cust == null ? null : code("customer_category", cust.get("category_id")));
                    groups.put("customer_group_1", cust == null ? null : code("customer_category_1", cust.get("category_01_id")));
                    groups.put("customer_group_2", cust == null ? null : code("customer_category_2", cust.get("category_02_id")));
                    groups.forEach((report, group) -> {
                        if (group == null) {
                            return;
                        }
                        String key = report + "|" + h.get("division_id") + "|" + group + "|";
                        sums.computeIfAbsent(key + d.getMonthValue() + "|" + d.getYear(), x -> new double[3])[Integer.parseInt(k[2])] += amt;
                        if (d.equals(yesterday)) {
                            sums.computeIfAbsent(key + "0|0", x -> new double[3])[Integer.parseInt(k[2])] += amt;
                        }
                    });
                }
            }
        }
        List<Object> data = new ArrayList<>();
        int id = 1;
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            String[] k = e.getKey().split("\\|");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id++);
            r.put("report_name", k[0]);
            r.put("division_id", k[1]);
            r.put("group_by", k[2]);
            r.put("month", k[3]);
            r.put("year", k[4]);
            r.put("amt_before_tax", e.getValue()[0]);
            r.put("return_before_tax", e.getValue()[1]);
            r.put("dn_before_tax", e.getValue()[2]);
            data.add(r);
        }
        Map<String, Object> m = ok();
        m.put("dashboard_data", data);
        return m;
    }

    private String code(String table, String id) {
        Map<String, String> r = db.row(table, id);
        return r == null ? null : r.get("code");
    }

    static double num(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * For each of the last seven days: customers the route plans schedule, those of them visited
     * (a check-in by the user), visits off the plan, and scheduled visits that sold (an invoice or
     * sales order that day).
     */
    private Object routePlanSummary(Req q) {
        List<Object> data = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int back = 6; back >= 0; back--) {
            LocalDate d = today.minusDays(back);
            Set<String> planned = new java.util.HashSet<>();
            for (Map<String, String> rp : db.rows("route_plan")) {
                if (scheduled(rp, d)) {
                    planned.add(rp.get("customer_id"));
                }
            }
            Set<String> visited = new java.util.HashSet<>();
            for (Map<String, String> c : db.where("location_check_in", "salesman_id", q.userId)) {
                if (d.equals(day(c.get("checkin_date")))) {
                    visited.add(c.get("customer_id"));
                }
            }
            Set<String> sold = new java.util.HashSet<>();
            for (String t : List.of("do_inv_hdr", "sales_odr_hdr")) {
                for (Map<String, String> h : db.where(t, "salesman_id", q.userId)) {
                    if (d.equals(day(h.get("doc_date")))) {
                        sold.add(h.get("customer_id"));
                    }
                }
            }
            long completed = visited.stream().filter(planned::contains).count();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("date", d.toString());
            r.put("effective", visited.stream().filter(c -> planned.contains(c) && sold.contains(c)).count());
            r.put("completed", completed);
            r.put("scheduled", planned.size());
            r.put("unscheduled", visited.size() - completed);
            data.add(r);
        }
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    /** The rules of the app's route plan query (SspDb): once, weekly on the days in repeat_on, or monthly. */
    static boolean scheduled(Map<String, String> rp, LocalDate d) {
        LocalDate start = day(rp.get("start_date"));
        LocalDate end = day(rp.get("end_date"));
        if (start == null) {
            return false;
        }
        if (!"1".equals(rp.get("is_repeat"))) {
            return start.equals(d);
        }
        if (start.isAfter(d) || ("1".equals(rp.get("repeat_end_type")) && (end == null || end.isBefore(d)))) {
            return false;
        }
        String on = String.valueOf(rp.get("repeat_on")).toLowerCase();
        if ("1".equals(rp.get("repeat_type"))) {
            DayOfWeek w = d.getDayOfWeek();
            return on.contains(w.getDisplayName(TextStyle.SHORT, Locale.US).toLowerCase());
        }
        return "2".equals(rp.get("repeat_type")) && on.equals("1") && start.getDayOfMonth() == d.getDayOfMonth();
    }
}
