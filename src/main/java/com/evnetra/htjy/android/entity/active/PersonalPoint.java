/*
 * Holds the personal points reply: result code, message and the DeployResult rows. getPoints
 * returns null until setPoints is called.
 */
package com.evnetra.htjy.android.entity.active;

import java.util.List;

public class PersonalPoint {
	String resultCode;
	String resultMsg;
	List<DeployResult> points;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setPoints(List<DeployResult> points) {
		this.points = points;
	}

	public List<DeployResult> getPoints() {
		return points;
	}
}
