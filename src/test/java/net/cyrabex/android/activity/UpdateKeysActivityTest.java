package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import net.cyrabex.android.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 更新密钥：已激活的刷卡器 → 核对终端号 → /manage/update_keys → 新密钥灌入刷卡器 → 结果页 */
@RunWith(RobolectricTestRunner.class)
public class UpdateKeysActivityTest {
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
    public void keyUpdateAfterRestartLoadsNextKey() throws Exception {
        // 如同应用重启后：刷卡器类型只在设置里（qpos_type），静态字段回到未选择
        BaseApplication.readerType = -1;
        String tid = rig.reader.getTidHex();
        int before = Integer.parseInt(BaseApplication.dataEngine.getKeyVersion(tid));
        ActivityController<UpdateKeysActivity> c = Robolectric.buildActivity(UpdateKeysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateKeysActivity.class)).setup();
        Intent result = ReaderRig.waitForStart(c.get(), UpdateResultActivity.class);
        assertEquals("true", result.getStringExtra("result"));
        assertEquals(2, rig.reader.getKeyVersion());
        // 应用存下服务端给的新密钥版本
        assertEquals(before + 1, Integer.parseInt(BaseApplication.dataEngine.getKeyVersion(tid)));
        c.pause().stop().destroy();
    }
}
