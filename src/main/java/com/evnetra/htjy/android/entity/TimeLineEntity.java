/*
 * Holds a commodity's intraday time line: header values for the day and the list of DateTimeParts
 * points. A pushed update arrives as another instance. updateFrom copies its header into the
 * instance already shown, and the caller merges the points and counts.
 */
package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * Time line of one commodity (code = commodity number) for the day: header prices and the
 * minute points.
 */
public class TimeLineEntity {

    byte kind;
    int code;
    double openPrice;
    double highPrice;
    double lowPrice;
    long time;
    double preClose;
    long volume;
    /**
     * pointCount is stored apart from points and nothing here keeps it equal to points.size().
     * Whoever changes the list must set it too.
     */
    int pointCount;
    short partCount;
    List<DateTimeParts> points;

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public void setTime(long time) {
        this.time = time;
    }

    public double getPreClose() {
        return preClose;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setPartCount(short partCount) {
        this.partCount = partCount;
    }

    public List<DateTimeParts> getPoints() {
        return points;
    }

    public void setPoints(List<DateTimeParts> points) {
        this.points = points;
    }

    /**
     * Takes the header values of a pushed update. Points and counts are left to the caller.
     */
    public void updateFrom(TimeLineEntity src) {
        // These are plain field copies, so src can be dropped afterwards. A null src throws
        // NullPointerException at the first read, before any field changes.
        kind = src.kind;
        code = src.code;
        openPrice = src.openPrice;
        highPrice = src.highPrice;
        lowPrice = src.lowPrice;
        time = src.time;
        preClose = src.preClose;
        volume = src.volume;
    }
}
