/*
 * Looks up a remote Bluetooth device, either by address in the constructor or by name among bonded
 * devices, and creates an RFCOMM socket to it. The device field is filled by either lookup and
 * read by getSocket, so a lookup must come first or getSocket throws.
 */
package com.gardazo.emv.l2.kernel.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/** 提供蓝牙设备对象 */
public class AndroidBlueToothDevice {

	private BluetoothDevice bluetoothDevice;

	/**
	 * 生成AndroidBlueToothDevice对象
	 * 
	 * @param blueToothAddr
	 */
	public AndroidBlueToothDevice(String blueToothAddr) {
		this.bluetoothDevice = BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice(blueToothAddr);
	}

	public AndroidBlueToothDevice() {
	}

	/**
	 * 通过蓝牙名称获取蓝牙设备对象
	 * 
	 * @param name
	 */
	public void getBlueToothDeviceByName(String name) {
		Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter()
				.getBondedDevices();
		// Every bonded device is checked, so when names repeat the last match wins. With no match
		// the field keeps its earlier value.
		for (BluetoothDevice each : devices) {
			if (each.getName() != null && each.getName().equals(name)) {
				this.bluetoothDevice = each;
			}
		}
	}

	/**
	 * 获取蓝牙设备的Socket对象
	 */
	public BluetoothSocket getSocket() {
		if (this.bluetoothDevice == null)
			throw new RuntimeException("QPos Not Found");
		try {
			// The UUID is the standard Bluetooth Serial Port Profile service. The socket is
			// created here but not connected.
			return this.bluetoothDevice.createRfcommSocketToServiceRecord(UUID
					.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		} catch (IOException e) {
			throw new RuntimeException("BlueTooth Connect Failed");
		}
	}
}
