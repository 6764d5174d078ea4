/*
 * Immutable value carrying one openId, with toString printing it in brackets.
 */
package com.evnetra.htjy.android.event;

public class QQLoginEvent {
	public final String openId;

	public QQLoginEvent(String openId) {
		this.openId = openId;
	}

	public String toString() {
		return "QQLoginEvent [openId=" + this.openId + "]";
	}
}
