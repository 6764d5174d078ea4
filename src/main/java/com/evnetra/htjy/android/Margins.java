/*
 * Plain holder for four margin values and for portrait and landscape chart sizes. All are floats
 * that stay 0 until set. MyApplication creates one in onCreate and returns it from getMargins.
 */
package com.evnetra.htjy.android;

public class Margins {

	/**
	 * Margin setters do no unit or range checks, so any float, negative or NaN included, is stored
	 * as given.
	 */
	private float left;
	private float top;
	private float right;
	private float bottom;
	
	public float getLeft() {
		return left;
	}
	public void setLeft(float left) {
		this.left = left;
	}
	public float getTop() {
		return top;
	}
	public void setTop(float top) {
		this.top = top;
	}
	public float getRight() {
		return right;
	}
	public void setRight(float right) {
		this.right = right;
	}
	public float getBottom() {
		return bottom;
	}
	public void setBottom(float bottom) {
		this.bottom = bottom;
	}
	
	/** Chart sizes in px, set by startup (BaseStartupActivity.computeLayoutSizes). */
	private float portraitWidth;
	private float portraitHeight;
	private float landscapeWidth;
	private float landscapeHeight;
	public float getPortraitWidth() {
		return portraitWidth;
	}
	public void setPortraitWidth(float portraitWidth) {
		this.portraitWidth = portraitWidth;
	}
	public float getPortraitHeight() {
		return portraitHeight;
	}
	public void setPortraitHeight(float portraitHeight) {
		this.portraitHeight = portraitHeight;
	}
	public float getLandscapeWidth() {
		return landscapeWidth;
	}
	public void setLandscapeWidth(float landscapeWidth) {
		this.landscapeWidth = landscapeWidth;
	}
	public float getLandscapeHeight() {
		return landscapeHeight;
	}
	public void setLandscapeHeight(float landscapeHeight) {
		this.landscapeHeight = landscapeHeight;
	}
}
