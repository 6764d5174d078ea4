package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * Entry of a content item: an id (the quote category id for type 1) and its address values.
 */
public class CategoryEntity {

    int id;
    List<ContentValue> values;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ContentValue> getValues() {
        return values;
    }

    public void setValues(List<ContentValue> values) {
        this.values = values;
    }
}
