/*
 * Saves an auto-login trade account under type "3" and environment "1", adds its password, reads
 * both back, then deletes it and expects the same lookup to give null.
 */
package com.evnetra.htjy.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evnetra.htjy.android.entity.TradeAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

	@Test
	public void savesTheTradeAccountWithItsPasswordAndDeletesIt() {
		AccountDao dao = new AccountDao(RuntimeEnvironment.getApplication());
		dao.saveAutoLogin("3", "1", "880001");
		dao.updateTradePassword("3", "1", "880001", "secret1");

		TradeAccount account = dao.getAutoLoginAccount("3", "1");
		assertEquals("880001", account.getUserId());
		assertEquals("secret1", account.getPassword());

		// Delete takes the account id first, whereas the save and lookup calls put it last.
		dao.deleteTradeAccount("880001", "3", "1");
		assertNull(dao.getAutoLoginAccount("3", "1"));
	}
}
