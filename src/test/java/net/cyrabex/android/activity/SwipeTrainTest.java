/*
 * Drives swipe training from the tools page, through five reader swipes, to the result page. login
 * returns the main-screen Intent that openTool uses to reach the training intro, and activate
 * prepares the reader the swipes run on. Each hop takes the Intent an activity starts and builds
 * the next activity from it. The test then checks the swipe counter, the count handed to the
 * result page, the reader's own trade count and the result text.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.function.swipetrain.SwipeTrainActivity;
import net.cyrabex.android.function.swipetrain.SwipeTrainDefaultActivity;
import net.cyrabex.android.function.swipetrain.SwipeTrainResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** 刷卡训练：主界面工具页“刷卡训练”→ 说明页“开始”→ 蓝牙刷卡器上刷 5 次测试卡 → 结果页 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class SwipeTrainTest {
    private ReaderRig rig;
    /**
     * Main-screen Intent returned by login, kept so the test can open tools from it.
     */
    private Intent main;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        main = rig.login();
        rig.activate();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void fiveSwipesOnBluetoothReaderCountFive() throws Exception {
        SwipeTrainDefaultActivity intro = Robolectric.buildActivity(SwipeTrainDefaultActivity.class,
                ReaderRig.openTool(main, "刷卡训练", SwipeTrainDefaultActivity.class)).setup().get();
        // 工具页带 iconback 打开：只显示图标关闭，不显示文字返回
        assertTrue(intro.findViewById(R.id.iv_back_close).isShown() && !intro.findViewById(R.id.btn_back).isShown());
        intro.findViewById(R.id.bt_start).performClick();
        ActivityController<SwipeTrainActivity> train = Robolectric.buildActivity(SwipeTrainActivity.class,
                ReaderRig.waitForStart(intro, SwipeTrainActivity.class)).setup();
        // 连接、装密钥后每次刷卡约 3 秒
        TextView count = (TextView) train.get().findViewById(R.id.tv_swipe_count);
        // Polls the counter text until it reads 5/5, with a limit of 60 to cover connecting, key
        // loading and all five swipes.
        LoggedIn.waitFor(60, () -> "5/5".equals(count.getText().toString()));
        Intent result = ReaderRig.waitForStart(train.get(), SwipeTrainResultActivity.class);
        assertEquals(5, result.getIntExtra("swipeSuccess", 0));
        // The reader itself must have logged five trades, not just the counter on screen.
        assertEquals(5, rig.reader.getTradeCount());
        train.pause().stop().destroy();
        SwipeTrainResultActivity done = Robolectric.buildActivity(SwipeTrainResultActivity.class, result).setup().get();
        assertEquals("99%", ((TextView) done.findViewById(R.id.tv_result)).getText().toString());
    }
}
