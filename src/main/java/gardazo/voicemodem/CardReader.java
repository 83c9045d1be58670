/*
 * Drives a card-reading terminal over one of several transports through a single static POS link
 * that all instances share and that each construction replaces. Most public calls start the link,
 * exchange CommandDownlink/CommandUplink packets and shut the link down again. Trades are split in
 * two: doTradeEx and doTrade0300 send the request and leave the link started, then waitUser or
 * waitUser0300 read the reply, shut the link down and store the reply. The getTerminalID* and
 * getTradeResult* accessors cut fields out of the stored replies at fixed offsets, and status
 * comes back as the int constants declared below.
 */
package gardazo.voicemodem;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.util.QfLog;

/**
 * CardReader provides functions to read credit cards through a POS device.
 */
public class CardReader {

    /**
     * Holds the last accepted 0200 reply, either from _doGetTerminalID or as the ack to 0288; the
     * constructor sets it to an empty command.
     */
    private CommandUplink terminalIdResponse = null;
    /**
     * Set only by waitUser when the reply sub-command is 0x08 or 0x88; most getTradeResult*
     * accessors read from it.
     */
    private CommandUplink tradeResponse = null;
    /**
     * Set only by waitUser0300 for a command 3 / sub 0 reply; only getTradeResultCardNO reads it.
     */
    private CommandUplink cardNoResponse = null;

    /**
     * Mode passed to the constructor; it is only returned by getMode and does not change after
     * construction.
     */
    private int pos_mode;
    /**
     * Static, so every instance talks through whichever link the most recent constructor created.
     */
    private static POS thePOS;

    // Timeout
    public static final int TIMEOUT = 1;
    // Invalid MAC
    public static final int MACERROR = 2;
    // User Cancelled
    public static final int USERCANCEL = 3;
    // POS not support
    public static final int NOTSUPPORTED = 4;
    // POS failure
    public static final int FAILURE = 6;
    //shutdown command
    public static final int SHUTDOWN = 7;
    //pos_js2
    public static final int SUCCESSJS2 = 8;

    public static final int QPOSSECERROR = 9;

    public static final int UNKNOWNERROR = 10;
    // IO Open error
    public static final int IOCONNFAILURE = 11;

    public static final int SUCCESSICCARD = 12;

    public static final int CMDTIMEOUT = 5;
    // Successful
    public static final int SUCCESS = 0;

    public static final int FSKMODE = 0;
    public static final int PSKMODE = 1;
    public static final int BLUETOOTHMODE = 2;
    /**
     * The constructor has no branch for this value, so it falls through to a plain POS like any
     * other unmatched mode.
     */
    public static final int AUTOMODE = -1;
    public static final int USBMODE = 3;
    public static final int UARTMODE = 4;
    
    /**
     * Returned by the trade accessors when no reply is stored, and always returned by
     * doDirectTransfer.
     */
    public static final String NOTAVAILABLE = "";
    
    // only one CardReader can be created
    private static CardReader theCardReader = null;

    /**
     * Sends a header-only 0200 (serial 4, payload length 0) and returns 0 only for a command 2 /
     * sub 0 / result 0 reply, which it stores. No reply, an empty reply or any other reply returns
     * 1, and an interrupt returns SHUTDOWN. It neither starts nor stops the link, so the caller
     * does both.
     */
    private int _doGetTerminalID() {
        int ret = 1;
        Tip.i("获取刷卡器terminalId");
        CommandDownlink cmd = new CommandDownlink(2, 0, 4, 0);
        thePOS.sendCommand(cmd);
        CommandUplink response = null;
        try {
            response = thePOS.receiveCommandwithRetry_interruptable(1, 3);
        } catch (POSInterrupt e) {
            e.printStackTrace();
            return SHUTDOWN;
        }
        if (response != null) {
            if (response.isEmpty()) {
                Tip.d("empty response for 0200");
            } else {
                if (response.command() == 2
                        && response.subCommand() == 0x0
                        && response.result() == 0x0) {
                    terminalIdResponse = response;
                    ret = 0;
                }
            }
        } else {
            Tip.d("_doGetTerminalID timeout");
        }

        return ret;
    }

