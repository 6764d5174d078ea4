/*
 * Parcelable value object for one commodity: number, code, name, status, decimal digits, market
 * number, and the env and main-env numbers and types. writeToParcel and
 * CommodityInfoCreator.readFromParcel must keep the same field order. The UI-only selected flag is
 * left out of the parcel.
 */
package com.evnetra.htjy.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommodityInfoEntity implements Parcelable {

    /**
     * Android finds this static CREATOR field by name when it unparcels the class.
     */
    public static final Parcelable.Creator<CommodityInfoEntity> CREATOR = new CommodityInfoCreator();

    int number;
    String code;
    String name;
    int status;
    int spread;
    int marketNumber;
    int envNumber;
    int envType;
    int mainEnvNumber;
    int mainEnvType;

    // Not written to the parcel
    boolean selected;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is number, code, name, status, spread, marketNumber, envNumber, envType,
        // mainEnvNumber, mainEnvType.
        dest.writeInt(number);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeInt(spread);
        dest.writeInt(marketNumber);
        dest.writeInt(envNumber);
        dest.writeInt(envType);
        dest.writeInt(mainEnvNumber);
        dest.writeInt(mainEnvType);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * status is set here and by the parcel reader; within this class it is read only by
     * writeToParcel and toString.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /** The spread field holds the commodity's price decimal digits. */
    public int getDecimalDigits() {
        return spread;
    }

    public void setSpread(int spread) {
        this.spread = spread;
    }

    public int getMarketNumber() {
        return marketNumber;
    }

    public void setMarketNumber(int marketNumber) {
        this.marketNumber = marketNumber;
    }

    /**
     * Returns envNumber; the getter's name differs from its setter, setEnvNumber.
     */
    public int getEnv() {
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMainEnvType() {
        return mainEnvType;
    }

    public void setMainEnvType(int mainEnvType) {
        this.mainEnvType = mainEnvType;
    }

    @Override
    public String toString() {
        // Covers the parceled fields except mainEnvType; selected is also left out.
        return "CommodityInfoEntity [number=" + number + ", code=" + code + ", name=" + name + ", status=" + status
        + ", spread=" + spread + ", marketNumber=" + marketNumber + ", envNumber=" + envNumber + ", envType="
        + envType + ", mainEnvNumber=" + mainEnvNumber + "]";
    }
}
