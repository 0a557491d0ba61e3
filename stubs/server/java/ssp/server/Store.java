// Stand-in for the app's PHP back office, not the real server: the tables it keeps. They are
// loaded from the sample data set (stubs/server/data/*.txt), and every change (an uploaded
// document, an approval, a mobile profile) is appended to journal.jsonl in the state directory and
// replayed on the next start.
package ssp.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public class Store {
    /** Table name to its columns as {name, type letter}: I integer, N numeric, T text, B blob, A autoincrement id. */
    final Map<String, List<String[]>> schema = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, String>>> tables = new LinkedHashMap<>();
    final Path stateDir;
    private final Path journal;
    private boolean replaying;

    public Store(Path dataDir, Path stateDir) throws IOException {
        this.stateDir = stateDir;
        Files.createDirectories(stateDir);
        journal = stateDir.resolve("journal.jsonl");
        for (String line : Files.readAllLines(dataDir.resolve("schema.txt"), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+");
            if (line.startsWith("#") || parts.length < 2) {
                continue;
            }
            List<String[]> cols = new ArrayList<>();
            for (int k = 1; k < parts.length; k++) {
                int c = parts[k].indexOf(':');
                cols.add(c < 0 ? new String[] {parts[k], "T"} : new String[] {parts[k].substring(0, c), parts[k].substring(c + 1)});
            }
            schema.put(parts[0], cols);
        }
        List<Path> files;
        try (Stream<Path> s = Files.list(dataDir)) {
            files = s.filter(p -> p.toString().endsWith(".txt") && !p.endsWith("schema.txt")).sorted().toList();
        }
        for (Path f : files) {
            loadTables(Files.readAllLines(f, StandardCharsets.UTF_8));
        }
        if (Files.exists(journal)) {
            replaying = true;
            for (String line : Files.readAllLines(journal, StandardCharsets.UTF_8)) {
                Map<String, Object> e = Json.obj(Json.parse(line));
                String t = Json.str(e.get("table"));
                if (e.containsKey("delete")) {
                    delete(t, Json.str(e.get("delete")));
                } else {
                    Map<String, String> row = new LinkedHashMap<>();
                    Json.obj(e.get("row")).forEach((k, v) -> row.put(k, Json.str(v)));
                    put(t, row);
                }
            }
            replaying = false;
        }
    }

    /** Sections "[table]", then a header line of column names and one line per row, fields split by '|'; an empty field is null, '' is an empty string. */
    private void loadTables(List<String> lines) {
        String table = null;
        String[] header = null;
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                table = line.substring(1, line.indexOf(']'));
                header = null;
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (header == null) {
                header = f;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int k = 0; k < header.length; k++) {
                String v = k < f.length && !f[k].isEmpty() ? f[k] : null;
                row.put(header[k], "''".equals(v) ? "" : v);
            }
            table(table).put(row.get("id"), row);
        }
    }

    private Map<String, Map<String, String>> table(String t) {
        return tables.computeIfAbsent(t, k -> new LinkedHashMap<>());
    }

    public synchronized Collection<Map<String, String>> rows(String t) {
        return new ArrayList<>(table(t).values());
    }

    public synchronized Map<String, String> row(String t, String id) {
        return id == null ? null : table(t).get(id);
    }

    public synchronized List<Map<String, String>> where(String t, String col, String val) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : table(t).values()) {
            if (Objects.equals(r.get(col), val)) {
                out.add(r);
            }
        }
        return out;
    }

    public Map<String, String> find(String t, String col, String val) {
        List<Map<String, String>> l = where(t, col, val);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Inserts the row, giving it the next free id when it has none, or replaces the row with its id; returns the id. */
    public synchronized String put(String t, Map<String, String> row) {
        Map<String, Map<String, String>> tbl = table(t);
        if (row.get("id") == null) {
            long max = 0;
            for (String id : tbl.keySet()) {
                try {
                    max = Math.max(max, Long.parseLong(id));
                } catch (NumberFormatException e) {
                    // ids of the sample data are numbers; others are skipped
                }
            }
            row.put("id", String.valueOf(max + 1));
        }
        tbl.put(row.get("id"), row);
        log(Map.of("table", t, "row", row));
        return row.get("id");
    }

    /** Sets the given columns of an existing row. */
    public synchronized Map<String, String> update(String t, String id, Map<String, String> changes) {
        Map<String, String> row = row(t, id);
        if (row != null) {
            row.putAll(changes);
            put(t, row);
        }
        return row;
    }

    public synchronized void delete(String t, String id) {
        if (table(t).remove(id) != null) {
            log(Map.of("table", t, "delete", id));
        }
    }

    private void log(Map<String, Object> entry) {
        if (replaying) {
            return;
        }
        try {
            Files.writeString(journal, Json.write(entry) + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
