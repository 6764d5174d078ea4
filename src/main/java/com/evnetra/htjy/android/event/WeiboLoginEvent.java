/*
 * Immutable event holding the uid of a Weibo login; toString shows that uid.
 */
package com.evnetra.htjy.android.event;

public class WeiboLoginEvent {
	public final String uid;

	public WeiboLoginEvent(String uid) {
		this.uid = uid;
	}

	public String toString() {
		return "WeiboLoginEvent [uid=" + this.uid + "]";
	}
}
