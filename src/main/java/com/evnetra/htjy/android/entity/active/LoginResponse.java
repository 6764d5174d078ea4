/*
 * Holds the reply to the contest login: result code, message, and the start time, which is the
 * only value read back here.
 */
package com.evnetra.htjy.android.entity.active;

public class LoginResponse {
	String resultCode;
	String resultMsg;
	String startTime;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}
}
