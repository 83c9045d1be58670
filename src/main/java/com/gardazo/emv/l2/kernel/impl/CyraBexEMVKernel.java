/*
 * Drives a card reader reached over a Bluetooth socket through the inherited JNI kernel, and adds
 * the reader's screen messages and amount handling. A caller first sets the socket and the
 * transaction data (setBluetoothSocket, setTransData). Then connect hands the socket streams to
 * the reader channel. startEMVTrans shows the amount screen and runs the payment request; for
 * result 3 it sends packed trade data to the reader and parses the reply. The amount string is
 * shared state: isQuery treats "0" as a query, which selects shorter screens, and inputTransAmount
 * parses it into the kernel amount.
 */
package com.gardazo.emv.l2.kernel.impl;

import android.bluetooth.BluetoothSocket;

import com.gardazo.emv.l2.kernel.ICCTradeData;
import com.gardazo.emv.l2.kernel.TransTypes;
import com.gardazo.emv.l2.kernel.exception.CommException;
import com.gardazo.emv.l2.kernel.exception.EmvKernelException;
import com.gardazo.emv.l2.kernel.exception.FallBackException;
import com.gardazo.emv.l2.kernel.util.Util;

import java.io.IOException;

public class CyraBexEMVKernel extends AndroidJniEMVKernel{
		
	/**
	 * Amount as a digit string in minor units: the screen puts the decimal point before the last
	 * two digits, and inputTransAmount parses it as an int.
	 */
	private String amount;
	/**
	 * random and extraData go into the trade data only when the payment request returns 3.
	 */
	private String random;
	private String extraData;
	private	BluetoothSocket socket;
	
	/**
	 * Prebuilt screen byte sequences, sent unchanged through displayLcd.
	 */
	private byte[] reading_card = {0, -43, -3, -44, -38, -74, -63, -56, -95, -48, -66, -58, -84, -65, -88, 0, 10, -57, -21, -55, -44, -75, -56, 0, 46, 0, 46, 0, 46, 0, 0};
	private byte[] welcome_to_cyrabex = {3};	
	private byte[] reading_card_failed = {0, -74, -63, -56, -95, -48, -66, -58, -84, -65, -88, -54, -89, -80, -36, 0, 10, -57, -21, -73, -75, -69, -40, -65, -51, -69, -89, -74, -53, -78, -39, -41, -9, 0, 0};
	private byte[] on_trade = {0, -65, -88, -58, -84, -54, -71, -45, -61, -42, -48, 0, 10, -57, -21, -73, -75, -69, -40, -65, -51, -69, -89, -74, -53, -78, -39, -41, -9};
	private byte[] on_trade_without_back_to_client = {0, -65, -88, -58, -84, -54, -71, -45, -61, -42, -48};
	
