/*
 * Holds the card data of one trade in both directions. Outgoing, the card number is taken from the
 * stripe text, and toPackBytes writes random, extra data, card number, BCD-packed stripe and
 * password as length-prefixed fields. Incoming, parse splits a reply buffer into track, PIN, PSAM,
 * terminal id, MAC and masked card number. The getTradeResult methods then render those fields as
 * hex or text. Fields start as empty strings or fixed-size zeroed arrays rather than null.
 */
package com.gardazo.emv.l2.kernel;

import gardazo.voicemodem.util;

import java.util.ArrayList;

public class ICCTradeData {
	/** 交易结果 **/
	private int tradeResult = -1;

	private int cardSeqNum = 0;

	private String stripeData = "";
	
	private String cardNo = "";

	private byte[] password = new byte[0];

	private byte[] iccData = new byte[0];

	private String extraData = "";
	private String random = "";

	private byte[] track = new byte[0];
	/**
	 * These four sizes (12, 8, 10 and 8 bytes) are the fixed spans that parse copies in order.
	 */
	private byte[] pin = new byte[12];
	private byte[] psam = new byte[8];
	private byte[] posId = new byte[10];
	private byte[] mac = new byte[8];
	private byte[] maskCardNo = new byte[0];

	public int getCardSeqNum() {
		return cardSeqNum;
	}

	public String getStripeData() {
		return stripeData;
	}

	public byte[] getPassword() {
		return password;
	}

	public byte[] getIccData() {
		return iccData;
	}
	
	public int getTradeResult(){
		return tradeResult;
	}
	
	public byte[] getMaskCardNo(){
		return maskCardNo;
	}

	public void setCardSeqNum(int cardSeqNum) {
		this.cardSeqNum = cardSeqNum;
	}

	public void setStripeData(String stripeData) {
		this.stripeData = stripeData;
		// Keeps cardNo in step with the stripe.
		setCardNoByStripeData(stripeData);
	}

	public void setCardNoByStripeData(String stripeData){
		// The length check covers split returning an empty array, as it does for a string of only
		// 'D's. An empty string yields one empty element, so cardNo becomes empty. Without any 'D'
		// the whole stripe becomes the card number.
		if(null != stripeData && stripeData.split("D").length >0){
			this.cardNo = stripeData.split("D")[0];
		}
	}
	
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setPassword(byte[] password) {
		this.password = password;
	}

	public void setIccData(byte[] iccData) {
		this.iccData = iccData;
	}
	
	public void setTradeResult(int tradeResult){
		this.tradeResult = tradeResult;
	}
	
	public void setMaskCardNo(byte[] maskCardNo){
		this.maskCardNo = maskCardNo;
	}

