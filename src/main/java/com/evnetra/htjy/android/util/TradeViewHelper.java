/*
 * Attaches drop-down popups to text fields and fills quote and position text views from data held
 * by the application. updatePriceViews writes the raw new, buy, sell, max and min strings for code
 * c from the price map. When a PriceEntity exists, it hands them to applyPriceColors, which
 * reformats them to the commodity's decimals and colours each against the entity's upper limit.
 * updatePositionViews fills the account summary, long and short quantities from the position
 * groups, and long and short profit coloured by sign. A value that fails to parse keeps its
 * earlier text or shows "--".
 */
package com.evnetra.htjy.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.entity.PriceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeViewHelper {
	/**
	 * The popup is kept as the input's tag, so any later setTag on the same view replaces it.
	 */
	public static void bindDropDown(TextView input, List<String> strList, AdapterView.OnItemClickListener listener){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(input.getContext(), ResourceLookup.getLayoutId("drop_down_textview"), strList);
		PopupWindow pw = createDropDownWindow(input.getContext(), input, adapter, listener);
		
		input.setTag(pw);
		input.setOnClickListener(new PopupClickListener(input));
        input.getViewTreeObserver().addOnGlobalLayoutListener(new PopupWidthListener(input));
	}

	public static PopupWindow createDropDownWindow(Context context, View input, ArrayAdapter<String> adapter, AdapterView.OnItemClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResourceLookup.getLayoutId("trade_build_listview"), null);
		// The inflated layout's root must itself be a ListView, since it is cast directly.
		ListView listView = (ListView) view;
		if (listener != null)
			listView.setOnItemClickListener(listener);
		listView.setAdapter(adapter);
		PopupWindow pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pw.setOnDismissListener(new PopupDismissListener());

		// Semi-transparent black in ARGB; with focusable and outside-touchable set, a touch
		// outside the window dismisses it.
		pw.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		
		return pw;
	}

	public static void updatePriceViews(MyApplication application, Resources resources, TextView tvLastPrice,
			TextView tvBuyPrice, TextView tvSellPrice,
			TextView tvLowPrice, TextView tvHighPrice,
			TextView tvLowerLmt,
			TextView tvChangePercent,
			TextView tvUpperLmt,
			TextView tvChange,
			TextView tvChangePercent2, String c) {

		// The price map must hold an entry for c, since every lookup uses it directly. Its values
		// are shown as received and are reformatted later only when an entity is found.
		String price = (String) ((HashMap) application.getPriceMap().get(c))
				.get("new");
		String buyPrice = (String) ((HashMap) application
				.getPriceMap().get(c)).get("buy");
		String sellPrice = (String) ((HashMap) application.getPriceMap()
				.get(c)).get("sell");

		tvLastPrice.setText(price);
		tvBuyPrice.setText(buyPrice);
		tvSellPrice.setText(sellPrice);
		String highPrice = (String) ((HashMap) application.getPriceMap()
				.get(c)).get("max");
		String lowPrice = (String) ((HashMap) application.getPriceMap().get(c))
				.get("min");
		tvLowPrice.setText(String.valueOf(lowPrice));
		tvHighPrice.setText(String.valueOf(highPrice));

		// The entity is looked up by the application's platform and environment numbers together
		// with c. Without one, the limit, change and percent fields show "--".
		PriceEntity entity = application.findPriceEntity(application.getPlatformNumber(), application.getEnvirNumber(), c);
		if (entity != null) {//有对应的数据
			applyPriceColors(application, resources, tvLastPrice, tvBuyPrice, tvSellPrice, tvLowPrice, tvHighPrice, tvLowerLmt, tvChangePercent, tvUpperLmt, tvChange, tvChangePercent2, highPrice, lowPrice, buyPrice, sellPrice, price,entity, c);
		} else {
			tvChange.setText("--");
			tvChangePercent2.setText("--");
			tvLowerLmt.setText("--");
			tvUpperLmt.setText("--");
			tvChangePercent.setText("--");
		}
	}

	public static void updatePositionViews(MyApplication application, Resources resources, Context context,
			TextView tvFeng, TextView tvYongJin, TextView tvProfitLong,
			TextView tvProfitShort, TextView tvQuantityLong,
			TextView tvQuantityShort, String categoryCod) {
		Double margin = Double.valueOf((String) ((ArrayList) application
				.getCategoryMap().get(categoryCod)).get(1));

		String[] strings = new AccountSummary().buildSummary(context);
		tvFeng.setText(strings[0]);
		tvYongJin.setText(strings[1]);

		// Quantities default to "--" and are set by every group whose first map's "商品" matches the
		// category's attribute name. The second map's "多/空" value, "多" for long or "空" for short,
		// picks the field, and the third map supplies "持仓量". If several groups match the same
		// side, the last one wins.
		tvQuantityLong.setText("--");
		tvQuantityShort.setText("--");
		for (int i = 0; i < application.getGroups().size(); i++) {
			List<Map<String, String>> childList = (List) application.getGroups()
					.get(i);
			if (application.getAttrMap().get(
					categoryCod).equals(childList.get(0).get(
					"商品"))) {
				if (childList.get(1).get("多/空").equals("多")) {
					tvQuantityLong.setText(childList.get(2).get("持仓量"));
				} else if (childList.get(1).get("多/空").equals("空")) {
					tvQuantityShort.setText(childList.get(2).get("持仓量"));
				}
			}
		}

		// Both profits start as "--" in white, so a category with no profit entry shows neither an
		// old value nor an old colour.
		tvProfitLong.setText("--");
		tvProfitShort.setText("--");
		tvProfitLong.setTextColor(context.getResources().getColor(
				ResourceLookup.getColorId("white")));
		tvProfitShort.setTextColor(context.getResources().getColor(
				ResourceLookup.getColorId("white")));
		ArrayList<ArrayList<String>> rows = application.getGridRows();

			if (rows != null) {
				// Each pass builds a new calculator and reads keys made of the attribute name plus
				// "多" or "空", and the text left after the loop comes from the last pass. With null
				// rows the loop and the colour checks below are both skipped.
				for (int i = 0; i < rows.size(); i++) {
					PositionProfitCalculator calculator = new PositionProfitCalculator(context);
					HashMap<String, String> resultMap = calculator.computeProfits();

					if (resultMap.get(application.getAttrMap().get(categoryCod)
							+ "多" ) != null)
						tvProfitLong.setText(resultMap.get(application
								.getAttrMap().get(categoryCod)
								+ "多"));
					else
						tvProfitLong.setText("--");
					if (resultMap.get(application.getAttrMap().get(categoryCod)
							+ "空" ) != null)
						tvProfitShort.setText(resultMap.get(application
								.getAttrMap().get(categoryCod)
								+ "空"));
					else
						tvProfitShort.setText("--");

				}

				// A negative profit turns yingkui_green and a positive one yingkui_red. Zero keeps
				// white, and "--" throws NumberFormatException, which also leaves white.
				try {
					if (Double.valueOf(tvProfitLong.getText().toString()) < 0) {
						tvProfitLong.setTextColor(context.getResources()
								.getColor(
										ResourceLookup
												.getColorId("yingkui_green")));
					} else if (Double.valueOf(tvProfitLong.getText()
							.toString()) > 0) {
						tvProfitLong.setTextColor(context.getResources()
								.getColor(
										ResourceLookup
												.getColorId("yingkui_red")));
					}
				} catch (
				NumberFormatException e)

				{
				}

				try {
					if (Double.valueOf(tvProfitShort.getText().toString()) < 0) {
						tvProfitShort.setTextColor(context.getResources()
								.getColor(
										ResourceLookup
												.getColorId("yingkui_green")));
					} else if (Double.valueOf(tvProfitShort.getText()
							.toString()) > 0) {
						tvProfitShort.setTextColor(context.getResources()
								.getColor(
										ResourceLookup.getColorId("yingkui_red")));
					}
				} catch (
				NumberFormatException e)

				{
				}
			}
	}

	/**
	 * The entity's upper limit serves as the reference price for every comparison: at or above it
	 * is red, below it is green. The entity's number and platform number pick the commodity whose
	 * decimal digits apply to each formatted value.
	 */
	private static void applyPriceColors(MyApplication application, Resources res,
			TextView tvLastPrice, TextView tvBuyPrice, TextView tvSellPrice,
			TextView tvLowPrice, TextView tvHighPrice, TextView tvLowerLmt,
			TextView tvChangePercent, TextView tvUpperLmt, TextView tvChange,
			TextView tvChangePercent2, String highPrice, String lowPrice,
			String buyPrice, String sellPrice, String price, PriceEntity entity, String c) {
		
		tvLowerLmt.setText(PriceFormatter.formatPrice(application, entity.getLowerLimit(), entity.getNumber(), entity.getPlatformNumber()));// 跌停价格
		tvUpperLmt.setText(PriceFormatter.formatPrice(application, entity.getUpperLimit(), entity.getNumber(), entity.getPlatformNumber()));// 涨停价格

		try {
			// The range is high minus low as a share of the upper limit: high 105, low 95 and
			// limit 110 give 10 / 110 × 100 ≈ 9.09, shown as "+9.09%". With a zero limit the
			// quotient is infinite or NaN, BigDecimal rejects it with NumberFormatException, and
			// the field shows "--".
			double fudu = Double.valueOf(highPrice)
					- Double.valueOf(lowPrice);
			double percentage = fudu / entity.getUpperLimit() * 100;// 幅度百分比
			tvChangePercent.setText(PriceFormatter.formatSignedPercent(percentage));
			if (fudu >= 0.0) {
				tvChangePercent.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_red_big")));
			} else {
				tvChangePercent.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_big")));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			tvChangePercent.setText("--");
		}

		double standardPrice = entity.getUpperLimit(); // 作为标准价格，计算涨跌
		// A zero reference skips the change fields, so changePrice / standardPrice is never
		// computed.
		if (standardPrice == 0) 
		{
			tvChange.setText("--");
			tvChangePercent2.setText("--");
		} else {
			String strPrice = (String) ((HashMap) application.getPriceMap().get(c)).get("new");
			try {
				// The change is the latest price minus the upper limit: a latest price of 108 with
				// a limit of 110 gives −2, and −2 / 110 × 100 ≈ −1.82 shows as "-1.82%".
				double changePrice = Double.valueOf(strPrice) - standardPrice;// 涨跌
				tvChange.setText(PriceFormatter.formatPrice(application, changePrice, entity.getNumber(), entity.getPlatformNumber()));
				tvChangePercent2.setText(PriceFormatter.formatSignedPercent(changePrice / standardPrice * 100));
			} catch (NumberFormatException e) 
			{
				tvChange.setText("--");
				tvChangePercent2.setText("--");

			}
		}

		// 根据最新价格的进行比较
		try
		{
			// The latest price sets the colour of the last price and both change fields together:
			// red above the reference, green below, white when equal. An unparsable latest price
			// leaves their colours unchanged.
			if (Double.valueOf(price) > standardPrice) {
				tvLastPrice.setTextColor(application.getResources().getColor(
						ResourceLookup.getColorId("price_text_red_big")));
				tvChange.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_red_small")));
				tvChangePercent2.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_red_small")));
			} else if (Double.valueOf(price) < standardPrice) {
				tvLastPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_big")));
				tvChange.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_small")));
				tvChangePercent2.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_small")));
			} else if (Double.valueOf(price) == standardPrice) {
				tvLastPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("white")));
				tvChange.setTextColor(res.getColor(ResourceLookup
						.getColorId("white")));
				tvChangePercent2.setTextColor(res.getColor(ResourceLookup
						.getColorId("white")));
			}
		} 
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}

		try {	
			// High, low, buy and sell are each reformatted and coloured in their own try block, so
			// one unparsable value keeps its raw text and colour without affecting the others.
			tvHighPrice.setText(PriceFormatter.formatPrice(application, Double.valueOf(highPrice), entity.getNumber(), entity.getPlatformNumber()));
			if (Double.valueOf(highPrice) >= standardPrice) {
				tvHighPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_red_big")));
			} else {
				tvHighPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_big")));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();

		}

		try {
			tvLowPrice.setText(PriceFormatter.formatPrice(application, Double.valueOf(lowPrice), entity.getNumber(), entity.getPlatformNumber()));
			if (Double.valueOf(lowPrice) >= standardPrice) {
				tvLowPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_red_big")));
			} else {
				tvLowPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_big")));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();

		}

		try {
			tvBuyPrice.setText(PriceFormatter.formatPrice(application, Double.valueOf(buyPrice), entity.getNumber(), entity.getPlatformNumber()));
			if (Double.valueOf(buyPrice) >= standardPrice) {
				tvBuyPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_red_big")));
			} else {
				tvBuyPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_big")));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();

		}

		try {
			tvSellPrice.setText(PriceFormatter.formatPrice(application, Double.valueOf(sellPrice), entity.getNumber(), entity.getPlatformNumber()));
			if (Double.valueOf(sellPrice) >= standardPrice) {
				tvSellPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_red_big")));
			} else {
				tvSellPrice.setTextColor(res.getColor(ResourceLookup
						.getColorId("price_text_green_big")));
			}
		} catch (NumberFormatException e) {
		
			e.printStackTrace();
		}
	}
}
