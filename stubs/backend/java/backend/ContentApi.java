/*
 * Registers handlers for the app's POST paths on a Backend, and each handler works through the
 * Call it is given on the JSON rows that Store keeps in memory. Handlers read body fields through
 * Call and, where they change rows, resolve the caller first through me, meId or owned. Each
 * handler answers a JSON view, an id or a message string, or throws the refusal made by Call.fail.
 * Shared helpers build the views, adding owner, place and url fields along with counts and follow
 * or praise flags taken from the follows, likes and comments rows when the view is built.
 */
package backend;

import static backend.Store.array;
import static backend.Store.d;
import static backend.Store.empty;
import static backend.Store.i;
import static backend.Store.obj;
import static backend.Store.pick;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

/**
 * Users and follows, authentication, categories, labels, banners and subjects, talents with
 * works, needs with recruits, trends with comments and praises, reports (api/release,
 * api/authentication, api/personal). Media fields of rows hold file ids; views answer the
 * relative urls the app puts behind the image/video prefixes.
 */
final class ContentApi {

    private static final String[] AUTH_NAMES = {"", "粉丝认证", "机构认证", "艺人认证"};

    private ContentApi() {
    }

    static void register(Backend b) {
        users(b);
        catalogue(b);
        talents(b);
        needs(b);
        trends(b);
    }

    // ---- users, follows, authentication -------------------------------------------------------

