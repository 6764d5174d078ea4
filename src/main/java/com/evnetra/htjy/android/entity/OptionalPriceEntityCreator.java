/*
 * Parcelable creator that rebuilds an optional-price list entity from a parcel. It also supplies
 * typed arrays of that entity for the framework.
 */
package com.evnetra.htjy.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class OptionalPriceEntityCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntityArray(size);
	}

	/**
	 * Reads the name and then the code, both as strings, so the parcel must hold them in that
	 * order. Every other field keeps its default.
	 */
	public OptionalPriceListChildEntity readFromParcel(Parcel in) {
		OptionalPriceListChildEntity mData = new OptionalPriceListChildEntity();
		mData.setName(in.readString());
		mData.setCode(in.readString());
		return mData;
	}

	public OptionalPriceListChildEntity[] newEntityArray(int size) {

		return new OptionalPriceListChildEntity[size];
	}
}
