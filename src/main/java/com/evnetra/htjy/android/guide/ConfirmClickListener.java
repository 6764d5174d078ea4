/*
 * Handles the OK button of the account-details dialog that ShuGuideFragment shows after a
 * successful signup: it closes the dialog, finishes the hosting activity and opens
 * ShuMainTabActivity.
 */
package com.evnetra.htjy.android.guide;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnetra.htjy.android.activity.ShuMainTabActivity;

/**
 * 确认监听
 */
class ConfirmClickListener implements DialogInterface.OnClickListener{

	final ShuGuideFragment fragment;
	
	ConfirmClickListener(ShuGuideFragment fragment){
	    this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// finish() only schedules the activity to close, so the fragment is still attached when
		// startActivity runs just after.
		fragment.getActivity().finish();
		
		Intent i = new Intent(fragment.context, ShuMainTabActivity.class);
		fragment.startActivity(i);
		
	}

}
