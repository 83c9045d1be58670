/*
 * Stand-in for the card reader device (the Bluetooth / audio-jack swipe reader that
 * gardazo.voicemodem.CardReader drives through POS). It is not a driver: it is the far end of the
 * link. It reads the app's 'M' frames from an InputStream and writes its replies to an
 * OutputStream, so a Robolectric test or the start harness can hang it on any transport (e.g. the
 * two streams of Robolectric's ShadowBluetoothSocket, see attach). It answers the commands the
 * app's CardReader / POS send:
 *   0200 terminal id (pid 8 + tid 10), 0288 trade (0200 ACK, then the swipe result 0288 with card
 *   data, PIN block, PSAM, tid, trade MAC and masked card number), 0208 (the same for protocol 0),
 *   0300 card number, 0910 and 0302 (the check before a mode 6/10 trade), 0A01 firmware version,
 *   0D00 / 0D01 security command (digital envelope: new work key), 0D03 / 0D02 / 0D00 / 0D01
 *   firmware upgrade, 0909 resend of the last reply; anything else gets result 0xF6 (unsupported).
 * Every reply carries protocol version 1, a MAC (DES over the XOR-folded frame under the reader's
 * own frame key) and the XOR CRC, as Packet checks them. The frame key starts as eight zero bytes
 * and after each accepted envelope is derived from the new work key and the tid the way
 * BaseApplication.processTck derives the app's key from the server's tck. The test card (track 2:
 * PAN 'D' YYMM service code, packed BCD in the card info field) is set by the caller; it is swiped
 * by itself swipeDelay ms after a trade command (setAutoSwipe(false): call swipe()).
 */
package stubreader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import gardazo.voicemodem.DES;
import gardazo.voicemodem.util;

public class StandInReader {

    /** Root key from which the per-terminal master key is derived (shared with the pay-server stand-in). */
    public static final byte[] ROOT_KEY = hex("0123456789ABCDEFFEDCBA9876543210");

    /** Result codes in byte [6] of a reply. */
    public static final int OK = 0x00;
    public static final int TIMEOUT = 0x01;
    public static final int CANCELLED = 0x0A;
    public static final int PACKAGE_ERROR = 0x0D;
    public static final int SECURITY_ERROR = 0x0E;
    public static final int UNSUPPORTED = 0xF6;
    public static final int MAC_ERROR = 0xFE;

    private static final int PROTOCOL_VERSION = 1;

    /** A magnetic-stripe test card. */
    public static final class TestCard {
        public final String pan;
        /** YYMM */
        public final String expiry;
        public final String serviceCode;
        /** "" when the card holder enters no PIN. */
        public final String pin;

        public TestCard(String pan, String expiry, String serviceCode, String pin) {
            this.pan = pan;
            this.expiry = expiry;
            this.serviceCode = serviceCode;
            this.pin = pin;
        }

        public TestCard(String pan, String expiry, String pin) {
            this(pan, expiry, "101", pin);
        }

        /** Track 2 as the reader sends it: PAN, separator D, YYMM, service code. */
        public String track2() {
            return pan + "D" + expiry + serviceCode;
        }

        /** First 6 and last 4 digits, the rest as '*'. */
        public String masked() {
            StringBuilder sb = new StringBuilder(pan);
            for (int i = 6; i < pan.length() - 4; i++) {
                sb.setCharAt(i, '*');
            }
            return sb.toString();
        }
    }

    private byte[] pid;
    private byte[] tid;
    private byte[] masterKey;
    private boolean masterKeySet;
    private byte[] workKey = new byte[16];
    private byte[] frameKey = new byte[8];
    private int keyVersion;

    private String firmwareDate = "Oct 20 2014";
    private String firmwareId = "00000000";

    private TestCard card = new TestCard("6222020000123456782", "3012", "123456");
    private boolean autoSwipe = true;
    private long swipeDelay = 500;

    // security command blocks (0D00) collected until 0D01
    private final ByteArrayOutputStream security = new ByteArrayOutputStream();
    private byte[] securityData = new byte[0];
    // firmware package: id from 0D02, bytes from 0D00
    private byte[] packageId;
    private byte[] packageData = new byte[0];
    private int packageLen;

