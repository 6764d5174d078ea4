/*
 * Runs the bank screens under the "htny" build flavor through FlavorTestRunner, reusing BankTest's
 * helpers and its static servers field, which this class starts and stops itself. Each test takes
 * a stub trade account, opens the bank screen for it and walks through the operation screens. It
 * then checks the stub TradeState: bank balances, the account's in/out total and the recorded bank
 * operations. The @After hook stops the trade services between tests.
 */
package com.evnetra.htjy.android.activity.trade;

import static com.evnetra.htjy.android.activity.trade.BankTest.account;
import static com.evnetra.htjy.android.activity.trade.BankTest.awaitAlert;
import static com.evnetra.htjy.android.activity.trade.BankTest.awaitToast;
import static com.evnetra.htjy.android.activity.trade.BankTest.click;
import static com.evnetra.htjy.android.activity.trade.BankTest.next;
import static com.evnetra.htjy.android.activity.trade.BankTest.openBank;
import static com.evnetra.htjy.android.activity.trade.BankTest.submit;
import static com.evnetra.htjy.android.activity.trade.BankTest.text;
import static com.evnetra.htjy.android.activity.trade.BankTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evnetra.htjy.android.FlavorTestRunner;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.TradeSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServers;
import stubserver.TradeState;

/** The Htny build's bank business: the 华夏银行 cross-bank transfer and the unsupported third-party deposit. */
@RunWith(FlavorTestRunner.class)
@FlavorTestRunner.Flavor("htny")
public class BankHtnyTest {

	@BeforeClass
	public static void startServers() throws Exception {
		BankTest.servers = StubServers.start();
	}

	@After
	public void stopServices() {
		TradeSession.stopServices();
	}

	@AfterClass
	public static void stopServers() {
		BankTest.servers.stop();
	}

	@Test
	public void crossBankTransferFromHuaxia() {
		// The first bank of this account starts at 500000, which the final balance check relies
		// on.
		TradeState.Account a = account("88000201");
		Bank bank = openBank(a);
		click(bank, "bt_bankoperate");
		BankOperate op = next(bank, BankOperate.class);
		CheckBox check = (CheckBox) op.findViewById(ResourceLookup.getViewId("isjumpbank"));
		assertEquals(View.VISIBLE, check.getVisibility());
		// Checking the cross-bank box starts the transfer screen, which is then built from that
		// intent.
		check.setChecked(true);
		BankOperateTransfer transfer = next(op, BankOperateTransfer.class);
		EditText number = (EditText) transfer.findViewById(ResourceLookup.getViewId("bank_operate_transfer_account"));
		// Appending one digit at a time lets the field group the 16 digits in fours as they are
		// typed.
		for (char c : "6216600012345678".toCharArray()) {
			number.append(String.valueOf(c));
		}
		assertEquals("6216 6000 1234 5678", number.getText().toString());
		type(transfer, "bank_operate_transfer_money", "1234.5");
		type(transfer, "bank_operate_transfer_name", "张三");
		type(transfer, "bank_operate_transfer_bank", "中国银行");
		// 111111 is refused with a toast and the same screen is submitted again with 654321, which
		// succeeds.
		type(transfer, "bank_operate_transfer_password", "111111");
		click(transfer, "bank_operate_transfer_sub");
		assertEquals("资金密码错误", awaitToast("资金密码错误"));
		type(transfer, "bank_operate_transfer_password", "654321");
		click(transfer, "bank_operate_transfer_sub");
		assertEquals("转账成功", awaitAlert());
		// The transfer takes money out of the bank only: its balance falls by 1234.5 and the
		// account's inOut stays 0.
		assertEquals(500000 - 1234.5, a.banks.get(0).balance, 0.001);
		assertEquals(0, a.inOut, 0.001);
	}

	@Test
	public void thirdPartyDepositIsNotSent() {
		TradeState.Account a = account("88000202");
		// Adds a third bank at index 2 holding 10000, which is what the later checks refer to.
		a.banks.add(new TradeState.Bank("900", "第三方支付", "9000" + a.userId, "111111", 10000));
		Bank bank = openBank(a);
		click(bank, "bt_bankoperate");
		BankOperate op = next(bank, BankOperate.class);
		click(op, "sp_bank");
		ListView banks = (ListView) ((PopupWindow) op.selectedText.getTag()).getContentView();
		// Picks position 2 in the popup's list, the bank just added.
		banks.performItemClick(null, 2, 2);
		assertEquals("第三方支付", text(op, "sp_bank"));
		// For this bank the cross-bank box is hidden.
		assertEquals(View.GONE, op.findViewById(ResourceLookup.getViewId("isjumpbank")).getVisibility());
		// Submitting returns the refusal message; no bank record is written and the balance stays
		// at 10000.
		assertEquals("本版本暂不支持第三方支付入金功能", submit(op, true, "100", "654321"));
		assertTrue(a.bankRecords.isEmpty());
		assertEquals(10000, a.banks.get(2).balance, 0.001);
	}
}
