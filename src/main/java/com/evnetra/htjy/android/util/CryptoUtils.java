/*
 * Provides MD5 hashing as raw bytes or lowercase hex, and AES encryption in ECB mode with PKCS5
 * padding. Failures are printed and replaced by a fallback return value instead of being thrown.
 */
package com.evnetra.htjy.android.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
	/**
	 * If MD5 is unavailable, the input array itself is returned instead of a 16-byte digest.
	 */
	public static byte[] md5Bytes(byte[] src) {
		byte[] md5 = src;
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			md.update(md5);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	public static String md5Hex(String src) {
		String md5 = null;
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(
					src.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// Pads bytes below 0x10 so every byte takes two characters: 0x0A becomes "0a", not
				// "a".
				if ((b & 0xFF) < 0x10)
					hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));
			}
			md5 = hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when hashing or UTF-8 encoding fails; a null src throws NullPointerException
		// instead.
		return md5;
	}

	public static byte[] aesEncryptEcb(byte[] clearText, byte[] keyData) {
		try {
			SecretKeySpec key = new SecretKeySpec(keyData, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS5 padding rounds the output up to the next 16-byte block, so a 16-byte input
			// yields 32 bytes.
			byte[] cipherText = cipher.doFinal(clearText);
			return cipherText;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// Reached on any of the caught exceptions; for example, a key that is not 16, 24 or 32
		// bytes long throws InvalidKeyException.
		return null;
	}
}
