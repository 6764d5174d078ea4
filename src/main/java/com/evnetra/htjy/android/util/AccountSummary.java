/*
 * Builds four display strings from account state held on MyApplication: equity, equity minus the
 * subtitle and unit values, the summed floating profit of all position rows, and equity as a
 * percentage of entry 8 of the getOrderIds list. Each position row is matched against the favorite
 * list to find its multiplier and quote, and PositionProfitCalculator does the per-row arithmetic.
 * If the page count is 0, 1 or 3, or any row's profit cannot be computed, all four entries are
 * "--".
 */
package com.evnetra.htjy.android.util;

import android.content.Context;

import com.evnetra.htjy.android.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountSummary {

    public String[] buildSummary(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        ArrayList<String> profitAndLoss = application.getOrderIds();

        String[] summary = new String[4];
        ArrayList<ArrayList<String>> positions = application.getMatrix();
        // Page counts 0, 1 and 3 skip all the arithmetic and yield "--" in every field.
        if (application.getPageCount() != 0
                && application.getPageCount() != 3
                && application.getPageCount() != 1) {
            String profitTotal = "0.00";
            if (positions != null) {
                for (int index = 0; index < positions.size(); index++) {
                    ArrayList<String> position = positions.get(index);
                    HashMap<String, String> htjy_quote = new HashMap<String, String>();
                    String contractCode = "";
                    // There is no break, so the last favorite equal to column 1 supplies the
                    // multiplier and quote. With no match, the multiplier stays "" and the quote
                    // map stays empty, which makes the calculation below throw.
                    for (int i = 0; i < application.getFavoriteList().size(); i++) {
                        if (position.get(1).equals(
                                application.getFavoriteList().get(i))) {
                            contractCode = application.getCategoryMap()
                                    .get(application.getHistoryList().get(i))
                                    .get(1);
                            htjy_quote = application.getPriceMap().get(
                                    application.getHistoryList().get(i));
                        }
                    }
                    String dealPrice = null;
                    String direction = null;

                    // "多" maps to +1 with the sell quote, and "空" maps to -1 with the buy quote;
                    // any other value leaves both null.
                    if (position.get(2).equals("多")) {
                        direction = "1";
                        dealPrice = htjy_quote == null ? null : htjy_quote.get("sell");
                    } else if (position.get(2).equals("空")) {
                        direction = "-1";
                        dealPrice = htjy_quote == null ? null : htjy_quote.get("buy");
                    }
                    String profit;
                    try {
                        PositionProfitCalculator calculator = new PositionProfitCalculator(
                                context);
                        // Column 4 is the opening price, column 3 the quantity and contractCode
                        // the multiplier: quote 105, open 100, quantity 2, multiplier 10 and
                        // direction 1 give 100.
                        profit = calculator.calculateProfit(dealPrice,
                                position.get(4), position.get(3), contractCode,
                                direction);
                        profit = CommonUtils.formatMoney(profit);
                    } catch (NumberFormatException | NullPointerException e) {
                        summary[0] = "--";
                        summary[1] = "--";
                        summary[2] = "--";
                        summary[3] = "--";
                        return summary;
                    }
                    profitTotal = String.valueOf(Double.valueOf(profit)
                            + Double.valueOf(profitTotal));
                }
            }
            String riskRatio = "0.00";
            // Equity is entries 12, 3, 5 and 7 of getOrderIds plus the floating total, so that
            // list needs at least 13 numeric entries.
            String accountEquity = String.valueOf(Double.valueOf(profitAndLoss.get(12))+Double.valueOf(profitAndLoss.get(3))
                    + Double.valueOf(profitAndLoss.get(5))+Double.valueOf(profitAndLoss.get(7)) + Double.valueOf(profitTotal));
            Double distance = Double.valueOf(accountEquity)
                    - Double.valueOf(application.getSubtitle())
                    - Double.valueOf(application.getUnit());
            // A zero in entry 8 keeps the ratio at "0.00"; equity 5000 over 2000 gives 2.5, shown
            // as 250 plus "%".
            if (Double.valueOf(profitAndLoss.get(8)) != 0) {
                riskRatio = String.valueOf(Double.valueOf(accountEquity)
                        / Double.valueOf(profitAndLoss.get(8)));
            }
            summary[0] = CommonUtils.formatMoney(accountEquity);
            summary[1] = CommonUtils.formatMoney(String.valueOf(distance));
            summary[2] = CommonUtils.formatMoney(profitTotal);
            summary[3] = CommonUtils.formatMoney(
                    String.valueOf(Double.valueOf(riskRatio) * 100)) + "%";

        } else {
            summary[0] = "--";
            summary[1] = "--";
            summary[2] = "--";
            summary[3] = "--";
        }
        return summary;
    }

}
