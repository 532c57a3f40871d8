// Stand-in for the app's backend: every backend path the app calls, and the /test/ paths the tests use, with in-memory state and the seed file.
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Api {
    static final int PAGE = 20;
    static final long CODE_TTL = 10 * 60_000L, PAY_TTL = 10 * 60_000L;

    static class Reply {
        int error = 200;
        String message = "成功";
        Object data = "";
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    static class User {
        String id, tel, password, payCode, nickname, header, inviter, created;
        double points;
        boolean vip;
        List<Map<String, Object>> addresses = new ArrayList<>(), cards = new ArrayList<>(), details = new ArrayList<>(), withdrawals = new ArrayList<>();
        Set<String> follows = new LinkedHashSet<>();
        List<Line> cart = new ArrayList<>();
        Map<String, String> services = new HashMap<>();
    }

    static class Line {
        String id, goodsId;
        int num;
    }

    static class Order {
        String id, user, shop, shopName, kind, name, phone, address, payType = "", waybill = "", created;
        List<Map<String, Object>> lines = new ArrayList<>();
        double total, points, give;
        boolean paid;
    }

    static class Params {
        final Map<String, String> m;

        Params(Map<String, String> m) {
            this.m = m;
        }

        String s(String key) {
            String v = m.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String message) {
            String v = s(key);
            if (v.isEmpty()) {
                throw fail(message);
            }
            return v;
        }

        double amount(String key, String message) {
            try {
                double v = Double.parseDouble(s(key));
                if (!(v > 0) || v > 1e8) {
                    throw fail(message);
                }
                return round(v);
            } catch (NumberFormatException e) {
                throw fail(message);
            }
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    final Map<String, String> cfg = new HashMap<>();
    final Map<String, Map<String, String>> areas = new LinkedHashMap<>(), shops = new LinkedHashMap<>(), goods = new LinkedHashMap<>();
    final List<Map<String, String>> banks = new ArrayList<>(), banners = new ArrayList<>(), menus = new ArrayList<>(), services = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>(), byTel = new HashMap<>(), sessions = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>(), payTokens = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Double> merchantPoints = new LinkedHashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>(), applies = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    final String started = now();
    int seq = 10000;

    Api(Path seed) throws IOException {
        for (String raw : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) {
                    row.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
                }
            }
            switch (parts[0]) {
                case "config": cfg.putAll(row); break;
                case "area": areas.put(row.get("id"), row); break;
                case "bank": banks.add(row); break;
                case "banner": banners.add(row); break;
                case "menu": menus.add(row); break;
                case "shop": shops.put(row.get("id"), row); break;
                case "goods": goods.put(row.get("id"), row); break;
                case "service": services.add(row); break;
                case "user": {
                    User u = newUser(row.get("tel"), row.get("password"), null);
                    u.payCode = row.containsKey("pay_code") ? hash(row.get("pay_code")) : null;
                    u.points = Math.floor(num(row.get("integral")));
                    u.vip = "1".equals(row.get("is_vip"));
                    if (row.containsKey("nickname")) {
                        u.nickname = row.get("nickname");
                    }
                    if (u.points > 0) {
                        detail(u, "初始金豆", u.points);
                    }
                    break;
                }
                default: throw new IllegalArgumentException("seed: unknown kind " + parts[0]);
            }
        }
    }

    synchronized Reply call(String path, Map<String, String> params, Map<String, byte[]> files) {
        Reply r = new Reply();
        try {
            r.data = route(path, new Params(params), files, r);
        } catch (Fail f) {
            r.error = f.code;
            r.message = f.getMessage();
            r.data = "";
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.error = 500;
            r.message = "服务器内部错误";
            r.data = "";
        }
        return r;
    }

    Object route(String path, Params p, Map<String, byte[]> files, Reply r) {
        switch (path) {
            case "/user/sign/send-verify-code": {
                String tel = tel(p), type = p.s("type").isEmpty() ? "reg" : p.s("type");
                if (type.equals("reset") && !byTel.containsKey(tel)) {
                    throw fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(tel + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
                Server.sms(tel, type, code);
                r.message = "验证码已发送";
                return "";
            }
            case "/user/sign/regist": {
                String tel = tel(p), password = p.need("password", "请输入密码"), invite = p.s("invite_code");
                if (byTel.containsKey(tel)) {
                    throw fail("该手机号已注册");
                }
                if (!invite.isEmpty() && !users.containsKey(invite)) {
                    throw fail("邀请码无效");
                }
                checkCode(tel, "reg", p.s("auth_code"));
                User u = newUser(tel, password, invite.isEmpty() ? null : invite);
                r.message = "注册成功";
                return session(u);
            }
            case "/user/sign/login": {
                User u = byTel.get(tel(p));
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                if (!u.password.equals(hash(p.s("password")))) {
                    throw fail("密码错误");
                }
                r.message = "登录成功";
                return session(u);
            }
            case "/user/sign/forget-password": {
                String tel = tel(p), password = p.need("password", "请输入新密码");
                User u = byTel.get(tel);
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                checkCode(tel, "reset", p.s("auth_code"));
                u.password = hash(password);
                r.message = "密码已重置，请登录";
                return "";
            }
            case "/user/sign/feedback": {
                feedbacks.add(o("tel", p.s("tel"), "content", p.need("content", "请填写反馈内容"), "create_time", now()));
                r.message = "感谢您的反馈";
                return "";
            }
            case "/user/profile/set-passwd": {
                User u = user(p);
                if (!u.password.equals(hash(p.s("old_password")))) {
                    throw fail("原密码错误");
                }
                u.password = hash(p.need("new_password", "请输入新密码"));
                r.message = "密码修改成功";
                return "";
            }
            case "/user/profile/pay-code": {
                User u = user(p);
                if (!u.password.equals(hash(p.s("password")))) {
                    throw fail("登录密码错误");
                }
                String pay = p.need("pay_code", "请输入支付密码");
                checkCode(u.tel, "reg", p.s("auth_code"));
                u.payCode = hash(pay);
                r.message = "支付密码设置成功";
                return "";
            }
            case "/user/profile/check-pay-code": {
                User u = user(p);
                if (u.payCode == null) {
                    throw new Fail(501, "请先设置支付密码");
                }
                if (!u.payCode.equals(hash(p.s("pay_code")))) {
                    throw fail("支付密码错误");
                }
                String token = token();
                payTokens.put(token, new String[]{u.id, String.valueOf(System.currentTimeMillis() + PAY_TTL)});
                r.message = "验证成功";
                return o("token", token);
            }
            case "/user/profile/get": {
                User u = user(p);
                return o("user_id", u.id, "tel", u.tel, "is_vip", u.vip ? "1" : "0", "nickname", u.nickname, "header", u.header,
                        "integral", pts(u.points), "invite", o("id", u.id));
            }
            case "/user/profile/nick-name": {
                User u = user(p);
                String nick = p.need("nickname", "请输入昵称");
                u.nickname = nick;
                r.message = "修改成功";
                return "";
            }
            case "/user/profile/avatar": {
                User u = user(p);
                u.header = Server.store(file(files, "imgFile"));
                r.message = "头像已更新";
                return o("header", u.header);
            }
            case "/user/profile/my-invitee": {
                User u = user(p);
                List<Object> friends = new ArrayList<>();
                for (User f : users.values()) {
                    if (u.id.equals(f.inviter)) {
                        friends.add(0, o("user_id", f.id, "nickname", f.nickname, "contribution", "0", "create_time", f.created));
                    }
                }
                return o("count", String.valueOf(friends.size()), "list", page(friends, p));
            }
            case "/user/address/get":
                return new ArrayList<>(user(p).addresses);
            case "/user/address/add": {
                User u = user(p);
                Map<String, Object> a = o("id", next(), "name", p.need("name", "请输入收货人"), "phone", p.need("phone", "请输入联系电话"),
                        "address", p.need("address", "请输入详细地址"), "default", u.addresses.isEmpty() ? "1" : "0");
                u.addresses.add(a);
                r.message = "添加成功";
                return "";
            }
            case "/user/address/put": {
                User u = user(p);
                Map<String, Object> a = find(u.addresses, p.s("address_id"), "地址不存在");
                if ("1".equals(p.s("default"))) {
                    for (Map<String, Object> other : u.addresses) {
                        other.put("default", other == a ? "1" : "0");
                    }
                }
                for (String key : new String[]{"name", "phone", "address"}) {
                    if (!p.s(key).isEmpty()) {
                        a.put(key, p.s(key));
                    }
                }
                r.message = "修改成功";
                return "";
            }
            case "/user/address/del": {
                User u = user(p);
                Map<String, Object> a = find(u.addresses, p.s("address_id"), "地址不存在");
                u.addresses.remove(a);
                if ("1".equals(a.get("default")) && !u.addresses.isEmpty()) {
                    u.addresses.get(0).put("default", "1");
                }
                r.message = "删除成功";
                return "";
            }
            case "/tools/bank": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> b : banks) {
                    list.add(pick(b, "name", "code"));
                }
                return list;
            }
            case "/user/bank/get":
                return new ArrayList<>(user(p).cards);
            case "/user/bank/add": {
                User u = user(p);
                String number = p.need("bank_ac_code", "请输入银行卡号").replace(" ", "");
                if (!number.matches("\\d{4,30}")) {
                    throw fail("银行卡号格式不正确");
                }
                u.cards.add(o("id", next(), "bank_name", p.need("bank_name", "请选择银行"), "bank_code", p.s("bank_code"),
                        "bank_ac_code", number, "realname", p.need("realname", "请输入持卡人姓名")));
                r.message = "添加成功";
                return "";
            }
            case "/user/bank/del": {
                User u = user(p);
                u.cards.remove(find(u.cards, p.s("id"), "银行卡不存在"));
                r.message = "删除成功";
                return "";
            }
            case "/user/integral/enchashment": {
                User u = user(p);
                int need = whole(p.s("need"), "请输入正确的提现金额");
                String channel = p.s("promotion_type").isEmpty() ? p.need("bank_name", "请选择银行卡") : p.s("promotion_type");
                if (p.s("promotion_type").isEmpty() && p.s("account").isEmpty()) {
                    throw fail("请选择银行卡");
                }
                if (need > u.points) {
                    throw fail("金豆余额不足");
                }
                usePayToken(u, p);
                u.points = round(u.points - need);
                detail(u, "金豆提现", -need);
                u.withdrawals.add(0, o("id", next(), "promotion_type", channel, "status_text", "审核中", "created_at", now(),
                        "amount", String.valueOf(need), "account", p.s("account"), "account_blg", p.s("account_blg"), "bank_code", p.s("bank_code")));
                r.message = "提现申请已提交";
                return "";
            }
            case "/user/integral/details":
                return page(new ArrayList<>(user(p).details), p);
            case "/user/integral/get-enchash-log":
                return page(new ArrayList<>(user(p).withdrawals), p);
            case "/user/integral/transfer-to-me": {
                User u = user(p);
                Map<String, String> shop = shops.get(p.s("merchant_id"));
                if (shop == null) {
                    throw fail("商家不存在");
                }
                double amount = whole(p.s("integral"), "请输入正确的金豆数量");
                if (amount > u.points) {
                    throw fail("金豆余额不足");
                }
                usePayToken(u, p);
                u.points = round(u.points - amount);
                merchantPoints.merge(shop.get("id"), amount, (a, b) -> round(a + b));
                detail(u, "金豆兑换-" + shop.get("name"), -amount);
                r.message = "兑换成功";
                return "";
            }
            case "/mainpage/union/get-give-point": {
                Map<String, String> shop = shop(p.s("union_id"));
                double total;
                try {
                    total = Math.max(0, round(Double.parseDouble(p.s("total"))));
                } catch (NumberFormatException e) {
                    throw fail("请输入消费金额");
                }
                double point = Math.floor(total * num(shop.get("rate")));
                User u = sessions.get(p.s("token"));
                return o("point", pts(point), "tip", "在" + shop.get("name") + "消费" + money(total) + "元，可获赠" + pts(point) + "金豆",
                        "qrcode", Server.BASE + "/union/give-point?union_id=" + shop.get("id") + "&total=" + money(total) + "&user_id=" + (u == null ? "0" : u.id));
            }
            case "/mainpage/union/check-open": {
                List<Object> allow = new ArrayList<>();
                for (String id : cfg.getOrDefault("access_allow", "").split(",")) {
                    if (!id.trim().isEmpty()) {
                        allow.add(Integer.parseInt(id.trim()));
                    }
                }
                return o("union", (int) num(cfg.get("union")), "self_market", (int) num(cfg.get("self_market")),
                        "recharge_open", (int) num(cfg.getOrDefault("recharge_open", "1")), "recharge_rate", num(cfg.get("recharge_rate")), "union_sale_open", (int) num(cfg.get("union_sale_open")),
                        "sys_union_rebate", num(cfg.get("sys_union_rebate")), "access_allow", allow,
                        "pay", o("wechat", (int) num(cfg.get("wechat")), "alipay", (int) num(cfg.get("alipay"))));
            }
            case "/mainpage/main/banner":
                return bannersOf("0", false);
            case "/mainpage/union/banner":
                return bannersOf(p.s("area_id"), true);
            case "/mainpage/main/recommend":
                return page(nearby(shopsOf("merchant", null, "", "0", ""), p), p);
            case "/mainpage/other-merchant/list":
                return page(nearby(shopsOf("merchant", p.s("om_type"), "", "0", p.s("keyword")), p), p);
            case "/mainpage/union/recommend":
                return page(nearby(shopsOf("union", null, p.s("area_id"), p.s("ctg_id"), ""), p), p);
            case "/mainpage/union/list":
                return page(nearby(shopsOf("union", null, p.s("area_id"), p.s("ctg_id"), p.s("keyword")), p), p);
            case "/mainpage/other-merchant/goods-list":
                return page(goodsOf(p.s("om_id"), p.s("keyword")), p);
            case "/mainpage/union/business-goods":
                return page(goodsOf(p.s("union_id"), p.s("keyword")), p);
            case "/mainpage/other-merchant/goods-detail":
            case "/mainpage/union/goods-detail": {
                Map<String, String> g = goods.get(p.s("goods_id"));
                if (g == null) {
                    throw fail("商品不存在");
                }
                return goodsJson(g);
            }
            case "/mainpage/other-merchant/merchant-info":
                return merchantJson(shop(p.s("merchant_id")));
            case "/mainpage/other-merchant/self-market": {
                Map<String, String> s = shop(cfg.getOrDefault("self_market_id", ""));
                Map<String, Object> m = pick(s, "id", "name", "phone", "courier_fee", "description", "logo", "type");
                m.put("lat", num(s.get("lat")));
                m.put("lng", num(s.get("lng")));
                m.put("classify", categories(s.get("id")));
                return m;
            }
            case "/mainpage/union/get-category": {
                String parent = p.s("category_p_id").isEmpty() ? "0" : p.s("category_p_id");
                List<Object> list = new ArrayList<>();
                for (Map<String, String> menu : menus) {
                    if (parent.equals(menu.get("p_id"))) {
                        list.add(pick(menu, "id", "p_id", "title", "logo"));
                    }
                }
                return list;
            }
            case "/mainpage/union/market-goods":
                return categories(shop(p.s("union_id")).get("id"));
            case "/tools/area-index": {
                double lat = num(p.s("lat")), lng = num(p.s("lng"));
                Map<String, String> best = null;
                for (Map<String, String> a : areas.values()) {
                    if (a.containsKey("lat") && (best == null || km(lat, lng, num(a.get("lat")), num(a.get("lng")))
                            < km(lat, lng, num(best.get("lat")), num(best.get("lng"))))) {
                        best = a;
                    }
                }
                String level = p.s("level").isEmpty() ? "3" : p.s("level");
                while (best != null && !level.equals(best.get("level"))) {
                    best = areas.get(best.get("p_id"));
                }
                if (best == null) {
                    throw fail("未找到所在地区");
                }
                return pick(best, "id", "areaname", "p_id", "level");
            }
            case "/mainpage/tools/area-get": {
                String parent = p.s("p").isEmpty() ? "0" : p.s("p"), level = p.s("l");
                List<Object> list = new ArrayList<>();
                for (Map<String, String> a : areas.values()) {
                    if (parent.equals(a.get("p_id")) && (level.isEmpty() || level.equals(a.get("level")))) {
                        list.add(pick(a, "id", "areaname", "p_id", "level"));
                    }
                }
                return list;
            }
            case "/user/follow-union/is-follow": {
                User u = sessions.get(p.s("token"));
                r.message = u != null && u.follows.contains(p.s("union_id")) ? "ok" : "no";
                return "";
            }
            case "/user/follow-union/follow": {
                User u = user(p);
                u.follows.add(shop(p.s("union_id")).get("id"));
                r.message = "关注成功";
                return "";
            }
            case "/user/follow-union/un-follow": {
                User u = user(p);
                u.follows.remove(p.s("union_id"));
                r.message = "已取消关注";
                return "";
            }
            case "/user/follow-union/get": {
                User u = user(p);
                List<Object> list = new ArrayList<>();
                for (String id : u.follows) {
                    list.add(0, o("id", id, "union_id", id, "union", shopJson(shops.get(id), null)));
                }
                return page(list, p);
            }
            case "/cart/default/list":
                return page(cart(user(p)), p);
            case "/cart/default/add-item": {
                User u = user(p);
                Map<String, String> g = goods.get(p.s("goods_id"));
                if (g == null) {
                    throw fail("商品不存在");
                }
                int num = whole(p.s("num"), "请输入正确的数量");
                Line line = null;
                for (Line l : u.cart) {
                    if (l.goodsId.equals(g.get("id"))) {
                        line = l;
                    }
                }
                if ((line == null ? 0 : line.num) + num > (int) num(g.get("stock"))) {
                    throw fail("库存不足");
                }
                if (line == null) {
                    line = new Line();
                    line.id = next();
                    line.goodsId = g.get("id");
                    u.cart.add(line);
                }
                line.num += num;
                r.message = "已加入购物车";
                return "";
            }
            case "/cart/default/item-goods-num": {
                User u = user(p);
                Line line = null;
                for (Line l : u.cart) {
                    if (l.id.equals(p.s("item_id"))) {
                        line = l;
                    }
                }
                if (line == null) {
                    throw fail("购物车商品不存在");
                }
                int num = (int) num(p.s("num"));
                if (num <= 0) {
                    u.cart.remove(line);
                } else if (num > (int) num(goods.get(line.goodsId).get("stock"))) {
                    throw fail("库存不足");
                } else {
                    line.num = num;
                }
                r.message = "修改成功";
                return "";
            }
            case "/cart/default/get-num-of-enabled":
                return o("limit", String.valueOf(user(p).vip ? (int) num(cfg.get("vip_limit")) : 0));
            case "/cart/default/submit-by-now": {
                Order o = submit(user(p), p, true);
                r.message = o.paid ? "下单成功，金豆已抵扣" : "下单成功";
                return o("id", o.id, "need_pay", money(o.total), "use_integral", money(o.points));
            }
            case "/cart/default/submit-by-super-market": {
                Order o = submit(user(p), p, false);
                r.message = "下单成功";
                return o("id", o.id);
            }
            case "/user/recharge/create": {
                User u = user(p);
                double m = p.amount("money", "请输入正确的充值金额");
                Order o = newOrder(u, "recharge", null);
                o.total = m;
                o.give = Math.floor(m * num(cfg.get("recharge_rate")));
                o.lines.add(o("goods_id", "0", "goods_title", "金豆充值", "price", money(m), "amount", "1", "integral", pts(o.give),
                        "image", Server.BASE + "/img/recharge.png"));
                r.message = "充值订单已创建";
                return o("id", o.id, "need_pay", money(m), "use_integral", money(0), "integral", pts(o.give));
            }
            case "/user/order/list": {
                User u = user(p);
                List<Object> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.user.equals(u.id)) {
                        list.add(0, orderJson(o));
                    }
                }
                return page(list, p);
            }
            case "/user/order/del": {
                User u = user(p);
                Order o = order(u, p);
                if (!o.paid) {
                    if (o.points > 0) {
                        u.points = round(u.points + o.points);
                        detail(u, "订单取消退还", o.points);
                    }
                    for (Map<String, Object> l : o.lines) {
                        Map<String, String> g = goods.get(String.valueOf(l.get("goods_id")));
                        if (g != null) {
                            g.put("stock", String.valueOf((int) num(g.get("stock")) + Integer.parseInt((String) l.get("amount"))));
                        }
                    }
                }
                orders.remove(o.id);
                r.message = "订单已删除";
                return "";
            }
            case "/user/order/pay-do":
                return payDo(user(p), p, r);
            case "/user/order/check-pay-do": {
                Order o = order(user(p), p);
                throw o.paid ? new Fail(1, "支付成功") : new Fail(2, "订单未支付");
            }
            case "/user/service/get-vip-price":
                user(p);
                return o("price", pts(num(cfg.get("vip_price"))));
            case "/user/service/vip": {
                User u = user(p);
                double price = num(cfg.get("vip_price"));
                if (u.vip) {
                    throw fail("您已是精品会员");
                }
                if (u.points < price) {
                    throw fail("金豆不足，开通精品会员需要" + pts(price) + "金豆");
                }
                u.points = round(u.points - price);
                u.vip = true;
                detail(u, "开通精品会员", -price);
                r.message = "开通成功";
                return "";
            }
            case "/user/service/get-service-illustrate":
                user(p);
                return o("content", cfg.getOrDefault("illustrate", ""));
            case "/user/service/get-list": {
                User u = user(p);
                List<Object> list = new ArrayList<>();
                for (Map<String, String> s : services) {
                    list.add(o("value", Integer.parseInt(s.get("value")), "name", s.get("name"), "price", num(s.get("price")),
                            "status", u.services.getOrDefault(s.get("value"), "0")));
                }
                return list;
            }
            case "/user/service/apply": {
                User u = user(p);
                List<String> values = new ArrayList<>();
                for (Map.Entry<String, String> e : p.m.entrySet()) {
                    if (e.getKey().matches("values\\[\\d+]")) {
                        String v = e.getValue().trim();
                        if (services.stream().noneMatch(s -> s.get("value").equals(v))) {
                            throw fail("服务不存在");
                        }
                        values.add(v);
                    }
                }
                String industry = p.need("apply", "请填写从事行业");
                usePayToken(u, p);
                for (String v : values) {
                    u.services.putIfAbsent(v, "-1");
                }
                applies.add(o("id", next(), "user_id", u.id, "values", values, "apply", industry, "business_licence", p.s("business_licence"),
                        "id_card_up", p.s("id_card_up"), "id_card_down", p.s("id_card_down"), "store_facade", p.s("store_facade"), "create_time", now()));
                r.message = "申请已提交，请等待审核";
                return "";
            }
            case "/tools/upload-img":
                r.message = "上传成功";
                return o("src", Server.store(file(files, "file")));
            case "/mainpage/main/version":
                return o("sys_app_", cfg.getOrDefault("version", ""), "sys_app_download", cfg.getOrDefault("download", ""));
            case "/test/mark-paid": {
                Order o = orders.get(p.s("order_id"));
                if (o == null) {
                    throw new Fail(404, "订单不存在");
                }
                if (!o.paid) {
                    settle(o);
                }
                return orderJson(o);
            }
            case "/test/sms-code": {
                String[] c = codes.get(p.s("tel") + "|" + (p.s("type").isEmpty() ? "reg" : p.s("type")));
                if (c == null) {
                    throw new Fail(404, "没有验证码");
                }
                return o("code", c[0]);
            }
            case "/test/more-shops":
                // Twenty far-off merchants of category 1, the first with 21 goods, so lists fill a second page.
                for (int i = 1; i <= 21; i++) {
                    Map<String, String> s = new LinkedHashMap<>(shops.get("201")), g = new LinkedHashMap<>(goods.get("2001"));
                    s.put("id", String.valueOf(900 + i));
                    s.put("name", "外地商家" + i);
                    s.put("lat", "39.90");
                    s.put("lng", "116.40");
                    if (i <= 20) {
                        shops.put(s.get("id"), s);
                    }
                    g.put("id", String.valueOf(9000 + i));
                    g.put("shop", "901");
                    g.put("title", "外地好物" + i);
                    goods.put(g.get("id"), g);
                }
                return "";
            case "/test/records":
                return o("feedback", feedbacks, "apply", applies, "merchant_points", merchantPoints);
            case "/test/config":
                cfg.putAll(p.m);
                return "";
            case "/test/copy-shop": {
                for (int i = 1; i <= (int) num(p.s("count")); i++) {
                    Map<String, String> s = new LinkedHashMap<>(shops.get(p.s("id")));
                    s.put("id", String.valueOf(++seq));
                    s.put("area_id", p.s("area_id"));
                    s.put("name", s.get("name") + i);
                    shops.put(s.get("id"), s);
                }
                return "";
            }
            case "/test/grant-points": {
                User u = byTel.get(p.s("tel"));
                if (u == null) {
                    throw new Fail(404, "该手机号未注册");
                }
                int points = whole(p.s("integral"), "请输入正确的金豆数量");
                u.points = round(u.points + points);
                detail(u, "测试赠送", points);
                return "";
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    Object payDo(User u, Params p, Reply r) {
        Order o = order(u, p);
        String type = p.s("paytype");
        if (!type.equals("wechat") && !type.equals("alipay")) {
            throw fail("请选择支付方式");
        }
        if (o.paid) {
            r.message = "订单已支付";
            return "";
        }
        double cash = round(o.total - o.points);
        if (cash <= 0) {
            settle(o);
            r.message = "支付成功";
            return "";
        }
        o.payType = type;
        // Alipay's app payment gives the Alipay SDK a signed order string. Here payinfo is only a
        // URL on this server that carries the order id and the cash amount.
        if (type.equals("alipay")) {
            r.message = "正在打开支付宝";
            return o("payinfo", Server.BASE + "/pay/alipay?out_trade_no=" + o.id + "&total_amount=" + money(cash));
        }
        String nonce = token(), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat Pay issues prepay ids from its unified order API. This one is built locally from
        // the time and random hex. The fields are then signed in WeChat's app-payment form: MD5 of
        // the key=value pairs with the key appended, upper-cased. The app id, partner id and key
        // are fixed values.
        String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + token().substring(0, 16);
        String sign = "appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid=" + prepay
                + "&timestamp=" + stamp + "&key=stand-in";
        r.message = "正在打开微信支付";
        return o("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", stamp, "sign", md5(sign).toUpperCase());
    }

    Order submit(User u, Params p, boolean byNow) {
        List<int[]> wanted = new ArrayList<>();
        Matcher m = Pattern.compile("\\{[^}]*}").matcher(p.s("goods"));
        while (m.find()) {
            Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"?(\\d+)").matcher(m.group()), num = Pattern.compile("\"num\"\\s*:\\s*\"?(\\d+)").matcher(m.group());
            if (id.find() && num.find()) {
                wanted.add(new int[]{Integer.parseInt(id.group(1)), Integer.parseInt(num.group(1))});
            }
        }
        if (wanted.isEmpty()) {
            throw fail("请选择商品");
        }
        for (int[] w : wanted) {
            Map<String, String> g = goods.get(String.valueOf(w[0]));
            if (g == null) {
                throw fail("商品不存在");
            }
            if (w[1] <= 0 || w[1] > (int) num(g.get("stock"))) {
                throw fail(g.get("title") + "库存不足");
            }
        }
        Map<String, String> shop = shops.get(p.s("shop_id"));
        if (shop == null) {
            shop = shops.get(goods.get(String.valueOf(wanted.get(0)[0])).get("shop"));
        }
        String name = p.s("name"), phone = p.s("phone");
        if (p.s("address").isEmpty()) {
            throw fail("请选择收货地址");
        }
        Order o = newOrder(u, "goods", shop);
        o.name = name;
        o.phone = phone;
        o.address = p.s("address");
        int limit = byNow && u.vip ? (int) num(cfg.get("vip_limit")) : 0;
        double total = 0;
        for (int i = 0; i < wanted.size(); i++) {
            Map<String, String> g = goods.get(String.valueOf(wanted.get(i)[0]));
            int n = wanted.get(i)[1];
            double price = num(g.get(i < limit ? "price_vip" : "price"));
            total += price * n;
            g.put("stock", String.valueOf((int) num(g.get("stock")) - n));
            u.cart.removeIf(l -> l.goodsId.equals(g.get("id")));
            o.give += Math.floor(num(g.get("integral"))) * n;
            o.lines.add(o("goods_id", g.get("id"), "goods_title", g.get("title"), "price", money(price), "amount", String.valueOf(n),
                    "integral", g.get("integral"), "image", images(g.get("imgs")).get(0).get("image")));
        }
        o.total = round(total + (shop == null ? 0 : num(shop.get("courier_fee"))));
        if (byNow && "1".equals(p.s("use_integral")) && u.points > 0) {
            o.points = Math.min(Math.floor(u.points), Math.ceil(o.total - 0.001));
            u.points = round(u.points - o.points);
            detail(u, "订单抵扣", -o.points);
        }
        if (o.points >= o.total) {
            settle(o);
        }
        return o;
    }

    Order newOrder(User u, String kind, Map<String, String> shop) {
        Order o = new Order();
        o.id = next();
        o.user = u.id;
        o.kind = kind;
        o.shop = shop == null ? "0" : shop.get("id");
        o.shopName = shop == null ? "金豆充值" : shop.get("name");
        o.created = now();
        orders.put(o.id, o);
        return o;
    }

    void settle(Order o) {
        o.paid = true;
        User u = users.get(o.user);
        if (o.kind.equals("goods")) {
            o.waybill = "YT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.id;
        }
        if (o.give > 0) {
            u.points = round(u.points + o.give);
            detail(u, o.kind.equals("recharge") ? "金豆充值" : "购物赠送金豆", o.give);
        }
        Server.log("PAID order " + o.id + " user " + u.tel);
    }

    Order order(User u, Params p) {
        Order o = orders.get(p.s("order_id"));
        if (o == null || !o.user.equals(u.id)) {
            throw new Fail(404, "订单不存在");
        }
        return o;
    }

    Map<String, Object> orderJson(Order o) {
        return o("id", o.id, "status", o.paid ? "2" : "1", "status_text", o.paid ? "已支付" : "待支付", "type", "1",
                "need_pay", money(o.paid ? 0 : Math.max(0, o.total - o.points)), "total", money(o.total), "use_integral", money(o.points),
                "create_time", o.created, "waybill", o.waybill, "paytype", o.payType, "name", o.name == null ? "" : o.name,
                "phone", o.phone == null ? "" : o.phone, "address", o.address == null ? "" : o.address,
                "merchant", o("id", o.shop, "name", o.shopName), "goods", o.lines);
    }

    List<Object> cart(User u) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Line l : u.cart) {
            Map<String, String> g = goods.get(l.goodsId);
            groups.computeIfAbsent(g.get("shop"), k -> new ArrayList<>())
                    .add(o("id", l.id, "goods_id", l.goodsId, "num", String.valueOf(l.num), "cart_id", u.id, "info", goodsJson(g)));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            list.add(o("merchant", pick(shops.get(e.getKey()), "id", "name", "type", "courier_fee"), "item", e.getValue()));
        }
        return list;
    }

    List<Object> bannersOf(String area, boolean union) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : banners) {
            String a = b.get("area_id");
            if (union ? !a.equals("0") && inArea(area, a) : a.equals("0")) {
                list.add(pick(b, "image", "action"));
            }
        }
        return list;
    }

    List<Map<String, String>> shopsOf(String kind, String type, String area, String category, String keyword) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : shops.values()) {
            boolean categoryOk = category.isEmpty() || category.equals("0") || category.equals(s.get("ctg_id"));
            for (Map<String, String> menu : menus) {
                categoryOk |= menu.get("id").equals(s.get("ctg_id")) && category.equals(menu.get("p_id"));
            }
            if (kind.equals(s.get("kind")) && (type == null || num(type) == num(s.get("type"))) && inArea(s.get("area_id"), area)
                    && categoryOk && s.get("name").contains(keyword)) {
                list.add(s);
            }
        }
        return list;
    }

    boolean inArea(String child, String area) {
        if (area.isEmpty() || area.equals("0")) {
            return true;
        }
        for (String a = child; a != null && !a.equals("0"); a = areas.containsKey(a) ? areas.get(a).get("p_id") : null) {
            if (a.equals(area)) {
                return true;
            }
        }
        return false;
    }

    List<Object> nearby(List<Map<String, String>> list, Params p) {
        double[] at = {num(p.s("lat")), num(p.s("lng"))};
        list.sort(Comparator.comparingDouble(s -> km(at[0], at[1], num(s.get("lat")), num(s.get("lng")))));
        List<Object> out = new ArrayList<>();
        for (Map<String, String> s : list) {
            out.add(shopJson(s, at));
        }
        return out;
    }

    Map<String, Object> shopJson(Map<String, String> s, double[] at) {
        Map<String, Object> o = pick(s, "id", "name", "address", "phone", "logo", "description", "lat", "lng", "type", "courier_fee",
                "rate", "area_id");
        o.put("recommend", s.getOrDefault("recommend", "0"));
        o.put("create_time", started);
        o.put("status", "1");
        o.put("dis", at == null ? "" : String.format("%.2f", km(at[0], at[1], num(s.get("lat")), num(s.get("lng")))));
        return o;
    }

    Map<String, Object> merchantJson(Map<String, String> s) {
        Map<String, Object> o = shopJson(s, null);
        o.remove("dis");
        o.put("merchant_id", s.get("id"));
        return o;
    }

    List<Object> goodsOf(String shop, String keyword) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : goods.values()) {
            if (g.get("shop").equals(shop) && g.get("title").contains(keyword)) {
                list.add(goodsJson(g));
            }
        }
        return list;
    }

    List<Object> categories(String shop) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> g : goods.values()) {
            if (g.get("shop").equals(shop)) {
                groups.computeIfAbsent(g.getOrDefault("group", "商品"), k -> new ArrayList<>()).add(goodsJson(g));
            }
        }
        List<Object> list = new ArrayList<>();
        groups.forEach((name, items) -> list.add(o("name", name, "goods", items)));
        return list;
    }

    Map<String, Object> goodsJson(Map<String, String> g) {
        Map<String, Object> o = pick(g, "id", "title", "price", "price_vip", "stock", "unit", "integral");
        List<Map<String, Object>> imgs = images(g.get("imgs"));
        StringBuilder html = new StringBuilder("<p>" + g.get("title") + "</p>");
        for (Map<String, Object> i : imgs) {
            html.append("<img src=\"").append(i.get("image")).append("\" style=\"width:100%\"/>");
        }
        o.put("merchant_id", g.get("shop"));
        o.put("imgs", imgs);
        o.put("describeImgs", imgs);
        o.put("describe", g.getOrDefault("describe", html.toString()));
        return o;
    }

    List<Map<String, Object>> images(String urls) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String url : (urls == null ? "" : urls).split("\\s+")) {
            if (!url.isEmpty()) {
                list.add(o("image", url));
            }
        }
        if (list.isEmpty()) {
            list.add(o("image", Server.BASE + "/img/goods.png"));
        }
        return list;
    }

    Map<String, String> shop(String id) {
        Map<String, String> s = shops.get(id);
        if (s == null) {
            throw fail("商家不存在");
        }
        return s;
    }

    User newUser(String tel, String password, String inviter) {
        User u = new User();
        u.id = next();
        u.tel = tel;
        u.password = hash(password);
        u.inviter = inviter;
        u.nickname = "用户" + tel.substring(Math.max(0, tel.length() - 4));
        u.header = Server.BASE + "/img/avatar.png";
        u.created = now();
        users.put(u.id, u);
        byTel.put(tel, u);
        return u;
    }

    Map<String, Object> session(User u) {
        String token = token();
        sessions.put(token, u);
        return o("token", token, "user_id", u.id, "tel", u.tel, "nickname", u.nickname, "header", u.header, "integral", pts(u.points));
    }

    User user(Params p) {
        User u = sessions.get(p.s("token"));
        if (u == null) {
            throw new Fail(401, "请先登录");
        }
        return u;
    }

    void checkCode(String tel, String type, String code) {
        String[] c = codes.get(tel + "|" + type);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) {
            throw fail("验证码错误或已过期");
        }
        codes.remove(tel + "|" + type);
    }

    void usePayToken(User u, Params p) {
        String[] t = payTokens.remove(p.s("pay_token"));
        if (t == null || !t[0].equals(u.id) || System.currentTimeMillis() > Long.parseLong(t[1])) {
            throw fail("支付验证已失效，请重新输入支付密码");
        }
    }

    void detail(User u, String title, double amount) {
        u.details.add(0, o("title", title, "integral", Math.round(amount), "create_time", now()));
    }

    static String tel(Params p) {
        String tel = p.s("tel");
        if (!tel.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return tel;
    }

    static int whole(String s, String message) {
        try {
            double v = Double.parseDouble(s);
            if (v > 0 && v == Math.floor(v) && v < 1e9) {
                return (int) v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw fail(message);
    }

    static byte[] file(Map<String, byte[]> files, String key) {
        byte[] data = files.containsKey(key) ? files.get(key) : files.values().stream().findFirst().orElse(null);
        if (data == null || data.length == 0) {
            throw fail("请选择图片");
        }
        return data;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String id, String message) {
        for (Map<String, Object> m : list) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        throw fail(message);
    }

    static List<Object> page(List<Object> list, Params p) {
        int from = Math.min(list.size(), (p.page() - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    static Map<String, Object> pick(Map<String, String> row, String... keys) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : keys) {
            o.put(k, row.getOrDefault(k, ""));
        }
        return o;
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static Fail fail(String message) {
        return new Fail(400, message);
    }

    static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String pts(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String next() {
        return String.valueOf(++seq);
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String hash(String s) {
        return "sha256:" + md("SHA-256", "torlezo-stand-in:" + s);
    }

    static String md5(String s) {
        return md("MD5", s);
    }

    static String md(String algorithm, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
