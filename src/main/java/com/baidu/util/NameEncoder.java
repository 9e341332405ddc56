/*
 * Hashes the UTF-8 bytes of a name with MD5 and writes each of the 16 digest bytes as two
 * lower-case hex digits, giving 32 characters.
 */
package com.baidu.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a name into a file name that does not show it: the same name always gives the same
 * lower-case hex digest, which is safe in any file system.
 */
public final class NameEncoder {

    private NameEncoder() {
    }

    public static String encode(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte as unsigned, so -1 gives "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }
}
