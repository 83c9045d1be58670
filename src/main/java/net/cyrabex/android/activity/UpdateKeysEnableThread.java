package net.cyrabex.android.activity;

/**
 * Keeps calling enable() until Bluetooth reports enabled, then sends message 22.
 */
final class UpdateKeysEnableThread extends Thread
{
    final UpdateKeysActivity activity;

    UpdateKeysEnableThread(UpdateKeysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        while(!activity.bluetoothAdapter.isEnabled())
            activity.bluetoothAdapter.enable();
        activity.handler.sendEmptyMessage(22);
    }
}