    private static void users(Backend b) {
        b.route("release", c -> {
            String word = c.s("search") == null ? "" : c.s("search");
            return c.db.page(c, c.db.rows("users").filter(u -> !word.isEmpty()
                    && (String.valueOf(s(u, "nickname")).contains(word) || word.equals(s(u, "mobile")))),
                    u -> pick(u, "id", "nickname", "headImgUrl"));
        }, "userSearch/list");
        b.route("authentication", c -> {
            JsonObject u = user(c, c.s("userId"));
            if (i(u, "authenticationType") != 2 || !u.has("agency")) {
                throw Call.fail("该用户不是机构");
            }
            JsonObject r = u.getAsJsonObject("agency").deepCopy();
            r.add("userId", u.get("id"));
            return r;
        }, "agency/get");
        b.route("authentication", c -> {
            String id = s(user(c, c.s("userId")), "id");
            return obj("fansCount", c.db.rows("follows").filter(f -> id.equals(s(f, "followUserId"))).count(),
                    "followCount", c.db.rows("follows").filter(f -> id.equals(s(f, "userId"))).count(),
                    "likeCount", c.db.rows("likes").filter(l -> id.equals(s(c.db.find("trends", s(l, "dynamicId")), "userId"))).count());
        }, "content/get");
        b.route("personal", c -> {
            JsonObject u = user(c, c.s("userId"));
            JsonObject r = pick(u, "nickname", "headImgUrl", "sex", "birthday", "introduction");
            r.add("userId", u.get("id"));
            r.addProperty("detailsType", i(u, "authenticationType"));
            return place(c, r, s(u, "cityId"));
        }, "archives/select");
        b.route("personal", c -> {
            JsonObject u = c.me();
            for (String k : new String[]{"nickname", "headImgUrl", "birthday", "cityId", "introduction", "sex"}) {
                if (c.s(k) != null && !(k.equals("sex") && c.i(k) == 0)) {
                    String url = k.equals("headImgUrl") ? c.db.url(c.s(k)) : null;
                    u.addProperty(k, url != null ? url : c.s(k));
                }
            }
            return "保存成功";
        }, "archives/update");
        b.route("authentication", c -> {
            JsonObject u = user(c, c.s("userId"));
            return obj("userId", u.get("id"), "nickname", s(u, "nickname"), "headImgUrl", s(u, "headImgUrl"),
                    "type", i(u, "authenticationType"), "follow", follows(c, c.viewer("currentUserId"), s(u, "id")) ? 1 : 0);
        }, "identity/isbinding");
        b.route("release", c -> {
            String id = s(user(c, c.s("userId")), "id");
            return array(c.db.rows("files").filter(f -> id.equals(s(f, "userId"))).map(f -> pick(f, "id", "url")));
        }, "material/get");
        b.route("release", c -> {
            String me = c.meId(), other = s(user(c, c.s("followUserId")), "id");
            if (me.equals(other) || follows(c, me, other)) {
                throw Call.fail(me.equals(other) ? "不能关注自己" : "已关注");
            }
            c.db.add("follows", obj("userId", Integer.parseInt(me), "followUserId", Integer.parseInt(other)));
            return "关注成功";
        }, "follow/create");
        b.route("release", c -> {
            String me = c.meId(), other = c.s("followUserId");
            if (!follows(c, me, other)) {
                throw Call.fail("未关注");
            }
            c.db.remove("follows", f -> me.equals(s(f, "userId")) && other.equals(s(f, "followUserId")));
            return "已取消关注";
        }, "follow/delete");
        // fans of a user (own or another's), and the users someone follows; "follow" is the viewer's
        b.route("authentication", c -> people(c, "followUserId", "userId"), "fans/users", "follow/others");
        b.route("authentication", c -> people(c, "userId", "followUserId"), "follow/users", "followOthers/select");
        b.route("authentication", c -> array(c.db.rows("users").filter(u -> i(u, "authenticationType") != 0)
                .sorted(Comparator.comparingLong(u -> -c.db.rows("follows").filter(f -> s(u, "id").equals(s(f, "followUserId"))).count()))
                .map(u -> obj("userId", s(u, "id"), "nickname", s(u, "nickname"), "headImgUrl", s(u, "headImgUrl")))), "recommendRed/get");
        b.route("authentication", c -> {
            String type = c.s("type");
            String table = "3".equals(type) ? "talents" : "4".equals(type) ? "needs" : "2".equals(type) ? "trends" : null;
            String target = table == null ? c.any("targetUserId", "relationId") : s(c.db.get(table, c.s("relationId"), "已删除"), "userId");
            if (s(user(c, target), "id").equals(c.meId()) || c.s("content") == null) {
                throw Call.fail(c.s("content") == null ? "请选择举报原因" : "不能举报自己");
            }
            JsonObject r = c.body.deepCopy();
            r.addProperty("userId", c.meId());
            r.addProperty("targetUserId", target);
            c.db.add("reports", r);
            return "举报成功";
        }, "report/create");
        b.route("authentication", c -> c.db.list("agencyTypes"), "agencyType/get");
        b.route("authentication", c -> {
            JsonObject u = c.me();
            List<String> ids = ids(c.s("ids")).collect(Collectors.toList());
            if (ids.isEmpty() || ids.size() > 3 || !ids.stream().allMatch(x -> follows(c, s(u, "id"), x))) {
                throw Call.fail("请选择1到3位已关注的用户");
            }
            return authenticate(c, u, 1, null);
        }, "identity/fans");
        b.route("authentication", c -> {
            JsonObject type = c.db.find("agencyTypes", c.s("type"));
            if (c.s("name") == null || type == null || c.s("images") == null) {
                throw Call.fail("请填写完整的机构信息");
            }
            return authenticate(c, c.me(), 2, obj("name", c.s("name"), "type", s(type, "name"), "adds", c.s("adds"),
                    "introduction", c.s("introduction")));
        }, "identity/agency");
        b.route("authentication", c -> {
            if (c.s("realName") == null || c.s("images") == null) {
                throw Call.fail("请填写完整的艺人信息");
            }
            return authenticate(c, c.me(), 3, null);
        }, "identity/artist");
    }

    private static JsonObject user(Call c, String id) {
        return c.db.get("users", id, "用户不存在");
    }

    /** Follow rows whose {@code by} is the body's user, each shown as the user in {@code shown}. */
    private static Object people(Call c, String by, String shown) {
        String id = s(user(c, c.s("userId")), "id"), viewer = c.viewer("userId");
        return c.db.page(c, c.db.rows("follows").filter(f -> id.equals(s(f, by))), f -> {
            JsonObject u = c.db.find("users", s(f, shown));
            return obj(shown, f.get(shown), "name", s(u, "nickname"), "photo", s(u, "headImgUrl"),
                    "detailsType", i(u, "authenticationType"), "follow", follows(c, viewer, s(u, "id")) ? 1 : 0);
        });
    }

    /** The review is immediate here: the application is stored and the role changes. */
    private static String authenticate(Call c, JsonObject u, int type, JsonObject agency) {
        JsonObject a = c.body.deepCopy();
        a.addProperty("userId", s(u, "id"));
        a.addProperty("type", type);
        c.db.add("authentications", a);
        u.addProperty("authenticationType", type);
        if (agency != null) {
            u.add("agency", agency);
        }
        return "认证资料提交成功";
    }

