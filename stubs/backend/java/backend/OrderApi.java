package backend;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Orders (api/order). Type 1 (invite a talent) is created by the buyer, type 2 (apply to a need)
 * by the seller; the other party is the receiver. Statuses as OrderAdapter shows them:
 * 210 awaiting response, 220 awaiting pay, 230 awaiting service, 250 awaiting comment,
 * 260 rejected, 270 canceled, 280 commented, 310 refund applied, 360 refund refused,
 * 380 refunded, 410 official intervention. Every move checks who asks and the status.
 */
final class OrderApi {

    private static final String[] GOODS_INTS = {"goodsId", "goodsId2", "mode", "unit", "quantity", "type"};

    private OrderApi() {
    }

    static void register(Backend b) {
        b.route("order", c -> {
            String me = c.meId();
            String role = c.i("role") == 2 ? "sellerId" : "buyerId";
            List<Integer> tab = Arrays.asList(new Integer[][]{{}, {}, {210}, {220}, {230}, {250, 365},
                    {260, 270, 310, 320, 330, 360, 380, 390, 410}}[Math.max(0, Math.min(6, c.i("type")))]);
            return c.db.page(c, c.db.rows("orders").filter(o -> me.equals(s(o, role))
                    && (tab.isEmpty() || tab.contains(i(o, "status")))), o -> view(c, o));
        }, "list");
        b.route("order", c -> {
            JsonObject o = order(c, "receiver", 210);
            return status(c, o, 220, null);
        }, "confirm");
        b.route("order", c -> status(c, order(c, "receiver", 210), 260, null), "reject");
        b.route("order", c -> {
            JsonObject o = order(c, "either", 210, 220);
            if (i(o, "status") == 210 && !c.meId().equals(creator(o))) {
                throw Call.fail("对方发起的订单请选择拒绝");
            }
            return status(c, o, 270, null);
        }, "cancel");
        b.route("order", c -> {
            JsonObject o = order(c, "buyerId", 220);
            int type = c.i("type");
            JsonObject r = new JsonObject();
            String info = "out_trade_no=" + s(o, "orderId") + "&total_amount=" + d(o, "money") + "&subject=" + c.s("title");
            if (type == 30) {
                JsonObject buyer = c.me();
                AccountApi.checkPayPassword(c, buyer, c.s("passWd"));
                AccountApi.move(c.db, buyer, -d(o, "money"), 1, s(o, "sellerId"));
                o.addProperty("payType", 30);
                o.addProperty("payTime", Store.now());
                status(c, o, 230, null);
                r.addProperty("orderId", s(o, "orderId"));
            } else if (type == 20) {
                o.addProperty("pending", 20);
                r.addProperty("appId", "quavoria");
                r.addProperty("method", "alipay.trade.app.pay");
                r.addProperty("charset", "utf-8");
                r.addProperty("signType", "MD5");
                r.addProperty("timestamp", Store.now());
                r.addProperty("version", "1.0");
                r.addProperty("bizContent", info);
                r.addProperty("sign", Store.md5(info));
                r.addProperty("orderInfo", info + "&sign=" + Store.md5(info));
            } else if (type == 10) {
                o.addProperty("pending", 10);
                r.addProperty("appId", "quavoria");
                r.addProperty("partnerId", "quavoria");
                r.addProperty("prepayId", "wx" + s(o, "orderId"));
                r.addProperty("nonceStr", Store.md5(info).substring(0, 16));
                r.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                r.addProperty("packageValue", "Sign=WXPay");
                r.addProperty("sign", Store.md5(info));
                r.addProperty("extData", s(o, "orderId"));
            } else {
                throw Call.fail("不支持的支付方式");
            }
            return r;
        }, "pay");
        b.route("order", c -> {
            JsonObject o = order(c, "buyerId", 220);
            if (c.i("result") != 1 || i(o, "pending") != c.i("type")) {
                throw Call.fail("支付未完成");
            }
            o.remove("pending");
            o.addProperty("payType", c.i("type"));
            o.addProperty("payTime", Store.now());
            return status(c, o, 230, null);
        }, "payresult");
        b.route("order", c -> {
            JsonObject o = order(c, "buyerId", 230, 360);
            AccountApi.move(c.db, c.db.find("users", s(o, "sellerId")), d(o, "money"), 4, s(o, "buyerId"));
            return status(c, o, 250, null);
        }, "confirmPay");
        b.route("order", c -> status(c, order(c, "buyerId", 230), 310, reason(c)), "refund");
        b.route("order", c -> status(c, order(c, "buyerId", 360), 310, reason(c)), "reRefund");
        b.route("order", c -> status(c, order(c, "buyerId", 310, 410), 230, null), "cancelRefund");
        b.route("order", c -> {
            JsonObject o = order(c, "sellerId", 310, 410);
            flow(o, 320, null, 0);
            if (i(o, "payType") == 30) {
                AccountApi.move(c.db, c.db.find("users", s(o, "buyerId")), d(o, "money"), 2, s(o, "sellerId"));
            }
            return status(c, o, 380, null);
        }, "agreeRefund");
        b.route("order", c -> status(c, order(c, "sellerId", 310), 360, null), "rejectRefund");
        b.route("order", c -> {
            JsonObject o = order(c, "either", 310, 360);
            if (c.s("reason") == null || c.s("realName") == null || c.s("mobile") == null) {
                throw Call.fail("请填写完整的介入信息");
            }
            JsonObject in = c.body.deepCopy();
            in.addProperty("createTime", Store.now());
            o.add("intervene", in);
            status(c, o, 410, null);
            flow(o, 410, c.s("reason"), c.meId().equals(s(o, "buyerId")) ? 2 : 1);
            return "提交成功";
        }, "intervene");
        b.route("order", c -> {
            JsonObject o = order(c, "either", 250, 280, 365);
            String flag = c.meId().equals(s(o, "buyerId")) ? "isBuyerComment" : "isSellerComment";
            if (i(o, flag) == 1) {
                throw Call.fail("已评价");
            }
            if (c.d("rate") <= 0) {
                throw Call.fail("请评分");
            }
            o.addProperty(flag, 1);
            JsonObject comment = c.body.deepCopy();
            comment.addProperty("createTime", Store.now());
            if (!o.has("comments")) {
                o.add("comments", new JsonArray());
            }
            o.getAsJsonArray("comments").add(comment);
            if (i(o, "status") == 250 && i(o, "isBuyerComment") == 1 && i(o, "isSellerComment") == 1) {
                o.addProperty("status", 280);
            }
            return "评价成功";
        }, "comment");
        b.route("order", c -> {
            JsonObject o = order(c, "either");
            JsonArray out = new JsonArray();
            JsonArray flows = o.has("flows") ? o.getAsJsonArray("flows") : new JsonArray();
            if (i(o, "status") == 310) {
                out.add(negotiate(c, o, flows.size() == 0 ? new JsonObject() : flows.get(flows.size() - 1).getAsJsonObject(), 0));
            }
            for (int k = flows.size() - 1; k >= 0; k--) {
                out.add(negotiate(c, o, flows.get(k).getAsJsonObject(), -1));
            }
            return out;
        }, "getRefundFlowList");
        b.route("order", OrderApi::create, "create");
    }

