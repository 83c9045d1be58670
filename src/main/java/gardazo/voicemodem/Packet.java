/*
 * Builds and checks frames held in one byte array: byte 0 is 'M', bytes 1-2 a length, byte 3 a
 * protocol version, the payload from index 4, then four MAC bytes and a final CRC byte. A sender
 * fills the payload with setByte, then calls buildMAC before buildCRC, since the CRC XORs every
 * byte before it, including the MAC bytes. On receipt, isValid checks marker, high length byte and
 * CRC, while validMAC recomputes the MAC separately. Every packet uses the one static DES_KEY set
 * by setDesKey.
 */
package gardazo.voicemodem;

public class Packet {
	/**
	 * The whole frame, header through CRC; dataLen counts only the payload, and either constructor
	 * leaves bytes.length equal to dataLen + 9.
	 */
	private byte[] bytes;
	private int dataLen = 0;
	static byte[] DES_KEY = {0, 0, 0, 0, 0, 0, 0, 0};
	
	// 9 bytes = 4 byte header + 5 byte tailer;
	public static final int	OVERHEAD_LEN = 9;
	// 4 bytes: 1 byte for header, 2 byte for LEN and 1 byte for protocol version
	public static final int	HEADER_LEN = 4;
	// 5 bytes: 4 bytes for RT MAC and 1 byte for CRC
	private static final int TAILER_LEN = 5;

	/**
	 * A len below 9 is taken as the payload size, and any other len as the frame size. For
	 * example, len 3 gives a 12-byte frame with dataLen 3, and len 20 gives a 20-byte frame with
	 * dataLen 11.
	 */
	public Packet(int len) {
		// if 'len' not include PCI OFFSET, then add it here.
		if (len < OVERHEAD_LEN) {
			len += OVERHEAD_LEN;
		}
		bytes = new byte[len];
		dataLen = len - OVERHEAD_LEN;
		
		buildPCI();
	}

	/**
	 * A non-empty array shorter than 9 bytes is copied in as payload at index 4. A longer one is
	 * kept as the frame itself without copying, so buildPCI overwrites its first three bytes in
	 * the caller's array.
	 */
	public Packet(byte[] bs) {
		if (bs.length == 0) {
			dataLen = 0;
			bytes = new byte[OVERHEAD_LEN];
		}
		else if (bs.length < OVERHEAD_LEN) {
			dataLen = bs.length;
			bytes = new byte[bs.length + OVERHEAD_LEN];
			System.arraycopy(bs, 0, bytes, HEADER_LEN, bs.length);
		}
		else {
			dataLen = bs.length - OVERHEAD_LEN;
			bytes = bs;
		}

		buildPCI();
	}

	/**
	 * Byte 3 is not written, so a new frame carries protocol version 0 until set. The length
	 * counts tailer plus payload, e.g. dataLen 10 gives 15, and the cast keeps only its low 8
	 * bits.
	 */
	private void buildPCI() {
		bytes[0] = 'M';// type
		bytes[1] = 0;	//len high byte, wont be larger than 256
		bytes[2] = (byte) (TAILER_LEN + dataLen);// len low byte
	}

	/**
	 * Skips only the last byte, where the CRC itself sits.
	 */
	private byte calCRC() {
		byte calcCRC = bytes[0];

		for (int i = 1; i < bytes.length - 1; i++) {
			calcCRC ^= bytes[i];
		}

		return calcCRC;
	}
	
	/**
	 * An 8-byte key is stored by reference. A 16-byte key is folded by XOR, e.g. 0x12 at index 0
	 * with 0x03 at index 8 gives 0x11. Any other length leaves the previous key in place.
	 */
	public static void setDesKey(byte[] keyData) {
		Tip.i("TCK");
		Tip.i("TCK length " + keyData.length);
		if(keyData.length==8){
			DES_KEY = keyData;
		}else if(keyData.length==16){
			byte [] resultKeyData = new byte[8];
			//use the first 8 byte and last 8 byte to make a 8 byte key.
			for(int i=0;i<8;i++){
				resultKeyData[i]=(byte)(keyData[i]^keyData[i+8]);
			}
			DES_KEY=resultKeyData;
		}else{
			Tip.i("TCK length error ");
		}
	}

	/**
	 * Fills the four slots just before the CRC in the order getMAC reads them back.
	 */
	private void setMac(byte[] mac) {
		bytes[dataLen + OVERHEAD_LEN
				- 2] = mac[3];
		bytes[dataLen + OVERHEAD_LEN
				- 3] = mac[2];
		bytes[dataLen + OVERHEAD_LEN
				- 4] = mac[1];
		bytes[dataLen + OVERHEAD_LEN
				- 5] = mac[0];
	}

