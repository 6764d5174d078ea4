/*
 * Parcelable quote record for one instrument: name, number, open, high, low, close and settle
 * prices, volume, trade status, open interest, limits, turnover, deal count, code, env number,
 * platform number and aliases. writeToParcel fixes the wire order that PriceEntityCreator has to
 * read back. copyFrom refreshes the quote fields from another instance while keeping this one's
 * code, env number, platform number and aliases.
 */
package com.evnetra.htjy.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceEntity implements Parcelable {

    public static final Parcelable.Creator<PriceEntity> CREATOR = new PriceEntityCreator();

    String name;
    int number;
    double openPrice;
    double highPrice;
    double lowPrice;
    /**
     * volume, openInterest, turnover and dealCount are longs; the price fields are doubles.
     */
    long volume;
    double closePrice;
    double settlePrice;
    int tradeStatus;
    long openInterest;
    double upperLimit;
    double lowerLimit;
    long turnover;
    long dealCount;
    String code;
    int envNumber;
    int platformNumber;

    /**
     * Only settable; no getter or parcel write uses it here.
     */
    String[] aliases;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: name, number, open, high, low (doubles), volume (long), close, settle (doubles),
        // tradeStatus (int), openInterest (long), upper and lower limits (doubles), turnover,
        // dealCount (longs), envNumber, platformNumber (ints). code and aliases are not written,
        // so they are lost across a parcel.
        dest.writeString(name);
        dest.writeInt(number);
        dest.writeDouble(openPrice);
        dest.writeDouble(highPrice);
        dest.writeDouble(lowPrice);
        dest.writeLong(volume);
        dest.writeDouble(closePrice);
        dest.writeDouble(settlePrice);
        dest.writeInt(tradeStatus);
        dest.writeLong(openInterest);
        dest.writeDouble(upperLimit);
        dest.writeDouble(lowerLimit);
        dest.writeLong(turnover);
        dest.writeLong(dealCount);
        dest.writeInt(envNumber);
        dest.writeInt(platformNumber);
    }

    /**
     * All prices and counts start at 0; code and aliases start null.
     */
    public PriceEntity(String name, int number, int platformNumber) {
        this.name = name;
        this.number = number;
        this.platformNumber = platformNumber;
    }

    public PriceEntity() {
    }

    /**
     * A null src leaves this object unchanged. Otherwise it copies name, number and every quote
     * field from src through its getters, but not code, envNumber, platformNumber or aliases.
     */
    public void copyFrom(PriceEntity src) {
        if (src != null) {
            name = src.getName();
            number = src.getNumber();
            openPrice = src.getOpenPrice();
            highPrice = src.getHighPrice();
            lowPrice = src.getLowPrice();
            volume = src.getVolume();
            closePrice = src.getClosePrice();
            settlePrice = src.getSettlePrice();
            tradeStatus = src.getTradeStatus();
            openInterest = src.getOpenInterest();
            upperLimit = src.getUpperLimit();
            lowerLimit = src.getLowerLimit();
            turnover = src.getTurnover();
            dealCount = src.getDealCount();
        }
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(double settlePrice) {
        this.settlePrice = settlePrice;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public long getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(long openInterest) {
        this.openInterest = openInterest;
    }

    public long getTurnover() {
        return turnover;
    }

    public void setTurnover(long turnover) {
        this.turnover = turnover;
    }

    public long getDealCount() {
        return dealCount;
    }

    public void setDealCount(long dealCount) {
        this.dealCount = dealCount;
    }

    public double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnvNumber(int envNumber) {
        this.envNumber = envNumber;
    }

    public int getPlatformNumber() {
        return platformNumber;
    }

    public void setPlatformNumber(int platformNumber) {
        this.platformNumber = platformNumber;
    }

    @Override
    public String toString() {
        // Shows only the identifying fields, none of the prices.
        return "PriceEntity [name=" + name + ", number=" + number + ", code=" + code + ", envNumber=" + envNumber
        + "]";
    }
}
