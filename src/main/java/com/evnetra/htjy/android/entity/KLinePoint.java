/*
 * Holds one K-line bar, its moving-average, MACD and KDJ indicator values, and fields the chart
 * views set while drawing. toBytes packs the bar and its indicators into a fixed-size big-endian
 * record for the cache. The chart fields are not part of that record.
 */
package com.evnetra.htjy.android.entity;

import java.nio.ByteBuffer;

/**
 * One K-line bar with its indicators. A stored record (toBytes, KLineCache.loadKLine) is time,
 * open, high, low, close, volume, position, then the thirteen indicator values, 156 bytes.
 */
public class KLinePoint {

    /**
     * Sum of the packed widths: two longs (16), one int (4) and seventeen doubles (136) make 156.
     * If a field is added to toBytes without raising this size, the buffer overflows on the last
     * put.
     */
    private static final int RECORD_SIZE = 156;

    long time;
    double open;
    double high;
    double low;
    double close;
    int volume;
    long position;
    /**
     * Indicators are only stored here. The setters take values computed elsewhere, and toBytes
     * writes them after position in declaration order.
     */
    double ma5;
    double ma10;
    double ma20;
    double ma30;
    double ema12;
    double ema26;
    double diff;
    double dea;
    double macd;
    double rsv;
    double k;
    double d;
    double j;

    // Chart position and change flags, set by the chart views
    float pointX;
    float pointY;
    /**
     * The flags and the percent text exist for drawing only. toBytes does not write them, so they
     * do not survive a round trip through the record.
     */
    int changeFlag;
    String changePercent;
    int openFlag;
    int highFlag;
    int lowFlag;

    /**
     * Lets a reader step through stored records one at a time: record n starts at n times this
     * size.
     */
    public static int getRecordSize() {
        return RECORD_SIZE;
    }

    /**
     * Writes the fields in a fixed order that any reader must mirror exactly. ByteBuffer defaults
     * to big-endian, so the reader must use that byte order too. The buffer is exactly full after
     * the last put, so array() returns all 156 bytes with no slack.
     */
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(RECORD_SIZE);
        buffer.putLong(time).putDouble(open).putDouble(high).putDouble(low).putDouble(close);
        buffer.putInt(volume).putLong(position);
        buffer.putDouble(ma5).putDouble(ma10).putDouble(ma20).putDouble(ma30).putDouble(ema12).putDouble(ema26);
        buffer.putDouble(diff).putDouble(dea).putDouble(macd).putDouble(rsv).putDouble(k).putDouble(d).putDouble(j);
        return buffer.array();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public double getMa5() {
        return ma5;
    }

    public void setMa5(double ma5) {
        this.ma5 = ma5;
    }

    public double getMa10() {
        return ma10;
    }

    public void setMa10(double ma10) {
        this.ma10 = ma10;
    }

    public double getMa20() {
        return ma20;
    }

    public void setMa20(double ma20) {
        this.ma20 = ma20;
    }

    public double getMa30() {
        return ma30;
    }

    public void setMa30(double ma30) {
        this.ma30 = ma30;
    }

    public double getEma12() {
        return ema12;
    }

    public void setEma12(double ema12) {
        this.ema12 = ema12;
    }

    public double getEma26() {
        return ema26;
    }

    public void setEma26(double ema26) {
        this.ema26 = ema26;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }

    public double getDea() {
        return dea;
    }

    public void setDea(double dea) {
        this.dea = dea;
    }

    public double getMacd() {
        return macd;
    }

    public void setMacd(double macd) {
        this.macd = macd;
    }

    public void setRsv(double rsv) {
        this.rsv = rsv;
    }

    public double getK() {
        return k;
    }

    public void setK(double k) {
        this.k = k;
    }

    public double getD() {
        return d;
    }

    public void setD(double d) {
        this.d = d;
    }

    public double getJ() {
        return j;
    }

    public void setJ(double j) {
        this.j = j;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    public void setChangePercent(String changePercent) {
        this.changePercent = changePercent;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setHighFlag(int highFlag) {
        this.highFlag = highFlag;
    }

    public void setLowFlag(int lowFlag) {
        this.lowFlag = lowFlag;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }
}
