/*
 * Shares to WeChat through its SDK in one of four forms: the shared text view's text, the launcher
 * icon as an image, the icon with that text as title, or that text as a web-page link. onCreate
 * binds the views, registers the app id, and at once sends the web-page share if the text view is
 * not empty. After that, the share button picks one of three sends from the two checkboxes. Each
 * request carries a type-prefixed timestamp transaction, and the timeline checkbox decides whether
 * it goes to the timeline or to a chat. Thumbnails are 150x150 scaled copies encoded as PNG bytes.
 */
package com.evnetra.htjy.android.activity.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.service.AppCredentials;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeiXinShareActivity extends Activity implements View.OnClickListener{
    /**
     * This stays null until registerWithWeChat, so each send path depends on onCreate having run.
     */
    private IWXAPI wxApi;
    private CheckBox imageCheckBox;
    private CheckBox textCheckBox;
    private CheckBox timelineCheckBox;
    private TextView sharedTextView;
    private ImageView imageView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(ResourceLookup.getLayoutId("activity_share"));
        imageCheckBox = (CheckBox)findViewById(ResourceLookup.getViewId("shared_image_checkbox"));
        textCheckBox = (CheckBox)findViewById(ResourceLookup.getViewId("share_text_checkbox"));
        sharedTextView = (TextView)findViewById(ResourceLookup.getViewId("shared_txt"));
        imageView = (ImageView)findViewById(ResourceLookup.getViewId("share_imageview"));
        timelineCheckBox = (CheckBox)findViewById(ResourceLookup.getViewId("is_timeline_cb"));
        // Registration must come first, because shareWebpage sends through wxApi straight away.
        registerWithWeChat();
        shareWebpage();
    }
    
    private void registerWithWeChat(){
        wxApi = WXAPIFactory.createWXAPI(this, AppCredentials.wxAppId, true);
        wxApi.registerApp(AppCredentials.wxAppId);               
    }
    
    /**
     * For example, type "img" at time 123456 gives "img123456", and a null type gives just
     * "123456".
     */
    private String createTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    @Override
    public void onClick(View view) {
        if ( view.getId() == ResourceLookup.getViewId("share_to_btn")){
            boolean isShareText = textCheckBox.isChecked();
            boolean isShareImage = imageCheckBox.isChecked();
            // Both boxes checked send the image with a title. When neither is checked, nothing is
            // sent.
            if(isShareImage && isShareText ){
                shareImageWithTitle();
            } else if(isShareImage){
                shareImage();
            }else if(isShareText){
                shareText();
            }
        } else if (view.getId() == ResourceLookup.getViewId("shared_weixin")){ 
            
        }
    } 
    
    private void shareImage(){
        // The shared image is the launcher icon resource, not the content of the image view.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), ResourceLookup.getDrawableId("ic_launcher"));
        WXImageObject imageObj = new WXImageObject(bmp);
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        
        // Scaling to a fixed 150x150 ignores the aspect ratio. The true flag turns on filtering
        // for a smoother result.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.setThumbImage(thumbBmp);
        // bitmapToBytes is called with recycle set to true, so the thumbnail is freed once its PNG
        // bytes are taken.
        msg.thumbData = bitmapToBytes(thumbBmp, true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        // A checked timeline box posts to the timeline; otherwise the message goes to a chat
        // session.
        req.scene = timelineCheckBox.isChecked() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        
        wxApi.sendReq(req);
    }
    
    private void shareImageWithTitle(){
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), ResourceLookup.getDrawableId("ic_launcher"));
        WXImageObject imageObj = new WXImageObject(bmp);
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // The same text view content is used as both title and description.
        msg.description = sharedTextView.getText().toString();
        msg.title = sharedTextView.getText().toString();
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.setThumbImage(thumbBmp);
        msg.thumbData = bitmapToBytes(thumbBmp, true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        req.scene = timelineCheckBox.isChecked() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        
        wxApi.sendReq(req);
    }
    
    
    private void shareText(){
        String text = sharedTextView.getText().toString();
        // toString() on the view's text does not return null, so in practice only the empty check
        // applies. With empty text nothing is sent.
        if (text == null || text.length() == 0) {
            return;
        }
        
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = msg;
        req.scene = timelineCheckBox.isChecked() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
    
    /**
     * 将图片转换成二进制流
     */
    public byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        // The bitmap is compressed to lossless PNG, and Android ignores the quality value 100 for
        // PNG. Recycling happens after compress has read the pixels, so a caller passing true must
        // not use the bitmap afterwards. The bytes are copied out before close, which has no
        // effect on a ByteArrayOutputStream.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] imagedata = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
       return imagedata;
    }
    
    private void shareWebpage(){
        String url = sharedTextView.getText().toString();
        // The text view's content is used as the URL. An empty view means no share is sent from
        // onCreate.
        if (url == null || url.length() == 0) {
            return;
        }
        
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),ResourceLookup.getDrawableId("ic_launcher"));
        // The title and description are fixed literals; only the URL comes from the text view.
        msg.title = "WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        
        Bitmap webpageBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true); 
        // Only the scaled copy is recycled inside bitmapToBytes. The decoded thumb is left as it
        // is.
        msg.thumbData = bitmapToBytes(webpageBmp, true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = timelineCheckBox.isChecked() ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        
        wxApi.sendReq(req);
    }

}
