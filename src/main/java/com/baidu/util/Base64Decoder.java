/*
 * Wraps one platform decode call behind a buffer-and-length interface: the decoded bytes are
 * copied into the caller's output array and their count is kept in outputLength.
 */
package com.baidu.util;

/**
 * Decodes Base64 text for {@link Base64}, through the platform's codec, with the URL-safe
 * alphabet under flag 8. Line breaks and spaces are skipped, and the padding may be left out.
 */
final class Base64Decoder {
    private final int flags;
    byte[] output;
    int outputLength;

    Base64Decoder(int flags, byte[] output) {
        this.flags = flags;
        this.output = output;
    }

    /**
     * Decodes the whole input in one call; finish is always true there. Returns false on input
     * that is not Base64.
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        try {
            byte[] decoded = android.util.Base64.decode(input, offset, len, flags);
            // output must be at least as long as the decoded bytes, or arraycopy throws
            // IndexOutOfBoundsException; bytes past outputLength keep their old values.
            System.arraycopy(decoded, 0, output, 0, decoded.length);
            outputLength = decoded.length;
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