    /**
     * Returns 0 when the trade request was sent (and, on newer protocols, acknowledged), and
     * leaves the link started for waitUser.
     */
    private int _doTradeEx(String money, int mode, String random,
            String cardInfo, int timeout) {

        // 1 equals TIMEOUT, so every give-up path that returns ret makes doTradeEx try once more.
        int ret = 1;

        // doGetTerminalID starts and shuts down the link itself, which is why start is called
        // again below. Only TIMEOUT and IOCONNFAILURE stop here; SUCCESS or SHUTDOWN carry on.
        if (thePOS.getProtocolVersion() == 0) {
            int idResult = doGetTerminalID();
            if (idResult == TIMEOUT) {
                return ret;
            } else if (idResult == IOCONNFAILURE) {
                return IOCONNFAILURE;
            }
        }

        // A start failure returns IOCONNFAILURE, which doTradeEx does not retry.
        if (!thePOS.start()) {
            thePOS.shutDown();
            return IOCONNFAILURE;
        }

        // CommandDownlink's map constructor reads these four keys. The strings use the platform
        // default charset, and mode is cut to its low byte.
        Map<String, byte[]> cmdPayload = new HashMap<String, byte[]>();
        byte[] modeData = { (byte) mode };
        byte[] randomData = random.getBytes();
        byte[] moneyData = money.getBytes();
        byte[] cardInfoData = cardInfo.getBytes();
        cmdPayload.put("mode", modeData);
        cmdPayload.put("random", randomData);
        cmdPayload.put("money", moneyData);
        cmdPayload.put("extra", cardInfoData);

        // Protocol version 0 sends 0208 and reports success without waiting; its reply is left for
        // waitUser.
        if (thePOS.getProtocolVersion() == 0) {
            CommandDownlink cmd = new CommandDownlink(2, 0x08,
                    timeout, cmdPayload);
            thePOS.sendCommand(cmd);
            ret = 0;
        } else {

            // modes 6 and 10 need a non-empty 0302 reply before 0288 is sent
            if (mode == 10 || mode == 6) {
                // Sends a header-only 0910 and reads one reply, whose content is ignored.
                CommandDownlink cmd = new CommandDownlink(9,
                        0x10, timeout, 0);
                thePOS.sendCommand(cmd);
                try {
                    thePOS.receiveCommandwithRetry_interruptable(1, 4);
                } catch (POSInterrupt e) {
                    thePOS.shutDown();
                    e.printStackTrace();
                    return SHUTDOWN;
                }
                // This fixed payload goes out as 0302. The check passes only on a command 3 / sub
                // 0x02 / result 0 reply that carries data.
                byte[] animoney = util.HexStringToByteArray(
                        "6B080000000000000000405401000000000076");
                CommandDownlink dnlinkCheckAni = new CommandDownlink(
                        3, 0x02, timeout, animoney);
                thePOS.sendCommand(dnlinkCheckAni);
                try {
                    CommandUplink uc = thePOS
                            .receiveCommandwithRetry_interruptable(1, 4);
                    if (uc == null) {
                        thePOS.shutDown();
                        return ret;
                    }
                    // Bytes beyond the 5-byte overhead plus 9 more; zero means the reply carried
                    // nothing past that point.
                    int len = uc.getAllBytes().length
                            - CommandUplink.OVERHEAD_LEN - 9;
                    if (uc.command() != 3
                            || uc.subCommand() != 0x02 || uc.result() != 0x0
                            || len == 0) {
                        thePOS.shutDown();
                        return ret;
                    }

                } catch (Exception e) {
                    thePOS.shutDown();
                    e.printStackTrace();
                    return SHUTDOWN;
                }
            }

            CommandDownlink cmd = new CommandDownlink(2, 0x88, timeout,
                    cmdPayload);

            thePOS.sendCommand(cmd);
            CommandUplink response = null;
            try {
                response = thePOS
                        .receiveCommandwithRetry_interruptable(1, 4);
            } catch (POSInterrupt e) {
                thePOS.shutDown();
                e.printStackTrace();
                return SHUTDOWN;
            }

            // reset everything
            thePOS.reset();
            if (response == null) {
                thePOS.shutDown();
                Tip.w("No 0200 from QPOS for 0288? Giving up");
            } else {
                if (response.isEmpty()) {
                    thePOS.shutDown();
                    Tip.w("Empty response for 0288? Giving up");
                } else {
                    // The 0200-shaped ack is kept as the terminal-id reply, so getTerminalID*
                    // afterwards reflect this trade's ack.
                    if (response.command() == 2
                            && response.subCommand() == 0x0
                            && response.result() == 0x0) {
                        terminalIdResponse = response;
                        Tip.d("Got 0200 as 0288 ACK");
                        ret = 0;
                    } else {
                        thePOS.shutDown();
                        Tip.d("Got 0200 as 0288 ACK ERROR");
                    }
                }
            }

        }

        return ret;
    }

