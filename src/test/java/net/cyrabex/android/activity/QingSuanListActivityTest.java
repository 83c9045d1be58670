/*
 * Checks the settlement list against a StubServer. A customer payment of 2500 cents is made and
 * its syssn passed to LoggedIn.customerPays. The list activity is then built and polled until its
 * items load, and the first row's amount, status and expected-date label are compared with values
 * derived from that payment and the loaded item.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.apis.payserver.WeixinSwipeRequest;
import net.cyrabex.android.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 清算列表（/merchant/v1/settleinfo）：今天收的款扣手续费后，明天划款 */
@RunWith(RobolectricTestRunner.class)
public class QingSuanListActivityTest {
    /**
     * Started in signIn and stopped in stopServer, so each test runs against its own server.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = LoggedIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void todaysTradeIsListedForSettlement() throws Exception {
        // 2500 cents is 25.00; minus the 0.19 fee this gives the 24.81 expected in the row below.
        LoggedIn.customerPays(server, (String) new WeixinSwipeRequest(RuntimeEnvironment.getApplication(),
                "130000000000005678", "2500", Utils.getServerDateTime(),
                Utils.padToSixDigits(Utils.getServerSeconds())).execute().get("syssn"));
        QingSuanListActivity list = Robolectric.buildActivity(QingSuanListActivity.class).setup().get();
        // Items arrive in the background, so the row is read only once the list is non-empty; 10
        // is the limit handed to LoggedIn.waitFor.
        LoggedIn.waitFor(10, () -> !list.items.isEmpty());
        // Renders row 0 straight from the adapter with a throwaway FrameLayout parent, so no
        // ListView layout pass is needed.
        View row = list.adapter.getView(0, null, new FrameLayout(list));
        // 25.00 元，费率万分之 78 → 手续费 0.19 元
        assertEquals("￥24.81", ((TextView) row.findViewById(R.id.settlement_amount)).getText().toString());
        assertEquals("未划款", ((TextView) row.findViewById(R.id.settlement_status)).getText().toString());
        String expect = list.items.get(0).getExpectDate(); // yyyy-MM-dd，服务端的下一天
        // In a yyyy-MM-dd string, characters 5 to 6 are the month and 8 to 9 the day, so the label
        // is expected as MM月dd日 with leading zeros kept.
        assertEquals(expect.substring(5, 7) + "月" + expect.substring(8, 10) + "日",
                ((TextView) row.findViewById(R.id.settlement_date)).getText().toString());
    }
}
