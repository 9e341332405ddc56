/*
 * Built the same way as the decoder: one platform encode call whose text is copied into output,
 * with its length in outputLength. The three booleans restate the flag bits.
 */
package com.baidu.util;

/**
 * Encodes bytes to Base64 text for {@link Base64}, through the platform's codec. Flags: 1
 * NO_PADDING, 2 NO_WRAP, 4 CRLF, 8 URL_SAFE; 0 pads and ends every 76 characters, and the last
 * line, with "\n".
 */
final class Base64Encoder {
    private final int flags;
    final boolean doPadding;
    final boolean doNewline;
    final boolean doCr;
    byte[] output;
    int outputLength;

    Base64Encoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
        // Each flag is tested by its bit, so flags 3 (NO_PADDING with NO_WRAP) gives doPadding
        // false, doNewline false and doCr false.
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
    }

    /**
     * Encodes the whole input in one call into output, which the caller sizes; finish is always
     * true there.
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] encoded = android.util.Base64.encode(input, offset, len, flags);
        // output must hold the whole encoded text, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(encoded, 0, output, 0, encoded.length);
        outputLength = encoded.length;
        return true;
    }
}
