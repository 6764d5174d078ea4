/*
 * Produces random bytes and strings and converts bytes to hex. generateUuidBytes packs a random
 * UUID into 16 bytes, and randomString draws from an alphabet that is built on first use and then
 * kept.
 */
package com.evnetra.htjy.android.util;

import java.util.Random;
import java.util.UUID;

public class RandomUtils {

	public static byte[] generateUuidBytes() {
		// Generate a pseudo-random type-4 compliant UUID
		UUID uuid = UUID.randomUUID();

		// Convert the UUID to bytes
		byte[] uuidLeastSignificantBytes = XmlCipher.longToBytes(uuid
				.getLeastSignificantBits());
		byte[] uuidMostSignificantBytes = XmlCipher.longToBytes(uuid
				.getMostSignificantBits());
		// The least significant half fills bytes 0–7 and the most significant half fills bytes
		// 8–15, the reverse of the UUID's usual order. Byte order inside each half is whatever
		// XmlCipher.longToBytes returns.
		byte[] uuidBytes = new byte[16];
		for (int i = 0; i < 8; i++) {
			uuidBytes[i] = uuidLeastSignificantBytes[i];
			uuidBytes[i + 8] = uuidMostSignificantBytes[i];
		}
		return uuidBytes;
	}

	private static Random random = null;
	private static char[] alphabet = null;

	public static final String randomString(int count) {
		if (count < 1) {
			return null;
		}
		if (random == null) {
			random = new Random();
			// Digits appear twice in this 72-character alphabet, so each digit is twice as likely
			// as any single letter.
			alphabet = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
					.toCharArray();
		}
		char[] result = new char[count];
		for (int i = 0; i < result.length; i++) {
			result[i] = alphabet[random.nextInt(alphabet.length)];
		}
		return new String(result);
	}

	/**
	 * Unlike CommonUtils.toHexString, a null array throws here and an empty array returns an empty
	 * string.
	 */
	public static String toHexString(byte[] byteArray) {
		final StringBuffer HexString = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			int this_byte = 0x000000FF & byteArray[i];
			String hexStr = String.valueOf(Integer.toHexString(this_byte));
			if (hexStr.length() == 1)
				hexStr = "0" + hexStr;
			HexString.append(hexStr);
		}
		return HexString.toString();
	}
}