    static boolean follows(Call c, String who, String whom) {
        return who != null && c.db.rows("follows").anyMatch(f -> who.equals(s(f, "userId")) && String.valueOf(whom).equals(s(f, "followUserId")));
    }

    /** Owner fields shared by talent, need, trend and comment views. */
    private static JsonObject owner(Call c, JsonObject r, String userId, String nick, String head) {
        JsonObject u = c.db.find("users", userId);
        r.add("userId", u.get("id"));
        r.addProperty(nick, s(u, "nickname"));
        r.addProperty(head, s(u, "headImgUrl"));
        r.addProperty("detailsType", i(u, "authenticationType"));
        r.addProperty("authenticationName", AUTH_NAMES[Math.min(3, i(u, "authenticationType"))]);
        return r;
    }

    /** province/city of a city id as in the app's City asset (province = id / 10000 * 10000). */
    private static JsonObject place(Call c, JsonObject r, String cityId) {
        JsonObject names = c.db.root.getAsJsonObject("cities");
        int id = empty(cityId) ? 0 : (int) Double.parseDouble(cityId), province = id / 10000 * 10000;
        r.addProperty("cityId", id);
        r.addProperty("provinceId", province);
        r.addProperty("province", province == 100000 ? "不限" : s(names, String.valueOf(province)));
        r.addProperty("city", id == province ? "不限" : s(names, String.valueOf(id)));
        return r;
    }

    // ---- categories, labels, banners, subjects --------------------------------------------------

    private static void catalogue(Backend b) {
        b.route("release", c -> s(c.db.root, "talentVersion"), "talentVersion/select");
        b.route("release", c -> tree(c, "0"), "talentCategory/select");
        b.route("release", c -> obj("list", array(c.db.rows("categories")
                .map(k -> pick(k, "id", "pid", "name")))), "talent/details");
        b.route("release", c -> c.db.list("classification"), "classification/select");
        b.route("release", c -> pages(c, "subjects"), "special/select");
        b.route("authentication", c -> pages(c, "banners"), "banner/get");
        b.route("release", c -> array(c.db.rows("labels").map(l -> pick(l, "id", "name"))), "label/select");
        b.route("release", c -> array(c.db.rows("labels").filter(l -> i(l, "page") == 1)
                .map(l -> obj("labelId", l.get("id"), "name", s(l, "name"), "source", 1))), "pageLabel/select");
        b.route("authentication", c -> array(c.db.rows("labels").map(l -> obj("id", l.get("id"), "labelId", l.get("id"),
                "name", s(l, "name"), "picture", s(l, "picture"), "source", 1))), "findChannel/get");
        b.route("release", c -> {
            JsonObject r = c.db.get("labels", c.s("id"), "标签不存在").deepCopy();
            r.addProperty("dynamicCount", c.db.rows("trends").filter(t -> hasLabel(t, s(r, "id"))).count());
            return r;
        }, "labelDetails/select");
        b.route("release", c -> array(c.db.rows("talents").sorted(Comparator.comparing((JsonObject t) -> s(t, "createTime")).reversed())
                .limit(6).map(t -> obj("id", t.get("id"), "talentId", t.get("id"), "name", s(t, "name"),
                        "picture", c.db.url(s(t, "coverId")), "type", 3, "state", 1))), "recommendTalent/select");
    }

    /** Banner and subject rows; their web pages ("page/...") are served by this backend. */
    private static JsonArray pages(Call c, String table) {
        return array(c.db.rows(table).map(r -> {
            JsonObject x = r.deepCopy();
            if (String.valueOf(s(r, "url")).startsWith("page/")) {
                x.addProperty("url", c.db.base + s(r, "url"));
            }
            return x;
        }));
    }

    private static JsonArray tree(Call c, String pid) {
        return array(c.db.rows("categories").filter(k -> pid.equals(s(k, "pid"))).sorted(Comparator.comparingInt(k -> i(k, "sort")))
                .map(k -> {
                    JsonObject r = k.deepCopy();
                    r.add("child", tree(c, s(k, "id")));
                    return r;
                }));
    }