    /**
     * Same flow as _doTradeEx but always fetches the terminal id first and sends 0300 without
     * waiting for an ack. CommandDownlink's map constructor builds a payload only for command 2
     * with sub 0x08 or 0x88, so this 0300 goes out with payload length 0.
     */
    private int _doTradeEx0300(String money, int mode, String random,
            String cardInfo, int timeout) {

        int ret = 1;

        int idResult = doGetTerminalID();
        if (idResult == TIMEOUT) {
            return ret;
        } else if (idResult == IOCONNFAILURE) {
            return IOCONNFAILURE;
        }

        if (!thePOS.start()) {
            thePOS.shutDown();
            return IOCONNFAILURE;
        }

        Map<String, byte[]> cmdPayload = new HashMap<String, byte[]>();
        byte[] modeData = { (byte) mode };
        byte[] randomData = random.getBytes();
        byte[] moneyData = money.getBytes();
        byte[] cardInfoData = cardInfo.getBytes();
        cmdPayload.put("mode", modeData);
        cmdPayload.put("random", randomData);
        cmdPayload.put("money", moneyData);
        cmdPayload.put("extra", cardInfoData);
        CommandDownlink cmd = new CommandDownlink(3, 0x00, timeout,
                cmdPayload);
        thePOS.sendCommand(cmd);
        ret = 0;

        // waitUser if needed in CallBack

        return ret;
    }

    /**
     * Always builds a new reader, and with it a new link, for the given mode. If one already
     * exists, its link is shut down first.
     */
    public static CardReader changeReader(int mode) {
        if (theCardReader == null) {
            QfLog.logInfo("3.cardReader单例为空，重新创建");
            theCardReader = new CardReader(mode);
        } else {
            shutDown();
            POS.sleep(0);
            theCardReader = new CardReader(mode);
        }
        POS.sleep(0);

        return theCardReader;
    }

    public static void exit() {
        if (thePOS != null)
            thePOS.exit();
    }

    /**
     * Defaults to PSK mode, but only on first creation; an existing reader is returned whatever
     * its mode.
     */
    public static CardReader getInstance() {
        if (theCardReader == null) {
            QfLog.logInfo("2.cardReader单例为空，重新创建");
            theCardReader = new CardReader(PSKMODE);
        }

        return theCardReader;
    }

    /**
     * Returns null if construction left no link. On first creation only, it sets debug mode 2 on
     * the link.
     */
    public static CardReader getInstance(int mode) {
        if (theCardReader == null) {
            QfLog.logInfo("1.cardReader单例为空，重新创建");
            theCardReader = new CardReader(mode);

            if (thePOS == null) {
                theCardReader = null;
            }
            else {
                thePOS.setDebugMode(2);
            }
        }

        return theCardReader;
    }

    public static void shutDown() {
        if (thePOS != null) {
            thePOS.shutDown();
        }

    }

    /**
     * Picks the link class for the mode and overwrites the static thePOS, so older instances
     * switch to the new link too.
     */
    private CardReader(int mode) {
        LogFileConfig.LogFileInit("logFileWR");

        pos_mode = mode;

        if (mode == FSKMODE)
            thePOS = new POSFsk();
        else if (mode == PSKMODE)
            thePOS = new POSPsk();
        else if (mode == BLUETOOTHMODE) {
            // Bluetooth and UART links come from their classes' getInstance rather than a new
            // object.
            thePOS = POSBluetooth.getInstance();
        } else if (mode == USBMODE) {
            thePOS = new POSUsb();
        } else if (mode == UARTMODE) {
            thePOS = POSUart.getInstance();
        } else {
            thePOS = new POS();
        }

        // Empty commands make the isEmpty checks in the accessors return NOTAVAILABLE before any
        // reply is stored.
        terminalIdResponse = CommandUplink.emptyCommand();
        tradeResponse = CommandUplink.emptyCommand();
        cardNoResponse = CommandUplink.emptyCommand();
    }

