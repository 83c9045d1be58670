/*
 * Checks reader activation. setUp only logs in, and the test runs rig.activate itself, then builds
 * the settings result page from the Intent it returns. The assertions cover the result texts,
 * which buttons are on screen, the key version loaded into the reader, and the terminal ID, reader
 * type and session key stored in dataEngine.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 蓝牙刷卡器激活：读终端号 → /manage/active → /manage/update_keys → 密钥灌入刷卡器 → 结果页 */
@RunWith(RobolectricTestRunner.class)
public class UpdateKeyActivityTest {
    private ReaderRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        rig.login();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void activationLoadsNewKeyIntoReader() throws Exception {
        // Here activate is the step under test, not part of setUp as in the other reader tests.
        Intent result = rig.activate();
        // 结果页说的是刷卡器设置好了（不是改密码）
        SettingsResultActivity done = Robolectric.buildActivity(SettingsResultActivity.class, result).setup().get();
        assertEquals("设置成功", ((TextView) done.findViewById(R.id.settings_result_title)).getText().toString());
        assertEquals("刷卡器已设置好，可以开始收款了",
                ((TextView) done.findViewById(R.id.settings_result_msg)).getText().toString());
        // 只显示成功一栏的按钮，失败的“重新修改”不在屏上
        assertTrue(done.findViewById(R.id.set_result_success_ensure_btn).isShown()
                && !done.findViewById(R.id.settings_result_infos_failed_again).isShown());
        // 刷卡器收下了服务端的数字信封，应用存下了该终端的密钥和版本
        assertEquals(1, rig.reader.getKeyVersion());
        // The stored terminal ID must equal the reader's TID in hex.
        assertEquals(rig.reader.getTidHex(), BaseApplication.dataEngine.getTerminalId());
        assertEquals(2, BaseApplication.dataEngine.getReaderType());
        assertTrue(!BaseApplication.dataEngine.getSessionKey().equals(""));
    }
}