    /** "parent-child" of a category that has a parent; refused for a top-level or unknown id. */
    private static String categoryName(Call c, String id) {
        JsonObject k = c.db.find("categories", id);
        JsonObject p = k == null ? null : c.db.find("categories", s(k, "pid"));
        if (p == null) {
            throw Call.fail("请选择才艺分类");
        }
        return s(p, "name") + "-" + s(k, "name");
    }

    // ---- talents and works ----------------------------------------------------------------------

    private static void talents(Backend b) {
        b.route("release", c -> {
            String user = c.s("userId"), word = c.s("search");
            return c.db.page(c, c.db.rows("talents").filter(t -> (user == null || user.equals(s(t, "userId")))
                    && (word == null || (s(t, "name") + s(t, "categoryName") + s(t, "details")).contains(word))), t -> talent(c, t));
        }, "talent/list");
        b.route("release", c -> {
            String id = String.valueOf(c.s("classifyId"));
            return c.db.page(c, c.db.rows("talents").filter(t -> id.equals(s(t, "categoryId"))
                    || id.equals(s(c.db.find("categories", s(t, "categoryId")), "pid"))), t -> talent(c, t));
        }, "classificationTalent/list");
        b.route("release", c -> talent(c, c.db.get("talents", c.s("id"), "已删除")), "talent/detail");
        b.route("release", c -> {
            String user = s(user(c, c.s("userId")), "id");
            return array(c.db.rows("talents").filter(t -> user.equals(s(t, "userId"))).map(t -> talent(c, t)));
        }, "userTalent/get");
        b.route("release", c -> {
            String user = c.s("userId") == null ? c.meId() : c.s("userId");
            return obj("list", array(c.db.rows("talents").filter(t -> user.equals(s(t, "userId"))).map(t -> obj("id", t.get("id"),
                    "name", s(t, "name"), "cover", c.db.url(s(t, "coverId")), "price", t.get("price"), "unit", t.get("unit")))));
        }, "talent/select");
        b.route("release", ContentApi::saveTalent, "talent/create");
        b.route("release", c -> {
            JsonObject t = owned(c, "talents");
            c.db.remove("talents", x -> x == t);
            c.db.remove("works", w -> s(t, "id").equals(s(w, "talentId")));
            return "删除成功";
        }, "talent/delete");
        b.route("release", c -> {
            String id = s(c.db.get("talents", c.s("talentId"), "已删除"), "id");
            return array(c.db.rows("works").filter(w -> id.equals(s(w, "talentId")))
                    .sorted(Comparator.comparing((JsonObject w) -> s(w, "createTime")).reversed()).map(w -> {
                        JsonObject r = pick(w, "id", "talentId", "type", "text", "createTime");
                        r.addProperty("worksIds", s(w, "files"));
                        r.addProperty("cover", c.db.url(s(w, "coverId")));
                        r.add("list", array(ids(s(w, "files")).map(f -> {
                            int[] size = size(c, f);
                            return obj("id", f, "url", c.db.url(f), "width", size[0], "height", size[1], "coverUrl", c.db.url(s(w, "coverId")));
                        })));
                        return r;
                    }));
        }, "works/select");
        b.route("release", c -> {
            JsonObject t = c.db.get("talents", c.s("talentId"), "已删除");
            if (!c.meId().equals(s(t, "userId"))) {
                throw Call.fail("只能上传自己的作品");
            }
            addWork(c, s(t, "id"), c.i("type") == 1 || c.i("type") == 2 ? 1 : 0, c.s("worksIds"), c.s("cover"), c.s("text"));
            return "上传成功";
        }, "works/create");
    }

    private static JsonObject talent(Call c, JsonObject t) {
        JsonObject r = pick(t, "id", "name", "categoryId", "categoryName", "details", "advantage", "experience", "price",
                "unit", "userUnit", "isOnline", "createTime");
        owner(c, r, s(t, "userId"), "nickname", "headImgUrl");
        place(c, r, s(t, "cityId"));
        List<String> pictures = c.db.rows("works").filter(w -> s(t, "id").equals(s(w, "talentId")) && i(w, "type") == 0)
                .flatMap(w -> ids(s(w, "files"))).collect(Collectors.toList());
        return Store.merge(r, obj("worksCover", c.db.url(s(t, "coverId")), "worksCoverId", s(t, "coverId"),
                "isOldCategory", 2, "state", "1", "pictureNum", pictures.size(),
                "picture", pictures.isEmpty() ? null : c.db.url(pictures.get(0)),
                "follow", follows(c, c.viewer(), s(t, "userId")) ? 1 : 0));
    }

