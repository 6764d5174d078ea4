/*
 * Holds a numeric result code and a result message with plain accessors. LoginReturnData extends
 * it to add a user.
 */
package com.evnetra.htjy.android.entity.user;

public class BaseReturnData{
	
	protected int resultCode;
	
	protected String resultMsg;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	
}
