package gardazo.voicemodem;

/**
 * CommandUplink encapsulates all kinds of access methods to Packet.
 */
public class CommandUplink {
    public static final int OVERHEAD_LEN = 5;
    Packet p;

    public CommandUplink(Packet p) {
        this.p = p;
    }

    /**
     * A zero-length packet. isEmpty is true, and it serves as the "no response" marker.
     */
    public static CommandUplink emptyCommand() {
        Packet packet = new Packet(0);
        return new CommandUplink(packet);
    }

    public byte command() {
        return p.getByte(0);
    }

    // return all
    public byte[] getAllBytes() {
        return p.getBytes();
    }

    // all parameters are relative to VALUE:
    public byte getByte(int pos) {
        return p.getByte(pos + OVERHEAD_LEN);
    }

    // cmd payload, offset, size
    public byte[] getBytes(int start, int n) {
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            bytes[i] = p.getByte(start + i + OVERHEAD_LEN);
        }
        return bytes;
    }

    public boolean isEmpty() {
        return p.isEmpty();
    }

    // length of the inner content
    public int length() {
        return util.byteArrayToInt(new byte[] { p.getByte(4) });
    }

    /**
     * Header layout: byte 0 command, 1 subcommand, 2 result, 4 payload length. The values are
     * signed bytes.
     */
    public byte result() {
        return p.getByte(2);
    }

    public byte subCommand() {
        return p.getByte(1);
    }

    public boolean validMAC() {
        return p.validMAC();
    }

    public byte version() {
        return p.getProtocolVersion();
    }
}
