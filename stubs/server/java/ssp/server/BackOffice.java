// Stand-in for the app's PHP back office, not the real server. It answers the app's
// index.php?r=... calls on 127.0.0.1 from the tables in stubs/server/data and keeps what the app
// uploads in a state directory. Start: java -cp target/test-classes ssp.server.BackOffice <port>
// [dataDir] [stateDir]; tests call BackOffice.start(...) and BackOffice.stop().
package ssp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;

public class BackOffice {
    private static HttpServer server;
    private static BackOffice current;

    final Store db;
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** Routes that answer without a login session. */
    final List<String> open = new ArrayList<>(List.of("", "user/login/mobilelogin", "user/logout/mobilelogout",
            "mobilesync/getupdateversioncode", "documentattachment/file", "mobilepayment/pay"));
    private final Map<String, String> sessions = new HashMap<>();

    BackOffice(Store db) {
        this.db = db;
        routes.put("user/login/mobilelogin", this::login);
        routes.put("user/logout/mobilelogout", this::logout);
        routes.put("", q -> new Raw(200, "text/html; charset=utf-8",
                "<html><body>Back office (stand-in). Sign in from the app.</body></html>".getBytes(StandardCharsets.UTF_8)));
        new Sync(this);
        new Office(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        Path state = Path.of(args.length > 2 ? args[2] : "target/server-uploads");
        System.out.println("Back-office stand-in at " + start(port, data, state) + "index.php (state in " + state + ")");
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the base URL, e.g. http://127.0.0.1:8080/; the sync URL to type is that plus index.php. */
    public static synchronized String start(int port, Path dataDir, Path stateDir) throws IOException {
        stop();
        BackOffice office = new BackOffice(new Store(dataDir, stateDir));
        current = office;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", office::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts on a free port with the sample data and a fresh temporary state directory. */
    public static String start() throws IOException {
        return start(0, Path.of("stubs/server/data"), Files.createTempDirectory("server-uploads"));
    }

    /** The rows the running server holds in a table, e.g. to see that an uploaded document arrived. */
    public static java.util.Collection<Map<String, String>> rows(String table) {
        return current.db.rows(table);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** One request: its route, its parameters (query, form, multipart text parts), the posted json field or JSON body, files and the session's user id. */
    static final class Req {
        String route;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        Map<String, Object> json = new LinkedHashMap<>();
        final List<Object[]> files = new ArrayList<>();
        byte[] body;
        String userId;
        String sid;
        String base;

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String j(String k) {
            return Json.str(json.get(k));
        }

        Map<String, String> user(Store db) {
            return db.row("user", userId);
        }
    }

    /** A non-JSON answer. */
    record Raw(int status, String type, byte[] body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        Object out;
        int status = 200;
        try {
            parse(ex, req);
            req.sid = cookie(ex, "PHPSESSID");
            synchronized (sessions) {
                req.userId = req.sid == null ? null : sessions.get(req.sid);
            }
            Function<Req, Object> h = routes.get(req.route);
            if (h == null) {
                status = 404;
                out = fail("Unknown route " + req.route);
            } else if (req.userId == null && !open.contains(req.route)) {
                status = 403;
                out = fail("Login required");
            } else {
                String before = req.sid;
                out = h.apply(req);
                if (req.sid != null && !req.sid.equals(before)) {
                    ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + req.sid + "; Path=/");
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = fail(e.toString());
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (out instanceof Raw raw) {
            status = raw.status();
            type = raw.type();
            body = raw.body();
        } else {
            body = Json.write(out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (enc != null && enc.contains("gzip") && body.length > 512) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bo)) {
                gz.write(body);
            }
            body = bo.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Both spellings of the status, as the older JSON readers and the Retrofit answers read them. */
    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STATUS", 2);
        m.put("MESSAGE", message);
        m.put("status", 2);
        m.put("message", message);
        return m;
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void parse(HttpExchange ex, Req req) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : "127.0.0.1") + "/";
        String q = ex.getRequestURI().getRawQuery();
        form(q, req.params);
        String r = req.p("r");
        req.route = r == null ? "" : r.toLowerCase();
        req.body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (type.startsWith("multipart/")) {
            multipart(req, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/json")) {
            req.json = Json.obj(Json.parse(new String(req.body, StandardCharsets.UTF_8)));
        }
        String js = req.p("json");
        if (js != null) {
            req.json = Json.obj(Json.parse(js));
        }
    }

    private static void form(String s, Map<String, List<String>> params) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            String v = e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Text parts become parameters (a JSON string part, as Retrofit's Gson converter writes it, is unquoted); parts with a file name become files {name, fileName, bytes}. */
    private static void multipart(Req req, String boundary) {
        String all = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                req.files.add(new Object[] {name, file, bytes});
            } else if (name != null) {
                String v = new String(bytes, StandardCharsets.UTF_8);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = String.valueOf(Json.parse(v));
                }
                req.params.computeIfAbsent(name, x -> new ArrayList<>()).add(v);
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks UserLogin[username] and the MD5 of UserLogin[password] against the user table, the way the app checks its downloaded copy. */
    private Object login(Req req) {
        String name = req.p("UserLogin[username]");
        String pass = req.p("UserLogin[password]");
        Map<String, String> user = null;
        for (Map<String, String> u : db.rows("user")) {
            if (name != null && name.equalsIgnoreCase(u.get("username"))) {
                user = u;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (user == null || pass == null || !md5(pass).equalsIgnoreCase(user.get("password"))) {
            m.put("STATUS", "FAIL");
            m.put("MESSAGE", "Invalid username or password.");
            return m;
        }
        if ("0".equals(user.get("is_active"))) {
            m.put("STATUS", "FAIL");
            m.put("MESSAGE", "User " + user.get("username") + " is not active.");
            return m;
        }
        synchronized (sessions) {
            if (req.sid == null || !sessions.containsKey(req.sid)) {
                req.sid = UUID.randomUUID().toString();
            }
            sessions.put(req.sid, user.get("id"));
        }
        m.put("STATUS", "OK");
        m.put("MESSAGE", "Welcome " + user.get("username") + ".");
        m.put("user_id", user.get("id"));
        return m;
    }

    private Object logout(Req req) {
        synchronized (sessions) {
            sessions.remove(req.sid);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STATUS", "OK");
        m.put("MESSAGE", req.userId == null ? "Not logged in." : "Logged out.");
        return m;
    }
}
