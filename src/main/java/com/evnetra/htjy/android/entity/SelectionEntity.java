/*
 * Plain bean for a selectable entry with an index, a name, a count and a visibility flag, each set
 * and read through accessors.
 */
package com.evnetra.htjy.android.entity;

public class SelectionEntity {
	int index;

	String name;

	int count;

	boolean visible;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
