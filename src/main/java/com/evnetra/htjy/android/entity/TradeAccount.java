/*
 * Carries one stored trade account: login id, password, auto-login flag, and the platform and
 * environment it belongs to.
 */
package com.evnetra.htjy.android.entity;

/**
 * A trade account row of Account.db: userId = tradeid, platformNumber = jyscode, envirNumber =
 * envcode.
 */
public class TradeAccount {
	String userId;
	String htId;
	String password;
	/**
	 * autoLogin is text, not a boolean, so callers compare it as a string.
	 */
	String autoLogin;
	/**
	 * platformNumber and envirNumber together pick one environment. Content.getTradeIndex maps
	 * such a pair to its position in directory order, or to -1 when it is not listed.
	 */
	int platformNumber;
	int envirNumber;
	int tradeIndex;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHtId() {
		return htId;
	}

	public void setHtId(String htId) {
		this.htId = htId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(String autoLogin) {
		this.autoLogin = autoLogin;
	}

	public int getPlatformNumber() {
		return platformNumber;
	}

	public void setPlatformNumber(int platformNumber) {
		this.platformNumber = platformNumber;
	}

	public int getEnvirNumber() {
		return envirNumber;
	}

	public void setEnvirNumber(int envirNumber) {
		this.envirNumber = envirNumber;
	}

	public void setTradeIndex(int tradeIndex) {
		this.tradeIndex = tradeIndex;
	}
}
