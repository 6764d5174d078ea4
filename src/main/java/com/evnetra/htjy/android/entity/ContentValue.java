package com.evnetra.htjy.android.entity;

/**
 * One value (an address) of a content entry.
 */
public class ContentValue {

    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
