/*
 * Stand-in for the app's pay server (the host behind AppConfig.payServerUrl that the request classes
 * in apis/payserver talk to through engine/HttpEngine): one handler per path. Each takes the JSON
 * params the request class builds and answers the fields its parse method reads (busicd, respcd
 * "0000" = ok, resperr, usercd ...), computed from the Store: a login checks the password, a card
 * payment debits the card's account and adds a trade, a cancel or refund changes it, a reversal
 * undoes it, a balance query answers from the card's account. The /manage/init reply leaves out
 * the "server" block (which would send the app to other hosts).
 *
 * The card number is read from "trackdata" as track-2 digits ("6222...=2512..." as text, or
 * packed hex with a 'D' separator). Scan-to-pay orders, and pay-code payments waiting for the
 * customer, are paid by the customer opening the order's link (/pay/<syssn>, the content of the
 * QR picture /qr/<syssn>.png).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import gardazo.voicemodem.DES;
import gardazo.voicemodem.util;
import stubreader.StandInReader;

import stubserver.StubServer.Call;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;

/**
 * Routes each path to a handler that reads and changes the shared Store, with merchant, session,
 * terminal, card account and trade records all held there. Most handlers first need a known userid
 * with a live session, but reversals only need the merchant to exist. New card trades and scan
 * orders are added to store.trades. A cancel, refund, completion or close is stored as its own
 * trade whose origSyssn points back to the earlier one, and undo follows that link to put balances
 * and holds back. A debit or pay-code request that repeats a stored client serial, date and busicd
 * gets the stored trade's reply instead of a second debit.
 */
final class PayServer {

    private static final Pattern TRACK2 = Pattern.compile("([0-9]{13,19})[=Dd]([0-9]{4})?");
    private static final Pattern PAN = Pattern.compile("^[0-9]{13,19}$");

    private final Store store;

    PayServer(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> pay, Map<String, Handler> open) {
        pay.put("/manage/init", this::init);
        pay.put("/manage/login", this::login);
        pay.put("/manage/active", this::active);
        pay.put("/manage/update_keys", this::updateKeys);
        pay.put("/manage/changepass", this::changePass);
        pay.put("/trade/payment2", this::payment);
        pay.put("/trade/cancel2", this::cancel);
        pay.put("/trade/pauth", this::preAuth);
        pay.put("/trade/pauth_cancel", this::preAuthCancel);
        pay.put("/trade/pauthcp", this::preAuthComplete);
        pay.put("/trade/pauthcp_cancel", this::preAuthCompleteCancel);
        pay.put("/trade/reversal", this::reversal);
        pay.put("/trade/cancel_reversal", this::cancelReversal);
        pay.put("/trade/balance", this::balance);
        pay.put("/trade/tocard", this::toCard);
        pay.put("/trade/tocredit", this::toCredit);
        pay.put("/trade/recharge", this::recharge);
        pay.put("/trade/tradeinfo", this::tradeInfo);
        pay.put("/trade/icnotice", this::icNotice);
        pay.put("/trade/alipay_precreate", this::alipayPrecreate);
        pay.put("/trade/alipay_refund", this::alipayRefund);
        pay.put("/trade/alipay_cancel", this::alipayCancel);
        pay.put("/trade/weixin_precreate", this::weixinPrecreate);
        pay.put("/trade/weixin_refund", this::weixinRefund);
        pay.put("/trade/weixin_close_order", this::weixinCloseOrder);
        pay.put("/trade/weixin_swipe", this::weixinSwipe);
        pay.put("/trade/weixin_reversal", this::weixinReversal);
        // the customer's side of a scan-to-pay order
        open.put("/pay/", this::customerPays);
        open.put("/qr/", this::qrPicture);
    }

    // ================================================================ manage

