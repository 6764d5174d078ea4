/*
 * Runs on the timer's thread and assigns a whole new list instead of changing the old one, so
 * readers of noticeTexts see either the previous list or the new one. Categories come from the
 * app's price data and are matched to their PriceCategory by id.
 */
package com.evnetra.htjy.android.activity.price;

import com.evnetra.htjy.android.PriceCategory;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CommodityInfoEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Rebuilds the notice texts from the latest prices of every quote category: one text per
 * commodity, its name and price ("--" until its first price arrives).
 */
class PriceUpdateTimerTask extends TimerTask {
    final PriceActivity activity;

    PriceUpdateTimerTask(PriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> texts = new ArrayList<String>();
        for (CategoryEntity category : activity.app.getPriceData().getContent().getCategorySet().getEntities()) {
            PriceCategory priceCategory = activity.app.findCategory(category.getId());
            for (CommodityInfoEntity commodity : priceCategory.getItems()) {
                String text = "--";
                if (priceCategory.getPrices() != null) {
                    for (PriceEntity price : priceCategory.getPrices()) {
                        // Commodities and prices are matched by number. A later matching price
                        // overwrites an earlier one, so the last match wins.
                        if (price.getNumber() == commodity.getNumber()) {
                            // Formats the open price, together with the commodity number and the
                            // category id.
                            text = PriceFormatter.formatPrice(activity.context, price.getOpenPrice(),
                                    price.getNumber(), category.getId());
                        }
                    }
                }
                texts.add(commodity.getName() + "  " + text);
            }
        }
        activity.noticeTexts = texts;
    }
}
