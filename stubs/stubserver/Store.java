/*
 * Stand-in for the data kept behind the app's two servers (the pay server behind
 * AppConfig.payServerUrl and the open API behind AppConfig.apiBaseUrl). It is the in-memory store
 * of StubServer: merchants with passwords and operators, sessions, terminals and their keys, bank
 * card accounts, trades, members and their card trades, SMS, SMS templates, notices, shop pages,
 * photos and uploaded files. Only one merchant is seeded (see seed()); everything else is created
 * by requests. Callers hold the store's lock (StubServer synchronizes every request on it).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gardazo.voicemodem.util;

/**
 * Keeps every record in plain maps and lists that request handlers read and change directly, and
 * finds trades and members by scanning those lists for a matching user id, so one merchant's syssn
 * or member id is only looked up within that merchant's own records. A single counter feeds both
 * newSyssn and newId, so within one run a trade serial and a record id never reuse the same count:
 * if newSyssn takes the fifth count, its serial is today's yyyyMMdd followed by 00000005. The card
 * method opens an unknown card the first time it is seen, with a fixed balance that isCreditCard
 * chooses.
 */
final class Store {

    /** 商户：登录账号、密码、结算卡、店铺资料 */
    static final class Merchant {
        String userId;
        String account;
        String password;
        String name;
        String realName;
        String bankCard;
        String bankName;
        String bankCode;
        String groupId = "0";
        String opuid = "0";
        /** 账户类型：应用把 1..4 当作有效商户（登录后），2..4 可退款；其他值按“账号不存在”处理 */
        String userCode = "2";
        String appId;
        /** 1 = still on the first password: the login reply asks to change it */
        int changePwd;
        /** 手续费率（万分之几）与单笔封顶（分） */
        int feeRatio = 78;
        long maxFee = 2600;
        int creditFeeRatio = 78;
        long creditMaxFee = 0;
        /** 单笔与月度额度（分） */
        long debitPerTrade = 5000000;
        long creditPerTrade = 2000000;
        long monthCredit = 20000000;
        /** 信用卡交易超过此金额（分）须上传签购单，低于单笔信用卡额度 */
        long certificateAmount = 1000000;
        int smsLeft = 100;
        String pushToken;
        final Map<String, String> pushBinding = new HashMap<String, String>();
        final JsonObject shop = new JsonObject();
        final List<JsonObject> photos = new ArrayList<JsonObject>();
        final List<Map<String, String>> quotaRequests = new ArrayList<Map<String, String>>();
        /** 商户开通的功能选项（applist 的 merchant 数组）：link, title, type（功能代号）, extra */
        final List<JsonObject> options = new ArrayList<JsonObject>();
        final List<String> receipts = new ArrayList<String>();
        final List<String> logs = new ArrayList<String>();
        /** 店铺评价的星级（1-5）与页面浏览数 */
        final List<Integer> comments = new ArrayList<Integer>();
        int pageViews;
    }

    /** 刷卡器终端：绑定的商户、主密钥、工作密钥版本 */
    static final class Terminal {
        String tid;
        String psamId;
        String userId;
        byte[] masterKey;
        byte[] workKey;
        int keyVersion;
        String publicKey;
    }

    /** 一次登录会话；开放接口用它的 id 作 Cookie */
    static final class Session {
        String id;
        String userId;
        String udid;
        long created;
    }

    /** 银行卡账户：余额与冻结金额（分） */
    static final class Card {
        String pan;
        long balance;
        long held;
    }

    /** 一笔交易（刷卡、撤销、预授权、扫码……） */
    static final class Trade {
        String syssn;
        String userId;
        String terminalId;
        String busicd;
        String clisn;
        String txdtm;
        String sysdtm;
        long amount;
        long fee;
        String pan = "";
        String cardExpire = "";
        String respcd = "0000";
        String resperr = "";
        /** 0 正常，1 已冲正/失败，2 已撤销/退款 */
        String cancel = "0";
        String authid = "";
        String chnlsn;
        String chnltm;
        String origSyssn;
        String contact = "";
        String iccdata;
        String tradeNo;
        String extra;
        boolean completed;
        final JsonObject note = new JsonObject();
    }

    /** 会员（客户），会员卡余额与消费统计 */
    static final class Member {
        String id;
        String userId;
        String name = "";
        String mobile = "";
        String sex = "0";
        String birthday = "";
        String note = "";
        String bigPhoto = "";
        String smallPhoto = "";
        boolean isCard;
        long balance;
        int cardTradeCount;
        long tradeTotal;
        int tradeCount;
        String created;
    }

