/*
 * A single private appId, with a getter and no setter or constructor argument.
 */
package com.elnoren.mobile.app;

/**
 * An app on the user's bookshelf.
 */
public class AppInfo {

    private String appId;

    public String getAppId() {
        return appId;
    }
}
