/*
 * Plain holder for a protocol reply: version, message, protocol text and a numeric return code.
 */
package com.evnetra.htjy.android.entity;

public class ProtocolInfoEntity {
	String version;
	String message;
	String protocol;
	int returnCode;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * Includes all four fields, the protocol text among them, so it is the only way this class
	 * exposes that text for reading.
	 */
	@Override
	public String toString() {
		return "ProtocolInfoEntity [version=" + version + ", message=" + message + ", protocol=" + protocol + ", returnCode=" + returnCode + "]";
	}

}