    /** talent/create: a NewTalentRequest or an UploadRequest, new (no id) or an edit of one's own. */
    private static Object saveTalent(Call c) {
        String me = c.meId();
        JsonObject t = c.s("id") == null ? new JsonObject() : owned(c, "talents");
        String category = c.s("categoryId") != null ? c.s("categoryId") : s(t, "categoryId");
        String categoryName = categoryName(c, category);
        String name = c.s("name") != null ? c.s("name") : s(t, "name");
        String details = c.s("details") != null ? c.s("details") : s(t, "details");
        String cover = c.s("worksCover") != null ? c.s("worksCover") : s(t, "coverId");
        if (empty(name) || empty(details) || c.db.url(cover) == null) {
            throw Call.fail("请填写标题、介绍并上传封面");
        }
        Store.merge(t, obj("userId", Integer.parseInt(me), "name", name, "categoryId", Integer.parseInt(category),
                "categoryName", categoryName, "details", details, "coverId", cover));
        for (String k : new String[]{"advantage", "experience", "userUnit", "price", "unit", "isOnline", "city"}) {
            if (c.s(k) != null || !t.has(k)) {
                boolean number = k.equals("price") || k.equals("unit") || k.equals("isOnline");
                t.add(k.equals("city") ? "cityId" : k, number ? new JsonPrimitive(Math.round(c.d(k)))
                        : c.s(k) == null ? JsonNull.INSTANCE : new JsonPrimitive(c.s(k)));
            }
        }
        if (!t.has("id")) {
            c.db.add("talents", t);
        }
        String id = s(t, "id");
        for (int type = 0; type < 2; type++) {
            String files = c.s(type == 0 ? "worksPicture" : "worksVideo");
            if (files != null) {
                int kind = type;
                c.db.remove("works", w -> id.equals(s(w, "talentId")) && i(w, "type") == kind && i(w, "show") == 1);
                addWork(c, id, type, files, c.s(type == 0 ? "pictureCover" : "videoCover"), c.s(type == 0 ? "pictureText" : "videoText"))
                        .addProperty("show", 1);
            }
        }
        return id;
    }

    private static JsonObject addWork(Call c, String talentId, int type, String files, String cover, String text) {
        if (ids(files).count() == 0 || ids(files).anyMatch(f -> c.db.url(f) == null)) {
            throw Call.fail("请先上传作品");
        }
        return c.db.add("works", obj("talentId", Integer.parseInt(talentId), "type", type, "text", text, "files", files,
                "coverId", cover != null ? cover : type == 0 ? ids(files).findFirst().orElse(null) : null));
    }

    // ---- needs (announcements) ------------------------------------------------------------------

    private static void needs(Backend b) {
        b.route("release", c -> {
            String user = c.s("userId"), word = c.s("search"), run = c.s("isRun");
            return c.db.page(c, c.db.rows("needs").filter(n -> (user == null ? i(n, "isRun") == 0 : user.equals(s(n, "userId")))
                    && (run == null || run.equals(s(n, "isRun")))
                    && (word == null || (s(n, "theme") + s(n, "details") + n.get("recruitmentList")).contains(word))), n -> need(c, n));
        }, "announcement/list");
        b.route("release", c -> {
            String me = c.viewer("userId");
            return c.db.page(c, c.db.rows("needs").filter(n -> i(n, "isRun") == 0 && !s(n, "userId").equals(me)), n -> need(c, n));
        }, "recommendAnnouncement/list");
        b.route("release", c -> need(c, c.db.get("needs", c.s("id"), "已删除")), "announcement/detail");
        b.route("release", c -> {
            JsonObject n = owned(c, "needs");
            c.db.remove("needs", x -> x == n);
            return "删除成功";
        }, "announcement/delete");
        b.route("release", c -> run(c, 1), "announcement/stop");
        b.route("release", c -> run(c, 0), "announcement/restart");
        b.route("release", c -> {
            String id = s(c.db.get("needs", c.s("id"), "已删除"), "id");
            return obj("list", array(c.db.rows("orders").filter(o -> i(o, "orderType") == 2
                    && stream(o.getAsJsonArray("goodsList")).anyMatch(g -> id.equals(s(g, "goodsId2"))))
                    .map(o -> s(o, "sellerId")).distinct().map(u -> Store.merge(obj("id", u),
                            pick(c.db.find("users", u), "nickname", "headImgUrl")))));
        }, "announcement/user");
        b.route("release", ContentApi::saveNeed, "announcement/create");
    }

