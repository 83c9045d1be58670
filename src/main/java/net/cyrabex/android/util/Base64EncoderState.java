/*
 * Encodes bytes as standard Base64 into a caller-allocated output buffer and leaves the number of
 * bytes written in op.
 */
package net.cyrabex.android.util;

/**
 * Base64Encoder 的编码状态：标准字母表，末尾补 "="，不换行。process 把输入写入 output，op 为写入的长度。
 */
final class Base64EncoderState {

    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    final boolean doPadding = true;
    final boolean doNewline = false;
    final boolean doCr = false;
    /**
     * Must have room for 4 * ((len + 2) / 3) bytes before process is called, because padding is
     * always on; e.g. 5 input bytes need 8.
     */
    byte[] output;
    int op;

    void process(byte[] input, int len) {
        op = 0;
        int i = 0;
        for (; i + 2 < len; i += 3) {
            int v = ((input[i] & 0xff) << 16) | ((input[i + 1] & 0xff) << 8) | (input[i + 2] & 0xff);
            output[op++] = ALPHABET[(v >> 18) & 0x3f];
            output[op++] = ALPHABET[(v >> 12) & 0x3f];
            output[op++] = ALPHABET[(v >> 6) & 0x3f];
            output[op++] = ALPHABET[v & 0x3f];
        }
        // One leftover byte yields two characters plus "==", and two leftover bytes yield three
        // characters plus "=".
        int rest = len - i;
        if (rest > 0) {
            int v = (input[i] & 0xff) << 16;
            if (rest == 2) {
                v |= (input[i + 1] & 0xff) << 8;
            }
            output[op++] = ALPHABET[(v >> 18) & 0x3f];
            output[op++] = ALPHABET[(v >> 12) & 0x3f];
            if (rest == 2) {
                output[op++] = ALPHABET[(v >> 6) & 0x3f];
            } else if (doPadding) {
                output[op++] = '=';
            }
            if (doPadding) {
                output[op++] = '=';
            }
        }
    }
}
