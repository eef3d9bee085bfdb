// Replacement for the app's REST server (https://spaces.example/Api/...), for tests: HTTP front end.
// Start: java -cp target/test-classes com.rennefen.server.ReplacementServer 8123   (runs until killed)
package com.rennefen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves GET (or POST with a form body) /Api/app/&lt;endpoint&gt;?..., GET /Api/android/get_listing_by_id?id=.. and GET /images/NAME.png
 * (one generated placeholder PNG) on 127.0.0.1, with fresh in-memory state from data.txt.
 */
public final class ReplacementServer {
    private static final byte[] PNG = png(8, 0x3F, 0x8E, 0xD8);

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Map<String, Map<String, String>> requests = new HashMap<>();
    private final Map<String, String> queries = new HashMap<>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(origin());
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with fresh state from data.txt. */
    public static ReplacementServer start() {
        try {
            return new ReplacementServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT". */
    public String origin() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Decoded query and form parameters of the last request to this endpoint (e.g. "get_login"), or null when none. */
    public Map<String, String> lastRequest(String endpoint) {
        synchronized (requests) {
            Map<String, String> p = requests.get(endpoint);
            return p == null ? null : new LinkedHashMap<>(p);
        }
    }

    /** The raw URL query of the last request to this endpoint (without a POST body), or null when none. */
    public String lastQuery(String endpoint) {
        synchronized (requests) { return queries.get(endpoint); }
    }

    public static void main(String[] args) {
        ReplacementServer s;
        try {
            s = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("Replacement server listening at " + s.origin());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            synchronized (requests) { queries.put(endpoint, String.valueOf(ex.getRequestURI().getRawQuery())); }
            if (ex.getRequestMethod().equals("POST")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = ex.getRequestBody().read(buffer)) != -1; ) body.write(buffer, 0, n);
                params.putAll(query(body.toString("UTF-8")));
            }
            synchronized (requests) { requests.put(endpoint, params); }
            boolean api = path.startsWith("/Api/app/") || path.equals("/Api/android/get_listing_by_id");
            Map<String, Object> answer = api ? store.handle(endpoint, params) : null;
            if (answer == null) send(ex, 404, "application/json; charset=utf-8", json(Store.fail("Unknown endpoint " + path)));
            else send(ex, 200, "application/json; charset=utf-8", json(answer));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", json(Store.fail("Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Lenient: pairs may be separated by '&' or a stray '?'; values are URL-decoded. */
    static Map<String, String> query(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null) return p;
        try {
            for (String pair : raw.split("[&?]")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    // ---- JSON writer ----

    static byte[] json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(o, sb);
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static void write(Object o, StringBuilder sb) {
        if (o == null) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                quote(String.valueOf(e.getKey()), sb);
                sb.append(':');
                write(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object item : (Collection<?>) o) {
                sb.append(sep);
                write(item, sb);
                sep = ",";
            }
            sb.append(']');
        } else quote(o.toString(), sb);
    }

    private static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    // ---- placeholder PNG: size x size pixels of one RGB colour ----

    static byte[] png(int size, int r, int g, int b) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < size; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < size; x++) { z.write(r); z.write(g); z.write(b); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
