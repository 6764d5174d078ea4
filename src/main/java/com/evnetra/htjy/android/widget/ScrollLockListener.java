package com.evnetra.htjy.android.widget;

/**
 * Told when the list starts and stops scrolling or flinging, and when a row swipe starts.
 */
public interface ScrollLockListener {
	void onScrollLock();

	void onScrollUnlock();

	void onFlingLock();

	void onFlingUnlock();

	void onTouchLock();
}
