/*
 * A plain holder filled through its setters and read through getters. The fields stay 0 or null
 * until they are set, and nothing here checks the return code.
 */
package com.evnetra.htjy.android.entity;

/**
 * Parsed content-server (directory) reply: return code, message and the content it carries.
 */
public class AccountSession {

    int returnCode;
    String message;
    Content content;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
