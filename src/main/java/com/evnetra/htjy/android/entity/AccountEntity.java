/*
 * Plain data holder that pairs a display name with a Category detail and a selection flag. It is
 * filled and read only through its setters and getters, with no checks or defaults.
 */
package com.evnetra.htjy.android.entity;

public class AccountEntity {
	boolean selected;
	String name;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	Category detail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Category getDetail() {
		return detail;
	}

	public void setDetail(Category detail) {
		this.detail = detail;
	}

}