    private static String run(Call c, int isRun) {
        JsonObject n = owned(c, "needs");
        if (isRun == 0 && s(n, "register").compareTo(Store.now()) < 0) {
            throw Call.fail("招募已过期，请编辑时间后重新发布");
        }
        n.addProperty("isRun", isRun);
        return isRun == 1 ? "已停止招募" : "已恢复招募";
    }

    private static JsonObject need(Call c, JsonObject n) {
        JsonObject r = pick(n, "id", "theme", "startTime", "endTime", "register", "adds", "details", "isRun", "createTime",
                "isOnline", "recruitmentList");
        owner(c, r, s(n, "userId"), "nickname", "headImgUrl");
        place(c, r, s(n, "cityId"));
        String summary = stream(n.getAsJsonArray("recruitmentList")).map(x -> s(x, "categoryName") + s(x, "number") + "人")
                .collect(Collectors.joining("、"));
        return Store.merge(r, obj("cover", c.db.url(s(n, "coverId")), "picture", c.db.url(s(n, "coverId")), "recruitment", summary,
                "pictureList", array(ids(s(n, "pictures")).map(f -> obj("id", Integer.parseInt(f), "url", c.db.url(f))))));
    }

    /** announcement/create: a DemandRequest or a ReleaseNoticeRequest, new or an edit of one's own. */
    private static Object saveNeed(Call c) {
        String me = c.meId();
        JsonObject n = c.s("id") == null ? new JsonObject() : owned(c, "needs");
        String start = day(c.s("startTime"), "00:00:00.0"), end = day(c.s("endTime"), "00:00:00.0"),
                register = day(c.s("register"), "23:59:59.0"), pictures = c.s("picture");
        JsonArray list = c.body.has("list") && c.body.get("list").isJsonArray() ? c.body.getAsJsonArray("list") : new JsonArray();
        if (c.s("theme") == null || start == null || end == null || register == null || list.size() == 0) {
            throw Call.fail("请填写完整的需求信息");
        }
        if (register.substring(0, 10).compareTo(start) > 0 || start.compareTo(end) > 0) {
            throw Call.fail("请检查活动时间和报名截止时间");
        }
        if (pictures == null || ids(pictures).anyMatch(f -> c.db.url(f) == null)) {
            throw Call.fail("请上传需求图片");
        }
        int next = c.db.rows("needs").flatMap(x -> stream(x.getAsJsonArray("recruitmentList"))).mapToInt(x -> i(x, "id")).max().orElse(0);
        JsonArray recruits = new JsonArray();
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            recruits.add(obj("id", i(in, "id") > 0 ? i(in, "id") : ++next, "categoryId", i(in, "categoryId"),
                    "categoryName", categoryName(c, s(in, "categoryId")), "number", Math.max(1, i(in, "number")),
                    "unit", empty(s(in, "price")) ? 9 : Math.max(8, i(in, "unit")), "price", Math.round(d(in, "price"))));
        }
        Store.merge(n, obj("userId", Integer.parseInt(me), "theme", c.s("theme"), "startTime", start, "endTime", end,
                "register", register, "cityId", c.s("city") == null ? "100000" : c.s("city"), "adds", c.s("adds"),
                "details", c.s("details"), "pictures", pictures, "coverId", c.s("cover") != null ? c.s("cover") : ids(pictures).findFirst().get(),
                "isOnline", c.s("isOnline") == null ? "2" : c.s("isOnline"), "isRun", 0, "recruitmentList", recruits));
        return s(n.has("id") ? n : c.db.add("needs", n), "id");
    }

    /** "yyyy-MM-dd" as the "yyyy-MM-dd HH:mm:ss.S" the app parses. */
    private static String day(String v, String time) {
        return v == null || !v.matches("\\d{4}-\\d\\d-\\d\\d.*") ? null : v.length() > 10 ? v : v + " " + time;
    }

    // ---- trends, comments, praises --------------------------------------------------------------

    private static void trends(Backend b) {
        // HomeTrendsRequest (isRecommend "2": hottest, else newest), SquareRequest, PersonalTrendsRequest (targetUserId)
        b.route("release", c -> {
            String viewer = c.viewer("userId"), target = c.s("targetUserId");
            return c.db.page(c, c.db.rows("trends").filter(t -> target == null || target.equals(s(t, "userId"))),
                    "2".equals(c.s("isRecommend")) ? hot(c) : null, t -> trend(c, t, viewer));
        }, "dynamic/list");
        b.route("release", c -> {
            String me = c.s("userId") != null ? c.s("userId") : c.meId();
            return c.db.page(c, c.db.rows("trends").filter(t -> follows(c, me, s(t, "userId"))), t -> trend(c, t, me));
        }, "followTalent/list");
        b.route("release", c -> c.db.page(c, c.db.rows("trends").filter(t -> hasLabel(t, c.s("labelId"))),
                c.i("sort") == 2 ? hot(c) : null, t -> trend(c, t, c.viewer())), "dynamicByLabel/list");
        b.route("release", c -> {
            JsonObject t = c.db.get("trends", c.s("id"), "已删除");
            return Store.merge(trend(c, t, c.viewer()), obj("follow", follows(c, c.viewer(), s(t, "userId")) ? 1 : 0,
                    "pictureList", array(ids(s(t, "pictures")).map(f -> new JsonPrimitive(c.db.url(f)))),
                    "label", c.db.rows("labels").filter(l -> hasLabel(t, s(l, "id"))).map(l -> s(l, "name")).collect(Collectors.joining(","))));
        }, "dynamic/details");
        b.route("release", c -> obj("list", array(ids(s(c.db.get("trends", c.s("id"), "已删除"), "talents"))
                .map(id -> c.db.find("talents", id)).filter(Objects::nonNull)
                .map(x -> obj("id", x.get("id"), "name", s(x, "name"), "worksCover", c.db.url(s(x, "coverId")))))), "dynamicTalent/select");
        b.route("release", c -> {
            String me = c.meId(), files = c.s("picture");
            boolean video = "2".equals(c.s("isVideo"));
            if (files == null || ids(files).anyMatch(f -> c.db.url(f) == null)) {
                throw Call.fail(video ? "请上传视频" : "请上传图片");
            }
            ids(c.s("talent")).forEach(id -> {
                if (!me.equals(s(c.db.get("talents", id, "才艺已删除"), "userId"))) {
                    throw Call.fail("只能关联自己的才艺");
                }
            });
            JsonObject t = obj("userId", Integer.parseInt(me), "text", c.s("text"), "isVideo", video ? 2 : 1,
                    "coverId", c.s("cover") != null ? c.s("cover") : ids(files).findFirst().get(), "labels", c.s("label"), "talents", c.s("talent"));
            t.addProperty(video ? "videoId" : "pictures", video ? ids(files).reduce((x, y) -> y).get() : files);
            return s(c.db.add("trends", t), "id");
        }, "dynamic/create");
        b.route("release", c -> {
            JsonObject t = owned(c, "trends");
            c.db.remove("trends", x -> x == t);
            c.db.remove("comments", x -> s(t, "id").equals(s(x, "dynamicId")));
            c.db.remove("likes", x -> s(t, "id").equals(s(x, "dynamicId")));
            return "删除成功";
        }, "dynamic/delete");
        b.route("release", c -> {
            JsonObject t = c.db.get("trends", c.s("dynamicId"), "已删除");
            if (c.s("content") == null) {
                throw Call.fail("请输入评论内容");
            }
            return s(c.db.add("comments", obj("dynamicId", t.get("id"), "userId", Integer.parseInt(c.meId()), "content", c.s("content"))), "id");
        }, "reply/create");
        b.route("release", c -> {
            String id = s(c.db.get("trends", c.s("dynamicId"), "已删除"), "id");
            return c.db.page(c, c.db.rows("comments").filter(x -> id.equals(s(x, "dynamicId"))),
                    x -> owner(c, pick(x, "id", "content", "createTime"), s(x, "userId"), "nickname", "headImgUrl"));
        }, "replyList/get");
        b.route("release", c -> praise(c, true), "like/create");
        b.route("release", c -> praise(c, false), "like/delete");
        // who praised a trend, or (no dynamicId) the praises a user's trends received
        b.route("release", c -> {
            String trend = c.s("dynamicId"), user = c.s("userId"), viewer = c.viewer("userId");
            return c.db.page(c, c.db.rows("likes").filter(l -> trend != null ? trend.equals(s(l, "dynamicId"))
                    : user != null && user.equals(s(c.db.find("trends", s(l, "dynamicId")), "userId"))), l -> {
                JsonObject r = owner(c, pick(l, "createTime", "dynamicId"), s(l, "userId"), "nickname", "headImgUrl");
                r.addProperty("userId", s(l, "userId"));
                r.addProperty("cover", c.db.url(s(c.db.find("trends", s(l, "dynamicId")), "coverId")));
                r.addProperty("follow", follows(c, viewer, s(l, "userId")) ? 1 : 0);
                return r;
            });
        }, "likeList/get");
    }

    /** like/create, like/delete: answers the new praise count. */
    private static String praise(Call c, boolean on) {
        String me = c.meId(), id = s(c.db.get("trends", c.s("dynamicId"), "已删除"), "id");
        if (liked(c, me, id) == on) {
            throw Call.fail(on ? "已点赞" : "未点赞");
        }
        if (on) {
            c.db.add("likes", obj("userId", Integer.parseInt(me), "dynamicId", Integer.parseInt(id)));
        } else {
            c.db.remove("likes", l -> me.equals(s(l, "userId")) && id.equals(s(l, "dynamicId")));
        }
        return String.valueOf(count(c, "likes", id));
    }

    private static JsonObject trend(Call c, JsonObject t, String viewer) {
        JsonObject r = owner(c, pick(t, "id", "text", "isVideo", "createTime"), s(t, "userId"), "name", "photo");
        int[] size = size(c, s(t, "coverId"));
        return Store.merge(r, obj("cover", c.db.url(s(t, "coverId")), "width", size[0], "height", size[1],
                "video", c.db.url(s(t, "videoId")), "pictureSize", String.valueOf(ids(s(t, "pictures")).count()),
                "likeCount", count(c, "likes", s(t, "id")), "replyCount", count(c, "comments", s(t, "id")),
                "isLike", liked(c, viewer, s(t, "id")) ? 1 : 0));
    }

    private static Comparator<JsonObject> hot(Call c) {
        return Comparator.comparingLong((JsonObject t) -> count(c, "likes", s(t, "id")) + count(c, "comments", s(t, "id"))).reversed();
    }

    private static long count(Call c, String table, String trend) {
        return c.db.rows(table).filter(l -> trend.equals(s(l, "dynamicId"))).count();
    }

    private static boolean liked(Call c, String user, String trend) {
        return user != null && c.db.rows("likes").anyMatch(l -> user.equals(s(l, "userId")) && trend.equals(s(l, "dynamicId")));
    }

    private static boolean hasLabel(JsonObject t, String label) {
        return ids(s(t, "labels")).anyMatch(x -> x.equals(label));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The row of the body's id, if the caller owns it. */
    private static JsonObject owned(Call c, String table) {
        JsonObject row = c.db.get(table, c.s("id"), "已删除");
        if (!c.meId().equals(s(row, "userId"))) {
            throw Call.fail("无权操作");
        }
        return row;
    }

    static Stream<String> ids(String list) {
        return list == null ? Stream.empty() : Arrays.stream(list.split(",")).map(String::trim).filter(x -> !empty(x));
    }

    static Stream<JsonObject> stream(JsonArray a) {
        return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    /** Width and height of a picture: from the seed or the upload's callback, else read from its bytes. */
    private static int[] size(Call c, String fileId) {
        JsonObject f = c.db.find("files", fileId);
        if (f == null) {
            return new int[]{320, 180};
        }
        if (!f.has("width")) {
            BufferedImage img = null;
            try {
                byte[] bytes = c.db.uploads.get(s(f, "url"));
                img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            } catch (java.io.IOException | RuntimeException e) {
                // not a picture ImageIO reads: 16:9
            }
            f.addProperty("width", img == null ? 320 : img.getWidth());
            f.addProperty("height", img == null ? 180 : img.getHeight());
        }
        return new int[]{i(f, "width"), i(f, "height")};
    }
}
