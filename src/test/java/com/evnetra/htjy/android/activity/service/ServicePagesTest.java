/*
 * Covers the service tab's remaining rows and the two third-party sign-in screens. Before each
 * test the app is started, the main tab is switched to "fw", and the intents it already started
 * are drained. The stub directory server's version and notes drive the update check. Shadowed
 * storage state and StatFs figures decide where the QR images are saved and whether there is room.
 * Static fields on SsoHandler and Tencent choose between sign-in success and cancel. The @After
 * hook unregisters the event subscriber and restores those statics and the directory values, so
 * the tests stay independent.
 */
package com.evnetra.htjy.android.activity.service;

import static com.evnetra.htjy.android.activity.service.HtAccountTest.click;
import static com.evnetra.htjy.android.activity.service.HtAccountTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.activity.HyMainTabActivity;
import com.evnetra.htjy.android.event.EventBusHolder;
import com.evnetra.htjy.android.event.QQLoginEvent;
import com.evnetra.htjy.android.event.WeiboLoginEvent;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** The service tab's other rows: the update check, About, the official-account pages; and the QQ/Weibo sign-in screens. */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	/**
	 * Kept because activities started from a tab's screen are recorded on the main tab, which the
	 * update test reads.
	 */
	HyMainTabActivity main;
	Activity serviceTab;

	/** Boots the launcher, then shows the main tab's fourth tab (fw). */
	@Before
	public void openServiceTab() {
		TradeSession.startApp();
		main = Robolectric.buildActivity(HyMainTabActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag("fw");
		serviceTab = main.getLocalActivityManager().getCurrentActivity();
		while (shadowOf(serviceTab).getNextStartedActivity() != null) {
			// what the main tab started on its own
		}
	}

	/** Subscriber on the app's event bus, as the bus calls it. */
	public static class Events {
		/**
		 * Events arrive in the order they were posted; the sign-in tests compare the count and the
		 * first entry's text.
		 */
		public final List<Object> got = new ArrayList<Object>();

		public void on(QQLoginEvent event) {
			got.add(event);
		}

		public void on(WeiboLoginEvent event) {
			got.add(event);
		}
	}

	Events events = new Events();

	@After
	public void reset() {
		EventBusHolder.getBus().unregister(events);
		// Restores version 1.0 with empty notes, which the up-to-date check in another test
		// expects.
		servers.directory.version = "1.0";
		servers.directory.notes = "";
		SsoHandler.uid = null;
		Tencent.loginOpenId = null;
	}

	/**
	 * The unchecked cast lets callers assign the result to the activity type they expect; a
	 * mismatch fails with ClassCastException at the assignment.
	 */
	private <T extends Activity> T opens(String row) throws Exception {
		click(serviceTab, row);
		Intent next = shadowOf(serviceTab).getNextStartedActivity();
		return (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
	}

	private static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/**
	 * Polls for up to 10000 ms because the dialog appears only after a network reply.
	 */
	private static AlertDialog awaitAlert() {
		Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateCheckOffersTheNewerVersion() {
		// With a newer version on the directory server, the message joins the version, the notes
		// and the prompt with newlines.
		servers.directory.version = "1.2";
		servers.directory.notes = "修复行情刷新";
		click(serviceTab, "layout_checkupdate");
		AlertDialog dialog = awaitAlert();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("版本号：1.2\n更新内容：\n修复行情刷新\n是否立即下载更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work queued by the button runs before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// a tab's screen starts activities through the main tab
		Intent download = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download path is built from the offered version, here 1.2.
		assertEquals(servers.base + "/download/htjy-1.2.apk", download.getDataString());
	}

	@Test
	public void updateCheckSaysCurrentOrFails() {
		click(serviceTab, "layout_checkupdate");
		assertEquals("您使用的是最新版本。", shadowOf(awaitAlert()).getMessage().toString());

		// Pointing the content server at a path the stub does not serve makes the second check end
		// in the failure toast.
		AppConstants.contentServerUrl1 = servers.base + "/nowhere";
		click(serviceTab, "layout_checkupdate");
		Screens.await(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void aboutShowsTheAppAndGoesBack() throws Exception {
		AboutActivity about = opens("layout_about");
		assertEquals(about.getString(ResourceLookup.getStringId("app_name_hy")), text(about, "tv_name"));
		assertEquals("V1.1", text(about, "fw_bbh"));
		click(about, "bt_back_service");
		assertTrue(about.isFinishing());
	}

	@Test
	public void weixinPageSavesTheQrCodeInternallyWithoutSdCard() throws Exception {
		// With no SD card and 500 free blocks, the image is saved under the app's files directory;
		// registering zero free blocks then makes the same save report low space.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
		WeixinActivity weixin = opens("layout_weixin_public");
		click(weixin, "plat_save");
		File saved = new File(weixin.getFilesDir(), "htjy/qrcode_weixin.png");
		assertEquals("图片保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);

		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0);
		click(weixin, "plat_save");
		assertEquals("手机空间不够", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboPageSavesTheQrCodeToTheSdCardAndOpensTheBlogs() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With mounted storage and free blocks, the image goes to external storage instead.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		WeiboActivity weibo = opens("layout_weibo");
		click(weibo, "plat_save_sina");
		File saved = new File(Environment.getExternalStorageDirectory(), "htjy/qrcode_weibo.png");
		assertEquals("图片保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);

		// Each blog button starts a view intent for its site's address.
		click(weibo, "bt_xinlang_weibo");
		assertEquals("http://weibo.com", shadowOf(weibo).getNextStartedActivity().getDataString());
		click(weibo, "bt_tengxun_weibo");
		assertEquals("http://t.qq.com", shadowOf(weibo).getNextStartedActivity().getDataString());
		click(weibo, "bt_back_blog");
		assertTrue(weibo.isFinishing());
	}

	@Test
	public void qqSignInPostsTheOpenIdOrCancels() {
		EventBusHolder.getBus().register(events);
		// A set openId makes the screen finish and post one event carrying it; a null one makes it
		// cancel with a toast, and the event count stays at 1.
		Tencent.loginOpenId = "qq-1001";
		QQLoginActivity qq = Robolectric.buildActivity(QQLoginActivity.class).setup().get();
		assertTrue(qq.isFinishing());
		assertEquals("QQLoginEvent [openId=qq-1001]", events.got.get(0).toString());

		Tencent.loginOpenId = null;
		qq = Robolectric.buildActivity(QQLoginActivity.class).setup().get();
		assertTrue(qq.isFinishing());
		assertEquals("onCancel\n", ShadowToast.getTextOfLatestToast());
		assertEquals(1, events.got.size());
	}

	@Test
	public void weiboSignInKeepsTheTokenAndPostsTheUidOrCancels() {
		EventBusHolder.getBus().register(events);
		SsoHandler.uid = "wb-2002";
		SinaWeiboLoginActivity weibo = Robolectric.buildActivity(SinaWeiboLoginActivity.class).setup().get();
		// The screen finishes only after main-looper work runs, so 100 ms of idling comes before
		// the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(weibo.isFinishing());
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertEquals("WeiboLoginEvent [uid=wb-2002]", events.got.get(0).toString());
		// The uid is also saved in the SDK's private preferences file.
		assertEquals("wb-2002", weibo.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getString("uid", null));

		// A null uid makes the authorization cancel, with no new event.
		SsoHandler.uid = null;
		weibo = Robolectric.buildActivity(SinaWeiboLoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(weibo.isFinishing());
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertEquals(1, events.got.size());
	}
}
