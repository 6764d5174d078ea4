/*
 * Runnable that shows the swipe tip on its PriceActivity, skipping it while the paused flag is
 * set.
 */
package com.evnetra.htjy.android.activity.price;

class InitialLoadRunnable implements Runnable {

	final PriceActivity activity;

	InitialLoadRunnable(final PriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.paused) {
			activity.showSwipeTip();
		}
	}

}
