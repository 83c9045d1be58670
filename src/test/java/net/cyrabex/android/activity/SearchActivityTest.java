/*
 * Runs the balance-query flow end to end under Robolectric. setUp logs in and activates a reader
 * through ReaderRig. The test opens SearchActivity with type 5, takes the Intent that page starts
 * for BalanceActivity, and checks the balance and masked card number shown there. Each test gets a
 * fresh rig, which tearDown stops.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import net.cyrabex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 余额查询：查询记录页的“查余额”→ 刷卡页（类型 5）→ /trade/balance → 余额页 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ReaderRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        rig.login();
        rig.activate();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void balanceQueryShowsCardBalance() throws Exception {
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 5))
                .setup();
        Intent toBalance = ReaderRig.waitForStart(search.get(), BalanceActivity.class);
        // Shuts the search page down before the balance page is built from the captured Intent, so
        // the two pages are never live together.
        search.pause().stop().destroy();
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, toBalance).setup().get();
        // 服务端替身给新借记卡开户 5 万元
        assertEquals("￥50000.00", ((TextView) balance.findViewById(R.id.card_balance)).getText().toString());
        assertEquals("622202******6782", ((TextView) balance.findViewById(R.id.card_number)).getText().toString());
    }
}
