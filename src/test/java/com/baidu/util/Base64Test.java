/*
 * Checks the Base64 helper's encode flags and round trips, and that its decoder rejects malformed
 * text, using 100 bytes that span many byte values.
 */
package com.baidu.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class Base64Test {

    private static final byte[] DATA = new byte[100];

    static {
        for (int i = 0; i < DATA.length; i++) {
            // The product wraps when cast: i = 4 gives 148, stored as -108, so negative bytes are
            // covered as well.
            DATA[i] = (byte) (i * 37);
        }
    }

    private static String encode(int flags) {
        return new String(Base64.encodeWithFlags(DATA, flags));
    }

    @Test
    public void roundTripsWithFlags0And2() {
        String wrapped = encode(0);
        // 100 bytes encode to 136 characters, and with flags 0 a newline follows every 76, so
        // index 76 holds the first newline.
        assertEquals('\n', wrapped.charAt(76));
        // 100 = 3 x 33 + 1, so the last group carries two padding signs, and flags 0 also ends the
        // text with a newline.
        assertTrue(wrapped.endsWith("==\n"));
        assertArrayEquals(DATA, Base64.decode(wrapped));

        String plain = encode(2);
        assertEquals(wrapped.replace("\n", ""), plain);
        // encodeToString with 0 gives the unwrapped form, the same as encodeWithFlags with 2.
        assertEquals(plain, Base64.encodeToString(DATA, 0));
        assertArrayEquals(DATA, Base64.decodeWithFlags(plain, 2));
        assertArrayEquals(new byte[0], Base64.decode(""));
    }

    @Test
    public void rejectsBadInput() {
        // Each string fails differently: five characters are not a multiple of four, '=' comes
        // before a data character, and three padding signs exceed the two a group can hold.
        for (String bad : new String[] {"abcde", "ab=c", "a==="}) {
            try {
                Base64.decode(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                assertFalse(expected.getMessage().isEmpty());
            }
        }
    }
}
