package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.net.client.CacheManager;
import com.evnetra.htjy.android.util.ApiRequestHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.w3c.dom.Element;

public abstract class ContextServiceBase {
	protected ApiRequestHelper responseParser;
	protected CacheManager client;
	
	/**
	 * Both helpers are built from the given context, once per service instance.
	 */
	public ContextServiceBase(Context context) {
		this.responseParser = new ApiRequestHelper(context);
		this.client = new CacheManager(context);
	}

	/** Posts a request built by ConfigStore.buildRequest; the reply's root element, or null. */
	protected Element sendRequest(String request, String url) {
		return client.sendRequest(request.getBytes(StandardCharsets.UTF_8), url);
	}

	/** Posts a notice request; the reply parsed by tid (ApiRequestHelper.parseContentBytes), or null. */
	protected HashMap<String, Object> sendRequest(String request, String url, int tid) {
		try {
			return responseParser.parseContentBytes(client.decrypt(request.getBytes(StandardCharsets.UTF_8), url), tid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
