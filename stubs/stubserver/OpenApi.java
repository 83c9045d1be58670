/*
 * Stand-in for the app's open API (the host behind AppConfig.apiBaseUrl that engine/core/ApiRequest,
 * engine/NetworkRequest and the upload tasks call): one handler per path, answering
 * {"respcd":"0000","resperr":"","data":{...}} in the shapes the parsers in apis/json, apis/stats,
 * function/** and com/cyrabex/** read, computed from the Store (the trades the pay server took,
 * settlements from them, members, member-card trades, SMS, templates, notices, the shop page).
 *
 * The session is the "sessionid" cookie that /manage/login set; a request without a known cookie
 * is served for the merchant that logged in last (the stand-in serves one device) and gets that
 * session's cookie back. Without any login the reply is respcd 2100.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Call;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;

final class OpenApi {

    /** Columns of a trade row in tradelist / tradeinfo; cardexpire is the card's last day. */
    private static final String[] TRADE_HEAD = { "syssn", "busicd", "txamt", "txdtm", "sysdtm",
        "clisn", "cardcd", "issuerbank", "cardexpire", "mchntnm", "chnlsn", "chnltm", "respcd",
        "resperr", "cancel", "authid", "terminalid", "note" };

    private static final String[] MEMBER_HEAD = { "id", "name", "mobile", "sex", "birthday",
        "note", "iscard", "card_balance", "small_photo_url", "big_photo_url", "trade_total_amt",
        "trade_total_cnt" };

    /** Busicd codes whose money reaches the merchant's settlement. */
    private static final String SETTLED = "000000,033000,800101,800201,800208";

    private final Store store;

    OpenApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> open) {
        open.put("/s/install", this::install);
        open.put("/app/v1/token", this::token);
        open.put("/app/v1/bind", this::bind);
        open.put("/app/v1/log", this::log);
        open.put("/1/classes/certificate", this::certificate);
        open.put("/app/v2/applist", this::appList);
        open.put("/app/v1/notice/list", this::noticeList);
        open.put("/app/v1/notice/latest", this::noticeLatest);
        open.put("/trade/v1/tradelist", this::tradeList);
        open.put("/trade/v1/tradeinfo", this::tradeInfo);
        open.put("/trade/v1/sendreceipt", this::sendReceipt);
        open.put("/merchant/v1/settleinfo", this::settleInfo);
        open.put("/merchant/v1/risk_settleinfo", this::riskSettleInfo);
        open.put("/merchant/v1/risktempraryadapt", this::quotaRequest);
        open.put("/shop/v1/get_info", this::shopInfo);
        open.put("/shop/v1/set_info", this::setShopInfo);
        open.put("/shop/v1/service_status", this::serviceStatus);
        open.put("/shop/v1/comment/summary", this::commentSummary);
        open.put("/shop/v1/list_photo", this::listPhotos);
        open.put("/shop/v1/upload_photo", this::uploadPhoto);
        open.put("/util/v1/uploadfile", this::uploadFile);
        open.put("/membercard/v2/member/list", this::memberList);
        open.put("/membercard/v2/member/info", this::memberInfo);
        open.put("/membercard/v2/member/status", this::memberStatus);
        open.put("/membercard/v2/member/birthlist", this::birthList);
        open.put("/membercard/v2/member/add", this::addMember);
        open.put("/membercard/v2/member/update", this::updateMember);
        open.put("/membercard/v2/trade/add", this::addMemberTrade);
        open.put("/membercard/v2/trade/list", this::memberTradeList);
        open.put("/membercard/v2/recharge/add", this::recharge);
        open.put("/membercard/v2/sms/add", this::sendSms);
        open.put("/membercard/v2/sms/list", this::smsList);
        open.put("/membercard/v2/template/add", this::addTemplate);
        open.put("/membercard/v2/template/list", this::templateList);
        open.put("/membercard/v2/template/deltemp", this::deleteTemplates);
        open.put("/1/files/", this::putFile);
        open.put("/files/", this::file);
        open.put("/icon/", this::icon);
    }

    // ================================================================ app

    /** Install statistics: k = md5(server date + "_qfpos"); plain "OK" when it checks out. */
    private Object install(Call c) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        for (int i = 0; i < 3; i++) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            if (Store.md5(date + "_qfpos").equals(c.get("k").toLowerCase())) {
                Integer n = store.installs.get(c.get("app"));
                store.installs.put(c.get("app"), n == null ? 1 : n + 1);
                return "OK";
            }
            day.add(Calendar.DATE, 1);
        }
        return "INVALID";
    }

    /** Push access token of the session's merchant; renew=1 issues a new one. */
    private Object token(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        if (m.pushToken == null || c.get("renew").equals("1")) {
            store.pushTokens.remove(m.pushToken);
            m.pushToken = Store.hex(store.randomBytes(16)).toLowerCase();
            store.pushTokens.put(m.pushToken, m.userId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_token", m.pushToken);
        data.addProperty("expires_in", "2592000");
        return ok(data);
    }

    /** Binds the push channel (buid, bcid) to the merchant. */
    private Object bind(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        if (!c.has("buid") || !c.has("bcid")) {
            return error("1301", "缺少推送标识");
        }
        m.pushBinding.putAll(c.params);
        return ok(new JsonObject());
    }

    /** Uploaded event log lines, kept per merchant. */
    private Object log(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        if (!c.has("json")) {
            return error("1302", "日志为空");
        }
        m.logs.add(c.get("json"));
        return ok(new JsonObject());
    }

    /**
     * A stored record of the signed-slip form (certificatePic names a file put by /1/files/);
     * answers its objectId at the top level, as the form's parser reads it.
     */
    private Object certificate(Call c) {
        if (!store.files.containsKey(c.get("certificatePic"))) {
            return new Reply(400, "application/json; charset=utf-8",
                    "{\"code\":404,\"error\":\"certificatePic not found\"}".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> record = new LinkedHashMap<String, String>(c.params);
        record.put("objectId", store.newId());
        record.put("createdAt", Store.now());
        store.records.add(record);
        JsonObject o = reply("0000", "");
        o.addProperty("objectId", record.get("objectId"));
        o.addProperty("createdAt", record.get("createdAt"));
        return o;
    }

    /** POST /1/files/<name>: the raw picture; answers the stored name and its URL. */
    private Object putFile(Call c) {
        if (c.body.length == 0) {
            return new Reply(400, "application/json; charset=utf-8",
                    "{\"code\":400,\"error\":\"empty file\"}".getBytes(StandardCharsets.UTF_8));
        }
        String name = store.newId() + "-" + c.path.substring("/1/files/".length());
        store.files.put(name, c.body);
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("url", c.base + "/files/" + name);
        return o;
    }

    /** Home grid (the store's in-app actions and web pages), payment methods and the session merchant's options. */
    private Object appList(Call c) {
        JsonArray main = new JsonArray();
        for (int i = 0; i < store.apps.size(); i++) {
            Map<String, String> app = store.apps.get(i);
            String icon = app.get("type").equals("1") ? app.get("link") : "WEB" + i;
            JsonObject o = toJson(app);
            o.addProperty("imgurl", c.base + "/icon/" + icon + ".png");
            o.addProperty("state", "0");
            o.addProperty("ts", "0");
            main.add(o);
        }
        JsonArray payment = new JsonArray();
        JsonObject ali = new JsonObject();
        ali.addProperty("link", "PAY_ALIQRCODE");
        ali.addProperty("title", "支付宝扫码");
        ali.addProperty("extra", "{\"display\":\"1\",\"title\":\"支付宝扫码收款\"}");
        payment.add(ali);
        JsonObject data = new JsonObject();
        data.add("main", main);
        data.add("header", new JsonArray());
        data.add("payment", payment);
        JsonArray options = new JsonArray();
        Store.Merchant m = merchant(c);
        if (m != null) {
            for (JsonObject option : m.options) {
                options.add(option);
            }
        }
        data.add("merchant", options);
        return ok(data);
    }

    /** Notices, newest first, one page (start is 1-based). */
    private Object noticeList(Call c) {
        List<Map<String, String>> all = new ArrayList<Map<String, String>>(store.notices);
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (Map<String, String> n : page(all, c)) {
            list.add(toJson(n));
        }
        JsonObject o = reply("0000", "");
        o.add("data", list);
        return o;
    }

    /**
     * The newest notice. A "0000" reply always carries one (the app reads it unchecked), so with
     * none the reply is 1303.
     */
    private Object noticeLatest(Call c) {
        if (store.notices.isEmpty()) {
            return error("1303", "暂无通知");
        }
        return ok(toJson(store.notices.get(store.notices.size() - 1)));
    }

    // ================================================================ trades

    /**
     * The session merchant's trades: busicd filter (comma list), allresp=1 keeps failed ones,
     * shortcard filters on the card's last digits, order (e.g. "cancel,busicd,-sysdtm"), start
     * (1-based) and len; stat=1 adds today's totals; settle_date is the next settlement day.
     */
    private Object tradeList(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        List<Store.Trade> found = new ArrayList<Store.Trade>();
        for (Store.Trade t : store.trades) {
            if (!t.userId.equals(m.userId)) {
                continue;
            }
            if (c.has("busicd") && !("," + c.get("busicd") + ",").contains("," + t.busicd + ",")) {
                continue;
            }
            if (!c.get("allresp").equals("1") && !t.respcd.equals("0000")) {
                continue;
            }
            if (c.has("shortcard") && !t.pan.endsWith(c.get("shortcard"))) {
                continue;
            }
            // 已完成的预授权按它的完成交易（033000）列出
            Store.Trade shown = t.busicd.equals("032000") && t.completed ? completion(t) : t;
            if (!found.contains(shown)) {
                found.add(shown);
            }
        }
        sortTrades(found, c.has("order") ? c.get("order") : "-sysdtm");
        JsonObject data = new JsonObject();
        data.add("tradelist", table(TRADE_HEAD, tradeRows(m, page(found, c))));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        data.addProperty("settle_date", new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()));
        if (c.get("stat").equals("1")) {
            long sum = 0;
            int count = 0;
            for (Store.Trade t : store.trades) {
                if (t.userId.equals(m.userId) && t.busicd.equals("000000") && t.respcd.equals("0000")
                        && t.cancel.equals("0") && Store.day(t.sysdtm).equals(Store.today())) {
                    sum += t.amount;
                    count++;
                }
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("txamtsum", String.valueOf(sum));
            pay.addProperty("txcnt", String.valueOf(count));
            JsonObject stat = new JsonObject();
            stat.add("000000", pay);
            data.add("todaystat", stat);
        }
        return ok(data);
    }

    /** One trade by syssn, or by clisn and the day of txdtm; an empty body when unknown. */
    private Object tradeInfo(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        Store.Trade t = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (t == null && c.has("clisn")) {
            t = store.tradeByClient(m.userId, c.get("clisn"), c.get("txdtm"), null);
        }
        List<Store.Trade> one = new ArrayList<Store.Trade>();
        if (t != null) {
            one.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("tradeinfo", table(TRADE_HEAD, tradeRows(m, one)));
        return ok(data);
    }

    /** The standing completion (033000) of a completed pre-authorization. */
    private Store.Trade completion(Store.Trade auth) {
        for (Store.Trade t : store.trades) {
            if (t.busicd.equals("033000") && auth.syssn.equals(t.origSyssn)
                    && t.cancel.equals("0")) {
                return t;
            }
        }
        return auth;
    }

    /** Sends the receipt of a trade to a phone number (kept with the trade). */
    private Object sendReceipt(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        Store.Trade t = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (t == null) {
            return error("1025", "交易不存在");
        }
        if (!c.get("contact").matches("1[0-9]{10}")) {
            return error("1401", "手机号码格式不正确");
        }
        t.contact = c.get("contact");
        m.receipts.add(t.syssn + "," + t.contact + "," + Store.now());
        return ok(new JsonObject());
    }

    // ================================================================ settlement

    /** One record per day with settled trades: the day's amount less fees, paid out next day. */
    private Object settleInfo(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        JsonObject data = new JsonObject();
        data.add("records", settlements(m));
        return ok(data);
    }

    /** Fees, limits with this month's remaining credit-card amount, and the latest settlement. */
    private Object riskSettleInfo(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        String month = Store.today().substring(0, 7);
        long creditUsed = 0;
        for (Store.Trade t : store.trades) {
            if (t.userId.equals(m.userId) && t.respcd.equals("0000") && t.cancel.equals("0")
                    && Store.isCreditCard(t.pan) && Store.day(t.sysdtm).startsWith(month)
                    && SETTLED.contains(t.busicd)) {
                creditUsed += t.amount;
            }
        }
        JsonObject risk = new JsonObject();
        risk.addProperty("amt_per_credit", String.valueOf(m.creditPerTrade));
        risk.addProperty("month_credit_amt", String.valueOf(m.monthCredit));
        risk.addProperty("amt_per_debit", String.valueOf(m.debitPerTrade));
        risk.addProperty("month_credit_remain_amt",
                String.valueOf(Math.max(0, m.monthCredit - creditUsed)));
        JsonObject data = new JsonObject();
        data.addProperty("creditmaxfee", String.valueOf(m.creditMaxFee));
        data.addProperty("maxfee", String.valueOf(m.maxFee));
        data.addProperty("creditratio", ratio(m.creditFeeRatio));
        data.addProperty("feeratio", ratio(m.feeRatio));
        data.add("risk_data", risk);
        JsonArray records = settlements(m);
        data.add("settle_data", records.size() > 0 ? records.get(0) : new JsonObject());
        return ok(data);
    }

    /** A request for a temporary higher limit, kept for review. */
    private Object quotaRequest(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        if (Store.cents(c.get("limit")) <= 0 || !c.has("goodsname")) {
            return error("1402", "请填写商品名称和额度");
        }
        Map<String, String> request = new LinkedHashMap<String, String>(c.params);
        request.put("status", "待审核");
        request.put("create_time", Store.now());
        m.quotaRequests.add(request);
        return ok(new JsonObject());
    }

    // ================================================================ shop

    private static final String[] SHOP_FIELDS = { "mobile", "address", "shop_hours", "notice",
        "intro", "province", "city", "create_time", "member_notice", "keyword", "outno",
        "longitude", "latitude" };

    private Object shopInfo(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        JsonObject shop = new JsonObject();
        shop.addProperty("userid", m.userId);
        for (String field : new String[] { "mobile", "province", "city", "address", "keyword",
            "notice", "outno", "bgimg", "avatar", "shop_hours", "intro", "status", "create_time",
            "update_time", "longitude", "member_notice", "latitude" }) {
            shop.addProperty(field, m.shop.has(field) ? m.shop.get(field).getAsString() : "");
        }
        shop.add("links", m.shop.has("links") ? m.shop.get("links") : new JsonArray());
        JsonObject data = new JsonObject();
        data.add("shopinfo", shop);
        return ok(data);
    }

    /** Saves the fields sent; links come as "[{"name":"url"}]". The page counts as opened. */
    private Object setShopInfo(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        for (String field : SHOP_FIELDS) {
            if (c.params.containsKey(field)) {
                m.shop.addProperty(field, c.get(field));
            }
        }
        if (c.has("links")) {
            try {
                JsonElement links = JsonParser.parseString(c.get("links"));
                m.shop.add("links", links.isJsonArray() ? links : new JsonArray());
            } catch (RuntimeException e) {
                return error("1403", "链接格式不正确");
            }
        }
        m.shop.addProperty("status", "1");
        m.shop.addProperty("update_time", Store.now());
        return ok(new JsonObject());
    }

    private Object serviceStatus(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", Integer.parseInt(m.shop.get("status").getAsString()));
        return ok(data);
    }

    /** Star counts and average of the shop's comments (none are made through the app). */
    private Object commentSummary(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        int[] stars = new int[6];
        int total = 0;
        int sum = 0;
        for (int star : m.comments) {
            stars[star]++;
            total++;
            sum += star;
        }
        JsonObject data = new JsonObject();
        for (int i = 1; i <= 5; i++) {
            data.addProperty("star" + i, String.valueOf(stars[i]));
        }
        data.addProperty("average", total == 0 ? "0" : String.format("%.1f", sum / (double) total));
        data.addProperty("total", String.valueOf(total));
        data.addProperty("pageviews", String.valueOf(m.pageViews));
        return ok(data);
    }

    private Object listPhotos(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        JsonArray photos = new JsonArray();
        for (JsonObject p : m.photos) {
            photos.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("photos", photos);
        data.addProperty("userid", Integer.parseInt(m.userId));
        data.addProperty("status", Integer.parseInt(m.shop.get("status").getAsString()));
        return ok(data);
    }

    /** multipart: file, title, intro → a shop album photo. */
    private Object uploadPhoto(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        String url = saveFile(c, "file");
        if (url == null) {
            return error("1404", "没有上传图片");
        }
        // 相册按缩略图名 small_<名字> 取图：与原图同存一份
        store.files.put("small_" + url.substring(url.lastIndexOf('/') + 1), c.files.get("file"));
        JsonObject photo = new JsonObject();
        photo.addProperty("url", url);
        photo.addProperty("title", c.get("title"));
        photo.addProperty("intro", c.get("intro"));
        photo.addProperty("create_time", Store.now());
        photo.addProperty("userid", Integer.parseInt(m.userId));
        photo.addProperty("status", 1);
        m.photos.add(photo);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        return ok(data);
    }

    /** multipart: one picture; tag "avatar" or "background" puts it on the shop page. */
    private Object uploadFile(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        String url = null;
        for (String name : c.files.keySet()) {
            url = saveFile(c, name);
        }
        if (url == null) {
            return error("1404", "没有上传图片");
        }
        if (c.get("tag").equals("avatar")) {
            m.shop.addProperty("avatar", url);
        } else if (c.get("tag").equals("background")) {
            m.shop.addProperty("bgimg", url);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        return ok(data);
    }

    /** GET /files/<name>: an uploaded file. */
    private Object file(Call c) {
        byte[] data = store.files.get(c.path.substring("/files/".length()));
        if (data == null) {
            return new Reply(404, "text/plain; charset=utf-8", "no file".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "image/jpeg", data);
    }

    /** GET /icon/<code>.png: a plain round placeholder icon for a home grid item. */
    private Object icon(Call c) throws Exception {
        String code = c.path.substring("/icon/".length()).replace(".png", "");
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((code.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        g.fillOval(4, 4, 88, 88);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ================================================================ members

    /** start (1-based), len (0 = all), mobile / name filters. */
    private Object memberList(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        List<Store.Member> found = new ArrayList<Store.Member>();
        for (Store.Member member : store.members) {
            if (member.userId.equals(m.userId)
                    && (!c.has("mobile") || member.mobile.contains(c.get("mobile")))
                    && (!c.has("name") || member.name.contains(c.get("name")))) {
                found.add(member);
            }
        }
        Collections.reverse(found);
        List<String[]> rows = new ArrayList<String[]>();
        for (Store.Member member : page(found, c)) {
            rows.add(memberRow(member));
        }
        JsonObject data = new JsonObject();
        data.add("memberlist", table(MEMBER_HEAD, rows));
        return ok(data);
    }

    private Object memberInfo(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        Store.Member member = findMember(m, c);
        if (member == null) {
            return error("1405", "会员不存在");
        }
        String[] row = memberRow(member);
        JsonObject info = new JsonObject();
        for (int i = 0; i < MEMBER_HEAD.length; i++) {
            info.addProperty(MEMBER_HEAD[i], row[i]);
        }
        info.addProperty("card_trade_cnt", String.valueOf(member.cardTradeCount));
        JsonObject data = new JsonObject();
        data.add("memberinfo", info);
        return ok(data);
    }

    /** Counts over the merchant's members; regulars have two trades or more. */
    private Object memberStatus(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        int total = 0;
        int trades = 0;
        int regular = 0;
        int cards = 0;
        for (Store.Member member : store.members) {
            if (member.userId.equals(m.userId)) {
                total++;
                trades += member.tradeCount;
                regular += member.tradeCount >= 2 ? 1 : 0;
                cards += member.isCard ? 1 : 0;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_customer_count", String.valueOf(total));
        data.addProperty("total_trade_count", String.valueOf(trades));
        data.addProperty("regular_count", String.valueOf(regular));
        data.addProperty("membercard_count", String.valueOf(cards));
        return ok(data);
    }

    /** Members whose birthday (month and day) lies between start and end. */
    private Object birthList(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        String from = monthDay(c.get("start"));
        String to = monthDay(c.get("end"));
        List<String[]> rows = new ArrayList<String[]>();
        for (Store.Member member : store.members) {
            String day = monthDay(member.birthday);
            if (!member.userId.equals(m.userId) || day.equals("")) {
                continue;
            }
            boolean in = from.compareTo(to) <= 0
                    ? day.compareTo(from) >= 0 && day.compareTo(to) <= 0
                    : day.compareTo(from) >= 0 || day.compareTo(to) <= 0;
            if (in) {
                rows.add(new String[] { member.id, member.name, member.mobile, member.birthday });
            }
        }
        JsonObject data = new JsonObject();
        data.add("birth_memberlist", table(new String[] { "id", "name", "mobile", "birthday" }, rows));
        return ok(data);
    }

    /** multipart: mobile, name, sex, birthday, optional photo. One member per mobile. */
    private Object addMember(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        if (!c.get("mobile").matches("1[0-9]{10}")) {
            return error("1401", "手机号码格式不正确");
        }
        if (store.memberByMobile(m.userId, c.get("mobile")) != null) {
            return error("1406", "该手机号已是会员");
        }
        Store.Member member = newMember(m);
        fillMember(c, member);
        JsonObject data = new JsonObject();
        data.addProperty("id", member.id);
        data.addProperty("big_photo_url", member.bigPhoto);
        data.addProperty("small_photo_url", member.smallPhoto);
        return ok(data);
    }

    /** multipart: customer_id plus the fields to change. */
    private Object updateMember(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        Store.Member member = store.member(m.userId, c.get("customer_id"));
        if (member == null) {
            return error("1405", "会员不存在");
        }
        if (c.has("mobile")) {
            Store.Member other = store.memberByMobile(m.userId, c.get("mobile"));
            if (!c.get("mobile").matches("1[0-9]{10}")) {
                return error("1401", "手机号码格式不正确");
            }
            if (other != null && other != member) {
                return error("1406", "该手机号已是会员");
            }
        }
        fillMember(c, member);
        JsonObject data = new JsonObject();
        data.addProperty("id", member.id);
        return ok(data);
    }

    /**
     * A member's purchase (by customer_id, or by mobile: a new customer becomes a member).
     * Method 3 pays from the member's stored card balance.
     */
    private Object addMemberTrade(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        Store.Member member = findMember(m, c);
        if (member == null && c.get("mobile").matches("1[0-9]{10}")) {
            member = newMember(m);
            member.mobile = c.get("mobile");
        }
        if (member == null) {
            return error("1405", "会员不存在");
        }
        long amount = Store.cents(c.get("amount"));
        if (amount <= 0) {
            return error("1013", "金额无效");
        }
        if (c.get("method").equals("3")) {
            if (member.balance < amount) {
                return error("1051", "会员卡余额不足");
            }
            member.balance -= amount;
            member.cardTradeCount++;
        }
        member.tradeCount++;
        member.tradeTotal += amount;
        memberTrade(c, m, member, "1", amount);
        JsonObject data = new JsonObject();
        data.addProperty("card_balance", String.valueOf(member.balance));
        data.addProperty("name", member.name);
        data.addProperty("trade_total_amt", String.valueOf(member.tradeTotal));
        data.addProperty("trade_total_cnt", String.valueOf(member.tradeCount));
        return ok(data);
    }

    /** Tops up the member's stored card. */
    private Object recharge(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        Store.Member member = findMember(m, c);
        if (member == null) {
            return error("1405", "会员不存在");
        }
        long amount = Store.cents(c.get("amount"));
        if (amount <= 0) {
            return error("1013", "金额无效");
        }
        member.balance += amount;
        member.isCard = true;
        memberTrade(c, m, member, "2", amount);
        JsonObject data = new JsonObject();
        data.addProperty("card_balance", String.valueOf(member.balance));
        return ok(data);
    }

    /** type 1 purchases / 2 top-ups of one member, newest first, older than start_time. */
    private Object memberTradeList(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        List<String[]> rows = new ArrayList<String[]>();
        int len = number(c, "len", 10);
        for (int i = store.memberTrades.size() - 1; i >= 0 && (len == 0 || rows.size() < len); i--) {
            Store.MemberTrade t = store.memberTrades.get(i);
            if (t.userId.equals(m.userId) && t.memberId.equals(c.get("customer_id"))
                    && (!c.has("type") || t.type.equals(c.get("type")))
                    && (!c.has("start_time") || t.updateTime.compareTo(c.get("start_time")) < 0)) {
                rows.add(new String[] { t.id, String.valueOf(t.amount), t.method, t.memo, t.syssn,
                    t.type, t.tradeTime, t.updateTime });
            }
        }
        JsonObject data = new JsonObject();
        data.add("tradelist", table(new String[] { "id", "amount", "method", "memo", "syssn",
            "trade_type", "trade_time", "update_time" }, rows));
        return ok(data);
    }

    // ================================================================ SMS

    /** Sends content to each receiver (comma list); one message each off the merchant's quota. */
    private Object sendSms(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        List<String> receivers = new ArrayList<String>();
        for (String r : c.get("receiver").split("[,;]")) {
            if (r.trim().matches("1[0-9]{10}")) {
                receivers.add(r.trim());
            }
        }
        if (receivers.isEmpty() || !c.has("content")) {
            return error("1501", "请填写短信内容和收信人");
        }
        if (receivers.size() > m.smsLeft) {
            return error("1502", "短信余额不足");
        }
        for (String mobile : receivers) {
            Map<String, String> sms = new LinkedHashMap<String, String>();
            sms.put("id", store.newId());
            sms.put("userid", m.userId);
            sms.put("mobile", mobile);
            sms.put("content", c.get("content"));
            sms.put("send_time", Store.now());
            store.sms.add(sms);
        }
        m.smsLeft -= receivers.size();
        JsonObject data = new JsonObject();
        data.addProperty("sms_num", String.valueOf(m.smsLeft));
        return ok(data);
    }

    private Object smsList(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        List<Map<String, String>> mine = owned(store.sms, m);
        Collections.reverse(mine);
        String[] head = { "id", "mobile", "content", "send_time" };
        JsonObject data = new JsonObject();
        data.add("list", table(head, rows(page(mine, c), head)));
        return ok(data);
    }

    private Object addTemplate(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        if (!c.has("content")) { // 标题可空（App 允许不填标题）
            return error("1503", "请填写模板内容");
        }
        Map<String, String> template = new LinkedHashMap<String, String>();
        template.put("id", store.newId());
        template.put("userid", m.userId);
        template.put("title", c.get("title"));
        template.put("content", c.get("content"));
        template.put("tag", "0");
        template.put("createtime", Store.now());
        template.put("modifytime", template.get("createtime"));
        store.templates.add(template);
        JsonObject data = new JsonObject();
        data.addProperty("temp_id", template.get("id"));
        return ok(data);
    }

    /** The merchant's templates, optionally those whose title contains "title". */
    private Object templateList(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> t : owned(store.templates, m)) {
            if (!c.has("title") || t.get("title").contains(c.get("title"))) {
                mine.add(t);
            }
        }
        String[] head = { "id", "title", "content", "tag", "createtime", "modifytime" };
        JsonObject data = new JsonObject();
        data.add("template_list", table(head, rows(mine, head)));
        return ok(data);
    }

    /** tempids: comma list of the merchant's template ids to delete. */
    private Object deleteTemplates(Call c) {
        Store.Merchant m = merchant(c);
        if (m == null) {
            return expired();
        }
        String ids = "," + c.get("tempids") + ",";
        int removed = 0;
        for (Iterator<Map<String, String>> it = store.templates.iterator(); it.hasNext();) {
            Map<String, String> t = it.next();
            if (t.get("userid").equals(m.userId) && ids.contains("," + t.get("id") + ",")) {
                it.remove();
                removed++;
            }
        }
        if (removed == 0) {
            return error("1504", "模板不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("temp_id", c.get("tempids"));
        return ok(data);
    }

    // ================================================================ helpers

    /** The request's merchant: cookie session, else the last login; sets the session cookie. */
    private Store.Merchant merchant(Call c) {
        Store.Session s = c.cookieSession == null ? null : store.sessions.get(c.cookieSession);
        if (s == null) {
            s = store.latestSession();
        }
        if (s == null) {
            return null;
        }
        c.headers.put("Set-Cookie", "sessionid=" + s.id + "; Path=/");
        return store.merchant(s.userId);
    }

    private static JsonObject reply(String respcd, String resperr) {
        JsonObject o = new JsonObject();
        o.addProperty("respcd", respcd);
        o.addProperty("resperr", resperr);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = reply("0000", "");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(String respcd, String resperr) {
        JsonObject o = reply(respcd, resperr);
        o.add("data", new JsonObject());
        return o;
    }

    private static JsonObject expired() {
        return error("2100", "登录已过期，请重新登录");
    }

    /** {"head": [...], "body": [[...], ...]} */
    private static JsonObject table(String[] head, List<String[]> rows) {
        JsonArray h = new JsonArray();
        for (String name : head) {
            h.add(name);
        }
        JsonArray body = new JsonArray();
        for (String[] row : rows) {
            JsonArray r = new JsonArray();
            for (String v : row) {
                r.add(v == null ? "" : v);
            }
            body.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("head", h);
        o.add("body", body);
        return o;
    }

    private static List<String[]> rows(List<Map<String, String>> items, String[] head) {
        List<String[]> rows = new ArrayList<String[]>();
        for (Map<String, String> item : items) {
            String[] row = new String[head.length];
            for (int i = 0; i < head.length; i++) {
                row[i] = item.get(head[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private List<String[]> tradeRows(Store.Merchant m, List<Store.Trade> trades) {
        List<String[]> rows = new ArrayList<String[]>();
        for (Store.Trade t : trades) {
            rows.add(new String[] { t.syssn, t.busicd, String.valueOf(t.amount), t.txdtm, t.sysdtm,
                t.clisn, Store.mask(t.pan), t.pan.equals("") ? "" : Store.issuer(t.pan),
                Store.expiryDate(t.cardExpire), m.name, t.chnlsn, t.chnltm, t.respcd, t.resperr,
                t.cancel, t.authid, t.terminalId, t.note.size() == 0 ? "" : t.note.toString() });
        }
        return rows;
    }

    /** order: comma list of trade columns, "-" in front for descending. */
    private static void sortTrades(List<Store.Trade> trades, String order) {
        final String[] keys = order.split(",");
        Collections.sort(trades, new Comparator<Store.Trade>() {
            @Override
            public int compare(Store.Trade a, Store.Trade b) {
                for (String key : keys) {
                    boolean desc = key.startsWith("-");
                    String name = desc ? key.substring(1) : key;
                    int r = column(a, name).compareTo(column(b, name));
                    if (r != 0) {
                        return desc ? -r : r;
                    }
                }
                return 0;
            }
        });
    }

    private static String column(Store.Trade t, String name) {
        if (name.equals("cancel")) {
            return t.cancel;
        } else if (name.equals("busicd")) {
            return t.busicd;
        } else if (name.equals("txdtm")) {
            return t.txdtm;
        } else if (name.equals("txamt")) {
            return Store.pad(t.amount, 12);
        }
        return t.sysdtm + t.syssn;
    }

    /** start is 1-based; len 0 (or absent with start absent) means everything. */
    private static <T> List<T> page(List<T> all, Call c) {
        int start = Math.max(1, number(c, "start", 1));
        int len = number(c, "len", 0);
        int from = Math.min(all.size(), start - 1);
        int to = len <= 0 ? all.size() : Math.min(all.size(), from + len);
        return new ArrayList<T>(all.subList(from, to));
    }

    /** A whole-number parameter, or the default when it is absent or not a number. */
    private static int number(Call c, String name, int fallback) {
        return c.get(name).matches("-?[0-9]{1,9}") ? Integer.parseInt(c.get(name)) : fallback;
    }

    private JsonArray settlements(Store.Merchant m) {
        Map<String, long[]> byDay = new HashMap<String, long[]>();
        for (Store.Trade t : store.trades) {
            if (t.userId.equals(m.userId) && t.respcd.equals("0000") && t.cancel.equals("0")
                    && SETTLED.contains(t.busicd)) {
                String day = Store.day(t.sysdtm);
                long[] sum = byDay.get(day);
                if (sum == null) {
                    sum = new long[1];
                    byDay.put(day, sum);
                }
                sum[0] += t.amount - t.fee;
            }
        }
        List<String> days = new ArrayList<String>(byDay.keySet());
        Collections.sort(days, Collections.reverseOrder());
        JsonArray records = new JsonArray();
        for (String day : days) {
            String payDay = nextDay(day);
            boolean paid = payDay.compareTo(Store.today()) <= 0;
            JsonObject period = new JsonObject();
            period.addProperty("id", day.replace("-", ""));
            period.addProperty("start", day + " 00:00:00");
            period.addProperty("end", day + " 23:59:59");
            JsonObject r = new JsonObject();
            r.addProperty("bankaccount", Store.mask(m.bankCard));
            r.addProperty("status", paid ? "已划款" : "未划款");
            r.addProperty("name", m.realName);
            r.addProperty("payamt", String.valueOf(byDay.get(day)[0]));
            r.addProperty("bankname", m.bankName);
            r.addProperty("paydate", paid ? payDay : "");
            r.addProperty("expectdate", payDay);
            r.add("period", period);
            records.add(r);
        }
        return records;
    }

    private static String nextDay(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d = format.parse(day);
            return format.format(new Date(d.getTime() + 24L * 3600 * 1000));
        } catch (Exception e) {
            return day;
        }
    }

    /** Fee ratio in ten-thousandths as a percentage text: 78 → "0.78". */
    private static String ratio(int tenThousandths) {
        return String.format("%d.%02d", tenThousandths / 100, tenThousandths % 100);
    }

    /** "1990-05-06", "19900506", "05-06" or "0506" → "0506". */
    private static String monthDay(String date) {
        String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
        return digits.length() >= 4 ? digits.substring(digits.length() - 4) : "";
    }

    private Store.Member findMember(Store.Merchant m, Call c) {
        Store.Member member = c.has("customer_id") ? store.member(m.userId, c.get("customer_id")) : null;
        if (member == null && c.has("mobile")) {
            member = store.memberByMobile(m.userId, c.get("mobile"));
        }
        return member;
    }

    /** A new member of the merchant, already in the store. */
    private Store.Member newMember(Store.Merchant m) {
        Store.Member member = new Store.Member();
        member.id = store.newId();
        member.userId = m.userId;
        member.created = Store.now();
        store.members.add(member);
        return member;
    }

    private void fillMember(Call c, Store.Member member) {
        if (c.params.containsKey("mobile")) {
            member.mobile = c.get("mobile");
        }
        if (c.params.containsKey("name")) {
            member.name = c.get("name");
        }
        if (c.params.containsKey("sex")) {
            member.sex = c.get("sex");
        }
        if (c.params.containsKey("birthday")) {
            member.birthday = c.get("birthday");
        }
        if (c.params.containsKey("note")) {
            member.note = c.get("note");
        }
        for (String name : c.files.keySet()) {
            member.bigPhoto = saveFile(c, name);
            member.smallPhoto = member.bigPhoto;
        }
    }

    private String[] memberRow(Store.Member member) {
        return new String[] { member.id, member.name, member.mobile, member.sex, member.birthday,
            member.note, member.isCard ? "1" : "0", String.valueOf(member.balance),
            member.smallPhoto, member.bigPhoto, String.valueOf(member.tradeTotal),
            String.valueOf(member.tradeCount) };
    }

    private void memberTrade(Call c, Store.Merchant m, Store.Member member, String type, long amount) {
        Store.MemberTrade t = new Store.MemberTrade();
        t.id = store.newId();
        t.memberId = member.id;
        t.userId = m.userId;
        t.type = type;
        t.method = c.get("method");
        t.amount = amount;
        t.memo = c.get("memo");
        t.syssn = c.get("syssn");
        t.updateTime = Store.now();
        t.tradeTime = c.has("trade_time") ? c.get("trade_time") : t.updateTime;
        store.memberTrades.add(t);
    }

    private static List<Map<String, String>> owned(List<Map<String, String>> items, Store.Merchant m) {
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> item : items) {
            if (m.userId.equals(item.get("userid"))) {
                mine.add(item);
            }
        }
        return mine;
    }

    private static JsonObject toJson(Map<String, String> map) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : map.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    /** Keeps an uploaded part and answers its URL, or null when the part is missing. */
    private String saveFile(Call c, String part) {
        byte[] data = c.files.get(part);
        if (data == null) {
            return null;
        }
        String name = store.newId() + ".jpg";
        store.files.put(name, data);
        return c.base + "/files/" + name;
    }
}
