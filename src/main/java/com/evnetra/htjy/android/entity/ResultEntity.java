/*
 * Plain holder for a result: a code, title, content, URL and an int flag. Only the code and the
 * title can be read back through getters.
 */
package com.evnetra.htjy.android.entity;

public class ResultEntity {
	int code;
	String title;

	String content;
	String url;
	int flag;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
