/*
 * Sets up the shared environment for reader tests. The constructor resets static app state, starts
 * a StubServer, and starts a daemon thread that watches the app's Bluetooth connection and wires
 * each new socket to the StandInReader. login and activate bring the app to a logged-in, activated
 * state, and stop reverses the setup. The static helpers advance between screens by draining
 * recorded starts, find tool cells by title, wait for background tasks to end, and read the
 * server's trade list and stored merchant fields.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.lang.reflect.Field;

import gardazo.voicemodem.BlueToothConnection;
import gardazo.voicemodem.CardReader;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.SplashActivity;
import net.cyrabex.android.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import stubreader.StandInReader;
import stubserver.StubServer;

/**
 * 刷卡器测试的共用环境：服务端替身、挂在应用蓝牙 socket 上的刷卡器替身（/work/tools/reader-harness.md），
 * 以及按应用自己的路径完成的登录（LoggedIn）和刷卡器激活。
 */
public final class ReaderRig {
    /**
     * Saved as the paired reader's address by startActivation.
     */
    static final String MAC = "00:11:22:33:44:55";

    final StubServer server;
    public final StandInReader reader = new StandInReader();
    /**
     * Volatile because stop clears it on the test thread while follow polls it on its own thread.
     */
    private volatile boolean running = true;

    public ReaderRig() throws Exception {
        // 新进程的值（Robolectric 的静态字段跨测试保留）
        BaseApplication.readerMode = 1;
        BaseApplication.keysUpdated = false;
        BaseApplication.refreshHomePage = false;
        server = new StubServer(0).start();
        Thread follower = new Thread(this::follow);
        // A daemon thread cannot keep the JVM alive if stop is never called.
        follower.setDaemon(true);
        follower.start();
    }

    public void stop() {
        // The flag is cleared first so follow stops polling before the reader is shut down, the
        // StandInReader detached and the server stopped.
        running = false;
        CardReader.shutDown();
        reader.detach();
        server.stop();
    }

