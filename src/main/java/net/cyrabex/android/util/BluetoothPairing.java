/*
 * Calls Bluetooth pairing operations on a BluetoothDevice by looking up methods by name through
 * reflection: starting a bond, setting a PIN and cancelling the user's pairing input. Each method
 * finds its target on the class the caller passes in and invokes it on the given device, so that
 * class must match the device object. createBond and cancelPairing pass every reflection failure
 * to the caller and unbox the returned Boolean. setPin catches every exception itself.
 */
package net.cyrabex.android.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BluetoothPairing {

    /**
     * 配对
     */
    public static boolean createBond(Class btClass, BluetoothDevice btDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getMethod sees public methods, including inherited ones. A missing name throws
        // NoSuchMethodException to the caller.
        Method createBondMethod = btClass.getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

    /**
     * Set the Bluetooth PIN.
     * 
     * @return always true.
     */

    public static boolean setPin(Class btClass, BluetoothDevice btDevice, String pin) {
        try {
            // Unlike getMethod, getDeclaredMethod sees only methods declared on btClass itself.
            // The PIN becomes bytes in the platform default charset, and a null pin throws inside
            // the try, where the last catch takes it.
            Method setPinMethod = btClass.getDeclaredMethod("setPin", byte[].class);
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice,
                    new Object[] {pin.getBytes()});
            QfLog.logError("returnValue:" + returnValue);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 取消用户输入
    public static boolean cancelPairing(Class btClass, BluetoothDevice device)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // An exception thrown by the invoked method reaches the caller wrapped in
        // InvocationTargetException.
        Method cancelMethod = btClass.getMethod("cancelPairingUserInput");
        Boolean returnValue = (Boolean) cancelMethod.invoke(device);
        return returnValue.booleanValue();
    }
}
