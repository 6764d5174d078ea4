/*
 * Plain bean for a key entry with a tag, an enabled flag, a count and a position. Each value is
 * read and written through accessors without any checks.
 */
package com.evnetra.htjy.android.entity;

public class NormalAppKeyEntity {
	/**
	 * 功能描述
	 */
	private String tag;

	private boolean enabled;
	
	private int count;
	
	private int position;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * The text shows only the tag, under the label NormalAppKeyPropertyEntity, so two entries that
	 * differ only in enabled, count or position print the same.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("NormalAppKeyPropertyEntity").append(" [")
		.append("tag=").append(this.tag)
			.append("]");
		return sBuffer.toString();
	}
	
	
}
