// Stand-in for the app's backend server: a small local HTTP server that computes the API answers
// from stubs/server/data.json and the request, and serves the files of stubs/server/files.
package com.bp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Answers GET requests on {@link #BASE} with {"code","msg","result"} JSON. "{base}" in item URLs
 * becomes the server's own address. One shared instance: {@link #start()} returns the running one.
 */
public class BackendServer {
    public static final String BASE = "http://127.0.0.1:8765/";
    private static final int PAGE_SIZE = 6;
    private static BackendServer instance;

    private final File dir = new File(System.getProperty("user.dir"), "stubs/server");
    private final JsonObject data;
    private final HttpServer server;
    private volatile boolean error;
    private final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<>();

    private BackendServer() throws IOException {
        byte[] json = Files.readAllBytes(new File(dir, "data.json").toPath());
        data = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        URI base = URI.create(BASE);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        server.stop(0);
    }

    /** While set, every API call answers code 500 (files are still served). */
    public void setError(boolean error) {
        this.error = error;
    }

    /** How many requests reached this path. */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        hits.merge(path, 1, Integer::sum);
        int status = 200;
        String contentType = "application/json";
        byte[] body;
        if (path.startsWith("files/")) {
            String name = path.substring("files/".length());
            File file = new File(dir, "files/" + name);
            if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                String guessed = URLConnection.guessContentTypeFromName(name);
                contentType = guessed != null ? guessed : "application/octet-stream";
                body = Files.readAllBytes(file.toPath());
            }
        } else {
            String answer = api(path, query(exchange.getRequestURI().getRawQuery()));
            if (answer == null) {
                status = 404;
                answer = "not found";
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON answer of an API path, or null for an unknown path. */
    private String api(String path, Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        String pkg = q.getOrDefault("pkgName", "");
        JsonElement result;
        switch (path) {
            case "wallpaper/list":
                result = select("wallpapers", o -> type.equals(str(o, "typeCode")));
                break;
            case "classify/list":
            case "recommend/exit":
                String list = path.startsWith("classify") ? "classify" : "recommends";
                result = select(list, o -> type.equals(str(o, "typeCode")) && !pkg.equals(str(o, "pkgName")));
                break;
            case "version/check":
                result = version(pkg, q.getOrDefault("versionCode", ""));
                break;
            case "theme/list":
                String category = q.getOrDefault("categoryId", "");
                result = select("themes", o -> category.isEmpty() || category.equals(str(o, "categoryId")));
                break;
            case "theme/detail":
                result = first("actionUrl", q.getOrDefault("url", ""));
                break;
            case "theme/package":
                result = first("pkgName", pkg);
                break;
            case "theme/search":
                result = search(q.getOrDefault("keyword", ""), q.getOrDefault("page", "1"));
                break;
            default:
                return null;
        }
        if (error) {
            return answer(500, "server error", JsonNull.INSTANCE);
        }
        return result == null ? answer(404, "not found", JsonNull.INSTANCE) : answer(0, "ok", result);
    }

    private static String answer(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", result);
        return o.toString().replace("{base}", BASE);
    }

    private JsonArray select(String list, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The first theme whose key equals value, or null. */
    private JsonElement first(String key, String value) {
        JsonArray found = select("themes", o -> value.equals(str(o, key)));
        return found.size() == 0 ? null : found.get(0);
    }

    /** hasNew when the newest versionCode of pkg is greater than the sent one; null for an unknown pkg. */
    private JsonElement version(String pkg, String sentCode) {
        JsonObject newest = data.getAsJsonObject("versions").getAsJsonObject(pkg);
        if (newest == null) {
            return null;
        }
        JsonObject r = newest.deepCopy();
        r.addProperty("hasNew", newest.get("versionCode").getAsLong() > toLong(sentCode, 0));
        return r;
    }

    /** Themes whose title or tags contain keyword (case-insensitive), pages of PAGE_SIZE from 1. */
    private JsonArray search(String keyword, String page) {
        String k = keyword.toLowerCase(Locale.ROOT);
        JsonArray all = select("themes", o -> (str(o, "title") + " " + str(o, "tags")).toLowerCase(Locale.ROOT).contains(k));
        long from = (Math.max(toLong(page, 1), 1) - 1) * PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (long i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long toLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return q;
    }
}
