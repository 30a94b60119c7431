package com.lanbelix.sdk.health;

import android.content.Context;

import com.lanbelix.sdk.api.AppHealthInfo;
import com.lanbelix.sdk.api.BackendClient;

import app.analytics.AdEventDispatcher;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the backend for the app's health once, when created: a promoted app is emitted on
 * newApps, and the banned flag is held for isBanned.
 */
public class AppHealthManager {
    public final PublishSubject<AppHealthInfo> newApps = PublishSubject.create();
    private final AdEventDispatcher dispatcher;
    private AppHealthInfo healthInfo;

    public AppHealthManager(Context context, BackendClient backendClient, AdEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // The request starts in the constructor; until it answers, isBanned is false and
        // getHealthInfo is null.
        backendClient.fetchAppHealth(this::onHealthInfo);
    }

    private void onHealthInfo(AppHealthInfo info) {
        healthInfo = info;
        if (info.banned) {
            dispatcher.onAdEvent("app_banned");
        }
        // Only an answer naming a package is emitted; PublishSubject does not replay, so later
        // subscribers miss it.
        if (info.packageName != null) {
            newApps.onNext(info);
        }
    }

    public boolean isBanned() {
        return healthInfo != null && healthInfo.banned;
    }

    public AppHealthInfo getHealthInfo() {
        return healthInfo;
    }
}