    private static Object create(Call c) {
        JsonObject me = c.me();
        JsonObject other = c.db.find("users", c.s("otherUserId"));
        int type = c.i("orderType");
        JsonArray goods = c.body.has("goodsList") && c.body.get("goodsList").isJsonArray()
                ? c.body.getAsJsonArray("goodsList").deepCopy() : new JsonArray();
        if (other == null || other == me || (type != 1 && type != 2) || goods.size() == 0) {
            throw Call.fail("订单信息有误");
        }
        double money = 0;
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            for (String k : GOODS_INTS) {
                g.addProperty(k, i(g, k));
            }
            if (i(g, "type") == 1) {
                JsonObject t = c.db.get("talents", s(g, "goodsId"), "才艺已删除");
                String owner = type == 1 ? s(other, "id") : s(me, "id");
                if (!owner.equals(s(t, "userId"))) {
                    throw Call.fail("才艺不属于该用户");
                }
                g.addProperty("price", d(t, "price"));
                g.addProperty("money", d(t, "price") * Math.max(1, i(g, "quantity")));
                if (type == 1 && money == 0) {
                    money = d(g, "money");
                }
            } else {
                JsonObject need = c.db.get("needs", s(g, "goodsId2"), "需求已删除");
                JsonObject recruit = recruit(need, s(g, "goodsId"));
                String owner = type == 2 ? s(other, "id") : s(me, "id");
                if (recruit == null || !owner.equals(s(need, "userId"))) {
                    throw Call.fail("需求不属于该用户");
                }
                if (type == 2 && i(need, "isRun") == 1) {
                    throw Call.fail("该需求已停止招募");
                }
                g.addProperty("price", d(recruit, "price"));
                g.addProperty("money", d(recruit, "price"));
                if (type == 2 && money == 0) {
                    money = d(recruit, "price");
                }
            }
        }
        JsonObject o = new JsonObject();
        int id = c.db.nextId("orders");
        String orderId = String.format("%s%04d", Store.now().substring(0, 10).replace("-", ""), id);
        o.addProperty("id", id);
        o.addProperty("orderId", orderId);
        o.addProperty("orderType", type);
        o.addProperty("status", 210);
        o.addProperty("money", money);
        o.addProperty("buyerId", i(type == 1 ? me : other, "id"));
        o.addProperty("sellerId", i(type == 1 ? other : me, "id"));
        o.addProperty("isBuyerComment", 0);
        o.addProperty("isSellerComment", 0);
        o.addProperty("remarks", c.s("remarks"));
        goods.forEach(g -> g.getAsJsonObject().addProperty("orderId", orderId));
        o.add("goodsList", goods);
        c.db.add("orders", o);
        JsonObject r = new JsonObject();
        r.addProperty("orderId", orderId);
        return r;
    }

    static JsonObject recruit(JsonObject need, String recruitId) {
        for (JsonElement e : need.getAsJsonArray("recruitmentList")) {
            if (String.valueOf(recruitId).equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The order of the body's orderId, if the caller may act on it in one of these statuses. */
    private static JsonObject order(Call c, String who, Integer... statuses) {
        JsonObject o = c.db.find("orders", "orderId", c.s("orderId"));
        if (o == null) {
            throw Call.fail("订单不存在");
        }
        String me = c.meId();
        Predicate<String> is = f -> me.equals(s(o, f));
        boolean allowed = who.equals("either") ? is.test("buyerId") || is.test("sellerId")
                : who.equals("receiver") ? me.equals(i(o, "orderType") == 1 ? s(o, "sellerId") : s(o, "buyerId"))
                : is.test(who);
        if (!allowed) {
            throw Call.fail("无权操作该订单");
        }
        if (statuses.length > 0 && !Arrays.asList(statuses).contains(i(o, "status"))) {
            throw Call.fail("订单状态已变化, 请刷新");
        }
        return o;
    }

    private static String creator(JsonObject o) {
        return i(o, "orderType") == 1 ? s(o, "buyerId") : s(o, "sellerId");
    }

    private static String reason(Call c) {
        if (c.s("reason") == null) {
            throw Call.fail("请填写退款原因");
        }
        return c.s("reason");
    }

    /** Moves the order; refund-side statuses are also written to its negotiation history. */
    private static String status(Call c, JsonObject o, int to, String reason) {
        o.addProperty("status", to);
        o.addProperty("updateTime", Store.now());
        if (to != 410 && (to >= 310 || (to == 230 && o.has("flows")))) {
            flow(o, to, reason, 0);
        }
        return "操作成功";
    }

    private static void flow(JsonObject o, int status, String reason, int type) {
        if (!o.has("flows")) {
            o.add("flows", new JsonArray());
        }
        JsonObject f = new JsonObject();
        f.addProperty("status", status);
        f.addProperty("reason", reason);
        f.addProperty("type", type);
        f.addProperty("createTime", Store.now());
        o.getAsJsonArray("flows").add(f);
    }

    private static JsonObject negotiate(Call c, JsonObject o, JsonObject f, int status) {
        JsonObject r = new JsonObject();
        JsonObject seller = c.db.find("users", s(o, "sellerId"));
        JsonObject buyer = c.db.find("users", s(o, "buyerId"));
        r.addProperty("orderId", s(o, "orderId"));
        r.addProperty("refundId", s(o, "orderId") + "-" + i(f, "status"));
        r.addProperty("status", status >= 0 ? status : i(f, "status"));
        r.addProperty("sellerId", i(o, "sellerId"));
        r.addProperty("nickname", s(seller, "nickname"));
        r.addProperty("buyerId", i(o, "buyerId"));
        r.addProperty("buyerNickname", s(buyer, "nickname"));
        r.addProperty("payType", i(o, "payType"));
        r.addProperty("money", d(o, "money"));
        r.addProperty("reason", s(f, "reason"));
        r.addProperty("type", i(f, "type"));
        String time = s(f, "createTime") == null ? Store.now() : s(f, "createTime");
        r.addProperty("createTime", time);
        r.addProperty("date", time.substring(0, 10));
        return r;
    }

    private static JsonObject view(Call c, JsonObject o) {
        JsonObject r = o.deepCopy();
        for (String k : new String[]{"flows", "comments", "intervene", "pending", "id"}) {
            r.remove(k);
        }
        for (String side : new String[]{"buyer", "seller"}) {
            JsonObject u = c.db.find("users", s(o, side + "Id"));
            r.addProperty(side + "Nickname", s(u, "nickname"));
            r.addProperty(side + "HeadImgUrl", s(u, "headImgUrl"));
        }
        return r;
    }
}
