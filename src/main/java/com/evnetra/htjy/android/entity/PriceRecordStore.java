/*
 * Groups the visible trade accounts from the database into lists that share a platform number and
 * environment number. The groups are sorted by platform number. The same grouping answers two
 * lookups: the account name for one platform and environment, and every account for them. It also
 * writes a last-used record to the "user" preferences under the key "number_envNumber".
 */
package com.evnetra.htjy.android.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.db.AccountDao;

import java.util.ArrayList;
import java.util.List;

public class PriceRecordStore {
	SharedPreferences preferences;
	private MyApplication app;
	private AccountDao database;
	private Context context;

	/**
	 * Opens the private "user" preferences and an account DAO once per store. Each instance
	 * therefore holds its own DAO.
	 */
	public PriceRecordStore(Context context) {
		preferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		this.context = context;
		app = (MyApplication) context.getApplicationContext();
		database = new AccountDao(context);
	}

	/** Keeps the account last saved for the platform number and environment in the "user" preferences. */
	public void saveRecord(int number, int envNumber, String content) {
		preferences.edit().putString(number + "_" + envNumber, content).commit();
	}

	/**
	 * Returns the grouped view of what getVisibleTradeAccounts gives at call time.
	 */
	public ArrayList<ArrayList<TradeAccount>> loadGroups() {
		List<TradeAccount> traces = database.getVisibleTradeAccounts();
		return groupRecords(traces);
	}

	/**
	 * The input list is consumed: accounts are removed as they are grouped, so it is empty on
	 * return. A null list yields no groups.
	 */
	private ArrayList<ArrayList<TradeAccount>> groupRecords(
			List<TradeAccount> traces) {
		/** 分组数据 **/
		ArrayList<ArrayList<TradeAccount>> groups = new ArrayList<ArrayList<TradeAccount>>();
		if (traces != null) {
			// Each pass takes the first account as a group seed and collects every later account
			// with the same platform and environment numbers. It then drops the seed. This repeats
			// until the list is empty, so group order follows first appearance.
			while (traces.size() != 0) {
				// 新增分组
				ArrayList<TradeAccount> group = new ArrayList<TradeAccount>();
				group.add(traces.get(0));
				// 匹配
				int number = traces.get(0).getPlatformNumber();
				int envNumber = traces.get(0).getEnvirNumber();
				for (int i = 1; i < traces.size(); i++) {
					if (traces.get(i).getPlatformNumber() == number
							&& traces.get(i).getEnvirNumber() == envNumber) {
						group.add(traces.get(i));
						// 移除
						traces.remove(i);
						// Stepping i back after a removal keeps the account that slid into slot i
						// from being skipped.
						i--;
					}
				}
				// 移除
				traces.remove(0);

				// 把符合条件的组加入
				groups.add(group);
			}
		}

		// 排序
		for (int i = 0; i < groups.size() - 1; i++) {
			// Compares group i's first account against every later group and swaps whenever a
			// later group has a smaller platform number. Example: platforms [3, 1, 2] become [1,
			// 3, 2] and then [1, 2, 3]. Groups with equal platform numbers keep no guaranteed
			// order.
			int number = groups.get(i).get(0).getPlatformNumber();
			for (int j = i + 1; j < groups.size(); j++) {
				if (number > groups.get(j).get(0).getPlatformNumber()) {
					ArrayList<TradeAccount> temp = groups.get(i);
					groups.set(i, groups.get(j));
					groups.set(j, temp);
					// The comparison value is refreshed after a swap, so later groups are compared
					// against the new smallest platform number.
					number = groups.get(i).get(0).getPlatformNumber();
				}
			}
		}
		return groups;
	}

	/**
	 * Builds a fresh store and reloads the groups, then finds the group matching envNumber and
	 * number. Its last account whose auto-login flag is "1" wins. If none is set, the group's
	 * first account is used. With no match the result is the empty string.
	 */
	public String getPriceText(int envNumber, int number) {
		PriceRecordStore store = new PriceRecordStore(context);
		ArrayList<ArrayList<TradeAccount>> groups = store.loadGroups();
		String name = "";
		for (int i = 0; i < groups.size(); i++) {
			TradeAccount trace = groups.get(i).get(0);

			// 匹配
			if (trace.getEnvirNumber() == envNumber
					&& trace.getPlatformNumber() == number) {
				for (int j = 0; j < groups.get(i).size(); j++) {
					TradeAccount aTrace = groups.get(i).get(j);

					if (aTrace.getAutoLogin().equals("1")) {
						name = aTrace.getUserId();
					}

				}

				if (name.equals("")) {
					name = trace.getUserId();
				}

			}
		}

		return name;
	}

	/**
	 * Returns every account in the group matching envNumber and number, in group order, or an
	 * empty list when no group matches.
	 */
	public ArrayList<TradeAccount> getRecords(int envNumber, int number) {
		// 分组
		ArrayList<ArrayList<TradeAccount>> groups = groupRecords(database
				.getVisibleTradeAccounts());
		ArrayList<TradeAccount> records = new ArrayList<TradeAccount>();
		for (int i = 0; i < groups.size(); i++) {
			TradeAccount trace = groups.get(i).get(0);
			// 匹配
			if (trace.getEnvirNumber() == envNumber
					&& trace.getPlatformNumber() == number) {
				for (int j = 0; j < groups.get(i).size(); j++) {
					records.add(groups.get(i).get(j));

				}

			}
		}

		return records;
	}

}
