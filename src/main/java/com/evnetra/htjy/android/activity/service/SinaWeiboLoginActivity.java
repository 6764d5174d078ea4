/*
 * Sina Weibo authorisation screen. onCreate builds a WeiboAuth from the app key, redirect URL and
 * scope, wraps it in an SsoHandler and posts WeiboAuthRunnable to run 100 ms later. The SSO result
 * comes back through onActivityResult, which forwards it to that handler. Share responses that
 * arrive by new intent go to weiboShareApi when it is set, and onResponse reports them as toasts.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SinaWeiboLoginActivity extends Activity implements IWeiboHandler.Response {

	/** 微博分享接口实例 */
    private IWeiboShareAPI            weiboShareApi         = null;

	private WeiboAuth weiboAuth;
	
	SsoHandler ssoHandler;

	Oauth2AccessToken accessToken;

	/**
	 * @see {@link Activity#onCreate}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 使用SSO授权必须提供以下信息
		weiboAuth = new WeiboAuth(this, AppCredentials.weiboAppKey,
	    		"http://www.sina.com", 
	    	    "follow_app_official_microblog");
	    
		ssoHandler = new SsoHandler(this, weiboAuth);

		// 延时发起授权请求
		Handler handler = new Handler();
		// The Handler is created on the main thread, so the runnable runs there after onCreate has
		// returned, and authorisation starts only once creation has finished.
		handler.postDelayed(new WeiboAuthRunnable(this), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 生成当前 Token 信息文本。
	 * 
	 * @param hasExisted
	 *            配置文件中是否已存在 token 信息并且合法
	 */
	final void showTokenInfo(boolean hasExisted) {

		// accessToken must be set before this is called; its expiry time in epoch milliseconds is
		// formatted with the pattern yyyy/MM/dd HH:mm:ss.
		String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new Date(
						accessToken.getExpiresTime()));
		String format = getString(ResourceLookup.getStringId("weibosdk_demo_token_to_string_format_1"));

		// The format string receives the token first and the formatted expiry second.
		String message = String.format(format, accessToken.getToken(), date);

		if (hasExisted) {
			message = getString(ResourceLookup.getStringId("weibosdk_demo_token_has_existed")) + "\n"
					+ message;
		}
	}

	public void doClick(View v) {
	}
	
	
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (weiboShareApi != null) {
            weiboShareApi.handleWeiboResponse(intent, this);
        }
    }
	
	/**
     * @see {@link IWeiboHandler.Response#onResponse}
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only codes 0, 1 and 2 produce a toast; any other errCode shows nothing.
        switch (baseResp.errCode) {
            case 0: // 成功
                // Uses the Toast overload that takes a string resource id directly.
                Toast.makeText(this, ResourceLookup.getStringId("weibosdk_demo_toast_share_success"), Toast.LENGTH_LONG).show();
                break;
            case 1: // 取消
                Toast.makeText(this, ResourceLookup.getStringId("weibosdk_demo_toast_share_canceled"), Toast.LENGTH_LONG).show();
                break;
            case 2: // 失败
                // The failure case needs getString because the resource text is joined with the
                // SDK's error message.
                Toast.makeText(this, 
                		getString(ResourceLookup.getStringId("weibosdk_demo_toast_share_failed")) + "Error Message: " + baseResp.errMsg, 
                		Toast.LENGTH_LONG).show();
                break;
        }
    }
}
