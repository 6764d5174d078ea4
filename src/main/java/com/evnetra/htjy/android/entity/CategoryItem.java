package com.evnetra.htjy.android.entity;

import java.util.List;

/**
 * Environment of a trade platform: index (environment number), text (name), status (0 =
 * disabled), type (1 = login needs a code, 2 = it does not), verify URL and trade URL groups.
 */
public class CategoryItem {

    int index;
    String text;
    int status;
    int type;
    String url;
    List<UrlGroup> urlGroups;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<UrlGroup> getUrlGroups() {
        return urlGroups;
    }

    public void setUrlGroups(List<UrlGroup> urlGroups) {
        this.urlGroups = urlGroups;
    }
}
