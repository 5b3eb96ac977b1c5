package backend;

import static backend.Store.d;
import static backend.Store.i;
import static backend.Store.list;
import static backend.Store.obj;
import static backend.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Orders (api/order). Type 1 (invite a talent) is created by the buyer, type 2 (apply to a need)
 * by the seller; the other party is the receiver. Statuses as OrderAdapter shows them: 210
 * awaiting response, 220 awaiting pay, 230 awaiting service, 250 awaiting comment, 260 rejected,
 * 270 canceled, 280 commented, 310 refund applied, 360 refund refused, 380 refunded, 410 official
 * intervention. Each move checks the caller's side and the status; refund moves are kept as the
 * negotiation history.
 */
final class OrderApi {

    private static final List<List<Integer>> TABS = Arrays.asList(Arrays.asList(), Arrays.asList(), Arrays.asList(210),
            Arrays.asList(220), Arrays.asList(230), Arrays.asList(250, 365), Arrays.asList(260, 270, 310, 320, 330, 360, 380, 390, 410));

    private OrderApi() {
    }

    static void register(Backend b) {
        b.route("order", c -> {
            String me = c.meId(), side = c.i("role") == 2 ? "sellerId" : "buyerId";
            List<Integer> tab = TABS.get(Math.max(0, Math.min(6, c.i("type"))));
            return c.db.page(c, c.db.rows("orders").filter(o -> me.equals(s(o, side)) && (tab.isEmpty() || tab.contains(i(o, "status")))),
                    o -> view(c, o));
        }, "list");
        b.route("order", c -> status(order(c, "receiver", 210), 220, null), "confirm");
        b.route("order", c -> status(order(c, "receiver", 210), 260, null), "reject");
        b.route("order", c -> {
            JsonObject o = order(c, "either", 210, 220);
            if (i(o, "status") == 210 && !c.meId().equals(s(o, i(o, "orderType") == 1 ? "buyerId" : "sellerId"))) {
                throw Call.fail("对方发起的订单请选择拒绝");
            }
            return status(o, 270, null);
        }, "cancel");
        b.route("order", OrderApi::pay, "pay");
        b.route("order", c -> {
            JsonObject o = order(c, "buyerId", 220);
            if (c.i("result") != 1 || i(o, "pending") != c.i("type")) {
                throw Call.fail("支付未完成");
            }
            o.remove("pending");
            return paid(o, c.i("type"));
        }, "payresult");
        b.route("order", c -> {
            JsonObject o = order(c, "buyerId", 230, 360);
            AccountApi.move(c.db, c.db.find("users", s(o, "sellerId")), d(o, "money"), 4, s(o, "buyerId"));
            return status(o, 250, null);
        }, "confirmPay");
        b.route("order", c -> status(order(c, "buyerId", 230), 310, reason(c)), "refund");
        b.route("order", c -> status(order(c, "buyerId", 360), 310, reason(c)), "reRefund");
        b.route("order", c -> status(order(c, "buyerId", 310, 410), 230, null), "cancelRefund");
        b.route("order", c -> {
            JsonObject o = order(c, "sellerId", 310, 410);
            flow(o, 320, null, 0);
            if (i(o, "payType") == 30) {
                AccountApi.move(c.db, c.db.find("users", s(o, "buyerId")), d(o, "money"), 2, s(o, "sellerId"));
            }
            return status(o, 380, null);
        }, "agreeRefund");
        b.route("order", c -> status(order(c, "sellerId", 310), 360, null), "rejectRefund");
        b.route("order", c -> {
            JsonObject o = order(c, "either", 310, 360);
            if (c.s("reason") == null || c.s("realName") == null || c.s("mobile") == null) {
                throw Call.fail("请填写完整的介入信息");
            }
            o.add("intervene", c.body.deepCopy());
            status(o, 410, null);
            flow(o, 410, c.s("reason"), c.meId().equals(s(o, "buyerId")) ? 2 : 1);
            return "提交成功";
        }, "intervene");
        b.route("order", c -> {
            JsonObject o = order(c, "either", 250, 280, 365);
            String flag = c.meId().equals(s(o, "buyerId")) ? "isBuyerComment" : "isSellerComment";
            if (i(o, flag) == 1 || c.d("rate") <= 0) {
                throw Call.fail(i(o, flag) == 1 ? "已评价" : "请评分");
            }
            o.addProperty(flag, 1);
            list(o, "comments").add(Store.merge(c.body.deepCopy(), obj("createTime", Store.now())));
            if (i(o, "status") == 250 && i(o, "isBuyerComment") + i(o, "isSellerComment") == 2) {
                o.addProperty("status", 280);
            }
            return "评价成功";
        }, "comment");
        // newest first; while the seller has not answered, a "waiting" row (status 0) leads
        b.route("order", c -> {
            JsonObject o = order(c, "either");
            JsonArray flows = list(o, "flows"), out = new JsonArray();
            if (i(o, "status") == 310) {
                out.add(negotiate(c, o, flows.get(flows.size() - 1).getAsJsonObject(), 0));
            }
            for (int k = flows.size() - 1; k >= 0; k--) {
                out.add(negotiate(c, o, flows.get(k).getAsJsonObject(), -1));
            }
            return out;
        }, "getRefundFlowList");
        b.route("order", OrderApi::create, "create");
    }