	public boolean isIssScriptRes() {
		// True only when the ICC data is non-empty and starts with byte 0xDF.
		return iccData.length > 0 && iccData[0] == (byte) 0xdf;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setRandom(String rand) {
		this.random = rand;
	}

	public String getRandom() {
		return random;
	}
	
	public void appendBytes(ArrayList<Byte> arrayList, String value) {
		appendBytes(arrayList, value.getBytes());
	}

	public void appendBytes(ArrayList<Byte> arrayList, byte[] bytes) {
		// The prefix is a single byte, so it keeps only the low eight bits of the length: 300
		// bytes is recorded as 44.
		arrayList.add(new Byte((byte) bytes.length));
		for (int i = 0; i < bytes.length; i++) {
			arrayList.add(new Byte(bytes[i]));
		}
	}

	public int getBcdStripeLen(int len) {
		if (len <= 16) {
			return 8;
		}
		// Rounds up to whole 16-character blocks of 8 bytes each: 37 characters give 2 with a
		// remainder, so 3 blocks and 24 bytes.
		return len % 16 == 0 ? (len / 16) * 8 : (len / 16 + 1) * 8;
	}

	public byte[] getBcdStripeData(String stripeData) {
		byte[] chars = stripeData.replace("F", "").replace("f", "").getBytes();
 		byte[] bcdStripeData = new byte[getBcdStripeLen(chars.length)];
		for (int i = 0; i < bcdStripeData.length; i++) {
			// Unused trailing bytes stay 0xFF.
			bcdStripeData[i] = (byte) 0xff;
		}
		// Packs two characters per byte, high nibble first. 'D' maps to 0xD, and other characters
		// have '0' subtracted. For "12D3", '1' gives 0x1F, which is masked to 0x10 and ORed with 2
		// to give 0x12; then 'D' and '3' give 0xD3, and the other 6 bytes stay 0xFF.
		for (int i = 0, m = 0; i < chars.length; m++) {
            //取高位
			if (chars[i] == 'D') {
				chars[i] = 0x0D;
			} else {
			    chars[i] -= 0x30;
            }
			bcdStripeData[m] = (byte) ((chars[i++] << 4) | 0x0F);
			// A lone final character ends here with its low nibble still F.
			if (i == chars.length) break;
            //去低位
			bcdStripeData[m] &= 0xf0;
			if (chars[i] == 'D') {
				chars[i] = 0x0D;
			} else {
				chars[i] -= 0x30;
			}
			bcdStripeData[m] |= chars[i++];
		}
		return bcdStripeData;
	}

	public byte[] toPackBytes() {
		// Fields are written in this order, each preceded by its one-byte length.
		ArrayList<Byte> arrayList = new ArrayList<Byte>();
		appendBytes(arrayList, random);
		appendBytes(arrayList, extraData);
		appendBytes(arrayList, cardNo);
		appendBytes(arrayList, getBcdStripeData(stripeData));
		appendBytes(arrayList, password);
		arrayList.trimToSize();
		byte[] data = new byte[arrayList.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = arrayList.get(i);
		}
		return data;
	}

	public ICCTradeData() {
	}
	
	public ICCTradeData(byte[] iccData, int cardSeqNum, String stripeData,
			byte[] password) {
		this.iccData = iccData;
		this.cardSeqNum = cardSeqNum;
		this.stripeData = stripeData;
		this.cardNo = "";
		setCardNoByStripeData(stripeData);
		this.password = password;
	}

	
	public void parse(byte[] tradeDetail){
		int index = 0;
		// The first byte gives the track length, but the copy includes that byte too. For a first
		// byte of 5, track takes 6 bytes. Then pin spans bytes 6–17, psam 18–25, posId 26–35 and
		// mac 36–43. Byte 44 gives the masked card number length.
		track = new byte[tradeDetail[index]+1];
		System.arraycopy(tradeDetail, index, track, 0, track.length);
		index += track.length;
		
		System.arraycopy(tradeDetail, index, pin, 0, pin.length);
		index += pin.length;
		
		System.arraycopy(tradeDetail, index, psam, 0, psam.length);
		index += psam.length;
		
		System.arraycopy(tradeDetail, index, posId, 0, posId.length);
		index += posId.length; 
		
		System.arraycopy(tradeDetail, index, mac, 0, mac.length);
		index += mac.length;
		
		// Unlike track, the masked number is copied without its length byte.
		maskCardNo = new byte[tradeDetail[index]];
		System.arraycopy(tradeDetail, index+1, maskCardNo, 0, maskCardNo.length);
		
	}
	
	public void setTrack(byte[] track) {
		this.track = track;
	}

	public byte[] getTrack() {
		return track;
	}

	public void setPin(byte[] pin) {
		this.pin = pin;
	}

	public byte[] getPin() {
		return pin;
	}

	public void setPsam(byte[] psam) {
		this.psam = psam;
	}

	public byte[] getPsam() {
		return psam;
	}

	public void setPosId(byte[] posId) {
		this.posId = posId;
	}

	public byte[] getPosId() {
		return posId;
	}

	public void setMac(byte[] mac) {
		this.mac = mac;
	}

	public byte[] getMac() {
		return mac;
	}
	
	/**
	 * 获取交易返回的卡号Mask
	 * 
	 * @return
	 */
	public String getTradeResultCardNoMask() {
		// Decodes with the platform default charset.
		return new String(getMaskCardNo());
	}

	/**
	 * 获取交易返回的PSAM号
	 * 
	 * @return
	 */
	public String getTradeResultPsamID() {

		// 8 bytes
		return util.byteArray2Hex(getPsam());
	}

	/**
	 * 获取交易返回的MAC value 数据
	 * 
	 * @return
	 */
	public String getTradeResultMacString() {
		
		return util.byteArray2Hex(getMac());
	}

	/**
	 * 获取交易返回的用户输入的密码
	 * 
	 * @return
	 */
	public String getTradeResultCardPwd() {

		return util.byteArray2Hex(getPin());

	}
	
	public String getTradeResultCardInfo() {

		// The hex starts with the track length byte, because parse keeps that byte in track.
		return util.byteArray2Hex(getTrack());

	}
	
	/**
	 * 获取交易返回的终端号
	 * 
	 * @return
	 */
	public String getTradeResultTerminalID() {

		return util.byteArray2Hex(getPosId());
	}

}
