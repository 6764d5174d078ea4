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

/**
 * Loads market items per category, then flattens every group's items into one deals list for that
 * category.
 */
class MarketSyncTask extends AsyncTask {
    final BaseStartupActivity owner;

    MarketSyncTask(BaseStartupActivity baseStartupActivity) {
        super();
        owner = baseStartupActivity;
    }

    protected Boolean syncMarketInfo(Void avoid[]) {
        Iterator iterator = owner.app.getPriceData().getContent().getCategorySet().getEntities().iterator();
        do {
            if (!iterator.hasNext()) {
                return Boolean.valueOf(true);
            }
            CategoryEntity categoryentity = (CategoryEntity) iterator.next();
            byte abyte0[] = owner.requestHelper.getMarketInfoBase2(categoryentity.getId());
            // Unlike the other sync steps, a null response only skips this category. Its market
            // items and deals are left as they were, and the loop goes on.
            if (abyte0 == null) {
                continue;
            }
            ByteBuffer bytebuffer = ByteBuffer.wrap(abyte0);
            HoldPosition responseheader = owner.responseParser.parseHeader(bytebuffer);
            // A server error still fails the whole step, leaving later categories unsynced.
            if (responseheader.getErrorCode() != 0) {
                PriceLog.error((new StringBuilder())
                        .append("获取市场信息出现错误：")
                        .append(responseheader.getErrorCode()).append(",")
                        .append(responseheader.getMessage()).toString());
                return Boolean.valueOf(false);
            }

            // Parsed from the same buffer after the header, so the header must be read first.
            List<CategoryGroup> list = owner.requestHelper.parseCategories(bytebuffer,
                    categoryentity.getId());
            owner.app.findCategory(categoryentity.getId()).setMarketItems(list);
            ArrayList arraylist = new ArrayList();
            Iterator iterator1 = list.iterator();
            do {
                if (!iterator1.hasNext()) {
                    break;
                }
                CategoryGroup marketitem = (CategoryGroup) iterator1.next();
                for (Iterator iterator2 = marketitem.getMarketItems().iterator(); iterator2
                        .hasNext(); ) {
                    MarketItem categorygroup = (MarketItem) iterator2
                            .next();
                    // Groups with null items add nothing instead of throwing.
                    arraylist.addAll(categorygroup.getCommodities() != null ? categorygroup
                            .getCommodities() : new ArrayList());
                }

            } while (true);
            // Deals keep the order of items, then groups, then group items. Duplicates across
            // groups are kept.
            owner.app.findCategory(categoryentity.getId()).setItems(arraylist);
            System.out.println((new StringBuilder()).append(
                    "--------------------size = ").append(
                    owner.app.findCategory(categoryentity.getId()).getItems().size())
                    .toString());
        } while (true);
    }

    protected Object doInBackground(Object aobj[]) {
        return syncMarketInfo((Void[]) aobj);
    }

    protected void handleResult(Boolean boolean1) {
        super.onPostExecute(boolean1);
        if (boolean1.booleanValue()) {
            owner.runNextTask();
        } else {
            owner.showAlertDialog(owner.errorMessage);
        }
    }

    protected void onPostExecute(Object obj) {
        handleResult((Boolean) obj);
    }

    protected void onPreExecute() {
        super.onPreExecute();

        owner.animateLoading();
    }

}
