/*
 * Fetches a captcha image and its code for the captcha login fragment in the background. It then
 * swaps the fragment's progress bar for the image. The result map also decides verifyCode, which
 * is set to an empty string on failure or when no code comes back.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.AccountApi;

import java.util.HashMap;

class LoadCodeTask extends AsyncTask<Void, Void, Boolean> {
	
	final LoginCodeFragment owner;
	/**
	 * Filled by fetchCaptcha on the worker thread and read only in onPostExecute. It is keyed
	 * "result", "image" and "code".
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	public LoadCodeTask(LoginCodeFragment owner, Context context) { 
		this.owner = owner;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		
		AccountApi accountApi = new AccountApi(owner.context);
		// The captcha is tied to the fragment's platform and environment numbers, which
		// onCreateView must have read from the arguments already.
		result = accountApi.fetchCaptcha(owner.context, owner.platformNumber, owner.envirNumber);
		
		return false;
	}
	
    @Override
	protected void onPostExecute(Boolean bool) {
		if ((Boolean) result.get("result")) {
			owner.codeImage.setVisibility(View.VISIBLE);
			owner.progressBar.setVisibility(View.GONE);
			owner.codeImage.setImageDrawable((Drawable)result.get("image"));
			// The image takes the change-account button's current size. For example, a 300 by 120
			// pixel button gives a 300 by 120 pixel captcha.
			ViewGroup.LayoutParams params = owner.codeImage.getLayoutParams();
			params.height = owner.changeAccountButton.getHeight();
			params.width = owner.changeAccountButton.getWidth();
			owner.codeImage.setLayoutParams(params);
			owner.verifyCode = (String) result.get("code");
			// verifyCode is kept non-null because LoginRequestRunnable passes it straight to
			// doLogin.
			if (owner.verifyCode == null) {
				owner.verifyCode = "";
			}
		} else {
			// On failure a fallback image replaces the spinner. It stays clickable, so
			// RefreshCodeClickListener can retry.
			owner.progressBar.setVisibility(View.GONE);
			owner.codeImage.setVisibility(View.VISIBLE);
			owner.codeImage.setImageResource(ResourceLookup.getDrawableId("failcode"));
			owner.verifyCode = "";
		}
		super.onPostExecute(bool);
	}

}
