package com.evnetra.htjy.android;

/**
 * Server addresses and keys. The content-server URLs and the app key come from the manifest's
 * meta-data (MyApplication.onCreate); the directory they point at hands out the rest.
 */
public class AppConstants {
	public static String appKey;
	public static String contentServerUrl1;
	public static String contentServerUrl2;
	// handed out by the directory (startup)
	public static java.util.HashMap<Integer, String> quoteServerUrls = new java.util.HashMap<Integer, String>();
	public static String codeServerUrl;
	public static String[] pushServerUrls;
	public static String SERVICE_URL;
	public static String infoServerUrl;
	public static String userServerUrl;
	public static String jsKey;
	// handed out by the trade login (AccountApi.pickRandomUrls: the environment's URL groups 1, 2, 3)
	public static String tradeServerUrl;
	public static String serverUrl;
	public static String queryServer;
	/** The highest trade protocol version this client speaks (AccountApi.parseVersion). */
	public static double clientVersion = 1.3;
}
