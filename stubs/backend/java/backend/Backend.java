package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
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
 * POST api/&lt;area&gt;/v1/&lt;path&gt; is answered in the Response envelope from the in-memory
 * {@link Store}, loaded from seed.json and reloaded by {@link #reset()}. PUT /&lt;bucket&gt;/&lt;key&gt;
 * takes the OSS SDK's uploads; GET serves them, the seed pictures (plain colours), the web pages
 * of banners and subjects and the announced apk.
 */
public final class Backend {

    interface Handler {
        Object handle(Call c);
    }

    /** A refused call: success=false, code "WeiguanException", errMsg.global = message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static Backend instance;

    private final String url;
    private final Map<String, Handler> routes = new HashMap<>();
    final Store db = new Store();

    /** Starts the server once per JVM and points the app's endpoints (Constant) at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend();
        }
        System.setProperty("quavoria.backend", instance.url);
        return instance;
    }

    private Backend() {
        HttpServer server;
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
        // the dispatcher thread inherits the daemon flag, so the server never keeps the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reloads everything (users, contents, orders, sessions, captchas, uploads) from the seed. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            db.load(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live state, for a test that needs a case the seed lacks (e.g. constants.apkVersion). */
    public JsonObject state() {
        return db.root;
    }

    /** The last captcha "sent" to this mobile, or null. */
    public synchronized String captcha(String mobile) {
        return db.captchas.get(mobile);
    }

    void route(String area, Handler handler, String... paths) {
        for (String p : paths) {
            routes.put("/api/" + area + "/v1/" + p, handler);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        byte[] in = ex.getRequestBody().readAllBytes(), out = null;
        String type = "application/json;charset=UTF-8";
        int failed = 404;
        try {
            synchronized (this) {
                if (method.equals("POST") && routes.containsKey(path)) {
                    out = post(ex, routes.get(path), new String(in, StandardCharsets.UTF_8).trim());
                } else if (method.equals("PUT")) {
                    String id = upload(path.substring(path.indexOf('/', 1) + 1), in, ex.getRequestHeaders().getFirst("x-oss-callback-var"));
                    ex.getResponseHeaders().add("ETag", "\"" + id + "\"");
                    out = ("{\"success\":true,\"result\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8);
                } else if (method.equals("GET") && path.startsWith("/page/")) {
                    String html = Store.s(db.root.getAsJsonObject("pages"), path.substring(6));
                    out = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=UTF-8";
                } else if (method.equals("GET") && path.startsWith("/apk/")) {
                    out = apk();
                    type = "application/vnd.android.package-archive";
                } else if (method.equals("GET") && path.indexOf('/', 1) > 0) {
                    // /<bucket>/<key>[@<OSS image style>]
                    String key = path.substring(path.indexOf('/', 1) + 1).split("@")[0];
                    JsonObject seed = db.find("files", "url", key);
                    out = db.uploads.containsKey(key) ? db.uploads.get(key) : seed != null && seed.has("colour") ? png(seed) : null;
                    type = key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = null;
            failed = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? failed : 200, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out == null ? new byte[0] : out);
        }
    }

    private byte[] post(HttpExchange ex, Handler h, String text) {
        JsonElement parsed = text.isEmpty() ? null : new JsonParser().parse(text);
        Call c = new Call(this, parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(), ex.getRequestHeaders());
        JsonObject out = new JsonObject();
        try {
            Object r = h.handle(c);
            out = Store.obj("success", true, "code", "");
            if (r instanceof Store.Page) {
                Store.Page p = (Store.Page) r;
                out.add("result", p.result);
                out.add("page", Store.obj("pageNo", p.pageNo, "pageSize", p.pageSize, "totalCount", p.totalCount, "ext", p.ext,
                        "result", p.result));
            } else {
                out.add("result", GSON.toJsonTree(r));
            }
            c.cookies.forEach(v -> ex.getResponseHeaders().add("Set-Cookie", v));
        } catch (Fail f) {
            out = Store.obj("success", false, "code", "WeiguanException", "errMsg", Store.obj("global", f.getMessage()));
        }
        return GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Stores an upload under its object key and gives it a media id in "files". The callback
     * variables (base64 JSON, as OSS passes them on) name the uploader and a video's size.
     */
    private String upload(String key, byte[] bytes, String vars) {
        db.uploads.put(key, bytes);
        JsonObject f = db.add("files", Store.obj("url", key));
        if (vars != null) {
            JsonObject v = new JsonParser().parse(new String(Base64.getDecoder().decode(vars.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
            f.addProperty("userId", Store.s(v, "x:userid"));
            String[] size = String.valueOf(Store.s(v, "x:resolution")).split("x");
            if (size.length == 2 && size[0].matches("\\d+") && size[1].matches("\\d+")) {
                f.addProperty("width", Integer.parseInt(size[0]));
                f.addProperty("height", Integer.parseInt(size[1]));
            }
        }
        return Store.s(f, "id");
    }

    /** A seed picture: its colour at its size (16:9 by default). */
    private static byte[] png(JsonObject file) {
        int w = file.has("width") ? Store.i(file, "width") : 320, h = file.has("height") ? Store.i(file, "height") : 180;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(Store.s(file, "colour")));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The announced package: an archive naming the version (the real apk cannot be had). */
    private byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(Store.s(db.root.getAsJsonObject("constants"), "apkVersionName").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
