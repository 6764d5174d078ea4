/*
 * Holds a news message list reply: request code, result code, return message and the NewsFlash
 * items. getMessages returns null until setMessages is called.
 */
package com.evnetra.htjy.android.entity.active;

import java.util.List;

public class MessageListResponse {
	String reqCode;
	String code;
	String returnMessage;
	List<NewsFlash> messages;

	public void setReqCode(String reqCode) {
		this.reqCode = reqCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public List<NewsFlash> getMessages() {
		return messages;
	}

	public void setMessages(List<NewsFlash> messages) {
		this.messages = messages;
	}
}
