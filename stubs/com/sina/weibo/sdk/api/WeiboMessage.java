// Stand-in for the Sina Weibo SDK's single-object share message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public WebpageObject mediaObject;
}