    /**
     * If start fails, it returns without calling shutDown; otherwise it returns the link's result
     * after shutting down.
     */
    public int doSecurityCommand(byte[] data) {
        if (!thePOS.start()) {
            return IOCONNFAILURE;
        }
        int ret = thePOS.doSecurityCommand(data);
        thePOS.shutDown();
        return ret;
    }

    public int doSecurityCommandOneStep(String data) {
        if (!thePOS.start()) {
            return IOCONNFAILURE;
        }
        int ret = thePOS.doSecurityCommandOneStep(data);
        thePOS.shutDown();
        return ret;
    }

    /**
     * On a start failure, the string "IOCONNFAILURE" is returned in place of the version text;
     * getUID and getCPU1Version do the same.
     */
    public String getVersion() {
        if (!thePOS.start()) {
            return "IOCONNFAILURE";
        }

        String ret = thePOS.getPOSVersion();

        thePOS.shutDown();

        return ret;
    }

    public String getUID() {
        if (!thePOS.start()) {
            return "IOCONNFAILURE";
        }

        String ret = thePOS.getUID();

        thePOS.shutDown();

        return ret;
    }

    public String getCPU1Version() {
        if (!thePOS.start()) {
            return "IOCONNFAILURE";
        }

        String ret = thePOS.getPOSCPU1Version();

        thePOS.shutDown();

        return ret;
    }

    public int getMode() {
        return pos_mode;
    }

    /**
     * Also sets the static Tip.isTesting flag, which is true for any non-zero mode.
     */
    public void setDebugMode(int mode) {
        thePOS.setDebugMode(mode);
        if (mode != 0) {
            Tip.isTesting = true;
        }
        else {
            Tip.isTesting = false;
        }
    }

    public void set_peer_address(String address) {
        thePOS.set_peer_address(address);
    }
    public void setCS(int value) {
        thePOS.setCS(value);
    }

    public String doDirectTransfer(String cmd) {
        return NOTAVAILABLE;
    }

    /**
     * Reads the trade reply, shuts down the link and maps the result byte to a status. Java bytes
     * are signed, so 0xF6 compares as -10, 0x80 as -128, 0x8C as -116 and sub-command 0x88 as
     * -120. With no reply it returns TIMEOUT.
     */
    public int waitUser(int timeout, int ret1) {
        int ret = TIMEOUT;
        CommandUplink uc = null;
        try {
            uc = thePOS.receiveCommandwithRetry_interruptable(timeout, ret1);
        } catch (POSInterrupt e) {
            e.printStackTrace();
            return SHUTDOWN;
        }
        // Shuts down before the reply is inspected, so every path below returns with the link
        // closed.
        thePOS.shutDown();
        if (uc == null) {
            return ret;
        } else {
            Tip.d("uc.result : " + uc.result());
            // The MAC is checked first, so a bad MAC yields MACERROR whatever the result code.
            if (!uc.validMAC()) {
                ret = MACERROR;
            } else if (uc.result() == 0x0A) {
                ret = USERCANCEL;
            } else if (uc.result() == -10) {    // 0xF6
                ret = NOTSUPPORTED;
            } else if (uc.result() == 0x01) {
                ret = CMDTIMEOUT;
            } else if (uc.result() == 0x0E) {
                ret = QPOSSECERROR;
            }else {
                // Accepts replies to both 0208 and 0288, and only these are stored for the
                // accessors.
                if (uc.subCommand() == 0x08 || uc.subCommand() == -120) {
                    tradeResponse = uc;

                    if (uc.result() == -128) { // 80
                        ret = SUCCESSJS2;
                    } else if (uc.result() == 0x0) {
                        ret = SUCCESS;
                    } else if (uc.result() == -116) {  //0x8C
                        ret = SUCCESSICCARD;
                    } else {
                        ret = UNKNOWNERROR;
                    }
                } else {
                    ret = UNKNOWNERROR;
                }
            }
        }

        return ret;
    }

