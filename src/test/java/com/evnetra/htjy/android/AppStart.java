package com.evnetra.htjy.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): boots the manifest's Application under Robolectric and says what
 * it holds. Run it with `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		MyApplication app = MyApplication.getInstance();
		System.out.println("Application " + app.getClass().getName() + " booted for package "
				+ app.getPackageName());
		System.out.println("content servers: " + AppConstants.contentServerUrl1 + " , "
				+ AppConstants.contentServerUrl2);
	}
}
