/*
 * Checks the welcome screen's startup against the servers. A good run loads the configuration and
 * opens the agreement. A directory without the display settings stops with a failure dialog. A
 * retry after the servers come back finishes loading.
 */
package com.evnetra.htjy.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	/**
	 * Started before the tests; the retry test replaces it with a new instance, which the class
	 * teardown then stops.
	 */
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
		// Categories 1 and 2 must each have loaded non-empty groups, items and cycles.
		for (int category : new int[] {1, 2}) {
			assertFalse(app.findCategory(category).getGroups().isEmpty());
			assertFalse(app.findCategory(category).getItems().isEmpty());
			assertFalse(app.findCategory(category).getCycles().isEmpty());
		}
		// The user server URL is taken from the directory the servers serve.
		assertEquals(servers.base + "/user", com.evnetra.htjy.android.AppConstants.userServerUrl);
		TextView dots = (TextView) welcome.findViewById(com.evnetra.htjy.android.R.id.tv_loading_message);
		// The loading text must begin with three dots and run past ten characters.
		assertEquals("...", dots.getText().toString().substring(0, 3));
		assertEquals(true, dots.getText().length() > 10);
	}

	@Test
	public void aDirectoryWithoutTheDisplaySettingsStopsTheStart() {
		String normal = servers.directory.normal;
		// Blanking the directory's normal entry makes the start fail; the finally block puts it
		// back so that later tests see the original.
		servers.directory.normal = "";
		try {
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
			assertEquals("获取失败", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			servers.directory.normal = normal;
		}
	}

	@Test
	public void retryAfterAFailedStepGoesOnLoading() throws Exception {
		// Stopping the servers first makes a startup step fail. They are restarted before the
		// retry button is pressed, so loading then reaches the agreement.
		servers.stop();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("获取失败", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		servers = StubServers.start();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = Screens.awaitStarted(welcome, 30000);
		assertEquals(AgreeActivity.class.getName(), next.getComponent().getClassName());
	}
}
