/*
 * Drives a reader firmware update that starts from a server notice. After login and activation,
 * the reader gets an old firmware and the rig server gets a notice whose link points at the
 * update. The main screen turns the notice into a system notification, and its saved Intent opens
 * the update start page. The test then announces a bonded reader during discovery, picks it, and
 * waits for the update page to start the result page. Finally it checks success, the reader's new
 * version, and that OK finishes the update pages.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import net.cyrabex.android.LoggedIn;
import net.cyrabex.android.R;
import net.cyrabex.android.function.updatefirmware.UpdateFirmwareActivity;
import net.cyrabex.android.function.updatefirmware.UpdateFirmwareChooseBondBlueActivity;
import net.cyrabex.android.function.updatefirmware.UpdateFirmwareDefaultActivity;
import net.cyrabex.android.function.updatefirmware.UpdateFirmwareResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * 刷卡器固件升级：刚设置好蓝牙刷卡器，服务端通知“升级固件”→ 点通知 → 升级页 → 蓝牙刷卡器列表 →
 * QPOS00000001 → 升级包写入刷卡器 → 结果页，“确定”关掉升级的各页回到应用
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoggedIn.ParentShadow.class)
public class UpdateFirmwareTest {
    private ReaderRig rig;

    @Before
    public void setUp() throws Exception {
        LoggedIn.allowLocalActivities();
        rig = new ReaderRig();
        rig.login();
        rig.activate();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void updateFromNoticeEndsOnResultAndOkCloses() throws Exception {
        rig.reader.setFirmware("Aug 01 2014", "00000000"); // 旧固件
        rig.server.addNotice("刷卡器有新固件，请升级", "{\"link\":\"qf://update_firmware\"}");
        // Only the main screen's creation matters here; it is what fetches the notice.
        Robolectric.buildActivity(QfMainActivity.class).setup();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)); // 主界面一秒后取最新通知
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        LoggedIn.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // Reads the Intent saved in the first notification's PendingIntent, the one a tap would
        // send.
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        UpdateFirmwareDefaultActivity start = Robolectric.buildActivity(UpdateFirmwareDefaultActivity.class, tapped)
                .setup().get();
        start.findViewById(R.id.bt_framer).performClick();
        UpdateFirmwareChooseBondBlueActivity picker = Robolectric.buildActivity(
                UpdateFirmwareChooseBondBlueActivity.class,
                ReaderRig.waitForStart(start, UpdateFirmwareChooseBondBlueActivity.class)).setup().get();

        // 搜索时找到已配对的刷卡器
        LoggedIn.waitFor(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The device is taken from the default adapter by the rig's MAC, then given a name and a
        // bonded state before the ACTION_FOUND broadcast announces it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ReaderRig.MAC);
        shadowOf(device).setName("QPOS00000001");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Runs the queued broadcast, so the picker's list holds the device before the click.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = picker.findViewById(R.id.device_listView);
        // Row 0 is the only device announced.
        shadowOf(list).performItemClick(0);
        ActivityController<UpdateFirmwareActivity> update = Robolectric.buildActivity(UpdateFirmwareActivity.class,
                ReaderRig.waitForStart(picker, UpdateFirmwareActivity.class)).create();
        // 无限循环的等待动画会让 Robolectric 的主线程空转永不结束：先去掉再显示
        update.get().findViewById(R.id.indeterminate_progress).clearAnimation();
        // The rest of the lifecycle steps, in the order setup() would run them after create.
        update.start().postCreate(null).resume().visible();

        Intent toResult = ReaderRig.waitForStart(update.get(), UpdateFirmwareResultActivity.class);
        assertTrue(toResult.getBooleanExtra("isSuccess", false));
        // A reader version ending in the new package's suffix shows the write reached the reader.
        assertTrue(rig.reader.getVersion().endsWith("7DD09200"));
        UpdateFirmwareResultActivity result = Robolectric.buildActivity(UpdateFirmwareResultActivity.class, toResult)
                .setup().get();
        result.findViewById(R.id.finish_button).performClick();
        // One OK click finishes the result, picker and update pages together.
        assertTrue(result.isFinishing() && picker.isFinishing() && update.get().isFinishing());
        // The update page was built by hand, so its controller is shut down here.
        update.pause().stop().destroy();
    }
}
