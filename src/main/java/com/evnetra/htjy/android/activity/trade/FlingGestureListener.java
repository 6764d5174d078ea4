/*
 * Turns fling gestures on the quick trade screen into navigation. A fast downward swipe goes back,
 * and a horizontal fling sets a direction. It then starts a fresh QuickBuySaleActivity with the
 * buy/sell flag flipped and a slide animation, and finishes the current one. The intent extras
 * "QuickBuySaleActivity", "direction" and "first" carry state from one instance to the next, so
 * repeated flings in the same direction do not keep reopening the screen.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.message.MessageLog;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final QuickBuySaleActivity activity;
	
	FlingGestureListener(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.i("==============", "velocityX:"+velocityX + "velocityY:"+ velocityY+"e2.getX():"+e2.getX()+"e2.getY():"+e2.getY()+"e1.getX():"+e1.getX()+"e1.getY():"+e1.getY());
		
		// true means a leftward fling (finger moving left), false a rightward one.
		boolean direction;
		//横向滑动:确定切换方向
		if(Math.abs(velocityX) > Math.abs(velocityY)){
			// A fling counts only if it moves more than defaultStep pixels and is faster than
			// currentStep. Shorter or slower flings fall through to the default true.
			if (e1.getX() - e2.getX() > activity.defaultStep && Math.abs(velocityX) > activity.currentStep) { 
				direction = true;
			}else if(e2.getX() - e1.getX() > activity.defaultStep && Math.abs(velocityX) > activity.currentStep){
				direction = false;
			}else{
				direction = true;
			}
		}else{
			//向下滑
			if(e2.getY() - e1.getY() > activity.defaultStep && Math.abs(velocityY) > activity.currentStep){
				activity.onBackPressed();
				return false;
			}
			direction = true;
		}
		
		// Relaunches when the screen was not opened by a fling (extra missing, so -1), or when the
		// new direction differs from the stored one. A missing "direction" extra defaults to the
		// new direction and so counts as equal. Example: the first fling always relaunches, and
		// the new instance carries 0, so another leftward fling does nothing while a rightward one
		// relaunches again.
		if(activity.getIntent().getIntExtra("QuickBuySaleActivity",-1) == -1
				|| activity.getIntent().getBooleanExtra("direction", direction) != direction){
			Intent intent = new Intent(activity.context, QuickBuySaleActivity.class);
			boolean first = activity.getIntent().getBooleanExtra("first", true);
			intent.putExtra("direction", direction);
			intent.putExtra("QuickBuySaleActivity",0);
			// Flips "first" on each relaunch, starting from true when the extra is absent.
			intent.putExtra("first", !first);
			intent.putExtra("PriceDetailActivity.KEY_TOP_HEIGHT",activity.topHeight);
			intent.putExtra("PriceDetailActivity.KEY_COMMODITY_NUMBER", activity.commodityNumber);
			// The relaunched screen opens on the opposite side from isBuyIntent.
			intent.putExtra("PriceDetailActivity.KEY_IS_BUY", !activity.isBuyIntent);
			activity.startActivity(intent);
			// Must run right after startActivity so the slide animation applies to this switch.
			if(direction){
				activity.overridePendingTransition(ResourceLookup.getAnimId("push_left_in"),  ResourceLookup.getAnimId("push_left_out"));
			}else{
				activity.overridePendingTransition(ResourceLookup.getAnimId("push_right_in"),  ResourceLookup.getAnimId("push_right_out"));
			}
			activity.finish();
			MessageLog.info("onFling...." );
		}
		
		return true;
	}
}
