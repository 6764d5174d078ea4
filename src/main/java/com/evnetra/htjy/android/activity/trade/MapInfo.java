package com.evnetra.htjy.android.activity.trade;

/**
 * Holds the last formatted text of Login's account field, so its watcher can compare the new text
 * against it.
 */
class MapInfo {
	private static final MapInfo instance = new MapInfo();
	private String account;

	static MapInfo getInstance() {
		return instance;
	}

	String getAccount() {
		return account;
	}

	void setAccount(String account) {
		this.account = account;
	}
}
