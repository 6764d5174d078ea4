/*
 * Describes one trade environment of a market group and collects its commodities; CategoryGroup
 * holds a list of these.
 */
package com.evnetra.htjy.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade environment within a market group, with its commodities. status is not on the wire, so
 * it stays 0.
 */
public class MarketItem {

    int envNumber;
    int envType;
    int mainEnvNumber;
    int status;
    /**
     * Starts as an empty list, so addCommodity works right after construction. getCommodities
     * hands out this same list, so a caller that changes it changes the item.
     */
    List<CommodityInfoEntity> commodities = new ArrayList<CommodityInfoEntity>();

    public int getEnvNumber() {
        return envNumber;
    }

    public void setEnvNumber(int envNumber) {
        this.envNumber = envNumber;
    }

    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public int getMainEnvNumber() {
        return mainEnvNumber;
    }

    public void setMainEnvNumber(int mainEnvNumber) {
        this.mainEnvNumber = mainEnvNumber;
    }

    public int getStatus() {
        return status;
    }

    public List<CommodityInfoEntity> getCommodities() {
        return commodities;
    }

    public void addCommodity(CommodityInfoEntity commodity) {
        commodities.add(commodity);
    }
}
