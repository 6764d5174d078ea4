/*
 * Dialog button handler for ShuGuideActivity that dismisses the dialog, finishes the guide and
 * opens ShuMainTabActivity. It does the same for every button because the which argument is never
 * read.
 */
package com.evnetra.htjy.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ShuGuideDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final ShuGuideActivity activity;
	
	ShuGuideDialogClickListener(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
		Intent intent = new Intent(activity.context,
				ShuMainTabActivity.class);
		activity.startActivity(intent);
	}
}
