package com.evnetra.htjy.android.net.client;

import android.content.Context;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.account.HeartBeatClient;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.util.ApiRequestHelper;
import com.evnetra.htjy.android.util.RequestBuilder;

import org.w3c.dom.Element;

/**
 * The trade servers' transport: POSTs a request's bytes and returns the reply, taken out of the
 * AES envelope when the login turned encryption on.
 */
public class CacheManager {
	private Context context;

	public CacheManager(Context context) {
		this.context = context;
	}

	/** The decoded reply, or null when the request fails. */
	public byte[] decrypt(byte[] request, String url) {
		try {
			return new RequestBuilder(context).decodeResponse(HeartBeatClient.readAll(new HttpClient().post(request, url)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The root element of the XML reply, or null. */
	public Element sendRequest(byte[] request, String url) {
		try {
			return new ApiRequestHelper(context).parseXmlBytes(decrypt(request, url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Sends to the trade server in a new thread; the reply is not read. */
	public void send(final byte[] request) {
		new Thread() {
			@Override
			public void run() {
				decrypt(request, AppConstants.tradeServerUrl);
			}
		}.start();
	}
}
