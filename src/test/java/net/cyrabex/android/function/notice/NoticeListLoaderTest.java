/*
 * Checks that the announcement screen lists notices added to the stub server with the latest
 * first, and hides its empty placeholder once rows exist. The server is started logged in before
 * the single test and stopped after it.
 */
package net.cyrabex.android.function.notice;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AnnounceActivity;
import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 账户页“公告”：列出服务端发布的公告，最新的在前 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListLoaderTest {
    private StubServer server;

    @Before
    public void login() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void announcementsListNewestFirst() throws Exception {
        // Added in this order, so the second notice is the newest and must appear in row 0.
        server.addNotice("春节期间正常结算", null);
        server.addNotice("系统升级通知", null);
        AnnounceActivity a = Robolectric.buildActivity(AnnounceActivity.class).setup().get();
        ListView list = a.findViewById(R.id.announceList);
        // The adapter is set only after the asynchronous load, so the wait checks both that it
        // exists and its count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // populateItems builds the row views so that getChildAt(0) returns the first row.
        shadowOf(list).populateItems();
        assertEquals("系统升级通知",
                ((TextView) list.getChildAt(0).findViewById(R.id.item_content_view)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.empty_layout).getVisibility());
    }
}
