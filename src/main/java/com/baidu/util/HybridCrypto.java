/*
 * Encrypts byte payloads to an RSA public key given as Base64 X.509 text and produces a
 * one-character tag followed by Base64 text. encryptPayload splits the optionally gzipped input
 * into pieces small enough for one RSA operation each and joins the ciphertexts; encryptForUrl and
 * encryptCompressed only choose its tag, Base64 flags and whether to gzip. encryptHybrid instead
 * gzips, encrypts the data under a fresh AES key and encrypts just that key with RSA, joining both
 * Base64 parts with a fixed separator. All settings are private static values shared by these
 * methods.
 */
package com.baidu.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HybridCrypto {
	public static boolean enabled = true;

	private static String aesAlgorithm   = "AES";
	private static String aesTransformation = "AES/CBC/PKCS5Padding";
	private static String prngAlgorithm  = "SHA1PRNG";
	/**
	 * Key length in bits for KeyGenerator.init; the resulting 32-byte key is what RSA encrypts in
	 * encryptHybrid.
	 */
	private static int    aesKeySize     = 256;

	private static String rsaAlgorithm = "RSA";
	// Named in full: on Android a bare "RSA" cipher pads nothing.
	private static String rsaTransformation = "RSA/ECB/PKCS1Padding";
	/**
	 * Assumed modulus length of the supplied key; it fixes the plaintext chunk size in
	 * encryptPayload.
	 */
	private static int    rsaKeySize   = 1024;

	// payload tags: plain RSA, zipped RSA, hybrid AES + RSA
	private static String urlPayloadTag   = "3";
	private static String zipPayloadTag   = "4";
	private static String keyPayloadTag   = "5";
	/**
	 * Sits between the encrypted key and the encrypted data in hybrid payloads, so a receiver can
	 * split on it.
	 */
	private static String keyParamSeparator = "&jyfAst8=";

	/**
	 * Encrypts without gzip under the URL tag with Base64 flag 2, then URL-encodes the text so
	 * characters such as '+', '/' and '=' survive in a query string. Input must be non-empty,
	 * since encryptPayload yields null for empty input.
	 */
	public static String encryptForUrl(byte[] input, String key) {
		byte[] payload =
			encryptPayload(input, key, 2, urlPayloadTag, false);

		String payloadStr = null;
		try {
			// new String(payload) uses the platform default charset; the payload is ASCII, so the
			// text matches the bytes.
			payloadStr = URLEncoder.encode(new String(payload), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			payloadStr = new String(input);
		}

		return payloadStr;
	}

	/**
	 * Returns the tag plus Base64 of the concatenated RSA blocks as bytes, or null when any step
	 * throws, because every exception is caught and printed here.
	 */
	private static byte[] encryptPayload(byte[] input, String key,
		int base64flag, String tag, boolean zipit) {
		byte[] result = null;
		try {
			long start = System.currentTimeMillis();
			long zipEnd = System.currentTimeMillis();
			byte[] inBuffer;
			if (zipit) {
				inBuffer = gzip(input);
				zipEnd = System.currentTimeMillis();
			} else {
				inBuffer = input;
			}

			// A key that is not valid Base64 or not an RSA X.509 key ends in the catch and a null
			// result.
			byte[] publicKey = Base64.decode(key);
			// PKCS#1 v1.5 padding takes 11 bytes of each block, so a 1024-bit (128-byte) key
			// carries at most 117 input bytes per operation.
			int chunkSize = rsaKeySize / 8 - 11;
			int dataLen = inBuffer.length;
			int remain = dataLen % chunkSize;
			int count = dataLen / chunkSize;
			// Rounds up to a shorter last chunk: 300 bytes give chunks of 117, 117 and 66 and
			// three 128-byte blocks, 384 bytes in all. Empty input gives no chunks, leaves
			// encryptedData null and makes the Base64 step throw, so null is returned.
			if (0 != remain) {
				++count;
			}

			// initialize public key and cipher (using RSA)
			X509EncodedKeySpec pKeySpec = new X509EncodedKeySpec(publicKey);
			KeyFactory kf = KeyFactory.getInstance(rsaAlgorithm);
			PublicKey pKey = kf.generatePublic(pKeySpec);
			Cipher cipher = Cipher.getInstance(rsaTransformation);
			cipher.init(Cipher.ENCRYPT_MODE, pKey);

			// encrypt chunk by chunk and append each block
			byte[] encryptedData = null;
			for (int i = 0; i < count; ++i) {
				byte[] chunk;
				// Only the final chunk is shortened, and only when the length is not a multiple of
				// 117; an exact multiple leaves every chunk full.
				if (i == count - 1 && 0 != remain) {
					chunk = new byte[remain];
				} else {
					chunk = new byte[chunkSize];
				}
				for (int ii = 0; ii < chunkSize; ii++) {
					int offset = i * chunkSize + ii;
					// The bound check stops at the end of the input, which for the shorter last
					// chunk is also the chunk's end, so the copy never writes past remain.
					if (offset < dataLen) {
						chunk[ii] = inBuffer[offset];
					}
				}

				// Each doFinal is a separate RSA operation; blocks are appended in chunk order so
				// a receiver can decrypt 128 bytes at a time.
				byte[] block = cipher.doFinal(chunk);
				if(null != encryptedData) {
					byte[] tmp = new byte[encryptedData.length + block.length];
					System.arraycopy(encryptedData, 0, tmp, 0, encryptedData.length);
					System.arraycopy(block, 0, tmp, encryptedData.length, block.length);
					block = tmp;
				}
				encryptedData = block;
			}

			long rsaEnd = System.currentTimeMillis();

			// Flag is 2 when called from encryptForUrl and 0 from encryptCompressed.
			byte[] encodedData = Base64.encodeWithFlags(encryptedData, base64flag);

			long base64End = System.currentTimeMillis();

			StringBuffer buf = new StringBuffer();
			buf.append(tag);
			buf.append(new String(encodedData));

			String.format("zip %d ,  RSA encrypt data %d , base64 data %d , all takes %d .", zipEnd - start,
				rsaEnd - zipEnd, base64End - rsaEnd, base64End - start);
			String.format("%d %d %d %d ", input.length, inBuffer.length, encryptedData.length, encodedData.length);

			// getBytes uses the platform default charset; the tag and Base64 text are ASCII.
			result = buf.toString().getBytes();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * Uses tag "4" and Base64 flag 0, and passes the input through gzip before the RSA step.
	 */
	public static byte[] encryptCompressed(byte[] input, String key) {
		// Unlike encryptForUrl, the result is not URL-encoded and is null when encryption fails.
		return encryptPayload(input, key, 0, zipPayloadTag, true);
	}

	/**
	 * Gzips the input, encrypts it with a new random AES key and RSA-encrypts that key, giving the
	 * hybrid tag, Base64 of the RSA block, the separator and Base64 of the AES ciphertext, as
	 * bytes. Unlike encryptPayload, every failure propagates to the caller.
	 */
	public static byte[] encryptHybrid(byte[] input, String key)
			throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		long start = System.currentTimeMillis();
		byte[] inBuffer = gzip(input);
		long zipEnd = System.currentTimeMillis();

		// generate a cryptographic quality AES key
		KeyGenerator keyGen = KeyGenerator.getInstance(aesAlgorithm);
		SecureRandom sRandom = SecureRandom.getInstance(prngAlgorithm);
		keyGen.init(aesKeySize, sRandom);
		byte[] keyData = keyGen.generateKey().getEncoded();
		long aesKey = System.currentTimeMillis();

		// using AES encrypt the original data
		SecretKeySpec keySpec = new SecretKeySpec(keyData, aesAlgorithm);

		Cipher aesCipher = Cipher.getInstance(aesTransformation);

		// CBC needs an IV exactly one cipher block long, 16 bytes for AES, or init rejects it.
		byte[] iv = new byte[aesCipher.getBlockSize()];
		IvParameterSpec ivSpec = new IvParameterSpec(iv);

		aesCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

		// PKCS5 padding rounds the gzipped data up to the next multiple of 16 bytes, adding a
		// whole block when it is already a multiple.
		byte[] aesEncrypted = aesCipher.doFinal(inBuffer);
		long aesEnd = System.currentTimeMillis();

		// using RSA encrypted the aes key
		byte[] publicKey = Base64.decode(key);

		X509EncodedKeySpec keySpec2 = new X509EncodedKeySpec(publicKey);
		KeyFactory keyFactory = KeyFactory.getInstance(rsaAlgorithm);
		PublicKey pKey = keyFactory.generatePublic(keySpec2);
		Cipher rsaCipher = Cipher.getInstance(rsaTransformation);
		rsaCipher.init(Cipher.ENCRYPT_MODE, pKey);
		// The 32-byte AES key is well under the 117-byte limit, so one RSA operation suffices,
		// unlike the chunk loop in encryptPayload.
		byte[] rsaEncrypted = rsaCipher.doFinal(keyData);
		long rsaEnd = System.currentTimeMillis();

		// Base64 encode the raw data
		byte[] dataCoded = Base64.encode(aesEncrypted);
		long dataCodedEnd = System.currentTimeMillis();

		// Base64 encode the key data
		byte[] keyCoded = Base64.encode(rsaEncrypted);
		long keyCodedEnd = System.currentTimeMillis();

		StringBuffer buf = new StringBuffer();
		// The key part comes first, then the separator, then the data part.
		buf.append(keyPayloadTag).append(new String(keyCoded)).append(keyParamSeparator).append(new String(dataCoded));

		String.format("zip %d , generate key %d , AES encrypt data %d , RSA encrypt key %d ," +
				" base64 data %d , base64 key %d , all takes %d .", zipEnd - start, aesKey - zipEnd,
				aesEnd - aesKey, rsaEnd - aesEnd, dataCodedEnd - rsaEnd, keyCodedEnd - dataCodedEnd, keyCodedEnd - start);
		String.format("%d %d %d %d %d %d %d", input.length, inBuffer.length, keyData.length, aesEncrypted.length, rsaEncrypted.length, dataCoded.length, keyCoded.length);

		return buf.toString().getBytes();
	}

	/**
	 * Compresses the bytes with gzip before they are encrypted ("zipped" payloads).
	 */
	private static byte[] gzip(byte[] input) throws IOException {
		// The try-with-resources closes the gzip stream before toByteArray runs; closing writes
		// the last compressed bytes and the gzip trailer, without which the output would be cut
		// short.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
			zip.write(input);
		}
		return out.toByteArray();
	}
}