    /** 170100: server settings, clock and newest version, the merchant's initial-password flag (extend change_pwd); no "server" block. */
    private Object init(Call c) {
        String appver = c.get("appver");
        if (appver.matches("[0-9]+(\\.[0-9]+)*")
                && versionValue(appver) > versionValue(store.newestApp)) {
            store.newestApp = appver;
        }
        JsonObject o = head("170100", "0000", "");
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("domain", c.base);
        o.addProperty("newestapp", store.newestApp);
        boolean older = store.newestApk != null && versionValue(appver) < versionValue(store.newestApp);
        o.addProperty("update", older ? (store.forceUpdate ? "2" : "1") : "0");
        o.addProperty("updateurl", older ? c.base + "/files/" + store.newestApk : "");
        o.addProperty("news", older ? "新版本 " + store.newestApp : "");
        o.addProperty("reversal_retries", "3");
        o.addProperty("upload_retries", "3");
        o.addProperty("offline_timeout", "30");
        o.addProperty("online_timeout", "60");
        JsonObject extend = new JsonObject();
        JsonObject tocard = new JsonObject();
        tocard.addProperty("costPercent", "0.5");
        tocard.addProperty("lowestCost", "2");
        tocard.addProperty("highestCost", "25");
        tocard.addProperty("supportBank", "中国工商银行,中国农业银行,中国建设银行,中国银行,招商银行,交通银行");
        extend.addProperty("tocard", tocard.toString());
        extend.addProperty("credit", "1");
        extend.addProperty("trscard", "1");
        Store.Merchant m = store.merchant(c.get("userid"));
        if (m != null) {
            extend.addProperty("change_pwd", m.changePwd);
        } else {
            // 初始化在登录前不带 userid：按最近登录的商户，否则按第一个商户的记录
            Store.Session s = store.latestSession();
            m = s != null ? store.merchant(s.userId) : store.merchants.values().iterator().next();
        }
        extend.addProperty("credit_upload_crificate_amt", m.certificateAmount);
        o.addProperty("extend", extend.toString());
        return o;
    }

    /** 170300: checks the account's password, opens a session (also the open API's cookie). */
    private Object login(Call c) {
        Store.Merchant m = store.merchantByAccount(c.get("useraccount"));
        if (m == null) {
            JsonObject o = head("170300", "1099", "该账号不存在，请确认后重新登录");
            o.addProperty("usercd", "2");
            return o;
        }
        if (!m.password.equals(c.get("password"))) {
            JsonObject o = head("170300", "1055", "密码错误，请重新输入");
            o.addProperty("usercd", "1");
            return o;
        }
        Store.Session s = store.newSession(m, c.get("udid"));
        c.headers.put("Set-Cookie", "sessionid=" + s.id + "; Path=/");
        JsonObject o = head("170300", "0000", "");
        o.addProperty("usercd", m.userCode);
        o.addProperty("userid", m.userId);
        o.addProperty("groupid", m.groupId);
        o.addProperty("opuid", m.opuid);
        o.addProperty("mchntnm", m.name);
        o.addProperty("change_pwd", m.changePwd);
        JsonArray tids = new JsonArray();
        for (Store.Terminal t : store.terminals.values()) {
            if (t.userId.equals(m.userId)) {
                tids.add(t.tid);
            }
        }
        o.add("terminalids", tids);
        Store.Terminal t = store.terminals.get(c.get("terminalid"));
        boolean stale = t != null && t.userId.equals(m.userId)
                && !c.get("key_version").equals(String.valueOf(t.keyVersion));
        o.addProperty("need_update", stale ? "1" : "0");
        JsonObject card = new JsonObject();
        card.addProperty("brchbank_code", m.bankCode);
        card.addProperty("name", m.realName);
        card.addProperty("card", Store.mask(m.bankCard));
        JsonArray cardinfo = new JsonArray();
        cardinfo.add(card);
        o.add("cardinfo", cardinfo);
        return o;
    }

    /** 170200: binds a reader to the merchant (password again) and gives its key ticket. */
    private Object active(Call c) {
        Store.Merchant m = store.merchantByAccount(c.get("useraccount"));
        JsonObject o;
        Store.Terminal t = store.terminals.get(c.get("terminalid"));
        if (m == null || !m.password.equals(c.get("password"))) {
            o = head("170200", "1055", "账号或密码错误");
        } else if (!c.has("terminalid")) {
            o = head("170200", "1130", "终端号无效");
        } else if (t != null && !t.userId.equals(m.userId)) {
            o = head("170200", "1121", "该刷卡器已绑定其他商户");
        } else {
            if (t == null) {
                t = new Store.Terminal();
                t.tid = c.get("terminalid");
                t.userId = m.userId;
                // the master key injected into the reader (the reader stand-in derives it the same way)
                t.masterKey = StandInReader.masterKeyFor(t.tid);
                t.workKey = store.randomBytes(16);
                t.keyVersion = 1;
                store.terminals.put(t.tid, t);
            }
            t.psamId = c.get("psamid");
            t.publicKey = c.get("encdata");
            o = head("170200", "0000", "");
            o.addProperty("need_update",
                    c.get("key_version").equals(String.valueOf(t.keyVersion)) ? "0" : "1");
        }
        boolean ok = o.get("respcd").getAsString().equals("0000");
        o.addProperty("usercd", m == null ? "2" : m.userCode);
        o.addProperty("userid", m == null ? "" : m.userId);
        o.addProperty("usertype", "1");
        o.addProperty("appid", m == null ? "" : m.appId);
        o.addProperty("tck", ok ? ticket(t) : "");
        return o;
    }

