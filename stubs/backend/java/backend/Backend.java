package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own REST server: a JDK HttpServer on a free loopback port of this JVM.
 * Every POST api/&lt;area&gt;/v1/&lt;path&gt; is answered from the in-memory {@link Store}, loaded from
 * seed.json and reloaded by {@link #reset()}. PUT /&lt;bucket&gt;/&lt;key&gt; takes OSS uploads, GET serves
 * them (and the seed pictures and the apk) back under the prefixes the constants announce.
 */
public final class Backend {

    interface Handler {
        Object handle(Call c);
    }

    /** A refused call: answered with success=false and errMsg.global = message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend instance;

    private final HttpServer server;
    private final String url;
    private final Map<String, Handler> routes = new HashMap<>();
    final Store db = new Store();

    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend();
        }
        System.setProperty("quavoria.backend", instance.url);
        return instance;
    }

    private Backend() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        db.base = url;
        AccountApi.register(this);
        ContentApi.register(this);
        OrderApi.register(this);
        reset();
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // the dispatcher thread inherits daemon status, so the server never keeps the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String url() {
        return url;
    }

    /** Reloads the whole state (users, contents, orders, sessions, uploads) from the seed. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            db.load(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live state, for tests that set up a case the seed lacks (e.g. constants.apkVersion). */
    public JsonObject state() {
        return db.root;
    }

    /** The last captcha sent to this mobile (what the SMS would have shown), or null. */
    public synchronized String captcha(String mobile) {
        return Store.s(db.root.getAsJsonObject("captchas"), mobile);
    }

    void route(String area, Handler handler, String... paths) {
        for (String p : paths) {
            routes.put("/api/" + area + "/v1/" + p, handler);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            switch (ex.getRequestMethod()) {
                case "POST":
                    Handler h = routes.get(path);
                    if (h == null) {
                        send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "application/json;charset=UTF-8", post(ex, h, in));
                    }
                    break;
                case "PUT":
                    String id = upload(path.substring(1), in, ex.getRequestHeaders().getFirst("x-oss-callback-var"));
                    ex.getResponseHeaders().add("ETag", "\"" + id + "\"");
                    ex.getResponseHeaders().add("x-oss-request-id", id);
                    send(ex, 200, "application/json", ("{\"success\":true,\"result\":\"" + id + "\"}")
                            .getBytes(StandardCharsets.UTF_8));
                    break;
                case "GET":
                    get(ex, path);
                    break;
                default:
                    send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized byte[] post(HttpExchange ex, Handler h, byte[] in) {
        String text = new String(in, StandardCharsets.UTF_8).trim();
        JsonElement parsed = text.isEmpty() ? null : new JsonParser().parse(text);
        JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        Call c = new Call(this, ex.getRequestURI().getPath(), body, ex.getRequestHeaders());
        JsonObject out = new JsonObject();
        try {
            Object r = h.handle(c);
            out.addProperty("success", true);
            out.addProperty("code", "");
            if (r instanceof Store.Page) {
                Store.Page p = (Store.Page) r;
                JsonObject page = new JsonObject();
                page.addProperty("pageNo", p.pageNo);
                page.addProperty("pageSize", p.pageSize);
                page.addProperty("totalCount", p.totalCount);
                page.addProperty("ext", p.ext);
                page.add("result", p.result);
                out.add("result", p.result);
                out.add("page", page);
            } else {
                out.add("result", GSON.toJsonTree(r));
            }
            c.cookies.forEach(v -> ex.getResponseHeaders().add("Set-Cookie", v));
        } catch (Fail f) {
            out.addProperty("success", false);
            out.addProperty("code", "WeiguanException");
            JsonObject err = new JsonObject();
            err.addProperty("global", f.getMessage());
            out.add("errMsg", err);
        }
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Stores an OSS upload under its object key; media ids index the "files" table. The callback
     * variables (base64 JSON, as OSS would pass them on) name the uploader and a video's size.
     */
    private synchronized String upload(String bucketAndKey, byte[] bytes, String vars) {
        String key = bucketAndKey.substring(bucketAndKey.indexOf('/') + 1);
        db.uploads.put(key, bytes);
        JsonObject f = new JsonObject();
        int id = db.nextId("files");
        f.addProperty("id", id);
        f.addProperty("url", key);
        if (vars != null) {
            JsonObject v = new JsonParser().parse(new String(Base64.getDecoder().decode(vars.trim()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            f.addProperty("userId", Store.s(v, "x:userid"));
            String[] size = String.valueOf(Store.s(v, "x:resolution")).split("x");
            if (size.length == 2 && size[0].matches("\\d+") && size[1].matches("\\d+")) {
                f.addProperty("width", Integer.parseInt(size[0]));
                f.addProperty("height", Integer.parseInt(size[1]));
            }
        }
        db.list("files").add(f);
        return String.valueOf(id);
    }

    /** GET /<bucket>/<key>[@<oss style>]: an upload or a seed picture; GET /apk/<name>: the apk. */
    private void get(HttpExchange ex, String path) throws IOException {
        String[] parts = path.substring(1).split("/", 2);
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (parts.length == 2 && parts[0].equals("apk")) {
            bytes = apk();
            type = "application/vnd.android.package-archive";
        } else if (parts.length == 2 && parts[0].equals("page")) {
            synchronized (this) {
                String html = Store.s(db.root.getAsJsonObject("pages"), parts[1]);
                bytes = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
            }
            type = "text/html;charset=UTF-8";
        } else if (parts.length == 2) {
            String key = parts[1].contains("@") ? parts[1].substring(0, parts[1].indexOf('@')) : parts[1];
            synchronized (this) {
                bytes = db.uploads.get(key);
                JsonObject seed = db.find("files", "url", key);
                if (bytes == null && seed != null && seed.has("colour")) {
                    bytes = png(seed);
                }
            }
            type = key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A plain picture in the seed's colour and size (16:9 by default) for a seed media key. */
    private static byte[] png(JsonObject file) throws IOException {
        int w = file.has("width") ? Store.i(file, "width") : 320, h = file.has("height") ? Store.i(file, "height") : 180;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(Store.s(file, "colour")));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The announced package: a small archive naming the version (the real apk cannot be had). */
    private synchronized byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Store.s(db.root.getAsJsonObject("constants"), "apkVersionName").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
