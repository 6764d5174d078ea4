/*
 * Background step that visits each category in the app's price data and fetches its market info.
 * It stores the parsed groups on that category, and also a flat list of every commodity found
 * under those groups. A server error code aborts the loop and the UI step shows the owner's error
 * dialog; otherwise the owner's next startup task runs. Categories handled before an abort keep
 * what was stored for them.
 */
package com.evnetra.htjy.android.startup;

import android.os.AsyncTask;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.entity.CategoryEntity;
import com.evnetra.htjy.android.entity.CategoryGroup;
import com.evnetra.htjy.android.entity.MarketItem;
import com.evnetra.htjy.android.entity.HoldPosition;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MarketSyncTask extends AsyncTask {
    final BaseStartupActivity owner;

    MarketSyncTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean syncMarketInfo(Void params[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity category = (CategoryEntity) iterator.next();
            byte reply[] = owner.requestHelper.getMarketInfoBase2(category.getId());
            // A null reply skips just this category instead of failing the step, so that category
            // is left without new market items.
            if (reply == null) {
                continue;
            }
            ByteBuffer buffer = ByteBuffer.wrap(reply);
            // The header is read first from the buffer, and parseCategories receives the same
            // buffer, so its parse continues from the position the header read left.
            HoldPosition header = owner.responseParser.parseHeader(buffer);
            if (header.getErrorCode() != 0) {
                PriceLog.error((new StringBuilder())
                        .append("获取市场信息出现错误：")
                        .append(header.getErrorCode()).append(",")
                        .append(header.getMessage()).toString());
                return Boolean.valueOf(false);
            }

            List<CategoryGroup> groups = owner.requestHelper.parseCategories(buffer,
                    category.getId());
            owner.app.findCategory(category.getId()).setMarketItems(groups);
            // Flattens groups, then items, into one commodity list, and an item with null
            // commodities adds nothing. For example, two groups whose items hold 3, null and 2
            // commodities give a list of 5.
            ArrayList deals = new ArrayList();
            Iterator groupIterator = groups.iterator();
            do {
                if (!groupIterator.hasNext()) {
                    break;
                }
                CategoryGroup group = (CategoryGroup) groupIterator.next();
                for (Iterator itemIterator = group.getMarketItems().iterator(); itemIterator
                        .hasNext(); ) {
                    MarketItem marketItem = (MarketItem) itemIterator
                            .next();
                    deals.addAll(marketItem.getCommodities() != null ? marketItem
                            .getCommodities() : new ArrayList());
                }

            } while (true);
            owner.app.findCategory(category.getId()).setItems(deals);
            System.out.println((new StringBuilder()).append(
                    "--------------------size = ").append(
                    owner.app.findCategory(category.getId()).getItems().size())
                    .toString());
        } while (true);
    }

    protected Object doInBackground(Object params[]) {
        return syncMarketInfo((Void[]) params);
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        if (success.booleanValue()) {
            owner.runNextTask();
        } else {
            owner.showAlertDialog(owner.errorMessage);
        }
    }

    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        owner.animateLoading();
    }

}
