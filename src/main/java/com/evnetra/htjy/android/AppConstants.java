package com.evnetra.htjy.android;

/**
 * Server addresses and keys. The content-server URLs and the app key come from the manifest's
 * meta-data (MyApplication.onCreate); the directory they point at hands out the rest.
 */
public class AppConstants {
	public static String appKey;
	public static String contentServerUrl1;
	public static String contentServerUrl2;
}
