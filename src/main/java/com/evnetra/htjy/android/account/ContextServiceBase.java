package com.evnetra.htjy.android.account;

import android.content.Context;

import com.evnetra.htjy.android.net.client.CacheManager;
import com.evnetra.htjy.android.util.ApiRequestHelper;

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
}
