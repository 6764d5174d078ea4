// Stand-in for the obfuscated analytics SDK class com.b.a.f (page onResume b / onPause a): records nothing.
package com.b.a;

import android.content.Context;

public class f {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
