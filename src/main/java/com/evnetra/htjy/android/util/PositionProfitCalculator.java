/*
 * Computes floating profit for each position row held on MyApplication and collects the results
 * per contract and direction. computeProfits resets the collection and, for each row, calls
 * computeProfitAt. That method leaves its results in the code, long_short and profit fields, which
 * are passed straight to addResult, where rows with the same key are merged. Page counts 0, 1 and
 * 3 force every entry to "--".
 */
package com.evnetra.htjy.android.util;

import android.content.Context;

import com.evnetra.htjy.android.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class PositionProfitCalculator {
	private MyApplication application;
	private ArrayList<ArrayList<String>> matrix;
	String code = null;
	String long_short = null;
	String profit = null;
	/**
	 * Keys already seen in the current computeProfits call; map holds the text result for each
	 * key.
	 */
	ArrayList<String> indexs;
	HashMap<String, String> map;

	public PositionProfitCalculator(Context context) {
		application = (MyApplication) context.getApplicationContext();
	}

	/**
	 * 计算盈亏：(price - price2) * number * leverage * direction
	 */
	public String calculateProfit(String price, String price2, String number,
			String leverage, String direction) {
		// Double.parseDouble throws NullPointerException for null and NumberFormatException for
		// non-numeric text, and callers catch both. For example, price 95, price2 100, number 1,
		// leverage 10 and direction -1 give 50.
		return String.valueOf((Double.parseDouble(price) - Double
				.parseDouble(price2)) * Double.parseDouble(number)
				* Double.parseDouble(leverage) * Double.parseDouble(direction));
	}

	public HashMap<String, String> computeProfits() {
		indexs = new ArrayList<>();
		map = new HashMap<String, String>();

		matrix = application.getMatrix();
		new HashMap<String, String>();
		HashMap<String, HashMap<String, String>> price_map = application
				.getPriceMap();
		for (int index = 0; index < matrix.size(); index++) {
			computeProfitAt(index, price_map);
			// The key is the contract code followed by the direction text, so the long and short
			// rows of one contract are kept apart.
			addResult(code + long_short, profit);
		}
		return map;
	}

	private void computeProfitAt(int index,
			HashMap<String, HashMap<String, String>> priceMap) {
		String gearing = null;
		String direction = null;
		String price = null;
		ArrayList<String> list = matrix.get(index);
		HashMap<String, String> htjy_quote = new HashMap<String, String>();
		for (int i = 0; i < application.getFavoriteList().size(); i++) {
			if (list.get(1).equals(application.getFavoriteList().get(i))) {
				gearing = application.getCategoryMap()
						.get(application.getHistoryList().get(i)).get(1);
				htjy_quote = priceMap.get(application.getHistoryList().get(i));
			}
		}
		// A missing quote, an unmatched contract or any other direction value leaves an argument
		// null, and the row's profit then ends as "--" below.
		if (list.get(2).equals("多")) {
			direction = "1";
			price = htjy_quote == null ? null : htjy_quote.get("sell");
		} else if (list.get(2).equals("空")) {
			direction = "-1";
			price = htjy_quote == null ? null : htjy_quote.get("buy");
		}
		code = list.get(1);
		long_short = list.get(2);

		try {
			profit = calculateProfit(price, list.get(4),
					list.get(3), gearing, direction);
			profit = CommonUtils.formatMoney(profit);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			profit = "--";
		} catch (NullPointerException e) {
			e.printStackTrace();
			profit = "--";
		}
	}
	
	/**
	 * Must run after computeProfits has created indexs and map; otherwise the first line throws
	 * NullPointerException.
	 */
	public void addResult(String codeDirection, String newProfit) {
		// Repeated keys add to the stored total. Once an entry is "--" it stays "--", because
		// parsing "--" throws and the catch writes "--" again.
		if (indexs.contains(codeDirection)) {
			if (!(application.getPageCount() == 0
					|| application.getPageCount() == 1 || application
					.getPageCount() == 3)) {
				if (newProfit.equals("--")) {
					map.put(codeDirection, "--");
				} else {
					try {

						map.put(codeDirection, CommonUtils
								.formatMoney(String.valueOf(Double
										.valueOf(newProfit)
										+ Double.valueOf(map
												.get(codeDirection)))));
					} catch (Exception e1) {
						map.put(codeDirection, "--");
					}
				}
			} else
				map.put(codeDirection, "--");
		} else {
			if (application.getPageCount() == 0
					|| application.getPageCount() == 1
					|| application.getPageCount() == 3) {
				indexs.add(codeDirection);
				map.put(codeDirection, "--");
			} else {
				indexs.add(codeDirection);
				if (newProfit.equals("--")) {
					map.put(codeDirection, "--");
				} else {
					map.put(codeDirection,
							CommonUtils.formatMoney(newProfit));
				}
			}
		}

	}
}
