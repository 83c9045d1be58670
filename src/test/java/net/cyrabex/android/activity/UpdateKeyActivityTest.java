package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.cyrabex.android.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        rig.activate();
        // 刷卡器收下了服务端的数字信封，应用存下了该终端的密钥和版本
        assertEquals(1, rig.reader.getKeyVersion());
        assertEquals(rig.reader.getTidHex(), BaseApplication.dataEngine.getTerminalId());
        assertEquals(2, BaseApplication.dataEngine.getReaderType());
        assertTrue(!BaseApplication.dataEngine.getSessionKey().equals(""));
    }
}
