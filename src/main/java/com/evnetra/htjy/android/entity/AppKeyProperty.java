package com.evnetra.htjy.android.entity;

/**
 * App key property from the config service: JS key, push server URI with user, password and
 * topic, and the rules page host and path.
 */
public class AppKeyProperty {

    String key;
    String serverUri;
    String userName;
    String password;
    String topic;
    String rulesHost;
    String rulesPath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getServerUri() {
        return serverUri;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getRulesHost() {
        return rulesHost;
    }

    public void setRulesHost(String rulesHost) {
        this.rulesHost = rulesHost;
    }

    public String getRulesPath() {
        return rulesPath;
    }

    public void setRulesPath(String rulesPath) {
        this.rulesPath = rulesPath;
    }

    String servicePhone;

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    /** First user id of the main contest; lower ids joined an earlier one. */
    String mainMatchUserId;

    public String getMainMatchUserId() {
        return mainMatchUserId;
    }

    public void setMainMatchUserId(String mainMatchUserId) {
        this.mainMatchUserId = mainMatchUserId;
    }
}
