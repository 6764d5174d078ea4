// Stand-in for the WeChat SDK's image object.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public Bitmap image;

	public WXImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
