/*
 * Encodes a string with the platform's default charset.
 */
package com.evnetra.htjy.android.util;

public class ByteUtil {

	public static byte[] toBytes(String s) {
		return s.getBytes();
	}
}
