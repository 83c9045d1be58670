package net.cyrabex.android.activity;

/**
 * Background thread that keeps calling enable on the activity's Bluetooth adapter until the
 * adapter reports enabled. It then sends message 3, so the handler reloads the MAC address and
 * starts reading the terminal.
 */
final class UpdateKeyEnableThread extends Thread
{
    final UpdateKeyActivity activity;

    UpdateKeyEnableThread(UpdateKeyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        while(!activity.bluetoothAdapter.isEnabled())
            activity.bluetoothAdapter.enable();
        activity.handler.sendEmptyMessage(3);
    }
}
