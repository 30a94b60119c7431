package com.lanbelix.sdk.api;

import java.io.Serializable;

/**
 * The backend's health answer: whether this build is banned, and the app it promotes, if any.
 */
public class AppHealthInfo implements Serializable {
    public final boolean banned;
    public final String iconUrl;
    public final String name;
    public final String packageName;
    public final String url;

    public AppHealthInfo(boolean banned) {
        // Leaves every promoted-app field null, so nothing is promoted.
        this(banned, null, null, null, null);
    }

    public AppHealthInfo(boolean banned, String iconUrl, String name, String packageName, String url) {
        this.banned = banned;
        this.iconUrl = iconUrl;
        this.name = name;
        this.packageName = packageName;
        this.url = url;
    }
}
