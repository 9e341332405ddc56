package com.baidu.util;

import java.util.Arrays;

/**
 * Decodes Base64 text for {@link Base64}, with the URL-safe alphabet under flag 8. Line breaks
 * and spaces are skipped, and the padding may be left out.
 */
final class Base64Decoder {
    private static final int[] STANDARD = table(Base64Encoder.STANDARD);
    private static final int[] URL_SAFE = table(Base64Encoder.URL_SAFE);

    private final int[] alphabet;
    byte[] output;
    int outputLength;

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
        alphabet = (flags & 8) == 0 ? STANDARD : URL_SAFE;
    }

    private static int[] table(byte[] chars) {
        int[] table = new int[256];
        Arrays.fill(table, -1);
        for (int i = 0; i < chars.length; i++) {
            table[chars[i]] = i;
        }
        return table;
    }

    /**
     * Decodes the whole input in one call; finish is always true there. Returns false on a
     * character outside the alphabet, text after the padding, a lone last character or wrong
     * padding.
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int bits = 0;
        int count = 0;
        int pad = 0;
        int op = 0;
        for (int i = offset; i < offset + len; i++) {
            int c = input[i] & 0xff;
            if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                continue;
            }
            if (c == '=') {
                pad++;
                continue;
            }
            if (pad > 0 || alphabet[c] < 0) {
                return false;
            }
            bits = bits << 6 | alphabet[c];
            if (++count == 4) {
                output[op++] = (byte) (bits >> 16);
                output[op++] = (byte) (bits >> 8);
                output[op++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 1 || (pad > 0 && count + pad != 4)) {
            return false;
        }
        // Two characters left hold one byte, three hold two.
        if (count == 2) {
            output[op++] = (byte) (bits >> 4);
        } else if (count == 3) {
            output[op++] = (byte) (bits >> 10);
            output[op++] = (byte) (bits >> 2);
        }
        outputLength = op;
        return true;
    }
}
