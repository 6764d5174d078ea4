/*
 * Setters store the given values and getters return them. items is the same list that was passed
 * in, so later changes to that list show through getItems. PlatformSpinnerAdapter displays the
 * name.
 */
package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * Trade platform (exchange) from the directory: id, name, code, status (1 = active) and its
 * environments.
 */
public class Category {

    int id;
    String name;
    String code;
    int status;
    /**
     * Holds the platform's environments. It is null until setItems is called.
     */
    List<CategoryItem> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CategoryItem> getItems() {
        return items;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }
}
