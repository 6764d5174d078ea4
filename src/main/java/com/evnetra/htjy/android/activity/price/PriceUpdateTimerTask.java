package com.evnetra.htjy.android.activity.price;

import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.PriceEntity;
import com.evnetra.htjy.android.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Rebuilds the notice texts from the latest prices of every quote category: one text per
 * commodity, its name and price.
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
            List<PriceEntity> prices = activity.app.findCategory(category.getId()).getPrices();
            if (prices != null) {
                for (PriceEntity price : prices) {
                    texts.add(price.getName() + "  " + PriceFormatter.formatPrice(activity.context,
                            price.getOpenPrice(), price.getNumber(), category.getId()));
                }
            }
        }
        activity.noticeTexts = texts;
    }
}
