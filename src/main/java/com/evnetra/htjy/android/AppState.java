/*
 * Holds a few session values in plain fields: a session token, a profile of type AppKeyProperty, a
 * loaded flag, a status code and a sign-up count. Each is read and written through an accessor
 * that does no checks. MyApplication creates one in onCreate.
 */
package com.evnetra.htjy.android;

import com.evnetra.htjy.android.entity.AppKeyProperty;

public class AppState {
	String sessionToken = null;
	AppKeyProperty profile;
	private boolean loaded = false;
	private boolean synced = false;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	private int status;
	
	/**
	 * Returns the same profile field that setJsProperty writes.
	 */
	public AppKeyProperty getServerConfig() {
		return profile;
	}
	public void setJsProperty(AppKeyProperty profile) {
		this.profile = profile;
	}
	public boolean getLoaded() {
		return loaded;
	}
	public void setLoaded(boolean b) {
		this.loaded = b;
	}
	public String getSessionToken() {
		return sessionToken;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	/** Contest sign-up count; 0 until known. */
	private int signupCount;
	public int getSignupCount() {
		return signupCount;
	}
	public void setSignupCount(int signupCount) {
		this.signupCount = signupCount;
	}
}
