// Stand-in for the QQ (Tencent open) SDK's error.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
