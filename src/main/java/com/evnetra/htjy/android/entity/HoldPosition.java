package com.evnetra.htjy.android.entity;

/**
 * Plain holding record with type, code, price and count.
 */
public class HoldPosition {

	int type;

	String code;

	String price;

	/**
	 * Starts at -1, so -1 is read back if setCount was never called.
	 */
	int count = -1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
