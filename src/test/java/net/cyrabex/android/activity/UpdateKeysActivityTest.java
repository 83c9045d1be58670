/*
 * Checks the key-update detour before a balance query. After login and activation, readerType is
 * reset to -1 and the key version stored for the reader's TID is noted. The first balance-query
 * tap must show a key-update prompt, and ReaderActivityTest.updateKeys completes the update; both
 * the reader's key version and the stored one must then rise. A second tap goes straight to
 * SearchActivity.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 更新密钥：工具页“余额查询”→ 查余额，刷卡器密钥未更新时先提示更新 → 核对终端号 → /manage/update_keys
 * → 新密钥灌入刷卡器 → 结果页；回来再查余额就去刷卡页
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class UpdateKeysActivityTest {
    private ReaderRig rig;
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
    public void balanceQueryOffersKeyUpdateThenGoesOn() throws Exception {
        // 如同应用重启后：刷卡器类型只在设置里（qpos_type），静态字段回到未选择
        BaseApplication.readerType = -1;
        String tid = rig.reader.getTidHex();
        // The key version is stored as a string per terminal ID and parsed so before and after can
        // be compared.
        int before = Integer.parseInt(BaseApplication.dataEngine.getKeyVersion(tid));
        BalanceHistoryActivity history = Robolectric.buildActivity(BalanceHistoryActivity.class,
                ReaderRig.openTool(main, "余额查询", BalanceHistoryActivity.class)).setup().get();
        // Polls until the check button exists in the history page's layout.
        LoggedIn.waitFor(() -> history.findViewById(R.id.check_balance_button) != null);
        // 还没有查询记录：列表头显示“暂无”一行
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_view).getVisibility());

        history.findViewById(R.id.check_balance_button).performClick();
        assertEquals("刷卡器密钥未更新，请先更新密钥", ReaderActivityTest.confirmDialog());
        ReaderActivityTest.updateKeys(ReaderRig.waitForStart(history, UpdateKeysActivity.class));
        // Activation left key version 1 on the reader, so 2 shows exactly one update.
        assertEquals(2, rig.reader.getKeyVersion());
        // 应用存下服务端给的新密钥版本
        assertEquals(before + 1, Integer.parseInt(BaseApplication.dataEngine.getKeyVersion(tid)));

        history.findViewById(R.id.check_balance_button).performClick();
        // No prompt this time: the tap starts SearchActivity, which waitForStart confirms.
        ReaderRig.waitForStart(history, SearchActivity.class);
    }
}