    /** pay: type 30 pays from the wallet with the pay password; 10/20 answer the SDK's parameters. */
    private static Object pay(Call c) {
        JsonObject o = order(c, "buyerId", 220);
        String id = s(o, "orderId"), info = "out_trade_no=" + id + "&total_amount=" + d(o, "money") + "&subject=" + c.s("title");
        switch (c.i("type")) {
            case 30:
                AccountApi.checkPayPassword(c, c.me(), c.s("passWd"));
                AccountApi.move(c.db, c.me(), -d(o, "money"), 1, s(o, "sellerId"));
                paid(o, 30);
                return obj("orderId", id);
            // The Alipay answer is built locally in this stub: the appId is a fixed string and
            // both sign and orderInfo carry a keyless MD5 of the trade string, while Alipay's app
            // payment expects an orderInfo that the merchant server signs with its private key.
            // The order is only marked pending 20 here, and it becomes paid only when payresult
            // later reports type 20.
            case 20:
                o.addProperty("pending", 20);
                return obj("appId", "quavoria", "method", "alipay.trade.app.pay", "charset", "utf-8", "signType", "MD5",
                        "timestamp", Store.now(), "version", "1.0", "bizContent", info, "sign", Store.md5(info),
                        "orderInfo", info + "&sign=" + Store.md5(info));
            // The WeChat Pay answer is also made up locally. The prepayId is "wx" plus the order
            // id, the nonce is the first 16 characters of the MD5, and the partnerId and appId are
            // fixed strings. No prepay order is created with WeChat Pay, although a real prepayId
            // is issued by WeChat Pay's ordering service.
            case 10:
                o.addProperty("pending", 10);
                return obj("appId", "quavoria", "partnerId", "quavoria", "prepayId", "wx" + id, "nonceStr", Store.md5(info).substring(0, 16),
                        "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay",
                        "sign", Store.md5(info), "extData", id);
            default:
                throw Call.fail("不支持的支付方式");
        }
    }

    private static String paid(JsonObject o, int payType) {
        o.addProperty("payType", payType);
        o.addProperty("payTime", Store.now());
        return status(o, 230, null);
    }

