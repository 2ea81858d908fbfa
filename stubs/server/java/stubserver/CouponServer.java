/*
 * 本地替身服务器: the local stand-in for the app's server (all of its placeholder hosts).
 * DownloadCenter sends every request here when the system property coupon.server is set; the host
 * is dropped, so each PATH is answered whatever host the app named.
 *
 * It keeps everything in memory, seeded at start from seed.json (next to this class): users and
 * invite links, categories, coupon goods (made from the seed's templates, see makeGoods), affiliate
 * (taoke) goods, rebate orders, share orders, exchange products and orders, entrance lists, hot
 * words, the share url and the update info (its url names apk/coupon-1.1.0.apk, a placeholder file
 * served as it is); plus the SMS codes it issued, the short links it made
 * and the reports it received. Income is not stored but worked out from what happened (incomes).
 *
 * Start: CouponServer.start(0) in a test, then System.setProperty("coupon.server", server.getUrl());
 * or from a shell: java -cp <classes>:fastjson-1.2.83.jar stubserver.CouponServer [port, default 8090]
 * There is no SMS gateway: an SMS code is printed to stdout (and returned in the body).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CouponServer implements HttpHandler {

    private static final String IMG = "https://img.shop.example/";
    private static final String APP_KEY = "coupon";
    private static final String[] USER_KEYS = {"user_id", "name", "sex", "phone", "icon_url", "friend_code",
            "birthday", "create_time", "invitation_code", "qq_app_id", "wechat_app_id", "unionid",
            "easemob_password", "taobao_id"};

    private final HttpServer mServer;
    private final JSONObject mSeed;
    private final List<JSONObject> mUsers = new ArrayList<JSONObject>();
    /** 邀请关系 {inviter_id, user_id, create_time, friend_money}: user_id bound inviter's code and got the money */
    private final List<JSONObject> mFriends;
    private final List<JSONObject> mGoods = new ArrayList<JSONObject>();
    private final List<JSONObject> mTaoke = new ArrayList<JSONObject>();
    /** 返利订单, 分享订单, 兑换订单, oldest first */
    private final List<JSONObject> mRebates = new ArrayList<JSONObject>();
    private final List<JSONObject> mShares;
    private final List<JSONObject> mExchanges = new ArrayList<JSONObject>();
    private final List<JSONObject> mProducts;
    /** 失效优惠券上报和统计, as received */
    private final List<Map<String, String>> mReports = new ArrayList<Map<String, String>>();
    private final Map<String, String> mSmsCodes = new HashMap<String, String>();
    private final Map<String, String> mShortLinks = new HashMap<String, String>();
    private final Random mRandom = new Random();
    private int mNextUserId;
    private int mNextRebateId = 1;
    private String mCookie;

    private CouponServer(HttpServer server) throws IOException {
        mServer = server;
        mSeed = JSON.parseObject(new String(readAll(CouponServer.class.getResourceAsStream("seed.json")), "UTF-8"),
                Feature.OrderedField);
        for (JSONObject u : list(mSeed, "users")) {
            mUsers.add(user(u));
            mNextUserId = Math.max(mNextUserId, num(u.getString("user_id"), 0) + 1);
        }
        mFriends = list(mSeed, "friends");
        makeGoods();
        for (JSONObject t : list(mSeed, "taoke")) {
            String pict = IMG + "tbk/" + t.getString("numIid") + ".jpg";
            t.putAll(obj("itemUrl", "https://item.shop.example/item.htm?id=" + t.getString("numIid"), "pictUrl", pict,
                    "smallImages", new String[]{pict, pict.replace(".jpg", "_2.jpg")},
                    "share_money", round(dbl(t.getString("tkRate"), 0) * 0.3), "from_where", ""));
            mTaoke.add(t);
        }
        for (JSONObject r : list(mSeed, "rebate_orders")) {
            store(rebate(r));
        }
        mShares = list(mSeed, "share_orders");
        for (int i = 0; i < mShares.size(); i++) {
            JSONObject goods = find(mGoods, "goods_name", mShares.get(i).getString("goods_name"));
            mShares.get(i).put("id", i + 1);
            mShares.get(i).put("goods_image", goods != null ? goods.getString("goods_image") : IMG + "share/" + i + ".jpg");
        }
        mProducts = list(mSeed, "products");
        for (JSONObject p : mProducts) {
            p.put("image", p.getString("images").split(",")[0]);
        }
        for (JSONObject e : list(mSeed, "exchange_orders")) {
            JSONObject product = find(mProducts, "id", e.getString("product_id"));
            JSONObject order = exchange(e.getString("user_id"), product, find(list(product, "format_list"), "id",
                    e.getString("format_id")), e.getString("account"), e.getIntValue("num"), e.getString("order_time"));
            order.putAll(obj("status", e.getString("status"), "finish_time", e.getString("finish_time"),
                    "desc", e.getString("desc")));
            mExchanges.add(order);
        }
    }

    public static CouponServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CouponServer server = new CouponServer(httpServer);
        httpServer.createContext("/", server);
        httpServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** 短信收件箱: the last SMS code sent to phone and not used yet, as a user reads it (null if none) */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).getUrl());
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), p);
        String path = exchange.getRequestURI().getPath();
        InputStream apk = path.startsWith("/apk/") ? CouponServer.class.getResourceAsStream(path.substring(1)) : null;
        if (apk != null) {
            // the update info's url names a placeholder shipped under apk/ (it is no real package)
            send(exchange, path, 200, "application/vnd.android.package-archive", null, readAll(apk));
            return;
        }
        JSONObject result;
        String cookie;
        byte[] body;
        int code = 200;
        synchronized (this) {
            mCookie = null;
            try {
                result = route(path, p);
            } catch (RuntimeException e) {
                e.printStackTrace();
                result = error("服务器错误");
                code = 500;
            }
            if (result == null) {
                result = error("接口不存在");
                code = 404;
            }
            cookie = mCookie;
            body = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8");
        }
        send(exchange, path, code, "application/json; charset=utf-8", cookie, body);
    }

    private static void send(HttpExchange exchange, String path, int code, String type, String cookie, byte[] body)
            throws IOException {
        System.out.println("[stubserver] " + exchange.getRequestMethod() + " " + path + " " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** @return the answer, or null for an unknown path (404) */
    private JSONObject route(String path, Map<String, String> p) {
        String userId = "" + p.get("user_id");
        JSONObject user = find(mUsers, "user_id", userId);
        switch (path) {
            case "/taobao/getShopList.json":
                return ok(tag(page(search(mGoods, p, "goods_name", "coupons_money", "goods_sales", "cut_money"),
                        num(p.get("start_page"), 0), p), p.get("from_where")));
            case "/taobao/getShopListByTbk.json":
                // start_page is a page number here: page n holds rows [(n-1)*size, n*size); page 0 = page 1
                return ok(tag(page(search(mTaoke, p, "title", "zkFinalPrice", "volume", "tkRate"),
                        Math.max(0, num(p.get("start_page"), 0) - 1) * size(p), p), p.get("from_where")));
            case "/taobao/getShopByGoodsId.json":
                return goodsById(p);
            case "/AppConfig/classes.json":
            case "/AppConfig/taobao/classes_top.json":
                List<JSONObject> classes = new ArrayList<JSONObject>();
                for (JSONObject c : list(mSeed, "classes")) {
                    if (!path.contains("top") || c.getBooleanValue("top")) {
                        classes.add(obj("id", c.getString("id"), "name", c.getString("name"),
                                "icon", IMG + "class/" + c.getString("id") + ".png", "des", c.getString("des")));
                    }
                }
                return ok(page(classes, num(p.get("start_page"), 0), p));
            case "/entrance/config.json":
                return ok(obj("hot_words", mSeed.getString("hot_words")));
            case "/AppConfig/taobao/shareUrl.json":
                return ok(obj("share_url", mSeed.getString("share_url")));
            case "/taobao/countersign.json":
                // 淘口令: a code made from the url, between two ￥
                String model = "￥" + Integer.toString(("" + p.get("url")).hashCode() & 0x7fffffff, 36).toUpperCase() + "￥";
                return ok(obj("tbk_tpwd_create_response", obj("data", obj("model", model))));
            case "/projectadmin/link":
                String longLink = p.get("long_link");
                if (longLink == null || longLink.length() == 0) {
                    return error("链接不能为空");
                }
                if (!mShortLinks.containsKey(longLink)) {
                    mShortLinks.put(longLink, "http://t.shop.example/" + Integer.toString(1296 + mShortLinks.size(), 36));
                }
                return ok(obj("short_link", mShortLinks.get(longLink)));
            case "/taobao/shopCouponInvalid.json":
            case "/statistics/taobaoUserActionStatistic.json":
                p.put("path", path);
                mReports.add(p);
                return ok(null);
            case "/taobao/shopRebateUserBind.json":
                return user == null ? error("用户不存在") : tradeBind(user, p);
            case "/taobao/shopUserLogin.json":
                return login(p);
            case "/taobao/shopUserUpd.json":
                if (user == null) {
                    return error("用户不存在");
                }
                for (String key : new String[]{"name", "icon_url"}) {
                    if (p.get(key) != null && p.get(key).length() > 0) {
                        user.put(key, p.get(key));
                    }
                }
                return ok(user);
            case "/taobao/obtainGet.json":
                if (!("" + p.get("phone")).matches("1\\d{10}")) {
                    return error("手机号格式不正确");
                }
                String smsCode = String.format("%06d", mRandom.nextInt(1000000));
                mSmsCodes.put(p.get("phone"), smsCode);
                System.out.println("[stubserver] SMS code for " + p.get("phone") + ": " + smsCode);
                return ok(obj("code", smsCode));
            case "/taobao/shopUserPhone.json":
                // method=changephone replaces the bound phone the same way
                if (user == null) {
                    return error("用户不存在");
                } else if (!("" + p.get("phone")).matches("1\\d{10}")) {
                    return error("手机号格式不正确");
                } else if (p.get("obtain") == null || !p.get("obtain").equals(mSmsCodes.get(p.get("phone")))) {
                    return error("验证码错误");
                }
                mSmsCodes.remove(p.get("phone"));
                user.put("phone", p.get("phone"));
                return ok(obj("phone", p.get("phone")));
            case "/taobao/userFriend.json":
                if ("friendList".equals(p.get("method"))) {
                    List<JSONObject> friends = new ArrayList<JSONObject>();
                    for (JSONObject f : newestFirst(where(mFriends, "inviter_id", userId))) {
                        JSONObject friend = find(mUsers, "user_id", f.getString("user_id"));
                        friends.add(obj("friend_name", friend.getString("name"), "create_time", f.getString("create_time"),
                                "friend_icon", friend.getString("icon_url")));
                    }
                    return ok(page(friends, num(p.get("start_page"), 0), p));
                }
                return user == null ? error("用户不存在") : addFriend(user, ("" + p.get("code")).trim());
            case "/taobao/shopRebateAdd.json":
                return user == null ? error("用户不存在") : applyRebate(user, ("" + p.get("order_num")).trim());
            case "/taobao/shopRebateGet.json":
                return ok(page(newestFirst(where(where(mRebates, "user_id", userId), "order_status", p.get("order_status"))),
                        num(p.get("start_page"), 0), p));
            case "/taobao/shopRebateDel.json":
                for (JSONObject r : where(mRebates, "user_id", userId)) {
                    if (r.getString("order_num").equals(p.get("order_num"))) {
                        mRebates.remove(r);
                        return ok(null);
                    }
                }
                return error("订单不存在");
            case "/taobao/shopIncomeMoneyGet.json":
                return ok(incomes(userId).isEmpty() ? null : incomes(userId));
            case "/taobao/shopIncomeGet.json":
                return ok(page(where(incomes(userId), "type", p.get("type")), num(p.get("start_page"), 0), p));
            case "/taobao/shopShare.json":
                List<JSONObject> shares = where(where(mShares, "user_id", userId), "order_from", p.get("order_from"));
                if ("select".equals(p.get("method"))) {
                    List<JSONObject> rows = where(shares, "status", p.get("status"));
                    sort(rows, "create_time", true);
                    return ok(page(rows, num(p.get("start_page"), 0), p));
                }
                // getShareMoneyAndNum: money of the arrived orders, number of orders, number of invited friends
                double money = 0;
                for (JSONObject s : where(shares, "status", "1")) {
                    money += s.getDoubleValue("share_money");
                }
                return ok(obj("share_money", round(money), "num", shares.size(),
                        "frined_num", where(mFriends, "inviter_id", userId).size()));
            case "/LafengOrderReturn/getAllShop.json":
                List<JSONObject> products = new ArrayList<JSONObject>();
                for (JSONObject product : mProducts) {
                    products.add(obj("id", product.getString("id"), "type", product.getString("type"),
                            "name", product.getString("name"), "image", product.getString("image")));
                }
                return ok(page(products, num(p.get("startPage"), 0), p));
            case "/LafengOrderReturn/getProductById.json":
                JSONObject product = find(mProducts, "id", p.get("productId"));
                return product == null ? error("商品不存在") : ok(product);
            case "/LafengOrderReturn/taoBaoOrderAdd.json":
            case "/LafengOrderReturn/addOrderForm.json":
                return user == null ? error("用户不存在") : exchangeOrder(user, p);
            case "/LafengOrderReturn/getOrderForm.json":
                return user == null ? error("用户不存在")
                        : ok(page(newestFirst(where(mExchanges, "user_id", userId)), num(p.get("startPage"), 0), p));
            case "/money/moneyGetApk.json":
                return ok(mSeed.getJSONObject("update"));
            case "/entrance/getEntrance.json":
                return entrances("" + p.get("id"));
            case "/AppConfig/taobao/customer_service.json":
                return obj("status", "ok", "config", mSeed.getJSONObject("customer_service"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- goods

    /** One goods per variant of each seed template: name = variant + name, price = price + i * step. */
    private void makeGoods() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // the app parses start_time/end_time with "yyyy-MM-ddHH:mm:ss.0" (AliWebActivity, ShopDetailChatRow)
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.0");
        String start = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 30);
        String end = format.format(day.getTime());
        List<JSONObject> templates = list(mSeed, "goods");
        for (int t = 0; t < templates.size(); t++) {
            JSONObject tpl = templates.get(t);
            JSONArray variants = tpl.getJSONArray("variants");
            for (int i = 0; i < variants.size(); i++) {
                int n = mGoods.size() + 1;
                String goodsId = String.valueOf(520000000000L + n * 7919L);
                String couponId = "q" + goodsId;
                double price = tpl.getDoubleValue("price") + i * tpl.getIntValue("step");
                int cut = tpl.getIntValue("cut");
                int sales = tpl.getIntValue("sales") * (10 - i) / 10;
                double commission = round((price - cut) * tpl.getDoubleValue("rate"));
                boolean tmall = tpl.getBooleanValue("tmall");
                int share = tpl.getIntValue("share");
                mGoods.add(obj("id", "" + n, "goods_id", goodsId, "goods_name", variants.getString(i) + tpl.getString("name"),
                        "goods_image", IMG + "goods/" + goodsId + ".jpg", "goods_price", price,
                        "coupons_money", round(price - cut), "cut_money", cut,
                        "coupons_denomination", "满" + cut * 3 + "元减" + cut + "元", "coupons_id", couponId,
                        "coupons_link", "https://coupon.shop.example/detail?coupon=" + couponId + "&item=" + goodsId,
                        "coupons_num", 10000, "coupons_residual", Math.max(0, 10000 - sales / 3),
                        "goods_insales", sales, "goods_sales", sales,
                        "goods_link", "https://item.shop.example/item.htm?id=" + goodsId,
                        "goods_info_url", "https://item.shop.example/detail.htm?id=" + goodsId,
                        // no '&' in it: the app puts it unencoded into the countersign query
                        "promote_links", "https://s.shop.example/p/" + goodsId + "-" + couponId,
                        "commission", commission, "income_ratio", round(tpl.getDoubleValue("rate") * 100),
                        "rebate_money", round(commission / 2), "need_share", share,
                        "share_money", share == 1 ? round(commission * 0.3) : 0.0,
                        "shop_id", "" + (300001 + t), "shop_name", tpl.getString("shop"), "shop_wang", tpl.getString("shop"),
                        "shop_type", tmall ? "天猫" : "淘宝", "goods_type", tmall ? "1" : "0",
                        "start_time", start, "end_time", end, "from_where", "", "classify_id", tpl.getString("classes")));
            }
        }
    }

    /**
     * Filters by classify_id (rows that have one), word (in nameKey, any case) and price_above /
     * price_below (on priceKey), then sorts by sort; no sort keeps the seed order.
     */
    private static List<JSONObject> search(List<JSONObject> all, Map<String, String> p, String nameKey,
                                           String priceKey, String salesKey, String couponKey) {
        String word = p.get("word") == null ? "" : p.get("word").trim().toLowerCase();
        String classId = "," + p.get("classify_id") + ",";
        double above = dbl(p.get("price_above"), -1);
        double below = dbl(p.get("price_below"), -1);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject g : all) {
            double price = dbl(g.getString(priceKey), 0);
            if (g.getString(nameKey).toLowerCase().contains(word) && (above < 0 || price >= above)
                    && (below < 0 || price <= below) && (p.get("classify_id") == null || p.get("classify_id").length() == 0
                    || !g.containsKey("classify_id") || ("," + g.getString("classify_id") + ",").contains(classId))) {
                out.add(g);
            }
        }
        String sort = "" + p.get("sort");
        if (sort.equals("sale") || sort.equals("highpricecoupon")) {
            sort(out, sort.equals("sale") ? salesKey : couponKey, true);
        } else if (sort.equals("lowgoodprice") || sort.equals("highgoodprice")) {
            sort(out, priceKey, sort.equals("highgoodprice"));
        }
        return out;
    }

    /** The coupon goods, else the taoke item with the keys of SearchTaoKeBean, else null */
    private JSONObject goodsById(Map<String, String> p) {
        JSONObject goods = find(mGoods, "goods_id", p.get("goods_id"));
        if (goods != null) {
            return ok(tag(Collections.singletonList(goods), p.get("from_where")).get(0));
        }
        JSONObject t = find(mTaoke, "numIid", p.get("goods_id"));
        return ok(t == null ? null : obj("price", t.getString("zkFinalPrice"), "openId", t.getString("numIid"),
                "picUrl", t.getString("pictUrl"), "title", t.getString("title"), "tkRate", t.getString("tkRate"),
                "share_money", t.getDoubleValue("share_money"), "from_where", p.get("from_where") == null ? "" : p.get("from_where"),
                "istk", true, "mall", t.getIntValue("userType") == 1, "need_share", 0));
    }

    // ---------------------------------------------------------------- account

    private static JSONObject user(JSONObject from) {
        JSONObject u = new JSONObject(true);
        for (String key : USER_KEYS) {
            u.put(key, from.get(key) != null ? from.get(key) : "sex".equals(key) ? (Object) 0 : "");
        }
        return u;
    }

    /** taobao_id: that user, made on the first login; else user_id: that user */
    private JSONObject login(Map<String, String> p) {
        String taobaoId = p.get("taobao_id");
        JSONObject user;
        if (taobaoId != null && taobaoId.length() > 0) {
            user = find(mUsers, "taobao_id", taobaoId);
            if (user == null) {
                String userId = "" + mNextUserId++;
                user = user(obj("user_id", userId, "taobao_id", taobaoId,
                        "name", "淘宝用户" + taobaoId.substring(Math.max(0, taobaoId.length() - 4)),
                        "icon_url", "https://img.coupon-app.example/avatar/default.png", "create_time", now(),
                        "easemob_password", "im" + Integer.toString((taobaoId + userId).hashCode() & 0xffffff, 36)));
                mUsers.add(user);
            }
        } else {
            user = find(mUsers, "user_id", p.get("user_id"));
        }
        if (user == null) {
            return error("用户不存在");
        }
        mCookie = "coupon_uid=" + user.getString("user_id") + "; Path=/";
        return ok(user);
    }

    /** method=friendAdd: the user binds another user's invitation_code, once, and gets the reward */
    private JSONObject addFriend(JSONObject user, String code) {
        JSONObject inviter = null;
        for (JSONObject u : mUsers) {
            if (code.length() > 0 && u.getString("invitation_code").equalsIgnoreCase(code)) {
                inviter = u;
            }
        }
        if (inviter == null) {
            return error("邀请码不存在");
        } else if (inviter == user) {
            return error("不能绑定自己的邀请码");
        } else if (user.getString("friend_code").length() > 0) {
            return error("已经绑定过邀请码");
        }
        double money = mSeed.getDoubleValue("invite_reward");
        user.put("friend_code", inviter.getString("invitation_code"));
        mFriends.add(obj("inviter_id", inviter.getString("user_id"), "user_id", user.getString("user_id"),
                "create_time", now(), "friend_money", money));
        return ok(obj("friend_money", money));
    }

    // ---------------------------------------------------------------- rebate orders

    /** A rebate record with every key the app reads (a waiting self-applied order); the keys of from win */
    private JSONObject rebate(JSONObject from) {
        JSONObject user = find(mUsers, "user_id", from.getString("user_id"));
        String orderNum = from.getString("order_num");
        String time = from.getString("create_time") != null ? from.getString("create_time") : now();
        JSONObject r = obj("id", 0, "user_id", from.getString("user_id"), "order_num", orderNum,
                "app_key", APP_KEY, "pub_app_key", APP_KEY, "icon_url", IMG,
                "buyer_id", user == null ? "" : user.getString("taobao_id"), "goods_name", "", "goods_price", 0.0,
                "create_time", time, "update_time", time, "failure_info", "", "from_where", "", "is_show", 1,
                "msg_id", "", "order_status", 2, "status", 0, "rebate_money", 0.0, "is_true", 0);
        JSONArray infos = new JSONArray();
        List<JSONObject> subs = list(from, "auction_infos");
        for (int i = 0; i < subs.size(); i++) {
            JSONObject goods = find(mGoods, "goods_name", subs.get(i).getString("auction_title"));
            String goodsId = goods == null ? "" : goods.getString("goods_id");
            JSONObject sub = obj("detail_order_id", orderNum + (i + 1), "auction_id", goodsId,
                    "auction_pict_url", goods == null ? "bao/" + orderNum + ".jpg" : "goods/" + goodsId + ".jpg");
            sub.putAll(subs.get(i));
            infos.add(sub);
        }
        r.putAll(from);
        r.put("auction_infos", infos);
        return r;
    }

    private JSONObject store(JSONObject rebate) {
        rebate.put("id", mNextRebateId++);
        mRebates.add(rebate);
        return rebate;
    }

    /** A new order number: a waiting order; a malformed one: data.status 2 with failure_info, not kept */
    private JSONObject applyRebate(JSONObject user, String orderNum) {
        if (!orderNum.matches("\\d{10,20}")) {
            return ok(rebate(obj("user_id", user.getString("user_id"), "order_num", orderNum, "status", 2,
                    "failure_info", "订单号格式不正确，请输入10-20位数字的淘宝订单号")));
        } else if (find(mRebates, "order_num", orderNum) != null) {
            return error("该订单已经申请过返利");
        }
        return ok(store(rebate(obj("user_id", user.getString("user_id"), "order_num", orderNum))));
    }

    /** 下单后绑定: order_num is a list like "[123, 456]"; each new number becomes the user's rebate order */
    private JSONObject tradeBind(JSONObject user, Map<String, String> p) {
        List<JSONObject> bound = new ArrayList<JSONObject>();
        for (String orderNum : ("" + p.get("order_num")).replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (orderNum.matches("\\d{10,20}") && find(mRebates, "order_num", orderNum) == null) {
                bound.add(store(rebate(obj("user_id", user.getString("user_id"), "order_num", orderNum,
                        "from_where", p.get("from_where") == null ? "" : p.get("from_where")))));
            }
        }
        return ok(bound);
    }

    // ---------------------------------------------------------------- income, exchange

    /**
     * The user's income rows {type, money, create_time}, newest first: done rebate orders (10), the
     * invite reward and arrived share orders (20), exchanges that did not fail (30, negative).
     */
    private List<JSONObject> incomes(String userId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : where(where(mRebates, "user_id", userId), "order_status", "6")) {
            out.add(income(10, r.getDoubleValue("rebate_money"), r.getString("update_time")));
        }
        for (JSONObject f : where(mFriends, "user_id", userId)) {
            out.add(income(20, f.getDoubleValue("friend_money"), f.getString("create_time")));
        }
        for (JSONObject s : where(where(mShares, "user_id", userId), "status", "1")) {
            out.add(income(20, s.getDoubleValue("share_money"), s.getString("create_time")));
        }
        for (JSONObject e : where(mExchanges, "user_id", userId)) {
            if (!"兑换失败".equals(e.getString("status"))) {
                out.add(income(30, -value(e), e.getString("order_time")));
            }
        }
        sort(out, "create_time", true);
        return out;
    }

    private static JSONObject income(int type, double money, String time) {
        return obj("type", type, "money", round(money), "create_time", time.endsWith(".0") ? time : time + ".0");
    }

    /** An exchange order (the keys of ExchangeDetailBean, plus user_id); price = pay_price of one piece */
    private static JSONObject exchange(String userId, JSONObject product, JSONObject option, String account, int num,
                                       String time) {
        return obj("user_id", userId, "type", product.getString("type"), "status", "审核中", "order_time", time,
                "finish_time", "", "fail_reason", "", "product_format", option.getString("name"),
                "address", account == null ? "" : account, "order_name", product.getString("name"), "desc", "",
                "price", option.getString("pay_price"), "number", "" + num, "img_url", product.getString("image"));
    }

    private static double value(JSONObject exchange) {
        return round(dbl(exchange.getString("price"), 0) * num(exchange.getString("number"), 0));
    }

    /** product_id, product_formatId, number (the account) or address_id, num: paid from the balance */
    private JSONObject exchangeOrder(JSONObject user, Map<String, String> p) {
        JSONObject product = find(mProducts, "id", p.get("product_id"));
        JSONObject option = product == null ? null : find(list(product, "format_list"), "id", p.get("product_formatId"));
        if (option == null) {
            return error("商品不存在");
        }
        String userId = user.getString("user_id");
        JSONObject order = exchange(userId, product, option, p.get("number") != null ? p.get("number") : p.get("address_id"),
                num(p.get("num"), 1), now());
        double balance = 0;
        for (JSONObject income : incomes(userId)) {
            balance += income.getDoubleValue("money");
        }
        if (round(balance) < value(order)) {
            return error("余额不足");
        }
        mExchanges.add(order);
        return ok(obj("value", value(order)));
    }

    /**
     * Entries {id, text, image (the seed's if it has one), intent (JSON text in ActicityChatRow.createIntent's form: package, class, action, data, extra)} of one list:
     * 6 home banner, 8 entrance_homegrid, 32 rebate strip, 10 entrance_id_10, 5 entrance_homebutton, 7 old home grid.
     */
    private JSONObject entrances(String listId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<JSONObject> entries = list(mSeed.getJSONObject("entrances"), listId);
        for (int i = 0; i < entries.size(); i++) {
            String id = listId + "0" + (i + 1);
            out.add(obj("id", id, "text", entries.get(i).getString("text"),
                    "image", entries.get(i).containsKey("image") ? entries.get(i).getString("image")
                            : "https://img.coupon-app.example/entrance/" + id + "_640x240.png",
                    "intent", entries.get(i).getJSONObject("intent").toJSONString()));
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(Object data) {
        return obj("status", "ok", "data", data, "message", "");
    }

    private static JSONObject error(String message) {
        return obj("status", "error", "message", message);
    }

    /** An ordered object from key, value, key, value... */
    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray array = o.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** The first row whose key, as text, equals value */
    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        List<JSONObject> found = where(rows, key, value == null ? "" : value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The rows whose key, as text, equals value; all rows when value is null (no such param) */
    private static List<JSONObject> where(List<JSONObject> rows, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (value == null || value.equals(row.getString(key))) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** Rows [offset, offset + size), size from the param size (default 10) */
    private static List<JSONObject> page(List<JSONObject> rows, int offset, Map<String, String> p) {
        int from = Math.min(Math.max(0, offset), rows.size());
        return rows.subList(from, Math.min(from + size(p), rows.size()));
    }

    private static int size(Map<String, String> p) {
        return num(p.get("size"), 10);
    }

    /** Copies of the rows, each tagged with the caller's from_where */
    private static List<JSONObject> tag(List<JSONObject> rows, String fromWhere) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            JSONObject copy = (JSONObject) row.clone();
            copy.put("from_where", fromWhere == null ? "" : fromWhere);
            out.add(copy);
        }
        return out;
    }

    /** Stable sort on a number (or numeric text) key, or on a time text key */
    private static void sort(List<JSONObject> rows, final String key, final boolean desc) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.getString(key);
                String y = b.getString(key);
                int c = key.endsWith("time") ? x.compareTo(y) : Double.compare(dbl(x, 0), dbl(y, 0));
                return desc ? -c : c;
            }
        });
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double dbl(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** key=value parts split on '&', each decoded once as UTF-8 (kept raw when it does not decode) */
    private static void parse(String query, Map<String, String> into) {
        for (String part : query == null ? new String[0] : query.split("&")) {
            int eq = part.indexOf('=');
            if (part.length() > 0) {
                into.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