    /**
     * Like waitUser, but with no validMAC check: a result byte of 0xFE (-2 as a signed byte) is
     * what reports MACERROR.
     */
    public int waitUser0300(int timeout, int ret1) {
        int ret = TIMEOUT;
        CommandUplink uc = null;
        try {
            uc = thePOS.receiveCommandwithRetry_interruptable(timeout, ret1);
        } catch (POSInterrupt e) {
            e.printStackTrace();
            return SHUTDOWN;
        }
        thePOS.shutDown();
        if (uc == null) {
            return ret;
        } else {
            Tip.d("uc.result : " + uc.result());
             if (uc.result() == 0x0A) {
                ret = USERCANCEL;
            } else if (uc.result() == -10) {    // 0xF6
                ret = NOTSUPPORTED;
            } else if (uc.result() == 0x01) {
                ret = CMDTIMEOUT;
            } else if (uc.result() == 0x0E) {
                ret = QPOSSECERROR;
            } else if (uc.result() == (byte)0xFE) {
                 ret = MACERROR;
             } else {
                if (uc.command() == 3 &&
                        uc.subCommand() == 0x00) {
                        cardNoResponse = uc;

                    if (uc.result() == -128) { // 80
                        ret = SUCCESSJS2;
                    } else if (uc.result() == 0x0) {
                        ret = SUCCESS;
                    } else {
                        ret = UNKNOWNERROR;
                    }
                } else {
                    ret = UNKNOWNERROR;
                }
            }
        }

        return ret;
    }

    public void powerOff() {
        thePOS.powerOff();
    }

    /**
     * ret1 is passed both as the timeout argument of doTradeEx and as the second argument of
     * waitUser, while timeout goes only to waitUser. The reply is awaited only after a successful
     * send.
     */
    public int doTrade(String money, int mode, String random, String cardInfo,
            int ret1, int timeout) {
        int ret = doTradeEx(money, mode, random, cardInfo, ret1);
        if (ret == SUCCESS) {
            ret = waitUser(timeout, ret1);
        }

        return ret;
    }

    /**
     * Sends 0300 and leaves the link started on success; waitUser0300 then reads the reply and
     * shuts the link down. As with _doTradeEx0300, the map is not encoded for command 3.
     */
    public int doTrade0300(String money, int mode, String random, String cardInfo, int delay) {
        int ret = SUCCESS;
        if (!thePOS.start()) {
            thePOS.shutDown();
            ret = IOCONNFAILURE;
        } else {
            Map<String, byte[]> cmdPayload = new HashMap<String, byte[]>();
            byte[] modeData = { (byte) mode };
            byte[] randomData = random.getBytes();
            byte[] moneyData = money.getBytes();
            byte[] cardInfoData = cardInfo.getBytes();
            cmdPayload.put("mode", modeData);
            cmdPayload.put("random", randomData);
            cmdPayload.put("money", moneyData);
            cmdPayload.put("extra", cardInfoData);
            CommandDownlink cmd = new CommandDownlink(3, 0x00,
                    delay, cmdPayload);
            thePOS.sendCommand(cmd);
        }

        return ret;
    }

    /**
     * timeout counts attempts, not time: 3 allows up to three 0200 exchanges, and 0 returns
     * TIMEOUT without trying. shutDown runs even when start failed.
     */
    public int doGetTerminalID(int timeout) {
        int ret = IOCONNFAILURE;
        if (thePOS.start()) {
            ret = TIMEOUT;
            for (int i = 0; i < timeout; ++i) {
                if (_doGetTerminalID() == SUCCESS) {
                    ret = SUCCESS;
                    break;
                }
            }
        }

        thePOS.shutDown();

        return ret;
    }

    public int doGetTerminalID() {
        return doGetTerminalID(1);
    }

    /**
     * A single retry on TIMEOUT, whose result is returned as is; the warning is logged after the
     * retry.
     */
    public int doTradeEx(String money, int mode, String random,
            String cardInfo, int timeout) {
        int ret = _doTradeEx(money, mode, random, cardInfo, timeout);
        if (ret == TIMEOUT) {
            ret = _doTradeEx(money, mode, random, cardInfo, timeout);
            Tip.w("0288 Time out one time");
        }
        return ret;
    }

    public int doTradeEx0300(String money, int mode, String random,
                         String cardInfo, int timeout) {
        int ret = _doTradeEx0300(money, mode, random, cardInfo, timeout);
        if (ret == TIMEOUT) {
            ret = _doTradeEx0300(money, mode, random, cardInfo, timeout);
            Tip.w("0300 Time out one time");
        }
        return ret;
    }

    // get pid in 8 bytes
    public String getTerminalIDPid() {
        // Offsets count from byte 5 of the stored reply, so this is packet bytes 5 to 12.
        return util.byteArray2Hex(terminalIdResponse.getBytes(0, 8));
    }

    // get tid in 10 bytes
    public String getTerminalIDTid() {
        return util.byteArray2Hex(terminalIdResponse.getBytes(8, 10));
    }

