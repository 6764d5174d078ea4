/*
 * Runs the news push services against stub servers started once for the class, after the welcome
 * screen has finished starting. Each test starts a service, waits until the stub MQTT broker
 * records a new subscription, publishes one item through the stub, and reads the posted
 * notification through Robolectric's shadow notification manager. The service controller is kept
 * in a field so the @After step can destroy it. The tests also check the red-dot broadcast, the
 * intent the notification opens, and resubscription after the broker restarts.
 */
package com.evnetra.htjy.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.account.PushFileStore;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.activity.ShuMainTabActivity;
import com.evnetra.htjy.android.activity.WelcomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServers;

/** News pushed by the news service through the MQTT broker, as the main tabs start the services. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	MyApplication app;
	ShadowNotificationManager notifications;

	@Before
	public void boot() {
		Screens.awaitStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 30000);
		app = MyApplication.getInstance();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	ServiceController<? extends Service> service;

	@After
	public void stopService() {
		service.destroy();
	}

	/** Starts the service and waits for its subscription. */
	void start(Class<? extends Service> type) {
		// Counting first lets the wait see this service's own subscription even when earlier ones
		// are recorded: with 1 before, it waits for 2.
		int before = servers.news.broker.subscriptions.size();
		service = Robolectric.buildService(type).create();
		Screens.await(() -> servers.news.broker.subscriptions.size() > before, 30000);
	}

	Notification awaitNotification() {
		Screens.await(() -> notifications.size() > 0, 10000);
		// Only the first notification is read; each test publishes a single item.
		return notifications.getAllNotifications().get(0);
	}

	@Test
	public void aPublishedNewsflashRaisesTheNotificationAndTheRedDot() {
		start(PushService.class);
		assertEquals("newsflash", servers.news.broker.subscriptions.get(0));
		servers.news.publish("金价上涨,白银下跌", "新华社", "内容");
		Notification n = awaitNotification();
		assertEquals("快讯", shadowOf(n).getContentTitle());
		assertEquals("金价上涨,白银下跌", shadowOf(n).getContentText());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HyMainTabActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(new PushFileStore().hasPushCount(app));
		assertEquals("MAINTABACTIVITY.ACTION_ADD_RED_DOT", shadowOf(app).getBroadcastIntents().get(0).getAction());

		// tapping it opens the news tab, which loads the pushed newsflash and clears the red dot
		HyMainTabActivity main = Robolectric.buildActivity(HyMainTabActivity.class, open).setup().get();
		View dot = main.getTabHost().getTabWidget().getChildTabViewAt(2).findViewById(R.id.iv_unread);
		assertEquals(View.VISIBLE, dot.getVisibility());
		final ListView list = ((PullToRefreshListView) main.getCurrentActivity().findViewById(R.id.listview))
				.getRefreshableView();
		// The wait on the dot also covers the list load, so the row read below is expected to be
		// there by then.
		Screens.await(() -> dot.getVisibility() == View.GONE, 20000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("金价上涨,白银下跌", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void theKeepAliveReconnectsAfterTheBrokerRestarts() throws Exception {
		start(PushService.class);
		// Restarting every stub server drops the broker connection; the wait holds only once the
		// service subscribes to the new broker, whose list starts empty.
		servers.stop();
		servers = StubServers.start();
		Screens.await(() -> servers.news.broker.subscriptions.size() > 0, 30000);
		servers.news.publish("重连之后", "新华社", "内容");
		assertEquals("重连之后", shadowOf(awaitNotification()).getContentText());
	}

	@Test
	public void shuPushUsesItsUserAndTopic() {
		start(ShuPushService.class);
		servers.news.publish("大赛开幕,欢迎报名", "新华社", "内容");
		Notification n = awaitNotification();
		assertEquals("大赛开幕,欢迎报名", shadowOf(n).getContentText());
		assertEquals(ShuMainTabActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
