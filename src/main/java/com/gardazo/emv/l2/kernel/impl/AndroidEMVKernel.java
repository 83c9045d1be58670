/*
 * Drives a card reader over a pair of byte streams that subclasses supply through
 * setReaderCommChannel. pack frames each command with an XOR check byte and sendData writes it.
 * readResponse reads the reply frame, checks its status byte, and either returns the data or
 * throws. transmit repeats send and read until a usable reply arrives. startEMVTrans(TransType)
 * fixes the call order: store the code, pass it to the subclass's setTransType, then run the
 * subclass flow. Progress reaches the caller only through the optional KernelListener, and each
 * notification is skipped when no listener is set.
 */
package com.gardazo.emv.l2.kernel.impl;

import android.util.Log;

import com.gardazo.emv.l2.kernel.ICCTradeData;
import com.gardazo.emv.l2.kernel.Kernel;
import com.gardazo.emv.l2.kernel.KernelListener;
import com.gardazo.emv.l2.kernel.TransType;
import com.gardazo.emv.l2.kernel.TransTypes;
import com.gardazo.emv.l2.kernel.exception.CommException;
import com.gardazo.emv.l2.kernel.exception.EndOfInputStreamException;
import com.gardazo.emv.l2.kernel.exception.TimeoutException;
import com.gardazo.emv.l2.kernel.exception.UserCanceledException;
import com.gardazo.emv.l2.kernel.util.Util;

import gardazo.voicemodem.CommandDownlink;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * 处理IC或PBOC流程
 * </p>
 */
public abstract class AndroidEMVKernel implements Kernel {

	/**
	 * Public and non-final, so changing it moves the status byte that readResponse checks for
	 * every instance.
	 */
	public static int POS_CMD_RESULT_OFFSET = 6;// 命令结果码偏移量

	private int tc = 0; // 交易类型
	private InputStream inputStream; // 输入流
	private OutputStream outputStream; // 输出流

	private KernelListener listener; // 回调对象
	private byte[] terminalData = new byte[0]; // 读卡器返回内容帧

	private int transAmt;// 交易金额

	/**
	 * When true, readResponse strips the frame header and trailer through unpack. When false it
	 * returns a copy of the whole frame.
	 */
	private boolean unpack = true; // 读写器命令数据帧是否需要解包

	/**
	 * Only closeDebug changes it, and only to false, so once off the hex dumps stay off for the
	 * object's life.
	 */
	private boolean isDebugAble = true; // 解包过程中的内容是否进行十六进制遍历

	public AndroidEMVKernel() {
		setUnpack(true);
	}

	/**
	 * Each stream is closed on its own and IOExceptions are dropped, so a failed input close still
	 * lets the output close.
	 */
	public void close() {
		if (getInputStream() != null) {
			try {
				getInputStream().close();
			} catch (IOException e) {
			}
		}
		if (getOutputStream() != null) {
			try {
				getOutputStream().close();
			} catch (IOException e) {
			}
		}
	}

	public void closeDebug() {
		this.isDebugAble = false;
	}

	public void connect() {
	}

	@Override
	public void display(String msg) {
		if (this.getListener() != null) {
			// 通知显示文本
			this.getListener().onRequestDisplayText(msg);
		}
	}

	public void doInit(KernelListener kernelListener) {
		setListener(kernelListener);
	}

	@Override
	public ICCTradeData doPaymentRequest() throws IOException {
		return startEMVTrans(TransTypes.PAYMENT);
	}

