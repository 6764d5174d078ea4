package com.evnetra.htjy.android.activity.price;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.activity.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class PriceExploreTest {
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
	public void explore() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = Screens.awaitStarted(welcome, 30000);
		System.out.println("NEXT " + next);
		HyMainTabActivity main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		Activity cur = main.getCurrentActivity();
		System.out.println("CUR " + cur);
		final PriceActivity price = (PriceActivity) cur;
		Screens.await(new Screens.Condition() {
			public boolean holds() {
				return false;
			}
		}, 5000);
	}
}