    public String getTerminalIDData() {
        return util.byteArray2Hex(terminalIdResponse.getAllBytes());
    }

    /**
     * Byte 0 of the payload holds a length L; the hex string covers L+1 bytes, including that
     * length byte.
     */
    public String getTradeResultCardInfo() {
        if (tradeResponse.isEmpty()) {
            return NOTAVAILABLE;
        } else {
            int start = 0x00, len = (int) tradeResponse.getByte(start++);
            return util.byteArray2Hex(tradeResponse.getBytes(0, len + 1));
        }
    }

    /**
     * Takes the payload length from packet byte 4 and decodes the bytes as text with the default
     * charset.
     */
    public String getTradeResultCardNO() {
        if (cardNoResponse.isEmpty())
            return NOTAVAILABLE;

        byte[] bytes = cardNoResponse.getBytes(0, cardNoResponse.length());

        return new String(bytes);
    }

    /**
     * Layout after the L+1 card-info bytes: 12 bytes of password, 8 of PSAM id, 10 of terminal id
     * and 8 of MAC, then a mask length byte and the mask. For L=32, the mask length sits at
     * 1+32+38=71 and the mask starts at 72.
     */
    public String getTradeResultCardNoMask() {
        if (tradeResponse.isEmpty()) {
            return NOTAVAILABLE;
        } else {
            int start = 0x00, len = (int) tradeResponse.getByte(start++);
            start += len + 12 + 8 + 10 + 8;
            int mask_len = (int) tradeResponse.getByte(start++);
            byte[] bytes = tradeResponse.getBytes(start, mask_len);
            return new String(bytes);
        }
    }

    /**
     * The 12 bytes start right after card info, e.g. at 33 when L=32.
     */
    public String getTradeResultCardPwd() {
        if (tradeResponse.isEmpty()) {
            return NOTAVAILABLE;
        } else {
            int start = 0x00, len = (int) tradeResponse.getByte(start++);
            int pwd_len = 12;
            return util.byteArray2Hex(tradeResponse.getBytes(start + len,
                    pwd_len));
        }
    }

    /**
     * Starts past card info and the 12 password bytes, e.g. at 45 when L=32.
     */
    public String getTradeResultPsamID() {
        if (tradeResponse.isEmpty()) {
            return NOTAVAILABLE;
        } else {
            int start = 0x00, len = (int) tradeResponse.getByte(start++);
            int len_psam = 8;
            start += len + 12;
            return util.byteArray2Hex(tradeResponse.getBytes(start, len_psam));
        }
    }

    /**
     * Starts at 1+L+20, e.g. at 53 when L=32.
     */
    public String getTradeResultTerminalID() {
        if (tradeResponse.isEmpty()) {
            return NOTAVAILABLE;
        } else {
            int start = 0x00, len = (int) tradeResponse.getByte(start++);
            int len_tid = 10;
            start += len + 12 + 8;
            return util.byteArray2Hex(tradeResponse.getBytes(start, len_tid));
        }
    }

    /**
     * Starts at 1+L+30, e.g. at 63 when L=32.
     */
    public String getTradeResultMacString() {
        if (tradeResponse.isEmpty()) {
            return NOTAVAILABLE;
        } else {
            int start = 0x00, len = (int) tradeResponse.getByte(start++);
            start += len + 12 + 8 + 10;
            return util.byteArray2Hex(tradeResponse.getBytes(start, 8));
        }
    }

    public String getTradeResultAllData() {
        if (tradeResponse.isEmpty()) {
            return NOTAVAILABLE;
        } else
            return util.byteArray2Hex(tradeResponse.getAllBytes());
    }

    public void stopUpdate() {
        thePOS.stopUpdate();

    }

    /**
     * Returns SUCCESS once upgrade returns, without checking its outcome; progress goes through
     * listener.
     */
    public int update(String bin, Context context, PosListener listener) {
        if (!thePOS.start()) {
            return IOCONNFAILURE;
        }
        thePOS.upgrade(bin, context, listener);

        thePOS.shutDown();

        return SUCCESS;
    }

    public void setDesKey(byte[] key) {
        // A static call on Packet, so it is not tied to this reader instance.
        Packet.setDesKey(key);
    }

    public int setSleepTime(int time) {
        return thePOS.setSleepTime(time);
    }

    public void sleep(int time) {
        POS.sleep(time);
    }
}