	/**
	 * ascii char to byte
	 */
	public  byte char2AscByte(char asc) {		
		// Byte.parseByte accepts only a single decimal digit here, so any other char throws
		// NumberFormatException; adding 48, the ASCII code of '0', turns digit 7 into 55.
		return (byte) (Byte.parseByte(asc+"")+48);		
	}
	
	
	/**
	 * 关闭平台通讯设备
	 */
	@Override
	public void close() {
		// The kernel is closed before the socket, and an IOException from the socket is rethrown
		// unchecked.
		super.close();
		if(socket!=null){
			try {
				socket.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	@Override
	public void connect() {
		// The socket must already be set through setBluetoothSocket; after connecting, its streams
		// become the reader channel that transmit uses.
		try {
			socket.connect();
			setReaderCommChannel(socket.getInputStream(), socket.getOutputStream());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}		
	}
	
	/**
	 * 显示LCD
	 */
	public void displayLcd(byte[] data){
		try {
			// Any failure from transmit, checked or not, is rewrapped in a RuntimeException.
			transmit(data, (byte)0x0A, (byte)0x0A, 5);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 显示正在交易
	 */
	public void displayOnTrade(){
		// A query uses the shorter sequence; the other case sends a longer one that begins with
		// the same bytes.
		if(isQuery()){
			displayLcd(on_trade_without_back_to_client);
		}else{
			displayLcd(on_trade);
		}
	}

	/**
	 * 显示请勿拔卡
	 */
	public void displayPleaseNotDrawCard() {
		this.displayOnTrade();		
	}

	/**
	 * 欢迎界面
	 */
	public void displayWelcomeUseQPOS() {		
		displayLcd(welcome_to_cyrabex);
	}
	
	
	/**
	 * 执行交易确认
	 */
	@Override
	public ICCTradeData doPaymentConfirm() {
		
		ICCTradeData resultICCTradeData=new ICCTradeData();
		
		try {
			
			// On any exception the result becomes 4, and the returned object is the freshly
			// created one unless getIssueICCTradeData had already returned.
			int result = startPaymentConfirm();
			
			this.printTransResult(result);
			
		    resultICCTradeData = getIssueICCTradeData();
			resultICCTradeData.setTradeResult(result);
			if(this.isDebugAble()){
				Util.debugHex("PlatForm Data", resultICCTradeData.getIccData());
			}
			
		} catch (Exception e) {			
			e.printStackTrace();
			resultICCTradeData.setTradeResult(4);
		}
		
		return resultICCTradeData;
	}
	
	
	/**
	 * 执行支付请求
	 */
	@Override
	public ICCTradeData doPaymentRequest() throws IOException {		
		
		return startEMVTrans(TransTypes.PAYMENT); 	
	}
	
	
	
	/**
	 * 释放
	 */
	@Override
	public void doRelease() {			
		
		// The welcome screen is sent first, before the inherited release runs.
		displayLcd(welcome_to_cyrabex);
		super.doRelease();
		
	}	



	/**
	 * 交易金额
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * blue socket
	 */
	public BluetoothSocket getBluetoothSocket() {
		return socket;
	}

	/**
	 * 额外数据
	 */
	public String getExtraData() {
		return extraData;
	}

	/**
	 * 随机数
	 */
	public String getRandom() {
		return random;
	}


	/**
	 * 支付金额输入
	 */
	@Override
	public void inputTransAmount() {	
		// Throws NumberFormatException for a non-integer amount; "100" becomes 100.
		this.setTransAmount(Integer.parseInt(this.getAmount()));
	}
	
	
	/**
	 * 是否是查询交易
	 */
	public boolean isQuery(){
		// Only the exact string "0" counts, which setTransData also produces for a blank amount; "
		// 0" with spaces does not.
		return amount.equals("0");
	}
	
	
	/**
	 * 平台返回数据 
	 */
	@Override
	public void platformRespCodeReceived(byte[] code) {
		
		// The code is copied into a new array, so later changes to the caller's array don't reach
		// the stored response code.
		byte[] toPlatformCode=new byte[code.length];
		
		System.arraycopy(code, 0, toPlatformCode, 0, toPlatformCode.length);
		
		
		
		super.setPlatformRespCode(toPlatformCode);
	}


	/**
	 * 设置交易金额
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}


	/**
	 * 设置blue socket
	 */
	public void setBluetoothSocket(BluetoothSocket socket) {
		this.socket = socket;
	}


	/**
	 * 设置额外数据
	 */
	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}


	/**
	 * 设置随机数
	 */
	public void setRandom(String random) {
		this.random = random;
	}
	
	/**
	 * 设置交易数据
	 */
	public void setTransData(String amount, String random, String extraData){
		// A blank or all-space amount becomes "0", a query; other amounts keep any surrounding
		// spaces.
		setAmount(amount.trim().equals("")?"0":amount);
		setRandom(random);
		setExtraData(extraData);
	}
	
	@Override
	public ICCTradeData startEMVTrans() {
		/**
		 * 器具控制命令参数
		 */
		ICCTradeData resultICCTradeData = new ICCTradeData();
		byte[] data = new byte[128];
		
		int len=0;
		// amount_data holds each character as a 0 byte followed by its ASCII byte, with a point
		// (46) inserted before the last two digits and leading zeros padded in: "5" gives 0.05,
		// "12" gives 0.12, "123" gives 1.23; len counts the bytes written.
		byte[] amount_data=new byte[128];
		
		
		int amount_len = amount.length();
		if(amount_len==1){
			 amount_data[len++]=0;
			 amount_data[len++]=48;
			 
			 
			 amount_data[len++]=0;
			 amount_data[len++]=46;
			 
			 amount_data[len++]=0;
			 amount_data[len++]=48;
			 
			 amount_data[len++]=0;
			 amount_data[len++]=(char2AscByte(amount.charAt(0)));
		}
		if(amount_len==2){
			 amount_data[len++]=0;
			 amount_data[len++]=48;
			 
			 
			 amount_data[len++]=0;
			 amount_data[len++]=46;
			 
			 amount_data[len++]=0;
			 amount_data[len++]=(char2AscByte(amount.charAt(0)));

			 amount_data[len++]=0;
			 amount_data[len++]=(char2AscByte(amount.charAt(1)));
		}
		if(amount_len>2){
			for(int i=0;i<amount_len;i++){
				if(i<(amount_len-2)){
					amount_data[len++]=0;
					 amount_data[len++]=(char2AscByte(amount.charAt(i)));
				}else{
					if(i==(amount_len-2)){
						amount_data[len++]=0;
						amount_data[len++]=46;
					}
					amount_data[len++]=0;
					amount_data[len++]=(char2AscByte(amount.charAt(i)));																	
				}				
			}
		}
		
		byte[] lcdMsg = {
				 0, -93, -92, 0, 10,
				 -43,-3,-44,-38,-74,-63,-56,-95,-48,-66,-58,-84,-65,-88 
				};		
		
		// For payments that are not queries, the amount bytes go between lcdMsg[0..2] and
		// lcdMsg[3..18]. Queries and other transaction codes send lcdMsg[0] and lcdMsg[5..18],
		// skipping bytes 1 to 4. The rest of the 128-byte buffer stays zero and is sent as well.
		if (this.getTc() == TransTypes.PAYMENT.getCode()) {
			if(this.isQuery()){//查询
				 System.arraycopy(lcdMsg, 0, data, 0, 1);
				 System.arraycopy(lcdMsg, 5, data, 1, 14);
			}else{//消费
				 System.arraycopy(lcdMsg, 0, data, 0, 3);
				 System.arraycopy(amount_data, 0, data, 3, len);
				 System.arraycopy(lcdMsg, 3, data, 3+len, 16);
			}			
		} else {
			System.arraycopy(lcdMsg, 0, data, 0, 1);
			System.arraycopy(lcdMsg, 5, data, 1, 14);
		}

		try {
			
			displayLcd(data);

			int result = startPaymentRequest();
			
			// After a 3-second pause the FallBackException reaches the catch below, which rethrows
			// it only if it is an EmvKernelException; otherwise the result becomes 4.
			if(result==-2){
				//表示磁道数据回退
				
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
				
				throw new FallBackException();					
			}
			
			this.printTransResult(result);
			
			resultICCTradeData = getICCTradeData();
			resultICCTradeData.setTradeResult(result);
			if(this.isDebugAble()){
				Util.debugHex("PlatForm Data", resultICCTradeData.getIccData());				
			}
			
			// The packed trade data, with the random and extra data, goes to the reader, and its
			// reply is parsed back into the same object; track and PIN fields are shown only in
			// debug mode.
			if(3==result){//联机pin
				resultICCTradeData.setExtraData(this.getExtraData());
				resultICCTradeData.setRandom(this.getRandom());
				//加密pin
				data = transmit(resultICCTradeData.toPackBytes(),(byte) 0x02,(byte) 0x09,  0);
				resultICCTradeData.parse(data);
				display("Mac:"+resultICCTradeData.getTradeResultMacString());
				display("Id:"+resultICCTradeData.getTradeResultTerminalID());
				display("Psam:"+resultICCTradeData.getTradeResultPsamID());
				if(this.isDebugAble()){
					display("Track:"+resultICCTradeData.getTradeResultCardInfo());
					display("Pwd:"+resultICCTradeData.getTradeResultCardPwd());
				}
				display("Mask CNO:"+resultICCTradeData.getTradeResultCardNoMask());
			}			
		} catch (Exception e) {			
			e.printStackTrace();
			// IOExceptions become a new CommException, kernel exceptions are rethrown as they are,
			// and anything else sets result 4 on whatever trade data was already obtained.
			if(e instanceof IOException){
				throw new CommException();	
			}
			if(e instanceof EmvKernelException){
				throw (EmvKernelException)e;				
			}
			resultICCTradeData.setTradeResult(4);
		}
		
		return resultICCTradeData;
		
	}




	


}
