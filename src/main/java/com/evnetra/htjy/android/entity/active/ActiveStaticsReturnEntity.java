/*
 * Carries the same fields as ActiveStaticsData: account, balance day, active day count and prize
 * days. It also adds a toString that prints all four.
 */
package com.evnetra.htjy.android.entity.active;

import java.util.List;

public class ActiveStaticsReturnEntity extends ActiveStaticsBase{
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
	@Override
	public String toString() {
		// The label for balanceDay is printed as "balanceday". The prize days appear through the
		// list's own toString.
		return "ActiveStaticsReturnEntity [account=" + account
				+ ", balanceday=" + balanceDay + ", activeDay=" + activeDay
				+ ", prizeDays=" + prizeDays + "]";
	}
	
	

}
