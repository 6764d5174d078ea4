/*
 * Holds activity statistics for one account: the account, a balance day, a count of active days
 * and a list of prize days as strings, all filled through setters on top of ActiveStaticsBase.
 */
package com.evnetra.htjy.android.entity.active;

import java.util.List;

public class ActiveStaticsData extends ActiveStaticsBase{
	String account,balanceDay;
	int activeDay;
	List<String> prizeDays;
	public void setAccount(String account) {
		this.account = account;
	}
	public void setBalanceDay(String balanceDay) {
		this.balanceDay = balanceDay;
	}
	public int getActiveDay() {
		return activeDay;
	}
	public void setActiveDay(int activeDay) {
		this.activeDay = activeDay;
	}
	public List<String> getPrizeDays() {
		return prizeDays;
	}
	public void setPrizeDays(List<String> prizeDays) {
		this.prizeDays = prizeDays;
	}
	
	

}