	public void doRelease() {
		close();
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public KernelListener getListener() {
		return listener;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public int getTc() {
		return tc;
	}

	public byte[] getTerminalData() {
		return terminalData;
	}

	public int getTransAmount() {
		return transAmt;
	}

	public void inputTransAmount() {
	}

	public boolean isDebugAble() {
		return isDebugAble;
	}

	/**
	 * 打包命令发送
	 * 
	 * @param packedData
	 * @param TAG1
	 * @param TAG2
	 * @param timeOut
	 * @return
	 */
	byte[] pack(byte[] packedData, byte TAG1, byte TAG2, int timeOut) {
		CommandDownlink commandDownlink = new CommandDownlink(TAG1, TAG2,
				timeOut, packedData);
		byte[] data = commandDownlink.getPacket().getBytes();
		// 计算异或校验位，写入最后一个字节
		int crc = 0;
		// The loop stops before the last byte because that byte is the slot for the check value.
		// For example, bytes 0x02, 0x03 and a trailing slot put 0x01 in the slot.
		for (int i = 0; i < data.length - 1; i++) {
			crc ^= data[i];
		}
		data[data.length - 1] = (byte) crc;
		return data;
	}

	/**
	 * 获取密码通知
	 */
	public void postGetPinEvent() {
		if (this.getListener() != null) {
			this.getListener().onRequestPinEntry();
		}
	}

	void printIccResultMessage(String message, boolean isToComplete) {
		display("IC卡交易结果：" + message);
		if (isToComplete)
			transComplete();
	}

	// 打印交易结果
	void printTransResult(int resultCode) {
		// Code 1 reports acceptance and ends the transaction. Code 3 reports online processing and
		// leaves it open. Any other code reports a decline and ends it.
		switch (resultCode) {
		case 1:
			printIccResultMessage("交易接受", true);
			break;
		case 3:
			printIccResultMessage("联机", false);
			break;
		default:
			printIccResultMessage("交易拒绝", true);
			break;
		}
	}

	/**
	 * 从读卡器读取一个字节
	 * 
	 * @param inputStream
	 * @return
	 */
	public byte readInputStream(InputStream inputStream) {
		int read;
		try {
			// Blocks until a byte arrives. End of stream becomes EndOfInputStreamException, which
			// transmit passes on to the caller.
			read = inputStream.read();
			if (read == -1) {
				Log.e("gardazo.k7.error", "End Of Stream Detected!");
				// 输入流已结束
				throw new EndOfInputStreamException();
			}
		} catch (IOException e) {
			// 方法签名未声明IOException，原样抛出
			throw AndroidEMVKernel.<RuntimeException> throwUnchecked(e);
		}
		return (byte) read;
	}

	/**
	 * At the call site T is inferred as RuntimeException, so a checked exception passes through
	 * without a throws clause. The return type only lets callers write "throw".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(
			Throwable throwable) throws T {
		throw (T) throwable;
	}

	/**
	 * 读取EMV命令
	 * 
	 * @return
	 */
	public byte[] readResponse() {
		try {
			int len;
			// 依次读取3个字节，以获取要读取的返回数据长度
			byte[] headerLen = new byte[3];
			for (int i = 0; i < 3; i++) {
				headerLen[i] = readInputStream(getInputStream());
			}
			// 长度低字节按无符号处理
			if (headerLen[2] < 0) {
				int tmpLen = headerLen[2] + 256;
				len = headerLen[1] * 256 + tmpLen;
			} else {
				len = headerLen[1] * 256 + headerLen[2];
			}
			// 读取剩余的命令字节
			byte[] rest = new byte[len + 1];
			// The payload plus one trailing byte follows the 3-byte header. In the 400 example,
			// 401 more bytes are read into a 404-byte frame.
			len = rest.length + 3;
			for (int j = 0; j < rest.length; j++) {
				rest[j] = readInputStream(getInputStream());
			}
			// 与命令头合并
			byte[] allBytes = new byte[len];
			System.arraycopy(headerLen, 0, allBytes, 0, headerLen.length);
			System.arraycopy(rest, 0, allBytes, headerLen.length, rest.length);
			if (isDebugAble()) {
				Util.debugHex("From Terminal(allBytes):", allBytes);
			}
			// 处理命令
			switch (allBytes[POS_CMD_RESULT_OFFSET]) {
			case 0:
				byte[] unpacked;
				if (this.unpack) {
					// 解包
					unpacked = unpack(allBytes);
				} else {
					unpacked = new byte[allBytes.length];
					System.arraycopy(allBytes, 0, unpacked, 0, unpacked.length);
				}
				if (isDebugAble()) {
					Util.debugHex("From Terminal(unpacked):", unpacked);
				}
				// 0xFFFFFF80 equals byte 0x80 after sign extension. So bytes 7 and 8 are logged
				// when the reply starts with 0x80 and byte 7 is nonzero, and the data is still
				// returned.
				if (unpacked.length >= 10
						&& (unpacked[0] == 0xFFFFFF80 && unpacked[7] != 0)) {
					Log.e("IccError", "Error:"
							+ Integer.toHexString(unpacked[7]) + ":"
							+ Integer.toHexString(unpacked[8]));
				}
				setTerminalData(unpacked);
				try {
					// Waits 100 ms after each good reply before returning. An interruption is
					// ignored.
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
				return unpacked;
			case 10:
				throw new UserCanceledException();
			case 1:
				throw new TimeoutException();
			case -4:
				Log.e(getClass().getName(), "BT Comm Failed,Sleep 500");
				throw new CommException();
			default:
				Log.e(getClass().getName(), "POS Handle Failed("
						+ (int) allBytes[POS_CMD_RESULT_OFFSET] + ")");
				throw new CommException();
			}
		} catch (Exception e) {
			// Java's precise rethrow lets this compile without a throws clause, because the try
			// block declares no checked exceptions.
			throw e;
		}
	}

	/**
	 * 发送数据到读卡器
	 * 
	 * @param bytes
	 * @throws IOException
	 */
	public void sendData(byte[] bytes) throws IOException {
		if (isDebugAble()) {
			Util.debugHex("To Terminal:", bytes);
		}
		try {
			// Waits 50 ms before every write. An interruption is ignored and the write still
			// happens.
			Thread.sleep(50L);
		} catch (InterruptedException e) {
		}
		getOutputStream().write(bytes);
		getOutputStream().flush();
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void setListener(KernelListener listener) {
		this.listener = listener;
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public void setReaderCommChannel(InputStream inputStream,
			OutputStream outputStream) {
		setInputStream(inputStream);
		setOutputStream(outputStream);
	}

	public void setTc(int tc) {
		this.tc = tc;
	}

	public void setTerminalData(byte[] terminalData) {
		this.terminalData = terminalData;
	}

	public void setTransAmount(int amount) {
		this.transAmt = amount;
	}

	public void setTransAmount(int amount, int otherAmount) {
	}

	public abstract void setTransType(int transType);

	public void setUnpack(boolean unpack) {
		this.unpack = unpack;
	}

	public abstract ICCTradeData startEMVTrans() throws IOException;

	public ICCTradeData startEMVTrans(TransType transType) throws IOException {
		// Order matters: the code is stored in tc and passed to the subclass's setTransType before
		// the subclass's startEMVTrans runs.
		setTc(transType.getCode());
		setTransType(transType.getCode());
		return startEMVTrans();
	}

	public void transComplete() {
		if (this.getListener() != null) {
			this.getListener().onTransComplete();
		}
	}

	/**
	 * 发送数据至读卡器
	 * 
	 * @param bytes
	 * @return
	 * @throws IOException
	 */
	public byte[] transmit(byte[] bytes) throws IOException {
		byte[] response = new byte[0];
		// Resends the whole command while the reply has 3 bytes or fewer. CommException also
		// causes a resend, and other exceptions, EndOfInputStream included, propagate. An empty
		// reply ends the loop and is returned.
		do {
			try {
				sendData(bytes);
				response = readResponse();
				if (0 == response.length) {
					break;
				}
			} catch (CommException e) {
			}
		} while (response.length <= 3);
		return response;
	}

	/**
	 * 发送EMV命令，并等待返回认证结果
	 * 
	 * @param data
	 * @param TAG1
	 * @param TAG2
	 * @param timeOut
	 * @return
	 * @throws IOException
	 */
	public byte[] transmit(byte[] data, byte TAG1, byte TAG2,
			int timeOut) throws IOException {
		// pack runs first, so the check byte is already set when transmit's resend loop starts.
		return transmit(pack(data, TAG1, TAG2, timeOut));
	}

	public byte[] unpack(byte[] data) {
		byte[] unpacked = new byte[0];
		// Frames of 14 bytes or fewer give an empty array. Longer frames lose the first 9 and last
		// 5 bytes; for example, a 20-byte frame keeps indexes 9 to 14, which is six bytes.
		if (data.length > 14) {

			unpacked = new byte[data.length - 5 - 9];
			System.arraycopy(data, 9, unpacked, 0, unpacked.length);
		}
		return unpacked;
	}
}
