/*
 * Builds an outgoing Packet whose bytes 0 to 4 are command, sub-command, serial, a zero byte and
 * the payload length, with the payload copied from byte 9; the total size is payload + 14. The
 * three constructors differ only in the payload source: none, a raw array, or a map that is
 * encoded only for 0208 and 0288. The gen* fillers and getByte/setByte address the packet from
 * byte 5 onwards.
 */
package gardazo.voicemodem;

import java.util.Map;

/**
 * CommandDownlink builds a Packet from a command header and its payload,
 * calculating the packet length from the payload length.
 */

public class CommandDownlink {
    /**
     * With the 9 extra bytes, an empty payload still gives a 14-byte packet.
     */
    public final static int OVERHEAD_LEN = 5;
    Packet p;

    // command-only packet; the payload bytes are left zero
    public CommandDownlink(int cmd, int subCmd, int serial,
            int payloadLen) {
        p = new Packet(payloadLen + OVERHEAD_LEN + 9);
        p.setByte(0, cmd);
        p.setByte(1, subCmd);
        p.setByte(2, serial);
        p.setByte(3, 0);
        p.setByte(4, payloadLen);
        Tip.d("CommandDownlink: " + util.byteArray2Hex(p.getBytes()));
    }

    public CommandDownlink(int cmd, int subCmd, int serial,
            byte[] payload) {
        int payloadLen = payload.length;
        p = new Packet(payloadLen + OVERHEAD_LEN + 9);
        p.setByte(0, cmd);
        p.setByte(1, subCmd);
        p.setByte(2, serial);
        p.setByte(3, 0);
        p.setByte(4, payloadLen);
        System.arraycopy(payload, 0, p.getBytes(), 9,
                payloadLen);
        Tip.d("CommandDownlink: " + util.byteArray2Hex(p.getBytes()));
    }

    public CommandDownlink(int cmd, int subCmd, int serial,
            Map<String, byte[]> data) {
        // Fields pack as mode, then length-prefixed random, money and extra. For 8 random bytes,
        // money "100" and an empty extra, that is 1+9+4+1 = 15 bytes and a 29-byte packet.
        byte[] tmp = new byte[256];
        int payloadLen = 0;
        // only 0208 and 0288 carry a payload: mode, then length-prefixed random, money and extra
        if (cmd == 0x2 && (subCmd == 0x08 || subCmd == 0x88)) {
            byte[] b = data.get("mode");
            tmp[payloadLen++] = b[0];
            b = data.get("random");
            tmp[payloadLen++] = (byte) b.length;
            System.arraycopy(b, 0, tmp, payloadLen, b.length);
            payloadLen += b.length;
            b = data.get("money");
            tmp[payloadLen++] = (byte) b.length;
            System.arraycopy(b, 0, tmp, payloadLen, b.length);
            payloadLen += b.length;
            b = data.get("extra");
            tmp[payloadLen++] = (byte) b.length;
            System.arraycopy(b, 0, tmp, payloadLen, b.length);
            payloadLen += b.length;

        }

        p = new Packet(payloadLen + OVERHEAD_LEN + 9);
        p.setByte(0, cmd);
        p.setByte(1, subCmd);
        p.setByte(2, serial);
        p.setByte(3, 0);
        p.setByte(4, payloadLen);
        System.arraycopy(tmp, 0, p.getBytes(), 9,
                payloadLen);
        Tip.d("CommandDownlink: " + util.byteArray2Hex(p.getBytes()));
    }

    /**
     * Overwrites bytes 5 to 8 and the whole payload, but not the header; genAA, genFF and
     * genRandom cover the same range.
     */
    public void gen55() {
        for (int i = OVERHEAD_LEN; i < p.len(); i++)
            p.setByte(i, (byte) 0x55);
    }

    public void genAA() {
        for (int i = OVERHEAD_LEN; i < p.len(); i++)
            p.setByte(i, (byte) 0xAA);
    }

    public void genFF() {
        for (int i = OVERHEAD_LEN; i < p.len(); i++)
            p.setByte(i, (byte) 0xFF);
    }

    public void genRandom() {
        for (int i = OVERHEAD_LEN; i < p.len(); i++) {
            byte b = (byte) System.currentTimeMillis();
            p.setByte(i, b);
        }
    }

    /**
     * pos 0 maps to packet byte 5, four bytes before where the constructors place the payload.
     */
    public byte getByte(int pos) {
        return p.getByte(pos + OVERHEAD_LEN);
    }

    public Packet getPacket() {
        return p;
    }

    public void setByte(int pos, int v) {
        p.setByte(pos + OVERHEAD_LEN, v);
    }
}
