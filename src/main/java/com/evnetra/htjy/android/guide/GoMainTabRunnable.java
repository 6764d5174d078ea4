/*
 * Runs as the callback of the alert ShuGuideFragment shows for result code 102, finishing the
 * hosting activity and opening ShuMainTabActivity, with no dialog of its own to dismiss.
 */
package com.evnetra.htjy.android.guide;

import android.content.Intent;

import com.evnetra.htjy.android.activity.ShuMainTabActivity;

/**
 * 跳转到主界面
 * 
 */
class GoMainTabRunnable implements Runnable{

	final ShuGuideFragment fragment;
	
	GoMainTabRunnable(ShuGuideFragment fragment){
	    this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.getActivity().finish();
		
		Intent i = new Intent(fragment.context, ShuMainTabActivity.class);
		fragment.startActivity(i);
		
	
	}

}
