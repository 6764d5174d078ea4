package com.evnetra.htjy.android.activity.message;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes the sign-up count banner visible as it starts sliding in.
 */
class CountAnimationListener extends AnimatorListenerAdapter {

	final RankListActivity activity;

	CountAnimationListener(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.countBgLayout.setVisibility(View.VISIBLE);
	}
}
