package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * Content of the directory reply: exchange code, trade platforms (categories with their
 * environments), content items (quote categories, SMS, push and news addresses), default
 * selections.
 */
public class Content {

    int exchangeCode;
    List<Category> categories;
    List<ContentItem> items;
    List<GroupInfoEntity> defaultSelections;

    public int getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(int exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public void setItems(List<ContentItem> items) {
        this.items = items;
    }

    public List<GroupInfoEntity> getDefaultSelections() {
        return defaultSelections;
    }

    public void setDefaultSelections(List<GroupInfoEntity> defaultSelections) {
        this.defaultSelections = defaultSelections;
    }

    /**
     * The quote categories: the type-1 item, whose entities startup registers as PriceCategory.
     * Returns null when there is no such item.
     */
    public ContentItem getCategorySet() {
        for (ContentItem item : items) {
            if (item.getType() == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Position of the platform/environment pair in directory order (platforms, then their
     * environments), or -1 when it is not listed.
     */
    public int getTradeIndex(int jysCode, int envCode) {
        int index = 0;
        for (Category category : categories) {
            for (CategoryItem item : category.getItems()) {
                if (category.getId() == jysCode && item.getIndex() == envCode) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    AppVersionInfo versionInfo;

    public AppVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(AppVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
