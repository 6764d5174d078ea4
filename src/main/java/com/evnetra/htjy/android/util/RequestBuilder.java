/*
 * Turns raw-resource templates into request bytes and frames them for encrypted transport. The
 * constructor reads the application's AES key and key id. buildRequestBody fills "$(name)"
 * placeholders, and buildSignedRequest or encodeRequest wraps the AES ciphertext in a
 * little-endian header whenever the application reports encryption on. decodeResponse strips the
 * reply header and decrypts. getChildText reads the text of parsed DOM elements.
 */
package com.evnetra.htjy.android.util;

import android.content.Context;
import android.util.Log;

import com.evnetra.htjy.android.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.w3c.dom.Element;

public class RequestBuilder {

	/**
	 * Encoding of the finished template text. The field is public and static, so changing it
	 * affects every instance.
	 */
	public static String charset = "UTF-8";
	private Context context;
	/**
	 * key and sessionKey are read once in the constructor; later calls don't fetch them from the
	 * application again.
	 */
	private byte[] key;
	private byte[] sessionKey;
	MyApplication application;

	public RequestBuilder(Context context) {
		this.context = context;
		application = (MyApplication) context.getApplicationContext();
		key = application.getAesKey();
		sessionKey = application.getKeyId();
	}

	public byte[] buildSignedRequest(Map<String, String> extraParams, int resId) {
		byte[] requestBody = buildRequestBody(extraParams, resId);

		if (application.getEncrypted()) {
			try {
				byte[] encryptedRequestBody = AesUtil.encrypt(requestBody, key);

				// Frame: short -1, short 2 (encodeRequest writes 1), short id length, the id
				// bytes, int ciphertext length, then the ciphertext. The fixed fields take 2+2+2+4
				// = 10 bytes, so a 16-byte id with 32 bytes of ciphertext gives 58 bytes.
				ByteBuffer byteBuffer = ByteBuffer
						.allocate(10 + sessionKey.length
								+ encryptedRequestBody.length);
				byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				byteBuffer.putShort((short) -1);
				byteBuffer.putShort((short) 2);
				byteBuffer.putShort((short) sessionKey.length);
				byteBuffer.put(sessionKey);
				byteBuffer.putInt(encryptedRequestBody.length);
				byteBuffer.put(encryptedRequestBody);
				return byteBuffer.array();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when encryption is off, or after an encryption exception, so the plain body is
		// sent.
		return requestBody;
	}

	public byte[] decodeResponse(byte[] response) {
		if (application.getEncrypted()) {
			// The reply header holds two shorts and an int length but no key id, unlike the
			// request frame. A reply shorter than 8 bytes throws BufferUnderflowException.
			ByteBuffer byteBuffer = ByteBuffer.wrap(response);
			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			byteBuffer.getShort();
			byteBuffer.getShort();
			int length = byteBuffer.getInt();
			// A length that is negative or longer than the bytes remaining means the reply isn't
			// framed, so it is returned as received.
			if (length < 0 || length > byteBuffer.remaining()) {
				return response;
			}
			byte encryptedResponse[] = new byte[length];
			byteBuffer.get(encryptedResponse);
			try {
				byte[] decryptedResponse = AesUtil.decrypt(encryptedResponse,
						key);
				return decryptedResponse;
			} catch (Exception e) {
				Log.e("response", "decrypt failed", e);
				// Callers must handle a null result when decryption fails.
				return null;
			}
		}
		return response;
	}

	/**
	 * Frames bytes that are already built the same way buildSignedRequest does, but with type 1.
	 */
	public byte[] encodeRequest(byte[] request) {
		if (application.getEncrypted()) {
			try {
				byte[] encryptedRequestBody = AesUtil.encrypt(request, key);

				ByteBuffer byteBuffer = ByteBuffer
						.allocate(10 + sessionKey.length
								+ encryptedRequestBody.length);
				byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				byteBuffer.putShort((short) -1);
				byteBuffer.putShort((short) 1);
				byteBuffer.putShort((short) sessionKey.length);
				byteBuffer.put(sessionKey);
				byteBuffer.putInt(encryptedRequestBody.length);
				byteBuffer.put(encryptedRequestBody);
				return byteBuffer.array();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return request;
	}

	/**
	 * Reads template resId from raw resources. extraParams must be non-null if the template names
	 * anything other than id, sid, userid and version; names missing from the map become empty
	 * text.
	 */
	public byte[] buildRequestBody(Map<String, String> extraParams, int resId) {
		context = (MyApplication) application.getApplicationContext();
		InputStream is = context.getResources().openRawResource(resId);
		StringBuffer fileContent = readStream(is);
		application = (MyApplication) context.getApplicationContext();
		int start = 0;
		// Replaces every "$(name)" placeholder in the template
		while ((start = fileContent.indexOf("$", start)) > -1) {
			// The loop stops at the first "$" that has no later "(" or ")"; these brackets need
			// not sit directly after the "$".
			int start_i = fileContent.indexOf("(", start);
			if (start_i <= -1) {
				break;
			}
			int end_i = fileContent.indexOf(")", start_i);
			if (end_i <= -1) {
				break;
			}
			String var = fileContent.substring(start_i + 1, end_i);
			// Worked case: in "<a>$(id)</a>", start is 3, the "(" is at 4 and the ")" at 7, so
			// characters 3 through 7 are replaced.
			int end = end_i + 1;
			String content = "";
			if (var.equals("id")) {
				content = CommonUtils.generateSessionId(application);
				fileContent.replace(start, end, content);
			} else if (var.equals("sid")) {
				content = application.getSessionId();
				fileContent.replace(start, end, content);
			} else if (var.equals("userid")) {
				content = application.getTradeUserId();
				fileContent.replace(start, end, content);
			} else if (var.equals("version")) {
				content = application.getVersionName();
				fileContent.replace(start, end, content);
			} else {
				content = extraParams.get(var);
				if (content == null) {
					content = "";
				}
				fileContent.replace(start, end, content);
			}
			// Skipping past the inserted text means a "$" inside a substituted value is never
			// expanded.
			start += content.length();
		}
		byte[] result = null;
		try {
			// UTF-8 is always supported, so result stays null only if charset has been set to an
			// unknown name.
			result = fileContent.toString().getBytes(charset);
		} catch (UnsupportedEncodingException e) {
		}
		Log.i("request", fileContent.toString());
		return result;
	}

	/**
	 * Line breaks are dropped, because readLine strips them and nothing adds them back. Bytes are
	 * decoded with the platform default charset, and the stream is closed after reading.
	 */
	public static StringBuffer readStream(InputStream inStream) {
		BufferedReader reader = null;
		reader = new BufferedReader(new InputStreamReader(inStream), 8096);
		String line = "";
		StringBuffer sb = new StringBuffer("");
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inStream.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb;
	}

	/**
	 * getElementsByTagName searches all descendants. The value comes from the first child node of
	 * the first match, and is "" when that element is empty. A missing tag makes item(0) null and
	 * throws.
	 */
	public String getChildText(Element parent, String childName) {
		return ((Element) parent.getElementsByTagName(childName).item(0))
				.getFirstChild() != null ? ((Element) parent
				.getElementsByTagName(childName).item(0)).getFirstChild()
				.getNodeValue() : "";
	}

	/**
	 * Same lookup and result as getChildText.
	 */
	public String getChildTextCopy(Element parent, String childName) {
		return ((Element) parent.getElementsByTagName(childName).item(0))
				.getFirstChild() != null ? ((Element) parent
				.getElementsByTagName(childName).item(0)).getFirstChild()
				.getNodeValue() : "";
	}

}
