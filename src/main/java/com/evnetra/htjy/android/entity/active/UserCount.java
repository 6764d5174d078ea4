/*
 * Holds the user count reply. The count stays text and must be parsed before it is used as a
 * number.
 */
package com.evnetra.htjy.android.entity.active;

public class UserCount {
	String resultCode;
	String resultMsg;
	String count;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
