package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * Trade server addresses of one kind (type 1, 2 or 3) for an environment.
 */
public class UrlGroup {

    int type;
    List<ContentValue> values;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ContentValue> getValues() {
        return values;
    }

    public void setValues(List<ContentValue> values) {
        this.values = values;
    }
}