	private boolean validCRC() {
		byte calcCRC = calCRC();
		
		if (calcCRC == this.getCRC()) {
			Tip.d("CRC OK in received Packet");
			return true;
		}
		else {
			Tip.w("CRC Error in received Packet, should be:"
					+ calcCRC + " instead of " + this.getCRC());
			return false;
		}
	}

	public void buildCRC() {
		this.setCRC(calCRC());
	}

	public void buildMAC() {
		this.setMac(calMAC());
	}

	/**
	 * Copies the protocol version byte plus the payload, zero-pads them to a multiple of 8, and
	 * XOR-folds the result into one 8-byte block for DES.encrypt with DES_KEY. With dataLen 10, 11
	 * bytes get 5 pad bytes; with dataLen 7, paddingLen is 8, never 0, so a whole zero block is
	 * added. Only the first four result bytes are stored or compared.
	 */
	public byte[] calMAC() {
		int paddingLen = 8 - (dataLen + 1) % 8;
		byte[] padding = new byte[dataLen + 1 + paddingLen];

		for (int i = 0; i < (dataLen + 1); i++) {	//+1 for protocol version
			padding[i] = bytes[i + HEADER_LEN
					- 1];	// -1 to start at the protocol version byte
		}

		for (int i = (dataLen + 1); i < padding.length; i++) {
			padding[i] = 0;
		}
		
		byte[] xorKey = {0, 0, 0, 0, 0, 0, 0, 0};
	
		for (int i = 0; i < padding.length; i++) {
			xorKey[i % 8] ^= padding[i];
		}
		
		return DES.encrypt(DES_KEY, xorKey);
	}

	/**
	 * Offset 0 is the first payload byte. The bound is the whole frame, so offsets past the
	 * payload read MAC and CRC bytes, and past the frame the method returns 0, the same as a
	 * stored zero.
	 */
	public byte getByte(int offset) {
		if ((offset + HEADER_LEN) < bytes.length) {
			return bytes[offset + HEADER_LEN];
		}
		else {
			Tip.w("GetByte Packet len Overflow");
			return 0;
		}
	}

	/**
	 * Returns the internal array itself, so writes to it change this packet.
	 */
	public byte[] getBytes() {
		return bytes;
	}

	public byte getCRC() {
		return bytes[dataLen + OVERHEAD_LEN - 1];
	}

	public byte[] getMAC() {
		byte mac[] = new byte[4];
		mac[0] = bytes[dataLen + OVERHEAD_LEN
				- 5];
		mac[1] = bytes[dataLen + OVERHEAD_LEN
				- 4];
		mac[2] = bytes[dataLen + OVERHEAD_LEN
				- 3];
		mac[3] = bytes[dataLen + OVERHEAD_LEN
				- 2];
		return mac;
	}

	/**
	 * An invalid frame is only logged; byte 3 is returned anyway.
	 */
	public byte getProtocolVersion() {
		if (!isValid()) {
			Tip.w("Get protocol version from an invalid Packet");
			Tip.w(util.byteArray2Hex(bytes));
		}
		return bytes[3];
	}

	public boolean isEmpty() {
		return dataLen == 0;
	}

	/**
	 * Stops at the first failing check; byte 2 and the MAC are not checked here.
	 */
	public boolean isValid() {
		if (bytes[0] != 'M') {
			Tip.w("packet is not valid cause not 0x4D");
			return false;
		}
		else if (bytes[1] != 0) {
			Tip.w("packet is not valid cause len error");
			return false;
		}

		return validCRC();
	}

	public int len() {
		return dataLen;
	}

	public void setByte(int offset, byte value) {
		bytes[offset + HEADER_LEN] = value;
	}

	public void setByte(int offset, int value) {
		bytes[offset + HEADER_LEN] = (byte) value;
	}

	public void setCRC(byte crc) {
		bytes[dataLen + OVERHEAD_LEN - 1] = crc;
	}

	public void setCRC(int crc) {
		this.setCRC((byte) crc);
	}


	
	/**
	 * Needs the same DES_KEY that was in force when the sender built the MAC.
	 */
	public boolean validMAC()
	{
			byte b_calcMAC[] = calMAC();
			byte b_rtMAC[] = getMAC();
			if (b_calcMAC[0] == b_rtMAC[0]
					&& b_calcMAC[1] == b_rtMAC[1]
					&& b_calcMAC[2] == b_rtMAC[2]
					&& b_calcMAC[3] == b_rtMAC[3]) 
			{
				Tip.d("MAC OK in received Packet");
				return true;
			}
			else {
				Tip.d("MAC Error in received Packet" );
				Tip.d("Should be : " + util.byteArray2Hex(b_calcMAC));
				Tip.d("Instead of: " + util.byteArray2Hex(b_rtMAC));
				return false;
			}

	}

}
