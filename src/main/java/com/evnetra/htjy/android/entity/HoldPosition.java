package com.evnetra.htjy.android.entity;

/**
 * The header of a quote server reply: request type, key, error code (0 for success) and message.
 */
public class HoldPosition {

	int type;

	String key;

	String message;

	/**
	 * Starts at -1, so -1 is read back if setErrorCode was never called.
	 */
	int errorCode = -1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
