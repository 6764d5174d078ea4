package com.evnetra.htjy.android.widget;

import android.widget.ListView;

/**
 * Row swipe for a list whose screen takes no scroll-lock callbacks (the trade account list).
 */
public class SwipeTouchListener extends ListSwipeTouchListener {

	public SwipeTouchListener(ListView listView, float swipeSlop) {
		super(listView, swipeSlop, new ScrollLockListener() {
			public void onScrollLock() {
			}

			public void onScrollUnlock() {
			}

			public void onFlingLock() {
			}

			public void onFlingUnlock() {
			}

			public void onTouchLock() {
			}
		});
	}
}
