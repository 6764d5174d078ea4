package com.evnetra.htjy.android.entity.response;

/**
 * Reply to the news key exchange: the session handed out, sent back as SESSION in later requests.
 */
public class LyssResponse {
	String config;

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}
}
