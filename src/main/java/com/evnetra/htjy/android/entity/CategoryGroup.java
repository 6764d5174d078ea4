package com.evnetra.htjy.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Market group of a quote category: the market number and its trade environments.
 */
public class CategoryGroup {

    int marketNumber;
    List<MarketItem> marketItems = new ArrayList<MarketItem>();

    public int getMarketNumber() {
        return marketNumber;
    }

    public void setMarketNumber(int marketNumber) {
        this.marketNumber = marketNumber;
    }

    public List<MarketItem> getMarketItems() {
        return marketItems;
    }

    public void addMarket(MarketItem market) {
        marketItems.add(market);
    }
}
