// Stand-in for the app's PHP backend (app/*.php and images/*), for this machine only.
// The real backend cannot be had; this serves the same paths from the small TSV files in
// data/ (one file per table, header line = row fields) and the placeholder PNGs in images/.
// Contract: shared/BACKEND.md beside the repository. JDK only, no dependencies.
//
// Start from the repo root:  java stubs/server/Server.java [port]     (port 8080 by default)
// Listens on localhost only. Sign-ups and news views are kept in memory for the server's life.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

public class Server {

    static final String[] ACCOUNT_FIELDS =
            {"id", "name", "email", "age", "upazilla", "union_name", "phone", "device_id"};

    static Path base;                                         // the folder holding this file
    static final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        base = findBase();
        try (Stream<Path> files = Files.list(base.resolve("data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".tsv")) tables.put(name.substring(0, name.length() - 4), readTsv(f));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + port + "/ (data: " + base + ")");
    }

    /** The .java file's folder when launched as a source file, else stubs/server or the current folder. */
    static Path findBase() {
        for (String token : System.getProperty("sun.java.command", "").split(" ")) {
            if (token.endsWith(".java")) {
                Path dir = Path.of(token).toAbsolutePath().getParent();
                if (Files.isDirectory(dir.resolve("data"))) return dir;
            }
        }
        Path fromRoot = Path.of("stubs", "server");
        return Files.isDirectory(fromRoot.resolve("data")) ? fromRoot : Path.of(".");
    }

    static List<Map<String, String>> readTsv(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i], i < values.length ? values[i] : "");
            rows.add(row);
        }
        return rows;
    }

    // ---------------------------------------------------------------- requests

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            q.putAll(parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));   // a POST form
            if (path.startsWith("/images/")) {
                serveImage(ex, path.substring("/images/".length()));
            } else if (path.startsWith("/app/") && path.endsWith(".php")) {
                answerPhp(ex, path.substring("/app/".length(), path.length() - ".php".length()), q);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found\n");
            }
        } catch (IllegalArgumentException e) {              // e.g. a malformed %-escape
            send(ex, 400, "text/plain; charset=utf-8", "Bad request\n");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Server error\n");
        }
    }

    static void answerPhp(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        List<Map<String, String>> rows;
        switch (name) {
            case "marquee_headline_news" -> {
                List<Map<String, String>> news = sortNews(new ArrayList<>(tables.get("news")), "recent");
                send(ex, 200, "text/plain; charset=utf-8", news.isEmpty() ? "" : news.get(0).get("headline_text"));
                return;
            }
            case "signup" -> rows = List.of(signup(q));
            case "signin" -> rows = List.of(signin(q));
            case "news" -> rows = sortNews(filter(tables.get("news"), q), q.getOrDefault("type", ""));
            case "news_details" -> {
                rows = byId(filter(tables.get("news"), q), q.get("news_id"));
                for (Map<String, String> row : rows) {          // count one view, kept in memory
                    row.put("views", String.valueOf(toInt(row.get("views")) + 1));
                }
            }
            case "job_details" -> rows = byId(filter(tables.get("job"), q), q.get("job_id"));
            default -> {
                if (name.equals("account") || !tables.containsKey(name)) {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found\n");
                    return;
                }
                rows = filter(tables.get(name), q);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", toJson(rows));
    }

    /** Rows whose value equals the parameter's, for every parameter that names a column. */
    static List<Map<String, String>> filter(List<Map<String, String>> rows, Map<String, String> q) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean keep = true;
            for (Map.Entry<String, String> p : q.entrySet()) {
                if (row.containsKey(p.getKey()) && !row.get(p.getKey()).equals(p.getValue())) keep = false;
            }
            if (keep) out.add(row);
        }
        return out;
    }

    static List<Map<String, String>> byId(List<Map<String, String>> rows, String id) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) if (row.get("id").equals(id)) out.add(row);
        return out;
    }

    /** recent: newest first (create_date, create_time, then id); popular: most viewed first. */
    static List<Map<String, String>> sortNews(List<Map<String, String>> rows, String type) {
        Comparator<Map<String, String>> newest = Comparator
                .comparing((Map<String, String> r) -> r.get("create_date") + " " + r.get("create_time"))
                .thenComparingInt(r -> toInt(r.get("id")))
                .reversed();
        if (type.equals("recent")) rows.sort(newest);
        if (type.equals("popular")) rows.sort(Comparator.comparingInt((Map<String, String> r) -> -toInt(r.get("views"))).thenComparing(newest));
        return rows;
    }

    // ---------------------------------------------------------------- accounts

    static Map<String, String> signup(Map<String, String> q) {
        for (String required : new String[]{"name", "phone", "password"}) {
            if (q.getOrDefault(required, "").isBlank()) return accountRow("id_create_failed", q);
        }
        List<Map<String, String>> accounts = tables.get("account");
        int maxId = 0;
        for (Map<String, String> a : accounts) {
            if (a.get("phone").equals(q.get("phone"))) return accountRow("already_created", Map.of());
            maxId = Math.max(maxId, toInt(a.get("id")));
        }
        Map<String, String> account = new LinkedHashMap<>();
        account.put("id", String.valueOf(maxId + 1));
        for (String f : ACCOUNT_FIELDS) if (!f.equals("id")) account.put(f, q.getOrDefault(f, ""));
        account.put("password", q.get("password"));
        accounts.add(account);
        return accountRow("id_create_success", account);
    }

    static Map<String, String> signin(Map<String, String> q) {
        String phone = q.getOrDefault("phone", ""), password = q.getOrDefault("password", "");
        for (Map<String, String> a : tables.get("account")) {
            if (!phone.isEmpty() && a.get("phone").equals(phone) && a.get("password").equals(password)) {
                return accountRow("login_success", a);
            }
        }
        return accountRow("login_failed", Map.of());
    }

    /** id_status plus the account fields (never the password); absent ones are empty strings. */
    static Map<String, String> accountRow(String status, Map<String, String> source) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id_status", status);
        for (String f : ACCOUNT_FIELDS) row.put(f, source.getOrDefault(f, ""));
        return row;
    }

    // ---------------------------------------------------------------- plumbing

    static void serveImage(HttpExchange ex, String relative) throws IOException {
        Path images = base.resolve("images").toAbsolutePath().normalize();
        Path file = images.resolve(relative).normalize();
        if (!file.startsWith(images) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found\n");
            return;
        }
        String n = file.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                  kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static String toJson(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (sb.length() > 1) sb.append(',');
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (e.getKey().equals("password")) continue;  // stored, never answered
                if (!first) sb.append(',');
                first = false;
                jsonString(sb, e.getKey()).append(':');
                jsonString(sb, e.getValue());
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static StringBuilder jsonString(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        return sb.append('"');
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
