/*
 * Keeps member data for the signed-in user in step with the server and uploads member trades one
 * at a time. A member sync runs at onCreate, and again from processNextTrade while syncEnabled is
 * set and fewer than two sync attempts have been made. Trades arrive in onStart through the queue,
 * and processNextTrade polls them only while busy is false. Each request reports to its own
 * Handler: the sync request to batchHandler, trade uploads to syncHandler, and getMember to
 * uploadHandler. insertBatch stores a synced batch and then records its modify time, which the
 * next startSync sends back as lastTime.
 */
package net.cyrabex.android.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import gardazo.voicemodem.Tip;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.member.MemberDatabase;
import net.cyrabex.android.member.MemberSyncRequest;
import net.cyrabex.android.member.TradeCallback;
import net.cyrabex.android.member.TradeBean;
import net.cyrabex.android.member.TradeDatabase;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.util.QfLog;

public class MemberService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is true only while an instance of the
     * service exists.
     */
    public static boolean isRunning = false;
    /**
     * Only processNextTrade reads this flag, and onDestroy clears it; while it is false, queued
     * trades go straight to upload.
     */
    public static boolean syncEnabled = false;
    private Handler uploadHandler = new UploadHandler(this);
    private Handler syncHandler = new SyncHandler(this);
    private Handler batchHandler = new BatchHandler(this);
    Handler callbackHandler = null;
    /**
     * Guards the single request in flight. startSync and uploadTrade set it; in this class only
     * uploadTrade's give-up path clears it.
     */
    public boolean busy = false;
    /**
     * Set when a trade is polled and not cleared here, so isQueued keeps matching it after its
     * upload has ended.
     */
    TradeBean currentTrade = null;
    TradeBean pendingTrade = null;
    /**
     * processNextTrade resets this to 0 for each new trade, and uploadTrade increments it on every
     * call.
     */
    private int uploadAttempts = 0;
    private int syncAttempts = 0;
    /**
     * Created in onCreate and set to null in onDestroy. The queue is an unbounded
     * LinkedBlockingQueue, so add in onStart never fails for lack of capacity.
     */
    BlockingQueue tradeQueue = null;
    private SharedPreferences preferences = null;
    String lastSyncTime = null;

    @Override // android.app.Service
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        // Drops the client's handler on unbind; getMember or setCallbackHandler sets it again.
        if (this.callbackHandler != null) {
            this.callbackHandler = null;
        }
        return super.onUnbind(intent);
    }

    public final void setCallbackHandler(Handler handler) {
        this.callbackHandler = handler;
    }

    public final void setPendingTrade(TradeBean tradeBean) {
        this.pendingTrade = tradeBean;
    }

    /**
     * Matches on the values sent as customer_id and syssn. An empty queue with no currentTrade
     * returns false at once.
     */
    public final boolean isQueued(TradeBean tradeBean) {
        if (tradeBean == null) {
            return false;
        }
        if (this.tradeQueue.isEmpty() && this.currentTrade == null) {
            return false;
        }
        // The iterator of a LinkedBlockingQueue is weakly consistent, so trades added during the
        // scan may or may not be seen.
        Iterator it = this.tradeQueue.iterator();
        while (it.hasNext()) {
            TradeBean tradeBean2 = (TradeBean) it.next();
            if (tradeBean.getCustomerId().equals(tradeBean2.getCustomerId()) && tradeBean.getSyssn().equals(tradeBean2.getSyssn())) {
                return true;
            }
        }
        return this.currentTrade != null && tradeBean.getCustomerId().equals(this.currentTrade.getCustomerId()) && tradeBean.getSyssn().equals(this.currentTrade.getSyssn());
    }

    /**
     * 拉取一个会员的最新资料（GET /membercard/v2/member/info，按 customer_id）。结果经 uploadHandler
     * 以 member.Constants 的消息码发给 handler，应答原文放在 "resp"。
     */
    public final void getMember(ClientInfo member, Handler handler) {
        setCallbackHandler(handler);
        Bundle bundle = new Bundle();
        bundle.putString("customer_id", member.getCustomerId());
        new NetworkRequest() {
            @Override
            protected Map<String, Object> buildParams(Bundle b) {
                Map<String, Object> param = new LinkedHashMap<String, Object>();
                param.put("customer_id", b.getString("customer_id"));
                param.put("request_url", AppConfig.apiBaseUrl + "/membercard/v2/member/info");
                param.put("http_method", "get");
                // Sends 1 when the bundle holds a customer id, and 7 otherwise.
                param.put("response", b.getString("customer_id") != null ? 1 : 7);
                return param;
            }

            @Override
            protected Bundle parseResponse(String jsonStr) {
                Bundle bd = new Bundle();
                // The raw reply is kept even when parsing fails, so the handler always gets
                // "resp".
                bd.putString("resp", jsonStr);
                try {
                    // getString throws when "respcd" is absent, so a body such as "{}" ends with
                    // json_return -1, just like non-JSON text.
                    bd.putString("respCode", new org.json.JSONObject(jsonStr).getString("respcd"));
                    bd.putInt("json_return", 1);
                } catch (org.json.JSONException e) {
                    QfLog.logException(e);
                    bd.putInt("json_return", -1);
                }
                return bd;
            }
        }.execute(bundle, this.uploadHandler);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return new MemberBinder(this);
    }

    protected final void insertBatch(ArrayList arrayList, String str) {
        // An empty list does nothing and leaves the stored modify time unchanged.
        if (arrayList.size() > 0) {
            // On failure the method returns before the time is saved and before any file is
            // deleted, so the next sync asks from the older time again.
            if (!MemberDatabase.getInstance().insertAll(arrayList, BaseApplication.instance.userSession.getUserId())) {
                QfLog.logDebug("batch insert fail");
                return;
            }
            saveLastModifyTime(str);
            for (int i = 0; i < arrayList.size(); i++) {
                ClientInfo member = (ClientInfo) arrayList.get(i);
                // Per-member file named storage dir + customer id + userid + "B"; removed only for members
                // just inserted.
                File file = new File(String.valueOf(StoragePaths.getPicturesDirectory()) + member.getCustomerId() + BaseApplication.instance.userSession.getUserId() + "B");
                if (file.exists()) {
                    file.delete();
                }
            }
            QfLog.logDebug("batch insert success!");
        }
    }

    private void startSync() {
        this.syncAttempts++;
        this.busy = true;
        Bundle bundle = new Bundle();
        // The key is scoped to the user id. With no stored time, lastTime is "", which asks for a
        // sync from the start.
        bundle.putString("lastTime", this.preferences.getString(String.valueOf(BaseApplication.instance.userSession.getUserId()) + "member_last_modify_time", ""));
        bundle.putString("userid", BaseApplication.instance.userSession.getUserId());
        MemberSyncRequest memberSyncRequest = new MemberSyncRequest();
        memberSyncRequest.execute(bundle, this.batchHandler);
    }

    private static void showTip(String message) {
        Tip.w(message);
    }

    // Member sync runs first (at most twice); queued trades are uploaded afterwards.
    final void processNextTrade() {
        TradeBean tradeBean2 = null;
        // While a sync or an upload is running, the call does nothing and the trade stays in the
        // queue.
        if (!this.busy) {
            // startSync increments syncAttempts, so this branch runs at most twice until onStart
            // resets the count. onCreate's own sync counts as the first of the two.
            if (syncEnabled && this.syncAttempts < 2) {
                startSync();
                return;
            }
            if (this.tradeQueue != null) {
                tradeBean2 = (TradeBean) this.tradeQueue.poll();
            }
            if (tradeBean2 != null) {
                this.uploadAttempts = 0;
                this.currentTrade = tradeBean2;
                // The trade is saved to TradeDatabase before its upload starts.
                TradeDatabase.getInstance().save(this.currentTrade);
                uploadTrade(this.currentTrade);
            }
        }
    }

    private void saveLastModifyTime(String str) {
        // Skips null, the literal text "null" and "" so that a missing server time never
        // overwrites a good one.
        if (str != null && !str.equals("null") && !str.equals("")) {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putString(String.valueOf(BaseApplication.instance.userSession.getUserId()) + "member_last_modify_time", str);
            // commit writes synchronously, so the time is stored before the method returns.
            edit.commit();
        }
    }

    private static void recordTrade(TradeBean tradeBean) {
        TradeDatabase.getInstance().save(tradeBean);
    }

    // Gives up on the trade after two attempts and moves on to the next one.
    final void uploadTrade(TradeBean tradeBean) {
        // Trace: processNextTrade sets the count to 0, and the first call raises it to 1 and
        // sends. A second call raises it to 2 and sends again. A third call raises it to 3, which
        // is over 2, so busy is cleared and the next trade is polled.
        this.uploadAttempts++;
        if (this.uploadAttempts > 2) {
            this.busy = false;
            processNextTrade();
            return;
        }
        this.busy = true;
        Bundle bundle = new Bundle();
        TradeCallback tradeCallback = new TradeCallback(this);
        bundle.putString("customer_id", tradeBean.getCustomerId());
        bundle.putString("syssn", tradeBean.getSyssn());
        bundle.putString("amount", new StringBuilder().append(tradeBean.getAmount()).toString());
        bundle.putString("method", new StringBuilder().append(tradeBean.getMethod()).toString());
        bundle.putString("trade_time", tradeBean.getTradeTime());
        bundle.putString("mobile", tradeBean.getMobile());
        // The upload result goes to syncHandler, not to uploadHandler.
        tradeCallback.execute(bundle, this.syncHandler);
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // Mode 0 is MODE_PRIVATE.
        this.preferences = getSharedPreferences("qianfang.member", 0);
        // The first sync starts here, before the queue exists, and leaves busy true with
        // syncAttempts at 1.
        startSync();
        isRunning = true;
        this.tradeQueue = new LinkedBlockingQueue();
        QfLog.logDebug("memberserviceoncreate");
    }

    @Override // android.app.Service
    public void onDestroy() {
        // Nulling the queue makes processNextTrade poll nothing after destroy.
        this.tradeQueue = null;
        super.onDestroy();
        MemberDatabase.getInstance().close();
        // Static flags outlive the instance, so they are reset here for the next start.
        syncEnabled = false;
        isRunning = false;
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int i) {
        QfLog.logDebug("memberserviceonstart");
        if (intent != null) {
            // Each intent that is not null allows up to two more sync attempts.
            this.syncAttempts = 0;
            TradeBean tradeBean = (TradeBean) intent.getSerializableExtra("tradebean");
            if (tradeBean != null) {
                this.tradeQueue.add(tradeBean);
                processNextTrade();
            }
            // super.onStart runs only when the intent is not null.
            super.onStart(intent, i);
        }
    }
}
