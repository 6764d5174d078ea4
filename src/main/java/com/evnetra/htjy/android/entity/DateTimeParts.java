/*
 * Holds one point of an intraday time line: the values read for one minute, plus the chart
 * coordinates worked out for it in each orientation. Portrait and landscape coordinates sit in
 * separate fields, so setting one pair leaves the other as it was. TimeLineEntity keeps these
 * points in its points list.
 */
package com.evnetra.htjy.android.entity;

/**
 * One time line point: date (yyyyMMdd), hourMinute (HHmm), price, average price, volume and
 * position, plus the screen coordinates the chart computes for it.
 */
public class DateTimeParts {

    /**
     * Date and time are packed as decimal integers, so comparing two values of the same field
     * orders them in time; half past nine is 930 as hourMinute.
     */
    int date;
    int hourMinute;
    short partCount;
    double price;
    double averagePrice;
    int volume;
    long position;
    /**
     * Coordinates start at 0 until the chart sets them, so a point that was never laid out reads
     * as the origin.
     */
    float portraitX;
    float portraitPriceY;
    float portraitAverageY;
    float landscapeX;
    float landscapePriceY;
    float landscapeAverageY;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getHourMinute() {
        return hourMinute;
    }

    public void setHourMinute(int hourMinute) {
        this.hourMinute = hourMinute;
    }

    public void setPartCount(short partCount) {
        this.partCount = partCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public float getPortraitX() {
        return portraitX;
    }

    public void setPortraitX(float portraitX) {
        this.portraitX = portraitX;
    }

    public float getPortraitPriceY() {
        return portraitPriceY;
    }

    public void setPortraitPriceY(float portraitPriceY) {
        this.portraitPriceY = portraitPriceY;
    }

    public float getPortraitAverageY() {
        return portraitAverageY;
    }

    public void setPortraitAverageY(float portraitAverageY) {
        this.portraitAverageY = portraitAverageY;
    }

    public float getLandscapeX() {
        return landscapeX;
    }

    public void setLandscapeX(float landscapeX) {
        this.landscapeX = landscapeX;
    }

    public float getLandscapePriceY() {
        return landscapePriceY;
    }

    public void setLandscapePriceY(float landscapePriceY) {
        this.landscapePriceY = landscapePriceY;
    }

    public float getLandscapeAverageY() {
        return landscapeAverageY;
    }

    public void setLandscapeAverageY(float landscapeAverageY) {
        this.landscapeAverageY = landscapeAverageY;
    }
}
