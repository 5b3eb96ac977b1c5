package backend;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/** Accounts (api/login), the constants (api/setting) and the wallet (api/wallet). */
final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(Backend b) {
        b.route("setting", c -> {
            JsonObject k = c.db.root.getAsJsonObject("constants").deepCopy();
            String base = c.db.base;
            for (String f : new String[]{"imageUrlPrefix", "videoUrlPrefix", "apkAddress"}) {
                k.addProperty(f, base + s(k, f));
            }
            return k;
        }, "constants");

        b.route("login", c -> {
            String mobile = mobile(c);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            captchas(c).addProperty(mobile, code);
            System.out.println("backend: captcha for " + mobile + " is " + code);
            return "验证码已发送";
        }, "code");
        b.route("login", c -> c.db.find("users", "mobile", mobile(c)) != null ? "1" : "0", "isPhoneExists");
        b.route("login", c -> {
            String mobile = mobile(c);
            if (c.db.find("users", "mobile", mobile) != null) {
                throw Call.fail("该手机号已注册");
            }
            checkCaptcha(c, mobile);
            String password = signedPassword(c);
            JsonObject u = new JsonObject();
            u.addProperty("mobile", mobile);
            u.addProperty("password", password);
            u.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
            u.addProperty("authenticationType", 0);
            u.addProperty("balance", 0);
            c.db.add("users", u);
            JsonObject r = new JsonObject();
            r.add("userId", login(c, u).get("userId"));
            r.addProperty("token", s(u, "token"));
            return r;
        }, "register");
        b.route("login", c -> {
            JsonObject u = c.db.find("users", "mobile", mobile(c));
            if (u == null) {
                throw Call.fail("该手机号未注册");
            }
            checkCaptcha(c, s(u, "mobile"));
            u.addProperty("password", signedPassword(c));
            return "密码已重置";
        }, "forgetPassword");
        b.route("login", c -> {
            JsonObject u = c.me();
            if (c.s("nickname") != null) {
                u.addProperty("nickname", c.s("nickname"));
            }
            u.addProperty("sex", c.i("sex"));
            return "保存成功";
        }, "userinfo");
        b.route("login", c -> {
            JsonObject u = c.db.find("users", "mobile", c.s("mobile"));
            if (u == null || !c.signedWith(s(u, "password"))) {
                throw Call.fail("手机号或密码错误");
            }
            return login(c, u);
        }, "login");
        b.route("login", c -> {
            JsonObject u = c.s("token") == null ? null : c.db.find("users", "token", c.s("token"));
            if (u == null) {
                throw Call.fail("登录已失效, 请重新登录");
            }
            return login(c, u);
        }, "tokenin");
        b.route("login", c -> {
            String type = c.s("type"), openId = c.s("openId");
            if (type == null || openId == null) {
                throw Call.fail("授权失败");
            }
            JsonObject u = c.db.rows("users").filter(x -> x.has("binds") && x.getAsJsonObject("binds").has(type)
                    && openId.equals(s(x.getAsJsonObject("binds").getAsJsonObject(type), "openId"))).findFirst().orElse(null);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("nickname", c.any("nickname") == null ? "用户" + openId : c.s("nickname"));
                u.addProperty("headImgUrl", c.s("headImgUrl"));
                u.addProperty("authenticationType", 0);
                u.addProperty("balance", 0);
                c.db.add("users", u);
                bind(u, type, openId, c.s("nickname"));
            }
            return login(c, u);
        }, "otherLogin");
        b.route("login", c -> {
            c.me().addProperty("headImgUrl", c.s("headImgUrl"));
            return "上传成功";
        }, "headimg");
        b.route("login", c -> {
            JsonArray out = new JsonArray();
            if (c.body.has("userIds") && c.body.get("userIds").isJsonArray()) {
                c.body.getAsJsonArray("userIds").forEach(id -> {
                    JsonObject u = c.db.find("users", id.getAsString());
                    if (u != null) {
                        JsonObject r = new JsonObject();
                        r.addProperty("userId", i(u, "id"));
                        r.addProperty("nickname", s(u, "nickname"));
                        r.addProperty("headImgUrl", s(u, "headImgUrl"));
                        r.addProperty("authenticationType", i(u, "authenticationType"));
                        out.add(r);
                    }
                });
            }
            return out;
        }, "getNicknameAndHeadImgUrl");
        b.route("login", c -> {
            JsonObject u = c.me();
            JsonObject binds = u.has("binds") ? u.getAsJsonObject("binds") : new JsonObject();
            if (binds.size() == 0) {
                throw Call.fail("未绑定第三方账号");
            }
            JsonObject r = new JsonObject();
            r.addProperty("qq", binds.has("1") ? 1 : 0);
            r.addProperty("wechat", binds.has("2") ? 1 : 0);
            r.addProperty("weibo", binds.has("3") ? 1 : 0);
            r.addProperty("mobile", s(u, "mobile"));
            return r;
        }, "checkBind");
        b.route("login", c -> {
            String type = c.s("type"), openId = c.s("openId");
            if (type == null || openId == null) {
                throw Call.fail("授权失败");
            }
            JsonObject other = c.db.rows("users").filter(x -> x.has("binds") && x.getAsJsonObject("binds").has(type)
                    && openId.equals(s(x.getAsJsonObject("binds").getAsJsonObject(type), "openId"))).findFirst().orElse(null);
            if (other != null) {
                throw Call.fail("该账号已绑定其他用户");
            }
            bind(c.me(), type, openId, c.s("nickname"));
            return bindAnswer(c.i("type"), c.s("nickname"));
        }, "bind");
        b.route("login", c -> {
            JsonObject u = c.me();
            if (!u.has("binds") || u.getAsJsonObject("binds").remove(String.valueOf(c.i("type"))) == null) {
                throw Call.fail("未绑定该账号");
            }
            return bindAnswer(c.i("type"), null);
        }, "unbind");
        b.route("login", c -> {
            JsonObject u = c.me();
            String mobile = mobile(c);
            JsonObject owner = c.db.find("users", "mobile", mobile);
            if (owner != null && owner != u) {
                throw Call.fail("该手机号已被绑定");
            }
            checkCaptcha(c, mobile);
            u.addProperty("mobile", mobile);
            return "绑定成功";
        }, "bindPhone");
        b.route("login", c -> {
            JsonObject u = c.me();
            u.addProperty("password", signedPassword(c));
            return "修改成功";
        }, "changePassword");

        b.route("wallet", c -> {
            JsonObject u = c.me();
            JsonObject r = new JsonObject();
            r.addProperty("userId", i(u, "id"));
            r.addProperty("balance", d(u, "balance"));
            r.addProperty("isPayPassword", s(u, "payPassword") == null ? 0 : 1);
            r.addProperty("isBinding", u.has("binds") && u.getAsJsonObject("binds").has("2") ? 1 : 0);
            return r;
        }, "userWallet");
        b.route("wallet", c -> {
            String me = c.meId();
            return c.db.page(c, c.db.rows("bills").filter(x -> me.equals(s(x, "userId"))), x -> {
                JsonObject r = x.deepCopy();
                JsonObject other = c.db.find("users", s(x, "otherUserId"));
                JsonObject who = other != null ? other : c.db.find("users", me);
                r.addProperty("nickname", s(who, "nickname"));
                r.addProperty("headImgUrl", s(who, "headImgUrl"));
                return r;
            });
        }, "walletList");
        b.route("wallet", c -> {
            JsonObject u = c.me();
            String password = signedPassword(c);
            if (c.s("captcha") != null) {
                checkCaptcha(c, s(u, "mobile"));
            } else if (s(u, "payPassword") == null) {
                throw Call.fail("请先获取验证码");
            }
            u.addProperty("payPassword", password);
            return "设置成功";
        }, "setPayPassword");
        b.route("wallet", c -> {
            JsonObject u = c.me();
            checkPayPassword(c, u, c.s("passWd"));
            double money = c.d("money");
            if (money <= 0) {
                throw Call.fail("请输入正确的金额");
            }
            if ("1".equals(c.s("type")) && !(u.has("binds") && u.getAsJsonObject("binds").has("2"))) {
                throw Call.fail("请先绑定微信");
            }
            if ("2".equals(c.s("type")) && (c.s("account") == null || c.s("realName") == null)) {
                throw Call.fail("请填写支付宝账号和姓名");
            }
            move(c.db, u, -money, 3, null);
            return "提现成功";
        }, "addWalletCashing");
    }

    /** Answers a login: a new token for tokenin and a new X-X-U session cookie. */
    static JsonObject login(Call c, JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        String session = UUID.randomUUID().toString().replace("-", "");
        c.db.sessions.put(session, s(u, "id"));
        c.cookies.add("X-X-U=" + session + "; Domain=127.0.0.1; Path=/");
        JsonObject r = new JsonObject();
        r.addProperty("userId", i(u, "id"));
        for (String k : new String[]{"mobile", "token", "nickname", "headImgUrl"}) {
            r.addProperty(k, s(u, k));
        }
        r.addProperty("authenticationType", i(u, "authenticationType"));
        return r;
    }

    /** Moves a balance and writes the bill (1 pay, 2 refund, 3 withdraw, 4 income). */
    static void move(Store db, JsonObject u, double money, int type, String otherUserId) {
        double balance = d(u, "balance") + money;
        if (balance < 0) {
            throw Call.fail("余额不足");
        }
        u.addProperty("balance", Math.round(balance * 100) / 100.0);
        JsonObject bill = new JsonObject();
        bill.addProperty("userId", i(u, "id"));
        bill.addProperty("otherUserId", otherUserId == null ? 0 : Integer.parseInt(otherUserId));
        bill.addProperty("flowId", "F" + System.currentTimeMillis() + db.nextId("bills"));
        bill.addProperty("money", money);
        bill.addProperty("type", type);
        db.add("bills", bill);
    }

    /** The pay password arrives encrypted in the body and, for signed paths, in X-X-A. */
    static void checkPayPassword(Call c, JsonObject u, String passWd) {
        String stored = s(u, "payPassword");
        if (stored == null) {
            throw Call.fail("请先设置支付密码");
        }
        if (!stored.equals(passWd) && !c.signedWith(stored)) {
            throw Call.fail("支付密码错误");
        }
    }

    private static String mobile(Call c) {
        String m = c.s("mobile");
        if (m == null || !m.matches("1\\d{10}")) {
            throw Call.fail("请输入正确的手机号");
        }
        return m;
    }

    private static JsonObject captchas(Call c) {
        if (!c.db.root.has("captchas")) {
            c.db.root.add("captchas", new JsonObject());
        }
        return c.db.root.getAsJsonObject("captchas");
    }

    /** A captcha is good once, for the mobile it was sent to. */
    private static void checkCaptcha(Call c, String mobile) {
        String sent = s(captchas(c), mobile);
        if (sent == null || !sent.equals(c.s("captcha"))) {
            throw Call.fail("验证码错误");
        }
        captchas(c).remove(mobile);
    }

    /** The encrypted password of the body, which must also be what X-X-A was signed with. */
    private static String signedPassword(Call c) {
        String p = c.s("password");
        if (p == null || !c.signedWith(p)) {
            throw Call.fail("密码校验失败");
        }
        return p;
    }

    private static void bind(JsonObject u, String type, String openId, String nickname) {
        if (!u.has("binds")) {
            u.add("binds", new JsonObject());
        }
        JsonObject b = new JsonObject();
        b.addProperty("openId", openId);
        b.addProperty("nickname", nickname);
        u.getAsJsonObject("binds").add(type, b);
    }

    private static JsonObject bindAnswer(int type, String nickname) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("nickname", nickname);
        return r;
    }
}
