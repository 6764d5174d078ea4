/*
 * Carries one row of the daily interest report as text, so it can be handed between screens whole
 * through Java serialization.
 */
package com.evnetra.htjy.android.entity;

import java.io.Serializable;

/**
 * One row of the daily interest report (dayinterest), passed whole between screens.
 */
public class DayInterest implements Serializable {

	/**
	 * Every amount and the clear date are kept as the strings received. A caller that computes or
	 * sorts with them must parse them first and handle empty or malformed text.
	 */
	String bankCapital;
	String bankName;
	String clearDate;
	String interest;
	String occupyMargin;
	String principal;
	String rateSchemeName;

	public String getBankCapital() {
		return bankCapital;
	}

	public void setBankCapital(String bankCapital) {
		this.bankCapital = bankCapital;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getClearDate() {
		return clearDate;
	}

	public void setClearDate(String clearDate) {
		this.clearDate = clearDate;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getOccupyMargin() {
		return occupyMargin;
	}

	public void setOccupyMargin(String occupyMargin) {
		this.occupyMargin = occupyMargin;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getRateSchemeName() {
		return rateSchemeName;
	}

	public void setRateSchemeName(String rateSchemeName) {
		this.rateSchemeName = rateSchemeName;
	}
}
