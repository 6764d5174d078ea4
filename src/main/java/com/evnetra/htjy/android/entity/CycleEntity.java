package com.evnetra.htjy.android.entity;

/**
 * K-line cycle offered by a quote category: value (the cycle id sent in K-line requests), name
 * and tips.
 */
public class CycleEntity {

    int value;
    String name;
    String tips;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
