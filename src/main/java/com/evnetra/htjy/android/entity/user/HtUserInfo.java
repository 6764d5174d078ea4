/*
 * Describes one user by id, nickname and phone, together with the TradeAccount objects linked to
 * that user. toString prints every field, including the account list.
 */
package com.evnetra.htjy.android.entity.user;

import com.evnetra.htjy.android.entity.TradeAccount;

import java.util.ArrayList;
import java.util.List;

public class HtUserInfo {
	
	String htId;
	String nickName;
	String phone;
	List<TradeAccount> tradeAccounts;
	
	public HtUserInfo(){
		// A new instance starts with an empty, non-null list. setTradeAccounts can replace it with
		// any list, including null.
		tradeAccounts=new ArrayList<TradeAccount>();
	}
	
	public String getHtId() {
		return htId;
	}

	public void setHtId(String htId) {
		this.htId = htId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<TradeAccount> getTradeAccounts() {
		return tradeAccounts;
	}

	public void setTradeAccounts(List<TradeAccount> tradeAccounts) {
		this.tradeAccounts = tradeAccounts;
	}

	@Override
	public String toString() {
		return "YHGLHtUserInfo [htId=" + htId + ", nickName=" + nickName
				+ ", phone=" + phone + ", tradeAccounts=" + tradeAccounts + "]";
	}
}
