/*
 * Robolectric tests cover the "shu" flavor's sign-up against stub servers. The first test gets an
 * SMS code from the stub, types it into ShuMessageVerify and then opens the account in
 * DoopenAccount. DoopenAccount's result is handed back to the verify screen by hand. The second
 * test checks that no trade URL is built once every environment in the first category is set to
 * status 0.
 */
package com.evnetra.htjy.android.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnetra.htjy.android.FlavorTestRunner;
import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.TradeSession;
import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.entity.CategoryItem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServers;

/** The Shu build's sign-up: the SMS code checked (ShuMessageVerify), then the account opened (DoopenAccount). */
@RunWith(FlavorTestRunner.class)
@FlavorTestRunner.Flavor("shu")
public class ShuOpenAccountTest {
	static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = StubServers.start();
	}

	@After
	public void stopServices() {
		TradeSession.stopServices();
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Test
	public void theSignUpChecksTheCodeThenOpensTheAccount() {
		TradeSession.startApp();
		MyApplication app = MyApplication.getInstance();
		// the guide's phone page asks the code (ShuGuideActivity)
		AccountApi api = new AccountApi(app);
		// Asks the stub for an SMS code and passes the returned ssid on, together with the phone
		// number and trade URL, as the verify screen's extras.
		String ssid = (String) api.parseSmsResponse(api.buildSmsRequest("13700000061")).get("ssid");
		Intent intent = new Intent().putExtra("userid", "13700000061").putExtra("ssid", ssid)
				.putExtra("url", TradeLauncher.buildTradeUrl(app));
		ShuMessageVerify verify = Robolectric.buildActivity(ShuMessageVerify.class, intent).setup().get();
		// The stub records each code it sends by phone number, so the test can type in the correct
		// one.
		verify.et_code.setText(servers.users.codes.sent.get("13700000061"));
		// Clears earlier starts, so the result read below can only come from the verify click.
		shadowOf(app).clearNextStartedActivities();
		verify.bt_verify.performClick();
		final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// The lambda cannot assign to a local variable, so the started intent is caught in a
		// one-element array.
		OpenAccountTest.await(() -> (next[0] = shadowOf(verify).getNextStartedActivityForResult()) != null);

		DoopenAccount open = Robolectric.buildActivity(DoopenAccount.class, next[0].intent).setup().get();
		open.findViewById(ResourceLookup.getViewId("btn_free_openaccount1")).performClick();
		OpenAccountTest.await(() -> open.isFinishing());
		assertEquals(1, shadowOf(open).getResultCode());
		Intent account = shadowOf(open).getResultIntent();
		assertEquals("13700000061", servers.trade.state.accounts.get(account.getStringExtra("id")).phone);
		// Both activities were built separately, so DoopenAccount's result is fed back to the
		// verify screen by hand, and the verify screen then finishes with the same code.
		shadowOf(verify).receiveResult(next[0].intent, 1, account);
		assertEquals(1, shadowOf(verify).getResultCode());
	}

	@Test
	public void withNoActiveEnvironmentThereIsNoTradeUrl() {
		TradeSession.startApp();
		MyApplication app = MyApplication.getInstance();
		// Every item of the first category is set to status 0, so no environment is active.
		for (CategoryItem env : app.getPriceData().getContent().getCategories().get(0).getItems()) {
			env.setStatus(0);
		}
		// the guide then says 当前无法开户 (ShuGuideHandler)
		assertNull(TradeLauncher.buildTradeUrl(app));
	}
}
