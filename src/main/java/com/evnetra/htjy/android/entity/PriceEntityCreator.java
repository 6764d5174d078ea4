/*
 * Parcelable creator that rebuilds a PriceEntity from a parcel. It also supplies typed PriceEntity
 * arrays.
 */
package com.evnetra.htjy.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PriceEntityCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntityArray(size);
	}

	/**
	 * Reads sixteen values in a fixed order and with fixed types. These are a string, an int, four
	 * doubles, a long, a double, an int, a long, two doubles, two longs and two ints. The parcel
	 * must have been written in exactly this order, or every later field is misread.
	 */
	public PriceEntity readFromParcel(Parcel in) {
		PriceEntity mData = new PriceEntity();
		mData.setName(in.readString());
		mData.setNumber(in.readInt());
		mData.setOpenPrice(in.readDouble());
		mData.setHighPrice(in.readDouble());
		mData.setLowPrice(in.readDouble());
		mData.setVolume(in.readLong());
		mData.setClosePrice(in.readDouble());
		mData.setSettlePrice(in.readDouble());
		mData.setTradeStatus(in.readInt());
		mData.setOpenInterest(in.readLong());
		mData.setUpperLimit(in.readDouble());
		mData.setLowerLimit(in.readDouble());
		mData.setTurnover(in.readLong());
		mData.setDealCount(in.readLong());
		mData.setEnvNumber(in.readInt());
		mData.setPlatformNumber(in.readInt());
		return mData;
	}

	public PriceEntity[] newEntityArray(int size) {

		return new PriceEntity[size];
	}
}