    private byte[] lastReply;
    private Link link;
    private Trade trade;
    private int tradeCount;

    /** A reader with the given 8-byte PSAM id and 10-byte terminal id (hex). */
    public StandInReader(String pidHex, String tidHex) {
        pid = hex(pidHex);
        tid = hex(tidHex);
        if (pid.length != 8 || tid.length != 10) {
            throw new IllegalArgumentException("pid is 8 bytes, tid 10 bytes");
        }
    }

    /** Terminal id 20141020 0002 00000001 (a version 2 reader), PSAM 5344000000000001. */
    public StandInReader() {
        this("5344000000000001", "20141020000200000001");
    }

    // ---------------------------------------------------------------- settings for a caller

    public synchronized void setCard(TestCard card) {
        this.card = card;
        notifyAll();
    }

    public synchronized TestCard getCard() {
        return card;
    }

    /** With auto swipe off a trade waits for swipe() or cancel() (or its own timeout). */
    public synchronized void setAutoSwipe(boolean autoSwipe, long delayMs) {
        this.autoSwipe = autoSwipe;
        this.swipeDelay = delayMs;
        notifyAll();
    }

    /** Swipes the current card for the pending trade; false when no trade waits or no card is set. */
    public synchronized boolean swipe() {
        if (trade == null || card == null) {
            return false;
        }
        trade.swiped = true;
        notifyAll();
        return true;
    }

    /** The card holder presses cancel on the reader. */
    public synchronized boolean cancel() {
        if (trade == null) {
            return false;
        }
        trade.cancelled = true;
        notifyAll();
        return true;
    }

    public synchronized void setMasterKey(byte[] key) {
        masterKey = key.clone();
        masterKeySet = true;
    }

    /** Firmware date as "MMM dd yyyy" (English month) and its image id, as 0A01 reports them. */
    public synchronized void setFirmware(String date, String id) {
        firmwareDate = date;
        firmwareId = id;
    }

    public synchronized String getVersion() {
        return firmwareDate + " " + firmwareId;
    }

    public String getPidHex() {
        return util.byteArray2Hex(pid);
    }

    public String getTidHex() {
        return util.byteArray2Hex(tid);
    }

    /** The key the reader MACs its frames with (the app's AppConfig.zeroKey when both agree). */
    public synchronized byte[] getFrameKey() {
        return frameKey.clone();
    }

    /** How many work keys the reader took from envelopes. */
    public synchronized int getKeyVersion() {
        return keyVersion;
    }

    /** How many trade results (card read, timeout, cancel) the reader has sent. */
    public synchronized int getTradeCount() {
        return tradeCount;
    }

    // ---------------------------------------------------------------- the link

