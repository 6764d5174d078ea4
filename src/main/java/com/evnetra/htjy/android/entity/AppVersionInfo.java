package com.evnetra.htjy.android.entity;

/**
 * Version info of the app release: status (1 = a newer version to install), version name, update
 * notes and download address.
 */
public class AppVersionInfo {

    int status;
    String version;
    String updateContent;
    String downloadUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
