/*
 * Defines the kernel contract: amounts, a KernelListener for callbacks, and the reader's streams
 * go in. EMV transactions return ICCTradeData, and the platform response code is passed back
 * before release.
 */
package com.gardazo.emv.l2.kernel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Kernel 作用：1)获取交易数据 2)EMV 通讯端口
 * 
 */
public interface Kernel {
	
	void setTransAmount(int amount);
	
	void setTransAmount(int amount, int otherAmount);
	
	public void doInit(KernelListener kernelListener);
	
	public void setReaderCommChannel(InputStream in, OutputStream out);
	
	public ICCTradeData startEMVTrans(TransType tradeType) throws IOException;
	
	public ICCTradeData doPaymentRequest() throws IOException;
	
	public ICCTradeData doPaymentConfirm() throws IOException;
	
	public void platformRespCodeReceived(byte[] respCData);
	
	/**
	 * 反初始化当前内核
	 */
	public void doRelease();

	public void display(String displayMsg);
}
