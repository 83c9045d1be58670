/*
 * Drives a POS reader over a packet link: each request goes out as a CommandDownlink packet with
 * MAC and CRC added, and the reply is polled back as a CommandUplink, with a timeout and an
 * optional resend request. The query methods (UID, versions, sleep time) each send one command and
 * check that the reply echoes the same command and sub-command. The firmware upgrade runs in
 * stages: upgrade loads a hex package from the app assets, upCPU0 agrees the package id and resume
 * offset with the reader on a worker thread, doUpdate streams the package in 128-byte chunks, and
 * the main-thread handler turns each numeric result into listener callbacks or a fresh attempt.
 * The fields protocolVer, CRC_error_in_uplink, resumeOffset, plen and cpuFlag carry state between
 * these steps and threads.
 */
package gardazo.voicemodem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.cyrabex.android.util.QfLog;

public class POS {
    /**
     * Set by receiveCommand on every non-empty packet (true when the packet fails validation); the
     * retry loops read it to decide whether to send a resend request.
     */
    private boolean CRC_error_in_uplink;
    private Context mContext;
    /**
     * Overwritten with the version of each valid uplink; while it is 0, every command method
     * returns early without sending.
     */
    protected byte protocolVer = 1;
    protected boolean isRunning = false;
    private String evelope_id = "";
    private int evelope_progress = 0;
    /**
     * When true, the timeout loops stop polling and return whatever they last received, possibly
     * null.
     */
    private boolean need_quit = false;
    private boolean waiting_pos = false;

    /**
     * Decimal byte offset into cmdBytes where the download resumes; parsed with Integer.valueOf,
     * so it must hold a number before doUpdate or the progress handler runs.
     */
    String resumeOffset = "";
    /**
     * Total package length in bytes, copied from cmdBytes just before doUpdate; also the divisor
     * for the progress percentage.
     */
    int plen = 0;
    /**
     * Set when an upgrade attempt starts and cleared by the handler on completion or failure, so
     * only one upgrade thread passes the check in upCPU0 at a time.
     */
    boolean cpuFlag = false;
    File logFile;
    /**
     * The eight characters of the package file name just before its four-character suffix, later
     * sent to the reader as hex bytes.
     */
    String packageId = "";
    byte[] cmdBytes = null;

