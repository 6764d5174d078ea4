/*
 * Holds the rank list reply: result code, message and the LeagueItem rows. getItems returns null
 * until setItems is called.
 */
package com.evnetra.htjy.android.entity.active;

import java.util.List;

public class RankList {
	String resultCode;
	String resultMsg;
	List<LeagueItem> items;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setItems(List<LeagueItem> items) {
		this.items = items;
	}

	public List<LeagueItem> getItems() {
		return items;
	}
}
