/*
 * Carries one news message and is serializable, so it can be handed between screens. A helper
 * turns its text time into milliseconds.
 */
package com.evnetra.htjy.android.entity.active;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class NewsFlash implements Serializable {
	int no;
	int memberId;
	int type;
	String title;
	String source;
	String content;
	String time;

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The time as millis, read as yyyy-MM-dd HH:mm:ss; 0 when it does not parse.
	 */
	public long getTimestamp() {
		// A new formatter on each call means calls never share SimpleDateFormat state. Parsing
		// uses the device's default time zone and ignores any text after the seconds.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			// 0 stands for a time that did not parse, so a caller should treat 0 as unknown before
			// comparing times.
			return 0;
		}
	}
}
