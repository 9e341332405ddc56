/*
 * Static Base64 helpers that size an output buffer, hand the bytes to a Base64Encoder or
 * Base64Decoder, and return what it fills in. The public methods differ only in the flags value
 * they pass down to encodeBytes or decodeBytes.
 */
package com.baidu.util;

import java.io.UnsupportedEncodingException;

public class Base64 {

	private Base64() {
	}

	// the flags argument is ignored
	public static String encodeToString(byte[] input, int flags) {
		try {
			// Every Java platform must support US-ASCII, so the AssertionError marks a case that
			// cannot occur.
			return new String(encodeWithFlags(input, 2), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	public static byte[] decode(String str) {
		// getBytes uses the platform default charset; Base64 text is ASCII, so any
		// ASCII-compatible default gives the same bytes.
		return decodeBytes(str.getBytes(), 0);
	}

	// the flags argument is ignored
	public static byte[] decodeWithFlags(String str, int flags) {
		return decodeBytes(str.getBytes(), 2);
	}

	public static byte[] encode(byte[] bytes) {
		return encodeBytes(bytes, 0, bytes.length, 0);
	}

	private static byte[] encodeBytes(byte[] input, int offset, int len, int flags) {
		Base64Encoder encoder = new Base64Encoder(flags, null);
		// Reads as (len / 3) << 2, four characters per full three-byte group: 10 bytes give 12,
		// then 4 more with padding (16) or 2 without (14).
		int output_len = len / 3 << 2;
		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
			case 0:
				break;
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
				break;
			}
		}
		if (encoder.doNewline && len > 0) {
			// One break per started 57-byte run of input, which is 76 output characters: 10 bytes
			// give 1 break, 114 give 2, 115 give 3; each break counts 2 bytes when a carriage
			// return is added.
			int linebreaks = ((len - 1) / 57) + 1;
			output_len += linebreaks * (encoder.doCr ? 2 : 1);
		}
		encoder.output = new byte[output_len];
		encoder.process(input, 0, len, true);
		// Checked only when assertions are enabled; the size must be exact because the array is
		// returned untrimmed.
		assert encoder.outputLength == output_len;
		return encoder.output;
	}

	public static byte[] encodeWithFlags(byte[] bytes, int flags) {
		return encodeBytes(bytes, 0, bytes.length, flags);
	}

	private static byte[] decodeBytes(byte[] bytes, int flags) {
		// Three bytes per four characters is the most the input can yield, so this buffer is an
		// upper bound.
		Base64Decoder decoder = new Base64Decoder(flags, new byte[bytes.length * 3 / 4]);
		// Bad input throws IllegalArgumentException instead of returning a partial result.
		if (!decoder.process(bytes, 0, bytes.length, true)) {
			throw new IllegalArgumentException("bad base-64");
		}
		// A full buffer is returned as is, otherwise the used prefix is copied, e.g. four
		// characters ending in two '=' fill 1 of 3 bytes.
		if (decoder.outputLength == decoder.output.length)
			return decoder.output;
		byte[] temp = new byte[decoder.outputLength];
		System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
		return temp;
	}

}
