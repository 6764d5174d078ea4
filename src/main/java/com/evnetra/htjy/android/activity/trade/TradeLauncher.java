package com.evnetra.htjy.android.activity.trade;

import android.content.Context;
import android.content.Intent;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.service.TradeIntentService;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only. The class holds no state.
 */
public class TradeLauncher
{
    
    /**
     * Builds the trade URL from the first category with status 1 that has an item whose status is
     * not 0, and that first item; null when there is none. Categories with any other status are
     * skipped, items and all.
     */
    public static String buildTradeUrl(MyApplication tipApp)
    {
        List<Category> categories1 = tipApp.getPriceData().getContent().getCategories();
        List<Category> categories = new ArrayList<Category>();
        List<List<CategoryItem>> categoryItems = new ArrayList<List<CategoryItem>>();

        for(Category category : categories1)
        {
            if (category.getStatus() == 1)
            {
                categories.add(category);
                
                List<CategoryItem> items = category.getItems();
                List<CategoryItem> realItems = new ArrayList<CategoryItem>();
                for(CategoryItem item : items)
                {
                    if (item.getStatus() != 0)
                    {
                        realItems.add(item);
                    }
                }
                // categoryItems stays index-aligned with categories: entry i holds the active
                // items of categories.get(i). An entry may be empty.
                categoryItems.add(realItems);
            }
        }

        //第一个有效的分类
        int first = 0;
        while (first < categories.size() && categoryItems.get(first).isEmpty()) {
            first++;
        }
        // No active item in any active category: there is no trade URL.
        if (first == categories.size()) {
            return null;
        }
        Category category = categories.get(first);
        int catId = category.getId();

        //第一个有效的子分类
        CategoryItem categoryItem = categoryItems.get(first).get(0);
        int subId = categoryItem.getIndex();
        
        return tipApp.getUrlFor(String.valueOf(catId), String.valueOf(subId));
    }
    
    /**
     * Starts TradeIntentService with requestType 3 and the URL under "openurl". startService
     * returns at once and the work runs in the service.
     */
    public static void startTradeService(String openurl, Context context)
    {
        Intent tradeIntent = new Intent(context, TradeIntentService.class);
        tradeIntent.putExtra("requestType", 3);
        tradeIntent.putExtra("openurl", openurl);
        context.startService(tradeIntent);
    }
}
