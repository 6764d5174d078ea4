/*
 * Drives the bank screens end to end under Robolectric. Each test adds a fresh account to the
 * shared StubServers state, logs it in and opens Bank from the trade menu. It then follows each
 * screen Bank starts through next(), and checks both the UI text and the account's fields on the
 * server. The servers start once for the class and stop after it, while the session's services
 * stop after every test, so each test passes its own account id to keep the shared state apart.
 * Alerts and toasts that come back from the server are read through Robolectric shadows after
 * waiting with TradeSession.await.
 */
package com.evnetra.htjy.android.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.Screens;
import com.evnetra.htjy.android.TradeSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import stubserver.TradeState;

/** Bank business from the trade menu's in/out cell, against the stand-in trade server. */
@RunWith(RobolectricTestRunner.class)
public class BankTest {
	/**
	 * Shared by every test in the class; set in startServers before the first test and stopped
	 * only after the last one.
	 */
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

	/** A new account (funds 100000, fund password 654321) with 华夏银行 (500000) and 工商银行 (200000). */
	static TradeState.Account account(String id) {
		// Added to the shared server state, so each caller passes its own id; 654321 is the fund
		// password submit is expected to send, and the card numbers end in the id so fund info can
		// be matched to this account.
		TradeState.Account a = servers.trade.state.add(new TradeState.Account(id, "123456", 1, "13800000000", "654321", 100000));
		// First bank in the list: the operate screen preselects it, and the tests read
		// banks.get(0) for the balance it moves.
		a.banks.add(new TradeState.Bank("006", "华夏银行", "6230200" + id, "111111", 500000));
		a.banks.add(new TradeState.Bank("002", "中国工商银行", "6222020" + id, "111111", 200000));
		return a;
	}

	/** Logs the account in and opens Bank from the trade menu's in/out cell. */
	static Bank openBank(TradeState.Account a) {
		// Fails at once if login is refused, before any screen is built.
		assertEquals(Boolean.TRUE, TradeSession.login(servers, a.userId, "123456", 1).get("result"));
		TradeActivityMenu menu = Robolectric.buildActivity(TradeActivityMenu.class).setup().get();
		menu.findViewById(ResourceLookup.getViewId("imb_inout")).performClick();
		// The click only records a start; next turns that intent into a running Bank activity.
		return next(menu, Bank.class);
	}

