/*
 * Gives each subclass instance its own PacketCodec and HttpClient, created at construction.
 */
package com.evnetra.htjy.android.account;

import com.evnetra.htjy.android.net.http.HttpClient;

public abstract class DataServiceBase {
	protected PacketCodec dataStore = new PacketCodec();
	protected HttpClient requestSender = new HttpClient();
}
