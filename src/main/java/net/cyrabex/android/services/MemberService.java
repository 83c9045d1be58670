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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.cyrabex.android.member.Member;
import net.cyrabex.android.member.MemberDatabase;
import net.cyrabex.android.member.MemberSyncRequest;
import net.cyrabex.android.member.TradeCallback;
import net.cyrabex.android.member.TradeBean;
import net.cyrabex.android.member.TradeDatabase;
import net.cyrabex.android.object.BaseApplication;
import net.cyrabex.android.util.StorageUtil;
import net.cyrabex.android.util.Logger;

public class MemberService extends Service {
    public static boolean isRunning = false;
    public static boolean syncEnabled = false;
    private Handler uploadHandler = new UploadHandler(this);
    private Handler syncHandler = new SyncHandler(this);
    private Handler batchHandler = new BatchHandler(this);
    Handler callbackHandler = null;
    public boolean busy = false;
    TradeBean currentTrade = null;
    TradeBean pendingTrade = null;
    private int uploadAttempts = 0;
    private int syncAttempts = 0;
    BlockingQueue tradeQueue = null;
    private SharedPreferences preferences = null;
    String lastSyncTime = null;

    @Override // android.app.Service
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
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
     * Matches on the values sent as customer_id and syssn. An empty queue returns false at once,
     * without checking currentTrade.
     */
    public final boolean isQueued(TradeBean tradeBean) {
        if (tradeBean == null) {
            return false;
        }
        if (this.tradeQueue.isEmpty()) {
            return false;
        }
        Iterator it = this.tradeQueue.iterator();
        while (it.hasNext()) {
            TradeBean tradeBean2 = (TradeBean) it.next();
            if (tradeBean.b().equals(tradeBean2.b()) && tradeBean.a().equals(tradeBean2.a())) {
                return true;
            }
        }
        return this.currentTrade != null && tradeBean.b().equals(this.currentTrade.b()) && tradeBean.a().equals(this.currentTrade.a());
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return new MemberBinder(this);
    }

    /**
     * The stored modify time is saved only after the database insert succeeds, so a failed batch
     * is requested again from the older time. An empty list changes nothing.
     */
    protected final void insertBatch(ArrayList arrayList, String str) {
        if (arrayList.size() > 0) {
            if (!MemberDatabase.a().a(arrayList, BaseApplication.e.v.c())) {
                Logger.a("batch insert fail");
                return;
            }
            saveLastModifyTime(str);
            for (int i = 0; i < arrayList.size(); i++) {
                Member member = (Member) arrayList.get(i);
                // Per-member file named storage dir + g() + userid + "B"; removed only for members
                // just inserted.
                File file = new File(String.valueOf(StorageUtil.c()) + member.g() + BaseApplication.e.v.c() + "B");
                if (file.exists()) {
                    file.delete();
                }
            }
            Logger.a("batch insert success!");
        }
    }

    /**
     * Sets busy so processNextTrade starts nothing else while this request runs. Each call uses up
     * one of the two sync attempts.
     */
    private void startSync() {
        this.syncAttempts++;
        this.busy = true;
        Bundle bundle = new Bundle();
        // The key is prefixed with the userid, so each user keeps a separate last-modify time.
        bundle.putString("lastTime", this.preferences.getString(String.valueOf(BaseApplication.e.v.c()) + "member_last_modify_time", ""));
        bundle.putString("userid", BaseApplication.e.v.c());
        MemberSyncRequest memberSyncRequest = new MemberSyncRequest();
        memberSyncRequest.a(bundle, this.batchHandler);
    }

    private static void showTip(String message) {
        Tip.w(message);
    }

    // Member sync runs first (at most twice); queued trades are uploaded afterwards.
    final void processNextTrade() {
        TradeBean tradeBean2 = null;
        if (!this.busy) {
            // Sync takes priority over uploads while syncEnabled holds and fewer than two attempts
            // were made since the last onStart.
            if (syncEnabled && this.syncAttempts < 2) {
                startSync();
                return;
            }
            // The queue is null after onDestroy.
            if (this.tradeQueue != null) {
                tradeBean2 = (TradeBean) this.tradeQueue.poll();
            }
            if (tradeBean2 != null) {
                // Resetting the count here gives each newly polled trade its own two attempts.
                this.uploadAttempts = 0;
                this.currentTrade = tradeBean2;
                TradeDatabase.b().a(this.currentTrade);
                uploadTrade(this.currentTrade);
            }
        }
    }

    private void saveLastModifyTime(String str) {
        // Null, the literal text "null" and empty values are ignored, so they never overwrite a
        // stored time.
        if (str != null && !str.equals("null") && !str.equals("")) {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putString(String.valueOf(BaseApplication.e.v.c()) + "member_last_modify_time", str);
            edit.commit();
        }
    }

    private static void recordTrade(TradeBean tradeBean) {
        TradeDatabase.b().a(tradeBean);
    }

    // Gives up on the trade after two attempts and moves on to the next one.
    final void uploadTrade(TradeBean tradeBean) {
        this.uploadAttempts++;
        if (this.uploadAttempts > 2) {
            this.busy = false;
            processNextTrade();
            return;
        }
        this.busy = true;
        Bundle bundle = new Bundle();
        TradeCallback tradeCallback = new TradeCallback(this);
        bundle.putString("customer_id", tradeBean.b());
        bundle.putString("syssn", tradeBean.a());
        bundle.putString("amount", new StringBuilder().append(tradeBean.f()).toString());
        bundle.putString("method", new StringBuilder().append(tradeBean.d()).toString());
        bundle.putString("trade_time", tradeBean.g());
        bundle.putString("mobile", tradeBean.c());
        tradeCallback.a(bundle, this.syncHandler);
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.preferences = getSharedPreferences("qianfang.member", 0);
        // Sync starts before tradeQueue exists; startSync does not touch the queue.
        startSync();
        isRunning = true;
        this.tradeQueue = new LinkedBlockingQueue();
        Logger.a("memberserviceoncreate");
    }

    @Override // android.app.Service
    public void onDestroy() {
        // Nulled so a later processNextTrade polls nothing.
        this.tradeQueue = null;
        super.onDestroy();
        MemberDatabase.a().b();
        syncEnabled = false;
        isRunning = false;
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int i) {
        Logger.a("memberserviceonstart");
        // The system may pass a null intent when restarting the service; then nothing is queued.
        if (intent != null) {
            // Each start with an intent allows two fresh sync attempts.
            this.syncAttempts = 0;
            TradeBean tradeBean = (TradeBean) intent.getSerializableExtra("tradebean");
            if (tradeBean != null) {
                this.tradeQueue.add(tradeBean);
                processNextTrade();
            }
            super.onStart(intent, i);
        }
    }
}
