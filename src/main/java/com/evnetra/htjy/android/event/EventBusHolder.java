/*
 * Holds a single shared instance, created at class load, that getBus returns.
 */
package com.evnetra.htjy.android.event;

public final class EventBusHolder {
	private static final com.a.a.b bus = new com.a.a.b();

	public static com.a.a.b getBus() {
		return bus;
	}
}