    /**
     * Polls every 10 ms. It reads the private socket field of the BlueToothConnection instance by
     * reflection, and when a different socket object appears it attaches the StandInReader to that
     * socket's shadow streams. A socket that has disconnected resets ShadowBluetoothDevice and is
     * forgotten, so the next connection gets attached again. Any exception ends the loop after its
     * trace is printed.
     */
    private void follow() {
        try {
            Field f = BlueToothConnection.class.getDeclaredField("socket");
            f.setAccessible(true);
            BluetoothSocket attached = null;
            while (running) {
                if (attached != null && !attached.isConnected()) {
                    ShadowBluetoothDevice.reset();
                    attached = null;
                }
                BlueToothConnection btc = BlueToothConnection.getInstance();
                BluetoothSocket s = btc == null ? null : (BluetoothSocket) f.get(btc);
                // Compared by identity: the reader is attached again only when the field holds a
                // different socket object.
                if (s != null && s != attached) {
                    attached = s;
                    reader.attach(shadowOf(s).getOutputStreamSink(), shadowOf(s).getInputStreamFeeder());
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 启动页带上服务端地址，再在登录页用种子账号登录；返回主界面的 Intent */
    public Intent login() throws Exception {
        return login(server.payUrl());
    }

    /** payUrl：支付服务器地址（启动页的 api 参数） */
    Intent login(String payUrl) throws Exception {
        Intent main = LoggedIn.loginFrom(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("api", payUrl).putExtra("openapi", server.openApiUrl()));
        // The recorded starts from the splash and login screens are cleared, so later waits see
        // only new launches.
        LoggedIn.clearStarted();
        return main;
    }

    /**
     * 主界面（测试类需 @Config(shadows = LoggedIn.ParentShadow.class)）→“工具”页，点服务端列表里标题为
     * title 的格子，返回它打开的界面 screen 的 Intent
     */
    static Intent openTool(Intent mainIntent, String title, Class<?> screen) throws InterruptedException {
        LoggedIn.allowLocalActivities();
        QfMainActivity main = Robolectric.buildActivity(QfMainActivity.class, mainIntent).setup().get();
        main.findViewById(R.id.tab_tools).performClick();
        AppMainActivity tools = (AppMainActivity) main.getLocalActivityManager().getActivity("subActivity4");
        // A single-slot array lets the wait condition hand back the found view. The condition
        // keeps retrying until the tools grid has loaded and holds a cell with the title.
        android.view.View[] cell = new android.view.View[1];
        LoggedIn.waitFor(() -> !main.isSubmitting && tools.findViewById(R.id.grid_list) != null
                && (cell[0] = cellOf(tools.findViewById(R.id.grid_list), title)) != null);
        cell[0].performClick();
        return waitForStart(main, screen);
    }

    /**
     * Searches depth-first for a TextView whose text equals title, then climbs to its nearest
     * ancestor that has a click listener. Returns null if no text matches.
     */
    private static android.view.View cellOf(android.view.View v, String title) {
        if (v instanceof android.widget.TextView && title.equals(((android.widget.TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) {
                v = (android.view.View) v.getParent();
            }
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = cellOf(((android.view.ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 如同 ChooseBondBlueActivity 选中已配对的蓝牙刷卡器：类型 2、保存地址，再开激活页 */
    ActivityController<UpdateKeyActivity> startActivation() {
        // Static app state is set before UpdateKeyActivity is set up, which is when that screen
        // starts.
        BaseApplication.readerType = 2;
        BaseApplication.cardReader.setDeviceAddress(MAC);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateKeyActivity.class)
                .putExtra("isFirst", false);
        return Robolectric.buildActivity(UpdateKeyActivity.class, intent).setup();
    }

    /** 激活到结果页，然后离开激活页（onPause 断开刷卡器链路）；返回结果页的 Intent */
    public Intent activate() throws Exception {
        ActivityController<UpdateKeyActivity> c = startActivation();
        Intent result = waitForStart(c.get(), SettingsResultActivity.class);
        // Activation must succeed; the result extra is the string true.
        assertEquals("true", result.getStringExtra("result"));
        c.pause().stop().destroy();
        return result;
    }

    /** 服务端交易列表（开放接口 /trade/v1/tradelist，带会话 Cookie，含失败的交易）：syssn → 一行 */
    java.util.Map<String, java.util.Map<String, String>> trades() throws Exception {
        // allresp=1 includes failed trades. data.tradelist holds a head array of column names and
        // body rows of values in the same order, all read as strings. Each row becomes a
        // name-to-value map keyed by its syssn, and the LinkedHashMap keeps the server's order.
        // For example, head [syssn, txamt] with a body row [X, 1234] gives X → {syssn=X,
        // txamt=1234}. A repeated syssn replaces the earlier row.
        String text = LoggedIn.call("/trade/v1/tradelist?allresp=1", "");
        com.google.gson.JsonObject table = com.google.gson.JsonParser.parseString(text).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("tradelist");
        com.google.gson.JsonArray head = table.getAsJsonArray("head");
        java.util.Map<String, java.util.Map<String, String>> rows = new java.util.LinkedHashMap<>();
        for (com.google.gson.JsonElement r : table.getAsJsonArray("body")) {
            java.util.Map<String, String> row = new java.util.HashMap<>();
            for (int i = 0; i < head.size(); i++) {
                row.put(head.get(i).getAsString(), r.getAsJsonArray().get(i).getAsString());
            }
            rows.put(row.get("syssn"), row);
        }
        return rows;
    }

    /** 服务端替身为种子商户记下的内容（其商户记录的一个字段，如 receipts、quotaRequests） */
    @SuppressWarnings("unchecked")
    static <T> T recorded(StubServer server, String field) {
        // Reads private fields by reflection: the server's store, then its merchants map, then the
        // named field of the first merchant record in that map's iteration order.
        Object store = org.robolectric.util.ReflectionHelpers.getField(server, "store");
        java.util.Map<String, Object> merchants = org.robolectric.util.ReflectionHelpers.getField(store, "merchants");
        return (T) org.robolectric.util.ReflectionHelpers.getField(merchants.values().iterator().next(), field);
    }

    /** 等到后台任务（如读卡后查刷卡器版本的 ReaderVersionCheckTask）用完刷卡器链路 */
    static void waitForTask(Class<?> task) throws InterruptedException {
        // Polls every live thread's stack until no frame has the task's class name, up to the
        // limit of 20 passed to waitFor. A task that never started passes at once.
        LoggedIn.waitFor(20, () -> Thread.getAllStackTraces().values().stream().noneMatch(frames ->
                java.util.Arrays.stream(frames).anyMatch(f -> f.getClassName().equals(task.getName()))));
    }

    /** 等到某个界面被启动（启动记录是全局的，其他界面的记录跳过） */
    static Intent waitForStart(Activity from, Class<?> screen) throws InterruptedException {
        // Once a match is stored here, later polls return true at once.
        Intent[] next = new Intent[1];
        LoggedIn.waitFor(20, () -> {
            if (next[0] != null) {
                return true;
            }
            // Drains the recorded starts. Any intent without a component, or for another class, is
            // discarded and is no longer visible to later waits.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null;
                    i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }
}
