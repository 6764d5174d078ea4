/*
 * Checks that the application Robolectric creates from the manifest is the instance
 * MyApplication.getInstance returns, and that startup has set the app key, both content URLs on
 * the local stub port, the share credentials, the package name, a price logger and margins.
 */
package com.evnetra.htjy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.evnetra.htjy.android.activity.service.AppCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void bootsFromTheManifest() {
		MyApplication app = MyApplication.getInstance();
		// assertSame checks identity, so a second MyApplication instance would fail even if it
		// were equal.
		assertSame(RuntimeEnvironment.getApplication(), app);
		assertEquals("htjy-app-key", AppConstants.appKey);
		assertEquals("http://127.0.0.1:" + StubServers.PORT + "/content", AppConstants.contentServerUrl1);
		assertEquals("http://127.0.0.1:" + StubServers.PORT + "/content2", AppConstants.contentServerUrl2);
		assertEquals("weibo-app-key", AppCredentials.weiboAppKey);
		assertEquals("weixin-app-id", AppCredentials.wxAppId);
		assertEquals("com.evnetra.htjy.android", ResourceLookup.packageName);
		assertNotNull(app.getPriceLogger());
		assertNotNull(app.getMargins());
	}
}
