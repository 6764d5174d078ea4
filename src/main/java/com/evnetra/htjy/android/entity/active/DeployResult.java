/*
 * Holds one personal-points row of the contest: account, points, balance figures and the shared
 * rank-item fields. As a RankEntry it offers rankTime as the date, plus type and creation time, so
 * it can sit in the same rank list as LeagueItem. PersonalPoint carries a list of these.
 */
package com.evnetra.htjy.android.entity.active;

import com.evnetra.htjy.android.entity.contest.RankEntry;

public class DeployResult implements RankEntry {
	/**
	 * Every figure is kept as received text, so points, balances and remainder must be parsed
	 * before any arithmetic or numeric sorting.
	 */
	String sessionId;
	String exchangeCode;
	String rankTime;
	String account;
	String phone;
	String totalPoint;
	String previousPoint;
	String previousBalance;
	String remainder;
	String upDown;
	String rankCount;
	String url;
	String remarks;
	String createTime;
	String title;
	String summary;
	/**
	 * type stays 0 until setType is called, and 0 matches none of the RankEntry types.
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

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public void setPreviousPoint(String previousPoint) {
		this.previousPoint = previousPoint;
	}

	public void setPreviousBalance(String previousBalance) {
		this.previousBalance = previousBalance;
	}

	public void setRemainder(String remainder) {
		this.remainder = remainder;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}

	public void setRankCount(String rankCount) {
		this.rankCount = rankCount;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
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

	/**
	 * RankEntry's date is the rank time, expected as yyyy-MM-dd. Nothing here checks that format.
	 */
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

	public String getAccount() {
		return account;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public String getRemainder() {
		return remainder;
	}
}
