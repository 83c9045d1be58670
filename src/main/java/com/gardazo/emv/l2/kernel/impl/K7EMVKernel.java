/*
 * Runs a payment on a reader reached through a local serial port. connect powers the reader and
 * opens the port, and doInit sends a fixed init command. setTransType sends the type.
 * startEMVTrans requests authorisation and accepts only an online result. doPaymentConfirm sends
 * the platform response code stored by platformRespCodeReceived and returns the final result.
 * Every command uses command byte 0x99, with the sub-command selecting the step.
 */
package com.gardazo.emv.l2.kernel.impl;

import android_serialport_api.SerialPort;

import com.gardazo.emv.l2.kernel.ICCTradeData;
import com.gardazo.emv.l2.kernel.KernelListener;
import com.gardazo.emv.l2.kernel.exception.ICCTransException;
import com.gardazo.emv.l2.kernel.exception.KernelInitException;
import com.gardazo.emv.l2.kernel.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理IC或PBOC流程，通过串口直接访问读卡器
 */
public class K7EMVKernel extends AndroidEMVKernel {

	public static byte EMV_INIT_SUBCMD = 0x00;// 初始化命令k7
	public static byte EMV_SET_TRANS_TYPE_SUBCMD = 0x01;// 交易类型k7
	public static byte EMV_FINA_REQ_SUBCMD = 0x21;// 认证请求k7
	public static byte EMV_FINA_CONFIRM_SUBCMD = 0x22;// 上送平台应答码k7
	public static byte EMV_CMD = (byte) 0x99;// EMV命令k7
	public static int DEFAULT_TIMEOUT = 15;// 默认EMV命令超时时间(s)

	/**
	 * Counted from the start of the whole frame, because the constructor turns unpacking off.
	 */
	public static int ICC_OPERATION_RESULT_OFFSET = 9;// EMV返回的结果偏移量

	private SerialPort serialPort;// 串口
	/**
	 * Set by platformRespCodeReceived and sent by doPaymentConfirm; it is empty if no code was
	 * received.
	 */
	private byte[] buffer; // 应答码

	/**
	 * 构造器
	 */
	public K7EMVKernel() {
		// 读卡器返回的数据帧不解包
		setUnpack(false);
	}

	public void close() {
		super.close();
		if (this.serialPort != null) {
			this.serialPort.close();
		}
	}

	public void connect() {
		// Any failure, including the power write, becomes KernelInitException.
		try {
			// The reader is powered through this sysfs file before the serial device is opened.
			FileOutputStream powerOn = new FileOutputStream(new File(
					"/sys/power/pos"));
			try {
				powerOn.write("enable".getBytes());
			} finally {
				powerOn.close();
			}
			this.serialPort = new SerialPort(new File("/dev/s3c2410_serial1"));
			setReaderCommChannel(this.serialPort.a(), this.serialPort.b());
		} catch (Exception e) {
			throw new KernelInitException(e);
		}
	}

	public void doInit(KernelListener kernelListener) {
		super.doInit(kernelListener);
		connect();
		byte[] initCmd = new byte[] { // 初始化参数
		0x20, 0x13, 0x04, 0x05, 0x07, 0x08, 0x09, 0x00,
				(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		try {
			// Sent through transmit, so short replies and communication failures are resent. Any
			// other error becomes KernelInitException.
			transmit(initCmd, EMV_CMD, EMV_INIT_SUBCMD, DEFAULT_TIMEOUT);
		} catch (Exception e) {
			throw new KernelInitException(e);
		}
	}

	public ICCTradeData doPaymentConfirm() throws IOException {
		if (this.buffer == null) {
			this.buffer = new byte[0];
		}
		// Sent once with sendData and readResponse rather than transmit, so nothing is resent.
		byte[] bytes = pack(this.buffer, EMV_CMD, EMV_FINA_CONFIRM_SUBCMD,
				DEFAULT_TIMEOUT);
		sendData(bytes);
		bytes = readResponse();
		// Byte 9 of the frame is also byte 0 of unpack's result, which is why platformData skips
		// it. For example, a 20-byte frame gives 6 unpacked bytes and 5 platform bytes. A frame of
		// 14 bytes or fewer leaves a size of -1 and throws.
		byte confirmCode = bytes[ICC_OPERATION_RESULT_OFFSET];
		printTransResult(confirmCode);
		byte[] unpacked = unpack(bytes);
		byte[] platformData = new byte[unpacked.length - 1];
		System.arraycopy(unpacked, 1, platformData, 0,
				platformData.length);
		Util.debugHex("PlatForm Data", platformData);
		ICCTradeData tradeData = new ICCTradeData();
		tradeData.setTradeResult(confirmCode);
		tradeData.setIccData(platformData);
		return tradeData;
	}

	public void doRelease() {
		super.doRelease();
	}

	public void platformRespCodeReceived(byte[] respCode) {
		// Null is stored as empty. Otherwise a copy is kept, so later changes to the caller's
		// array have no effect here.
		if (respCode == null) {
			this.buffer = new byte[0];
		} else {
			this.buffer = new byte[respCode.length];
			System.arraycopy(respCode, 0, this.buffer, 0,
					this.buffer.length);
		}
	}

	/**
	 * 向读卡器设置交易类型
	 */
	@Override
	public void setTransType(int transType) {
		byte[] parameter = new byte[] { (byte) transType };
		try {
			transmit(parameter, EMV_CMD, EMV_SET_TRANS_TYPE_SUBCMD,
					DEFAULT_TIMEOUT);
		} catch (Exception e) {
			throw new KernelInitException(e);
		}

	}

	public ICCTradeData startEMVTrans() throws IOException {
		byte[] bytes = pack(new byte[0], EMV_CMD, EMV_FINA_REQ_SUBCMD,
				DEFAULT_TIMEOUT);
		sendData(bytes);
		// The first reply is read and dropped; the result arrives in the second.
		readResponse();
		bytes = readResponse();
		// 获取交易结果码
		byte aip = bytes[ICC_OPERATION_RESULT_OFFSET];
		printTransResult(aip);
		// 3 -- 联机
		if (3 != aip) {
			throw new ICCTransException("交易失败[" + aip + "]");
		}
		byte[] unpacked = unpack(bytes);
		byte[] platformData = new byte[unpacked.length - 1];
		System.arraycopy(unpacked, 1, platformData, 0,
				platformData.length);
		Util.debugHex("PlatForm Data", platformData);
		ICCTradeData tradeData = new ICCTradeData();
		tradeData.setTradeResult(aip);
		tradeData.setIccData(platformData);
		return tradeData;
	}
}