    /** 170800: new work keys for a bound reader: the envelope, its ticket and key version. */
    private Object updateKeys(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("170800");
        }
        Store.Terminal t = store.terminals.get(c.get("terminalid"));
        if (t == null || !t.userId.equals(m.userId)) {
            return head("170800", "1124", "终端未激活，请先激活刷卡器");
        }
        t.workKey = store.randomBytes(16);
        t.keyVersion++;
        JsonObject o = head("170800", "0000", "");
        o.addProperty("digital_envelope", envelope(t));
        o.addProperty("tck", ticket(t));
        o.addProperty("key_version", String.valueOf(t.keyVersion));
        return o;
    }

    /** 170700: the old password must match. */
    private Object changePass(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("170700");
        }
        JsonObject o;
        if (!m.password.equals(c.get("oldpass"))) {
            o = head("170700", "1055", "原密码错误，请重新输入");
        } else if (!c.has("newpass")) {
            o = head("170700", "1056", "新密码不能为空");
        } else {
            m.password = c.get("newpass");
            m.changePwd = 0;
            o = head("170700", "0000", "");
        }
        o.addProperty("usercd", m.userCode);
        return o;
    }

    // ================================================================ card trades

    /** 000000: debits the card's account. */
    private Object payment(Call c) {
        return debit(c, "000000");
    }

    /** 032000: holds the amount on the card's account. */
    private Object preAuth(Call c) {
        return debit(c, "032000");
    }

    /** 500000: phone top-up paid by card. */
    private Object recharge(Call c) {
        return debit(c, "500000");
    }

    /** 420000: card-to-card transfer; the receiving card gets the amount less the fee. */
    private Object toCard(Call c) {
        return debit(c, "420000");
    }

    /** 401000: credit card repayment from the swiped card. */
    private Object toCredit(Call c) {
        return debit(c, "401000");
    }

    private JsonObject debit(Call c, String busicd) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn(busicd);
        }
        if (!terminalBound(m, c)) {
            return fail(m, busicd, "1124", "终端未激活，请先激活刷卡器");
        }
        Store.Trade done = store.tradeByClient(m.userId, c.get("clisn"), c.get("txdtm"), busicd);
        if (done != null) {
            return tradeReply(c, m, done);
        }
        long amount = Store.cents(c.get("txamt"));
        if (amount <= 0) {
            return fail(m, busicd, "1013", "交易金额无效");
        }
        String[] card = readTrack(c.get("trackdata"));
        if (card == null) {
            return fail(m, busicd, "1014", "无法识别卡号，请重新刷卡");
        }
        Store.Trade t = newTrade(c, m, busicd, amount);
        t.pan = card[0];
        t.cardExpire = card[1];
        Store.Card account = store.card(t.pan);
        long limit = Store.isCreditCard(t.pan) ? m.creditPerTrade : m.debitPerTrade;
        if (amount > limit) {
            t.respcd = "1061";
            t.resperr = "超出单笔交易限额";
        } else if (account.balance < amount) {
            t.respcd = "1051";
            t.resperr = "余额不足";
        } else {
            account.balance -= amount;
            if (busicd.equals("032000")) {
                account.held += amount;
                t.authid = store.newDigits(6);
            } else if (busicd.equals("420000")) {
                t.fee = transferFee(amount);
                t.extra = c.get("incardcd");
                store.card(t.extra).balance += amount - t.fee;
                t.note.addProperty("outcardnm", c.get("outcardnm"));
                t.note.addProperty("incardnm", c.get("incardnm"));
            } else if (busicd.equals("401000")) {
                t.extra = c.get("creditacntcd");
                store.card(t.extra).balance += amount;
            } else if (busicd.equals("500000")) {
                t.extra = c.get("phonenum");
            } else {
                t.fee = fee(m, amount);
            }
            if (c.has("iccdata")) {
                // issuer authentication data: tag 8A (authorisation response code) "00"
                t.iccdata = "8A023030";
            }
        }
        store.trades.add(t);
        return tradeReply(c, m, t);
    }

    /** 201000: same-day cancel of a payment; the money goes back to the card. */
    private Object cancel(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("201000");
        }
        Store.Trade orig = original(c, m, "000000");
        String[] card = readTrack(c.get("trackdata"));
        if (orig == null || !orig.respcd.equals("0000")) {
            return fail(m, "201000", "1025", "原交易不存在");
        }
        if (!orig.cancel.equals("0")) {
            return fail(m, "201000", "1026", "原交易已撤销");
        }
        if (!Store.day(orig.sysdtm).equals(Store.today())) {
            return fail(m, "201000", "1027", "只能撤销当日交易");
        }
        if (card != null && !card[0].equals(orig.pan)) {
            return fail(m, "201000", "1028", "卡号与原交易不符");
        }
        if (Store.cents(c.get("txamt")) != orig.amount) {
            return fail(m, "201000", "1013", "金额与原交易不符");
        }
        store.card(orig.pan).balance += orig.amount;
        orig.cancel = "2";
        return tradeReply(c, m, follow(c, m, "201000", orig));
    }

    /** 202000: cancels an open pre-authorization and releases the hold. */
    private Object preAuthCancel(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("202000");
        }
        Store.Trade orig = original(c, m, "032000");
        if (orig == null || !orig.respcd.equals("0000") || !orig.cancel.equals("0")) {
            return fail(m, "202000", "1025", "原预授权不存在或已撤销");
        }
        if (orig.completed) {
            return fail(m, "202000", "1029", "预授权已完成，请先撤销完成交易");
        }
        if (c.has("authid") && !c.get("authid").equals(orig.authid)) {
            return fail(m, "202000", "1030", "授权码不符");
        }
        release(orig);
        orig.cancel = "2";
        return tradeReply(c, m, follow(c, m, "202000", orig));
    }

    /** 033000: completes a pre-authorization (up to 115% of it) and debits the amount. */
    private Object preAuthComplete(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("033000");
        }
        Store.Trade orig = original(c, m, "032000");
        long amount = Store.cents(c.get("txamt"));
        if (orig == null || !orig.respcd.equals("0000") || !orig.cancel.equals("0")) {
            return fail(m, "033000", "1025", "原预授权不存在或已撤销");
        }
        if (orig.completed) {
            return fail(m, "033000", "1029", "预授权已完成");
        }
        if (c.has("authid") && !c.get("authid").equals(orig.authid)) {
            return fail(m, "033000", "1030", "授权码不符");
        }
        if (amount <= 0 || amount * 100 > orig.amount * 115) {
            return fail(m, "033000", "1013", "完成金额超出预授权金额");
        }
        release(orig);
        Store.Card account = store.card(orig.pan);
        if (account.balance < amount) {
            hold(orig);
            return fail(m, "033000", "1051", "余额不足");
        }
        account.balance -= amount;
        orig.completed = true;
        Store.Trade t = follow(c, m, "033000", orig);
        t.amount = amount;
        t.fee = fee(m, amount);
        return tradeReply(c, m, t);
    }

    /** 203000: cancels a completion; the pre-authorization is open (and held) again. */
    private Object preAuthCompleteCancel(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("203000");
        }
        Store.Trade orig = original(c, m, "033000");
        if (orig == null || !orig.respcd.equals("0000") || !orig.cancel.equals("0")) {
            return fail(m, "203000", "1025", "原完成交易不存在或已撤销");
        }
        if (c.has("authid") && !c.get("authid").equals(orig.authid)) {
            return fail(m, "203000", "1030", "授权码不符");
        }
        undo(orig);
        orig.cancel = "2";
        return tradeReply(c, m, follow(c, m, "203000", orig));
    }

    /** 040000: undoes the named trade if the server has it; always answers 0000. */
    private Object reversal(Call c) {
        return reverse(c, "040000");
    }

    /** 041000: undoes a cancel (the cancelled trade stands again). */
    private Object cancelReversal(Call c) {
        return reverse(c, "041000");
    }

    private JsonObject reverse(Call c, String busicd) {
        Store.Merchant m = store.merchant(c.get("userid"));
        if (m == null) {
            return notLoggedIn(busicd);
        }
        Store.Trade orig = store.tradeByClient(m.userId, c.get("origclisn"), c.get("origdtm"),
                c.get("origbusicd"));
        if (orig != null && orig.respcd.equals("0000") && orig.cancel.equals("0")) {
            undo(orig);
            orig.cancel = "1";
        }
        JsonObject o = head(busicd, "0000", "");
        o.addProperty("usercd", m.userCode);
        o.addProperty("origbusicd", c.get("origbusicd"));
        o.addProperty("origclisn", c.get("origclisn"));
        return o;
    }

    /** 300000: the card account's available balance. */
    private Object balance(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("300000");
        }
        if (!terminalBound(m, c)) {
            return fail(m, "300000", "1124", "终端未激活，请先激活刷卡器");
        }
        String[] card = readTrack(c.get("trackdata"));
        if (card == null) {
            return fail(m, "300000", "1014", "无法识别卡号，请重新刷卡");
        }
        JsonObject o = head("300000", "0000", "");
        o.addProperty("usercd", m.userCode);
        o.addProperty("txamt", String.valueOf(store.card(card[0]).balance));
        o.addProperty("trackdata", Store.mask(card[0]));
        o.addProperty("clisn", c.get("clisn"));
        return o;
    }

    /** 180300: a trade's outcome by client serial and date (or by system serial). */
    private Object tradeInfo(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("180300");
        }
        Store.Trade t = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (t == null) {
            t = store.tradeByClient(m.userId, c.get("clisn"), c.get("txdtm"), null);
        }
        if (t == null) {
            return fail(m, "180300", "1025", "交易不存在");
        }
        JsonObject trade = new JsonObject();
        trade.addProperty("respcd", t.respcd);
        trade.addProperty("resperr", t.resperr);
        trade.addProperty("cancel", t.cancel);
        trade.addProperty("chnlusernm", m.name);
        trade.addProperty("mchntnm", m.name);
        trade.addProperty("syssn", t.syssn);
        trade.addProperty("trackdata", Store.mask(t.pan));
        trade.addProperty("txamt", String.valueOf(t.amount));
        trade.addProperty("busicd", t.busicd);
        JsonObject o = head("180300", "0000", "");
        o.add("trade", trade);
        return o;
    }

    /** 210000: the chip's result after the issuer's answer, kept on the trade. */
    private Object icNotice(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("210000");
        }
        Store.Trade t = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (t == null) {
            return fail(m, "210000", "1025", "原交易不存在");
        }
        t.iccdata = c.get("iccdata");
        JsonObject o = head("210000", "0000", "");
        o.addProperty("syssn", t.syssn);
        return o;
    }

    // ================================================================ scan to pay

    private Object alipayPrecreate(Call c) {
        return precreate(c, "800101");
    }

    private Object weixinPrecreate(Call c) {
        return precreate(c, "800201");
    }

    /** An order waiting for the customer (respcd 1145) with its QR pictures or code link. */
    private JsonObject precreate(Call c, String busicd) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn(busicd);
        }
        long amount = Store.cents(c.get("txamt"));
        if (amount <= 0) {
            return fail(m, busicd, "1013", "交易金额无效");
        }
        Store.Trade t = newTrade(c, m, busicd, amount);
        t.respcd = "1145";
        t.resperr = "顾客正在付款，请稍候";
        t.tradeNo = Store.day(t.sysdtm).replace("-", "") + store.newDigits(16);
        if (busicd.equals("800201")) {
            t.note.addProperty("prepay_id", "wx" + store.newDigits(20));
        }
        store.trades.add(t);
        JsonObject o = scanReply(c, m, t);
        o.addProperty("respcd", "0000");
        o.addProperty("resperr", "");
        o.addProperty("respmsg", "下单成功");
        o.addProperty("trade_no", t.tradeNo);
        o.addProperty("code_url", c.base + "/pay/" + t.syssn);
        o.addProperty("pic_url", c.base + "/qr/" + t.syssn + ".png");
        o.addProperty("big_pic_url", c.base + "/qr/" + t.syssn + "-big.png");
        o.addProperty("small_pic_url", c.base + "/qr/" + t.syssn + "-small.png");
        return o;
    }

    /**
     * 800208: the customer's pay code (18 digits, 10..15 first); the order waits (1145) until the
     * customer pays.
     */
    private Object weixinSwipe(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("800208");
        }
        Store.Trade done = store.tradeByClient(m.userId, c.get("clisn"), c.get("txdtm"), "800208");
        if (done != null) {
            return scanReply(c, m, done);
        }
        long amount = Store.cents(c.get("txamt"));
        if (amount <= 0) {
            return fail(m, "800208", "1013", "交易金额无效");
        }
        Store.Trade t = newTrade(c, m, "800208", amount);
        if (!c.get("auth_code").matches("1[0-5][0-9]{16}")) {
            t.respcd = "1146";
            t.resperr = "付款码已失效，请重新扫码";
        } else {
            t.respcd = "1145";
            t.resperr = "顾客正在付款，请稍候";
            t.note.addProperty("outcardnm", "微信用户" + c.get("auth_code").substring(14));
        }
        store.trades.add(t);
        return scanReply(c, m, t);
    }

    private Object alipayRefund(Call c) {
        return refund(c, "800103");
    }

    private Object weixinRefund(Call c) {
        return refund(c, "800203");
    }

    /** A full refund of a paid scan order. */
    private JsonObject refund(Call c, String busicd) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn(busicd);
        }
        Store.Trade orig = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (orig == null || !orig.respcd.equals("0000") || !orig.busicd.startsWith("80")) {
            return fail(m, busicd, "1025", "原交易不存在或未支付");
        }
        if (!orig.cancel.equals("0")) {
            return fail(m, busicd, "1026", "原交易已退款");
        }
        if (Store.cents(c.get("txamt")) != orig.amount) {
            return fail(m, busicd, "1013", "退款金额与原交易不符");
        }
        orig.cancel = "2";
        Store.Trade t = follow(c, m, busicd, orig);
        return scanReply(c, m, t);
    }

    /** 800105: a paid order is refunded, a waiting one is closed. */
    private Object alipayCancel(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("800105");
        }
        Store.Trade orig = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (orig == null || !orig.busicd.startsWith("80")) {
            return fail(m, "800105", "1025", "原交易不存在");
        }
        if (orig.respcd.equals("1145")) {
            close(orig);
        } else if (orig.respcd.equals("0000") && orig.cancel.equals("0")) {
            orig.cancel = "2";
        } else {
            return fail(m, "800105", "1026", "订单已撤销或已关闭");
        }
        return scanReply(c, m, follow(c, m, "800105", orig));
    }

    /** 800205: closes an order the customer has not paid. */
    private Object weixinCloseOrder(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("800205");
        }
        Store.Trade orig = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (orig == null) {
            return fail(m, "800205", "1025", "订单不存在");
        }
        if (orig.respcd.equals("0000")) {
            return fail(m, "800205", "1201", "订单已支付，不能关闭");
        }
        close(orig);
        JsonObject o = head("800205", "0000", "");
        o.addProperty("syssn", orig.syssn);
        o.addProperty("txamt", String.valueOf(orig.amount));
        return o;
    }

    /** 800209: undoes a scan order (refund if paid, close if waiting). */
    private Object weixinReversal(Call c) {
        Store.Merchant m = loggedIn(c);
        if (m == null) {
            return notLoggedIn("800209");
        }
        Store.Trade orig = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (orig == null) {
            return fail(m, "800209", "1025", "原交易不存在");
        }
        if (orig.respcd.equals("1145")) {
            close(orig);
        } else if (orig.respcd.equals("0000") && orig.cancel.equals("0")) {
            orig.cancel = "1";
        }
        return scanReply(c, m, follow(c, m, "800209", orig));
    }

    /** GET /pay/<syssn>: the customer pays a waiting scan order. */
    private Object customerPays(Call c) {
        String syssn = c.path.substring("/pay/".length());
        for (Store.Trade t : store.trades) {
            if (t.syssn.equals(syssn) && (t.busicd.equals("800101") || t.busicd.equals("800201")
                    || t.busicd.equals("800208"))) {
                if (!t.respcd.equals("1145")) {
                    return t.respcd.equals("0000") ? "订单已支付" : "订单已关闭";
                }
                t.respcd = "0000";
                t.resperr = "";
                if (!t.note.has("outcardnm")) {
                    t.note.addProperty("outcardnm", c.has("buyer") ? c.get("buyer") : "买家");
                }
                t.note.addProperty("transaction_id", store.newDigits(28));
                Store.Merchant m = store.merchant(t.userId);
                t.fee = fee(m, t.amount);
                return "支付成功";
            }
        }
        return new Reply(404, "text/plain; charset=utf-8",
                "订单不存在".getBytes(StandardCharsets.UTF_8));
    }

    /** GET /qr/<syssn>[-big|-small].png: the order's pay link as a QR picture. */
    private Object qrPicture(Call c) throws Exception {
        String name = c.path.substring("/qr/".length()).replace(".png", "");
        int size = name.endsWith("-big") ? 600 : name.endsWith("-small") ? 150 : 300;
        String syssn = name.replace("-big", "").replace("-small", "");
        BitMatrix matrix = new QRCodeWriter().encode(c.base + "/pay/" + syssn,
                BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ================================================================ helpers

    private Store.Merchant loggedIn(Call c) {
        Store.Merchant m = store.merchant(c.get("userid"));
        return m != null && store.loggedIn(m.userId) ? m : null;
    }

    private boolean terminalBound(Store.Merchant m, Call c) {
        Store.Terminal t = store.terminals.get(c.get("terminalid"));
        return t != null && t.userId.equals(m.userId);
    }

    /** The trade a follow-up names: by system serial, else by client serial and date. */
    private Store.Trade original(Call c, Store.Merchant m, String busicd) {
        Store.Trade t = store.tradeBySyssn(m.userId, c.get("syssn"));
        if (t == null || !t.busicd.equals(busicd)) {
            t = store.tradeByClient(m.userId, c.get("origclisn"), c.get("origdtm"), busicd);
        }
        return t;
    }

    private Store.Trade newTrade(Call c, Store.Merchant m, String busicd, long amount) {
        Store.Trade t = new Store.Trade();
        t.syssn = store.newSyssn();
        t.userId = m.userId;
        t.terminalId = c.get("terminalid");
        t.busicd = busicd;
        t.clisn = c.get("clisn");
        t.sysdtm = Store.now();
        t.txdtm = c.has("txdtm") ? c.get("txdtm") : t.sysdtm;
        t.amount = amount;
        t.chnlsn = store.newDigits(12);
        t.chnltm = t.sysdtm;
        t.contact = c.get("contact");
        return t;
    }

    /** A cancel, refund or completion that follows an earlier trade, stored as its own trade. */
    private Store.Trade follow(Call c, Store.Merchant m, String busicd, Store.Trade orig) {
        Store.Trade t = newTrade(c, m, busicd, orig.amount);
        t.pan = orig.pan;
        t.cardExpire = orig.cardExpire;
        t.authid = orig.authid;
        t.origSyssn = orig.syssn;
        if (orig.note.has("outcardnm")) {
            t.note.addProperty("outcardnm", orig.note.get("outcardnm").getAsString());
        }
        store.trades.add(t);
        return t;
    }

    /** A scan order the customer has not paid is closed. */
    private static void close(Store.Trade order) {
        order.respcd = "1143";
        order.resperr = "订单已关闭";
    }

    /** Puts back what a successful trade moved. */
    private void undo(Store.Trade t) {
        Store.Card account = t.pan.equals("") ? null : store.card(t.pan);
        if (t.busicd.equals("032000")) {
            if (!t.completed) {
                release(t);
            }
        } else if (t.busicd.equals("033000")) {
            account.balance += t.amount;
            Store.Trade auth = store.tradeBySyssn(t.userId, t.origSyssn);
            if (auth != null) {
                hold(auth);
                auth.completed = false;
            }
        } else if (t.busicd.equals("201000") || t.busicd.equals("202000")) {
            Store.Trade orig = store.tradeBySyssn(t.userId, t.origSyssn);
            if (orig != null) {
                if (t.busicd.equals("201000")) {
                    account.balance -= orig.amount;
                } else {
                    hold(orig);
                }
                orig.cancel = "0";
            }
        } else if (account != null) {
            account.balance += t.amount;
            if (t.busicd.equals("420000")) {
                store.card(t.extra).balance -= t.amount - t.fee;
            } else if (t.busicd.equals("401000")) {
                store.card(t.extra).balance -= t.amount;
            }
        }
    }

    private void release(Store.Trade auth) {
        Store.Card account = store.card(auth.pan);
        account.held -= auth.amount;
        account.balance += auth.amount;
    }

    private void hold(Store.Trade auth) {
        Store.Card account = store.card(auth.pan);
        account.held += auth.amount;
        account.balance -= auth.amount;
    }

    /** The merchant's fee on an amount: feeRatio ten-thousandths, at most maxFee. */
    private static long fee(Store.Merchant m, long amount) {
        return Math.min(amount * m.feeRatio / 10000, m.maxFee);
    }

    /** Transfer fee: 0.5%, at least 2 yuan, at most 25 yuan (the init reply's tocard block). */
    private static long transferFee(long amount) {
        long fee = (amount * 50 + 9999) / 10000;
        return Math.max(200, Math.min(2500, fee));
    }

    /** {pan, expiry} from track-2 digits, as text or as packed hex; null if none is there. */
    static String[] readTrack(String trackdata) {
        if (trackdata == null) {
            return null;
        }
        // the reader's card block starts with its own length byte: try it without that first
        String bare = trackdata.matches("([0-9A-Fa-f]{2})+") && trackdata.length() > 2
                && Integer.parseInt(trackdata.substring(0, 2), 16) == trackdata.length() / 2 - 1
                ? trackdata.substring(2) : null;
        String[] forms = { bare, bare == null ? null : hexText(bare), trackdata, hexText(trackdata) };
        for (String form : forms) {
            if (form == null) {
                continue;
            }
            Matcher matcher = TRACK2.matcher(form);
            if (matcher.find()) {
                return new String[] { matcher.group(1),
                        matcher.group(2) == null ? "" : matcher.group(2) };
            }
            if (PAN.matcher(form.trim()).matches()) {
                return new String[] { form.trim(), "" };
            }
        }
        return null;
    }

    private static String hexText(String hex) {
        if (!hex.matches("([0-9A-Fa-f]{2})+")) {
            return null;
        }
        return new String(util.HexStringToByteArray(hex), StandardCharsets.ISO_8859_1);
    }

    /** Key ticket: the work key under the first half of md5(terminal id), DES/ECB. */
    private static String ticket(Store.Terminal t) {
        byte[] key = Arrays.copyOf(util.HexStringToByteArray(Store.md5(t.tid)), 8);
        return Store.hex(DES.encrypt(key, t.workKey));
    }

    /** Digital envelope: the work key under the terminal's master key (3DES), then its check value. */
    private static String envelope(Store.Terminal t) {
        byte[] check = StandInReader.tdes(Cipher.ENCRYPT_MODE, t.workKey, new byte[8]);
        // the reader takes the envelope in blocks of 256 bytes: zero-padded
        byte[] envelope = new byte[256];
        System.arraycopy(StandInReader.tdes(Cipher.ENCRYPT_MODE, t.masterKey, t.workKey), 0, envelope, 0, 16);
        System.arraycopy(check, 0, envelope, 16, 4);
        return Store.hex(envelope);
    }

    /** "1.2.3" → 123, as the app's own version compare weighs the parts. */
    private static int versionValue(String version) {
        if (version == null || version.equals("")) {
            return -1;
        }
        String[] parts = version.split("\\.");
        int value = 0;
        int[] weights = { 100, 10, 1 };
        for (int i = 0; i < parts.length && i < 3; i++) {
            value += Integer.parseInt(parts[i]) * weights[i];
        }
        return value;
    }

    static JsonObject head(String busicd, String respcd, String resperr) {
        JsonObject o = new JsonObject();
        o.addProperty("busicd", busicd);
        o.addProperty("respcd", respcd);
        o.addProperty("resperr", resperr);
        o.addProperty("respmsg", respcd.equals("0000") ? "交易成功" : resperr);
        o.addProperty("systm", Store.now());
        return o;
    }

    private static JsonObject notLoggedIn(String busicd) {
        JsonObject o = head(busicd, "1117", "登录状态已失效，请重新登录");
        o.addProperty("usercd", "0");
        return o;
    }

    private static JsonObject fail(Store.Merchant m, String busicd, String respcd, String resperr) {
        JsonObject o = head(busicd, respcd, resperr);
        o.addProperty("usercd", m.userCode);
        return o;
    }

    /** Everything the card-trade parse methods read. */
    private JsonObject tradeReply(Call c, Store.Merchant m, Store.Trade t) {
        JsonObject o = head(t.busicd, t.respcd, t.resperr);
        o.addProperty("usercd", m.userCode);
        o.addProperty("userid", m.userId);
        o.addProperty("terminalid", t.terminalId);
        o.addProperty("mchntnm", m.name);
        o.addProperty("chnlusernm", m.name);
        o.addProperty("issuerbank", t.pan.equals("") ? "" : Store.issuer(t.pan));
        o.addProperty("cardtp", Store.isCreditCard(t.pan) ? "02" : "01");
        o.addProperty("cardexpire", t.cardExpire);
        o.addProperty("trackdata", Store.mask(t.pan));
        o.addProperty("syssn", t.syssn);
        o.addProperty("clisn", t.clisn);
        o.addProperty("txdtm", t.txdtm);
        o.addProperty("sysdtm", t.sysdtm);
        o.addProperty("txamt", String.valueOf(t.amount));
        o.addProperty("chnlsn", t.chnlsn);
        o.addProperty("authid", t.authid);
        o.add("lnglat", lnglat(c));
        if (t.iccdata != null) {
            o.addProperty("iccdata", t.iccdata);
        }
        return o;
    }

    /** Everything the scan-to-pay parse methods read. */
    private JsonObject scanReply(Call c, Store.Merchant m, Store.Trade t) {
        JsonObject o = head(t.busicd, t.respcd, t.resperr);
        o.addProperty("usercd", m.userCode);
        o.addProperty("userid", m.userId);
        o.addProperty("mchntnm", m.name);
        o.addProperty("syssn", t.syssn);
        o.addProperty("clisn", t.clisn);
        o.addProperty("txdtm", t.txdtm);
        o.addProperty("txamt", String.valueOf(t.amount));
        o.add("lnglat", lnglat(c));
        return o;
    }

    /** The request's location as two strings ("0","0" when it sent none). */
    private static JsonArray lnglat(Call c) {
        JsonArray out = new JsonArray();
        JsonElement e = c.json.get("lnglat");
        if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("[")) {
            e = JsonParser.parseString(e.getAsString());
        }
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() >= 2) {
            out.add(e.getAsJsonArray().get(0).getAsString());
            out.add(e.getAsJsonArray().get(1).getAsString());
        } else {
            out.add("0");
            out.add("0");
        }
        return out;
    }
}
