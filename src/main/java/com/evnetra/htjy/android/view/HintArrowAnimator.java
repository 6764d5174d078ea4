/*
 * A Runnable that, when run, starts an endless bounce of the hint arrow. It animates the arrow's y
 * from its current position up by 50dp and back again, each leg taking 400ms with deceleration.
 */
package com.evnetra.htjy.android.view;

import android.view.animation.DecelerateInterpolator;

import com.evnetra.htjy.android.util.DensityUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

class HintArrowAnimator implements Runnable{
	
	final PriceDetailView priceDetailView;
	
	HintArrowAnimator(PriceDetailView priceDetailView){
		this.priceDetailView = priceDetailView;
	}
	
	@Override
	public void run() {
		float offset = DensityUtil.dipToPx(priceDetailView.context, 50);
		// Both ends are read when run() executes, so the bounce starts from wherever the arrow
		// sits at that moment.
		ObjectAnimator animator = ObjectAnimator.ofFloat(priceDetailView.tipArrow, "y",
				ViewHelper.getY(priceDetailView.tipArrow),ViewHelper.getY(priceDetailView.tipArrow)-offset);
		animator.setRepeatMode(ObjectAnimator.REVERSE);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setDuration(400);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}
}
