/*
 * Plain data holder for a group's kind, level, code and label, filled through setters. The int
 * fields stay zero and the label stays null until they are set.
 */
package com.evnetra.htjy.android.entity;

public class GroupInfoEntity {
	int kind, level, code;
	String label;

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