	/** The activity the given one starts next, created from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Waits up to 20 s for the start and checks that it targets the expected class, then
		// builds the activity from that same intent so its extras reach onCreate.
		Intent intent = Screens.awaitStarted(from, 20000);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(Activity a, String id) {
		a.findViewById(ResourceLookup.getViewId(id)).performClick();
	}

	static void type(Activity a, String id, String text) {
		((EditText) a.findViewById(ResourceLookup.getViewId(id))).setText(text);
	}

	static String text(Activity a, String id) {
		return ((TextView) a.findViewById(ResourceLookup.getViewId(id))).getText().toString();
	}

	/** Waits for a new alert dialog and returns its message. */
	static String awaitAlert() {
		// Remembered by identity, so an alert that was already showing does not end the wait.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return ShadowAlertDialog.getLatestAlertDialog() != before;
			}
		}, 20000);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits for a toast with the text; the toasts are then cleared. */
	static String awaitToast(final String text) {
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				// Substring match, because the server puts a code such as 2106 in front of its
				// message.
				return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text);
			}
		}, 20000);
		String shown = ShadowToast.getTextOfLatestToast();
		// Cleared so that a later wait for the same text cannot match this toast again.
		ShadowToast.reset();
		return shown;
	}

	/** Fills BankOperate (in or out tab) and confirms; the confirm dialog's message. */
	static String submit(BankOperate op, boolean in, String amount, String password) {
		// the screen takes no second tap within 400 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		try {
			// Real time is also moved past the 400 ms window, so back-to-back submits in one test
			// each count as a new tap.
			Thread.sleep(450);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		click(op, in ? "tv_in" : "tv_out");
		type(op, "et_amount", amount);
		type(op, "et_password", password);
		click(op, "bt_ok");
		// Validation failures show their message in this same alert, so the returned text is
		// either the confirm prompt or the error.
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Only the confirm prompt starts with the transfer-type label; error alerts are returned
		// without a click, so nothing reaches the server.
		if (message.startsWith("转账类型")) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		return message;
	}

	/** Every text of the list's rows (headers and footers included). */
	static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		// Each row is inflated fresh with a null convertView, so rows the ListView has not laid
		// out are read as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), texts);
		}
		return texts;
	}

	static void collect(View v, List<String> texts) {
		// Depth-first, so a label and the value beside it come out next to each other; the
		// fund-info checks rely on this by reading indexOf(label) + 1.
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void depositShowsInFundInfo() {
		TradeState.Account a = account("88000101");
		Bank bank = openBank(a);
		click(bank, "bt_bankoperate");
		BankOperate op = next(bank, BankOperate.class);
		assertEquals("华夏银行", text(op, "sp_bank"));
		assertEquals("资金密码:", text(op, "tv_changepwdAtrr"));
		// The prompt echoes the amount as typed, 1000.5, not padded to two decimals.
		assertEquals("转账类型: 入金\n转账金额: ￥1000.5", submit(op, true, "1000.5", "654321"));
		assertEquals("入金成功", awaitAlert());
		// inOut is the day's net transfer: a deposit adds to it and a withdrawal subtracts.
		assertEquals(1000.5, a.inOut, 0.001);
		assertEquals(500000 - 1000.5, a.banks.get(0).balance, 0.001);

		click(bank, "bt_fundinfo");
		BankFundInfo info = next(bank, BankFundInfo.class);
		List<String> rows = rows((ListView) info.findViewById(ResourceLookup.getViewId("listView1")));
		assertEquals("88000101", rows.get(rows.indexOf("交易账号:") + 1));
		assertEquals("1000.50", rows.get(rows.indexOf("当日出入金:") + 1));
		// Starting funds of 100000 plus the 1000.5 deposit give 101000.50, shown with two
		// decimals.
		assertEquals("101000.50", rows.get(rows.indexOf("可用保证金:") + 1));
		assertTrue(rows.contains("华夏银行"));
		assertTrue(rows.contains("6230200" + a.userId));
	}

	@Test
	public void withdrawalOverAvailableAndWrongPasswordAreRefused() {
		TradeState.Account a = account("88000102");
		Bank bank = openBank(a);
		click(bank, "bt_bankoperate");
		BankOperate op = next(bank, BankOperate.class);
		// 100000.01 is one cent over the 100000 available, so the server refuses it.
		submit(op, false, "100000.01", "654321");
		assertEquals("2106可出金额不足", awaitToast("可出金额不足"));
		// A deposit with the wrong fund password; the server answers with its own code and
		// message.
		submit(op, true, "100", "123123");
		assertEquals("2102资金密码错误", awaitToast("资金密码错误"));
		submit(op, false, "99999", "654321");
		assertEquals("出金成功", awaitAlert());
		// The 99999 withdrawal leaves inOut at -99999 and raises the first bank's balance from
		// 500000 to 599999.
		assertEquals(-99999, a.inOut, 0.001);
		assertEquals(500000 + 99999, a.banks.get(0).balance, 0.001);
	}

	@Test
	public void amountAndPasswordRulesStopTheSubmit() {
		TradeState.Account a = account("88000103");
		Bank bank = openBank(a);
		click(bank, "bt_bankoperate");
		BankOperate op = next(bank, BankOperate.class);
		// Each rule fires before the confirm prompt, so submit returns the error and no transfer
		// record is written, as the last check confirms.
		assertEquals("金额最多输入两位小数", submit(op, true, "10.123", "654321"));
		assertEquals("请输入正确的数字金额", submit(op, true, "0", "654321"));
		assertEquals("密码长度只能为6位", submit(op, true, "10", "65432"));
		assertEquals("请输入密码", submit(op, true, "10", ""));
		assertTrue(a.bankRecords.isEmpty());
	}

	@Test
	public void transferRecordsInPagesOfTwenty() {
		TradeState.Account a = account("88000104");
		long now = System.currentTimeMillis();
		// Records 5000 to 5024 are one second apart, with the last one newest; every fifth record
		// (i = 0, 5, 10, 15, 20) is a withdrawal, and amounts run from 100 to 124.
		for (int i = 0; i < 25; i++) {
			TradeState.BankRecord r = new TradeState.BankRecord();
			r.id = 5000 + i;
			r.type = i % 5 == 0 ? "O" : "I";
			r.bankName = "华夏银行";
			r.amount = 100 + i;
			r.time = now - (25 - i) * 1000;
			a.bankRecords.add(r);
		}
		TradeState.BankRecord old = new TradeState.BankRecord();
		old.id = 4999;
		old.type = "I";
		old.bankName = "华夏银行";
		old.amount = 1;
		old.time = now - 3L * 24 * 3600 * 1000;
		// A record three days old, put first in the list; the count of 25 loaded below shows that
		// the query leaves it out.
		a.bankRecords.add(0, old);
		Bank bank = openBank(a);
		click(bank, "bt_bankquery");
		BankQuery query = next(bank, BankQuery.class);
		click(query, "btnQurey");
		BankQueryDe list = next(query, BankQueryDe.class);
		ListView view = (ListView) list.findViewById(ResourceLookup.getViewId("listView"));
		// The first page holds 20 records; the single footer is the load-more row.
		assertEquals(20, view.getAdapter().getCount() - view.getFooterViewsCount());
		// newest first: records 24..5; outs are 20, 15, 10, 5
		assertEquals("入金:16笔;共1840.00元", text(list, "tv_tottle1"));
		// Records 5 to 24 sum to 2000 + 290 = 2290; the four withdrawals make 105 + 110 + 115 +
		// 120 = 450, which leaves 1840 for the sixteen deposits.
		assertEquals("出金:4笔;共450.00元", text(list, "tv_tottle2"));
		assertEquals(1, view.getFooterViewsCount());

		// Position 20 is the footer; tapping it loads the other five records.
		view.getAdapter().getView(20, null, view).performClick();
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return list.records.size() == 25;
			}
		}, 20000);
		// With all 25 loaded the total is 2500 + 300 = 2800: withdrawals are 100 + 105 + 110 + 115
		// + 120 = 550 and deposits 2250. The footer is removed once nothing is left to load.
		assertEquals("入金:20笔;共2250.00元", text(list, "tv_tottle1"));
		assertEquals("出金:5笔;共550.00元", text(list, "tv_tottle2"));
		assertEquals(0, view.getFooterViewsCount());

		// Row 0 is the newest record, 5024, a deposit of 124.
		shadowOf(view).performItemClick(0);
		BankQueryDeDe detail = next(list, BankQueryDeDe.class);
		List<String> fields = rows((ListView) detail.findViewById(ResourceLookup.getViewId("listView_bankdequery_detail")));
		assertTrue(fields.contains("5024"));
		assertTrue(fields.contains("入金:"));
		assertTrue(fields.contains("124.00"));
		assertTrue(fields.contains("成功"));
	}

	@Test
	public void bankBalanceWithTheBankPassword() {
		TradeState.Account a = account("88000105");
		Bank bank = openBank(a);
		click(bank, "bt_bankbalance");
		BankBalance balance = next(bank, BankBalance.class);
		type(balance, "etremain", "222222");
		click(balance, "btnQuery");
		// The bank password is the card's own, 111111, not the fund password.
		assertEquals("银行密码错误", awaitToast("银行密码错误"));
		type(balance, "etremain", "111111");
		click(balance, "btnQuery");
		// The answer arrives asynchronously; the label turning visible marks it, and only then is
		// its text read.
		TradeSession.await(new Screens.Condition() {
			public boolean holds() {
				return balance.remainLabel.getVisibility() == View.VISIBLE;
			}
		}, 20000);
		assertEquals("银行余额: 500000.00", text(balance, "tv_Remain"));
	}

	@Test
	public void setThenChangeTheFundPassword() {
		TradeState.Account a = account("88000106");
		// No fund password plus the encrypt flag, so opening the transfer screen must send the
		// user to first-time setup instead.
		a.fundPassword = null;
		a.encrypt = true;
		Bank bank = openBank(a);
		click(bank, "bt_bankoperate");
		// Shown by the click itself, so it is read without waiting.
		assertEquals("请先设置资金密码", ShadowToast.getTextOfLatestToast());
		BankFirstChangePassword first = next(bank, BankFirstChangePassword.class);
		type(first, "et_new_pw", "12345");
		type(first, "et_new_pw_again", "12345");
		click(first, "btnConfirm");
		assertEquals("资金密码须为6位数字", awaitToast("资金密码须为6位数字"));
		// The five-digit attempt never reaches the account.
		assertNull(a.fundPassword);
		type(first, "et_new_pw", "112233");
		type(first, "et_new_pw_again", "112233");
		click(first, "btnConfirm");
		awaitToast("密码修改成功");
		assertEquals("112233", a.fundPassword);
		assertTrue(first.isFinishing());
		// The finished screen's result is handed to Bank by hand, because Robolectric does not
		// deliver it.
		shadowOf(bank).receiveResult(new Intent(bank, BankFirstChangePassword.class), shadowOf(first).getResultCode(), null);
		assertFalse(bank.formatFlag);

		click(bank, "bt_changepassword");
		BankChangePassword change = next(bank, BankChangePassword.class);
		// The original 654321 was replaced by 112233 above, so this old password is refused.
		type(change, "et_old_pw", "654321");
		type(change, "et_new_pw", "445566");
		type(change, "et_new_pw_again", "445566");
		click(change, "btnConfirm");
		awaitToast("原资金密码错误");
		type(change, "et_old_pw", "112233");
		type(change, "et_new_pw", "445566");
		type(change, "et_new_pw_again", "445566");
		click(change, "btnConfirm");
		awaitToast("密码修改成功");
		assertEquals("445566", a.fundPassword);
		assertTrue(change.isFinishing());
	}
}
