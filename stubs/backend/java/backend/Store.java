package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The in-memory state: one JSON array per table, as in seed.json, plus uploads and sessions. */
final class Store {

    static final class Page {
        int pageNo;
        int pageSize;
        int totalCount;
        String ext;
        JsonArray result;
    }

    JsonObject root;
    /** The server's own address, for the absolute urls it announces */
    String base;
    final Map<String, byte[]> uploads = new HashMap<>();
    /** X-X-U cookie value -> user id */
    final Map<String, String> sessions = new HashMap<>();
    /** mobile -> the last captcha sent to it */
    final Map<String, String> captchas = new HashMap<>();

    void load(JsonObject seed) {
        root = seed.deepCopy();
        uploads.clear();
        sessions.clear();
        captchas.clear();
        // seed pictures are image/seed/<id>.png; the seed keeps passwords readable, the app only
        // ever sends StringUtils.encrypt(password)
        rows("files").forEach(f -> {
            if (!f.has("url")) {
                f.addProperty("url", "image/seed/" + s(f, "id") + ".png");
            }
        });
        rows("users").forEach(u -> {
            for (String k : new String[]{"password", "payPassword"}) {
                if (s(u, k) != null) {
                    u.addProperty(k, encrypt(s(u, k)));
                }
            }
        });
    }

    JsonArray list(String table) {
        return list(root, table);
    }

    /** The object's array under the name, added empty when missing. */
    static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    Stream<JsonObject> rows(String table) {
        List<JsonObject> copy = new ArrayList<>();
        list(table).forEach(e -> copy.add(e.getAsJsonObject()));
        return copy.stream();
    }

    JsonObject find(String table, String field, Object value) {
        String v = value == null ? null : String.valueOf(value);
        return rows(table).filter(r -> v != null && v.equals(s(r, field))).findFirst().orElse(null);
    }

    JsonObject find(String table, Object id) {
        return find(table, "id", id);
    }

    /** The row, or a refusal with the given message (e.g. "已删除", which the detail screens know). */
    JsonObject get(String table, Object id, String missing) {
        JsonObject r = find(table, id);
        if (r == null) {
            throw Call.fail(missing);
        }
        return r;
    }

    int nextId(String table) {
        return rows(table).mapToInt(r -> i(r, "id")).max().orElse(0) + 1;
    }

    JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(table));
        }
        if (!row.has("createTime")) {
            row.addProperty("createTime", now());
        }
        list(table).add(row);
        return row;
    }

    void remove(String table, Predicate<JsonObject> which) {
        JsonArray a = list(table);
        for (int k = a.size() - 1; k >= 0; k--) {
            if (which.test(a.get(k).getAsJsonObject())) {
                a.remove(k);
            }
        }
    }

    /** Relative url of a media id (uploads and seed pictures share the files table). */
    String url(String id) {
        JsonObject f = find("files", id);
        return f == null ? null : s(f, "url");
    }

    /**
     * One page of rows, newest first. The cursor ("time", sent back from page.ext) hides rows
     * made after the first page was read, so later pages do not shift.
     */
    Page page(Call c, Stream<JsonObject> rows, Function<JsonObject, JsonElement> view) {
        return page(c, rows, null, view);
    }

    /** As above, in the given order (e.g. hottest first) before newest first. */
    Page page(Call c, Stream<JsonObject> rows, Comparator<JsonObject> order, Function<JsonObject, JsonElement> view) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject r) -> String.valueOf(s(r, "createTime")))
                .thenComparing(r -> i(r, "id")).reversed();
        Page p = new Page();
        p.pageNo = Math.max(1, c.i("pageNo"));
        p.pageSize = c.i("pageSize") > 0 ? c.i("pageSize") : 10;
        String t = c.s("time");
        p.ext = t != null && t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*") ? t.substring(0, 19) : now().substring(0, 19);
        List<JsonObject> all = rows.filter(r -> s(r, "createTime") == null || s(r, "createTime").compareTo(p.ext) <= 0
                        || s(r, "createTime").startsWith(p.ext))
                .sorted(order == null ? newest : order.thenComparing(newest))
                .collect(Collectors.toList());
        p.totalCount = all.size();
        p.result = new JsonArray();
        all.stream().skip((long) (p.pageNo - 1) * p.pageSize).limit(p.pageSize).map(view).forEach(p.result::add);
        return p;
    }

    /** {k1: v1, k2: v2, ...}; values may be JSON elements, strings, numbers or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : Backend.GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    /** Adds b's fields to a. */
    static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    /** The given fields of a row. */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, row.has(k) ? row.get(k) : JsonNull.INSTANCE);
        }
        return o;
    }

    static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** StringUtils.encrypt and ServiceFactory.getAuth both rotate an md5 by three characters. */
    static String rotate(String md5) {
        return md5.substring(3, 32) + md5.substring(0, 3);
    }

    static String encrypt(String plain) {
        return rotate(md5(plain + "a"));
    }
}
