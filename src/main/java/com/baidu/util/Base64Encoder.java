package com.baidu.util;

/**
 * Encodes bytes to Base64 text for {@link Base64}. Flags: 1 NO_PADDING, 2 NO_WRAP, 4 CRLF,
 * 8 URL_SAFE; 0 pads and ends every 76 characters, and the last line, with "\n".
 */
final class Base64Encoder {
    static final byte[] STANDARD =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    static final byte[] URL_SAFE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    final boolean doPadding;
    final boolean doNewline;
    final boolean doCr;
    private final byte[] alphabet;
    byte[] output;
    int outputLength;

    Base64Encoder(int flags, byte[] output) {
        this.output = output;
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
        alphabet = (flags & 8) == 0 ? STANDARD : URL_SAFE;
    }

    /**
     * Encodes the whole input in one call into output, which the caller sizes; finish is always
     * true there.
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int end = offset + len;
        int op = 0;
        int groups = 0;
        for (int i = offset; i < end; i += 3) {
            int n = Math.min(3, end - i);
            int bits = (input[i] & 0xff) << 16;
            if (n > 1) {
                bits |= (input[i + 1] & 0xff) << 8;
            }
            if (n > 2) {
                bits |= input[i + 2] & 0xff;
            }
            // n input bytes give n + 1 characters, padded with '=' to 4.
            for (int k = 0; k < 4; k++) {
                if (k <= n) {
                    output[op++] = alphabet[(bits >> (18 - 6 * k)) & 0x3f];
                } else if (doPadding) {
                    output[op++] = '=';
                }
            }
            if (doNewline && (++groups == 19 || i + 3 >= end)) {
                if (doCr) {
                    output[op++] = '\r';
                }
                output[op++] = '\n';
                groups = 0;
            }
        }
        outputLength = op;
        return true;
    }
}
