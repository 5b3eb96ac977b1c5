package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;

/** One POST: its JSON body, its headers, the session user and the cookies to set. */
final class Call {

    final Store db;
    final JsonObject body;
    final Headers headers;
    final List<String> cookies = new ArrayList<>();

    Call(Backend backend, JsonObject body, Headers headers) {
        this.db = backend.db;
        this.body = body;
        this.headers = headers;
    }

    String s(String k) {
        String v = Store.s(body, k);
        return Store.empty(v) ? null : v;
    }

    int i(String k) {
        return Store.i(body, k);
    }

    double d(String k) {
        return Store.d(body, k);
    }

    /** The first of these body fields that is set. */
    String any(String... keys) {
        for (String k : keys) {
            if (s(k) != null) {
                return s(k);
            }
        }
        return null;
    }

    /** The X-X-U value the app sends back (X-X-T header, or the Cookie header). */
    String session() {
        String t = headers.getFirst("X-X-T");
        if (!Store.empty(t)) {
            return t;
        }
        String cookie = headers.getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("X-X-U=")) {
                    return part.trim().substring(6);
                }
            }
        }
        return null;
    }

    /** The signed-in user, or null. */
    JsonObject user() {
        String s = session();
        return s == null ? null : db.find("users", db.sessions.get(s));
    }

    /** The signed-in user, else the body's userId; refused when neither names a user. */
    JsonObject me() {
        JsonObject u = user();
        if (u == null) {
            u = db.find("users", s("userId"));
        }
        if (u == null) {
            throw fail("请先登录");
        }
        return u;
    }

    String meId() {
        return Store.s(me(), "id");
    }

    /** The viewer for "followed"/"praised" flags: may be nobody. */
    String viewer(String... keys) {
        JsonObject u = user();
        return u != null ? Store.s(u, "id") : any(keys);
    }

    /** X-X-A as ServiceFactory.getAuth makes it from X-X-D, X-X-M and loginHeaderParam. */
    boolean signedWith(String secret) {
        String a = headers.getFirst("X-X-A");
        return secret != null && !Store.empty(a)
                && a.equals(Store.rotate(Store.md5(headers.getFirst("X-X-D") + headers.getFirst("X-X-M") + secret + "d")));
    }

    /** A refusal to throw: the app shows its message. */
    static Backend.Fail fail(String message) {
        return new Backend.Fail(message);
    }
}
