package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * K-line reply (type 7): the cycle type asked for, the contract month and the bars.
 */
public class KLineData {
	int periodType;
	int cycle;
	int count;
	List<KLinePoint> points;

	public int getPeriodType() {
		return periodType;
	}
	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}
	public int getCycle() {
		return cycle;
	}
	public void setCycle(int cycle) {
		this.cycle = cycle;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<KLinePoint> getPoints() {
		return points;
	}
	public void setPoints(List<KLinePoint> points) {
		this.points = points;
	}
}
