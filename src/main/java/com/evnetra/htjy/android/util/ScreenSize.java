/*
 * Keeps one global pair of enter and exit animation ids in static fields; setTransition stores a
 * pair and resetTransition sets both back to 0.
 */
package com.evnetra.htjy.android.util;

public class ScreenSize {

	public static int enterAnim = 0;
	public static int exitAnim = 0;

	public static void setTransition(int enterAnimParam,
			int exitAnimParam) {
		enterAnim = enterAnimParam;
		exitAnim = exitAnimParam;
	}

	public static void resetTransition() {
		enterAnim = 0;
		exitAnim = 0;
	}
	
}
