package com.evnetra.htjy.android.activity.service;

/**
 * The share SDKs' keys, copied from the flavour's strings by MyApplication.onCreate.
 */
public class AppCredentials {
	public static String weiboAppKey;
	public static String wxAppId;
}
