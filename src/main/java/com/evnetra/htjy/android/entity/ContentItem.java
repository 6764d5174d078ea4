package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * Directory content item. Type 1 lists the quote categories, 2 the SMS gateway, 3 the push
 * servers and 4 the news server.
 */
public class ContentItem {

    int type;
    List<CategoryEntity> entities;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CategoryEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<CategoryEntity> entities) {
        this.entities = entities;
    }
}