    /**
     * Reads an asset as text, joins all lines with commas and splits the result on commas, so
     * lines "AB,CD" and "EF" yield {"AB","CD","EF"}; returns null for an empty file or when the
     * asset cannot be read.
     */
    private String[] readLine(String filename) {
        String readstr[] = null;
        try {
            InputStream ins = mContext.getAssets().open(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(ins));
            String joined = "";
            String line = "";
            int i = 0;
            while ((line = br.readLine()) != null) {
                if (i > 0) {
                    joined = joined + "," + line;
                } else {
                    joined = line;
                }
                i++;
            }
            if ("".equals(joined) || joined == null) {
                readstr = null;
            } else {
                readstr = joined.split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readstr;
    }

    private int sendOneSecurityPacket(String packet) {
        return 0;
    }

    /**
     * Writes the packet bytes as they are; MAC and CRC must already be built, which sendPacket
     * does.
     */
    private void sendRawPacket(Packet packet) {
        write(packet.getBytes());
    }

    /**
     * Blocks the calling thread; an interrupt is printed and swallowed, so the sleep simply ends
     * early.
     */
    public static void sleep(int seconds) {
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void sleep_ms(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cmd to the reader in 128-byte chunks, each prefixed with a two-byte block number, then
     * sends the 0D01 finish command. Returns 0 on success, 1 when a reply times out, and 6 for
     * protocol version 0, a length that is not a multiple of 256, or a reply with the wrong
     * command, sub-command or a non-zero result.
     */
    public int doSecurityCommand(byte[] cmd) {
        int len = cmd.length;
        CommandUplink reply;
        byte[] send_string = new byte[130];
        if (protocolVer == 0) {
            return 6;
        }
        if (len % 256 != 0) {
            Tip.d("doSecurityCommand cmd len error");
            return 6;
        }
        // Each pass copies exactly 128 bytes, so the 256-byte length rule above keeps index inside
        // cmd.
        for (int index = 0; len > 0; ) {
            // block number of this 128 byte chunk
            int block = index / 16;
            // The block number counts 16-byte units, so index 256 gives block 16; when
            // util.IntToHex yields one byte it goes in the low position and the high byte is zero.
            if (util.IntToHex(index / 16).length > 1) {
                send_string[0] = util.IntToHex(index / 16)[0];
                send_string[1] = util.IntToHex(index / 16)[1];
            } else {
                send_string[0] = 0;
                send_string[1] = util.IntToHex(index / 16)[0];
            }
            for (int m = 0; m < 128; m++) {
                send_string[m + 2] = cmd[index];
                index++;
                len--;
            }
            sendCommand(new CommandDownlink(0xd, 0, 0x3c, send_string));
            // The first chunk gets 16 seconds to answer, later chunks 4 seconds, with no resend.
            if (block == 0) {
                reply = receiveCommandwithRetry(1, 0x10);
            } else {
                reply = receiveCommandwithRetry(1, 4); //获得反馈
            }
            if (reply == null) {
                Tip.d("doSecurityCommand 0d00 time out");
                return 1; // implies timeout
            }
            if ((reply.command() != 0xd) || (reply.subCommand() != 0) || (reply.result() != 0)) {
                /*this means unexpected error in uplink*/
                Tip.d("doSecurityCommand 0d00 error");
                return 6;
            }
        }
        sendCommand(new CommandDownlink(0xd, 1, 30, 0));
        reply = receiveCommandwithRetry(1, 4); //获得反馈
        if (reply == null) {
            Tip.d("doSecurityCommand 0d01 time out");
            return 1; // implies timeout
        }
        if ((reply.command() != 0xd) || (reply.subCommand() != 1) || (reply.result() != 0)) {
            /*this means unexpected error in uplink*/
            Tip.d("doSecurityCommand 0d00 error");
            return 6;
        }

        return 0;

    }

    public int doSecurityCommandOneStep(String cmd) {
        return 0;
    }

    /**
     * Streams par from resumeOffset onward, the same way doSecurityCommand does, and returns a
     * code that upCPU0 passes to the handler: 0 on a timeout or protocol version 0 (handler
     * restarts), 0x0d for a bad length (package error), 9 for a rejected chunk (restart), 7 when
     * the final step is refused, and 1 when the reader accepts the finished upgrade.
     */
    public int doUpdate(byte[] par) {
        int len = plen;
        CommandUplink reply;
        byte[] send_string = new byte[130];
        if (protocolVer == 0) {
            return 0;
        }
        if (plen % 256 != 0) {
            Tip.d("doSecurityCommand cmd len error");
            return 0x0d;
        }
        Config.ReadFile(logFile);
        // With plen 2048 and resumeOffset "512", len becomes 1536 and the loop sends twelve chunks
        // starting at byte 512.
        int index = Integer.valueOf(resumeOffset);
        len -= index;

        Tip.d("index:" + index);
        // 0x02 reports the download stage; 0x03 reports the starting percentage before any chunk
        // is sent.
        handler.sendEmptyMessage(0x02);//发送进入handler 0x02
        handler.sendEmptyMessage(0x03);//发送进入handler 0x03
        QfLog.logInfo("handler发0x02和0x03");
        for (; len > 0; ) {
            Tip.d("+++++++++++++++++++++++" + len);
            // block number of this 128 byte chunk
            int block = index / 16;
            if (util.IntToHex(index / 16).length > 1) {
                send_string[0] = util.IntToHex(index / 16)[0];
                send_string[1] = util.IntToHex(index / 16)[1];
            } else {
                send_string[0] = 0;
                send_string[1] = util.IntToHex(index / 16)[0];
            }

            for (int m = 0; m < 128; m++) {
                send_string[m + 2] = par[index];
                index++;
                len--;
            }
            sendCommand(new CommandDownlink(0xd, 0, 30, send_string));
            // The first chunk of a new package gets 60 seconds to answer, later chunks 5 seconds.
            if (block == 0) {
                reply = receiveCommandwithRetry(1, 60);
            } else {
                reply = receiveCommandwithRetry(1, 5); //获得反馈
            }
            if (reply == null) {
                return 0;
            } else {
                if ((reply.command() != 0xd) || (reply.subCommand() != 0)
                        || (reply.result() != 0)) {
                    /* this means unexpected error in uplink */
                    Tip.d("doSecurityCommand error");
                    return 9;
                }
            }
            // The offset is saved to the log file and to resumeOffset only at every 256-byte
            // boundary, that is after every second chunk, so a restart resumes from the last such
            // boundary and progress moves in 256-byte steps.
            if ((index % 256) == 0) {
                String[] array = {packageId, Integer.toString(index)};
                Config.WriteFile(logFile, array);
                resumeOffset = Integer.toString(index);
            }
            // Sent after every chunk; the handler computes the percentage from resumeOffset, which
            // only changes at 256-byte boundaries.
            handler.sendEmptyMessage(0x03);
        }

        handler.sendEmptyMessage(0x04);

        // 0D01 asks the reader to apply the downloaded package; this reply is given up to two
        // attempts of 120 seconds, with one resend request between them.
        sendCommand(new CommandDownlink(0xd, 1, 120, 0));
        reply = receiveCommandwithRetry(2, 120); //获得反馈

        if (reply == null) {
            return 0;
        } else {
            if ((reply.command() != 0xd) || (reply.subCommand() != 1)
                    || (reply.result() != 0)) {
                /* this means unexpected error in uplink */
                handler.sendEmptyMessage(reply.result());
                return 7;
            } else {
                return 1;
            }
        }
    }

    public void exit() {

    }

    /**
     * Get POS CPU1 version.
     *
     * @return POS CPU1 version
     */
    public String getPOSCPU1Version() {
        // Sends 0A02 and returns the reply payload as text, "TIMEOUT" when nothing arrives,
        // "UNKNOWN" for protocol version 0 or a mismatched reply, and an empty string when the
        // reader reports a non-zero result.
        String version;
        if (protocolVer == 0) {
            return "UNKNOWN";
        }
        sendCommand(new CommandDownlink(10, 2, 10, 0)); /* send command */
        CommandUplink reply = receiveCommandwithRetry(1, 5);
        if (reply == null) {
            return "TIMEOUT";
        }
        if ((reply.command() != 10) || (reply.subCommand() != 2)) {
            /* this means unexpected error in uplink */
            Tip.d("");
            version = "UNKNOWN";
        } else if (reply.result() != 0) {
            version = "";
        } else {
            version = new String(reply.getBytes(0, reply.length()));
            Tip.d("" + version);
        }

        return version;
    }

    /**
     * Get POS version.
     *
     * @return POS version
     */
    public String getPOSVersion() {
        // Sends 0A01; unlike getPOSCPU1Version it does not check the result code, so any matching
        // reply's payload becomes the version text.
        byte[] buff;
        String version;
        if (protocolVer == 0) {
            return "UNKNOWN";
        }
        sendCommand(new CommandDownlink(10, 1, 10, 0)); /* send command */
        CommandUplink reply = receiveCommandwithRetry(1, 5);
        if (reply == null) {
            return "TIMEOUT";
        }
        if ((reply.command() != 10) || (reply.subCommand() != 1)) {
            /* this means unexpected error in uplink */
            Tip.d("getPOSVersion error");
            version = "UNKNOWN";
        } else {
            buff = reply.getBytes(0, reply.length());
            version = new String(buff);
            Tip.d("getPOSVersion string:" + version);
        }

        return version;
    }

    /**
     * get current protocol version
     */
    public byte getProtocolVersion() {
        return protocolVer;
    }

    /**
     * Get POS UID.
     *
     * @return POS UID
     */
    public String getUID() {
        // Sends 0A00 and renders the reply payload as a hex string through util.byteArray2Hex;
        // error returns follow the same "UNKNOWN"/"TIMEOUT" scheme as the version queries.
        byte[] buff;
        String uid;
        if (protocolVer == 0) {
            return "UNKNOWN";
        }
        sendCommand(new CommandDownlink(10, 0, 10, 0)); /* send command */
        CommandUplink reply = receiveCommandwithRetry(1, 5);
        if (reply == null) {
            return "TIMEOUT";
        }
        if ((reply.command() != 10) || (reply.subCommand() != 0)) {
            /* this means unexpected error in uplink */
            Tip.d("getUID error");
            uid = "UNKNOWN";
        } else {
            buff = reply.getBytes(0, reply.length());
            uid = util.byteArray2Hex(buff);
            Tip.d("getUID string:" + uid);
        }

        return uid;
    }

    public Context getmContext() {
        return mContext;
    }

    public void powerOff() {

    }

    public byte[] read() {
        return new byte[0];
    }

    /**
     * Returns null when read() gives no bytes, a CommandUplink when the packet validates, and an
     * empty placeholder command otherwise, recording the outcome in CRC_error_in_uplink.
     */
    public CommandUplink receiveCommand() {
        CommandUplink comm;
        Packet packet = this.receivePacket();
        if (packet.len() == 0) {
            comm = null;
        } else {
            if (packet.isValid()) {
                comm = new CommandUplink(packet);
                protocolVer = comm.version();
                this.CRC_error_in_uplink = false;
            } else {
                Tip.d("receiveCommand creating new fake command ");
                // A non-null placeholder is returned so the timeout loop stops waiting; the retry
                // loop then sees the CRC flag and asks for a resend.
                comm = CommandUplink.emptyCommand();
                this.CRC_error_in_uplink = true;
            }
        }
        return comm;
    }

    /**
     * Makes at most attemps waits: the first lasts timeout seconds, and each later one follows a
     * 0909 resend request and lasts 4 seconds; with attemps 1 there is a single wait and no
     * resend.
     */
    public CommandUplink receiveCommandwithRetry(int attemps, int timeout) {
        CommandUplink reply;
        int loop = 0;
        reply = receiveCommandwithTimeout(timeout);
        while (((CRC_error_in_uplink == true) || (reply == null))
                && (loop + 1 < attemps)) {
            loop++;
            sendCommand(new CommandDownlink(9, 9, 10, 0));
            reply = receiveCommandwithTimeout(4); /* take next response */
        }
        return reply;
    }

    /**
     * Same as receiveCommandwithRetry, but its waits throw POSInterrupt when isRunning is false.
     */
    public CommandUplink receiveCommandwithRetry_interruptable(int attemps, int timeout) throws POSInterrupt {
        CommandUplink reply;
        int loop = 0;
        reply = receiveCommandwithTimeout_interruptable(timeout);
        while (((CRC_error_in_uplink == true) || (reply == null))
                && (loop + 1 < attemps)) {
            loop++;
            sendCommand(new CommandDownlink(9, 9, 10, 0));
            reply = receiveCommandwithTimeout_interruptable(4); /* take next response */
        }
        return reply;
    }

    /**
     * Polls every 100 ms; with timeout_s 5, count starts at 50 and the loop gives up after 51
     * empty polls, about 5.1 seconds. A reply found inside the loop is followed by a 300 ms pause,
     * while one returned by the very first poll is not.
     */
    public CommandUplink receiveCommandwithTimeout(int timeout_s) {
        CommandUplink reply = receiveCommand();
        int count = 10 * timeout_s;

        while (reply == null && need_quit == false) {
            /* 0.1 seconds */
            sleep_ms(100);
            reply = receiveCommand();
            if (reply != null) {
                /* give some time to POS */
                sleep_ms(300);
                break;
            }
            if (count-- > 0) // time out is the default timeout
                continue;
            else {
                Tip.w("Receive time out");
                break;
            }
        }

        return reply;
    }

    /**
     * Unlike receiveCommandwithTimeout, an empty placeholder command also counts as no reply and
     * polling goes on; after the timeout the last reply is returned, which may still be that
     * placeholder.
     */
    public CommandUplink receiveCommandwithTimeout_interruptable(int timeout_s) throws POSInterrupt {
        CommandUplink reply = receiveCommand();
        int count = 10 * timeout_s;

        while (reply == null || reply.isEmpty()) {
            if (need_quit) {
                Tip.d("need quit exit");
                break;
            }

            /** 0.1 seconds loop */
            sleep_ms_interruptable(100);
            reply = this.receiveCommand();
            if (reply == null || reply.isEmpty()) {
                if (count-- > 0)
                    continue;
                else {
                    Tip.w("Receive time out");
                    break;
                }
            } else {
                Tip.d("got response");
            }
            {
                /** 0.3s */
                sleep_ms_interruptable(300);
                break;
            }
        }

        return reply;
    }

    /**
     * Wraps whatever read() returns; an empty array makes receiveCommand report no reply.
     */
    public Packet receivePacket() {
        byte[] buff;

        buff = read();
        return new Packet(buff);
    }

    public void reset() {

    }

    public void sendCommand(CommandDownlink comm) {
        this.sendPacket(comm.getPacket());
    }

    /**
     * MAC and CRC are built on the packet before it is written out.
     */
    public void sendPacket(Packet packet) {
        packet.buildMAC();
        packet.buildCRC();
        this.sendRawPacket(packet);
    }

    public void setCS(int data) {

    }

    public void setCS(String send_string) {

    }

    public void setDebugMode(int mode) {
    }

    /**
     * Sends 0911 with the seconds as two bytes, high byte first; returns 1 on timeout, 6 for
     * protocol version 0 or an unexpected reply, and otherwise the reader's result, which is 0 on
     * that path.
     */
    public int setSleepTime(int seconds) {
        byte status = 6;
        CommandUplink reply;
        if (protocolVer == 0) {
            return status;
        }
        // As in the chunk headers, a single IntToHex byte goes in the low position with a zero
        // high byte.
        byte[] hex = util.IntToHex(seconds);
        byte[] sendData = new byte[2];
        if (hex.length == 1) {
            sendData[0] = 0;
            sendData[1] = hex[0];
        } else {
            sendData[0] = hex[0];
            sendData[1] = hex[1];
        }
        Tip.d("time hex:" + util.byteArray2Hex(sendData));
        sendCommand(new CommandDownlink(9, 17, 10, sendData));
        reply = receiveCommandwithRetry(1, 5);
        if (reply == null) {
            return 1;
        }
        if ((reply.command() != 9) || (reply.subCommand() != 17)
                || (reply.result() != 0)) {
            /* this means unexpected error in uplink */
            status = 6;
            Tip.d("setSleepTime 0911 error");
        } else {
            status = reply.result();
        }
        return status;
    }

    public void setULpara(byte preamble_0db_len, byte postamble_0db_len,
                          byte max_carrier_len, byte preamble_len, byte format_mode,
                          byte use_CRC16) {

    }

    public void set_peer_address(String addr) {


    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void shutDown() {

    }

    /**
     * Sleeps in 100 ms slices, checking isRunning before each one and throwing POSInterrupt when
     * it is false; ms below 100 gives no slices, so it returns at once.
     */
    public void sleep_ms_interruptable(int ms) throws POSInterrupt {
        int count = ms / 100;
        for (; count > 0; --count) {
            if (isRunning == false) {
                throw new POSInterrupt();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean start() {

        return true;
    }

    /**
     * Clearing this flag makes later upCPU0 runs, including the handler's restarts, do nothing.
     */
    public void stopUpdate() {
        update_flag = false;
    }

    /**
     * Clears the reader's pending reply, then starts the upgrade again. The wait for the reply
     * runs on its own thread, not on the main thread that the handler's messages arrive on.
     */
    private void restartUpCPU0() {
        new Thread() {
            @Override
            public void run() {
                write(new byte[]{});
                receiveCommandwithRetry(1, 2);
                upCPU0();
            }
        }.start();
    }

    /**
     * Each call starts a new thread. The thread asks the reader (0D03) which package id and offset
     * it holds; a matching id resumes from that offset, anything else sends the new id (0D02) and
     * starts from 0. doUpdate's result is then posted to the handler. A timeout posts 8 and a
     * rejected reply posts 9, and the handler restarts on both.
     */
    public void upCPU0() {
        new Thread() {
            @Override
            public void run() {
                if (!cpuFlag && update_flag) {
                    cpuFlag = true;

                    logFile = new File(Environment.getExternalStorageDirectory(), "/posupgrade/upgradeLog.log");

                    String upperName = pack_file.toUpperCase();
                    Tip.d("" + upperName + ",len = " + upperName.length());
                    // The file name must be at least 12 characters; "PKG_1234ABCD.ASC" gives
                    // packageId "1234ABCD".
                    packageId = upperName.substring(upperName.length() - 12, upperName.length() - 4);
                    Tip.d("packageId = " + packageId);

                    // 0D03: ask the POS for the package id and progress it holds
                    sendCommand(new CommandDownlink(0x0d, 3, 10, 0));
                    CommandUplink reply = receiveCommandwithRetry(1, 4);
                    boolean ready = false;
                    if (reply == null) {
                        handler.sendEmptyMessage(8);
                    } else if ((reply.command() == 0x0d) && (reply.subCommand() == 3)
                            && (reply.result() == 0)) {
                        String id = util.byteArray2Hex(reply.getBytes(0, 4)).toUpperCase();
                        Tip.d("size===========" + util.byteArray2Hex(reply.getBytes(4, 2)));
                        int size;
                        // An id of FFFFFFFF, or a restart forced by the progress handler, makes
                        // the resume offset 0 instead of the reader's value.
                        if (!id.equals("FFFFFFFF") && !restartFlag) {
                            Tip.d("size1111===========" + util.byteArray2Hex(reply.getBytes(4, 1)));
                            Tip.d("size2222===========" + util.byteArray2Hex(reply.getBytes(5, 1)));
                            // The two bytes are the reader's block number in 16-byte units, so a
                            // block number of 32 resumes at byte 512.
                            size = util.byteArrayToInt(reply.getBytes(4, 2)) * 16;
                        } else {
                            size = 0;
                        }

                        Config.ReadFile(logFile);
                        Tip.d("packageId = " + packageId + ",idString = " + id + ",size = " + size);
                        // The id from the reply is upper-cased hex, so this compares it to
                        // packageId, which also comes from an upper-cased name.
                        if (packageId.equals(id)) { // same id, resume from the stored size
                            String[] arr = {packageId, Integer.toString(size)};
                            Config.WriteFile(logFile, arr);
                            resumeOffset = Integer.toString(size);
                            ready = true;
                        } else {
                            // 0D02: send the new package id before downloading
                            byte[] portOut = util.HexStringToByteArray(packageId);
                            sendCommand(new CommandDownlink(0x0d, 2, 10, portOut));
                            CommandUplink idReply = receiveCommandwithRetry(1, 4);
                            if (idReply == null) {
                                handler.sendEmptyMessage(8);
                            } else if ((idReply.command() == 0x0d) && (idReply.subCommand() == 0x02)
                                    && (idReply.result() == 0)) {
                                String[] array = {packageId, Integer.toString(0)};
                                Config.WriteFile(logFile, array);
                                resumeOffset = Integer.toString(0);
                                ready = true;
                            } else {
                                handler.sendEmptyMessage(9);
                            }
                        }

                        if (ready) {
                            plen = cmdBytes.length;
                            Tip.d("cpu0 plen = " + plen);
                            int result = doUpdate(cmdBytes);
                            Tip.d("cpu0 result = " + result);
                            // doUpdate's return value is used directly as the handler message
                            // code, which picks the follow-up action.
                            handler.sendEmptyMessage(result);
                        }
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                }
            }
        }.start();

    }

    /**
     * Runs on the main looper, so every listener callback happens on the main thread. Codes 0, 8
     * and 9 clear cpuFlag and retry the whole upgrade through restartUpCPU0; 1 signals completion;
     * 2, 3 and 4 report the stage and progress; 0x0d reports a bad package; any other code, such
     * as the 7 from a refused finish, is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x00:
                    cpuFlag = false;
                    Tip.w("");
                    restartUpCPU0();
                    break;
                case 0x01:
                    cpuFlag = false;
                    Tip.d("    升级中请勿关闭QPOS\n升级完成QPOS会自动关机\n           音频线可拔出");
                    // Posting to this handler runs the listener calls after the current message
                    // has been handled.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onUpdateStateChange("");
                            listener.onUpdateCompleted();
                        }
                    });
                    break;
                case 0x02:
                    Tip.d("下载升级包中");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdateStateChange("");
                        }
                    });
                    break;
                case 0x03:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With resumeOffset "512" and plen 2048 this reports "25%"; plen 0
                            // gives 0%.
                            int index = Integer.valueOf(resumeOffset);
                            int num = 0;
                            if (plen != 0) {
                                num = 100 * index / plen;
                            }

                            if (num <= 100 && num >= 0) {
                                listener.onUpdateProgressChange(num + "%");
                            } else {
                                // A percentage outside 0..100 marks the upgrade for a fresh start
                                // from offset 0 and runs upCPU0 again.
                                restartFlag = true;
                                upCPU0();
                            }
                        }
                    });

                    break;
                case 0x04:
                    Tip.d("升级包下载完成，升级中...");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdateStateChange("");
                        }
                    });
                    break;
                case 0x08:
                    cpuFlag = false;
                    Tip.w("");
                    restartUpCPU0();
                    break;
                case 0x09:
                    cpuFlag = false;
                    Tip.w("");
                    restartUpCPU0();
                    break;
                // Sent by upgrade when the asset cannot be read or is empty, and by doUpdate when
                // the package length is not a multiple of 256.
                case 0x0d:
                    cpuFlag = false;
                    Tip.w("升级包有误，请重新下载");
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onUpdateStateChange("升级包有误，请重新下载");
                        }
                    });
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Must be true for upCPU0 to start; set by upgrade and cleared by stopUpdate.
     */
    boolean update_flag = false;
    PosListener listener;
    String pack_file;

    /**
     * Entry point of the upgrade: stores the file name, listener and context, loads the package
     * and starts upCPU0; a file that cannot be read is reported through handler code 0x0d instead.
     */
    public void upgrade(String name, Context ctx, PosListener posListener) {

        update_flag = true;
        pack_file = name;
        listener = posListener;
        mContext = ctx;

        String[] lines = readLine(name);
        if (lines == null) {
            handler.sendEmptyMessage(0x0d);
            return;
        }
        // Only the text before the first comma or line break is used as the package hex.
        String hex = lines[0];
        cmdBytes = util.HexStringToByteArray(hex);
        // Cleared here so a new upgrade may resume from the offset the reader reports.
        restartFlag = false;
        upCPU0();

    }

    /**
     * Set by the progress handler to force the next upCPU0 run to start the download from offset
     * 0.
     */
    boolean restartFlag = false;

    public void write(byte[] data) {

    }

}
