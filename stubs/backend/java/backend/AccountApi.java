package backend;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.obj;
import static backend.Store.pick;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/**
 * Accounts (api/login), the constants (api/setting) and the wallet (api/wallet). Passwords are
 * kept as the app sends them, StringUtils.encrypt(password); signed calls prove one in X-X-A.
 * Third-party account types: 1 QQ, 2 WeChat, 3 Weibo.
 */
final class AccountApi {

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(Backend b) {
        b.route("setting", c -> {
            JsonObject k = c.db.root.getAsJsonObject("constants").deepCopy();
            for (String f : new String[]{"imageUrlPrefix", "videoUrlPrefix", "apkAddress"}) {
                k.addProperty(f, c.db.base + s(k, f));
            }
            return k;
        }, "constants");

        // the SMS stand-in: the code goes to the log and to Backend.captcha(mobile)
        b.route("login", c -> {
            String mobile = mobile(c), code = String.format("%06d", RANDOM.nextInt(1000000));
            c.db.captchas.put(mobile, code);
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
            JsonObject u = c.db.add("users", obj("mobile", mobile, "password", signedPassword(c),
                    "nickname", "用户" + mobile.substring(7), "authenticationType", 0, "balance", 0));
            return pick(login(c, u), "userId", "token");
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
            JsonObject u = c.db.find("users", "token", c.s("token"));
            if (u == null) {
                throw Call.fail("登录已失效, 请重新登录");
            }
            return login(c, u, false);
        }, "tokenin");
        // a third-party account signs in its bound user, or a new one
        b.route("login", c -> {
            JsonObject u = bound(c);
            if (u == null) {
                u = c.db.add("users", obj("nickname", c.s("nickname") == null ? "用户" + c.s("openId") : c.s("nickname"),
                        "headImgUrl", c.s("headImgUrl"), "authenticationType", 0, "balance", 0));
                binds(u).add(c.s("type"), obj("openId", c.s("openId"), "nickname", c.s("nickname")));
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
                        out.add(obj("userId", u.get("id"), "nickname", s(u, "nickname"), "headImgUrl", s(u, "headImgUrl"),
                                "authenticationType", i(u, "authenticationType")));
                    }
                });
            }
            return out;
        }, "getNicknameAndHeadImgUrl");
        // nothing bound is a refusal; BindingAccountActivity reads the wechat flag
        b.route("login", c -> {
            JsonObject u = c.me(), binds = binds(u);
            if (binds.size() == 0) {
                throw Call.fail("未绑定第三方账号");
            }
            return obj("qq", binds.has("1") ? 1 : 0, "wechat", binds.has("2") ? 1 : 0, "weibo", binds.has("3") ? 1 : 0, "mobile", s(u, "mobile"));
        }, "checkBind");
        b.route("login", c -> {
            if (bound(c) != null) {
                throw Call.fail("该账号已绑定其他用户");
            }
            binds(c.me()).add(c.s("type"), obj("openId", c.s("openId"), "nickname", c.s("nickname")));
            return obj("type", c.i("type"), "nickname", c.s("nickname"));
        }, "bind");
        b.route("login", c -> {
            if (binds(c.me()).remove(String.valueOf(c.i("type"))) == null) {
                throw Call.fail("未绑定该账号");
            }
            return obj("type", c.i("type"), "nickname", null);
        }, "unbind");
        b.route("login", c -> {
            JsonObject u = c.me(), owner = c.db.find("users", "mobile", mobile(c));
            if (owner != null && owner != u) {
                throw Call.fail("该手机号已被绑定");
            }
            checkCaptcha(c, mobile(c));
            u.addProperty("mobile", mobile(c));
            return "绑定成功";
        }, "bindPhone");
        b.route("login", c -> {
            c.me().addProperty("password", signedPassword(c));
            return "修改成功";
        }, "changePassword");

        b.route("wallet", c -> {
            JsonObject u = c.me();
            return obj("userId", u.get("id"), "balance", d(u, "balance"), "isPayPassword", s(u, "payPassword") == null ? 0 : 1,
                    "isBinding", binds(u).has("2") ? 1 : 0);
        }, "userWallet");
        // bills: 1 pay, 2 refund, 3 withdraw, 4 income; the other party's name and avatar (own for withdrawals)
        b.route("wallet", c -> {
            String me = c.meId();
            return c.db.page(c, c.db.rows("bills").filter(x -> me.equals(s(x, "userId"))), x -> {
                JsonObject who = c.db.find("users", i(x, "otherUserId") == 0 ? me : s(x, "otherUserId"));
                return Store.merge(x.deepCopy(), pick(who, "nickname", "headImgUrl"));
            });
        }, "walletList");
        // a new or reset pay password needs the captcha sent to the user's mobile; a change needs the current one (passWd)
        b.route("wallet", c -> {
            JsonObject u = c.me();
            String password = signedPassword(c);
            if (c.s("captcha") != null) {
                checkCaptcha(c, s(u, "mobile"));
            } else if (s(u, "payPassword") == null) {
                throw Call.fail("请先获取验证码");
            } else if (!s(u, "payPassword").equals(c.s("passWd"))) {
                throw Call.fail("原支付密码错误");
            }
            u.addProperty("payPassword", password);
            return "设置成功";
        }, "setPayPassword");
        b.route("wallet", c -> {
            JsonObject u = c.me();
            checkPayPassword(c, u, c.s("passWd"));
            if (c.d("money") <= 0) {
                throw Call.fail("请输入正确的金额");
            }
            if ("1".equals(c.s("type")) ? !binds(u).has("2") : c.s("account") == null || c.s("realName") == null) {
                throw Call.fail("1".equals(c.s("type")) ? "请先绑定微信" : "请填写支付宝账号和姓名");
            }
            move(c.db, u, -c.d("money"), 3, null);
            return "提现成功";
        }, "addWalletCashing");
    }

    private static JsonObject login(Call c, JsonObject u) {
        return login(c, u, true);
    }

    /** Answers a login with a new X-X-U session cookie; every login but tokenin also gets a new token for tokenin. */
    private static JsonObject login(Call c, JsonObject u, boolean newToken) {
        String session = UUID.randomUUID().toString().replace("-", "");
        if (newToken || !u.has("token")) {
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        c.db.sessions.put(session, s(u, "id"));
        c.cookies.add("X-X-U=" + session);
        JsonObject r = pick(u, "mobile", "token", "nickname", "headImgUrl");
        r.add("userId", u.get("id"));
        r.addProperty("authenticationType", i(u, "authenticationType"));
        return r;
    }

    /** Moves a balance (never below zero) and writes the bill. */
    static void move(Store db, JsonObject u, double money, int type, String otherUserId) {
        double balance = Math.round((d(u, "balance") + money) * 100) / 100.0;
        if (balance < 0) {
            throw Call.fail("余额不足");
        }
        u.addProperty("balance", balance);
        db.add("bills", obj("userId", u.get("id"), "otherUserId", otherUserId == null ? 0 : Integer.parseInt(otherUserId),
                "flowId", "F" + System.currentTimeMillis() + db.nextId("bills"), "money", money, "type", type));
    }

    /** The encrypted pay password comes in the body (and, for signed paths, in X-X-A). */
    static void checkPayPassword(Call c, JsonObject u, String passWd) {
        String stored = s(u, "payPassword");
        if (stored == null || !(stored.equals(passWd) || c.signedWith(stored))) {
            throw Call.fail(stored == null ? "请先设置支付密码" : "支付密码错误");
        }
    }

    private static String mobile(Call c) {
        String m = c.s("mobile");
        if (m == null || !m.matches("1\\d{10}")) {
            throw Call.fail("请输入正确的手机号");
        }
        return m;
    }

    /** A captcha is good once, for the mobile it was sent to. */
    private static void checkCaptcha(Call c, String mobile) {
        if (c.s("captcha") == null || !c.s("captcha").equals(c.db.captchas.get(mobile))) {
            throw Call.fail("验证码错误");
        }
        c.db.captchas.remove(mobile);
    }

    /** The body's encrypted password, which X-X-A must have been signed with. */
    private static String signedPassword(Call c) {
        if (!c.signedWith(c.s("password"))) {
            throw Call.fail("密码校验失败");
        }
        return c.s("password");
    }

    private static JsonObject binds(JsonObject u) {
        if (!u.has("binds")) {
            u.add("binds", new JsonObject());
        }
        return u.getAsJsonObject("binds");
    }

    /** The user the body's third-party account (type, openId) is bound to. */
    private static JsonObject bound(Call c) {
        if (c.s("type") == null || c.s("openId") == null) {
            throw Call.fail("授权失败");
        }
        return c.db.rows("users").filter(u -> binds(u).has(c.s("type"))
                && c.s("openId").equals(s(binds(u).getAsJsonObject(c.s("type")), "openId"))).findFirst().orElse(null);
    }
}
