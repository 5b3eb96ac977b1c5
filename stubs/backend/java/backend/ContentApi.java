package backend;

import static backend.Store.array;
import static backend.Store.d;
import static backend.Store.empty;
import static backend.Store.i;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Users, follows, categories, labels, talents with works, needs with recruits, trends with
 * comments and praises, banners, subjects, reports and authentications (api/release,
 * api/authentication, api/personal). Media fields of rows hold file ids; views turn them into
 * the relative urls the app puts behind the image/video prefixes.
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

    // ---- users, follows, authentication ---------------------------------------------------

    private static void users(Backend b) {
        b.route("release", c -> {
            String word = c.s("search") == null ? "" : c.s("search");
            return c.db.page(c, c.db.rows("users").filter(u -> !word.isEmpty()
                    && (String.valueOf(s(u, "nickname")).contains(word) || word.equals(s(u, "mobile")))), u -> {
                JsonObject r = new JsonObject();
                r.addProperty("id", i(u, "id"));
                r.addProperty("nickname", s(u, "nickname"));
                r.addProperty("headImgUrl", s(u, "headImgUrl"));
                return r;
            });
        }, "userSearch/list");
        b.route("authentication", c -> {
            JsonObject u = c.db.get("users", c.s("userId"), "用户不存在");
            if (i(u, "authenticationType") != 2 || !u.has("agency")) {
                throw Call.fail("该用户不是机构");
            }
            JsonObject r = u.getAsJsonObject("agency").deepCopy();
            r.addProperty("userId", i(u, "id"));
            return r;
        }, "agency/get");
        b.route("authentication", c -> {
            String id = s(c.db.get("users", c.s("userId"), "用户不存在"), "id");
            JsonObject r = new JsonObject();
            r.addProperty("fansCount", c.db.rows("follows").filter(f -> id.equals(s(f, "followUserId"))).count());
            r.addProperty("followCount", c.db.rows("follows").filter(f -> id.equals(s(f, "userId"))).count());
            r.addProperty("likeCount", c.db.rows("likes").filter(l -> {
                JsonObject t = c.db.find("trends", s(l, "dynamicId"));
                return t != null && id.equals(s(t, "userId"));
            }).count());
            return r;
        }, "content/get");
        b.route("personal", c -> {
            JsonObject u = c.db.get("users", c.any("userId"), "用户不存在");
            JsonObject r = new JsonObject();
            r.addProperty("userId", i(u, "id"));
            for (String k : new String[]{"nickname", "headImgUrl", "birthday", "introduction"}) {
                r.addProperty(k, s(u, k));
            }
            r.addProperty("sex", i(u, "sex"));
            place(c, r, s(u, "cityId"));
            r.addProperty("detailsType", i(u, "authenticationType"));
            return r;
        }, "archives/select");
        b.route("personal", c -> {
            JsonObject u = c.me();
            if (c.s("nickname") != null) {
                u.addProperty("nickname", c.s("nickname"));
            }
            if (c.s("headImgUrl") != null) {
                String url = c.db.url(c.s("headImgUrl"));
                u.addProperty("headImgUrl", url != null ? url : c.s("headImgUrl"));
            }
            for (String k : new String[]{"birthday", "cityId", "introduction"}) {
                if (c.s(k) != null) {
                    u.addProperty(k, c.s(k));
                }
            }
            if (c.i("sex") > 0) {
                u.addProperty("sex", c.i("sex"));
            }
            return "保存成功";
        }, "archives/update");
        b.route("authentication", c -> {
            JsonObject u = c.db.get("users", c.s("userId"), "用户不存在");
            JsonObject r = new JsonObject();
            r.addProperty("userId", i(u, "id"));
            r.addProperty("nickname", s(u, "nickname"));
            r.addProperty("headImgUrl", s(u, "headImgUrl"));
            r.addProperty("type", i(u, "authenticationType"));
            r.addProperty("follow", follows(c, c.viewer("currentUserId"), s(u, "id")) ? 1 : 0);
            return r;
        }, "identity/isbinding");
        b.route("release", c -> {
            String id = s(c.db.get("users", c.s("userId"), "用户不存在"), "id");
            return array(c.db.rows("files").filter(f -> id.equals(s(f, "userId"))).map(f -> {
                JsonObject r = new JsonObject();
                r.addProperty("id", i(f, "id"));
                r.addProperty("url", s(f, "url"));
                return r;
            }));
        }, "material/get");
        b.route("release", c -> {
            String me = c.meId(), other = c.s("followUserId");
            c.db.get("users", other, "用户不存在");
            if (me.equals(other) || follows(c, me, other)) {
                throw Call.fail(me.equals(other) ? "不能关注自己" : "已关注");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", Integer.parseInt(me));
            f.addProperty("followUserId", Integer.parseInt(other));
            c.db.add("follows", f);
            return "关注成功";
        }, "follow/create");
        b.route("release", c -> {
            String me = c.meId(), other = c.s("followUserId");
            if (!follows(c, me, other)) {
                throw Call.fail("未关注");
            }
            c.db.remove("follows", f -> me.equals(s(f, "userId")) && String.valueOf(other).equals(s(f, "followUserId")));
            return "已取消关注";
        }, "follow/delete");
        Backend.Handler fans = c -> {
            String id = s(c.db.get("users", c.s("userId"), "用户不存在"), "id");
            String viewer = c.viewer("userId");
            return c.db.page(c, c.db.rows("follows").filter(f -> id.equals(s(f, "followUserId"))), f -> {
                JsonObject r = person(c, s(f, "userId"), viewer);
                r.addProperty("userId", i(f, "userId"));
                return r;
            });
        };
        b.route("authentication", fans, "fans/users", "follow/others");
        Backend.Handler followed = c -> {
            String id = s(c.db.get("users", c.s("userId"), "用户不存在"), "id");
            String viewer = c.viewer("userId");
            return c.db.page(c, c.db.rows("follows").filter(f -> id.equals(s(f, "userId"))), f -> {
                JsonObject r = person(c, s(f, "followUserId"), viewer);
                r.addProperty("followUserId", i(f, "followUserId"));
                return r;
            });
        };
        b.route("authentication", followed, "follow/users", "followOthers/select");
        b.route("authentication", c -> array(c.db.rows("users").filter(u -> i(u, "authenticationType") != 0)
                .sorted(Comparator.comparingLong((JsonObject u) -> -c.db.rows("follows")
                        .filter(f -> Objects.equals(s(u, "id"), s(f, "followUserId"))).count()))
                .map(u -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("userId", s(u, "id"));
                    r.addProperty("nickname", s(u, "nickname"));
                    r.addProperty("name", s(u, "nickname"));
                    r.addProperty("headImgUrl", s(u, "headImgUrl"));
                    r.addProperty("photo", s(u, "headImgUrl"));
                    return r;
                })), "recommendRed/get");
        b.route("authentication", c -> {
            String type = c.s("type");
            JsonObject target = "3".equals(type) ? c.db.get("talents", c.s("relationId"), "才艺已删除")
                    : "4".equals(type) ? c.db.get("needs", c.s("relationId"), "需求已删除")
                    : "2".equals(type) ? c.db.get("trends", c.s("relationId"), "动态已删除") : null;
            String targetUser = target != null ? s(target, "userId") : c.any("targetUserId", "relationId");
            c.db.get("users", targetUser, "用户不存在");
            if (c.s("content") == null) {
                throw Call.fail("请选择举报原因");
            }
            JsonObject r = c.body.deepCopy();
            r.addProperty("userId", c.meId());
            r.addProperty("targetUserId", targetUser);
            c.db.add("reports", r);
            return "举报成功";
        }, "report/create");
        b.route("authentication", c -> c.db.list("agencyTypes"), "agencyType/get");
        b.route("authentication", c -> {
            JsonObject u = c.me();
            List<String> ids = Arrays.stream(String.valueOf(c.s("ids")).split(",")).filter(x -> !empty(x))
                    .collect(Collectors.toList());
            if (ids.isEmpty() || ids.size() > 3 || !ids.stream().allMatch(x -> follows(c, s(u, "id"), x))) {
                throw Call.fail("请选择1到3位已关注的用户");
            }
            return authenticate(c, u, 1, null);
        }, "identity/fans");
        b.route("authentication", c -> {
            JsonObject u = c.me();
            JsonObject type = c.db.find("agencyTypes", c.s("type"));
            if (c.s("name") == null || type == null || c.s("images") == null) {
                throw Call.fail("请填写完整的机构信息");
            }
            JsonObject agency = new JsonObject();
            agency.addProperty("name", c.s("name"));
            agency.addProperty("type", s(type, "name"));
            agency.addProperty("adds", c.s("adds"));
            agency.addProperty("introduction", c.s("introduction"));
            return authenticate(c, u, 2, agency);
        }, "identity/agency");
        b.route("authentication", c -> {
            if (c.s("realName") == null || c.s("images") == null) {
                throw Call.fail("请填写完整的艺人信息");
            }
            return authenticate(c, c.me(), 3, null);
        }, "identity/artist");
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
        return who != null && c.db.rows("follows")
                .anyMatch(f -> who.equals(s(f, "userId")) && String.valueOf(whom).equals(s(f, "followUserId")));
    }

    /** A user row for fans and follows lists: name, photo, badge and whether the viewer follows. */
    private static JsonObject person(Call c, String id, String viewer) {
        JsonObject u = c.db.find("users", id);
        JsonObject r = new JsonObject();
        r.addProperty("name", s(u, "nickname"));
        r.addProperty("photo", s(u, "headImgUrl"));
        r.addProperty("detailsType", i(u, "authenticationType"));
        r.addProperty("follow", follows(c, viewer, id) ? 1 : 0);
        return r;
    }

    /** Owner fields shared by talent, need and trend views. */
    private static void owner(Call c, JsonObject r, String userId, String nick, String head) {
        JsonObject u = c.db.find("users", userId);
        r.addProperty("userId", i(u, "id"));
        r.addProperty(nick, s(u, "nickname"));
        r.addProperty(head, s(u, "headImgUrl"));
        r.addProperty("detailsType", i(u, "authenticationType"));
        r.addProperty("authenticationName", AUTH_NAMES[Math.min(3, i(u, "authenticationType"))]);
    }

    /** province/city names of a city id (ids as in the app's City asset: province = id / 10000). */
    private static void place(Call c, JsonObject r, String cityId) {
        JsonObject names = c.db.root.getAsJsonObject("cities");
        int id = empty(cityId) ? 0 : (int) Double.parseDouble(cityId);
        int province = id / 10000 * 10000;
        r.addProperty("cityId", id);
        r.addProperty("provinceId", province);
        r.addProperty("province", province == 100000 ? "不限" : s(names, String.valueOf(province)));
        r.addProperty("city", id == province ? "不限" : s(names, String.valueOf(id)));
    }

    // ---- categories, labels, banners, subjects ----------------------------------------------

    private static void catalogue(Backend b) {
        b.route("release", c -> s(c.db.root, "talentVersion"), "talentVersion/select");
        b.route("release", c -> tree(c, "0"), "talentCategory/select");
        b.route("release", c -> {
            JsonObject r = new JsonObject();
            r.add("list", array(c.db.rows("categories").filter(k -> i(k, "pid") != 0).map(k -> {
                JsonObject t = new JsonObject();
                t.addProperty("id", i(k, "id"));
                t.addProperty("pid", i(k, "pid"));
                t.addProperty("name", s(k, "name"));
                return t;
            })));
            return r;
        }, "talent/details");
        b.route("release", c -> c.db.list("classification"), "classification/select");
        b.route("release", c -> pages(c, "subjects"), "special/select");
        b.route("authentication", c -> pages(c, "banners"), "banner/get");
        b.route("release", c -> array(c.db.rows("labels").map(l -> {
            JsonObject r = new JsonObject();
            r.addProperty("id", i(l, "id"));
            r.addProperty("name", s(l, "name"));
            return r;
        })), "label/select");
        b.route("release", c -> array(c.db.rows("labels").filter(l -> i(l, "page") == 1).map(l -> {
            JsonObject r = new JsonObject();
            r.addProperty("labelId", i(l, "id"));
            r.addProperty("name", s(l, "name"));
            r.addProperty("source", 1);
            return r;
        })), "pageLabel/select");
        b.route("authentication", c -> array(c.db.rows("labels").map(l -> {
            JsonObject r = new JsonObject();
            r.addProperty("id", i(l, "id"));
            r.addProperty("labelId", i(l, "id"));
            r.addProperty("name", s(l, "name"));
            r.addProperty("picture", s(l, "picture"));
            r.addProperty("source", 1);
            return r;
        })), "findChannel/get");
        b.route("release", c -> {
            JsonObject r = c.db.get("labels", c.s("id"), "标签不存在").deepCopy();
            r.addProperty("dynamicCount", c.db.rows("trends").filter(t -> hasLabel(t, s(r, "id"))).count());
            return r;
        }, "labelDetails/select");
        b.route("release", c -> array(c.db.rows("talents")
                .sorted(Comparator.comparing((JsonObject t) -> s(t, "createTime")).reversed()).limit(6).map(t -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", i(t, "id"));
                    r.addProperty("talentId", i(t, "id"));
                    r.addProperty("name", s(t, "name"));
                    r.addProperty("picture", c.db.url(s(t, "coverId")));
                    r.addProperty("type", 3);
                    r.addProperty("state", 1);
                    return r;
                })), "recommendTalent/select");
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
        return array(c.db.rows("categories").filter(k -> pid.equals(s(k, "pid")))
                .sorted(Comparator.comparingInt(k -> i(k, "sort"))).map(k -> {
                    JsonObject r = k.deepCopy();
                    r.add("child", tree(c, s(k, "id")));
                    return r;
                }));
    }

    private static String categoryName(Call c, String id) {
        JsonObject k = c.db.find("categories", id);
        JsonObject p = k == null ? null : c.db.find("categories", s(k, "pid"));
        if (k == null || p == null || i(p, "pid") == 0) {
            throw Call.fail("请选择才艺分类");
        }
        return s(p, "name") + "-" + s(k, "name");
    }

    // ---- talents and works ------------------------------------------------------------------

    private static void talents(Backend b) {
        b.route("release", c -> {
            String user = c.s("userId"), word = c.s("search");
            return c.db.page(c, c.db.rows("talents").filter(t -> (user == null || user.equals(s(t, "userId")))
                    && (word == null || (s(t, "name") + s(t, "categoryName") + s(t, "details")).contains(word))),
                    t -> talent(c, t));
        }, "talent/list");
        b.route("release", c -> {
            String id = c.s("classifyId");
            return c.db.page(c, c.db.rows("talents").filter(t -> id != null && (id.equals(s(t, "categoryId"))
                    || id.equals(s(c.db.find("categories", s(t, "categoryId")), "pid")))), t -> talent(c, t));
        }, "classificationTalent/list");
        b.route("release", c -> talent(c, c.db.get("talents", c.s("id"), "已删除")), "talent/detail");
        b.route("release", c -> {
            String user = s(c.db.get("users", c.s("userId"), "用户不存在"), "id");
            return array(c.db.rows("talents").filter(t -> user.equals(s(t, "userId"))).map(t -> {
                JsonObject r = talent(c, t);
                r.addProperty("worksCover", c.db.url(s(t, "coverId")));
                return r;
            }));
        }, "userTalent/get");
        b.route("release", c -> {
            String user = c.any("userId") == null ? c.meId() : c.s("userId");
            JsonObject r = new JsonObject();
            r.add("list", array(c.db.rows("talents").filter(t -> user.equals(s(t, "userId"))).map(t -> {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", i(t, "id"));
                tag.addProperty("name", s(t, "name"));
                tag.addProperty("cover", c.db.url(s(t, "coverId")));
                tag.addProperty("price", i(t, "price"));
                tag.addProperty("unit", i(t, "unit"));
                return tag;
            })));
            return r;
        }, "talent/select");
        b.route("release", ContentApi::saveTalent, "talent/create");
        b.route("release", c -> {
            JsonObject t = owned(c, "talents", "已删除");
            c.db.remove("talents", x -> x == t);
            c.db.remove("works", w -> s(t, "id").equals(s(w, "talentId")));
            return "删除成功";
        }, "talent/delete");
        b.route("release", c -> {
            String id = s(c.db.get("talents", c.s("talentId"), "已删除"), "id");
            return array(c.db.rows("works").filter(w -> id.equals(s(w, "talentId")))
                    .sorted(Comparator.comparing((JsonObject w) -> s(w, "createTime")).reversed()).map(w -> {
                        JsonObject r = new JsonObject();
                        for (String k : new String[]{"id", "talentId", "type", "text", "createTime"}) {
                            r.add(k, w.get(k));
                        }
                        r.addProperty("worksIds", s(w, "files"));
                        r.addProperty("cover", c.db.url(s(w, "coverId")));
                        r.add("list", array(ids(s(w, "files")).map(f -> {
                            JsonObject p = new JsonObject();
                            int[] size = size(c, f);
                            p.addProperty("id", f);
                            p.addProperty("url", c.db.url(f));
                            p.addProperty("width", size[0]);
                            p.addProperty("height", size[1]);
                            p.addProperty("coverUrl", c.db.url(s(w, "coverId")));
                            return p;
                        })));
                        return r;
                    }));
        }, "works/select");
        b.route("release", c -> {
            JsonObject t = c.db.get("talents", c.s("talentId"), "已删除");
            if (!c.meId().equals(s(t, "userId"))) {
                throw Call.fail("只能上传自己的作品");
            }
            int type = c.i("type") == 1 || c.i("type") == 2 ? 1 : 0;
            addWork(c, s(t, "id"), type, c.s("worksIds"), c.any("cover"), c.s("text"));
            return "上传成功";
        }, "works/create");
    }

    private static JsonObject talent(Call c, JsonObject t) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "name", "categoryId", "categoryName", "details", "advantage",
                "experience", "price", "unit", "userUnit", "isOnline", "createTime"}) {
            r.add(k, t.get(k));
        }
        owner(c, r, s(t, "userId"), "nickname", "headImgUrl");
        place(c, r, s(t, "cityId"));
        r.addProperty("worksCover", c.db.url(s(t, "coverId")));
        r.addProperty("worksCoverId", s(t, "coverId"));
        r.addProperty("isOldCategory", 2);
        r.addProperty("state", "1");
        List<String> pictures = c.db.rows("works").filter(w -> s(t, "id").equals(s(w, "talentId")) && i(w, "type") == 0)
                .flatMap(w -> ids(s(w, "files"))).collect(Collectors.toList());
        r.addProperty("picture", pictures.isEmpty() ? null : c.db.url(pictures.get(0)));
        r.addProperty("pictureNum", pictures.size());
        r.addProperty("follow", follows(c, c.viewer(), s(t, "userId")) ? 1 : 0);
        return r;
    }

    /** talent/create: a NewTalentRequest or an UploadRequest, new (no id) or an edit of one's own. */
    private static Object saveTalent(Call c) {
        String me = c.meId();
        JsonObject t = c.s("id") == null ? new JsonObject() : owned(c, "talents", "已删除");
        String category = c.any("categoryId") != null ? c.s("categoryId") : s(t, "categoryId");
        String categoryName = categoryName(c, category);
        String name = c.any("name") != null ? c.s("name") : s(t, "name");
        String details = c.any("details") != null ? c.s("details") : s(t, "details");
        String cover = c.any("worksCover") != null ? c.s("worksCover") : s(t, "coverId");
        if (empty(name) || empty(details) || empty(cover) || c.db.url(cover) == null) {
            throw Call.fail("请填写标题、介绍并上传封面");
        }
        t.addProperty("userId", Integer.parseInt(me));
        t.addProperty("name", name);
        t.addProperty("categoryId", Integer.parseInt(category));
        t.addProperty("categoryName", categoryName);
        t.addProperty("details", details);
        t.addProperty("coverId", cover);
        for (String k : new String[]{"advantage", "experience", "userUnit"}) {
            if (c.s(k) != null || !t.has(k)) {
                t.addProperty(k, c.s(k));
            }
        }
        for (String k : new String[]{"price", "unit", "isOnline"}) {
            if (c.s(k) != null || !t.has(k)) {
                t.addProperty(k, (int) Math.round(c.d(k)));
            }
        }
        if (c.s("city") != null) {
            t.addProperty("cityId", c.s("city"));
        }
        if (!t.has("id")) {
            c.db.add("talents", t);
        }
        String id = s(t, "id");
        if (c.s("worksPicture") != null) {
            c.db.remove("works", w -> id.equals(s(w, "talentId")) && i(w, "type") == 0 && i(w, "show") == 1);
            addWork(c, id, 0, c.s("worksPicture"), c.s("pictureCover"), c.s("pictureText")).addProperty("show", 1);
        }
        if (c.s("worksVideo") != null) {
            c.db.remove("works", w -> id.equals(s(w, "talentId")) && i(w, "type") == 1 && i(w, "show") == 1);
            addWork(c, id, 1, c.s("worksVideo"), c.s("videoCover"), c.s("videoText")).addProperty("show", 1);
        }
        return id;
    }

    private static JsonObject addWork(Call c, String talentId, int type, String files, String cover, String text) {
        if (ids(files).count() == 0 || ids(files).anyMatch(f -> c.db.url(f) == null)) {
            throw Call.fail("请先上传作品");
        }
        JsonObject w = new JsonObject();
        w.addProperty("talentId", Integer.parseInt(talentId));
        w.addProperty("type", type);
        w.addProperty("text", text);
        w.addProperty("files", files);
        w.addProperty("coverId", cover != null ? cover : type == 0 ? ids(files).findFirst().orElse(null) : null);
        return c.db.add("works", w);
    }

    // ---- needs (announcements) ----------------------------------------------------------------

    private static void needs(Backend b) {
        b.route("release", c -> {
            String user = c.s("userId"), word = c.s("search"), run = c.s("isRun");
            return c.db.page(c, c.db.rows("needs").filter(n -> (user == null || user.equals(s(n, "userId")))
                    && (user != null || i(n, "isRun") == 0)
                    && (run == null || run.equals(s(n, "isRun")))
                    && (word == null || (s(n, "theme") + s(n, "details") + n.get("recruitmentList")).contains(word))),
                    n -> need(c, n));
        }, "announcement/list");
        b.route("release", c -> {
            String me = c.viewer("userId");
            return c.db.page(c, c.db.rows("needs").filter(n -> i(n, "isRun") == 0 && !s(n, "userId").equals(me)),
                    n -> need(c, n));
        }, "recommendAnnouncement/list");
        b.route("release", c -> need(c, c.db.get("needs", c.s("id"), "已删除")), "announcement/detail");
        b.route("release", c -> {
            JsonObject n = owned(c, "needs", "已删除");
            c.db.remove("needs", x -> x == n);
            return "删除成功";
        }, "announcement/delete");
        b.route("release", c -> run(c, 1), "announcement/stop");
        b.route("release", c -> run(c, 0), "announcement/restart");
        b.route("release", c -> {
            String id = s(c.db.get("needs", c.s("id"), "已删除"), "id");
            JsonObject r = new JsonObject();
            r.add("list", array(c.db.rows("orders").filter(o -> i(o, "orderType") == 2
                    && stream(o.getAsJsonArray("goodsList")).anyMatch(g -> id.equals(s(g, "goodsId2"))))
                    .map(o -> s(o, "sellerId")).distinct().map(u -> {
                        JsonObject p = new JsonObject();
                        JsonObject user = c.db.find("users", u);
                        p.addProperty("id", u);
                        p.addProperty("nickname", s(user, "nickname"));
                        p.addProperty("headImgUrl", s(user, "headImgUrl"));
                        return p;
                    })));
            return r;
        }, "announcement/user");
        b.route("release", ContentApi::saveNeed, "announcement/create");
    }

    private static String run(Call c, int isRun) {
        JsonObject n = owned(c, "needs", "已删除");
        if (isRun == 0 && s(n, "register").compareTo(Store.now()) < 0) {
            throw Call.fail("招募已过期，请编辑时间后重新发布");
        }
        n.addProperty("isRun", isRun);
        return isRun == 1 ? "已停止招募" : "已恢复招募";
    }

    private static JsonObject need(Call c, JsonObject n) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "theme", "startTime", "endTime", "register", "adds", "details",
                "isRun", "createTime"}) {
            r.add(k, n.get(k));
        }
        owner(c, r, s(n, "userId"), "nickname", "headImgUrl");
        place(c, r, s(n, "cityId"));
        r.addProperty("isOnline", s(n, "isOnline"));
        r.addProperty("cover", c.db.url(s(n, "coverId")));
        r.addProperty("picture", c.db.url(s(n, "coverId")));
        r.add("pictureList", array(ids(s(n, "pictures")).map(f -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", Integer.parseInt(f));
            p.addProperty("url", c.db.url(f));
            return p;
        })));
        JsonArray recruits = n.getAsJsonArray("recruitmentList");
        r.add("recruitmentList", recruits.deepCopy());
        StringBuilder summary = new StringBuilder();
        recruits.forEach(e -> summary.append(summary.length() == 0 ? "" : "、")
                .append(s(e.getAsJsonObject(), "categoryName")).append(s(e.getAsJsonObject(), "number")).append("人"));
        r.addProperty("recruitment", summary.toString());
        return r;
    }

    /** announcement/create: DemandRequest or ReleaseNoticeRequest, new or an edit of one's own. */
    private static Object saveNeed(Call c) {
        String me = c.meId();
        JsonObject n = c.s("id") == null ? new JsonObject() : owned(c, "needs", "已删除");
        String start = day(c.s("startTime"), "00:00:00.0"), end = day(c.s("endTime"), "00:00:00.0"),
                register = day(c.s("register"), "23:59:59.0");
        JsonArray list = c.body.has("list") && c.body.get("list").isJsonArray() ? c.body.getAsJsonArray("list") : new JsonArray();
        if (c.s("theme") == null || start == null || end == null || register == null || list.size() == 0) {
            throw Call.fail("请填写完整的需求信息");
        }
        if (register.substring(0, 10).compareTo(start) > 0 || start.compareTo(end) > 0) {
            throw Call.fail("请检查活动时间和报名截止时间");
        }
        JsonArray recruits = new JsonArray();
        int next = c.db.rows("needs").flatMap(x -> stream(x.getAsJsonArray("recruitmentList")))
                .mapToInt(x -> i(x, "id")).max().orElse(0) + 1;
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject(), r = new JsonObject();
            categoryName(c, s(in, "categoryId"));
            r.addProperty("id", i(in, "id") > 0 ? i(in, "id") : next++);
            r.addProperty("categoryId", i(in, "categoryId"));
            r.addProperty("categoryName", s(in, "categoryName"));
            r.addProperty("number", Math.max(1, i(in, "number")));
            r.addProperty("unit", empty(s(in, "price")) ? 9 : Math.max(8, i(in, "unit")));
            r.addProperty("price", (int) Math.round(d(in, "price")));
            recruits.add(r);
        }
        String pictures = c.s("picture");
        if (pictures == null || ids(pictures).anyMatch(f -> c.db.url(f) == null)) {
            throw Call.fail("请上传需求图片");
        }
        n.addProperty("userId", Integer.parseInt(me));
        n.addProperty("theme", c.s("theme"));
        n.addProperty("startTime", start);
        n.addProperty("endTime", end);
        n.addProperty("register", register);
        n.addProperty("cityId", c.s("city") == null ? "100000" : c.s("city"));
        n.addProperty("adds", c.s("adds"));
        n.addProperty("details", c.s("details"));
        n.addProperty("pictures", pictures);
        n.addProperty("coverId", c.s("cover") != null ? c.s("cover") : ids(pictures).findFirst().orElse(null));
        n.addProperty("isOnline", c.s("isOnline") == null ? "2" : c.s("isOnline"));
        n.addProperty("isRun", 0);
        n.add("recruitmentList", recruits);
        if (!n.has("id")) {
            c.db.add("needs", n);
        }
        return s(n, "id");
    }

    /** "yyyy-MM-dd[...]" as the server's "yyyy-MM-dd HH:mm:ss.S" (the app parses that form). */
    private static String day(String v, String time) {
        return v == null || !v.matches("\\d{4}-\\d\\d-\\d\\d.*") ? null : v.length() > 10 ? v : v + " " + time;
    }

    // ---- trends, comments, praises --------------------------------------------------------------

    private static void trends(Backend b) {
        b.route("release", c -> {
            String viewer = c.viewer("userId");
            if (c.s("targetUserId") != null) {
                String target = c.s("targetUserId");
                return c.db.page(c, c.db.rows("trends").filter(t -> target.equals(s(t, "userId"))), t -> trend(c, t, viewer));
            }
            Comparator<JsonObject> hot = "2".equals(c.s("isRecommend"))
                    ? Comparator.comparingInt((JsonObject t) -> likes(c, t) + replies(c, t)).reversed() : null;
            return c.db.page(c, c.db.rows("trends"), hot, t -> trend(c, t, viewer));
        }, "dynamic/list");
        b.route("release", c -> {
            String me = c.s("userId") != null ? c.s("userId") : c.meId();
            return c.db.page(c, c.db.rows("trends").filter(t -> follows(c, me, s(t, "userId"))),
                    t -> trend(c, t, me));
        }, "followTalent/list");
        b.route("release", c -> {
            String label = c.s("labelId");
            Comparator<JsonObject> hot = c.i("sort") == 2
                    ? Comparator.comparingInt((JsonObject t) -> likes(c, t) + replies(c, t)).reversed() : null;
            return c.db.page(c, c.db.rows("trends").filter(t -> hasLabel(t, label)), hot, t -> trend(c, t, c.viewer()));
        }, "dynamicByLabel/list");
        b.route("release", c -> {
            JsonObject t = c.db.get("trends", c.s("id"), "已删除");
            JsonObject r = trend(c, t, c.viewer());
            r.addProperty("follow", follows(c, c.viewer(), s(t, "userId")) ? 1 : 0);
            r.add("pictureList", array(ids(s(t, "pictures")).map(f -> new JsonPrimitive(c.db.url(f)))));
            r.addProperty("label", c.db.rows("labels").filter(l -> hasLabel(t, s(l, "id")))
                    .map(l -> s(l, "name")).collect(Collectors.joining(",")));
            return r;
        }, "dynamic/details");
        b.route("release", c -> {
            JsonObject t = c.db.get("trends", c.s("id"), "已删除");
            JsonObject r = new JsonObject();
            r.add("list", array(ids(s(t, "talents")).map(id -> c.db.find("talents", id)).filter(Objects::nonNull).map(x -> {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", i(x, "id"));
                tag.addProperty("name", s(x, "name"));
                tag.addProperty("worksCover", c.db.url(s(x, "coverId")));
                return tag;
            })));
            return r;
        }, "dynamicTalent/select");
        b.route("release", c -> {
            String me = c.meId();
            boolean video = "2".equals(c.s("isVideo"));
            String files = c.s("picture");
            if (files == null || ids(files).anyMatch(f -> c.db.url(f) == null)) {
                throw Call.fail(video ? "请上传视频和封面" : "请上传图片");
            }
            ids(c.s("talent")).forEach(id -> {
                if (!me.equals(s(c.db.get("talents", id, "才艺已删除"), "userId"))) {
                    throw Call.fail("只能关联自己的才艺");
                }
            });
            JsonObject t = new JsonObject();
            t.addProperty("userId", Integer.parseInt(me));
            t.addProperty("text", c.s("text"));
            t.addProperty("isVideo", video ? 2 : 1);
            t.addProperty(video ? "videoId" : "pictures", video ? ids(files).reduce((x, y) -> y).orElse(null) : files);
            t.addProperty("coverId", c.s("cover") != null ? c.s("cover") : ids(files).findFirst().orElse(null));
            t.addProperty("labels", c.s("label"));
            t.addProperty("talents", c.s("talent"));
            return s(c.db.add("trends", t), "id");
        }, "dynamic/create");
        b.route("release", c -> {
            JsonObject t = owned(c, "trends", "已删除");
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
            JsonObject r = new JsonObject();
            r.addProperty("dynamicId", i(t, "id"));
            r.addProperty("userId", Integer.parseInt(c.meId()));
            r.addProperty("content", c.s("content"));
            return s(c.db.add("comments", r), "id");
        }, "reply/create");
        b.route("release", c -> {
            String id = s(c.db.get("trends", c.s("dynamicId"), "已删除"), "id");
            return c.db.page(c, c.db.rows("comments").filter(x -> id.equals(s(x, "dynamicId"))), x -> {
                JsonObject r = new JsonObject();
                r.add("id", x.get("id"));
                r.add("content", x.get("content"));
                r.add("createTime", x.get("createTime"));
                owner(c, r, s(x, "userId"), "nickname", "headImgUrl");
                return r;
            });
        }, "replyList/get");
        b.route("release", c -> {
            String me = c.meId();
            JsonObject t = c.db.get("trends", c.s("dynamicId"), "已删除");
            if (liked(c, me, s(t, "id"))) {
                throw Call.fail("已点赞");
            }
            JsonObject l = new JsonObject();
            l.addProperty("userId", Integer.parseInt(me));
            l.addProperty("dynamicId", i(t, "id"));
            l.addProperty("createTime", Store.now());
            c.db.list("likes").add(l);
            return String.valueOf(likes(c, t));
        }, "like/create");
        b.route("release", c -> {
            String me = c.meId();
            JsonObject t = c.db.get("trends", c.s("dynamicId"), "已删除");
            if (!liked(c, me, s(t, "id"))) {
                throw Call.fail("未点赞");
            }
            c.db.remove("likes", l -> me.equals(s(l, "userId")) && s(t, "id").equals(s(l, "dynamicId")));
            return String.valueOf(likes(c, t));
        }, "like/delete");
        b.route("release", c -> {
            String trend = c.s("dynamicId"), user = c.s("userId"), viewer = c.viewer("userId");
            return c.db.page(c, c.db.rows("likes").filter(l -> trend != null ? trend.equals(s(l, "dynamicId"))
                    : user != null && user.equals(s(c.db.find("trends", s(l, "dynamicId")), "userId"))), l -> {
                JsonObject t = c.db.find("trends", s(l, "dynamicId"));
                JsonObject r = new JsonObject();
                owner(c, r, s(l, "userId"), "nickname", "headImgUrl");
                r.addProperty("userId", s(l, "userId"));
                r.add("createTime", l.get("createTime"));
                r.add("dynamicId", l.get("dynamicId"));
                r.addProperty("cover", t == null ? null : c.db.url(s(t, "coverId")));
                r.addProperty("follow", follows(c, viewer, s(l, "userId")) ? 1 : 0);
                return r;
            });
        }, "likeList/get");
    }

    private static JsonObject trend(Call c, JsonObject t, String viewer) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "text", "isVideo", "createTime"}) {
            r.add(k, t.get(k));
        }
        owner(c, r, s(t, "userId"), "name", "photo");
        String cover = s(t, "coverId");
        int[] size = size(c, cover);
        r.addProperty("cover", c.db.url(cover));
        r.addProperty("width", size[0]);
        r.addProperty("height", size[1]);
        r.addProperty("video", c.db.url(s(t, "videoId")));
        r.addProperty("pictureSize", String.valueOf(ids(s(t, "pictures")).count()));
        r.addProperty("likeCount", likes(c, t));
        r.addProperty("replyCount", replies(c, t));
        r.addProperty("isLike", liked(c, viewer, s(t, "id")) ? 1 : 0);
        return r;
    }

    private static int likes(Call c, JsonObject t) {
        return (int) c.db.rows("likes").filter(l -> s(t, "id").equals(s(l, "dynamicId"))).count();
    }

    private static int replies(Call c, JsonObject t) {
        return (int) c.db.rows("comments").filter(l -> s(t, "id").equals(s(l, "dynamicId"))).count();
    }

    private static boolean liked(Call c, String user, String trend) {
        return user != null && c.db.rows("likes").anyMatch(l -> user.equals(s(l, "userId")) && trend.equals(s(l, "dynamicId")));
    }

    private static boolean hasLabel(JsonObject t, String label) {
        return label != null && ids(s(t, "labels")).anyMatch(label::equals);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The row of the body's id, if the caller owns it. */
    private static JsonObject owned(Call c, String table, String missing) {
        JsonObject row = c.db.get(table, c.s("id"), missing);
        if (!c.meId().equals(s(row, "userId"))) {
            throw Call.fail("无权操作");
        }
        return row;
    }

    static Stream<String> ids(String list) {
        return list == null ? Stream.empty() : Arrays.stream(list.split(",")).map(String::trim).filter(x -> !empty(x));
    }

    private static Stream<JsonObject> stream(JsonArray a) {
        return a == null ? Stream.empty()
                : java.util.stream.StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    /** Width and height of a picture: from the seed, else read once from the uploaded bytes. */
    private static int[] size(Call c, String fileId) {
        JsonObject f = c.db.find("files", fileId);
        if (f == null) {
            return new int[]{320, 180};
        }
        if (!f.has("width")) {
            int w = 320, h = 180;
            try {
                byte[] bytes = c.db.uploads.get(s(f, "url"));
                BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
                if (img != null) {
                    w = img.getWidth();
                    h = img.getHeight();
                }
            } catch (java.io.IOException | RuntimeException e) {
                // not a picture ImageIO reads: keep 16:9
            }
            f.addProperty("width", w);
            f.addProperty("height", h);
        }
        return new int[]{i(f, "width"), i(f, "height")};
    }
}
