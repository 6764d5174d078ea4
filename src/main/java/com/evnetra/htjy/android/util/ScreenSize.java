package com.evnetra.htjy.android.util;

public class ScreenSize {

	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public static void setScreenSize(int screenWidthParam,
			int screenHeightParam) {
		screenWidth = screenWidthParam;
		screenHeight = screenHeightParam;
	}

	public static void resetScreenSize() {
		screenWidth = 0;
		screenHeight = 0;
	}
	
}
