package com.evnetra.htjy.android.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Left swipe on a list row wider than the list scrolls the row to show its hidden right part;
 * a row left half open or more stays open until another row is touched, the list scrolls or
 * reset is called.
 */
public class ListSwipeTouchListener implements View.OnTouchListener, AbsListView.OnScrollListener {

	private ListView listView;
	private float swipeSlop;
	private ScrollLockListener lockListener;
	private View touchedView;
	private View openedView;
	private float downX;
	private float downY;
	private int startScrollX;
	private boolean swiping;
	private int lastScrollState = SCROLL_STATE_IDLE;

	public ListSwipeTouchListener(ListView listView, float swipeSlop, ScrollLockListener lockListener) {
		this.listView = listView;
		this.swipeSlop = swipeSlop;
		this.lockListener = lockListener;
	}

	public AbsListView.OnScrollListener getScrollListener() {
		return this;
	}

	/** Closes the open row. */
	public void reset() {
		if (openedView != null) {
			openedView.scrollTo(0, 0);
			openedView = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			swiping = false;
			int position = listView.pointToPosition((int) downX, (int) downY);
			touchedView = position == ListView.INVALID_POSITION ? null
					: listView.getChildAt(position - listView.getFirstVisiblePosition());
			if (openedView != null && openedView != touchedView) {
				reset();
			}
			startScrollX = touchedView == null ? 0 : touchedView.getScrollX();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (touchedView == null) {
				return false;
			}
			float dx = downX - event.getX();
			if (!swiping && Math.abs(dx) > swipeSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				swiping = true;
				lockListener.onTouchLock();
				// The list stops its own handling of this gesture (press state, click).
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				// The row scrolls at most by the part that sticks out past the list's width.
				int max = Math.max(0, touchedView.getWidth() - listView.getWidth());
				int x = (int) Math.min(max, Math.max(0, startScrollX + dx));
				touchedView.scrollTo(x, 0);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				int max = Math.max(0, touchedView.getWidth() - listView.getWidth());
				if (touchedView.getScrollX() * 2 >= max && max > 0) {
					touchedView.scrollTo(max, 0);
					openedView = touchedView;
				} else {
					touchedView.scrollTo(0, 0);
				}
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			reset();
			lockListener.onScrollLock();
		} else if (scrollState == SCROLL_STATE_FLING) {
			lockListener.onFlingLock();
		} else if (lastScrollState == SCROLL_STATE_FLING) {
			lockListener.onFlingUnlock();
		} else {
			lockListener.onScrollUnlock();
		}
		lastScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
