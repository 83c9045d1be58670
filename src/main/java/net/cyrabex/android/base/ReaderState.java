/*
 * Tracks whether the card reader is connected. For reader type 2 it checks whether the saved
 * address is among the Bluetooth adapter's bonded devices; otherwise it checks whether a wired
 * headset is plugged in. isConnected refreshes before each read, so the cached flag only matters
 * between calls.
 */
package net.cyrabex.android.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;

/**
 * 刷卡器的连接状态：音频刷卡器看耳机孔是否插着，蓝牙刷卡器看保存的设备是否已配对。
 * 耳机插拔广播到来时 refreshState() 重新读取。
 */
public class ReaderState
{
  private boolean connected;

  public void setDeviceAddress(String address)
  {
    // Stores the address in dataEngine, where refreshState reads it back through getMacAddress.
    BaseApplication.dataEngine.saveDeviceAddress(address);
  }

  public void refreshState()
  {
    if (BaseApplication.dataEngine != null && BaseApplication.dataEngine.getReaderType() == 2)
    {
      String address = BaseApplication.dataEngine.getMacAddress();
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      connected = false;
      if (adapter != null && address != null && !address.equals(""))
      {
        try
        {
          // getRemoteDevice throws on a malformed address, and that case counts as not connected.
          connected = adapter.getBondedDevices().contains(adapter.getRemoteDevice(address));
        }
        catch (Exception e)
        {
          connected = false;
        }
      }
    }
    else
    {
      // Every other type, including -1 for none chosen and a null dataEngine, is treated as an
      // audio reader.
      AudioManager audio = (AudioManager) BaseApplication.instance
          .getSystemService(Context.AUDIO_SERVICE);
      connected = audio != null && audio.isWiredHeadsetOn();
    }
  }

  public boolean isConnected()
  {
    refreshState();
    return connected;
  }
}
