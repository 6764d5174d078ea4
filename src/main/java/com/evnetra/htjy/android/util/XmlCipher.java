/*
 * Encrypts XML text into a Base64 string and decrypts such a string back into a parsed DOM root
 * element. The AES key is rebuilt on every call from two UUIDs held in TokenStore, so both must
 * stay the same between encrypting and decrypting, or decryption fails, usually with
 * BadPaddingException.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.evnetra.htjy.android.account.TokenStore;

public class XmlCipher {

	Context context;

	public XmlCipher(Context context) {
		this.context = context;
	}

	private byte[] buildKey() {
		TokenStore tokenStore = new TokenStore(context);
		String d1 = tokenStore.getPrimaryUuid();
		String d2 = tokenStore.getSecondaryUuid();
		// A malformed or missing UUID string makes fromString throw before any key is built.
		UUID uuid0 = UUID.fromString(d1);
		UUID uuid1 = UUID.fromString(d2);

		// The key is sixteen bytes: the low 64 bits of the first UUID followed by the high 64 bits
		// of the second.
		ByteBuffer bb = ByteBuffer.allocate(16);
		bb.put(longToBytes(uuid0.getLeastSignificantBits()));
		bb.put(longToBytes(uuid1.getMostSignificantBits()));
		return bb.array();
	}

	static byte[] longToBytes(long x) {
		byte[] buffer = new byte[8];

		for (int i = 0; i < 8; i++) {
			// Writes the least significant byte first, so 0x0102030405060708L becomes 08 07 06 05
			// 04 03 02 01. The shift binds before the mask.
			buffer[i] = (byte) (x >> (8 * i) & 0xFF);
		}

		return buffer;
	}

	/**
	 * UTF-8 -> AES -> Base64
	 */
	public String encrypt(String xml) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] bt1 = xml.getBytes("utf-8");
		byte[] key = buildKey();
		byte[] bt2 = AesUtil.encrypt(bt1, key);
		// NO_WRAP keeps the Base64 output on one line, and since it is ASCII it converts to a
		// String unchanged.
		byte[] bt3 = Base64.encode(bt2, Base64.NO_WRAP);
		String btStr2 = new String(bt3);
		return btStr2;
	}

	/**
	 * xml字符串转换成Dom
	 */
	private Element parseXml(String xml) throws IOException,
			ParserConfigurationException, SAXException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// 禁止解析外部实体
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// 解析器不支持这些特性时沿用默认设置
		}
		DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
		InputStream is = new ByteArrayInputStream(xml.getBytes());
		// Only the root element is returned, and the Document stays reachable through its owner
		// document.
		Element e = documentBuilder.parse(is).getDocumentElement();
		return e;
	}

	/**
	 * Base64 -> AES -> UTF-8 -> Dom
	 */
	public Element decryptXml(String xml) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException,
			ParserConfigurationException, SAXException {
		// The steps run in the reverse order of encrypt, so the rebuilt key must match the one
		// used there.
		byte[] bt1 = Base64.decode(xml, Base64.NO_WRAP);
		byte[] key = buildKey();
		byte[] bt2 = AesUtil.decrypt(bt1, key);
		String btStr2 = new String(bt2, "utf-8");
		return parseXml(btStr2);
	}
}
