/*
 * Robolectric tests of what PushService does with a pushed message, each run against a new
 * StubServer that tearDown hands to LoggedIn.stop. Each test logs in first, then push() marks the
 * push token as ready and starts PushService with a notify intent that carries the content. One
 * test checks that a log/send command uploads the local logs and stores no announcement. The other
 * checks that a plain notice is stored in the notify table, posted as a notification whose tap
 * opens AnnounceActivity, and listed on that screen.
 */
package net.cyrabex.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.db.NotifyDao;
import net.cyrabex.android.util.LogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 推送公告：PushService 收到公告 → 存入 notify 表 → 通知栏 → 公告页 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
    }

    @After
    public void tearDown() throws Exception {
        LoggedIn.stop(server);
        // tokenReady is static, so it is reset after each test; otherwise the value push() sets
        // would carry into the next test.
        PushService.tokenReady = false;
    }

    /** 百度推送把消息交给服务（百度 SDK 不在此：它绑定成功后才放行，这里直接标记已取得 token） */
    private static void push(String content) {
        PushService.tokenReady = true;
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushService.class)
                .putExtra("notify", true).putExtra("content", content);
        // create() runs onCreate first, then startCommand(0, 1) hands the intent to onStartCommand
        // with flags 0 and start id 1.
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
    }

    /** 远程命令 log/send：上传本机日志并标记为已上传，不当作公告存 */
    @Test
    public void sendLogsCommandUploadsLogs() throws Exception {
        LoggedIn.login(server);
        LogManager.getInstance().writeLog("appver:1.0.0,message:PUSH_TEST,networktype:wifi,osver:15,timestamp:1,uid:1\n");
        // The log is written asynchronously, so the test waits until it can be read back; without
        // this wait the upload could run before any log exists, and the empty check below would
        // pass without proving anything.
        LoggedIn.waitFor(() -> !LogManager.getRecentLogs().isEmpty());
        push("<act>log/send</act>");
        // Logs that have been uploaded are no longer returned by getRecentLogs, so an empty list
        // shows that the command's upload has finished.
        LoggedIn.waitFor(() -> LogManager.getRecentLogs().isEmpty());
        NotifyDao dao = new NotifyDao(RuntimeEnvironment.getApplication()).open();
        Cursor c = dao.queryNotify(BaseApplication.instance.userSession.getUserId(), null);
        // A count of 0 for the logged-in user shows that the command text was not saved as an
        // announcement.
        assertEquals(0, c.getCount());
        c.close();
        dao.close();
    }

    @Test
    public void noticeIsStoredNotifiedAndOpensAnnouncements() throws Exception {
        // The server holds a notice with the same text, so the announcement screen opened at the
        // end has one entry to list.
        server.addNotice("新功能上线了", null);
        LoggedIn.login(server);
        String userId = BaseApplication.instance.userSession.getUserId();
        push("新功能上线<link>http://x.example/n</link>了");

        NotifyDao dao = new NotifyDao(RuntimeEnvironment.getApplication()).open();
        Cursor c = dao.queryNotify(userId, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The stored content keeps the <link> markup as it arrived.
        assertEquals("新功能上线<link>http://x.example/n</link>了", c.getString(c.getColumnIndex("notify_content")));
        c.close();
        dao.close();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the first notification posted in this test.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新功能上线http://x.example/n了", n.tickerText.toString());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, and the
        // test then launches the activity with that intent directly.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AnnounceActivity.class.getName(), open.getComponent().getClassName());

        AnnounceActivity announce = Robolectric.buildActivity(AnnounceActivity.class, open).setup().get();
        ListView list = announce.findViewById(R.id.announceList);
        // The list fills asynchronously, so the test waits for exactly one row instead of checking
        // at once.
        LoggedIn.waitFor(() -> list.getAdapter().getCount() == 1);
    }
}
