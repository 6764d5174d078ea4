/*
 * Decrypts a captured buffer off the calling thread and reports to the owning AccountApi whether
 * decryption produced data, passing the result along.
 */
package com.evnetra.htjy.android.account;

import java.nio.ByteBuffer;

class DecryptThread extends Thread {
	final AccountApi owner;
	final ByteBuffer buffer;
	final String tag;

	DecryptThread(AccountApi client, ByteBuffer buffer, final String type) {
		this.owner = client;
		this.buffer = buffer;
		this.tag = type;
	}

	/**
	 * 解密操作
	 */
	@Override
	public void run() {
		// array() is the buffer's whole backing array, whatever its position or limit.
		byte[] decryptedData = owner.client.decrypt(buffer.array(), tag);
		if (decryptedData != null) {
			owner.handleCaptchaResult(true, decryptedData);
		} else {
			owner.handleCaptchaResult(false, decryptedData);
		}
	}
	
}
