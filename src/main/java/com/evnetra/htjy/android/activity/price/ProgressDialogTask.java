package com.evnetra.htjy.android.activity.price;

import android.app.Dialog;
import android.os.AsyncTask;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 显示进度框并刷新数据的异步任务
 */
class ProgressDialogTask extends AsyncTask<Void, Void, Boolean> {

	final PriceDetailActivity activity;
	Dialog progressDialog;

	/**
	 * 构造器
	 */
	ProgressDialogTask(final PriceDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the UI thread before {@link #doInBackground}.
	 * 
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Dismissing the dialog, whether by the user or by showResult, cancels the task;
		// cancelling a finished task has no effect.
		progressDialog = CommonUtils.showProgressDialog(activity.context, "");
		progressDialog
				.setOnDismissListener(new CancelTaskOnDismissListener(this));
	}

	/**
	 * This method can call
	 * {@link #publishProgress} to publish updates on the UI thread.
	 * 
	 * @param params
	 *            The parameters of the task.
	 * 
	 * @return A result, defined by the subclass of this task.
	 * 
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadData(params);
	}

	/**
	 * load data
	 * 
	 * @param params
	 */
	protected Boolean loadData(Void... params) {
		// This always returns null, so onPostExecute receives no status.
		activity.autoRefreshTimeLine();
		return null;
	}

	/**
	 * Runs on the UI thread after {@link #doInBackground}. The specified result
	 * is the value returned by {@link #doInBackground}.
	 * 
	 * This method won't be invoked if the task was cancelled.
	 * 
	 * @param result
	 *            The result of the operation computed by
	 *            {@link #doInBackground}.
	 * 
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onCancelled(Object)
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	/**
	 * show result
	 * 
	 * @param result
	 */
	protected void showResult(Boolean result) {
		// This is not reached after cancellation, so the dialog must be closed by whatever
		// cancelled the task.
		super.onPostExecute(result);
		progressDialog.dismiss();
	}

}
