/*
 * Share sheet for a page described by Intent extras: title, description, URL and default text
 * under MessageSharedActivity.KEY_* names. doClick picks Weibo, WeChat chat, WeChat timeline or
 * cancel. Both share paths build a web-page message with a 150×150 thumbnail of the launcher icon.
 * Weibo results come back through handleWeiboResponse, called from onCreate on re-creation and
 * from onNewIntent. They reach onResponse, which shows a toast chosen by error code.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.service.AppCredentials;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class MessageSharedActivity extends BaseMessageActivity implements IWeiboHandler.Response {
	
	/**
	 * Created in onCreate and again on every Weibo share, and onNewIntent uses whichever instance
	 * is current.
	 */
	private IWeiboShareAPI weiboShareApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("messageshared"));
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, AppCredentials.weiboAppKey);
		
		// Weibo responses are handled here only when the activity is re-created with saved state,
		// so a fresh start skips this step.
		if (savedInstanceState != null && weiboShareApi != null) {
			weiboShareApi.handleWeiboResponse(getIntent(), this);
		}
	}
	
	/**
	 * Dispatches on the clicked view's id. Ids other than the four listed do nothing.
	 */
	public void doClick(View view){
		if(view.getId() == ResourceLookup.getViewId("shared_sina_weibo")){
			shareToWeibo();
			return;
		}
		
		if(view.getId() == ResourceLookup.getViewId("shared_weixin")){
			shareToWeixin(false);
			return;
		}
		if(view.getId() == ResourceLookup.getViewId("bt_cancel")){
			onBackPressed();
			return;
		}
		
		if(view.getId() == ResourceLookup.getViewId("shared_weixin_pyq")){
			shareToWeixin(true);
			return;
		}
	}
	
	private void shareToWeibo(){
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, AppCredentials.weiboAppKey);
		weiboShareApi.registerApp();
		// When the Weibo app is missing, a download listener is registered before
		// checkEnvironment(true). A WeiboShareException from that check is printed and its message
		// shown as a long toast.
		if (!weiboShareApi.isWeiboAppInstalled()) {
			weiboShareApi.registerWeiboDownloadListener(new ShareDownloadListener(this));
		}
		try {
			if (weiboShareApi.checkEnvironment(true)) {
				sendWeiboMessage();
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	private void sendWeiboMessage(){
		if(weiboShareApi.isWeiboAppSupportAPI()){
			// 查看微博客户端是否支持 SDK分享，及当前版本号
			int supportApi = weiboShareApi.getWeiboAppSupportAPI();
			// Sharing goes ahead only when the reported support level is at least 10351. Below
			// that, no request is sent and no toast appears.
			if (supportApi >= 10351 ){
				// 初始化微博的分享消息
				WeiboMessage message = new WeiboMessage();
				message.mediaObject = buildWebpageObject();
				
				// 初始化微博分享请求
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// The current time in milliseconds serves as the request's transaction id.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = message;
				
				// 发送分享消息到微博
				weiboShareApi.sendRequest(request);
			}
		}else{
			Toast.makeText(this, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private WebpageObject buildWebpageObject(){
		WebpageObject mediaObject = new WebpageObject();
		// Each share gets a fresh GUID as its identify value.
		mediaObject.identify = Utility.generateGUID();
		// 设置Weibo分享标题。
		mediaObject.title = getIntent().getStringExtra("MessageSharedActivity.KEY_TITLE");
		// 设置简短介绍。
		mediaObject.description = getIntent().getStringExtra("MessageSharedActivity.KEY_DESCRIPTION");
		
		// 设置缩略图。
		mediaObject.setThumbImage(createThumbBitmap());
		mediaObject.actionUrl = getIntent().getStringExtra("MessageSharedActivity.KEY_URL");
		mediaObject.defaultText = getIntent().getStringExtra("MessageSharedActivity.KEY_DEFAULTTEXT");
		
		return mediaObject;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the push-up animation pair after the normal back handling has finished the
		// activity.
		overridePendingTransition(ResourceLookup.getAnimId("push_up_in"), ResourceLookup.getAnimId("push_up_inreturn"));
	}
	
	private void shareToWeixin(boolean timeLine){
		
		// The API is created and registered with wxAppId on every share. timeLine selects the
		// timeline scene instead of a one-to-one session.
		IWXAPI api = WXAPIFactory.createWXAPI(this, AppCredentials.wxAppId, true);
		api.registerApp(AppCredentials.wxAppId);
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = getIntent().getStringExtra("MessageSharedActivity.KEY_URL");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getIntent().getStringExtra("MessageSharedActivity.KEY_TITLE");
		msg.description = getIntent().getStringExtra("MessageSharedActivity.KEY_DESCRIPTION");
		// compressBitmap with out set to true recycles this scaled thumbnail right after encoding,
		// so the bitmap must not be used afterwards.
		msg.thumbData = compressBitmap(createThumbBitmap(), true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	private Bitmap createThumbBitmap(){
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), ResourceLookup.getDrawableId("ic_launcher"));

		// The decoded icon is scaled to exactly 150×150 with filtering, without keeping its aspect
		// ratio.
		return Bitmap.createScaledBitmap(thumb,  150,150, true);
	}
	
	/**
	 * Encodes the bitmap as PNG, where quality 100 has no effect because PNG is lossless. When out
	 * is true the bitmap is recycled once encoded. A failure while closing the in-memory stream is
	 * only printed, and the bytes are still returned.
	 */
	public byte[] compressBitmap(Bitmap file,boolean out) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		file.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if(out){
			file.recycle();
		}
		byte[] byteArray = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}
	
	/**
	 * For example, type "webpage" at time 1000 gives "webpage1000", and a null type gives only the
	 * time digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Codes 0, 1 and 2 show success, cancelled and failed toasts, and any other code shows
		// nothing.
		switch (baseResponse.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, 
					"取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this, 
					"分享失败", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Share results from the Weibo app arrive as a new Intent for this existing activity and
		// are passed to onResponse through this handler.
		weiboShareApi.handleWeiboResponse(intent, this);
	}
}
