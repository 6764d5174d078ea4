package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Test
	public void loadsTheConfigurationAndOpensTheAgreement() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = Screens.awaitStarted(welcome, 30000);
		assertEquals(AgreeActivity.class.getName(), next.getComponent().getClassName());
		MyApplication app = MyApplication.getInstance();
		assertNotNull(app.findCategory(1).getGroups());
		assertNotNull(app.findCategory(1).getCycles());
		assertEquals(3, app.findCategory(1).getItems().size());
	}
}