    /** 会员的一笔消费（type 1）或充值（type 2） */
    static final class MemberTrade {
        String id;
        String memberId;
        String userId;
        String type;
        String method;
        long amount;
        String memo = "";
        String syssn = "";
        String tradeTime;
        String updateTime;
    }

    final Map<String, Merchant> merchants = new LinkedHashMap<String, Merchant>();
    final Map<String, Terminal> terminals = new LinkedHashMap<String, Terminal>();
    final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    final Map<String, Card> cards = new HashMap<String, Card>();
    final List<Trade> trades = new ArrayList<Trade>();
    final List<Member> members = new ArrayList<Member>();
    final List<MemberTrade> memberTrades = new ArrayList<MemberTrade>();
    /** 短信：id, userid, mobile, content, send_time */
    final List<Map<String, String>> sms = new ArrayList<Map<String, String>>();
    /** 短信模板：id, userid, title, content, tag, createtime, modifytime */
    final List<Map<String, String>> templates = new ArrayList<Map<String, String>>();
    /** 公告：id, content, datetime, extra */
    final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
    /** 上传的文件：名字 → 内容 */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** 安装统计：app 标识 → 次数 */
    final Map<String, Integer> installs = new LinkedHashMap<String, Integer>();
    /** 证书资料等表单记录 */
    final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
    /** 推送 access_token → 商户 */
    final Map<String, String> pushTokens = new HashMap<String, String>();
    /**
     * 应用页的应用列表（/app/v2/applist 的 main）：link、title、type（"1" 为应用内功能码，其他为网页，
     * link 即网址）、extra
     */
    final List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
    /** 各客户端报上的最高版本号 */
    String newestApp = "";
    /** 运营发布的安装包（files 里的名字）及是否强制更新；null 表示没有发布 */
    String newestApk;
    boolean forceUpdate;

    private final SecureRandom random = new SecureRandom();
    private long serial;
    private int nextUserId = 10001;

    Store() {
        seed();
    }

