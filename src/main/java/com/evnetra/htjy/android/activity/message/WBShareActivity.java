/*
 * Shares text, an image, or both to Weibo through the Weibo SDK. onCreate binds the two checkboxes
 * and the image view, then creates and registers the share API with the app key. When the Weibo
 * app is absent, it also registers a download listener. The share button checks the environment,
 * then the supported API level, and builds one multi-message from the checked parts. Replies from
 * the Weibo client arrive through onNewIntent, or after recreation through the intent read in
 * onCreate, and onResponse turns the result code into a toast.
 */
package com.evnetra.htjy.android.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.service.AppCredentials;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

/**
 * 该类用来标示微博分享相关activity
 * 
 */
public class WBShareActivity extends Activity implements View.OnClickListener,IWeiboHandler.Response {
    /**
     * This stays null until onCreate, and every other method here calls it, so none of them may
     * run before onCreate.
     */
    private IWeiboShareAPI  weiboApi = null;
    private CheckBox        imageCheckBox;
    private CheckBox        textCheckBox;
    private ImageView       imageView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("activity_share"));
        imageCheckBox = (CheckBox) findViewById(ResourceLookup.getViewId("shared_image_checkbox"));
        textCheckBox = (CheckBox) findViewById(ResourceLookup.getViewId("share_text_checkbox"));
        imageView = (ImageView) findViewById(ResourceLookup.getViewId("share_imageview"));

        // The API has to be created and registered before any install check, response handling or
        // send below.
        weiboApi = WeiboShareSDK.createWeiboAPI(this, AppCredentials.weiboAppKey);
        weiboApi.registerApp(); //将应用注册到微博客户端   

        //如果未安装微博客户端，设置下载微博对应的回调
        if (!weiboApi.isWeiboAppInstalled()) {
            // The listener is registered only when the app is missing. When it is installed, no
            // download callback is set.
            weiboApi.registerWeiboDownloadListener(new WeiboDownloadListenerImpl(this));
        }

        // On a first launch the intent is not passed to the handler.
        if (savedInstanceState != null) {
            //Activity 被重建时，接收微博客户端返回的数据
            weiboApi.handleWeiboResponse(getIntent(), this);
        }
    }
    
    /**
     * 接收微博客户端返回的数据。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.handleWeiboResponse(intent, this);
    }
    
    /**
     * 接收来自SDK的返回数据
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0, 1 and 2 map to the success, cancel and failure toasts. Any other code shows nothing.
        switch (baseResp.errCode) {
        case 0:
            Toast.makeText(WBShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(WBShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(
                        WBShareActivity.this,
                        "分享失败" + "Error Message: " + baseResp.errMsg, 
                        Toast.LENGTH_LONG
                    ).show();
            break;
        }
    }

    @Override
    public void onClick(View view) {
        if ( view.getId() == ResourceLookup.getViewId("share_to_btn")){
            try {
                // checkEnvironment(true) may throw WeiboShareException, whose message is shown as
                // a toast below. If it returns false, nothing is shared.
                if (weiboApi.checkEnvironment(true)) {

                    // The arguments are passed text first, then image, matching the parameter
                    // order of shareIfSupported.
                    shareIfSupported(textCheckBox.isChecked(),imageCheckBox.isChecked());
                }
            } catch (WeiboShareException e) {
                e.printStackTrace();
                Toast.makeText(WBShareActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();                
            }
        } else if (view.getId() == ResourceLookup.getViewId("shared_weixin")){
            
        }
    }
    
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 仅当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时发送混合消息。
     * 
     */
    private void shareIfSupported(boolean isShareText,boolean isShareImageView) {
        if (weiboApi.isWeiboAppSupportAPI()) {
            int supportApi = weiboApi.getWeiboAppSupportAPI();
            // Below that level the method returns silently. The toast covers only the unsupported
            // or not-installed case.
            if (supportApi >= 10351) {
                sendMultiMessage(isShareText,isShareImageView);
            } 
        } else {
            Toast.makeText(this, 
                "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本", 
                Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendMultiMessage(boolean isTextObject,boolean isImageObject) {
        
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  
        // When neither box is checked, the request is still sent, with neither a text nor an image
        // object.
        if (isTextObject) {
            weiboMessage.textObject = createTextObject();
        }
        if (isImageObject) {
            weiboMessage.imageObject = createImageObject();
        }
        
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        
        
        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboApi.sendRequest(request);
    }
    
    /**
     * 获取分享的文本模板。
     * 
     * @return 分享的文本模板
     */
    private String getShareText() {
        // The shared text is this fixed string, not text from the layout.
        return "分享文本";
    }
    
    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = getShareText();
        return textObject;
    }
    
    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private ImageObject createImageObject() {
        ImageObject imageObject = new ImageObject();
        // The cast requires the image view to hold a BitmapDrawable. Any other drawable type
        // throws a ClassCastException, which the WeiboShareException catch in onClick does not
        // handle.
        imageObject.setImageObject(((BitmapDrawable)imageView.getDrawable()).getBitmap());
        return imageObject;
    }
}
