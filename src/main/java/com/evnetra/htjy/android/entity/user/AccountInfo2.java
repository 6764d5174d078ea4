/*
 * Holds a username, account id, token and nickname set through setters. Only accountId and
 * nickName can be read back.
 */
package com.evnetra.htjy.android.entity.user;

public class AccountInfo2 {
	String username,accountId,token,nickName;
	
	public void setUsername(String username) {
		this.username = username;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	
}
