package com.evnetra.htjy.android.account;

import com.evnetra.htjy.android.net.http.HttpClient;

import java.io.IOException;

/**
 * Sends a quote packet to a front-end and returns the reply packet.
 */
class CipherUtil {

	static byte[] request(byte[] packet, String address) throws IOException {
		return HeartBeatClient.readAll(new HttpClient().post(packet, address));
	}
}
