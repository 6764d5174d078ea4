/*
 * Encrypts and decrypts bytes with AES in ECB mode with PKCS5 padding, and adds string helpers
 * that Base64-encode the ciphertext. The key bytes are used directly as the AES key, so they must
 * be 16, 24 or 32 bytes long.
 */
package com.evnetra.htjy.android.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static byte[] encrypt(byte[] clear, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // Padding always adds at least one byte, so 5 input bytes give 16 and 16 input bytes give
        // 32.
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    public static byte[] decrypt(byte[] encrypted, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // A wrong key or damaged input usually fails the padding check here with
        // BadPaddingException, and a length that is not a multiple of 16 gives
        // IllegalBlockSizeException.
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String encryptToString(String clear, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        new Base64Util();
        // The text and the key are converted with the platform default charset, which
        // decryptFromString also uses.
        return Base64Util.encode(encrypt(clear.getBytes(), key.getBytes()));
    }

    public static String decryptFromString(String encrypted, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new String(decrypt(Base64Util.decode(encrypted), key.getBytes()));
    }
}
