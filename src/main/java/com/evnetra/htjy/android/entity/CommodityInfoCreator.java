/*
 * Rebuilds CommodityInfoEntity objects from a Parcel on behalf of CommodityInfoEntity.CREATOR, and
 * allocates typed arrays for it.
 */
package com.evnetra.htjy.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CommodityInfoCreator implements Parcelable.Creator<CommodityInfoEntity> {
    @Override
    public CommodityInfoEntity createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public CommodityInfoEntity[] newArray(int size) {
        return newEntityArray(size);
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, two strings, then seven ints.
     * Changing either side alone shifts every later field. selected is not restored and stays
     * false.
     */
    public CommodityInfoEntity readFromParcel(Parcel source) {
        CommodityInfoEntity entity = new CommodityInfoEntity();
        entity.setNumber(source.readInt());
        entity.setCode(source.readString());
        entity.setName(source.readString());
        entity.setStatus(source.readInt());
        entity.setSpread(source.readInt());
        entity.setMarketNumber(source.readInt());
        entity.setEnvNumber(source.readInt());
        entity.setEnvType(source.readInt());
        entity.setMainEnvNumber(source.readInt());
        entity.setMainEnvType(source.readInt());
        return entity;
    }

    public CommodityInfoEntity[] newEntityArray(int size) {
        return new CommodityInfoEntity[size];
    }
}