    /**
     * Serves one link on a daemon thread and returns at once; a previous link is dropped (as when
     * the app reconnects). in = what the app writes, out = what the app reads.
     */
    public Thread attach(final InputStream in, final OutputStream out) {
        Thread t = new Thread("StandInReader") {
            @Override
            public void run() {
                try {
                    serve(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Serves one link until the input ends, another link is attached or detach() is called. The
     * input is polled with available() (as pipes and sockets report it), so a quiet writer thread
     * that has ended does not break a pipe.
     */
    public void serve(InputStream in, OutputStream out) throws IOException {
        Link l = new Link(in, out);
        synchronized (this) {
            if (link != null) {
                link.open = false;
            }
            link = l;
            // a reconnect ends what the reader was waiting for
            trade = null;
            notifyAll();
        }
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (l.open) {
            int n = in.available();
            if (n <= 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            n = in.read(buf, 0, Math.min(n, buf.length));
            if (n < 0) {
                break;
            }
            pending.write(buf, 0, n);
            for (byte[] frame = takeFrame(pending); frame != null; frame = takeFrame(pending)) {
                handle(l, frame);
            }
        }
        synchronized (this) {
            l.open = false;
            if (link == l) {
                link = null;
            }
        }
    }

    public synchronized void detach() {
        if (link != null) {
            link.open = false;
            link = null;
        }
        trade = null;
        notifyAll();
    }

    private static final class Link {
        final InputStream in;
        final OutputStream out;
        volatile boolean open = true;
        // a firmware upgrade runs on this link since its 0D03 or 0D02
        boolean upgrading;

        Link(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }
    }

    /** 'M', length (2 bytes), then length + 1 bytes; bytes before an 'M' are dropped. */
    private static byte[] takeFrame(ByteArrayOutputStream pending) {
        byte[] data = pending.toByteArray();
        int start = 0;
        while (start < data.length && data[start] != 'M') {
            start++;
        }
        if (data.length - start < 3) {
            pending.reset();
            pending.write(data, start, data.length - start);
            return null;
        }
        int frameLen = (((data[start + 1] & 0xff) << 8) | (data[start + 2] & 0xff)) + 4;
        if (data.length - start < frameLen) {
            pending.reset();
            pending.write(data, start, data.length - start);
            return null;
        }
        pending.reset();
        pending.write(data, start + frameLen, data.length - start - frameLen);
        return Arrays.copyOfRange(data, start, start + frameLen);
    }

    // ---------------------------------------------------------------- commands

    private synchronized void handle(Link l, byte[] f) {
        if (f.length < 14 || util.XorByteStream(f, 0, f.length - 1) != f[f.length - 1]) {
            // a damaged frame is not answered; the app asks again with 0909
            return;
        }
        int cmd = f[4] & 0xff;
        int sub = f[5] & 0xff;
        int timeout = f[6] & 0xff;
        int len = Math.min(f[8] & 0xff, f.length - 14);
        byte[] payload = Arrays.copyOfRange(f, 9, 9 + len);

        if (cmd == 0x09 && sub == 0x09) {
            // resend; while a swipe is awaited there is nothing new to send yet
            if (trade == null && lastReply != null) {
                write(l, lastReply);
            }
            return;
        }
        trade = null;
        notifyAll();

        switch (cmd << 8 | sub) {
            case 0x0200:
                reply(l, 0x02, 0x00, OK, ids());
                break;
            case 0x0288:
                reply(l, 0x02, 0x00, OK, ids());
                startTrade(l, f, 0x02, 0x88, timeout, payload);
                break;
            case 0x0208:
                startTrade(l, f, 0x02, 0x08, timeout, payload);
                break;
            case 0x0300:
                startTrade(l, f, 0x03, 0x00, timeout, payload);
                break;
            case 0x0910:
                reply(l, 0x09, 0x10, OK, new byte[0]);
                break;
            case 0x0302:
                // the amount shown on the reader's screen, confirmed back
                reply(l, 0x03, 0x02, payload.length > 0 ? OK : UNSUPPORTED, payload);
                break;
            case 0x0A01:
                reply(l, 0x0A, 0x01, OK, getVersion().getBytes());
                break;
            case 0x0D00:
                storeBlock(l, payload);
                reply(l, 0x0D, 0x00, payload.length >= 2 ? OK : SECURITY_ERROR, new byte[0]);
                break;
            case 0x0D01:
                if (l.upgrading) {
                    reply(l, 0x0D, 0x01, install(), new byte[0]);
                    l.upgrading = false;
                } else {
                    boolean ok = openEnvelope();
                    reply(l, 0x0D, 0x01, ok ? OK : SECURITY_ERROR, new byte[0]);
                    if (ok) {
                        frameKey = deriveFrameKey();
                    }
                }
                break;
            case 0x0D02:
                l.upgrading = true;
                if (payload.length == 4) {
                    packageId = payload;
                    packageData = new byte[0];
                    packageLen = 0;
                    reply(l, 0x0D, 0x02, OK, new byte[0]);
                } else {
                    reply(l, 0x0D, 0x02, PACKAGE_ERROR, new byte[0]);
                }
                break;
            case 0x0D03: {
                l.upgrading = true;
                byte[] status = new byte[6];
                if (packageId == null) {
                    Arrays.fill(status, 0, 4, (byte) 0xFF);
                } else {
                    System.arraycopy(packageId, 0, status, 0, 4);
                    int blocks = packageLen / 16;
                    status[4] = (byte) (blocks >> 8);
                    status[5] = (byte) blocks;
                }
                reply(l, 0x0D, 0x03, OK, status);
                break;
            }
            default:
                reply(l, cmd, sub, UNSUPPORTED, new byte[0]);
                break;
        }
    }

    private byte[] ids() {
        byte[] ids = new byte[18];
        System.arraycopy(pid, 0, ids, 0, 8);
        System.arraycopy(tid, 0, ids, 8, 10);
        return ids;
    }

    /** 0D00: block number (offset / 16, 2 bytes) then the block's bytes. */
    private void storeBlock(Link l, byte[] payload) {
        if (payload.length < 2) {
            return;
        }
        int offset = (((payload[0] & 0xff) << 8) | (payload[1] & 0xff)) * 16;
        int n = payload.length - 2;
        if (l.upgrading) {
            if (packageData.length < offset + n) {
                packageData = Arrays.copyOf(packageData, offset + n);
            }
            System.arraycopy(payload, 2, packageData, offset, n);
            // progress reported by 0D03: bytes held without a gap from the start
            if (offset <= packageLen) {
                packageLen = Math.max(packageLen, offset + n);
            }
        } else {
            if (offset == 0) {
                securityData = new byte[0];
            }
            if (securityData.length < offset + n) {
                securityData = Arrays.copyOf(securityData, offset + n);
            }
            System.arraycopy(payload, 2, securityData, offset, n);
        }
    }

    /**
     * 0D01 after security blocks: bytes 0-15 = work key under the master key (3DES), bytes 16-19 =
     * check value of the work key (3DES of eight zero bytes). The new key is kept only if it checks.
     */
    private boolean openEnvelope() {
        byte[] data = securityData;
        securityData = new byte[0];
        if (data.length < 20) {
            return false;
        }
        byte[] work = tdes(Cipher.DECRYPT_MODE, master(), Arrays.copyOf(data, 16));
        byte[] check = tdes(Cipher.ENCRYPT_MODE, work, new byte[8]);
        for (int i = 0; i < 4; i++) {
            if (check[i] != data[16 + i]) {
                return false;
            }
        }
        workKey = work;
        keyVersion++;
        return true;
    }

    /** 0D01 of an upgrade: the image must start with its package id and be whole. */
    private int install() {
        if (packageId == null || packageLen == 0 || packageLen != packageData.length
                || packageLen % 256 != 0
                || !Arrays.equals(packageId, Arrays.copyOf(packageData, 4))) {
            return PACKAGE_ERROR;
        }
        firmwareId = util.byteArray2Hex(packageId);
        firmwareDate = new SimpleDateFormat("MMM dd yyyy", Locale.US).format(new Date());
        packageId = null;
        packageData = new byte[0];
        packageLen = 0;
        return OK;
    }

    private byte[] master() {
        if (!masterKeySet) {
            masterKey = masterKeyFor(util.byteArray2Hex(tid));
        }
        return masterKey;
    }

    /**
     * The master key a reader with this terminal id holds unless setMasterKey was called:
     * 3DES(ROOT_KEY, MD5 of the tid text as the app writes it, 20 upper-case hex digits).
     */
    public static byte[] masterKeyFor(String tidHex) {
        return tdes(Cipher.ENCRYPT_MODE, ROOT_KEY, md5(tidHex.toUpperCase(Locale.US).getBytes()));
    }

    /**
     * The frame key the app gets from its tck (BaseApplication.processTck): with m = MD5 of the
     * tid text, DES-decrypt under m[0..7] the work key DES-encrypted under m[8..15], then XOR the
     * two halves.
     */
    private byte[] deriveFrameKey() {
        byte[] m = md5(util.byteArray2Hex(tid).getBytes());
        byte[] k1 = Arrays.copyOf(m, 8);
        byte[] k2 = Arrays.copyOfRange(m, 8, 16);
        byte[] d = DES.decrypt(k1, DES.encrypt(k2, workKey));
        byte[] key = new byte[8];
        for (int i = 0; i < d.length; i++) {
            key[i % 8] ^= d[i];
        }
        return key;
    }

    // ---------------------------------------------------------------- trades

    private final class Trade extends Thread {
        final Link link;
        final int cmd;
        final int sub;
        final byte[] random;
        final byte[] money;
        final long deadline;
        boolean swiped;
        boolean cancelled;

        Trade(Link link, int cmd, int sub, int timeout, byte[] random, byte[] money) {
            super("StandInReader-trade");
            setDaemon(true);
            this.link = link;
            this.cmd = cmd;
            this.sub = sub;
            this.random = random;
            this.money = money;
            this.deadline = System.currentTimeMillis() + (timeout > 0 ? timeout : 60) * 1000L;
        }

        @Override
        public void run() {
            synchronized (StandInReader.this) {
                long swipeAt = 0;
                while (trade == this && !swiped && !cancelled) {
                    long now = System.currentTimeMillis();
                    if (autoSwipe && card != null) {
                        if (swipeAt == 0) {
                            swipeAt = now + swipeDelay;
                        }
                        if (now >= swipeAt) {
                            swiped = true;
                            break;
                        }
                    } else {
                        swipeAt = 0;
                    }
                    if (now >= deadline) {
                        break;
                    }
                    long until = swipeAt == 0 ? deadline : Math.min(deadline, swipeAt);
                    try {
                        StandInReader.this.wait(Math.max(1, until - now));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (trade != this) {
                    return;
                }
                trade = null;
                tradeCount++;
                Link out = StandInReader.this.link != null ? StandInReader.this.link : link;
                if (cancelled) {
                    reply(out, cmd, sub, CANCELLED, new byte[0]);
                } else if (!swiped) {
                    reply(out, cmd, sub, TIMEOUT, new byte[0]);
                } else if (cmd == 0x03) {
                    reply(out, cmd, sub, OK, card.pan.getBytes());
                } else {
                    reply(out, cmd, sub, OK, tradeResult(card, random, money));
                }
            }
        }
    }

    /**
     * 0288 / 0208 payload: mode, then random, money and extra after their length bytes. A frame
     * whose MAC does not match the reader's key gets MAC_ERROR at once.
     */
    private void startTrade(Link l, byte[] f, int cmd, int sub, int timeout, byte[] payload) {
        if (!macMatches(f)) {
            tradeCount++;
            reply(l, cmd, sub, MAC_ERROR, new byte[0]);
            return;
        }
        byte[] random = new byte[0];
        byte[] money = new byte[0];
        if (cmd == 0x02 && payload.length > 1) {
            int p = 1;
            int n = Math.min(payload[p++] & 0xff, payload.length - p);
            random = Arrays.copyOfRange(payload, p, p + n);
            p += n;
            if (p < payload.length) {
                n = Math.min(payload[p++] & 0xff, payload.length - p);
                money = Arrays.copyOfRange(payload, p, p + n);
            }
        }
        trade = new Trade(l, cmd, sub, timeout, random, money);
        trade.start();
    }

    /** L, track 2 (L bytes), PIN 12, PSAM 8, tid 10, MAC 8, mask length, mask. */
    private byte[] tradeResult(TestCard c, byte[] random, byte[] money) {
        byte[] track = bcd(c.track2());
        byte[] pin = pinField(c);
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        signed.write(track.length);
        signed.write(track, 0, track.length);
        signed.write(pin, 0, pin.length);
        signed.write(pid, 0, 8);
        signed.write(tid, 0, 10);
        ByteArrayOutputStream macInput = new ByteArrayOutputStream();
        macInput.write(random, 0, random.length);
        macInput.write(money, 0, money.length);
        byte[] body = signed.toByteArray();
        macInput.write(body, 0, body.length);
        byte[] mac = retailMac(workKey, macInput.toByteArray());
        byte[] mask = c.masked().getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body, 0, body.length);
        out.write(mac, 0, 8);
        out.write(mask.length);
        out.write(mask, 0, mask.length);
        return out.toByteArray();
    }

    /**
     * PIN block ISO 9564 format 0 under the work key (3DES), then the work key's check value (4
     * bytes). Without a PIN the field is zero.
     */
    private byte[] pinField(TestCard c) {
        byte[] field = new byte[12];
        if (c.pin == null || c.pin.isEmpty()) {
            return field;
        }
        StringBuilder p = new StringBuilder(String.format("0%X", c.pin.length())).append(c.pin);
        while (p.length() < 16) {
            p.append('F');
        }
        String digits = c.pan.substring(0, c.pan.length() - 1);
        String account = "0000" + ("000000000000" + digits).substring(digits.length());
        byte[] block = hex(p.toString());
        byte[] pan = hex(account);
        for (int i = 0; i < 8; i++) {
            block[i] ^= pan[i];
        }
        System.arraycopy(tdes(Cipher.ENCRYPT_MODE, workKey, block), 0, field, 0, 8);
        System.arraycopy(tdes(Cipher.ENCRYPT_MODE, workKey, new byte[8]), 0, field, 8, 4);
        return field;
    }

    /** ANSI X9.19: DES-CBC under the left key half, the last block also under the right half. */
    private static byte[] retailMac(byte[] key, byte[] data) {
        byte[] k1 = Arrays.copyOf(key, 8);
        byte[] k2 = Arrays.copyOfRange(key, 8, 16);
        byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8 + (data.length == 0 ? 8 : 0));
        byte[] v = new byte[8];
        for (int i = 0; i < padded.length; i += 8) {
            for (int j = 0; j < 8; j++) {
                v[j] ^= padded[i + j];
            }
            v = DES.encrypt(k1, v);
        }
        return DES.encrypt(k1, DES.decrypt(k2, v));
    }

    // ---------------------------------------------------------------- frames

    /**
     * 'M', length (5 + data), version, cmd, sub, result, 0, payload length, payload, MAC 4, CRC.
     */
    private void reply(Link l, int cmd, int sub, int result, byte[] payload) {
        int dataLen = 5 + payload.length;
        byte[] f = new byte[dataLen + 9];
        f[0] = 'M';
        f[1] = 0;
        f[2] = (byte) (5 + dataLen);
        f[3] = PROTOCOL_VERSION;
        f[4] = (byte) cmd;
        f[5] = (byte) sub;
        f[6] = (byte) result;
        f[7] = 0;
        f[8] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 9, payload.length);
        System.arraycopy(frameMac(f), 0, f, f.length - 5, 4);
        f[f.length - 1] = util.XorByteStream(f, 0, f.length - 1);
        lastReply = f;
        write(l, f);
    }

    private static void write(Link l, byte[] f) {
        if (l == null || !l.open) {
            return;
        }
        try {
            l.out.write(f);
            l.out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** DES under the frame key of the XOR fold of bytes 3 .. end of payload; first 4 bytes. */
    private byte[] frameMac(byte[] f) {
        int dataLen = f.length - 9;
        byte[] fold = new byte[8];
        for (int i = 0; i <= dataLen; i++) {
            fold[i % 8] ^= f[3 + i];
        }
        return Arrays.copyOf(DES.encrypt(frameKey, fold), 4);
    }

    private boolean macMatches(byte[] f) {
        byte[] mac = frameMac(f);
        return Arrays.equals(mac, Arrays.copyOfRange(f, f.length - 5, f.length - 1));
    }

    // ---------------------------------------------------------------- helpers

    /** Two-key 3DES (K1 K2 K1); the pay-server stand-in seals its envelopes with it too. */
    public static byte[] tdes(int mode, byte[] key, byte[] data) {
        byte[] k = new byte[24];
        System.arraycopy(key, 0, k, 0, 16);
        System.arraycopy(key, 0, k, 16, 8);
        return crypt("DESede", mode, k, data);
    }

    private static byte[] crypt(String algorithm, int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, algorithm));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digits and 'D' packed two to a byte, an odd count padded with F. */
    private static byte[] bcd(String s) {
        return hex(s.length() % 2 == 0 ? s : s + "F");
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }
}
