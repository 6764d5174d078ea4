/*
 * Keeps the user's selected commodities as one comma-joined string of number:zuId keys in the
 * price settings. Each call rereads the stored string, changes a fresh list and writes the whole
 * string back, so no copy is cached in memory. updateCommodities walks the quote categories and
 * adds the commodities of the current platform and environment whose codes match.
 */
package com.evnetra.htjy.android.g;

import android.content.Context;
import android.text.TextUtils;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch list: selected commodities kept in order as "number:zuId" keys in the price settings,
 * so the selection survives a restart.
 */
public class PriceLogger {
	private static final String KEY = "key_price_selected_commodity_numbers_and_zuid";
	private Context context;
	private PrefsHelper prefs;

	public PriceLogger(Context context) {
		this.context = context;
		prefs = new PrefsHelper(context, "Htjy_Price_Setting_SharedPreferences");
	}

	/**
	 * Wraps the split result in an ArrayList because Arrays.asList is fixed-size and callers add
	 * and remove keys. An empty string gives an empty list rather than one blank key.
	 */
	public List<String> getSelectedPrices(Context ctx) {
		String keys = prefs.getString(ctx, KEY, "");
		return TextUtils.isEmpty(keys) ? new ArrayList<String>()
				: new ArrayList<String>(Arrays.asList(keys.split(",")));
	}

	public boolean containsPrice(Context ctx, int number, int zuId) {
		// A key joins number and zuId with a colon: number 12 in group 3 becomes "12:3".
		return getSelectedPrices(ctx).contains(number + ":" + zuId);
	}

	public void addPrice(int number, int zuId) {
		List<String> keys = getSelectedPrices(context);
		// Skips a key that is already present, so each key is stored once and the order stays that
		// of first selection.
		if (!keys.contains(number + ":" + zuId)) {
			keys.add(number + ":" + zuId);
			prefs.putString(context, KEY, TextUtils.join(",", keys));
		}
	}

	public void removePrice(int number, int zuId) {
		List<String> keys = getSelectedPrices(context);
		// Removes the first matching key, and writes the string back even when nothing matched.
		keys.remove(number + ":" + zuId);
		prefs.putString(context, KEY, TextUtils.join(",", keys));
	}

	/**
	 * Puts the commodities traded on the current platform and environment (trade codes, matched
	 * without case) on the watch list.
	 */
	public void updateCommodities(List<String> codes) {
		MyApplication app = (MyApplication) context.getApplicationContext();
		// getCategorySet returns null when there is no type-1 item, so this needs price data that
		// has one.
		for (CategoryEntity category : app.getPriceData().getContent().getCategorySet().getEntities()) {
			// The zuId passed to addPrice is the category id, so one commodity may be stored once
			// for each category that lists it.
			for (CommodityInfoEntity info : app.findCategory(category.getId()).getItems()) {
				for (String code : codes) {
					if (info.getMarketNumber() == app.getPlatformNumber() && info.getEnv() == app.getEnvirNumber()
							&& info.getCode().equalsIgnoreCase(code)) {
						// A commodity that matches several codes is still added once, because
						// addPrice ignores duplicates.
						addPrice(info.getNumber(), category.getId());
					}
				}
			}
		}
	}
}
