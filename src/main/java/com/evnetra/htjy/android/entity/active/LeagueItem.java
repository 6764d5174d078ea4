/*
 * Holds one rank-list entry of the contest with its link, title and summary; RankList carries a
 * list of these. Its rank time serves as the RankEntry date.
 */
package com.evnetra.htjy.android.entity.active;

import com.evnetra.htjy.android.entity.contest.RankEntry;

public class LeagueItem implements RankEntry {
	String sessionId;
	String exchangeCode;
	String rankTime;
	String url;
	String createTime;
	String title;
	String summary;
	/**
	 * type stays 0 until setType is called, and 0 is none of the RankEntry types.
	 */
	int type;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public void setRankTime(String rankTime) {
		this.rankTime = rankTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return rankTime;
	}

	public int getType() {
		return type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}
}
