/*
 * Dismiss callback that calls cancel(true) on its ProgressDialogTask, so closing that dialog also
 * cancels the task.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.DialogInterface;

class CancelTaskOnDismissListener implements DialogInterface.OnDismissListener {

	final ProgressDialogTask task;

	CancelTaskOnDismissListener(final ProgressDialogTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 取消任务的执行
		task.cancel(true);
	}

}