    /** create: goods are checked against the talents and needs, prices taken from them. */
    private static Object create(Call c) {
        JsonObject me = c.me(), other = c.db.find("users", c.s("otherUserId"));
        int type = c.i("orderType");
        JsonArray goods = c.body.has("goodsList") && c.body.get("goodsList").isJsonArray() ? c.body.getAsJsonArray("goodsList").deepCopy() : new JsonArray();
        if (other == null || other == me || (type != 1 && type != 2) || goods.size() == 0) {
            throw Call.fail("订单信息有误");
        }
        String buyer = s(type == 1 ? me : other, "id"), seller = s(type == 1 ? other : me, "id");
        double money = -1;
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            for (String k : new String[]{"goodsId", "goodsId2", "mode", "unit", "quantity", "type"}) {
                g.addProperty(k, i(g, k));
            }
            double price;
            if (i(g, "type") == 1) {
                JsonObject t = c.db.get("talents", s(g, "goodsId"), "才艺已删除");
                if (!seller.equals(s(t, "userId"))) {
                    throw Call.fail("才艺不属于卖家");
                }
                price = d(t, "price");
            } else {
                JsonObject need = c.db.get("needs", s(g, "goodsId2"), "需求已删除");
                JsonObject recruit = ContentApi.stream(need.getAsJsonArray("recruitmentList"))
                        .filter(r -> s(g, "goodsId").equals(s(r, "id"))).findFirst().orElse(null);
                if (recruit == null || !buyer.equals(s(need, "userId")) || (type == 2 && i(need, "isRun") == 1)) {
                    throw Call.fail(recruit == null || !buyer.equals(s(need, "userId")) ? "需求信息有误" : "该需求已停止招募");
                }
                price = d(recruit, "price");
            }
            g.addProperty("price", price);
            g.addProperty("money", price * Math.max(1, i(g, "quantity")));
            money = money < 0 && i(g, "type") == type ? d(g, "money") : money;
        }
        int id = c.db.nextId("orders");
        String orderId = Store.now().substring(0, 10).replace("-", "") + String.format("%04d", id);
        goods.forEach(g -> g.getAsJsonObject().addProperty("orderId", orderId));
        c.db.add("orders", obj("id", id, "orderId", orderId, "orderType", type, "status", 210, "money", Math.max(0, money),
                "buyerId", Integer.parseInt(buyer), "sellerId", Integer.parseInt(seller), "isBuyerComment", 0, "isSellerComment", 0,
                "remarks", c.s("remarks"), "goodsList", goods));
        return obj("orderId", orderId);
    }

    /** The order of the body's orderId, if the caller is on the given side and it is in one of the statuses. */
    private static JsonObject order(Call c, String side, Integer... statuses) {
        JsonObject o = c.db.find("orders", "orderId", c.s("orderId"));
        if (o == null) {
            throw Call.fail("订单不存在");
        }
        String me = c.meId();
        boolean allowed = side.equals("either") ? me.equals(s(o, "buyerId")) || me.equals(s(o, "sellerId"))
                : me.equals(s(o, side.equals("receiver") ? (i(o, "orderType") == 1 ? "sellerId" : "buyerId") : side));
        if (!allowed) {
            throw Call.fail("无权操作该订单");
        }
        if (statuses.length > 0 && !Arrays.asList(statuses).contains(i(o, "status"))) {
            throw Call.fail("订单状态已变化, 请刷新");
        }
        return o;
    }

    private static String reason(Call c) {
        if (c.s("reason") == null) {
            throw Call.fail("请填写退款原因");
        }
        return c.s("reason");
    }

    private static String status(JsonObject o, int to, String reason) {
        o.addProperty("status", to);
        o.addProperty("updateTime", Store.now());
        if (to != 410 && (to >= 310 || (to == 230 && o.has("flows")))) {
            flow(o, to, reason, 0);
        }
        return "操作成功";
    }

    private static void flow(JsonObject o, int status, String reason, int type) {
        list(o, "flows").add(obj("status", status, "reason", reason, "type", type, "createTime", Store.now()));
    }

    private static JsonObject negotiate(Call c, JsonObject o, JsonObject f, int status) {
        String time = s(f, "createTime");
        return obj("orderId", s(o, "orderId"), "refundId", s(o, "orderId") + "-" + i(f, "status"),
                "status", status >= 0 ? status : i(f, "status"), "sellerId", o.get("sellerId"), "buyerId", o.get("buyerId"),
                "nickname", s(c.db.find("users", s(o, "sellerId")), "nickname"),
                "buyerNickname", s(c.db.find("users", s(o, "buyerId")), "nickname"),
                "payType", i(o, "payType"), "money", d(o, "money"), "reason", s(f, "reason"), "type", i(f, "type"),
                "createTime", time, "date", time.substring(0, 10));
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