    /**
     * The one seeded merchant: account 13800000000, password 123456 (user id 10001).
     */
    private void seed() {
        Merchant m = new Merchant();
        m.userId = String.valueOf(nextUserId++);
        m.account = "13800000000";
        m.password = "123456";
        m.name = "示例便利店";
        m.realName = "张三";
        m.bankCard = "6222020000000000001";
        m.bankName = "中国工商银行";
        m.bankCode = "102100000000";
        m.appId = hex(randomBytes(4));
        m.shop.addProperty("mobile", m.account);
        m.shop.addProperty("status", "0");
        m.shop.addProperty("create_time", now());
        JsonObject quota = new JsonObject();
        quota.addProperty("link", "");
        quota.addProperty("title", "临时额度");
        quota.addProperty("type", "M_XIANELINTIAO");
        quota.addProperty("extra", "");
        m.options.add(quota);
        merchants.put(m.userId, m);
        String[][] apps = {
            { "E_YUE", "余额查询" }, { "E_HUANKUAN", "信用卡还款" }, { "E_ZHUANZHANG", "转账汇款" },
            { "E_SHOUJICHONGZHI", "手机充值" }, { "E_WODEKEHU", "我的客户" },
            { "E_YUSHOUQUAN", "预授权" }, { "E_SHUAKAXUNLIAN", "刷卡训练" },
            { "E_TUIJIANWOMEN", "推荐我们" }, { "E_WEIXINKEFU", "微信客服" },
            { "E_UMENGFEEDBACK", "意见反馈" }, { "E_UPDATE_FIRMWARE", "刷卡器升级" },
            { "http://auth.shopdesk.example/oauth2/authorize?client_id=YOUR_CLIENT_ID&response_type=code"
                + "&redirect_uri=http://forum.shopdesk.example/plugin.php?id=shopdesk:login", "论坛" },
            { "https://payments.example/mobile/account/business_sum", "经营记录" },
            { "http://m.payments.example/qpos/manual", "说明书" },
            { "http://m.weibo.cn/u/1000000000", "微博" },
        };
        for (String[] app : apps) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("link", app[0]);
            item.put("title", app[1]);
            item.put("type", app[0].startsWith("E_") ? "1" : "2");
            item.put("extra", app[0].equals("E_WODEKEHU") ? "{\"display\":\"1\"}" : "");
            this.apps.add(item);
        }
    }

    /** 发布一条公告（公告由运营发布，App 只读取） */
    Map<String, String> addNotice(String content, String extra) {
        Map<String, String> notice = new LinkedHashMap<String, String>();
        notice.put("id", newId());
        notice.put("content", content);
        notice.put("datetime", now());
        if (extra != null) {
            notice.put("extra", extra);
        }
        notices.add(notice);
        return notice;
    }

    // ---------------------------------------------------------------- look-ups

    Merchant merchantByAccount(String account) {
        for (Merchant m : merchants.values()) {
            if (m.account.equals(account)) {
                return m;
            }
        }
        return null;
    }

    Merchant merchant(String userId) {
        return userId == null ? null : merchants.get(userId);
    }

    /** A merchant that has logged in since the server started. */
    boolean loggedIn(String userId) {
        for (Session s : sessions.values()) {
            if (s.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    Session newSession(Merchant m, String udid) {
        Session s = new Session();
        s.id = hex(randomBytes(16));
        s.userId = m.userId;
        s.udid = udid;
        s.created = System.currentTimeMillis();
        sessions.put(s.id, s);
        return s;
    }

    Session latestSession() {
        Session last = null;
        for (Session s : sessions.values()) {
            last = s;
        }
        return last;
    }

    Card card(String pan) {
        Card c = cards.get(pan);
        if (c == null) {
            // 新卡开户：借记卡 5 万元，信用卡额度 2 万元
            c = new Card();
            c.pan = pan;
            c.balance = isCreditCard(pan) ? 2000000 : 5000000;
            cards.put(pan, c);
        }
        return c;
    }

    Trade tradeBySyssn(String userId, String syssn) {
        if (syssn == null || syssn.equals("")) {
            return null;
        }
        for (Trade t : trades) {
            if (t.syssn.equals(syssn) && t.userId.equals(userId)) {
                return t;
            }
        }
        return null;
    }

    /** The client serial is unique per merchant and day; the date part of txdtm picks the day. */
    Trade tradeByClient(String userId, String clisn, String txdtm, String busicd) {
        if (clisn == null || clisn.equals("") || txdtm == null) {
            return null;
        }
        String day = day(txdtm);
        for (int i = trades.size() - 1; i >= 0; i--) {
            Trade t = trades.get(i);
            if (t.userId.equals(userId) && clisn.equals(t.clisn) && day.equals(day(t.txdtm))
                    && (busicd == null || busicd.equals(t.busicd))) {
                return t;
            }
        }
        return null;
    }

    Member member(String userId, String id) {
        for (Member m : members) {
            if (m.userId.equals(userId) && m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Member memberByMobile(String userId, String mobile) {
        for (Member m : members) {
            if (m.userId.equals(userId) && m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- numbers

    String newSyssn() {
        serial++;
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + pad(serial, 8);
    }

    String newId() {
        serial++;
        return String.valueOf(serial);
    }

    String newDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** "2014-05-06 10:11:12" and "20140506101112" both give "2014-05-06". */
    static String day(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        String digits = dateTime.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return dateTime;
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** A card's YYMM expiry as its last valid day (yyyy-MM-dd); anything else unchanged. */
    static String expiryDate(String yymm) {
        if (!yymm.matches("[0-9]{4}")) {
            return yymm;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + Integer.parseInt(yymm.substring(0, 2)), Integer.parseInt(yymm.substring(2)), 0);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String pad(long value, int width) {
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    static String hex(byte[] data) {
        return util.byteArray2Hex(data);
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(text.getBytes("UTF-8"))).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 卡号打码：前 6 后 4，例如 622202******0001 */
    static String mask(String pan) {
        if (pan == null || pan.length() < 10) {
            return pan == null ? "" : pan;
        }
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    /** 以 BIN 区分卡种：常见信用卡号段开头 4/5（银联借记卡 62 开头） */
    static boolean isCreditCard(String pan) {
        return pan.startsWith("4") || pan.startsWith("5") || pan.startsWith("6258")
                || pan.startsWith("6259");
    }

    /** 发卡行：按卡号前 6 位查一张小表 */
    static String issuer(String pan) {
        String[][] bins = {
            { "622202", "中国工商银行" }, { "622848", "中国农业银行" }, { "621700", "中国建设银行" },
            { "621661", "中国银行" }, { "622588", "招商银行" }, { "622260", "交通银行" },
        };
        for (String[] bin : bins) {
            if (pan.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return isCreditCard(pan) ? "信用卡发卡行" : "银联借记卡";
    }

    /** 金额字符串（分）转 long；非数字给 -1 */
    static long cents(String amount) {
        if (amount == null || !amount.trim().matches("[0-9]{1,12}")) {
            return -1;
        }
        return Long.parseLong(amount.trim());
    }
}
